/*
 * Edits one text profile field and hands the trimmed text back to the caller. The "TITLE" extra
 * labels the screen and picks the result code, and the "CONTENT" extra fills the editor. Leaving
 * returns the text as "VALUE".
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

/**
 * 修改信息
 */
public class AtyPerfectModifyMsg extends AtyBase implements View.OnClickListener {
	private TextView tv_title;
	private EditText edit_content;
	private ImageView img_clean;
	private Button btn_back;

	private TextView title;

	private String contentTx = ""; // msg
	private String titleTx = ""; // 姓名、邮箱、QQ、微信、微博
	
	/**
	 * Stays 0 when the title matches none of the five labels handled in initView.
	 */
	private int resultCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_perfect_modify_msg);

		titleTx = getIntent().getStringExtra("TITLE");
		contentTx = getIntent().getStringExtra("CONTENT");
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		edit_content = (EditText) findViewById(R.id.edit_content);
		img_clean = (ImageView) findViewById(R.id.img_clean);
		btn_back = (Button) findViewById(R.id.btn_back);

		title.setText(titleTx);
		tv_title.setText(titleTx);
		edit_content.setText(contentTx);
		
		btn_back.setOnClickListener(this);
		img_clean.setOnClickListener(this);
		

		// Maps each label to its own result code: 姓名 20, 邮箱 21, QQ 22, 微信 23, 微博 24.
		if (titleTx.equals("姓名")) {
			resultCode = 20;
		} else if (titleTx.equals("邮箱")) {
			resultCode = 21;
		} else if (titleTx.equals("QQ")) {
			resultCode = 22;
		} else if (titleTx.equals("微信")) {
			resultCode = 23;
		} else if (titleTx.equals("微博")) {
			resultCode = 24;
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity. The back button also
		// ends here, so every exit returns the current text, even if it was not changed.
		setResult(resultCode, new Intent().putExtra("VALUE", edit_content.getText().toString().trim()));
		app.removeActivity(this);

		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back: {
			onBackPressed();
		}
			break;
		case R.id.img_clean: {
			// Clearing only empties the editor; an empty string is still returned on back.
			edit_content.setText("");
		}
			break;
		}
	}
}
