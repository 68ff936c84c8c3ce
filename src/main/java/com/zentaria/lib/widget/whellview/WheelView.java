/*
 * Draws a vertical picker over a WheelAdapter, keeping two pieces of state: currentItem, the index
 * shown in the middle, and scrollingOffset, how far the drawn items sit from rest. Drags from the
 * GestureDetector go to doScroll, which adds to the offset and turns whole item heights into
 * changes of currentItem. A fling runs the Scroller, which computeScroll reads frame by frame into
 * the same doScroll, then hands to justify. Lifting the finger with no animation running calls
 * justify too, which animates the leftover offset away, and finishScrolling then tells the
 * scrolling listeners.
 */
package com.zentaria.lib.widget.whellview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel picker: shows the items of a {@link WheelAdapter} around the current item, which
 * sits between two lines in the middle. Dragging or flinging turns the wheel; when it stops it
 * settles on the nearest item. Changing listeners hear every change of the current item, scrolling
 * listeners hear the start and the settled end of a scroll.
 */
public class WheelView extends View {

	/** Items shown at once (odd, so one sits in the middle). */
	private static final int VISIBLE_ITEMS = 5;
	/** Time of the settling scroll, in ms. */
	private static final int JUSTIFY_DURATION = 400;

	/**
	 * The Scroller runs either a fling or the settling scroll; computeScroll ends a fling with
	 * justify and a settle by resetting the offset.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_FLING = 1;
	private static final int MODE_JUSTIFY = 2;

	/** Text size of the items in px; callers fit it to the screen width before the wheel shows. */
	public int textSize = 24;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** Offset of the drawn items from their rest position, in px (positive: moved down). */
	private int scrollingOffset;
	/**
	 * Makes each scroll reach the scrolling listeners as one start and one finish, however many
	 * drag events arrive.
	 */
	private boolean isScrollingPerformed;
	private int scrollMode = MODE_NONE;
	/**
	 * Scroller y seen on the previous frame; each frame scrolls by the difference from it.
	 */
	private int lastScrollY;
	private GestureDetector gestureDetector;
	private Scroller scroller;

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		itemPaint.setColor(0xFF999999);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setFakeBoldText(true);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(2);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		if (currentItem >= count) {
			// keeps the index valid when the new adapter is shorter (e.g. 31 days to 30)
			int old = currentItem;
			currentItem = Math.max(0, count - 1);
			notifyChangingListeners(old, currentItem);
		}
		// The offset was measured against the old items, so it is cleared; the layout is requested
		// because the width depends on the adapter's longest item.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item; out of range it wraps round on a cyclic wheel and is ignored
	 * otherwise.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// The double modulo keeps negative indexes in range: -1 with 12 items gives ((-1 % 12)
			// + 12) % 12 = 11.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// The offset is cleared as the wheel jumps to rest; doScroll puts its own remainder
			// back after calling this.
			scrollingOffset = 0;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		// Rows are 1.8 times the text size, so 24 px text gives 43 px rows; the floor of 1 keeps
		// the divisions in doScroll away from zero.
		return Math.max(1, (int) (textSize * 1.8f));
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/** Moves the items by delta px, changing the current item each time a whole item passes. */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		// Integer division truncates toward zero, so the item changes only after a whole row has
		// passed either way: with 43 px rows an offset of 90 gives passed 2 and pos currentItem -
		// 2, since moving the items down brings earlier ones into the middle.
		int passed = scrollingOffset / itemHeight;
		int pos = currentItem - passed;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			passed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			passed = currentItem - count + 1;
			pos = count - 1;
		}
		// Saved because setCurrentItem resets the offset to zero.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		// Keeps only the part not turned into item changes: 90 - 2 * 43 = 4 px.
		scrollingOffset = offset - passed * itemHeight;
		if (!cyclic) {
			// no drag past the first or last item by more than one item height
			if (currentItem == 0 && scrollingOffset > itemHeight) {
				scrollingOffset = itemHeight;
			} else if (currentItem == count - 1 && scrollingOffset < -itemHeight) {
				scrollingOffset = -itemHeight;
			}
		}
	}

	/** Settles the wheel on the item nearest the middle. */
	private void justify() {
		int count = getItemsCount();
		if (count == 0) {
			finishScrolling();
			return;
		}
		// The settling scroll starts from 0, so computeScroll's first delta counts from here.
		lastScrollY = 0;
		int offset = scrollingOffset;
		int itemHeight = getItemHeight();
		// Tells whether the neighbour the offset leans toward exists: a positive offset leads
		// toward the previous item, a negative one toward the next.
		boolean canMove = offset > 0 ? currentItem > 0 : currentItem < count - 1;
		// computeScroll moves the items by minus the final offset. Past half a row the wheel goes
		// on: -30 with 43 px rows becomes 13, adding -13 to reach -43, exactly one row, so
		// doScroll steps to the next item with no remainder; below half the items move back by the
		// offset itself to 0.
		if ((cyclic || canMove) && Math.abs(offset) > itemHeight / 2f) {
			if (offset < 0) {
				offset += itemHeight;
			} else {
				offset -= itemHeight;
			}
		}
		// At the first or last item there is no neighbour, so an over-drag is only undone.
		if (!cyclic && !canMove) {
			offset = scrollingOffset;
		}
		if (offset != 0) {
			scrollMode = MODE_JUSTIFY;
			scroller.startScroll(0, 0, 0, offset, JUSTIFY_DURATION);
			invalidate();
		} else {
			scrollingOffset = 0;
			finishScrolling();
		}
	}

	@Override
	public void computeScroll() {
		if (scrollMode == MODE_NONE) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// The delta is the previous y minus the new one, so a falling Scroller y moves the
			// items down.
			int delta = lastScrollY - y;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!scroller.isFinished()) {
				// Asks for another frame, which calls computeScroll again until the Scroller
				// finishes.
				postInvalidate();
				return;
			}
		}
		// A fling ends with justify, which may start a settling scroll; a finished settle leaves
		// the wheel at rest.
		if (scrollMode == MODE_FLING) {
			scrollMode = MODE_NONE;
			justify();
		} else {
			scrollMode = MODE_NONE;
			scrollingOffset = 0;
			finishScrolling();
		}
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops any running fling or settle so the finger takes over at once;
			// returning true lets the detector go on to report scrolls and flings.
			if (scrollMode != MODE_NONE) {
				scroller.forceFinished(true);
				scrollMode = MODE_NONE;
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the old position minus the new one, so it is negated: dragging down
			// moves the items down.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int itemHeight = getItemHeight();
			// Fling positions are absolute, in px from the first item, bounded by 0 and count *
			// itemHeight on a plain wheel and by a wide range around 0 on a cyclic one.
			lastScrollY = currentItem * itemHeight + scrollingOffset;
			int maxY = cyclic ? Integer.MAX_VALUE / 2 : getItemsCount() * itemHeight;
			int minY = cyclic ? -maxY : 0;
			startScrolling();
			scrollMode = MODE_FLING;
			// The velocity is halved to damp the fling.
			scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
			invalidate();
			return true;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// A drag without a fling is settled here; a fling has already set MODE_FLING inside the
		// detector call above, so it is skipped and computeScroll settles it later.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollMode == MODE_NONE) {
			justify();
		}
		return true;
	}

	/** Text of the item index positions away from the first, or null where there is none. */
	private String getItemText(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemPaint.setTextSize(textSize);
		int maxLength = adapter == null ? 2 : Math.max(1, adapter.getMaximumLength());
		// Every character is assumed as wide as "0": a longest item of 4 characters measures four
		// zeros, then the label and half a text size are added when a label is set.
		float width = itemPaint.measureText("0") * maxLength;
		if (label != null) {
			width += itemPaint.measureText(label) + textSize / 2f;
		}
		int desiredWidth = (int) width + textSize + getPaddingLeft() + getPaddingRight();
		// Fits five rows: 5 * 43 = 215 px at 24 px text, plus padding.
		int desiredHeight = VISIBLE_ITEMS * getItemHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		itemPaint.setTextSize(textSize);
		valuePaint.setTextSize(textSize);
		int itemHeight = getItemHeight();
		int width = getWidth();
		float centerY = getHeight() / 2f;
		float labelWidth = label == null ? 0 : valuePaint.measureText(label) + textSize / 4f;
		// Items are centred in the width left of the label.
		float centerX = (width - labelWidth) / 2f;

		canvas.drawLine(0, centerY - itemHeight / 2f, width, centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, width, centerY + itemHeight / 2f, linePaint);

		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		// Shifts the baseline so the text is vertically centred on its row position.
		float baselineShift = -(fm.ascent + fm.descent) / 2f;
		// Draws three rows on each side of the middle, one more than the visible items, so rows
		// scrolling in at the edges appear before they reach the view.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			// Whichever row lies within half a row of the centre is drawn in the bold value paint,
			// so the highlight follows the drag before currentItem changes.
			boolean middle = Math.abs(y - centerY) < itemHeight / 2f;
			canvas.drawText(text, centerX, y + baselineShift, middle ? valuePaint : itemPaint);
		}
		if (label != null) {
			// The label is drawn left-aligned just after the current item's text, then the paint's
			// centre alignment is restored for the next frame.
			valuePaint.setTextAlign(Paint.Align.LEFT);
			String current = getItemText(currentItem);
			float textWidth = current == null ? 0 : valuePaint.measureText(current);
			canvas.drawText(label, centerX + textWidth / 2f + textSize / 4f, centerY + baselineShift, valuePaint);
			valuePaint.setTextAlign(Paint.Align.CENTER);
		}
	}
}
