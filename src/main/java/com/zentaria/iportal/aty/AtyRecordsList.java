/*
 * Loads the signed-in user's activity registration records from the server and shows them in a
 * list. onCreate registers the screen with App, binds views and, if the network is up, starts
 * LoadRecordsTask; otherwise it shows a network error dialog. The task shows a progress bar,
 * builds the request URL from the encoded user id and encrypted IMEI, and lets ResultParser turn
 * it into a GetActivityRecordResult. On the UI thread, showResult then acts on the result's isOk
 * code. RecordsAdapter binds each record to a recycled row, caching its views in a
 * RecordViewHolder.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.ActivityRecordList;
import com.zentaria.iportal.bean.GetActivityRecordResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

public class AtyRecordsList extends AtyBase implements View.OnClickListener {

	private Button btn_back;
	private ListView listView;
	/**
	 * Replaced by a new adapter each time a successful, non-empty result arrives; stays null until
	 * then.
	 */
	private RecordsAdapter adapter;
	private TextView tv_activityrecord_list_show_nomessage;
	private ProgressBar refresh_activityrecord_title_list_progressbar;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_activity_register_record);
		// app comes from AtyBase; registering here lets the logout dialog's finishAllActivities
		// close this screen too.
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}

	@Override
	public void onmygc() {

	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		listView = (ListView) findViewById(R.id.activity_record_list);
		tv_activityrecord_list_show_nomessage = (TextView) findViewById(R.id.tv_activityrecord_list_show_nomessage);
		refresh_activityrecord_title_list_progressbar = (ProgressBar) findViewById(R.id.refresh_activityrecord_title_list_progressbar);
		// The title view is looked up through the skin.support.R id set rather than the app's own
		// R.
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		title.setText("报名记录");
		// When no network is reported, no task runs, so the progress bar is never shown and the
		// list stays empty.
		if(getNetworkstate()) {
			new LoadRecordsTask().execute();
		} else {
			new NetworkErrorDialog(AtyRecordsList.this).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back button also routes here, so both back paths unregister the screen from App.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	/**
	 * Caches the eight row views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class RecordViewHolder {
		TextView themeName = null;
		TextView activityItemName = null;
		ImageView icon = null;
		TextView time = null;
		TextView location = null;
		TextView holder = null;
		TextView entryTime = null;
		TextView contacts = null;

		public RecordViewHolder(TextView name, TextView itemName, ImageView ico,
				TextView times, TextView locations, TextView host,
				TextView entryTimes, TextView contac) {
			this.themeName = name;
			this.activityItemName = itemName;
			this.icon = ico;
			this.time = times;
			this.location = locations;
			this.holder = host;
			this.entryTime = entryTimes;
			this.contacts = contac;
		}
	}

	public class RecordsAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<ActivityRecordList> records;
		private DisplayImageOptions options;
		
		/**
		 * The adapter shares the caller's list; it does not copy it.
		 */
		public RecordsAdapter(Context context, List<ActivityRecordList> records) {
			this.context = context;
			this.records = records;
			inflater = LayoutInflater.from(context);
			// 图片显示策略
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.banner_default)
					.showImageOnFail(R.drawable.banner_default)
					.resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable if the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView icon;
			TextView name;
			TextView time;
			TextView location;
			TextView host;
			TextView entryTime;
			TextView contact;
			TextView itemName;
			
			if (convertView == null) {
				// A null parent means the row root's layout params from XML are not applied.
				convertView = inflater.inflate(R.layout.activity_record_detail,
						null);
				// 声明控件
				icon = (ImageView) convertView.findViewById(R.id.img_icon);
				name = (TextView) convertView.findViewById(R.id.tv_theme_name);
				itemName = (TextView) convertView.findViewById(R.id.tv_activityitem_name);
				time = (TextView) convertView.findViewById(R.id.tv_time);
				location = (TextView) convertView
						.findViewById(R.id.tv_location);
				host = (TextView) convertView.findViewById(R.id.tv_holder);
				entryTime = (TextView) convertView.findViewById(R.id.tv_entrytime);
				contact = (TextView) convertView.findViewById(R.id.tv_contacts);
				convertView.setTag(new RecordViewHolder(name, itemName, icon, time, location,
						host, entryTime, contact));

			} else {
				RecordViewHolder holder = (RecordViewHolder) convertView.getTag();
				icon = holder.icon;
				name = holder.themeName;
				itemName = holder.activityItemName;
				time = holder.time;
				location = holder.location;
				host = holder.holder;
				entryTime = holder.entryTime;
				contact = holder.contacts;
			}
			
			// 列表数据
			ActivityRecordList record = records.get(position);
			// Every field is set on every call because a recycled row still holds the previous
			// record's text.
			name.setText(record.getTitle());
			itemName.setText(record.getActivity_item_name());
			time.setText(record.getStart_time());
			location.setText(record.getPlace());
			host.setText(record.getHost_unit());
			entryTime.setText(record.getEnroll_time());
			contact.setText(record.getContacts());
			ImageLoader.getInstance().displayImage(
					record.getActivity_pic(), icon, options);
			return convertView;
		}

	}

	/**
	 * execute() passes no params; loadRecords accepts them but does not read them.
	 */
	class LoadRecordsTask extends AsyncTask<String, Integer, GetActivityRecordResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			refresh_activityrecord_title_list_progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected GetActivityRecordResult doInBackground(String... params) {
			return loadRecords(params);
		}

		@Override
		protected void onPostExecute(GetActivityRecordResult result) {
			showResult(result);
		}

		@Override
		@SuppressLint("NewApi")
		protected void onCancelled(GetActivityRecordResult result) {
			handleCancelled(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Null means the request threw, so a network error dialog appears. An empty isOk does
		 * nothing beyond hiding the progress bar. Code "0" toasts the message, "1" with records
		 * installs a new adapter, "2" shows the message in the empty-state text, and "5" opens a
		 * logout dialog. A "1" with a null or empty list leaves both the list and the empty-state
		 * text as they were, and any other code is ignored.
		 */
		protected void showResult(GetActivityRecordResult result) {
			refresh_activityrecord_title_list_progressbar.setVisibility(View.GONE);
			if (result != null) {
				String isOK = result.getIsOk();
				if (!TextUtils.isEmpty(isOK)) {
					// 失败
					if ("0".equals(isOK)) {
						AppUtil.showToast(AtyRecordsList.this, result.getMsg());
					} 
					// 成功
					else if ("1".equals(isOK)) {
						if (null != result.getActivityRecords()
								&& result.getActivityRecords().size() > 0) {
							adapter = new RecordsAdapter(AtyRecordsList.this, 
									result.getActivityRecords());
							listView.setAdapter(adapter);
						}
					}
					else if ("2".equals(isOK)) {
						tv_activityrecord_list_show_nomessage.setVisibility(View.VISIBLE);
						tv_activityrecord_list_show_nomessage.setText(result.getMsg());
					}
					else if ("5".equals(isOK)) {
						LogoutDialog dialog = new LogoutDialog(AtyRecordsList.this, result.getMsg());
						dialog.setListener(new LogoutDialog.LogoutListener(){

							@Override
							public void onConfirm() {
								// Confirming closes every activity registered with App, this one
								// included; cancel leaves the screen as is.
								app.finishAllActivities();
							}

							@Override
							public void onCancel() {
							}
							
						});
						dialog.show();
					}
				}
			} else {
				new NetworkErrorDialog(AtyRecordsList.this).show();
			}
		}

		protected GetActivityRecordResult loadRecords(String... params) {
			String url;
			// A thrown exception returns null, so the network error dialog is shown for it.
			GetActivityRecordResult result = null;
			try {
				UrlConfig urlConfig = new UrlConfig();
				String ddUrl = urlConfig.activityRecordUrl;
				// The two placeholders in the URL template are filled in order: the user id passed
				// through ParamEncoder, then the encrypted IMEI, each URL-encoded with the
				// platform default charset.
				String formatUrl = String.format(ddUrl, URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
						URLEncoder.encode(AppUtil.getEncryptedImei(AtyRecordsList.this)));
				url = formatUrl;
				// ResultParser receives the full URL and returns the parsed result; any exception
				// there leaves result null.
				result = new ResultParser().parseActivityRecords(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/**
		 * super.onCancelled(result) falls through to the no-argument onCancelled before the result
		 * is shown.
		 */
		@SuppressLint("NewApi")
		protected void handleCancelled(GetActivityRecordResult result) {
			super.onCancelled(result);
			showResult(result);
		}
		
	}
	
}
