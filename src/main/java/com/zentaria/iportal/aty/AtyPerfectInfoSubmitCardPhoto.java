/*
 * Collects an identity card number and photos of both card sides, then uploads them for manual
 * review. Tapping a side's frame asks for camera and storage permission, recreates an empty
 * capture file and starts the camera with request code 10. The App show-guide flag records which
 * side is in progress; onActivityResult reads it to send the capture to the crop screen (request
 * code 31) and then previews the cropped image. submit checks the number and both crop URIs before
 * starting UploadTask, which decodes the crops off the main thread and sends them through
 * ResultParser. The submit button's tag blocks a second upload until the result arrives or the
 * ten-minute timer expires.
 */
package com.zentaria.iportal.aty;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.service.IportalMenuIntentService;
import com.zentaria.iportal.utils.ImagePicker;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AtyPerfectInfoSubmitCardPhoto extends AtyBase implements View.OnClickListener {
	
	private EditText et_account;
	private Button btn_back;
	private Button btn_submit;
	private TextView title;
	private TextView tv_phone_error;
	private TextView tv_show_result;
	/**
	 * Crop output URIs, one per side. Each is set when its crop starts and reset to null if that
	 * crop is cancelled, and submit refuses to upload until both are non-null.
	 */
	private Uri outputUriFront;
	private Uri outputUriBack;
	private String cache_path = "";
	private String imagePath;
	private ImageView btn_add_front;
	private ImageView btn_add_back;
	private String filePathFront = "";
	private String filePathBack = "";
	private RelativeLayout rl_front;
	private RelativeLayout rl_back;
	private boolean isClickCamera;
	/**
	 * Camera capture targets, one per side. The crop step reads from them.
	 */
	private Uri imageUriFront;
	private Uri imageUriBack;
	private String fileName;
	/**
	 * Card number from the "CARDNO" extra. When it is non-empty, the field shows it and is made
	 * read-only.
	 */
	private String cardNo = "";
	/**
	 * Passed unchanged to submitIdentityAppeal. Defaults to "IDENTITYCHK" when the "FLAG" extra is
	 * absent.
	 */
	private String flag = "";
	/**
	 * Kept on the activity so onDestroy can cancel a timer that is still running.
	 */
	private CountDownTimer uploadTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_perfect_info_submit_card_photo);

		cardNo = getIntent().getStringExtra("CARDNO");
		flag = getIntent().getStringExtra("FLAG") != null ? getIntent().getStringExtra("FLAG") : "IDENTITYCHK";

		app = App.getInstance();
		app.addActivity(this);
		initView();
	}

	private void initView() {

		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_account = (EditText) findViewById(R.id.et_account);
		tv_phone_error = (TextView) findViewById(R.id.tv_phone_error);
		btn_add_front = (ImageView) findViewById(R.id.btn_add_front);
		btn_add_back = (ImageView) findViewById(R.id.btn_add_back);
		tv_show_result = (TextView) findViewById(R.id.tv_show_result);
		rl_front = (RelativeLayout) findViewById(R.id.rl_front);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);

		tv_show_result.setVisibility(View.GONE);

		title.setText("人工审核");
		// Tag 1 means idle and 2 means an upload is running. onClick only calls submit while the
		// tag equals 1.
		btn_submit.setTag(1);

		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		rl_front.setOnClickListener(this);
		rl_back.setOnClickListener(this);

		// A non-null, non-empty number is shown, and the field then cannot take focus, so the user
		// cannot edit it.
		if (cardNo != null && !cardNo.equals("")) {
			et_account.setText(cardNo);
			et_account.setFocusable(false);
			et_account.setFocusableInTouchMode(false);
		}

		cache_path = AppContants.AppDirs.CACHE_DIR;

		et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri = null;
		// Both sides share request code 10, so the flag decides whose capture is cropped. It must
		// still hold the value set when that capture began.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			if (App.getShowGuide()) {
				uri = imageUriFront;
			} else {
				uri = imageUriBack;
			}

			cropPhoto(uri);
		} else if (requestCode == 31 && resultCode != Activity.RESULT_OK) {
			// A cancelled crop leaves its output file empty, so that side must be captured again.
			if (App.getShowGuide()) {
				outputUriFront = null;
			} else {
				outputUriBack = null;
			}
		} else if (requestCode == 31 && resultCode == Activity.RESULT_OK) {
			isClickCamera = true;

			Bitmap bitmap;
			try {
				if (App.getShowGuide()) {
					// The preview comes from the crop output file, not from the camera capture.
					bitmap = decodeUri(outputUriFront);
					bitmap = ImagePicker.getInstance().compressBitmap(bitmap, outputUriFront);
					btn_add_front.setImageBitmap(bitmap);
				} else {
					bitmap = decodeUri(outputUriBack);
					bitmap = ImagePicker.getInstance().compressBitmap(bitmap, outputUriBack);
					btn_add_back.setImageBitmap(bitmap);
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private void cropPhoto(Uri uri) {
		File file;
		String fileName;

		if (App.getShowGuide()) {
			fileName = "crop_image_front" + ".jpg";
		} else {
			fileName = "crop_image_back" + ".jpg";
		}

		// On N and above the crop file goes to the public Pictures directory; below N it goes to
		// the app's base directory. In both cases it uses a fixed name per side.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
			file = new File(path, fileName);
		} else {
			file = new File(AppContants.AppDirs.BASE_DIR, fileName);
		}

		try {
			// Deleting and recreating the file means each crop starts from an empty file, and a
			// new crop replaces the old one for that side. A failure here is only logged.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The URI is stored before the crop starts, because onActivityResult decodes the image
		// from this field and not from the returned Intent.
		if (App.getShowGuide()) {
			outputUriFront = Uri.fromFile(file);
		} else {
			outputUriBack = Uri.fromFile(file);
		}

		Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// These grants let the crop activity read the content URI that the camera step
			// produced on N and above.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		intent.setDataAndType(uri, "image/*");
		// Asks for a 2:3 crop box, so a box 400 wide would be 600 high.
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 3);
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		// The image is not returned in the Intent; it is written to the "output" URI set just
		// below.
		intent.putExtra("return-data", false);
		if (App.getShowGuide()){
			intent.putExtra("output", outputUriFront);
		}else {
			intent.putExtra("output", outputUriBack);
		}

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 31);
	}

	/**
	 * Opens the URI through the ContentResolver, so both file and content URIs work. A stream that
	 * cannot be decoded yields null. FileNotFoundException reaches the caller, and the stream is
	 * closed in every case.
	 */
	private Bitmap decodeUri(Uri uri) throws FileNotFoundException {
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 提交
	 */
	private void submit() {
		// Checks run in order and only the first failure is shown. For example, "12345" trims to
		// length 5 and gets the format toast; a valid 18-character number with no front crop gets
		// the front-photo toast.
		if (TextUtils.isEmpty(et_account.getText().toString().trim())) {
			ToastUtils.show(this, "请输入身份证号");
		} else if (et_account.getText().toString().trim().length() != 18) {
			ToastUtils.show(this, "请输入格式正确的身份证号");
		} else if (outputUriFront == null) {
			ToastUtils.show(this, "请上传身份证正面照");
		} else if (outputUriBack == null) {
			ToastUtils.show(this, "请上传身份证反面照");
		} else {
			// The upload only starts when getNetworkstate returns true. Otherwise the tag stays 1,
			// so the user can tap again.
			if (getNetworkstate()) {
				btn_submit.setTag(2);
				new UploadTask().execute(new String[0]);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		app.removeActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so onFinish does not run against this activity after it is
		// destroyed.
		if (uploadTimer != null) {
			uploadTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back: {
			// Result 72 tells the caller the user left without submitting; a confirmed success
			// returns 71 instead.
			setResult(72);
			onBackPressed();
		}
			break;
		case R.id.btn_submit: {
			// The tag holds a boxed Integer, and equals(1) autoboxes the literal, so only the idle
			// value 1 matches.
			if (btn_submit.getTag().equals(1))
				submit();
		}
			break;
		case R.id.rl_front: {
			new TedPermission(mContext)
					.a(Manifest.permission.CAMERA,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.b(getString(R.string.rationale_camera))
					.e("取消")
					.c("设置")
					.a(new PermissionListener() {
						@Override
						public void onPermissionGranted() {

							// Set before the camera opens; onActivityResult and cropPhoto read it
							// later to choose the front fields.
							App.setShowGuide(true);
							fileName = "front.jpg";
							// front.jpg in the base directory is recreated empty on every tap, so
							// only the latest capture is kept.
							File file = new File(AppContants.AppDirs.BASE_DIR, fileName);
							try {
								if (file.exists()) {
									file.delete();
								}
								file.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// Below N the camera gets a plain file URI; from N on it gets a
							// content URI from the FileProvider with this authority.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
								imageUriFront = Uri.fromFile(file);
							} else {
								imageUriFront = FileProvider.getUriForFile(AtyPerfectInfoSubmitCardPhoto.this, "com.zentaria.iportalandroidspeed.camera.fileprovider", file);
							}
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFront);
							startActivityForResult(intent, 10);


						}

						@Override
						public void onPermissionDenied(ArrayList<String> arrayList) {


						}
					})
					.a();
		}
			break;
		case R.id.rl_back: {
			new TedPermission(mContext)
					.a(Manifest.permission.CAMERA,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.b(getString(R.string.rationale_camera))
					.e("取消")
					.c("设置")
					.a(new PermissionListener() {
						@Override
						public void onPermissionGranted() {
							// Same sequence as the front side, but with back.jpg and the flag set
							// to false.
							fileName = "back.jpg";
							App.setShowGuide(false);
							File file = new File(AppContants.AppDirs.BASE_DIR, fileName);
							try {
								if (file.exists()) {
									file.delete();
								}
								file.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
								imageUriBack = Uri.fromFile(file);
							} else {
								imageUriBack = FileProvider.getUriForFile(AtyPerfectInfoSubmitCardPhoto.this, "com.zentaria.iportalandroidspeed.camera.fileprovider", file);
							}
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriBack);
							startActivityForResult(intent, 10);
						}

						@Override
						public void onPermissionDenied(ArrayList<String> arrayList) {

						}
					})
					.a();
		}
			break;
		}
	}
	
	/**
	 * A raw AsyncTask. submit executes it with an empty String array, which arrives as params.
	 */
	private class UploadTask extends AsyncTask {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			btn_submit.setTag(2);
			// The timer runs for 10*60*1000 = 600000 ms (10 minutes) and ticks once per second.
			// When it finishes, it dismisses the dialog, sets the tag back to 1 and calls
			// cancel(false). That does not interrupt doInBackground, but AsyncTask then skips
			// onPostExecute and showResult.
			uploadTimer = new UploadTimer(10*60*1000, 1000);
			uploadTimer.start();
			// The dialog cannot be cancelled by the user, so only showResult or the timer's
			// onFinish dismiss it.
			progressDialog = new ProgressDialog(AtyPerfectInfoSubmitCardPhoto.this, AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage(getResources().getString(R.string.setmessge_upload_idcard));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The cast holds because submit passes a String[] as the whole varargs array.
			return upload((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the main thread. It is skipped when the timer has already cancelled the
			// task.
			showResult((CommonResult)result);
		}

		protected CommonResult upload(String... strs) {
			Bitmap bFront = null;
			Bitmap bBack = null;
			// Both decodes share one try block, so if the front file cannot be opened the back is
			// never decoded. Any bitmap that was not decoded is sent as null.
			try {
				bFront = decodeUri(outputUriFront);
				bBack = decodeUri(outputUriBack);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// Sends the flag, stored uid, trimmed card number, stored phone number and both
			// bitmaps. A null result is shown as a server error.
			return new ResultParser().submitIdentityAppeal(flag, AppPrefs.uid(AtyPerfectInfoSubmitCardPhoto.this),
					et_account.getText().toString().trim(), AppPrefs.userTelNum(AtyPerfectInfoSubmitCardPhoto.this),
					bFront, bBack);
				
		}
		
		/**
		 * The server's isOk value picks the outcome: "1" shows a confirmation dialog, "0" shows
		 * the server message inline, and any other value shows an unknown-error toast.
		 */
		protected void showResult(CommonResult cr) {
			super.onPostExecute(cr);
			if (cr != null) {
				if (cr.getIsOk().equals("1")) {
					LogoutDialog ld = new LogoutDialog(AtyPerfectInfoSubmitCardPhoto.this, cr.getMsg(), "1");
					ld.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// On confirm: return 71, start the menu service, finish the activity
							// the app has recorded as current, open AtyMain with "AtyMain"="LOAD",
							// then close this screen.
							setResult(71);
							Intent msgIntent = new Intent(AtyPerfectInfoSubmitCardPhoto.this, IportalMenuIntentService.class);
							startService(msgIntent);


							if (app.getCurrentActivity() != null) {
								app.getCurrentActivity().finish();
								app.setCurrentActivity(null);
							}
							Intent i = new Intent(AtyPerfectInfoSubmitCardPhoto.this, AtyMain.class);
							startActivity(i.putExtra("AtyMain", "LOAD"));
							onBackPressed();

						}

						@Override
						public void onCancel() {
						}
					});
					ld.show();
				} else if (cr.getIsOk().equals("0")) {
					tv_show_result.setVisibility(View.VISIBLE);
					tv_show_result.setText(cr.getMsg());
				} else {
					ToastUtils.show(AtyPerfectInfoSubmitCardPhoto.this, "未知错误");
				}
			} else {
				ToastUtils.show(AtyPerfectInfoSubmitCardPhoto.this, getResources().getString(R.string.server_error));
			}

			// Runs for every outcome. Restoring tag 1 lets the user fix the input and submit
			// again, for example after a "0" reply.
			uploadTimer.cancel();
			progressDialog.dismiss();
			btn_submit.setTag(1);
		}
		
		class UploadTimer extends CountDownTimer {

			public UploadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left; for example, 59500 ms logs 59.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// The dialog may be null if the timer fires before onPreExecute has built it.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				btn_submit.setTag(1);
				UploadTask.this.cancel(false);
			}
			
		}
		
	}


	
}
