/*
 * Connects the activity's annotated fields to views found in its layout and sends clicks on the
 * close and parent images to onViewClicked. unbind later undoes that wiring. The one-argument
 * constructor searches the window's decor view, while the two-argument one does every lookup and
 * fails if a required view is missing or has the wrong type. The two clickable views are kept so
 * unbind can detach their listeners before clearing the fields.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.IWebView;
import com.zentaria.iportalandroidspeed.R;

public class PocketMakterPermissionApplyActivity_ViewBinding implements Unbinder {
  private PocketMakterPermissionApplyActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View imgCloseView;

  private View parentImageView;

  @UiThread
  public PocketMakterPermissionApplyActivity_ViewBinding(PocketMakterPermissionApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PocketMakterPermissionApplyActivity_ViewBinding(final PocketMakterPermissionApplyActivity target, View source) {
    this.target = target;
    // findRequiredView throws if the id is not found under source, and the description text names
    // the field and method in that error.
    View view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    this.imgCloseView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
    // reset, so rapid taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onViewClicked(clicked);
          }
        });
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'imgTitle'", ImageView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.parent_image, "field 'parentImage' and method 'onViewClicked'");
    target.parentImage = Utils.castView(view, R.id.parent_image, "field 'parentImage'", ImageView.class);
    this.parentImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onViewClicked(clicked);
          }
        });
    target.relName = Utils.findRequiredViewAsType(source, R.id.rel_name, "field 'relName'", RelativeLayout.class);
    target.webview1 = Utils.findRequiredViewAsType(source, R.id.webview1, "field 'webview1'", IWebView.class);
    target.webview2 = Utils.findRequiredViewAsType(source, R.id.webview2, "field 'webview2'", IWebView.class);
    target.imgWebEmpty = Utils.findRequiredViewAsType(source, R.id.img_web_empty, "field 'imgWebEmpty'", ImageView.class);
    target.relWebEmpty = Utils.findRequiredViewAsType(source, R.id.rel_web_empty, "field 'relWebEmpty'", RelativeLayout.class);
    target.webcontain = Utils.findRequiredViewAsType(source, R.id.webcontain, "field 'webcontain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PocketMakterPermissionApplyActivity target = this.target;
    if (target != null) {
      this.target = null;
      target.imgClose = null;
      target.imgTitle = null;
      target.tvGroup = null;
      target.parentImage = null;
      target.relName = null;
      target.webview1 = null;
      target.webview2 = null;
      target.imgWebEmpty = null;
      target.relWebEmpty = null;
      target.webcontain = null;
      this.imgCloseView.setOnClickListener(null);
      this.imgCloseView = null;
      this.parentImageView.setOnClickListener(null);
      this.parentImageView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
