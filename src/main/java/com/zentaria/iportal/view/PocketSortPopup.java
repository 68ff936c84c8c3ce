/*
 * Shows a popup in which the user reorders a list of pocket items by long-press dragging rows,
 * then confirms or cancels through a SortCallback. The constructor inflates the layout and sets up
 * the window. setData then copies the caller's ListBeanX list into dataList, which backs the
 * adapter. Each drag swaps the same two positions in both the caller's list and dataList, so the
 * two stay in the same order. Confirm returns the caller's reordered list and dismisses; cancel
 * drops the reference to the caller's bean and leaves dismissal to the callback.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.adapter.PocketitemPaixuAdapter;
import com.zentaria.iportal.bean.PocketManagerMessageBean;
import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拖拽排序弹窗
 * 
 */
public class PocketSortPopup extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Hosting activity; its window is dimmed by setWindowAlpha, and its context supplies colors
	 * and the inflater.
	 */
	private Activity activity;
	private View popupView;
	private SortCallback listener;
	private RelativeLayout popupLayout;
	private PocketitemPaixuAdapter adapter;
	private SwipeMenuRecyclerView recyclerView;
	private PocketManagerMessageBean.ListBeanX listBean ;
	private View rootView;
	private Drawable background;

	/**
	 * Adapter's backing list; setData clears and refills it, and each drag keeps it in the same
	 * order as listBean's list.
	 */
	private List<PocketManagerMessageBean.ListBeanX.ListBean> dataList =new ArrayList<PocketManagerMessageBean.ListBeanX.ListBean>();

	private String sortTag = "";
	private float density;
	public PocketSortPopup self;
	
	public PocketSortPopup(Activity act) {
		super(act);
		this.activity = act;
		DisplayMetrics metrics = act.getResources().getDisplayMetrics();
		density = metrics.density;
		self = this;
		initView(activity);
		initWindow();
	}

	@SuppressLint("InflateParams")
	private void initView(Activity act) {
		popupView = act.getLayoutInflater().inflate(
				R.layout.pocket_popuwindow_paixu, null);
		recyclerView = (SwipeMenuRecyclerView) popupView.findViewById(R.id.swipe_menu);
		popupLayout = (RelativeLayout) popupView.findViewById(R.id.rel_popu);
		TextView tvSure = (TextView) popupView.findViewById(R.id.btn_ok);
		TextView tvCancel = (TextView) popupView.findViewById(R.id.tv_cancel);
		
		DefaultItemDecoration itemDecoration = new DefaultItemDecoration(ContextCompat.getColor(act, R.color.mine_04));

		recyclerView.setLayoutManager(new LinearLayoutManager(act));
		recyclerView.setLongPressDragEnabled(true); // 长按拖拽，默认关闭。

		// 自定义Adapter。
		adapter = new PocketitemPaixuAdapter(act,recyclerView);
		// dataList is still empty here, so the list shows no rows until setData fills it.
		adapter.setItems(dataList);
		recyclerView.setAdapter(adapter);

		// 添加事件监听器：
		recyclerView.setOnItemMoveListener(itemMoveListener);// 监听拖拽，更新UI。
		recyclerView.setOnItemStateChangedListener(itemStateListener);// 监听选中拖拽

		tvSure.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		
		setContentView(popupView);
	}
	
	/**
	 * 监听拖拽事件
	 */
	private OnItemMoveListener itemMoveListener = new OnItemMoveListener() {
		@Override
		public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
			// 不同的ViewType不能拖拽换位置。
			if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) return false;
			int fromPosition = srcHolder.getAdapterPosition();
			int toPosition = targetHolder.getAdapterPosition();

			// This swaps the list owned by listBean, which is the list onConfirm hands back.
			// dataList is a separate ArrayList filled in setData, so the adapter's rows are swapped
			// too. setData must have run before any drag.
			Collections.swap(listBean.getList(), fromPosition, toPosition);
			Collections.swap(dataList, fromPosition, toPosition);
			// Notifying a move rather than a full refresh lets the dragged row animate into its
			// new slot while the drag continues.
			adapter.notifyItemMoved(fromPosition, toPosition);
			return true;
		}

		@Override
		public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

		}
	};

	/**
	 * Item的状态改变监听。
	 */
	private OnItemStateChangedListener itemStateListener = new OnItemStateChangedListener() {
		@Override
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
			// A held row turns gray; returning to idle paints it white, and a swipe leaves it
			// unchanged.
			if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
				viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.literature_line_gray));
			} else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			} else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
				ViewCompat.setBackground(viewHolder.itemView, ContextCompat.getDrawable(activity, demo.com.fsklibrary.R.color.white));
			}
		}
	};


	public interface SortCallback {
		/**
		 * Receives listBean's own list, now in the order the user dragged it into.
		 */
		void onConfirm(List<PocketManagerMessageBean.ListBeanX.ListBean> dataList);

		/**
		 * Receives the adapter, and the popup does not dismiss itself on cancel, so closing is up
		 * to the implementer.
		 */
		void onCancel(PocketitemPaixuAdapter adapter);
	}

	public void setListener(SortCallback listener) {
		this.listener = listener;
		if (null == this.listener) {
			return;
		}
	}

	/**
	 * Keeps a reference to the caller's bean, not a copy, so drags reorder the caller's list
	 * directly. Example: with list [A, B, C], dragging C above B swaps positions 2 and 1 in both
	 * lists, giving [A, C, B].
	 */
	public void setData(PocketManagerMessageBean.ListBeanX listBean) {
		this.listBean = null ;
		this.listBean = listBean ;
		dataList.clear();
		dataList.addAll(listBean.getList()) ;
		adapter.setItems(dataList);
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("WrongConstant")
	private void initWindow() {
		// If reading the display metrics throws, the method returns before any focus, touch,
		// animation or background settings are applied.
		try {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		} catch (Exception ex) {
			return;
		}
		
		setFocusable(false);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// This call replaces the mode set on the line above, so the window keeps only
		// adjust-resize.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setOutsideTouchable(false);
		setAnimationStyle(R.style.take_photo_anim);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void showAsDropDown(View anchor) {
		// On API 24 and up the height is set to the room below the anchor minus 200 px. Example:
		// on a screen 1920 px high with the anchor's bottom at 400, the height is 1920 − 400 − 200
		// = 1320.
		if (Build.VERSION.SDK_INT >= 24) {
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
			int height = h - 200;
			setHeight(height);
		}	

		super.showAsDropDown(anchor);
	}

	/**
	 * Sizes the popup like showAsDropDown above, but without the 200 px margin, so it fills all
	 * the space below the anchor. Older APIs keep the popup's own height, and the offsets are
	 * passed through unchanged in both cases.
	 */
	public static void showPopupAt(PopupWindow popup , View anchor, int offX, int offY) {
		if (Build.VERSION.SDK_INT >= 24) {
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
			int height = h ;
			popup.setHeight(height);
			popup.showAsDropDown(anchor, offX, offY);
		}else {
			popup.showAsDropDown(anchor, offX, offY);
		} 
	}

	@SuppressLint("NewApi")
	public void setWindowAlpha(float visible) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = visible;
		// Only an alpha of exactly 1 clears the dim flag; any other value adds it, so the activity
		// behind stays dimmed.
		if (visible == 1f) {
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_cancel) {
			// After this, confirm reads listBean again, so setData has to run before the next
			// confirm.
			listBean = null ;
			listener.onCancel(adapter);
		} else if (id == R.id.btn_ok) {
			// Returns listBean's list rather than dataList, though both hold the same order after
			// the drags.
			List<PocketManagerMessageBean.ListBeanX.ListBean> dataList = listBean.getList();
			listener.onConfirm(dataList);
			dismiss();

		}
		
	}

}
