/*
 * Copies a gallery image, located through its real filesystem path, to a caller-named file at the
 * external storage root, keeps that copy in targetFile and returns a FileProvider Uri for it;
 * removeFile deletes the kept copy.
 */
package com.garnenex.GalleryService;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.garnenex.FileService.FileRepository;
import com.imagepicker.utils.RealPathUtil;

import java.io.File;
import java.io.IOException;

public class Gallery {
    /**
     * Holds the latest copy; removeFile dereferences it, so a copy must have been made first.
     */
    public File targetFile;

    public Uri copyFileFromGalleryByUri(Activity activity, Context context, Uri targetUri, String fileName) throws IOException {
        String realPath = RealPathUtil.getRealPathFromURI(context, targetUri);

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        targetFile = new File(path + "/" + fileName);

        FileRepository.copyFileFromFile(new File(realPath), targetFile);

        return FileProvider.getUriForFile(activity, context.getPackageName() + ".provider", targetFile);
    }

    public void removeFile() {
        if (targetFile.isFile() && targetFile.exists()) targetFile.delete();
    }

}
