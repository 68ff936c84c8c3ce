/*
 * Same approach as IndoorMap2DFactory, but for the controller's secondMapFragment. It either
 * reuses that fragment with the new arguments or builds and prepares a new DXIndoorMap2DFragment.
 */
package com.velsanix.map.factory;

import android.support.v4.app.Fragment;

import com.velsanix.map.fragment.DXIndoorMap2DFragment;
import com.velsanix.map.interfaces.MapPageController;

public class IndoorMap2DSecondFactory extends FragmentFactory {
public IndoorMap2DSecondFactory() {super(); }
	
	@Override
	public Fragment createFragment(){
		DXIndoorMap2DFragment fragment = null;
		MapPageController c = MapPageController.getInstance();
		
		// A newly built fragment is not written back to c.secondMapFragment here, so every call
		// creates another one until the controller sets that field.
		if( c.secondMapFragment == null ){
			fragment = new DXIndoorMap2DFragment();
			fragment.setArguments(arguments);
			fragment.prepare();
		}else{
			c.secondMapFragment.applyBundle(arguments);
			fragment = c.secondMapFragment;
		}
		return (Fragment)fragment;
	}
}
