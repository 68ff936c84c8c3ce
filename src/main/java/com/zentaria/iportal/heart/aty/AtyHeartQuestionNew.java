/*
 * Switches between two fragments declared in the layout, using tv_left and tv_right as tabs; the
 * left side is shown on creation. Each switch shows one fragment, hides the other and swaps the
 * tab colours and backgrounds. The left fragment's loadOptions runs only on the first visit,
 * tracked by tv_left's tag going from 1 to 2. The right fragment's loadRecords runs on every
 * switch to it. The id from the intent extra "ID" is exposed through getId and setId.
 */
package com.zentaria.iportal.heart.aty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportalandroidspeed.R;

public class AtyHeartQuestionNew extends AtyBase implements View.OnClickListener {

	private TextView tv_left;
	private TextView tv_right;
	private Button btn_back;

	private Fragment fragment_left;
	private Fragment fragment_right;

	private String id = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_heart_question_new);

		app.addActivity(this);
		id = getIntent().getStringExtra("ID");

		initView();
	}

	private void initView() {
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);

		btn_back = (Button) findViewById(R.id.btn_back);

		// The fragments are looked up from the layout, not created here. Later casts to
		// FrgQuestionLeft and FrgQuestionRight require the layout to declare those types.
		fragment_left = getSupportFragmentManager().findFragmentById(R.id.fragment_left);
		fragment_right = getSupportFragmentManager().findFragmentById(R.id.fragment_right);

		btn_back.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);

		tv_left.setTag(1);
		tv_right.setTag(1);

		showLeft();
	}

	private void showLeft() {
		// The show and the hide are committed as two separate transactions.
		getSupportFragmentManager().beginTransaction().show(fragment_left).commit();
		getSupportFragmentManager().beginTransaction().hide(fragment_right).commit();

		tv_left.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
		tv_right.setTextColor(getResources().getColor(R.color.black));

		tv_left.setBackgroundResource(R.drawable.btn_black_record_left);
		tv_right.setBackgroundResource(R.drawable.btn_white_record_right);
		// the left page is loaded only the first time it is shown
		if (tv_left.getTag().equals(1)) {
			tv_left.setTag(2);
			((FrgQuestionLeft) fragment_left).loadOptions();
		}
	}

	private void showRight() {
		getSupportFragmentManager().beginTransaction().hide(fragment_left).commit();
		getSupportFragmentManager().beginTransaction().show(fragment_right).commit();

		tv_left.setTextColor(getResources().getColor(R.color.black));
		tv_right.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));

		tv_left.setBackgroundResource(R.drawable.btn_white_record_left);
		tv_right.setBackgroundResource(R.drawable.btn_black_record_right);
		((FrgQuestionRight) fragment_right).loadRecords();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The activity is unregistered from app after the base back handling.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_left:
				showLeft();
				break;
			case R.id.tv_right:
				showRight();
				break;
			case R.id.btn_back:
				this.onBackPressed();
				break;
			default:
				break;
		}
	}
}
