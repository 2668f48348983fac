/*
 * Registers the file-system native module with React Native and supplies no view managers.
 */
package com.solmevia.lib.filesystem;

import com.solmevia.lib.filesystem.module.file.FileSystemModuleImpl;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileSystemPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        // The name passed here is what getName returns, so JavaScript finds the module under
        // FileSystem.
        return Arrays.<NativeModule>asList(
                new FileSystemModuleImpl(reactContext, "FileSystem")
        );
    }

    @Override
    public List<ViewManager> createViewManagers(
            ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
