package com.zentaria.iportal.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.aty.BigPicViewPagerActivity;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class ImageInfoAdapter extends BaseAdapter{
	private Activity activity;
	
	private List<ImageInfo> images;
	
	private PicActionListener listener;
	
	public ImageInfoAdapter(Activity a, PicActionListener l){
		activity = a;
		listener = l;
		images = new ArrayList<ImageInfo>();
	}
	
	/**
	 * A null or empty list keeps the current images; the view is refreshed either way.
	 */
	public void setImages(List<ImageInfo> paths){
		if(paths != null && !paths.isEmpty()){
			this.images = paths;
		}
		notifyDataSetChanged();
	}
	
	public void addImages(List<ImageInfo> paths){
		if(paths != null && !paths.isEmpty()){
			this.images.addAll(paths);
		}
		notifyDataSetChanged();
	}
	/**
	 * A null argument becomes a blank ImageInfo, which has no file path and so renders as an add
	 * slot.
	 */
	public void addImage(ImageInfo image){
		if(image == null)
			image = new ImageInfo();
		images.add(image);
		notifyDataSetChanged();
	}
	
	/**
	 * Removes the first element equal to the argument as judged by ImageInfo.equals; a null
	 * argument is swapped for a blank ImageInfo first.
	 */
	public void removeImage(ImageInfo image){
		if(image == null)
			image = new ImageInfo();
		images.remove(image);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns an empty list rather than null; otherwise it is the live backing list.
	 */
	public List<ImageInfo> getImages(){
		if(images == null){
			return new ArrayList<>();
		}else{
			return images;
		}
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder ;
		if(convertView == null){
			holder = new ImageViewHolder();
			convertView = View.inflate(activity, R.layout.qr_unit_webview_item_img, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.ivImage);
			holder.deleteView  = (ImageView) convertView.findViewById(R.id.ivDel);
			convertView.setTag(holder);
		}else{
			holder = (ImageViewHolder) convertView.getTag();
		}
		
		final ImageInfo image = images.get(position);
		
		if(position < images.size()){
			// An empty path marks the add slot, so no delete handler is bound on this branch.
			if(StringUtils.isEmpty(image.getFilePath())){
				Glide.with(activity).load(R.drawable.icon_addpic).into(holder.imageView);
				holder.deleteView.setVisibility(View.GONE);
				holder.imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onAddClicked();
					}
				});
				
			}else{
				holder.deleteView.setVisibility(View.VISIBLE);
				String imgUrl = "file://"+image.getFilePath();
				Glide.with(activity).load(imgUrl).into(holder.imageView);
				holder.imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,BigPicViewPagerActivity.class);
						intent.putExtra("isDelete", true);
						intent.putExtra("point", position);
						// The cast requires the backing list to be an ArrayList; one passed to
						// setImages as another List type would throw here.
						intent.putParcelableArrayListExtra("imageUrlList", (ArrayList<? extends Parcelable>) images);
						activity.startActivity(intent);
					}
				});
				
				holder.deleteView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Removes by the index captured at bind time, then passes the new size,
						// not that index, to onImageRemoved.
						images.remove(position);
						listener.onImageRemoved(images.size());
						notifyDataSetChanged();
					}
				});
			}
		}else{
			Glide.with(activity).load(R.drawable.icon_addpic).into(holder.imageView);
			holder.deleteView.setVisibility(View.GONE);
			holder.imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onAddClicked();
				}
			});
		}

		return convertView;
	}
	
	class ImageViewHolder{
		ImageView imageView,deleteView;
	}

}
