/*
 * Lists the user's team orders. onCreate builds the views, binds TeamOrderAdapter to the orders
 * list with tv_empty as its empty view, then initData builds the request URL and starts
 * LoadTeamOrdersTask. The task parses the reply through ResultParser.loadMineTeam on a worker
 * thread. On the main thread it refills orders in place and notifies the adapter, or shows a toast
 * or a logout dialog. The activity registers with App in onCreate and unregisters in
 * onBackPressed.
 */
package com.zentaria.iportal.food.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.food.bean.FoodMineTeam;
import com.zentaria.iportal.food.bean.MineTeamMember;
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
 * The user's team (group-buying) orders, from "团队订单" of the food and personal-tailor mine
 * pages. ResultParser.loadMineTeam puts each order of GetGBOrderListResult into a MineTeamMember:
 * name = order id (OID), avatar = product name, phone = picture URL, department = quantity,
 * position = status, remark = total price, email = expiration.
 */
public class AtyFoodTeamOrder extends AtyBase {

	private Button btn_back;
	private TextView title;
	private ListView lv_team_orders;
	private TextView tv_empty;

	/**
	 * The adapter holds this same list, so onPostExecute clears and refills it; assigning a new
	 * list here would leave the adapter on stale rows.
	 */
	private List<MineTeamMember> orders = new ArrayList<MineTeamMember>();
	private TeamOrderAdapter adapter;

	UrlConfig urlUtil = new UrlConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_food_team_order);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		lv_team_orders = (ListView) findViewById(R.id.lv_team_orders);
		tv_empty = (TextView) findViewById(R.id.tv_empty);

		btn_back.setOnClickListener(this);
		title.setText("团队订单");
		adapter = new TeamOrderAdapter(this, orders);
		lv_team_orders.setAdapter(adapter);
		// tv_empty shows whenever the adapter has no rows: before the reply arrives, after a
		// failure, and when the server returns no orders.
		lv_team_orders.setEmptyView(tv_empty);
	}

	private void initData() {
		if (getNetworkstate()) {
			try {
				// The IMEI, user id and place are each passed through AppUtil, URL-encoded and
				// used in that order to fill teamOrderUrl. Any exception is only logged, so no
				// task runs and the empty view stays.
				String requestUrl = String.format(urlUtil.teamOrderUrl,
						URLEncoder.encode(AppUtil.getEncryptedImei(this)),
						URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
						URLEncoder.encode(AppUtil.encrypt(AppPrefs.place(this))));
				new LoadTeamOrdersTask().execute(requestUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	class LoadTeamOrdersTask extends AsyncTask<String, Void, FoodMineTeam> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AtyFoodTeamOrder.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			// The user can hide the dialog, but the task still completes and updates the list.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected FoodMineTeam doInBackground(String... params) {
			// An empty URL skips the request; the null result then shows the server-error toast.
			if (TextUtils.isEmpty(params[0])) {
				return null;
			}
			return new ResultParser().loadMineTeam(params[0]);
		}

		@Override
		protected void onPostExecute(FoodMineTeam result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The cases are: null gives the server-error toast, isOk "1" replaces the rows, "5"
			// opens the logout dialog, and any other code shows msg.
			if (result == null) {
				ToastUtils.show(AtyFoodTeamOrder.this, getString(R.string.server_error));
			} else if (TextUtils.equals(result.getIsOk(), "1")) {
				orders.clear();
				// A missing list still clears the old rows, so the empty view appears.
				if (result.getList() != null) {
					orders.addAll(result.getList());
				}
				adapter.notifyDataSetChanged();
			} else if (TextUtils.equals(result.getIsOk(), "5")) {
				LogoutDialog logoutDialog = new LogoutDialog(AtyFoodTeamOrder.this, result.getMsg());
				logoutDialog.setListener(new LogoutDialog.LogoutListener() {
					@Override
					public void onConfirm() {
						// Confirming closes every activity that App tracks; cancelling does
						// nothing.
						App.getInstance().finishAllActivities();
					}

					@Override
					public void onCancel() {
					}
				});
				logoutDialog.show();
			} else {
				ToastUtils.show(AtyFoodTeamOrder.this, result.getMsg());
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
		// Runs after super, which finishes the activity, and undoes the addActivity from onCreate.
		app.removeActivity(this);
	}

	/**
	 * One row per order: picture, product name, order id, quantity, status, total price and
	 * expiration.
	 */
	class TeamOrderAdapter extends BaseAdapter {

		private Context context;
		private List<MineTeamMember> items;

		TeamOrderAdapter(Context context, List<MineTeamMember> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the row position; rows have no stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when the ListView has none to recycle; its views are
			// looked up once and kept in a ViewHolder tag, so a reused row skips findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.aty_food_team_order_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.img_order);
				holder.name = (TextView) convertView.findViewById(R.id.tv_order_name);
				holder.orderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
				holder.quantity = (TextView) convertView.findViewById(R.id.tv_order_qty);
				holder.status = (TextView) convertView.findViewById(R.id.tv_order_status);
				holder.total = (TextView) convertView.findViewById(R.id.tv_order_total);
				holder.expiration = (TextView) convertView.findViewById(R.id.tv_order_expiration);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MineTeamMember order = items.get(position);
			// Every field is set on every bind, including the image, so a recycled row never shows
			// the previous order's data.
			AppUtil.loadImage(order.getPhone(), holder.image, context, "/food/");
			holder.name.setText(order.getAvatar());
			holder.orderNo.setText(order.getName());
			// The quantity gets an "x" prefix and the total a "￥" prefix, e.g. quantity "2" shows
			// "x2" and total "35.00" shows "￥35.00".
			holder.quantity.setText("x" + order.getDepartment());
			holder.status.setText(order.getPosition());
			holder.total.setText("￥" + order.getRemark());
			holder.expiration.setText(order.getEmail());
			return convertView;
		}

		/**
		 * Caches one row's seven views, as filled in getView.
		 */
		class ViewHolder {
			ImageView image;
			TextView name;
			TextView orderNo;
			TextView quantity;
			TextView status;
			TextView total;
			TextView expiration;
		}
	}
}
