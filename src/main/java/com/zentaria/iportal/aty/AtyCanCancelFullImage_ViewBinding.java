/*
 * Binds views from an activity's layout to its fields and sends clicks on five of them to the
 * activity's single onClick method. The constructor finds each required view, casts it into the
 * matching field and attaches a debouncing click listener. unbind later nulls those fields and
 * detaches the listeners, and may run only once per binding.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.TouchImageView;
import com.zentaria.iportalandroidspeed.R;

public class AtyCanCancelFullImage_ViewBinding implements Unbinder {
  private AtyCanCancelFullImage target;

  /**
   * Each bound view is also kept here, so unbind can still detach its listener after the
   * activity's fields are cleared.
   */
  private View btnBackView;
  private View titleView;
  private View imgSuspendView;
  private View headLargeView;
  private View llLargeHeadView;

  @UiThread
  public AtyCanCancelFullImage_ViewBinding(AtyCanCancelFullImage target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyCanCancelFullImage_ViewBinding(AtyCanCancelFullImage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
    btnBackView = view;
    // The debouncing listener drops rapid repeat clicks. All five listeners call the same onClick,
    // which must tell views apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This id comes from the skin.support library's R class, not the app's R.
    view = Utils.findRequiredView(source, skin.support.R.id.title, "field 'mTitle' and method 'onClick'");
    target.mTitle = Utils.castView(view, skin.support.R.id.title, "field 'mTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_suspend, "field 'mImgSuspend' and method 'onClick'");
    target.mImgSuspend = Utils.castView(view, R.id.img_suspend, "field 'mImgSuspend'", ImageView.class);
    imgSuspendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_large, "field 'mHeadLarge' and method 'onClick'");
    target.mHeadLarge = Utils.castView(view, R.id.head_large, "field 'mHeadLarge'", TouchImageView.class);
    headLargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_large_head, "field 'mLlLargeHead' and method 'onClick'");
    target.mLlLargeHead = Utils.castView(view, R.id.ll_large_head, "field 'mLlLargeHead'", LinearLayout.class);
    llLargeHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyCanCancelFullImage target = this.target;
    // A null target marks the bindings as cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTitle = null;
    target.mImgSuspend = null;
    target.mHeadLarge = null;
    target.mLlLargeHead = null;

    // The listeners are removed through the stored views because the activity's fields were nulled
    // just above.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    imgSuspendView.setOnClickListener(null);
    imgSuspendView = null;
    headLargeView.setOnClickListener(null);
    headLargeView = null;
    llLargeHeadView.setOnClickListener(null);
    llLargeHeadView = null;
  }
}
