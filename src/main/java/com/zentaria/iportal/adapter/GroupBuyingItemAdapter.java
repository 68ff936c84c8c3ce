/*
 * Binds FoodItem entries to rows that hold an icon and a title. The price field becomes the title
 * text, and the name field is passed with the "/food/" folder to AppUtil.loadImage for the icon.
 * Rows are recycled through a GroupBuyingViewHolder stored in the view tag, so the lookups by id
 * run only when a row is first inflated. ShopListAdapter uses it for each shop's nested product
 * list.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.food.bean.FoodItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class GroupBuyingItemAdapter extends BaseAdapter {

	private List<FoodItem> items;
	private Context context;
	private LayoutInflater inflater; // 加载布局
	/**
	 * The layout resource must contain the img_icon and tv_title ids that getView looks up.
	 */
	private int layoutId;

	public GroupBuyingItemAdapter(Context context, int layoutId,
			List<FoodItem> items) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView iconImage;
		TextView titleText;
		// Only freshly inflated rows get a holder. A recycled row must already carry one in its
		// tag, and that holds because every row this adapter inflates receives one.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			iconImage = (ImageView) convertView
					.findViewById(R.id.img_icon);
			titleText = (TextView) convertView.findViewById(R.id.tv_title);
			GroupBuyingViewHolder holder = new GroupBuyingViewHolder(iconImage,
					titleText);
			convertView.setTag(holder);
		} else {
			GroupBuyingViewHolder holder = (GroupBuyingViewHolder) convertView
					.getTag();
			iconImage = holder.getIconImage();
			titleText = holder.getTitleText();

		}
		// Text and image are set on every bind, so both are overwritten for the item now at this
		// position even when the row is recycled.
		titleText.setText(items.get(position).getPrice());

		AppUtil.loadImage(items.get(position).getName(), iconImage, context,
				"/food/");
		
		return convertView;
	}

	public class GroupBuyingViewHolder {

		ImageView iconImage;
		TextView titleText;

		public GroupBuyingViewHolder(ImageView iconImage, TextView titleText) {
			setIconImage(iconImage);
			setTitleText(titleText);
		}

		public ImageView getIconImage() {
			return iconImage;
		}

		public void setIconImage(ImageView iconImage) {
			this.iconImage = iconImage;
		}

		public TextView getTitleText() {
			return titleText;
		}

		public void setTitleText(TextView titleText) {
			this.titleText = titleText;
		}

	}

}
