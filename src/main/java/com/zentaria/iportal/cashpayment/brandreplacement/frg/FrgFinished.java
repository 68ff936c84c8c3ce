/*
 * Shows the signed-in user's brand-payment records with PayStatus "2" as a pull-to-refresh list,
 * and opens a bottom popup with one record's details when an item's details action is tapped. The
 * list load starts in initView or on a pull-down and goes through loadPaymentList. Its success
 * callback hands a parsed bean to showList, and every other outcome goes to showError, which reads
 * paymentListBean to choose between the empty picture and the list. The refreshing flag is shared
 * by the refresh listener, the callbacks and finishRefresh. Whichever of them runs first after a
 * pull stops the indicator. Detail loading is a separate request: loadDetail fills the popup's own
 * view through fillDetail or reports through showDetailError.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.frg;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.cashpayment.brandreplacement.adapter.FinishedAdapter;
import com.zentaria.iportal.cashpayment.brandreplacement.adapter.HandlingDetailsAdapter;
import com.zentaria.iportal.cashpayment.brandreplacement.bean.GetBrandPaymentDBean;
import com.zentaria.iportal.cashpayment.brandreplacement.bean.GetBrandPaymentlistBean;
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
import com.zentaria.iportal.view.RefreshLayout;
import com.zentaria.iportalandroidspeed.R;

import java.util.WeakHashMap;

public class FrgFinished extends FrgBase {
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
    /**
     * Cached inflated layout, reused by every later onCreateView. showDetailPopup also uses it to
     * find the anchor for the popup.
     */
    private View rootView;
    /**
     * Holds only the most recently opened detail popup. onDestroyView dismisses it if it is still
     * showing.
     */
    private PopupWindow popupWindow;

    /**
     * 数据
     */
    private GetBrandPaymentlistBean paymentListBean;
    /**
     * Holds the last non-empty list result, or null after an empty one. showError reads it to pick
     * the empty picture, and the item click listener indexes into it at click time.
     */
    private FinishedAdapter finishedAdapter;

    /**
     * Set true only by the pull-to-refresh listener and cleared only by finishRefresh.
     */
    private boolean refreshing = false;
    private Unbinder unbinder;

    /**
     * 创建view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached. The first list request runs only on the first call, and
        // later calls rebind and return the same view without reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_finished, null);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        } else {
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dismisses any open popup before the view is torn down, so the popup does not stay on
        // screen over a destroyed view.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroyView();
        // Unbinding nulls the four bound view fields. This is why the list success callback checks
        // progress_bar for null before touching any view. The EMPTY unbinder is skipped.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void initView() {
        // The progress bar stays visible until a callback hides it in onSuccess or showError.
        progress_bar.setVisibility(View.VISIBLE);
        setupListeners();
        loadPaymentList();
    }

    /**
     * 添加监听
     */
    private void setupListeners() {
        // The layout manager is set here, before any adapter, because showList only swaps
        // adapters.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("MainActivity", "70行-onRefresh(): 正在刷新");
                // Setting the flag before the request tells whichever callback answers to stop the
                // refresh indicator.
                refreshing = true;
                loadPaymentList();
            }
        });
        mRefreshLayout.attachRecyclerView(mRecyclerView);
    }


    /**
     * 显示列表
     *
     * @param bean
     */
    private void showList(GetBrandPaymentlistBean bean) {
        // Only a non-null, non-empty list is stored and shown. Otherwise the stored bean is
        // cleared, an adapter is built with null to replace the old one, and showError shows the
        // empty picture with a no-data toast.
        if (bean.getList() != null && bean.getList().size() != 0) {
            paymentListBean = bean;
            finishedAdapter = new FinishedAdapter(getActivity(), paymentListBean);
// 详情
            finishedAdapter.setDetailsClickListener(new FinishedAdapter.DetailsClickListener() {
                @Override
                public void onDetailsClick(int position) {
// 弹窗
                    showDetailPopup(paymentListBean.getList().get(position).getBrandpayno());
                }
            });
// 正常情况
            mRecyclerView.setAdapter(finishedAdapter);
        } else {
// 没有数据
            paymentListBean = null;
            finishedAdapter = new FinishedAdapter(getActivity(), paymentListBean);
            mRecyclerView.setAdapter(finishedAdapter);
            showError("暂无数据");
        }
    }


    /**
     * 请求数据
     */
    private void loadPaymentList() {
        // Posts the user's EmpNo, PayStatus "2" and the list function name. The callbacks run
        // later, possibly after the view has been unbound.
        String url = new UrlConfig().url;
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("PayStatus", "2");
        params.put("Func", "厂牌办理-getBrandPaymentlist");//接口名
        RestClient.builder()
                .url(url)
                .appId("YOUR_LIST_APP_ID")
                .token("YOUR_APP_TOKEN")
                .moduleName("YOUR_APP_KEY")
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // progress_bar is null once onDestroyView has unbound the views, so a late
                        // response skips all UI work.
                        if (progress_bar == null) {
                            return;
                        }
                        if (refreshing) {
                            finishRefresh();
                        }
                        progress_bar.setVisibility(View.GONE);
                        iv_empty_pic.setVisibility(View.GONE);
                        // The module's result field is pulled out of the raw response by key and
                        // parsed with fastjson. An IsOK of "1" means success, and any other value
                        // shows the server's Msg.
                        String moduleResult = AppUtil.getResultFieldWithKey(response, "YOUR_APP_KEY");
                        GetBrandPaymentlistBean dBean = JSON.parseObject(moduleResult, GetBrandPaymentlistBean.class);
                        if (dBean != null) {
                            if ("1".equals(dBean.getIsOK())) {
                                showList(dBean);
                            } else {
                                showError(dBean.getMsg());
                            }
                        } else {
                            // If parsing yields null, passing an empty message makes showError
                            // fall back to the server_error string.
                            showError("");
                        }
                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                // Network failures and error codes both pass an empty message, so the user sees
                // the generic server_error text rather than the code or message.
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
     * 请求dialog数据
     *
     * @param paymentNo
     * @param popView
     */
    private void loadDetail(String paymentNo, View popView) {
        // Same endpoint as the list, but it names one record through BrandPaymentNo. The callbacks
        // capture popView, so results land in the popup that made this request.
        String url = new UrlConfig().url;
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());//工号
        params.put("BrandPaymentNo", paymentNo);
        params.put("PayStatus", "2");
        params.put("Func", "厂牌办理-getBrandPaymentD");//接口名
        RestClient.builder()
                .url(url)
                .appId("YOUR_DETAIL_APP_ID")
                .token("YOUR_APP_TOKEN")
                .moduleName("YOUR_APP_KEY")
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String moduleitem = AppUtil.getResultFieldWithKey(response, "YOUR_APP_KEY");
                        GetBrandPaymentDBean dBean = JSON.parseObject(moduleitem, GetBrandPaymentDBean.class);
                        if (dBean != null) {
                            if ("1".equals(dBean.getIsOK())) {
                                // Only IsOK "1" fills the popup. Every other outcome leaves its
                                // content covered and reports through showDetailError.
                                fillDetail(dBean, popView);
                            } else {
                                showDetailError(popView, dBean.getMsg());
                            }
                        } else {
                            showDetailError(popView, "");
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        showDetailError(popView, "");
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        showDetailError(popView, "");
                    }
                })
                .build()
                .post();
    }

    /**
     * 填写弹框详情数据
     *
     * @param dBean
     */
    private void fillDetail(GetBrandPaymentDBean dBean, View popView) {
        // Needs a non-empty list. Only its first element is shown, and hiding rl_cover_up and the
        // progress bar reveals the filled content.
        if (dBean.getList() != null && dBean.getList().size() != 0) {
            popView.findViewById(R.id.rl_cover_up).setVisibility(View.GONE);
            popView.findViewById(R.id.progress_bar).setVisibility(View.GONE);

// 厂牌补办详情
            TextView tv_01 = popView.findViewById(R.id.tv_01);
// 发布时间
            TextView tv_02 = popView.findViewById(R.id.tv_02);
// 单号
            TextView tv_title_single_number = popView.findViewById(R.id.tv_title_single_number);
            TextView tv_content_single_number = popView.findViewById(R.id.tv_content_single_number);
// 状态
            TextView tv_1 = popView.findViewById(R.id.tv_1);
            TextView tv_03 = popView.findViewById(R.id.tv_03);
// 姓名
            TextView tv_2 = popView.findViewById(R.id.tv_2);
            TextView tv_04 = popView.findViewById(R.id.tv_04);
// 工号
            TextView tv_3 = popView.findViewById(R.id.tv_3);
            TextView tv_05 = popView.findViewById(R.id.tv_05);
// 领取地点
            TextView tv_4 = popView.findViewById(R.id.tv_4);
            TextView tv_06 = popView.findViewById(R.id.tv_06);
// 支付时间、支付方式
            TextView tv_pay_time = popView.findViewById(R.id.tv_pay_time);
            TextView tv_payment_method = popView.findViewById(R.id.tv_payment_method);
// 支付凭证
            ImageView iv_payment_voucher = popView.findViewById(R.id.iv_payment_voucher);
            TextView tv_click_to_view = popView.findViewById(R.id.tv_click_to_view);
// 处理详情
            RecyclerView rc_handling_details = popView.findViewById(R.id.rc_handling_details);
            TextView tv_title_handling_details = popView.findViewById(R.id.tv_title_handling_details);
            GetBrandPaymentDBean.ListDTO list = dBean.getList().get(0);


// 数据填写
// 详情标题
            tv_01.setText("厂牌补办详情");
// 发布时间
            tv_02.setText(String.format("发布时间：%s", list.getCreatetime()));
// 单号
            tv_title_single_number.setText("单号");
            tv_content_single_number.setText(list.getBrandpayno());
            // Colors are parsed from server strings. Number, status and employee number use
            // Fontcolor, while name and location use Othercolor.
            tv_content_single_number.setTextColor(ColorUtils.parseColor(list.getFontcolor()));
// 状态
            tv_1.setText("状态");
            tv_03.setText(list.getStatus());
            tv_03.setTextColor(ColorUtils.parseColor(list.getFontcolor()));
// 名字
            tv_2.setText("姓名");
            tv_04.setText(list.getEmpname());
            tv_04.setTextColor(ColorUtils.parseColor(list.getOthercolor()));
// 工号
            tv_3.setText("工号");
            tv_05.setText(list.getEmpno());
            tv_05.setTextColor(ColorUtils.parseColor(list.getFontcolor()));
// 领取地址
            tv_4.setText("领取地点");
            tv_06.setText(list.getLocation());
            tv_06.setTextColor(ColorUtils.parseColor(list.getOthercolor()));
// 时间
            tv_pay_time.setText(list.getPaydate());
// 支付方式
            String pay_method = "";
            // Paytype codes "1", "2" and "3" map to the three payment-method labels. Any other
            // value, including null, leaves the field empty.
            if ("1".equals(list.getPaytype())) {
// 微信支付
                pay_method = "微信支付";
            } else if ("2".equals(list.getPaytype())) {
// 支付宝支付
                pay_method = "支付宝支付";
            } else if ("3".equals(list.getPaytype())) {
// 银行卡支付
                pay_method = "银行卡支付";
            }
            tv_payment_method.setText(pay_method);
// 图片
            RequestOptions options = new RequestOptions();
            // If Glide fails to load Payimg, the fallback drawable is shown instead.
            options.error(R.drawable.literature_club_pic);
            Glide.with(getActivity()).load(list.getPayimg())
                    .apply(options).into(iv_payment_voucher);
            // The handling-details title and list are hidden when List2 is null or empty.
            // Otherwise the adapter receives List2, the first record's Statusid and false.
            if (dBean.getList2() == null || dBean.getList2().size() == 0) {
                rc_handling_details.setVisibility(View.GONE);
                tv_title_handling_details.setVisibility(View.GONE);
            } else {
                rc_handling_details.setLayoutManager(new LinearLayoutManager(getActivity()));
                rc_handling_details.setNestedScrollingEnabled(false);
                rc_handling_details.setAdapter(new HandlingDetailsAdapter(getActivity(), dBean.getList2(), dBean.getList().get(0).getStatusid(), false));
            }
            // Opens AtyBigPic with the same Payimg link under the "url" extra.
            tv_click_to_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
// 点击看大图
                    Intent intent = new Intent(getActivity(), AtyBigPic.class);
// 传入图片链接
                    intent.putExtra("url", list.getPayimg());
                    startActivity(intent);
                }
            });
        } else {
            // An empty detail list hides only the progress bar through showDetailError, so the
            // cover stays over the content.
            showDetailError(popView, "暂无数据");
        }
    }

    /**
     * Mirrors the fragment's visibility hint and is false until setUserVisibleHint reports
     * visible. It gates only showError's toasts.
     */
    private boolean userVisible = false;

    /**
     * 请求错误显示
     *
     * @param msg
     */
    private void showError(String msg) {
        // Also called by showList for empty data. A failure after a successful load keeps the old
        // rows visible. For example, if 5 rows were loaded and a refresh then fails,
        // paymentListBean still holds 5, so the empty picture stays hidden.
        try {
            if (refreshing) {
                finishRefresh();
            }
            progress_bar.setVisibility(View.GONE);
            if (paymentListBean == null || paymentListBean.getList() == null || paymentListBean.getList().size() == 0) {
// 显示空视图
                iv_empty_pic.setVisibility(View.VISIBLE);
            } else {
                iv_empty_pic.setVisibility(View.GONE);
            }
            if (userVisible) {
                // An empty message is replaced by the server_error string resource. Any exception
                // in this block is caught, so a detached fragment causes no crash here.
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
        // Clearing the flag first means a following showError call, such as one from showList,
        // does not show the toast a second time.
        refreshing = false;
        Toast.makeText(getActivity(), "刷新完毕", Toast.LENGTH_SHORT).show();
        mRefreshLayout.setRefreshing(false);
    }


    /**
     * 显示明细
     *
     * @param brandpayno
     */
    private void showDetailPopup(String brandpayno) {
        // Each tap inflates a fresh popup view. Its cover and progress bar stay visible until
        // fillDetail or showDetailError changes them.
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_finished_brand_replacement, null, false);
// 初始化
        RelativeLayout rl_cover_up = popView.findViewById(R.id.rl_cover_up);
        ProgressBar pb = popView.findViewById(R.id.progress_bar);
        LinearLayout ll_content = popView.findViewById(R.id.ll_content);
        rl_cover_up.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
// 将高度设置为屏幕80%
        int height = (int) (AppUtil.getScreenHeight(getActivity()) * 0.80);
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
// 设置背景颜色变化
                WindowUtils.setWindowAlpha(1f, getActivity());
            }
        });
        // The zero color value is fully transparent, so the popup's own layout supplies all
        // visible background.
        ColorDrawable cd = new ColorDrawable(0x0);
// 为弹出窗口设置空的背景
        popupWindow.setBackgroundDrawable(cd);
// 设置背景颜色变化
        WindowUtils.setWindowAlpha(0.5f, getActivity());
/**
 * 使弹窗在底部显示
 */
        popupWindow.showAtLocation(rootView.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
        // The request starts after the popup is shown, so the loading cover is on screen while the
        // request runs.
        loadDetail(brandpayno, popView);
    }

    /**
     * 显示详情失败信息
     *
     * @param popView
     * @param msg
     */
    private void showDetailError(View popView, String msg) {
        try {
            // Hides only the popup's progress bar and leaves the cover in place. Unlike showError,
            // the toast is not gated by userVisible.
            popView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            if ("".equals(msg)) {
                ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.server_error));
            } else {
                ToastUtils.show(getActivity(), msg);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // Copies the current hint into userVisible, so list-error toasts appear only while the
            // fragment is reported visible.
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
