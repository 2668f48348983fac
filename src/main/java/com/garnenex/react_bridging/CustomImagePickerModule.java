/*
 * Bridges a device-photo and video picker to JavaScript by extending ImagePickerModule. A request
 * shows a chooser dialog or opens the camera or library directly, after a permission check. The
 * chosen option map and callback are stored on the instance first, so onRequestPermissionsResult
 * can relaunch with them and onActivityResult can answer later. onActivityResult claims only the
 * four launch request codes while a callback is pending and leaves other results to the
 * superclass. It builds the response in the shared ResponseHelper, answers once, and then sets
 * callback to null.
 */
package com.garnenex.react_bridging;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.ActivityCompat;

import com.solmevia.db.R;
import com.garnenex.FileService.FileRepository;
import com.garnenex.Utils.PermissionsRepository;
import com.garnenex.Utils.UtilsRepository;
import com.garnenex.react_bridging.CustomImage.CustomImageConstants;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.PermissionListener;
import com.imagepicker.ImagePickerModule;
import com.imagepicker.ResponseHelper;
import com.imagepicker.media.ImageConfig;
import com.imagepicker.utils.MediaUtils;
import com.imagepicker.utils.RealPathUtil;
import com.imagepicker.utils.UI;

import java.io.File;
import java.util.List;

public class CustomImagePickerModule extends ImagePickerModule implements PermissionListener {
    /**
     * MIME type for the library video picker. Image picks instead query the MediaStore external
     * images URI.
     */
    public static final String videoTypes   = "video/*";

    /**
     * Reset to "" on every handled result. It is set to the gallery constant only for library
     * images and is passed on to UtilsRepository with the response.
     */
    public String pickType = "";
    public Context reactContext;
    /**
     * Keys accumulate here between cleanResponse, at the start of each result, and the invoke call
     * that sends them.
     */
    public ResponseHelper responseHelper;
    /**
     * Kept between launch and result because onActivityResult and the permission relaunch both
     * read it. Only the successful image path sets it back to null.
     */
    public ReadableMap options;

    /**
     * These two keys are built as permission name plus NEVER_ASK_AGAIN_SUFFIX. That matches how
     * onRequestPermissionsResult writes them into the PERMISSION_PREFERENCE_NAME preferences, so
     * the two must stay in step.
     */
    public static final String CAMERA_NEVER_ASK_AGAIN = Manifest.permission.CAMERA + "_NeverAskAgain";
    public static final String WRITE_STORAGE_NEVER_ASK_AGAIN = Manifest.permission.WRITE_EXTERNAL_STORAGE + "_NeverAskAgain";
    public static final String PERMISSION_PREFERENCE_NAME = "com.solmevia.db.permissions";
    public static final String NEVER_ASK_AGAIN_SUFFIX = "_NeverAskAgain";

    /**
     * The same pair is checked before both camera and library launches.
     */
    public String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };


    /**
     * These four fields, together with imageConfig, are overwritten by parseOptions before each
     * launch and read when the intent is built.
     */
    public boolean noData;
    public boolean pickVideo;
    /**
     * Set to 0 when the option is "low" and to 1 otherwise. It is passed as EXTRA_VIDEO_QUALITY.
     */
    public int videoQuality;
    /**
     * A value of 0 means no EXTRA_DURATION_LIMIT is added to the capture intent.
     */
    public int videoDurationLimit;

    /**
     * Every update is made by reassigning this field from the return value of a with... or update
     * method. Calling one without assigning the result would not change the field.
     */
    public ImageConfig imageConfig = new ImageConfig(null, null, 0, 0, 100, 0, false);

    public static final String fileNameExt = ".jpg";

    public CustomImagePickerModule(ReactApplicationContext reactContext, int dialogThemeId) {
        super(reactContext, dialogThemeId);
        this.reactContext = reactContext;
        this.responseHelper = new ResponseHelper();
    }

    @Override
    @ReactMethod
    public void showImagePicker(final ReadableMap options, final Callback callback) {
        // Checked before any state is stored, so a request made without an activity leaves the
        // previous options and callback untouched.
        if (getCurrentActivity() == null) {
            responseHelper.invokeError(callback, reactContext.getString(R.string.can_not_find_activity_error_value));
            return;
        }
        this.callback = callback;
        this.options = options;
        // Each dialog action calls back into the module that was passed to it. A null module makes
        // the action do nothing, and no callback is invoked.
        UI.chooseDialog(this, options, new UI.OnAction() {
            @Override
            public void onTakePhoto(ImagePickerModule module) {
                if (module == null) return;
                module.launchCamera(options, callback);
            }

            @Override
            public void onUseLibrary(ImagePickerModule module) {
                if (module == null) return;
                module.launchImageLibrary(options, callback);
            }

            @Override
            public void onCancel(ImagePickerModule module) {
                if (module == null) return;
                module.doOnCancel();
            }

            @Override
            public void onCustomButton(ImagePickerModule module, String action) {
                if (module == null) return;
                module.invokeCustomButton(action);
            }
        }).show();
    }

    @Override
    @ReactMethod
    public void launchCamera(final ReadableMap options, final Callback callback) {
        // Camera availability is checked before the activity, so a device without a camera gets
        // that error first.
        if (!UtilsRepository.isCameraAvailable(reactContext)) {
            responseHelper.invokeError(callback, reactContext.getString(R.string.camera_not_available_error_value));
            return;
        }

        Activity currentActivity = getCurrentActivity();

        if (currentActivity == null) {
            responseHelper.invokeError(callback, reactContext.getString(R.string.can_not_find_activity_error_value));
            return;
        }

        // Stored before the permission check for the same reason as in launchImageLibrary: a later
        // permission result relaunches from these fields.
        this.options = options;
        this.callback = callback;

        // 14001: camera permission request
        if (!PermissionsRepository.permissionsCheck(PERMISSIONS, options, PERMISSION_PREFERENCE_NAME, CAMERA_NEVER_ASK_AGAIN,
                WRITE_STORAGE_NEVER_ASK_AGAIN, currentActivity, REQUEST_PERMISSIONS_FOR_CAMERA, this, this, reactContext)) {
            // When the check fails the launch stops here without invoking the callback. Any answer
            // then comes from onRequestPermissionsResult, keyed by REQUEST_PERMISSIONS_FOR_CAMERA.
            return;
        }

        final Intent cameraIntent;
        int requestCode;
        // Reparsed on every launch, so a relaunch after permissions rereads the same stored
        // options.
        parseOptions(this.options);

        if (pickVideo) {
            // record video with the camera
            requestCode = REQUEST_LAUNCH_VIDEO_CAPTURE;
            cameraIntent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality);
            if (videoDurationLimit > 0) {
                cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, videoDurationLimit);
            }
        }
        else {
            // take picture with the camera
            requestCode = REQUEST_LAUNCH_IMAGE_CAPTURE;
            cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // The output file is created before the intent is sent. A null file or URI ends the
            // call with an error before the camera starts.
            imageConfig = imageConfig.withOriginalFile(MediaUtils.createNewFile(reactContext, this.options, false));
            if (imageConfig.original == null) {
                responseHelper.invokeError(callback, reactContext.getString(R.string.could_not_get_file_path_error_value));
                return;
            }
            // Stored on the instance because the image-capture branch of onActivityResult reads
            // this URI rather than the result intent.
            cameraCaptureURI = RealPathUtil.compatUriFromFile(reactContext, imageConfig.original);
            if (cameraCaptureURI == null) {
                responseHelper.invokeError(callback, reactContext.getString(R.string.could_not_get_file_path_error_value));
                return;
            }

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraCaptureURI);
        }

        // Fails early when no app handles the intent, before any URI grants are made.
        if (cameraIntent.resolveActivity(reactContext.getPackageManager()) == null) {
            responseHelper.invokeError(callback, reactContext.getString(R.string.can_not_launch_camera_error_value));
            return;
        }

        // The capture app runs in another package. For a photo, every activity that resolves the
        // intent is granted read and write access to the output URI; a video is given none.
        if (!pickVideo) {
            List<ResolveInfo> resInfoList = reactContext.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                reactContext.grantUriPermission(packageName, cameraCaptureURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }

        try {
            // ActivityNotFoundException is still caught, because resolution can change before the
            // start.
            currentActivity.startActivityForResult(cameraIntent, requestCode);
        }
        catch (ActivityNotFoundException e) {
            e.printStackTrace();
            responseHelper.invokeError(callback, reactContext.getString(R.string.can_not_launch_camera_error_value));
        }
    }

    @Override
    @ReactMethod
    public void launchImageLibrary(final ReadableMap options, final Callback callback) {
        final Activity currentActivity = getCurrentActivity();

        if (currentActivity == null) {
            responseHelper.invokeError(callback, reactContext.getString(R.string.can_not_find_activity_error_value));
            return;
        }

        // Stored before the permission check so that onRequestPermissionsResult can resume with
        // the same options and callback.
        this.options = options;
        this.callback = callback;
        // 14002: library permission request
        if (!PermissionsRepository.permissionsCheck(PERMISSIONS, options, PERMISSION_PREFERENCE_NAME, CAMERA_NEVER_ASK_AGAIN,
                WRITE_STORAGE_NEVER_ASK_AGAIN, currentActivity, REQUEST_PERMISSIONS_FOR_LIBRARY, this, this, reactContext)) {
            return;
        }

        final Intent libraryIntent;
        int requestCode;
        // Same as the camera path: mediaType in the stored options decides between video and image
        // picking.
        parseOptions(this.options);

        if (pickVideo) {
            libraryIntent = new Intent(Intent.ACTION_PICK);
            libraryIntent.setType(videoTypes);
            requestCode = REQUEST_LAUNCH_VIDEO_LIBRARY;
        }
        else {
            libraryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            requestCode = REQUEST_LAUNCH_IMAGE_LIBRARY;
        }

        if (libraryIntent.resolveActivity(reactContext.getPackageManager()) == null) {
            responseHelper.invokeError(callback, reactContext.getString(R.string.can_not_launch_photo_library_error_value));
            return;
        }

        try {
            currentActivity.startActivityForResult(libraryIntent, requestCode);
        }
        catch (ActivityNotFoundException e) {
            e.printStackTrace();
            responseHelper.invokeError(callback, reactContext.getString(R.string.can_not_launch_photo_library_error_value));
        }
    }

    @Override
    public void doOnCancel() {
        // Used by the dialog's cancel action. The callback is not set to null here.
        responseHelper.invokeCancel(callback);
    }

    @Override
    public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent intent) {
        // If checkResult is true, the result is not this module's to answer, so the superclass
        // handles it unchanged.
        if (checkResult(requestCode)) {
            super.onActivityResult(activity, requestCode, resultCode, intent);
            return;
        }
        pickType = "";
        responseHelper.cleanResponse();
        // user cancel
        if (resultCode != Activity.RESULT_OK) {
            MediaUtils.removeUselessFiles(requestCode, imageConfig);
            responseHelper.invokeCancel(callback);
            callback = null;
            return;
        }

        Uri uri = null;

        switch (requestCode) {
            case REQUEST_LAUNCH_IMAGE_CAPTURE:
                // For a photo capture, the response is built from the URI made before launch.
                uri          = cameraCaptureURI;
                break;
            case REQUEST_LAUNCH_IMAGE_LIBRARY:
                pickType = CustomImageConstants.gallery;
                uri = intent.getData();
                // A path that is missing, or that matches Patterns.WEB_URL, cannot be opened as a
                // local file. In that case the content is copied to a local file through
                // FileRepository, and both realPath and uri are switched to that copy.
                String realPath = RealPathUtil.getRealPathFromURI(reactContext, uri);
                final boolean isUrl = !TextUtils.isEmpty(realPath) && Patterns.WEB_URL.matcher(realPath).matches();
                if (realPath == null || isUrl) {
                    try {
                        File file = FileRepository.createFileFromURI(uri, reactContext);
                        realPath = file.getAbsolutePath();
                        uri = Uri.fromFile(file);
                    } catch (Exception e) {
                        // A failed copy is reported through invokeResponse, with an error key and
                        // the original uri, not through invokeError.
                        responseHelper.putString(CustomImageConstants.error, reactContext.getString(R.string.read_image_error_value));
                        responseHelper.putString(CustomImageConstants.uri, uri.toString());
                        responseHelper.invokeResponse(callback);
                        callback = null;
                        return;
                    }
                }
                this.imageConfig = this.imageConfig.withOriginalFile(new File(realPath));
                break;
            case REQUEST_LAUNCH_VIDEO_LIBRARY:
                // Video picks answer right away with uri and path only. They skip the EXIF and
                // image-config steps below.
                responseHelper.putString(CustomImageConstants.uri, intent.getData().toString());
                responseHelper.putString(CustomImageConstants.path, RealPathUtil.getRealPathFromURI(reactContext, intent.getData()));
                responseHelper.invokeResponse(callback);
                callback = null;
                return;
            case REQUEST_LAUNCH_VIDEO_CAPTURE:
                String path = RealPathUtil.getRealPathFromURI(reactContext, intent.getData());
                responseHelper.putString(CustomImageConstants.uri, intent.getData().toString());
                responseHelper.putString(CustomImageConstants.path, path);
                // The captured video path is scanned so it shows up in the media store.
                MediaUtils.fileScan(reactContext, path);
                responseHelper.invokeResponse(callback);
                callback = null;
                return;
        }

        // Only the two image request codes reach this point. An EXIF read error removes the
        // prepared files and answers with that error.
        final MediaUtils.ReadExifResult result = MediaUtils.readExifInterface(responseHelper, imageConfig);
        if (result.error != null) {
            MediaUtils.removeUselessFiles(requestCode, imageConfig);
            responseHelper.invokeError(callback, result.error.getMessage());
            callback = null;
            return;
        }

        // Returns the updated config, which replaces the field. The response fields are passed in
        // through responseHelper.
        imageConfig = UtilsRepository.handleImageConfig(uri, pickType, reactContext, options, requestCode, imageConfig, responseHelper, result);

        // Moving the photo to the camera roll applies only to camera captures, never to library
        // picks.
        if (imageConfig.saveToCameraRoll && requestCode == REQUEST_LAUNCH_IMAGE_CAPTURE) {
            MediaUtils.RolloutPhotoResult rolloutResult = MediaUtils.rolloutPhotoFromCamera(imageConfig);
            if (rolloutResult == null || rolloutResult.error != null) {
                MediaUtils.removeUselessFiles(requestCode, imageConfig);
                String errorMessage = reactContext.getString(R.string.can_not_moving_image_to_camera_roll_error_value);
                // When rolloutResult is not null, the branch was entered because its error is set.
                // The message then becomes the base text plus ": " and that error's message.
                if(rolloutResult != null) {
                    errorMessage += ": " + rolloutResult.error.getMessage();
                }
                responseHelper.invokeError(callback, errorMessage);
                callback = null;
                return;
            }
            imageConfig = rolloutResult.imageConfig;

            // Rewrites the response to point at the moved file, since the original capture
            // location no longer applies.
            UtilsRepository.updatedResultResponse(Uri.fromFile(imageConfig.getActualFile()), pickType, imageConfig.getActualFile().getAbsolutePath(), responseHelper, noData);
        }

        responseHelper.invokeResponse(callback);
        callback = null;
        this.options = null;
    }

    @Override
    public boolean onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        final Activity currentActivity = getCurrentActivity();
        boolean permissionGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            final boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            // Grant results are combined with AND, so one denial fails the whole request. Empty
            // arrays leave it true.
            permissionGranted &= granted;
            if (currentActivity != null) {
                // For each permission, a "never ask again" flag is stored: true only when it was
                // denied and no rationale should be shown. For example, a denied CAMERA with no
                // rationale stores "android.permission.CAMERA_NeverAskAgain" as true.
                boolean neverAskAgain = !granted && !ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permissions[i]);
                SharedPreferences sharedPref = currentActivity.getSharedPreferences(PERMISSION_PREFERENCE_NAME, Context.MODE_PRIVATE);
                sharedPref.edit().putBoolean(permissions[i] + NEVER_ASK_AGAIN_SUFFIX, neverAskAgain).apply();
            }
        }

        // Without a pending call, the flags are still saved, but nothing is answered or
        // relaunched.
        if (callback == null || options == null) return false;

        if (!permissionGranted) {
            responseHelper.invokeError(callback, reactContext.getString(R.string.permissions_are_not_granted_error_value));
            callback = null;
            return false;
        }

        // The relaunch runs the full launch method again, including the permission check, with the
        // stored options and callback.
        switch (requestCode) {
            case REQUEST_PERMISSIONS_FOR_CAMERA:
                launchCamera(options, callback);
                break;
            case REQUEST_PERMISSIONS_FOR_LIBRARY:
                launchImageLibrary(options, callback);
                break;
            default:
                break;
        }

        // Returns true even for an unrecognised request code, where nothing is relaunched.
        return true;
    }

    /**
     * True when no callback is pending, when a photo capture has no stored URI, or when the code
     * is none of the four launch codes.
     */
    private boolean checkResult(int requestCode) {
        return callback == null
                || cameraCaptureURI == null && requestCode == REQUEST_LAUNCH_IMAGE_CAPTURE
                || (requestCode != REQUEST_LAUNCH_IMAGE_CAPTURE
                && requestCode != REQUEST_LAUNCH_IMAGE_LIBRARY
                && requestCode != REQUEST_LAUNCH_VIDEO_LIBRARY
                && requestCode != REQUEST_LAUNCH_VIDEO_CAPTURE);
    }

    private void parseOptions(final ReadableMap options) {
        // noData defaults to false when the key is absent.
        this.noData = options.hasKey(CustomImageConstants.noData) && options.getBoolean(CustomImageConstants.noData);
        // The resized file from an earlier pick is cleared before the new options are applied.
        this.imageConfig = this.imageConfig.withResizedFile(null).updateFromOptions(options);

        pickVideo = options.hasKey(CustomImageConstants.mediaType)
                && options.getString(CustomImageConstants.mediaType).equals(CustomImageConstants.video);

        if (options.hasKey(CustomImageConstants.videoQuality) && options.getString(CustomImageConstants.videoQuality).equals(CustomImageConstants.low)) {
            videoQuality = 0;
        } else {
            videoQuality = 1;
        }

        // A missing key gives 0, and 0 disables the duration extra in launchCamera.
        videoDurationLimit = options.hasKey(CustomImageConstants.durationLimit) ? options.getInt(CustomImageConstants.durationLimit) : 0;
    }

    @Override
    public String getName() {
        // Name under which JavaScript reaches this module.
        return "CustomImagePicker";
    }
}
