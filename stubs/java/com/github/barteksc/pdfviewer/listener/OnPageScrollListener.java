// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer; not served in a usable form): only the members this app calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
