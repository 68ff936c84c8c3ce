/*
 * Binds the contact activity's title, search box, list, clear icon and back button, routes their
 * events to its methods, and undoes each step in unbind. The one-argument constructor binds
 * against the window's decor view. The search box gets both an editor-action listener and a text
 * watcher, and the watcher is kept in a field because removing it later needs the same instance.
 */
package com.zentaria.iportal.circle.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class AtyCirclePhoneContact_ViewBinding implements Unbinder {
  private AtyCirclePhoneContact target;

  private View etSearchView;
  private TextWatcher etSearchTextWatcher;
  private View imgCleanView;
  private View btnBackView;

  @UiThread
  public AtyCirclePhoneContact_ViewBinding(AtyCirclePhoneContact target) {
    // The decor view holds the layout only after setContentView, and onCreate calls
    // ButterKnife.bind after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyCirclePhoneContact_ViewBinding(final AtyCirclePhoneContact target, View source) {
    this.target = target;

    View view;
    // The title id comes from skin.support.R, imported here, and the other ids come from the app's
    // R, matching the activity's annotations.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.et_search,
        "field 'etSearch', method 'onEditorAction', and method 'onTextChanged'");
    target.etSearch = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.et_search, "field 'etSearch'",
        EditText.class);
    etSearchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the action id is passed on, and the activity's return value decides whether the
        // action counts as consumed.
        return target.onEditorAction(actionId);
      }
    });
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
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
    target.lvPhoneContact = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lv_phone_contact,
        "field 'lvPhoneContact'", ListView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_clean,
        "field 'imgClean' and method 'onImgClean'");
    target.imgClean = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_clean, "field 'imgClean'",
        ImageView.class);
    imgCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgClean();
      }
    });
    // The back button has no field on the activity and is kept here only so that unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyCirclePhoneContact target = this.target;
    // Since target is nulled on the first call, calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.etSearch = null;
    target.lvPhoneContact = null;
    target.imgClean = null;

    ((TextView) etSearchView).setOnEditorActionListener(null);
    ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    // The listeners are removed before the references are dropped, so the views no longer call
    // into the activity.
    etSearchView = null;
    imgCleanView.setOnClickListener(null);
    imgCleanView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
