/*
 * Binds the views of a ChatAty layout to the activity's fields and sends clicks on five of them to
 * target.onClick, using ButterKnife's Utils lookups. The constructor does all lookups and listener
 * wiring at once, and unbind() undoes it by nulling the target's fields and detaching each
 * listener. One instance binds one target. It must be unbound exactly once, because a second
 * unbind() call throws.
 */
package com.zentaria.iportal.secondhandmarket.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class ChatAty_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind(). A null value marks the binding as
   * already released.
   */
  private ChatAty target;

  /**
   * Only views that got a click listener are kept in the View fields, so that unbind() can detach
   * those listeners. Views bound without a handler (img_pic, tv_price, ...) are only written into
   * the target.
   */
  private View btnBackView;

  private View ivAttendanceRulesView;

  private View tvStatus01View;

  private View tvStatus02View;

  private View fragmentGoodsView;

  @UiThread
  public ChatAty_ViewBinding(ChatAty target) {
    // Searches the window's decor view, so any view in the activity's whole hierarchy can be found
    // by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatAty_ViewBinding(final ChatAty target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the hierarchy, and the description string
    // becomes part of that error message. A layout missing any of these ids therefore fails at
    // binding time rather than later.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // The debouncing listener ignores clicks that arrive in quick succession after one it has just
    // handled, so a double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id comes from the skin.support R class, not the app's own R, so the layout must use
    // that id for its title view.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_attendance_rules, "field 'iv_attendance_rules' and method 'onClick'");
    target.iv_attendance_rules = Utils.castView(view, R.id.iv_attendance_rules, "field 'iv_attendance_rules'", ImageView.class);
    ivAttendanceRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", ImageView.class);
    target.tv_goods_title = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'tv_goods_title'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.img_sub = Utils.findRequiredViewAsType(source, R.id.img_sub, "field 'img_sub'", ImageView.class);
    target.tv_sub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tv_sub'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_status_01, "field 'tv_status_01' and method 'onClick'");
    target.tv_status_01 = Utils.castView(view, R.id.tv_status_01, "field 'tv_status_01'", TextView.class);
    tvStatus01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_status_02, "field 'tv_status_02' and method 'onClick'");
    target.tv_status_02 = Utils.castView(view, R.id.tv_status_02, "field 'tv_status_02'", TextView.class);
    tvStatus02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_goods, "field 'fragment_goods' and method 'onClick'");
    target.fragment_goods = Utils.castView(view, R.id.fragment_goods, "field 'fragment_goods'", FrameLayout.class);
    fragmentGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ChatAty target = this.target;
    // Reading the field into a local first lets the method null this.target before clearing views,
    // so a repeated call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.iv_attendance_rules = null;
    target.img_pic = null;
    target.tv_goods_title = null;
    target.tv_price = null;
    target.img_sub = null;
    target.tv_sub = null;
    target.tv_status_01 = null;
    target.tv_status_02 = null;
    target.fragment_goods = null;

    // Removing the listeners drops the anonymous classes that capture target. Otherwise the views
    // would keep the activity reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ivAttendanceRulesView.setOnClickListener(null);
    ivAttendanceRulesView = null;
    tvStatus01View.setOnClickListener(null);
    tvStatus01View = null;
    tvStatus02View.setOnClickListener(null);
    tvStatus02View = null;
    fragmentGoodsView.setOnClickListener(null);
    fragmentGoodsView = null;
  }
}
