/*
 * Binds the eleven views of the brand-result screen into the activity's fields. The back button is
 * the only view given a handler here: a debounced call to onBack. The recheck button's listener is
 * set by the activity itself. unbind clears every field and the back listener, and may run only
 * once.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.TempBrandView;
import com.zentaria.iportalandroidspeed.R;

public class AtyTempBrandResult_ViewBinding implements Unbinder {
  /**
   * Null after unbind; used to detect a repeated unbind.
   */
  private AtyTempBrandResult target;
  
  /**
   * Kept only so unbind can detach the back listener.
   */
  private View btnBackView;

  @UiThread
  public AtyTempBrandResult_ViewBinding(AtyTempBrandResult target) { this(target, target.getWindow().getDecorView()); }

  @UiThread
  public AtyTempBrandResult_ViewBinding(final AtyTempBrandResult target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required. A missing id or a view of the wrong type throws with the
    // field name in the message, so the layout must keep all of these ids.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBack'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) { target.onBack(); }
    });
    
    // Resolved against the skin support library's resource ids.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.ll_checking = Utils.findRequiredViewAsType(source, R.id.ll_checking, "field 'll_checking'", LinearLayout.class);
    target.tv_checking = Utils.findRequiredViewAsType(source, R.id.tv_checking, "field 'tv_checking'", TextView.class);
    target.tv_checking_time = Utils.findRequiredViewAsType(source, R.id.tv_checking_time, "field 'tv_checking_time'", TextView.class);
    target.ll_reject = Utils.findRequiredViewAsType(source, R.id.ll_reject, "field 'll_reject'", LinearLayout.class);
    target.tv_reject = Utils.findRequiredViewAsType(source, R.id.tv_reject, "field 'tv_reject'", TextView.class);
    target.tv_reject_reason = Utils.findRequiredViewAsType(source, R.id.tv_reject_reason, "field 'tv_reject_reason'", TextView.class);
    target.btn_recheck = Utils.findRequiredViewAsType(source, R.id.btn_recheck, "field 'btn_recheck'", Button.class);
    target.temp_brand_status = Utils.findRequiredViewAsType(source, R.id.temp_brand_status, "field 'temp_brand_status'", LinearLayout.class);
    // The custom brand view is cast like the framework views, so the layout must use that class or
    // a subclass of it.
    target.temp_brand_view = Utils.findRequiredViewAsType(source, R.id.temp_brand_view, "field 'temp_brand_view'", TempBrandView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyTempBrandResult target = this.target;
    // Stops a second unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.ll_checking = null;
    target.tv_checking = null;
    target.tv_checking_time = null;
    target.ll_reject = null;
    target.tv_reject = null;
    target.tv_reject_reason = null;
    target.btn_recheck = null;
    target.temp_brand_status = null;
    target.temp_brand_view = null;
    
    // Only the back listener is cleared, since it is the only one this class set; the recheck
    // button's listener stays as the activity left it.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
