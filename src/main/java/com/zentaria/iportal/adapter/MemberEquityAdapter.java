/*
 * Binds MemberEquityInfo entries to rows inflated from the given layout, each showing the entry's
 * content in one TextView. getView caches that TextView in an EquityHolder tag, so it is looked up
 * only when a row is first inflated.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.bean.MemberEquityInfo;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * @ClassName: MemberEquityAdapter
 * @Description: 会员权益适配器
 */


public class MemberEquityAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<MemberEquityInfo> items;

	private Context context;

	private int layoutId;

	/**
	 * The row layout passed as layoutId must contain a TextView with id tv_member_equity.
	 */
	public MemberEquityAdapter(Context context, List<MemberEquityInfo> items, int layoutId) {
		super();
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView contentView = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			contentView = (TextView) convertView.findViewById(R.id.tv_member_equity);
			convertView.setTag(new EquityHolder(contentView));
		} else {
			// Reused rows reach the content view through their holder instead of calling
			// findViewById again.
			contentView = ((EquityHolder) convertView.getTag()).getContentView();
		}

		MemberEquityInfo memberEquityInfo = items.get(position);
		if (memberEquityInfo.getContent() != null) 
			contentView.setText(memberEquityInfo.getContent());

		return convertView;
	}

	/**
	 * Wraps the row's content TextView. The setter is not called anywhere in this adapter.
	 */
	private class EquityHolder {

		private TextView contentView;

		public EquityHolder(TextView contentView) {
			super();
			this.contentView = contentView;
		}

		public TextView getContentView() {
			return contentView;
		}

		public void setContentView(TextView contentView) {
			this.contentView = contentView;
		}

	}

}
