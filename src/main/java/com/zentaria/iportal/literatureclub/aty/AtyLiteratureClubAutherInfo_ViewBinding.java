/*
 * Wires AtyLiteratureClubAutherInfo's annotated fields to views found by id, and routes clicks on
 * img_back and btn_follow to onImgBack and onFollow. The constructor must run after the activity's
 * content view is set. Every lookup is required and fails when the id is missing or the view has
 * the wrong type. unbind clears the fields and detaches both click listeners, and may be called
 * only once.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AtyLiteratureClubAutherInfo_ViewBinding implements Unbinder {
  private AtyLiteratureClubAutherInfo target;

  /**
   * The two clickable views are kept separately so unbind can remove their listeners after the
   * target's fields are nulled.
   */
  private View imgBackView;

  private View btnFollowView;

  @UiThread
  public AtyLiteratureClubAutherInfo_ViewBinding(AtyLiteratureClubAutherInfo target) {
    // With no explicit source, views are searched under the window's decor view, which holds the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyLiteratureClubAutherInfo_ViewBinding(final AtyLiteratureClubAutherInfo target,
      View source) {
    this.target = target;

    View view;
    // img_back is both a bound field and a click target, so it is found once and then cast instead
    // of being looked up twice.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onImgBack'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable it
    // posts after a click, so a fast double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgBack();
      }
    });
    target.lyBack = Utils.findRequiredViewAsType(source, R.id.ly_back, "field 'lyBack'", LinearLayout.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.ly = Utils.findRequiredViewAsType(source, R.id.ly, "field 'ly'", LinearLayout.class);
    target.tvFollowed = Utils.findRequiredViewAsType(source, R.id.tv_followed, "field 'tvFollowed'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.tvPraised = Utils.findRequiredViewAsType(source, R.id.tv_praised, "field 'tvPraised'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onFollow'");
    target.btnFollow = Utils.castView(view, R.id.btn_follow, "field 'btnFollow'", LinearLayout.class);
    btnFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view passed on is btnFollow itself, and onFollow reads the author bean from
        // its tag.
        target.onFollow(p0);
      }
    });
    target.imgFollow = Utils.findRequiredViewAsType(source, R.id.img_follow, "field 'imgFollow'", ImageView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imgFlag'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvArticle = Utils.findRequiredViewAsType(source, R.id.lv_article, "field 'lvArticle'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyLiteratureClubAutherInfo target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.lyBack = null;
    target.sv = null;
    target.imgIcon = null;
    target.tvNickName = null;
    target.ly = null;
    target.tvFollowed = null;
    target.tvFans = null;
    target.tvSignature = null;
    target.tvPraised = null;
    target.btnFollow = null;
    target.imgFollow = null;
    target.tvFollow = null;
    target.imgFlag = null;
    target.tvTitle = null;
    target.lvArticle = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnFollowView.setOnClickListener(null);
    btnFollowView = null;
  }
}
