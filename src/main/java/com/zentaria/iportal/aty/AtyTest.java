/*
 * Loads a list of types from the server and shows them as tappable names in a grid. Tapping a name
 * opens a title list for that type's id. The prize row opens the prize screen when the user is
 * logged in, or the login screen otherwise. onCreate finds the views and sets the title, then
 * posts the request; the success callback builds an ItemAdapter over the returned list. Clicks on
 * the back button and the prize row go through the activity's onClick.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.AtyTestBean;
import com.zentaria.iportal.bean.AtyTestItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class AtyTest extends AtyBase {

	private Button btn_back;
	private TextView title;
	private MyGridView gridview;
	private LinearLayout ly_prize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_test);

		initView();
		initData();
	}

	private void initView(){
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		gridview = (MyGridView) findViewById(R.id.gridview);
		ly_prize = (LinearLayout) findViewById(R.id.ly_prize);

		// Uses fixed title text when the menu name is null or empty.
		if(TextUtils.isEmpty(itemInfo.getMenuName())){
			title.setText("测测测");
		}else{
			title.setText(itemInfo.getMenuName());
		}
		// The activity itself is the listener, so both clicks arrive in onClick below.
		btn_back.setOnClickListener(this);
		ly_prize.setOnClickListener(this);
	}

	private void initData(){
		// Posts the type-list request with the user's account id; the result field of the reply is
		// parsed as AtyTestBean.
		RestClient.builder()
		.params("Func","AppHappytime-GetTypeList")
		.params("AccountId", AppPrefs.uid(AtyTest.this))
		.success(new StringCallback() {
			@Override
			public void onSuccess(String data) {
				AtyTestBean atyTestBean = JSON.parseObject(AppUtil.getResultField(data), AtyTestBean.class);
                 // Only an isOk of "1" fills the grid; any other value leaves it empty without a
                 // message.
                 if(TextUtils.equals(atyTestBean.getIsOk(), "1")){
                     AtyTest.ItemAdapter itemAdapter=new AtyTest.ItemAdapter(AtyTest.this,atyTestBean.getList());
                     gridview.setAdapter(itemAdapter);
                 }
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int i, String s) {
				// Error and failure show the same long server-error toast.
				ToastUtils.show(AtyTest.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.show(AtyTest.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		}).build().post();
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the ids below are checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.ly_prize:
			Intent intent = new Intent();
			// A user who is not logged in is sent to login instead of the prize screen.
			if(AppPrefs.isLogin(AtyTest.this)){
				intent.setClass(AtyTest.this, AtyHappyTimePrize.class);
			}else{
				intent.setClass(AtyTest.this, AtyLogin.class);
			}
			startActivity(intent);
			break;
		}
	}

	/**
	 * Adapter over the parsed item list; each item's id is its position.
	 */
	class ItemAdapter extends BaseAdapter{
		private List<AtyTestItemBean> items;
		private LayoutInflater inflater;

		public ItemAdapter(Context mContext,List<AtyTestItemBean> items){
			inflater = LayoutInflater.from(mContext);
			this.items=items;
		}

		@Override
		public int getCount() {
			// The list must be non-null, since size is called on it directly.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			TextView nameView;
			// A row is inflated only when no recycled view is passed in. Its name view is stored
			// in a tag holder, so reused rows skip the lookup.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.aty_test_item, null);
				nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder = new ViewHolder(nameView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
				nameView = holder.nameView;
			}
			nameView.setText(items.get(position).getTypeName());
			// A new listener is made on every bind with the current position, so a recycled row
			// opens the item it now shows.
			nameView.setOnClickListener(new ItemClickListener(position));
			return convertView;
		}

		class ViewHolder{
			TextView nameView = null;

			public ViewHolder(TextView nameView) {
				this.nameView = nameView;
			}

		}

		private class ItemClickListener implements View.OnClickListener{
			private int position;

			public ItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				AtyTestItemBean itemInfo=items.get(position);
				Intent intent=new Intent(AtyTest.this,AtyHappyTimeTitleList.class);
				// The item's id is handed to the title list as the "ID" extra.
				intent.putExtra("ID",itemInfo.getId());
				startActivity(intent);
			}

		}
	}




}
