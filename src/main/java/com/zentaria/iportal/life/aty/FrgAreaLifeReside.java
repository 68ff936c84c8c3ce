/*
 * Shows the residence section for a set of factories: a row of factory tabs, a base-info list, a
 * row of flow shortcuts, a dormitory list, a search box and an optional survey banner.
 * onCreateView builds the views, then initData reads the factory list from the hosting
 * AtyAreaLife, draws the tabs and starts two requests for the first factory: ResideLoadTask for
 * residence data and SurveyTask for the survey link. Both tasks parse on a background thread
 * through ResultParser and update views on the UI thread, and each has a ten-minute CountDownTimer
 * that cancels it. The fields factoryId, type, saerchKey, mark and url are shared state: tab
 * clicks and the search box set them before a request, and the result handlers read them to decide
 * what to redraw.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.life.bean.LifeResideBean;
import com.zentaria.iportal.life.bean.BaseItem;
import com.zentaria.iportal.life.bean.DormFlowItem;
import com.zentaria.iportal.life.bean.DormInfo;
import com.zentaria.iportal.life.bean.FactoryInfo;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is for getting the Residence details
 */
public class FrgAreaLifeReside extends FrgBase {


    /**
     * Root of the inflated layout; initViews finds every child view through it, so onCreateView
     * must inflate before calling initViews.
     */
    private View rootView;
    private RelativeLayout ideaLayout;
    private ImageView img_close;
    private RelativeLayout rl_survey;
    /**
     * Factory list taken from the host activity in initData; tab clicks index into it by position,
     * so it must keep the order the tabs were built in.
     */
    private List<FactoryInfo> factoryInfos = new ArrayList<>();
    /**
     * Base items from the last full-load result; passed to the info adapter, and the text of its
     * first entry is sent along when the idea row is clicked.
     */
    private List<BaseItem> baseInfoList = new ArrayList<>();
    /**
     * Dormitory rows; ResideAdapter keeps this same list reference, so handleResult clears and
     * refills it in place and then only notifies the adapter.
     */
    private List<DormInfo> dormList = new ArrayList<>();
    private LinearLayout ly_factory, ly_flow_list;
    private MyListView listview_reside_life, list_reside_info;
    /**
     * Created on the first non-empty dormitory result and reused for every later result.
     */
    private ResideAdapter adapter = null;
    private WalkAreaAdapter infoAdapter = null;
    /**
     * factoryCount is the tab count set in initData; mark is the position of the selected tab,
     * compared with each position when tabs are drawn so the matching one gets the theme colors.
     */
    private int factoryCount = 0, mark = 0;
    private Context context;
    /**
     * Image options shared by flow icons and dormitory images: the default background for empty or
     * failed URLs, disk caching, exact scaling, RGB_565 bitmaps and a 300 ms fade-in.
     */
    private DisplayImageOptions optionsSP;
    private TextView tv_reside_state;//无住宿信息提示
    UrlConfig viewHelper = new UrlConfig();
    /**
     * url holds the survey link from the last successful survey result and stays empty until one
     * arrives; type "0" asks for a full load of the selected factory while "1" is set by the
     * search box and limits the refresh to the dormitory list; saerchKey is the trimmed search
     * text sent with every residence request.
     */
    private String url = "", factoryId = "", type = "0", saerchKey = "";
    private EditText edit_reside_life;


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view and the framework
        // attaches it.
        rootView = inflater.inflate(R.layout.frg_area_life_reside, container, false);
        context = this.getActivity();
        optionsSP = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)
                .showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // initViews must run before initData, since initData adds tabs to ly_factory and the
        // request results write into the views found there.
        initViews();
        initData();
        return rootView;
    }

    /**
     * this method is to init the views
     */
    private void initViews() {
        tv_reside_state = (TextView) rootView.findViewById(R.id.tv_show_reside);
        ideaLayout = (RelativeLayout) rootView.findViewById(R.id.rl_idea_life_reside);
        ly_factory = (LinearLayout) rootView.findViewById(R.id.ly_factory_list);
        listview_reside_life = (MyListView) rootView.findViewById(R.id.listview_reside_life);
        list_reside_info = (MyListView) rootView.findViewById(R.id.list_reside);
        ly_flow_list = (LinearLayout) rootView.findViewById(R.id.ly_flow_list);
        img_close = (ImageView) rootView.findViewById(R.id.tv_surver_off_reside);
        rl_survey = (RelativeLayout) rootView.findViewById(R.id.rl_survey_reside);
        edit_reside_life = (EditText)rootView.findViewById(R.id.edit_reside_life);

        // The fragment itself handles clicks on these three views; its onClick switches on the
        // view id.
        ideaLayout.setOnClickListener(this);
        img_close.setOnClickListener(this);
        rl_survey.setOnClickListener(this);
        // Pressing Enter in the search box starts a type "1" request with the entered text.
        edit_reside_life.setOnKeyListener(new EditEnterListener(edit_reside_life));

    }

    /**
     * this method is to init the data
     */
    private void initData() {
        factoryInfos = ((AtyAreaLife) this.getActivity()).getFactoryList();//获取基地List

        // If the host returns null or an empty list, no tab is drawn and no request is sent, so
        // the section stays blank.
        if(factoryInfos != null && factoryInfos.size()>0){
            factoryCount = factoryInfos.size();
            for (int i = 0; i < factoryCount; i++) {
                // Each tab receives the total count so its width can be split evenly, and its
                // position so it can be compared with mark, which starts at 0 and so highlights
                // the first tab.
                ly_factory.addView(createFactoryItem(factoryInfos.get(i), factoryCount, i));
            }
            // The first factory is loaded by default, matching the initial mark of 0.
            factoryId = factoryInfos.get(0).getId();
            type = "0";
            this.initReside();
            this.upLoadSurvey();
        }
    }

    /**
     * this method is to request the residence data of the selected factory
     */
    private void initReside() {
        // A full load hides the survey banner until the new SurveyTask result decides whether to
        // show it again; search loads leave the banner as it is.
        if(type.equals("0")){
            rl_survey.setVisibility(View.GONE);
        }
        try {
            // The format string comes from UrlConfig; the encrypted IMEI, encoded user id and
            // encoded search key are URL-encoded, while user type, factory id and type are
            // inserted as they are, so the argument order must match the placeholders of
            // resideUrlFormat.
            String resideUrl = String.format(viewHelper.resideUrlFormat, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    "Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    AppPrefs.userType(context),factoryId,URLEncoder.encode(ParamEncoder.encode(saerchKey)), type);
            // Without a network connection no task runs and an error dialog appears, so the views
            // keep their previous content.
            if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
                new ResideLoadTask().execute(resideUrl);
            } else {
                new NetworkErrorDialog(context).show();
            }

        } catch (Exception e) {
            // Any exception while building the URL is only printed; no request starts and nothing
            // is shown to the user.
            e.printStackTrace();
        }
    }

    /**
     * this method is to request the survey of the selected factory
     */
    private void upLoadSurvey() {
        try {
            // Built like the residence URL but from surveyUrlFormat, with the fixed value "32771"
            // as the last argument in place of the search key and type.
            String surveyRequestUrl = String.format(viewHelper.surveyUrlFormat, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    "Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    AppPrefs.userType(context),factoryId,"32771");
            if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
                new SurveyTask().execute(surveyRequestUrl);
            } else {
                new NetworkErrorDialog(context).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * this method is to create a item of the Residence that is factory
     *
     * @param factoryInfo
     * @param size
     * @param pos
     * @return
     */
    @SuppressLint("InflateParams")
    private View createFactoryItem(FactoryInfo factoryInfo, int size, int pos) {
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_factory_item,
                null);
        view.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView textView = (TextView) view.findViewById(R.id.tv_factory_item);
        // Tab text width is the first value of App's index list less 20, shared among one to three
        // tabs, or divided by four for four or more; for example a value of 1080 with three tabs
        // gives (1080 - 20) / 3 = 353.
        if (size == 1) {
            textView.setLayoutParams(new LinearLayout.LayoutParams(App.getInstance().getIndexList().get(0) - 20,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (size == 2) {
            textView.setLayoutParams(new LinearLayout.LayoutParams((App.getInstance().getIndexList().get(0) - 20) / 2,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (size == 3) {
            textView.setLayoutParams(new LinearLayout.LayoutParams((App.getInstance().getIndexList().get(0) - 20) / 3,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            textView.setLayoutParams(new LinearLayout.LayoutParams((App.getInstance().getIndexList().get(0) - 20) / 4,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(factoryInfo.getName());
        // Only the tab whose position equals mark gets the theme background with white text; all
        // others get a white background with black text.
        if (mark == pos) {
            textView.setBackgroundColor(getResources().getColor(R.color.arealife_theme));
            textView.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
        } else {
            textView.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            textView.setTextColor(getResources().getColor(R.color.black));
        }
        // The listener captures this factory and its position so a click can select it later.
        view.setOnClickListener(new FactoryClickListener(factoryInfo, pos));
        return view;
    }

    /**
     * Selects a factory tab: stores the new factory id, starts a full load and survey check for
     * it, then redraws all tabs with the new selection.
     */
    private class FactoryClickListener implements View.OnClickListener {
        private FactoryInfo factoryInfo;
        private int index;

        @SuppressWarnings("unused")
        public FactoryClickListener(FactoryInfo factoryInfo, int index) {
            this.factoryInfo = factoryInfo;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Switching tabs resets to a full load; saerchKey is not cleared, so the last search
            // text is still sent with this request.
            factoryId = factoryInfo.getId();
            type = "0";
            initReside();
            upLoadSurvey();
            // mark must change before the tabs are rebuilt because createFactoryItem compares each
            // position with it; the requests above are asynchronous, so their results arrive after
            // this redraw.
            mark = index;
            // All tabs are removed and recreated rather than recolored in place.
            ly_factory.removeAllViews();
            for (int i = 0; i < factoryCount; i++) {
                ly_factory.addView(createFactoryItem(factoryInfos.get(i), factoryCount, i));
            }
        }
    }

    /**
     * this method is to create the item under the items of the Residence
     *
     * @param dormInfo
     * @param length
     * @return
     */
    @SuppressLint("InflateParams")
    private View createFlowItem(DormFlowItem dormInfo, int length) {
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_reside_flow_item,
                null);
        view.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout ly_flow = (LinearLayout) view.findViewById(R.id.ly_flow_reside);
        ImageView img_flow = (ImageView) view.findViewById(R.id.img_flow_reside);
        TextView tv_flow = (TextView) view.findViewById(R.id.tv_flow_reside);
        int len = length;
        // Flow item width is the first index-list value divided by the number of flow items,
        // capped at five parts; a value of 1080 with two items gives 540 each, and with five or
        // more items each gets 216.
        if (len == 1) {
            ly_flow.setLayoutParams(new LinearLayout.LayoutParams(App.getInstance().getIndexList().get(0),
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (len == 2) {
            ly_flow.setLayoutParams(new LinearLayout.LayoutParams(App.getInstance().getIndexList().get(0) / 2,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (len == 3) {
            ly_flow.setLayoutParams(new LinearLayout.LayoutParams(App.getInstance().getIndexList().get(0) / 3,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (len == 4) {
            ly_flow.setLayoutParams(new LinearLayout.LayoutParams(App.getInstance().getIndexList().get(0) / 4,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ly_flow.setLayoutParams(new LinearLayout.LayoutParams(App.getInstance().getIndexList().get(0) / 5,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ImageLoader.getInstance().displayImage(dormInfo.getImageUrl(), img_flow, optionsSP);
        tv_flow.setText(dormInfo.getName());
        view.setOnClickListener(new FlowClickListener(dormInfo));
        return view;
    }

    private class FlowClickListener implements View.OnClickListener {
        private DormFlowItem flowInfo;

        @SuppressWarnings("unused")
        public FlowClickListener(DormFlowItem flowInfo) {
            this.flowInfo = flowInfo;
        }

        @Override
        public void onClick(View v) {
            // Code "1" opens the flow's web page in AtyWebViewTBS with flag 1 and the flow name
            // plus a fixed suffix as the title; code "2" starts the flow's own target activity;
            // any other code does nothing.
            if(flowInfo.getCode().equals("1")){
                Intent intent = new Intent(context, AtyWebViewTBS.class);
                GridViewItemInfo itemInfo = new GridViewItemInfo();
                itemInfo.setFlag(1);
                itemInfo.setMenuName(flowInfo.getName()+"流程");
                itemInfo.setWebURL(flowInfo.getWebUrl());
                intent.putExtra("itemInfo", itemInfo);
                context.startActivity(intent);
            }else if(flowInfo.getCode().equals("2")){
                // The target activity receives the currently selected factory id with the flow's
                // type and title; without a target class the click is ignored.
                if(flowInfo.getTargetClass() != null) {
                    Intent intent = new Intent(context, flowInfo.getTargetClass());
                    intent.putExtra("FACTORYID", factoryId);
                    intent.putExtra("TYPE", flowInfo.getType());
                    intent.putExtra("NAME", flowInfo.getTitle());
                    context.startActivity(intent);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, then the view id picks the action here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_idea_life_reside:
                Intent intent = new Intent(context, AtyAreaLifeSubmitIdea.class);
                intent.putExtra("MESSAGETYPE","32851");
                // The idea screen receives message type "32851" and the text of the first base
                // item, or an empty string when no base items are loaded.
                intent.putExtra("TEXT",baseInfoList.size()!=0?baseInfoList.get(0).getText():"");
                this.startActivity(intent);
                break;
            case R.id.rl_survey_reside:
                // The survey row opens only after SurveyTask has stored a link in url.
                if(!url.equals("")) {
                    Intent intent2 = new Intent(context, AtyWebViewTBS.class);
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName("满意度调查");
                    itemInfo.setWebURL(url);
                    intent2.putExtra("itemInfo", itemInfo);
                    context.startActivity(intent2);
                }
                break;
            case R.id.tv_surver_off_reside:
                // Closing only hides the banner; url keeps its value, so a later show reuses it.
                rl_survey.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * item of the Residence
     */
    protected class ResideAdapter extends BaseAdapter {


        private LayoutInflater inflater;
        /**
         * The list reference given to the constructor, which is the fragment's dormList, so
         * refills there appear here after a notify.
         */
        private List<DormInfo> lifeInfo;
        /**
         * This context shadows the fragment's own context field inside the adapter.
         */
        private Context context;

        @SuppressWarnings("unused")
        public ResideAdapter(Context context, List<DormInfo> lifeInfo) {
            this.context = context;
            this.lifeInfo = lifeInfo;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return lifeInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return lifeInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = null;
            TextView name_tv = null, property_tv = null, site_tv = null, hours_tv = null;
            LinearLayout ly_to_detail = null;
            // The first use of a row view inflates it and stores its child views in a holder on
            // the tag; recycled rows read them back, so lookups run once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_area_life_reside_item, null);

                imageView = (ImageView) convertView.findViewById(R.id.img_url_reside);
                name_tv = (TextView) convertView.findViewById(R.id.tv_name_reside);
                property_tv = (TextView) convertView.findViewById(R.id.tv_property_reside);
                site_tv = (TextView) convertView.findViewById(R.id.tv_site_reside);
                hours_tv = (TextView) convertView.findViewById(R.id.tv_hours_reside);
                ly_to_detail = (LinearLayout) convertView.findViewById(R.id.ly_to_detail_reside);

                ResideViewHolder holder = new ResideViewHolder(imageView, name_tv, property_tv, site_tv, hours_tv, ly_to_detail);
                convertView.setTag(holder);
            } else {
                ResideViewHolder holder = (ResideViewHolder) convertView.getTag();
                imageView = holder.imageView;
                name_tv = holder.name_tv;
                property_tv = holder.property_tv;
                site_tv = holder.site_tv;
                ly_to_detail = holder.detail_ly;
                hours_tv = holder.hours_tv;
            }
            DormInfo info = lifeInfo.get(position);       //当前得到的对象
            ImageLoader.getInstance().displayImage(info.getImageUrl(), imageView, optionsSP);
            name_tv.setText(info.getName());
            property_tv.setText(info.getProperty());
            site_tv.setText(info.getSite());
            hours_tv.setText(info.getHours());
            // A new listener is set on every bind, so a recycled row always opens the dormitory at
            // its current position.
            ly_to_detail.setOnClickListener(new DormClickListener(position));
            return convertView;
        }

        private class DormClickListener implements View.OnClickListener {
            private int position;

            public DormClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The item is read from the shared list at click time, so it reflects the list's
                // content when the click happens.
                DormInfo detailInfo = lifeInfo.get(this.position);
                Intent intent = new Intent(context, AtyAreaResideDetail.class);
                intent.putExtra("DormId", detailInfo.getId());
                intent.putExtra("FACTORYID", factoryId);
                // startActivity here is the enclosing fragment's method, launched with the factory
                // selected at click time.
                startActivity(intent);
            }
        }

        /**
         * Holder for one row's child views, kept as the row view's tag.
         */
        class ResideViewHolder {
            ImageView imageView = null;
            TextView name_tv = null, property_tv = null, site_tv = null, hours_tv = null;
            LinearLayout detail_ly = null;

            public ResideViewHolder(ImageView imageView, TextView name_tv, TextView property_tv,
                                    TextView site_tv, TextView hours_tv, LinearLayout dtail_ly) {
                this.imageView = imageView;
                this.name_tv = name_tv;
                this.property_tv = property_tv;
                this.site_tv = site_tv;
                this.hours_tv = hours_tv;
                this.detail_ly = dtail_ly;
            }
        }
    }

    /**
     * this task is to load residence details that including the data stored
     */
    class ResideLoadTask extends AsyncTask<String, Void, LifeResideBean> {

        ResideTimeoutTimer timer;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Timeout of 600000 ms, ten minutes, ticking every second; if it finishes before the
            // result, it cancels this task.
            timer = new ResideTimeoutTimer(600000, 1000);
            timer.start();
            // A non-cancelable dialog stays up until the result, a cancellation or the timeout
            // dismisses it.
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在加载，请稍候……");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected LifeResideBean doInBackground(String... params) {
            // Runs on the background thread; a null result reaches handleResult and shows the
            // server-error toast.
            return requestResult(params);
        }

        @Override
        protected void onPostExecute(LifeResideBean result) {
            handleResult(result);
        }

        @Override
        protected void onCancelled(LifeResideBean result) {
            // After a cancel, AsyncTask calls this instead of onPostExecute once doInBackground
            // returns, so the result is dropped and only the timer and dialog are cleaned up.
            handleCancelled(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        protected LifeResideBean requestResult(String... params) {
            String param = params[0];
            LifeResideBean result = null;

            // An empty URL returns null without any request.
            if (!TextUtils.isEmpty(param)) {
                ResultParser parser = new ResultParser();
                result = parser.getDormInfo(param);
            }
            return result;
        }

        protected void handleResult(LifeResideBean result) {
            super.onPostExecute(result);
            // The timer is canceled first so it cannot cancel a task that has already delivered
            // its result.
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The no-data hint is hidden at the start of every result and shown again only in the
            // empty-list and status "2" branches.
            tv_reside_state.setVisibility(View.GONE);
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    // Base info and the flow row are refreshed only for a full load; a search
                    // result leaves them alone and replaces only the dormitory list.
                    if(type.equals("0")) {
                        baseInfoList.clear();
                        if (result.getBaseList() != null && result.getBaseList().size() > 0) {
                            baseInfoList.addAll(result.getBaseList());
                            if (infoAdapter == null) {
                                // The adapter receives the factory id when created; later results
                                // pass the new id through setFactoryId before notifying.
                                infoAdapter = new WalkAreaAdapter(context, baseInfoList, factoryId, null);
                                list_reside_info.setAdapter(infoAdapter);
                            } else {
                                infoAdapter.setFactoryId(factoryId);
                                infoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // When no base items arrive, the list was already cleared above, so
                            // notifying an existing adapter removes the old rows.
                            if (infoAdapter != null) {
                                infoAdapter.setFactoryId(factoryId);
                                infoAdapter.notifyDataSetChanged();
                            }
                        }
                        // The flow row is rebuilt on each full load, and every item receives the
                        // total count so widths divide evenly; three flows each take a third.
                        ly_flow_list.removeAllViews();
                        if (result.getFlowList() != null && result.getFlowList().size() > 0) {
                            for (int i = 0; i < result.getFlowList().size(); i++) {
                                ly_flow_list.addView(createFlowItem(result.getFlowList().get(i), result.getFlowList().size()));
                            }
                        }
                    }
                    // Cleared before filling so rows from the previous factory or search never
                    // remain.
                    dormList.clear();
                    if(result.getItemList() != null && result.getItemList().size()>0) {
                        dormList.addAll(result.getItemList());
                        if (adapter == null) {
                            adapter = new ResideAdapter(context, dormList);
                            listview_reside_life.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        // An empty dormitory list shows the hint with fixed text and notifies an
                        // existing adapter so old rows disappear.
                        tv_reside_state.setVisibility(View.VISIBLE);
                        tv_reside_state.setText("无宿舍资料");
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }else if (TextUtils.equals(result.getIsOk(), "5")) {
                    // Status "5" shows a logout dialog with the server's message; confirming
                    // finishes every activity through App, canceling does nothing.
                    LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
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
                }else if(TextUtils.equals(result.getIsOk(), "2")){
                    if(type.equals("0")) {
                        baseInfoList.clear();
                        if (result.getBaseList() != null && result.getBaseList().size() > 0) {
                            baseInfoList.addAll(result.getBaseList());
                            if (infoAdapter == null) {
                                infoAdapter = new WalkAreaAdapter(context, baseInfoList, factoryId, null);
                                list_reside_info.setAdapter(infoAdapter);
                            } else {
                                infoAdapter.setFactoryId(factoryId);
                                infoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (infoAdapter != null) {
                                infoAdapter.setFactoryId(factoryId);
                                infoAdapter.notifyDataSetChanged();
                            }
                        }
                        ly_flow_list.removeAllViews();
                        if (result.getFlowList() != null && result.getFlowList().size() > 0) {
                            for (int i = 0; i < result.getFlowList().size(); i++) {
                                ly_flow_list.addView(createFlowItem(result.getFlowList().get(i), result.getFlowList().size()));
                            }
                        }
                    }
                    dormList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    tv_reside_state.setVisibility(View.VISIBLE);
                    tv_reside_state.setText(result.getMsg());
                } else {
                    // Any other status shows the server message as a short toast and leaves all
                    // lists as they were.
                    ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_SHORT);
                }

            } else {
                // A null result, from an empty URL or from ResultParser, shows the generic
                // server-error string.
                ToastUtils.showToast(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }

        }

        /**
         * Only cleans up; no view is changed, so the previous content stays on screen.
         */
        protected void handleCancelled(LifeResideBean result) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        class ResideTimeoutTimer extends CountDownTimer {

            public ResideTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                // On timeout the dialog goes first; cancel(false) does not interrupt the running
                // request, but its result then goes to onCancelled instead of handleResult.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ResideLoadTask.this.cancel(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the remaining whole seconds, starting near 599 after the first tick.
                Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
            }
        }
    }


    class SurveyTask extends AsyncTask<String, Void, CommonResult> {

        SurveyTimeoutTimer timer;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same ten-minute timeout as the residence task, but without a progress dialog, so the
            // survey check runs in the background unseen.
            timer = new SurveyTimeoutTimer(600000, 1000);
            timer.start();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestResult(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleResult(result);
        }

        @Override
        protected void onCancelled(CommonResult result) {
            handleCancelled(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        protected CommonResult requestResult(String... params) {
            String param = params[0];
            CommonResult result = null;

            // An empty URL returns null, which hides the banner in handleResult.
            if (!TextUtils.isEmpty(param)) {
                ResultParser parser = new ResultParser();
                result = parser.hasSurvey(param);
            }

            return result;
        }

        protected void handleResult(CommonResult result) {
            super.onPostExecute(result);
            timer.cancel();
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    // On success the message field carries the survey link, which the survey row
                    // opens when clicked.
                    url = result.getMsg();
                    rl_survey.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    // Status "5" shows the same logout dialog as the residence task; the banner is
                    // left unchanged.
                    LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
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
                    // Any status other than "1" or "5" hides the banner.
                    rl_survey.setVisibility(View.GONE);
                }

            } else {
                rl_survey.setVisibility(View.GONE);
            }

        }

        protected void handleCancelled(CommonResult result) {
            // Cancellation only stops the timer, so the banner keeps whatever visibility it had.
            timer.cancel();
        }

        class SurveyTimeoutTimer extends CountDownTimer {

            public SurveyTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                // cancel(false) lets a running request finish, but its result goes to onCancelled
                // and is ignored.
                SurveyTask.this.cancel(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
            }
        }
    }
    /**
     * Starts a search when Enter is pressed in the residence search box.
     */
    private class EditEnterListener implements View.OnKeyListener {
        private EditText view = null;

        public EditEnterListener(EditText view) {
            // The field starts null, so the given EditText is always stored.
            if (this.view == null) {
                this.view = view;
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the Enter key triggers a search; every other key passes through untouched.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The trimmed text becomes saerchKey and is sent with this and every later
                // residence request until changed here again.
                saerchKey = this.view.getText().toString().trim();
                //以下步骤是将数据加载到listview中
                type = "1";
                // type is set to "1" before this call so initReside keeps the survey banner and
                // handleResult updates only the dormitory list; it stays "1" until a tab click
                // resets it to "0".
                initReside();

            }
            // Returning false lets the EditText also handle the key in its default way.
            return false;
        }
    }
}
