/*
 * Connects PocketTitlePaixuAdapter.ViewHolder to its item view. It fills the name text, arrow
 * image, touch row and item container fields, and sends touches on the touch row to the holder's
 * onTouch(MotionEvent). The touch row is looked up once, stored as a field and also kept for
 * unbind. unbind clears every field, detaches the listener and can run only once.
 */
package com.zentaria.iportal.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class PocketTitlePaixuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PocketTitlePaixuAdapter.ViewHolder target;

  private View touchView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PocketTitlePaixuAdapter$ViewHolder_ViewBinding(
      final PocketTitlePaixuAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvClassifyName = Utils.findRequiredViewAsType(source, R.id.tv_classify_name, "field 'tvClassifyName'", TextView.class);
    target.imgTouch = Utils.findRequiredViewAsType(source, R.id.img_touch, "field 'imgTouch'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.lin_touch, "field 'linTouch' and method 'onTouch'");
    // castView checks that the view is a LinearLayout before storing it, and throws otherwise.
    target.linTouch = Utils.castView(view, R.id.lin_touch, "field 'linTouch'", LinearLayout.class);
    // Kept separately because unbind still needs this view after it has nulled target's fields.
    touchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p1);
      }
    });
    target.rel_item = Utils.findRequiredViewAsType(source, R.id.rel_item, "field 'rel_item'", RelativeLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    PocketTitlePaixuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassifyName = null;
    target.imgTouch = null;
    target.linTouch = null;
    target.rel_item = null;

    touchView.setOnTouchListener(null);
    touchView = null;
  }
}
