/*
 * PopupWindow listing PocketMakterBean.ListBeanX items in a four-column grid, with single
 * selection marked on the beans themselves. setItems must come before setListener, because
 * setListener is what inflates the grid, gives the adapter the current list and configures the
 * window. showAsDropDown displays it, and from Android N up it sizes the height to reach from the
 * anchor's bottom to the screen's bottom. Any tap dismisses the popup: the marked item is unmarked
 * with no callback, and any other item becomes the only marked one and is passed to the listener.
 */
package com.zentaria.iportal.view.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.FloatRange;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zentaria.iportal.adapter.PocketmakterSelectTypeAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.pocketManager.PocketMakterBean;
import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectTypePopupB extends PopupWindow implements SwipeItemClickListener {




    private Activity activity;
    private View contentView;
    private PocketmakterSelectTypeAdapter adapter;
    /**
     * Holds a fresh list from setItems, but the beans inside are shared with the caller, so
     * setClick changes are seen by the caller as well.
     */
    private List<PocketMakterBean.ListBeanX> items;
    private Listener listener;

    private SwipeMenuRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private RelativeLayout popupLayout;

    /**
     * Read only when initWindow runs inside setListener, so a background set afterwards is
     * ignored.
     */
    private Drawable background;

    private float density;
    private View placeholderView;
    private String label = "";

    public interface Listener {

        void onSelect(PocketMakterBean.ListBeanX item);


    }
    public SelectTypePopupB(Activity activity) {
        super(activity);
        this.activity = activity;
        density = activity.getResources().getDisplayMetrics().density;
    }
    @SuppressLint("InflateParams")
    private void initContent(Activity activity) {

        contentView = activity.getLayoutInflater().inflate(R.layout.pocketmakter_select_pup, null);
        recyclerView = (SwipeMenuRecyclerView) contentView.findViewById(R.id.swipe_menu);
        popupLayout = (RelativeLayout) contentView.findViewById(R.id.rel_popu_select);

        // Grid of four columns.
        layoutManager = new GridLayoutManager(activity, 4);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .e(R.dimen.common_divider_10dp)
                .b(demo.com.fsklibrary.R.color.white)
                .c());
        recyclerView.setSwipeItemClickListener(this);
        // Drag is disabled so item positions stay aligned with the items list that onItemClick
        // indexes.
        recyclerView.setLongPressDragEnabled(false);

        adapter = new PocketmakterSelectTypeAdapter(activity, activity, recyclerView);
        recyclerView.setAdapter(adapter);
        // The adapter receives the current items field, which is null unless setItems ran first.
        adapter.setItems(items);

        setContentView(contentView);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        // A non-null listener rebuilds the view and window setup each time; a null one is only
        // stored.
        if (this.listener != null) {
            initContent(activity);
            initWindow();
        }
    }

    public void setItems(List<PocketMakterBean.ListBeanX> linkmanItems) {
        this.items = new ArrayList<>();
        // A null argument makes addAll throw NullPointerException.
        this.items.addAll(linkmanItems);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The tapped position is used as an index into items, so the adapter's order must match
        // this list.
        dismiss();
        PocketMakterBean.ListBeanX item = items.get(position);
        if (item.isClick()) {
            this.dismiss();
            item.setClick(false);
        } else {
            // Every item is unmarked, then the tapped one is marked, leaving exactly one
            // selection. Example: with C marked, tapping D at position 3 unmarks C, marks D and
            // calls onSelect(D); tapping D once more unmarks it without a callback.
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setClick(false);
                if (this != null) {
                    this.dismiss();
                }

            }
            item.setClick(true);
            listener.onSelect(items.get(position));
        }

        // Full refresh so every cell redraws with its new mark.
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("WrongConstant")
    private void initWindow() {

        try {
            // Width is one dp less than the first index-list entry: at density 2, 720 - 1 * 2.0 =
            // 718 px. If reading the list throws, the method returns early and the remaining
            // window settings stay at their defaults.
            setWidth((int) (App.getInstance().getIndexList().get(0) - 1 * density));
        } catch (Exception ex) {
            return;
        }

        // Kept non-focusable so the window underneath holds input focus while this popup shows.
        setFocusable(false);
        setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);

        setAnimationStyle(R.style.take_photo_anim);
        Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
        // A background given through setPopupBackground wins; without one a transparent drawable
        // is used.
        setBackgroundDrawable(getBackgroundDrawable() != null ? getBackgroundDrawable() : drawable);
    }

    /**
     * 设置包括子View及其容器View全部透明度，该方法将会影响所有子View<br>该方法代替{@link View#setAlpha(float)}适用于包含子View的情形
     *
     * @param alpha   透明度 0.0  ~ 1.0
     * @param rootVie
     */
    public static void setViewAlpha(View rootVie, @FloatRange(from = 0, to = 1) float alpha) {
        if (rootVie != null) {
            if (rootVie.getBackground() != null) {
                // mutate() stops the alpha change from reaching other views that share this
                // drawable; 255 * alpha converts to the drawable's integer range, e.g. 0.2 gives
                // 51.
                rootVie.getBackground().mutate().setAlpha((int) (255 * alpha));
            }
            rootVie.setAlpha(alpha);
            // Walks every child recursively, giving each view in the subtree the same alpha value.
            if (rootVie instanceof ViewGroup) {
                for (int i = 0, count = ((ViewGroup) rootVie).getChildCount(); i < count; i++) {
                    setViewAlpha(((ViewGroup) rootVie).getChildAt(i), alpha);
                }
            }
        }
    }

    private Drawable getBackgroundDrawable() {
        return background;
    }

    public void setPopupBackground(Drawable content) {
        background = content;

    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 up, the height becomes screen height minus the anchor's visible bottom, e.g.
        // 2340 - 600 = 1740 px; older levels keep the current height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }


    public void setWindowAlpha(float alpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Exactly 1 removes FLAG_DIM_BEHIND; every other value, such as 0.7, sets it, then the
        // attributes are written back.
        if (alpha == 1){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }
}
