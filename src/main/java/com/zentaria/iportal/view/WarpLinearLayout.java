package com.zentaria.iportal.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row of tags or pictures that wraps: the children are laid out left to right and a new line is
 * started when the next one does not fit (see FlowLayout). The screens fill it in code with
 * addView and clear it with removeAllViews.
 */
public class WarpLinearLayout extends FlowLayout {

	public WarpLinearLayout(Context context) {
		super(context);
	}

	public WarpLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WarpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
