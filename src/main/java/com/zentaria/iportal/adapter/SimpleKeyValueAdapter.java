/*
 * Shows a list of SimpleKeyValue pairs as rows of activity_simaple_item with one TextView each. A
 * row shows the pair's value by default, or its key when the adapter was built with an
 * AtyShoesBoxExchangeApply context. The TextView is fetched through ViewCache.findViewCached on
 * every bind.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.bean.SimpleKeyValue;
import com.zentaria.iportal.life.aty.AtyShoesBoxExchangeApply;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class SimpleKeyValueAdapter extends BaseAdapter {
    /**
     * Also decides whether rows show keys or values, through the instanceof check in getView.
     */
    private final Context context;
    private List<SimpleKeyValue> values;
    private LayoutInflater inflater;

    public SimpleKeyValueAdapter(Context context, List<SimpleKeyValue> values) {
        this.context = context;
        this.values = values;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getEntry are not reached.
        return values == null ? 0 : values.size();
    }

    @Override
    public Object getItem(int i) {
        // Delegates to getEntry, which returns the same entry with its SimpleKeyValue type.
        return getEntry(i);
    }

    public SimpleKeyValue getEntry(int i) {
        return values.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            // Inflated against the parent with attachToRoot false, so the parent's layout params
            // apply without adding the view.
            view = inflater.inflate(R.layout.activity_simaple_item, viewGroup, false);
        }

        SimpleKeyValue keyValue = values.get(i);
        TextView tv = (TextView) ViewCache.findViewCached(view, R.id.simaple_item_tv);
        // The value is written first and then overwritten with the key for that one screen, so the
        // key case depends on this order.
        tv.setText(keyValue.getValue());
        if (context instanceof AtyShoesBoxExchangeApply)
            tv.setText(keyValue.getKey());

        return view;
    }
}
