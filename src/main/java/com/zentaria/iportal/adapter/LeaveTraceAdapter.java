/*
 * Binds LeaveApplicationTraceNode entries to track rows made of a circle, a line view named
 * tiaoView, a description and a time. getView reuses rows through a TraceNodeHolder kept in the
 * row tag. It sets the line's margins by whether the row is first, last or in between, then writes
 * the node's description and time. Finally it parses the node's route flag as an integer to pick
 * the circle drawable and the text colors.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.LeaveApplicationTraceNode;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * @ClassName: LeaveTraceAdapter
 * @Description: 请假拿条查询追踪适配器
 */


public class LeaveTraceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private List<LeaveApplicationTraceNode> traceNodes;
	
	private Context context;
	
	private int layoutId;
	


	/**
	 * Stores the caller's list and layout id. Rows are inflated from layoutId and must contain the
	 * four ids looked up in getView.
	 */
	public LeaveTraceAdapter(Context context, List<LeaveApplicationTraceNode> traceNodes,int layoutId) {
		super();
		this.context = context;
		this.traceNodes = traceNodes;
		this.layoutId =  layoutId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return traceNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return traceNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final TextView tiaoView;
		final TextView circleView;
		final TextView contentView;
		final TextView timeView;
		LeaveApplicationTraceNode traceNode;
		
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			tiaoView = (TextView) convertView.findViewById(R.id.tv_leave_application_tiao);
			circleView = (TextView) convertView.findViewById(R.id.tv_leave_application_circle);
			contentView = (TextView) convertView.findViewById(R.id.tv_leave_application_trace_node_content);
			timeView = (TextView) convertView.findViewById(R.id.tv_leave_application_trace_node_time);
			
			convertView.setTag(new TraceNodeHolder(tiaoView, circleView, contentView, timeView));
			
		}else {
			TraceNodeHolder traceNodeHolder = (TraceNodeHolder) convertView.getTag();
			tiaoView = traceNodeHolder.tiaoView;
			circleView = traceNodeHolder.circleView;
			contentView = traceNodeHolder.contentView;
			timeView = traceNodeHolder.timeView;
		}
		
		traceNode = traceNodes.get(position);

		// Every margin branch calls setMargins with all four values, so a reused row never keeps
		// margins from its earlier position. With one node, position 0 is both first and last: the
		// top margin of 45 is set first, then overwritten, leaving (10, 0, 10, 45).
		if (position == 0) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tiaoView.getLayoutParams();
			layoutParams.setMargins(10, 45, 10, 0);
			tiaoView.setLayoutParams(layoutParams);
		}
		
		if (position == traceNodes.size() - 1) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tiaoView.getLayoutParams();
			layoutParams.setMargins(10, 0, 10, 45);
			tiaoView.setLayoutParams(layoutParams);
		}

		// Middle rows have no vertical margin.
		if (position != 0 && position != traceNodes.size() - 1) {
			// For a middle row, such as position 1 of three, the margins are (10, 0, 10, 0) in
			// pixels.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tiaoView.getLayoutParams();
			layoutParams.setMargins(10, 0, 10, 0);
			tiaoView.setLayoutParams(layoutParams);
		}

		// Text is set before the switch, so each row shows its own description and time whatever
		// its flag.
		contentView.setText(traceNode.getROUTE_DESC());
		timeView.setText(traceNode.getOPT_TIME());

		// The flag string must parse as an integer. Integer.parseInt throws NumberFormatException
		// for null or non-numeric text.
		switch (Integer.parseInt(traceNode.getROUTE_FLAG())) {
		// -1 and 0 share the same green circle and theme colors.
		case -1:
			circleView.setBackgroundResource(R.drawable.track_green);
			contentView.setTextColor(context.getResources().getColor(R.color.theme));
			timeView.setTextColor(context.getResources().getColor(R.color.theme));
			break;
		case 0:
			circleView.setBackgroundResource(R.drawable.track_green);
			contentView.setTextColor(context.getResources().getColor(R.color.theme));
			timeView.setTextColor(context.getResources().getColor(R.color.theme));
			break;
		case 1:
			circleView.setBackgroundResource(R.drawable.track_red);
			contentView.setTextColor(context.getResources().getColor(R.color.icon_base_3));
			timeView.setTextColor(context.getResources().getColor(R.color.icon_base_3));
			break;
		// Flag 2 uses black text, unlike the gray text used for flag 2 in LeaveSignLogAdapter.
		case 2:
			circleView.setBackgroundResource(R.drawable.track_gray);
			contentView.setTextColor(context.getResources().getColor(R.color.black));
			timeView.setTextColor(context.getResources().getColor(R.color.black));
			break;
		default:
			
			break;
		}
		
		return convertView;
	}
	
	/**
	 * Holds the row's four TextViews so reused rows skip findViewById.
	 */
	private class TraceNodeHolder {
		
		TextView tiaoView = null;
		TextView circleView = null;
		TextView contentView = null;
		TextView timeView = null;
		
		public TraceNodeHolder(TextView tiaoView, TextView circleView, TextView contentView, TextView timeView) {
			super();
			this.tiaoView = tiaoView;
			this.circleView = circleView;
			this.contentView = contentView;
			this.timeView = timeView;
		}
		
	}

}
