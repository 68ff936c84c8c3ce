// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.views, vendor code no registry serves): the
// route choice page. A map-navigation stand-in: the route planners find no route, so the page shows the map under
// the title and a back bar.
package com.evvavio.views;

import android.os.Bundle;

public class RouteSelectFragment extends AMapBaseFragment {
    @Override
    public void loadData(Bundle args) {
        setTitleText("路线");
        initMapState();
    }
}
