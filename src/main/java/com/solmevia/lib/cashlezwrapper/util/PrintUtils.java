/*
 * Turns a JSON array of receipt lines into SDK print objects. Gson parses the text into Receipt
 * models, and each is then mapped to a CLPrintObject carrying its text, format and alignment.
 */
package com.solmevia.lib.cashlezwrapper.util;

import android.text.TextUtils;

import com.solmevia.lib.cashlezwrapper.model.Receipt;
import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.service.CLPrintAlignEnum;
import com.prirerio.android.sdk.service.CLPrintEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PrintUtils {
    public static CLPrintObject createPrintObject(Receipt receipt) {
        CLPrintObject printObject = new CLPrintObject();
        printObject.setFreeText(receipt.getText());

        // Format and align must match an enum constant name exactly, since valueOf throws
        // IllegalArgumentException otherwise. Null or empty picks NORMAL and LEFT, so a receipt
        // with only text prints normal and left-aligned.
        printObject.setFormat(!TextUtils.isEmpty(receipt.getFormat()) ? CLPrintEnum.valueOf(receipt.getFormat())
                : CLPrintEnum.NORMAL);
        printObject.setAlign(!TextUtils.isEmpty(receipt.getAlign()) ? CLPrintAlignEnum.valueOf(receipt.getAlign())
                : CLPrintAlignEnum.LEFT);

        return printObject;
    }

    public static List<Receipt> convertJsonToList(String rawJson) {
        // The anonymous TypeToken subclass keeps the List<Receipt> generic type, which Gson needs
        // to build Receipt elements instead of generic maps.
        Type typeOfObjectsList = new TypeToken<List<Receipt>>(){}.getType();
        return new Gson().fromJson(rawJson, typeOfObjectsList);
    }

    /**
     * Null or empty text gives an empty list, as "[]" does. Each receipt becomes one print object
     * in order.
     */
    public static List<CLPrintObject> convertTextToPrintObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<CLPrintObject>();
        }

        List<Receipt> receipts = convertJsonToList(text);
        List<CLPrintObject> result = new ArrayList<CLPrintObject>();

        for (Receipt receipt : receipts) {
            result.add(createPrintObject(receipt));
        }

        return result;
    }

}
