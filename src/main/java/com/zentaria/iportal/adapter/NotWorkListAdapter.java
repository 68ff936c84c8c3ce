/*
 * List adapter for NotWorkList records in which each row shows six text fields: date, count time,
 * leave number, type, data source and confirm date. getView inflates the caller's layout only when
 * no recycled row is offered, looks up the six TextViews once and keeps them in a
 * NotWorkViewHolder stored as the row's tag. Each bind then writes the fields of the item at that
 * position into those views.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.bean.NotWorkList;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class NotWorkListAdapter extends BaseAdapter{
	
	private Context context;
	private List<NotWorkList> items;
	private int layoutResId;
	private LayoutInflater inflater;
	
	public NotWorkListAdapter(Context context,List<NotWorkList> items,int layoutResId){
		super();
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;
		// The inflater is fetched once and reused for each new row.
		this.inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Ids are positions, so they do not follow an entry when the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView dateView;//日期
		TextView countTimeView;//时间
		TextView leaveWarningView;//请假单号
		TextView typeView;//请假类型
		TextView dataSourceView;//数据来源
		TextView affirmDateView;//确认时间
		
		// Recycled rows come back with the holder as their tag, so the six lookups run only once
		// per inflated row.
		if (convertView == null) {
			// The layout must contain all six not_work ids; a missing one leaves its view null,
			// and the first setText on it throws.
			convertView = inflater.inflate(layoutResId, null);
			//日期
			dateView = (TextView) convertView.findViewById(R.id.not_work_date);
			//时间
			countTimeView = (TextView) convertView.findViewById(R.id.not_work_count_time);
			//请假单号
			leaveWarningView = (TextView) convertView.findViewById(R.id.not_work_leave_warning);
			//请假类型
			typeView = (TextView) convertView.findViewById(R.id.not_work_type);
			//数据来源
			dataSourceView = (TextView)convertView.findViewById(R.id.not_work_data_source);
			//确认时间
			affirmDateView = (TextView) convertView.findViewById(R.id.not_work_affirm_date);
			NotWorkViewHolder notWorkViewHolder = new NotWorkViewHolder(dateView, countTimeView, leaveWarningView, typeView, dataSourceView, affirmDateView);
			convertView.setTag(notWorkViewHolder);
		} else {
			NotWorkViewHolder notWorkViewHolder = (NotWorkViewHolder) convertView.getTag();
			dateView = notWorkViewHolder.getDateView();
			countTimeView = notWorkViewHolder.getCountTimeView();
			leaveWarningView = notWorkViewHolder.getLeaveWarningView();
			typeView = notWorkViewHolder.getTypeView() ;
			dataSourceView = notWorkViewHolder.getDataSourceView();
			affirmDateView = notWorkViewHolder.getAffirmDateView();
		}
		// position must be inside items, or List.get throws.
		NotWorkList notWorkList = items.get(position); 

		// Null fields clear the text so a recycled row does not keep another item's value.
		if (notWorkList.getNotWorkDate() != null) {
			dateView.setText(notWorkList.getNotWorkDate());
		} else {
			dateView.setText("");
		}
		
		if(notWorkList.getNotWorkCountTime() != null){
			// A value of 8 is shown as "8H"; the null check matters because string concatenation
			// would otherwise display "nullH".
			countTimeView.setText(notWorkList.getNotWorkCountTime() + "H");
		} else {
			countTimeView.setText("");
		}
		
		if(notWorkList.getNotWorkLeaveWarning() != null){
			leaveWarningView.setText(notWorkList.getNotWorkLeaveWarning());
		} else {
			leaveWarningView.setText("");
		}
		
		if(notWorkList.getNotWorkType() != null){
			typeView.setText(notWorkList.getNotWorkType());
		} else {
			typeView.setText("");
		}
		
		if(notWorkList.getNotWorkDataSource() != null){
			dataSourceView.setText(notWorkList.getNotWorkDataSource());
		} else {
			dataSourceView.setText("");
		}
		
		if(notWorkList.getNotWorkAffirmDate() != null){
			affirmDateView.setText(notWorkList.getNotWorkAffirmDate());
		} else {
			affirmDateView.setText("");
		}
		return convertView;
	}
	/**
	 * Caches the six TextViews of one row; getView reads them back through the getters when a row
	 * is recycled.
	 */
	private class NotWorkViewHolder{
			TextView dateView;//日期
			TextView countTimeView;//时间
			TextView leaveWarningView;//请假单号
			TextView typeView;//请假类型
			TextView dataSourceView;//数据来源
			TextView affirmDateView;//确认时间

			/**
			 * All six parameters are TextViews, so the argument order in getView must match this
			 * order, or the fields land in the wrong views without any compile error.
			 */
			public NotWorkViewHolder(TextView dateView,TextView countTimeView,TextView leaveWarningView,TextView typeView,TextView dataSourceView,TextView affirmDateView){
				super();
				this.dateView = dateView;
				this.countTimeView = countTimeView;
				this.leaveWarningView = leaveWarningView;
				this.typeView = typeView;
				this.dataSourceView = dataSourceView;
				this.affirmDateView = affirmDateView;
			}
			public TextView getDateView() {
				return dateView;
			}
			public void setDateView(TextView dateView) {
				this.dateView = dateView;
			}
			public TextView getCountTimeView() {
				return countTimeView;
			}
			public void setCountTimeView(TextView countTimeView) {
				this.countTimeView = countTimeView;
			}

			public TextView getTypeView() {
				return typeView;
			}
			public void setTypeView(TextView typeView) {
				this.typeView = typeView;
			}
			public TextView getDataSourceView() {
				return dataSourceView;
			}
			public void setDataSourceView(TextView dataSourceView) {
				this.dataSourceView = dataSourceView;
			}
			public TextView getAffirmDateView() {
				return affirmDateView;
			}
			public void setAffirmDateView(TextView affirmDateView) {
				this.affirmDateView = affirmDateView;
			}
			public TextView getLeaveWarningView() {
				return leaveWarningView;
			}
			public void setLeaveWarningView(TextView leaveWarningView) {
				this.leaveWarningView = leaveWarningView;
			}
		

	}

}
