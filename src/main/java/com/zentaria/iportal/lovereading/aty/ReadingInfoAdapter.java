/*
 * Adapts a list of LoveReadingActivityItem objects to rows that show a title and an image, reusing
 * rows through a view holder stored in each row's tag. Images load through Universal Image Loader
 * with a 300 ms fade displayer, plus a further 500 ms fade from a listener the first time each URI
 * completes. Tapping a row animates it and opens AtyLoveReadingWeb with FLAG "2" and the item's
 * link URL under BANNERINFO.
 */
package com.zentaria.iportal.lovereading.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.lovereading.bean.LoveReadingActivityItem;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ReadingInfoAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this default with the caller's list, kept by reference, so the
	 * caller's later changes appear after notifyDataSetChanged.
	 */
	private List<LoveReadingActivityItem> items = new ArrayList<LoveReadingActivityItem>();
	private LayoutInflater inflater;
	private int layoutId;
	private Context context;
	private DisplayImageOptions options;

	private ImageLoadingListener imageListener = new ReadingInfoImageListener();
	
	public ReadingInfoAdapter(Context context,int layoutId,List<LoveReadingActivityItem> items){
		this.context = context;
		this.layoutId = layoutId;
		this.items = items;
		inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Missing or failed images show banner_default; loaded images are cached on disk, decoded
		// as RGB_565 and scaled to the target view size.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.banner_default)
				.showImageOnFail(R.drawable.banner_default)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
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
		TextView title = null;
		ImageView pic = null;
		RelativeLayout ll = null;
		// A new row is inflated and its three views are cached in a ReadingInfoViewHolder tag,
		// while a recycled row takes them back from that tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.frg_love_reading_activity_info_item, null);
			title = (TextView)convertView.findViewById(R.id.News_Title1);
			pic = (ImageView)convertView.findViewById(R.id.News_Pic1);
			ll = (RelativeLayout)convertView.findViewById(R.id.ll_item_info);
			convertView.setTag(new ReadingInfoViewHolder(title, pic, ll));
		}
		else{
			ReadingInfoViewHolder holder = (ReadingInfoViewHolder)convertView.getTag();
			title = holder.nameView;
			pic = holder.imageView;
			ll = holder.layout;
		}
		if(items.get(position).getTitle() != null){
			title.setText(items.get(position).getTitle());
		}
		
		// Each bind requests the image again for the row's current item, so a recycled row
		// switches to its new picture.
		ImageLoader.getInstance().displayImage(items.get(position).getImageUrl(),
				pic, options,imageListener);
		// A fresh listener on every bind replaces the previous one, so a recycled row opens the
		// item now at its position.
		ll.setOnClickListener(new ReadingInfoClickListener(position));
		return convertView;
	}
	
	
	/* 列表项的控件单元 */
	class ReadingInfoViewHolder {
		TextView nameView = null;
		ImageView imageView = null;
		RelativeLayout layout = null;

		public ReadingInfoViewHolder(TextView nameView,ImageView icon,RelativeLayout ll) {
			this.nameView = nameView;
			this.imageView = icon;
			this.layout = ll;
		}
	}


	private static class ReadingInfoImageListener extends SimpleImageLoadingListener {
		/**
		 * Static and never cleared, so this extra fade runs only on a URI's first completion in
		 * the process, across every adapter instance.
		 */
		static final List<String> loadedImageUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedImageUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedImageUris.add(imageUri);
				}
			}
		}
	}
	
	/* 活动介绍点击事件 */
	private class ReadingInfoClickListener implements View.OnClickListener{
		private int position;
		public ReadingInfoClickListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The listener is attached to the ll_item_info layout itself, so this lookup returns
			// the tapped view, which is then animated before the web page opens.
			RelativeLayout sctv = (RelativeLayout) v.findViewById(R.id.ll_item_info);
			sctv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.item_img));
			Intent intent = new Intent(context, AtyLoveReadingWeb.class);
			intent.putExtra("FLAG","2");
			// The link is read at click time from the shared list, so it reflects the item at that
			// position when the row is tapped.
			intent.putExtra("BANNERINFO", items.get(position).getLinkUrl());
			context.startActivity(intent);
		}
		
	}
}
