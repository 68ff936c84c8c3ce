/*
 * Connects SelectArticlePopWindow to its inflated layout. The constructor looks up the required
 * views, stores popLayout and btnArticleCount on the target, and routes clicks on the move and
 * cancel buttons to onBtnMoveClick and onBtnCancelClick through debouncing listeners. unbind
 * reverses this by clearing the target's fields and the listeners it installed.
 */
package com.zentaria.iportal.literatureclub.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class SelectArticlePopWindow_ViewBinding implements Unbinder {
  private SelectArticlePopWindow target;

  /**
   * Kept so that unbind can remove the click listener from the same view after the target is
   * released.
   */
  private View btnMoveView;

  private View btnCancelView;

  @UiThread
  public SelectArticlePopWindow_ViewBinding(final SelectArticlePopWindow target, View source) {
    this.target = target;

    View view;
    target.popLayout = Utils.findRequiredViewAsType(source, R.id.pop_layout, "field 'popLayout'", LinearLayout.class);
    target.btnArticleCount = Utils.findRequiredViewAsType(source, R.id.btn_article_count, "field 'btnArticleCount'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_move, "method 'onBtnMoveClick'");
    btnMoveView = view;
    // The debouncing listener ignores a click that follows another too closely, which keeps a
    // quick double tap from starting the move twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMoveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectArticlePopWindow target = this.target;
    // The first call clears target, so a second call fails here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popLayout = null;
    target.btnArticleCount = null;

    btnMoveView.setOnClickListener(null);
    btnMoveView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
