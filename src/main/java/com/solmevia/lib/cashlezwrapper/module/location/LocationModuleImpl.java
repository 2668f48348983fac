/*
 * Bridges location checks to JavaScript. isSupported and isEnabled each hand their Promise to the
 * LocationService created in the constructor from the same React context, and the constructor's
 * name is what getName reports.
 */
package com.solmevia.lib.cashlezwrapper.module.location;

import com.solmevia.lib.cashlezwrapper.module.base.BaseModuleImpl;
import com.solmevia.lib.cashlezwrapper.service.location.LocationService;
import com.solmevia.lib.cashlezwrapper.service.location.LocationServiceImpl;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class LocationModuleImpl extends BaseModuleImpl implements LocationModule {
    public final static String TAG = "LocationModuleImpl";
    /**
     * Declared as the LocationService interface, so another implementation can be assigned without
     * changing the bridge methods.
     */
    public LocationService mLocationService;

    public LocationModuleImpl(ReactApplicationContext reactContext, String name) {
        super(reactContext, name);
        mLocationService = new LocationServiceImpl(reactContext);
    }

    @ReactMethod
    public void isSupported(Promise promise) {
        mLocationService.isSupported(promise);
    }

    @ReactMethod
    public void isEnabled(Promise promise) {
        mLocationService.isEnabled(promise);
    }
}
