/*
 * Connects AtyMOFormSign to its layout. The back button, title, form list and empty-state panel
 * are looked up by id and stored in the activity, with back-button clicks routed to its onClick.
 * Unlike the binding for AtyMOFormSignNew, there is no warning image. unbind clears the fields and
 * the listener once and throws if called again.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyMOFormSign_ViewBinding implements Unbinder {
  private AtyMOFormSign target;

  private View btnBackView;

  @UiThread
  public AtyMOFormSign_ViewBinding(AtyMOFormSign target) {
    // Uses the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyMOFormSign_ViewBinding(final AtyMOFormSign target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back,"field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back,"field 'btn_back'", Button.class);
    btnBackView = view;
    // Debounced, so rapid repeated taps produce a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title,"field 'title'", TextView.class);
    target.rv_form = Utils.findRequiredViewAsType(source, R.id.rv_form,"field 'rv_form'", RecyclerView.class);
    target.ll_nothing = Utils.findRequiredViewAsType(source, R.id.ll_nothing,"field 'll_nothing'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    AtyMOFormSign target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.rv_form = null;
    target.ll_nothing = null;

    // Removing the listener stops clicks from reaching an activity whose bound fields are now
    // null.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
