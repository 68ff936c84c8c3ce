/*
 * Lets the user edit a company name and returns it to the calling screen. The field starts with
 * the caller's "companyName" extra and the cursor at its end. Tapping img_suspend returns the
 * trimmed text as an OK result under the same key, while the back button closes the screen without
 * setting a result.
 */
package com.zentaria.iportal.workinfo.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportalandroidspeed.R;

public class AtyWorkExperienceInput extends AtyBase {

	private Button btn_cancel;
	private TextView title;
	private EditText company_name;
	private ImageView img_suspend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_company_name_input);
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("");
		btn_cancel = (Button) findViewById(R.id.btn_back);
		company_name = (EditText) findViewById(R.id.company_name);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		btn_cancel.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		company_name.setText(getIntent().getStringExtra("companyName"));
		// The caller must pass "companyName", because this length call needs a non-null extra.
		company_name.setSelection(getIntent().getStringExtra("companyName").length());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_suspend:
			gotoPrePage();

			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void gotoPrePage() {
		String companyName = company_name.getText().toString().trim();
		Intent intent = new Intent();
		intent.setClass(this, AtyWorkExperienceDetail.class);
		intent.putExtra("companyName", companyName);
		setResult(RESULT_OK, intent);
		finish();
	}

}
