/*
 * createView returns a new View; bindView gets no view, so implementations keep the one they
 * created.
 */
package com.zentaria.iportal.holder;

import android.content.Context;
import android.view.View;

public interface ItemViewBinder<T> {
	
	View createView (Context context);
	
	void bindView (Context context, int position, T t);
	
}
