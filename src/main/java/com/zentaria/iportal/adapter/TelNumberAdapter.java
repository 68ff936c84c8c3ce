/*
 * Feeds an expandable phone directory built from a TelNumberFactory. Each group is a
 * TelNumberCategories title and each child is a TelNumberDetails name/number pair. Tapping a
 * child's number text or dial icon opens a DialDialog showing a formatted number, and confirming
 * starts an ACTION_CALL intent with the unformatted number. refresh posts a message to a Handler,
 * so the data-change notice runs on the thread that built the adapter.
 */
package com.zentaria.iportal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.bean.TelNumberCategories;
import com.zentaria.iportal.bean.TelNumberDetails;
import com.zentaria.iportal.bean.TelNumberFactory;
import com.zentaria.iportal.view.DialDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class TelNumberAdapter extends BaseExpandableListAdapter {

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
		}

	};
	private Context context;
	private List<TelNumberCategories> categories;
	private LayoutInflater inflater;

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getDetailAt(groupPosition, childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getCategoryAt(groupPosition);
	}

	public TelNumberAdapter(Context context, TelNumberFactory factory) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		categories = factory.getTelCategories();
	}

	/**
	 * May be called from another thread, since the notify is passed to the handler's thread.
	 */
	public void refresh() {
		Message msg = new Message();
		handler.sendMessage(msg);
	}

	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return categories.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A category whose detail list is null counts as having no children.
		return categories.get(groupPosition).getTelDetails() == null ? 0
				: categories.get(groupPosition).getTelDetails().size();
	}

	public TelNumberCategories getCategoryAt(int groupPosition) {
		return categories.get(groupPosition);
	}

	public TelNumberDetails getDetailAt(int groupPosition, int childPosition) {
		return categories.get(groupPosition).getTelDetails().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are declared unstable.
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = inflater.inflate(R.layout.group_parent_view, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_number_type);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.titleView.setText(categories.get(groupPosition).getCategory());
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TelNumberDetails detail = getDetailAt(groupPosition, childPosition);
		ChildHolder holder;
		// Even child positions get a white background and odd ones light gray; for example, child
		// 3 gives p = 1 and so gray. The color is set on every bind because a reused row keeps its
		// previous color.
		int p = childPosition % 2;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.number_child_view, null);
			holder = new ChildHolder();
			holder.keyView = (TextView) convertView
					.findViewById(R.id.tv_tel_key);
			holder.valueView = (TextView) convertView
					.findViewById(R.id.tv_tel_val);
			holder.dialIcon = (ImageView) convertView
					.findViewById(R.id.icon_dial);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		if (p == 0) {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#EDEDED"));
		}
		holder.keyView.setText(detail.getTel_name());
		holder.valueView.setText(detail.getTel_number());

		// A new listener is set on each bind, so a click always refers to the row's current group
		// and child position.
		ChildClickListener listener = new ChildClickListener(groupPosition,
				childPosition);
		holder.valueView.setOnClickListener(listener);
		holder.dialIcon.setOnClickListener(listener);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class GroupHolder {
		TextView titleView;
	}

	class ChildHolder {
		TextView keyView;
		TextView valueView;
		ImageView dialIcon;
	}

	/**
	 * Holds the most recently created dial dialog; each click replaces it.
	 */
	DialDialog dialog;

	/**
	 * 拨号
	 */
	class ChildClickListener implements OnClickListener {

		int groupPos;
		int childPos;
		String formattedNumber = null;

		public ChildClickListener(int groupPosition, int childPosition) {
			this.groupPos = groupPosition;
			this.childPos = childPosition;
			details = categories.get(groupPosition).getTelDetails()
					.get(childPosition);
			// The display string is computed once, when the listener is built at bind time, from
			// the details read at that moment.
			formattedNumber = formatNumber(details.getCall_tel_number());
		}

		TelNumberDetails details;

		@Override
		public void onClick(View v) {
			if (!(TextUtils.isEmpty(details.getCall_tel_number()))) {
				dial(details.getCall_tel_number());
			}

		}

		/**
		 * The dialog shows formattedNumber, but the call intent dials the unformatted number
		 * passed in.
		 */
		private void dial(final String number) {
			dialog = new DialDialog(context, number);
			dialog.setDialNumber(formattedNumber);
			if (!dialog.isShowing()) {
				dialog.show();
			}
			dialog.setOnDialListener(new DialDialog.OnDialListener() {

				@Override
				public void onDial(View view) {
					// The call number is checked again when the user confirms, before the tel: URI
					// is built.
					if (!(TextUtils.isEmpty(details.getCall_tel_number()))) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
								+ number));
						context.startActivity(intent);
					}
				}

				@Override
				public void onCancel(View view) {

				}
			});

		}

		/**
		 * 格式化电话号码
		 */
		private String formatNumber(String number) {
			String s = "";
			// Null or empty input gives an empty string, and input without a comma is returned
			// unchanged.
			if (number != null && !number.equals("")) {
				if (!number.contains(",")) {
					s = number;
				} else {
					// With limit -1, trailing empty parts are kept, and because the input contains
					// a comma there are at least two parts. Only the part before the first comma
					// is split into blocks of four, and only the second part is appended; for
					// example, "12345678,90" becomes "1234 5678,90".
					String[] str = number.split(",", -1);
					char[] cs = str[0].toCharArray();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < cs.length; i++) {
						if (i % 4 == 0 && i > 0) {
							sb.append(" ");
						}
						sb.append(cs[i]);
					}
					sb.append(",").append(str[1]);
					s = sb.toString();
				}
			}
			return s;
		}
	}
}
