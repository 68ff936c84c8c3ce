// Stand-in for FBReader's library (org.geometerplus, not served by any registry): only the members this app uses.
package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

/** A book file the reader can open. */
public class Book {
    public final ZLFile File;

    public Book(ZLFile file) {
        File = file;
    }

    public String getPath() {
        return File.getPath();
    }
}
