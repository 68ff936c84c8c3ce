/*
 * Shows a grouped phone-number list for factories, fully expanded, or a message when there is no
 * data. onCreateView inflates the layout and finds the list and the empty-state view;
 * showFactories uses those views, so it must be called after onCreateView.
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

public class FrgGLFactoryNumber extends FrgBase implements View.OnClickListener{
	
	private View rootView;
	private MyExpandableListView expandableListView;
	private TextView noDataView;
	private Context context;
	private TelNumberAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.gl_number_frag, container, false);
		context = getActivity();
		initViews();
		return rootView;
	}
	
	private void initViews() {
		expandableListView = (MyExpandableListView) rootView.findViewById(R.id.gl_myexlist);
		noDataView = (TextView)rootView.findViewById(R.id.gl_tv_nodata_show);
	}
	
    /**
     * 显示厂区列表
     * @param factories
     * @param message
     */
	public void showFactories(TelNumberFactory factories, String message) {
		// Non-null data gets a new adapter on each call, refreshed before it is set; null data
		// shows the given message in place of the list.
		if (factories != null) {
			noDataView.setVisibility(View.GONE);
			expandableListView.setVisibility(View.VISIBLE);
			adapter = new TelNumberAdapter(context, factories);
			adapter.refresh();
			adapter.notifyDataSetChanged();
			expandableListView.setAdapter(adapter);
			// Groups are expanded after setAdapter, so the count comes from the new adapter.
			for(int i = 0; i < adapter.getGroupCount(); i++) {
				expandableListView.expandGroup(i);
			}
			// Returning true consumes group clicks, so tapping a group header cannot collapse it.
			expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView arg0, View arg1,
						int arg2, long arg3) {  
					return true;  
				}
			});
		} else {
			noDataView.setText(message);
			noDataView.setVisibility(View.VISIBLE);
			expandableListView.setVisibility(View.GONE);
		}
	}

}
