/*
 * Lists key-post allowance records, one row per record with its month, confirmation status, k
 * value and two dates, and opens a confirmation screen when a row's status area is tapped. getView
 * inflates or recycles a row through a holder, then fills each text view from the record, blanking
 * any view whose field is null. It also attaches a fresh click listener bound to the row's
 * position. That listener looks the record up in the shared list at tap time and passes it to
 * AtyKeyPostAllowanceConfirmBook as an intent extra.
 */
package com.zentaria.iportal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyKeyPostAllowanceConfirmBook;
import com.zentaria.iportal.bean.KeyPostAllowanceInfo;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class KeyPostAllowanceAdapter extends android.widget.BaseAdapter {
    private Context context;
    /**
     * Held by reference and must be non-null, because getCount calls size() on it without a check.
     */
    private List<KeyPostAllowanceInfo> items;
    private int layoutResId;
    private LayoutInflater inflater;

    public KeyPostAllowanceAdapter(Context context,
                                   List<KeyPostAllowanceInfo> items, int layoutResId) {
        super();
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        TextView statusView, monthView, kView, date1View, date2View;
        LinearLayout statusLayout;
        View lineView;

        // On a row's first use, all seven views are found once and cached in a holder set as the
        // tag. When the row is reused, they are read back from that holder.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            statusView = (TextView) convertView
                    .findViewById(R.id.tv_key_post_allowance_status);
            monthView = (TextView) convertView
                    .findViewById(R.id.tv_key_post_allowance_month);
            kView = (TextView) convertView
                    .findViewById(R.id.tv_key_post_allowance_k);
            date1View = (TextView) convertView
                    .findViewById(R.id.tv_key_post_allowance_date1);
            date2View = (TextView) convertView
                    .findViewById(R.id.tv_key_post_allowance_date2);
            statusLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_key_post_allowance_status);
            lineView = convertView
                    .findViewById(R.id.key_post_allowance_line);
            KeyPostAllowanceViewHolder msgViewhHolder = new KeyPostAllowanceViewHolder(
                    statusView, monthView, kView, date1View, date2View,
                    statusLayout, lineView);
            convertView.setTag(msgViewhHolder);
        } else {
            KeyPostAllowanceViewHolder msgViewhHolder = (KeyPostAllowanceViewHolder) convertView
                    .getTag();
            statusView = msgViewhHolder.statusView;
            monthView = msgViewhHolder.monthView;
            kView = msgViewhHolder.kView;
            date1View = msgViewhHolder.date1View;
            date2View = msgViewhHolder.date2View;
            statusLayout = msgViewhHolder.statusLayout;
            lineView = msgViewhHolder.lineView;
        }
        // A new listener is attached on every call because a recycled row may now show a different
        // position. The listener captures only the index, not the record.
        statusLayout.setOnClickListener(new KeyPostAllowanceClickListener(
                position));
        KeyPostAllowanceInfo item = items.get(position);
        // A null field clears its view, so a recycled row shows no text left from another record.
        if (item.getMonth() != null) {
            monthView.setText(item.getMonth());
        } else {
            monthView.setText("");
        }
        if (item.getConfirmStatus() != null) {
            statusView.setText(item.getConfirmStatus());
            // Only this exact status text gets the highlight colour; every other non-null status
            // is black. A null status clears the text and sets the colour to black.
            if (item.getConfirmStatus().equals("待確認")) {
                statusView.setTextColor(context.getResources().getColor(
                        R.color.overtime_agree_item));
            } else {
                statusView.setTextColor(context.getResources().getColor(
                        R.color.black));// 黑色字样
            }
        } else {
            statusView.setText("");
            statusView.setTextColor(context.getResources().getColor(
                    R.color.black));
        }
        if (item.getConfirmDate() != null) {
            date1View.setText(item.getConfirmDate());
        } else {
            date1View.setText("");
        }
        if (item.getSendDate() != null) {
            date2View.setText(item.getSendDate());
        } else {
            date2View.setText("");
        }
        if (item.getK() != null) {
            kView.setText(item.getK());
        } else {
            kView.setText("");
        }
        // The bottom line shows only under the final row. For example, with 5 records only
        // position 4 makes position + 1 equal getCount(). Every other row sets it to GONE, so a
        // recycled row that was last before loses the line.
        if (position + 1 == getCount()) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    // ViewHolder
    private class KeyPostAllowanceViewHolder {
        /**
         * Filled once by the constructor below and then only read when a row is reused.
         */
        TextView statusView = null;
        TextView monthView = null;
        TextView kView = null;
        TextView date1View = null;
        TextView date2View = null;
        LinearLayout statusLayout = null;
        View lineView = null;

        public KeyPostAllowanceViewHolder(TextView statusView,
                                          TextView monthView, TextView kView, TextView date1View,
                                          TextView date2View, LinearLayout statusLayout, View lineView) {
            super();
            this.statusView = statusView;
            this.monthView = monthView;
            this.kView = kView;
            this.date1View = date1View;
            this.date2View = date2View;
            this.statusLayout = statusLayout;
            this.lineView = lineView;
        }
    }

    /**
     * Holds just the row index and reads the list when tapped, so it opens whatever record sits at
     * that index at click time.
     */
    private class KeyPostAllowanceClickListener implements View.OnClickListener {

        private int position;

        public KeyPostAllowanceClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            KeyPostAllowanceInfo msg = items.get(position);
            // A null entry in the list is skipped, so tapping its row does nothing.
            if (msg != null) {
                Intent intent = new Intent(context,
                        AtyKeyPostAllowanceConfirmBook.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                // Activity, such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The record is passed as an extra under the key keyPostAllowanceInfo. putExtra
                // with an object only compiles if KeyPostAllowanceInfo is Serializable or
                // Parcelable.
                intent.putExtra("keyPostAllowanceInfo", msg);
                context.startActivity(intent);

            }

        }
    }

}
