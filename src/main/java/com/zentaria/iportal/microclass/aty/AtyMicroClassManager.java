/*
 * Shows a management menu titled 管理 with two entries that both open AtyMicroClassSign. The entries
 * differ only in the TITLE extra: SIGN_IN for sign-in/sign-out and STATISTIC for attendance
 * statistics. Back and close are handled in onClick like the other micro-class screens.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportalandroidspeed.R;

public class AtyMicroClassManager extends AtyBase implements View.OnClickListener {
	
	/**
	 * Extra key under which one of the two values below is passed to AtyMicroClassSign.
	 */
	public static final String TAG_TITLE = "TITLE";
	public static final String SIGN_IN = "签到/签退";
	public static final String STATISTIC = "出勤统计";
	
	private TextView title;
	private Button btn_back;
	private ImageView img_close;
	
	private RelativeLayout micro_manager_sign_in;
	private RelativeLayout micro_manager_statistic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_manager);
		
		initView();
	}
	
	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		img_close = (ImageView) findViewById(R.id.img_close);
		micro_manager_sign_in = (RelativeLayout) findViewById(R.id.micro_manager_sign_in);
		micro_manager_statistic = (RelativeLayout) findViewById(R.id.micro_manager_statistic);

		micro_manager_sign_in.setOnClickListener(this);
		micro_manager_statistic.setOnClickListener(this);
		title.setText("管理");
		btn_back.setOnClickListener(this);
		img_close.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this screen from the application's activity list after the default back
		// handling.
		app.removeActivity(AtyMicroClassManager.this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both menu entries start the same activity; the TITLE extra is the only thing that tells
		// them apart.
		case R.id.micro_manager_sign_in:
			Intent it1 = new Intent(this, AtyMicroClassSign.class);
			it1.putExtra(TAG_TITLE, SIGN_IN);
			startActivity(it1);
			break;
		case R.id.micro_manager_statistic:
			Intent it2 = new Intent(this, AtyMicroClassSign.class);
			it2.putExtra(TAG_TITLE, STATISTIC);
			startActivity(it2);
			break;
		case R.id.img_close:
			// Passes the micro-class package name to app.finishActivities rather than finishing
			// only this screen.
			app.finishActivities("com.zentaria.iportal.microclass");
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
}
