/*
 * Shows the user's folders from the server in a swipe-menu list, and fetches them again in every
 * onResume so that changes made on the screens it opens appear when the user comes back. Each
 * successful load empties draftsBeanItems, refills it and attaches a new DraftsMenuAdapter over
 * that same list. The reorder screen, the delete request and row taps all read this one list by
 * position. Swiping a row reveals two right-side menu items: the first opens the modify screen,
 * and the second deletes the folder on the server and then locally. Tapping a row opens the
 * article-management screen for that folder.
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
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.literatureclub.adapter.BaseAdapter;
import com.zentaria.iportal.literatureclub.adapter.DraftsMenuAdapter;
import com.zentaria.iportal.literatureclub.bean.DraftsBeanResult;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AtyLiteratureClubDrafts extends AtyBase implements SwipeItemClickListener {
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.srv_classify)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.tv_name_suspend)
    TextView tvNameSuspend;

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Extra key under which changeOrder passes the list; AtyLiteratureClubDraftsOrder reads the
     * list back with this same constant in its onCreate.
     */
    public static final String LIST_DATA = "LIST_DATA";
    /**
     * One list instance for the whole life of the screen: loads refill it in place, and every
     * adapter is given it, so a row's adapter position is also its index here.
     */
    private List<DraftsBeanResult.DraftsBeanItem> draftsBeanItems = new ArrayList<>();
    /**
     * Stays null until the first successful load; row menus and taps only exist after that load,
     * so delFolder can rely on it.
     */
    private BaseAdapter mAdapter;

    @OnClick({R.id.tv_name2})
    void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.changeOrder)
    void changeOrder() {
        Intent intent = new Intent(this, AtyLiteratureClubDraftsOrder.class);
        // The cast is needed because putExtra has no List overload; it holds because the field is
        // created as an ArrayList. Any reordering comes back through the server, because onResume
        // reloads the list on return.
        intent.putExtra(LIST_DATA, (Serializable) draftsBeanItems);
        startActivity(intent);
    }

    @OnClick(R.id.tv_name_suspend)
    void onCreatClassify() {
        Bundle bundle = new Bundle();
        // Same two extras that the first swipe-menu item sends, so creating and editing open the
        // modify screen in the same way.
        bundle.putString("TITLE", "分类标题");
        bundle.putString("MODIFY_CONTENT", "");
        startActivity(new Intent(this, AtyLiteratureClubModifyMineInfoItem.class).putExtras(bundle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_drafts);
        // Must follow setContentView, or the @BindView fields could not be found; the lines below
        // depend on those fields.
        ButterKnife.bind(this);
        title.setText("草稿箱");
        tvNameSuspend.setText("排序");
        tvNameSuspend.setVisibility(View.VISIBLE);
        // Only configures the list; the data arrives later from onResume, which runs after
        // onCreate on first start.
        initSwipeMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return from another screen, so a delete, reorder or edit
        // made elsewhere is picked up here.
        loadDrafts();
    }

    private void initSwipeMenu() {
        mLayoutManager = createLayoutManager();
        mItemDecoration = createItemDecoration();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setSwipeItemClickListener(this);

        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 设置菜单Item点击监听。
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
    }

    private void loadDrafts() {
        RestClient.builder()
                .addParam("AccountId", AppPrefs.uid(this))
                .addParam("Func", "Ltrt-GetMyArticle")
                .callback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The response is reduced by getResultField before fastjson maps it. IsOk
                        // "1" means success and "0" means the server sent a message to show; any
                        // other value does nothing.
                        DraftsBeanResult draftsBeanResult = JSON.parseObject(AppUtil.getResultField(response), DraftsBeanResult.class);
                        if (draftsBeanResult.getIsOk().equals("1")) {
                            // Clearing and then adding all in place replaces the contents and
                            // keeps the same instance. For example, a list of 5 entries becomes
                            // exactly the 3 the server returned.
                            draftsBeanItems.clear();
                            List<DraftsBeanResult.DraftsBeanItem> drafts = draftsBeanResult.getList();
                            draftsBeanItems.addAll(drafts);
                            // A new adapter is built on every successful load and handed the
                            // shared list.
                            mAdapter = new DraftsMenuAdapter(AtyLiteratureClubDrafts.this, mRecyclerView, false);
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.setItems(draftsBeanItems);
                        } else if (draftsBeanResult.getIsOk().equals("0")) {
                            ToastUtils.show(AtyLiteratureClubDrafts.this, draftsBeanResult.getMsg());
                        }
                    }
                }).errorCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                // Error and failure give the same generic toast; the code and msg values are not
                // shown.
                ToastUtils.show(AtyLiteratureClubDrafts.this, R.string.server_error);
            }
        }).failureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtyLiteratureClubDrafts.this, R.string.server_error);
            }
        }).build().post();
    }


    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.literature_line_gray));
    }

    /****************************************
     * 菜单相关开始
     ***************************************/

    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Both items use this width, so a fully opened menu is 140dp wide.
            int width = AppUtil.dpToPx(AtyLiteratureClubDrafts.this, 70.0F);
            SwipeMenuItem editItem = new SwipeMenuItem(AtyLiteratureClubDrafts.this)
                    .setBackground(R.color.literature_line_gray)
                    .setImage(R.drawable.literature_club_eidt_folder)
                    .setText("编辑")
                    .setTextColor(getResources().getColor(R.color.text_gray))
                    .setWidth(width)
                    .setTextSize(14)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The order of addMenuItem calls sets the menu positions: edit is 0 and delete is 1,
            // the numbers mMenuItemClickListener tests.
            swipeRightMenu.addMenuItem(editItem); // 添加右侧侧菜单。

            SwipeMenuItem delItem = new SwipeMenuItem(AtyLiteratureClubDrafts.this)
                    .setBackground(R.color.literature_line_gray)
                    .setImage(R.drawable.literature_club_del_folder)
                    .setText("删除")
                    .setTextColor(getResources().getColor(R.color.text_gray))// 文本颜色。
                    .setWidth(width)
                    .setTextSize(14)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(delItem); // 添加右侧侧菜单。
        }
    };

    /**
     * 菜单点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the swiped row before acting, so it slides back even when a new screen opens.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int position = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // Position 1 is the second item added in swipeMenuCreator (delete); position 0 is
                // the first (edit).
                if (position == 1) {
                    delFolder(adapterPosition);
                } else if (position == 0) {
                    // Opens the same screen with the same extras as onCreatClassify; nothing about
                    // the swiped folder is passed.
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", "分类标题");
                    bundle.putString("MODIFY_CONTENT", "");
                    startActivity(new Intent(AtyLiteratureClubDrafts.this, AtyLiteratureClubModifyMineInfoItem.class).putExtras(bundle));
                }
            }
        }
    };

    /**
     * Deletes the folder at adapterPosition on the server. On success the same item is removed
     * locally.
     */
    private void delFolder(int adapterPosition) {
        // The adapter position indexes the shared list directly, because the adapter was given
        // that list.
        final DraftsBeanResult.DraftsBeanItem item = draftsBeanItems.get(adapterPosition);
        RestClient.builder()
                .addParam("AccountId", AppPrefs.uid(this))
                .addParam("FolderId", item.getId())
                .addParam("Func", "Ltrt-DelFolder")
                .callback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResult commonResult = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        // Only IsOk "1" changes local state; "0" only shows the server's message,
                        // so the row stays.
                        if (commonResult.getIsOk().equals("1")) {
                            // Uses the item captured when the request was sent.
                            draftsBeanItems.remove(item);
                            // Redraws every row rather than a single removal, so positions stay
                            // consistent with the shortened list.
                            mAdapter.notifyDataSetChanged();
                        } else if (commonResult.getIsOk().equals("0")) {
                            ToastUtils.show(AtyLiteratureClubDrafts.this, commonResult.getMsg());
                        }
                    }
                }).errorCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(AtyLiteratureClubDrafts.this, R.string.server_error);
            }
        }).failureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtyLiteratureClubDrafts.this, R.string.server_error);
            }
        }).build().post();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Both extras come from the tapped entry, looked up in the shared list by its adapter
        // position.
        startActivity(new Intent(AtyLiteratureClubDrafts.this, AtyLiteratureClubManageArt.class)
                .putExtra("TITLE", draftsBeanItems.get(position).getFolderName())
                .putExtra("FOLDER_ID", draftsBeanItems.get(position).getId())
        );
    }
}
