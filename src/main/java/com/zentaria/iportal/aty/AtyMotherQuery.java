/*
 * Shows the current employee's records returned by the "Bed-GetRecordList" request for
 * app.getEmpNo(). The request is sent in every onResume, so returning from AtyMotherQueryDetail
 * reloads the list. A non-empty list refills queryList and shows the ListView; an empty or missing
 * list shows an image with "暂无资料". Tapping a row opens AtyMotherQueryDetail with that row's ID.
 * The adapter is created once and shares the queryList instance, so later loads change that list
 * in place and notify.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.bean.MotherQueryBean;
import com.zentaria.iportal.bean.MotherQueryItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class AtyMotherQuery extends AtyBase {

    private Button btn_back;
    private TextView title;
    private ListView listview;
    private TextView tv_show_result;
    private ImageView img_ic;
    private ProgressDialog pDialog;

    /**
     * The adapter holds this same instance, so it must be cleared and refilled rather than
     * replaced, or the ListView would keep showing the old items.
     */
    private List<MotherQueryItemBean> queryList = new ArrayList<>();
    /**
     * Stays null until the first non-empty result; after that it is only notified.
     */
    private MotherQueryAdapter queryAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mother_query);
        initView();
    }

    /**
     * The back button reports to this activity's onClick, which calls super first and then
     * finishes on btn_back.
     */
    private void initView()
    {
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        listview = (ListView) findViewById(R.id.listview);
        tv_show_result = (TextView) findViewById(R.id.tv_show_result);
        img_ic = (ImageView) findViewById(R.id.img_ic);

        title.setText("申请状态");
        btn_back.setOnClickListener(this);
    }

    /**
     * Loading here rather than in onCreate refreshes the records each time the screen comes back
     * to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * All three result views are hidden while loading, so neither stale rows nor the empty message
     * show until the reply arrives.
     */
    private void initData()
    {
        showDialog();
        img_ic.setVisibility(View.GONE);
        tv_show_result.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);

        RestClient.builder()
                .params("Func", "Bed-GetRecordList")
                .params("EmpNo", app.getEmpNo())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String params) {
                        hideDialog();
                        String json = AppUtil.getResultField(params);

                        // The result field is parsed into MotherQueryBean. If IsOk is neither "1"
                        // nor "0", nothing changes and the result views stay hidden.
                        final MotherQueryBean bean = JSON.parseObject(json,MotherQueryBean.class);
                        if(TextUtils.equals(bean.getIsOk(),"1"))
                        {
                            // A null list and a zero-size list both lead to the empty state.
                            if(bean.getList() != null && bean.getList().size()>0)
                            {
                                img_ic.setVisibility(View.GONE);
                                tv_show_result.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);

                                queryList.clear();
                                queryList.addAll(bean.getList());
                                if (queryAdapter == null) {
                                    queryAdapter = new MotherQueryAdapter(AtyMotherQuery.this, queryList);
                                    listview.setAdapter(queryAdapter);
                                }else{
                                    queryAdapter.notifyDataSetChanged();
                                }

                            }else{
                                img_ic.setVisibility(View.VISIBLE);
                                tv_show_result.setVisibility(View.VISIBLE);
                                tv_show_result.setText("暂无资料");

                                listview.setVisibility(View.GONE);
                            }
                        }else if(TextUtils.equals(bean.getIsOk(),"0"))
                        {
                            ToastUtils.show(AtyMotherQuery.this, bean.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    // Both the error and the failure callbacks close the dialog and toast
                    // server_error, so the views stay hidden.
                    @Override
                    public void onError(final int errno, final String msg) {
                        hideDialog();
                        ToastUtils.show(AtyMotherQuery.this, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideDialog();
                        ToastUtils.show(AtyMotherQuery.this, getResources().getString(R.string.server_error));
                    }
                })
                .build().post();
    }

    /**
     * Creates and shows a dialog only when none is open, so overlapping loads never stack dialogs.
     * THEME_HOLO_LIGHT is used only from API 11, where that constant exists.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showDialog() {
        if(pDialog == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            }else{
                pDialog = new ProgressDialog(this);
            }
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
        }
    }

    /**
     * Nulling the field lets the next showDialog build a fresh dialog.
     */
    private void hideDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Binds each MotherQueryItemBean to one row showing room area, apply date and check flag. It
     * reads the list passed in directly, without copying it.
     */
    class MotherQueryAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;
        private List<MotherQueryItemBean> items;
        private Context context;

        public MotherQueryAdapter(Context context, List<MotherQueryItemBean> items)
        {
            inflater = LayoutInflater.from(context);
            this.items = items;
            this.context = context;
        }

        public int getCount()
        {
            return items.size();
        }

        public Object getItem(int position)
        {
            return items.get(position);
        }

        /**
         * The position doubles as the id; the ListView does not use stable ids here.
         */
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Recycled rows keep their looked-up child views in a ViewHolder stored as the tag, so
         * findViewById runs only when a row is first inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.aty_mother_query_item, null);

                holder = new ViewHolder();
                holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.ly_parent);
                holder.placeText = (TextView)convertView.findViewById(R.id.tv_place);
                holder.timeText = (TextView)convertView.findViewById(R.id.tv_time);
                holder.statusText = (TextView)convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            MotherQueryItemBean bean = items.get(position);
            holder.placeText.setText(bean.getRoomArea());
            holder.timeText.setText(bean.getApplyDate());
            holder.statusText.setText(bean.getCheckFlag());
            // A fresh listener is attached on every bind, so a recycled row opens the item now at
            // this position, not the one it first showed.
            holder.parentLayout.setOnClickListener(new ItemClickListener(bean));

            return convertView;
        }


        class ViewHolder
        {
            LinearLayout parentLayout;
            TextView placeText;
            TextView timeText;
            TextView statusText;
        }

        /**
         * Holds the bean bound at bind time and passes its id as the "ID" extra to
         * AtyMotherQueryDetail.
         */
        class ItemClickListener implements View.OnClickListener
        {
            private MotherQueryItemBean bean;

            public ItemClickListener(MotherQueryItemBean bean) {
                this.bean = bean;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AtyMotherQuery.this, AtyMotherQueryDetail.class);
                intent.putExtra("ID", bean.getId());
                startActivity(intent);
            }
        }
    }
}
