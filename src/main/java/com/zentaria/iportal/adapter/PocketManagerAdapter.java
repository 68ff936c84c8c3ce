/*
 * Lists PocketMakterBean entries, binding each entry's icon through ImageLoader2 with the held
 * activity, plus its title, an optional type label, a user count text and an online date text.
 * Rows are inflated from the layout id given to the constructor and reuse a PocketViewHolder kept
 * as the row's tag, so that layout must contain the five view ids looked up in getView.
 */
package com.zentaria.iportal.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.bean.pocketManager.PocketMakterBean;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class PocketManagerAdapter extends BaseAdapter {

	private Activity activity;

	private LayoutInflater inflater;
	private int layoutId;
	private List<PocketMakterBean.ListBeanX.ListBean> items;
	private DisplayImageOptions options;

	public PocketManagerAdapter(Activity context, int layoutId, List<PocketMakterBean.ListBeanX.ListBean> items) {
		super();
		this.activity = context;
		this.layoutId = layoutId;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_4444)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// The bean is read before the holder branch, so new and reused rows bind from it alike.
		final  PocketMakterBean.ListBeanX.ListBean bean = items.get(position);
		final PocketViewHolder holder;
		if (convertView == null) {
			holder = new PocketViewHolder();
			// With a null parent, the root element's layout_ attributes are not applied, and the
			// list gives the row default layout params.
			convertView = inflater.inflate(layoutId, null);
			holder.image = (ImageView) convertView.findViewById(R.id.img_title);
			holder.titleName = (TextView) convertView.findViewById(R.id.tv_title_name);
			holder.typeName = (TextView) convertView.findViewById(R.id.tv_type_name);
			holder.dingyueCount = (TextView) convertView.findViewById(R.id.tv_dingyue_count);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_timet);

			convertView.setTag(holder);
		} else {
			holder = (PocketViewHolder) convertView.getTag();
		}

		ImageLoader2.getInstance().loadImage(activity, bean.getIcon(), holder.image);

		holder.titleName.setText(bean.getTitle());

		// An empty type name removes the label from the layout with GONE. The VISIBLE branch is
		// needed because a reused row may have been hidden for an earlier item.
		if(StringUtils.isEmpty(bean.getTypeName())){
			holder.typeName.setVisibility(View.GONE);
		}else{
			holder.typeName.setVisibility(View.VISIBLE);
			holder.typeName.setText(bean.getTypeName());
		}

		// Count and date arrive from the bean as display-ready text and are shown unchanged.
		holder.dingyueCount.setText(bean.getUserCntText());
		holder.timeText.setText(bean.getOnlineDtText());

		return convertView;
	}

	/**
	 * Caches the five child views so lookups happen only when a row is inflated.
	 */
	class PocketViewHolder {
		ImageView image;
		TextView titleName;
		TextView typeName;
		TextView dingyueCount;
		TextView timeText;

	}

}
