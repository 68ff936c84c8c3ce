/*
 * Trust manager that accepts a server certificate chain only if a certificate in it matches, or
 * was signed by, a certificate shipped as the asset "ec.crt". checkServerTrusted walks the chain
 * from the leaf, checks each certificate's validity dates and tracks whether each certificate
 * signed the one before it. Once any signature link fails, later certificates can no longer make
 * the chain trusted. The asset certificate is reloaded from assets for every chain entry through
 * loadCertificate.
 */
package com.zentaria.iportal.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * //https自定义验证证书
 */
public class MyX509TrustManager implements X509TrustManager {
    /**
     * Needed only to open the pinned certificate from the app's assets.
     */
    private Context context;

    public MyX509TrustManager(Context context) {
        this.context = context;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType)
            throws CertificateException {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType)
            throws CertificateException {
        if (x509Certificates == null) {
            throw new IllegalArgumentException(
                    "check server X509Certificates is null");
        }
        if (x509Certificates.length < 0) {
            throw new IllegalArgumentException(
                    "check server X509Certificates is empty");
        }
        boolean trusted = false;
        boolean linked = true;
        // Index 0 is treated as the leaf; each later entry is expected to be the issuer of the
        // entry before it.
        for (int i = 0; i < x509Certificates.length; i++) {
            X509Certificate x509Certificate = x509Certificates[i];
            // Throws CertificateExpiredException or CertificateNotYetValidException outside the
            // try block, so an out-of-date certificate anywhere in the chain rejects it at once.
            x509Certificate.checkValidity();
            try {
                // linked starts true and is reset to false before each check, so it stays true
                // only while every link so far verified; after the first failure this branch is
                // skipped for all later entries.
                if (i > 0 && linked) {
                    linked = false;
                    x509Certificates[i - 1].verify(x509Certificate.getPublicKey());
                    linked = true;
                }
                X509Certificate pinnedCertificate = loadCertificate();
                PublicKey publicKey2 = pinnedCertificate.getPublicKey();
                PublicKey publicKey1 = x509Certificate.getPublicKey();
                Logger2.log("TrustCheck", "key1="+publicKey1);
                Logger2.log("TrustCheck", "key="+publicKey2);
                // An exact match with the pinned certificate is enough to trust, as long as the
                // chain up to this entry is linked.
                if (linked && x509Certificate.equals(pinnedCertificate)) {
                    trusted = true;
                }
                // Throws if this certificate was not signed by the pinned key, which jumps to the
                // catch blocks and skips marking it trusted.
                x509Certificate.verify(publicKey2);
                if (linked) {
                    trusted = true;
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any other exception here, including a failed signature check, is printed and
                // only ends the checks for this one entry; the loop goes on to the next
                // certificate.
                e.printStackTrace();
            }
        }
        // 证书链中至少要有一张与叶证书逐级签名相连的证书是本地证书或由本地证书签发
        if (x509Certificates.length > 0 && !trusted) {
            // Thrown when no certificate linked to the leaf in a non-empty chain matched or verified.
            throw new CertificateException("server certificate not trusted");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    /**
     * Parses the X.509 certificate in the asset "ec.crt", returning null if it cannot be read or
     * parsed; the stream is closed in every case.
     */
    private X509Certificate loadCertificate() {
        InputStream caInput = null;
        try {
            caInput = new BufferedInputStream(context.getAssets().open("ec.crt"));
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate ca = (X509Certificate) cf.generateCertificate(caInput);
            return ca;
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (caInput != null) {
                try {
                    caInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
