/*
 * Exposes the wrapper's native modules to React Native. createNativeModules builds fresh module
 * instances on every call, and all of them share the given application context. No view managers
 * are added.
 */
package com.solmevia.lib.cashlezwrapper;

import com.solmevia.lib.cashlezwrapper.module.authentication.AuthenticationModuleImpl;
import com.solmevia.lib.cashlezwrapper.module.bluetooth.BluetoothModuleImpl;
import com.solmevia.lib.cashlezwrapper.module.location.LocationModuleImpl;
import com.solmevia.lib.cashlezwrapper.module.payment.PaymentModuleImpl;
import com.solmevia.lib.cashlezwrapper.module.print.PrintModuleImpl;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * React Native package that registers the five Prirerio native modules, each built with the name
 * string passed alongside it.
 */
public class PrirerioPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list, so a caller cannot add modules to it or remove
        // them from it.
        return Arrays.<NativeModule>asList(
                new AuthenticationModuleImpl(reactContext, "PrirerioAuthentication"),
                new PaymentModuleImpl(reactContext, "PrirerioPayment"),
                new PrintModuleImpl(reactContext, "PrirerioPrint"),
                new BluetoothModuleImpl(reactContext, "PrirerioBluetooth"),
                new LocationModuleImpl(reactContext, "PrirerioLocation")
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Collections.emptyList is immutable, and the package contributes no UI components.
        return Collections.emptyList();
    }
}
