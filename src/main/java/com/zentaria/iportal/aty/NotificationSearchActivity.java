/*
 * Searches notification messages by title and shows the matches in a pull-to-refresh list. A
 * keyboard search, a pull-down refresh or a load-more scroll all lead into initData, which posts
 * the typed text and the current page number to the server. Depending on the returned status,
 * initData fills, appends to or clears the shared puByDatas list behind NoticeAdapter. The page
 * number and the isLoadmore flag are shared state that must be set before each initData call, and
 * a failed load-more rolls the page back. Tapping a row's detail label marks the message read,
 * lowers the stored unread count and badge, and reports the read on a background thread; the
 * message's event type then decides whether a screen opens, a web view opens or an event is
 * posted.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.MsgMainDetail;
import com.zentaria.iportal.bean.MsgMainDetailItem;
import com.zentaria.iportal.bean.PushData;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BadgeUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class NotificationSearchActivity extends AtyBase implements TextWatcher{
    private EditText et_search_key;
    private TextView tv_cancel;
    private TextView tv_search_result;
    private TextView tv_tip;
    private ImageView img_clear;
    private ImageView img_back;
    private MyNoticeListView lv_receive_msg;
    /**
     * Backing list for NoticeAdapter. On the first non-empty search it is replaced by the server's
     * list object; after that it is only cleared and refilled in place, so the adapter keeps
     * reading the same instance.
     */
    private List<MsgMainDetailItem> puByDatas = new ArrayList<>();
    /**
     * One-based page sent as the Page parameter. It is incremented before a load-more request and
     * decremented again when that request fails, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Tells the response handlers whether the pending request appends a page (true) or replaces
     * the results (false). It also decides whether stopLoadMore or stopRefresh ends the list's
     * loading indicator.
     */
    private Boolean isLoadmore = false;
    /**
     * Stays null until the first non-empty result. While it is null, initData installs a new
     * adapter instead of updating the existing list.
     */
    private NoticeAdapter noticeAdapter = null;
    private PushAdapter frgNotifiAdapter = null;
    // 图片下载参数
    RequestOptions options = new RequestOptions().error(R.drawable.zwtb);
    private static final int ITEM_TYPE_COUNT = 2;
    private AtyGridView atyGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_search);
        // Anonymous AtyGridView with an empty initData; ItemClickListener calls its clickStartAty
        // to open a menu item.
        atyGridView = new AtyGridView() {
            @Override
            protected void initData() {

            }
        };
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so these owner values on the shared App object are set again every
        // time this screen returns to the foreground.
        app.setOwnerName("59956");
        app.setOwnerId("59963");
    }

    private void initView() {
        et_search_key = (EditText) findViewById(R.id.et_search_key);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_search_result = (TextView) findViewById(R.id.tv_search_result);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        img_clear = (ImageView) findViewById(R.id.img_clear);
        img_back = (ImageView) findViewById(R.id.img_back);
        lv_receive_msg = (MyNoticeListView) findViewById(R.id.lv_receive_msg);
        lv_receive_msg.setEnablePullRefresh(true);
        lv_receive_msg.setEnableLoadMore(true);
        // Pull-down resets to page 1 and replaces the results, while load-more advances the page
        // and appends. Both reread the search field, so editing the text after a search changes
        // what the next page queries.
        lv_receive_msg.setMyListViewListener(new MyNoticeListView.RefreshListener() {
            @Override
            public void onRefresh() {
                isLoadmore = false;
                page = 1;
                initData(et_search_key.getText().toString());
            }

            @Override
            public void onLoadMore() {
                isLoadmore = true;
                page ++;
                initData(et_search_key.getText().toString());
            }
        });
        // Only the keyboard's search action starts a query. Returning false leaves the editor's
        // default handling of the action in place.
        et_search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchApply();
                }
                return false;
            }
        });
        // The activity itself serves as the text watcher and the click listener for all three
        // controls; onClick dispatches by view id.
        et_search_key.addTextChangedListener(NotificationSearchActivity.this);
        tv_cancel.setOnClickListener(NotificationSearchActivity.this);
        img_clear.setOnClickListener(NotificationSearchActivity.this);
        img_back.setOnClickListener(NotificationSearchActivity.this);
    }

    /** 显示搜索提示 */
    private void initTip() {
        // Called from onTextChanged when the field becomes empty. It hides the result count and
        // the list but leaves puByDatas untouched.
        tv_search_result.setVisibility(View.GONE);
        lv_receive_msg.setVisibility(View.GONE);
        tv_tip.setVisibility(View.VISIBLE);
        tv_tip.setText("搜索你需要的消息");
    }
    //搜索应用
    private void searchApply() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search_key.getWindowToken(),0);
        //联网请求数据
        isLoadmore = false;
        // Resetting page and isLoadmore makes a new keyword start from page 1 and replace the
        // previous results rather than append to them.
        page = 1;
        initData(et_search_key.getText().toString());
    }

    private void showNotFoundTip() {
        // Empties the shared list and refreshes the adapter, if one exists, so stale rows are not
        // shown. It then replaces the list with the not-found message.
        puByDatas.clear();
        if (noticeAdapter != null) {
            noticeAdapter.notifyDataSetChanged();
        }
        tv_tip.setVisibility(View.VISIBLE);
        tv_tip.setText("没有找到你搜索的消息");
        lv_receive_msg.setVisibility(View.GONE);
        tv_search_result.setVisibility(View.GONE);
    }

    /**
     * Used by both the error and the failure handler. A failed load-more undoes the page
     * increment: if page 3 fails, page goes back to 2, so the next scroll requests 3 again.
     */
    private void stopLoadingOnFailure() {
        if (isLoadmore) {
            page--;
            lv_receive_msg.stopLoadMore();
        } else {
            lv_receive_msg.stopRefresh();
        }
    }



    /**
     * Issues one POST for the given title text and the current page. The response's IsOk value
     * selects the branch. 1 with rows shows them. 1 with no rows, or 2, ends loading and shows the
     * not-found tip for a fresh search. 5 offers a re-login dialog. Any other value shows the
     * server's message.
     */
    private void initData(String MsgTitle) {
        if (getNetworkstate()) {
            RestClient.builder()
                    .param("Func", "Message-SearchMessageInfo")
                    .param("AccountId", AppPrefs.uid(mContext))
                    .param("EmpNo", App.getInstance().getUserId())
                    .param("UserNo", AppPrefs.userId(mContext))
                    .param("MsgTitle", MsgTitle)
                    .param("Page", page)
                    .callback(new StringCallback() {
                        @Override
                        public void onSuccess(String json) {
                            // Parses the part of the response returned by AppUtil.getResultField
                            // into MsgMainDetail, whose list holds this page of messages.
                            MsgMainDetail messageData = JSON.parseObject(AppUtil.getResultField(json), MsgMainDetail.class);

                            if (TextUtils.equals(messageData.getIsOk(), "1")) {
                                if (messageData.getList() != null && messageData.getList().size() > 0) {
                                    tv_search_result.setVisibility(View.VISIBLE);
                                    lv_receive_msg.setVisibility(View.VISIBLE);
                                    tv_tip.setVisibility(View.GONE);
                                    // The first non-empty page becomes the adapter's list
                                    // directly. Later pages either append (load-more) or clear and
                                    // refill that same list object, so the adapter is never
                                    // recreated.
                                    if(noticeAdapter == null) {
                                        puByDatas = messageData.getList();
                                        noticeAdapter = new NoticeAdapter(puByDatas);
                                        lv_receive_msg.setAdapter(noticeAdapter);
                                    } else {
                                        if (isLoadmore){
                                            puByDatas.addAll(messageData.getList());
                                            lv_receive_msg.stopLoadMore();
                                        } else {
                                            puByDatas.clear();
                                            puByDatas.addAll(messageData.getList());
                                            lv_receive_msg.stopRefresh();
                                        }
                                    }
                                    // The count covers all rows loaded so far, not a server total.
                                    // For example, a first page of 10 rows plus a second page of 5
                                    // shows 15.
                                    tv_search_result.setText("共找到"+puByDatas.size()+"个结果");
                                    noticeAdapter.notifyDataSetChanged();

                                } else {
                                    ToastUtils.showToast(mContext, "已加载到最后一条");
                                    // An empty page during load-more keeps the rows already shown.
                                    // During a fresh search it clears them and shows the not-found
                                    // tip.
                                    if(isLoadmore) {
                                        lv_receive_msg.stopLoadMore();
                                    } else {
                                        lv_receive_msg.stopRefresh();
                                        showNotFoundTip();
                                    }
                                }
                            } else if(messageData.getIsOk().equals("2")){
                                ToastUtils.showToast(mContext, "已加载到最后一条");
                                if(isLoadmore) {
                                    lv_receive_msg.stopLoadMore();
                                } else {
                                    lv_receive_msg.stopRefresh();
                                    showNotFoundTip();
                                }
                            } else if(TextUtils.equals(messageData.getIsOk(), "5")) {
                                //重新登录
                                LogoutDialog logoutDialog = new LogoutDialog(mContext, messageData.getMsg());
                                // Confirming the dialog calls App.finishAllActivities; cancelling
                                // leaves this screen as it is.
                                logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                                    @Override
                                    public void onConfirm() {
                                        App.getInstance().finishAllActivities();
                                    }
                                    @Override
                                    public void onCancel() {
                                    }
                                });
                                logoutDialog.show();
                            } else {
                                //服务端错误返回
                                ToastUtils.showToast(mContext, messageData.getMsg(), Toast.LENGTH_LONG);
                            }
                        }
                    }).errorHandler(new ErrorCallback() {
                        // Both the error and the failure path show the server error text and end
                        // loading through stopLoadingOnFailure, which also rolls back a load-more
                        // page.
                        @Override
                        public void onError(int code, String msg) {
                            ToastUtils.showToast(mContext, R.string.server_error, Toast.LENGTH_LONG);
                            stopLoadingOnFailure();
                        }
                    }).failureHandler(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            ToastUtils.showToast(mContext, R.string.server_error, Toast.LENGTH_LONG);
                            stopLoadingOnFailure();
                        }
                    }).build().post();
        } else {
            // Without a network no request is sent. A load-more page increment is undone, and both
            // loading indicators are stopped whichever one was started.
            if (isLoadmore) {
                page--;
            }
            lv_receive_msg.stopRefresh();
            lv_receive_msg.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Cancel and the back icon both go through onBackPressed so the keyboard is hidden first.
        // Clearing the field triggers onTextChanged, which hides the clear button and restores the
        // search tip.
        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.img_clear:
                et_search_key.setText("");
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    public void setMessageCount(String strCount) {
        // Parses the count, stores it and sets the launcher badge; a non-numeric string throws
        // NumberFormatException. A negative value, such as 0 - 1 = -1 when the stored count is
        // already 0, is stored as 0 afterwards. The badge call still receives the value from
        // before that clamp.
        int newsCount = Integer.valueOf(strCount);
        AppPrefs.setNewsCount(this, newsCount);
        BadgeUtil.setBadgeCount(this, newsCount);
        if (newsCount <= 0){
            AppPrefs.setNewsCount(this,0);
        }
    }

    /** 将字符串中的搜索关键字设为主题色 */
    private SpannableStringBuilder setKeyRed(String str){
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme));
        // Highlights only the first occurrence of the current search text. For "meeting notice"
        // with the key "notice", start is 8 and end is 14. indexOf returns -1 when the key is
        // absent, so no span is added; an empty key gives start 0 and end 0.
        int start = str.indexOf(et_search_key.getText().toString());
        int end = start + et_search_key.getText().toString().length();
        System.out.println(str+" start: "+start +"end:"+end);
        if (start != -1){
            builder.setSpan(redSpan,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s. An empty field hides the clear button and switches
        // back to the tip; typing never starts a search on its own.
        if (!TextUtils.isEmpty(et_search_key.getText().toString())){
            img_clear.setVisibility(View.VISIBLE);
        } else {
            img_clear.setVisibility(View.GONE);
            initTip();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * List adapter over PushData rows using frg_notifi_item, with a ViewHolder cached in each row
     * view's tag.
     */
    protected class PushAdapter extends BaseAdapter {
        private List<PushData> pushList;
        private LayoutInflater inflater;

        public PushAdapter(List<PushData> pushList) {
            this.pushList = pushList;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return pushList.size();
        }

        @Override
        public Object getItem(int position) {
            return pushList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView pushDateView = null;
            TextView titleView = null;
            TextView contentView = null;
            TextView timeView = null;
            ImageView redDotView = null;
            public ViewHolder(TextView pushDate, TextView title, TextView content, TextView time,ImageView redDotView) {
                this.contentView = content;
                this.pushDateView = pushDate;
                this.timeView = time;
                this.titleView = title;
                this.redDotView = redDotView;
            }
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;

            TextView pushDate = null;
            TextView title = null;
            TextView content = null;
            TextView time = null;
            ImageView redDotView = null;
            if (view == null) {
                view = inflater.inflate(R.layout.frg_notifi_item,null);
                pushDate = (TextView) view.findViewById(R.id.tv_push_date);
                title = (TextView) view.findViewById(R.id.tv_title);
                content = (TextView) view.findViewById(R.id.tv_content);
                time = (TextView) view.findViewById(R.id.tv_push_time);
                redDotView = (ImageView) view.findViewById(R.id.img_red_dot);
                holder = new ViewHolder(pushDate, title, content, time,redDotView);
                view.setTag(holder);
            } else {
                // Recycled rows reuse the child views that were found when the row was first
                // inflated.
                ViewHolder cachedHolder = (ViewHolder) view.getTag();
                pushDate = cachedHolder.pushDateView;
                title = cachedHolder.titleView;
                content = cachedHolder.contentView;
                time = cachedHolder.timeView;
                redDotView = cachedHolder.redDotView;
            }

            PushData pushData = pushList.get(position);

            // The date header shows at position 0 and wherever the date differs from the row
            // above, also when the same position is bound twice in a row.
            if (position == 0 || !pushList.get(position - 1).getPushDate().equals(pushData.getPushDate())) {
                pushDate.setVisibility(View.VISIBLE);
                pushDate.setText(pushData.getPushDate());
            } else {
                pushDate.setVisibility(View.GONE);
            }

            // Only N or Y change the red dot. Any other read flag leaves whatever visibility the
            // recycled row already had.
            if ("N".equals(pushData.getReadFlag())) {
                redDotView.setVisibility(View.VISIBLE);
            } else if ("Y".equals(pushData.getReadFlag())) {
                redDotView.setVisibility(View.GONE);
            }
            content.setText(pushData.getContent());
            time.setText(pushData.getPushTime());
            title.setText(pushData.getTitle());

            return view;
        }
    }

    /**
     * Builds the read-report URL once in the constructor. It passes the encrypted device id, the
     * user id, the message id and the push batch id, each encrypted and URL-encoded, as the four
     * format arguments of pushReadUrl. ItemClickListener starts run on a new Thread, so the
     * request runs off the UI thread.
     */
    public class PushReadTask implements Runnable {
        private String requestUrl;
        private String encodedMsgId = "";
        private String encodedPushBatchId = "";

        public PushReadTask(String msgId, String pushBatchId) {
            encodedMsgId = URLEncoder.encode(AppUtil.encrypt(msgId));
            encodedPushBatchId = URLEncoder.encode(AppUtil.encrypt(pushBatchId));

            requestUrl = String.format(new UrlConfig().pushReadUrl
                    , URLEncoder.encode(AppUtil.getEncryptedImei(mContext))
                    , URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId()))
                    , encodedMsgId
                    , encodedPushBatchId);
        }

        @Override
        public void run() {
            new ResultParser().requestServer(requestUrl);
        }
    }

    /**
     * Adapter over the shared result list. getViewTypeCount must exceed any value getItemViewType
     * returns, as ListView requires for recycling by type. Each row's detail label gets a
     * ClickWrapper that routes taps to ItemClickListener.
     */
    class NoticeAdapter extends BaseAdapter{
        List<MsgMainDetailItem> items;
        LayoutInflater inflater;
        DisplayImageOptions imageOptions;
        ItemClickListener itemClickHandler = null;
        int viewType;

        public NoticeAdapter(List<MsgMainDetailItem> items){
            this.items = items;
            this.viewType = 0;
            this.inflater = LayoutInflater.from(mContext);
            // Options for the type icon: a placeholder while loading, disk caching, RGB_565 to
            // halve per-pixel memory compared with ARGB_8888, and a 300 ms fade-in.
            this.imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(getResources().getDrawable(R.drawable.banner_default))
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
            itemClickHandler = new ItemClickListener();
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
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
        public int getViewTypeCount() {
            return ITEM_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            int viewType = getItemViewType(i);
            switch (viewType) {
                case 0: {
                    final AtyNotification.MultiItemHolder multiHolder;
                    if (view == null) {
                        multiHolder = new AtyNotification.MultiItemHolder();
                        view = inflater.inflate(R.layout.listview_notice_item_multi, viewGroup, false);
                        multiHolder.posterTitle = (TextView) view.findViewById(R.id.poster_title);
                        multiHolder.poster = (ImageView) view.findViewById(R.id.poster);
                        multiHolder.detailList = (ListView) view.findViewById(R.id.notice_item_detail_lv);
                        view.setTag(multiHolder);
                    } else {
                        multiHolder = (AtyNotification.MultiItemHolder) view.getTag();
                    }

                    MsgMainDetailItem item = items.get(i);
                    ImageLoader.getInstance();

                    break;
                }
                // Each row shows the date and time, the title, the first part of the content, a
                // colored type marker, the type icon and a read state.
                case 1: {
                    final AtyNotification.SimpleItemHolder simpleHolder;
                    if (view == null) {
                        simpleHolder = new AtyNotification.SimpleItemHolder();
                        view = inflater.inflate(R.layout.listview_notice_item_simple, viewGroup, false);
                        simpleHolder.time = (TextView) view.findViewById(R.id.tv_notice_time);
                        simpleHolder.subtitle = (TextView) view.findViewById(R.id.notice_subtitle);
                        simpleHolder.content = (TextView) view.findViewById(R.id.notice_content);
                        simpleHolder.state = (TextView) view.findViewById(R.id.notice_state);
                        simpleHolder.detailLabel = (TextView) view.findViewById(R.id.notice_detail_label);
                        simpleHolder.splitter = view.findViewById(R.id.notice_splitter);
                        simpleHolder.typeIcon = (ImageView) view.findViewById(R.id.icon_notice_type);
                        simpleHolder.date = (TextView) view.findViewById(R.id.notice_date);
                        simpleHolder.typeColor = view.findViewById(R.id.type_color);

                        view.setTag(simpleHolder);
                    } else {
                        simpleHolder = (AtyNotification.SimpleItemHolder) view.getTag();
                    }

                    MsgMainDetailItem item = items.get(i);

                    simpleHolder.time.setText(item.getPushDate() + " " + item.getPushTime());
                    simpleHolder.subtitle.setText(item.getTitle());
                    // 内容含有<br/>时只显示第一段，并加省略号
                    String content = item.getContent();
                    // For example, "Line one<br/>Line two" becomes "Line one......". Content
                    // without the tag is shown whole.
                    String shortContent = content;
                    if (content.contains("<br/>")){
                        shortContent = content.substring(0,content.indexOf("<br/>"))+"......";
                    }
                    simpleHolder.content.setText(shortContent);
                    simpleHolder.date.setText(item.getPushDate());
                    ((GradientDrawable) simpleHolder.typeColor.getBackground()).setColor(Color.parseColor(item.getTitleColor()));
                    // The icon URL is stored in the ImageView tag. A recycled row reloads the
                    // image only when the URL differs from the one already shown, which avoids
                    // refetching it on every bind.
                    if (TextUtils.isEmpty((String) simpleHolder.typeIcon.getTag()) || !item.getIconUrl().equals(simpleHolder.typeIcon.getTag())) {
                        ImageLoader.getInstance().displayImage(item.getIconUrl(), simpleHolder.typeIcon, imageOptions);
                        simpleHolder.typeIcon.setTag(item.getIconUrl());
                    }
                    // The row index is passed as both position and id. ItemClickListener uses the
                    // id as an index into puByDatas, which is the same list this adapter reads
                    // once it has been installed.
                    ClickWrapper clickWrapper = new ClickWrapper(itemClickHandler, lv_receive_msg, i, i);
                    simpleHolder.detailLabel.setOnClickListener(clickWrapper);

                    if (TextUtils.isEmpty(item.getEventType())) {
                        // 没有事件类型时不显示详情和分割线
                        simpleHolder.splitter.setVisibility(View.GONE);
                        simpleHolder.detailLabel.setVisibility(View.GONE);
                    } else {
                        simpleHolder.splitter.setVisibility(View.VISIBLE);
                        simpleHolder.detailLabel.setVisibility(View.VISIBLE);
                    }

                    // As in PushAdapter, only N and Y change the state label.
                    if ("N".equals(item.getReadFlag())) {
                        simpleHolder.state.setText("未读");
                        simpleHolder.state.setBackgroundResource(R.drawable.tip_drawble_green_bg);
                    } else if ("Y".equals(item.getReadFlag())) {
                        simpleHolder.state.setText("已读");
                        simpleHolder.state.setBackgroundResource(R.drawable.tip_drawble_dim_bg);
                    }

                    break;
                }
            }
            return view;
        }
    }

    /**
     * 消息点击事件
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Uses id, not i, as the row index and ignores ids outside puByDatas. An unread item is
         * switched to read locally, the adapters are refreshed, the stored unread count is lowered
         * by one, and the read is reported on a new thread. The event type then picks the action.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            if (id > -1) {
                int position = (int) id;
                if (position < puByDatas.size()) {
                    MsgMainDetailItem item = puByDatas.get(position);
                    if ("N".equals(item.getReadFlag())) {
                        puByDatas.get(position).setReadFlag("Y");
                        if (frgNotifiAdapter != null) {
                            frgNotifiAdapter.notifyDataSetChanged();
                        }
                        if (noticeAdapter != null) {
                            noticeAdapter.notifyDataSetChanged();
                        }
                        int newsCount = AppPrefs.newsCount(mContext);
                        setMessageCount(newsCount - 1 + "");

                        PushReadTask pushReadTask = new PushReadTask(item.getMsgId(), item.getPushBatchId());
                        new Thread(pushReadTask).start();
                    }
                    // The menu item matching eventArgs is looked up in the offline database before
                    // branching. The N branch passes it to clickStartAty, and the T branch posts
                    // it.
                    String eventArgs = item.getEventArgs();
                    OfflineDBHelper dbHelper = new OfflineDBHelper(mContext);
                    GridViewItemInfo menuItemById = dbHelper.getMenuItemById(eventArgs);
                    if (!TextUtils.isEmpty(item.getEventType())) {
                        if ("N".equals(item.getEventType())) {
                            if (!TextUtils.isEmpty(eventArgs)){
                                // One specific eventArgs value opens AtyDroppedConfirmation with a
                                // fixed FLAG extra. Any other non-empty value goes to
                                // atyGridView.clickStartAty with the matched menu item, the row
                                // index and the item's value data.
                                if (eventArgs.equals("9901")){
                                    Intent intent = new Intent(mContext, AtyDroppedConfirmation.class);
                                    intent.putExtra("FLAG", "SalaryManualSignPersonMain");
                                    startActivity(intent);
                                }else {
                                    atyGridView.clickStartAty(menuItemById, mContext, i, item.getValueData());
                                }
                            }
                        } else if ("W".equals(item.getEventType())) {
                            // eventArgs is used as the web address and opened in AtyWebViewTBS.
                            // The page is described by a GridViewItemInfo with flag 1, the title
                            // as menu name and the message id as menu id.
                            String url = item.getEventArgs();
                            Intent intent = new Intent(mContext, AtyWebViewTBS.class);
                            GridViewItemInfo itemInfo = new GridViewItemInfo();
                            itemInfo.setFlag(1);
                            itemInfo.setMenuName(item.getTitle());
                            itemInfo.setWebURL(url);
                            itemInfo.setMenuID(item.getMsgId());
                            intent.putExtra("itemInfo", itemInfo);
                            startActivity(intent);
                        } else if ("T".equals(item.getEventType())) {
                            // Posts a Bundle on the default EventBus holding the matched menu item
                            // and the item's value data as SectionType, then leaves this screen
                            // through onBackPressed. Without a matching menu item, the tap does
                            // nothing beyond marking the message read.
                            if(menuItemById != null)
                            {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("itemInfo",menuItemById);
                                bundle.putString("SectionType",item.getValueData());
                                EventBus.getDefault().post(bundle);
                                onBackPressed();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 把点击转发给消息点击事件
     */
    class ClickWrapper implements View.OnClickListener {
        AdapterView.OnItemClickListener itemClickListener = null;
        ListView listView;
        int position;
        int id;

        public ClickWrapper(AdapterView.OnItemClickListener listener, ListView listView, int position, int id) {
            this.itemClickListener = listener;
            this.listView = listView;
            this.position = position;
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // Calls the adapter's ItemClickListener with the ListView and the stored position and
            // id, as if the row itself had been clicked.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(listView, v, position, id);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The cancel button, the back icon, the T event and the system back key all close the
        // screen through here, so the keyboard is hidden first in each case.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search_key.getWindowToken(),0);
        super.onBackPressed();
    }
}
