package com.zentaria.iportal.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Parameter encoding for the salary and safety screens: the same encoding as ParamEncoder.encode
 * (the app's type-0 key; the value unchanged when the native key cannot be had).
 */
public class ParamCodec {

    public static String encode(String str) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException,
            BadPaddingException {
        return ParamEncoder.encode(str);
    }
}
