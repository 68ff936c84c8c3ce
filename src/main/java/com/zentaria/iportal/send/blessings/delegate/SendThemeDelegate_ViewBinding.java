/*
 * Connects SendThemeDelegate to its layout: the constructor finds the theme grid and the next and
 * previous buttons in source, stores the grid in the delegate's gv_theme field, and forwards grid
 * item clicks and button clicks to onItemClick, onClickNext and onPrevious. The three views are
 * kept here so that unbind can remove their listeners later, and unbind may be called only once.
 */
package com.zentaria.iportal.send.blessings.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

public class SendThemeDelegate_ViewBinding implements Unbinder {
  private SendThemeDelegate target;

  private View gvThemeView;

  private View btnNextView;

  private View btnPreviousView;

  @UiThread
  public SendThemeDelegate_ViewBinding(final SendThemeDelegate target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if R.id.gv_theme is not in source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.gv_theme, "field 'gv_theme' and method 'onItemClick'");
    target.gv_theme = Utils.castView(view, R.id.gv_theme, "field 'gv_theme'", MyGridView.class);
    gvThemeView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is forwarded; the parent, clicked view and row id are dropped.
        target.onItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClickNext'");
    btnNextView = view;
    // The debouncing listener drops a quick repeated tap, so one double tap does not run
    // onClickNext twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_previous, "method 'onPrevious'");
    btnPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevious();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendThemeDelegate target = this.target;
    // A cleared target marks a second unbind, which fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the delegate's field lets the grid be released with the layout.
    target.gv_theme = null;

    ((AdapterView<?>) gvThemeView).setOnItemClickListener(null);
    gvThemeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnPreviousView.setOnClickListener(null);
    btnPreviousView = null;
  }
}
