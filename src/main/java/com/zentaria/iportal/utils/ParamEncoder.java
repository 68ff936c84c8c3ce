package com.zentaria.iportal.utils;

import android.util.Base64;

import com.zentaria.iportal.jni.JniManager;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes request parameters and decodes replies: AES/CBC/PKCS5 over UTF-8 (the key's first 16
 * bytes are also the IV), carried as Base64 text without line breaks. The keys are the app's own,
 * which only the native library of jni.JniManager hands out: type 0 and the "simple"/"default"
 * forms use getAesKey, other types getDynamicAesKey(type), the alternate form getiRecruitAesKey;
 * a KeyUrl's key is such a type number. The *WithKey(String, String) methods take a key text.
 * <p>
 * When the native key cannot be had (the library is not loaded), the parameter methods encode,
 * encrypt, encodeParam and the int-key forms give the value back as it is (null as ""), the same
 * rule AppUtil applies to failed encoding; the raw methods (encryptWithType, decrypt*, ...)
 * throw, and AppUtil's wrappers then keep the value unchanged.
 */
public class ParamEncoder {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    // ---------------------------------------------------------------- parameters

    public static String encode(String str) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException,
            BadPaddingException {
        String value = str == null ? "" : str;
        String key = nativeKeyOrNull(0);
        return key == null ? value : encrypt(value, key);
    }

    public static String encrypt(String str) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException,
            BadPaddingException {
        return encode(str);
    }

    /**
     * Never throws: the value unchanged when it cannot be encoded.
     */
    public static String encodeParam(String str) {
        return encode(str, 0);
    }

    /**
     * With the encryption type a KeyUrl gives (KeyUrl.getKey()). Never throws: the value unchanged
     * when it cannot be encoded.
     */
    public static String encode(String str, int type) {
        String value = str == null ? "" : str;
        String key = nativeKeyOrNull(type);
        if (key == null) {
            return value;
        }
        try {
            return encrypt(value, key);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    public static String encodeWithKey(String str, int type) {
        return encode(str, type);
    }

    public static String encryptWithKey(String str, int type) {
        return encode(str, type);
    }

    // ---------------------------------------------------------------- raw

    public static String encryptWithType(String str, int type) throws GeneralSecurityException, UnsupportedEncodingException {
        return encrypt(str, nativeKey(type));
    }

    public static String decryptWithType(String str, int type) throws GeneralSecurityException, UnsupportedEncodingException {
        return decrypt(str, nativeKey(type));
    }

    public static String encryptWithKey(String str, String key) throws GeneralSecurityException, UnsupportedEncodingException {
        return encrypt(str, key);
    }

    public static String decryptWithKey(String str, String key) throws GeneralSecurityException, UnsupportedEncodingException {
        return decrypt(str, key);
    }

    public static String encryptSimple(String str) throws GeneralSecurityException, UnsupportedEncodingException {
        return encryptWithType(str, 0);
    }

    public static String decryptSimple(String str) throws GeneralSecurityException, UnsupportedEncodingException {
        return decryptWithType(str, 0);
    }

    public static String encryptDefault(String str) throws GeneralSecurityException, UnsupportedEncodingException {
        return encryptWithType(str, 0);
    }

    public static String encryptAlternate(String str) throws GeneralSecurityException, UnsupportedEncodingException {
        String key;
        try {
            key = JniManager.getInstance().getiRecruitAesKey();
        } catch (LinkageError e) {
            throw new InvalidKeyException("native key unavailable", e);
        }
        return encrypt(str, key);
    }

    // ---------------------------------------------------------------- cipher

    private static String nativeKeyOrNull(int type) {
        try {
            return nativeKey(type);
        } catch (InvalidKeyException e) {
            return null;
        }
    }

    private static String nativeKey(int type) throws InvalidKeyException {
        String key;
        try {
            key = type == 0 ? JniManager.getInstance().getAesKey()
                    : JniManager.getInstance().getDynamicAesKey(type);
        } catch (LinkageError e) {
            throw new InvalidKeyException("native key unavailable", e);
        }
        if (key == null || key.length() == 0) {
            throw new InvalidKeyException("empty key");
        }
        return key;
    }

    private static Cipher cipher(int mode, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        if (key == null || key.length() == 0) {
            throw new InvalidKeyException("empty key");
        }
        byte[] raw = key.getBytes("UTF-8");
        int size = raw.length <= 16 ? 16 : (raw.length <= 24 ? 24 : 32);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(raw, size), "AES"),
                new IvParameterSpec(Arrays.copyOf(raw, 16)));
        return cipher;
    }

    private static String encrypt(String str, String key) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal((str == null ? "" : str).getBytes("UTF-8"));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static String decrypt(String str, String key) throws UnsupportedEncodingException,
            GeneralSecurityException {
        if (str == null || str.length() == 0) {
            return "";
        }
        byte[] in;
        try {
            in = Base64.decode(str, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new BadPaddingException("not Base64: " + e.getMessage());
        }
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), "UTF-8");
    }
}
