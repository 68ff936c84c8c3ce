/*
 * Common base for the RecyclerView adapters here: it builds one LayoutInflater from the given
 * context for subclasses to inflate rows, and requires a setItems method for supplying the data.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private LayoutInflater inflater;

    public BaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public abstract void setItems(List<?> items);

}
