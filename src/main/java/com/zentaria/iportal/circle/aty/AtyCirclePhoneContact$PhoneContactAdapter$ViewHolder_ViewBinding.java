/*
 * Binds one contact row's views into the adapter's ViewHolder and routes the status button's click
 * to the holder's handler, and unbind undoes this. The constructor looks up each view by id in the
 * row, stores it in the holder's field, and keeps the button view so unbind can detach its
 * listener before it clears every field.
 */
package com.zentaria.iportal.circle.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AtyCirclePhoneContact$PhoneContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AtyCirclePhoneContact.PhoneContactAdapter.ViewHolder target;

  private View btnPhoneStatusView;

  @UiThread
  public AtyCirclePhoneContact$PhoneContactAdapter$ViewHolder_ViewBinding(final AtyCirclePhoneContact.PhoneContactAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the row layout lacks the id or the view has another type,
    // and the quoted text names the field in that error.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvPhoneName = Utils.findRequiredViewAsType(source, R.id.tv_phone_name, "field 'tvPhoneName'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_phone_status, "field 'btnPhoneStatus' and method 'onBtnStatusClick'");
    target.btnPhoneStatus = Utils.castView(view, R.id.btn_phone_status, "field 'btnPhoneStatus'", Button.class);
    btnPhoneStatusView = view;
    // The debouncing listener ignores repeated clicks within the same frame, so a rapid double tap
    // does not call onBtnStatusClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnStatusClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyCirclePhoneContact.PhoneContactAdapter.ViewHolder target = this.target;
    // Because the first call nulls target, a second unbind throws instead of clearing views that
    // are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.tvPhoneName = null;
    target.tvNick = null;
    target.btnPhoneStatus = null;

    btnPhoneStatusView.setOnClickListener(null);
    btnPhoneStatusView = null;
  }
}
