/*
 * Shows the group-buying shop list. onCreate builds the views and binds ShopListAdapter to the
 * shops list, then initData builds the request URL and starts LoadShopsTask. The task shows a
 * progress dialog and parses the reply with ResultParser on a worker thread. Back on the main
 * thread it refills shops in place and notifies the adapter, or else shows a toast or a logout
 * dialog. The activity registers with App on creation and unregisters on back.
 */
package com.zentaria.iportal.food.aty;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.adapter.ShopListAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.food.bean.FoodGroupBuying;
import com.zentaria.iportal.food.bean.GroupBuyingItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Group buying of the canteen module: the shops of the user's place (AppPrefs.place), each with
 * its rating, average price, style, location and its vouchers (ShopListAdapter). Opened from a
 * food-home menu entry.
 */
public class AtyFoodGroupBuying extends AtyBase {

	private Button btn_back;
	private TextView title;
	private ListView lv_shops;

	/**
	 * The adapter holds this same list, so it is cleared and refilled rather than replaced; a new
	 * list object would leave the adapter showing the old rows.
	 */
	private List<GroupBuyingItem> shops = new ArrayList<GroupBuyingItem>();
	private ShopListAdapter adapter;

	UrlConfig urlUtil = new UrlConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_food_group_buying);
		app = App.getInstance();
		// Registered so that App.finishAllActivities, called from the logout dialog, can close
		// this screen too; onBackPressed removes it again.
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		lv_shops = (ListView) findViewById(R.id.lv_shops);

		btn_back.setOnClickListener(this);
		title.setText("团购");
		adapter = new ShopListAdapter(this, R.layout.aty_food_group_buying_item, shops);
		lv_shops.setAdapter(adapter);
	}

	private void initData() {
		if (getNetworkstate()) {
			try {
				// The three values are each passed through AppUtil, URL-encoded and used in order
				// to fill the placeholders of groupBuyingUrl: IMEI, user id, place. Any exception
				// here is only logged, so no task starts and the list stays empty without a
				// message.
				String requestUrl = String.format(urlUtil.groupBuyingUrl,
						URLEncoder.encode(AppUtil.getEncryptedImei(this)),
						URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
						URLEncoder.encode(AppUtil.encrypt(AppPrefs.place(this))));
				new LoadShopsTask().execute(requestUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	class LoadShopsTask extends AsyncTask<String, Void, FoodGroupBuying> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AtyFoodGroupBuying.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			// Cancelling only hides the dialog; the task keeps running and onPostExecute still
			// fills the list.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected FoodGroupBuying doInBackground(String... params) {
			if (TextUtils.isEmpty(params[0])) {
				return null;
			}
			return new ResultParser().loadGroupBuying(params[0]);
		}

		@Override
		protected void onPostExecute(FoodGroupBuying result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A null result means no request was made or the reply was not parsed. isOk "1" loads
			// the shops, "5" offers the logout dialog, and any other code shows the server's msg.
			if (result == null) {
				ToastUtils.show(AtyFoodGroupBuying.this, getString(R.string.server_error));
			} else if (TextUtils.equals(result.getIsOk(), "1")) {
				shops.clear();
				if (result.getItems() != null) {
					shops.addAll(result.getItems());
				}
				adapter.notifyDataSetChanged();
			} else if (TextUtils.equals(result.getIsOk(), "5")) {
				LogoutDialog logoutDialog = new LogoutDialog(AtyFoodGroupBuying.this, result.getMsg());
				logoutDialog.setListener(new LogoutDialog.LogoutListener() {
					@Override
					public void onConfirm() {
						// Confirming closes every activity that App tracks; cancelling leaves this
						// screen open as it is.
						App.getInstance().finishAllActivities();
					}

					@Override
					public void onCancel() {
					}
				});
				logoutDialog.show();
			} else {
				ToastUtils.show(AtyFoodGroupBuying.this, result.getMsg());
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}
}
