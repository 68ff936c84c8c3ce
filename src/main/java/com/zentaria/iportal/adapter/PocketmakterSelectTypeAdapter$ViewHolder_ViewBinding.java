/*
 * Binds a PocketmakterSelectTypeAdapter.ViewHolder to its row view: the constructor looks up
 * tv_name and lin_touch, stores them in the holder's fields, and routes touches on lin_touch to
 * the holder's onTouch(MotionEvent). unbind reverses this and may run only once per binding.
 */
package com.zentaria.iportal.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class PocketmakterSelectTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PocketmakterSelectTypeAdapter.ViewHolder target;

	/**
	 * Kept so unbind can detach the touch listener installed on lin_touch.
	 */
	private View touchView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PocketmakterSelectTypeAdapter$ViewHolder_ViewBinding(final PocketmakterSelectTypeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvClassifyName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvClassifyName'", TextView.class);
View view;
    // One lookup serves both the field and the listener; findRequiredView throws if the layout has
    // no lin_touch.
    view = Utils.findRequiredView(source, R.id.lin_touch, "field 'linTouch' and method 'onTouch'");
        target.linTouch = Utils.castView(view, R.id.lin_touch, "field 'linTouch'", LinearLayout.class);
		touchView = view;
  touchView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The holder's return value is passed straight through, so this listener consumes the
        // touch only when onTouch returns true.
        return target.onTouch(p1);
        }

        });
  }

    @Override
	@CallSuper
  public void unbind() {
    PocketmakterSelectTypeAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassifyName = null;
        target.linTouch = null;

touchView.setOnTouchListener(null);
          touchView = null;
      }
}
