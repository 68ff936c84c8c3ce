// Stand-in for Ultra Pull To Refresh (in.srain.cube.views.ptr, a modified fork; not served as used): only the members this app calls.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private PtrClassicDefaultHeader mHeader;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeader = new PtrClassicDefaultHeader(context);
        setHeaderView(mHeader);
    }

    public PtrClassicDefaultHeader getHeader() {
        return mHeader;
    }

    /** The update time shown by the header is kept per screen; this header keeps it per layout. */
    public void setLastUpdateTimeRelateObject(Object object) {
    }
}
