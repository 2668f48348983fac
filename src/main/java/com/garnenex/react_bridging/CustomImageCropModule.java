/*
 * Crops an image for JavaScript through the system crop intent. cropImage reads the options,
 * copies a gallery source to a temporary file when needed, names the output with a timestamp under
 * DCIM/Camera, stores the callback and starts the crop activity. onActivityResult then locates the
 * cropped file, copying it through the content resolver when no local path is usable, reads its
 * EXIF data, fills the response through UtilsRepository.handleImageConfig and answers the
 * callback. The two calls share state through fields: options, pickType, cropImageUri, imageConfig
 * and the inherited callback, which is cleared after each answer given here.
 */
package com.garnenex.react_bridging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;

import com.solmevia.db.R;
import com.garnenex.FileService.FileRepository;
import com.garnenex.GalleryService.Gallery;
import com.garnenex.Utils.UtilsRepository;
import com.garnenex.react_bridging.CustomImage.CustomImageConstants;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.imagepicker.ImagePickerModule;
import com.imagepicker.ResponseHelper;
import com.imagepicker.media.ImageConfig;
import com.imagepicker.utils.MediaUtils;
import com.imagepicker.utils.RealPathUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CustomImageCropModule extends ImagePickerModule {
    public static final String IMAGE_TYPE = "image/*";
    /**
     * Marks the crop result so that onActivityResult can tell it apart from results meant for the
     * picker base class.
     */
    public static final int REQUEST_LAUNCH_IMAGE_CROP = 10001;
    public static final String fileNameExt = ".jpg";

    /**
     * targetUri is the image to crop, and cropImageUri is where the crop app writes its output.
     */
    public Uri targetUri, cropImageUri, cropImageURI;
    public String pickType;
    public boolean noData;
    public ImageConfig imageConfig;
    public ReadableMap options;
    public Context reactContext;
    public ResponseHelper responseHelper;
    public Gallery gallery;

    public CustomImageCropModule(ReactApplicationContext reactContext, int reactThemeId) {
        super(reactContext, reactThemeId);

        this.reactContext = reactContext;
        responseHelper = new ResponseHelper();
        imageConfig = new ImageConfig(null, null, 0, 0, 100, 0, false);
        gallery = new Gallery();
    }

    @Override
    public String getName() {
        return "CustomImageCrop";
    }

    /**
     * pickType must be set by these options or by an earlier call, since it is dereferenced right
     * after parsing.
     */
    @ReactMethod
    public void cropImage(ReadableMap options, Callback callback) {
        Activity currentActivity = getCurrentActivity();

        this.options = options;
        parseOptions(this.options);

        // The same timestamped name is used for the gallery copy and for the crop output.
        String fileName = System.currentTimeMillis() + fileNameExt;

        if (pickType.equals(CustomImageConstants.gallery)) {
            try {
                // For a gallery pick, the copy's FileProvider Uri replaces targetUri, so the crop
                // app reads the copy rather than the source.
                targetUri = gallery.copyFileFromGalleryByUri(currentActivity, reactContext, targetUri, fileName);
            } catch (IOException e) {
                responseHelper.cleanResponse();
                responseHelper.putString(CustomImageConstants.error, reactContext.getString(R.string.read_image_error_value));
                responseHelper.invokeResponse(callback);

                // With the callback cleared, a later crop result goes to the base class instead of
                // being answered here.
                this.callback = null;

                return;
            }
        }

        // This must be set before initialIntent, which puts the Uri in EXTRA_OUTPUT and grants
        // access to it.
        this.cropImageUri = FileRepository.generateUri(currentActivity, reactContext, fileName);

        Intent intent = initialIntent(targetUri);

        // will use for sending result back to react native side
        this.callback = callback;

        // start the crop activity
        currentActivity.startActivityForResult(intent, REQUEST_LAUNCH_IMAGE_CROP);
    }

    private Intent initialIntent(Uri targetUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(targetUri, IMAGE_TYPE);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cropImageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // The intent flags cover only its data Uri, so each activity that can handle the crop is
        // granted read and write access to the output Uri explicitly.
        List<ResolveInfo> resInfoList = this.reactContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            this.reactContext.grantUriPermission(packageName, this.cropImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        return intent;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results are handled here only for the crop request code while a callback is pending;
        // everything else goes to ImagePickerModule.
        if (checkResult(requestCode)) super.onActivityResult(activity, requestCode, resultCode, data);
        else {
            responseHelper.cleanResponse();

            // user cancel
            if (resultCode != Activity.RESULT_OK) {
                // A cancelled or failed crop still removes the temporary gallery copy.
                removeTargetFile();

                responseHelper.invokeCancel(callback);

                callback = null;

                return;
            }

            Uri resultUri = null;
            boolean isNetworkUri = false;

            // user finished cropping the image
            if (requestCode == REQUEST_LAUNCH_IMAGE_CROP) resultUri = this.cropImageUri;

            // Reaching this point already implies the crop request code, so resultUri is the
            // cropImageUri chosen in cropImage.
            String realPath = RealPathUtil.getRealPathFromURI(reactContext, resultUri);
            // real path is a web URL
            if (!TextUtils.isEmpty(realPath) && Patterns.WEB_URL.matcher(realPath).matches()) isNetworkUri = true;

            // path does not exist, read data from Uri
            if (realPath == null || isNetworkUri) {
                try {
                    // The content is copied into the external cache, and from here on the copy's
                    // file Uri and path are used.
                    File file = FileRepository.createFileFromURI(resultUri, reactContext);
                    realPath = file.getAbsolutePath();

                    resultUri = Uri.fromFile(file);
                } catch (Exception e) {
                    responseHelper.putString(CustomImageConstants.error, reactContext.getString(R.string.read_image_error_value));
                    responseHelper.putString(CustomImageConstants.uri, resultUri.toString());
                    responseHelper.invokeResponse(callback);

                    callback = null;

                    return;
                }
            }

            // The cropped file becomes the original that EXIF reading and resizing work from.
            imageConfig = imageConfig.withOriginalFile(new File(realPath));

            MediaUtils.ReadExifResult result = MediaUtils.readExifInterface(responseHelper, imageConfig);
            if (result.error != null) {
                MediaUtils.removeUselessFiles(requestCode, imageConfig);
                responseHelper.invokeError(callback, result.error.getMessage());
                callback = null;
                return;
            }

            // Fill the response with the image, resized if needed
            UtilsRepository.handleImageConfig(resultUri, pickType, reactContext, this.options, requestCode, imageConfig, responseHelper, result);

            // Only the gallery copy is removed; the crop output stays, since the response points
            // at it or at its resized copy.
            removeTargetFile();
            responseHelper.invokeResponse(callback);
            callback = null;
            this.options = null;
        }
    }

    private void parseOptions(ReadableMap options) {
        // Read the options passed from the React Native side
        noData = options.hasKey(CustomImageConstants.noData) && options.getBoolean(CustomImageConstants.noData);

        imageConfig = imageConfig.updateFromOptions(options);

        // Keys missing from the options leave pickType and targetUri as an earlier call set them.
        if (options.hasKey(CustomImageConstants.pickType)) pickType = options.getString(CustomImageConstants.pickType);

        if (options.hasKey(CustomImageConstants.uri)) targetUri = Uri.parse(options.getString(CustomImageConstants.uri));
    }

    private boolean checkResult(int requestCode) {
        return callback == null || requestCode != REQUEST_LAUNCH_IMAGE_CROP;
    }

    private void removeTargetFile() {
        // Only gallery picks create a temporary copy, so only they delete one.
        if (pickType.equals(CustomImageConstants.gallery)) gallery.removeFile();
    }

}
