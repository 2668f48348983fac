/*
 * Uploads a local image file to S3 through CLUploadTask and reports the outcome to uploadService.
 * An empty path is rejected locally with VALID_IMAGE_PATH_REQUIRED. Otherwise, once the base
 * request checks pass, a task is built from the application's S3 token and started with this
 * handler as its listener. Success arrives in onUploaded; the already-exists case and other
 * failures arrive through onUploadedExist.
 */
package com.prirerio.android.sdk.imagehandler;

import android.content.Context;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLUploadHandler extends CLBaseRequestHandler implements ICLSetPhoto, ICLUploadHandler {

    public ICLUploadService uploadService;
    public CLUploadResponse response;
    public CLUploadTask uploadTask;

    public CLUploadHandler(Context context, ICLUploadService uploadService) {
        super(context);
        this.uploadService = uploadService;
    }

    @Override
    public void doUpload(String filePath) {

        response = new CLUploadResponse();
        if (TextUtils.isEmpty(filePath)) {
            final CLErrorResponse cLErrorResponse = new CLErrorResponse();
            cLErrorResponse.setErrorCode(CLErrorStatus.VALID_IMAGE_PATH_REQUIRED.getCode());
            cLErrorResponse.setErrorMessage(context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.VALID_IMAGE_PATH_REQUIRED.getCode())));
            uploadService.onUploadError(cLErrorResponse);
        } else if (isRequestValid()) {
            uploadTask = new CLUploadTask(context, applicationState.getAWSS3Token());
            uploadTask.execute(filePath);
            // The listener is added right after execute. AsyncTask delivers onPostExecute on the
            // main thread, so when doUpload runs there, the listener is in place before the result
            // is reported.
            uploadTask.registerListener(this);
        }
    }

    @Override
    public void onHandleSessionNotValid() {
        uploadService.onUploadError(sessionNotValidResponse());
    }

    @Override
    public void onHandleNoNetwork() {
        uploadService.onUploadError(noNetworkResponse());
    }

    @Override
    public void onUploaded(CLUploadResponse uploadResponse) {
        uploadService.onUploadSuccess(uploadResponse);
    }

    @Override
    public void onUploadedExist(CLErrorResponse cLErrorResponse) {
        uploadService.onUploadError(cLErrorResponse);
    }

    public void onUploadedFailed(CLErrorResponse cLErrorResponse) {
        uploadService.onUploadError(cLErrorResponse);
    }
}
