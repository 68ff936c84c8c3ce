/*
 * Connects AtyLiteratureClubContrFirst's view fields and click methods to views found under a root
 * view, and undoes that on unbind. The constructor stores each required view in the target's field
 * and routes taps on the next and back views to onNextClick and onBackClick. unbind clears those
 * fields and listeners once and throws on a second call.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class AtyLiteratureClubContrFirst_ViewBinding implements Unbinder {
  private AtyLiteratureClubContrFirst target;

  private View nextView;
  private View backView;

  @UiThread
  public AtyLiteratureClubContrFirst_ViewBinding(AtyLiteratureClubContrFirst target) {
    // Without a root view, every lookup searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyLiteratureClubContrFirst_ViewBinding(final AtyLiteratureClubContrFirst target,
      View source) {
    this.target = target;

    View view;
    // The title id comes from the skin library's R imported above; the other ids use the app's own
    // R by full name.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_name_suspend, "field 'tvNameSuspend' and method 'onNextClick'");
    target.tvNameSuspend = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_name_suspend, "field 'tvNameSuspend'", TextView.class);
    nextView = view;
    // Taps reach onNextClick through ButterKnife's debouncing listener, which suppresses rapid
    // repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.lyClassifyFirst = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.ly_classify_first, "field 'lyClassifyFirst'", LinearLayout.class);
    target.lyClassifySecond = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.ly_classify_second, "field 'lyClassifySecond'", LinearLayout.class);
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
    AtyLiteratureClubContrFirst target = this.target;
    // target is nulled right after this check, so a second unbind fails here instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvNameSuspend = null;
    target.lyClassifyFirst = null;
    target.lyClassifySecond = null;

    // nextView and backView are kept only so their listeners can be removed here.
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
