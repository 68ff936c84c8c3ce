/*
 * Shows the device's phone contacts, asks the IM server which of them have accounts, and lets the
 * user send friend requests from the list. onCreate reads the contacts on a worker thread. The
 * main-thread handler then installs the adapter and sends every number with command 600, and the
 * 601 reply fills nickname, status and account id into the same contact objects by position.
 * Replies come in through onReceiveMessage and are reposted to the handler, so all list changes
 * happen on the main thread. phoneContacts is what the list shows, saveContacts is the full
 * annotated list that an empty search restores, and hashMap ties each pending friend request to
 * its row button.
 */
package com.zentaria.iportal.circle.aty;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.circle.bean.PhoneContact;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.im.entry.DBResult;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyCirclePhoneContact extends AtyBase implements MessageReceiver {
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.lv_phone_contact)
    ListView lvPhoneContact;
    @BindView(R.id.img_clean)
    ImageView imgClean;
    private ProgressDialog progressDialog;
    /**
     * This list backs the adapter directly, and a search replaces its content in place; it holds
     * the same PhoneContact objects as sentContacts and saveContacts, so an update made through
     * one list shows in the others.
     */
    private List<PhoneContact> phoneContacts = new ArrayList<>();
    /**
     * This list is filled only after a successful 601 reply, so clearing the search box before
     * then empties the list.
     */
    private List<PhoneContact> saveContacts = new ArrayList<>();
    /**
     * Scratch buffer for onEditorAction, cleared and refilled on each search.
     */
    private List<PhoneContact> searchContacts = new ArrayList<>();
    // the contacts in the order their numbers were sent with command 600
    private List<PhoneContact> sentContacts = new ArrayList<>();
    private PhoneContactAdapter phoneContactAdapter = null;
    private static final int SUCCESS = 1;
    // pending "add friend" requests, keyed by friend id
    private HashMap<String, Button> hashMap = new HashMap<>();
    /**
     * The Handler is created along with the activity on the main thread and bound to that thread's
     * looper, so messages from the loader thread and from IM replies run where views may be
     * touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    // The adapter is created only here, after loading; until then it is null,
                    // which onTextChanged and onEditorAction check.
                    phoneContactAdapter = new PhoneContactAdapter();
                    lvPhoneContact.setAdapter(phoneContactAdapter);
                    // The upload must run after loading, because both the numbers and sentContacts
                    // are taken from phoneContacts.
                    uploadContact();
                    break;
                case 601:
                    uploadContact((String) msg.obj);
                    break;
                case 404:
                    addFriend((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_circle_phone_contact);
        ButterKnife.bind(this);
        title.setText("手机联系人");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载中...");
        progressDialog.show();
        // Registers for IM replies (601, 404). It is removed again in onDestroy.
        ClientIoHandler.defaultListeners.add(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reading the contacts happens off the main thread; only the handler message that
                // follows touches views.
                phoneContacts.addAll(AppUtil.getPhoneContacts(AtyCirclePhoneContact.this));
                handler.sendEmptyMessage(SUCCESS);
            }
        }).start();
    }

    // sends the phone numbers with command 600; the reply arrives as command 601
    private void uploadContact() {
        // With no contacts nothing is sent, so no 601 reply will arrive to dismiss the dialog, and
        // it is dismissed here instead.
        if (phoneContacts.size() > 0) {
            // sentContacts keeps the order of the numbers sent, and the reply is matched against
            // that order by index.
            sentContacts.addAll(phoneContacts);
            DBResult dbResult = new DBResult();
            dbResult.setUserId(AppPrefs.uid(this));
            dbResult.setPhoneId(getPhoneNum());
            IMHelper.sendPacket(dbResult, (short) 600, (short) 601);
        } else {
            progressDialog.dismiss();
        }
    }

    private void uploadContact(String data) {
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing isOk makes getString throw JSONException, which is caught below and leaves
            // the list unchanged.
            if (jsonObject.getString("isOk").equals("1")) {
                List<PhoneContact> contacts = JSONArray.parseArray(jsonObject.getString("list"), PhoneContact.class);
                // Reply entries are matched to sent contacts by position, and Math.min keeps a
                // shorter or longer reply in range: with 3 numbers sent and 2 entries back, only
                // the first two contacts are updated.
                for (int i = 0; i < Math.min(contacts.size(), sentContacts.size()); i++) {
                    sentContacts.get(i).setNickName(contacts.get(i).getNickName());
                    sentContacts.get(i).setStatus(contacts.get(i).getStatus());
                    sentContacts.get(i).setAccountId(contacts.get(i).getAccountId());
                }
                saveContacts.addAll(sentContacts);
                // The fields were set on objects that phoneContacts also holds, so a refresh is
                // enough to show them.
                phoneContactAdapter.notifyDataSetChanged();
            } else if (jsonObject.getString("isOk").equals("0")) {
                ToastUtils.show(this, jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // joins all phone numbers with '|'
    private String getPhoneNum() {
        String s = "";
        for (PhoneContact pc : phoneContacts) {
            s += pc.getPhoneNum() + "|";
        }
        // Numbers "123" and "456" build "123|456|", and the trailing bar is cut to give "123|456";
        // with no contacts the result is "".
        return !s.isEmpty() ? s.substring(0, s.length() - 1) : "";
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s) {
        // An empty box restores saveContacts instead of filtering again, which undoes every search
        // at once.
        if (s.toString().isEmpty()) {
            imgClean.setVisibility(View.GONE);
            // Before the contacts have loaded there is nothing to restore.
            if (phoneContactAdapter == null) {
                return;
            }
            phoneContacts.clear();
            phoneContacts.addAll(saveContacts);
            phoneContactAdapter.notifyDataSetChanged();
        } else {
            imgClean.setVisibility(View.VISIBLE);
        }
    }

    @OnEditorAction(R.id.et_search)
    boolean onEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH && phoneContactAdapter != null) {
            searchContacts.clear();
            // This filters the list currently shown, not saveContacts, so a second search narrows
            // the first one's results until the box is cleared. Matching is a case-sensitive
            // substring test on the name, and an empty query keeps every contact.
            for (PhoneContact pc : phoneContacts) {
                if (pc.getName().contains(etSearch.getText().toString())) {
                    searchContacts.add(pc);
                }
            }
            phoneContacts.clear();
            phoneContacts.addAll(searchContacts);
            phoneContactAdapter.notifyDataSetChanged();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
        // Returning false reports the action as unconsumed, so the system's default handling still
        // runs.
        return false;
    }

    @OnClick(R.id.img_clean)
    void onImgClean() {
        etSearch.setText("");
    }

    @OnClick(R.id.btn_back)
    void onBtnBack() {
        onBackPressed();
    }

    @Override
    public void onReceiveMessage(short command, String data) {
        // The reply is copied into a Message so the handler processes it on the main thread;
        // commands other than 601 and 404 are dropped.
        Message msg = new Message();
        msg.obj = data;
        if (command == 601) {
            msg.what = 601;
            handler.sendMessage(msg);
        } else if (command == 404) {
            msg.what = 404;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity unregisters before leaving, so no further reply is delivered to it while it
        // finishes.
        ClientIoHandler.defaultListeners.remove(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ClientIoHandler.defaultListeners.remove(this);
        super.onDestroy();
    }

    protected class PhoneContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows phoneContacts, so every change to that list must be followed by
            // notifyDataSetChanged.
            return phoneContacts.size();
        }

        @Override
        public Object getItem(int i) {
            return phoneContacts.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Rows are recycled: a new view gets a ViewHolder stored in its tag, and a reused view
            // keeps its holder, so bindContact must reset every view it uses.
            if (convertView == null) {
                convertView = LayoutInflater.from(AtyCirclePhoneContact.this).inflate(R.layout.circle_phone_contact_item, null);
                ViewHolder viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            PhoneContact pc = (PhoneContact) getItem(i);
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            bindContact(pc, viewHolder);
            return convertView;
        }

        private void bindContact(PhoneContact pc, ViewHolder viewHolder) {
            // The encrypted account id is URL-encoded and placed into both arguments of the
            // avatarUrl format, so its characters are escaped in the request.
            Glide.with(AtyCirclePhoneContact.this).load(String.format(new UrlConfig().avatarUrl, URLEncoder.encode(AppUtil.encrypt(pc.getAccountId())),
                    URLEncoder.encode(AppUtil.encrypt(pc.getAccountId())))).into(viewHolder.imgIcon);
            // Status "0" shows the plain nickname, and any other status shows it after a prefix
            // label.
            viewHolder.tvNick.setText(pc.getStatus().equals("0") ? pc.getNickName() : "爱口袋:" + pc.getNickName());
            viewHolder.tvPhoneName.setText(pc.getName());
            // The tag carries the account id, so the click handler and the 404 reply know which
            // contact the button currently shows.
            viewHolder.btnPhoneStatus.setTag(pc.getAccountId());
            updateButtonState(viewHolder.btnPhoneStatus, pc.getStatus());
        }

        class ViewHolder {
            @BindView(R.id.img_icon)
            CircleImageView imgIcon;
            @BindView(R.id.tv_phone_name)
            TextView tvPhoneName;
            @BindView(R.id.tv_nick)
            TextView tvNick;
            @BindView(R.id.btn_phone_status)
            Button btnPhoneStatus;

            @OnClick(R.id.btn_phone_status)
            void onBtnStatusClick() {
                // The button itself is passed along so that the reply can update it.
                addFriend((String) btnPhoneStatus.getTag(), btnPhoneStatus);
            }

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        // status 0: not registered, 1: can be added, 2: already added
        private void updateButtonState(Button button, String status) {
            // An empty status counts as 0. A non-numeric status makes Integer.valueOf throw, and a
            // number outside 0 to 2 matches no case and leaves the button as it was last bound.
            int code = status.isEmpty() || status == null ? 0 : Integer.valueOf(status);
            switch (code) {
                case 0:
                    button.setBackgroundResource(R.drawable.btn_gray_corner_5dp);
                    button.setClickable(false);
                    button.setText("未注册");
                    break;
                case 1:
                    button.setBackgroundResource(R.drawable.btn_oragne_corner);
                    button.setClickable(true);
                    button.setText("添加");
                    break;
                case 2:
                    button.setBackgroundResource(R.drawable.btn_gray_corner_5dp);
                    button.setClickable(false);
                    button.setText("已添加");
                    break;
            }
        }
    }

    // sends the friend request with command 400; the reply arrives as command 404
    private void addFriend(String friendId, Button btn) {
        // A second request for the same id replaces the stored button, and the entry is removed
        // when the 404 reply is handled.
        hashMap.put(friendId, btn);
        DBResult result = new DBResult();
        result.setUserId(AppPrefs.uid(this));
        result.setFriendId(friendId);
        IMHelper.sendPacket(result, (short) 400, (short) 404);
    }

    private void addFriend(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The reply is parsed twice: org.json reads friendId and throws if it is absent, and
            // fastjson maps the same text to CommonResult.
            String key = jsonObject.getString("friendId");
            CommonResult result = com.alibaba.fastjson.JSONObject.parseObject(data, CommonResult.class);
            if (result.getIsOk().equals("1")) {
                Button button = hashMap.get(key);
                ToastUtils.show(this, "添加成功");
                // The button may have been recycled for another contact since the request was
                // sent; comparing its tag with the friend id updates it only if it still shows
                // that contact.
                if (key.equals(button.getTag())) {
                    button.setText("已添加");
                    button.setClickable(false);
                    button.setBackgroundResource(R.drawable.btn_gray_corner_5dp);
                }
                // Marking the shared contact objects with status 2 makes the next bind, and a list
                // restored after a search, show the added state.
                for (PhoneContact pc : saveContacts) {
                    if (pc.getAccountId() != null && pc.getAccountId().equals(key)) {
                        pc.setStatus("2");
                    }
                }
                phoneContactAdapter.notifyDataSetChanged();
            } else if (result.getIsOk().equals("0")) {
                ToastUtils.show(this, result.getMsg());
            }
            // The pending entry is dropped whether the request succeeded or failed.
            hashMap.remove(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
