/*
 * Opens a local file in the Tencent TBS file reader, embedded in the root frame layout under a
 * title bar. start first checks the file extension with the reader. Supported files launch this
 * activity with filePath and fileExt extras; unsupported ones show a toast and delete the shared
 * file directory. onCreate opens the reader once layout has run, so it can pass the container
 * height. Any pause deletes that directory and finishes the activity, and destroyReader closes the
 * reader at most once.
 */
package com.zentaria.iportal.web;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import java.io.File;

public class PreviewActivity extends AtyBase {

    private FrameLayout mFlRoot;
    private Button btn_back;
    private RelativeLayout mRl;
    /**
     * Guards destroyReader, which both onPause and onDestroy can reach, so the reader is closed
     * only once.
     */
    private boolean isDestroyed = false;

    public static void start(Context context,String filePath) {
        Context appContext = context.getApplicationContext();
        // Takes the name after the last slash. A path with no slash keeps the whole string because
        // lastIndexOf returns -1. For example, /a/b/report.pdf gives report.pdf and the extension
        // pdf.
        String name = filePath.substring(filePath.lastIndexOf("/")+1);
        if (TbsFileInterfaceImpl.canOpenFileExt(getFileType(name))) {
            Intent intent = new Intent(appContext, PreviewActivity.class);
            // Required because the activity is started from the application context rather than
            // from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("filePath", filePath);
            intent.putExtra("fileExt", getFileType(name));
            appContext.startActivity(intent);
        }else{
            ToastUtils.show(appContext,"不支持"+getFileType(name)+"的文件");
            AppUtil.deleteRecursively(new File(AppContants.AppDirs.SPFILE_DIR));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        String filePath = getIntent().getStringExtra("filePath");
        String fileExt = getIntent().getStringExtra("fileExt");
        initView();
        openFile(filePath,fileExt);
    }

    private void initView(){
        mFlRoot = (FrameLayout) findViewById(me.dkzwm.widget.srl.R.id.content);
        mRl = (RelativeLayout) findViewById(R.id.title_bar);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
    }

    private void openFile(String filePath,String fileExt) {
        final ITbsReaderCallback readerCallback = new ITbsReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {
                // Only action 7000 carrying a Bundle whose typeId is 1 is acted on, and it
                // finishes the activity. All other callbacks are ignored.
                if (7000 == actionType.intValue()) {
                    if (args instanceof Bundle) {
                        Bundle bundle = (Bundle) args;
                        if (1 == bundle.getInt("typeId")) {
                            PreviewActivity.this.finish();
                        }
                    }
                }
            }
        };

        final Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("fileExt", fileExt); // 文件后缀
        bundle.putString("tempPath", getExternalFilesDir("temp").getAbsolutePath()); // 临时目录
        // Posting defers this until after layout, so getHeight returns the measured height instead
        // of 0.
        mFlRoot.post(new Runnable() {
            @Override
            public void run() {
                int height = mFlRoot.getHeight();
                bundle.putInt("set_content_view_height", height);
                TbsFileInterfaceImpl.getInstance().openFileReader(PreviewActivity.this, bundle, readerCallback, mFlRoot);
            }
        });
    }

    private void destroyReader() {
        if (!isDestroyed) {
            mFlRoot.removeAllViews();
            TbsFileInterfaceImpl.getInstance().closeFileReader();
            isDestroyed = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the activity is not yet finishing, the reader is left for onDestroy, which follows
        // from the finish call below.
        if (isFinishing()) {
            destroyReader();
        }
        // The shared file directory is deleted on each pause, not only on exit.
        AppUtil.deleteRecursively(new File(AppContants.AppDirs.SPFILE_DIR));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyReader();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        // The reader area is the screen minus the title bar: 1920 - 144 = 1776 px high on a
        // 1080-wide screen.
        int height = metrics.heightPixels - mRl.getHeight();
        TbsFileInterfaceImpl.getInstance().onSizeChanged(width,height);
    }

    /**
     * Returns the text after the last dot. Null, empty or dot-free input gives an empty string.
     * For example, a.tar.gz gives gz, and file. gives an empty string.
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

}
