/*
 * RelativeLayout base that keeps its Context for subclasses and provides empty show, hide and
 * reset hooks for them to override.
 */
package com.brivono.livenesslibrary.ui;

import android.content.Context;
import android.widget.RelativeLayout;

public class BaseLayout extends RelativeLayout {
	
	protected Context context;

	public BaseLayout(Context context) {
		super(context);
		this.context=context;
	}

	public void show() {
		
	}

	public void hide() {
	}

	public void reset() {
		
	}
	
}
