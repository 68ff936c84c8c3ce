/*
 * Hosts two panes inside R.id.frameLayout, a brand replacement fragment and an order list
 * fragment, and keeps a two-tab bar in step with whichever pane is visible. onCreate binds the
 * views and calls initData, which clears any fragments restored into the container and shows the
 * brand replacement pane. Tab taps go through clickEvent to toggle. toggle records the page in
 * mCurrentPage, recolors the tabs in redraw, creates the target fragment on first use and calls
 * hideOthersFragment. No fragment is ever removed after that; switching only shows one and hides
 * the rest, so each keeps its state.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.aty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.cashpayment.brandreplacement.frg.FrgBrandReplacement;
import com.zentaria.iportal.cashpayment.brandreplacement.frg.FrgOrderList;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */

public class AtyBrandReplacement extends AtyBase {

    /**
     * Page codes compared by toggle and redraw; TYPE_ORDER is public so code outside this class
     * can pass it to toggle.
     */
    private static int TYPE_MAKE_UP = 1;
    public static int TYPE_ORDER = 2;

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.tv_brand_replacement)
    TextView tv_brand_replacement;
    @BindView(R.id.tv_order_list)
    TextView tv_order_list;
    @BindView(R.id.iv_brand_replacement)
    ImageView iv_brand_replacement;
    @BindView(R.id.iv_order_list)
    ImageView iv_order_list;
    @BindView(R.id.ll_brand_replacement)
    LinearLayout ll_brand_replacement;
    @BindView(R.id.ll_order_list)
    LinearLayout ll_order_list;
    @BindColor(R.color.theme)
    int txt_color_selected;
    @BindColor(R.color.txt_gray_1)
    int txt_color_default;
    private Unbinder mBind;
    private FrgOrderList mFrgOrderList;
    private FragmentManager mSupportFragmentManager;
    private FragmentTransaction mTransaction;
    private FrgBrandReplacement mBrandReplacement;
    /**
     * Starts on TYPE_MAKE_UP to match the pane that initData shows first.
     */
    private int mCurrentPage = TYPE_MAKE_UP;
    /**
     * Fragments this activity has added to the container; hideOthersFragment shows or hides every
     * entry, so each new fragment must be added here before that call.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_brand_replacement);
        mBind = ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinder.EMPTY is skipped, and mBind is nulled after unbinding because the generated
        // binding's unbind throws IllegalStateException on a second call.
        if (mBind != null && mBind != Unbinder.EMPTY) {
            mBind.unbind();
            mBind = null;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        title.setText(R.string.cash_payment_brand_replace_title);
        mSupportFragmentManager = getSupportFragmentManager();
        // Fragments restored into the container after recreation are not tracked in mFragments.
        List<Fragment> restored = mSupportFragmentManager.getFragments();
        if (restored != null && !restored.isEmpty()) {
            FragmentTransaction clear = mSupportFragmentManager.beginTransaction();
            for (Fragment fragment : restored) {
                if (fragment != null && fragment.getId() == R.id.frameLayout) {
                    clear.remove(fragment);
                }
            }
            // commitNow applies the removals immediately, before the new brand replacement
            // fragment is created and added.
            clear.commitNow();
        }
        // The brand replacement pane is created at once and passed with add=true, so it is
        // attached and shown in a single transaction.
        mBrandReplacement = new FrgBrandReplacement(this, itemInfo.getMenuID());
        mFragments.add(mBrandReplacement);
        hideOthersFragment(mBrandReplacement, true);
    }

    /**
     * 切换底部Tab
     */
    public void toggle(int type, boolean isRefresh) {
        mCurrentPage = type;
        redraw();
        if (TYPE_ORDER == type) {
            // The order list is created on the first TYPE_ORDER switch and added once, and later
            // switches only show it; isRefresh is consulted only on those later switches, because
            // a new list has nothing to reset.
            if (mFrgOrderList == null) {
                mFrgOrderList = new FrgOrderList();
                mFragments.add(mFrgOrderList);
                hideOthersFragment(mFrgOrderList, true);
            } else {
                if (isRefresh) {
                    mFrgOrderList.resetToOngoingTab();
                }
                hideOthersFragment(mFrgOrderList, false);
            }
        } else if (TYPE_MAKE_UP == type) {
            // initData sets mBrandReplacement and this class never clears it, so after onCreate
            // the else branch is the one taken.
            if (mBrandReplacement == null) {
                mBrandReplacement = new FrgBrandReplacement(this, itemInfo.getMenuID());
                mFragments.add(mBrandReplacement);
                hideOthersFragment(mBrandReplacement, true);
            } else {
                hideOthersFragment(mBrandReplacement, false);
            }
        }
    }

    /**
     * 重绘页面
     */
    private void redraw() {
        // 品牌替换
        iv_brand_replacement.setBackgroundResource(TYPE_MAKE_UP == mCurrentPage
                ? R.drawable.ic_brand_replacement_green
                : R.drawable.ic_brand_replacement_gray);
        // A page code other than the two types leaves both tabs gray, and toggle then changes no
        // fragment.
        tv_brand_replacement.setTextColor(TYPE_MAKE_UP == mCurrentPage
                ? txt_color_selected
                : txt_color_default);
        // 订单列表
        iv_order_list.setBackgroundResource(TYPE_ORDER == mCurrentPage
                ? R.drawable.ic_order_list_green
                : R.drawable.ic_order_list_gray);
        tv_order_list.setTextColor(TYPE_ORDER == mCurrentPage
                ? txt_color_selected
                : txt_color_default);
    }

    private void hideOthersFragment(Fragment showFragment, boolean add) {
        // One transaction optionally adds showFragment, then walks mFragments to show it and hide
        // all others.
        mTransaction = mSupportFragmentManager.beginTransaction();
        if (add)
            mTransaction.add(R.id.frameLayout, showFragment);

        for (Fragment fragment : mFragments) {
            if (showFragment.equals(fragment)) {
                mTransaction.show(fragment);
            } else {
                mTransaction.hide(fragment);
            }
        }

        // commit is asynchronous, so the add, show and hide take effect when the fragment manager
        // runs the transaction, not when this method returns.
        mTransaction.commit();
    }

    @OnClick({R.id.btn_back, R.id.ll_brand_replacement, R.id.ll_order_list})
    void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back:// 后退
                finish();
                break;
            case R.id.ll_brand_replacement:// 品牌替换
                // Taps pass isRefresh false, so reopening the order list never calls
                // resetToOngoingTab.
                toggle(TYPE_MAKE_UP, false);
                break;
            case R.id.ll_order_list:// 订单列表
                toggle(TYPE_ORDER, false);
                break;
        }
    }
}
