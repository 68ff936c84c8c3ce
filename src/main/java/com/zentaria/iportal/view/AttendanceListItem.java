/*
 * Builds one list row for an attendance record: the constructor inflates a two-text layout into
 * this LinearLayout, then copies the record's card time and card position into the two text views.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.Attendance;
import com.zentaria.iportalandroidspeed.R;

public class AttendanceListItem extends LinearLayout {

	private Context context;
	private Attendance attendance;

	private TextView cardTimeView;// 卡的时间
	private TextView cardPositionView;// 卡的地址

	public AttendanceListItem(Context context, Attendance attendance) {
		super(context);
		this.context = context;
		this.attendance = attendance;
		// initViews must run before bindData, because bindData writes to the text views that
		// initViews looks up.
		initViews();
		bindData();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.aty_attendance_item, this);
		cardTimeView = (TextView) findViewById(R.id.attendance_item_list1);
		cardPositionView = (TextView) findViewById(R.id.attendance_item_list2);
	}

	private void bindData() {
		cardTimeView.setText(attendance.getCard_Time());
		cardPositionView.setText(attendance.getCard_Position());
	}

}
