/*
 * Shared helpers that build responses for the image modules. updatedResultResponse fills a
 * ResponseHelper with uri, path, pick type, optional Base64 data and file info, and
 * handleImageConfig calls it for the original image and again for a resized copy, so later values
 * overwrite earlier ones under the same keys. It also holds a helper that sends the app to the
 * background and a camera-availability check.
 */
package com.garnenex.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.solmevia.db.R;
import com.garnenex.FileService.FileRepository;
import com.garnenex.react_bridging.CustomImage.CustomImageConstants;
import com.facebook.react.bridge.ReadableMap;
import com.imagepicker.ResponseHelper;
import com.imagepicker.media.ImageConfig;
import com.imagepicker.utils.MediaUtils;

import java.io.File;

public class UtilsRepository {

    public static void doPauseApp(Activity activity) {
        // Passing true lets the task move back even when this activity is not its root.
        activity.moveTaskToBack(true);
    }

    public static void putExtraFileInfo(String path, ResponseHelper response) {
        // A failure while reading the size or name is only logged, and the MIME type below is
        // still added.
        try {
            File file = new File(path);

            response.putDouble(CustomImageConstants.fileSize, file.length());
            response.putString(CustomImageConstants.fileName, file.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension != null) {
            // An extension with no known mapping gives a null type, which is still put into the
            // response.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            response.putString(CustomImageConstants.type, type);
        }
    }

    public static void updatedResultResponse(Uri resultUri, String pickType, String absolutePath, ResponseHelper responseHelper, Boolean noData) {
        responseHelper.putString(CustomImageConstants.uri, resultUri.toString());
        responseHelper.putString(CustomImageConstants.path, absolutePath);
        responseHelper.putString(CustomImageConstants.pickType, pickType);
        // An unreadable file gives an empty data string rather than null, so the key is present
        // whenever noData is false.
        if (!noData) {
            String base64 = FileRepository.getBase64StringFromFile(absolutePath);
            responseHelper.putString(CustomImageConstants.data, base64 == null ? "" : base64);
        }
        UtilsRepository.putExtraFileInfo(absolutePath, responseHelper);
    }

    /**
     * Adds width, height and file info for either the original or a resized copy, and returns
     * the config with the resized file, if any.
     * inJustDecodeBounds reads only the image header, so no pixel memory is used.
     */
    public static ImageConfig handleImageConfig(
            Uri uri, String pickType, Context reactContext, ReadableMap options, int requestCode,
            ImageConfig imageConfig, ResponseHelper responseHelper, MediaUtils.ReadExifResult result) {

        // Read only the bounds of the original image
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        if (imageConfig.original != null) {
            BitmapFactory.decodeFile(imageConfig.original.getAbsolutePath(), bitmapOptions);
        }

        int initialWidth = bitmapOptions.outWidth;
        int initialHeight = bitmapOptions.outHeight;
        boolean noData = options.hasKey(CustomImageConstants.noData) && options.getBoolean(CustomImageConstants.noData);

        // The response is first filled from the original; if a resized copy is made, its call
        // below overwrites uri, path, data and file info.
        if (imageConfig.original != null) {
            UtilsRepository.updatedResultResponse(uri, pickType, imageConfig.original.getAbsolutePath(), responseHelper, noData);
        }

        // useOriginal decides from the decoded size and the EXIF rotation whether the original can
        // be returned as it is.
        if (imageConfig.useOriginal(initialWidth, initialHeight, result.currentRotation)) {
            responseHelper.putInt(CustomImageConstants.width, initialWidth);
            responseHelper.putInt(CustomImageConstants.height, initialHeight);
            // The media scan runs on whichever file ends up in the response: here the original,
            // below the resized copy.
            MediaUtils.fileScan(reactContext, imageConfig.original.getAbsolutePath());
        } else {
            imageConfig = MediaUtils.getResizedImage(reactContext, options, imageConfig, initialWidth, initialHeight, requestCode);
            // When resizing fails, the keys already written from the original stay in the response
            // alongside the error message.
            if (imageConfig.resized == null) {
                MediaUtils.removeUselessFiles(requestCode, imageConfig);
                responseHelper.putString(CustomImageConstants.error, reactContext.getString(R.string.can_not_resize_image_error_value));
            } else {
                // The resized file's own Uri replaces the incoming one, so the response points at
                // the copy.
                uri = Uri.fromFile(imageConfig.resized);

                // Get width and height of the new image
                BitmapFactory.Options resizedBitmapOptions = new BitmapFactory.Options();
                resizedBitmapOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageConfig.resized.getAbsolutePath(), resizedBitmapOptions);

                responseHelper.putInt(CustomImageConstants.width, resizedBitmapOptions.outWidth);
                responseHelper.putInt(CustomImageConstants.height, resizedBitmapOptions.outHeight);

                UtilsRepository.updatedResultResponse(uri, pickType, imageConfig.resized.getAbsolutePath(), responseHelper, noData);
                MediaUtils.fileScan(reactContext, imageConfig.resized.getAbsolutePath());
            }
        }
        return imageConfig;
    }

    public static boolean isCameraAvailable(Context reactContext) {
        // Either feature is enough; FEATURE_CAMERA_ANY also covers devices whose only camera is a
        // front or external one.
        return reactContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || reactContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

}
