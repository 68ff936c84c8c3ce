/*
 * Shows the user's contacts as a two-level list and lets the user open a direct chat, delete a
 * contact, or pick several contacts to create a group chat. While the screen is shown, the
 * delegate sits in ClientIoHandler.defaultListeners. Replies arrive in onReceiveMessage, are
 * posted to the Handler, and are dispatched by code: 602 carries the contact list, 405 a delete
 * result and 303 a group-creation result. Requests go out through IMHelper.sendPacket, with a
 * request code and the expected reply code (600/602, 400/405, 300/303). Both adapters read and
 * write selectMode, selectedIds and selectedNames, so a single firAdapter.notifyDataSetChanged
 * redraws every row with the current selection.
 */
package com.zentaria.iportal.circle.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.circle.aty.AtyCircleGroupChat;
import com.zentaria.iportal.circle.bean.ContactResult;
import com.zentaria.iportal.circle.bean.ContactResult.ContactItemFir;
import com.zentaria.iportal.circle.bean.ContactResult.ContactItemFir.ContactItemSec;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.im.entry.DBResult;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ContactDelegate extends CircleBaseDelegate implements MessageReceiver {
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
     * Holds the groups from the latest 602 reply. The list is cleared and refilled in place, so
     * firAdapter keeps reading the same list object.
     */
    private List<ContactItemFir> firstLevelItems = new ArrayList<>();
    private List<ContactItemSec> secondLevelItems = new ArrayList<>();
    /**
     * onItemClick adds to or removes from selectedIds and selectedNames together. confirmSelection
     * reads element 0 of each as the same contact.
     */
    private List<String> selectedIds = new ArrayList<>();
    private List<String> selectedNames = new ArrayList<>();
    /**
     * Hold the last joined strings. joinSelectedIds and joinSelectedNames rebuild them, and
     * resetSelectMode empties them.
     */
    private String selectedIdsText = "";
    private String selectedNamesText = "";
    private ContactSecAdapter secAdapter = null;
    /**
     * When true, the header button confirms a selection instead of starting one, and rows whose
     * edit value is "2" show a selection mark.
     */
    private boolean selectMode = false;
    private ContactFirAdapter firAdapter = null;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the delegate, so
     * handleMessage runs there and not on the thread that called onReceiveMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String content = (String) msg.obj;
            // The codes are the reply codes passed to IMHelper.sendPacket; any other code is
            // ignored.
            switch (msg.what) {
                case 602:
                    handleContactsResult(content);
                    break;
                case 405:
                    handleDeleteResult(content);
                    break;
                case 303:
                    // Only the group-creation reply is gated on isActive, so an inactive instance
                    // does not open a chat screen. Contact and delete replies are still applied.
                    if (isActive()) {
                        handleCreateGroupResult(content);
                    }
                    break;
            }
        }
    };

    @OnClick(R.id.btn_back)
    void onBackClick() {
        getCircleActivity().onBackPressed();
    }

    @OnClick(R.id.tv_name_suspend)
    void onClick() {
        // The same header button has two roles: the first tap enters selection mode and the next
        // tap confirms the selection.
        if (selectMode) {
            if (selectedIds.size() > 0) {
                confirmSelection();
            } else {
                // With nothing chosen, a toast is shown and selection mode stays on.
                ToastUtils.showToast(getContext(), "请选择联系人");
            }
        } else {
            // Cancel takes the place of Back; resetSelectMode reverses each of these changes.
            btnBack.setVisibility(View.INVISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            tvNameSuspend.setText("确定");
            selectMode = true;
            // The redraw makes every nested row show its select mark. firAdapter is null until the
            // first successful contact reply.
            if (null != firAdapter) {
                firAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.tv_cancel)
    void onCancelClick() {
        resetSelectMode();
    }

    @Override
    public Object getLayout() {
        return R.layout.circle_contact_delegate;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View rootView) {
        title.setText("通讯录");
        tvNameSuspend.setText("发起群聊");
        tvNameSuspend.setVisibility(View.VISIBLE);
        // First registration of this instance. onShow removes and re-adds it, and onHide removes
        // it.
        ClientIoHandler.defaultListeners.add(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Removing before adding means repeated shows do not leave this instance registered twice,
        // so each reply is handled once.
        ClientIoHandler.defaultListeners.remove(this);
        ClientIoHandler.defaultListeners.add(this);
        // The contact list is requested again on every show; the reply arrives later as code 602.
        requestContacts();
    }

    @Override
    public void onHide() {
        super.onHide();
        ClientIoHandler.defaultListeners.remove(this);
        // Leaving the screen discards any selection in progress.
        resetSelectMode();
    }

    private void requestContacts() {
        DBResult contactResult = new DBResult();
        String uid = AppPrefs.uid(getCircleActivity());
        contactResult.setUserId(uid);
        IMHelper.sendPacket(contactResult, (short) 600, (short) 602);
    }

    private void handleContactsResult(String json) {
        // The reply must carry isOk. "1" replaces the list, "0" shows the reply's msg, and any
        // other value is ignored.
        ContactResult contactResult = JSONObject.parseObject(json, ContactResult.class);
        if (contactResult.getIsOk().equals("1")) {
            firstLevelItems.clear();
            firstLevelItems.addAll(contactResult.getList());
            // The adapter is created on the first successful reply. Later replies only call
            // notify, because firstLevelItems stays the same object.
            if (firAdapter == null) {
                firAdapter = new ContactFirAdapter();
                lvContact.setAdapter(firAdapter);
            } else {
                firAdapter.notifyDataSetChanged();
            }
        } else if (contactResult.getIsOk().equals("0")) {
            ToastUtils.showToast(getContext(), contactResult.getMsg());
        }
    }

    private void confirmSelection() {
        // With two or more contacts selected, a group is requested from the server and the reply
        // comes back as 303. With exactly one, a direct chat opens at once, using the contact's id
        // as GROUP_ID and CMD 101. This method is only reached with at least one selection, so
        // element 0 exists.
        if (selectedIds.size() > 1) {
            //多人聊天
            DBResult result = new DBResult();
            result.setHostId(AppPrefs.uid(getCircleActivity()));
            result.setUserId(joinSelectedIds());
            result.setGroupName(joinSelectedNames());
            // The host is the current user. For example, selected ids [a, b] become the user id
            // "a,b".
            IMHelper.sendPacket(result, (short) 300, (short) 303);
        } else {
            //单人聊天
            Intent intent = new Intent(getContext(), AtyCircleGroupChat.class);
            intent.putExtra("GROUP_ID", selectedIds.get(0))
                    .putExtra("NAMES", selectedNames.get(0))
                    .putExtra("GROUP_NAME", selectedNames.get(0))
                    .putExtra("CMD", (short) 101);
            startActivity(intent);
        }
    }

    /**
     * Parsed with org.json. getString throws when a key is missing; the exception is only printed,
     * so every field after that key stays unset. msg is read only when isOk is "0", while groupId
     * is read in every case.
     */
    private void handleCreateGroupResult(String content) {
        CommonResult commonResult = new CommonResult();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(content);
            commonResult.setIsOk(jsonObject.getString("isOk"));
            if (commonResult.getIsOk().equals("0")) {
                commonResult.setMsg(jsonObject.getString("msg"));
            }
            commonResult.setPro1(jsonObject.getString("groupId"));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        if (commonResult.getIsOk().equals("1")) {
            // Sends a broadcast with this action string before opening the chat, so any receiver
            // registered for that action learns that a group was created.
            getContext().sendBroadcast(new Intent().setAction("com.zentaria.iportal.circle.delegate.MessageDelegate"));
            Intent intent = new Intent(getContext(), AtyCircleGroupChat.class);
            intent.putExtra("GROUP_ID", commonResult.getPro1())
                    .putExtra("GROUP_NAME", buildGroupName())
                    .putExtra("CMD", (short) 102);
            startActivity(intent);
            // Selection is cleared only on success. After a failure, the toast is shown and the
            // user keeps the selection to try again.
            resetSelectMode();
            new MainBottomBarDelegate();
        } else if (commonResult.getIsOk().equals("0")) {
            ToastUtils.showToast(getContext(), commonResult.getMsg());
        }
    }

    private void handleDeleteResult(String param) {
        CommonResult deleteResult = JSONObject.parseObject(param, CommonResult.class);
        // On success, the whole list is requested again instead of removing the row locally; the
        // 602 reply then redraws the screen.
        if (deleteResult.getIsOk().equals("1")) {
            requestContacts();
        } else if (deleteResult.getIsOk().equals("0")) {
            ToastUtils.showToast(getContext(), deleteResult.getMsg());
        }
    }

    private void resetSelectMode() {
        btnBack.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
        tvNameSuspend.setText("发起群聊");
        selectMode = false;
        selectedNames.clear();
        selectedIds.clear();
        selectedIdsText = "";
        selectedNamesText = "";
        if (null != firAdapter) {
            firAdapter.notifyDataSetChanged();
        }
    }

    private String buildGroupName() {
        // Counts the current user plus the selected contacts; for example, two selections give a
        // count of 3.
        return "群聊(" + (selectedIds.size() + 1) + ")";
    }

    /**
     * Joins the ids with commas and strips the trailing comma: ["a", "b"] gives "a,b". At least
     * one id is needed, because substring(0, -1) on an empty string throws. confirmSelection calls
     * this only with two or more ids.
     */
    private String joinSelectedIds() {
        selectedIdsText = "";
        for (String id : selectedIds) {
            selectedIdsText += id + ",";
        }
        selectedIdsText = selectedIdsText.substring(0, selectedIdsText.length() - 1);
        return selectedIdsText;
    }

    private String joinSelectedNames() {
        // Starts with the current user's name, adds each selected name with the one-character "、"
        // separator after it, then drops the last separator. User U with [A, B] gives "U、A、B".
        selectedNamesText = AppPrefs.userName(getContext()) + "、";
        for (String id : selectedNames) {
            selectedNamesText += id + "、";
        }
        selectedNamesText = selectedNamesText.substring(0, selectedNamesText.length() - 1);
        return selectedNamesText;
    }

    @Override
    public void onReceiveMessage(short cmd, String content) {
        Message message = new Message();
        message.what = cmd;
        message.obj = content;
        handler.sendMessage(message);
    }

    /**
     * Outer adapter over firstLevelItems. Each row is a titled section that holds a nested list of
     * contacts.
     */
    protected class ContactFirAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return firstLevelItems.size();
        }

        @Override
        public Object getItem(int i) {
            return firstLevelItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id, so ids do not follow an item across refreshes.
            return i;
        }

        @Override
        public View getView(int i, View reuse, ViewGroup viewGroup) {
            // A recycled row already carries its ViewHolder in the tag; only a fresh inflate
            // creates and binds a new holder.
            if (reuse == null) {
                reuse = LayoutInflater.from(getContext()).inflate(R.layout.circle_message_item_fir, null);
                reuse.setTag(new ViewHolder(reuse));
            }
            bindItem((ContactItemFir) getItem(i), (ViewHolder) reuse.getTag(), i);
            return reuse;
        }

        private void bindItem(ContactItemFir firstLevelItem, ViewHolder holder, int i) {
            // The title is hidden when it is null or empty. setText still runs with the raw value
            // in both cases.
            if (null != firstLevelItem.getTitle() && !firstLevelItem.getTitle().isEmpty()) {
                holder.tvMessage.setVisibility(View.VISIBLE);
            } else {
                holder.tvMessage.setVisibility(View.GONE);
            }
            holder.tvMessage.setText(firstLevelItem.getTitle());
            // A new ContactSecAdapter is built on every bind. Any outer notifyDataSetChanged
            // therefore rebuilds each nested list with the current selection state.
            holder.lvMessage.setAdapter(new ContactSecAdapter(firstLevelItem.getList()));
        }

        class ViewHolder {
            @BindView(R.id.tv_message)
            TextView tvMessage;
            @BindView(R.id.srv_message)
            MyListView lvMessage;

            ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Nested adapter over one group's contacts. It has no state of its own for selection and reads
     * the delegate's fields instead.
     */
    protected class ContactSecAdapter extends BaseAdapter {
        private List<ContactItemSec> items;
        private boolean isMore = false;

        public ContactSecAdapter(List<ContactItemSec> items) {
            this.items = items;
        }

        public ContactSecAdapter(List<ContactItemSec> items, boolean isMore) {
            this.items = items;
            this.isMore = isMore;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View reuse, ViewGroup viewGroup) {
            if (reuse == null) {
                reuse = LayoutInflater.from(getContext()).inflate(R.layout.circle_contact_item, null);
                reuse.setTag(new ViewHolder(reuse));
            }
            bindItem((ContactItemSec) getItem(i), (ViewHolder) reuse.getTag());
            return reuse;
        }

        private void bindItem(ContactItemSec secondLevelItem, ViewHolder holder) {
            Glide.with(getContext()).load(secondLevelItem.getIconUrl()).into(holder.imgIcon);
            holder.tvName.setText(secondLevelItem.getEmpName());
            // An edit value of "1" shows imgClick and turns swipe off. Any other value turns
            // swipe-to-delete on and puts the account id on the delete button's tag for
            // onDeleteClick. On a reused row with "1", the old tag stays, but the row cannot be
            // swiped.
            if (secondLevelItem.getEdit().equals("1")) {
                holder.imgClick.setVisibility(View.VISIBLE);
                holder.swipeMenu.setSwipeEnable(false);
            } else {
                holder.swipeMenu.setSwipeEnable(true);
                holder.imgClick.setVisibility(View.GONE);
                holder.btnDelete.setTag(secondLevelItem.getAccountId());
            }
            // Only rows with edit value "2" can be selected, and only while selectMode is on.
            if (selectMode && secondLevelItem.getEdit().equals("2")) {
                holder.imgSelect.setVisibility(View.VISIBLE);
            } else {
                holder.imgSelect.setVisibility(View.GONE);
            }
            // The selected state is recomputed from selectedIds on each bind, so a reused view
            // does not keep another contact's mark. imgSelect's tag holds the bound item for
            // onItemClick.
            holder.imgSelect.setSelected(selectMode && selectedIds.contains(secondLevelItem.getAccountId()));
            holder.imgSelect.setTag(secondLevelItem);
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
            @BindView(R.id.btn_delete)
            Button btnDelete;

            ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.btn_delete)
            void onDeleteClick() {
                DBResult result = new DBResult();
                result.setUserId(AppPrefs.uid(getCircleActivity()));
                // The friend id is the account id that bindItem put on the button's tag. The 405
                // reply triggers a list reload on success.
                result.setFriendId((String) btnDelete.getTag());
                IMHelper.sendPacket(result, (short) 400, (short) 405);
            }

            @OnClick(R.id.ly_item)
            void onItemClick() {
                // There are three outcomes. In select mode, a row with edit value "2" toggles its
                // entry in both selection lists. Outside select mode, such a row opens a direct
                // chat with CMD 101. Any other row opens the activity named by getAndroidClass,
                // when that name is non-empty.
                boolean isSelectMode = selectMode;
                if (((ContactItemSec) imgSelect.getTag()).getEdit().equals("2") & isSelectMode) {
                    // The view's selected flag stands for the current state; bindItem keeps it in
                    // line with selectedIds.
                    if (imgSelect.isSelected()) {
                        imgSelect.setSelected(false);
                        selectedIds.remove(((ContactItemSec) imgSelect.getTag()).getAccountId());
                        selectedNames.remove(((ContactItemSec) imgSelect.getTag()).getEmpName());
                    } else {
                        imgSelect.setSelected(true);
                        selectedIds.add(((ContactItemSec) imgSelect.getTag()).getAccountId());
                        selectedNames.add(((ContactItemSec) imgSelect.getTag()).getEmpName());
                    }
                } else {
                    if (((ContactItemSec) imgSelect.getTag()).getEdit().equals("2")) {
                        Intent intent = new Intent(getContext(), AtyCircleGroupChat.class);
                        intent.putExtra("GROUP_ID", ((ContactItemSec) imgSelect.getTag()).getAccountId())
                                .putExtra("NAMES", ((ContactItemSec) imgSelect.getTag()).getEmpName())
                                .putExtra("GROUP_NAME", ((ContactItemSec) imgSelect.getTag()).getEmpName())
                                .putExtra("CMD", (short) 101);
                        startActivity(intent);
                    } else {
                        // The class name comes from the contact data. AppUtil.loadClass resolves
                        // it, and the result is used as the Intent target.
                        if (((ContactItemSec) imgSelect.getTag()).getAndroidClass() != null
                                && !((ContactItemSec) imgSelect.getTag()).getAndroidClass().isEmpty())
                            startActivity(new Intent(getContext(), AppUtil.loadClass(((ContactItemSec) imgSelect.getTag()).getAndroidClass())));
                    }
                }
            }
        }
    }
}
