/*
 * An empty React Native module whose only behaviour is its name, which is the key JavaScript looks
 * it up by in NativeModules.
 */
package com.garnenex.react_bridging.http_client;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Native module "HttpClient", registered by BMPOSReactPackage.
 */
public class HttpClientModule extends ReactContextBaseJavaModule {
    public HttpClientModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "HttpClient";
    }
}
