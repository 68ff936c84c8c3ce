/*
 * Feeds a list of book comments to an AdapterView, one row per comment, showing the user, content
 * and publish time in three TextViews of the row layout passed in. getView inflates that layout
 * only when no recycled row is offered. It caches the three TextViews in a BookCommentViewHolder
 * set as the row's tag, and on reuse reads them back from the tag instead of searching the view
 * tree again. The list is held by reference, so changes to it appear only after the owner calls
 * notifyDataSetChanged.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.bean.BookCommentList;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class BookCommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; getCount and getItem read it directly with no null check.
     */
    private List<BookCommentList> items;
    private int layoutId;
    private LayoutInflater inflater;

    public BookCommentAdapter(Context context, List<BookCommentList> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        // The inflater is obtained once from the context's system service and reused for every new
        // row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id belongs to whatever comment currently sits at that
        // index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView userView, contentView, timeView;

        if (convertView == null) {
            // Inflated with a null root, so layout params declared on the layout's root element
            // are not resolved against the parent.
            convertView = inflater.inflate(layoutId, null);
            userView = (TextView) convertView.findViewById(R.id.tv_my_book_commnet_item_name);
            contentView = (TextView) convertView.findViewById(R.id.tv_my_book_commnet_item_content);
            timeView = (TextView) convertView.findViewById(R.id.tv_my_book_commnet_item_time);

            BookCommentViewHolder holder = new BookCommentViewHolder(userView, contentView, timeView);
            // The holder travels with the row as its tag; the else branch below relies on every
            // row built here carrying one.
            convertView.setTag(holder);
        } else {
            BookCommentViewHolder holder = (BookCommentViewHolder) convertView.getTag();
            userView = holder.getUserView();
            contentView = holder.getContentView();
            timeView = holder.getTimeView();
        }

        // A field that is null clears its TextView, so a recycled row never keeps the previous
        // comment's text.
        BookCommentList comment = items.get(position);
        userView.setText(comment.getUser());
        contentView.setText(comment.getContent());
        timeView.setText(comment.getPublishTime());

        return convertView;
    }

    /**
     * Keeps the three TextViews of one row; this adapter only uses the constructor and getters.
     */
    private class BookCommentViewHolder {
        private TextView userView;
        private TextView contentView;
        private TextView timeView;

        public BookCommentViewHolder(TextView userView, TextView contentView, TextView timeView) {
            this.userView = userView;
            this.contentView = contentView;
            this.timeView = timeView;
        }

        public TextView getUserView() {
            return userView;
        }

        public void setUserView(TextView userView) {
            this.userView = userView;
        }

        public TextView getContentView() {
            return contentView;
        }

        public void setContentView(TextView contentView) {
            this.contentView = contentView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public void setTimeView(TextView timeView) {
            this.timeView = timeView;
        }
    }
}
