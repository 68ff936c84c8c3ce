// Stand-in for the Imaging editor (me.minetsh.imaging, JitPack only, not served by any registry): only the members this app uses.
package me.minetsh.imaging.core.util;

public class IMGUtils {
    private IMGUtils() {
    }

    /** The largest power of two not above rawSampleSize (at least 1). */
    public static int inSampleSize(int rawSampleSize) {
        int s = 1;
        while (s * 2 <= rawSampleSize) {
            s *= 2;
        }
        return s;
    }
}
