/*
 * Activity that shows a paged, searchable list of the courses in one series, the series coming
 * from the launching intent. A search, the Enter key or a list load-more all lead to initData,
 * which builds the query URL from the user id, series id, current search text and pageIndex, then
 * starts a BookListTask. The task fetches and parses on a worker thread, and a TimeoutTimer runs
 * beside it. handleResult branches on the result label: it fills or appends bookList, shows a
 * message or empty text, or offers logout. pageIndex, canLoadMore, bookList and mTask are shared
 * by the activity, the task, its timer and CourseAdapter, and pageIndex == 1 marks a fresh search
 * rather than a next page.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.microclass.bean.BookItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.XPListView;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity registers itself as click, text, key and list listener in setListetner, so these
 * interface methods are its event entry points.
 */
public class AtyMicroClassCourseSection extends AtyBase implements TextWatcher, View.OnKeyListener, XPListView.XListViewListener {

    private Context context;
    private Button btn_back;
    private TextView title;
    private ImageView img_close;

    /**
     * Overwritten in onCreate by the intent extra, which getStringExtra returns as null when the
     * extra is absent.
     */
    private String serieId = "";
    private String serieName = "";

    private EditText et_amccs_search;
    private ImageView img_amccs_clear;
    private Button btn_amccs_serach;
    private ProgressBar pb_amccs_loading;
    private TextView tv_amccs_no_courseware;
    private XPListView lv_amccs_detail;
    private List<BookInfo> bookList = new ArrayList<BookInfo>();
    private CourseAdapter mAdapter = null;

    /**
     * Page number sent with the next request: it starts at 1, a search resets it to 1, and
     * handleResult raises it only after a full page arrives.
     */
    private int pageIndex = 1;
    /**
     * Stops a second load-more from starting while one is in flight; onLoadMore clears it, and a
     * result, a timeout or a missing network sets it again.
     */
    private boolean canLoadMore = true;
    /**
     * True between onResume and onStop, so shortToast stays silent while the screen is not
     * visible.
     */
    private boolean showToast = true;

    /**
     * Newest list request, kept so closeTask can cancel it before a replacement starts or when
     * leaving.
     */
    private BookListTask mTask;

    UrlConfig UrlUtil = new UrlConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_micro_class_courses_section);

        serieId = getIntent().getStringExtra("SERIE_ID");
        serieName = getIntent().getStringExtra("SERIE_NAME");
        context = this;
        // Registers this activity in the app-wide list; onBackPressed removes it again.
        app.addActivity(this);
        // Order matters: views must exist before listeners are attached and before initData reads
        // the search field.
        initView();
        setListetner();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showToast = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        showToast = false;
    }

    private void initView() {

        btn_back = (Button)findViewById(R.id.btn_back);
        title = (TextView)findViewById(skin.support.R.id.title);
        img_close = (ImageView)findViewById(R.id.img_close);

        title.setText(serieName);
        et_amccs_search = (EditText)findViewById(R.id.et_amccs_search);
        img_amccs_clear = (ImageView)findViewById(R.id.img_amccs_clear);
        btn_amccs_serach = (Button)findViewById(R.id.btn_amccs_search);
        pb_amccs_loading = (ProgressBar)findViewById(R.id.pb_amccs_loading);
        tv_amccs_no_courseware = (TextView)findViewById(R.id.tv_amccs_no_courseware);
        lv_amccs_detail = (XPListView)findViewById(R.id.lv_amccs_detail);
        // Pull-to-refresh is turned off, which is why onRefresh is empty; only load-more paging is
        // used.
        lv_amccs_detail.setPullRefreshEnable(false);
    }

    private void setListetner() {
        btn_back.setOnClickListener(this);
        et_amccs_search.addTextChangedListener(this);
        et_amccs_search.setOnKeyListener(this);
        img_amccs_clear.setOnClickListener(this);
        btn_amccs_serach.setOnClickListener(this);
        lv_amccs_detail.setXListViewListener(this);
        img_close.setOnClickListener(this);
    }

    private void initData() {
        String targetUrl = "";
        // The text is read again on every call, so a load-more uses whatever is in the field now,
        // not the text of the search that loaded page 1.
        String key = et_amccs_search.getText().toString().trim();
        try {
            // Arguments fill the placeholders of courseSectionUrl in order; each value goes
            // through ParamEncoder and then URL encoding, except the client parameter, which is
            // only URL-encoded.
            targetUrl = String.format(UrlUtil.courseSectionUrl,
                    URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
                    URLEncoder.encode(ParamEncoder.encode(serieId)),
                    URLEncoder.encode(ParamEncoder.encode(key)),
                    URLEncoder.encode(ParamEncoder.encode("" + pageIndex)),
                    URLEncoder.encode(AppUtil.getClientParam(context)));
            if (getNetworkstate()) {
                // Cancelling the earlier task first means an older, slower response cannot later
                // be appended on top of the new search.
                closeTask();
                mTask = new BookListTask();
                mTask.execute(new String[]{targetUrl});
            } else {
                new NetworkErrorDialog(context).show();
                // onLoadMore cleared the flag before calling here, so it is restored to let the
                // user try again once the network is back.
                canLoadMore = true;
            }
        } catch (Exception e) {
            // If building the URL throws, the trace is printed and no request starts.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_amccs_search:
                // The list and empty text are hidden before the new search; onPreExecute then
                // shows the spinner because pageIndex is 1.
                if(lv_amccs_detail.getVisibility() == View.VISIBLE){
                    lv_amccs_detail.setVisibility(View.GONE);
                }

                if(tv_amccs_no_courseware.getVisibility() == View.VISIBLE){
                    tv_amccs_no_courseware.setVisibility(View.GONE);
                }

                if(bookList == null){
                    bookList = new ArrayList<BookInfo>();
                }
                // Back to page 1 so handleResult clears the old rows instead of appending to them.
                pageIndex = 1;
                initData();
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard so the results are not covered.
                imm.hideSoftInputFromWindow(btn_amccs_serach.getWindowToken(), 0);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.img_amccs_clear:
                et_amccs_search.setText("");
                break;
            case R.id.img_close:
                app.finishActivitiesOf("com.zentaria.iportal.microclass");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon shows only while the field holds text; clearing it through the icon hides
        // the icon again via this callback.
        if(!TextUtils.isEmpty(et_amccs_search.getText())){
            img_amccs_clear.setVisibility(View.VISIBLE);
        }
        else {
            img_amccs_clear.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (v.getId()){
            case R.id.et_amccs_search:
                // Acting on ACTION_UP alone makes one Enter press start one search, not two (down
                // and up); the steps match the search button.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                    if(lv_amccs_detail.getVisibility() == View.VISIBLE){
                        lv_amccs_detail.setVisibility(View.GONE);
                    }

                    if(tv_amccs_no_courseware.getVisibility() == View.VISIBLE){
                        tv_amccs_no_courseware.setVisibility(View.GONE);
                    }

                    if(bookList == null){
                        bookList = new ArrayList<BookInfo>();
                    }
                    pageIndex = 1;
                    initData();
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(btn_amccs_serach.getWindowToken(), 0);
                }
                break;
        }
        // Returning false lets the key event continue to the field's default handling.
        return false;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Ignores the request while a previous page load has not yet finished or timed out.
        if(canLoadMore){
            canLoadMore = false;
            initData();
        }
    }


    private void shortToast(String ShortInfo) {
        if(showToast){
            ToastUtils.show(context, ShortInfo);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Beyond the default back handling, the activity leaves the app-wide list and its pending
        // request is cancelled so no result arrives after finishing.
        app.removeActivity(this);
        closeTask();
        finish();
    }

    private void closeTask() {
        // Only a pending or running task is cancelled; a finished task is left alone and mTask
        // keeps pointing at it.
        if (mTask != null && (mTask.getStatus() == AsyncTask.Status.PENDING || mTask.getStatus() == AsyncTask.Status.RUNNING)) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    /**
     * Raw AsyncTask: the String[] passed to execute arrives as Object[] and is cast back, and the
     * result is cast to BookItem in onPostExecute.
     */
    class BookListTask extends AsyncTask {

        TimeoutTimer timeoutTimer;
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBooks((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((BookItem)o);
        }

        @Override
        protected void onPreExecute() {
            // Only a first-page load swaps the screen to the spinner; later pages keep the list
            // visible and use its footer instead.
            if(pageIndex == 1){
                pb_amccs_loading.setVisibility(View.VISIBLE);
                tv_amccs_no_courseware.setVisibility(View.GONE);
                lv_amccs_detail.setVisibility(View.GONE);
            }
            // 600000 ms is a ten-minute limit; ticks every second are ignored and only onFinish
            // acts.
            timeoutTimer = new TimeoutTimer(600000, 1000);
            timeoutTimer.start();
        }

        protected BookItem fetchBooks(String... params) {
            // An empty URL gives null without a network call, which handleResult treats as a
            // server error.
            return TextUtils.isEmpty(params[0])?null:new ResultParser().getBooksByTypeDetail(params[0]);
        }

        protected void handleResult(BookItem bookItem) {
            super.onPostExecute(bookItem);
            // Stopping the timer here keeps onFinish from reporting a timeout after a real result.
            timeoutTimer.cancel();
            canLoadMore = true;
            if(pageIndex == 1){
                pb_amccs_loading.setVisibility(View.GONE);
            }else{
                lv_amccs_detail.stopLoadMore();;
            }
            if(bookItem != null){

                // Label "0": on page 1 the message from getCategory is toasted; on a later page
                // load-more stays enabled.
                if("0".equals(bookItem.getLabel())){
                    if(pageIndex == 1){
                        shortToast(bookItem.getCategory());
                    }else{
                        lv_amccs_detail.setPullLoadEnable(true);
                    }

                }else if("1".equals(bookItem.getLabel())){//success
                    if(pageIndex == 1){
                        lv_amccs_detail.setVisibility(View.VISIBLE);
                        bookList.clear();
                    }
                    // Ten items is treated as a full page. Example: page 1 returns 10 rows,
                    // pageIndex becomes 2 and load-more stays on; page 2 returns 4, they are
                    // appended for 14 rows, pageIndex stays 2 and load-more turns off.
                    if(bookItem.getBooks().size() < 10){
                        lv_amccs_detail.setPullLoadEnable(false);
                    }else{
                        pageIndex ++;
                        lv_amccs_detail.setPullLoadEnable(true);
                    }
                    bookList.addAll(bookItem.getBooks());
                    // The adapter reads bookList directly, so it is created and bound on the first
                    // success and only notified after that.
                    if (mAdapter == null) {
                        mAdapter = new CourseAdapter(lv_amccs_detail);
                        lv_amccs_detail.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }else if("2".equals(bookItem.getLabel())){//no Courses
                    if(pageIndex == 1){
                        // Label "2" on page 1 shows the server text in the empty-state view; on a
                        // later page it just ends paging.
                        tv_amccs_no_courseware.setText(bookItem.getCategory());
                        tv_amccs_no_courseware.setVisibility(View.VISIBLE);
                    }else{
                        lv_amccs_detail.setPullLoadEnable(false);
                    }
                }else if("5".equals(bookItem.getLabel())){//logout dialog
                    LogoutDialog logoutDialog = new LogoutDialog(context, bookItem.getCategory());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            app.logout();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    logoutDialog.show();
                }

            }else{//error
                // A null result on page 1 replaces the list with error text; on a later page the
                // loaded rows stay, a toast shows and load-more is left on for a retry.
                if(pageIndex == 1){
                    tv_amccs_no_courseware.setText(getResources().getString(R.string.server_error));
                    tv_amccs_no_courseware.setVisibility(View.VISIBLE);
                }else{
                    shortToast(getResources().getString(R.string.server_error));
                    lv_amccs_detail.setPullLoadEnable(true);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancel is also how a timeout ends the task, so the timer is stopped here to keep one
            // cancelled task from firing onFinish later.
            timeoutTimer.cancel();
            // A task replaced by a newer search leaves the spinner to that search.
            if(mTask == BookListTask.this && pageIndex == 1){
                pb_amccs_loading.setVisibility(View.GONE);
            }else{
                lv_amccs_detail.stopLoadMore();;
            }
        }

        class TimeoutTimer extends CountDownTimer {

            /**
             * @param millisInFuture    The number of millis in the future from the call
             *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
             *                          is called.
             * @param countDownInterval The interval along the way to receive
             *                          {@link #onTick(long)} callbacks.
             */
            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // cancel(false) lets the worker run on but makes AsyncTask call onCancelled
                // instead of onPostExecute, so a late response is dropped.
                BookListTask.this.cancel(false);
                if(pageIndex == 1){
                    pb_amccs_loading.setVisibility(View.GONE);
                    tv_amccs_no_courseware.setText(getResources().getString(R.string.server_error));
                    tv_amccs_no_courseware.setVisibility(View.VISIBLE);
                }else{
                    lv_amccs_detail.stopLoadMore();
                    lv_amccs_detail.setPullLoadEnable(true);
                    shortToast(getResources().getString(R.string.server_error));
                    // Re-arms paging so the next pull can retry the same page, since pageIndex was
                    // not advanced.
                    canLoadMore = true;
                }
            }
        }
    }

    /**
     * Shows bookList as a single section whose header is an empty view, so the pinned-section list
     * behaves like a plain list.
     */
    class CourseAdapter extends XPListView.SectionAdapter implements XPListView.PinnedSectionAdapter {

        private DisplayImageOptions displayOptions;
        private ImageLoadingListener imageListener;

        public CourseAdapter(XPListView xpListView) {
            // SectionAdapter is an inner class of XPListView, so its constructor needs this
            // qualified super call on the list instance.
            xpListView.super();
            // Rows show the default banner for an empty or failed cover URL; resetting before
            // loading keeps a recycled row from briefly showing an old cover, and RGB_565 uses two
            // bytes per pixel instead of four.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.banner_default)
                    .showImageOnFail(R.drawable.banner_default)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
            imageListener = new CoverLoadingListener();
        }

        @Override
        public Object getSectionItemData(int section, int position) {
            return bookList.get(position);
        }

        @Override
        public long getSectionItemId(int section, int position) {
            // Row id is simply the position, so ids change when rows shift.
            return position;
        }

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public int getSectionItemCount(int section) {
            return bookList.size();
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            CourseViewHolder holder;
            if (convertView == null) {
                holder = new CourseViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.frg_micro_class_courses_course, null);
                holder.courseLayout = (LinearLayout) convertView.findViewById(R.id.ll_fmc_course);
                holder.cover = (ImageView) convertView.findViewById(R.id.img_fmc_course_cover);
                holder.courseName = (TextView) convertView.findViewById(R.id.tv_fmc_course_name);
                holder.courseAuthor = (TextView) convertView.findViewById(R.id.tv_fmc_course_author);
                holder.courseSize = (TextView) convertView.findViewById(R.id.tv_fmc_course_size);
                holder.publishTime = (TextView) convertView.findViewById(R.id.tv_fmc_course_publish_time);
                convertView.setTag(holder);
            } else {
                holder = (CourseViewHolder) convertView.getTag();
            }
            String bg = bookList.get(position).getBookCoverUrl();
            // The cover's tag holds the URL last requested for that ImageView, so a recycled row
            // already showing the same cover is not requested again.
            if (TextUtils.isEmpty((String) holder.cover.getTag()) || !bg.equals((String) holder.cover.getTag())) {
                ImageLoader.getInstance().displayImage(bg,
                        holder.cover,
                        displayOptions,
                        imageListener);
                holder.cover.setTag(bg);
            }
            holder.courseName.setText(bookList.get(position).getTitle());
            holder.courseAuthor.setText(bookList.get(position).getAuthor());
            holder.courseSize.setText(bookList.get(position).getShowSize());
            holder.publishTime.setText(bookList.get(position).getPublishTime());
            // A fresh listener per bind carries this row's book id, so a recycled view opens the
            // book it now shows.
            holder.courseLayout.setOnClickListener(new CourseClickListener(bookList.get(position).getBookId()));
            return convertView;
        }

        @Override
        public View getSectionHeaderView(int sectionIndex, View convertView, ViewGroup parent) {
            // A new empty header view is inflated each call; convertView is not reused.
            View empty_view = View.inflate(context, R.layout.empty_view, null);
            return empty_view;
        }

        class CourseViewHolder {
            public LinearLayout courseLayout;
            public ImageView cover;
            public TextView courseName;
            public TextView courseAuthor;
            public TextView courseSize;
            public TextView publishTime;
        }

        class CourseClickListener implements View.OnClickListener{

            private String bookId;

            public CourseClickListener(String bookId){
                this.bookId = bookId;
            }


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AtyMicroClassCourseDetail.class);
                intent.putExtra("course_id",bookId);
                startActivity(intent);
            }
        }
    }

    /**
     * Plays a 500 ms fade-in the first time each cover URI finishes loading; later loads of the
     * same URI appear without it.
     */
    private static class CoverLoadingListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every adapter shares one record of URIs already faded in,
         * for as long as the class stays loaded.
         */
        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // The check and add are separate steps, so two loads of the same URI completing
                // close together can both fade in.
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
    }
}
