/*
 * Uploads one local file to the S3 bucket named by a CLAWSS3Token on a background thread and
 * reports the result to registered ICLSetPhoto listeners. doInBackground builds an S3 client from
 * the token's session credentials and picks an object name with generateImageFileName, drawing
 * again while isExistedFile finds the name taken. It then puts the file with a public-read ACL.
 * The outcome travels as a string in errorCode: "Success", "Exist" or an exception message, and
 * onPostExecute maps it to onUploaded or onUploadedExist.
 */
package com.prirerio.android.sdk.imagehandler;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.model.CLAWSS3Token;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.util.CLLoggingHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class CLUploadTask extends AsyncTask<String, Void, String> {

    /**
     * Status string shared by doInBackground and onPostExecute.
     */
    public String errorCode;
    public String filePath;
    public String targetFileName;
    public String merchantRefCode;
    public int retryCount;
    public Context context;
    public CLAWSS3Token awss3Token;
    public String username;
    public ICLSetPhoto setPhoto = null;
    /**
     * Zero turns off the S3 client's own automatic retries; both timeouts are 30 * 1000 = 30,000
     * ms.
     */
    public int MAX_ERROR_RETRY = 0;
    public int CONNECTION_TIMEOUT_IN_MS = 30 * 1000;
    public int SOCKET_TIMEOUT_IN_MS = 30 * 1000;
    public List<ICLSetPhoto> listeners = new ArrayList<>();

    public CLUploadTask(Context context, CLAWSS3Token awss3token) {
        this.context = context;
        this.awss3Token = awss3token;
    }

    public void registerListener(ICLSetPhoto listener) {
        this.listeners.add(listener);
    }

    @Override
    public String doInBackground(String... params) {

        this.retryCount = 0;
        this.filePath = params[0];

        try {
            final ClientConfiguration clientConfig = new ClientConfiguration();

            clientConfig.withMaxErrorRetry(this.MAX_ERROR_RETRY);
            clientConfig.withConnectionTimeout(this.CONNECTION_TIMEOUT_IN_MS);
            clientConfig.withSocketTimeout(this.SOCKET_TIMEOUT_IN_MS);

            final BasicSessionCredentials basicSessionCredentials = new BasicSessionCredentials(
                    awss3Token.getAccessKey(),
                    awss3Token.getSecretKey(),
                    awss3Token.getSessionToken());

            final AmazonS3Client s3Client = new AmazonS3Client(basicSessionCredentials, clientConfig);
            // A prirerio.s3.endpoint system property, when set, replaces the client's default
            // endpoint.
            if (System.getProperty("prirerio.s3.endpoint") != null) {
                s3Client.setEndpoint(System.getProperty("prirerio.s3.endpoint"));
            }

            targetFileName = generateImageFileName(awss3Token.getMerchantRefNo(), awss3Token.getUserId()) + ".jpg";

            CLLoggingHelper.verbose("targetFileName", targetFileName);
            while (isExistedFile(s3Client, awss3Token.getS3BucketName(), targetFileName)) {
                // retryCount runs from 0 to 10 while new names are drawn, so at most 11 fresh
                // names are tried. If the next name is also taken, the loop breaks with errorCode
                // still "Exist".
                if (retryCount <= 10) {
                    targetFileName = generateImageFileName(awss3Token.getMerchantRefNo(), awss3Token.getUserId()) + ".jpg";
                    retryCount++;
                    errorCode = "Exist";
                } else
                    break;
            }

            // The name is checked once more before the put. Only if it is free does errorCode
            // become "Success", which also overwrites an earlier "Exist".
            if (!isExistedFile(s3Client, awss3Token.getS3BucketName(), targetFileName)) {

                errorCode = "Success";

                CLLoggingHelper.verbose("errorCode", errorCode);

                final PutObjectRequest putObjectRequest =
                        new PutObjectRequest(awss3Token.getS3BucketName(), targetFileName, new File(filePath))
                                .withCannedAcl(CannedAccessControlList.PublicRead);

                s3Client.putObject(putObjectRequest);
            }
        } catch (AmazonClientException ase) {
            // A failed put, or an AmazonS3Exception from isExistedFile with a status other than
            // 404 or 403, ends here and replaces errorCode with its message.
            errorCode = ase.getMessage();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            errorCode = e.getMessage();
            e.printStackTrace();
        }
        return errorCode;
    }

    /**
     * Builds an object key of the form yyyyMMdd-merchantRefCode-HHmmssSSS-hash-uuid, where hash is
     * the SHA-256 of the username followed by a random number. The date and time come from two
     * separate new Date() calls formatted in the fixed GMT+07:00 zone, so the device's own zone
     * does not change the key.
     */
    public static String generateImageFileName(String merchantRefCode, String username)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final String TIME_ZONE = "GMT+07:00";
        final String datePattern = "yyyyMMdd";
        final SimpleDateFormat dateSdf = new SimpleDateFormat(datePattern);
        dateSdf.setTimeZone(TimeZone.getTimeZone(TIME_ZONE));
        String date = dateSdf.format(new Date());

        final String datePatternWithmiliseconds = "HHmmssSSS";
        final SimpleDateFormat dateSdfWithMiliseconds = new SimpleDateFormat(datePatternWithmiliseconds);
        dateSdfWithMiliseconds.setTimeZone(TimeZone.getTimeZone(TIME_ZONE));
        String time = dateSdfWithMiliseconds.format(new Date());

        // Math.random() * 100 is a double in [0, 100), so for a username u the hashed key looks
        // like u42.173...
        String key = username + Math.random() * 100;
        byte[] sha256 = null;
        final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(key.getBytes());
        sha256 = messageDigest.digest();
        // The 32 digest bytes encode to 43 URL-safe characters without padding. The encoder also
        // ends its output with a newline because NO_WRAP is not set, and trim() removes it below.
        final String base64encoded = Base64.encodeToString(sha256, Base64.URL_SAFE | Base64.NO_PADDING);
        final StringBuilder sb = new StringBuilder();
        sb.append(date);
        sb.append("-");
        sb.append(merchantRefCode);
        sb.append("-");
        sb.append(time);
        sb.append("-");
        sb.append(base64encoded.trim());
        sb.append("-");
        sb.append(UUID.randomUUID().toString());
        return sb.toString();
    }

    /**
     * Fetches the object and aborts its content stream at once, so existence is tested without
     * reading the body. A 404 or 403 both count as absent; any other S3 error is rethrown.
     */
    public static boolean isExistedFile(AmazonS3 s3Client, String bucketName, String fileName) throws AmazonClientException {
        try {
            s3Client.getObject(bucketName, fileName).getObjectContent().abort();
            return true;
        } catch (AmazonS3Exception e) {
            if (e.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND || e.getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN)
                return false;
            else
                throw e;
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(String result) {
        CLUploadResponse response = new CLUploadResponse();
        for (ICLSetPhoto listener : listeners) {
            // The result is matched by substring: "Success" first, then "Exist"; anything else
            // counts as a failure.
            if (result.contains("Success")) {
                uploadResult(result, response);
                response.setSuccess(true);
                listener.onUploaded(response);
            } else if (result.contains("Exist")) {
                final CLErrorResponse cLErrorResponse = new CLErrorResponse();
                cLErrorResponse.setErrorCode(CLErrorStatus.IMAGE_ALREADY_EXIST.getCode());
                cLErrorResponse.setErrorMessage(context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.IMAGE_ALREADY_EXIST.getCode())));
                listener.onUploadedExist(cLErrorResponse);
            } else {
                final CLErrorResponse cLErrorResponse = new CLErrorResponse();
                cLErrorResponse.setErrorCode(CLErrorStatus.UPLOAD_IMAGE_FAILED.getCode());
                cLErrorResponse.setErrorMessage(context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.UPLOAD_IMAGE_FAILED.getCode())));
                listener.onUploadedExist(cLErrorResponse);
            }
        }
    }

    /**
     * With result "Success" the message becomes "Upload image Success"; the file path and chosen
     * object name are copied from this task.
     */
    public final void uploadResult(String result, CLUploadResponse response) {
        response.setFilePath(this.filePath);
        response.setFileName(this.targetFileName);
        response.setMessage(String.format("Upload image %s", result));
    }

    @Override
    public void onProgressUpdate(Void... values) {

    }
}
