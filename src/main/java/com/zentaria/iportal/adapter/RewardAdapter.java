/*
 * Shows each RewardDetail as a row of five text fields: type, name, date, status and reason.
 * getView inflates the layout only when no view is offered for reuse, keeps the five TextViews in
 * a RewardViewHolder tag, and otherwise reads them back from that tag. Every field is rewritten on
 * each bind, so nothing from a recycled row's previous entry remains.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.iportal.bean.RewardDetail;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class RewardAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<RewardDetail> rewards;
    private int layoutId;
    private LayoutInflater inflater;

    public RewardAdapter(Context context, List<RewardDetail> rewards, int layoutId) {
        this.context = context;
        this.rewards = rewards;
        this.layoutId = layoutId;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return rewards.size();
    }

    @Override
    public Object getItem(int i) {
        return rewards.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The index doubles as the id, so ids follow position rather than the entry.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RewardViewHolder holder = null;
        TextView typeView = null;
        TextView nameView = null;
        TextView dateView = null;
        TextView statusView = null;
        TextView reasonView = null;

        if (view == null) {
            view = inflater.inflate(layoutId, null);

            typeView = (TextView) view.findViewById(R.id.tv_reward_type);
            nameView = (TextView) view.findViewById(R.id.tv_reward_name);
            dateView = (TextView) view.findViewById(R.id.tv_reward_date);
            statusView = (TextView) view.findViewById(R.id.tv_reward_status);
            reasonView = (TextView) view.findViewById(R.id.tv_reward_reason);

            holder = new RewardViewHolder(typeView, nameView, dateView, statusView, reasonView);
            view.setTag(holder);
        } else {
            holder = (RewardViewHolder) view.getTag();
            typeView = holder.typeView;
            nameView = holder.nameView;
            dateView = holder.dateView;
            statusView = holder.statusView;
            reasonView = holder.reasonView;

        }

        RewardDetail detail = rewards.get(i);

        typeView.setText(detail.getReward_type());
        nameView.setText(detail.getReward_name());
        dateView.setText(detail.getReward_date());
        // Status is trimmed before display, so it must be non-null; the other fields are shown as
        // given.
        statusView.setText(detail.getReward_status().trim());
        reasonView.setText(detail.getReward_reason());

        return view;
    }

    /**
     * Caches the five TextViews so findViewById runs only at inflation.
     */
    private class RewardViewHolder {
        TextView typeView = null;
        TextView nameView = null;
        TextView dateView = null;
        TextView statusView = null;
        TextView reasonView = null;

        public RewardViewHolder(TextView typeView, TextView nameView, TextView dateView, TextView statusView, TextView reasonView) {
            this.typeView = typeView;
            this.nameView = nameView;
            this.dateView = dateView;
            this.statusView = statusView;
            this.reasonView = reasonView;
        }
    }


}
