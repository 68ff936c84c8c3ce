// Stand-in for the Tencent TBS file-reader SDK (com.tencent.tbs.reader, not served by any registry): only the members this app calls.
// There is no document engine here: a .txt file is shown as plain text; other documents show their file name and a
// line saying that no reader is available.
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class TbsFileInterfaceImpl {
    private static final List<String> EXTS = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");
    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();
    private FrameLayout container;

    private TbsFileInterfaceImpl() {
    }

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    public static boolean canOpenFileExt(String ext) {
        return ext != null && EXTS.contains(ext.toLowerCase());
    }

    /** Shows the file in the container; 0 when shown, -1 when the file cannot be read. */
    public int openFileReader(Context context, Bundle params, ITbsReaderCallback callback, FrameLayout container) {
        String path = params.getString("filePath");
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return -1;
        }
        this.container = container;
        TextView text = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        if ("txt".equalsIgnoreCase(params.getString("fileExt"))) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[(int) Math.min(file.length(), 1 << 20)];
                    int n = 0, r;
                    while (n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0) {
                        n += r;
                    }
                    text.setText(new String(buf, 0, n, "UTF-8"));
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                return -1;
            }
        } else {
            text.setText(file.getName() + "\n无可用的文档阅读器");
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(text);
        container.removeAllViews();
        container.addView(scroll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return 0;
    }

    public void onSizeChanged(int width, int height) {
        if (container != null) {
            container.requestLayout();
        }
    }

    public void closeFileReader() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }
}
