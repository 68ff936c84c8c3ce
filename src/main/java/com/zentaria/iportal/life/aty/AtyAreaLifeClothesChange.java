/*
 * Runs a work-clothes exchange form. On creation it builds a load request string for the factory
 * passed in the FACTORYID extra and hands it to LoadTask, which groups the returned clothing rows
 * by type and preselects the first type, item and pickup site. The three picker buttons share one
 * LeaveSimpleDialog path, and currentTaskId records which button opened it so dispatcherChoiceItem
 * knows which selection fields to update. Submitting needs a type, item, site and date, then
 * routes the user through a face check or a password screen whose result triggers initDataSubmit.
 * LoadTask and SubmitTask each start a ten-minute CountDownTimer that cancels the task if it is
 * still running.
 */
package com.zentaria.iportal.life.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyCheckFaceLiving;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.life.bean.ClothChangeType;
import com.zentaria.iportal.life.bean.LifeClothesChange;
import com.zentaria.iportal.life.bean.SiteItem;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AtyAreaLifeClothesChange extends AtyBase implements View.OnClickListener {

	private Button btn_back, btn_cloth_type,btn_goods,btn_take_time,btn_take_address,btn_agree;
	private TextView title,tv_no,tv_name,tv_name_suspend,tv_project_url,tv_desc;
	private String factoryId = "";

	/**
	 * Tags for which picker is open: 11 is clothing type, 12 is item within the type, 13 is pickup
	 * site. onClick stores one in currentTaskId before showing the dialog.
	 */
	public final int req_maintype11 = 11;
	public final int req_maintype12 = 12;
	public final int req_maintype13 = 13;

	/**
	 * Read by dispatcherChoiceItem to route a dialog selection. It stays 0 until a picker button
	 * is pressed, and 0 falls to the default branch, which does nothing.
	 */
	private int currentTaskId = 0;

	/**
	 * Raw rows from the load response, one row per type and item pair, before grouping.
	 */
	private List<ClothChangeType> typeList = new ArrayList<ClothChangeType>();
	/**
	 * One ClothChangeType per distinct type id, each holding its items as SiteItem entries. The
	 * grouping in LoadTask.applyChange gives every entry at least one item, which
	 * dispatcherChoiceItem relies on when it reads get(0).
	 */
	private List<ClothChangeType> typeListItem = new ArrayList<ClothChangeType>();
	/**
	 * Items of the currently selected type. It is replaced whenever a type is chosen, and it is
	 * the list the item picker shows.
	 */
	private List<SiteItem> typeItem = new ArrayList<SiteItem>();
	private List<SiteItem> siteList = new ArrayList<SiteItem>();
	private String typeID = "";//工衣大类ID
	private String typeItemId = "";//工衣子项ID
	private String siteId = "";//工衣领取地点ID
	/**
	 * Filled from onActivityResult by the password or face-check screen, then encoded into the
	 * submit request.
	 */
	private String pwd= "";
	/**
	 * Only used to give the date button today's date, in yyyy-MM-dd form, when the view is set up.
	 */
	private Calendar newCalendar = Calendar.getInstance();
	/**
	 * Link to the exchange scheme from the load response. While it is empty, tapping
	 * tv_project_url does nothing.
	 */
	private String url = "";


	ApiEndpoints UrlUtil = new ApiEndpoints();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_cloth_change);

		app.addActivity(this);

		// Can be null if the extra is absent. It is used unchanged in the load and submit requests
		// and passed on to the records screen.
		factoryId = this.getIntent().getStringExtra("FACTORYID");

		initView();
		initData();

	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_cloth_type = (Button)findViewById(R.id.btn_cloth_type);
		btn_goods = (Button) findViewById(R.id.btn_goods);
		btn_take_time = (Button) findViewById(R.id.btn_take_time);
		btn_take_address = (Button)findViewById(R.id.btn_take_address);
		btn_agree = (Button)findViewById(R.id.btn_agree);

		title = (TextView)findViewById(skin.support.R.id.title);
		tv_no = (TextView)findViewById(R.id.tv_no);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_name_suspend = (TextView)findViewById(R.id.tv_name_suspend);
		tv_project_url = (TextView)findViewById(R.id.tv_project_url);
		tv_desc = (TextView)findViewById(R.id.tv_desc);

		tv_name_suspend.setVisibility(View.VISIBLE);
		tv_name_suspend.setText("领取记录");
		title.setText("工衣置换");
		tv_no.setText(getSysUserID());
		tv_name.setText(app.getUserName());
		btn_take_time.setText(DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy-MM-dd"));


		btn_back.setOnClickListener(this);
		btn_cloth_type.setOnClickListener(this);
		btn_goods.setOnClickListener(this);
		btn_take_time.setOnClickListener(this);
		btn_take_address.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		tv_name_suspend.setOnClickListener(this);
		tv_project_url.setOnClickListener(this);
	}

	/**
	 * Builds the load request from the URL-encoded encrypted IMEI, the platform name, the encoded
	 * user id, the user type and factoryId. Without a network it shows NetworkErrorDialog instead,
	 * and the pickers stay empty.
	 */
	private void initData() {

		try {
			String UrlPath = String.format(UrlUtil.eR,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance()
							.getUserId())),
							AppPrefs.userType(this),factoryId
					);

			if (this.getNetworkstate()) {

				new LoadTask().execute(UrlPath);
			} else {

				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The cast is unchecked: callers pass typeListItem, typeItem or siteList. The selected element
	 * comes back as Object and is matched by type in dispatcherChoiceItem.
	 */
	private void showDialog(Object value) {

		List<Object> list = (List<Object>)value;

		LeaveSimpleDialog leaveDialog = new LeaveSimpleDialog(this, list);

		// 回调选中的条目
		leaveDialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object index) {

				dispatcherChoiceItem(index);
			}
		});

		if (!leaveDialog.isShowing())
			leaveDialog.show();

	}

	/**
	 * Applies a picker selection according to currentTaskId. If the value is not of the type that
	 * branch expects, it is ignored.
	 */
	protected void dispatcherChoiceItem(Object value) {

		switch (currentTaskId) {

		case req_maintype11:

			if (value instanceof ClothChangeType) {
				ClothChangeType item = (ClothChangeType) value;

				typeID = item.getTypeId();
				btn_cloth_type.setText(item.getTypeName());
				// Looks up the items of the chosen type id. If several groups matched, the last
				// one would win, though grouping keeps ids unique. With no match, typeItem keeps
				// its previous list.
				for(int i=0;i<typeListItem.size();i++){
					if(typeID.equals(typeListItem.get(i).getTypeId())){
						typeItem = typeListItem.get(i).getItems();
					}
				}

				// Choosing a type resets the item to that type's first entry, so the item and type
				// buttons always agree.
				typeItemId = typeItem.get(0).getId();
				btn_goods.setText(typeItem.get(0).getName());


			}

			break;
		// Item picker: only typeItemId and the goods button change, and typeID keeps the current
		// type.
		case req_maintype12:

			if (value instanceof SiteItem) {
				SiteItem item = (SiteItem) value;

				typeItemId = item.getId();
				btn_goods.setText(item.getName());

			}

			break;
		// Site picker: sets the pickup site sent with the submit request.
		case req_maintype13:

			if (value instanceof SiteItem) {
				SiteItem item = (SiteItem) value;

				siteId = item.getId();
				btn_take_address.setText(item.getName());

			}

			break;

		default:
			break;
		}

	}



	/**
	 * The picked date replaces the button text, and initDataSubmit later reads the date from that
	 * button, so the text is the only stored copy.
	 */
	private void selectDate() {
		DatePickerDialog dateDialog = new DatePickerDialog(this);
		dateDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
			@Override
			public void onDateSelected(int year, int month, int day) {
				// Month and day are joined as given, without zero padding, unlike the yyyy-MM-dd
				// value set in initView.
				String str = Integer.toString(year) + "-" + Integer.toString(month) + "-"
						+ Integer.toString(day);
				btn_take_time.setText(str);
			}
		});
		dateDialog.show();
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Runs after super.onBackPressed, so the activity is deregistered from App's list even
		// though finishing has already begun.
		app.removeActivity(this);

	}




	/**
	 * Both branches store the returned password and go straight to submission. Any other request
	 * or result code, such as a cancelled check, leaves the form unsubmitted.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		// Request 1 is the password screen started from btn_agree. Result 1 carries the password
		// in the PWD extra.
		case 1:
			switch (resultCode) {
			case 1:
				Bundle b = data.getExtras();
				pwd = b.getString("PWD");
				initDataSubmit();
				break;
			default:
				break;
			}
			break;

		// Request 178 is the face check. Result 11 carries the value in the password extra.
		case 178:

			switch (resultCode) {

			case 11:
				pwd = data.getStringExtra("password");
				initDataSubmit();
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
	 * Sends the current selections: the type, item and site ids go in as plain ids, and the date
	 * and password are encoded by ParamEncoder and then URL-encoded.
	 */
	private void initDataSubmit() {


		try {
			String UrlPath = String.format(UrlUtil.eS,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance()
							.getUserId())),
							AppPrefs.userType(this),factoryId,typeID,
							typeItemId,
							URLEncoder.encode(ParamEncoder.encode(btn_take_time.getText().toString())),
							siteId,
							URLEncoder.encode(ParamEncoder.encode(pwd))

					);

			if (this.getNetworkstate()) {

				new SubmitTask().execute(UrlPath);
			} else {

				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		case R.id.btn_cloth_type:
			currentTaskId = req_maintype11;

			// Each picker opens only when its list is non-empty, so before the load succeeds the
			// taps do nothing.
			if (typeListItem.size() > 0)
				showDialog(typeListItem);

			break;
		case R.id.btn_goods:
			currentTaskId = req_maintype12;

			if (typeItem.size() > 0)
				showDialog(typeItem);

			break;
		case R.id.btn_take_time:
			selectDate();
			break;
		case R.id.btn_take_address:
			currentTaskId = req_maintype13;

			if (siteList.size() > 0)
				showDialog(siteList);

			break;
		case R.id.btn_agree:

			// All four values must be non-empty, and otherwise the tap is silently ignored. After
			// a successful load with data, the type, item and site are already preselected.
			if(!typeID.equals("") && !typeItemId.equals("") && !siteId.equals("") && !btn_take_time.getText().toString().equals("")){
				// When the FaceRecognition menu code contains 1, face verification (request 178)
				// is used; otherwise the password screen is used (request 1).
				if (AppPrefs.menuCode(AppContants.MenuKey.FaceRecognition.toString()).contains("1")) {
					Intent intent0 = new Intent();
					intent0.putExtra("TYPEFACE", "F-GYZH");
					intent0.setClass(this, AtyCheckFaceLiving.class);
					startActivityForResult(intent0,178);
					this.overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
				}else{
					Intent intent = new Intent();
					intent.setClass(this, SalaryPwdLoginActivity.class);
					intent.putExtra("FLAG","AtyAreaLifeClothesChange");
					startActivityForResult(intent, 1);
				}
			}
			break;
		// Opens the pickup records screen for the same factory.
		case R.id.tv_name_suspend:
			Intent intent = new Intent();
			intent.setClass(this, AtyAreaLifeClothesChangeMsg.class);
			intent.putExtra("FACTORYID",factoryId);
			startActivity(intent);
			break;
		case R.id.tv_project_url:
			if(!url.equals("")){
				Intent intent0 = new Intent(this, AtyWebViewTBS.class);
				GridViewItemInfo itemInfo = new GridViewItemInfo();
				itemInfo.setFlag(1);
				itemInfo.setMenuName("工衣置换方案");
				itemInfo.setWebURL(url);
				intent0.putExtra("itemInfo", itemInfo);
				startActivity(intent0);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Sends the submission and reports the outcome by toast. It shares its structure with LoadTask
	 * but parses with parseSubmitClothChange.
	 */
	class SubmitTask extends
	AsyncTask<String, Integer, LifeClothesChange> {

		TimeoutTimer timer;

		public SubmitTask() {
		}

		@Override
		protected LifeClothesChange doInBackground(String... params) {

			return fetchChange(params);

		}

		@Override
		protected void onCancelled(LifeClothesChange obj) {

			handleCancel(obj);

		}

		@Override
		protected void onPostExecute(LifeClothesChange result) {

			applyChange(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// 600 * 1000 ms is ten minutes, ticking once a second. onFinish cancels the task, so
			// onPostExecute is skipped and onCancelled(obj) stops the timer.
			timer = new TimeoutTimer(600 * 1000, 1000);
			timer.start();

		}


		/**
		 * Passes params[0], the string built by initDataSubmit, to ResultParser. An empty or null
		 * string gives null, which applyChange reports as a server error.
		 */
		protected LifeClothesChange fetchChange(String... params) {
			String result = params[0];
			if (TextUtils.isEmpty(result))
				return null;

			LifeClothesChange change = new ResultParser().parseSubmitClothChange(result);
			return change;
		}

		/**
		 * The timer is cancelled first, so a result that arrives never triggers the timeout
		 * cancel.
		 */
		protected void applyChange(LifeClothesChange change) {
			super.onPostExecute(change);
			timer.cancel();


			if (change != null) {
				if (TextUtils.equals(change.getIsOk(), "1")) {
					ToastUtils.show(AtyAreaLifeClothesChange.this, "提报成功", Toast.LENGTH_SHORT);
				} else {
					// Result code 5 shows LogoutDialog with the server message. Confirming closes
					// every activity, and cancelling leaves the screen as is.
					if (TextUtils.equals(change.getIsOk(), "5")) {

						LogoutDialog logoutDialog = new LogoutDialog(
								AtyAreaLifeClothesChange.this, change.getMsg());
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

					} else {
						ToastUtils.show(AtyAreaLifeClothesChange.this,
								change.getMsg(), Toast.LENGTH_SHORT);
					}
				}
			} else {
				ToastUtils.show(
						AtyAreaLifeClothesChange.this,
						AtyAreaLifeClothesChange.this
						.getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}



		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		/**
		 * Reached when the timeout or another caller cancels the task; it only stops the
		 * countdown.
		 */
		protected void handleCancel(LifeClothesChange obj) {
			timer.cancel();

		}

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
				// cancel(false) does not interrupt the background work. AsyncTask then skips
				// onPostExecute and calls onCancelled instead.
				SubmitTask.this.cancel(false);

			}

		}
	}



	/**
	 * Loads the form data: scheme link, description, clothing types and pickup sites. It uses the
	 * same ten-minute timeout as SubmitTask.
	 */
	class LoadTask extends
	AsyncTask<String, Integer, LifeClothesChange> {

		LoadTimeoutTimer timer;

		public LoadTask() {
		}

		@Override
		protected LifeClothesChange doInBackground(String... params) {

			return fetchChange(params);

		}

		@Override
		protected void onCancelled(LifeClothesChange obj) {

			handleCancel(obj);

		}

		@Override
		protected void onPostExecute(LifeClothesChange result) {

			applyChange(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			timer = new LoadTimeoutTimer(600 * 1000, 1000);
			timer.start();

		}


		protected LifeClothesChange fetchChange(String... params) {
			String result = params[0];
			if (TextUtils.isEmpty(result))
				return null;

			LifeClothesChange change = new ResultParser().parseClothChangeInit(result);
			return change;
		}

		/**
		 * On code 1 it groups typeList by type id into typeListItem. For example, rows (A,x),
		 * (B,y), (A,z) become A with [x,z] and B with [y], and the first group and its first item
		 * are preselected.
		 */
		protected void applyChange(LifeClothesChange change) {
			super.onPostExecute(change);
			timer.cancel();

			if (change != null) {
				if (TextUtils.equals(change.getIsOk(), "1")) {


					url = change.getChangeUrl();
					tv_desc.setText(change.getChangeDesc());

					// Types and sites are handled separately, so an empty type list still lets the
					// site list load, and the reverse.
					if(change.getTypeList() != null && change.getTypeList().size() >0){
						typeList = change.getTypeList();

						// 按大类ID分组，已出现的大类ID以逗号拼接记录
						String tagString = "";

						for(int i=0;i<typeList.size();i++){
							// Seen ids are kept as "id1,id2," and the check is prefixed with a
							// comma, so the whole id must match. For example, with tagString "12,"
							// the id 2 tests ",12," for ",2," and is not found, so 2 starts a new
							// group.
							if(("," + tagString).contains("," + typeList.get(i).getTypeId() + ",")){
								for(int j=0;j<typeListItem.size();j++){
									if(typeList.get(i).getTypeId().equals(typeListItem.get(j).getTypeId())){
										SiteItem site = new SiteItem();
										site.setId(typeList.get(i).getItemId());
										site.setName(typeList.get(i).getItemName());
										typeListItem.get(j).getItems().add(site);
									}
								}
							}else{
								// First row for this id: record it and start a group whose first
								// item is this row, which guarantees that no group is empty.
								tagString = tagString + typeList.get(i).getTypeId() + ",";
								ClothChangeType type = new ClothChangeType();
								List<SiteItem> item = new ArrayList<SiteItem>();
								type.setTypeId(typeList.get(i).getTypeId());
								type.setTypeName(typeList.get(i).getTypeName());
								SiteItem site = new SiteItem();
								site.setId(typeList.get(i).getItemId());
								site.setName(typeList.get(i).getItemName());
								item.add(site);
								type.setItems(item);
								typeListItem.add(type);
							}
						}
						// The first group becomes the default selection, mirroring what
						// dispatcherChoiceItem does when a type is picked by hand.
						typeID = typeListItem.get(0).getTypeId();
						btn_cloth_type.setText(typeListItem.get(0).getTypeName());
						typeItem = typeListItem.get(0).getItems();
						typeItemId = typeListItem.get(0).getItems().get(0).getId();
						btn_goods.setText(typeListItem.get(0).getItems().get(0).getName());


					}
					// The first site becomes the default pickup site.
					if(change.getSiteList() != null && change.getSiteList().size() >0){

						siteList = change.getSiteList();
						siteId = change.getSiteList().get(0).getId();
						btn_take_address.setText(change.getSiteList().get(0).getName());
					}

				} else {
					if (TextUtils.equals(change.getIsOk(), "5")) {

						LogoutDialog logoutDialog = new LogoutDialog(
								AtyAreaLifeClothesChange.this, change.getMsg());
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

					} else {
						// Duration 0 is passed directly, where SubmitTask uses Toast.LENGTH_SHORT.
						ToastUtils.show(AtyAreaLifeClothesChange.this,
								change.getMsg(), 0);
					}
				}
			} else {
				ToastUtils.show(
						AtyAreaLifeClothesChange.this,
						AtyAreaLifeClothesChange.this
						.getString(R.string.server_error),
						0);
			}



		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		protected void handleCancel(LifeClothesChange obj) {
			timer.cancel();

		}

		class LoadTimeoutTimer extends CountDownTimer {

			public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {

				Logger2.debug(getClass(), "left time : "
						+ (millisUntilFinished / 1000));

			}

			@Override
			public void onFinish() {
				// Same timeout path as SubmitTask: cancelling skips applyChange, so the form stays
				// empty and the pickers do not open.
				LoadTask.this.cancel(false);

			}

		}
	}

}
