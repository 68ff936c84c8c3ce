/*
 * Binds the seventeen views of one course row to the fields of its view holder, and later clears
 * them. The constructor looks up each view by id inside the row's root view and stores it on the
 * target. unbind drops the target and nulls every field, and it may run only once per binding.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyWorkPlanDetail$ManCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It becomes null once unbind has run, which is how a second
   * unbind is detected.
   */
  private AtyWorkPlanDetail.ManCourseAdapter.ViewHolder target;

  /**
   * Must run on the UI thread, with source being the inflated row. Each lookup requires the view
   * to exist with the given type, and the quoted text names the field in the failure message. A
   * layout that drops or retypes one of these ids therefore fails here, not later as a null field.
   */
  @UiThread
  public AtyWorkPlanDetail$ManCourseAdapter$ViewHolder_ViewBinding(AtyWorkPlanDetail.ManCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.lyBg = Utils.findRequiredViewAsType(source, R.id.ly_bg, "field 'lyBg'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.lyDetail = Utils.findRequiredViewAsType(source, R.id.ly_detail, "field 'lyDetail'", LinearLayout.class);
    target.textView04 = Utils.findRequiredViewAsType(source, R.id.TextView04, "field 'textView04'", TextView.class);
    target.tvDetailName = Utils.findRequiredViewAsType(source, R.id.tv_detail_name, "field 'tvDetailName'", TextView.class);
    target.textView09 = Utils.findRequiredViewAsType(source, R.id.TextView09, "field 'textView09'", TextView.class);
    target.tvCourseTeacher = Utils.findRequiredViewAsType(source, R.id.tv_course_teacher, "field 'tvCourseTeacher'", TextView.class);
    target.textView07 = Utils.findRequiredViewAsType(source, R.id.TextView07, "field 'textView07'", TextView.class);
    target.tvCourseHours = Utils.findRequiredViewAsType(source, R.id.tv_course_hours, "field 'tvCourseHours'", TextView.class);
    target.textView05 = Utils.findRequiredViewAsType(source, R.id.TextView05, "field 'textView05'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.textView02 = Utils.findRequiredViewAsType(source, R.id.TextView02, "field 'textView02'", TextView.class);
    target.tvCourseInfo = Utils.findRequiredViewAsType(source, R.id.tv_course_info, "field 'tvCourseInfo'", TextView.class);
    target.textView01 = Utils.findRequiredViewAsType(source, R.id.TextView01, "field 'textView01'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.tvResource = Utils.findRequiredViewAsType(source, R.id.tv_resource, "field 'tvResource'", TextView.class);
  }

  /**
   * Subclasses that override this must call through to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and then nulling this.target before clearing the fields makes any
    // later unbind throw instead of running twice.
    AtyWorkPlanDetail.ManCourseAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.lyBg = null;
    target.tvName = null;
    target.lyDetail = null;
    target.textView04 = null;
    target.tvDetailName = null;
    target.textView09 = null;
    target.tvCourseTeacher = null;
    target.textView07 = null;
    target.tvCourseHours = null;
    target.textView05 = null;
    target.tvScore = null;
    target.textView02 = null;
    target.tvCourseInfo = null;
    target.textView01 = null;
    target.tvDate = null;
    target.textView2 = null;
    target.tvResource = null;
  }
}
