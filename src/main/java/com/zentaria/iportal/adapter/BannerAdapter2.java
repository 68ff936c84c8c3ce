/*
 * Feeds an image banner that appears endless. getView maps any position onto the food item list,
 * or onto three default drawables when that list is null, by taking the position modulo the list
 * length. It loads the chosen item's image into a recycled ImageView and attaches a click listener
 * that opens a web page for items whose icon code is "W". A BannerViewHolder kept in each row's
 * tag lets recycled rows skip the id lookup.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.food.bean.FoodItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class BannerAdapter2 extends BaseAdapter {
	private static final int[] bannerImages = {R.drawable.banner_default, R.drawable.banner_default, R.drawable.banner_default};
	
	private LayoutInflater inflater;
	private UrlConfig imageLoader = new UrlConfig();
	private Context context;
	private List<FoodItem> items;

	public BannerAdapter2(Context context, List<FoodItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// Reporting Integer.MAX_VALUE makes the hosting view treat the banner as practically
		// endless. getView wraps every position back onto the real data.
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		// The raw position is returned instead of a data item, because positions run far past the
		// list size.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;

		// Only a freshly inflated row gets a holder. A recycled convertView must already carry one
		// in its tag, and that holds because every row this adapter inflates receives one.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_item, null);
			imageView = (ImageView) convertView.findViewById(R.id.imgView);
			convertView.setTag(new BannerViewHolder(imageView));
		} else {
			BannerViewHolder holder = (BannerViewHolder) convertView.getTag();
			imageView = holder.imageView;
		}
		
		if(items != null) {
			// Example: position 7 with three items picks index 7 % 3 = 1. That item's name and the
			// "/food/" folder are passed to AppUtil.loadImage.
			AppUtil.loadImage(items.get(position % items.size()).getName(), imageView, context, "/food/");
			// A new listener replaces the one left on a recycled view, so a click refers to the
			// item now shown.
			imageView.setOnClickListener(new BannerClickListener(items.get(position % items.size()),imageView));
		} else {
			// With no data the three placeholder drawables repeat by the same modulo, e.g.
			// position 7 shows bannerImages[1].
			imageView.setImageResource(bannerImages[position % bannerImages.length]);
		}

		return convertView;
	}
	
	/**
	 * ViewHolder类，保存listItem中的子组件
	 */
	public class BannerViewHolder {
		ImageView imageView = null;

		public BannerViewHolder(ImageView imageView) {
			this.imageView = imageView;
		}
	}
	
	protected class BannerClickListener implements View.OnClickListener {
		private FoodItem item;
		private ImageView imageView;
		private int position;

		public BannerClickListener(FoodItem item,ImageView imageView) {
			this.item = item;
			this.imageView=imageView;
		}
		@Override
		public void onClick(View v) {
			
			// For "W" items the price becomes the menu name and the subtitle becomes the web URL.
			// Both are packed with flag 1 into a GridViewItemInfo and passed to AtyWebView under
			// the extra key "itemInfo".
			if(item.getIcon().equals("W")){
				imageView.setClickable(true);
				final GridViewItemInfo itemInfo = new GridViewItemInfo();
	 			 itemInfo.setFlag(1);
	 			 itemInfo.setMenuName(item.getPrice());
	 			 itemInfo.setWebURL(item.getSubtitle());
	 			 Intent intent = new Intent(context, AtyWebView.class);
	 			 intent.putExtra("itemInfo",itemInfo);
				 context.startActivity(intent);
			}else if(item.getIcon().equals("N")){
				
			}
		}

	}
}
