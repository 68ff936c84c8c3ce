package portalstub;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server: the server side of the app's parameter encoding.
 * <p>
 * utils.ParamEncoder encodes with AES keys that only the native library of jni.JniManager hands
 * out (type 0, the dynamic types, the "simple" and "alternate" forms). That library is not here,
 * so the app sends those values as they are (AppUtil's wrappers keep a value unchanged when it
 * cannot be encoded) and reads a reply's "r" as it stands when it does not decode. The stand-in
 * therefore takes such values as sent and answers "r" as plain JSON; it holds no native key and
 * decodes none.
 * <p>
 * What the app encodes with a key of its own code is decoded here on request: utils.DesUtil's
 * DESede hex ({@link #desHex}) and AES with a key the server itself handed out (ParamEncoder's
 * *WithKey forms, {@link #aesWithKey}).
 */
public final class ParamCodec {

    /** The key text of utils.DesUtil, padded to 24 bytes the way DesUtil.toKeyBytes does. */
    private static final String DES_KEY_TEXT = "DES_KEY_PLACEHOLDER_0000";

    private ParamCodec() {
    }

    /** A value as the app sent it through ParamEncoder's native-keyed forms: taken as sent. */
    public static String decodeOrSame(String value) {
        return value == null ? "" : value;
    }

    /** The "r" field of a Func answer: plain JSON, which AppUtil.getResultField keeps as is. */
    public static String encodeResult(String json) {
        return json;
    }

    /** Undoes utils.DesUtil.encryptToHex (DESede/ECB/PKCS5 with DesUtil's key, hex text). */
    public static String desHex(String hex) {
        try {
            byte[] raw = new byte[hex.length() / 2];
            for (int i = 0; i < raw.length; i++) {
                raw[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            byte[] keyBytes = Arrays.copyOf(DES_KEY_TEXT.getBytes(StandardCharsets.UTF_8), 24);
            Cipher c = Cipher.getInstance("DESede");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
            return new String(c.doFinal(raw), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("not a DesUtil hex value", e);
        }
    }

    /**
     * Undoes ParamEncoder.encryptWithKey(value, key) for a key the server handed out (AES/ECB/PKCS5,
     * the key's UTF-8 bytes padded to 16, 24 or 32, Base64 text).
     */
    public static String aesWithKey(String base64, String key) {
        try {
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            int size = raw.length <= 16 ? 16 : (raw.length <= 24 ? 24 : 32);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(raw, size), "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("not encoded with this key", e);
        }
    }
}
