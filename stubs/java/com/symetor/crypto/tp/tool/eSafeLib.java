// Stand-in for the bank's device-security SDK (com.symetor.crypto.tp.tool, a vendor jar no registry serves; its
// member names are the vendor's obfuscated ones): only the members companybank.MainActivity calls. It holds no keys:
// the device codes are empty and nothing deciphers.
package com.symetor.crypto.tp.tool;

import android.content.Context;

public class eSafeLib {
    private final Context context;

    public eSafeLib(Context context) {
        this.context = context;
    }

    /** Security module version. */
    public String b() {
        return "";
    }

    /** Deciphers a server answer; without the vendor's keys nothing deciphers. */
    public String b(String cipherText) {
        return "";
    }

    /** System code. */
    public String c() {
        return "";
    }

    /** Device (MP) code. */
    public String d() {
        return "";
    }

    /** Name of the app the module is bound to. */
    public String e() {
        return context == null ? "" : context.getPackageName();
    }
}
