/*
 * Shows another user's details taken from the launching intent (USER_ID, USER_NAME, DEPT) and
 * loads that user's head image. HeadImageLoader runs on executorService, asks ResultParser for a
 * local photo path, and posts the outcome to handler. The handler runs on the main thread and
 * either sets a default background or calls LoadHeadImg. The lifecycle overrides only log.
 */
package com.zentaria.iportal.zxing.aty;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;

public class AtyMyQRCodeDetailInfo extends AtyBase implements View.OnClickListener {

    private static final String TAG = AtyMyQRCodeDetailInfo.class.getSimpleName();

    private TextView title;
    private Button back;
    private TextView tv_username;
    private TextView tv_userid;
    private TextView tv_dept;
    private ImageView iv_head_img;
    private String userId;
    private String dept;
    private String userName;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_qrcode_info);
        app = App.getInstance();
        app.addActivity(this);
        // Marks the window content secure, so the system keeps it out of screenshots and
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        initView();
        initData();

    }

    private void initView() {
        iv_head_img = (ImageView) findViewById(R.id.iv_head_img);
        title = (TextView) findViewById(skin.support.R.id.title);
        back = (Button) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_userid = (TextView) findViewById(R.id.tv_userid);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
    }

    private void initData() {
        title.setText("详细资料");
        userId = getIntent().getStringExtra("USER_ID");
        userName = getIntent().getStringExtra("USER_NAME");
        dept = getIntent().getStringExtra("DEPT");
        tv_username.setText(userName);
        tv_userid.setText(userId);
        tv_dept.setText(dept);
		// Submitted only after userId is read from the intent, because HeadImageLoader reads that
		// field on its worker thread.
		executorService.submit(new HeadImageLoader());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
    
    /**
     * Built on the main thread, so both cases change the view on the UI thread. Code 1 sets the
     * default head drawable. Code 2 calls LoadHeadImg with userId and does not read the path
     * carried in msg.obj.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    iv_head_img.setBackgroundResource(R.drawable.a000063);
                    break;
                case 2:

                    LoadHeadImg(userId);

                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Posts code 2 only when the returned path is non-empty and a file exists there; a null or
     * empty path, or a missing file, posts code 1.
     */
    private class HeadImageLoader implements Runnable {
        @Override
        public void run() {
            String localUrl = new ResultParser().downloadPhotoPath(userId, "");
            if(! TextUtils.isEmpty(localUrl) && new File(localUrl).exists()){
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = localUrl;
                handler.sendMessage(msg);
            }else{
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Derives the head icon path from the id again instead of using a path passed in, so the
     * default drawable is used whenever no file exists at that derived path. The bitmap is decoded
     * and processed twice: once as a fully transparent background and once as the visible image.
     */
    private void LoadHeadImg(String userId1) {
        if(new File(AppContants.AppDirs.getHeadIconPath(userId1)).exists()){
            BitmapDrawable bitmapDrawable=new BitmapDrawable(
                    BitmapUtils.processBitmap(BitmapFactory.decodeFile(AppContants.AppDirs.getHeadIconPath(userId1)))
            );
            iv_head_img.setBackgroundDrawable(bitmapDrawable);
            iv_head_img.getBackground().setAlpha(0);
            iv_head_img.setImageBitmap(BitmapUtils.processBitmap(BitmapFactory.decodeFile(AppContants.AppDirs.getHeadIconPath(userId1))));
        }else{
            iv_head_img.setBackgroundResource(R.drawable.a000063);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Takes the activity out of the App list after the default back handling.
        app.removeActivity(this);
    }

	@Override
	protected void onResume() {
		super.onResume();
		Logger2.log(TAG, "==========activity onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger2.log(TAG, "==========activity onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger2.log(TAG, "==========activity onDestroy");
	}
    
}
