/*
 * Callback telling a listener which view and list position was clicked.
 */
package com.zentaria.iportal.secondhandmarket.view;

import android.view.View;

public interface OnItemClickListener {
	
	int MODE_NONE = 0;
	int MODE_FIRST = 1;
	int MODE_LAST = 2;
	
	public void onItemClick(View view, int position);

}
