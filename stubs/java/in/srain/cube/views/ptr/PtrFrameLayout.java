// Stand-in for Ultra Pull To Refresh (in.srain.cube.views.ptr, a modified fork; not served as used): only the members this app calls.
// A plain pull-to-refresh layout: an optional header child above one content child; pulling the content down
// (when the handler allows it) moves both, and releasing past the threshold calls PtrHandler.onRefreshBegin.
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class PtrFrameLayout extends ViewGroup {
    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mPullToRefresh;
    private boolean mKeepHeaderWhenRefresh = true;
    private boolean mDisableWhenHorizontalMove;
    private boolean mEnabledNextPtrAtOnce;
    private boolean mRefreshing;
    private int mOffset;
    private float mDownX, mDownY, mLastY;
    private boolean mDragging, mHorizontal;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        if (header != null && header.getParent() == null) {
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            addView(header, 0);
        }
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private void findContent() {
        int n = getChildCount();
        if (mHeaderView == null && n >= 2) {
            mHeaderView = getChildAt(0);
        }
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            if (c != mHeaderView) {
                mContent = c;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != mHeaderView) {
            mContent = child;
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setResistance(float resistance) {
        mResistance = resistance < 1f ? 1f : resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    /** true: refresh starts as soon as the pull passes the threshold; false: on release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }


    public void setKeepHeaderWhenRefresh(boolean keep) {
        mKeepHeaderWhenRefresh = keep;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public void setEnabledNextPtrAtOnce(boolean enable) {
        mEnabledNextPtrAtOnce = enable;
    }



    public void autoRefresh(boolean atOnce) {
        if (mRefreshing) {
            return;
        }
        animateTo(mKeepHeaderWhenRefresh ? headerHeight() : 0, atOnce ? 0 : mDurationToClose);
        startRefresh();
    }

    public void refreshComplete() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        if (mHeaderView instanceof PtrClassicDefaultHeader) {
            ((PtrClassicDefaultHeader) mHeaderView).onRefreshComplete();
        }
        animateTo(0, mDurationToCloseHeader);
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mHeaderView instanceof PtrClassicDefaultHeader) {
            ((PtrClassicDefaultHeader) mHeaderView).onRefreshBegin();
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private int headerHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    private int refreshThreshold() {
        int h = headerHeight();
        return (int) (h > 0 ? h * mRatioOfHeaderHeightToRefresh : 1);
    }

    private void setOffset(int offset) {
        if (offset < 0) {
            offset = 0;
        }
        int d = offset - mOffset;
        if (d == 0) {
            return;
        }
        mOffset = offset;
        if (mHeaderView != null) {
            mHeaderView.offsetTopAndBottom(d);
        }
        if (mContent != null) {
            mContent.offsetTopAndBottom(d);
        }
        invalidate();
        if (mHeaderView instanceof PtrClassicDefaultHeader) {
            int h = headerHeight();
            ((PtrClassicDefaultHeader) mHeaderView).onPositionChange(h == 0 ? 0f : (float) mOffset / h,
                    mOffset >= refreshThreshold(), mRefreshing);
        }
    }

    private void animateTo(int target, int duration) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (duration <= 0 || target == mOffset) {
            setOffset(target);
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = mLastY = e.getY();
                mDragging = false;
                mHorizontal = false;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                if (!mDragging) {
                    float ax = Math.abs(e.getX() - mDownX), ay = Math.abs(e.getY() - mDownY);
                    if (mDisableWhenHorizontalMove && !mHorizontal && ax > mTouchSlop && ax > ay) {
                        mHorizontal = true;
                    }
                    if (mHorizontal) {
                        return super.dispatchTouchEvent(e);
                    }
                    boolean pullingDown = e.getY() - mDownY > mTouchSlop;
                    boolean canPull = mOffset > 0 || (pullingDown
                            && (mPtrHandler == null || mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)));
                    if (!canPull || (mRefreshing && !mEnabledNextPtrAtOnce && mOffset == 0)) {
                        return super.dispatchTouchEvent(e);
                    }
                    mDragging = true;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                setOffset((int) (mOffset + dy / mResistance));
                if (mPullToRefresh && !mRefreshing && mOffset >= refreshThreshold()) {
                    startRefresh();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (!mRefreshing && mOffset >= refreshThreshold()) {
                        startRefresh();
                    }
                    animateTo(mRefreshing && mKeepHeaderWhenRefresh ? Math.min(mOffset, headerHeight()) : 0, mDurationToClose);
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() != GONE) {
                measureChildWithMargins(c, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int hl = left + lp.leftMargin, ht = top + lp.topMargin + mOffset - mHeaderView.getMeasuredHeight();
            mHeaderView.layout(hl, ht, hl + mHeaderView.getMeasuredWidth(), ht + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin, ct = top + lp.topMargin + mOffset;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
