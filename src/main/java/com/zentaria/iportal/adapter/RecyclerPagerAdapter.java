/*
 * Pages a ViewPager through a list of RecyclerViews and uses each RecyclerView itself as the
 * page's key object. instantiateItem adds it to the container, isViewFromObject compares by
 * identity and destroyItem removes it. When a page is taken out of the list and the adapter is
 * notified, getItemPosition reports POSITION_NONE for it, so the pager drops that view.
 */
package com.zentaria.iportal.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecyclerPagerAdapter extends PagerAdapter {

    private List<RecyclerView> pages;
    private String[] titles;


    public RecyclerPagerAdapter(List<RecyclerView> pages, String[] titles) {
        this.pages = pages;
        this.titles = titles;
    }

    public RecyclerPagerAdapter(List<RecyclerView> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the RecyclerView's tag, which must be a CharSequence or null, or the cast
        // throws.
        return (CharSequence)pages.get(position).getTag();
    }

    @Override
    public int getItemPosition(Object object) {
        RecyclerView page = (RecyclerView)object;
        // A page still in the list keeps its current index, and one no longer found returns
        // POSITION_NONE.
        int index = pages.indexOf(page);
        if (index == -1){
            index = POSITION_NONE;
        }


        return index;
    }

    public void removePage(ViewPager mViewPager, RecyclerView page) {

        // The list passed to the constructor is changed in place, so the caller's list also loses
        // the page.
        pages.remove(page);
        notifyDataSetChanged();
    }

    private static int getStableId(View view) {
        return Math.abs(view.hashCode());
    }
}
