/*
 * Shows a city's weather as two ViewPager pages, a current-conditions fragment and a forecast
 * fragment, with two radio buttons kept in sync with the page. On start it uses the weather JSON
 * cached in AppPrefs when present, and otherwise requests it from the server through RestClient.
 * Every successful parse is written back to that cache. Tapping the location text opens
 * AtyWeatherChooseCity. A returned city is saved to AppPrefs and triggers a new request, whose
 * data is rebuilt into fresh fragments through WeatherPagerAdapter.updateFragments.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GetWeatherBean;
import com.zentaria.iportal.bean.WeatherBean;
import com.zentaria.iportal.bean.WeatherResult;
import com.zentaria.iportal.frg.FrgFutureWeather;
import com.zentaria.iportal.frg.FrgNowWeather;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.PinyinUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyWeather extends AtyBase {
	//选择城市的标志
	private final static int CHOOSECITY = 101;
	@BindView(R.id.btn_back)
	Button		btn_back;
	@BindView(R.id.tv_name_suspend)
		TextView	tv_name_suspend;
	@BindView(R.id.ll_weather_bg)
	LinearLayout ll_weather_bg;
	@BindView(R.id.rb_page1)
	RadioButton	rb_page1;
	@BindView(R.id.rb_page2)
	RadioButton	rb_page2;
	@BindView(R.id.rl_no_data)
		RelativeLayout	rl_no_data;
	@BindView(R.id.tv_no_data)
		TextView		tv_no_data;
	@BindView(R.id.radio_group)
		RadioGroup		radio_group;
	@BindView(R.id.iv_bg)
	ImageView		iv_bg;
	@BindView(R.id.viewpager)
		ViewPager		viewpager;
	@BindView(R.id.title)
		TextView title;

	/**
	 * The same list instance is cleared and refilled by each setWeather call and handed to the
	 * adapter, so the adapter and this field share it.
	 */
	private List<Fragment>	mFragment	= new ArrayList<>();
	private WeatherPagerAdapter	weatherPageAdapter;
	private Context context;
	private ProgressDialog pDialog;
	//天气的相关信息
	private WeatherBean weatherBean;
	private TypedArray weatherBgImg;
	//城市的编号
	private String weatherCityId = "";
	//当前选中的城市
	private String searchCity;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_weather);
		// Must run before initView, because the @BindView fields are null until bound.
		ButterKnife.bind(this);
		context = this;
		initView();
		initData();
	}

	private void initView() {
		title.setText("天气");
		tv_name_suspend.setVisibility(View.VISIBLE);
		tv_name_suspend.setText("");
		tv_name_suspend.setTextColor(getResources().getColor(R.color.weather_green));
		Drawable drawable = getResources().getDrawable(R.drawable.dingwei_blue);
		// setCompoundDrawables ignores intrinsic size, so the 60 x 60 pixel bounds set here decide
		// how large the icon is drawn.
		drawable.setBounds(0, 0, 60, 60);
		tv_name_suspend.setCompoundDrawables(drawable, null, null, null);
	}

	private void initData() {
		// A non-empty cached string skips the network entirely. The null bean passed to setWeather
		// is only read when data is null, which this path never passes.
		if (!TextUtils.isEmpty(AppPrefs.weather(context))){
			setWeather(AppPrefs.weather(context), null);
		}else {
			requestWeather();
		}
	}

	//从服务器获取天气
	private void requestWeather() {
		if (getNetworkstate()) {
			showDialog();
			// With no saved city, a fixed default city name is converted to lowercase pinyin and
			// sent instead.
			String city;
			//默认城市的选择
			if (TextUtils.isEmpty(AppPrefs.weatherCity(context))){
				city = PinyinUtil.toPinyin(context,"郑州", net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
			}else {
				city = AppPrefs.weatherCity(context);
			}
			// CityId stays empty until a city is returned from the chooser; UserId falls back to
			// an empty string when there is no user id.
			WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
			paramsMap.put("City", city);
			paramsMap.put("CityId", weatherCityId);
			paramsMap.put("UserId", TextUtils.isEmpty(App.getInstance().getUserId())?"":App.getInstance().getUserId());
			paramsMap.put("Func", "Weather-GetCityWeatherInfo");
			// Each of the three callbacks hides the progress dialog first, so the dialog closes
			// whether the call succeeds, fails or returns an error code.
			RestClient.builder()
					.params(paramsMap)
					.success(new StringCallback() {
						@Override
						public void onSuccess(String response) {
							hideDialog();
							// The pages are made visible before parsing; if parsing yields no
							// result, setWeather's null branch hides them again and shows the
							// no-data panel.
							radio_group.setVisibility(View.VISIBLE);
							viewpager.setVisibility(View.VISIBLE);
							rl_no_data.setVisibility(View.GONE);
							//1.解析返回结果
							GetWeatherBean bean	=JSON.parseObject(AppUtil.getResultField(response),GetWeatherBean.class);
							//2.解析result
							String result = null;
							// The bean's content is itself a JSON string holding a nested "result"
							// string. A parse failure leaves result null, which setWeather renders
							// as the no-data panel with the bean's message.
							try {
								JSONObject jsonResult = new JSONObject(bean.getContent());
								result = jsonResult.getString("result");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							setWeather(result, bean);
						}
					})
					.failure(new FailureCallback() {
						@Override
						public void onFailure() {
							hideDialog();
							ToastUtils.show(context,getResources().getString(R.string.server_error));
						}
					}).error(new ErrorCallback() {
						@Override
						public void onError(int code, String msg) {
							hideDialog();
							ToastUtils.show(context,getResources().getString(R.string.server_error));
						}
					}).build().execute();

		} else {
			new NetworkErrorDialog(context).show();
		}

	}

	private void setWeather(String data, GetWeatherBean weatherResult) {
		if (data != null) {
			WeatherResult bean = JSON.parseObject(data,WeatherResult.class);
			// Caching the raw data here means the next onCreate renders this response without a
			// request.
			AppPrefs.setWeather(context,data);
			// Only the first HeWeather5 entry is shown.
			weatherBean = bean.getHeWeather5().get(0);

			//当前天气界面和未来天气界面
			mFragment.clear();
			// Index 0 is the current-weather page and index 1 the forecast page, which matches the
			// radio mapping below.
			mFragment.add(FrgNowWeather.newInstance(weatherBean));
			mFragment.add(FrgFutureWeather.newInstance(weatherBean));
			//天气界面的刷新
			if(viewpager.getAdapter() != null) {
				// A second load reuses the adapter, which first removes the fragments it created
				// earlier and then takes the refilled list.
				weatherPageAdapter.updateFragments(mFragment);
			} else {
				weatherPageAdapter = new WeatherPagerAdapter(getSupportFragmentManager(),mFragment);
				viewpager.setAdapter(weatherPageAdapter);
			}
			// The background image comes from the current condition's detail background value.
			Glide.with(context).load(weatherBean.getNow().getCond().getDetailBg()).into(iv_bg);

			// Resets the indicator to the first radio button after each load.
			rb_page1.setChecked(true);
			// Keeps the radio buttons in step with swipes; any position other than 1 checks the
			// first button.
			viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {

					switch (position) {
						case 0:
							rb_page1.setChecked(true);
							break;
						case 1:
							rb_page2.setChecked(true);
							break;
						default:
							rb_page1.setChecked(true);
							break;
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

			// Radio taps drive the pager the other way; setOnCheckedChangeListener replaces any
			// earlier listener.
			radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
						case R.id.rb_page1:
							viewpager.setCurrentItem(0);
							break;
						case R.id.rb_page2:
							viewpager.setCurrentItem(1);
							break;
					}
				}
			});

		} else {
			// Data is null only on the server path, so weatherResult is the bean parsed from that
			// response, and its message fills the no-data text.
			radio_group.setVisibility(View.GONE);
			viewpager.setVisibility(View.GONE);
			rl_no_data.setVisibility(View.VISIBLE);
			tv_no_data.setText(weatherResult.getMsg());
			ll_weather_bg.setBackgroundResource(R.drawable.na_bg);
		}

	}

	@OnClick({R.id.btn_back, R.id.btn_weather_now, R.id.btn_weather_future, R.id.btn_weather_living,
			R.id.btn_weather_air,R.id.tv_name_suspend})
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.tv_name_suspend:
				Intent intent = new Intent(this, AtyWeatherChooseCity.class);
				// The current WeatherBean goes to the chooser, and request code CHOOSECITY routes
				// its reply to onActivityResult.
				intent.putExtra("weatherBean", weatherBean);
				startActivityForResult(intent,CHOOSECITY);

				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed chooser results are ignored, so the saved city and cityId stay
		// unchanged.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
				case CHOOSECITY:
					String	city = (String) data.getSerializableExtra("weatherCity");
					// The id is kept in a field and sent as CityId by the requestWeather call just
					// below.
					weatherCityId = (String)data.getSerializableExtra("weatherCityId");
					searchCity =(String)data.getSerializableExtra("searchCity");
					// A null city means the chooser returned no weather city; only a toast is
					// shown and no request is made.
					if (city != null) {
						AppPrefs.setWeatherCity(context, city);
						AppPrefs.setSelectPlace(context, searchCity);
						requestWeather();
					}else {
						ToastUtils.show(context,"暂时还没有该城市的天气信息");
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Tracks the tags of the fragments it creates so they can be removed from the FragmentManager.
	 * Without that, the base adapter would reuse the old fragments under the same tags after a
	 * reload.
	 */
	public class WeatherPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;
		private FragmentManager fragmentManager;
		private List<String> fragmentTags = new ArrayList<String>();

		public WeatherPagerAdapter(FragmentManager fm, List<Fragment> pages) {
			super(fm);
			fragmentManager = fm;
			fragments = pages;
		}

		//重置 fragments
		public void updateFragments(List<Fragment> fs) {
			// Removes each tracked fragment in one transaction, then executePendingTransactions
			// applies the removal at once, so the instantiateItem calls triggered by
			// notifyDataSetChanged find no old fragment under those tags.
			if (fragmentTags != null) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				for (int i = 0; i < fragmentTags.size(); i++) {
					ft.remove(fragmentManager.findFragmentByTag(fragmentTags.get(i)));
				}
				ft.commit();
				fragmentManager.executePendingTransactions();
				fragmentTags.clear();
			}
			fragments = fs;
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		//记录fragment的tag并显示该fragment
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Builds the same tag the base FragmentPagerAdapter gives its fragments. getItemId
			// defaults to the position, so page 1 in container X is tagged "android:switcher:X:1".
			fragmentTags.add(tagFor(container.getId(), getItemId(position)));
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragmentManager.beginTransaction().show(fragment).commit();
			return fragment;
		}
		//每次切换，给该fragment隐藏
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Fragment fragment = (Fragment) object;
			// Hides rather than detaches, so the fragment stays in the FragmentManager and
			// instantiateItem shows it again.
			fragmentManager.beginTransaction().hide(fragment).commit();

		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager drop and recreate every page on
			// notifyDataSetChanged, so the new fragments replace the old ones.
			return POSITION_NONE;
		}

		private String tagFor(int containerId, long fragmentId) {
			return "android:switcher:" + containerId + ":" + fragmentId;
		}
	}

	private void showDialog() {
		// Creates a dialog only when none exists. The dismiss listener clears the field, so the
		// next request can show a new one.
		if (pDialog == null) {
			pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("努力加载中，请稍后");
			pDialog.show();
			pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					pDialog = null;
				}
			});
		}
	}
	private void hideDialog() {
		// Clearing the field here as well means a later showDialog builds a new dialog, even if
		// the dismiss listener has not yet run.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog = null;
		}
	}
}
