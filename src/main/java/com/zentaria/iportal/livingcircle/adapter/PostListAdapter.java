/*
 * Shows posts that have comments awaiting audit in a RecyclerView, one row per post with avatar,
 * nickname, date, title, text and a count of unaudited comments. onBindViewHolder fills the views
 * cached by PostViewHolder. A tap on the row reports its bound position to OnPostClickListener,
 * which is wired only if the listener is set before the row binds.
 */
package com.zentaria.iportal.livingcircle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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
 * 帖子列表
 */

public class PostListAdapter extends RecyclerView.Adapter<PostListAdapter.PostViewHolder> {

    private List<PostDetailBean> posts;
    private Context context;
    private OnPostClickListener listener;

    public PostListAdapter(@NonNull Context context, List<PostDetailBean> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerlist_comment_audit, parent, false));
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        //绑定数据
        final PostViewHolder finalHolder = holder;
        final int finalPosition = position;
        PostDetailBean postDetailBean = posts.get(position);

        holder.nickText.setText(postDetailBean.getPostNick());
        holder.timeText.setText(postDetailBean.getCreateDate());
        holder.titleText.setText(postDetailBean.getPostTitle());
        holder.contentText.setText(postDetailBean.getPostContent());
        // An audit number of 4, for example, reads "当前 4 条评论未审核 >>".
        holder.totalText.setText("当前 " + postDetailBean.getAuditNumber() + " 条评论未审核 >>");
        // The URL last loaded into this ImageView is kept as a tag under img_show, and Glide runs
        // only when no tag is present or the post's URL differs, so rebinding the same post into
        // the same holder skips the load; getHeadUrl() must not be null here.
        if (TextUtils.isEmpty((String) finalHolder.headImage.getTag(R.id.img_show)) || !postDetailBean.getHeadUrl().equals((String)finalHolder.headImage.getTag(R.id.img_show))) {
            Glide.with(context).load(postDetailBean.getHeadUrl()).apply(new RequestOptions().error(R.drawable.a000063)).into(holder.headImage);
            finalHolder.headImage.setTag(R.id.img_show, postDetailBean.getHeadUrl());
        }

        // The reported position is the one captured at bind time.
        if (listener != null) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(finalHolder.rootView, finalPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return posts == null ? 0 : posts.size();
    }

    /**
     * Holds the row's root view, which is the click target, plus the child views looked up once
     * per inflated row.
     */
    public static class PostViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        ImageView headImage;
        TextView nickText, timeText, titleText, contentText, totalText;

        public PostViewHolder(View rootView) {
            super(rootView);

            this.rootView = rootView;
            headImage = (ImageView) rootView.findViewById(R.id.provider_head);
            nickText = (TextView) rootView.findViewById(R.id.provider_nick);
            timeText = (TextView) rootView.findViewById(R.id.time_to_now);
            titleText = (TextView) rootView.findViewById(R.id.publish_title);
            contentText = (TextView) rootView.findViewById(R.id.publish_text_content);
            totalText = (TextView) rootView.findViewById(R.id.total_number);
        }
    }

    public void setListener(OnPostClickListener listener) {
        this.listener = listener;
    }

    public interface OnPostClickListener{
        void onItemClick(View view, int position);
    }
}
