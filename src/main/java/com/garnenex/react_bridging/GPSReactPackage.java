/*
 * Registers the GPSModule with React Native. It builds a GoogleApiClient for the LocationServices
 * API and hands it to the module, and provides no view managers.
 */
package com.garnenex.react_bridging;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GPSReactPackage implements ReactPackage  {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        // Built per call with only the LocationServices API added. It is not connected in this
        // method.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(reactContext)
                .addApi(LocationServices.API)
                .build();
        modules.add(new GPSModule(reactContext, googleApiClient));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
