/*
 * Edits one text value for a calling screen. onCreate reads the TITLE and CONTENT extras, and
 * initView shows them and picks a result code from the exact title string. onBackPressed then
 * returns the trimmed text as the VALUE extra under that code. A KeyboardShowTimer started in
 * onCreate opens the soft keyboard on the field about 700 ms later. The activity adds itself to
 * App's list on creation and removes itself after going back.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportalandroidspeed.R;

/***
 * 条目文本界面
 * 
 *
 */

public class AtyHRMText extends AtyBase implements OnClickListener {
	
	private Button btn_back;				   	 // 返回按钮
	private TextView title;						 // 标题

	private EditText edit_content;			   	 // 内容
	private ImageView img_clean;				 // 清除按钮

	private String titleTx;
	private String contentTx;

	private TextView tv_title;					 // 标题
	/**
	 * Stays 0 when the title matches none of the strings in initView, so the caller then receives
	 * result code 0.
	 */
	private int resultCode = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_hrm_text);
		app = App.getInstance();
		app.addActivity(this);

		// TITLE is required, because initView calls titleTx.equals without a null check. CONTENT
		// may be absent; the field then starts empty.
		titleTx = getIntent().getStringExtra("TITLE");
		contentTx = getIntent().getStringExtra("CONTENT");
		initView();
		
		// Both the duration and the interval are 700 ms, so onFinish requests the keyboard once,
		// after onCreate has returned and the field is on screen.
		KeyboardShowTimer timer = new KeyboardShowTimer(700, 700);
		timer.start();
	}

	/**
	 * 初始化Views
	 */
	private void initView() {
		
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		edit_content = (EditText) findViewById(R.id.edit_content);
		img_clean = (ImageView) findViewById(R.id.img_clean);
		
		title.setText(titleTx);
		tv_title.setText(titleTx);
		
		edit_content.setText(contentTx);
		// A null or empty value skips this. Otherwise the cursor is placed after the existing
		// text, e.g. at 5 for a five-character value.
		if (!TextUtils.isEmpty(contentTx)&&contentTx.length()>0) {
			edit_content.setSelection(contentTx.length());
		}
        //根据标题确定返回码
		if (titleTx.equals("住宿地址")) {
			resultCode=40;
		}else if (titleTx.equals("办公分机")) {
			resultCode=41;
		}else if (titleTx.equals("办公邮箱")) {
			resultCode=42;
		}else if (titleTx.equals("毕业院校")) {
			resultCode=43;
		}else if (titleTx.equals("专业")) {
			resultCode=44;
		}else if (titleTx.equals("证书编号")) {
			resultCode=45;
		}else if (titleTx.equals("姓名")) {
			resultCode=46;
		}else if (titleTx.equals("现居地址")) {
			// 现居地址 reuses code 40 from 住宿地址, and 联系电话 below reuses 41 from 办公分机. A caller cannot
			// tell either pair apart by the code alone.
			resultCode=40;
		}else if (titleTx.equals("工作单位")) {
			resultCode=47;
		}else if (titleTx.equals("工作岗位")) {
			resultCode=48;
		}else if (titleTx.equals("联系电话")) {
			resultCode=41;
		}else if (titleTx.equals("近亲亲属工号")) {
			resultCode=49;
		}else if (titleTx.equals("部门")) {
			resultCode=51;
		}else if (titleTx.equals("岗位")) {
			resultCode=52;
			
		}else if (titleTx.equals("公司名称")) {
			resultCode=53;
			
		}else if (titleTx.equals("发证机构")) {
			resultCode=23;
			
		}
		
		btn_back.setOnClickListener(this);
		img_clean.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so it reaches the
		// caller. Leading and trailing spaces are trimmed.
		setResult(resultCode,new Intent().putExtra("VALUE", edit_content.getText().toString().trim()));
		super.onBackPressed();
		app.removeActivity(this);
	}
	
	/**
	 *键盘自动收回
	 */
	public static void hideKeyboard(View v) {  
        // Works for any view, because it hides the keyboard for the window the view is attached
        // to. Flags 0 means no extra hide conditions.
        InputMethodManager imm = (InputMethodManager) v.getContext()  
                .getSystemService(Context.INPUT_METHOD_SERVICE);  
        if (imm != null) {  
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
        }  
    } 
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				// Hides the keyboard first and then goes through onBackPressed, so the back button
				// returns the same VALUE result as the system back key.
				hideKeyboard(edit_content);
				onBackPressed();
				break;
			case R.id.img_clean:
				// After clearing, going back returns an empty string as VALUE with the same result
				// code.
				edit_content.setText("");
				break;

			default:
				break;
		}
	}
	
	/**
	 * 打开键盘定时器
	 *
	 */
	class KeyboardShowTimer extends CountDownTimer {

		public KeyboardShowTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Logger2.log(this.getClass(), "left time : " + millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
			
		      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		      // SHOW_FORCED keeps the keyboard up until it is explicitly closed, for example by
		      // hideKeyboard on the back button.
		      imm.showSoftInput(edit_content, InputMethodManager.SHOW_FORCED);
		}
	}

}
