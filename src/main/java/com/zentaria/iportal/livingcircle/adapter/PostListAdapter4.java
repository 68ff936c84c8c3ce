/*
 * Binds PostDetailBeans to holders of PostListAdapter2 after inflating favorite_rvlist_item, so
 * that layout and the PostViewHolder fields must match. onBindViewHolder fills the texts and icons
 * from the bean's strings and sets four click listeners that only report to the PostItemListener.
 * The favorite state shown changes only when the caller updates the bean and the row is bound
 * again. Without a listener every tap is ignored.
 */
package com.zentaria.iportal.livingcircle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.livingcircle.base.PostItemListener;
import com.zentaria.iportal.livingcircle.bean.PostDetailBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * Posts of the living-circle home and of the search: author, date, title (or the content when
 * the title is empty), the first picture, and the favorite, comment and praise actions with the
 * post's own favorite and praise state. Rows use the layout of PostListAdapter2.
 * <p>
 * The PostItemListener hears: onItemSelected for favorite with the new collect flag ("1"/"0"),
 * onItemLongPress for comment with the comment count, onItemChildClick for praise with the new
 * praise flag, onItemAction for a tap on the row.
 */
public class PostListAdapter4 extends RecyclerView.Adapter<PostListAdapter2.PostViewHolder> {

    private Context context;
    private List<PostDetailBean> posts;
    /**
     * Shared by both setters; may stay null.
     */
    private PostItemListener itemListener;

    public PostListAdapter4(Context context, List<PostDetailBean> posts) {
        this.context = context;
        this.posts = posts;
    }

    public void setItemListener(PostItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Same as setItemListener.
     */
    public void setPostItemListener(PostItemListener itemListener) {
        setItemListener(itemListener);
    }

    @Override
    public PostListAdapter2.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.favorite_rvlist_item, parent, false);
        return new PostListAdapter2.PostViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    public void onBindViewHolder(final PostListAdapter2.PostViewHolder holder, int position) {
        // Position at bind time, captured for the listeners below.
        final int pos = position;
        final PostDetailBean post = posts.get(position);

        holder.authorNick.setText(post.getPostNick());
        holder.date.setText(post.getCreateDate());
        holder.commentCount.setText(post.getCommentCounts());
        holder.praiseCount.setText(post.getPraiseCounts());

        // Only the exact string "1" counts as collected; null, "0" or any other value shows the
        // default icon, label and color. Each branch sets all three so a recycled holder does not
        // keep the last post's state.
        if ("1".equals(post.getFavoriteFlag())) {
            holder.favoriteIcon.setImageResource(R.mipmap.favorite_pressed);
            holder.favoriteState.setText("已收藏");
            holder.favoriteState.setTextColor(context.getResources().getColor(R.color.theme));
        } else {
            holder.favoriteIcon.setImageResource(R.mipmap.favorite_default);
            holder.favoriteState.setText("收藏");
            holder.favoriteState.setTextColor(context.getResources().getColor(R.color.defaultTextColor));
        }
        // Same rule as the favorite: only "1" shows the pressed praise icon.
        holder.praiseIcon.setImageResource("1".equals(post.getPraisesFlag())
                ? R.mipmap.praise_pressed : R.mipmap.praise_default);

        // A null or empty title falls back to the content, so a post without a title still shows
        // text.
        if (!TextUtils.isEmpty(post.getPostTitle())) {
            holder.title.setText(post.getPostTitle());
        } else {
            holder.title.setText(post.getPostContent());
        }

        // The cover shows only for a non-null, non-empty list whose first entry is not empty. GONE
        // is set in the other case because holders are reused.
        if (post.getContentPics() != null && !post.getContentPics().isEmpty()
                && !TextUtils.isEmpty(post.getContentPics().get(0))) {
            holder.cover.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(post.getContentPics().get(0))
                    .apply(new RequestOptions().error(R.drawable.image_default))
                    .into(holder.cover);
        } else {
            holder.cover.setVisibility(View.GONE);
        }

        Glide.with(context).load(post.getHeadUrl())
                .apply(new RequestOptions().error(R.drawable.a000063))
                .into(holder.authorHead);

        // The listeners read the post captured at bind, not the list, so they act on the bean that
        // was shown when the row was bound.
        holder.favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener == null) {
                    return;
                }
                // The flag sent is the state asked for; the screen updates the row when the
                // server agrees.
                String flag = "1".equals(post.getFavoriteFlag()) ? "0" : "1";
                itemListener.onItemSelected(holder.favoriteLayout, pos, post.getPostId(), flag);
            }
        });
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemLongPress(holder.commentLayout, pos, post.getPostId(), post.getCommentCounts());
                }
            }
        });
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener == null) {
                    return;
                }
                // Unlike the favorite, the new praise flag is written into the bean before the
                // callback. A second tap therefore sends the opposite flag even if the row was not
                // redrawn, while the icon changes only on the next bind. Example: flag "1" gives
                // "0" to both the bean and the callback.
                String flag = "1".equals(post.getPraisesFlag()) ? "0" : "1";
                post.setPraisesFlag(flag);
                itemListener.onItemChildClick(holder.praiseLayout, pos, post.getPostId(), flag);
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemAction(holder.rootView, pos, post.getPostId());
                }
            }
        });
    }
}
