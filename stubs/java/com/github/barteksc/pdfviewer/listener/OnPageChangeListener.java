// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer; not served in a usable form): only the members this app calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
