/*
 * Supplies the rows of a list where each row holds an icon grid for one group of functions.
 * getView reuses a row's child views through a holder kept in the row's tag. It gives the row's
 * MyGridView a GridIconAdapter over that group's getList() and a click listener built on the same
 * list.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.bean.AllFunctionsViewItemInfo;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class AllFunctionsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * This AtyGridView has an empty initData and is only used as the enclosing instance needed to
	 * create its inner MenuItemClickListener in getView.
	 */
	private AtyGridView gridView;

	private List<AllFunctionsViewItemInfo> items;
	private int layoutResId;
	private boolean hasTitle = true;
	
	private UrlConfig itemHelper = new UrlConfig();

	public AllFunctionsAdapter(Context context, List<AllFunctionsViewItemInfo> items, int layoutResId) {
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// MenuItemClickListener is created with gridView.new, so it needs an instance like this
		// one.
		gridView = new AtyGridView() {
			@Override
			protected void initData() {
			}
		};
	}

	/**
	 * Keeps the four child views found in an inflated row, so a reused row skips the findViewById
	 * lookups.
	 */
	private class FunctionViewHolder {
		private TextView tagView = null;
		private TextView contentView = null;
		private MyGridView gridView = null;
		private ImageView iconView = null;

		public FunctionViewHolder(TextView tagView, TextView contentView, ImageView iconView, MyGridView gridView) {
			setGridView(gridView);
			setContentView(contentView);
			setIconView(iconView);
			setTagView(tagView);
		}

		public TextView getTagView() {
			return tagView;
		}

		public void setTagView(TextView tagView) {
			this.tagView = tagView;
		}

		public TextView getContentView() {
			return contentView;
		}

		public void setContentView(TextView contentView) {
			this.contentView = contentView;
		}

		public ImageView getIconView() {
			return iconView;
		}

		public void setIconView(ImageView iconView) {
			this.iconView = iconView;
		}

		public MyGridView getGridView() {
			return gridView;
		}

		public void setGridView(MyGridView gridView) {
			this.gridView = gridView;
		}

	}

	/**
	 * The count comes straight from items, so the list must not be null.
	 */
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		FunctionViewHolder holder;
		TextView tvTag;
		TextView tvContent;
		MyGridView mySpecialGridView;
		ImageView img_content;
		// A null convertView means a new row: it is inflated without a parent and its views are
		// cached. Otherwise they are read back from the holder.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);

			tvTag = (TextView) convertView.findViewById(R.id.tv_functions_item_tag);
			tvContent = (TextView) convertView.findViewById(R.id.tv_functions_item_content);
			img_content = (ImageView) convertView.findViewById(R.id.img_content);
			mySpecialGridView = (MyGridView) convertView.findViewById(R.id.gv_functions_item);
			// The else branch casts the tag back to FunctionViewHolder, so any convertView passed
			// in must have come from this adapter.
			convertView.setTag(new FunctionViewHolder(tvTag, tvContent, img_content, mySpecialGridView));

		} else {
			holder = (FunctionViewHolder) convertView.getTag();
			tvTag = holder.getTagView();
			tvContent = holder.getContentView();
			img_content = holder.getIconView();
			mySpecialGridView = holder.getGridView();
		}

		// A new grid adapter is built on every bind, so a reused row shows the icons of the
		// current position rather than the ones it showed before.
		mySpecialGridView.setAdapter(new GridIconAdapter(context, R.layout.grid_view_item, items.get(position)
				.getList()));

		// The listener is rebuilt from the same group list, so a tapped grid index refers to the
		// icon drawn at that index.
		mySpecialGridView.setOnItemClickListener(gridView.new MenuItemClickListener(context, items.get(position).getList()));

		return convertView;
	}
}
