/*
 * Shows another user's profile from their vCard, with one action button whose label follows the
 * friendship state held in the contact's sub code. The label text doubles as that state. onClick
 * compares it to decide whether to send a friend request, accept one, or open a chat through
 * ChatLauncher, and addFriend, acceptFriend and the broadcast receiver rewrite it. Presence
 * stanzas arrive through a Smack listener, which forwards them as broadcasts to the inner
 * receiver; the receiver switches the button to Message when the shown user accepts. Without a
 * network at creation the screen closes at once.
 */
package com.zentaria.iportal.secondhandmarket.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.secondhandmarket.message.addressbook.entity.ContactEntityAddress;
import com.zentaria.iportal.secondhandmarket.message.base.DallasFragment;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatManager2;
import com.zentaria.iportalandroidspeed.R;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MsgPerInfoFragment extends DallasFragment implements View.OnClickListener {
    private Context context;
    /**
     * Intent extra keys. USER must carry a Serializable ContactEntityAddress and TARGET an int.
     */
    public static String TYPE = "TYPE";
    public static String USER = "USER";
    public static String TARGET = "TARGET";
    /**
     * Button labels. onClick works out the current state by comparing the button text against
     * these strings, so changing one changes both what is displayed and what a click does.
     */
    private static String Add = "Add";
    private static String Applied = "Applied";
    private static String Accept = "Accept";
    private static String Message = "Message";

    private Button btn_back;
    private ImageView iv_avatar;
    private TextView tv_name;
    private ImageView iv_gender;
    private TextView tv_eeid;
    private TextView tv_mail;
    private TextView tv_dept;
    private TextView summit;

    private int target;
    private ContactEntityAddress user;
    /**
     * Registered in initData and unregistered in onDestroy. It stays null if onCreate finished
     * early for lack of network.
     */
    private AddFriendReceiver receiver;
    /**
     * Written by the presence listener, then overwritten by the receiver with the broadcast's
     * response extra.
     */
    private String response;
    private String acceptAdd;
    private Activity aty;
    private MsgPerInfoFragment frg;
    private byte[] vCardAvatar;

    /**
     * Glide options that round the avatar corners with a radius of 10 pixels.
     */
    RoundedCorners corners = new RoundedCorners(10);

    RequestOptions options = RequestOptions.bitmapTransform(corners);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_per_info_frg);
        context = this;
        // Checked before any view setup. With no network the activity finishes without registering
        // the receiver or the presence listener, which is why onDestroy tests receiver for null.
        if (!isNetworkConnected(this)) {
            finish();
            return;
        }
        aty = this;
        initView();
        initData();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_gender = (ImageView) findViewById(R.id.iv_gender);
        tv_eeid = (TextView) findViewById(R.id.tv_eeid);
        tv_mail = (TextView) findViewById(R.id.tv_mail);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
        summit = (TextView) findViewById(R.id.summit);

        TextView title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("");

        summit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    private void initData() {
        // The USER extra is required, because user and its getUser() are dereferenced right away.
        user = (ContactEntityAddress) getIntent().getSerializableExtra(USER);
        target = getIntent().getIntExtra(TARGET, 0);
        // Strips the domain and lower-cases the id, so "Alice@host" becomes "alice". Ids without
        // '@' are kept as given. This normalized id is what the vCard lookup, the roster lookup
        // and the receiver's comparison all use.
        if (user.getUser().contains("@")) {
            user.setUser(user.getUser().substring(0, user.getUser().indexOf("@")).toLowerCase());
        }
        freshAvatar(user.getUser());
        button();
        receiver = new AddFriendReceiver();
        IntentFilter filter = new IntentFilter();
        // This action string must match the one the presence listener broadcasts with, or the
        // receiver never fires.
        filter.addAction("com.zentaria.dallas_mo.message.MsgPerInfoFragment");
        aty.registerReceiver(receiver, filter);
        // The listener is added after the receiver is registered, so the broadcasts it sends
        // always have a receiver to reach.
        ChatManager2.getInstance().addPresenceListener(listener);
    }

    private void button() {
        // Sub codes map to labels: "0" is Add, "1" is Applied, "2" is Accept and "3" is Message.
        // Applied returns early, so the button stays unclickable while a request is pending. Any
        // other code leaves the text unchanged but re-enables clicks. getSub() must be non-null.
        summit.setClickable(false);
        if (user.getSub().equals("0")) {
            summit.setText(Add);
        } else if (user.getSub().equals("1")) {
            summit.setText(Applied);
            return;
        } else if (user.getSub().equals("2")) {
            summit.setText(Accept);
        } else if (user.getSub().equals("3")) {
            summit.setText(Message);
        }
        summit.setClickable(true);
    }

    /**
     * Loads the vCard for the normalized user id on an IO thread and fills the profile on the main
     * thread. A null vCard emits nothing, so the fields stay unset.
     */
    private void freshAvatar(final String user) {
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                loadCard((Subscriber) o);
            }

            void loadCard(Subscriber<? super VCard> subscriber) {
                VCard card = ChatManager2.getInstance()
                        .loadVCard(user);
                if (card != null) {
                    subscriber.onNext(card);
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        showCard((VCard) o);
                    }

                    void showCard(VCard card) {
                        Glide.with(context).load(card.getAvatar()).apply(options).into(iv_avatar);

                        // The name is first and last name joined by a space. Through string
                        // concatenation, a missing part shows as "null".
                        tv_name.setText(card.getFirstName() + " " + card.getLastName());
                        tv_mail.setText(card.getEmailHome());
                        // The id shown is the normalized one from initData, not a vCard field.
                        tv_eeid.setText(user);
                        tv_dept.setText(card.getOrganizationUnit());
                        // Only a SEX field equal to "F" picks the female icon. A missing field or
                        // any other value gets the male icon.
                        if (card.getField("SEX") != null && card.getField("SEX").equals("F")) {
                            iv_gender.setBackgroundDrawable(getResources().getDrawable(R.drawable.felame_icon));
                        } else {
                            iv_gender.setBackgroundDrawable(getResources().getDrawable(R.drawable.male_icon));
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.summit:
                // Dispatch keys off the visible label rather than user.getSub(). Applied triggers
                // nothing, matching the unclickable state set for it.
                if (summit.getText().equals(Message)) {
                    openMessage();
                } else if (summit.getText().equals(Add)) {
                    addFriend();
                } else if (summit.getText().equals(Accept)) {
                    acceptFriend();
                } else if (summit.getText().equals(Applied)) {

                }
                break;
        }
    }

    private void openMessage() {
        // The roster entry is looked up on an IO thread. If the user is not in the roster, nothing
        // is emitted and no chat opens.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                loadRosterEntry((Subscriber) o);
            }

            void loadRosterEntry(Subscriber<? super RosterEntry> subscriber) {
                RosterEntry entry = ChatManager2.getInstance()
                        .getRosterEntry(user.getUser());
                if (entry != null) {
                    subscriber.onNext(entry);
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        openChat((RosterEntry) o);
                    }

                    void openChat(RosterEntry entry) {
                        // The contact's display name is passed as ChatLauncher's eid argument.
                        // After launching, an Integer 0 is posted on the default EventBus.
                        ChatLauncher.openChatFromRoster(aty, entry, user.getName());
                        EventBus.getDefault().post(0);
                    }
                });
    }

    private void addFriend() {
        // The UI moves to Applied only when addFriend reports success. On failure the Add label
        // and state stay, so the user can tap again.
        if (ChatManager2.getInstance().addFriend(user.getUser(), user.getName(), null)) {
            user.setSub("1");
            summit.setText(Applied);
            summit.setClickable(false);
        }
    }

    private void acceptFriend() {
        // On success the sub code jumps to "3" and the button becomes Message, the same outcome
        // the receiver produces for an accepted request.
        if (ChatManager2.getInstance().admitFriend(user.getUser())) {
            user.setSub("3");
            summit.setText(Message);
            summit.setClickable(true);
        }
    }


    // 增加好友监听
    StanzaListener listener = new StanzaListener() {
        @Override
        public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
            System.out.println("PresenceService-" + packet.toXML());
            if (packet instanceof Presence) {
                Presence presence = (Presence) packet;
                String from = presence.getFrom();
                String to = presence.getTo();
                // 如果是好友请求
                if (presence.getType().equals(Presence.Type.subscribe)) {
                    System.out.println("收到添加请求！");
                    // This broadcast carries acceptAdd and fromName but no response extra, so
                    // AddFriendReceiver reads response as null and ignores it.
                    acceptAdd = "Add request received!";
                    Intent acceptIntent = new Intent();
                    acceptIntent.putExtra("fromName", from);
                    acceptIntent.putExtra("acceptAdd", acceptAdd);
                    acceptIntent.setAction("com.zentaria.dallas_mo.message.MsgPerInfoFragment");
                    aty.sendBroadcast(acceptIntent);

                }
                // 同意添加好友
                else if (presence.getType().equals(Presence.Type.subscribed)) {
                    response = "Congratulations, the other side agreed to add friends!";
                    Intent respIntent = new Intent();
                    respIntent.putExtra("fromName", from);
                    respIntent.putExtra("response", response);
                    respIntent.setAction("com.zentaria.dallas_mo.message.MsgPerInfoFragment");
                    aty.sendBroadcast(respIntent);
                }
                // 拒绝添加好友
                else if (presence.getType().equals(Presence.Type.unsubscribe)) {
                    // No fromName extra is sent here, so the receiver skips the button update for
                    // refusals.
                    response = "Sorry, they refused to add friends, remove you from the friends list!";
                    Intent respIntent = new Intent();
                    respIntent.putExtra("response", response);
                    respIntent.setAction("com.zentaria.dallas_mo.message.MsgPerInfoFragment");
                    aty.sendBroadcast(respIntent);

                }
                // 好友下线
                else if (presence.getType().equals(Presence.Type.unavailable)) {
                    System.out.println("好友下线！");
                }
                // 收到好友上线信号
                else {
                    // Reached for every remaining presence type, available included. It only logs.
                    System.out.println("好友上线！");
                }
            }
        }
    };

    /*
     * 广播接收者
     */
    public class AddFriendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getExtras() is relied on to be non-null, and both broadcasts the listener sends
            // attach extras.
            Bundle bundle = intent.getExtras();
            response = bundle.getString("response");
            System.out.println("广播收到" + response);
            if (response != null) {
                String fromName = bundle.getString("fromName");
                if (fromName != null) {
                    // fromName must contain '@'; a full JID like "bob@host/res" becomes "bob".
                    // That value is compared with the id normalized in initData, so only a reply
                    // from the contact on screen changes the button.
                    String name = fromName.substring(0, fromName.indexOf("@")).toLowerCase();
                    if (name.equals(user.getUser())) {
                        summit.setText(Message);
                        summit.setClickable(true);
                    }
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        // Skipped when onCreate returned before initData, since the receiver was never registered
        // in that case.
        if (receiver != null) {
            aty.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Returns false for a null context or when there is no active network. Otherwise it returns
     * the active network's isAvailable() result.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

}
