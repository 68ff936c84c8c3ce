/*
 * Lists the support demands for the current user and opens the detail screen for one when its row
 * is tapped. Each load posts Support-GetDemandList, refills the shared demandLists, and then shows
 * either the empty view from the ViewStub or the RecyclerView. The tap listener stores the tapped
 * position in nowDemandLoc before starting AtyFactorySupportApply. Loading runs from both onCreate
 * and onResume, so coming back refreshes the list and scrolls to that stored position.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.adapter.FactorySupportAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.DemandList;
import com.zentaria.iportal.bean.GetDemandList;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.QuickSlipLinearLayoutManager;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class AtyFactorySupportApplyList extends AtyBase {
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(skin.support.R.id.title)
    TextView title;
    private Context context;
    /**
     * List shown by the adapter; each load clears and refills this same instance rather than
     * replacing it.
     */
    private List<DemandList> demandLists = new ArrayList<>();
    @BindView(R.id.rv_support)
    RecyclerView rvSupport;
    private QuickSlipLinearLayoutManager layoutManager;
    @BindView(R.id.viewStub)
    ViewStub viewStub;
    private FactorySupportAdapter adapter;
    private ProgressDialog pDialog;
    /**
     * Position of the last opened demand, taken from the tapped row's tag; it starts at 0, so the
     * first load scrolls to the top.
     */
    private Integer nowDemandLoc = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_factory_support_apply_list);
        context = this;
        ButterKnife.bind(this);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData();

    }

    private void initView() {
        title.setText("支援报名");
    }

    private void initData() {
        if (getNetworkstate()) {
            showDialog();
            RestClient.builder()
                    .param("AccountId", App.getUid())
                    .param("EmpNo", App.getInstance().getUserId())
                    .param("Func", "Support-GetDemandList")
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            hideDialog();
                            GetDemandList getDemandList = JSONObject.parseObject(AppUtil.getResultField(response), GetDemandList.class);
                            if (getDemandList.getIsOk().equals("1")) {
                                // A new layout manager is set on every successful load, while the
                                // adapter and divider are added only once.
                                layoutManager = new QuickSlipLinearLayoutManager(context);
                                rvSupport.setLayoutManager(layoutManager);
                                demandLists.clear();
                                demandLists.addAll(getDemandList.getDemandList());
                                // An empty reply shows the empty-state view in place of the list.
                                if (demandLists.size() == 0) {
                                    if (viewStub == null) {
                                        viewStub = (ViewStub) findViewById(R.id.viewStub);
                                        viewStub.inflate();
                                    }
                                    // Making a ViewStub visible inflates its layout the first
                                    // time; after that the call toggles the inflated view.
                                    viewStub.setVisibility(View.VISIBLE);
                                    rvSupport.setVisibility(View.GONE);
                                } else {
                                    viewStub.setVisibility(View.GONE);
                                    rvSupport.setVisibility(View.VISIBLE);
                                    // The adapter, its RecyclerView link and the divider are set
                                    // up only on the first non-empty load; adding the decoration
                                    // again would draw each divider twice.
                                    if (adapter == null) {
                                        adapter = new FactorySupportAdapter(context, rvSupport, demandLists, myListener);
                                        rvSupport.setAdapter(adapter);
                                        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                                        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.support_apply));
                                        rvSupport.addItemDecoration(itemDecoration);
                                    }
                                    adapter.notifyDataSetChanged();
                                    LinearSmoothScroller smoothScroller = new LinearSmoothScroller(context) {
                                        @Override
                                        protected int getVerticalSnapPreference() {
                                            return LinearSmoothScroller.SNAP_TO_START;
                                        }
                                    };
                                    // The layout manager's speed factor is set before it scrolls
                                    // to nowDemandLoc, bringing back the demand last opened. For
                                    // example, returning from the row tagged 4 scrolls to position
                                    // 4.
                                    layoutManager.setSpeedFactor(0.01f);
                                    layoutManager.smoothScrollToPosition(rvSupport, null, nowDemandLoc);
                                }
                            } else {
                                // A reply whose IsOk is not "1" keeps the current list and only
                                // shows the server message.
                                ToastUtils.show(context, getDemandList.getMsg());
                            }
                        }
                    }).error(new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {
                    hideDialog();
                    ToastUtils.show(context, getString(R.string.server_error));
                }
            }).failure(new FailureCallback() {
                @Override
                public void onFailure() {
                    hideDialog();
                    ToastUtils.show(context, getString(R.string.server_error));
                }
            }).build().post();
        } else {
            new NetworkErrorDialog(context).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a first launch posts two list requests; the
        // check in showDialog keeps them to one dialog.
        initData();
    }

    @OnClick({R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载的dialog
     */
    private void showDialog() {
        // Only one dialog exists at a time; the dismiss listener clears the field if the dialog
        // closes some other way.
        if (pDialog == null) {
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    /**
     * 隐藏dialog
     */
    private void hideDialog() {
        // Clearing the field lets the next load create a new dialog.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Handles row clicks; the clicked view's tag must hold its Integer position in demandLists,
     * and that position is also the scroll target after returning.
     */
    private FactorySupportAdapter.OnSupportClickListener myListener = new FactorySupportAdapter.OnSupportClickListener() {
        @Override
        public void onClick2(View view) {
            nowDemandLoc = (Integer) view.getTag();
            Intent intent = new Intent(context, AtyFactorySupportApply.class);
            // The detail screen reads this value as its DemandId extra.
            intent.putExtra("DemandId", demandLists.get(nowDemandLoc).getDamandId());
            context.startActivity(intent);
        }
    };



}
