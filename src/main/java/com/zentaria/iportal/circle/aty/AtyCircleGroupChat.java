package com.zentaria.iportal.circle.aty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.circle.adapter.ChatMessageRecyclerAdapter;
import com.zentaria.iportal.circle.bean.IMMessage;
import com.zentaria.iportal.dao.chat.ChatMessageStore;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.im.message.Packet;
import com.zentaria.iportal.im.model.ChatMessage;
import com.zentaria.iportal.im.protocol.JsonUtils;
import com.zentaria.iportal.im.protocol.PacketSender;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.ChatBottomMenuView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A circle conversation: a group chat (extra CMD 102, the default) or a chat with one colleague
 * (CMD 101, GROUP_ID is then the colleague's account id). Shows the stored messages of the
 * conversation, sends text over the IM connection (module 100) and stores it, and adds the
 * messages of this conversation that arrive while it is open (the circle's message list stores
 * those).
 */
public class AtyCircleGroupChat extends AtyBase implements MessageReceiver {

    /** Packet module of chat messages (ClientIoHandler routes module 100 to the chat listeners). */
    private static final short MODULE_CHAT = 100;
    public static final short CMD_SINGLE_CHAT = 101;
    public static final short CMD_GROUP_CHAT = 102;
    /** ChatMessage type of a text message (2 is a picture). */
    private static final int TYPE_TEXT = 1;

    RelativeLayout rootView;
    TextView title;
    ImageView imgSuspend;
    RecyclerView rvMsg;
    LinearLayout lyBottomBar;
    Button btnSend;
    ImageView imgVoiceRecord;
    ImageView imgAdd;
    EditText etInput;
    ChatBottomMenuView bottomMenu;
    Button btnHoldOnSpeak;
    LinearLayout lyInput;

    private Unbinder unbinder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<IMMessage> messages = new ArrayList<IMMessage>();
    private ChatMessageRecyclerAdapter adapter;
    private String groupId = "";
    private String groupName = "";
    private short cmd = CMD_GROUP_CHAT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_circle_group_chat);
        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        groupId = intent.getStringExtra("GROUP_ID") == null ? "" : intent.getStringExtra("GROUP_ID");
        groupName = intent.getStringExtra("GROUP_NAME") == null ? "" : intent.getStringExtra("GROUP_NAME");
        cmd = intent.getShortExtra("CMD", CMD_GROUP_CHAT);

        title.setText(groupName);
        // Only a group has a detail page.
        imgSuspend.setVisibility(cmd == CMD_GROUP_CHAT ? View.VISIBLE : View.GONE);
        btnSend.setVisibility(View.GONE);
        btnHoldOnSpeak.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.GONE);
        bottomMenu.setOnBottomItemClickListener(new ChatBottomMenuView.OnBottomItemClickListener() {
            @Override
            public void onClick(int id) {
                ToastUtils.show(AtyCircleGroupChat.this, "暂不支持发送图片");
            }
        });

        rvMsg.setLayoutManager(new LinearLayoutManager(this));
        messages.addAll(ChatMessageStore.loadMessages(this, groupId));
        adapter = new ChatMessageRecyclerAdapter(this, messages);
        rvMsg.setAdapter(adapter);
        scrollToLast();

        ClientIoHandler.chatListeners.add(this);
    }

    private void scrollToLast() {
        if (!messages.isEmpty()) {
            rvMsg.scrollToPosition(messages.size() - 1);
        }
    }

    void onGroupDetail() {
        startActivity(new Intent(this, AtyCircleGroupDetail.class)
                .putExtra("GROUP_ID", groupId)
                .putExtra("GROUP_NAME", groupName));
    }

    void send(View view) {
        String text = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String uid = AppPrefs.uid(this);
        String name = AppPrefs.userName(this);

        ChatMessage chat = new ChatMessage();
        chat.setFromJid(uid);
        chat.setFromName(name);
        if (cmd == CMD_SINGLE_CHAT) {
            chat.setToJid(groupId);
        } else {
            chat.setToGid(groupId);
        }
        chat.setMsg(text);
        chat.setType(TYPE_TEXT);

        Packet packet = new Packet();
        packet.setModule(MODULE_CHAT);
        packet.setCmd(cmd);
        packet.setQos((short) 1);
        packet.setContent(JsonUtils.toBytes(chat));
        PacketSender.send(packet);

        IMMessage message = new IMMessage();
        message.setConType(String.valueOf(TYPE_TEXT));
        message.setFromUserId(uid);
        message.setFromName(name);
        message.setType(cmd);
        message.setGroupId(groupId);
        message.setScale("0");
        message.setContent(text);
        message.setChatDate(DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
        message.setTimeStamp(new DateUtils().currentTimestampPadded());
        ChatMessageStore.saveMessage(this, message);

        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        scrollToLast();
        etInput.setText("");
    }

    /** Switches between typing and the hold-to-talk button. */
    void onClickVoicRecord() {
        boolean toVoice = etInput.getVisibility() == View.VISIBLE;
        etInput.setVisibility(toVoice ? View.GONE : View.VISIBLE);
        btnHoldOnSpeak.setVisibility(toVoice ? View.VISIBLE : View.GONE);
        bottomMenu.setVisibility(View.GONE);
    }

    void onAddImg() {
        bottomMenu.setVisibility(bottomMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void onTextChanged(CharSequence text) {
        boolean hasText = text != null && text.toString().trim().length() > 0;
        btnSend.setVisibility(hasText ? View.VISIBLE : View.GONE);
        imgAdd.setVisibility(hasText ? View.GONE : View.VISIBLE);
    }

    boolean onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            bottomMenu.setVisibility(View.GONE);
            scrollToLast();
        }
        return false;
    }

    boolean onSpeanInput(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ToastUtils.show(this, "暂不支持发送语音");
        }
        return true;
    }

    void onBackClick() {
        onBackPressed();
    }

    /**
     * Chat packets arrive on the IM thread; those of this conversation are shown. A group message
     * names the group in toGid, a single chat names the sender in fromJid.
     */
    @Override
    public void onReceiveMessage(final short type, String jsonMessage) {
        if (type != cmd) {
            return;
        }
        final ChatMessage chat = JSONObject.parseObject(jsonMessage, ChatMessage.class);
        if (chat == null) {
            return;
        }
        String conversation = type == CMD_GROUP_CHAT ? chat.getToGid() : chat.getFromJid();
        if (!groupId.equals(conversation) || AppPrefs.uid(App.getAppContext()).equals(chat.getFromJid())) {
            return;
        }
        final IMMessage message = new IMMessage();
        String body = chat.getMsg() == null ? "" : chat.getMsg();
        boolean picture = chat.getType() == 2 && body.contains("?scale=");
        message.setConType(String.valueOf(chat.getType()));
        message.setFromUserId(chat.getFromJid());
        message.setFromName(chat.getFromName());
        message.setType(type);
        message.setGroupId(groupId);
        message.setScale(picture ? body.substring(body.lastIndexOf("?scale=") + 7) : "0");
        message.setContent(picture ? body.substring(0, body.lastIndexOf("?scale")) : body);
        message.setChatDate(DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
        message.setTimeStamp(new DateUtils().currentTimestampPadded());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                messages.add(message);
                adapter.notifyItemInserted(messages.size() - 1);
                scrollToLast();
            }
        });
    }

    @Override
    protected void onDestroy() {
        ClientIoHandler.chatListeners.remove(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
