/*
 * Shows a full-screen, non-cancelable update prompt built from a VersionInfo, downloads the APK
 * through the appupdate DownloadManager, and lets the user install or retry from the progress bar.
 * show() triggers onCreate, which binds the views, and then fills them. The confirm click starts
 * the download and a background request to the download URL. Download callbacks write both the
 * progress text and an integer tag on tvProgress (0 idle, 1 done, -1 failed), which
 * handleProgressClick reads to pick its action. An isOk value of "3" makes both cancel paths
 * finish the current activity instead of only dismissing.
 */
package com.zentaria.iportal.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import java.text.NumberFormat;

public class UpdateDialogView2 extends AlertDialog implements com.azhon.appupdate.listener.OnDownloadListener {

    @BindView(R.id.tv_version_ver)
    TextView tvVersionVer;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_tip2)
    TextView tvTip2;
    @BindView(R.id.cl)
    LinearLayout cl;
    @BindView(R.id.progressBar)
    NumberProgressBar progressBar;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_update_size)
    TextView tvUpdateSize;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Kept for starting the install intent and building the FileProvider URI, not only for the
     * super constructor.
     */
    private Context context;
    private VersionInfo versionInfo;
    /**
     * When true, the version label is hidden.
     */
    private boolean menuMode = false;
    /**
     * Full path to the APK. It must equal the download directory plus apkFileName, because the
     * install step opens this file.
     */
    private String apkPath;
    private String apkFileName;
    /**
     * Assigned only in startDownload, so onBtnCancelUpdateClick and the retry branch depend on a
     * download having been started.
     */
    private com.azhon.appupdate.manager.DownloadManager updater;
    /**
     * Built in startDownload and used by downloading() to format the whole-number percent.
     */
    private NumberFormat sizeFormat;

    public UpdateDialogView2(Context context,VersionInfo versionInfo,boolean menuMode) {
        super(context);
        this.context = context;
        this.versionInfo = versionInfo;
        this.menuMode = menuMode;
    }

    /**
     * Runs on the first show(). setCancelable(false) keeps back presses and outside taps from
     * closing the prompt, and the window is stretched to MATCH_PARENT with a white, unpadded decor
     * view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_verson2);

        ButterKnife.bind(this);

        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.WHITE);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

    }

    /**
     * super.show() must come first, because that call runs onCreate and the ButterKnife binding.
     * fillVersionInfo needs the bound views.
     */
    @Override
    public void show() {
        super.show();

        fillVersionInfo();
    }

    private void fillVersionInfo() {
        tvTip.setText(versionInfo.getTitle());

        if (!TextUtils.isEmpty(versionInfo.getTitleDesc())) {
            tvTip2.setVisibility(View.VISIBLE);
            tvTip2.setText(versionInfo.getTitleDesc());
        } else {
            tvTip2.setVisibility(View.GONE);
        }

        tvContent.setText(versionInfo.getAndroid_version_desc());
        tvUpdateSize.setText(versionInfo.getAndroidVersionTitle());

        if (menuMode) {
            tvVersionVer.setVisibility(View.GONE);
        } else {
            tvVersionVer.setVisibility(View.VISIBLE);
            tvVersionVer.setText(versionInfo.getAndroid_ver());
        }

        // Resets the progress state to 0, so a click on the progress bar does nothing until done()
        // or error() changes the tag.
        tvProgress.setTag(0);

        updateCancelButton();
    }

    /**
     * Stops the running download. It then either exits the current activity or closes the dialog,
     * using the same isOk rule as the plain cancel button.
     */
    @OnClick(R.id.btn_cancel_update)
    void onBtnCancelUpdateClick() {
        updater.cancel();

        if (versionInfo.getIsOk().equals("3")) {
            App.getInstance().getCurrentActivity().finish();
        } else {
            dismiss();
        }
    }

    /**
     * Hides both buttons once the download starts, so it cannot be started twice from this dialog.
     */
    @OnClick(R.id.btn_confirm)
    void onBtnConfirmClick() {
        // 开始下载
        startDownload();

        btnCancel.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_cancel)
    void onBtnCancelClick() {
        if (versionInfo.getIsOk().equals("3")) {
            App.getInstance().getCurrentActivity().finish();
        } else {
            dismiss();
        }
    }



    @OnClick(R.id.progressBar)
    void onProcessClick() {

        handleProgressClick();
    }



    /**
     * The file name turns a version string of "2.1 beta" with code 35 into
     * "Iportal2.1beta-35.apk". Spaces are dropped so the name matches apkPath.
     */
    private void startDownload() {
        apkFileName = "Iportal" + versionInfo.getAndroid_ver().replace(" ", "") + "-" + versionInfo.getAndroid_version_code() + ".apk";
        apkPath = getDownloadDir() + "Iportal" + versionInfo.getAndroid_ver().replace(" ", "") + "-" + versionInfo.getAndroid_version_code() + ".apk";

        cl.setVisibility(View.VISIBLE);

        com.azhon.appupdate.config.UpdateConfiguration config = new com.azhon.appupdate.config.UpdateConfiguration()
                .setEnableLog(false)
                .setJumpInstallPage(true)
                .setShowNotification(false)
                .setShowBgdToast(false)
                .setForcedUpgrade(false)
                .setOnDownloadListener(this);

        // Releases any earlier DownloadManager singleton so the new configuration and listener
        // take effect. A failure here is only printed.
        try {
            com.azhon.appupdate.manager.DownloadManager.getInstance().release();
            progressBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Download progress comes back to this dialog through the OnDownloadListener set on
        // config.
        updater = com.azhon.appupdate.manager.DownloadManager.getInstance(context);
        updater.setApkName(apkFileName)
                .setApkUrl(versionInfo.getAndroid_update_url())
                .setDownloadPath(getDownloadDir())
                .setSmallIcon(R.drawable.icon_test)
                .setConfiguration(config)
                .download();

        sizeFormat = NumberFormat.getInstance();
        sizeFormat.setMaximumFractionDigits(0); // 保留到个位

        startVersionCheck();
    }

    /**
     * Creates the update directory when it is missing and returns the path whether or not mkdirs
     * succeeded.
     */
    private String getDownloadDir() {
        String path = AppContants.AppDirs.getBaseDir() + "/Iportal/updateapk/";
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }

        return path;
    }

    private void startVersionCheck() {
        try {
            UrlConfig config = new UrlConfig();
            String downloadApkUrl = config.downloadApkUrl;
            // Fills the URL template in order with the encoded user id, "Android", the encrypted
            // IMEI and "AndroidAPP". Any exception is printed and the request is skipped.
            downloadApkUrl = String.format(downloadApkUrl
                    , URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId()))
                    , "Android"
                    , URLEncoder.encode(AppUtil.getEncryptedImei(context))
                    , "AndroidAPP");

            new CheckVersionTask().execute(downloadApkUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void start() {

    }

    /**
     * Both values are divided by 10000 with integer division before they reach the bar. For
     * example, max 25,000,000 and progress 12,500,000 become 2500 and 1250. The text uses float
     * division, so it shows "50%".
     */
    @Override
    public void downloading(int max, int progress) {
        progressBar.setProgress(progress / 10000);
        progressBar.setMax(max / 10000);

        String percent = sizeFormat.format((float) progress / (float) max * 100);
        tvProgress.setText(percent + "%");
    }

    /**
     * Tag 1 tells handleProgressClick to launch the installer.
     */
    @Override
    public void done(File file) {
        tvProgress.setText("安装");
        tvProgress.setTag(1);
    }

    /**
     * Tag -1 makes the next progress-bar click restart the download.
     */
    @Override
    public void error(Exception ex) {
        tvProgress.setText("下载失败，重新下载");
        tvProgress.setTag(-1);
    }

    /**
     * Only changes the cancel button when isOk is "3". The click handlers check isOk again
     * themselves.
     */
    private void updateCancelButton() {
        if (versionInfo.getIsOk().equals("3")) {
            btnCancel.setText("退出");
            btnCancel.setTag(false);
        }
    }

    /**
     * 进度标记：
     * -1 下载失败
     * 1 安装
     */
    private void handleProgressClick() {
        // The tag is always an Integer here because fillVersionInfo sets it to 0 on show.
        int setp = (Integer) tvProgress.getTag();

        switch (setp) {
            case 1: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                // From API 24 (N), a content URI from FileProvider with a read grant is used. The
                // authority must match a provider declared for the app. Older versions get a plain
                // file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(context, "com.zentaria.iportalandroidspeed.camera.fileprovider", new File(apkPath));
                } else {
                    uri = Uri.fromFile(new File(apkPath));
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");

                context.startActivity(intent);

                // Closes the dialog once the installer activity has been started.
                cancel();
            }

            break;

            case -1: {
                // 重试
                updater.download();
            }
            break;
        }
    }


    /**
     * Sends the download URL request in the background. A 10-minute CountDownTimer cancels the
     * task if it runs that long. The returned CommonResult is not used beyond stopping the timer.
     */
    class CheckVersionTask extends AsyncTask<String, Object, CommonResult> {
        TimeoutTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The timer is created in onPreExecute, on the UI thread, so CountDownTimer has a
            // Looper for its ticks.
            timer = new TimeoutTimer(10 * 60 * 1000, 1000); // 10分钟
            timer.start();
        }

        @Override
        protected void onPostExecute(CommonResult commonResult) {
            onResultReceived(commonResult);
        }

        protected CommonResult fetchResult(String... params) {
            String downloadApkUrl = params[0];
            if (TextUtils.isEmpty(downloadApkUrl)) return null;

            ResultParser resultParser = new ResultParser();
            CommonResult commonResult = resultParser.downloadApp(downloadApkUrl);
            return commonResult;
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return fetchResult(params);
        }

        /**
         * Stops the timeout timer once the request returns, so onFinish will not cancel a task
         * that has finished.
         */
        protected void onResultReceived(CommonResult commonResult) {
            super.onPostExecute(commonResult);

            timer.cancel();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * After cancel(), AsyncTask calls this instead of onPostExecute. It forwards the result to
         * an empty hook.
         */
        @Override
        protected void onCancelled(CommonResult results) {
            onResultCancelled(results);
        }

        protected void onResultCancelled(CommonResult commonResult) {
        }

        class TimeoutTimer extends CountDownTimer {
            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long l) {
                Logger2.log(this.getClass(), "left time : " + (l / 1000));
            }

            /**
             * Passing false lets the request keep running, but its result then goes to onCancelled
             * rather than onPostExecute.
             */
            @Override
            public void onFinish() {
                CheckVersionTask.this.cancel(false);
            }
        }
    }
}
