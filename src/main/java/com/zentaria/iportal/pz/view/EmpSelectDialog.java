/*
 * Shows a list of employee records in a themed dialog and hands the tapped record to a listener.
 * The constructor only stores the context and the list. onCreate sets the layout and attaches an
 * inner adapter that reads that same list, and the click handler reads it too. A tap sends
 * items.get(position) to the listener when one is set, then closes the dialog either way. Set the
 * listener before the dialog is shown, because a tap with no listener closes the dialog without
 * any callback.
 */
package com.zentaria.iportal.pz.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.pz.bean.EmpBaseInfo;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class EmpSelectDialog extends Dialog implements AdapterView.OnItemClickListener{
	
	private Context context;
	private ListView listView;
	private EmpAdapter adapter;
	/**
	 * One list object backs both the adapter and the click handler, so a row position from the
	 * ListView indexes straight into it.
	 */
	private List<EmpBaseInfo.EmpInfo> items;
	
	//监听器
	private ItemSelectListener listener=null;
	
	public EmpSelectDialog(Context context,List<EmpBaseInfo.EmpInfo> items) {
		super(context, R.style.Theme_CustomDialog);
		this.context=context;
		this.items=items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simaple_dialog);
		
		initView();
	}
	
	/**
	 * Must run after setContentView, because findViewById searches the layout that call inflated.
	 */
	private void initView(){
		listView = (ListView)findViewById(R.id.activity_application_simaple_lv);
		adapter = new EmpAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if(listener!=null){
			// arg2 is the tapped row's position, so the listener gets the same item that getView
			// drew for that row.
			listener.onItemSelected(items.get(arg2));
		}
		// Runs whether or not a listener is set, so every tap closes the dialog.
		dismiss();
	}
	
	protected class EmpAdapter extends BaseAdapter{

		/**
		 * Built from the outer dialog's context when initView creates the adapter.
		 */
		private LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		public EmpAdapter() {
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The id is just the position, so rows keep no identity if the list changes.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			TextView tvName;
			TextView tvEmpNo;
			TextView tvDept;
			TextView tvEmail;
			// A new row is inflated once and its four text views are cached in a ViewHolder tag. A
			// recycled row reads them back from the tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pz_aty_emp_info_item, null);
				tvName = (TextView) convertView.findViewById(R.id.tv_name);
				tvEmpNo=(TextView) convertView.findViewById(R.id.tv_empNo);
				tvDept=(TextView) convertView.findViewById(R.id.tv_demp);
				tvEmail = (TextView) convertView.findViewById(R.id.tv_mail);
				convertView.setTag(new ViewHolder(tvName,tvEmpNo,tvDept,tvEmail));
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				tvName=holder.nameView;
				tvEmpNo=holder.empNoView;
				tvDept=holder.deptView;
				tvEmail=holder.mailView;
			}
			EmpBaseInfo.EmpInfo selectable = items.get(position);
			tvName.setText(selectable.empName);
			tvEmpNo.setText(selectable.empNo);
			tvDept.setText(selectable.deptName);
			tvEmail.setText(selectable.email);
			return convertView;
		}
		
		/**
		 * Holds the four text views of one inflated row, stored as that row's tag.
		 */
		class ViewHolder{
			TextView nameView=null;
			TextView empNoView=null;
			TextView deptView=null;
			TextView mailView=null;
			
			public ViewHolder(TextView name,TextView empNo,TextView dept,TextView email){
				this.nameView=name;
				this.empNoView=empNo;
				this.deptView=dept;
				this.mailView=email;
			}
		}
	}
	
	//设置监听器
	public void setListener(ItemSelectListener listener){
		this.listener = listener;
	}
	public ItemSelectListener getListener(){
		return listener;
	}
	/**
	 * The callback receives a plain Object, so callers cast it back to EmpBaseInfo.EmpInfo.
	 */
	public interface ItemSelectListener{
		public void onItemSelected(Object obj);
	}
}
