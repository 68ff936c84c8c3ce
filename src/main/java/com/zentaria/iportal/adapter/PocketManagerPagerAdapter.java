/*
 * Supplies the pages of a ViewPager, one per title. Each page is a PocketMangerViewpageFragment
 * built from the matching entry of beans plus the four keys and the flag given to the constructor.
 * getItemPosition returns POSITION_NONE, and instantiateItem pushes fresh arguments into whichever
 * fragment it gets back. Because of this, notifyDataSetChanged rebuilds every page with current
 * data.
 */
package com.zentaria.iportal.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zentaria.iportal.bean.PocketManagerMessageBean;
import com.zentaria.iportal.frg.pocketManager.PocketMangerViewpageFragment;

import java.util.List;

/**
 * 口袋ViewPager适配器
 */

public class PocketManagerPagerAdapter extends FragmentStatePagerAdapter{
    private PocketMangerViewpageFragment fragment;
    private List<String> titles;
    private int pageType;
    /**
     * Indexed by page position in getItem and instantiateItem, so it needs at least as many
     * entries as titles.
     */
    public List<PocketManagerMessageBean.ListBeanX> beans;//口袋中所有viewpade的item
    private String firstKey;
    private String secondKey;
    private String thirdKey;
    private String fourthKey;
    private boolean flag;

    public PocketManagerPagerAdapter(FragmentManager fm, PocketMangerViewpageFragment fragment, List<String> titles, int pageType, List<PocketManagerMessageBean.ListBeanX> beans,
                                     List<PocketManagerMessageBean.ListBean2>list,String firstKey, String secondKey, String thirdKey,String fourthKey, boolean flag) {
        super(fm);
        this.fragment = fragment;
        this.titles = titles;
        this.pageType = pageType;
        this.beans = beans;
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.thirdKey = thirdKey;
        this.fourthKey = fourthKey;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * The base class calls this only when it has no fragment for the position; the factory method
     * is called on the held fragment instance.
     */
    @Override
    public Fragment getItem(int position) {
        // 返回子页面
        return fragment.newInstance(position + "", pageType + "",beans.get(position).getList(),beans,firstKey, secondKey, thirdKey, fourthKey, flag);
    }
    /**刷新时重建所有页面*/
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either a fragment the manager already holds or a new one from getItem;
        // either way updateArguments refreshes it with the current data.
        PocketMangerViewpageFragment item = (PocketMangerViewpageFragment) super.instantiateItem(container, position);
        item.updateArguments(position + "", pageType + "", beans.get(position).getList(), beans, firstKey, thirdKey, secondKey, fourthKey, flag);
        return item;
    }
    /**
     * 不销毁滑出屏幕的Fragment
     *
     * */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // 生成页签标题
        return titles.get(position);
    }

}
