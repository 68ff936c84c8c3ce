/*
 * Cordova plugin whose only action, setSystemVolume, sets the music stream to a fraction of its
 * maximum and answers success with no value.
 */
package com.velsanix.navigation.plugins.system;

import android.content.Context;
import android.media.AudioManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class SystemVolume extends CordovaPlugin {

	

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		boolean isok = false;
		if (action.equals("setSystemVolume")) {
			this.setSystemVolume(args.getDouble(0));
			callbackContext.success();
			isok = true;
		} else {
			// Any other action returns false, which Cordova reports as invalid.
			return isok;
		}
		return isok;
	}

	public void setSystemVolume(double volume) {

		AudioManager manager = (AudioManager) cordova.getActivity().getSystemService(Context.AUDIO_SERVICE);

		// 最大音量
		int systemVolumeMax = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// volume is a fraction, not a percent: 0.5 with a maximum of 15 gives 7.5, truncated to 7.
		int intVol = (int) (systemVolumeMax * volume);

		manager.setStreamVolume(AudioManager.STREAM_MUSIC, intVol,
				0);
	}

}
