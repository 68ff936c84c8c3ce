package com.zentaria.iportal.circle.delegate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.circle.aty.AtyCircleGroupChat;
import com.zentaria.iportal.circle.aty.AtyCircleGroupDetail;
import com.zentaria.iportal.circle.bean.ChatRecordResult;
import com.zentaria.iportal.circle.bean.GroupBriefResult;
import com.zentaria.iportal.circle.bean.IMMessage;
import com.zentaria.iportal.circle.bean.MessageItemSec;
import com.zentaria.iportal.circle.bean.MessageResult;
import com.zentaria.iportal.circle.im.ImManager;
import com.zentaria.iportal.view.LinearLayoutManagerWrapper;
import com.zentaria.iportal.circle.view.AddPopWindow;
import com.zentaria.iportal.circle.view.AvatarBitmapUtils;
import com.zentaria.iportal.dao.chat.ChatMessageStore;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class MessageDelegate extends CircleBaseDelegate {
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.imageView27)
    ImageView imageView27;
    @BindView(R.id.img_suspend)
    ImageView imgSuspend;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.img_clean)
    ImageView imgClean;
    @BindView(R.id.lv_message)
    ListView lvMessage;

    private List<MessageResult.MessageItemFir> groups = new ArrayList<>();//数据组
    private MessageFirAdapter adapter = null;//一级列表Adapter
    private MessageFirAdapter searchAdapter = null;//查询出来的Adapter
    private List<MessageResult.MessageItemFir> displayList = new ArrayList<>();//显示数据组
    private List<MessageResult.MessageItemFir> searchResults = new ArrayList<>();//查询出来的数据
    private List<MessageResult.MessageItemFir> fullList = new ArrayList<>();//全部数据
    private boolean searching = false;//是否正在搜索

    private RecyclerView.ItemDecoration itemDecoration;
    private CreateGroupReceiver receiver;
    public final static String ACTION_REFRESH = "com.zentaria.iportal.circle.delegate.MessageDelegate";
    private boolean resumed = false;

    @OnClick(R.id.img_suspend)
    void onImgClick() {
        AddPopWindow addPopWindow = new AddPopWindow(getContext());
        addPopWindow.showAsDropDown(imgSuspend, 0, 0);
    }

    @OnEditorAction(R.id.et_search)
    boolean onEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //显示搜索结果
            if (!searching) {
                fullList.clear();
                fullList.addAll(displayList);
            }
            searching = true;
            searchResults.clear();
            for (int i = 0; i < fullList.size(); i++) {
                MessageResult.MessageItemFir f = new MessageResult.MessageItemFir();
                List<MessageItemSec> list = new ArrayList<>();
                for (int j = 0; j < fullList.get(i).getList().size(); j++) {
                    if (fullList.get(i).getList().get(j).getGroupName().contains(etSearch.getText().toString())) {
                        list.add(fullList.get(i).getList().get(j));
                    }
                }
                f.setTitle(fullList.get(i).getTitle());
                f.setList(list);
                searchResults.add(f);
            }
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            displayList.clear();
            displayList.addAll(searchResults);
            adapter.notifyDataSetChanged();
        }
        return false;
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence text) {
        if (text.toString().isEmpty()) {
            imgClean.setVisibility(View.GONE);
            searching = false;
            displayList.clear();
            displayList.addAll(fullList);
            adapter.notifyDataSetChanged();
        } else {
            imgClean.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.img_clean)
    void onImgCleanClick() {
        etSearch.setText("");
    }

    @OnClick(R.id.btn_back)
    void onBack() {
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
        }
        getCircleActivity().onBackPressed();
    }

    @Override
    public Object getLayout() {
        return R.layout.circle_message_delegate;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View rootView) {
        receiver = new CreateGroupReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH);
        getContext().registerReceiver(receiver, intentFilter);
        SQLiteDatabase.loadLibs(getContext());
        title.setText("圈子");
        imgSuspend.setVisibility(View.VISIBLE);
        imgSuspend.setImageResource(R.drawable.literature_club_add_follow);
        registerListeners();
        loadChatRecords();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * 注册IM回调监听
     */
    private void registerListeners() {
        ImManager.getInstance(getContext()).getTransDataHandler().addListener(this);
        ImManager.getInstance(getContext()).getChatBaseHandler().addListener(this);
        ImManager.getInstance(getContext()).getQoSHandler().addListener(this);
    }

    /**
     * 加载群聊记录
     */
    private void loadChatRecords() {
        RestClient.builder()
                .params("AccountId", AppPrefs.uid(getContext()))
                .params("GroupId", "")
                .params("Func", "Circle-GetGroupChatList")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ChatRecordResult result = JSONObject.parseObject(AppUtil.getResultField(response), ChatRecordResult.class);
                        if (result.getIsOk().equals("1")) {
                            ChatMessageStore.saveMessages(getContext(), result.getList());
                        }
                        loadMyGroups();
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(getContext(), R.string.server_error);
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int i, String s) {
                        ToastUtils.show(getContext(), R.string.server_error);
                    }
                })
                .build()
                .post();
    }

    /**
     * 获取我的群组
     */
    private void loadMyGroups() {
        RestClient.builder()
                .params("AccountId", AppPrefs.uid(getContext()))
                .params("GroupIds", ChatMessageStore.getGroupIds(getContext()))
                .params("Func", "Circle-GetMyGroupList")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        MessageResult result = JSONObject.parseObject(AppUtil.getResultField(response), MessageResult.class);
                        if (result.getIsOk().equals("1")) {
                            groups.clear();
                            displayList.clear();
                            groups.addAll(result.getList());
                            for (int i = 0; i < groups.size(); i++) {
                                MessageResult.MessageItemFir f = new MessageResult.MessageItemFir();
                                List<MessageItemSec> list = new ArrayList<>();
                                for (int j = 0; j < groups.get(i).getList().size(); j++) {
                                    if (groups.get(i).getList().get(j).getGroupId().equals(getCircleActivity().getGroupId())) {
                                        groups.get(i).getList().get(j).setIsBadge(resetBadge(groups.get(i).getList().get(j).getIsBadge()));
                                    }
                                    if (groups.get(i).getList().get(j).getShow().equals("1")) {
                                        list.add(groups.get(i).getList().get(j));
                                    }
                                }
                                f.setTitle(groups.get(i).getTitle());
                                f.setIsOrgan(groups.get(i).getIsOrgan());
                                f.setList(list);
                                displayList.add(f);
                            }
                            if (adapter == null) {
                                adapter = new MessageFirAdapter(displayList);
                                lvMessage.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.show(getContext(), result.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int i, String s) {
                        ToastUtils.show(getContext(), getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(getContext(), getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    /**
     * 获取群简介
     */
    private void loadGroupBrief(String groupId) {
        RestClient.builder()
                .params("AccountId", AppPrefs.uid(getContext()))
                .params("GroupId", groupId)
                .params("Func", "Circle-GetGroupBrief")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        GroupBriefResult result = JSONObject.parseObject(AppUtil.getResultField(response), GroupBriefResult.class);
                        if (result.getIsOk().equals("1")) {
                            GroupBriefResult.GroupBrief brief = result.getList().get(0);
                            MessageItemSec sec = new MessageItemSec();
                            sec.setChatDate(DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "HH:mm"));
                            sec.setMemberNum(brief.getMemberNum());
                            sec.setGroupId(brief.getGroupId());
                            sec.setGroupName(brief.getGroupName());
                            sec.setBackColor(brief.getBackColor());
                            sec.setFontColor(brief.getFontColor());
                            sec.setIconName(brief.getIconName());
                            sec.setIconUrl(brief.getIconUrl());
                            sec.setIsOrgan(brief.getIsOrgan());
                            sec.setIsAlter(brief.getIsAlter());
                            sec.setGroupSize(brief.getGroupSize());
                            sec.setIsBadge("1");
                            sec.setShow("1");//显示
                            for (int i = 0; i < groups.size(); i++) {
                                if (groups.get(i).getIsOrgan().equals(result.getList().get(0).getIsOrgan())) {
                                    groups.get(i).getList().add(0, sec);//新消息排到顶部
                                }
                            }
                            if (searching) {
                                for (int k = 0; k < fullList.size(); k++) {
                                    if (fullList.get(k).getIsOrgan().equals(result.getList().get(0).getIsOrgan())) {
                                        fullList.get(k).getList().add(0, sec);
                                    }
                                }
                            } else {
                                for (int j = 0; j < displayList.size(); j++) {
                                    if (displayList.get(j).getIsOrgan().equals(result.getList().get(0).getIsOrgan())) {
                                        displayList.get(j).getList().add(0, sec);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.show(getContext(), result.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int i, String s) {
                        ToastUtils.show(getContext(), getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(getContext(), getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == 16 || resultCode == AtyCircleGroupDetail.EXIT_GROUP) {
                loadMyGroups();
            }
        }
    }

    public void onNewMessage(IMMessage message) {
        MessageItemSec sec = new MessageItemSec();
        sec.setGroupId(message.getGroupId());
        sec.setMemberNum(message.getConType().equals("2") ? "[图片]" : message.getFromName() + ":" + message.getContent());
        updateGroupItem(1, sec, message.getFromUserId());
    }

    private void updateGroupItem(int type, MessageItemSec sec, String fromUserId) {
        for (int i = 0; i < groups.size(); i++) {
            for (MessageItemSec s : groups.get(i).getList()) {
                if (s.getGroupId().equals(sec.getGroupId())) {
                    if (type == 0) {
                        displayList.get(i).getList().remove(sec);
                        s.setShow("0");
                        adapter.notifyDataSetChanged();
                        return;
                    } else if (type == 1) {
                        s.setMemberNum(s.getIsOrgan().equals("1") ? s.getMemberNum() : sec.getMemberNum());
                        s.setChatDate(DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "HH:mm"));
                        s.setIsBadge(nextBadge(s.getIsBadge(), fromUserId));
                        if (s.getShow().equals("0")) {
                            s.setShow("1");
                            if (searching) {
                                fullList.get(i).getList().add(0, s);
                            } else {
                                displayList.get(i).getList().add(0, s);
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        } else {
                            if (searching) {
                                for (int j = 0; j < fullList.get(i).getList().size(); j++) {
                                    MessageItemSec sec1 = fullList.get(i).getList().get(j);
                                    if (sec1.getGroupId().equals(sec.getGroupId())) {
                                        sec1.setMemberNum(i == 0 ? s.getMemberNum() : sec.getMemberNum());
                                        sec1.setChatDate(DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "HH:mm"));
                                        fullList.get(i).getList().remove(j);
                                        fullList.get(i).getList().add(0, sec1);
                                        return;
                                    }
                                }
                            } else {
                                for (int j = 0; j < displayList.get(i).getList().size(); j++) {
                                    MessageItemSec sec1 = displayList.get(i).getList().get(j);
                                    if (sec1.getGroupId().equals(sec.getGroupId())) {
                                        sec1.setMemberNum(i == 0 ? s.getMemberNum() : sec.getMemberNum());
                                        sec1.setChatDate(DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "HH:mm"));
                                        displayList.get(i).getList().remove(j);
                                        displayList.get(i).getList().add(0, sec1);
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (type == 1) {
            loadGroupBrief(sec.getGroupId());
        }
    }

    private String nextBadge(String badge, String fromUserId) {
        if (resumed && !fromUserId.equals(AppPrefs.uid(getContext()))) {
            if (badge.equals("0")) {
                return "1";
            } else if (badge.equals("-2") || badge.equals("-1")) {
                return "-1";
            } else {
                return (Integer.valueOf(badge) + 1) + "";
            }
        } else {
            return badge;
        }
    }

    private String resetBadge(String badge) {
        if (badge.equals("-2") || badge.equals("-1")) {
            return "-1";
        } else {
            return "0";
        }
    }

    public class CreateGroupReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_REFRESH)) {
                loadMyGroups();
            }
        }
    }

    protected class MessageFirAdapter extends BaseAdapter {
        private List<MessageResult.MessageItemFir> items = null;
        private LinearLayoutManagerWrapper layoutManager;//自定义LinearLayoutManager
        private RecyclerView.ItemDecoration itemDecoration;//分隔线

        public MessageFirAdapter(List<MessageResult.MessageItemFir> list) {
            items = list;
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.circle_message_item_fir, null);
                ViewHolder h = new ViewHolder(view);
                view.setTag(h);
            }
            bindGroup((MessageResult.MessageItemFir) getItem(i), (ViewHolder) view.getTag());
            return view;
        }

        private void bindGroup(MessageResult.MessageItemFir item, final ViewHolder holder) {
            MessageSecAdapter adapter = new MessageSecAdapter(item.getList());
            holder.tvMessage.setVisibility(View.VISIBLE);
            holder.tvMessage.setText(item.getTitle());
            holder.srvMessage.setAdapter(adapter);
            holder.srvMessage.setTag(item);
            if (adapter.getCount() > 0) {
                holder.tvMessage.setVisibility(View.VISIBLE);
            } else {
                holder.tvMessage.setVisibility(View.GONE);
            }
        }

        protected class MessageSecAdapter extends BaseAdapter {
            private List<MessageItemSec> items = null;

            public MessageSecAdapter(List<MessageItemSec> list) {
                items = list;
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
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.circle_message_item_sec, null);
                    ViewHolder h = new ViewHolder(view);
                    view.setTag(h);
                }
                bindItem((MessageItemSec) getItem(i), (ViewHolder) view.getTag(), i);
                return view;
            }

            private void bindItem(MessageItemSec item, ViewHolder holder, int pos) {
                if (item.getIsOrgan().equals("1")) {
                    holder.imgIcon.setImageBitmap(AvatarBitmapUtils.createAvatarBitmap(getContext(),
                            item.getIconName(), item.getFontColor(), item.getBackColor()));
                } else {
                    Glide.with(getContext()).load(item.getIconUrl()).into(holder.imgIcon);
                }
                holder.tvName.setText(item.getGroupName());
                ((LinearLayout.LayoutParams) (holder.tvName.getLayoutParams())).width = App.getInstance().getIndexList().get(0) / 2;
                holder.tvContent.setText(item.getMemberNum());
                holder.tvContent.setTag(pos);
                holder.btnDelete.setTag(item);
                if (item.getShow().equals("1")) {
                    holder.lyContent.setVisibility(View.VISIBLE);
                } else {
                    holder.lyContent.setVisibility(View.GONE);
                }
                holder.tvDate.setText(item.getChatDate());
                if (item.getIsBadge().equals("0") || item.getIsBadge().equals("-2")) {//不显示
                    holder.imgBadge.setVisibility(View.GONE);
                    holder.tvBadge.setVisibility(View.GONE);
                } else if (item.getIsBadge().equals("-1")) {//显示小点图标
                    holder.tvBadge.setVisibility(View.GONE);
                    holder.imgBadge.setVisibility(View.VISIBLE);
                } else {//显示未读总数
                    holder.tvBadge.setVisibility(View.VISIBLE);
                    holder.imgBadge.setVisibility(View.GONE);
                    holder.tvBadge.setText(item.getIsBadge());
                }
            }

            class ViewHolder {
                @BindView(R.id.img_icon)
                CircleImageView imgIcon;//图标
                @BindView(R.id.img_badge)
                ImageView imgBadge;//标记图片
                @BindView(R.id.tv_badge)
                TextView tvBadge;//标记数字
                @BindView(R.id.tv_name)
                TextView tvName;//名称
                @BindView(R.id.tv_content)
                TextView tvContent;//内容
                @BindView(R.id.tv_date)
                TextView tvDate;//日期
                @BindView(R.id.ly_content)
                LinearLayout lyContent;
                @BindView(R.id.btn_delete)
                Button btnDelete;

                @OnClick(R.id.btn_delete)
                void onDeleteClick() {
                    RestClient.builder()
                            .params("AccountId", AppPrefs.uid(getContext()))
                            .params("GroupId", ((MessageItemSec) btnDelete.getTag()).getGroupId())
                            .params("Func", "Circle-RemoveMyGroup")
                            .success(new StringCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    CommonResult result = JSONObject.parseObject(AppUtil.getResultField(response), CommonResult.class);
                                    if (result.getIsOk().equals("1")) {
                                        updateGroupItem(0, (MessageItemSec) btnDelete.getTag(), "");
                                        ChatMessageStore.deleteMessages(getContext(), ((MessageItemSec) btnDelete.getTag()).getGroupId());
                                    } else if (result.getIsOk().equals("0")) {
                                        ToastUtils.show(getContext(), result.getMsg());
                                    }
                                }
                            })
                            .failure(new FailureCallback() {
                                @Override
                                public void onFailure() {
                                    ToastUtils.show(getContext(), R.string.server_error);
                                }
                            })
                            .error(new ErrorCallback() {
                                @Override
                                public void onError(int i, String s) {
                                    ToastUtils.show(getContext(), R.string.server_error);
                                }
                            })
                            .build()
                            .post();
                }

                @OnClick(R.id.ly_content)
                void onContentClick() {
                    MessageItemSec item = items.get((int) tvContent.getTag());
                    item.setIsBadge(resetBadge(item.getIsBadge()));
                    adapter.notifyDataSetChanged();
                    startActivityForResult(new Intent(getContext(), AtyCircleGroupChat.class)
                            .putExtra("GROUP_ID", item.getGroupId())
                            .putExtra("GROUP_NAME", item.getIsAlter().equals("1") ? item.getGroupName() : ("群聊(" + item.getGroupSize() + ")")), 101);
                }

                ViewHolder(View view) {
                    ButterKnife.bind(this, view);
                }
            }
        }

        class ViewHolder {
            @BindView(R.id.srv_message)
            MyListView srvMessage;
            @BindView(R.id.tv_message)
            TextView tvMessage;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
