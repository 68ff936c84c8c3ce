/*
 * Abstract RecyclerView adapter base that builds one LayoutInflater from the given Context when
 * constructed and hands it to subclasses, which must also accept new data through updateData.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * RecyclerView Adapter的基类
 *
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private LayoutInflater inflater;

    /*
     * 更新数据
     * @param data
     */
    public abstract void updateData(List<?> data);


    public BaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }
}
