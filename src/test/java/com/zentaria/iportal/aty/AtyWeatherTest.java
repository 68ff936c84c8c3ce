/*
 * Robolectric tests of the weather screens. Cities, daily forecasts and an hourly reading are kept
 * in the store under keys such as "weatherCity" and "weatherDay". The screen then has to show the
 * default city's day, the coming days on the second page, and another city's weather after it is
 * chosen. The chooser screen's result is passed back to the weather screen by hand. Which city
 * comes back decides which of the kept days appear, or a no-data message if none exist.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWeather;
import com.zentaria.iportal.aty.AtyWeatherChooseCity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import portalstub.Store;

/**
 * The weather (menu item 天气, AtyWeather): today's weather of the default city with its air and
 * life advice (FrgNowWeather), the coming days (FrgFutureWeather), and another city chosen from
 * the hot cities or a search (AtyWeatherChooseCity).
 */
@RunWith(RobolectricTestRunner.class)
public class AtyWeatherTest {

	@Test
	public void theWeatherShowsAndAnotherCityIsChosen() throws Exception {
		Screens.launchLoggedIn();
		Store store = ScreenActions.store();
		// Both cities are marked Hot ("Y"), so both appear in the chooser without a search.
		store.keep("weatherCity", Screens.record("Id", "101180101", "EnglishName", "zhengzhou", "ChineseName", "郑州",
				"Hot", "Y", "Aqi", "75", "Pm25", "40", "Qlty", "良", "AirTxt", "空气尚可", "DrsgBrf", "舒适",
				"DrsgTxt", "建议穿薄外套", "UvBrf", "弱", "CwBrf", "较适宜"));
		store.keep("weatherCity", Screens.record("Id", "101010100", "EnglishName", "beijing", "ChineseName", "北京",
				"Hot", "Y", "Aqi", "120", "Pm25", "90", "Qlty", "轻度污染"));
		Calendar day = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String today = f.format(day.getTime());
		// The dates use yyyy-MM-dd, the form the forecast records carry, unlike the leave screens'
		// slashes.
		store.keep("weatherDay", Screens.record("City", "zhengzhou", "Date", today, "Txt", "晴", "Min", "12", "Max", "24",
				"Hum", "40", "WindDir", "北风", "WindSc", "3-4"));
		// Moving the calendar one day gives tomorrow's forecast, which belongs on the second page.
		day.add(Calendar.DAY_OF_MONTH, 1);
		store.keep("weatherDay", Screens.record("City", "zhengzhou", "Date", f.format(day.getTime()), "Txt", "小雨",
				"Min", "9", "Max", "16", "Hum", "80", "WindDir", "东风", "WindSc", "2"));
		store.keep("weatherHour", Screens.record("City", "zhengzhou", "Time", today + " 08:00", "Tmp", "15"));
		store.keep("weatherDay", Screens.record("City", "beijing", "Date", today, "Txt", "多云", "Min", "10", "Max", "20",
				"Hum", "30", "WindDir", "西北风", "WindSc", "4"));

		AtyWeather weather = ScreenActions.openFromMenu(AtyWeather.class, "6951", "天气");
		// The temperature range is built from Min and Max, here 12 and 24, giving 12~24°C.
		ScreenActions.waitShown(weather, "12~24°C");
		Screens.assertShown(weather, "郑州");
		// Wind shows as direction/scale plus 级: 北风 and 3-4 give 北风/3-4级.
		Screens.assertShown(weather, "北风/3-4级");
		Screens.assertShown(weather, "08:00");
		ScreenActions.scrollTo(weather, "建议穿薄外套");
		Screens.assertShown(weather, "良");
		Screens.save(weather, "weather");

		// a swipe to the coming days' page (the pager moves its page indicator with it)
		((android.support.v4.view.ViewPager) weather.findViewById(R.id.viewpager)).setCurrentItem(1, false);
		ScreenActions.waitShown(weather, "小雨");
		// Turning the pager to page 1 must also check the second indicator button.
		assertEquals(true, ((android.widget.RadioButton) weather.findViewById(R.id.rb_page2)).isChecked());
		Screens.assertShown(weather, "9~16°C");

		ScreenActions.click(weather.findViewById(R.id.tv_name_suspend));
		// Tapping the city name starts the chooser for a result.
		ShadowActivity.IntentForResult choose = shadowOf(weather).getNextStartedActivityForResult();
		AtyWeatherChooseCity cities = ScreenActions.open(choose.intent);
		ScreenActions.waitShown(cities, "北京");
		Screens.save(cities, "weather-cities");
		ScreenActions.click(Screens.assertShown(cities, "北京"));
		// The chooser's result is passed to the weather screen, which must then show Beijing's
		// 10~20°C.
		shadowOf(weather).receiveResult(choose.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		ScreenActions.waitShown(weather, "10~20°C");
		Screens.assertShown(weather, "北京");
	}

	@Test
	public void aCityFoundBySearchWithoutForecastSaysSo() throws Exception {
		Screens.launchLoggedIn();
		// Neither city is marked Hot, so Shenzhen can only be reached by search.
		ScreenActions.store().keep("weatherCity", Screens.record("Id", "101180101", "EnglishName", "zhengzhou", "ChineseName", "郑州"));
		ScreenActions.store().keep("weatherCity", Screens.record("Id", "101280601", "EnglishName", "shenzhen", "ChineseName", "深圳"));
		ScreenActions.store().keep("weatherDay", Screens.record("City", "zhengzhou", "Date",
				new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), "Txt", "晴", "Min", "12", "Max", "24"));
		AtyWeather weather = ScreenActions.openFromMenu(AtyWeather.class, "6951", "天气");
		ScreenActions.waitShown(weather, "12~24°C");
		ScreenActions.click(weather.findViewById(R.id.tv_name_suspend));
		ShadowActivity.IntentForResult choose = shadowOf(weather).getNextStartedActivityForResult();
		AtyWeatherChooseCity cities = ScreenActions.open(choose.intent);
		((EditText) cities.findViewById(R.id.et_search_bar)).setText("深");
		ScreenActions.click(Screens.assertShown(cities, "搜索"));
		ScreenActions.tapItem(ScreenActions.waitShown(cities, "深圳"));
		// The chooser returns the city's English name in the "weatherCity" extra.
		assertEquals("shenzhen", shadowOf(cities).getResultIntent().getStringExtra("weatherCity"));

		shadowOf(weather).receiveResult(choose.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		// With no forecast kept for shenzhen, the screen shows the no-data message instead.
		ScreenActions.waitShown(weather, "暂时还没有该城市的天气信息");
	}
}
