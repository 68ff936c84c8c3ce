/*
 * Binds the profile screen's title, icon, nickname and signature views to the activity's fields.
 * It wires the icon row, the back button, and the nickname and signature rows to the activity's
 * click methods. Each clicked view is kept so unbind can remove its listener and clear the fields.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import skin.support.R;

public class AtyLiteratureClubModifyMineInfo_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private AtyLiteratureClubModifyMineInfo target;

  private View viewRlIcon;

  private View viewBtnBack;

  private View viewRlNickName;

  private View viewRlSignature;

  @UiThread
  public AtyLiteratureClubModifyMineInfo_ViewBinding(AtyLiteratureClubModifyMineInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyLiteratureClubModifyMineInfo_ViewBinding(final AtyLiteratureClubModifyMineInfo target,
      View source) {
    this.target = target;

    View view;
    // The title id comes from the imported skin.support R class, while every other id names the
    // app's R class in full.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // rl_icon serves as both a field and a click target, so it is found once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.rl_icon, "field 'rlIcon' and method 'onEditIcon'");
    target.rlIcon = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.rl_icon, "field 'rlIcon'", RelativeLayout.class);
    viewRlIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditIcon();
      }
    });
    // imgIcon, tvNickName and tvSignature are fields only and get no listener.
    target.imgIcon = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_signature, "field 'tvSignature'", TextView.class);
    // The back button has no field; its click goes to onBtnCancleClick.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnCancleClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCancleClick();
      }
    });
    // A tap on the nickname row or the signature row reaches the activity only through these
    // listeners, so each row must exist in the layout or binding throws.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.rl_nick_name, "method 'onModifyNickName'");
    viewRlNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModifyNickName();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.rl_signature, "method 'onModifySignature'");
    viewRlSignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModifySignature();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyLiteratureClubModifyMineInfo target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rlIcon = null;
    target.imgIcon = null;
    target.tvNickName = null;
    target.tvSignature = null;

    // Clearing each kept view's listener drops the reference back to the activity.
    viewRlIcon.setOnClickListener(null);
    viewRlIcon = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewRlNickName.setOnClickListener(null);
    viewRlNickName = null;
    viewRlSignature.setOnClickListener(null);
    viewRlSignature = null;
  }
}
