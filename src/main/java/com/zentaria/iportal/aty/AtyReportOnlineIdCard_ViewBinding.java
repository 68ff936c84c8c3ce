/*
 * Connects AtyReportOnlineIdCard's annotated fields to its layout in the same way: required lookup
 * by id, a cast to the field type, and assignment onto the target. The back button, the
 * card-number EditText and the agree button all forward clicks to the activity's onClick through
 * debouncing listeners. Their views are also kept here so unbind can remove the listeners. unbind
 * clears the fields and can run only once.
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

public class AtyReportOnlineIdCard_ViewBinding implements Unbinder {
  private AtyReportOnlineIdCard target;

  private View btnBackView;
  private View edtCardNoView;
  private View btnAgreeView;

  @UiThread
  public AtyReportOnlineIdCard_ViewBinding(AtyReportOnlineIdCard target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyReportOnlineIdCard_ViewBinding(final AtyReportOnlineIdCard target, View source) {
    this.target = target;

    View view;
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
    target.tv_version_code = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tv_version_code'", TextView.class);
    // The text field itself is clickable, so taps on it also reach the activity's onClick switch.
    view = Utils.findRequiredView(source, R.id.edt_card_no, "field 'edt_card_no' and method 'onClick'");
    target.edt_card_no = Utils.castView(view, R.id.edt_card_no, "field 'edt_card_no'", EditText.class);
    edtCardNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'btn_agree' and method 'onClick'");
    target.btn_agree = Utils.castView(view, R.id.btn_agree, "field 'btn_agree'", Button.class);
    btnAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyReportOnlineIdCard target = this.target;
    // Guards against a second unbind, which would otherwise reach views whose fields are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.tv_version_code = null;
    target.edt_card_no = null;
    target.btn_agree = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    // Each stored view has its listener removed before its field is cleared.
    edtCardNoView.setOnClickListener(null);
    edtCardNoView = null;
    btnAgreeView.setOnClickListener(null);
    btnAgreeView = null;
  }
}
