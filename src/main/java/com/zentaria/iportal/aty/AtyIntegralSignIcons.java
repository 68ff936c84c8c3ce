/*
 * Shows a static screen titled 每日签到 whose back button finishes the activity; initData and onmygc
 * are empty, so the screen loads no data of its own.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class AtyIntegralSignIcons extends AtyBase implements View.OnClickListener{
	private Button btn_back;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_integral_sign_item);
		initView();
		initData();
	}

	private void initView() {  
		btn_back  = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("每日签到");
	}
	
	private void initData() {  
		
	}

	@Override
	public void onmygc() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
