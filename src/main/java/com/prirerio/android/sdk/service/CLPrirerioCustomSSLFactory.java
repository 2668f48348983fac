/*
 * Builds TLS sockets whose server certificates are judged by CLPublicKeyManager and whose host
 * names must exactly match a fixed list. The constructor creates a TLS context around that trust
 * manager and keeps its socket factory, and every createSocket overload delegates to it. The
 * layering overload limits the socket to TLSv1.2 and one cipher suite, sets SNI, completes the
 * handshake and rejects hosts outside VERIFIED_HOSTS. The other overloads only limit the protocol
 * to TLSv1.2.
 */
package com.prirerio.android.sdk.service;

import android.net.SSLCertificateSocketFactory;
import android.os.Build;

import com.prirerio.android.sdk.util.CLLoggingHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class CLPrirerioCustomSSLFactory extends SSLSocketFactory {
	
	/**
	 * One instance is shared by all factories; its verify method reads only VERIFIED_HOSTS.
	 */
	public static final HostnameVerifier hostnameVerifier = new PrirerioHostnameVerifier();
	/**
	 * Matching is exact and case-sensitive, so "api.safe.gateway.example" is rejected because no
	 * suffix or wildcard matching is done.
	 */
	public static final String[] VERIFIED_HOSTS = { "safe.gateway.example", "secure.gateway.example", "staging.gateway.example" };
    public static final String[] COMPAT_CIPHER_SUITES = {"TLS_RSA_WITH_AES_128_CBC_SHA"};
    
    /**
     * Set once by the constructor; cipher suite queries and all socket creation go through it.
     */
    public SSLSocketFactory internalSSLSocketFactory;
    
    public CLPrirerioCustomSSLFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        TrustManager[] trustManagers = new TrustManager[] { new CLPublicKeyManager() };
        // Null key managers and a null random source leave those at their defaults, so only the
        // trust decision is customised.
        context.init(null, trustManagers, null);
        internalSSLSocketFactory = context.getSocketFactory();
    }

	@Override
	public String[] getDefaultCipherSuites() {
		return internalSSLSocketFactory.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return internalSSLSocketFactory.getSupportedCipherSuites();
	}
	
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        //
        // Use SNI extension if possible so server can determine proper SSL certificates
        //
        
        SSLCertificateSocketFactory certFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
        
        // Wraps an already connected socket; autoClose decides whether closing the SSL socket also
        // closes the underlying one.
        SSLSocket sslSocket = (SSLSocket) internalSSLSocketFactory.createSocket(socket, host, port, autoClose);
        
        for (String protocol : sslSocket.getSupportedProtocols()){
        	CLLoggingHelper.verbose("CustomSSLSocketFactory", "Supported Protocols: "+protocol);
        }
        
        // Protocol and cipher limits must be set before getSession starts the handshake; a server
        // that offers neither TLSv1.2 nor this suite cannot complete it.
        sslSocket.setEnabledProtocols(new String[] { "TLSv1.2" });
        sslSocket.setEnabledCipherSuites(COMPAT_CIPHER_SUITES);
        
		// JELLY_BEAN_MR1 is Android 4.2 (API 17), where SSLCertificateSocketFactory.setHostname is
		// public.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			CLLoggingHelper.verbose("CustomSSLSocketFactory", "Setting SNI hostname");
			certFactory.setHostname(sslSocket, host);
		} else {
			// No documented SNI support on Android <4.2, trying with reflection
			CLLoggingHelper.verbose("CustomSSLSocketFactory", "No documented SNI support on Android <4.2, trying with reflection");
			try {			
				// getMethod finds only public methods; any failure here is logged and the
				// connection continues without SNI.
				java.lang.reflect.Method setHostnameMethod = sslSocket.getClass().getMethod("setHostname", String.class);
				setHostnameMethod.invoke(sslSocket, host);
			} catch (Exception e) {
				CLLoggingHelper.verbose("CustomSSLSocketFactory", "SNI not useable" + e);
			}
		}
		
		// verify hostname and certificate
		SSLSession session = sslSocket.getSession();

        // The check compares only the host string passed in against VERIFIED_HOSTS, and a mismatch
        // throws before the socket reaches the caller.
        if (!hostnameVerifier.verify(host, session)) {
            throw new SSLPeerUnverifiedException("Cannot verify hostname: " + host);
        }
        
        CLLoggingHelper.verbose("CustomSSLSocketFactory", "Established "
                + session.getProtocol() + " connection with "
                + session.getPeerHost() + " using " + session.getCipherSuite());
        
        return sslSocket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        Socket socket = internalSSLSocketFactory.createSocket(host, port);
        // Unlike the layering overload, these overloads set no cipher limit, SNI or host check;
        // only the protocol is narrowed.
        enableTLSOnSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort)
            throws IOException, UnknownHostException {
        Socket socket = internalSSLSocketFactory.createSocket(host, port, clientHost, clientPort);
        enableTLSOnSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = internalSSLSocketFactory.createSocket(host, port);
        enableTLSOnSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress clientAddress, int clientPort)
            throws IOException {
        Socket socket = internalSSLSocketFactory.createSocket(address, port, clientAddress, clientPort);
        enableTLSOnSocket(socket);
        return socket;
    }
    
    public final Socket enableTLSOnSocket(Socket socket) {
        // Null or non-SSL sockets are returned unchanged.
        if((socket != null) && (socket instanceof SSLSocket)) {
            ((SSLSocket)socket).setEnabledProtocols(new String[] {"TLSv1.2"});
        }
        return socket;
    }
	
    static class PrirerioHostnameVerifier implements HostnameVerifier {
    	
        public PrirerioHostnameVerifier() {
        }
    	
        @Override
        public boolean verify(String hostname, SSLSession session) {
            //
            // Verify that the host name is an exact match.
            for (String verifiedHost : VERIFIED_HOSTS) {
                // A null hostname throws NullPointerException here instead of returning false.
                if (hostname.equals(verifiedHost)) {
                    return true;
                }
            }
            
            return false;
        }
    }
}
