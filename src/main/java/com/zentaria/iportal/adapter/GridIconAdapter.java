/*
 * Fills a grid with GridViewItemInfo tiles, each showing an icon loaded through ImageLoader3, a
 * menu name and a corner image in the plan view. Items flagged as not clickable become blank white
 * placeholders. Outside manage mode the plan view shows the item's mark image through Universal
 * Image Loader. In manage mode it shows a selected marker for items that have a user order, or an
 * add marker whose tap is passed, together with this adapter, to the registered
 * OnManageIconClickListener. Rows reuse a GridIconViewHolder stored as the view tag.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class GridIconAdapter extends BaseAdapter {
	private Context context;
	private int layoutResId;
	private List<GridViewItemInfo> items;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	/**
	 * manageMode shows the selected / add markers on the icons instead of the
	 * mark image
	 */

	private boolean manageMode = false;
	private boolean selectable = false;

	/**
	 * Leaves manageMode and selectable false, so tiles show their mark images.
	 */
	public GridIconAdapter(Context context, int layoutResId, List<GridViewItemInfo> items) {
		super();
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Mark images are cleared before loading, cached on disk, decoded at two bytes per pixel
		// and faded in over 300 ms.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_4444)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	}

	public GridIconAdapter(Context context, int layoutResId, List<GridViewItemInfo> items, boolean manageMode,
			boolean selectable) {
		super();
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = items;
		this.manageMode = manageMode;
		this.selectable = selectable;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_4444)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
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
		GridIconViewHolder holder = null;
		LinearLayout layout = null;
		ImageView icon = null;
		ImageView plan = null;
		TextView contentText = null;
		FrameLayout msgCountLayout = null;
		TextView msgCountText = null;

		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);

			layout = (LinearLayout) convertView.findViewById(R.id.aa);
			icon = (ImageView) convertView.findViewById(R.id.img_icon);
			plan = (ImageView) convertView.findViewById(R.id.img_plan);
			contentText = (TextView) convertView.findViewById(R.id.tv_icon_content);
			msgCountLayout = (FrameLayout) convertView.findViewById(R.id.fl_msg_count);
			msgCountText = (TextView) convertView.findViewById(R.id.tv_msg_count);

			holder = new GridIconViewHolder(layout, icon, plan, contentText, msgCountLayout, msgCountText);
			// The inflated text size is saved in pixels so that names of six characters or fewer
			// get it back after a reused tile was shrunk.
			holder.contentTextSize = contentText.getTextSize();
			convertView.setTag(holder);
		} else {

			holder = (GridIconViewHolder) convertView.getTag();
			layout = holder.layout;
			icon = holder.icon;
			plan = holder.plan;
			contentText = holder.contentText;
			msgCountLayout = holder.msgCountLayout;
			msgCountText = holder.msgCountText;
		}

		GridViewItemInfo item = items.get(position);

		// The icon is made INVISIBLE so it keeps its space in the layout, while the text, marker
		// and message count are cleared.
		if (!item.isClickable) {
			// hide all the elements including the text and icon
			icon.setVisibility(View.INVISIBLE);
			contentText.setText("");
			plan.setVisibility(View.GONE);
			msgCountLayout.setVisibility(View.GONE);
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			icon.setVisibility(View.VISIBLE);
			ImageLoader3.loadImage(context, item.getIconName(), icon);

			// Names longer than six characters drop to 12 sp: the seven-character name "Reports"
			// is shown at 12 sp, while "Mail" goes back to the saved pixel size.
			if (item.getMenuName().length() > 6) {
				contentText.setTextSize(12);
			} else {
				contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.contentTextSize);
			}
			contentText.setText(item.getMenuName());
			// The plan view is hidden first and shown again below only when a mark or manage
			// marker applies.
			plan.setVisibility(View.GONE);
			if (!manageMode) {

				// A fully transparent background undoes the grey that manage mode may have left on
				// a reused tile.
				layout.setBackgroundColor(Color.parseColor("#00FFFFFF"));

				if (!TextUtils.isEmpty(item.getMark())) {
					ImageLoader.getInstance().displayImage(item.getMark(), plan, options);
					plan.setVisibility(View.VISIBLE);
				} else {
					plan.setVisibility(View.GONE);
				}

			} else {
				layout.setBackgroundColor(context.getResources().getColor(R.color.gray_page_bg));
				// A usrOdr of -1 gets the add marker and a tap listener; any other value gets the
				// selected marker, and clickable is turned off.
				if (item.getUsrOdr() != -1) {
					plan.setImageDrawable(context.getResources().getDrawable(R.drawable.manage_selected));
					plan.setClickable(false);
				} else {
					// A new listener on each bind ties the tap to this position's item, because
					// the view may be reused for another item.
					plan.setOnClickListener(new ManageClickListener(item));
					plan.setImageDrawable(context.getResources().getDrawable(R.drawable.manage_add));
				}

				plan.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	public class GridIconViewHolder {
		LinearLayout layout = null;
		ImageView icon = null;
		ImageView plan = null;
		TextView contentText = null;
		FrameLayout msgCountLayout = null;
		TextView msgCountText = null;
		float contentTextSize = 0;

		public GridIconViewHolder(LinearLayout layout2, ImageView icon2, ImageView plan2, TextView contentText2,
				FrameLayout msgCountLayout2, TextView msgCountText2) {
			this.layout = layout2;
			this.icon = icon2;
			this.plan = plan2;
			this.contentText = contentText2;
			this.msgCountLayout = msgCountLayout2;
			this.msgCountText = msgCountText2;
		}
	}

	/**
	 * Forwards the tap with its bound item; taps are dropped while no listener is set.
	 */
	private class ManageClickListener implements View.OnClickListener {

		GridViewItemInfo item = null;

		public ManageClickListener(GridViewItemInfo item) {
			this.item = item;
		}

		@Override
		public void onClick(View paramView) {
			if (manageListener != null) {
				manageListener.onManageIconClick(item, GridIconAdapter.this);
			}
		}

	}

	private OnManageIconClickListener manageListener = null;

	public interface OnManageIconClickListener {
		public void onManageIconClick(GridViewItemInfo item, GridIconAdapter adapter);
	}

	/**
	 * The listener is read at tap time, so it can be set after the adapter is attached.
	 */
	public void setManageIconClickListener(OnManageIconClickListener listener) {
		this.manageListener = listener;
	}
}
