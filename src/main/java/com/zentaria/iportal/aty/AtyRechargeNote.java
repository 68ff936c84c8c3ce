/*
 * Shows a screen with a user header and two switchable tabs, each backed by a fragment declared in
 * the layout. initView looks up the views, starts a worker thread that fetches the user's photo
 * path and posts it to handler, and opens the left tab. NoteDetailTask then fills in the name,
 * points and level. Each tab's fragment loads its data only the first time that tab is shown,
 * which is tracked through the tab layout's tag.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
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
import com.zentaria.iportal.frg.FrgRechargeNoteLeft;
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

public class AtyRechargeNote extends AtyBase implements View.OnClickListener {

	/**
	 * Filled in initView from AppPrefs and App; HeadImageLoader reads empNo and userType from its
	 * worker thread.
	 */
	private String userType,empNo,empName;	
	
	private LinearLayout ly_left,ly_right;
	private ImageView img_head;
	private TextView title,tv_name,tv_lev,tv_num,tv_left,tv_right,tv_lev_s;
	private Button btn_back;
	private View view_left,view_right;
	/**
	 * Found by id in the layout right after setContentView; showLeft and showRight cast them to
	 * FrgRechargeNoteLeft and FrgRechargeNoteRight.
	 */
	private Fragment fragment_left,fragment_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_recharge_note);
		initView();
		initDataTop();
	}
	
	@SuppressLint("NewApi")
	private void initView(){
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
		
		title.setText("消费记录");
		
		btn_back.setOnClickListener(this);
		ly_left.setOnClickListener(this);
		ly_right.setOnClickListener(this);
		
		// The second level label is drawn at 10% opacity and receives the same text as tv_lev.
		tv_lev_s.setAlpha((float)0.1);
		
		userType = AppPrefs.userType(this);
		empNo = App.getInstance().getUserId();
		empName = App.getInstance().getUserName();
		// Offline, no message reaches handler, and img_head keeps what the layout gives it.
		if (getNetworkstate()) {
			// The photo lookup runs on a worker thread, after the ids it is fetched by are read,
			// and reports back through handler.
			new Thread(new HeadImageLoader()).start();
		}
		
		// Tag 1 means the tab's fragment has not loaded its data yet.
		ly_left.setTag(1);
		ly_right.setTag(1);
		
		// Must come after the tags are set: showLeft calls equals on ly_left's tag, which is null
		// before setTag.
		showLeft();
	}
	
	private void initDataTop(){
		try {
			String uri = String.format(
					new UrlConfig().topInfoUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(AppUtil
							.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())));
			boolean isNetworkAvailable = getNetworkstate();
			if(isNetworkAvailable){
				new NoteDetailTask().execute(uri);
			}else{
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showLeft(){
		// Show and hide are two separate transactions, and commit schedules each one rather than
		// applying it at once.
		getSupportFragmentManager().beginTransaction().show(fragment_left).commit();
		getSupportFragmentManager().beginTransaction().hide(fragment_right).commit();
		view_left.setVisibility(View.VISIBLE);
		view_right.setVisibility(View.INVISIBLE);
		tv_left.setTextColor(getResources().getColor(R.color.theme));
		tv_right.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
		// setTag(1) stored an Integer, and equals(1) boxes its argument to Integer. On the first
		// tap the tag is 1, so it is set to 2 and loadRecords runs; on later taps the tag is 2 and
		// nothing reloads.
		if(ly_left.getTag().equals(1)){
			ly_left.setTag(2);
			((FrgRechargeNoteLeft)fragment_left).loadRecords();
		}
	}
	
	private void showRight(){
		getSupportFragmentManager().beginTransaction().show(fragment_right).commit();
		getSupportFragmentManager().beginTransaction().hide(fragment_left).commit();
		view_left.setVisibility(View.INVISIBLE);
		view_right.setVisibility(View.VISIBLE);
		tv_left.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
		tv_right.setTextColor(getResources().getColor(R.color.theme));
		// The same once-only rule applies to the right tab, which calls queryNote on its first
		// show.
		if(ly_right.getTag().equals(1)){
			ly_right.setTag(2);
			((FrgRechargeNoteRight)fragment_right).queryNote();
			
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (null != msg.obj) {
					// The file is checked again because it may have gone between the worker's
					// check and the handling of this message.
					if (new File(msg.obj.toString()).exists()) {
						// The processed bitmap is set both as a background made fully transparent
						// (alpha 0) and as the image, so only the image is visible.
						BitmapDrawable drawable = new BitmapDrawable(
								BitmapUtils.processBitmap(BitmapFactory
										.decodeFile(msg.obj.toString())));
						img_head.setBackgroundDrawable(drawable);
						img_head.getBackground().setAlpha(0);
						img_head.setImageBitmap(BitmapUtils.processBitmap(BitmapFactory.decodeFile(msg.obj.toString())));
					} else {
						// A missing file or a null path falls back to the a000063 drawable, the
						// same as message 3.
						img_head.setBackgroundResource(R.drawable.a000063);
					}
				} else {
					img_head.setBackgroundResource(R.drawable.a000063);
				}
				break;
			case 3:
				img_head.setBackgroundResource(R.drawable.a000063);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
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
	 * Loads the header data; on code "1" it writes nickname, points and level, and the level goes
	 * to both tv_lev and tv_lev_s.
	 */
	class NoteDetailTask extends AsyncTask<String, Void, RechargeNoteInfoBean> {

		ProgressDialog dialog;
		NoteDetailTimer timer;
		@Override
		protected RechargeNoteInfoBean doInBackground(String... params) {
			return requestNoteDetail(params);
		}

		@Override
		protected void onPostExecute(RechargeNoteInfoBean result) {
			showNoteDetail(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600 × 1000 ms is ten minutes, with one tick per second; when it finishes, the task
			// is cancelled and onCancelled removes the dialog.
			timer = new NoteDetailTimer(600 * 1000, 1000);
			timer.start();
			dialog = new ProgressDialog(AtyRechargeNote.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("正在加载，请稍候……");
			dialog.setCancelable(true);
			dialog.show();
		}

		protected RechargeNoteInfoBean requestNoteDetail(String... params) {
			String uri = params[0];
			// An empty URL returns null, which showNoteDetail turns into the server error toast.
			if (TextUtils.isEmpty(uri)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			return parser.parseDdmInfo(uri);
		}

		protected void showNoteDetail(RechargeNoteInfoBean result) {
			super.onPostExecute(result);
			// Stopping the timer first keeps it from cancelling a task that has already delivered
			// its result.
			timer.cancel();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					tv_name.setText(result.getNickName());
					tv_num.setText(result.getDdm());
					tv_lev.setText(result.getDdmLevel());
					tv_lev_s.setText(result.getDdmLevel());
				}else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyRechargeNote.this, result.getMsg());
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
				}else if(TextUtils.equals(result.getIsOk(), "2")){
					ToastUtils.show(AtyRechargeNote.this, result.getMsg(), Toast.LENGTH_SHORT);
				}else{
					ToastUtils.show(AtyRechargeNote.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			}else{
				ToastUtils.show(AtyRechargeNote.this, getString(R.string.server_error), Toast.LENGTH_SHORT); 
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(RechargeNoteInfoBean result) {
			dismissLoading(result);
		}

		protected void dismissLoading(RechargeNoteInfoBean result) {
			timer.cancel();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		// Cancels the task once the countdown runs out.
		class NoteDetailTimer extends CountDownTimer {

			public NoteDetailTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(),
						"left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// cancel(false) lets the request run to its end but routes the result to
				// onCancelled, so it is never shown.
				NoteDetailTask.this.cancel(false);
			}
		}
	}
	
	/**
	 * Reports only through handler: message 2 with the path when a non-empty path names an
	 * existing file, otherwise message 3.
	 */
	private class HeadImageLoader implements Runnable {
		@Override
		public void run() {
			ResultParser parser = new ResultParser();
			String path = parser.downloadPhotoPath(empNo,
					userType);
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				if (file.exists()) {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = path;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(3);
				}
			} else {
				handler.sendEmptyMessage(3);
			}
		}
	}
}
