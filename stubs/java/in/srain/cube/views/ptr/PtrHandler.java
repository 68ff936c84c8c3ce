// Stand-in for Ultra Pull To Refresh (in.srain.cube.views.ptr, a modified fork; not served as used): only the members this app calls.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
