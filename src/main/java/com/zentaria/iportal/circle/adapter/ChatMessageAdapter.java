/*
 * Shows a list of chat messages through a BaseAdapter and picks one of three row layouts for each
 * message. getView asks getItemViewType for the layout, inflates it, binds a ViewHolder to it and
 * passes the holder to bindMessage. bindMessage loads the sender's avatar and shows either text or
 * an image. Image rows write the loaded bitmap's aspect ratio back onto the IMMessage. Tapping an
 * image opens ShowImgDialog for the message stored in the image view's tag.
 */
package com.zentaria.iportal.circle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class ChatMessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * The backing list, used as given; getCount, getItem and the view-type choice all index into
     * it by position.
     */
    private List<IMMessage> messages;

    public ChatMessageAdapter(@NonNull Context context, @NonNull List<IMMessage> objects) {
        this.context=context;
        this.messages=objects;
    }

    // 0: sent by the current user, 1: received, 2: third layout
    @Override
    public int getItemViewType(int position) {
        // conType "0" gives type 2. Any other conType compares the sender id with the logged-in
        // uid from AppPrefs: equal gives 0 and different gives 1. For example, conType "1" from
        // another user gives 1. A null conType or null sender id throws NullPointerException here.
        IMMessage message= (IMMessage) getItem(position);
        if (!message.getConType().equals("0")) {
            if (message.getFromUserId().equals(AppPrefs.uid(context))) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (message.getConType().equals("0")) {
                return 2;
            } else {
                return 0;
            }
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position itself serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh layout for the type and does not use the convertView passed
        // in, so the holder read back from the tag below is always the one just created.
        int type=getItemViewType(position);
        if (type==0) {
            convertView=View.inflate(context, R.layout.item_chat_send,null);
            ViewHolder holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        } else if(1==type){
            convertView=View.inflate(context, R.layout.item_chat_receive,null);
            ViewHolder holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            // Any type other than 0 or 1 lands here. The holder binds all five ids, so this layout
            // must contain each of them or binding throws.
            convertView=View.inflate(context, R.layout.circle_chart_msg_item_3,null);
            ViewHolder holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        IMMessage message= (IMMessage) getItem(position);
        ViewHolder holder= (ViewHolder) convertView.getTag();
        bindMessage(message,holder,type);
        return convertView;
    }

    private void bindMessage(final IMMessage message, final ViewHolder holder, int type) {
        // For type 2 only the text is set below; the avatar, image and progress views stay as they
        // were inflated.
        GlideRoundTransform roundTransform= new GlideRoundTransform(context,5);
        RequestOptions options=new RequestOptions().transform(roundTransform);
        if (type!=2) {
            // The avatar URL is built by putting the same URL-encoded AppUtil.encrypt result of
            // the sender id into both placeholders of the head-image URL pattern.
            Glide.with(context).load(String.format(new UrlConfig().headImageUrl,
                    URLEncoder.encode(AppUtil.encrypt(message.getFromUserId())), URLEncoder.encode(AppUtil.encrypt(message.getFromUserId())))).into(holder.head);
            if (message.getConType().equals("2")) {
                holder.content.setVisibility(View.GONE);
                holder.imgMsg.setVisibility(View.VISIBLE);
                holder.imgMsg.setAdjustViewBounds(true);
                // The bound is the first entry of the app's index list minus 100dp, halved for
                // both max width and max height. For example, 1080 minus 300px gives 780, which
                // caps the image at 390 by 390 px.
                int maxWidth=App.getInstance().getIndexList().get(0)-AppUtil.dpToPx(context, 100);
                holder.imgMsg.setMaxWidth(maxWidth/2);
                holder.imgMsg.setMaxHeight(maxWidth/2);
                // The image source is the message content when it is non-empty, otherwise the
                // message's file.
                Glide.with(context).asBitmap()
                        .load(message.getContent().isEmpty()?message.getFile():message.getContent())
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            // Remember the image's aspect ratio on the message
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // The ratio is rounded half-up to two decimals, so 800x600 gives
                                // 1.333..., stored as "1.33". Returning false lets Glide still
                                // place the bitmap in the view.
                                double scale=BigDecimal.valueOf(((double)resource.getWidth()/(double)resource.getHeight())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                message.setScale(String.valueOf(scale));
                                return false;
                            }
                        })
                        .into(holder.imgMsg);
                // Multiplying by light grey darkens the displayed image.
                holder.imgMsg.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
                // The tag carries this message to onShowImg when the image is tapped.
                holder.imgMsg.setTag(message);
            } else if (message.getConType().equals("1")) {
                holder.content.setVisibility(View.VISIBLE);
                holder.imgMsg.setVisibility(View.GONE);
                holder.content.setMaxWidth(App.getInstance().getIndexList().get(0)-AppUtil.dpToPx(context, 100));
            }
            // The progress label is shown only for received (type 1) image messages whose content
            // is empty; every other case hides it.
            if (type==1 && message.getContent().isEmpty() && message.getConType().equals("2")) {
                holder.tvProgress.setVisibility(View.VISIBLE);
            } else {
                holder.tvProgress.setVisibility(View.GONE);
            }
        }
        // This runs for every type, so the text is set even on image rows, where the content view
        // is hidden.
        holder.content.setText(message.getContent());
    }

    /**
     * Holds one row's views once ButterKnife.bind has filled the annotated fields by id; getView
     * creates one holder per inflated row.
     */
    class ViewHolder {
        @BindView(R.id.tv_time) TextView time;
        @BindView(R.id.tv_content) TextView content;
        @BindView(R.id.img_head) CircleImageView head;
        @BindView(R.id.img_msg) ImageView imgMsg;
        @BindView(R.id.tv_progress) TextView tvProgress;
        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.img_msg)
        void onShowImg() {
            // The message shown is the one bindMessage stored in the image view's tag.
            new ShowImgDialog(context, (IMMessage) imgMsg.getTag()).show();
        }
    }
}
