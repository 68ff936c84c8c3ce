/*
 * Connects the detail activity's fields to views found by id under a root view, which the
 * one-argument constructor takes from the activity window's decor view. Seven clickable views get
 * a DebouncingOnClickListener that forwards to target.onClick, and each of them is also kept in a
 * field of this class. unbind clears the target's fields, then detaches those listeners, and may
 * be called only once.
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

public class AtyMOFormSignInfoNew_ViewBinding implements Unbinder {
  private AtyMOFormSignInfoNew target;

  /**
   * Raw clickable views are kept only so unbind can remove their listeners; the typed references
   * live on the target.
   */
  private View formSerachView;

  private View btnBackView;

  private View formSuggView;

  private View confirmView;

  private View rejectView;

  private View searchCancelView;

  private View imgClearView;

  @UiThread
  public AtyMOFormSignInfoNew_ViewBinding(AtyMOFormSignInfoNew target) {
    // Using the decor view as the search root lets the lookups find any view in the activity's
    // window, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyMOFormSignInfoNew_ViewBinding(final AtyMOFormSignInfoNew target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field from the description
    // string when the id is missing from the layout or the view has another type, so a layout
    // change surfaces here at bind time.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // The ids for checkbox, title and search_bar are resolved from skin.support.R rather than the
    // app's R class, so those ids must exist in that resource set.
    target.checkbox = Utils.findRequiredViewAsType(source, skin.support.R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.form_num = Utils.findRequiredViewAsType(source, R.id.form_num, "field 'form_num'", TextView.class);
    // Clickable views are found untyped first and then cast, so the same View can be stored in
    // formSerachView for later listener removal.
    view = Utils.findRequiredView(source, R.id.form_serach, "field 'form_serach' and method 'onClick'");
    target.form_serach = Utils.castView(view, R.id.form_serach, "field 'form_serach'", TextView.class);
    formSerachView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has run on the main thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", SlowViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    // et_form_sugg is an EditText yet is also wired to onClick, so a tap on the input field
    // reaches the same handler as the buttons.
    view = Utils.findRequiredView(source, R.id.et_form_sugg, "field 'et_form_sugg' and method 'onClick'");
    target.et_form_sugg = Utils.castView(view, R.id.et_form_sugg, "field 'et_form_sugg'", EditText.class);
    formSuggView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_form_confirm, "field 'tv_form_confirm' and method 'onClick'");
    target.tv_form_confirm = Utils.castView(view, R.id.tv_form_confirm, "field 'tv_form_confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_form_reject, "field 'tv_form_reject' and method 'onClick'");
    target.tv_form_reject = Utils.castView(view, R.id.tv_form_reject, "field 'tv_form_reject'", TextView.class);
    rejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_search_bar = Utils.findRequiredViewAsType(source, R.id.ll_search_bar, "field 'll_search_bar'", LinearLayout.class);
    target.search_bar = Utils.findRequiredViewAsType(source, skin.support.R.id.search_bar, "field 'search_bar'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_cancel, "field 'search_cancel' and method 'onClick'");
    target.search_cancel = Utils.castView(view, R.id.search_cancel, "field 'search_cancel'", TextView.class);
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'img_clear' and method 'onClick'");
    target.img_clear = Utils.castView(view, R.id.img_clear, "field 'img_clear'", ImageView.class);
    imgClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_tick_search = Utils.findRequiredViewAsType(source, R.id.ll_tick_search, "field 'll_tick_search'", LinearLayout.class);
    target.ll_form_sugg = Utils.findRequiredViewAsType(source, R.id.ll_form_sugg, "field 'll_form_sugg'", LinearLayout.class);
    target.iv_nothing = Utils.findRequiredViewAsType(source, R.id.iv_nothing, "field 'iv_nothing'", ImageView.class);
    target.tv_nothing = Utils.findRequiredViewAsType(source, R.id.tv_nothing, "field 'tv_nothing'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyMOFormSignInfoNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw instead of clearing twice.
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

    // Each listener captures target, so removing it from the still-referenced view breaks the link
    // from the view back to the activity before the view reference is dropped.
    formSerachView.setOnClickListener(null);
    formSerachView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    formSuggView.setOnClickListener(null);
    formSuggView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    rejectView.setOnClickListener(null);
    rejectView = null;
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    imgClearView.setOnClickListener(null);
    imgClearView = null;
  }
}
