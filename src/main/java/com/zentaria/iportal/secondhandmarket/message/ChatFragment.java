/*
 * Runs a one-to-one chat activity on top of ChatBaseAty. It reads the ChatUser from the launching
 * intent, opens a Smack Chat through ChatManager2, and sends text, images and voice through
 * MarketBodyExtension.send. Each successful send stores a ChatMessage through ChatDatabase and
 * posts it on EventBus. onReceiveChatMessageEvent then receives both those posts and other
 * ChatMessage events, and appends the ones that belong to this conversation. Images arrive through
 * the ON_CROP callback registered in onCreate. Voice is sent from a RECORD_AUDIO callback
 * registered before the audio permission check. A fetch of the counterpart's avatar is started on
 * each onStart.
 */
package com.zentaria.iportal.secondhandmarket.message;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatMessage;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatUser;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDatabase;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.util.StringUtils;
import com.zentaria.iportal.secondhandmarket.message.msgutil.KeyBoardMoreFunType;
import com.zentaria.iportal.secondhandmarket.message.msgutil.MessageType;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatManager2;
import com.zentaria.iportal.secondhandmarket.message.xmpp.MarketBodyExtension;
import com.zentaria.iportal.secondhandmarket.photopicker.utils.MediaFileUtils;
import com.zentaria.iportal.utils.BitmapUtils2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.utils.callback.ValueCallback2;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.chat.Chat;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatFragment extends ChatBaseAty implements View.OnClickListener {

    private Context context;
    private ChatFragment frg;
    private Chat mChat;
    private Button btn_back;
    private Activity aty;
    private TextView title;
    private TextView tv_standby;
    private ImageView img_suspend;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_GET_IMAGE = 1;
    /**
     * Static, so the value is shared across all instances of this activity. The failure and error
     * handlers reset it to empty, and the success handler leaves it unchanged.
     */
    public static String selfAvatarPath = "";
    public static String friendAvatarPath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_fragment);
        aty = this;
        context = App.getAppContext();
        // The ChatUser extra is required. Without it the activity finishes before any view or chat
        // is set up.
        mChatUser = (ChatUser) getIntent().getSerializableExtra("ChatUser");
        if (mChatUser == null) {
            finish();
            return;
        }
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);//退出
        tv_standby = (TextView) findViewById(R.id.tv_standby);
        img_suspend= (ImageView) findViewById(R.id.img_suspend);
        btn_back.setOnClickListener(this);
        // When no chat can be created, finish() only schedules closing and onCreate continues.
        // send and sendFile therefore check mChat for null themselves.
        mChat = ChatManager2.getInstance().createChat2(mChatUser.getChatJid());
        if (mChat == null) {
            finish();
        }
        title.setText(mChatUser.getFriendNickname());
        // No goods id or role is known in this screen, so nulls are passed, and the friend's
        // username is used as the counterpart number.
        init(null, mChatUser.getFriendUsername(), null);

        // 注册裁剪结果回调
        CallbackManager.getInstance().register(CallbackType.ON_CROP, new ValueCallback2<Uri>() {
            @Override
            public void onResult(@NonNull Uri pUri) {
                String path = ImageUtils.getPathFromUri(context, pUri);
                sendFile(new File(path), MessageType.MESSAGE_TYPE_IMAGE.value(), null);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mChatUser != null) {
            // mChatUser is checked here because onCreate may have ended early when the intent
            // carried no ChatUser.
            avatar_path(mChatUser.getFriendUsername());//取对方头像
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatMessageEvent(ChatMessage pMessage) {
        // Accepts only non-multi messages whose own and friend usernames both match this chat.
        // MAIN thread mode is needed because the messages posted by the sending code come from the
        // IO thread, while addChatMessageView touches views.
        if (mChatUser.getMeUsername().equals(pMessage.getMeUsername())
                && mChatUser.getFriendUsername().equals(pMessage.getFriendUsername())
                && !pMessage.isMulti()) {
            addChatMessageView(pMessage);
        }
    }

    /**
     * 发送信息的回调方法
     *
     * @param pContent 消息内容
     */
    @Override
    public void send(String pContent) {
        // When there is no chat, sending is silently skipped.
        if (mChat != null) {
            send1(pContent);
        }
    }

    private void send1(final String pContent) {
        // Empty input is dropped before any thread switch.
        if (StringUtils.isEmpty(pContent)) {
            return;
        }
        // The argument is taken on the caller's thread, and the sending runs on Schedulers.io().
        Observable.just(pContent).observeOn(Schedulers.io()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                sendText((String) o);
            }

            private void sendText(String pContent) {

                try {
                    MarketBodyExtension.send(mChat, pContent, "0", null, null, null, null, null);
                    // 更新数据库
                    ChatMessage message = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), true);
                    message.setFriendNickname(mChatUser.getFriendNickname());
                    message.setFriendUsername(mChatUser.getFriendUsername());
                    message.setMeUsername(mChatUser.getMeUsername());
                    message.setMeNickname(mChatUser.getMeNickname());
                    message.setContent(pContent);
                    ChatDatabase.getInstance().chatDao().insert(message);
                    // The post reaches onReceiveChatMessageEvent on the main thread, which appends
                    // the message to the list.
                    EventBus.getDefault().post(message);
                } catch (Exception e) {
                    // Failures are only logged, and the user gets no feedback.
                    Logger2.error(getClass(), "send message failure");
                }
            }
        });
    }

    /**
     * 发送文件
     */
    public void sendFile(final File pFile, final int fileType, final String timeLength) {
        if (mChat != null) {
            // Every file sent from here is marked as sent by this user.
            checkTransferStatus(pFile, fileType, timeLength, true);
        }
    }

    private void checkTransferStatus(final File pFile, final int messageType, final String timeLength, final boolean isMeSend) {

        // The Base64 encoding of the file runs on the calling thread when just() is evaluated.
        // Only the sending moves to Schedulers.io().
        Observable.just(BitmapUtils2.toBase64(MediaFileUtils.getSendFile(pFile, messageType).getAbsolutePath())).observeOn(Schedulers.io()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                sendFileMessage((String) o);
            }

            private void sendFileMessage(String pNewName) {

                try {
                    if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                        MarketBodyExtension.send(mChat, "[image]", "2", null, null, pNewName, null, null);
                    } else if (messageType == MessageType.MESSAGE_TYPE_VOICE.value()) {
                        MarketBodyExtension.send(mChat, "[voice]", "3", null, null, null, timeLength, pNewName);
                    } else {
                        // Any type other than image or voice returns without sending or storing.
                        return;
                    }
                    // 更新数据库
                    ChatMessage message = new ChatMessage(messageType, isMeSend);
                    message.setFriendNickname(mChatUser.getFriendNickname());
                    message.setFriendUsername(mChatUser.getFriendUsername());
                    message.setMeUsername(mChatUser.getMeUsername());
                    message.setMeNickname(mChatUser.getMeNickname());
                    message.setContent(pNewName);
                    // Marked as read because it is this user's own message.
                    message.setRead(true);
                    // For images timeLength is null, so no voice time is stored.
                    message.setVoiceTime(timeLength);
                    ChatDatabase.getInstance().chatDao().insert(message);
                    EventBus.getDefault().post(message);
                } catch (Exception e) {
                    Logger2.error(getClass(), "send message failure");
                }
            }
        });
    }

    @Override
    public void sendVoice(final File audioFile, final int timeLength) {
        // Sending is deferred to this callback rather than done here. The registration happens
        // before the permission check starts.
        CallbackManager.getInstance().register(CallbackType.RECORD_AUDIO, new ValueCallback2<CallbackType>() {
            @Override
            public void onResult(@NonNull CallbackType pMessage) {
                // A null recording is ignored when the callback fires.
                if (audioFile != null) {
                    sendFile(audioFile, MessageType.MESSAGE_TYPE_VOICE.value(), String.valueOf(timeLength));
                }
            }
        });
        // 检测音频权限
        getRecordAudioCheck();
    }

    @Override
    public void functionClick(KeyBoardMoreFunType pFunType) {
        switch (pFunType) {
            case FUN_TYPE_IMAGE:
                // Only the image function is handled; every other function type does nothing.
                startCameraWithCheck();
                break;
            default:
                break;
        }
    }

    private void avatar_path(String string) {
        final WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        // The id is upper-cased before sending, so string must be non-null.
        weakHashMap.put("EmpId", string.toUpperCase());
        RestClient.builder().params(weakHashMap).progress(true).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                friendAvatarPath = "";
            }

        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                friendAvatarPath = "";
            }
        }).build().post();
    }

    private void avatar_self_path(String string) {
        final WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("EmpId", string.toUpperCase());
        // Unlike avatar_path, this request also sends a Func parameter, and it resets
        // selfAvatarPath rather than friendAvatarPath on failure.
        weakHashMap.put("Func", "AppCommonInfo-GetEmpBaseInfoSp2");
        RestClient.builder().params(weakHashMap).progress(true).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                selfAvatarPath = "";
            }

        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                selfAvatarPath = "";
            }
        }).build().post();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Finishes directly, without the keyboard check in onBackPressed. EventBus is
                // still unregistered in onDestroy.
                finish();
                break;
            default:
                break;
        }
    }
}
