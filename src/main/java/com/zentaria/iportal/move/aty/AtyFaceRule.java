/*
 * Shows the user's attendance rule on a read-only screen. onCreate binds the views, and then
 * initData sends one request while a progress dialog is shown. On a reply with isOk "1", the first
 * entry of list fills the start time, end time and two flag labels, and list2, if it is non-empty,
 * fills the address list through RuleAdapter. Any other reply shows the server message as a toast.
 */
package com.zentaria.iportal.move.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.move.bean.RuleAddressBean;
import com.zentaria.iportal.move.bean.RuleBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class AtyFaceRule extends AtyBase {

	private Button btn_back;
	private TextView title, tv_starttime, tv_endtime, tv_isoutcard,
			tv_isneedface, tv_01;
	private MyListView listview;
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_face_rule);
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		listview = (MyListView) findViewById(R.id.listview);
		tv_isoutcard = (TextView) findViewById(R.id.tv_isoutcard);
		tv_isneedface = (TextView) findViewById(R.id.tv_isneedface);
		tv_01 = (TextView) findViewById(R.id.tv_01);
		title.setText("考勤规则");
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		// The dialog is closed on success, on error responses and on network failure.
		showDialog();
		RestClient.builder()
				.loader(null).requestId("ffff-1629958481108-10195227226-0534")
				.param("Func", "MobileCard-GetMyCardRegular")
				.param("AccountId", AppPrefs.uid(this)).param("EmpNo", app.getEmpNo())
				.keyUrl(keyUrl).success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						closeDialog();
						RuleBean e = JSON
								.parseObject(
										AppUtil.getResultFieldWithType(
												response,
												keyUrl == null ? 0 : keyUrl
														.getKey()),
										RuleBean.class);
						// Only the first element of getList is read; any further elements are not
						// shown.
						if (TextUtils.equals(e.getIsOk(), "1")) {
							// 考勤
							if (e.getList() != null && e.getList().size() > 0) {
								tv_starttime.setText(e.getList().get(0)
										.getStartTime());
								tv_endtime.setText(e.getList().get(0)
										.getEndTime());
								tv_isoutcard.setText(e.getList().get(0)
										.getIsOutCard());
								tv_isneedface.setText(e.getList().get(0)
										.getIsNeedFace());
								// A colour flag of "Y" paints the label with move_03. Any other
								// value, including null, paints it with move_02. The out-card
								// label follows the same rule.
								if (TextUtils.equals(e.getList().get(0)
										.getIsNeedFaceColor(), "Y")) {
									tv_isneedface.setTextColor(getResources()
											.getColor(R.color.move_03));
								} else {
									tv_isneedface.setTextColor(getResources()
											.getColor(R.color.move_02));
								}
								if (TextUtils.equals(e.getList().get(0)
										.getIsOutCardColor(), "Y")) {
									tv_isoutcard.setTextColor(getResources()
											.getColor(R.color.move_03));
								} else {
									tv_isoutcard.setTextColor(getResources()
											.getColor(R.color.move_02));
								}
							}
							// 考勤地址
							if (e.getList2() != null && e.getList2().size() > 0) {
								// The address heading is visible only when there is at least one
								// address. A new RuleAdapter is built over the reply's list2 on
								// each successful load.
								tv_01.setVisibility(View.VISIBLE);
								RuleAdapter s = new RuleAdapter(
										AtyFaceRule.this, e.getList2());
								listview.setAdapter(s);
							} else {
								tv_01.setVisibility(View.GONE);
							}
						} else {
							ToastUtils.showToast(AtyFaceRule.this, e.getMsg());
						}
					}
				}).error(new ErrorCallback() {
					// Error responses close the dialog without a message; only a network failure
					// shows the load-failure toast.
					@Override
					public void onError(int code, String msg) {
						closeDialog();
					}
				}).failure(new FailureCallback() {
					@Override
					public void onFailure() {
						closeDialog();
						ToastUtils.showToast(AtyFaceRule.this, "加载失败，请检查网络");
					}
				}).build().execute();
	}

	/**
	 * Lists attendance addresses; each row shows the site address as the title and the around
	 * range as the value.
	 */
	class RuleAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;
		private List<RuleAddressBean> mAData;

		public RuleAdapter(Context context, List<RuleAddressBean> list) {
			mInflater = LayoutInflater.from(context);
			mAData = list;
		}

		@Override
		public int getCount() {

			return mAData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mAData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			TextView adress_t, adress_v;
			RuleItemHolder holder = null;
			// New rows get their two TextViews cached in a RuleItemHolder stored as the tag;
			// recycled rows read them back from it, so findViewById runs once per row view.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.aty_face_rule_item,
						null);
				adress_t = (TextView) convertView.findViewById(R.id.tv_title);
				adress_v = (TextView) convertView.findViewById(R.id.tv_value);
				convertView.setTag(new RuleItemHolder(adress_t, adress_v));
			} else {
				holder = (RuleItemHolder) convertView.getTag();
				adress_t = holder.titleView;
				adress_v = holder.valueView;
			}
			RuleAddressBean value = mAData.get(pos);
			adress_t.setText(value.getSiteAddress());
			adress_v.setText(value.getAroundRange());
			return convertView;
		}

		class RuleItemHolder {
			TextView titleView = null;
			TextView valueView = null;

			public RuleItemHolder(TextView titleView, TextView valueView) {
				this.titleView = titleView;
				this.valueView = valueView;
			}
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDialog() {
		if (pDialog == null) {
			if (Build.VERSION.SDK_INT >= 11) {
				pDialog = new ProgressDialog(this,
						ProgressDialog.THEME_HOLO_LIGHT);
			} else {
				pDialog = new ProgressDialog(this);
			}
			pDialog.setMessage("努力加载中，请稍后");
			pDialog.show();
		}
	}

	private void closeDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * Only delegates to the default behaviour; unlike the log screen, no result is set for the
	 * caller.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
