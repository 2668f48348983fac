/*
 * Tracks device location for an Activity through the Play services fused provider and watches GPS
 * status through LocationManager. It passes each non-null location, with a time string, to an
 * IOnLocationUpdater. The constructor checks Play services, builds the API client and location
 * request, and restores saved state. The caller then calls connectGoogleClient, and onConnected
 * reads the last known location, starts periodic updates when requested and registers for GPS
 * status events. currentLocation and lastUpdateTime are shared by the restore, last-location and
 * update paths, and each path ends in updateLatLongValue; stopLocationUpdates undoes both
 * registrations.
 */
package com.prirerio.android.sdk.payment.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.prirerio.android.sdk.util.CLLoggingHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.DateFormat;
import java.util.Date;

@SuppressWarnings("MissingPermission")
public class LocationUpdater implements GpsStatus.Listener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = "LocationUpdater";

    /**
     * Bundle keys read by updateValuesFromBundle; each value is restored only when its key is
     * present.
     */
    private static final String REQUESTING_LOCATION_UPDATES_KEY = "REQUESTING_LOCATION_UPDATES_KEY";
    private static final String LOCATION_KEY = "LOCATION_KEY";
    private static final String LAST_UPDATED_TIME_STRING_KEY = "LAST_UPDATED_TIME_STRING_KEY";

    public Activity context;
    public GoogleApiClient googleApiClient;
    public LocationRequest locationRequest;
    public IOnLocationUpdater iOnLocationUpdater;

    /**
     * Starts true from the constructor; it gates startLocationUpdates and the call to it in
     * onConnected.
     */
    public boolean requestingLocationUpdates;
    public Location currentLocation;
    public String lastUpdateTime;
    /**
     * Passed back into getGpsStatus on each event so the same object is refilled.
     */
    public GpsStatus mStatus;
    public LocationManager locationManager;

    public LocationUpdater(Activity context, IOnLocationUpdater iOnUpdater, Bundle savedInstanceState) {
        this.context = context;
        // Must be set before the availability check below, which reports failures through this
        // listener.
        this.iOnLocationUpdater = iOnUpdater;

        setRequestUpdate(true);
        lastUpdateTime = "";

        // Without Play services, googleApiClient and locationRequest stay null and the bundle is
        // not read; the start, stop and connect methods recheck availability before touching the
        // client.
        if (isGooglePlayServicesAvailable()) {
            buildGoogleApiClient();
            updateValuesFromBundle(savedInstanceState);
        }

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public final void setRequestUpdate(boolean value) {
        requestingLocationUpdates = value;
    }

    public final void updateValuesFromBundle(Bundle savedInstanceState) {
        CLLoggingHelper.verbose(TAG, "Updating values from bundle");
        if (savedInstanceState != null) {
            // Restore whether location updates were requested.
            if (savedInstanceState.keySet().contains(REQUESTING_LOCATION_UPDATES_KEY)) {
                requestingLocationUpdates = savedInstanceState.getBoolean(REQUESTING_LOCATION_UPDATES_KEY);
            }

            // Restore the last known location.
            if (savedInstanceState.keySet().contains(LOCATION_KEY)) {
                currentLocation = savedInstanceState.getParcelable(LOCATION_KEY);
            }

            // Restore the time of the last update.
            if (savedInstanceState.keySet().contains(LAST_UPDATED_TIME_STRING_KEY)) {
                lastUpdateTime = savedInstanceState.getString(LAST_UPDATED_TIME_STRING_KEY);
            }

            // set last data
            updateLatLongValue(new LocationModel(currentLocation, lastUpdateTime));
        }
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    public final synchronized void buildGoogleApiClient() {
        CLLoggingHelper.verbose(TAG, "Building GoogleApiClient");
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }

    /**
     * Sets up the location request with a high accuracy priority and a fast update
     * interval (5 seconds).
     */
    public final void createLocationRequest() {
        locationRequest = new LocationRequest();
        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        locationRequest.setInterval(5000);
        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        locationRequest.setFastestInterval(2500);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // A max wait of 1000 ms, shorter than the 5000 ms interval, means locations are delivered
        // without batching.
        locationRequest.setMaxWaitTime(1000);
        // Unit is metres: no update fires until the device has moved at least 1 m.
        locationRequest.setSmallestDisplacement(1);
    }

    public final boolean isGooglePlayServicesAvailable() {
        final int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context);
        // An outdated Play services install gets its own message, and every other non-SUCCESS code
        // gets a generic one; each failing call notifies the listener again.
        if (errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            iOnLocationUpdater.onGooglePlayServiceNotAvailable("Please update your Google play service to continue the process");
            return false;
        }
        if (errorCode != ConnectionResult.SUCCESS) {
            iOnLocationUpdater.onGooglePlayServiceNotAvailable("Google play service not available,\ncan't continue the process");
            return false;
        }

        return true;
    }

    public void startLocationUpdates() {
        // Play services, a connected client and the request flag must all hold; otherwise nothing
        // is requested.
        if (isGooglePlayServicesAvailable() && googleApiClient.isConnected() && requestingLocationUpdates) {
            // Either fine or coarse permission is enough to request fused updates.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // No location permission granted; updates are not requested.
            } else {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            }
        }
    }

    public final void requestGPS() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * True when either the GPS or the network provider is on, so a network-only device counts as
     * enabled.
     */
    public boolean isGPSEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Null locations, e.g. when getLastLocation finds none, never reach the listener.
     */
    public final void updateLatLongValue(LocationModel model) {
        if (currentLocation != null) {
            iOnLocationUpdater.onLocationUpdate(model);
        }
    }

    /**
     * Fused updates are removed only while the client is connected; the GPS status listener is
     * removed whenever Play services exist.
     */
    public void stopLocationUpdates() {
        if (!isGooglePlayServicesAvailable()) {
            return;
        }

        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }

        if (locationManager != null) {
            locationManager.removeGpsStatusListener(this);
        }
    }

    /**
     * Callers must call this before onConnected, and so any location delivery, can happen.
     */
    public void connectGoogleClient() {
        if (isGooglePlayServicesAvailable()) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        if (isGooglePlayServicesAvailable()) {
            /*
             * Gets the best and most recent location currently available, which may be null
             * in rare cases when a location is not available.
             */
            requestLastLocation();
            if (requestingLocationUpdates) {
                startLocationUpdates();
            }
        }
        // GPS status needs fine permission; coarse alone is not enough here, unlike for fused
        // updates.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager.addGpsStatusListener(this);
    }

    public final void requestLastLocation() {
        // With both providers off, the settings screen opens and no location is read, so
        // currentLocation keeps its previous value.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            requestGPS();
        } else {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                CLLoggingHelper.verbose(TAG, "permission not granted");
                return;
            }
            // May be null when no fix is known yet; the time is recorded anyway.
            currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            CLLoggingHelper.verbose(TAG, "Current Location: " + currentLocation);
            // Time only, in the default locale's medium style, e.g. "3:45:12 PM".
            lastUpdateTime = DateFormat.getTimeInstance().format(new Date());
            updateLatLongValue(new LocationModel(currentLocation, lastUpdateTime));
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason. We call connect() to
        // attempt to re-establish the connection.
        googleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fused update replaces the stored location and timestamp and is then forwarded.
        currentLocation = location;
        lastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        updateLatLongValue(new LocationModel(currentLocation, lastUpdateTime));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        CLLoggingHelper.verbose(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    @Override
    public void onGpsStatusChanged(int event) {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Runs for every event, including those the switch ignores.
        mStatus = locationManager.getGpsStatus(mStatus);
        switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                //Handle GPS Turned ON
                CLLoggingHelper.verbose(TAG, "Gps Started");
                break;

            case GpsStatus.GPS_EVENT_STOPPED:
                //Handle GPS Turned OFF
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            requestGPS();
                            CLLoggingHelper.verbose(TAG, "Gps Stopped");
                        }
                    }
                }, 1000);
                break;

            case GpsStatus.GPS_EVENT_FIRST_FIX:
                //Handle GPS FirstFix Event
                CLLoggingHelper.verbose(TAG, "GPS_EVENT_FIRST_FIX");
                break;
        }
    }
}
