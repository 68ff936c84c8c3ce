/*
 * Wires the member screen's views and listeners. It finds the title, the grid and the back button
 * in the window's decor view and assigns the fields. It forwards grid item clicks to onItemClick
 * with the position and back-button clicks to onBtnBackClick. unbind clears the fields, detaches
 * both listeners, and throws if called a second time.
 */
package com.zentaria.iportal.circle.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyCircleAllMem_ViewBinding implements Unbinder {
  private AtyCircleAllMem target;

  private View gvMemView;

  private View btnBackView;

  @UiThread
  public AtyCircleAllMem_ViewBinding(AtyCircleAllMem target) {
    // With no explicit root, the whole decor view is searched, so the activity must have called
    // setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyCircleAllMem_ViewBinding(final AtyCircleAllMem target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.gv_mem, "field 'gvMem' and method 'onItemClick'");
    target.gvMem = Utils.castView(view, R.id.gv_mem, "field 'gvMem'", GridView.class);
    // The grid and back button are kept in their own fields so unbind can detach their listeners
    // after the target's fields are cleared.
    gvMemView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        target.onItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClick'");
    btnBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // triggers back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyCircleAllMem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.gvMem = null;

    ((AdapterView<?>) gvMemView).setOnItemClickListener(null);
    gvMemView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
