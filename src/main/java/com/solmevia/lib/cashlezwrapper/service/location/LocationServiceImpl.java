package com.solmevia.lib.cashlezwrapper.service.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.solmevia.lib.cashlezwrapper.R;
import com.solmevia.lib.cashlezwrapper.model.Response;
import com.solmevia.lib.cashlezwrapper.service.base.BaseServiceImpl;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;

import java.net.HttpURLConnection;

/**
 * A {@link LocationService} interface implementation class
 */
public class LocationServiceImpl extends BaseServiceImpl implements
        LocationService {

    public LocationServiceImpl(ReactContext context) {
        super(context);
    }

    /**
     * Check if GPS is supported by the smartphone
     * <p>
     * Returning true if android.hardware.location.gps exists. Otherwise false.
     *
     * @param promise The promise.
     */
    @Override
    public void isSupported(Promise promise) {
        // Checks only that GPS hardware is declared, not whether location is switched on.
        super.setPromise(promise);

        // initialize result holder
        boolean isSupported;

        // checking location capability
        isSupported = getContext()
                .getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);

        // Status 200 with true when the feature exists, 500 with false otherwise.
        super.sendPromise(new Response(
                isSupported ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_INTERNAL_ERROR,
                getContext().getResources()
                        .getString(
                                isSupported ?
                                        R.string.location_supported :
                                        R.string.location_not_supported
                        ),
                isSupported
        ));
    }

    /**
     * Check if GPS is enabled.
     *
     * @param promise The promise.
     */
    @Override
    public void isEnabled(Promise promise) {
        // Only the GPS provider is consulted, so network-only location still reports not enabled
        // (500).
        super.setPromise(promise);

        // initialize local variable
        boolean isEnabled;

        // get location service from android system
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        // check whether location service enabled or not
        isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        super.sendPromise(new Response(
                isEnabled ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_INTERNAL_ERROR,
                getContext().getResources()
                        .getString(
                                isEnabled ?
                                        R.string.location_enabled :
                                        R.string.location_not_enabled
                        ),
                isEnabled
        ));
    }
}
