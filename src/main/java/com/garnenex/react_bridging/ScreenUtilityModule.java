/*
 * Exposes to JavaScript, under the name ScreenUtils, three calls that show or hide the splash
 * screen and minimize the app, each passing the activity current at call time, which may be null
 * when none is attached.
 */
package com.garnenex.react_bridging;

import com.garnenex.Utils.UtilsRepository;
import com.garnenex.react_bridging.splash.SplashScreen;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ScreenUtilityModule extends ReactContextBaseJavaModule {
    public ScreenUtilityModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void showSplashScreen() {
        SplashScreen.show(getCurrentActivity());
    }

    @ReactMethod
    public void hideSplashScreen() {
        SplashScreen.hide(getCurrentActivity());
    }

    @ReactMethod
    public void minimizeApp() {
        UtilsRepository.doPauseApp(getCurrentActivity());
    }

    @Override
    public String getName() {
        return "ScreenUtils";
    }

}
