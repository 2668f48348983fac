/*
 * Bridges React Native calls to the SDK's printer handler. initialize stores the promise and makes
 * sure fine-location permission is held, then lazily builds the handler from the current activity.
 * After that, registerPrinter, printText and unregisterPrinter act on the handler. Print outcomes
 * come back through the SDK callbacks and are emitted as one shared event. This object is also the
 * permission listener, and a grant resumes initialization from there.
 */
package com.solmevia.lib.cashlezwrapper.service.print;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.solmevia.lib.cashlezwrapper.model.Response;
import com.solmevia.lib.cashlezwrapper.service.base.BaseServiceImpl;
import com.solmevia.lib.cashlezwrapper.util.PermissionUtils;
import com.solmevia.lib.cashlezwrapper.util.PrintUtils;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;
import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.printing.CLPrinterHandler;
import com.prirerio.android.sdk.printing.ICLPrinterService;
import com.prirerio.android.sdk.printing.ICLPrintingHandler;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.PermissionListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * PrintServiceImpl class
 *
 * <p> Class that provides printer related services
 * </p>
 */
public class PrintServiceImpl extends BaseServiceImpl implements PrintService, ICLPrinterService, PermissionListener {
  /**
   * Null until launchInitialize runs. registerPrinter, unregisterPrinter and printText use it
   * without a check, so initialize must reach the granted path before any of them is called.
   */
  public ICLPrintingHandler mCLPrinterHandler;

  public PrintServiceImpl(ReactContext context) {
    super(context);
  }

  /**
   * Reached directly when permission is already held, or from onRequestPermissionsResult after a
   * grant. The null check keeps one handler across repeated calls, so a second initialize reuses
   * the handler bound to the activity that was current the first time.
   */
  public final void launchInitialize() {
    if (null == mCLPrinterHandler) {
      mCLPrinterHandler = new CLPrinterHandler(super.getContext().getCurrentActivity());
    }

    // Runs only after the handler is set, so the base class's granted path can rely on it
    // existing.
    super.requestPermissionGranted();
  }

  /**
   * check if ACCESS_FINE_LOCATION is granted or not.
   * if granted, launchInitialize. If not, then request permission via PermissionUtils
   */
  @Override
  public void initialize(Promise promise) {
    // Set first because either branch may finish later, including after the asynchronous
    // permission callback.
    super.setPromise(promise);

    if (ContextCompat.checkSelfPermission(super.getContext(),
      Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      // Request code 101 must equal the code checked in onRequestPermissionsResult; passing this
      // makes that method receive the result.
      PermissionUtils.requestPermission(super.getContext(), 101,
        this);
    } else {
      launchInitialize();
    }
  }

  /**
   * register the printer
   */
  @Override
  public void registerPrinter() {
    mCLPrinterHandler.doInitPrinterConnection(this);
  }

  /**
   * unregister the printer
   */
  @Override
  public void unregisterPrinter() {
    mCLPrinterHandler.doClosePrinterConnection();
  }

  /**
   * start printing the print object list
   *
   * @param textToPrint JSON list of receipt lines to print
   */
  @Override
  public void printText(String textToPrint, Promise promise) {
    super.setPromise(promise);

    List<CLPrintObject> objList = PrintUtils.convertTextToPrintObject(textToPrint);
    // Parsing happens before the handler is touched, so malformed JSON fails here; the parsed list
    // is then copied into an ArrayList sized to its count, the type handed to doPrintFreeText.
    ArrayList<CLPrintObject> printObjectList = new ArrayList<>(objList.size());
    printObjectList.addAll(objList);

    mCLPrinterHandler.doPrintFreeText(printObjectList);
  }

  /**
   * callback when printing is success
   */
  @Override
  public void onPrintingSuccess(CLPrinterCompanion clPrinterCompanion) {
    // Success and failure share one event name and are told apart by the Response: code 200 and
    // true here, 500 and false in onPrintingError, each carrying the SDK's message.
    super.sendEvent("com.solmevia.lib.cashlezwrapper.service.print.OnGetPrintingResponse", new Response(HttpURLConnection.HTTP_OK, clPrinterCompanion.getMessage(), true));
  }

  /**
   * callback when printing is failed
   */
  @Override
  public void onPrintingError(CLErrorResponse clErrorResponse) {
    super.sendEvent("com.solmevia.lib.cashlezwrapper.service.print.OnGetPrintingResponse", new Response(HttpURLConnection.HTTP_INTERNAL_ERROR, clErrorResponse.getErrorMessage(),false));
  }

  /**
   * callback when permission result is granted or denied
   */
  @Override
  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    boolean isGranted = false;

    // All three checks must pass. The code must be 101, and an empty grantResults, as Android
    // gives for an interrupted request, counts as denied; only the first result is read because
    // one permission was asked.
    if (requestCode == 101
      && grantResults.length > 0
      && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      launchInitialize();
      isGranted = true;
    }

    // Any other request code or a denial goes to the base class's denied path, and false is
    // returned.
    if (!isGranted) {
      super.requestPermissionDenied();
    }

    return isGranted;
  }
}
