/*
 * Builds a TLS SSLSocketFactory whose server certificate checks go to a MyX509TrustManager made
 * from the application context. It supplies no client key managers and a fresh SecureRandom.
 */
package com.zentaria.iportal.utils;

import com.zentaria.iportal.app.App;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SslSocketFactoryUtils {

    /**
     * 创建SSLSocketFactory
     */
    public static SSLSocketFactory createSslSocketFactory() {
        // Stays null if the TLS context can't be created or initialised, so callers receive null
        // after the stack trace is printed.
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new MyX509TrustManager(App.getAppContext())}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }
}
