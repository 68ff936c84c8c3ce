/*
 * Abstract base for a custom data adapter that is not an Android BaseAdapter. It owns a
 * DataSetObservable through which observers are registered and notified, and leaves item access,
 * view holder creation, binding and selection to subclasses. Views are wrapped in DataViewHolder,
 * which only keeps the item view.
 */
package com.zentaria.iportal.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class DataAdapter {
    /**
     * Final and created with the adapter, so every register, unregister and notify call uses the
     * same observer list.
     */
    private final DataSetObservable observable =
            new DataSetObservable();

    public boolean hasStableIds() {
        // Ids are not promised to survive data changes unless a subclass overrides this.
        return false;
    }


    public void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }


    public void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * Notifies the attached observers that the underlying data has been changed
     * and any View reflecting the data set should refresh itself.
     */
    public void notifyDataChanged() {
        observable.notifyChanged();
    }


    /**
     * Unlike notifyDataChanged, this signals that the data is no longer valid rather than just
     * changed.
     */
    public void notifyDataInvalidated() {
        observable.notifyInvalidated();
    }

    public abstract Object getItemAt(int position);

    public abstract int getSize();

    /**
     * Takes no position, unlike getItemAt and the other per-item methods.
     */
    public abstract long getItemIdAt();

    public abstract DataViewHolder createViewHolder(ViewGroup parent);

    public abstract void selectItem(int position, int value, boolean flag);

    public abstract void bindViewHolder(int position, DataViewHolder holder);

    public static class DataViewHolder {
        public View itemView;

        public DataViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
