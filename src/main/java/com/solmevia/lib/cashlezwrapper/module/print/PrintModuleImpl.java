/*
 * Exposes printer operations to React Native JavaScript by forwarding each bridge call to one
 * PrintService built in the constructor. getConstants gives JavaScript the print format and
 * alignment values plus the printing response string. initialize and printText pass their Promise
 * on for the service to settle, while registerPrinter and unregisterPrinter return nothing.
 */
package com.solmevia.lib.cashlezwrapper.module.print;

import com.solmevia.lib.cashlezwrapper.module.base.BaseModuleImpl;
import com.solmevia.lib.cashlezwrapper.service.print.PrintService;
import com.solmevia.lib.cashlezwrapper.service.print.PrintServiceImpl;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

public class PrintModuleImpl extends BaseModuleImpl implements PrintModule {

    public static final String TAG = "PrintModuleImpl";

    /**
     * As in the payment module, the fields hold the map keys, not the values: PRINT_FORMAT_QR_CODE
     * is the key under which JavaScript reads "QR_CODE".
     */
    public static final String PRINT_FORMAT_NORMAL = "PRINT_FORMAT_NORMAL";
    public static final String PRINT_FORMAT_NORMAL_BIG = "PRINT_FORMAT_NORMAL_BIG";
    public static final String PRINT_FORMAT_BOLD = "PRINT_FORMAT_BOLD";
    public static final String PRINT_FORMAT_TITLE = "PRINT_FORMAT_TITLE";
    public static final String PRINT_FORMAT_BARCODE = "PRINT_FORMAT_BARCODE";
    public static final String PRINT_FORMAT_QR_CODE = "PRINT_FORMAT_QR_CODE";
    public static final String PRINT_FORMAT_SMALL_LOGO = "PRINT_FORMAT_SMALL_LOGO";

    public static final String PRINT_ALIGNMENT_LEFT = "PRINT_ALIGNMENT_LEFT";
    public static final String PRINT_ALIGNMENT_CENTER = "PRINT_ALIGNMENT_CENTER";
    public static final String PRINT_ALIGNMENT_RIGHT = "PRINT_ALIGNMENT_RIGHT";

    public static final String PRINT_ON_GET_PRINTING_RESPONSE = "PRINT_ON_GET_PRINTING_RESPONSE";

    /**
     * A single service instance shared by all four bridge methods; it is public and non-final, so
     * other code can replace it.
     */
    public PrintService mPrintService;

    public PrintModuleImpl(ReactApplicationContext reactContext, String name) {
        super(reactContext, name);
        mPrintService = new PrintServiceImpl(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        // Rebuilt on each call with ten format and alignment entries plus one response string,
        // which keeps its full package path as the value.
        Map<String, Object> constants = new HashMap<>();

        constants.put("PRINT_FORMAT_NORMAL", "NORMAL");
        constants.put("PRINT_FORMAT_NORMAL_BIG", "NORMAL_BIG");
        constants.put("PRINT_FORMAT_BOLD", "BOLD");
        constants.put("PRINT_FORMAT_TITLE", "TITLE");
        constants.put("PRINT_FORMAT_BARCODE", "BARCODE");
        constants.put("PRINT_FORMAT_QR_CODE", "QR_CODE");
        constants.put("PRINT_FORMAT_SMALL_LOGO", "SMALL_LOGO");

        constants.put("PRINT_ALIGNMENT_LEFT", "LEFT");
        constants.put("PRINT_ALIGNMENT_CENTER", "CENTER");
        constants.put("PRINT_ALIGNMENT_RIGHT", "RIGHT");

        constants.put("PRINT_ON_GET_PRINTING_RESPONSE",
                "com.solmevia.lib.cashlezwrapper.service.print.OnGetPrintingResponse");

        return constants;
    }

    @ReactMethod
    public void initialize(final Promise promise) {
        mPrintService.initialize(promise);
    }

    @ReactMethod
    public void registerPrinter() {
        mPrintService.registerPrinter();
    }

    @ReactMethod
    public void unregisterPrinter() {
        mPrintService.unregisterPrinter();
    }

    @ReactMethod
    public void printText(String textList, Promise promise) {
        mPrintService.printText(textList, promise);
    }

}
