/*
 * Connects a HomeArticleAdapter.ViewHolder to one inflated article row. The constructor looks up
 * the eleven display views plus the praise container by id and assigns them to the holder's
 * fields. It then attaches debounced click listeners: one calls onPraise with the praise
 * container, the other calls onComment with no argument. unbind can run only once; it clears those
 * fields and detaches both listeners.
 */
package com.zentaria.iportal.literatureclub.adapter;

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

public class HomeArticleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeArticleAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach the listeners; the comment container is never stored in the holder
   * itself.
   */
  private View praiseView;

  private View commentView;

  @UiThread
  public HomeArticleAdapter$ViewHolder_ViewBinding(final HomeArticleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.img_flag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'img_flag'", CircleImageView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_theme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tv_theme'", TextView.class);
    target.tv_end_date = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tv_end_date'", TextView.class);
    target.tv_article_title = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tv_article_title'", TextView.class);
    target.img_article = Utils.findRequiredViewAsType(source, R.id.img_article, "field 'img_article'", ImageView.class);
    target.tv_article_content = Utils.findRequiredViewAsType(source, R.id.tv_article_content, "field 'tv_article_content'", TextView.class);
    target.tv_watch = Utils.findRequiredViewAsType(source, R.id.tv_watch, "field 'tv_watch'", TextView.class);
    target.tv_praise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tv_praise'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.img_praise = Utils.findRequiredViewAsType(source, R.id.img_praise, "field 'img_praise'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ly_praise, "field 'ly_praise' and method 'onPraise'");
    target.ly_praise = Utils.castView(view, R.id.ly_praise, "field 'ly_praise'", LinearLayout.class);
    praiseView = view;
    // The debouncing listener suppresses repeated clicks delivered in quick succession, which
    // limits duplicate praise requests from a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam checks that the clicked view is a LinearLayout before handing it to onPraise.
        target.onPraise(Utils.castParam(v, "doClick", 0, "onPraise", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_comment, "method 'onComment'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeArticleAdapter.ViewHolder target = this.target;
    // Once the target is cleared, any later unbind throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_flag = null;
    target.tv_author = null;
    target.tv_theme = null;
    target.tv_end_date = null;
    target.tv_article_title = null;
    target.img_article = null;
    target.tv_article_content = null;
    target.tv_watch = null;
    target.tv_praise = null;
    target.tv_comment = null;
    target.img_praise = null;
    target.ly_praise = null;

    praiseView.setOnClickListener(null);
    praiseView = null;
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
