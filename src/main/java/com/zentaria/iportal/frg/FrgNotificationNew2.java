/*
 * Keeps two lists and drives them with chained requests: items holds the groups for the popup and
 * for search, and messages holds the rows of the list view. loadMsgMain rebuilds items through
 * setGroups, broadcasts the unread flag and then calls loadMessages for page 1. Scrolling and
 * selectType also call loadMessages. page, loading, lastPage and messageRequest decide which pages
 * are requested and which answers count. selectedIndex points into items, and selectedTypeName
 * turns it into a group name for every request. The close-popup receiver is live from onCreateView
 * until onDestroyView.
 */
package com.zentaria.iportal.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtySearchMessagesByType;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.MsgMainDetailItemNew;
import com.zentaria.iportal.bean.MsgMainDetailNew;
import com.zentaria.iportal.bean.MsgMainItemNew;
import com.zentaria.iportal.bean.MsgMainNew;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MessageTypePopup;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The message tab of the home screen. It loads the message groups with their unread counts
 * (Message-GetMsgMain), lists the messages of the chosen group (Message-SearchMessageInfo, all
 * groups when "全部" is chosen; page 1 on a reload, the next page added when the list is
 * scrolled to its end), marks a message read when it is opened
 * (Message-SetPushFlagBatch) or all of the group at once (Message-UpdateAllMessageRead), lets the
 * user pick the group in MessageTypePopup and opens the message search.
 */
public class FrgNotificationNew2 extends FrgBase {

    /** Sent by AtyMain when another tab is chosen: the group popup must close. */
    public static final String ACTION_CLOSE_POP = "android.iportal.CLOSE_POP";
    /**
     * Label of the first entry, and the type text shown when no group is chosen.
     */
    private static final String ALL = "全部";
    /** Marks the "全部" entry for MessageTypePopup (name and icon). */
    private static final String ALL_TYPE = "allType_zzy";

    private TextView title;
    private TextView tv_type;
    private ImageView iv_search;
    private TextView tv_all_read;
    private ListView lv_messages;
    private TextView tv_empty;
    private ProgressBar pb_loading;

    /** The groups as the popup shows them: "全部" first, an empty filler entry last. */
    private final List<MsgMainItemNew> items = new ArrayList<MsgMainItemNew>();
    private final List<MsgMainDetailItemNew> messages = new ArrayList<MsgMainDetailItemNew>();
    private MessageAdapter adapter;
    private MessageTypePopup popup;
    /**
     * Index into items. 0 is 全部, which every request sends as an empty group name.
     */
    private int selectedIndex = 0;
    /** The last page of messages shown; whether a page is being loaded, or the last one was empty. */
    private int page = 1;
    private boolean loading = false;
    private boolean lastPage = false;
    /** Counts the message requests; only the answer to the latest one is shown. */
    private int messageRequest = 0;

    /**
     * Registered in onCreateView and removed in onDestroyView.
     */
    private final BroadcastReceiver closePopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissPopup();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_notification_new2, container, false);
        // The title id comes from the skin library's R, not the app's.
        title = (TextView) view.findViewById(skin.support.R.id.title);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        tv_all_read = (TextView) view.findViewById(R.id.tv_all_read);
        lv_messages = (ListView) view.findViewById(R.id.lv_messages);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);

        title.setText("消息");
        tv_type.setText(ALL);
        // These three clicks go to onClick below; setGroups and selectType change tv_type's text.
        tv_type.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        tv_all_read.setOnClickListener(this);
        adapter = new MessageAdapter();
        lv_messages.setAdapter(adapter);
        lv_messages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match messages one to one because no header is added; a tap only calls
                // markRead.
                markRead(messages.get(position));
            }
        });
        lv_messages.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page once the last row is visible. Example: 20 rows, first
                // visible 12, 8 visible gives 12 + 8 = 20, which reaches the end. loading blocks a
                // second request while one is out, lastPage stops paging after an empty page, and
                // totalItemCount > 0 stops an empty list from counting as scrolled to its end.
                if (!loading && !lastPage && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMessages(true);
                }
            }
        });

        // Needs the activity attached; it is paired with unregisterReceiver in onDestroyView.
        getActivity().registerReceiver(closePopReceiver, new IntentFilter(ACTION_CLOSE_POP));
        // The first load shows the spinner; the messages follow once the groups arrive.
        loadMsgMain(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Closes the popup while the view still exists, then drops the receiver.
        dismissPopup();
        getActivity().unregisterReceiver(closePopReceiver);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type:
                showPopup();
                break;
            case R.id.iv_search:
                // Only real group names go to the search screen; the 全部 marker and the empty
                // filler are skipped.
                ArrayList<String> names = new ArrayList<String>();
                for (MsgMainItemNew item : items) {
                    if (!TextUtils.isEmpty(item.getBigTypeName()) && !ALL_TYPE.equals(item.getBigTypeName())) {
                        names.add(item.getBigTypeName());
                    }
                }
                startActivity(new Intent(getActivity(), AtySearchMessagesByType.class)
                        .putStringArrayListExtra("bigTypeList", names));
                break;
            case R.id.tv_all_read:
                markAllRead();
                break;
            default:
                // Any other id is handled by FrgBase.
                super.onClick(v);
                break;
        }
    }

    private String selectedTypeName() {
        // Index 0 (全部) and an index beyond items, as before the first load, both give an empty
        // name.
        if (selectedIndex <= 0 || selectedIndex >= items.size()) {
            return "";
        }
        String name = items.get(selectedIndex).getBigTypeName();
        return name == null ? "" : name;
    }

    /**
     * Reloads the groups and then the messages of the chosen group. AtyMain calls it whenever
     * the tab is shown again.
     */
    public void loadMsgMain(boolean showLoading) {
        // Skips calls made before onCreateView or after detach.
        if (getActivity() == null || pb_loading == null) {
            return;
        }
        if (showLoading) {
            pb_loading.setVisibility(View.VISIBLE);
        }
        // Captured by name before the request, so setGroups can find the same group again even if
        // its position changes.
        final String chosen = selectedTypeName();
        RestClient.builder()
                .params("Func", "Message-GetMsgMain")
                .params("AccountId", AppPrefs.uid(getActivity()))
                .params("UserNo", AppPrefs.userId(getActivity()))
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        MsgMainNew result = JSON.parseObject(AppUtil.getResultField(response), MsgMainNew.class);
                        // The fragment may have been detached while the request was out.
                        if (getActivity() == null) {
                            return;
                        }
                        // IsOk "1" means success. Otherwise the server's message is shown, or a
                        // server error when nothing parsed, and the messages are not reloaded.
                        if (result == null || !"1".equals(result.getIsOk())) {
                            pb_loading.setVisibility(View.GONE);
                            ToastUtils.show(getActivity(), result == null ? getString(R.string.server_error) : result.getMsg());
                            return;
                        }
                        setGroups(result.getList(), chosen);
                        // NotReadTotal is text. Empty or "0" sends flag N; anything else, such as
                        // "3", sends Y.
                        String total = result.getNotReadTotal();
                        // AtyMain's bottom bar shows or hides its red dot
                        getActivity().sendBroadcast(new Intent("android.push.new.unmessages")
                                .putExtra("flag", TextUtils.isEmpty(total) || "0".equals(total) ? "N" : "Y"));
                        // Messages load only after the groups, so selectedTypeName reflects the
                        // rebuilt list.
                        loadMessages(false);
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Error and failure only toast and hide the spinner; items keep their
                        // previous contents.
                        showServerError();
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        showServerError();
                    }
                })
                .build()
                .post();
    }

    /**
     * Rebuilds items as 全部, then the server's groups, then the filler, and finds chosen among them
     * by name. Example: groups A and B with chosen B give [全部, A, B, filler] and selectedIndex 2.
     * If B is gone or chosen is empty, the index falls back to 0. If two groups share the name,
     * the later one wins.
     */
    private void setGroups(List<MsgMainItemNew> groups, String chosen) {
        items.clear();
        MsgMainItemNew all = new MsgMainItemNew();
        all.setBigTypeName(ALL_TYPE);
        all.setIconChooseUrl(ALL_TYPE);
        all.setTitle(ALL);
        items.add(all);
        selectedIndex = 0;
        if (groups != null) {
            for (MsgMainItemNew group : groups) {
                items.add(group);
                if (!TextUtils.isEmpty(chosen) && chosen.equals(group.getBigTypeName())) {
                    selectedIndex = items.size() - 1;
                }
            }
        }
        // The popup's last cell is an empty filler.
        MsgMainItemNew filler = new MsgMainItemNew();
        filler.setBigTypeName("");
        items.add(filler);
        for (int i = 0; i < items.size(); i++) {
            // Exactly one entry is flagged as chosen, which the popup highlights.
            items.get(i).setChoose(i == selectedIndex);
        }
        tv_type.setText(selectedIndex == 0 ? ALL : selectedTypeName());
        if (popup != null) {
            // An existing popup shares items, so it only needs a refresh; it may be closed at this
            // point.
            popup.refreshAdapter();
        }
    }

    /** Loads page 1 of the chosen group's messages, or (more) the next page, added at the end. */
    private void loadMessages(final boolean more) {
        // Page to ask for: with page 3, more gives 4, while a reload always asks for 1.
        final int next = more ? page + 1 : 1;
        // Each call gets a new number, and an answer whose number is no longer the latest is
        // dropped. This stops a late page from a previous group from landing in the list.
        final int request = ++messageRequest;
        loading = true;
        RestClient.builder()
                .params("Func", "Message-SearchMessageInfo")
                .params("AccountId", AppPrefs.uid(getActivity()))
                .params("EmpNo", AppPrefs.userId(getActivity()))
                .params("UserNo", AppPrefs.userId(getActivity()))
                .params("MsgTitle", "")
                .params("BigTypeName", selectedTypeName())
                .params("Page", String.valueOf(next))
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (getActivity() == null || request != messageRequest) {
                            return;
                        }
                        pb_loading.setVisibility(View.GONE);
                        loading = false;
                        MsgMainDetailNew result = JSON.parseObject(AppUtil.getResultField(response), MsgMainDetailNew.class);
                        // A reload clears the old rows only now, when its answer has arrived, so
                        // the list stays filled while waiting.
                        if (!more) {
                            messages.clear();
                        }
                        // Any failed, null or empty answer marks the end. Example: page 2 comes
                        // back empty, page stays 1, and scrolling requests nothing more until a
                        // reload returns rows.
                        lastPage = result == null || !"1".equals(result.getIsOk()) || result.getList() == null || result.getList().isEmpty();
                        if (!lastPage) {
                            page = next;
                            messages.addAll(result.getList());
                        } else if (result != null && !"1".equals(result.getIsOk()) && !TextUtils.isEmpty(result.getMsg())) {
                            ToastUtils.show(getActivity(), result.getMsg());
                        }
                        adapter.notifyDataSetChanged();
                        // The empty text shows whenever no rows remain, including after a failed
                        // reload.
                        tv_empty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        showServerError();
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        showServerError();
                    }
                })
                .build()
                .post();
    }

    private void showServerError() {
        // Cleared before the activity check so that scrolling can try again.
        loading = false;
        if (getActivity() == null) {
            return;
        }
        pb_loading.setVisibility(View.GONE);
        ToastUtils.show(getActivity(), getString(R.string.server_error));
    }

    private void showPopup() {
        // There is nothing to show before the first groups arrive.
        if (items.isEmpty() || getActivity() == null) {
            return;
        }
        // A second tap on tv_type closes an open popup.
        if (popup != null && popup.isShowing()) {
            dismissPopup();
            return;
        }
        // Below API 17 the popup is never shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // A new popup is made each time, over the shared items, and it calls back selectType
            // here.
            popup = new MessageTypePopup(getActivity(), items, this);
            popup.selectType(selectedIndex);
            popup.showAsDropDown(tv_type);
        }
    }

    private void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Called by MessageTypePopup when a group is tapped.
     */
    public void selectType(int position, MsgMainItemNew item) {
        // position indexes into items as the popup shows them; 0 shows 全部 as the label.
        selectedIndex = position;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChoose(i == position);
        }
        tv_type.setText(position == 0 ? ALL : item.getBigTypeName());
        if (popup != null) {
            popup.selectType(position);
        }
        // Closes the popup, then reloads page 1 of the new group with the spinner showing.
        dismissPopup();
        pb_loading.setVisibility(View.VISIBLE);
        loadMessages(false);
    }

    private void markRead(final MsgMainDetailItemNew item) {
        // Only unread ("N") messages are sent; for read ones nothing happens.
        if (!"N".equals(item.getReadFlag())) {
            return;
        }
        RestClient.builder()
                .params("Func", "Message-SetPushFlagBatch")
                .params("MsgIds", item.getMsgId())
                .params("UserNo", AppPrefs.userId(getActivity()))
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        // The unread dot goes away only when IsOk is "1"; any other answer leaves
                        // the row as it is.
                        if (result == null || !"1".equals(result.getIsOk())) {
                            return;
                        }
                        item.setReadFlag("Y");
                        adapter.notifyDataSetChanged();
                    }
                })
                .build()
                .post();
    }

    /**
     * Sends the chosen group's name, empty for 全部. On success, loadMsgMain(false) refreshes the
     * counts, the unread flag and page 1 without the spinner.
     */
    private void markAllRead() {
        RestClient.builder()
                .params("Func", "Message-UpdateAllMessageRead")
                .params("AccountId", AppPrefs.uid(getActivity()))
                .params("UserNo", AppPrefs.userId(getActivity()))
                .params("BigtypeName", selectedTypeName())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        if (getActivity() == null) {
                            return;
                        }
                        if (result != null && "1".equals(result.getIsOk())) {
                            loadMsgMain(false);
                        } else {
                            // A failure shows the server's message or a generic server error, and
                            // nothing reloads.
                            ToastUtils.show(getActivity(), result == null ? getString(R.string.server_error) : result.getMsg());
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * Rows come straight from messages. convertView is reused but every text is reset, so a
     * recycled row shows no stale values.
     */
    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frg_notification_new2_item, parent, false);
            }
            MsgMainDetailItemNew item = messages.get(position);
            ((TextView) convertView.findViewById(R.id.tv_msg_title)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_msg_content)).setText(item.getContent());
            ((TextView) convertView.findViewById(R.id.tv_msg_time)).setText(item.getPushTime());
            // The unread dot shows only for ReadFlag "N"; markRead flips the flag and notifies the
            // adapter.
            convertView.findViewById(R.id.iv_msg_unread).setVisibility("N".equals(item.getReadFlag()) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
