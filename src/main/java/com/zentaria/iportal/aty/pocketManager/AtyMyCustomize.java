/*
 * Shows the signed-in account's customization list as a paged list with pull-to-refresh and
 * load-more, and opens a result screen for a tapped entry. onCreate loads page 0, and the list
 * listener sets isLoadmore and page before calling initData. initData posts one request, and its
 * success callback either replaces or appends to itemBeans. That list instance is shared with
 * CustomAdapter, so the adapter is created once and after that only notified. Every failure path
 * goes through stopLoadingOnFailure, which stops the right indicator and rolls back the page
 * counter after a load-more.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.pocketManager.CustListBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import java.util.ArrayList;
import java.util.List;

/**    
* @Description: 我的定制
* 
*/
public class AtyMyCustomize extends AtyBase {
	
	private Button btn_back;
	private TextView title,show_tx;
	private CustomAdapter custAdapter = null;
	private MyNoticeListView listview_info;
	/**
	 * Set before each initData call; decides whether results are appended or replace the list, and
	 * which indicator (load-more or refresh) is stopped afterwards.
	 */
	private Boolean isLoadmore = false;
	/**
	 * Zero-based page sent as "Page": reset to 0 on refresh, incremented on load-more, and
	 * decremented again when a load-more fails.
	 */
	private int page = 0;
	/**
	 * This same instance is handed to CustomAdapter, so it must only be changed in place
	 * (clear/add), never reassigned, or the adapter would keep showing the old list.
	 */
	private List<CustListBean.ItemBean> itemBeans = new ArrayList<CustListBean.ItemBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_my_customize);
		initView();
		// First load runs with page 0 and isLoadmore false, so it is treated as a refresh and ends
		// with stopRefresh.
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView)findViewById(skin.support.R.id.title);
		show_tx = (TextView)findViewById(R.id.show_tx);
		listview_info = (MyNoticeListView)findViewById(R.id.listview_info);
		this.btn_back.setOnClickListener(this);
		title.setText("我的定制");
		
		listview_info.setEnablePullRefresh(true);
		listview_info.setEnableLoadMore(true);
		// Each gesture updates the shared flag and page before initData reads them, so the request
		// and the result handling agree on the mode.
		listview_info.setMyListViewListener(new MyNoticeListView.RefreshListener() {

			@Override
			public void onRefresh() {
				isLoadmore = false;
				page=0;
				initData();
			}

			@Override
			public void onLoadMore() {
				isLoadmore = true;
				page++;
				initData();
			}
		});
	}
	
	private void initData() {
		// One dialog is shown per request, and every callback (success, error, failure) dismisses
		// it.
		ProgressDialogUtil.show(this);
		RestClient.builder()
				.params("Func", "SvcPocketII-CustList")
				.params("AccountId", AppPrefs.uid(this))
				.params("Page", page)
				.keyUrl(keyUrl)
				.success(new StringCallback() {
                    @Override
                    public void onSuccess(String jsonStr) {
                    	// The result field is extracted with keyUrl's key, or with key 0 when
                    	// keyUrl is null, and then mapped onto CustListBean.
                    	CustListBean custListBean = JSON.parseObject(
                    			AppUtil.getResultFieldWithType(jsonStr, keyUrl == null ? 0 : keyUrl.getKey()), CustListBean.class);
                    	// Only an isOk of exactly "1" counts as success; any other value,
                    	// including null, takes the toast-and-rollback branch below.
                    	if(TextUtils.equals(custListBean.getIsOk(), "1")){
                    		if(custListBean.getList() != null && custListBean.getList().size() > 0){
                    			listview_info.setVisibility(View.VISIBLE);
                    			show_tx.setVisibility(View.GONE);
	                    		// Load-more appends the new page after the existing rows; a
	                    		// refresh clears them first so page 0 replaces everything.
	                    		if(isLoadmore){
	                    			for (int i = 0; i < custListBean.getList().size(); i++) {
	                        		    itemBeans.add(custListBean.getList().get(i));
	                    			}
	                    		}else{
	                    			itemBeans.clear();
	                    			itemBeans.addAll(custListBean.getList());
	                    		}
	                    		// The adapter is built on the first non-empty result only, because
	                    		// it holds itemBeans by reference; later results just need
	                    		// notifyDataSetChanged.
	                    		if (custAdapter == null) {
	                    			custAdapter = new CustomAdapter(AtyMyCustomize.this, itemBeans);
	                    			listview_info.setAdapter(custAdapter);
	                    		} else {
	                    			custAdapter.notifyDataSetChanged();
	                    		}
                    		}else if(page == 0){
                    			// An empty first page replaces the list with the server's message.
                    			// An empty later page leaves the rows already shown untouched.
                    			show_tx.setVisibility(View.VISIBLE);
                    			show_tx.setText(custListBean.getMsg());
                    			listview_info.setVisibility(View.GONE);
                    		}
                    		
                    		// The indicator is stopped even when the list was empty, so the pull
                    		// or load-more spinner never stays open after a successful reply.
                    		if(isLoadmore){
                    			listview_info.stopLoadMore();
                    		}else{
                    			listview_info.stopRefresh();
                    		}
                    	}else{
                    		// Server-side refusal: the message is shown and the page counter is
                    		// handled exactly like a network failure.
                    		ToastUtils.show(AtyMyCustomize.this, custListBean.getMsg(), Toast.LENGTH_SHORT);
                    		stopLoadingOnFailure();
                    	}
                        ProgressDialogUtil.dismiss();
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ProgressDialogUtil.dismiss();
                        ToastUtils.show(AtyMyCustomize.this, R.string.server_error, Toast.LENGTH_LONG);
                        stopLoadingOnFailure();
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    	ProgressDialogUtil.dismiss();
                    	stopLoadingOnFailure();
                        ToastUtils.show(AtyMyCustomize.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .build().post();
	}

	/**
	 * Shared by all failure paths so a failed load-more can be retried for the same page. For
	 * example, with page 1 a load-more raises it to 2; if that fails it drops back to 1, and the
	 * next load-more asks for 2 again.
	 */
	private void stopLoadingOnFailure() {
		if (isLoadmore) {
			page--;
			listview_info.stopLoadMore();
		} else {
			listview_info.stopRefresh();
		}
	}

	@Override
    public void onClick(View v) {
        // The base handler runs first, then the back button closes this screen.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        default:
        	break;
        }
    }
	
	//-------------------------------我的定制  适配器-------------------------------
	
	protected class CustomAdapter extends BaseAdapter {
		/**
		 * Rows are read straight from the activity's itemBeans list, so counts and positions
		 * follow whatever initData last put into it.
		 */
		private Context context;
		private List<CustListBean.ItemBean> items;
		private LayoutInflater inflater;

		public CustomAdapter(Context context, List<CustListBean.ItemBean> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id; the ids are not stable across refreshes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view_01 = null;
			TextView tv_name = null;
			TextView tv_status = null;
			TextView tv_desc = null;
			TextView tv_cust_time = null;
			RelativeLayout rl_parent = null;

			// View-holder reuse: child views are looked up once per inflated row and cached in the
			// tag, so recycled rows skip findViewById.
			if (convertView == null) {

				// Inflated without a parent, so the list view sizes the row itself.
				convertView = inflater.inflate(R.layout.aty_my_customize_item,null);

				view_01 = convertView.findViewById(R.id.view_01);
				tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
				tv_cust_time = (TextView) convertView.findViewById(R.id.tv_cust_time);
				rl_parent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);

				ViewHolder viewHolder = new ViewHolder(view_01, tv_name, tv_status, tv_desc, tv_cust_time, rl_parent);
				convertView.setTag(viewHolder);

			} else {
				ViewHolder viewHolder = (ViewHolder) convertView.getTag();
				view_01 = viewHolder.bgView;
				tv_name = viewHolder.nameView;
				tv_status = viewHolder.statusView;
				tv_desc = viewHolder.descView;
				tv_cust_time = viewHolder.custTimeView;
				rl_parent = viewHolder.parentLayout;
			}
			
			CustListBean.ItemBean itemBean = items.get(position);
			
			tv_name.setText(itemBean.getName());
			tv_status.setText(itemBean.getStatus());
			tv_desc.setText(itemBean.getDescn());
			tv_cust_time.setText("定制时间:"+itemBean.getCustTime());
			
			// 自定义Shape
			GradientDrawable gd = (GradientDrawable) view_01.getBackground();
			// The view_01 background in the item layout must be a GradientDrawable, or the cast
			// above throws; it is recolored with the theme color on every bind.
			gd.setColor(getResources().getColor(R.color.theme));
			view_01.setBackgroundDrawable(gd);
			
			// A new listener is set on every bind, so a recycled row opens the item it currently
			// shows rather than the one it was first built for.
			rl_parent.setOnClickListener(new ItemClickListener(itemBean));

			return convertView;
		}

		/**
		 * Holds the six child views of one inflated row so getView can rebind them without looking
		 * them up again.
		 */
		class ViewHolder {
			View bgView = null;
			TextView nameView = null;
			TextView statusView = null;
			TextView descView = null;
			TextView custTimeView = null;
			RelativeLayout parentLayout = null;

			public ViewHolder(View bgView, TextView nameView, TextView statusView, TextView descView, TextView custTimeView, RelativeLayout parentLayout) {
				super();
				this.bgView = bgView;
				this.nameView = nameView;
				this.statusView = statusView;
				this.descView = descView;
				this.custTimeView = custTimeView;
				this.parentLayout = parentLayout;
			}
		}
		
		private class ItemClickListener implements View.OnClickListener {
			private CustListBean.ItemBean bean;
			
			public ItemClickListener(CustListBean.ItemBean bean){
				this.bean = bean;
			}
			@Override
			public void onClick(View v) {
				// Opens AtyCustomResult with the tapped entry's customization id.
				AtyCustomResult.openActivity(AtyMyCustomize.this, bean.getCustId());
            }
		}
	}
}
