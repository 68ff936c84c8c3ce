/*
 * Base class for RecyclerView holders whose subclasses fill a row from one item of type T and look
 * up child views through a per-holder id cache.
 */
package com.zentaria.iportal.customservice.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder {

    private SparseArray<View> views;
    private View itemView;

    public BaseViewHolder2(View itemView) {
        super(itemView);
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    /**
     * Each id is searched once and the result kept; a search that finds nothing stores null, so
     * that id is searched again on the next call.
     */
    public View getViewById(int id){
        View view = views.get(id);
        if(view == null){
            view = itemView.findViewById(id);// 设置对应的view
            views.put(id, view);
        }
        return view;
    }

    public abstract void bind(T item, int position, MultiTypeAdapter adapter);
}
