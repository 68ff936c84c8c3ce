// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry): only what this app
// uses, a layout its screens inflate and bind (no refresh listener is ever set). A plain container of its content.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmartRefreshLayout extends FrameLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
