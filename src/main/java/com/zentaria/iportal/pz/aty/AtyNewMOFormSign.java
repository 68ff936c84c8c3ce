/*
 * Shows a single-column list of function groups read from the offline database, each row holding a
 * grid of function icons. onCreate takes the menu entry from the intent and sets the inherited
 * menuID from it. It fills `list` before initData, so the adapter has rows from its first layout.
 * Taps inside each row's grid go to AtyGridView's MenuItemClickListener, built through a helper
 * AtyGridView instance. The handler refreshes the adapter when it receives message 0.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.adapter.GridIconAdapter;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.bean.AllFunctionsViewItemInfo;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class AtyNewMOFormSign extends AtyGridView{

	private GridViewItemInfo info;
	private List<AllFunctionsViewItemInfo> list = new ArrayList<AllFunctionsViewItemInfo>();
	private FunctionsAdapter frgAllFunctionsAdapter = null;
	
	// Only message code 0 acts, and only once the adapter exists; other codes are ignored.
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://数据加载完成时，通知适配器刷新
				if(frgAllFunctionsAdapter!=null)
					frgAllFunctionsAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
        
		info = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		// Set before initData so the inherited grid logic sees this entry's menu ID.
		menuID = info.getMenuID();
		
		OfflineDBHelper dbHelper = new OfflineDBHelper(this);
		// Rows come from the local database with the argument "10", so no network call is needed
		// to build the screen.
		list.addAll(dbHelper.getEmptyFunctionList("10"));

		initData();
	}

	
	@Override
	protected void initData() 
	{
		title.setText(info.getMenuName());
		frgAllFunctionsAdapter = new FunctionsAdapter(this);
		// One column makes each function group span the full width, with its own grid inside.
		gridview.setNumColumns(1);
		gridview.setAdapter(frgAllFunctionsAdapter);
	}

	
	@Override
	public void onClick(View v)
	{
		// The superclass handles the click first, then the back button also calls onBackPressed.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	
	protected class FunctionsAdapter extends BaseAdapter 
	{
		private Context context;
		private AtyGridView gridHelper;
		private boolean enabled = true;

		public FunctionsAdapter(Context context) {
			this.context = context;
			// Serves only as the outer instance that the inner MenuItemClickListener class needs.
			// Its empty initData override means creating it sets up no views.
			gridHelper = new AtyGridView()
			{
				@Override
				protected void initData() {}
			};
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		private class ItemHolder
		{
			private TextView tagView = null;
			private MyGridView gridView = null;
			
			public ItemHolder(TextView tagView,MyGridView custGridView)
			{
				this.gridView = custGridView;
				this.tagView = tagView;
			}
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{		
			ItemHolder holder = null;
			MyGridView gridView;
			TextView tagView;
			
			if (convertView == null)
		    {
				convertView = LayoutInflater.from(context).inflate(R.layout.aty_mo_form_sign_item, null);
				tagView = (TextView)convertView.findViewById(R.id.tv_functions_item_tag);
				gridView = (MyGridView)convertView.findViewById(R.id.gv_functions_item);
				holder = new ItemHolder(tagView, gridView);
				convertView.setTag(holder);
		    } 
		    else
		    {
		    	holder = (ItemHolder) convertView.getTag();
		    	tagView = holder.tagView;
		    	gridView = holder.gridView;
		    }
			
			// Rows are recycled, so the grid adapter and click listener are rebuilt for the group
			// at this position on every bind.
			gridView.setAdapter(new GridIconAdapter(context, 
					R.layout.grid_view_item, list.get(position).getList()));
			gridView.setOnItemClickListener(gridHelper.new MenuItemClickListener(context, list.get(position).getList()));
			
			return convertView;
		}
	}
}
