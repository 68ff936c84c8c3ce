/*
 * Shows the closing screen of the pre-job survey: it titles itself with the NAME extra and
 * registers in the app's activity list. Its only action is a back button that closes the screen
 * and removes it from that list.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

/**
 * 岗前调研
 * 调研结束界面
 * @className AtyInductionResearchOver.java
 */
public class AtyInductionResearchOver extends AtyBase implements View.OnClickListener {
	private Button btn_back;
	private String name = "";
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_induntion_research_over);
		name = this.getIntent().getStringExtra("NAME");
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		title = (TextView)(findViewById(skin.support.R.id.title));
		btn_back = (Button) findViewById(R.id.btn_back);
		title.setText(name);
		btn_back.setOnClickListener(this);
	}

	/**
	 * There is nothing to load; the screen only shows its layout and title.
	 */
	private void initData() {
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
		}
	}
	
}
