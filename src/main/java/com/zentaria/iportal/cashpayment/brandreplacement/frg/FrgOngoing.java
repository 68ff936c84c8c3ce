/*
 * Shows the user's in-progress brand-payment details as a pull-to-refresh list, above a closable
 * tip banner. A stored label flag decides whether the default tip text is shown. initView or a
 * pull-down calls loadPaymentList; success goes to showList, and every other outcome goes to
 * showError, which reads paymentBean to choose between the empty picture and the list. If a
 * response arrives while the views are unbound, reloadOnBind records it, and the next rebinding
 * onCreateView repeats the request.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.frg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.cashpayment.brandreplacement.adapter.IngAdapter;
import com.zentaria.iportal.cashpayment.brandreplacement.bean.GetBrandPaymentDBean;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.RefreshLayout;
import com.zentaria.iportalandroidspeed.R;

import java.util.WeakHashMap;

public class FrgOngoing extends FrgBase {
    /**
     * 界面
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.iv_empty_pic)
    ImageView iv_empty_pic;
    @BindView(R.id.ll_tip)
    LinearLayout ll_tip;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.tv_tip_close)
    TextView tv_tip_close;
    private View rootView;

    /**
     * 数据
     */
    private GetBrandPaymentDBean paymentBean;
    private IngAdapter ingAdapter;

    /**
     * Default tip text, shown while the stored label flag is still true.
     */
    private String tipMessage = "温馨提示：订单数据正在处理中，请稍后刷新重试";

    private boolean refreshing = false;
    /**
     * Set when a success response was dropped because the views were unbound. It is cleared when
     * onCreateView repeats the request.
     */
    private boolean reloadOnBind = false;
    /**
     * A null value means the views are unbound. Both onCreateView and the success callback rely on
     * this.
     */
    private Unbinder unbinder;

    /**
     * 创建view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so tip setup and the first load run only once; a reused view is bound again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_ongoing, null);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        } else if (unbinder == null) {
            unbinder = ButterKnife.bind(this, rootView);
            if (reloadOnBind) {
                reloadOnBind = false;
                loadPaymentList();
            }
        }
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the unbinder to null is the signal the success callback checks before touching
        // any view.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 初始化视图
     */
    public void initView() {
        // The list stays INVISIBLE until showList makes it visible. The empty picture is hidden
        // until showError decides otherwise.
        iv_empty_pic.setVisibility(View.GONE);
//        标签状态
        if (AppPrefs.labelStatus(getActivity())) {
//            显示标签
            showTip(tipMessage);
        } else {
            ll_tip.setVisibility(View.GONE);
        }

        progress_bar.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        setupListeners();
//      请求列表数据
        loadPaymentList();
    }

    /**
     * 添加监听
     */
    private void setupListeners() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
// 下拉刷新
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadPaymentList();
            }
        });
        mRefreshLayout.attachRecyclerView(mRecyclerView);
    }

    /**
     * 请求数据
     */
    private void loadPaymentList() {
        // Uses the detail function with an empty BrandPaymentNo and PayStatus "2". The result is
        // parsed as a GetBrandPaymentDBean whose list fills the adapter.
        String url = new UrlConfig().url;
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("BrandPaymentNo", "");
        params.put("PayStatus", "2");
        params.put("Func", "厂牌办理-getBrandPaymentD");//接口名
        RestClient.builder()
                .url(url)//地址
                .appId("YOUR_DETAIL_APP_ID")
                .token("YOUR_APP_TOKEN")
                .moduleName("YOUR_APP_KEY")
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // A response arriving while unbound is dropped and marked for reload. The
                        // refresh indicator is not touched in this case.
                        if (unbinder == null) {
                            reloadOnBind = true;
                            return;
                        }
                        if (refreshing) {
                            finishRefresh();
                        }
                        progress_bar.setVisibility(View.GONE);
                        iv_empty_pic.setVisibility(View.GONE);
                        // The module's result field is extracted by key and parsed with fastjson.
                        // An IsOK of "1" goes to showList, and any other value shows the server's
                        // Msg.
                        String moduleResult = AppUtil.getResultFieldWithKey(response, "YOUR_APP_KEY");
                        GetBrandPaymentDBean dBean = JSON.parseObject(moduleResult, GetBrandPaymentDBean.class);
                        if (dBean != null) {
                            if ("1".equals(dBean.getIsOK())) {
                                showList(dBean);
                            } else {
                                showError(dBean.getMsg());
                            }
                        } else {
                            showError("");
                        }
                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                showError("");
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                showError("");
            }
        }).build().post();
    }

    /**
     * 显示列表
     *
     * @param bean
     */
    private void showList(GetBrandPaymentDBean bean) {
        // Any non-empty result turns the stored label flag off, so the default tip is not shown
        // again. The first item's StatusDes replaces the tip text only when it is non-empty.
        if (bean.getList() != null && bean.getList().size() != 0) {
// 有数据
//            不能再显示标签
            AppPrefs.setLabelStatus(getActivity(), false);
//            有提示信息则显示
            if (!TextUtils.isEmpty(bean.getList().get(0).getStatusDes())) {
                showTip(bean.getList().get(0).getStatusDes());
            }
            paymentBean = bean;
            ingAdapter = new IngAdapter(getActivity(), paymentBean, this);
            mRecyclerView.setAdapter(ingAdapter);
        } else {
//          显示标签
            if (AppPrefs.labelStatus(getActivity())) {
                showTip(tipMessage);
            }

// 没有数据
            paymentBean = null;

            ingAdapter = new IngAdapter(getActivity(), paymentBean, this);
            mRecyclerView.setAdapter(ingAdapter);
            showError("暂无数据");
        }
        // The list becomes visible in both branches; on the empty path the empty picture is shown
        // by showError.
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private boolean userVisible = false;

    /**
     * 请求错误显示
     *
     * @param msg
     */
    private void showError(String msg) {
        try {
            if (refreshing) {
                finishRefresh();
            }
            progress_bar.setVisibility(View.GONE);
            // The empty picture depends on the stored bean. A failure after a successful load
            // keeps the old rows visible. An empty message falls back to the server_error string,
            // and toasts appear only while userVisible is true.
            if (paymentBean == null || paymentBean.getList() == null || paymentBean.getList().size() == 0) {
// 显示空视图
                iv_empty_pic.setVisibility(View.VISIBLE);
            } else {
                iv_empty_pic.setVisibility(View.GONE);
            }
            if (userVisible) {
                if ("".equals(msg)) {
                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.server_error));
                } else {
                    ToastUtils.show(getActivity(), msg);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 停止刷新
     */
    private void finishRefresh() {
        // Clearing the flag first keeps a following showError from repeating the toast.
        refreshing = false;
        Toast.makeText(getActivity(), "刷新完毕", Toast.LENGTH_SHORT).show();
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * 显示提示信息
     *
     * @param s
     */
    private void showTip(String s) {
        // Makes the banner visible and replaces its text, whether the text is the default or a
        // StatusDes.
        ll_tip.setVisibility(View.VISIBLE);
        tv_tip.setText(s);
    }

    /**
     * 关闭提示
     */
    @OnClick(R.id.tv_tip_close)
    void colseTip() {
        // Hides the banner for this view only and leaves the stored label flag unchanged.
        ll_tip.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // Copies the visibility hint into userVisible, which gates showError's toasts.
            if (getUserVisibleHint()) {
                userVisible = true;
            } else {
                userVisible = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
