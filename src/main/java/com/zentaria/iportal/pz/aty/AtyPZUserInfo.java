/*
 * Shows the current employee's profile fields and a round avatar. Nothing loads in onCreate; every
 * onResume re-binds the views and starts both loads, so coming back from AtyPZUserInfoModify
 * refreshes the screen. LoadUserInfoTask fetches the profile in the background, stores it in
 * userBaseInfo, app and UserInfoDao, then fills the text views. LoadHeadIconRunnable downloads the
 * photo on a plain thread and reports the file path to the main-thread handler as message 2, or
 * sends message 3 when there is none.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.UserBaseInfoResult;
import com.zentaria.iportal.dao.UserInfoDao;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.net.URLEncoder;

/**
 * 通讯录/员工信息
 */
public class AtyPZUserInfo extends AtyBase implements View.OnClickListener {

	private Button btn_back;
	private TextView title;
	private Button btn_modify;

	private ImageView img_head_icon;
	private TextView tv_office_tel, tv_mobile_tel, tv_short_no, // 办公电话,手机,短号
			tv_notes, tv_assi_name, tv_assi_tel, tv_assi_notes, // 邮箱地址,直属上司,直属上司电话,直属上司地址
			tv_in_date, tv_in_years, tv_forein_type, tv_out_type, // 入职日期,在本公司年限,外籍,离职类型
			tv_education, tv_main_country, tv_main_work_factiory, tv_dept_name, // 学历,主要工作国家,主要工作厂区,部门
			tv_post_level, tv_head_ship, tv_post_rank, tv_commitee,  // 岗位层级,是否带主管,职级,相片委员会
			tv_live_status, tv_address; // 居住状况,居住地址

	/**
	 * Written on the background thread in doInBackground and read on the main thread; null until
	 * the first load succeeds.
	 */
	private UserBaseInfoResult userBaseInfo; // 员工信息

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 2 carries a file path; existence is checked again here, and the default
			// a000063 background is used if the path is null or the file is gone.
			case 2:
				if (msg.obj != null) {
					File file = new File((String) msg.obj);
					if (file.exists()) {
						 @SuppressWarnings("deprecation")
						BitmapDrawable bitmap = new BitmapDrawable(BitmapUtils.toRoundBitmap(BitmapFactory.decodeFile((String) msg.obj)));
						 img_head_icon.setBackgroundDrawable(bitmap);
						 // The decoded bitmap is set both as the background and as the image; zero
						 // alpha hides the background so only the image is visible.
						 img_head_icon.getBackground().setAlpha(0);
						img_head_icon.setImageBitmap(BitmapUtils
									.toRoundBitmap(BitmapFactory
											.decodeFile((String) msg.obj)));
					} else {
						img_head_icon.setBackgroundResource(R.drawable.a000063);
					}
				} else {
					img_head_icon.setBackgroundResource(R.drawable.a000063);
				}
				break;
			// Sent when the download gave an empty path or a missing file.
			case 3:
				img_head_icon.setBackgroundResource(R.drawable.a000063);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pz_aty_user_info);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume instead of onCreate refetches the profile and photo each time the
		// screen returns to the front.
		load();
	}

	private void load() {
		// initView must run before initData, because the task and handler write into the views it
		// looks up.
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) this.findViewById(R.id.btn_back);
		title = (TextView) this.findViewById(skin.support.R.id.title);
		btn_modify = (Button) this.findViewById(R.id.btn_modify);

		img_head_icon = (ImageView) findViewById(R.id.img_head_icon);

		tv_office_tel = (TextView) findViewById(R.id.tv_office_tel);
		tv_mobile_tel = (TextView) findViewById(R.id.tv_mobile_tel);
		tv_short_no = (TextView) findViewById(R.id.tv_short_no);
		tv_notes = (TextView) findViewById(R.id.tv_notes);
		tv_assi_name = (TextView) findViewById(R.id.tv_assi_name);
		tv_assi_tel = (TextView) findViewById(R.id.tv_assi_tel);
		tv_assi_notes = (TextView) findViewById(R.id.tv_assi_notes);
		tv_in_date = (TextView) findViewById(R.id.tv_in_date);
		tv_in_years = (TextView) findViewById(R.id.tv_in_years);
		tv_forein_type = (TextView) findViewById(R.id.tv_forein_type);
		tv_out_type = (TextView) findViewById(R.id.tv_out_type);
		tv_education = (TextView) findViewById(R.id.tv_education);
		tv_main_country = (TextView) findViewById(R.id.tv_main_country);
		tv_main_work_factiory = (TextView) findViewById(R.id.tv_main_work_factiory);
		tv_dept_name = (TextView) findViewById(R.id.tv_dept_name);
		tv_post_level = (TextView) findViewById(R.id.tv_post_level);
		tv_head_ship = (TextView) findViewById(R.id.tv_head_ship);
		tv_post_rank = (TextView) findViewById(R.id.tv_post_rank);
		tv_commitee = (TextView) findViewById(R.id.tv_commitee);
		tv_live_status = (TextView) findViewById(R.id.tv_live_status);
		tv_address = (TextView) findViewById(R.id.tv_address);

		btn_modify.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		title.setText("");
		// The profile task starts regardless of connectivity; only the avatar thread is skipped
		// when offline.
		LoadUserInfoTask task = new LoadUserInfoTask();
		task.execute();

		if (getNetworkstate()) {
			// A plain thread cannot touch views, so the runnable reports back through handler
			// messages.
			Thread thread = new Thread(new LoadHeadIconRunnable());
			thread.start();
		}
	}

	private void initUserInfo() {
		// Each profile getter maps one to one onto its text view; this runs only from
		// onPostExecute after a non-null result.
		tv_office_tel.setText(userBaseInfo.getOfficeTEL());
		tv_mobile_tel.setText(userBaseInfo.getMobileTEL());
		tv_short_no.setText(userBaseInfo.getShortTEL());
		tv_notes.setText(userBaseInfo.getGroupEmail());

		tv_assi_name.setText(userBaseInfo.getAssiName());
		tv_assi_tel.setText(userBaseInfo.getAssiTel());
		tv_assi_notes.setText(userBaseInfo.getAssiNotes());

		tv_in_date.setText(userBaseInfo.getInZentariaDate());
		tv_in_years.setText(userBaseInfo.getInYears());
		tv_forein_type.setText(userBaseInfo.getForeinType());
		tv_out_type.setText(userBaseInfo.getOutType());
		tv_education.setText(userBaseInfo.getEducation());

		tv_main_country.setText(userBaseInfo.getMainCountry());
		tv_main_work_factiory.setText(userBaseInfo.getMainWorkFactory());
		tv_dept_name.setText(userBaseInfo.getDeptName());
		tv_post_level.setText(userBaseInfo.getPostLevel());
		tv_head_ship.setText(userBaseInfo.getHeadShip());
		tv_post_rank.setText(userBaseInfo.getPostRank());
		tv_commitee.setText(userBaseInfo.getCommittee());
		tv_live_status.setText(userBaseInfo.getLiveStatus());
		tv_address.setText(userBaseInfo.getLiveAddress());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_modify:
			// Taps are ignored until the profile has loaded; the intent carries no extras.
			if (userBaseInfo != null) {
				// 传递到修改详细信息页面
				Intent intent = new Intent(AtyPZUserInfo.this,
						AtyPZUserInfoModify.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	protected class LoadUserInfoTask extends
			AsyncTask<Void, Void, UserBaseInfoResult> {

		@Override
		protected UserBaseInfoResult doInBackground(Void... params) {
			// This is the pz.api parser, a different class from the imported utils ResultParser
			// used for the photo download.
			com.zentaria.iportal.pz.api.ResultParser parser = new com.zentaria.iportal.pz.api.ResultParser();
			// 获取员工信息
			userBaseInfo = parser.parseUserBaseInfo(getSysUserID(),
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyPZUserInfo.this)));
			// Only a non-null profile is pushed to app and saved through UserInfoDao.
			if (userBaseInfo != null) {
				app.setUserInfo(userBaseInfo);
				UserInfoDao dao = new UserInfoDao();
				dao.saveUserInfo(userBaseInfo);
			}
			return userBaseInfo;
		}

		@Override
		protected void onPostExecute(UserBaseInfoResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// initUserInfo reads the field rather than result; both refer to the same object
				// set in doInBackground.
				initUserInfo();
			}

		}
	}

	private class LoadHeadIconRunnable implements Runnable {

		@Override
		public void run() {
			// The photo is looked up by App's user id together with the user type from AppPrefs,
			// not by the system user id used for the profile.
			String userId = App.getInstance().getUserId(); // 用户id
			ResultParser parser = new ResultParser();
			String path = parser.downloadPhotoPath(userId, com.zentaria.iportal.app.AppPrefs.userType(AtyPZUserInfo.this));
			// Message 2 is sent only when the path is non-empty and the file exists; every other
			// case sends message 3.
			if (!TextUtils.isEmpty(path)
					&& new File(path).exists()) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = path;
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(3);
			}
		}

	}
}
