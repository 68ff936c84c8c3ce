/*
 * Binds YearHealthExaminationActivity's annotated fields to the views in its layout and routes
 * clicks from the back, previous-year and next-year buttons to the activity's handlers, following
 * ButterKnife's Unbinder contract. The constructor looks up each required view by id and casts it
 * to the field's type. unbind() clears those fields and removes the three click listeners.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;
import com.github.barteksc.pdfviewer.PDFView;

public class YearHealthExaminationActivity_ViewBinding implements Unbinder {
  private YearHealthExaminationActivity target;

  private View btnBackView;

  /**
   * Kept only so that unbind() can remove the click listeners.
   */
  private View btUpView;

  private View btNextView;

  @UiThread
  public YearHealthExaminationActivity_ViewBinding(YearHealthExaminationActivity target) {
    // Uses the window's decor view as the root for every lookup, so the content view must already
    // be set, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YearHealthExaminationActivity_ViewBinding(final YearHealthExaminationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description string if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackView = view;
    // The debouncing listener drops rapid repeated clicks before it calls onBackClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_up_year_health, "field 'btUpYearHealth' and method 'onViewClicked'");
    target.btUpYearHealth = Utils.castView(view, R.id.bt_up_year_health, "field 'btUpYearHealth'", Button.class);
    btUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both year buttons share onViewClicked, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next_year_health, "field 'btNextYearHealth' and method 'onViewClicked'");
    target.btNextYearHealth = Utils.castView(view, R.id.bt_next_year_health, "field 'btNextYearHealth'", Button.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShowDate = Utils.findRequiredViewAsType(source, R.id.tv_show_date, "field 'tvShowDate'", TextView.class);
    target.tvEmptyMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_message, "field 'tvEmptyMessage'", TextView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.imgIc = Utils.findRequiredViewAsType(source, R.id.img_ic, "field 'imgIc'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YearHealthExaminationActivity target = this.target;
    // A second unbind() call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.title = null;
    target.btUpYearHealth = null;
    target.btNextYearHealth = null;
    target.tvShowDate = null;
    target.tvEmptyMessage = null;
    target.pdfView = null;
    target.imgIc = null;

    // Removing the listeners stops clicks from reaching the activity after unbinding.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btUpView.setOnClickListener(null);
    btUpView = null;
    btNextView.setOnClickListener(null);
    btNextView = null;
  }
}
