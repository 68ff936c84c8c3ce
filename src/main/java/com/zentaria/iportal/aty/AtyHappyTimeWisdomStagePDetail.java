/*
 * Shows the profile of a quiz challenger (name, department, total score, correct-answer count,
 * correct rate and level badges) fetched from the server, and can open the match screen with those
 * values. onCreate reads the type id, flag and account from the intent, then initView binds the
 * views and shows the start button only when flag is "2". initData builds the request URL and runs
 * LoadUserInfoTask, which starts a ten-minute RequestTimer, fetches on a worker thread and renders
 * through showUserInfo. showUserInfo stores the reply's values in the activity's fields, and
 * onClick later forwards them. The destroyed flag keeps a cancelled task from rendering after the
 * screen is gone.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.HappyTimeUserInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;

/**
 * 欢乐智慧时光个人信息,我要参与主界面
 */
public class AtyHappyTimeWisdomStagePDetail extends AtyBase implements View.OnClickListener {
    private Button btn_back;// 返回按钮
    private Button wisdom_stage_start_btn;// 开始答题按钮
    private TextView title;// 顶部标题栏

    private TextView wisdom_user_name_tx;// 人员姓名
    private TextView wisdom_user_userdept_tx;// 部门
    private TextView wisdom_user_all_num;// 总答对题数
    private TextView wisdom_user_rate;// 全部正答率
    private TextView wisdom_user_score;// 总积分
    /**
     * Account passed in by the caller; it is encrypted into the request URL, so the reply
     * describes this account rather than the logged-in user.
     */
    private String account = "";
    private ImageView wisdom_user_head_img;// 头像框

    private ImageView wisdom_detail_img_one;
    private ImageView wisdom_detail_img_two;
    private ImageView wisdom_detail_img_three;
    private ImageView wisdom_detail_img_four;
    private ImageView wisdom_detail_img_five;
    private ImageView wisdom_detail_img_six;
    private ImageView wisdom_detail_img_seven;
    private ImageView wisdom_detail_img_eight;
    private ImageView wisdom_detail_img_nine;
    private ImageView wisdom_detail_img_ten;
    private ImageView wisdom_detail_img_eleven;
    private ImageView wisdom_detail_img_twelve;
    private ImageView wisdom_detail_img_thirteen;
    private ImageView wisdom_detail_img_fourteen;
    private ImageView wisdom_detail_img_fifteen;

    /**
     * Not used for the request here; only forwarded to the match screen.
     */
    private String typeId;// 欢乐智慧时光种类主键
    /**
     * "1" hides the start button and "2" shows it; any other value leaves the layout's default.
     */
    private String flag;

    private DisplayImageOptions options;

    /**
     * These fields are filled only by showUserInfo and read by onClick, so they stay null until a
     * successful reply has been rendered.
     */
    private String winRate;// 正答率
    private String headUrl;// 头像Url
    private String userName;// 用户姓名
    private String userDept;//部门
    private String allScore;//总积分
    private String level;//级别
    /**
     * Kept so onDestroy can stop both the task and its timer.
     */
    private LoadUserInfoTask loadUserTask;// 用户信息请求
    /**
     * Set in onDestroy and read by onCancelled(result) to drop results that arrive after the views
     * are gone.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_happy_time_wisdom_stage_message);
        app = App.getInstance();
        // Registers the screen with the app's activity list; onBackPressed removes it, and the
        // logout dialog relies on this list to close every screen.
        app.addActivity(this);

        //头像加载选项，加载中或失败时显示默认图片
        options = new DisplayImageOptions.Builder() //
                .showImageOnLoading(getResources().getDrawable(R.drawable.banner_default)) //
                .showImageForEmptyUri(R.drawable.banner1) //
                .showImageOnFail(R.drawable.banner1) //
                .resetViewBeforeLoading(true) //
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY) //
                .bitmapConfig(Bitmap.Config.RGB_565) //
                .considerExifParams(true) //
                .displayer(new FadeInBitmapDisplayer(300)) //
                .build();
        //接受信息
        Intent intent = getIntent();
        // Extras are read before initView because initView branches on flag and initData uses
        // account.
        typeId = intent.getStringExtra("TYPEID");
        flag = intent.getStringExtra("flag");
        account = intent.getStringExtra("account");
        initView();//加载布局
        initData();//加载数据

    }

    /**
     * 加载布局
     */
    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        wisdom_stage_start_btn = (Button) findViewById(R.id.wisdom_stage_start_btn);
        title = (TextView) findViewById(skin.support.R.id.title);

        wisdom_user_name_tx = (TextView) findViewById(R.id.wisdom_user_name_tx);
        wisdom_user_userdept_tx = (TextView) findViewById(R.id.wisdom_user_userdept_tx);
        wisdom_user_score = (TextView) findViewById(R.id.wisdom_user_score);
        wisdom_user_all_num = (TextView) findViewById(R.id.wisdom_user_all_num);
        wisdom_user_rate = (TextView) findViewById(R.id.wisdom_user_rate);
        wisdom_user_head_img = (ImageView) findViewById(R.id.wisdom_user_head_img);
        wisdom_detail_img_three= (ImageView) findViewById(R.id.wisdom_detail_img_three);
        wisdom_detail_img_three= (ImageView) findViewById(R.id.wisdom_detail_img_three);
        wisdom_detail_img_three= (ImageView) findViewById(R.id.wisdom_detail_img_three);
        wisdom_detail_img_three= (ImageView) findViewById(R.id.wisdom_detail_img_three);
        wisdom_detail_img_three= (ImageView) findViewById(R.id.wisdom_detail_img_three);
        wisdom_detail_img_three= (ImageView) findViewById(R.id.wisdom_detail_img_three);
        wisdom_detail_img_three= (ImageView) findViewById(R.id.wisdom_detail_img_three);
        wisdom_detail_img_eight= (ImageView) findViewById(R.id.wisdom_detail_img_eight);
        wisdom_detail_img_seven= (ImageView) findViewById(R.id.wisdom_detail_img_seven);
        wisdom_detail_img_six= (ImageView) findViewById(R.id.wisdom_detail_img_six);
        wisdom_detail_img_five= (ImageView) findViewById(R.id.wisdom_detail_img_five);
        wisdom_detail_img_four= (ImageView) findViewById(R.id.wisdom_detail_img_four);
        wisdom_detail_img_three= (ImageView) findViewById(R.id.wisdom_detail_img_three);
        wisdom_detail_img_two= (ImageView) findViewById(R.id.wisdom_detail_img_two);
        wisdom_detail_img_one= (ImageView) findViewById(R.id.wisdom_detail_img_one);
        title.setText("擂主信息");
        // flag is dereferenced directly, so the caller must supply the "flag" extra.
        if(flag.equals("1")) {
            wisdom_stage_start_btn.setVisibility(View.GONE);
        }else if(flag.equals("2")){
            wisdom_stage_start_btn.setVisibility(View.VISIBLE);
        }

        // One listener serves both buttons; onClick tells them apart by view id.
        btn_back.setOnClickListener(this);
        wisdom_stage_start_btn.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void initData() {
        try {
            // happyTimeUserInfoUrl is a format string with three placeholders: the encrypted
            // account, the literal "1" and the encrypted device IMEI.
            UrlConfig urlConfig = new UrlConfig();
            String urlTeamInfo = urlConfig.happyTimeUserInfoUrl;

            // 加密参数
            String url = String.format(urlTeamInfo, //
                    URLEncoder.encode(ParamEncoder.encrypt(account)), //
                    "1", //
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)));
            // With no network the task never starts, so the fields stay empty and the start button
            // forwards nulls.
            if (getNetworkstate()) {
                // 有网络
                loadUserTask = new LoadUserInfoTask();
                loadUserTask.execute(url);
            } else {
                // 无网络
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            // Any failure while building the URL or starting the task ends here with a generic
            // server-error toast.
            e.printStackTrace();
            ToastUtils.showToast(this, getString(R.string.server_error), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onBackPressed() {
        // The base class finishes the activity; removing it from the app list afterwards keeps the
        // list matching the open screens.
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Set before release so that the onCancelled(result) callback triggered by cancel(true)
        // returns without touching the views.
        destroyed = true;
        if (loadUserTask != null) {
            loadUserTask.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:// 返回
                onBackPressed();

                break;
            case R.id.wisdom_stage_start_btn:// 开始参赛
                // Forwards the seven values to the match screen. If pressed before a successful
                // reply, every extra except TYPEID is null.
                Intent intent=new Intent(AtyHappyTimeWisdomStagePDetail.this,AtyHappyTimeWisdomStageVS.class);
                intent.putExtra("TYPEID",typeId);
                intent.putExtra("USERNAME",userName);
                intent.putExtra("LEVEL",level);
                intent.putExtra("ALLSCORE",allScore);
                intent.putExtra("HEADURL",headUrl);
                intent.putExtra("WINRATE",winRate);
                intent.putExtra("USERDEPT",userDept);

                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 我要参与页的详细信息，一个异步请求组件
     */
    class LoadUserInfoTask extends AsyncTask<String, Void, HappyTimeUserInfo> {

        /**
         * Created in onPreExecute, so it is non-null by the time showUserInfo runs.
         */
        RequestTimer timer;

        @Override
        protected HappyTimeUserInfo doInBackground(String... params) {
            // Runs on the worker thread; it must not touch views.
            return fetchUserInfo(params);
        }

        @Override
        protected void onPostExecute(HappyTimeUserInfo result) {
            // Runs on the UI thread only when the task was not cancelled; the cancelled path
            // reaches showUserInfo through onCancelled(result).
            showUserInfo(result);
        }

        @Override
        protected void onCancelled(HappyTimeUserInfo result) {
            // Reached after the timer or onDestroy has cancelled the task. The late result is
            // still rendered unless the screen has been destroyed.
            if (destroyed) {
                return;
            }
            showUserInfo(result);
        }

        /**
         * Called from onDestroy. It stops the countdown so onFinish does not fire later, and
         * cancel(true) may interrupt the worker thread.
         */
        private void release() {
            if (timer != null) {
                timer.cancel();
            }
            cancel(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The countdown lasts 10 * 1000 * 60 = 600000 ms, which is ten minutes, and ticks
            // every 1000 ms.
            timer = new RequestTimer(10 * 1000 * 60, 1000);
            timer.start();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * 这里执行线程来获取数据
         */
        protected HappyTimeUserInfo fetchUserInfo(String... params) {
            // Only the first argument is used; execute is called with a single URL.
            String url = params[0];
            // An empty URL skips the request and yields null, which showUserInfo reports as a
            // server error.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // The parser takes the URL and returns a HappyTimeUserInfo, possibly null, for
            // showUserInfo to handle.
            return new ResultParser().parseHappyTimeUserInfo(url);
        }


        /**
         * 更新界面数据
         */
        protected void showUserInfo(HappyTimeUserInfo hatu) {
            super.onPostExecute(hatu);
            // Stops the countdown once a result is handled, so the timer cannot cancel a task that
            // has already finished.
            timer.cancel();
            if (hatu != null) {
                // isOk is the reply's status: "1" means data to show, "2" means no data, "5" means
                // a forced logout, and any other value shows the server's message.
                if (TextUtils.equals(hatu.getIsOk(), "1")) {
                    // Each field is copied only when present, so a missing value keeps the
                    // previous field value and the layout's text.
                    if (hatu.getRightRate() != null) {
                        winRate=hatu.getRightRate();
                    }
                    // The avatar loads only for a non-empty URL. The display options show a
                    // default image while loading and another on failure.
                    if (!TextUtils.isEmpty(hatu.getHeadUrl())) {
                        headUrl=hatu.getHeadUrl();
                        ImageLoader.getInstance().displayImage(hatu.getHeadUrl(), wisdom_user_head_img, options);

                    }
                    if (hatu.getUserName() != null) {
                        userName=hatu.getUserName();
                        wisdom_user_name_tx.setText(hatu.getUserName());
                    }
                        if (hatu.getDept() != null) {
                            userDept=hatu.getDept();
                            wisdom_user_userdept_tx.setText(hatu.getDept());
                        }
                    if (hatu.getAllScore() != null) {
                        allScore=hatu.getAllScore();
                        wisdom_user_score.setText(hatu.getAllScore());
                    }
                    // The correct-answer count is only displayed, never stored, so it is not
                    // forwarded to the match screen.
                    if (hatu.getAllRightNum() != null) {
                        wisdom_user_all_num.setText(hatu.getAllRightNum());
                    }

                    if (hatu.getRightRate() != null) {
                        wisdom_user_rate.setText(hatu.getRightRate());
                    }
                    // The level string sets how many badges become visible, counting up from the
                    // first. For example, "3" shows badges one to three. Values other than "1",
                    // "2" or "3" leave the badges as the layout set them.
                    if (hatu.getLevel() != null) {
                        level=hatu.getLevel();
                        if (TextUtils.equals(hatu.getLevel(), "1")) {
                            wisdom_detail_img_one.setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals(hatu.getLevel(), "2")) {
                            wisdom_detail_img_two.setVisibility(View.VISIBLE);
                            wisdom_detail_img_one.setVisibility(View.VISIBLE);
                        }
                        else if (TextUtils.equals(hatu.getLevel(), "3")) {
                            wisdom_detail_img_three.setVisibility(View.VISIBLE) ;
                            wisdom_detail_img_two.setVisibility(View.VISIBLE);
                            wisdom_detail_img_one.setVisibility(View.VISIBLE);
                        }

                    }


                } else if (TextUtils.equals(hatu.getIsOk(), "2")) {
                    ToastUtils.showToast(AtyHappyTimeWisdomStagePDetail.this, "暂无数据，请稍后重试", Toast.LENGTH_SHORT);
                } else if (TextUtils.equals(hatu.getIsOk(), "5")) {
                    // The dialog shows the server's message. Confirming finishes every activity in
                    // the app list, and cancelling does nothing.
                    LogoutDialog logoutDialog = new LogoutDialog(AtyHappyTimeWisdomStagePDetail.this, hatu.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    logoutDialog.show();
                } else {
                    ToastUtils.showToast(AtyHappyTimeWisdomStagePDetail.this, hatu.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                // A null result, whether from an empty URL or from the parser, gets the generic
                // server-error toast.
                ToastUtils.showToast(AtyHappyTimeWisdomStagePDetail.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        /**
         * 请求超时计时器，到时取消异步任务
         */
        class RequestTimer extends CountDownTimer {

            /**
             * Because this is an inner class of the task, onFinish can cancel the enclosing task.
             */
            public RequestTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the whole seconds remaining. For example, 599999 ms left logs 599.
                Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            /**
             * Fires once after the full 600000 ms unless showUserInfo or release has cancelled the
             * timer first.
             */
            @Override
            public void onFinish() {
                // cancel(false) does not interrupt the worker thread. When doInBackground returns,
                // AsyncTask calls onCancelled(result) instead of onPostExecute, so a late reply
                // still reaches showUserInfo.
                LoadUserInfoTask.this.cancel(false);
            }

        }
    }

}
