// Stand-in for the Wintone cipher helpers (com.wintone.cipher, a vendor jar no registry serves): only the members
// this app calls. Standard Base64 (no line breaks); strings are UTF-8.
package com.wintone.cipher;

import java.nio.charset.Charset;

public class Base64 {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public String encodeStrFromArray(byte[] data) {
        return data == null ? "" : android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public String encodeStrFromStr(String text) {
        return text == null ? "" : encodeStrFromArray(text.getBytes(UTF8));
    }

    public String decodeStrFromStr(String text) throws java.io.IOException {
        return text == null ? "" : new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), UTF8);
    }
}
