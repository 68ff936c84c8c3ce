/*
 * Runs a screen where a user looks up paid-leave records for a date range, ticks the leave items a
 * document belongs to, photographs the document, and submits the uploaded photo names with the
 * ticked items and their hospitals. onCreate picks the query function from the "type" extra, and
 * initData fills the name, the default range and the notice link. The query button calls
 * getLeaveData, which resets all photo and selection state and then loads the leave groups and
 * hospital choices. Ticking items shows the photo area. Each captured photo goes through
 * onActivityResult into showImgs, which adds a tile and starts an UploadTask that stores the
 * server's image name on that tile. Submit joins the ticked items and stored names into two
 * strings for submitData, and a successful submit runs the query again.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.LeaveUploadBean;
import com.zentaria.iportal.bean.LeaveUploadDataBean;
import com.zentaria.iportal.bean.LeaveUploadHospitalBean;
import com.zentaria.iportal.bean.LeaveUploadImgs;
import com.zentaria.iportal.bean.LeaveUploadItemBean;
import com.zentaria.iportal.bean.LeaveUploadListBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ImagePicker;
import com.zentaria.iportal.utils.PermissionHelper;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.DatePickerDialogControllable;
import com.zentaria.iportal.view.HospitalPopupWindow;
import com.zentaria.iportal.view.LeaveUploadPopup;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.PhotoUpdateDialog;
import com.zentaria.iportal.view.ZoomPhotoDialog;
import com.zentaria.iportalandroidspeed.R;
import com.icbc.ifop.idcard.ocr.component.utils.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The nested adapters and listeners read and write this activity's fields directly, so leaveList,
 * uploadImgs and the selection flags are one shared state for the whole screen.
 */
public class AtyLeaveUpload extends AtyBase {
	private TextView title,tv_account, tv_name, tv_name_suspend;
	private TextView tv_start_time, tv_end_time;
	private TextView tv_query;
	private ListView listview;
	private ProgressDialog pDialog;
	private Button btn_back;
	private Button btn_photo;
	private Button btn_submit;
	private DatePickerDialogControllable datePicker = null;
	private String empNo;
	public static final int CANCELPHOTO = 101;
	/**
	 * message1, message2 and message3 come from the list query. message1 is shown when the last
	 * ticked item would be unticked after photos exist, message2 when a group that needs a
	 * hospital has none, and message3 when submit finds no uploaded photo. messageUrl comes from
	 * initData and is opened by the notice link.
	 */
	private String message1, message2, message3, messageUrl, type;
	/**
	 * Set to a fresh cache-file path just before each capture and read back in onActivityResult to
	 * decode the photo, so it must not change between starting the camera and getting the result.
	 */
	private String PHOTO_PATH;
	private String cachePath = AppContants.AppDirs.CACHE_DIR;
	private static String ATAG = "LeaveWithPay" + "/";
	/**
	 * Built on the first query that returns groups, then reused with notifyDataSetChanged, because
	 * it keeps a reference to leaveList itself.
	 */
	private LeaveListAdapter leaveUploadAdapter = null;
	/**
	 * Cleared and refilled in place, never replaced, since LeaveListAdapter and the click
	 * listeners all hold or read this same list object.
	 */
	private List<LeaveUploadListBean> leaveList = new ArrayList<LeaveUploadListBean>();
	private List<LeaveUploadHospitalBean> hospitalList = new ArrayList<LeaveUploadHospitalBean>();
	/**
	 * Photo tiles in display order. Flag "1" is a taken photo holding its bitmap, plus an image
	 * name once its upload succeeds. Flag "0" is the add tile, kept as the last entry while the
	 * count is below imgCntCtrl.
	 */
	private List<LeaveUploadImgs> uploadImgs = new ArrayList<>();
	private Bitmap bitmap;
	private LinearLayout ly_img_list, ly_upload_img,ly_photo;
	private UploadTask uAsync = null;
	private String diviceId;
	/**
	 * showBtn is true when at least one item anywhere is ticked (isEdit "2"). showLy becomes true
	 * once the photo strip has been drawn, and from then on the last ticked item cannot be
	 * unticked.
	 */
	private boolean showBtn = false, showLy = false;
	/**
	 * selectNums counts ticked items across all groups and is recounted on every tick. imgCntCtrl
	 * is the server's cap on tiles in uploadImgs, add tile included.
	 */
	private int selectNums = 0, imgCntCtrl = 0;
	/**
	 * Measured height of the photo strip, used as the list's bottom margin so the strip does not
	 * cover the last rows; it stays 0 until a layout pass has run.
	 */
	private int lyUploadheight = 0;
	/**
	 * Func value for the list query; if the type extra is set to something other than "baobei" it
	 * stays empty.
	 */
	private String funcUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_leave_upload);
		// The encrypted device id and employee number are used only for photo uploads; the other
		// REST calls send the plain user id.
		diviceId = AppUtil.getEncryptedImei(this);
		empNo=AppUtil.encrypt(App.getInstance().getUserId());
		type = this.getIntent().getStringExtra("type");
		if (StringUtils.isEmpty(type)) {
			funcUrl = "SelfService-PaidLeaveAttachementGL2";
		} else if (type.equals("baobei")) {
			funcUrl = "SelfService-PaidLeaveAttachementAbortion";
		}
		// Views must be bound before initData, because its callback writes into tv_name and the
		// date fields.
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_account = (TextView) this.findViewById(R.id.tv_account);
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		tv_start_time = (TextView) this.findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) this.findViewById(R.id.tv_end_time);
		tv_query = (TextView) this.findViewById(R.id.tv_query);
		listview = (ListView) this.findViewById(R.id.listview);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		tv_name_suspend = (TextView) this.findViewById(R.id.tv_name_suspend);
		btn_photo = (Button) this.findViewById(R.id.btn_photo);
		ly_upload_img = (LinearLayout) this.findViewById(R.id.ly_upload_img);
		ly_img_list = (LinearLayout) this.findViewById(R.id.ly_img_list);
		btn_submit = (Button) this.findViewById(R.id.btn_submit);
		ly_photo = (LinearLayout) this.findViewById(R.id.ly_photo);
		title.setText("有薪假附件上传");
		tv_name_suspend.setText("上传须知");
		tv_account.setText(this.getSysUserID());
		tv_name.setText(app.getUserName());
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		tv_query.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_photo.setOnClickListener(this);
		tv_name_suspend.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		// Fires on every layout pass, so lyUploadheight always holds the strip's latest measured
		// height rather than a one-time value.
		ly_upload_img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				lyUploadheight = ly_upload_img.getHeight();
				L.d("----------"+lyUploadheight);
			}
		});
	}
	
	/**
	 * Fetches the defaults for the screen: the user's name, a start and end date, the notice URL
	 * and whether a notice popup must be shown.
	 */
	private void initData() {
		showDialog();
		RestClient.builder()
		.param("EmpNo", app.getUserId())
		.param("Func", "SelfService-PaidLeaveAttachementGDP2")
		.success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				hideDialog();
				// isOk "1" fills the views and "0" shows the server's message; any other value
				// changes nothing beyond closing the progress dialog.
				final LeaveUploadDataBean data = JSON.parseObject(AppUtil.getResultField(response), LeaveUploadDataBean.class);
				if (TextUtils.equals(data.getIsOk(), "1")) {
					tv_name.setText(data.getName());
					tv_start_time.setText(data.getStartDate());
					tv_end_time.setText(data.getEndDate());
					messageUrl = data.getMessageUrl();
					if (TextUtils.equals(data.getShowMessage(), "1")) {
						LeaveUploadPopup popup = new LeaveUploadPopup(AtyLeaveUpload.this);
						// The popup asks for its URL through this provider, which returns the
						// letterUndertaking value from the same response.
						popup.setUrlProvider(new LeaveUploadPopup.UrlProvider() {
							@Override
							public String getUrl() {
								return data.getLetterUndertaking();
							}
						});
						popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
					}
				} else if (TextUtils.equals(data.getIsOk(), "0")) {
					ToastUtils.show(AtyLeaveUpload.this,data.getMsg());
				}
			}
		}).error(new ErrorCallback() {
			// Error and failure are handled the same way: close the dialog and show the generic
			// server error.
			@Override
			public void onError(int i, String s) {
				hideDialog();
				ToastUtils.show(AtyLeaveUpload.this,getResources().getString(R.string.server_error));
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				hideDialog();
				ToastUtils.show(AtyLeaveUpload.this,getResources().getString(R.string.server_error));
			}
		}).build().request();
	}

	/**
	 * Hides the photo area and list, clears ticks and photos and marks the strip as not shown
	 * before querying, so every query, including the one after a successful submit, starts with no
	 * photos.
	 */
	private void getLeaveData() {
		ly_photo.setVisibility(View.GONE);
		showBtn = false;
		showLy = false;
		selectNums = 0;
		listview.setVisibility(View.GONE);
		ly_upload_img.setVisibility(View.GONE);
		uploadImgs.clear();
		showDialog();
		RestClient.builder()
		.param("Func", funcUrl)
		.param("EmpNo", app.getUserId())
		.param("StartDate", tv_start_time.getText().toString().trim())
		.param("EndDate", tv_end_time.getText().toString().trim())
		.success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				hideDialog();
				LeaveUploadBean bean = JSON.parseObject(AppUtil.getResultField(response), LeaveUploadBean.class);
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					// The cap must be a plain integer string for parseInt. With a cap of 3 the
					// strip can hold at most three tiles.
					imgCntCtrl = Integer.parseInt(bean.getImgCntCtrl());
					message1 = bean.getMessage1();
					message2 = bean.getMessage2();
					message3 = bean.getMessage3();
					// An empty group list only shows the server message, and the list view stays
					// hidden from the reset above.
					if (bean.getList() != null && bean.getList().size() > 0) {
						listview.setVisibility(View.VISIBLE);
						leaveList.clear();
						leaveList.addAll(bean.getList());
						if (leaveUploadAdapter == null) {
							leaveUploadAdapter = new LeaveListAdapter(AtyLeaveUpload.this, leaveList);
							listview.setAdapter(leaveUploadAdapter);
						} else {
							leaveUploadAdapter.notifyDataSetChanged();
						}
					} else {
						ToastUtils.show(AtyLeaveUpload.this,bean.getMsg());
					}
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listview.getLayoutParams();
					// Same margin the tick listeners use when nothing is ticked and no strip is
					// shown.
					layoutParams.bottomMargin = 30;
					hospitalList.clear();
					// Hospitals are replaced on each successful query, so the picker always offers
					// the latest server list.
					if (bean.getList2() != null && bean.getList2().size() > 0) {
						hospitalList.addAll(bean.getList2());
					}
				} else if (TextUtils.equals(bean.getIsOk(), "0")) {
					ToastUtils.show(AtyLeaveUpload.this,bean.getMsg());
				}
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int i, String s) {
				hideDialog();
				ToastUtils.show(AtyLeaveUpload.this,getResources().getString(R.string.server_error));
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				hideDialog();
				ToastUtils.show(AtyLeaveUpload.this,getResources().getString(R.string.server_error));
			}
		}).build().request();
	}

	/**
	 * On Android 6.0 and later the capture starts only inside the permission-granted callback
	 * (request code 4), so a denied permission starts no camera. Older versions start the capture
	 * directly. The photo is written to photoPATH and comes back through onActivityResult.
	 */
	private void showPopViewFromBottom(final String photoPATH) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			PermissionHelper.requestPermission(this, 4, new PermissionHelper.PermissionCallback(){

				@Override
				public void onPermissionGranted(int requestCode) {
					ImagePicker.getInstance().startCapture(AtyLeaveUpload.this, photoPATH, false);
				}
			});
		} else {
			ImagePicker.getInstance().startCapture(this, photoPATH, false);
		}
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are ignored, so a cancelled capture leaves the tiles as
		// they were.
		if (resultCode == RESULT_OK) {
			Message message = handler.obtainMessage();
			switch (requestCode) {
				case 40: {
					// Decodes the file captured at PHOTO_PATH, reduced through decodeSampled with
					// the 600 by 600 limits, before it is shown and uploaded.
					bitmap = BitmapUtils.decodeSampled(PHOTO_PATH, 600, 600);
					ly_upload_img.setVisibility(View.VISIBLE);
					showImgs(bitmap);
					message.what = 1;
					handler.sendMessage(message);
					break;
				}
				case 41: {
					// This path only stores the picker's image path and decoded bitmap in the
					// fields.
					ImagePicker.getInstance().handleResult(this, data);
					PHOTO_PATH = ImagePicker.getInstance().getImagePath(this);
					bitmap = BitmapUtils.decodeSampled(PHOTO_PATH, 480, 800);
					message.what = 1;
					handler.sendMessage(message);
					break;
				}
			}
		}
	}

	/**
	 * Only one progress dialog exists at a time. If a query and an upload overlap, they share it,
	 * and the first of them to finish closes it for both.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDialog() {
		if (pDialog == null) {
			if (Build.VERSION.SDK_INT >= 11) {
				pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			} else {
				pDialog = new ProgressDialog(this);
			}
			pDialog.setMessage("努力加载中，请稍后");
			pDialog.show();
		}
	}

	private void hideDialog() {
		// Clearing the field lets the next showDialog create a new dialog, and calling this again
		// does nothing.
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	private void selectStartTime() {
		DatePickerDialog datePicker = new DatePickerDialog(this);
		datePicker.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
			@Override
			public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
				// Month and day are zero-padded to two digits, so month 3 becomes "03". The text
				// is then yyyy/MM/dd, and removing the slashes gives an eight-digit number that
				// grows with later dates.
				String monthOfYearf = (monthOfYear < 10) ? "0" + Integer.toString(monthOfYear) : Integer.toString(monthOfYear);
				String dayNum = (dayOfMonth < 10) ? "0" + Integer.toString(dayOfMonth) : Integer.toString(dayOfMonth);
				String mAccountDate = Integer.toString(year) + "/" + monthOfYearf + "/" + dayNum;
				tv_start_time.setText(mAccountDate);
				int start = Integer.parseInt(mAccountDate.replaceAll("/", ""));
				String endText = tv_end_time.getText().toString().trim().replaceAll("/", "");
				// An empty end field counts as 0, so the first start date chosen also becomes the
				// end date.
				int end = TextUtils.isEmpty(endText) ? 0 : Integer.parseInt(endText);
				// If the end is not after the new start, it is moved to the start. For example, a
				// start number of 20240305 and an end number of 20240301 sets the end to the start
				// text.
				if (start >= end) {
					tv_end_time.setText(mAccountDate);
				}
			}
		});
		datePicker.show();
	}

	private void selectEndTime() {
		// The dialog is built with the current start date parsed into a Calendar. The chosen end
		// is not compared with the start here.
		Calendar c = DateUtils.parseSlashDate(tv_start_time.getText().toString());
		datePicker = new DatePickerDialogControllable(this, c);
		datePicker.setOnDateSetListener(new DatePickerDialogControllable.OnDateSetListener() {
			@Override
			public void onDateSet(int year, int month, int day) {
				String monthOfYearf = (month < 10) ? "0" + Integer.toString(month) : Integer.toString(month);
				String dayNum = (day < 10) ? "0" + Integer.toString(day) : Integer.toString(day);
				String mAccountDate = Integer.toString(year) + "/" + monthOfYearf + "/" + dayNum;
				tv_end_time.setText(mAccountDate);
			}
		});
		datePicker.show();
	}

	/**
	 * Adds a captured photo to the tiles, redraws the strip and starts its upload. The add tile is
	 * kept last only while the count is below imgCntCtrl.
	 */
	private void showImgs(Bitmap bitmap) {
		if (uploadImgs.size() > 0) {
			// With no add tile left the list is full, and the photo is not taken in.
			if (!TextUtils.equals(uploadImgs.get(uploadImgs.size() - 1).getFlag(), "0")) {
				return;
			}
			LeaveUploadImgs uploadImg = new LeaveUploadImgs();
			uploadImg.setFlag("1");
			uploadImg.setBitmap(bitmap);
			uploadImgs.set(uploadImgs.size() - 1, uploadImg);
			// Worked example with imgCntCtrl 3: the second photo replaces the add tile, giving
			// [photo, photo], and 2 < 3 appends a new add tile. The third photo fills that tile,
			// and size 3 is not below 3, so the list ends full with no add tile.
			if (uploadImgs.size() < imgCntCtrl) {
				LeaveUploadImgs uploadImg1 = new LeaveUploadImgs();
				uploadImg1.setFlag("0");
				uploadImgs.add(uploadImg1);
			}
		} else {
			// First photo. With imgCntCtrl 1 no add tile follows, so the strip is full at once.
			LeaveUploadImgs uploadImg = new LeaveUploadImgs();
			uploadImg.setFlag("1");
			uploadImg.setBitmap(bitmap);
			uploadImgs.add(uploadImg);
			if (uploadImgs.size() < imgCntCtrl) {
				LeaveUploadImgs uploadImg1 = new LeaveUploadImgs();
				uploadImg1.setFlag("0");
				uploadImgs.add(uploadImg1);
			}
		}
		showPhotos();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listview.getLayoutParams();
		// Gives the list room for the strip now that it is visible.
		layoutParams.bottomMargin = lyUploadheight;
		uAsync = new UploadTask();
		// The same bitmap object is passed to the task, and handleResult later finds the tile by
		// that object.
		uAsync.execute(bitmap);
	}

	/**
	 * Uploads one photo in the background and writes the returned image name onto the matching
	 * tile. The bitmap is matched by object identity, not by index, because tiles can be removed
	 * and shift while the upload runs.
	 */
	private class UploadTask extends AsyncTask<Bitmap, Object, Object> {
		private Bitmap uploadBitmap;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected void onPostExecute(Object o) {
			handleResult((CommonResult)o);
		}

		@Override
		protected Object doInBackground(Bitmap... params) {
			// Kept in a field so handleResult, which runs on the main thread, knows which tile
			// this result belongs to.
			uploadBitmap = params[0];
			return upload(params);
		}

		protected CommonResult upload(Bitmap... bitmaps) {
			// Sends the bitmap with the encrypted employee number and device id. The returned
			// CommonResult carries isOk and, on success, the server image name in msg.
			CommonResult commonResult = new ResultParser().uploadImage3(bitmaps[0],empNo,diviceId);
			return commonResult;
		}

		protected void handleResult(CommonResult commonResult) {
			// Called from onPostExecute, so the dialog closing and the tile update happen on the
			// main thread.
			super.onPostExecute(commonResult);
			hideDialog();
			if (commonResult != null) {
				if (TextUtils.equals(commonResult.getIsOk(), "1")) {
					// The server name goes into the entry holding the bitmap this task uploaded.
					// If that photo was removed meanwhile, the name is dropped.
					for (int i=0;i<uploadImgs.size();i++) {
						if (uploadImgs.get(i).getBitmap() == uploadBitmap) {
							uploadImgs.get(i).setImgName(commonResult.getMsg());
							break;
						}
					}
					L.d("------"+commonResult.getMsg());
				} else {
					// A rejected upload leaves the tile without an image name, so submit leaves
					// that photo out.
					ToastUtils.showWithDuration(AtyLeaveUpload.this, commonResult.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showWithDuration(AtyLeaveUpload.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any progress dialog still open so it is not left on a finished screen.
		hideDialog();
	}

	/**
	 * Rebuilds every tile view from uploadImgs. Each tile's position is therefore its current
	 * index, which is why every removal calls this again.
	 */
	private void showPhotos() {
		showLy = true;
		ly_img_list.removeAllViews();
		for(int i = 0; i < uploadImgs.size(); i++) {
			ly_img_list.addView(getItemView(uploadImgs.get(i), i));
		}
	}

	private View getItemView(LeaveUploadImgs leaveUploadImgs, int num) {
		// Each tile is a quarter of the two values AppUtil.getScreenSize returns, one quarter per
		// side.
		View item = getLayoutInflater().inflate(R.layout.aty_leave_upload_img_item, null);
		item.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		ImageView img_ic = (ImageView) item.findViewById(R.id.img_ic);
		ImageView img_close = (ImageView) item.findViewById(R.id.img_close);
		img_ic.setLayoutParams(new RelativeLayout.LayoutParams(AppUtil.getScreenSize(this).get(0) / 4, (AppUtil.getScreenSize(this)).get(1) / 4));
		// Photo tiles show the close icon, and both the image and the icon use the listener. The
		// add tile shows a placeholder, and only its image responds, by starting a new capture.
		if (TextUtils.equals(leaveUploadImgs.getFlag(), "1")) {
			img_close.setVisibility(View.VISIBLE);
			img_ic.setImageBitmap(leaveUploadImgs.getBitmap());
			img_ic.setOnClickListener(new ImageItemClickListener(img_ic, img_close, num, leaveUploadImgs));
			img_close.setOnClickListener(new ImageItemClickListener(img_ic, img_close, num, leaveUploadImgs));
		} else {
			img_ic.setImageResource(R.drawable.leave_upload_img);
			img_close.setVisibility(View.GONE);
			img_close.setOnClickListener(null);
			img_ic.setOnClickListener(new ImageItemClickListener(img_ic, img_close, num, leaveUploadImgs));
		}
		return item;
	}

	/**
	 * Sends the ticked items with their hospitals and the uploaded image names in one request. On
	 * isOk "1" it runs the query again, which clears the photos and ticks.
	 */
	private void submitData(final String idHospital, final String updImgs) {
		showDialog();
		RestClient.builder()
		.param("Func", "SelfService-PaidLeaveAttachementSD2")
		.param("EmpNo", app.getUserId())
		.param("IdHospital", idHospital)
		.param("Img", updImgs)
		.success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				hideDialog();
				CommonResult commonResult = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
				if (TextUtils.equals(commonResult.getIsOk(), "1")) {
					getLeaveData();
					ToastUtils.show(AtyLeaveUpload.this,commonResult.getMsg());
				} else if (TextUtils.equals(commonResult.getIsOk(), "0")) {
					ToastUtils.show(AtyLeaveUpload.this,commonResult.getMsg());
				}
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int i, String s) {
				hideDialog();
				ToastUtils.show(AtyLeaveUpload.this,getResources().getString(R.string.server_error));
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				hideDialog();
				ToastUtils.show(AtyLeaveUpload.this,getResources().getString(R.string.server_error));
			}
		}).build().request();
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first; the switch adds this screen's own actions.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_start_time:
				selectStartTime();
				break;
			case R.id.tv_end_time:
				selectEndTime();
				break;
			case R.id.tv_query:
				getLeaveData();
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_photo:
				// The file name is a timestamp down to the second, so two captures in the same
				// second would use the same path.
				Date date = new Date();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
				PHOTO_PATH = cachePath + ATAG + simpleDateFormat.format(date) + ".jpg";
				showPopViewFromBottom(PHOTO_PATH);
				break;
			case R.id.btn_submit:
				// An empty list has no photo. A list holding only the add tile finds no named
				// photo below and also shows message3.
				if (uploadImgs.size() > 0) {
					// Collects each ticked item (isEdit "2") as "itemId:hospitalId;". For example,
					// items 11 and 12 in a group with hospital H1 and item 20 in a group with no
					// hospital give "11:H1;12:H1;20:" after the last ";" is removed.
					String idHospital = "";
					for (int i = 0; i < leaveList.size(); i++) {
						for (int j = 0; j < leaveList.get(i).getList().size(); j++) {
							if (TextUtils.equals(leaveList.get(i).getList().get(j).getIsEdit(), "2")) {
								// A group that shows the hospital picker must have a hospital
								// chosen before any of its ticked items can be submitted. The
								// first such group without one stops submit with message2.
								if (TextUtils.equals(leaveList.get(i).getIsShowSelect(), "1")) {
									if (TextUtils.isEmpty(leaveList.get(i).getHospitalId())) {
										ToastUtils.show(AtyLeaveUpload.this,message2);
										return;
									}
								}
								String hospitalId = TextUtils.isEmpty(leaveList.get(i).getHospitalId()) ? "" : leaveList.get(i).getHospitalId();
								idHospital = idHospital + leaveList.get(i).getList().get(j).getId() + ":" + hospitalId + ";";
							}
						}
					}
					String updImgs = "";
					for (int i = 0; i < uploadImgs.size(); i++) {
						// Only tiles with a server image name are sent, so the add tile, failed
						// uploads and unfinished uploads are skipped. Names are joined with "|",
						// such as "n1|n2".
						if (!TextUtils.isEmpty(uploadImgs.get(i).getImgName())) {
							updImgs = updImgs + uploadImgs.get(i).getImgName() + "|";
						}
					}
					if (!TextUtils.isEmpty(idHospital)) {
						idHospital = idHospital.substring(0, idHospital.length()-1);
					}
					// The request is sent only when at least one photo name exists, even if no
					// item is ticked.
					if (!TextUtils.isEmpty(updImgs)) {
						updImgs = updImgs.substring(0, updImgs.length()-1);
						submitData(idHospital, updImgs);
						L.d("-----"+idHospital);
						L.d("-----"+updImgs);
					} else {
						ToastUtils.show(AtyLeaveUpload.this,message3);
					}
				} else {
					ToastUtils.show(AtyLeaveUpload.this,message3);
				}
				break;
			case R.id.tv_name_suspend:
				// Without a notice URL from initData the link does nothing.
				if (TextUtils.isEmpty(messageUrl)) {
					break;
				}
				Intent intent = new Intent(this, AtyWebView02.class);
				GridViewItemInfo info = new GridViewItemInfo();
				info.setFlag(1);
				info.setMenuName("使用须知");
				info.setWebURL(messageUrl);
				intent.putExtra("itemInfo", info);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Shows one row per leave group with its tick icon, optional hospital choice and a nested list
	 * of the group's items. It reads the same leaveList the activity owns.
	 */
	class LeaveListAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<LeaveUploadListBean> leaveLists;
		public LeaveListAdapter(Context context, List<LeaveUploadListBean> leaveLists) {
			inflater = LayoutInflater.from(context);
			this.leaveLists = leaveLists;
			this.context = context;
		}
		@Override
		public int getCount() {
			return leaveLists.size();
		}

		@Override
		public Object getItem(int i) {
			return leaveLists.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			LeaveListViewHolder leaveListViewHolder = null;
			if (view == null) {
				LayoutInflater layoutInflater=LayoutInflater.from(context);
				view=layoutInflater.inflate(R.layout.aty_leave_upload_list, null);
				leaveListViewHolder = new LeaveListViewHolder();
				leaveListViewHolder.tv_sign_status = (TextView)view.findViewById(R.id.tv_sign_status);
				leaveListViewHolder.img_select = (ImageView)view.findViewById(R.id.img_select);
				leaveListViewHolder.tv_leave_type = (TextView)view.findViewById(R.id.tv_leave_type);
				leaveListViewHolder.tv_form_no = (TextView)view.findViewById(R.id.tv_form_no);
				leaveListViewHolder.tv_hospital_name = (TextView)view.findViewById(R.id.tv_hospital_name);
				leaveListViewHolder.my_list_view = (MyListView)view.findViewById(R.id.my_list_view);
				view.setTag(leaveListViewHolder);
			} else {
				leaveListViewHolder=(LeaveListViewHolder)view.getTag();
			}
			LeaveUploadListBean listBean = leaveLists.get(i);
			leaveListViewHolder.tv_sign_status.setText(listBean.getSignStatus());
			leaveListViewHolder.tv_leave_type.setText(listBean.getLeaveType());
			leaveListViewHolder.tv_form_no.setText(listBean.getFormNo());
			// The color fields must be strings that Color.parseColor accepts, such as "#RRGGBB".
			leaveListViewHolder.tv_leave_type.setTextColor(Color.parseColor(listBean.getTitleColor()));
			leaveListViewHolder.tv_form_no.setTextColor(Color.parseColor(listBean.getFormNoColor()));
			leaveListViewHolder.tv_sign_status.setTextColor(Color.parseColor(listBean.getSignStatusColor()));
			// mutate() gives this row its own copy of the badge background, so setting its color
			// does not also recolor other rows that use the same drawable.
			GradientDrawable myGrad = (GradientDrawable) leaveListViewHolder.tv_sign_status.getBackground().mutate();
			myGrad.setColor(Color.parseColor(listBean.getSignBackColor()));
			// isEdit "0" shows the leave_upload_over icon and cannot be toggled, "1" shows
			// unticked and "2" shows ticked. The listener is cleared for "0" because recycled row
			// views keep their old listener. Any other value leaves the recycled icon and listener
			// as they were.
			if (TextUtils.equals(listBean.getIsEdit(), "0")) {
				leaveListViewHolder.img_select.setImageResource(R.drawable.leave_upload_over);
				leaveListViewHolder.img_select.setOnClickListener(null);
			} else if (TextUtils.equals(listBean.getIsEdit(), "1")) {
				leaveListViewHolder.img_select.setImageResource(R.drawable.leave_upload_no);
				leaveListViewHolder.img_select.setOnClickListener(new LeaveCheckClickListener(i));
			} else if (TextUtils.equals(listBean.getIsEdit(), "2")) {
				leaveListViewHolder.img_select.setImageResource(R.drawable.leave_upload_yes);
				leaveListViewHolder.img_select.setOnClickListener(new LeaveCheckClickListener(i));
			}
			// Any value other than "0" shows the hospital field, with the chosen name or, if none
			// is chosen, the server's prompt text.
			if (TextUtils.equals(listBean.getIsShowSelect(), "0")) {
				leaveListViewHolder.tv_hospital_name.setVisibility(View.GONE);
				leaveListViewHolder.tv_hospital_name.setOnClickListener(null);
			} else {
				leaveListViewHolder.tv_hospital_name.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(listBean.getHospitalName())) {
					leaveListViewHolder.tv_hospital_name.setText(listBean.getHospitalSelect());
				} else {
					leaveListViewHolder.tv_hospital_name.setText(listBean.getHospitalName());
				}
				leaveListViewHolder.tv_hospital_name.setOnClickListener(new HospitalSelectClickListener(i));
			}
			// Each bind creates a fresh adapter for the nested item list, bound to this group's
			// position, or clears it when the group has no items.
			if (listBean.getList() != null && listBean.getList().size() > 0) {
				ItemAdapter itemAdapter = new ItemAdapter(context, listBean.getList(), i);
				leaveListViewHolder.my_list_view.setAdapter(itemAdapter);
			} else {
				leaveListViewHolder.my_list_view.setAdapter(null);
			}
			return view;
		}
		
		class LeaveListViewHolder {
			TextView tv_sign_status;
			ImageView img_select;
			TextView tv_leave_type;
			TextView tv_form_no;
			TextView tv_hospital_name;
			MyListView my_list_view;
		}
		
		/**
		 * Ticks or unticks a whole group at position I. A state of "1" or "2" flips, and items in
		 * the old state follow it, while "0" items are never changed. It then recounts ticks
		 * across all groups to set the photo area and list margin.
		 */
		class LeaveCheckClickListener implements View.OnClickListener {
			private int I;
			public LeaveCheckClickListener(int i) {
				this.I = i;
			}
			@Override
			public void onClick(View view) {
				for (int i = 0; i < leaveList.size(); i++) {
					if (I == i) {
						if (TextUtils.equals(leaveList.get(I).getIsEdit(), "1")) {
							leaveList.get(I).setIsEdit("2");
							for (int j = 0; j < leaveList.get(I).getList().size(); j++) {
								if (TextUtils.equals(leaveList.get(I).getList().get(j).getIsEdit(), "1")) {
									leaveList.get(I).getList().get(j).setIsEdit("2");
								}
							}
						} else if (TextUtils.equals(leaveList.get(I).getIsEdit(), "2")) {
							leaveList.get(I).setIsEdit("1");
							for (int j = 0; j < leaveList.get(I).getList().size(); j++) {
								if (TextUtils.equals(leaveList.get(I).getList().get(j).getIsEdit(), "2")) {
									leaveList.get(I).getList().get(j).setIsEdit("1");
								}
							}
						}
					}
				}
				showBtn = false;
				selectNums = 0;
				for (int i = 0; i < leaveList.size(); i++) {
					for (int j = 0; j < leaveList.get(i).getList().size(); j++) {
						if (TextUtils.equals(leaveList.get(i).getList().get(j).getIsEdit(), "2")) {
							showBtn = true;
							selectNums++;
						}
					}
				}
				// Once photos exist, at least one item must stay ticked, so the group and its
				// items are put back to "2". No redraw follows, so the row keeps showing them as
				// ticked.
				if (showLy && selectNums == 0) {
					ToastUtils.show(context,message1);
					leaveList.get(I).setIsEdit("2");
					for (int j = 0; j < leaveList.get(I).getList().size(); j++) {
						if (TextUtils.equals(leaveList.get(I).getList().get(j).getIsEdit(), "1")) {
							leaveList.get(I).getList().get(j).setIsEdit("2");
						}
					}
				} else {
					// The bottom margin is 170 when the photo area shows without a strip, the
					// strip height once photos exist, and 30 when neither shows.
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listview.getLayoutParams();
					if (showBtn) {
						if (showLy) {
							layoutParams.bottomMargin = lyUploadheight;
						} else {
							layoutParams.bottomMargin = 170;
						}
						ly_photo.setVisibility(View.VISIBLE);
					} else {
						if (showLy) {
							layoutParams.bottomMargin = lyUploadheight;
						} else {
							layoutParams.bottomMargin = 30;
						}
						ly_photo.setVisibility(View.GONE);
					}
					leaveUploadAdapter.notifyDataSetChanged();
				}
			}
		}

		/**
		 * Opens the hospital picker for group I. It supplies hospitalList and stores the chosen id
		 * and name on that group, where submit reads the id.
		 */
		class HospitalSelectClickListener implements View.OnClickListener {
			private int I;
			public HospitalSelectClickListener(int i) {
				this.I = i;
			}
			@Override
			public void onClick(View view) {
				HospitalPopupWindow hospitalPopupWindow = new HospitalPopupWindow(AtyLeaveUpload.this);
				hospitalPopupWindow.setListener(new HospitalPopupWindow.HospitalSelectListener(){
					@Override
					public List<LeaveUploadHospitalBean> getHospitals() {
						return hospitalList;
					}
					@Override
					public void onHospitalSelected(LeaveUploadHospitalBean hospitalBean) {
						leaveList.get(I).setHospitalId(hospitalBean.getHospitalId());
						leaveList.get(I).setHospitalName(hospitalBean.getHospitalName());
						leaveUploadAdapter.notifyDataSetChanged();
					}
				});
				hospitalPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			}
		}
	}

	/**
	 * Shows the items of group listPosition. The items list is that group's own list object, so
	 * ticks written through leaveList show here after a redraw.
	 */
	class ItemAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<LeaveUploadItemBean> items;
		private int listPosition;
		public ItemAdapter(Context context, List<LeaveUploadItemBean> items, int listPosition) {
			inflater = LayoutInflater.from(context);
			this.items = items;
			this.context = context;
			this.listPosition = listPosition;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {

			ItemViewHolder itemViewHolder = null;
			if (view == null) {
				LayoutInflater layoutInflater=LayoutInflater.from(context);
				view=layoutInflater.inflate(R.layout.aty_leave_upload_list_item, null);
				itemViewHolder = new ItemViewHolder();
				itemViewHolder.img_status = (ImageView)view.findViewById(R.id.img_status);
				itemViewHolder.tv_status_info = (TextView)view.findViewById(R.id.tv_status_info);
				itemViewHolder.tv_status = (TextView)view.findViewById(R.id.tv_status);
				itemViewHolder.tv_hospital_info = (TextView)view.findViewById(R.id.tv_hospital_info);
				itemViewHolder.tv_hospital = (TextView)view.findViewById(R.id.tv_hospital);
				itemViewHolder.tv_start_time_info = (TextView)view.findViewById(R.id.tv_start_time_info);
				itemViewHolder.tv_start_time = (TextView)view.findViewById(R.id.tv_start_time);
				itemViewHolder.tv_end_time_info = (TextView)view.findViewById(R.id.tv_end_time_info);
				itemViewHolder.tv_end_time = (TextView)view.findViewById(R.id.tv_end_time);
				itemViewHolder.tv_audit_info = (TextView)view.findViewById(R.id.tv_audit_info);
				itemViewHolder.tv_audit_opinion = (TextView)view.findViewById(R.id.tv_audit_opinion);
				itemViewHolder.tv_photo_info = (TextView)view.findViewById(R.id.tv_photo_info);
				itemViewHolder.my_grid_view = (MyGridView)view.findViewById(R.id.my_grid_view);
				view.setTag(itemViewHolder);
			} else {
				itemViewHolder=(ItemViewHolder)view.getTag();
			}
			LeaveUploadItemBean itemBean = items.get(i);
			// Same tick states as the group row: "0" is fixed, "1" is unticked and "2" is ticked.
			// The listener is reset for recycled views.
			if (TextUtils.equals(itemBean.getIsEdit(), "0")) {
				itemViewHolder.img_status.setImageResource(R.drawable.leave_upload_over);
				itemViewHolder.img_status.setOnClickListener(null);
			} else if (TextUtils.equals(itemBean.getIsEdit(), "1")) {
				itemViewHolder.img_status.setImageResource(R.drawable.leave_upload_no);
				itemViewHolder.img_status.setOnClickListener(new ItemCheckClickListener(i));
			} else if (TextUtils.equals(itemBean.getIsEdit(), "2")) {
				itemViewHolder.img_status.setImageResource(R.drawable.leave_upload_yes);
				itemViewHolder.img_status.setOnClickListener(new ItemCheckClickListener(i));
			}
			// Each label and value pair is hidden when its value is empty, so a recycled view
			// never shows a field from another item.
			if (TextUtils.isEmpty(itemBean.getStatus())) {
				itemViewHolder.tv_status_info.setVisibility(View.GONE);
				itemViewHolder.tv_status.setVisibility(View.GONE);
			} else {
				itemViewHolder.tv_status_info.setVisibility(View.VISIBLE);
				itemViewHolder.tv_status.setVisibility(View.VISIBLE);
				itemViewHolder.tv_status_info.setText(itemBean.getStatusInfo());
				itemViewHolder.tv_status.setText(itemBean.getStatus());
			}
			if (TextUtils.isEmpty(itemBean.getHospital())) {
				itemViewHolder.tv_hospital_info.setVisibility(View.GONE);
				itemViewHolder.tv_hospital.setVisibility(View.GONE);
			} else {
				itemViewHolder.tv_hospital_info.setVisibility(View.VISIBLE);
				itemViewHolder.tv_hospital.setVisibility(View.VISIBLE);
				itemViewHolder.tv_hospital_info.setText(itemBean.getHospitalInfo());
				itemViewHolder.tv_hospital.setText(itemBean.getHospital());
			}
			if (TextUtils.isEmpty(itemBean.getStartTime())) {
				itemViewHolder.tv_start_time_info.setVisibility(View.GONE);
				itemViewHolder.tv_start_time.setVisibility(View.GONE);
			} else {
				itemViewHolder.tv_start_time_info.setVisibility(View.VISIBLE);
				itemViewHolder.tv_start_time.setVisibility(View.VISIBLE);
				itemViewHolder.tv_start_time_info.setText(itemBean.getStartTimeInfo());
				itemViewHolder.tv_start_time.setText(itemBean.getStartTime());
			}
			if (TextUtils.isEmpty(itemBean.getEndTime())) {
				itemViewHolder.tv_end_time_info.setVisibility(View.GONE);
				itemViewHolder.tv_end_time.setVisibility(View.GONE);
			} else {
				itemViewHolder.tv_end_time_info.setVisibility(View.VISIBLE);
				itemViewHolder.tv_end_time.setVisibility(View.VISIBLE);
				itemViewHolder.tv_end_time_info.setText(itemBean.getEndTimeInfo());
				itemViewHolder.tv_end_time.setText(itemBean.getEndTime());
			}
			if (TextUtils.isEmpty(itemBean.getAuditOpinion())) {
				itemViewHolder.tv_audit_info.setVisibility(View.GONE);
				itemViewHolder.tv_audit_opinion.setVisibility(View.GONE);
			} else {
				itemViewHolder.tv_audit_info.setVisibility(View.VISIBLE);
				itemViewHolder.tv_audit_opinion.setVisibility(View.VISIBLE);
				itemViewHolder.tv_audit_info.setText(itemBean.getAuditInto());
				itemViewHolder.tv_audit_opinion.setText(itemBean.getAuditOpinion());
			}
			if (!TextUtils.isEmpty(itemBean.getPhoto())) {
				itemViewHolder.tv_photo_info.setText(itemBean.getPhotoInfo());
				itemViewHolder.tv_photo_info.setVisibility(View.VISIBLE);
				itemViewHolder.my_grid_view.setVisibility(View.VISIBLE);
				// The photo field is a ";"-separated list of image URLs. String.split drops
				// trailing empty parts, so "a;b;" gives two URLs.
				String[] urls = itemBean.getPhoto().split(";");
				ImageGridAdapter imageAdapter = new ImageGridAdapter(context, urls);
				itemViewHolder.my_grid_view.setAdapter(imageAdapter);
			} else {
				itemViewHolder.my_grid_view.setVisibility(View.GONE);
				itemViewHolder.tv_photo_info.setVisibility(View.GONE);
			}
			return view;
		}

		class ItemViewHolder {
			ImageView img_status;
			TextView tv_status_info;
			TextView tv_status;
			TextView tv_hospital_info;
			TextView tv_hospital;
			TextView tv_start_time_info;
			TextView tv_start_time;
			TextView tv_end_time_info;
			TextView tv_end_time;
			TextView tv_audit_info;
			TextView tv_audit_opinion;
			TextView tv_photo_info;
			MyGridView my_grid_view;
		}

		class ItemCheckClickListener implements View.OnClickListener {
			private int I;
			public ItemCheckClickListener(int i) {
				this.I = i;
			}
			@Override
			public void onClick(View view) {
				// countNum counts items that end up "2" or "0". For example, with items
				// ["0","1","2"], clicking the middle one makes it "2", the count reaches 3 and
				// equals the size, so the group becomes "2". Clicking the last one instead turns
				// it to "1", the count is 1 and the group becomes "1".
				int countNum = 0;
				for (int i = 0; i < leaveList.get(listPosition).getList().size(); i++) {
					if (I == i) {
						if (TextUtils.equals(leaveList.get(listPosition).getList().get(I).getIsEdit(), "1")) {
							leaveList.get(listPosition).getList().get(I).setIsEdit("2");
							countNum++;
						} else if (TextUtils.equals(leaveList.get(listPosition).getList().get(I).getIsEdit(), "2")) {
							leaveList.get(listPosition).getList().get(I).setIsEdit("1");
						}
					} else {
						if (TextUtils.equals(leaveList.get(listPosition).getList().get(i).getIsEdit(), "2")) {
							countNum++;
						} else if (TextUtils.equals(leaveList.get(listPosition).getList().get(i).getIsEdit(), "0")) {
							countNum++;
						}
					}
				}
				showBtn = false;
				selectNums = 0;
				for (int i = 0; i < leaveList.size(); i++) {
					for (int j = 0; j < leaveList.get(i).getList().size(); j++) {
						if (TextUtils.equals(leaveList.get(i).getList().get(j).getIsEdit(), "2")) {
							showBtn = true;
							selectNums++;
						}
					}
				}
				// As in the group listener, once photos exist the last ticked item cannot be
				// unticked. The item is put back to "2" and the group state is left as it was.
				if (showLy && selectNums == 0) {
					ToastUtils.show(context,message1);
					leaveList.get(listPosition).getList().get(I).setIsEdit("2");
				} else {
					if (countNum == leaveList.get(listPosition).getList().size()) {
						leaveList.get(listPosition).setIsEdit("2");
					} else {
						leaveList.get(listPosition).setIsEdit("1");
					}
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listview.getLayoutParams();
					if (showBtn) {
						if (showLy) {
							layoutParams.bottomMargin = lyUploadheight;
						} else {
							layoutParams.bottomMargin = 170;
						}
						ly_photo.setVisibility(View.VISIBLE);
					} else {
						if (showLy) {
							layoutParams.bottomMargin = lyUploadheight;
						} else {
							layoutParams.bottomMargin = 30;
						}
						ly_photo.setVisibility(View.GONE);
					}
					leaveUploadAdapter.notifyDataSetChanged();
				}
			}
		}

		/**
		 * Shows an item's photo URLs in a grid, with images loaded by Glide, and opens a zoom
		 * dialog for the cell that is tapped.
		 */
		class ImageGridAdapter extends BaseAdapter {
			private LayoutInflater inflater;
			private String[] imagePaths;
			private Context context;
			public ImageGridAdapter(Context context, String[] imagePaths) {
				inflater = LayoutInflater.from(context);
				this.imagePaths = imagePaths;
				this.context = context;
			}

			@Override
			public int getCount() {
				return imagePaths.length;
			}

			@Override
			public Object getItem(int i) {
				return imagePaths[i];
			}

			@Override
			public long getItemId(int i) {
				return i;
			}

			@Override
			public View getView(int i, View view, ViewGroup viewGroup) {
				ImageViewHolder imageViewHolder = null;
				if (view == null) {
					LayoutInflater layoutInflater=LayoutInflater.from(context);
					view = layoutInflater.inflate(R.layout.aty_leave_upload_list_item_img, null);
					imageViewHolder = new ImageViewHolder();
					imageViewHolder.img_ic = (ImageView)view.findViewById(R.id.img_ic);
					view.setTag(imageViewHolder);
				} else {
					imageViewHolder = (ImageViewHolder)view.getTag();
				}
				// Glide.with(activity) ties the load to this activity's lifecycle. Loading into
				// the recycled ImageView replaces the image from its previous position.
				Glide.with(AtyLeaveUpload.this).load(imagePaths[i]).into(imageViewHolder.img_ic);
				imageViewHolder.img_ic.setOnClickListener(new ImagePreviewClickListener(i));
				return view;
			}

			class ImageViewHolder {
				ImageView img_ic;
			}

			class ImagePreviewClickListener implements View.OnClickListener {
				int index;
				public ImagePreviewClickListener(int i) {
					index = i;
				}
				@Override
				public void onClick(View view) {
					ZoomPhotoDialog aboutDialog = new ZoomPhotoDialog(AtyLeaveUpload.this, imagePaths[index]);
					aboutDialog.show();
				}
			}
		}
	}
	
	/**
	 * Handles taps on a photo tile's image or close icon and on the add tile. position is the
	 * tile's index from the last showPhotos call, and it stays correct because every removal
	 * redraws the strip.
	 */
	class ImageItemClickListener implements View.OnClickListener{
		private ImageView imageView;
		private ImageView closeView;
		private int position;
		private LeaveUploadImgs imageItem;

		public ImageItemClickListener(ImageView imageView, ImageView closeView, int position,LeaveUploadImgs imageItem) {
			this.closeView = closeView;
			this.imageView = imageView;
			this.position = position;
			this.imageItem = imageItem;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.img_close:
					// Removing a tile does not stop its upload; if the upload finishes later, its
					// name finds no matching tile.
					uploadImgs.remove(position);
					L.d("------"+uploadImgs.size());
					// Appends an add tile when the list is empty or ends with a photo. For
					// example, with imgCntCtrl 3, removing index 0 from [photo, photo, photo]
					// gives [photo, photo, add]. Removing index 0 from [photo, add] leaves [add]
					// as it is.
					if (uploadImgs.isEmpty() || !uploadImgs.get(uploadImgs.size()-1).getFlag().equals("0")) {
						LeaveUploadImgs uploadImg = new LeaveUploadImgs();
						uploadImg.setFlag("0");
						uploadImgs.add(uploadImg);
					}
					showPhotos();
					break;
				case R.id.img_ic:
					if (TextUtils.equals(imageItem.getFlag(), "1")) {
						// A photo tile opens a preview. Closing it with isClose true removes the
						// tile the same way the close icon does.
						PhotoUpdateDialog photoUpdateDialog = new PhotoUpdateDialog(AtyLeaveUpload.this,imageItem.getBitmap());
						photoUpdateDialog.setListener(new PhotoUpdateDialog.PhotoUpdateListener() {
							@Override
							public void onClose(boolean isClose) {
								if (isClose) {
									uploadImgs.remove(position);
									L.d("------"+uploadImgs.size());
									if (uploadImgs.isEmpty() || !uploadImgs.get(uploadImgs.size()-1).getFlag().equals("0")) {
										LeaveUploadImgs uploadImg = new LeaveUploadImgs();
										uploadImg.setFlag("0");
										uploadImgs.add(uploadImg);
									}
									showPhotos();
								}
							}
						});
						photoUpdateDialog.show();
					} else {
						// The add tile starts a new capture with a fresh timestamped path, the
						// same as the photo button.
						Date date = new Date();
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
						PHOTO_PATH = cachePath + ATAG + simpleDateFormat.format(date) + ".jpg";
						showPopViewFromBottom(PHOTO_PATH);
					}
					break;
			}
		}
	}
}
