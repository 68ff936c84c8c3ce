/*
 * Shows the current user's bought second-hand goods and lets them act on each purchase. onResume
 * calls loadData, which posts the Market-getMineBought request and refills the shared mList.
 * BoughtListAdapter turns that list into two outer rows: a nested list driven by
 * BoughtItemAdapter, then a footer. Each item row picks its status buttons from the Status,
 * IsShowEvaluate and IsEvaluate fields, and its click handlers branch on the button's current
 * text. A "cancel deal" click calls updateStatus with type "6" and openMessage, which finds or
 * creates the local chat record and then sends and stores a chat message on an IO thread through
 * sendStatus.
 */
package com.zentaria.iportal.secondhandmarket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.livingcircle.ui.DividerItemDecoration2;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.bean.MineSoldBean;
import com.zentaria.iportal.secondhandmarket.bean.MineSoldItemBean;
import com.zentaria.iportal.secondhandmarket.common.OnChangeToOneListener;
import com.zentaria.iportal.secondhandmarket.message.ChatAty;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatMessage;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatRecord;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatUser;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDao;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDatabase;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatManager2;
import com.zentaria.iportal.secondhandmarket.message.xmpp.MarketBodyExtension;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.CompleteRecyclerView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.jivesoftware.smack.chat.Chat;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Screen for the user's bought goods; data is reloaded on every resume, and the rows reuse the
 * activity's helper methods for network and chat work.
 */
public class MineBoughtAty extends AtyBase {

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.iv_attendance_rules)
    ImageView iv_attendance_rules;
    @BindView(R.id.rv_bought)
    RecyclerView rv_bought;
    @BindView(R.id.ly_default_msg)
    LinearLayout ly_default_msg;
    @BindView(R.id.btn_go)
    Button btn_go;

    /**
     * Set to this activity in onCreate before initView; adapters, toasts and Glide all use it.
     */
    private Context context;
    private MineBoughtAty.BoughtListAdapter boughtAdapter;

    /**
     * mChat, mChatUser and chatRecord are assigned by openMessage just before sendStatus, and the
     * background action in sendStatus reads them when it runs on the IO thread.
     */
    private Chat mChat;
    protected ChatUser mChatUser;
    private ChatRecord chatRecord;
    /**
     * Glide options for every product picture: centre-crop first, then round the corners with
     * radius 10, in that order.
     */
    RequestOptions requestOptions = new RequestOptions().transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(10)});
    /**
     * One list instance shared by both adapters; loadData clears and refills it in place, so
     * reassigning this field would leave the adapters holding the old list.
     */
    private List<MineSoldItemBean> mList = new ArrayList<>();
    /**
     * Static, so any code can set it; onClick only calls it for btn_go after a null check.
     */
    public static OnChangeToOneListener homeChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_bought_aty);
        // Must follow setContentView, because the generated binding looks the views up in the
        // inflated layout and throws if a required one is absent.
        ButterKnife.bind(this);
        app.addActivity(this);
        context = this;
        // Runs after binding because it reads the bound title, iv_attendance_rules and rv_bought
        // fields.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate refreshes the list each time the screen returns to
        // the foreground, e.g. after coming back from an evaluation screen.
        loadData();
    }

    private void initView() {
        title.setText("我买到的");
        iv_attendance_rules.setVisibility(View.VISIBLE);
        // The close icon on the title bar; its click in onClick finishes the market activities.
        iv_attendance_rules.setBackground(getResources().getDrawable(R.drawable.second_hand_button_close));
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv_bought.setLayoutManager(manager);
        // The adapter is attached before any data arrives; with an empty but non-null mList it
        // still reports two rows.
        boughtAdapter = new MineBoughtAty.BoughtListAdapter(context, mList);
        rv_bought.setAdapter(boughtAdapter);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        // Func selects the server operation and AccountId is the logged-in user; the response is
        // handled in the callbacks below.
        params.put("Func", "Market-getMineBought");
        params.put("AccountId", App.getUid());
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The result field is parsed into MineSoldBean; IsOk "1" means success,
                        // and any other value shows the server's message and leaves the list
                        // unchanged.
                        String s = AppUtil.getResultField(response);
                        Logger2.log("loadData", s);
                        MineSoldBean bean = JSON.parseObject(s, MineSoldBean.class);
                        if (TextUtils.equals(bean.getIsOk(), "1")) {
                            // A non-empty list shows the recycler and hides the placeholder; a
                            // null or empty list hides the recycler and shows ly_default_msg
                            // instead.
                            if (bean.getList() != null && bean.getList().size() > 0) {
                                rv_bought.setVisibility(View.VISIBLE);
                                ly_default_msg.setVisibility(View.GONE);
                                // Clear then addAll keeps the same list instance, so the nested
                                // adapter, which holds the same reference, sees the new rows.
                                mList.clear();
                                mList.addAll(bean.getList());
                                boughtAdapter.notifyDataSetChanged();
                                // After 500 ms the outer list is moved back to position 0, which
                                // is the nested goods list.
                                rv_bought.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rv_bought.scrollToPosition(0);
                                    }
                                }, 500);
                            } else {
                                rv_bought.setVisibility(View.GONE);
                                ly_default_msg.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils.show(context, bean.getMsg());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Transport failure and HTTP error show the same server_error text; the
                        // list keeps whatever it last showed.
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }


    /**
     * Sets goods goodsId to status typeId (the row's cancel button passes "6") with a progress
     * dialog that each callback dismisses. On IsOk "1" it calls loadData, so the row is rebuilt
     * with its new status, and then shows the server message.
     */
    private void updateStatus(String goodsId, String typeId) {
        ProgressDialogUtil.show(context);
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("Func", "Market-updateGoodsStatus");
        params.put("AccountId", App.getUid());
        params.put("GoodsId", goodsId);
        params.put("TypeId", typeId);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ProgressDialogUtil.dismiss();
                        String s = AppUtil.getResultField(response);
                        Logger2.log("updateStatus", s);
                        CommonResult result = JSON.parseObject(s, CommonResult.class);
                        if (TextUtils.equals(result.getIsOk(), "1")) {
                            loadData();
                            ToastUtils.show(context, result.getMsg());
                        } else {
                            ToastUtils.show(context, result.getMsg());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ProgressDialogUtil.dismiss();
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
                .build()
                .post();
    }

    /**
     * Logs on the server that the user opened a chat with account str1 about goods str2; failure
     * and error callbacks do nothing, so the chat screen opened by the caller is unaffected.
     */
    private void insChatLog(String str1, String str2) {
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("Func", "Market-insChatStartLog");
        params.put("MyAccountId", App.getUid());
        params.put("OtherAccountId", str1);
        params.put("GoodsId", str2);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String s = AppUtil.getResultField(response);
                        Logger2.log("loadData", s);
                        CommonResult result = JSON.parseObject(s, CommonResult.class);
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
                .post();
    }

/**
 * Resolves the chat peer by otherAccountId (passed as both arguments), ensures a local ChatRecord
 * exists for its uuid, opens an XMPP chat to the peer's JID, then hands the text to sendStatus.
 * The lookups and the insert run on the calling thread.
 */
private void openMessage(String otherAccountId, String messsage, String lableBody, String bodyType, String goodsId) {
    mChatUser = ChatDao.getChatUser(otherAccountId, otherAccountId);
    chatRecord = ChatDao.getChatRecord(mChatUser.getUuid());
    if (chatRecord == null) {
        System.out.println("smack======444=");
        // Creates and stores the record on first contact, so sendStatus can later update its time
        // and last message.
        chatRecord = new ChatRecord(mChatUser); // 尚无与该用户的聊天记录
        ChatDatabase.getInstance().getDbHelper().insertChatRecord(chatRecord);
    }
    // mChat must be set before sendStatus, because the background action sends through this field.
    mChat = ChatManager2.getInstance().createChat2(mChatUser.getChatJid());
    sendStatus(messsage, lableBody, bodyType, goodsId);
}

    /**
     * 发送一条消息
     *
     * @param messsage the message you want to send
     */
    private void sendStatus(String messsage, String lableBody, String bodyType, String goodsId) {
        // Emits the single message once; observeOn moves the delivery to the IO scheduler, so the
        // network send and database writes happen off the main thread.
        Observable.just(messsage)
                .observeOn(Schedulers.io())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        sendChat((String) o);
                    }

                    public void sendChat(String content) {
                        try {
                            // Sends first, then builds the local copy; bodyType is parsed as an
                            // int for the message type, e.g. "5" from the cancel button gives 5.
                            MarketBodyExtension.send(mChat, content, bodyType, lableBody, goodsId, null, null, null);
                            ChatMessage msg = new ChatMessage(Integer.parseInt(bodyType), true);
                            msg.setFriendNickname(mChatUser.getFriendNickname());
                            msg.setFriendUsername(mChatUser.getFriendUsername());
                            msg.setMeUsername(mChatUser.getMeUsername());
                            msg.setMeNickname(mChatUser.getMeNickname());
                            msg.setmLableBody(lableBody);
                            msg.setmGoodsId(goodsId);
                            msg.setContent(content);
                            ChatDatabase.getInstance().getDbHelper().insertChatMessage(msg);
                            // The record's time and last message are taken from the stored
                            // message, so the conversation list shows this send.
                            chatRecord.setChatTime(msg.getDatetime());
                            chatRecord.setLastMessage(msg.getMessageType(), msg.getContent());
                            ChatDatabase.getInstance().getDbHelper().updateChatRecord(chatRecord);//更新聊天记录

                        } catch (Exception e) {
                            return;
                        }
                    }
                });
    }


    /**
     * Back finishes only this screen; the close icon asks the app to finish activities matched by
     * the market package name; btn_go asks the listener to switch to index 0 and then finishes.
     */
    @Override
    @OnClick({R.id.btn_back, R.id.btn_go, R.id.iv_attendance_rules})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_attendance_rules:
                app.finishActivitiesByName("com.zentaria.iportal.secondhandmarket");
                break;
            case R.id.btn_go:
                if (homeChangeListener != null) {
                    homeChangeListener.changeToOne(0);
                }
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Outer adapter with a fixed layout: position 0 is the nested goods list (type 1) and every
     * later position is the footer (type 2).
     */
    public class BoughtListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<MineSoldItemBean> items;
        private Context context;

        public BoughtListAdapter(Context context, List<MineSoldItemBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // E.g. position 0 gives 1 (nested list) and position 1 gives 2 (footer).
            if (position >= 1) {
                return 2;
            }
            return 1;
        }

        @Override
        public int getItemCount() {
            // Two rows whenever the list is non-null, even if it is empty; loadData hides the
            // whole recycler in the empty case instead.
            return items == null ? 0 : 2;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new NestedListViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_bought_view_aty, parent, false));
            } else if (viewType == 2) {
                return new FootViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_foot_text_view, parent, false));
            }
            // Not reached for this adapter, since getItemViewType returns only 1 or 2.
            return null;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof NestedListViewHolder) {
                NestedListViewHolder nested = (NestedListViewHolder) holder;
                // Each bind installs a fresh layout manager and a fresh BoughtItemAdapter, so
                // notifyDataSetChanged on the outer adapter rebuilds the inner rows from the
                // current list.
                nested.boughtRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                // The holder can be rebound, so the divider is added only when none exists yet;
                // otherwise dividers would pile up on each bind.
                if (nested.boughtRecyclerView.getItemDecorationCount() == 0) {
                    DividerItemDecoration2 divider = new DividerItemDecoration2(context, 1);
                    divider.setDivider(R.color.light_gray);
                    nested.boughtRecyclerView.addItemDecoration(divider);
                }
                // Passes the same shared list, not a copy, so both adapters see the same items.
                BoughtItemAdapter itemAdapter = new BoughtItemAdapter(context, items);
                nested.boughtRecyclerView.setAdapter(itemAdapter);
            } else if (holder instanceof FootViewHolder) {
                ((FootViewHolder) holder).msgView.setText("没有更多宝贝了哦~");
            }
        }

        /**
         * Holds the inner CompleteRecyclerView that shows one row per bought item.
         */
        public class NestedListViewHolder extends RecyclerView.ViewHolder {

            CompleteRecyclerView boughtRecyclerView;
            View itemView;

            public NestedListViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                boughtRecyclerView = itemView.findViewById(R.id.recyclerview_bought);
            }
        }

        /**
         * Footer row whose text is set on every bind.
         */
        public class FootViewHolder extends RecyclerView.ViewHolder {

            View itemView;
            TextView msgView;

            public FootViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                msgView = itemView.findViewById(R.id.tv_msg);
            }
        }
    }

    /**
     * Inner adapter with a single view type and one row per MineSoldItemBean in the shared list.
     */
    public class BoughtItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<MineSoldItemBean> items;
        private Context context;

        public BoughtItemAdapter(Context context, List<MineSoldItemBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BoughtItemViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_bought_item_aty, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BoughtItemViewHolder) {
                // item and itemHolder are captured by the click listeners below, so each listener
                // acts on the goods bound at this position.
                MineSoldItemBean item = items.get(position);
                BoughtItemViewHolder itemHolder = (BoughtItemViewHolder) holder;
                Glide.with(context)
                        .load(item.getGoodsShowPic())
                        .apply(requestOptions)
                        .into(itemHolder.picView);

                itemHolder.titleView.setText(item.getGoodsTitle());
                itemHolder.priceView.setText(item.getPrice());
                itemHolder.subTitleView.setText(item.getSubTitle());

                // Status "4" shows only the second button, labelled cancel. Status "5" sets the
                // labels from IsShowEvaluate and IsEvaluate; other status values set neither
                // button here.
                if (TextUtils.equals(item.getStatus(), "4")) {
                    //取消交易（交易已取消）
                    itemHolder.statusOneView.setVisibility(View.GONE);
                    itemHolder.statusTwoView.setVisibility(View.VISIBLE);
                    itemHolder.statusOneView.setText("");
                    itemHolder.statusTwoView.setText("取消交易");
                } else if (TextUtils.equals(item.getStatus(), "5")) {
                    //完成交易（交易已完成）
                    if (TextUtils.equals(item.getIsShowEvaluate(), "0")) {
                        //不显示查看评价
                        itemHolder.statusOneView.setVisibility(View.GONE);
                        itemHolder.statusOneView.setText("");
                        //显示评价和追评
                        if (TextUtils.equals(item.getIsEvaluate(), "0")) {
                            //显示评价
                            itemHolder.statusTwoView.setVisibility(View.VISIBLE);
                            itemHolder.statusTwoView.setText("评价");
                        } else if (TextUtils.equals(item.getIsEvaluate(), "1")) {
                            //显示追评
                            itemHolder.statusTwoView.setVisibility(View.VISIBLE);
                            itemHolder.statusTwoView.setText("追评");
                        } else if (TextUtils.equals(item.getIsEvaluate(), "2")) {
                            //上述两者都不显示
                            itemHolder.statusTwoView.setVisibility(View.GONE);
                            itemHolder.statusTwoView.setText("");
                        }
                    } else if (TextUtils.equals(item.getIsShowEvaluate(), "1")) {
                        // IsShowEvaluate "1" keeps the second button as "view evaluation" and
                        // moves the evaluate or follow-up action to the first. E.g. IsEvaluate "0"
                        // shows first "评价" and second "查看评价".
                        itemHolder.statusTwoView.setVisibility(View.VISIBLE);
                        //显示查看
                        if (TextUtils.equals(item.getIsEvaluate(), "0")) {
                            //显示评价
                            itemHolder.statusOneView.setVisibility(View.VISIBLE);
                            itemHolder.statusOneView.setText("评价");
                        } else if (TextUtils.equals(item.getIsEvaluate(), "1")) {
                            itemHolder.statusOneView.setVisibility(View.VISIBLE);
                            //显示追评
                            itemHolder.statusOneView.setText("追评");
                        } else if (TextUtils.equals(item.getIsEvaluate(), "2")) {
                            itemHolder.statusOneView.setVisibility(View.GONE);
                            itemHolder.statusOneView.setText("");
                        }
                        itemHolder.statusTwoView.setText("查看评价");
                    }
                }
                // Both buttons branch on their displayed text, so these label strings are the keys
                // shared with the binding code above; changing one without the other leaves the
                // click doing nothing.
                itemHolder.statusOneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(itemHolder.statusOneView.getText().toString(), "评价")) {
                            Intent intent = new Intent(context, EvaluateActivity.class);
                            intent.putExtra("GoodsId", item.getGoodsId());
                            intent.putExtra("OtherAccountId", item.getOtherAccountId());
                            startActivity(intent);
                        } else if (TextUtils.equals(itemHolder.statusOneView.getText().toString(), "追评")) {
                            Intent intent = new Intent(context, EvalusteSecondActivity.class);
                            intent.putExtra("GoodsId", item.getGoodsId());
                            startActivity(intent);
                        }
                    }
                });
                itemHolder.statusTwoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(itemHolder.statusTwoView.getText().toString(), "取消交易")) {
                            // Cancelling both posts the status change "6" and sends a cancel chat
                            // message (label "3.1", body type "5") to the other party; neither
                            // waits for the other's result.
                            updateStatus(item.getGoodsId(), "6");
                            openMessage(item.getOtherAccountId(), "[取消交易]买家取消交易", "3.1", "5", item.getGoodsId());
                        } else if (TextUtils.equals(itemHolder.statusTwoView.getText().toString(), "评价")) {
                            Intent intent = new Intent(context, EvaluateActivity.class);
                            intent.putExtra("GoodsId", item.getGoodsId());
                            intent.putExtra("OtherAccountId", item.getOtherAccountId());
                            startActivity(intent);
                        } else if (TextUtils.equals(itemHolder.statusTwoView.getText().toString(), "追评")) {
                            Intent intent = new Intent(context, EvalusteSecondActivity.class);
                            intent.putExtra("GoodsId", item.getGoodsId());
                            startActivity(intent);
                        } else if (TextUtils.equals(itemHolder.statusTwoView.getText().toString(), "查看评价")) {
                            Intent intent = new Intent(context, EvaluateDetailInfoActivity.class);
                            intent.putExtra("GoodsId", item.getGoodsId());
                            startActivity(intent);
                        }
                    }
                });
                // Opens the chat screen for this goods and seller with IdCardType "1", then
                // records the chat start on the server.
                itemHolder.goLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ChatAty.class);
                        intent.putExtra("GoodsId", item.getGoodsId());
                        intent.putExtra("OtherAccountId", item.getOtherAccountId());
                        intent.putExtra("OtherEmpNo", item.getOtherEmpNo());
                        intent.putExtra("OtherEmpRole", item.getOtherEmpRole());
                        intent.putExtra("IdCardType", "1");
                        intent.putExtra("NickName", item.getOtherName());
                        startActivity(intent);
                        insChatLog(item.getOtherAccountId(), item.getGoodsId());
                    }
                });
                itemHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goods detail opens only for statuses "2" through "5"; clicks on other
                        // statuses are ignored.
                        if (TextUtils.equals(item.getStatus(), "2") ||
                                TextUtils.equals(item.getStatus(), "3") ||
                                TextUtils.equals(item.getStatus(), "4") ||
                                TextUtils.equals(item.getStatus(), "5")) {
                            Intent intent = new Intent(context, CommodityDetailAty.class);
                            intent.putExtra("GoodsId", item.getGoodsId());
                            startActivity(intent);
                        }
                    }
                });
            }
        }

        /**
         * Caches the row's views once, at inflation, so binding does not repeat the findViewById
         * lookups.
         */
        public class BoughtItemViewHolder extends RecyclerView.ViewHolder {

            View itemView;
            ImageView picView;
            TextView titleView;
            TextView subTitleView;
            TextView priceView;
            TextView statusTwoView;
            TextView statusOneView;
            RelativeLayout statusLayout;
            LinearLayout goLayout;
            LinearLayout detailLayout;

            public BoughtItemViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                picView = itemView.findViewById(R.id.img_pic);
                titleView = itemView.findViewById(R.id.tv_goods_title);
                subTitleView = itemView.findViewById(R.id.tv_sub);
                priceView = itemView.findViewById(R.id.tv_price);
                statusTwoView = itemView.findViewById(R.id.tv_status_02);
                statusOneView = itemView.findViewById(R.id.tv_status_01);
                statusLayout = itemView.findViewById(R.id.rl_status);
                goLayout = itemView.findViewById(R.id.ly_go);
                detailLayout = itemView.findViewById(R.id.ly_goods_detail);
            }
        }
    }
}
