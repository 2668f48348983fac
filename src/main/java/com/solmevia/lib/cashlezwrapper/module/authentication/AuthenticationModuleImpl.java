/*
 * Exposes authentication to JavaScript as a React Native bridge module. Each @ReactMethod forwards
 * its arguments and the caller's Promise to an AuthenticationServiceImpl, which receives that
 * promise to answer. The service is created once in the constructor from the same React context,
 * and the name given there is what getName reports.
 */
package com.solmevia.lib.cashlezwrapper.module.authentication;

import com.solmevia.lib.cashlezwrapper.module.base.BaseModuleImpl;
import com.solmevia.lib.cashlezwrapper.service.authentication.AuthenticationServiceImpl;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class AuthenticationModuleImpl extends BaseModuleImpl implements AuthenticationModule {
    public static final String TAG = "AuthenticationModuleImpl";
    public AuthenticationServiceImpl mAuthenticationService;

    public AuthenticationModuleImpl(ReactApplicationContext reactContext, String name) {
        super(reactContext, name);
        mAuthenticationService = new AuthenticationServiceImpl(reactContext);
    }

    @ReactMethod
    public void initialize(Promise promise) {
        mAuthenticationService.initialize(promise);
    }

    @ReactMethod
    public void login(String username, String password, Promise promise) {
        mAuthenticationService.login(username, password, promise);
    }

    @ReactMethod
    public void loginAggregator(String username, String password, String aggregatorId, String aggregatorKey, Promise promise) {
        // Both login methods reach the service's login; this one uses the overload that also takes
        // aggregatorId and aggregatorKey.
        mAuthenticationService.login(username, password, aggregatorId, aggregatorKey, promise);
    }
}
