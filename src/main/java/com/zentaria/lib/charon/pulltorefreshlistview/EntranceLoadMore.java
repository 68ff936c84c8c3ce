/*
 * Extends the pull-to-refresh list with a footer holding a load-more button, a progress bar, a
 * loading text and an end text. Its scroll listener is handed to the parent, which forwards every
 * scroll event to it; listeners given to setOnScrollListener here are stored and called from that
 * listener. Reaching the end during a scroll while hasMore is set shows the button, and a click
 * switches to the progress views and calls OnEntranceLoadMoreListener. The caller then reports
 * setHasMore and calls resetLoadMore, which hides the controls and shows the end text when no
 * pages remain.
 */
package com.zentaria.lib.charon.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class EntranceLoadMore extends EntrancePullToRefresh {
	protected static final String TAG = "LoadMoreListView";
	private View footerView;
	private TextView loadMoreText,overText;
	private Button loadMoreButton;
	private ProgressBar progressBar2;
	private OnEntranceLoadMoreListener loadMoreListener;
	private AbsListView.OnScrollListener userScrollListener2;
	/**
	 * Set once the button has been shown for reaching the end, so later scroll callbacks do not
	 * show it again; only resetLoadMore or a list that fits on screen clears it.
	 */
	private boolean loading;
	private int scrollState;
	/**
	 * When true, updateFooterState shows the end text; setHasMore changes it, but the footer
	 * changes only on the next updateFooterState call.
	 */
	private boolean isEnd;
	private View contentView;
	private boolean hasMore;
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			EntranceLoadMore.this.scrollState = scrollState;
			if (userScrollListener2 != null) {
				userScrollListener2.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (userScrollListener2 != null) {
				userScrollListener2.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
			
			// The counts include the header and footer rows, so equal counts mean the whole list
			// fits on screen; for example 7 visible of 7 resets both flags and hides every footer
			// control.
			if(visibleItemCount==totalItemCount) {
				loading = false;
				isEnd=false;
				updateFooterState();
			} else if (!loading && firstVisibleItem + visibleItemCount >= totalItemCount
						&& scrollState != SCROLL_STATE_IDLE && hasMore) {
					// Reached when the last row is on screen during a touch scroll or fling and
					// more pages exist, for example first 15 plus visible 6 against a total of 21.
					updateHeaderState();
					loading = true;
			}
		}
	};

	public EntranceLoadMore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public EntranceLoadMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public EntranceLoadMore(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		footerView = View.inflate(context, R.layout.aty_entrance_load_more, null);
		progressBar2 = (ProgressBar) footerView.findViewById(R.id.load_more_pb);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more_tv);
		overText = (TextView) footerView.findViewById(R.id.textview_show_over);
		loadMoreButton = (Button) footerView.findViewById(R.id.load_more_btn);
		loadMoreButton.setOnClickListener(new EntranceLoadMoreClickListener());
		addFooterView(footerView);
		updateFooterState();
		// super is EntrancePullToRefresh here, whose setOnScrollListener only stores the listener;
		// the parent's own listener then forwards to it, so top tracking keeps working.
		super.setOnScrollListener(scrollListener);
	}

	public class EntranceLoadMoreClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The button is hidden before the callback runs, so a second tap cannot call
			// onLoadMore twice for the same page.
			showLoading();
			if (loadMoreListener != null) {
				loadMoreListener.onLoadMore();
			}
		}
	}
	
	private void updateFooterState()
	{
		loadMoreButton.setVisibility(View.GONE);
		progressBar2.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.GONE);
		if(isEnd)
		{
			overText.setVisibility(View.VISIBLE);
		}else
		{
			overText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Clearing isEnd here means the next updateFooterState, for example from resetLoadMore, hides
	 * everything while more pages remain.
	 */
	public void updateHeaderState()
	{
		isEnd = false;
		loadMoreButton.setVisibility(View.VISIBLE);
		progressBar2.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.GONE);
		overText.setVisibility(View.GONE);
	}
	
	private void showContent() {
		contentView.setVisibility(View.VISIBLE);
	}	
	private void hideContent() {
		contentView.setVisibility(View.GONE);
	}
	private void showLoading() {
		loadMoreButton.setVisibility(View.GONE);
		progressBar2.setVisibility(View.VISIBLE);
		loadMoreText.setVisibility(View.VISIBLE);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		userScrollListener2 = l;
	}

	public void setOnLoadMoreListener(OnEntranceLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void resetLoadMore() {
		loading = false;
		updateFooterState();
	}
	
	public void setHasMore(boolean paraHasMore)
	{
		hasMore = paraHasMore;
		// Only sets flags; call resetLoadMore afterwards so the footer shows the end text or stays
		// clear.
		isEnd = !paraHasMore;
	}

	public interface OnEntranceLoadMoreListener {
		public void onLoadMore();
	}
}
