/*
 * Shows today's weather and a list of the following days from a WeatherBean passed in the
 * arguments. newInstance stores the bean, onCreate reads it back, and onCreateView binds the views
 * with ButterKnife, fills city, temperature range, date, weekday and icon from the first daily
 * forecast, and gives the remaining forecasts to ForecastAdapter with a slide-in layout animation.
 * Glide loads the icons for today and for each row. onDestroyView releases the bindings.
 */
package com.zentaria.iportal.frg;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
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

/**
 * 未来几天天气。
 *
 */
public class FrgFutureWeather extends FrgBase {

    private static final String WEATHER_KEY = "Weather";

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
    @BindView(R.id.lv_future_weather)
    ListView lv_future_weather;

    private View rootView;
    private WeatherBean weather;
    private RequestManager imageLoader;
    private Unbinder unbinder;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Sunday is 1 and maps to index 0 "日", Saturday is
     * 7 and maps to index 6 "六".
     */
    private String[] weekdayNames = {"日", "一", "二", "三", "四", "五", "六"};
    private TypedArray typedArray;

    /**
     * The bean travels in the arguments as a Serializable so onCreate can read it back.
     */
    public static FrgFutureWeather newInstance(WeatherBean weather) {
        FrgFutureWeather fragment = new FrgFutureWeather();
        Bundle args = new Bundle();
        args.putSerializable(WEATHER_KEY, weather);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            weather = (WeatherBean) getArguments().getSerializable(WEATHER_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_frg_future_weather, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // Glide.with(this) ties the image loads to this fragment's lifecycle.
        imageLoader = Glide.with(this);

        // Without a bean the bound views keep their layout defaults. The first daily forecast is
        // taken as today, so the forecast list needs at least one entry.
        if (weather != null) {
            WeatherBean.DailyForecast today = weather.getDaily_Forecast().get(0);

            // A place saved in AppPrefs takes precedence over the bean's city.
            tv_city.setText(TextUtils.isEmpty(AppPrefs.selectPlace(getActivity())) ? weather.getBasic().getCity() : AppPrefs.selectPlace(getActivity()));
            // A minimum of 12 and maximum of 20 gives "12~20°C".
            tv_temperature.setText(today.getTmp().getMin() + "~" + today.getTmp().getMax() + "°C");
            // Hyphens become slashes. The same string is both shown and parsed by
            // DateUtils.parseSlashDate.
            String todayDate = today.getDate().replace("-", "/");
            Calendar calendar = DateUtils.parseSlashDate(todayDate);
            // Shown as the slash date, two spaces, 星期 with the weekday character, two spaces, then
            // the daytime condition text.
            tv_date.setText(todayDate + "  星期" + weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1] + "  " + today.getCond().getTxt_d());
            imageLoader.load(weather.getNow().getCond().getNowIcon()).into(iv_weather_state);

            List<WeatherBean.DailyForecast> forecastList = new ArrayList<>();

            // Starts at 1 to skip today; with a single forecast the list is empty.
            for (int i = 1; i < weather.getDaily_Forecast().size(); i++) {
                forecastList.add(weather.getDaily_Forecast().get(i));
            }

            ForecastAdapter adapter = new ForecastAdapter(getActivity(), forecastList);
            lv_future_weather.setAdapter(adapter);

            // Rows slide in with the in_right animation when the list is laid out.
            LayoutAnimationController controller = new LayoutAnimationController(AnimationUtils.loadAnimation(getActivity(), R.anim.in_right));
            lv_future_weather.setLayoutAnimation(controller);
            lv_future_weather.startLayoutAnimation();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields so the destroyed view is not held; onCreateView binds them again.
        unbinder.unbind();
    }

    private class ForecastAdapter extends BaseAdapter {

        private Context context;
        private List<WeatherBean.DailyForecast> forecasts;

        public ForecastAdapter(Context context, List<WeatherBean.DailyForecast> forecasts) {
            this.context = context;
            this.forecasts = forecasts;
        }

        @Override
        public int getCount() {
            return forecasts.size();
        }

        @Override
        public Object getItem(int position) {
            return forecasts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.future_weather_item, null);
            }

            // Child views are fetched through ViewCache on every bind, for new and recycled rows
            // alike.
            TextView tv_date = (TextView) ViewCache.findViewCached(convertView, R.id.tv_date);
            TextView tv_weather = (TextView) ViewCache.findViewCached(convertView, R.id.tv_weather);
            TextView tv_tmp = (TextView) ViewCache.findViewCached(convertView, R.id.tv_tmp);
            ImageView iv_weather = (ImageView) ViewCache.findViewCached(convertView, R.id.iv_weather);

            WeatherBean.DailyForecast forecast = forecasts.get(position);
            String todayDate = forecast.getDate().replace("-", "/");
            Calendar calendar = DateUtils.parseSlashDate(todayDate);

            // The row label is the slash date followed by the weekday character in parentheses.
            tv_date.setText(todayDate + "(" + weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1] + ")");
            tv_weather.setText(forecast.getCond().getTxt_d());
            // Rows use the forecast's getImgUrl, while today's header uses the current-condition
            // icon.
            imageLoader.load(forecast.getCond().getImgUrl()).into(iv_weather);
            tv_tmp.setText(forecast.getTmp().getMin() + "~" + forecast.getTmp().getMax() + "°C");

            return convertView;
        }
    }
}
