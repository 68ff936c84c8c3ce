// Stand-in for the Velsanix map/navigation SDK (com.velsanix.map.fragment, vendor code no registry serves):
// only the members the app's copy of the SDK calls. The SDK's native map page; there is no map engine, so the page
// is empty.
package com.velsanix.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DXMapFragment extends DXBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }
}
