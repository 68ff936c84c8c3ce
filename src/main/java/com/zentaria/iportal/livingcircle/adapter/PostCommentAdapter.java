/*
 * Binds the comments of a post detail screen into rows through AbstractItemBinder: author avatar,
 * nickname, floor number, date and text, a nested list of replies, a "查看全部N条评论" link and an
 * overflow menu. Replies render through an anonymous AbstractItemBinder that builds each line with
 * SpanBuilder. The menu button opens a shared ActionPopupWindow whose list offers delete and reply
 * to the comment's author and only reply to everyone else. Menu choices go to MenuItemListener and
 * the show-all link goes to CommentActionListener. Both listeners are read at click time, so they
 * can be set after binding.
 */
package com.zentaria.iportal.livingcircle.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.adapter.AbstractItemBinder;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.holder.ViewHolder;
import com.zentaria.iportal.livingcircle.SpanBuilder;
import com.zentaria.iportal.livingcircle.bean.PostCommentBean;
import com.zentaria.iportal.livingcircle.bean.ResponseCommentBean;
import com.zentaria.iportal.livingcircle.ui.ActionPopupWindow;
import com.zentaria.iportal.livingcircle.ui.PopupListView;
import com.zentaria.iportal.view.NestFullListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情评论列表
 */

public class PostCommentAdapter extends AbstractItemBinder<PostCommentBean> {

    private App app;
    private Context context;
    /**
     * Created on the first menu tap and kept for all later taps on any row.
     */
    private ActionPopupWindow popup;
    private CommentActionListener actionListener;
    private MenuItemListener menuListener;

    public PostCommentAdapter(Context context, int layoutId, List<PostCommentBean> list) {
        super(layoutId, list);
        this.context = context;
        app = App.getInstance();
    }

    /**
     * Runs once per comment row; position and bean are final so the click handlers created below
     * can capture them.
     */
    @Override
    public void bindItem(final int position, final PostCommentBean bean, ViewHolder holder) {
        //绑定数据
        //评论者头像
        ImageView headView = (ImageView) holder.findView(R.id.post_author_head);
        // Glide shows the a000063 drawable if the avatar fails to load.
        Glide.with(context).load(bean.getPostAuthorHead()).apply(new RequestOptions().error(R.drawable.a000063)).into(headView);
        //评论者昵称
        holder.setText2(R.id.post_author_nick, bean.getPostAuthorNick());
        //备注是否为本人
        if (app.getUserId().equals(bean.getPostAuthorId())) {
            // The self remark shows only when the logged-in user wrote the comment; both branches
            // set visibility because row views are reused.
            holder.setVisible(R.id.post_author_remark, true);
        } else {
            holder.setVisible(R.id.post_author_remark, false);
        }
        //楼层编号
        holder.setText2(R.id.floor_number, bean.getFloorNumber());
        //评论时间
        holder.setText2(R.id.post_date, bean.getCreateDate());
        //评论主内容
        holder.setText2(R.id.tv_comment_content, bean.getCommentContent());

        //显示回复列表
        NestFullListView responseList = (NestFullListView) holder.findView(R.id.responseNestLv);
        // With no replies the nested list is hidden; otherwise a new binder over this comment's
        // replies is attached on every bind.
        if (bean.getResponseList() == null || bean.getResponseList().isEmpty()) {
            responseList.setVisibility(View.GONE);
        } else {
            responseList.setVisibility(View.VISIBLE);

            responseList.setAdapter(new AbstractItemBinder<ResponseCommentBean>(R.layout.simple_textview_item, bean.getResponseList()) {
                @Override
                public void bindItem(int position, ResponseCommentBean responseBean, ViewHolder responseHolder) {
                    TextView textView = (TextView) responseHolder.findView(R.id.textView);

                    // Each reply line is the former nickname, " 回复 ", the latter nickname plus " :
                    // ", then the content, all at the sp14 dimension, with the nicknames in blue02
                    // and the rest in theme_black.
                    SpanBuilder builder = SpanBuilder.of(context);
                    //第一个人的名称
                    builder.append(responseBean.getFormerPersonNick(), R.dimen.sp14, R.color.blue02);
                    builder.append(" 回复 ", R.dimen.sp14, R.color.theme_black);
                    builder.append(responseBean.getLatterPersonNick() + " : ", R.dimen.sp14, R.color.blue02);
                    builder.append(responseBean.getResponseContent(), R.dimen.sp14, R.color.theme_black);
                    textView.setText(builder.build());
                }
            });
        }

        //评论留言的显示 true为有多条 false为没有多条
        final TextView allComments = (TextView) holder.findView(R.id.tv_all_comments);
        // The link shows only when the total count exceeds the replies already loaded; for
        // example, ttlCount "5" with 3 replies shows "查看全部5条评论", while "3" hides it. ttlCount must
        // be a decimal integer string, or parseInt throws NumberFormatException.
        int responseCount = bean.getResponseList() == null ? 0 : bean.getResponseList().size();
        if (Integer.parseInt(bean.getTtlCount()) > responseCount) {
            allComments.setVisibility(View.VISIBLE);
            allComments.setText("查看全部" + bean.getTtlCount() + "条评论");
            allComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onShowAll(allComments, position, bean);
                    }
                }
            });
        } else {
            holder.setVisible(R.id.tv_all_comments, false);
        }

        //设置显示的popup menu中数据
        //true 为删除和回复 false为回复
        final ImageView menuButton = (ImageView) holder.findView(R.id.tv_menu);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later taps reuse this popup; only its list adapter and item click handler are
                // replaced on each tap.
                if (popup == null) {
                    popup = new ActionPopupWindow(context, menuButton, R.layout.response_comment_layout);
                }

                //设置对应监听
                final PopupListView popupListView = (PopupListView) popup.getInflatedView().findViewById(R.id.listView);
                // Authors get "删除" then "回复", and others get only "回复".
                final List<String> items = new ArrayList<>(2);
                if (bean.getPostAuthorId().equals(App.getInstance().getUserId())) {
                    items.add("删除");
                    items.add("回复");
                } else {
                    items.add("回复");
                }

                final PopupMenuAdapter adapter = new PopupMenuAdapter(items);
                popupListView.setAdapter(adapter);
                popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int id, long itemId) {

                        // Dispatch uses the label at the tapped index, so these cases must match
                        // the strings added above; the popup closes after any choice, even when no
                        // menu listener is set.
                        switch (items.get(id)) {
                            case "删除":
                                if (menuListener != null) {
                                    menuListener.onDelete(popupListView, position);
                                }
                                break;
                            case "回复":
                                if (menuListener != null) {
                                    menuListener.onReply(popupListView, position);
                                }
                                break;
                        }
                        popup.dismiss();
                    }
                });

                // Places the popup below the button, with y as the button's screen top plus its
                // measured height (top 600 and height 48 give 648) and x 10 pixels in from the
                // right edge because of Gravity.END.
                int[] location = new int[2];
                menuButton.getLocationOnScreen(location);
                int offsetx = 10;
                int offsety = location[1] + menuButton.getMeasuredHeight();
                popup.showAtLocation(menuButton, Gravity.END | Gravity.TOP, offsetx, offsety);
            }
        });
    }

    public void setMenuListener(MenuItemListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setActionListener(CommentActionListener listener) {
        actionListener = listener;
    }

    /**
     * onShowAll is called from the show-all link with that row's view, position and bean.
     */
    public interface CommentActionListener {
        void onCommentClick(View view, int position, PostCommentBean bean);
        //查看全部评论
        void onShowAll(View view, int position, PostCommentBean bean);
    }

    /**
     * Both methods receive the popup's list view and the comment row's position.
     */
    public interface MenuItemListener{
        void onReply(View view, int position);
        void onDelete(View view, int position);
    }

    //popup menu的适配
    class PopupMenuAdapter extends BaseAdapter {

        private List<String> items;
        public PopupMenuAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list shows no entries.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates an only_textview_layout row on each call and sets its text to the label at
            // that position.
            View view = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.only_textview_layout, parent, false);
            }
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(items.get(position));
            return view;
        }
    }
}
