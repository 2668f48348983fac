/*
 * Base native module that keeps its React context and the name it reports to JavaScript.
 */
package com.solmevia.lib.filesystem.module.base;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class BaseModuleImpl extends ReactContextBaseJavaModule implements BaseModule {
  public String mName;
  public ReactApplicationContext mReactContext;

  /**
   * Leaves mName and mReactContext null, so getName and getContext return null until setName is
   * called.
   */
  public BaseModuleImpl(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  public BaseModuleImpl(ReactApplicationContext reactContext, String name) {
    super(reactContext);
    this.mReactContext = reactContext;
    this.mName = name;
  }

  public ReactApplicationContext getContext() {
    return this.mReactContext;
  }

  public void setName(String name) {
    this.mName = name;
  }

  @Override
  public String getName() {
    return mName;
  }
}
