/*
 * Fragment that inflates aty_recharge_grame_for_frg without attaching it to the container and
 * returns that view; setupLayout adds nothing.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportalandroidspeed.R;

public class AtyRechargeGrameForFrg extends FrgBase {

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.aty_recharge_grame_for_frg,
				container, false);
		setupLayout();
		return rootView;
	}

	private void setupLayout() {
	}

}
