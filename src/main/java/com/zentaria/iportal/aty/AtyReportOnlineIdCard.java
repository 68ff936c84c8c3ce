/*
 * Looks up an ID card number typed by the user, together with the encrypted IMEI, on a worker
 * thread from the base class's executorService, and reports back to the UI thread through a static
 * Handler. onConfirm builds the URL, stores the parsed CheckCardLimit2Result in a field and posts
 * one of three message codes. IdCardHandler then reads that field back and either opens
 * AtyReportOnlineIdCardInfo with the ID, employee number and name, or toasts an error.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CheckCardLimit2Result;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * 线上报到
 */


public class AtyReportOnlineIdCard extends AtyBase {

    /**
     * Message what codes posted by onConfirm's task: NO_ENTITY when the parser returned null,
     * IDCARD_SUCCESS for isOk "1", and IDCARD_FAIL for any other isOk.
     */
    private static final int NO_ENTITY = 1;
    private static final int IDCARD_SUCCESS = 4096;
    private static final int IDCARD_FAIL = 273;

    private ResultParser jsonAccount = new ResultParser();
    /**
     * Written on the worker thread in onConfirm and read by IdCardHandler on the main thread after
     * the message arrives.
     */
    private CheckCardLimit2Result checkCardLimit2Result;
    private Context context;
    /**
     * Static and reassigned in every onCreate, so the worker posts to the handler of whichever
     * instance was created last.
     */
    private static IdCardHandler handler;

    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.edt_card_no)
    EditText edt_card_no;//身份证号
    @BindView(R.id.tv_version_code)
    TextView tv_version_code;
    @BindView(R.id.btn_agree)
    Button btn_agree;
    @BindView(R.id.btn_back)
    Button btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_report_online_idcard);

        context = this;
        // Registers this screen in the app's activity list; onFinishAty removes it again.
        app = App.getInstance();
        app.addAty(this);
        // Must follow setContentView so the annotated views can be found in the inflated layout.
        ButterKnife.bind(this);

        tv_version_code.setText("新人上传身份证照片");
        title.setText("线上报到");
        // Created on the main thread, so handleMessage runs there and may touch views.
        handler = new IdCardHandler(this);
    }

    /**
     * The ID field is also bound to this handler but matches no case, so tapping it does nothing
     * here.
     */
    @Override
    @OnClick({R.id.btn_back, R.id.edt_card_no, R.id.btn_agree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onFinishAty();
                break;
            case R.id.btn_agree:
                onConfirm();
                break;
        }
    }

    /**
     * The ID text is sent untrimmed. If building the URL throws, urlCheckIdCard stays null and is
     * still passed to the parser.
     */
    private void onConfirm() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String urlCheckIdCard = null;
                try {
                    UrlConfig url = new UrlConfig();
                    urlCheckIdCard = String.format(url.urlReportOnlineIdCard, URLEncoder.encode(ParamEncoder
                            .encode(edt_card_no.getText().toString())), URLEncoder.encode(AppUtil
                            .getEncryptedImei(context)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                checkCardLimit2Result = jsonAccount.parseCheckCardLimit2Result(urlCheckIdCard);
                if (checkCardLimit2Result != null) {
                    if (checkCardLimit2Result.getIsOk().equals("1")) {
                        Message msg = new Message();
                        msg.what = IDCARD_SUCCESS;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = IDCARD_FAIL;
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = NO_ENTITY;
                    handler.sendMessage(msg);
                }
            }
        };
        executorService.execute(task);
    }

    /**
     * Removes this screen from the app's list before finishing it, which keeps that list in step
     * with onCreate's addAty.
     */
    private void onFinishAty() {
        app.removeActivity(this);
        finish();
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a closed screen in memory.
     */
    private static class IdCardHandler extends Handler {

        WeakReference<Activity> activityRef;

        public IdCardHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AtyReportOnlineIdCard activity = (AtyReportOnlineIdCard) activityRef.get();
            // Drops the message if the activity is gone. It also drops success and failure
            // messages while the result field is null, because those branches read that field;
            // NO_ENTITY does not need it.
            if (activity == null || (msg.what != NO_ENTITY && activity.checkCardLimit2Result == null)) {
                return;
            }
            switch (msg.what) {
                case IDCARD_SUCCESS://跳转到下一个页面
                    Intent intent = new Intent(activity, AtyReportOnlineIdCardInfo.class);
                    intent.putExtra("idCard", activity.edt_card_no.getText().toString());
                    intent.putExtra("empNo", activity.checkCardLimit2Result.getEmpNo());
                    intent.putExtra("name", activity.checkCardLimit2Result.getName());
                    // This screen stays open beneath the info screen.
                    activity.startActivity(intent);
                    break;
                case NO_ENTITY:
                    ToastUtils.showMessage(activity, activity.getResources().getString(R.string.server_error));
                    break;
                case IDCARD_FAIL:
                    ToastUtils.showMessage(activity, activity.checkCardLimit2Result.getMsg());
                    break;
            }
        }
    }
}
