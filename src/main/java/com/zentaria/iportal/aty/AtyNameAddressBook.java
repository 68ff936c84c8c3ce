/*
 * Looks up address book entries for a number and a name passed in the intent and lists them.
 * onCreate binds the views, then initData builds the request URL and runs NameAddressBookTask. The
 * task's parsed result is routed by its first entry's status code to the list adapter, a logout
 * dialog or a toast. The activity registers with App on creation and unregisters when back is
 * pressed.
 */
package com.zentaria.iportal.aty;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.adapter.NameAddressBookAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.NameAddressBookResult;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.List;

public class AtyNameAddressBook extends AtyBase implements android.view.View.OnClickListener{
	
	
	private TextView title;   //标题头
	private Button btn_back; //返回
	private ListView      nameaddress_listview;
	private String no;  
	private String name;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_address_book_query);
		  app = App.getInstance();
		  app.addActivity(this);
		  initView(); 
		  initData();
		  
		
	}

	private void initData() {
		// NO and NAME come from the launching intent; each is encoded and then URL-encoded into
		// the query, with a fixed "1" as the third parameter and the encrypted IMEI as the fourth.
		no = getIntent().getStringExtra("NO");
		name = getIntent().getStringExtra("NAME");

		NameAddressBookTask nameaddressBookTask;

		try {
			nameaddressBookTask = new NameAddressBookTask();
			  url = String
					.format(new ApiEndpoints().nameAddressBookUrl,
							URLEncoder.encode(ParamEncoder.encode(no)), URLEncoder.encode(ParamEncoder.encode(name)),"1", URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			 // Without a network connection the task is never executed and only the error dialog
			 // appears.
			 if (getNetworkstate()) {
				    nameaddressBookTask.execute(url);
			} else {
				new NetworkErrorDialog(AtyNameAddressBook.this).show();
			}

		} catch (Exception e) {
			// Exceptions while building or starting the request are only printed, which leaves the
			// list empty.
			e.printStackTrace();
		}
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		nameaddress_listview = (ListView) findViewById(R.id.nameaddress_listview);
		title = (TextView)findViewById(skin.support.R.id.title);
		title.setText("通讯录");
	}

	@Override
	public void onmygc() {
		
	}

	private class NameAddressBookTask extends
			AsyncTask<String, Integer, List<NameAddressBookResult>> {

		@Override
		protected List<NameAddressBookResult> doInBackground(String... params) {

			return fetchNameAddressBook(params);
		}

		/**
		 * 在我们手动调用 execute()方法之后 立即执行
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * doInBackground 执行完毕之后自动执行
		 */
		@Override
		protected void onPostExecute(List<NameAddressBookResult> result) {
			handleResult(result);
		}

		@Override
		protected void onCancelled(List<NameAddressBookResult> result) {
			handleCancelled(result);
		}

		/**
		 * 在publishProgress，这个方法之后执行
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			onProgress(values);
		}

		/**
		 * 当我们调用cancel（）来取消AsyncTask时执行 并且 不调用 onPostExecute
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected List<NameAddressBookResult> fetchNameAddressBook(
				String... params) {
			String url = params[0];

			ResultParser resultParser = new ResultParser();
			// Returns whatever the parser gives, including null.
			List<NameAddressBookResult> nameAddressBookResulttList = resultParser
					.getNameAddressBook(url);

			return nameAddressBookResulttList;
		}

		protected void onProgress(Integer... values) {
			super.onProgressUpdate(values);
		}

		protected void handleCancelled(List<NameAddressBookResult> nameAddressBookResulttList) {
		}

		protected void handleResult(
				List<NameAddressBookResult> nameAddressBookResulttList) {
			// Null means there is no parsed reply, and it is shown as a generic server error.
			if(nameAddressBookResulttList!=null){
				super.onPostExecute(nameAddressBookResulttList);
				// Only the first entry's isOk and message are checked; with "1", the whole list,
				// first entry included, goes to the adapter.
				if(nameAddressBookResulttList.get(0).getIsOk().equals("1")){
					NameAddressBookAdapter addressAdapter = new NameAddressBookAdapter(
							getApplicationContext(), nameAddressBookResulttList,
							R.layout.aty_address_book_query_item);

					nameaddress_listview.setAdapter(addressAdapter); 
				}else if(nameAddressBookResulttList.get(0).getIsOk().equals("5")){
					LogoutDialog logoutDialog = new LogoutDialog(AtyNameAddressBook.this,nameAddressBookResulttList.get(0).getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						
						@Override
						public void onConfirm() {
							// Confirming closes every registered activity; cancelling leaves this
							// screen open.
							app.finishAllActivities();
						}
						
						@Override
						public void onCancel() {
							
						}
					});
					logoutDialog.show();
				}else{
					// Any other code, such as "0", shows the first entry's message as a toast.
					AppUtil.showToast(AtyNameAddressBook.this, nameAddressBookResulttList.get(0).getMsg());
				}	
			}else{
				AppUtil.showToast(AtyNameAddressBook.this, getResources().getString(R.string.server_error));
		    }
			
		}
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters from App after the base handling, matching addActivity in onCreate.
		app.removeActivity(this);
	}
	
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The on-screen back button behaves like the system back key.
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}
}
