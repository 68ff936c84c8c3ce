/*
 * Provides the shared base for chat screens: it wires the message RecyclerView and ChatKeyboard,
 * loads the conversation history from the local database on an IO thread, and shows it through a
 * ChatMessageAdapter. Call order matters. The subclass must set mChatUser and set its content view
 * before calling init(). addChatMessageView only appends once the history load has created
 * mAdapter. While the activity is started it stays registered with EventBus so subclasses can
 * receive messages. The keyboard mode switches to resize while resumed and back to pan when
 * paused.
 */
package com.zentaria.iportal.secondhandmarket.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatMessage;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatUser;
import com.zentaria.iportal.secondhandmarket.message.chat.ChatMessageAdapter;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDao;
import com.zentaria.iportal.secondhandmarket.message.keyboard.ChatKeyboard;
import com.zentaria.iportal.secondhandmarket.message.msgrecyclerview.MsgRecyclerView;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportalandroidspeed.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 聊天界面基类
 */
public abstract class ChatBaseAty extends AtyBase implements ChatKeyboard.KeyboardOperateListener {
    /**
     * 刷新Recyclerview的适配器
     */
    protected ChatMessageAdapter mAdapter;
    /**
     * 聊天键盘
     */
    ChatKeyboard mChatKyboard;
    /**
     * 显示聊天消息的RecyclerView
     */
    MsgRecyclerView mChatMessageRecyclerView;
    /**
     * 聊天对象
     */
    protected ChatUser mChatUser;

    /**
     * Shared between the scroll listener, which toggles its stackFromEnd, and
     * addChatMessageView/testA, which scroll to the last item.
     */
    protected LinearLayoutManager mLayoutManager;

    /**
     * Assigned on the IO thread by initData and then read by the scroll listener on the main
     * thread.
     */
    private List<ChatMessage> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册事件总线观察者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        // With resize mode the window shrinks when the soft keyboard opens, so the message list
        // and ChatKeyboard stay visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Set back to pan when leaving the foreground, so the resize behaviour applies only to
        // this screen while it is in front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 初始化聊天时需要的内容
     */
    public void init(String goodsId, String otherEmpNo, String otherEmpRole) {
        // 获得属性
        mChatMessageRecyclerView = (MsgRecyclerView) findViewById(R.id.chat_content);
        // Both ids must exist in the layout already set by the subclass, or these casts and calls
        // fail.
        mChatKyboard = (ChatKeyboard) findViewById(R.id.ckb_chat_board);
        // Routes the keyboard's send, sendVoice and functionClick callbacks to the concrete
        // subclass.
        mChatKyboard.setKeyboardOperateListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mChatMessageRecyclerView.setLayoutManager(mLayoutManager);
        // 触摸消息列表时收起键盘
        mChatMessageRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mChatKyboard.hideKeyboard();
                // Returning false leaves the touch unconsumed, so the list still scrolls after the
                // keyboard hides.
                return false;
            }
        });

        // 按住处于最最底部
        mChatMessageRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager managers = recyclerView.getLayoutManager();
                if (managers instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) managers;
                    //获取最后一个可见Item的位置
                    int lastItem = manager.findLastVisibleItemPosition();
                    //获取第一个可见Item的位置
                    int firstItem = manager.findFirstVisibleItemPosition();
                    // Stacks from the end only while the last visible item is strictly between the
                    // first and last message. With 20 messages, lastItem 10 gives true. lastItem
                    // 19 or 0 gives false.
                    if (lastItem < messages.size() - 1 && lastItem > 0) {
                        mLayoutManager.setStackFromEnd(true);
                    } else {
                        mLayoutManager.setStackFromEnd(false);
                    }
                }
            }
        });
        // 初始化数据
        initData(goodsId, otherEmpNo, otherEmpRole);
    }

    /**
     * 从本地数据库查询聊天记录，更新界面
     */
    private void initData(String goodsId, String otherEmpNo, String otherEmpRole) {
        // The query and the nickname copy run on Schedulers.io(). The adapter is created only after
        // the result is delivered on the main thread.
        Observable.create(new Observable.OnSubscribe<List<ChatMessage>>() {
            @Override
            public void call(Subscriber<? super List<ChatMessage>> subscriber) {
                 // Runs on Schedulers.io(). The query is keyed by mChatUser, so this needs the
                 // subclass to have set it before init().
                 messages = ChatDao.queryMessages(mChatUser);
                Logger2.debug("smack======1555="+messages.size());
                // 更新备注名
                for (ChatMessage message : messages) {
                    Logger2.debug("smack======555=");
                    // Overwrites the stored nicknames with the current ones from mChatUser, so
                    // renamed contacts show their present names throughout the history.
                    message.setFriendNickname(mChatUser.getFriendNickname());
                    message.setMeNickname(mChatUser.getMeNickname());
                }
                subscriber.onNext(messages);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                showMessages((List<ChatMessage>) o);
            }

            private void showMessages(List<ChatMessage> pObjects) {
                // The adapter receives the RecyclerView's grandparent as a ViewGroup, together
                // with the goods and counterpart values passed to init().
                mAdapter = new ChatMessageAdapter(ChatBaseAty.this,pObjects,(ViewGroup) mChatMessageRecyclerView.getParent().getParent(),goodsId,otherEmpNo,otherEmpRole);
                mChatMessageRecyclerView.setAdapter(mAdapter);
                Logger2.debug("smack===mLayoutManager========="+mAdapter.getItemCount());
                Logger2.debug("smack===mLayoutManager========="+mLayoutManager.findLastVisibleItemPosition());
                Logger2.debug("smack===mLayoutManager========="+mLayoutManager.findLastCompletelyVisibleItemPosition());
            }
        });

    }

    /**
     * 添加一条消息到聊天界面
     */
    protected void addChatMessageView(ChatMessage pMessage) {
        // 更新备注名
        pMessage.setFriendNickname(mChatUser.getFriendNickname());
        // The nicknames are set on the message object even when it is not displayed below.
        pMessage.setMeNickname(mChatUser.getMeNickname());
        // Until initData has delivered its result, mAdapter is null and the message is not added
        // here; the history that initData loads shows it once it is saved.
        if (mAdapter == null) {
            return;
        }
        mAdapter.addMessage(pMessage);
        // Scrolls to the last index. After adding to a list of 5, getItemCount() is 6 and position
        // 5 is shown.
        mLayoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
    }
    protected void testA(){
        // Repeats only the scroll to the newest item. It needs mAdapter to be set by initData
        // first.
        mLayoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消注册事件总线观察者
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // When the keyboard was showing, the press only hides it and the activity stays open.
        if (!mChatKyboard.hideIfShown()) {
            // 取消注册事件总线观察者
            EventBus.getDefault().unregister(this);
            // Nulling the adapter makes addChatMessageView ignore events that arrive before the
            // activity is destroyed.
            mAdapter = null;
            super.onBackPressed();
        }
    }
}
