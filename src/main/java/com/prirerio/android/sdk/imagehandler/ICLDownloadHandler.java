/*
 * Starts downloading a stored file identified by its file name.
 */
package com.prirerio.android.sdk.imagehandler;

public interface ICLDownloadHandler {

    public void doDownload(String fileName);
}
