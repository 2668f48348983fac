/*
 * Decides how to obtain the camera and storage permissions for image picking. permissionsCheck
 * reports whether both are already granted; if not, it either requests them straight away or shows
 * the image picker's explaining dialog, depending on the system rationale flag and two
 * forever-denied flags kept in SharedPreferences. From that dialog, retry either repeats the
 * request or sends the user to the app's system settings, and cancel hands control back to the
 * picker module.
 */
package com.garnenex.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solmevia.db.R;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.PermissionListener;
import com.imagepicker.ImagePickerModule;
import com.imagepicker.permissions.OnImagePickerPermissionsCallback;
import com.imagepicker.permissions.PermissionUtils;

import java.lang.ref.WeakReference;

public class PermissionsRepository {

    public static void displayPermissionRequestDialog(String[] PERMISSIONS, Activity activity, int requestCode, PermissionListener listener, Context context) {
        // A ReactActivity takes the listener along with the request; otherwise the activity must
        // implement OnImagePickerPermissionsCallback so it can forward the result, and any other
        // activity type throws.
        if (activity instanceof ReactActivity) {
            ((ReactActivity) activity).requestPermissions(PERMISSIONS, requestCode, listener);
        } else if (activity instanceof OnImagePickerPermissionsCallback) {
            ((OnImagePickerPermissionsCallback) activity).setPermissionListener(listener);
            // The listener is stored before the request is made, so it is in place when the
            // activity receives the result.
            ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode);
        } else {
            throw new UnsupportedOperationException(
                    activity.getClass().getSimpleName()  + context.getString(R.string.custom_image_value_must_implement)
                            + OnImagePickerPermissionsCallback.class.getSimpleName());
        }
    }

    public static void displayPermissionExplainingDialog(String[] PERMISSIONS, ReadableMap options, Activity activity, int requestCode, boolean neverAskAgain, ImagePickerModule imagePickerModule, PermissionListener permissionListener, Context context) {
        Dialog somePermissionsForeverDeniedDialog = PermissionUtils.explainingDialog(
                imagePickerModule,
                options,
                new PermissionUtils.OnExplainingPermissionCallback() {
                    @Override
                    public void onCancel(WeakReference<ImagePickerModule> weakModule, DialogInterface dialogInterface) {
                        // The module is held weakly; if it has already been collected, cancel does
                        // nothing.
                        ImagePickerModule module = weakModule.get();
                        if (module == null) {
                            return;
                        }

                        module.doOnCancel();
                    }

                    @Override
                    public void onReTry(WeakReference<ImagePickerModule> weakModule, DialogInterface dialogInterface) {
                        ImagePickerModule module = weakModule.get();
                        if (module == null) {
                            return;
                        }
                        // With a forever-denied flag the system will not prompt again, so the user
                        // is sent to this app's details screen in Settings instead of being asked
                        // again.
                        if (neverAskAgain) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", module.getContext().getPackageName(), null);
                            intent.setData(uri);
                            module.getActivity().startActivityForResult(intent, 1);
                        } else {
                            // Otherwise the same request is repeated with the arguments captured
                            // from the outer call.
                            PermissionsRepository.displayPermissionRequestDialog(PERMISSIONS, activity, requestCode, permissionListener, context);
                        }
                    }
                });
        // The dialog helper may return null, in which case nothing is shown.
        if (somePermissionsForeverDeniedDialog != null) {
            somePermissionsForeverDeniedDialog.show();
        }
    }

    /**
     * Only CAMERA and WRITE_EXTERNAL_STORAGE are checked, while PERMISSIONS is what gets
     * requested. The return value reflects the state at call time; a false result only starts the
     * request flow, whose outcome arrives later through the listener.
     */
    public static boolean permissionsCheck(String[] PERMISSIONS, ReadableMap options, String settingsName, String cameraPermissionForeverDeniedKey, String storagePermissionForeverDeniedKey, Activity activity, int requestCode, ImagePickerModule imagePickerModule, PermissionListener listener, Context context) {
        int writeExternalStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        boolean permissionsGranted = writeExternalStorage == PackageManager.PERMISSION_GRANTED && camera == PackageManager.PERMISSION_GRANTED;

        if (permissionsGranted != true) {
            boolean showExplanation =
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                            || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            SharedPreferences settings = activity.getSharedPreferences(settingsName, Context.MODE_PRIVATE);
            // The flags are only read here, under keys the caller chooses; a missing key counts as
            // false.
            boolean somePermissionsForeverDenied = settings.getBoolean(cameraPermissionForeverDeniedKey, false)
                    || settings.getBoolean(storagePermissionForeverDeniedKey, false);

            // For example, on a first request neither the rationale nor a stored flag is set, so
            // the system prompt appears directly; after one plain denial the rationale is true and
            // the explaining dialog comes first.
            if (!showExplanation && !somePermissionsForeverDenied) {
                displayPermissionRequestDialog(PERMISSIONS, activity, requestCode, listener, context);
            } else {
                displayPermissionExplainingDialog(PERMISSIONS, options, activity, requestCode, somePermissionsForeverDenied, imagePickerModule, listener, context);
            }

        }

        return permissionsGranted;
    }

}
