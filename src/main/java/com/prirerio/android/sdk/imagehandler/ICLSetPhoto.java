/*
 * Listener for an image upload, receiving either the success response or an error response.
 */
package com.prirerio.android.sdk.imagehandler;

import com.prirerio.android.sdk.CLErrorResponse;

public interface ICLSetPhoto {

    public void onUploaded(CLUploadResponse uploadResponse);

    public void onUploadedExist(CLErrorResponse cLErrorResponse);
}
