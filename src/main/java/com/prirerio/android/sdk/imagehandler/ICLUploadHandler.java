/*
 * Starts uploading the file found at the given local path.
 */
package com.prirerio.android.sdk.imagehandler;

public interface ICLUploadHandler {

    public void doUpload(String filePath);
}
