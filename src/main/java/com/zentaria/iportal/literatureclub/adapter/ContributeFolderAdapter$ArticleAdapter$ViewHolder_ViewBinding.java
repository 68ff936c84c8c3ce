/*
 * Connects an article row's views to ContributeFolderAdapter.ArticleAdapter.ViewHolder. The
 * constructor looks up the title, date and selection button by id in the inflated row, and sends
 * clicks on the ly_selected area to the holder's onSelect. unbind reverses all of this and can run
 * only once.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class ContributeFolderAdapter$ArticleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContributeFolderAdapter.ArticleAdapter.ViewHolder target;

  private View lySelectedView;

  /**
   * Each lookup fails if the id is missing from source or belongs to a view of another type; the
   * quoted text names the field or method in that error.
   */
  @UiThread
  public ContributeFolderAdapter$ArticleAdapter$ViewHolder_ViewBinding(final ContributeFolderAdapter.ArticleAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.btn_selected, "field 'button'", Button.class);
    view = Utils.findRequiredView(source, R.id.ly_selected, "method 'onSelect'");
    lySelectedView = view;
    // Clicks reach onSelect through a debouncing listener, which ignores clicks arriving in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelect();
      }
    });
  }

  /**
   * A second call throws. The method drops the holder's view references and detaches the click
   * listener, so the row view no longer keeps the holder reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    ContributeFolderAdapter.ArticleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDate = null;
    target.button = null;

    lySelectedView.setOnClickListener(null);
    lySelectedView = null;
  }
}
