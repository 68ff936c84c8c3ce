/*
 * Serves an array's elements as wheel texts: a null array counts as empty, a null element shows as
 * an empty string, and an index outside the array gives null.
 */
package com.zentaria.lib.widget.whellview;

/**
 * Wheel adapter over an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		if (items != null && index >= 0 && index < items.length) {
			T item = items[index];
			return item == null ? "" : item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public int getMaximumLength() {
		int maxLen = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			// i stays below the item count, so getItem never returns null here.
			maxLen = Math.max(maxLen, getItem(i).length());
		}
		return maxLen;
	}
}
