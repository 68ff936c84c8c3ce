/*
 * Connects the views of a BaoxiaoDataWeihuActivity layout to that activity's fields and sends
 * clicks on nine of them to its onViewClicked method, then undoes both in unbind. The constructor
 * looks up each id under a root view, casts the view to the field's declared type and stores it
 * straight into the activity. For every clickable view it also keeps a private reference. unbind
 * clears the activity fields first and then detaches the listeners through those private
 * references, so it must follow the constructor and can run only once. Lookups go through Butter
 * Knife's required-view helpers, so a missing or mistyped view fails while the binding is built
 * rather than later.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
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

public class BaoxiaoDataWeihuActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets it to null and uses that null to detect a
   * second unbind call.
   */
  private BaoxiaoDataWeihuActivity target;

  /**
   * Holds the back button as a plain View so unbind can still remove its click listener after the
   * activity field has been cleared; the other eight View fields below do the same for their
   * views.
   */
  private View viewBtnBack;

  private View viewBabybirthDate;

  private View viewMarryDate;

  private View viewYuchanDate;

  private View viewShengyuNum;

  private View viewLeaveendDate;

  private View viewLeavestartDate;

  private View viewBtnToChange;

  private View viewShengyuCard;

  @UiThread
  public BaoxiaoDataWeihuActivity_ViewBinding(BaoxiaoDataWeihuActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaoxiaoDataWeihuActivity_ViewBinding(final BaoxiaoDataWeihuActivity target,
      View source) {
    this.target = target;

    // One local is reused for each clickable view: it is looked up as a plain View, cast into the
    // activity field, saved to its private field and then given its listener.
    View view;
    // The description string only appears in the exception raised when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    viewBtnBack = view;
    // Every handler forwards to the same onViewClicked, which has to tell the views apart by id;
    // the debouncing listener drops rapid repeat clicks instead of delivering each one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title id comes from the skin library's R class rather than the app's, so the layout's
    // title view must use that library's id.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.llMoveCard = Utils.findRequiredViewAsType(source, R.id.ll_move_card, "field 'llMoveCard'", LinearLayout.class);
    target.rlBgTitle = Utils.findRequiredViewAsType(source, R.id.rl_bg_title, "field 'rlBgTitle'", RelativeLayout.class);
    target.tvWorkNum = Utils.findRequiredViewAsType(source, R.id.tv_work_num, "field 'tvWorkNum'", TextView.class);
    target.tvWorkName = Utils.findRequiredViewAsType(source, R.id.tv_work_name, "field 'tvWorkName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_babybirth_date, "field 'tvBabybirthDate' and method 'onViewClicked'");
    target.tvBabybirthDate = Utils.castView(view, R.id.tv_babybirth_date, "field 'tvBabybirthDate'", TextView.class);
    viewBabybirthDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Row containers are bound without listeners; only the text views inside them are clickable,
    // and these fields give the activity the whole row.
    target.linBabybirthDate = Utils.findRequiredViewAsType(source, R.id.lin_babybirth_date, "field 'linBabybirthDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_marry_date, "field 'tvMarryDate' and method 'onViewClicked'");
    target.tvMarryDate = Utils.castView(view, R.id.tv_marry_date, "field 'tvMarryDate'", TextView.class);
    viewMarryDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linMarryDate = Utils.findRequiredViewAsType(source, R.id.lin_marry_date, "field 'linMarryDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_yuchan_date, "field 'tvYuchanDate' and method 'onViewClicked'");
    target.tvYuchanDate = Utils.castView(view, R.id.tv_yuchan_date, "field 'tvYuchanDate'", TextView.class);
    viewYuchanDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linYuchanDate = Utils.findRequiredViewAsType(source, R.id.lin_yuchan_date, "field 'linYuchanDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_shengyu_num, "field 'tvShengyuNum' and method 'onViewClicked'");
    target.tvShengyuNum = Utils.castView(view, R.id.tv_shengyu_num, "field 'tvShengyuNum'", TextView.class);
    viewShengyuNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linShengyuNum = Utils.findRequiredViewAsType(source, R.id.lin_shengyu_num, "field 'linShengyuNum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_leavestart_date, "field 'tvLeavestartDate' and method 'onViewClicked'");
    target.tvLeavestartDate = Utils.castView(view, R.id.tv_leavestart_date, "field 'tvLeavestartDate'", TextView.class);
    viewLeavestartDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linLeavestartDate = Utils.findRequiredViewAsType(source, R.id.lin_leavestart_date, "field 'linLeavestartDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_leaveend_date, "field 'tvLeaveendDate' and method 'onViewClicked'");
    target.tvLeaveendDate = Utils.castView(view, R.id.tv_leaveend_date, "field 'tvLeaveendDate'", TextView.class);
    viewLeaveendDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linLeaveendDate = Utils.findRequiredViewAsType(source, R.id.lin_leaveend_date, "field 'linLeaveendDate'", LinearLayout.class);
    // Apart from the back button, btnToChange is the only Button given a click handler here.
    view = Utils.findRequiredView(source, R.id.btn_to_change, "field 'btnToChange' and method 'onViewClicked'");
    target.btnToChange = Utils.castView(view, R.id.btn_to_change, "field 'btnToChange'", Button.class);
    viewBtnToChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvPeiouEmpNo and tvPeiouName are bound as EditText despite their tv prefix, so the cast
    // fails if the layout supplies a plain TextView.
    target.tvPeiouEmpNo = Utils.findRequiredViewAsType(source, R.id.tv_peiou_EmpNo, "field 'tvPeiouEmpNo'", EditText.class);
    target.linPeiouEmpNo = Utils.findRequiredViewAsType(source, R.id.lin_peiou_EmpNo, "field 'linPeiouEmpNo'", LinearLayout.class);
    // The layout view must be an AppCompatCheckBox or a subclass of it for this cast to succeed.
    target.checkboxMarry = Utils.findRequiredViewAsType(source, R.id.checkbox_marry, "field 'checkboxMarry'", AppCompatCheckBox.class);
    target.linIsMarry = Utils.findRequiredViewAsType(source, R.id.lin_ismarry, "field 'linIsMarry'", LinearLayout.class);
    target.tvPeiouName = Utils.findRequiredViewAsType(source, R.id.tv_peiou_name, "field 'tvPeiouName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_shengyu_card, "field 'tvShengyuCard' and method 'onViewClicked'");
    target.tvShengyuCard = Utils.castView(view, R.id.tv_shengyu_card, "field 'tvShengyuCard'", TextView.class);
    viewShengyuCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linShengyuCard = Utils.findRequiredViewAsType(source, R.id.lin_shengyu_card, "field 'linShengyuCard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local before clearing it so the rest of the method can still reach the
    // activity.
    BaoxiaoDataWeihuActivity target = this.target;
    // A second call finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field in the activity so it no longer holds these views; the views
    // themselves stay in the layout.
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
    target.checkboxMarry = null;
    target.linIsMarry = null;
    target.tvPeiouName = null;
    target.tvShengyuCard = null;
    target.linShengyuCard = null;

    // Listeners are removed through the private references because the activity fields were nulled
    // above; each reference is then dropped as well.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBabybirthDate.setOnClickListener(null);
    viewBabybirthDate = null;
    viewMarryDate.setOnClickListener(null);
    viewMarryDate = null;
    viewYuchanDate.setOnClickListener(null);
    viewYuchanDate = null;
    viewShengyuNum.setOnClickListener(null);
    viewShengyuNum = null;
    viewLeavestartDate.setOnClickListener(null);
    viewLeavestartDate = null;
    viewLeaveendDate.setOnClickListener(null);
    viewLeaveendDate = null;
    viewBtnToChange.setOnClickListener(null);
    viewBtnToChange = null;
    viewShengyuCard.setOnClickListener(null);
    viewShengyuCard = null;
  }
}
