/*
 * Binds AtyWeatherChooseCity's views by id into its fields and routes clicks on the back button,
 * the search box, the cancel icon and the search text to its onClick. The single-argument
 * constructor uses the activity's decor view as the root for every lookup. Each required lookup
 * fails at bind time if the id is missing or the view has the wrong type. The four clickable views
 * are kept in fields so unbind can remove their listeners and null every bound field.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyWeatherChooseCity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. unbind sets it to null, which also marks the binding as
   * cleared.
   */
  private AtyWeatherChooseCity target;

  /**
   * Kept only so unbind can detach the click listener each of these views was given.
   */
  private View btnBackView;
  private View etSearchBarView;
  private View ivCancelView;
  private View tvSearchView;

  @UiThread
  public AtyWeatherChooseCity_ViewBinding(AtyWeatherChooseCity target) {
    // With no explicit root, the whole window's decor view is searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyWeatherChooseCity_ViewBinding(final AtyWeatherChooseCity target, View source) {
    this.target = target;

    View view;
    target.iv_weather = Utils.findRequiredViewAsType(source,
        R.id.iv_weather, "field 'iv_weather'", ImageView.class);
    target.ll_weather_bg = Utils.findRequiredViewAsType(source,
        R.id.ll_weather_bg, "field 'll_weather_bg'", LinearLayout.class);
    // The view is looked up once, then stored in a field, cast to its type and given a click
    // listener.
    view = Utils.findRequiredView(source,
        R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view,
        R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks and forwards the first one to
    // target.onClick with the clicked view.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The title id comes from the skin support library's R class, not from the app's own
    // resources.
    target.title = Utils.findRequiredViewAsType(source,
        skin.support.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source,
        R.id.et_search_bar, "field 'et_search_bar' and method 'onClick'");
    target.et_search_bar = Utils.castView(view,
        R.id.et_search_bar, "field 'et_search_bar'", EditText.class);
    etSearchBarView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source,
        R.id.iv_cancel_button, "field 'iv_cancel_button' and method 'onClick'");
    target.iv_cancel_button = Utils.castView(view,
        R.id.iv_cancel_button, "field 'iv_cancel_button'", ImageView.class);
    ivCancelView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source,
        R.id.tv_search, "field 'tv_search' and method 'onClick'");
    target.tv_search = Utils.castView(view,
        R.id.tv_search, "field 'tv_search'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source,
        R.id.listView, "field 'listView'", ListView.class);
    target.hotGridView = Utils.findRequiredViewAsType(source,
        R.id.hotGridView, "field 'hotGridView'", GridView.class);
    target.ll_hotcity = Utils.findRequiredViewAsType(source,
        R.id.ll_hotcity, "field 'll_hotcity'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyWeatherChooseCity target = this.target;
    // Calling unbind a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_weather = null;
    target.ll_weather_bg = null;
    target.btn_back = null;
    target.title = null;
    target.et_search_bar = null;
    target.iv_cancel_button = null;
    target.tv_search = null;
    target.listView = null;
    target.hotGridView = null;
    target.ll_hotcity = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    etSearchBarView.setOnClickListener(null);
    etSearchBarView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
