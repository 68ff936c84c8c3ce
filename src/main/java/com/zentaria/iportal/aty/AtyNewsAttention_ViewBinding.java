/*
 * Links AtyNewsAttention to its layout: each bound view is found under a root view and stored in
 * the activity's fields. The back button, title and search icon also forward clicks to the
 * activity's onClick. unbind reverses this by clearing the fields and removing the listeners, and
 * a second call throws.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

public class AtyNewsAttention_ViewBinding implements Unbinder {
  private AtyNewsAttention target;

  /**
   * Views that carry click listeners are kept so unbind can detach them later.
   */
  private View viewBtnBack;

  private View viewTitle;

  private View viewImgSuspend;

  @UiThread
  public AtyNewsAttention_ViewBinding(AtyNewsAttention target) {
    // Uses the window's decor view as the root, so all seven ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyNewsAttention_ViewBinding(final AtyNewsAttention target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method when the id is missing,
    // instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    viewBtnBack = view;
    // DebouncingOnClickListener ignores a repeated tap that comes before the previous click is
    // released, so quick double taps run onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, skin.support.R.id.title, "field 'title' and method 'onClick'");
    target.title = Utils.castView(view, skin.support.R.id.title, "field 'title'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_suspend, "field 'img_suspend' and method 'onClick'");
    target.img_suspend = Utils.castView(view, R.id.img_suspend, "field 'img_suspend'", ImageView.class);
    viewImgSuspend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.menu_GridView = Utils.findRequiredViewAsType(source, R.id.menu_GridView, "field 'menu_GridView'", GridView.class);
    target.menu_ScrollView = Utils.findRequiredViewAsType(source, R.id.menu_ScrollView, "field 'menu_ScrollView'", HorizontalScrollView.class);
    target.report_listView = Utils.findRequiredViewAsType(source, R.id.report_listView, "field 'report_listView'", MyNoticeListView.class);
    target.textview_show_over = Utils.findRequiredViewAsType(source, R.id.textview_show_over, "field 'textview_show_over'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyNewsAttention target = this.target;
    // Clearing target first makes a second unbind fail instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.img_suspend = null;
    target.menu_GridView = null;
    target.menu_ScrollView = null;
    target.report_listView = null;
    target.textview_show_over = null;

    // Listeners are removed so the views stop holding a reference to the activity through the
    // anonymous click handlers.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewImgSuspend.setOnClickListener(null);
    viewImgSuspend = null;
  }
}
