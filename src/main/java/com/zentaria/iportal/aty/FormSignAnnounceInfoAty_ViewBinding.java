/*
 * Binds nineteen view fields of AtyMOFormSignInfoNew to views found under a root. For seven of
 * them it also routes clicks through debouncing listeners to the activity's single onClick, which
 * must tell them apart by view id. Every lookup is required, so the constructor fails fast if the
 * layout lacks any id or a view has another type than its field. unbind reverses the work in two
 * passes, first nulling the target's fields and then detaching the seven listeners, and works once
 * per binding.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.SlowViewPager;
import com.zentaria.iportalandroidspeed.R;

public class FormSignAnnounceInfoAty_ViewBinding implements Unbinder {
  /**
   * Typed as AtyMOFormSignInfoNew; both constructors accept only that activity.
   */
  private AtyMOFormSignInfoNew target;

  /**
   * One reference per clickable view, kept so unbind can reach the views after the target's fields
   * are cleared.
   */
  private View viewFormSerach;

  private View viewBtnBack;

  private View viewEtFormSugg;

  private View viewTvFormConfirm;

  private View viewTvFormReject;

  private View viewSearchCancel;

  private View viewImgClear;

  @UiThread
  public FormSignAnnounceInfoAty_ViewBinding(AtyMOFormSignInfoNew target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormSignAnnounceInfoAty_ViewBinding(final AtyMOFormSignInfoNew target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // The checkbox, title and search_bar ids come from skin.support.R instead of the app's R; they
    // are still looked up in the same source tree, so the layout must use those ids.
    target.checkbox = Utils.findRequiredViewAsType(source, skin.support.R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.form_num = Utils.findRequiredViewAsType(source, R.id.form_num, "field 'form_num'", TextView.class);
    // Clickable views are found as plain Views first and then cast, so the same reference serves
    // the field, the listener and unbind; castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.form_serach, "field 'form_serach' and method 'onClick'");
    target.form_serach = Utils.castView(view, R.id.form_serach, "field 'form_serach'", TextView.class);
    viewFormSerach = view;
    // Every listener forwards to the same target.onClick; the debouncing base class suppresses
    // rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", SlowViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    // view2 keeps the plain View type, so no cast check applies.
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    // The suggestion EditText is also clickable, so taps on it reach onClick just as the buttons'
    // taps do.
    view = Utils.findRequiredView(source, R.id.et_form_sugg, "field 'et_form_sugg' and method 'onClick'");
    target.et_form_sugg = Utils.castView(view, R.id.et_form_sugg, "field 'et_form_sugg'", EditText.class);
    viewEtFormSugg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_form_confirm, "field 'tv_form_confirm' and method 'onClick'");
    target.tv_form_confirm = Utils.castView(view, R.id.tv_form_confirm, "field 'tv_form_confirm'", TextView.class);
    viewTvFormConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_form_reject, "field 'tv_form_reject' and method 'onClick'");
    target.tv_form_reject = Utils.castView(view, R.id.tv_form_reject, "field 'tv_form_reject'", TextView.class);
    viewTvFormReject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_search_bar = Utils.findRequiredViewAsType(source, R.id.ll_search_bar, "field 'll_search_bar'", LinearLayout.class);
    target.search_bar = Utils.findRequiredViewAsType(source, skin.support.R.id.search_bar, "field 'search_bar'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_cancel, "field 'search_cancel' and method 'onClick'");
    target.search_cancel = Utils.castView(view, R.id.search_cancel, "field 'search_cancel'", TextView.class);
    viewSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'img_clear' and method 'onClick'");
    target.img_clear = Utils.castView(view, R.id.img_clear, "field 'img_clear'", ImageView.class);
    viewImgClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These last four are only bound, with no listener.
    target.ll_tick_search = Utils.findRequiredViewAsType(source, R.id.ll_tick_search, "field 'll_tick_search'", LinearLayout.class);
    target.ll_form_sugg = Utils.findRequiredViewAsType(source, R.id.ll_form_sugg, "field 'll_form_sugg'", LinearLayout.class);
    target.iv_nothing = Utils.findRequiredViewAsType(source, R.id.iv_nothing, "field 'iv_nothing'", ImageView.class);
    target.tv_nothing = Utils.findRequiredViewAsType(source, R.id.tv_nothing, "field 'tv_nothing'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyMOFormSignInfoNew target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.checkbox = null;
    target.form_num = null;
    target.form_serach = null;
    target.viewPager = null;
    target.btn_back = null;
    target.title = null;
    target.view2 = null;
    target.et_form_sugg = null;
    target.tv_form_confirm = null;
    target.tv_form_reject = null;
    target.ll_search_bar = null;
    target.search_bar = null;
    target.search_cancel = null;
    target.img_clear = null;
    target.ll_tick_search = null;
    target.ll_form_sugg = null;
    target.iv_nothing = null;
    target.tv_nothing = null;

    // Listeners are detached so the views no longer hold anonymous listeners that refer to the
    // activity.
    viewFormSerach.setOnClickListener(null);
    viewFormSerach = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewEtFormSugg.setOnClickListener(null);
    viewEtFormSugg = null;
    viewTvFormConfirm.setOnClickListener(null);
    viewTvFormConfirm = null;
    viewTvFormReject.setOnClickListener(null);
    viewTvFormReject = null;
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
    viewImgClear.setOnClickListener(null);
    viewImgClear = null;
  }
}
