/*
 * Connects an AtySubmitModule screen to its layout: the constructor looks up the title text, the
 * list container and the submit button, stores them in the screen's fields, and wires the submit
 * and back buttons to onSubmit and onBtnClick. unbind reverses this by nulling those fields and
 * removing both click listeners, and it may run only once.
 */
package com.zentaria.iportal.module.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class AtySubmitModule_ViewBinding implements Unbinder {
  private AtySubmitModule target;

  private View btnSubmitView;
  private View btnBackView;

  @UiThread
  public AtySubmitModule_ViewBinding(AtySubmitModule target) {
    // Searches the whole window's decor view, so the screen's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySubmitModule_ViewBinding(final AtySubmitModule target, View source) {
    this.target = target;

    // If the id is missing from the source view, each required lookup fails with an exception that
    // names the quoted field or method.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.myList = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.my_list,
        "field 'myList'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_submit,
        "field 'btnSubmit' and method 'onSubmit'");
    target.btnSubmit = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_submit,
        "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // The debouncing listener drops a click that arrives while the previous one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySubmitModule target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that are already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.myList = null;
    target.btnSubmit = null;

    // Removing the listeners stops the buttons from holding the inner listeners, which reference
    // the screen.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
