/*
 * Shows and edits a list of skill rows, each with a type, a name and a description, as one step of
 * a multi-screen survey that passes an HrmBean between screens. On creation it either reuses rows
 * already held in the incoming bean or downloads them with HrmLoadTask, which fills the same list
 * the SkillAdapter renders. Tapping a row's field opens AtyHRMSelect with request code 1, and
 * positionFlag records the row so onActivityResult can write the chosen values back. Moving
 * forward checks any rows, stores them in the bean and starts AtyHRMSix with request 1005; going
 * back returns the bean with result 10041, and a confirmed exit returns 10040.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.HrmBean;
import com.zentaria.iportal.bean.HrmFiveList;
import com.zentaria.iportal.bean.HrmSelectItemBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.ConfirmDialog2;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyHRMFive extends AtyBase implements View.OnClickListener {
	private Button btn_back, btn_up, btn_go;
	private TextView title;
	private MyListView mylistview;
	private LinearLayout ly_add;
	private SkillAdapter fiveAdapter = null;
	/**
	 * One list instance is shared with the adapter as its items, so code that refreshes it after
	 * the adapter exists must change it in place (clear, addAll, add, remove) rather than reassign
	 * it.
	 */
	private List<HrmFiveList> hrmFiveList = new ArrayList<HrmFiveList>();
	/**
	 * Index of the row whose field was last tapped; set by SkillItemClickListener before a
	 * selector opens and read in onActivityResult to pick the row that gets the returned values,
	 * so rows must not shift between the two.
	 */
	private int positionFlag = 0;
	/**
	 * Replaced from the intent in onCreate and from AtyHRMSix's result on code 10051, and given
	 * the current rows before leaving forward or back.
	 */
	private HrmBean hrmBean = new HrmBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_hrm_five);
		app = App.getInstance();
		app.addActivity(this);
		this.hrmBean = (HrmBean) getIntent().getSerializableExtra("HRM");
		initView();
		// A non-null list means rows were loaded or edited on an earlier visit, so they are shown
		// without a network call; null triggers the download.
		if (this.hrmBean.getHrmFiveList() == null) {
			initData();
		} else {
			hrmFiveList = this.hrmBean.getHrmFiveList();
			fiveAdapter = new SkillAdapter(this, hrmFiveList);
			mylistview.setAdapter(fiveAdapter);
		}
	}

	private void initView() {
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_up = (Button) this.findViewById(R.id.btn_up);
		btn_go = (Button) this.findViewById(R.id.btn_go);
		title = (TextView) findViewById(skin.support.R.id.title);
		mylistview = (MyListView) this.findViewById(R.id.mylistview);
		ly_add = (LinearLayout) this.findViewById(R.id.ly_add);
		title.setText("信息普查");
		btn_back.setOnClickListener(this);
		btn_up.setOnClickListener(this);
		btn_go.setOnClickListener(this);
		ly_add.setOnClickListener(this);

	}

	/**
	 * Builds the load URL from six values, each encrypted and then URL-encoded so it survives as a
	 * query value: device IMEI, the platform name, device model, OS version, app version and user
	 * id. With no network a NetworkErrorDialog is shown and no task starts.
	 */
	private void initData() {
		UrlConfig urlConfig = new UrlConfig();
		String url = String.format(urlConfig.hrmFiveUrl,
				URLEncoder.encode(AppUtil.getEncryptedImei(this)),
				URLEncoder.encode(AppUtil.encrypt("Android")),
				URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
				URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
				URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)),
				URLEncoder.encode(AppUtil.encrypt(app.getUserId())));
		if (getNetworkstate()) {
			new HrmLoadTask().execute(url);
		} else {
			NetworkErrorDialog alert = new NetworkErrorDialog(this);
			alert.show();
		}

	}

	/**
	 * Downloads and parses the rows off the main thread behind a progress dialog; a timer cancels
	 * the task after ten minutes, and then onCancelled only tears down the dialog and timer,
	 * discarding the result.
	 */
	class HrmLoadTask extends AsyncTask<String, Integer, HrmBean> {

		LoadTimer timer;
		ProgressDialog progressDialog;

		@Override
		protected HrmBean doInBackground(String... params) {
			return fetchHrm(params);
		}

		@Override
		protected void onCancelled(HrmBean result) {
			dismissProgress(result);
		}

		@Override
		protected void onPostExecute(HrmBean result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// cancels the load after ten minutes
			timer = new LoadTimer(10 * 60 * 1000, 1000);
			timer.start();

			progressDialog = new ProgressDialog(AtyHRMFive.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// Cancelable lets the back key dismiss the dialog, which only hides it; the task keeps
			// running and its result still reaches showResult.
			progressDialog.setCancelable(true);
			progressDialog.show();

		}

		/**
		 * Logs the seconds left on each one-second tick (600000 ms left logs 600) and on expiry
		 * calls cancel(false), which lets a running parse finish but sends its result to
		 * onCancelled instead of onPostExecute.
		 */
		class LoadTimer extends CountDownTimer {

			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : "
						+ (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				HrmLoadTask.this.cancel(false);
			}

		}

		protected HrmBean fetchHrm(String... params) {
			String url = params[0];
			// An empty or null URL yields null, which showResult reports as a server error.
			if (TextUtils.isEmpty(url))
				return null;
			ResultParser parser = new ResultParser();
			HrmBean hrmBean = parser.parseHrmFive(url);
			return hrmBean;
		}

		/**
		 * Stops the timer and dialog first so neither outlives the task, then branches on isOk: 1
		 * loads rows, 5 offers logout, 0 asks to leave the survey, any other code toasts the
		 * message, and a null result toasts the server error text.
		 */
		protected void showResult(HrmBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// A success with a missing or empty list leaves the current rows untouched.
					if (result.getHrmFiveList() != null
							&& result.getHrmFiveList().size() > 0) {
						// Refilled in place so an existing adapter, which holds this same list,
						// sees the new rows after notifyDataSetChanged.
						hrmFiveList.clear();
						hrmFiveList.addAll(result.getHrmFiveList());
						if (fiveAdapter == null) {
							fiveAdapter = new SkillAdapter(AtyHRMFive.this,
									hrmFiveList);
							mylistview.setAdapter(fiveAdapter);
						} else {
							fiveAdapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyHRMFive.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// Confirming closes every activity registered with App; cancelling
							// leaves the screen open.
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(
							AtyHRMFive.this, result.getMsg());
					confirmDialog2.setListener(new ConfirmDialog2.ConfirmListener() {

						@Override
						public void onResult(boolean result) {
							if (result) {
								// Same code as a confirmed exit, so the caller sees this as
								// leaving the survey.
								AtyHRMFive.this.setResult(10040);
								onBackPressed();
							}
						}
					});
					confirmDialog2.show();
				} else {
					ToastUtils.showWithDuration(AtyHRMFive.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showWithDuration(AtyHRMFive.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Runs on cancellation and cleans up like showResult without applying any result.
		 */
		protected void dismissProgress(HrmBean result) {
			timer.cancel();
			if (progressDialog.isShowing())
				progressDialog.dismiss();

		}

	}

	/**
	 * Request 1 returns from AtyHRMSelect with a result code telling which field was picked;
	 * request 1005 returns from AtyHRMSix. Each selector branch writes into the row at
	 * positionFlag and redraws the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case 18:
				// Code 18 sets the type and also the name: name text comes from the item's type
				// value and name value from its parent value, so one choice fills both fields.
				HrmSelectItemBean hrmSelectItemBean = (HrmSelectItemBean) data
						.getSerializableExtra("ResultValue");
				hrmFiveList.get(positionFlag).setSkillTypeText(
						hrmSelectItemBean.getText());
				hrmFiveList.get(positionFlag).setSkillTypeValue(
						hrmSelectItemBean.getValue());
				hrmFiveList.get(positionFlag).setSkillNameText(
						hrmSelectItemBean.getTypeValue());
				hrmFiveList.get(positionFlag).setSkillNameValue(
						hrmSelectItemBean.getParentValue());
				fiveAdapter.notifyDataSetChanged();
				break;
			// Code 19 sets only the description text and value.
			case 19:
				HrmSelectItemBean hrmSelectItemBean1 = (HrmSelectItemBean) data
						.getSerializableExtra("ResultValue");
				hrmFiveList.get(positionFlag).setSkillDescnText(
						hrmSelectItemBean1.getText());
				hrmFiveList.get(positionFlag).setSkillDescnValue(
						hrmSelectItemBean1.getValue());
				fiveAdapter.notifyDataSetChanged();
				break;
			// Code 20 sets only the name, keeping the chosen type.
			case 20:
				HrmSelectItemBean hrmSelectItemBean2 = (HrmSelectItemBean) data
						.getSerializableExtra("ResultValue");
				hrmFiveList.get(positionFlag).setSkillNameText(
						hrmSelectItemBean2.getText());
				hrmFiveList.get(positionFlag).setSkillNameValue(
						hrmSelectItemBean2.getValue());
				fiveAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			break;
		case 1005:
			switch (resultCode) {
			// The next screen exited the survey, so this one passes 10040 up and closes too.
			case 10050:
				AtyHRMFive.this.setResult(10040);
				onBackPressed();
				break;
			case 10051:
				// The next screen went back with its updated bean; keeping it carries its changes
				// into later steps and a backward return. The shown rows are not reloaded from it.
				hrmBean = (HrmBean) data.getSerializableExtra("HRMRESULT");
				break;
			default:
				break;
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Adds a blank row at once when the list is empty; otherwise only when every existing row is
	 * complete, so users finish rows before adding another.
	 */
	private void checkList() {
		if (hrmFiveList != null && hrmFiveList.size() > 0) {
			if (checkData()) {
				addOne();
			}
		} else {
			addOne();
		}

	}

	/**
	 * New rows get itemCtrl 1, making them editable and deletable in getView, and empty strings
	 * rather than null, since checkData tests fields with isEmpty and getView calls equals on
	 * itemCtrl. The adapter is made lazily because an empty load leaves it null.
	 */
	private void addOne() {
		HrmFiveList hrmFiveList2 = new HrmFiveList();
		hrmFiveList2.setId("");
		hrmFiveList2.setItemCtrl("1");
		hrmFiveList2.setSkillDescnText("");
		hrmFiveList2.setSkillDescnValue("");
		hrmFiveList2.setSkillNameText("");
		hrmFiveList2.setSkillNameValue("");
		hrmFiveList2.setSkillTypeText("");
		hrmFiveList2.setSkillTypeValue("");
		hrmFiveList.add(hrmFiveList2);
		if (fiveAdapter == null) {
			fiveAdapter = new SkillAdapter(this, hrmFiveList);
			mylistview.setAdapter(fiveAdapter);
		} else {
			fiveAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Scans rows in order and stops at the first gap, checking type, then name, then description,
	 * so one prompt is shown; for example a second row lacking only its description returns false
	 * with the description prompt. An empty list returns true.
	 */
	private boolean checkData() {
		boolean flag = false;
		for (int i = 0; i < hrmFiveList.size(); i++) {
			if (TextUtils.isEmpty(hrmFiveList.get(i).getSkillTypeText())) {
				ToastUtils.show(AtyHRMFive.this, "请选择特长类别!");
				return flag;
			} else if (TextUtils.isEmpty(hrmFiveList.get(i).getSkillNameText())) {
				ToastUtils.show(AtyHRMFive.this, "请选择特长名称!");
				return flag;
			} else if (TextUtils
					.isEmpty(hrmFiveList.get(i).getSkillDescnText())) {
				ToastUtils.show(AtyHRMFive.this, "请选择特长描述!");
				return flag;
			}
		}
		flag = true;
		return flag;
	}

	/**
	 * Unregisters from App after the default back handling, so each exit path that calls this
	 * leaves the app-wide activity list.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(AtyHRMFive.this,
					"确认退出信息普查!");
			confirmDialog2.setListener(new ConfirmDialog2.ConfirmListener() {

				@Override
				public void onResult(boolean result) {
					if (result) {
						setResult(10040);
						onBackPressed();
					}
				}
			});
			confirmDialog2.show();
			break;
		// Going back stores the rows without checking them, so incomplete rows reach the previous
		// screen in the 10041 result.
		case R.id.btn_up:
			hrmBean.setHrmFiveList(hrmFiveList);
			setResult(10041, new Intent().putExtra("HRMRESULT", hrmBean));
			onBackPressed();
			break;
		case R.id.btn_go:
			// Only a non-empty list is checked; with no rows the next screen opens directly with
			// an empty list in the bean.
			if (hrmFiveList != null && hrmFiveList.size() > 0) {
				if (checkData()) {
					Intent intent = new Intent(this, AtyHRMSix.class);
					this.hrmBean.setHrmFiveList(hrmFiveList);
					intent.putExtra("HRM", this.hrmBean);
					startActivityForResult(intent, 1005);
				}
			} else {
				Intent intent1 = new Intent(this, AtyHRMSix.class);
				this.hrmBean.setHrmFiveList(hrmFiveList);
				intent1.putExtra("HRM", this.hrmBean);
				startActivityForResult(intent1, 1005);
			}

			break;
		case R.id.ly_add:
			checkList();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so nothing closes until the exit dialog is
		// confirmed; other keys keep default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(AtyHRMFive.this,
					"确认退出信息普查!");
			confirmDialog2.setListener(new ConfirmDialog2.ConfirmListener() {

				@Override
				public void onResult(boolean result) {
					if (result) {
						setResult(10040);
						onBackPressed();
					}
				}
			});
			confirmDialog2.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Renders rows straight from the activity's shared list, so removing from items also removes
	 * from hrmFiveList; item ids are just positions.
	 */
	protected class SkillAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		private List<HrmFiveList> items;

		public SkillAdapter(Context ctx, List<HrmFiveList> _items) {
			this.context = ctx;
			this.items = _items;
			this.inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through a SkillViewHolder kept in the view's tag, numbers each card
		 * from 1 (position 0 shows 专长1), and binds click handlers only on editable rows.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout titleLayout = null;
			TextView titleText = null;
			ImageView iconImage = null;
			RelativeLayout skillTypeLayout = null;
			TextView skillTypeText = null;
			RelativeLayout skillNameLayout = null;
			TextView skillNameText = null;
			RelativeLayout skillDescnLayout = null;
			TextView skillDescnText = null;
			if (convertView == null) {
				// Inflated without a parent, so root layout params from the item layout are not
				// applied.
				convertView = this.inflater.inflate(
						R.layout.aty_hrm_five_item, null);
				titleLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_title);
				titleText = (TextView) convertView.findViewById(R.id.tv_01);
				iconImage = (ImageView) convertView
						.findViewById(R.id.img_01);
				skillTypeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_skill_type);
				skillTypeText = (TextView) convertView
						.findViewById(R.id.tv_skill_type);
				skillNameLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_skill_name);
				skillNameText = (TextView) convertView
						.findViewById(R.id.tv_skill_name);
				skillDescnLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_skill_descn);
				skillDescnText = (TextView) convertView
						.findViewById(R.id.tv_skill_descn);
				convertView.setTag(new SkillViewHolder(titleLayout, titleText,
						iconImage, skillTypeLayout, skillTypeText,
						skillNameLayout, skillNameText, skillDescnLayout,
						skillDescnText));

			} else {
				SkillViewHolder skillViewHolder = (SkillViewHolder) convertView
						.getTag();
				titleLayout = skillViewHolder.titleLayout;
				titleText = skillViewHolder.titleText;
				iconImage = skillViewHolder.iconImage;
				skillTypeLayout = skillViewHolder.skillTypeLayout;
				skillTypeText = skillViewHolder.skillTypeText;
				skillNameLayout = skillViewHolder.skillNameLayout;
				skillNameText = skillViewHolder.skillNameText;
				skillDescnLayout = skillViewHolder.skillDescnLayout;
				skillDescnText = skillViewHolder.skillDescnText;
			}

			HrmFiveList hrmFiveList2 = items.get(position);
			titleText.setText("专长" + (position + 1));
			// 特长类别
			skillTypeText.setText(hrmFiveList2.getSkillTypeText());
			// 特长名称
			skillNameText.setText(hrmFiveList2.getSkillNameText());
			// 特长描述
			skillDescnText.setText(hrmFiveList2.getSkillDescnText());
			// items with control flag "0" cannot be edited or deleted
			if (hrmFiveList2.getItemCtrl().equals("0")) {
				iconImage.setVisibility(View.INVISIBLE);
				// INVISIBLE keeps the icon's space, and listeners are cleared because a recycled
				// view may still carry handlers from an editable row it showed before.
				iconImage.setOnClickListener(null);
				skillTypeLayout.setOnClickListener(null);
				skillNameLayout.setOnClickListener(null);
				skillDescnLayout.setOnClickListener(null);
			} else {
				iconImage.setVisibility(View.VISIBLE);
				// Each clickable view gets its own listener holding this row's position; one
				// listener class serves all four and branches on the clicked view's id.
				iconImage.setOnClickListener(new SkillItemClickListener(
						position, iconImage, skillTypeLayout, skillNameLayout,
						skillDescnLayout));
				skillTypeLayout
						.setOnClickListener(new SkillItemClickListener(
								position, iconImage, skillTypeLayout,
								skillNameLayout, skillDescnLayout));
				skillNameLayout
						.setOnClickListener(new SkillItemClickListener(
								position, iconImage, skillTypeLayout,
								skillNameLayout, skillDescnLayout));
				skillDescnLayout
						.setOnClickListener(new SkillItemClickListener(
								position, iconImage, skillTypeLayout,
								skillNameLayout, skillDescnLayout));
			}

			return convertView;
		}

		/**
		 * Keeps the looked-up child views so recycled rows skip findViewById.
		 */
		class SkillViewHolder {
			RelativeLayout titleLayout = null;
			TextView titleText = null;
			ImageView iconImage = null;
			RelativeLayout skillTypeLayout = null;
			TextView skillTypeText = null;
			RelativeLayout skillNameLayout = null;
			TextView skillNameText = null;
			RelativeLayout skillDescnLayout = null;
			TextView skillDescnText = null;

			public SkillViewHolder(RelativeLayout titleLayout,
					TextView titleText, ImageView iconImage,
					RelativeLayout skillTypeLayout, TextView skillTypeText,
					RelativeLayout skillNameLayout, TextView skillNameText,
					RelativeLayout skillDescnLayout, TextView skillDescnText) {
				this.titleLayout = titleLayout;
				this.titleText = titleText;
				this.iconImage = iconImage;
				this.skillTypeLayout = skillTypeLayout;
				this.skillTypeText = skillTypeText;
				this.skillNameLayout = skillNameLayout;
				this.skillNameText = skillNameText;
				this.skillDescnLayout = skillDescnLayout;
				this.skillDescnText = skillDescnText;
			}

		}

		/**
		 * Holds the row position from bind time; after a deletion notifyDataSetChanged rebinds the
		 * rows, giving them listeners with current positions.
		 */
		protected class SkillItemClickListener implements View.OnClickListener {
			private ImageView icon;
			private int position;
			private RelativeLayout skillTypeLayout, skillNameLayout,
					skillDescnLayout;

			public SkillItemClickListener(int position, ImageView icon,
					RelativeLayout skillTypeLayout,
					RelativeLayout skillNameLayout,
					RelativeLayout skillDescnLayout) {
				this.position = position;
				this.icon = icon;
				this.skillTypeLayout = skillTypeLayout;
				this.skillNameLayout = skillNameLayout;
				this.skillDescnLayout = skillDescnLayout;
			}

			@Override
			public void onClick(View v) {
				// Recorded on every click, delete included, so onActivityResult knows the target
				// row.
				positionFlag = position;
				HrmFiveList hrmFiveList2 = items.get(position);
				switch (v.getId()) {
				case R.id.img_01:
					ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(
							AtyHRMFive.this, "确认删除!");
					confirmDialog2.setListener(new ConfirmDialog2.ConfirmListener() {

						@Override
						public void onResult(boolean result) {
							if (result) {
								// Removes from the shared list, shifting later rows up one and
								// renumbering their titles.
								items.remove(position);
								fiveAdapter.notifyDataSetChanged();
							}

						}
					});
					confirmDialog2.show();
					break;
				case R.id.rl_skill_type:
					Intent intent = new Intent(AtyHRMFive.this,
							AtyHRMSelect.class);
					// Every selector uses request 1; the result code, not the request, tells
					// onActivityResult which field changed. The current value goes along as Value.
					intent.putExtra("TYPEID", "1");
					intent.putExtra("Value", hrmFiveList2.getSkillTypeValue());
					intent.putExtra("TITLE", "特长类别");
					startActivityForResult(intent, 1);
					break;
				case R.id.rl_skill_name:
					// The name selector needs the type value as ParentId, so it is blocked with a
					// prompt until a type is chosen.
					if (TextUtils.isEmpty(hrmFiveList2.getSkillTypeValue())) {
						ToastUtils.show(AtyHRMFive.this, "请先选择特长类别!");
					} else {
						Intent intent1 = new Intent(AtyHRMFive.this,
								AtyHRMSelect.class);
						intent1.putExtra("TYPEID", "00");
						intent1.putExtra("Value", hrmFiveList2.getSkillNameValue());
						intent1.putExtra("ParentId", hrmFiveList2.getSkillTypeValue());
						intent1.putExtra("TITLE", "特长名称");
						startActivityForResult(intent1, 1);
					}
					break;
				case R.id.rl_skill_descn:
					Intent intent2 = new Intent(AtyHRMFive.this,
							AtyHRMSelect.class);
					intent2.putExtra("TYPEID", "002");
					intent2.putExtra("Value", hrmFiveList2.getSkillDescnValue());
					intent2.putExtra("TITLE", "特长描述");
					startActivityForResult(intent2, 1);
					break;

				default:
					break;
				}
			}

		}

	}

}
