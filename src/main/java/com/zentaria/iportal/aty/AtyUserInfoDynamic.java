/*
 * Shows employee personnel data as a grouped list. The inherited keyUrl decides both whether the
 * modify button is visible and which URL LoadEmpDataTask fetches. The task shows a non-cancelable
 * progress dialog and runs a timeout countdown during the fetch; its callback stops both and posts
 * message 0 to handler1, which builds a GroupedEmpInfoAdapter from egll. Independently,
 * DynamicHeadLoader downloads the portrait on a thread and posts the outcome to handler, which
 * sets img_head_icon.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.adapter.GroupedEmpInfoAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.EmpBaseDataResult;
import com.zentaria.iportal.bean.EmpGroupList;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

/**
 * 加载员工数据的界面
 *
 */
public class AtyUserInfoDynamic extends AtyBase implements View.OnClickListener{

	private Button btn_back;
	private ImageView img_head_icon;
	private Button btn_modify;
	private TextView title;
	
	private EmpBaseDataResult empBaseDataResult;
	private MyListView listView;
	
	private GroupedEmpInfoAdapter adapter;
	/**
	 * Set by handleEmpData just before message 0 is posted, so handler1 reads the freshly loaded
	 * groups.
	 */
	private List<EmpGroupList> egll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_user_info_new);
		load();
		
		
	}
	
	private void load() {
		initView();
		initData();
	}

	private void initView(){
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_modify = (Button) findViewById(R.id.btn_modify);
		img_head_icon = (ImageView) findViewById(R.id.img_head_icon);
		listView = (MyListView) findViewById(R.id.listView);
		title.setText("人事信息");
		
		btn_back.setOnClickListener(this);
		btn_modify.setOnClickListener(this);
		
		// A null keyUrl shows the modify button and uses the default employee-data URL. Any keyUrl
		// hides the button, and loadEmpData builds the URL from keyUrl instead.
		if(keyUrl == null){
			btn_modify.setVisibility(View.VISIBLE);
		}else{
			btn_modify.setVisibility(View.GONE);
			
		}
	}
	private void initData(){
		if (getNetworkstate()) {
			new LoadEmpDataTask().execute();
		} else {
			new NetworkErrorDialog(this).show();
		}
		
		if (getNetworkstate()) {
			new Thread(new DynamicHeadLoader()).start();
		}
	}

	private class LoadEmpDataTask extends AsyncTask<Void, Void, EmpBaseDataResult> {

		ProgressDialog progressDialog;
		ProgressCountDownTimer countDownTimer;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The timer runs for 10 * 60 * 1000 = 600000 ms and ticks every 1000 ms, logging the
			// seconds left. If it finishes first, it cancels this task.
			countDownTimer = new ProgressCountDownTimer(10 * 60 * 1000, 1000);//默认加载时间为10分钟
			countDownTimer.start();
			// THEME_HOLO_LIGHT only exists from Honeycomb on, so older devices get the default
			// dialog theme.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				progressDialog = new ProgressDialog(AtyUserInfoDynamic.this,ProgressDialog.THEME_HOLO_LIGHT);
			}else{
				progressDialog = new ProgressDialog(AtyUserInfoDynamic.this);
			}
			progressDialog.setMessage("加载中...");
			// The dialog cannot be dismissed by the user. Only handleEmpData or the timer's
			// onFinish closes it.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		
		@Override
		protected EmpBaseDataResult doInBackground(Void... params) {
			return loadEmpData(params);
		}

		@Override
		protected void onPostExecute(EmpBaseDataResult result) {
			handleEmpData(result);
		}

		/**
		 * 加载员工数据
		 */
		protected EmpBaseDataResult loadEmpData(Void... params) {
			 String url = "";
			if(keyUrl == null){
				url = String.format(new UrlConfig().empBaseDataUrl,
						URLEncoder.encode(AppUtil.encrypt(getSysUserID())), 
						URLEncoder.encode(AppUtil.getEncryptedImei(AtyUserInfoDynamic.this)));
			}else{
				//network:工号
				url= keyUrl.getGetUrl() + 
						String.format(new UrlConfig().empKeyDataUrl,
								URLEncoder.encode(AppUtil.encryptWithKey(getSysUserID(), keyUrl.getKey())));
			}
			 
			ResultParser parser = new ResultParser();
			return parser.parseEmpBaseData(url);
		}

		/**
		 * 处理并显示获取的员工数据
		 */
		protected void handleEmpData(EmpBaseDataResult result) {
			super.onPostExecute(result);
			// Stopping the timer keeps onFinish from cancelling an already finished task and
			// dismissing the dialog a second time.
			countDownTimer.cancel();
			progressDialog.dismiss();
			if(result != null){
				egll = result.getEmpGroupList_list();
				Message msg = handler1.obtainMessage();
				msg.what = 0;
				handler1.sendMessage(msg);
			}
			else{
				// handler1 has no case for 1, so this message is ignored, and the toast is the
				// only visible failure signal.
				handler1.sendEmptyMessage(1);
				// 服务器正在维护，请稍后再试
				ToastUtils.showToast(AtyUserInfoDynamic.this, getResources().getString(R.string.server_error));
			}
		}
		
		/**
		 *<b>[描述]</b>：中止此次异步任务时的操作
		 */
		class ProgressCountDownTimer extends CountDownTimer{

			public ProgressCountDownTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
				
			}

			@Override
			public void onTick(long millisUntilFinished) {
				 Logger2.debug(getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// 取消异步操作
				LoadEmpDataTask.this.cancel(false);
				// The dialog is dismissed here because the onPostExecute path that normally closes
				// it is skipped once cancelled.
				progressDialog.dismiss();
			}
			
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler1 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// A new adapter is built from egll on every message 0 rather than updating an
				// existing one.
				adapter = new GroupedEmpInfoAdapter(AtyUserInfoDynamic.this,egll);
				listView.setAdapter(adapter);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_modify:
			// Unlike AtyUserInfo, this opens the editor without checking for loaded data. The
			// button is visible only when keyUrl is null.
			startActivity(new Intent(AtyUserInfoDynamic.this,
					AtyUserInfoModify.class));
			break;
		default:
			break;
		}
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 2 carries a local image path. The file is decoded twice: once as a
			// transparent background and once as the visible bitmap.
			case 2:
				// 本地有该人员头像
				if (msg.obj != null) {
					// The file is checked again because it is read on the UI thread after the
					// loader's own check.
					File file = new File((String)msg.obj);
					//该路径下有头像
					if(file.exists()){
						//添加透明度
						BitmapDrawable bd = new BitmapDrawable(BitmapUtils.scaleBitmap(BitmapFactory.decodeFile((String)msg.obj)));
						//设置背景化化背景
						img_head_icon.setBackgroundDrawable(bd);
						//设置背景透明度
						img_head_icon.getBackground().setAlpha(0);
						img_head_icon.setImageBitmap(BitmapUtils.scaleBitmap(BitmapFactory.decodeFile((String)msg.obj)));
					}else{
						img_head_icon.setBackgroundResource(R.drawable.a000063);
					}

				// 本地没有头像
				} else {
					img_head_icon.setBackgroundResource(R.drawable.a000063);

				}
				break;


			case 3: // 加载出错
				img_head_icon.setBackgroundResource(R.drawable.a000063);

				break;	
			default:
				break;
			}
		}
	};
	
	/**
	 * 用户头像加载线程
	 * 
	 */
	private class DynamicHeadLoader implements Runnable {
		@Override
		public void run() {
			//获取当前登陆用户名（工号）
			String userID = App.getInstance().getUserId();
			//根据员工号下载图片
			String imagePath = new ResultParser().downloadFactoryImagePath(userID);
			//判断返回的工卡头像图片是否为空
			if (!TextUtils.isEmpty(imagePath)&&new File(imagePath).exists()) {

				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = imagePath;
				handler.sendMessage(msg);
			}else {
				handler.sendEmptyMessage(3);
			}
		}
	}

}
