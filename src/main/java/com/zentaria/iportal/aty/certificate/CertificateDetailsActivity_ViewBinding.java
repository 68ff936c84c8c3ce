/*
 * Looks up the views of the certificate-details layout by id inside a root view, stores them in
 * the activity's fields, and gives fourteen of them a debounced click listener that forwards to
 * the activity's onViewClicked. The constructor does all of the binding in one pass, and unbind()
 * reverses it by nulling the activity's fields, removing every listener and dropping the stored
 * views. The two methods share the target and the view* fields, which exist so unbind can reach
 * each clickable view again. The order is construct once, then unbind once; a second unbind throws
 * instead of doing nothing.
 */
package com.zentaria.iportal.aty.certificate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.WaterMarkRotate;

import skin.support.R;

public class CertificateDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind(), so a null value marks the binding as
   * already cleared.
   */
  private CertificateDetailsActivity target;

  /**
   * This and the other view* fields keep the clickable views only so unbind() can later detach
   * their listeners; none of them are read anywhere else.
   */
  private View viewTvNameSuspend;

  private View viewImgAddpicEdit;

  private View viewImgShowPicOne;

  private View viewImgShowPicTwoPront;

  private View viewImgShowPicTwoReverse;

  private View viewImgAddpicShow;

  private View viewTvTips;

  private View viewBtnUp;

  private View viewImgTwoDeletePront;

  private View viewImgTwoDeleteReverse;

  private View viewImgOneDelete;

  private View viewTvTimeStart;

  private View viewTvTimeEnd;

  /**
   * The back button gets no field on the activity, so this is the only reference through which its
   * listener can later be removed.
   */
  private View viewBtnBack;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * before this runs, or the first required lookup fails.
   */
  @UiThread
  public CertificateDetailsActivity_ViewBinding(CertificateDetailsActivity target) {
    // Delegates to the two-argument constructor, so both entry points bind the same way.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source can be any view whose subtree contains every id below; each lookup is required, so
   * a missing id or a view of the wrong class throws IllegalStateException during construction,
   * with the quoted description in the message.
   */
  @UiThread
  public CertificateDetailsActivity_ViewBinding(CertificateDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds and casts in one call; it is used for views that are only
    // stored and get no click handling.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Views that also take a click are found untyped first, so the same View object can be cast
    // into the activity field and also kept in viewTvNameSuspend for unbinding; the description
    // names both the field and the handler.
    View view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_name_suspend, "field 'tvNameSuspend' and method 'onViewClicked'");
    target.tvNameSuspend = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_name_suspend, "field 'tvNameSuspend'", TextView.class);
    this.viewTvNameSuspend = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap calls doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This captures the constructor parameter, not this.target, so nulling the field in
        // unbind() does not cut the link to the activity; removing the listener does.
        target.onViewClicked(v);
      }
    });
    // From here to the next click binding the views are only stored on the activity, so their
    // clicks are not routed anywhere by this class.
    target.imgSuspend = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.img_suspend, "field 'imgSuspend'", ImageView.class);
    target.ivAttendanceRules = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.iv_attendance_rules, "field 'ivAttendanceRules'", ImageView.class);
    target.ivMyClassTable = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.iv_my_class_table, "field 'ivMyClassTable'", ImageView.class);
    target.ivMySite = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.iv_my_site, "field 'ivMySite'", ImageView.class);
    target.llMoveCard = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.ll_move_card, "field 'llMoveCard'", LinearLayout.class);
    target.rlBgTitle = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.rl_bg_title, "field 'rlBgTitle'", RelativeLayout.class);
    target.tvShowFailemessage = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_show_failemessage, "field 'tvShowFailemessage'", TextView.class);
    target.mRecyclerViewShow = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.mRecyclerView_show, "field 'mRecyclerViewShow'", RecyclerView.class);
    // The local view variable is reused for each clickable view; its value is copied into a view*
    // field right after the cast, before the next lookup overwrites it.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_addpic_edit, "field 'imgAddpic_edit' and method 'onViewClicked'");
    target.imgAddpic_edit = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_addpic_edit, "field 'imgAddpic_edit'", ImageView.class);
    this.viewImgAddpicEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linShow = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lin_show, "field 'linShow'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_showPic_one, "field 'imgShowPicOne' and method 'onViewClicked'");
    target.imgShowPicOne = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_showPic_one, "field 'imgShowPicOne'", ImageView.class);
    this.viewImgShowPicOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.relOne = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.rel_one, "field 'relOne'", RelativeLayout.class);
    // The front and reverse images below each get their own listener but call the same handler,
    // which receives the tapped view as its only way to tell them apart.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_showPic_two_pront, "field 'imgShowPicTwoPront' and method 'onViewClicked'");
    target.imgShowPicTwoPront = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_showPic_two_pront, "field 'imgShowPicTwoPront'", ImageView.class);
    this.viewImgShowPicTwoPront = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_showPic_two_reverse, "field 'imgShowPicTwoReverse' and method 'onViewClicked'");
    target.imgShowPicTwoReverse = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_showPic_two_reverse, "field 'imgShowPicTwoReverse'", ImageView.class);
    this.viewImgShowPicTwoReverse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linTwo = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lin_two, "field 'linTwo'", LinearLayout.class);
    target.mGridImg = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.mGrid_img, "field 'mGridImg'", MyGridView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_addpic_show, "field 'imgAddpic_show' and method 'onViewClicked'");
    target.imgAddpic_show = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_addpic_show, "field 'imgAddpic_show'", ImageView.class);
    this.viewImgAddpicShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linMorepic = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lin_morepic, "field 'linMorepic'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_tips, "field 'tvTips' and method 'onViewClicked'");
    target.tvTips = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_tips, "field 'tvTips'", TextView.class);
    this.viewTvTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The button is cast to Button, so changing it to another widget class in the layout makes the
    // cast throw at bind time.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_up, "field 'btnUp' and method 'onViewClicked'");
    target.btnUp = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_up, "field 'btnUp'", Button.class);
    this.viewBtnUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCardName = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_card_name, "field 'tvCardName'", TextView.class);
    target.etInputNum = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.et_input_num, "field 'etInputNum'", EditText.class);
    // Each delete icon is bound in the same way as the image it sits next to, forwarding to the
    // same single onViewClicked.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_two_delete_pront, "field 'imgTwoDeletePront' and method 'onViewClicked'");
    target.imgTwoDeletePront = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_two_delete_pront, "field 'imgTwoDeletePront'", ImageView.class);
    this.viewImgTwoDeletePront = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_two_delete_reverse, "field 'imgTwoDeleteReverse' and method 'onViewClicked'");
    target.imgTwoDeleteReverse = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_two_delete_reverse, "field 'imgTwoDeleteReverse'", ImageView.class);
    this.viewImgTwoDeleteReverse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.img_one_delete, "field 'imgOneDelete' and method 'onViewClicked'");
    target.imgOneDelete = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.img_one_delete, "field 'imgOneDelete'", ImageView.class);
    this.viewImgOneDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The start and end time views are clickable text fields; whatever their taps do happens in
    // onViewClicked, not here.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_time_start, "field 'tvTimeStart' and method 'onViewClicked'");
    target.tvTimeStart = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    this.viewTvTimeStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_time_end, "field 'tvTimeEnd' and method 'onViewClicked'");
    target.tvTimeEnd = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    this.viewTvTimeEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTipsZ = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_tips_z, "field 'tvTipsZ'", TextView.class);
    target.tvTipsF = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_tips_f, "field 'tvTipsF'", TextView.class);
    target.linCardnum = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lin_cardnum, "field 'linCardnum'", LinearLayout.class);
    target.imgCardnum = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.img_cardnum, "field 'imgCardnum'", ImageView.class);
    target.linTime = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lin_time, "field 'linTime'", LinearLayout.class);
    target.imgTime = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.img_time, "field 'imgTime'", ImageView.class);
    // Cast to the app's own WaterMarkRotate class, so the layout must use that class for this id.
    target.waterMarkRotate = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.water_mark_rotate, "field 'waterMarkRotate'", WaterMarkRotate.class);
    target.etInputAddress = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.et_input_address, "field 'etInputAddress'", EditText.class);
    target.linAddress = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lin_address, "field 'linAddress'", LinearLayout.class);
    // Only the click is bound here: the description has no field part and the activity gets no
    // reference, so the view is reachable only through viewBtnBack.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onViewClicked'");
    this.viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before nulling the field, so the activity's fields can still
    // be cleared below.
    CertificateDetailsActivity target = this.target;
    // A second call finds target already null and throws; callers must make sure they unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before anything else, so the binding is marked cleared even if a later
    // step throws.
    this.target = null;

    // Clearing the activity's fields lets it drop its view references; any activity code that
    // reads them after this point gets a NullPointerException.
    target.title = null;
    target.tvNameSuspend = null;
    target.imgSuspend = null;
    target.ivAttendanceRules = null;
    target.ivMyClassTable = null;
    target.ivMySite = null;
    target.llMoveCard = null;
    target.rlBgTitle = null;
    target.tvShowFailemessage = null;
    target.mRecyclerViewShow = null;
    target.imgAddpic_edit = null;
    target.linShow = null;
    target.imgShowPicOne = null;
    target.relOne = null;
    target.imgShowPicTwoPront = null;
    target.imgShowPicTwoReverse = null;
    target.linTwo = null;
    target.mGridImg = null;
    target.imgAddpic_show = null;
    target.linMorepic = null;
    target.tvTips = null;
    target.btnUp = null;
    target.tvCardName = null;
    target.etInputNum = null;
    target.imgTwoDeletePront = null;
    target.imgTwoDeleteReverse = null;
    target.imgOneDelete = null;
    target.tvTimeStart = null;
    target.tvTimeEnd = null;
    target.tvTipsZ = null;
    target.tvTipsF = null;
    target.linCardnum = null;
    target.imgCardnum = null;
    target.linTime = null;
    target.imgTime = null;
    target.waterMarkRotate = null;
    target.etInputAddress = null;
    target.linAddress = null;

    // Each anonymous listener holds the activity through the captured parameter, so removing it
    // keeps the views from keeping the activity alive; the stored reference is then dropped too.
    viewTvNameSuspend.setOnClickListener(null);
    viewTvNameSuspend = null;
    viewImgAddpicEdit.setOnClickListener(null);
    viewImgAddpicEdit = null;
    viewImgShowPicOne.setOnClickListener(null);
    viewImgShowPicOne = null;
    viewImgShowPicTwoPront.setOnClickListener(null);
    viewImgShowPicTwoPront = null;
    viewImgShowPicTwoReverse.setOnClickListener(null);
    viewImgShowPicTwoReverse = null;
    viewImgAddpicShow.setOnClickListener(null);
    viewImgAddpicShow = null;
    viewTvTips.setOnClickListener(null);
    viewTvTips = null;
    viewBtnUp.setOnClickListener(null);
    viewBtnUp = null;
    viewImgTwoDeletePront.setOnClickListener(null);
    viewImgTwoDeletePront = null;
    viewImgTwoDeleteReverse.setOnClickListener(null);
    viewImgTwoDeleteReverse = null;
    viewImgOneDelete.setOnClickListener(null);
    viewImgOneDelete = null;
    viewTvTimeStart.setOnClickListener(null);
    viewTvTimeStart = null;
    viewTvTimeEnd.setOnClickListener(null);
    viewTvTimeEnd = null;
    // The back button is cleared last and, like the others, needs only its stored view, since the
    // activity holds no field for it.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
