package portalstub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server: the server side of the app's parameter encoding. It undoes only what the app
 * encodes with its own known code: DESede with the key of utils.DesUtil, carried as Base64
 * (utils.ParamEncoder). Values keyed by the native library (JniManager) are not decoded; such a
 * value stays as sent.
 */
public final class ParamCodec {

    /** The key text of utils.DesUtil, padded to 24 bytes the way DesUtil.toKeyBytes does. */
    private static final String DES_KEY_TEXT = "DES_KEY_PLACEHOLDER_0000";

    private ParamCodec() {
    }

    private static SecretKeySpec key() {
        byte[] keyBytes = new byte[24];
        byte[] data = DES_KEY_TEXT.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(data, 0, keyBytes, 0, Math.min(data.length, keyBytes.length));
        return new SecretKeySpec(keyBytes, "DESede");
    }

    /** Decodes a value; throws IllegalArgumentException when it is not in the app's encoding. */
    public static String decode(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            byte[] raw = Base64.getMimeDecoder().decode(value.trim());
            if (raw.length == 0 || raw.length % 8 != 0) {
                throw new IllegalArgumentException("not an encoded value");
            }
            Cipher c = Cipher.getInstance("DESede");
            c.init(Cipher.DECRYPT_MODE, key());
            return new String(c.doFinal(raw), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("not an encoded value", e);
        }
    }

    public static String decodeOrSame(String value) {
        try {
            return decode(value);
        } catch (IllegalArgumentException e) {
            return value == null ? "" : value;
        }
    }

    /**
     * The "r" field of a Func answer, which AppUtil.getResultField passes through
     * ParamEncoder.decryptWithType(r, 0).
     */
    public static String encodeResult(String json) {
        return encode(json);
    }

    /** Encodes a value the way the app's decoder reads it back. */
    public static String encode(String plain) {
        try {
            Cipher c = Cipher.getInstance("DESede");
            c.init(Cipher.ENCRYPT_MODE, key());
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
