/*
 * Lets the user choose a sex value and returns it to the caller. The "CONTENT" extra preselects a
 * marker, and tapping either of the first two rows moves the marker and updates the value. The
 * back button returns the value as "VALUE" with result code 30.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class AtyPerfectModifySex  extends AtyBase implements
View.OnClickListener {
	
	private LinearLayout ll_visitor_info_sex_01;
	private LinearLayout ll_visitor_info_sex_02;
	private LinearLayout ll_visitor_info_sex_03;
	private ImageView iv_visitor_info_sex_01;
	private ImageView iv_visitor_info_sex_02;
	private ImageView iv_visitor_info_sex_03;
	private Button btn_back;
	
	private TextView title;
	/**
	 * Holds the current choice, either the value passed in or "男"/"女" after a tap, and it is
	 * returned on back.
	 */
	private String sex = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_perfect_modify_sex);
		
		sex = getIntent().getStringExtra("CONTENT");
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		ll_visitor_info_sex_01 = (LinearLayout) findViewById(R.id.ll_visitor_info_sex_01);
		ll_visitor_info_sex_02 = (LinearLayout) findViewById(R.id.ll_visitor_info_sex_02);
		ll_visitor_info_sex_03 = (LinearLayout) findViewById(R.id.ll_visitor_info_sex_03);
		iv_visitor_info_sex_01 = (ImageView) findViewById(R.id.iv_visitor_info_sex_01);
		iv_visitor_info_sex_02 = (ImageView) findViewById(R.id.iv_visitor_info_sex_02);
		iv_visitor_info_sex_03 = (ImageView) findViewById(R.id.iv_visitor_info_sex_03);
		btn_back = (Button) findViewById(R.id.btn_back);


		title.setText("性别");

		// Any other value, including an empty string, leaves the markers as the layout defines
		// them.
		if (sex.equals("男")) {
			iv_visitor_info_sex_01.setVisibility(View.VISIBLE);
			iv_visitor_info_sex_02.setVisibility(View.GONE);
			iv_visitor_info_sex_03.setVisibility(View.GONE);
		} else if (sex.equals("女")) {
			iv_visitor_info_sex_01.setVisibility(View.GONE);
			iv_visitor_info_sex_02.setVisibility(View.VISIBLE);
			iv_visitor_info_sex_03.setVisibility(View.GONE);
		}

		btn_back.setOnClickListener(this);		
		ll_visitor_info_sex_03.setOnClickListener(this);
		ll_visitor_info_sex_02.setOnClickListener(this);
		ll_visitor_info_sex_01.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// A hardware back press comes straight here, and this path sets no result; only the back
		// button sets code 30.
		super.onBackPressed();
		
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back: {
			// Result code 30 with the chosen value under "VALUE".
			setResult(30, new Intent().putExtra("VALUE",  sex));
			onBackPressed();
		}
			break;	
		case R.id.ll_visitor_info_sex_01: {
			iv_visitor_info_sex_01.setVisibility(View.VISIBLE);
			iv_visitor_info_sex_02.setVisibility(View.GONE);
			iv_visitor_info_sex_03.setVisibility(View.GONE);
			// Changing the selection only updates the field; nothing is returned until back is
			// tapped.
			sex =  "男";
		}
			break;
		case R.id.ll_visitor_info_sex_02: {
			iv_visitor_info_sex_01.setVisibility(View.GONE);
			iv_visitor_info_sex_02.setVisibility(View.VISIBLE);
			iv_visitor_info_sex_03.setVisibility(View.GONE);
			sex =  "女";
		}
			break;
		}
	}
}
