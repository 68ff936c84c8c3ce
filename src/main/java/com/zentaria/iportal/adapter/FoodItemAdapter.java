/*
 * Renders FoodItem rows with two text views. The first shows the item's price, the second its tag,
 * and the first also carries the subtitle as its view tag. Row views are inflated once and reused
 * through an ItemViewHolder kept in the row's tag.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.food.bean.FoodItem;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class FoodItemAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<FoodItem> items;
	private int layoutResId;
	private int normalBackground;
	private int pressedBackground;
	private int selectedPosition;

	public FoodItemAdapter(Context context, int layoutResId, List<FoodItem> items) {
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;

		initResources();

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class ItemViewHolder {
		TextView nameView;
		TextView descView;

		/**
		 * Despite the parameter names, the first TextView becomes nameView and the second becomes
		 * descView. getView passes tv_name then tv_desc1, so swapping the arguments would swap
		 * what the two views show.
		 */
		public ItemViewHolder(TextView textView, TextView imgView) {
			setDescView(imgView);
			setNameView(textView);
		}

		public TextView getNameView() {
			return nameView;
		}

		public void setNameView(TextView nameView) {
			this.nameView = nameView;
		}

		public TextView getDescView() {
			return descView;
		}

		public void setDescView(TextView descView) {
			this.descView = descView;
		}

	}

	/**
	 * The count is the list size, so the items passed in must not be null.
	 */
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private void initResources() {
		normalBackground = R.drawable.food_popu_normal;
		pressedBackground = R.drawable.food_popu_press;
		selectedPosition = 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		TextView tvName;
		TextView tvDesc;
		// A null convertView means a new row is inflated and its two views are cached. Otherwise
		// they come back from the holder.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tvDesc = (TextView) convertView.findViewById(R.id.tv_desc1);

			convertView.setTag(new ItemViewHolder(tvName, tvDesc));
		} else {
			holder = (ItemViewHolder) convertView.getTag();
			tvName = holder.getNameView();
			tvDesc = holder.getDescView();
		}

		// The name line shows the price, and the description line shows the item's tag.
		tvName.setText(items.get(position).getPrice());
		tvDesc.setText(items.get(position).getTag());

		// The subtitle rides on the name view's tag, leaving the row's own tag for the holder.
		tvName.setTag(items.get(position).getSubtitle());
		
		return convertView;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;

	}

}
