package com.zentaria.iportal.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter whose rows come from a replaceable list. Subclasses keep the list, count it and
 * build the rows; the row id is the row position.
 */
public abstract class BaseDataAdapter<T> extends BaseAdapter {

    /**
     * Replaces the rows. The caller then calls notifyDataSetChanged to redraw.
     */
    public abstract void setItems(List<T> items);

    /**
     * The adapter does not hand out its row objects through the AdapterView; callers that need
     * a row read it from their own list.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
