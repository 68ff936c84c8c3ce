/*
 * Binds views from a PocketTitlePaixuActivity2 layout into that activity's fields and sends clicks
 * on btn_back to its onViewClicked. unbind then clears every field and removes the listener. Each
 * lookup throws if the id is missing or the view has the wrong type, so the binding can only be
 * built once the activity's content is in place. unbind may run once; a second call throws.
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

import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class PocketTitlePaixuActivity2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how a repeated unbind is detected.
   */
  private PocketTitlePaixuActivity2 activity;

  /**
   * Kept only so unbind can remove the click listener after the activity's own btnBack field has
   * been nulled.
   */
  private View btnBackView;

  @UiThread
  public PocketTitlePaixuActivity2_ViewBinding(PocketTitlePaixuActivity2 target) {
    // Searches from the window's decor view, so every view the activity has set as content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PocketTitlePaixuActivity2_ViewBinding(final PocketTitlePaixuActivity2 target, View source) {
    this.activity = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackView = view;
    // The debouncing listener ignores a repeat tap that arrives before the main thread has handled
    // the first, so one quick double tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This id comes from the skin.support library's R, not the app's, so the layout must use that
    // library's title id.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.swipeMenu = Utils.findRequiredViewAsType(source, R.id.swipe_menu, "field 'swipeMenu'", SwipeMenuRecyclerView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.hsvTitle = Utils.findRequiredViewAsType(source, R.id.hsv_title, "field 'hsvTitle'", HorizontalScrollView.class);
    target.imgSelectTpye = Utils.findRequiredViewAsType(source, R.id.img_select_tpye, "field 'imgSelectTpye'", ImageView.class);
    target.rleSelect = Utils.findRequiredViewAsType(source, R.id.rle_select, "field 'rleSelect'", RelativeLayout.class);
    // Bound as a plain field with no click listener, so taps on it never reach onViewClicked here.
    target.tvApplyHistory = Utils.findRequiredViewAsType(source, R.id.tv_apply_history, "field 'tvApplyHistory'", TextView.class);
    target.linMakter = Utils.findRequiredViewAsType(source, R.id.lin_makter, "field 'linMakter'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PocketTitlePaixuActivity2 target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so even a call that fails later cannot run twice.
    this.activity = null;

    target.btnBack = null;
    target.title = null;
    target.swipeMenu = null;
    target.llTitle = null;
    target.hsvTitle = null;
    target.imgSelectTpye = null;
    target.rleSelect = null;
    target.tvApplyHistory = null;
    target.linMakter = null;
    target.tvTips = null;

    // Dropping the listener releases the anonymous class, which holds a reference to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
