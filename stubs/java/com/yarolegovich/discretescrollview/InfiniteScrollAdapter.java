// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview, not served by any registry): only the members this app calls.
// Wraps an adapter so its items repeat without end; a(int) (getRealPosition) maps back to the wrapped adapter.
package com.yarolegovich.discretescrollview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private static final int CENTER = Integer.MAX_VALUE / 2;
    private final RecyclerView.Adapter<T> wrapped;

    private InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(RecyclerView.Adapter adapter) {
        return new InfiniteScrollAdapter<T>(adapter);
    }

    private boolean repeats() {
        return wrapped.getItemCount() > 1;
    }

    public int a(int adapterPosition) {
        int n = wrapped.getItemCount();
        return n == 0 ? 0 : (repeats() ? ((adapterPosition - CENTER) % n + n) % n : adapterPosition);
    }

    /** The position the view starts at: the middle of the endless range. */
    int startPosition() {
        return repeats() ? CENTER : 0;
    }

    @Override
    public int getItemCount() {
        return repeats() ? Integer.MAX_VALUE : wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(a(position));
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrapped.onBindViewHolder(holder, a(position));
    }
}
