// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer; not served in a usable form): only the members this app calls.
// Shows a PDF file's pages one under another, rendered with android.graphics.pdf.PdfRenderer. a(File) = fromFile;
// in the Configurator a(int) = defaultPage, b(int) = spacing (dp), the boolean options are kept as given, a() = load.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;

import java.io.File;

public class PDFView extends FrameLayout {
    private final ListView list;
    private PdfRenderer renderer;
    private int currentPage = -1;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        list.setBackgroundColor(Color.LTGRAY);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator a(File file) {
        return new Configurator(file);
    }

    private synchronized Bitmap render(int index, int width) {
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        super.onDetachedFromWindow();
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private int spacingDp;
        private boolean swipe, doubleTap, annotations, antialiasing, scrollHandle;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private OnPageChangeListener onPageChange;
        private OnPageScrollListener onPageScroll;

        Configurator(File file) {
            this.file = file;
        }

        /**
         * The five boolean options are stored but never read in this stub, so swipe, double-tap
         * zoom, annotation rendering, antialiasing and the scroll handle change nothing, whereas
         * the library applies each of them.
         */
        public Configurator a(boolean v) { swipe = v; return this; }
        public Configurator b(boolean v) { doubleTap = v; return this; }
        public Configurator c(boolean v) { annotations = v; return this; }
        public Configurator d(boolean v) { antialiasing = v; return this; }
        public Configurator e(boolean v) { scrollHandle = v; return this; }
        public Configurator a(int page) { defaultPage = page; return this; }
        public Configurator b(int spacing) { spacingDp = spacing; return this; }
        public Configurator onLoad(OnLoadCompleteListener l) { onLoad = l; return this; }
        public Configurator onError(OnErrorListener l) { onError = l; return this; }
        public Configurator onPageChange(OnPageChangeListener l) { onPageChange = l; return this; }
        public Configurator onPageScroll(OnPageScrollListener l) { onPageScroll = l; return this; }

        /**
         * In this stub the file is opened and onLoad or onError is called before this method
         * returns, on the calling thread, whereas the library decodes the document in the
         * background and calls back later.
         */
        public void a() {
            try {
                if (renderer != null) {
                    renderer.close();
                }
                renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            } catch (Throwable t) {
                renderer = null;
                if (onError != null) {
                    onError.onError(t);
                }
                return;
            }
            final int count = renderer.getPageCount();
            list.setDividerHeight((int) (spacingDp * getResources().getDisplayMetrics().density));
            list.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return renderer == null ? 0 : count;
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    int w = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
                    // Each page is rendered on the UI thread while its row is built, at the list's
                    // width and with no zoom, whereas the library renders page parts on a
                    // background thread and lets pages be zoomed.
                    image.setImageBitmap(render(position, w));
                    return image;
                }
            });
            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (total == 0) {
                        return;
                    }
                    View top = view.getChildAt(0);
                    float offset = top == null || top.getHeight() == 0 ? 0 : -top.getTop() / (float) top.getHeight();
                    if (onPageScroll != null) {
                        onPageScroll.onPageScrolled(first, offset);
                    }
                    if (first != currentPage) {
                        currentPage = first;
                        if (onPageChange != null) {
                            onPageChange.onPageChanged(first, count);
                        }
                    }
                }
            });
            if (defaultPage > 0 && defaultPage < count) {
                list.setSelection(defaultPage);
            }
            if (onLoad != null) {
                onLoad.loadComplete(count);
            }
        }
    }
}
