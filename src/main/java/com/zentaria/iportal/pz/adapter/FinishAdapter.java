/*
 * Shows route groups as collapsible sections, each with a title, an arrow icon and a nested list
 * of that group's routes. Each group's flag string holds its state, with "1" for expanded and "0"
 * for collapsed. The constructor opens the first group. A tap on a header runs
 * ToggleClickListener, which rewrites the flags and calls notifyDataSetChanged, and getView then
 * draws the arrow and the nested list from those flags.
 */
package com.zentaria.iportal.pz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.pz.bean.RouteGroup;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class FinishAdapter extends BaseAdapter{
	private Context context;
	private List<RouteGroup>items;
	private int layoutRes;
	private  LayoutInflater inflater;
	public FinishAdapter(Context context,List<RouteGroup>items,int layoutRes) 
	{
		super();
		this.context=context;
		this.items=items;
		// The list must be non-empty, because the first group is opened here; the other groups
		// keep whatever flag they arrived with.
		items.get(0).setFlag("1");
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
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout layout;
		TextView title;
		ImageView icon;
		ListView list;
		// A fresh row looks up its four views once and keeps them in a holder on its tag; a
		// recycled row reads them back from that tag.
		if(convertView==null)
		{
			convertView=inflater.inflate(layoutRes, null);
			
			layout=(RelativeLayout) convertView.findViewById(R.id.form_title_finish_relout);
			title=(TextView) convertView.findViewById(R.id.form_title_finish_tx);
			icon=(ImageView) convertView.findViewById(R.id.form_title_finish_img);
			list=(ListView) convertView.findViewById(R.id.form_finish_listview);
			
			FinishHolder holder=new FinishHolder(layout, title, icon, list);
			convertView.setTag(holder);
		}
		else 
		{
			FinishHolder holder=(FinishHolder) convertView.getTag();
			layout=holder.getLayout();
			title=holder.getTitle();
			icon=holder.getIcon();
			list =holder.getList();
		}
		
		RouteGroup item=items.get(position);
		// getFlag must not return null here. A flag other than "0" or "1" changes neither the icon
		// nor the nested list's visibility, so a recycled row keeps what it showed before.
		if(items.get(position).getFlag().equals("0"))
		{
			icon.setBackgroundResource(R.drawable.downwhite);
			
			list.setVisibility(View.GONE);
		}else if(items.get(position).getFlag().equals("1"))
		{
			icon.setBackgroundResource(R.drawable.upwhite);
			
			list.setVisibility(View.VISIBLE);
		}
		
		// A new listener is set on each bind and replaces the one a recycled row carried, so a tap
		// acts on this row's position.
		layout.setOnClickListener(new ToggleClickListener(position));
		 // A null name leaves the title text unchanged.
		 if(item.getName()!=null)
		 {
			 title.setText(item.getName());
		 }
		 
		 
		 // A null or empty route list leaves the nested list with no adapter, so a recycled row
		 // does not keep the routes of the group it showed before.
		 list.setAdapter(null);
		 if(item.getRoutes()!=null)
		 {
			 if(item.getRoutes().size()!=0)
			 {
				 FinishedFormAdapter adapter=new FinishedFormAdapter(context, item.getRoutes(), R.layout.aty_all_form_list_finish);
				 list.setAdapter(adapter);
			 }
		 }
		return convertView;
	}
	/**
	 * Holds the views found in one row so getView need not search for them again.
	 */
	private class FinishHolder
	{
		private RelativeLayout layoutView;
		private TextView titleView;
		private ImageView iconView;
		private ListView listView;
		
		public FinishHolder(RelativeLayout layout,TextView title,ImageView icon,ListView list)
		{
			this.setLayout(layout);
			this.setTitle(title);
			this.setIcon(icon);
			this.setList(list);
		}
		public RelativeLayout getLayout() {
			return layoutView;
		}
		public void setLayout(RelativeLayout layout) {
			this.layoutView = layout;
		}
		public TextView getTitle() {
			return titleView;
		}
		public void setTitle(TextView title) {
			this.titleView = title;
		}
		public ImageView getIcon() {
			return iconView;
		}
		public void setIcon(ImageView icon) {
			this.iconView = icon;
		}
		public ListView getList() {
			return listView;
		}
		public void setList(ListView list) {
			this.listView = list;
		}
		
	}
	private class ToggleClickListener implements View.OnClickListener
	{
		private int position;
		
		public  ToggleClickListener(int position)
		{
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			// Expanding a group closes every other one, so a tap leaves at most one group open:
			// with flags 1,0,0, tapping index 2 gives 0,0,1. Tapping an open group just closes it.
			if(items.get(position).getFlag().equals("0"))
			{
				items.get(position).setFlag("1");
				for(int i=0;i<items.size();i++)
				{
					if(i!=position)
					{
						items.get(i).setFlag("0");
					}
				}
				
			}
			else if(items.get(position).getFlag().equals("1"))
			{
				items.get(position).setFlag("0");
			}
			 // Redraws every row from the new flags.
			 notifyDataSetChanged();
		}
		
	}

}
