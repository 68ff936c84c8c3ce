/*
 * Shows the current user's unfinished orders in a pull-to-refresh list loaded from the server, and
 * opens a result screen for a tapped order. The first onCreateView inflates the layout and runs
 * initView, which sets up the list and refresh control and starts the first load; later calls only
 * rebind the cached view. Each response ends in showOrderList or showError, and both clear the
 * progress bar and any pending refresh state. Returning from the result screen with result code
 * 222 reloads the list. Toasts are shown only while isUserVisible, kept by setUserVisibleHint, is
 * true.
 */
package com.zentaria.iportal.cashpayment.othercategories.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.cashpayment.othercategories.adapter.UnFinishedAdapter;
import com.zentaria.iportal.cashpayment.othercategories.aty.AtyOtherCategoriesPaymentResult;
import com.zentaria.iportal.cashpayment.othercategories.bean.GetUnfinishOrderListBean;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.RefreshLayout;
import com.zentaria.iportalandroidspeed.R;

@SuppressLint("ValidFragment")
public class FrgUnFinished extends FrgBase {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.iv_empty_pic)
    ImageView iv_empty_pic;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    private UnFinishedAdapter adapter;
    /**
     * True from a pull-to-refresh until its response is handled; it makes the handlers call
     * onRefreshDone.
     */
    private boolean isRefreshing = false;
    private boolean isUserVisible = false;
    private Context context;
    private View rootView;
    private Unbinder unbinder;
    /**
     * Holds the last non-empty order list, or null after an empty one; item clicks and the
     * empty-picture check in showError both read it.
     */
    private GetUnfinishOrderListBean orderListBean;

    /**
     * The platform recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public FrgUnFinished(){
    }

    @SuppressLint("ValidFragment")
    public FrgUnFinished(Context c){
        context = c;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached. Later calls rebind it without reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_completed, null);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        } else {
            // onDestroyView unbinds and nulls the view fields, so a returning view has to be bound
            // again before those fields are used.
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding once and then nulling stops a second onDestroyView from reaching the binding's
        // already-cleared IllegalStateException.
        if (unbinder != null && unbinder!=Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void initView() {
        // Stays visible until the first response handler hides it.
        progress_bar.setVisibility(View.VISIBLE);
        initRecyclerView();
        loadOrderList();
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("MainActivity", "70行-onRefresh(): 正在刷新");
                isRefreshing = true;
                loadOrderList();
            }
        });
        mRefreshLayout.setTargetView(mRecyclerView);
    }

    /**
     * 加载数据
     */
    private void loadOrderList() {
        // The request carries the user's ID as EmpNo and selects the unfinished-order function
        // through Func.
        RestClient.builder().params("EmpNo", App.getInstance().getUserId())
                .params("Func", "Other-GetUnfinishOrderList").success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                // A null progress bar means the view has been unbound, so a late response is
                // dropped.
                if (progress_bar == null) {
                    return;
                }
                if (isRefreshing) {
                    onRefreshDone();
                }
                progress_bar.setVisibility(View.GONE);
                iv_empty_pic.setVisibility(View.GONE);
                // A response that does not parse to a bean goes to showError with an empty
                // message, which shows the generic server error text.
                GetUnfinishOrderListBean bean = JSON.parseObject(AppUtil.getResultField(response), GetUnfinishOrderListBean.class);
                if (bean != null) {
                    // Only IsOK equal to "1" counts as success; any other value shows the server's
                    // own message.
                    if ("1".equals(bean.getIsOK())) {
                        //成功
                        showOrderList(bean);
                    } else {
                        showError(bean.getMsg());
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
        }).builder().post();
    }

    /**
     * 显示列表
     */
    private void showOrderList(GetUnfinishOrderListBean orderListBean) {
        // An empty or missing list clears the stored bean first, so showError then sees no data,
        // shows the empty picture and toasts the no-data message.
        if(null == orderListBean.getList() || orderListBean.getList().size()==0){
            this.orderListBean = null;
            adapter = new UnFinishedAdapter(getActivity(), this.orderListBean);
            mRecyclerView.setAdapter(adapter);
            showError("暂无数据");
        }else{
            // Stored in the field because the click handler reads the list from the field at click
            // time, not from this parameter.
            this.orderListBean = orderListBean;
            adapter = new UnFinishedAdapter(getActivity(), this.orderListBean);
            adapter.setItemClickListener(new UnFinishedAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //跳转到缴费结果页面
                    openPaymentResult(FrgUnFinished.this.orderListBean.getList().get(position));
                }
            });
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * 打开 缴费结果 页面
     */
    private void openPaymentResult(GetUnfinishOrderListBean.ListDTO dto) {
        Intent intent = new Intent(getActivity(), AtyOtherCategoriesPaymentResult.class);
        // The order ID is sent under the key socialsecurityno, and needtopay is set to no.
        intent.putExtra("socialsecurityno", dto.getOrderId());
        intent.putExtra("needtopay", "no");
        intent.putExtra("empNo", dto.getEmpNo());
        intent.putExtra("name", dto.getEmpName());
        // Request code 666 is what onActivityResult matches to decide whether to reload.
        startActivityForResult(intent, 666);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code leaves the list unchanged.
        if (requestCode == 666 && resultCode == 222) {
            //刷新列表
            loadOrderList();
        }
    }

    /**
     * 刷新完毕
     */
    private void onRefreshDone() {
        // Reset first so later responses do not repeat the refresh-finished toast.
        this.isRefreshing = false;
        Toast.makeText(getActivity(), "刷新完毕", Toast.LENGTH_SHORT).show();
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * 显示错误提示
     */
    private void  showError(String message){
        // If the view fields are already null after unbind, the first call below throws and the
        // method just returns.
        try {
            if(this.isRefreshing){
                onRefreshDone();
            }
            progress_bar.setVisibility(View.GONE);
            // The empty picture follows the stored list, not the error, so a failed reload after a
            // good load keeps the old rows on screen.
            if (null == this.orderListBean || null == this.orderListBean.getList() || this.orderListBean.getList().size()==0) {
                //未查询到数据
                iv_empty_pic.setVisibility(View.VISIBLE);
            }else{
                iv_empty_pic.setVisibility(View.GONE);
            }
            if(isUserVisible){
                // An empty message stands for an unspecified failure and is replaced by the
                // server_error string resource.
                if("".equals(message)){
                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.server_error));
                }else{
                    ToastUtils.show(getActivity(), message);
                }
            }
        }catch (Exception e){
            return;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // The visibility hint is copied into isUserVisible, which showError checks before
            // showing any toast.
            if (getUserVisibleHint())
                isUserVisible = true;
            else
                isUserVisible = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
