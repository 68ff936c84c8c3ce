/*
 * Binds the out-for-work apply screen's views into fields of the target activity and connects
 * seven of those views to click-handling methods on it. The constructor looks up each view once. A
 * view that has a handler is also kept in a field here, so that `unbind` can later detach its
 * listener. Construction has to happen after the target's layout is set, because a missing id
 * fails at once with an error that quotes the field or method description. `unbind` reverses the
 * work: it clears the target's fields and listeners, and it may be called only once.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class AtyOutForWorkApply_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, which lets a second `unbind` call be detected and rejected.
   */
  private AtyOutForWorkApply target;

  /**
   * These fields keep only the views that got a click listener, so that `unbind` can remove those
   * listeners; the target has no fields for the submit and back buttons.
   */
  private View tvOut06View;
  private View tvOut07View;
  private View tvOut08View;
  private View tvOut09View;
  private View rlOutTypeView;
  private View btnSubmitView;
  private View btnBackView;

  @UiThread
  public AtyOutForWorkApply_ViewBinding(AtyOutForWorkApply target) {
    // Uses the activity window's decor view as the search root, so every id below must exist
    // somewhere in the content the activity has already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyOutForWorkApply_ViewBinding(final AtyOutForWorkApply target, View source) {
    this.target = target;

    // The title id comes from skin.support.R, while every other id comes from the app's R.id.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.llShare = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.ll_share, "field 'llShare'", RelativeLayout.class);
    target.tvOut01 = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_out_01, "field 'tvOut01'", TextView.class);
    target.tvOut02 = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_out_02, "field 'tvOut02'", TextView.class);
    target.tvOut03 = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_out_03, "field 'tvOut03'", TextView.class);
    target.tvOut04 = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_out_04, "field 'tvOut04'", TextView.class);
    target.tvOut05 = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_out_05, "field 'tvOut05'", TextView.class);

    // One lookup feeds both the typed field and the click handler, and the description names both,
    // so an error for a missing view mentions both uses.
    View tvOut06Source = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_out_06, "field 'tvOut06' and method 'setStartDate'");
    target.tvOut06 = Utils.castView(tvOut06Source, com.zentaria.iportalandroidspeed.R.id.tv_out_06, "field 'tvOut06'", TextView.class);
    tvOut06View = tvOut06Source;
    // The debouncing listener filters rapid repeat taps, so a double tap does not open the
    // start-date picker twice.
    tvOut06Source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setStartDate();
      }
    });

    View tvOut07Source = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_out_07, "field 'tvOut07' and method 'setStartTime'");
    target.tvOut07 = Utils.castView(tvOut07Source, com.zentaria.iportalandroidspeed.R.id.tv_out_07, "field 'tvOut07'", TextView.class);
    tvOut07View = tvOut07Source;
    tvOut07Source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setStartTime();
      }
    });

    View tvOut08Source = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_out_08, "field 'tvOut08' and method 'setEndDate'");
    target.tvOut08 = Utils.castView(tvOut08Source, com.zentaria.iportalandroidspeed.R.id.tv_out_08, "field 'tvOut08'", TextView.class);
    tvOut08View = tvOut08Source;
    tvOut08Source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEndDate();
      }
    });

    View tvOut09Source = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_out_09, "field 'tvOut09' and method 'setEndTime'");
    target.tvOut09 = Utils.castView(tvOut09Source, com.zentaria.iportalandroidspeed.R.id.tv_out_09, "field 'tvOut09'", TextView.class);
    tvOut09View = tvOut09Source;
    tvOut09Source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEndTime();
      }
    });

    target.etOut10 = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.et_out_10, "field 'etOut10'", EditText.class);

    View rlOutTypeSource = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.rl_out_type, "field 'rl_out_type' and method 'setOutType'");
    target.rl_out_type = Utils.castView(rlOutTypeSource, com.zentaria.iportalandroidspeed.R.id.rl_out_type, "field 'rl_out_type'", RelativeLayout.class);
    rlOutTypeView = rlOutTypeSource;
    rlOutTypeSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOutType();
      }
    });

    target.tv_out_type = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_out_type, "field 'tv_out_type'", TextView.class);

    // The submit and back buttons are bound only to methods; no typed cast is needed because
    // nothing on the target stores them.
    btnSubmitView = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_submit, "method 'onSubmit'");
    btnSubmitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit();
      }
    });

    btnBackView = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBackClick'");
    btnBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyOutForWorkApply target = this.target;
    // A second `unbind` throws instead of failing on the already-null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views, so the bindings count as released even if a later
    // step throws.
    this.target = null;

    target.title = null;
    target.llShare = null;
    target.tvOut01 = null;
    target.tvOut02 = null;
    target.tvOut03 = null;
    target.tvOut04 = null;
    target.tvOut05 = null;
    target.tvOut06 = null;
    target.tvOut07 = null;
    target.tvOut08 = null;
    target.tvOut09 = null;
    target.etOut10 = null;
    target.rl_out_type = null;
    target.tv_out_type = null;

    // Each anonymous listener holds the final `target`, so removing the listeners keeps these
    // views from holding the activity after unbinding.
    tvOut06View.setOnClickListener(null);
    tvOut06View = null;
    tvOut07View.setOnClickListener(null);
    tvOut07View = null;
    tvOut08View.setOnClickListener(null);
    tvOut08View = null;
    tvOut09View.setOnClickListener(null);
    tvOut09View = null;
    rlOutTypeView.setOnClickListener(null);
    rlOutTypeView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
