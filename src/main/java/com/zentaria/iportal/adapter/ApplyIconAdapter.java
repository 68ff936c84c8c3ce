/*
 * Shows one cell per GetApplyIconBean.ListBean, each with an icon and a button name. A cell is
 * inflated once and its two views are cached in an IconViewHolder. On every bind, ImageLoader2
 * loads the item's icon image and the name is set from getBtnName.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.bean.GetApplyIconBean;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class ApplyIconAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces this empty list with its argument, which may be null. getCount
	 * treats null as zero cells.
	 */
	private List<GetApplyIconBean.ListBean> items = new ArrayList<GetApplyIconBean.ListBean>();

	public ApplyIconAdapter(Context context, List<GetApplyIconBean.ListBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		IconViewHolder holder;
		if (convertView == null) {
			holder = new IconViewHolder();
			convertView = View.inflate(context, R.layout.item_function_menu, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		} else {
			holder = (IconViewHolder) convertView.getTag();
		}

		// The image and text are set on every bind, so a recycled cell never keeps the previous
		// item's icon or name.
		ImageLoader2.getInstance().displayImage(context, items.get(position).getIconImg(), holder.iconView);
		holder.nameView.setText(items.get(position).getBtnName());

		return convertView;
	}

	class IconViewHolder {
		ImageView iconView;
		TextView nameView;
	}
}
