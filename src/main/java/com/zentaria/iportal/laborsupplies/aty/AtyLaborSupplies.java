/*
 * Hosts a screen with a goods side, which switches between browsing goods and confirming a
 * selection, and an orders side, whose status tabs filter an order list. Fragments are shown and
 * hidden rather than replaced, through hideOthersFragment, which adds a fragment only on its first
 * showing and hides every other entry in mFragments. Two server calls fill shared state: one sets
 * companyId and the bottom-tab labels, and the other fills the status list and the default status.
 * initTabLayout turns that status list into tabs, and showOrderFrg passes the chosen status to the
 * order fragment. showGoodsFlag records which goods-side fragment to restore when the goods tab is
 * checked again.
 */
package com.zentaria.iportal.laborsupplies.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.laborsupplies.bean.LabourTabbarBean;
import com.zentaria.iportal.laborsupplies.bean.OrderTitleBean;
import com.zentaria.iportal.laborsupplies.bean.OrderTitleItemBean;
import com.zentaria.iportal.laborsupplies.frg.FrgGoodsSubmit;
import com.zentaria.iportal.laborsupplies.frg.FrgOrdersAll;
import com.zentaria.iportal.laborsupplies.frg.FrgShowGoods;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

public class AtyLaborSupplies extends AtyBase {

    private Button btn_back;
    private TextView title;
    private LinearLayout ly_parent;
    private Context mContext;
    public RadioGroup rg_main;
    private RadioButton rb_shoping, rb_orders;
    private FragmentTransaction mTransaction;
    private FragmentManager mSupportFragmentManager;
    /**
     * Every fragment added to the container, in creation order; hideOthersFragment hides only
     * fragments in this list, so each new fragment is appended before its first showing.
     */
    public List<Fragment> mFragments = new ArrayList<Fragment>();
    public FrgShowGoods frgShowGoods;//劳保用品页面
    public FrgGoodsSubmit frgGoodsSubmit;//提交所选物品页面
    public FrgOrdersAll frgOrdersAll;//我的订单显示
    public TabLayout mTabLayout;
    /**
     * Status code of the selected order tab. It stays empty until the status list arrives and is
     * passed to FrgOrdersAll.loadOrders.
     */
    private String showOrderTitle = "";
    /**
     * 1 means browsing goods (frgShowGoods) and 2 means confirming the order (frgGoodsSubmit);
     * goFrgGoodsSubmit sets 2 and the back button sets 1.
     */
    public int showGoodsFlag = 1;//用来显示当前显示的是哪个fragment
    private List<OrderTitleItemBean> titleItemBeanList = new ArrayList<OrderTitleItemBean>();
    /**
     * Stays "0" until GetLabourTabbar succeeds; it is forwarded to frgShowGoods and passed on
     * every loadOrders call.
     */
    public String companyId = "0";//用来接收公司别ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_labor_supplies);
        mContext = this;
        initView();
        // Both requests are asynchronous. The order tabs are built on the first orders-tab
        // selection, and built again once statuses arrive if that selection found none.
        getLabourTabbar();
        getOrderTitle();
    }
    @SuppressLint("CommitTransaction")
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setVisibility(View.INVISIBLE);
        title.setText("劳保用品");
        ImageView img_suspend = (ImageView) findViewById(R.id.img_suspend);
        img_suspend.setImageDrawable(getResources().getDrawable(R.drawable.second_hand_button_close));
        img_suspend.setVisibility(View.VISIBLE);
        ly_parent = (LinearLayout) findViewById(R.id.ly_parent);
        btn_back.setOnClickListener(this);
        img_suspend.setOnClickListener(this);

        rg_main = (RadioGroup) findViewById(R.id.rg_main);
        rb_shoping = (RadioButton) findViewById(R.id.rb_shoping);
        rb_orders = (RadioButton) findViewById(R.id.rb_orders);
        //添加Fragment到控制器中
        mSupportFragmentManager = getSupportFragmentManager();
        mTransaction = mSupportFragmentManager.beginTransaction();
        // The check is made before the listener below is attached, so setting the initial tab does
        // not run the switch.
        rg_main.check(R.id.rb_shoping);
        frgShowGoods = new FrgShowGoods();
        mFragments.add(frgShowGoods);
        // Adds and shows the goods fragment as the first screen; mFragments holds only it at this
        // point, so nothing is hidden.
        hideOthersFragment(frgShowGoods, true);
        rg_main.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_shoping:
                    if (mTabLayout != null) {
                        mTabLayout.setVisibility(View.GONE);
                    }
                    // Restores the goods-side fragment that was last shown. Flag 2 is only set by
                    // goFrgGoodsSubmit, which creates frgGoodsSubmit first.
                    if (showGoodsFlag == 1) {
                        hideOthersFragment(frgShowGoods, false);
                    } else if (showGoodsFlag == 2) {
                        hideOthersFragment(frgGoodsSubmit, false);
                    }
                    break;
                case R.id.rb_orders:
                    // The header is reset because the confirmation step may have changed the
                    // title, shown the back button and hidden the radio group.
                    title.setText("劳保用品");
                    btn_back.setVisibility(View.INVISIBLE);
                    rg_main.setVisibility(View.VISIBLE);
                    // Tabs are created lazily on the first orders selection that finds them missing.
                    // Later selections only re-show them and reload with the current status.
                    if (mTabLayout == null || mTabLayout.getTabCount() == 0) {
                        initTabLayout();
                    } else {
                        mTabLayout.setVisibility(View.VISIBLE);
                        showOrderFrg(showOrderTitle);
                    }
                    break;
                default:
                    break;
            }
        });
    }

    private void getLabourTabbar() {
        // The request carries the function name and the current employee number; the success
        // callback parses the "result" part of the response.
        WeakHashMap map = new WeakHashMap<>();
        map.put("Func", "LabourProtection-GetLabourTabbar");
        map.put("EmpNo", App.getInstance().getUserId());
        RestClient.builder()
                .params(map)
                .success((StringCallback) response -> {
                    try {
                        String resultInfo = AppUtil.getResultField(response);
                        LabourTabbarBean labourTabbarBean = JSON.parseObject(resultInfo, LabourTabbarBean.class);
                        // Only isOk equal to "1" counts as success; any other value shows the
                        // server's message instead.
                        if (TextUtils.equals(labourTabbarBean.getIsOk(), "1")) {
                            companyId = labourTabbarBean.getCompanyId();
                            // The goods fragment chooses its prompt from the company id, so it is
                            // told as soon as the id is known.
                            frgShowGoods.setPromptMode(companyId);

                            // The first two menu names relabel the goods and orders buttons in
                            // that order. A one-entry list relabels only the goods button, and
                            // entries after the second are ignored.
                            if (labourTabbarBean.getList() != null && labourTabbarBean.getList().size() > 0) {
                                rb_shoping.setText(labourTabbarBean.getList().get(0).getMenuName());
                                if (labourTabbarBean.getList().size() > 1) {
                                    rb_orders.setText(labourTabbarBean.getList().get(1).getMenuName());
                                }
                            }
                        } else {
                            ToastUtils.showToast(mContext, labourTabbarBean.getMsg());
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or applying the response is only logged, so
                        // anything already applied, such as companyId, is kept.
                        Log.e("GetLabourTabbar", e.getMessage());
                    }
                })
                .failure(() -> ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error)))
                .error((code, msg) -> ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error)))
                .build()
                .post();
    }

    private void getOrderTitle() {
        WeakHashMap map = new WeakHashMap<>();
        map.put("Func", "LabourProtection-GetOrderStatusList");
        map.put("EmpNo", App.getInstance().getUserId());
        RestClient.builder()
                .params(map)
                .success((StringCallback) response -> {
                    try {
                        String resultInfo = AppUtil.getResultField(response);
                        Logger2.debug("loadData", resultInfo);
                        OrderTitleBean orderTitleBean = JSON.parseObject(resultInfo, OrderTitleBean.class);
                        if (TextUtils.equals(orderTitleBean.getIsOk(), "1")) {
                            if (orderTitleBean.getList() != null && orderTitleBean.getList().size() > 0) {
                                titleItemBeanList = orderTitleBean.getList();
                                // The first status becomes the default. This matches tab 0, which
                                // TabLayout selects when the first tab is added.
                                showOrderTitle = titleItemBeanList.get(0).getStatus();
                                // The tabs are built here only if the orders tab is already
                                // checked and an earlier initTabLayout found no statuses (layout
                                // found but zero tabs). If the orders tab has not been opened yet,
                                // its first selection builds them.
                                if (mTabLayout != null && mTabLayout.getTabCount() == 0 && rb_orders.isChecked()) {
                                    initTabLayout();
                                }
                            }
                        } else {
                            ToastUtils.showToast(mContext, orderTitleBean.getMsg());
                        }
                    } catch (Exception e) {
                        Log.e("GetOrderStatusList", e.getMessage());
                    }
                })
                .failure(() -> ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error)))
                .error((code, msg) -> ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error)))
                .build()
                .post();
    }

    private void initTabLayout() {
        mTabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        // This method is reached only when there are no tabs, so one tab per status makes the tabs
        // match the status list. Clearing the listeners first keeps a repeat call from registering
        // a second listener.
        mTabLayout.clearOnTabSelectedListeners();
        for (int i = 0; i < titleItemBeanList.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }
        for (int i = 0; i < titleItemBeanList.size(); i++) {
            Objects.requireNonNull(mTabLayout.getTabAt(i)).setText(titleItemBeanList.get(i).getStatusTxt());
        }
        //通过反射按文字宽度设置tab的宽度和间距
        reflex(mTabLayout);
        //tabLayout监听事件
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //当某一个tab被选中时
                for (int i = 0; i < titleItemBeanList.size(); i++) {
                    // A tab is matched to its status by display text. If two statuses share a
                    // text, the later one wins; if none matches, the previous status is reused.
                    if (TextUtils.equals(titleItemBeanList.get(i).getStatusTxt(), tab.getText().toString())) {
                        showOrderTitle = titleItemBeanList.get(i).getStatus();
                    }
                }
                //每一次改变标题，需要刷新数据
                showOrderFrg(showOrderTitle);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mTabLayout.setVisibility(View.VISIBLE);
        // The first tab is selected while it is being added, before the listener exists, so the
        // initial load must be started here.
        showOrderFrg(showOrderTitle);
    }

    public void reflex(final TabLayout tabLayout) {
        //获取到TabLayout缓存对象slidingTabStrip
        //获取到tabLayout的mTabStrip属性
        tabLayout.post(() -> {
            try {
                // The TabLayout's first child is the strip that holds one view per tab.
                LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                //tab之间的间距
                int dp12 = AppUtil.dpToPx(tabLayout.getContext(), 10.0F);
                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);
                    // Reads each tab view's private mTextView by reflection. If the field is
                    // absent, the exception is logged and this tab and the later ones keep their
                    // default sizing.
                    Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                    mTextViewField.setAccessible(true);
                    TextView mTextView = (TextView) mTextViewField.get(tabView);
                    tabView.setPadding(0, 0, 0, 0);
                    int width = mTextView.getWidth();
                    if (width == 0) {
                        // measure(0, 0) passes UNSPECIFIED specs, which gives the text's natural
                        // width when it has not been laid out yet.
                        mTextView.measure(0, 0);
                        width = mTextView.getMeasuredWidth();
                    }
                    // 设置tab左右间距为10dp
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    // Each tab becomes exactly as wide as its text, with the padding removed and
                    // the 10 dp spacing applied as margins.
                    params.width = width;
                    params.leftMargin = dp12;
                    params.rightMargin = dp12;
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }
            } catch (NoSuchFieldException e) {
                Log.e("GetOrderStatusList", e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e("GetOrderStatusList", e.getMessage());
            }
        });
    }

    private void showOrderFrg(String title) {
        // The first call creates, registers and adds the order fragment, and later calls only show
        // it. Both paths reload the orders for the given status with ly_parent and companyId.
        if (frgOrdersAll == null) {
            frgOrdersAll = new FrgOrdersAll();
            mFragments.add(frgOrdersAll);
            hideOthersFragment(frgOrdersAll, true);
            frgOrdersAll.loadOrders(title, ly_parent, companyId);
        } else {
            hideOthersFragment(frgOrdersAll, false);
            frgOrdersAll.loadOrders(title, ly_parent, companyId);
        }
    }

    /**
     * Nothing in this class sets this to true. When it is true, the next showing of frgShowGoods
     * clears its selection and resets the flag.
     */
    public boolean isInitShowData = false;

    public void hideOthersFragment(Fragment showFragment, boolean isAdd) {
        // Each call builds and commits its own transaction. In this class isAdd is true only at a
        // fragment's first showing, right after it is appended to mFragments.
        mTransaction = mSupportFragmentManager.beginTransaction();
        if (isAdd)
            mTransaction.add(R.id.frameLayout, showFragment);
        for (Fragment fragmentTemp : mFragments)
            // mFragments 为对应Fragment的集合，显示选中的Fragment，隐藏其余Fragment
            if (showFragment.equals(fragmentTemp)) {
                mTransaction.show(fragmentTemp);
                if (showFragment.equals(frgShowGoods) && isInitShowData) {
                    isInitShowData = false;
                    frgShowGoods.clearSelection();
                } else if (showFragment.equals(frgGoodsSubmit)) {
                    // Showing the confirmation fragment always refreshes its goods, so it reflects
                    // selections made since it was last shown.
                    frgGoodsSubmit.refreshGoods();
                }
            } else
                mTransaction.hide(fragmentTemp);
        mTransaction.commit();// 提交
    }

    /**
     * Moves to the confirmation step. The radio group is hidden so tabs cannot be switched, and
     * the back button becomes the only way back to browsing.
     */
    public void goFrgGoodsSubmit() {
        title.setText("确认订单");
        btn_back.setVisibility(View.VISIBLE);
        rg_main.setVisibility(View.GONE);
        showGoodsFlag = 2;
        if (frgGoodsSubmit == null) {
            frgGoodsSubmit = new FrgGoodsSubmit();
            mFragments.add(frgGoodsSubmit);
            hideOthersFragment(frgGoodsSubmit, true);
        } else {
            hideOthersFragment(frgGoodsSubmit, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back from confirmation restores the header and bottom tabs, sets the flag back to
            // browsing, and shows the goods fragment.
            case R.id.btn_back:
                title.setText("劳保用品");
                btn_back.setVisibility(View.INVISIBLE);
                rg_main.setVisibility(View.VISIBLE);
                showGoodsFlag = 1;
                hideOthersFragment(frgShowGoods, false);
                break;
            case R.id.img_suspend:
                // The close icon in the header leaves the whole screen, whichever fragment is
                // showing.
                finish();
                break;
            default:
                break;
        }
    }
}
