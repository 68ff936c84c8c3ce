/*
 * Collects an application with an ID number, an address, a phone number, an Alipay account and
 * three ID photos, then uploads them in the background. Each photo button asks for camera and
 * storage permission, sets the static App front/back flags and `fileName`, and then launches the
 * camera. `onActivityResult` reads those flags to choose which path field and preview view receive
 * the image, so the flags must not change while the camera is open. `setPicToImageView` shows a
 * downsampled preview and writes a smaller decode back over the same file on a worker thread.
 * `Submit` checks every field and all three paths before starting `UploadTask`, and `btn_submit`'s
 * tag (1 idle, 2 uploading) gates resubmission. `NoticeTask` fills `tv_notices` when the screen
 * opens.
 */
package com.zentaria.iportal.food.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class AtyApplyRunningMan extends AtyBase {
	private TextView tv_userno, tv_name, tv_change, title,tv_notices;
	private EditText et_idcard, et_place, et_phone,et_alipay_account;
	private Button btn_back, btn_submit;
	private ImageView btn_idcard_front, btn_idcard_back,btn_idcard_people,img_notice;

	/**
	 * Directory for camera output files, taken from `AppContants.AppDirs.CACHE_DIR` in `initView`;
	 * it is empty until then.
	 */
	private String cache_path = "";
	/**
	 * Target file name of the last camera launch ("front.jpg", "back.jpg" or "people.jpg").
	 * `onActivityResult` appends it to `cache_path`, so it must still hold the value set at
	 * launch.
	 */
	private String fileName;
	/**
	 * Each path stays empty until an image arrives for that slot, and `Submit` refuses to upload
	 * while any of them is empty.
	 */
	private String filePathFront = "",filePathBack = "",filePathPeople = "";
	/**
	 * Trimmed snapshots taken in `Submit` and read by `UploadTask.doInBackground` on the worker
	 * thread, so they are set before `execute` runs.
	 */
	private String et_idcard_str,et_place_str,et_phone_str,et_alipay_account_str;

	/**
	 * Supplies `runningManNoticeUrl`, which `img_notice` opens in a web view.
	 */
	UrlConfig urlUtil = new UrlConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_apply_running_man);
		// Registering with App lets `finishAllActivities` (the logout path in `NoticeTask`) close
		// this screen; `onBackPressed` unregisters it.
		app = App.getInstance();
		app.addActivity(this);
		initView();
	}

	private void initView() {
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		et_place = (EditText) findViewById(R.id.et_place);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_alipay_account = (EditText) findViewById(R.id.et_alipay_account);
		tv_userno = (TextView) findViewById(R.id.tv_userno);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_change = (TextView) findViewById(R.id.tv_change);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_notices = (TextView) findViewById(R.id.tv_notices);
		btn_idcard_front = (ImageView) findViewById(R.id.btn_idcard_front);
		btn_idcard_back = (ImageView) findViewById(R.id.btn_idcard_back);
		btn_idcard_people = (ImageView) findViewById(R.id.btn_idcard_people);
		img_notice = (ImageView) findViewById(R.id.img_notice);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		btn_idcard_front.setOnClickListener(this);
		btn_idcard_back.setOnClickListener(this);
		btn_idcard_people.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_change.setOnClickListener(this);
		img_notice.setOnClickListener(this);
		// Tag 1 means a submit click is accepted; `UploadTask` sets 2 while it runs and restores 1
		// in `onPostExecute`.
		btn_submit.setTag(1);

		tv_userno.setText(app.getUserId());
		tv_name.setText(app.getUserName());
		title.setText("");
		// The phone field cannot be typed into; it starts from the number stored in AppPrefs and
		// changes only through `UpdatePhoneDialog` behind `tv_change`.
		et_phone.setEnabled(false);
		et_phone.setText(AppPrefs.userTelNum(AtyApplyRunningMan.this));
		
		// The notice is fetched only when `getNetworkstate` reports a connection; otherwise
		// `tv_notices` keeps its layout text.
		if (getNetworkstate()) {
			new NoticeTask().execute();
		}
		
		// Set before any click can be handled, because clicks are dispatched only after `onCreate`
		// returns, so the camera launches below always see the directory.
		cache_path = AppContants.AppDirs.CACHE_DIR;

	}

	@Override
	public void onClick(View v) {
		// The hide call comes after the show call, so every click leaves the soft keyboard closed.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		switch (v.getId()) {
		//身份证反面
		case R.id.btn_idcard_back:
			// Back side: on grant, front=false/back=true tells `onActivityResult` to fill
			// `filePathBack`. On denial nothing happens and no path changes.
			new TedPermission(mContext)
	        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
	        .b(getString(R.string.rationale_camera))
	        .e("")
	        .c("")
	        .setPermissionListener(new PermissionListener() {
	            @Override
	            public void onPermissionGranted() {
	            	fileName = "back.jpg";
	    			App.setIdCardFront(false);
	    			App.setIdCardBack(true);
	    			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    			// `EXTRA_OUTPUT` makes the camera write the full image to
	    			// `cache_path`/`fileName`; the request-10 result branch then reads that file
	    			// by path, not from the returned intent.
	    			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cache_path, fileName)));
	    			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
	    			startActivityForResult(intent, 10);
	            }

	            @Override
	            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

	            }
	        })
	        .check();
			break;
		//身份证正面
		case R.id.btn_idcard_front:
			// Front side: front=true/back=false routes the request-10 result to `filePathFront`
			// and `btn_idcard_front`.
			new TedPermission(mContext)
	        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
	        .b(getString(R.string.rationale_camera))
	        .e("")
	        .c("")
	        .setPermissionListener(new PermissionListener() {
	            @Override
	            public void onPermissionGranted() {
	            	App.setIdCardFront(true);
	    			App.setIdCardBack(false);
	    			fileName = "front.jpg";
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cache_path, fileName)));
	    			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
	    			startActivityForResult(intent, 10);
	            }

	            @Override
	            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

	            }
	        })
	        .check();
			break;
		//手持身份证
		case R.id.btn_idcard_people:
			// Handheld photo: with both flags false, `onActivityResult` falls through to its final
			// else branch and fills `filePathPeople`.
			new TedPermission(mContext)
		        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
		        .b(getString(R.string.rationale_camera))
		        .e("")
		        .c("")
		        .setPermissionListener(new PermissionListener() {
		            @Override
		            public void onPermissionGranted() {
		            	fileName = "people.jpg";
		    			App.setIdCardFront(false);
		    			App.setIdCardBack(false);
		    			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cache_path, fileName)));
		    			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		    			startActivityForResult(intent, 10);
		            }

		            @Override
		            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

		            }
		        })
		        .check();
			break;
		//提交
		case R.id.btn_submit:
			// `equals(1)` autoboxes to Integer, so it matches only while the tag is Integer 1;
			// clicks during an upload (tag 2) are ignored.
			if (btn_submit.getTag().equals(1)) {
				Submit();
			}
			break;
		//返回
		case R.id.btn_back:
			onBackPressed();
			break;
		//公告
		case R.id.img_notice:
			AppUtil.openWebView(this, 1, "", urlUtil.runningManNoticeUrl,
					R.color.personal_tailor);
			break;
		//修改手机号
		case R.id.tv_change:
			// The dialog starts with the stored number; `onConfirm` replaces the field only for a
			// non-empty string, so an empty result keeps the old value.
			UpdatePhoneDialog dialog = new UpdatePhoneDialog(this,
					AppPrefs.userTelNum(this));
			dialog.setListener(new UpdatePhoneDialog.OnPhoneUpdateListener() {

				@Override
				public void onConfirm(String phone) {
					if (!phone.equals("")) {
						et_phone.setText(phone);
					}
				}
			});
			dialog.show();
			break;

		}
	}

	/**
	 * Offers camera (request 10) or gallery (request 11) for the slot already chosen by the App
	 * flags and `fileName`; it sets neither itself.
	 */
	public void showPopFormBottom() {
		TakePhotoPopWindow window = new TakePhotoPopWindow(this);
		window.showAtLocation(findViewById(R.id.main_view), Gravity.CENTER, 0,
				0);
		window.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {

			@Override
			public void onTakePicture() {
				// 从拍照获取图片
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(cache_path, fileName)));
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				startActivityForResult(intent, 10);

			}

			@SuppressLint("InlinedApi")
			@Override
			public void onPickPicture() {
				// 从相册获取图片
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				// Below API 19 the plain `GET_CONTENT` picker is used; from 19 on, `OPEN_DOCUMENT`
				// is used.
				if (Build.VERSION.SDK_INT < 19) {
					intent.setAction(Intent.ACTION_GET_CONTENT);
				} else {
					intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
				}
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				// Extras ask a cropping picker for a square 80×80 result with data returned; the
				// request-11 branch resolves a file path from the returned Uri.
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 80);
				intent.putExtra("outputY", 80);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 11);
			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Cursor cursor = null;
		// The flag order gives front priority over back. The path is built by string
		// concatenation, while the camera wrote to `new File(cache_path, fileName)`, so the two
		// match only when `cache_path` ends with a separator.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {// 照相

			if (App.isIdCardFront()) {
				filePathFront = cache_path + fileName;
				setPicToImageView(btn_idcard_front, new File(filePathFront));
			}else if(App.isIdCardBack()){
				filePathBack = cache_path + fileName;
				setPicToImageView(btn_idcard_back, new File(filePathBack));
			}else{
				filePathPeople = cache_path + fileName;
				setPicToImageView(btn_idcard_people, new File(filePathPeople));
			}

		} else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {// 选图库
			// Reads the "_data" column for a filesystem path. When that is null,
			// `QrCodeEncoder.getPathFromUri` resolves the Uri instead.
			String column[] = { "_data" };
			try {
				cursor = getContentResolver().query(data.getData(), column, null,
						null, null);
				// An empty cursor leaves every path unchanged, so the slot still counts as missing
				// in `Submit`.
				if (cursor.moveToFirst()) {
					String path = cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
					if (path == null) {
						path = QrCodeEncoder.getPathFromUri(getApplicationContext(),
								data.getData());
					}
					
					if (App.isIdCardFront()) {
						filePathFront = path;
						setPicToImageView(btn_idcard_front, new File(filePathFront));
					}else if(App.isIdCardBack()){
						filePathBack = path;
						setPicToImageView(btn_idcard_back, new File(filePathBack));
					}else{
						filePathPeople = path;
						setPicToImageView(btn_idcard_people, new File(filePathPeople));
					}
					
				}
			} catch (Exception e) {
				// the selected picture could not be resolved; ignore it
			} finally {
				// Runs on success and on any exception, so the cursor is closed whichever way the
				// query ends.
				if (cursor != null) {
					cursor.close();
				}
			}
		}

	}

	private void Submit() {

		et_idcard_str = et_idcard.getText().toString().trim();
		et_place_str = et_place.getText().toString().trim();
		et_phone_str = et_phone.getText().toString().trim();
		et_alipay_account_str = et_alipay_account.getText().toString().trim();
		
		// Checks run in a fixed order and the first failure returns, so a click shows at most one
		// message and never starts an upload.
		if (TextUtils.isEmpty(et_idcard_str)) {
			ToastUtils.show(this, "");
			return;
		} else if (TextUtils.isEmpty(et_place_str)) {
			ToastUtils.show(this, "请输入居住地址");
			return;
		} else if (TextUtils.isEmpty(et_phone_str)) {
			ToastUtils.show(this, "");
			return;
		} else if (TextUtils.isEmpty(et_alipay_account_str)) {
			ToastUtils.show(this, "");
			return;
		} else if (TextUtils.isEmpty(filePathFront)) {
			ToastUtils.show(AtyApplyRunningMan.this, "");
			return;
		} else if (TextUtils.isEmpty(filePathBack)) {
			ToastUtils.show(AtyApplyRunningMan.this, "");
			return;
		} else if (TextUtils.isEmpty(filePathPeople)) {
			ToastUtils.show(AtyApplyRunningMan.this, "");
			return;
		} 
		
		// With no network nothing is sent and the tag stays 1, so the user can simply tap again.
		if (getNetworkstate()) {
			new UploadTask().execute();
		}

	}

	@Override
	public void onBackPressed() {
		// `super` finishes the activity first; then it is dropped from App's list so
		// `finishAllActivities` no longer tracks it.
		super.onBackPressed();
		app.removeActivity(this);
	}

	@SuppressLint("NewApi")
	private void setPicToImageView(final ImageView imageView,
			final File imageFile) {
		// The preview must already be laid out, because a zero width or height here makes the
		// divisions below throw `ArithmeticException`.
		int barrierW = imageView.getWidth();
		int barrierH = imageView.getHeight();

		Options options = new Options();
		// First decode reads only the dimensions, without allocating pixels, to choose a sample
		// size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFile.getPath(), options);
		int imageW = options.outWidth;
		int imageH = options.outHeight;

		if (imageW < imageH) {
			// Portrait sizes by width: a 3000-wide image in a 300-wide view gives 3000/600+2 = 7.
			// The +2 keeps the factor at least 2 even for images smaller than the view.
			options.inSampleSize = imageW / (barrierW * 2) + 2;
			options.outWidth = imageW / options.inSampleSize;
			options.outHeight = imageH / options.inSampleSize;
		} else {
			options.inSampleSize = imageH / (barrierH * 2) + 2;
			options.outWidth = imageW / options.inSampleSize;
			options.outHeight = imageH / options.inSampleSize;
		}
		options.inPurgeable = true;
		options.inJustDecodeBounds = false;

		imageView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getPath(),
				options));
		imageView.setScaleType(ScaleType.FIT_XY);

		// Second pass re-reads the original bounds to make a stored copy scaled to the screen size
		// from `app.getIndexList()` (index 0 width, index 1 height), defaulting to 720×1280.
		Options options2 = new Options();
		options2.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFile.getPath(), options2);

		imageW = options2.outWidth;
		imageH = options2.outHeight;

		if (imageW < imageH) {
			int width = app.getIndexList() != null ? app.getIndexList().get(0) : 720;
			// Portrait example: 3000 wide with screen width 720 gives 3000/360+1 = 9; the +1 keeps
			// the factor at least 1.
			options2.inSampleSize = imageW / (width / 2) + 1;
			options2.outWidth = imageW / options2.inSampleSize;
			options2.outHeight = imageH / options2.inSampleSize;
		} else {
			int height = app.getIndexList() != null ? app.getIndexList().get(1) : 1280;
			// Landscape example: 4000×3000 with screen height 1280 gives 3000/426+1 = 8.
			options2.inSampleSize = imageH / (height / 3) + 1;
			options2.outWidth = imageW / options2.inSampleSize;
			options2.outHeight = imageH / options2.inSampleSize;
		}
		options2.inPurgeable = true;
		options2.inJustDecodeBounds = false;

		final Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath(),
				options2);
		// The smaller bitmap is written over the same file the path field points to, off the main
		// thread. An upload that decodes the file after this finishes sends the reduced image.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AppUtil.saveBitmapAsJpeg(bitmap, imageFile.getPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	// ====================异步请求=====================
	class NoticeTask extends AsyncTask<String, Void, CommonResult> {

		/**
		 * Cancels the request after ten minutes; `showResult` stops it once a result or
		 * cancellation arrives.
		 */
		NoticeTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// 10 × 60 × 1000 = 600000 ms total, with a log line each second.
			timer = new NoticeTimer(10 * 60 * 1000, 1000);
			timer.start();

		}

		@Override
		protected CommonResult doInBackground(String... arg0) {
			String enImei = AppUtil.getEncryptedImei(AtyApplyRunningMan.this);
			String uid = AppUtil.encrypt(app.getUserId());
			String sid = AppUtil.encrypt("");
			ResultParser parser = new ResultParser();
			return parser.getMsg(enImei, uid, sid);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			// Normal completion and cancellation both go through `showResult`, so the timer is
			// stopped and the result shown either way.
			showResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(CommonResult result) {
			showResult(result);
		}

		protected void showResult(CommonResult result) {
			super.onPostExecute(result);

			timer.cancel();

			if (result != null) {

				// `TextUtils.equals` tolerates a null code. "1" renders the message as HTML in
				// `tv_notices`, "0" toasts it, "5" offers logout, and any other code shows
				// nothing.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					String msg = result.getMsg();
					tv_notices.setText(Html.fromHtml(msg));
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					ToastUtils.show(AtyApplyRunningMan.this, result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyApplyRunningMan.this,result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						
						@Override
						public void onConfirm() {
							// Confirming logout closes every activity registered with App,
							// including this one.
							App.getInstance().finishAllActivities();
						}
						
						@Override
						public void onCancel() {}
					});
					dialog.show();
				}

			} else {
				// 服务器未响应
				ToastUtils.show(
						AtyApplyRunningMan.this,
						getString(R.string.server_error));
			}
		}

		class NoticeTimer extends CountDownTimer {

			public NoticeTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// `cancel(false)` does not interrupt the running request; its result is later
				// delivered to `onCancelled(result)` instead of `onPostExecute`.
				NoticeTask.this.cancel(false);
			}

		}

	}

	// ===================上传请求===============================
	private class UploadTask extends AsyncTask<String, Void, CommonResult> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Tag 2 makes `onClick` ignore further submit taps until `onPostExecute` resets it.
			btn_submit.setTag(2);
			// 每次重新开始计时
			UploadTimer timer = new UploadTimer(10 * 60 * 1000, 1000);
			timer.start();

			progressDialog = new ProgressDialog(AtyApplyRunningMan.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage(getResources().getString(
					R.string.setmessge_upload_idcard));
			// Not cancelable, so only `onPostExecute` or the timer can close the dialog.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected CommonResult doInBackground(String... params) {

			// Decodes the files at full size; they may already be the reduced copies written by
			// `setPicToImageView`'s thread.
			Bitmap bitmap1 = BitmapFactory.decodeFile(filePathFront);
			Bitmap bitmap2 = BitmapFactory.decodeFile(filePathBack);
			Bitmap bitmap3 = BitmapFactory.decodeFile(filePathPeople);

			ResultParser parser = new ResultParser();
			return parser.setRunner(
					AppUtil.getEncryptedImei(AtyApplyRunningMan.this),
					app.getUserId(), et_idcard_str,et_place_str,
					et_phone_str, et_alipay_account_str, bitmap1,
					bitmap2,bitmap3);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			super.onPostExecute(result);

			if (result != null) {
				// "1" shows a confirm dialog, "0" an error dialog, "2" a success dialog, and any
				// other code a toast.
				if (result.getIsOk().equals("1")) {
					AppUtil.showConfirmDialog(AtyApplyRunningMan.this,
							"",
							"",
							true);
				} else if (result.getIsOk().equals("0")) {
					AppUtil.showErrorDialog(AtyApplyRunningMan.this, "",result.getMsg());
				} else if (result.getIsOk().equals("2")) {
					AppUtil.showSuccessDialog(AtyApplyRunningMan.this, "",result.getMsg());
				} else {
					ToastUtils.show(AtyApplyRunningMan.this, "");
				}
			} else {
				ToastUtils.show(AtyApplyRunningMan.this, getResources().getString( R.string.server_error));
			}

			// Runs after every outcome that reaches `onPostExecute`, so the dialog closes and
			// submit is accepted again.
			progressDialog.dismiss();
			btn_submit.setTag(1);
		}

		class UploadTimer extends CountDownTimer {

			public UploadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// Guards against expiry before the dialog field was assigned.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				// After `cancel(false)`, `onPostExecute` is skipped when the request finishes.
				UploadTask.this.cancel(false);
			}

		}

	}

}
