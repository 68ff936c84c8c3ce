/*
 * Runs the first-launch welcome screen: a swipeable pager of pages with a dot indicator and bottom
 * controls, whose start control hands off to the user guide screen. A page-scroll listener keeps
 * currentPageItem in step with the pager and toggles the bottom controls, and the next control
 * advances that same field. Two server calls, the first-login check and the user base-info fetch,
 * run on executorService and report back through codes posted to handler. Acting on the thread
 * that built the activity, handler shows toasts or switches to the main or login screen.
 */
package com.zentaria.iportal.welcomepager;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtyUserGuideView;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.UserBaseInfoResult;
import com.zentaria.iportal.dao.UserInfoDao;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.CirclePageIndicator;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyWelcomePager extends AtyBase implements View.OnClickListener {
	/**
	 * Message codes for handler: background tasks post them and handleMessage switches on them.
	 */
	private static final int GET_SUCCESS = 1;
	private static final int GET_ERROR = 2;
	private static final int GET_BASEINFO_SUCCESS = 3;
	private static final int SERVER_ERROR = 4;

	private int currentPageItem = 0;
	/**
	 * Page index the bottom controls compare against; below it the divider shows, and at index 2
	 * it is hidden.
	 */
	private int pagerCount = 2;
	private String userId = "";

	private WelcomePagerAdapter mAdapter;
	private ViewPager mPager;
	private CirclePageIndicator mIndicator;
	private TextView sys_welcomepage_bottom_next_tv,
			sys_welcomepage_bottom_start_tv;
	private View sys_welcomepage_bottom_deliver;
	private ProgressDialog progressDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_underlines);
		isNotDialog = false;

		mAdapter = new WelcomePagerAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(currentPageItem);

		sys_welcomepage_bottom_next_tv = (TextView) findViewById(R.id.sys_welcomepage_bottom_next_tv);
		sys_welcomepage_bottom_next_tv.setOnClickListener(this);

		sys_welcomepage_bottom_start_tv = (TextView) findViewById(R.id.sys_welcomepage_bottom_start_tv);
		sys_welcomepage_bottom_start_tv.setOnClickListener(this);

		sys_welcomepage_bottom_deliver = findViewById(R.id.sys_welcomepage_bottom_deliver);

		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public void onPageScrollStateChanged(int state) {

					}

					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						// Tracks the page while it scrolls so the next control advances from where
						// the user is; for example, position 1 shows the divider and position 2
						// hides it.
						currentPageItem = position;
						if (currentPageItem < pagerCount) {
							sys_welcomepage_bottom_next_tv
									.setVisibility(View.GONE);
							sys_welcomepage_bottom_deliver
									.setVisibility(View.VISIBLE);
						}
						if (currentPageItem == pagerCount) {
							sys_welcomepage_bottom_next_tv
									.setVisibility(View.GONE);
							sys_welcomepage_bottom_deliver
									.setVisibility(View.GONE);
						}
					}

					public void onPageSelected(int position) {
					}
				});
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sys_welcomepage_bottom_next_tv:
			// Pre-increment keeps the field and the pager moving together, for example from 1 to
			// 2; on index 2 the click does nothing.
			if (currentPageItem < pagerCount) {
				mPager.setCurrentItem(++currentPageItem);
			}
			break;
		case R.id.sys_welcomepage_bottom_start_tv:
			startAty();
			break;
		}
	}

	private void startAty() {
		startActivity(new Intent(this, AtyUserGuideView.class));
		// Finishing removes the welcome screen from the back stack, so pressing back on the guide
		// does not return here.
		finish();
	}

	public void isFirstLogin() {
		// The encrypted device identifier is URL-encoded before it is formatted into the check
		// URL, so it can sit safely inside the URL text.
		final String url = String.format(new UrlConfig().checkFirstLoginUrl,
				URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		final ResultParser parser = new ResultParser();
		// The dialog is shown before the task is queued, and handler dismisses it when the result
		// or error message arrives.
		progressDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在加载，请稍候……");   
		progressDialog.show();
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				// Network access and parsing run off the UI thread; a null result is reported as
				// SERVER_ERROR.
				CommonResult result = parser.parseFirstStepResult(url);
				if (result != null) {
					handler.sendMessage(handler.obtainMessage(GET_SUCCESS,result));
				} else {
					handler.sendEmptyMessage(SERVER_ERROR);
				}
			}
		});

	}

	private void getUserBaseInfo(final String userId) {
		final ResultParser parser = new ResultParser();
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				String url = String.format(
						new UrlConfig().userBaseInfoUrl,
						URLEncoder.encode(AppUtil.encrypt(userId)),
						URLEncoder.encode(AppUtil
								.getEncryptedImei((AtyWelcomePager.this))));
				UserBaseInfoResult result = parser.parseUserBaseInfo2(url);
				if (result != null) {
					// On success the employee number is stored as the user id, and the info is
					// kept both in the app object and through UserInfoDao before handler is
					// notified.
					AppPrefs.setUserId(app, result.getEmpNo());
					app.setUserBaseInfo(result);
					new UserInfoDao().saveUserBaseInfo(result);
					handler.sendMessage(handler.obtainMessage(GET_BASEINFO_SUCCESS));
				} else {
					handler.sendEmptyMessage(SERVER_ERROR);
				}
			}
		});
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity, which lets handleMessage touch views and start activities.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			CommonResult obj;
			switch (msg.what) {
			
			case GET_SUCCESS:
				progressDialog.dismiss();
				obj = (CommonResult)msg.obj;
				// isOk must be a numeric string. 0 shows the server message, 1 opens the main
				// screen with the LOAD extra, and -1 sends the user to login. Any other number
				// only dismisses the dialog, and a non-numeric value throws NumberFormatException.
				switch(Integer.parseInt(obj.getIsOk())){
				case 0:
					ToastUtils.show(AtyWelcomePager.this, obj.getMsg());
					break;
				case 1:
					String statusDesc = obj.getMsg();
					startActivity(new Intent(AtyWelcomePager.this,AtyMain.class).putExtra("AtyMain", "LOAD"));
					finish();
					break;
				case -1:
					Intent intent = new Intent(AtyWelcomePager.this, AtyLogin.class);
					startActivity(intent);
					AtyWelcomePager.this.finish();
					break;
				}
				break;
			case GET_ERROR:
				progressDialog.dismiss();
				AppUtil.showToast(AtyWelcomePager.this, getString(R.string.network_error));
				break;
			case SERVER_ERROR:
				progressDialog.dismiss();
				AppUtil.showToast(AtyWelcomePager.this, getString(R.string.server_error));
				break;
			}				
		}
	};
}
