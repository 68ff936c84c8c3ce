/*
 * Adapts a list of ActivityEnrollItemDetail entries to a ListView-style widget, showing each
 * entry's item name in a single text view. getView reuses convertView when the widget offers one
 * and inflates activity_simaple_item only otherwise, then finds the text view through ViewCache.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.bean.ActivityEnrollItemDetail;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class SimpleItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ActivityEnrollItemDetail> items;

    @Override
    public Object getItem(int position) {
        return getDetail(position);
    }

    public SimpleItemAdapter(Context context, List<ActivityEnrollItemDetail> items) {
        super();
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the widget shows nothing rather than failing.
        return items == null ? 0 : items.size();
    }

    public ActivityEnrollItemDetail getDetail(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an item's id changes if entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_simaple_item, null);
        }
        ActivityEnrollItemDetail detail = items.get(position);
        ((TextView) ViewCache.findViewCached(convertView, R.id.simaple_item_tv)).setText(detail.getItem_name());
        return convertView;
    }
}
