/*
 * Static rules screen that shows its layout with a title and closes itself when the back button is
 * tapped.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

/**
 * 开心规则
 */
public class AtyHappyTimeRule extends AtyBase implements  View.OnClickListener{
	
    /** 返回按钮 */
	private Button btn_back;
	 /** 标题*/
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_happy_time_rule);
		initView();
		
	}


	/**
	 * These lookups depend on setContentView, which onCreate calls first.
	 */
	private void initView() {
		btn_back = (Button)findViewById(R.id.btn_back);
		title = (TextView)findViewById( skin.support.R.id.title );
		title.setText("开心规则");   
		btn_back.setOnClickListener(this);		
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch( v.getId() ){
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
		}
	}
}
