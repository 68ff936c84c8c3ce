/*
 * Connects the views of a FrgNowWeather layout to the fragment's fields and click handler, and
 * later disconnects them. The constructor looks up each bound id in the inflated root, stores the
 * view in the matching field, and gives six of them a debouncing click listener that calls
 * target.onClick. Those six views are also kept in their own fields, because unbind must remove
 * the listeners after the target's fields are cleared. The target reference works as the
 * bound/cleared flag: it is non-null from construction until the first unbind, and a second unbind
 * fails.
 */
package com.zentaria.iportal.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.HorizontalListView;
import com.zentaria.iportalandroidspeed.R;

public class FrgNowWeather_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind; null here means the bindings are
   * already gone.
   */
  private FrgNowWeather target;

  /**
   * Views with click listeners are kept here, apart from the target's fields, so unbind can still
   * reach them after it nulls those fields.
   */
  private View ivWeatherStateView;

  private View ivWeatherState1View;

  private View llTianqixiangqingDetailView;

  private View llTianqixiangqingArrowView;

  private View llKongqizhiliangArrowView;

  private View llShenghuozhishuArrowView;

  @UiThread
  public FrgNowWeather_ViewBinding(final FrgNowWeather target, View source) {
    this.target = target;

    // Temporary for the views that need both a field and a click listener; it is reassigned for
    // each of the six clickable ids.
    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_temperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tv_temperature'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // Declared as a plain View in the fragment, so it needs no type check and uses
    // findRequiredView alone.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.horizontalListView = Utils.findRequiredViewAsType(source, R.id.horizontalListView, "field 'horizontalListView'", HorizontalListView.class);
    // Found once as a plain View and then cast, so the same reference can fill the typed field, be
    // kept for unbind, and take a listener.
    view = Utils.findRequiredView(source, R.id.iv_weather_state, "field 'iv_weather_state' and method 'onClick'");
    target.iv_weather_state = Utils.castView(view, R.id.iv_weather_state, "field 'iv_weather_state'", ImageView.class);
    ivWeatherStateView = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly and passes the
    // rest to doClick, which hands the clicked view to the fragment so onClick can switch on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_tianqixiangqing_arrow = Utils.findRequiredViewAsType(source, R.id.iv_tianqixiangqing_arrow, "field 'iv_tianqixiangqing_arrow'", ImageView.class);
    // The second weather icon follows the same find, cast, keep and listen steps as the first.
    view = Utils.findRequiredView(source, R.id.iv_weather_state1, "field 'iv_weather_state1' and method 'onClick'");
    target.iv_weather_state1 = Utils.castView(view, R.id.iv_weather_state1, "field 'iv_weather_state1'", ImageView.class);
    ivWeatherState1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_weather_tianqi = Utils.findRequiredViewAsType(source, R.id.tv_weather_tianqi, "field 'tv_weather_tianqi'", TextView.class);
    target.tv_weather_humidity = Utils.findRequiredViewAsType(source, R.id.tv_weather_humidity, "field 'tv_weather_humidity'", TextView.class);
    target.tv_weather_wind = Utils.findRequiredViewAsType(source, R.id.tv_weather_wind, "field 'tv_weather_wind'", TextView.class);
    // The detail row is clickable even though the fragment's onClick has no case for it.
    view = Utils.findRequiredView(source, R.id.ll_tianqixiangqing_detail, "field 'll_tianqixiangqing_detail' and method 'onClick'");
    target.ll_tianqixiangqing_detail = Utils.castView(view, R.id.ll_tianqixiangqing_detail, "field 'll_tianqixiangqing_detail'", LinearLayout.class);
    llTianqixiangqingDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_kongqizhiliang_arrow = Utils.findRequiredViewAsType(source, R.id.iv_kongqizhiliang_arrow, "field 'iv_kongqizhiliang_arrow'", ImageView.class);
    target.tv_kongqizhiliang = Utils.findRequiredViewAsType(source, R.id.tv_kongqizhiliang, "field 'tv_kongqizhiliang'", TextView.class);
    target.tv_aqi = Utils.findRequiredViewAsType(source, R.id.tv_aqi, "field 'tv_aqi'", TextView.class);
    target.tv_pm_25 = Utils.findRequiredViewAsType(source, R.id.tv_pm_25, "field 'tv_pm_25'", TextView.class);
    target.tv_kongqizhiliang_advice = Utils.findRequiredViewAsType(source, R.id.tv_kongqizhiliang_advice, "field 'tv_kongqizhiliang_advice'", TextView.class);
    target.iv_shenghuozhishu_arrow = Utils.findRequiredViewAsType(source, R.id.iv_shenghuozhishu_arrow, "field 'iv_shenghuozhishu_arrow'", ImageView.class);
    target.tv_dress = Utils.findRequiredViewAsType(source, R.id.tv_dress, "field 'tv_dress'", TextView.class);
    target.tv_ultraviolet = Utils.findRequiredViewAsType(source, R.id.tv_ultraviolet, "field 'tv_ultraviolet'", TextView.class);
    target.tv_washcar = Utils.findRequiredViewAsType(source, R.id.tv_washcar, "field 'tv_washcar'", TextView.class);
    target.tv_shenghuozhishu_advice = Utils.findRequiredViewAsType(source, R.id.tv_shenghuozhishu_advice, "field 'tv_shenghuozhishu_advice'", TextView.class);
    // The three section containers need no listeners; onClick shows and hides them through
    // toggleSection.
    target.ll_tianqixiangqing = Utils.findRequiredViewAsType(source, R.id.ll_tianqixiangqing, "field 'll_tianqixiangqing'", LinearLayout.class);
    target.ll_kongqizhiliang = Utils.findRequiredViewAsType(source, R.id.ll_kongqizhiliang, "field 'll_kongqizhiliang'", LinearLayout.class);
    target.ll_shenghuozhishu = Utils.findRequiredViewAsType(source, R.id.ll_shenghuozhishu, "field 'll_shenghuozhishu'", LinearLayout.class);
    // The three arrow containers are the clicks that onClick acts on; each has a listener that
    // unbind removes later.
    view = Utils.findRequiredView(source, R.id.ll_tianqixiangqing_arrow, "field 'll_tianqixiangqing_arrow' and method 'onClick'");
    target.ll_tianqixiangqing_arrow = Utils.castView(view, R.id.ll_tianqixiangqing_arrow, "field 'll_tianqixiangqing_arrow'", LinearLayout.class);
    llTianqixiangqingArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kongqizhiliang_arrow, "field 'll_kongqizhiliang_arrow' and method 'onClick'");
    target.ll_kongqizhiliang_arrow = Utils.castView(view, R.id.ll_kongqizhiliang_arrow, "field 'll_kongqizhiliang_arrow'", LinearLayout.class);
    llKongqizhiliangArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shenghuozhishu_arrow, "field 'll_shenghuozhishu_arrow' and method 'onClick'");
    target.ll_shenghuozhishu_arrow = Utils.castView(view, R.id.ll_shenghuozhishu_arrow, "field 'll_shenghuozhishu_arrow'", LinearLayout.class);
    llShenghuozhishuArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FrgNowWeather target = this.target;
    // Guards against a double unbind, for example onDestroyView running twice for one binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as released even if a later step fails.
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree; touching any
    // of them afterwards gives a NullPointerException.
    target.tv_city = null;
    target.tv_temperature = null;
    target.tv_date = null;
    target.view = null;
    target.horizontalListView = null;
    target.iv_weather_state = null;
    target.iv_tianqixiangqing_arrow = null;
    target.iv_weather_state1 = null;
    target.tv_weather_tianqi = null;
    target.tv_weather_humidity = null;
    target.tv_weather_wind = null;
    target.ll_tianqixiangqing_detail = null;
    target.iv_kongqizhiliang_arrow = null;
    target.tv_kongqizhiliang = null;
    target.tv_aqi = null;
    target.tv_pm_25 = null;
    target.tv_kongqizhiliang_advice = null;
    target.iv_shenghuozhishu_arrow = null;
    target.tv_dress = null;
    target.tv_ultraviolet = null;
    target.tv_washcar = null;
    target.tv_shenghuozhishu_advice = null;
    target.ll_tianqixiangqing = null;
    target.ll_kongqizhiliang = null;
    target.ll_shenghuozhishu = null;
    target.ll_tianqixiangqing_arrow = null;
    target.ll_kongqizhiliang_arrow = null;
    target.ll_shenghuozhishu_arrow = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous classes, which capture target.
    ivWeatherStateView.setOnClickListener(null);
    ivWeatherStateView = null;
    ivWeatherState1View.setOnClickListener(null);
    ivWeatherState1View = null;
    llTianqixiangqingDetailView.setOnClickListener(null);
    llTianqixiangqingDetailView = null;
    llTianqixiangqingArrowView.setOnClickListener(null);
    llTianqixiangqingArrowView = null;
    llKongqizhiliangArrowView.setOnClickListener(null);
    llKongqizhiliangArrowView = null;
    llShenghuozhishuArrowView.setOnClickListener(null);
    llShenghuozhishuArrowView = null;
  }
}
