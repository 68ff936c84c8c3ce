/*
 * Grows a header above the first row and a footer below the last row as the user drags past either
 * end, and animates them back with one Scroller. onTouchEvent turns raw vertical movement into
 * height changes at 1/1.8 scale and, on release, starts a refresh or load-more when the shown
 * height exceeds the content height read at first layout and that feature is enabled.
 * computeScroll applies the Scroller's current value to the view named by scrollingView.
 * refreshing and loadingMore stay set until refreshComplete or loadMoreComplete, which close the
 * view again.
 */
package com.zentaria.lib.charon.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zentaria.iportalandroidspeed.R;

public class MyEntranceListView extends ListView implements AbsListView.OnScrollListener {

	private MyEntranceListener listener;
	
	/**
	 * -1 means there is no reference point; the first event sets one even when it is not
	 * ACTION_DOWN, so the first move gives a delta of zero.
	 */
	private float lastY = -1;	
	private Scroller scroller;		 
	private MyListViewHeaderEntrance header;
	private RelativeLayout headerContent;
	private int headerContentHeight;	
	private MyListViewFooterEntrance footer;
	private RelativeLayout footerContent;
	private int footerContentHeight;
	/**
	 * Includes the header and footer rows, so the last position equal to this minus one means the
	 * footer row is on screen.
	 */
	private int totalItemCount;
	
	private static final int PULL_HEADER = 1;
	private static final int PULL_FOOTER = 2;
	
	/**
	 * Only one Scroller exists, so starting a reset for one view takes over any animation still
	 * running for the other.
	 */
	private int scrollingView;

	private boolean enablePullRefresh = false;
	private boolean refreshing = false;
	
	private boolean enableLoadMore = false;
	private boolean loadingMore = false;
	
	public interface MyEntranceListener{
		public void onRefresh();
		public void onLoadMore();
		
	}
	
	public MyEntranceListView(Context context) {
		super(context);
		initView(context);
	}

	public MyEntranceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);	
	}
	
	public MyEntranceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * Called while drawing; when the Scroller is still running, its current Y becomes the view's
	 * height and postInvalidate requests the next frame.
	 */
	public void computeScroll(){
		if(scroller.computeScrollOffset()){
			if(scrollingView == PULL_HEADER){
				//滚动到顶部
				header.setVisiableHeight(scroller.getCurrY());
			}else{
				//滚动到底部				
				footer.setVisiableHeight(scroller.getCurrY());
			}						
			postInvalidate();
		}	
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {
		//nothing
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		//记录列表项总数
		this.totalItemCount = totalItemCount;	
	}
	
	private void initView(Context context){
		// Registered through super so onScroll keeps totalItemCount current; a later
		// setOnScrollListener call would replace it and the count would stop updating.
		super.setOnScrollListener(this);
		scroller = new Scroller(context,new DecelerateInterpolator());
		//头
		header = new MyListViewHeaderEntrance(context);		
		addHeaderView(header);
		headerContent = (RelativeLayout)header.findViewById(R.id.entrance_header_content);
		// The content height is known only after layout; until then it is 0, so any shown height
		// counts as past the threshold.
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener(){

					@Override
					public void onGlobalLayout() {
						headerContentHeight = headerContent.getHeight();						
						// Removed after the first layout, so the height is read only once.
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}					
				});
		//尾
		footer = new MyListViewFooterEntrance(context);		
		addFooterView(footer);
		footerContent = (RelativeLayout)footer.findViewById(R.id.entrance_footer_content);
		footer.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener(){

					@Override
					public void onGlobalLayout() {
						footerContentHeight = footerContent.getHeight();																		
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}					
				});
		
	}
	
	public void setEnablePullRefresh(boolean value) {
		enablePullRefresh = value;
		if (enablePullRefresh) {
			header.setVisibility(VISIBLE);
		}
		else {
			// Only hides the view; drags still change its height, but a release cannot start a
			// refresh.
			header.setVisibility(INVISIBLE);
		}
	}
	
	public void setEnableLoadMore(boolean value) {
		enableLoadMore = value;
		if (enableLoadMore) {
			footer.setVisibility(VISIBLE);
		}
		else {
			footer.setVisibility(INVISIBLE);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		if(lastY==-1){
			lastY = ev.getRawY();			
		}
		
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			lastY = -1;
			// The header takes priority, so the footer branch runs only when the top case does not
			// apply.
			if(getFirstVisiblePosition() == 0 && !refreshing && header.getVisiableHeight() > 0) {
				if (enablePullRefresh) {
					if(header.getVisiableHeight() > headerContentHeight){
						refreshing = true;
						header.setState(3);
						if(listener!=null){
							listener.onRefresh();
						}
					}
				}
				// Runs even without a trigger: it closes the header, or holds it at content height
				// while refreshing.
				resetHeaderHeight();
			}else if(getLastVisiblePosition() == totalItemCount - 1 && !loadingMore) {
				if (enableLoadMore) {
					if(footer.getVisiableHeight() >footerContentHeight){
						loadingMore = true;
						footer.setState(3);
						if(listener!=null){
							listener.onLoadMore();
						}
					}
				}
				resetFooterHeight();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down, since raw Y grows downwards.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if(!refreshing && getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
				//最顶部
				Log.i("move",""+getFirstVisiblePosition());
				// The header also shrinks on an upward move once it is open; for example a 36
				// pixel move changes it by 20.
				updateHeaderHeight(deltaY / 1.8f);
			} else if (!loadingMore && getLastVisiblePosition() == totalItemCount-1 && (footer.getVisiableHeight() > 0 || deltaY < 0)){
				// Negated so an upward drag grows the footer; an 18 pixel upward move adds 10.
				updateFooterHeight(-deltaY / 1.8f);
			}
			break;	
		}
		
		return super.onTouchEvent(ev);
	}

	
	private void updateHeaderHeight(float distance){
		header.setVisiableHeight((int)distance + header.getVisiableHeight());						
		// States are set only while idle, so state 3 set on release is not replaced during a
		// refresh.
		if(enablePullRefresh && !refreshing){
			//未处于刷新状态，更新箭头
			if(header.getVisiableHeight() > headerContentHeight){				
				header.setState(2);
			}else{		
				header.setState(1);
			}
		}
		header.setTime();
		// Keeps the list at its first row so the growing header stays in view.
		setSelection(0);
	}
	
	private void updateFooterHeight(float distance){
		footer.setVisiableHeight((int)distance + footer.getVisiableHeight());	
		if (enableLoadMore && !loadingMore) {
			boolean shouldLoad = false;
			if(footer.getVisiableHeight() > footerContentHeight){				
				shouldLoad = true;
			}
			if(shouldLoad){
				footer.setState(2);
			}else{		
				footer.setState(1);
			}
		}
		footer.setTime();
	}
	
	private void resetHeaderHeight(){
		int height = header.getVisiableHeight();
		if(height == 0){
			return;	
		}
		//在刷新状态中，并且高度小于等于保持高度，直接返回
		if(refreshing && height <= headerContentHeight){
			return;
		}
		
		int finalHeight = 0;
		// For example, a height of 150 during a refresh with content height 100 animates by -50 to
		// 100; outside a refresh it animates to 0.
		if(refreshing && height > headerContentHeight){
			finalHeight = headerContentHeight;
		}
	
		scrollingView = PULL_HEADER;		
		// Animates Y from the current height to the final height over 180 ms; computeScroll reads
		// that Y back as the height.
		scroller.startScroll(0, height, 0, finalHeight - height,180);		
		invalidate();
	}
	
	private void resetFooterHeight(){
		int height = footer.getVisiableHeight();
		if(height == 0){
			return;	
		}
		//在加载状态中，并且高度小于等于保持高度，直接返回
		if(loadingMore && height <= footerContentHeight){
			return;
		}
		
		int finalHeight = 0;
		if(loadingMore && height > footerContentHeight){
			finalHeight = footerContentHeight;
		}
	
		scrollingView = PULL_FOOTER;		
		scroller.startScroll(0, height, 0, finalHeight - height,180);		
		invalidate();
	}
	
	public void refreshComplete(){
		if(refreshing){
			// Cleared before the reset so resetHeaderHeight takes the header to 0 instead of
			// holding it open.
			refreshing = false;
			resetHeaderHeight();
			header.setState(1);
		}
	}
	
	public void loadMoreComplete(){
		if(loadingMore){
			// Cleared first so resetFooterHeight closes the footer fully.
			loadingMore = false;
			resetFooterHeight();
			footer.setState(1);
		}
	}
	
	public void setMyListViewListener(MyEntranceListener listViewListener){
		listener = listViewListener;
	}

}
