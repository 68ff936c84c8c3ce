/*
 * Shows the members of a group in a grid, followed by add and remove tiles that depend on the
 * group type and on whether the current user is the host. Each time the screen resumes, it
 * requests the member list over the IM connection. The reply arrives through onReceiveMessage,
 * passes to the main thread through a Handler, is parsed, and is copied into groupMems, which the
 * grid adapter reads directly. Tapping an add or remove tile opens AtyCircleManageMem with the
 * matching action and the group id. The activity registers as a listener in onCreate and removes
 * itself on back press or destroy.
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
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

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

public class AtyCircleAllMem extends AtyBase implements MessageReceiver {

    /**
     * Intent extra key and values sent to AtyCircleManageMem to mark an add or a remove request.
     */
    public static final String DO = "DO";
    public static final String ADD = "add";
    public static final String DEL = "del";

    /**
     * Intent extra key for the group id; AtyCircleContact reads the same key, so changing its
     * value affects both screens.
     */
    public static final String GROUP_ID = "GROUP_ID";

    @BindView(skin.support.R.id.title)
    TextView title;

    @BindView(R.id.gv_mem)
    GridView gvMem;

    private String groupType;
    private String hostId;
    private String groupId;
    /**
     * Holds the members from the last successful reply plus the placeholder tiles; the adapter
     * reads this list, so grid positions are positions in this list.
     */
    private List<AtUserList.AtUserItem> groupMems = new ArrayList<>();
    /**
     * Created on the first successful reply and reused afterwards, so later replies only trigger a
     * refresh.
     */
    private GroupMemAdapter groupMemAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_circle_all_mem);
        ButterKnife.bind(this);

        groupId = getIntent().getStringExtra(GROUP_ID);
        // GROUP_TYPE and HOST_ID are read by literal keys; modifyList compares both, so the
        // launching screen must supply them whenever the list loads.
        groupType = getIntent().getStringExtra("GROUP_TYPE");
        hostId = getIntent().getStringExtra("HOST_ID");

        title.setText("群成员");

        // This registration stays in place until onBackPressed or onDestroy removes it.
        ClientIoHandler.defaultListeners.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up membership changes made while another screen was on
        // top.
        loadContactList();
    }

    /**
     * Sends a request for the group's members on behalf of the current user; nothing is returned
     * here, and the answer is handled when a command 401 message reaches onReceiveMessage.
     */
    private void loadContactList() {
        DBResult dbResult = new DBResult();
        dbResult.setUserId(AppPrefs.uid(this));
        dbResult.setGroupId(groupId);
        IMHelper.sendPacket(dbResult, (short) 400, (short) 401);
    }

    /**
     * Handles one reply: isOk "1" replaces the whole list and re-adds the tiles, "0" shows the
     * server's message, and any other value is ignored. Clearing first keeps repeated replies (one
     * per resume) from duplicating members.
     */
    private void showAllMem(String data) {
        AtUserList atUserList = JSONObject.parseObject(data, AtUserList.class);
        if (atUserList.getIsOk().equals("1")) {
            groupMems.clear();
            groupMems.addAll(atUserList.getList());
            // Must run after addAll so the tiles come after every real member.
            modifyList();
            if (groupMemAdapter == null) {
                groupMemAdapter = new GroupMemAdapter();
                gvMem.setAdapter(groupMemAdapter);
            } else {
                groupMemAdapter.notifyDataSetChanged();
            }
        } else if (atUserList.getIsOk().equals("0")) {
            ToastUtils.show(this, atUserList.getMsg());
        }
    }

    // Appends placeholder entries whose icon url marks the add/remove buttons
    private void modifyList() {
        // Only group type "0" gets tiles. Example: with 5 members the host sees 5 members plus add
        // and remove (7 cells), while anyone else sees 5 members plus add only (6 cells).
        if (groupType.equals("0")) {
            if (hostId.equals(AppPrefs.uid(this))) {
                AtUserList.AtUserItem addItem = new AtUserList.AtUserItem();
                addItem.setIconUrl("add");
                addItem.setUserNick("");
                groupMems.add(addItem);

                AtUserList.AtUserItem removeItem = new AtUserList.AtUserItem();
                removeItem.setIconUrl("remove");
                removeItem.setUserNick("");
                groupMems.add(removeItem);
            } else {
                AtUserList.AtUserItem addItem = new AtUserList.AtUserItem();
                addItem.setIconUrl("add");
                addItem.setUserNick("");
                groupMems.add(addItem);
            }
        }
    }


    @OnItemClick(R.id.gv_mem)
    void onItemClick(int position) {
        // The tiles are recognised by their icon url; tapping any other cell does nothing.
        AtUserList.AtUserItem item = groupMems.get(position);
        if (item.getIconUrl().equals("add")) {
            startActivity(new Intent(this, AtyCircleManageMem.class)
                    .putExtra(DO, ADD)
                    .putExtra(GROUP_ID, groupId));
        } else if (item.getIconUrl().equals("remove")) {
            startActivity(new Intent(this, AtyCircleManageMem.class)
                    .putExtra(DO, DEL)
                    .putExtra(GROUP_ID, groupId));
        }
    }

    @OnClick(R.id.btn_back)
    void onBtnBackClick() {
        onBackPressed();
    }

    @Override
    public void onReceiveMessage(short cmd, String data) {
        // Only command 401 is handled. Routing the data through the Handler moves the UI update
        // onto the thread that created the activity, whichever thread delivers the message.
        if (cmd == 401) {
            Message msg = new Message();
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread constructing it, which for an
     * activity's field is the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showAllMem((String) msg.obj);
        }
    };

    @Override
    public void onBackPressed() {
        // Deregisters before finishing; onDestroy repeats the removal so the listener also goes
        // away when the activity is destroyed without a back press.
        ClientIoHandler.defaultListeners.remove(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ClientIoHandler.defaultListeners.remove(this);
        super.onDestroy();
    }

    /**
     * Reads groupMems directly, so any change to that list must be followed by
     * notifyDataSetChanged or a new adapter.
     */
    protected class GroupMemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groupMems.size();
        }

        @Override
        public Object getItem(int position) {
            return groupMems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a view and tags it with a holder only when no view is being recycled;
            // recycled views reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(AtyCircleAllMem.this).inflate(R.layout.circle_group_mem_item, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            AtUserList.AtUserItem item = (AtUserList.AtUserItem) getItem(position);
            bindItem(item, holder);
            return convertView;
        }

        private void bindItem(AtUserList.AtUserItem item, ViewHolder holder) {
            // The placeholder urls select local drawables; any other value is loaded by Glide as
            // an image url.
            if (item.getIconUrl().equals("add")) {
                holder.imgHead.setImageResource(R.drawable.circle_add_mem);
            } else if (item.getIconUrl().equals("remove")) {
                holder.imgHead.setImageResource(R.drawable.circle_remove_mem);
            } else {
                Glide.with(AtyCircleAllMem.this)
                        .load(item.getIconUrl())
                        .into(holder.imgHead);
            }
            // Placeholders have an empty nickname, so their label is hidden. Visibility is set in
            // both branches because a recycled view may still carry the other state.
            if (item.getUserNick().isEmpty()) {
                holder.tvNick.setVisibility(View.GONE);
            } else {
                holder.tvNick.setVisibility(View.VISIBLE);
                holder.tvNick.setText(item.getUserNick());
            }
        }

        class ViewHolder {
            @BindView(R.id.img_head)
            CircleImageView imgHead;
            @BindView(R.id.tv_nick)
            TextView tvNick;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
