/*
 * Connects a contact-group row's holder to its title text view and its nested contact list, found
 * by id inside the inflated row, and later clears both references. unbind may run only once,
 * because the first call sets target to null and any later call then throws.
 */
package com.zentaria.iportal.circle.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

public class AtyCreateGroupChat$ContactFirAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AtyCreateGroupChat.ContactFirAdapter.ViewHolder target;

  @UiThread
  public AtyCreateGroupChat$ContactFirAdapter$ViewHolder_ViewBinding(AtyCreateGroupChat.ContactFirAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups are required, so a row layout without either id fails here instead of leaving a
    // null field.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.lvMessage = Utils.findRequiredViewAsType(source, R.id.srv_message, "field 'lvMessage'", MyListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AtyCreateGroupChat.ContactFirAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMessage = null;
    target.lvMessage = null;

    this.target = null;
  }
}
