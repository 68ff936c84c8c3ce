/*
 * Bridges indoor positioning to JavaScript as a Cordova plugin. execute stores the watchLocation
 * callback, and each PositionResult passed to onPositionChanged becomes a JSON result sent on that
 * callback, which is kept open for later results. The LocationManager2 singleton is fetched in
 * initialize and used by isLocating, by route matching and for release on destroy. location_type
 * is set from JavaScript and decides whether isLocating asks the manager and whether onDestroy
 * releases it. clearWatch and stop only drop the stored callback and leave the manager alone.
 */
package com.velsanix.navigation.plugins.location;

import android.util.Log;

import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.manager.LocationManager2;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaFragment;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndoorLocation extends CordovaPlugin {
	public static final String TAG = "IndoorLocation";
	private LocationManager2 _locationManager = null;
	private String mBDID = "";
	public CordovaFragment mFragment = null;
	private CallbackContext watchLocationCallback;
	/**
	 * Static, so it holds the latest watchMsg callback across all instances and can be read
	 * without an instance.
	 */
	public static CallbackContext watchMsgCallback;
	/**
	 * Type 0 is the case in which onDestroy stops and releases the manager; type 3 makes
	 * isLocating report 1 without asking the manager.
	 */
	private int location_type = 0;

	public enum ReturnCode {
		NOLOCATION, NETLOCATION, MULTYLOCATION
	};

	/**
	 * Sends nothing while no watch callback is stored. Otherwise the result carries code and msg,
	 * and for a non-null location also location {x, y, z, r = accuracy, a = heading}, real_pos
	 * from rotationX/rotationY and target_pos from translationX/translationY.
	 */
	public void onPositionChanged(PositionResult location) {
		if (null != watchLocationCallback) {
			JSONObject obj = new JSONObject();
			JSONObject objlocation = new JSONObject();
			String _code = Code.SUCCESS;
			try {
				
				if (_code != null)
					obj.put("code", _code);

				if (location == null) {
				} else {
					objlocation.put("x", location.posX);
					objlocation.put("y", location.posY);
					objlocation.put("z", location.posZ);
					objlocation.put("r", location.accuracy);
					objlocation.put("a", location.heading);
					obj.put("location", objlocation);

					// 真实的位置
					JSONObject real_pos = new JSONObject();
					real_pos.put("x", location.rotationX);
					real_pos.put("y", location.rotationY);
					obj.put("real_pos", real_pos);

					JSONObject target_pos = new JSONObject();
					target_pos.put("x", location.translationX);
					target_pos.put("y", location.translationY);
					obj.put("target_pos", target_pos);
				}
				
				obj.put("msg", "Location Successed");
				PluginResult result = new PluginResult(PluginResult.Status.OK,
						obj);
				// Keeping the callback lets the same JavaScript callback receive every later
				// position.
				result.setKeepCallback(true);

				watchLocationCallback.sendPluginResult(result);
				
				
			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON failure is reported as an error, but the callback is still kept, so later
				// positions can still arrive.
				PluginResult result = new PluginResult(
						PluginResult.Status.ERROR, e.toString());
				result.setKeepCallback(true);
				watchLocationCallback.sendPluginResult(result);
			}
		}
	}

	// 主动发送msg 给js 。代表成功
	public void sendCallbackOK(CallbackContext callback, String msg) {
		// A null callback is skipped; keepCallback is not set, so this result closes the
		// JavaScript callback.
		if (null != callback) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("msg", msg);
				obj.put("code", Code.sendOk);
				callback.sendPluginResult(new PluginResult(
						PluginResult.Status.OK, obj));
			} catch (JSONException e) {
				e.printStackTrace();
				callback.sendPluginResult(new PluginResult(
						PluginResult.Status.ERROR, e.toString()));
			}
		}
	}

	/**
	 * Same shape as sendCallbackOK but with Code.sendFail; the plugin status is still OK, so the
	 * failure shows only in the code field.
	 */
	public void sendCallbackFail(CallbackContext callback, String msg) {
		if (null != callback) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("msg", msg);
				obj.put("code", Code.sendFail);
				callback.sendPluginResult(new PluginResult(
						PluginResult.Status.OK, obj));
			} catch (JSONException e) {
				e.printStackTrace();
				callback.sendPluginResult(new PluginResult(
						PluginResult.Status.ERROR, e.toString()));
			}
		}
	}

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		Log.d(TAG, "LocatingManage initialize");
		super.initialize(cordova, webView);
		_locationManager = LocationManager2.getInstance();
		// The cast assumes the host fragment is a CordovaFragment; storing this instance in its
		// mIndoorLocation field gives the fragment a reference to the plugin.
		mFragment = (CordovaFragment) cordova.getFragment();
		mFragment.mIndoorLocation =this;
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean pluginResult = false;

		// No immediate result is sent; the stored context is answered later by onPositionChanged.
		if (action.equals("watchLocation")) {

			watchLocationCallback = callbackContext;
			pluginResult = true;
		} else if(action.equals("watchMsg")){
			watchMsgCallback = callbackContext;

			pluginResult = true;
		}
		else if (action.equals("clearWatch")) {
			stop();

			sendCallbackOK(callbackContext, "location end sendOk");
			pluginResult = true;
		}else if (action.equals("getBdid")) {

			sendCallbackOK(callbackContext, mBDID);
			pluginResult = true;
		} else if (action.equals("setBdid")) {

			sendCallbackOK(callbackContext, mBDID);
			pluginResult = true;
		}  else if (action.equals("setLocationType")) {
		    // The type arrives as a string, e.g. "3" becomes 3; a non-numeric string throws
		    // NumberFormatException out of execute.
		    Integer type = Integer.valueOf(args.getString(0)).intValue();
			setLocationType(type);
			sendCallbackOK(callbackContext, "setLocationType sendOk");
			pluginResult = true;
		} else if (action.equals("setLocationConfig")) {
			pluginResult = true;
		} else if (action.equals("isLocating")) {
			// Type 3 always reports 1; other types first call relocate on the manager, then report
			// its isRunning state as 1 or 0.
			if(3 == location_type){
				PluginResult isReulst = new PluginResult(PluginResult.Status.OK,1);
				callbackContext.sendPluginResult(isReulst);
			}else{
				_locationManager.relocate();
				boolean _isRunning =  _locationManager.isRunning();
				PluginResult isReulst = new PluginResult(PluginResult.Status.OK,_isRunning?1:0);
				callbackContext.sendPluginResult(isReulst);
			}
			pluginResult = true;
		} else if (action.equals("startMatchRoute")) {//启动路线匹配
			// The first argument is handed to the manager as a string.
			_locationManager.startRouteMatch(args.getString(0));
			sendCallbackOK(callbackContext, "");
			pluginResult = true;
			
		} else if (action.equals("stopMatchRoute")) {//停止路线匹配
			_locationManager.stopRouteMatch();
			sendCallbackOK(callbackContext, "");
			pluginResult = true;
		}

		// False for any unlisted action, which Cordova reports to JavaScript as an invalid action.
		return pluginResult;
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		// Only type 0 stops and releases the shared manager singleton; other types leave it as it
		// is.
		if (location_type == 0) {
			stop();
			LocationManager2.getInstance().release();
		}

		try {
			// Blocks the calling thread for one second whatever the type.
			Thread.sleep(1000);
		} catch (InterruptedException exception) {
			exception.printStackTrace();
		}

	}

	public void stop() {
		// onPositionChanged then sends nothing until watchLocation stores a new callback.
		watchLocationCallback = null;
	}



	
	public void setLocationType(int type){
		location_type = type;
	}
	
	public int getLocationType(){
		return location_type;
	}

}
