/*
 * Connects AtyLiteratureClubDrafts to its layout, using the same view ids and handler method names
 * as the select screen's binder. It assigns title, tvNameSuspend and mRecyclerView. It routes
 * clicks on the suspend text, back and add views to changeOrder, onBackClick and onCreatClassify
 * through debounced listeners. It keeps the clicked views for unbind, which clears the fields and
 * listeners and may run only once.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import skin.support.R;

public class AtyLiteratureClubDrafts_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is checked to reject a repeated unbind.
   */
  private AtyLiteratureClubDrafts target;

  private View viewBtnBack;

  private View viewTvNameSuspend;

  private View viewLyAddClassify;

  @UiThread
  public AtyLiteratureClubDrafts_ViewBinding(AtyLiteratureClubDrafts target) {
    // Searches the whole window content, so it must be called after the activity's layout has been
    // set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyLiteratureClubDrafts_ViewBinding(final AtyLiteratureClubDrafts target, View source) {
    this.target = target;

    View view;
    // The title id comes from the imported skin.support.R, while the other ids use the app's R.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The text view is both a field and a click target, so it is found once, then cast and given a
    // listener.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_name_suspend, "field 'tvNameSuspend' and method 'changeOrder'");
    target.tvNameSuspend = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_name_suspend, "field 'tvNameSuspend'", TextView.class);
    viewTvNameSuspend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeOrder();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.srv_classify, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBackClick'");
    viewBtnBack = view;
    // Debouncing drops extra taps on back until the first tap has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.ly_add_classify, "method 'onCreatClassify'");
    viewLyAddClassify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreatClassify();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyLiteratureClubDrafts target = this.target;
    // Throws on a second call, so the bindings are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvNameSuspend = null;
    target.mRecyclerView = null;

    // Listeners are removed before the references are dropped so the views no longer point at the
    // activity.
    viewTvNameSuspend.setOnClickListener(null);
    viewTvNameSuspend = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewLyAddClassify.setOnClickListener(null);
    viewLyAddClassify = null;
  }
}
