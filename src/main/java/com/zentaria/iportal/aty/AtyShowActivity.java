/*
 * Loads and shows the list of activities open for sign-up, and lets the user open an activity's
 * details or its enrollment screen. On creation and on every restart, initData formats the list
 * request from the encoded user id and encrypted IMEI and hands it to a LoadActivitiesTask. The
 * task parses the reply off the UI thread, while a 10-second LoadTimeoutTimer cancels it if it has
 * not finished. The reply's status code decides between a toast, filling the list through
 * ActivityListAdapter, an empty-list message, or a logout dialog. The screen registers itself with
 * the App instance in onCreate and removes itself again in onBackPressed.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.ActivityInfoDetail;
import com.zentaria.iportal.bean.ActivityInfoItem;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：活动报名显示界面
 */
public class AtyShowActivity extends AtyBase implements View.OnClickListener {
	private TextView title;
	private Context mContext;
	private TextView link_text;
	private ListView listView;
	private Button btn_back;
	private TextView tv_entryactivity_list_show_nomessage;
	private ProgressBar refresh_entryactivity_title_list_progressbar;
	private ActivityListAdapter adapter = null;
	/**
	 * Latest load task, kept so that a newer load or onDestroy can cancel it before it delivers a
	 * result.
	 */
	private LoadActivitiesTask getActivityAsync;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		
		// Registers this screen with the App instance; onBackPressed removes it again.
		app = App.getInstance();
		app.addActivity(this);   

		// initView must run before initData, because the task's onPreExecute uses listView and the
		// progress bar found here.
		initView();
		initData();
	}
	
	public void initView() {
		// mContext is later used to start the records screen and to show the server-error toast.
		mContext = this;

		// The title view's id comes from the skin support library's R, not from the app's own R.
		title = (TextView)findViewById(skin.support.R.id.title);
		link_text = (TextView) findViewById(R.id.link_text);
		listView = (ListView) findViewById(R.id.activity_list);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_entryactivity_list_show_nomessage = (TextView) findViewById(R.id.tv_entryactivity_list_show_nomessage);
		refresh_entryactivity_title_list_progressbar = (ProgressBar) findViewById(R.id.refresh_entryactivity_title_list_progressbar);
		title.setText("活动报名");

		btn_back.setOnClickListener(this);
		link_text.setOnClickListener(this);
		// Focusable items let the row buttons take clicks; the item listener below is empty, so
		// tapping a row outside its buttons does nothing.
		listView.setItemsCanFocus(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void initData() {
		try {
			// The URL template is filled in order with the ParamEncoder-encoded user id and then
			// the encrypted IMEI, each of them URL-encoded.
			String activityListUrl = new ApiEndpoints().activityListUrl;
			String data = String.format(activityListUrl,
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), 
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			// Without a network only the error dialog is shown and no task starts, so the list
			// keeps whatever it showed before.
			if (getNetworkstate()) {
				// An earlier pending or running load, for example one still running when onRestart
				// fires, is cancelled so that two results cannot both fill the list.
				if (getActivityAsync != null
						&& (getActivityAsync.getStatus() == AsyncTask.Status.PENDING || getActivityAsync
								.getStatus() == AsyncTask.Status.RUNNING)) {
					getActivityAsync.cancel(true);
				}
				getActivityAsync = new LoadActivitiesTask();
				getActivityAsync.execute(data); 
			} else {
				// 网络链接有问题
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			// Any failure while building the request is only printed; the user gets no feedback
			// and no task starts.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
	      super.onBackPressed(); 
	      app.removeActivity(this); 
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			// The back button goes through onBackPressed so the screen is also removed from the
			// App instance.
			onBackPressed(); 
			break;
		case R.id.link_text:
			Intent intent = new Intent();
			intent.setClass(mContext, AtyRecordsList.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onmygc() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	 @Override
	protected void onRestart() {
		super.onRestart();
		// Reloads on return, so coming back from the records, detail or enrollment screens fetches
		// a fresh list.
		initData();
	}
	
	/**
	 * @ClassName: ActivityListAdapter
	 */
	public class ActivityListAdapter extends BaseAdapter {
		private ArrayList<ActivityInfoDetail> items = null;
		private LayoutInflater inflater;
		private Context context;
		private DisplayImageOptions displayOptions;

		public ActivityListAdapter(Context c, List<ActivityInfoDetail> data) {
			context = c;
			inflater = LayoutInflater.from(context);
			// The given list is cast, so the caller must pass an ArrayList or construction fails
			// with a ClassCastException.
			items = (ArrayList<ActivityInfoDetail>) data;

			// Empty or failed image URIs show the default banner, and the view is reset first so a
			// recycled row never shows the previous row's picture. RGB_565 uses two bytes per
			// pixel, and images fade in over 300 ms.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.banner_default)
					.showImageOnFail(R.drawable.banner_default)
					.resetViewBeforeLoading(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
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
			// Rows have no separate id, so the position is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			ImageView imgIcon;
			TextView tvTheme;
			TextView tvStarTime;
			TextView tvLocation;
			ImageView imgPersonIcon;
			TextView tvPeopleNum;
			Button btnDetail;
			Button btnRegist;
			// Child views are looked up once per inflated row and cached in a ViewHolder tag;
			// recycled rows read them back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_registration_item, null);
				imgIcon = (ImageView) convertView
						.findViewById(R.id.img_icon);
				tvTheme = (TextView) convertView
						.findViewById(R.id.theme_name);
				tvStarTime = (TextView) convertView
						.findViewById(skin.support.R.id.time);
				tvLocation = (TextView) convertView
						.findViewById(R.id.location);
				imgPersonIcon = (ImageView) convertView
						.findViewById(R.id.person_icon);
				tvPeopleNum = (TextView) convertView
						.findViewById(R.id.person_num);
				btnDetail = (Button) convertView.findViewById(R.id.btn_activity_detail);
				btnRegist = (Button) convertView.findViewById(R.id.btn_activity_regist);
				
				holder = new ViewHolder(imgIcon, tvTheme, tvStarTime, tvLocation,imgPersonIcon, tvPeopleNum,btnDetail,btnRegist);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				imgIcon = holder.icon;
				tvTheme = holder.themeName;
				tvStarTime = holder.startTime;
				tvLocation = holder.location;
				imgPersonIcon = holder.personIcon;
				tvPeopleNum = holder.personNum;
				btnDetail = holder.detailButton;
				btnRegist = holder.registButton;
			}
			ActivityInfoDetail detail = items.get(position);
			tvTheme.setText(detail.getTheme());
			tvStarTime.setText(detail.getStart_time());
			tvLocation.setText(detail.getLocation());
			
			tvPeopleNum.setText(detail.getLook_times());
			
			// 加载图片
			ImageLoader.getInstance().displayImage(detail.getActivity_icon(), imgIcon,displayOptions);
			
			// A new listener is bound on every call because a recycled row may now stand for
			// another position; reusing the old one would open the wrong activity.
			ItemClickListener listener = new ItemClickListener(position);
			btnDetail.setOnClickListener(listener);
			btnRegist.setOnClickListener(listener);
			return convertView;
		}

		/**
		 * Holds the eight child views of one row so getView skips repeated findViewById calls.
		 */
		class ViewHolder {
			public ViewHolder(ImageView icon, TextView themeName,
					TextView startTime, TextView location,
					ImageView personIcon, TextView personNum, Button detailButton, Button registButton) {
				super();
				this.icon = icon;
				this.themeName = themeName;
				this.startTime = startTime;
				this.location = location;
				this.personIcon = personIcon;
				this.personNum = personNum;
				this.detailButton = detailButton;
				this.registButton = registButton;
			}
			ImageView icon = null;
			TextView themeName = null;
			TextView startTime = null;
			TextView location = null;
			ImageView personIcon = null;
			TextView personNum = null;
			Button detailButton = null;
			Button registButton = null;
		}

		class ItemClickListener implements View.OnClickListener {
			int groupIndex;
			int rowOffset;
			int position;

			public ItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// One listener serves both row buttons, and the clicked view's id picks the
				// action.
				switch (v.getId()) {
				case R.id.btn_activity_detail:
					String id = items.get(position).getId();
					GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
					gridViewItemInfo.setFlag(1);
					gridViewItemInfo.setMenuName("活动详情");
					// The detail URL is the activity id appended to activityDetailUrl, so id "42"
					// gives activityDetailUrl followed by "42". It is passed to AtyWebView with
					// flag 1 inside the "itemInfo" extra.
					String strUrl = new ApiEndpoints().activityDetailUrl+id;
					gridViewItemInfo.setWebURL(strUrl);
					Intent soj = new Intent(AtyShowActivity.this,
							AtyWebView.class);
					soj.putExtra("itemInfo", gridViewItemInfo);
					startActivity(soj);
					break;
				case R.id.btn_activity_regist:
					ActivityInfoDetail deta = items.get(position);
					String title = deta.getTheme();
					String activityId = deta.getId();
					// The enrollment screen receives the activity's theme and id under the keys
					// "activity_title_name" and "activity_title_id".
					Intent intent = new Intent();
					intent.setClass(context, AtyWantEnrollActivity.class);
					intent.putExtra("activity_title_name", title);
					intent.putExtra("activity_title_id", activityId);
					startActivity(intent);
					break;
				default:
					break;
				}
			}

		}
	}

	@Override
	protected void onDestroy() {

		// An unfinished load is cancelled so that its callbacks do not update the views of a
		// destroyed screen.
		if (getActivityAsync != null
				&& !getActivityAsync.getStatus().equals(AsyncTask.Status.FINISHED)) {
			getActivityAsync.cancel(true);
			getActivityAsync = null;
		}

		super.onDestroy();
	}
	

	/**
	 * @Description: 异步加载数据
	 */
	protected class LoadActivitiesTask extends
			AsyncTask<String, Void, ActivityInfoItem> {

		/**
		 * Created in onPreExecute; showResult and showCancelled both stop it.
		 */
		LoadTimeoutTimer timer = null;

		/* 请求服务端 */
		@Override
		protected ActivityInfoItem doInBackground(String... params) {
			// Runs on a background thread; the result reaches showResult, or showCancelled if the
			// task was cancelled.
			return requestActivityInfo(params);
		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(ActivityInfoItem result) {
			showCancelled(result);
		}

		@Override
		protected void onPostExecute(ActivityInfoItem result) {
			// 处理服务端返回数据
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			// Hides the list and shows the progress bar until a result or a cancel arrives.
			listView.setVisibility(View.GONE);
			refresh_entryactivity_title_list_progressbar
					.setVisibility(View.VISIBLE);
			// The timer runs 10000 ms with a tick every 1000 ms; if no result has arrived by then,
			// onFinish cancels this task.
			timer = new LoadTimeoutTimer(10000, 1000); // 设置加载数据延时时间
			timer.start();// 定时器
		}

		/* 请求服务端 */
		protected ActivityInfoItem requestActivityInfo(String... params) {
			// params[0] is the formatted request string built in initData.
			return new ResultParser().parseActivityInfo(params[0]);
		}

		/* 处理服务端返回数据 */
		protected void showResult(ActivityInfoItem data) {
			// The timer is stopped first so that it cannot cancel a task that has already
			// delivered.
			timer.cancel();

			refresh_entryactivity_title_list_progressbar
					.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (data != null) {
				String allIsOKCode = data.getIsOk();
				// An empty status code leaves the list empty with no message. Code 0 toasts the
				// server message, 1 fills the list, 2 shows the no-activity text, 5 offers logout,
				// and any other code does nothing.
				if (!TextUtils.isEmpty(allIsOKCode)) {
					if ("0".equals(allIsOKCode)) { // 该接口请求异常或者报错
						AppUtil.showToast(AtyShowActivity.this, data.getMsg());
					} else if ("1".equals(allIsOKCode)) {
						// Code 1 with a null or empty list leaves the list blank and the
						// no-activity text hidden.
						if (data.getActivityInfoDetail() != null && data.getActivityInfoDetail().size() > 0) {
							adapter = new ActivityListAdapter(AtyShowActivity.this, data.getActivityInfoDetail());
							listView.setAdapter(adapter);
						}
					} else if ("2".equals(allIsOKCode)) { // 目前无活动报名
						tv_entryactivity_list_show_nomessage.setVisibility(View.VISIBLE);
						tv_entryactivity_list_show_nomessage.setText(data.getMsg());
					} else if ("5".equals(allIsOKCode)) {
						LogoutDialog logout = new LogoutDialog(AtyShowActivity.this, data.getMsg());
						logout.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								// Confirming logout calls finishAllActivities on the App instance;
								// cancelling only dismisses the dialog.
								app.finishAllActivities();
							}

							@Override
							public void onCancel() {
							}
						});
						logout.show();
					}
				}
			} else {
				// A null parse result is reported as a server error.
				ToastUtils.showToast(mContext,
						getResources().getString(R.string.server_error));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@SuppressLint("NewApi")
		protected void showCancelled(ActivityInfoItem result) {
			// After a cancel or timeout the progress bar is hidden, but the list stays hidden from
			// onPreExecute until a later load succeeds.
			timer.cancel();
			refresh_entryactivity_title_list_progressbar
					.setVisibility(View.GONE);
		}

		class LoadTimeoutTimer extends CountDownTimer {

			public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
				// 总时长，计时的时间间隔
				super(millisInFuture, countDownInterval);
			}

			// 计时完毕时的触发
			@Override
			public void onFinish() {
				// 取消异步任务
				LoadActivitiesTask.this.cancel(true);
			}

			// 计时过程，每计时一次触发一次
			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the seconds left, rounded down, so 7500 ms remaining is logged as 7.
				Logger2.debug(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

		}
  }
  
}
