/*
 * Keeps its own copy of the items and rebuilds the whole pager on setPages or a loop change: a new
 * adapter, one dot per item and a start page. Looping offers mDatas.size() times LOOP_FACTOR pages
 * and maps each back to an item with a modulo, starting in the middle so the user can swipe far
 * either way. Auto-play is a runnable on the main-thread Handler that reposts itself; a touch or
 * detaching removes it, and lifting the finger or attaching reposts it while auto-play is on.
 * Selecting a page recolors the dots.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.holder.ViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: a ViewPager of pages built by an ItemViewBinder per page, with a row of dots at the
 * bottom. It can loop endlessly and turn the page by itself every few seconds ({@link #start()}).
 */
public class MZBannerView<T> extends RelativeLayout {
    /**
     * Milliseconds between automatic turns, and also the wait after a touch ends or after
     * attaching.
     */
    private static final int DELAY = 3000;
    /** Pages offered on each side of the real ones when looping. */
    private static final int LOOP_FACTOR = 500;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorContainer;
    /**
     * One dot view per item, kept in step with mIndicatorContainer by buildIndicators.
     */
    private final List<View> mIndicators = new ArrayList<>();
    /**
     * Own copy of the items, so later changes to the caller's list do not reach the pager until
     * setPages is called again.
     */
    private final List<T> mDatas = new ArrayList<>();
    private ViewHolderFactory mFactory;
    private BannerPageClickListener mBannerPageClickListener;
    private boolean mIsCanLoop = true;
    private boolean mRoundPages;
    /**
     * Set by start and never cleared in this class; the runnable and the attach and touch handlers
     * all check it.
     */
    private boolean mAutoPlay;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            // With auto-play off the chain ends here, since nothing is reposted.
            if (!mAutoPlay) {
                return;
            }
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                // Wraps to the first page; when looping this is hit only after the whole virtual
                // range, for example 1500 pages for 3 items.
                if (next >= adapter.getCount()) {
                    next = 0;
                }
                // Smooth scroll for ordinary steps, but a jump when wrapping to 0 so the pager
                // does not scroll back across every page.
                mViewPager.setCurrentItem(next, next != 0);
            }
            // Reposts itself, so one start keeps the chain running until removeCallbacks clears
            // it.
            mHandler.postDelayed(this, DELAY);
        }
    };

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicatorContainer, lp);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the raw pager page back to an item index before coloring the dots.
                updateIndicators(realPosition(position));
            }
        });
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int realPosition(int position) {
        // Raw page modulo item count; with 3 items, page 751 is item 1. An empty list yields 0.
        return mDatas.isEmpty() ? 0 : position % mDatas.size();
    }

    /** Loop endlessly (true) or stop at the last page (false). Takes effect at setPages. */
    public void setIsCanLoop(boolean canLoop) {
        mIsCanLoop = canLoop;
        // With items already present the change is applied at once by rebuilding; before setPages
        // it only sets the flag.
        if (!mDatas.isEmpty()) {
            rebuild();
        }
    }

    /** Show the pages with rounded corners (true) or square (false). */
    public void setRadianConfigure(boolean rounded) {
        // Read in instantiateItem, so only pages built afterwards get the rounded outline.
        mRoundPages = rounded;
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mBannerPageClickListener = listener;
    }

    /** Shows the given items, each page built by a binder from the factory. */
    public void setPages(List<T> datas, ViewHolderFactory factory) {
        // Cleared before copying, so a null list shows an empty banner with no dots.
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mFactory = factory;
        rebuild();
    }

    private void rebuild() {
        // A fresh adapter makes the pager drop and rebuild every page.
        mViewPager.setAdapter(new BannerPagerAdapter());
        buildIndicators();
        int start = 0;
        if (loops()) {
            // Middle of the page range: with 3 items and LOOP_FACTOR 500 the pager starts at page
            // 750, which realPosition maps to item 0.
            start = mDatas.size() * (LOOP_FACTOR / 2);
        }
        mViewPager.setCurrentItem(start, false);
        // The start page is always item 0, so the first dot is lit.
        updateIndicators(0);
    }

    private boolean loops() {
        // A single item never loops, so the pager shows one still page.
        return mIsCanLoop && mDatas.size() > 1;
    }

    /** Turns the page every three seconds until the view is detached. */
    public void start() {
        mAutoPlay = true;
        // Removing first keeps repeated start calls from stacking several chains of the runnable.
        mHandler.removeCallbacks(mLoopRunnable);
        mHandler.postDelayed(mLoopRunnable, DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlay) {
            // Resumes auto-play after a detach, which removed the pending turn.
            mHandler.removeCallbacks(mLoopRunnable);
            mHandler.postDelayed(mLoopRunnable, DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mLoopRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No automatic turn while the user holds the banner.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mLoopRunnable);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mAutoPlay) {
            mHandler.removeCallbacks(mLoopRunnable);
            mHandler.postDelayed(mLoopRunnable, DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void buildIndicators() {
        mIndicatorContainer.removeAllViews();
        mIndicators.clear();
        // No dots for zero or one item; updateIndicators then has nothing to color.
        if (mDatas.size() < 2) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicatorContainer.addView(dot, lp);
            mIndicators.add(dot);
        }
    }

    private void updateIndicators(int current) {
        for (int i = 0; i < mIndicators.size(); i++) {
            // A new oval per dot on each update: white for the current item, half-transparent
            // white for the others.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            mIndicators.get(i).setBackground(shape);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Virtual page count when looping, otherwise one page per item.
            return loops() ? mDatas.size() * LOOP_FACTOR : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // The binder gets the real item index, not the raw page number, and the click below
            // reports the same index.
            final int real = realPosition(position);
            // Every page gets a new binder and view; destroyItem only removes the view, and
            // nothing is reused.
            ItemViewBinder binder = mFactory.createHolder();
            View view = binder.createView(container.getContext());
            binder.bindView(container.getContext(), real, mDatas.get(real));
            // Outline clipping needs Lollipop or later; on older devices the pages stay square.
            if (mRoundPages && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final float radius = dp(8);
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View v, Outline outline) {
                        // The outline is read from the view's current size, so it follows later
                        // layout changes.
                        outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
                    }
                });
                view.setClipToOutline(true);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBannerPageClickListener != null) {
                        mBannerPageClickListener.onPageClick(v, real);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view itself is the key object returned by instantiateItem, matching
            // isViewFromObject.
            container.removeView((View) object);
        }
    }
}
