/*
 * Listener for an image download, receiving the decoded photo, progress updates or a failure.
 */
package com.prirerio.android.sdk.imagehandler;

public interface ICLGetPhoto {

    public void onDownloaded(CLDownloadImageResponse response);

    public void onDownloading(Void... values);

    public void onDownloadFailed(CLDownloadImageResponse response);
}
