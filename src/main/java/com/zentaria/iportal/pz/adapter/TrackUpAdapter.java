/*
 * Fills rows with a route option's name and value, one option per row, and reuses recycled rows
 * through a holder kept on each row's tag. The layout passed in must contain both text views with
 * the ids that getView looks up.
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

public class TrackUpAdapter extends BaseAdapter{
	private Context context;
	private List<RouteOption>items;
	private int layoutRes;
	private  LayoutInflater inflater;
	
	
	public TrackUpAdapter(Context context,List<RouteOption>items,int layoutRes) 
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
		// Ids are positions, so an id follows the row's place in the list, not the option it
		// shows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		//init viewholder
		TextView title,content;
		
		// A new row has its title and content views found once and cached; a recycled row gets
		// them from its TrackUpHolder tag instead.
		if(convertView==null)
		{
			convertView=inflater.inflate(layoutRes, null);
			
			title=(TextView) convertView.findViewById(R.id.form_track_up_tx_title);
			content=(TextView) convertView.findViewById(R.id.form_track_up_tx_content);
			
			TrackUpHolder holder=new TrackUpHolder(title, content);
			convertView.setTag(holder);
		}
		else 
		{
			TrackUpHolder holder=(TrackUpHolder) convertView.getTag();
			title=holder.getTitle();
			content=holder.getContent();
		}
		
		
		 RouteOption item=items.get(position);
		
		// A null name or value clears that field, so a recycled row does not keep the earlier
		// item's text.
		title.setText(item.getName());
		content.setText(item.getValue());
	
		
		return convertView;
	}
	/**
	 * Caches one row's title and content views; the order in which the constructor sets them does
	 * not change the result.
	 */
	private class TrackUpHolder
	{
		private TextView titleView;
		private TextView contentView;
		

		public TrackUpHolder(TextView title,TextView content)
		{
			this.setContent(content);
			this.setTitle(title);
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
