/*
 * Shows the signed-in user's personnel details. onCreate binds the views and labels and, when the
 * network is up, starts two loaders. GetUserInfoTask fetches and parses the info off the UI
 * thread; its UI-thread callback caches the result in app, saves it with UserInfoDao and fills the
 * contact rows and three custom views. UserInfoHeadLoader downloads the portrait on its own thread
 * and reports the result to handler. firstLoad stays true until the first successful fill; after
 * that, onResume redraws from App's in-memory user info each time the screen returns.
 */
package com.zentaria.iportal.aty;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.UserBaseInfoResult;
import com.zentaria.iportal.dao.UserInfoDao;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.OrganizeView;
import com.zentaria.iportal.view.UserBaseInfoPanel;
import com.zentaria.iportal.view.UserInfoBinder;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.net.URLEncoder;

public class AtyUserInfo extends AtyBase implements View.OnClickListener {
	/* 定义要用到的views */
	private Button btn_back;
	/**
	 * Its click listener is only attached in initUserInfo, so tapping it does nothing until user
	 * data has been shown once.
	 */
	private Button btn_modify;
	private TextView tel_no_tv;
	private TextView phone_no_tv;
	private TextView short_no_tv;
	private TextView email_tv;
	private TextView qq_tv;
	private TextView weixin_tv;
	private TextView urgent_man_tv;
	private TextView urgent_tel_tv;

	private TextView tel_no;
	private TextView phone_no;
	private TextView short_no;
	private TextView email;
	private TextView qq;
	private TextView weixin;
	private TextView urgent_man;
	private TextView urgency_tel;

	private LinearLayout tel_no_include;
	private LinearLayout phone_no_include;
	private LinearLayout short_no_include;
	private LinearLayout email_include;
	private LinearLayout qq_include;
	private LinearLayout weixin_include;
	private LinearLayout urgent_man_include;
	private LinearLayout urgent_tel_include;
	private TextView title;
	/* end */

	/* 用户基本数据 */
	private UserBaseInfoResult userBaseInfo;
	/* end */

	/* 输出用组织结构视图 */
	private OrganizeView aOrganize;

	// 自定义用户基础信息展示View
	private UserBaseInfoPanel bView;

	// 自定义用户输出信息累
	private UserInfoBinder uView;

	/* end */
	private boolean firstLoad = true;

	/**
	 * The handler is created with the no-argument constructor while the activity is being built,
	 * so it is bound to the main thread's looper. That lets the background loader touch
	 * img_head_icon through it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 2 carries a local image path in obj. The file is decoded twice: once as a
			// background made fully transparent with alpha 0, and once as the visible image
			// bitmap.
			case 2:
				// 本地有该人员头像
				if (msg.obj != null) {
					// The existence check is repeated here because the file is read on the UI
					// thread some time after the loader checked it.
					File file = new File((String) msg.obj);
					// 该路径下有头像
					if (file.exists()) {
						// 添加透明度
						BitmapDrawable bd = new BitmapDrawable(
								BitmapUtils.scaleBitmap(BitmapFactory
										.decodeFile((String) msg.obj)));
						// 设置背景化化背景
						img_head_icon.setBackgroundDrawable(bd);
						// 设置背景透明度
						img_head_icon.getBackground().setAlpha(0);
						img_head_icon.setImageBitmap(BitmapUtils
								.scaleBitmap(BitmapFactory.decodeFile((String) msg.obj)));
					} else {
						img_head_icon
								.setBackgroundResource(R.drawable.a000063);
					}
					// 本地没有头像
				} else {
					img_head_icon.setBackgroundResource(R.drawable.a000063);

				}
				break;

			// Message 3 is sent when the download returned no usable file, and it falls back to
			// the default drawable.
			case 3: // 加载出错
				img_head_icon.setBackgroundResource(R.drawable.a000063);

				break;
			default:
				break;
			}
		}
	};
	private ImageView img_head_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_user_info);
		load();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume right after onCreate, firstLoad is still true, so the async task
		// alone fills the screen. This avoids drawing stale or absent cached data.
		if (!firstLoad) {
			userBaseInfo = App.getInstance().getUserInfo();

			if (userBaseInfo != null)
				initUserInfo();
		}
	}

	private void load() {
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_modify = (Button) findViewById(R.id.btn_modify);
		img_head_icon = (ImageView) findViewById(R.id.img_head_icon);
		tel_no_include = (LinearLayout) findViewById(R.id.tel_no_include);
		phone_no_include = (LinearLayout) findViewById(R.id.phone_no_include);
		short_no_include = (LinearLayout) findViewById(R.id.short_no_include);
		email_include = (LinearLayout) findViewById(R.id.email_include);
		qq_include = (LinearLayout) findViewById(R.id.qq_include);
		weixin_include = (LinearLayout) findViewById(R.id.weixin_include);
		urgent_man_include = (LinearLayout) findViewById(R.id.urgent_man_include);
		urgent_tel_include = (LinearLayout) findViewById(R.id.urgent_tel_include);

		// Each include reuses the same child ids, tv_info_title and tv_info_content. The lookup
		// therefore has to be scoped to that include's LinearLayout; searching from the activity
		// would return only the first match.
		tel_no_tv = (TextView) tel_no_include
				.findViewById(R.id.tv_info_title);
		phone_no_tv = (TextView) phone_no_include
				.findViewById(R.id.tv_info_title);
		short_no_tv = (TextView) short_no_include
				.findViewById(R.id.tv_info_title);
		email_tv = (TextView) email_include
				.findViewById(R.id.tv_info_title);
		qq_tv = (TextView) qq_include.findViewById(R.id.tv_info_title);
		weixin_tv = (TextView) weixin_include
				.findViewById(R.id.tv_info_title);
		urgent_man_tv = (TextView) urgent_man_include
				.findViewById(R.id.tv_info_title);
		urgent_tel_tv = (TextView) urgent_tel_include
				.findViewById(R.id.tv_info_title);

		tel_no = (TextView) tel_no_include
				.findViewById(R.id.tv_info_content);
		phone_no = (TextView) phone_no_include
				.findViewById(R.id.tv_info_content);
		short_no = (TextView) short_no_include
				.findViewById(R.id.tv_info_content);
		email = (TextView) email_include
				.findViewById(R.id.tv_info_content);
		qq = (TextView) qq_include.findViewById(R.id.tv_info_content);
		weixin = (TextView) weixin_include
				.findViewById(R.id.tv_info_content);
		urgent_man = (TextView) urgent_man_include
				.findViewById(R.id.tv_info_content);
		urgency_tel = (TextView) urgent_tel_include
				.findViewById(R.id.tv_info_content);
		aOrganize = new OrganizeView(this);

		bView = new UserBaseInfoPanel(this);

		uView = new UserInfoBinder(this);
		// Only back is wired here. Modify is wired in initUserInfo after data exists.
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		title.setText("人事信息");
		tel_no_tv.setText("分机");
		phone_no_tv.setText("手机");
		short_no_tv.setText("短号");
		email_tv.setText("邮箱");
		qq_tv.setText("QQ");
		weixin_tv.setText("微信");
		urgent_man_tv.setText("紧急联络人");
		urgent_tel_tv.setText("紧急联络电话");

		// Network state is checked separately for each loader. When offline, only the error dialog
		// appears and neither the info task nor the head loader starts.
		if (getNetworkstate()) {
			new GetUserInfoTask().execute();
		} else {
			new NetworkErrorDialog(this).show();
		}
		if (getNetworkstate()) {
			new Thread(new UserInfoHeadLoader()).start();
		}
	}

	private void initUserInfo() {
		// Getter values go straight into the TextViews, and a null from a getter displays as empty
		// text.
		tel_no.setText(userBaseInfo.getOfficeTEL());
		phone_no.setText(userBaseInfo.getMobileTEL());
		short_no.setText(userBaseInfo.getShortTEL());
		email.setText(userBaseInfo.getGroupEmail());
		qq.setText(userBaseInfo.getQq());
		weixin.setText(userBaseInfo.getWeiXin());
		urgent_man.setText(userBaseInfo.getUrgentMan());
		urgency_tel.setText(userBaseInfo.getUrgentTel());

		aOrganize.bind(userBaseInfo);

		bView.fillInfo(userBaseInfo);

		uView.showUserInfo(userBaseInfo);
		
		btn_modify.setOnClickListener(this);
		// Marks that data has been shown, so later onResume calls refresh from App.
		firstLoad = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_modify:
			// This guards against opening the editor before any user info has been loaded.
			if(userBaseInfo != null){
			startActivity(new Intent(AtyUserInfo.this,
					AtyUserInfoModify.class));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取用户信息的异步任务
	 * 
	 */
	protected class GetUserInfoTask extends
			AsyncTask<Void, Void, UserBaseInfoResult> {

		@Override
		protected UserBaseInfoResult doInBackground(Void... params) {
			return fetchUserInfo(params);
		}

		@Override
		protected void onPostExecute(UserBaseInfoResult result) {
			handleUserInfo(result);
		}

		protected UserBaseInfoResult fetchUserInfo(Void... values) {
			// The template userInfoUrl is filled with two URL-encoded values: the encrypted system
			// user id and the encrypted device IMEI.
			String userInfoUrl = String.format(new UrlConfig().userInfoUrl,
					URLEncoder.encode(AppUtil.encrypt(getSysUserID())),
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyUserInfo.this)));
			// 解析json串
			ResultParser resultParser = new ResultParser();
			// Writes the activity field from the background thread. handleUserInfo then uses this
			// field, which holds the same object as result.
			userBaseInfo = resultParser.parseUserBaseInfo2(userInfoUrl);
			return userBaseInfo;
		}

		protected void handleUserInfo(UserBaseInfoResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// Caching in app is what onResume later reads back through
				// App.getInstance().getUserInfo().
				app.setUserInfo(userBaseInfo);

				new UserInfoDao().save(userBaseInfo);

				initUserInfo();
			} else {
				// 服务器正在维护，请稍后再试
				ToastUtils.showToast(AtyUserInfo.this,
						getResources().getString(R.string.server_error));
			}
		}
	}

	/**
	 * 用户头像加载线程
	 * 
	 */
	private class UserInfoHeadLoader implements Runnable {

		@Override
		public void run() {
			// 获取当前登陆用户名（工号）
			String userID = App.getInstance().getUserId();
			// 根据员工号下载图片
			String imagePath = new ResultParser()
					.downloadFactoryImagePath(userID);
			// 判断返回的工卡头像图片是否为空
			if (!TextUtils.isEmpty(imagePath)
					&& new File(imagePath).exists()) {

				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = imagePath;
				handler.sendMessage(msg);

			} else {
				handler.sendEmptyMessage(3);
			}
		}
	}
}
