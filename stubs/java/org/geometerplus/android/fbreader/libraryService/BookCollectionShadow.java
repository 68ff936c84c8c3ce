// Stand-in for FBReader's library (org.geometerplus, not served by any registry): only the members this app uses.
// The book collection. There is no library service to bind to: getBookByFile answers a Book for an existing file
// (or archive entry) of a format the reader takes, else null.
package org.geometerplus.android.fbreader.libraryService;

import android.content.Context;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

import java.io.File;

public class BookCollectionShadow {
    private static final String[] FORMATS = {".epub", ".txt", ".fb2", ".mobi", ".rtf", ".doc", ".html", ".htm"};
    private Context context;

    public synchronized boolean bindToService(Context context, Runnable onBind) {
        this.context = context;
        if (onBind != null) {
            onBind.run();
        }
        return true;
    }

    public synchronized void unbind() {
        context = null;
    }

    public Book getBookByFile(ZLFile file) {
        if (file == null) {
            return null;
        }
        String path = file.getPath();
        int colon = path.indexOf(':', 2);
        String container = colon > 0 ? path.substring(0, colon) : path;
        if (!new File(container).isFile()) {
            return null;
        }
        String lower = path.toLowerCase();
        for (String f : FORMATS) {
            if (lower.endsWith(f)) {
                return new Book(file);
            }
        }
        return null;
    }
}
