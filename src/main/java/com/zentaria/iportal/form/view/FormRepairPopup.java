/*
 * A popup for the acceptance check of a repair order: the user chooses accept or not accept,
 * scores the work, may add a comment, and posts it all as an HR-SubmitRepairCheck request. Its
 * layout depends on formType. "APP" shows three rating bars and hides the four-choice RSM group,
 * and "RSM" does the reverse. The constructor only stores arguments; setCallback with a non-null
 * listener inflates the views and configures the window, so it must run before showAtLocation.
 * Showing the popup dims the activity window to alpha 0.6, and dismissal restores 1.0.
 */
package com.zentaria.iportal.form.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.repair.bean.RepairOrderDetailList;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class FormRepairPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private RadioGroup radioGroupScore;
    private RadioGroup radioGroupRsm;
    private RadioButton radioButton01;
    private RadioButton radioButton02;
    private RadioButton radioButtonRsm01;
    private RadioButton radioButtonRsm02;
    private RadioButton radioButtonRsm03;
    private RadioButton radioButtonRsm04;
    private RatingBar ratingBar01;
    private RatingBar ratingBar02;
    private RatingBar ratingBar03;
    private EditText editContent;
    private Button btnSubmit;
    private TextView tvRating01;
    private TextView tvRating02;
    private TextView tvRating03;
    private RelativeLayout rlApp01;
    private RelativeLayout rlApp02;
    private RelativeLayout rlApp03;
    private View contentView; // 整个Popupwindow的对象

    private SubmitListener callback;
    private Activity activity;

    private ProgressDialog progressDialog;

    /**
     * Holds "1" or "0". The constructor sets it, the radioGroupScore listener changes it, and it
     * is sent as ActionFlag.
     */
    private String actionFlag;
    private String formType;
    private String formNo;
    /**
     * The RSM score sent as Score; the radioGroupRsm listener keeps it in step with the checked
     * choice. The default "1" is the same value that choice 04 gives.
     */
    private String score = "1";
    /**
     * Display density, subtracted from the screen width in initPopupWindow.
     */
    private float density;

    /**
     * Index i holds score i+1 and its label. The rating listeners look up a label by matching the
     * score string against this list.
     */
    private List<RepairOrderDetailList> descripList = new ArrayList<RepairOrderDetailList>();

    /**
     * No views exist yet at this point; they are built in setCallback.
     */
    public FormRepairPopup(Activity activity, String formType, String formNo, String actionFlag) {
        super(activity);
        this.activity = activity;
        this.formType = formType;
        this.formNo = formNo;
        this.actionFlag = actionFlag;
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    @SuppressLint("InflateParams")
    private void initView(Activity context) {
        // Inflated with a null parent because the popup window supplies its own container.
        contentView = context.getLayoutInflater().inflate(R.layout.aty_form_repair_popupwindow, null);

        radioGroupScore = (RadioGroup) contentView.findViewById(R.id.radio_group);
        radioGroupRsm = (RadioGroup) contentView.findViewById(R.id.radio_group_rsm);
        radioButton01 = (RadioButton) contentView.findViewById(R.id.radio_button_01);
        radioButton02 = (RadioButton) contentView.findViewById(R.id.radio_button_02);
        radioButtonRsm01 = (RadioButton) contentView.findViewById(R.id.radio_button_rsm_01);
        radioButtonRsm02 = (RadioButton) contentView.findViewById(R.id.radio_button_rsm_02);
        radioButtonRsm03 = (RadioButton) contentView.findViewById(R.id.radio_button_rsm_03);
        radioButtonRsm04 = (RadioButton) contentView.findViewById(R.id.radio_button_rsm_04);
        ratingBar01 = (RatingBar) contentView.findViewById(R.id.ratingBar01);
        ratingBar02 = (RatingBar) contentView.findViewById(R.id.ratingBar02);
        ratingBar03 = (RatingBar) contentView.findViewById(R.id.ratingBar03);
        tvRating01 = (TextView) contentView.findViewById(R.id.tv_rating_01);
        tvRating02 = (TextView) contentView.findViewById(R.id.tv_rating_02);
        tvRating03 = (TextView) contentView.findViewById(R.id.tv_rating_03);
        editContent = (EditText) contentView.findViewById(R.id.edit_content);
        btnSubmit = (Button) contentView.findViewById(R.id.btn_submit);

        rlApp01 = (RelativeLayout) contentView.findViewById(R.id.rl_app_01);
        rlApp02 = (RelativeLayout) contentView.findViewById(R.id.rl_app_02);
        rlApp03 = (RelativeLayout) contentView.findViewById(R.id.rl_app_03);

        // Builds the five-entry score-to-label table, from score "1" at index 0 up to "5" at index
        // 4.
        for (int ii = 0; ii < 5; ii++) {
            RepairOrderDetailList repairOrderDetailList = new RepairOrderDetailList();
            switch (ii) {
                case 0:
                    repairOrderDetailList.setScore("1");
                    repairOrderDetailList.setDescrip("不驗收");
                    break;
                case 1:
                    repairOrderDetailList.setScore("2");
                    repairOrderDetailList.setDescrip("待改善");
                    break;
                case 2:
                    repairOrderDetailList.setScore("3");
                    repairOrderDetailList.setDescrip("一般");
                    break;
                case 3:
                    repairOrderDetailList.setScore("4");
                    repairOrderDetailList.setDescrip("滿意");
                    break;
                case 4:
                    repairOrderDetailList.setScore("5");
                    repairOrderDetailList.setDescrip("很滿意");
                    break;
            }
            descripList.add(repairOrderDetailList);
        }
        // All three bars start at 1, the lowest score the listeners allow.
        ratingBar01.setRating(1f);
        ratingBar02.setRating(1f);
        ratingBar03.setRating(1f);

        // These checks run before the group listeners are attached below, so they do not fire
        // them. With actionFlag "0" on an RSM form, choice 04 is checked and score keeps its
        // default "1", which matches that choice.
        if (TextUtils.equals(actionFlag, "0")) {
            radioButton02.setChecked(true);
            if (TextUtils.equals(formType, "RSM")) {
                radioButtonRsm04.setChecked(true);
                radioButtonRsm01.setClickable(false);
                radioButtonRsm02.setClickable(false);
                radioButtonRsm03.setClickable(false);
                radioButtonRsm01.setButtonDrawable(R.drawable.form_repair_check_gray);
                radioButtonRsm02.setButtonDrawable(R.drawable.form_repair_check_gray);
                radioButtonRsm03.setButtonDrawable(R.drawable.form_repair_check_gray);
            }
        } else if (TextUtils.equals(actionFlag, "1")) {
            radioButton01.setChecked(true);
        }
        // A formType other than "APP" or "RSM" leaves the layout's own visibility untouched.
        if (TextUtils.equals(formType, "APP")) {
            radioGroupRsm.setVisibility(View.GONE);
            rlApp01.setVisibility(View.VISIBLE);
            rlApp02.setVisibility(View.VISIBLE);
            rlApp03.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(formType, "RSM")) {
            radioGroupRsm.setVisibility(View.VISIBLE);
            rlApp01.setVisibility(View.GONE);
            rlApp02.setVisibility(View.GONE);
            rlApp03.setVisibility(View.GONE);
        }

        // A rating of 0 is raised back to the lowest score
        ratingBar01.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The first character of the float's text is taken as the score: 3.5f gives "3.5"
                // and then "3", so half stars round down, and 0.5f gives "0". Resetting to 1 calls
                // this listener again with 1.0, and the else branch then sets the same label.
                if (TextUtils.equals("0", Float.toString(v).substring(0, 1))) {
                    tvRating01.setText(descripList.get(0).getDescrip());
                    ratingBar01.setRating(Float.parseFloat(descripList.get(0).getScore()));
                }else {
                    // The whole list is scanned; for example, 5.0 gives "5", which matches index 4
                    // and shows that entry's label.
                    for (int ii = 0; ii < descripList.size(); ii++) {
                        if (TextUtils.equals(descripList.get(ii).getScore(), Float.toString(v).substring(0, 1))) {
                            tvRating01.setText(descripList.get(ii).getDescrip());
                        }
                    }
                }

            }
        });
        ratingBar02.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (TextUtils.equals("0", Float.toString(v).substring(0, 1))) {
                    tvRating02.setText(descripList.get(0).getDescrip());
                    ratingBar02.setRating(Float.parseFloat(descripList.get(0).getScore()));
                } else {
                    for (int ii = 0; ii < descripList.size(); ii++) {
                        if (TextUtils.equals(descripList.get(ii).getScore(), Float.toString(v).substring(0, 1))) {
                            tvRating02.setText(descripList.get(ii).getDescrip());
                        }
                    }
                }
            }
        });
        ratingBar03.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Writes each new rating of the third bar to standard output.
                System.out.println("====="+Float.toString(v));
                if (TextUtils.equals("0", Float.toString(v).substring(0, 1))) {
                    tvRating03.setText(descripList.get(0).getDescrip());
                    ratingBar03.setRating(Float.parseFloat(descripList.get(0).getScore()));
                } else {
                    for (int ii = 0; ii < descripList.size(); ii++) {
                        if (TextUtils.equals(descripList.get(ii).getScore(), Float.toString(v).substring(0, 1))) {
                            tvRating03.setText(descripList.get(ii).getDescrip());
                        }
                    }
                }
            }
        });


        radioGroupScore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing accept sets actionFlag "1" and unlocks the three RSM choices, but
                // leaves choice 04 checked, so score stays "1" until the user picks another
                // choice.
                if (checkedId == R.id.radio_button_01) {
                    actionFlag = "1";
                    radioButtonRsm01.setClickable(true);
                    radioButtonRsm02.setClickable(true);
                    radioButtonRsm03.setClickable(true);
                    radioButtonRsm01.setButtonDrawable(R.drawable.form_repair_radio_bg_yes);
                    radioButtonRsm02.setButtonDrawable(R.drawable.form_repair_radio_bg_yes);
                    radioButtonRsm03.setButtonDrawable(R.drawable.form_repair_radio_bg_yes);

                } else if (checkedId == R.id.radio_button_02) {
                    actionFlag = "0";
                    radioButtonRsm04.setChecked(true);
                    radioButtonRsm01.setClickable(false);
                    radioButtonRsm02.setClickable(false);
                    radioButtonRsm03.setClickable(false);
                    radioButtonRsm01.setButtonDrawable(R.drawable.form_repair_check_gray);
                    radioButtonRsm02.setButtonDrawable(R.drawable.form_repair_check_gray);
                    radioButtonRsm03.setButtonDrawable(R.drawable.form_repair_check_gray);
                }

            }
        });
        radioGroupRsm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The mapping runs in reverse: choice 01 is score 4, and choice 04 is score 1.
                if (checkedId == R.id.radio_button_rsm_01) {
                    score = "4";
                } else if (checkedId == R.id.radio_button_rsm_02) {
                    score = "3";
                } else if (checkedId == R.id.radio_button_rsm_03) {
                    score = "2";
                }else if (checkedId == R.id.radio_button_rsm_04) {
                    score = "1";
                }
            }
        });
        btnSubmit.setOnClickListener(this);


        // Only at this point does the popup receive its content view.
        setContentView(contentView);
    }

    /**
     * Shows the progress dialog and posts the form. APP forms send each bar's leading digit and an
     * empty Score; for example, ratings 4.0, 2.5 and 5.0 send "4", "2" and "5". Other forms send
     * the three rating fields empty and put score in Score. All results are handled in the
     * callbacks below.
     */
    private void submitForm() {
        showProgressDialog();
        RestClient.builder()
                .params("Func", "HR-SubmitRepairCheck")
                .params("EmpNo", AppPrefs.userId(activity))
                .params("FormNo", formNo)
                .params("FormType", formType)
                .params("ActionFlag", actionFlag)
                .params("ScoreTime", formType.equals("APP") ? Float.toString(ratingBar01.getRating()).substring(0, 1) : "")
                .params("ScoreEffect", formType.equals("APP") ? Float.toString(ratingBar02.getRating()).substring(0, 1) : "")
                .params("ScoreService", formType.equals("APP") ? Float.toString(ratingBar03.getRating()).substring(0, 1) : "")
                .params("Score", formType.equals("APP") ? "" : score)
                .params("Content", editContent.getText().toString().trim())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        dismissProgressDialog();
                        // The response's result field is parsed into a CommonResult, and IsOk "1"
                        // means the server accepted the submission.
                        CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        if (TextUtils.equals(result.getIsOk(), "1")) {
                            ToastUtils.show(activity, result.getMsg(), Toast.LENGTH_LONG);
                            // Reports success through the listener given to setCallback and then
                            // closes the popup.
                            callback.onSubmitted(true);
                            dismiss();
                        } else {
                            // On a rejected submission the server's message is shown and the popup
                            // stays open, so the user can change the form and submit again.
                            ToastUtils.show(activity, result.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }).error(new ErrorCallback() {
            // A server error and a network failure both close the progress dialog and show the
            // same generic error text.
            @Override
            public void onError(int code, String msg) {
                dismissProgressDialog();
                ToastUtils.show(activity, R.string.server_error, Toast.LENGTH_LONG);
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                dismissProgressDialog();
                ToastUtils.show(activity, R.string.server_error, Toast.LENGTH_LONG);
            }
        }).build().post();

    }

    /**
     * A dialog is created only when none exists, so a second call while one is open shows nothing
     * new.
     */
    @TargetApi(11)
    private void showProgressDialog() {
        if (null == progressDialog) {
            // The holo light theme is used on API 11 and above, and the default dialog style below
            // that.
            if (Build.VERSION.SDK_INT >= 11) {
                progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
            } else {
                progressDialog = new ProgressDialog(activity);
            }
            progressDialog.setMessage("努力加载中，请稍后");
            progressDialog.show();
        }
    }

    /**
     * Clearing the reference lets the next showProgressDialog create a fresh dialog.
     */
    private void dismissProgressDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A non-null listener rebuilds the views and window settings on each call. A null one only
     * clears the listener and builds nothing.
     */
    public void setCallback(SubmitListener listener) {
        callback = listener;

        if (callback != null) {
            initView(activity);
            initPopupWindow();
        }
    }

    private void initPopupWindow() {

        // The width is the first entry of the app's index list minus density; for example, 1080
        // with density 3.0 gives 1077. If that lookup throws, the method returns before any of the
        // settings below are applied.
        try {
            int screenWidth = App.getInstance().getIndexList().get(0);
            setWidth((int) (1.0f * screenWidth - density));
        } catch (Exception e) {
            return;
        }
        setFocusable(true);
        setOutsideTouchable(true);
        // A release above the top of ll_share dismisses the popup. Returning true consumes every
        // touch that reaches the content view itself.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = contentView.findViewById(R.id.ll_share).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getY() < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        setAnimationStyle(R.style.take_photo_anim);
        // The background is fully transparent, so only the content view's own drawing is visible
        // around the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(this);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The activity is dimmed before the popup appears, and onDismiss undoes it.
        setWindowAlpha((float) 0.6);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha((float) 1.0);
    }

    /**
     * An alpha of exactly 1 clears FLAG_DIM_BEHIND and any other value adds it. Neither change
     * takes effect until setAttributes applies the updated parameters.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    public interface SubmitListener {
        /**
         * The one call shown passes true after a successful submission.
         */
        void onSubmitted(boolean submited);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // RSM forms scored 1 or 2 need a written comment
                if (TextUtils.equals(formType, "RSM")) {
                    if (TextUtils.equals(score, "2") || TextUtils.equals(score, "1")) {
                        // The comment is trimmed, so one made only of spaces counts as empty.
                        // Because not accept forces score "1", a not-accepted RSM form always
                        // needs a comment.
                        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                            ToastUtils.show(activity, "请说明您的意见!", Toast.LENGTH_LONG);
                        } else {
                            submitForm();
                        }
                    } else {
                        submitForm();
                    }
                } else {
                    submitForm();
                }
                break;
            default:
                break;
        }
    }

}
