/*
 * Binds the edit screen's heading and text field and wires its confirm, cancel and clear views to
 * the activity's click methods. It keeps each clicked view so unbind can detach the listeners
 * later.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyLiteratureClubModifyMineInfoItem_ViewBinding implements Unbinder {
  private AtyLiteratureClubModifyMineInfoItem target;

  private View viewBtnConfirm;

  private View viewBtnCancle;

  private View viewImgClear;

  @UiThread
  public AtyLiteratureClubModifyMineInfoItem_ViewBinding(AtyLiteratureClubModifyMineInfoItem target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyLiteratureClubModifyMineInfoItem_ViewBinding(final AtyLiteratureClubModifyMineInfoItem target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the given description if the id is missing or the view
    // has the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onBtnConfirmClick'");
    viewBtnConfirm = view;
    // The debouncing listener filters repeated taps in quick succession, so one confirm tap does
    // not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancle, "method 'onBtnCancleClick'");
    viewBtnCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCancleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_clear, "method 'onClearContent'");
    viewImgClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearContent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyLiteratureClubModifyMineInfoItem target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etContent = null;

    // Removes the listeners so the views no longer reference the activity through the anonymous
    // click classes.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewBtnCancle.setOnClickListener(null);
    viewBtnCancle = null;
    viewImgClear.setOnClickListener(null);
    viewImgClear = null;
  }
}
