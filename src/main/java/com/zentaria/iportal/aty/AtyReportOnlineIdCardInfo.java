/*
 * Shows the logged-in employee's name and number, lets the user supply the front and back images
 * of an ID card, and uploads both in turn. Tapping an image opens a bottom pop-up to take or pick
 * a photo, and the App-wide showGuide flag records which side was asked for. onActivityResult
 * reads that flag to fill the matching preview and save a compressed copy named from empNo and
 * idCard. The agree button uploads side "A" on executorService, and each success adds the returned
 * IMG to photos and starts side "B". The second success or any failure is passed to
 * ActivityHandler on the main thread.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.bean.UpdloadImg2Result;
import com.zentaria.iportal.utils.FileUploader;
import com.zentaria.iportal.utils.ImagePicker;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.PermissionHelper;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线上报到身份证界面
 */
public class AtyReportOnlineIdCardInfo extends AtyBase {
	/**
	 * Message codes posted from the upload runnable to ActivityHandler.
	 */
	private static final int UPDATE_IMG_SUCCESS = 0x1000,UPDATE_IMG_FAIL = 0x0111;
	
	/**
	 * Raw image files, either the capture target chosen in onClick or the picked file's path set
	 * in onActivityResult; they are read only as the source for preview and compression.
	 */
	private static String IDCARD_FRONT_PATH = null,IDCARD_BACK_PATH = null;
	
	@BindView(value = R.id.btn_back)
	Button btn_back;
	@BindView(value = skin.support.R.id.title)
	TextView title;
	@BindView(value = R.id.tv_name)
	TextView tv_name;
	@BindView(value = R.id.tv_id)
	TextView tv_id;
	@BindView(value = R.id.request_front_idcard)
	ImageView request_front_idcard;
	@BindView(value = R.id.request_back_idcard)
	ImageView request_back_idcard;
	@BindView(value = R.id.btn_agree)
	Button btn_agree;
	
	private AtyReportOnlineIdCardInfo.ActivityHandler handler;
	
	private Context context;
	/**
	 * Compressed copies that are actually uploaded; they stay empty until the first successful
	 * result, e.g. empNo "1001" and idCard "X" give cachePath + "Roic/1001_X_A.jpg".
	 */
	private String IDCARD_FRONT_PATH_S = "";
	private String IDCARD_BACK_PATH_S = "";
	public static final String ROICTAG = "Roic/";
	private String cachePath = AppContants.AppDirs.CACHE_DIR;
	private String idCard = "",name = "",empNo = "";
	UpdloadImg2Result result;
	/**
	 * IMG values returned by the server; cleared before each submission, and a size of 2 means
	 * both sides are done.
	 */
	List<String> photos = new ArrayList<>();
	/**
	 * Written by the upload thread and read on the UI thread, hence volatile; it blocks a second
	 * submission while one is running.
	 */
	private volatile boolean uploading = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_report_online_idcard_info);
		context=this;
		app = App.getInstance();
		app.addActivity(this);
		ButterKnife.bind(this);
		title.setText("线上报到");
		handler = new ActivityHandler(this);
		initData();
	}
	
	private void initData() {
		Intent intent = getIntent();
		idCard = intent.getStringExtra("idCard");
		name = intent.getStringExtra("name");
		empNo = intent.getStringExtra("empNo");
		tv_name.setText("姓名："+name);
		tv_id.setText("工号："+empNo);
	}

	@Override
	@OnClick(value = {R.id.btn_back,R.id.request_front_idcard,
			R.id.request_back_idcard,R.id.btn_agree})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_agree:
			// 同意并提交
			if(!uploading&&request_front_idcard.getDrawable()!=null&&request_back_idcard.getDrawable()!=null){
				uploading = true;
				photos.clear();
				// Only the front is started here; the back upload is chained from the runnable
				// after the front succeeds.
				onAgree(IDCARD_FRONT_PATH_S, "A");
			}
			break;
		case R.id.request_front_idcard:
			//身份证正面
			App.getInstance().setShowGuide(true);
			IDCARD_FRONT_PATH = cachePath+ROICTAG+"_front.jpg";
			showPopViewFromBottom(IDCARD_FRONT_PATH);
			break;
		case R.id.request_back_idcard:
			//身份证背面
			App.getInstance().setShowGuide(false);
			IDCARD_BACK_PATH = cachePath+ROICTAG+"_back.jpg";
			showPopViewFromBottom(IDCARD_BACK_PATH);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uploads one file with the card, employee and side flag as header parameters, then either
	 * chains the next side, reports success after two images, or reports failure.
	 */
	private void onAgree(final String path,final String flag) {
		Runnable UploadEmp = new Runnable() {
			@Override
			public void run() {
				Map<String, Object> headParams = new HashMap<>();
				headParams.put("IDCard", idCard);
				headParams.put("EmpNO", empNo);
				headParams.put("AB", flag);
				UrlConfig urlConfig = new UrlConfig();
				// A null response sends no message and only clears uploading, so the user sees
				// nothing but may tap again.
				String responstr = FileUploader.uploadFile(urlConfig.uploadUrl, new File(path), headParams);
				if (responstr != null) {
					result = new UpdloadImg2Result();
					try {
						JSONObject json = new JSONObject(responstr);
						JSONObject jsonObject = json.getJSONObject("UpdloadImg2Result");
						result.setIsOk(jsonObject.getString("IsOK"));
						result.setIMG(jsonObject.getString("IMG"));
						result.setNextAction(jsonObject.getString("NextAction"));
						} 
					catch (JSONException e) {
						e.printStackTrace();
						// Malformed JSON is turned into a failure whose IMG text becomes the toast
						// shown by the handler.
						result.setIsOk("0");
						result.setIMG("上传失败");
					}
					if (result.getIsOk().equals("1")) {
						Message msg = new Message();
						msg.what = UPDATE_IMG_SUCCESS;
						Logger2.e("result", "result" + result.getIMG());
						photos.add(result.getIMG());
						// Trace: the front succeeds, size is 1, and onAgree queues the back; the
						// back succeeds, size is 2, and success is posted.
						if(photos.size()>=2){
							handler.sendMessage(msg);	
						}else {
							onAgree(IDCARD_BACK_PATH_S,"B");
						}
					} else {
						Message msg = new Message();
						msg.what = UPDATE_IMG_FAIL;
						// Cleared before posting so a retry is possible; the next tap clears
						// photos and restarts from side "A".
						uploading = false;
						handler.sendMessage(msg);
					}
				} else {
					uploading = false;
				}
			}
		};
		executorService.execute(UploadEmp);//启动线程
	}

	/**
	 * photoPATH is used only for camera capture; a picked image's path is fetched from ImagePicker
	 * later.
	 */
	private void showPopViewFromBottom(final String photoPATH) {
		TakePhotoPopWindow popupWindow = new TakePhotoPopWindow(AtyReportOnlineIdCardInfo.this);
		popupWindow.showAtLocation(btn_agree, Gravity.BOTTOM, 0, 0);
		popupWindow.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {

			@Override
			public void onTakePicture() {
				// Runtime permissions exist from API 23, so older devices start the capture
				// directly.
				if (Build.VERSION.SDK_INT >= 23) {
					PermissionHelper.requestPermission(AtyReportOnlineIdCardInfo.this, 4, new PermissionHelper.PermissionCallback() {
						@Override
						public void onPermissionGranted(int requestCode) {
							ImagePicker.getInstance().startCapture(AtyReportOnlineIdCardInfo.this, photoPATH, false);
						}
					});
				} else {
					ImagePicker.getInstance().startCapture(AtyReportOnlineIdCardInfo.this, photoPATH, false);
				}
			}

			@Override
			public void onPickPicture() {
				if (Build.VERSION.SDK_INT >= 23) {
					PermissionHelper.requestPermission(AtyReportOnlineIdCardInfo.this, 7, new PermissionHelper.PermissionCallback() {
						@Override
						public void onPermissionGranted(int requestCode) {
							ImagePicker.getInstance().startPick(AtyReportOnlineIdCardInfo.this, false);
						}
					});
				} else {
					ImagePicker.getInstance().startPick(AtyReportOnlineIdCardInfo.this, false);
				}
			}
		});
	}
	
	/**
	 * Holds the activity weakly so a pending message does not keep a finished activity alive.
	 */
	private class ActivityHandler extends Handler {
		WeakReference<Activity> activityRef;

		public ActivityHandler(Activity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AtyReportOnlineIdCardInfo activity = (AtyReportOnlineIdCardInfo) activityRef.get();
			switch (msg.what) {
			case UPDATE_IMG_SUCCESS:
				ToastUtils.show(context, "您已完成上传身份证");
				// Closes the page once both images are accepted.
				finish();
				break;
			case UPDATE_IMG_FAIL:
				// Shows the server's failure text, or the parse-failure text set by the runnable.
				ToastUtils.show(activity, result.getIMG());
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result leaves the previews and all paths unchanged.
		if (resultCode == RESULT_OK) {
			// Both target paths are rebuilt on every result from the extras read in initData.
			IDCARD_FRONT_PATH_S = cachePath + ROICTAG + empNo + "_" + idCard + "_A" + ".jpg";
			IDCARD_BACK_PATH_S = cachePath + ROICTAG + empNo + "_" + idCard + "_B" + ".jpg";
			switch (requestCode) {
			// Code 40 is handled by reading the file at the path passed to startCapture.
			case 40:
				if (App.getInstance().getShowGuide()) {
					ImagePicker.getInstance().loadImageCompressed(request_front_idcard, new File(IDCARD_FRONT_PATH), false);
					ImagePicker.getInstance().compressAndSave(new File(IDCARD_FRONT_PATH),new File(IDCARD_FRONT_PATH_S) ,false);
				} else {
					ImagePicker.getInstance().loadImageCompressed(request_back_idcard, new File(IDCARD_BACK_PATH), false);
					ImagePicker.getInstance().compressAndSave(new File(IDCARD_BACK_PATH), new File(IDCARD_BACK_PATH_S),false);
				}
				break;
			case 41:
				// Code 41 asks ImagePicker for the picked file, whose path then replaces the raw
				// path for that side.
				ImagePicker.getInstance().handleResult(this, data);
				if (App.getInstance().getShowGuide()) {
					IDCARD_FRONT_PATH = ImagePicker.getInstance().getImagePath(this);
					ImagePicker.getInstance().loadImageCompressed(request_front_idcard, new File(IDCARD_FRONT_PATH),false);
					ImagePicker.getInstance().compressAndSave(new File(IDCARD_FRONT_PATH),new File(IDCARD_FRONT_PATH_S) ,false);
				} else {
					IDCARD_BACK_PATH = ImagePicker.getInstance().getImagePath(this);
					ImagePicker.getInstance().loadImageCompressed(request_back_idcard, new File(IDCARD_BACK_PATH), false);
					ImagePicker.getInstance().compressAndSave(new File(IDCARD_BACK_PATH), new File(IDCARD_BACK_PATH_S),false);
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Undoes the addActivity call made in onCreate.
		app.removeActivity(this);
		finish();
	}
}
