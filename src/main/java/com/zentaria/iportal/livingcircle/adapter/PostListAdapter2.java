/*
 * Binds PostDetailBean entries into favorite_rvlist_item rows: nick, date, counts, a title that
 * falls back to the post content, an optional cover from the first picture, and the author avatar.
 * Every row is drawn with the pressed favorite icon and theme-colored state text, whatever the
 * post's flag. When a PostItemListener has been set, the bind also attaches four handlers that
 * flip flags in the bean and report to the listener. Favorite goes to onItemSelected, comment to
 * onItemLongPress, praise to onItemChildClick, and the row itself to onItemAction.
 */
package com.zentaria.iportal.livingcircle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.livingcircle.base.PostItemListener;
import com.zentaria.iportal.livingcircle.bean.PostDetailBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * 帖子列表的RecyclerView适配器
 *  a.有点赞、解除赞、点评、收藏、查看帖子详情
 *  b.已收藏、收藏的
 *  c.条目有无图片的
 */

public class PostListAdapter2 extends RecyclerView.Adapter<PostListAdapter2.PostViewHolder>{

    private Context context;
    private List<PostDetailBean> posts;
    /**
     * Only rows bound after setActionListener get click handlers.
     */
    private PostItemListener actionListener;


    public PostListAdapter2(Context context,List<PostDetailBean> posts) {

        this.context = context;
        this.posts = posts;
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(context).inflate(R.layout.favorite_rvlist_item,parent,false);

        return new PostViewHolder(rootView);
    }

    @Override
    public int getItemCount() {

        return posts==null?0:posts.size();
    }

    @Override
    public void onBindViewHolder(final PostViewHolder holder, int position) {

        // Captured so that the click handlers report the position this row had when it was bound.
        final int pos= position;
        final PostDetailBean post = posts.get(position);

        holder.authorNick.setText(post.getPostNick());
        holder.date.setText(post.getCreateDate());

        holder.favoriteIcon.setImageResource(R.mipmap.favorite_pressed);
        holder.favoriteState.setText("");
        holder.favoriteState.setTextColor(context.getResources().getColor(R.color.theme));

        // Counts are passed straight to setText, so the bean holds them as text.
        holder.commentCount.setText(post.getCommentCounts());
        //点赞
        holder.praiseCount.setText(post.getPraiseCounts());


        //帖子标题为空时显示帖子内容
        if(!post.getPostTitle().equals("")){
            holder.title.setText(post.getPostTitle());
        }else{
            holder.title.setText(post.getPostContent());
        }

        // Only the first picture is used; the cover stays GONE when the list is null or empty, or
        // its first entry is empty.
        if(post.getContentPics()!=null&&!post.getContentPics().isEmpty()){
            //帖子内容图片不为空，就显示
            if(TextUtils.isEmpty(post.getContentPics().get(0))){
                holder.cover.setVisibility(View.GONE);
            }else{
                holder.cover.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(post.getContentPics().get(0))
                        .apply(new RequestOptions().error(R.drawable.image_default))
                        .into(holder.cover);
            }
        }else{
            //帖子内容图片为空
            holder.cover.setVisibility(View.GONE);
        }

        // The avatar is requested on every bind, with a000063 shown if loading fails.
        Glide.with(context).load(post.getHeadUrl())
                .apply(new RequestOptions().error(R.drawable.a000063))
                .into(holder.authorHead);

        if(actionListener!=null){
            //收藏
            holder.favoriteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //根据当前文章是否已收藏的状态切换收藏标记
                    if(post.getFavoriteFlag().equals("0")){
                        // Any flag value other than "0" counts as favorited. The bean is updated
                        // before the listener runs, so a later rebind of this row reads the new
                        // state; the favorite views themselves are not redrawn here.
                        post.setFavoriteFlag("1");
                        actionListener.onItemSelected(holder.favoriteLayout,pos,post.getPostId(),"");
                    }else{
                        post.setFavoriteFlag("0");
                        actionListener.onItemSelected(holder.favoriteLayout,pos,post.getPostId(),"");
                    }
                }
            });
            //评论
            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the comment count text as the last argument.
                    actionListener.onItemLongPress(holder.commentLayout,pos,post.getPostId(),post.getCommentCounts());
                }
            });
            //点赞
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //根据当前文章是否已被赞的状态确定显示
                    if(post.getPraisesFlag().equals("0")){
                        // The new praise state, "1" or "0", is passed last so the listener knows
                        // which way it flipped; the praise count text stays as bound until the row
                        // is rebound.
                        post.setPraisesFlag("1");
                        actionListener.onItemChildClick(holder.praiseLayout,pos,post.getPostId(),"1");
                    }else{
                        post.setPraisesFlag("0");
                        actionListener.onItemChildClick(holder.praiseLayout,pos,post.getPostId(),"0");
                    }
                }
            });

            //点击条目显示帖子详情
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A row click reports only the position and the post id.
                    actionListener.onItemAction(holder.rootView,pos,post.getPostId());
                }
            });
        }
    }

    public void setActionListener(PostItemListener actionListener) {
        this.actionListener = actionListener;
    }

    public static class PostViewHolder extends RecyclerView.ViewHolder{
        //根布局
        View rootView;
        ImageView authorHead;//发帖人头像
        TextView authorNick;
        TextView title;//帖子标题+描述
        ImageView cover;//可能无图，不需要显示（GONE）
        TextView date;//发帖日期
        ImageView favoriteIcon;//收藏图标
        TextView favoriteState;//收藏状态
        TextView commentCount;//评论数
        TextView praiseCount;//点赞数
        ImageView praiseIcon;//点赞图标
        LinearLayout commentLayout;//帖子评论
        LinearLayout favoriteLayout;//帖子收藏
        LinearLayout praiseLayout;//帖子点赞

        /**
         * Resolves all child views once per inflated row, so binding only sets data and listeners.
         */
        public PostViewHolder(View rootView) {
            super(rootView);

            this.rootView = rootView;

            authorHead = (ImageView) rootView.findViewById(R.id.post_author_head);
            authorNick = (TextView) rootView.findViewById(R.id.post_author_nick);
            date = (TextView) rootView.findViewById(R.id.post_date);
            cover = (ImageView) rootView.findViewById(R.id.postCover);
            title = (TextView) rootView.findViewById(R.id.postTitle);
            favoriteIcon = (ImageView) rootView.findViewById(R.id.iv_favorite);
            praiseIcon = (ImageView) rootView.findViewById(R.id.iv_praise);
            favoriteState = (TextView) rootView.findViewById(R.id.favorite_state);
            commentCount = (TextView) rootView.findViewById(R.id.comment_count);
            praiseCount = (TextView) rootView.findViewById(R.id.praise_count);

            favoriteLayout = (LinearLayout) rootView.findViewById(R.id.ll_favorite);
            commentLayout = (LinearLayout) rootView.findViewById(R.id.ll_comment);
            praiseLayout = (LinearLayout) rootView.findViewById(R.id.ll_praise);
        }
    }
}
