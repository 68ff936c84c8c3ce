/*
 * Connects SendToDelegate to its layout: the constructor assigns the four text fields and the
 * contact icon to the delegate's fields and sends clicks on the date field, the contact icon and
 * the next button to onSelectTime, onTong and onClickNext. The three clickable views are kept here
 * so unbind can remove their listeners, and unbind clears both those references and the delegate's
 * fields.
 */
package com.zentaria.iportal.send.blessings.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class SendToDelegate_ViewBinding implements Unbinder {
  private SendToDelegate target;

  private View etSendTimeView;

  private View imgTongXunLuView;

  private View btnNextView;

  @UiThread
  public SendToDelegate_ViewBinding(final SendToDelegate target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an EditText, so a
    // layout mismatch fails at bind time.
    target.et_send_to_tel = Utils.findRequiredViewAsType(source, R.id.et_send_to_tel, "field 'et_send_to_tel'", EditText.class);
    target.et_send_to_name = Utils.findRequiredViewAsType(source, R.id.et_send_to_name, "field 'et_send_to_name'", EditText.class);
    // The date field is both stored and made clickable, which is how the picker opens in place of
    // typing.
    view = Utils.findRequiredView(source, R.id.et_send_time, "field 'et_send_time' and method 'onSelectTime'");
    target.et_send_time = Utils.castView(view, R.id.et_send_time, "field 'et_send_time'", EditText.class);
    etSendTimeView = view;
    // The debouncing listener drops a quick repeated tap, so one double tap does not open two
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectTime();
      }
    });
    target.et_send_name = Utils.findRequiredViewAsType(source, R.id.et_send_name, "field 'et_send_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_tong_xun_lu, "field 'img_tong_xun_lu' and method 'onTong'");
    target.img_tong_xun_lu = Utils.castView(view, R.id.img_tong_xun_lu, "field 'img_tong_xun_lu'", ImageView.class);
    imgTongXunLuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTong();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClickNext'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendToDelegate target = this.target;
    // A cleared target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_send_to_tel = null;
    target.et_send_to_name = null;
    target.et_send_time = null;
    target.et_send_name = null;
    target.img_tong_xun_lu = null;

    // Removing the listeners drops their references to the delegate, so views that outlive it do
    // not keep it in memory.
    etSendTimeView.setOnClickListener(null);
    etSendTimeView = null;
    imgTongXunLuView.setOnClickListener(null);
    imgTongXunLuView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
