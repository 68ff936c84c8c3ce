/*
 * Binds a list of LeaveSignLog entries to track rows, each with a colored circle, a description, a
 * time and a line view named tiaoView. getView inflates a row only when none is passed in and
 * caches its four TextViews in a SignLogHolder tag. On every bind it first restores the line's
 * inflated margins, then changes them for the first and last rows. The route flag of each entry
 * picks the circle drawable and the text colors.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.LeaveSignLog;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class LeaveSignLogAdapter extends BaseAdapter {

	/**
	 * Obtained from the context in the constructor and used to inflate each new row from layoutId.
	 */
	private LayoutInflater inflater;

	private Context context;

	private int layoutId;

	private List<LeaveSignLog> signLogs;

	public LeaveSignLogAdapter(Context context, int layoutId,
			List<LeaveSignLog> signLogs) {
		super();
		this.context = context;
		this.layoutId = layoutId;
		this.signLogs = signLogs;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return signLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return signLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final TextView circleView;
		final TextView contentView;
		final TextView timeView;
		final TextView tiaoView;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			circleView = (TextView) convertView.findViewById(R.id.tv_leave_application_circle);
			contentView = (TextView) convertView.findViewById(R.id.tv_leave_application_trace_node_content);
			tiaoView = (TextView) convertView.findViewById(R.id.tv_leave_application_tiao);
			// The XML margins are saved on tiaoView as an int array (left, top, right, bottom)
			// before any row changes them. This runs only for freshly inflated rows, so the tag
			// always holds the original values.
			FrameLayout.LayoutParams inflatedParams = (FrameLayout.LayoutParams) tiaoView
					.getLayoutParams();
			tiaoView.setTag(new int[] { inflatedParams.leftMargin, inflatedParams.topMargin,
					inflatedParams.rightMargin, inflatedParams.bottomMargin });
			timeView = (TextView) convertView.findViewById(R.id.tv_leave_application_trace_node_time);
			convertView.setTag(new SignLogHolder(circleView, contentView,
					timeView, tiaoView));
		} else {
			SignLogHolder signLogHolder = (SignLogHolder) convertView.getTag();
			circleView = signLogHolder.circleView;
			contentView = signLogHolder.contentView;
			tiaoView = signLogHolder.tiaoView;
			timeView = signLogHolder.timeView;
		}

		// Restores the saved margins and visibility on every bind, because a reused row may still
		// carry first-row or last-row margins, or the GONE state, from its earlier position.
		int[] tiaoMargins = (int[]) tiaoView.getTag();
		FrameLayout.LayoutParams defaultParams = (FrameLayout.LayoutParams) tiaoView
				.getLayoutParams();
		defaultParams.setMargins(tiaoMargins[0], tiaoMargins[1], tiaoMargins[2], tiaoMargins[3]);
		tiaoView.setLayoutParams(defaultParams);
		tiaoView.setVisibility(View.VISIBLE);

		// With three entries, position 0 gets margins (10, 40, 10, 0) in pixels, position 2 gets
		// (10, 0, 10, 40), and position 1 keeps the inflated margins.
		if (position == 0 && signLogs.size() != 1) {//第一条TextView
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tiaoView
					.getLayoutParams();
			layoutParams.setMargins(10, 40, 10, 0);
			tiaoView.setLayoutParams(layoutParams);
		}

		if (position == signLogs.size() - 1 && signLogs.size() != 1) {//最后一条TextView
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tiaoView
					.getLayoutParams();
			layoutParams.setMargins(10, 0, 10, 40);
			tiaoView.setLayoutParams(layoutParams);

		}

		// A single entry shows no line. Both margin branches above are skipped by their size
		// checks in that case.
		if (signLogs.size() == 1) {//只有一条日志
			tiaoView.setVisibility(View.GONE);
		}

		// Flags "0" and "-1" share the green theme style, "1" uses red and "2" uses gray. equals
		// is called on the flag itself, so getRouteFlag has to return a non-null value here.
		if (signLogs.get(position).getRouteFlag().equals("0") || signLogs.get(position).getRouteFlag().equals("-1")) {
			
			circleView.setBackgroundResource(R.drawable.track_green);
			contentView.setText(signLogs.get(position).getRouteDesc());
			contentView.setTextColor(context.getResources().getColor(R.color.theme));
			timeView.setText(signLogs.get(position).getOptTime());
			timeView.setTextColor(context.getResources().getColor(R.color.theme));
			
		}else if (signLogs.get(position).getRouteFlag().equals("1")) {
			
			circleView.setBackgroundResource(R.drawable.track_red);
			contentView.setText(signLogs.get(position).getRouteDesc());
			contentView.setTextColor(context.getResources().getColor(R.color.icon_base_3));
			timeView.setText(signLogs.get(position).getOptTime());
			timeView.setTextColor(context.getResources().getColor(R.color.icon_base_3));
			
		}else if (signLogs.get(position).getRouteFlag().equals("2")) {
			
			circleView.setBackgroundResource(R.drawable.track_gray);
			contentView.setText(signLogs.get(position).getRouteDesc());
			contentView.setTextColor(context.getResources().getColor(R.color.gray));
			timeView.setText(signLogs.get(position).getOptTime());
			// For flag 2 the time uses a different gray from the description.
			timeView.setTextColor(context.getResources().getColor(R.color.default_line_indicator_unselected_color));
			
		}

		return convertView;
	}

	/**
	 * Caches a row's four TextViews in the row tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	protected class SignLogHolder {

		TextView circleView = null;
		TextView contentView = null;
		TextView timeView = null;
		TextView tiaoView = null;

		public SignLogHolder(TextView circleView, TextView contentView,
				TextView timeView, TextView tiaoView) {
			super();
			this.circleView = circleView;
			this.contentView = contentView;
			this.timeView = timeView;
			this.tiaoView = tiaoView;
		}

	}

}
