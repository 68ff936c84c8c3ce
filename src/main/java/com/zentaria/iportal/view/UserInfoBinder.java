/*
 * Fills five label/value rows of a user-info screen from a UserBaseInfoResult. The constructor
 * finds each row's include layout in the activity, looks up the title and content TextViews inside
 * it and writes fixed titles. showUserInfo later copies five result fields into the content views.
 * The activity's content view must already be set when the binder is built, because every lookup
 * starts from activity.findViewById.
 */
package com.zentaria.iportal.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.UserBaseInfoResult;
import com.zentaria.iportalandroidspeed.R;

/**
 * 用户信息绑定类
 */
public class UserInfoBinder {
	// Activity
	private Activity activity;
	// include
	private LinearLayout liveStatusLayout; // 居住状况
	private LinearLayout liveAddressLayout; // 居住地址
	private LinearLayout insuranceNoLayout; // 社保卡号
	private LinearLayout computerNoLayout; // 社保卡电脑号
	private LinearLayout insuranceAreaLayout; // 投保区域
	// title
	private TextView liveStatusTitle; // 居住状况
	private TextView liveAddressTitle; // 居住地址
	private TextView insuranceNoTitle; // 社保卡号
	private TextView computerNoTitle; // 社保卡电脑号
	private TextView insuranceAreaTitle; // 投保区域
	// value
	private TextView liveStatusValue; // 居住状况
	private TextView liveAddressValue; // 居住地址
	private TextView insuranceNoValue; // 社保卡号
	private TextView computerNoValue; // 社保卡电脑号
	private TextView insuranceAreaValue; // 投保区域

	public UserInfoBinder(Activity activity) {
		this.activity = activity;
		bindViews();
		setTitles();
	}

	private void bindViews() {
		liveStatusLayout = (LinearLayout) activity
				.findViewById(R.id.live_status_include);
		liveAddressLayout = (LinearLayout) activity
				.findViewById(R.id.live_address_include);
		insuranceNoLayout = (LinearLayout) activity
				.findViewById(R.id.insurance_no_include);
		computerNoLayout = (LinearLayout) activity
				.findViewById(R.id.computer_no_include);
		insuranceAreaLayout = (LinearLayout) activity
				.findViewById(R.id.insurance_area_include);

		// Every include reuses the same child ids, so each title and value is searched inside its
		// own row layout; searching the activity would resolve each id to a single row.
		liveStatusTitle = (TextView) liveStatusLayout
				.findViewById(R.id.tv_info_title);
		liveAddressTitle = (TextView) liveAddressLayout
				.findViewById(R.id.tv_info_title);
		insuranceNoTitle = (TextView) insuranceNoLayout
				.findViewById(R.id.tv_info_title);
		computerNoTitle = (TextView) computerNoLayout
				.findViewById(R.id.tv_info_title);
		insuranceAreaTitle = (TextView) insuranceAreaLayout
				.findViewById(R.id.tv_info_title);

		liveStatusValue = (TextView) liveStatusLayout
				.findViewById(R.id.tv_info_content);
		liveAddressValue = (TextView) liveAddressLayout
				.findViewById(R.id.tv_info_content);
		insuranceNoValue = (TextView) insuranceNoLayout
				.findViewById(R.id.tv_info_content);
		computerNoValue = (TextView) computerNoLayout
				.findViewById(R.id.tv_info_content);
		insuranceAreaValue = (TextView) insuranceAreaLayout
				.findViewById(R.id.tv_info_content);

	}

	private void setTitles() {
		// These labels replace whatever title text the shared row layout carries.
		liveStatusTitle.setText("住宿状况");
		liveAddressTitle.setText("住宿地址");
		insuranceNoTitle.setText("社保卡编号");
		computerNoTitle.setText("社保卡电脑编号");
		insuranceAreaTitle.setText("投保区域");
	}

	public void showUserInfo(UserBaseInfoResult result) {
		// result must be non-null; each call overwrites all five values.
		liveStatusValue.setText(result.getLiveStatus());
		liveAddressValue.setText(result.getLiveAddress());
		insuranceNoValue.setText(result.getInsuranceNO());
		computerNoValue.setText(result.getComputerNO());
		insuranceAreaValue.setText(result.getInsuranceArea());
	}

}
