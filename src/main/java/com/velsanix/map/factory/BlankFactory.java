/*
 * Factory whose createFragment always returns null, so any caller using it must handle getting no
 * fragment.
 */
package com.velsanix.map.factory;

import android.support.v4.app.Fragment;

public class BlankFactory extends FragmentFactory {
	public BlankFactory() {super(); }
	
	@Override
	public Fragment createFragment(){
		return null;
	}
}
