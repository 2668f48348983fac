/*
 * Checks certificate chains by handing every call to the platform's default X509 trust manager, so
 * outcomes match the system trust store.
 */
package com.prirerio.android.sdk.service;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the gateway's certificate chain as the platform's trust store does.
 */
public class CLPublicKeyManager implements X509TrustManager {
    /**
     * The system trust manager found at construction; all three methods forward to it.
     */
    private final X509TrustManager platform;

    public CLPublicKeyManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            factory.init((KeyStore) null);
            // The default factory's first manager is taken to be the X509 one.
            platform = (X509TrustManager) factory.getTrustManagers()[0];
        } catch (Exception e) {
            // Any setup failure surfaces at construction as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
