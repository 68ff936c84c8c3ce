/*
 * Adds a footer that starts hidden and appears with a load-more button once the user scrolls to
 * the end of the list. Its own scroll listener goes to ListView, and listeners given to
 * setOnScrollListener are stored and called from it first. A button click switches the footer to
 * the progress bar and loading text and calls OnListLoadMoreListener. Afterwards the caller calls
 * resetLoadMore to clear the guard and hide the footer, or showOverText to show the end text.
 */
package com.zentaria.lib.charon.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class LoadMoreListView extends ListView {
	protected static final String TAG = "LoadMoreListView";
	private View footerView;
	private TextView loadMoreText,overText;
	private ProgressBar progressBar;
	private Button loadMoreButton;
	private OnListLoadMoreListener loadMoreListener;
	private AbsListView.OnScrollListener userScrollListener;
	/**
	 * Keeps the button from being shown again on each scroll callback after the end is reached;
	 * cleared only by resetLoadMore.
	 */
	private boolean loading;
	/**
	 * Updated in onScrollStateChanged so onScroll can tell a user scroll or fling from the
	 * callbacks the list sends while idle.
	 */
	private int scrollState;
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			LoadMoreListView.this.scrollState = scrollState;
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
			
			 // The counts include the footer row, so equal counts mean everything fits on screen
			 // and no footer is needed.
			 if(visibleItemCount==totalItemCount) {
				 hideFooter();
			}else if (!loading && firstVisibleItem + visibleItemCount >= totalItemCount
						&& scrollState != SCROLL_STATE_IDLE) {
					// For example, first 20 plus visible 8 against a total of 28 means the last
					// row is showing during a scroll.
					showLoadMoreButton();
					loading = true;
			}
		}
	};

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadMoreListView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		footerView = View.inflate(context, R.layout.load_more_footer, null);
		progressBar = (ProgressBar) footerView.findViewById(R.id.load_more_pb);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more_tv);
		overText = (TextView) footerView.findViewById(R.id.textview_show_over);
		loadMoreButton = (Button) footerView.findViewById(R.id.load_more_btn);
		loadMoreButton.setOnClickListener(new LoadMoreClickListener());
		addFooterView(footerView);
		hideFooter();
		// Must go through super, because this class's setOnScrollListener only stores a listener
		// to forward to.
		super.setOnScrollListener(scrollListener);
	}

	public class LoadMoreClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			showLoading();
			if (loadMoreListener != null) {
				loadMoreListener.onLoadMore();
			}
		}
	}

	public void hideFooter() {
		footerView.setVisibility(View.GONE);
	}
	  
	/**
	 * Only the child views change; if the footer itself is hidden, the end text stays out of
	 * sight.
	 */
	public void showOverText(){
		loadMoreButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.GONE);
		overText.setVisibility(View.VISIBLE);
	}
	
	private void showLoadMoreButton() {
		// The footer is made visible here, because hideFooter hides the whole footer, not just its
		// children.
		footerView.setVisibility(View.VISIBLE);
		loadMoreButton.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.GONE);
		overText.setVisibility(View.GONE);
	}

	
	private void showLoading() {
		loadMoreButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		loadMoreText.setVisibility(View.VISIBLE);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		userScrollListener = l;
	}

	public void setOnLoadMoreListener(OnListLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void resetLoadMore() {
		loading = false;
		hideFooter();
	}

	public interface OnListLoadMoreListener {
		public void onLoadMore();
	}
}
