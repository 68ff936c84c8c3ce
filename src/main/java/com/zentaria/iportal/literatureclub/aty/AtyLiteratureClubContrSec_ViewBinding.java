/*
 * Binds AtyLiteratureClubContrSec's title, next button and article list from a root view and
 * routes taps on the next and back views to onNextClick and onBackClick. unbind nulls those fields
 * and removes both listeners, and a second call throws IllegalStateException because target is
 * already null.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class AtyLiteratureClubContrSec_ViewBinding implements Unbinder {
  private AtyLiteratureClubContrSec target;

  private View nextView;
  private View backView;

  @UiThread
  public AtyLiteratureClubContrSec_ViewBinding(AtyLiteratureClubContrSec target) {
    // Without a root view, every lookup searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyLiteratureClubContrSec_ViewBinding(final AtyLiteratureClubContrSec target, View source) {
    this.target = target;

    View view;
    // The title id comes from the skin library's R imported above, while the other ids use the
    // app's R by full name.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_name_suspend, "field 'tvNameSuspend' and method 'onNextClick'");
    target.tvNameSuspend = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_name_suspend, "field 'tvNameSuspend'", TextView.class);
    nextView = view;
    // Taps reach onNextClick, and so submitArticles, through ButterKnife's debouncing listener,
    // which suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.lvArticle = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lv_article, "field 'lvArticle'", ListView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyLiteratureClubContrSec target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvNameSuspend = null;
    target.lvArticle = null;

    // Removing the listeners stops the views from calling into the activity after its bindings are
    // cleared.
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
