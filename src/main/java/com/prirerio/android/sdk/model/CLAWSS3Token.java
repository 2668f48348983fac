/*
 * Plain holder of public string fields, all null until set. Only the user ID has a setter, so the
 * other values are filled by writing the public fields directly.
 */
package com.prirerio.android.sdk.model;

/**
 * Temporary object-store credentials and bucket that the gateway hands out at login.
 */
public class CLAWSS3Token {
    public String userId;
    public String accessKey;
    public String secretKey;
    public String sessionToken;
    public String merchantRefNo;
    public String s3BucketName;
    /**
     * The bucket URL is stored apart from the bucket name, and neither is derived from the other
     * here.
     */
    public String s3BucketUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getMerchantRefNo() {
        return merchantRefNo;
    }

    public String getS3BucketName() {
        return s3BucketName;
    }

    public String getS3BucketUrl() {
        return s3BucketUrl;
    }
}
