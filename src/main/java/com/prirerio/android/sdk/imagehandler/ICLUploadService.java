package com.prirerio.android.sdk.imagehandler;

import com.prirerio.android.sdk.CLErrorResponse;

/**
 * Receives an upload's outcome: a CLUploadResponse with path and name, or an error.
 */
public interface ICLUploadService {

    public void onUploadSuccess(CLUploadResponse response);

    public void onUploadError(CLErrorResponse cLErrorResponse);
}
