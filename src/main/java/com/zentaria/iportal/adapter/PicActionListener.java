/*
 * Callbacks an image adapter uses to report add-slot taps and removals.
 */
package com.zentaria.iportal.adapter;

public interface PicActionListener {
	public void onAddClicked();
	public void onImageRemoved(int position);
}
