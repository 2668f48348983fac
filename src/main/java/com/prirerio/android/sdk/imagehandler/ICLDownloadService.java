/*
 * Receives a download's outcome: the image response on success, or a CLErrorResponse on failure.
 */
package com.prirerio.android.sdk.imagehandler;

import com.prirerio.android.sdk.CLErrorResponse;

public interface ICLDownloadService {

    public void onDownloadImageSuccess(CLDownloadImageResponse response);

    public void onDownloadImageError(CLErrorResponse cLErrorResponse);
}
