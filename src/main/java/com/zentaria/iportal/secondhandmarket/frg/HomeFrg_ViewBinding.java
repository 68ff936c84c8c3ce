/*
 * Binds HomeFrg's views from its inflated layout and wires their clicks to its handler methods,
 * then undoes all of it in unbind. The constructor finds each required view by id, casts it into
 * the matching field and attaches a debouncing click listener where a handler is declared. The
 * clickable views are kept in their own fields so that unbind can detach their listeners after
 * nulling the target's view fields. The constructor must run on the UI thread, and unbind may be
 * called only once.
 */
package com.zentaria.iportal.secondhandmarket.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class HomeFrg_ViewBinding implements Unbinder {
  private HomeFrg target;

  /**
   * Only views that got a click listener are kept here; the pager and the two header labels are
   * bound without one.
   */
  private View searchView;
  private View backView;
  private View selectView;
  private View newView;
  private View areaView;
  private View goodsView;

  @UiThread
  public HomeFrg_ViewBinding(final HomeFrg target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onClick'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    searchView = view;
    // DebouncingOnClickListener drops rapid repeat clicks; the search and back views both route to
    // onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewpager_commodity = Utils.findRequiredViewAsType(source, R.id.viewpager_commodity, "field 'viewpager_commodity'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onViewClicked'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    selectView = view;
    // The select view goes to the no-argument onViewClicked overload, which opens the filter
    // dialog fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new, "field 'tvNew' and method 'onViewClicked'");
    target.tvNew = Utils.castView(view, R.id.tv_new, "field 'tvNew'", TextView.class);
    newView = view;
    // The reset label, the area header and the goods header all go to onViewClicked(View), which
    // switches on the clicked id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvChangqu = Utils.findRequiredViewAsType(source, R.id.tv_changqu, "field 'tvChangqu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_changqu, "field 'linChangqu' and method 'onViewClicked'");
    target.linChangqu = Utils.castView(view, R.id.lin_changqu, "field 'linChangqu'", LinearLayout.class);
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_goods, "field 'linGoods' and method 'onViewClicked'");
    target.linGoods = Utils.castView(view, R.id.lin_goods, "field 'linGoods'", LinearLayout.class);
    goodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFrg target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_search = null;
    target.iv_back = null;
    target.viewpager_commodity = null;
    target.tvSelect = null;
    target.tvNew = null;
    target.tvChangqu = null;
    target.linChangqu = null;
    target.tvGoods = null;
    target.linGoods = null;

    // Detaching each listener drops its reference to the target fragment.
    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;
    selectView.setOnClickListener(null);
    selectView = null;
    newView.setOnClickListener(null);
    newView = null;
    areaView.setOnClickListener(null);
    areaView = null;
    goodsView.setOnClickListener(null);
    goodsView = null;
  }
}
