/*
 * Shows a swipeable full-screen gallery of the images passed in the launching Intent. The boolean
 * extra isDelete chooses between two modes: a read-only list of URL strings, or an editable list
 * of ImageInfo objects whose current entry can be removed. onCreate picks the list, turns the
 * point extra into a 1-based page number, and attaches a PicPagerAdapter whose pages read from the
 * list the mode selects. The page-change listener and the remove handler both keep point in step
 * with the visible page and refresh the indicator. Leaving through the back view returns the
 * edited list to the caller with result code 102 under the extra urllist.
 */
package com.zentaria.iportal.secondhandmarket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.frg.BigPicViewPagerFragment;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class BigPicActivity extends AtyBase {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.indicator)
    TextView indicator;
    @BindView(R.id.tv_remove)
    TextView tvRemove;
    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * 1-based number of the visible page; the pager item shown is point - 1, and the indicator
     * displays point itself.
     */
    private int point;
    private int currentIndex;
    /**
     * Source list in read-only mode, filled from the picurl extra; it is only assigned when
     * isDelete is false.
     */
    private List<String> piclist;
    /**
     * Source list in delete mode; the remove handler edits it in place, and the back handler
     * returns it.
     */
    private List<ImageInfo> imageUrlList;
    private BigPicActivity.PicPagerAdapter pagerAdapter;
    /**
     * Fragments the adapter currently holds: getItem adds to it and destroyItem takes away.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private boolean isDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pic);
        // The adapter copies this flag when it is built, so it has to be read before the adapter
        // is created below.
        isDelete = getIntent().getBooleanExtra("isDelete", false);
        ButterKnife.bind(this);
        point = getIntent().getIntExtra("point", 0);
        if (isDelete) {
            imageUrlList = getIntent().getParcelableArrayListExtra("imageUrlList");
            tvRemove.setVisibility(View.VISIBLE);
            // The size is kept so the check below can tell whether the loop removed an entry. Only
            // the first entry whose id equals the marker is removed, because the loop breaks at
            // once. Entries with a null id are skipped.
            int size = imageUrlList.size();
            for (int i = 0; i < imageUrlList.size(); i++) {
                if (imageUrlList.get(i).getId() != null && imageUrlList.get(i).getId().equals("aaa")) {
                    imageUrlList.remove(imageUrlList.get(i));
                    break;
                }
            }
            // point is shifted by one unless an "aaa" entry was removed
            if (imageUrlList.size() == size) {
                // Example: a point extra of 2 with no marker entry becomes 3 and opens item 2. If
                // a marker was removed, point stays 2 and opens item 1.
                point = point + 1;
            }
        } else {
            piclist = getIntent().getStringArrayListExtra("picurl");
            // This path always treats the extra as zero-based: an extra of 0 opens item 0 and
            // shows page 1.
            point = point + 1;
            tvRemove.setVisibility(View.GONE);
        }
        // Built only after a list is chosen, because the pager calls getCount and getItem on it as
        // soon as the adapter is set.
        pagerAdapter = new BigPicActivity.PicPagerAdapter(getSupportFragmentManager(), isDelete);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(point - 1);
        // The total comes from the adapter, so it matches whichever list the mode uses.
        String text = getString(R.string.viewpager_indicator, point, pager.getAdapter().getCount());
        indicator.setText(text);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String text = "";
                if (isDelete) {
                    text = getString(R.string.viewpager_indicator, position + 1, imageUrlList.size());
                    point = position + 1;
                } else {
                    text = getString(R.string.viewpager_indicator, position + 1, piclist.size());
                    point = position + 1;
                }
                indicator.setText(text);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * tv_remove is only made visible in delete mode, so the remove case is reached from that
     * layout alone.
     */
    @OnClick({R.id.tv_back, R.id.tv_remove})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                Intent intent = new Intent();
                // The cast holds because the list came from getParcelableArrayListExtra, which
                // returns an ArrayList.
                intent.putParcelableArrayListExtra("urllist", (ArrayList<? extends Parcelable>) imageUrlList);
                setResult(102, intent);
                finish();
                break;
            case R.id.tv_remove:
                // Removes the image on screen; point is 1-based, hence the - 1.
                imageUrlList.remove(point - 1);
                // Removing the last image closes the screen the same way the back view does,
                // returning the now empty list.
                if (imageUrlList.size() == 0) {
                    Intent intent_return = new Intent();
                    intent_return.putParcelableArrayListExtra("urllist", (ArrayList<? extends Parcelable>) imageUrlList);
                    setResult(102, intent_return);
                    finish();
                } else {
                    // Steps back one page, but not below the first. Removing page 3 of 5 leaves 4
                    // images and shows page 2. Removing page 1 stays on page 1, which is now the
                    // former second image.
                    point = point - 1 == 0 ? 1 : point - 1;
                    // A new adapter is set instead of reusing the old one, so every page is
                    // rebuilt from the shortened list.
                    pagerAdapter = new BigPicActivity.PicPagerAdapter(getSupportFragmentManager(), isDelete);
                    pager.setAdapter(pagerAdapter);
                    pager.setCurrentItem(point - 1);
                    String text = getString(R.string.viewpager_indicator, point, pager.getAdapter().getCount());
                    indicator.setText(text);
                }
                break;
        }
    }

    /**
     * Serves one BigPicViewPagerFragment per image, reading the outer activity's lists directly.
     * After editing imageUrlList, the remove handler installs a new adapter.
     */
    private class PicPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fixed at construction; it chooses both the list that getCount measures and the setter
         * that getItem calls.
         */
        private boolean deleteMode = false;
        private BigPicViewPagerFragment currentFragment;

        public PicPagerAdapter(FragmentManager fm, boolean isDelete) {
            super(fm);
            this.deleteMode = isDelete;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment, passes it the entry at position, and records it in
            // fragmentList.
            BigPicViewPagerFragment fragment = new BigPicViewPagerFragment(deleteMode);
            if (deleteMode) {
                fragment.setImageInfo(imageUrlList.get(position));
            } else {
                fragment.setImageUrl(piclist.get(position));
            }
            fragmentList.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (deleteMode) {
                count = imageUrlList.size();
            } else {
                count = piclist.size();
            }
            return count;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Taken out of fragmentList before the superclass removes the page, so the list keeps
            // only fragments the adapter still holds.
            fragmentList.remove(object);
            super.destroyItem(container, position, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this for the page in focus, so currentFragment follows the visible
            // image.
            currentFragment = (BigPicViewPagerFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        /**
         * Returns null until the pager has set a primary item.
         */
        public BigPicViewPagerFragment getCurrentFragment() {
            return currentFragment;
        }
    }
}
