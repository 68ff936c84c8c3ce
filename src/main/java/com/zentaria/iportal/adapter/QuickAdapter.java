package com.zentaria.iportal.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A BaseQuickAdapter bound to the plain BaseViewHolder: each screen's list adapter only gives the
 * item layout and fills one row in convert().
 */
public abstract class QuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public QuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
