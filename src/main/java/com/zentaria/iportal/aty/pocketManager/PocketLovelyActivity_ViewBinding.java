/*
 * Binds the favourites screen's title, tab strip, pager, scroll view, two LinearLayouts and three
 * clickable text or image views onto a PocketLovelyActivity, taken from a root view. Clicks on
 * tv_quxiao, tv_queding, img_title_paixu and btn_back go to target.onViewClicked through
 * debouncing listeners. The one-argument constructor uses the window's decor view as the root.
 * Every lookup is required, so a missing id or a wrong view type throws. unbind nulls each bound
 * field and detaches all four listeners, and may run only once.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.NoScrollViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import skin.support.R;

public class PocketLovelyActivity_ViewBinding implements Unbinder {
  private PocketLovelyActivity target;

  /**
   * Click sources are kept so unbind can remove their listeners; btnBackView has no matching field
   * on the target.
   */
  private View tvQuxiaoView;

  private View tvQuedingView;

  private View imgTitlePaixuView;

  private View btnBackView;

  @UiThread
  public PocketLovelyActivity_ViewBinding(PocketLovelyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PocketLovelyActivity_ViewBinding(final PocketLovelyActivity target, View source) {
    this.target = target;

    View view;
    // The title and scrollView ids come from skin.support.R, while the other ids come from the
    // app's R, so the layout must use both sets of ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tabLovely = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tab_lovely, "field 'tabLovely'", SmartTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView03.class);
    // Each of these views is looked up once, then type-checked by castView into the target's field
    // and also used as the click source.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_quxiao, "field 'tvQuxiao' and method 'onViewClicked'");
    target.tvQuxiao = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_quxiao, "field 'tvQuxiao'", TextView.class);
    tvQuxiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_queding, "field 'tvQueding' and method 'onViewClicked'");
    target.tvQueding = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_queding, "field 'tvQueding'", TextView.class);
    tvQuedingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_title_paixu, "field 'imgTitlePaixu' and method 'onViewClicked'");
    target.imgTitlePaixu = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_title_paixu, "field 'imgTitlePaixu'", ImageView.class);
    imgTitlePaixuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linBianji = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lin_bianji, "field 'linBianji'", LinearLayout.class);
    target.lin = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lin, "field 'lin'", LinearLayout.class);
    // The back button is bound only for its click, so only the local btnBackView field keeps a
    // reference to it.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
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
    PocketLovelyActivity target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tabLovely = null;
    target.viewpager = null;
    target.scrollView = null;
    target.tvQuxiao = null;
    target.tvQueding = null;
    target.imgTitlePaixu = null;
    target.linBianji = null;
    target.lin = null;

    // Each anonymous listener holds the activity, so clearing the listeners lets the views stop
    // referencing it.
    tvQuxiaoView.setOnClickListener(null);
    tvQuxiaoView = null;
    tvQuedingView.setOnClickListener(null);
    tvQuedingView = null;
    imgTitlePaixuView.setOnClickListener(null);
    imgTitlePaixuView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
