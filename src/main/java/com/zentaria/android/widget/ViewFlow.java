/*
 * Keeps at most three children (the previous, current and next adapter positions) laid side by
 * side one width apart, and shows one of them by scrolling horizontally. A move, from a swipe, a
 * fling, a tap-and-release or the auto-flow timer, goes through snapToScreen, which animates the
 * scroll and updates the current index at once; when the Scroller finishes, computeScroll calls
 * setSelection to rebuild the children around the new position and report it to the indicator and
 * listener. setSelection is also the jump path, used for adapter changes, for targets outside the
 * built children and before the first layout. The auto-flow runnable runs on the main looper and
 * re-posts itself while mAutoFlow is set.
 */
package com.zentaria.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * A horizontal pager over an {@link Adapter}: one item fills the view, the user swipes (or the
 * auto-flow timer moves) to the next or previous one. Only the current item and its two
 * neighbours are kept as children.
 * <p>
 * Banner adapters report an endless count and map a position with {@code position % n}; the
 * real item count n is given with {@link #setmSideBuffer(int)} so the indicator shows n dots.
 */
public class ViewFlow extends AdapterView<Adapter> {
  /**
   * Pixels per second, because velocity is computed over 1000 ms in onTouchEvent.
   */
  private static final int SNAP_VELOCITY = 600;
  /**
   * Duration of a snap animation, in milliseconds.
   */
  private static final int SNAP_DURATION = 400;

  private Adapter mAdapter;
  private DataSetObserver mObserver;
  /** Adapter position shown now. */
  private int mCurrentAdapterIndex;
  /** Index among the children of the view shown now (0 or 1). */
  private int mCurrentScreen;
  /** Adapter position of child 0. */
  private int mFirstChildIndex;
  private int mSideBuffer = 0;
  private CircleFlowIndicator mIndicator;
  private ViewSwitchListener mViewSwitchListener;

  private final Scroller mScroller;
  private VelocityTracker mVelocityTracker;
  private final int mTouchSlop;
  private float mLastMotionX;
  private float mDownX;
  private float mDownY;
  private boolean mDragging;
  /**
   * True from the start of a snap until computeScroll sees the Scroller finish.
   */
  private boolean mPendingSwitch;
  /**
   * The index before the first of a chain of snaps, so a chain that ends where it began causes no
   * rebuild.
   */
  private int mSwitchFrom;

  private long mTimeSpan = 3000;
  private boolean mAutoFlow;
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  private final Runnable mAutoFlowRunnable = new Runnable() {
    @Override
    public void run() {
      if (!mAutoFlow) {
        return;
      }
      // At the last adapter position the runnable stops moving but keeps rescheduling itself; a
      // drag in progress also skips one tick.
      if (!mDragging && mAdapter != null && mCurrentAdapterIndex + 1 < mAdapter.getCount()) {
        snapToScreen(mCurrentAdapterIndex + 1);
      }
      // Re-posted after each tick while mAutoFlow is true, so the timer continues until
      // stopAutoFlowTimer.
      mHandler.postDelayed(this, mTimeSpan);
    }
  };

  /** Told each time a new item has settled in the view. */
  public interface ViewSwitchListener {
    void onSwitched(View view, int position);
  }

  public ViewFlow(Context context) {
    this(context, null);
  }

  public ViewFlow(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mScroller = new Scroller(context);
    mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  /** The number of real items (dots of the indicator). */
  public void setmSideBuffer(int sideBuffer) {
    mSideBuffer = sideBuffer;
    if (mIndicator != null) {
      mIndicator.requestLayout();
      mIndicator.invalidate();
    }
  }

  public int getViewsCount() {
    // A non-zero real item count takes precedence over the adapter's endless count.
    return mSideBuffer > 0 ? mSideBuffer : (mAdapter == null ? 0 : mAdapter.getCount());
  }

  public void setFlowIndicator(CircleFlowIndicator indicator) {
    mIndicator = indicator;
    if (indicator != null) {
      indicator.setViewFlow(this);
    }
  }

  public void setOnViewSwitchListener(ViewSwitchListener listener) {
    mViewSwitchListener = listener;
  }

  /** Time between two automatic moves, in milliseconds. */
  public void setTimeSpan(long timeSpan) {
    // A zero or negative span falls back to 3000 ms.
    mTimeSpan = timeSpan > 0 ? timeSpan : 3000;
  }

  /** Moves to the next item every time span until the view is detached. */
  public void startAutoFlowTimer() {
    mAutoFlow = true;
    // Removing first keeps repeated calls from stacking several runnables.
    mHandler.removeCallbacks(mAutoFlowRunnable);
    mHandler.postDelayed(mAutoFlowRunnable, mTimeSpan);
  }

  public void startAutoFlow() {
    startAutoFlowTimer();
  }

  public void stopAutoFlowTimer() {
    mAutoFlow = false;
    mHandler.removeCallbacks(mAutoFlowRunnable);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // mAutoFlow is kept here, so onAttachedToWindow can resume the timer.
    mHandler.removeCallbacks(mAutoFlowRunnable);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (mAutoFlow) {
      mHandler.removeCallbacks(mAutoFlowRunnable);
      mHandler.postDelayed(mAutoFlowRunnable, mTimeSpan);
    }
  }

  @Override
  public Adapter getAdapter() {
    return mAdapter;
  }

  @Override
  public void setAdapter(Adapter adapter) {
    // The observer of the previous adapter is removed so it no longer rebuilds this view.
    if (mAdapter != null && mObserver != null) {
      mAdapter.unregisterDataSetObserver(mObserver);
    }
    mAdapter = adapter;
    if (mAdapter != null) {
      mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
          // Any data change rebuilds the children around the same index, clamped to the new count.
          setSelection(mCurrentAdapterIndex);
        }

        @Override
        public void onInvalidated() {
          setSelection(mCurrentAdapterIndex);
        }
      };
      mAdapter.registerDataSetObserver(mObserver);
    }
    setSelection(mCurrentAdapterIndex);
  }

  @Override
  public View getSelectedView() {
    // Null before any child has been added, for example with an empty adapter.
    return mCurrentScreen < getChildCount() ? getChildAt(mCurrentScreen) : null;
  }

  @Override
  public int getSelectedItemPosition() {
    return mCurrentAdapterIndex;
  }

  /** Shows the given adapter position at once. */
  @Override
  public void setSelection(int position) {
    // A running snap is cancelled and its pending switch dropped, since the children are about to
    // be replaced.
    mScroller.forceFinished(true);
    mPendingSwitch = false;
    removeAllViewsInLayout();
    if (mAdapter == null || mAdapter.getCount() == 0) {
      mCurrentAdapterIndex = 0;
      mCurrentScreen = 0;
      requestLayout();
      invalidate();
      return;
    }
    int count = mAdapter.getCount();
    // Out-of-range positions are clamped, so the index is always a valid adapter position.
    position = Math.max(0, Math.min(position, count - 1));
    mCurrentAdapterIndex = position;
    // With 10 items, position 5 builds children 4, 5, 6 and mCurrentScreen 1; position 0 builds 0,
    // 1 and screen 0; position 9 builds 8, 9 and screen 1.
    mFirstChildIndex = Math.max(0, position - 1);
    int last = Math.min(count - 1, position + 1);
    for (int i = mFirstChildIndex; i <= last; i++) {
      addChild(mAdapter.getView(i, null, this));
    }
    mCurrentScreen = position - mFirstChildIndex;
    requestLayout();
    // Width is 0 before the first layout; onLayout repeats this scroll once the width is known.
    scrollTo(mCurrentScreen * getWidth(), 0);
    // Each rebuild reports the position, including rebuilds caused by adapter changes.
    notifySwitched();
  }

  /** Scrolls smoothly to the given adapter position (normally the next or previous one). */
  public void snapToScreen(int whichScreen) {
    if (mAdapter == null || mAdapter.getCount() == 0) {
      return;
    }
    // Clamped like setSelection, so the auto-flow never snaps past the last item.
    whichScreen = Math.max(0, Math.min(whichScreen, mAdapter.getCount() - 1));
    int targetChild = whichScreen - mFirstChildIndex;
    // A target outside the built children, or a view not yet laid out, is reached by jumping
    // without animation.
    if (targetChild < 0 || targetChild >= getChildCount() || getWidth() == 0) {
      setSelection(whichScreen);
      return;
    }
    int newX = targetChild * getWidth();
    int delta = newX - getScrollX();
    // A zero distance uses zero duration, so computeScroll settles on its next call.
    mScroller.startScroll(getScrollX(), 0, delta, 0, delta == 0 ? 0 : SNAP_DURATION);
    // Only the first snap of a chain records the starting index.
    if (!mPendingSwitch) {
      mSwitchFrom = mCurrentAdapterIndex;
    }
    mPendingSwitch = true;
    mCurrentScreen = targetChild;
    // The index changes now while the children stay as they are until computeScroll rebuilds them.
    mCurrentAdapterIndex = whichScreen;
    invalidate();
  }

  private void addChild(View child) {
    ViewGroup.LayoutParams lp = child.getLayoutParams();
    if (lp == null) {
      lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    // Adding in layout avoids a layout request per child; setSelection requests one layout after
    // all are added.
    addViewInLayout(child, -1, lp, true);
  }

  private void notifySwitched() {
    View view = getSelectedView();
    if (mIndicator != null) {
      mIndicator.onSwitched(view, mCurrentAdapterIndex);
    }
    if (mViewSwitchListener != null) {
      mViewSwitchListener.onSwitched(view, mCurrentAdapterIndex);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    // Each child gets exactly this view's measured size, so one child fills the view.
    int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).measure(childWidthSpec, childHeightSpec);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int width = r - l;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      // Child i sits at x = i * width, so scrolling to mCurrentScreen * width shows that child.
      child.layout(i * width, 0, i * width + child.getMeasuredWidth(), child.getMeasuredHeight());
    }
    // During an animation the Scroller owns scrollX, so a relayout does not make the snap jump to
    // its end.
    if (mScroller.isFinished()) {
      scrollTo(mCurrentScreen * width, 0);
    }
  }

  @Override
  public void computeScroll() {
    if (mScroller.computeScrollOffset()) {
      scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
      // Keeps frames coming until the Scroller reports it has finished.
      postInvalidate();
    } else if (mPendingSwitch && !mDragging) {
      // The scroll has settled: rebuild the children around the new item and report it.
      mPendingSwitch = false;
      // A snap that ends on the index it started from leaves children and listeners untouched.
      if (mCurrentAdapterIndex != mSwitchFrom) {
        setSelection(mCurrentAdapterIndex);
      }
    }
  }

  @Override
  protected void onScrollChanged(int h, int v, int oldh, int oldv) {
    super.onScrollChanged(h, v, oldh, oldv);
    if (mIndicator != null) {
      // The indicator is redrawn on every scroll step, though its dots only change with
      // onSwitched.
      mIndicator.invalidate();
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        mDownX = ev.getX();
        mDownY = ev.getY();
        mLastMotionX = ev.getX();
        // A touch landing during a snap is taken over at once, so the user can catch a moving
        // item.
        mDragging = !mScroller.isFinished();
        break;
      case MotionEvent.ACTION_MOVE:
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Only a mostly horizontal move past the touch slop is taken from the children, and the
        // parent is then kept from intercepting.
        if (dx > mTouchSlop && dx > dy) {
          mDragging = true;
          mLastMotionX = ev.getX();
          if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
          }
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        mDragging = false;
        break;
      default:
        break;
    }
    return mDragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (getChildCount() == 0) {
      return false;
    }
    if (mVelocityTracker == null) {
      mVelocityTracker = VelocityTracker.obtain();
    }
    mVelocityTracker.addMovement(ev);
    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        if (!mScroller.isFinished()) {
          mScroller.abortAnimation();
        }
        mLastMotionX = ev.getX();
        mDownX = ev.getX();
        break;
      case MotionEvent.ACTION_MOVE:
        mDragging = true;
        int deltaX = (int) (mLastMotionX - ev.getX());
        mLastMotionX = ev.getX();
        // The drag is limited to the span of the built children, from the first to the last.
        int maxX = (getChildCount() - 1) * getWidth();
        int newX = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
        scrollTo(newX, 0);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocityX = (int) mVelocityTracker.getXVelocity();
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        mDragging = false;
        int width = getWidth();
        // Picks the child covering the middle of the view: width 1000 and scrollX 1400 give (1400
        // + 500) / 1000 = 1.
        int screen = width == 0 ? mCurrentScreen : (getScrollX() + width / 2) / width;
        // A fast swipe to the right goes to the previous child and one to the left to the next,
        // overriding the halfway rule.
        if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
          screen = mCurrentScreen - 1;
        } else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
          screen = mCurrentScreen + 1;
        }
        // A release within the touch slop of the down point counts as a tap and clicks the current
        // item; the snap below still runs.
        if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - mDownX) < mTouchSlop) {
          View selected = getSelectedView();
          if (selected != null) {
            performItemClick(selected, mCurrentAdapterIndex, mAdapter.getItemId(mCurrentAdapterIndex));
          }
        }
        // The child index is turned back into an adapter position.
        snapToScreen(mFirstChildIndex + screen);
        break;
      default:
        break;
    }
    return true;
  }
}
