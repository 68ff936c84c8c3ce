package com.zentaria.iportal.secondhandmarket.message.msgrecyclerview;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of T for the chat lists. Subclasses make the holders and bind each row
 * with its item and the item before it (for the first row, the item itself), which the message
 * list uses to decide whether to show the time.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder2> {

    private final List<T> data;

    public BaseRecyclerAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Appends an item and shows it as the new last row.
     */
    public void addMessage(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        T item = data.get(position);
        T previous = position > 0 ? data.get(position - 1) : item;
        onBindViewHolder(holder, position, item, previous);
    }

    public abstract void onBindViewHolder(BaseViewHolder2 holder, int position, T item, T previous);
}
