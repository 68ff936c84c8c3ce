/*
 * Hides a header above the first row with a negative top padding equal to its measured height, and
 * reveals it as the user drags down from the top. onTouchEvent moves a four-step State machine
 * from raw touch coordinates and sets the header padding while dragging; updateHeaderState sets
 * the arrow, progress bar, texts and padding for each new state. Entering REFRESHING pins the
 * header fully open and calls OnRefreshListener. The internal scroll listener only records whether
 * row 0 is first visible and forwards to the listener given to setOnScrollListener. REFRESHING is
 * left only through resetHeader.
 */
package com.zentaria.lib.charon.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class EntrancePullToRefresh extends ListView {
	private View headerView;
	private TextView titleText;
	private TextView timeText;
	private ImageView arrowImage;
	private ProgressBar progressBar;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	/**
	 * Measured once in initView; used both as the hiding offset and as the scaled pull needed to
	 * reach RELEASE_TO_REFRESH.
	 */
	private int headerHeight;
	private int startY;
	private int startX;
	private int currentY;
	private int currentX;
	private int deltaY;
	private int deltaX;
	private State state;
	private OnRefreshListener refreshListener;
	/**
	 * Set only when a drag goes from RELEASE_TO_REFRESH back to PULL_TO_REFRESH, so the arrow
	 * turns back up once and not on every entry to that state.
	 */
	private boolean shouldAnimate;
	/**
	 * Pull handling in ACTION_MOVE runs only while this is true, so a drag that starts mid-list
	 * never opens the header.
	 */
	private boolean atTop;
	public enum State {
		ORIGNAL, PULL_TO_REFRESH, REFRESHING, RELEASE_TO_REFRESH
	}
	private AbsListView.OnScrollListener userScrollListener;	
	/**
	 * The header follows a tenth of the finger distance.
	 */
	private static final int SCROLL_RATIO = 10;

	public EntrancePullToRefresh(Context context, AttributeSet attrs,
	int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public EntrancePullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public EntrancePullToRefresh(Context context) {
	super(context);
	initView(context);
	}

	private void initView(Context context) {
	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	headerView = inflater.inflate(R.layout.aty_entrance_pull_to_refresh, null);

	arrowImage = (ImageView) headerView.findViewById(R.id.iv_arrow);
	progressBar = (ProgressBar) headerView.findViewById(R.id.pb_refresh);
	titleText = (TextView) headerView.findViewById(R.id.tv_title);
	timeText = (TextView) headerView.findViewById(R.id.tv_time);

	// The header has not been laid out yet, so it is measured by hand to learn its height before
	// it is hidden.
	measureView(headerView);
	headerHeight = headerView.getMeasuredHeight();

	// A negative top padding of the full height pushes the header out of view while it stays in
	// the list as its first row.
	headerView.setPadding(0, -headerHeight, 0, 0);
	headerView.invalidate();

	addHeaderView(headerView);

	state = State.ORIGNAL;
	// This goes to ListView directly; this class's own setOnScrollListener only stores a listener
	// that is called from here.
	super.setOnScrollListener(new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (userScrollListener != null) {
				userScrollListener.onScrollStateChanged(view, scrollState);
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (userScrollListener != null) {
				userScrollListener.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
			
			if(firstVisibleItem==0)
			{
				atTop = true;
			}else
			{
				atTop = false;
			}
		}
	});


	// Turns the arrow from -180 to 0 degrees about its centre; fillAfter keeps the end angle once
	// it finishes.
	rotateUpAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	rotateUpAnimation.setDuration(250);
	rotateUpAnimation.setFillAfter(true);
	rotateUpAnimation.setInterpolator(new LinearInterpolator());

	rotateDownAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	rotateDownAnimation.setDuration(200);
	rotateDownAnimation.setFillAfter(true);
	rotateDownAnimation.setInterpolator(new LinearInterpolator());
	}

	/**
	 * Uses an unspecified width and, unless the layout params give a positive fixed height, an
	 * unspecified height, so the measured height is the content's natural height.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		int tempHeight = p.height;
		if (tempHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = -1;
		// Raw screen coordinates are used, so the start point and later moves stay comparable even
		// when the list content shifts.
		int y = (int) ev.getRawY();
		int x = (int) ev.getRawX();
		action = ev.getAction();
		switch (action) {	
		case MotionEvent.ACTION_DOWN:
				// The start points record where the finger went down, so on a move deltaY is the
				// distance moved. For example, a pull of 600 gives 600, then 60 after the ratio.
				startY = y;
				startX = x;
		break;
	
		case MotionEvent.ACTION_UP:
			if (state != State.REFRESHING) {
				// Releasing before the threshold drops back to ORIGNAL and hides the header;
				// releasing past it starts the refresh.
				if (state == State.PULL_TO_REFRESH) {
					state = State.ORIGNAL;
				}else if (state == State.RELEASE_TO_REFRESH) {
					state = State.REFRESHING;
				}else {
					// A release from ORIGNAL needs no header change, so the state update is
					// skipped.
					break;
				}
			updateHeaderState();
			}
		break;
	
		case MotionEvent.ACTION_MOVE:
			if (atTop) {
				currentY = y;
				currentX = x;
				deltaY = currentY - startY;
				deltaX = Math.abs((currentX - startX));
				// A mostly horizontal drag asks ancestors not to intercept and skips the pull
				// handling for this move.
				if (deltaX > Math.abs(deltaY)) {
					requestDisallowInterceptTouchEvent(true);
					break;
				}			
				deltaY = deltaY/ SCROLL_RATIO;
				if (state != State.REFRESHING) {
					if (state == State.ORIGNAL) {
						// After integer division this needs at least 40 raw pixels, since 39 / 10
						// is 3.
						if (deltaY > 3) {
							state = State.PULL_TO_REFRESH;
							updateHeaderState();
						}
					}else if (state == State.PULL_TO_REFRESH) {
						// For example, with a header height of 80 the scaled pull must reach 81,
						// about 810 raw pixels.
						if (deltaY > headerHeight) {
							state = State.RELEASE_TO_REFRESH;
							updateHeaderState();
						}
					}else if (state == State.RELEASE_TO_REFRESH) {
						// Negative means the finger went back above its start point.
						if (deltaY < 0) {
							state = State.ORIGNAL;
							updateHeaderState();
						}else if (deltaY < headerHeight) {
							state = State.PULL_TO_REFRESH;
							shouldAnimate = true;
							updateHeaderState();
						}
					}
				
					if (state != State.REFRESHING) {
						// The padding follows the pull; for example a header height of 80 and a
						// scaled pull of 50 gives -30, showing 50 pixels of header.
						headerView.setPadding(0, (deltaY - headerHeight), 0, 0);
					}
				}
			}

			break;	
			case MotionEvent.ACTION_CANCEL:
				requestDisallowInterceptTouchEvent(false);
			break;
		}
    // The event always reaches ListView, so normal scrolling runs alongside the pull handling.
    return super.onTouchEvent(ev);
	}

	/**
	 * Runs only on a state change, so each animation starts once per transition and not on every
	 * move.
	 */
	private void updateHeaderState()
	{
		if(state==State.ORIGNAL) {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			timeText.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			headerView.setPadding(0, -headerHeight, 0, 0);
		} else if(state==State.PULL_TO_REFRESH) {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			titleText.setText("加载上一页...");
			if (shouldAnimate) {
				arrowImage.startAnimation(rotateUpAnimation);
				shouldAnimate = false;
			}
		}else if (state==State.RELEASE_TO_REFRESH) {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			timeText.setText("");
			// fillAfter keeps the arrow turned while the state lasts; the next state's
			// clearAnimation puts it back.
			arrowImage.startAnimation(rotateDownAnimation);
		} else if (state==State.REFRESHING) {
			arrowImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			titleText.setText("正在加载中...");
			// Zero padding shows the whole header while the refresh runs; the callback fires from
			// the touch-up handling.
			headerView.setPadding(0, 0, 0, 0);
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
		}
	}

	public void resetHeader() {
		state = State.ORIGNAL;
		updateHeaderState();
		// The time text is cleared after updateHeaderState, which does not set it in ORIGNAL.
		timeText.setText("");
	}


	@Override
	public void setAdapter(ListAdapter adapter) {
		timeText.setText("");
		super.setAdapter(adapter);
	}

	/**
	 * Stored, not registered, so the internal listener that tracks atTop stays in place and
	 * forwards to this one.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		userScrollListener = l;
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		refreshListener = l;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

}
