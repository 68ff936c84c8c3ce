/*
 * Names cached audio files as the MD5 of their URL plus the URL's own extension, falling back to
 * ".mp3" when no fitting extension is found.
 */
package com.zentaria.iportal.send.blessings.cache;

import android.text.TextUtils;

import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.ProxyCacheUtils;

public class Mp3NameGenerator implements FileNameGenerator {

    private static final int EXT_OFFSET = 4;

    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        String name = ProxyCacheUtils.computeMD5(url);
        return TextUtils.isEmpty(extension) ? name + ".mp3" : name + "." + extension;
    }

    private String getExtension(String url) {
        String extension = "";
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // Only a dot after the last slash counts, and the extension may be at most four characters
        // long. For ".../song.mp3" the extension "mp3" is kept. For ".../page.html5x" it is "", so
        // the name ends in ".mp3".
        if (dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + EXT_OFFSET > url.length()) {
            extension = url.substring(dotIndex + 1, url.length());
        }
        return extension;
    }
}
