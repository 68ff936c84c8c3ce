/*
 * Returns the controller's cached mapFragment after pushing the new arguments into it. If none is
 * cached, it builds, configures and prepares a fresh DXIndoorMap2DFragment.
 */
package com.velsanix.map.factory;

import android.support.v4.app.Fragment;

import com.velsanix.map.fragment.DXIndoorMap2DFragment;
import com.velsanix.map.interfaces.MapPageController;

public class IndoorMap2DFactory extends FragmentFactory {
public IndoorMap2DFactory() {super(); }
	
	@Override
	public Fragment createFragment(){
		DXIndoorMap2DFragment fragment = null;
		MapPageController c = MapPageController.getInstance();
		
		// The fresh fragment is not stored in c.mapFragment here, so reuse on later calls depends
		// on the controller setting that field.
		if( c.mapFragment == null ){
			fragment = new DXIndoorMap2DFragment();
			fragment.setArguments(arguments);
			fragment.prepare();
		}else{
			c.mapFragment.applyBundle(arguments);
			fragment = c.mapFragment;
		}
		return (Fragment)fragment;
	}
}
