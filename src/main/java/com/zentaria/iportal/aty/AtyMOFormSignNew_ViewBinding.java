/*
 * Connects AtyMOFormSignNew to its layout. The constructor finds the back button, title, form
 * list, empty-state panel and warning image by id, assigns them to the activity's fields and
 * routes back-button clicks to the activity's onClick. unbind reverses this by clearing each field
 * and the click listener. It may run only once, since a second call finds target already null and
 * throws.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyMOFormSignNew_ViewBinding implements Unbinder {
  private AtyMOFormSignNew target;

  private View btnBackView;

  @UiThread
  public AtyMOFormSignNew_ViewBinding(AtyMOFormSignNew target) {
    // The one-argument form searches the whole window's decor view, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyMOFormSignNew_ViewBinding(final AtyMOFormSignNew target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back,"field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back,"field 'btn_back'", Button.class);
    btnBackView = view;
    // The debouncing listener drops extra taps that arrive before clicks are re-enabled on the
    // main thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title,"field 'title'", TextView.class);
    target.rv_form = Utils.findRequiredViewAsType(source, R.id.rv_form,"field 'rv_form'", RecyclerView.class);
    target.ll_nothing = Utils.findRequiredViewAsType(source, R.id.ll_nothing,"field 'll_nothing'", LinearLayout.class);
    target.iv_warning = Utils.findRequiredViewAsType(source, R.id.iv_warning,"field 'iv_warning'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    AtyMOFormSignNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.rv_form = null;
    target.ll_nothing = null;
    target.iv_warning = null;

    // The button is kept separately so its listener can still be removed here after the fields are
    // cleared.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
