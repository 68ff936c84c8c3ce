/*
 * Shows the outcome of a prize-draw request in a dialog that the back key cannot close. onCreate
 * inflates the layout, binds the views and immediately starts a FetchResultTask. The task builds a
 * request URL from the encrypted employee number, the account id and the encrypted device IMEI,
 * parses the reply in the background, then swaps the progress bar for the result area. A countdown
 * timer started just before the request cancels the task after ten minutes. Cancelling the dialog
 * stops that timer and notifies the optional cancel listener.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.HitEggResult;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;

public class HitEggDialog extends Dialog implements View.OnClickListener {
    private TextView resultText;
    private ImageView resultImage;
    private ImageView titleImage;
    private ProgressBar progressBar;
    private LinearLayout requestResult;
    private Button exitButton;

    private Context context;
    /**
     * Owned by the caller; on a successful draw showResult writes the server's remaining count
     * into it, so the caller sees the updated value.
     */
    private HitEggResult hitEggResult;
    private String empNo;
    private String accountId;
    private DisplayImageOptions imageOptions;
    /**
     * Optional base address. When null, the full-URL template is used; otherwise the base template
     * is appended to its GET URL.
     */
    private KeyUrl keyUrl;
    private FetchResultTask fetchTask;

    public HitEggDialog(Context context, HitEggResult hitEggResult, String empNo, String accountId,
                        DisplayImageOptions imageOptions, KeyUrl keyUrl) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.hitEggResult = hitEggResult;
        this.empNo = empNo;
        this.accountId = accountId;
        this.imageOptions = imageOptions;
        this.keyUrl = keyUrl;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_hit_golden_egg_result);
        // A BitmapDrawable with no bitmap draws nothing, so only the layout's own background shows
        // behind the content.
        getWindow().setBackgroundDrawable(new BitmapDrawable());

        // Views must be bound before the fetch starts, because the task's main-thread callbacks
        // write into them.
        initViews();
        startFetch();
    }

    private void initViews() {
        resultText = (TextView) findViewById(R.id.tv_hit_egg_result);
        resultImage = (ImageView) findViewById(R.id.iv_hit_egg_result);
        titleImage = (ImageView) findViewById(R.id.iv_egg_title);
        progressBar = (ProgressBar) findViewById(R.id.refresh_overtime_working_progressbar);
        exitButton = (Button) findViewById(R.id.btn_exit);
        requestResult = (LinearLayout) findViewById(R.id.ll_hit_egg_result);

        exitButton.setOnClickListener(this);
        // The back key cannot dismiss the dialog; the exit button's call to cancel() is the way
        // out wired here.
        this.setCancelable(false);
    }

    private void startFetch() {
        String url;
        if (keyUrl == null) {
            // The employee number and IMEI are encrypted and then URL-encoded, because the
            // ciphertext may hold characters not allowed in a query. The template's three
            // placeholders are filled in order: employee, account, IMEI.
            url = String.format(new UrlConfig().hitEggUrl, URLEncoder.encode(AppUtil.encrypt(empNo)), accountId,
                    URLEncoder.encode(AppUtil.getEncryptedImei(context)));
        } else {
            url = keyUrl.getGetUrl() + String.format(new UrlConfig().hitEggUrlWithBase,
                    URLEncoder.encode(AppUtil.encrypt(empNo)), accountId,
                    URLEncoder.encode(AppUtil.getEncryptedImei(context)));
        }
        fetchTask = new FetchResultTask();
        // execute runs onPreExecute on this thread before doInBackground, so the timer exists
        // before any later callback reads it.
        fetchTask.execute(new String[]{url});
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        // super.cancel dismisses the dialog. Only the timeout timer is stopped here; the task's
        // own state is left as it is.
        super.cancel();
        // fetchTask is null if cancel runs before onCreate has started a fetch, and timer is null
        // until onPreExecute has run.
        if (fetchTask != null && fetchTask.timer != null) {
            fetchTask.timer.cancel();
        }
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                cancel();
                break;
            default:
                break;
        }
    }

    private HitEggCancelListener cancelListener;

    public void setCancelListener(HitEggCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface HitEggCancelListener {
        void onCancel();
    }

    /**
     * Raw AsyncTask: its parameters and result are plain Objects, which the overrides cast to
     * String[] and HitEggResult.
     */
    public class FetchResultTask extends AsyncTask {
        TimeoutTimer timer;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchResult((String[]) params);
        }

        @SuppressLint("NewApi")
        @Override
        protected void onCancelled(Object result) {
            handleCancel((HitEggResult) result);
        }

        @Override
        protected void onPostExecute(Object resule) {
            showResult((HitEggResult) resule);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Ten-minute timeout ticking every second: 10 * 60 * 1000 = 600000 ms, so onTick logs
            // about 600 seconds left at first and counts down from there.
            timer = new TimeoutTimer(10 * 60 * 1000, 1000);
            timer.start();
        }

        protected HitEggResult fetchResult(String... urls) {
            ResultParser resultParser = new ResultParser();
            // Only the first URL is used. A null return reaches showResult and is rendered as a
            // server error.
            return resultParser.parseHitEggResult(urls[0]);
        }

        protected void showResult(HitEggResult result) {
            super.onPostExecute(result);
            // Stops the countdown so it cannot fire cancel on a task that has already delivered
            // its result.
            timer.cancel();
            progressBar.setVisibility(View.GONE);
            requestResult.setVisibility(View.VISIBLE);
            // isOk codes: 1 shows the prize image and text and stores the remaining count; 0 shows
            // the server message; 5 opens a logout prompt whose confirm finishes every activity.
            // Any other code, or a null isOk, leaves the result area with its layout defaults.
            if (result != null) {
                if (result.getIsOk() != null) {
                    String i = result.getIsOk();
                    if (i.equals("1")) {
                        ImageLoader.getInstance().displayImage(result.getPicUrl(), resultImage, imageOptions);
                        resultText.setText(result.getWinresult());
                        hitEggResult.setResttimes(result.getResttimes());

                    } else if (i.equals("0")) {
                        resultText.setText(result.getMsg());

                    } else if (i.equals("5")) {
                        LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
                        logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                            @Override
                            public void onConfirm() {
                                App.getInstance().finishAllActivities();

                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        logoutDialog.show();
                    }
                }
            } else {
                // A null result shows the generic server-error string from resources.
                resultText.setText(context.getResources().getString(R.string.server_error));
            }


        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @SuppressLint("NewApi")
        protected void handleCancel(HitEggResult result) {
            // The base onCancelled(result) in turn calls the no-argument onCancelled. The result
            // is then rendered exactly as on a normal finish.
            super.onCancelled(result);
            showResult(result);
        }

        /**
         * Counts down the request timeout and logs the whole seconds remaining on each tick.
         */
        class TimeoutTimer extends CountDownTimer {
            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // give up on the request once the timeout has run out
                FetchResultTask.this.cancel(false);
            }
        }
    }
}
