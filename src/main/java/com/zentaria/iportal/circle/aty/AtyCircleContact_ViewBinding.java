/*
 * Wires the contact picker's title, list and back button. It looks them up in the window's decor
 * view, assigns the two fields, and forwards back-button clicks to onBtnBackClick through a
 * debouncing listener. unbind clears the fields and the listener, and throws if called again.
 */
package com.zentaria.iportal.circle.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyCircleContact_ViewBinding implements Unbinder {
  private AtyCircleContact target;

  private View btnBackView;

  @UiThread
  public AtyCircleContact_ViewBinding(AtyCircleContact target) {
    // Searching the decor view requires the activity to have set its content view before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyCircleContact_ViewBinding(final AtyCircleContact target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.lvContact = Utils.findRequiredViewAsType(source, R.id.lv_contact, "field 'lvContact'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClick'");
    // Kept so unbind can detach the click listener; the button has no field on the activity.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyCircleContact target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.lvContact = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
