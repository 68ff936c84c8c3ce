/*
 * Connects an AtyBaseSendBlessings to its views. The constructor fills the activity's five view
 * fields from a source view and wires btn_back to onClickBack. unbind nulls those fields and
 * removes the click listener again. One binding serves one target, and a second unbind throws
 * because target is already null.
 */
package com.zentaria.iportal.send.blessings.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.ContentFrameLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyBaseSendBlessings_ViewBinding implements Unbinder {
  private AtyBaseSendBlessings target;

  /**
   * Kept so unbind can remove the listener it set.
   */
  private View btnBack;

  @UiThread
  public AtyBaseSendBlessings_ViewBinding(AtyBaseSendBlessings target) {
    // With no source given, ids are looked up in the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyBaseSendBlessings_ViewBinding(final AtyBaseSendBlessings target, View source) {
    this.target = target;

    target.lyMenu = Utils.findRequiredViewAsType(source, R.id.ly_menu, "field 'lyMenu'", LinearLayout.class);
    target.img_head_icon = Utils.findRequiredViewAsType(source, R.id.img_head_icon, "field 'img_head_icon'", ImageView.class);
    target.img_back_ground = Utils.findRequiredViewAsType(source, R.id.img_back_ground, "field 'img_back_ground'", ImageView.class);
    target.delegate_container = Utils.findRequiredViewAsType(source, R.id.delegate_container, "field 'delegate_container'", ContentFrameLayout.class);
    target.img_text = Utils.findRequiredViewAsType(source, R.id.img_text, "field 'img_text'", ImageView.class);
    btnBack = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    // Butter Knife's debouncing listener ignores repeat taps that arrive together, so a quick
    // double tap calls onClickBack once.
    btnBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyBaseSendBlessings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyMenu = null;
    target.img_head_icon = null;
    target.img_back_ground = null;
    target.delegate_container = null;
    target.img_text = null;

    // Removing the listener stops the button from keeping the activity reachable through the
    // anonymous class.
    btnBack.setOnClickListener(null);
    btnBack = null;
  }
}
