/*
 * Renders a one-to-one second-hand market chat as a RecyclerView list of ChatMessage rows. Each
 * row picks one of five layouts: trade notices, evaluation prompts, welcome text, and bubbles for
 * messages sent by you or by the other side. Bubbles show a text, image or voice message with an
 * avatar and a time header. Image rows are resized after a background size check. Voice rows share
 * one MediaPlayer held by the adapter. Long-pressing a bubble opens a floating copy/delete menu
 * that removes the message from both ChatDatabase and the backing list. Evaluation rows query the
 * server to choose which evaluation screen to open.
 */
package com.zentaria.iportal.secondhandmarket.message.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.EvaluateActivity;
import com.zentaria.iportal.secondhandmarket.EvaluateDetailInfoActivity;
import com.zentaria.iportal.secondhandmarket.EvalusteSecondActivity;
import com.zentaria.iportal.secondhandmarket.bean.GoodsIsEvaluateBean;
import com.zentaria.iportal.secondhandmarket.message.ImageUtils;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatMessage;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDatabase;
import com.zentaria.iportal.secondhandmarket.message.keyboard.emotion.EmotionSpanUtils;
import com.zentaria.iportal.secondhandmarket.message.msgrecyclerview.BaseRecyclerAdapter;
import com.zentaria.iportal.secondhandmarket.message.msgrecyclerview.BaseViewHolder2;
import com.zentaria.iportal.secondhandmarket.message.msgutil.DateUtils;
import com.zentaria.iportal.secondhandmarket.message.msgutil.MessageType;
import com.zentaria.iportal.secondhandmarket.message.msgutil.emoji.EmotionType;
import com.zentaria.iportal.secondhandmarket.message.view.FunctionTipView;
import com.zentaria.iportal.secondhandmarket.message.view.TagHolder;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils2;
import com.zentaria.iportal.utils.FileUtils3;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.ImagePreviewDialog;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat list adapter; the base adapter hands each bind both the current message and the preceding
 * one, which drives the time-header logic.
 */
public class ChatMessageAdapter extends BaseRecyclerAdapter<ChatMessage> {
    /**
     * Directory used with each message's uuid and content to resolve local image and voice file
     * paths.
     */
    final String chatCachePath;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; NOTICE
     * and EVALUATE also equal the raw message types 5 and 6 they stand for.
     */
    private static final int VIEW_TYPE_SELF = 1;
    private static final int VIEW_TYPE_OTHER = 0;
    private static final int VIEW_TYPE_WELCOME = 2;
    private static final int VIEW_TYPE_NOTICE = 5;
    private static final int VIEW_TYPE_EVALUATE = 6;
    private Context context;

    private ViewGroup parentView;
    private String myAccountId;
    private String myAccountName;
    private String friendAccountId;
    private RequestOptions imageOptions;
    private   RequestOptions avatarOptions;
    /**
     * One player for the whole adapter, so at most one voice message plays at a time; starting
     * another releases whatever player was held before.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Largest image size before scaling, computed from the first entry of App's index list as
     * integer math, divided by 3 before multiplying by 2; an entry of 1080 gives 360 * 2 = 720,
     * and height takes the same value, so the bound is square.
     */
    private int maxImageWidth = App.getInstance().getIndexList().get(0) / 3 * 2;
    private int maxImageHeight = maxImageWidth;

    /**
     * Stores the ids and name used to pick and load avatars, builds the Glide options, and takes
     * the message cache directory from FileUtils3.
     */
    public ChatMessageAdapter(Context context, List<ChatMessage> data, ViewGroup parentView, String myAccountId, String friendAccountId, String myAccountName) {
        super(data);
        this.context = context;
        this.parentView = parentView;
        this.myAccountId = myAccountId;
        this.friendAccountId = friendAccountId;
        this.myAccountName = myAccountName;
        // Thumbnail options with rounded corners and a fixed 150x150 override; the image-bind path
        // below builds its own options instead.
        imageOptions = RequestOptions.bitmapTransform(new RoundedCorners(20)).override(150,150);
        // Avatars are cropped to a circle.
        avatarOptions = new RequestOptions().circleCrop();
        chatCachePath = FileUtils3.MSG_DIR;
        // Called once with the cache path so image and voice lookups have a subdirectory to
        // resolve against.
        FileUtils3.getSubDirectory(chatCachePath);

    }

    /**
     * Checks run in a fixed order, so raw type 5 wins over type 6, either of those wins over the
     * welcome flag, and welcome wins over the sender flag; only rows that pass all of those are
     * split into SELF and OTHER by isMeSend.
     */
    @Override
    public int getItemViewType(int position) {
        return (getItem(position)).getMessageType() == 5 ? VIEW_TYPE_NOTICE : (getItem(position)).getMessageType() == 6 ? VIEW_TYPE_EVALUATE :(getItem(position)).isWelcome() ? VIEW_TYPE_WELCOME
                : (getItem(position)).isMeSend() ? VIEW_TYPE_SELF
                : VIEW_TYPE_OTHER;
    }

    /**
     * Each view type maps to its own layout; the self and other bubble layouts share the view ids
     * that ChatViewHolder looks up.
     */
    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == VIEW_TYPE_SELF) {
            v = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_right_layout, parent, false);
        } else if(viewType==VIEW_TYPE_OTHER){
            v = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_left_layout, parent, false);
        }else if(viewType==VIEW_TYPE_WELCOME) {
            v = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_welcome, parent, false);
        }else if(viewType==VIEW_TYPE_NOTICE){
            v = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_text, parent, false);
        }else if(viewType==VIEW_TYPE_EVALUATE){
            v = LayoutInflater.from(context).inflate(R.layout.chat_messgae_item_text_btn, parent, false);
        }


        return new ChatViewHolder(v);
    }

    /**
     * Binds one row: first the time header, then one of four branches: notice (type 5), evaluation
     * (type 6), welcome, or a normal bubble split further by text, image or voice.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder2 holder1, final int position, final ChatMessage message, ChatMessage preMessage) {
        // Holders always come from onCreateViewHolder here, so the cast to ChatViewHolder holds.
        final ChatViewHolder holder = (ChatViewHolder) holder1;
        // The header is hidden when this message is at most five minutes (300000 ms) after the
        // previous one; for 10:00:00 then 10:04:59 the gap is 299000 ms, so it is hidden. Welcome
        // rows always show their time.
        if ((DateUtils.toMillis(message.getDatetime(), "yyyy-MM-dd HH:mm:ss") -
                DateUtils.toMillis(preMessage.getDatetime(), "yyyy-MM-dd HH:mm:ss"))
                <= 1000 * 60 * 5 && getItemViewType(position) != VIEW_TYPE_WELCOME) {
            holder.timeText.setVisibility(View.GONE);
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(DateUtils.formatChatTime(message.getDatetime()));
        }

        // Trade notices: the label body selects a title and a subtitle. "3.1" and "2.1" show that
        // you cancelled, "3.2" and "2.2" that the other side cancelled, each with its own
        // follow-up line. "1.1" and "1.2" show that a face-to-face trade was confirmed, with a
        // payment caution.
        if(message.getMessageType()==5){
            if (TextUtils.equals(message.getmLableBody(),"3.1")){
                holder.titleText.setText("已取消交易");
                holder.contentSubText.setText("您已取消交易,如有需要可再次见面交易");
            }else if (TextUtils.equals(message.getmLableBody(),"3.2")){
                holder.titleText.setText("已取消交易");
                holder.contentSubText.setText("对方已取消交易,此商品已回到在售商品列表中");
            }else if (TextUtils.equals(message.getmLableBody(),"2.1")){
                holder.titleText.setText("已取消交易");
                holder.contentSubText.setText("您已取消交易,此商品已回到在售商品列表中");
            }else if (TextUtils.equals(message.getmLableBody(),"2.2")){
                holder.titleText.setText("已取消交易");
                holder.contentSubText.setText("对方已取消交易,如有需要可再次见面交易");
            }else if (TextUtils.equals(message.getmLableBody(),"1.1")){
                holder.titleText.setText("已确定见面交易");
                holder.contentSubText.setText("请注意保护好个人财产,确认商品无误后再付款");
            }else if (TextUtils.equals(message.getmLableBody(),"1.2")){
                holder.titleText.setText("已确定见面交易");
                holder.contentSubText.setText("请注意保护好个人财产,给出商品后需当面收款");
            }
        }else if (message.getMessageType()==6){
            // The button text is reset on every bind because a recycled holder may still show the
            // view-evaluation text from a label-"5" row.
            holder.evaluateButton.setText("评价");
            if (TextUtils.equals(message.getmLableBody(),"4.1")){
                holder.titleText.setText("交易成功");
                holder.contentSubText.setText("你愿意再次与该买家交易吗?快去评价吧");
            }else if (TextUtils.equals(message.getmLableBody(),"4.2")){
                holder.titleText.setText("交易成功");
                holder.contentSubText.setText("快去给卖家一个评价,鼓励一下吧");
            }else if (TextUtils.equals(message.getmLableBody(),"5")) {
                holder.evaluateButton.setText("查看评价");
                holder.titleText.setText("双方已完成评价");
                holder.contentSubText.setText("点击查看评价内容");
            }
            //点击评价或查看评价
            holder.evaluateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Label "5" opens the evaluation detail for this goods id directly. Any other
                    // label first asks the server for the current evaluation state, passing the
                    // friend's username as the other account.
                    if (TextUtils.equals(message.getmLableBody(),"5")) {
                        Intent intent = new Intent(context, EvaluateDetailInfoActivity.class);
                        intent.putExtra("GoodsId",message.getmGoodsId());
                        context.startActivity(intent);
                    }else {
                        checkEvaluateStatus(message.getmGoodsId(),message.getFriendUsername());
                    }
                }
            });
        }else if (message.isWelcome()) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(message.getContent());
        } else {
            // The sender flag chooses whose nickname and avatar to show. The avatar URL is the
            // shared user-icon base plus the current uid for your own messages, or plus
            // friendAccountId for the other side's.
            if (message.isMeSend()) {
                holder.usernameText.setText(message.getMeNickname());
                String userType= AppPrefs.userType(context);
                userType=URLEncoder.encode(AppUtil.encrypt(userType));
                String userId =   URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId()));

                String url_user_icon = new UrlConfig().userIconUrl+ App.getUid();
                Glide.with(context).load(url_user_icon).apply(avatarOptions).into(holder.avatarImage);
            } else {
                holder.usernameText.setText(message.getFriendNickname());
                String userType= myAccountName;
                userType=URLEncoder.encode(AppUtil.encrypt(userType));
                String userId =   URLEncoder.encode(AppUtil.encrypt(friendAccountId));

                String url_user_icon = new UrlConfig().userIconUrl+ friendAccountId;
                Glide.with(context).load(url_user_icon).apply(avatarOptions).into(holder.avatarImage);
            }


            // Sets the base visibility for the message type before the type-specific branch, which
            // then refines it.
            updateContentVisibility(message.getMessageType(), holder);
            if (message.getMessageType() == MessageType.MESSAGE_TYPE_TEXT.value()) {
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.contentImage.setVisibility(View.GONE);
                // Emoticon codes in the text are turned into image spans of the classic set.
                SpannableString spannableString = EmotionSpanUtils.buildSpannable(context, EmotionType.EMOTION_TYPE_CLASSIC, message.getContent());
                holder.contentText.setText(spannableString);
                // Clears any click listener left by a voice row that used this holder before.
                holder.contentLayout.setOnClickListener(null);
                holder.unreadImage.setVisibility(View.GONE);
                holder.voiceDurationText.setVisibility(View.GONE);


            } else if (message.getMessageType() == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                holder.contentLayout.setVisibility(View.GONE);
                holder.contentImage.setVisibility(View.VISIBLE);
                // Local image path built from the cache directory, the message uuid and its
                // content; the same path feeds the display, the size check and the full-screen
                // preview.
                final String imagePath=BitmapUtils2.getImagePath(chatCachePath, message.getUuid(), message.getContent());
                System.out.println("smack=========contentPath======="+ imagePath);
                RequestOptions roundOptions=RequestOptions.bitmapTransform(new RoundedCorners(10));
                RequestOptions mRequestOptions = new RequestOptions().transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(10)});
                Glide.with(context).asBitmap().load(imagePath ).apply(roundOptions).into(  holder.contentImage);

                // 在后台计算图片尺寸，再在主线程调整图片控件大小
                rx.Observable.create(new rx.Observable.OnSubscribe<int[]>() {
                    @Override
                    public void call(rx.Subscriber<? super int[] > subscriber) {
                        int[] dimenssion = computeImageSize(ImageUtils.getPathFromUri(context, Uri.fromFile(new File(imagePath))));
                        subscriber.onNext(dimenssion);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<int[]>() {
                    @Override
                    public void call(int[] dimenssion) {
                        // The holder may have been rebound to another message by the time the size
                        // arrives, so the result is applied only if the tag set further down in
                        // this bind still points at this message. That main-thread callback cannot
                        // run until this bind has returned and the tag is set.
                        if (holder.contentLayout.getTag() != message) {
                            return;
                        }
                        System.out.println("smack=========contentPath+++++======="
                                +Integer.toString(dimenssion[0])+"----"+Integer.toString(dimenssion[1]));
                        ViewGroup.LayoutParams params = holder.contentImage.getLayoutParams();
                        // A second cap of 400 px width on top of computeImageSize, keeping the
                        // aspect ratio; 720x405 becomes 400 wide and 400/720 * 405 = 225 high,
                        // while anything 400 wide or less is used as is.
                        if (dimenssion[0]>400){
                            double  ratio= (double) 400/(double) (dimenssion[0]);
                            double ratioed=ratio*(double)dimenssion[1];
                            params.width=400;
                            params.height=(int) ratioed;
                        }else {
                            params.width = dimenssion[0];
                            params.height = dimenssion[1];
                        }
                        System.out.println("smack=========contentPath======="
                                +Integer.toString(params.width)+"----"+Integer.toString(params.height));
                        holder.contentImage.setLayoutParams(params);

                    }
                });



                holder.contentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the image opens a preview dialog on the same local path.
                        ImagePreviewDialog imagePreView=new ImagePreviewDialog(context, imagePath);
                        imagePreView.show();
                    }
                });

                holder.unreadImage.setVisibility(View.GONE);
                holder.voiceDurationText.setVisibility(View.GONE);


            } else if (message.getMessageType() == MessageType.MESSAGE_TYPE_VOICE.value()) {
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.contentImage.setVisibility(View.GONE);
                // Shows the unread dot and the duration label; the click below hides the dot and
                // stores the read flag so later binds keep it hidden.
                bindVoiceStatus(holder, message);

                //单击播放语音
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.unreadImage.setVisibility(View.GONE);
                        // Toggles playback: the first tap starts this voice, and a tap while audio
                        // plays stops it.
                        toggleVoicePlayback(holder.voiceImage, message);
                        message.setRead(true);
                        // Persists the read state right away on the calling thread through the
                        // message DAO.
                        ChatDatabase.getInstance().getMessageDao().update(message);
                    }
                });

            }

            //长按删除一条记录，并删除数据库
            holder.contentImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    if (message.getMessageType() == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                        showDeleteMenu(v, location, message, position);
                    }
                    return true;
                }
            });

            // The tag serves two readers: the long-press handler below and the stale-result check
            // in the image size callback.
            holder.contentLayout.setTag(message);
            holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    // Reads the message from the view's tag, not from the bind-time variable, so
                    // the menu matches whatever message the holder was last bound to.
                    ChatMessage message = (ChatMessage) v.getTag();
                    if (message.getMessageType() == MessageType.MESSAGE_TYPE_TEXT.value()) {
                        // Text gets the copy-and-delete menu, voice gets delete only; image
                        // bubbles are handled by the listener on contentImage.
                        showTextMenu(v, location, message, position);
                    } else if (message.getMessageType() == MessageType.MESSAGE_TYPE_VOICE.value()) {
                        showDeleteMenu(v, location, message, position);
                    }
                    return true;
                }
            });
        }

    }

    //绑定语音播放状态
    private void bindVoiceStatus(ChatViewHolder holder, ChatMessage message) {
        if (!message.isRead()) {
            holder.unreadImage.setVisibility(View.VISIBLE);
            holder.unreadImage.setImageResource(com.zentaria.iportalandroidspeed.R.drawable.msg_unread_photo);
        } else {
            holder.unreadImage.setVisibility(View.GONE);
        }
        //播放时间
        holder.voiceDurationText.setVisibility(View.VISIBLE);
        holder.voiceDurationText.setText(message.getVoiceTime() + "\"");


    }

    /**
     * 播放或停止语音
     */
    private void toggleVoicePlayback(final ImageView imageView, final ChatMessage message) {
        // Playing: stop and release, then null the field so the next call takes the start branch.
        // Not playing: release any old player and build a fresh one.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            try {
                mediaPlayer.reset();
                // Playback reads the locally cached voice file resolved from the cache directory,
                // uuid and content.
                String url=BitmapUtils2.getVoicePath(this.chatCachePath, message.getUuid(), message.getContent());
                mediaPlayer.setDataSource(url);
                // Preparation is asynchronous and playback starts in the prepared callback. Setup
                // errors are printed and nothing plays.
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(false);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        Logger2.log("setOnPreparedListener", "Prepared----完成");
                        mediaPlayer.start();
                    }
                });
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 计算图片大小
     * @return  已缩放的width，height
     */

    private int[] computeImageSize(String absPath){

        int imageWidth;
        int imageHeight;
        int mWidth;
        int mHeight;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so outWidth and outHeight are filled without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(absPath, options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;
        // When header decoding yields no size, EXIF width and length are tried, each defaulting to
        // 1 if absent. If reading EXIF throws, the non-positive header values stay in place.
        if(options.outHeight <= 0 || options.outWidth <= 0){
            try {
                ExifInterface exifInterface = new ExifInterface(absPath);
                imageWidth = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1);
                imageHeight = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Both operands are ints; with the square bound they are equal, so the ratio is 1 and the
        // branch below tests whether the image is wider than tall.
        float destinationRatio = maxImageWidth / maxImageHeight;
        // Images inside the box keep their own size. A 1600x900 image with a 720 bound has ratio
        // 1.78 > 1, so it becomes 720 wide and 720 / 1.78 = 405 high.
        if(imageWidth > maxImageWidth || imageHeight > maxImageHeight){
            float originRatio = (float)imageWidth / (float)imageHeight;

            if(originRatio > destinationRatio){
                mWidth = maxImageWidth;
                mHeight = (int)((float)mWidth / originRatio);
                // Keeps a minimum of 55 on the short side; a 4000x100 strip would scale to 720x18
                // and is raised to 720x55.
                if(mHeight < 55){
                    mHeight = 55;
                }
            }else{
                mHeight = maxImageHeight;
                mWidth = (int)((float)mHeight * originRatio);
                if(mWidth < 55){
                    mWidth = 55;
                }
            }
        }else{
            mWidth = imageWidth;
            mHeight = imageHeight;
        }

        int[] result = {mWidth, mHeight};
        options.inJustDecodeBounds = false;
        return result;
    }


    /**
     * 显示删除菜单
     */
    private void showDeleteMenu(View v, int[] location, final ChatMessage message, final int position) {
        int x = location[0];
        int y = location[1];

        int bubbleX = x + v.getWidth() / 2;

        int bubbleY = y + v.getHeight() / 2;

        final TagHolder tagHolder2 = new TagHolder("Delete");
        new FunctionTipView.FunctionTipViewBuilder(context, parentView, bubbleX, bubbleY).addTag(tagHolder2).setOnMenuClickListener(new FunctionTipView.OnMenuClickListener() {
            @Override
            public void onMenuClick(String label, int index) {
                //删除操作
                ChatDatabase.getInstance().getMessageDao().delete(message);
                // Removes the item at the position captured at bind time. It then rebinds every
                // row from that position to the end so their listeners capture updated positions;
                // with 10 items and a delete at 3, rows 3 to 8 (6 items) are refreshed.
                getData().remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getData().size()-position);

            }

            @Override
            public void onDismiss() {
            }
        }).show();
    }

    /**
     * 显示文字的复制与删除菜单
     */
    private void showTextMenu(View v, int[] location, final ChatMessage message, final int position) {
        int x = location[0];
        int y = location[1];

        int bubbleX = x + v.getWidth() / 2;

        int bubbleY = y + v.getHeight() / 2;

        TagHolder tagHolder1 = new TagHolder("Copy");
        TagHolder tagHolder2 = new TagHolder("Delete");
        new FunctionTipView.FunctionTipViewBuilder(context, parentView, bubbleX, bubbleY).addTag(tagHolder1).addTag(tagHolder2).setOnMenuClickListener(new FunctionTipView.OnMenuClickListener() {
            @Override
            public void onMenuClick(String label, int index) {
                //复制或删除操作
                if(index == 0){
                    android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    try {

                        // Content that is a JSON object with a "content" field has that field
                        // copied; content that fails to parse is copied as raw text.
                        cmb.setText(new JSONObject(message.getContent()).getString("content"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cmb.setText(message.getContent());
                    }
                }else{
                    ChatDatabase.getInstance().getMessageDao().delete(message);
                    getData().remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, getData().size()-position);
                }
            }

            @Override
            public void onDismiss() {
            }
        }).show();
    }


    /**
     * Asks the Market-getIsEvaluate function whether the current account has evaluated this goods,
     * then routes on the reply. The result field is parsed into GoodsIsEvaluateBean. When isOk is
     * "1", isEvaluate "0" opens the evaluation form with the goods and the other account, "1"
     * opens the second-stage evaluation screen, and "2" toasts the server message. Any isOk other
     * than "1" also toasts the message.
     */
    private  void checkEvaluateStatus(final String goodsId, final String otherAccountId){
        WeakHashMap<String, Object> params=new WeakHashMap<>();
        params.put("Func", "Market-getIsEvaluate");
        params.put("AccountId", App.getUid());
        params.put("GoodsId", goodsId);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String loadData=AppUtil.getResultField(response);
                        Logger2.log("loadData",loadData);
                        GoodsIsEvaluateBean goodsIsEvaluateBean= JSON.parseObject(loadData,GoodsIsEvaluateBean.class);
                        if (TextUtils.equals(goodsIsEvaluateBean.getIsOk(),"1")){
                            if (TextUtils.equals(goodsIsEvaluateBean.getIsEvaluate(),"0")){
                                Intent intent = new Intent(context, EvaluateActivity.class);
                                intent.putExtra("GoodsId",goodsId);
                                intent.putExtra("OtherAccountId",otherAccountId);
                                context.startActivity(intent);
                            }else if (TextUtils.equals(goodsIsEvaluateBean.getIsEvaluate(),"1")){
                                Intent intent = new Intent(context, EvalusteSecondActivity.class);
                                intent.putExtra("GoodsId",goodsId);
                                context.startActivity(intent);
                            }else if (TextUtils.equals(goodsIsEvaluateBean.getIsEvaluate(),"2")){
                                ToastUtils.show(context,goodsIsEvaluateBean.getMsg());
                            }
                        }else {
                            ToastUtils.show(context,goodsIsEvaluateBean.getMsg());

                        }


                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {

                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build()
                .execute();
    };

    /**
     * 根据消息类型更新聊天消息内容布局
     */
    private void updateContentVisibility(int messageType, ChatViewHolder holder) {
        if (messageType == MessageType.MESSAGE_TYPE_TEXT.value()) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentImage.setVisibility(View.GONE);
            holder.voiceImage.setVisibility(View.GONE);
        } else if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.VISIBLE);
        } else if (messageType == MessageType.MESSAGE_TYPE_VOICE.value()) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.GONE);
            holder.voiceImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Caches the row's views once per inflation. The five layouts hold different subsets of these
     * ids, and an id missing from the inflated layout leaves its field null. Title, subtitle and
     * button serve the notice and evaluation layouts, and the rest serve the bubble and welcome
     * layouts.
     */
    public class ChatViewHolder extends BaseViewHolder2 {

        public ImageView contentImage;   // 图片消息内容
        public ImageView loadingImage;   // 消息加载时的动画图片
        public ImageView voiceImage;     // 语音消息图片
        public ImageView avatarImage;    // 用户头像
        public ImageView unreadImage;    // 未读消息
        public TextView usernameText;    // 用户昵称
        public TextView timeText;        // 发送消息的时间
        public TextView voiceDurationText; // 语音消息的时长
        public TextView contentText;       // 文本消息内容
        public LinearLayout contentLayout; // 消息内容布局

        public TextView titleText;
        public TextView contentSubText;
        public Button evaluateButton;

        public ChatViewHolder(View itemView) {
            super(itemView);
            usernameText = (TextView) itemView.findViewById(com.zentaria.iportalandroidspeed.R.id.tv_chat_msg_username);
            timeText = (TextView) itemView.findViewById(com.zentaria.iportalandroidspeed.R.id.tv_chat_msg_time);
            avatarImage = (ImageView) itemView.findViewById(com.zentaria.iportalandroidspeed.R.id.iv_chat_avatar);
            contentText = (TextView) itemView.findViewById(com.zentaria.iportalandroidspeed.R.id.tv_chat_msg_content_text);
            contentImage = (ImageView) itemView.findViewById(com.zentaria.iportalandroidspeed.R.id.iv_chat_msg_content_image);
            voiceImage = (ImageView) itemView.findViewById(com.zentaria.iportalandroidspeed.R.id.iv_chat_msg_content_voice);
            loadingImage = (ImageView) itemView.findViewById(com.zentaria.iportalandroidspeed.R.id.iv_chat_msg_content_loading);
            contentLayout = (LinearLayout) itemView.findViewById(com.zentaria.iportalandroidspeed.R.id.ll_chat_msg_content_layout);
            unreadImage = (ImageView) itemView.findViewById(com.zentaria.iportalandroidspeed.R.id.iv_chat_unread);
            voiceDurationText = (TextView) itemView.findViewById(com.zentaria.iportalandroidspeed.R.id.tv_chat_second);

            titleText=(TextView) itemView.findViewById(com.zentaria.iportalandroidspeed.R.id.tv_chat_msg_title);
            contentSubText=(TextView) itemView.findViewById(com.zentaria.iportalandroidspeed.R.id.tv_chat_msg_content);
            evaluateButton=(Button) itemView.findViewById(com.zentaria.iportalandroidspeed.R.id.btn_evaluate);
        }
    }
}
