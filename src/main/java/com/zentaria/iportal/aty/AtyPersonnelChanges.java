/*
 * Fetches the signed-in user's personnel change records and shows them as a list, with an optional
 * shortcut in the title bar. onCreate wires the views and starts the records task. The task turns
 * each record into a map and binds them through a SimpleAdapter. Empty, error, logout and null
 * results show a message instead. A second task then fetches the shortcut config and stores bean,
 * showType, isShow and list, which onClick reads through toClass to open a popup menu or another
 * screen.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.PersonnelChangesDetail;
import com.zentaria.iportal.bean.PersonnelChangesInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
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
import java.util.HashMap;
import java.util.List;

public class AtyPersonnelChanges extends AtyBase implements View.OnClickListener {
	private ResultParser jsonAccount;
	private PersonnelChangesInfo personnelChangesInfo;
	private ListView lv_personnel_changes_query;
	private GridViewItemInfo itemInfo;
	/**
	 * Rebuilt on each successful result; its keys must match the "from" array of the SimpleAdapter
	 * in showInfo.
	 */
	ArrayList<HashMap<String, Object>> mData;
	private TextView tv_personnel_changes_show_nomessage;
	private String url;
	private TextView tv_name_suspend;
	private Button btn_back;
	private ImageView img_suspend;
	private List<SuspendMenuBean> list;
	/**
	 * Stays false until the shortcut config returns IsOk "1" and IsShow "Y"; while it is false,
	 * toClass does nothing.
	 */
	private boolean isShow = false;
	/**
	 * Starts empty so that neither the "TabList" nor the "ToInfo" branch of toClass matches before
	 * the config arrives.
	 */
	private String showType = "";
	private DisplayImageOptions options;
	/**
	 * Holds an empty SuspendBean until applySuspend replaces it with a successful result.
	 */
	private SuspendBean bean = new SuspendBean();
	private ProgressBar refresh_personnel_changes_progressbar;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_personnel_changes);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
		// Read after initData but before initDataMore, because initDataMore needs its menu ID.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");
		// Must be built before initDataMore, since applySuspend uses these options to load the
		// shortcut icon; an empty or failing icon URI falls back to the default drawable.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();
	}

	private void initData() {
		tv_personnel_changes_show_nomessage.setVisibility(View.GONE);
		PersonnelChangesTask personnelChangesTask = new PersonnelChangesTask();
		// If building the URL throws, the progress bar is hidden and no task is started.
		try {
			// Encode
			String currTime = AppUtil.getEncryptedCurrentTime();
			String uEmpNo = getSysUserID();
			uEmpNo = ParamEncoder.encode(uEmpNo);
			// The unit value is fixed and, unlike the other parameters, is neither encrypted nor
			// URL-encoded.
			String unit = "1";
			String imei = AppUtil.getEncryptedImei(AtyPersonnelChanges.this);
			// The placeholders of personnelChangesUrl are filled in this order: user ID, time,
			// unit, IMEI.
			url = String.format(new UrlConfig().personnelChangesUrl,
					URLEncoder.encode(uEmpNo), URLEncoder.encode(currTime),
					unit, URLEncoder.encode(imei));
		} catch (Exception e) {
			e.printStackTrace();
			refresh_personnel_changes_progressbar.setVisibility(View.GONE);
			return;
		}
		// When offline, only the network error dialog is shown and no request is made.
		if (getNetworkstate()) {
			personnelChangesTask.execute(url);
		} else {
			NetworkErrorDialog dialog = new NetworkErrorDialog(AtyPersonnelChanges.this);
			dialog.show();
		}
	}

	private void initView() {
		tv_name_suspend = (TextView)this.findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView)this.findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);

		btn_back = (Button)this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title = (TextView)this.findViewById(skin.support.R.id.title);
		title.setText("人事异动");
		tv_personnel_changes_show_nomessage = (TextView)this.findViewById(R.id.tv_personnel_changes_show_nomessage);
		lv_personnel_changes_query = (ListView)this.findViewById(R.id.lv_personnel_changes_query);
		refresh_personnel_changes_progressbar = (ProgressBar)this.findViewById(R.id.refresh_personnel_changes_progressbar);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super, so the activity leaves the App registry; the back button also routes
		// here through onClick.
		app.removeActivity(this);
	}

	private class PersonnelChangesTask extends AsyncTask<String, Void, PersonnelChangesInfo> {
		
		/**
		 * Ticks once a second to log the seconds left. onFinish cancels without interrupting, so a
		 * doInBackground still running completes, and its result goes to onCancelled rather than
		 * onPostExecute.
		 */
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : "
						+ (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				PersonnelChangesTask.this.cancel(false);// 超时停止任务
			}

		}

		TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The list stays hidden until showInfo decides what to display.
			lv_personnel_changes_query.setVisibility(View.GONE);
			refresh_personnel_changes_progressbar.setVisibility(View.VISIBLE);
			// 600000 ms with a 1000 ms tick gives one log line per second until timeout.
			timer = new TimeoutTimer(600000, 1000); // 超时10分钟
			timer.start();
		}

		@Override
		protected PersonnelChangesInfo doInBackground(String... params) {
			// Runs off the main thread. The URL is passed to parsePersonnelChanges, and the result
			// is also kept in the activity's fields.
			jsonAccount = new ResultParser();
			personnelChangesInfo = jsonAccount.parsePersonnelChanges(params[0]);
			return personnelChangesInfo;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(PersonnelChangesInfo result) {
			super.onCancelled(result);
			showInfo(result);
		}

		@Override
		protected void onPostExecute(PersonnelChangesInfo result) {
			showInfo(result);
		}

		/**
		 * Cancels the timer first so it cannot fire after a result has been shown. IsOk "1" with
		 * records gives the list. "1" with no records gives the no-records text. "5" shows the
		 * server message and a logout dialog. Any other code shows the server message, and null
		 * shows the server-error text.
		 */
		protected void showInfo(PersonnelChangesInfo result) {
			timer.cancel();
			super.onPostExecute(result);
			if (result != null) {
				if (result.getIsOk().equals("1")) {
					mData = new ArrayList<HashMap<String, Object>>();
					List<PersonnelChangesDetail> personnelChangesDetailList = result
							.getPersonneChangesDetail();
					if (personnelChangesDetailList != null
							&& personnelChangesDetailList.size() > 0) {
						int personnelChangesDetailListLen = personnelChangesDetailList
								.size();
						// For example, two details produce two maps, each with the six keys below,
						// so the list gets two rows.
						for (int i = 0; i < personnelChangesDetailListLen; i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("MOVE_TYPE",
									result
											.getPersonneChangesDetail().get(i)
											.getMove_type());
							map.put("MOVE_DATE",
									result
											.getPersonneChangesDetail().get(i)
											.getMove_date());
							map.put("EFFECTIVE_DATE",
									result
											.getPersonneChangesDetail().get(i)
											.getEffective_date());
							map.put("MOVE_BEFORE",
									result
											.getPersonneChangesDetail().get(i)
											.getMove_before());
							map.put("MOVE_AFTER",
									result
											.getPersonneChangesDetail().get(i)
											.getMove_after());
							map.put("MOVE_REASON",
									result
											.getPersonneChangesDetail().get(i)
											.getMove_reason());
							mData.add(map);
						}
						// Keys and view IDs are paired by position (MOVE_TYPE to the type view,
						// and so on), so adding a column means extending both arrays in the same
						// order.
						SimpleAdapter adapter = new SimpleAdapter(
								AtyPersonnelChanges.this, mData,
								R.layout.aty_personnel_changes_item,
								new String[] { "MOVE_TYPE", "MOVE_DATE",
										"EFFECTIVE_DATE", "MOVE_BEFORE",
										"MOVE_AFTER", "MOVE_REASON" },
								new int[] {
										R.id.tv_person_changes_type,
										R.id.tv_person_changes_date,
										R.id.tv_person_changes_effective_date,
										R.id.tv_person_changes_before,
										R.id.tv_person_changes_after,
										R.id.tv_person_changes_reason });
						lv_personnel_changes_query.setAdapter(adapter);
						refresh_personnel_changes_progressbar
								.setVisibility(View.GONE);
						lv_personnel_changes_query
								.setVisibility(android.view.View.VISIBLE);
					} else {
						refresh_personnel_changes_progressbar
								.setVisibility(View.GONE);
						tv_personnel_changes_show_nomessage
								.setVisibility(View.VISIBLE);
						tv_personnel_changes_show_nomessage
								.setText(getString(R.string.no_personnel_changes_message));
						lv_personnel_changes_query
								.setVisibility(View.GONE);
					}
					
						
				}else if(result.getIsOk().equals("5")){
					LogoutDialog logoutDialog=new LogoutDialog(AtyPersonnelChanges.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}
						
						@Override
						public void onCancel() {}
					});
					
					refresh_personnel_changes_progressbar.setVisibility(View.GONE);
					tv_personnel_changes_show_nomessage.setText(result.getMsg());
					tv_personnel_changes_show_nomessage.setVisibility(View.VISIBLE);
					logoutDialog.show();
				} else {
					refresh_personnel_changes_progressbar
							.setVisibility(View.GONE);
					lv_personnel_changes_query.setVisibility(View.GONE);
					tv_personnel_changes_show_nomessage.setText(result
							.getMsg());
					tv_personnel_changes_show_nomessage
							.setVisibility(View.VISIBLE);
				}
			} else {
				// A null result means the parse produced nothing, for example when the network or
				// server failed.
				refresh_personnel_changes_progressbar.setVisibility(View.GONE);
				tv_personnel_changes_show_nomessage.setVisibility(View.VISIBLE);
				tv_personnel_changes_show_nomessage
						.setText(getString(R.string.server_error));
				lv_personnel_changes_query.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both shortcut views, icon and name, lead to toClass; back goes through onBackPressed so
		// deregistration happens.
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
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

	@SuppressLint("NewApi")
	private void toClass() {
		if (isShow) {
			if (showType.equals("TabList")) {
				// No popup when the config had no menus, since applySuspend only stores a
				// non-empty list.
				if (list != null && list.size() > 0) {
					SuspendMenuPopup popup = new SuspendMenuPopup(this);
					popup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public void onMenuClick(int menuId) {
						}

						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					// The icon is checked first, matching applySuspend, which shows the icon in
					// preference to the name.
					if(img_suspend.getVisibility() == View.VISIBLE){
						popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0,
								Gravity.BOTTOM);
					}else if(tv_name_suspend.getVisibility() == View.VISIBLE){
						popup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0,
								Gravity.BOTTOM);
					}
				}
			} else if (showType.equals("ToInfo")) {
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(bean.getName());
					itemInfo.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				} else if (bean.getLinkType().equals("N")) {
					if (bean.getAndroidClassName() != null) {
						Intent intent = new Intent(this,
								bean.getAndroidClassName());
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setFlag(1);
						itemInfo.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", itemInfo);
						startActivity(intent);
					}
				}
			}
		}
	}

	@Override
	public void onmygc() {
	};

	private void initDataMore() {
		// Builds the shortcut URL from the encrypted IMEI, app version and uid plus the encoded
		// menu ID, in that order. Any exception, including a null itemInfo when the extra is
		// missing, is printed and swallowed, and the shortcut stays hidden.
		try {
			String baseUrl = new UrlConfig().suspendUrl;
			String imeiEn = AppUtil.getEncryptedImei(this);
			String appIdEn = AppUtil.getEncryptedAppVersionNumber(this);
			App.getInstance();
			String uidEn = AppUtil.encrypt(App.getUid());
			String MenuIDEn = ParamEncoder.encode(itemInfo.getMenuID());
			String url = String.format(baseUrl, URLEncoder.encode(imeiEn),
					URLEncoder.encode(appIdEn), URLEncoder.encode(uidEn),
					URLEncoder.encode(MenuIDEn));
			if (getNetworkstate()) {
				new SuspendTask().execute(url);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(AtyPersonnelChanges.this);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class SuspendTask extends AsyncTask<String, Void, SuspendBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			return parseSuspend(params);
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			onCancelledResult(result);
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			applySuspend(result);
		}

		/**
		 * An empty or null URL yields null without calling the parser.
		 */
		protected SuspendBean parseSuspend(String[] params) {
			String url = params[0];
			SuspendBean suspendBean = null;
			if (!TextUtils.isEmpty(url)) {
				ResultParser parser = new ResultParser();
				suspendBean = parser.parseMoreList3(url);
			}
			return suspendBean;
		}

		/**
		 * A cancelled result is ignored, so the shortcut stays hidden.
		 */
		protected void onCancelledResult(SuspendBean result) {
		}

		/**
		 * Acts only when IsOk is "1" and IsShow is "Y". A non-empty icon URL wins over the name,
		 * and only the view chosen gets shown and a right margin of 25 px. Its layout params are
		 * cast to RelativeLayout.LayoutParams, so that view must sit in a RelativeLayout.
		 */
		protected void applySuspend(SuspendBean result) {
			super.onPostExecute(result);
			if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
				bean = result;
				if (result.getIsShow().equals("Y")) {
					showType = result.getShowType();
					isShow = true;
					if(!TextUtils.isEmpty(result.getIconName())){
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								result.getIconName(), img_suspend, options);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)img_suspend.getLayoutParams();
						lp.rightMargin = 25;
					}else if(!TextUtils.isEmpty(result.getName())){
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)tv_name_suspend.getLayoutParams();
						lp.rightMargin = 25;
					}
					// An empty or null list leaves any earlier list in place.
					if (result.getList() != null && result.getList().size() > 0) {
						list = result.getList();
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
