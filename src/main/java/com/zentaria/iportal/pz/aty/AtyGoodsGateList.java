/*
 * Fetches a list of form entries from the server and shows it, opening a follow-up screen when one
 * of two known entries is tapped. Each onResume builds the request URL and, if the network is up,
 * runs LoadGoodsTask. That task shows a blocking progress dialog, starts a ten-minute countdown
 * and parses the response off the UI thread. showGoods then fills formList, which GoodsFormAdapter
 * reads directly. If the countdown finishes first it cancels the task, so the late result only
 * reaches onCancelled, which just clears the dialog.
 */
package com.zentaria.iportal.pz.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.pz.api.ResultParser;
import com.zentaria.iportal.pz.bean.FormField2;
import com.zentaria.iportal.pz.bean.Goods;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 安全类表单
 */
public class AtyGoodsGateList extends AtyBase implements View.OnClickListener {

	private TextView title;
	private Button btn_back;
	private ListView listview_safe;
	/**
	 * Shared by reference with GoodsFormAdapter, so showGoods updates it in place with clear and
	 * addAll. Assigning a new list here would leave the adapter showing the old one.
	 */
	private List<FormField2> formList = new ArrayList<FormField2>();
	/**
	 * Created on the first non-empty result; later results reuse it through notifyDataSetChanged.
	 */
	private GoodsFormAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_goods_gate_list);

		app = App.getInstance();
		// Paired with removeActivity in onBackPressed.
		app.addActivity(this); // 用单例模式保存

		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate reloads the list each time the screen returns to
		// the front, for example after coming back from AtyGoodsTraffic or AtyGate.
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		listview_safe = (ListView) findViewById(R.id.listview_safe);
		
		title.setText("安全类表单");
		
		btn_back.setOnClickListener(this);
	
	}
	private void initData() {
		String url;
		try {
			// The six values are passed to String.format in this order. Each is URL-encoded after
			// its own encoding step so it can sit in the query string.
			url = String.format(new UrlConfig().goodsGateListUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
					URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
					URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)),
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())));
			// With no network no task starts, and the list keeps whatever it showed before.
			if (!getNetworkstate()) { // 无网络连接
				new NetworkErrorDialog(this).show();
			} else { // 有网络连接
				new LoadGoodsTask().execute(url);
			}
		} catch (Exception e) {
			// Any failure while building the URL is only printed, so no request is made and the
			// screen stays as it was.
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	/** 按钮事件 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	class LoadGoodsTask extends AsyncTask<String, Integer, Goods> {
		LoadingTimer timer;
		ProgressDialog progressDialog;

		@Override
		protected void onCancelled(Goods goods) {
			// Reached instead of onPostExecute when LoadingTimer cancels the task. It is the only
			// cleanup of the timer and dialog in that case.
			dismissLoading(goods);  //取消以后执行dismiss
		}

		@Override
		protected void onPostExecute(Goods goods) {
			showGoods(goods);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 设定加载超时时间为10分钟
			timer = new LoadingTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyGoodsGateList.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// Not cancelable, so the user waits for a result or the timeout.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Goods doInBackground(String... params) {
			return fetchGoods(params);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/** 加载超时计时器 */
		class LoadingTimer extends CountDownTimer {
			public LoadingTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() { // 倒计时完成关闭加载图标
				// The dialog may already be gone, so it is checked before dismissing.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// cancel(false) does not interrupt doInBackground. The request still completes,
				// but its result goes to onCancelled(Goods).
				LoadGoodsTask.this.cancel(false); // 这个不执行postExecute
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left, for example 599999 ms logs 599.
				Logger2.debug(getClass(), "left time : "+millisUntilFinished / 1000);
			}
			
		}
		
		/*********************** 自定义函数 **************************/
		protected Goods fetchGoods(String... param) {

			String url = param[0]; // 请求的url地址
			// A null return is treated by showGoods as a server error.
			if (TextUtils.isEmpty(url)) {
				return null;
			} else {
				ResultParser parser = new ResultParser();
				return parser.parseSafeMainList(url); // 解析返回的结果
			}
		}

		protected void showGoods(Goods result) {
			super.onPostExecute(result);
			// Stops the countdown so it cannot later cancel a task that has already delivered its
			// result.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				// isOk "1" means success. "5" leads to a logout prompt; any other code, including
				// "2", only shows the server message.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (result.getFormList() != null
							&& result.getFormList().size() > 0) {
						listview_safe.setVisibility(View.VISIBLE);
						formList.clear();
						formList.addAll(result.getFormList());
						if (adapter == null) {
							adapter = new GoodsFormAdapter(AtyGoodsGateList.this, formList);
							listview_safe.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}

					} else {
						// An empty list hides the view but leaves the earlier entries in formList.
						listview_safe.setVisibility(View.GONE);
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyGoodsGateList.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// 关闭应用
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyGoodsGateList.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}else{
					ToastUtils.show(AtyGoodsGateList.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				// Reached when parsing returned nothing or the URL was empty.
				ToastUtils.show(AtyGoodsGateList.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		
		/**
		 * The result is ignored; this only stops the timer and closes the dialog.
		 */
		protected void dismissLoading(Goods result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	/** 列表Adapter */
	protected class GoodsFormAdapter extends BaseAdapter {
		private Context context; // 显示的上下文对象
		private LayoutInflater inflater; // 填充器
		private List<FormField2> formList;

		public GoodsFormAdapter(Context context, List<FormField2> formList) {
			this.context = context;
			this.formList = formList;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return formList.size();
		}

		@Override
		public Object getItem(int position) {
			return formList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout = null;
			TextView nameView = null;
			TextView contentView = null;
			// New rows are inflated once and their views cached in an ItemHolder tag; recycled
			// rows reuse them without another findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pz_aty_form_list_item,
						null);
				layout = (LinearLayout) convertView
						.findViewById(R.id.ly_01);
				nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				contentView = (TextView) convertView
						.findViewById(R.id.tv_content);
				convertView.setTag(new ItemHolder(layout, nameView, contentView));

			} else {
				ItemHolder holder = (ItemHolder) convertView.getTag();
				layout = holder.layout;
				nameView = holder.nameView;
				contentView = holder.contentView;
			}

			FormField2 map = formList.get(position);
			// The name view shows getValue and the content view shows getLabel. ItemClickListener
			// matches on getValue.
			nameView.setText(map.getValue());
			contentView.setText(map.getLabel());
			// A fresh listener on each bind carries the current position, so a recycled row routes
			// taps to the item it now shows.
			layout.setOnClickListener(new ItemClickListener(position, layout));
			return convertView;
		}

		class ItemHolder {
			LinearLayout layout = null;
			TextView nameView = null;
			TextView contentView = null;

			public ItemHolder(LinearLayout layout, TextView nameView,
					TextView contentView) {
				super();
				this.layout = layout;
				this.nameView = nameView;
				this.contentView = contentView;
			}

		}

		// 表单点击事件监听
		private class ItemClickListener implements View.OnClickListener {

			private LinearLayout layout;
			private int position;

			public ItemClickListener(int position, LinearLayout layout) {
				this.position = position;
				this.layout = layout;
			}

			@Override
			public void onClick(View v) {
				// Looks up the item at click time, so it reflects the latest contents of formList.
				final FormField2 field = formList.get(position);
				switch (v.getId()) {
				case R.id.ly_01: // 跳转
					// Exact text match on getValue. Entries that match neither title do nothing
					// when tapped.
					if (field.getValue().equals("物品放行申請單")) {
						Intent intent = new Intent(AtyGoodsGateList.this, AtyGoodsTraffic.class);
					    startActivity(intent);
					} else if(field.getValue().equals("門禁權限申請單")){
						Intent intent = new Intent(AtyGoodsGateList.this, AtyGate.class);
					    startActivity(intent);
					}
					break;
				}
			}

		}

	}

}
