package companybank.util;

import java.security.SecureRandom;

/**
 * Random digits, used to make a guest's id ("guest" and five of them) when nobody is signed in.
 */
public class RandomUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtils() {
    }

    /** A random whole number from 0 to bound - 1. */
    public static int random(int bound) {
        return RANDOM.nextInt(bound);
    }

    /** {@link #random(int)} as text, e.g. "7" for bound 10. */
    public static String randomString(int bound) {
        return String.valueOf(random(bound));
    }
}
