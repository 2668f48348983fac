/*
 * Static helpers that move file bytes: copying one file into another, reading a whole file into a
 * single-line Base64 string, copying what a content Uri points to into the app's external cache,
 * and building a FileProvider Uri for a name under DCIM/Camera. The methods keep no shared state
 * and can be called in any order.
 */
package com.garnenex.FileService;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileRepository {

    public static void copyFileFromFile(File src, File dst) throws IOException {
        // Anything that is not an existing regular file, such as a directory or a missing path, is
        // rejected with an IOException that carries no message.
        if (!src.isFile()){
            throw new IOException();
        } else {
            // The boolean result is ignored, and an existing dst is still overwritten because
            // FileOutputStream truncates it on open.
            dst.createNewFile();

            try (FileInputStream inputStream = new FileInputStream(src);
                 FileOutputStream outputStream = new FileOutputStream(dst)) {
                byte[] buffer = new byte[5*1024]; // 5 KB buffer

                int length;

                // Only the bytes actually read are written, so a 12,000-byte file goes out as
                // 5,120, 5,120 and 1,760 bytes.
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }

                outputStream.flush();
            }
        }
    }

    /**
     * Returns null when the file can't be opened or read; otherwise the whole content is buffered
     * in memory and encoded with NO_WRAP, so the result has no line breaks.
     */
    public static String getBase64StringFromFile(String absoluteFilePath) {
        InputStream inputStream;

        try {
            inputStream = new FileInputStream(new File(absoluteFilePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        byte[] bytes;
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int bytesRead;

        try (inputStream) {
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        bytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.NO_WRAP);

    }

    public static File createFileFromURI(Uri uri, Context context) throws Exception {
        // The cache name is only "file-" plus the Uri's last path segment, so two Uris that end in
        // the same segment write to the same file.
        File file = new File(context.getExternalCacheDir(), "file-" + uri.getLastPathSegment());

        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        FileOutputStream outputStream = new FileOutputStream(file);

        // A null stream from the resolver still returns the empty file that the FileOutputStream
        // above created.
        if (inputStream != null) {
            try {
                int read;
                byte[] buffers = new byte[4096];

                while ((read = inputStream.read(buffers)) != -1) outputStream.write(buffers, 0, read);

                outputStream.flush();
            } finally {
                outputStream.close();
                inputStream.close();
            }
        } else {
            outputStream.close();
        }

        return file;
    }

    /**
     * No file is created here; the Uri only names a path in DCIM/Camera, and the authority,
     * package name plus ".provider", must match a declared FileProvider.
     */
    public static Uri generateUri(Activity activity, Context context, String fileName) {
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM + "/Camera/";
        File file = new File(path, fileName);
        return FileProvider.getUriForFile(activity, context.getPackageName() + ".provider", file);
    }

}
