/*
 * Binds AtyLiteratureClubFollowList's title, list, search bar, search box and clear icon into the
 * activity. It forwards search-box editor actions, text changes and taps on the clear, cancel and
 * back views to the activity's handlers. The constructor attaches one editor-action listener and
 * one TextWatcher to the search box, plus a debouncing click listener to each of the other three
 * clickable views, and keeps those views and the watcher in private fields. unbind() nulls the
 * activity fields, then detaches each of those listeners, and throws if called twice.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import skin.support.R;

public class AtyLiteratureClubFollowList_ViewBinding implements Unbinder {
  private AtyLiteratureClubFollowList target;

  private View viewEtSearch;

  /**
   * Held so unbind() can pass the same instance to removeTextChangedListener; a new watcher would
   * not match, and the old one would keep firing.
   */
  private TextWatcher textWatcher;

  private View viewImgClear;

  private View viewTvCancel;

  private View viewBtnBack;

  @UiThread
  public AtyLiteratureClubFollowList_ViewBinding(AtyLiteratureClubFollowList target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyLiteratureClubFollowList_ViewBinding(final AtyLiteratureClubFollowList target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.lvUser = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lv_user, "field 'lvUser'", MyNoticeListView.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    // The search box carries a field and two listeners, so its lookup description lists all three;
    // castView fails unless the view is an EditText.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.et_search, "field 'etSearch', method 'onEditorAction', and method 'onTextChanged'");
    target.etSearch = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.et_search, "field 'etSearch'", EditText.class);
    viewEtSearch = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Returns the activity's result as is, so the activity decides whether the editor action
        // is consumed.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    // Only onTextChanged is forwarded. The before and after callbacks stay empty because the
    // activity binds just the TEXT_CHANGED callback.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_clear, "field 'img_clear' and method 'onClearSearKey'");
    target.img_clear = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_clear, "field 'img_clear'", ImageView.class);
    viewImgClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearSearKey();
      }
    });
    // The cancel view has no activity field, so viewTvCancel is the only reference unbind() has to
    // it.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_cancel, "method 'onCancel'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBack'");
    viewBtnBack = view;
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
    AtyLiteratureClubFollowList target = this.target;
    // Guards against a second unbind(), when the view fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.lvUser = null;
    target.rlSearch = null;
    target.etSearch = null;
    target.img_clear = null;

    ((TextView) viewEtSearch).setOnEditorActionListener(null);
    ((TextView) viewEtSearch).removeTextChangedListener(textWatcher);
    // The watcher is nulled only after its removal above, since removal needs that same reference.
    textWatcher = null;
    viewEtSearch = null;
    viewImgClear.setOnClickListener(null);
    viewImgClear = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
