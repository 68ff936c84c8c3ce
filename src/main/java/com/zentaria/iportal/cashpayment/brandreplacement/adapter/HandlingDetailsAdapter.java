/*
 * Shows the handling steps of a payment as a vertical timeline, one List2DTO per row. bindItem
 * sets each row's texts, hides empty ones, decides whether the action button shows, draws the
 * lines around the step marker, and colours the texts with the step's colour. inProgress and
 * currentStatus are fixed at construction and choose the line colours. Steps with a creation time
 * get #999999, steps without one get #D0D0D0, and the line below the current step is always
 * #D0D0D0. Button taps turn the step status into a button id string for the ButtonClickListener.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.iportal.cashpayment.brandreplacement.bean.GetBrandPaymentDBean;
import com.zentaria.iportal.utils.ColorUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class HandlingDetailsAdapter extends RecyclerView.Adapter {
    private ButtonClickListener listener;
    private Context context;
    /**
     * When false, every row uses #999999 for its lines, whatever its time or status.
     */
    private boolean inProgress;
    /**
     * Compared with each step's getStatus(); it must be non-null when inProgress is true, because
     * equals is called on it.
     */
    private String currentStatus;
    private List<GetBrandPaymentDBean.List2DTO> steps;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public HandlingDetailsAdapter(Context context, List<GetBrandPaymentDBean.List2DTO> steps, String currentStatus, boolean inProgress) {
        this.context = context;
        this.steps = steps;
        this.currentStatus = currentStatus;
        this.inProgress = inProgress;
    }

    public ViewHolder inflateItemView(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_handling_details, parent, false));
    }

    public void bindItem(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final GetBrandPaymentDBean.List2DTO data = steps.get(position);
        holder.tv_step_name.setText(data.getStatusname());
        holder.tv_opt_time.setText(data.getCreatetime());

        // 处理explain
        if (TextUtils.isEmpty(data.getStatusInform())) {
            holder.tv_opt_explain.setVisibility(View.GONE);
            holder.tv_opt_explain.setText("");
        } else {
            holder.tv_opt_explain.setText(data.getStatusInform());
            holder.tv_opt_explain.setVisibility(View.VISIBLE);
        }

        // 处理opt_time
        if (TextUtils.isEmpty(data.getCreatetime())) {
            holder.tv_opt_time.setVisibility(View.GONE);
        } else {
            holder.tv_opt_time.setVisibility(View.VISIBLE);
        }

        // 处理按钮逻辑
        if ("0".equals(data.getBtnlist())) {
            holder.ll_button.setVisibility(View.INVISIBLE);
            holder.tv_click.setText("");
            ColorUtils.setTextBackground(holder.tv_click, data.getColor(), context);
        } else {
            holder.ll_button.setVisibility(View.VISIBLE);
            holder.tv_click.setText(data.getBtnname());
            holder.tv_click.setTextColor(ColorUtils.parseColor(data.getColor()));
            ColorUtils.setTextBackground(holder.tv_click, data.getColor(), context);
        }

        // 处理线条和颜色
        holder.viewDown.setVisibility(position == steps.size() - 1 ? View.GONE : View.VISIBLE);
        holder.viewUp.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.bottom.setVisibility(position == steps.size() - 1 ? View.GONE : View.VISIBLE);
        // Overrides tv_click's earlier visibility, following the same btnlist test as ll_button.
        holder.tv_click.setVisibility("0".equals(data.getBtnlist()) ? View.GONE : View.VISIBLE);

        if (inProgress) {
            if (!TextUtils.isEmpty(data.getCreatetime())) {
                ColorUtils.setViewColor(holder.viewMiddle, "#999999");
                holder.viewDown.setBackgroundColor(ColorUtils.parseColor("#999999"));
                holder.viewUp.setBackgroundColor(ColorUtils.parseColor("#999999"));
            } else {
                ColorUtils.setViewColor(holder.viewMiddle, "#D0D0D0");
                holder.viewDown.setBackgroundColor(ColorUtils.parseColor("#D0D0D0"));
                holder.viewUp.setBackgroundColor(ColorUtils.parseColor("#D0D0D0"));
            }
            // Runs after the colour block, so the line below the current step is #D0D0D0 even when
            // that step has a creation time.
            if (currentStatus.equals(data.getStatus())) {
                holder.viewDown.setBackgroundColor(ColorUtils.parseColor("#D0D0D0"));
            }
        } else {
            ColorUtils.setViewColor(holder.viewMiddle, "#999999");
            holder.viewDown.setBackgroundColor(ColorUtils.parseColor("#999999"));
            holder.viewUp.setBackgroundColor(ColorUtils.parseColor("#999999"));
        }

        holder.tv_step_name.setTextColor(ColorUtils.parseColor(data.getColor()));
        holder.tv_opt_time.setTextColor(ColorUtils.parseColor(data.getColor()));
        holder.tv_opt_explain.setTextColor(ColorUtils.parseColor(data.getColor()));

        // 处理按钮点击逻辑
        if (listener != null) {
            holder.tv_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status "1" sends "6", status "4" sends "5", and any other status sends an
                    // empty string.
                    String buttonId = "";
                    if ("1".equals(data.getStatus())) {
                        buttonId = "6";
                    } else if ("4".equals(data.getStatus())) {
                        buttonId = "5";
                    }
                    listener.onButtonClick(buttonId);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        try {
            // A null steps list counts as zero rows.
            count = steps.size();
        } catch (Exception e) {
            // a missing list counts as empty
        }
        return count;
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_step_name)
        TextView tv_step_name;
        @BindView(R.id.tv_opt_time)
        TextView tv_opt_time;
        @BindView(R.id.tv_opt_explain)
        TextView tv_opt_explain;
        @BindView(R.id.tv_click)
        TextView tv_click;
        @BindView(R.id.viewDown)
        View viewDown;
        @BindView(R.id.viewUp)
        View viewUp;
        @BindView(R.id.viewMiddle)
        View viewMiddle;
        @BindView(skin.support.R.id.bottom)
        View bottom;
        @BindView(R.id.ll_button)
        LinearLayout ll_button;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ButtonClickListener {
        void onButtonClick(String buttonId);
    }
}
