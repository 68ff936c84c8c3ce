// Stand-in for the Wintone cipher helpers (com.wintone.cipher, a vendor jar no registry serves): only the members
// this app calls. AES-128 in ECB mode with PKCS#5 padding; the key bytes are cut or zero-padded to 16.
package com.wintone.cipher;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESWithoutJCE {
    public byte[] Encrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
        return cipher.doFinal(data);
    }
}
