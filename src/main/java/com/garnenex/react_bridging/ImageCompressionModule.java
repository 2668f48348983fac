/*
 * Compresses an image for JavaScript to fit a byte budget. compressImage recompresses the source
 * at falling quality until the output is no larger than maxSize. On success it returns the path,
 * file URI, name, size and Base64 content. Each request ends in exactly one call of either the
 * success or the error callback.
 */
package com.garnenex.react_bridging;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.solmevia.db.R;
import com.garnenex.react_bridging.CustomImage.CustomImageConstants;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImageCompressionModule extends ReactContextBaseJavaModule {
    public Context context;
    public ImageCompressionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Override
    public String getName() {
        return "ImageCompression";
    }

    @ReactMethod
    public void compressImage(String sourceFilePath, int maxWidth, int maxHeight, int maxSize,
                              String destFilePath, final Callback successCallback, final Callback errorCallback) {
        // An empty or non-existent source fails before any compressor is made.
        if (TextUtils.isEmpty(sourceFilePath) || !new File(sourceFilePath).exists()) {
            errorCallback.invoke("Image source path cannot be empty and must be exists!");
            return;
        }

        File sourceFile = new File(sourceFilePath);
        Compressor compressor = new Compressor(this.context);
        File destinationFile;

        // Both limits must be positive to be applied. If either is zero or negative, neither is
        // set.
        if(maxWidth > 0 && maxHeight > 0){
            compressor.setMaxWidth(maxWidth);
            compressor.setMaxHeight(maxHeight);
        }
        String fileName;
        // Without a destination path, a random UUID name with a .jpg extension is used under the
        // cache "images" directory.
        if (TextUtils.isEmpty(destFilePath)) {
            fileName = UUID.randomUUID().toString() + ".jpg";
            destinationFile = new File(context.getCacheDir().getPath() + File.separator + "images", fileName);
        } else {
            destinationFile = new File(destFilePath);

            // Writing over the source is refused, because the loop recompresses from that same
            // source on each pass.
            if(destinationFile.equals(sourceFile)) {
                errorCallback.invoke("Output file path cannot be the same with input file path!");
                return;
            }

            // The compressor writes into the destination's parent directory under the
            // destination's file name.
            compressor.setDestinationDirectoryPath(destinationFile.getParent());
            fileName = destinationFile.getName();
        }

        // Each pass recompresses the original source at the current quality, starting from the
        // default. After a pass whose file is still too large, the quality is lowered by the
        // decrement before the next try. For example, with start Q and decrement D, the tries run
        // at Q, Q−D, Q−2D and so on.
        int quality = CustomImageConstants.DEFAULT_COMPRESSION_QUALITY;
        do {
            try {
                compressor.setQuality(quality);
                destinationFile = compressor.compressToFile(sourceFile, fileName);

                // The comparison is in bytes, and a file of exactly maxSize is accepted.
                if(destinationFile.length() <= maxSize) {
                    successCallback.invoke(createSuccessfulResponse(destinationFile));
                    break;
                }

                quality = quality - CustomImageConstants.COMPRESSION_QUALITY_DECREMENT;

                // A quality below the minimum is never tried. The resource message is raised
                // instead, and the catch block below sends it.
                if(quality < CustomImageConstants.MINIMUM_COMPRESSION_QUALITY) {
                    throw new Exception(this.context.getResources().getString(R.string.image_compression_module_image_too_large));
                }
            } catch(Exception e) {
                // Compressor failures and the too-large error both end the loop with a single
                // error callback.
                errorCallback.invoke(e.getMessage());
                break;
            }
        } while(true);
    }

    private File copyFile(File sourceFile, File destinationFile) throws Exception {
        File parentOutputFile = destinationFile.getParentFile();
        if (parentOutputFile == null || (!parentOutputFile.exists() && !parentOutputFile.mkdir())) {
            throw new IOException("Unable to create parent directory of output path");
        }

        try (FileInputStream is = new FileInputStream(sourceFile);
             FileOutputStream os = new FileOutputStream(destinationFile)) {
            byte[] buffer = new byte[1024];

            int length;

            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        }

        return destinationFile;
    }

    private WritableMap createSuccessfulResponse(File destinationFile) {
        WritableMap map = Arguments.createMap();

        map.putString("path", destinationFile.getAbsolutePath());
        map.putString("uri", Uri.fromFile(destinationFile).toString());
        map.putString("name", destinationFile.getName());
        // The byte length is sent as a double, since WritableMap has no long setter.
        map.putDouble("size", destinationFile.length());
        // The whole file is loaded into memory for this field.
        map.putString("data", getBase64StringFromFile(destinationFile.getAbsolutePath()));

        return map;
    }

    private String getBase64StringFromFile(String absoluteFilePath) {
        FileInputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(new File(absoluteFilePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        byte[] buffer = new byte[8192];
        int bytesRead;

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        try {
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] bytes = output.toByteArray();
        // NO_WRAP keeps the Base64 text on one line without newline characters.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
