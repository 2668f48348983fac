/*
 * Describes a failed service call as a fixed code and message plus optional host response details
 * and response container text. The two-argument constructor leaves both host fields as empty
 * strings and responseContainer null. The longer constructors overwrite those defaults with
 * whatever is passed, null included.
 */
package com.prirerio.android.sdk.bean;

public class JSONServiceError  {

    /**
     * code and message are final, so only a constructor sets them. The other three fields stay
     * writable through public access, and responseContainer also through its setter.
     */
    public final int code;
    public final String message;
    public String hostResponseCode = "";
    public String hostErrorMessage = "";

    public String responseContainer;





  public JSONServiceError(int code, String message){

            this.code = code;
            this.message = message;
  }
    public JSONServiceError(int code, String message, String hostResponseCode, String hostErrorMessage){
            this.code = code;
            this.message = message;
            this.hostResponseCode = hostResponseCode;
            this.hostErrorMessage = hostErrorMessage;
    }

    public JSONServiceError(int code, String message, String hostResponseCode,
                            String hostErrorMessage, String responseContainer){
        this.code = code;
        this.message = message;
        this.hostResponseCode = hostResponseCode;
        this.hostErrorMessage = hostErrorMessage;
        this.responseContainer = responseContainer;
    }
    public final int getCode(){return code;}
    public final String getMessage(){return message;}
    public String getHostResponseCode(){ return hostResponseCode;}
    public String getHostErrorMessage(){ return hostErrorMessage;}
    public String getResponseContainer() {
        return responseContainer;
    }

    public void setResponseContainer(String responseContainer) {
        this.responseContainer = responseContainer;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside quotes, e.g. responseContainer='null'.
        return "JSONServiceError{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", hostResponseCode='" + hostResponseCode + '\'' +
                ", hostErrorMessage='" + hostErrorMessage + '\'' +
                ", responseContainer='" + responseContainer + '\'' +
                '}';
    }
}
