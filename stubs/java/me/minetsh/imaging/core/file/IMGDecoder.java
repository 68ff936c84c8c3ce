// Stand-in for the Imaging editor (me.minetsh.imaging, JitPack only, not served by any registry): only the members this app uses.
// a(options) decodes with the options (bounds only when inJustDecodeBounds is set) and remembers them; b() decodes
// with the options last given.
package me.minetsh.imaging.core.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public abstract class IMGDecoder {
    private final Uri uri;
    private BitmapFactory.Options options;

    public IMGDecoder(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public Bitmap a(BitmapFactory.Options options) {
        this.options = options;
        return decode(options);
    }

    public Bitmap b() {
        return decode(options);
    }

    protected abstract Bitmap decode(BitmapFactory.Options options);
}
