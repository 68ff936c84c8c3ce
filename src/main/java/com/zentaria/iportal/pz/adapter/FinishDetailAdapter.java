/*
 * Binds route options into rows that show each option's name and value in two text views. getView
 * inflates a row only when no recycled view is passed in, and caches the two text views in a
 * holder on the row's tag.
 */
package com.zentaria.iportal.pz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.pz.bean.RouteOption;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class FinishDetailAdapter extends BaseAdapter{
	private Context context;
	private List<RouteOption>items;
	private int layoutRes;
	private  LayoutInflater inflater;
	
	public FinishDetailAdapter(Context context,List<RouteOption>items,int layoutRes) 
	{
		super();
		this.context=context;
		this.items=items;
		this.layoutRes=layoutRes;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The position doubles as the row id, so an id is tied to a place in the list rather than
		// to the option shown there.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		TextView title,content;
		// On first use the row's text views are found once and stored in a holder. A recycled row
		// reads them back from its tag, which must hold a FinishDetailHolder.
		if(convertView==null)
		{
			convertView=inflater.inflate(layoutRes, null);
			
			title=(TextView) convertView.findViewById(R.id.form_finish_tx_title);
			content=(TextView) convertView.findViewById(R.id.form_finish_tx_content);
		
			
			FinishDetailHolder holder=new FinishDetailHolder(title, content);
			convertView.setTag(holder);
		}
		else 
		{
			FinishDetailHolder holder=(FinishDetailHolder) convertView.getTag();
			title=holder.getTitle();
			content=holder.getContent();
		}
		
		RouteOption item=items.get(position);
	
		
		
		// A null name or value clears that field, so a recycled row does not keep the previous item's text.
		title.setText(item.getName());
		content.setText(item.getValue());
		
		return convertView;
	}
	
	/**
	 * Caches one row's title and content views.
	 */
	private class FinishDetailHolder
	{
		private TextView titleView;
		private TextView contentView;
		
		public FinishDetailHolder(TextView title,TextView content)
		{
			this.setTitle(title);
			this.setContent(content);
		}
		
		public TextView getTitle() {
			return titleView;
		}
		public void setTitle(TextView title) {
			this.titleView = title;
		}
		public TextView getContent() {
			return contentView;
		}
		public void setContent(TextView content) {
			this.contentView = content;
		}
		
	}

}
