/*
 * Lets the user reorder folders by long-press drag and send the new order to the server. The list
 * arrives through the LIST_DATA extra, is shown in a DragTouchAdapter, and each accepted move
 * swaps two entries in draftsBeanItems while telling the adapter. The on-screen order and the list
 * order therefore stay equal. Confirm joins the ids in that order into a comma-separated string
 * and posts it; on success the screen shows a toast and closes. Cancel closes without sending
 * anything.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.literatureclub.adapter.BaseAdapter;
import com.zentaria.iportal.literatureclub.adapter.DragTouchAdapter;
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
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AtyLiteratureClubDraftsOrder extends AtyBase implements SwipeItemClickListener {
    @BindView(R.id.swipe_menu)
    SwipeMenuRecyclerView swipeMenu;

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;
    private BaseAdapter mAdapter;
    private List<DraftsBeanResult.DraftsBeanItem> draftsBeanItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_drafts_order);
        ButterKnife.bind(this);
        // Expects the LIST_DATA extra that AtyLiteratureClubDrafts.changeOrder sets. It must run
        // before initSwipeMenu, because the adapter is given this list.
        draftsBeanItems = (List<DraftsBeanResult.DraftsBeanItem>) getIntent().getSerializableExtra(AtyLiteratureClubDrafts.LIST_DATA);
        initSwipeMenu();
    }

    @OnClick(R.id.btn_cancel)
    void onBtnCancelClick() {
        onBackPressed();
    }

    @OnClick(R.id.btn_confirm)
    void onBtnConfirmClick() {
        // With ids 4, 7 and 9 the loop builds "4,7,9," and the last pass cuts the final comma,
        // leaving "4,7,9". With no items the loop body never runs.
        String FolderId = "";
        for (int i = 0; i < draftsBeanItems.size(); i++) {
            FolderId += draftsBeanItems.get(i).getId() + ",";
            if (i == draftsBeanItems.size() - 1) {
                FolderId = FolderId.substring(0, FolderId.length() - 1);
            }
        }
        RestClient.builder()
                .addParam("AccountId", AppPrefs.uid(this))
                .addParam("FolderId", FolderId)
                .addParam("Func", "Ltrt-UpdFolderOrder")
                .callback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResult commonResult = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        // Closing here returns to AtyLiteratureClubDrafts, whose onResume reloads
                        // the list and so shows the saved order.
                        if (commonResult.getIsOk().equals("1")) {
                            ToastUtils.show(AtyLiteratureClubDraftsOrder.this,"提交成功");
                            onBackPressed();
                        } else if (commonResult.getIsOk().equals("0")) {
                            ToastUtils.show(AtyLiteratureClubDraftsOrder.this,commonResult.getMsg());
                        }
                    }
                }).errorCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(AtyLiteratureClubDraftsOrder.this, R.string.server_error);
            }
        }).failureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtyLiteratureClubDraftsOrder.this, R.string.server_error);
            }
        }).build().post();
    }

    private void initSwipeMenu() {
        mLayoutManager = createLayoutManager();
        mItemDecoration = createItemDecoration();
        swipeMenu.setLayoutManager(mLayoutManager);
        swipeMenu.addItemDecoration(mItemDecoration);
        swipeMenu.setSwipeItemClickListener(this);

        swipeMenu.setLongPressDragEnabled(true); // 开启长按拖拽。

        // The adapter gets the same list that onItemMoveListener swaps, so a notify call always
        // matches the data.
        mAdapter = new DragTouchAdapter(this, swipeMenu);
        swipeMenu.setAdapter(mAdapter);
        mAdapter.setItems(draftsBeanItems);

        swipeMenu.setOnItemMoveListener(onItemMoveListener);
        swipeMenu.setOnItemStateChangedListener(mOnItemStateChangedListener);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.literature_line_gray));
    }

    /**
     * Item的拖拽/侧滑删除时，手指状态发生变化监听。
     */
    private OnItemStateChangedListener mOnItemStateChangedListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Dragging gives the row a gray background and letting go sets it to white; the swipe
            // state leaves it as it is.
            if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
                // 拖拽的时候背景就透明了，这里我们可以添加一个特殊背景。
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(AtyLiteratureClubDraftsOrder.this, R.color.literature_line_gray));
            } else if (actionState == OnItemStateChangedListener.ACTION_STATE_SWIPE) {
                // 侧滑时不做处理。
            } else if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
                // 在手松开的时候还原背景。
                ViewCompat.setBackground(viewHolder.itemView, ContextCompat.getDrawable(AtyLiteratureClubDraftsOrder.this, demo.com.fsklibrary.R.color.white));
            }
        }
    };

    /**
     * Item拖拽移动监听。
     */
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // 不同的ViewType不能拖拽换位置。
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) return false;

            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            // The swap and the notifyItemMoved call go together: with A at 0 and B at 1, a move
            // from 0 to 1 leaves B, A in the list and on screen.
            Collections.swap(draftsBeanItems, fromPosition, toPosition);
            mAdapter.notifyItemMoved(fromPosition, toPosition);

            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        }
    };

    /**
     * Taps on rows do nothing here; only drags change the order.
     */
    @Override
    public void onItemClick(View itemView, int position) {
    }
}
