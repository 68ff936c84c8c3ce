/*
 * Shows one page of human production indicator entries from a longer list, mapping each row
 * position to an absolute index using page and pageSize. Each row binds an icon through Glide, a
 * title and a number. Their colour and font size come from the entry when present; otherwise they
 * fall back to the layout's values saved in the view holder. Part of the number can be
 * highlighted. Entries that support filtering show a screen icon whose tap reports the absolute
 * index to the registered ItemChoiceListener.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.bean.GetHumanProductionListBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class ManpowerProductionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<GetHumanProductionListBean.ListBeanX.ListBean> items;
	private int page;
	private int pageSize;

	public ManpowerProductionAdapter(Context context, List<GetHumanProductionListBean.ListBeanX.ListBean> items,
			int page, int pageSize) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.page = page;
		this.pageSize = pageSize;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Gives a full page while more items follow this page, otherwise the remainder. With 23
		// items and pageSize 10, page 1 gives 10 because 23 > 20, and page 2 gives 23 - 20 = 3.
		return items.size() > (page + 1) * pageSize ? pageSize : (items.size() - page * pageSize);
	}

	@Override
	public Object getItem(int position) {
		// Positions are relative to the page, so page 2, position 0 with pageSize 10 returns
		// items[20].
		return items.get(page * pageSize + position);
	}

	@Override
	public long getItemId(int position) {
		return page * pageSize + position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ManpowerViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_manpower_production, parent, false);
			holder = new ManpowerViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.screenIcon = (ImageView) convertView.findViewById(R.id.iv_screen);
			holder.title = (TextView) convertView.findViewById(R.id.tv_icon);
			holder.num = (TextView) convertView.findViewById(R.id.tv_test);
			// Original colours and sizes are captured on inflation, so rows whose entry sets no
			// style can restore them after a reused view was restyled.
			holder.titleColors = holder.title.getTextColors();
			holder.numColors = holder.num.getTextColors();
			holder.titleSize = holder.title.getTextSize();
			holder.numSize = holder.num.getTextSize();

			convertView.setTag(holder);

		} else {
			holder = (ManpowerViewHolder) convertView.getTag();
		}

		int index = position + page * pageSize;
		Glide.with(context).load(items.get(index).getIcon()).into(holder.icon);

		// Colour and size are applied when set, otherwise the layout's own are restored. Colours go through Color.parseColor, which
		// throws IllegalArgumentException on text it cannot parse. Font values are parsed as
		// floats in sp.
		if (items.get(index).getTitleColor()!=null&&!items.get(index).getTitleColor().equals(""))
		{
			holder.title.setTextColor(Color.parseColor(items.get(index).getTitleColor()));
		}
		else
		{
			holder.title.setTextColor(holder.titleColors);
		}

		if (items.get(index).getTitleFont()!=null&&!items.get(index).getTitleFont().equals(""))
		{
			holder.title.setTextSize(Float.valueOf(items.get(index).getTitleFont()));
		}
		else
		{
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.titleSize);
		}

		holder.title.setText(items.get(index).getTitle());

		if (items.get(index).getNumColor()!=null&&!items.get(index).getNumColor().equals(""))
		{
			holder.num.setTextColor(Color.parseColor(items.get(index).getNumColor()));
		}
		else
		{
			holder.num.setTextColor(holder.numColors);
		}

		if (items.get(index).getNumFont()!=null&&!items.get(index).getNumFont().equals(""))
		{
			holder.num.setTextSize(Float.valueOf(items.get(index).getNumFont()));
		}
		else
		{
			holder.num.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.numSize);
		}

		SpannableString spannableString = new SpannableString(items.get(index).getNum());
		// valueHighIndex holds a start and a length separated by a comma. For "3,2", characters 3
		// and 4 take valueHighColor, and the span ends exclusively at 5.
		if (!TextUtils.isEmpty(items.get(index).getValueHighIndex())) {
			String[] s = items.get(index).getValueHighIndex().split(",");
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
					Color.parseColor(items.get(index).getValueHighColor()));
			spannableString.setSpan(foregroundColorSpan, Integer.parseInt(s[0]), (Integer.parseInt(s[0])) + Integer.parseInt(s[1]) , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		holder.num.setText(spannableString);

		if ("1".equals(items.get(index).getIsChoice())) {  //0表示不支持筛选（不显示modele三角形）  1表示支持筛选（显示modele三角形）
			holder.screenIcon.setVisibility(View.VISIBLE);
			// The listener captures index, so a tap reports the entry's absolute position rather
			// than its row position.
			holder.screenIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemChoice(index);
				}
			});
		} else if ("0".equals(items.get(index).getIsChoice())) {
			holder.screenIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the row's views plus their layout-defined text colours and pixel sizes for the
	 * fallback path.
	 */
	class ManpowerViewHolder {
		ImageView icon, screenIcon;
		TextView title, num;
		ColorStateList titleColors, numColors;
		float titleSize, numSize;
	}

	/**
	 * The listener is read at tap time, not when rows are bound.
	 */
	public void setListener(ManpowerProductionAdapter2.ItemChoiceListener listener) {
		this.listener = listener;
	}
	public ManpowerProductionAdapter2.ItemChoiceListener listener;



	public interface OnItemChooseListener{
		void onChoose(int position);
	}
}
