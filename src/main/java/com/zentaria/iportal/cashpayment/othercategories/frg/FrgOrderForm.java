/*
 * Hosts two pages, completed and unfinished orders, in a tabbed view pager. onCreateView inflates
 * and binds the layout on its first call and builds the pages, and later calls return the cached
 * view. titles and fragments are parallel lists: index 0 is the completed page and index 1 the
 * unfinished one. The adapter reads both lists by position. The context given to the constructor
 * is passed on to both child fragments.
 */
package com.zentaria.iportal.cashpayment.othercategories.frg;

import android.annotation.SuppressLint;
import android.content.Context;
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

@SuppressLint("ValidFragment")
public class FrgOrderForm extends FrgBase {

  private Context context;

  @BindView(R.id.tl_tabs)
  TabLayout tabLayout;

  @BindView(R.id.vp_content)
  NoScrollViewPager viewPager;

  private List<String> titles = new ArrayList<>();
  private List<Fragment> fragments = new ArrayList<>();
  private Fragment completedFragment;
  private Fragment unfinishedFragment;

  public FrgOrderForm() {
  }

  @SuppressLint("ValidFragment")
  public FrgOrderForm(Context context) {
    this.context = context;
  }

  private View rootView;
  private Unbinder unbinder;

  @Nullable
  @Override
  @androidx.annotation.Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable @androidx.annotation.Nullable ViewGroup container, @Nullable @androidx.annotation.Nullable Bundle savedInstanceState) {
    // setupPages appends to titles and fragments, so it must run only once; caching rootView gives
    // that.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.frg_order_form, null);
      unbinder = ButterKnife.bind(this, rootView);
      setupPages();
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null && unbinder != Unbinder.EMPTY) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  private void setupPages() {
    titles.add("已完成");
    titles.add("未完成");

    completedFragment = new FrgCompleted(context);
    unfinishedFragment = new FrgUnFinished(context);
    fragments.add(completedFragment);
    fragments.add(unfinishedFragment);

    // The child fragment manager keeps the two pages nested under this fragment, and the state
    // adapter may destroy and restore pages that are off screen.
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
        return titles.get(position);
      }
    });

    // The tabs are created from the adapter, so each tab's text comes from getPageTitle, e.g.
    // position 1 gives the second title.
    tabLayout.setupWithViewPager(viewPager);
    viewPager.setScroll(true);
  }

}
