/*
 * Displays one leave-application trace record, read-only. onCreate inflates the layout, then
 * initView binds the back button, the title and fourteen text views, and initData takes the record
 * out of the launching Intent and copies its fields into those views. initView must run first,
 * because initData writes into the view fields that initView assigns. The back button only
 * finishes the activity.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.bean.LeaveApplicationTraceDetail;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * 
 * 名称：AtyLeaveApplicationTraceDetail.java 描述：离职申请记录详情
 * 
 */
public class AtyLeaveApplicationTraceDetail extends AtyBase implements View.OnClickListener{
	/**
	 * Holds the list unpacked from the Intent; only its first element is ever shown.
	 */
	private List<LeaveApplicationTraceDetail> lDetail;
	private Button btn_back;
	private TextView title;

	private TextView tv_leave_application_trace_detail_userid;
	private TextView tv_leave_application_trace_detail_username;
	private TextView tv_leave_application_trace_detail_phone;
	private TextView tv_leave_application_trace_detail_work;
	private TextView tv_leave_application_trace_detail_type;
	private TextView tv_leave_application_trace_detail_reason01;
	private TextView tv_leave_application_trace_detail_reason02;
	private TextView tv_leave_application_trace_detail_reason03;
	private TextView tv_leave_application_trace_detail_explain;
	private TextView tv_leave_application_trace_detail_towhere;
	private TextView tv_leave_application_trace_detail_social_security;
	private TextView tv_leave_application_trace_detail_household;
	private TextView tv_leave_application_trace_suggestion;
	private TextView tv_last_work_day;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_leave_application_trace_detail);
		initView();
		initData();
	}
	
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		// The title view is found with an id from skin.support.R, not from the app's own R class,
		// and its text is fixed here.
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("离职明细");
		
		tv_leave_application_trace_detail_userid = (TextView) findViewById(R.id.tv_leave_application_trace_detail_userid);
		tv_leave_application_trace_detail_username = (TextView) findViewById(R.id.tv_leave_application_trace_detail_username);
		tv_leave_application_trace_detail_phone = (TextView) findViewById(R.id.tv_leave_application_trace_detail_phone);
		tv_leave_application_trace_detail_work = (TextView) findViewById(R.id.tv_leave_application_trace_detail_work);
		tv_leave_application_trace_detail_type = (TextView) findViewById(R.id.tv_leave_application_trace_detail_type);
		tv_leave_application_trace_detail_reason01 = (TextView) findViewById(R.id.tv_leave_application_trace_detail_reason01);
		tv_leave_application_trace_detail_reason02 = (TextView) findViewById(R.id.tv_leave_application_trace_detail_reason02);
		tv_leave_application_trace_detail_reason03 = (TextView) findViewById(R.id.tv_leave_application_trace_detail_reason03);
		tv_leave_application_trace_detail_explain = (TextView) findViewById(R.id.tv_leave_application_trace_detail_explain);
		tv_leave_application_trace_detail_towhere = (TextView) findViewById(R.id.tv_leave_application_trace_detail_towhere);
		tv_leave_application_trace_detail_social_security = (TextView) findViewById(R.id.tv_leave_application_trace_detail_social_security);
		tv_leave_application_trace_detail_household = (TextView) findViewById(R.id.tv_leave_application_trace_detail_household);
		tv_leave_application_trace_suggestion = (TextView) findViewById(R.id.tv_leave_application_trace_suggestion);
		tv_last_work_day = (TextView) findViewById(R.id.tv_last_work_day);
		
	}
	
	@SuppressWarnings("unchecked")
	private void initData() {
		// The caller must put a Bundle under "lDetail_bundle" holding a parcelable list under
		// "arraryList_lDetail", with the keys spelled exactly like this; a missing bundle would
		// throw on the next line.
		Bundle bundle = getIntent().getBundleExtra("lDetail_bundle");
		// the first element of the parcelable list is itself the detail list
		List<?> list = bundle.getParcelableArrayList("arraryList_lDetail");
		// This is an unchecked cast of the first element. If either the outer or the inner list is
		// empty, get(0) throws IndexOutOfBoundsException, so the caller must send at least one
		// record; any records after the first are ignored.
		lDetail = (List<LeaveApplicationTraceDetail>) list.get(0);
		LeaveApplicationTraceDetail detail = lDetail.get(0);
		// The id shown is the logged-in user's id from getSysUserID, not a field of the record,
		// while every other view below is filled from the record's getters.
		tv_leave_application_trace_detail_userid.setText(getSysUserID());
		tv_leave_application_trace_detail_username.setText(detail.getUSER_NAME());
		tv_leave_application_trace_detail_phone.setText(detail.getMOBILE_TEL());
		tv_leave_application_trace_detail_work.setText(detail.getTAKE_WORK());
		tv_leave_application_trace_detail_type.setText(detail.getDIMISSION_TYPE());
		tv_leave_application_trace_detail_reason01.setText(detail.getDIMISSION_REASON1());
		tv_leave_application_trace_detail_reason02.setText(detail.getDIMISSION_REASON2());
		tv_leave_application_trace_detail_reason03.setText(detail.getDIMISSION_REASON3());
		tv_leave_application_trace_detail_explain.setText(detail.getDIMISSION_EXPLAIN());
		tv_leave_application_trace_detail_towhere.setText(detail.getSINCE_WAY());
		tv_leave_application_trace_detail_social_security.setText(detail.getINSURANCE_CHANGE_INFO());
		tv_leave_application_trace_detail_household.setText(detail.getIS_CITY());
		tv_leave_application_trace_suggestion.setText(detail.getDIMISSION_SUGGEST());
		tv_last_work_day.setText(detail.getLAST_WORK_DATE());
	}
	@Override
	public void onClick(View v) {
		// Only btn_back is registered with this listener, so any other id falls through to the
		// default branch and does nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
}
