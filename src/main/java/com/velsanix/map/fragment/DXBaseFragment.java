/*
 * Base for the map page fragments. It holds a page name and empty hooks (applyBundle, onEnter,
 * onLeave) that subclasses override; canGoBack returns true by default, so back navigation may pop
 * the page.
 */
package com.velsanix.map.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;

public class DXBaseFragment extends Fragment {
	
	public String pageName = "";
	
	public static class FragmentEvent{ public int kind = 0; }
	
	protected int containerId = 0xF010001;
	protected RelativeLayout contentLayout;
	
	public DXBaseFragment() { super(); }
	public void applyBundle(Bundle arguments) { }
	public boolean canGoBack(){ return true; }
	public void onEnter( FragmentEvent e){ }
	public void onLeave( FragmentEvent e){ }
	
    public int dpToPx(int dp) {
	     float density = getResources().getDisplayMetrics().density;
	     // Rounds to the nearest pixel. For example, 10 dp at density 1.5 gives 15.0 + 0.5 = 15.5,
	     // which truncates to 15.
	     return (int) ((float) dp * density + 0.5f);
	}
}
