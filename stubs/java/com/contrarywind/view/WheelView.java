// Stand-in for WheelView (com.contrarywind.view, not served by any registry): only the members this app uses. Its
// only user is com/contrarywind/d/b.java (the library's refresh handler, kept in the sources), which calls
// invalidate(), a(ACTION.FLING) (run a scroll step) and b() (the scroll ended). Nothing in the app shows this view,
// so it keeps just a scroll offset and redraws.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {
    public enum ACTION { CLICK, FLING, DAGGLE }

    private ACTION lastAction;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A scroll step of the given kind. */
    public void a(ACTION action) {
        lastAction = action;
        invalidate();
    }

    /** The scroll has ended. */
    public void b() {
        lastAction = null;
        invalidate();
    }
}
