/*
 * React Native module that hands device, app, locale and telephony details to JavaScript as a
 * constants map, plus two synchronous calls for the carrier name and a random UUID. getConstants
 * builds the whole map: package info, Bluetooth name and telephony identifiers are each read
 * inside their own try block so a failure leaves a default, then Build fields and the private
 * locale, tablet and 24-hour helpers fill the rest. The phone number is added only when an
 * activity is attached and one of three phone permissions is granted.
 */
package com.garnenex.react_bridging;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.webkit.WebSettings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class RNDeviceInfoModule extends ReactContextBaseJavaModule {

    /**
     * The same context that is passed to super, kept for system services, the package manager and
     * the content resolver.
     */
    public ReactApplicationContext reactContext;


    public RNDeviceInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "RNDeviceInfoModule";
    }

    /**
     * On API 21 and up this returns the locale's full language tag; on older systems it builds
     * language plus "-" plus country, so English with country US gives "en-US".
     */
    private String getCurrentLanguage() {
        Locale current = getReactApplicationContext().getResources().getConfiguration().locale;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return current.toLanguageTag();
        } else {
            StringBuilder result = new StringBuilder()
                    .append(current.getLanguage());

            // With an empty country only the language is returned, for example "en" rather than
            // "en-".
            if (!current.getCountry().isEmpty()) {
                result.append("-").append(current.getCountry());
            }

            return result.toString();
        }
    }

    private String getCurrentCountry() {
        Locale current = getReactApplicationContext().getResources().getConfiguration().locale;
        return current.getCountry();
    }

    private Boolean isTablet() {
        // The mask keeps only the screen size bits; LARGE or XLARGE counts as a tablet, and SMALL,
        // NORMAL or UNDEFINED does not.
        int layout = getReactApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if(layout == Configuration.SCREENLAYOUT_SIZE_LARGE || layout == Configuration.SCREENLAYOUT_SIZE_XLARGE){
            return true;
        }
        return false;
    }

    private Boolean is24Hour() {
        return DateFormat.is24HourFormat(reactContext.getApplicationContext());
    }

    /**
     * Being a blocking synchronous method, JavaScript receives the string as a direct return value
     * instead of through a promise or callback.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getCarrier() {
        TelephonyManager manager = (TelephonyManager) reactContext.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getRandomUUIDMethod() {
        // A new random type-4 UUID is produced on every call.
        return UUID.randomUUID().toString();
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();

        final PackageManager pm = reactContext.getPackageManager();
        final String packageName = reactContext.getPackageName();

        // Defaults go in first so these keys exist even when the package lookup throws; on success
        // appVersion and buildNumber are overwritten, while buildVersion is never replaced.
        constants.put("appVersion", "not available");
        constants.put("buildVersion", "not available");
        constants.put("buildNumber", 0);

        try {
            final PackageInfo info = pm.getPackageInfo(packageName, 0);
            constants.put("appVersion", info.versionName);
            constants.put("buildNumber", info.versionCode);
            // The install and update times are added only when the package lookup succeeds, so the
            // keys are absent otherwise.
            constants.put("firstInstallTime", info.firstInstallTime);
            constants.put("lastUpdateTime", info.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Stays "Unknown" when there is no default adapter or when reading it throws.
        String deviceName = "Unknown";
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                deviceName = bluetoothAdapter.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On API 26 and up getImei is trimmed, so a null from it makes trim throw, which is caught
        // and leaves "". On older systems a null from getDeviceId is stored as null. Any other
        // exception is swallowed silently.
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) reactContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei().trim();
            } else {
                imei = telephonyManager.getDeviceId();
            }
        } catch(Exception e){
        }

        // Any exception while reading the subscriber id is swallowed and leaves the empty string.
        String imsi = "";
        try{
            TelephonyManager telephonyManager = (TelephonyManager) reactContext.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
        }catch(Exception e){
        }

        constants.put("deviceIMEI", imei);
        constants.put("deviceIMSI", imsi);
        constants.put("serialNumber", Build.SERIAL);
        constants.put("deviceName", deviceName);
        constants.put("systemName", "Android");
        constants.put("systemVersion", Build.VERSION.RELEASE);
        constants.put("model", Build.MODEL);
        constants.put("brand", Build.BRAND);
        // The deviceId key carries the board name from Build.BOARD.
        constants.put("deviceId", Build.BOARD);
        constants.put("apiLevel", Build.VERSION.SDK_INT);
        constants.put("deviceLocale", getCurrentLanguage());
        constants.put("deviceCountry", getCurrentCountry());
        // uniqueId is the ANDROID_ID value read from secure settings.
        constants.put("uniqueId", Settings.Secure.getString(reactContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        constants.put("systemManufacturer", Build.MANUFACTURER);
        constants.put("bundleId", packageName);
        constants.put("userAgent", WebSettings.getDefaultUserAgent(reactContext));
        constants.put("timezone", TimeZone.getDefault().getID());
        constants.put("isTablet", isTablet());
        constants.put("is24Hour", is24Hour());
        // This UUID is fixed once, when the constants are built; calling getRandomUUIDMethod from
        // JavaScript yields a fresh one each time.
        constants.put("getRandomUUID", getRandomUUIDMethod());

        // Without an attached activity, or with none of the three permissions granted, the
        // phoneNumber key is left out of the map entirely.
        if(getCurrentActivity() != null) {
            if (getCurrentActivity().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ||
                    getCurrentActivity().checkCallingOrSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED ||
                    getCurrentActivity().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager manager = (TelephonyManager) reactContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                @SuppressLint("MissingPermission")
                String phoneNumber = manager.getLine1Number();
                constants.put("phoneNumber", phoneNumber);
            }
        }

        // Reuses the synchronous carrier method, so the constant and a later direct call read the
        // same source.
        constants.put("carrier", getCarrier());

        return constants;
    }
}
