/*
 * Shows a local document in a TbsReaderView added to a linear layout. Four labels carry the user's
 * name and id. When the waterMark extra is true, four styled watermark views are shown and screen
 * capture is blocked. initView does all set-up, then passes the file name from the filePath extra
 * to displayFile. displayFile asks the reader whether the extension can be opened, and either
 * opens the file with a temp directory or shows an unsupported toast and finishes. Pausing, the
 * back key and the back button each end the activity.
 */
package com.zentaria.iportal.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.WatermarkView;
import com.zentaria.iportalandroidspeed.R;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;

public class WebDocActivity extends AtyBase implements View.OnClickListener, ValueCallback<String> {

    /**
     * Both context and aty are set to this activity in onCreate.
     */
    private Context context;

    private TbsReaderView mTbsReaderView;
    private Button btn_back;
    private String mHomeUrl;
    private WatermarkView water_view1, water_view2, water_view3, water_view4;
    private TextView tv1, tv2, tv3, tv4;
    private RelativeLayout rl_system;
    private String BASE_PATH = AppContants.AppDirs.SPFILE_DIR;
    private LinearLayout ll_web;
    private BroadcastReceiver receiver;
    private boolean waterMark;
    private Activity aty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_doc);
        context = this;
        aty = this;
        initHardwareAccelerate();
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void initHardwareAccelerate() {
        // Turns on window hardware acceleration on API 16 and up. Any exception is swallowed and
        // the window keeps its default.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }

    private void initView() {
        tv1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv_2);
        tv3 = (TextView) findViewById(R.id.tv_3);
        tv4 = (TextView) findViewById(R.id.tv_4);
        // Each of the four labels shows the user name and id twice, on two lines: name id,
        // newline, name id.
        tv1.setText(app.getUserName() + " " + app.getUserId() + "\n" + app.getUserName() + " " + app.getUserId());
        tv2.setText(app.getUserName() + " " + app.getUserId() + "\n" + app.getUserName() + " " + app.getUserId());
        tv3.setText(app.getUserName() + " " + app.getUserId() + "\n" + app.getUserName() + " " + app.getUserId());
        tv4.setText(app.getUserName() + " " + app.getUserId() + "\n" + app.getUserName() + " " + app.getUserId());
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        ll_web = (LinearLayout) findViewById(R.id.ll_web);
        // readerCallback is a field initializer, so it is already assigned by the time onCreate
        // reaches here.
        mTbsReaderView = new TbsReaderView(this, readerCallback);
        rl_system = (RelativeLayout) findViewById(R.id.rl_system);
        ll_web.addView(mTbsReaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Without the extra there is no watermark; the style defaults to 1.
        waterMark = getIntent().getBooleanExtra("waterMark", false);
        int waterMarkStyle = getIntent().getIntExtra("waterMarkStyle", 1);//水印样式
        if (waterMark) {
            // FLAG_SECURE blocks screenshots and display on non-secure screens. It is applied only
            // together with the watermark.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            water_view1 = (WatermarkView) findViewById(R.id.water_view1);
            water_view2 = (WatermarkView) findViewById(R.id.water_view2);
            water_view3 = (WatermarkView) findViewById(R.id.water_view3);
            water_view4 = (WatermarkView) findViewById(R.id.water_view4);
            setWaterMarkStyle(water_view1, waterMarkStyle);
            setWaterMarkStyle(water_view2, waterMarkStyle);
            setWaterMarkStyle(water_view3, waterMarkStyle);
            setWaterMarkStyle(water_view4, waterMarkStyle);
        }
        // The filePath extra must be present. The text after its last slash, or the whole path
        // when there is no slash, names the file whose extension is checked.
        mHomeUrl = getIntent().getStringExtra("filePath");
        int i = mHomeUrl.lastIndexOf("/");
        displayFile(mHomeUrl.substring(i + 1));
    }

    private void setWaterMarkStyle(WatermarkView watermarkView, int waterMarkStyle) {
        watermarkView.setStyle(waterMarkStyle);
    }

    private TbsReaderView.ReaderCallback readerCallback = new TbsReaderView.ReaderCallback() {
        @Override
        public void onCallBackAction(Integer actionType, Object args, Object result) {
            Logger2.debug("call", "==================+++++====-=-=++" + actionType);
        }
    };

    private void displayFile(String pathname) {
        String bsReaderTemp = AppContants.AppDirs.TBS_DIR;

        File bsReaderTempFile = new File(bsReaderTemp);

        // mkdir creates only the last path element. A failure is only logged, and opening still
        // goes ahead.
        if (!bsReaderTempFile.exists()) {
            Logger2.debug("print", "准备创建/TbsReaderTemp！！");
            boolean mkdir = bsReaderTempFile.mkdir();
            if (!mkdir) {
                Logger2.debug("print", "创建/TbsReaderTemp失败！！！！！");
            }
        }
        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", mHomeUrl);
        localBundle.putString("tempPath", AppContants.AppDirs.TBS_DIR);
        // The reader decides from the extension whether it can open the file; false leads to the
        // unsupported branch.
        boolean result = mTbsReaderView.preOpen(getFileType(pathname), false);
        Logger2.debug("print", "查看文档---" + result);
        if (result) {
            mTbsReaderView.openFile(localBundle);
        } else {
            ToastUtils.show(context,"不支持"+getFileType(pathname)+"的文件");
            // Unsupported files also clear the shared file directory before the activity closes.
            AppUtil.deleteRecursively(new File(AppContants.AppDirs.SPFILE_DIR));
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Every pause stops the reader, deletes the shared file directory and finishes the
        // activity, so leaving the screen ends the viewing session.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        mTbsReaderView.onStop();
        super.onPause();
        AppUtil.deleteRecursively(new File(AppContants.AppDirs.SPFILE_DIR));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Also runs after the finish from onPause, so the reader's onStop can be called twice.
        mTbsReaderView.onStop();
        super.onDestroy();
    }

    /**
     * Same extraction as PreviewActivity.getFileType: the text after the last dot, or empty for
     * null, empty or dot-free names.
     */
    public static String getFileType(String paramString) {
        String str = "";
        if (TextUtils.isEmpty(paramString))
        {
            Logger2.debug("print", "paramString---->null");
            return str;
        }
        Logger2.debug("print", "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1)
        {
            Logger2.debug("print", "i <= -1");
            return str;
        }
        str = paramString.substring(i + 1);
        Logger2.debug("print", "paramString.substring(i + 1)------>" + str);
        return str;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down finishes the activity and still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
             finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReceiveValue(String val){
        Log.d("test", "onReceiveValue,val =" + val);
    }


}
