/*
 * Lists salary confirmation results, one row per month with its status and two time fields, and
 * turns a tap on a row into either a message to the given Handler or a launch of
 * SalaryPwdLoginActivity. getView fills a row only when its month field getPro1 is non-empty,
 * colors the status, and attaches a SalaryItemClickListener carrying the position, the status and
 * the month reshaped into a compact year-plus-month key. The pending status string is compared
 * twice: in getView to choose the color, and in the listener to choose the intent flag.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.SalaryConfirmResult;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class SalaryConfirmAdapter extends android.widget.BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<SalaryConfirmResult> results;
	private Handler handler;
	private String status;
	private int layoutId;
	private String title;

	public SalaryConfirmAdapter(Context context, List<SalaryConfirmResult> results, int layoutId, String title, Handler handler) {
		super();
		this.context = context;
		this.results = results;
		this.layoutId = layoutId;
		this.handler = handler;
		this.status = title;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter view asks for no rows.
		return results == null ? 0 : results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SalaryViewHolder holder = null;
		TextView monthView = null;
		TextView statusView = null;
		TextView getTimeView = null;
		TextView issueTimeView = null;
		LinearLayout layout = null;

		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);

			monthView = (TextView) convertView.findViewById(R.id.tv_month);
			statusView = (TextView) convertView.findViewById(R.id.tv_status);
			getTimeView = (TextView) convertView.findViewById(R.id.tv_get_time);
			issueTimeView = (TextView) convertView.findViewById(R.id.tv_issue_time);
			layout = (LinearLayout) convertView.findViewById(R.id.ly_parent);
			
			holder = new SalaryViewHolder(monthView, statusView, getTimeView, issueTimeView, layout);
			convertView.setTag(holder);
		} else {
			holder = (SalaryViewHolder) convertView.getTag();

			monthView = holder.monthView;
			statusView = holder.statusView;
			getTimeView = holder.getTimeView;
			issueTimeView = holder.issueTimeView;
			layout = holder.layout;
		}
		// Each row is filled only if its month text is non-empty.
		if (results!=null && results.size() > 0) {
			
			if(!TextUtils.isEmpty(results.get(position).getPro1())){
				monthView.setText("月份："+results.get(position).getPro1());
				statusView.setText(results.get(position).getPro4());
				getTimeView.setText(results.get(position).getPro2());
				issueTimeView.setText(results.get(position).getPro3());
				
				// A new listener is set on each bind, so a recycled row always reports its current
				// position and status.
				layout.setOnClickListener(new SalaryItemClickListener(layout, position, results.get(position).getPro1(), results.get(position).getPro4()));
				
				// getPro4 must be non-null here because equals is called on it.
				if (results.get(position).getPro4().equals("待确认")) {
					// highlight pending status in red
					final SpannableStringBuilder style=new SpannableStringBuilder(statusView.getText().toString());
					// The span covers the whole status text, so all of it shows red whatever the
					// view's own text color is.
					style.setSpan(new ForegroundColorSpan(Color.RED),0,statusView.getText().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
					statusView.setText(style);
				} else {
					// Non-pending rows use the theme color; a span left from an earlier pending
					// row is already gone because the plain setText above replaced the spanned
					// text.
					statusView.setTextColor(context.getResources().getColor(R.color.theme));
				}
			}else {
				// An empty month shows a toast on every bind of that row and leaves the row's
				// views as they were.
				ToastUtils.showToast(context, "暂无数据");
			}
		}
		return convertView;
	}
	
	public class SalaryViewHolder {
		
		TextView monthView = null;
		TextView statusView = null;
		TextView getTimeView = null;
		TextView issueTimeView = null;
		LinearLayout layout = null;
		
		public SalaryViewHolder(TextView monthView, TextView statusView, TextView getTimeView, TextView issueTimeView, LinearLayout layout) {
			super();
			this.monthView = monthView;
			this.statusView = statusView;
			this.getTimeView = getTimeView;
			this.issueTimeView = issueTimeView;
			this.layout = layout;
		}
	}
	
	/**
	 * Built on each bind with the row's position and status; the month is reshaped once in the
	 * constructor.
	 */
	protected class SalaryItemClickListener implements View.OnClickListener{

		private LinearLayout layout;
		private int position;
		private String status;
		private String month;
		
		public SalaryItemClickListener(LinearLayout layout, int position, String month, String status) {
			super();
			this.layout = layout;
			this.position = position;
			this.status = status;
			
			if (!TextUtils.isEmpty(month)) {
				// Takes the first four characters as the year and the text from index 5 up to the
				// last character as the month, padding a single digit. For example, a
				// seven-character value with year 2015 and month 3 at index 5 gives "201503". The
				// value must be at least six characters long, or substring throws.
				String year = month.substring(0, 4);
				String monthStr = month.substring(5, month.length() - 1);
				if (monthStr.length() == 1) {
					monthStr = "0" + monthStr;
				}
				this.month = year + monthStr;
			}
			
		}
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ly_parent) {
				// Rows at position 3 or later only send message 2 to the handler; rows 0 to 2 open
				// the password screen.
				if (position>=3) {
					handler.sendEmptyMessage(2);
				}else{
					// Both branches open the same activity with the position and the month key;
					// only the FLAG extra differs, depending on whether the status is the pending
					// one.
					if (status.equals("待确认")) {
						Intent intent = new Intent(context, SalaryPwdLoginActivity.class);
						intent.putExtra("FLAG", "薪资单领取确认单未签核");
						intent.putExtra("position", position);
						intent.putExtra("Pro1", month);
						context.startActivity(intent);
					}else{
						Intent intent = new Intent(context, SalaryPwdLoginActivity.class);
						intent.putExtra("FLAG", "薪资单领取确认单已签核");
						intent.putExtra("position", position);
						intent.putExtra("Pro1", month);
						context.startActivity(intent);
					}
				}
			}
		}
	}
}
