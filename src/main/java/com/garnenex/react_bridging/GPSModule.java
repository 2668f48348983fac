/*
 * Exposes a "GPS" module to JavaScript that asks LocationService to turn location on. turnOn
 * passes the promise to the service. The activity result for request 101 is turned into a boolean
 * and reported back to the same service.
 */
package com.garnenex.react_bridging;

import android.app.Activity;
import android.content.Intent;

import com.garnenex.react_bridging.gps.LocationService;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.gms.common.api.GoogleApiClient;

public class GPSModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    public LocationService locationService;

    public GPSModule(ReactApplicationContext reactContext, GoogleApiClient googleApiClient) {
        super(reactContext);
        // One LocationService per module, sharing the GoogleApiClient supplied by the package.
        this.locationService = new LocationService(reactContext, googleApiClient);

        // Registering here lets this module receive the settings dialog result that completes a
        // turnOn request.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "GPS";
    }

    @ReactMethod
    public void turnOn (Promise promise){
        // The promise is left to LocationService to settle. This module only forwards the dialog
        // result to it.
        locationService.turnOnGPS(promise);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // 101: location settings check request
        if (requestCode == 101) {
            // Only RESULT_OK counts as location turned on. Any other result code reports false.
            boolean state = resultCode == Activity.RESULT_OK ;
            locationService.sendResult(state);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
