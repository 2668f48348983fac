/*
 * Handles the handshake step of login: it sends a POST whose reply comes back as a plain string,
 * then decrypts an AES payload into the server's RSA public key and a decision on what happens
 * next. doPostEncrypted passes this object to the HTTP utility as the receiver, so the reply
 * arrives later in onJsonHttpResult. That method forwards the body only on HTTP 200 with content.
 * decryptKey runs afterwards on the payload; it reports the key, then either continues to login or
 * reports an expired application or a newer version.
 */
package com.prirerio.android.sdk.login;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.bean.JSONFactory;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.service.CLJsonHttpResult;
import com.prirerio.android.sdk.service.ICLJsonHttpReceiver;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;
import com.prirerio.android.sdk.util.CLLoggingHelper;
import com.prirerio.android.sdk.util.encryption.CLEncryptionUtil;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CLHandShakeModel extends CLBaseModel implements ICLJsonHttpReceiver<String> {
    /**
     * Every outcome of both the HTTP reply and decryptKey goes to this callback, which the
     * constructor sets.
     */
    public CLLoginServiceCallback clLoginServiceCallback;
    /**
     * Replaced with a failed response whenever the decrypted DTO carries an error; otherwise it
     * keeps its earlier value.
     */
    public CLLoginResponse clLoginResponse;

    public CLHandShakeModel(final CLLoginServiceCallback clLoginServiceCallback) {
        this.clLoginServiceCallback = clLoginServiceCallback;
    }

    @Override
    public void onJsonHttpResult(final CLJsonHttpResult<String> jsonHttpResult) {
        // The body is logged whenever it is present, whatever the status.
        if (jsonHttpResult.getContent() != null) {
            CLLoggingHelper.verbose("CLHandShakeModel", "Handshake result: " + jsonHttpResult.getContent());
        }

        // A 200 with a null body is routed like a non-200 status, so onHandshakeSuccess only
        // receives a non-null string.
        if (jsonHttpResult.getHttpStatusCode() == HttpURLConnection.HTTP_OK) {
            if (jsonHttpResult.getContent() != null) {
                clLoginServiceCallback.onHandshakeSuccess(jsonHttpResult.getContent());
            } else {
                clLoginServiceCallback.onHandshakeError();
            }
        } else {
            clLoginServiceCallback.onHandshakeError();
        }
    }

    public void doPostEncrypted(final ICLJsonHttpUtil clJsonHttpUtil, final String url, final String postBody) {
        clJsonHttpUtil.postAsStringAsync(url, postBody, this);
    }

    /**
     * IllegalBlockSizeException propagates to the caller, while the other crypto and encoding
     * exceptions caught below become onDecryptFailed.
     */
    public void decryptKey(String key, String encryptedPayload) throws IllegalBlockSizeException {
        try {
            JSONServiceDTO jsonServiceDTO = JSONFactory.fromJSON(CLEncryptionUtil.doAESDecrypt2(key, encryptedPayload), JSONServiceDTO.class);

            // When the DTO has no key XML, no callback fires at all.
            if (jsonServiceDTO.getPkXML() != null)
                try {
                    RSAPublicKey rsaPublicKey = CLEncryptionUtil.loadXMLToRSAPublic(jsonServiceDTO.getPkXML());
                    // The key is delivered before the error check, so the callback receives it
                    // even when the reply carries an error.
                    clLoginServiceCallback.onGetPublicKey(jsonServiceDTO, rsaPublicKey);
                    if (jsonServiceDTO.getError() != null) {
                        clLoginResponse = new CLLoginResponse();
                        clLoginResponse.setSuccess(isFalse());
                        clLoginResponse.setHttpStatusCode(okHttpStatus());
                        // An error code that matches neither APPLICATION_EXPIRED nor
                        // APPLICATION_NEW_VERSION builds the response but calls no callback.
                        if (jsonServiceDTO.getError().getCode() == CLErrorStatus.APPLICATION_EXPIRED.getCode()) {
                            clLoginServiceCallback.onApplicationExpired(jsonServiceDTO, clLoginResponse);
                        } else if (jsonServiceDTO.getError().getCode() == CLErrorStatus.APPLICATION_NEW_VERSION.getCode()) {
                            clLoginServiceCallback.onNewVersionAvailable(jsonServiceDTO, clLoginResponse);
                        }
                    } else {
                        clLoginServiceCallback.doLogin();
                    }

                } catch (InvalidKeySpecException e) {
                    // A bad key spec in the XML is caught separately but ends in the same
                    // onDecryptFailed as the outer crypto failures.
                    e.printStackTrace();
                    clLoginServiceCallback.onDecryptFailed();
                }
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | BadPaddingException | InvalidKeyException | UnsupportedEncodingException e) {
            e.printStackTrace();
            clLoginServiceCallback.onDecryptFailed();
        }
    }
}
