/*
 * Shows the signed-in user's second-hand market page: four counters (published, sold, bought,
 * collected), a review entry shown only to admins, and a swipeable list of chat conversations.
 * Every onResume posts three requests keyed by App.getUid(), and their callbacks fill the
 * counters, toggle tvCheck and rebuild chatMessages. The chat list joins the server's conversation
 * rows with chat records from the local ChatDao, keeping only partners that have a local record
 * with a last message. MessageAdapter renders chatMessages directly, so refilling that list and
 * notifying the adapter redraws the rows. A row's delete button removes the local records, reloads
 * the list and asks the server to drop the chat start log, while tapping a row opens ChatAty and
 * posts a new start log.
 */
package com.zentaria.iportal.secondhandmarket.frg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.MineBoughtAty;
import com.zentaria.iportal.secondhandmarket.MineCollectAty;
import com.zentaria.iportal.secondhandmarket.MinePublishAty;
import com.zentaria.iportal.secondhandmarket.MineSoldAty;
import com.zentaria.iportal.secondhandmarket.UncheckListActivity;
import com.zentaria.iportal.secondhandmarket.bean.MineInfoBean;
import com.zentaria.iportal.secondhandmarket.bean.MineInfoMessage;
import com.zentaria.iportal.secondhandmarket.bean.MineMessageBean;
import com.zentaria.iportal.secondhandmarket.message.ChatAty;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatMessage;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatRecord;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDao;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDatabase;
import com.zentaria.iportal.secondhandmarket.view.OnItemClickListener;
import com.zentaria.iportal.secondhandmarket.view.SwipeListView;
import com.zentaria.iportal.secondhandmarket.view.SwipeView;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends FrgBase and overrides its onClick, which ButterKnife wires to the six clickable views
 * bound below.
 */
public class MineFrg extends FrgBase {

    private Unbinder unbinder;
    @BindView(R.id.ly_published)
    LinearLayout ly_published;
    @BindView(R.id.tv_published)
    TextView tv_published;
    @BindView(R.id.ly_sold)
    LinearLayout ly_sold;
    @BindView(R.id.tv_sold)
    TextView tv_sold;
    @BindView(R.id.ly_bought)
    LinearLayout ly_bought;
    @BindView(R.id.tv_bought)
    TextView tv_bought;
    @BindView(R.id.ly_collect)
    LinearLayout ly_collect;
    @BindView(R.id.tv_collect)
    TextView tv_collect;
    @BindView(R.id.tv_show_result)
    TextView tv_show_result;
    @BindView(R.id.tv_end_result)
    TextView tv_end_result;
    @BindView(R.id.img_show_result)
    ImageView img_show_result;
    @BindView(R.id.lv_order)
    SwipeListView lv_order;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_show_name)
    TextView tv_show_name;
    @BindView(R.id.tv_check)
    TextView tvCheck;

    /**
     * Product thumbnails are center-cropped first and then rounded with a 10-pixel corner radius,
     * so the corners are cut on the already cropped image.
     */
    RequestOptions imageOptions = new RequestOptions()
            .transforms(new CenterCrop(), new RoundedCorners(10));

    /**
     * Partner avatars are cropped to a circle.
     */
    RequestOptions plainOptions = new RequestOptions()
            .circleCrop();

    /**
     * Shared with MessageAdapter, which keeps this same list object rather than a copy.
     * loadChatList clears and refills it in place, so notifyDataSetChanged is enough to redraw the
     * rows.
     */
    List<ChatMessage> chatMessages = new ArrayList<>();
    /**
     * Created on the first load that yields at least one conversation, then reused by later loads.
     */
    private MessageAdapter adapter = null;

    /**
     * Taken from getContext() in onCreateView and used by the callbacks for toasts, resources and
     * Glide; it stays null until the view has been created.
     */
    private Context context;
    private View rootView;
    private View contentView;
    /**
     * Captured once, when the fragment instance is created. The month label uses this moment,
     * not the current time.
     */
    private Calendar calendar = Calendar.getInstance();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching, as the fragment API requires; the container attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.frg_mine_view, container, false);
        // Binding has to come before any request is started, since every callback writes into the
        // bound fields.
        unbinder = ButterKnife.bind(this, rootView);

        context = getContext();

        updateMonthLabel();
        return rootView;
    }

    // Formats the current month; the result is not used.
    private void updateMonthLabel() {
        DateUtils.formatMillisWithPattern(calendar.getTimeInMillis(), "yyyy-MM");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the counters, chat list and admin state
        // refresh each time the page returns to the foreground, e.g. after coming back from
        // ChatAty or one of the list pages. None of the three requests depends on another's reply.
        loadMineInfo();
        loadChatList();
        loadAdminState();
    }

    /**
     * Decides whether tvCheck is shown by posting the account id and a Func name, then reading the
     * isadmin field of the reply.
     */
    private void loadAdminState() {
        // The Func value comes from UrlConfig.checkAdminFunc rather than from a literal, as in the
        // other requests.
        String url = new UrlConfig().checkAdminFunc;

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("Func", url);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log("fetchData", result);
                        MineInfoMessage messages = JSON.parseObject(result, MineInfoMessage.class);
                        // A null parse result, or a reply after onDestroyView unbound the
                        // views, leaves tvCheck as it was. Only the string "1" makes
                        // the review entry visible.
                        if (messages != null && tvCheck != null){
                            if ("1".equals(messages.getIsadmin())){
                                tvCheck.setVisibility(View.VISIBLE);
                            }else {
                                tvCheck.setVisibility(View.GONE);
                            }
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // An error reply shows the server's own message, while a transport failure
                        // below shows the generic data_error string.
                        ToastUtils.showToast(context, msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.data_error));
                    }
                })
                .builder()
                .post();
    }


    /**
     * Fills the four counters from the first row of the reply's list; any further rows are
     * ignored.
     */
    private void loadMineInfo() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Market-getMineInfo");
        params.put("AccountId", App.getUid());
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log("loadData", result);
                        MineInfoBean messages = JSON.parseObject(result, MineInfoBean.class);
                        // Only isOk equal to "1" counts as success. Any other value, including
                        // null, shows the server's msg as a toast.
                        if (TextUtils.equals(messages.getIsOk(), "1")) {
                            // Only tv_published is checked for null, and it stands for all four
                            // counters because unbind clears them together. An empty or missing
                            // list leaves the counters showing their previous text.
                            if (messages.getList() != null && messages.getList().size() > 0 && tv_published != null) {
                                tv_published.setText(messages.getList().get(0).getGoodsPublished());
                                tv_sold.setText(messages.getList().get(0).getGoodsSold());
                                tv_bought.setText(messages.getList().get(0).getGoodsBought());
                                tv_collect.setText(messages.getList().get(0).getGoodsCollect());
                            }
                        } else {
                            ToastUtils.showToast(context, messages.getMsg());

                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Failure and error are handled alike here: both show the server_error
                        // string, and the server's msg is not used.
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * 新消息到来接收到聊天记录通知刷新聊天列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessage(ChatMessage event){
        // Runs on the main thread because of ThreadMode.MAIN. Each event starts a full reload, so
        // several incoming messages lead to several requests.
        loadChatList();
    }

    /**
     * The emptied chat list: its adapter, if any, is told, and the empty-state views show.
     */
    private void showNoChats() {
        // adapter is still null when no conversation has ever been shown, and then there is
        // nothing to notify.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        img_show_result.setVisibility(View.VISIBLE);
        tv_show_result.setVisibility(View.VISIBLE);
        tv_end_result.setVisibility(View.GONE);
        lv_order.setVisibility(View.GONE);
        tv_show_name.setVisibility(View.GONE);
    }

    /**
     * Builds the conversation rows by joining two sources: the server list (partner, goods and
     * role data) and the local chat records (last message, time, unread count). A conversation
     * appears only if both sides carry the same account id and the local last message is
     * non-empty.
     */
    private void loadChatList() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Market-getChatList");
        params.put("AccountId", App.getUid());
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log("loadData", result);
                        MineMessageBean messages = JSON.parseObject(result, MineMessageBean.class);
                        // Checked after parsing. Once the view is destroyed the reply is dropped,
                        // and chatMessages is left untouched.
                        if (lv_order == null) {
                            return;
                        }
                        if (TextUtils.equals(messages.getIsOk(), "1")) {
                            if (chatMessages != null) {
                                // Cleared before the server list is checked. When the server
                                // returns an empty list, the adapter is notified and the
                                // empty-state views are shown below.
                                chatMessages.clear();
                            }
                            if (messages.getList() != null && messages.getList().size() > 0) {
                                // Read on every load, so local deletions and any changes to the
                                // stored records show up in the rebuilt list.
                                List<ChatRecord> chatRecords = ChatDao.queryAllChatRecords();
                                if (chatRecords != null && chatRecords.size() > 0) {
                                    // The outer loop runs over local records and the inner one
                                    // over server rows, so the rows follow the local record order.
                                    // Example: local records for B then A, with server rows A and
                                    // B, give rows B, A. A partner the server lists twice, say for
                                    // two goods, gets one row per server entry, each with the same
                                    // last message and time.
                                    for (int i = 0; i < chatRecords.size(); i++) {
                                        for (int j = 0; j < messages.getList().size(); j++) {
                                            ChatMessage chatMessage = new ChatMessage();
                                            if (messages.getList().get(j).getAccountId().equals(chatRecords.get(i).getFriendUsername())) {
                                                if (!TextUtils.isEmpty(chatRecords.get(i).getLastMessage())) {
                                                    // Nickname of the chat partner
                                                    chatMessage.setFriendNickname(messages.getList().get(j).getNickName());
                                                    // Product image path
                                                    chatMessage.setFilePath(messages.getList().get(j).getGoodsShowPic());
                                                    // Personnel roles of chat
                                                    chatMessage.setAvatar(messages.getList().get(j).getOtherEmpRole());
                                                    // Personnel ID of chat
                                                    chatMessage.setGroupname(messages.getList().get(j).getOtherEmpNo());
                                                    // Product ID for chat
                                                    chatMessage.setUuid(messages.getList().get(j).getGoodsId());
                                                    // Id of account who chat
                                                    chatMessage.setFriendUsername(messages.getList().get(j).getAccountId());
                                                    // The last chat message
                                                    chatMessage.setContent(chatRecords.get(i).getLastMessage());
                                                    // The last time of chat
                                                    chatMessage.setDatetime(chatRecords.get(i).getChatTime());
                                                    // A non-zero unread count sets the flag to true. The
                                                    // adapter shows the status image while it is true,
                                                    // and tapping the row sets it back to false.
                                                    if (chatRecords.get(i).getUnReadMessageCount() != 0) {
                                                        chatMessage.setRead(true);
                                                    } else {
                                                        chatMessage.setRead(false);
                                                    }

                                                    chatMessages.add(chatMessage);
                                                    System.out.println("smack======List===" + chatMessage.getAvatar() + "--" + chatRecords.get(i).getFriendUsername() + "--" + chatRecords.get(i).getLastMessage() + "--" + chatMessage.getGroupname());
                                                }
                                            }

                                        }
                                    }
                                } else {
                                    System.out.println("smack======message===aaaaaaaaaaaaaa");
                                }

                                // Also reached when local records exist but none of them matched a
                                // server row; the empty-state branch then runs as if the server
                                // list were empty.
                                if (chatMessages != null && chatMessages.size() > 0) {
                                    img_show_result.setVisibility(View.GONE);
                                    tv_show_result.setVisibility(View.GONE);
                                    tv_show_name.setVisibility(View.VISIBLE);
                                    tv_end_result.setVisibility(View.VISIBLE);
                                    lv_order.setVisibility(View.VISIBLE);


                                    if (adapter == null) {
                                        adapter = new MessageAdapter(chatMessages);
                                        lv_order.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }

                                    // Set again on every non-empty load, and each call replaces
                                    // the previous listener. The listener reads chatMessages at
                                    // tap time, so it indexes the current rows.
                                    lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Nothing happens while lv_order reports isMoved();
                                            // only otherwise is the tap treated as opening the
                                            // chat.
                                            if (!lv_order.isMoved()) {
                                                // ChatAty receives the row's fields under these
                                                // keys: uuid as GoodsId, friendUsername as
                                                // OtherAccountId, groupname as OtherEmpNo, avatar as
                                                // OtherEmpRole and friendNickname as NickName.
                                                Intent intent = new Intent(context, ChatAty.class);
                                                intent.putExtra("GoodsId", chatMessages.get(position).getUuid());
                                                intent.putExtra("OtherAccountId", chatMessages.get(position).getFriendUsername());
                                                intent.putExtra("OtherEmpNo", chatMessages.get(position).getGroupname());
                                                intent.putExtra("OtherEmpRole", chatMessages.get(position).getAvatar());
                                                intent.putExtra("NickName", chatMessages.get(position).getFriendNickname());
                                                startActivity(intent);


                                                // Clears the flag in memory first so the row redraws
                                                // without the status image, then resets the stored
                                                // unread count so the next loadChatList does not set
                                                // the flag again.
                                                if (chatMessages.get(position).isRead()) {
                                                    chatMessages.get(position).setRead(false);
                                                    adapter.notifyDataSetChanged();
                                                    ChatRecord chatRecord = ChatDao.queryChatRecord(chatMessages.get(position).getFriendUsername());
                                                    if (chatRecord != null) {
                                                        chatRecord.resetUnReadMessageCount();
                                                        ChatDatabase.getInstance().getDatabase().update(chatRecord);
                                                    }
                                                }

                                                // Posted on every opening, whether or not the flag
                                                // was set.
                                                insertChatStartLog(chatMessages.get(position).getFriendUsername(), chatMessages.get(position).getUuid());
                                            }
                                        }
                                    });
                                } else {
                                    // The entries were already cleared above, so showNoChats
                                    // notifies an existing adapter of the now empty list.
                                    showNoChats();
                                }
                            } else {
                                showNoChats();
                            }

                        } else {
                            // When isOk is not "1" the previous rows stay in chatMessages, since
                            // the list is cleared only on success.
                            ToastUtils.showToast(context, messages.getMsg());

                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // As in loadMineInfo, both failure and error show server_error.
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Called after a conversation has been deleted locally. It names the conversation only by the
     * two account ids, with no goods id, and success needs no action because the row is already
     * gone from the list.
     */
    private void deleteChatStartLog(String friendUsername) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Market-delChatStartLog");
        params.put("MyAccountId", App.getUid());
        params.put("OtherAccountId", friendUsername);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log("loadData", result);
                        MineInfoBean messages = JSON.parseObject(result, MineInfoBean.class);
                        if (TextUtils.equals(messages.getIsOk(), "1")) {

                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Records that this account opened a chat with otherAccountId about goodsId. The reply is
     * parsed but not used, and failure and error are ignored, so the user sees no message either
     * way.
     */
    private void insertChatStartLog(String otherAccountId, String goodsId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Market-insChatStartLog");
        params.put("MyAccountId", App.getUid());
        params.put("OtherAccountId", otherAccountId);
        params.put("GoodsId", goodsId);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log("loadData", result);
                        CommonResult messages = JSON.parseObject(result, CommonResult.class);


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
     * Event：Jump to other interfaces.
     *
     * @param view Specific view.
     */
    @Override
    @OnClick({R.id.ly_published, R.id.ly_sold, R.id.ly_bought,
            R.id.ly_collect, R.id.tv_check, R.id.iv_back})
    public void onClick(View view) {
        // Each list entry opens its page with a plain Intent and no extras, while iv_back finishes
        // the host activity as a whole.
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.ly_published:
                getActivity().startActivity(new Intent(getActivity(), MinePublishAty.class));
                break;
            case R.id.ly_sold:
                getActivity().startActivity(new Intent(getActivity(), MineSoldAty.class));
                break;
            case R.id.ly_bought:
                getActivity().startActivity(new Intent(getActivity(), MineBoughtAty.class));
                break;
            case R.id.ly_collect:
                getActivity().startActivity(new Intent(getActivity(), MineCollectAty.class));
                break;
            case R.id.tv_check:
                getActivity().startActivity(new Intent(getActivity(), UncheckListActivity.class));
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super runs first, then unbinding clears the bound views; replies that arrive later find
        // null fields and return early through the checks above.
        unbinder.unbind();
    }

    /**
     * Renders a list it shares with the fragment by reference, so it neither copies nor owns the
     * rows. Each row is a SwipeView wrapping a mine_message_item layout.
     */
    private class MessageAdapter extends BaseAdapter {
        private List<ChatMessage> messages;
        /**
         * Initialized when the adapter is built, which happens only inside a load callback while
         * the fragment has its activity.
         */
        private LayoutInflater inflater = getActivity().getLayoutInflater();
        /**
         * The row last reported as open by a slide listener, kept so it can be closed when another
         * row reports a slide.
         */
        private SwipeView openSwipeView;
        public MessageAdapter(List<ChatMessage> messages) {
            this.messages = messages;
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
            // The position doubles as the id, so ids don't stay stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is always a SwipeView, because this method only ever returns one.
            SwipeView swipeView = (SwipeView)convertView;
            ViewHolder holder;

            if (swipeView == null) {
                // The holder is built on the SwipeView, so findViewById searches the wrapped
                // content. The holder is also stored as the tag, so recycled rows skip the
                // lookups.
                View contentView = inflater.inflate(R.layout.mine_message_item, null);
                swipeView = new SwipeView(context);
                swipeView.setContentItemView(contentView);
                holder = new ViewHolder(swipeView);
                swipeView.setOnSlideListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Only one item may stay swiped open at a time
                        if (openSwipeView != null && openSwipeView != view) {
                            openSwipeView.close();
                        }
                        // Only a callback with position 2 records the view as the open one; any
                        // other value can only close a different open row.
                        if (position == 2) {
                            openSwipeView = (SwipeView)view;
                        }
                    }
                });
                swipeView.setTag(holder);
            } else {
                holder = (ViewHolder) swipeView.getTag();
            }

            // Closes any row left open in SwipeListView's static field whenever any row is bound,
            // e.g. while scrolling or after notifyDataSetChanged.
            if (SwipeListView.currentSwipeView != null) {
                (SwipeListView.currentSwipeView).close();
            }

            // message and position are captured final for the delete listener, so it acts on the
            // row as it was when this view was bound.
            final ChatMessage message = messages.get(position);
            if(message != null) {
                Glide.with(context).load(message.getFilePath())
                        .apply(imageOptions)
                        .into(holder.goodsImage);
                // The avatar URL is the partner's account id appended to UrlConfig.userHeadUrl.
                String headUrl = new UrlConfig().userHeadUrl + message.getFriendUsername();
                Glide.with(context).load(headUrl)
                        .apply(plainOptions)
                        .into(holder.headImage);

                holder.accountName.setText(message.getFriendNickname());
                holder.messageText.setText(message.getContent());

                // Shows the marker while the flag set in loadChatList is true.
                if (message.isRead()) {
                    holder.statusImage.setVisibility(View.VISIBLE);
                } else {
                    holder.statusImage.setVisibility(View.GONE);
                }

                // Compares against the current date. Datetime must have
                // at least 16 characters in yyyy-MM-dd HH:mm order. Characters 0–9 are the date
                // and 11–15 are hour:minute. For example, a same-day value "…-…-… 14:05:33" shows
                // "14:05", otherwise the date part is shown. A shorter or null value throws.
                String formatTime = DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "yyyy-MM-dd");
                if (TextUtils.equals(formatTime, message.getDatetime().substring(0, 10))) {
                    holder.timeText.setText(message.getDatetime().substring(11, 16));
                } else {
                    holder.timeText.setText(message.getDatetime().substring(0, 10));
                }

                holder.deleteButton.setText("删除");
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the local ChatMessage and ChatRecord rows for this partner
                        // first. Because loadChatList keeps only partners that have a local
                        // record, the reload then leaves this partner out even if the server still
                        // lists them.
                        if (messages != null) {
                            String[] values = {message.getFriendUsername()};
                            ChatDatabase.getInstance().getDatabase().delete(ChatMessage.class, "friendUserName=?", values);
                            ChatDatabase.getInstance().getDatabase().delete(ChatRecord.class, "friendUserName=?", values);

                            // Removing and notifying updates the screen at once; loadChatList then
                            // clears and rebuilds the same list from its reply.
                            messages.remove(position);
                            notifyDataSetChanged();

                            loadChatList();

                            // The server-side log is removed last, after the local state is
                            // already gone.
                            deleteChatStartLog(message.getFriendUsername());
                        }
                    }
                });
            }

            return swipeView;
        }

        /**
         * Clears and refills the held list in place instead of swapping the reference, so the
         * fragment's chatMessages stays the same object. It does not notify, so a caller has to
         * call notifyDataSetChanged.
         */
        public void setMessages(List<ChatMessage> messages) {
            this.messages.clear();
            this.messages.addAll(messages);
        }

        /**
         * Caches a row's views, looked up once for each SwipeView that getView creates.
         */
        class ViewHolder {
            private RelativeLayout parentLayout;
            private ImageView headImage;
            private ImageView goodsImage;
            private ImageView statusImage;
            private TextView accountName;
            private TextView timeText;
            private TextView messageText;
            private TextView deleteButton;

            ViewHolder(View view) {
                headImage = (ImageView) view.findViewById(R.id.img_head);
                goodsImage = (ImageView) view.findViewById(R.id.img_goods_pic);
                accountName = (TextView) view.findViewById(R.id.tv_account_name);
                messageText = (TextView) view.findViewById(R.id.tv_message);
                timeText = (TextView) view.findViewById(R.id.tv_time);
                deleteButton = (TextView) view.findViewById(R.id.tv_left);
                parentLayout = (RelativeLayout) view.findViewById(R.id.rl_parent);
                statusImage = (ImageView) view.findViewById(R.id.img_status);
            }
        }
    }
}
