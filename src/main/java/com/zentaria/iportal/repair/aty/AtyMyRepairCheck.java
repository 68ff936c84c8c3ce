/*
 * Shows the acceptance reply for one repair order, whose number comes from the "ORDERNO" intent
 * extra. onCreate finds the views and attaches listeners, then initData posts a request. Its
 * response sets default scores on three rating bars, fills the shared score-description list and
 * gives the repair steps to StepAdapter. Each rating listener reads that list to label its bar.
 * submitData posts the pass/fail choice and the three scores, and on success leaves through
 * onBackPressed, which also unregisters the activity from App. Both requests treat IsOk "5" by
 * showing a LogoutDialog whose confirm finishes all activities.
 */
package com.zentaria.iportal.repair.aty;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.repair.bean.RepairOrderCheck;
import com.zentaria.iportal.repair.bean.RepairOrderDetailList;
import com.zentaria.iportal.repair.bean.RepairOrderDetailList2;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修验收回复
 */
public class AtyMyRepairCheck extends AtyBase implements View.OnClickListener {

    /**
     * Sent as OrderNo in both requests; it is null when the launching intent has no "ORDERNO"
     * extra.
     */
    private String orderNo;
    private TextView title;
    private Button btn_back;
    private RadioGroup radio_group;
    private RadioButton radio_button_01, radio_button_02;
    private MyListView listview;
    private TextView tv_rating_01, tv_rating_02, tv_rating_03;
    private RatingBar ratingBar01, ratingBar02, ratingBar03;
    private Button btn_submit;
    /**
     * Score-to-description entries, written only by initData and read by all three rating
     * listeners, so until the first successful load no label can change.
     */
    private List<RepairOrderDetailList> list = new ArrayList<>();
    private String checkResult = "1";  // radio_button_01 -> "1", radio_button_02 -> "0"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_repair_check);
        orderNo = getIntent().getStringExtra("ORDERNO");
        app = App.getInstance();
        // addActivity here pairs with removeActivity in onBackPressed, so App tracks this screen
        // only while it is open.
        app.addActivity(this);
        // initView must run before initData, because the response handler writes into the views
        // found there and into the list its listeners read.
        initView();
        initData();
    }

    private void initView() {
        title = findViewById(skin.support.R.id.title);
        btn_back = findViewById(R.id.btn_back);
        radio_group = findViewById(R.id.radio_group);
        radio_button_01 = findViewById(R.id.radio_button_01);
        radio_button_02 = findViewById(R.id.radio_button_02);
        listview = findViewById(R.id.listview);
        tv_rating_01 = findViewById(R.id.tv_rating_01);
        tv_rating_02 = findViewById(R.id.tv_rating_02);
        tv_rating_03 = findViewById(R.id.tv_rating_03);
        ratingBar01 = findViewById(R.id.ratingBar01);
        ratingBar02 = findViewById(R.id.ratingBar02);
        ratingBar03 = findViewById(R.id.ratingBar03);
        btn_submit = findViewById(R.id.btn_submit);
        // This is checked before the group listener exists, so no callback fires; checkResult
        // already defaults to "1" to match this state.
        radio_button_01.setChecked(true);
        title.setText("验收回复");

        // 时效评价
        ratingBar01.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Float.toString(rating).substring(0, 1) takes the leading digit. For example,
                // 3.0f gives "3.0", so "3", and 2.5f gives "2". Any rating below 1, such as 0.5f
                // ("0.5"), counts as zero. The bar then snaps back to the first entry's score. With
                // an empty list nothing matches, so the label keeps its text.
                if (TextUtils.equals("0", Float.toString(rating).substring(0, 1)) && !list.isEmpty()) {
                    tv_rating_01.setText(list.get(0).getDescrip());
                    ratingBar01.setRating(Float.parseFloat(list.get(0).getScore()));
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        // Plain string equality, so an entry only matches if its Score is a single
                        // digit such as "3"; a score stored as "3.0" never matches.
                        if (TextUtils.equals(list.get(i).getScore(), Float.toString(rating).substring(0, 1))) {
                            tv_rating_01.setText(list.get(i).getDescrip());
                        }
                    }
                }
            }
        });

        // 效果评价
        ratingBar02.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Same logic as the time bar's listener, writing to the effect label and snapping
                // ratingBar02.
                if (TextUtils.equals("0", Float.toString(rating).substring(0, 1)) && !list.isEmpty()) {
                    tv_rating_02.setText(list.get(0).getDescrip());
                    ratingBar02.setRating(Float.parseFloat(list.get(0).getScore()));
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(list.get(i).getScore(), Float.toString(rating).substring(0, 1))) {
                            tv_rating_02.setText(list.get(i).getDescrip());
                        }
                    }
                }
            }
        });

        // 态度评价
        ratingBar03.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Same logic as the time bar's listener, writing to the service-attitude label and
                // snapping ratingBar03.
                if (TextUtils.equals("0", Float.toString(rating).substring(0, 1)) && !list.isEmpty()) {
                    tv_rating_03.setText(list.get(0).getDescrip());
                    ratingBar03.setRating(Float.parseFloat(list.get(0).getScore()));
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(list.get(i).getScore(), Float.toString(rating).substring(0, 1))) {
                            tv_rating_03.setText(list.get(i).getDescrip());
                        }
                    }
                }
            }
        });

        // 选择单选按钮
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves checkResult as it was.
                if (checkedId == R.id.radio_button_01) {
                    checkResult = "1";
                } else if (checkedId == R.id.radio_button_02) {
                    checkResult = "0";
                }
            }
        });

        // Both buttons route to onClick, which dispatches on the view id.
        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    private void initData() {
        RestClient.builder()
                .param("Func", "Repair-GetCheckOrderInfo")
                .param("OrderNo", orderNo)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The payload from AppUtil.getResultField is parsed with fastjson into
                        // RepairOrderCheck. IsOk picks the branch: "1" fills the screen, "5" shows
                        // the logout dialog, and anything else toasts Msg.
                        RepairOrderCheck info = JSON.parseObject(AppUtil.getResultField(response), RepairOrderCheck.class);
                        // Defaults are applied before list is refreshed, so each setRating fires
                        // its listener against the previous list, which is empty on first load.
                        // The loop below then sets the labels. Example: DefScoreTime "4" sets the
                        // bar to 4.0f, and tv_rating_01 gets the Descrip of the entry whose Score
                        // is "4".
                        if (TextUtils.equals(info.getIsOk(), "1")) {
                            // 默认时效评分
                            ratingBar01.setRating(Float.parseFloat(info.getDefScoreTime()));
                            // 默认效果评分
                            ratingBar02.setRating(Float.parseFloat(info.getDefScoreEffect()));
                            // 默认态度评分等级
                            ratingBar03.setRating(Float.parseFloat(info.getDefScoreService()));

                            // list is replaced only when the response carries a non-empty List;
                            // otherwise the earlier entries stay.
                            if (info.getList() != null && info.getList().size() > 0) {
                                list.clear();
                                list.addAll(info.getList());
                                // One pass labels all three bars; if several entries share a
                                // score, the last one in the list wins.
                                for (int i = 0; i < list.size(); i++) {
                                    if (TextUtils.equals(info.getDefScoreTime(), list.get(i).getScore())) {
                                        tv_rating_01.setText(list.get(i).getDescrip());
                                    }
                                    if (TextUtils.equals(info.getDefScoreEffect(), list.get(i).getScore())) {
                                        tv_rating_02.setText(list.get(i).getDescrip());
                                    }
                                    if (TextUtils.equals(info.getDefScoreService(), list.get(i).getScore())) {
                                        tv_rating_03.setText(list.get(i).getDescrip());
                                    }
                                }
                            }

                            // The step list gets an adapter only when List2 is non-empty, so an
                            // empty or missing List2 leaves listview as it was.
                            if (info.getList2() != null && info.getList2().size() > 0) {
                                StepAdapter adapter = new StepAdapter(AtyMyRepairCheck.this, info.getList2());
                                listview.setAdapter(adapter);
                            }
                        } else if (TextUtils.equals(info.getIsOk(), "5")) {
                            LogoutDialog logoutDialog = new LogoutDialog(AtyMyRepairCheck.this, info.getMsg());
                            logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirm closes every activity App tracks; onCancel below
                                    // takes no action.
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            logoutDialog.show();
                        } else {
                            ToastUtils.show(AtyMyRepairCheck.this, info.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Error and failure both show the same server_error string; the code and
                        // msg passed here are not displayed.
                        ToastUtils.show(AtyMyRepairCheck.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // A failure gets the same toast as an HTTP-level error.
                        ToastUtils.show(AtyMyRepairCheck.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .build()
                .post();
    }

    /**
     * Posts the acceptance result for orderNo. CheckResult is "1" or "0" from the radio group, and
     * each score is read from its bar at the moment submit is tapped.
     */
    private void submitData() {
        RestClient.builder()
                .param("Func", "Repair-SubmitCheckOrderInfo")
                .param("OrderNo", orderNo)
                .param("CheckResult", checkResult)
                .param("ScoreTime", Float.toString(ratingBar01.getRating()).substring(0, 1))
                .param("ScoreEffect", Float.toString(ratingBar02.getRating()).substring(0, 1))
                .param("ScoreService", Float.toString(ratingBar03.getRating()).substring(0, 1))
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        RepairOrderCheck info = JSON.parseObject(AppUtil.getResultField(response), RepairOrderCheck.class);
                        // On success the user sees a toast, and onBackPressed then closes the
                        // screen and unregisters it from App.
                        if (TextUtils.equals(info.getIsOk(), "1")) {
                            ToastUtils.show(AtyMyRepairCheck.this, "验收成功", Toast.LENGTH_LONG);
                            onBackPressed();
                        } else if (TextUtils.equals(info.getIsOk(), "5")) {
                            // Same logout handling as in initData when the server answers with
                            // IsOk "5".
                            LogoutDialog logoutDialog = new LogoutDialog(AtyMyRepairCheck.this, info.getMsg());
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
                        } else {
                            ToastUtils.show(AtyMyRepairCheck.this, info.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtyMyRepairCheck.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyMyRepairCheck.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .build()
                .post();
    }

    @Override
    public void onBackPressed() {
        // super runs first and removeActivity second. Both btn_back and a successful submit reach
        // this method, so every in-app exit path unregisters the activity.
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // AtyBase gets the click first; this switch then handles only the back and submit ids and
        // ignores the rest.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back: // 返回
                onBackPressed();
                break;
            case R.id.btn_submit: // 提交数据
                submitData();
                break;
            default:
                break;
        }
    }

    /**
     * 维修步骤信息
     */
    protected class StepAdapter extends BaseAdapter {
        private Context context;
        private List<RepairOrderDetailList2> steps;
        private LayoutInflater inflater;

        /**
         * Keeps the passed list reference itself, so getCount and getView read it directly on each
         * call.
         */
        public StepAdapter(Context context, List<RepairOrderDetailList2> steps) {
            this.context = context;
            this.steps = steps;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Row count equals the number of steps in the response.
            return steps.size();
        }

        @Override
        public Object getItem(int position) {
            return steps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position; steps have no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // These locals are filled either from a fresh inflate or from the recycled row's
            // holder, so the binding code below works the same in both cases.
            ViewHolder holder = null;
            TextView tvContent = null;
            TextView tvTime = null;
            View lineTop = null;
            View lineBottom = null;
            ImageView imgCircle = null;
            if (convertView == null) {
                // A row is inflated only when no recycled view is offered; its holder is stored as
                // the tag so later reuse skips findViewById.
                convertView = inflater.inflate(R.layout.aty_my_repair_info_item, null);

                tvContent = convertView.findViewById(R.id.tv_content);
                tvTime = convertView.findViewById(R.id.tv_time);
                lineTop = convertView.findViewById(R.id.view01);
                lineBottom = convertView.findViewById(R.id.view02);
                imgCircle = convertView.findViewById(R.id.img_01);

                holder = new ViewHolder(tvContent, tvTime, lineTop, lineBottom, imgCircle);
                // The tag set here is what the else branch casts back to ViewHolder.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                tvContent = holder.tvContent;
                tvTime = holder.tvTime;
                lineTop = holder.lineTop;
                lineBottom = holder.lineBottom;
                imgCircle = holder.imgCircle;
            }

            RepairOrderDetailList2 step = steps.get(position);
            // With an empty or null duration only the name shows; otherwise the duration follows
            // in brackets, e.g. name "Dispatch" with duration "2h" shows "Dispatch【2h】".
            if (TextUtils.isEmpty(step.getDuration()))
                tvContent.setText(step.getStepName());
            else
                tvContent.setText(step.getStepName() + "【" + step.getDuration() + "】");
            tvTime.setText(step.getStepDate());

            // Only an IsComplete of exactly "0" gets the gray circle; any other value, null
            // included, gets orange.
            if (TextUtils.equals(step.getIsComplete(), "0")) {
                imgCircle.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.repair_circle_gray));
            } else {
                imgCircle.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.repair_circle_orange));
            }

            // The last row hides its bottom connector. Other rows set both lines visible again,
            // which restores a recycled view that last showed the final row; lineTop is never
            // hidden in this method.
            if (steps.size() == position + 1) {
                lineBottom.setVisibility(View.INVISIBLE);
            } else {
                lineTop.setVisibility(View.VISIBLE);
                lineBottom.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Holds the five child views of one row so they are looked up once per inflated view.
         */
        class ViewHolder {
            TextView tvContent = null;
            TextView tvTime = null;
            View lineTop = null;
            View lineBottom = null;
            ImageView imgCircle = null;

            public ViewHolder(TextView content, TextView time, View top, View bottom, ImageView img) {
                tvContent = content;
                tvTime = time;
                lineTop = top;
                lineBottom = bottom;
                imgCircle = img;
            }
        }
    }

}
