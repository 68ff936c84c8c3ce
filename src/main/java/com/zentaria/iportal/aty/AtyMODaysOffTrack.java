/*
 * Loads and shows the tracking details of one leave form with its approval sign log, lets the user
 * step to the previous or next form, and lets them cancel tracking with a reason; it also adds an
 * optional floating shortcut menu. onCreate builds the views, which already starts TrackLoadTask,
 * then reads the intent's itemInfo and requests the floating-menu settings through
 * SuspendLoadTask. TrackLoadTask sends the shown start time plus a direction, keeps the response
 * in lResult and fills the screen through setViewData; CancelTrackTask sends lResult's form code
 * and reloads on success. Button tags act as a busy latch: 1 accepts a click, 2 blocks until a
 * task's onPostExecute sets it back.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.adapter.LeaveSignLogAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.LeaveFormTrackingResult;
import com.zentaria.iportal.bean.LeaveSignLog;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.CancelTrackReasonDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 请假记录详细页面
 */
public class AtyMODaysOffTrack extends AtyBase implements View.OnClickListener {

	/**
	 * Comes from the intent extra "itemInfo"; initDataMore sends its menu ID with the
	 * floating-menu request.
	 */
	private GridViewItemInfo itemInfo;
	private LinearLayout ly_content;
	private ProgressBar refresh_reward_progressbar;
	private TextView tv_name_suspend, title, tv_form_code, tv_form_status,
			tv_start_time, tv_end_time, tv_leave_hours, tv_leave_reason,
			tv_no_track;
	private Button btn_back, btn_prev, btn_next, btn_cancel_track;
	private ListView lv_track_list;
	/**
	 * Assigned by the previous and next clicks before loading, and compared in
	 * TrackLoadTask.onPostExecute to choose between the empty-record view and a toast.
	 */
	private String flag = "";
	/**
	 * Last non-null load response; setViewData reads it and CancelTrackTask takes the form code
	 * from it, so a cancel needs a load that has already returned.
	 */
	private LeaveFormTrackingResult lResult;
	private ImageView img_suspend;
	/**
	 * Floating-menu settings; replaced only when applySuspend accepts a response, and read by
	 * toClass for the link type, name, URL, class and menu ID.
	 */
	private SuspendBean bean = new SuspendBean();
	/**
	 * Entries for the TabList popup; set only when the server returns a non-empty list, so it can
	 * stay null.
	 */
	private List<SuspendMenuBean> list;
	/**
	 * Becomes true only in applySuspend; until then, taps on the floating icon or name do nothing.
	 */
	private boolean isShow = false;
	private DisplayImageOptions options;
	private String showType = "";

	/**
	 * Order matters: initView already starts the first TrackLoadTask, and initDataMore must run
	 * after itemInfo is read because it calls itemInfo.getMenuID().
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_mo_days_off_track_view);
		this.app = App.getInstance();
		this.app.addActivity(this);
		initView();
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");

		// Options for the floating icon: the same drawable for an empty or failed URI, disk
		// caching, RGB_565 for two bytes per pixel, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();
	}

	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		ly_content = (LinearLayout) findViewById(R.id.ly_content);
		refresh_reward_progressbar = (ProgressBar) findViewById(R.id.refresh_reward_progressbar);
		// The title view is looked up through the skin library's R class, not the app's own R.
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_form_code = (TextView) findViewById(R.id.tv_form_code);
		tv_form_status = (TextView) findViewById(R.id.tv_form_status);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_leave_hours = (TextView) findViewById(R.id.tv_leave_hours);
		tv_leave_reason = (TextView) findViewById(R.id.tv_leave_reason);
		tv_no_track = (TextView) findViewById(R.id.tv_no_track);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_prev = (Button) findViewById(R.id.btn_prev);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_cancel_track = (Button) findViewById(R.id.btn_cancel_track);
		lv_track_list = (ListView) findViewById(R.id.lv_track_list);

		btn_back.setOnClickListener(this);
		btn_prev.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_cancel_track.setOnClickListener(this);
		// Tag 1 marks each button as ready; onClick sets 2 while a request runs, and the tasks set
		// 1 again when they finish.
		btn_prev.setTag(1);
		btn_next.setTag(1);
		btn_cancel_track.setTag(1);

		initData();
	}

	/**
	 * Also called after a successful cancel to reload. The load sends an empty direction and
	 * whatever start time is currently shown.
	 */
	private void initData() {
		title.setText("");
		new TrackLoadTask().execute("");
	}

	/**
	 * Needs lResult to be non-null; it hides the progress bar and empty-record text and shows the
	 * content.
	 */
	private void setViewData() {
		refresh_reward_progressbar.setVisibility(View.GONE);
		tv_no_track.setVisibility(View.GONE);
		ly_content.setVisibility(View.VISIBLE);

		tv_form_code.setText(lResult.getFormCode());
		tv_form_status.setText(lResult.getFormStatus());
		tv_start_time.setText(lResult.getStartTime());
		tv_end_time.setText(lResult.getEndTime());
		tv_leave_hours.setText(lResult.getLeaveHours());
		tv_leave_reason.setText(lResult.getLeaveReason());

		// When the status check passes, the cancel button stays clickable; otherwise the status
		// text and button are restyled black on the detail background and the button stops taking
		// clicks.
		if (!lResult.getFormStatus().equals("") && !lResult.getFormStatus().equals("")) {
			btn_cancel_track.setClickable(true);
		} else {
			tv_form_status.setTextColor(getResources().getColor(R.color.black));
			btn_cancel_track.setBackgroundColor(getResources().getColor(
					R.color.detail_bgColor));
			btn_cancel_track.setTextColor(getResources().getColor(R.color.black));
			btn_cancel_track.setClickable(false);
		}

		List<LeaveSignLog> list = new ArrayList<LeaveSignLog>();
		list = lResult.getLeaveSignLogList();

		// A null sign log leaves the ListView with its previous adapter.
		if (list != null) {
			LeaveSignLogAdapter adapter = new LeaveSignLogAdapter(this,
					R.layout.aty_leave_application_trace_item, list);
			lv_track_list.setAdapter(adapter);
			// Fixes the list height to the sum of its rows, so every log entry is laid out at full
			// height.
			setListViewHeightBasedOnChildren(lv_track_list);
		}
	}

	/**
	 * Sends an empty direction, while next sends "NEXT"; both send the displayed start time, so
	 * the server steps relative to the form now shown.
	 */
	private void previous() {
		new TrackLoadTask().execute("");
	}

	private void next() {
		new TrackLoadTask().execute("NEXT");
	}

	/**
	 * The dialog collects a reason and starts CancelTrackTask on submit; both ways of closing it
	 * without submitting set the tag back to 1 so the button works again.
	 */
	private void cancel() {

		CancelTrackReasonDialog dialog = new CancelTrackReasonDialog(
				AtyMODaysOffTrack.this);
		dialog.setCallbacks(new CancelTrackReasonDialog.ReasonCallback() {
			@Override
			public void onReasonSubmitted(String reason) {
				new CancelTrackTask().execute(reason);
			}
		}, new CancelTrackReasonDialog.CancelCallback() {
			@Override
			public void onCancel() {
				btn_cancel_track.setTag(1);
			}
		});
		// Covers a system cancel of the dialog, such as the back key, in addition to the dialog's
		// own cancel callback.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				btn_cancel_track.setTag(1);
			}
		});

		dialog.show();

	}

	protected class TrackLoadTask extends
			AsyncTask<String, Void, LeaveFormTrackingResult> {

		@Override
		protected LeaveFormTrackingResult doInBackground(String... params) {
			ResultParser resultParser = new ResultParser();

			// The anchor date is the start time on screen; after a successful cancel it is the
			// empty text set there.
			String date = tv_start_time.getText().toString();

			// Without keyUrl, trackUrl gets five values, each encrypted and URL-encoded: user ID,
			// date, direction, an empty value and the encrypted IMEI. With keyUrl, its base URL is
			// prefixed and trackKeyUrl gets the first four, encrypted with keyUrl's key and
			// without the IMEI.
			return resultParser
					.getLeaveFormTracking(keyUrl == null ? String
							.format(new UrlConfig().trackUrl,
									URLEncoder.encode(AppUtil.encrypt(app
											.getUserId())),
									URLEncoder.encode(AppUtil.encrypt(date)),
									URLEncoder.encode(AppUtil.encrypt(params[0])),
									URLEncoder.encode(AppUtil.encrypt("")),
									URLEncoder
											.encode(AppUtil
													.getEncryptedImei(AtyMODaysOffTrack.this)))
							: keyUrl.getGetUrl()
									+ String.format(
											new UrlConfig().trackKeyUrl,
											URLEncoder.encode(AppUtil
													.encryptWithKey(
															app.getUserId(),
															keyUrl.getKey())),
											URLEncoder.encode(AppUtil
													.encryptWithKey(date,
															keyUrl.getKey())),
											URLEncoder.encode(AppUtil
													.encryptWithKey(params[0],
															keyUrl.getKey())),
											URLEncoder.encode(AppUtil
													.encryptWithKey("",
															keyUrl.getKey()))));
		}

		@Override
		protected void onPostExecute(LeaveFormTrackingResult result) {
			super.onPostExecute(result);

			// A null result means the request or parsing produced nothing: the content and
			// progress bar are hidden and a network error dialog appears.
			if (result == null) {
				ly_content.setVisibility(View.GONE);
				refresh_reward_progressbar.setVisibility(View.GONE);
				NetworkErrorDialog network = new NetworkErrorDialog(
						AtyMODaysOffTrack.this);
				network.show();
			} else {
				// Stored before the status code is checked, so any non-null response replaces the
				// previous lResult.
				lResult = result;
				if (result.getIsOk().equals("")) {
					if (flag.equals("")) {
						ly_content.setVisibility(View.GONE);
						refresh_reward_progressbar.setVisibility(View.GONE);
						tv_no_track.setVisibility(View.VISIBLE);

					} else if (flag.equals("")) {

						AppUtil.showToast(getApplicationContext(),result.getMsg());
					}
				} else if (result.getIsOk().equals("")) {
					setViewData();

				} else if (result.getIsOk().equals("")) {
					ly_content.setVisibility(View.GONE);
					refresh_reward_progressbar.setVisibility(View.GONE);
					tv_no_track.setVisibility(View.VISIBLE);

				} else if (result.getIsOk().equals("")) {

					if (flag.equals("")) {
						ly_content.setVisibility(View.GONE);
						refresh_reward_progressbar.setVisibility(View.GONE);
						tv_no_track.setVisibility(View.VISIBLE);

					} else if (flag.equals("")) {

						AppUtil.showToast(getApplicationContext(), result.getMsg());
					}

				} else if (result.getIsOk().equals("")) {

					// Confirming closes every activity registered with the app; cancelling leaves
					// this screen open.
					LogoutDialog dialog = new LogoutDialog(
							AtyMODaysOffTrack.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// 退出应用
							app.finishAllActivities();

						}

						@Override
						public void onCancel() {

						}
					});
					dialog.show();
				}
			}
			// Set back on every path, including a null result, so previous and next never stay
			// locked.
			btn_prev.setTag(1);
			btn_next.setTag(1);
		}
	}

	private class CancelTrackTask extends AsyncTask<String, Void, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {

			ResultParser resultParser = new ResultParser();

			// Without keyUrl the values are form code, an empty value, user ID, reason, another
			// empty value and the encrypted IMEI; the keyUrl form sends the first five encrypted
			// with its key and no IMEI. lResult must be non-null here.
			return resultParser
					.requestCommonResult(keyUrl == null ? String
							.format(new UrlConfig().cancelTrackUrl,
									URLEncoder.encode(AppUtil
											.encrypt(lResult.getFormCode())),
									URLEncoder.encode(AppUtil.encrypt("")),
									URLEncoder.encode(AppUtil.encrypt(app
											.getUserId())),
									URLEncoder.encode(AppUtil
											.encrypt(params[0])),
									URLEncoder.encode(AppUtil.encrypt("")),
									URLEncoder
											.encode(AppUtil
													.getEncryptedImei(AtyMODaysOffTrack.this)))
							: keyUrl.getGetUrl()
									+ String.format(
											new UrlConfig().cancelTrackKeyUrl,
											URLEncoder.encode(AppUtil
													.encryptWithKey(
															lResult.getFormCode(),
															keyUrl.getKey())),
											URLEncoder.encode(AppUtil
													.encryptWithKey("",
															keyUrl.getKey())),
											URLEncoder.encode(AppUtil
													.encryptWithKey(app
															.getUserId(),
															keyUrl.getKey())),
											URLEncoder.encode(AppUtil
													.encryptWithKey(
															params[0],
															keyUrl.getKey())),
											URLEncoder.encode(AppUtil
													.encryptWithKey("",
															keyUrl.getKey()))));

		}

		@Override
		protected void onPostExecute(CommonResult result) {
			super.onPostExecute(result);

			// A null result shows the network error dialog and, like every other path, still frees
			// the cancel button below.
			if (result == null) {

				NetworkErrorDialog network = new NetworkErrorDialog(
						AtyMODaysOffTrack.this);
				network.show();
			} else if (result.getIsOk().equals("")) {

				// Clearing the start time makes the reload in initData send an empty date.
				tv_start_time.setText("");
				AppUtil.showToast(AtyMODaysOffTrack.this, "");
				initData();
			} else if (result.getIsOk().equals("")) {

				AppUtil.showToast(AtyMODaysOffTrack.this, result.getMsg());

			} else if (result.getIsOk().equals("")) {

				LogoutDialog dialog = new LogoutDialog(AtyMODaysOffTrack.this,
						result.getMsg());
				dialog.setListener(new LogoutDialog.LogoutListener() {

					@Override
					public void onConfirm() {
						// 退出应用
						app.finishAllActivities();

					}

					@Override
					public void onCancel() {

					}
				});
				dialog.show();
			}
			// The latch is released after any outcome, so the cancel button can be tapped again.
			btn_cancel_track.setTag(1);
		}
	}

	/**
	 * Sums the rows and the dividers between them; for example, 3 rows of 60 px with a 2 px
	 * divider give 180 + 2 × 2 = 184 px.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes an UNSPECIFIED spec in both directions, so each row reports its
			// natural size.
			listItem.measure(0, 0);// 子项必须先测量
			totalHeight += listItem.getMeasuredHeight();
		}

		// 总高度 = 各子项高度之和 + 子项之间的分割线高度（count - 1 条）
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * The back button also ends up here; the activity is unregistered from the app after the
	 * default back handling.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		case R.id.btn_prev:
			// Acts only when the tag is 1 and sets both previous and next to 2, so neither can
			// start a second load until TrackLoadTask finishes.
			if (btn_prev.getTag().equals(1)) {
				flag = "";
				previous();
				btn_next.setTag(2);
				btn_prev.setTag(2);
			}
			break;

		case R.id.btn_next:
			if (btn_next.getTag().equals(1)) {
				flag = "";
				next();
				btn_next.setTag(2);
				btn_prev.setTag(2);
			}
			break;

		case R.id.btn_cancel_track:
			// Blocks a second dialog while one is open or a cancel request is running.
			if (btn_cancel_track.getTag().equals(1)) {
				cancel();
				btn_cancel_track.setTag(2);
			}
			break;

		// The icon and the name label both lead to the same floating-menu action.
		case R.id.img_suspend:
			toClass();
			break;

		case R.id.tv_name_suspend:
			toClass();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing until applySuspend has set isShow; showType then picks between a popup menu and
	 * opening a link or screen.
	 */
	@SuppressLint("NewApi")
	private void toClass() {
		if (isShow) {
			if (showType.equals("TabList")) {
				// The popup appears only for a non-empty list and is anchored under the icon if it
				// is visible, otherwise under the name label; its item clicks do nothing.
				if (list != null) {

					if (list.size() > 0) {

						SuspendMenuPopup popup = new SuspendMenuPopup(this);
						popup.bindProvider(new SuspendMenuPopup.MenuProvider() {

							@Override
							public void onMenuClick(int position) {
							}

							@Override
							public List<SuspendMenuBean> getMenus() {
								return list;
							}
						});
						if (img_suspend.getVisibility() == View.VISIBLE) {
							popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0,
									Gravity.BOTTOM);
						} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
							popup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0,
									Gravity.BOTTOM);
						}

					}
				}
			} else if (showType.equals("ToInfo")) {
				// One link type opens AtyWebView with the bean's name and URL; the other starts
				// the activity class named in the bean with its menu ID. Both pass flag 1 in
				// itemInfo.
				if (bean.getLinkType().equals("")) {

					Intent i = new Intent(this, AtyWebView.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuName(bean.getName());
					info.setWebURL(bean.getLinkUrl());
					i.putExtra("itemInfo", info);
					startActivity(i);
				} else if (bean.getLinkType().equals(
						"")) {

					// With no class in the bean, nothing is started.
					if (bean.getAndroidClassName() != null) {
						Intent intent = new Intent(this,
								bean.getAndroidClassName());
						GridViewItemInfo info = new GridViewItemInfo();
						info.setFlag(1);
						info.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", info);
						startActivity(intent);

					}
				}
			}
		}
	}

	/**
	 * Builds the floating-menu URL from the encrypted IMEI, app version, uid and encoded menu ID,
	 * and runs the task only when the network is up. Any exception is printed and swallowed,
	 * leaving the floating menu hidden.
	 */
	private void initDataMore() {

		try {

			UrlConfig config = new UrlConfig();
			String url = String.format(config.suspendMenuUrl, URLEncoder
					.encode(AppUtil.getEncryptedImei(this)), URLEncoder
					.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance()
							.getUid())), URLEncoder.encode(ParamEncoder
							.encode(itemInfo.getMenuID())));

			if (getNetworkstate()) {
				new SuspendLoadTask().execute(url);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				dialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the floating-menu settings in the background and applies them on the UI thread.
	 */
	class SuspendLoadTask extends AsyncTask<String, Void, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {

			String url = params[0];
			SuspendBean result = null;
			// An empty URL skips the request and returns null, which applySuspend ignores.
			if (!TextUtils.isEmpty(url)) {
				ResultParser resultParser = new ResultParser();
				result = resultParser.parseMoreList3(url);
			}
			return result;
		}

		/**
		 * A cancelled task passes its result to onSuspendCancelled, which does nothing, so
		 * cancellation leaves the menu unchanged.
		 */
		@Override
		protected void onCancelled(SuspendBean result) {
			onSuspendCancelled(result);
		}

		protected void onSuspendCancelled(SuspendBean result) {

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			applySuspend(result);
		}

		/**
		 * Accepts only a non-null response whose status passes the check. When the show flag
		 * matches, it records showType, sets isShow and shows the icon if an icon URL is given,
		 * else the name if one is given, each with a 25 px right margin.
		 */
		protected void applySuspend(SuspendBean result) {
			super.onPostExecute(result);
			if (null != result
					&& TextUtils.equals(result.getIsOk(), "")) {
				bean = result;
				if (result.getIsShow().equals("")) {
					showType = result.getShowType();
					isShow = true;
					if (!TextUtils.isEmpty(result.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								result.getIconName(), img_suspend, options);
						RelativeLayout.LayoutParams params2 = (android.widget.RelativeLayout.LayoutParams) img_suspend
								.getLayoutParams();
						params2.rightMargin = 25;
					} else if (!TextUtils.isEmpty(result.getName())) {
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());
						RelativeLayout.LayoutParams params3 = (android.widget.RelativeLayout.LayoutParams) tv_name_suspend
								.getLayoutParams();
						params3.rightMargin = 25;
					}

					// An empty or missing list leaves list as it was, which is null on first load.
					if (result.getList() != null
							&& result.getList().size() > 0) {

						list = result.getList();

					}
				}
			}
		}

	}
}
