/*
 * Shows one location's weather on a single screen: city, temperature range, date with weekday,
 * current conditions, an hourly strip, air quality and everyday advice. The WeatherBean arrives
 * through the fragment arguments, is read back in onCreate, and is written into the bound views
 * once in onCreateView. ButterKnife fills the view fields and routes clicks to onClick. onClick
 * folds or unfolds three sections. HourlyWeatherAdapter feeds the horizontal list from the same
 * bean and loads its icons through the fragment's Glide manager. The bindings are released in
 * onDestroyView.
 */
package com.zentaria.iportal.frg;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.WeatherBean;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.view.HorizontalListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FrgNowWeather extends FrgBase {

	/**
	 * ButterKnife.bind in onCreateView fills these fields and unbind in onDestroyView sets them
	 * back to null, so they hold views only between those two calls.
	 */
	@BindView(R.id.tv_city)
	TextView tv_city;
	@BindView(R.id.tv_temperature)
	TextView tv_temperature;
	@BindView(R.id.tv_date)
	TextView tv_date;
	@BindView(R.id.view)
	View view;
	@BindView(R.id.horizontalListView)
	HorizontalListView horizontalListView;
	@BindView(R.id.iv_weather_state)
	ImageView iv_weather_state;
	@BindView(R.id.iv_tianqixiangqing_arrow)
	ImageView iv_tianqixiangqing_arrow;
	@BindView(R.id.iv_weather_state1)
	ImageView iv_weather_state1;
	@BindView(R.id.tv_weather_tianqi)
	TextView tv_weather_tianqi;
	@BindView(R.id.tv_weather_humidity)
	TextView tv_weather_humidity;
	@BindView(R.id.tv_weather_wind)
	TextView tv_weather_wind;
	@BindView(R.id.ll_tianqixiangqing_detail)
	LinearLayout ll_tianqixiangqing_detail;
	@BindView(R.id.iv_kongqizhiliang_arrow)
	ImageView iv_kongqizhiliang_arrow;
	@BindView(R.id.tv_kongqizhiliang)
	TextView tv_kongqizhiliang;
	@BindView(R.id.tv_aqi)
	TextView tv_aqi;
	@BindView(R.id.tv_pm_25)
	TextView tv_pm_25;
	@BindView(R.id.tv_kongqizhiliang_advice)
	TextView tv_kongqizhiliang_advice;
	@BindView(R.id.iv_shenghuozhishu_arrow)
	ImageView iv_shenghuozhishu_arrow;
	@BindView(R.id.tv_dress)
	TextView tv_dress;
	@BindView(R.id.tv_ultraviolet)
	TextView tv_ultraviolet;
	@BindView(R.id.tv_washcar)
	TextView tv_washcar;
	@BindView(R.id.tv_shenghuozhishu_advice)
	TextView tv_shenghuozhishu_advice;
	@BindView(R.id.ll_tianqixiangqing)
	LinearLayout ll_tianqixiangqing;
	@BindView(R.id.ll_kongqizhiliang)
	LinearLayout ll_kongqizhiliang;
	@BindView(R.id.ll_shenghuozhishu)
	LinearLayout ll_shenghuozhishu;
	@BindView(R.id.ll_tianqixiangqing_arrow)
	LinearLayout ll_tianqixiangqing_arrow;
	@BindView(R.id.ll_kongqizhiliang_arrow)
	LinearLayout ll_kongqizhiliang_arrow;
	@BindView(R.id.ll_shenghuozhishu_arrow)
	LinearLayout ll_shenghuozhishu_arrow;

	private TypedArray typedArray;
	private WeatherBean weather;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one; Calendar numbers Sunday as 1, so Sunday maps to
	 * index 0 and Saturday (7) to index 6.
	 */
	private String[] chineseWeekdays = { "日", "一", "二", "三", "四", "五", "六" };
	private View rootView;
	/**
	 * Bundle key shared by newInstance, which writes the bean, and onCreate, which reads it back.
	 */
	private static final String WEATHER_ARG = "Weather";
	private Unbinder unbinder;
	private TypedArray extraTypedArray;
	private RequestManager glideRequests;

	/**
	 * Passing the bean through the arguments Bundle rather than a field lets Android restore it
	 * when it recreates the fragment; the bean must therefore be Serializable.
	 */
	public static FrgNowWeather newInstance(WeatherBean weather) {
		FrgNowWeather frgNowWeather = new FrgNowWeather();
		Bundle args = new Bundle();
		args.putSerializable(WEATHER_ARG, weather);
		frgNowWeather.setArguments(args);
		return frgNowWeather;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments, weather stays null and onCreateView skips all filling, leaving the
		// layout's default contents.
		if (getArguments() != null) {
			weather = (WeatherBean) getArguments().getSerializable(WEATHER_ARG);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_frg_now_weather,
				container, false);
		unbinder = ButterKnife.bind(this, rootView);
		// Glide.with(this) ties image loads to this fragment's lifecycle; the hourly adapter
		// reuses this same manager for its icons.
		glideRequests = Glide.with(this);
		if (weather != null) {
			// Needs at least one daily forecast; element 0 supplies the temperature range, date,
			// condition text, humidity and wind shown below.
			WeatherBean.DailyForecast daily = weather
					.getDaily_Forecast().get(0);
			// 城市
			tv_city.setText(TextUtils.isEmpty(AppPrefs
					.selectPlace(getActivity())) ? weather.getBasic().getCity()
					: AppPrefs.selectPlace(getActivity()));
			// 最低温度~最高温度
			tv_temperature.setText(daily.getTmp().getMin() + "~"
					+ daily.getTmp().getMax() + "°C");
			// 日期--星期--天气
			String date = daily.getDate().replace("-", "/");

			// The weekday lookup below relies on this Calendar; parseSlashDate gets the date after
			// every '-' has been replaced by '/'.
			Calendar calendar = DateUtils.parseSlashDate(date);
			// Example: if the parsed day is a Wednesday, DAY_OF_WEEK is 4, which gives index 3 and
			// so the fourth weekday string.
			tv_date.setText(date + "  星期"
					+ chineseWeekdays[calendar.get(Calendar.DAY_OF_WEEK) - 1]
					+ "  " + daily.getCond().getTxt_d());
			// 天气图标
			glideRequests.load(
					weather.getNow().getCond().getNowIcon()).into(iv_weather_state);
			// 逐小时天气
			horizontalListView.setVisibility(View.VISIBLE);
			List<WeatherBean.HourlyForecast> weatherforecasts = new ArrayList<>();
			weatherforecasts.addAll(weather.getHourly_forecast());
			// The adapter reads the hourly list and the astro data straight from the bean.
			HourlyWeatherAdapter hourlyWeatherAdapter = new HourlyWeatherAdapter(
					getActivity(), weather);
			horizontalListView.setAdapter(hourlyWeatherAdapter);
			// 当前天气
			tv_weather_tianqi.setText(daily.getCond().getTxt_d());
			glideRequests.load(
					weather.getNow().getCond().getNowIcon()).into(iv_weather_state1);
			tv_weather_humidity.setText(daily.getHum() + "%");
			// The wind line joins the direction and the scale with a '/' before the unit suffix.
			tv_weather_wind.setText(daily.getWind().getDir() + "/"
					+ daily.getWind().getSc() + "级");
			// 空气质量
			WeatherBean.Aqi aqi = weather.getAqi();
			// Needs a non-null aqi with a non-null city entry. The AQI and PM2.5 lines get the
			// same unit suffix.
			tv_kongqizhiliang.setText(aqi.getCity().getQlty());
			tv_aqi.setText(aqi.getCity().getAqi() + "ug/m³");
			tv_pm_25.setText(aqi.getCity().getPm25() + "ug/m³");
			WeatherBean.Suggestion suggestion = weather.getSuggestion();
			tv_kongqizhiliang_advice.setText(suggestion.getAir().getTxt());
			// 生活建议
			tv_dress.setText(suggestion.getDrsg().getBrf());
			tv_ultraviolet.setText(suggestion.getUv().getBrf());
			tv_washcar.setText(suggestion.getCw().getBrf());
			tv_shenghuozhishu_advice.setText(suggestion.getDrsg().getTxt());
		}
		return rootView;
	}

	/**
	 * ButterKnife wires each listed id to this method through a debouncing listener, so the ids
	 * here must match views in the layout.
	 */
	@OnClick({ R.id.iv_weather_state, R.id.ll_tianqixiangqing_detail,
			R.id.iv_weather_state1,
			R.id.ll_tianqixiangqing_arrow, R.id.ll_kongqizhiliang_arrow,
			R.id.ll_shenghuozhishu_arrow })
	@Override
	public void onClick(View view) {
		// Only the three arrow containers have a case; clicks on the two weather icons and the
		// detail row fall to default and change nothing.
		switch (view.getId()) {
		case R.id.ll_tianqixiangqing_arrow:
			toggleSection(iv_tianqixiangqing_arrow, ll_tianqixiangqing);
			break;
		case R.id.ll_kongqizhiliang_arrow:
			toggleSection(iv_kongqizhiliang_arrow, ll_kongqizhiliang);
			break;
		case R.id.ll_shenghuozhishu_arrow:
			toggleSection(iv_shenghuozhishu_arrow,
					ll_shenghuozhishu);
			break;
		default:
			break;
		}
	}

	/**
	 * Flips a section between VISIBLE and GONE and swaps the arrow background to match (down when
	 * folded, up when open); a section that is INVISIBLE is left as it is.
	 */
	private void toggleSection(View view, View llSection) {
		if (llSection.getVisibility() == View.VISIBLE) {
			view.setBackgroundResource(R.drawable.downwhite);
			llSection.setVisibility(View.GONE);
		} else if (llSection.getVisibility() == View.GONE) {
			view.setBackgroundResource(R.drawable.upwhite);
			llSection.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears every bound field and click listener. A second call throws IllegalStateException,
		// so this must run once per onCreateView.
		unbinder.unbind();
	}

	/**
	 * Non-static so getView can use the outer fragment's glideRequests; it must not outlive the
	 * fragment's view.
	 */
	private class HourlyWeatherAdapter extends BaseAdapter {
		private List<WeatherBean.HourlyForecast> hourlyForecasts;
		private Context context;
		private WeatherBean.Astro astro;

		public HourlyWeatherAdapter(Context context, WeatherBean bean) {
			this.context = context;
			hourlyForecasts = bean.getHourly_forecast();
			astro = bean.getDaily_Forecast().get(0).getAstro();
		}

		@Override
		public int getCount() {
			return hourlyForecasts.size();
		}

		@Override
		public Object getItem(int position) {
			return hourlyForecasts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when the list offers no recycled row, and otherwise reuses
			// convertView.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.hourly_weather_item, null);
			}
			TextView tv_time = (TextView) ViewCache.findViewCached(convertView,
					R.id.tv_time);
			ImageView iv_weather_state = (ImageView) ViewCache.findViewCached(convertView,
					R.id.iv_weather_state);
			TextView tv_tmp = (TextView) ViewCache.findViewCached(convertView, R.id.tv_tmp);
			WeatherBean.HourlyForecast hourlyForecast = hourlyForecasts.get(position);
			glideRequests.load(hourlyForecast.getCond()
					.getImgUrl()).into(iv_weather_state);
			tv_tmp.setText(hourlyForecast.getTmp() + "°");
			// Keeps the last five characters of the forecast date, so a value ending in "14:00"
			// shows "14:00". The date must be at least five characters long.
			tv_time.setText(new StringBuilder(hourlyForecast.getDate()
					.substring(hourlyForecast.getDate().length() - 5,
							hourlyForecast.getDate().length()))
					.toString());
			return convertView;
		}
	}

}
