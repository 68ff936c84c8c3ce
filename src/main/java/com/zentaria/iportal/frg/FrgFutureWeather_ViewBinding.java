/*
 * Binds FrgFutureWeather's annotated fields to views in its inflated layout and clears them again.
 * The constructor fills each field by id and fails if a required view is missing or of the wrong
 * type; unbind nulls the fields and may run only once.
 */
package com.zentaria.iportal.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.HorizontalListView;
import com.zentaria.iportalandroidspeed.R;

public class FrgFutureWeather_ViewBinding implements Unbinder {
  private FrgFutureWeather target;

  @UiThread
  public FrgFutureWeather_ViewBinding(FrgFutureWeather target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name appears in that error.
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_temperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tv_temperature'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.horizontalListView = Utils.findRequiredViewAsType(source, R.id.horizontalListView, "field 'horizontalListView'", HorizontalListView.class);
    target.iv_weather_state = Utils.findRequiredViewAsType(source, R.id.iv_weather_state, "field 'iv_weather_state'", ImageView.class);
    target.lv_future_weather = Utils.findRequiredViewAsType(source, R.id.lv_future_weather, "field 'lv_future_weather'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrgFutureWeather target = this.target;
    // A second unbind throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_city = null;
    target.tv_temperature = null;
    target.tv_date = null;
    target.view = null;
    target.horizontalListView = null;
    target.iv_weather_state = null;
    target.lv_future_weather = null;
  }
}
