/*
 * Lists shops from GroupBuyingItem entries. Each row shows an image, name, score with a star
 * rating, per-person price, style and location, plus a nested list of the shop's products bound by
 * a GroupBuyingItemAdapter. Rows are recycled through a ShopViewHolder in the view tag. On every
 * bind the texts, image, rating and nested adapter are all set again from the item at that
 * position. The item's fields are used under different meanings, as noted where they are read.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zentaria.iportal.food.bean.GroupBuyingItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {

	/**
	 * Shops in display order. It must be non-null, since getCount reads its size directly.
	 */
	private List<GroupBuyingItem> shops;
	private Context context;
	private LayoutInflater inflater; // 加载布局
	/**
	 * Row layout resource. It must contain img_shop, tv_name, tv_score, tv_price, tv_style,
	 * tv_location, lv_voucher and ratingBar.
	 */
	private int layoutId;

	public ShopListAdapter(Context context, int layoutId,
			List<GroupBuyingItem> shops) {
		this.context = context;
		this.shops = shops;
		this.layoutId = layoutId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView shopImage;
		TextView nameText;
		TextView scoreText;
		TextView priceText;
		TextView styleText;
		TextView locationText;
		MyListView voucherList;
		RatingBar ratingBar;

		// Lookups by id run only for a freshly inflated row. A recycled row reads the same eight
		// views from the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);

			shopImage = (ImageView) convertView
					.findViewById(R.id.img_shop);
			nameText = (TextView) convertView.findViewById(R.id.tv_name);
			scoreText = (TextView) convertView.findViewById(R.id.tv_score);
			priceText = (TextView) convertView.findViewById(R.id.tv_price);
			styleText = (TextView) convertView.findViewById(R.id.tv_style);
			locationText = (TextView) convertView
					.findViewById(R.id.tv_location);
			voucherList = (MyListView) convertView
					.findViewById(R.id.lv_voucher);
			ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar);

			ShopViewHolder holder = new ShopViewHolder(shopImage, nameText,
					scoreText, priceText, styleText, locationText, voucherList,
					ratingBar);
			convertView.setTag(holder);
		} else {
			ShopViewHolder holder = (ShopViewHolder) convertView.getTag();

			shopImage = holder.getShopImage();
			nameText = holder.getNameText();
			scoreText = holder.getScoreText();
			priceText = holder.getPriceText();
			styleText = holder.getStyleText();
			locationText = holder.getLocationText();
			voucherList = holder.getVoucherList();
			ratingBar = holder.getRatingBar();
		}
		// Field mapping: description becomes the name, deadline the score, price the average
		// price, sold count the style line and image the location text. The title serves as the
		// image name for the loader.
		nameText.setText(shops.get(position).getDescription());
		// Example: a deadline of "4.5" shows as "4.5分" (points) here and as 4.5 stars below.
		scoreText.setText(shops.get(position).getDeadline() + "分");
		// Prefixed with 人均￥, meaning per person in yuan. Example: a price of 80 shows "人均￥80".
		priceText.setText("人均￥" + shops.get(position).getPrice());
		styleText.setText(shops.get(position).getSoldCount());
		locationText.setText(shops.get(position).getImage());

		AppUtil.loadImage(shops.get(position).getTitle(), shopImage, context,
				"/food/");

		// The deadline text must parse as a float. A non-numeric value makes Float.valueOf throw
		// NumberFormatException, and the row fails to bind.
		ratingBar.setRating(Float.valueOf(shops.get(position).getDeadline()));

		// A new adapter over this shop's products is set on every bind, so a recycled row drops
		// the previous shop's entries. The subitem layout must contain the img_icon and tv_title
		// ids that GroupBuyingItemAdapter looks up.
		voucherList.setAdapter(new GroupBuyingItemAdapter(context,
				R.layout.aty_food_group_buying_item_subitem, shops.get(position)
						.getProducts()));

		return convertView;
	}

	/**
	 * ViewHolder类，保存listItem中的子组件
	 */
	public class ShopViewHolder {
		ImageView shopImage;
		TextView nameText;
		TextView scoreText;
		TextView priceText;
		TextView styleText;
		TextView locationText;
		MyListView voucherList;
		RatingBar ratingBar;

		/**
		 * Stores each sub-view through its setter. The calls touch separate fields, so their order
		 * does not matter.
		 */
		public ShopViewHolder(ImageView shopImage, TextView nameText,
				TextView scoreText, TextView priceText, TextView styleText,
				TextView locationText, MyListView voucherList, RatingBar ratingBar) {
			setShopImage(shopImage);
			setVoucherList(voucherList);
			setLocationText(locationText);
			setNameText(nameText);
			setPriceText(priceText);
			setScoreText(scoreText);
			setStyleText(styleText);
			setRatingBar(ratingBar);
		}

		public ImageView getShopImage() {
			return shopImage;
		}

		public void setShopImage(ImageView shopImage) {
			this.shopImage = shopImage;
		}

		public TextView getNameText() {
			return nameText;
		}

		public void setNameText(TextView nameText) {
			this.nameText = nameText;
		}

		public TextView getScoreText() {
			return scoreText;
		}

		public void setScoreText(TextView scoreText) {
			this.scoreText = scoreText;
		}

		public TextView getPriceText() {
			return priceText;
		}

		public void setPriceText(TextView priceText) {
			this.priceText = priceText;
		}

		public TextView getStyleText() {
			return styleText;
		}

		public void setStyleText(TextView styleText) {
			this.styleText = styleText;
		}

		public TextView getLocationText() {
			return locationText;
		}

		public void setLocationText(TextView locationText) {
			this.locationText = locationText;
		}

		public MyListView getVoucherList() {
			return voucherList;
		}

		public void setVoucherList(MyListView voucherList) {
			this.voucherList = voucherList;
		}

		public RatingBar getRatingBar() {
			return ratingBar;
		}

		public void setRatingBar(RatingBar ratingBar) {
			this.ratingBar = ratingBar;
		}

	}

}
