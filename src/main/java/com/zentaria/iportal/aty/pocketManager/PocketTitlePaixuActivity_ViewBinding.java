/*
 * Binds views from a PocketTitlePaixuActivity layout into that activity's fields. Clicks on
 * btn_back and on tv_apply_history both go to the one onViewClicked(View), which must tell them
 * apart by the view passed in. The one-argument constructor searches the activity's decor view;
 * the two-argument one searches any given root. A missing id or a wrong view type throws during
 * construction. unbind clears every field and both listeners, and throws on a second call.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.StickLayout;
import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class PocketTitlePaixuActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses the null as its already-cleared
   * signal.
   */
  private PocketTitlePaixuActivity activity;

  /**
   * Its own reference to the back button, so unbind can still reach it after target.btnBack is
   * nulled.
   */
  private View btnBackView;

  /**
   * Holds the tv_apply_history view for the same reason: unbind must remove its listener after the
   * activity field is cleared.
   */
  private View applyHistoryView;

  @UiThread
  public PocketTitlePaixuActivity_ViewBinding(PocketTitlePaixuActivity target) {
    // Uses the decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PocketTitlePaixuActivity_ViewBinding(final PocketTitlePaixuActivity target, View source) {
    this.activity = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackView = view;
    // Debounced: a second tap that arrives before the main thread has processed the first is
    // dropped, which keeps a fast double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title id is taken from the skin.support library's resources rather than the app's R.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.swipeMenu = Utils.findRequiredViewAsType(source, R.id.swipe_menu, "field 'swipeMenu'", SwipeMenuRecyclerView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.hsvTitle = Utils.findRequiredViewAsType(source, R.id.hsv_title, "field 'hsvTitle'", HorizontalScrollView.class);
    // The StickLayout is bound by the same required lookup, so a layout without sl_pocket fails
    // here.
    target.sl_pocket = Utils.findRequiredViewAsType(source, R.id.sl_pocket, "field 'sl_pocket'", StickLayout.class);
    target.imgSelectTpye = Utils.findRequiredViewAsType(source, R.id.img_select_tpye, "field 'imgSelectTpye'", ImageView.class);
    target.rleSelect = Utils.findRequiredViewAsType(source, R.id.rle_select, "field 'rleSelect'", RelativeLayout.class);
    // Found as a raw View first because the same object is needed both for the cast field and for
    // attaching the listener.
    view = Utils.findRequiredView(source, R.id.tv_apply_history, "field 'tvApplyHistory' and method 'onViewClicked'");
    target.tvApplyHistory = Utils.castView(view, R.id.tv_apply_history, "field 'tvApplyHistory'", TextView.class);
    applyHistoryView = view;
    // Shares onViewClicked with the back button; the handler sees which view was tapped through v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linMakter = Utils.findRequiredViewAsType(source, R.id.lin_makter, "field 'linMakter'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PocketTitlePaixuActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call to unbind throws instead of clearing twice.
    this.activity = null;

    target.btnBack = null;
    target.title = null;
    target.swipeMenu = null;
    target.llTitle = null;
    target.hsvTitle = null;
    target.sl_pocket = null;
    target.imgSelectTpye = null;
    target.rleSelect = null;
    target.tvApplyHistory = null;
    target.linMakter = null;
    target.tvTips = null;

    // Both listeners are removed because each anonymous listener keeps the activity reachable
    // through target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    applyHistoryView.setOnClickListener(null);
    applyHistoryView = null;
  }
}
