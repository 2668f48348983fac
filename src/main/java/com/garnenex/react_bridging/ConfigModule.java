/*
 * Publishes the app's version code and version name, both read from string resources, as constants
 * of the "Config" JavaScript module.
 */
package com.garnenex.react_bridging;

import com.solmevia.db.R;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

public class ConfigModule extends ReactContextBaseJavaModule {
    public ReactApplicationContext mContext;

    public ConfigModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "Config";
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // Both values are strings, the version code included, since they come from getString.
        constants.put("APP_VCODE", mContext.getString(R.string.APP_VCODE));
        constants.put("APP_VNAME", mContext.getString(R.string.APP_VNAME));

        return constants;
    }
}
