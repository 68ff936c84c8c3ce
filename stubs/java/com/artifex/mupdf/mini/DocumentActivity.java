// Stand-in for the MuPDF mini viewer (com.artifex.mupdf.mini, not served by any registry): only what this app uses,
// the activity it starts with ACTION_VIEW and a file Uri. It shows the PDF's pages one under another, rendered with
// android.graphics.pdf.PdfRenderer, or a line saying the file cannot be opened. (Declare it in the manifest.)
package com.artifex.mupdf.mini;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

/**
 * Each page is rendered afresh at the list's width, or at the screen's width before layout, with
 * its height scaled by the page's aspect: 1080 wide for a 612×792 page gives 1397. render is
 * synchronized because PdfRenderer keeps only one page open at a time, and finally closes it.
 */
public class DocumentActivity extends Activity {
    private PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        try {
            File file = new File(uri.getPath());
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            setTitle(file.getName());
        } catch (Exception e) {
            TextView text = new TextView(this);
            text.setText("无法打开文档: " + (uri == null ? "" : uri.getLastPathSegment()));
            setContentView(text);
            return;
        }
        ListView list = new ListView(this);
        list.setBackgroundColor(Color.GRAY);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return renderer.getPageCount();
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
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(DocumentActivity.this);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(render(position, parent.getWidth() > 0 ? parent.getWidth()
                        : getResources().getDisplayMetrics().widthPixels));
                return image;
            }
        });
        setContentView(list);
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
    protected void onDestroy() {
        if (renderer != null) {
            renderer.close();
        }
        super.onDestroy();
    }
}
