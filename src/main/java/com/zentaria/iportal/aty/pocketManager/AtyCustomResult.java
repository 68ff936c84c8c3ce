/*
 * Shows the result of one customization request and lets the user rate it, preview it and add it
 * to the home page or favourites. onCreate binds views and calls getCustDetail with the id from
 * the launching intent. When that detail has a non-empty list, its first entry's format fields are
 * kept in fields and getFilter loads that entry's filter groups, seeding mySetFilterList with each
 * group's first option. getlist then turns the title and argument formats plus the current picks
 * into listWeb, which WebListAdapter shows as WebViews. Taps in a filter group edit
 * mySetFilterList and rerun getlist, and the add buttons send every preview item through _addup.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.adapter.BaseCommonAdapter;
import com.zentaria.iportal.adapter.ImageAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtySuperBigPic;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.bean.pocketManager.CustDetailBean;
import com.zentaria.iportal.bean.pocketManager.CustFeedbackBean;
import com.zentaria.iportal.bean.pocketManager.MySetFilter;
import com.zentaria.iportal.bean.pocketManager.PocketSetPreviewBean;
import com.zentaria.iportal.bean.pocketManager.SetFilter;
import com.zentaria.iportal.bean.pocketManager.Titlebean;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.frg.pocketManager.WebviewBottomDialogFragment;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.touch.ItemClickListener;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.view.InputDialogFragment;
import com.zentaria.iportal.view.LinearLayoutManagerWrapper;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.NestedScrollWebView;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.evvavio.utlis.TipUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制详情
 */
public class AtyCustomResult extends AtyBase implements View.OnClickListener {

    /**
     * Intent extra key for the customization id; openActivity writes it and initData reads it back
     * into mCustId.
     */
    private static final String DETAIL_ID = "detail_id";
    private LinearLayout ll_feedback_content;
    private LinearLayout ll_feedback_title;
    private TextView tv_dissatisfaction;
    private TextView tv_satisfaction;
    private LinearLayout ll_dissatisfaction;
    private LinearLayout ll_satisfaction;
    private ImageView iv_dissatisfaction;
    private ImageView iv_satisfaction;
    private LinearLayout ll_have_fav_btn;
    private TextView tv_custom_time;
    private TextView tv_over_time;
    private Button btn_back;
    private TextView title;
    private TextView tv_title_one;
    private ImageView iv_left_one;
    private TextView tv_title_one_right;
    private TextView tv_title_three;
    private ImageView iv_left_three;
    private TextView tv_title_two;
    private ImageView iv_left_two;
    private TextView tv_requirements_describe;
    private RecyclerView recyclerView;
    /**
     * Customization id from the intent, sent with both the detail request and the satisfaction
     * feedback.
     */
    private String mCustId;
    private ImageAdapter mAdapter;
    /**
     * Column count of the request-image grid, set to 4 in initData before the GridLayoutManager is
     * built.
     */
    private int mSingleLineShowCount;
    /**
     * One ImageInfo per request image, in the same order as the thumbnails, so a thumbnail's
     * position is also its index for the full-screen viewer.
     */
    private List<ImageInfo> localImageList;
    /**
     * Non-null only while a progress dialog is showing; showDialog creates one only when this is
     * null and closeDialog resets it.
     */
    private ProgressDialog pDialog;
    @BindView(R.id.recy_myfilter)
    RecyclerView recyMyfilter;
    /**
     * Filter groups returned by getFilter, backing FilterListAdapter; cleared and refilled on each
     * successful non-empty response.
     */
    private List<SetFilter.ListBeanX> filterList = new ArrayList<>();
    private FilterListAdapter filterListAdapter;
    @BindView(R.id.tv_shouchangjia)
    TextView tvShouchangjia;
    @BindView(R.id.tv_add_home)
    TextView tvAddHome;
    @BindView(R.id.tv_add_shouchang)
    TextView tvAddShouchang;
    @BindView(R.id.tv_myorder)
    TextView tvMyorder;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private WebListAdapter webListAdapter;
    @BindView(R.id.lin_yulan)
    LinearLayout linYulan;
    /**
     * Preview items built by getlist, backing WebListAdapter; _addup sends one request per entry.
     */
    private List<PocketSetPreviewBean> listWeb = new ArrayList<>();
    /**
     * Current pick per filter group as flat entries; getFilter seeds it, grid taps edit it, and
     * getlist reads it to build the previews.
     */
    private List<MySetFilter> mySetFilterList = new ArrayList<>();
    /**
     * titleFmt, menuId, argsFmt, icon, typeid and cfgid are copied from the first detail list
     * entry in getCustDetail, so getlist and _addup see null until that response has arrived.
     */
    private String titleFmt;
    private String menuId;
    private String argsFmt;
    private String icon;
    private String typeid;
    private String cfgid;

    /**
     * Builds the explicit intent with the customization id under DETAIL_ID; the context must be
     * able to start activities.
     */
    public static void openActivity(Context context, String detail_id) {
        Intent intent = new Intent(context, AtyCustomResult.class);
        intent.putExtra(DETAIL_ID, detail_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initData, because initData configures recyMyfilter and
        // mRecyclerView, which only @BindView fills in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_result);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // Views not covered by @BindView are looked up here; initView must run before initData,
        // which sets text and adapters on them.
        ll_feedback_content = (LinearLayout) findViewById(R.id.ll_feedback_content);
        ll_feedback_title = (LinearLayout) findViewById(R.id.ll_feedback_title);
        tv_dissatisfaction = (TextView) findViewById(R.id.tv_dissatisfaction);
        tv_satisfaction = (TextView) findViewById(R.id.tv_satisfaction);
        ll_dissatisfaction = (LinearLayout) findViewById(R.id.ll_dissatisfaction);
        ll_satisfaction = (LinearLayout) findViewById(R.id.ll_satisfaction);
        iv_dissatisfaction = (ImageView) findViewById(R.id.iv_dissatisfaction);
        iv_satisfaction = (ImageView) findViewById(R.id.iv_satisfaction);
        ll_have_fav_btn = (LinearLayout) findViewById(R.id.ll_have_fav_btn);
        tv_custom_time = (TextView) findViewById(R.id.tv_custom_time);
        tv_over_time = (TextView) findViewById(R.id.tv_over_time);
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_title_one = (TextView) findViewById(R.id.tv_title_one);
        iv_left_one = (ImageView) findViewById(R.id.iv_left_one);
        tv_title_one_right = (TextView) findViewById(R.id.tv_title_one_right);
        tv_title_three = (TextView) findViewById(R.id.tv_title_three);
        iv_left_three = (ImageView) findViewById(R.id.iv_left_three);
        tv_title_two = (TextView) findViewById(R.id.tv_title_two);
        iv_left_two = (ImageView) findViewById(R.id.iv_left_two);
        tv_requirements_describe = (TextView) findViewById(R.id.tv_requirements_describe);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //设置每个左边竖线的颜色
        setDrawableColor(iv_left_one, "#31B13E");
        setDrawableColor(iv_left_three, "#31B13E");
        setDrawableColor(iv_left_two, "#31B13E");

        // The back button and both rating panes go to onClick.
        btn_back.setOnClickListener(this);
        ll_satisfaction.setOnClickListener(this);
        ll_dissatisfaction.setOnClickListener(this);
    }

    /**
     * 给背景图形设置颜色
     *
     * @param view
     * @param color
     */
    private void setDrawableColor(View view, String color) {
        // The cast needs a shape (GradientDrawable) background, otherwise a ClassCastException is
        // thrown; parseColor takes strings such as "#31B13E".
        GradientDrawable background = (GradientDrawable) view.getBackground();
        background.setColor(Color.parseColor(color));
        view.setBackgroundDrawable(background);
    }


    private void initData() {
        // Starts the detail request with the intent id and then sets section titles and the three
        // lists.
        localImageList = new ArrayList<>();
        mSingleLineShowCount = 4;
        mCustId = getIntent().getStringExtra(DETAIL_ID);
        getCustDetail(mCustId);

        tv_title_one.setText("需求图片");
        tv_title_three.setText("是否满意");
        tv_title_two.setText("需求描述");


        // Four columns with vertical scrolling turned off, so the image grid itself never scrolls;
        // e.g. six images fill one row of four and a second row of two.
        GridLayoutManager layoutManager = new GridLayoutManager(this, mSingleLineShowCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        //自定义分割线
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                outRect.bottom = 20;
            }
        });

        // Filter groups in a vertical list with a gray divider of dp10 height; nested scrolling is
        // off so the list does not scroll on its own.
        recyMyfilter.setLayoutManager(new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.VERTICAL, false));
        recyMyfilter.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).e(R.dimen.dp10).b(R.color.form_bg_gray).c());
        filterListAdapter = new FilterListAdapter(R.layout.item_pocket_setfileter, filterList);
        recyMyfilter.setNestedScrollingEnabled(false);
        recyMyfilter.setAdapter(filterListAdapter);

        // Preview list laid out the same way, backed by listWeb through webListAdapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).e(R.dimen.dp10).b(R.color.form_bg_gray).c());
        webListAdapter = new WebListAdapter(R.layout.item_web_pocketset, listWeb);
        mRecyclerView.setAdapter(webListAdapter);

    }


    @Override
    public void onClick(View v) {
        // Back finishes; the panes send "N" or "Y" with mCustId, and the highlight only changes
        // once setCustFeedback gets a successful reply.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_dissatisfaction:
                setCustFeedback(mCustId, "N");
                break;
            case R.id.ll_satisfaction:
                setCustFeedback(mCustId, "Y");
                break;
        }
    }

    /**
     * 满不满意状态
     *
     * @param isSatisfaction
     */
    private void setSatisFaction(boolean isSatisfaction) {

        // true highlights the satisfied pane (green icon, theme text) and grays the other; false
        // is the mirror image. Both panes are always set, so the result does not depend on the
        // previous state.
        if (isSatisfaction) {
            ll_dissatisfaction.setBackgroundResource(R.drawable.bg_uncheck_customize);
            iv_dissatisfaction.setBackgroundResource(R.drawable.ic_dissatisfaction_gray);
            tv_dissatisfaction.setTextColor(Color.parseColor("#999999"));
            ll_satisfaction.setBackgroundResource(R.drawable.bg_check_customize);
            iv_satisfaction.setBackgroundResource(R.drawable.ic_satisfaction_green);
            tv_satisfaction.setTextColor(getResources().getColor(R.color.theme));
        } else {
            ll_dissatisfaction.setBackgroundResource(R.drawable.bg_check_customize);
            iv_dissatisfaction.setBackgroundResource(R.drawable.ic_dissatisfaction_green);
            tv_dissatisfaction.setTextColor(getResources().getColor(R.color.theme));
            ll_satisfaction.setBackgroundResource(R.drawable.bg_uncheck_customize);
            iv_satisfaction.setBackgroundResource(R.drawable.ic_satisfaction_gray);
            tv_satisfaction.setTextColor(Color.parseColor("#999999"));
        }
    }


    /**
     * 定制结果接口数据回调 回调
     *
     * @param custId
     */
    private void getCustDetail(String custId) {
        // Posts SvcPocketII-CustDetail with account and id; success closes the dialog and parses
        // the result field with fastjson into CustDetailBean. Error and failure only close the
        // dialog, with no message shown.
        showDialog();
        RestClient.builder()
                .param("Func", "SvcPocketII-CustDetail")
                .param("AccountId", AppPrefs.uid(this))
                .param("CustId", custId)
                .success(new StringCallback() {
            @Override
            public void onSuccess(String result) {
                closeDialog();
                CustDetailBean bean = JSON.parseObject(AppUtil.getResultField(result), CustDetailBean.class);

                // TextUtils.equals treats a null IsOK as unequal, so that case goes to the toast
                // branch.
                if (TextUtils.equals(bean.getIsOK(), "1")) {

                    // The "" + prefix turns a null name or value into the text "null" instead of
                    // throwing.
                    title.setText("" + bean.getName());
                    //1.定制结果标题右侧显示
                    tv_title_one_right.setText("" + bean.getStatus());
                    //2.需求描述
                    tv_requirements_describe.setText("" + bean.getDescn());
                    //3.定制时间
                    tv_custom_time.setText("定制时间:" + bean.getCustTime());

                    //4.定制状态不是“进行中”时显示完成时间
                    if (bean.getStatus() != null && !bean.getStatus().equals("进行中")) {
                        tv_over_time.setText("完成时间:" + bean.getFinTime());
                    }

                    //5.显示满意与不满意的状态

                    if (!  bean.getSatisfied().isEmpty() ) {
                        if (bean.getSatisfied().equals("Y")) {
                            setSatisFaction(true);
                        } else if (bean.getSatisfied().equals("N")) {
                            setSatisFaction(false);
                        }
                    }


                    //6.收藏加显示状态
                    if (!  bean.getFavBtn().isEmpty() )
                    {
                        if (bean.getFavBtn().equals("Y")||bean.getFavBtn().equals("y")) {
                            tvShouchangjia.setVisibility(View.VISIBLE);
                            tvAddShouchang.setVisibility(View.VISIBLE);

                        } else {
                            tvShouchangjia.setVisibility(View.GONE);
                            tvAddShouchang.setVisibility(View.GONE);

                        }
                    }
                    //7.显示需求图片
                    if (!  bean.getImgs().isEmpty() )
                    {
                        // Imgs is a comma-separated list of names, each prefixed with ImgPrefix;
                        // e.g. prefix "p/" and "a.jpg,b.jpg" give "p/a.jpg" and "p/b.jpg" both for
                        // the thumbnails and for localImageList.
                        String[] imgs = bean.getImgs().split(",");

                        List<String> stringList = new ArrayList<String>();
                        for (int i = 0; i < imgs.length; i++) {
                            stringList.add(bean.getImgPrefix() + imgs[i]);

                            localImageList.add(new ImageInfo(
                                    "", "", "", "", bean.getImgPrefix() + imgs[i], 0, 0L, 0L, "", false));
                        }
                        // The adapter gets the URL list and the same column count of 4 that the
                        // grid uses.
                        mAdapter = new ImageAdapter(AtyCustomResult.this,
                                stringList, 4);
                        recyclerView.setAdapter(mAdapter);


                        // The click listener is attached in a Runnable posted to the grid, after
                        // the adapter is set; a tap opens AtySuperBigPic at the tapped position
                        // with deletion off. The cast works because localImageList is created as
                        // an ArrayList in initData.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.setOnImageClickListener(new ImageAdapter.OnImageClickListener() {
                                    @Override
                                    public void onImageClick(View item, int position) {
                                        Intent intent = new Intent(AtyCustomResult.this, AtySuperBigPic.class);
                                        intent.putExtra("isDelete", false);
                                        intent.putExtra("point", position);
                                        intent.putParcelableArrayListExtra("imageUrlList",
                                                (ArrayList<? extends Parcelable>) localImageList);
                                        startActivity(intent);
                                    }
                                });
                            }
                        });
                    }

                    //8.定制预览显示

                    if (CollectionUtils.isEmpty(bean.getList())) {
                        tvShouchangjia.setVisibility(View.GONE);
                        ll_have_fav_btn.setVisibility(View.GONE);
                        ll_feedback_title.setVisibility(View.GONE);
                        ll_feedback_content.setVisibility(View.GONE);
                        linYulan.setVisibility(View.GONE);
                    } else {
                        linYulan.setVisibility(View.VISIBLE);
                        ll_have_fav_btn.setVisibility(View.VISIBLE);

                        //showType 显示类型
                        String showType = bean.getList().get(0).getShowType();
                        titleFmt = bean.getList().get(0).getTitleFmt();
                        argsFmt = bean.getList().get(0).getArgsFmt();
                        icon = bean.getList().get(0).getIcon();
                        menuId = bean.getList().get(0).getMenuId();
                        cfgid = bean.getList().get(0).getCfgId();
                        typeid = bean.getList().get(0).getTypeId();

                        getFilter(showType);
                    }


                } else {
                    ToastUtils.show(AtyCustomResult.this, bean.getMsg());
                }
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                closeDialog();
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                closeDialog();
            }
        }).builder().post();
    }

    /**
     * 内容筛选
     */
    private void getFilter(String showTypeId) {
        // Posts setFilterFunc with the account and show type. On IsOK "1" with a non-empty list it
        // refreshes the groups, seeds picks and calls getlist; an empty list changes nothing. A
        // null parse or error reply shows server_error, and another IsOK shows the server message.
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        final String func = new UrlConfig().setFilterFunc;
        params.put("AccountId", App.getUid());
        params.put("ShowTypeId", showTypeId);
        params.put("Func", func);

        RestClient.builder().params(params).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                String result = AppUtil.getResultField(response);
                Logger2.log(func, result);


                // Parses the same result field that was just logged, this time with Gson into
                // SetFilter.
                SetFilter currentPageList = new Gson().fromJson(AppUtil.getResultField(response), SetFilter.class);
                if (currentPageList != null) {
                    if ("1".equals(currentPageList.getIsOK())) {
                        //过滤条件列表
                        List<SetFilter.ListBeanX> list = currentPageList.getList();
                        if (!CollectionUtils.isEmpty(list)) {
                            filterList.clear();
                            filterList.addAll(list);
                            filterListAdapter.notifyDataSetChanged();


                            // listWeb is emptied here; getlist refills it from the seeded picks.
                            listWeb.clear();
                            List<MySetFilter> listCities = new ArrayList<>();
                            // One entry per group holding its first option, matching the first
                            // option that bindFilterItem marks selected; every group must have at
                            // least one option or get(0) throws.
                            for (int i = 0; i < filterList.size(); i++) {
                                MySetFilter mySetFilter = new MySetFilter();
                                mySetFilter.setIsMainFilter(filterList.get(i).getIsMainFilter());
                                mySetFilter.setFilterId(filterList.get(i).getFilterId());
                                mySetFilter.setIsMulti(filterList.get(i).getIsMulti());
                                mySetFilter.setSeparator(filterList.get(i).getSeparator());
                                mySetFilter.setFilterTxtList(filterList.get(i).getList().get(0).getFilterTxt());
                                mySetFilter.setFilterValList(filterList.get(i).getList().get(0).getFilterVal());
                                listCities.add(mySetFilter);

                            }
                            // The seeded entries are appended to mySetFilterList, which is not
                            // cleared here; getFilter runs once per successful detail response.
                            mySetFilterList.addAll(listCities);

                            getlist(mySetFilterList);

                        }

                    } else {
                        ToastUtils.show(mContext, currentPageList.getMsg());
                    }
                } else {
                    ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                }


            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
            }
        }).builder().post();
    }


    /**
     * 定制结果点击满意与不满意 回调
     *
     * @param custId
     * @param isSatisfied
     */
    private void setCustFeedback(String custId, final String isSatisfied) {
        // Posts SvcPocketII-CustFeedback with the rating. On IsOK "1" the panes follow the sent
        // value ("Y" is true, anything else false) and the server message is shown; otherwise only
        // the message is shown and the panes stay as they were.
        showDialog();
        RestClient.builder()
                .param("Func", "SvcPocketII-CustFeedback")
                .param("AccountId", AppPrefs.uid(this))
                .param("CustId", custId)
                .param("Satisfied", isSatisfied)
                .success(new StringCallback() {
            @Override
            public void onSuccess(String result) {
                closeDialog();
                CustFeedbackBean bean = JSON.parseObject(AppUtil.getResultField(result), CustFeedbackBean.class);

                if (TextUtils.equals(bean.getIsOK(), "1")) {
                    if (isSatisfied.equals("Y")) {
                        setSatisFaction(true);
                    } else {
                        setSatisFaction(false);
                    }
                    ToastUtils.show(AtyCustomResult.this, bean.getMsg());

                } else {
                    ToastUtils.show(AtyCustomResult.this, bean.getMsg());
                }

            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                closeDialog();
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                closeDialog();
            }
        }).builder().post();

    }


    @TargetApi(11)
    private void showDialog() {
        // Does nothing while a dialog exists, so overlapping requests share one dialog and the
        // first closeDialog dismisses it; API 11 and later get the Holo light theme.
        if (pDialog == null) {
            if (Build.VERSION.SDK_INT >= 11) {
                pDialog = new ProgressDialog(this,
                        ProgressDialog.THEME_HOLO_LIGHT);
            } else {
                pDialog = new ProgressDialog(this);
            }
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
        }
    }

    private void closeDialog() {
        // Dismisses and clears the field so the next showDialog builds a new dialog; with no
        // dialog it does nothing.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


    @OnClick({R.id.tv_add_home, R.id.tv_add_shouchang, R.id.tv_shouchangjia})
    public void onViewClicked(View view) {
        // Home and favourites both go through _addup; "Fav " with its trailing space is compared
        // exactly in _addup's callback, so the two strings must change together. The folder link
        // opens PocketLovelyActivity directly.
        switch (view.getId()) {
            case R.id.tv_add_home:
                _addup("Home");
                break;
            case R.id.tv_add_shouchang:
                _addup("Fav ");

                break;
            case R.id.tv_shouchangjia:
                startActivity(new Intent(mContext, PocketLovelyActivity.class));
                break;
        }
    }


    private void _addup(final String type) {

        // Sends one add request per preview item with the stored CfgId and TypeId. Each success
        // shows a tip, then Home posts a CloseEvent and favourites opens PocketLovelyActivity.
        // Each pass calls finish() after posting, and an empty listWeb sends nothing and leaves
        // the activity open.
        for (int i = 0; i < listWeb.size(); i++) {
            // Title is the text from getlist, or the text the user entered through the rename
            // dialog in WebListAdapter; Parms is the joined filter values.
            String Title = listWeb.get(i).getTitle();
            String Parms = listWeb.get(i).getParms();


            WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
            final String func = new UrlConfig().addPocketFunc;
            params.put("AccountId", App.getUid());
            params.put("CfgId", cfgid);
            params.put("PageType", type);
            params.put("TypeId", typeid);
            params.put("Title", Title);
            params.put("Parms", Parms);

            // Func is put last among the request parameters; its value comes from UrlConfig.
            params.put("Func", func);

            RestClient.builder().params(params).success(new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    String result = AppUtil.getResultField(response);
                    Logger2.log(func, result);

                    BaseBean bean = new Gson().fromJson(AppUtil.getResultField(response),
                            BaseBean.class);
                    if (bean == null) {
                        ToastUtils.show(mContext,
                                mContext.getResources().getString(R.string.server_error));
                        return;
                    }
                    if ("1".equals(bean.getIsOK())) {
                        TipUtils.show(mContext, "添加成功");
                        if (type.equals("Home")) {
                            EventBus.getDefault().post(new CloseEvent("rufulsh"));
                        } else if (type.equals("Fav ")) {
                            startActivity(new Intent(mContext, PocketLovelyActivity.class));
                        }

                    } else {
                        ToastUtils.show(mContext, bean.getMsg());
                    }
                }
            }).failure(new FailureCallback() {
                @Override
                public void onFailure() {
                    ToastUtils.show(mContext,
                            mContext.getResources().getString(R.string.server_error));
                }
            }).error(new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {
                    ToastUtils.show(mContext,
                            mContext.getResources().getString(R.string.server_error));
                }
            }).builder().post();

            // finish() runs inside the loop, right after each request is queued.
            finish();
        }
    }

    /**
     * 结合动态解析数据 进行结果塞选
     *
     * @param mySetFilterList
     */
    private void getlist(List<MySetFilter> mySetFilterList) {


        // Builds one preview per picked main-filter option. First pass: each placeholder token is
        // matched by substring against every pick's FilterId. Main ("Y") picks become Titlebeans;
        // non-main ("N") picks append their text plus separator to replaceTitle and their value
        // plus a comma to replaceAfter. Separator keeps the last non-main separator seen.
        List<String> strings = StringUtils.parsePlaceholders(titleFmt);


        List<Titlebean> listCities = new ArrayList<>();

        String replaceTitle = "";
        String replaceAfter = "";
        String Separator = "";
        // Example: token T1 contains id A (main, text "X", value "1") and token T2 contains id B
        // (non-main, text "Y", value "2", separator "/"); this pass yields Titlebean A/X/1,
        // replaceTitle "Y/" and replaceAfter "2,".
        for (int i = 0; i < strings.size(); i++) {
            String value = strings.get(i);
            //获取标题
            String currentTitle = titleFmt;
            //主过滤条件单独生成预览项，非主过滤条件拼接到标题和参数中
            for (int j = 0; j < mySetFilterList.size(); j++) {
                // Matching is substring containment, so an id that appears inside another token
                // also matches that token, and a pick matched by two tokens is added twice.
                if (value.contains(mySetFilterList.get(j).getFilterId())) {
                    if (mySetFilterList.get(j).getIsMainFilter().equals("Y")) {
                        Titlebean titlebean = new Titlebean();
                        titlebean.setId(mySetFilterList.get(j).getFilterId());
                        titlebean.setTitle(mySetFilterList.get(j).getFilterTxtList());
                        titlebean.setUrl(mySetFilterList.get(j).getFilterValList());
                        listCities.add(titlebean);

                    } else if (mySetFilterList.get(j).getIsMainFilter().equals("N")) {
                        replaceTitle = replaceTitle + mySetFilterList.get(j).getFilterTxtList() + mySetFilterList.get(j).getSeparator();
                        replaceAfter = replaceAfter + mySetFilterList.get(j).getFilterValList() + ",";
                        Separator = mySetFilterList.get(j).getSeparator();

                    }

                }
            }
            //去掉末尾的分隔符
            boolean isEndWith = i == strings.size() - 1 && !Separator.isEmpty() && replaceTitle.endsWith(Separator);
            if (isEndWith) {
                replaceTitle = replaceTitle.substring(0, replaceTitle.length() - 1);
            }
            // The trailing comma of the joined values is dropped on the last token too, so "2,"
            // becomes "2".
            if (i == strings.size() - 1 && replaceAfter.endsWith(",")) {
                replaceAfter = replaceAfter.substring(0, replaceAfter.length() - 1);
            }


        }

        List<PocketSetPreviewBean> listCitiesArgs = new ArrayList<>();

        // Second pass, once per main pick: the token holding its id takes the pick's text and
        // every other token still present takes replaceTitle; in the example the title has T1
        // replaced by "X" and T2 by "Y".
        for (int k = 0; k < listCities.size(); k++) {
            String replaceTitleMain = titleFmt;
            for (int h = 0; h < strings.size(); h++) {
                String value = strings.get(h);
                if ((value.contains(listCities.get(k).getId())) && replaceTitleMain.contains(value)) {
                    replaceTitleMain = replaceTitleMain.replace(value, listCities.get(k).getTitle());
                }

                if (replaceTitleMain.contains(value)) {
                    replaceTitleMain = replaceTitleMain.replace(value, replaceTitle);
                }
            }

            // Values are non-main values, then ";", then the main value, e.g. "2;1"; argsFmt gets
            // this string in place of "{0}".
            String parms = replaceAfter + ";" + listCities.get(k).getUrl();

            String tosetArgs = argsFmt.replace("{0}", parms);
            PocketSetPreviewBean bean = new PocketSetPreviewBean();
            bean.setIcon(icon);
            bean.setParms(parms);
            bean.setTitle(replaceTitleMain);
            bean.setArgs(tosetArgs);
            bean.setMenuId(menuId);
            listCitiesArgs.add(bean);


        }


        // With no main pick the list ends up empty, so no preview is shown and _addup sends
        // nothing.
        listWeb.clear();
        listWeb.addAll(listCitiesArgs);
        webListAdapter.notifyDataSetChanged();

    }

    private class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getCall(String data) {
            try {
                JSONObject topinfoJson = new JSONObject(data);
                WebviewBottomDialogFragment.newInstance(topinfoJson.getString("url"))
                        .show(getSupportFragmentManager(), getClass().getSimpleName());
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }


    /**
     * Set on every preview WebView so link taps are routed by host.
     */
    private class UrlWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Only calls the default behaviour; nothing else runs when a page finishes.
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link on the preview page's site loads in the same preview WebView; one to any
            // other site goes to the browser. Returning true marks the navigation as handled here.
            String host = Uri.parse(url).getHost();
            // A null current URL makes current null and equalsIgnoreCase false, so the link goes
            // to an outside app; a URL without a host does the same.
            String current = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
            if (host != null && host.equalsIgnoreCase(current)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // With no app able to handle ACTION_VIEW the exception is printed and the tap
                    // has no effect.
                    e.printStackTrace();
                }
            }
            return true;
        }
    }


    /**
     * Binds one filter group per row: its name, a grid of options and a tap handler that edits
     * mySetFilterList and rebuilds the previews.
     */
    private class FilterListAdapter extends QuickAdapter<SetFilter.ListBeanX> {
        public FilterListAdapter(int layoutResId, List<SetFilter.ListBeanX> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SetFilter.ListBeanX item) {
            bindFilterItem(helper, item);
        }

        protected void bindFilterItem(BaseViewHolder helper, final SetFilter.ListBeanX item) {
            // Shows the group name above the option grid.
            helper.setText(R.id.tv_filterName, (item).getFilterName());

            MyGridView gr_factory = (MyGridView) helper.getView(R.id.gr_factory);
            List<SetFilter.ListBeanX.ListBean> list = item.getList();
            //是否多选
            final String isMulti = item.getIsMulti();
            final String isMainFilter = item.getIsMainFilter();
            final String FilterId = item.getFilterId();
            final String Separator = item.getSeparator();
            // The first option is marked selected each time the row is bound, matching the seed
            // from getFilter and the default selectedFilterPosition of 0.
            list.get(0).setSelect(true);
            list.get(0).setIsMainFilter(isMainFilter);
            // The adapter gets the group's live option list, so the isSelect flags changed by taps
            // are what bindView draws.
            final FilterStyleAdapter adapter = new FilterStyleAdapter(mContext, R.layout.item_show_style_pocket, list, isMulti);
            List<MySetFilter> mySetfilterList = new ArrayList<>();
            final MySetFilter mySetFilter = new MySetFilter();
            mySetFilter.setIsMainFilter(item.getIsMainFilter());
            mySetFilter.setFilterId(item.getFilterId());
            mySetFilter.setIsMulti(item.getIsMulti());
            mySetFilter.setSeparator(item.getSeparator());
            mySetFilter.setFilterTxtList(item.getList().get(0).getFilterTxt());
            mySetFilter.setFilterValList(item.getList().get(0).getFilterVal());


            // Option taps are handled per grid, with item, isMulti and FilterId captured for this
            // group.
            gr_factory.setAdapter(adapter);
            gr_factory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped option is the same object the grid displays, so toggling its
                    // isSelect flag changes what is drawn.
                    SetFilter.ListBeanX.ListBean myshowstyle = item.getList().get(position);
                    String titleFilter = myshowstyle.getFilterTxt();
                    myshowstyle.setIsMainFilter(isMainFilter);
                    // Multi-select toggles the option. Selecting removes any entry with the same
                    // group and text, then appends a fresh one. Deselecting removes entries whose
                    // text matches, whatever their group. E.g. with P seeded, tapping Q gives
                    // entries P and Q, and two previews if the group is main.
                    if ("Y".equals(isMulti)) {
                        myshowstyle.setSelect(!myshowstyle.isSelect());
                        adapter.notifyDataSetChanged();
                        MySetFilter mySetFilter = new MySetFilter();
                        mySetFilter.setIsMainFilter(item.getIsMainFilter());
                        mySetFilter.setFilterId(item.getFilterId());
                        mySetFilter.setIsMulti(item.getIsMulti());
                        mySetFilter.setSeparator(item.getSeparator());
                        mySetFilter.setFilterTxtList(myshowstyle.getFilterTxt());
                        mySetFilter.setFilterValList(myshowstyle.getFilterVal());
                        //选中添加，反之删除
                        if (myshowstyle.isSelect()) {
                            // The loop runs backwards so removing entries does not skip the one
                            // after each removal.
                            for (int j = mySetFilterList.size() - 1; j >= 0; j--) {
                                MySetFilter s = mySetFilterList.get(j);
                                if (TextUtils.equals(s.getFilterId(), FilterId) && s.getFilterTxtList().equals(myshowstyle.getFilterTxt())) {
                                    mySetFilterList.remove(j);
                                }

                            }
                            mySetFilterList.add(mySetFilter);

                        } else {
                            for (int j = 0; j < mySetFilterList.size(); j++) {
                                if (myshowstyle.getFilterTxt().equals(mySetFilterList.get(j).getFilterTxtList())) {
                                    mySetFilterList.remove(mySetFilterList.get(j));
                                }
                            }
                        }
                    } else if ("N".equals(isMulti)) {//isMulti 是否显示多选按钮N，单选，Y，多选 ,
                        // Single-select moves the highlight and updates this group's pick.
                        // FilterStyleAdapter reads its own selectedFilterPosition when it redraws.
                        adapter.selectedFilterPosition = position;
                        adapter.notifyDataSetChanged();
                        for (MySetFilter s : mySetFilterList) {
                            if (TextUtils.equals(s.getFilterId(), FilterId)) {
                                s.setFilterTxtList(myshowstyle.getFilterTxt());
                                s.setFilterValList(myshowstyle.getFilterVal());
                            }
                        }

                    }


                    // Previews are rebuilt after every tap, replacing listWeb and refreshing the
                    // preview list.
                    getlist(mySetFilterList);


                }
            });
        }
    }


    /**
     * Draws one option button; multi-select groups use each option's isSelect flag and
     * single-select groups use selectedFilterPosition.
     */
    private class FilterStyleAdapter extends BaseCommonAdapter<SetFilter.ListBeanX.ListBean> {
        private String isMulti;
        /**
         * Index of the highlighted option in a single-select group; starts at 0 to match the first
         * option marked in bindFilterItem, and the tap handler writes it directly.
         */
        private int selectedFilterPosition = 0;

        public FilterStyleAdapter(Context context, int layoutResId, List<SetFilter.ListBeanX.ListBean> mDatas, String isMulti) {
            super(context, layoutResId, mDatas);
            this.isMulti = isMulti;
        }

        /**
         * isMulti 是否显示多选按钮N，单选，Y，多选
         */
        @Override
        public void bindView(final int position, View convertView, SetFilter.ListBeanX.ListBean item) {
            TextView tv_show_style_name = (TextView) convertView.findViewById(R.id.tv_show_style_name);
            tv_show_style_name.setText(item.getFilterTxt());
            // Selected options get theme text on a green background and the rest gray text on
            // white; an isMulti other than "Y" or "N" leaves the view unstyled.
            if (isMulti.equals("Y")) {
                //多选，
                tv_show_style_name.setTextColor(getResources().getColor(
                        item.isSelect() ? R.color.theme : R.color.a4a8ac));
                if (item.isSelect()) {
                    tv_show_style_name.setBackgroundResource(R.drawable.btn_green_select_10);
                } else {
                    tv_show_style_name.setBackgroundResource(R.drawable.bg_white_rect_10);
                }
            } else if (isMulti.equals("N")) {
                tv_show_style_name.setTextColor(getResources().getColor(
                        selectedFilterPosition == position ? R.color.theme : R.color.a4a8ac));
                if (selectedFilterPosition == position) {
                    tv_show_style_name.setBackgroundResource(R.drawable.btn_green_select_10);
                } else {
                    tv_show_style_name.setBackgroundResource(R.drawable.bg_white_rect_10);
                }
            }
        }
    }


    //显示定制预览
    private class WebListAdapter extends QuickAdapter<PocketSetPreviewBean> {
        public WebListAdapter(int layoutResId,
                              List<PocketSetPreviewBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PocketSetPreviewBean item) {
            bindWebItem(helper, item);
        }

        protected void bindWebItem(final BaseViewHolder helper, final PocketSetPreviewBean bean) {

            // Every row view is looked up again on each bind, and the icon is loaded from its URL
            // with Glide.
            ImageView iv_icon = helper.getView(R.id.img_title);
            final CoordinatorLayout webcontain = helper.getView(R.id.webcontain);
            final ImageView img_web_empty = helper.getView(R.id.img_web_empty);
            final NestedScrollWebView web = helper.getView(R.id.webview);
            ImageView parent_image = helper.getView(R.id.parent_image);
            final TextView tv_group = helper.getView(R.id.tv_group);
            tv_group.setText(bean.getTitle());
            Glide.with(mContext).load(bean.getIcon()).into(iv_icon);


            // The base page URL comes from the menu item stored under the preview's menuId in
            // OfflineDBHelper; with no stored item the WebView is not loaded.
            OfflineDBHelper dbHelper = new OfflineDBHelper(mContext);
            final GridViewItemInfo gridViewItemInfo = dbHelper.getMenuItemById(bean.getMenuId());
            parent_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Renaming updates both the visible text and the bean, so _addup sends the new
                    // title; notifyDataSetChanged binds every row again, which runs loadUrl again
                    // for each.
                    InputDialogFragment.newInstance("设置标题", bean.getTitle(),
                            new ItemClickListener() {
                                @Override
                                public void onClick(View view, String str) {

                                    tv_group.setText(str);
                                    bean.setTitle(str);
                                    webListAdapter.notifyDataSetChanged();


                                }
                            }).show(getSupportFragmentManager(), getClass().getSimpleName());

                }
            });
            // Arguments are converted to a URL parameter string with StringUtils.toUrlParams and
            // appended directly to the stored WebURL.
            final String tErpParms = StringUtils.toUrlParams(bean.getArgs());
            WebSettings setting = web.getSettings();
            // JavaScript, zoom, wide viewport, app cache, DOM storage and database storage are
            // enabled for the preview pages.
            setting.setJavaScriptCanOpenWindowsAutomatically(true);
            setting.setJavaScriptEnabled(true);
            setting.setSupportZoom(true);
            setting.setBuiltInZoomControls(true);
            // 设置Web视图
            setting.setUseWideViewPort(true);
            setting.setLoadWithOverviewMode(true);
            setting.setLoadsImagesAutomatically(true);
            setting.setAppCacheEnabled(true);

            //设置支持Dom缓存
            setting.setDomStorageEnabled(true);
            setting.setDatabaseEnabled(true);


            // These three interface names are removed from the WebView before the JsBridge is
            // added under "android".
            web.removeJavascriptInterface("searchBoxJavaBridge_");
            web.removeJavascriptInterface("accessibility");
            web.removeJavascriptInterface("accessibilityTraversal");
            web.addJavascriptInterface(new JsBridge(mContext), "android");
            web.setWebViewClient(new UrlWebViewClient());
            // The placeholder image is shown while loading is under 100 and hidden once progress
            // reaches 100.
            web.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        img_web_empty.setVisibility(View.GONE);
                    } else {
                        img_web_empty.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(R.drawable.bg_pocket_web_empty).into(img_web_empty);
                    }
                }
            });

            // The WebView loads only when the menu item was found.
            if (gridViewItemInfo != null) {
                web.loadUrl(gridViewItemInfo.getWebURL() + tErpParms);

            }


        }
    }


}
