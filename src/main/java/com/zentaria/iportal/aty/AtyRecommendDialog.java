/*
 * A dialog-style screen that takes one line of text and opens AtyIntenalRecommendDetail with it.
 * onCreate sets the layout, sets isNotDialog to false and wires the cancel and confirm buttons to
 * onClick.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

public class AtyRecommendDialog extends AtyBase implements View.OnClickListener {
	private Button bt_recommend_cancel, bt_recommend_confirm;
	private EditText recommend_query_content;
	private InputMethodManager inputMethodManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_recommend_dialog);
		isNotDialog = false;
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initView();
	}

	private void initView() {
		bt_recommend_cancel = (Button) findViewById(R.id.bt_recommend_cancel);
		bt_recommend_confirm = (Button) findViewById(R.id.bt_recommend_confirm);
		recommend_query_content = (EditText) findViewById(R.id.recommend_query_content);
		bt_recommend_cancel.setOnClickListener(this);
		bt_recommend_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.bt_recommend_cancel:
				finish();
			break;
			case R.id.bt_recommend_confirm:
				// The input is trimmed first, so whitespace-only text counts as empty and shows a
				// long toast instead. Non-empty text is passed as the CONTENT extra, and finish
				// then closes this screen so back skips over it.
				if (recommend_query_content.getText().toString().trim().length() > 0) {
					Intent intent = new Intent(this, AtyIntenalRecommendDetail.class);
					intent.putExtra("CONTENT", recommend_query_content.getText().toString().trim());
					startActivity(intent);
					finish();
				} else {
					ToastUtils.show(this, "请输入身份证号", Toast.LENGTH_LONG);
				}
				break;
		}


	}
}
