/*
 * Shows the vehicles of the selected factory as a paged list, with a row of factory tabs, a row of
 * car type tabs, a block of base information and an optional survey banner. Factories come from
 * the host AtyAreaLife. Choosing a factory, a car type, a typed keyword or a keyword returned from
 * the search page all lead to requestFactoryId, whose WalkTask fills the shared lists and adapters
 * in handleWalkResult. Factory and car type changes also call requestSurveyUrl, whose SurveyTask
 * shows or hides the banner. searchType, FactoryID, carTypeID and both keywords are fields read
 * when the next request URL is built, so each handler sets them before calling requestFactoryId.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.life.bean.BaseItem;
import com.zentaria.iportal.life.bean.CarItem;
import com.zentaria.iportal.life.bean.CarTypeItem;
import com.zentaria.iportal.life.bean.FactoryInfo;
import com.zentaria.iportal.life.bean.LifeWalkBean;
import com.zentaria.iportal.life.bean.RoutePoint;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the scroll listener of scrollView and as the click listener of several
 * views, so onScrollChanged and onClick below receive those events.
 */
public class FrgAreaLifeWalk extends FrgBase implements ScrollChangedListener {
    private View rootView;
    private Context context;
    /**
     * Each tab's colours are fixed when the tab is built, so these rows are emptied and rebuilt
     * whenever the highlighted factory or car type changes.
     */
    private LinearLayout carFactoryList, carTypeList;
    private RelativeLayout submitIdea, surveyLayout;
    private MyListView walkRvLife, infoRvWalk;
    private ImageView surveyClose, searchImg;
    private EditText searchEditTxt;
    /**
     * Taken from the host activity; a factory's position in this list is the tab index stored in
     * cardPosition.
     */
    private List<FactoryInfo> listFactory = new ArrayList<FactoryInfo>();
    /**
     * infoAdapter is created once around this list, so later responses clear and refill it rather
     * than assign a new list; its first item's text is also sent to the idea screen.
     */
    private List<BaseItem> listBaseInfo = new ArrayList<BaseItem>();
    /**
     * listCarItem is the full car list of the last response; listShow is its first currentCount
     * pages, the part the car list view displays.
     */
    private List<CarItem> listCarItem = new ArrayList<CarItem>();
    private List<CarItem> listShow = new ArrayList<CarItem>();
    private int factoryCount = 0;
    /**
     * Index of the highlighted factory tab; createFactoryView compares each tab's index with it.
     */
    private int cardPosition = 0;
    /**
     * keyWord is read from the search box on every request and selectKeyWord is the one picked on
     * the search page; both are sent, and every path that starts a request clears selectKeyWord
     * unless it has just set it.
     */
    private String keyWord = "";
    private String FactoryID = "";
    /**
     * Survey address from a successful survey response; while it is empty, a tap on the banner
     * does nothing.
     */
    private String strSurveyUrl = "";
    private String selectKeyWord = "";
    private WalkAdapter walkAdapter = null;
    private WalkAreaAdapter infoAdapter = null;
    private String searchType = "0";//0:切换园区 1:按关键字查询
    private ProgressDialog pDialog = null;
    private ObservableScrollView scrollView;
    // 每页条数、总页数和当前已显示的页数
    private int pageSize = 8;
    private int pageCount = 1;
    private int currentCount = 1;
    /**
     * Lets the Enter key start only one keyword request at a time. It is cleared before the
     * request and set back to true when the request ends, is cancelled or cannot be sent.
     */
    private boolean boolSearchOneMoreTimes = true;
    ApiEndpoints apiUrls = new ApiEndpoints();
    /**
     * Sent with each car request and read by WalkItemClickListener to choose the detail screen;
     * "0" is restored on every factory change.
     */
    private String carTypeID = "0";
    private int carTypeCount = 0;
    private final static int SELECT_CAR_TYPES = 1;
    /**
     * Index of the highlighted car type tab; it is kept across reloads because handleWalkResult
     * rebuilds the tabs from it.
     */
    private int cardTypePosition = 0;
    private List<CarTypeItem> listCarTypes = new ArrayList<CarTypeItem>();

    private LoadMoreTimer loadMoreTimer;
    private View viewCarType;
    private TextView loadMore;
    /**
     * Message line for an empty car list or for the server message of a "2" result; hidden again
     * when each car response arrives.
     */
    private TextView txtShow;
    private RelativeLayout talkLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_area_life_walk, container, false);
        context = getActivity();
        // init must run before initListener and getListFactory because both use the views it
        // finds; getListFactory also sends the first requests.
        init();
        initListener();
        getListFactory();
        return rootView;
    }

    @SuppressLint("NewApi")
    @TargetApi(11)
    private void init() {
        loadMore = (TextView) rootView.findViewById(R.id.tv_loading_end_walk);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.scrollview_walk);
        txtShow = (TextView) rootView.findViewById(R.id.tv_show_walk);
        talkLayout = (RelativeLayout) rootView.findViewById(R.id.rl_idea_life_walk);//点击有想法
        carFactoryList = (LinearLayout) rootView.findViewById(R.id.ly_factory_list);
        walkRvLife = (MyListView) rootView.findViewById(R.id.list_walk);//车辆列表
        surveyClose = (ImageView) rootView.findViewById(R.id.tv_surver_off_walk);
        surveyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_survey_walk);
        searchEditTxt = (EditText) rootView.findViewById(R.id.edit_walk_life);
        searchImg = (ImageView) rootView.findViewById(R.id.img_search_walk);
        infoRvWalk = (MyListView) rootView.findViewById(R.id.listview_walk_life);//基本信息
        carTypeList = (LinearLayout) rootView.findViewById(R.id.ly_car_type_list);//车辆类型
        
        scrollView.setScrollViewListener(FrgAreaLifeWalk.this);
        // Every relayout of the car list, such as after a response or an appended page, closes a
        // progress dialog that is still open, restores the label's idle text and hides it, which
        // ends the loading state set in onClick.
        walkRvLife.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                loadMore.setText("加载更多");
                loadMore.setVisibility(View.GONE);
            }
        });
    }

    private void initListener() {
        // 点击事件
        talkLayout.setOnClickListener(FrgAreaLifeWalk.this);//有想法
        surveyClose.setOnClickListener(FrgAreaLifeWalk.this);
        searchImg.setOnClickListener(FrgAreaLifeWalk.this);
        surveyLayout.setOnClickListener(FrgAreaLifeWalk.this);
        loadMore.setOnClickListener(FrgAreaLifeWalk.this);

        searchEditTxt.setOnKeyListener(new SearchKeyListener(searchEditTxt));
    }


    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        int scrollY = scrollView.getScrollY();    //scrollY是ScrollView滚动条滚动的距离
        int height = scrollView.getHeight();    //height是ScrollView这个View的高度
        int scrollViewMeasuredHeight = FrgAreaLifeWalk.this.scrollView
                .getChildAt(0).getMeasuredHeight();    //scrollViewMeasuredHeight是ScrollView的子View经测量过的高度。
        // Treats the view as at the bottom when its visible lower edge is within 80 pixels of the
        // content's end. With content 2000 high, a view 800 high and scrollY 1150, the edge is at
        // 1950, inside 1920 to 2000, so the label shows if pages remain; once the last page is
        // shown the method returns and leaves the label as it is.
        if (scrollY + height <= scrollViewMeasuredHeight && scrollY + height >= scrollViewMeasuredHeight - 80) {
            if (currentCount < pageCount) {
                loadMore.setText("加载更多");
                loadMore.setVisibility(View.VISIBLE);
            } else {
                return;
            }
        } else {
            loadMore.setVisibility(View.GONE);
        }
    }

    @SuppressLint("InlinedApi")
    private void loadNextPage() {
        // Appends one page from listCarItem to listShow; walkAdapter reads listShow, so notifying
        // it is enough to show the rows. With 20 cars and 3 pages, the first call adds indexes 8
        // to 15, the second adds 16 to 19 up to allCount, and after that currentCount equals
        // pageCount and neither branch runs.
        if (currentCount + 1 < pageCount) {
            for (int i = pageSize * currentCount; i < pageSize * (currentCount + 1); i++) {
                listShow.add(listCarItem.get(i));
            }
            currentCount++;
            walkAdapter.notifyDataSetChanged();
        } else if (currentCount + 1 == pageCount) {
            for (int i = pageSize * currentCount; i < allCount; i++) {
                listShow.add(listCarItem.get(i));
            }
            currentCount++;
            walkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used only as a delay: onClick starts it with 500 ms in total and a 1000 ms interval, so
     * onFinish loads the next page about half a second after the tap.
     */
    class LoadMoreTimer extends CountDownTimer {

        public LoadMoreTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            loadNextPage();
        }

    }

    /**
     * load the factory
     */
    private void getListFactory() {
        // The host activity must be an AtyAreaLife or this cast fails. With no factories no tab is
        // built and no request is sent, so the screen stays empty.
        listFactory = ((AtyAreaLife) getActivity()).getFactoryList();
        if (listFactory != null && listFactory.size() > 0) {
            factoryCount = listFactory.size();
            for (int i = 0; i < factoryCount; i++) {
                View view = createFactoryView(listFactory.get(i), factoryCount, i);
                carFactoryList.addView(view);
            }
            // The first factory is loaded first, which matches the initial cardPosition of 0, so
            // its tab is the highlighted one.
            FactoryID = listFactory.get(0).getFactoryId();
            searchType = "0";
            requestFactoryId(FactoryID);
            requestSurveyUrl(FactoryID);
        }

    }

    /**
     * request carlist
     *
     * @param strFactoryID
     */
    private void requestFactoryId(String strFactoryID) {
        // Factory and car type reloads hide the banner, and requestSurveyUrl, which those paths
        // call next, shows it again if the factory has a survey; keyword searches leave the banner
        // as it is.
        if (searchType.equals("0")) {
            surveyLayout.setVisibility(View.GONE);
        }
        walkRvLife.setFocusable(false);
        // Read trimmed on every request, so a factory or type switch is also filtered by any text
        // still in the box.
        keyWord = searchEditTxt.getText().toString().trim();

        String strUrl;
        try {
            // Fills apiUrls.carInfoUrl in this order: the getEncryptedImei value, the platform,
            // the user id, the user type, the factory, the typed keyword, the selected keyword,
            // the search type and the car type. The user id and both keywords go through
            // ParamEncoder and then URL encoding.
            strUrl = String.format(apiUrls.carInfoUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    "Android",
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    AppPrefs.userType(context),
                    strFactoryID,
                    URLEncoder.encode(ParamEncoder.encode(keyWord)),
                    URLEncoder.encode(ParamEncoder.encode(selectKeyWord)),
                    searchType, carTypeID);
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                new WalkTask().execute(new String[]{strUrl});
            } else {
                new NetworkErrorDialog(context).show();
                // Without a network no task runs, so the search flag is released here instead of
                // in handleWalkResult.
                boolSearchOneMoreTimes = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the URL also releases the flag, so the Enter key can try
            // again.
            boolSearchOneMoreTimes = true;
        }
    }

    // 根据工厂编号获取问卷调查URL
    private void requestSurveyUrl(String strFactoryID) {
        String strUrl;
        try {
            // Uses the same leading arguments as the car request, then the factory and a fixed
            // last value. There is no search flag to release on this path, and a failure leaves
            // the banner in its current state.
            strUrl = String.format(apiUrls.surveyUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    "Android",
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    AppPrefs.userType(context),
                    strFactoryID,
                    "32772");
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                new SurveyTask().execute(new String[]{strUrl});
            } else {
                new NetworkErrorDialog(context).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * create factory tag view
     *
     * @param model
     * @param count
     * @param j
     */
    private View createFactoryView(FactoryInfo model, int count, int j) {
        // inflate the view of the factory list
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_factory_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(params);

        // get the factory name bind view
        TextView txtFactoryName = (TextView) convertView.findViewById(R.id.tv_factory_item);

        LinearLayout.LayoutParams params2 = null;
        // Tab width is the first entry of App's index list minus 20, split evenly among up to four
        // tabs; a fifth or later factory still gets a quarter. If that entry were 1080 and there
        // were 3 factories, each tab would be 1060 / 3 = 353 pixels wide after integer division.
        if (count == 1) {
            params2 = new LinearLayout.LayoutParams(App.getInstance().getIndexList().get(0) - 20, LayoutParams.WRAP_CONTENT);
        } else if (count == 2) {
            params2 = new LinearLayout.LayoutParams((App.getInstance().getIndexList().get(0) - 20) / 2, LayoutParams.WRAP_CONTENT);
        } else if (count == 3) {
            params2 = new LinearLayout.LayoutParams((App.getInstance().getIndexList().get(0) - 20) / 3, LayoutParams.WRAP_CONTENT);
        } else {
            params2 = new LinearLayout.LayoutParams((App.getInstance().getIndexList().get(0) - 20) / 4, LayoutParams.WRAP_CONTENT);
        }
        txtFactoryName.setLayoutParams(params2);
        txtFactoryName.setText(model.getFactoryName());

        if (cardPosition == j) {
            txtFactoryName.setBackgroundColor(getResources().getColor(R.color.arealife_theme));
            txtFactoryName.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
        } else {
            txtFactoryName.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            txtFactoryName.setTextColor(getResources().getColor(R.color.black));
        }

        // add click event
        convertView.setOnClickListener(new FactoryClickListener(model, j));
        return convertView;
    }

    /**
     * create walk details view
     *
     * @param datas
     * @param j     index of the stop
     * @param d     number of stops
     */
    @SuppressLint("InflateParams")
    private View createWalkView(RoutePoint datas, int j, int d) {
        // inflate the view of the walk list
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_walk_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(params);

        TextView tx_time_item, tx_address_item;
        ImageView img_item, img_left, img_right;
        tx_time_item = (TextView) convertView.findViewById(R.id.tv_time_walk_item);
        img_item = (ImageView) convertView.findViewById(R.id.img_walk_item);
        img_left = (ImageView) convertView.findViewById(R.id.img_left_walk);
        img_right = (ImageView) convertView.findViewById(R.id.img_right_walk);
        tx_address_item = (TextView) convertView.findViewById(R.id.tv_address_walk_item);

        tx_time_item.setText(datas.getStopTime());
        tx_address_item.setText(datas.getStopName());
        // Colours the connectors on both sides of the stop icon so the route reads as one line.
        // The first stop has a white left connector and the detail icon, the last has a white
        // right connector, and middle stops keep both connectors and the layout's text colour. A
        // route of one stop takes the first branch, because j == 0 is checked first.
        if (j == 0) {
            img_left.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            img_right.setBackgroundColor(getResources().getColor(R.color.aty_life_walk_detail));
            img_item.setBackgroundDrawable(getResources().getDrawable(R.drawable.walk_detail));
            tx_address_item.setTextColor(getResources().getColor(R.color.my_idea_text_color));
        } else if (j == d - 1) {
            img_left.setBackgroundColor(getResources().getColor(R.color.aty_life_walk_detail));
            img_right.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            img_item.setBackgroundDrawable(getResources().getDrawable(R.drawable.walk_gray));
            tx_address_item.setTextColor(getResources().getColor(R.color.my_idea_text_color));
        } else {
            img_left.setBackgroundColor(getResources().getColor(R.color.aty_life_walk_detail));
            img_right.setBackgroundColor(getResources().getColor(R.color.aty_life_walk_detail));
            img_item.setBackgroundDrawable(getResources().getDrawable(R.drawable.walk_gray));
        }
        return convertView;
    }

    /**
     * add click 
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_idea_life_walk:
                Intent intent_idea = new Intent(context, AtyAreaLifeSubmitIdea.class);
                intent_idea.putExtra("MESSAGETYPE", "32852");
                // The idea screen gets the first base info item's text, or an empty string when no
                // base info has loaded.
                intent_idea.putExtra("TEXT", listBaseInfo.size() == 0 ? "" : listBaseInfo.get(0).getText());
                startActivity(intent_idea);
                break;
            case R.id.tv_surver_off_walk:
                surveyLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_survey_walk:
                // Opens the survey in the web view only after a survey address has been received.
                if (!strSurveyUrl.equals("")) {
                	Intent intent = new Intent(context, AtyWebViewTBS.class);
                	GridViewItemInfo info = new GridViewItemInfo();
                	info.setFlag(1);
                	info.setMenuName("满意度调查");
                	info.setWebURL(strSurveyUrl);
                	intent.putExtra("itemInfo", info);
                    context.startActivity(intent);
                }
                break;
            case R.id.img_search_walk:
                Intent intent = new Intent(getActivity(), AtyAreaLifeWalkSearch.class);
                intent.putExtra("FACTORYID", FactoryID);
                intent.putExtra("carTypeId", carTypeID); //车辆类型
                // Started for a result, which onActivityResult handles under SELECT_CAR_TYPES; the
                // current factory and car type go with it.
                startActivityForResult(intent, SELECT_CAR_TYPES);
                break;
            case R.id.tv_loading_end_walk:
                loadMore.setText("正在加载...");
                // The next page is appended when the timer finishes, and the list relayout that
                // follows hides the label again.
                loadMoreTimer = new LoadMoreTimer(500, 1000);
                loadMoreTimer.start();
                break;
        }
    }

    /**
     * factory click event
     */
    private class FactoryClickListener implements View.OnClickListener {
        private FactoryInfo factory;
        private int index;

        public FactoryClickListener(FactoryInfo factory, int index) {
            this.factory = factory;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Resets the car type, its highlighted tab and the selected keyword, so the new
            // factory loads with type "0" and only the typed keyword.
            FactoryID = factory.getFactoryId();
            carTypeID = "0";
            cardTypePosition = 0;
            selectKeyWord = "";
            searchType = "0";
            requestFactoryId(FactoryID);
            requestSurveyUrl(FactoryID);
            // The requests run asynchronously, so setting cardPosition after them still takes
            // effect before the tabs below are rebuilt; the old type tabs are removed, and
            // handleWalkResult builds the new factory's set.
            cardPosition = index;
            carFactoryList.removeAllViews();
            carTypeList.removeAllViews();
            for (int i = 0; i < factoryCount; i++) {
                View view = createFactoryView(listFactory.get(i), factoryCount, i);
                carFactoryList.addView(view);
            }

        }
    }

    /**
     * Raw AsyncTask that takes one URL and yields a LifeWalkBean or null. A ten-minute timer
     * cancels it if no result arrives, and a cancelled task ends in handleWalkCancel instead of
     * handleWalkResult.
     */
    class WalkTask extends AsyncTask {
        WalkTask.WalkTimeoutTimer timeoutTimer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timeoutTimer = new WalkTimeoutTimer(DateUtils.MINUTE_IN_MILLIS * 10, 1000);
            timeoutTimer.start();
            // Stored in the shared pDialog field, which the layout listener and the timeout timer
            // also dismiss; it is cancelable, so the user can close it while the request runs.
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("正在加载，请稍候……");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestWalkData((String[]) params);
        }

        @Override
        protected void onCancelled(Object result) {
            handleWalkCancel((LifeWalkBean) result);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleWalkResult((LifeWalkBean) result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected LifeWalkBean requestWalkData(String... params) {
            String url = params[0];
            // An empty URL yields null, which handleWalkResult reports as a server error.
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            ResultParser parser = new ResultParser();
            return parser.getCarInfo(url);

        }

        protected void handleWalkResult(LifeWalkBean datas) {
            super.onPostExecute(datas);
            // Stops the timeout first, so it cannot cancel a task that has already finished.
            timeoutTimer.cancel();
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            txtShow.setVisibility(View.GONE);
            if (datas != null) {
                // isOk "1" is success. On a factory or type reload (searchType "0") the car type
                // tabs and base info are rebuilt as well, while a keyword search replaces only the
                // car list.
                if (TextUtils.equals(datas.getIsOk(), "1")) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    if (searchType.equals("0")) {
                        listCarTypes.clear();
                        carTypeList.removeAllViews();
                        // listCarTypes takes the response's list; when the response has none, the
                        // list stays empty and the row stays blank. cardTypePosition decides which
                        // rebuilt tab is highlighted.
                        if (datas.getCarTypeList() != null && datas.getCarTypeList().size() > 0) {
                            listCarTypes = datas.getCarTypeList();
                            carTypeCount = listCarTypes.size();
                            for (int i = 0; i < carTypeCount; i++) {
                                View view = createCarTypeView(listCarTypes.get(i), carTypeCount, i);
                                carTypeList.addView(view);
                            }
                        }

                        listBaseInfo.clear();
                        // infoAdapter is created on the first non-empty base list and reused after
                        // that; when the list comes back empty, an existing adapter is notified so
                        // it shows nothing.
                        if (datas.getBaseList() == null || datas.getBaseList().size() == 0) {
                            if (infoAdapter != null) {
                                infoAdapter.setFactoryId(FactoryID);
                                infoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            listBaseInfo.addAll(datas.getBaseList());
                            if (infoAdapter == null) {
                                infoAdapter = new WalkAreaAdapter(context, listBaseInfo, FactoryID, null);
                                infoRvWalk.setAdapter(infoAdapter);
                            } else {
                                infoAdapter.setFactoryId(FactoryID);
                                infoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // listCarItem and listShow are also refilled in place, because walkAdapter
                    // holds listShow itself. Paging starts again at the first page of the new list.
                    listCarItem.clear();
                    listShow.clear();
                    pageCount = 1;
                    currentCount = 1;
                    if (datas.getCarList() == null || datas.getCarList().size() == 0) {
                        if (walkAdapter != null) {
                            walkAdapter.notifyDataSetChanged();
                        }
                        txtShow.setVisibility(View.VISIBLE);
                        txtShow.setText("无车辆信息");
                    } else {
                        allCount = datas.getCarList().size();
                        // A partial last page counts as one more page. For example, 20 cars
                        // with pageSize 8 give 3 pages: 8 on screen now, then 8 more,
                        // then the last 4.
                        pageCount = (allCount + pageSize - 1) / pageSize;
                        listCarItem.addAll(datas.getCarList());
                        // The first page is shown at once: indexes 0 to 7 of 20 cars, or the whole
                        // list for 8 or fewer, where pageCount is 1 and the load-more label never
                        // appears.
                        if (listCarItem.size() > pageSize) {
                            for (int i = 0; i < pageSize; i++) {
                                listShow.add(listCarItem.get(i));
                            }
                        } else {
                            listShow.addAll(datas.getCarList());
                        }
                        
                        // walkAdapter is created once around listShow; later responses only refill
                        // that list and notify.
                        if (walkAdapter == null) {
                            walkAdapter = new WalkAdapter(context, listShow);
                            walkRvLife.setAdapter(walkAdapter);
                        } else {
                            walkAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (TextUtils.equals(datas.getIsOk(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(context, datas.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                } else if (TextUtils.equals(datas.getIsOk(), "2")) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    if (searchType.equals("0")) {
                        listBaseInfo.clear();
                        if (datas.getBaseList() == null || datas.getBaseList().size() == 0) {
                            if (infoAdapter != null) {
                                infoAdapter.setFactoryId(FactoryID);
                                infoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            listBaseInfo.addAll(datas.getBaseList());
                            if (infoAdapter == null) {
                                infoAdapter = new WalkAreaAdapter(context, listBaseInfo, FactoryID, null);
                                infoRvWalk.setAdapter(infoAdapter);
                            } else {
                                infoAdapter.setFactoryId(FactoryID);
                                infoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    listCarItem.clear();
                    listShow.clear();
                    pageCount = 1;
                    currentCount = 1;
                    if (walkAdapter != null) {
                        walkAdapter.notifyDataSetChanged();
                    }
                    txtShow.setVisibility(View.VISIBLE);
                    txtShow.setText(datas.getMsg());
                } else {
                    // Any other code only shows its message as a toast; lists and tabs stay
                    // unchanged.
                    ToastUtils.show(context, datas.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
            // Every path through this method reaches this line, so the Enter key works again once
            // any response arrives.
            boolSearchOneMoreTimes = true;
        }

        protected void handleWalkCancel(LifeWalkBean datas) {
            // Cancellation releases the search flag and closes the dialog but leaves every list
            // untouched.
            timeoutTimer.cancel();
            boolSearchOneMoreTimes = true;
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }


        class WalkTimeoutTimer extends CountDownTimer {
            public WalkTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // The dialog closes here because the request may keep running after the timeout.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // cancel(false) does not interrupt the running request; AsyncTask then passes its
                // result to onCancelled, which drops it through handleWalkCancel.
                WalkTask.this.cancel(false);
            }

        }
    }

    /**
     * Same shape as WalkTask but with no progress dialog; it asks whether the factory has a
     * survey, and the answer only toggles the banner.
     */
    class SurveyTask extends AsyncTask {
        SurveyTask.SurveyTimeoutTimer timeoutTimer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timeoutTimer = new SurveyTimeoutTimer(DateUtils.MINUTE_IN_MILLIS * 10, 1000);
            timeoutTimer.start();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestSurveyUrl((String[]) params);
        }

        @Override
        protected void onCancelled(Object result) {
            handleSurveyCancel((CommonResult) result);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleSurveyResult((CommonResult) result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected CommonResult requestSurveyUrl(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            ResultParser parser = new ResultParser();
            return parser.hasSurvey(url);
        }


        protected void handleSurveyResult(CommonResult datas) {
            super.onPostExecute(datas);
            timeoutTimer.cancel();
            // 有问卷
            if (datas != null) {
                // On isOk "1" the message field carries the survey address, stored for the
                // banner's click handler.
                if (TextUtils.equals(datas.getIsOk(), "1")) {
                    strSurveyUrl = datas.getMsg();//获取根据工厂编号获取问卷调查URL
                    surveyLayout.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(datas.getIsOk(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(context, datas.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                } else {
                    // Any other code, or a null result, hides the banner.
                    surveyLayout.setVisibility(View.GONE);
                }

                //无问卷
            } else {
                surveyLayout.setVisibility(View.GONE);
            }
        }

        protected void handleSurveyCancel(CommonResult datas) {
            // A cancelled survey request only stops its timer; the banner keeps its state.
            timeoutTimer.cancel();
        }


        class SurveyTimeoutTimer extends CountDownTimer {
            public SurveyTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Cancels without interrupting, so a late result goes to handleSurveyCancel and is
                // dropped.
                SurveyTask.this.cancel(false);
            }

        }
    }

    /**
     * Number of cars in the last response that had any; loadNextPage uses it as the end of the
     * final page. The starting value 1 is never used for paging, because pageCount stays 1 until a
     * car list sets both.
     */
    private int allCount = 1;

    /**
     * Adapter over the fragment's listShow, passed in the constructor, so appending a page and
     * notifying is enough to show it. Each row shows the start and end stations and a strip of
     * route stops.
     */
    protected class WalkAdapter extends BaseAdapter {
        private List<CarItem> listShow = null;
        private LayoutInflater inflater = null;
        private Context context = null;

        public WalkAdapter(Context context, List<CarItem> listShow) {
            this.context = context;
            this.listShow = listShow;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listShow.size();
        }

        @Override
        public Object getItem(int position) {
            return listShow.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            WalkViewHolder wvh = null;
            RelativeLayout carInfoLayout = null;
            LinearLayout ly_walk_list = null;
            TextView tv_station_walk = null;
            // Rows are reused through a WalkViewHolder kept as the view's tag, so the three child
            // lookups run only when a row is first inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.frg_area_life_walk_list, null);
                carInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_station);
                ly_walk_list = (LinearLayout) view.findViewById(R.id.ly_walk_list);
                tv_station_walk = (TextView) view.findViewById(R.id.tv_station_walk);
                wvh = new WalkViewHolder(carInfoLayout, ly_walk_list, tv_station_walk);
                view.setTag(wvh);
            } else {
                wvh = (WalkViewHolder) view.getTag();
                carInfoLayout = wvh.rl_station;
                ly_walk_list = wvh.ly_walk_list;
                tv_station_walk = wvh.tv_station_walk;
            }
            CarItem datas = listShow.get(position);
            // Removes the stop views left by the row's previous car before adding this car's; a
            // car without a route list shows an empty strip.
            ly_walk_list.removeAllViews();
            if (datas.getRouteList() != null) {
                for (int k = 0; k < datas.getRouteList().size(); k++) {
                    View convertView = createWalkView(datas.getRouteList().get(k), k, datas.getRouteList().size());
                    ly_walk_list.addView(convertView);
                }
            }

            // show the start and end station
            tv_station_walk.setText(datas.getStartStation() + " - "
                    + datas.getEndStation());

            // walk click event
            carInfoLayout.setOnClickListener(new WalkItemClickListener(position));
            return view;
        }

        class WalkViewHolder {
            RelativeLayout rl_station = null;
            LinearLayout ly_walk_list = null;
            TextView tv_station_walk = null;

            public WalkViewHolder(RelativeLayout rl_station, LinearLayout ly_walk_list, TextView tv_station_walk) {
                this.rl_station = rl_station;
                this.ly_walk_list = ly_walk_list;
                this.tv_station_walk = tv_station_walk;
            }
        }

        // walk click event
        private class WalkItemClickListener implements android.view.View.OnClickListener {

            private int position;

            public WalkItemClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // carTypeID is read at click time, so the detail screen follows the type selected
                // now. "0", "1" and "2" each open a different activity, only "0" also passes the
                // factory, and any other id opens nothing.
                Intent intent = null;
                String strCarId = listShow.get(position).getCarId();
                if (carTypeID.equals("0")) {
                    intent = new Intent(context, AtyAreaLifeWalkDetail.class);
                    intent.putExtra("STRCARID", strCarId);
                    intent.putExtra("factoryId", FactoryID);
                    context.startActivity(intent);
                } else if (carTypeID.equals("1")) {
                    intent = new Intent(context, AtyAreaLifeWalkDetailForApartment.class);
                    intent.putExtra("STRCARID", strCarId);
                    context.startActivity(intent);
                } else if (carTypeID.equals("2")) {
                    intent = new Intent(context, AtyAreaLifeWalkDetailForBus.class);
                    intent.putExtra("STRCARID", strCarId);
                    context.startActivity(intent);
                }
            }
        }

    }

    /**
     * handle the keyword selected on the search page
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a RESULT_SELECTED reply from the search page: its SELECT extra becomes
        // selectKeyWord, and a keyword search (searchType "1") reloads the cars of the current
        // factory, keeping the type tabs, base info and banner.
        switch (requestCode) {
            case SELECT_CAR_TYPES:
                switch (resultCode) {
                    case AtyAreaLifeWalkSearch.RESULT_SELECTED:
                        selectKeyWord = data.getStringExtra("SELECT");
                        searchType = "1";
                        requestFactoryId(FactoryID);
                        break;
                }
                break;
        }
    }

    /**
     * create car type tag view
     *
     * @param type
     * @param count
     * @param j
     */
    private View createCarTypeView(CarTypeItem type, int count, int j) {
        // inflate the view of the car type list
        if (getActivity().getLayoutInflater() != null) {
            viewCarType = getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_car_type_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            viewCarType.setLayoutParams(params);

            // get the car type name bind view
            TextView txtTypeCode = (TextView) viewCarType.findViewById(R.id.tv_car_item);

            LinearLayout.LayoutParams params2 = null;
            if (count == 1) {
                params2 = new LinearLayout.LayoutParams(App.getInstance().getIndexList().get(0) - 20, LayoutParams.WRAP_CONTENT);
            } else if (count == 2) {
                params2 = new LinearLayout.LayoutParams((App.getInstance().getIndexList().get(0) - 20) / 2, LayoutParams.WRAP_CONTENT);
            } else if (count == 3) {
                params2 = new LinearLayout.LayoutParams((App.getInstance().getIndexList().get(0) - 20) / 3, LayoutParams.WRAP_CONTENT);
            } else {
                params2 = new LinearLayout.LayoutParams((App.getInstance().getIndexList().get(0) - 20) / 4, LayoutParams.WRAP_CONTENT);
            }
            txtTypeCode.setLayoutParams(params2);
            txtTypeCode.setText(type.getTypeCode());

            if (cardTypePosition == j) {
                txtTypeCode.setBackgroundColor(getResources().getColor(R.color.arealife_theme));
                txtTypeCode.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            } else {
                txtTypeCode.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                txtTypeCode.setTextColor(getResources().getColor(R.color.black));
            }

            // add click event
            viewCarType.setOnClickListener(new CarTypeClickListener(type, j));
        }
        return viewCarType;

    }

    /**
     * car type click event
     */
    private class CarTypeClickListener implements View.OnClickListener {
        private CarTypeItem carType;
        private int index;

        public CarTypeClickListener(CarTypeItem type, int j) {
            this.carType = type;
            this.index = j;
        }

        @Override
        public void onClick(View view) {
            // The type's name, not its code, becomes carTypeID, the value sent with the request
            // and compared in WalkItemClickListener.
            carTypeID = carType.getTypeName();
            selectKeyWord = "";
            // searchType "0" makes the response rebuild the type tabs as well. cardTypePosition is
            // set before that response arrives, so the chosen tab stays highlighted after the
            // reload.
            searchType = "0";
            requestFactoryId(FactoryID);
            requestSurveyUrl(FactoryID);
            cardTypePosition = index;
            carTypeList.removeAllViews();
            for (int i = 0; i < carTypeCount; i++) {
                View view01 = createCarTypeView(listCarTypes.get(i), carTypeCount, i);
                carTypeList.addView(view01);
            }

        }
    }

    /**
     * edittext key event
     */
    private class SearchKeyListener implements View.OnKeyListener {
        private EditText searchEditText = null;

        public SearchKeyListener(EditText editText) {
            // searchEditText starts null, so the EditText passed in is always stored.
            if (searchEditText == null) {
                searchEditText = editText;
            }
        }

        @Override
        public boolean onKey(View view, int key, KeyEvent event) {
            // Checks only the Enter key code, not the action, so both the press and the release
            // reach this code; boolSearchOneMoreTimes lets only the first of them start a request.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // A typed search drops any keyword picked on the search page and keeps the current
                // factory and car type.
                selectKeyWord = "";
                searchType = "1";
                if (boolSearchOneMoreTimes) {
                    boolSearchOneMoreTimes = false;
                    requestFactoryId(FactoryID);
                }
            }
            // Returning false leaves the key to the EditText's own handling.
            return false;
        }
    }
}
