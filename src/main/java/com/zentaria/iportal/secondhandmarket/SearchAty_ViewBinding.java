/*
 * Connects SearchAty's annotated fields and its onClick handler to views. The constructor looks up
 * each required view in the source view, assigns it to the matching target field, and attaches
 * debouncing click listeners to the two back controls that call target.onClick. unbind reverses
 * this by nulling the fields and detaching the listeners, and a second call throws.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class SearchAty_ViewBinding implements Unbinder {
  private SearchAty target;

  private View btnBackView;

  private View ivBackView;

  @UiThread
  public SearchAty_ViewBinding(SearchAty target) {
    // By default it searches the activity window's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAty_ViewBinding(final SearchAty target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // The debouncing listener drops repeat taps that arrive in quick succession, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_before_search = Utils.findRequiredViewAsType(source, R.id.ll_before_search, "field 'll_before_search'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAty target = this.target;
    // A null target means unbind already ran, which is why a repeated call fails.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.btn_back = null;
    target.et_search = null;
    target.iv_back = null;
    target.ll_before_search = null;
    target.mRecyclerView = null;

    // Detaching the listeners means the views no longer hold callbacks into the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
