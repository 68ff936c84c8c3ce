/*
 * Hosts a Cordova web page inside a fragment and drives it with Bundles. The first applyBundle
 * loads a page URL built from the arguments; later calls, while the page is loaded, are sent as
 * commands over the JS bridge. The loaded flag selects between the two paths, and onDestroyView,
 * unloadIfLoaded and markUnloaded clear it, so the next applyBundle reloads the page. onCreateView
 * builds the Cordova view once and reuses it when the view is recreated. Position updates, back
 * requests and stop requests all reach the same page.
 */
package com.velsanix.map.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velsanix.foundation.utils.UrlUtils;
import com.velsanix.map.interfaces.MapPageController;
import com.velsanix.map.interfaces.MapSettings;
import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.plugins.api.JSBridge;
import com.velsanix.navigation.plugins.location.IndoorLocation;
import com.locationmanager.PositionResultListener;

import org.apache.cordova.CordovaContext;
import org.apache.cordova.CordovaFragment;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.DONUT)
public class DXIndoorMap2DFragment extends DXBaseFragment implements PositionResultListener{
	private CordovaFragment cordovaFragment = null;
	/**
	 * When false, the next applyBundle reloads the page URL instead of sending a JS command.
	 */
	private Boolean loaded = false;
	/**
	 * Static, so one value is shared by every instance; goBackApp reads it.
	 */
	public static String targetApp = "";

	private LinearLayout rootLayout = null;
	
	public void onHiddenChanged( boolean hidden ){
		super.onHiddenChanged(hidden);
		// A stopNavigation command is sent only when the fragment becomes hidden and pageName
		// equals NavigationPage (case ignored). Showing the fragment again sends nothing.
		if(hidden){
			if( "NavigationPage".equalsIgnoreCase(pageName))
				sendStopNavigation();
		}
	}
	
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing loaded here makes the next onCreateView call applyBundle(null), which reloads
		// the page into the kept rootLayout.
		cordovaFragment.unloadView();
		loaded = false;
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// rootLayout is a field that outlives view destruction, so only the first call creates the
		// Cordova fragment and the layout.
		if ( this.rootLayout == null) {
			cordovaFragment = CordovaFragment.newInstance(getArguments());
			rootLayout = new LinearLayout(new CordovaContext(MapPageController.getInstance().context));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			rootLayout.setLayoutParams(params);
			cordovaFragment.initFragment(MapPageController.getInstance().context, getArguments(), rootLayout, MapPageController.getInstance());
			applyBundle(null);
		}else{
			// The reused layout may still be attached to its old container. Detaching it first is
			// needed because Android rejects adding a view that already has a parent.
			ViewGroup parent = (ViewGroup)rootLayout.getParent();
			if(parent != null){
				parent.removeView(rootLayout);
			}
			if(!loaded){
				applyBundle(null);
			}
		}
		return rootLayout;
	}
	
	public void onEnter( FragmentEvent e ){
		// Entering the page registers this fragment with the controller as the active map.
		MapPageController.getInstance().setActiveMapFragment(this);
	}public void onLeave( FragmentEvent e ){
		
	}

	public void unloadIfLoaded(){
		if(loaded){
			cordovaFragment.unloadView();
			loaded = false;
		}
	}
	public void markUnloaded(){ loaded = false; }
	
	public void prepare(){
	}public String getTargetApp(){ return targetApp; }
	
	@Override
	public void applyBundle(Bundle arguments){

		// Null means "use the fragment's own arguments", as onCreateView does. Those arguments
		// must not be null, because getString is called on them next.
		if( arguments == null ) arguments = getArguments();
		String pageNameParam = arguments.getString("page");
		// A Bundle without "page" keeps the old pageName, so the command Bundles from goBack and
		// sendStopNavigation leave it unchanged.
		if (pageNameParam != null){
			pageName = pageNameParam;
		}
		
		JSBridge bridge = cordovaFragment.mJSBridge;

    	// For example, goBack's Bundle {method: goBack} goes to JS when the page is loaded. When
    	// it is not loaded, the same Bundle is passed to UrlUtils.buildUrl to load a fresh page.
    	if ( loaded && bridge != null) {
    		bridge.sendCommandToJS(arguments);
		}else{
			if( cordovaFragment != null ){
				String url = MapSettings.pageUrl;
				// Only page "mainpage" (any case) selects mainPageUrl; every other value, or no
				// value, uses pageUrl.
				if("mainpage".equalsIgnoreCase(arguments.getString("page"))){
					url = MapSettings.mainPageUrl;
				}
				url = UrlUtils.buildUrl(url, arguments);
				cordovaFragment.loadUrl(url);
				// Set right after loadUrl, so later Bundles take the bridge path once mJSBridge is
				// non-null.
				loaded = true;
			}
		}
	}
	
	/**
	 * Always returns 0. The back step itself is left to the page through the goBack command.
	 */
	public int goBack( boolean triggerManually ){
		Bundle arguments = new Bundle();
		arguments.putString("method", "goBack");
		applyBundle(arguments);
		return 0;
	}public void sendStopNavigation(){
		Bundle arguments = new Bundle();
		arguments.putString("method", "stopNavigation");
		applyBundle(arguments);
	}public void goBackApp(Context C){
		Log.e("JLocationManager", "goBackApp " + targetApp );
		if( targetApp != null ){
			// The trimmed value is stored back into the static field, so " x " becomes "x" for
			// later calls too.
			targetApp = targetApp.trim();
			if( !targetApp.equals("")){
				Intent i = null;
			    i = new Intent("android.intent.action.MAIN", null);
			    i.addCategory("android.intent.category.LAUNCHER");
			    ComponentName cn = null;
			    if( targetApp.equalsIgnoreCase("alipay")){
			    	cn = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.AlipayLogin");
			    }else if(  targetApp.equalsIgnoreCase("wechat")){
			    	cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			    }else{
			    	// Any other name returns without launching anything; only the two names above
			    	// map to a launcher component.
			    	return;
			    }
			    Intent ii = new Intent();		    
			    // Release strings starting with "4" get only the component and the new-task flag;
			    // every other release also gets the MAIN action and LAUNCHER category.
			    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when C is not an Activity.
			    if (Build.VERSION.RELEASE.startsWith("4")) 
			    {
			      ii.setComponent(cn);
			      ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    }
			    else 
			    {
			      ii.setAction("android.intent.action.MAIN");
			      ii.addCategory("android.intent.category.LAUNCHER");
			      ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			      ii.setComponent(cn);
			    }
			    C.startActivity(ii);
			}
		}
	}
	
	public DXIndoorMap2DFragment() {
		super();
	}
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onPositionResult(PositionResult locationResult) {
		// Passes each position result to the page's IndoorLocation. The result is dropped if the
		// Cordova fragment or its location plugin is null.
		if (cordovaFragment != null) {
			if (cordovaFragment != null) {
				IndoorLocation indoorLocation = cordovaFragment.mIndoorLocation;
				if (indoorLocation != null) {
					indoorLocation.onPositionChanged(locationResult);
				}
			}
		}
	}
}
