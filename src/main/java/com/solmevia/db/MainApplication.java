/*
 * Starts the app's React Native host. It serves the JavaScript bundle whose entry module is named
 * below, registers four native packages for that JavaScript, and prepares native library loading
 * when the application is created.
 */
package com.solmevia.db;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.garnenex.react_bridging.BMPOSReactPackage;
import com.garnenex.react_bridging.GPSReactPackage;
import com.solmevia.lib.cashlezwrapper.PrirerioPackage;
import com.solmevia.lib.filesystem.FileSystemPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // With developer support off, the packaged bundle is used, with no development server or
      // debug menu.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Each package adds its native modules to the JavaScript side; a module not listed here is
      // not visible there.
      return Arrays.<ReactPackage>asList(
          new BMPOSReactPackage(),
          new GPSReactPackage(),
          new FileSystemPackage(),
          new PrirerioPackage()
      );
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // SoLoader must be ready before React Native loads its native code.
    SoLoader.init(this, false);
  }
}
