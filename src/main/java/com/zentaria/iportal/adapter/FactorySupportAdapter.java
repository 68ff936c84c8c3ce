/*
 * Lists DemandList entries in a RecyclerView on top of a project BaseAdapter. onCreateViewHolder
 * inflates each row through newViewHolder, onBindViewHolder fills it through ViewHolder.bind, and
 * taps on a row's details text go to the OnSupportClickListener passed to the constructor. The
 * list is kept as the same reference the caller passed, and getItemCount reads it on every call.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.bean.DemandList;
import com.zentaria.iportal.literatureclub.adapter.BaseAdapter;
import com.zentaria.iportal.view.RoundAngleImageView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class FactorySupportAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<DemandList> demandList;
    private final OnSupportClickListener listener;
    private RecyclerView recyclerView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder is created by onCreateViewHolder below.
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Payload binds go to the base class's three-argument onBindViewHolder rather than to
        // bind.
        bindViewHolderWithPayloads((ViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public FactorySupportAdapter(Context context, RecyclerView recyclerView, List<DemandList> demandList, OnSupportClickListener listener) {
        super(context);
        this.recyclerView = recyclerView;
        this.context = context;
        this.demandList = demandList;
        this.listener = listener;
    }


    @Override
    public void setItems(List items) {

    }

    /**
     * Creates new RecyclerView.ViewHolder initialized with item view.
     *
     * @param parent   ViewGroup that view will be attached to.
     * @param viewType Value of getItemViewType(int).
     * @return new instance of ViewHolder.
     */
    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(
                getInflater().inflate(R.layout.factory_support_item, parent, false));
        // Every holder gets the same RecyclerView reference that the adapter was built with.
        viewHolder.recyclerView = recyclerView;
        return viewHolder;
    }

    /**
     * Binds the view with data based on position.
     *
     * @param holder   ViewHolder to bind.
     * @param position of list item.
     */
    public void bindViewHolder(ViewHolder holder, int position) {
        // An index outside demandList throws here, so the list must not shrink before the
        // RecyclerView is told about it.
        holder.bind(demandList.get(position));
        holder.tvSupportDetail.setOnClickListener(this);
        // The tag is reset on each bind, so a recycled holder always reports its current position,
        // and the listener can map a tag of 3 back to demandList.get(3).
        holder.tvSupportDetail.setTag(position);
    }

    public void bindViewHolderWithPayloads(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_support)
        RoundAngleImageView ivSupport;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_target)
        TextView tvTarget;
        @BindView(R.id.tv_support_detail)
        TextView tvSupportDetail;
        @BindView(R.id.tv_support_num)
        TextView tv_support_num;

        public RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(DemandList demand) {
            Glide.with(context).load(demand.getIconImg()).into(ivSupport);
            tvTitle.setText(demand.getSupportName());
            tvTime.setText("报名时间:" + demand.getValidDate());
            tvTarget.setText("支援目标:" + demand.getSupportNum()+"人");
            tvSupportDetail.setText("查看详情");
            String content = "aaaaaa "+demand.getEnrollNum();
            // ImageSpan draws the drawable within its bounds, and a freshly loaded drawable has
            // empty bounds, so they are set to its minimum size or the icon would not appear.
            Drawable drawable = context.getResources().getDrawable(R.drawable.support_count);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            SpannableString spannableString = new SpannableString(content);
            // the icon replaces the six placeholder characters
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // The span covers indexes 0 to 5, so with an enroll count of 12 the text "aaaaaa 12"
            // shows as the icon, a space and "12".
            spannableString.setSpan(span, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_support_num.setText(spannableString);
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return demandList == null ? 0 : demandList.size();
    }

    @Override
    public void onClick(View view) {
        // The clicked details view is passed through unchanged; its tag holds the row position set
        // in bindViewHolder.
        listener.onClick2(view);
    }


    public interface OnSupportClickListener {
        void onClick2(View view);
    }
}
