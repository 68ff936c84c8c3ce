// Stand-in for Fresco's SimpleDraweeView (com.facebook.drawee; the served Fresco POMs cannot be resolved as AARs):
// only what this app uses, a view its layout inflates. A plain ImageView.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
