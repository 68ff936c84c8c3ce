/*
 * Renders the replies to a comment as one styled TextView line each. The plain text is built in a
 * reused StringBuilder, then color spans mark the nicknames, content and date, and the logged-in
 * user's own replies get a clickable "删除" at the end. Tapping that label calls onDeleteClick, and
 * tapping elsewhere on the line calls onItemClick, both with the position captured at bind time.
 * The listener must be set before rows bind for the whole-line tap to be wired, while the delete
 * span reads it at tap time.
 */
package com.zentaria.iportal.livingcircle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.livingcircle.bean.ResponseCommentBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 *
 * 显示回复列表使用
 *
 */
public class ResponseCommentAdapter extends RecyclerView.Adapter<ResponseCommentAdapter.CommentViewHolder> {

    private Context context;
    private List<ResponseCommentBean> beans;
    private OnCommentActionListener listener;
    /**
     * Shared across binds and emptied first in each one.
     */
    private StringBuilder builder;

    public ResponseCommentAdapter(@NonNull Context context, List<ResponseCommentBean> beans) {
        this.context = context;
        this.beans = beans;
        builder = new StringBuilder("");
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.simple_textview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        //进行显示对应的数据
        final CommentViewHolder finalHolder = holder;
        final int finalPosition = position;
        final ResponseCommentBean responseCommentBean = beans.get(position);
        // Produces "<former>[ 回复 <latter>]: <content>  <date>[     删除]"; the reply part is added
        // only when a latter nickname is present.
        builder.delete(0, builder.length());
        builder.append(responseCommentBean.getFormerPersonNick());
        //回复别人的人名
        if (!TextUtils.isEmpty(responseCommentBean.getLatterPersonNick())) {
            builder.append(" 回复 ")
                    .append(responseCommentBean.getLatterPersonNick());
        }

        builder.append(": ");
        builder.append(responseCommentBean.getResponseContent());
        builder.append("  ");
        builder.append(responseCommentBean.getResponseDate());

        // getFormerPersonId() must not be null; when it matches the logged-in user, the label ends
        // the string, which the spans below depend on.
        if (responseCommentBean.getFormerPersonId().equals(App.getLoginUserId())) {
            builder.append("     ").append("删除");
        }

        String content = builder.toString();
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(content);

        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue02)), 0, responseCommentBean.getFormerPersonNick().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String latterPersonNick = responseCommentBean.getLatterPersonNick();
        if (!TextUtils.isEmpty(latterPersonNick)) {
            // Colors the first "回复" found in the text black.
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), content.indexOf("回复"), content.indexOf("回复") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Adding 3 skips "回复 ", and the span extends one past the nickname to include the
            // colon; with "Amy 回复 Ben: ok" it runs from 7 to 11 over "Ben:".
            int index = content.indexOf("回复 " + latterPersonNick) + 3;
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), index, index + latterPersonNick.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Uses the first place the content text appears.
        int index = content.indexOf(responseCommentBean.getResponseContent());
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), index, index + responseCommentBean.getResponseContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (responseCommentBean.getFormerPersonId().equals(App.getLoginUserId())) {
            // Targets the last two characters, which are exactly the appended "删除".
            spannable.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onDeleteClick(finalHolder.textView, finalPosition);
                    }
                }
            }, content.length() - 2, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Draws the label in blue02 with no underline.
            spannable.setSpan(new UnderlineSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.blue02));
                    ds.setUnderlineText(false);
                }
            }, content.length() - 2, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Draws the label at 14dp, below the 16dp set for the whole line.
            spannable.setSpan(new AbsoluteSizeSpan(14, true), content.length() - 2, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //设置日期颜色
        int responseDateIndex = content.indexOf(responseCommentBean.getResponseDate());
        // Colors the date support_word_color, using the first place its text appears.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.support_word_color)), responseDateIndex,
                responseDateIndex + responseCommentBean.getResponseDate().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.textView.setText(spannable);
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        // Adds 3 pixels and a 1.1 multiplier to the line height; LinkMovementMethod is what lets
        // ClickableSpan taps reach onClick.
        holder.textView.setLineSpacing(3f, 1.1f);
        holder.textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Installed only if a listener exists at bind time.
        if (listener != null) {
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(finalHolder.textView, finalPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return beans == null ? 0 : beans.size();
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder{

        TextView textView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick comes from a tap on the line and onDeleteClick from the delete label.
     */
    public interface OnCommentActionListener{
        void onItemClick(View view, int position);
        //进行delete操作
        void onDeleteClick(View view, int position);
    }
}
