/*
 * Fills GoodsTypeActivity's four @BindView fields from the view tree and sets them back to null on
 * unbind. The one-argument constructor searches the window's decor view, so setContentView must
 * have run first. findRequiredViewAsType throws when an id is absent or the view has the wrong
 * type, naming the field in the message.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class GoodsTypeActivity_ViewBinding implements Unbinder {
  private GoodsTypeActivity target;

  @UiThread
  public GoodsTypeActivity_ViewBinding(GoodsTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsTypeActivity_ViewBinding(GoodsTypeActivity target, View source) {
    this.target = target;

    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.iv_attendance_rules = Utils.findRequiredViewAsType(source, R.id.iv_attendance_rules, "field 'iv_attendance_rules'", ImageView.class);
    target.rv_goods_type = Utils.findRequiredViewAsType(source, R.id.rv_collect, "field 'rv_goods_type'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsTypeActivity target = this.target;
    // Only one unbind is allowed, because the first call sets target to null and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.iv_attendance_rules = null;
    target.rv_goods_type = null;
  }
}
