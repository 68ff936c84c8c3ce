/*
 * Binds the activity's view fields to views found under a root view, and routes clicks on six
 * views to the activity's handler methods; unbind later undoes both. The one-argument constructor
 * uses the activity window's decor view as that root, so it must run after setContentView has
 * filled the window. Each clickable view is kept in its own field so that unbind can remove its
 * listener.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class AtyLiteratureClubManageArt_ViewBinding implements Unbinder {
  private AtyLiteratureClubManageArt target;

  private View tvNameSuspendView;

  private View wholeBtnSelectedView;

  private View backView;

  private View lySelectedView;

  private View delView;

  private View moveView;

  @UiThread
  public AtyLiteratureClubManageArt_ViewBinding(AtyLiteratureClubManageArt target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyLiteratureClubManageArt_ViewBinding(final AtyLiteratureClubManageArt target,
      View source) {
    this.target = target;

    View view;
    // title resolves through skin.support.R, imported at the top, while the other IDs name the
    // app's R in full. Each required lookup throws, naming the quoted field or method, if the view
    // is missing or has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_name_suspend, "field 'tvNameSuspend' and method 'onManage'");
    target.tvNameSuspend = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_name_suspend, "field 'tvNameSuspend'", TextView.class);
    tvNameSuspendView = view;
    // The debouncing listener ignores a rapid repeat click, so a quick double tap on the header
    // runs onManage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManage();
      }
    });
    target.rlManage = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.rl_manage, "field 'rlManage'", RelativeLayout.class);
    target.lvArticle = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lv_article, "field 'lvArticle'", ListView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_selected, "field 'wholeBtnSelected' and method 'onWholeSelected'");
    target.wholeBtnSelected = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_selected, "field 'wholeBtnSelected'", Button.class);
    wholeBtnSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWholeSelected();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // ly_selected and btn_selected both call onWholeSelected, so tapping either one toggles
    // select-all.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.ly_selected, "method 'onWholeSelected'");
    lySelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWholeSelected();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_del, "method 'onBtnDelClick'");
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDelClick();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_move, "method 'onBtnMoveClick'");
    moveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMoveClick();
      }
    });
  }

  /**
   * A second call throws, because target is cleared first. The activity's fields and every stored
   * listener are then nulled, so the views no longer hold a reference to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    AtyLiteratureClubManageArt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvNameSuspend = null;
    target.rlManage = null;
    target.lvArticle = null;
    target.wholeBtnSelected = null;

    tvNameSuspendView.setOnClickListener(null);
    tvNameSuspendView = null;
    wholeBtnSelectedView.setOnClickListener(null);
    wholeBtnSelectedView = null;
    backView.setOnClickListener(null);
    backView = null;
    lySelectedView.setOnClickListener(null);
    lySelectedView = null;
    delView.setOnClickListener(null);
    delView = null;
    moveView.setOnClickListener(null);
    moveView = null;
  }
}
