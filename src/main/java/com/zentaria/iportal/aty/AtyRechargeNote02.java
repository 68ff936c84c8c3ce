/*
 * Shows a user summary header above two switchable tabs, each backed by a fragment found in the
 * layout. onCreate wires the views and starts a background photo lookup that reports back through
 * handler messages 2 and 3. It then runs RechargeInfoTask, which fills the header from
 * parseDdmInfo or, depending on the server's isOk code, shows a logout dialog or a toast. Both
 * tabs use a load-once scheme: each tab container's tag starts at 1 and is set to 2 the first time
 * its fragment is shown, so loadRecords or queryNote runs at most once per activity instance.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.RechargeNoteInfoBean;
import com.zentaria.iportal.frg.FrgRechargeNoteLeftNew;
import com.zentaria.iportal.frg.FrgRechargeNoteRight;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.net.URLEncoder;

public class AtyRechargeNote02 extends AtyBase implements View.OnClickListener {

	private LinearLayout ly_left, ly_right;
	private TextView title, tv_name, tv_lev, tv_num, tv_left, tv_right, tv_lev_s;
	private TextView tv_integral_desc;
	private Button btn_back;
	private View view_left, view_right;
	private ImageView img_head;
	private String userType, empNo, empName;
	/**
	 * Taken from the layout by id rather than created here; showLeft and showRight cast them to
	 * FrgRechargeNoteLeftNew and FrgRechargeNoteRight.
	 */
	private Fragment fragment_left, fragment_right;

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch img_head. HeadImageLoader posts to it from its worker thread: what 2 carries a
	 * file path in obj, what 3 means no photo, and any other code is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// The file is checked again on this side; a null obj or a missing file falls back
				// to the a000063 drawable.
				if (null != msg.obj) {
					File file = new File((String) msg.obj);
					if (file.exists()) {
						// The bitmap from toHeadBitmap is set both as the background, which is
						// made fully transparent with alpha 0, and as the image, so only the
						// foreground bitmap shows.
						BitmapDrawable drawable = new BitmapDrawable(BitmapUtils.toHeadBitmap(BitmapFactory.decodeFile(((String) msg.obj))));
						img_head.setBackgroundDrawable(drawable);
						img_head.getBackground().setAlpha(0);
						img_head.setImageBitmap(BitmapUtils.toHeadBitmap(BitmapFactory.decodeFile((String) msg.obj)));
					} else {
						img_head.setBackgroundResource(R.drawable.a000063);
					}
				} else {
					img_head.setBackgroundResource(R.drawable.a000063);
				}
				break;
			case 3:
				img_head.setBackgroundResource(R.drawable.a000063);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_recharge_note_02);
		initView();
		initDataTop();
	}

	@SuppressLint("NewApi")
	private void initView() {
		// The title id comes from the skin.support library's R, not the app's own R.
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_lev = (TextView) findViewById(R.id.tv_lev);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_lev_s = (TextView) findViewById(R.id.tv_lev_s);
		btn_back = (Button) findViewById(R.id.btn_back);
		img_head = (ImageView) findViewById(R.id.img_head);
		view_left = findViewById(R.id.view_left);
		view_right = findViewById(R.id.view_right);
		ly_left = (LinearLayout) findViewById(R.id.ly_left);
		ly_right = (LinearLayout) findViewById(R.id.ly_right);
		fragment_left = getSupportFragmentManager().findFragmentById(R.id.fragment_left);
		fragment_right = getSupportFragmentManager().findFragmentById(R.id.fragment_right);
		tv_integral_desc = (TextView)findViewById(R.id.tv_integral_desc);
		title.setText("消费记录");
		btn_back.setOnClickListener(this);
		ly_left.setOnClickListener(this);
		ly_right.setOnClickListener(this);
		// tv_lev_s gets the same level text as tv_lev in onPostExecute but is drawn at 10%
		// opacity.
		tv_lev_s.setAlpha(0.1f);
		userType = AppPrefs.userType(this);
		empNo = App.getInstance().getUserId();
		empName = App.getInstance().getUserName();
		// The photo is fetched only when online, after the ids it is fetched by are read.
		// Otherwise img_head keeps whatever the layout gives it.
		if (getNetworkstate()) {
			new Thread(new HeadImageLoader()).start();
		}
		// Tag 1 marks a tab whose fragment has not loaded yet. It must be set before showLeft
		// reads it, because getTag() would otherwise return null and the equals call would throw.
		ly_left.setTag(1);
		ly_right.setTag(1);
		showLeft();
	}

	private void initDataTop() {
		try {
			// Fills the four slots of the ddmInfoUrl template in order: encrypted IMEI, the
			// literal "Android", encrypted app version and encoded user id, each URL-encoded. An
			// exception while building the URL is only printed, so no request starts and no dialog
			// appears.
			String strUrl = String.format(new UrlConfig().ddmInfoUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android", URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())));
			if (getNetworkstate()) {
				new RechargeInfoTask().execute(new String[] { strUrl });
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the left fragment and hides the right one in two separate commits, marks the left tab
	 * with view_left and colours its label with the theme colour. Only the first call loads the
	 * records; later taps just switch visibility.
	 */
	private void showLeft() {
		getSupportFragmentManager().beginTransaction().show(fragment_left).commit();
		getSupportFragmentManager().beginTransaction().hide(fragment_right).commit();
		view_left.setVisibility(View.VISIBLE);
		view_right.setVisibility(View.INVISIBLE);
		tv_left.setTextColor(getResources().getColor(R.color.theme));
		tv_right.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
		// The tag holds an autoboxed Integer, so equals(1) compares values rather than identity.
		if (ly_left.getTag().equals(1)) {
			ly_left.setTag(2);
			((FrgRechargeNoteLeftNew) fragment_left).loadRecords();
		}
	}

	/**
	 * Mirror of showLeft. Because initView only calls showLeft, queryNote first runs when the user
	 * taps the right tab.
	 */
	private void showRight() {
		getSupportFragmentManager().beginTransaction().show(fragment_right).commit();
		getSupportFragmentManager().beginTransaction().hide(fragment_left).commit();
		view_left.setVisibility(View.INVISIBLE);
		view_right.setVisibility(View.VISIBLE);
		tv_left.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
		tv_right.setTextColor(getResources().getColor(R.color.theme));
		if (ly_right.getTag().equals(1)) {
			ly_right.setTag(2);
			((FrgRechargeNoteRight) fragment_right).queryNote();
		}
	}

	/**
	 * Fetches the header data off the main thread, shown behind a progress dialog and guarded by a
	 * ten-minute timer.
	 */
	class RechargeInfoTask extends AsyncTask<String, Void, RechargeNoteInfoBean> {

		ProgressDialog progressDialog;
		NoteTimeoutTimer timer;

		private class NoteTimeoutTimer extends CountDownTimer {

			public NoteTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt doInBackground. Once doInBackground returns,
				// AsyncTask calls onCancelled(result) instead of onPostExecute, so the header is
				// left unfilled.
				RechargeInfoTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the whole seconds that remain; for example, 599500 ms logs 599.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms, ten minutes, ticking every 1000 ms.
			timer = new NoteTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyRechargeNote02.this, AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// Cancelable, so the back key can close the dialog; no cancel listener is set, so the
			// task keeps running.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected RechargeNoteInfoBean doInBackground(String... params) {
			String strUrl = params[0];
			// An empty URL yields null, which onPostExecute reports with the server_error toast.
			if (TextUtils.isEmpty(strUrl))
				return null;
			ResultParser parser = new ResultParser();
			return parser.parseDdmInfo(strUrl);
		}

		@Override
		protected void onPostExecute(RechargeNoteInfoBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				// isOk "1" fills the name, getDdm into tv_num, the level in both level views, and
				// the description. "5" opens a logout dialog whose confirm closes all activities
				// through App and whose cancel does nothing. "2" and every other value toast the
				// server's message.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					tv_name.setText(result.getNickName());
					tv_num.setText(result.getDdm());
					tv_lev.setText(result.getDdmLevel());
					tv_lev_s.setText(result.getDdmLevel());
					tv_integral_desc.setText(result.getIntegralDesc());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyRechargeNote02.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}
						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyRechargeNote02.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyRechargeNote02.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyRechargeNote02.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(RechargeNoteInfoBean result) {
			// Reached after the timer cancels the task; only the timer and dialog are cleaned up,
			// and the header keeps its layout values.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling, which finishes the activity.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		// AtyBase sees the click first; then the view id selects back, the left tab or the right
		// tab.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.ly_left:
			showLeft();
			break;
		case R.id.ly_right:
			showRight();
			break;
		}
	}

	/**
	 * Runs on a plain thread and reads empNo and userType, which initView sets before starting it.
	 * It reaches the UI only through handler, since views may be touched only on the main thread.
	 */
	private class HeadImageLoader implements Runnable {

		@Override
		public void run() {
			ResultParser parser = new ResultParser();
			String path = parser.downloadPhotoPath(empNo, userType);
			// A non-empty path to an existing file sends what 2 with the path; a null, empty or
			// missing path sends what 3, which shows the default drawable.
			if (!TextUtils.isEmpty(path) && new File(path).exists()) {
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
