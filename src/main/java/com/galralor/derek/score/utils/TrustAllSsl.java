/*
 * Sets process-wide defaults for HttpsURLConnection: a fresh TLS socket factory, and a hostname
 * verifier that hands every check to the verifier that was the default when this class loaded.
 */
package com.galralor.derek.score.utils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public abstract class TrustAllSsl {

    private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * 使用平台默认的证书及主机名校验，作为 HttpsURLConnection 的默认配置
     */
    public static void trustAllCertificates() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key and trust managers make the context fall back to the platform's installed
        // defaults.
        sslContext.init(null, null, new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        // The lambda calls the verifier captured at class load, so installing it as the default
        // does not make it call itself.
        HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> allowAllHostnames(hostname, session));
    }

    public static boolean allowAllHostnames(String hostname, SSLSession session) {
        return DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
    }

}
