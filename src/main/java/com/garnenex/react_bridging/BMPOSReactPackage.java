/*
 * Registers this app's native modules with React Native: ten modules are created for the given
 * ReactApplicationContext in the order listed, and no custom view managers are provided.
 */
package com.garnenex.react_bridging;

import com.solmevia.db.R;
import com.garnenex.react_bridging.http_client.HttpClientModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BMPOSReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        List<NativeModule> modules = new ArrayList<>();

        // The two picker-based modules get the same style resource, which their ImagePickerModule
        // base class receives together with the context.
        modules.add(new CustomImageCropModule(reactApplicationContext, R.style.DefaultExplainingPermissionsTheme));
        modules.add(new ImageCompressionModule(reactApplicationContext));
        modules.add(new RNDeviceInfoModule(reactApplicationContext));
        modules.add(new CustomImagePickerModule(reactApplicationContext, R.style.DefaultExplainingPermissionsTheme));
        modules.add(new HttpClientModule(reactApplicationContext));

        modules.add(new ScreenUtilityModule(reactApplicationContext));
        modules.add(new SettingsModule(reactApplicationContext));
        modules.add(new ConfigModule(reactApplicationContext));
        // BluetoothModule registers its broadcast receiver in its constructor, so that
        // registration happens here, when the modules are created.
        modules.add(new BluetoothModule(reactApplicationContext));
        modules.add(new ExpenseCalendarModule(reactApplicationContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // An empty list means no native UI components are exposed.
        return Collections.emptyList();
    }
}
