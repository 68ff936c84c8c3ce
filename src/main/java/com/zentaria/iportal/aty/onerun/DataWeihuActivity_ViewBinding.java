/*
 * Connects DataWeihuActivity's fields to the views in its layout, and routes clicks on eight of
 * them to onViewClicked; unbind undoes both. The constructor looks each id up under the source
 * view and fails when a required view is missing or of the wrong class. It stores each clickable
 * view in its own field so that unbind can later remove its listener. unbind can run only once: it
 * clears the target, nulls every bound field and detaches the listeners.
 */
package com.zentaria.iportal.aty.onerun;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class DataWeihuActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private DataWeihuActivity target;

  /**
   * Clickable views are kept only so unbind can detach their listeners after the target's fields
   * have been nulled.
   */
  private View viewBtnBack;

  private View viewTvBabybirthDate;

  private View viewTvMarryDate;

  private View viewTvYuchanDate;

  private View viewTvShengyuNum;

  private View viewTvLeavestartDate;

  private View viewTvLeaveendDate;

  private View viewBtnToChange;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout; the content view must already be set, as onCreate does before ButterKnife.bind.
   */
  @UiThread
  public DataWeihuActivity_ViewBinding(DataWeihuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each clickable id follows the same steps: look the view up, cast it into the target field,
   * keep it here, then attach a listener that forwards to onViewClicked.
   */
  @UiThread
  public DataWeihuActivity_ViewBinding(final DataWeihuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when btn_back is absent, and its description names the field and
    // method in that error; castView then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    viewBtnBack = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick, which
    // hands the view to the same handler that every clickable view here uses.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The id for title comes from skin.support.R rather than the app's R class, so the layout must
    // use that library's id.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.llMoveCard = Utils.findRequiredViewAsType(source, R.id.ll_move_card, "field 'llMoveCard'", LinearLayout.class);
    target.rlBgTitle = Utils.findRequiredViewAsType(source, R.id.rl_bg_title, "field 'rlBgTitle'", RelativeLayout.class);
    target.tvWorkNum = Utils.findRequiredViewAsType(source, R.id.tv_work_num, "field 'tvWorkNum'", TextView.class);
    target.tvWorkName = Utils.findRequiredViewAsType(source, R.id.tv_work_name, "field 'tvWorkName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_babybirth_date, "field 'tvBabybirthDate' and method 'onViewClicked'");
    target.tvBabybirthDate = Utils.castView(view, R.id.tv_babybirth_date, "field 'tvBabybirthDate'", TextView.class);
    viewTvBabybirthDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linBabybirthDate = Utils.findRequiredViewAsType(source, R.id.lin_babybirth_date, "field 'linBabybirthDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_marry_date, "field 'tvMarryDate' and method 'onViewClicked'");
    target.tvMarryDate = Utils.castView(view, R.id.tv_marry_date, "field 'tvMarryDate'", TextView.class);
    viewTvMarryDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linMarryDate = Utils.findRequiredViewAsType(source, R.id.lin_marry_date, "field 'linMarryDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_yuchan_date, "field 'tvYuchanDate' and method 'onViewClicked'");
    target.tvYuchanDate = Utils.castView(view, R.id.tv_yuchan_date, "field 'tvYuchanDate'", TextView.class);
    viewTvYuchanDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linYuchanDate = Utils.findRequiredViewAsType(source, R.id.lin_yuchan_date, "field 'linYuchanDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_shengyu_num, "field 'tvShengyuNum' and method 'onViewClicked'");
    target.tvShengyuNum = Utils.castView(view, R.id.tv_shengyu_num, "field 'tvShengyuNum'", TextView.class);
    viewTvShengyuNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linShengyuNum = Utils.findRequiredViewAsType(source, R.id.lin_shengyu_num, "field 'linShengyuNum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_leavestart_date, "field 'tvLeavestartDate' and method 'onViewClicked'");
    target.tvLeavestartDate = Utils.castView(view, R.id.tv_leavestart_date, "field 'tvLeavestartDate'", TextView.class);
    viewTvLeavestartDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linLeavestartDate = Utils.findRequiredViewAsType(source, R.id.lin_leavestart_date, "field 'linLeavestartDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_leaveend_date, "field 'tvLeaveendDate' and method 'onViewClicked'");
    target.tvLeaveendDate = Utils.castView(view, R.id.tv_leaveend_date, "field 'tvLeaveendDate'", TextView.class);
    viewTvLeaveendDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linLeaveendDate = Utils.findRequiredViewAsType(source, R.id.lin_leaveend_date, "field 'linLeaveendDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_to_change, "field 'btnToChange' and method 'onViewClicked'");
    target.btnToChange = Utils.castView(view, R.id.btn_to_change, "field 'btnToChange'", Button.class);
    viewBtnToChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two EditTexts and their containers get no listeners and are only assigned, so unbind
    // nulls them but has nothing to detach.
    target.tvPeiouEmpNo = Utils.findRequiredViewAsType(source, R.id.tv_peiou_EmpNo, "field 'tvPeiouEmpNo'", EditText.class);
    target.linPeiouEmpNo = Utils.findRequiredViewAsType(source, R.id.lin_peiou_EmpNo, "field 'linPeiouEmpNo'", LinearLayout.class);
    target.linPeiou = Utils.findRequiredViewAsType(source, R.id.lin_peiou, "field 'linPeiou'", LinearLayout.class);
    target.tvPeiouName = Utils.findRequiredViewAsType(source, R.id.tv_peiou_name, "field 'tvPeiouName'", EditText.class);
  }

  /**
   * After this runs, the activity's bound fields are null, so it must not touch them afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    DataWeihuActivity target = this.target;
    // A second call finds target null and throws IllegalStateException instead of working on
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to its views.
    target.btnBack = null;
    target.title = null;
    target.llMoveCard = null;
    target.rlBgTitle = null;
    target.tvWorkNum = null;
    target.tvWorkName = null;
    target.tvBabybirthDate = null;
    target.linBabybirthDate = null;
    target.tvMarryDate = null;
    target.linMarryDate = null;
    target.tvYuchanDate = null;
    target.linYuchanDate = null;
    target.tvShengyuNum = null;
    target.linShengyuNum = null;
    target.tvLeavestartDate = null;
    target.linLeavestartDate = null;
    target.tvLeaveendDate = null;
    target.linLeaveendDate = null;
    target.btnToChange = null;
    target.tvPeiouEmpNo = null;
    target.linPeiouEmpNo = null;
    target.linPeiou = null;
    target.tvPeiouName = null;

    // Each listener is an anonymous class that captured the target, so listeners are removed from
    // the views as well as the stored views being dropped.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTvBabybirthDate.setOnClickListener(null);
    viewTvBabybirthDate = null;
    viewTvMarryDate.setOnClickListener(null);
    viewTvMarryDate = null;
    viewTvYuchanDate.setOnClickListener(null);
    viewTvYuchanDate = null;
    viewTvShengyuNum.setOnClickListener(null);
    viewTvShengyuNum = null;
    viewTvLeavestartDate.setOnClickListener(null);
    viewTvLeavestartDate = null;
    viewTvLeaveendDate.setOnClickListener(null);
    viewTvLeaveendDate = null;
    viewBtnToChange.setOnClickListener(null);
    viewBtnToChange = null;
  }
}
