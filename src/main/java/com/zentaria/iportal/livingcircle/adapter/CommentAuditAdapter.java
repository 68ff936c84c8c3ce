/*
 * Renders each reply comment awaiting audit as one styled line of text plus a selection icon in a
 * RecyclerView. onBindViewHolder builds the plain string in a shared StringBuilder, wraps it in a
 * Spannable, then colors the nicknames, content and date. When the reply's author is the logged-in
 * user, it also makes the trailing "删除" text clickable. Taps on the icon and on that delete text
 * go to the OnItemActionListener with the bound position, so the icon tap is wired only if the
 * listener is set before rows bind.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.livingcircle.bean.ResponseCommentBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class CommentAuditAdapter extends RecyclerView.Adapter<CommentAuditAdapter.AuditViewHolder> {

    private Context context;
    private OnItemActionListener listener;
    private List<ResponseCommentBean> beans;
    /**
     * Reused by every bind and emptied at its start, so one row's text never carries into the
     * next; the finished string is taken with toString() before any span work.
     */
    private StringBuilder builder;

    public CommentAuditAdapter(@NonNull Context context, List<ResponseCommentBean> beans) {
        this.context = context;
        this.beans = beans;
        builder = new StringBuilder("");
    }

    @Override
    public AuditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AuditViewHolder(LayoutInflater.from(context).inflate(R.layout.comment_audit_items, parent, false));
    }

    @Override
    public void onBindViewHolder(AuditViewHolder holder, int position) {
        final AuditViewHolder finalHolder = holder;
        final int finalPosition = position;
        final ResponseCommentBean responseCommentBean = beans.get(position);

        // Status "1" shows the selected icon and any other value shows the deselected one;
        // getStatus() must not be null.
        if (responseCommentBean.getStatus().equals("1"))
            holder.selectIcon.setImageResource(R.mipmap.icon_selected);
        else
            holder.selectIcon.setImageResource(R.mipmap.icon_item_deselect);

        // Installed only when a listener is already set at bind time, and it reports the position
        // captured during this bind.
        if (listener != null) {
            holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(finalHolder.selectIcon, finalPosition);
                }
            });
        }

        // Builds "<former>[ 回复 <latter>]: <content>  <date>[     删除]"; the reply part is added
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

        // The delete label is appended last, and only for the logged-in user's own replies, which
        // lets the span code below address it as the final two characters.
        if (responseCommentBean.getFormerPersonId().equals(App.getLoginUserId())) {
            builder.append("     ").append("删除");
        }

        String content = builder.toString();
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(content);

        // The former nickname starts at offset 0, so its span runs from 0 to its length.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue02)), 0, responseCommentBean.getFormerPersonNick().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String latterPersonNick = responseCommentBean.getLatterPersonNick();
        if (!TextUtils.isEmpty(latterPersonNick)) {
            // Colors the two characters of the first "回复" found in the text.
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), content.indexOf("回复"), content.indexOf("回复") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Adding 3 skips "回复 " to land on the latter nickname, and the span ends one past the
            // nickname so it also covers the colon; with "Amy 回复 Ben: hi" the search finds 4,
            // index is 7, and the span 7 to 11 covers "Ben:".
            int index = content.indexOf("回复 " + latterPersonNick) + 3;
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), index, index + latterPersonNick.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Uses the first place the content text appears in the full string.
        int index = content.indexOf(responseCommentBean.getResponseContent());
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), index, index + responseCommentBean.getResponseContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (responseCommentBean.getFormerPersonId().equals(App.getLoginUserId())) {
            // "删除" is the last two characters, so length-2 to length selects exactly that label;
            // the LinkMovementMethod set below lets the TextView pass taps to this ClickableSpan.
            spannable.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onDeleteClick(finalHolder.contentText, finalPosition);
                    }
                }
            }, content.length() - 2, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Paints the delete label in blue02 with underlining turned off.
            spannable.setSpan(new UnderlineSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.blue02));
                    ds.setUnderlineText(false);
                }
            }, content.length() - 2, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // With dip set to true, 14 means 14 density-independent pixels, smaller than the 16dp
            // size applied to the whole line below.
            spannable.setSpan(new AbsoluteSizeSpan(14, true), content.length() - 2, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //设置日期颜色
        int responseDateIndex = content.indexOf(responseCommentBean.getResponseDate());
        // Colors the date by the first place its text appears.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.support_word_color)), responseDateIndex,
                responseDateIndex + responseCommentBean.getResponseDate().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.contentText.setText(spannable);
        // Size and spacing are applied on every bind because holders are reused; setLineSpacing
        // adds 2 pixels and multiplies line height by 1.1.
        holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        holder.contentText.setLineSpacing(2f, 1.1f);
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return beans == null ? 0 : beans.size();
    }

    /**
     * Looks up the text and icon views once per inflated row so binds don't repeat findViewById.
     */
    public static class AuditViewHolder extends RecyclerView.ViewHolder{

        TextView contentText;
        ImageView selectIcon;

        public AuditViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_comment);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick comes from the selection icon and onDeleteClick from the delete label, and both
     * receive the position captured at bind time.
     */
    public interface OnItemActionListener{
        void onItemClick(View view, int position);
        void onDeleteClick(View view, int position);
    }
}
