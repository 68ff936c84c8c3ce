/*
 * Lets the user pick contacts and then asks the IM server to create a group chat with them.
 * onResume sends a contact-list request, and replies arrive in onReceiveMessage, which passes them
 * to a Handler that either fills the grouped list or finishes group creation. The outer list shows
 * one row per contact group, each with a nested list whose rows toggle entries in the shared
 * lAccountIds and lUserNames lists. The confirm text joins those lists into a create request, and
 * a success reply sends a broadcast and opens the new group's chat screen.
 */
package com.zentaria.iportal.circle.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.circle.bean.ContactResult;
import com.zentaria.iportal.circle.delegate.MainBottomBarDelegate;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.im.entry.DBResult;
import com.zentaria.iportal.im.protocol.JsonUtils;
import com.zentaria.iportal.im.protocol.PacketSender;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.im.message.Packet;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Contact picker for starting a group chat. It receives IM replies through
 * ClientIoHandler.defaultListeners and stays registered until the back action or destroy removes it.
 */
public class AtyCreateGroupChat extends AtyBase implements MessageReceiver {
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.tv_name_suspend)
    TextView tvNameSuspend;
    @BindView(R.id.lv_contact)
    ListView lvContact;

    /**
     * Group rows on screen, replaced in full on each successful contact-list reply so that the
     * outer adapter reads the new data.
     */
    private List<ContactResult.ContactItemFir> contactItemFirs = new ArrayList<ContactResult.ContactItemFir>();
    private List<ContactResult.ContactItemFir.ContactItemSec> contactItemSecs = new ArrayList<>();

    /**
     * Selected account ids and display names, kept in step because each toggle adds or removes one
     * entry in both lists. Every nested adapter shares them, so picks made in different groups add
     * up to one selection.
     */
    private List<String> lAccountIds = new ArrayList<>();
    private List<String> lUserNames = new ArrayList<String>();
    private String accountIds = "";
    private String userNames = "";

    private ContactSecAdapter contactSecAdapter = null;
    private ContactFirAdapter contactFirAdapter = null;

    @OnClick(R.id.tv_name_suspend)
    void onClick() {
        // An empty selection must not reach creatGroupChat, because getAccountIds trims a trailing
        // comma and would fail on an empty string.
        if (lAccountIds.size() > 0) {
            creatGroupChat();
        } else {
            ToastUtils.show(this, "请选择联系人");
        }
    }

    @OnClick(R.id.tv_cancel)
    void onCancelClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_contact_delegate);
        ButterKnife.bind(this);
        title.setText("选择联系人");
        tvNameSuspend.setText("确定");
        tvNameSuspend.setVisibility(View.VISIBLE);
        // While registered, this screen receives the replies delivered to defaultListeners, and
        // onReceiveMessage filters them by command.
        ClientIoHandler.defaultListeners.add(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the contact list is fetched again and not only
        // when the screen is first created.
        loadContactList();

    }

    private void loadContactList() {
        // The request carries the current user's id as JSON, and the reply comes back later as cmd
        // 602 through onReceiveMessage.
        Packet packet = new Packet();
        packet.setModule((short) 600);
        packet.setCmd((short) 602);
        packet.setQos((short) 0);

        DBResult dbResult = new DBResult();
        dbResult.setUserId(AppPrefs.uid(this));
        packet.setContent(JsonUtils.toBytes(dbResult));

        // 发送指令
        PacketSender.send(packet);

    }

    private void loadContactList(String result) {
        ContactResult contactResult = JSONObject.parseObject(result, ContactResult.class);
        // An isOk of "1" replaces the data, "0" shows the server's message, and any other value is
        // ignored. The adapter is created on the first success and only notified after that,
        // because setAdapter already reads the current list.
        if (contactResult.getIsOk().equals("1")) {
            contactItemFirs.clear();
            contactItemFirs.addAll(contactResult.getList());
            if (contactFirAdapter == null) {
                contactFirAdapter = new ContactFirAdapter();
                lvContact.setAdapter(contactFirAdapter);
            } else {
                contactFirAdapter.notifyDataSetChanged();
            }
        } else if (contactResult.getIsOk().equals("0")) {
            ToastUtils.show(this, contactResult.getMsg());
        }

    }

    private void creatGroupChat() {
        // hostId is the current user and userId the comma-joined picks, while groupName receives
        // the joined display names. The reply comes back as cmd 303.
        DBResult dbResult = new DBResult();
        dbResult.setHostId(AppPrefs.uid(this));
        dbResult.setUserId(getAccountIds());
        dbResult.setGroupName(getUserNames());
        IMHelper.sendPacket(dbResult, (short) 300, (short) 303);

    }

    private void creatGroupChat(String result) {
        CommonResult commonResult = new CommonResult();
        try {
            // msg is read only when isOk is "0", while groupId is read in every case.
            org.json.JSONObject jsonObject = new org.json.JSONObject(result);

            commonResult.setIsOk(jsonObject.getString("isOk"));
            if (commonResult.getIsOk().equals("0")) {
                commonResult.setMsg(jsonObject.getString("msg"));
            }
            commonResult.setPro1(jsonObject.getString("groupId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (commonResult.getIsOk().equals("1")) {
            // On success, an implicit broadcast with this action goes to any receivers registered
            // for it. The chat screen then opens with the new group id, the count-based name from
            // groupName and CMD passed as the short 102.
            Intent intent = new Intent();
            intent.setAction("com.zentaria.iportal.circle.delegate.MessageDelegate");
            sendBroadcast(intent);

            startActivity(new Intent(AtyCreateGroupChat.this, AtyCircleGroupChat.class).
                    putExtra("GROUP_ID", commonResult.getPro1()).
                    putExtra("GROUP_NAME", groupName()).
                    putExtra("CMD", (short) 102));
            new MainBottomBarDelegate();

        } else if (commonResult.getIsOk().equals("0")) {
            ToastUtils.show(this, commonResult.getMsg());
        }

    }

    private String groupName() {
        // Counts the picked contacts plus the current user, so two picks give "群聊(3)".
        return "群聊(" + (lAccountIds.size() + 1) + ")";

    }

    private String getAccountIds() {
        // Joins the ids with commas and then drops the last comma, so ["a", "b"] becomes "a,b". At
        // least one id is required.
        accountIds = "";
        for (String str : lAccountIds) {
            accountIds += str + ",";
        }
        accountIds = accountIds.substring(0, accountIds.length() - 1);
        return accountIds;
    }

    private String getUserNames() {
        // Starts with the current user's name, appends each pick followed by the 、 separator, and
        // then drops the last separator: own name "Me" with picks "A" and "B" gives "Me、A、B".
        userNames = app.getUserName() + "、";
        for (String str : lUserNames) {
            userNames += str + "、";
        }
        userNames = userNames.substring(0, userNames.length() - 1);
        return userNames;
    }

    @Override
    public void onReceiveMessage(short cmd, String result) {
        // Only 602 and 303 set a matching what. Any other command leaves what at 0, which
        // handleMessage ignores.
        Message msg = new Message();
        //获取联系人列表后回调
        if (cmd == 602) {
            msg.what = 602;
        } else if (cmd == 303) {
            msg.what = 303;
        }
        msg.obj = result;
        // Sending through the Handler makes the list and screen updates run on the thread that
        // built the activity, whichever thread delivers the reply.
        handler.sendMessage(msg);

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 602:
                    loadContactList((String) msg.obj);
                    break;
                case 303:
                    creatGroupChat((String) msg.obj);
                    break;
            }
        }
    };

    @OnClick(R.id.btn_back)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The listener is removed before leaving, so later replies stop reaching a screen that is
        // finishing.
        ClientIoHandler.defaultListeners.remove(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ClientIoHandler.defaultListeners.remove(this);
        super.onDestroy();
    }

    /**
     * Lists the contacts of one group. A row shows a selection mark when edit is "2" and an arrow
     * when edit is "1". Tapping a selectable row toggles it, and tapping any other row with a
     * non-empty androidClass opens that class.
     */
    protected class ContactSecAdapter extends BaseAdapter {
        private List<ContactResult.ContactItemFir.ContactItemSec> items;
        private boolean isMore = false;

        public ContactSecAdapter(List<ContactResult.ContactItemFir.ContactItemSec> contactItemSecs) {
            items = contactItemSecs;
        }

        public ContactSecAdapter(List<ContactResult.ContactItemFir.ContactItemSec> contactItemSecs, boolean isMore) {
            items = contactItemSecs;
            this.isMore = isMore;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view gets its holder once, and every call rebinds it, so
            // binding must overwrite all state left by the previous contact.
            if (convertView == null) {
                convertView = LayoutInflater.from(AtyCreateGroupChat.this).inflate(R.layout.circle_contact_item, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            bindItem((ContactResult.ContactItemFir.ContactItemSec) getItem(position),
                    (ViewHolder) convertView.getTag());
            return convertView;

        }

        private void bindItem(ContactResult.ContactItemFir.ContactItemSec contactItemSec, ViewHolder viewHolder) {
            Glide.with(AtyCreateGroupChat.this)
                    .load(contactItemSec.getIconUrl())
                    .into(viewHolder.imgIcon);
            viewHolder.tvName.setText(contactItemSec.getEmpName());
            viewHolder.swipeMenu.setSwipeEnable(false);

            if (contactItemSec.getEdit().equals("1")) {
                viewHolder.imgClick.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgClick.setVisibility(View.GONE);
            }

            if (contactItemSec.getEdit().equals("2")) {
                viewHolder.imgSelect.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgSelect.setVisibility(View.GONE);
            }
            // Selection is worked out again from lAccountIds instead of kept in the view, so a
            // recycled row shows the right state for its new contact. The tag lets the click
            // handler find the contact this row now shows.
            viewHolder.imgSelect.setSelected(lAccountIds.contains(contactItemSec.getAccountId()));
            viewHolder.imgSelect.setTag(contactItemSec);
        }

        class ViewHolder {
            @BindView(R.id.swipe_menu)
            SwipeMenuLayout swipeMenu;
            @BindView(R.id.img_select)
            ImageView imgSelect;
            @BindView(R.id.img_icon)
            CircleImageView imgIcon;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.img_click)
            ImageView imgClick;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            @OnClick(R.id.ly_item)
            void onItemClick() {
                // The tagged contact decides the action. Unselecting removes the first equal entry
                // from each list by value.
                if (((ContactResult.ContactItemFir.ContactItemSec) imgSelect.getTag()).getEdit().equals("2")) {
                    if (imgSelect.isSelected()) {
                        imgSelect.setSelected(false);
                        lAccountIds.remove(((ContactResult.ContactItemFir.ContactItemSec) imgSelect.getTag()).getAccountId());
                        lUserNames.remove(((ContactResult.ContactItemFir.ContactItemSec) imgSelect.getTag()).getEmpName());
                    } else {
                        imgSelect.setSelected(true);
                        lAccountIds.add(((ContactResult.ContactItemFir.ContactItemSec) imgSelect.getTag()).getAccountId());
                        lUserNames.add(((ContactResult.ContactItemFir.ContactItemSec) imgSelect.getTag()).getEmpName());
                    }
                } else if (!((ContactResult.ContactItemFir.ContactItemSec) imgSelect.getTag()).getAndroidClass().isEmpty()) {
                    // The class named by androidClass is looked up through AppUtil.loadClass and
                    // started as an activity.
                    startActivity(new Intent(AtyCreateGroupChat.this, AppUtil.loadClass(
                            ((ContactResult.ContactItemFir.ContactItemSec) imgSelect.getTag()).getAndroidClass())));

                }

            }
        }
    }

    /**
     * Lists contact groups from contactItemFirs. Each row shows the group title, hidden when
     * empty, and a nested list of that group's contacts.
     */
    protected class ContactFirAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contactItemFirs.size();
        }

        @Override
        public Object getItem(int position) {
            return contactItemFirs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AtyCreateGroupChat.this).inflate(R.layout.circle_message_item_fir, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            bindGroup((ContactResult.ContactItemFir) getItem(position), (ViewHolder) convertView.getTag(), position);
            return convertView;

        }

        private void bindGroup(ContactResult.ContactItemFir contactItemFir, ViewHolder viewHolder, int position) {
            if (contactItemFir.getTitle().isEmpty()) {
                viewHolder.tvMessage.setVisibility(View.GONE);
            } else {
                viewHolder.tvMessage.setVisibility(View.VISIBLE);
            }
            viewHolder.tvMessage.setText(contactItemFir.getTitle());

            // A new nested adapter is built on each bind, so a recycled row shows the group now at
            // this position. All nested adapters share the activity's selection lists.
            viewHolder.lvMessage.setAdapter(new ContactSecAdapter(contactItemFir.getList()));

        }

        class ViewHolder {
            @BindView(R.id.srv_message)
            MyListView lvMessage;
            @BindView(R.id.tv_message)
            TextView tvMessage;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }
    }
}
