/*
 * List adapter with one row per RouteNode, inflated from a layout the caller chooses. Each row
 * shows a bracketed title, the node's code, its status, and an inner ListView that lists the
 * node's options through a FinishDetailAdapter. The child views are found once per row and kept in
 * a ViewHolder stored as the row's tag. A recycled row then skips findViewById and only rebinds
 * data.
 */
package com.zentaria.iportal.pz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.pz.bean.RouteNode;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class FinishedFormAdapter extends BaseAdapter
{
	private Context context;

	private List<RouteNode> forms;
	private LayoutInflater inflater;
	private int layoutId;

	/**
	 * layoutId must contain the four ids looked up in getView. Otherwise findViewById returns null
	 * and the later setText or setAdapter throws.
	 */
	public FinishedFormAdapter(Context context, List<RouteNode> forms, int layoutId)
	{
		this.context = context;
		this.forms = forms;
		this.layoutId = layoutId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return forms.size();
	}

	@Override
	public Object getItem(int position)
	{
		return forms.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView titleTxt;
		TextView publishNameTxt;
		TextView publishTimeTxt;
		ListView lv;

		if (convertView == null)
		{
			convertView = inflater.inflate(layoutId, null);

			titleTxt = (TextView) convertView.findViewById(R.id.form_title_name);
			publishNameTxt = (TextView) convertView.findViewById(R.id.form_publish_name);
			publishTimeTxt = (TextView) convertView.findViewById(R.id.form_publish_time);
			lv = (ListView) convertView.findViewById(R.id.form_finish_end_listview);

			ViewHolder viewHolder = new ViewHolder(titleTxt, publishNameTxt, publishTimeTxt, lv);
			convertView.setTag(viewHolder);

		}
		else
		{
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();

			titleTxt = viewHolder.getTitleView();
			publishNameTxt = viewHolder.getPublishNameView();
			publishTimeTxt = viewHolder.getPublishTimeView();
			lv = viewHolder.getListView();
		}

		final RouteNode routeNode = forms.get(position);
		// Each field is written only when it is non-null. A recycled row whose node has a null
		// title, code or status keeps the text of the row it last showed. A title of A is shown as
		// [A].
		if (null != routeNode.getTitle())
		{
			titleTxt.setText("[" + routeNode.getTitle() + "]");
		}
		if (null != routeNode.getCode())
		{
			publishNameTxt.setText(routeNode.getCode());
		}
		if (null != routeNode.getStatus())
		{
			publishTimeTxt.setText(routeNode.getStatus());
		}
		// A new FinishDetailAdapter is built on every bind, so the inner list always shows this
		// position's options, even in a recycled row.
		lv.setAdapter(new FinishDetailAdapter(context, forms.get(position).getOptions(),
				R.layout.aty_all_form_track_item_up_finish));
		return convertView;
	}

	/**
	 * Holds the four child views of one row. It is set as the row tag when the row is inflated and
	 * read back when convertView is reused.
	 */
	private class ViewHolder
	{
		private TextView titleView;
		private TextView publishNameView;
		private TextView publishTimeView;
		private ListView listView;

		public ViewHolder(TextView titleView, TextView publishNameView, TextView publishTimeView, ListView listView)
		{
			setTitleView(titleView);
			setPublishNameView(publishNameView);
			setPublishTimeView(publishTimeView);
			setListView(listView);
		}

		public TextView getTitleView()
		{
			return titleView;
		}

		public void setTitleView(TextView titleView)
		{
			this.titleView = titleView;
		}

		public TextView getPublishNameView()
		{
			return publishNameView;
		}

		public void setPublishNameView(TextView publishNameView)
		{
			this.publishNameView = publishNameView;
		}

		public TextView getPublishTimeView()
		{
			return publishTimeView;
		}

		public void setPublishTimeView(TextView publishTimeView)
		{
			this.publishTimeView = publishTimeView;
		}

		public ListView getListView()
		{
			return listView;
		}

		public void setListView(ListView listView)
		{
			this.listView = listView;
		}

	}

}
