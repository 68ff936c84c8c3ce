/*
 * A LinearLayout that shows every item of an AbstractItemBinder as a child view, with any footer
 * views after them. refreshItems reuses existing ViewHolders by index and inflates new ones for
 * extra items. It binds each item and removes surplus item views, while footers stay as the last
 * children. Click listeners are attached again on each refresh and report the item's position to
 * an optional ItemClickListener.
 */
package com.zentaria.iportal.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zentaria.iportal.adapter.AbstractItemBinder;
import com.zentaria.iportal.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NestFullListView extends LinearLayout {
	private LayoutInflater inflater;
	private AbstractItemBinder adapter;
	private List<View> footerViews;
	private ItemClickListener itemClickListener;
	/**
	 * Holders for the item rows, kept in the same order as the item children that come before the
	 * footers.
	 */
	private List<ViewHolder> itemViews;

	public NestFullListView( Context context) {
		this(context,null);
	}

	public NestFullListView( Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,0);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public NestFullListView( Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context){
		inflater = LayoutInflater.from(context);
		itemViews = new ArrayList<>();
	}

	public interface ItemClickListener {
		void onItemClick(NestFullListView view, View itemView, int position);
	}

	public void setOnItemClickListener(ItemClickListener onItemClickListener){
		this.itemClickListener = onItemClickListener;
	}

	public void setAdapter(AbstractItemBinder adapter){
		this.adapter = adapter;
		refreshItems();
	}

	/**
	 * 刷新item
	 */
	public void refreshItems(){
		if(adapter != null){
			if(adapter.getItems() != null && !adapter.getItems().isEmpty()){
				// Shrinking case: with 5 item children and 3 items, removeViews drops children 3
				// and 4, and the holder list is cut to 3. The footers stay after the remaining
				// items.
				if(adapter.getItems().size() <= getChildCount()-getFooterCount()){
					if(adapter.getItems().size() < getChildCount()-getFooterCount()){
						removeViews(adapter.getItems().size(),getChildCount() - adapter.getItems().size()-getFooterCount());
						while (itemViews.size() > adapter.getItems().size()) {
							itemViews.remove(itemViews.size() - 1);
						}
					}
				}
				for (int i = 0; i < adapter.getItems().size();i++) {
					final int index = i;
					ViewHolder viewHolder;
					// Reuses the holder at this index if one exists. Otherwise it inflates the
					// adapter's layout without attaching it, so the view can be inserted before
					// the footers.
					if(itemViews.size() - 1 >= i){
						viewHolder = itemViews.get(i);
					}else{
						viewHolder = new ViewHolder(getContext(),inflater.inflate(adapter.getViewType(),this,false));
						itemViews.add(viewHolder);
					}
					adapter.bindItem(i,viewHolder);
					// A new holder's view has no parent yet and goes in just before the footers; a
					// reused view is already in place.
					if(viewHolder.getItemView().getParent() == null){
						addView(viewHolder.getItemView(),getChildCount()-getFooterCount());
					}
					// index is a final copy of i, so each listener reports its own position. The
					// listener is replaced on every refresh.
					viewHolder.getItemView().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(itemClickListener != null && adapter != null){
								itemClickListener.onItemClick(NestFullListView.this,v,index);
							}
						}
					});
				}
			}else{
				// A null or empty item list removes every item view but keeps the footers.
				removeViews(0,getChildCount()-getFooterCount());
			}
		}else{
			removeViews(0,getChildCount()-getFooterCount());
		}
	}

	public int getFooterCount(){
		return footerViews != null ? footerViews.size() : 0;
	}

	/**
	 * 添加footerView
	 */
	public void addFooterView(View view){
		if(footerViews == null){
			footerViews = new ArrayList<>();
		}
		// Footers are appended at the end, and items are always inserted before them, so footers
		// stay last.
		footerViews.add(view);
		addView(view);
	}

	/**
	 * set footer
	 */
	public void setFootrtView(int order, View view){
		if(footerViews == null || footerViews.size() <= order){
			addFooterView(view);
		}else{
			footerViews.set(order,view);
			int index = getChildCount()-getFooterCount() + order;
			removeViewAt(index);
			addView(view,index);
		}
	}
}
