/*
 * Adapter that shows each element's toString() in the single TextView of the fixed
 * leavesimapleitem layout, reusing a recycled row when one is offered.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class SimpleTextAdapter<T> extends BaseAdapter{

	private Context context;
	private List<T> items;
	private LayoutInflater inflater;
	
	public SimpleTextAdapter(Context context, List<T> items) {
		super();
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow an element when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.leavesimapleitem, null);
		}
		// The TextView is looked up on every call because no holder is kept; every element must be
		// non-null, since toString is called on it.
		TextView leaveTv = (TextView) convertView.findViewById(R.id.leave_application_simaple_item_tv);
		leaveTv.setText(items.get(position).toString());
		return convertView;
	}

}
