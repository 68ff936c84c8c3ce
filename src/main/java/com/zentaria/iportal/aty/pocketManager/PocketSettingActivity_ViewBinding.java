/*
 * Connects PocketSettingActivity's four bound views and its click handler by looking each id up
 * under a root view, and undoes this in unbind. The one-argument constructor uses the window's
 * decor view as that root. Clicks on img_title_paixu reach target.onClick() through a debouncing
 * listener. unbind may run only once, because it clears target.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.NoScrollViewPager;
import com.zentaria.iportalandroidspeed.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class PocketSettingActivity_ViewBinding implements Unbinder {
  private PocketSettingActivity target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  private View clickView;

  @UiThread
  public PocketSettingActivity_ViewBinding(PocketSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PocketSettingActivity_ViewBinding(final PocketSettingActivity target, View source) {
    this.target = target;

    target.tabSettin = Utils.findRequiredViewAsType(source, R.id.tab_settin, "field 'tabSettin'", SmartTabLayout.class);
    target.viewpagerSetting = Utils.findRequiredViewAsType(source, R.id.viewpager_setting, "field 'viewpagerSetting'", NoScrollViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_title_paixu, "field 'imgTitlePaixu' and method 'onClick'");
    target.imgTitlePaixu = Utils.castView(view, R.id.img_title_paixu, "field 'imgTitlePaixu'", ImageView.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.relTitle = Utils.findRequiredViewAsType(source, R.id.rel_title, "field 'relTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PocketSettingActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabSettin = null;
    target.viewpagerSetting = null;
    target.imgTitlePaixu = null;
    target.relTitle = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
