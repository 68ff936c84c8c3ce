/*
 * A ListView with a pull-down refresh header, a pull-up or click-to-load footer and an optional
 * pinned section header. onTouchEvent turns finger movement, damped by PULL_RESISTANCE, into
 * header height or footer bottom margin. On release it may call the XListViewListener, then a
 * shared Scroller animates the change back through computeScroll. The list is its own scroll
 * listener and forwards callbacks to the caller's listener. onScroll picks and offsets the
 * floating section header, which dispatchDraw paints on top and dispatchTouchEvent feeds touches
 * to. Callers end the busy states with stopRefresh and stopLoadMore. SectionAdapter flattens
 * sections into rows, one header row per section.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportalandroidspeed.R;

public class XPListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * the header view of listview
     */
    private XPListViewHeader headerView;
    /**
     * the footer view of listview
     */
    private XPListViewFooter footerView;

    /**
     * current touch point coord Y
     */
    private float lastTouchY = -1f;

    /**
     * if or not support pull-down-to-refresh
     */
    private boolean pullRefreshEnabled = true; // default can pull down refresh
    /**
     * if or not support pull-up-to-load-more
     */
    private boolean loadMoreEnabled = true; // default can pull up loadmore
    private RelativeLayout headerContent;
    private TextView headerTime;

    /**
     * Height of the header content in pixels, read once after the first global layout. A released
     * pull taller than this starts a refresh, and a refreshing header settles back to this height.
     */
    private int refreshThreshold;
    // total list items, used to detect is at the bottom of listview.
    private int totalItemCount;

    // for loadmore
    private static final int LOAD_MORE_THRESHOLD = 50;
    private static final int SCROLL_DURATION = 400; // scroll back duration
    private static final int SCROLL_TARGET_HEADER = 0;
    private static final int SCROLL_TARGET_FOOTER = 1;
    private Scroller scroller;
    /**
     * Selects what computeScroll animates: the header's visible height or the footer's bottom
     * margin. One Scroller serves both, so starting one animation replaces the other.
     */
    private int scrollTarget;
    /**
     * Finger movement is divided by this value before resizing; e.g. a 90 px drag grows the header
     * by 50 px.
     */
    private static final float PULL_RESISTANCE = 1.8f;

    /**
     * listview listener, in order to execute load refresh/loadmore event.
     */
    private XListViewListener listener;
    /**
     * is loadingMore right now ?
     */
    private boolean loading = false;

    /**
     * user's scroll listener
     */
    private OnScrollListener outerScrollListener;

    public XPListView(Context context) {
        super(context);
        init(context);
    }

    public XPListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XPListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // super is called because this class overrides setOnScrollListener to only store the
        // caller's listener. Registering the list itself keeps onScroll updating totalItemCount
        // and the pinned header.
        super.setOnScrollListener(this);

        // init header view
        headerView = new XPListViewHeader(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        // The header is added here, before any adapter; the footer is added later in setAdapter.
        addHeaderView(headerView);

        // init footer view
        footerView = new XPListViewFooter(context);

        // The header content's height is known only after layout, so this listener reads it once
        // and then unregisters itself.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        refreshThreshold = headerContent.getHeight();
                        //noinspection deprecation
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }});
    }

    /**
     * Keeps the footer from being added again when setAdapter is called more than once.
     */
    private boolean footerAdded = false;

    /**
     * Touches no lower than the height of the pinned floating section header go to that view
     * only. They always return true, and the list itself never sees them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret = true;
        float y = event.getY();
        View view = sectionAdapter != null && pinHeaders ? floatingHeaderView : null;

        if (view != null && y <= view.getMeasuredHeight()) {
            view.dispatchTouchEvent(event);
        } else
            ret = super.dispatchTouchEvent(event);
        return ret;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            // Added before super.setAdapter so that the footer becomes part of the header/footer
            // wrapper the list builds around the adapter.
            addFooterView(footerView);
        }
        // Cleared so that a floating header left from the previous adapter is not drawn.
        floatingHeaderView = null;
        // Any adapter not implementing PinnedSectionAdapter leaves pinning off. A null
        // adapter does too.
        sectionAdapter = adapter instanceof PinnedSectionAdapter ? (PinnedSectionAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    /**
     * Enable or disable pull-to-refresh functionality. When disabled, the
     * header content is hidden.
     *
     * @param enable True to enable pull-to-refresh, false to disable.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) { // disable, hide the content
            headerContent.setVisibility(View.GONE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike setPullLoadEnable(false), this also hides the footer view.
     */
    public void disableLoadMore() {
        loadMoreEnabled = false;
        footerView.hide();
        footerView.setState(XPListViewFooter.STATE_NO_MORE);
        footerView.setOnClickListener(null);
        setFooterDividersEnabled(false);
    }

    public void setPullLoadEnable(boolean enable) {
        loadMoreEnabled = enable;
        if (!loadMoreEnabled) { // disable, hide the content
            footerView.setState(XPListViewFooter.STATE_NO_MORE);
            footerView.setOnClickListener(null);
            setFooterDividersEnabled(false);
        } else {
            // Clearing loading lets the next pull or footer click start another load.
            loading = false;
            footerView.show();
            footerView.setState(XPListViewFooter.STATE_NORMAL);
            setFooterDividersEnabled(true);
            // set onclick listener
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Stop the pull-to-refresh animation. If nothing is refreshing, nothing
     * happens.
     */
    public void stopRefresh() {
        // refreshing is cleared first, so resetHeaderHeight animates the header all the way back
        // to 0.
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * call this when loadMore finished
     */
    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerView.setState(XPListViewFooter.STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    private void startRefresh() {
        // refreshing is set before the listener runs, so a stopRefresh called from inside
        // onRefresh takes effect.
        refreshing = true;
        headerView.setState(XPListViewHeader.STATE_REFRESHING);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void updateHeaderHeight(float delta) {
        headerView.setVisiableHeight(((int) delta) + headerView.getVisiableHeight());
        // The ready/normal state follows the threshold only while no refresh runs; during a
        // refresh the header keeps its refreshing state.
        if (pullRefreshEnabled && !refreshing) { // update the arrow
            if (headerView.getVisiableHeight() > refreshThreshold) {
                headerView.setState(XPListViewHeader.STATE_READY);
            } else {
                headerView.setState(XPListViewHeader.STATE_NORMAL);
            }
        }
        setSelection(0); // scroll to top each time
    }

    private boolean refreshing = false;

    /**
     * reset header view's height.
     */
    private void resetHeaderHeight() {
        // With refreshThreshold 60: a non-refreshing header at 90 scrolls from 90 to 0, a
        // refreshing header at 90 scrolls to 60, and a refreshing header at 40 stays as it is.
        int height = headerView.getVisiableHeight();
        Logger2.log("JOE", "mPullRefreshing:height=" + refreshing + height);
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= refreshThreshold) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.

        // is refreshing, just scroll back to show all the header.
        if (refreshing && height > refreshThreshold) {
            finalHeight = refreshThreshold;
        }
        // The animation itself runs in computeScroll, which invalidate triggers.
        scrollTarget = SCROLL_TARGET_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    /**
     * Callers pass an upward pull as a positive delta; e.g. a 108 px upward drag adds 60 to the
     * margin, which exceeds 50 and marks the footer ready.
     */
    private void updateFooterMargin(float delta) {
        int bottomMargin = footerView.getBottomMargin();
        bottomMargin += (int) delta;
        if (loadMoreEnabled && !loading) {
            if (bottomMargin > LOAD_MORE_THRESHOLD) { // pulled past the load-more threshold
                footerView.setState(XPListViewFooter.STATE_READY);
            } else {
                footerView.setState(XPListViewFooter.STATE_NORMAL);
            }
        }
        footerView.setBottomMargin(bottomMargin);
    }

    private void resetFooterMargin() {
        int bottomMargin = footerView.getBottomMargin();
        // Only a positive margin is animated back to 0; the footer state is left as the caller set
        // it.
        if (bottomMargin > 0) {
            scrollTarget = SCROLL_TARGET_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * start loadingMore
     */
    private void startLoadMore() {
        loading = true;
        footerView.setState(XPListViewFooter.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // -1 means no start point is stored yet. The value is reset to -1 on ACTION_UP, and raw Y
        // is measured on the screen rather than in the view.
        if (lastTouchY == -1f) // if not set default val
            lastTouchY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // down
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: // move
                // The header takes precedence: it grows while the first row is visible and the
                // header is already open or the finger moves down. Otherwise the footer margin
                // grows while the last row is visible, and since totalItemCount includes header
                // and footer rows, that last row is the footer.
                float delta = event.getRawY() - lastTouchY;
                lastTouchY = event.getRawY();
                // the first item is showing, header has shown or pull down.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || delta > 0)
                        && pullRefreshEnabled) {
                    updateHeaderHeight(delta / PULL_RESISTANCE);
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || delta < 0) && loadMoreEnabled) {
                    // last item, already pulled up or want to pull up.
                    updateFooterMargin(-delta / PULL_RESISTANCE);
                }
                break;
            case MotionEvent.ACTION_UP:
                lastTouchY = -1f;
                // On release, a header taller than refreshThreshold starts a refresh, and a footer
                // margin above LOAD_MORE_THRESHOLD starts a load unless one is already running. In
                // either case the resize is then animated back.
                if (getFirstVisiblePosition() == 0 && pullRefreshEnabled && headerView.getVisiableHeight() > 0) {
                    if (pullRefreshEnabled && headerView.getVisiableHeight() > refreshThreshold) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1 && loadMoreEnabled) {
                    if (loadMoreEnabled && footerView.getBottomMargin() > LOAD_MORE_THRESHOLD && !loading) {
                        startLoadMore();
                    }
                    resetFooterMargin();
                }
                break;
            default:
                break;
        }
        // The event always reaches ListView, so normal scrolling and clicks continue alongside the
        // resizing.
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Each frame writes the Scroller's current Y into the chosen target and posts another
        // invalidate until the Scroller finishes.
        if (scroller.computeScrollOffset()) {// scrolling
            if (scrollTarget == SCROLL_TARGET_HEADER) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The caller's listener is stored, not registered, so the list stays its own scroll
        // listener and forwards both callbacks to it.
        outerScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This count includes the list's header and footer rows, which onTouchEvent compares with
        // the last visible position.
        this.totalItemCount = totalItemCount;
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // Pinning is skipped when there is no section adapter, the adapter is empty, pinning is
        // off, or the list's own header rows are still in view. Rows hidden by an earlier pass are
        // made visible again.
        if (sectionAdapter == null || sectionAdapter.getCount() == 0 || !pinHeaders || firstVisibleItem < getHeaderViewsCount()) {
            // no pinned header: show every visible child again
            floatingHeaderView = null;
            headerOffset = 0.0f;
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                View child = getChildAt(i - firstVisibleItem);
                if (child != null) {
                    child.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        /*
         * Adjust positions based on getHeaderViewsCount, since
		 * sectionAdapter.getSectionForPosition() doesn't know about header and
		 * footer views of the listview.
		 */
        firstVisibleItem -= getHeaderViewsCount();

        // Section and view type come from the shifted adapter position. The floating header is
        // passed back for reuse only when the view type matches the previous one; a different type
        // gets a fresh view.
        final int section = sectionAdapter.getSectionForPosition(firstVisibleItem);
        final int viewtype = sectionAdapter.getSectionViewType(section);

        // reuse the floating header only while the section view type stays the same
        if (currentSectionId == viewtype) {
            floatingHeaderView = obtainSectionView(section, floatingHeaderView);
        } else {
            floatingHeaderView = obtainSectionView(section, null);
        }

        measureAndLayout(floatingHeaderView);
        currentSectionId = viewtype;

        // For each visible section header row: if its top lies above 0 and within the floating
        // header's height, headerOffset becomes top minus the row's height, e.g. top 30 and height
        // 40 give -10, pushing the floating header up. A row at or above the top edge is hidden
        // because the floating header shows it.
        headerOffset = 0.0f;
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; ++i) {
            if (sectionAdapter.isSectionHeader(i)) {
                View header = getChildAt(i - firstVisibleItem);
                float headerTop = header.getTop();
                float pinnedHeaderHeight = floatingHeaderView.getMeasuredHeight();
                header.setVisibility(View.VISIBLE);
                if (pinnedHeaderHeight >= headerTop && headerTop > 0) {
                    headerOffset = headerTop - header.getHeight();
                } else if (headerTop <= 0) {
                    header.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Redraws so that dispatchDraw paints the floating header at the new offset.
        invalidate();
    }

    /**
     * widthMode is saved by onMeasure and reused to measure the floating header.
     * currentSectionPosition is the section last laid out, and currentSectionId is the view type
     * of the last floating header.
     */
    private int widthMode;
    private View floatingHeaderView;
    private int currentSectionPosition = 0;
    private int currentSectionId = 0;
    private float headerOffset;
    private boolean pinHeaders = true;
    private PinnedSectionAdapter sectionAdapter;

    private View obtainSectionView(int section, View headerView) {
        // Measuring is needed only when the section changed or there was no previous view to
        // reuse.
        boolean shouldLayout = section != currentSectionPosition || headerView == null;
        View header = sectionAdapter.getSectionHeaderView(section, headerView,this);
        if (shouldLayout) {
            measureAndLayout(header);
            currentSectionPosition = section;
        }
        return header;
    }

    private void measureAndLayout(View header) {
        // Skipped unless the view requested layout. A positive fixed height in the layout params
        // is used exactly; otherwise the header takes its natural height at the list's measured
        // width.
        if (header.isLayoutRequested()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), widthMode);
            int heightSpec;
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) header.getLayoutParams();
            if (layoutParams != null && layoutParams.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The floating header is drawn after the children so that it covers the rows beneath.
        // Translating by headerOffset slides it vertically, and the clip limits the drawing to its
        // own measured height.
        super.dispatchDraw(canvas);
        if (sectionAdapter == null || !pinHeaders || floatingHeaderView == null)
            return;
        int saveCount = canvas.save();

        canvas.translate(0, headerOffset);
        canvas.clipRect(0, 0, getWidth(), floatingHeaderView.getMeasuredHeight());
        floatingHeaderView.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
    }

    /**
     * Accepting a SectionItemClickListener here routes clicks to its section-aware callbacks.
     */
    public void setOnItemClickListener(final SectionItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    public void setPinHeaders(boolean pinned) {
        this.pinHeaders = pinned;
    }

    /**
     * setAdapter turns pinning on only for adapters implementing this interface. SectionAdapter
     * has matching methods but does not declare it, so a subclass must implement it to get
     * pinning.
     */
    public interface PinnedSectionAdapter {
        boolean isSectionHeader(int position);

        int getSectionViewType(int section);

        View getCurrentHeaderView();

        int getCount();

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View formerHeaderView,
                                  ViewGroup parent);
    }

    /**
     * receives the pull-to-refresh and load-more requests.
     */
    public interface XListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /**
     * set listview's listener
     */
    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Turns a list position into section coordinates. The list's header rows are subtracted and
     * clicks on them are ignored. The adapter is unwrapped from HeaderViewListAdapter and cast to
     * SectionAdapter, so it must be one.
     */
    public static abstract class SectionItemClickListener implements
            OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            int realPos = 0;
            SectionAdapter adapter;
            if (parent instanceof ListView)
                position -= ((ListView) parent).getHeaderViewsCount();
            if (position < 0)
                return;
            if (parent.getAdapter().getClass().equals(HeaderViewListAdapter.class))
                adapter = (SectionAdapter) ((HeaderViewListAdapter) parent
                        .getAdapter()).getWrappedAdapter();
            else
                adapter = (SectionAdapter) parent.getAdapter();
            int section = adapter.getSectionForPosition(position);
            if ((realPos = adapter.getPositionInSection(position)) == -1)// 每个section的第一行（标题行）。
                onSectionHeaderClick(parent, view, section, id);
            else
                onSectionItemClick(parent, view, section, realPos, id);
        }

        public abstract void onSectionHeaderClick(AdapterView<?> parent,
                                                  View view, int section, long id);

        /**
         * @param childPosition 在section内的位置，从0开始。
         */
        public abstract void onSectionItemClick(AdapterView<?> parent,
                                                View view, int section, int childPosition, long id);
    }

    /**
     * with those number will stick at the top;
     */
    public abstract class SectionAdapter extends BaseAdapter {

        /**
         * Both base types are 0. getItemViewType offsets header types by getItemViewTypeCount,
         * so by default headers are type 1 and items are type 0.
         */
        private static final int TYPE_SECTION = 0;

        private static final int TYPE_ITEM = 0;

        /**
         * Memo tables keyed by flat position or by section index. They and the two counts below
         * are filled lazily and cleared only by notifyDataSetChanged and notifyDataSetInvalidated,
         * so a subclass must call one of these after its data changes.
         */
        private SparseArray<Integer> positionToSection = new SparseArray<Integer>();
        private SparseArray<Integer> positionToItemIndex = new SparseArray<Integer>();
        private SparseArray<Integer> sectionItemCounts = new SparseArray<Integer>();

        private int cachedCount = -1;

        private int cachedSectionCount = -1;

        @SuppressLint("UseSparseArrays")
        public SectionAdapter() {
        }

        public abstract int getSectionCount();

        @Override
        public void notifyDataSetChanged() {
            positionToSection.clear();
            positionToItemIndex.clear();
            sectionItemCounts.clear();
            cachedCount = -1;
            cachedSectionCount = -1;
            super.notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetInvalidated() {
            positionToSection.clear();
            positionToItemIndex.clear();
            sectionItemCounts.clear();
            cachedCount = -1;
            cachedSectionCount = -1;
            super.notifyDataSetInvalidated();
        }

        @Override
        public final int getCount() {
            // Each section contributes one header row plus its items; e.g. sections of 2 and 3
            // items give 3 + 4 = 7 rows: header 0, items 1-2, header 3, items 4-6. A cachedCount
            // of -1 means the count is not yet computed.
            int count = cachedCount;
            if (count >= 0)
                return count;
            count = 0;
            for (int i = 0; i < getCachedSectionCount(); i++)
                count += getCachedSectionItemCount(i) + 1;
            cachedCount = count;
            return count;
        }

        public abstract int getSectionItemCount(int section);

        @Override
        public final Object getItem(int position) {
            int section = getSectionForPosition(position);
            return getSectionItemData(section,
                    getPositionInSection(position));
        }

        @Override
        public final long getItemId(int position) {
            int section = getSectionForPosition(position);
            return getSectionItemId(section,
                    getPositionInSection(position));
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Header rows are built by getSectionHeaderView and remembered as currentHeaderView;
            // every other row is built from its section and its index within that section.
            if (isSectionHeader(position)) {
                int section = getSectionForPosition(position);
                currentHeaderView = getSectionHeaderView(section, convertView,
                        parent);
                return currentHeaderView;
            } else
                return getItemView(getSectionForPosition(position), getPositionInSection(position),
                        convertView, parent);
        }

        private View currentHeaderView;

        /**
         * Header types are getItemViewTypeCount() plus the section's own type. Item types come
         * from getItemViewType2. Every type must stay below getViewTypeCount().
         */
        @Override
        public final int getItemViewType(int position) {
            // With the defaults, items are type 0 and headers are 1 + 0 = 1, which stays below
            // getViewTypeCount() of 2.
            if (isSectionHeader(position))
                return getItemViewTypeCount()
                        + getSectionViewType(getSectionForPosition(position));
            else
                return getItemViewType2(getSectionForPosition(position),
                        getPositionInSection(position));
        }

        public int getItemViewType2(int section, int position) {
            return TYPE_ITEM;
        }

        public int getSectionViewTypeCount() {
            return 1;
        }

        public int getSectionViewType(int section) {
            return TYPE_SECTION;
        }

        public int getItemViewTypeCount() {
            return 1;
        }

        @Override
        public final int getViewTypeCount() {
            return getSectionViewTypeCount() + getItemViewTypeCount();
        }

        public View getCurrentHeaderView() {
            return currentHeaderView;
        }

        private int getCachedSectionItemCount(int section) {
            Integer itemCount = null;
            if ((itemCount = sectionItemCounts.get(section)) != null)
                return itemCount;
            // Each section's item count is requested from the subclass once and then reused.
            itemCount = getSectionItemCount(section);
            sectionItemCounts.put(section, itemCount);
            return itemCount;
        }

        private int getCachedSectionCount() {
            int sectionCount = cachedSectionCount;
            if (sectionCount >= 0)
                return sectionCount;
            cachedSectionCount = getSectionCount();
            return cachedSectionCount;
        }

        public abstract View getItemView(int section, int position,
                                         View convertView, ViewGroup parent);

        public abstract View getSectionHeaderView(int section,
                                                  View convertView, ViewGroup parent);

        public abstract Object getSectionItemData(int section, int position);

        public abstract long getSectionItemId(int section, int position);

        /**
         * A linear scan over sections, memoized per position; e.g. position 5 falls in section 1,
         * which covers rows 3-6. Positions at or beyond getCount() fall through to 0.
         */
        public final int getSectionForPosition(int position) {
            Integer sec = null;
            if ((sec = positionToSection.get(position)) != null)
                return sec;
            int sizeSum = 0;
            for (int i = 0; i < getCachedSectionCount(); i++) {
                int validNum = getCachedSectionItemCount(i) + 1;
                if (position >= sizeSum && position < sizeSum + validNum) {
                    positionToSection.put(position, i);
                    return i;
                }
                sizeSum += validNum;
            }
            return 0; // should be not reach here
        }

        /**
         * Returns the position minus the section's first row minus one, so the header row gives
         * -1; e.g. positions 3 and 5 give -1 and 1. Unlike the neighbouring lookups, this method
         * is not final.
         */
        public int getPositionInSection(int position) {
            Integer pos = null;
            if ((pos = positionToItemIndex.get(position)) != null)
                return pos;
            int sizeSum = 0;
            for (int i = 0; i < getCachedSectionCount(); i++) {
                int validNum = getCachedSectionItemCount(i) + 1;
                if (position >= sizeSum && position < sizeSum + validNum) {
                    positionToItemIndex.put(position, position - sizeSum - 1);
                    return position - sizeSum - 1;
                }
                sizeSum += validNum;
            }
            return 0;// should be not reach here
        }

        /**
         * Not memoized: walks the section starts until one equals the position or passes it, e.g.
         * position 3 matches the second start after 0.
         */
        public final boolean isSectionHeader(int position) {
            int sizeSum = 0;
            for (int i = 0; i < getCachedSectionCount(); i++) {
                if (position == sizeSum)
                    return true;
                else if (position < sizeSum)
                    break;
                sizeSum += getCachedSectionItemCount(i) + 1;
            }
            return false;
        }
    }
}
