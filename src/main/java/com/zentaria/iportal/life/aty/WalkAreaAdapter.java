/*
 * Binds a list of BaseItem entries to rows. Each row inflates one layout holding two alternative
 * blocks, and the item's type decides which block is visible. Type "0" shows the linear block with
 * no click handling; any other type shows the relative block and attaches a click listener. On
 * click, type "1" opens AtyWebViewTBS with the item's web URL, and type "2" starts the item's
 * target activity with factoryId, keyUrl and name as extras. Images load asynchronously through
 * the shared ImageLoader using one set of display options built in the constructor.
 */
package com.zentaria.iportal.life.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.life.bean.BaseItem;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class WalkAreaAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<BaseItem> items;
	private DisplayImageOptions displayOptions;
	private String factoryId;
	private KeyUrl keyUrl;

	public WalkAreaAdapter(Context context, List<BaseItem> items,
			String factoryId, KeyUrl keyUrl) {
		this.context = context;
		this.items = items;
		this.factoryId = factoryId;
		this.keyUrl = keyUrl;
		this.inflater = LayoutInflater.from(this.context);

		// Empty or failed URLs fall back to banner_default. Resetting before loading keeps a
		// recycled row from showing its previous image while the new one loads. RGB_565 stores 2
		// bytes per pixel instead of 4.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.banner_default)
				.showImageOnFail(R.drawable.banner_default)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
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
		// The id is just the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WalkViewHolder viewHolder = null;
		LinearLayout lyBase = null;
		RelativeLayout rlBase = null;
		ImageView imgNoWalk = null;
		ImageView imgYesWalk = null;
		TextView tvNoWalk = null;
		TextView tvYesWalk = null;
		// A view is inflated only when there is no recycled one. The holder stored in the tag
		// saves repeating the six findViewById lookups on every bind.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.frg_area_life_walk_base, null);

			lyBase = (LinearLayout) convertView
					.findViewById(R.id.ly_base_walk);
			rlBase = (RelativeLayout) convertView
					.findViewById(R.id.rl_base_walk);
			imgNoWalk = (ImageView) convertView
					.findViewById(R.id.img_no_walk);
			imgYesWalk = (ImageView) convertView
					.findViewById(R.id.img_yes_walk);
			tvNoWalk = (TextView) convertView
					.findViewById(R.id.tv_no_walk);
			tvYesWalk = (TextView) convertView
					.findViewById(R.id.tv_yes_walk);
			viewHolder = new WalkViewHolder(lyBase, rlBase, imgNoWalk,
					imgYesWalk, tvNoWalk, tvYesWalk);
			convertView.setTag(viewHolder);
		} else {
			// This assumes every convertView came from this adapter and carries a WalkViewHolder
			// tag.
			viewHolder = (WalkViewHolder) convertView.getTag();
			lyBase = viewHolder.lyBase;
			rlBase = viewHolder.rlBase;
			imgNoWalk = viewHolder.imgNoWalk;
			imgYesWalk = viewHolder.imgYesWalk;
			tvNoWalk = viewHolder.tvNoWalk;
			tvYesWalk = viewHolder.tvYesWalk;
		}
		BaseItem bean = items.get(position);
		// TextUtils.equals accepts null, so an item with a null type takes the else branch.
		if (TextUtils.equals(bean.getType(), "0")) {
			// Both visibilities are set on every bind because a recycled row may still show the
			// other block.
			lyBase.setVisibility(View.VISIBLE);
			rlBase.setVisibility(View.GONE);
			ImageLoader.getInstance()
					.displayImage(bean.getImageUrl(), imgNoWalk, displayOptions);
			tvNoWalk.setText(bean.getName());
		} else {
			rlBase.setVisibility(View.VISIBLE);
			lyBase.setVisibility(View.GONE);
			ImageLoader.getInstance()
					.displayImage(bean.getImageUrl(), imgYesWalk, displayOptions);
			tvYesWalk.setText(bean.getName());
			// A type "0" row sets no listener, but any listener left over from recycling sits on
			// rlBase, which is hidden, so it cannot fire.
			rlBase.setOnClickListener(new ItemClickListener(position));
		}
		return convertView;
	}

	class WalkViewHolder {
		LinearLayout lyBase = null;
		RelativeLayout rlBase = null;
		ImageView imgNoWalk = null;
		ImageView imgYesWalk = null;
		TextView tvNoWalk = null;
		TextView tvYesWalk = null;

		public WalkViewHolder(LinearLayout lyBase, RelativeLayout rlBase,
				ImageView imgNoWalk, ImageView imgYesWalk, TextView tvNoWalk,
				TextView tvYesWalk) {
			this.lyBase = lyBase;
			this.rlBase = rlBase;
			this.imgNoWalk = imgNoWalk;
			this.imgYesWalk = imgYesWalk;
			this.tvNoWalk = tvNoWalk;
			this.tvYesWalk = tvYesWalk;
		}

	}

	/**
	 * Click listeners read this field at click time, so a new value applies to rows that are
	 * already bound.
	 */
	public void setFactoryId(String factoryId) {
		this.factoryId = factoryId;
	}

	/**
	 * Only the position is captured. The item is looked up again when clicked, so it reflects the
	 * list's contents at that moment.
	 */
	private class ItemClickListener implements View.OnClickListener {
		private int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Types other than "1" and "2" fall through both branches, so the click does nothing.
			BaseItem bean = items.get(position);
			// 跳转类型 1web 2原生
			if (bean.getType().equals("1")) {
				// An empty web URL makes the click a no-op.
				if (!bean.getWebUrl().equals("")) {
					Intent intent = new Intent(context, AtyWebViewTBS.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(bean.getName());
					itemInfo.setWebURL(bean.getWebUrl());
					intent.putExtra("itemInfo", itemInfo);
					context.startActivity(intent);
				}
			} else if (bean.getType().equals("2")) {
				// A null target class makes the click a no-op.
				if (bean.getTargetClass() != null) {
					Intent intent = new Intent(context, bean.getTargetClass());
					intent.putExtra("factoryId", factoryId);
					intent.putExtra("KEY_URL", keyUrl);
					intent.putExtra("FunText", bean.getName());
					context.startActivity(intent);
				}
			}

		}

	}

}
