/*
 * Shows images full screen in a ViewPager, one BigPicViewPagerFragment per ImageInfo from the
 * intent's "imageUrlList", starting at the "point" index. Before the adapter is attached, entries
 * with an empty file path are removed and point is shifted to match. The indicator text is the
 * viewpager_indicator string filled with the one-based page and the page count, set once for the
 * start page and again on each page change. The adapter adds every fragment it creates to
 * fragmentList, removes it in destroyItem, and records the page currently shown.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.frg.BigPicViewPagerFragment;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BigPicViewPagerActivity extends AtyBase {
    @BindView(R.id.pager)
    ViewPager pager;
    private ImagePagerAdapter pagerAdapter;
    @BindView(R.id.indicator)
    TextView indicator;
    /**
     * Start page index, adjusted in onCreate to index the filtered list.
     */
    private int point;
    /**
     * Holds the fragments the adapter currently has alive.
     */
    private List<Fragment> fragmentList;
    private int currentIndex;
    /**
     * Passed to each fragment's constructor.
     */
    private boolean isdelete;
    private List<ImageInfo> imageUrlList;


    /**
     * fragmentList is created here so it exists before the adapter first calls getItem.
     */
    public BigPicViewPagerActivity() {
        this.fragmentList = new ArrayList();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_big_pic_view_pager);
        ButterKnife.bind(this);
        this.imageUrlList = this.getIntent().getParcelableArrayListExtra("imageUrlList");
        this.point = this.getIntent().getIntExtra("point", 0);
        this.isdelete = this.getIntent().getBooleanExtra("isDelete", false);

        // drop images without a file path
        Iterator<ImageInfo> iterator = this.imageUrlList.iterator();
        // Removing through the iterator avoids a ConcurrentModificationException. Filtering
        // finishes before the adapter is set, and point is shifted so it indexes the filtered list,
        // not the list as passed.
        int index = 0;
        // Snapshot of the original index, because point is decremented while the loop runs.
        // Example: 5 images, point 3, and images 0 and 4 have no path: removing 0 (0 < 3) makes
        // point 2, and removing 4 leaves it, so point 2 in the remaining three is the original
        // image 3. If the tapped image itself is removed, point is not changed and lands on the
        // next kept image.
        final int tapped = this.point;
        while (iterator.hasNext()) {
            ImageInfo imageInfo = iterator.next();
            if(StringUtils.isEmpty(imageInfo.getFilePath())) {
                iterator.remove();
                if (index < tapped) {
                    this.point--;
                }
            }
            // index counts positions in the list as passed, removed ones included.
            index++;
        }

        this.pagerAdapter = new BigPicViewPagerActivity.ImagePagerAdapter(this.getSupportFragmentManager());
        this.pager = (ViewPager)this.findViewById(R.id.pager);
        this.pager.setAdapter(this.pagerAdapter);
        // The page listener is added only after this call, so the starting indicator text is set
        // by hand on the next line.
        this.pager.setCurrentItem(this.point);
        // point + 1 gives a one-based page number; the count is the filtered list size.
        String info = this.getString(R.string.viewpager_indicator, new Object[]{Integer.valueOf(this.point + 1), Integer.valueOf(this.pager.getAdapter().getCount())});
        this.indicator.setText(info);
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so 1 is added for display.
                String info = BigPicViewPagerActivity.this.getString(R.string.viewpager_indicator, new Object[]{Integer.valueOf(position + 1), Integer.valueOf(BigPicViewPagerActivity.this.pager.getAdapter().getCount())});
                BigPicViewPagerActivity.this.indicator.setText(info);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private BigPicViewPagerFragment currentFragment;

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment; FragmentStatePagerAdapter restores saved state for
            // pages it has shown before.
            BigPicViewPagerFragment fragment = new BigPicViewPagerFragment(BigPicViewPagerActivity.this.isdelete);
            fragment.setImageInfo(BigPicViewPagerActivity.this.imageUrlList.get(position));
            // Every created fragment is appended; destroyItem removes it again.
            BigPicViewPagerActivity.this.fragmentList.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return BigPicViewPagerActivity.this.imageUrlList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Keeps fragmentList limited to the fragments the adapter still holds.
            BigPicViewPagerActivity.this.fragmentList.remove(object);
            super.destroyItem(container, position, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls setPrimaryItem for the page in view, so this tracks the visible
            // fragment.
            this.currentFragment = (BigPicViewPagerFragment)object;
            super.setPrimaryItem(container, position, object);
        }

        /**
         * Returns the fragment last passed to setPrimaryItem, or null before the first call.
         */
        public BigPicViewPagerFragment getCurrentFragment() {
            return this.currentFragment;
        }
    }
}
