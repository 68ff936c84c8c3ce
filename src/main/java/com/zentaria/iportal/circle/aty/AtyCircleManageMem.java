/*
 * Shows a group's member list in which the user ticks members and then confirms an add or a
 * delete. The DO extra selects which, and GROUP_ID names the group. Requests go out through
 * IMHelper.sendPacket. Replies come back through onReceiveMessage, and a Handler passes them to
 * the UI thread. There, command 402 refreshes the list and command 306 handles the confirm
 * outcome. Typing in the search box queries again, and each row tap toggles that member's account
 * id in lAccountId. Confirm sends those ids joined by commas and closes the screen on success.
 */
package com.zentaria.iportal.circle.aty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.circle.bean.MemResult;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.im.entry.DBResult;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AtyCircleManageMem extends AtyBase implements MessageReceiver {
    //添加成员
    public static final String ADD = "add";
    //删除成员
    public static final String DEL = "del";
    //操作类型：添加、删除
    public static final String DO = "DO";
    public static final String GROUP_ID = "GROUP_ID";
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.tv_name_suspend)
    TextView tvNameSuspend;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.lv_mem)
    ListView lvMem;
    //操作类型：添加、删除
    private String doType;
    /**
     * The adapter reads this list directly, so replies refill it in place instead of replacing the
     * reference.
     */
    private List<MemResult.MemItem> memItems = new ArrayList<>();
    private MemAdapter memAdapter = null;
    //选中的用户id列表
    private List<String> lAccountId = new ArrayList<>();
    /**
     * Built on the UI thread with the activity, so handleMessage runs there whichever thread
     * delivers the reply; commands other than 402 and 306 are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            switch (msg.what) {
                case 402:
                    loadMemResult(json);
                    break;
                case 306:
                    confirm(json);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_circle_manage_mem);
        ButterKnife.bind(this);
        doType = getIntent().getStringExtra(AtyCircleManageMem.DO) == null ? "" : getIntent().getStringExtra(AtyCircleManageMem.DO);
        title.setText(doType.equals(ADD) ? "选择联系人" : "删除成员");
        tvNameSuspend.setText("确定");
        tvNameSuspend.setVisibility(View.VISIBLE);

        // The listener is removed in onDestroy, so every exit path unregisters it.
        ClientIoHandler.defaultListeners.add(this);

        // The same empty key is what onTextChanged sends when the search box is cleared.
        loadMem("");
    }

    /**
     * The request carries the current uid, the group id (empty if absent), the search key and the
     * operation type; its reply comes back later under command 402.
     */
    private void loadMem(String searchKey) {
        DBResult dbResult = new DBResult();
        dbResult.setUserId(AppPrefs.uid(this));
        dbResult.setGroupId(getIntent().getStringExtra(AtyCircleManageMem.GROUP_ID) == null ? "" : getIntent().getStringExtra(AtyCircleManageMem.GROUP_ID));
        dbResult.setSearchKey(searchKey);
        dbResult.setDoing(doType);
        IMHelper.sendPacket(dbResult, (short) 400, (short) 402);
    }

    private void loadMemResult(String json) {
        MemResult memResult = JSON.parseObject(json, MemResult.class);
        // Only "1" replaces the rows and only "0" shows the message; any other status leaves the
        // list unchanged.
        if (memResult.getIsOk().equals("1")) {
            memItems.clear();
            memItems.addAll(memResult.getList());
            // The first successful reply creates and attaches the adapter; later replies only
            // notify it, because it already reads memItems.
            if (memAdapter == null) {
                memAdapter = new MemAdapter();
                lvMem.setAdapter(memAdapter);
            } else {
                memAdapter.notifyDataSetChanged();
            }
        } else if (memResult.getIsOk().equals("0")) {
            ToastUtils.show(this, memResult.getMsg());
        }
    }

    /**
     * The selected account ids travel in the userId field as one comma-joined string, and the
     * reply arrives under command 306.
     */
    private void confirm() {
        DBResult dbResult = new DBResult();
        dbResult.setGroupId(getIntent().getStringExtra(AtyCircleManageMem.GROUP_ID) == null ? "" : getIntent().getStringExtra(AtyCircleManageMem.GROUP_ID));
        dbResult.setUserId(getAccountIds());
        dbResult.setDoing(doType);
        IMHelper.sendPacket(dbResult, (short) 300, (short) 306);
    }

    private void confirm(String json) {
        CommonResult commonResult = JSON.parseObject(json, CommonResult.class);
        if (commonResult.getIsOk().equals("1")) {
            // Success leaves through onBackPressed, which also unregisters this receiver.
            onBackPressed();
        } else if (commonResult.getIsOk().equals("0")) {
            ToastUtils.show(this, commonResult.getMsg());
        }
    }

    /**
     * Example: ids "a" and "b" build "a,b,", and the trailing comma is cut to give "a,b". At least
     * one id is required, since an empty list makes substring(0, -1) throw; onConfirmClick checks
     * this first.
     */
    private String getAccountIds() {
        String temp = "";
        for (String accountId : lAccountId) {
            temp = temp + accountId + ",";
        }
        return temp.substring(0, temp.length() - 1);
    }

    @OnEditorAction(R.id.et_search)
    boolean onActionSearch(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            loadMem(etSearch.getText().toString());
        }
        // Returning true for every action consumes it, so only the search action triggers a query
        // and others do nothing further.
        return true;
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence text) {
        // Both branches pass the current text, so each keystroke sends a fresh member query.
        if (text.toString().isEmpty()) {
            loadMem("");
        } else {
            loadMem(text.toString());
        }
    }

    @OnClick(R.id.tv_name_suspend)
    void onConfirmClick() {
        if (lAccountId.size() > 0) {
            confirm();
        } else {
            ToastUtils.show(this, "请选择联系人");
        }
    }

    @OnClick(R.id.btn_back)
    void onBtnBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Unregistering before finishing stops further replies from being queued for this screen.
        ClientIoHandler.defaultListeners.remove(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ClientIoHandler.defaultListeners.remove(this);
        super.onDestroy();
    }

    @Override
    public void onReceiveMessage(short cmd, String json) {
        // cmd becomes msg.what, which the handler switches on to choose the parser for json.
        Message message = new Message();
        message.what = cmd;
        message.obj = json;
        handler.sendMessage(message);
    }

    /**
     * Item ids are positions, so they change whenever a reply refills memItems.
     */
    protected class MemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return memItems.size();
        }

        @Override
        public Object getItem(int position) {
            return memItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their ViewHolder in the tag, so binding views and click listeners
            // happens once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(AtyCircleManageMem.this).inflate(R.layout.circle_contact_item, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            bindItem((MemResult.MemItem) getItem(position), (ViewHolder) convertView.getTag());
            return convertView;
        }

        private void bindItem(MemResult.MemItem item, ViewHolder holder) {
            Glide.with(AtyCircleManageMem.this).load(item.getIconUrl()).into(holder.imgIcon);
            holder.tvName.setText(item.getUsernick());
            holder.imgSelect.setVisibility(View.VISIBLE);
            // The marker's tag holds this row's member, which is how onItemClick finds the account
            // id after the row is recycled.
            holder.imgSelect.setTag(item);
            // The loop returns at the first matching id and marks the row selected; rows that
            // match no id are set unselected.
            for (String accountId : lAccountId) {
                if (item.getAccountId().equals(accountId)) {
                    holder.imgSelect.setSelected(true);
                    return;
                } else {
                    holder.imgSelect.setSelected(false);
                }
            }
        }

        class ViewHolder {
            @BindView(R.id.img_select)
            ImageView imgSelect;
            @BindView(R.id.img_icon)
            CircleImageView imgIcon;
            @BindView(R.id.tv_name)
            TextView tvName;

            ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.ly_item)
            void onItemClick() {
                // Reads the member from the marker's tag set in bindItem, so the toggle applies to
                // whichever member the row shows now.
                String accountId = ((MemResult.MemItem) imgSelect.getTag()).getAccountId();
                if (imgSelect.isSelected()) {
                    imgSelect.setSelected(false);
                    lAccountId.remove(accountId);
                } else {
                    imgSelect.setSelected(true);
                    lAccountId.add(accountId);
                }
                // Clearing a non-empty search fires onTextChanged with empty text, which reloads
                // the unfiltered list; selections survive because they live in lAccountId.
                if (!etSearch.getText().toString().isEmpty()) {
                    etSearch.setText("");
                }
            }
        }
    }
}
