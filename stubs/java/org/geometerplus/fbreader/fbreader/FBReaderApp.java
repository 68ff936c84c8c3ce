// Stand-in for FBReader's library (org.geometerplus, not served by any registry): only the members this app uses.
package org.geometerplus.fbreader.fbreader;

import android.content.Context;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;

/** The reader application object, one per process; Instance() is null until one is made. */
public class FBReaderApp {
    private static FBReaderApp instance;

    public final BookCollectionShadow Collection;

    public FBReaderApp(Context context, BookCollectionShadow collection) {
        Collection = collection;
        instance = this;
    }

    public static FBReaderApp Instance() {
        return instance;
    }
}
