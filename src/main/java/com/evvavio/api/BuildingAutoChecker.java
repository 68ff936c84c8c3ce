/*
 * Works out which listed buildings the device is likely in. start sets up a reverse-geocoder,
 * announces the start and requests the building list asynchronously. Once parsed, the list is
 * stored in buildings and a LocationPoller is posted on handler. The poller reads the shared
 * integrated location every 200 ms until a point falls inside a fixed longitude and latitude box,
 * or until 100 attempts pass. matchBuilding then reports the buildings whose own check accepts
 * that point, or, if none does, reverse-geocodes it, and onRegeocodeSearched reports every
 * building with the same city code. Outcomes reach the listener through
 * OnBuildingAutoCheckFinished, with an empty list on failure or timeout.
 */
package com.evvavio.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.velsanix.foundation.utils.ConfigManager;
import com.velsanix.foundation.utils.JsonUtils;
import com.velsanix.foundation.utils.NaviConfig2;
import com.velsanix.foundation.utils.RequestHelper;
import com.locationmanager.DXIntegratedLocationManager;
import com.locationmanager.LocationData;
import com.evvavio.service.DXBuildingInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildingAutoChecker implements GeocodeSearch.OnGeocodeSearchListener
{
	/**
	 * Built with no looper argument, so it binds to the thread that creates this checker, and the
	 * poller runs there.
	 */
	private Handler handler = new Handler();
	private LocationPoller locationTask = null;
	private List<DXBuildingInfo> buildings = null;
	private BuildingAutoCheckListener listener = null;
	private GeocodeSearch geocodeSearch = null;
	private Context context = null;
	public BuildingAutoChecker(Context context)
	{
		this.context = context;
	}
	public void setListener(BuildingAutoCheckListener listener)
	{
		this.listener = listener;
	}
	@SuppressLint("HandlerLeak")
	private void requestBuildingList()
	{
		RequestHelper.requestAsync(ConfigManager.getInstance().getBuildingListUrl(), new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Only codeNone counts as success; any other code reports an empty result.
				if (msg.what == NaviConfig2.codeNone)
				{
					try
					{
						String strResult = msg.getData().getString("result");
						// An empty body is treated as a failed download rather than as an empty
						// building list.
						if (strResult.length() == 0)
							notifyFailed();
						else
						{	// 大于0 表示获取成功 解析bd列表
							String strbasePath = JsonUtils.getString(strResult, "basePath");
							String filelist = JsonUtils.getString(strResult, "filelist");
							List<DXBuildingInfo> listBD = new ArrayList<DXBuildingInfo>();
							// filelist is a JSON array held as a string and is parsed again here;
							// optString gives an empty string for missing keys, so incomplete
							// entries are still added, each with the shared basePath.
							JSONArray bdArray = new JSONArray(filelist);
							for (int i = 0; i < bdArray.length(); i++)
							{
								JSONObject jsonBD = bdArray.getJSONObject(i);
								DXBuildingInfo info = new DXBuildingInfo();
								info.setBdid(jsonBD.optString("bdid"));
								info.setCn_name(jsonBD.optString("cn_name"));
								info.setCat(jsonBD.optString("cat"));
								info.setAddress(jsonBD.optString("address"));
								info.setIcon(jsonBD.optString("icon"));
								info.setPath(jsonBD.optString("path"));
								info.setDescribe(jsonBD.optString("describe"));
								info.setLocation(jsonBD.optString("location"));
								info.setCitycode(jsonBD.optString("citycode"));
								info.setBasePath(strbasePath);
								listBD.add(info);
							}
							onBuildingsLoaded(listBD);
						}
					}catch (JSONException e){notifyFailed();}
				}
				else
				{	// 获取失败 下载失败什么的
					notifyFailed();
				}
			}
		});
	}
	private void notifyFailed()
	{
		if(listener != null)
		{
			ArrayList<DXBuildingInfo> listBuilding = new ArrayList<DXBuildingInfo>();
			listener.OnBuildingAutoCheckFinished(listBuilding);
		}
	}
	private void onBuildingsLoaded(List<DXBuildingInfo> buildings)
	{
		this.buildings = buildings;
		// A new poller is made for each loaded list, so its attempt counter starts again at zero.
		locationTask = new LocationPoller();
		handler.post(locationTask);
	}
	private void matchBuilding(double lon, double lat)
	{
		List<DXBuildingInfo> listBuilding = new ArrayList<DXBuildingInfo>();
		for(int i = 0; i < buildings.size(); i++)
		{
			DXBuildingInfo buildingInfo = buildings.get(i);
			if(buildingInfo.checkLatLon(lon, lat))
				listBuilding.add(buildingInfo);
		}
		// No building accepted the point, so the city found by reverse geocoding decides instead;
		// the answer arrives in onRegeocodeSearched.
		if(listBuilding.size() == 0)
		{	// 先尝试查询地图 确定所在城市
			LatLonPoint point = new LatLonPoint(lat, lon);
			// Searches within 200 metres of the point in AMap coordinates.
			RegeocodeQuery regeoCodeQuery = new RegeocodeQuery(point, 200f, GeocodeSearch.AMAP);
			geocodeSearch.getFromLocationAsyn(regeoCodeQuery);
		}
		else
		{	// 已经确定了所在的楼宇
			if(listener != null)
				listener.OnBuildingAutoCheckFinished(listBuilding);
		}
	}
	private void notifyEmpty()
	{
		if(listener != null)
		{
			ArrayList<DXBuildingInfo> listBuilding = new ArrayList<DXBuildingInfo>();
			listener.OnBuildingAutoCheckFinished(listBuilding);
		}
	}
	public void start()
	{
		try
		{
			// The geocoder is created once and reused on later start calls.
			if(geocodeSearch == null)
			{
				geocodeSearch = new GeocodeSearch(context);
				geocodeSearch.setOnGeocodeSearchListener(this);
			}
			// The listener hears of the start before the network request, so it sees started
			// before finished.
			if(listener != null)
				listener.OnBuildingAutoCheckStarted();
			requestBuildingList();
		}catch (Throwable t){throw rethrow(t);}
	}
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}
	@Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) 
	{
		List<DXBuildingInfo> listBuilding = new ArrayList<DXBuildingInfo>();
		// A missing result or address ends the check with an empty list.
		if(result == null || result.getRegeocodeAddress() == null)
		{
			notifyEmpty();
			return;
		}
		String cityCode = result.getRegeocodeAddress().getCityCode();
		for(int i = 0; i < buildings.size(); i++)
		{
			DXBuildingInfo buildingInfo = buildings.get(i);
			// City codes are compared case-insensitively; if none match, an empty list is still
			// delivered.
			if(buildingInfo.getCitycode().equalsIgnoreCase(cityCode))
				listBuilding.add(buildingInfo);
		}
		if(listener != null)
			listener.OnBuildingAutoCheckFinished(listBuilding);
	}
	// Rethrows any exception, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
	class LocationPoller implements Runnable
	{
		int attempts = 0;
		/**
		 * At 200 ms between polls, 100 attempts give roughly 20 seconds before giving up.
		 */
		int maxAttempts = 100;
		@Override
		public void run()
		{
			attempts++;
			// For example, the 101st run reports an empty list and stops polling.
			if(attempts > maxAttempts)
			{
				notifyEmpty();
				handler.removeCallbacks(this);
				return;
			}
			
			LocationData data = DXIntegratedLocationManager.getInstance().currentLocation;
			// Accepts only longitude 73 to 136 and latitude 3 to 54, bounds excluded; a point at
			// 0,0 fails and is polled again in 200 ms.
			if(data.longitude < 136 && data.longitude > 73 && data.latitude < 54 && data.latitude > 3)
			{
				matchBuilding(data.longitude, data.latitude);
				// Drops any pending copy of this runnable so no further polls follow the match.
				handler.removeCallbacks(this);
			}
			else
			{
				handler.postDelayed(this, 200);
			}
		}
	}
}
