/*
 * Connects the views of a PostSuccessAty activity to the activity's fields. It also routes clicks
 * on four of them to the activity's onClick switch. Each required view is found by id under a root
 * view, cast to its field's type, and assigned. Views with listeners are also kept here so that
 * unbind can detach the listeners. unbind clears every assigned field and listener. It may run
 * only once, after which this object holds nothing.
 */
package com.zentaria.iportal.secondhandmarket;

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

public class PostSuccessAty_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, which is how a second unbind call is detected.
   */
  private PostSuccessAty boundActivity;

  private View btnBackView;

  private View ivAttendanceRulesView;

  private View imgBgView;

  private View btnGoView;

  @UiThread
  public PostSuccessAty_ViewBinding(PostSuccessAty target) {
    // Searches from the decor view, so setContentView must have run first, as it does in the
    // activity's onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostSuccessAty_ViewBinding(final PostSuccessAty target, View source) {
    this.boundActivity = target;

    View view;
    // Throws IllegalStateException if btn_back is missing, and castView throws if it is not a
    // Button.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    this.btnBackView = view;
    // The debounced listener suppresses rapid repeated clicks and passes the clicked view to
    // onClick, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Looks up the id from the skin support library, so the layout must use that library's title
    // id.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_attendance_rules, "field 'iv_attendance_rules' and method 'onClick'");
    target.iv_attendance_rules = Utils.castView(view, R.id.iv_attendance_rules, "field 'iv_attendance_rules'", ImageView.class);
    this.ivAttendanceRulesView = view;
    // A click on this view opens a module, and the activity stays open.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_bg, "field 'img_bg' and method 'onClick'");
    target.img_bg = Utils.castView(view, R.id.img_bg, "field 'img_bg'", ImageView.class);
    this.imgBgView = view;
    // A click on the posted picture opens its detail page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btn_go' and method 'onClick'");
    target.btn_go = Utils.castView(view, R.id.btn_go, "field 'btn_go'", Button.class);
    this.btnGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view has no listener, so only its field is set and nothing is retained.
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostSuccessAty target = this.boundActivity;
    // Fails if unbind has already run, because boundActivity was cleared the first time.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.boundActivity = null;

    // Releases the activity's references to the bound views.
    target.btn_back = null;
    target.title = null;
    target.iv_attendance_rules = null;
    target.img_bg = null;
    target.btn_go = null;
    target.iv_cover = null;

    // Removes each listener before dropping the reference, because each listener captures the
    // activity.
    this.btnBackView.setOnClickListener(null);
    this.btnBackView = null;
    this.ivAttendanceRulesView.setOnClickListener(null);
    this.ivAttendanceRulesView = null;
    this.imgBgView.setOnClickListener(null);
    this.imgBgView = null;
    this.btnGoView.setOnClickListener(null);
    this.btnGoView = null;
  }
}
