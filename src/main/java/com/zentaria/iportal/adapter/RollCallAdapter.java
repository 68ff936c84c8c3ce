/*
 * Shows a list of NameRoll records in a RecyclerView using one of two row layouts chosen once at
 * construction: bus rows or analysis rows. The constructor's viewType decides the type of every
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the holder
 * and registers the adapter as click listener on the state view, and for analysis rows also the
 * call view, tagging each with its position. Every click is forwarded unchanged to the
 * ViewClickListener, which can read the view and its tag to tell which row and control was
 * pressed.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.iportal.bean.NameRoll;
import com.zentaria.iportal.literatureclub.adapter.BaseAdapter;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class RollCallAdapter extends BaseAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Returned by getItemViewType and tested in onCreateViewHolder; the constructor's viewType
     * argument is compared with the same numbers, 1 and 11.
     */
    private static final int VIEW_TYPE_BUS = 1;
    private static final int VIEW_TYPE_ANALYSIS = 11;
    private RecyclerView recyclerView;

    private final int viewType;
    private ViewClickListener listener;
    private Context context;
    /**
     * The only data source: rows come from this list given at construction, and setItems leaves it
     * unchanged.
     */
    private final List<NameRoll> rollList;

    public RollCallAdapter(Context context,RecyclerView recyclerView,List<NameRoll> rollList,ViewClickListener listener,int viewType) {
        super(context);
        this.recyclerView = recyclerView;
        this.context = context;
        this.rollList = rollList;
        this.viewType = viewType;
        this.listener = listener;
    }

    @Override
    public void setItems(List<?> items) {

    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type: a constructor value of 1 gives VIEW_TYPE_BUS, 11 gives
        // VIEW_TYPE_ANALYSIS, and any other value gives 0.
        return viewType == 1 ? VIEW_TYPE_BUS : viewType == 11 ? VIEW_TYPE_ANALYSIS : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_BUS) {
            View view = LayoutInflater.from(context).inflate(R.layout.roll_call_bus_item, parent, false);
            holder = new BusViewHolder(view);
            ((BusViewHolder) holder).recyclerView = recyclerView;
        }else if (viewType == VIEW_TYPE_ANALYSIS) {
            View view = LayoutInflater.from(context).inflate(R.layout.roll_call_analysis_item, parent, false);
            holder = new AnalysisViewHolder(view);
            ((AnalysisViewHolder) holder).recyclerView = recyclerView;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Listeners and tags are set on every bind rather than at creation, so a recycled holder's
        // tag follows its new position; a holder reused for row 4 carries tag 4 until it is bound
        // again.
        if (viewHolder instanceof BusViewHolder) {
            ((BusViewHolder) viewHolder).bind(rollList.get(position));
            ((BusViewHolder) viewHolder).tv_state.setOnClickListener(this);
            ((BusViewHolder) viewHolder).tv_state.setTag(position);
        }else if (viewHolder instanceof AnalysisViewHolder) {
            ((AnalysisViewHolder) viewHolder).bind(rollList.get(position));
            ((AnalysisViewHolder) viewHolder).tv_state.setOnClickListener(this);
            ((AnalysisViewHolder) viewHolder).tv_state.setTag(position);
            ((AnalysisViewHolder) viewHolder).tv_call.setOnClickListener(this);
            ((AnalysisViewHolder) viewHolder).tv_call.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return rollList == null ? 0 : rollList.size();
    }

    @Override
    public void onClick(View view) {
        // The adapter is the single click listener for all rows; listener gets the clicked view,
        // whose tag holds the position set in onBindViewHolder.
        listener.onViewClick(view);
    }

    /**
     * Non-static so bind can read the enclosing adapter's context for the state colors.
     */
    public class BusViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_id)
        TextView tv_id;
        @BindView(R.id.tv_gender)
        TextView tv_gender;
        @BindView(R.id.tv_carrier)
        TextView tv_carrier;
        @BindView(R.id.tv_seat)
        TextView tv_seat;
        @BindView(R.id.tv_state)
        TextView tv_state;
        @BindView(R.id.tv_detail)
        TextView tv_detail;
        RecyclerView recyclerView;

        private int defaultStateColor;

        public BusViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Captured before any bind, so it is the layout's own state color, used to reset rows
            // whose flag is neither 1 nor 2.
            defaultStateColor = tv_state.getCurrentTextColor();
        }

        public void bind(NameRoll rollBean) {
            tv_name.setText(rollBean.getEmpName());
            tv_id.setText(rollBean.getEmpNo());
            tv_gender.setText(rollBean.getEmpSex());
            tv_carrier.setText(rollBean.getTravelNo());
            tv_seat.setText(rollBean.getSetNo());

            // Recoloring on every bind keeps a recycled holder from showing the previous record's
            // color: flag "1" uses yellow_my_page, "2" uses red, anything else the saved default.
            if (rollBean.getStatusFlag().equals("1"))
                tv_state.setTextColor(ContextCompat.getColor(context, R.color.yellow_my_page));
            else if (rollBean.getStatusFlag().equals("2"))
                tv_state.setTextColor(ContextCompat.getColor(context, R.color.red));
            else
                tv_state.setTextColor(defaultStateColor);

            // A null or empty description is replaced with four spaces, so the state view always
            // gets some text.
            tv_state.setText(TextUtils.isEmpty(rollBean.getStatusDesc()) ? "    " : rollBean.getStatusDesc());

            // Hidden first and shown only when a remark exists, so a recycled row never keeps an
            // earlier record's remark.
            tv_detail.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(rollBean.getRemark())){
                tv_detail.setText("备注："+rollBean.getRemark());
                tv_detail.setVisibility(View.VISIBLE);
            }
        }
    }
    public class AnalysisViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_id)
        TextView tv_id;
        @BindView(R.id.tv_car_num)
        TextView tv_car_num;
        @BindView(R.id.tv_seat_num)
        TextView tv_seat_num;
        @BindView(R.id.tv_state)
        TextView tv_state;
        @BindView(R.id.tv_call)
        View tv_call;
        @BindView(R.id.tv_detail)
        TextView tv_detail;
        public RecyclerView recyclerView;

        private int defaultStateColor;

        public AnalysisViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultStateColor = tv_state.getCurrentTextColor();
        }

        public void bind(NameRoll rollBean) {
            tv_id.setText(rollBean.getEmpNo());
            tv_name.setText(rollBean.getEmpName());
            tv_car_num.setText(rollBean.getTravelNo());
            tv_seat_num.setText(rollBean.getSetNo());
            if (rollBean.getStatusFlag().equals("1"))
                tv_state.setTextColor(ContextCompat.getColor(context, R.color.yellow_my_page));
            else if (rollBean.getStatusFlag().equals("2"))
                tv_state.setTextColor(ContextCompat.getColor(context, R.color.red));
            else
                tv_state.setTextColor(defaultStateColor);
            // Only an exactly empty remark hides the detail line; any other remark is shown after
            // the label.
            if (rollBean.getRemark().equals(""))
                tv_detail.setVisibility(View.GONE);
            else {
                tv_detail.setVisibility(View.VISIBLE);
                tv_detail.setText("备注: "+rollBean.getRemark());
            }

            tv_state.setText(TextUtils.isEmpty(rollBean.getStatusDesc()) ? "    " : rollBean.getStatusDesc());
        }
    }

    /**
     * Receives every click on a state or call view, with the row position in the view's tag.
     */
    public interface ViewClickListener {
        void onViewClick(View view);
    }
}
