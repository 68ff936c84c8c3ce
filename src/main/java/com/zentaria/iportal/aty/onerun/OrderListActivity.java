/*
 * Loads a two-level list from the server and lets the user open one record. Each outer row holds
 * its own list of key/value pairs, and tapping an outer row opens ResultActivity for that record.
 * onCreate reads the launch extras and sets up the outer RecyclerView with OneListAdapter over
 * mList. It sends the request only when the extra type is 1, and the success callback refills
 * mList in place. The response also supplies netFunc, which the click handler forwards.
 * OneListAdapter builds a DetailAdapter for each bound row to render that row's pairs in a nested
 * RecyclerView.
 */
package com.zentaria.iportal.aty.onerun;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.oneRun.ResultListBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LinearLayoutManagerWrapper;
import com.zentaria.iportalandroidspeed.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class OrderListActivity extends AtyBase {

    @BindView(skin.support.R.id.title) TextView title;
    @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;
    private String reId;
    private String titleName;
    private String urlFunc;
    private String EmpNo;
    /**
     * Backing list for the outer rows. The same instance is given to OneListAdapter and refilled
     * in place by the success callback, and the row-click handler indexes into it by adapter
     * position.
     */
    private List<ResultListBean.ListBeanX> mList = new ArrayList<>();
    private DetailAdapter mAdapter;
    private OneListAdapter oneListAdapter;
    /**
     * Func value from the last successful list response. It stays null until a response arrives
     * and is passed on to ResultActivity when a row is tapped.
     */
    private String netFunc;
    private String typeId;
    private int curpage = 1;
    @BindView(R.id.btn_next) Button btnNext;
    @BindView(R.id.tv_tishi) TextView tvTishi;
    private int type;
    private String typeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        reId = getIntent().getStringExtra("ReId");
        titleName = getIntent().getStringExtra("Name");
        urlFunc = getIntent().getStringExtra("urlFunc");
        // The employee number comes from the signed-in app user, not from the intent. It is sent
        // with the list request and also forwarded on row click.
        EmpNo = App.getInstance().getUserId();
        typeId = getIntent().getStringExtra("TypeId");
        type = getIntent().getIntExtra("type", 0);
        title.setText(titleName);
        //RecyclerView设置
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));
        // Adds a HorizontalDividerItemDecoration between outer rows, built from the
        // common_divider_10dp dimension and the activity_bg color.
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .e(R.dimen.common_divider_10dp)
                        .b(R.color.activity_bg)
                        .c());
        oneListAdapter = new OneListAdapter(R.layout.item_onelist, mList);
        mRecyclerView.setAdapter(oneListAdapter);

        // With type 0 only the hint is shown and no request is sent, so the list stays empty. Type
        // 1 hides the hint and loads as a refresh with page 1 and size 10. Any other value does
        // neither.
        if (type == 0) {
            tvTishi.setVisibility(View.VISIBLE);
        } else if (type == 1) {//请示List调用接口
            tvTishi.setVisibility(View.GONE);
            _getshenheData(true, curpage, 10);
        }
        // The listener sits on the outer RecyclerView, so position indexes mList directly. Rows
        // exist only after a successful response, and that same response has already set netFunc.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, ResultActivity.class);
                intent.putExtra("ApplyId", typeId);
                intent.putExtra("func", netFunc);
                intent.putExtra("titleName", titleName);
                intent.putExtra("ReId", reId);
                intent.putExtra("EmpNo", EmpNo);
                // A fixed string is sent here, unlike the integer type extra this screen itself
                // receives.
                intent.putExtra("type", "baoxiao");
                intent.putExtra("CheckResultId", mList.get(position).getCheckResultId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Posts the list request and, on success, replaces mList with the returned rows. The request
     * parameters are Func, EmpNo and TypeId. pullToRefresh is final so the anonymous callback can
     * read it. When it is false, a successful response changes only netFunc.
     */
    private void _getshenheData(final boolean pullToRefresh, int curpage, int pageSize) {
        final WeakHashMap<String, String> params = new WeakHashMap<>();
        UrlConfig urlConfig = new UrlConfig();
        final String url = urlConfig.url;
        params.put("Func", urlFunc);
        params.put("EmpNo", EmpNo);
        params.put("TypeId", typeId);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String value = AppUtil.getResultField(response);
                        Logger2.info("params", params.toString());
                        Logger2.info("URL" + url, value);
                        // Parses the result field of the raw response with fastjson. A response
                        // whose IsOK is anything but "1" is dropped without a message, and the
                        // list keeps its old rows.
                        ResultListBean resultListBean = JSON.parseObject(AppUtil.getResultField(response), ResultListBean.class);
                        if (resultListBean.getIsOK().equals("1")) {
                            netFunc = resultListBean.getFunc();
                            List<ResultListBean.ListBeanX> wxList = resultListBean.getList();
                            // On refresh the list is cleared and the adapter notified before
                            // choosing between the empty view and new rows, so no stale rows
                            // remain behind the empty view.
                            if (pullToRefresh) {
                                mList.clear();
                                oneListAdapter.setNewData(mList);
                                oneListAdapter.notifyDataSetChanged();
                                // With no rows, the server's Msg becomes the empty-view text, and
                                // both the next button and the hint are hidden.
                                if (CollectionUtils.isEmpty(wxList)) {
                                    View emptyView = View.inflate(OrderListActivity.this, R.layout.listview_empty, null);
                                    TextView tvReason = (TextView) emptyView.findViewById(R.id.tv_reason);
                                    ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_pic_no);
                                    ivEmpty.setBackgroundResource(R.drawable.no_form_record);
                                    tvReason.setText(resultListBean.getMsg());
                                    oneListAdapter.setEmptyView(emptyView);
                                    btnNext.setVisibility(View.GONE);
                                    tvTishi.setVisibility(View.GONE);
                                } else {
                                    // mList is the same list that was handed to the adapter, so
                                    // passing it again and notifying redraws it with the appended
                                    // rows.
                                    mList.addAll(wxList);
                                    oneListAdapter.setNewData(mList);
                                    oneListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Transport failure shows the generic server_error string. The error
                        // callback below shows the server's own message instead.
                        ToastUtils.showToast(OrderListActivity.this, getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(OrderListActivity.this, msg);
                    }
                })
                .build()
                .post();
    }

    @OnClick({R.id.btn_back, R.id.btn_next})
    public void onViewClicked(View view) {
        // Only btn_back has a case, and it closes the screen.
        switch (view.getId()) {
        case R.id.btn_back:
            finish();
            break;
        }
    }

    /**
     * Adapter for the outer rows. Each ListBeanX row gets a tinted marker and a nested
     * RecyclerView listing that row's own key/value pairs.
     */
    private class OneListAdapter extends QuickAdapter<ResultListBean.ListBeanX> {
        public OneListAdapter(int layoutResId, List<ResultListBean.ListBeanX> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ResultListBean.ListBeanX item) {
            bindResultItem(helper, item);
        }

        /**
         * Runs on every bind, including rebinds of recycled holders, so each step must leave the
         * row in the same state whether the holder is new or reused.
         */
        protected void bindResultItem(BaseViewHolder holder, ResultListBean.ListBeanX item) {
            View productView = holder.getView(R.id.colorView);
            // The cast requires colorView's background to be a GradientDrawable. setColor then
            // tints it with the theme color.
            GradientDrawable bgrDrawable = (GradientDrawable) productView.getBackground();
            bgrDrawable.setColor(mContext.getResources().getColor(R.color.theme));
            productView.setBackgroundDrawable(bgrDrawable);
            List<ResultListBean.ListBeanX.ListBean> mList = item.getList();
            // A new DetailAdapter is created on each bind and stored in the activity field
            // mAdapter. That field therefore always refers to the adapter of the row bound most
            // recently.
            mAdapter = new DetailAdapter(R.layout.item_resultlist, mList);
            RecyclerView recyclerView = holder.getView(R.id.mRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(OrderListActivity.this, LinearLayoutManager.VERTICAL, false));
            // The tag marks a nested RecyclerView that already has its divider. Without this
            // check, every rebind of a recycled row would add another decoration and the spacing
            // would stack.
            if (recyclerView.getTag(R.id.mRecyclerView) == null) {
                recyclerView.addItemDecoration(
                        new HorizontalDividerItemDecoration.Builder(OrderListActivity.this)
                                .e(R.dimen.dp2)
                                .b(demo.com.fsklibrary.R.color.white)
                                .c());
                recyclerView.setTag(R.id.mRecyclerView, Boolean.TRUE);
            }
            recyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Adapter for the inner list; it renders one key/value pair per item.
     */
    private class DetailAdapter extends QuickAdapter<ResultListBean.ListBeanX.ListBean> {

        public DetailAdapter(int layoutResId, List<ResultListBean.ListBeanX.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ResultListBean.ListBeanX.ListBean item) {
            bindKeyValue(helper, item);
        }

        protected void bindKeyValue(BaseViewHolder holder, ResultListBean.ListBeanX.ListBean item) {
            holder.setText(R.id.tv_title, item.getKey());
            holder.setText(R.id.tv_value, item.getValue());
            // ValueColor must be a string Color.parseColor accepts, such as "#FF0000" or
            // "#80FF0000". Anything else makes it throw IllegalArgumentException and the bind
            // fails.
            holder.setTextColor(R.id.tv_value, Color.parseColor(item.getValueColor()));
        }
    }
}
