/*
 * Connects a MineDelegate to the views under a given root view. The constructor looks up each
 * required view by id, casts it to the field's type and stores it on the target. It also sends
 * clicks on the modify image to onClickModify through a debouncing listener, which drops rapid
 * repeat clicks. unbind reverses this by clearing the target's view fields and the click listener,
 * and it may run only once per binding.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineDelegate_ViewBinding implements Unbinder {
  private MineDelegate target;

  private View viewImgModify;

  @UiThread
  public MineDelegate_ViewBinding(final MineDelegate target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, with a message naming the field, if the root lacks the id or the view
    // has another type, so the layout must contain every view listed here.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.img_modify, "field 'imgModify' and method 'onClickModify'");
    target.imgModify = Utils.castView(view, R.id.img_modify, "field 'imgModify'", ImageView.class);
    // Kept so unbind can still reach the view and detach its listener after the target's field has
    // been cleared.
    viewImgModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickModify();
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.lyCount = Utils.findRequiredViewAsType(source, R.id.ly_count, "field 'lyCount'", LinearLayout.class);
    target.lyArticleList = Utils.findRequiredViewAsType(source, R.id.ly_article_list, "field 'lyArticleList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineDelegate target = this.target;
    // The target reference is dropped on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.imgModify = null;
    target.tvNickName = null;
    target.tvSignature = null;
    target.lyCount = null;
    target.lyArticleList = null;

    // Detaching the listener stops a late click from calling onClickModify on a target whose views
    // are gone.
    viewImgModify.setOnClickListener(null);
    viewImgModify = null;
  }
}
