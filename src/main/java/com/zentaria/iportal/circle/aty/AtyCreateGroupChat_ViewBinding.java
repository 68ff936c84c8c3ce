/*
 * Wires the contact picker activity to its layout: it finds the contact list, back button, cancel
 * text, title and confirm text by id, and attaches click listeners that call onBackClick,
 * onCancelClick and onClick. Each view with a listener is kept in a field so unbind can remove
 * that listener. unbind then nulls the activity's view fields and can run only once.
 */
package com.zentaria.iportal.circle.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyCreateGroupChat_ViewBinding implements Unbinder {
  private AtyCreateGroupChat target;

  private View backView;

  private View cancelView;

  private View suspendView;

  @UiThread
  public AtyCreateGroupChat_ViewBinding(AtyCreateGroupChat target) {
    // Without an explicit root view, lookups search the activity's whole decor view, so ids
    // anywhere in the window resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyCreateGroupChat_ViewBinding(final AtyCreateGroupChat target, View source) {
    this.target = target;

    target.lvContact = Utils.findRequiredViewAsType(source, R.id.lv_contact, "field 'lvContact'", ListView.class);
    View view;
    // A view that has both a field and a click handler is found once with findRequiredView and
    // then cast, so the error for a missing id names both uses.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancelClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    // title uses an id from the skin support library's R instead of the app's own, so the layout
    // must declare that id.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_name_suspend, "field 'tvNameSuspend' and method 'onClick'");
    target.tvNameSuspend = Utils.castView(view, R.id.tv_name_suspend, "field 'tvNameSuspend'", TextView.class);
    suspendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AtyCreateGroupChat target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvContact = null;
    target.btnBack = null;
    target.tvCancel = null;
    target.title = null;
    target.tvNameSuspend = null;

    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    suspendView.setOnClickListener(null);
    suspendView = null;

    this.target = null;
  }
}
