/*
 * Feeds a RecyclerView with theme background cards built from a list of ThemeBGInfo.
 * onCreateViewHolder inflates item_shop_card and wraps it in a ViewHolder. That holder binds its
 * views and sizes the card from the app's first index value. onBindViewHolder then fills in the
 * picture and title for each position. The list is kept as passed in, so any change to it is read
 * on the next bind or count.
 */
package com.zentaria.iportal.send.blessings.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.send.blessings.bean.ThemeBGInfo;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {
	private List<ThemeBGInfo> data;
	private Context context;
	private DisplayImageOptions displayOptions;
	private int itemHeight;

	public ShopAdapter(List<ThemeBGInfo> data,Context context,int itemHeight) {
		super();
		this.data = data;
		this.context = context;
        this.itemHeight = itemHeight;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View shopView = LayoutInflater.from(context).inflate(R.layout.item_shop_card, parent,false);

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.sen_blessings_add_music)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
				.build();
        
		return new ViewHolder(shopView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		bindItem(holder, position);
	}

	public void bindItem(ViewHolder holder, int position) {
		// Glide loads the picture URL tied to the item view's context. The position must lie
		// inside data.
		Glide.with(holder.itemView.getContext()).load(data.get(position).getTip_PicUrl()).into(holder.image);
		holder.tv_title.setText(data.get(position).getBGName());
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(skin.support.R.id.image)
		ImageView image;

		@BindView(R.id.cv_bg)
		CardView cv_bg;

		@BindView(R.id.tv_title)
		TextView tv_title;

		public ViewHolder(View itemView) {
			super(itemView);

			ButterKnife.bind(this, itemView);

			// The card height scales the first index value by 410/680, and the width keeps the
			// 280:410 ratio. For example, an index value of 1360 gives 1360/680*410 = 820 px high
			// and 820/410*280 = 560 px wide.
			try {
				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) cv_bg.getLayoutParams();
				// 设计图尺寸比例
				int baseH = 680;
				int baseW = 410;
				int baseGridW = 280;
				params.height = (int) (((double) App
						.getInstance().getIndexList().get(0).intValue() / baseH) * baseW);
				params.width = (int) ((double) params.height / baseW * baseGridW);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public int getItemCount() {
		// Counts every entry of data, so data must not be null.
		return data.size();
	}
}
