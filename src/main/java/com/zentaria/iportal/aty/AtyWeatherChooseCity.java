/*
 * Lets the user pick the city whose weather is shown. On creation it loads the current weather's
 * background into the header and fills a grid of hot cities from the server. The search button
 * queries cities by the typed name and swaps the hot-city panel for a result list. Choosing a city
 * from either list returns RESULT_OK with the city's English name, sets the Weather menu flag in
 * AppPrefs and finishes. Only a pick from the search list records selectedCity, which onStop then
 * posts to the server as search history. showDialog and hideDialog share pDialog so that a single
 * progress dialog covers each search.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetWeatherCityList;
import com.zentaria.iportal.bean.WeatherBean;
import com.zentaria.iportal.bean.WeatherCity;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class AtyWeatherChooseCity extends AtyBase {

    /**
     * The view fields below are filled by ButterKnife.bind in onCreate and stay null until that
     * call.
     */
    @BindView(R.id.iv_weather)
    ImageView iv_weather;
    @BindView(R.id.ll_weather_bg)
    LinearLayout ll_weather_bg;
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.et_search_bar)
    EditText et_search_bar;//搜索输入框
    @BindView(R.id.iv_cancel_button)
    ImageView iv_cancel_button;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.hotGridView)
    GridView hotGridView;
    @BindView(R.id.ll_hotcity)
    LinearLayout ll_hotcity;
    private Context context;
    /**
     * Set only when a search-result row is tapped, just before finish; a non-null value makes
     * onStop post the search history. Hot-city taps leave it null.
     */
    private WeatherCity selectedCity;//最终选择的城市
    /**
     * The list behind CityListAdapter. It is cleared and refilled on each successful search, so
     * the row click listener reads the same entries the list shows.
     */
    private List<WeatherCity> weatherCityList = new ArrayList<>();
    /**
     * Non-null only while the search progress dialog exists; both dismiss paths reset it to null
     * so the next search can create a new dialog.
     */
    private ProgressDialog pDialog;
    private TypedArray weatherBgImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_weather_choose_city);
        // Binding must happen before initView and initData, because both write to the bound views.
        ButterKnife.bind(this);
        // Kept so the anonymous network callbacks and the adapters can use the activity as their
        // Context.
        context = this;
        initView();
        initData();

    }

    /**
     * 获取热门城市
     */
    private void initData() {
        // When offline, no request is sent and no message is shown, so the hot-city grid stays
        // empty; search shows a NetworkErrorDialog instead.
        if (getNetworkstate()) {
            RestClient.builder().params("UserId", App.getInstance().getUserId()).params("Func", "Weather-GetHotCityList")
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // The raw response is unwrapped by AppUtil.getResultField before
                            // fastjson parses it. An IsOk of "1" fills the grid, and any other
                            // value leaves it empty without a message.
                            GetWeatherCityList list = JSON.parseObject(AppUtil.getResultField(response), GetWeatherCityList.class);
                            if (list.getIsOk().equals("1")) {
                                // The grid adapter gets its own copy of the list, so it does not
                                // share storage with the search results in weatherCityList.
                                List<WeatherCity> hotCities = new ArrayList<>(list.getList());
                                HotCityAdapter hotCityAdapter = new HotCityAdapter(context, hotCities);
                                hotGridView.setAdapter(hotCityAdapter);
                            }
                        }
                    }).failure(new FailureCallback() {
                @Override
                public void onFailure() {
                    // A transport failure here and a server error in onError both show the same
                    // server_error toast.
                    ToastUtils.show(context, getResources().getString(R.string.server_error));
                }
            }).error(new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {
                    ToastUtils.show(context, getResources().getString(R.string.server_error));
                }
            }).build().post();
        }
    }

    private void initView() {
        title.setText("更换城市");
        // The launching screen must pass a WeatherBean under "weatherBean". Glide loads the detail
        // background of its current condition into iv_weather.
        WeatherBean bean = (WeatherBean) getIntent().getSerializableExtra("weatherBean");
        Glide.with(context).load(bean.getNow().getCond().getDetailBg()).into(iv_weather);
    }


    @OnClick({R.id.btn_back, R.id.et_search_bar, R.id.iv_cancel_button,
            R.id.tv_search
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_cancel_button:
                // Only the text is cleared; whichever panel (result list or hot cities) is visible
                // stays as it is.
                et_search_bar.setText("");
                break;
            case R.id.tv_search:

                //搜索城市
                search();
                break;

        }
    }


    /**
     * 搜索城市
     */
    private void search() {
        if (getNetworkstate()) {
            // The dialog opens before the request, and every callback below hides it first, so it
            // stays up only while the request is pending.
            showDialog();
            // The search box text is sent unchanged as Name, even when it is empty.
            RestClient.builder().params("Name", et_search_bar.getText().toString()).params("Func", "Weather-SearchCityList")
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            hideDialog();
                            GetWeatherCityList list = JSON.parseObject(AppUtil.getResultField(response), GetWeatherCityList.class);
                            if (list.getIsOk().equals("1")) {
                                // A successful search hides the hot-city panel and shows the
                                // result list in its place.
                                ll_hotcity.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                // clear plus addAll refills the same list instance, so the click
                                // listener below always indexes the list that the new adapter
                                // displays.
                                weatherCityList.clear();
                                weatherCityList.addAll(list.getList());
                                CityListAdapter cityListAdapter = new CityListAdapter(context, weatherCityList);
                                listView.setAdapter(cityListAdapter);
                                // Picking row n returns the English name of city n and the raw
                                // search text as "searchCity". It also stores that city in
                                // selectedCity so onStop can save the search history.
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        Intent intent = new Intent();
                                        intent.putExtra("weatherCity", weatherCityList.get(position).getEnglishName());
                                        intent.putExtra("searchCity", et_search_bar.getText().toString());
                                        selectedCity = weatherCityList.get(position);
                                        // The Weather menu flag is set to true on every city pick,
                                        // from the search list or the hot-city grid.
                                        AppPrefs.setMenuBoolean(AppContants.MenuKey.Weather.toString(), true);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            } else {
                                // When nothing matches, a toast names the search term, and the
                                // hot-city panel comes back in place of the list.
                                ToastUtils.show(context, "没有带有" + et_search_bar.getText().toString() + "名称的城市");
                                listView.setVisibility(View.GONE);
                                ll_hotcity.setVisibility(View.VISIBLE);
                            }
                        }
                    }).failure(new FailureCallback() {
                @Override
                public void onFailure() {
                    hideDialog();
                    ToastUtils.show(context, getResources().getString(R.string.server_error));
                    listView.setVisibility(View.GONE);
                    ll_hotcity.setVisibility(View.VISIBLE);
                }
            }).error(new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {
                    hideDialog();
                    ToastUtils.show(context, getResources().getString(R.string.server_error));
                    listView.setVisibility(View.GONE);
                    ll_hotcity.setVisibility(View.VISIBLE);
                }
            }).build().post();
        } else {
            new NetworkErrorDialog(context).show();
        }
    }

    private void showDialog() {
        // Repeated search taps while a dialog is already up do not stack a second dialog.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            // If the user dismisses the dialog, for example with the back key, pDialog is reset so
            // a later search can show it again.
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            // Cleared here as well, so pDialog is already null before the dismiss listener runs.
            pDialog = null;
        }

    }

    @Override
    protected void onStop() {

        // selectedCity is set only right before finish() after a search-list pick, so this
        // normally runs once as the screen closes. It posts the chosen city together with the
        // search text, and the reply is only logged.
        if (selectedCity != null) {
            if (getNetworkstate()) {
                RestClient.builder().params("CityId", selectedCity.getCityId())
                        .params("EnglishName", selectedCity.getEnglishName())
                        .params("ChineseName", selectedCity.getChineseName())
                        .params("UserId", App.getInstance().getUserId())
                        .params("SearchKey", et_search_bar.getText().toString())
                        .params("Func", "Weather-SaveSearchCityHistory")
                        .success(new StringCallback() {
                            @Override
                            public void onSuccess(String response) {
                                CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                                Logger2.log(result.getMsg());
                            }
                        }).failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        Logger2.log("没有插入");
                    }
                }).error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger2.log("没有插入");
                    }
                }).build().post();
            }
        }
        // The superclass call comes after the request is queued, and the activity does not wait
        // for the reply.
        super.onStop();
    }

    /**
     * Shows one row per searched city with its Chinese name. Row clicks are handled by the
     * listener that search() sets on the ListView.
     */
    private class CityListAdapter extends BaseAdapter {
        private List<WeatherCity> cities;
        private Context context;

        public CityListAdapter(Context context, List<WeatherCity> cities) {
            this.context = context;
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, because cities carry no id that is used for
            // this.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; a row is inflated from city_item without a parent only
            // when none is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.city_item, null);
            }
            // The R.id.city text view is looked up through ViewCache on the row.
            final TextView cityTxt = (TextView) ViewCache.findViewCached(convertView, R.id.city);
            cityTxt.setText(cities.get(position).getChineseName());
            return convertView;
        }
    }

    /**
     * Shows the hot cities in a grid cell per city. Unlike the search list, each cell's text view
     * handles its own click.
     */
    private class HotCityAdapter extends BaseAdapter {
        private List<WeatherCity> cities;
        private Context context;

        public HotCityAdapter(Context context, List<WeatherCity> cities) {
            this.context = context;
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.weather_hotcity_item, null);
            }
            TextView cityTxt = (TextView) ViewCache.findViewCached(convertView, R.id.city);
            final WeatherCity city = cities.get(position);
            cityTxt.setText(city.getChineseName());
            // A fresh listener is attached on each bind, so a recycled cell always acts on the
            // city now at its position.
            cityTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The result carries the English name and the city id under "weatherCityId"
                    // but no search text. selectedCity stays null, so onStop saves no history for
                    // this pick.
                    intent.putExtra("weatherCity", city.getEnglishName());
                    intent.putExtra("weatherCityId", city.getCityId());
                    AppPrefs.setMenuBoolean(AppContants.MenuKey.Weather.toString(), true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }
    }

}
