package com.zentaria.lib.widget.whellview;

/**
 * Items shown by a {@link WheelView}.
 */
public interface WheelAdapter {

	/** Number of items on the wheel. */
	int getItemsCount();

	/** Text of the item at index, or null when index is outside the items. */
	String getItem(int index);

	/** Length of the longest item text, used to size the wheel. */
	int getMaximumLength();
}
