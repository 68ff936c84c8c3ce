/*
 * Shows a menu's functions grouped by section. For the menu ID from the "itemInfo" extra, the
 * offline database returns a list of groups. A one-column grid then gives each group a row, with
 * the group's name above a nested grid of its items. Each nested grid gets its own GridIconAdapter
 * and a MenuItemClickListener over that group's items, so a tap resolves within its group. The
 * groups list is filled once in initData and read directly by GroupAdapter.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.adapter.GridIconAdapter;
import com.zentaria.iportal.bean.AllFunctionsViewItemInfo;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class AtySecondMenuByGroup extends AtyGridView {
	private GridViewItemInfo info;
	private GroupAdapter frgAllFunctionsAdapter;

	private List<AllFunctionsViewItemInfo> list = new ArrayList<AllFunctionsViewItemInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// app is used without being assigned in this class, so it must already be non-null at this
		// point.
		app.addActivity(this);

		info = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		// Set before initData, which queries the database with menuID.
		menuID = info.getMenuID();

		initData();
	}

	@Override
	protected void initData() {
		title.setText(info.getMenuName());

		OfflineDBHelper dbHelper = new OfflineDBHelper(this);
		list.addAll(dbHelper.getEmptyFunctionList(menuID));

		frgAllFunctionsAdapter = new GroupAdapter(this);

		// One column makes each group row take the full width, while its nested grid lays out the
		// icons.
		gridview.setNumColumns(1);
		gridview.setAdapter(frgAllFunctionsAdapter);
	}

	private class GroupAdapter extends BaseAdapter {
		private Context context;
		private AtyGridView gridView;
		private boolean isFirstLoad = true;

		public GroupAdapter(Context context) {
			this.context = context;

			// This anonymous AtyGridView serves only as the enclosing instance that the inner
			// MenuItemClickListener class needs (gridView.new below); it is created with new, not
			// started as an activity, and its initData does nothing.
			gridView = new AtyGridView() {
				@Override
				protected void initData() {

				}
			};
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			GroupViewHolder groupVH = null;
			
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.aty_mo_form_sign_item, null);
				
				TextView tagView = (TextView) convertView.findViewById(R.id.tv_functions_item_tag);
				MyGridView itemGridView = (MyGridView) convertView.findViewById(R.id.gv_functions_item);
				
				groupVH = new GroupViewHolder(tagView, itemGridView);
				
				convertView.setTag(groupVH);
			} else {
				groupVH = (GroupViewHolder) convertView.getTag();
			}
			
			groupVH.tagView.setText(list.get(position).getGridViewItemInfo().getMenuName());
			// Adapter and listener are replaced on every bind, so a recycled row shows the current
			// group's items rather than the previous group's.
			groupVH.itemGridView.setAdapter(new GridIconAdapter(context, R.layout.grid_view_item, list.get(
					position).getList()));
			groupVH.itemGridView.setOnItemClickListener(gridView.new MenuItemClickListener(context, list.get(
					position).getList()));
			
			return convertView;
		}
		
		private class GroupViewHolder {
			private TextView tagView = null;
			private MyGridView itemGridView = null;

			public GroupViewHolder(TextView tagView, MyGridView itemGridView) {
				this.itemGridView = itemGridView;
				this.tagView = tagView;
			}
		}
	}
}
