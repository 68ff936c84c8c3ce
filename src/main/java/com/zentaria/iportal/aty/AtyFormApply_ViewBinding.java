/*
 * Binds the AtyFormApply screen's views to its fields and wires two click handlers, then undoes
 * this on unbind. The constructor looks up each required view in the source hierarchy, assigns
 * typed views to the target, and keeps both clickable views so their listeners can be detached
 * later. unbind may run only once.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyFormApply_ViewBinding implements Unbinder {
  private AtyFormApply target;

  private View tvNameSuspendView;

  private View btnBackView;

  @UiThread
  public AtyFormApply_ViewBinding(AtyFormApply target) {
    // With no source given, the activity window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyFormApply_ViewBinding(final AtyFormApply target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_name_suspend, "field 'tvNameSuspend' and method 'onViewClicked'");
    target.tvNameSuspend = Utils.castView(view, R.id.tv_name_suspend, "field 'tvNameSuspend'", TextView.class);
    tvNameSuspendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // The title id comes from the skin support library's resources, not the app's own.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyFormApply target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameSuspend = null;
    target.title = null;
    target.lv = null;

    // Clearing listeners drops the anonymous classes' references to the target.
    tvNameSuspendView.setOnClickListener(null);
    tvNameSuspendView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
