/*
 * Lets the user type an ID card number and returns it to the calling activity as the IDCARD extra.
 * Confirming with a non-empty entry sets RESULT_OK before closing; the back button or back key
 * close with RESULT_CANCELED.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

/**
 * 身份证录入界面
 */
public class AtyInputIdCard extends AtyBase{
	private Button btn_back,btn_confirm;
	private EditText et_id_card;
	private TextView title;
	/**
	 * Stays RESULT_CANCELED unless confirm succeeds, so only that path returns RESULT_OK.
	 */
	private int resultCode = Activity.RESULT_CANCELED;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_input_id_card);
		initView();
	}
	private void initView() {
		title = (TextView)findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		et_id_card = (EditText) findViewById(R.id.et_id_card);
		btn_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_confirm:
			if(TextUtils.isEmpty(et_id_card.getText().toString()))
				ToastUtils.showToast(this, "请输入身份证号");
			else{
				resultCode = Activity.RESULT_OK;
				onBackPressed();
			}
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// Every way out passes through here, so the typed text is returned even on cancel;
		// setResult must come before super.onBackPressed finishes the activity.
		Intent intent = new Intent();
		intent.putExtra("IDCARD", et_id_card.getText().toString());
		setResult(resultCode, intent);
		super.onBackPressed();
	}
}
