/*
 * Connects the pager and indicator fields of AtySuperBigPic to the views with those ids in a
 * layout. The connection is made from either the window's decor view or a given root view. unbind
 * clears both fields and the stored target.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtySuperBigPic_ViewBinding implements Unbinder {
  private AtySuperBigPic target;

  @UiThread
  public AtySuperBigPic_ViewBinding(AtySuperBigPic target) {
    // The activity's whole window is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySuperBigPic_ViewBinding(AtySuperBigPic target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type makes this throw, naming the field.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySuperBigPic target = this.target;
    // unbind may run once only: the target is nulled next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.indicator = null;
  }
}
