/*
 * Binds the views of a MineFrg layout to the fragment's fields and sends clicks on six of them
 * (the back icon, four LinearLayouts and the check text) to MineFrg.onClick. The constructor looks
 * up each view by id under source, casts it to the field's type and stores it on target. Each
 * clickable view is also kept in a private field so that unbind can remove its listener later.
 * unbind clears every bound field on target and may run only once, because a second call throws.
 */
package com.zentaria.iportal.secondhandmarket.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.secondhandmarket.view.SwipeListView;
import com.zentaria.iportalandroidspeed.R;

public class MineFrg_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null means the bindings were already cleared.
   */
  private MineFrg target;

  /**
   * This field and the other *View fields exist only so unbind can detach the click listener that
   * the constructor set on each view.
   */
  private View ivBackView;

  private View lyPublishedView;

  private View lySoldView;

  private View lyBoughtView;

  private View lyCollectView;

  private View tvCheckView;

  /**
   * findRequiredView throws if the id is not present under source, and its message names the field
   * and method. castView throws if the view is not of the declared class, so a layout change that
   * drops or retypes a view fails here at bind time, not later.
   */
  @UiThread
  public MineFrg_ViewBinding(final MineFrg target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its previous click has finished
    // being handled, so a rapid double tap on any bound view calls target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only display data are found and cast in one call and get no listener, so they
    // need no private field.
    target.tv_published = Utils.findRequiredViewAsType(source, R.id.tv_published, "field 'tv_published'", TextView.class);
    target.tv_sold = Utils.findRequiredViewAsType(source, R.id.tv_sold, "field 'tv_sold'", TextView.class);
    target.tv_bought = Utils.findRequiredViewAsType(source, R.id.tv_bought, "field 'tv_bought'", TextView.class);
    target.tv_collect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tv_collect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_published, "field 'ly_published' and method 'onClick'");
    target.ly_published = Utils.castView(view, R.id.ly_published, "field 'ly_published'", LinearLayout.class);
    lyPublishedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_sold, "field 'ly_sold' and method 'onClick'");
    target.ly_sold = Utils.castView(view, R.id.ly_sold, "field 'ly_sold'", LinearLayout.class);
    lySoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_bought, "field 'ly_bought' and method 'onClick'");
    target.ly_bought = Utils.castView(view, R.id.ly_bought, "field 'ly_bought'", LinearLayout.class);
    lyBoughtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_collect, "field 'ly_collect' and method 'onClick'");
    target.ly_collect = Utils.castView(view, R.id.ly_collect, "field 'ly_collect'", LinearLayout.class);
    lyCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lv_order = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'lv_order'", SwipeListView.class);
    target.img_show_result = Utils.findRequiredViewAsType(source, R.id.img_show_result, "field 'img_show_result'", ImageView.class);
    target.tv_show_result = Utils.findRequiredViewAsType(source, R.id.tv_show_result, "field 'tv_show_result'", TextView.class);
    target.tv_end_result = Utils.findRequiredViewAsType(source, R.id.tv_end_result, "field 'tv_end_result'", TextView.class);
    target.tv_show_name = Utils.findRequiredViewAsType(source, R.id.tv_show_name, "field 'tv_show_name'", TextView.class);
    // The field is named tvCheck while the id is tv_check; the error text uses the field name.
    view = Utils.findRequiredView(source, R.id.tv_check, "field 'tvCheck' and method 'onClick'");
    target.tvCheck = Utils.castView(view, R.id.tv_check, "field 'tvCheck'", TextView.class);
    tvCheckView = view;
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
    // The fragment is read into a local and the field is cleared first, so a repeated unbind fails
    // at the null check instead of clearing the fields twice.
    MineFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_published = null;
    target.tv_sold = null;
    target.tv_bought = null;
    target.tv_collect = null;
    target.ly_published = null;
    target.ly_sold = null;
    target.ly_bought = null;
    target.ly_collect = null;
    target.lv_order = null;
    target.img_show_result = null;
    target.tv_show_result = null;
    target.tv_end_result = null;
    target.tv_show_name = null;
    target.tvCheck = null;

    // The listeners are removed because each anonymous listener captures target, and leaving them
    // on the views would keep the fragment reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    lyPublishedView.setOnClickListener(null);
    lyPublishedView = null;
    lySoldView.setOnClickListener(null);
    lySoldView = null;
    lyBoughtView.setOnClickListener(null);
    lyBoughtView = null;
    lyCollectView.setOnClickListener(null);
    lyCollectView = null;
    tvCheckView.setOnClickListener(null);
    tvCheckView = null;
  }
}
