// Stand-in for LargeImageView (com.shizhefei.view.largeimage, not served by any registry): only the members this app calls.
// Shows the image of a file decoded at about the screen width, fitted to the view.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.a.b;

public class LargeImageView extends ImageView {
    public LargeImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(b factory) {
        setImageBitmap(factory.decode(getResources().getDisplayMetrics().widthPixels));
    }
}
