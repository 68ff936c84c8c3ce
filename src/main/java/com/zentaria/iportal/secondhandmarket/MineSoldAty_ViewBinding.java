/*
 * Binds MineSoldAty's view fields and sends clicks on btn_back, iv_attendance_rules and btn_go to
 * its onClick, and undoes all of this in unbind. The constructor finds each required view under
 * the source view, casts it to the field's type, and keeps the three clickable views so unbind can
 * remove their listeners.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class MineSoldAty_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private MineSoldAty target;

  private View btnBackView;
  private View ivRulesView;
  private View btnGoView;

  @UiThread
  public MineSoldAty_ViewBinding(MineSoldAty target) {
    // Searches from the window's decor view, so this must run after setContentView or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineSoldAty_ViewBinding(final MineSoldAty target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source; the description names the field
    // and the method so that error can point to them.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // ButterKnife's debouncing listener drops further clicks that arrive before the previous one
    // has been handled, then forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_attendance_rules, "field 'iv_attendance_rules' and method 'onClick'");
    target.iv_attendance_rules = Utils.castView(view, R.id.iv_attendance_rules, "field 'iv_attendance_rules'", ImageView.class);
    ivRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rv_sold = Utils.findRequiredViewAsType(source, R.id.rv_sold, "field 'rv_sold'", RecyclerView.class);
    target.ly_default_msg = Utils.findRequiredViewAsType(source, R.id.ly_default_msg, "field 'ly_default_msg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btn_go' and method 'onClick'");
    target.btn_go = Utils.castView(view, R.id.btn_go, "field 'btn_go'", Button.class);
    btnGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSoldAty target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.iv_attendance_rules = null;
    target.rv_sold = null;
    target.ly_default_msg = null;
    target.btn_go = null;

    // Removing the listeners drops their references to the activity, after which the kept views
    // are released too.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ivRulesView.setOnClickListener(null);
    ivRulesView = null;
    btnGoView.setOnClickListener(null);
    btnGoView = null;
  }
}
