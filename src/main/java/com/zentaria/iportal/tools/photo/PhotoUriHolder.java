/*
 * Process-wide single holder for the pending camera output Uri, set just before capture starts;
 * each new capture overwrites the previous value.
 */
package com.zentaria.iportal.tools.photo;

import android.net.Uri;

public final class PhotoUriHolder {

    private final static PhotoUriHolder INSTANCE = new PhotoUriHolder();

    private Uri pendingUri = null;

    public static PhotoUriHolder getInstance() {
        return INSTANCE;
    }

    public Uri getPendingUri() {
        return pendingUri;
    }

    public void setPendingUri(Uri pendingUri) {
        this.pendingUri = pendingUri;
    }
}
