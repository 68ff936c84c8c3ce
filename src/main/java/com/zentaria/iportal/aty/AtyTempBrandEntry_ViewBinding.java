/*
 * Binds AtyTempBrandEntry's views and click handlers by id, and undoes that in unbind. Each
 * required view is looked up in the given source view and cast to its field type. The two buttons
 * route clicks through DebouncingOnClickListener to onBack and onLogin.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyTempBrandEntry_ViewBinding implements Unbinder {
  private AtyTempBrandEntry target;

  /**
   * Kept so unbind can detach the back button's listener.
   */
  private View backClickView;

  private View loginClickView;

  @UiThread
  public AtyTempBrandEntry_ViewBinding(AtyTempBrandEntry target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyTempBrandEntry_ViewBinding(final AtyTempBrandEntry target, View source) {
    this.target = target;

    View view;
    // Utils uses the description text when it reports a missing or mistyped view.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBack'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.tv_version_code = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tv_version_code'", TextView.class);
    target.report_idcard_et = Utils.findRequiredViewAsType(source, R.id.report_idcard_et, "field 'report_idcard_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.report_login_bt, "field 'report_login_bt' and method 'onLogin'");
    target.report_login_bt = Utils.castView(view, R.id.report_login_bt, "field 'report_login_bt'", Button.class);
    loginClickView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap does
    // not call onLogin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyTempBrandEntry target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.tv_version_code = null;
    target.report_idcard_et = null;
    target.report_login_bt = null;

    // The listeners are detached so these views no longer call into the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
  }
}
