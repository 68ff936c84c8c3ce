/*
 * Shows the signer a list of gate request forms grouped by date section, lets them tick forms one
 * by one or all at once, and sends an agree or refuse decision with a typed opinion. LoadTask
 * fetches the list into dateList, and DateAdapter draws one row per section, each hosting a
 * FormAdapter for that section's records. Both adapters read and write the same record objects in
 * dateList, and the ticked records' status values become the comma-joined form ids. SubmitTask
 * posts the decision and, on success, clears all selection state and calls initData again so the
 * list reloads. The flagSelectAllStatus field keeps per-form tick changes from being undone by the
 * select-all box.
 */
package com.zentaria.iportal.pz.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.pz.bean.DateSection;
import com.zentaria.iportal.pz.bean.Gate;
import com.zentaria.iportal.pz.bean.ShiftRecord;
import com.zentaria.iportal.pz.api.ResultParser;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 闸机申请单主界面
 * 
 */
public class AtyGate extends AtyBase implements View.OnClickListener {
	private Button btn_back, btn_refuse, btn_agree;
	private TextView title, tv_num; // 标题 已输入字数
	private EditText edit_content;
	private CheckBox ck_all;
	private ListView listview_parent;
	private DateAdapter dateAdapter = null; // 日期适配器
	/**
	 * Shared list: DateAdapter keeps this same reference, so code here clears or refills it and
	 * then calls notifyDataSetChanged instead of building a new adapter.
	 */
	private List<DateSection> dateList = new ArrayList<DateSection>();
	// 判断标志
	private String flagSelectAllStatus = "1";

	/**
	 * Comma-joined status values of the ticked records, rebuilt from scratch on each agree or
	 * refuse press and reset to empty after a successful submit or a detail-screen approval.
	 */
	private String formIds = "";

	/**
	 * Request code passed to startActivityForResult when a form's detail screen is opened;
	 * onActivityResult only acts on results for this code.
	 */
	public static final int GATE_DETAIL = 0X001;

	/**
	 * Result code from the detail screen that makes this screen drop its selection and reload the
	 * list.
	 */
	public static final int GATE_DETAIL_YES = 0X002;

	public static final int GATE_DETAIL_NO = 0X003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_gate);
		// Registers the screen in the app-wide activity list; onBackPressed removes it, and the
		// session-expired dialog closes every listed activity through finishAllActivities.
		app = App.getInstance();
		app.addActivity(this);
		// initView must run first, because the load started by initData writes into
		// listview_parent and the other views when its result arrives.
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_refuse = (Button) findViewById(R.id.btn_refuse);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_num = (TextView) findViewById(R.id.tv_num);
		edit_content = (EditText) findViewById(R.id.edit_content);
		ck_all = (CheckBox) findViewById(R.id.ck_all);
		listview_parent = (ListView) findViewById(R.id.listview_parent);

		title.setText("表单签核");
		btn_back.setOnClickListener(this);
		btn_refuse.setOnClickListener(this);
		btn_agree.setOnClickListener(this);

		// 全选/反选
		ck_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag is "1" except while FormCheckListener sets the box from code; only a
				// user tap, with the flag at "1", rewrites every record's approveTime ("1" ticked,
				// "0" not) across all sections.
				if (isChecked && flagSelectAllStatus.equals("1")) {
					if (dateAdapter != null) {
						for (int i = 0; i < dateList.size(); i++) {
							for (int j = 0; j < dateList.get(i).getRecords().size(); j++) {
								dateList.get(i).getRecords().get(j).setApproveTime("1");
							}
						}
						// Redraws the section rows; that rebuilds each FormAdapter, so every
						// visible form checkbox picks up the new approveTime.
						dateAdapter.notifyDataSetChanged();
					} else {
						// Nothing is loaded yet, so the tap is undone and the box goes back to
						// unticked.
						ck_all.setChecked(false);
					}
				} else if (!isChecked && flagSelectAllStatus.equals("1")) {
					if (dateAdapter != null) {
						for (int i = 0; i < dateList.size(); i++) {
							for (int j = 0; j < dateList.get(i).getRecords().size(); j++) {
								dateList.get(i).getRecords().get(j).setApproveTime("0");
							}
						}
						dateAdapter.notifyDataSetChanged();
					} else {
						ck_all.setChecked(true);
					}
				}
				// Reset after either branch so the next change is treated as a user tap again.
				flagSelectAllStatus = "1";
			}
		});

		edit_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts the whole field text after each change, for example 12 typed characters
				// show "12/400".
				tv_num.setText(edit_content.getText().toString().length() + "/400");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initData() {
		try {
			// Six values in fixed order (device id, platform, model, OS version, app version, user
			// id), each encrypted and then URL-encoded so it can sit in a query string.
			String params[] = { URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(ParamEncoder.encrypt("Android")),
					URLEncoder.encode(AppUtil.getEncryptedDeviceModel()), URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
					URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)), URLEncoder.encode(ParamEncoder.encrypt(app.getUserId())) };
			// String.format fills the list URL template's placeholders in the same order as the
			// params array.
			String url = new String(String.format(new UrlConfig().gateListUrl, params));
			// When the network check fails, an error dialog is shown and no request starts.
			if (getNetworkstate()) {
				new LoadTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GATE_DETAIL) {
			switch (resultCode) {

			// The detail screen has acted on a form, so the whole selection state is reset the
			// same way as after a successful submit before the list is fetched again.
			case GATE_DETAIL_YES:
				ck_all.setChecked(false);
				dateList.clear();
				// dateAdapter is set here, because the detail screen can only be opened from a
				// form row, and those rows exist only after the adapter has been created.
				dateAdapter.notifyDataSetChanged();
				flagSelectAllStatus = "1";
				formIds = "";
				edit_content.setText("");
				initData();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			onBackPressed();
			break;

		case R.id.btn_refuse:// 不同意
			// Refusing requires a non-blank opinion, checked after trimming; agreeing does not.
			if (edit_content.getText().toString().trim().equals("")) {
				ToastUtils.showToast(this, "请输入签核意见");
			} else {
				formIds = "";
				// Walks every section's records and collects the status value of each record whose
				// approveTime is "1", each followed by a comma.
				for (int i = 0; i < dateList.size(); i++) {
					for (int j = 0; j < dateList.get(i).getRecords().size(); j++) {
						if (dateList.get(i).getRecords().get(j).getApproveTime().equals("1")) {
							formIds = formIds + dateList.get(i).getRecords().get(j).getStatus() + ",";
						}
					}
				}

				if (!formIds.equals("")) {
					// Drops the trailing comma, for example "A1,B2," becomes "A1,B2".
					formIds = formIds.substring(0, formIds.length() - 1);
					// Both buttons stay unclickable until the submit ends or cannot start, which
					// blocks a second submit of the same selection.
					btn_agree.setClickable(false);
					btn_refuse.setClickable(false);
					// "0" marks a refusal; the trimmed opinion goes along, and the last two
					// arguments are passed empty.
					initSubmit(formIds, "0", edit_content.getText().toString().trim(), "", "");
				} else {
					ToastUtils.showToast(this, "请先选择要操作的表单");
				}
			}

			break;

		case R.id.btn_agree:// 同意
			formIds = "";
			// Same collection as for refuse, but no opinion is required.
			for (int i = 0; i < dateList.size(); i++) {
				for (int j = 0; j < dateList.get(i).getRecords().size(); j++) {
					if (dateList.get(i).getRecords().get(j).getApproveTime().equals("1")) {
						formIds = formIds + dateList.get(i).getRecords().get(j).getStatus() + ",";
					}
				}
			}

			if (!formIds.equals("")) {
				formIds = formIds.substring(0, formIds.length() - 1);
				btn_agree.setClickable(false);
				btn_refuse.setClickable(false);
				// "1" marks agreement; the opinion is sent trimmed even when it is empty.
				initSubmit(formIds, "1", edit_content.getText().toString().trim(), "", "");
			} else {
				ToastUtils.showToast(this, "请先选择要操作的表单");
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Fetches and parses the form list on a background thread, with a blocking progress dialog and
	 * a timeout timer started on the UI thread before the work begins.
	 */
	class LoadTask extends AsyncTask<String, Gate, Gate> {
		LoadTimeoutTimer countDownTimer;
		ProgressDialog progressDialog;

		/**
		 * An empty URL skips the request and returns null, which onPostExecute reports as a server
		 * error.
		 */
		protected Gate request(String... paramses) {
			String url = paramses[0];
			Gate gate = null;
			if (!TextUtils.isEmpty(url)) {
				gate = new ResultParser().parseGateMainList(url);
			}
			return gate;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 开始计时
			countDownTimer = new LoadTimeoutTimer(600000L, 1000);
			countDownTimer.start();

			progressDialog = new ProgressDialog(AtyGate.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// The dialog cannot be dismissed by the user, so the screen stays blocked until the
			// task ends or the timer fires.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		class LoadTimeoutTimer extends CountDownTimer {

			public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left, for example 599500 ms logs 599.
				Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
			}

			public void onFinish() {
				if (progressDialog.isShowing()) { // 关闭空转的进度条
					progressDialog.dismiss();
				}
				// cancel(false) does not interrupt the running request; when it returns,
				// onCancelled(Gate) runs instead of onPostExecute, so the late result is dropped.
				LoadTask.this.cancel(false);
			}
		}

		@Override
		protected Gate doInBackground(String... paramses) {
			return request(paramses);
		}

		@Override
		protected void onPostExecute(Gate gate) {
			super.onPostExecute(gate);
			// Stops the timer so that it cannot cancel the task or touch the dialog after the
			// result has been handled.
			countDownTimer.cancel();
			if (progressDialog.isShowing()) { // 关闭空转的进度条
				progressDialog.dismiss();
			}
			if (gate != null) {
				if (TextUtils.equals(gate.getIsOk(), "1")) { // 请求成功

					// The list is refilled in place and reuses the existing adapter if there is
					// one; an empty or null list hides the list view.
					if (gate.getDateList() != null && gate.getDateList().size() > 0) {
						listview_parent.setVisibility(View.VISIBLE);
						dateList.clear();
						dateList.addAll(gate.getDateList());
						if (dateAdapter == null) {
							dateAdapter = new DateAdapter(AtyGate.this, dateList);
							listview_parent.setAdapter(dateAdapter);
						} else {
							dateAdapter.notifyDataSetChanged();
						}
					} else {
						listview_parent.setVisibility(View.GONE);
					}

				} else if (TextUtils.equals(gate.getIsOk(), "5")) { // 未登录或会话过期
					// isOk "5" is the session-expired case; the dialog shows the server message.
					LogoutDialog logoutDialog = new LogoutDialog(AtyGate.this, gate.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							// Confirming closes every activity registered with App; cancelling
							// does nothing.
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				} else if (TextUtils.equals(gate.getIsOk(), "2")) { // 请求失败
					ToastUtils.showToast(AtyGate.this, gate.getMsg(), Toast.LENGTH_SHORT);
				} else { // 请求失败
					ToastUtils.showToast(AtyGate.this, gate.getMsg(), Toast.LENGTH_SHORT);
				}
			} else { // 网络/服务器有问题，请求无返回
				// A null result means the request or parsing produced nothing, so a generic server
				// error is shown.
				ToastUtils.showToast(AtyGate.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(Gate gate) {
			// On timeout or cancel the result is thrown away; only the timer and the dialog are
			// cleaned up.
			showCancelled(gate);
		}

		protected void showCancelled(Gate gate) {
			countDownTimer.cancel();
			if (progressDialog.isShowing()) { // 关闭空转的进度条
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Posts the agree or refuse decision; it has the same timer and dialog structure as LoadTask,
	 * and it also re-enables the two decision buttons whenever it finishes or is cancelled.
	 */
	class SubmitTask extends AsyncTask<String, Gate, Gate> {
		SubmitTimeoutTimer countDownTimer;
		ProgressDialog progressDialog;

		protected Gate request(String... paramses) {
			String url = paramses[0];
			Gate gate = null;
			if (!TextUtils.isEmpty(url)) {
				// The submit reply is parsed into a Gate, whose isOk and msg decide what the
				// screen does next.
				gate = new ResultParser().parseSubmitGateForm(url);
			}
			return gate;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 开始计时
			countDownTimer = new SubmitTimeoutTimer(600000L, 1000);
			countDownTimer.start();

			progressDialog = new ProgressDialog(AtyGate.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		class SubmitTimeoutTimer extends CountDownTimer {

			public SubmitTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
			}

			public void onFinish() {
				if (progressDialog.isShowing()) { // 关闭空转的进度条
					progressDialog.dismiss();
				}
				SubmitTask.this.cancel(false);
			}
		}

		@Override
		protected Gate doInBackground(String... paramses) {
			return request(paramses);
		}

		@Override
		protected void onPostExecute(Gate gate) {
			super.onPostExecute(gate);
			countDownTimer.cancel();
			if (progressDialog.isShowing()) { // 关闭空转的进度条
				progressDialog.dismiss();
			}
			// The buttons are re-enabled before the result is checked, so every outcome, including
			// a null result, allows a new attempt.
			btn_agree.setClickable(true);
			btn_refuse.setClickable(true);
			if (gate != null) {
				if (TextUtils.equals(gate.getIsOk(), "1")) { // 请求成功
					// Unticking the select-all box while the flag is "1" runs its listener, which
					// resets approveTime on the records that are about to be cleared.
					ck_all.setChecked(false);
					dateList.clear();
					dateAdapter.notifyDataSetChanged();
					flagSelectAllStatus = "1";
					formIds = "";
					edit_content.setText("");
					ToastUtils.showToast(AtyGate.this, gate.getMsg());
					// Reloads the list after success, so forms that were handled drop out of the
					// view if the server no longer returns them.
					initData();
				} else if (TextUtils.equals(gate.getIsOk(), "5")) { // 未登录或会话过期
					LogoutDialog logoutDialog = new LogoutDialog(AtyGate.this, gate.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				} else if (TextUtils.equals(gate.getIsOk(), "2")) { // 请求失败
					ToastUtils.showToast(AtyGate.this, gate.getMsg(), Toast.LENGTH_SHORT);
				} else { // 请求失败
					// For unknown isOk codes the collected ids are cleared; the next button press
					// rebuilds them anyway.
					formIds = "";
					ToastUtils.showToast(AtyGate.this, gate.getMsg());
				}
			} else { // 网络/服务器有问题，请求无返回
				ToastUtils.showToast(AtyGate.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(Gate gate) {
			// A timed-out submit also releases the buttons, because onPostExecute will not run for
			// it.
			btn_agree.setClickable(true);
			btn_refuse.setClickable(true);
			showCancelled(gate);
		}

		protected void showCancelled(Gate gate) {
			countDownTimer.cancel();
			if (progressDialog.isShowing()) { // 关闭空转的进度条
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Builds the submit URL from the same six device and user values as initData plus five more
	 * (form ids, agree flag, opinion and two extra fields), each encrypted and then URL-encoded.
	 */
	private void initSubmit(String formId, String isAgree, String query, String data1, String data2) {
		try {
			String params[] = { URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(ParamEncoder.encrypt("Android")),
					URLEncoder.encode(AppUtil.getEncryptedDeviceModel()), URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
					URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)), URLEncoder.encode(ParamEncoder.encrypt(app.getUserId())),
					URLEncoder.encode(ParamEncoder.encrypt(formId)), URLEncoder.encode(ParamEncoder.encrypt(isAgree)),
					URLEncoder.encode(ParamEncoder.encrypt(query)), URLEncoder.encode(ParamEncoder.encrypt(data1)),
					URLEncoder.encode(ParamEncoder.encrypt(data2)) };
			// The template gets eleven values, filled in array order.
			String url = new String(String.format(new UrlConfig().gateSubmitUrl, params));
			if (getNetworkstate()) {
				new SubmitTask().execute(url);
			} else {
				// No request starts here, so the buttons disabled by the caller are released at
				// once.
				btn_agree.setClickable(true);
				btn_refuse.setClickable(true);
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 表单日期适配器
	 * 
	 */
	protected class DateAdapter extends BaseAdapter {
		/**
		 * This is the same list object as dateList, so sections that are cleared or added there
		 * show up after notifyDataSetChanged.
		 */
		private List<DateSection> dates;
		private Context context;
		private LayoutInflater inflater;

		public DateAdapter(Context context, List<DateSection> dates) {
			this.context = context;
			this.dates = dates;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dates.size();
		}

		@Override
		public Object getItem(int position) {
			return dates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class DateViewHolder {
			RelativeLayout layout = null;
			TextView dateView = null;
			TextView waitNumView = null;
			ImageView expandArrow = null;
			MyListView formListView = null;

			public DateViewHolder(RelativeLayout layout, TextView dateView, TextView waitNumView, ImageView expandArrow, MyListView formListView) {
				this.layout = layout;
				this.dateView = dateView;
				this.waitNumView = waitNumView;
				this.expandArrow = expandArrow;
				this.formListView = formListView;
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			DateViewHolder holder = null;
			RelativeLayout layout = null;
			TextView dateView = null;
			TextView waitNumView = null;
			ImageView expandArrow = null;
			MyListView formListView = null;

			// A new row inflates its views once and stores them in a holder in the view's tag; a
			// recycled row reuses them through that tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pz_aty_gate_date_item, null);
				layout = (RelativeLayout) convertView.findViewById(R.id.rl_date);
				dateView = (TextView) convertView.findViewById(R.id.tv_date);
				waitNumView = (TextView) convertView.findViewById(R.id.tv_wait_num);
				expandArrow = (ImageView) convertView.findViewById(R.id.img_up_or_down);
				formListView = (MyListView) convertView.findViewById(R.id.mylistview_date);

				holder = new DateViewHolder(layout, dateView, waitNumView, expandArrow, formListView);
				convertView.setTag(holder);
			} else {
				holder = (DateViewHolder) convertView.getTag();
				layout = holder.layout;
				dateView = holder.dateView;
				waitNumView = holder.waitNumView;
				expandArrow = holder.expandArrow;
				formListView = holder.formListView;
			}

			DateSection dateSection = dates.get(position);
			dateView.setText(dateSection.getEndDate());
			// The count shown is the number of records in the section, not only the ticked ones.
			waitNumView.setText(Integer.toString(dateSection.getRecords().size()));
			if (dateSection.getRecords() != null) {
				// A new FormAdapter is built on every bind, over a copy of the record list; the
				// copy holds the same record objects, so ticks and expand flags written through
				// dateList still show.
				formListView.setAdapter(new FormAdapter(context, position, new ArrayList<ShiftRecord>(dateSection.getRecords()), dateSection.getEndDate()));
			}
			// The section's startDate field acts as the expand flag: "1" shows its forms with the
			// up arrow, and any other value hides them.
			if (dateSection.getStartDate().equals("1")) {
				formListView.setVisibility(View.VISIBLE);
				expandArrow.setBackgroundDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.goods_ups_white));
			} else {
				formListView.setVisibility(View.GONE);
				expandArrow.setBackgroundDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.goods_downs_white));
			}

			// 设置点击事件
			layout.setOnClickListener(new DateClickListener(position, layout, expandArrow));
			return convertView;
		}

		// 设置日期的点击事件
		private class DateClickListener implements View.OnClickListener {
			private RelativeLayout layout;
			private int position;
			private ImageView arrow;

			public DateClickListener(final int position, RelativeLayout layout, ImageView arrow) {
				this.position = position;
				this.layout = layout;
				this.arrow = arrow;
			}

			@Override
			public void onClick(View v) {
				DateSection dateSection = dates.get(position);
				switch (v.getId()) {
				case R.id.rl_date:
					// Flips the section's expand flag between "1" and "0", then redraws all
					// sections so the list and arrow match.
					if (dateSection.getStartDate().equals("1")) {
						dates.get(position).setStartDate("0");
					} else {
						dates.get(position).setStartDate("1");
					}

					dateAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 表单明细适配器
	 * 
	 */

	protected class FormAdapter extends BaseAdapter {
		/**
		 * A copy made by DateAdapter; only its size and item order are read here, while changes go
		 * through dateList.get(dateIndex).
		 */
		private List<ShiftRecord> forms;
		private Context context;
		private LayoutInflater inflater;
		/**
		 * Index of this adapter's section in dateList; the listeners pair it with a row position
		 * to reach the shared record.
		 */
		private int dateIndex;
		private String date;

		class FormViewHolder {
			CheckBox checkBox = null; // 多选框
			TextView formIdView = null; // 表单号
			ImageView expandArrow = null; // 扩展箭头
			TextView empNoView = null; // 工号
			TextView empNameView = null; // 姓名
			TextView empDeptView = null; // 部门
			TextView ctrlTypeView = null; // 类型
			TextView ctrlAreaView = null; // 管控区域
			TextView projNameView = null; // 项目名称
			LinearLayout detailLayout = null; // 可扩展的明细布局
			Button lookButton = null; // 查看（按钮）
			RelativeLayout toggleLayout = null;
			TextView timeView = null; // 日期

			public FormViewHolder(CheckBox checkBox, TextView formIdView, ImageView expandArrow, TextView empNoView, TextView empNameView,
					TextView empDeptView, TextView ctrlTypeView, TextView ctrlAreaView, TextView projNameView, LinearLayout detailLayout,
					Button lookButton, RelativeLayout toggleLayout, TextView timeView) {
				this.checkBox = checkBox;
				this.formIdView = formIdView;
				this.expandArrow = expandArrow;
				this.empNoView = empNoView;
				this.empNameView = empNameView;
				this.empDeptView = empDeptView;
				this.ctrlTypeView = ctrlTypeView;
				this.ctrlAreaView = ctrlAreaView;
				this.projNameView = projNameView;
				this.detailLayout = detailLayout;
				this.lookButton = lookButton;
				this.toggleLayout = toggleLayout;
				this.timeView = timeView;
			}
		}

		/**
		 * date is the section's end date, shown on every form row of that section.
		 */
		public FormAdapter(Context context, final int dateIndex, List<ShiftRecord> forms, String date) {
			this.context = context;
			this.forms = forms;
			this.dateIndex = dateIndex;
			this.date = date;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return forms.size();
		}

		@Override
		public Object getItem(int position) {
			return forms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CheckBox checkBox = null; // 多选框
			TextView formIdView = null; // 表单号
			ImageView expandArrow = null; // 扩展箭头
			TextView empNoView = null; // 工号
			TextView empNameView = null; // 姓名
			TextView empDeptView = null; // 部门
			TextView ctrlTypeView = null; // 类型
			TextView ctrlAreaView = null; // 管控区域
			TextView projNameView = null; // 项目名称
			LinearLayout detailLayout = null; // 可扩展的明细布局
			Button lookButton = null; // 查看（按钮）
			RelativeLayout toggleLayout = null;
			TextView timeView = null;
			FormViewHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pz_aty_gate_form_item, null);
				checkBox = (CheckBox) convertView.findViewById(R.id.ck_form);
				formIdView = (TextView) convertView.findViewById(R.id.tv_form_id);
				expandArrow = (ImageView) convertView.findViewById(R.id.img_form_up_or_down);
				empNoView = (TextView) convertView.findViewById(R.id.tv_emp_no);
				empNameView = (TextView) convertView.findViewById(R.id.tv_emp_name);
				empDeptView = (TextView) convertView.findViewById(R.id.tv_emp_dept);
				ctrlTypeView = (TextView) convertView.findViewById(R.id.tv_ctrl_type);
				ctrlAreaView = (TextView) convertView.findViewById(R.id.tv_ctrl_area);
				projNameView = (TextView) convertView.findViewById(R.id.tv_proj_name);
				detailLayout = (LinearLayout) convertView.findViewById(R.id.ly_show_form);
				lookButton = (Button) convertView.findViewById(R.id.btn_look);
				toggleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_form_up_or_down);
				timeView = (TextView) convertView.findViewById(R.id.tv_time);

				holder = new FormViewHolder(checkBox, formIdView, expandArrow, empNoView, empNameView, empDeptView, ctrlTypeView, ctrlAreaView,
						projNameView, detailLayout, lookButton, toggleLayout, timeView);
				convertView.setTag(holder);
			} else {
				holder = (FormViewHolder) convertView.getTag();
				checkBox = holder.checkBox;
				formIdView = holder.formIdView;
				expandArrow = holder.expandArrow;
				empNoView = holder.empNoView;
				empNameView = holder.empNameView;
				empDeptView = holder.empDeptView;
				ctrlTypeView = holder.ctrlTypeView;
				ctrlAreaView = holder.ctrlAreaView;
				projNameView = holder.projNameView;
				detailLayout = holder.detailLayout;
				lookButton = holder.lookButton;
				toggleLayout = holder.toggleLayout;
				timeView = holder.timeView;
			}

			// The record's status value is shown as the form number and is also the id sent on
			// submit and passed to the detail screen.
			ShiftRecord formBean = forms.get(position);
			formIdView.setText(formBean.getStatus());
			empNoView.setText(formBean.getType());
			empNameView.setText(formBean.getHours());
			empDeptView.setText(formBean.getEndTime());
			ctrlTypeView.setText(formBean.getStartTime());
			ctrlAreaView.setText(formBean.getDate());
			projNameView.setText(formBean.getRemark());
			timeView.setText(date);
			// The listener is attached before setChecked, so the call below fires it; it writes
			// the same approveTime back and re-syncs the select-all box.
			checkBox.setOnCheckedChangeListener(new FormCheckListener(position));
			if (formBean.getApproveTime().equals("1")) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
			// The record's approver field acts as the form's expand flag: "1" shows the detail
			// block with the up arrow, and any other value hides it.
			if (formBean.getApprover().equals("1")) {
				detailLayout.setVisibility(View.VISIBLE);
				expandArrow.setBackgroundDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.goods_up));
			} else {
				detailLayout.setVisibility(View.GONE);
				expandArrow.setBackgroundDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.goods_down));
			}

			// The toggle area and the view button share one listener class, which tells them apart
			// by view id.
			toggleLayout.setOnClickListener(new FormClickListener(position, toggleLayout, lookButton));
			lookButton.setOnClickListener(new FormClickListener(position, toggleLayout, lookButton));
			return convertView;
		}

		// 设置表单的点击事件
		private class FormClickListener implements View.OnClickListener {
			private RelativeLayout layout;
			private Button button;
			private int position;

			public FormClickListener(final int position, RelativeLayout layout, Button button) {
				this.position = position;
				this.layout = layout;
				this.button = button;
			}

			@Override
			public void onClick(View v) {
				Intent intent = null;
				switch (v.getId()) {
				case R.id.btn_look:
					intent = new Intent(AtyGate.this, AtyGateDetail.class);
					// Passes the record's status value as "formId"; the result comes back to
					// onActivityResult under GATE_DETAIL.
					intent.putExtra("formId", dateList.get(dateIndex).getRecords().get(position).getStatus());
					AtyGate.this.startActivityForResult(intent, GATE_DETAIL);
					break;
				case R.id.rl_form_up_or_down:
					// Flips the expand flag on the shared record, then redraws through the outer
					// adapter, which rebuilds this FormAdapter.
					if (dateList.get(dateIndex).getRecords().get(position).getApprover().equals("1")) {
						dateList.get(dateIndex).getRecords().get(position).setApprover("0");
					} else {
						dateList.get(dateIndex).getRecords().get(position).setApprover("1");
					}
					dateAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		}

		private class FormCheckListener implements CompoundButton.OnCheckedChangeListener {
			private int position;

			public FormCheckListener(final int position) {
				this.position = position;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isFalse becomes true as soon as any record in any section is unticked; the break
				// only leaves the inner loop, and the outer loop keeps going, which does not
				// change the result.
				boolean isFalse = false;
				if (isChecked) {
					dateList.get(dateIndex).getRecords().get(position).setApproveTime("1");
				} else {
					dateList.get(dateIndex).getRecords().get(position).setApproveTime("0");
				}

				for (int i = 0; i < dateList.size(); i++) {
					for (int j = 0; j < dateList.get(i).getRecords().size(); j++) {
						if (dateList.get(i).getRecords().get(j).getApproveTime().equals("0")) {
							isFalse = true;
							break;
						}
					}
				}
				// Setting the flag to "0" stops the select-all listener from rewriting every
				// record while the box is set from code.
				flagSelectAllStatus = "0";
				if (isFalse) {
					ck_all.setChecked(false);
				} else {
					// Every record is ticked, so the select-all box is shown ticked; one unticked
					// record anywhere leaves it unticked.
					ck_all.setChecked(true);
				}
				// Restored so the next real tap on the select-all box acts on all records again.
				flagSelectAllStatus = "1";
			}

		}
	}
}
