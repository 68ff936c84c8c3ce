/*
 * Binds each PostDetailBean of the audit list to a recycled holder. onCreateViewHolder inflates
 * the audit row, and PostViewHolder looks up its views once. onBindViewHolder then fills the
 * texts, loads the head and cover pictures through Glide and sets the row's click listener. The
 * list is held by reference, so the caller's changes show only after a notify call on this
 * adapter.
 */
package com.zentaria.iportal.livingcircle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.livingcircle.bean.PostDetailBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * Posts waiting for audit: author head and nick, date, title, content and the first picture (hidden
 * when the post has none). A tap on a row goes to the OnPostClickListener with its position.
 */
public class PostListAdapter3 extends RecyclerView.Adapter<PostListAdapter3.PostViewHolder> {

    private Context context;
    /**
     * Held by reference and may be null; getItemCount then reports no rows.
     */
    private List<PostDetailBean> posts;
    /**
     * May stay null; taps are then ignored.
     */
    private OnPostClickListener listener;

    public interface OnPostClickListener {
        void onPostClick(View v, int position);
    }

    public PostListAdapter3(Context context, List<PostDetailBean> posts) {
        this.context = context;
        this.posts = posts;
    }

    public void setOnPostClickListener(OnPostClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerlist_post_audit, parent, false));
    }

    @Override
    public int getItemCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    public void onBindViewHolder(final PostViewHolder holder, int position) {
        // Copied into a final so the click listener can use it; the listener gets the position as
        // it was when the row was bound.
        final int pos = position;
        PostDetailBean post = posts.get(position);
        holder.nickText.setText(post.getPostNick());
        holder.timeText.setText(post.getCreateDate());
        holder.titleText.setText(post.getPostTitle());
        holder.contentText.setText(post.getPostContent());
        // A null or failing head URL shows the error drawable in the head's place.
        Glide.with(context).load(post.getHeadUrl())
                .apply(new RequestOptions().error(R.drawable.a000063))
                .into(holder.headImage);
        // The cover shows only when the picture list exists, is not empty and its first entry is
        // not null or empty; later pictures are never shown. Both branches set the visibility
        // because a recycled holder keeps the one from its last post.
        if (post.getContentPics() != null && !post.getContentPics().isEmpty()
                && !TextUtils.isEmpty(post.getContentPics().get(0))) {
            holder.coverImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(post.getContentPics().get(0))
                    .apply(new RequestOptions().error(R.drawable.image_default))
                    .into(holder.coverImage);
        } else {
            holder.coverImage.setVisibility(View.GONE);
        }
        // Set on every bind, replacing the listener a recycled holder had for an earlier post.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPostClick(holder.rootView, pos);
                }
            }
        });
    }

    public static class PostViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView headImage;
        ImageView coverImage;
        TextView nickText, timeText, titleText, contentText;

        /**
         * The ids are looked up once per holder, so binds don't search the view tree.
         */
        public PostViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            headImage = (ImageView) rootView.findViewById(R.id.provider_head);
            nickText = (TextView) rootView.findViewById(R.id.provider_nick);
            timeText = (TextView) rootView.findViewById(R.id.time_to_now);
            titleText = (TextView) rootView.findViewById(R.id.publish_title);
            contentText = (TextView) rootView.findViewById(R.id.publish_text_content);
            coverImage = (ImageView) rootView.findViewById(R.id.postCover);
        }
    }
}
