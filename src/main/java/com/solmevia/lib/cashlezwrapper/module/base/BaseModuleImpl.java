/*
 * Base React Native module that stores the name getName reports, so each subclass sets its bridge
 * name through the constructor or setName.
 */
package com.solmevia.lib.cashlezwrapper.module.base;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class BaseModuleImpl extends ReactContextBaseJavaModule implements BaseModule {
    public String mName;

    /**
     * Leaves mName null, so getName returns null until setName is called.
     */
    public BaseModuleImpl(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public BaseModuleImpl(ReactApplicationContext reactContext, String name) {
        super(reactContext);
        this.mName = name;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String getName() {
        return this.mName;
    }

}
