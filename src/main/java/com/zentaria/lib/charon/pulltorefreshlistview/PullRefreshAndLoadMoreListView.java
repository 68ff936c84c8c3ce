/*
 * Extends the pull-to-refresh list with a footer that offers a load-more button once the user
 * scrolls to the end. An internal scroll listener watches the position and shows the button when
 * hasMore is set. Clicking the button switches the footer to a progress state and calls the
 * registered OnLoadMoreListener. The caller then reports back through setHasMore and
 * onLoadMoreComplete, which reset the footer and may reveal the no-more text. A listener passed to
 * setOnScrollListener is chained behind the internal one rather than replacing it.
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

public class PullRefreshAndLoadMoreListView extends EntrancePullToRefresh {
  protected static final String TAG = "LoadMoreListView";
  private View loadMoreFooter;
  private ProgressBar loadMoreProgressBar;
  private TextView loadMoreTextView;
  private TextView noMoreTextView;
  private Button loadMoreButton;    //讀取更多按钮
  private View hintView;
  /**
   * hasMore gates whether the button may appear; isNoMore decides whether updateFooterState shows
   * the no-more text.
   */
  private boolean hasMore,isNoMore=false;
  /**
   * True from the moment the button is shown until onLoadMoreComplete runs or the list fits on
   * screen, so the button is not re-shown on every scroll callback while the list sits at the
   * bottom.
   */
  private boolean isLoading; 
  /**
   * Starts at 0, which is SCROLL_STATE_IDLE, so no load-more is offered until the user has
   * scrolled at least once.
   */
  private int scrollState;
  private AbsListView.OnScrollListener scrollListener,internalScrollListener = new AbsListView.OnScrollListener() { 

    public void onScrollStateChanged(AbsListView view, int scrollState) {
      PullRefreshAndLoadMoreListView.this.scrollState = scrollState;
      if (scrollListener != null) {
    	  scrollListener.onScrollStateChanged(view, scrollState);
      }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      if (scrollListener != null) {
    	  scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
      }
      // When every row, footer included, fits on screen there is nothing to page to, so the flags
      // and the no-more text are cleared. Otherwise the end counts as reached when first plus
      // visible covers the total (10 + 5 >= 15), and only during an active scroll.
      if(visibleItemCount == totalItemCount){
    	  isLoading = false;
    	  isNoMore = false;
          updateFooterState();
      }else if (!isLoading && ((firstVisibleItem + visibleItemCount) >= totalItemCount) && scrollState != SCROLL_STATE_IDLE) {
        //出现加载更多按钮
        if(hasMore){
        	showLoadMoreButton();
        	 isLoading = true;
        }
      }
    }
  };
  
  private OnLoadMoreListener loadMoreListener;

  public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {  
    super(context, attrs, defStyle);
    initView(context);
  }
  
  public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    initView(context);
  }
  
  public PullRefreshAndLoadMoreListView(Context context) {
	    super(context);
	    initView(context);
  }

  private void initView(Context context) {
	loadMoreFooter = View.inflate(context, R.layout.load_more_footer, null);
	loadMoreProgressBar = (ProgressBar) loadMoreFooter.findViewById(R.id.load_more_pb);
	loadMoreTextView = (TextView) loadMoreFooter.findViewById(R.id.load_more_tv);
	noMoreTextView = (TextView) loadMoreFooter.findViewById(R.id.textview_show_over);
	loadMoreButton = (Button) loadMoreFooter.findViewById(R.id.load_more_btn);
    loadMoreButton.setOnClickListener(new LoadMoreClickListener());
    addFooterView(loadMoreFooter);
    updateFooterState();
    // Registered on the superclass directly because this class's override only stores the caller's
    // listener.
    super.setOnScrollListener(internalScrollListener);
  }

  /**
   * Hides the button, progress bar and loading text; only the no-more text can remain visible,
   * driven by isNoMore.
   */
  private void updateFooterState(){
	loadMoreButton.setVisibility(View.GONE);
	loadMoreProgressBar.setVisibility(View.GONE);
	loadMoreTextView.setVisibility(View.GONE);
	if(isNoMore){
		noMoreTextView.setVisibility(View.VISIBLE);
	}else{
		noMoreTextView.setVisibility(View.GONE);
	}
	  
  }
  
  public void showLoadMoreButton() {
	isNoMore = false;
	loadMoreButton.setVisibility(View.VISIBLE);
	loadMoreProgressBar.setVisibility(View.GONE);
	loadMoreTextView.setVisibility(View.GONE);
	noMoreTextView.setVisibility(View.GONE);
  }
  
  private void showHint() {
    hintView.setVisibility(View.VISIBLE);
  }

  private void hideHint() {
    hintView.setVisibility(View.GONE);
  }
  
  /**
   * Leaves noMoreTextView as it is; on the usual path, showLoadMoreButton has already hidden it
   * before the click.
   */
  private void showLoading() {
	loadMoreButton.setVisibility(View.GONE);
	loadMoreProgressBar.setVisibility(View.VISIBLE);
	loadMoreTextView.setVisibility(View.VISIBLE);
	
  }

  /**
   * Does not attach to the list; the listener is only forwarded from internalScrollListener, which
   * stays attached.
   */
  @Override
  public void setOnScrollListener(AbsListView.OnScrollListener listener) {
	  scrollListener = listener;
  }

  public interface OnLoadMoreListener {
    public void onLoadMore();
  }

  public class LoadMoreClickListener implements View.OnClickListener {

    public LoadMoreClickListener() {}

    public void onClick(View v) {
        // Progress is shown before the callback, so a listener that finishes synchronously through
        // onLoadMoreComplete leaves the footer in its final state.
        showLoading();
      if (loadMoreListener != null) {
    	  loadMoreListener.onLoadMore();
      }
    }
  }

  public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
    this.loadMoreListener = loadMoreListener;
  }

  /**
   * Clears isLoading so the next scroll to the end can offer the button again if hasMore still
   * holds.
   */
  public void onLoadMoreComplete() {
	  isLoading = false;
	  updateFooterState();
  }

  /**
   * Defaults to false, and while false the load-more button is never shown; set to false, the next
   * onLoadMoreComplete shows the no-more text.
   */
  public void setHasMore(boolean hasMore) {
	this.hasMore = hasMore;
	isNoMore = !hasMore;
  }
}
