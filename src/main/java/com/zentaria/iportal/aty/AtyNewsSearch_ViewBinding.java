/*
 * Wires the activity's views for ButterKnife: the constructor looks up four views under a root and
 * stores them in the activity's fields, and gives tv_search a debouncing click listener that calls
 * the activity's onClick. unbind() clears those fields and the listener, and a second call throws
 * IllegalStateException.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyNewsSearch_ViewBinding implements Unbinder {
  private AtyNewsSearch target;

  private View clickView;

  @UiThread
  public AtyNewsSearch_ViewBinding(AtyNewsSearch target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyNewsSearch_ViewBinding(final AtyNewsSearch target, View source) {
    this.target = target;

    target.et_search_bar = Utils.findRequiredViewAsType(source, R.id.et_search_bar, "field 'et_search_bar'", EditText.class);
    // tv_search is both a field and a click target, so its view is kept in clickView for unbind to
    // detach.
    View clickView = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onClick'");
    target.tv_search = Utils.castView(clickView, R.id.tv_search, "field 'tv_search'", TextView.class);
    this.clickView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_no_more = Utils.findRequiredViewAsType(source, R.id.tv_no_more, "field 'tv_no_more'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyNewsSearch target = this.target;
    // target is set to null on the first unbind, so this check makes a repeated call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search_bar = null;
    target.tv_search = null;
    target.tv_no_more = null;
    target.listView = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
