/*
 * Shows one second-hand market item and drives the buyer or seller actions at the bottom of the
 * screen. onCreate binds views, sets up the tabs and the StickLayout, reads GoodsId from the
 * intent and starts a chain of three POST requests: goods info, then seller info, then
 * recommendations. Each request starts only from the previous one's success and appends its
 * section to sl, so the sections arrive in that order. Selecting a tab scrolls sl to child index
 * tab + firstPosition, and scroll changes highlight the matching tab. The fields status, isSeller
 * and isCollect hold the server state; the seller-info response, shelf changes and collect toggles
 * update them, then call stateMachine or AreYouCollect to redraw the bottom panels.
 */
package com.zentaria.iportal.secondhandmarket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.adapter.ViewPagerAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.livingcircle.ui.DividerItemDecoration2;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.adapter.CommodityAdapter;
import com.zentaria.iportal.secondhandmarket.adapter.DetailPhotoAdapter;
import com.zentaria.iportal.secondhandmarket.adapter.GridMenuAdapter;
import com.zentaria.iportal.secondhandmarket.bean.Commodity;
import com.zentaria.iportal.secondhandmarket.bean.CommodityResult;
import com.zentaria.iportal.secondhandmarket.bean.GoodsInfoResult;
import com.zentaria.iportal.secondhandmarket.bean.SellerInfo;
import com.zentaria.iportal.secondhandmarket.bean.SellerInfoResult;
import com.zentaria.iportal.secondhandmarket.bean.StatementBean;
import com.zentaria.iportal.secondhandmarket.message.ChatAty;
import com.zentaria.iportal.secondhandmarket.view.DisclaimerDialog;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResourceUtils;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.CompleteRecyclerView;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.StickLayout;
import com.zentaria.iportalandroidspeed.R;
import com.evvavio.utlis.TipUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/*
 * 商品详情
 * */
public class CommodityDetailAty extends AtyBase {

    /**
     * Opens the collection list (MineCollectAty) from the bottom bar; separate from ll_collect,
     * which toggles this item's collected state.
     */
    @BindView(R.id.ll_collect_box)
    LinearLayout ll_collect_box;
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.iv_attendance_rules)
    ImageView iv_attendance_rules;
    /**
     * Vertical container that holds the detail, seller and recommend sections in the order they
     * are appended, and reports scrolling so the tabs can follow it.
     */
    @BindView(R.id.sl)
    StickLayout sl;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.tv_status_3)
    TextView tv_status_3;
    @BindView(R.id.tv_sold)
    TextView tv_sold;
    @BindView(R.id.tv_face_to_face)
    TextView tv_face_to_face;
    @BindView(R.id.shelf)
    TextView shelf;
    @BindView(R.id.edit)
    TextView edit;
    /**
     * Shown only for status "6" when the seller account id matches the current user; see
     * stateMachine.
     */
    @BindView(R.id.rl_goods_ongoing)
    RelativeLayout rl_goods_ongoing;
    @BindView(R.id.ll_collect)
    LinearLayout ll_collect;
    /**
     * Kept in step with the collected state: visible when isCollect is "1" and gone when it is
     * "0".
     */
    @BindView(R.id.iv_news)
    ImageView iv_news;

    @BindView(R.id.tv_collect)
    TextView tv_collect;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.ll_seller_panel)
    LinearLayout ll_seller_panel;
    @BindView(R.id.ll_buyer_panel)
    LinearLayout ll_buyer_panel;
    @BindView(R.id.tv_status_7)
    TextView tv_status_7;
    @BindView(R.id.tv_goods_back)
    TextView tv_goods_back;
    @BindView(R.id.tv_i_want)
    TextView tv_i_want;
    /**
     * Preview placeholder shown from onCreate until the goods-info request succeeds; errors and
     * failures leave it visible.
     */
    @BindView(R.id.img_yulan)
    ImageView imgYulan;

    /**
     * Type keys that DetailAdapter compares against DetailItem2.getType() to pick one of its four
     * view types.
     */
    public static String HEADER = "HEADER";
    public static String DETAIL = "DETAIL";
    public static String ABOUT_SELLER = "ABOUT_SELLER";
    public static String RECOMMEND = "RECOMMEND";
    /**
     * Screen width in pixels, assigned in initTabLayout before setIndicatorWidth posts its work,
     * so the posted runnable sees a value.
     */
    public static Integer screenWidth;

    /**
     * Goods id from the "GoodsId" intent extra; it is sent with every request, so all server calls
     * here refer to the same item.
     */
    private String GoodsId = "";
    private Context context;
    private DetailAdapter adapter;
    /**
     * Cell size for the two-column recommend grid: (screen width − 40dp) / 2. For example, a 1080
     * px screen at 3x density gives (1080 − 120) / 2 = 480 px.
     */
    private int imgWH;
    /**
     * nickName, otherEmpNo, otherEmpRole and otherAccountId describe the seller. They are filled
     * from the first seller-info entry and passed to ChatAty; otherAccountId also gates status "6"
     * in stateMachine.
     */
    private String nickName;
    private String otherEmpNo;

    /**
     * Tab titles; their index is also the index used for listStr inside the scroll listener, so
     * the array and the tab count must stay the same length.
     */
    String[] listStr = new String[]{"宝贝", "卖家", "推荐"};
    /**
     * Server flags as strings: isCollect "0"/"1" (empty is treated like "0" when toggling),
     * isSeller "0" for a buyer and "1" for a seller, and status as read by stateMachine.
     */
    private String isCollect = "";
    private String status = "";
    private String isSeller = "";
    private String otherEmpRole;
    private String otherAccountId;
    /**
     * Index of the tab that currently carries the bold custom view; -1 means no tab has been
     * highlighted yet, so no custom view needs clearing.
     */
    private int currentPosition = -1;
    /**
     * Offset between tab index and sl child index: tab 0 scrolls to child 1, and a scroll report
     * of y = 2 selects tab 1.
     */
    private int firstPosition = 1;
    LinearLayoutManager mManager = new LinearLayoutManager(context);
    /**
     * Goods info from the last addGoodsInfo or DetailAdapter bind; the edit action does nothing
     * while it is still null.
     */
    private GoodsInfoResult.GoodsInfo tempGoodsInfo;
    /**
     * Shared Glide options that crop every avatar loaded in this screen to a circle.
     */
    RequestOptions requestOptions = new RequestOptions().circleCrop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and ButterKnife bound before any @BindView field is touched, so
        // the init calls below depend on this order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_detail_aty);
        ButterKnife.bind(this);
        // Registers this screen with the app so the close button's finishActivitiesByName call can
        // find it.
        app.addActivity(this);
        context = this;
        // getScreenSize returns a list whose first element is used as the width.
        imgWH = (AppUtil.getScreenSize(this).get(0) - AppUtil.dpToPx(context, 40)) / 2;
        // Tabs are created before the StickLayout listener is installed, because that listener
        // calls getTabAt on them.
        initTabLayout();
        initRecyclerView();
        GoodsId = getIntent().getStringExtra("GoodsId");
        //添加预览图进度条
        imgYulan.setVisibility(View.VISIBLE);
        // Only the goods-info request starts here; the seller and recommend requests are started
        // from each previous success callback.
        fetchData();
    }

    /**
     * Picks the reference width, creates one tab per entry of listStr, titles them, fixes the
     * indicator widths and links tab selection to scrolling in sl.
     */
    private void initTabLayout() {

        if (App.getInstance().getIndexList() != null) {
            // The app-wide index list, when present, supplies the width in its first element;
            // otherwise the real screen width is measured.
            screenWidth = App.getInstance().getIndexList().get(0);
        } else {
            screenWidth = AppUtil.getScreenSize(this).get(0);
        }

        // 为Tablayout添加数据
        List<String> list = Arrays.asList(listStr);
        // Tabs are all added first and titled in a second pass, so getTabAt(i) is non-null when
        // the text is set.
        for (int i = 0; i < list.size(); i++) {
            tab_layout.addTab(tab_layout.newTab());
        }
        // 设置标签文字
        for (int i = 0; i < list.size(); i++) {
            tab_layout.getTabAt(i).setText(list.get(i));
        }
        setIndicatorWidth(tab_layout);

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping tab i scrolls to sl child i + firstPosition; for example, tab "推荐"
                // (index 2) scrolls to child 3.
                sl.scrollToChild((tab.getPosition()) + firstPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 动态设置 TabLayout 指示器 Indicator 的长度
     *
     * @param tabLayout TabLayout 对象
     */
    public void setIndicatorWidth(TabLayout tabLayout) {
        // Posted so the work runs after the TabLayout has been laid out, when its tab strip and
        // text views exist and may already have widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // 拿到tabLayout的第一个子View
                try {
                    // The first child of a TabLayout is the strip holding one view per tab; each
                    // tab's label is read through the private field mTextView by reflection.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    // 40dp margin on each side of every tab.
                    int left = ResourceUtils.dpToPx(40);
                    ResourceUtils.dpToPx((ResourceUtils.pxToDp(screenWidth) - 55 - 184) / 6);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabChildAt = mTabStrip.getChildAt(i);
                        // If the support library's tab view has no field named mTextView,
                        // NoSuchFieldException is caught below and the tabs keep their default
                        // sizes.
                        Field mTextViewField = tabChildAt.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabChildAt);
                        // Padding is removed so the tab view, and with it the indicator, is
                        // exactly as wide as its text.
                        tabChildAt.setPadding(0, 0, 0, 0);
                        // 字多宽线就多宽，所以测量文字的宽度
                        int width = mTextView.getWidth();
                        // Before the first layout pass the text view can report width 0;
                        // measure(0, 0) asks for its unconstrained size instead.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        System.out.println("smack===========" + width);

                        // 设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabChildAt.getLayoutParams();
                        // Tab view width = text width, for example 72 px text → 72 px tab with
                        // 40dp margins on each side.
                        params.width = width;
                        params.leftMargin = left;
                        params.rightMargin = left;
                        tabChildAt.setLayoutParams(params);

                        tabChildAt.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void initRecyclerView() {
        // Sticky mode, smooth scrolling, a −40dp offset for scroll targets and the same
        // firstPosition the tab listener uses together define how a tab tap maps to a scroll
        // target.
        sl.setStickEnabled(true);
        sl.setSmoothScrollingEnabled(true);
        sl.setOffSet(AppUtil.dpToPx(this, -40));
        sl.setFirstPosition(firstPosition);

        title.setText("商品详情");

        iv_attendance_rules.setVisibility(View.VISIBLE);
        // The close icon in the title bar; its click finishes the whole market flow in onClick.
        iv_attendance_rules.setBackground(getResources().getDrawable(R.drawable.second_hand_button_close));

        // Keeps the tabs in step with scrolling: y is treated as the current child index, and t as
        // the vertical scroll offset.
        sl.setOnScrollChangeListener(new StickLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(StickLayout view, View child, int y, int l, int t, int oldL, int oldT) {
                //找到当前滑动的商品
                int i = 0;
                Logger2.d("TAG", y + ":" + l + " : " + t + " : " + oldL + " : " + oldT);
                // The tab bar is shown on every scroll report and hidden again below when t is 5
                // or less, so it only appears once the page has scrolled past the top.
                tab_layout.setVisibility(View.VISIBLE);
                // y below firstPosition maps to tab 0; for example y = 0 or 1 → i = 0, y = 3 → i =
                // 2.
                if (y - firstPosition >= 0) {
                    i = y - firstPosition;
                }
                // Redraws only when the tab index changes, so repeated scroll reports for the same
                // section do no work.
                if (currentPosition != i) {
                    tab_layout.setScrollPosition(i, 0, true);
                    // The active tab gets a fresh bold orange 18sp TextView as its custom view,
                    // and the previous active tab's custom view is cleared so it shows its plain
                    // title again.
                    TextView tv = new TextView(context);
                    tv.setText(listStr[i]);
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(getResources().getColor(R.color.orange02));
                    tv.setTextSize(18);
                    tab_layout.getTabAt(i).setCustomView(tv);
                    if (currentPosition != -1) {
                        tab_layout.getTabAt(currentPosition).setCustomView(null);
                    }
                    currentPosition = i;
                }
                if (t <= 5) {
                    tab_layout.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * 请求网络
     * */
    private void fetchData() {
        // Every request in this class follows this pattern: a parameter map with Func naming the
        // server action, then success, error and failure callbacks and a POST.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("GoodsId", GoodsId);
        params.put("Func", "Market-getGoodsInfoById");
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The preview placeholder is hidden only here, on success.
                        imgYulan.setVisibility(View.GONE);
                        // getResultField pulls the result payload out of the raw response before
                        // fastjson maps it onto GoodsInfoResult.
                        String resultStr = AppUtil.getResultField(response);
                        Logger2.i("fetchData", resultStr);
                        GoodsInfoResult result = JSON.parseObject(resultStr, GoodsInfoResult.class);
                        addGoodsInfo(result);
                        // The seller request is chained here, so the seller section is appended to
                        // sl after the goods section.
                        getSellerInfo();

                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger2.i("fetchData", msg);
                        ToastUtils.show(context, msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        Logger2.i("fetchData", "onFailure");
                        ToastUtils.show(context, getResources().getString(R.string.data_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * 获取网络信息
     */
    //关于卖家数组信息
    private void getSellerInfo() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("GoodsId", GoodsId);
        params.put("Func", "Market-getAboutSellerInfo");
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultStr = AppUtil.getResultField(response);
                        Logger2.i("getSellerInfo", resultStr);
                        SellerInfoResult result = JSON.parseObject(resultStr, SellerInfoResult.class);
                        // The seller identity is read from the first entry only; an empty list
                        // would throw here and stop the rest of this callback.
                        otherAccountId = result.getList().get(0).getAccountId();
                        otherEmpNo = result.getList().get(0).getEmpNo();
                        otherEmpRole = result.getList().get(0).getEmpRole();
                        nickName = result.getList().get(0).getNickName();

                        isCollect = result.getIsCollect();
                        status = result.getStatus();
                        isSeller = result.getIsSeller();
                        // Redraws the bottom panels from the fresh state; addSellerInfo below sets
                        // the same fields and runs stateMachine again from the same result.
                        stateMachine(status, isSeller, isCollect);
                        //判断是否收藏该商品
                        AreYouCollect(result.getIsCollect());
                        addSellerInfo(result);
                        //获取相关商品：
                        getMarketRecommendList();

                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger2.i("getSellerInfo", msg);
                        ToastUtils.show(context, msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        Logger2.i("getSellerInfo", "onFailure");
                        ToastUtils.show(context, getResources().getString(R.string.data_error));
                    }
                })
                .builder()
                .post();
    }

    //获取推荐商品
    private void getMarketRecommendList() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("GoodsId", GoodsId);
        // ShowType is sent as the fixed value "2"; the recommend grid is built from whatever list
        // comes back.
        params.put("ShowType", "2");
        params.put("Func", "Market-getMarketRecommendList");
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultStr = AppUtil.getResultField(response);
                        Logger2.i("getMarketRecommendList", resultStr);
                        CommodityResult result = JSON.parseObject(resultStr, CommodityResult.class);
                        addMarketRecommendList(result);
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger2.i("getMarketRecommendList", msg);
                        ToastUtils.show(context, msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        Logger2.i("getMarketRecommendList", "onFailure");
                        ToastUtils.show(context, getResources().getString(R.string.data_error));
                    }
                })
                .builder()
                .post();
    }

    @Override
    @OnClick({R.id.btn_back, R.id.iv_attendance_rules, R.id.ll_collect, R.id.ll_collect_box, R.id.tv_i_want, R.id.edit, R.id.shelf, R.id.tv_goods_back})
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the package name to app.finishActivitiesByName, which closes the screens that
            // onCreate registered with app.addActivity.
            case R.id.iv_attendance_rules: {//关闭
                app.finishActivitiesByName("com.zentaria.iportal.secondhandmarket");
            }
            break;
            case R.id.tv_goods_back: {//撤回商品
                // Sends TypeId "1" through the same status update used for shelving; see
                // onLeaveShelf for how the local status changes afterwards.
                onLeaveShelf("1");
                break;
            }
            case R.id.tv_i_want: {//我想要
                // Asks the server to log the chat start before opening the chat, possibly behind a
                // disclaimer dialog.
                insChatLog(otherAccountId,GoodsId);
                break;
            }
            case R.id.shelf: {//上架
                // Status "2" requests TypeId "3" and status "3" requests "2"; any other status
                // makes the button do nothing.
                if ("2".equals(status)) {
                    onLeaveShelf("3");
                } else if ("3".equals(status)) {
                    onLeaveShelf("2");
                }
                break;
            }
            case R.id.edit: {//编辑商品
                if (tempGoodsInfo != null) {
                    Intent intent = new Intent(this, PostEditAty.class);
                    intent.putExtra("GoodsInfo", tempGoodsInfo);
                    // Opens the editor with the loaded goods info under request code 11.
                    startActivityForResult(intent, 11);
                }
                break;
            }
            case R.id.ll_collect: {//收藏
                // The current flag picks the request: "1" sends TypeId "2" and "0" or empty sends
                // "1"; any other value sends nothing.
                if ("1".equals(isCollect)) {
                    updateCollectStatus("2");
                } else if ("0".equals(isCollect) || "".equals(isCollect)) {
                    updateCollectStatus("1");
                }
                break;
            }
            case R.id.ll_collect_box: {//底部功能条收藏
                Intent intent = new Intent(mContext, MineCollectAty.class);
                startActivity(intent);
                break;
            }
            case R.id.btn_back: {//返回
                finish();
                break;
            }
        }
    }


    /**
     * The parameter GoodsId hides the field of the same name, so the chat intents below read
     * CommodityDetailAty.this.GoodsId explicitly.
     */
    private void insChatLog(String OtherAccountId, String GoodsId) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Market-insChatStartLog");
        params.put("MyAccountId", App.getUid());
        params.put("OtherAccountId", OtherAccountId);
        params.put("GoodsId", GoodsId);

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultStr = AppUtil.getResultField(response);
                        Logger2.i("loadData", resultStr);
                        StatementBean statementBean = JSON.parseObject(resultStr, StatementBean.class);
                        // Only an isOk of "1" continues. With no AgreeUrl the chat opens at once;
                        // otherwise a DisclaimerDialog loads that URL and the chat opens only if
                        // the user agrees.
                        if (statementBean != null && TextUtils.equals(statementBean.getIsOk(), "1")) {
                            if (TextUtils.isEmpty(statementBean.getAgreeUrl())) {
                                // ChatAty receives the goods id and the seller identity cached by
                                // getSellerInfo; before that response arrives these extras are
                                // null.
                                Intent intent = new Intent(context, ChatAty.class);
                                intent.putExtra("GoodsId", CommodityDetailAty.this.GoodsId);
                                intent.putExtra("OtherAccountId", otherAccountId);
                                intent.putExtra("OtherEmpNo", otherEmpNo);
                                intent.putExtra("OtherEmpRole", otherEmpRole);
                                intent.putExtra("NickName", nickName);
                                startActivity(intent);
                            } else {
                                DisclaimerDialog disclaimerDialog = new DisclaimerDialog(CommodityDetailAty.this, statementBean.getAgreeUrl());
                                disclaimerDialog.setListener(new DisclaimerDialog.AgreeListener() {
                                    @Override
                                    public void onAgreed(boolean agreed) {
                                        if (agreed) {
                                            Intent intent = new Intent(context, ChatAty.class);
                                            intent.putExtra("GoodsId", CommodityDetailAty.this.GoodsId);
                                            intent.putExtra("OtherAccountId", otherAccountId);
                                            intent.putExtra("OtherEmpNo", otherEmpNo);
                                            intent.putExtra("OtherEmpRole", otherEmpRole);
                                            intent.putExtra("NickName", nickName);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                disclaimerDialog.show();
                            }
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {

                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .builder()
                .post();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    //下架商品或上架商品
    private void onLeaveShelf(final String tempStatus) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("GoodsId", GoodsId);
        params.put("TypeId", tempStatus);
        params.put("Func", "Market-updateGoodsStatus");
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultStr = AppUtil.getResultField(response);
                        Logger2.i("updateGoodsStatus", resultStr);
                        CommonResult result = JSON.parseObject(resultStr, CommonResult.class);
                        // The new local status comes from the previous local status, not from
                        // tempStatus: "2" becomes "3", "3" becomes "2", and anything else becomes
                        // "1". For example, status "6" with TypeId "1" gives "1", which makes
                        // stateMachine finish the screen.
                        if ("1".equals(result.getIsOk())) {
                            if ("2".equals(status)) {
                                status = "3";
                            } else if ("3".equals(status)) {
                                status = "2";
                            } else {
                                status = "1";
                            }
                            TipUtils.show(mContext, result.getMsg());
                            stateMachine(status, isSeller, isCollect);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger2.i("updateGoodsStatus", msg);
                        ToastUtils.show(context, msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        Logger2.i("updateGoodsStatus", "onFailure");
                        ToastUtils.show(context, getResources().getString(R.string.data_error));
                    }
                })
                .builder()
                .post();
    }

    //收藏
    private void updateCollectStatus(final String status) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("GoodsId", GoodsId);
        params.put("TypeId", status); //（1加入 2取消）
        params.put("Func", "Market-updateCollectStatus");
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultStr = AppUtil.getResultField(response);
                        Logger2.i("updateCollectStatus", resultStr);
                        CommonResult commonResult = JSON.parseObject(resultStr, CommonResult.class);
                        // On success the flag flips between "0" and "1" (an empty flag counts as
                        // "0"), and the collect widgets and iv_news follow it.
                        if ("1".equals(commonResult.getIsOk())) {
                            if ("1".equals(isCollect)) {
                                isCollect = "0";
                                AreYouCollect(isCollect);
                                iv_news.setVisibility(View.GONE);
                            } else if ("0".equals(isCollect) || "".equals(isCollect)) {
                                isCollect = "1";
                                AreYouCollect(isCollect);
                                iv_news.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger2.i("updateCollectStatus", msg);
                        ToastUtils.show(context, msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        Logger2.i("updateCollectStatus", "onFailure");
                        ToastUtils.show(context, getResources().getString(R.string.data_error));
                    }
                })
                .builder()
                .post();
    }


    /*
    * 商品信息
    * */
    private void addGoodsInfo(GoodsInfoResult result) {
        // Inflated with sl as parent but not attached, so it gets sl's layout params; the view
        // joins sl only at the end, and only when the list has an entry.
        View v = LayoutInflater.from(context).inflate(R.layout.detail_commodity, sl, false);
        // 商品信息开始
        TextView tvFactory = (TextView) v.findViewById(R.id.tv_factory);
        TextView tvName = (TextView) v.findViewById(R.id.tv_name);
        ImageView ivHeadImg = (ImageView) v.findViewById(R.id.iv_head_img);
        TextView tvHuoBi = (TextView) v.findViewById(R.id.tv_huobi);
        TextView tvPrice = (TextView) v.findViewById(R.id.tv_price);
        TextView tvFormerPrice = (TextView) v.findViewById(R.id.tv_former_price);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        TextView tvDetail = (TextView) v.findViewById(R.id.tv_detail);
        CompleteRecyclerView mRecyclerView = (CompleteRecyclerView) v.findViewById(R.id.mRecyclerView);

        // With an empty goods list no detail section is added and tempGoodsInfo stays null, which
        // makes the edit action do nothing.
        if (!CollectionUtils.isEmpty(result.getList())) {
            // The avatar is loaded only for a non-empty URL, so a missing head image leaves the
            // layout's default image.
            if (!StringUtils.isEmpty(result.getList().get(0).getHeadImg())) {
                Glide.with(context)
                        .load(result.getList().get(0).getHeadImg())
                        .apply(requestOptions)
                        .into(ivHeadImg);
            }
            tvFactory.setText(result.getList().get(0).getFactoryDesc());
            tvName.setText(result.getList().get(0).getNickName());
            GoodsInfoResult.GoodsInfo goodsInfo = result.getList().get(0);
            // Kept for the edit action, which passes it to PostEditAty.
            tempGoodsInfo = goodsInfo;
            tvDetail.setText(goodsInfo.getGoodsContent());
            tvFormerPrice.setText("原价￥" + goodsInfo.getOldPrice());
            // Strike-through is added to the existing paint flags.
            tvFormerPrice.getPaint().setFlags(tvFormerPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvHuoBi.setText("￥");
            tvPrice.setText(goodsInfo.getPrice());
            tvTitle.setText(goodsInfo.getGoodsTitle());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            DividerItemDecoration2 itemDecoration = new DividerItemDecoration2(context, 1);
            itemDecoration.setDivider(R.drawable.transparent_recycler_divider);
            mRecyclerView.addItemDecoration(itemDecoration);
            // GoodsPic is a ';'-separated list of picture URLs; "a.jpg;b.jpg" gives two rows, and
            // a trailing ';' adds no empty entry because String.split drops trailing empty
            // strings.
            List<String> photoList = Arrays.asList(goodsInfo.getGoodsPic().split(";"));
            DetailPhotoAdapter photoAdapter = new DetailPhotoAdapter(context, photoList);
            mRecyclerView.setAdapter(photoAdapter);
            sl.addView(v);
        }
    }

    /*
    * 商品卖家信息
    * */
    private void addSellerInfo(final SellerInfoResult result) {
        // Builds the seller section from the first seller entry: avatar, counts and rate, a tap
        // target to the seller page, and a paged strip of the seller's goods on sale.
        View v = LayoutInflater.from(this).inflate(R.layout.seller_commodity, sl, false);
        ImageView headImage = (ImageView) v.findViewById(R.id.iv_head_img);
        TextView nameText = (TextView) v.findViewById(R.id.tv_name);
        TextView factoryText = (TextView) v.findViewById(R.id.tv_factory);
        TextView nowNumText = (TextView) v.findViewById(R.id.tv_now_commodity_num);
        TextView soldText = (TextView) v.findViewById(R.id.tv_cumulative_transaction);
        TextView rateText = (TextView) v.findViewById(R.id.tv_positive_rate);
        ViewPager pager = (ViewPager) v.findViewById(R.id.selling_viewpager);
        LinearLayout dotLayout = (LinearLayout) v.findViewById(R.id.ll_dot);
        RelativeLayout sellingLayout = (RelativeLayout) v.findViewById(R.id.rl_selling);
        LinearLayout headLayout = (LinearLayout) v.findViewById(R.id.ly_head);
        LinearLayout commodityLayout = (LinearLayout) v.findViewById(R.id.ly_commodity);
        SellerInfo info = result.getList().get(0);
        Glide.with(context)
                .load(info.getHeadImg())
                .apply(requestOptions)
                .into(headImage);
        soldText.setText(info.getSoldNum());
        factoryText.setText(info.getFactoryDesc());
        nameText.setText(info.getNickName());
        rateText.setText(info.getGoodRate());
        nowNumText.setText(info.getSellingNum());
        // Both the header row and the goods-count row open SellerInfoAty for the same account id.
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SellerInfoAty.class);
                intent.putExtra("ACCOUNTID", result.getList().get(0).getAccountId());
                startActivity(intent);
            }
        });
        commodityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SellerInfoAty.class);
                intent.putExtra("ACCOUNTID", result.getList().get(0).getAccountId());
                startActivity(intent);
            }
        });
        // Fills the pager and dots of this section before it is added to sl.
        showMyPocket(result, sellingLayout, pager, dotLayout);

        // Refreshes the shared state from this result and redraws the bottom panels.
        isCollect = result.getIsCollect();
        status = result.getStatus();
        isSeller = result.getIsSeller();
        stateMachine(status, isSeller, isCollect);

        sl.addView(v);
    }

    /*
    * 推荐商品信息
    * */
    private void addMarketRecommendList(CommodityResult result) {
        // The recommend section is a two-column grid whose cells are imgWH pixels wide, built from
        // the recommendation list.
        View v = LayoutInflater.from(context).inflate(R.layout.recommend_commodity, sl, false);
        CompleteRecyclerView mRecyclerView = (CompleteRecyclerView) v.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        CommodityAdapter commodityAdapter = new CommodityAdapter(context, result.getList(), imgWH);
        mRecyclerView.setAdapter(commodityAdapter);
        commodityAdapter.setOnItemClickListener(new CommodityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Commodity commodity) {
                // Tapping a recommendation opens another instance of this screen for that goods
                // id, on top of this one.
                Intent intent = new Intent(context, CommodityDetailAty.class);
                intent.putExtra("GoodsId", commodity.getGoodsId());
                startActivity(intent);
            }
        });
        sl.addView(v);
    }

    /**
     * 根据商品状态、是否卖家切换底部面板的状态机
     */
    private void stateMachine(String status, String isSeller, String isCollect) {
        //初始化
        tv_sold.setVisibility(View.GONE);
        tv_face_to_face.setVisibility(View.GONE);
        tv_status_3.setVisibility(View.GONE);
        ll_seller_panel.setVisibility(View.GONE);
        ll_buyer_panel.setVisibility(View.GONE);
        rl_goods_ongoing.setVisibility(View.GONE);
        tv_status_7.setVisibility(View.GONE);

        // Status "5" (completed) and "4" (meeting in person) show the same notice to buyer and
        // seller.
        if ("5".equals(status)) {//已完成交易
            tv_sold.setVisibility(View.VISIBLE);
        } else if ("4".equals(status)) {//确认面交中
            tv_face_to_face.setVisibility(View.VISIBLE);
        } else if ("3".equals(status)) {
            // For status "3" a buyer ("0") sees tv_status_3; any other isSeller value gets the
            // seller panel with a solid "上架" button, which onClick maps to TypeId "2".
            if ("0".equals(isSeller)) {//显示买家功能
                tv_status_3.setVisibility(View.VISIBLE);
            } else {//显示卖家功能
                ll_seller_panel.setVisibility(View.VISIBLE);
                shelf.setText("上架");
                shelf.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                shelf.setBackground(getResources().getDrawable(R.drawable.second_hand_theme_solid_rect_round_dp5));
            }
        } else if ("2".equals(status)) {
            // For status "2" a buyer gets the buyer panel with the collect state refreshed, a
            // seller ("1") gets an outlined "下架" button mapped to TypeId "3", and any other
            // isSeller value shows nothing.
            if ("0".equals(isSeller)) {//显示买家功能
                ll_buyer_panel.setVisibility(View.VISIBLE);
                AreYouCollect(isCollect);
            } else if ("1".equals(isSeller)) {//显示卖家功能
                ll_seller_panel.setVisibility(View.VISIBLE);
                shelf.setText("下架");
                shelf.setTextColor(getResources().getColor(R.color.gray));
                shelf.setBackground(getResources().getDrawable(R.drawable.second_hand_gray_stroke_dp1_rect_round_dp5));
            }
        } else if ("6".equals(status) && TextUtils.equals(otherAccountId, App.getUid())) {
            rl_goods_ongoing.setVisibility(View.VISIBLE);
        } else if ("7".equals(status)) {
            tv_status_7.setVisibility(View.VISIBLE);
        } else if ("1".equals(status)) {//已删除
            finish();
        }
    }

    /**
     * Styles the collect button for "0" (not collected) or "1" (collected) and mirrors the flag
     * into ll_collect's tag and iv_news; any other value leaves the button as it was.
     */
    private void AreYouCollect(String isCollect9) {
        if ("0".equals(isCollect9)) {//未收藏
            iv_collect.setBackgroundResource(R.drawable.second_hand_button_collect_normal);
            tv_collect.setTextColor(getResources().getColor(R.color.tx_mould_msg));
            tv_collect.setText("收藏");
            ll_collect.setTag("0");
            iv_news.setVisibility(View.GONE);
        } else if ("1".equals(isCollect9)) {//已收藏
            iv_collect.setBackgroundResource(R.drawable.second_hand_button_collect_sel);
            tv_collect.setText("已收藏");
            tv_collect.setTextColor(getResources().getColor(R.color.second_hand_theme));
            ll_collect.setTag("1");
            iv_news.setVisibility(View.VISIBLE);
        }
    }

    //显示卖家在售商品
    private void showMyPocket(final SellerInfoResult result, RelativeLayout sellingLayout, ViewPager viewPager, LinearLayout ll_dot) {
        List<Commodity> list = new ArrayList<>();
        // More than 11 items are cut to the first 11 plus a placeholder with goods id "MORE", so
        // at most 12 cells and 3 pages appear. For example, 15 items become 11 + MORE = 12 cells.
        if (result.getList2().size() > 11) {
            list.addAll(result.getList2().subList(0, 11));
            Commodity commodity = new Commodity();
            commodity.setGoodsId("MORE");
            list.add(commodity);
        } else {
            list.addAll(result.getList2());
        }
        // pageCount = ceil(cells / 4): 12 cells → 3 pages, 6 → 2, 0 → 0 (empty pager, dots
        // hidden).
        int pageCount = (int) Math.ceil((double) (list.size() * 1) / 4);
        List<View> pageViews = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            // Every page's grid gets the whole list together with its page index i and page size
            // 4.
            MyGridView gridView = (MyGridView) LayoutInflater.from(context).inflate(R.layout.commodity_gridview, viewPager, false);
            gridView.setNumColumns(4);
            GridMenuAdapter gridMenuAdapter = new GridMenuAdapter(context, list, i, 4);
            gridView.setAdapter(gridMenuAdapter);
            pageViews.add(gridView);
            gridMenuAdapter.setOnItemClickListener(new GridMenuAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Commodity commodity) {
                    // The "MORE" placeholder opens the seller page; any real item opens this
                    // screen for that goods id.
                    if (commodity.getGoodsId().equals("MORE")) {
                        Intent intent = new Intent(context, SellerInfoAty.class);
                        intent.putExtra("ACCOUNTID", result.getList().get(0).getAccountId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, CommodityDetailAty.class);
                        intent.putExtra("GoodsId", commodity.getGoodsId());
                        startActivity(intent);
                    }
                }
            });
        }
        // The strip is 90dp tall; params2 below is the same params object, so with dots shown the
        // height becomes 90dp plus 10 px.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) sellingLayout.getLayoutParams();
        params1.height = AppUtil.dpToPx(context, 90);
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);

        //动态设置小圆点
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) sellingLayout.getLayoutParams();
        if (pageCount > 1) {
            ll_dot.setVisibility(View.VISIBLE);
            setOvalLayout(ll_dot, viewPager, pageCount);
            params2.height += 10;
        } else {
            ll_dot.setVisibility(View.GONE);
        }
    }

    /**
     * Index of the dot currently drawn as selected, shared between setOvalLayout and its page
     * listener.
     */
    private int curIndex = 0;

    /**
     * 根据页数动态设置小圆点
     *
     * @param count 要设置多少个小圆点
     */
    @SuppressLint("InflateParams")
    public void setOvalLayout(final LinearLayout mLlDot, ViewPager mPager, int count) {
        // Clears the old dots and resets curIndex, so calling this again for a new pager starts
        // over at dot 0.
        mLlDot.removeAllViews();
        curIndex = 0;
        // 循环加入点点
        for (int i = 0; i < count; i++) {
            // Inflated without a parent; the dot layout's own size attributes are therefore not
            // applied as layout params.
            mLlDot.addView(LayoutInflater.from(context).inflate(R.layout.dot, null));
        }
        // 设置默认第一个点
        mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        // viewPager页面改变事件
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                mLlDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                curIndex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Renders the same four sections as the sl views (header, detail, seller, recommend) from
     * DetailItem2 rows whose content is parsed at bind time.
     */
    public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<DetailItem2> items;
        private int VIEWTYPE_HEADER = 1;
        private int VIEWTYPE_DETAIL = 2;
        private int VIEWTYPE_SELLER = 3;
        private int VIEWTYPE_RECOMMEND = 4;

        public DetailAdapter(Context context, List<DetailItem2> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // Maps the row's type key to view types 1–4; an unknown key gives 0, for which
            // onCreateViewHolder returns null.
            return items.get(position).getType().equals(CommodityDetailAty.HEADER) ? VIEWTYPE_HEADER :
                    items.get(position).getType().equals(CommodityDetailAty.DETAIL) ? VIEWTYPE_DETAIL :
                            items.get(position).getType().equals(CommodityDetailAty.ABOUT_SELLER) ? VIEWTYPE_SELLER :
                                    items.get(position).getType().equals(CommodityDetailAty.RECOMMEND) ? VIEWTYPE_RECOMMEND : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == VIEWTYPE_HEADER ? new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.header_commodity, parent, false)) :
                    viewType == VIEWTYPE_DETAIL ? new DetailViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_commodity, parent, false)) :
                            viewType == VIEWTYPE_SELLER ? new SellerViewHolder(LayoutInflater.from(context).inflate(R.layout.seller_commodity, parent, false)) :
                                    viewType == VIEWTYPE_RECOMMEND ? new RecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.recommend_commodity, parent, false)) : null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The row's content format depends on its type: a ';'/',' key-value string for the
            // header, JSON for the other three.
            final DetailItem2 item = items.get(position);

            if (holder instanceof HeaderViewHolder) {
                // Header content is "key,value;key,value", for example
                // "HeadImg,h.png;NickName,N;FactoryDesc,F"; each pair is split on the first level
                // only, so a value containing ',' is cut at that comma.
                String[] strs = item.getContent().split(";");
                Map<String, Object> goodsMap = new HashMap<>();
                for (int j = 0; j < strs.length; j++) {
                    String[] str = strs[j].split(",");
                    goodsMap.put(str[0], str[1]);
                }

                HeaderViewHolder headerViewHolder1 = (HeaderViewHolder) holder;

                // Needs the keys HeadImg, FactoryDesc and NickName; a missing key makes get()
                // return null and toString() throw.
                Glide.with(context)
                        .load(goodsMap.get("HeadImg").toString())
                        .apply(requestOptions)
                        .into(headerViewHolder1.headImage);
                headerViewHolder1.factoryText.setText(goodsMap.get("FactoryDesc").toString());
                headerViewHolder1.nameText.setText(goodsMap.get("NickName").toString());
            } else if (holder instanceof DetailViewHolder) {

                GoodsInfoResult result = JSON.parseObject(item.getContent(), GoodsInfoResult.class);
                GoodsInfoResult.GoodsInfo goodsInfo = result.getList().get(0);
                // Binding a detail row also replaces the activity's tempGoodsInfo, which the edit
                // action sends to PostEditAty.
                tempGoodsInfo = goodsInfo;
                DetailViewHolder detailViewHolder = (DetailViewHolder) holder;

                detailViewHolder.detailText.setText(goodsInfo.getGoodsContent());
                detailViewHolder.formerPriceText.setText("原价￥" + goodsInfo.getOldPrice());
                detailViewHolder.formerPriceText.getPaint().setFlags(detailViewHolder.formerPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                detailViewHolder.currencyText.setText("￥");
                detailViewHolder.priceText.setText(goodsInfo.getPrice());
                detailViewHolder.titleText.setText(goodsInfo.getGoodsTitle());

                detailViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                // Holders can be bound again when reused, so the divider is added only once to
                // avoid stacking decorations.
                if (detailViewHolder.recyclerView.getItemDecorationCount() == 0) {
                    DividerItemDecoration2 itemDecoration = new DividerItemDecoration2(context, 1);
                    itemDecoration.setDivider(R.drawable.transparent_recycler_divider);
                    detailViewHolder.recyclerView.addItemDecoration(itemDecoration);
                }
                List<String> photoList = Arrays.asList(goodsInfo.getGoodsPic().split(";"));
                DetailPhotoAdapter photoAdapter = new DetailPhotoAdapter(context, photoList);
                detailViewHolder.recyclerView.setAdapter(photoAdapter);
            } else if (holder instanceof SellerViewHolder) {
                final SellerInfoResult result = JSON.parseObject(item.getContent(), SellerInfoResult.class);
                SellerViewHolder sellerViewHolder = (SellerViewHolder) holder;
                SellerInfo info = result.getList().get(0);
                Glide.with(context)
                        .load(info.getHeadImg())
                        .apply(requestOptions)
                        .into(sellerViewHolder.headImage);
                sellerViewHolder.soldText.setText(info.getSoldNum());
                sellerViewHolder.factoryText.setText(info.getFactoryDesc());
                sellerViewHolder.nameText.setText(info.getNickName());
                sellerViewHolder.rateText.setText(info.getGoodRate());
                sellerViewHolder.nowNumText.setText(info.getSellingNum());
                sellerViewHolder.headLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SellerInfoAty.class);
                        intent.putExtra("ACCOUNTID", result.getList().get(0).getAccountId());
                        startActivity(intent);
                    }
                });
                sellerViewHolder.commodityLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SellerInfoAty.class);
                        intent.putExtra("ACCOUNTID", result.getList().get(0).getAccountId());
                        startActivity(intent);
                    }
                });
                showMyPocket(result, sellerViewHolder.sellingLayout, sellerViewHolder.pager, sellerViewHolder.dotLayout);
                // A seller row refreshes the activity's status, isSeller and isCollect and redraws
                // the bottom panels, just as addSellerInfo does.
                isCollect = result.getIsCollect();
                status = result.getStatus();
                isSeller = result.getIsSeller();
                stateMachine(status, isSeller, isCollect);
            } else if (holder instanceof RecommendViewHolder) {

                RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
                CommodityResult data = JSON.parseObject(item.getContent(), CommodityResult.class);
                recommendViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                CommodityAdapter commodityAdapter = new CommodityAdapter(context, data.getList(), imgWH);
                recommendViewHolder.recyclerView.setAdapter(commodityAdapter);
                commodityAdapter.setOnItemClickListener(new CommodityAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, Commodity commodity) {
                        Intent intent = new Intent(context, CommodityDetailAty.class);
                        intent.putExtra("GoodsId", commodity.getGoodsId());
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null item list counts as empty.
            return items == null ? 0 : items.size();
        }

        /**
         * Caches the avatar, name and factory views of header_commodity so binding does no
         * lookups.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView headImage;
            TextView nameText, factoryText;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                headImage = (ImageView) itemView.findViewById(R.id.iv_head_img);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                factoryText = (TextView) itemView.findViewById(R.id.tv_factory);
            }
        }

        /**
         * Caches the price, title, description and picture-list views of detail_commodity.
         */
        public class DetailViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView currencyText, priceText, formerPriceText, titleText, detailText;
            CompleteRecyclerView recyclerView;

            public DetailViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                currencyText = (TextView) itemView.findViewById(R.id.tv_huobi);
                priceText = (TextView) itemView.findViewById(R.id.tv_price);
                formerPriceText = (TextView) itemView.findViewById(R.id.tv_former_price);
                titleText = (TextView) itemView.findViewById(R.id.tv_title);
                detailText = (TextView) itemView.findViewById(R.id.tv_detail);
                recyclerView = (CompleteRecyclerView) itemView.findViewById(R.id.mRecyclerView);
            }
        }

        /**
         * Caches the seller_commodity views, including the pager, dot row and strip container
         * passed to showMyPocket.
         */
        public class SellerViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView headImage;
            TextView nameText, factoryText, nowNumText, soldText, rateText;
            ViewPager pager;
            LinearLayout dotLayout;
            RelativeLayout sellingLayout;
            LinearLayout headLayout;
            LinearLayout commodityLayout;

            public SellerViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                headImage = (ImageView) itemView.findViewById(R.id.iv_head_img);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                factoryText = (TextView) itemView.findViewById(R.id.tv_factory);
                nowNumText = (TextView) itemView.findViewById(R.id.tv_now_commodity_num);
                soldText = (TextView) itemView.findViewById(R.id.tv_cumulative_transaction);
                rateText = (TextView) itemView.findViewById(R.id.tv_positive_rate);
                pager = (ViewPager) itemView.findViewById(R.id.selling_viewpager);
                dotLayout = (LinearLayout) itemView.findViewById(R.id.ll_dot);
                sellingLayout = (RelativeLayout) itemView.findViewById(R.id.rl_selling);
                headLayout = (LinearLayout) itemView.findViewById(R.id.ly_head);
                commodityLayout = (LinearLayout) itemView.findViewById(R.id.ly_commodity);
            }
        }

        /**
         * Holds the grid that shows recommendation cards.
         */
        public class RecommendViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            CompleteRecyclerView recyclerView;

            public RecommendViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                recyclerView = (CompleteRecyclerView) itemView.findViewById(R.id.mRecyclerView);
            }
        }
    }

    /**
     * One DetailAdapter row: type is one of HEADER, DETAIL, ABOUT_SELLER or RECOMMEND, and content
     * is the string that onBindViewHolder parses for that type.
     */
    public class DetailItem2 {
        private String type;
        private String content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
