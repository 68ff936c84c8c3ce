/*
 * Shows two entries, sign-in/sign-out and attendance statistics, and both open AtyMicroClassSign
 * with the entry's title sent in the TITLE extra.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportalandroidspeed.R;

/**
 * 微学堂
 */
public class FrgMicroClassManager extends FrgBase {
	
	/**
	 * Extra key under which one of the two title strings below is sent to AtyMicroClassSign.
	 */
	public static final String EXTRA_TITLE = "TITLE";
	public static final String SIGN_IN_TITLE = "签到/签退";
	public static final String STATISTIC_TITLE = "出勤统计";
	
	private View rootView;
	private Context context;
	private RelativeLayout signInLayout, statisticLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.aty_micro_class_manager, container, false);
		
		/* Initialize instance variables */
		context = getActivity();
		
		/* Find views */
		initViews();
		
		return rootView;
	}
	
	private void initViews() {
		
		signInLayout = (RelativeLayout) rootView.findViewById(R.id.micro_manager_sign_in);
		statisticLayout = (RelativeLayout) rootView.findViewById(R.id.micro_manager_statistic);
		
		// Passing the fragment itself routes both taps to onClick below, which tells them apart by
		// view id.
		signInLayout.setOnClickListener(this);
		statisticLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first, and ids matching neither entry fall through to the empty
		// default.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.micro_manager_sign_in:
				Intent signIntent = new Intent(context, AtyMicroClassSign.class);
				signIntent.putExtra(EXTRA_TITLE, SIGN_IN_TITLE);
				startActivity(signIntent);
			break;
			case R.id.micro_manager_statistic:
				Intent statisticIntent = new Intent(context, AtyMicroClassSign.class);
				statisticIntent.putExtra(EXTRA_TITLE, STATISTIC_TITLE);
				startActivity(statisticIntent);
			break;
			default :
		}
	}
	
}
