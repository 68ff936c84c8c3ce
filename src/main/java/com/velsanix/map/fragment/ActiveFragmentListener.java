/*
 * Callback that DXNavigationFragment calls with its current child fragment once a page change has
 * been committed.
 */
package com.velsanix.map.fragment;

import android.support.v4.app.Fragment;

public interface ActiveFragmentListener {	
	public void OnActiveFragmentChanged(Fragment fragment);	
}
