/*
 * Hosts the privilege-info fragment declared in its layout as fragment1. It marks that tab as
 * selected and asks the fragment to load data, both on creation and each time the tab is tapped.
 * The back button finishes the activity.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.frg.FrgPrivilegeInfo;
import com.zentaria.iportalandroidspeed.R;

public class AtyMyEquitiesClose extends AtyBase implements View.OnClickListener{
	private TextView title;
	private Button btn_back;
	private LinearLayout ly_privilege_info;//用户特权信息界面按钮
	private LinearLayout ly_seckill_record;// 秒杀记录界面按钮
	private Fragment frg_privilege_info;//用户特权信息界面
	private Fragment frg_seckill_record;//秒杀纪录界面
	
	private ImageView img_privilege_info;
	private ImageView img_seckill_record;
	
	private TextView tv_privilege_info;
	private TextView tv_seckill_record;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_my_equities_view);
		initView();
		initData();
	}

	private void initView() {
		ly_privilege_info = (LinearLayout)findViewById(R.id.ly_privilege_info);
		ly_seckill_record = (LinearLayout)findViewById(R.id.ly_seckill_record);
		
		img_privilege_info = (ImageView)findViewById(R.id.img_privilege_info);
		img_seckill_record = (ImageView)findViewById(R.id.img_seckill_record);
		
		tv_privilege_info = (TextView)findViewById(R.id.tv_privilege_info);
		tv_seckill_record = (TextView)findViewById(R.id.tv_seckill_record);
		
		title = (TextView)findViewById(skin.support.R.id.title);
		btn_back = (Button)findViewById(R.id.btn_back);
		
		
		// The fragment comes from the layout rather than a transaction, so it exists once
		// setContentView has run; showPrivilegeInfo needs it non-null.
		frg_privilege_info = this.getSupportFragmentManager().findFragmentById(R.id.fragment1);
		
		ly_privilege_info.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		title.setText("卡券");
		showPrivilegeInfo();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Each tap repeats showPrivilegeInfo, so the fragment reloads its data every time.
		case R.id.ly_privilege_info:
			showPrivilegeInfo();
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**显示会员特权明细界面*/
	private void showPrivilegeInfo() {
		// commit is applied asynchronously, while the icon, text color and loadData below take
		// effect immediately.
		getSupportFragmentManager().beginTransaction().show(frg_privilege_info).commit();
		img_privilege_info.setImageResource(R.drawable.privilege_info_pressed);
		
		// Highlights the tab text in the theme color; the loadData call that follows casts the
		// fragment, so fragment1 must be a FrgPrivilegeInfo or a ClassCastException is thrown.
		tv_privilege_info.setTextColor(getResources().getColor(R.color.theme));
		
		((FrgPrivilegeInfo)frg_privilege_info).loadData();
	}
}
