/*
 * Supplies a list adapter base that holds a context, a single row layout and the item list.
 * Subclasses only implement bindView, which getView calls with the row view and the item at that
 * position. For a row with no view to reuse, getView first inflates the layout.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共adapger
 */
public abstract class BaseCommonAdapter<T> extends BaseDataAdapter<T> {
    protected Context context;
    protected int layoutResId;
    protected List<T> items = new ArrayList<T>();

    public BaseCommonAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public void setItems(List<T> items) {
        // Only the list reference is replaced and no change is announced. A null list is allowed,
        // because getCount then reports zero rows.
        this.items = items;
    }

    public BaseCommonAdapter(Context context, int layoutResId, List<T> items) {
        this(context, layoutResId);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation and AutoUtils scaling run only for a fresh view, so a recycled row is not
            // scaled a second time.
            convertView = View.inflate(context, layoutResId, null);
            AutoUtils.autoSize(convertView);
        }
        bindView(position, convertView, items.get(position));
        return convertView;
    }

    public abstract void bindView(int position, View convertView, T item);
}
