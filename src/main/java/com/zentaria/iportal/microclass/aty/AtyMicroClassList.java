/*
 * Lists the courses of one course type and lets the user open a course's detail or toggle it as a
 * collected favourite. Each onResume clears the list and starts LoadHomeTask with a course-list
 * URL built from the encrypted user id, the encrypted device id and the TYPE_ID extra. The task's
 * result fills courseInfos, which CourseAdapter renders. Collect icons start InsertCollectTask or
 * DeleteCollectTask, which on success update the same CourseItem so the row keeps its new state
 * when redrawn. A five-second timer races the load and shows a server error if it finishes first.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.microclass.bean.MicroClassHomeResult;
import com.zentaria.iportal.microclass.bean.MicroClassHomeResult.CourseGroup;
import com.zentaria.iportal.microclass.bean.MicroClassHomeResult.CourseItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.LogoutDialog.LogoutListener;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyMicroClassList extends AtyBase {

	private TextView title;
	private Button btn_back;
	private ListView lv_class;
	private ProgressBar pb_loading;
	private TextView tv_no_msg;
	private ImageView img_close;

	private CourseAdapter courseListAdapter;
	/**
	 * Shared backing list for CourseAdapter. It is only changed in place with clear and addAll, so
	 * the adapter always reads the same list object.
	 */
	private List<CourseItem> courseInfos = new ArrayList<CourseItem>();

	private Context context;
	private String typeId;
	private String isSeries = "";

	UrlConfig UrlUtil = new UrlConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_list);
		context = this;
		app.addActivity(this);

		isSeries = getIntent().getStringExtra("IS_SERIES");
		typeId = getIntent().getStringExtra("TYPE_ID");

		initView();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_no_msg = (TextView) findViewById(R.id.tv_no_msg);
		btn_back = (Button) findViewById(R.id.btn_back);
		lv_class = (ListView) findViewById(R.id.lv_class);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		img_close = (ImageView) findViewById(R.id.img_close);

		btn_back.setOnClickListener(this);
		img_close.setOnClickListener(this);
		// The title text comes from the TYPE_NAME extra passed by the launcher.
		title.setText(getIntent().getStringExtra("TYPE_NAME"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the return from a detail screen. All three views
		// are hidden and the list is cleared before a fresh request, and the task's result decides
		// which view reappears.
		lv_class.setVisibility(View.GONE);
		pb_loading.setVisibility(View.GONE);
		tv_no_msg.setVisibility(View.GONE);

		courseInfos.clear();
		if (getNetworkstate()) {
			try {
				// The user id and device id are encrypted, then URL-encoded, before being placed
				// into courseListUrl. typeId goes in as received and the search argument is empty.
				String uuid = AppUtil.encrypt(app.getUserId());
				uuid = URLEncoder.encode(uuid);
				String UUIDEn = URLEncoder.encode(AppUtil.getEncryptedImei(context));
				String typeid = typeId;
				String roleid = URLEncoder.encode(AppUtil.encrypt(""));
				String search = "";
				String path = String.format(UrlUtil.courseListUrl, uuid, UUIDEn, typeid, roleid, search);
				// Kept in a field so onBackPressed can cancel it.
				homeResultAsync = new LoadHomeTask();
				homeResultAsync.execute(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// When offline, no request is made and the cleared list stays hidden behind a network
			// error dialog.
			NetworkErrorDialog netdialog = new NetworkErrorDialog(context);
			netdialog.show();
		}
	}

	private void initData() {
		// Creates the adapter on the first successful load. Later loads only refresh it, since it
		// reads the same courseInfos list.
		if (courseListAdapter == null) {
			courseListAdapter = new CourseAdapter();
			lv_class.setAdapter(courseListAdapter);
		} else {
			courseListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_close:
			app.finishActivities("com.zentaria.iportal.microclass");
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(AtyMicroClassList.this);
		// Stops an in-flight load. A cancelled AsyncTask skips onPostExecute and calls
		// onCancelled, which hides the progress bar and stops the timeout timer.
		if (homeResultAsync != null && !homeResultAsync.isCancelled()) {
			homeResultAsync.cancel(true);
		}
	}

	private class CourseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return courseInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return courseInfos.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		/**
		 * Built once per adapter. It shows the default drawable while loading and for an empty or
		 * failed URL, caches on disk, scales exactly, uses ARGB_4444 bitmaps and fades in over 300
		 * ms.
		 */
		private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(getResources().getDrawable(R.drawable.micro_class_img_default))
				.showImageForEmptyUri(R.drawable.micro_class_img_default).showImageOnFail(R.drawable.micro_class_img_default)
				.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// View-holder reuse: children are inflated and looked up only for a new row; otherwise
			// the holder stored in the recycled view's tag is reused.
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.micro_class_list_item, null);
				holder = new ViewHolder();
				holder.imgClass = (ImageView) convertView.findViewById(R.id.img_class);
				holder.imgCollect = (ImageView) convertView.findViewById(R.id.img_collect);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
				holder.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
				holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
				holder.btnDetail = (Button) convertView.findViewById(R.id.btn_detail);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CourseItem item = courseInfos.get(position);
			// Mode "0" hides the size and shows learners over capacity, e.g. 12/30人. Mode "1"
			// shows the size and a count such as 12人学习.
			if (item.mode.equals("0")) {
				holder.tvSize.setVisibility(View.GONE);
				holder.tvCount.setText(item.learnerCount + "/" + item.capacity + "人");
			} else if (item.mode.equals("1")) {
				holder.tvSize.setVisibility(View.VISIBLE);
				holder.tvSize.setText(item.size);
				holder.tvCount.setText(item.learnerCount + "人学习");
			}

			// A collectId of "0" means not collected; any other value is the id that
			// DeleteCollectTask later sends.
			if (item.collectId.equals("0")) {
				holder.imgCollect.setImageResource(R.drawable.micro_class_collect_icon);
			} else {
				holder.imgCollect.setImageResource(R.drawable.micro_class_collected_icon);
			}

			ImageLoader.getInstance().displayImage(item.imageUrl, holder.imgClass, displayOptions);

			// image takes 2/5 of the screen width, with a 5:3 aspect ratio
			int imgWidth = app.getScreenSize().get(0) / 5 * 2;
			// Integer division truncates at each step. A 1080 px wide screen gives 1080/5*2 = 432
			// wide and 432/5*3 = 258 high, not the exact 259.2.
			int imgHeight = imgWidth / 5 * 3;
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
			holder.imgClass.setLayoutParams(imgParams);

			holder.tvName.setText(item.name);
			holder.tvDate.setText(item.date);
			// Listeners are recreated on every bind, so a recycled row acts on its current item
			// rather than the one it first showed.
			holder.btnDetail.setOnClickListener(new DetailClickListener(item));
			holder.imgCollect.setOnClickListener(new CollectClickListener(position, holder.imgCollect));
			return convertView;
		}

		class ViewHolder {
			ImageView imgClass;
			ImageView imgCollect;
			TextView tvName;
			TextView tvDate;
			TextView tvSize;
			TextView tvCount;
			Button btnDetail;
		}

		private class CollectClickListener implements View.OnClickListener {

			private int position;
			private ImageView imageView;

			public CollectClickListener(int position, ImageView imageView) {
				this.position = position;
				this.imageView = imageView;
			}

			@Override
			public void onClick(View v) {
				if (!getNetworkstate()) {
					NetworkErrorDialog netdialog = new NetworkErrorDialog(context);
					netdialog.show();
				} else {
					// The item is read by position when clicked, and its collect state decides
					// whether to add or remove the favourite. The ImageView is handed to the task
					// so the icon can be swapped on success.
					CourseItem item = courseInfos.get(position);
					if (item.collectId.equals("0")) {
						new InsertCollectTask(imageView, item).execute(item.schId, item.courseId);
					} else {
						new DeleteCollectTask(imageView, item).execute(item.collectId);
					}
				}
			}
		}

		private class DetailClickListener implements View.OnClickListener {

			private CourseItem course;

			public DetailClickListener(CourseItem course) {
				this.course = course;
			}

			@Override
			public void onClick(View v) {
				// Opens AtyMicroClassDetail with the course's detail URL, school id and course id
				// as extras.
				Intent intent = new Intent();
				intent.setClass(context, AtyMicroClassDetail.class);
				intent.putExtra("COURSE_DETAIL_URL", course.detailUrl);
				intent.putExtra("SCH_ID", course.schId);
				intent.putExtra("COURSE_ID", course.courseId);
				startActivity(intent);
			}
		}
	}

	private class DeleteCollectTask extends AsyncTask<String, Void, CommonResult> {

		ImageView image;

		CourseItem item;

		public DeleteCollectTask(ImageView image, CourseItem item) {
			this.image = image;
			this.item = item;
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			return requestDelete(params);
		}

		/**
		 * Runs on the background thread. The collect id is encrypted and URL-encoded like the user
		 * and device ids, and ResultParser.getCommonResult receives the formatted URL and the
		 * DeleteMyCourseCollectResult key.
		 */
		protected CommonResult requestDelete(String... params) {
			String uuid = AppUtil.encrypt(app.getUserId());
			uuid = URLEncoder.encode(uuid);
			String UUIDEn = URLEncoder.encode(AppUtil.getEncryptedImei(context));
			String collectId = URLEncoder.encode(AppUtil.encrypt(params[0]));

			String path = String.format(UrlUtil.deleteCollectUrl, uuid, UUIDEn, collectId);
			ResultParser parser = new ResultParser();
			return parser.getCommonResult(path, "DeleteMyCourseCollectResult");
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		protected void handleResult(CommonResult result) {
			super.onPostExecute(result);
			// Handled isOk codes: 0 shows the server message, 1 marks the item uncollected by
			// resetting collectId to "0", and 5 offers re-login. A null result shows the server
			// error string, and any other code does nothing.
			if (result != null) {
				if ("0".equals(result.getIsOk())) {
					ToastUtils.showToast(context, result.getMsg());
				} else if ("1".equals(result.getIsOk())) {
					image.setImageResource(R.drawable.micro_class_collect_icon);
					item.setCollectId("0");
					ToastUtils.showToast(context, "取消成功");
				} else if ("5".equals(result.getIsOk())) {
					LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
					// Confirm calls app.reLogin; onCancel does nothing here.
					dialog.setListener(new LogoutListener() {
						@Override
						public void onConfirm() {// 确定重新登录
							app.reLogin();
						}

						@Override
						public void onCancel() {// 取消
						}
					});
					dialog.show();
				}
			} else {
				ToastUtils.showToast(context, getResources().getString(R.string.server_error));
			}
		}
	}

	private class InsertCollectTask extends AsyncTask<String, Void, CommonResult> {

		ImageView image;

		CourseItem item;

		public InsertCollectTask(ImageView image, CourseItem item) {
			this.image = image;
			this.item = item;
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			return requestInsert(params);
		}

		/**
		 * Unlike the delete request, the school and course ids go into insertCollectUrl
		 * unencrypted.
		 */
		protected CommonResult requestInsert(String... params) {
			String uuid = AppUtil.encrypt(app.getUserId());
			uuid = URLEncoder.encode(uuid);
			String UUIDEn = URLEncoder.encode(AppUtil.getEncryptedImei(context));
			String schid = params[0];
			String courseid = params[1];

			String path = String.format(UrlUtil.insertCollectUrl, uuid, UUIDEn, schid, courseid);
			ResultParser parser = new ResultParser();
			return parser.getCommonResult(path, "InsertMyCourseCollectResult");
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		protected void handleResult(CommonResult result) {
			super.onPostExecute(result);
			// Same isOk handling as DeleteCollectTask, except that success shows the collected
			// icon and stores the returned id.
			if (result != null) {
				if ("0".equals(result.getIsOk())) {
					ToastUtils.showToast(context, result.getMsg());
				} else if ("1".equals(result.getIsOk())) {
					image.setImageResource(R.drawable.micro_class_collected_icon);
					// on success the message carries the new collect id
					item.setCollectId(result.getMsg());
					ToastUtils.showToast(context, "收藏成功");
				} else if ("5".equals(result.getIsOk())) {
					LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
					dialog.setListener(new LogoutListener() {
						@Override
						public void onConfirm() {// 确定重新登录
							app.reLogin();
						}

						@Override
						public void onCancel() {// 取消
						}
					});
					dialog.show();
				}
			} else {
				ToastUtils.showToast(context, getResources().getString(R.string.server_error));
			}
		}
	}

	/**
	 * The current course-list load; each onResume replaces it.
	 */
	private LoadHomeTask homeResultAsync;

	private class LoadHomeTask extends AsyncTask<String, Void, MicroClassHomeResult> {

		TimeoutTimer timer;

		@Override
		protected MicroClassHomeResult doInBackground(String... params) {
			return requestHomeList(params);
		}

		@Override
		protected void onPostExecute(MicroClassHomeResult result) {
			handleHomeResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb_loading.setVisibility(View.VISIBLE);
			// Five-second timeout. It ticks every second, but onTick is empty and only onFinish
			// acts.
			timer = new TimeoutTimer(5000, 1000);
			timer.start();
		}

		protected MicroClassHomeResult requestHomeList(String... params) {
			// An empty URL yields null, which handleHomeResult shows as a server error.
			if (TextUtils.isEmpty(params[0])) {
				return null;
			}

			String retVal = params[0];
			ResultParser parser = new ResultParser();
			// The URL string itself is what parseClassHomeResult receives.
			return parser.parseClassHomeResult(retVal);
		}

		protected void handleHomeResult(MicroClassHomeResult result) {
			super.onPostExecute(result);
			pb_loading.setVisibility(View.GONE);
			// Stopping the timer here keeps a later onFinish from replacing the shown result with
			// the server error.
			timer.cancel();
			if (result != null) {
				// Codes 0 and 2 both show the server message in tv_no_msg instead of the list.
				if ("0".equals(result.getIsOk())) {
					tv_no_msg.setText(result.getMsg());
					tv_no_msg.setVisibility(View.VISIBLE);
				} else if ("1".equals(result.getIsOk())) {
					lv_class.setVisibility(View.VISIBLE);
					// Only the first course group of the result is shown; its courses replace the
					// list contents.
					CourseGroup courseGroup = result.getCourseTypes().get(0);
					courseInfos.clear();
					courseInfos.addAll(courseGroup.courses);
					initData();
				} else if ("2".equals(result.getIsOk())) {
					tv_no_msg.setText(result.getMsg());
					tv_no_msg.setVisibility(View.VISIBLE);
				} else if ("5".equals(result.getIsOk())) {
					LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
					dialog.setListener(new LogoutListener() {
						@Override
						public void onConfirm() {// 确定重新登录
							app.reLogin();
						}

						@Override
						public void onCancel() {// 取消
						}
					});
					dialog.show();
				}
			} else {
				tv_no_msg.setText(R.string.server_error);
				tv_no_msg.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			pb_loading.setVisibility(View.GONE);
			timer.cancel();
		}

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// If five seconds pass with no result, the task is cancelled and the error message
				// is shown. Cancelling makes AsyncTask call onCancelled instead of onPostExecute,
				// so a late result is dropped.
				LoadHomeTask.this.cancel(true);
				pb_loading.setVisibility(View.GONE);
				tv_no_msg.setText(R.string.server_error);
				tv_no_msg.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}
		}
	}
}
