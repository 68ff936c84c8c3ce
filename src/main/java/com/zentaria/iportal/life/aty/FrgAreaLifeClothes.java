/*
 * Shows one area's clothes-service screen: a row of factory tabs, a title, a picture grid, a grid
 * of service blocks, a list of base items and an optional survey banner. The host AtyAreaLife
 * supplies the factory list and an optional KeyUrl, and the first factory is loaded when the view
 * is created. Each load starts two AsyncTasks: ClothesTask fills the title, lists and grids, and
 * SurveyTask decides whether the survey banner shows. Both tasks write results back into this
 * fragment's fields and views. Tapping a factory tab changes factoryId, reruns both tasks and
 * rebuilds the tabs so the highlight moves.
 */
package com.zentaria.iportal.life.aty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.life.bean.LifeClothesBean;
import com.zentaria.iportal.life.bean.BaseItem;
import com.zentaria.iportal.life.bean.FactoryInfo;
import com.zentaria.iportal.life.bean.BlockInfo;
import com.zentaria.iportal.life.bean.ClothesPicItem;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.WarpLinearLayout;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/*服务区*/
public class FrgAreaLifeClothes extends FrgBase{

    private View rootView;
    private Context context;
    //基本信息
    private RelativeLayout ideaLayout;
    private TextView nameView;
    private LinearLayout factoryContainer;
    private WarpLinearLayout blockLayout;
    //图片区域
    private WarpLinearLayout picLayout;
    //物品区域
    private RelativeLayout surveyLayout;
    private ImageView surveyOffView;
    private MyListView clothesList;
    private TextView clothesNoticeView;
    //相关集合
    private List<FactoryInfo> factoryList = new ArrayList<FactoryInfo>();
    /**
     * Base items from the last type-"0" response; item 0's content is also sent as TEXT when the
     * idea row is tapped.
     */
    private List<BaseItem> baseList = new ArrayList<BaseItem>();
    private List<BlockInfo> blockList = new ArrayList<BlockInfo>();
    private List<ClothesPicItem> picList = new ArrayList<ClothesPicItem>();
    /**
     * Created on the first non-empty base list and reused afterwards; later responses only update
     * its factory id and notify it.
     */
    private com.zentaria.iportal.life.aty.WalkAreaAdapter adapter = null;
    //相关标识
    private int factoryCount = 0;
    /**
     * Id of the selected factory; stays "" if the host gives no factories, and then nothing is
     * requested.
     */
    private String factoryId = "";
    /**
     * Index of the highlighted tab; starts at 0, so the first factory is highlighted before any
     * tap.
     */
    private int selectedIndex = 0;
    /**
     * Every assignment in this class sets it to "0", which is the case that rebuilds the base list
     * and hides the survey banner before a load.
     */
    private String currentType = "";
    private DisplayImageOptions imageOptions;
    /**
     * When null, requests use the plain URL templates; when set, every parameter is encrypted with
     * its key.
     */
    private KeyUrl keyUrl;
    /**
     * Filled from the message of a survey response whose isOk is "1"; while it is empty, tapping
     * the banner does nothing.
     */
    private String surveyUrl = "";
    UrlConfig urlConfig = new UrlConfig();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_area_life_clothes, container, false);
        context = getActivity();
        // Shared by the block icons and pictures: the default banner stands in for empty or failed
        // URLs, and views are reset before loading so recycled items don't show old images.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.banner_default)
                .showImageOnFail(R.drawable.banner_default)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        // Views must exist before loadFactories, because it adds tab views to factoryContainer and
        // the tasks write into the other views.
        initViews();
        loadFactories();

        return rootView;
    }
    	/*初始化控件*/
    private void initViews(){
        surveyOffView = (ImageView) rootView.findViewById(R.id.tv_surver_off_life);
        surveyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_survey_clothes);
        ideaLayout = (RelativeLayout) rootView.findViewById(R.id.rl_idea_life_clothes);
        nameView = (TextView) rootView.findViewById(R.id.tv_show_name);
        factoryContainer = (LinearLayout) rootView.findViewById(R.id.ly_factory_list);
        blockLayout = (WarpLinearLayout) rootView.findViewById(R.id.ly_block);
        picLayout = (WarpLinearLayout) rootView.findViewById(R.id.ly_picshow);
        clothesList = (MyListView) rootView.findViewById(R.id.list_clothes);
        clothesNoticeView = (TextView) rootView.findViewById(R.id.tv_show_clothes);
        // The three views route taps to this fragment's onClick, which switches on their ids.
        surveyOffView.setOnClickListener(this);
        surveyLayout.setOnClickListener(this);
        ideaLayout.setOnClickListener(this);
    }
    //加载区域数据
    private void loadFactories() {
        // Casts the host activity, so this fragment only works inside AtyAreaLife; any other host
        // throws ClassCastException here.
        factoryList = ((AtyAreaLife)getActivity()).getFactoryList();
        keyUrl = ((AtyAreaLife)getActivity()).getMkeyUrl();
        // An empty or null list leaves the screen unfilled and starts no request.
        if(factoryList != null && factoryList.size()>0) {
            factoryCount = factoryList.size();
            for (int i = 0; i < factoryCount; i++) {
                factoryContainer.addView(createFactoryItem(factoryList.get(i), factoryCount, i));
            }
            // The first factory matches selectedIndex 0, so the loaded data matches the
            // highlighted tab.
            factoryId = factoryList.get(0).getId();
            currentType = "0";
            // The two requests run in parallel and finish in either order; each only touches its
            // own views.
            loadClothes();
            loadSurvey();
        }
    }
    //加载服务区数据
    private void loadClothes() {
        // The banner is hidden while loading; SurveyTask shows it again only if the server reports
        // a survey.
        if (currentType.equals("0")) {
            surveyLayout.setVisibility(View.GONE);
        }
        // The plain form fills the template with the encrypted device IMEI, "Android", the
        // encrypted user id, user type, factory id, type and "0". The keyed form appends the
        // template to the KeyUrl's base and encrypts each parameter with the key.
        String url = "";
        if (keyUrl == null) {
            url = String.format(urlConfig.clothesUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)), "Android",
                    URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
                    AppPrefs.userType(context), factoryId, currentType, "0");
        } else {
            url = keyUrl.getGetUrl() + String.format(urlConfig.clothesKeyUrl,
                    URLEncoder.encode(AppUtil.encryptWithKey(App.getInstance().getUserId(), keyUrl.getKey())),
                    URLEncoder.encode(AppUtil.encryptWithKey(factoryId, keyUrl.getKey())),
                    URLEncoder.encode(AppUtil.encryptWithKey(currentType, keyUrl.getKey())),
                    URLEncoder.encode(AppUtil.encryptWithKey("", keyUrl.getKey())));
        }
        // Without a connection no task starts, and an error dialog is shown instead; the views
        // keep their previous content.
        if (NetworkUtils.isConnected(getActivity())) {
            new FrgAreaLifeClothes.ClothesTask().execute(new String[]{url});
        } else {
            new NetworkErrorDialog(context).show();
        }

    }
    //加载问卷调查
    private void loadSurvey(){
        // Any failure building the URL is only printed, so the banner stays in whatever state
        // loadClothes left it.
        try{
            // The survey check URL carries the factory id plus the fixed code "33305"; the user id
            // uses ParamEncoder rather than the encryption in loadClothes.
            String url = String.format(urlConfig.surveyCheckUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)), "Android",
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    AppPrefs.userType(context), factoryId, "33305");
            if(NetworkUtils.isConnected(getActivity())){
                new FrgAreaLifeClothes.SurveyTask().execute(new String[]{url});
            }else{
                new NetworkErrorDialog(context).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Inflates one factory tab whose width splits the first entry of App's index list, less 20,
     * among up to four tabs. For example, with an entry of 1080 and three factories, (1080 - 20) /
     * 3 = 353 by integer division. With five or more factories each tab still takes a quarter, so
     * the row is wider than that space.
     */
    private View createFactoryItem(FactoryInfo factoryInfo, int number, int index) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_factory_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        TextView textView = (TextView) view.findViewById(R.id.tv_factory_item);
        int valiableWidth = 0;

        if (number == 1) {
            valiableWidth = App.getInstance().getIndexList().get(0) - 20;
            LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(valiableWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(paramsText);
        } else if (number == 2) {
            valiableWidth = (App.getInstance().getIndexList().get(0) - 20) / 2;
            LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(valiableWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(paramsText);
        } else if (number == 3) {
            valiableWidth = (App.getInstance().getIndexList().get(0) - 20) / 3;
            LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(valiableWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(paramsText);
        } else {
            valiableWidth = (App.getInstance().getIndexList().get(0) - 20) / 4;
            LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(valiableWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(paramsText);
        }
        textView.setText(factoryInfo.getName());

        // Highlight depends on selectedIndex when the tab is built, so changing the selection
        // means rebuilding every tab.
        if (selectedIndex == index) {
            textView.setBackgroundColor(getResources().getColor(R.color.arealife_theme));
            textView.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
        } else {
            textView.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            textView.setTextColor(getResources().getColor(R.color.black));
        }

        // Each tab holds its own FactoryInfo and index, so a tap needs no lookup in factoryList.
        view.setOnClickListener(new FrgAreaLifeClothes.FactoryClickListener(factoryInfo, index));
        return view;
    }
    /**
     * Builds one service block sized at half the index-list entry, so two blocks fit per row of
     * the wrapping layout.
     */
    private View createBlockItem(BlockInfo blockInfo, int index) {
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.frg_area_life_clothes_block, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon_block);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name_block);
        LinearLayout blockLayout = (LinearLayout) view.findViewById(R.id.ly_block_chothes);
        ImageView img_one = (ImageView) view.findViewById(R.id.img01);
        ImageView img_two = (ImageView) view.findViewById(R.id.img02);
        ImageView img_three = (ImageView) view.findViewById(R.id.img03);
        ImageView img_four = (ImageView) view.findViewById(R.id.img04);

        // For example, an entry of 1080 gives a 540-pixel block; an odd entry rounds down.
        int variableWidth = (App.getInstance().getIndexList().get(0) / 2);
        LinearLayout.LayoutParams params_layout = new LinearLayout.LayoutParams(variableWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        blockLayout.setLayoutParams(params_layout);
        tv_name.setText(blockInfo.getName());
        ImageLoader.getInstance().displayImage(blockInfo.getIconUrl(), img_icon, imageOptions);
        // Blocks alternate by position: index 0, 2, ... hide img01 and img04, while index 1, 3,
        // ... hide img02 and img03. Neighbours therefore show mirrored decorations.
        if ((index + 1) % 2 == 0) {
            img_one.setVisibility(View.GONE);
            img_four.setVisibility(View.GONE);
        } else {
            img_two.setVisibility(View.GONE);
            img_three.setVisibility(View.GONE);
        }
        // The listener reads factoryId when tapped, not when built, so it always uses the current
        // factory.
        view.setOnClickListener(new FrgAreaLifeClothes.BlockClickListener(blockInfo));
        return view;
    }
    /**
     * Builds a square picture cell one third of the index-list entry per side, e.g. 1080 gives 360
     * by 360, so three fit per row.
     */
    private View createPicItem(ClothesPicItem picItem) {
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.frg_area_life_clothes_pic, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        RelativeLayout imgLayout = (RelativeLayout) view.findViewById(R.id.rl_pic_clothes);
        ImageView img_pic = (ImageView) view.findViewById(R.id.img_pic);
        int width = App.getInstance().getIndexList().get(0) / 3;
        int height = App.getInstance().getIndexList().get(0) / 3;
        LinearLayout.LayoutParams params_layout = new LinearLayout.LayoutParams(width, height);
        imgLayout.setLayoutParams(params_layout);
        ImageLoader.getInstance().displayImage(picItem.getPicUrl(), img_pic, imageOptions);

        return view;
    }
    @Override
    public void onClick(View v) {
        // The base class handles the tap first; the switch below only adds behaviour for this
        // fragment's three ids.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_idea_life_clothes:
                intent = new Intent(context, AtyAreaLifeSubmitIdea.class);
                intent.putExtra("MESSAGETYPE", "32849");
                // An empty base list sends an empty TEXT extra rather than leaving it out.
                if (baseList.size() != 0) {
                    intent.putExtra("TEXT", baseList.get(0).getContent());
                } else {
                    intent.putExtra("TEXT", "");
                }
                startActivity(intent);
                break;
            case R.id.rl_survey_clothes:
                // The web page opens without a menu title; the survey URL comes only from
                // SurveyTask.
                if (!surveyUrl.equals("")) {
                    intent = new Intent(context, AtyWebViewTBS.class);
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName("");
                    itemInfo.setWebURL(surveyUrl);
                    intent.putExtra("itemInfo", itemInfo);
                    context.startActivity(intent);
                }
                break;
            case R.id.tv_surver_off_life:
                // Hides the banner only until the next loadSurvey, which can show it again.
                surveyLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    /**
     * Asks the server whether a survey exists for the current factory and shows or hides the
     * banner from the answer.
     */
    class SurveyTask extends
            AsyncTask<String, Integer, CommonResult> {
        /**
         * Watchdog started before the request runs; if it expires the task is cancelled and no
         * result is applied.
         */
        private FrgAreaLifeClothes.SurveyTask.SurveyTimer surveyTimer;

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestSurvey(params);
        }

        @Override
        protected void onCancelled(CommonResult result) {
            handleSurveyCancel(result);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleSurveyResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 600000 ms with 1000 ms ticks means up to 600 debug ticks over ten minutes before
            // onFinish cancels the task.
            surveyTimer = new FrgAreaLifeClothes.SurveyTask.SurveyTimer(600000, 1000);
            surveyTimer.start();
        }

        /**
         * An empty URL returns null, which the result handler treats like a failed request and
         * hides the banner.
         */
        protected CommonResult requestSurvey(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url))
                return null;
            return new ResultParser().hasSurvey(url);
        }

        protected void handleSurveyResult(CommonResult result) {
            // AsyncTask's base onPostExecute does nothing; the timer must be stopped so it can't
            // cancel a task that has already finished.
            super.onPostExecute(result);
            surveyTimer.cancel();

            if (result != null) {
                // isOk "1" means a survey exists, and the message holds its URL; "5" asks the user
                // to log out; any other code hides the banner.
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    surveyUrl = result.getMsg();
                    surveyLayout.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(result.getIsOk(), "5")){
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

        /**
         * After cancel, AsyncTask calls this instead of onPostExecute, so only the timer needs
         * stopping.
         */
        protected void handleSurveyCancel(CommonResult result) {
            surveyTimer.cancel();
        }

        /**
         * Logs the remaining seconds each tick, e.g. 599000 ms left logs 599.
         */
        class SurveyTimer extends CountDownTimer {
            public SurveyTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long l) {
                Logger2.debug(getClass(), "left time : " + l / 1000);
            }

            @Override
            public void onFinish() {
                // cancel(false) doesn't interrupt a running request; the task finishes but
                // onCancelled runs in place of onPostExecute.
                FrgAreaLifeClothes.SurveyTask.this.cancel(false);
            }
        }

    }
    /**
     * Loads the selected factory's data and redraws the title, base list, pictures and blocks,
     * with a modal progress dialog shown meanwhile.
     */
    class ClothesTask extends
            AsyncTask<String, Integer, LifeClothesBean> {
        private ProgressDialog progressDialog;
        private FrgAreaLifeClothes.ClothesTask.ClothesTimer clothesTimer;

        @Override
        protected LifeClothesBean doInBackground(String... params) {
            return requestClothes(params);
        }

        @Override
        protected void onCancelled(LifeClothesBean result) {
            handleClothesCancel(result);
        }

        @Override
        protected void onPostExecute(LifeClothesBean result) {
            handleClothesResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same ten-minute watchdog as the survey task; it also dismisses the dialog when it
            // fires.
            clothesTimer = new FrgAreaLifeClothes.ClothesTask.ClothesTimer(600000, 1000);
            clothesTimer.start();

            // The dialog can't be cancelled by the user, so only a result or the watchdog closes
            // it.
            progressDialog = new ProgressDialog(context,
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected LifeClothesBean requestClothes(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url))
                return null;
            return new ResultParser().loadLifeClothes(url);
        }

        protected void handleClothesResult(LifeClothesBean result) {
            super.onPostExecute(result);
            // The timer is stopped before the isAdded check so it can't fire after the fragment is
            // gone.
            clothesTimer.cancel();
            if (!isAdded()) {
                return; // 界面已离开，不再显示
            }
            // The notice is hidden on every result and shown again only for isOk "2".
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            clothesNoticeView.setVisibility(View.GONE);
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    nameView.setText(result.getPicShowTitle());
                    // Base items are rebuilt only for type "0"; other types would keep the
                    // previous list.
                    if (currentType.equals("0")) {
                        // baseList is cleared and refilled in place rather than replaced, so the
                        // list object handed to the adapter when it was created stays the same
                        // one.
                        baseList.clear();
                        if(result.getBaseList() != null && result.getBaseList().size() != 0) {
                            baseList.addAll(result.getBaseList());
                            // An empty list before any adapter exists shows nothing and creates no
                            // adapter; once it exists, the emptied list is pushed to it.
                            if (adapter == null) {
                                adapter = new com.zentaria.iportal.life.aty.WalkAreaAdapter(context, baseList, factoryId, keyUrl);
                                clothesList.setAdapter(adapter);
                            } else {
                                adapter.setFactoryId(factoryId);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (adapter != null) {
                                adapter.setFactoryId(factoryId);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Pictures are fully replaced on each successful load; a null or empty list
                    // leaves the grid empty.
                    picList.clear();
                    picLayout.removeAllViews();
                    if(result.getPicList() != null && result.getPicList().size() != 0) {
                        picList.addAll(result.getPicList());
                        for (int i = 0; i < picList.size(); i++) {
                            picLayout.addView(createPicItem(picList.get(i)));
                        }
                    }
                    // the blocks (the clothes services, e.g. taking and changing work clothes) are
                    // laid out in pairs, as createBlockItem draws them
                    blockList.clear();
                    // A null block list clears the grid, while an empty one adds nothing; both end
                    // with no blocks.
                    blockLayout.removeAllViews();
                    if (result.getBlockList() != null) {
                        blockList.addAll(result.getBlockList());
                        for (int i = 0; i < blockList.size(); i++) {
                            blockLayout.addView(createBlockItem(blockList.get(i), i));
                        }
                    }

                } else if (TextUtils.equals(result.getIsOk(), "5")) {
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
                    // isOk "2" updates the base list like "1", then clears the pictures and shows
                    // the server message as a notice. Blocks and title keep their previous
                    // content.
                    if (currentType.equals("0")) {
                        baseList.clear();
                        if(result.getBaseList() != null && result.getBaseList().size() != 0) {
                            baseList.addAll(result.getBaseList());
                            if (adapter == null) {
                                adapter = new com.zentaria.iportal.life.aty.WalkAreaAdapter(context, baseList, factoryId, keyUrl);
                                clothesList.setAdapter(adapter);
                            } else {
                                adapter.setFactoryId(factoryId);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (adapter != null) {
                                adapter.setFactoryId(factoryId);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    picList.clear();
                    picLayout.removeAllViews();
                    // The notice takes the place of the pictures for this response code.
                    clothesNoticeView.setVisibility(View.VISIBLE);
                    clothesNoticeView.setText(result.getMsg());
                } else {
                    // Any other code only toasts the server message; views from the previous load
                    // stay as they were.
                    ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                // A null result comes from an empty URL or from the parser returning nothing; both
                // are reported as a server error.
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
         * Runs when the watchdog cancels the task, so the blocking dialog is closed even though no
         * result is shown.
         */
        protected void handleClothesCancel(LifeClothesBean result) {
            clothesTimer.cancel();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        /**
         * Same watchdog as SurveyTimer, but it must also close the progress dialog, which
         * otherwise stays up because it can't be cancelled.
         */
        class ClothesTimer extends CountDownTimer {
            public ClothesTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long l) {
                Logger2.debug(getClass(), "left time : " + l / 1000);
            }

            @Override
            public void onFinish() {
                // The dialog is dismissed before cancel so the screen is freed right away, not
                // only when the request returns.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                FrgAreaLifeClothes.ClothesTask.this.cancel(false);
            }
        }
    }
    /**
     * Opens a block's destination: type "1" opens its web URL in the web view titled with the
     * block name, type "2" starts its target class with the current factory id, and any other type
     * does nothing.
     */
    private class BlockClickListener implements View.OnClickListener {

        private BlockInfo blockInfo;

        public BlockClickListener(BlockInfo blockInfo) {
            this.blockInfo = blockInfo;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            if (blockInfo.getType().equals("1")) {
                if (!blockInfo.getWebUrl().equals("")) {
                    intent = new Intent(context, AtyWebViewTBS.class);
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName(blockInfo.getName());
                    itemInfo.setWebURL(blockInfo.getWebUrl());
                    intent.putExtra("itemInfo", itemInfo);
                    context.startActivity(intent);
                }
            } else if (blockInfo.getType().equals("2")) {
                // A missing target class or an empty web URL turns the tap into a no-op rather
                // than starting an empty screen.
                if (blockInfo.getTargetClass() != null) {
                    intent = new Intent(context, blockInfo.getTargetClass());
                    intent.putExtra("FACTORYID", factoryId);
                    context.startActivity(intent);
                }
            }
        }
    }
    /**
     * Switches the screen to another factory and moves the tab highlight to it.
     */
    private class FactoryClickListener implements View.OnClickListener {

        private FactoryInfo factoryInfo;
        private int index = 0;

        public FactoryClickListener(FactoryInfo factoryInfo, int index) {
            this.factoryInfo = factoryInfo;
            this.index = index;
        }
        @Override
        public void onClick(View v) {
            // Both requests read factoryId and currentType, so these are set before the loads
            // start.
            factoryId = factoryInfo.getId();
            currentType = "0";
            loadClothes();
            loadSurvey();
            // selectedIndex must be set before the rebuild, because createFactoryItem reads it to
            // choose each tab's colours; the loads don't use it.
            selectedIndex = index;
            factoryContainer.removeAllViews();
            for (int i = 0; i < factoryCount; i++) {
                factoryContainer.addView(createFactoryItem(factoryList.get(i), factoryCount, i));
            }
        }

    }

}
