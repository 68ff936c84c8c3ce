/*
 * Binds the handover screen's views to AtyFactorySupportHandover's fields and routes clicks from
 * four of them to its onClick. The constructor finds each view by id beneath a root view, casts it
 * and writes it into the target. The back button, title, send_code and btn_confirm each get a
 * debouncing listener that calls target.onClick with the clicked view, which is how the activity's
 * switch receives them. unbind may run once: it nulls all eight target fields and then detaches
 * the four listeners.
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

public class AtyFactorySupportHandover_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; its null value is what makes a repeated unbind throw
   * IllegalStateException.
   */
  private AtyFactorySupportHandover target;

  /**
   * References to the clickable views, held apart from the target's fields so their listeners can
   * still be removed in unbind.
   */
  private View btnBackView;

  private View titleView;

  private View sendCodeView;

  private View btnConfirmView;

  @UiThread
  public AtyFactorySupportHandover_ViewBinding(AtyFactorySupportHandover target) {
    // Searches from the window's decor view, so setContentView must have been called first, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyFactorySupportHandover_ViewBinding(final AtyFactorySupportHandover target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under the root; the description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // Debouncing collapses rapid repeated taps into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, skin.support.R.id.title, "field 'title' and method 'onClick'");
    target.title = Utils.castView(view, skin.support.R.id.title, "field 'title'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four inputs are only looked up and cast; they get no listener here.
    target.user_id = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'user_id'", EditText.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", EditText.class);
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", EditText.class);
    target.user_code = Utils.findRequiredViewAsType(source, R.id.user_code, "field 'user_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_code, "field 'send_code' and method 'onClick'");
    target.send_code = Utils.castView(view, R.id.send_code, "field 'send_code'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onClick'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    btnConfirmView = view;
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
    AtyFactorySupportHandover target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.user_id = null;
    target.user_name = null;
    target.user_phone = null;
    target.user_code = null;
    target.send_code = null;
    target.btn_confirm = null;

    // Detaching each listener drops the anonymous classes' reference to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
