/*
 * Displays a list of image URLs in a RecyclerView as square cells. onCreateViewHolder and
 * onBindViewHolder delegate to createImageHolder and bindImage. Binding sizes each cell from the
 * first value in App's index list and the column count, loads the URL with Glide, and passes
 * clicks to an optional OnImageClickListener.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {
	private Context context;
	private List<String> images;
	/**
	 * Cells per row; it is a divisor in the width calculation, so it must be positive.
	 */
	private int columns;
	private OnImageClickListener listener;

	public ImageAdapter(Context context, List<String> images, int columns) {
		this.context = context;
		this.images = images;
		this.columns = columns;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createImageHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because every holder comes from createImageHolder.
		bindImage((ImageHolder) holder, position);
	}

	public ImageHolder createImageHolder(ViewGroup parent, int viewType) {
		View convertView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_custdetail_image, parent, false);
		return new ImageHolder(convertView);
	}

	public void bindImage(ImageHolder holder, int position) {

		ViewGroup.LayoutParams layoutParams = holder.layoutView.getLayoutParams();
		// Width is the first index-list value minus columns*10 dp, shared across the columns. With
		// a value of 1080, 3 columns, and dpToPx giving 90 for 30 dp, this is (1080 - 90) / 3 =
		// 330.
		layoutParams.width = (App.getInstance().getIndexList().get(0).intValue()
				- AppUtil.dpToPx(context, columns * 10)) / columns;
		// Height copies width, so each cell is square.
		layoutParams.height = layoutParams.width;
		holder.layoutView.setLayoutParams(layoutParams);

		String imgUrl = images.get(position);
		// The same drawable serves as the placeholder while loading and as the image shown when
		// the load fails.
		Glide.with(context).load(imgUrl).apply(new RequestOptions().placeholder(R.drawable.zwtb))
				.apply(new RequestOptions().error(R.drawable.zwtb)).into(holder.imageView);

		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after binding still takes effect
				// for rows already shown.
				if (listener != null) {
					listener.onImageClick(v, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null image list counts as empty.
		return images == null ? 0 : images.size();
	}

	public void setOnImageClickListener(OnImageClickListener listener) {
		this.listener = listener;
	}

	public interface OnImageClickListener {
		void onImageClick(View view, int position);
	}

	static class ImageHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		RelativeLayout layoutView;

		public ImageHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.imageItem);
			layoutView = (RelativeLayout) itemView.findViewById(R.id.ll_all);
		}
	}
}
