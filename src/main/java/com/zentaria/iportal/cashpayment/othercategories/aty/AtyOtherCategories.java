/*
 * Hosts two tabs in one screen, a type list (FrgType) and an order list (FrgOrderForm), swapping
 * them inside R.id.frameLayout. onCreate binds the views with ButterKnife. initView clears any
 * fragments the manager restored into the container, then opens the type tab. Each toggle call
 * repaints tab icons, label colours and title through redraw, creates the matching fragment on its
 * first visit and appends it to mFragments. hideOthersFragment then shows that fragment and hides
 * every other tracked one in one transaction.
 */
package com.zentaria.iportal.cashpayment.othercategories.aty;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.cashpayment.othercategories.frg.FrgOrderForm;
import com.zentaria.iportal.cashpayment.othercategories.frg.FrgType;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class AtyOtherCategories extends AtyBase {
    /**
     * Tab ids passed to toggle and redraw. Any other value paints both tabs unselected and sets
     * the order-list title, with no fragment change.
     */
    private static final int TYPE_TYPE = 1;
    private static final int TYPE_ORDER_FORM = 2;

    /**
     * Kept so onDestroy can release the ButterKnife bindings; nulled afterwards so a second unbind
     * is skipped.
     */
    private Unbinder mBind;

    @BindView(R.id.iv_type)
    ImageView iv_type;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.iv_order_form)
    ImageView iv_order_form;
    @BindView(R.id.tv_order_form)
    TextView tv_order_form;
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    /**
     * Colour for the selected tab's label; txt_color_default goes on the other label.
     */
    @BindColor(R.color.theme)
    int txt_color_selected;
    @BindColor(R.color.txt_gray_1)
    int txt_color_default;

    private Activity mAty;
    /**
     * Fragments this activity has created, in creation order. hideOthersFragment walks only this
     * list, so a fragment missing from it is never shown or hidden.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentManager mSupportFragmentManager;
    /**
     * Replaced on every hideOthersFragment call, so it only ever holds the latest transaction.
     */
    private FragmentTransaction mTransaction;
    /**
     * Created by toggle on the first visit to their tab and reused afterwards, so each tab keeps
     * its fragment while hidden.
     */
    private FrgType mFrgType;
    private FrgOrderForm mFrgOrderForm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_other_categories);
        mAty = this;
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. It must also precede initView, which paints those views through redraw.
        mBind = ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinder.EMPTY is ButterKnife's no-op binder; neither it nor null needs unbinding.
        if (mBind != null && mBind != Unbinder.EMPTY) {
            mBind.unbind();
            mBind = null;
        }
    }


    private void initView() {
        mSupportFragmentManager = getSupportFragmentManager();
        // Fragments restored into the container after recreation lack their constructor's
        // arguments and are not tracked in mFragments, so they are removed and built anew.
        List<Fragment> restored = mSupportFragmentManager.getFragments();
        if (restored != null && !restored.isEmpty()) {
            FragmentTransaction clear = mSupportFragmentManager.beginTransaction();
            for (Fragment fragment : restored) {
                if (fragment != null && fragment.getId() == R.id.frameLayout) {
                    clear.remove(fragment);
                }
            }
            // commitNow runs the removal synchronously, so the container is empty before toggle
            // adds the new type fragment.
            clear.commitNow();
        }

        // Starts on the type tab, which also creates FrgType.
        toggle(TYPE_TYPE);
    }


    /**
     * Paints selection state only, with no fragment change. For TYPE_ORDER_FORM, both order-form
     * widgets take the checked drawable and theme colour, the type widgets take their defaults,
     * and the title becomes the order-list string.
     */
    private void redraw(int type) {
        iv_type.setBackgroundResource(TYPE_TYPE == type ? R.drawable.ic_other_categories_type_checked : R.drawable.ic_other_categories_type_default);
        tv_type.setTextColor(TYPE_TYPE == type ? txt_color_selected : txt_color_default);
        iv_order_form.setBackgroundResource(TYPE_ORDER_FORM == type ? R.drawable.ic_other_categories_list_checked : R.drawable.ic_other_categories_list_default);
        tv_order_form.setTextColor(TYPE_ORDER_FORM == type ? txt_color_selected : txt_color_default);

        title.setText(TYPE_TYPE == type ? R.string.cash_payment_other_categories_title : R.string.cash_payment_other_categories_order_list);
    }

    /**
     * Public, so callers outside this class can switch tabs. Calling it for the tab already shown
     * just reruns the show/hide transaction and creates nothing.
     */
    public void toggle(int type) {
        redraw(type);

        if (TYPE_ORDER_FORM == type) {
            if (mFrgOrderForm == null) {
                // FrgOrderForm is built from mContext, while FrgType gets mAty and the menu id
                // from itemInfo. Both take these through constructors, which is why initView
                // discards restored copies.
                mFrgOrderForm = new FrgOrderForm(mContext);
                mFragments.add(mFrgOrderForm);
                // true makes the transaction add the fragment before the show/hide pass. It was
                // appended to mFragments first, so that pass shows it.
                hideOthersFragment(mFrgOrderForm, true);
            } else {
                hideOthersFragment(mFrgOrderForm, false);
            }
        } else if (TYPE_TYPE == type) {
            if (null == mFrgType) {
                mFrgType = new FrgType(mAty, itemInfo.getMenuID());
                mFragments.add(mFrgType);
                hideOthersFragment(mFrgType, true);
            } else {
                hideOthersFragment(mFrgType, false);
            }
        }
    }

    private void hideOthersFragment(Fragment showFragment, boolean add) {
        mTransaction = mSupportFragmentManager.beginTransaction();

        if (add) {
            mTransaction.add(R.id.frameLayout, showFragment);
        }

        // Example: with both fragments created and the type tab chosen, FrgType is shown and
        // FrgOrderForm hidden in the same commit.
        for (Fragment fragment : mFragments) {
            if (showFragment.equals(fragment)) {
                mTransaction.show(fragment);
            } else {
                mTransaction.hide(fragment);
            }
        }

        // commit is asynchronous, so the swap takes effect on a later main-thread pass.
        mTransaction.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press that starts a gesture is checked; moves and releases pass straight
        // through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            //点击输入框外部时清除焦点
            if (v != null && (v instanceof EditText)) {
                // getGlobalVisibleRect gives screen coordinates, the same space as
                // getRawX/getRawY. The event is still dispatched normally after focus is cleared.
                Rect leftTop = new Rect();
                v.getGlobalVisibleRect(leftTop);
                if (!leftTop.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * btn_back closes the activity; the two tab rows call toggle with their tab id.
     */
    @OnClick({R.id.btn_back, R.id.ll_order_form, R.id.ll_type})
    void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_order_form:
                toggle(TYPE_ORDER_FORM);
                break;
            case R.id.ll_type:
                toggle(TYPE_TYPE);
                break;
        }
    }
}
