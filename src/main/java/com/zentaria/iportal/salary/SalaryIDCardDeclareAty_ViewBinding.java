/*
 * Connects SalaryIDCardDeclareAty's fields to their views by id and sends clicks to its onClick.
 * The constructor looks up each required view under the given root, casts it to the field's type
 * and stores it in the activity. The four clickable views (back, record link, bank field, submit)
 * also get a click listener and are kept here so unbind can detach them. unbind clears all of this
 * and works only once.
 */
package com.zentaria.iportal.salary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.NullMenuEditText;
import com.zentaria.iportalandroidspeed.R;

public class SalaryIDCardDeclareAty_ViewBinding implements Unbinder {
  private SalaryIDCardDeclareAty target;

  private View btnBackView;
  private View tvNameSuspendView;
  private View tvIdcardBankView;
  private View submitBtnView;

  @UiThread
  public SalaryIDCardDeclareAty_ViewBinding(SalaryIDCardDeclareAty target) {
    // Uses the window's decor view as the root, so it must run after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalaryIDCardDeclareAty_ViewBinding(final SalaryIDCardDeclareAty target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // DebouncingOnClickListener drops repeated taps in quick succession, so a double tap on submit
    // posts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title id comes from the skin library's R, not the app's.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_name_suspend, "field 'tv_name_suspend' and method 'onClick'");
    target.tv_name_suspend = Utils.castView(view, R.id.tv_name_suspend, "field 'tv_name_suspend'", TextView.class);
    tvNameSuspendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_suspend = Utils.findRequiredViewAsType(source, R.id.img_suspend, "field 'img_suspend'", ImageView.class);
    target.rl_bg_title = Utils.findRequiredViewAsType(source, R.id.rl_bg_title, "field 'rl_bg_title'", RelativeLayout.class);
    target.tv_legalperson = Utils.findRequiredViewAsType(source, R.id.tv_legalperson, "field 'tv_legalperson'", TextView.class);
    target.tv_empno = Utils.findRequiredViewAsType(source, R.id.tv_empno, "field 'tv_empno'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.tv_idcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tv_idcard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_idcard_bank, "field 'tv_idcard_bank' and method 'onClick'");
    target.tv_idcard_bank = Utils.castView(view, R.id.tv_idcard_bank, "field 'tv_idcard_bank'", TextView.class);
    tvIdcardBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_idcard_number = Utils.findRequiredViewAsType(source, R.id.et_idcard_number, "field 'et_idcard_number'", NullMenuEditText.class);
    target.et_validate_idcard_number = Utils.findRequiredViewAsType(source, R.id.et_validate_idcard_number, "field 'et_validate_idcard_number'", NullMenuEditText.class);
    target.cb_protocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cb_protocol'", CheckBox.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submit_btn' and method 'onClick'");
    target.submit_btn = Utils.castView(view, R.id.submit_btn, "field 'submit_btn'", Button.class);
    submitBtnView = view;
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
    SalaryIDCardDeclareAty target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.tv_name_suspend = null;
    target.img_suspend = null;
    target.rl_bg_title = null;
    target.tv_legalperson = null;
    target.tv_empno = null;
    target.et_name = null;
    target.tv_idcard = null;
    target.tv_idcard_bank = null;
    target.et_idcard_number = null;
    target.et_validate_idcard_number = null;
    target.cb_protocol = null;
    target.tv_info = null;
    target.submit_btn = null;

    // Detaching the listeners stops the views from holding the activity through the listeners that
    // reference it.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvNameSuspendView.setOnClickListener(null);
    tvNameSuspendView = null;
    tvIdcardBankView.setOnClickListener(null);
    tvIdcardBankView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
