/*
 * Shows a completion screen whose title, content and button label come from the TITLE, CONTENT and
 * BTN extras, falling back to fixed text when an extra is missing or empty. Whether TITLE was
 * given decides how the screen exits. With a title, leaving opens AtyLogin. Without one, either
 * button first starts IportalMenuIntentService and then closes.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.service.IportalMenuIntentService;
import com.zentaria.iportalandroidspeed.R;

/**
 * 认证完成界面
 */
public class AtyPerfectInfoOver extends AtyBase implements View.OnClickListener{
	private TextView title;
	private Button btn_back,btn_ok;
	private TextView tv_content;
	
	/**
	 * getStringExtra replaces these empty defaults and may return null, so every check below tests
	 * both null and empty.
	 */
	private String titleBack = "";
	private String contentBack = "";
	private String btnBack = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_perfect_info_over);
		titleBack = getIntent().getStringExtra("TITLE");
		contentBack = getIntent().getStringExtra("CONTENT");
		btnBack = getIntent().getStringExtra("BTN");
		initView();
		initData();
	}

	private void initView() {
		title = (TextView)findViewById(skin.support.R.id.title);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_ok = (Button)findViewById(R.id.btn_ok);
		tv_content = (TextView)findViewById(R.id.tv_content);
		
		if(titleBack!=null && !titleBack.equals("")){
			title.setText(titleBack);
		}else{
			title.setText("认证完成");
		}
		if(contentBack!=null && !contentBack.equals("")){
			tv_content.setText(contentBack);
		}else{
			tv_content.setText("完成认证");
		}
		if(btnBack!=null && !btnBack.equals("")){
			btn_ok.setText(btnBack);
		}else{
			btn_ok.setText("确定");
		}
		
		btn_back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	private void initData() {
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The system back key also comes here, so with no title it just closes without starting
		// the service.
		if(titleBack!=null && !titleBack.equals("")){
			Intent intent = new Intent(AtyPerfectInfoOver.this,AtyLogin.class);
			startActivity(intent);
		}
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// btn_back and btn_ok behave the same way.
			if(titleBack==null || titleBack.equals("")){
				Intent mService = new Intent(AtyPerfectInfoOver.this, IportalMenuIntentService.class);
				startService(mService);
			}
			onBackPressed();
			break;
		case R.id.btn_ok:
			if(titleBack==null || titleBack.equals("")){
				Intent mService = new Intent(AtyPerfectInfoOver.this, IportalMenuIntentService.class);
				startService(mService);
			}
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
