/*
 * Binds the roll-call staff activity's eight views into its fields with ButterKnife, and routes
 * clicks on btn_back and btn_confirm to the activity's onClick. The constructor fails at once if a
 * view is missing or has the wrong type. unbind, to be called once, clears the fields and detaches
 * both listeners.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.PasswordView;
import com.zentaria.iportalandroidspeed.R;

public class AtyFactorySupportRollCallStaff_ViewBinding implements Unbinder {
  private AtyFactorySupportRollCallStaff target;

  /**
   * Only the two click-bearing views are stored, so unbind can remove their listeners.
   */
  private View btnBackView;
  private View btnConfirmView;

  @UiThread
  public AtyFactorySupportRollCallStaff_ViewBinding(AtyFactorySupportRollCallStaff target) {
    // Looks views up under the decor view, so the activity's content view must be set before this
    // is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyFactorySupportRollCallStaff_ViewBinding(final AtyFactorySupportRollCallStaff target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // The debouncing listener filters rapid repeat clicks and passes the view on, so onClick can
    // switch on its id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.tv_name_suspend = Utils.findRequiredViewAsType(source, R.id.tv_name_suspend, "field 'tv_name_suspend'", TextView.class);
    target.img_suspend = Utils.findRequiredViewAsType(source, R.id.img_suspend, "field 'img_suspend'", ImageView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    // pwv_pwd is cast to the app's PasswordView, so the layout must use that class for this id.
    target.pwv_pwd = Utils.findRequiredViewAsType(source, R.id.pwv_pwd, "field 'pwv_pwd'", PasswordView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onClick'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.delegate = Utils.findRequiredViewAsType(source, R.id.delegate, "field 'delegate'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyFactorySupportRollCallStaff target = this.target;
    // A repeated unbind throws here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.tv_name_suspend = null;
    target.img_suspend = null;
    target.tv_tip = null;
    target.pwv_pwd = null;
    target.btn_confirm = null;
    target.delegate = null;

    // Removing the listeners drops the anonymous classes that captured target, so the views no
    // longer reach the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
