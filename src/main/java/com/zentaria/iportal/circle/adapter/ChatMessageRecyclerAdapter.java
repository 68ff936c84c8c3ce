/*
 * Feeds chat messages into a RecyclerView using one layout that holds send, receive and system
 * sections for every row. getItemViewType sorts each message into sent, received or system.
 * onBindViewHolder hides all sections and shows the one for that type. For sent and received rows
 * it also loads the sender avatar, then sets decoded text or passes image messages to
 * bindImageMessage. bindImageMessage either loads the message's file and records its aspect ratio,
 * or loads the content URL and sizes the view from the ratio stored earlier. Long-pressing a
 * received avatar reports a mention string and the sender id to a listener set through
 * setOnImgLongClickListener.
 */
package com.zentaria.iportal.circle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.circle.bean.IMMessage;
import com.zentaria.iportal.circle.view.ShowImgDialog;
import com.zentaria.iportal.utils.GlideRoundTransform;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.List;

public class ChatMessageRecyclerAdapter extends RecyclerView.Adapter<ChatMessageRecyclerAdapter.ViewHolder> {
    private List<IMMessage> messages;
    private Context context;
    /**
     * Optional; onBindViewHolder checks it for null before calling it, so rows work without one.
     */
    private OnImgLongClickListener imgLongClickListener;

    protected boolean selectable=false;

    public ChatMessageRecyclerAdapter(@NonNull Context context, @NonNull List<IMMessage> objects) {
        this.context=context;
        this.messages=objects;
    }

    // 0: sent by the current user, 1: received, 2: system message
    @Override
    public int getItemViewType(int position) {
        // conType "0" gives 2 whoever sent it. Otherwise a sender id equal to the AppPrefs uid
        // gives 0 and any other sender gives 1, so conType "2" from the current user gives 0. A
        // null conType or null sender id throws NullPointerException.
        IMMessage message=messages.get(position);
        if(message.getConType().equals("0")){
            return 2;
        }else if (message.getFromUserId().equals(AppPrefs.uid(context))) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setSelectable(boolean selectable){
        this.selectable=selectable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; the type only decides which sections are made
        // visible during binding.
        View itemView=LayoutInflater.from(context).inflate(R.layout.circle_chat_item,parent,false);
        ViewHolder holder=new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GlideRoundTransform roundTransform= new GlideRoundTransform(context,5);
        RequestOptions options=new RequestOptions().transform(roundTransform);
        final IMMessage message= messages.get(position);
        int type=getItemViewType(position);
        // All three sections are hidden first because holders are recycled across types. Without
        // this, a row reused from a received message would keep its receive section visible beside
        // the send section.
        holder.rlSend.setVisibility(View.GONE);
        holder.rlReceive.setVisibility(View.GONE);
        holder.tvSystemContent.setVisibility(View.GONE);
        switch (type){
            case 0:
                holder.rlSend.setVisibility(View.VISIBLE);
                // The avatar URL puts the same URL-encoded, AppUtil.encrypt-ed sender id into both
                // placeholders of the head-image pattern.
                Glide.with(context).load(String.format(new UrlConfig().headImageUrl,
                        URLEncoder.encode(AppUtil.encrypt(message.getFromUserId())), URLEncoder.encode(AppUtil.encrypt(message.getFromUserId())))).into(holder.imgSendHead);
                if (message.getConType().equals("2")) {
                    bindImageMessage(holder.imgSendMsg, holder.lySendContent, position);
                } else if (message.getConType().equals("1")) {
                    holder.lySendContent.setVisibility(View.VISIBLE);
                    holder.imgSendMsg.setVisibility(View.GONE);
                    holder.tvSendContent.setMaxWidth(App.getInstance().getIndexList().get(0)-AppUtil.dpToPx(context, 100));
                    // Text content goes through Uri.decode before display, so "a%20b" shows as "a
                    // b"; system messages below are shown without decoding.
                    holder.tvSendContent.setText(Uri.decode(message.getContent()));
                }
                break;
            case 1:
                holder.rlReceive.setVisibility(View.VISIBLE);
                // Only received rows show the sender's name.
                holder.tvReceiveName.setText(message.getFromName());
                Glide.with(context).load(String.format(new UrlConfig().headImageUrl,
                        URLEncoder.encode(AppUtil.encrypt(message.getFromUserId())), URLEncoder.encode(AppUtil.encrypt(message.getFromUserId())))).into(holder.imgReceiveHead);
                if (message.getConType().equals("2")) {
                    bindImageMessage(holder.imgReceiveMsg, holder.lyReceiveContent, position);
                } else if (message.getConType().equals("1")) {
                    holder.lyReceiveContent.setVisibility(View.VISIBLE);
                    holder.imgReceiveMsg.setVisibility(View.GONE);
                    holder.tvReceiveContent.setMaxWidth(App.getInstance().getIndexList().get(0)-AppUtil.dpToPx(context, 100));
                    holder.tvReceiveContent.setText(Uri.decode(message.getContent()));
                }
                break;

            case 2:
                holder.tvSystemContent.setVisibility(View.VISIBLE);
                holder.tvSystemContent.setText(message.getContent());
                break;
        }

        // The progress label shows only on the current user's own image messages whose content is
        // still empty. Every other row hides it, which also resets recycled rows.
        if (type==0 && message.getContent().isEmpty() && message.getConType().equals("2")) {
            holder.tvProgress.setVisibility(View.VISIBLE);
        } else {
            holder.tvProgress.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind so that it captures this row's message. It is
        // attached even when the receive section is hidden. Returning false leaves the long press
        // unconsumed.
        holder.imgReceiveHead.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imgLongClickListener != null) {
                    // The name argument is a mention string, so a sender named X gives "@X " with
                    // a trailing space.
                    imgLongClickListener.onImgLongClick("@" + message.getFromName() + " ", message.getFromUserId());
                }
                return false;
            }
        });
    }

    public void setOnImgLongClickListener(OnImgLongClickListener listener){
        this.imgLongClickListener=listener;
    }


    /**
     * Receives the mention text and the sender id of the long-pressed message.
     */
    public interface OnImgLongClickListener{
        public void onImgLongClick(String name,String uid);
    }

    /**
     * Hides the text section, shows the image view and caps its size at half of the first
     * index-list value minus 100dp. The message is captured once, so the load callback and the tap
     * dialog act on the message that was at this position at bind time.
     */
    private void bindImageMessage(final ImageView imageView, final LinearLayout layout, final int position) {
        layout.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setAdjustViewBounds(true);
        int maxWidth = App.getInstance().getIndexList().get(0) - AppUtil.dpToPx(context, 100);
        imageView.setMaxWidth(maxWidth / 2);
        imageView.setMaxHeight(maxWidth / 2);
        final IMMessage boundMessage = messages.get(position);

        // A non-null file switches the view to wrap_content sizing and loads the file. The ratio,
        // rounded to two decimals, is saved on the message, so 600x800 gives 0.75.
        if (messages.get(position).getFile() != null) {
            ViewGroup.LayoutParams fileParams=imageView.getLayoutParams();
            fileParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
            fileParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(fileParams);
            Glide.with(context).asBitmap()
                    .load(messages.get(position).getFile())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        // Remember the image's aspect ratio on the message
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            double scale = BigDecimal.valueOf(((double) resource.getWidth() / (double) resource.getHeight())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            boundMessage.setScale(String.valueOf(scale));
                            return false;
                        }
                    })
                    .into(imageView);
        }else{
            // Size the view from the stored aspect ratio
            Glide.with(context).load(messages.get(position).getContent()).into(imageView);
            // This branch needs a stored scale: Double.parseDouble throws on null or non-numeric
            // text.
            double scale=Double.parseDouble(messages.get(position).getScale());
            ViewGroup.LayoutParams params=imageView.getLayoutParams();
            // A ratio above 1 fixes the width at 130dp and derives the height: if 130dp is 390px,
            // a scale of 1.5 gives a height of 260px. A ratio of 1 or less fixes the height
            // instead, so 0.5 gives a width of 195px.
            if(scale>1){
                params.width=AppUtil.dpToPx(context,130);
                params.height=(int)(params.width/scale);
            }else{
                params.height=AppUtil.dpToPx(context,130);
                params.width=(int)(scale*params.height);
            }
        }

        // Tapping opens ShowImgDialog with the message captured above, not whatever the list holds
        // at that position at tap time.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message bound to this row is shown on tap.
                new ShowImgDialog(context, boundMessage).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so changes to it appear only after the caller notifies the
        // adapter.
        return messages.size();
    }

    /**
     * Holds every view of circle_chat_item, so any recycled holder can show any type;
     * ButterKnife.bind fills the fields in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_receive_head) CircleImageView imgReceiveHead;
        @BindView(R.id.ly_receive_content) LinearLayout lyReceiveContent;
        @BindView(R.id.tv_receive_content) TextView tvReceiveContent;
        @BindView(R.id.tv_receive_name) TextView tvReceiveName;
        @BindView(R.id.img_receive_msg) ImageView imgReceiveMsg;

        @BindView(R.id.img_send_head) CircleImageView imgSendHead;
        @BindView(R.id.ly_send_content) LinearLayout lySendContent;
        @BindView(R.id.tv_send_content) TextView tvSendContent;
        @BindView(R.id.img_send_msg) ImageView imgSendMsg;

        @BindView(R.id.tv_system_content) TextView tvSystemContent;

        @BindView(R.id.tv_progress) TextView tvProgress;

        @BindView(R.id.rl_send) RelativeLayout rlSend;
        @BindView(R.id.rl_receive) RelativeLayout rlReceive;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
