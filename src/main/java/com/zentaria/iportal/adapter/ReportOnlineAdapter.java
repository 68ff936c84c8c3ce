/*
 * Presents a list of editable ReportOnlineInfo entries, one form row each, and writes user edits
 * straight back into the caller's list, which getReports returns. Text fields are tied to their
 * entry through a ReportFieldWatcher stored in each EditText's tag, and bindWatcher swaps it on
 * every bind so that a recycled row edits only the entry now at its position. The start date, end
 * date and leave reason fields open pickers through ReportFieldClickListener; chosen dates pass
 * through applyDate, and a chosen reason is stored by id. Leave reasons are loaded once from
 * OfflineDBHelper in the constructor and shared by all rows.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.bean.ReportOnlineInfo;
import com.zentaria.iportal.bean.TLastWorkLeaveReason;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportOnlineAdapter extends android.widget.BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ReportOnlineInfo> reports;
	private int layoutId;
	/**
	 * Replaced in the constructor by the list read from the offline database; getView and the
	 * reason picker both read it.
	 */
	private List<TLastWorkLeaveReason> reasons = new ArrayList<TLastWorkLeaveReason>() ;

	public ReportOnlineAdapter(Context context, List<ReportOnlineInfo> reports, int layoutId) {
		this.context = context;
		this.reports = reports;
		this.layoutId = layoutId;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
		reasons = offlineDBHelper.getLastWorkLeaveReasonList();
	}

	@Override
	public int getCount() {
		return reports.size();
	}

	@Override
	public Object getItem(int position) {
		return reports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportViewHolder holder = null;
		EditText companyNameView = null;
		EditText positionView = null;
		EditText startDateView = null;
		EditText endDateView = null;
		EditText workAddressView = null;
		EditText leaveReasonView = null;

		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);

			companyNameView = (EditText) convertView.findViewById(R.id.report_company_name);
			positionView = (EditText) convertView.findViewById(R.id.report_position);
			startDateView = (EditText) convertView.findViewById(R.id.et_start_date);
			endDateView = (EditText) convertView.findViewById(R.id.et_end_date);
			workAddressView = (EditText) convertView.findViewById(R.id.report_work_address);
			leaveReasonView = (EditText) convertView.findViewById(R.id.report_leave_reason);

			holder = new ReportViewHolder(companyNameView, positionView, startDateView, endDateView, workAddressView, leaveReasonView);
			convertView.setTag(holder);
		} else {
			holder = (ReportViewHolder) convertView.getTag();
			companyNameView = holder.companyNameView;
			positionView = holder.positionView;
			startDateView = holder.startDateView;
			endDateView = holder.endDateView;
			workAddressView = holder.workAddressView;
			leaveReasonView = holder.leaveReasonView;
		}

		// Watchers are rebound before any setText in this method, so the setText below is already
		// reported to the watcher for this position.
		bindWatcher(companyNameView, position, R.id.report_company_name);
		bindWatcher(positionView, position, R.id.report_position);
		bindWatcher(workAddressView, position, R.id.report_work_address);
		bindWatcher(leaveReasonView, position, R.id.report_leave_reason);
		
		// New listeners replace the earlier ones on recycled views, so each one carries the
		// current position.
		startDateView.setOnClickListener(new ReportFieldClickListener(position, startDateView));
		endDateView.setOnClickListener(new ReportFieldClickListener(position, endDateView));
		leaveReasonView.setOnClickListener(new ReportFieldClickListener(position, leaveReasonView));
		// Every bind resets the reason field to the first loaded reason, which requires at least
		// one reason; because the watcher is already attached, this also stores that reason's name
		// into the entry's leave reason.
		leaveReasonView.setText(reasons.get(0).getTLWLRName());
		return convertView;
	}

	private void bindWatcher(EditText view, int position, int fieldId) {
		// The EditText's own tag holds its current watcher (the row's holder lives on
		// convertView's tag), so the old watcher can be removed; without this a recycled field
		// would keep updating the entry it showed before.
		if (view.getTag() instanceof TextWatcher) {
			view.removeTextChangedListener((TextWatcher) view.getTag());
		}
		ReportFieldWatcher watcher = new ReportFieldWatcher(position, fieldId);
		view.setTag(watcher);
		view.addTextChangedListener(watcher);
	}

	private void showDatePicker(final int fieldId, final int position, final TextView view) {
		DatePickerDialog mDatePickerDialog = new DatePickerDialog(context);
		mDatePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
			@Override
			public void onDateSelected(int year, int month, int day) {
				// The picker values are joined without padding and parsed again so the formatted
				// result is zero-padded, e.g. 2015, 3, 3 becomes "2015/3/3" and then "2015/03/03".
				String dateStr = Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
				Calendar calendar = DateUtils.parseSlashDate(dateStr);
				String fullDateStr = DateUtils.formatMillisWithPattern(calendar.getTimeInMillis(), "yyyy/MM/dd");

				applyDate(fieldId, position, fullDateStr, view);
			}
		});
		mDatePickerDialog.show();
	}

	private void applyDate(int fieldId, int position, String dateStr, TextView view) {
		// Only the start and end date ids are handled; any other id changes neither the entry nor
		// the view.
		switch (fieldId) {
			case R.id.et_start_date:
				reports.get(position).setStartDate(dateStr);
				view.setText(dateStr);
				break;

			case R.id.et_end_date:
				reports.get(position).setEndDate(dateStr);
				view.setText(dateStr);
				break;
		}
		System.out.println("date "+reports.toString());
	}

	
	private void showLeaveReasonPicker(final int position, final EditText reasonView) {
		LeaveSimpleDialog leaveSimpleDialog = new LeaveSimpleDialog(context,reasons);
		leaveSimpleDialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object object) {
				// Only TLastWorkLeaveReason selections are applied; anything else is ignored.
				if (object instanceof TLastWorkLeaveReason) {
					TLastWorkLeaveReason reason = (TLastWorkLeaveReason) object;
					
					// Order matters: setText fires the field's watcher, which stores the reason
					// name, and the next line then overwrites that with the reason id.
					reasonView.setText(reason.getTLWLRName());
					
					reports.get(position).setLeaveReason(reason.getTLWLRId());
				}
			}
		});

		if (!leaveSimpleDialog.isShowing()) {
			leaveSimpleDialog.show();
		}
	}

	class ReportViewHolder {
		EditText companyNameView = null;
		EditText positionView = null;
		EditText startDateView = null;
		EditText endDateView = null;
		EditText workAddressView = null;
		EditText leaveReasonView = null;

		public ReportViewHolder(EditText companyNameView, EditText positionView, EditText startDateView, EditText endDateView,
				EditText workAddressView, EditText leaveReasonView) {
			super();
			this.companyNameView = companyNameView;
			this.positionView = positionView;
			this.startDateView = startDateView;
			this.endDateView = endDateView;
			this.workAddressView = workAddressView;
			this.leaveReasonView = leaveReasonView;
		}

	}

	/**
	 * Captures the position and the target field at bind time; onClick dispatches on the clicked
	 * view's id, so one class serves both date fields and the reason field.
	 */
	class ReportFieldClickListener implements View.OnClickListener {

		private int position;
		private EditText view;

		public ReportFieldClickListener(int position, EditText view) {
			super();
			this.position = position;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.et_start_date:
					showDatePicker(v.getId(), position, view);
					System.out.println("click  ");
					break;

				case R.id.et_end_date:
					showDatePicker(v.getId(), position, view);
					break;
					
				case R.id.report_leave_reason:
					showLeaveReasonPicker(position, view);
					break;
				default:
					break;
			}

		}
	}

	/**
	 * On every change, copies the full current text into the entry field chosen by fieldId; ids
	 * without a case are ignored.
	 */
	class ReportFieldWatcher implements TextWatcher {
		private int position;
		private int fieldId;

		public ReportFieldWatcher(int position, int fieldId) {
			super();
			this.position = position;
			this.fieldId = fieldId;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The position is the one captured when bindWatcher ran, and it stays current because
			// bindWatcher replaces the watcher whenever the row is bound again.
			ReportOnlineInfo info = reports.get(position);
			switch (fieldId) {

				case R.id.report_company_name:
					info.setCompanyName(s.toString());
					break;

				case R.id.report_position:
					info.setPosition(s.toString());
					break;
				case R.id.report_work_address:
					info.setWorkAddress(s.toString());
					break;
					
				case R.id.report_leave_reason:
					info.setLeaveReason(s.toString());
					break;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Returns the same list passed to the constructor, with all edits made in place.
	 */
	public List<ReportOnlineInfo> getReports() {
		return reports;
	}
	
}
