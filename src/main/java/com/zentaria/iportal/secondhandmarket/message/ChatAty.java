/*
 * Runs one second-hand market chat screen: it reads the goods and partner identifiers from the
 * launching Intent, resolves the stored chat user and chat record, opens an XMPP chat to the
 * partner's JID, and fetches a goods summary from the server that decides which trade buttons are
 * shown. Outgoing text, image and trade-status messages go out through MarketBodyExtension on an
 * io thread, are saved to the local chat database and are posted on EventBus, where
 * onReceiveChatMessageEvent picks up ChatMessage events for display. Button labels double as
 * state: onClick matches the displayed text to choose a trade action, and updateStatus follows a
 * successful change with a status message. mChat must be non-null before anything can be sent, and
 * the isSeller value set by loadData is read later by updateStatus.
 */
package com.zentaria.iportal.secondhandmarket.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.secondhandmarket.CommodityDetailAty;
import com.zentaria.iportal.secondhandmarket.EvaluateActivity;
import com.zentaria.iportal.secondhandmarket.EvaluateDetailInfoActivity;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatBean;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatMessage;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatRecord;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDao;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDatabase;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.util.StringUtils;
import com.zentaria.iportal.secondhandmarket.message.msgutil.KeyBoardMoreFunType;
import com.zentaria.iportal.secondhandmarket.message.msgutil.MessageType;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatManager2;
import com.zentaria.iportal.secondhandmarket.message.xmpp.MarketBodyExtension;
import com.zentaria.iportal.secondhandmarket.photopicker.PhotoPicker;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils2;
import com.zentaria.iportal.utils.FileUtils3;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.utils.callback.ValueCallback2;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.roster.RosterEntry;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * mChatUser, app, init and addChatMessageView are not declared here, so they come from
 * ChatBaseAty; this class fills mChatUser before initView reads its JID.
 */
public class ChatAty extends ChatBaseAty {

    /**
     * Goods this conversation is about; it goes into both server requests and every trade-status
     * message, and is handed to the detail and evaluation screens.
     */
    private String goodsId;
    private String nickName;
    /**
     * Partner account id; it is used both as the lookup key for the stored chat user and as an
     * argument to the base init.
     */
    private String otherAccountId;
    private String otherEmpNo;
    private String otherEmpRole;
    /**
     * Stays null until initView runs and also if createChat2 returns null; send and sendFile do
     * nothing while it is null.
     */
    private Chat mChat;

    /**
     * Handed to the photo picker as its preselection in functionClick.
     */
    private List<String> selectedPhotos;
    private List<ImageInfo> photosList;

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    /**
     * Shown as a close button in initView; tapping it finishes the market activities by name in
     * onClick.
     */
    @BindView(R.id.iv_attendance_rules)
    ImageView iv_attendance_rules;
    private ChatRecord chatRecord;

    @BindView(R.id.tv_goods_title)
    TextView tv_goods_title;
    @BindView(R.id.tv_sub)
    TextView tv_sub;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.img_pic)
    ImageView img_pic;
    @BindView(R.id.img_sub)
    ImageView img_sub;
    @BindView(R.id.tv_status_01)
    TextView tv_status_01;
    @BindView(R.id.tv_status_02)
    TextView tv_status_02;
    /**
     * The goods summary card filled by loadData; tapping it opens CommodityDetailAty for goodsId.
     */
    @BindView(R.id.fragment_goods)
    FrameLayout fragment_goods;

    private Context context;
    /**
     * Set from the server's IsSeller field: "0" makes a cancel message read as the buyer's, "1" as
     * the seller's; it stays null until loadData succeeds with a non-empty list, and in that case
     * a cancel sends no message.
     */
    private String isSeller;
    /**
     * Center-crops and then rounds corners with radius 10, applied to both goods images.
     */
    RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10));
    public static String CAMERA_TYPE = "CAMERA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_aty);
        // Binding must come after setContentView so the @BindView ids resolve against the inflated
        // layout.
        ButterKnife.bind(this);
        // Registers the screen with the app so finishActivitiesByName in onClick can close it.
        app.addActivity(this);
        context = this;

        // Each extra is null if the caller did not put it under exactly this key.
        goodsId = getIntent().getStringExtra("GoodsId");
        otherAccountId = getIntent().getStringExtra("OtherAccountId");
        otherEmpNo = getIntent().getStringExtra("OtherEmpNo");
        otherEmpRole = getIntent().getStringExtra("OtherEmpRole");
        nickName = getIntent().getStringExtra("NickName");

        //初始化已经选择了的图片数据源
        selectedPhotos = new ArrayList<>();
        //初始化当前页面的图片数据源
        photosList = new ArrayList<>();

        // A cropped image arrives as a Uri; it is turned into a file path and sent as an image
        // message with no extra data, the same path onActivityResult uses for picked photos.
        CallbackManager.getInstance()
                .register(CallbackType.ON_CROP, new ValueCallback2<Uri>() {
                    @Override
                    public void onResult(@NonNull Uri uri) {

                        String path = FileUtils3.getPathFromUri(context, uri);

                        sendFile(new File(path), MessageType.MESSAGE_TYPE_IMAGE.value(), null);
                    }
                });

        // otherAccountId is passed for both arguments of getChatUser.
        mChatUser = ChatDao.getChatUser(otherAccountId, otherAccountId);

        if (mChatUser != null) {
            Logger2.log("smack===mChatUser===getUuid---------------=" + mChatUser.getUuid());
            Logger2.log("smack===mChatUser===getChatJid------------=" + mChatUser.getChatJid());
            Logger2.log("smack===mChatUser===getFriendUsername-----=" + mChatUser.getFriendUsername());
            Logger2.log("smack===mChatUser===getMeUsername---------=" + mChatUser.getMeUsername());
        }

        // The record is looked up by the chat user's uuid and created and saved on the first open,
        // so the updateChatRecord call in onReceiveChatMessageEvent always has a stored row to
        // update.
        chatRecord = ChatDao.getChatRecord(mChatUser.getUuid());

        if (chatRecord == null) {
            Logger2.log("smack======444=");
            chatRecord = new ChatRecord(mChatUser);
            //将sqlite ChatRecord数据添加到数据库表ChatRecord
            ChatDatabase.getInstance().getDao().saveChatRecord(chatRecord);
        }

        // Posts the record, then the Integer 0, to whatever subscribers of those event types
        // exist.
        EventBus.getDefault().post(chatRecord);
        EventBus.getDefault().post(0);

        // Must follow the chat-user lookup, because initView reads mChatUser's JID to create the
        // chat.
        initView();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so the goods
        // card and its buttons are re-fetched from the server each time.
        loadData();
    }

    private void addFriend(String who, String nickName) {
        // Adds the given account through ChatManager2 under the given nickname; the returned flag
        // leads to no action.
        boolean isAdd = ChatManager2.getInstance().addFriend(who, nickName, null);
        if (isAdd) {
        }
    }

    private void openMessage() {
        // Emits one null roster entry and then completes, on an io thread, with the result handled
        // on the main thread.
        Observable.create(new Observable.OnSubscribe<RosterEntry>() {
            @Override
            public void call(Subscriber<? super RosterEntry> subscriber) {
                try {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Logger2.log("smack======222=");
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RosterEntry>() {
                    @Override
                    public void call(RosterEntry rosterEntry) {
                        // For a non-null entry it repeats the onCreate resolution, but builds the
                        // chat user from the roster entry instead of the local table, then calls
                        // the base init and initView again.
                        if (rosterEntry != null) {
                            mChatUser = ChatDao.getChatUserFromRoster(rosterEntry, otherAccountId);
                            if (mChatUser != null) {
                                Logger2.log("smack===mChatUser===getUuid---------------=" + mChatUser.getUuid());
                                Logger2.log("smack===mChatUser===getChatJid------------=" + mChatUser.getChatJid());
                                Logger2.log("smack===mChatUser===getFriendUsername-----=" + mChatUser.getFriendUsername());
                                Logger2.log("smack===mChatUser===getMeUsername---------=" + mChatUser.getMeUsername());
                            }
                            chatRecord = ChatDao.getChatRecord(mChatUser.getUuid());

                            if (chatRecord == null) {
                                Logger2.log("smack======444=");
                                chatRecord = new ChatRecord(mChatUser);
                                //将sqlite ChatRecord数据添加到数据库表ChatRecord
                                ChatDatabase.getInstance().getDao().saveChatRecord(chatRecord);
                            }

                            EventBus.getDefault().post(chatRecord);
                            EventBus.getDefault().post(0);

                            ChatAty.super.init(goodsId,otherEmpNo, otherEmpRole);

                            initView();
                        }
                    }
                });
    }

    //添加@Subscribe注解的方法必须是public修饰的，不然会程序运行会报错。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatMessageEvent(ChatMessage chatMessage) {
        Logger2.log("smack======message===" + chatMessage.getMeUsername());
        Logger2.log("smack======message===" + chatMessage.getFriendUsername());
        Logger2.log("smack======message===" + mChatUser.getMeUsername());
        Logger2.log("smack======message===" + mChatUser.getFriendUsername());

        // Every received event, whether or not it belongs to this conversation, stamps this
        // screen's record with its time and last message, clears the unread count and saves the
        // record.
        chatRecord.setChatTime(chatMessage.getDatetime());
        chatRecord.setLastMessage(chatMessage.getMessageType(), chatMessage.getContent());
        chatRecord.resetUnReadMessageCount();
        ChatDatabase.getInstance().getDao().updateChatRecord(chatRecord);

        // A message is appended to the visible list only when both usernames match this chat user
        // and it is not flagged multi.
        if (mChatUser.getMeUsername().equals(chatMessage.getMeUsername())
                && mChatUser.getFriendUsername().equals(chatMessage.getFriendUsername())
                && !chatMessage.isMulti()) {
            Logger2.log("smack======onReceiveChatMessageEvent22=");
            //是否是当前窗口内发过来的消息，将它放到本地消息列表中
            addChatMessageView(chatMessage);
        }

        // Types 5 and 6 are the body types sendStatus uses ("5" for meet and cancel, "6" for
        // success), so any trade-status message, sent or received, reloads the goods card to show
        // the new buttons.
        if (chatMessage.getMessageType() == 5 || chatMessage.getMessageType() == 6) {
            //刷新商品页面
            loadData();
        }
    }

    private void initView() {
        // nickName comes from the Intent and may be null, which leaves the title empty.
        title.setText(nickName);
        iv_attendance_rules.setVisibility(View.VISIBLE);
        iv_attendance_rules.setBackground(getResources().getDrawable(R.drawable.second_hand_button_close));

        // The result may be null, as the next log line checks; sending stays disabled in that
        // case.
        mChat = ChatManager2.getInstance().createChat2(mChatUser.getChatJid());
        Logger2.log("smack======mChatUser.getChatJid()===" + mChatUser.getChatJid());
        Logger2.log("smack======message===" + (mChat == null ? "true" : "false"));
        super.init(goodsId,otherAccountId, otherEmpRole);
    }

    private void loadData(){
        // The dialog is dismissed in each of the three callbacks below, whichever of them fires.
        ProgressDialogUtil.show(context);

        // The keys are string literals, which the class keeps strongly reachable, so the weak map
        // does not drop these entries before the request reads them.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Func selects the server operation; this one returns the goods summary and button state
        // for this account.
        params.put("Func", "Market-getChatGoodsInfo");
        params.put("AccountId", App.getUid());
        params.put("GoodsId", goodsId);

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String json) {
                        ProgressDialogUtil.dismiss();

                        // Only the result field of the response is parsed into ChatBean.
                        String result = AppUtil.getResultField(json);
                        Logger2.logWithTag("loadData", result);
                        Logger2.log("smack======mChatUser.getChatJid()===" + result);
                        ChatBean chatBean = JSON.parseObject(result, ChatBean.class);

                        // IsOk "1" means success and only the first list item is used; any other
                        // value toasts the server's msg.
                        if (TextUtils.equals(chatBean.getIsOk(), "1")) {
                            if (chatBean.getList() != null && chatBean.getList().size() > 0) {
                                isSeller = chatBean.getList().get(0).getIsSeller();

                                Glide.with(context)
                                        .load(chatBean.getList().get(0).getGoodsShowPic())
                                        .apply(requestOptions).into(img_pic);

                                Glide.with(context)
                                        .load(chatBean.getList().get(0).getSubPic())
                                        .apply(requestOptions).into(img_sub);

                                tv_goods_title.setText(chatBean.getList().get(0).getGoodsTitle());
                                tv_price.setText(chatBean.getList().get(0).getPrice());
                                tv_sub.setText(chatBean.getList().get(0).getSubTitle());

                                // IsShowButton picks the buttons: "1" shows 取消交易 (cancel trade)
                                // and 交易成功 (trade succeeded); "2" shows only 评价 (evaluate); "3"
                                // 查看评价 (view evaluation); "4" 见面交易 (meet to trade); "5" 取消交易;
                                // anything else hides both. onClick reads these labels back, so
                                // any label change here needs the same change there.
                                if (TextUtils.equals(chatBean.getList().get(0).getIsShowButton(), "1")) {
                                    tv_status_01.setVisibility(View.VISIBLE);
                                    tv_status_02.setVisibility(View.VISIBLE);
                                    tv_status_01.setBackground(getResources().getDrawable(R.drawable.market_mine_publish_stroke_bg));
                                    tv_status_01.setTextColor(getResources().getColor(R.color.tx_mould_title));

                                    tv_status_02.setBackground(getResources().getDrawable(R.drawable.market_mine_publish_solid_bg));
                                    tv_status_02.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));

                                    tv_status_01.setText("取消交易");
                                    tv_status_02.setText("交易成功");
                                } else if (TextUtils.equals(chatBean.getList().get(0).getIsShowButton(), "2")) {
                                    tv_status_01.setVisibility(View.GONE);
                                    tv_status_02.setVisibility(View.VISIBLE);
                                    tv_status_02.setBackground(getResources().getDrawable(R.drawable.market_mine_publish_stroke_bg));
                                    tv_status_02.setTextColor(getResources().getColor(R.color.tx_mould_title));

                                    tv_status_02.setText("评价");
                                } else if (TextUtils.equals(chatBean.getList().get(0).getIsShowButton(), "3")) {
                                    tv_status_01.setVisibility(View.GONE);
                                    tv_status_02.setVisibility(View.VISIBLE);
                                    tv_status_02.setBackground(getResources().getDrawable(R.drawable.market_mine_publish_stroke_bg));
                                    tv_status_02.setTextColor(getResources().getColor(R.color.tx_mould_title));

                                    tv_status_02.setText("查看评价");
                                } else if (TextUtils.equals(chatBean.getList().get(0).getIsShowButton(), "4")) {
                                    tv_status_01.setVisibility(View.GONE);
                                    tv_status_02.setVisibility(View.VISIBLE);
                                    tv_status_02.setBackground(getResources().getDrawable(R.drawable.market_mine_publish_solid_bg));
                                    tv_status_02.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));

                                    tv_status_02.setText("见面交易");
                                } else if (TextUtils.equals(chatBean.getList().get(0).getIsShowButton(), "5")) {
                                    tv_status_01.setVisibility(View.GONE);
                                    tv_status_02.setVisibility(View.VISIBLE);
                                    tv_status_02.setBackground(getResources().getDrawable(R.drawable.market_mine_publish_stroke_bg));
                                    tv_status_02.setTextColor(getResources().getColor(R.color.tx_mould_title));

                                    tv_status_02.setText("取消交易");
                                } else {
                                    tv_status_01.setVisibility(View.GONE);
                                    tv_status_02.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ToastUtils.show(context, chatBean.getMsg());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ProgressDialogUtil.dismiss();
                        // Failure and error callbacks both show the same generic server-error
                        // toast.
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ProgressDialogUtil.dismiss();
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * TypeId is the status code sent to the server; flag is never sent and only chooses the
     * follow-up message. For example, a 交易成功 tap calls this with TypeId "5" and flag "2", and on
     * success it sends "[交易成功]" with label body "4.1" and body type "6". No progress dialog is
     * shown here.
     */
    private void updateStatus(String goodsId,String typeId,String flag){

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Market-updateGoodsStatus");
        params.put("AccountId", App.getUid());
        params.put("GoodsId", goodsId);
        params.put("TypeId", typeId);

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String json) {
                        String result = AppUtil.getResultField(json);
                        Logger2.logWithTag("updateStatus", result);

                        CommonResult commonResult = JSON.parseObject(result, CommonResult.class);

                        // Nothing happens when IsOk is not "1". Flags "1" and "4" act the same:
                        // the cancel text and label body ("3.1" for buyer, "2.1" for seller)
                        // follow isSeller, and every status message uses body type "5" except
                        // success, which uses "6".
                        if (TextUtils.equals(commonResult.getIsOk(), "1")) {
                            if(TextUtils.equals(flag,"1")){//取消交易
                                if(TextUtils.equals(isSeller,"0")){
                                    sendStatus("[取消交易]买家取消交易", "3.1", "5", goodsId);
                                }else if(TextUtils.equals(isSeller,"1")){
                                    sendStatus("[取消交易]卖家取消交易", "2.1", "5", goodsId);
                                }
                            }else if(TextUtils.equals(flag,"2")){//交易成功
                                sendStatus("[交易成功]", "4.1", "6", goodsId);
                            }else if(TextUtils.equals(flag,"3")){//见面交易
                                sendStatus("[见面交易]", "1.1", "5", goodsId);
                            }else if(TextUtils.equals(flag,"4")){//取消交易
                                if(TextUtils.equals(isSeller,"0")){
                                    sendStatus("[取消交易]买家取消交易", "3.1", "5", goodsId);
                                }else if(TextUtils.equals(isSeller,"1")){
                                    sendStatus("[取消交易]卖家取消交易", "2.1", "5", goodsId);
                                }
                            }
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    @OnClick({R.id.btn_back,R.id.fragment_goods,R.id.iv_attendance_rules,R.id.tv_status_01,R.id.tv_status_02})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.fragment_goods:
                Intent intent = new Intent(context, CommodityDetailAty.class);
                intent.putExtra("GoodsId", goodsId);
                startActivity(intent);
                break;
            case R.id.iv_attendance_rules:
                // Closes activities that app looks up by this package-prefix name; this screen was
                // added in onCreate.
                app.finishActivitiesByName("com.zentaria.iportal.secondhandmarket");
                break;
            case R.id.tv_status_01:
                // Acts only when the first button reads 取消交易, sending TypeId "6" with flag "1".
                if (!TextUtils.isEmpty(tv_status_01.getText().toString()) && TextUtils.equals(tv_status_01.getText().toString(), "取消交易")) {
                    updateStatus(goodsId,"6","1");//取消交易
                }
                break;
            case R.id.tv_status_02:
                // The second button's label decides the action: 交易成功 sends TypeId "5", flag "2";
                // 评价 opens EvaluateActivity with the goods and partner; 查看评价 opens
                // EvaluateDetailInfoActivity; 见面交易 sends TypeId "4", flag "3"; 取消交易 sends TypeId
                // "6", flag "4".
                if (!TextUtils.isEmpty(tv_status_02.getText().toString()) && TextUtils.equals(tv_status_02.getText().toString(), "交易成功")) {
                    updateStatus(goodsId,"5","2");//交易成功
                } else if (!TextUtils.isEmpty(tv_status_02.getText().toString()) && TextUtils.equals(tv_status_02.getText().toString(), "评价")) {
                    intent = new Intent(context, EvaluateActivity.class);
                    intent.putExtra("GoodsId", goodsId);
                    intent.putExtra("OtherAccountId", otherAccountId);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(tv_status_02.getText().toString()) && TextUtils.equals(tv_status_02.getText().toString(), "查看评价")) {
                    intent = new Intent(context, EvaluateDetailInfoActivity.class);
                    intent.putExtra("GoodsId", goodsId);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(tv_status_02.getText().toString()) && TextUtils.equals(tv_status_02.getText().toString(), "见面交易")) {
                    updateStatus(goodsId,"4","3");//见面交易
                } else if (!TextUtils.isEmpty(tv_status_02.getText().toString()) && TextUtils.equals(tv_status_02.getText().toString(), "取消交易")) {
                    updateStatus(goodsId,"6","4");//取消交易
                }
                break;
        }
    }

    /**
     * Sends the text, body type, label body and goods id together through MarketBodyExtension,
     * then saves a local ChatMessage typed by parseInt(bodyType), 5 or 6, and posts it, so
     * onReceiveChatMessageEvent shows it and reloads the goods card.
     */
    private void sendStatus(final String message, final String lableBody, final String bodyType, final String goodsId) {
        // observeOn moves the subscriber, and with it the network send and database write, onto an
        // io thread.
        Observable.just(message)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String sendMessage) {
                        // An exception at any step skips the steps after it, including the save
                        // and post, and nothing is reported to the user.
                        try {
                            //消息和标签的发送是合在一起进行了的。
                            MarketBodyExtension.send(mChat, sendMessage, bodyType, lableBody, goodsId, null, null, null);

                            ChatMessage chatMessage = new ChatMessage(Integer.parseInt(bodyType), true);
                            chatMessage.setFriendNickname(mChatUser.getFriendNickname());
                            chatMessage.setFriendUsername(mChatUser.getFriendUsername());
                            chatMessage.setMeUsername(mChatUser.getMeUsername());
                            chatMessage.setMeNickname(mChatUser.getMeNickname());
                            chatMessage.setmLableBody(lableBody);
                            chatMessage.setmGoodsId(goodsId);
                            chatMessage.setContent(sendMessage);
                            ChatDatabase.getInstance().getDao().saveChatMessage(chatMessage);
                            EventBus.getDefault().post(chatMessage);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Empty text is ignored; otherwise the text goes out with body type "0" and follows the same
     * send, save and post flow as sendStatus.
     */
    private void send1(final String message) {
        if (!StringUtils.isEmpty(message)) {
            Observable.just(message)
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String sendMessage) {
                            try {
                                MarketBodyExtension.send(mChat, sendMessage, "0", null, null, null, null, null);

                                ChatMessage chatMessage = new ChatMessage(
                                        MessageType.MESSAGE_TYPE_TEXT.value(), true);
                                chatMessage.setFriendNickname(mChatUser.getFriendNickname());
                                chatMessage.setFriendUsername(mChatUser.getFriendUsername());
                                chatMessage.setMeUsername(mChatUser.getMeUsername());
                                chatMessage.setMeNickname(mChatUser.getMeNickname());
                                chatMessage.setContent(sendMessage);
                                ChatDatabase.getInstance().getDao().saveChatMessage(chatMessage);
                                EventBus.getDefault().post(chatMessage);
                            } catch (Exception e) {

                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 233 is the request code functionClick passes to the picker; only the first
                // selected photo is used, matching the picker's count of 1.
                case 233:
                    if (data != null) {
                        ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        Uri uri = Uri.parse(photos.get(0));

                        // The picked Uri string is resolved to a file path and sent as an image
                        // message with no extra data.
                        String path = FileUtils3.getPathFromUri(context, uri);

                        sendFile(new File(path), MessageType.MESSAGE_TYPE_IMAGE.value(), null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called from the base screen's input; text is silently dropped while mChat is null.
     */
    @Override
    public void send(String sendMessage) {
        if (mChat != null)
            send1(sendMessage);
    }

    /**
     * Observable.just evaluates its argument at once, so preparing and encoding the file runs on
     * the calling thread, and only the send and save move to io. The encoded string reaches the
     * callback under the name bodyType.
     */
    private void checkTransferStatus(final File file, final int messageType,
                                     final String data, final boolean isMeSend) {
        Observable.just(BitmapUtils2.encodeFile(FileUtils3.prepareMessageFile(file, messageType).getAbsolutePath()))
                .observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String bodyType) {
                        try {
                            // Images go as "[image]" with type "2" and the encoded string in the
                            // sixth argument; voice goes as "[voice]" with type "3", data in the
                            // seventh and the encoded string in the eighth; any other type returns
                            // before anything is saved.
                            if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                MarketBodyExtension.send(mChat, "[image]", "2", null, null, bodyType, null, null);
                            } else if (messageType == MessageType.MESSAGE_TYPE_VOICE.value()) {
                                MarketBodyExtension.send(mChat, "[voice]", "3", null, null, null, data, bodyType);
                            } else {
                                return;
                            }
                            ChatMessage chatMessage = new ChatMessage(
                                    messageType, true);
                            chatMessage.setFriendNickname(mChatUser.getFriendNickname());
                            chatMessage.setFriendUsername(mChatUser.getFriendUsername());
                            chatMessage.setMeUsername(mChatUser.getMeUsername());
                            chatMessage.setMeNickname(mChatUser.getMeNickname());
                            // The saved message holds the encoded string as content, is marked
                            // read, and stores data as its voice time, which is null for images.
                            chatMessage.setContent(bodyType);
                            chatMessage.setRead(true);
                            chatMessage.setVoiceTime(data);
                            ChatDatabase.getInstance().getDao().saveChatMessage(chatMessage);
                            EventBus.getDefault().post(chatMessage);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    @Override
    public void sendVoice(File file, int seconds) {
    }

    /**
     * Used by the crop callback and by picker results, both with a null data; it does nothing
     * while mChat is null.
     */
    public void sendFile(final File file, final int messageType, final String data) {
        if (mChat != null)
            checkTransferStatus(file, messageType, data, true);
    }


    @Override
    public void functionClick(KeyBoardMoreFunType type) {
        Logger2.log("smack======message===image");

        //打开图片选择器
        PhotoPicker.getInstance()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(true)
                .setGridColumnCount(4)
                .setSelected((ArrayList<String>) selectedPhotos)
                .start(this, 233);
    }
}
