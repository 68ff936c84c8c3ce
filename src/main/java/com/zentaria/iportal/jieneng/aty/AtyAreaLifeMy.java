/*
 * A personal page in the area-life section that shows the user's id and name and loads their
 * avatar from a local file. onCreate registers the activity with app, reads the "title" extra,
 * then runs initView and initData. initView sizes the header image and wires the clicks. initData
 * fills the text and starts a thread that asks ResultParser for the photo path and posts it to the
 * main-thread handler, which decodes the file and passes it to setIcon. Three rows open the
 * car-record, consumer and suggestion screens, and going back unregisters the activity.
 */
package com.zentaria.iportal.jieneng.aty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyConsumer;
import com.zentaria.iportal.life.aty.AtyAreaIdeaResult;
import com.zentaria.iportal.life.aty.AtyAreaLifeCarRecord;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;

public class AtyAreaLifeMy extends AtyBase implements View.OnClickListener{
	private TextView title;
	private Button btn_back;
	private ImageView img_bg_life_my,img_head_life_my;
	private TextView tv_account_life_my;
	private TextView tv_name_life_my;
	private RelativeLayout rl_car_life_my;
	private RelativeLayout rl_consume_life_my;
	private RelativeLayout rl_suggest_life_my;
	private String titleName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_my);
		// Registered with app here and removed again in onBackPressed.
		app.addActivity(this);
		titleName = getIntent().getStringExtra("title");
		initView();
		initData();
	}

	@SuppressWarnings("deprecation")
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
		title.setText("");
		// The header height is a quarter of the second entry in App's index list, using integer
		// division: 1920 gives 480, and 1921 also gives 480.
		FrameLayout.LayoutParams tvZyParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, App.getInstance().getIndexList().get(1).intValue()/4);
		img_bg_life_my.setLayoutParams(tvZyParams);
		rl_car_life_my.setOnClickListener(this);
		rl_consume_life_my.setOnClickListener(this);
		rl_suggest_life_my.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		String id =  App.getInstance().getUserId();
		String name =  App.getInstance().getUserName();
		tv_account_life_my.setText(id);
		tv_name_life_my.setText(name);
		// downloadPhotoPath runs on a plain thread off the UI thread. A message with what 2 and
		// the path is sent only when the path is non-empty and the file exists; otherwise the
		// avatar view is left unchanged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultParser resultParser = new ResultParser();
				String sdCardPathString = resultParser.downloadPhotoPath(App.getInstance().getUserId(),AppPrefs.userType(AtyAreaLifeMy.this));
				if(!TextUtils.isEmpty(sdCardPathString)){
					File f = new File(sdCardPathString);
					if(f.exists()){
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = sdCardPathString;
						handler.sendMessage(msg);
					}
				}
			}
		}).start();
	}
	//加载头像
	private Handler handler = new Handler() {
		// The Handler is created with the activity on the UI thread, so handleMessage runs there
		// and may touch views. Only what 2 is handled, by decoding the file at the path in obj.
		@Override
		public void handleMessage(Message msg) {		
			switch (msg.what) {
			case 2:
				if(msg.obj != null){
					Bitmap bitmap = BitmapFactory.decodeFile((String)msg.obj);
					setIcon(bitmap);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The scaled bitmap is set as the background with alpha 0, which makes that layer invisible.
	 * It is then scaled again for the image content, which is the layer that shows.
	 */
	public void setIcon(Bitmap bit) {
		BitmapDrawable bd = new BitmapDrawable(BitmapUtils.scaleBitmap(bit));
		if (bd != null) {
			img_head_life_my.setBackgroundDrawable(bd);
			img_head_life_my.getBackground().setAlpha(0);
			img_head_life_my.setImageBitmap(BitmapUtils.scaleBitmap(bit));
		}
	}
	@Override
	public void onBackPressed() {
		// Unregisters after calling super. The back button also routes here, so both ways out
		// remove this activity from app.
		super.onBackPressed();
		app.removeActivity(this);
	}
	@Override
	public void onClick(View v) {
		// AtyBase handles the click first, then the switch below picks the screen to open.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.rl_car_life_my:
			startActivity(new Intent(AtyAreaLifeMy.this, AtyAreaLifeCarRecord.class));
			break;
		case R.id.rl_consume_life_my:
			startActivity(new Intent(AtyAreaLifeMy.this, AtyConsumer.class));
			break;
		case R.id.rl_suggest_life_my:
			startActivity(new Intent(AtyAreaLifeMy.this,AtyAreaIdeaResult.class));
			break;
		default:
			break;
		}
	}
}
