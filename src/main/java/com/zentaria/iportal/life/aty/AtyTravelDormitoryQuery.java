/*
 * Shows the user's travel dormitory details for the factory id passed in the intent. onCreate
 * registers the activity with App, binds the views, and builds a query URL from the encrypted
 * IMEI, the encrypted system user id and the raw factory id. DormitoryQueryTask runs only when
 * getNetworkstate() is true. The result either fills the detail layout, opens a LogoutDialog for
 * status "5", or hides the layout and shows a message. The activity leaves App's list again in
 * onBackPressed.
 */
package com.zentaria.iportal.life.aty;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.life.bean.LifeTravelDormitoryQueryDetail;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyTravelDormitoryQuery extends AtyBase implements View.OnClickListener {

    /**
     * 标题
     */
    private TextView title;
    private Button btn_back;

    /**
     * Built in initData and passed to the query task as its only parameter.
     */
    private String url;

    private ResultParser jsonAccount;

    private TextView travel_factory, travel_room, travel_handel, travel_tel, travel_dri, travel_phone, travel_tip, tv_tip,
            tv_status, tv_address;
    private LinearLayout ll_all;

    /**
     * Written by the background task and also returned as its result.
     */
    private LifeTravelDormitoryQueryDetail lifeTravelDormitoryQueryDetail;
    /**
     * Replaced in onCreate by the intent extra, which is formatted into the URL as is, without
     * encoding or encryption.
     */
    private String factoryId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_travel_dormitory_qurey);
        app = App.getInstance();
        // Registration lets app.finishAllActivities(), called from the logout dialog, close this
        // screen too.
        app.addActivity(this);
        factoryId = getIntent().getStringExtra("factoryId");

        initView();
        initData();
    }

    private void initData() {

        // The tip stays hidden unless the query fails or returns an unknown status.
        tv_tip.setVisibility(View.GONE);
        DormitoryQueryTask dormitoryQueryTask = new DormitoryQueryTask();

        try {
            // Any exception while encrypting or formatting makes the method return early, so no
            // query runs and the views stay as laid out.
            String encodedUserID = ParamEncoder.encrypt(getSysUserID());
            url = String.format(new UrlConfig().travelDormitoryQueryUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(encodedUserID),
                    factoryId);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (getNetworkstate()) {
            dormitoryQueryTask.execute(url);
        } else {
            new NetworkErrorDialog(this).show();
        }
    }

    private void initView() {

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("住宿查询");

        travel_factory = (TextView) findViewById(R.id.travel_factory);
        travel_room = (TextView) findViewById(R.id.travel_room);
        travel_handel = (TextView) findViewById(R.id.travel_handel);

        travel_tel = (TextView) findViewById(R.id.travel_tel);
        travel_dri = (TextView) findViewById(R.id.travel_dri);
        travel_phone = (TextView) findViewById(R.id.travel_phone);

        travel_tip = (TextView) findViewById(R.id.travel_tip);

        tv_tip = (TextView) findViewById(R.id.tv_tip);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);

        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_address = (TextView) findViewById(R.id.tv_address);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base handling, taking this activity out of the App list that onCreate
        // added it to.
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * 数据查询线程
     *
     */
    private class DormitoryQueryTask extends AsyncTask<String, Integer, LifeTravelDormitoryQueryDetail> {

        @Override
        protected LifeTravelDormitoryQueryDetail doInBackground(String... params) {
            return queryDetail(params);
        }

        protected LifeTravelDormitoryQueryDetail queryDetail(String... params) {
            String url = params[0];
            jsonAccount = new ResultParser();
            // The parser receives the URL; the result goes into the activity field as well as back
            // to onPostExecute.
            lifeTravelDormitoryQueryDetail = jsonAccount.parseTravelInfo(url);
            return lifeTravelDormitoryQueryDetail;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        protected void updateProgress(Integer... progress) {
            super.onProgressUpdate(progress);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(LifeTravelDormitoryQueryDetail result) {
            showResult(result);

        }

        protected void showResult(LifeTravelDormitoryQueryDetail result) {

            if (result != null) {
                super.onPostExecute(result);
                // Status "1" fills and shows the details, "5" asks for logout, and any other
                // status shows the server's message in the tip.
                if (result.getIsOk().equals("1")) {// 1=请求成功
                    tv_tip.setVisibility(View.GONE);
                    ll_all.setVisibility(View.VISIBLE);
                    travel_factory.setText(result.getTravelFactory());
                    travel_room.setText(result.getLiveInfo());
                    travel_handel.setText(result.getCheckinInfo());

                    travel_tel.setText(result.getDutyTel());
                    travel_dri.setText(result.getContactEmpName());
                    travel_phone.setText(result.getContactTel());

                    travel_tip.setText(result.getContacthelp());

                    tv_status.setText(result.getLiveStatus());
                    tv_address.setText(result.getLiveAddress());
                } else if (result.getIsOk().equals("5")) {

                    LogoutDialog dialog = new LogoutDialog(AtyTravelDormitoryQuery.this, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming closes every activity registered with App; cancelling
                            // leaves the screen unchanged.
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();

                } else {

                    // The details are hidden and the server's message takes their place.
                    ll_all.setVisibility(View.GONE);
                    tv_tip.setVisibility(View.VISIBLE);
                    tv_tip.setText(result.getMsg());
                }

            } else {

                // A null result shows the shared server_error string instead of the details.
                ll_all.setVisibility(View.GONE);
                tv_tip.setVisibility(View.VISIBLE);
                tv_tip.setText(getResources().getString(R.string.server_error));
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(LifeTravelDormitoryQueryDetail result) {
            onDetailCancelled(result);
        }

        /**
         * Cancellation leaves all views untouched.
         */
        protected void onDetailCancelled(LifeTravelDormitoryQueryDetail result) {
        }
    }

    @Override
    public void onmygc() {
    }

    public class ToastBridge {
        Context context;

        ToastBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showToast(String content) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        }
    }
}
