/*
 * A failed outcome holding two code and message pairs: the SDK's own errorCode and errorMessage,
 * and a separate host pair. The empty constructor leaves both codes at 0 and both messages null.
 * The two-argument constructor sets only the SDK pair, so the host fields stay 0 and null. The
 * inherited success flag stays false.
 */
package com.prirerio.android.sdk;

public class CLErrorResponse extends CLResponse {
    public int errorCode;
    public String errorMessage;
    public int hostErrorCode;
    public String hostErrorMessage;

    public CLErrorResponse() {
    }

    public CLErrorResponse(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getHostErrorCode() {
        return hostErrorCode;
    }

    public void setHostErrorCode(int hostErrorCode) {
        this.hostErrorCode = hostErrorCode;
    }

    public String getHostErrorMessage() {
        return hostErrorMessage;
    }

    public void setHostErrorMessage(String hostErrorMessage) {
        this.hostErrorMessage = hostErrorMessage;
    }
}
