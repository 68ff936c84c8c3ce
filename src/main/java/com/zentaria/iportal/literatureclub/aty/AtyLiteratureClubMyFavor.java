/*
 * Shows the signed-in account's saved articles in a swipeable list, where a right swipe offers a
 * remove action and a tap opens the article in a web view. onCreate binds the views and wires the
 * list's layout manager, divider, tap listener and swipe menu. onResume then fetches the articles,
 * so the list is loaded again every time the screen returns to the foreground. The fetched rows
 * are kept in myFavorArticleItems, which is handed to the adapter once; later loads refill it in
 * place and only notify the adapter. A swipe-menu tap sends a request for that article and, on
 * success, fetches the whole list again.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.literatureclub.adapter.MyFavorMenuAdapter;
import com.zentaria.iportal.literatureclub.bean.MyFavorArticleResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 文会-我的收藏页面
 */
public class AtyLiteratureClubMyFavor extends AtyBase implements SwipeItemClickListener {
    @BindView(R.id.srv_article)
    SwipeMenuRecyclerView srvArticle;
    /**
     * The title id comes from the skin support library's R class, not the app's own R.
     */
    @BindView(skin.support.R.id.title)
    TextView title;
    // 布局管理器。
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Backing rows for the list; the positions given by the tap and swipe callbacks index straight
     * into it, so it must stay in step with what the adapter shows.
     */
    private List<MyFavorArticleResult.MyFavorArticleItem> myFavorArticleItems = new ArrayList<>();
    /**
     * Stays null until the first successful load that returns a non-null list; after that it is
     * reused and only notified.
     */
    private MyFavorMenuAdapter myFavorMenuAdapter = null;
    private RecyclerView.ItemDecoration mItemDecoration;

    @OnClick(R.id.btn_back)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_my_favor);
        // Binding must follow setContentView, because the bound views are looked up in the layout
        // that call inflates.
        ButterKnife.bind(this);
        title.setText("已收藏文章");
        // Only the list setup happens here; the data arrives from onResume, which runs right
        // after.
        initSwipeMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume means coming back from the article web view shows the current
        // saved list.
        loadMyFavorArticle();
    }

    //初始化recyclerView
    private void initSwipeMenu() {
        mLayoutManager = createLayoutManager();
        mItemDecoration = createItemDecoration();
        srvArticle.setLayoutManager(mLayoutManager);
        srvArticle.addItemDecoration(mItemDecoration);
        srvArticle.setSwipeItemClickListener(this);
        srvArticle.setSwipeMenuCreator(swipeMenuCreator);
        srvArticle.setSwipeMenuItemClickListener(mMenuItemClickListener);
    }

    //加载我收藏的文章
    private void loadMyFavorArticle() {
        // Posts the account id with Func "Ltrt-MyFavorArticleList"; the result is handled in the
        // success callback, while error and failure both show the server-error toast.
        RestClient.builder().addParam("AccountId", AppPrefs.uid(this))
                .addParam("Func","Ltrt-MyFavorArticleList")
                .stringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // The raw reply is first unwrapped by AppUtil.getResultField, and only
                        // that part is parsed into MyFavorArticleResult.
                        MyFavorArticleResult myFavorArticleResult = JSON.parseObject(AppUtil.getResultField(data), MyFavorArticleResult.class);
                        // IsOk "1" updates the list and "0" shows the server's message; any other
                        // value leaves the screen unchanged.
                        if (myFavorArticleResult.getIsOk().equals("1") ){
                            // Clearing before the null check means a success with no list empties
                            // the rows instead of keeping the previous ones.
                            myFavorArticleItems.clear();
                            if (myFavorArticleResult.getList() != null ){
                                myFavorArticleItems.addAll(myFavorArticleResult.getList());
                                if (myFavorMenuAdapter == null){
                                    // The first load that returns a list creates the adapter,
                                    // attaches it, and then gives it the shared list.
                                    myFavorMenuAdapter = new MyFavorMenuAdapter(AtyLiteratureClubMyFavor.this, srvArticle);
                                    srvArticle.setAdapter(myFavorMenuAdapter);
                                    myFavorMenuAdapter.setItems(myFavorArticleItems);
                                }else {
                                    myFavorMenuAdapter.notifyDataSetChanged();
                                }
                            }else if (myFavorMenuAdapter != null){
                                myFavorMenuAdapter.notifyDataSetChanged();
                            }

                        }else if (myFavorArticleResult.getIsOk().equals("0")){
                            ToastUtils.showToast(AtyLiteratureClubMyFavor.this, myFavorArticleResult.getMsg());
                        }
                    }
                }).errorCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(AtyLiteratureClubMyFavor.this, R.string.server_error);
            }
        }).failureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showToast(AtyLiteratureClubMyFavor.this, R.string.server_error);
            }
        }).builder().post();
    }

    /**
     * Protected, so a subclass can supply another layout manager; it is called once, from
     * initSwipeMenu.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Draws row dividers in the literature gray color.
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.literature_line_gray));
    }

    /**
     * 创建菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            // The menu item is 70dp wide, converted to pixels for this screen.
            int width = AppUtil.dpToPx(AtyLiteratureClubMyFavor.this, 70.0F);
            // 各种文字和图标属性设置。
            swipeRightMenu.addMenuItem(new SwipeMenuItem(AtyLiteratureClubMyFavor.this).
                    setBackground(R.color.literature_line_gray)
                    .setImage(R.drawable.literature_club_my_favor)
                    .setText("取消收藏")
                    .setTextColor(getResources().getColor(R.color.text_gray))
                    .setWidth(width)
                    .setTextSize(14)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };



    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the request, so the row slides back whether or not the
            // request succeeds.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Only the right menu at position 0 acts; that is the one "取消收藏" item that
            // onCreateMenu adds.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {
                    // adapterPosition is used as an index into myFavorArticleItems, which holds
                    // because the adapter was given that same list.
                    favorArticle(myFavorArticleItems.get(adapterPosition).getArticleId());
                }
            }
        }
    };

    //取消/收藏文章
    private void favorArticle(String articleId) {
        // Posts the account and article ids with Func "Ltrt-FavorThisArticle"; errors and failures
        // show the server-error toast.
        RestClient.builder().addParam("AccountId", AppPrefs.uid(this))
                .addParam("ArticleId", articleId).addParam("Func","Ltrt-FavorThisArticle")
                .stringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        CommonResult commonResult = JSON.parseObject(AppUtil.getResultField(data), CommonResult.class);
                        if (commonResult.getIsOk().equals("1")) {
                            // On success the whole list is fetched again, so the removed article
                            // drops out of the rows.
                            loadMyFavorArticle();
                            ToastUtils.showToast(AtyLiteratureClubMyFavor.this, "取消成功");
                        }else if (commonResult.getIsOk().equals("0")){
                            ToastUtils.showToast(AtyLiteratureClubMyFavor.this,commonResult.getMsg());
                        }
                    }
                }).errorCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(AtyLiteratureClubMyFavor.this,R.string.server_error);
            }
        }).failureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showToast(AtyLiteratureClubMyFavor.this,R.string.server_error);
            }
        }).builder().post();

    }

    @Override
    public void onItemClick(View itemView, int position) {
        GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
        gridViewItemInfo.setWebURL(myFavorArticleItems.get(position).getLinkUrl());
        gridViewItemInfo.setMenuName(myFavorArticleItems.get(position).getTitle());
        startActivity(new Intent(this, AtyWebView02.class).putExtra("itemInfo", gridViewItemInfo));
        // Also posts an "Ltrt-ArticlePraise" request with ActionType "2"; no callbacks are
        // attached, so its result and any failure are ignored.
        RestClient.builder().addParam("AccountId", AppPrefs.uid(this))
                .addParam("ArticleId", myFavorArticleItems.get(position).getArticleId())
                .addParam("ActionType","2")
                .addParam("Func","Ltrt-ArticlePraise")
                .builder().post();
    }
}
