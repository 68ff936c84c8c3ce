/*
 * Shows overtime confirmation records, one row per OTConfirmStatus, with the salary month, the
 * confirmation status, three hour totals and the confirm and send dates. Each row also carries two
 * watermark labels showing the current user's id and name. getView reuses rows through a
 * ConfirmHolder tag and clears each text view when its field is null. Tapping the status area of a
 * row that has a status starts AtyAffirmAgreeBook with that record, through ConfirmClickListener.
 */
package com.zentaria.iportal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyAffirmAgreeBook;
import com.zentaria.iportal.bean.OTConfirmStatus;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * @ClassName: OvertimeConfirmAdapter
 * @Description: 加班确认适配器
 */

@SuppressLint("ResourceAsColor")
public class OvertimeConfirmAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<OTConfirmStatus> statuses;

	private Context context;

	private int layoutId;

	public OvertimeConfirmAdapter(Context context, List<OTConfirmStatus> statuses, int layoutId) {
		super();
		this.context = context;
		this.statuses = statuses;
		this.layoutId = layoutId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return statuses.size();
	}

	@Override
	public Object getItem(int position) {
		return statuses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView monthView = null;
		TextView stateView = null;
		TextView g1TimeView = null;
		TextView g2TimeView = null;
		TextView g3TimeView = null;
		TextView closeView = null;
		TextView publishView = null;
		TextView watermark1View = null ;
		TextView watermark2View = null ;
		LinearLayout stateLayout = null;
		// findViewById runs only for a new row. All ten views are then stored in the holder, in
		// constructor order.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			stateLayout = (LinearLayout) convertView.findViewById(R.id.affirm_state_ll);
			monthView = (TextView) convertView.findViewById(R.id.affirm_month);
			stateView = (TextView) convertView.findViewById(R.id.affirm_state);
			g1TimeView = (TextView) convertView.findViewById(R.id.affirm_g1_time);
			g2TimeView = (TextView) convertView.findViewById(R.id.affirm_g2_time);
			g3TimeView = (TextView) convertView.findViewById(R.id.affirm_g3_time);
			closeView = (TextView) convertView.findViewById(R.id.affirm_close);
			publishView = (TextView) convertView.findViewById(R.id.affirm_publish);
			watermark1View =  (TextView) convertView.findViewById(R.id.tv_water_mark1);
			watermark2View =  (TextView) convertView.findViewById(R.id.tv_water_mark2);
			convertView.setTag(new ConfirmHolder(monthView, stateView, g1TimeView, g2TimeView, g3TimeView, closeView, publishView,watermark1View,watermark2View, stateLayout));
		} else {
			ConfirmHolder holder = (ConfirmHolder) convertView.getTag();
			monthView = holder.monthView;
			stateView = holder.stateView;
			g1TimeView = holder.g1TimeView;
			g2TimeView = holder.g2TimeView;
			g3TimeView = holder.g3TimeView;
			closeView = holder.closeView;
			publishView = holder.publishView;
			stateLayout = holder.stateLayout;
			watermark1View = holder.watermark1View;
			watermark2View = holder.watermark2View;
		}

		OTConfirmStatus confirmInfo = statuses.get(position);
		
		// The else branch matters because rows are reused: without it, a record with no month
		// would show the previous record's month.
		if (confirmInfo.getSalaryMonth() != null)
			monthView.setText(confirmInfo.getSalaryMonth());
		else
			monthView.setText("");
		
		// A new ConfirmClickListener is attached on each bind, so a click always matches the row's
		// current position. Rows without a status get no listener.
		if (confirmInfo.getConfirmStatus() != null) {
			stateView.setText(confirmInfo.getConfirmStatus());
			stateLayout.setOnClickListener(new ConfirmClickListener(position));
			// Only the literal status 待確認 gets the overtime_agree_item color, and any other status
			// is black. Both branches enable the layout, so every row with a status can be tapped.
			if (confirmInfo.getConfirmStatus().equals("待確認")) {
				stateView.setTextColor(context.getResources().getColor(R.color.overtime_agree_item));
				stateLayout.setEnabled(true);
			}else {
				stateView.setTextColor(context.getResources().getColor(R.color.black));
				stateLayout.setEnabled(true);
			}
		} else {
			stateView.setText("");
			stateLayout.setOnClickListener(null);
		}
			
		
		// Each hour field follows the same rule. A null value clears the view and an
		// empty string shows "0H". Any other value gets "H" appended, so "2.5" shows "2.5H".
		if (confirmInfo.getG1() != null) {	
			if (TextUtils.isEmpty(confirmInfo.getG1())) {
				g1TimeView.setText("0H");
			}else {
				g1TimeView.setText(confirmInfo.getG1() + "H");
			}
				
		} else {
			g1TimeView.setText("");
		}
		
		if (confirmInfo.getG2() != null) {
			
			if (TextUtils.isEmpty(confirmInfo.getG2())) {
				g2TimeView.setText("0H");
			}else {
				g2TimeView.setText(confirmInfo.getG2() + "H");
			}
			
		} else {
			g2TimeView.setText("");
		}
			
		if (confirmInfo.getG3() != null) {
			
			if (TextUtils.isEmpty(confirmInfo.getG3())) {
				g3TimeView.setText("0H");
			}else {
				g3TimeView.setText(confirmInfo.getG3() + "H");
			}
					
		} else {
			g3TimeView.setText("");
		}
		
			
		// Dates are shown exactly as the record holds them, with no formatting.
		if (confirmInfo.getConfirmDate() != null)
			closeView.setText(confirmInfo.getConfirmDate());
		else
			closeView.setText("");
		
		if (confirmInfo.getSendDate() != null)
			publishView.setText(confirmInfo.getSendDate());
		else
			publishView.setText("");
		
		
		// Both watermark views get the same text: user id, a space, then user name. It is read
		// from the App singleton on each bind.
		String waterMarkNameAndNumber = App.getInstance().getUserId() + " " + App.getInstance().getUserName();
		watermark1View.setText(waterMarkNameAndNumber);
		watermark2View.setText(waterMarkNameAndNumber);
		
		
		return convertView;
	}

	/**
	 * Caches all views of one row so a reused row skips the ten findViewById calls.
	 */
	private class ConfirmHolder {

		private TextView monthView;
		private TextView stateView;
		private TextView g1TimeView;
		private TextView g2TimeView;
		private TextView g3TimeView;
		private TextView closeView;
		private TextView publishView;
		private TextView watermark1View;
		private TextView watermark2View;
		private LinearLayout stateLayout;

		public ConfirmHolder(TextView monthView, TextView stateView,
				TextView g1TimeView, TextView g2TimeView, TextView g3TimeView,
				TextView closeView, TextView publishView,TextView watermark1View,
				TextView watermark2View, LinearLayout stateLayout) {
			super();
			this.monthView = monthView;
			this.stateView = stateView;
			this.g1TimeView = g1TimeView;
			this.g2TimeView = g2TimeView;
			this.g3TimeView = g3TimeView;
			this.closeView = closeView;
			this.publishView = publishView;
			this.stateLayout = stateLayout;
			this.watermark1View = watermark1View ;
			this.watermark2View = watermark2View ;
		}
		
	}


	/**
	 * Keeps only the position, not the record, so a click looks up whatever the shared list holds
	 * at that index when tapped.
	 */
	private class ConfirmClickListener implements View.OnClickListener {

		private int position;

		public ConfirmClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			OTConfirmStatus confirmInfo = statuses.get(position);

			if (confirmInfo != null) {
				Intent intent = new Intent(context, AtyAffirmAgreeBook.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
				// Activity, such as an application context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The record travels under the key "OTConfirmStatus" as a Serializable or
				// Parcelable extra, which AtyAffirmAgreeBook reads back by that key.
				intent.putExtra("OTConfirmStatus", confirmInfo);
				context.startActivity(intent);
			}
			
		}
		
	}

}
