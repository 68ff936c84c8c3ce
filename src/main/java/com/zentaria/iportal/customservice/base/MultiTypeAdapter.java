/*
 * Drives a RecyclerView from a list of Typeable items, where each item's type(typeFactory) result
 * is both a layout resource id and the key the factory uses to build a holder. createItemHolder
 * inflates that layout and asks the factory for the matching BaseViewHolder2; binding hands the
 * item, its position and this adapter to the holder's bind.
 */
package com.zentaria.iportal.customservice.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter {

    private List<Typeable> items;
    private ChatTypeFactory typeFactory;

    public MultiTypeAdapter(List<Typeable> items) {
        this.items = items;
        typeFactory = new DefaultChatTypeFactory();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemHolder(group, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires every holder the factory creates to extend BaseViewHolder2.
        bindItemHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type(typeFactory);
    }

    public BaseViewHolder2 createItemHolder(ViewGroup group, int viewType) {
        // viewType is used directly as a layout id, so every type() result must be a valid layout
        // resource.
        View view = View.inflate(group.getContext(), viewType, null);
        return typeFactory.createViewHolder(viewType, view);
    }

    public void bindItemHolder(BaseViewHolder2 holder, int position) {
        holder.bind(items.get(position), position, this);
    }
}
