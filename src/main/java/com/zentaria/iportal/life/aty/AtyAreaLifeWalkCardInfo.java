/*
 * Lists cards fetched from the server for one factory, and lets the user open a card's detail page
 * or like it. onCreate builds the list URL in initData and starts LoadCardsTask, which parses the
 * reply on a worker thread and, on the main thread, refills the shared `list` that CardInfoAdapter
 * reads. Row taps go through ItemClickListener, which records the row in flagPositon before
 * starting a LikeTask, and LikeTask captures that row when it is created. Each task runs a
 * ten-minute CountDownTimer that cancels the task if no reply has arrived.
 */
package com.zentaria.iportal.life.aty;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.life.bean.CardInfo;
import com.zentaria.iportal.life.bean.CardInfoBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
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
 * 乘车资讯
 */
public class AtyAreaLifeWalkCardInfo extends AtyBase implements View.OnClickListener {

	private Button btn_back;
	private TextView title;
	private ListView listview_card_info;
	private String factoryId = "";// 工厂ID
	/**
	 * Row index of the last tapped description or like area; a LikeTask keeps the row this names
	 * when the task is created.
	 */
	private int flagPositon = 0;// 当前点击的列表位置

	/**
	 * The adapter keeps this same list object as its items, so clearing and refilling it and then
	 * calling notifyDataSetChanged is enough to redraw the rows.
	 */
	private List<CardInfo> list = new ArrayList<CardInfo>();
	/**
	 * Stays null until the first successful load that returns at least one card; later loads reuse
	 * it.
	 */
	private CardInfoAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_walk_card_info);
		app.addActivity(this);
		// Fills the second placeholder of the list URL built in initData.
		factoryId = getIntent().getStringExtra("factoryId");
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		listview_card_info = (ListView) findViewById(R.id.listview_card_info);
		title.setText("乘车资讯");
		// 返回按钮
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		try {
			// The template gets the encoded encrypted device id, the factory id and the encoded
			// user id. Any exception here is only printed, so no task starts and no dialog
			// appears.
			String url = String.format(new UrlConfig().walkCardListUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)), factoryId,
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())));
			// Without a network, only the error dialog is shown and no request is made, so the
			// list stays empty.
			if (getNetworkstate()) {
				new LoadCardsTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Matches app.addActivity in onCreate. Both system back and btn_back reach this method, so
		// either one removes the activity from the app's registry.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// Routes the header button through onBackPressed so that the registry removal happens
			// here too.
			AtyAreaLifeWalkCardInfo.this.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求卡片列表任务
	 */
	class LoadCardsTask extends AsyncTask<String, Void, CardInfoBean> {
		LoadCardsTimeoutTimer timer;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms with 1000 ms ticks gives a ten-minute limit and a log line each second. If
			// the timer finishes first, its onFinish dismisses the dialog and cancels the task, so
			// handleCardsCancel runs instead of handleCardsResult.
			timer = new LoadCardsTimeoutTimer(600000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyAreaLifeWalkCardInfo.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// The user cannot dismiss the dialog. Only a result, a cancel or the timer closes it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected CardInfoBean doInBackground(String... params) {
			return requestCards(params);
		}

		@Override
		protected void onPostExecute(CardInfoBean result) {
			handleCardsResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(CardInfoBean result) {
			handleCardsCancel(result);
		}

		/**
		 * Runs on the worker thread. An empty URL yields null, which handleCardsResult reports as
		 * a server error.
		 */
		protected CardInfoBean requestCards(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			return new ResultParser().parseCardInfoList(url);
		}

		protected void handleCardsResult(CardInfoBean result) {
			super.onPostExecute(result);
			// Stopping the timer first keeps its onFinish from cancelling a task that has already
			// delivered its result.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Status "1" means success; "5" opens a LogoutDialog; any other status shows the
			// server's message. A null result shows the server_error string.
			if (result != null) {
				if ("1".equals(result.getIsOk())) {
					// A success with a null or empty list leaves the previous rows and the adapter
					// untouched.
					if (result.getList() != null && result.getList().size() > 0) {
						list.clear();
						list.addAll(result.getList());
						if (adapter == null) {
							adapter = new CardInfoAdapter(AtyAreaLifeWalkCardInfo.this, list);
							listview_card_info.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					// session无效
					LogoutDialog dialog = new LogoutDialog(AtyAreaLifeWalkCardInfo.this, result.getMsg());
					// Confirming finishes every activity App tracks. onCancel is empty, so
					// declining leaves this screen as it is.
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
							
						}
					});
					dialog.show();
				} else {
					ToastUtils.showToast(AtyAreaLifeWalkCardInfo.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(
						AtyAreaLifeWalkCardInfo.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Reached through the timeout's cancel. It only tears down the timer and the dialog; the
		 * list is unchanged and no message is shown.
		 */
		protected void handleCardsCancel(CardInfoBean result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		// 定义定时器，防止获取数据超时导致对话框一直显示
		class LoadCardsTimeoutTimer extends CountDownTimer {

			public LoadCardsTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division of the remaining milliseconds, e.g. 599500 ms logs 599.
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// cancel(false) does not interrupt the worker. The request may still finish, but
				// its result goes to onCancelled and not to onPostExecute.
				LoadCardsTask.this.cancel(false);
			}
		}
	}

	/**
	 * 卡片adapter
	 */
	protected class CardInfoAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<CardInfo> items;
		private Context context;

		public CardInfoAdapter(Context context, List<CardInfo> items) {
			this.context = context;
			// Keeps the reference it is given, which is the activity's `list`.
			this.items = items;
			inflater = LayoutInflater.from(context);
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// holder保存item组件
			TextView descView = null;
			TextView praiseView = null;
			TextView readView = null;
			TextView dateView = null;
			LinearLayout praiseLayout = null;
			ImageView praiseIcon = null;
			// A new row view is inflated once and its child views are stored in a ViewHolder tag,
			// so recycled views skip the findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_area_life_walk_card_info_item, null);
				descView = (TextView) convertView.findViewById(R.id.tv_desc);
				praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
				readView = (TextView) convertView.findViewById(R.id.tv_read);
				dateView = (TextView) convertView.findViewById(R.id.tv_date);
				praiseLayout = (LinearLayout) convertView.findViewById(R.id.ly_praise);
				praiseIcon = (ImageView) convertView.findViewById(R.id.img_good);
				convertView.setTag(new ViewHolder(descView, praiseView, readView, dateView, praiseLayout, praiseIcon));
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				descView = holder.descView;
				praiseView = holder.praiseView;
				readView = holder.readView;
				dateView = holder.dateView;
				praiseLayout = holder.praiseLayout;
				praiseIcon = holder.praiseIcon;
			}
			// 绑定数据
			final CardInfo bean = items.get(position);
			// 设置卡片内容
			descView.setText(bean.getDesc());
			praiseView.setText(bean.getPraiseCount());
			readView.setText(bean.getReadCount());
			dateView.setText(bean.getDate());
			// A praise state of "0" shows the not-liked icon, and any other value shows the liked
			// icon.
			if (bean.getPraiseState().equals("0")) {
				praiseIcon.setBackgroundResource(R.drawable.life_walk_no);
			} else {
				praiseIcon.setBackgroundResource(R.drawable.life_walk_yes);
			}
			// New listeners are bound on every getView. A recycled view therefore acts on the
			// position and bean it currently shows, not on the row it was first built for.
			descView.setOnClickListener(new ItemClickListener(position, bean, descView, praiseLayout));
			praiseLayout.setOnClickListener(new ItemClickListener(position, bean, descView, praiseLayout));
			return convertView;
		}

		// 封装holder,保存item组件
		class ViewHolder {

			TextView descView;
			TextView praiseView;
			TextView readView;
			TextView dateView;
			LinearLayout praiseLayout;
			ImageView praiseIcon;

			public ViewHolder(TextView descView, TextView praiseView, TextView readView, TextView dateView,
					LinearLayout praiseLayout, final ImageView praiseIcon) {
				this.descView = descView;
				this.praiseView = praiseView;
				this.readView = readView;
				this.dateView = dateView;
				this.praiseLayout = praiseLayout;
				this.praiseIcon = praiseIcon;
			}
		}

		/**
		 * 点击描述进入详情页面,点击点赞区域进行点赞
		 * 
		 */
		private class ItemClickListener implements View.OnClickListener {
			private CardInfo bean;
			private TextView descView;
			private LinearLayout praiseLayout;
			private int position;

			public ItemClickListener(int position, CardInfo bean, TextView descView, LinearLayout praiseLayout) {
				this.bean = bean;
				this.descView = descView;
				this.praiseLayout = praiseLayout;
				this.position = position;
			}

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.tv_desc: {
					// The read count is raised locally before the detail page opens, e.g. "12"
					// becomes "13", so the list shows the new count on return without a reload.
					flagPositon = position;
					int readCount = Integer.parseInt(items.get(flagPositon).getReadCount());
					readCount += 1;
					items.get(flagPositon).setReadCount(Integer.toString(readCount));
					adapter.notifyDataSetChanged();
					// The card id travels under "CARDID", the key the detail activity reads.
					Intent intent = new Intent(AtyAreaLifeWalkCardInfo.this, AtyAreaLifeWalkCardInfoForDetail.class);
					intent.putExtra("CARDID", bean.getId());
					startActivity(intent);
				}
					break;
				case R.id.ly_praise: {
					flagPositon = position;
					// A like request is sent only when the state is "0". Otherwise a toast says
					// the card is already liked and nothing is sent.
					if (bean.getPraiseState().equals("0")) {
						String url;
						try {
							// Uses the same walkCardUrl template as the detail page, with "1" in
							// the third slot where the detail page passes "0". Both user ids are
							// encoded with ParamEncoder here.
							url = String.format(new UrlConfig().walkCardUrl,
									URLEncoder.encode(AppUtil.getEncryptedImei(context)), bean.getId(), "1",
									URLEncoder.encode(ParamEncoder.encode(AppPrefs.uid(AtyAreaLifeWalkCardInfo.this))), 
									URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())));
							if (getNetworkstate()) {
								// flagPositon was set just above, so the new LikeTask's field
								// initializer captures this row.
								new LikeTask().execute(url);
							} else {
								new NetworkErrorDialog(context).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ToastUtils.showToast(AtyAreaLifeWalkCardInfo.this, "点过赞了", Toast.LENGTH_SHORT);
					}
				}
					break;

				default:
					break;
				}

			}

		}

		class LikeTask extends AsyncTask<String, Void, CommonResult> {
			LikeTimeoutTimer timer;
			/**
			 * Because the row is fixed when the task is created, taps on other rows that change
			 * flagPositon before the reply arrives do not move the update to a different card.
			 */
			private final CardInfo likedItem = items.get(flagPositon);

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				timer = new LikeTimeoutTimer(600000, 1000);
				timer.start();
			}

			@Override
			protected CommonResult doInBackground(String... params) {
				return requestLike(params);
			}

			@Override
			protected void onPostExecute(CommonResult result) {
				handleLikeResult(result);
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

			@Override
			protected void onCancelled(CommonResult result) {
				handleLikeCancel(result);
			}

			/**
			 * Runs on the worker thread. An empty URL yields null, which handleLikeResult reports
			 * as a server error.
			 */
			protected CommonResult requestLike(String... params) {
				String url = params[0];
				if (TextUtils.isEmpty(url)) {
					return null;
				}
				return new ResultParser().parseUpdateCartResult(url);
			}

			protected void handleLikeResult(CommonResult result) {
				super.onPostExecute(result);
				timer.cancel();
				if (result != null) {
					// On success the captured card is updated locally instead of being reloaded:
					// its state becomes "1" and its count goes from, e.g., "7" to "8". The redraw
					// then swaps the icon, and the next tap on the card gives the already-liked
					// toast.
					if ("1".equals(result.getIsOk())) {
						likedItem.setPraiseState("1");
						likedItem.setPraiseCount(
								Integer.toString(Integer.parseInt(likedItem.getPraiseCount()) + 1));
						adapter.notifyDataSetChanged();
						ToastUtils.showToast(AtyAreaLifeWalkCardInfo.this, "点赞成功", Toast.LENGTH_SHORT);
					} else if (TextUtils.equals(result.getIsOk(), "5")) {
						// session无效
						LogoutDialog dialog = new LogoutDialog(AtyAreaLifeWalkCardInfo.this, result.getMsg());
						dialog.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								App.getInstance().finishAllActivities();
							}
							
							@Override
							public void onCancel() {
								
							}
						});
						dialog.show();
					} else {
						// `context` is the activity that was passed when the adapter was built.
						ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					ToastUtils.showToast(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
				}
			}

			/**
			 * Reached after the timeout. It only stops the timer, so the card keeps its old state
			 * and no message is shown.
			 */
			protected void handleLikeCancel(CommonResult result) {
				timer.cancel();
			}

			// 定义定时器，超时后取消任务
			class LikeTimeoutTimer extends CountDownTimer {

				public LikeTimeoutTimer(long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}

				@Override
				public void onTick(long millisUntilFinished) {
					Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
				}

				@Override
				public void onFinish() {
					// After ten minutes, cancel(false) lets the request run on, but its result
					// goes to handleLikeCancel, so a late success is never shown on the card.
					LikeTask.this.cancel(false);
				}
			}
		}

	}

}
