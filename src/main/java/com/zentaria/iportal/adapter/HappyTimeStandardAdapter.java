/*
 * Binds a list of HappyTiemStandardList items into rows built from the layout resource passed to
 * the constructor. Each row's child views are looked up once and kept in a holder stored as the
 * row's tag, so recycled rows skip the lookups. A row shows a max score, a colour band chosen by
 * its position and a result text. Only the first row also shows the min score and an extra image.
 * The row whose result equals the result string given at construction gets red text and a visible
 * marker image.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.bean.HappyTiemStandardList;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class HappyTimeStandardAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Read directly by getCount and getView, so it must not be null.
	 */
	private List<HappyTiemStandardList> list = null;
	/**
	 * Layout resource inflated for every new row; it must contain all six view ids looked up in
	 * getView.
	 */
	private int id = 0;
	/**
	 * Compared against each item's getRes() to pick the highlighted row.
	 */
	private String result = "";

	public HappyTimeStandardAdapter(Context context,
			List<HappyTiemStandardList> list, int id, String result) {
		this.context = context;
		this.list = list;
		this.id = id;
		this.result = result;
		// The inflater is fetched once here and reused for every row that has to be inflated.
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row id is just the position, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		TextView textView1 = null;
		TextView textView2 = null;
		TextView textView3 = null;
		TextView textView4 = null;
		ImageView imgView = null;
		ImageView resImg = null;
		// A null view means nothing can be recycled, so the row is inflated and its children are
		// found and cached; otherwise the cached children come from the tag.
		if (contentView == null) {
			contentView = inflater.inflate(id, null);
			textView1 = (TextView) contentView
					.findViewById(R.id.result_list_min);
			textView2 = (TextView) contentView
					.findViewById(R.id.result_list_max);
			textView3 = (TextView) contentView
					.findViewById(R.id.result_list_color);
			textView4 = (TextView) contentView
					.findViewById(R.id.result_list_res);
			imgView = (ImageView) contentView.findViewById(R.id.img_two);
			resImg = (ImageView) contentView.findViewById(R.id.result_list_img);
			HappyTimeStandardHolder holder = new HappyTimeStandardHolder(
					textView1, textView2, textView3, textView4, imgView,resImg);
			// The else branch casts the tag back, which relies on every recycled view having been
			// created and tagged here.
			contentView.setTag(holder);
		} else {

			HappyTimeStandardHolder holder = (HappyTimeStandardHolder) contentView
					.getTag();
			textView1 = holder.getMinView();
			textView2 = holder.getMaxView();
			textView3 = holder.getColorView();
			textView4 = holder.getResView();
			imgView = holder.getImgTwo();
			resImg = holder.getResImg();

		}
		HappyTiemStandardList h = list.get(position);
		// The first row shows both min and max scores; every later row shows only the max. A null
		// score leaves that text view unchanged.
		if (position == 0) {
			// a recycled row may have had these hidden
			imgView.setVisibility(View.VISIBLE);
			textView1.setVisibility(View.VISIBLE);
			if (h.getMinScore() != null) {
				textView1.setText(h.getMinScore());
			}
			if (h.getMaxScore() != null) {
				textView2.setText(h.getMaxScore());
			}
		} else {

			// GONE rather than INVISIBLE, so the hidden image and min score take no space in rows
			// after the first.
			imgView.setVisibility(View.GONE);
			textView1.setVisibility(View.GONE);
			if (h.getMaxScore() != null) {
				textView2.setText(h.getMaxScore());
			}

		}
		// TextUtils.equals treats two nulls as equal, so with a null result an item with a null
		// res is highlighted too. Example: result "B" and item res "B" give red text and a visible
		// image; res "A" gives black text with the image hidden.
		if(TextUtils.equals(h.getRes(), result)){
			resImg.setVisibility(View.VISIBLE);
			textView4.setTextColor(context.getResources().getColor(R.color.sign_red));
		}else{
			textView4.setTextColor(context.getResources().getColor(R.color.black));
			resImg.setVisibility(View.GONE);
		}
		// the row colours repeat every six rows
		if (position % 6 == 0) {
			textView3.setBackgroundColor(context.getResources().getColor(
					R.color.hap_time_one));
		} else if (position % 6 == 1) {
			textView3.setBackgroundColor(context.getResources().getColor(
					R.color.hap_time_two));
		} else if (position % 6 == 2) {
			textView3.setBackgroundColor(context.getResources().getColor(
					R.color.hap_time_three));
		} else if (position % 6 == 3) {
			textView3.setBackgroundColor(context.getResources().getColor(
					R.color.hap_time_four));
		} else if (position % 6 == 4) {
			textView3.setBackgroundColor(context.getResources().getColor(
					R.color.hap_time_five));
		} else if (position % 6 == 5) {
			textView3.setBackgroundColor(context.getResources().getColor(
					R.color.hap_time_six));
		} else if (position == 6) {
			textView3.setBackgroundColor(context.getResources().getColor(
					R.color.hap_time_one));
		} else if (position == 7) {
			textView3.setBackgroundColor(context.getResources().getColor(
					R.color.hap_time_two));
		} else if (position == 8) {
			textView3.setBackgroundColor(context.getResources().getColor(
					R.color.hap_time_three));
		} else if (position == 9) {
			textView3.setBackgroundColor(context.getResources().getColor(
					R.color.hap_time_four));
		} else if (position == 10) {
			textView3.setBackgroundColor(context.getResources().getColor(
					R.color.hap_time_five));
		} else if (position == 11) {
			textView3.setBackgroundColor(context.getResources().getColor(
					R.color.hap_time_six));
		} else if (position == 12) {
			textView3.setBackgroundColor(context.getResources().getColor(
					R.color.hap_time_one));
		}

		// A null res is written as an empty string so a recycled row does not keep the previous
		// item's text.
		if (h.getRes() != null) {
			textView4.setText(h.getRes());
		} else {
			textView4.setText("");
		}
		return contentView;
	}
	/**
	 * Holds the six child views of one row so getView can rebind without calling findViewById
	 * again.
	 */
	private class HappyTimeStandardHolder {
		TextView minView = null;
		TextView maxView = null;
		TextView colorView = null;
		TextView resView = null;
		ImageView imgTwo = null;
		ImageView resImg = null;
		public HappyTimeStandardHolder(TextView minView, TextView maxView,
				TextView colorView, TextView resView,ImageView imgTwo,ImageView resImg) {
			super();
			this.minView = minView;
			this.maxView = maxView;
			this.colorView = colorView;
			this.resView = resView;
			this.imgTwo = imgTwo;
			this.resImg = resImg;
		}
		public ImageView getResImg() {
			return resImg;
		}
		public void setResImg(ImageView resImg) {
			this.resImg = resImg;
		}
		public ImageView getImgTwo() {
			return imgTwo;
		}
		public void setImgTwo(ImageView imgTwo) {
			this.imgTwo = imgTwo;
		}
		public TextView getMinView() {
			return minView;
		}
		public void setMinView(TextView minView) {
			this.minView = minView;
		}
		public TextView getMaxView() {
			return maxView;
		}
		public void setMaxView(TextView maxView) {
			this.maxView = maxView;
		}
		public TextView getColorView() {
			return colorView;
		}
		public void setColorView(TextView colorView) {
			this.colorView = colorView;
		}
		public TextView getResView() {
			return resView;
		}
		public void setResView(TextView resView) {
			this.resView = resView;
		}
		
	}
}
