// Stand-in for the Imaging editor (me.minetsh.imaging, JitPack only, not served by any registry): only the members this app uses.
package me.minetsh.imaging.core.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class IMGFileDecoder extends IMGDecoder {
    public IMGFileDecoder(Uri uri) {
        super(uri);
    }

    @Override
    protected Bitmap decode(BitmapFactory.Options options) {
        String path = getUri().getPath();
        return path == null ? null : BitmapFactory.decodeFile(path, options);
    }
}
