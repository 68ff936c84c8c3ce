/*
 * Lets the user look up one member by a typed key and add that member as a contact, both over the
 * IM connection. The keyboard's search action sends a request through IMHelper. Replies reach
 * onReceiveMessage because the activity has added itself to the shared static
 * ClientIoHandler.defaultListeners. From there a Handler runs searchResult or addFriend(String) to
 * update the views. friendId links the two steps: showResult records the shown member's account
 * id, and the add button sends it.
 */
package com.zentaria.iportal.circle.aty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.circle.bean.SearchUserItem;
import com.zentaria.iportal.circle.bean.SearchUserResult;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.im.entry.DBResult;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AtyCircleIportalMem extends AtyBase implements MessageReceiver {
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rl_serach_result)
    RelativeLayout rlSerachResult;
    @BindView(R.id.ly_content)
    LinearLayout lyContent;
    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_sex)
    ImageView imgSex;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_add_contact)
    Button btnAddContact;
    @BindView(R.id.img_clean)
    ImageView imgClean;

    /**
     * Message codes that onReceiveMessage picks from a reply's act, so handleMessage can choose
     * the matching parser.
     */
    private static final int SEARCH_USER = 1;
    private static final int ADD_FRIEND = 2;

    /**
     * Built with the no-argument constructor, this Handler runs on the looper of the thread that
     * constructed the activity, so replies passed in through onReceiveMessage update the views on
     * that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String data = (String) msg.obj;

            switch (msg.what) {
                case SEARCH_USER:
                    searchResult(data);
                    break;
                case ADD_FRIEND:
                    addFriend(data);
                    break;
            }
        }
    };
    /**
     * Null until showResult runs, then replaced by each shown result, so the add button sends the
     * member currently displayed.
     */
    private String friendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_circle_iportal_mem);
        ButterKnife.bind(this);

        title.setText("爱口袋会员");

        // This adds the activity to a shared static listener list. In this class it is removed in
        // onBackPressed and onDestroy.
        ClientIoHandler.defaultListeners.add(this);
    }

    /**
     * Sends whatever the box holds, including an empty key, together with the stored user id. Act
     * 0x193 is the value onReceiveMessage checks to route the reply to searchResult.
     */
    private void search() {
        DBResult dbResult = new DBResult();
        dbResult.setUserId(AppPrefs.uid(this));
        dbResult.setSearchKey(etSearch.getText().toString());

        IMHelper.sendPacket(dbResult, (short) 400, (short) 0x193);
    }

    /**
     * When isOk is "1" with at least one entry, only the first entry is shown; "1" with an empty
     * list leaves the panel as it was. "0" and "2" hide the panel and toast the server's message,
     * and any other value changes nothing.
     */
    private void searchResult(String data) {
        SearchUserResult result = JSONObject.parseObject(data, SearchUserResult.class);

        if (result.getIsOk().equals("1")) {
            if (result.getList().size() > 0) {
                showResult(result.getList().get(0));
            }
        } else if (result.getIsOk().equals("0")) {
            rlSerachResult.setVisibility(View.GONE);
            ToastUtils.show(this, result.getMsg());
        } else if (result.getIsOk().equals("2")) {
            rlSerachResult.setVisibility(View.GONE);
            ToastUtils.show(this, result.getMsg());
        }
    }

    private void showResult(SearchUserItem item) {
        rlSerachResult.setVisibility(View.VISIBLE);

        Glide.with(this)
                .load(item.getIconUrl())
                .into(imgIcon);
        tvName.setText(item.getEmpName());
        tvContent.setText("爱口袋:" + item.getNickName());

        // A sexId of exactly 1842 selects the woman icon; every other value selects the man icon.
        imgSex.setImageResource(item.getSexId() == 1842 ? R.drawable.woman : R.drawable.man);

        friendId = item.getAccountId();

        // Only an isAdd of "0" leaves the button active. Any other value shows the member as
        // already added and makes the button unclickable, so no add request can be sent for them.
        if (item.getIsAdd().equals("0")) {
            btnAddContact.setText("添加到通讯录");
            btnAddContact.setClickable(true);
            btnAddContact.setBackgroundResource(R.drawable.btn_corner_theme);
        } else {
            btnAddContact.setText("已添加");
            btnAddContact.setClickable(false);
            btnAddContact.setBackgroundResource(R.drawable.btn_gray_corner_5dp);
        }
    }

    /**
     * Sends the add request for friendId with act 0x194, which onReceiveMessage maps to
     * ADD_FRIEND; the String overload below handles that reply.
     */
    private void addFriend() {
        DBResult dbResult = new DBResult();
        dbResult.setUserId(AppPrefs.uid(this));
        dbResult.setFriendId(friendId);

        IMHelper.sendPacket(dbResult, (short) 400, (short) 0x194);
    }

    private void addFriend(String data) {
        CommonResult result = JSONObject.parseObject(data, CommonResult.class);

        // On "1" the button takes the same added state that showResult uses, which blocks a repeat
        // request. On "0" the server's message is toasted and the button stays active; other
        // values are ignored.
        if (result.getIsOk().equals("1")) {
            ToastUtils.show(this, "添加成功");

            btnAddContact.setText("已添加");
            btnAddContact.setClickable(false);
            btnAddContact.setBackgroundResource(R.drawable.btn_gray_corner_5dp);
        } else if (result.getIsOk().equals("0")) {
            ToastUtils.show(this, result.getMsg());
        }
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence charSequence) {
        // Reads the field, not the charSequence argument. When the box is emptied it clears the
        // shown member and hides the result panel and the clear icon; any other text just shows
        // the clear icon.
        if (etSearch.getText().toString().isEmpty()) {
            tvContent.setText("");
            tvName.setText("");
            imgIcon.setImageResource(R.drawable.a000063);

            rlSerachResult.setVisibility(View.GONE);

            imgClean.setVisibility(View.GONE);
        } else {
            imgClean.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.img_clean)
    void onCleanClick() {
        // Setting empty text fires onTextChanged, which does the reset, so this handler needs no
        // reset of its own.
        etSearch.setText("");
    }

    @OnEditorAction(R.id.et_search)
    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action sends a request. Returning false leaves the event unconsumed, so
        // the editor still applies its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
        }

        return false;
    }

    @OnClick(R.id.btn_add_contact)
    void addContactClick() {
        addFriend();
    }

    @OnClick(R.id.btn_back)
    void onBtnBack() {
        // Going through onBackPressed makes the on-screen back button run the same listener
        // removal as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        //最后取消接收消息
        ClientIoHandler.defaultListeners.remove(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ClientIoHandler.defaultListeners.remove(this);
        super.onDestroy();
    }


    @Override
    public void onReceiveMessage(short act, String data) {
        Message msg = new Message();

        // Acts other than these two leave what at 0, which matches no case in handleMessage, so
        // the reply is dropped.
        if (act == 0x193) {
            msg.what = SEARCH_USER;
        } else if (act == 0x194) {
            msg.what = ADD_FRIEND;
        }

        msg.obj = data;

        handler.sendMessage(msg);
    }
}
