/*
 * Shows a list of BaoxiaoBean records and opens a detail screen when a row is tapped. The value of
 * keyUrl.getMenuFlag() picks the request: 0 calls _reqData, 1 calls _getshenheData, and any other
 * value requests nothing. onCreate sets up the RecyclerView and adapter and sends the request, and
 * onResume sends it again each time the screen returns to the front. Both requests refill the
 * shared mList in place and hand it to the adapter, so the adapter and the row click handler read
 * the same list by position.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.BaoxiaoBean;
import com.zentaria.iportal.bean.BaoxiaoBean.ListBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LinearLayoutManagerWrapper;
import com.zentaria.iportalandroidspeed.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class BaoxiaoListActivity extends AtyBase {
	@BindView(R.id.mRecyclerView)
	RecyclerView mRecyclerView;
	@BindView(skin.support.R.id.title)
	TextView title;
	@BindView(R.id.btn_next)
	Button btnNext;
	@BindView(R.id.tv_tishi)
	TextView tvTishi;
	private BaoxiaoListAdapter mAdapter;
	/**
	 * Backing list shared with the adapter and the click handler; responses clear and refill this
	 * same instance rather than replacing it.
	 */
	private List<ListBean> mList = new ArrayList<>();
	private String EmpNo;
	private String titleName;
	private String reId;
	/**
	 * Page number passed to the request methods; it stays at 1, and neither method puts it in the
	 * request parameters.
	 */
	private int curpage = 1;
	/**
	 * Mode from keyUrl.getMenuFlag(): 0 selects _reqData and shows tvTishi, 1 selects
	 * _getshenheData and hides it.
	 */
	private int tyep;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoxiao_list);
		ButterKnife.bind(this);
		// reId and titleName come from keyUrl; reId is sent as ReId with every request, and both
		// are passed on to the detail screens.
		reId = keyUrl.getContent();
		titleName = keyUrl.getInstanceId();
		tyep = keyUrl.getMenuFlag();
		// Current user id, sent as EmpNo in both requests and in the intent for
		// CheckResultActivity.
		EmpNo = App.getInstance().getUserId();
		title.setText(titleName);
		mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));
		mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).e(R.dimen.common_divider_10dp).b(R.color.activity_bg).c());
		// The adapter is given mList itself, so later changes to mList appear after a notify call.
		mAdapter = new BaoxiaoListAdapter(R.layout.item_baoxiaolist, mList);
		mRecyclerView.setAdapter(mAdapter);

		if (tyep == 0) {
			tvTishi.setVisibility(View.VISIBLE);
			_reqData(true, curpage, 10);
		} else if (tyep == 1) {
			tvTishi.setVisibility(View.GONE);
			_getshenheData(true, curpage, 10);
		}
		// position indexes mList directly, which holds because the adapter was built on and
		// refreshed with that same list.
		mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				String applyNo = mList.get(position).getApplyNo();
				// A row with an empty CheckResult opens BaoxiaohospitalActivity; otherwise
				// CheckResultActivity opens and also receives EmpNo, the fixed type "baoxiao" and
				// the row's CheckResultId.
				if (StringUtils.isEmpty(mList.get(position).getCheckResult())) {
					Intent intent = new Intent(BaoxiaoListActivity.this.mContext, BaoxiaohospitalActivity.class);
					intent.putExtra("ReId", reId);
					intent.putExtra("titleName", titleName);
					intent.putExtra("applyNo", applyNo);
					startActivity(intent);
				} else {
					Intent intent = new Intent(BaoxiaoListActivity.this.mContext, CheckResultActivity.class);
					intent.putExtra("ReId", reId);
					intent.putExtra("titleName", titleName);
					intent.putExtra("applyNo", applyNo);
					intent.putExtra("EmpNo", EmpNo);
					intent.putExtra("type", "baoxiao");
					intent.putExtra("CheckResultId", mList.get(position).getCheckResultId());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the onCreate request with pullToRefresh true, so the rows are reloaded and the
		// old ones replaced each time the activity resumes.
		if (tyep == 0) {
			tvTishi.setVisibility(View.VISIBLE);
			_reqData(true, curpage, 10);
		} else if (tyep == 1) {
			tvTishi.setVisibility(View.GONE);
			_getshenheData(true, curpage, 10);
		}
	}

	/**
	 * Posts Func, EmpNo and ReId, and when IsOK is "1" replaces mList with the returned rows or
	 * shows an empty view; curpage is not sent and pageSize only feeds a size check.
	 */
	private void _getshenheData(final boolean pullToRefresh, final int curpage, final int pageSize) {
		// Declared final because the success callback logs these parameters.
		final WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
		final String func = new UrlConfig().shenheListFunc;
		paramsMap.put("Func", func);
		paramsMap.put("EmpNo", EmpNo);
		paramsMap.put("ReId", reId);
		RestClient.builder().params(paramsMap).success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				String result = AppUtil.getResultField(response);
				Logger2.log("params", paramsMap.toString());
				Logger2.log("URL" + func, result);
				BaoxiaoBean listBean = JSON.parseObject(AppUtil.getResultField(response), BaoxiaoBean.class);
				// Any IsOK other than "1" leaves the list as it was and shows no message.
				if (listBean.getIsOK().equals("1")) {
					final List<ListBean> data = listBean.getList();
					// Only the refresh path updates the list; every call in this class passes
					// true.
					if (pullToRefresh) {
						// Clearing and notifying first empties the screen before either the new
						// rows or the empty view appear.
						mList.clear();
						mAdapter.setNewData(mList);
						mAdapter.notifyDataSetChanged();
						// With no rows, an empty view carrying a fixed message and image is shown,
						// and btnNext and tvTishi are hidden.
						if (CollectionUtils.isEmpty(data)) {
							View emptyView = View.inflate(BaoxiaoListActivity.this, R.layout.listview_empty, null);
							TextView tv_reason = (TextView) emptyView.findViewById(R.id.tv_reason);
							ImageView tv_no_pic = (ImageView) emptyView.findViewById(R.id.iv_pic_no);
							tv_no_pic.setBackgroundResource(R.drawable.no_form_record);
							tv_reason.setText("系统不存在对应的假单哦，请确认");

							mAdapter.setEmptyView(emptyView);
							btnNext.setVisibility(View.GONE);
							tvTishi.setVisibility(View.GONE);
						} else {
							// Rows are appended to the just-cleared list, so a response with 3
							// items leaves mList at exactly 3 entries.
							mList.addAll(data);
							mAdapter.setNewData(mList);
							mAdapter.notifyDataSetChanged();
							if (CollectionUtils.size(data) < pageSize) {

							}
						}
					}
				}
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				// A transport failure shows the generic server_error string.
				ToastUtils.show(BaoxiaoListActivity.this, getResources().getString(R.string.server_error));
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				// A server-reported error shows its message as received.
				ToastUtils.show(BaoxiaoListActivity.this, msg);
			}
		}).build().post();
	}

	/**
	 * Same flow as _getshenheData but with baoxiaoListFunc; it also shows tvTishi again on
	 * non-empty data, since an earlier empty response hides it.
	 */
	private void _reqData(final boolean pullToRefresh, final int curpage, final int pageSize) {
		WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
		final String func = new UrlConfig().baoxiaoListFunc;
		paramsMap.put("Func", func);
		paramsMap.put("EmpNo", EmpNo);
		paramsMap.put("ReId", reId);
		RestClient.builder().params(paramsMap).success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				String result = AppUtil.getResultField(response);
				Logger2.log(func, result);
				BaoxiaoBean listBean = JSON.parseObject(AppUtil.getResultField(response), BaoxiaoBean.class);
				if (listBean.getIsOK().equals("1")) {
					final List<ListBean> data = listBean.getList();
					if (pullToRefresh) {
						mList.clear();
						mAdapter.setNewData(mList);
						mAdapter.notifyDataSetChanged();
						if (CollectionUtils.isEmpty(data)) {
							View emptyView = View.inflate(BaoxiaoListActivity.this, R.layout.listview_empty, null);
							TextView tv_reason = (TextView) emptyView.findViewById(R.id.tv_reason);
							ImageView tv_no_pic = (ImageView) emptyView.findViewById(R.id.iv_pic_no);
							tv_no_pic.setBackgroundResource(R.drawable.no_form_record);
							// Uses a different fixed message from the one in _getshenheData.
							tv_reason.setText("系统不存在对应的请假单哦，请确认");

							mAdapter.setEmptyView(emptyView);
							btnNext.setVisibility(View.GONE);
							tvTishi.setVisibility(View.GONE);
						} else {
							tvTishi.setVisibility(View.VISIBLE);
							mList.addAll(data);
							mAdapter.setNewData(mList);
							mAdapter.notifyDataSetChanged();
							if (CollectionUtils.size(data) < pageSize) {

							}
						}
					}
				}
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.show(BaoxiaoListActivity.this, getResources().getString(R.string.server_error));
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				ToastUtils.show(BaoxiaoListActivity.this, msg);
			}
		}).build().post();
	}

	/**
	 * Pressing btn_back finishes the activity.
	 */
	@OnClick({R.id.btn_back, R.id.btn_next})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
	}

	/**
	 * Draws each ListBean row through fillItem.
	 */
	private class BaoxiaoListAdapter extends QuickAdapter<ListBean> {
		@Override
		protected void convert(BaseViewHolder holder, ListBean item) {
			fillItem(holder, item);
		}

		public BaoxiaoListAdapter(int layoutResId, List<ListBean> data) {
			super(layoutResId, data);
		}

		protected void fillItem(BaseViewHolder holder, final ListBean data) {
			View tableLeft = holder.getView(R.id.colorView);
			// The colorView background must be a GradientDrawable, or this cast throws
			// ClassCastException; its color is reset to the theme color on every bind.
			GradientDrawable backgroud = (GradientDrawable) tableLeft.getBackground();
			backgroud.setColor(mContext.getResources().getColor(R.color.theme));
			tableLeft.setBackgroundDrawable(backgroud);

			// Date, type, item and number come straight from the bean into their text views.
			holder.setText(R.id.tv_time, data.getApplyDate());
			holder.setText(R.id.tv_baoxiao_type, data.getApplyType());
			holder.setText(R.id.tv_baoxiao_case, data.getApplyItem());
			holder.setText(R.id.tv_danhao, data.getApplyNo());
			// The status row is hidden when CheckResult is empty and otherwise shown with that
			// text.
			if (StringUtils.isEmpty(data.getCheckResult())) {
				holder.getView(R.id.rel_shenhe_state).setVisibility(View.GONE);
			} else {
				holder.getView(R.id.rel_shenhe_state).setVisibility(View.VISIBLE);

				TextView tv_shenhe_state = (TextView) holder.getView(R.id.tv_shenhe_state);
				tv_shenhe_state.setText(data.getCheckResult());
				// CheckResultId "1" uses the theme color, "3" uses tv_unpass, and any other value
				// uses heart_decree_item_title_tx.
				if (data.getCheckResultId().equals("1")) {
					tv_shenhe_state.setTextColor(mContext.getResources().getColor(R.color.theme));
				} else if (data.getCheckResultId().equals("3")) {//驳回
					tv_shenhe_state.setTextColor(mContext.getResources().getColor(R.color.tv_unpass));
				} else {
					tv_shenhe_state.setTextColor(mContext.getResources().getColor(R.color.heart_decree_item_title_tx));
				}
			}
		}
	}
}
