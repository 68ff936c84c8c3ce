/*
 * Shows the signed-in user's card with name, user id, head image and a QR code fetched from the
 * server, and keeps that code fresh. LoadQrcode fetches the code data on a background thread and
 * posts the outcome to myHandler. The handler runs on the main thread, fills in the department,
 * on-the-job icon and warning text, writes the code image to filePath and displays it.
 * QrRefreshTimer reloads every minute and restarts itself while myCountDownTimer is set.
 * onBackPressed and onDestroy cancel and clear that field, which ends the cycle.
 */
package com.zentaria.iportal.zxing.aty;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.net.URLEncoder;

public class AtyMyQRCode extends AtyBase implements View.OnClickListener {

    private TextView title;
    private Button back;
    private ImageView iv_qr_code;
    private TextView tv_waring;
    private TextView tv_username;
    private TextView tv_userid;
    private ImageView iv_head_img;
    private ImageView iv_on_the_job;
    private TextView tv_dept;
    private TextView tv_refresh;
    /**
     * Set only while the refresh cycle should run; onFinish checks it before restarting, so
     * setting it to null stops further reloads.
     */
    private QrRefreshTimer myCountDownTimer;
    /**
     * Static, so all instances share it; assigned in initData before any load starts, then used to
     * write and decode the QR image.
     */
    private static String filePath;

    UrlConfig UrlUtil = new UrlConfig();

    /**
     * Built on the main thread with the default constructor, so messages posted from the loader
     * thread are handled on the UI thread. Code 0 toasts the server message, 1 carries a
     * successful CommonResult, 3 means no result was parsed, and 4 offers logout.
     */
    private Handler myHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtils.show(AtyMyQRCode.this, (String) msg.obj);
                    break;
                case 1:
                    CommonResult data = (CommonResult) msg.obj;
                    // The server message becomes the QR payload with a fixed prefix, e.g. message
                    // "abc" gives "iportal:abc".
                    String key = "iportal:"+data.getMsg();
                    if(data.getPro1()!=null) {
                        tv_dept.setText(data.getPro1());
                        
                    }
                    
                    // Only the exact string "1" shows the icon; other values leave its visibility
                    // unchanged, so it is never hidden again here once shown.
                    if(data.getPro2()!=null&&"1".equals(data.getPro2())) {
                        
                        iv_on_the_job.setVisibility(View.VISIBLE);
                    }
                    
                    if(data.getPro3()!=null)
                        tv_waring.setText(data.getPro3());

                    // Encodes an 800 by 800 image into the file at filePath on the UI thread; if
                    // this returns false the previous image stays on screen.
                    if (QrCodeEncoder.createQrCodeFile(key, 800, 800, null,
                            filePath)) {
                        AtyMyQRCode.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                iv_qr_code.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            }
                        });
                    }
                    break;

                case 3:
                    ToastUtils.show(AtyMyQRCode.this, getResources().getString(R.string.server_error));
                    break;
                case 4:
                    // Shown for server status "5" with the server's text; confirming logs out
                    // through App, cancelling does nothing.
                    LogoutDialog logoutDialog2 = new LogoutDialog(AtyMyQRCode.this,(String) msg.obj);
                    logoutDialog2.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            app.logout();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    logoutDialog2.show();
                    break;
            }
        };
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_qrcode);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        iv_head_img = (ImageView) findViewById(R.id.iv_head_img);
        iv_on_the_job = (ImageView) findViewById(R.id.iv_on_the_job);
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_waring = (TextView) findViewById(R.id.tv_waring);

        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
        back = (Button) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_userid = (TextView) findViewById(R.id.tv_userid);

    }

    /**
     * Needs initView first because it writes to those views. Without network neither the head
     * image nor the code is loaded, no timer starts, and only the error dialog appears.
     */
    private void initData() {
        title.setText("名片");
        tv_username.setText(app.getUserName());
        tv_userid.setText(app.getUserId());
        filePath = AppContants.AppDirs.getQrCodePath();
        if (getNetworkstate()) {
        	LoadHeadImg();
            LoadQrcode();
            
            
            // 60000 ms in total with 100 ms ticks; onTick is empty, so the effective behaviour is
            // one reload per minute.
            myCountDownTimer  =new QrRefreshTimer(60000,100);
            myCountDownTimer.start();
        } else {

            new NetworkErrorDialog(this).show();
        }

    }

    /**
     * Both the encrypted device IMEI and the encrypted user id are URL-encoded into the request.
     * Status "1" posts code 1, "0" posts 0, "5" posts 4, and a null result posts 3. Any other
     * status posts nothing, leaving the screen unchanged.
     */
    private void LoadQrcode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String requestUrl = String.format(
                        new UrlConfig().qrCodeUrlFormat,
                        URLEncoder.encode(AppUtil.getEncryptedImei(AtyMyQRCode.this)),
                        URLEncoder.encode(AppUtil.encrypt(app.getUserId())));
                ResultParser resultParser = new ResultParser();
                CommonResult data = resultParser.getQrCode(requestUrl);
                if (data != null) {
                    if (data.getIsOk().equals("1")) {
                        myHandler.sendMessage(myHandler.obtainMessage(1, data));
                    } else if (data.getIsOk().equals("0")) {
                        myHandler.sendMessage(myHandler.obtainMessage(0, data.getMsg()));
                    } else if (data.getIsOk().equals("5")) {
                        myHandler.sendMessage(myHandler.obtainMessage(4,
                                data.getMsg()));
                    }
                } else {
                    myHandler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    /**
     * Called on the main thread, so the runnable runs at once. If a head icon file exists for the
     * system user id, it is decoded and processed twice. One copy becomes the background with
     * alpha 0, so it stays invisible, and the other becomes the shown image. Otherwise a default
     * drawable is set as the background.
     */
    private void LoadHeadImg() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				if(new File(AppContants.AppDirs.getHeadIconPath(getSysUserID())).exists()){

                    BitmapDrawable bitmapDrawable=new BitmapDrawable(
                            BitmapUtils.processBitmap(BitmapFactory.decodeFile(AppContants.AppDirs.getHeadIconPath(getSysUserID())))
                    );
                    iv_head_img.setBackgroundDrawable(bitmapDrawable);
                    iv_head_img.getBackground().setAlpha(0);
                    iv_head_img.setImageBitmap(BitmapUtils.processBitmap(BitmapFactory.decodeFile
                            (AppContants.AppDirs.getHeadIconPath(getSysUserID()))));

                }else{
                    iv_head_img.setBackgroundResource(R.drawable.a000063);
                }
				
			}
		});
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            // Calls LoadQrcode without restarting the timer, so the next automatic reload still
            // follows the running countdown.
            case R.id.tv_refresh:
                if(getNetworkstate()){
                    LoadQrcode();
                }else{
                    new NetworkErrorDialog(this).show();
                }

                break;
        }
    }

    /**
     * Clearing the field after cancel keeps onFinish from starting another countdown.
     */
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
        if(myCountDownTimer!=null){
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
        
    }

    private class QrRefreshTimer extends CountDownTimer {

		public QrRefreshTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
    	
		@Override
		public void onFinish() {
			// Reloads when online, otherwise shows the error dialog; in both cases the same
			// countdown restarts while the field is still set.
			if(getNetworkstate()){
               LoadQrcode();
            }else{
               new NetworkErrorDialog(AtyMyQRCode.this).show();
            }
			if(myCountDownTimer != null) {
			    myCountDownTimer.start();
			}
			
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			
		}
    	
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(myCountDownTimer!=null){
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }
}
