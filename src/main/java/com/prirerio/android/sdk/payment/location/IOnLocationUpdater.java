/*
 * Receives new position fixes, or a message when Google Play services are unavailable.
 */
package com.prirerio.android.sdk.payment.location;

public interface IOnLocationUpdater {
    void onLocationUpdate(LocationModel locationModel);
    void onGooglePlayServiceNotAvailable(String errorMessage);
}
