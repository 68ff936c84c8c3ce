/*
 * Fills a ListView row for each post with author, time, title, text, favorite label, comment and
 * praise counts, a strip of content pictures and a head image. getView inflates a row only when no
 * convertView is given and otherwise reuses the PostItemHolder kept in the row tag. Each bind
 * gives the row's NestFullListView a new item binder over that post's picture list. The head image
 * is loaded with Glide only when the view's tagged URL differs from the post's, so a reused row
 * showing the same author skips the reload.
 */
package com.zentaria.iportal.livingcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.adapter.AbstractItemBinder;
import com.zentaria.iportal.holder.ViewHolder;
import com.zentaria.iportal.livingcircle.bean.PostDetailBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.view.NestFullListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * 主帖Adapter
 */
public class PostAdapter extends BaseAdapter
{
    private Context context;
    private List<PostDetailBean> posts;
    private int itemWidth;

    public PostAdapter(Context context, List<PostDetailBean> posts)
    {
        this.context = context;
        this.posts = posts;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Three picture columns share the width left after four 10dp gaps; for example 1080px at
        // 30px per 10dp gives (1080 - 120) / 3 = 320.
        itemWidth = (int) ((screenWidth - AppUtil.dpToPx(context, 10) * 4) * 1f / 3f);
    }

    @Override
    public int getCount()
    {
        // A null list shows no rows, but getItem and getView still index the list directly.
        return posts == null ? 0 : posts.size();
    }

    @Override
    public Object getItem(int position)
    {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent)
    {
        PostItemHolder holder = null;
        // A null convertView means a new row: views are found once and kept in the tag, and reused
        // rows read them back.
        if(convertView == null)
        {
            holder = new PostItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.recyclerlv_pulish_items,parent,false);
            holder.headImage = (ImageView) convertView.findViewById(R.id.provider_head);
            holder.nickText = (TextView) convertView.findViewById(R.id.provider_nick);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_to_now);
            holder.titleText = (TextView) convertView.findViewById(R.id.publish_title);
            holder.contentText = (TextView) convertView.findViewById(R.id.publish_text_content);
            holder.favoriteText = (TextView) convertView.findViewById(R.id.favorite_state);
            holder.commentCountText = (TextView) convertView.findViewById(R.id.comment_count);
            holder.praiseCountText = (TextView) convertView.findViewById(R.id.praise_count);
            holder.contentImages = (NestFullListView) convertView.findViewById(R.id.content_imgs);
            convertView.setTag(holder);
        }else{
            holder = (PostItemHolder) convertView.getTag();
        }
        final PostDetailBean post = posts.get(position);
        holder.nickText.setText(post.getPostNick());
        holder.timeText.setText(post.getRefreshDate());
        holder.titleText.setText(post.getPostTitle());
        holder.contentText.setText(post.getPostContent());
        // The label depends only on whether the flag equals the empty string, which picks "已收藏";
        // any other value picks "收藏".
        holder.favoriteText.setText(post.getFavoriteFlag().equals("") ? "已收藏" : "收藏");
        holder.commentCountText.setText(post.getCommentCounts());
        holder.praiseCountText.setText(post.getPraiseCounts());
        // Rows without pictures hide the strip, so a reused row does not keep another post's
        // images.
        if(post.getContentPics() != null && !post.getContentPics().isEmpty()){
            holder.contentImages.setVisibility(View.VISIBLE);
            holder.contentImages.setAdapter(new AbstractItemBinder<String>(R.layout.simple_image_item,post.getContentPics()) {
                @Override
                public void bindItem(int position, String obj, ViewHolder holder)
                {
                    ImageView imageView = (ImageView) holder.findView(R.id.imageView);
                    // Each picture cell is itemWidth square plus 10 extra pixels of height
                    // (pixels, not dp).
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,itemWidth + 10);
                    if(position < post.getContentPics().size()){
                        params.rightMargin = AppUtil.dpToPx(context, 10);
                    }
                    imageView.setLayoutParams(params);
                }
            });
        }else{
            holder.contentImages.setVisibility(View.GONE);
        }


        // R.id.img_show on the head view holds the URL last loaded into it; the load runs when
        // that tag is empty or differs, and the tag is then updated to match.
        if (TextUtils.isEmpty((String) holder.headImage.getTag(R.id.img_show)) || !post.getHeadUrl().equals((String) holder.headImage.getTag(R.id.img_show))) {
            Glide.with(context).load(post.getHeadUrl()).apply(new RequestOptions().error(R.drawable.a000063)).into(holder.headImage);
            holder.headImage.setTag(R.id.img_show, post.getHeadUrl());
        }

        holder.commentCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            }
        });

        return convertView;
    }

    /**
     * Row view cache stored as the convertView tag.
     */
    static class PostItemHolder
    {
        NestFullListView contentImages;
        ImageView headImage;
        TextView nickText;
        TextView timeText;
        TextView titleText;
        TextView contentText;
        TextView favoriteText;
        TextView commentCountText;
        TextView praiseCountText;
        TextView unusedText;
    }
}
