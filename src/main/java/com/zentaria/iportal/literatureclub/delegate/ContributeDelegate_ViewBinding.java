/*
 * Binds the contribute screen's ListView to ContributeDelegate.lvContribute and forwards the
 * position of each item click to onItemClick. unbind clears the field and the listener, and may
 * run only once.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class ContributeDelegate_ViewBinding implements Unbinder {
  private ContributeDelegate target;

  /**
   * Kept apart from the delegate field so unbind can still remove the item click listener after
   * lvContribute has been nulled.
   */
  private View contributeListView;

  @UiThread
  public ContributeDelegate_ViewBinding(final ContributeDelegate target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout lacks lv_contribute, so a layout change fails when the
    // screen binds rather than on first use.
    view = Utils.findRequiredView(source, R.id.lv_contribute, "field 'lvContribute' and method 'onItemClick'");
    target.lvContribute = Utils.castView(view, R.id.lv_contribute, "field 'lvContribute'", ListView.class);
    contributeListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is passed on; the delegate uses it as an index into its own item list.
        target.onItemClick(position);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContributeDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvContribute = null;

    ((AdapterView<?>) contributeListView).setOnItemClickListener(null);
    contributeListView = null;
  }
}
