/*
 * Shows the "my" page of park life: the signed-in user's id and name, a header background one
 * quarter as tall as App's index value 1, and a profile photo. initData fills the text at once,
 * then a worker thread asks ResultParser for a local photo path; only if that path names an
 * existing file is it passed to the handler, which decodes it and shows it on the UI thread
 * through setIcon. Three rows open the car record, consumer and idea result activities.
 */
package com.zentaria.iportal.life.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyConsumer;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;

public class AtyAreaLifeMy extends AtyBase implements View.OnClickListener{

	private Button btn_back;
	private TextView title;
	private String titleName;
	private ImageView img_head_life_my,img_bg_life_my;
	private TextView tv_account_life_my,tv_name_life_my;
	private RelativeLayout rl_car_life_my,rl_consume_life_my,rl_suggest_life_my;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_my);
		// Registered here and removed in onDestroy, so the app's activity list stays paired.
		app.addActivity(this);
		titleName = getIntent().getStringExtra("title");
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		img_bg_life_my = (ImageView) findViewById(R.id.img_bg_life_my);
		img_head_life_my = (ImageView) findViewById(R.id.img_head_life_my);
		tv_account_life_my = (TextView) findViewById(R.id.tv_account_life_my);
		tv_name_life_my = (TextView) findViewById(R.id.tv_name_life_my);
		rl_car_life_my = (RelativeLayout) findViewById(R.id.rl_car_life_my);
		rl_consume_life_my = (RelativeLayout) findViewById(R.id.rl_consume_life_my);
		rl_suggest_life_my = (RelativeLayout) findViewById(R.id.rl_suggest_life_my);
		title.setText("园区生活");
		// The height is a quarter of App's index list entry 1; for example, 1920 gives 480 px.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT, App.getInstance()
						.getIndexList().get(1) / 4);
		img_bg_life_my.setLayoutParams(params);
		rl_car_life_my.setOnClickListener(this);
		rl_consume_life_my.setOnClickListener(this);
		rl_suggest_life_my.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		String userId1 = App.getInstance().getUserId();
		String userName1 = App.getInstance().getUserName();
		tv_account_life_my.setText(userId1);
		tv_name_life_my.setText(userName1);
		// The path lookup runs off the UI thread, and results reach the views only through the
		// handler below.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = new ResultParser().downloadPhotoPath(App
						.getInstance().getUserId(), AppPrefs.userType(AtyAreaLifeMy.this));
				// A missing or empty path, or a file that does not exist, sends no message, so the
				// default head image stays.
				if (!TextUtils.isEmpty(url) && (new File(url)).exists()) {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = url;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs where it may change
	 * views; it acts only on what == 2.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage (Message msg) {
			switch(msg.what){
			case 2:
				if(msg.obj != null){
					setIcon(BitmapFactory
							.decodeFile((String) msg.obj));
				}
				break;
				
			}
		}
	};

	@SuppressWarnings("deprecation")
	public void setIcon(Bitmap bit) {
		//头像
		BitmapDrawable logoBmpDraw = new BitmapDrawable(BitmapUtils.toHeadIcon(bit));
		if(logoBmpDraw != null){
			img_head_life_my.setBackgroundDrawable(logoBmpDraw);
			img_head_life_my.getBackground().setAlpha(0);
			img_head_life_my.setImageBitmap(BitmapUtils.toHeadIcon(bit));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Removal comes before super.onDestroy, so the activity leaves the app's list before it is
		// torn down.
		app.removeActivity(this);
		super.onDestroy();
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.rl_car_life_my:
			startActivity(new Intent(this,AtyAreaLifeCarRecord.class));
			break;
		case R.id.rl_consume_life_my:
			startActivity(new Intent(this,AtyConsumer.class));
			break;
		case R.id.rl_suggest_life_my:
			startActivity(new Intent(this,AtyAreaIdeaResult.class));
			break;
		}
	}
}
