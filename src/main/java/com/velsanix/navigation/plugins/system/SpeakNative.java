/*
 * Exposes text-to-speech and music-stream volume to JavaScript as a Cordova plugin built on the
 * iFlytek speech SDK. init first loads app metadata, including the voice key used as the appid.
 * setParms then creates the synthesizer, applies the voice settings and answers with the current
 * volume percent. speak hands text to that synthesizer, and its listener reports the end of each
 * session through the last stored init or speak callback. silence, setSystemVolume and
 * getSystemVolume act on the music stream through AudioManager, and the static slienceFlag set by
 * silence makes synthesis progress keep the volume at zero.
 */
package com.velsanix.navigation.plugins.system;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakNative extends CordovaPlugin {
    // 语音合成对象
    SpeechSynthesizer mTts = null;
    /**
     * Static, so it is shared by all instances; while true, every synthesis progress callback sets
     * the music volume back to 0.
     */
    private static boolean slienceFlag = false;
	private CallbackContext callbackContext = null;
    /**
     * Filled by initAppInfo from the VOICE_SDK_KEY metadata and used as the appid in setParms.
     */
    String voice = "";
    /**
     * Also cached by initAppInfo, like the next three fields; appver, pkg and appname are written
     * to the log.
     */
    String indoor_nvi = "";
    String appver = "";
    String pkg = "";
    String appname = "";
    
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// Only init and speak store the context, and the synthesizer's end event goes to
		// whichever of them was stored last.
		if (action.equals("init") || action.equals("speak")) {
			this.callbackContext = callbackContext;
		}
		if (action.equals("init")) {
			initAppInfo();
			// setParms ends by calling success on the stored context, so init is answered there.
			this.setParms(args.getJSONObject(0));
			
		
		} else if (action.equals("speak")) {
			JSONObject msg = args.getJSONObject(0);
			String text = msg.getString("text");
			// mTts is created only by setParms, so init must run before speak.
			mTts.startSpeaking(text, mSynListener);

		} else if (action.equals("cancel")) {
			// Destroys the synthesizer rather than only stopping speech; a new one comes from the
			// next init.
			mTts.destroy();
			
		
		} else if (action.equals("silence")) {

			this.silence(args.getJSONObject(0));
		} else if (action.equals("setSystemVolume")) {

			this.setSystemVolume(args.getDouble(0));
		} else if (action.equals("getSystemVolume")) {
			int vol = this.getSystemVolume();
			// Answers with the current volume as a percent of the stream maximum.
			callbackContext.success(vol);
		}else{
			// Unknown actions return false so Cordova reports them as invalid.
			return false;
		}
		return true;
	}

	/**
	 * The init code is ignored, so a failed engine start is not reported through this listener.
	 */
	private InitListener mTtsInitListener = new InitListener() {
	    @Override
	    public void onInit(int code) {
	        
	       
	    }
	};
	
	 private SynthesizerListener mSynListener = new SynthesizerListener() {
		    //会话结束回调接口，没有错误时，error为null
		    public void onCompleted(SpeechError error) {
		    	Log.e("speak", "speak execute onCompleted error="  + (error == null ? null : error.getMessage()));
		    	// Runs with or without an error, so JavaScript gets the same end event either way.
		    	fireEndEvent(callbackContext,"end");
		    }
		    
		    //缓冲进度回调
		    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

		    }
		  
			//开始播放
		    public void onSpeakBegin() {
		    	

		    }

		   //暂停播放
		    public void onSpeakPaused() {
		    	
		    }

		    //继续播放
		    public void onSpeakResumed() {
		  
		    }

		    //合成进度
		    public void onSpeakProgress(int percent, int beginPos, int endPos) {
		    	if(slienceFlag){
		    		setSystemVolume(0);
		    	}
		    }

		    //会话事件回调接口
		    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		    	
		    }
		};
		/**
		 * The appid comes from voice, which initAppInfo loads first. Each of the four keys is
		 * read on its own, and a missing key keeps its default. Finishes by
		 * sending the current volume percent to the init callback.
		 */
		public void setParms(JSONObject parms) {
			Activity activity = cordova.getActivity();
			// E.g. a voice key k gives the parameter string "appid=k,engine_mode=auto".
			String appid_str = "appid=" + voice + ",engine_mode=auto";
			
			
	        // 设置应用appid
			SpeechUtility.createUtility(activity, appid_str);
		           
	        //创建SpeechSynthesizer对象
			mTts= SpeechSynthesizer.createSynthesizer(activity, mTtsInitListener);
			mTts.setParameter("engine_type", "cloud");//设置使用云端引擎
				
			
			String voicename = "xiaoyan";
			String pitch = "50";
			String speed = "50";
			String focus = "true";
			// A JSONException ends the reads early; values already read are kept and the rest stay
			// at their defaults.
			try{
				if (parms.has("VOICE_NAME")) voicename = parms.getString("VOICE_NAME");
				if (parms.has("SPEED")) speed = parms.getString("SPEED");
				if (parms.has("PITCH")) pitch = parms.getString("PITCH");
				if (parms.has("KEY_REQUEST_FOCUS")) focus = parms.getString("KEY_REQUEST_FOCUS");
				
			}catch(JSONException e){
				
			}
			mTts.setParameter("voice_name", voicename);//设置发音人
	        //设置合成语调
			mTts.setParameter("pitch", pitch);
			//设置合成语速
			mTts.setParameter("speed", speed);
			//设置播放器音频流类型

			mTts.setParameter("stream_type","3");
			mTts.setParameter("request_audio_focus", focus);
			
			int sysVolume = this.getSystemVolume();
			callbackContext.success(sysVolume);
		}

		/**
		 * Joins the common asset resource path and the xiaoyan voice path with a semicolon.
		 */
		private String getResourcePath(Context context) {
		        StringBuffer tempBuffer = new StringBuffer();
		        //合成通用资源
		        tempBuffer.append(ResourceUtil.generateResourcePath(context,ResourceUtil.RESOURCE_TYPE.assets, "tts/common.jet"));
		        tempBuffer.append(";");
		        //合成资源
		        tempBuffer.append(ResourceUtil.generateResourcePath(context,ResourceUtil.RESOURCE_TYPE.assets, "tts/" + "xiaoyan" + ".jet"));
		        return tempBuffer.toString();
		     }
		
		
		
		/**
		 * Sends {"type": str}, or an empty object if put fails, first as success and then as error
		 * on the same context.
		 */
		private void fireEndEvent(CallbackContext callbackContext,String str){
			JSONObject obj = new JSONObject();
			try{
				obj.put("type", str);
			}catch(JSONException e){
				
			}
			callbackContext.success(obj);
			callbackContext.error(obj);  
		}
		
        public void silence(JSONObject _obj) {
    		JSONObject obj = _obj;
    		AudioManager manager = (AudioManager) cordova.getActivity()
    				.getSystemService(Context.AUDIO_SERVICE);
    		try {
    			// True zeroes the music stream and sets the flag. False restores the raw stream
    			// index from systemVolume, not a percent, and clears the flag. A missing key is
    			// only logged and leaves flag and volume as they were.
    			if (obj.getBoolean("silence")) {
    				// Flags 0 means the change shows no volume UI.
    				manager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
    						0);
    				slienceFlag = true;
    			} else {
    				manager.setStreamVolume(AudioManager.STREAM_MUSIC,
    						obj.getInt("systemVolume"), 0);
    				slienceFlag = false;
    			}
    		} catch (JSONException e) {
    			Log.e("speak", "silence err");
    			e.printStackTrace();
    		}
    	}

    	public void setSystemVolume(double volume) {

    		AudioManager manager = (AudioManager) cordova.getActivity()
    				.getSystemService(Context.AUDIO_SERVICE);

    		// 最大音量
    		int systemVolumeMax = manager
    				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    		// volume is a percent: 40 with a maximum of 15 gives 6.0, truncated to 6.
    		int intVol = (int) (systemVolumeMax * (volume / 100.0));

    		manager.setStreamVolume(AudioManager.STREAM_MUSIC, intVol,
    				0);
    	}
        public int getSystemVolume() {
    		AudioManager manager = (AudioManager) cordova.getActivity()
    				.getSystemService(Context.AUDIO_SERVICE);
    		int systemVolumeMax = manager
    				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    		float systemVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);

    		// systemVolume is a float, so the division is not integer; 7 of 15 gives 46.67,
    		// truncated to 46.
    		return (int) (systemVolume / systemVolumeMax * 100);
    	}
    	

        public String getVoiceMetaData() {
			String key = "";
			Context activity = cordova.getActivity();
			try {
				ApplicationInfo appInfo = activity
						.getPackageManager()
						.getApplicationInfo(activity.getPackageName(),
								PackageManager.GET_META_DATA);
				// If the app has no metadata bundle, the exception is caught and "" is returned; a
				// missing key returns null.
				key = appInfo.metaData.getString("VOICE_SDK_KEY");

			} catch (Exception e) {
				e.printStackTrace();
			}
			return key;
		}

		public String getIndoorNaviMetaData() {
			String key = "";
			Context activity = cordova.getActivity();
			try {
				ApplicationInfo appInfo = activity
						.getPackageManager()
						.getApplicationInfo(activity.getPackageName(),
								PackageManager.GET_META_DATA);
				// Same lookup as getVoiceMetaData, with the same "" or null results.
				key = appInfo.metaData.getString("INDOOR_NAVI_SDK_KEY");

			} catch (Exception e) {
				e.printStackTrace();
			}
			return key;
		}
		public String getAppVersion() {
			
			Context appContext = cordova.getActivity();
			String version = "";
			try {
				PackageManager packageManager = appContext.getPackageManager();
				PackageInfo packInfo = packageManager.getPackageInfo(appContext.getApplicationContext().getPackageName(), 0);
				
				version = packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return version; 
		}
		public String getAppPakageName() {
			
			Context appContext = cordova.getActivity();
			String pkg = "";
			try {
				PackageManager packageManager = appContext.getPackageManager();
				PackageInfo packInfo = packageManager.getPackageInfo(appContext.getApplicationContext().getPackageName(), 0);
				
				pkg = packInfo.packageName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return pkg; 
		}
		public String getAppName() {
			
			Context appContext = cordova.getActivity();
			String name = "";
			try {
				PackageManager packageManager = appContext.getPackageManager();
				PackageInfo packInfo = packageManager.getPackageInfo(appContext.getApplicationContext().getPackageName(), 0);
				// The label is loaded from the package's applicationInfo through the package
				// manager.
				name = packInfo.applicationInfo.loadLabel(appContext.getPackageManager()).toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return name; 
		}
		public void initAppInfo(){
			// Each value is fetched only while null or empty, so repeated init calls reuse the
			// cached values.
			if(voice == null || voice.length() <1)
				voice = this.getVoiceMetaData();
			if(indoor_nvi == null || indoor_nvi.length() <1)
				indoor_nvi = this.getIndoorNaviMetaData();
			if(appver == null || appver.length() <1)
				appver = this.getAppVersion();
			if(pkg == null || pkg.length() <1)
				pkg = this.getAppPakageName();
			if(appname == null || appname.length() <1)
				appname = this.getAppName();
			Log.e("speak", "ver=" + appver + ",pkg=" + pkg + ",appname=" + appname);
		}
}
