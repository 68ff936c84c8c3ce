/*
 * Dialog that takes the user through an app update: it shows a newly found version, downloads the
 * APK through the appupdate DownloadManager, then launches the system installer. The confirm
 * button's integer tag holds the state: 3 ready to download, 2 downloading, 1 downloaded and ready
 * to install, 0 failed. This class is itself the OnDownloadListener, and it turns download
 * callbacks into Handler messages that rewrite the buttons and status text. Each confirm click
 * also sends a version request through an AsyncTask guarded by a ten-minute countdown timer.
 * showNewVersion must run before confirm, because the download path reads versionInfo.
 */
package com.zentaria.iportal.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.VersionInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.net.URLEncoder;

public class UpdateDialogView extends AlertDialog implements View.OnClickListener, com.azhon.appupdate.listener.OnDownloadListener {

    private TextView checkUpdateView ;
    private TextView progressStatusView ;
    private TextView titleView ;
    private TextView finishTitleView ;
    private TextView finishContentView ;
    private Context context ;
    private String title  ;
    private ProgressBar progressBar ;
    private Button confirmButton ;
    private NumberProgressBar numberProgressBar ;
    private Button cancelButton ;
    private LinearLayout checkingLayout ;
    private LinearLayout updatingLayout ;
    private LinearLayout buttonGroupLayout ;
    /**
     * Set by showNewVersion; the download branch of handleConfirm and startDownload both read it
     * without a null check.
     */
    private VersionInfo versionInfo ;
    /**
     * Set to false by showFinish and showNewVersion, and read by simulateProgress.
     */
    private boolean isDownloading = false ;
    private String downloadUrl  ;
    /**
     * Built in handleConfirm before the download starts and read again by the install branch, so
     * it must name the same file the manager writes.
     */
    private String apkFilePath  ;

    /**
     * Kept so cancelUpdate can stop a running download; it stays null until the first download
     * starts.
     */
    private com.azhon.appupdate.manager.DownloadManager updateManager ;


    public UpdateDialogView(Context context) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context ;

    }

    public UpdateDialogView(Context context, String title) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context ;
        this.title =title ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_verson);
        // An empty BitmapDrawable replaces the theme's window background, so only the layout
        // itself is drawn.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        initViews();
    }



    private void initViews() {
        checkingLayout = (LinearLayout) findViewById(R.id.checking_update_ly);
        buttonGroupLayout = (LinearLayout) findViewById(R.id.btn_group_ly);
        updatingLayout = (LinearLayout) findViewById(R.id.lv_updating_progress_status);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        numberProgressBar = (NumberProgressBar) findViewById(R.id.progressBar1);
        checkUpdateView = (TextView) findViewById(R.id.tv_check_update);
        titleView = (TextView) findViewById(R.id.update_dialog_title);
        finishTitleView = (TextView) findViewById(R.id.update_finish_tv);
        finishContentView = (TextView) findViewById(R.id.update_finish_content_tv);
        progressStatusView = (TextView) findViewById(R.id.tv_updating_progress_status);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        // Tag 3 is the starting state, so the first confirm click starts a download.
        confirmButton.setTag(3);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Back and outside touches cannot close the dialog; only the buttons and the delayed
        // cancel in showFinish do.
        setCancelable(false);
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }

    public void setCheckingText(String content){
        checkUpdateView.setText(content);

    }


    /**
     * Advances progressBar in steps of 10 (0, 10, 20, ...) on the calling thread for as long as
     * isDownloading stays true.
     */
    public void simulateProgress(){
        int progressChange = 0 ;
        while (isDownloading) {
            progressBar.setProgress(progressChange);
            progressChange += 10;
        }
    }

    /**
     * Shows a final message with no buttons, then closes the dialog 2000 ms later through
     * cancelUpdate, which also stops any download. The Handler is created on the calling thread,
     * so this must be called from a thread with a Looper.
     */
    public void showFinish(String content){
        isDownloading = false;
        buttonGroupLayout.setVisibility(View.GONE);
        checkingLayout.setVisibility(View.GONE);
        finishTitleView.setVisibility(View.VISIBLE);
        finishTitleView.setText(content);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelUpdate();
            }
        },2000);
    }

    /**
     * Swaps the checking view for the prompt, shows the version and its description, and hides
     * cancel for a forced update.
     */
    public void showNewVersion(final VersionInfo versionInfo){
        this.versionInfo = versionInfo ;
        isDownloading = false;
        checkingLayout.setVisibility(View.GONE);
        finishTitleView.setVisibility(View.VISIBLE);
        finishContentView.setVisibility(View.VISIBLE);
        buttonGroupLayout.setVisibility(View.VISIBLE);
        finishTitleView.setText("发现新版本" + versionInfo.getAndroid_ver() + ",是否升级？");
        finishContentView.setText(versionInfo.getAndroid_version_desc());
        hideCancelIfForced();
    }

    /**
     * Before any download has started, the null check skips the manager and this only dismisses.
     */
    public void cancelUpdate(){
        if(updateManager !=null){
            updateManager.cancel();
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // handleConfirm acts on the current tag first; the version request is then sent on
            // every confirm click, whatever the tag was.
            case R.id.btn_confirm:
                handleConfirm();
                requestUpdateInfo();
                break ;
            case R.id.btn_cancel:
                cancelUpdate();
                break ;
        }
    }

    /**
     * request update info from server here
     */
    private void requestUpdateInfo() {
        try {
            UrlConfig urlConfig = new UrlConfig() ;
            // Four values fill the downloadAppUrl template in order: the encoded user id, the
            // platform, the encrypted IMEI and the client type. The id and the IMEI are
            // URL-encoded after their own encoding. Any exception while building the URL is
            // printed, and no task starts.
            String url = String.format(urlConfig.downloadAppUrl,
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    "Android",
                    URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    "AndroidAPP");
            CheckVersionTask checkVersionTask = new CheckVersionTask();
            checkVersionTask.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the version request off the main thread. onPreExecute starts a timeout timer, which
     * handleResult cancels once a result arrives.
     */
    class CheckVersionTask extends AsyncTask<String, Void, CommonResult> {

        TimeoutTimer timer;

        @Override
        protected CommonResult doInBackground(String... params) {

            return requestVersion(params);
        }

        @Override
        protected void onCancelled(CommonResult commonResult) {
            onCancelResult(commonResult);
        }

        @Override
        protected void onPostExecute(CommonResult commonResult) {
            handleResult(commonResult);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //启动timer
            timer = new TimeoutTimer(600000L, 1000L);
            timer.start();
        }

        class TimeoutTimer extends CountDownTimer {
            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the whole seconds left; for example, 59500 ms remaining logs 59.
                Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt the running request; it only routes the
                // eventual result to onCancelled, which hands it to onCancelResult.
                CheckVersionTask.this.cancel(false);
            }
        }

        /**
         * 检查apk版本更新
         *
         * @param params
         */
        protected CommonResult requestVersion(String... params) {
            // Only the first parameter is used; an empty URL returns null without making any
            // request.
            String url = params[0];
            if (!TextUtils.isEmpty(url)) {
                ResultParser parser = new ResultParser();
                CommonResult commonResult = parser.downloadApp(url);
                return commonResult;
            }
            return null;
        }

        /**
         * 检查更新返回请求结果
         *
         * @param result
         */
        protected void handleResult(CommonResult result) {
            super.onPostExecute(result);
            // Stops the countdown so onFinish cannot later cancel a request that has already
            // completed.
            timer.cancel();
        }

        protected void onCancelResult(CommonResult result) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }



    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs the dialog. Download callbacks post here so that views change on that
     * thread.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 means the download failed; tag 0 makes the next confirm click close
                // the dialog.
                case 0:
                    progressStatusView.setText("获取更新文件失败,稍后请重试");
                    progressStatusView.setTextColor(context.getResources().getColor(R.color.icon_base_3));
                    confirmButton.setTag(0);
                    confirmButton.setClickable(true);
                    confirmButton.setText("确定");
                    cancelButton.setText("取消");
                    numberProgressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                // Message 1 means the download finished; tag 1 makes the next confirm click open
                // the installer.
                case 1:
                    progressStatusView.setText("更新文件已下载完成,请点击进行安装");
                    numberProgressBar.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                    confirmButton.setText("安装");
                    confirmButton.setTag(1);
                    confirmButton.setClickable(true);
                    cancelButton.setText("取消");
                    Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(context, "准备下载", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };


    @Override
    public void start() {

    }

    @Override
    public void downloading(int max, int progress) {

        System.out.println("==== "+progress +" : "+ max);
        // Both values are divided by 10000 using integer division. For example, max 25,000,000 and
        // progress 12,500,000 give a bar at 1250 out of 2500, and any value below 10000 shows as
        // 0.
        numberProgressBar.setProgress(progress/10000);
        numberProgressBar.setMax(max / 10000);

        int tag = (int) confirmButton.getTag();
        // The layout switches only once: the first callback sets tag 2 and disables confirm, and
        // later callbacks only move the bar.
        if(tag != 2){
            updatingLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            progressStatusView.setText("正在下载...");
            confirmButton.setText("下载中");
            confirmButton.setTag(2);
            confirmButton.setClickable(false);
            cancelButton.setText("取消");
        }
    }

    /**
     * Completion and failure post messages 1 and 0 instead of touching views here, leaving the UI
     * changes to messageHandler.
     */
    @Override
    public void done(File file) {
        sendMessage(1);
    }

    @Override
    public void error(Exception e) {
        sendMessage(0);
    }

    
    /**
     * Hides the prompt text, then branches on the tag state.
     */
    private void handleConfirm(){
        finishTitleView.setVisibility(View.GONE);
        finishContentView.setVisibility(View.GONE);
        int tag = (int) confirmButton.getTag();
        switch (tag){
            case 0 :
                cancelUpdate();
                break;
            case 1 :
                Intent install = new Intent(Intent.ACTION_VIEW);
                Uri uri ;
                // From API 24 a file URI cannot be passed to another app, so a FileProvider
                // content URI with a read grant is used instead. The authority must name a
                // provider whose paths cover the update directory.
                if (Build.VERSION.SDK_INT >= 24) { // 判读版本是否在7.0以上
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(context, "com.zentaria.iportalandroidspeed.camera.fileprovider", new File(getApkFilePath()));
                } else {
                    uri =   Uri.fromFile(new File(getApkFilePath()));
                }
                install.setDataAndType(uri,
                        "application/vnd.android.package-archive");
                context.startActivity(install);
                // cancel() closes the dialog once the installer activity has been requested.
                cancel();
                break;
            case 3 :
                // This path must equal the download directory plus the apk name set in
                // startDownload. For example, version "2.1 beta" with code 35 gives
                // .../Iportal/updateapk/Iportal2.1beta-35.apk.
                setApkFilePath(getApkDirectory() + "Iportal" +
                        versionInfo.getAndroid_ver()
                                .replace(" ", "") + "-" + versionInfo
                                .getAndroid_version_code() + ".apk");
                updatingLayout.setVisibility(View.VISIBLE);
                startDownload();
                break;
            // Tag 2 ignores clicks, and confirm is also made unclickable while the download runs.
            case 2:
                break;
        }
    }


    private void startDownload(){

        // Notifications and background toasts are turned off, so download progress is shown only
        // in this dialog, through this class as the listener.
        com.azhon.appupdate.config.UpdateConfiguration updateConfig = new com.azhon.appupdate.config.UpdateConfiguration()
                .setEnableLog(false)
                .setJumpInstallPage(true)
                .setShowNotification(false)
                .setShowBgdToast(false)
                .setForcedUpgrade(false)
                .setOnDownloadListener(this);  //下载监听
        try {
            // Releases any earlier manager instance and resets the bar before a new instance is
            // taken. A failure here is only printed, and the download still starts.
            com.azhon.appupdate.manager.DownloadManager.getInstance().release();
            numberProgressBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateManager = com.azhon.appupdate.manager.DownloadManager.getInstance(context);
        updateManager
                .setApkName("Iportal" +
                        versionInfo.getAndroid_ver().replace(" ", "") + "-" + versionInfo.getAndroid_version_code() + ".apk")         //设置apk名称
                .setApkUrl(versionInfo.getAndroid_update_url())          //下载地址
                .setDownloadPath(getApkDirectory())                       //设置apk的保存路径
                .setSmallIcon(R.drawable.icon_test)
                .setConfiguration(updateConfig)                        //设置全部配置
                .download();
    }

    /**
     * Appends /Iportal/updateapk/ to the base directory and creates the folder when it is missing;
     * the result of mkdirs is not checked. The trailing slash lets callers append a file name
     * directly.
     */
    public String getApkDirectory(){
        String dir = AppContants.AppDirs.getBaseDir() + "/Iportal/updateapk/";
        if (!new File(dir).exists()){
            new File(dir).mkdirs();
        }
        return dir ;
    }

    /**
     * Message.obtain(handler) returns a pooled message already aimed at messageHandler; this
     * overload also carries progress in arg1.
     */
    private void sendMessage(int tag,int progress){

        Message msg = Message.obtain(messageHandler);
        msg.what = tag;
        msg.arg1 = progress;
        messageHandler.sendMessage(msg);
    }

    private void sendMessage(int tag){

        Message msg = Message.obtain(messageHandler);
        msg.what = tag;
        messageHandler.sendMessage(msg);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getApkFilePath() {
        return apkFilePath;
    }

    public void setApkFilePath(String apkFilePath) {
        this.apkFilePath = apkFilePath;
    }

    /**
     * isOk is compared with "3" using equals, so getIsOk must not return null; any other value
     * keeps the cancel button visible.
     */
    private void hideCancelIfForced(){
        if(versionInfo.getIsOk().equals("3")){
            cancelButton.setVisibility(View.GONE);
        }
    }


}
