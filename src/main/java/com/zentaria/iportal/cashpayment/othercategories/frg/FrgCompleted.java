/*
 * Shows the user's paid list in a pull-to-refresh RecyclerView and opens a bottom popup with an
 * entry's details when it is tapped. On the first view creation it shows a tip if an id is stored
 * in prefs, sets up the list and posts the list request. A success fills a new adapter and clears
 * the stored id and hides the tip once a listed entry matches it. Tapping an item dims the window,
 * opens a popup at 80% of screen height and posts a detail request. That request fills key/value
 * rows, the payment method and a voucher image, then sizes the scroll area once layout is done.
 * The refreshing flag ends a pull refresh on any outcome, and visibleToUser decides whether error
 * toasts appear.
 */
package com.zentaria.iportal.cashpayment.othercategories.frg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.cashpayment.othercategories.adapter.CompletedAdapter;
import com.zentaria.iportal.cashpayment.othercategories.bean.BaseInfoPaymentDetailsBean;
import com.zentaria.iportal.cashpayment.othercategories.bean.GetOtherPaymentDBean;
import com.zentaria.iportal.cashpayment.othercategories.bean.GetOtherPaymentlistBean;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.laborsupplies.aty.AtyBigPic;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ColorUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.WindowUtils;
import com.zentaria.iportal.view.MaxHeightScrollView;
import com.zentaria.iportal.view.RefreshLayout;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Description :已付款
 */
@SuppressLint("ValidFragment")
public class FrgCompleted extends FrgBase {
    /**
     * The view is cached across onDestroyView and onCreateView so the list is not loaded again
     * when the view is recreated.
     */
    private View rootView;
    private Unbinder unbinder;
    /**
     * Only the one-argument constructor sets this. It is used for prefs, row inflation and window
     * dimming, and it is cast to Activity.
     */
    private Context context;

    private CompletedAdapter adapter;
    /**
     * The item click handler indexes into this, and showError reads it to decide whether to show
     * the empty picture.
     */
    private GetOtherPaymentlistBean paymentList;
    /**
     * This is held so onDestroyView can dismiss it, and it is replaced each time a detail popup
     * opens.
     */
    private PopupWindow popupWindow;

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
    @BindView(R.id.tv_tip_close)
    TextView tv_tip_close;

    /**
     * This is set only by a pull refresh and cleared by stopRefresh, so the refresh toast and
     * spinner stop happen only for refresh-started loads.
     */
    private boolean refreshing = false;
    /**
     * This mirrors the user-visible hint; error toasts appear only while it is true.
     */
    private boolean visibleToUser = false;

    public FrgCompleted() {
    }

    @SuppressLint("ValidFragment")
    public FrgCompleted(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Tip setup and the first load run only when the view is first inflated. Later calls
        // bind the cached view again and return it.
        if (rootView == null) {
            // The layout is inflated with no parent, so the cached view can be returned again
            // later.
            rootView = inflater.inflate(R.layout.frg_completed, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        } else {
            // The bind must run again because onDestroyView unbinds, which nulls every @BindView
            // field.
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The popup is dismissed before unbinding so it does not outlive the fragment's view.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroyView();
        // The EMPTY check skips unbinding when ButterKnife found nothing to bind.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void initViews() {
        // 有上传订单ID，则显示提示
        ll_tip.setVisibility(View.GONE);
        // A non-empty stored id means a payment is still awaited; hideTipIfPaid hides the tip once
        // the list shows it.
        if (!TextUtils.isEmpty(AppPrefs.otherCategoriesId(context))) {
            ll_tip.setVisibility(View.VISIBLE);
        }

        // The spinner is hidden again by onSuccess or by showError, whichever runs.
        progress_bar.setVisibility(View.VISIBLE);
        initRecyclerView();
        loadCompletedList();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("MainActivity", "70行-onRefresh(): 正在刷新");
                // The flag is set before loading so the response, or the error, ends the refresh.
                refreshing = true;
                loadCompletedList();
            }
        });
        mRefreshLayout.attachRecyclerView(mRecyclerView);
    }

    // 加载已付款列表
    private void loadCompletedList() {
        String URL = new UrlConfig().baseUrl;
        WeakHashMap<String, Object> params = new WeakHashMap<>();

        params.put("EmpNo", App.getInstance().getUserId());
        // The detail request sends the same PayStatus value.
        params.put("PayStatus", "2");
        params.put("Func", "其他類繳款-getOtherPaymentlist");
        RestClient.builder().baseUrl(URL).requestId("ffff-1647227864919-10195227226-1656")
                .token("YOUR_API_TOKEN").moduleName("YOUR_API_KEY").params(params).setStringCallback(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                // A null view field means the view was unbound before the response came, so the
                // result is dropped.
                if (progress_bar == null) {
                    return;
                }
                if (refreshing) {
                    stopRefresh();
                }
                progress_bar.setVisibility(View.GONE);
                iv_empty_pic.setVisibility(View.GONE);

                // The payload is pulled out of the response by key and then parsed. An isOK of "1"
                // shows the list, any other value shows the server's message, and a null bean
                // shows the generic error.
                GetOtherPaymentlistBean bean = JSON.parseObject(AppUtil.getResultFieldWithKey(response, "YOUR_API_KEY"), GetOtherPaymentlistBean.class);
                if (bean != null) {
                    if ("1".equals(bean.getIsOK())) {
                        showPaymentList(bean);
                    } else {
                        showError(bean.getMsg());
                    }
                } else {
                    showError("");
                }
            }
        }).setFailureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                // Network failures and error codes both end in the generic server error text.
                showError("");
            }
        }).setErrorCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                showError("");
            }
        }).builder().post();
    }

    // 隐藏tip显示内容相同时隐藏ll_tip
    private void hideTipIfPaid(GetOtherPaymentlistBean bean) {
        // The loop stops at the first match. Example: with stored id "A2" and list numbers A1, A2,
        // the match comes at i=1, the pref is emptied and the tip is hidden, so it will not come
        // back on the next first load.
        for (int i = 0; i < bean.getList().size(); i++) {
            if (bean.getList().get(i).getOtherpayno().equals(AppPrefs.otherCategoriesId(context))) {
                AppPrefs.setOtherCategoriesId(context, "");
                ll_tip.setVisibility(View.GONE);
                // 退出循环
                break;
            }
        }
    }

    // 显示已付款列表
    private void showPaymentList(GetOtherPaymentlistBean bean) {
        // A null or empty list takes the else branch: the adapter gets null data and the empty
        // picture appears along with that message.
        if (bean.getList() != null && bean.getList().size() != 0) {
            // 隐藏tip显示内容相同时隐藏ll_tip
            hideTipIfPaid(bean);

            paymentList = bean;
            // A fresh adapter is built on every load instead of updating the old one.
            adapter = new CompletedAdapter(getActivity(), paymentList);
            adapter.setItemClickListener(new CompletedAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The position indexes paymentList, which changes only when a new list
                    // response arrives.
                    showDetailPopup(paymentList.getList().get(position).getOtherpayno());
                }
            });
            mRecyclerView.setAdapter(adapter);
        } else {
            // Clearing paymentList makes showError choose the empty picture.
            paymentList = null;
            adapter = new CompletedAdapter(getActivity(), paymentList);
            mRecyclerView.setAdapter(adapter);
            showError("暂无数据");
        }
    }

    // 获取列表失败
    private void showError(String msg) {
        // Any exception in this block is swallowed, leaving the views as they were.
        try {
            if (refreshing) {
                stopRefresh();
            }
            progress_bar.setVisibility(View.GONE);
            // After a failed refresh, a list loaded earlier stays visible with the empty picture
            // hidden.
            if (paymentList == null || paymentList.getList() == null || paymentList.getList().size() == 0) {
                iv_empty_pic.setVisibility(View.VISIBLE);
            } else {
                iv_empty_pic.setVisibility(View.GONE);
            }

            if (visibleToUser) {
                // An empty message stands for the generic server error string resource.
                if ("".equals(msg)) {
                    ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.server_error));
                } else {
                    ToastUtils.showToast(getActivity(), msg);
                }
            }
        } catch (Exception e) {
        }
    }

    // 显示详情
    private void showDetailPopup(String no) {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_payment_details_other, null, false);
        RelativeLayout rl_cover_up = popView.findViewById(R.id.rl_cover_up);
        ProgressBar p_progress_bar = popView.findViewById(R.id.progress_bar);
        LinearLayout ll_content = popView.findViewById(R.id.ll_content);
        // The cover and spinner stay visible until ScrollHeightTask hides the cover after layout.
        rl_cover_up.setVisibility(View.VISIBLE);
        p_progress_bar.setVisibility(View.VISIBLE);

        // 设置PopView的宽高
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        double rate = 0.8;
        // Example: on a 2000 px tall screen the popup is 1600 px high.
        int height = (int) (AppUtil.getScreenHeight(getActivity()) * rate);
        // The true argument makes the popup focusable, so it takes input and can be dismissed by
        // back.
        popupWindow = new PopupWindow(popView, width, height,
                true);

        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        // 设置PopupWindow的背景全透明，并设置取消popupWindow时背景恢复 1 为完全不透明， 0为完全透明
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(1f, (Activity) context);
            }
        });
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platforms; a transparent one adds no visible box.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);

        // 设置背景颜色变暗
        WindowUtils.setBackgroundAlpha(0.5f, (Activity) context);
        // The popup is anchored to the fragment's root and shown at the bottom of the window.
        popupWindow.showAtLocation(rootView.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);

        // The request is posted after the popup is shown, so the loading state is visible while it
        // runs.
        loadPaymentDetail(no, rl_cover_up, p_progress_bar, popView);
    }

    // popup调取接口
    private void loadPaymentDetail(String no, RelativeLayout rl_cover_up, ProgressBar progressBar, View popView) {
        String URL = new UrlConfig().baseUrl;
        WeakHashMap<String, Object> params = new WeakHashMap<>();

        params.put("OtherPaymentNo", no);
        params.put("PayStatus", "2");
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("LpNo", "");
        params.put("Func", "其他類繳款-getOtherPaymentD");
        RestClient.builder().baseUrl(URL).requestId("ffff-1647227952668-10195227226-1666")
                .token("YOUR_API_TOKEN").moduleName("YOUR_API_KEY").params(params).setStringCallback(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                GetOtherPaymentDBean bean = JSON.parseObject(AppUtil.getResultFieldWithKey(response, "YOUR_API_KEY"), GetOtherPaymentDBean.class);
                // Success requires a non-null bean, an isOK of "1" and a non-empty list; only the
                // first entry is shown.
                if (bean != null && "1".equals(bean.getIsOK()) && bean.getList() != null && bean.getList().size() != 0) {
                    popView.findViewById(R.id.ll_content).setVisibility(View.VISIBLE);

                    fillDetailPopup(popView, bean);
                } else {
                    // On this path the cover stays up and only the spinner goes. A null bean makes
                    // getMsg throw, which the catch swallows.
                    progressBar.setVisibility(View.GONE);
                    try {
                        if (!"".equals(bean.getMsg())) {
                            ToastUtils.showToast(getActivity(), bean.getMsg());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).setFailureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                try {
                    // The popup is left open with its cover visible, and the generic server error
                    // is toasted.
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.server_error));
                } catch (Exception e) {
                }
            }
        }).setErrorCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                try {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.server_error));
                } catch (Exception e) {
                }
            }
        }).builder().post();
    }

    /**
     * Builds six rows in a fixed order. The status, name and amount rows use the font color, and
     * the number, employee number and category rows use the other color.
     */
    private List<BaseInfoPaymentDetailsBean> buildDetailItems(GetOtherPaymentDBean.ListDTO bean) {
        BaseInfoPaymentDetailsBean status = new BaseInfoPaymentDetailsBean("状态", bean.getPaystatus(), bean.getFontcolor());
        BaseInfoPaymentDetailsBean no = new BaseInfoPaymentDetailsBean("单号", bean.getOtherpayno(), bean.getOthercolor());
        BaseInfoPaymentDetailsBean empNo = new BaseInfoPaymentDetailsBean("工号", bean.getEmpno(), bean.getOthercolor());
        BaseInfoPaymentDetailsBean name = new BaseInfoPaymentDetailsBean("姓名", bean.getEmpname(), bean.getFontcolor());
        BaseInfoPaymentDetailsBean payItem = new BaseInfoPaymentDetailsBean("缴费类别", bean.getCategory(), bean.getOthercolor());
        BaseInfoPaymentDetailsBean payPrice = new BaseInfoPaymentDetailsBean("支付金额", bean.getMoney(), bean.getFontcolor());

        List<BaseInfoPaymentDetailsBean> items = new ArrayList<>();
        items.add(status);
        items.add(no);
        items.add(empNo);
        items.add(name);
        items.add(payItem);
        items.add(payPrice);
        return items;
    }

    private void fillDetailPopup(View popView, GetOtherPaymentDBean bean) {
        // Only the first entry of the detail list is used.
        GetOtherPaymentDBean.ListDTO bean2 = bean.getList().get(0);
        List<BaseInfoPaymentDetailsBean> items = buildDetailItems(bean.getList().get(0));

        // 填充基础信息
        LinearLayout ll_base_info_container = (LinearLayout) popView.findViewById(R.id.ll_base_info_container);
        for (int i = 0; i < items.size(); i++) {
            // Rows are appended and never cleared, which works because each popup inflates a new
            // container.
            View v = View.inflate(context, R.layout.item_base_info_pop_payment_details_other, null);
            TextView tv_key = v.findViewById(R.id.tv_key);
            tv_key.setText(items.get(i).getKey());
            TextView tv_value = v.findViewById(R.id.tv_value);
            tv_value.setText(items.get(i).getValue());
            // Each color string goes through ColorUtils before it is applied to the value text.
            tv_value.setTextColor(ColorUtils.parseColor(items.get(i).getColor()));
            ll_base_info_container.addView(v);
        }

        MaxHeightScrollView sv_content = (MaxHeightScrollView) popView.findViewById(R.id.sv_content);
        LinearLayout ll_titile = (LinearLayout) popView.findViewById(R.id.ll_titile);
        LinearLayout ll_bottom = (LinearLayout) popView.findViewById(R.id.ll_bottom);
        LinearLayout ll_payment_voucher = (LinearLayout) popView.findViewById(R.id.ll_payment_voucher);
        ImageView iv_payment_voucher = (ImageView) popView.findViewById(R.id.iv_payment_voucher);
        TextView tv_click_to_view = (TextView) popView.findViewById(R.id.tv_click_to_view);
        TextView tv_pay_time = (TextView) popView.findViewById(R.id.tv_pay_time);
        TextView tv_payment_method = (TextView) popView.findViewById(R.id.tv_payment_method);
        TextView tv_01 = (TextView) popView.findViewById(R.id.tv_01);
        TextView tv_02 = (TextView) popView.findViewById(R.id.tv_02);
        tv_01.setText("缴费详情");
        tv_02.setText("发布时间：" + bean2.getCreatetime());

        ll_payment_voucher.setVisibility(View.VISIBLE);
        tv_pay_time.setText(bean2.getPaydate() + "");

        String paytyestr = "";
        //1微信支付，2支付宝支付，3银行卡支付
        if ("1".equals(bean2.getPaytype())) {
            paytyestr = "微信支付";
        } else if ("2".equals(bean2.getPaytype())) {
            paytyestr = "支付宝支付";
        } else if ("3".equals(bean2.getPaytype())) {
            paytyestr = "银行卡支付";
        }
        tv_payment_method.setText(paytyestr);
        RequestOptions options = new RequestOptions();
        // If the voucher image fails to load, this placeholder drawable is shown instead.
        options.error(R.drawable.literature_club_pic);
        Glide.with(getActivity()).load(bean2.getPayimg()).apply(options).into(iv_payment_voucher);

        // Posting waits for layout so getHeight returns the measured title height and not zero.
        ll_titile.post(new Runnable() {
            @Override
            public void run() {
                int titileHeight = ll_titile.getHeight();
                ll_bottom.post(new ScrollHeightTask(titileHeight, ll_bottom, sv_content, popView));
            }
        });

        tv_click_to_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AtyBigPic.class);
                intent.putExtra("url", bean2.getPayimg());
                startActivity(intent);
            }
        });
    }

    // 根据标题和底部高度限制内容区的最大高度，并隐藏遮罩
    class ScrollHeightTask implements Runnable {
        int height;
        View contentView;
        MaxHeightScrollView scrollView;
        View container;

        public ScrollHeightTask(int height, View contentView, MaxHeightScrollView scrollView, View container) {
            this.height = height;
            this.contentView = contentView;
            this.scrollView = scrollView;
            this.container = container;
        }

        @Override
        public void run() {
            // The bottom bar's height is read here, because this runs from its own post after it
            // has been laid out.
            final int offset = contentView.getHeight() + height;
            // The container is posted again so its height is read after layout. runOnUiThread then
            // runs the body at once, since posted tasks already run on the UI thread.
            container.post(new Runnable() {
                @Override
                public void run() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int containerHeight = container.getHeight();
                            scrollView.setMaxHeight(containerHeight - offset);
                            scrollView.setVisibility(View.VISIBLE);
                            // Hiding the cover is what finally reveals the loaded details.
                            container.findViewById(R.id.rl_cover_up).setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    /**
     * This runs only while refreshing is true; it clears the flag, shows a toast and stops the
     * refresh animation.
     */
    private void stopRefresh() {
        refreshing = false;
        Toast.makeText(getActivity(), "刷新完毕", Toast.LENGTH_SHORT).show();
        mRefreshLayout.setRefreshing(false);
    }

    @OnClick({R.id.tv_tip_close})
    void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_tip_close:
                // Closing the tip only hides it; the stored id stays, so the tip appears again the
                // next time initViews runs.
                ll_tip.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // The hint is read back after the super call and cached for the error toasts.
            if (getUserVisibleHint()) {
                visibleToUser = true;
            } else {
                visibleToUser = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
