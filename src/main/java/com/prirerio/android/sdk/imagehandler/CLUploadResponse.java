/*
 * Result of a finished upload, extending CLResponse with two public strings set through setters.
 * The path has no getter, so readers take that field directly.
 */
package com.prirerio.android.sdk.imagehandler;

import com.prirerio.android.sdk.CLResponse;

/**
 * The uploaded file: its local path and the object name it got in the bucket.
 */
public class CLUploadResponse extends CLResponse {

    public String filePath;
    public String fileName;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
