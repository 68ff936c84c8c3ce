/*
 * Binds each PostCommentBean into a comments_rvlist_item row: author nick, date, a title that
 * falls back to the comment text, an avatar, a nested reply list and a "more" link.
 * onBindViewHolder builds a fresh AbstractItemBinder for each comment's reply list. Every reply
 * row formats its text through the one shared builder field and colors the nick, content and date
 * ranges with spans. Clicks on the row and on the more link reach the CommentActionListener only
 * if it was set before the row is bound.
 */
package com.zentaria.iportal.livingcircle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.adapter.AbstractItemBinder;
import com.zentaria.iportal.holder.ViewHolder;
import com.zentaria.iportal.livingcircle.bean.PostCommentBean;
import com.zentaria.iportal.livingcircle.bean.ResponseCommentBean;
import com.zentaria.iportal.view.NestFullListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * 评论列表的RecyclerView适配器
 *      a.此页面无需访问数据库，因此只需要做一件事：
 *          1.根据条目位置position，获取该条目的PostCommentBean对象，为各子控件绑定数据
 *      b.列表的回复部分用自定义NestFullListView展示，是为了:
 *          使得评论列表能继续使用RecyclerView的各种功能，但是评论列表内部的回复列表又能处理多行文本
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentViewHolder>{

    //动态传入的环境
    private Context context;
    //所有评论数据
    private List<PostCommentBean> comments;
    /**
     * Reused by every reply row on every bind to assemble the reply line; because all nested lists
     * share it, each bindItem must empty it first.
     */
    private StringBuilder builder;
    //用于评论列表项的回复列表内的高亮文字
    private int highlightColor;

    /**
     * Null until setListener is called; rows bound while it is null get no click handlers until
     * they are rebound.
     */
    private CommentActionListener listener;

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public CommentListAdapter(Context context,List<PostCommentBean> comments){

        this.context = context;
        this.comments = comments;

        builder = new StringBuilder("");

        //初始化
        highlightColor = context.getResources().getColor(R.color.blue02);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(context).inflate(R.layout.comments_rvlist_item,parent,false);

        return new CommentViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {

        final PostCommentBean comment= comments.get(position);

        holder.authorNick.setText(comment.getPostAuthorNick());
        holder.date.setText(comment.getCreateDate());

        //若帖子标题为空，则显示评论内容
        holder.postTitle.setText(TextUtils.isEmpty(comment.getPostTitle())?comment.getCommentContent():comment.getPostTitle());

        //回复列表
        if(comment.getResponseList()==null||comment.getResponseList().isEmpty()){
            // GONE so that a recycled row does not keep showing the previous comment's replies.
            holder.comments.setVisibility(View.GONE);
        }else{
            // A new binder is created on each bind, so the nested list always reflects the current
            // comment's responseList.
            holder.comments.setAdapter(new AbstractItemBinder<ResponseCommentBean>(R.layout.comments_response_nestlv_item,comment.getResponseList()) {
                // The builder outlives each call, so without the delete at the start the previous
                // reply's text would prefix this one.
                @Override
                public void bindItem(int position, ResponseCommentBean responseCommentBean, ViewHolder holder) {
                    //注意：有责任清空builder
                    builder.delete(0,builder.length());

                    //这里主要实现原回复人和被回复人文字的高亮
                    builder.append(responseCommentBean.getFormerPersonNick());
                    if(!TextUtils.isEmpty(responseCommentBean.getLatterPersonNick())){
                        builder.append("").append(responseCommentBean.getLatterPersonNick());
                    }
                    builder.append(": ");
                    builder.append(responseCommentBean.getResponseContent());

                    //也显示回复时间
                    builder.append("  ").append(responseCommentBean.getResponseDate());

                    String responseRec = builder.toString();

                    // The line is laid out as nick, separator, content, two spaces, date. For
                    // example, former "Ann", content "hi" and date "10:00" give "Ann: hi  10:00":
                    // the former span covers 0..3, the content span covers indexOf("hi")=5 to 7,
                    // and the date span covers the last five characters, 9..14. The content and
                    // latter-nick ranges come from indexOf, so they fall on the first occurrence
                    // of that text in the line.
                    Spannable spannableCom = Spannable.Factory.getInstance().newSpannable(responseRec);
                    //原回复人
                    spannableCom.setSpan(new ForegroundColorSpan(highlightColor),0,responseCommentBean.getFormerPersonNick().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //被回复人
                    if(!TextUtils.isEmpty(responseCommentBean.getLatterPersonNick())){
                        spannableCom.setSpan(new ForegroundColorSpan(Color.BLACK), responseRec.indexOf(""), responseRec.indexOf("") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        String latterPerson = responseCommentBean.getLatterPersonNick();
                        spannableCom.setSpan(new ForegroundColorSpan(highlightColor), responseRec.indexOf(latterPerson), responseRec.indexOf(latterPerson) + latterPerson.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    //中间的回复内容
                    String responseContent = responseCommentBean.getResponseContent();
                    spannableCom.setSpan(new ForegroundColorSpan(Color.BLACK), responseRec.indexOf(responseContent), responseRec.indexOf(responseContent) + responseContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    //设置回复时间样式---分割开来
                    spannableCom.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.support_word_color)),responseRec.length()-responseCommentBean.getResponseDate().length(),responseRec.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The reply row layout must contain tv_former; the spanned text replaces
                    // whatever it held.
                    TextView formerTv = (TextView) holder.findView(R.id.tv_former);
                    formerTv.setText(spannableCom);
                    //文本可点击，要加上这行代码，链接便可点击
                    formerTv.setMovementMethod(LinkMovementMethod.getInstance());
                }
            });
            // Set after the adapter so that a row hidden by an earlier bind with no replies
            // becomes visible again.
            holder.comments.setVisibility(View.VISIBLE);
        }


        //回复列表的条目个数，来确定"查看更多评论"的显示与否
        if(comment.getTtlCount()!=null&&comment.getResponseList()!=null){
            // ttlCount is the total reply count as a decimal string, and parseInt throws
            // NumberFormatException on anything else. The link appears only when the total exceeds
            // the replies loaded: "12" with 3 replies shows it, and "3" with 3 replies hides it.
            if(Integer.parseInt(comment.getTtlCount())>comment.getResponseList().size()){
                //显示'更多评论'链接
                holder.allCommentsLink.setText("" + comment.getTtlCount() + "");
                holder.allCommentsLink.setVisibility(View.VISIBLE);

                // Without a listener the link is still shown but has no click handler.
                if(listener!=null){
                    holder.allCommentsLink.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {

                            // Reports the adapter position captured at bind time.
                            listener.onMoreCommentsClick(position);
                        }
                    });
                }
            }else{
                holder.allCommentsLink.setVisibility(View.GONE);
            }
        }else{
            // Also hidden when either the total or the reply list is missing, since no comparison
            // can be made.
            holder.allCommentsLink.setVisibility(View.GONE);
        }

        //该评论的头像
        if(TextUtils.isEmpty((String) holder.authorHead.getTag(R.id.img_show))||!comment.getPostAuthorHead().equals(holder.authorHead.getTag(R.id.img_show))){
            // The avatar URL is kept as a view tag under R.id.img_show. Glide loads only when that
            // tag is empty or holds a different URL, so rebinding the same comment into the same
            // holder skips a repeat request. The tag is then updated so the next bind can compare.
            Glide.with(context).load(comment.getPostAuthorHead())
                    .apply(new RequestOptions().error(R.drawable.a000063))
                    .into(holder.authorHead);
            holder.authorHead.setTag(R.id.img_show,comment.getPostAuthorHead());
        }


        //点击条目
        if(listener!=null){
            holder.rootView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    listener.onItemClick(holder.rootView,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return comments==null?0:comments.size();
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder{

        //根布局
        View rootView;
        //评论列表项显示头像
        ImageView authorHead;
        //评论人昵称
        TextView authorNick;
        //评论时间
        TextView date;
        //帖子标题
        TextView postTitle;
        //回复列表
        NestFullListView comments;
        //回复列表下方是否显示'查看更多评论'，这里要注意如果回复列表数据没取完也要显示
        TextView allCommentsLink;

        /**
         * Looks up every child view once per inflated row, so onBindViewHolder only has to set
         * data.
         */
        public CommentViewHolder(View itemView) {

            super(itemView);

            this.rootView = itemView;

            authorHead = (ImageView) itemView.findViewById(R.id.postAuthorHead);
            authorNick = (TextView) itemView.findViewById(R.id.postAuthorNick);
            date = (TextView) itemView.findViewById(R.id.postDate);
            postTitle = (TextView) itemView.findViewById(R.id.comment_post_title);

            comments = (NestFullListView) itemView.findViewById(R.id.post_comments);

            allCommentsLink = (TextView) itemView.findViewById(R.id.tv_all_comments);
        }
    }

    /**
     * Implemented by the hosting screen; both callbacks receive the comment's position in the
     * list.
     */
    public interface CommentActionListener{

        //点击回复列表更多回复查看
        void onMoreCommentsClick(int position);
        //点击条目
        void onItemClick(View itemView,int position);
    }
}
