/*
 * Renders class-room entries as rows of item_class_room, each showing a type icon, name, teacher,
 * audience, code, time span, enrollment count and address, plus an apply button tinted with the
 * entry's colour. Views are looked up once per new row and kept in a ClassRoomViewHolder set as
 * the row tag. Clicks on the details area and on the button are passed to the
 * ClassRoomClickListener with the row position, and the caller looks the entry up through
 * getItems. setItems swaps the list but does not notify the view.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.bean.HomeClassRoomBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂
 */
public class ClassRoomAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The initial empty list is replaced by the constructor argument; if that is null, getCount
	 * reports zero.
	 */
	private List<HomeClassRoomBean.ListBean> items = new ArrayList<>();
	/**
	 * Called from both row click handlers with no null check, so a listener must be supplied.
	 */
	private ClassRoomClickListener listener;

	public ClassRoomAdapter(Context context, List<HomeClassRoomBean.ListBean> items, ClassRoomClickListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	public List<HomeClassRoomBean.ListBean> getItems() {
		return items;
	}

	/**
	 * Only swaps the reference; the caller must still call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setItems(List<HomeClassRoomBean.ListBean> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ClassRoomViewHolder holder = null;
		if (convertView == null) {
			holder = new ClassRoomViewHolder();
			convertView = View.inflate(context, R.layout.item_class_room, null);
			holder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.ll_class_details);
			holder.dividerView = convertView.findViewById(R.id.v_view);
			holder.typeImage = (ImageView) convertView.findViewById(R.id.img_type);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.teacherView = (TextView) convertView.findViewById(R.id.tv_teacher);
			holder.objectView = (TextView) convertView.findViewById(R.id.tv_object);
			holder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_person_count);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
			holder.applyButton = (Button) convertView.findViewById(R.id.btn_agree);
			convertView.setTag(holder);
		} else {
			holder = (ClassRoomViewHolder) convertView.getTag();
		}

		// The divider is hidden only under the last row: with 3 items, position 2 hides it. The
		// else branch restores it on a recycled row that was last before.
		if (items.size() - 1 == position) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		// Glide loads the image URL asynchronously into the reused ImageView, replacing any
		// earlier request made on that view.
		Glide.with(context).load(items.get(position).getCourseTypeImg()).into(holder.typeImage);
		holder.nameView.setText(items.get(position).getName());
		holder.teacherView.setText(items.get(position).getTeacherName());
		holder.objectView.setText(items.get(position).getApplyObject());
		holder.codeView.setText(items.get(position).getCode());
		// Start and end are joined by a hyphen, so 08:00 and 09:30 show as 08:00-09:30.
		holder.timeView.setText(items.get(position).getStartTime() + "-" + items.get(position).getEndTime());
		// Enrolled over limit: 12 enrolled with a limit of 30 shows 12/30.
		holder.countView.setText(items.get(position).getEnrollNum() + "/" + items.get(position).getLimitNum());
		holder.addressView.setText(items.get(position).getStudyAddress());
		// mutate gives this button its own drawable state, so the colour set below does not spread
		// to other buttons sharing the same background. The cast requires the background to be a
		// GradientDrawable.
		GradientDrawable backgroundColor = (GradientDrawable) holder.applyButton.getBackground().mutate();
		// The colour arrives without a leading hash, so one is added. parseColor throws
		// IllegalArgumentException when the result is not a valid colour string.
		backgroundColor.setColor(Color.parseColor("#" + items.get(position).getBtnColor()));
		holder.applyButton.setText(items.get(position).getEnrollStatus());

		// Both listeners are set again on every bind, so a recycled row reports its current
		// position and not the one it was built for.
		holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDetailsClick(position);
			}
		});

		holder.applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onButtonClick(position);
			}
		});
		return convertView;
	}

	/**
	 * Fields are private but are read and written directly by the outer adapter, which Java allows
	 * for inner classes.
	 */
	public class ClassRoomViewHolder {
		private LinearLayout detailsLayout;
		private View dividerView;
		private ImageView typeImage;
		private TextView nameView;
		private TextView teacherView;
		private TextView objectView;
		private TextView codeView;
		private TextView timeView;
		private TextView countView;
		private TextView addressView;
		private Button applyButton;
	}

	public interface ClassRoomClickListener {
		void onDetailsClick(int position);

		void onButtonClick(int position);
	}
}
