/*
 * Builds the dining page of a life-area screen: it takes the factory list and an optional key-url
 * config from the hosting AtyAreaLife activity, draws one selectable tab per factory, and for the
 * selected factory fetches a food list and a survey flag on two background AsyncTasks. A food
 * result is split into a top list of base items shown through WalkAreaAdapter, a wrapping grid of
 * middle base-item tiles, and a food list shown through FoodListAdapter. The shared fields
 * factoryId, searchKeyword and foodFilter hold the current query. A tab tap sets the filter to "0"
 * and reruns both requests, while Enter in the search box clears the filter and reruns only the
 * food request. Only results of a "0" request rebuild the base-item areas, and each task starts a
 * ten-minute CountDownTimer that cancels it on expiry.
 */
package com.zentaria.iportal.life.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.life.bean.BaseItem;
import com.zentaria.iportal.life.bean.FactoryInfo;
import com.zentaria.iportal.life.bean.FoodItem;
import com.zentaria.iportal.life.bean.LifeFoodBean;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.HorizontalProgressBar;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.WarpLinearLayout;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 生活专区-餐饮pager
 */
public class FrgAreaLifeFood extends FrgBase {

    /** 气泡布局 */
    private RelativeLayout ideaLayout;
    /** 问卷调查布局 */
    private RelativeLayout surveyLayout;
    /** 厂区集合 */
    private LinearLayout factoryContainer;
    /** 美食列表 */
    private MyListView foodListView;
    /** 餐消息集合 */
    private MyListView baseListView;
    /** 餐厅信息 */
    private WarpLinearLayout baseItemContainer;
    /** 关闭问卷调查按钮 */
    private ImageView surveyCloseIcon;
    /** 找餐厅 */
    private EditText searchEdit;

    /**
     * Hosting activity, set in onCreateView and used by the tasks, adapters and click listeners to
     * inflate views, show dialogs and start activities.
     */
    private Context context;

    /**
     * Replaced in loadFactories by the activity's list; its indexes match the tab views and
     * selectedFactoryIndex.
     */
    private List<FactoryInfo> factories = new ArrayList<FactoryInfo>();
    /**
     * Backing list handed to WalkAreaAdapter; it is cleared and refilled in place so the adapter,
     * created once, sees new contents after notifyDataSetChanged. The idea bubble also reads the
     * name of its first entry.
     */
    private List<BaseItem> baseItems = new ArrayList<BaseItem>();

    /** 需要放在界面中部展示的美食信息 */
    private List<BaseItem> otherBaseItems = new ArrayList<BaseItem>();
    /** 需要放在界面上部展示的美食信息 */
    private List<BaseItem> topBaseItems = new ArrayList<BaseItem>();
    /**
     * Backing list shared by reference with FoodListAdapter and refilled in place in the same way
     * as baseItems.
     */
    private List<FoodItem> foodItems = new ArrayList<FoodItem>();

    /**
     * Both adapters are created lazily on the first non-empty result and reused for every later
     * result.
     */
    private WalkAreaAdapter baseAdapter = null;
    private FoodListAdapter foodAdapter = null;

    /** 厂区个数 **/
    private int factoryCount = 0;

    /**
     * Hidden at the start of each food result and shown again only when the food list comes back
     * empty or with code "2".
     */
    private TextView foodTipText;
    /** 当前选中的厂区在集合中的索引 */
    private int selectedFactoryIndex = 0;

    /**
     * Filled from the survey response message when a survey exists; while it is empty a tap on the
     * survey bubble does nothing.
     */
    private String surveyUrl = "";
    /** 店铺名称搜索关键字 */
    private String searchKeyword = "";

    /**
     * Id of the selected factory, sent in both requests, read by FoodListAdapter.getView to decide
     * whether the seat-usage row is shown, and passed on by middle tiles that open another
     * activity.
     */
    private String factoryId = "";
    /**
     * "0" marks a factory-selection request, whose result rebuilds the base-item areas; the empty
     * string set by a search leaves them as they are and refreshes only the food list.
     */
    private String foodFilter = "";

    private View rootView;

    /**
     * When non-null, food requests go to its base URL with parameters encrypted by its key; when
     * null the fixed lifeFoodUrl format is used.
     */
    private KeyUrl keyUrl;

    /**
     * Source of the URL format strings for both requests.
     */
    UrlConfig helper = new UrlConfig();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frg_area_life_food, container, false);
        context = getActivity();
        // initViews must run before loadFactories, which adds tab views to factoryContainer and
        // starts requests whose results write into the views found here.
        initViews();
        loadFactories();
        return rootView;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        foodTipText = (TextView) rootView.findViewById(R.id.tv_show_food);
        ideaLayout = (RelativeLayout) rootView.findViewById(R.id.rl_idea_life_food);
        factoryContainer = (LinearLayout) rootView.findViewById(R.id.ly_factory_list);
        foodListView = (MyListView) rootView.findViewById(R.id.listview_food_life);
        surveyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_survey_food);
        surveyCloseIcon = (ImageView) rootView.findViewById(R.id.tv_surver_off_life);
        searchEdit = (EditText) rootView.findViewById(R.id.edit_food_life);
        baseListView = (MyListView) rootView.findViewById(R.id.list_food);
        baseItemContainer = (WarpLinearLayout) rootView.findViewById(R.id.ly_base_item);

        // The fragment itself is the click listener; the three views are told apart by id in
        // onClick.
        ideaLayout.setOnClickListener(this);
        surveyCloseIcon.setOnClickListener(this);
        surveyLayout.setOnClickListener(this);

        // The search runs when the Enter key reaches the search box, not on every text change.
        searchEdit.setOnKeyListener(new EnterKeyListener(searchEdit));
    }

    /**
     * 获取厂区信息
     */
    private void loadFactories() {
        // Both values come from the hosting activity, so this fragment can only be hosted by
        // AtyAreaLife; the cast fails otherwise.
        factories = ((AtyAreaLife) getActivity()).getFactoryList();
        keyUrl = ((AtyAreaLife) getActivity()).getMkeyUrl();
        // With no factories no tabs are drawn and no request is sent, so factoryId stays empty and
        // every list stays blank.
        if (null == factories || factories.size() <= 0) {
            return;
        }
        factoryCount = factories.size();
        // Each tab gets the total count so its width can be split evenly, and its index so it can
        // be highlighted and reported back on tap.
        for (int i = 0; i < factoryCount; i++) {
            factoryContainer.addView(createFactoryView(factories.get(i), factoryCount, i));
        }
        // The first factory is the default choice, matching the initial selectedFactoryIndex of 0.
        factoryId = factories.get(0).getId();
        foodFilter = "0";

        // The two requests run as independent tasks; neither waits for the other.
        requestFoodList();
        requestSurvey();
    }

    /**
     * 获取美食信息
     */
    private void requestFoodList() {
        // A factory-selection request hides the survey bubble first, and the survey task started
        // right after shows it again only if the server reports a survey.
        if (foodFilter.equals("0")) surveyLayout.setVisibility(View.GONE);
        String url = "";
        if (null == keyUrl) {
            // Plain form: encrypted device id, the platform name, encrypted user id, user type,
            // the factory id as is, the encrypted keyword and the filter as is, filled into
            // lifeFoodUrl in that order.
            url =
                    String.format(helper.lifeFoodUrl,
                            URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                            "Android", URLEncoder.encode(AppUtil.encrypt(App.getInstance()
                                    .getUserId())), AppPrefs.userType(context), factoryId,
                            URLEncoder.encode(AppUtil.encrypt(searchKeyword)), foodFilter);
        } else {
            // Keyed form: keyUrl's base URL followed by lifeFoodKeyUrl holding user id, factory
            // id, keyword and filter, each encrypted with keyUrl's key and then URL-encoded.
            url =
                    keyUrl.getGetUrl()
                            + String.format(
                                    helper.lifeFoodKeyUrl,
                                    URLEncoder.encode(AppUtil.encryptWithKey(App.getInstance()
                                            .getUserId(), keyUrl.getKey())), URLEncoder
                                            .encode(AppUtil.encryptWithKey(factoryId, keyUrl
                                                    .getKey())), URLEncoder
                                            .encode(AppUtil.encryptWithKey(searchKeyword,
                                                    keyUrl.getKey())), URLEncoder
                                            .encode(AppUtil.encryptWithKey(foodFilter, keyUrl
                                                    .getKey())));
        }

        // When offline, a network error dialog is shown and no task starts, so the lists keep
        // their previous contents.
        if (NetworkUtils.isConnected(getActivity())) {
            new LifeFoodTask()
                    .execute(new String[] {url});
        } else {
            new NetworkErrorDialog(context).show();
        }
    }

    /**
     * 获取问卷调查信息
     */
    private void requestSurvey() {
        // Any exception while building the URL or starting the task is caught and printed, leaving
        // the survey bubble in whatever state it had.
        try {
            // The survey URL has no keyed variant: it is built from surveyInfoUrl whether or not
            // keyUrl is set, with the user id passed through ParamEncoder and the message type
            // fixed by the trailing argument.
            String url =
                    String.format(helper.surveyInfoUrl,
                            URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                            "Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance()
                                    .getUserId())), AppPrefs.userType(context), factoryId,
                            "32770"); // 问卷调查的消息类型
            if (NetworkUtils.isConnected(getActivity())) {
                new SurveyTask().execute(new String[] {url});
            } else {
                new NetworkErrorDialog(context).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /****************************/
    /************** 异步请求 **************/
    /****************************/

    private class EnterKeyListener implements View.OnKeyListener {

        /**
         * The search box whose text becomes the keyword when Enter arrives.
         */
        private EditText editText = null;

        public EnterKeyListener(EditText searchEdit) {
            if (editText == null) editText = searchEdit;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Matches on the event's key code; the key action is not checked.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm =
                        (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the request so the results list is not covered.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // The trimmed text is used as is, so an empty box sends an empty keyword in
                // encrypted form.
                searchKeyword = editText.getText().toString().trim();
                // Clearing the filter makes the result handler skip the base-item areas and keeps
                // requestFoodList from hiding the survey bubble.
                foodFilter = "";
                requestFoodList();
            }
            // Returning false lets the EditText go on handling the key itself.
            return false;
        }
    }

    /**
     * Fetches the food page on a worker thread and applies it on the UI thread, with a blocking
     * progress dialog and a timeout timer spanning the request.
     */
    class LifeFoodTask
            extends AsyncTask<String, Void, LifeFoodBean>
    {

        /**
         * Started in onPreExecute and cancelled in both the result path and the cancel path.
         */
        LifeFoodTimeoutTimer timer;
        ProgressDialog progressDialog;

        @Override
        protected LifeFoodBean doInBackground(String... params) {
            // Runs off the UI thread, so it touches no views and only builds the parsed result.
            return requestLifeFood(params);
        }

        @Override
        protected void onCancelled(LifeFoodBean result) {
            // When the task has been cancelled, for example by the timeout timer, AsyncTask calls
            // this instead of onPostExecute, so the result is discarded and only the timer and
            // dialog are cleaned up.
            onLifeFoodCancelled(result);
        }

        @Override
        protected void onPostExecute(LifeFoodBean result) {
            super.onPostExecute(result);
            handleLifeFoodResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 1000 * 60 * 10 = 600000 ms, ten minutes, ticking once a second; the ticks only log
            // the remaining seconds.
            timer = new LifeFoodTimeoutTimer(1000 * 60 * 10, 1000);
            timer.start();

            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("");
            // Not cancelable, so only a result, a cancellation or the timeout closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected LifeFoodBean requestLifeFood(String... params) {

            String url = params[0];

            // An empty URL gives a null result, which the result handler shows as a server error
            // toast.
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            ResultParser parser = new ResultParser();
            // The parser receives the complete URL and returns a parsed bean; a null return is
            // also reported as a server error.
            LifeFoodBean result = parser.getLifeFood(url);
            return result;
        }

        protected void handleLifeFoodResult(LifeFoodBean result) {

            // The countdown is stopped first, even when the fragment is no longer attached, so its
            // ticks and timeout end with the request.
            timer.cancel();
            // Once the fragment is detached its views and getString are not to be used, so the
            // result is dropped.
            if (!isAdded()) {
                return; // 界面已离开，不再显示
            }

            if (progressDialog.isShowing()) progressDialog.dismiss();

            // The empty-list tip is hidden by default and shown again only by the branches below
            // that find no food.
            foodTipText.setVisibility(View.GONE);
            if (null != result) {
                // Result codes handled: "1" fills the lists, "5" forces a logout prompt, "2"
                // clears the food list and shows the server message in the tip, and any other code
                // only toasts the message.
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    // Only a factory-selection request rebuilds the top list and middle tiles;
                    // search results leave them untouched.
                    if (foodFilter.equals("0")) {
                        topBaseItems.clear();
                        otherBaseItems.clear();

                        if (null != result.getBaseList() && result.getBaseList().size() != 0) {
                            for (int i = 0; i < result.getBaseList().size(); i++) {
                                // showType "0" puts an item in the top list; any other value, null
                                // included since TextUtils.equals is null-safe, puts it in the
                                // middle tiles. For types "0","1","0" the first and third go on
                                // top and the second becomes a tile.
                                if (TextUtils.equals(result.getBaseList().get(i).getShowType(), "0"))
                                {
                                    // 放在上面
                                    topBaseItems.add(result.getBaseList().get(i));
                                } else {
                                    // 放在中间
                                    otherBaseItems.add(result.getBaseList().get(i));
                                }
                            }

                            // The adapter's list holds only the top items; middle items are drawn
                            // as separate tile views below.
                            baseItems.clear();
                            baseItems.addAll(topBaseItems);

                            if (baseItems.size() > 0) {
                                // The first non-empty top list creates and attaches the adapter;
                                // later ones pass the new factory id to the existing adapter and
                                // redraw it.
                                if (null == baseAdapter) {
                                    baseAdapter =
                                            new WalkAreaAdapter(context, baseItems,
                                                    factoryId, keyUrl);
                                    baseListView.setAdapter(baseAdapter);
                                } else {
                                    baseAdapter.setFactoryId(factoryId);
                                    baseAdapter.notifyDataSetChanged();
                                }
                            } else if (null != baseAdapter) {
                                // An empty top list with an existing adapter still needs a redraw
                                // so the old rows disappear.
                                baseAdapter.notifyDataSetChanged();
                            }

                            // Middle tiles are rebuilt from scratch on every refresh rather than
                            // updated.
                            baseItemContainer.removeAllViews();
                            if (otherBaseItems.size() > 0) {
                                for (int i = 0; i < otherBaseItems.size(); i++) {
                                    baseItemContainer
                                            .addView(createBaseItemView(otherBaseItems.get(i)));
                                }
                            }
                        } else {
                            // No base items at all: both the top list and the middle tiles are
                            // emptied.
                            baseItems.clear();
                            baseItemContainer.removeAllViews();
                            if (null != baseAdapter) {
                                baseAdapter.setFactoryId(factoryId);
                                baseAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // The food list is replaced on every successful result, whatever the filter.
                    foodItems.clear();
                    if (null != result.getList() && result.getList().size() != 0) {
                        foodItems.addAll(result.getList());
                        if (null == foodAdapter) {
                            foodAdapter = new FoodListAdapter(context, foodItems);
                            foodListView.setAdapter(foodAdapter);
                        } else {
                            foodAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // The tip replaces the list when the server returns no food items.
                        foodTipText.setVisibility(View.VISIBLE);
                        foodTipText.setText("");
                        if (null != foodAdapter) foodAdapter.notifyDataSetChanged();
                    }
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    // 提示后退出
                    LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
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
                } else if (TextUtils.equals(result.getIsOk(), "2")) {
                    // With code "2" the whole base list goes into the top list without the
                    // showType split, and the middle tiles are cleared.
                    if (foodFilter.equals("0")) {
                        baseItems.clear();
                        baseItemContainer.removeAllViews();
                        if (null != result.getBaseList() && result.getBaseList().size() != 0) {
                            baseItems.addAll(result.getBaseList());

                            if (null == baseAdapter) {
                                baseAdapter =
                                        new WalkAreaAdapter(context, baseItems, factoryId,
                                                keyUrl);
                                baseListView.setAdapter(baseAdapter);
                            } else {
                                baseAdapter.setFactoryId(factoryId);
                                baseAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (null != baseAdapter) {
                                baseAdapter.setFactoryId(factoryId);
                                baseAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Code "2" always empties the food list and shows the server message in the
                    // tip instead.
                    foodItems.clear();
                    if (null != foodAdapter) foodAdapter.notifyDataSetChanged();
                    foodTipText.setVisibility(View.VISIBLE);
                    foodTipText.setText(result.getMsg());
                } else {
                    // Other codes leave all lists unchanged and only toast the server message.
                    ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                // A null result, from an empty URL or a failed parse, is reported with the generic
                // server error text.
                ToastUtils.show(context,
                        getString(R.string.server_error),
                        Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * The cancel path dismisses the blocking dialog, since onPostExecute will not run for a
         * cancelled task.
         */
        protected void onLifeFoodCancelled(LifeFoodBean str) {
            timer.cancel();

            if (progressDialog.isShowing()) progressDialog.dismiss();
        }

        /**
         * Ten-minute guard that logs each second and on expiry closes the dialog and cancels the
         * owning task.
         */
        class LifeFoodTimeoutTimer
                extends CountDownTimer {

            public LifeFoodTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // The dialog is dismissed here because the cancelled callback runs only after
                // doInBackground returns, which could be much later than the timeout.
                if (progressDialog.isShowing()) progressDialog.dismiss();

                // cancel(false) does not interrupt the running request; it only makes AsyncTask
                // deliver the eventual result to onCancelled, so a late result never reaches the
                // views.
                LifeFoodTask.this.cancel(false);
            }
        }
    }

    /**
     * Asks the server whether a survey exists for the selected factory and shows or hides the
     * survey bubble; unlike LifeFoodTask it shows no progress dialog.
     */
    class SurveyTask
            extends AsyncTask<String, Void, CommonResult>
    {

        SurveyTimeoutTimer timer;

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestSurvey(params);
        }

        @Override
        protected void onCancelled(CommonResult result) {
            onSurveyCancelled(result);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleSurveyResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same ten-minute, one-second-tick guard as LifeFoodTask.
            timer = new SurveyTimeoutTimer(1000 * 60 * 10, 1000);
            timer.start();
        }

        protected CommonResult requestSurvey(String... params) {

            String url = params[0];

            if (TextUtils.isEmpty(url)) {
                return null;
            }

            ResultParser parser = new ResultParser();
            // The parser returns a CommonResult whose message holds the survey page URL when a
            // survey exists.
            CommonResult result = parser.hasSurvey(url);

            return result;
        }

        protected void handleSurveyResult(CommonResult result) {

            super.onPostExecute(result);

            // The countdown is stopped as soon as a result arrives so it cannot cancel the
            // finished task.
            timer.cancel();

            if (null != result) {
                // Code "1" stores the message as the survey URL and shows the bubble; "5" prompts
                // logout; any other code or a null result hides the bubble.
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    surveyUrl = result.getMsg();
                    surveyLayout.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    // 提示后退出
                    LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    // Same logout handling as the food result: confirm finishes all activities,
                    // cancel does nothing.
                    logoutDialog.show();
                } else {
                    surveyLayout.setVisibility(View.GONE);
                }
            } else {
                surveyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void onSurveyCancelled(CommonResult str) {
            // A cancelled survey task only stops its timer; the bubble keeps its current
            // visibility.
            timer.cancel();
        }

        class SurveyTimeoutTimer
                extends CountDownTimer {

            public SurveyTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Cancelling without interrupting means a late survey result goes to onCancelled
                // and is ignored.
                SurveyTask.this.cancel(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the view id chooses the action.
        super.onClick(view);
        switch (view.getId()) {
            /** 气泡 */
            case R.id.rl_idea_life_food:
                // Opens the idea-submission screen with a fixed message type and, as text, the
                // name of the first top base item, or an empty string when the top list is empty.
                Intent in = new Intent(context, AtyAreaLifeSubmitIdea.class);
                in.putExtra("MESSAGETYPE", "32850");
                String text1 = "";
                if (baseItems.size() != 0) text1 = baseItems.get(0).getName();
                in.putExtra("TEXT", text1);
                startActivity(in);
                break;
            /** 问卷调查 */
            case R.id.rl_survey_food:
                // Until a survey result has supplied a URL, tapping the bubble does nothing.
                if (!surveyUrl.equals("")) {
                    Intent intent = new Intent(context, AtyWebViewTBS.class);
                    // The web screen reads its page from a GridViewItemInfo passed under the
                    // "itemInfo" key, with flag 1 and the survey URL.
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName("");
                    itemInfo.setWebURL(surveyUrl);
                    intent.putExtra("itemInfo", itemInfo);
                    context.startActivity(intent);
                } else {
                    return;
                }
                break;
            /** 关闭调查 */
            case R.id.tv_surver_off_life:
                // Closing only hides the bubble; the next factory selection can show it again
                // through a new survey result.
                surveyLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**************************/
    /************** View ****************/
    /**************************/

    /**
     * 创建厂区view
     */
    private View createFactoryView(FactoryInfo f, int count, final int index) {
        // Inflated without a parent, so the layout params are set explicitly afterwards.
        View view =
                getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_factory_item,
                        null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView nameText = (TextView) view.findViewById(R.id.tv_factory_item);

        // Tab width is the first value of App's index list minus 20, split by the factory count
        // capped at four. For a value of 1080 and three factories, (1080 - 20) / 3 = 353 by
        // integer division; with six factories each tab gets 1060 / 4 = 265.
        int width = 0;
        if (count == 1) {
            width = App.getInstance().getIndexList().get(0) - 20;
        } else if (count == 2) {
            width = (App.getInstance().getIndexList().get(0) - 20) / 2;
        } else if (count == 3) {
            width = (App.getInstance().getIndexList().get(0) - 20) / 3;
        } else {
            width = (App.getInstance().getIndexList().get(0) - 20) / 4;
        }

        nameText.setLayoutParams(new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        nameText.setText(f.getName());

        // The selected tab gets the theme background and white text, all others a white background
        // and black text, so redrawing every tab moves the highlight.
        if (selectedFactoryIndex == index) {
            nameText.setBackgroundColor(getResources().getColor(R.color.arealife_theme));
            nameText.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
        } else {
            nameText.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            nameText.setTextColor(getResources().getColor(R.color.black));
        }

        // The listener keeps the factory and its index, which the rebuild in FactoryClickListener
        // relies on.
        view.setOnClickListener(new FactoryClickListener(f, index));

        return view;
    }

    /**
     * Handles a tab tap: switches the selected factory, reruns both requests and redraws every
     * tab.
     */
    private class FactoryClickListener
            implements
            View.OnClickListener
    {

        private FactoryInfo factory;

        private int index;

        public FactoryClickListener(FactoryInfo factory, int index) {
            this.factory = factory;
            this.index = index;
        }

        @Override
        public void onClick(View v) {

            // The new factory id must be set before the requests, since both URLs are built from
            // it synchronously.
            factoryId = factory.getId();
            // Filter "0" makes the result rebuild the base-item areas for the new factory.
            foodFilter = "0";
            requestFoodList();
            requestSurvey();

            // 更新索引，刷新界面
            selectedFactoryIndex = index;
            // Tabs are recreated rather than recoloured, reusing the count and list captured in
            // loadFactories.
            factoryContainer.removeAllViews();
            for (int i = 0; i < factoryCount; i++) {
                factoryContainer.addView(createFactoryView(factories.get(i), factoryCount,
                        i));
            }
        }
    }

    /**
     * 创建中部areaInfo的view
     */
    private View createBaseItemView(BaseItem base) {
        // Inflated without a parent, so the root's layout params are set explicitly as for the
        // tabs.
        View view =
                getLayoutInflater().inflate(R.layout.frg_area_life_food_base_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.ly_parent);
        ImageView iconImg = (ImageView) view.findViewById(R.id.img_icon);
        TextView nameText = (TextView) view.findViewById(R.id.tv_name);

        // Tile width is half the first index value minus 48, for example 1080 / 2 - 48 = 492, so
        // two tiles fit per row in the wrapping container.
        int width = App.getInstance().getIndexList().get(0) / 2 - 48;
        parentLayout.setLayoutParams(new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Glide loads the icon asynchronously into the tile.
        Glide.with(context)
                .load(base.getIconUrl())
                .into(iconImg);

        nameText.setText(base.getName());

        view.setOnClickListener(new BaseItemClickListener(base));

        return view;
    }

    /**
     * Opens what a middle tile links to, based on its link type.
     */
    protected class BaseItemClickListener
            implements
            View.OnClickListener
    {

        private BaseItem baseItem;

        public BaseItemClickListener(BaseItem baseItem) {
            this.baseItem = baseItem;
        }

        @Override
        public void onClick(View v) {
            // Link type "1" opens the tile's web page when its URL is non-empty; "2" starts the
            // activity class carried by the item; any other type does nothing.
            if (baseItem.getLinkType().equals("1")) {
                if (!baseItem.getWebUrl().equals("")) {
                    Intent intent = new Intent(context, AtyWebViewTBS.class);
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName(baseItem.getName());
                    itemInfo.setWebURL(baseItem.getWebUrl());
                    intent.putExtra("itemInfo", itemInfo);
                    context.startActivity(intent);
                }
            } else if (baseItem.getLinkType().equals("2")) {
                if (baseItem.getTargetClass() == null) {
                    return;
                } else {
                    // The target activity receives the current factory id and the key-url config
                    // so it works on the same factory.
                    Intent intent = new Intent(context, baseItem.getTargetClass());
                    intent.putExtra("factoryId", factoryId);
                    intent.putExtra("KEY_URL", keyUrl);
                    context.startActivity(intent);
                }

            }
        }
    }

    /** 美食Adapter */
    protected class FoodListAdapter
            extends
            BaseAdapter
    {

        private Context context;
        /**
         * The same list object as the fragment's foodItems, so refilling that list and calling
         * notifyDataSetChanged changes these rows.
         */
        private List<FoodItem> foods;
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;

        public FoodListAdapter(Context context, List<FoodItem> foods) {
            this.context = context;
            this.foods = foods;
            inflater = LayoutInflater.from(context);

            // Empty or failed image URLs show the default background; resetting the view before
            // loading keeps a recycled row from showing the previous item's picture; images are
            // cached on disk, decoded as RGB_565 and faded in over 300 ms.
            displayOptions =
                    new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.life_default_bg)
                            .showImageOnFail(R.drawable.life_default_bg)
                            .resetViewBeforeLoading(true).cacheOnDisk(true)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                            .displayer(new FadeInBitmapDisplayer(300)).build();
        }

        @Override
        public int getCount() {
            return foods.size();
        }

        @Override
        public Object getItem(int position) {

            return foods.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The row position doubles as the item id; no stable ids are used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView imgUrl = null;
            TextView tvName = null;
            TextView tvSite = null;
            TextView tvHours = null;
            TextView tvFeature = null;
            LinearLayout lyFood = null;
            HorizontalProgressBar bar = null;
            TextView sittingRate = null;
            TextView restSeats = null;
            TextView countTime = null;
            LinearLayout lyShow = null;

            // A new row looks up its views once and keeps them in a FoodViewHolder tag; a recycled
            // row reads them back from the tag instead of searching again.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.frg_area_life_food_item, null);
                imgUrl = (ImageView) convertView.findViewById(R.id.img_url_food);
                tvName = (TextView) convertView.findViewById(R.id.tv_name_food);
                tvSite = (TextView) convertView.findViewById(R.id.tv_site_item);
                tvHours = (TextView) convertView.findViewById(R.id.tv_hours_item);
                tvFeature = (TextView) convertView.findViewById(R.id.tv_feature_item);
                lyFood = (LinearLayout) convertView.findViewById(R.id.ly_food_life);
                bar =
                        (HorizontalProgressBar) convertView
                                .findViewById(R.id.progressBar_usage);
                sittingRate = (TextView) convertView.findViewById(R.id.sitting_rate);
                restSeats = (TextView) convertView.findViewById(R.id.rest_seats);

                countTime = (TextView) convertView.findViewById(R.id.count_time);
                lyShow = (LinearLayout) convertView.findViewById(R.id.ly_food_show);

                // The constructor takes sittingRate before the progress bar, so the arguments must
                // stay in this order.
                convertView.setTag(new FoodViewHolder(imgUrl, tvName, tvSite, tvHours,
                        tvFeature, lyFood, sittingRate, bar, restSeats, countTime, lyShow));
            } else {
                FoodViewHolder holder = (FoodViewHolder) convertView.getTag();

                imgUrl = holder.imageView;
                tvName = holder.nameView;
                tvSite = holder.siteView;
                tvHours = holder.hoursView;
                tvFeature = holder.featureView;
                lyFood = holder.featureLayout;

                bar = holder.progressBar;
                sittingRate = holder.sittingRateView;
                restSeats = holder.restSeatsView;
                countTime = holder.countTimeView;
                lyShow = holder.showLayout;
            }

            FoodItem f = foods.get(position);

            // The image loads asynchronously with the options built in the constructor.
            ImageLoader.getInstance().displayImage(f.getImageUrl(), imgUrl, displayOptions);
            tvName.setText(f.getName());
            tvSite.setText(f.getSite());
            tvHours.setText(f.getHours());
            tvFeature.setText(f.getFeature());

            // 进度条进度
            // 去除字符串后面的％
            String s = f.getSittingRate();
            // The last character, the percent sign, is dropped before parsing, then the float is
            // truncated: "45.5%" becomes "45.5", then 45.5f, then progress 45.
            s = s.substring(0, s.length() - 1);
            float num = Float.parseFloat(s);
            int progress = (int) num;
            bar.setProgress(progress);
            // 进度条颜色
            String color = f.getProgressColor();
            // An empty color falls back to yellow; otherwise "#" is prefixed, so "ff0000" is
            // parsed as "#ff0000".
            if (TextUtils.isEmpty(color)) {
                bar.setProgressColor(0xffffff00); // 黄色
            } else {
                bar.setProgressColor(Color.parseColor("#" + color));
            }

            // The raw usage text, percent sign included, is shown next to the bar.
            sittingRate.setText(f.getSittingRate());// 使用率
            restSeats.setText(f.getRestSeats());// 剩余座位
            countTime.setText(f.getCountTime());// 统计时间

            // The seat-usage row and bar are shown only for these three factory ids; both branches
            // set visibility because recycled rows may carry either state.
            if (factoryId.equals("4466") || factoryId.equals("5537") || factoryId.equals("121")) {
                lyShow.setVisibility(View.VISIBLE);
                bar.setVisibility(View.VISIBLE);
            } else {
                lyShow.setVisibility(View.GONE);
                bar.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind so a recycled row opens its current item,
            // not the one it first showed.
            lyFood.setOnClickListener(new FoodItemClickListener(f));

            return convertView;
        }

        /**
         * Holds one row's views so getView can rebind a recycled row without findViewById calls.
         */
        class FoodViewHolder {

            ImageView imageView = null;
            TextView nameView = null;
            TextView siteView = null;
            TextView hoursView = null;
            TextView featureView = null;
            LinearLayout featureLayout = null;

            HorizontalProgressBar progressBar = null;
            TextView sittingRateView = null;
            TextView restSeatsView = null;
            TextView countTimeView = null;
            LinearLayout showLayout = null;

            public FoodViewHolder(ImageView imageView, TextView nameView,
                    TextView siteView, TextView hoursView, TextView featureView,
                    LinearLayout featureLayout, TextView sittingRateView,
                    HorizontalProgressBar progressBar, TextView restSeatsView,
                    TextView countTimeView, LinearLayout showLayout)
            {
                super();
                this.imageView = imageView;
                this.nameView = nameView;
                this.siteView = siteView;
                this.hoursView = hoursView;
                this.featureView = featureView;
                this.featureLayout = featureLayout;
                this.progressBar = progressBar;
                this.sittingRateView = sittingRateView;
                this.restSeatsView = restSeatsView;
                this.countTimeView = countTimeView;
                this.showLayout = showLayout;
            }
        }

        /**
         * Opens a food item's web page in the in-app browser.
         */
        private class FoodItemClickListener
                implements
                View.OnClickListener
        {

            private FoodItem foodItem;

            public FoodItemClickListener(FoodItem foodItem) {
                this.foodItem = foodItem;
            }

            @Override
            public void onClick(View v) {
                // An item with an empty web URL ignores the tap.
                if (!foodItem.getWebUrl().equals("")) {
                    // The page is passed the same way as the survey: a GridViewItemInfo with flag
                    // 1, the item name as title and its URL under "itemInfo".
                    Intent intent = new Intent(context, AtyWebViewTBS.class);
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName(foodItem.getName());
                    itemInfo.setWebURL(foodItem.getWebUrl());
                    intent.putExtra("itemInfo", itemInfo);
                    context.startActivity(intent);
                } else {
                    return;
                }
            }
        }
    }
}
