/*
 * Connects AtyReportOnlineIdCardInfo's annotated fields to views in its layout and sends taps on
 * the back button, both ID card images and the agree button to the activity's onClick. The
 * constructor looks up each view by id, casts it to the field's type and stores it on the target.
 * For clickable views it also keeps the view in a field of its own so unbind can detach the
 * listener later. unbind clears every field and listener and may be called only once.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyReportOnlineIdCardInfo_ViewBinding implements Unbinder {
  private AtyReportOnlineIdCardInfo target;

  private View btnBackView;
  private View requestFrontIdcardView;
  private View requestBackIdcardView;
  private View btnAgreeView;

  @UiThread
  public AtyReportOnlineIdCardInfo_ViewBinding(AtyReportOnlineIdCardInfo target) {
    // Uses the window's decor view as the root when searching for ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyReportOnlineIdCardInfo_ViewBinding(final AtyReportOnlineIdCardInfo target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the message names the field and handler
    // for diagnosis.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before forwarding to
    // the activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title id comes from the skin support library's resources rather than the app's own R.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    view = Utils.findRequiredView(source, R.id.request_front_idcard, "field 'request_front_idcard' and method 'onClick'");
    target.request_front_idcard = Utils.castView(view, R.id.request_front_idcard, "field 'request_front_idcard'", ImageView.class);
    requestFrontIdcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.request_back_idcard, "field 'request_back_idcard' and method 'onClick'");
    target.request_back_idcard = Utils.castView(view, R.id.request_back_idcard, "field 'request_back_idcard'", ImageView.class);
    requestBackIdcardView = view;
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
    AtyReportOnlineIdCardInfo target = this.target;
    // A cleared target marks a completed unbind, so a second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.tv_name = null;
    target.tv_id = null;
    target.request_front_idcard = null;
    target.request_back_idcard = null;
    target.btn_agree = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    requestFrontIdcardView.setOnClickListener(null);
    requestFrontIdcardView = null;
    requestBackIdcardView.setOnClickListener(null);
    requestBackIdcardView = null;
    btnAgreeView.setOnClickListener(null);
    btnAgreeView = null;
  }
}
