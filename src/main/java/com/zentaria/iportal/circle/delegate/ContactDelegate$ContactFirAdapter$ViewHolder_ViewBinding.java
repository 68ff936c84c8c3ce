/*
 * Binds a first-level contact row's holder to its views. The constructor finds the section title
 * text and the nested contact list inside the row view and stores them in the holder. unbind
 * releases both fields. A second unbind throws, because the first call has already cleared the
 * target reference.
 */
package com.zentaria.iportal.circle.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

public class ContactDelegate$ContactFirAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactDelegate.ContactFirAdapter.ViewHolder target;

  @UiThread
  public ContactDelegate$ContactFirAdapter$ViewHolder_ViewBinding(ContactDelegate.ContactFirAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.lvMessage = Utils.findRequiredViewAsType(source, R.id.srv_message, "field 'lvMessage'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactDelegate.ContactFirAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.lvMessage = null;
  }
}
