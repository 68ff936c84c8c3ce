/*
 * Binds the contact screen: it finds the contact list, back button, cancel text, title and header
 * action text, and stores them in the delegate. It also attaches click listeners that forward to
 * onBackClick, onCancelClick and onClick. The three clickable views are kept in fields so that
 * unbind can detach those listeners after clearing the delegate's fields. A second unbind throws
 * because target is already null.
 */
package com.zentaria.iportal.circle.delegate;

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

public class ContactDelegate_ViewBinding implements Unbinder {
  private ContactDelegate target;

  private View backView;

  private View cancelView;

  private View suspendView;

  @UiThread
  public ContactDelegate_ViewBinding(final ContactDelegate target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the view is missing from source, naming the field in its
    // message.
    target.lvContact = Utils.findRequiredViewAsType(source, R.id.lv_contact, "field 'lvContact'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancelClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCancelClick();
      }
    });
    // The title id comes from the skin support library's R class rather than the app's own R.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_name_suspend, "field 'tvNameSuspend' and method 'onClick'");
    target.tvNameSuspend = Utils.castView(view, R.id.tv_name_suspend, "field 'tvNameSuspend'", TextView.class);
    suspendView = view;
    // onClick either enters selection mode or confirms it, depending on the delegate's selectMode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvContact = null;
    target.btnBack = null;
    target.tvCancel = null;
    target.title = null;
    target.tvNameSuspend = null;

    // The anonymous listeners capture the final target, so removing them stops the views from
    // keeping the delegate reachable.
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    suspendView.setOnClickListener(null);
    suspendView = null;
  }
}
