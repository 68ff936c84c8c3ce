/*
 * Draws each DailyDetailInfo as a horizontal bar whose width is proportional to its salary, with
 * the salary and work date shown inside it. For each row, scaleWidth finds the largest salary in
 * the whole list through getMaxSalary and scales the row's salary against barScale, while
 * measureWidth measures how wide the labels need to be so a bar is never narrower than its text.
 * Rows with a nonzero width get a filled bar, orange for the first row; rows that scale to zero
 * get a white wrap-content background with colored text instead. The view holder keeps the
 * original text colors so that recycled rows can be restored.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.DailyDetailInfo;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class DailyDetailAdapter extends android.widget.BaseAdapter {

	private Context context;
	private List<DailyDetailInfo> details;
	private int layoutId;
	private LayoutInflater inflater;
	private static final int COLUMN_COUNT = 4;
    private int barScale;

	public DailyDetailAdapter(Context context, List<DailyDetailInfo> details, int layoutId, int barScale) {
		this.context = context;
		this.details = details;
		this.layoutId = layoutId;
		this.barScale = barScale;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DailyDetailViewHolder holder = null;
		LinearLayout baseLayout = null;
		LinearLayout detailLayout = null;
		TextView salaryView = null;
		TextView workDateView = null;

		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			
			baseLayout = (LinearLayout) convertView.findViewById(R.id.ly_detail_base_item);
			detailLayout = (LinearLayout) convertView.findViewById(R.id.ly_detail_item);
			salaryView = (TextView) convertView.findViewById(R.id.tv_salary);
			workDateView = (TextView) convertView.findViewById(R.id.tv_work_date);
			holder = new DailyDetailViewHolder(baseLayout, detailLayout, workDateView, salaryView);
			// The text colors from the freshly inflated layout are saved once, so a row recycled
			// from the zero-width branch, which overwrote them with orange or black, can get them
			// back.
			holder.salaryColors = salaryView.getTextColors();
			holder.workDateColors = workDateView.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (DailyDetailViewHolder) convertView.getTag();
			baseLayout = holder.baseLayout;
			detailLayout = holder.detailLayout;
			salaryView = holder.salaryView;
			workDateView = holder.workDateView;
		}

        float salary = Float.valueOf(details.get(position).getSalary());
        int width = scaleWidth(salary);
        if (width != 0) {
            int measuredWidth = measureWidth(detailLayout,salaryView,workDateView);
            // If the scaled bar is no wider than its labels need, WRAP_CONTENT is used so the text
            // is not clipped; e.g. a scaled width of 80 against a measured 120 gives a
            // wrap-content bar.
            if (width <= measuredWidth) {
                width = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            detailLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            salaryView.setTextColor(holder.salaryColors);
            workDateView.setTextColor(holder.workDateColors);
            // Only the first row gets the orange fill; every other row uses the muted holo color.
            if (position == 0) {
            	detailLayout.setBackgroundColor(context.getResources().getColor(R.color.orange));
    		}else {
    			detailLayout.setBackgroundColor(context.getResources().getColor(R.color.vpi__bright_foreground_disabled_holo_light));
			}
            salaryView.setText("" + details.get(position).getSalary());
        } else {
            // A zero width comes from a zero salary or a list whose maximum truncates to 0, so no
            // bar is drawn: the row wraps its text on white and the text itself carries the color,
            // orange on the first row.
            detailLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            
            if (position == 0) {
    			salaryView.setTextColor(context.getResources().getColor(R.color.orange));
    			workDateView.setTextColor(context.getResources().getColor(R.color.orange));
			}else {
				salaryView.setTextColor(context.getResources().getColor(R.color.black));
				workDateView.setTextColor(context.getResources().getColor(R.color.black));
			}
            detailLayout.setBackgroundColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
        }
        // Both texts are set again here because measureWidth wrote sample text into these same
        // views.
        salaryView.setText("" + details.get(position).getSalary());
		workDateView.setText(details.get(position).getWork_date());
		return convertView;
	}



	/**
	 * Each salary is truncated to int before comparing, e.g. 999.9 counts as 999. It reads index 0
	 * first, so it needs a non-empty list, and it is rescanned on every scaleWidth call, once per
	 * bound row.
	 */
	private int getMaxSalary() {
        int max = (int) Float.valueOf(details.get(0).getSalary()).floatValue();

        for (int i = 1; i < details.size(); i++) {
        	int current = (int) Float.valueOf(details.get(i).getSalary()).floatValue();

            if (current > max) {
                max = current;
            }
        }
        return max;
    }
	private int measureWidth(LinearLayout detailLayout, TextView salaryView, TextView workDateView) {
		// The views are filled with a two-digit salary and a full date so the measured width
		// covers labels of that length; getView overwrites both afterwards.
		salaryView.setText("10");
		workDateView.setText("2015/03/03");
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		 // A spec of 0 is UNSPECIFIED mode with size 0, so the height is unconstrained as well.
		 int heighMeasureSpec = 0;
		detailLayout.measure(widthMeasureSpec, heighMeasureSpec);
        return detailLayout.getMeasuredWidth();
	}

	private int scaleWidth(float salary) {
		int temp = getMaxSalary();
        if (temp == 0) {
            return 0;
        } else {
            // The divisor adds a tenth to the maximum, so even the top salary fills only about 91%
            // of barScale. Worked: max 1000, barScale 600, salary 500 gives 500*600/1100 = 272;
            // salary 1000 gives 545. The salary is truncated to int before multiplying.
            return salary != 0 ? (int) salary * barScale / (temp+temp/10) : 0;
        }
	}

	/**
	 * Keeps the row's views and the original text colors captured at inflation.
	 */
	protected class DailyDetailViewHolder {
		LinearLayout baseLayout = null;
		LinearLayout detailLayout = null;
		TextView workDateView = null;
		TextView salaryView = null;
		ColorStateList salaryColors = null;
		ColorStateList workDateColors = null;

		public DailyDetailViewHolder(LinearLayout baseLayout, LinearLayout detailLayout, TextView workDateView, TextView salaryView) {
			super();
			this.baseLayout = baseLayout;
			this.detailLayout = detailLayout;
			this.salaryView = salaryView;
			this.workDateView = workDateView;
			
		}
		
	}
}
