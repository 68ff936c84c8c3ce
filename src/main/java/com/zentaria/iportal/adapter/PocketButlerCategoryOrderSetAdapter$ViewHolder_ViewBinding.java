/*
 * Connects PocketButlerCategoryOrderSetAdapter.ViewHolder to its item view. The category name text
 * view is stored into the holder, and touches on the drag handle are passed to the holder's
 * onTouch(MotionEvent), which starts a drag. unbind clears the field, removes the touch listener,
 * drops both references and may be called only once.
 */
package com.zentaria.iportal.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class PocketButlerCategoryOrderSetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PocketButlerCategoryOrderSetAdapter.ViewHolder target;

  private View touchView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PocketButlerCategoryOrderSetAdapter$ViewHolder_ViewBinding(
      final PocketButlerCategoryOrderSetAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvClassifyName = Utils.findRequiredViewAsType(source, R.id.tv_classify_name, "field 'tvClassifyName'", TextView.class);
    touchView = Utils.findRequiredView(source, R.id.img_touch, "method 'onTouch'");
    touchView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The listener returns whatever the holder returns, which is false, so the handle's own
        // touch handling still runs.
        return target.onTouch(p1);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    PocketButlerCategoryOrderSetAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassifyName = null;

    // Detaching the listener releases the inner class that captures the holder.
    touchView.setOnTouchListener(null);
    touchView = null;
  }
}
