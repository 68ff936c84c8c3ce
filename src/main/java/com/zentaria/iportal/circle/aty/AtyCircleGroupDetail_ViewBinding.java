/*
 * Connects the group detail layout to AtyCircleGroupDetail. The constructor looks up each required
 * view under a root view and stores a typed reference in the activity's fields. It also attaches
 * listeners that forward clicks and grid item taps to the activity's handler methods. Views that
 * carry a listener are also kept in private View fields here, so unbind can detach those listeners
 * after it nulls the activity's fields. Construct the binding once the layout is inflated, then
 * call unbind once; a second call throws.
 */
package com.zentaria.iportal.circle.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.SwitchButton2;

import de.hdodenhof.circleimageview.CircleImageView;

import skin.support.R;

/**
 * Holds the activity in target from construction until unbind. Unbind clears target and uses its
 * null value to reject repeated calls.
 */
public class AtyCircleGroupDetail_ViewBinding implements Unbinder {
  private AtyCircleGroupDetail target;

  /**
   * Kept untyped, and only for views that have a listener, so unbind can detach it; views bound
   * only as fields, such as title, get no entry here.
   */
  private View imgHeadView;

  private View gvMemberView;

  private View tvAllMemView;

  private View tvGroupNameEdView;

  private View lyGroupCodeView;

  private View tvMyNickView;

  private View lyNoTalkView;

  private View btnExitView;

  private View btnBackView;

  private View lyClearRecordView;

  @UiThread
  public AtyCircleGroupDetail_ViewBinding(AtyCircleGroupDetail target) {
    // Uses the window's decor view as the lookup root, so the activity must already have called
    // setContentView or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyCircleGroupDetail_ViewBinding(final AtyCircleGroupDetail target, View source) {
    this.target = target;

    View view;
    // The title id comes from the skin library's R class while every other id comes from the app's
    // R, so the layout must contain a view with that library id.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // ButterKnife's findRequiredView throws IllegalStateException with this description when the
    // id is absent, and castView then checks the type; the view is kept untyped for its listener
    // and typed on the activity.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_head, "field 'imgHead' and method 'onChangeHead'");
    target.imgHead = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_head, "field 'imgHead'", CircleImageView.class);
    imgHeadView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread's next loop pass
    // after an accepted click. That gate is shared by every debounced view, so two fast taps on
    // different rows run only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeHead();
      }
    });
    target.tvGroupName = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    // The grid gets an item listener rather than a click listener. Only the tapped position
    // reaches onItemClick; the parent, item view and row id are dropped.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.gv_member, "field 'gvMember' and method 'onItemClick'");
    target.gvMember = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.gv_member, "field 'gvMember'", MyGridView.class);
    gvMemberView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        target.onItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_all_mem, "field 'tvAllMem' and method 'onShowAllMem'");
    target.tvAllMem = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_all_mem, "field 'tvAllMem'", TextView.class);
    tvAllMemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowAllMem();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_group_name_ed, "field 'tvGroupNameEd' and method 'onEditGroupName'");
    target.tvGroupNameEd = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_group_name_ed, "field 'tvGroupNameEd'", TextView.class);
    tvGroupNameEdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditGroupName();
      }
    });
    target.imgGroupNameEd = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.img_group_name_ed, "field 'imgGroupNameEd'", ImageView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.ly_group_code, "field 'lyGroupCode' and method 'onShowGroupCode'");
    target.lyGroupCode = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.ly_group_code, "field 'lyGroupCode'", LinearLayout.class);
    lyGroupCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowGroupCode();
      }
    });
    target.imgGroupCode = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.img_group_code, "field 'imgGroupCode'", ImageView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_my_nick, "field 'tvMyNick' and method 'onEditMyNick'");
    target.tvMyNick = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_my_nick, "field 'tvMyNick'", TextView.class);
    tvMyNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditMyNick();
      }
    });
    target.imgMyNick = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.img_my_nick, "field 'imgMyNick'", ImageView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.ly_no_talk, "field 'lyNoTalk' and method 'onSetNoTalk'");
    target.lyNoTalk = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.ly_no_talk, "field 'lyNoTalk'", LinearLayout.class);
    lyNoTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetNoTalk();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_exit, "field 'btnExit' and method 'onBtnExitClick'");
    target.btnExit = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_exit, "field 'btnExit'", Button.class);
    btnExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnExitClick();
      }
    });
    target.switchDisturb = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.switch_disturb, "field 'switchDisturb'", SwitchButton2.class);
    // No activity field receives the back button; it is looked up only to attach its listener, so
    // btnBackView is the only reference to it.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBackClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBackClick();
      }
    });
    // Bound only for its listener, like the back button, so the activity has no field for this
    // row.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.ly_clear_record, "method 'onClearRecord'");
    lyClearRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyCircleGroupDetail target = this.target;
    // Copying target to a local lets the fields be cleared after this.target is nulled. The null
    // check makes a second unbind fail instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imgHead = null;
    target.tvGroupName = null;
    target.gvMember = null;
    target.tvAllMem = null;
    target.tvGroupNameEd = null;
    target.imgGroupNameEd = null;
    target.lyGroupCode = null;
    target.imgGroupCode = null;
    target.tvMyNick = null;
    target.imgMyNick = null;
    target.lyNoTalk = null;
    target.btnExit = null;
    target.switchDisturb = null;

    // Each listener is an anonymous class that captures the activity, so detaching it stops views
    // that outlive unbind from calling into or retaining the activity.
    imgHeadView.setOnClickListener(null);
    imgHeadView = null;
    ((AdapterView<?>) gvMemberView).setOnItemClickListener(null);
    gvMemberView = null;
    tvAllMemView.setOnClickListener(null);
    tvAllMemView = null;
    tvGroupNameEdView.setOnClickListener(null);
    tvGroupNameEdView = null;
    lyGroupCodeView.setOnClickListener(null);
    lyGroupCodeView = null;
    tvMyNickView.setOnClickListener(null);
    tvMyNickView = null;
    lyNoTalkView.setOnClickListener(null);
    lyNoTalkView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    lyClearRecordView.setOnClickListener(null);
    lyClearRecordView = null;
  }
}
