/*
 * Hosts a two-tab pager that holds an ongoing-orders fragment and a finished-orders fragment, with
 * the tab strip driven by the pager. onCreateView inflates and binds once, then builds the titles,
 * the child fragment list and the adapter. Later calls return the cached root and only rebind if
 * onDestroyView released the binding. Titles and fragments live in parallel lists whose indices
 * must match, and resetToOngoingTab relies on the ongoing fragment kept from that setup.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.frg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.laborsupplies.view.NoScrollViewPager;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class FrgOrderList extends FrgBase {

    /**
     * Null whenever the views are unbound; onCreateView checks this to decide whether to rebind
     * the cached root.
     */
    private Unbinder unbinder;
    @BindView(R.id.tl_tabs)
    TabLayout tabLayout;
    @BindView(R.id.vp_content)
    NoScrollViewPager viewPager;
    private View rootView;

    /**
     * Parallel to fragments: index i is both the title of tab i and page i, so both lists must
     * grow together and in the same order.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Held apart from the list so resetToOngoingTab can reach the ongoing page without looking it
     * up by position.
     */
    private Fragment ongoingFragment;
    private Fragment finishedFragment;

    @Nullable
    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable @androidx.annotation.Nullable ViewGroup container, @Nullable @androidx.annotation.Nullable Bundle savedInstanceState) {
        // rootView is cached, so inflation and setupViewPager run only on the first call for this
        // instance. Running them again would append duplicate titles and fragments. Binding is
        // redone whenever onDestroyView has released it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_order_list, null);
            unbinder = ButterKnife.bind(this, rootView);
            setupViewPager();
        } else if (unbinder == null) {
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinder.EMPTY is skipped because ButterKnife returns it when there was nothing to bind,
        // so it has no bindings to clear.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            // Nulling it makes the next onCreateView rebind the kept rootView.
            unbinder = null;
        }
    }

    private void setupViewPager() {
        tabTitles.add("进行中");
        tabTitles.add("已完成");

        ongoingFragment = new FrgOngoing();
        finishedFragment = new FrgFinished();
        fragments.add(ongoingFragment);
        fragments.add(finishedFragment);

        // The adapter hands out the same two instances built above rather than creating new ones,
        // and it uses the child fragment manager so the pages belong to this fragment.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });
        // setupWithViewPager builds one tab per page and labels it from getPageTitle, so the tab
        // labels follow the adapter order.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setScroll(true);
    }

    /**
     * Switches to page 0 and reinitialises the ongoing fragment's views. It is only valid after
     * onCreateView has run setupViewPager, because before that viewPager and ongoingFragment are
     * null.
     */
    public void resetToOngoingTab() {
        viewPager.setCurrentItem(0);

        // The cast holds because setupViewPager always stores a FrgOngoing here.
        FrgOngoing ongoingFrg = (FrgOngoing) ongoingFragment;

        ongoingFrg.initView();
    }
}
