/*
 * Base factory: subclasses override createFragment, and may hand the arguments Bundle to the
 * fragment they build. The base version returns null.
 */
package com.velsanix.map.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentFactory {
	public Bundle arguments;
	
	public Fragment createFragment(){ return null; }
}
