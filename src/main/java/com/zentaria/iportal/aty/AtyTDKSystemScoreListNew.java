/*
 * Shows a list of teams to score for one activity. Each resume re-finds the views and sends two
 * posts through RestClient, each named by its "Func" parameter: one for activity info (title and
 * banner, behind a progress dialog) and one for the team list (behind a progress bar). Team rows
 * go into a grid through the inner adapter, which reads the activity's shared list field. Rows
 * with status "0" open AtyTDKSystemScore with the team id, report name and appid. Rows with "1"
 * get no click handlers. clickFlag is set on resume and cleared by the first row click, so each
 * resume allows one launch.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GetTdkActivityInfoBean;
import com.zentaria.iportal.bean.GetTdkTeamInfoBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;
import java.util.WeakHashMap;

public class AtyTDKSystemScoreListNew extends AtyBase implements View.OnClickListener {

    private ProgressBar score_home_progressbar;
    private MyGridView gridview;
    private ImageView score_home_img;
    private ProgressDialog pDialog;
    private ScrollView scrollView;
    /**
     * Shared by the team-info callback and the adapter, which reads this field directly; it is
     * replaced only when a successful response carries a non-empty list.
     */
    private List<GetTdkTeamInfoBean.GetTdkTeamInfoItemBean> getTdkTeamInfoBeanList;

    /**
     * Created on the first non-empty team list; later loads refresh it through
     * notifyDataSetChanged instead of setting a new adapter.
     */
    private TdkTeamScoreAdapter adapter = null;
    private String appid;

    // Allows only one score page to be opened until this screen is resumed again
    private boolean clickFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_tdksystem_score_list_new);
        // getStringExtra gives null when the launcher sent no "appid" extra; the value is sent as
        // AppId and forwarded to the scoring screen unchecked.
        appid = getIntent().getStringExtra("appid");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables row clicks, for example after returning from the scoring screen that a row
        // click opened.
        clickFlag = true;

        // Runs on every resume, so the title goes back to the fixed text until the activity-info
        // response sets the activity name again.
        initView();
        // Both requests are sent without waiting for each other, so their callbacks may arrive in
        // either order.
        GetTdkActivityInfo();
        GetTdkTeamInfo();
    }

    private void initView() {

        ((TextView) findViewById(skin.support.R.id.title)).setText("愛口袋");
        score_home_progressbar = findViewById(R.id.score_home_progressbar);
        gridview = findViewById(R.id.gridview);
        score_home_img = findViewById(R.id.score_home_img);
        scrollView = findViewById(skin.support.R.id.scrollView);

        findViewById(R.id.btn_back).setOnClickListener(this);

    }

    private void GetTdkActivityInfo() {
        // Every success, failure and error path below calls closeDialog, so the dialog never
        // outlives the request.
        showDialog();
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Func", "TDK2-GetTdkActivityInfo");
        RestClient.builder().params(params).success(response -> {
            closeDialog();
            // A null parse result is treated like a network failure and shows the generic
            // server-error text.
            GetTdkActivityInfoBean getTdkActivityInfoBean = JSON.parseObject(AppUtil.getResultField(response), GetTdkActivityInfoBean.class);
            if (getTdkActivityInfoBean == null) {
                ToastUtils.show(AtyTDKSystemScoreListNew.this, getResources().getString(R.string.server_error));
                return;
            }
            // "1" marks success; a success with an empty list still shows the server's message
            // rather than changing the header.
            if ("1".equals(getTdkActivityInfoBean.getIsOk())) {
                if (getTdkActivityInfoBean.getList() == null || getTdkActivityInfoBean.getList().size() == 0) {
                    ToastUtils.show(AtyTDKSystemScoreListNew.this, getTdkActivityInfoBean.getMsg());
                    return;
                }
                ((TextView) findViewById(skin.support.R.id.title)).setText(getTdkActivityInfoBean.getList().get(0).getActivityName());
                // thumbnail(0.1f) shows a copy at one tenth of the size while the full banner
                // loads.
                Glide.with(AtyTDKSystemScoreListNew.this).load(getTdkActivityInfoBean.getList().get(0).getImgBanner01()).thumbnail(0.1f).into(score_home_img);
            } else {
                ToastUtils.show(AtyTDKSystemScoreListNew.this, getTdkActivityInfoBean.getMsg());
            }

        }).failure(() -> {
            closeDialog();
            ToastUtils.show(AtyTDKSystemScoreListNew.this, getResources().getString(R.string.server_error));
        }).error((code, msg) -> {
            closeDialog();
            ToastUtils.show(AtyTDKSystemScoreListNew.this, getResources().getString(R.string.server_error));
        }).build().post();
    }

    private void GetTdkTeamInfo() {
        // The grid stays hidden until a response arrives; failure and error paths hide the bar but
        // leave the grid hidden.
        score_home_progressbar.setVisibility(View.VISIBLE);
        gridview.setVisibility(View.GONE);
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Func", "TDK2-GetTdkTeamInfo");
        params.put("AppId", appid);
        RestClient.builder().params(params).success(response -> {
            score_home_progressbar.setVisibility(View.GONE);
            GetTdkTeamInfoBean getTdkTeamInfoBean = JSON.parseObject(AppUtil.getResultField(response), GetTdkTeamInfoBean.class);
            if (getTdkTeamInfoBean == null) {
                ToastUtils.show(AtyTDKSystemScoreListNew.this, getResources().getString(R.string.server_error));
                return;
            }
            if ("1".equals(getTdkTeamInfoBean.getIsOk())) {
                // The grid is shown on any success; if the new list is empty the previous list
                // stays in place, so earlier rows remain visible.
                gridview.setVisibility(View.VISIBLE);
                if (getTdkTeamInfoBean.getList() != null && getTdkTeamInfoBean.getList().size() > 0) {
                    getTdkTeamInfoBeanList = getTdkTeamInfoBean.getList();

                    if (adapter == null) {
                        adapter = new TdkTeamScoreAdapter(AtyTDKSystemScoreListNew.this);
                        gridview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Returns the scroll view to the top after each successful load, even when nothing
                // changed.
                scrollView.smoothScrollTo(0, 0);
            } else {
                ToastUtils.show(AtyTDKSystemScoreListNew.this, getTdkTeamInfoBean.getMsg());
            }

        }).failure(() -> {
            score_home_progressbar.setVisibility(View.GONE);
            ToastUtils.show(AtyTDKSystemScoreListNew.this, getResources().getString(R.string.server_error));
        }).error((code, msg) -> {
            score_home_progressbar.setVisibility(View.GONE);
            ToastUtils.show(AtyTDKSystemScoreListNew.this, getResources().getString(R.string.server_error));
        }).build().post();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass back handling, stopping pending image loads for this screen
        // before the activity is removed from the app's list.
        Glide.with(AtyTDKSystemScoreListNew.this).pauseRequests();
        app.removeActivity(this);
    }

    class TdkTeamScoreAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public TdkTeamScoreAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so the grid shows nothing before the first load.
            return getTdkTeamInfoBeanList == null ? 0 : getTdkTeamInfoBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return getTdkTeamInfoBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemViewHolder hodlder;
            LinearLayout layout;
            TextView name, declaration;
            Button startButton;
            TextView score = null;
            // A fresh row inflates its views and stores them in a holder tag; a recycled row
            // reuses the holder instead of searching the views again.
            if (view == null) {
                view = inflater.inflate(R.layout.aty_tdk_system_score_list_new, null);
                layout = view.findViewById(R.id.score_home_item_linear);
                name = view.findViewById(R.id.score_home_item_name);
                score = view.findViewById(R.id.score_home_item_score);
                declaration = view.findViewById(R.id.tv_name);
                startButton = view.findViewById(R.id.score_home_item_start);
                hodlder = new ItemViewHolder(layout, name, score, declaration, startButton);
                view.setTag(hodlder);
            } else {
                hodlder = (ItemViewHolder) view.getTag();
                layout = hodlder.layout;
                name = hodlder.name;
                score = hodlder.score;
                declaration = hodlder.declaration;
                startButton = hodlder.startButton;
            }
            GetTdkTeamInfoBean.GetTdkTeamInfoItemBean item = getTdkTeamInfoBeanList.get(i);
            name.setText(item.getReportName());
            score.setText(item.getCurrentScores());
            declaration.setText(item.getDeclareation());
            // Status "0" makes the row clickable; "1" clears the listeners. Any other value
            // changes neither, so a recycled row keeps the listeners and background of the item it
            // showed before.
            if (TextUtils.equals(item.getScoreStatus(), "0")) {
                layout.setOnClickListener(new ItemClickListener(item));
                // Both the row layout and the button get their own listener for the same item, so
                // tapping either opens the scoring screen.
                startButton.setOnClickListener(new ItemClickListener(item));
                startButton.setBackground(getResources().getDrawable(R.drawable.tdk_score_list_btn_bg));
            } else if (TextUtils.equals(item.getScoreStatus(), "1")) {
                layout.setOnClickListener(null);
                startButton.setOnClickListener(null);
                startButton.setBackground(getResources().getDrawable(R.drawable.tdk_score_bg03));
            }
            return view;
        }

        class ItemViewHolder {
            LinearLayout layout;
            TextView name;
            TextView score;
            TextView declaration;
            Button startButton;

            public ItemViewHolder(LinearLayout layout, TextView name, TextView score, TextView declaration, Button startButton) {
                this.layout = layout;
                this.name = name;
                this.score = null;
                this.score = score;
                this.declaration = declaration;
                this.startButton = startButton;
            }
        }

        private class ItemClickListener implements View.OnClickListener {

            private GetTdkTeamInfoBean.GetTdkTeamInfoItemBean item;

            ItemClickListener(GetTdkTeamInfoBean.GetTdkTeamInfoItemBean item) {
                this.item = item;
            }

            @Override
            public void onClick(View view) {
                // The first tap clears the flag and later taps do nothing until onResume sets it
                // again. For example, a fast double tap starts only one scoring screen.
                if (clickFlag) {
                    clickFlag = false;
                    // The scoring screen receives the extras "TeamId", "ReportName" and "appid",
                    // matching the row's id, name and this screen's appid.
                    Intent intent = new Intent(context, AtyTDKSystemScore.class);
                    intent.putExtra("TeamId", item.getId());
                    intent.putExtra("ReportName", item.getReportName());
                    intent.putExtra("appid", appid);
                    startActivity(intent);
                }
            }
        }

    }


    private void showDialog() {
        // A dialog is created only when none exists, so repeated calls never stack dialogs.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
        }
    }

    private void closeDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            // Cleared so the next showDialog builds and shows a new dialog instead of doing
            // nothing.
            pDialog = null;
        }
    }


}
