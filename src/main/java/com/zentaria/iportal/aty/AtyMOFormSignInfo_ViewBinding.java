/*
 * Connects the detail activity's fields to views found by id under a root view, by default the
 * activity window's decor view. Six clickable views forward their clicks to target.onClick through
 * a DebouncingOnClickListener and are also kept in fields here, while the others, including
 * et_form_sugg, are only assigned. unbind nulls every target field, detaches the six listeners,
 * and fails if called twice.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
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

import com.zentaria.iportal.view.NestScrollView;
import com.zentaria.iportal.view.ViewPagerForScrollView;
import com.zentaria.iportalandroidspeed.R;

public class AtyMOFormSignInfo_ViewBinding implements Unbinder {
  private AtyMOFormSignInfo target;

  /**
   * Untyped handles to the clickable views, read only in unbind to remove their listeners.
   */
  private View formSerachView;

  private View btnBackView;

  private View confirmView;

  private View rejectView;

  private View searchCancelView;

  private View imgClearView;

  @UiThread
  public AtyMOFormSignInfo_ViewBinding(AtyMOFormSignInfo target) {
    // The decor view covers the whole window, so every id below is searched in the activity's full
    // hierarchy; this must be called after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyMOFormSignInfo_ViewBinding(final AtyMOFormSignInfo target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class makes these lookups throw IllegalStateException,
    // with the quoted field name in the message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.iv_webView = Utils.findRequiredViewAsType(source, R.id.iv_webView, "field 'iv_webView'", ImageView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, skin.support.R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.form_num = Utils.findRequiredViewAsType(source, R.id.form_num, "field 'form_num'", TextView.class);
    // Found as a plain View and then cast, so the same object can be stored in formSerachView and
    // its listener cleared in unbind.
    view = Utils.findRequiredView(source, R.id.form_serach, "field 'form_serach' and method 'onClick'");
    target.form_serach = Utils.castView(view, R.id.form_serach, "field 'form_serach'", TextView.class);
    formSerachView = view;
    // The debouncing listener ignores another click until the current one's re-enable runs on the
    // main thread, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // viewPager and scrollView use the custom ViewPagerForScrollView and NestScrollView types; the
    // cast checks that the layout really declares those classes at these ids.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerForScrollView.class);
    // scrollView, checkbox, title and search_bar take their ids from skin.support.R, not the app's
    // R.
    target.scrollView = Utils.findRequiredViewAsType(source, skin.support.R.id.scrollView, "field 'scrollView'", NestScrollView.class);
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
    target.tv_form_sugg = Utils.findRequiredViewAsType(source, R.id.tv_form_sugg, "field 'tv_form_sugg'", TextView.class);
    // et_form_sugg and tv_form_sugg are bound as fields only; unlike the buttons, they get no
    // click listener here.
    target.et_form_sugg = Utils.findRequiredViewAsType(source, R.id.et_form_sugg, "field 'et_form_sugg'", EditText.class);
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
    // cl_form_sugg is checked to be a ConstraintLayout, so the layout's container at this id must
    // use that class.
    target.cl_form_sugg = Utils.findRequiredViewAsType(source, R.id.cl_form_sugg, "field 'cl_form_sugg'", ConstraintLayout.class);
    target.iv_nothing = Utils.findRequiredViewAsType(source, R.id.iv_nothing, "field 'iv_nothing'", ImageView.class);
    target.tv_nothing = Utils.findRequiredViewAsType(source, R.id.tv_nothing, "field 'tv_nothing'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyMOFormSignInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a second unbind into an IllegalStateException rather than a
    // double clear.
    this.target = null;

    target.webView = null;
    target.iv_webView = null;
    target.checkbox = null;
    target.form_num = null;
    target.form_serach = null;
    target.viewPager = null;
    target.scrollView = null;
    target.btn_back = null;
    target.title = null;
    target.tv_form_sugg = null;
    target.et_form_sugg = null;
    target.tv_form_confirm = null;
    target.tv_form_reject = null;
    target.ll_search_bar = null;
    target.search_bar = null;
    target.search_cancel = null;
    target.img_clear = null;
    target.ll_tick_search = null;
    target.cl_form_sugg = null;
    target.iv_nothing = null;
    target.tv_nothing = null;

    // Listeners hold the target, so setting them to null on the stored views cuts the links these
    // views keep to the activity through their listeners before the handles are dropped.
    formSerachView.setOnClickListener(null);
    formSerachView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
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
