/*
 * Shows employee information as a list of groups. Each outer row holds a nested MyListView whose
 * header shows the group title. The rows of that nested list come from a new EmpInfoAdapter over
 * the group's key/value entries. Views are looked up through ViewCache. The inner header is kept
 * as a tag on the nested list, so a reused row keeps its header.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.bean.EmpGroupList;
import com.zentaria.iportal.bean.EmpInfoList;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class GroupedEmpInfoAdapter extends BaseAdapter {

	private Context context;
	private List<EmpGroupList> groups;
	private LayoutInflater inflater;

	public GroupedEmpInfoAdapter(Context context, List<EmpGroupList> list) {
		this.context = context;
		this.groups = list;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		// The group list given to the constructor must not be null, since its size is read
		// directly.
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.aty_user_info_parent,
					null);
		}
		MyListView mListView = (MyListView) ViewCache.findViewCached(convertView,
				R.id.parent_lv);
		String groupName = groups.get(position).getTitle();

		// A header is inflated and added only if the inner list has none yet, so a recycled row
		// never collects a second header; its title is updated on every bind.
		View header = (View) mListView.getTag(R.id.textView1);
		if (header == null) {
			header = inflater.inflate(R.layout.info_dynamic_header, mListView, false);
			mListView.addHeaderView(header);
			mListView.setTag(R.id.textView1, header);
		}
		TextView tv = (TextView) header.findViewById(R.id.textView1);
		tv.setText(groupName);
		// A new inner adapter is made on every bind, so a reused outer row shows the current
		// group's entries and not those of the group it held before.
		EmpInfoAdapter adapter = new EmpInfoAdapter(context,
				groups.get(position).getEmpInfoList_list());
		mListView.setAdapter(adapter);
		return convertView;
	}

	/**
	 * Binds one EmpInfoList per row, with its key in the title view and its value in the content
	 * view. The list it is given must not be null, because getCount reads its size directly.
	 */
	private class EmpInfoAdapter extends BaseAdapter {

		private Context context;
		private List<EmpInfoList> infos;
		private LayoutInflater inflater;

		public EmpInfoAdapter(Context context, List<EmpInfoList> infos) {
			this.context = context;
			this.infos = infos;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_user_info_child,
						null);
			} 
			TextView textView1 = (TextView) ViewCache.findViewCached(convertView,
					R.id.tv_info_title);
			TextView textView2 = (TextView) ViewCache.findViewCached(convertView,
					R.id.tv_info_content);
			textView1.setText(infos.get(position).getKey());
			textView2.setText(infos.get(position).getValue());
			//textView2跑马灯
			textView2.setSelected(true);
			return convertView;
		}
	}
}
