/*
 * Base for binders that pair a list of items with a view type and fill a ViewHolder for one
 * position; callers use the two-argument bindItem, which looks up the item and hands it to the
 * subclass's three-argument form.
 */
package com.zentaria.iportal.adapter;

import com.zentaria.iportal.holder.ViewHolder;

import java.util.List;

/**
 * 绑定子项数据.
 * 
 * @param <T>
 *            要绑定的数据类型
 */
public abstract class AbstractItemBinder<T> {
	/** ViewType */
	private int viewType;
	/** 存放要绑定的数据. */
	private List<T> items;

	/**
	 * viewType keeps its int default of 0 with this constructor.
	 */
	public AbstractItemBinder(List<T> items) {
		super();
		this.items = items;
	}

	public AbstractItemBinder(int viewType, List<T> items) {
		super();
		this.viewType = viewType;
		this.items = items;
	}

	/**
	 * 绑定数据
	 * 
	 * @param position
	 *            数据位置
	 * @param viewHolder
	 *            提供视图
	 */
	public void bindItem(int position, ViewHolder viewHolder){
		// position must lie inside items, or List.get throws IndexOutOfBoundsException.
		bindItem(position, items.get(position), viewHolder);
	}

	public abstract void bindItem(int position, T item, ViewHolder viewHolder);

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

}
