/*
 * Connects AtyLiteratureClubDraftsSelect to its layout. It finds the title, the save text view and
 * the list in a root view and assigns them to the activity's fields. It sets debounced listeners
 * on the save, back and add views that call changeOrder, onBackClick and onCreatClassify. It keeps
 * those views so unbind can detach them, and unbind may run only once.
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

public class AtyLiteratureClubDraftsSelect_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the bindings as cleared.
   */
  private AtyLiteratureClubDraftsSelect target;

  /**
   * The clicked views are kept only so that unbind can remove their listeners.
   */
  private View viewBtnBack;

  private View viewTvNameSuspend;

  private View viewLyAddClassify;

  @UiThread
  public AtyLiteratureClubDraftsSelect_ViewBinding(AtyLiteratureClubDraftsSelect target) {
    // The window's decor view serves as the search root, so this must run after setContentView; a
    // required view that cannot be found throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyLiteratureClubDraftsSelect_ViewBinding(final AtyLiteratureClubDraftsSelect target,
      View source) {
    this.target = target;

    View view;
    // Ids without a package prefix resolve through the imported skin.support.R; the others name
    // the app's R explicitly.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // One view serves as both a field and a click target, so it is looked up once, then cast and
    // wired.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_name_suspend, "field 'tvNameSuspend' and method 'changeOrder'");
    target.tvNameSuspend = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_name_suspend, "field 'tvNameSuspend'", TextView.class);
    viewTvNameSuspend = view;
    // The debouncing listener ignores further clicks until the first has been handled, so a double
    // tap does not post two save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeOrder();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.srv_classify, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBackClick'");
    viewBtnBack = view;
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
    AtyLiteratureClubDraftsSelect target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvNameSuspend = null;
    target.mRecyclerView = null;

    // Removing the listeners stops the views from holding the activity after unbinding.
    viewTvNameSuspend.setOnClickListener(null);
    viewTvNameSuspend = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewLyAddClassify.setOnClickListener(null);
    viewLyAddClassify = null;
  }
}
