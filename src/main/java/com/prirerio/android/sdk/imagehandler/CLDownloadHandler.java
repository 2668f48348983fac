/*
 * Downloads an image from the S3 bucket URL held in the application state and reports it to
 * downloadService. doDownload starts a CLDownloadTask with this handler as its only listener. The
 * task calls back onDownloaded with the bitmap or onDownloadFailed, which becomes a
 * DOWNLOAD_IMAGE_FAILED error. Session and network failures from the base checks also become
 * errors.
 */
package com.prirerio.android.sdk.imagehandler;

import android.content.Context;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.util.CLLoggingHelper;

public class CLDownloadHandler extends CLBaseRequestHandler implements ICLDownloadHandler,
        ICLGetPhoto {

    public ICLDownloadService downloadService;
    public CLDownloadImageResponse response;

    public CLDownloadHandler(Context context, ICLDownloadService downloadService) {
        super(context);
        this.downloadService = downloadService;
    }

    @Override
    public void doDownload(String fileName) {

        response = new CLDownloadImageResponse();

        if (isRequestValid()) {
            // The listener is registered before execute, so it is in place when the task's
            // onPostExecute runs.
            final CLDownloadTask downloadTask = new CLDownloadTask();
            downloadTask.registerListener(this);
            // For a bucket URL U and fileName a.jpg, the task fetches U/a.jpg; fileName is
            // appended as given, without encoding.
            String imageUrl = applicationState.getAWSS3Token().getS3BucketUrl() + "/" + fileName;
            downloadTask.execute(imageUrl);
        }

    }

    @Override
    public void onDownloaded(CLDownloadImageResponse response) {
        downloadService.onDownloadImageSuccess(response);
    }

    @Override
    public void onDownloading(Void... values) {
        // Progress updates carry no value, so only their count is logged
        CLLoggingHelper.verbose(CLDownloadHandler.class.getSimpleName(), " Value: " + values.length * 2.0 + "%");
    }

    @Override
    public void onDownloadFailed(CLDownloadImageResponse response) {
        // The task's own response and its "Download failed." message are not passed on; the caller
        // gets the fixed DOWNLOAD_IMAGE_FAILED code and text.
        final CLErrorResponse cLErrorResponse = new CLErrorResponse();
        cLErrorResponse.setErrorCode(CLErrorStatus.DOWNLOAD_IMAGE_FAILED.getCode());
        cLErrorResponse.setErrorMessage(context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.DOWNLOAD_IMAGE_FAILED.getCode())));
        downloadService.onDownloadImageError(cLErrorResponse);
    }

    @Override
    public void onHandleSessionNotValid() {
        downloadService.onDownloadImageError(sessionNotValidResponse());
    }

    @Override
    public void onHandleNoNetwork() {
        downloadService.onDownloadImageError(noNetworkResponse());
    }
}
