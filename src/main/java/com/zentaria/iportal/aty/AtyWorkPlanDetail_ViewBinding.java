/*
 * Binds the views of a work-plan detail screen into fields of an AtyWorkPlanDetail instance and
 * wires click handling for three of them. The constructor looks up each view by id inside a root
 * view, stores it in the target's field, and attaches debounced click listeners that call the
 * target's getPostRank, getPostLevel and onBtnBackClick methods. The three clickable views are
 * also kept in this object's own fields so that unbind can later detach their listeners. unbind
 * clears the target's fields and those listeners and may be called only once.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

public class AtyWorkPlanDetail_ViewBinding implements Unbinder {
  private AtyWorkPlanDetail target;

  private View postRankView;

  private View postLevelView;

  private View backButton;

  @UiThread
  public AtyWorkPlanDetail_ViewBinding(AtyWorkPlanDetail target) {
    // Searches the whole window hierarchy through the decor view, so any view in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyWorkPlanDetail_ViewBinding(final AtyWorkPlanDetail target, View source) {
    this.target = target;

    View view;
    // Every required lookup throws if the id is missing from source or the view has the wrong
    // type, so a layout change fails at bind time. This id comes from a library's R class, not the
    // app's own.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.tvCommittee = Utils.findRequiredViewAsType(source, R.id.tv_committee, "field 'tvCommittee'", TextView.class);
    target.tvPostRank = Utils.findRequiredViewAsType(source, R.id.tv_post_rank, "field 'tvPostRank'", TextView.class);
    target.imgPostRank = Utils.findRequiredViewAsType(source, R.id.img_post_rank, "field 'imgPostRank'", ImageView.class);
    target.tvPostLevel = Utils.findRequiredViewAsType(source, R.id.tv_post_level, "field 'tvPostLevel'", TextView.class);
    target.imgPostLevel = Utils.findRequiredViewAsType(source, R.id.img_post_level, "field 'imgPostLevel'", ImageView.class);
    target.rlWorkPlan = Utils.findRequiredViewAsType(source, R.id.rl_work_plan, "field 'rlWorkPlan'", RelativeLayout.class);
    target.lvManCourse = Utils.findRequiredViewAsType(source, R.id.lv_man_course, "field 'lvManCourse'", MyListView.class);
    target.lvMajCourse = Utils.findRequiredViewAsType(source, R.id.lv_maj_course, "field 'lvMajCourse'", MyListView.class);
    // One lookup serves both the field cast and the listener, and the view is kept in postRankView
    // so unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.ly_post_rank, "field 'lyPostRank' and method 'getPostRank'");
    target.lyPostRank = Utils.castView(view, R.id.ly_post_rank, "field 'lyPostRank'", LinearLayout.class);
    postRankView = view;
    // The debouncing listener suppresses rapid repeated clicks, so getPostRank is not called
    // several times by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getPostRank();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_post_level, "field 'lyPostLevel' and method 'getPostLevel'");
    target.lyPostLevel = Utils.castView(view, R.id.ly_post_level, "field 'lyPostLevel'", LinearLayout.class);
    postLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getPostLevel();
      }
    });
    // This id is also taken from a library's R class, so that library's layout ids must stay
    // available.
    target.line = Utils.findRequiredView(source, com.king.zxing.R.id.line, "field 'line'");
    target.tvCourseLeft = Utils.findRequiredViewAsType(source, R.id.tv_course_left, "field 'tvCourseLeft'", TextView.class);
    target.tvCourseRight = Utils.findRequiredViewAsType(source, R.id.tv_course_right, "field 'tvCourseRight'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    // The back button gets no field in the target, only a listener; backButton keeps the view for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyWorkPlanDetail target = this.target;
    // A second call to unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvCommittee = null;
    target.tvPostRank = null;
    target.imgPostRank = null;
    target.tvPostLevel = null;
    target.imgPostLevel = null;
    target.rlWorkPlan = null;
    target.lvManCourse = null;
    target.lvMajCourse = null;
    target.lyPostRank = null;
    target.lyPostLevel = null;
    target.line = null;
    target.tvCourseLeft = null;
    target.tvCourseRight = null;
    target.tvLevel = null;

    // The listeners' anonymous classes hold the activity, so removing them lets the bound views
    // stop referring to it.
    postRankView.setOnClickListener(null);
    postRankView = null;
    postLevelView.setOnClickListener(null);
    postLevelView = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
