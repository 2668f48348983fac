/*
 * Checks through the Play services settings API whether high-accuracy location is satisfied and
 * settles a JavaScript promise with the outcome. turnOnGPS must run first, because it stores the
 * promise that onResult and sendResult settle; a second call replaces the stored promise, so only
 * the latest one is answered. Success resolves {status: true}, a resolvable state starts the
 * system dialog with the promise left pending, and an unavailable change or failed dialog rejects
 * with code "500".
 */
package com.garnenex.react_bridging.gps;

import android.content.IntentSender;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class LocationService implements ResultCallback<LocationSettingsResult> {
    public ReactContext reactContext;
    public GoogleApiClient googleApiClient;
    public Promise promise;

    public LocationService(ReactContext reactContext, GoogleApiClient googleApiClient){
        this.reactContext = reactContext;
        this.googleApiClient = googleApiClient;
    }

    public void turnOnGPS(Promise promise){
        this.promise = promise;

        // connect() returns at once; the settings check below is issued straight after it, through
        // the same client.
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        LocationSettingsRequest locationSettingsRequest = builder.build();
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest);
        // Registering this object makes onResult receive the outcome of the check.
        result.setResultCallback(this);
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        // Status codes other than these three leave the promise unsettled.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                sendResult(true);
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // The dialog's outcome returns to the current activity carrying request code
                    // 101, so the promise is not settled in this branch.
                    status.startResolutionForResult(reactContext.getCurrentActivity(), 101);
                } catch (IntentSender.SendIntentException e) {
                   promise.reject("500", "RESOLUTION FAILED");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                promise.reject("500", "LOCATION SETTINGS UNAVAILABLE");
                break;
        }
    }

    public void sendResult(boolean turnedOn){
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("status", turnedOn);
        // A promise settles only once, so later resolve or reject calls on the same stored promise
        // have no effect.
        promise.resolve(writableMap);
    }
}
