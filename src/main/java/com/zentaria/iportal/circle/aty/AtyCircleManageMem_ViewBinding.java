/*
 * A Butter Knife binding for the member-management screen. It finds the title, the confirm text
 * view, the search box, the member list and the back button. It wires the confirm and back taps
 * through debounced listeners, search-box editor actions to onActionSearch, and each text change
 * to onTextChanged. unbind removes every listener, including the stored TextWatcher, and nulls the
 * fields, throwing if run twice.
 */
package com.zentaria.iportal.circle.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class AtyCircleManageMem_ViewBinding implements Unbinder {
  private AtyCircleManageMem target;

  private View tvNameSuspendView;

  private View etSearchView;

  private TextWatcher etSearchTextWatcher;

  private View btnBackView;

  @UiThread
  public AtyCircleManageMem_ViewBinding(AtyCircleManageMem target) {
    // Looks views up from the window's decor view, so setContentView must run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyCircleManageMem_ViewBinding(final AtyCircleManageMem target, View source) {
    this.target = target;

    // Here R is the skin library's R class, so the title id comes from there while the other ids
    // use the app's full R class name.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_name_suspend, "field 'tvNameSuspend' and method 'onConfirmClick'");
    target.tvNameSuspend = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_name_suspend, "field 'tvNameSuspend'", TextView.class);
    tvNameSuspendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.et_search, "field 'etSearch', method 'onActionSearch', and method 'onTextChanged'");
    target.etSearch = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The return value tells the EditText whether the action was consumed; onActionSearch
        // always returns true.
        return target.onActionSearch(actionId);
      }
    });
    // The watcher is kept in a field because removeTextChangedListener in unbind needs the same
    // instance.
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every edit, including the programmatic setText("") that a row tap makes after a
        // search.
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etSearchTextWatcher);
    target.lvMem = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lv_mem, "field 'lvMem'", ListView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBackClick'");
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
    AtyCircleManageMem target = this.target;
    // Clearing target right after this check makes a repeated unbind throw instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvNameSuspend = null;
    target.etSearch = null;
    target.lvMem = null;

    tvNameSuspendView.setOnClickListener(null);
    tvNameSuspendView = null;
    ((TextView) etSearchView).setOnEditorActionListener(null);
    ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    etSearchView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
