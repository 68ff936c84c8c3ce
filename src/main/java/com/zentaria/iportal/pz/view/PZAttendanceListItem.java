/*
 * Builds one list row showing an attachment: it inflates its own layout and fills two text lines
 * with the attachment's file name and file URL. The data is bound once in the constructor, so
 * showing a different attachment needs a new instance.
 */
package com.zentaria.iportal.pz.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.pz.bean.PzAttachment;
import com.zentaria.iportalandroidspeed.R;

//list 中每行的项
public class PZAttendanceListItem extends LinearLayout{

	private TextView line1;
	private TextView line2;
	private PzAttachment attendance;
	private Context context;
	
	public PZAttendanceListItem(Context context, PzAttachment attendance) {
		super(context);
		this.context = context;
		this.attendance = attendance;
		initView();
		bindData();
	}
	
	private void initView(){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout's views as children of this LinearLayout,
		// so the findViewById calls below search them.
		inflater.inflate(R.layout.aty_pz_attendance_item, this);
		line1 = (TextView) findViewById(R.id.attendance_item_list1);
		line2 = (TextView) findViewById(R.id.attendance_item_list2);
	}
	
	private void bindData(){
		line1.setText(attendance.getFileName());
		line2.setText(attendance.getFileUrl());
	}
}
