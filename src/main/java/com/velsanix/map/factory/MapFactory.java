/*
 * Builds a new DXMapFragment on every call and passes it the factory's current arguments. Nothing
 * is cached, unlike the indoor map factories.
 */
package com.velsanix.map.factory;

import android.support.v4.app.Fragment;

import com.velsanix.map.fragment.DXMapFragment;

public class MapFactory extends FragmentFactory {
	
	public MapFactory() {
		super();
	}

	@Override
	public Fragment createFragment() {
		DXMapFragment fragment = new DXMapFragment();
		fragment.setArguments(arguments);
		return (Fragment) fragment;
	}
}
