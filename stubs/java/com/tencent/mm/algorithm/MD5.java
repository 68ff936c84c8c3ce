// Stand-in for the old WeChat SDK libammsdk.jar (com.tencent.mm.algorithm, not served by any registry): only the members this app calls.
package com.tencent.mm.algorithm;

import java.security.MessageDigest;

public class MD5 {
    private MD5() {
    }

    /** Lower-case hex MD5 of the string's UTF-8 bytes; null for null. */
    public static String getMD5(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
