/*
 * Edits one multi-line text value, with an optional hint from CONTENT_HINT, for a calling screen.
 * initView maps the exact title to result code 30, 31 or 32 and leaves 0 for any other title.
 * Going back, by the button or the system key, returns the trimmed text as the VALUE extra under
 * that code.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportalandroidspeed.R;

/***
 * 条目文本界面(多行文本，如：主要工作业绩)
 * 
 *
 */

public class AtyHRMTextLines extends AtyBase implements
		OnClickListener {
	
	private Button btn_back;			// 返回按钮
	private TextView title;				// 标题

	private EditText edit_content;		// 内容

	private String titleTx;
	private String contentTx;
	private String contentHintTx;
	/**
	 * 0 unless the title is one of the three strings checked in initView.
	 */
	private int resultCode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_hrm_text_lines);
		app = App.getInstance();
		app.addActivity(this);

		// TITLE must be present, since initView calls titleTx.equals on it. CONTENT and
		// CONTENT_HINT may be null.
		titleTx = getIntent().getStringExtra("TITLE");
		contentTx = getIntent().getStringExtra("CONTENT");
		contentHintTx = getIntent().getStringExtra("CONTENT_HINT");
		initView();
	}

	/**
	 * 初始化Views
	 */
	private void initView() {
		
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		edit_content = (EditText) findViewById(R.id.edit_content);
		
		title.setText(titleTx);
		edit_content.setHint(contentHintTx);
		edit_content.setText(contentTx);
		// The cursor goes after any existing text, so the user can keep typing at the end.
		if (!TextUtils.isEmpty(contentTx)&&contentTx.length()>0) {
			edit_content.setSelection(contentTx.length());
		}
		
		if (titleTx.equals("工作描述")) {
			resultCode=30;
		}else if (titleTx.equals("主要业绩")) {
			resultCode=31;
		}else if (titleTx.equals("离职原因")) {
			resultCode=32;
		}
		btn_back.setOnClickListener(this);

	}
	
	@Override
	public void onBackPressed() {
		
		// This is set before super.onBackPressed finishes the activity, which makes the system
		// back key return the edited text too.
		setResult(resultCode,new Intent().putExtra("VALUE", edit_content.getText().toString().trim()));
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				// The result is also set in onBackPressed, so the system back key
				// returns the same "VALUE" data to the caller.
				setResult(resultCode,new Intent().putExtra("VALUE", edit_content.getText().toString().trim()));
				onBackPressed();
				break;

			default:
				break;
		}
	}
	

}
