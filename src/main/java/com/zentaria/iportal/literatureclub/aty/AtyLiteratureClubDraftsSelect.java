/*
 * Lets the user pick a category folder for the content passed in through the "CONTENT" extra, then
 * saves it there. Each time the screen resumes, loadDrafts posts "Ltrt-GetMyArticle", refills
 * draftsBeanItems, flags the first item and installs a fresh adapter. onItemClick moves the single
 * selected flag and selectedPosition with it. The save text view calls save(), which posts
 * "Ltrt-SaveArticle" with the content and the selected item's id, then returns RESULT_OK and
 * closes on success. The add row opens the item edit screen, and the list is fetched again when
 * this screen resumes.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分类
 */
public class AtyLiteratureClubDraftsSelect extends AtyBase implements SwipeItemClickListener {

    /**
     * Filled in place on each load rather than reassigned; onItemClick and save() both index into
     * it through selectedPosition.
     */
    private List<DraftsBeanResult.DraftsBeanItem> draftsBeanItems = new ArrayList<>();

    /**
     * Set once in onCreate from the "CONTENT" extra and sent unchanged as the "Content" parameter;
     * it is null if the extra is absent.
     */
    private String contents;

    /**
     * Index of the one item whose selected flag is set; each successful load resets it to 0, so
     * the first folder is the default choice.
     */
    private int selectedPosition = 0;

    public static final String LIST_DATA = "LIST_DATA";
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.tv_name_suspend)
    TextView tvNameSuspend;
    @BindView(R.id.srv_classify)
    SwipeMenuRecyclerView mRecyclerView;
    /**
     * A new adapter is created on every successful load, so rows, and therefore item clicks, exist
     * only after the first load has succeeded.
     */
    private BaseAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;

    @OnClick(R.id.btn_back)
    void onBackClick() {
        onBackPressed();
    }

    /**
     * Opens the edit screen with the label "分类标题" and an empty starting value; no result is
     * awaited, because onResume refetches the list when the user comes back.
     */
    @OnClick(R.id.ly_add_classify)
    void onCreatClassify() {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", "分类标题");
        bundle.putString("MODIFY_CONTENT", "");
        startActivity(new Intent(this, AtyLiteratureClubModifyMineInfoItem.class).putExtras(bundle));
    }

    /**
     * onCreate relabels this view "保存" (save), so tapping it saves rather than reorders.
     */
    @OnClick(R.id.tv_name_suspend)
    void changeOrder() {
        save();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_drafts);
        // Binding must follow setContentView so the views exist; title and tvNameSuspend are used
        // immediately after.
        ButterKnife.bind(this);

        title.setText("选择分类");
        tvNameSuspend.setText("保存");
        tvNameSuspend.setVisibility(View.VISIBLE);

        initSwipeMenu();

        contents = getIntent().getStringExtra("CONTENT");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the screen returns to
        // the foreground; it also resets the selection to the first item.
        loadDrafts();
    }

    /**
     * 初始化列表
     */
    private void initSwipeMenu() {
        // 1.创建布局管理器。
        mLayoutManager = createLayoutManager();
        // 2.给RecyclerView添加Item的分割线。
        mItemDecoration = createItemDecoration();
        // 设置布局管理器。
        mRecyclerView.setLayoutManager(mLayoutManager);
        // 添加分割线。
        mRecyclerView.addItemDecoration(mItemDecoration);
        // 3.设置RecyclerView的Item点击监听。
        mRecyclerView.setSwipeItemClickListener(this);

    }

    /**
     * 加载数据
     */
    private void loadDrafts() {
        RestClient.builder()
                .addParam("AccountId", AppPrefs.uid(this))
                .addParam("Func", "Ltrt-GetMyArticle")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DraftsBeanResult draftsBeanResult = JSON.parseObject(AppUtil.getResultField(response), DraftsBeanResult.class);
                        // Only "1" replaces the data and "0" shows the server message; any other
                        // value leaves the list and adapter as they were.
                        if (draftsBeanResult.getIsOk().equals("1")) {
                            // The old index must not carry over, because it could point past the
                            // new list, e.g. index 3 when only two folders come back.
                            selectedPosition = 0;
                            draftsBeanItems.clear();
                            draftsBeanItems.addAll(draftsBeanResult.getList());
                            // On an empty list nothing is flagged and selectedPosition stays 0, so
                            // save() returns early because 0 >= size 0.
                            if (!draftsBeanItems.isEmpty()) {
                                draftsBeanItems.get(selectedPosition).setSelected(true);
                            }

                            // The adapter is rebuilt against the refilled list; its items are set
                            // after it is attached to the RecyclerView.
                            mAdapter = new DraftsMenuAdapter(AtyLiteratureClubDraftsSelect.this, mRecyclerView, true);
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.setItems(draftsBeanItems);
                        } else if (draftsBeanResult.getIsOk().equals("0")) {
                            ToastUtils.showToast(AtyLiteratureClubDraftsSelect.this, draftsBeanResult.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Both the error and the failure path show the same generic server-error
                        // toast and leave the current list untouched.
                        ToastUtils.showToast(AtyLiteratureClubDraftsSelect.this, R.string.server_error);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(AtyLiteratureClubDraftsSelect.this, R.string.server_error);
                    }
                }).build().post();
    }


    /**
     * 创建LayoutManager。
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * 创建Item分割线。
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.literature_line_gray));
    }

    /**
     * 点击某项
     */
    @Override
    public void onItemClick(View itemView, int position) {
        // The new row is flagged before the old one is cleared, and clearing is skipped when both
        // are the same. For example, with 2 selected, tapping 5 sets 5 and clears 2; tapping 2
        // again keeps 2 set instead of unflagging it.
        draftsBeanItems.get(position).setSelected(true);
        if (position != selectedPosition) {
            draftsBeanItems.get(selectedPosition).setSelected(false);
        }
        selectedPosition = position;
        // A full refresh redraws both the newly flagged row and the cleared row.
        mAdapter.notifyDataSetChanged();
    }


    private void save() {
        // This covers an empty or not yet loaded list, where index 0 is not below size 0, so no
        // request is sent.
        if (selectedPosition >= draftsBeanItems.size()) {
            return;
        }
        RestClient.builder()
                .addParam("AccountId", AppPrefs.uid(this))
                .addParam("Content", contents)
                .addParam("FolderId", draftsBeanItems.get(selectedPosition).getId())
                .addParam("Func", "Ltrt-SaveArticle")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The try covers parsing and the status check; any exception here is only
                        // printed, and the user sees no toast.
                        try {
                            CommonResult draftsBeanResult = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            if (draftsBeanResult.getIsOk().equals("1")) {
                                ToastUtils.showToast(AtyLiteratureClubDraftsSelect.this, "保存成功");
                                // The result is set before closing so the calling screen receives
                                // RESULT_OK when this one finishes.
                                setResult(RESULT_OK);
                                onBackPressed();

                            } else if (draftsBeanResult.getIsOk().equals("0")) {
                                ToastUtils.showToast(AtyLiteratureClubDraftsSelect.this, draftsBeanResult.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(AtyLiteratureClubDraftsSelect.this, R.string.server_error);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(AtyLiteratureClubDraftsSelect.this, R.string.server_error);
                    }
                }).build().post();
    }
}
