/*
 * Lets the user pick one member of a group for a private chat and returns that member to the
 * calling screen. On creation it registers as a message listener and requests the member list.
 * Replies with command 401 move to the main thread through a Handler, are parsed, and are shown in
 * a list. Tapping a row packs the member into the result intent with code 102 and closes the
 * screen; the back button closes it with result code 0.
 */
package com.zentaria.iportal.circle.aty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.circle.bean.AtUserList;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.im.entry.DBResult;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AtyCircleContact extends AtyBase implements MessageReceiver {

    /**
     * Result extra key under which the chosen member is stored as a Serializable.
     */
    public static final String CONTACT_INFO = "CONTACT_INFO";
    public static final int RESULT_CODE_SUCCESS = 102;

    @BindView(skin.support.R.id.title)
    TextView title;

    @BindView(R.id.lv_contact)
    ListView lvContact;

    private String groupId;
    private ContactAdapter contactAdapter;
    private List<AtUserList.AtUserItem> list = new ArrayList<>();
    /**
     * Stays 0 until a row is picked, then becomes RESULT_CODE_SUCCESS; onBtnBackClick checks it to
     * decide whether to set a result.
     */
    private int resultCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_circle_contact);
        ButterKnife.bind(this);

        groupId = getIntent().getStringExtra(AtyCircleAllMem.GROUP_ID);

        title.setText("选择私聊的人");

        // This registration stays in place until onBackPressed or onDestroy removes it.
        ClientIoHandler.defaultListeners.add(this);

        // The list is requested once per creation; nothing in this screen reloads it afterwards.
        loadContactList();
    }

    private void loadContactList() {
        DBResult dbResult = new DBResult();
        dbResult.setUserId(AppPrefs.uid(this));
        dbResult.setGroupId(groupId);
        IMHelper.sendPacket(dbResult, (short) 400, (short) 401);
    }

    /**
     * Same reply handling as the member grid but without placeholder tiles: "1" replaces the list,
     * "0" shows the message, and anything else is ignored.
     */
    private void showContactList(String data) {
        AtUserList atUserList = JSONObject.parseObject(data, AtUserList.class);
        if (atUserList.getIsOk().equals("1")) {
            list.clear();
            list.addAll(atUserList.getList());
            if (contactAdapter == null) {
                contactAdapter = new ContactAdapter();
                lvContact.setAdapter(contactAdapter);
            } else {
                contactAdapter.notifyDataSetChanged();
            }
        } else if (atUserList.getIsOk().equals("0")) {
            ToastUtils.show(this, atUserList.getMsg());
        }
    }

    @Override
    public void onReceiveMessage(short cmd, String data) {
        // Only command 401 is handled; the Handler moves the update onto the thread that created
        // the activity before any view is touched.
        if (cmd == 401) {
            Message msg = new Message();
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showContactList((String) msg.obj);
        }
    };

    @OnClick(R.id.btn_back)
    void onBtnBackClick() {
        // With no pick, resultCode is 0, so the caller gets result 0 and no data. The check keeps
        // a back tap from replacing a result that already carries a chosen member.
        if (resultCode != RESULT_CODE_SUCCESS) {
            setResult(resultCode);
        }
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        ClientIoHandler.defaultListeners.remove(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ClientIoHandler.defaultListeners.remove(this);
        super.onDestroy();
    }

    protected class ContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AtyCircleContact.this).inflate(R.layout.circle_contact_item, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            AtUserList.AtUserItem item = (AtUserList.AtUserItem) getItem(position);
            bindItem(item, holder);
            return convertView;
        }

        /**
         * The item is stored in the hidden imgSelect's tag so the holder's click handler can find
         * which member its row shows. The tag is reset on every bind because rows are recycled.
         */
        private void bindItem(AtUserList.AtUserItem item, ViewHolder holder) {
            Glide.with(AtyCircleContact.this)
                    .load(item.getIconUrl())
                    .into(holder.imgIcon);
            holder.tvName.setText(item.getUserNick());
            holder.imgSelect.setVisibility(View.GONE);
            holder.imgSelect.setTag(item);
        }

        class ViewHolder {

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
                Bundle bundle = new Bundle();
                // Reads the tag set by bindItem, so it returns the member last bound to this row.
                bundle.putSerializable(CONTACT_INFO, (AtUserList.AtUserItem) imgSelect.getTag());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // Recorded before setResult so that onBtnBackClick leaves the successful result
                // alone.
                resultCode = RESULT_CODE_SUCCESS;
                setResult(RESULT_CODE_SUCCESS, intent);
                onBackPressed();
            }
        }
    }
}
