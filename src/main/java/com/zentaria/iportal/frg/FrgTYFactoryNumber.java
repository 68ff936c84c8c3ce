/*
 * Displays grouped phone numbers in an expandable list, or a message when there is no data.
 * onCreateView only binds the list and the empty-text view, so showFactoryNumbers must be called
 * afterwards because it uses those views. A non-null result gets a fresh TelNumberAdapter, with
 * every group expanded and group clicks consumed; null hides the list and shows the given message
 * instead.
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

public class FrgTYFactoryNumber extends FrgBase implements
		View.OnClickListener {

	private View rootView;
	private Context context;
	private TelNumberAdapter adapter;
	private MyExpandableListView listView;
	private TextView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.ty_number_frag, container, false);
		initViews();
		return rootView;
	}

	private void initViews(){
		this.context = getActivity();
		this.listView = (MyExpandableListView)rootView.findViewById(R.id.ty_myexlist);
		this.emptyView = (TextView)rootView.findViewById(R.id.ty_tv_nodata_show);
	}
	
	/**
	 * Builds a new adapter on every call rather than updating the old one, so repeated calls
	 * simply replace the list contents.
	 */
	public void showFactoryNumbers(TelNumberFactory facNumsResult,String message){
		if(facNumsResult!=null) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter = new TelNumberAdapter(context,facNumsResult);
			adapter.refresh();
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
			// 　将数据显示到列表当中
			// 获取数据数组的长度
			int groupCount = adapter.getGroupCount();

			// 遍历，依次展开列表中的项目
			for (int i = 0; i < groupCount; i++) {
				// 展开列表中指定位置的项目
				listView.expandGroup(i);
			}

			// Consume group clicks so the groups stay expanded
			listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
											int groupPosition, long id) {

					return true;
				}
			});
		}else{
			// The message is shown only on this path; it is ignored when data is present.
			emptyView.setText(message);
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
}
