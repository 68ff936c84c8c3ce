/*
 * Draws a vertical timeline of route steps, one per row, each with a circle marker, a connecting
 * line below it, a description and a time. getView reuses recycled rows through a holder on the
 * tag. It hides the connector on the last row and colours the marker and text from the step's flag
 * string.
 */
package com.zentaria.iportal.pz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.pz.bean.RouteDetail;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class TrackAdapter extends BaseAdapter{
	private Context context;
	private List<RouteDetail>items;
	private int layoutRes;
	private  LayoutInflater inflater;
	
	
	public TrackAdapter(Context context,List<RouteDetail>items,int layoutRes) 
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		//init viewholder
		ImageView circle;
		ImageView line;
		TextView who;
		TextView signTime;
		
		// Views are looked up only when a row is inflated; a recycled row must carry a TrackHolder
		// tag.
		if(convertView==null)
		{
			convertView=inflater.inflate(layoutRes, null);
			
			circle=(ImageView) convertView.findViewById(R.id.form_track_circle);
			line=(ImageView) convertView.findViewById(R.id.form_track_shu_line);
			who=(TextView) convertView.findViewById(R.id.form_track_who);
			signTime=(TextView) convertView.findViewById(R.id.form_track_sign_time);
			
			TrackHolder holder=new TrackHolder(circle, line, who, signTime);
			convertView.setTag(holder);
		}
		else 
		{
			TrackHolder holder=(TrackHolder) convertView.getTag();
			circle=holder.getCircle();
			line=holder.getLine();
			who=holder.getWho();
			signTime=holder.getSignTime();
		}
		
		
		RouteDetail item=items.get(position);
		
		 // The last row has nothing below it. With three steps, position 2 gives 2+1 == 3, so its
		 // line is hidden. Every other row sets the line visible again, which resets a recycled
		 // last row.
		 if((position+1)==items.size())
		{
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		
		// A null description or time leaves the text a recycled row already had.
		if(item.getDesc()!=null)
		{
			who.setText(item.getDesc());
		}
		if(item.getOptTime()!=null)
		{
			signTime.setText(item.getOptTime());
		}
		
		// Flags "-1" and "0" draw the same green marker, with the line and text in the theme
		// colour.
		if(item.getFlag().equals("-1"))
		{
			circle.setImageDrawable(context.getResources().getDrawable(R.drawable.track_green));
			line.setBackgroundColor(context.getResources().getColor(R.color.theme));
			who.setTextColor(context.getResources().getColor(R.color.theme));
			signTime.setTextColor(context.getResources().getColor(R.color.theme));
		}
		if(item.getFlag().equals("0"))
		{
			circle.setImageDrawable(context.getResources().getDrawable(R.drawable.track_green));
			line.setBackgroundColor(context.getResources().getColor(R.color.theme));
			who.setTextColor(context.getResources().getColor(R.color.theme));
			signTime.setTextColor(context.getResources().getColor(R.color.theme));
		}
		// Flag "1" uses the red marker and the icon_base_3 text colour, but keeps the
		// theme-coloured line.
		if(item.getFlag().equals("1"))
		{
			circle.setImageDrawable(context.getResources().getDrawable(R.drawable.track_red));
			line.setBackgroundColor(context.getResources().getColor(R.color.theme));
			who.setTextColor(context.getResources().getColor(R.color.icon_base_3));
			signTime.setTextColor(context.getResources().getColor(R.color.icon_base_3));
		}
		// A flag of "2", or any value not tested above, changes no marker or colour, so the row
		// keeps what its view showed before. getFlag must not return null.
		if(item.getFlag().equals("2"))
		{
			
		}
		
		
		return convertView;
	}
	/**
	 * Caches one row's marker, connector, description and time views.
	 */
	private class TrackHolder
	{
		private ImageView circleView; 
		private ImageView lineView;
		private TextView whoView;
		private TextView signTimeView;
	

		public TrackHolder(ImageView circle,ImageView line,TextView who,TextView signTime)
		{
			
			this.setCircle(circle);
			this.setLine(line);
			this.setSignTime(signTime);
			this.setWho(who);
		}
		
		public ImageView getCircle() {
			return circleView;
		}
		public void setCircle(ImageView circle) {
			this.circleView = circle;
		}
		public ImageView getLine() {
			return lineView;
		}
		public void setLine(ImageView line) {
			this.lineView = line;
		}
		public TextView getWho() {
			return whoView;
		}
		public void setWho(TextView who) {
			this.whoView = who;
		}
		public TextView getSignTime() {
			return signTimeView;
		}
		public void setSignTime(TextView signTime) {
			this.signTimeView = signTime;
		};
	
		
	}
	

}
