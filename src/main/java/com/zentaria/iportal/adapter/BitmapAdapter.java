/*
 * Lists in-memory bitmaps as thumbnails, each with a delete button. Every bind turns the bitmap
 * into a Uri through BitmapUtils2 and loads it with Glide. Tapping a thumbnail opens
 * BigPicBitmapActivity with that Uri. Deleting removes the entry by index and, when an add button
 * was given, hides it once the count equals the limit and shows it otherwise.
 */
package com.zentaria.iportal.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.aty.certificate.BigPicBitmapActivity;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.utils.BitmapUtils2;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class BitmapAdapter extends BaseAdapter{
	private Activity activity;
	
	private List<Bitmap> bitmaps;
	
	private PicActionListener listener;
	
	/**
	 * limit and addButton are set only by the four-argument constructor; with the other
	 * constructor addButton stays null and the limit check is skipped.
	 */
	private int limit;
	private ImageView addButton;
	
	public BitmapAdapter(Activity a, PicActionListener l){
		activity = a;
		listener = l;
		bitmaps = new ArrayList<Bitmap>();
	}
	
	/**
	 * Keeps the caller's list itself, so the caller and the adapter see the same additions and
	 * removals.
	 */
	public BitmapAdapter(Activity a, List<Bitmap> paths, int size, ImageView addButton){
		activity = a;
		listener = listener;
		bitmaps = paths;
		limit = size;
		this.addButton = addButton;
	}
	
	/**
	 * A null or empty list leaves the current bitmaps in place, but the view is still refreshed.
	 */
	public void setBitmaps(List<Bitmap> paths){
		if(paths != null && !paths.isEmpty()){
			this.bitmaps = paths;
		}
		notifyDataSetChanged();
	}
	
	public void addBitmaps(List<Bitmap> paths){
		if(paths != null && !paths.isEmpty()){
			this.bitmaps.addAll(paths);
		}
		notifyDataSetChanged();
	}
	public void addBitmap(Bitmap bitmap){
		bitmaps.add(bitmap);
		notifyDataSetChanged();
	}
	
	public void removeImage(ImageInfo image){
		if(image == null)
			image = new ImageInfo();
		bitmaps.remove(image);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns an empty list rather than null; otherwise it is the live backing list.
	 */
	public List<Bitmap> getBitmaps(){
		if(bitmaps == null){
			return new ArrayList<>();
		}else{
			return bitmaps;
		}
	}


	@Override
	public int getCount() {
		return bitmaps == null ? 0 : bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BitmapViewHolder holder;
		if(convertView == null){
			holder = new BitmapViewHolder();
			convertView = View.inflate(activity, R.layout.onepic_layout, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_showPic_one);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.img_one_delete);
			// The delete button is shown on every row, and the certificate-front background shows
			// behind the picture.
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.imageView.setBackgroundResource(R.drawable.bg_ceitificate_front);
			convertView.setTag(holder);
		}else{
			holder = (BitmapViewHolder) convertView.getTag();
		}
		Bitmap bitmap = bitmaps.get(position);
		Uri uri = BitmapUtils2.bitmapToUri(activity, bitmap);
		Glide.with(activity).load(uri).into(holder.imageView);
		
		holder.imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Converts again at click time, using the position captured when the row was
				// bound.
				Uri uri = BitmapUtils2.bitmapToUri(activity, bitmaps.get(position));
				
				Intent intent = new Intent(activity,BigPicBitmapActivity.class);
				intent.putExtra("bitmap", uri);
				intent.putExtra("type", "bitmap");
				activity.startActivity(intent);
			}
		});
		
		holder.deleteButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: limit 3 with four bitmaps, deleting one leaves 3, which equals the
				// limit, so the add button is hidden; at any other count it is shown.
				bitmaps.remove(position);
				notifyDataSetChanged();
				if(addButton != null){
					if(limit == bitmaps.size()){
						addButton.setVisibility(View.GONE);
					}else{
						addButton.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		return convertView;
	}
	
	class BitmapViewHolder{
		ImageView imageView,deleteButton;
	}

}
