/*
 * Binds a list of GridViewItemInfo entries to rows of the item_baoxiao_message layout, showing
 * each entry's icon through ImageLoader3 and its extra name as the title. getView inflates a new
 * row on every call instead of reusing convertView, so each call also repeats both findViewById
 * lookups.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class BaoxiaoMessageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<GridViewItemInfo> items;

	public BaoxiaoMessageAdapter(Context context, List<GridViewItemInfo> items) {
		super();
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passing parent with attachToRoot false gives the row layout params from the list without
		// adding it to the list here.
		convertView = inflater.inflate(R.layout.item_baoxiao_message, parent,
				false);
		ImageView ivPic = (ImageView) convertView.findViewById(R.id.img_pic);
		ImageLoader3.loadImage(context, items.get(position).getIconName(), ivPic);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_title);
		tv.setText(items.get(position).getExtraName());
		return convertView;
	}

}
