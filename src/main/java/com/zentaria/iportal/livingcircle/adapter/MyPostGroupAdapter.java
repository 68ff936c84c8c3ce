/*
 * Binds a list of day groups to a RecyclerView: on every bind the group's nested LinearLayout is
 * cleared and refilled with one freshly inflated view per post. The listener is read when a click
 * happens, so it may be set after binding. The adapter keeps the caller's list, and a praise click
 * changes a post's flag in place.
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
import com.zentaria.iportal.livingcircle.bean.MyPostGroupByDate;
import com.zentaria.iportal.livingcircle.bean.PostDetailBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * "My posts", one row per day: the day and month labels and, below them, that day's posts with
 * title (or content), first picture, status, the reason of a refused post, and the comment and
 * praise counts.
 * <p>
 * The PostItemListener gets the index of the day group: onItemAction for a tap on a post,
 * onItemLongPress for its comments (with the comment count), onItemChildClick for praise (with
 * the new praise flag, "1" or "0").
 */
public class MyPostGroupAdapter extends RecyclerView.Adapter<MyPostGroupAdapter.GroupViewHolder> {

    private Context context;
    /**
     * The caller's list itself, not a copy; changes to it show only after the caller notifies the
     * adapter.
     */
    private List<MyPostGroupByDate> groups;
    /**
     * May stay null; each click handler checks it and then does nothing.
     */
    private PostItemListener postItemListener;

    public MyPostGroupAdapter(Context context, List<MyPostGroupByDate> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setPostItemListener(PostItemListener postItemListener) {
        this.postItemListener = postItemListener;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.my_post_group_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null group list shows no rows instead of throwing.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        // position is also passed to every post view as the day index that listeners receive.
        MyPostGroupByDate group = groups.get(position);
        holder.dayText.setText(group.getDayName());
        holder.monthText.setText(group.getMonthName());
        // The post rows are rebuilt on every bind, so a recycled row never keeps another day's
        // posts.
        holder.postsLayout.removeAllViews();
        // A group with a null post list shows only the day and month, with no posts.
        if (group.getPostList() != null) {
            for (PostDetailBean post : group.getPostList()) {
                holder.postsLayout.addView(createPostView(holder.postsLayout, position, post));
            }
        }
    }

    /**
     * dateIndex and post are final because the click listeners capture them.
     */
    private View createPostView(ViewGroup parent, final int dateIndex, final PostDetailBean post) {
        final View postView = LayoutInflater.from(context).inflate(R.layout.my_post_item, parent, false);
        TextView title = (TextView) postView.findViewById(R.id.postTitle);
        ImageView cover = (ImageView) postView.findViewById(R.id.postCover);
        TextView state = (TextView) postView.findViewById(R.id.post_state);
        TextView refuseReason = (TextView) postView.findViewById(R.id.tv_refuse_reason);
        TextView commentCount = (TextView) postView.findViewById(R.id.comment_count);
        TextView praiseCount = (TextView) postView.findViewById(R.id.praise_count);
        ImageView praiseIcon = (ImageView) postView.findViewById(R.id.iv_praise);
        final LinearLayout commentLayout = (LinearLayout) postView.findViewById(R.id.ll_comment);
        final LinearLayout praiseLayout = (LinearLayout) postView.findViewById(R.id.ll_praise);

        // Falls back to the content when the title is empty or null, so a post with no subject
        // still shows text.
        title.setText(TextUtils.isEmpty(post.getPostTitle()) ? post.getPostContent() : post.getPostTitle());
        state.setText(post.getState());
        if (TextUtils.isEmpty(post.getRefuseReason())) {
            refuseReason.setVisibility(View.GONE);
        } else {
            refuseReason.setVisibility(View.VISIBLE);
            refuseReason.setText(post.getRefuseReason());
        }
        commentCount.setText(post.getCommentCounts());
        praiseCount.setText(post.getPraiseCounts());
        // Only the exact string "1" shows the pressed icon; empty, null or any other value shows
        // the default one.
        praiseIcon.setImageResource("1".equals(post.getPraisesFlag())
                ? R.mipmap.praise_pressed : R.mipmap.praise_default);
        // The cover shows only when the first picture address is non-empty; later pictures are
        // never used here, so ["", "b"] hides the cover.
        if (post.getContentPics() != null && !post.getContentPics().isEmpty()
                && !TextUtils.isEmpty(post.getContentPics().get(0))) {
            cover.setVisibility(View.VISIBLE);
            Glide.with(context).load(post.getContentPics().get(0))
                    .apply(new RequestOptions().error(R.drawable.image_default))
                    .into(cover);
        } else {
            cover.setVisibility(View.GONE);
        }

        postView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postItemListener != null) {
                    // Reports the day index, not the post's place within the day, so the receiver
                    // must find the post by its id.
                    postItemListener.onItemAction(postView, dateIndex, post.getPostId());
                }
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postItemListener != null) {
                    // Comments go through onItemLongPress although this is a plain click, with the
                    // comment count as the last argument.
                    postItemListener.onItemLongPress(commentLayout, dateIndex, post.getPostId(), post.getCommentCounts());
                }
            }
        });
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postItemListener == null) {
                    return;
                }
                // "1" becomes "0", and any other value, empty included, becomes "1".
                String flag = "1".equals(post.getPraisesFlag()) ? "0" : "1";
                // The flag is written into the shared post before the callback, but the icon and
                // count in this view are not redrawn; they change on the next bind.
                post.setPraisesFlag(flag);
                postItemListener.onItemChildClick(praiseLayout, dateIndex, post.getPostId(), flag);
            }
        });
        return postView;
    }

    /**
     * Holds the day and month labels and the container that the post views are added to, each
     * looked up once per holder.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;
        TextView monthText;
        LinearLayout postsLayout;

        public GroupViewHolder(View rootView) {
            super(rootView);
            dayText = (TextView) rootView.findViewById(R.id.tv_day);
            monthText = (TextView) rootView.findViewById(R.id.tv_month);
            postsLayout = (LinearLayout) rootView.findViewById(R.id.ll_posts);
        }
    }
}
