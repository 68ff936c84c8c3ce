package com.zentaria.iportal.circle.delegate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.circle.aty.AtyCircleGroupChat;
import com.zentaria.iportal.circle.aty.AtyCircleGroupDetail;
import com.zentaria.iportal.circle.bean.ChatRecordResult;
import com.zentaria.iportal.circle.bean.GroupBriefResult;
import com.zentaria.iportal.circle.bean.IMMessage;
import com.zentaria.iportal.circle.bean.MessageItemSec;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.circle.view.AddPopWindow;
import com.zentaria.iportal.circle.view.AvatarBitmapUtils;
import com.zentaria.iportal.dao.chat.ChatMessageStore;
import com.zentaria.iportal.im.entry.DBResult;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.im.model.ChatMessage;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MessageDelegate1 extends CircleBaseDelegate implements MessageReceiver {

    public static final String ACTION_CHAT_MESSAGE = "com.zentaria.iportal.circle.delegate.MessageDelegate";
    public static CreateGroupReceiver createGroupReceiver;
    // the receiver this delegate registered; the static field holds the newest delegate's
    private CreateGroupReceiver ownReceiver;

    @BindView(R.id.lv_message)
    ListView lvMessage;
    @BindView(R.id.imageView27)
    ImageView imageView27;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.img_clean)
    ImageView imgClean; //清除文本控件
    @BindView(R.id.et_search)
    EditText etSearch;  //搜索控件
    @BindView(R.id.img_suspend)
    ImageView imgSuspend; // 图片添加按钮

    private RecyclerView.ItemDecoration itemDecoration;

    private MessageDelegate1.MessageSecAdapter messageAdapter = null;
    private List<MessageItemSec> allSecs = new ArrayList<MessageItemSec>();
    private List<MessageItemSec> shownSecs = new ArrayList<MessageItemSec>();

    private List<MessageItemSec> searchResults = new ArrayList<MessageItemSec>();
    private List<MessageItemSec> unfilteredSecs = new ArrayList<MessageItemSec>();
    private boolean searching = false;

    private boolean resumed = false;

    private HashMap<String, Button> pendingDeleteButtons = new HashMap<String, Button>();

    @OnClick(R.id.img_suspend)
    void onImgClick() {
        AddPopWindow pw = new AddPopWindow(getContext()); //展示悬浮菜单
        pw.showAsDropDown(imgSuspend, 0, 0);
    }

    /**
     * 搜索框回到
     */
    @OnEditorAction(R.id.et_search)
    boolean onEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!searching) {
                unfilteredSecs.clear();
                unfilteredSecs.addAll(shownSecs);
            }
            searching = true;
            searchResults.clear();
            for (int i = 0; i < shownSecs.size(); i++) {
                if (shownSecs.get(i).getGroupName().contains(etSearch.getText().toString()))
                    searchResults.add(shownSecs.get(i));
            }
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            shownSecs.clear();
            shownSecs.addAll(searchResults);
            messageAdapter.notifyDataSetChanged();
        }
        return false;
    }


    /**
     * 搜索框文字变化作出的反映
     * 清空时恢复列表，否则显示清除按钮
     */
    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence text) {
        if (text.toString().isEmpty()) {
            imgClean.setVisibility(View.GONE);
            if (searching) {
                searching = false;
                shownSecs.clear();
                shownSecs.addAll(unfilteredSecs);
                messageAdapter.notifyDataSetChanged();
            }
        } else {
            imgClean.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清除搜索框中的文字
     */
    @OnClick(R.id.img_clean)
    void onImgCleanClick() {
        etSearch.setText("");
    }

    /**
     * 返回按钮触发事件
     */
    @OnClick(R.id.btn_back)
    void onBack() {
        getCircleActivity().onBackPressed();
    }

    @Override
    public Object getLayout() {
        return R.layout.circle_message_delegate;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View rootView) {
        createGroupReceiver = ownReceiver = new CreateGroupReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CHAT_MESSAGE);
        getContext().registerReceiver(createGroupReceiver, filter);
        title.setText("圈子");
        imgSuspend.setVisibility(View.VISIBLE);
        imgSuspend.setImageResource(R.drawable.literature_club_add_follow);
        ClientIoHandler.defaultListeners.add(this);
        ClientIoHandler.chatListeners.add(this);

        reloadMessages();
        requestMessageList();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(ownReceiver);
        ClientIoHandler.defaultListeners.remove(this);
        ClientIoHandler.chatListeners.remove(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 查询历史聊天记录
     */
    private void requestMessageList() {
        DBResult msg = new DBResult();
        msg.setUserId(AppPrefs.uid(getCircleActivity()));
        IMHelper.sendPacket(msg, (short) 500, (short) 502);
    }

    /**
     * 处理查询出的历史聊天记录
     *
     * @param response
     */
    private void handleChatRecordResult(final String response) {
        ChatRecordResult result = JSONObject.parseObject(response, ChatRecordResult.class);
        if (result.getIsOk().equals("1")) {
            ChatMessageStore.saveMessages(getContext(), result.getList());
        }
        reloadMessages();
    }

    /**
     * 在本地数据库中查询聊天记录
     */
    private void reloadMessages() {
        List<MessageItemSec> secs = ChatMessageStore.loadMessageItemSecs(getCircleActivity());
        showMessages(secs);
    }

    /**
     * 将从本地数据库中查询出的数据设置到适配器中
     *
     * @param secs
     */
    private void showMessages(List<MessageItemSec> secs) {
        allSecs.clear();
        shownSecs.clear();
        allSecs.addAll(secs);
        for (int i = 0; i < allSecs.size(); i++) {
            if (allSecs.get(i).getGroupId().equals(getCircleActivity().getGroupId()))
                allSecs.get(i).setIsBadge(resetBadge(allSecs.get(i).getIsBadge()));
            shownSecs.add(allSecs.get(i));
        }
        if (messageAdapter == null) {
            messageAdapter = new MessageDelegate1.MessageSecAdapter(shownSecs);
            lvMessage.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求群概要信息
     *
     * @param groupId
     */
    private void requestGroupBrief(String groupId) {
        DBResult dbResult = new DBResult();
        dbResult.setUserId(AppPrefs.uid(getCircleActivity()));
        dbResult.setGroupId(groupId);
        IMHelper.sendPacket(dbResult, (short) 300, (short) 308);
    }

    /**
     * 处理群概要信息
     *
     * @param response
     */
    private void handleGroupBrief(String response) {
        GroupBriefResult result = JSONObject.parseObject(response, GroupBriefResult.class);
        if (result.getIsOk().equals("1")) {
            GroupBriefResult.GroupBrief brief = result.getList().get(0);
            final MessageItemSec sec = new MessageItemSec();
            sec.setMemberNum("");
            sec.setGroupId(brief.getGroupId());
            sec.setGroupName(brief.getGroupName());
            sec.setBackColor(brief.getBackColor());
            sec.setFontColor(brief.getFontColor());
            sec.setIconName(brief.getIconName());
            sec.setIconUrl(brief.getIconUrl());
            sec.setIsOrgan(brief.getIsOrgan());
            sec.setIsAlter(brief.getIsAlter());
            sec.setGroupSize(brief.getGroupSize());
            sec.setIsBadge("1");
            sec.setShow("1");
            IMMessage methodmsg = ChatMessageStore.loadLastMessage(getCircleActivity(), sec.getGroupId());
            if (methodmsg != null) {
                if (methodmsg.getType() == 102) {
                    sec.setMemberNum(methodmsg.getConType().equals("2") ? methodmsg.getFromName() + ":[图片]" :
                            methodmsg.getConType().equals("1") ? methodmsg.getFromName() + ":" + methodmsg.getContent() : methodmsg.getContent());
                } else {
                    sec.setMemberNum(methodmsg.getConType().equals("2") ? "[图片]" : methodmsg.getContent());
                }
                sec.setChatDate(methodmsg.getChatDate());
                sec.setTimeStamp(methodmsg.getTimeStamp());
            }

            ChatMessageStore.saveMessageItemSec(getCircleActivity(), sec);

            allSecs.add(0, sec);
            if (searching) {
                unfilteredSecs.add(0, sec);
            } else {
                shownSecs.add(0, sec);
            }
            messageAdapter.notifyDataSetChanged();
        } else if (result.getIsOk().equals("0")) {
            ToastUtils.showToast(getContext(), result.getMsg());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == 16 ||
                        resultCode == AtyCircleGroupDetail.EXIT_GROUP) {
                    reloadMessages();
                }
                break;
        }
    }

    /**
     * 隐藏(show == 0)或更新(show == 1)列表中的群聊，未找到时请求群概要信息
     */
    private void updateGroupItem(int show, MessageItemSec message, String userId, boolean isSelected) {
        for (MessageItemSec item : allSecs) {
            if (item.getGroupId().equals(message.getGroupId())) {
                if (show == 0) {
                    shownSecs.remove(item);
                    item.setShow("0");
                    messageAdapter.notifyDataSetChanged();
                    return;
                }
                if (show == 1) {
                    item.setMemberNum(item.getIsOrgan().equals("1") ? item.getMemberNum() : message.getMemberNum());
                    //此处的判断主要是判断群组的更新状态
                    item.setIsBadge(isSelected ? incrementBadge(item.getIsBadge(), userId) : item.getIsBadge());
                    //最近使用情况
                    if (searching) {
                        for (int i = 0; i < unfilteredSecs.size(); i++) {
                            MessageItemSec sec = unfilteredSecs.get(i);
                            if (sec.getGroupId().equals(message.getGroupId())) {
                                sec.setMemberNum(item.getIsOrgan().equals("1") ? item.getMemberNum() : message.getMemberNum());
                                unfilteredSecs.remove(i);
                                unfilteredSecs.add(0, sec); //更新显示队列
                                ChatMessageStore.saveMessageItemSec(getContext(), message); //将其存储到本地数据库中去
                                return;
                            }
                        }
                    } else {
                        for (int i = 0; i < shownSecs.size(); i++) {
                            MessageItemSec sec = shownSecs.get(i);
                            if (sec.getGroupId().equals(message.getGroupId())) {
                                sec.setMemberNum(item.getIsOrgan().equals("1") ? item.getMemberNum() : message.getMemberNum());
                                shownSecs.remove(i);
                                shownSecs.add(0, sec); //更新显示队列
                                ChatMessageStore.saveMessageItemSec(getContext(), message); //将其存储到本地数据库中去
                                messageAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            }
        }
        if (show == 1) {
            requestGroupBrief(message.getGroupId());
        }
    }

    /**
     * 处理单聊消息
     */
    private void addNewGroupFromMessage(MessageItemSec sec, IMMessage msg, boolean isSelected) {

        //单聊：已在列表中则移到顶部，否则添加并写入数据库
        sec.setChatDate(DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "HH:mm"));
        sec.setGroupName(msg.getFromName());
        sec.setBackColor("");
        sec.setFontColor("");
        sec.setIconName(msg.getFromName());
        UrlConfig config = new UrlConfig();
        String url = String.format(config.iconUrlFormat, URLEncoder.encode(AppUtil.encrypt(msg.getGroupId())), URLEncoder.encode(AppUtil.encrypt(msg.getGroupId())));
        sec.setIconUrl(url);
        sec.setIsOrgan("2");
        sec.setIsAlter("1");
        sec.setGroupSize("1");
        sec.setIsBadge("1");
        sec.setShow("1");
        sec.setChatDate(msg.getChatDate());
        sec.setTimeStamp(msg.getTimeStamp());
        MessageItemSec item = sec;
        for (MessageItemSec s : allSecs) {
            if (s.getGroupId().equals(sec.getGroupId())) {
                item = s;
                break;
            }
        }
        if (item == sec) {
            allSecs.add(0, sec);
        }
        if (searching) {
            for (int i = 0; i < unfilteredSecs.size(); i++) {
                MessageItemSec temp = unfilteredSecs.get(i);
                if (temp.getGroupId().equals(sec.getGroupId())) {
                    temp.setMemberNum(item.getIsOrgan().equals("1") ? item.getMemberNum() : sec.getMemberNum());
                    temp.setIsBadge(isSelected ? incrementBadge(temp.getIsBadge(), msg.getFromUserId()) : temp.getIsBadge());
                    unfilteredSecs.remove(i);
                    unfilteredSecs.add(0, temp);
                    ChatMessageStore.saveMessageItemSec(getContext(), sec); //将其存储到本地数据库中去
                    return;
                }
            }
            unfilteredSecs.add(0, sec);
            ChatMessageStore.saveMessageItemSec(getContext(), sec); //将其存储到本地数据库中去
        } else {
            for (int i = 0; i < shownSecs.size(); i++) {
                MessageItemSec secs = shownSecs.get(i);
                if (secs.getGroupId().equals(sec.getGroupId())) {
                    secs.setMemberNum(item.getIsOrgan().equals("1") ? item.getMemberNum() : sec.getMemberNum());
                    shownSecs.remove(i);
                    shownSecs.add(0, secs); //更新显示队列
                    messageAdapter.notifyDataSetChanged();
                    ChatMessageStore.saveMessageItemSec(getContext(), sec); //将其存储到本地数据库中去
                    return;
                }
            }
            shownSecs.add(0, sec);
            ChatMessageStore.saveMessageItemSec(getContext(), sec); //将其存储到本地数据库中去
            messageAdapter.notifyDataSetChanged();
        }
    }

    private String incrementBadge(String badge, String FromUserId) {
        if (resumed && !FromUserId.equals(AppPrefs.uid(getContext()))) {
            if (badge.equals("0")) {
                return "1";
            } else {
                if ((!badge.equals("-2")) && (!badge.equals("-1"))) {
                    badge = String.valueOf(Integer.valueOf(badge).intValue() + 1);
                } else {
                    badge = "-1";
                }
                return badge;
            }
        }
        return badge;
    }

    private String resetBadge(String badge) {
        if ((badge.equals("-2")) || (badge.equals("-1"))) {
            return "-1";
        }
        return "0";
    }

    @Override
    public void onReceiveMessage(short type, String message) {
        Message msg = new Message();
        msg.obj = message;
        msg.what = type;
        handler.sendMessage(msg);//!!!handler传递信息
    }

    /**
     * 删除群聊
     */
    private void handleDeleteResult(String response) {
        CommonResult result = JSONObject.parseObject(response, CommonResult.class);
        String cardId = "";
        try {
            org.json.JSONObject object = new org.json.JSONObject(response);
            cardId = object.getString("groupId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result.getIsOk().equals("1")) {
            //逻辑删除
            MessageItemSec deleted = new MessageItemSec();
            deleted.setGroupId(cardId);
            updateGroupItem(0, deleted, "", false);
            //物理删除
            ChatMessageStore.deleteMessages(getContext(), cardId);//按组进行删除
        } else if (result.getIsOk().equals("0")) {
            ToastUtils.showToast(getContext(), result.getMsg());
        }
    }

    private void handleIncomingChat(short type, String message) {
        ChatMessage msg = JSONObject.parseObject(message, ChatMessage.class);
        String body = msg.getMsg();
        IMMessage imMsg = new IMMessage();
        imMsg.setConType(String.valueOf(msg.getType()));
        imMsg.setFromUserId(msg.getFromJid());
        imMsg.setFromName(msg.getFromName());
        imMsg.setType(type);
        imMsg.setGroupId(type == 102 ?
                msg.getToGid() : msg.getFromJid());
        imMsg.setScale(msg.getType() == 2 ?
                body.substring(body.lastIndexOf("?scale=") + 7, body.length()) : "0");
        imMsg.setContent(msg.getType() == 2 ?
                body.substring(0, body.lastIndexOf("?scale")) : body);
        imMsg.setChatDate(DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
        DateUtils dateUtils = new DateUtils();
        imMsg.setTimeStamp(dateUtils.currentTimestampPadded());

        processIncomingMessage(imMsg, true);
    }

    private void processIncomingMessage(IMMessage msg, boolean isSelected) {
        final MessageItemSec sec = new MessageItemSec();
        sec.setGroupId(msg.getGroupId());
        sec.setTimeStamp(msg.getTimeStamp());
        sec.setChatDate(msg.getChatDate());
        if (msg.getType() == 102) {
            sec.setMemberNum(msg.getConType().equals("2") ? msg.getFromName() + ":[图片]" :
                    msg.getConType().equals("1") ? msg.getFromName() + ":" + msg.getContent() : msg.getContent());
            updateGroupItem(1, sec, msg.getFromUserId(), isSelected);
        } else {
            sec.setMemberNum(msg.getConType().equals("2") ? "[图片]" : msg.getContent());
            addNewGroupFromMessage(sec, msg, isSelected);
        }
        ChatMessageStore.saveMessage(getContext(), msg);
    }

    protected class MessageSecAdapter extends BaseAdapter {
        private List<MessageItemSec> items;

        public MessageSecAdapter(List<MessageItemSec> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View v, ViewGroup p) {
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.circle_message_item_sec, null);
                v.setTag(new ViewHolder(v));
            }
            //刷新圈子内容
            MessageDelegate1.MessageSecAdapter.ViewHolder viewHolder = (MessageDelegate1.MessageSecAdapter.ViewHolder) v.getTag();
            bindItem((MessageItemSec) getItem(position), viewHolder, position);
            return v;
        }

        private void bindItem(MessageItemSec messageItem, MessageDelegate1.MessageSecAdapter.ViewHolder viewHolder, int position) {
            if (messageItem.getIsOrgan() != null && messageItem.getIsOrgan().equals("1")) {  //是机构  生成机构图标
                viewHolder.imgIcon.setImageBitmap(AvatarBitmapUtils.createAvatarBitmap(getContext(), messageItem.getIconName(), messageItem.getFontColor(), messageItem.getBackColor()));
            } else {  //否则生成网络图标
                Glide.with(getContext()).load(messageItem.getIconUrl()).into(viewHolder.imgIcon);
            }
            viewHolder.tvName.setText(messageItem.getGroupName());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.tvName.getLayoutParams();
            params.width = App.getInstance().getIndexList().get(0) / 2;
            viewHolder.tvContent.setText(Uri.decode(messageItem.getMemberNum()));
            viewHolder.tvContent.setTag(position);
            viewHolder.btnDelete.setTag(messageItem);
            viewHolder.tvDate.setText(messageItem.getChatDate().replace(DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "yyyy/MM/dd") + " ", ""));
            if (messageItem.getIsBadge().equals("0") || messageItem.getIsBadge().equals("-2")) {
                viewHolder.imgBadge.setVisibility(View.GONE);
                viewHolder.tvBadge.setVisibility(View.GONE);
            } else if (messageItem.getIsBadge().equals("-1")) {
                viewHolder.tvBadge.setVisibility(View.GONE);
                viewHolder.imgBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvBadge.setVisibility(View.VISIBLE);
                viewHolder.imgBadge.setVisibility(View.GONE);
                viewHolder.tvBadge.setText(messageItem.getIsBadge());
            }
        }

        class ViewHolder {
            @BindView(R.id.img_icon)
            CircleImageView imgIcon; //圈子图标
            @BindView(R.id.img_badge)
            ImageView imgBadge;  //消息图标
            @BindView(R.id.tv_badge)
            TextView tvBadge;  //消息数目
            @BindView(R.id.tv_name)
            TextView tvName;    //标题
            @BindView(R.id.tv_content)
            TextView tvContent; //内容
            @BindView(R.id.tv_date)
            TextView tvDate;    //时间
            @BindView(R.id.ly_content)
            LinearLayout lyContent;
            @BindView(R.id.btn_delete)
            Button btnDelete;

            @OnClick(R.id.ly_content)
            void onContentClick() {
                MessageItemSec item = items.get((Integer) tvContent.getTag());
                item.setIsBadge(resetBadge(item.getIsBadge()));
                messageAdapter.notifyDataSetChanged();
                startActivityForResult(new Intent(getContext(),
                        AtyCircleGroupChat.class)
                                .putExtra("GROUP_ID", item.getGroupId())
                                .putExtra("GROUP_NAME", item.getIsAlter().equals("1") ? item.getGroupName() : "群聊(" + item.getGroupSize() + ")")
                                .putExtra("CMD", item.getIsOrgan().equals("2") ?
                                        (short) 101 : (short) 102),  //圈子标识
                        101);
            }

            @OnClick(R.id.btn_delete)
            void onDeleteClick() {
                pendingDeleteButtons.put(((MessageItemSec) btnDelete.getTag()).getGroupId(), btnDelete);
                DBResult dbResult = new DBResult();
                dbResult.setUserId(AppPrefs.uid(getCircleActivity()));
                dbResult.setGroupId(((MessageItemSec) btnDelete.getTag()).getGroupId());
                IMHelper.sendPacket(dbResult, (short) 300, (short) 309);
            }


            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    public class CreateGroupReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_CHAT_MESSAGE)) {
                if (intent.getExtras() != null) {
                    IMMessage msg = (IMMessage) intent.getSerializableExtra("IMMessage");
                    processIncomingMessage(msg, false);
                } else {
                    reloadMessages();
                }
            }
        }
    }

    /**
     * 处理收到的IM消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 308:
                    handleGroupBrief((String) msg.obj);
                    break;
                case 502:
                    handleChatRecordResult((String) msg.obj);
                    break;
                case 101:
                    handleIncomingChat((short) msg.what, (String) msg.obj);
                    break;
                case 102:
                    handleIncomingChat((short) msg.what, (String) msg.obj);
                    break;
                case 309:
                    handleDeleteResult((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

}
