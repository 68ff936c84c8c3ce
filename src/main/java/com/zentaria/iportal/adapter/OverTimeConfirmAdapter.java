/*
 * A list adapter that shows one row per OTConfirmStatus with its salary month, confirm status,
 * confirm date and send date. getView inflates a row only when no recycled view is given, keeps
 * its views in an OverTimeViewHolder stored as the view's tag, and then rewrites every field on
 * each bind so that a reused row shows nothing from an earlier item. Each bind with a non-null
 * confirm status gives the state area an OverTimeItemClickListener holding that row's position. On
 * click, the listener reads the list at that position and starts AtyOverTimeAgreebook with the
 * status object as an extra.
 */
package com.zentaria.iportal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyOverTimeAgreebook;
import com.zentaria.iportal.bean.OTConfirmStatus;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * Lists monthly overtime confirmation statuses. Tapping a row's state area opens the agreement
 * screen for that status.
 */
@SuppressLint("ResourceAsColor")
public class OverTimeConfirmAdapter extends BaseAdapter
{
    private Context context;
    private int layoutId;
    private LayoutInflater inflater;
    /**
     * The list is kept by reference, not copied. getCount, getItem and the click listener all read
     * it when they run, so a position captured at bind time only stays valid while the list keeps
     * that entry.
     */
    private List<OTConfirmStatus> statuses;

    /**
     * The layout given by layoutId must contain the five view ids looked up in getView.
     */
    public OverTimeConfirmAdapter(Context context,
            List<OTConfirmStatus> statuses, int layoutId)
    {
        super();
        this.context = context;
        this.statuses = statuses;
        this.layoutId = layoutId;
        // The inflater is fetched once from the context and reused for every row that is inflated.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return statuses.size();
    }

    @Override
    public Object getItem(int position)
    {
        return statuses.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so an item's id changes whenever entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Views are looked up only on first inflate and are reused through the holder kept in the
        // tag.
        OverTimeViewHolder holder = null;
        if (convertView == null)
        {
            // With a null parent, the inflated root gets no layout params from the ListView, so
            // the root's XML layout attributes are not applied.
            convertView = inflater.inflate(layoutId, null);

            TextView month = (TextView) convertView
                    .findViewById(R.id.overtime_agree_month);
            TextView state = (TextView) convertView
                    .findViewById(R.id.overtime_agree_state);
            TextView date = (TextView) convertView
                    .findViewById(R.id.overtime_agree_time);
            TextView send_date = (TextView) convertView
                    .findViewById(R.id.overtime_agree_close);
            LinearLayout state_layout = (LinearLayout) convertView
                    .findViewById(R.id.overtime_state_ll);

            holder = new OverTimeViewHolder(month, state, date, send_date,
                    state_layout);
            convertView.setTag(holder);
        }
        else
        {
            // The cast works because every view this adapter returns is given an
            // OverTimeViewHolder tag when it is first inflated.
            holder = (OverTimeViewHolder) convertView.getTag();
        }
        OTConfirmStatus status = statuses.get(position);
        if (status.getSalaryMonth() != null)
        {
            holder.getMonth().setText(status.getSalaryMonth());
        }
        else
        {
            // Each field is cleared when its value is null. Otherwise a recycled row would keep
            // the previous item's text.
            holder.getMonth().setText("");
        }
        // The click listener is attached only when a confirm status is present, and it captures
        // this bind's position.
        if (status.getConfirmStatus() != null)
        {
            holder.getState().setText(status.getConfirmStatus());
            // Each bind creates a new listener and replaces the one left from the row's earlier
            // use, so position 3 always opens statuses.get(3).
            holder.getStateLayout().setOnClickListener(
                    new OverTimeItemClickListener(position));
            // "待確認" is shown in the highlight colour and every other status in black. The state
            // area is enabled in both cases.
            if (status.getConfirmStatus().equals("待確認"))
            {
                holder.getState()
                        .setTextColor(
                                context.getResources().getColor(
                                        R.color.overtime_agree_item));
                // Enabled is set on every bind, so a reused row never keeps a disabled state set
                // elsewhere.
                holder.getStateLayout().setEnabled(true);
            }
            else
            {
                holder.getState().setTextColor(
                        context.getResources().getColor(R.color.black));
                holder.getStateLayout().setEnabled(true);
            }
        }
        else
        {
            holder.getState().setText("");
            // Removing the listener stops a recycled row with no status from opening the status of
            // the item it showed before.
            holder.getStateLayout().setOnClickListener(null);
        }
        if (status.getConfirmDate() != null)
        {
            holder.getDate().setText(status.getConfirmDate());
        }
        else
        {
            holder.getDate().setText("");
        }
        if (status.getSendDate() != null)
        {
            holder.getSendDate().setText(status.getSendDate());
        }
        else
        {
            holder.getSendDate().setText("");
        }
        return convertView;
    }

    /**
     * viewholder类，用来放item里所有的控件
     *
     */
    private class OverTimeViewHolder {
        private TextView month, state, date, send_date;
        /**
         * This holds the clickable container around the state text. It receives the click listener
         * and the enabled state.
         */
        private LinearLayout stateLayout;

        /**
         * The moreLayout argument is stored as the state layout.
         */
        public OverTimeViewHolder(TextView month, TextView state, TextView date,
                TextView send_date, LinearLayout moreLayout) {
            setMonth(month);
            setState(state);
            setDate(date);
            setSendDate(send_date);
            setStateLayout(moreLayout);
        }

        public LinearLayout getStateLayout() {
            return stateLayout;
        }

        public void setStateLayout(LinearLayout stateLayout)
        {
            this.stateLayout = stateLayout;
        }

        public TextView getMonth()
        {
            return month;
        }

        public void setMonth(TextView month)
        {
            this.month = month;
        }

        public TextView getState()
        {
            return state;
        }

        public void setState(TextView state)
        {
            this.state = state;
        }

        public TextView getDate()
        {
            return date;
        }

        public void setDate(TextView date)
        {
            this.date = date;
        }

        public TextView getSendDate()
        {
            return send_date;
        }

        public void setSendDate(TextView send_date)
        {
            this.send_date = send_date;
        }

    }

    private class OverTimeItemClickListener implements OnClickListener
    {

        /**
         * This is the adapter position at the time of the bind, not a snapshot of the item. The
         * click resolves it against the list as it is then.
         */
        private int position;

        public OverTimeItemClickListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View arg0)
        {
            // The entry is looked up at click time, so it reflects any replacement made in the
            // list since the bind. A null entry does nothing.
            OTConfirmStatus confirmStatus = statuses.get(position);
            if (confirmStatus != null)
            {
                Intent intent = new Intent(context,
                        AtyOverTimeAgreebook.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The whole status object is passed as an extra, so OTConfirmStatus must be
                // Serializable or Parcelable.
                intent.putExtra("OTConfirmStatus", confirmStatus);
                // The activity is started from the adapter's context and does not wait for a
                // result.
                context.startActivity(intent);
            }
        }

    }
}
