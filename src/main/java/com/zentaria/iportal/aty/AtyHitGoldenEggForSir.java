/*
 * Runs a supervisor's on-site prize draw where the user taps a hammer to break an egg. onCreate
 * shows the hammer disabled, and initData asks the lottery server for the current draw; a reply
 * with status "1" stores awardId and batchNo and enables the hammer. A tap disables the hammer,
 * plays a sound, vibrates and animates it, and when the animation ends the egg image is swapped
 * and a HitEggCountdown starts. When it finishes, initResult sends the stored ids and shows the
 * prizes in a dialog. The hammer is enabled again only by a later successful initData call, which
 * runs when the dialog reports the draw finished.
 */
package com.zentaria.iportal.aty;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.EggAttAchBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.EggAchievementDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

/**
 * Desc:    砸金蛋
 */

public class AtyHitGoldenEggForSir extends AtyBase implements View.OnClickListener {
    private ImageView iv_hammer;
    private ImageView iv_egg_bg;
    private TranslateAnimation tAnimation;
    private MediaPlayer music;
    private Vibrator vibrator;
    private TextView tv_egg_title;
    private ProgressBar progressbar;
    private Button btn_back;
    private TextView title;
    /**
     * Timer that delays the result request after the hammer animation; it is cancelled in
     * onBackPressed and onDestroy so initResult does not fire after the user leaves.
     */
    private HitEggCountdown connectTimeOut;

    /**
     * Both stay empty until initData gets status "1"; initResult sends whatever values they hold.
     */
    private String awardId = "";
    private String batchNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_hit_golden_egg_for_sir);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_egg_title = (TextView) findViewById(R.id.tv_egg_title);
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("主管现场抽奖");
        btn_back.setOnClickListener(this);
        iv_hammer = (ImageView) findViewById(R.id.iv_hammer);
        iv_egg_bg = (ImageView) findViewById(R.id.iv_egg_bg);
        iv_hammer.setOnClickListener(this);

        progressbar = (ProgressBar) findViewById(R.id.refresh_overtime_working_progressbar);
        progressbar.setVisibility(View.GONE);
        // The hammer stays disabled until the server confirms an active draw in initData.
        iv_hammer.setEnabled(false);
    }

    /**
     * 开始砸金蛋动画
     */
    private void startHitEggAnimation() {
        // Each tap creates a new MediaPlayer, so the previous one is released first to free its
        // resources.
        if (music != null) {
            music.release();
        }
        music = MediaPlayer.create(this, R.raw.demopage_effect_pop);
        music.start();

        WindowManager m = getWindowManager();
        float screenWidth = m.getDefaultDisplay().getWidth();
        float screenHeight = m.getDefaultDisplay().getHeight();

        // Offsets are in pixels with integer division: for a 200x160 hammer it moves from (30, 20)
        // to (-200, 200), that is, down and to the left.
        tAnimation = new TranslateAnimation(iv_hammer.getWidth() / 4 - 20, -200,
                iv_hammer.getHeight() / 4 - 20, 200);
        tAnimation.setInterpolator(new BounceInterpolator());
        tAnimation.setDuration(500);
        // With fillAfter false the hammer jumps back to its layout position when the animation
        // ends.
        tAnimation.setFillAfter(false);
        iv_hammer.startAnimation(tAnimation);
        tAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The egg keeps this second image until the result dialog reports back and bg01 is
                // restored.
                iv_egg_bg.setBackgroundResource(R.drawable.egg_for_sir_bg02);
                // The interval is longer than the 500 ms total, so the timer acts as a single
                // half-second delay before initResult.
                connectTimeOut = new HitEggCountdown(500, 1000);
                connectTimeOut.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 初始化基础控件数据
     */
    private void initData() {
        // Attach-GetMain for this account returns the current award id, batch number and award
        // name.
        RestClient.builder()
                .addParam("Func", "Attach-GetMain")
                .addParam("AccountId", AppPrefs.uid(this))
                .url(UrlConfig.LOTTERY_URL + "APIFurnace/API/N")
                .setStringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultJson = AppUtil.getResultField(response);
                        EggAttAchBean eggNumBean = JSON.parseObject(resultJson, EggAttAchBean.class);
                        // Status "1" opens the draw, "5" shows a LogoutDialog whose confirm closes
                        // every activity tracked by App, and any other status shows the server
                        // message.
                        if (TextUtils.equals(eggNumBean.getIsOk(), "1")) {
                            // ok 取得当前活动id,期号，标题等信息，然后置为可敲击
                            iv_hammer.setEnabled(true);
                            awardId = eggNumBean.getAwardId();
                            batchNo = eggNumBean.getBatchNo();
                            tv_egg_title.setText(eggNumBean.getAwardName());
                        } else if (TextUtils.equals(eggNumBean.getIsOk(), "5")) {
                            LogoutDialog dialog = new LogoutDialog(AtyHitGoldenEggForSir.this, eggNumBean.getMsg());
                            dialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            dialog.show();
                        } else {
                            ToastUtils.show(AtyHitGoldenEggForSir.this, eggNumBean.getMsg(), 1);
                        }
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Errors and transport failures both show a generic server error, and the
                        // hammer stays disabled.
                        ToastUtils.show(AtyHitGoldenEggForSir.this, R.string.server_error, 1);
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyHitGoldenEggForSir.this, R.string.server_error, 1);
                    }
                })
                .build()
                .post();
    }

    /**
     * 获取结果接口
     */
    private void initResult() {
        // Attach-Action sends the awardId and batchNo stored by the last successful initData.
        RestClient.builder()
                .addParam("Func", "Attach-Action")
                .addParam("AccountId", AppPrefs.uid(this))
                .addParam("AwardId", awardId)
                .addParam("BatchNo", batchNo)
                .url(UrlConfig.LOTTERY_URL + "APIFurnace/API/N")
                .setStringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultJson = AppUtil.getResultField(response);
                        EggAttAchBean eggNumBean = JSON.parseObject(resultJson, EggAttAchBean.class);
                        if (TextUtils.equals(eggNumBean.getIsOk(), "1")) {
                            // 有中奖结果时弹出结果对话框
                            if (eggNumBean.getList() != null && eggNumBean.getList().size() > 0) {
                                EggAchievementDialog dialog = new EggAchievementDialog(AtyHitGoldenEggForSir.this, eggNumBean.getList());
                                dialog.setListener(new EggAchievementDialog.NextListener() {
                                    @Override
                                    public void onResult(boolean isFinish) {
                                        iv_egg_bg.setBackgroundResource(R.drawable.egg_for_sir_bg01);
                                        // Only a finished draw reloads it through initData, which
                                        // is also the only path that enables the hammer again.
                                        if (isFinish) {
                                            initData();
                                        }
                                    }
                                });
                                dialog.show();
                            }

                        } else {
                            ToastUtils.show(AtyHitGoldenEggForSir.this, eggNumBean.getMsg(), 1);
                        }
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtyHitGoldenEggForSir.this, R.string.server_error, 1);
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyHitGoldenEggForSir.this, R.string.server_error, 1);
                    }
                })
                .build()
                .post();
    }

    /**
     * Not static, so onFinish can call the activity's initResult.
     */
    class HitEggCountdown extends CountDownTimer {
        public HitEggCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Logs whole seconds, so a remaining 500 ms is logged as 0.
            Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            initResult();
        }
    }

    @Override
    public void onBackPressed() {
        if (connectTimeOut != null) {
            connectTimeOut.cancel();
        }
        super.onBackPressed();
        // Runs after super so the activity is taken off App's list once it has finished.
        app.removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (connectTimeOut != null) {
            connectTimeOut.cancel();
        }
        if (music != null) {
            music.release();
            // Setting it to null stops a later null check from releasing the player a second time.
            music = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.iv_hammer:
                startHitEggAnimation();
                // Disabled at once so further taps during the animation and request cannot start
                // another round.
                iv_hammer.setEnabled(false);
                vibrator = (Vibrator) getSystemService(AtyHitGoldenEggForSir.this.VIBRATOR_SERVICE);
                // Waits 10 ms, then vibrates for 500 ms; a repeat index of -1 plays the pattern
                // once.
                long[] pattern = {10, 500};
                vibrator.vibrate(pattern, -1);
                break;
        }
    }
}
