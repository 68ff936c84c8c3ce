/*
 * Shows phone-number categories in an expandable list with every group open and group clicks
 * consumed, or a no-data message instead. The views are bound in onCreateView, so
 * showFactoryNumbers must be called only after the view exists.
 */
package com.zentaria.iportal.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zentaria.iportal.adapter.TelNumberAdapter;
import com.zentaria.iportal.bean.TelNumberFactory;
import com.zentaria.iportal.view.MyExpandableListView;
import com.zentaria.iportalandroidspeed.R;

public class FrgZZFactoryNumber extends FrgBase implements View.OnClickListener{

	private View rootView;
	
	private TelNumberAdapter adapter;
	private TextView no_datas_show;//没有数据或者没有权限
	private MyExpandableListView expandablelist;
	private Context context;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		rootView = inflater.inflate(R.layout.zz_number_frag, container,false);
		initViews();
		return rootView;
	}
	private void initViews() {
		// Captured when the view is built so that showFactoryNumbers can construct the adapter
		// later.
		context = this.getActivity();
		no_datas_show=(TextView)rootView.findViewById(R.id.zz_tv_nodata_show);
		//手机号
		expandablelist=(MyExpandableListView) rootView.findViewById(R.id.zz_myexlist);
	}
	
	/**
	 * 更新数据
	 * @param telNumbers
	 * @param strNoData
	 */
	public void showFactoryNumbers(TelNumberFactory telNumbers ,String strNoData)
	{
		//若无数据返回,则隐藏列表，展示“没有数据”文本
		if(telNumbers==null||telNumbers.getTelCategories().size()<=0)
		{
			// Used when telNumbers is null or has no categories: the caller's message is shown and
			// the list is hidden.
			no_datas_show.setText(strNoData);
			no_datas_show.setVisibility(View.VISIBLE);
			expandablelist.setVisibility(View.GONE);
			return;
		}else {
			no_datas_show.setVisibility(View.GONE);
			expandablelist.setVisibility(View.VISIBLE);
		}
		// Each call builds a new adapter, replacing any previous one rather than merging into it.
		adapter = new TelNumberAdapter(context, telNumbers);
		adapter.refresh();
		adapter.notifyDataSetChanged();
		expandablelist.setAdapter(adapter);
		
		// Expands every group, so all numbers are visible without tapping.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandablelist.expandGroup(i);
		}
		// 点击分组项不折叠
		expandablelist  
	    .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()  
	    {  
	        @Override  
	        public boolean onGroupClick(ExpandableListView parent, View v,  
	                int groupPosition, long id)  
	        {  
	            // Returning true marks the click as handled, so ExpandableListView never runs its
	            // default toggle.
	            return true;  
	        }  
	    });  

	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		v.getId();	
	}
}
