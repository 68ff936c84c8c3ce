/*
 * Shows and edits the first page of a personal-information survey, then hands the collected data
 * to the next survey screen. On create it builds a request URL from device and user values and
 * runs HrmLoadTask, which fetches an HrmOne record and head photo off the UI thread, fills the
 * views and sets which rows are required or editable. Row taps open select or text screens, and
 * their replies come back through onActivityResult, which updates both the shown text and the
 * shared hrmOne. A marriage-certificate photo is scaled into a cache file, and goNext validates
 * hrmOne, attaches that file path and passes hrmBean on with request code 1001.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.bean.HrmBean;
import com.zentaria.iportal.bean.HrmOne;
import com.zentaria.iportal.bean.HrmSelectItemBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.HttpUtil;
import com.zentaria.iportal.utils.ImagePicker;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.PermissionHelper;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.ConfirmDialog2;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.net.URLEncoder;

public class AtyHRM extends AtyBase implements View.OnClickListener {
	private Button btn_back, btn_go;
	private TextView title, tv_account, tv_name, tv_no, tv_political,
			tv_dorm_address, tv_office_tel, tv_office_email, tv_marriage,
			tv_dorm_status, tv_check_status, tv_address_flag;
	private RelativeLayout rl_head, rl_account, rl_name, rl_no, rl_political,
			rl_dorm_address, rl_office_tel, rl_office_email, rl_marriage,
			rl_hrm, rl_check_status, rl_dorm_status;
	private ImageView img_head, img_07, img_11, img_photo, img_ex;
	private LinearLayout ly_photo;
	/**
	 * Starts empty, so goNext's checks fail until the load or a reply fills it; showResult
	 * replaces the whole object with the loaded record, so any edit made before the load finishes
	 * is lost.
	 */
	private HrmOne hrmOne = new HrmOne();
	/**
	 * Wrapper sent to the next screen; goNext embeds hrmOne in it, and result 10011 swaps in the
	 * bean that screen returns, so the next goNext sends that returned bean.
	 */
	private HrmBean hrmBean = new HrmBean();
	private String politicalStatusVal = "", dormAddressCtrl = "",
			marriageStatusVal = "";

	/**
	 * Null until the photo cell is tapped (set to the fixed capture file) or request 41 replaces
	 * it with the path the picker reports; request 40 reads it, so it must already be set.
	 */
	private String MARRIAGE_PATH = null;

	private String cachePath = AppContants.AppDirs.CACHE_DIR;

	/**
	 * goNext judges whether a photo exists by decoding this file, so any decodable file already at
	 * this path counts. TEMPTAG is a static constant, so it can be used here although it is
	 * declared below.
	 */
	private String MARRIAGE_PATH_S = cachePath + TEMPTAG + "marriage_s.jpg";

	/**
	 * Subdirectory under the cache dir that holds both the full-size and the scaled photo file.
	 */
	public static final String TEMPTAG = "TempBrand/";

	/**
	 * Request codes for the child screens; the child's result code then picks which field is
	 * updated.
	 */
	public static final int HRM_SELECT = 1;
	public static final int HRM_TEXT = 2;
	public static final int HRM_TEXT_LINES = 3;

	/**
	 * Result codes a selection screen may return; only POLITICAL and MARRIAGE are handled in this
	 * class.
	 */
	public static final int HRM_SELECT_POLITICAL = 10;
	public static final int HRM_SELECT_MARRIAGE = 11;
	public static final int HRM_SELECT_NO = 12;
	public static final int HRM_SELECT_EDUCATION = 13;
	public static final int HRM_SELECT_MAJOR = 14;
	public static final int HRM_SELECT_KIN_SHIP = 15;
	public static final int HRM_SELECT_NATIONALITY = 16;
	public static final int HRM_SELECT_KIN = 17;
	public static final int HRM_SELECT_SKILL_TYPE = 18;

	public static final int HRM_SELECT_SKILL_DESCN = 19;
	public static final int HRM_SELECT_SKILL_NAME = 20;
	public static final int HRM_SELECT_LICENSE_TYPE = 21;
	public static final int HRM_SELECT_LICENSE_NAME = 22;
	public static final int HRM_SELECT_ISSUING_AGENCY = 23;
	public static final int HRM_SELECT_INDUSTRY = 24;
	public static final int HRM_SELECT_SIZE = 25;
	public static final int HRM_SELECT_TYPE = 26;
	public static final int HRM_SELECT_EDUCATION_TYPE = 27;

	/**
	 * Text result codes; only ADDRESS, TEL and EMAIL are handled here. 40 and 41 match the photo
	 * request codes, but these are compared with resultCode under HRM_TEXT, so they do not clash.
	 */
	public static final int HRM_TEXT_ADDRESS = 40;
	public static final int HRM_TEXT_TEL = 41;
	public static final int HRM_TEXT_EMAIL = 42;
	public static final int HRM_TEXT_SCHOOL = 43;
	public static final int HRM_TEXT_MAJOR = 44;
	public static final int HRM_TEXT_CERTIFICATE = 45;
	public static final int HRM_TEXT_NAME = 46;
	public static final int HRM_TEXT_JOB = 47;
	public static final int HRM_TEXT_WORK = 48;
	public static final int HRM_TEXT_EMP_NO = 49;
	public static final int HRM_TEXT_LICENSE_NO = 50;
	public static final int HRM_TEXT_DEPARTMENT = 51;
	public static final int HRM_TEXT_POST = 52;
	public static final int HRM_TEXT_COMPANY_NAME = 53;

	public static final int HRM_TEXT_LINES_DESCN = 30;
	public static final int HRM_TEXT_LINES_PERFORMANCE = 31;
	public static final int HRM_TEXT_LINES_LEAVING_REASON = 32;
	public static final int HRM_TEXT_NATURE_OF_BUSINESS = 111;
	public static final int HRM_TEXT_OPERATING_POST = 112;
	public static final int HRM_TEXT_WORK_AT_THE_HELM = 113;
	public static final int HRM_TEXT_PROOF_DATA_TYPE = 114;
	public static final int HRM_TEXT_CERTIFYING_AUTHORITY = 115;
	public static final int HRM_TEXT_EDUCATION_NEW = 116;

	/**
	 * Built in onCreate and used only to show the loaded certificate photo: life_default_bg for an
	 * empty URI or a failure, disk caching, RGB_565 at two bytes per pixel, and a 300 ms fade-in.
	 */
	private DisplayImageOptions options;

	private String headiconpath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_hrm);
		app = App.getInstance();
		app.addActivity(this);
		// Must run before initData, because the load task's showResult passes these options to
		// ImageLoader; app is set first because initData reads the user id from it.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		initView();
		initData();
	}

	/**
	 * Only back, go, political, dorm address, tel, email, marriage and the photo get listeners;
	 * the account, name, ID, dorm status and check status rows only display.
	 */
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_go = (Button) findViewById(R.id.btn_go);
		// This id comes from the skin library's R class, so the layout must contain a view with
		// that id.
		title = (TextView) findViewById(skin.support.R.id.title);

		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_political = (TextView) findViewById(R.id.tv_political);
		tv_dorm_status = (TextView) findViewById(R.id.tv_dorm_status);
		tv_dorm_address = (TextView) findViewById(R.id.tv_dorm_address);
		tv_office_tel = (TextView) findViewById(R.id.tv_office_tel);
		tv_office_email = (TextView) findViewById(R.id.tv_office_email);
		tv_marriage = (TextView) findViewById(R.id.tv_marriage);
		tv_check_status = (TextView) findViewById(R.id.tv_check_status);
		tv_address_flag = (TextView) findViewById(R.id.tv_address_flag);

		img_head = (ImageView) findViewById(R.id.img_head);
		img_11 = (ImageView) findViewById(R.id.img_11);
		img_07 = (ImageView) findViewById(R.id.img_07);
		img_photo = (ImageView) findViewById(R.id.img_photo);

		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		rl_account = (RelativeLayout) findViewById(R.id.rl_account);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		rl_no = (RelativeLayout) findViewById(R.id.rl_no);
		rl_political = (RelativeLayout) findViewById(R.id.rl_political);
		rl_dorm_status = (RelativeLayout) findViewById(R.id.rl_dorm_status);
		rl_dorm_address = (RelativeLayout) findViewById(R.id.rl_dorm_address);
		rl_office_tel = (RelativeLayout) findViewById(R.id.rl_office_tel);
		rl_office_email = (RelativeLayout) findViewById(R.id.rl_office_email);
		rl_marriage = (RelativeLayout) findViewById(R.id.rl_marriage);
		rl_check_status = (RelativeLayout) findViewById(R.id.rl_check_status);
		ly_photo = (LinearLayout) findViewById(R.id.ly_photo);

		rl_hrm = (RelativeLayout) findViewById(R.id.rl_hrm);

		img_ex = (ImageView) findViewById(R.id.img_ex);

		title.setText("信息普查");

		btn_back.setOnClickListener(this);
		rl_political.setOnClickListener(this);
		rl_dorm_address.setOnClickListener(this);
		rl_office_tel.setOnClickListener(this);
		rl_office_email.setOnClickListener(this);
		rl_marriage.setOnClickListener(this);
		img_photo.setOnClickListener(this);
		btn_go.setOnClickListener(this);
	}

	private void initData() {
		try {
			// hrmUrl is a format string filled in order with the IMEI value, the platform
			// "Android", model, OS version, app version and user id, each URL-encoded with the
			// one-argument encode, which uses the platform default charset.
			String url = String.format(new ApiEndpoints().hrmUrl,
					URLEncoder.encode(
							com.zentaria.iportal.utils.AppUtil
									.getEncryptedImei(AtyHRM.this)),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(com.zentaria.iportal.utils.AppUtil
							.getEncryptedDeviceModel()),
					URLEncoder.encode(com.zentaria.iportal.utils.AppUtil
							.getEncryptedOsVersion()),
					URLEncoder.encode(com.zentaria.iportal.utils.AppUtil
							.getEncryptedAppVersion(AtyHRM.this)),
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())));
			// With no network a dialog is shown and no task runs; any exception above is only
			// printed, so the screen stays empty.
			if (getNetworkstate()) {
				new HrmLoadTask().execute(url);
			} else {
				new NetworkErrorDialog(AtyHRM.this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Two independent switches: the first handles photo requests only on RESULT_OK, the second
	 * runs for any result code. Example: a selection screen replying with resultCode 11 for
	 * requestCode 1 skips the first block (11 is not RESULT_OK, -1) and updates marriage in the
	 * second.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Photo results are read only when capture or pick succeeded.
		if (resultCode == RESULT_OK) {
			// Reset so the scaled copy always goes to the same fixed file that goNext checks.
			MARRIAGE_PATH_S = cachePath + TEMPTAG + "marriage_s.jpg";

			switch (requestCode) {
			// Shows the file at MARRIAGE_PATH, which onClick set before opening the popup, then
			// writes a scaled copy to MARRIAGE_PATH_S in the background.
			case 40:
				ImagePicker.getInstance().loadImage(img_photo,
						new File(MARRIAGE_PATH));
				ImagePicker.getInstance().saveScaledAsync(
						new File(MARRIAGE_PATH), new File(MARRIAGE_PATH_S));
				break;
			case 41:
				// The picker reads the returned intent first, so getImagePath can give the chosen
				// image's path; that path is then shown and scaled as for request 40.
				ImagePicker.getInstance().handleResult(AtyHRM.this, data);
				MARRIAGE_PATH = ImagePicker.getInstance().getImagePath(
						AtyHRM.this);
				ImagePicker.getInstance().loadImage(img_photo,
						new File(MARRIAGE_PATH));
				ImagePicker.getInstance().saveScaledAsync(
						new File(MARRIAGE_PATH), new File(MARRIAGE_PATH_S));
				break;
			default:
				break;
			}
		}

		switch (requestCode) {
		case HRM_SELECT:
			switch (resultCode) {
			case HRM_SELECT_POLITICAL:
				// The selection screen returns an HrmSelectItemBean under "ResultValue"; both its
				// text and value are kept, and goNext checks the political value.
				HrmSelectItemBean bean = (HrmSelectItemBean) data
						.getSerializableExtra("ResultValue");
				tv_political.setText(bean.getText());
				hrmOne.setPoliticalStatusText(bean.getText());
				hrmOne.setPoliticalStatusVal(bean.getValue());
				break;
			case HRM_SELECT_MARRIAGE:
				bean = (HrmSelectItemBean) data
						.getSerializableExtra("ResultValue");
				tv_marriage.setText(bean.getText());
				hrmOne.setMarriageStatusText(bean.getText());
				hrmOne.setMarriageStatusVal(bean.getValue());
				// Value "646" hides the photo section, and goNext drops the photo requirement for
				// the same value, so the two checks must stay in step.
				if (TextUtils.equals(bean.getValue(), "646")) {
					ly_photo.setVisibility(View.GONE);
				} else {
					ly_photo.setVisibility(View.VISIBLE);
				}
				break;
			}
			break;
		case HRM_TEXT:
			switch (resultCode) {
			case HRM_TEXT_ADDRESS:
				// The text screen returns the edited string under "VALUE".
				tv_dorm_address.setText(data.getStringExtra("VALUE"));
				hrmOne.setDormAddress(data.getStringExtra("VALUE"));
				break;
			case HRM_TEXT_TEL:
				tv_office_tel.setText(data.getStringExtra("VALUE"));
				hrmOne.setOfficeTel(data.getStringExtra("VALUE"));
				break;
			case HRM_TEXT_EMAIL:
				tv_office_email.setText(data.getStringExtra("VALUE"));
				hrmOne.setOfficeEmail(data.getStringExtra("VALUE"));
				break;
			}
			break;

		// 1001 is the request code goNext uses; 10010 closes this screen as well, and 10011 keeps
		// the bean the next screen returns.
		case 1001:
			switch (resultCode) {
			case 10010:
				onBackPressed();
				break;

			case 10011:
				hrmBean = (HrmBean) data.getSerializableExtra("HRMRESULT");
				break;

			}
			break;
		}
	}

	// 检测输入完整性并跳转
	private void goNext() {
		// 政治面貌
		if (TextUtils.isEmpty(hrmOne.getPoliticalStatusVal())) {
			ToastUtils.show(AtyHRM.this, "请选择政治面貌!");
		}
		// 住宿地址
		else if (TextUtils.equals(hrmOne.getDormAddressCtrl(), "1")
				&& TextUtils.isEmpty(hrmOne.getDormAddress())) {
			// Address is required only when the loaded control flag is exactly "1"; the first
			// failing check shows a toast and nothing else happens.
			ToastUtils.show(AtyHRM.this, "请填写住宿地址!");
		}
		// 婚姻状况
		else if (TextUtils.isEmpty(hrmOne.getMarriageStatusText())) {
			ToastUtils.show(AtyHRM.this, "请选择婚姻状况!");
		} else {
			// Unless the value is "646": with no server photo, a decodable scaled file is
			// required; with a server photo, the local file is sent only if present. An empty
			// strImg means no new image, e.g. a server photo and nothing picked gives "" and goes
			// on.
			if (!TextUtils.equals(hrmOne.getMarriageStatusVal(), "646")) {
				if (TextUtils.isEmpty(hrmOne.getMarriagePhoto())) {
					if (BitmapFactory.decodeFile(MARRIAGE_PATH_S) == null) {
						ToastUtils.show(AtyHRM.this, "请上传婚姻证书照片!");
						return;
					} else {
						hrmOne.setStrImg(MARRIAGE_PATH_S);
					}
				} else {
					if (BitmapFactory.decodeFile(MARRIAGE_PATH_S) != null) {
						hrmOne.setStrImg(MARRIAGE_PATH_S);
					} else {
						hrmOne.setStrImg("");
					}
				}
			} else {
				hrmOne.setStrImg("");
			}

			// The next screen gets the whole hrmBean with hrmOne inside; its reply comes back
			// under 1001.
			Intent intent = new Intent(AtyHRM.this, AtyHRMTwo.class);
			hrmBean.setHrmOne(hrmOne);
			intent.putExtra("HRM", hrmBean);
			startActivityForResult(intent, 1001);
		}
	}

	// 跳出拍照弹窗
	private void showPopViewFromBottom(final String photoPATH) {
		// The popup is anchored at the bottom of rl_hrm and only reports which action the user
		// chose.
		TakePhotoPopWindow takePhotoPopWindow = new TakePhotoPopWindow(
				AtyHRM.this);
		takePhotoPopWindow.showAtLocation(findViewById(R.id.rl_hrm),
				Gravity.BOTTOM, 0, 0);
		takePhotoPopWindow
				.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {

					@Override
					public void onTakePicture() {
						// From API 23 (M) the action runs only from the permission callback, with
						// request code 4 for capture and 7 for pick; on older releases there are
						// no runtime permissions, so it starts at once.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							PermissionHelper.requestPermission(AtyHRM.this, 4, new PermissionHelper.PermissionCallback() {
								@Override
								public void onPermissionGranted(int requestCode) { 
									// Capture writes to photoPATH, which onClick set to the fixed
									// cache file.
									ImagePicker.getInstance().startCapture(AtyHRM.this, photoPATH, false);
								}
							});
						}
						else {
							ImagePicker.getInstance().startCapture(AtyHRM.this, photoPATH, false);
						}
					}

					@Override
					public void onPickPicture() {
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							PermissionHelper.requestPermission(AtyHRM.this, 7, new PermissionHelper.PermissionCallback() {
								@Override
								public void onPermissionGranted(int requestCode) {
									ImagePicker.getInstance().startPick(AtyHRM.this, false);
								}
							});
						}
						else {
							ImagePicker.getInstance().startPick(AtyHRM.this, false);
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reached from the confirmed back button, result 10010 and a load status of "0"; it
		// removes this screen from App's activity list after the normal back handling.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			// The back button asks for confirmation before leaving.
			final ConfirmDialog2 dialog = new ConfirmDialog2(AtyHRM.this,
					"确认退出信息普查!");
			dialog.setListener(new ConfirmDialog2.ConfirmListener() {

				@Override
				public void onResult(boolean isOk) {
					if (isOk) {
						onBackPressed();
					}
				}
			});
			dialog.show();
			break;
		case R.id.btn_go:
			goNext();
			break;

		case R.id.rl_political:
			intent = new Intent(AtyHRM.this, AtyHRMSelect.class);
			// TYPEID "9" (political) and "10" (marriage) pick the list; the current value goes as
			// "Value". Both use HRM_SELECT and are told apart by result code.
			intent.putExtra("TYPEID", "9");
			intent.putExtra("Value", hrmOne.getPoliticalStatusVal());
			intent.putExtra("TITLE", "政治面貌");
			startActivityForResult(intent, HRM_SELECT);
			break;
		case R.id.rl_marriage:
			intent = new Intent(AtyHRM.this, AtyHRMSelect.class);
			intent.putExtra("TYPEID", "10");
			intent.putExtra("Value", hrmOne.getMarriageStatusVal());
			intent.putExtra("TITLE", "婚姻状况");
			startActivityForResult(intent, HRM_SELECT);
			break;
		case R.id.rl_dorm_address:
			// Each text screen gets the currently shown text as CONTENT; all three share HRM_TEXT
			// and are told apart by result code.
			intent = new Intent(AtyHRM.this, AtyHRMText.class);
			intent.putExtra("TITLE", "住宿地址");
			intent.putExtra("CONTENT", tv_dorm_address.getText().toString());
			startActivityForResult(intent, HRM_TEXT);
			break;
		case R.id.rl_office_tel:
			intent = new Intent(AtyHRM.this, AtyHRMText.class);
			intent.putExtra("TITLE", "办公分机");
			intent.putExtra("CONTENT", tv_office_tel.getText().toString());
			startActivityForResult(intent, HRM_TEXT);
			break;
		case R.id.rl_office_email:
			intent = new Intent(AtyHRM.this, AtyHRMText.class);
			intent.putExtra("TITLE", "办公邮箱");
			intent.putExtra("CONTENT", tv_office_email.getText().toString());
			startActivityForResult(intent, HRM_TEXT);
			break;
		case R.id.img_photo:
			// Reset to the fixed capture file on every tap; a picked image later replaces it in
			// onActivityResult.
			MARRIAGE_PATH = cachePath + TEMPTAG + "marriage.jpg";
			showPopViewFromBottom(MARRIAGE_PATH);
			break;
		}
	}

	/**
	 * doInBackground does the network parse and photo download off the UI thread; showResult runs
	 * on the UI thread. After 600000 ms (600 s) LoadTimer cancels the task, so onCancelled runs
	 * instead of onPostExecute and only the dialog is closed.
	 */
	class HrmLoadTask extends AsyncTask<String, Integer, HrmOne> {
		ProgressDialog progressDialog;
		LoadTimer timer;
		/**
		 * Set in the background only for status "1" and read in showResult after doInBackground
		 * returns.
		 */
		Bitmap headPhoto;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new LoadTimer(600000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyHRM.this,
					3);
			progressDialog.setMessage("正在加载，请稍候……");
			// Cancelable lets the user close the dialog; no cancel listener is set, so the task
			// keeps running.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected HrmOne doInBackground(String... strings) {
			HrmOne result = requestHrm(strings);
			// The head photo is downloaded only for a successful record.
			if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
				headPhoto = new HttpUtil().loadBitmap(result.getPhoto());
			}
			return result;
		}

		protected HrmOne requestHrm(String... strings) {
			String url = strings[0];
			// An empty URL gives null, which showResult reports as a server error.
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			return new ResultParser().parseHrmOne(url);
		}

		@Override
		protected void onPostExecute(HrmOne hrmOne) {
			showResult(hrmOne);
		}

		protected void showResult(HrmOne hrmOne) {
			super.onPostExecute(hrmOne);
			// Timer and dialog are stopped first for every outcome: null gives a server-error
			// toast; "1" fills the form; "5" offers logout; "0" shows the message and leaves on
			// confirm; any other status shows the message as a toast.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (hrmOne == null) {
				ToastUtils
						.show(AtyHRM.this, getString(R.string.server_error), 0);
				return;
			}
			if (TextUtils.equals(hrmOne.getIsOk(), "1")) {
				AtyHRM.this.hrmOne = hrmOne;

				tv_account.setText(app.getUserId());
				tv_name.setText(AtyHRM.this.hrmOne.getName());
				tv_no.setText(AtyHRM.this.hrmOne.getIDCard());
				tv_political.setText(AtyHRM.this.hrmOne
						.getPoliticalStatusText());
				tv_dorm_status.setText(AtyHRM.this.hrmOne.getDormStatus());
				tv_dorm_address.setText(AtyHRM.this.hrmOne.getDormAddress());
				tv_office_tel.setText(AtyHRM.this.hrmOne.getOfficeTel());
				tv_office_email.setText(AtyHRM.this.hrmOne.getOfficeEmail());
				tv_marriage
						.setText(AtyHRM.this.hrmOne.getMarriageStatusText());
				tv_check_status.setText(AtyHRM.this.hrmOne.getCheckStatus());
				// These three copy flags from the new record; goNext reads them from hrmOne
				// itself.
				dormAddressCtrl = AtyHRM.this.hrmOne.getDormAddressCtrl();
				politicalStatusVal = AtyHRM.this.hrmOne.getPoliticalStatusVal();
				marriageStatusVal = AtyHRM.this.hrmOne.getMarriageStatusVal();
				// 加载头像
				Bitmap photo = headPhoto;
				if (photo != null) {
					img_head.setImageBitmap(BitmapUtils.prepare(photo));
				} else {
					// With no downloaded photo a fixed drawable is set as the background instead.
					img_head.setBackgroundResource(R.drawable.a000063);
				}
				// 控制住宿地址是否为必填
				if (TextUtils.equals(AtyHRM.this.hrmOne.getDormAddressCtrl(),
						"0")) {
					img_07.setVisibility(View.INVISIBLE);
					tv_address_flag.setVisibility(View.INVISIBLE);
					rl_dorm_address.setClickable(false);
				} else {
					img_07.setVisibility(View.VISIBLE);
					tv_address_flag.setVisibility(View.VISIBLE);
					rl_dorm_address.setClickable(true);
				}

				// 改变婚姻证书照片的高度
				int w = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				img_ex.measure(w, h);
				int height = img_ex.getMeasuredHeight();

				int width = img_ex.getMeasuredWidth();

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, height);
				img_photo.setLayoutParams(params);
				if (!TextUtils.isEmpty(hrmOne.getMarriagePhoto())) {
					ImageLoader.getInstance().displayImage(
							AtyHRM.this.hrmOne.getMarriagePhoto(), img_photo,
							options);
				}
				// 控制婚姻状况是否可编辑
				if (TextUtils.equals(hrmOne.getMarriageStatusCtrl(), "0")) {
					rl_marriage.setClickable(false);
					img_photo.setClickable(false);
				} else if (TextUtils.equals(hrmOne.getMarriageStatusCtrl(),
						"1")) {
					rl_marriage.setClickable(true);
					img_photo.setClickable(true);
				}
				// 控制婚姻证明照片
				if (TextUtils.equals(hrmOne.getMarriageStatusText(), "未婚")
						|| TextUtils.equals(hrmOne.getMarriageStatusText(), "")) {
					ly_photo.setVisibility(View.GONE);
				} else {
					ly_photo.setVisibility(View.VISIBLE);
				}
				// 普查状态
				if (TextUtils.equals(hrmOne.getCheckStatusIcon(), "0")) {
					img_11.setBackgroundDrawable(skin.support.content.res.SkinCompatResources
							.getInstance()
							.getDrawable(R.drawable.hrm_00));
				} else if (TextUtils.equals(hrmOne.getCheckStatusIcon(), "1")) {
					img_11.setBackgroundDrawable(skin.support.content.res.SkinCompatResources
							.getInstance()
							.getDrawable(R.drawable.hrm_01));
				} else if (TextUtils.equals(hrmOne.getCheckStatusIcon(), "2")) {
					img_11.setBackgroundDrawable(skin.support.content.res.SkinCompatResources
							.getInstance()
							.getDrawable(R.drawable.hrm_02));
				}
			} else if (TextUtils.equals(hrmOne.getIsOk(), "5")) {
				// Confirm finishes every activity App tracks; cancel does nothing.
				LogoutDialog logoutDialog = new LogoutDialog(
						AtyHRM.this, hrmOne.getMsg());
				logoutDialog
						.setListener(new LogoutDialog.LogoutListener() {

							@Override
							public void onConfirm() {
								App.getInstance()
										.finishAllActivities();
							}

							@Override
							public void onCancel() {

							}
						});
				logoutDialog.show();
			} else if (TextUtils.equals(hrmOne.getIsOk(), "0")) {
				final ConfirmDialog2 dialog = new ConfirmDialog2(
						AtyHRM.this, hrmOne.getMsg());
				dialog.setListener(new ConfirmDialog2.ConfirmListener() {

					@Override
					public void onResult(boolean isOk) {
						if (isOk) {
							onBackPressed();
						}
					}
				});
				dialog.show();
			} else {
				ToastUtils.show(AtyHRM.this, hrmOne.getMsg(), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Only reached through onCancelled(HrmOne), so a cancelled task updates no views.
		 */
		protected void dismissLoading(HrmOne hrmOne) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(HrmOne hrmOne) {
			dismissLoading(hrmOne);
		}

		/**
		 * Timeout for the load: ticks every 1000 ms, e.g. 599999 ms left logs 599.
		 */
		class LoadTimer extends CountDownTimer {

			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running request; it finishes, but its
				// result goes to onCancelled.
				HrmLoadTask.this.cancel(false);
			}
		}
	}
}
