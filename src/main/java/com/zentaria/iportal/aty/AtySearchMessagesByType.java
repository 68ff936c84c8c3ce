/*
 * An activity that searches messages by title keyword within one "big type" category, pages the
 * matches into a pull-to-refresh list, and marks messages read. The type names come from the
 * launching intent, get a "全部" entry in front that means no type filter, and are offered in a
 * popup whose choice is written into tv_type. initData reads that label and the keyword, posts
 * Message-SearchMessageInfo for the current page, and then either replaces or extends pushDatas,
 * which NoticeAdapter draws. The scroll listener marks passed rows read locally and reports them
 * in one batch when scrolling stops, while tapping a row's action or fold label reports that one
 * message on a background thread. page, isLoadmore and isSearchAgain are shared by the listeners
 * and the response callback, so each trigger sets them before calling initData.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.MsgMainDetailItemNew;
import com.zentaria.iportal.bean.MsgMainDetailNew;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.tools.ScrollStatusTracker;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.ExpandTextView2;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.ListDividerDecoration;
import com.zentaria.iportal.view.MaxLimitRecyclerView;
import com.zentaria.iportal.view.scrollpickerview.ScrollPickerUtils;
import com.zentaria.iportal.view.transformerstip.TipBuilder;
import com.zentaria.iportal.view.transformerstip.flags.TipGravityFlags;
import com.zentaria.iportal.view.transformerstip.flags.TipSizeFlags;
import com.zentaria.iportal.view.transformerstip.flags.TipStateFlags;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtySearchMessagesByType extends AtyBase implements TextWatcher, View.OnClickListener{

    /**
     * Returned as the adapter's view type count, which must be larger than the single type 1 that
     * getItemViewType returns; onScrollDown also adds it to the data size as its upper position
     * bound.
     */
    private static final int ITEM_TYPE_COUNT = 2;

    /**
     * Anonymous subclass with an empty initData, used only by setEvent to launch a menu item
     * through clickStartAty.
     */
    private AtyGridView atyGridView;

    private EditText et_search_key;
    private ImageView img_clear;
    private TextView tv_no_resule;
    private MyNoticeListView lv_receive_msg;
    private Button btn_back;
    private TextView tv_type;
    private LinearLayout ll_type_click;
    private ImageView iv_type_arrow;
    /**
     * Natural height in pixels of one type row, measured in onCreate; showPop uses it to cap the
     * popup list at six rows, and 0 selects the half-screen fallback.
     */
    private int mIndexHeihgt = 0;
    private TextView tv_result_count;
    /**
     * Type names from the intent, with "全部" inserted at index 0; typeBeans mirrors this list one
     * entry per name.
     */
    private ArrayList<String> stringList;
    private TipBuilder transformersTip;
    private ArrayList<TypeBean> typeBeans;

    /**
     * One-based page sent as "Page". Refresh and keyboard search reset it to 1, load-more
     * increments it before the request, and a failed or offline load-more decrements it again.
     */
    private int page = 1;
    /**
     * Set before every request; the response handler uses it to choose between appending and
     * replacing rows, and to choose which list indicator to stop.
     */
    private Boolean isLoadmore = false;
    private NoticeAdapter noticeAdapter = null;

    /**
     * After a successful response that builds the adapter, this and pushDatas point at the same
     * list, so the appends and clears done here are what the adapter and scroll code see.
     */
    private List<MsgMainDetailItemNew> puByDatas = new ArrayList<>();
    /**
     * Stays null until the first non-empty result; getCount treats null as zero rows.
     */
    List<MsgMainDetailItemNew> pushDatas;
    private Context context;

    /**
     * Set by a keyboard search so that the next non-empty response drops the old adapter and shows
     * a fresh list instead of merging into the previous results.
     */
    private boolean isSearchAgain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.aty_search_messages_by_type);
        // Only clickStartAty is needed from this instance, so its initData hook is left empty.
        atyGridView = new AtyGridView() {
            @Override
            protected void initData() {

            }
        };
        // The launching intent must carry "bigTypeList", otherwise the add below fails on a null
        // list. Index 0 becomes the "all types" choice, which later maps to an empty BigTypeName.
        stringList = getIntent().getStringArrayListExtra("bigTypeList");
        stringList.add(0,"全部");
        typeBeans = new ArrayList<>();
        for (int i = 0; i < stringList.size(); i++) {
            // Only the first entry, "全部", starts selected, matching tv_type's initial search
            // scope.
            typeBeans.add(new TypeBean(stringList.get(i),i == 0 ? true : false));
        }

        View view = LayoutInflater.from(this).inflate(R.layout.item_messages_type,null);
        // (1 << 30) - 1 = 1073741823 is the largest size a MeasureSpec's 30 size bits can hold, so
        // AT_MOST with it lets the detached row report its natural size in both directions.
        int width =
                View.MeasureSpec.makeMeasureSpec(
                        (1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int height =
                View.MeasureSpec.makeMeasureSpec(
                        (1 << 30) - 1, View.MeasureSpec.AT_MOST);
        view.measure(width, height);
        mIndexHeihgt = view.getMeasuredHeight();

        initView();
    }

    /**
     * Binds the views and wires every trigger that can start a search: pull-to-refresh, load-more,
     * and the keyboard search action. Each one reads the keyword and the tv_type label at the
     * moment it fires.
     */
    private void initView() {
        tv_result_count = (TextView) findViewById(R.id.tv_result_count);
        img_clear = (ImageView) findViewById(R.id.img_clear);
        et_search_key = (EditText) findViewById(R.id.et_search_key);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_type = (TextView) findViewById(R.id.tv_type);
        iv_type_arrow = (ImageView) findViewById(R.id.iv_type_arrow);
        ll_type_click = (LinearLayout) findViewById(R.id.ll_type_click);
        tv_no_resule = (TextView) findViewById(R.id.tv_no_resule);
        lv_receive_msg = (MyNoticeListView) findViewById(R.id.lv_receive_msg);

        // The placeholder starts visible and stays until a response with rows hides it.
        tv_no_resule.setVisibility(View.VISIBLE);

        lv_receive_msg.setEnablePullRefresh(true);
        lv_receive_msg.setEnableLoadMore(true);
        lv_receive_msg.setMyListViewListener(new MyNoticeListView.RefreshListener() {
            @Override
            public void onRefresh() {
                isLoadmore = false;
                page = 1;
                // Refresh uses the untrimmed keyword, while the keyboard search trims it, and "全部"
                // is sent as an empty type so that all categories match.
                initData(et_search_key.getText().toString(), tv_type.getText().toString().equals("全部") ? "" : tv_type.getText().toString());
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request and is stepped back if the request fails
                // or the device is offline.
                isLoadmore = true;
                page++;
                initData(et_search_key.getText().toString(),tv_type.getText().toString().equals("全部") ? "" : tv_type.getText().toString());
            }
        });
        // Scroll callbacks drive the local read marking and the batched read report, and an idle
        // state sends the batch.
        lv_receive_msg.setOnScrollStatusListener(listener);

       //键盘搜索Button的监听
        et_search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                // Only the IME search action is handled. A blank keyword does not query and just
                // restores the hint text, and the keyboard is hidden in both cases. Returning
                // false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if(!"".equals(et_search_key.getText().toString().trim())) {
                        page = 1;
                        isLoadmore = false;
                        // isSearchAgain forces a new adapter for this result set. isStartByType
                        // keeps onScrollDown's non-gesture branch from running until a touch
                        // scroll clears it.
                        isSearchAgain = true;
                        isStartSearch = true;
                        isStartByType = true;
                        initData(et_search_key.getText().toString().trim(),tv_type.getText().toString().equals("全部") ? "" : tv_type.getText().toString());
                    }
                    else
                        tv_no_resule.setText("搜索你需要的消息");
                    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(et_search_key.getWindowToken(),0);
                }
                return false;
            }
        });

        et_search_key.addTextChangedListener(this);
        img_clear.setOnClickListener(this);
        ll_type_click.setOnClickListener(this);

        btn_back.setOnClickListener(this);
        tv_no_resule.setText("搜索你需要的消息");
    }

    /**
     * isStartSlide is armed when a touch scroll starts and cleared by the first scroll callback
     * after it, so the full sweep of visible rows runs once per gesture.
     */
    private boolean isStartSlide = false;
    private boolean isStartSearch = false;
    /**
     * While true, onScrollDown skips its single-row check. A keyboard search sets it, and each
     * touch scroll clears it.
     */
    private boolean isStartByType = false;


    /**
     * Highest scroll position recorded during the current gesture; -1 means nothing has been
     * recorded. setPushFlagBatch reads it and resets it.
     */
    private int mMaxPositonScroll = -1;
    /**
     * Collects the ids of rows 0 to mMaxPositonScroll-2 whose show flag is "1" and whose text does
     * not need folding, joins them with commas, and posts Message-SetPushFlagBatch for the user.
     * For example, with max 5, rows 0-3 are checked, and ids a and c give "a,c". A row that
     * throws, for example past the end of the list or with pushDatas still null, is skipped. The
     * request is sent even when no id was found, and its callbacks ignore the outcome.
     */
    private void setPushFlagBatch() {
        String msgIds = "";
        // The list is shared across calls, so it is cleared before it is refilled.
        messIdSrollList.clear();
        for (int i = 0; i < mMaxPositonScroll - 1; i++) {
            try {
                if ("1".equals(pushDatas.get(i).getShowFlag()) && pushDatas.get(i).isShowMore() == false) {
                    messIdSrollList.add(pushDatas.get(i).getMsgId());
                }
            } catch (Exception e) {
            }
        }
        mMaxPositonScroll = -1;
        // Every id except the last gets a trailing comma, so three ids become "x,y,z".
        if (messIdSrollList.size() != 0) {
            for (int i = 0; i < messIdSrollList.size(); i++) {
                if (i == messIdSrollList.size() - 1) {
                    msgIds += messIdSrollList.get(i);

                } else msgIds += messIdSrollList.get(i) + ",";

            }

        }

        // Fire-and-forget: the local read flags were already set by itemReadScroll, so nothing is
        // updated when the response arrives.
        RestClient.builder()
                .params("Func", "Message-SetPushFlagBatch")
                .params("MsgIds", msgIds)
                .params("UserNo", App.getInstance().getUserId())
                .success(new StringCallback() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onSuccess(String response) {

                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .builder()
                .execute();
    }

    /**
     * Together with setPushFlagBatch and itemReadScroll, this listener implements "read by
     * scrolling". Only rows with no action bar and no fold label are eligible, both for hiding the
     * dot on screen and for setting the flag in the data.
     */
    private ScrollStatusTracker.OnScrollStatusListener listener = new ScrollStatusTracker.OnScrollStatusListener()
    {
        // The first down-scroll of a gesture sweeps every visible child, and later ones in the
        // same gesture check only the second-to-last visible child. In every case the highest
        // position is then recorded for the batch report.
        @Override
        public void onScrollDown(int position)
        {
            try
            {
                if (isStartSlide)
                {
                    isStartSlide = false;


                    // This visual test matches the data test in itemReadScroll: showEventType flag
                    // "1" hides the bottom layout, and onShortText hides the fold label and clears
                    // showMore.
                    for (int i = 0;i < lv_receive_msg.getChildCount();i++)
                    {

                        View view = lv_receive_msg.getChildAt(i);
                        if (view.findViewById(R.id.ll_bottom_layout).getVisibility() != View.VISIBLE && view.findViewById(R.id.tv_unfold).getVisibility() == View.GONE)
                        {
                            view.findViewById(R.id.iv_un_read).setVisibility(View.GONE);

                        }

                    }
                    // At position 0, the number of visible children is used as the row count. For
                    // example, 8 visible children mark data rows 0-7.
                    if(position == 0)
                    {
                        itemReadScroll(null, null, lv_receive_msg.getChildCount());
                    }
                    else
                    {
                        // itemReadScroll(position - 1) covers indices 0 to position-2. For
                        // example, position 5 marks rows 0-3.
                        itemReadScroll(null, null, position - 1);
                    }

                }
                else if(!isStartByType)
                {
                    // Runs only when no search has set isStartByType since the last touch scroll.
                    isStartByType = false;


                    // With fewer than two children, getChildAt returns null; the resulting
                    // exception, like any other here, is caught below so scrolling goes on.
                    View view = lv_receive_msg.getChildAt(lv_receive_msg.getChildCount() - 2);
                    if (view.findViewById(R.id.ll_bottom_layout).getVisibility() != View.VISIBLE && view.findViewById(R.id.tv_unfold).getVisibility() == View.GONE)
                    {
                        view.findViewById(R.id.iv_un_read).setVisibility(View.GONE);

                    }


                    // Position 0 is skipped, and positions at or beyond the data size plus 2 are
                    // ignored.
                    if(position != 0 && position < pushDatas.size() + ITEM_TYPE_COUNT)
                    {
                        itemReadScroll(null, null, position - 1);
                    }


                }
            } catch (Exception e)
            {
            }

            // The maximum position, not the latest one, is recorded, so scrolling back within a
            // gesture does not shrink the batch.
            if (mMaxPositonScroll < position)
                mMaxPositonScroll = position;

        }

        // Mirrors onScrollDown but leaves the last visible child out of the sweep, has no
        // single-row branch, and records the visible child count instead of the position as the
        // gesture maximum.
        @Override
        public void onScrollUp(int position)
        {
            try
            {
                if (isStartSlide)
                {
                    isStartSlide = false;


                    for (int i = 0;i < lv_receive_msg.getChildCount() - 1;i++)
                    {

                        View view = lv_receive_msg.getChildAt(i);
                        if (view.findViewById(R.id.ll_bottom_layout).getVisibility() != View.VISIBLE && view.findViewById(R.id.tv_unfold).getVisibility() == View.GONE)
                        {
                            view.findViewById(R.id.iv_un_read).setVisibility(View.GONE);

                        }

                    }
                    // At position 0, one row fewer than the visible child count is marked. For
                    // example, 8 children mark rows 0-6.
                    if(position == 0)
                    {
                        itemReadScroll(null, null, lv_receive_msg.getChildCount() - 1);
                    }
                    else
                    {
                        itemReadScroll(null, null, position - 1);
                    }

                }
            } catch (Exception e)
            {
            }
            if (mMaxPositonScroll < lv_receive_msg.getChildCount())
                mMaxPositonScroll = lv_receive_msg.getChildCount();

        }

        @Override
        public void onScrollStateChanged(int d) {
            // Idle sends the batched read report; starting a touch scroll arms the one-time sweep
            // and clears both search flags.
            switch (d) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    setPushFlagBatch();
                    mMaxPositonScroll = -1;
                    break;
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    isStartSlide = true;
                    isStartSearch = false;
                    isStartByType = false;
                    break;
            }
        }
    };




    /**
     * Keyword of the latest request, set by initData; getView uses it to highlight matches in
     * titles and passes it to the content view.
     */
    private String searchKey = "";







    /**
     * Colors every non-overlapping, case-sensitive occurrence of specifiedTexts in wholeTexts.
     * indexKey accumulates the absolute offset while the search moves past each match. Example:
     * "abab" with "ab" finds 0, then searches "ab" from offset 2 and finds 2, then searches "" and
     * stops, giving spans [0,2) and [2,4).
     */
    public SpannableStringBuilder setSpecifiedTextsColor(String wholeTexts,
                                                         String specifiedTexts, int color) {
        // 关键字为空时不做高亮，否则下面的查找不会前进
        if (TextUtils.isEmpty(specifiedTexts)) {
            return new SpannableStringBuilder(wholeTexts);
        }
        List<Integer> list = new ArrayList<Integer>();
        int len = specifiedTexts.length();
        int indexKey = 0;
        int index = 0;
        String txts = wholeTexts;
        do {
            index = txts.indexOf(specifiedTexts);
            if (index != -1) {
                indexKey += index;
                list.add(indexKey);
                indexKey += len;
                // The remainder is always cut from the original string, so each found index is
                // relative to indexKey and adding them gives the absolute start.
                txts = wholeTexts.substring(indexKey);
            }
        } while (index != -1);

        SpannableStringBuilder spannable = new SpannableStringBuilder(
                wholeTexts);
        for (Integer integer : list) {
            spannable.setSpan(new ForegroundColorSpan(color), integer,
                    integer + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Shows the type list as an anchored tip below the arrow, with the arrow turned down while it
     * is open and restored by the dismiss listener. The list height is capped at six measured rows
     * plus six 1dp dividers. For example, a 48px row with 3px dividers gives 48*6 + 3*6 = 306px.
     * If measurement gave 0, the cap is half the screen height.
     */
    @SuppressLint("NewApi")
    private void showPop(){
        iv_type_arrow.setBackgroundResource(R.drawable.ic_messages_type_more_down);
        transformersTip = new TipBuilder(iv_type_arrow, R.layout.pop_messages_more_type) {
            @Override
            protected void initView(View view) {
                final MaxLimitRecyclerView recyclerView = (MaxLimitRecyclerView) view.findViewById(R.id.rv_type);
                recyclerView.setLayoutManager(new LinearLayoutManager(AtySearchMessagesByType.this));
                WindowManager windowManager = (WindowManager) AtySearchMessagesByType.this.mContext.getSystemService(Context.WINDOW_SERVICE);
                int screenHeight = windowManager.getDefaultDisplay().getHeight();
                if (mIndexHeihgt != 0 )
                {
                    recyclerView.setMaxHeight(mIndexHeihgt * 6 + ScrollPickerUtils.ScreenUtil.dp2px(1) * 6);
                }else
                    recyclerView.setMaxHeight(screenHeight / 2);
                recyclerView.addItemDecoration(new ListDividerDecoration(AtySearchMessagesByType.this,1));
                recyclerView.setAdapter(new TypeAdapter());
            }
        }.setTipGravity(TipGravityFlags.LEFT_ALIGN_BOTTOM).setBgColor(Color.WHITE).setShadowColor(Color.parseColor("#33000000")).setShadowSize(6).setRadius(8).setTipOffsetX(-8).setTipOffsetY(0).setArrowRadius(2).setArrowGravity(TipStateFlags.RIGHT | TipSizeFlags.ALIGN_BOTTOM).setArrowWidth(14).setArrowHeight(10).setBackgroundDimEnabled(false).setDismissOnTouchOutside(true);
        transformersTip.show();
        transformersTip.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_type_arrow.setBackgroundResource(R.drawable.ic_messages_type_more);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The clear icon is visible only while the field holds text. Clearing the field through
     * img_clear passes through here and hides the icon again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!TextUtils.isEmpty(et_search_key.getText().toString())){
            img_clear.setVisibility(View.VISIBLE);
        }else {
            img_clear.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Back and the hardware back key both broadcast the same refresh action before finishing, so
     * the screen that started this search can reload its list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_clear:
                // Clearing the keyword does not run a new search; the current results stay on
                // screen.
                et_search_key.setText("");
                break;
            case R.id.btn_back:
                sendBroadcast(new Intent("android.push.refresh_frgNotificationNew2"));
                finish();
                break;
            case R.id.ll_type_click:
                showPop();
                break;
        }
    }

    /**
     * 在后台线程请求消息已读接口
     */
    public class ReadReportTask implements Runnable {
        /**
         * Each id is encrypted with AppUtil.encrypt and then passed through the one-argument
         * URLEncoder.encode, which uses the platform default charset.
         */
        private String encodedMsgId = "";
        private String encodedBatchId = "";
        private String requestUrl;

        public ReadReportTask(String msgId, String batchId) {
            encodedMsgId = URLEncoder.encode(AppUtil.encrypt(msgId));
            encodedBatchId = URLEncoder.encode(AppUtil.encrypt(batchId));
            // Fills msgReadUrl's four slots in order: encrypted device id, encrypted user id,
            // message id, batch id. Building the URL in the constructor means context and the user
            // id are read on the calling thread.
            requestUrl = String.format(new UrlConfig().msgReadUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)), URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())), encodedMsgId, encodedBatchId);
        }

        /**
         * The response is requested but not inspected; the local read flag was already changed by
         * itemRead.
         */
        @Override
        public void run() {
            ResultParser rp = new ResultParser();
            rp.requestServer(requestUrl);
        }
    }

    /**
     * Cached in each row's tag so that recycled rows skip the findViewById calls; every field is
     * filled once when the row is inflated.
     */
    static class NoticeViewHolder {
        ExpandTextView2 contentView;
        TextView dateView;
        TextView stateView;
        TextView detailLabel;
        TextView detailLabelSecond;
        TextView subtitleView;
        ImageView typeIcon;
        View typeColorView;
        View splitterView;
        TextView unfoldView;
        TextView bottomTitle;
        LinearLayout bottomLayout;
        ImageView horLine;
        ImageView unreadDot;
        TextView timeView;
        LinearLayout itemLayout;
    }

    @Override
    public void onBackPressed() {
        sendBroadcast(new Intent("android.push.refresh_frgNotificationNew2"));
        finish();
    }

    private List<String> messIdSrollList = new ArrayList<>();

    /**
     * Rows come from the activity's pushDatas field, not from the constructor argument, so appends
     * to the shared list appear after notifyDataSetChanged.
     */
    class NoticeAdapter extends BaseAdapter {
        LayoutInflater inflater;
        int counter = 0;

        public NoticeAdapter(List<MsgMainDetailItemNew> items) {
            inflater = LayoutInflater.from(context);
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
        public int getCount() {
            return pushDatas == null ? 0 : pushDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return pushDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one message row: the highlighted title, the fold or unfold state of the content,
         * the type color and icon, up to two action labels parsed from '|'-separated fields, and
         * the unread dot. Every listener and visibility is reset or set on each call because rows
         * are recycled.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);
            switch (type) {
                case 1: {
                    final NoticeViewHolder holder;
                    if (convertView == null) {
                        holder = new NoticeViewHolder();
                        convertView = inflater.inflate(R.layout.listview_notice_item_simple_new, parent, false);
                        holder.timeView = (TextView) convertView.findViewById(R.id.tv_notice_time);
                        holder.subtitleView = (TextView) convertView.findViewById(R.id.notice_subtitle);
                        holder.contentView = (ExpandTextView2) convertView.findViewById(R.id.notice_content);
                        holder.unfoldView = (TextView) convertView.findViewById(R.id.tv_unfold);
                        holder.stateView = (TextView) convertView.findViewById(R.id.notice_state);
                        holder.detailLabel = (TextView) convertView.findViewById(R.id.notice_detail_label);
                        holder.splitterView = convertView.findViewById(R.id.notice_splitter);
                        holder.typeIcon = (ImageView) convertView.findViewById(R.id.icon_notice_type);
                        holder.dateView = (TextView) convertView.findViewById(R.id.notice_date);
                        holder.typeColorView = convertView.findViewById(R.id.type_color);
                        holder.bottomTitle = (TextView) convertView.findViewById(R.id.tv_bottom_title);
                        holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom_layout);
                        holder.horLine = (ImageView) convertView.findViewById(R.id.iv_hor_line);
                        holder.detailLabelSecond = (TextView) convertView.findViewById(R.id.notice_detail_label_second);
                        holder.unreadDot = (ImageView) convertView.findViewById(R.id.iv_un_read);
                        holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
                        convertView.setTag(holder);
                    } else {
                        holder = (NoticeViewHolder) convertView.getTag();
                    }

                    WindowManager wm = (WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(dm);

                    final MsgMainDetailItemNew item = pushDatas.get(position);
                    // The keyword is colored with the theme color, and an empty keyword leaves the
                    // title plain.
                    holder.subtitleView.setText(setSpecifiedTextsColor(item.getTitle(), searchKey, context.getResources().getColor(R.color.theme)));
                    String content = item.getContent();

                    // Sets the bottom action bar from the show flag. An unknown flag leaves
                    // whatever visibility the recycled row had.
                    showEventType(item.getShowFlag(), holder.splitterView, holder.bottomLayout, holder.horLine, holder.detailLabelSecond);

                    // content ends up as the trimmed text. The loop repeatedly cuts content_temp
                    // at its last literal backslash-n or backslash-r pair (two characters, not a
                    // line break) until none remain, for example "a\\nb\\nc" becomes "a\\nb" and
                    // then "a". If content is null, the caught exception leaves it as received.
                    String content_temp = content;
                    String splitWord = "";
                    try {
                        content_temp = content_temp.trim();
                        content = content_temp;
                        while (content_temp.lastIndexOf("\\n") != -1 || content_temp.lastIndexOf("\\r") != -1) {
                            int index1 = content_temp.lastIndexOf("\\n");
                            if (index1 == -1) {
                                index1 = content_temp.lastIndexOf("\\r");
                            }
                            splitWord = content_temp.substring(0, index1);
                            content_temp = splitWord;
                        }
                    } catch (Exception ex) {
                    }
                    final NoticeViewHolder holder1 = holder;


                    // The activity and searchKey are handed to the view before setText, so they
                    // are in place when it lays out the text.
                    holder.contentView.configure(AtySearchMessagesByType.this, false,searchKey);
                    // The callback records on the item whether the text needs folding. showMore
                    // true means the fold label is shown, which excludes the row from
                    // read-by-scrolling in itemReadScroll and setPushFlagBatch.
                    holder.contentView.setText(content, item.isExpanded(), new ExpandTextView2.ExpandStateCallback() {
                        @Override
                        public void onExpanded() {
                            holder1.unfoldView.setVisibility(View.VISIBLE);
                            holder1.unfoldView.setText("收起");
                            item.setShowMore(true);
                        }

                        @Override
                        public void onTruncated() {
                            holder1.unfoldView.setVisibility(View.VISIBLE);
                            holder1.unfoldView.setText("展开");
                            item.setShowMore(true);
                        }

                        @Override
                        public void onShortText() {
                            holder1.unfoldView.setVisibility(View.GONE);
                            item.setShowMore(false);
                        }
                    });

                    // Unfolding or folding counts as reading the message. The expanded state is
                    // stored on the item so that a recycled row restores it.
                    holder.unfoldView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemRead(holder1.unreadDot, item);
                            item.setExpanded(!item.isExpanded());
                            holder1.contentView.setChanged(item.isExpanded());
                        }
                    });

                    holder.contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });

                    // mutate() gives this row its own copy of the background drawable, so
                    // recoloring it does not tint other rows that share the same drawable state.
                    holder.dateView.setText(item.getPushDate());
                    ((GradientDrawable) holder.typeColorView.getBackground().mutate()).setColor(Color.parseColor(item.getTitleColor()));

                        // A failure to start the icon load is caught so the row still binds.
                        try
                        {
                            Glide.with(context).load(item.getIconUrl()).into(holder.typeIcon);
                        } catch (Exception e)
                        {
                        }

                    final String[] ss;
                    final String[] ss1;
                    // Listeners from the row's previous binding are cleared first; otherwise a
                    // recycled row could fire another message's actions.
                    holder.detailLabelSecond.setOnClickListener(null);
                    holder.detailLabel.setOnClickListener(null);

                    // EventType and EventArgs are parallel '|'-separated lists, index 0 for the
                    // first label and index 1 for the second. For example, "N|W" with "1001|x"
                    // gives action N with argument 1001 and action W with argument x.
                    if (item.getEventType() != null && !"".equals(item.getEventType()) && item.getEventArgs() != null && !"".equals(item.getEventArgs())) {
                        ss = item.getEventType().split("\\|");
                        ss1 = item.getEventArgs().split("\\|");
                        // The second label gets a listener only when both lists have at least two
                        // entries.
                        if (ss.length > 1 && ss1.length > 1) {
                            holder.detailLabelSecond.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setEvent(ss[1], ss1[1], position, item.getValueData(), item.getTitle(), item.getMsgId());
                                    itemRead(holder1.unreadDot, item);
                                }
                            });
                        }
                        holder.detailLabel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setEvent(ss[0], ss1[0], position, item.getValueData(), item.getTitle(), item.getMsgId());
                                itemRead(holder1.unreadDot, item);

                            }
                        });

                    }

                    // Label texts follow the same '|' order as the event types.
                    if (item.getEnventText() != null && !"".equals(item.getEnventText())) {
                        String[] sstext = item.getEnventText().split("\\|");
                        if (sstext.length > 0) {
                            holder.detailLabel.setText(sstext[0]);
                        }
                        if (sstext.length > 1) {
                            holder.detailLabelSecond.setText(sstext[1]);
                        }
                    }

                    // Runs after showEventType, so a missing event type hides the splitter even
                    // when the show flag asked for it.
                    if (TextUtils.isEmpty(item.getEventType())) {
                        holder.splitterView.setVisibility(View.GONE);
                        holder.detailLabel.setVisibility(View.GONE);
                    } else {
                        holder.splitterView.setVisibility(View.VISIBLE);
                        holder.detailLabel.setVisibility(View.VISIBLE);
                    }

                    // Any case of "n" counts as unread, matching the check in itemRead and
                    // itemReadScroll.
                    if ("N".equalsIgnoreCase(item.getReadFlag())) {
                        holder.unreadDot.setVisibility(View.VISIBLE);
                    }else
                        holder.unreadDot.setVisibility(View.GONE);
                    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            }

            return convertView;
        }
    }

    /**
     * Runs a row action. "N" opens a native screen: argument "9901" opens the confirmation screen
     * with a fixed FLAG, and any other argument is resolved through the offline menu table and
     * started by atyGridView. "W" opens the web view with the argument as its URL, the title as
     * its name and the message id as its menu id. Any other code does nothing.
     */
    private void setEvent(String s, String eventArgs, int pos, String valueData, String title, String msgId) {
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        // The menu lookup runs for every action code, but only the "N" branch uses its result.
        GridViewItemInfo itemInfo = offlineDBHelper.getMenuItemById(eventArgs);
        if ("N".equals(s)) {
            if (!TextUtils.isEmpty(eventArgs)) {
                if (eventArgs.equals("9901")) {

                    Intent intent = new Intent(context, AtyDroppedConfirmation.class);
                    intent.putExtra("FLAG", "SalaryManualSignPersonMain");
                    startActivity(intent);
                }
                else
                {
                    atyGridView.clickStartAty(itemInfo, context, pos, valueData);
                }
            }
        } else if ("W".equals(s)) {
            GridViewItemInfo itemInfo2 = new GridViewItemInfo();
            itemInfo2.setFlag(1);
            itemInfo2.setMenuName(title);
            itemInfo2.setWebURL(eventArgs);
            itemInfo2.setMenuID(msgId);
            Intent intent = new Intent(context, AtyWebView02.class);
            intent.putExtra("itemInfo", itemInfo2);
            startActivity(intent);
        }


    }

    /**
     * Show flag "1" hides the action bar, "2" shows it with one action, and "3" shows both actions
     * with the dividing line.
     */
    private void showEventType(String s, View splitterView, LinearLayout bottomLayout, ImageView horLine, TextView detailLabelSecond) {
        if ("1".equals(s)) {
            splitterView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else if ("2".equals(s)) {
            splitterView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            horLine.setVisibility(View.GONE);
            detailLabelSecond.setVisibility(View.GONE);
        } else if ("3".equals(s)) {
            splitterView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            horLine.setVisibility(View.VISIBLE);
            detailLabelSecond.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports only the first read. The flag turns "Y" locally, the dot is hidden, and a thread
     * sends ReadReportTask; later taps find "Y" and send nothing.
     */
    private void itemRead(View unreadDot, MsgMainDetailItemNew view) {
        if ("N".equalsIgnoreCase(view.getReadFlag())) {
            view.setReadFlag("Y");
            unreadDot.setVisibility(View.GONE);
            new Thread(new AtySearchMessagesByType.ReadReportTask(view.getMsgId(), view.getPushBatchId())).start();
        }
    }

    /**
     * Sets the flag to "Y" in memory for unread rows 0 to scroll-1 whose show flag is "1" and
     * which need no folding; the server hears of them through setPushFlagBatch. Only scroll is
     * used. If scroll exceeds the data size, get throws after the earlier rows are already marked,
     * and the scroll listener catches it.
     */
    @SuppressLint("NewApi")
    private void itemReadScroll(View unreadDot, MsgMainDetailItemNew view, int scroll) {
        for (int i = 0; i < scroll; i++) {
            MsgMainDetailItemNew item = pushDatas.get(i);
            if (("1".equals(item.getShowFlag()) && item.isShowMore() == false) && "N".equalsIgnoreCase(item.getReadFlag())) {
                try {
                    item.setReadFlag("Y");
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Renders typeBeans in the popup, with the selected name in the theme color and the others in
     * #333333.
     */
    class TypeAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            bindHolder((TypeViewHolder) holder,position);
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent,viewType);
        }

        public TypeViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_messages_type, parent, false);
            return new TypeViewHolder(view);
        }

        /**
         * Clicking a row writes its name into tv_type, moves the single selection to it and
         * redraws the list. No search starts here; the new type applies to the next search,
         * refresh or load-more.
         */
        public void bindHolder(TypeViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.titleView.setText(typeBeans.get(position).getName());
            if(typeBeans.get(position).isSelected()){
                holder.titleView.setTextColor(getResources().getColor(R.color.theme));
            }else {
                holder.titleView.setTextColor(Color.parseColor("#333333"));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_type.setText(typeBeans.get(position).getName());
                    for (int i = 0; i < typeBeans.size(); i++) {
                        typeBeans.get(i).setSelected(position == i);
                    }
                    notifyDataSetChanged();
                    iv_type_arrow.setBackgroundResource(R.drawable.ic_messages_type_more);

                    // The tip is dismissed 100 ms later on the UI thread, so the redrawn highlight
                    // can show briefly before the popup closes.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    transformersTip.dismiss();
                                }
                            });
                        }
                    },100);

                }
            });
        }
        @Override
        public int getItemCount() {
            // If typeBeans is missing, the caught exception leaves the count at 0 and an empty
            // list is shown.
            int count = 0;
            try {
                count = typeBeans.size();
            }catch (Exception ex){

            }
            return count;
        }

        class TypeViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            public TypeViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.tv_type);
            }
        }
    }

    /**
     * One popup entry: a type name and whether it is the current choice.
     */
    class TypeBean {
        String name;
        boolean selected;

        public TypeBean(String name, boolean selected) {
            this.name = name;
            this.selected = selected;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Sends the search for the current page and applies the result. msgTitle also becomes the
     * highlight keyword, and BigTypeName is empty for all types. The callbacks stop whichever
     * indicator isLoadmore names, and every failure path goes through onSearchFailed.
     */
    private void initData(String msgTitle, String BigTypeName) {
        searchKey = msgTitle;




        // Offline, the pull-to-refresh and load-more indicators are stopped and a load-more's
        // page advance is undone. Rows stay as they were.
        if (!getNetworkstate()) {
            if (isLoadmore) {
                page--;
            }
            lv_receive_msg.stopRefresh();

            lv_receive_msg.stopLoadMore();

            return;
        }
        // AccountId, EmpNo and UserNo come from stored preferences and the app session, so a
        // signed-in user is needed for a meaningful result.
        RestClient.builder()
                .params("Func", "Message-SearchMessageInfo") //接口名
                .params("AccountId", AppPrefs.uid(mContext)) //id
                .params("EmpNo", App.getInstance().getUserId()) //员工号
                .params("UserNo", AppPrefs.userId(mContext)) //用户号
                .params("MsgTitle", msgTitle) //标题
                .params("BigTypeName", BigTypeName)//大类型
                .params("Page", page) //页数
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The count line is hidden first and shown again only on the paths below
                        // that set it.
                        tv_result_count.setVisibility(View.GONE);
                        // The response's result field is parsed into MsgMainDetailNew; isOk
                        // chooses the branch, where "1" is success, "2" ends paging, "5" forces
                        // logout, and any other value shows the server message.
                        MsgMainDetailNew puByResult = JSON.parseObject(AppUtil.getResultField(response), MsgMainDetailNew.class);
                        if (TextUtils.equals(puByResult.getIsOk(), "1")) {
                            if (puByResult.getList() != null && puByResult.getList().size() > 0) {
                                // Shows the current type label with the server's total, for
                                // example "全部-共找到12个结果".
                                tv_result_count.setText(String.format("%s-共找到%s个结果",tv_type.getText().toString(),puByResult.getTotalNum()));
                                tv_result_count.setVisibility(View.VISIBLE);
                                tv_no_resule.setVisibility(View.GONE);
                                lv_receive_msg.setVisibility(View.VISIBLE);
                                // A keyboard search discards the old adapter here, so the branch
                                // below rebuilds it around this response's list.
                                if(isSearchAgain){
                                    isSearchAgain = false;
                                    noticeAdapter = null;
                                }
                                // When the adapter is built, the response list itself becomes the
                                // shared list; later pages are added into that same list.
                                if (noticeAdapter == null) {
                                    puByDatas = puByResult.getList();
                                    pushDatas = puByDatas;
                                    noticeAdapter = new NoticeAdapter(pushDatas);
                                    lv_receive_msg.setAdapter(noticeAdapter);
                                    if (isLoadmore) {
                                        lv_receive_msg.stopLoadMore();
                                    } else {
                                        lv_receive_msg.stopRefresh();
                                    }
                                } else {

                                    // A load-more appends the next page; a refresh clears the list
                                    // and refills it in place, so the adapter keeps the same list
                                    // object.
                                    if (isLoadmore) {
                                        puByDatas.addAll(puByResult.getList());
                                        lv_receive_msg.stopLoadMore();
                                    } else {
                                        puByDatas.clear();
                                        puByDatas.addAll(puByResult.getList());
                                        lv_receive_msg.stopRefresh();
                                    }

                                }
                                noticeAdapter.notifyDataSetChanged();
                            } else {
                                // On page 1 the no-result message names the keyword and the list
                                // is hidden. On a later page the rows stay and a toast says the
                                // end has been reached, while page keeps its incremented value.
                                if(page == 1){
                                    setTv_no_resule(String.format("“%s”",msgTitle));
                                    lv_receive_msg.setVisibility(View.GONE);
                                }else {
                                    tv_result_count.setVisibility(View.VISIBLE);
                                    ToastUtils.show(mContext,"已加载到最后一条");
                                }
                                if (isLoadmore) {
                                    lv_receive_msg.stopLoadMore();
                                } else {
                                    lv_receive_msg.stopRefresh();
                                }
                            }
                        } else if (puByResult.getIsOk().equals("2")) {
                            // Same end-of-list toast as an empty later page; the count line is
                            // re-shown only when this was not page 1.
                            if (page != 1) {
                                tv_result_count.setVisibility(View.VISIBLE);
                            }
                            ToastUtils.show(mContext, "已加载到最后一条");

                            if (isLoadmore) {
                                lv_receive_msg.stopLoadMore();
                            } else {
                                lv_receive_msg.stopRefresh();
                            }
                        } else
                        if(TextUtils.equals(puByResult.getIsOk(),"5")){
                            // The session is rejected: a dialog shows the server message, and
                            // confirming finishes every activity in the app.
                            LogoutDialog logoutDialog = new LogoutDialog(mContext,puByResult.getMsg());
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
                        }else {
                            // Any other status shows the server's message as a long toast, and no
                            // list indicator is stopped on this path.
                            ToastUtils.show(mContext, puByResult.getMsg(), Toast.LENGTH_LONG);
                        }

                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        onSearchFailed();
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        onSearchFailed();
                    }
                })
                .builder()
                .execute();
    }

    /**
     * A failed or erroneous request undoes a load-more's page advance, stops the indicator that
     * ran and shows the server error.
     */
    private void onSearchFailed() {
        // Decrementing here keeps page pointing at the last page that loaded, so the next
        // load-more asks for the same page again.
        if (isLoadmore) {
            page--;
            lv_receive_msg.stopLoadMore();
        } else {
            lv_receive_msg.stopRefresh();
        }
        ToastUtils.show(mContext, R.string.server_error, Toast.LENGTH_LONG);
    }

    /**
     * Builds the no-result text as HTML: grey lead-in and trailing words, with the key in a middle
     * font tag whose color is the theme color's int value. The result is shown in the placeholder
     * view.
     */
    private void setTv_no_resule(String key){
        String sh = "<font color='#5B5B5B'>暂时未搜索到关于</font><font color='%s'>%s</font><font color='#5B5B5B'>的消息</font>";
        sh = String.format(sh, getResources().getColor(R.color.theme),key);
        tv_no_resule.setText(Html.fromHtml(sh));
        tv_no_resule.setVisibility(View.VISIBLE);

    }
}
