/*
 * Shows the signed-in account's published second-hand goods and lets the user change each item's
 * status. onResume calls loadData, which posts a request and rebuilds mList into an IN section, an
 * OUT section (each only if the server returned items) and always a trailing NODATA footer.
 * SectionAdapter turns each section into a row, and IN and OUT rows hold their own inner
 * RecyclerView driven by InItemAdapter or OutItemAdapter. Item buttons call updateStatus, whose
 * success path calls loadData again. Two OUT actions also call openMessage, which sets the shared
 * mChatUser, chatRecord and mChat fields before sendStatus reads them on an io thread.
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
import com.zentaria.iportal.secondhandmarket.bean.MinePublishBean;
import com.zentaria.iportal.secondhandmarket.bean.MinePublishItemBean;
import com.zentaria.iportal.secondhandmarket.message.ChatAty;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatMessage;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatRecord;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatUser;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDao;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDatabase;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatManager2;
import com.zentaria.iportal.secondhandmarket.message.xmpp.MarketBodyExtension;
import com.zentaria.iportal.secondhandmarket.view.MineUpdateStatusDialog;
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
 * 我发布的
 */
public class MinePublishAty extends AtyBase {
    /**
     * Type keys stored in Section.type. getItemViewType compares against them with equals to pick
     * the view type.
     */
    private static String IN = "IN";
    private static String OUT = "OUT";
    private static String NODATA = "NODATA";
    /**
     * The activity itself, assigned in onCreate before initView. The adapters, toasts, dialogs and
     * intents all use it.
     */
    private Context context;
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.iv_attendance_rules)
    ImageView iv_attendance_rules;
    @BindView(R.id.rv_publish)
    RecyclerView rv_publish;
    private SectionAdapter publishAdapter;
    /**
     * Glide options shared by both item adapters. The image is center-cropped first and then its
     * corners are rounded with a radius of 10, so the rounding applies to the cropped picture.
     */
    RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10));
    /**
     * Backing list for SectionAdapter. The adapter keeps this same reference, so loadData edits it
     * in place and then notifies the adapter rather than handing it a new list.
     */
    private List<Section> mList = new ArrayList<>();
    /**
     * Chat state set by openMessage on the UI thread and read later by sendChatMessage on an io
     * thread. A send therefore uses whatever openMessage last stored.
     */
    protected ChatUser mChatUser;
    private ChatRecord chatRecord;
    private Chat mChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.getScreenSize(this);
        setContentView(R.layout.mine_publish_aty);
        ButterKnife.bind(this);
        // Registers with app, the same object whose finishActivitiesByName is called from the
        // close icon in onClick.
        app.addActivity(this);
        // Set before initView because initView passes context to the layout manager and to
        // SectionAdapter.
        context = this;
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        title.setText("我发布的");
        // The right-hand icon is reused as a close button. Its click is handled in onClick under
        // iv_attendance_rules.
        iv_attendance_rules.setVisibility(View.VISIBLE);
        iv_attendance_rules.setBackground(getResources().getDrawable(R.drawable.second_hand_button_close));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_publish.setLayoutManager(linearLayoutManager);
        // The adapter receives mList itself, which starts empty, so nothing shows until loadData
        // fills it.
        publishAdapter = new SectionAdapter(context, mList);
        rv_publish.setAdapter(publishAdapter);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume means that returning from PostEditAty, MinePublishOverAty,
        // ChatAty or CommodityDetailAty shows the server's current state without any extra refresh
        // call.
        super.onResume();
        // 加载数据
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Func names the server action. AccountId scopes the result to the current user, and
        // TypeId is always sent as "1" here.
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("Func", "Market-getMinePublished");
        param.put("AccountId", App.getUid());
        param.put("TypeId", "1");
        RestClient.builder()
                .params(param)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // AppUtil.getResultField pulls the payload out of the raw response, and
                        // fastjson maps it onto MinePublishBean.
                        String result = AppUtil.getResultField(response);
                        Logger2.log("loadData", result);
                        MinePublishBean minePublishBean = JSON.parseObject(result, MinePublishBean.class);
                        String isOk = minePublishBean.getIsOk();
                        // Only isOk equal to "1" counts as success. TextUtils.equals returns false
                        // when isOk is null, so a missing flag falls through to the toast of
                        // getMsg.
                        if (TextUtils.equals(isOk, "1")) {
                            // The list is cleared and the adapter notified before the rebuild, so
                            // the adapter's item count matches the list while the new sections are
                            // added.
                            mList.clear();
                            publishAdapter.notifyDataSetChanged();
                            // getList feeds the IN section and getList2 the OUT section. A null or
                            // empty list adds no section, so a section never exists with zero
                            // items.
                            if (minePublishBean.getList() != null && minePublishBean.getList().size() > 0) {
                                Section sectionIn = new Section();
                                sectionIn.setType(IN);
                                sectionIn.setItems(minePublishBean.getList());
                                mList.add(sectionIn);
                            }
                            if (minePublishBean.getList2() != null && minePublishBean.getList2().size() > 0) {
                                Section sectionOut = new Section();
                                sectionOut.setType(OUT);
                                sectionOut.setItems(minePublishBean.getList2());
                                mList.add(sectionOut);
                            }
                            // The NODATA footer is appended every time and always last, so mList
                            // holds one to three entries. For example, three entries means both
                            // lists had items, and one entry means only the footer, which
                            // BottomViewHolder treats as the empty state.
                            Section section = new Section();
                            section.setType(NODATA);
                            mList.add(section);
                            publishAdapter.notifyDataSetChanged();
                            // The scroll is posted on rv_publish, so it runs on the UI thread 500
                            // ms later, after the notify above has been handled. This puts the
                            // view back at the first section.
                            rv_publish.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rv_publish.scrollToPosition(0);
                                }
                            }, 500);
                        } else {
                            ToastUtils.show(context, minePublishBean.getMsg());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Failure and error both show the same generic server_error text, and the
                        // current list is left unchanged.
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

    /**
     * 修改物料状态
     *
     * @param id
     * @param status
     */
    private void updateStatus(String id, String status) {

        // The progress dialog opens before the request, and each of the three callbacks dismisses
        // it, so every outcome closes it.
        ProgressDialogUtil.show(context);
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("Func", "Market-updateGoodsStatus");
        param.put("AccountId", App.getUid());
        // GoodsId selects the item and TypeId carries the target status code chosen by the item
        // button. Delete sends "0", 上架 sends "2", 取消发布 "1", 下架 "3", 交易成功 "5" and 取消交易 "6".
        param.put("GoodsId", id);
        param.put("TypeId", status);
        RestClient.builder()
                .params(param)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ProgressDialogUtil.dismiss();
                        String result = AppUtil.getResultField(response);
                        Logger2.log("updateStatus", result);
                        CommonResult commonResult = JSON.parseObject(result, CommonResult.class);
                        String isOk = commonResult.getIsOk();
                        if (TextUtils.equals(isOk, "1")) {
                            // On success the whole list is reloaded, so the row is rebuilt from
                            // the server's new status rather than patched locally. The server
                            // message is then toasted.
                            loadData();
                            ToastUtils.show(context, commonResult.getMsg());
                        } else {
                            ToastUtils.show(context, commonResult.getMsg());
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
                .builder()
                .post();
    }

    /**
     * 插入日志
     *
     * @param OtherAccountId
     * @param GoodsId
     */
    private void insChatLog(String OtherAccountId, String GoodsId) {
        // Called from the GO button right after ChatAty is started. It reports the account pair
        // and the goods id to the server, and its outcome does not change this screen.
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("Func", "Market-insChatStartLog");
        param.put("MyAccountId", App.getUid());
        param.put("OtherAccountId", OtherAccountId);
        param.put("GoodsId", GoodsId);
        RestClient.builder()
                .params(param)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log("loadData", result);
                        // The parsed result is not read further, and the failure and error
                        // callbacks below do nothing.
                        CommonResult commonResult = JSON.parseObject(result, CommonResult.class);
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
                .builder()
                .post();
    }

    /**
     * 打开消息
     *
     * @param OtherAccountId
     * @param info
     */
    private void openMessage(String OtherAccountId, String info, String lableBody, String body, String ids) {
        // 获取聊天用户
        mChatUser = ChatDao.getChatUser(OtherAccountId, OtherAccountId);
        // 根据uuid查询聊天记录
        chatRecord = ChatDao.getChatRecord(mChatUser.getUuid());
        // 没有就创建
        if (chatRecord == null) {
            // When no stored ChatRecord exists for this chat user's uuid, a new one is built from
            // mChatUser and saved. sendChatMessage can then update a record that is already in the
            // database.
            System.out.println("smack======444=");
            chatRecord = new ChatRecord(mChatUser);
            ChatDatabase.getInstance().getDao().saveChatRecord(chatRecord);
        }
        // 获取/创建单聊会话
        mChat = ChatManager2.getInstance().createChat2(mChatUser.getChatJid());
        // Parameter order changes here: lableBody is passed as bodyLable and body as bodyType. For
        // example, 取消交易 sends the content "[取消交易]卖家取消交易" with label "2.1", type "5" and the goods
        // id.
        sendStatus(info, lableBody, body, ids);
    }

    /**
     * 发送状态信息
     *
     * @param message
     */
    private void sendStatus(String message, String bodyLable, String bodyType, String ids) {
        // observeOn(Schedulers.io()) moves the subscriber's call off the UI thread, so the chat
        // send and the database writes below do not block the click that started them.
        Observable.just(message).observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        sendChatMessage(s);
                    }

                    /**
                     * 发送聊天消息
                     */
                    public void sendChatMessage(String content) {
                        // The message is sent first, then stored as a ChatMessage, then the
                        // ChatRecord is updated. Any exception is caught below, so a failure
                        // partway skips the remaining steps.
                        try {
                            // 把消息发给对方
                            MarketBodyExtension.send(mChat, content, bodyType, bodyLable, ids, null, null, null);
                            // 持久化到消息表
                            ChatMessage chatMessage = new ChatMessage(Integer.parseInt(bodyType), true);
                            // Both sides' nicknames and usernames are copied from mChatUser, so
                            // the stored message carries the same identities as the session it was
                            // sent on.
                            chatMessage.setFriendNickname(mChatUser.getFriendNickname());
                            chatMessage.setFriendUsername(mChatUser.getFriendUsername());
                            chatMessage.setMeUsername(mChatUser.getMeUsername());
                            chatMessage.setMeNickname(mChatUser.getMeNickname());
                            chatMessage.setmLableBody(bodyLable);
                            chatMessage.setmGoodsId(ids);
                            chatMessage.setContent(content);
                            ChatDatabase.getInstance().getDao().saveChatMessage(chatMessage);
                            // 持久化到聊天表
                            chatRecord.setChatTime(chatMessage.getDatetime());
                            chatRecord.setLastMessage(chatMessage.getMessageType(), chatMessage.getContent());
                            ChatDatabase.getInstance().getDao().updateChatRecord(chatRecord);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Pairs a type key with its goods. IN and OUT sections always carry a non-empty list, while a
     * NODATA section leaves items null.
     */
    public class Section {
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Returns null for the NODATA footer. Only the IN and OUT holders read it.
         */
        public List<MinePublishItemBean> getItems() {
            return items;
        }

        public void setItems(List<MinePublishItemBean> items) {
            this.items = items;
        }

        private List<MinePublishItemBean> items;
    }

    /**
     * Outer adapter with one row per Section. It shares the activity's mList reference, so its
     * count follows whatever loadData leaves there.
     */
    public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;

        private List<Section> sections;

        public SectionAdapter(Context context, List<Section> sections) {
            this.context = context;
            this.sections = sections;
        }


        @Override
        public int getItemViewType(int position) {
            // Maps IN to 1, OUT to 2 and NODATA to 3, and any other key to 0. Each Section built
            // in loadData has its type set, so equals is never called on null for those.
            return sections.get(position).getType().equals(IN) ? 1 : (sections.get(position).getType().equals(OUT) ? 2 : (sections.get(position).getType().equals(NODATA) ? 3 : 0));
        }

        @Override
        public int getItemCount() {
            // The null guard only matters if the adapter is given a null list, since the activity
            // always passes mList.
            return sections == null ? 0 : sections.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types 1, 2 and 3 inflate the in, out and bottom layouts respectively.
            return viewType == 1 ? new InSectionViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_publish_in_aty, parent, false)) : viewType == 2 ? new OutSectionViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_publish_out_aty, parent, false)) : viewType == 3 ? new BottomViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_publish_bottom_aty, parent, false)) : null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Section section = sections.get(position);
            if (holder instanceof InSectionViewHolder) {

                InSectionViewHolder vh = (InSectionViewHolder) holder;
                // A fresh layout manager and a fresh inner adapter are set on every bind, so a
                // recycled holder always shows the items of the section now at this position.
                vh.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                // Holders are reused across binds, and addItemDecoration adds another divider each
                // time it is called. The count check keeps exactly one divider on the inner list.
                if (vh.recyclerView.getItemDecorationCount() == 0) {
                    DividerItemDecoration2 divider = new DividerItemDecoration2(context, 1);
                    divider.setDivider(R.color.light_gray);
                    vh.recyclerView.addItemDecoration(divider);
                }
                List<MinePublishItemBean> inList = section.getItems();
                InItemAdapter inAdapter = new InItemAdapter(context, inList);
                vh.recyclerView.setAdapter(inAdapter);
            } else if (holder instanceof OutSectionViewHolder) {
                OutSectionViewHolder vh = (OutSectionViewHolder) holder;
                vh.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                if (vh.recyclerView.getItemDecorationCount() == 0) {
                    DividerItemDecoration2 divider = new DividerItemDecoration2(context, 1);
                    divider.setDivider(R.color.light_gray);
                    vh.recyclerView.addItemDecoration(divider);
                }
                // Same setup as the IN branch, but with OutItemAdapter and the OUT layout's inner
                // list.
                List<MinePublishItemBean> outList = section.getItems();
                OutItemAdapter outAdapter = new OutItemAdapter(context, outList);
                vh.recyclerView.setAdapter(outAdapter);
            } else if (holder instanceof BottomViewHolder) {
                BottomViewHolder vh = (BottomViewHolder) holder;
                // The footer is always present, so a size above 1 means at least one IN or OUT
                // section exists. Then only showText is visible. With size 1 the dataLayout
                // holding goButton is shown instead.
                if (sections.size() > 1) {
                    vh.showText.setVisibility(View.VISIBLE);
                    vh.dataLayout.setVisibility(View.GONE);
                } else {
                    vh.showText.setVisibility(View.GONE);
                    vh.dataLayout.setVisibility(View.VISIBLE);
                }
                vh.outLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens MinePublishOverAty from the footer's outLayout. This activity
                        // stays open, so returning to it triggers onResume and a reload.
                        startActivity(new Intent(context, MinePublishOverAty.class));
                    }
                });
                vh.goButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens PostAty and finishes this activity, so leaving PostAty does not
                        // return here.
                        startActivity(new Intent(MinePublishAty.this, PostAty.class));
                        finish();
                    }
                });

            }
        }

        public class InSectionViewHolder extends RecyclerView.ViewHolder {
            View root;
            CompleteRecyclerView recyclerView;

            public InSectionViewHolder(View root) {
                super(root);
                this.root = root;
                // The inner list is cast to CompleteRecyclerView, so the in-section layout must
                // declare that class for recyclerview_in.
                recyclerView = (CompleteRecyclerView) root.findViewById(R.id.recyclerview_in);
            }
        }

        public class OutSectionViewHolder extends RecyclerView.ViewHolder {
            View root;
            CompleteRecyclerView recyclerView;

            public OutSectionViewHolder(View root) {
                super(root);
                this.root = root;
                recyclerView = (CompleteRecyclerView) root.findViewById(R.id.recyclerview_out);
            }
        }

        public class BottomViewHolder extends RecyclerView.ViewHolder {
            View root;
            LinearLayout dataLayout;
            Button goButton;
            TextView showText;
            RelativeLayout outLayout;

            public BottomViewHolder(View root) {
                super(root);
                this.root = root;
                // All four views belong to the bottom layout. Which of showText and dataLayout is
                // visible is decided in onBindViewHolder from the section count.
                dataLayout = (LinearLayout) root.findViewById(R.id.ly_show_data);
                goButton = (Button) root.findViewById(R.id.btn_go);
                showText = (TextView) root.findViewById(R.id.tv_show_text);
                outLayout = (RelativeLayout) root.findViewById(R.id.rl_goods_out);
            }
        }
    }

    /**
     * Inner adapter for IN goods. Every row uses one view type, and its buttons act on the item's
     * status through the activity's updateStatus or by opening the edit or detail screens.
     */
    public class InItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<MinePublishItemBean> items;

        public InItemAdapter(Context context, List<MinePublishItemBean> items) {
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
            return new InItemViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_publish_in_item_aty, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Declared final so the click listeners below can capture it. Each listener acts on
            // the item bound at this moment.
            final MinePublishItemBean item = items.get(position);
            if (holder instanceof InItemViewHolder) {

                final InItemViewHolder vh = (InItemViewHolder) holder;
                Glide.with(context)
                        .load(item.getGoodsShowPic())
                        .apply(requestOptions)
                        .into(vh.picture);
                vh.goodsTitle.setText(item.getGoodsTitle());
                vh.content.setText(item.getSubTitle());
                // Button labels and extra fields depend on Status and IsComplete. Status "1" with
                // IsComplete "2" gets 删除/编辑/上架, status "1" with IsComplete "1" gets 删除/编辑, "6"
                // gets only 取消发布 with the price and 审核中, and "7" gets 删除/编辑 with the price and the
                // getExamine text.
                if (TextUtils.equals(item.getStatus(), "1") && TextUtils.equals(item.getIsComplete(), "2")) {
                    vh.status01.setVisibility(View.VISIBLE);
                    vh.status02.setVisibility(View.VISIBLE);
                    vh.status03.setVisibility(View.VISIBLE);
                    vh.status01.setText("删除");
                    vh.status02.setText("编辑");
                    vh.status03.setText("上架");
                    vh.sub.setVisibility(View.GONE);
                    vh.moneyStr.setVisibility(View.GONE);
                    vh.price.setVisibility(View.GONE);
                    // In this branch only the third button gets the solid background and white
                    // text. The other branches give it the stroke background and title colour.
                    vh.status03.setBackground(getResources().getDrawable(R.drawable.market_mine_publish_solid_bg));
                    vh.status03.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                } else if (TextUtils.equals(item.getStatus(), "1") && TextUtils.equals(item.getIsComplete(), "1")) {
                    vh.status01.setVisibility(View.GONE);
                    vh.status02.setVisibility(View.VISIBLE);
                    vh.status03.setVisibility(View.VISIBLE);
                    vh.status01.setText("");
                    vh.status02.setText("删除");
                    vh.status03.setText("编辑");
                    vh.sub.setVisibility(View.GONE);
                    vh.moneyStr.setVisibility(View.GONE);
                    vh.price.setVisibility(View.GONE);
                    vh.status03.setBackground(getResources().getDrawable(R.drawable.market_mine_publish_stroke_bg));
                    vh.status03.setTextColor(getResources().getColor(R.color.tx_mould_title));
                } else if (TextUtils.equals(item.getStatus(), "6")) {
                    vh.status01.setVisibility(View.GONE);
                    vh.status02.setVisibility(View.GONE);
                    vh.status03.setVisibility(View.VISIBLE);
                    vh.status01.setText("");
                    vh.status02.setText("");
                    vh.status03.setText("取消发布");
                    vh.status03.setBackground(getResources().getDrawable(R.drawable.market_mine_publish_stroke_bg));
                    vh.status03.setTextColor(getResources().getColor(R.color.tx_mould_title));
                    vh.moneyStr.setVisibility(View.VISIBLE);
                    vh.price.setVisibility(View.VISIBLE);
                    vh.price.setText(item.getPrice());
                    // For statuses "6" and "7" the subtitle content is hidden, and the sub line
                    // shows review text next to the price instead.
                    vh.content.setVisibility(View.GONE);
                    vh.sub.setVisibility(View.VISIBLE);
                    vh.sub.setText("审核中");
                    vh.sub.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                } else if (TextUtils.equals(item.getStatus(), "7")) {
                    vh.status01.setVisibility(View.GONE);
                    vh.status02.setVisibility(View.VISIBLE);
                    vh.status03.setVisibility(View.VISIBLE);
                    vh.status01.setText("");
                    vh.status02.setText("删除");
                    vh.status03.setText("编辑");
                    vh.status03.setBackground(getResources().getDrawable(R.drawable.market_mine_publish_stroke_bg));
                    vh.status03.setTextColor(getResources().getColor(R.color.tx_mould_title));
                    vh.moneyStr.setVisibility(View.VISIBLE);
                    vh.price.setVisibility(View.VISIBLE);
                    vh.price.setText(item.getPrice());
                    vh.content.setVisibility(View.GONE);
                    vh.sub.setVisibility(View.VISIBLE);
                    vh.sub.setText(item.getExamine());
                    vh.sub.setTextColor(getResources().getColor(R.color.second_hand_theme));
                }
                // In this list status01 is only made visible with the label 删除. Its click asks for
                // confirmation and, if confirmed, sends status "0".
                vh.status01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineUpdateStatusDialog dialog = new MineUpdateStatusDialog(context);
                        dialog.setListener(new MineUpdateStatusDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(boolean confirm) {
                                if (confirm) {
                                    updateStatus(item.getGoodsId(), "0");
                                }
                            }
                        });
                        dialog.show();
                    }
                });
                // The action is chosen from the button's current label, not from the item's
                // status. The labels set in the branches above therefore drive the behaviour, and
                // any label change must be matched in these comparisons.
                vh.status02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(vh.status02.getText().toString(), "删除")) {
                            MineUpdateStatusDialog dialog = new MineUpdateStatusDialog(context);
                            dialog.setListener(new MineUpdateStatusDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(boolean confirm) {
                                    if (confirm) {
                                        updateStatus(item.getGoodsId(), "0");
                                    }
                                }
                            });
                            dialog.show();
                        } else if (TextUtils.equals(vh.status02.getText().toString(), "编辑")) {
                            // The edit screen receives the goods id and the current status as the
                            // extras "GoodsId" and "Status".
                            Intent toEdit = new Intent(context, PostEditAty.class);
                            toEdit.putExtra("GoodsId", item.getGoodsId());
                            toEdit.putExtra("Status", item.getStatus());
                            startActivity(toEdit);
                        }
                    }
                });
                vh.status03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 上架 sends "2" right away with no confirmation dialog, 编辑 opens the edit
                        // screen, and 取消发布 sends "1".
                        if (TextUtils.equals(vh.status03.getText().toString(), "上架")) {
                            updateStatus(item.getGoodsId(), "2");
                        } else if (TextUtils.equals(vh.status03.getText().toString(), "编辑")) {
                            Intent toEdit = new Intent(context, PostEditAty.class);
                            toEdit.putExtra("GoodsId", item.getGoodsId());
                            toEdit.putExtra("Status", item.getStatus());
                            startActivity(toEdit);
                        } else if (TextUtils.equals(vh.status03.getText().toString(), "取消发布")) {
                            updateStatus(item.getGoodsId(), "1");
                        }
                    }
                });
                vh.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Statuses "2" to "7" open the read-only detail screen. Any other status,
                        // such as "1", opens PostEditAty instead.
                        if (TextUtils.equals(item.getStatus(), "2") || TextUtils.equals(item.getStatus(), "3") || TextUtils.equals(item.getStatus(), "4") || TextUtils.equals(item.getStatus(), "5") || TextUtils.equals(item.getStatus(), "6") || TextUtils.equals(item.getStatus(), "7")) {
                            Intent todetail = new Intent(context, CommodityDetailAty.class);
                            todetail.putExtra("GoodsId", item.getGoodsId());
                            startActivity(todetail);
                        } else {
                            Intent toEdit = new Intent(context, PostEditAty.class);
                            toEdit.putExtra("GoodsId", item.getGoodsId());
                            toEdit.putExtra("Status", item.getStatus());
                            startActivity(toEdit);
                        }
                    }
                });
            }
        }

        public class InItemViewHolder extends RecyclerView.ViewHolder {
            View root;
            ImageView picture;
            TextView goodsTitle, content, status01, status02, status03, sub, moneyStr, price;
            LinearLayout detailLayout;
            LinearLayout goLayout;

            /**
             * goLayout is looked up here, but InItemAdapter never binds or listens to it.
             */
            public InItemViewHolder(View root) {
                super(root);
                this.root = root;
                picture = (ImageView) root.findViewById(R.id.img_pic);
                goodsTitle = (TextView) root.findViewById(R.id.tv_goods_title);
                content = (TextView) root.findViewById(R.id.tv_content);
                goLayout = (LinearLayout) root.findViewById(R.id.ly_go);
                status03 = (TextView) root.findViewById(R.id.tv_status_03);
                status02 = (TextView) root.findViewById(R.id.tv_status_02);
                status01 = (TextView) root.findViewById(R.id.tv_status_01);
                detailLayout = (LinearLayout) root.findViewById(R.id.ly_goods_detail);
                sub = (TextView) root.findViewById(R.id.tv_sub);
                moneyStr = (TextView) root.findViewById(R.id.tv_money_str);
                price = (TextView) root.findViewById(R.id.tv_price);
            }
        }
    }

    /**
     * Inner adapter for OUT goods. It also shows the GO chat entry, and two of its buttons report
     * the status change to the other party through openMessage.
     */
    public class OutItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<MinePublishItemBean> items;

        public OutItemAdapter(Context context, List<MinePublishItemBean> items) {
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
            return new OutItemViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_publish_out_item_aty, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MinePublishItemBean item = items.get(position);
            if (holder instanceof OutItemViewHolder) {

                final OutItemViewHolder vh = (OutItemViewHolder) holder;
                Glide.with(context)
                        .load(item.getGoodsShowPic())
                        .apply(requestOptions)
                        .into(vh.picture);
                vh.goodsTitle.setText(item.getGoodsTitle());
                // The price is set for every row, unlike in the IN list, where it is shown only
                // for statuses "6" and "7".
                vh.price.setText(item.getPrice());
                // Status "2" gets 删除/编辑/下架 with the subtitle and no GO entry. Status "4" gets
                // 取消交易/交易成功 with the subtitle in subLabel and the GO entry shown.
                if (TextUtils.equals(item.getStatus(), "2")) {
                    vh.status01.setVisibility(View.VISIBLE);
                    vh.status02.setVisibility(View.VISIBLE);
                    vh.status03.setVisibility(View.VISIBLE);
                    vh.status01.setText("删除");
                    vh.status02.setText("编辑");
                    vh.status03.setText("下架");
                    vh.subTitle.setVisibility(View.VISIBLE);
                    vh.subLabel.setVisibility(View.GONE);
                    vh.subTitle.setText(item.getSubTitle());
                    vh.status03.setBackground(getResources().getDrawable(R.drawable.market_mine_publish_stroke_bg));
                    vh.status03.setTextColor(getResources().getColor(R.color.tx_mould_title));
                    vh.goLayout.setVisibility(View.GONE); // 没有GO
                } else if (TextUtils.equals(item.getStatus(), "4")) {
                    vh.status01.setVisibility(View.GONE);
                    vh.status02.setVisibility(View.VISIBLE);
                    vh.status03.setVisibility(View.VISIBLE);
                    vh.status01.setText("");
                    vh.status02.setText("取消交易");
                    vh.status03.setText("交易成功");
                    vh.subTitle.setVisibility(View.GONE);
                    vh.subLabel.setVisibility(View.VISIBLE);
                    vh.subLabel.setText(item.getSubTitle());
                    vh.goLayout.setVisibility(View.VISIBLE);
                    vh.status03.setBackground(getResources().getDrawable(R.drawable.market_mine_publish_solid_bg));
                    vh.status03.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                }
                // Shown only with the label 删除 in this list. A confirmed dialog sends status "0".
                vh.status01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineUpdateStatusDialog dialog = new MineUpdateStatusDialog(context);
                        dialog.setListener(new MineUpdateStatusDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(boolean confirm) {
                                if (confirm) {
                                    updateStatus(item.getGoodsId(), "0");
                                }
                            }
                        });
                        dialog.show();
                    }
                });
                vh.status02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(vh.status02.getText().toString(), "编辑")) {
                            Intent toEdit = new Intent(context, PostEditAty.class);
                            toEdit.putExtra("GoodsId", item.getGoodsId());
                            toEdit.putExtra("Status", item.getStatus());
                            startActivity(toEdit);
                        } else if (TextUtils.equals(vh.status02.getText().toString(), "取消交易")) {
                            // The status request and the chat message run side by side:
                            // openMessage does not wait for updateStatus to succeed. The message
                            // content is "[取消交易]卖家取消交易" with label "2.1" and type "5".
                            updateStatus(item.getGoodsId(), "6");
                            openMessage(item.getOtherAccountId(), "[取消交易]卖家取消交易", "2.1", "5", item.getGoodsId());
                        }
                    }
                });
                vh.status03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(vh.status03.getText().toString(), "下架")) {
                            // 下架 sends "3" with no confirmation. 交易成功 sends "5" and also messages
                            // the buyer with "[交易成功]", label "4.1" and type "6".
                            updateStatus(item.getGoodsId(), "3");
                        } else if (TextUtils.equals(vh.status03.getText().toString(), "交易成功")) {
                            updateStatus(item.getGoodsId(), "5");
                            openMessage(item.getOtherAccountId(), "[交易成功]", "4.1", "6", item.getGoodsId());
                        }
                    }
                });
                vh.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only statuses "2" to "5" open the detail screen. For any other status a
                        // tap on the row does nothing.
                        if (TextUtils.equals(item.getStatus(), "2") || TextUtils.equals(item.getStatus(), "3") || TextUtils.equals(item.getStatus(), "4") || TextUtils.equals(item.getStatus(), "5")) {
                            Intent todetail = new Intent(context, CommodityDetailAty.class);
                            todetail.putExtra("GoodsId", item.getGoodsId());
                            startActivity(todetail);
                        }
                    }
                });
                vh.goLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens ChatAty with the goods and the other party's account id, employee
                        // number, role and name, then records the chat start on the server through
                        // insChatLog.
                        Intent chat = new Intent(context, ChatAty.class);
                        chat.putExtra("GoodsId", item.getGoodsId());
                        chat.putExtra("OtherAccountId", item.getOtherAccountId());
                        chat.putExtra("OtherEmpNo", item.getOtherEmpNo());
                        chat.putExtra("OtherEmpRole", item.getOtherEmpRole());
                        chat.putExtra("NickName", item.getOtherName());
                        startActivity(chat);
                        insChatLog(item.getOtherAccountId(), item.getGoodsId());
                    }
                });
            }
        }

        public class OutItemViewHolder extends RecyclerView.ViewHolder {
            View root;
            ImageView picture;
            TextView goodsTitle, subTitle, status01, status02, status03, price, subLabel;
            LinearLayout goLayout, detailLayout;

            public OutItemViewHolder(View root) {
                super(root);
                this.root = root;
                picture = (ImageView) root.findViewById(R.id.img_pic);
                goodsTitle = (TextView) root.findViewById(R.id.tv_goods_title);
                // Field names differ from their ids: subTitle is bound to tv_content and subLabel
                // to tv_sub.
                subTitle = (TextView) root.findViewById(R.id.tv_content);
                price = (TextView) root.findViewById(R.id.tv_price);
                subLabel = (TextView) root.findViewById(R.id.tv_sub);
                goLayout = (LinearLayout) root.findViewById(R.id.ly_go);
                status03 = (TextView) root.findViewById(R.id.tv_status_03);
                status02 = (TextView) root.findViewById(R.id.tv_status_02);
                status01 = (TextView) root.findViewById(R.id.tv_status_01);
                detailLayout = (LinearLayout) root.findViewById(R.id.ly_goods_detail);
            }
        }
    }

    /**
     * ButterKnife routes clicks on the two title-bar views here by id.
     */
    @OnClick({R.id.btn_back, R.id.iv_attendance_rules})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_attendance_rules:
                // The close icon passes this class's package name to app.finishActivitiesByName.
                // The back button, by contrast, only finishes this activity.
                app.finishActivitiesByName("com.zentaria.iportal.secondhandmarket");
                break;
        }
    }
}
