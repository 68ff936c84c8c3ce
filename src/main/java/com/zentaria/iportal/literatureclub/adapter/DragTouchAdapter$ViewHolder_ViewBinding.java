/*
 * Connects a reorder row's views to DragTouchAdapter.ViewHolder. The constructor finds the name
 * text and sends touches on the img_touch handle to the holder's onTouch(MotionEvent). That
 * method's return value tells the view whether the touch was consumed. unbind clears the field and
 * the touch listener, and throws if it is run twice.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class DragTouchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DragTouchAdapter.ViewHolder target;

  private View imgTouchView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public DragTouchAdapter$ViewHolder_ViewBinding(final DragTouchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvClassifyName = Utils.findRequiredViewAsType(source, R.id.tv_classify_name, "field 'tvClassifyName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_touch, "method 'onTouch'");
    imgTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Only the motion event is passed on; the touched view is dropped.
        return target.onTouch(p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DragTouchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassifyName = null;

    imgTouchView.setOnTouchListener(null);
    imgTouchView = null;
  }
}
