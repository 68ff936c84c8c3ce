/*
 * A swipeable full-screen image viewer. onCreate reads an ImageInfo list and a starting index from
 * the launching Intent, and drops entries that have no file path. It shifts the index so it still
 * points at the same picture after the removal. Each page is a FrgSuperBigPic made on demand by
 * the inner adapter. A page-change listener keeps the position text in step with the pager.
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
import com.zentaria.iportal.frg.FrgSuperBigPic;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 超級大圖
 */

public class AtySuperBigPic extends AtyBase{

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.indicator)
    TextView indicator;
    private int currentIndex;
    private List<ImageInfo> imageUrlList;
    /**
     * Starting page from the "point" extra, defaulting to 0 and adjusted after filtering. For
     * example, with [empty, B, empty, D] and point 3, the first removal happens at kept 0 and
     * gives 2, and the second happens at kept 1 and gives 1. That lands on D in [B, D].
     */
    private int point;//點擊點的位置
    private ImagePagerAdapter pagerAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_big_pic_view_pager);
        ButterKnife.bind(this);

        // The "imageUrlList" extra must be present, because a null list would throw at iterator().
        imageUrlList = getIntent().getParcelableArrayListExtra("imageUrlList");
        point = getIntent().getIntExtra("point", 0);
        // 移除沒有文件路徑的圖片
        Iterator<ImageInfo> iterator = imageUrlList.iterator();
        int kept = 0;
        while (iterator.hasNext()){
            ImageInfo imageInfo = iterator.next();
            if (StringUtils.isEmpty(imageInfo.getFilePath())){
                iterator.remove();
                // Only removals before the chosen entry move it left; kept counts the surviving
                // entries seen so far.
                if (kept < point) {
                    point--;
                }
            } else {
                kept++;
            }
        }

        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(point);

        // The position text is formatted with the one-based page number and the filtered count.
        final String s = getString(R.string.viewpager_indicator, point + 1, pager.getAdapter().getCount());
        indicator.setText(s);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                String text = getString(R.string.viewpager_indicator, position + 1, pager.getAdapter().getCount());
                indicator.setText(text);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //do nothing
            }

        });

    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments, so getItem can run again for a
     * position when that page comes back.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private FrgSuperBigPic currentFragment;

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FrgSuperBigPic frgSuperBigPic = new FrgSuperBigPic();
            frgSuperBigPic.setImageInfo(imageUrlList.get(position));
            fragmentList.add(frgSuperBigPic);
            return frgSuperBigPic;
        }

        @Override
        public int getCount() {
            return imageUrlList.size();
        }

        /**
         * This records the page the pager treats as current, and getCurrentFragment returns it;
         * the field is null until the pager first calls this.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentFragment = (FrgSuperBigPic) object;
            super.setPrimaryItem(container, position, object);
        }

        public FrgSuperBigPic getCurrentFragment() {
            return currentFragment;
        }
    }
}
