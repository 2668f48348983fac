/*
 * Reports the state of the phone's default Bluetooth adapter to the React Native side and lets it
 * switch the radio on or off. Each public method first stores its promise with setPromise and then
 * answers it through sendPromise with one Response. That Response pairs HTTP 200 with the success
 * string and true, or HTTP 500 with the matching failure string and false.
 */
package com.solmevia.lib.cashlezwrapper.service.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.solmevia.lib.cashlezwrapper.R;
import com.solmevia.lib.cashlezwrapper.model.Response;
import com.solmevia.lib.cashlezwrapper.service.base.BaseServiceImpl;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;

import java.net.HttpURLConnection;

/**
 * A {@link BluetoothService} interface implementation class
 */
public class BluetoothServiceImpl extends BaseServiceImpl implements
        BluetoothService {

    // members
    public BluetoothAdapter mBluetoothAdapter;


    /**
     * The adapter is looked up once here and reused by every method; getDefaultAdapter returns
     * null on a device without Bluetooth hardware.
     */
    public BluetoothServiceImpl(ReactContext context) {
        super(context);
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    /**
     * Check if bluetooth is supported by the smartphone
     *
     * @param promise The promise.
     */
    public void isSupported(Promise promise) {
        // The promise is registered before the check so that the Response built below goes to this
        // caller.
        super.setPromise(promise);

        // A null adapter is the only sign of missing hardware, so this flag alone picks between
        // the supported and not-supported answers.
        boolean isSupported = (mBluetoothAdapter != null);

        super.sendPromise(new Response(
                isSupported ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_INTERNAL_ERROR,
                getContext().getResources().getString(
                        isSupported ?
                                R.string.bluetooth_supported :
                                R.string.bluetooth_not_supported
                ),
                isSupported
        ));
    }

    /**
     * Check if bluetooth is enabled.
     *
     * @param promise The promise.
     */
    public void isEnabled(Promise promise) {
        super.setPromise(promise);

        // This reads the adapter's current on or off state and does not wait for a state change in
        // progress.
        boolean isEnabled = mBluetoothAdapter.isEnabled();

        super.sendPromise(new Response(
                isEnabled ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_INTERNAL_ERROR,
                getContext().getResources().getString(
                        isEnabled ?
                                R.string.bluetooth_enabled :
                                R.string.bluetooth_not_enabled
                ),
                isEnabled
        ));
    }


    /**
     * Change bluetooth status.
     *
     * @param status  The status. If {@code true} will switch on bluetooth. Otherwise switch off bluetooth.
     * @param promise The promise.
     */
    public void toggleStatus(boolean status, Promise promise) {
        super.setPromise(promise);

        // enable and disable return true when the request was accepted, so success means the
        // switch has begun and the radio may still be changing when the promise resolves.
        boolean isSuccess = (status) ? mBluetoothAdapter.enable() : mBluetoothAdapter.disable();

        super.sendPromise(new Response(
                isSuccess ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_INTERNAL_ERROR,
                getContext().getResources().getString(
                        isSuccess ?
                                R.string.bluetooth_toggle_status_success :
                                R.string.bluetooth_toggle_status_error
                ),
                isSuccess
        ));
    }


    /**
     * Check whether any paired device exists.
     *
     * @param promise The promise.
     */
    public void getBondedDevices(Promise promise) {
        super.setPromise(promise);

        // At least one paired device counts as found; an empty set yields HTTP 500 and the
        // not-found string.
        boolean isFound = mBluetoothAdapter.getBondedDevices().size() > 0;

        super.sendPromise(new Response(
                isFound ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_INTERNAL_ERROR,
                getContext().getResources().getString(
                        isFound ?
                                R.string.bluetooth_pairing_device_found :
                                R.string.bluetooth_pairing_device_not_found
                ),
                isFound
        ));
    }
}
