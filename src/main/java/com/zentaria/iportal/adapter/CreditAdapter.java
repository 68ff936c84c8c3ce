/*
 * Lists credit query results, binding five fields per entry (class, type, count, time and a yes/no
 * value) to TextViews in the layout passed in. getView inflates a fresh row only when none is
 * offered for reuse, finds its five TextViews once, and stores them in a CreditViewHolder on the
 * row tag. Recycled rows read the views back from the tag. Each field is written as it is, or as
 * empty text when null.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.bean.CreditQueryList;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class CreditAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; getCount and getItem read it directly, so it must not be null.
     */
    private List<CreditQueryList> credits;
    private int layoutId;
    private LayoutInflater inflater;

    public CreditAdapter(Context context, List<CreditQueryList> credits, int layoutId) {
        this.context = context;
        this.credits = credits;
        this.layoutId = layoutId;
        // One inflater is made per adapter and reused for every inflated row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return credits.size();
    }

    @Override
    public Object getItem(int position) {
        return credits.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a given id follows the index and not the credit entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView classView, typeView, countView, timeView, yesNoView;
        if (convertView == null) {
            // Inflated with a null root, so the root element's layout params are not applied
            // against the parent.
            convertView = inflater.inflate(layoutId, null);
            classView = (TextView) convertView.findViewById(R.id.credit_class);
            typeView = (TextView) convertView.findViewById(R.id.credit_class_type);
            countView = (TextView) convertView.findViewById(R.id.credit_count);
            timeView = (TextView) convertView.findViewById(R.id.credit_time);
            yesNoView = (TextView) convertView.findViewById(R.id.credit_yesorno);

            CreditViewHolder holder = new CreditViewHolder(classView, typeView, countView, timeView, yesNoView);
            // The else branch casts this tag back, so every row made here must carry a
            // CreditViewHolder.
            convertView.setTag(holder);
        } else {
            CreditViewHolder holder = (CreditViewHolder) convertView.getTag();
            classView = holder.getClassView();
            typeView = holder.getTypeView();
            countView = holder.getCountView();
            timeView = holder.getTimeView();
            yesNoView = holder.getYesNoView();
        }

        // The entry is fetched once and reused for all five fields.
        CreditQueryList credit = credits.get(position);
        // A null field clears its view, so a recycled row does not keep that view's previous text.
        if (credit.getCreditClass() != null) classView.setText(credit.getCreditClass()); else classView.setText("");
        if (credit.getCreditType() != null) typeView.setText(credit.getCreditType()); else typeView.setText("");
        if (credit.getCreditCount() != null) countView.setText(credit.getCreditCount()); else countView.setText("");
        if (credit.getCreditTime() != null) timeView.setText(credit.getCreditTime()); else timeView.setText("");
        if (credit.getCreditYesOrNo() != null) yesNoView.setText(credit.getCreditYesOrNo()); else yesNoView.setText("");

        return convertView;
    }

    /**
     * Holds one row's five TextViews; the setters are not called by this adapter.
     */
    private class CreditViewHolder {
        private TextView classView;
        private TextView typeView;
        private TextView countView;
        private TextView timeView;
        private TextView yesNoView;

        /**
         * The argument order is class, type, count, time, yes/no, matching the call in getView.
         * Swapping two same-typed arguments would still compile but would show values in the wrong
         * views.
         */
        public CreditViewHolder(TextView classView, TextView typeView, TextView countView, TextView timeView,
                                TextView yesNoView) {
            this.classView = classView;
            this.typeView = typeView;
            this.countView = countView;
            this.timeView = timeView;
            this.yesNoView = yesNoView;
        }

        public TextView getClassView() {
            return classView;
        }

        public void setClassView(TextView classView) {
            this.classView = classView;
        }

        public TextView getTypeView() {
            return typeView;
        }

        public void setTypeView(TextView typeView) {
            this.typeView = typeView;
        }

        public TextView getCountView() {
            return countView;
        }

        public void setCountView(TextView countView) {
            this.countView = countView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public void setTimeView(TextView timeView) {
            this.timeView = timeView;
        }

        public TextView getYesNoView() {
            return yesNoView;
        }

        public void setYesNoView(TextView yesNoView) {
            this.yesNoView = yesNoView;
        }
    }
}
