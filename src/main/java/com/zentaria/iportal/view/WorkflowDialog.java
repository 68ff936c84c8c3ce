/*
 * Non-cancelable dialog that shows a workflow item's page in an ExtendedWebView and leaves the
 * next button without a handler until the user ticks an agree image. The dialog root is sized from
 * the item's height and width ratios against the screen size. Ticking the image either gives the
 * next button a dismiss handler at once or, when the item has a countdown, starts a
 * CountDownButtonTimer. That timer shows the countdown on the button and attaches the handler when
 * it finishes. The cancel button only calls the optional NoButtonListener, and cancel stops any
 * running timer.
 */
package com.zentaria.iportal.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.WorkFlowLeaveMessage;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.web.ExtendedWebView;
import com.zentaria.iportalandroidspeed.R;

public class WorkflowDialog extends Dialog {
    private CountDownButtonTimer countDownTimer;
    private Activity activity;
    private TextView titleText;
    private TextView tipText;
    private ExtendedWebView webView;
    private Button cancelBtn;
    private Button nextBtn;
    private ImageView agreeCheck;
    private RelativeLayout rootLayout;
    private WorkFlowLeaveMessage.WorkFolwLeaveItem leaveItem;

    private NoButtonListener callback;


    public interface NoButtonListener {
        void onClickBtnNo();
    }

    /**
     * Inner class so it can reach nextBtn and dismiss: onTick rewrites the label each second and
     * onFinish makes the button close the dialog.
     */
    class CountDownButtonTimer extends CountDownTimer {

        public CountDownButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates to whole seconds, so with 5250 ms left the label shows 5.
            nextBtn.setText("下一步（" + millisUntilFinished / 1000 + "）");
        }

        @Override
        public void onFinish() {
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            nextBtn.setText("下一步");
            // Along with the plain label, the new background shows that the button now works.
            nextBtn.setBackground(getContext().getResources().getDrawable(R.drawable.repair_orange_solid));
        }
    }

    public WorkflowDialog(Activity activity, WorkFlowLeaveMessage.WorkFolwLeaveItem leaveItem) {
        super(activity, R.style.Theme_CustomDialog);
        this.activity = activity;
        this.leaveItem = leaveItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.text_webview_determine_dialog2);

        setCancelable(false);
        initViews();
    }

    private void initViews() {
        agreeCheck = (ImageView) findViewById(R.id.cb_protocol);
        agreeCheck.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The selected state makes the tick one-way: a second tap finds the image selected
                // and does nothing, so at most one timer is started.
                if (!agreeCheck.isSelected()){
                    agreeCheck.setSelected(true);
                    agreeCheck.setImageResource(R.drawable.radio_btn_pressed);

                    // With a countdown the next button is enabled when it finishes
                    if (!TextUtils.isEmpty(leaveItem.getCountDown())) {
                        countDownTimer =
                                new CountDownButtonTimer(Integer.parseInt(leaveItem.getCountDown()) * 1050, 1000);
                        countDownTimer.start();
                    } else {
                        nextBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
                    }
                }
            }
        });
        rootLayout = (RelativeLayout) findViewById(R.id.root_view);
        // The params object is changed in place before the first layout pass, so no new
        // setLayoutParams call follows.
        android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        // Each ratio scales one screen-size entry: a ratio of 0.8 on an entry of 2000 gives 1600
        // pixels. A null or non-numeric ratio makes parseFloat throw.
        float highRatio = Float.parseFloat(leaveItem.getHighRatio());
        int windowsHigh = AppUtil.getScreenSize(activity).get(1);
        layoutParams.height = (int) (windowsHigh * highRatio);
        float wideRatio = Float.parseFloat(leaveItem.getWideRatio());
        int windowsWide = AppUtil.getScreenSize(activity).get(0);
        layoutParams.width = (int) (windowsWide * wideRatio);

        // The title id comes from the R class of skin.support, not the app's own R.
        titleText = (TextView) findViewById(skin.support.R.id.title);
        titleText.setText(leaveItem.getTitle());

        webView = (ExtendedWebView) findViewById(R.id.fl_nwv);
        webView.loadUrlWithToken(leaveItem.getContentUrl());

        cancelBtn = (Button) findViewById(R.id.btn_no);

        nextBtn = (Button) findViewById(R.id.btn_yes);

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Does not dismiss; closing after this button is left to the listener.
                if (callback != null) {
                    callback.onClickBtnNo();
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Stops the timer so onFinish cannot later run against this dialog, and clears the field.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setCallback(NoButtonListener callback) {
        this.callback = callback;
    }

    public interface ConfirmCallback {
        void onResult(boolean result);
    }
}
