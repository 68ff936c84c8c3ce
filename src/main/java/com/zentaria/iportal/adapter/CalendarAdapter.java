/*
 * Binds a list of CalendarInfo entries to rows, showing each entry's work date and overtime hours
 * and toggling three icons. getView inflates the given layout only when no view is offered for
 * reuse, stores its five child views in a CalendarViewHolder tag, and on reuse reads them back
 * from that tag instead of searching again. Every bind first resets the state it may change, such
 * as icon visibility and date color, because a recycled view still carries the previous entry's
 * settings.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.bean.CalendarInfo;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class CalendarAdapter extends android.widget.BaseAdapter {
	private Context context;
	private List<CalendarInfo> calendarInfos;
	private int layoutId;
	private LayoutInflater inflater;

	public CalendarAdapter(Context context, List<CalendarInfo> calendarInfos, int layoutId) {
		this.context = context;
		this.calendarInfos = calendarInfos;
		this.layoutId = layoutId;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return calendarInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return calendarInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the row's place in the list rather than
		// the entry itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView dateView = null;
		TextView overtimeView = null;
		ImageView firstIcon = null;
		ImageView secondIcon = null;
		ImageView thirdIcon = null;
		if (convertView == null) {
			// Inflated with a null parent, so the root layout parameters from the layout file are
			// not applied and the adapter view assigns its own.
			convertView = inflater.inflate(layoutId, null);

			dateView = (TextView) convertView.findViewById(R.id.affirm_overtime_textview1);
			overtimeView = (TextView) convertView.findViewById(R.id.affirm_overtime_textview2);
			firstIcon = (ImageView) convertView.findViewById(R.id.imageView1);
			secondIcon = (ImageView) convertView.findViewById(R.id.imageView2);
			thirdIcon = (ImageView) convertView.findViewById(R.id.imageView4);
			
			convertView.setTag(new CalendarViewHolder(dateView, overtimeView, firstIcon, secondIcon, thirdIcon));
		} else {
			CalendarViewHolder holder = (CalendarViewHolder) convertView.getTag();
			dateView = holder.getDateView();
			overtimeView = holder.getOvertimeView();
			firstIcon = holder.getFirstIcon();
			secondIcon = holder.getSecondIcon();
			thirdIcon = holder.getThirdIcon();
		}

		CalendarInfo calendarInfo = calendarInfos.get(position);
		// All three icons are made visible first so that a recycled view which hid some of them
		// for an earlier entry starts from a known state.
		firstIcon.setVisibility(View.VISIBLE);
		secondIcon.setVisibility(View.VISIBLE);
		thirdIcon.setVisibility(View.VISIBLE);
		// Positions 0 to 6 keep the second icon; from position 7 on it is hidden, e.g. position 7
		// shows only the first and third icons unless the check below hides them all.
		if (position > 6) {
			secondIcon.setVisibility(View.GONE);
		}
		// An entry with both an empty work date and empty overtime text shows no icons at all,
		// overriding the visibility set above.
		if(calendarInfo.getWorkdate().equals("") && calendarInfo.getOvertimeHours().equals("")){
			firstIcon.setVisibility(View.GONE);
			secondIcon.setVisibility(View.GONE);
			thirdIcon.setVisibility(View.GONE);
		}
		if (calendarInfo.getWorkdate() != null) {
			// Work date type "2" gets my_idea_text_color; every other type is set back to black,
			// which also undoes a color left on a recycled view.
			if(calendarInfo.getWorkDateType().equals("2")){
				dateView.setTextColor(context.getResources().getColor(R.color.my_idea_text_color));
			}else {
				dateView.setTextColor(context.getResources().getColor(R.color.black));
			}
			dateView.setText(calendarInfo.getWorkdate());	
		}

		// The overtime text is replaced only when it is non-null; a null value leaves whatever
		// text the recycled view already showed.
		if (calendarInfo.getOvertimeHours() != null) {
			overtimeView.setText(calendarInfo.getOvertimeHours());
		}
		
		return convertView;
	}
	
	/**
	 * Caches the five child views found at inflation; getView uses only its constructor and
	 * getters.
	 */
	private class CalendarViewHolder {
		private TextView dateView;
		private TextView overtimeView;

		private ImageView firstIcon;
		private ImageView secondIcon;
		private ImageView thirdIcon;

		public CalendarViewHolder(TextView dateView, TextView overtimeView, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon) {
			super();
			this.dateView = dateView;
			this.overtimeView = overtimeView;
			this.firstIcon = firstIcon;
			this.secondIcon = secondIcon;
			this.thirdIcon = thirdIcon;
		}

		public ImageView getFirstIcon() {
			return firstIcon;
		}

		public void setFirstIcon(ImageView firstIcon) {
			this.firstIcon = firstIcon;
		}

		public ImageView getThirdIcon() {
			return thirdIcon;
		}

		public void setThirdIcon(ImageView thirdIcon) {
			this.thirdIcon = thirdIcon;
		}

		public ImageView getSecondIcon() {
			return secondIcon;
		}

		public void setSecondIcon(ImageView secondIcon) {
			this.secondIcon = secondIcon;
		}

		public TextView getDateView() {
			return dateView;
		}

		public void setDateView(TextView dateView) {
			this.dateView = dateView;
		}

		public TextView getOvertimeView() {
			return overtimeView;
		}

		public void setOvertimeView(TextView overtimeView) {
			this.overtimeView = overtimeView;
		}

	}
}
