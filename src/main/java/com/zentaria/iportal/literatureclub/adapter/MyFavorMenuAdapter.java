/*
 * Feeds a swipe-menu recycler list of favourite articles. onCreateViewHolder and onBindViewHolder
 * hand off to createHolder and bindHolder, which inflate the row, give it the list view and fill
 * it from the item at that position. The item list arrives later through setItems and may be null
 * until then, which getItemCount reports as zero. Each row shows the author's icon through Glide,
 * plus the author, publish date, title, and view, praise and comment counts.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.literatureclub.bean.MyFavorArticleResult;
import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyFavorMenuAdapter extends BaseAdapter {
    private Context context;
    private SwipeMenuRecyclerView recyclerView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is where onCreateViewHolder gets every holder.
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MyFavorMenuAdapter(Context context, SwipeMenuRecyclerView recyclerView) {
        super(context);
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Stays null until setItems runs, and only getItemCount guards against that.
     */
    private List<MyFavorArticleResult.MyFavorArticleItem> items;

    @Override
    public void setItems(List items) {
        this.items = items;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(
                getInflater().inflate(R.layout.literature_club_my_favor_item, parent, false)
        );
        viewHolder.recyclerView = recyclerView;
        return viewHolder;
    }

    public void bindHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        SwipeMenuRecyclerView recyclerView;

        @BindView(R.id.img_icon)
        CircleImageView imgIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_watch)
        TextView tvWatch;
        @BindView(R.id.ly_praise)
        LinearLayout lyPraise;
        @BindView(R.id.tv_praise)
        TextView tvPraise;
        @BindView(R.id.ly_comment)
        LinearLayout lyComment;
        @BindView(R.id.tv_comment)
        TextView tvComment;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(MyFavorArticleResult.MyFavorArticleItem item) {
            // Uses the adapter's context, reachable because ViewHolder is an inner class.
            Glide.with(context).load(item.getImg()).into(imgIcon);
            tvName.setText(item.getAuthor());
            tvDate.setText(item.getPublishDt());
            tvContent.setText(item.getTitle());
            tvWatch.setText(item.getViewTimes());
            tvPraise.setText(item.getPraiseTimes());
            tvComment.setText(item.getCommentTimes());
        }
    }
}
