/*
 * Shows one record, picked by the "ID" intent extra. On creation it posts a detail request, then
 * fills a description, toggles a panel and lists key/value rows, each value drawn in its own
 * color. The close button opens a confirmation popup; confirming posts a delete request with the
 * same employee number and id, and the screen finishes once the server reports success. Both
 * requests share one progress dialog field. showDialog creates the dialog only when the field is
 * null, and each success, error and failure callback dismisses it and clears the field.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.MotherQueryDetailBean;
import com.zentaria.iportal.bean.MotherQueryDetailItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.ConfirmPopup;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class AtyMotherQueryDetail extends AtyBase {

    private TextView title, tv_desc;
    private Button btn_back, btn_close;
    private ListView listview;
    private LinearLayout ly_01;
    /**
     * Sent as the "Id" parameter by both the detail and the delete request; null when the intent
     * carries no "ID" extra.
     */
    private String seatId;
    /**
     * The adapter holds this same list instance, so refilling it in place and notifying the
     * adapter is enough to refresh the rows.
     */
    private List<MotherQueryDetailItemBean> detailList = new ArrayList<MotherQueryDetailItemBean>();
    /**
     * Built lazily on the first response that carries rows; later loads reuse it through
     * notifyDataSetChanged.
     */
    private DetailAdapter detailAdapter = null;
    /**
     * Null whenever no progress dialog is showing; showDialog and hideDialog rely on this to avoid
     * stacking dialogs.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mother_query_detail);
        // Must be read before initData, whose request sends this id.
        seatId = getIntent().getStringExtra("ID");
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        listview = (ListView) findViewById(R.id.listview);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        btn_close = (Button) findViewById(R.id.btn_close);
        ly_01 = (LinearLayout) findViewById(R.id.ly_01);

        title.setText("申请状态");

        // Both buttons route to this activity's onClick, which switches on the view id.
        btn_back.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    private void initData() {
        showDialog();
        RestClient.builder()
                .addParam("Func", "Bed-GetRecordDetail")
                .addParam("EmpNo", app.getEmpNo())
                .addParam("Id", seatId)
                .setSuccessCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        // Only the result field of the raw response is parsed. The IsOk string
                        // picks the branch: "1" fills the screen, "0" shows the server message,
                        // and any other value only hides the dialog.
                        MotherQueryDetailBean bean = JSON.parseObject(AppUtil.getResultField(response), MotherQueryDetailBean.class);
                        if (TextUtils.equals(bean.getIsOk(), "1")) {
                            tv_desc.setText(bean.getTips());
                            // Flag "1" shows ly_01 and "0" hides it. Any other value leaves its
                            // current visibility as it is.
                            if (TextUtils.equals(bean.getFlag(), "1")) {
                                ly_01.setVisibility(View.VISIBLE);
                            } else if (TextUtils.equals(bean.getFlag(), "0")) {
                                ly_01.setVisibility(View.GONE);
                            }
                            // A null or empty list leaves earlier rows on screen. For example, a
                            // second load that returns zero items keeps the first load's rows.
                            if (bean.getList() != null && bean.getList().size() > 0) {
                                detailList.clear();
                                detailList.addAll(bean.getList());
                                if (detailAdapter == null) {
                                    detailAdapter = new DetailAdapter(AtyMotherQueryDetail.this, detailList);
                                    listview.setAdapter(detailAdapter);
                                } else {
                                    detailAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (TextUtils.equals(bean.getIsOk(), "0")) {
                            ToastUtils.show(AtyMotherQueryDetail.this, bean.getMsg());
                        }
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        ToastUtils.show(AtyMotherQueryDetail.this, AtyMotherQueryDetail.this.getResources().getString(R.string.server_error));
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideDialog();
                        ToastUtils.show(AtyMotherQueryDetail.this, AtyMotherQueryDetail.this.getResources().getString(R.string.server_error));
                    }
                }).builder().post();
    }

    /**
     * Sends the same employee number and id as initData, with a different Func value.
     */
    private void closeData() {
        showDialog();
        RestClient.builder()
                .addParam("Func", "Bed-DelRecordDetail")
                .addParam("EmpNo", app.getEmpNo())
                .addParam("Id", seatId)
                .setSuccessCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        if (TextUtils.equals(result.getIsOk(), "1")) {
                            ToastUtils.show(AtyMotherQueryDetail.this, result.getMsg());
                            // Finishing the activity only on IsOk "1" keeps the screen open, with
                            // the message shown, when the server refuses the close.
                            AtyMotherQueryDetail.this.finish();
                        } else if (TextUtils.equals(result.getIsOk(), "0")) {
                            ToastUtils.show(AtyMotherQueryDetail.this, result.getMsg());
                        }
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        ToastUtils.show(AtyMotherQueryDetail.this, AtyMotherQueryDetail.this.getResources().getString(R.string.server_error));
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideDialog();
                        ToastUtils.show(AtyMotherQueryDetail.this, AtyMotherQueryDetail.this.getResources().getString(R.string.server_error));
                    }
                }).builder().post();
    }

    /**
     * The annotation covers the Holo theme constant. The runtime check below uses the themed
     * constructor only on Honeycomb or newer and falls back to the plain one otherwise.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showDialog() {
        // A second call while a dialog is already up does nothing, so the first callback to run
        // hides the only dialog.
        if (pDialog == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            } else {
                pDialog = new ProgressDialog(this);
            }
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
        }
    }

    private void hideDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            // Clearing the field lets the next request create a fresh dialog instead of reusing a
            // dismissed one.
            pDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_close:
                // The popup reports the user's choice as a boolean; only true starts the delete
                // request, and false just closes the popup.
                ConfirmPopup confirmPopup = new ConfirmPopup(this);
                confirmPopup.setConfirmListener(new ConfirmPopup.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean confirm) {
                        if (confirm) {
                            closeData();
                        }
                    }
                });
                // Anchored to the window's decor view and centered with no offset.
                confirmPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * Reads directly from the activity's detailList, so its row count always matches that list's
     * current size.
     */
    class DetailAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        private List<MotherQueryDetailItemBean> items;

        public DetailAdapter(Context context, List<MotherQueryDetailItemBean> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Recycling pattern: a row view is inflated only when none is handed in, and its child
            // views are cached in a ViewHolder stored as the tag. Recycled rows skip the
            // findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.aty_mother_query_detail_item, null);
                viewHolder = new ViewHolder();
                viewHolder.parentLayout = (LinearLayout) convertView.findViewById(R.id.ly_parent);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every bound field is rewritten on each call, so a recycled row never keeps text or
            // color from its previous item.
            MotherQueryDetailItemBean bean = items.get(position);
            viewHolder.titleView.setText(bean.getKey());
            viewHolder.nameView.setText(bean.getVal());
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". A string it cannot
            // parse throws IllegalArgumentException while this row is being drawn.
            viewHolder.nameView.setTextColor(Color.parseColor(bean.getColor()));
            return convertView;
        }

        /**
         * Holds the child views found once per inflated row.
         */
        class ViewHolder {
            LinearLayout parentLayout;
            TextView titleView;
            TextView nameView;
        }
    }

}
