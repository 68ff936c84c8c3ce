/*
 * Loads the current user's records from a server URL on a background task and shows them as rows
 * with an icon, names, times, a claim button and a collapsible address. A second background task
 * sends a claim request for one row. Both tasks build their URL from the user ID and an encrypted
 * device IMEI and parse the reply into a status code and a message. Back on the main thread they
 * show a toast, fill the list, show empty-state text or offer a logout dialog. One claim outcome
 * reruns the record load so the list refreshes. The activity's list field is shared with the
 * adapter and changed in place, and onDestroy cancels any task still held.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.ActivityLogResult;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.SeckillRecord;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the app-wide activity list on create and removes itself on back, so
 * app.finishAllActivities from a logout dialog can close it along with the rest.
 */
public class AtySeckillRecord extends AtyBase {
	private Button btn_back;
	private ListView listView;
	private TextView title, tv_no_record;
	
	/**
	 * Backing list shared by reference with the adapter; reloads clear and refill this same object
	 * so the adapter sees the change after notifyDataSetChanged.
	 */
	private List<SeckillRecord> list = new ArrayList<SeckillRecord>();
	/**
	 * Created on the first list reply; null means no rows have been bound yet.
	 */
	private RecordAdapter aRecordAdapter;
	
	/**
	 * Hold the latest claim and load tasks so onDestroy can cancel them; each new start overwrites
	 * the reference.
	 */
	private GiftTask getGiftAsync;
	private RecordLoadTask sAsync;

	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.aty_seckill_record_view);
		
		// app must be set before initData, because both tasks read the user ID from it in the
		// background.
		app = App.getInstance();
		app.addActivity(this);
		
		// Views are looked up before the load starts, because the load's reply writes into
		// listView and tv_no_record.
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		listView = (ListView) findViewById(R.id.listView);
		tv_no_record = (TextView) findViewById(R.id.tv_no_record);
		
		title.setText("");
		
		// The activity itself handles clicks; onClick routes the back button through
		// onBackPressed.
		btn_back.setOnClickListener(this);
	}
	
	private void initData() {
		sAsync = new RecordLoadTask();
		sAsync.execute();
	}
	
	@Override
	public void onBackPressed() {
		// super finishes the activity; it is then dropped from the app-wide activity list that
		// addActivity put it in.
		super.onBackPressed();
		
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btn_back:
			// Going through onBackPressed rather than finish keeps the removal from the app list
			// in one place.
			onBackPressed();
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// cancel(true) may interrupt the running request; a cancelled AsyncTask gets onCancelled
		// instead of onPostExecute, so no dialog or toast is raised on a destroyed activity.
		if (sAsync != null) {
			sAsync.cancel(true);
		}

		if (getGiftAsync != null) {
			getGiftAsync.cancel(true);
		}
	}

	/**
	 * Takes the record ID as its only parameter, fetches off the main thread and hands the parsed
	 * result to showGiftResult on the main thread.
	 */
	protected class GiftTask extends AsyncTask<String, String, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {

			return fetchGift(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			showGiftResult(result);
		}

		protected CommonResult fetchGift(String... params) {
			// Starts from an empty result so a thrown exception still returns a non-null object;
			// the null check in showGiftResult is reached only if the parser itself returns null.
			CommonResult result = new CommonResult();

			try {
				// The arguments fill activityGiftUrl's placeholders in this order: user ID, record
				// ID from params[0], encrypted IMEI; each is URL-encoded so ParamEncoder's output
				// is escaped for the query.
				String requestURL = String.format(new UrlConfig().activityGiftUrl,
						URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
						URLEncoder.encode(ParamEncoder.encode(params[0])),
						URLEncoder.encode(AppUtil.getEncryptedImei(AtySeckillRecord.this)));
				ResultParser parser = new ResultParser();
				result = parser.parseActivityGiftResult(requestURL);

			}catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		protected void showGiftResult(CommonResult giftResult) {
			// Shows a network error dialog in place of any status handling.
			if (giftResult == null) {
				new NetworkErrorDialog(AtySeckillRecord.this).show();

			} else {
				if (giftResult.getIsOk().equals("")) {
					AppUtil.showToast(AtySeckillRecord.this,giftResult.getMsg());
				} else if (giftResult.getIsOk().equals("")) {
					
					// Reloads the records so the list reflects the server's state after this
					// claim.
					initData();
					
					AppUtil.showToast(AtySeckillRecord.this, "");
				} else if (giftResult.getIsOk().equals("")) {
					// On confirm every activity the app tracks is finished; cancel leaves this
					// screen open.
					LogoutDialog dialog = new LogoutDialog(AtySeckillRecord.this, giftResult.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				}
			}
		}

	}

	/**
	 * Binds SeckillRecord rows to seckill_record_item views; it reads the list it was given
	 * directly, so whoever changes that list must call notifyDataSetChanged.
	 */
	protected class RecordAdapter extends BaseAdapter {
		private List<SeckillRecord> records;
		private LayoutInflater inflater;
		private DisplayImageOptions displayOptions;

		private Context context;

		public RecordAdapter(Context context, List<SeckillRecord> records) {
			this.context = context;
			this.records = records;
			this.inflater = LayoutInflater.from(context);
			
			// Rows with no picture URL or a failed load show banner_default;
			// resetViewBeforeLoading clears a recycled ImageView so it does not briefly show the
			// previous row's picture; RGB_565 uses 2 bytes per pixel instead of 4; images fade in
			// over 300 ms.
			displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.banner_default)
			.showImageOnFail(R.drawable.banner_default)
			.resetViewBeforeLoading(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();
		}

		public int getCount() {
			return records.size();
		}

		public Object getItem(int position) {
			return records.get(position);
		}

		/**
		 * The row ID is just the position, so IDs do not follow a record across reloads.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder itemVH = null;
			
			// A fresh row inflates the layout once and caches its child views in a holder on the
			// tag; a recycled row reuses that holder and skips the findViewById calls.
			if (convertView == null) {
				// Inflated with a null parent, so the layout root's own layout params are not
				// applied against the ListView.
				convertView = inflater.inflate(R.layout.seckill_record_item, null);
				
				ImageView ivIcon = (ImageView) convertView.findViewById(R.id.img_icon);
				ImageView ivArrow = (ImageView) convertView.findViewById(R.id.img_arrow);
				TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
				TextView tvGiftName = (TextView) convertView.findViewById(R.id.tv_gift_name);
				TextView tvSuccessTime = (TextView) convertView.findViewById(R.id.tv_success_time);
				TextView tvGetTime = (TextView) convertView.findViewById(R.id.tv_get_time);
				LinearLayout lyGetTime = (LinearLayout) convertView.findViewById(R.id.ly_get_time);
				LinearLayout lyAddress = (LinearLayout) convertView.findViewById(R.id.ly_address);
				Button btnGetGift = (Button) convertView.findViewById(R.id.btn_get_gift);
				TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
				
				itemVH = new ItemViewHolder(ivIcon, ivArrow, tvName, tvGiftName, tvSuccessTime, tvGetTime, lyGetTime, lyAddress, btnGetGift, tvAddress);
				
				convertView.setTag(itemVH);
			} else {
				itemVH = (ItemViewHolder) convertView.getTag();
			}
			
			// Everything below is set on every call, recycled or not, because the row may have
			// shown a different record before.
			SeckillRecord record = records.get(position);
			
			itemVH.tvName.setText(record.getName());
			itemVH.tvGiftName.setText(record.getGiftName());
			itemVH.tvSuccessTime.setText(record.getSuccessTime());
			
			// The button's background, text colour and text, and the get-time row, depend on the
			// record's isGet value; the first branch is where the claim listener (action 1) is
			// attached.
			if (record.getIsGet().equals("")) {
				itemVH.btnGetGift.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.btn_corner_theme));
				itemVH.btnGetGift.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(demo.com.fsklibrary.R.color.white));
				itemVH.lyGetTime.setVisibility(View.GONE);
				itemVH.btnGetGift.setOnClickListener(new ItemClickListener(record, 1));
				itemVH.btnGetGift.setText("");
			} else if (record.getIsGet().equals("")) {
				itemVH.btnGetGift.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.btn_theme_orange_line_corner));
				itemVH.btnGetGift.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.theme_btn));
				itemVH.lyGetTime.setVisibility(View.VISIBLE);
				itemVH.tvGetTime.setText(record.getGetTime());
				itemVH.btnGetGift.setText("");
			} else if (record.getIsGet().equals("")) {
				itemVH.btnGetGift.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.btn_theme_orange_line_corner));
				itemVH.btnGetGift.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.theme_btn));
				itemVH.lyGetTime.setVisibility(View.GONE);
				itemVH.btnGetGift.setText("");
			}
			
			// Loads asynchronously into the holder's ImageView with the options built in the
			// constructor.
			ImageLoader.getInstance().displayImage(record.getPicURL(), itemVH.ivIcon, displayOptions);
			
			itemVH.tvAddress.setText(record.getAddress());
			
			// A new listener per bind ties the arrow to this row's current record.
			itemVH.ivArrow.setOnClickListener(new ItemClickListener(record, 2));
			
			// The expand state lives on the record, not the view, so it follows the record when
			// rows are recycled; the arrow points up while the address is shown.
			if (record.isShowAddress()) {
				itemVH.ivArrow.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.ic_arrow_up_orange));
				itemVH.lyAddress.setVisibility(View.VISIBLE);
			} else {
				itemVH.ivArrow.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.ic_arrow_down));
				itemVH.lyAddress.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
		class ItemViewHolder {
			ImageView ivIcon = null;
			ImageView ivArrow = null;
			TextView tvName = null;
			TextView tvGiftName = null;
			TextView tvSuccessTime = null;
			TextView tvGetTime = null;
			LinearLayout lyGetTime = null;
			LinearLayout lyAddress = null;
			Button btnGetGift = null;
			TextView tvAddress = null;

			public ItemViewHolder(ImageView ivIcon, ImageView ivArrow, TextView tvName, TextView tvGiftName, TextView tvSuccessTime, TextView tvGetTime, LinearLayout lyGetTime, LinearLayout lyAddress, Button btnGetGift, TextView tvAddress) {
				this.ivIcon = ivIcon;
				this.ivArrow = ivArrow;
				this.tvName = tvName;
				this.tvGiftName = tvGiftName;
				this.tvSuccessTime = tvSuccessTime;
				this.tvGetTime = tvGetTime;
				this.lyGetTime = lyGetTime;
				this.lyAddress = lyAddress;
				this.btnGetGift = btnGetGift;
				this.tvAddress = tvAddress;
			}
		}
		
		/**
		 * Keeps the record it was bound with, so a click acts on that record even though the row
		 * view is reused for others.
		 */
		class ItemClickListener implements View.OnClickListener {
			 
			private SeckillRecord record;
			private int action;	// 1：领取；2：打开/关闭地址信息
			 
			public ItemClickListener(SeckillRecord record, int action) {
				this.record = record;
				this.action = action;
			}
			 
			public void onClick(View v) {
				switch (action) {
				case 1:
					// Stored in the outer field so onDestroy can cancel it; the task's params[0]
					// is this record's ID.
					getGiftAsync = new GiftTask();
					getGiftAsync.execute(record.getId());

					break;
				case 2:
					// Flips the flag on the shared record; notifyDataSetChanged then rebinds the
					// rows and getView shows or hides the address from the new value.
					if (record.isShowAddress()) {
						record.setShowAddress(false);
					} else {
						record.setShowAddress(true);
					}
					
					aRecordAdapter.notifyDataSetChanged();
					
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Takes no parameters; fetches the record list off the main thread and applies the reply in
	 * showRecordsResult on the main thread.
	 */
	protected class RecordLoadTask extends AsyncTask<String, String, ActivityLogResult> {

		@Override
		protected ActivityLogResult doInBackground(String... params) {

			return fetchRecords(params);
		}

		@Override
		protected void onPostExecute(ActivityLogResult result) {
			showRecordsResult(result);
		}

		protected ActivityLogResult fetchRecords(String... params) {
			// Same fallback as fetchGift: on any exception this empty result is returned, so
			// showRecordsResult gets a non-null object carrying ActivityLogResult's default
			// status.
			ActivityLogResult result = new ActivityLogResult();

			try {
				// The arguments fill activityLogUrl's placeholders in this order: the URL-encoded,
				// ParamEncoder-encoded user ID, then the URL-encoded encrypted IMEI.
				String requestURL = String.format(new UrlConfig().activityLogUrl,
						URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
						URLEncoder.encode(AppUtil.getEncryptedImei(AtySeckillRecord.this)));
				ResultParser parser = new ResultParser();
				result = parser.parseActivityLogResult(requestURL);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		protected void showRecordsResult(ActivityLogResult logResult) {
			if (logResult == null) {
				new NetworkErrorDialog(AtySeckillRecord.this).show();
			} else {
				String isOk = logResult.getIsOk();

				// A null or empty status is ignored: no toast, list change or dialog follows.
				if (!TextUtils.isEmpty(isOk)) {
					// the codes of AtyLimitedSpike, which opens this screen: "0" message, "1" list, "2" none, "5" logout
					if ("0".equals(isOk)) {
						AppUtil.showToast(AtySeckillRecord.this, logResult.getMsg());
					} else if ("1".equals(isOk)) {
						// The first list reply creates the adapter over the shared list; later
						// ones, such as the reload after a claim, refill the list in place and
						// notify.
						if (aRecordAdapter == null) {
							if (list != null) {
								list.addAll(logResult.getList());
							} else {
								list = new ArrayList<SeckillRecord>();
							}
							
							aRecordAdapter = new RecordAdapter(AtySeckillRecord.this, list);
							// 提取状态完成后，再创建VIEW，并更新界面
							if (listView != null) {
								listView.setAdapter(aRecordAdapter);
							} else {
								initView();
								// 重新读取一次数据
								initData();
							}
						} else {
							if (list != null) {
								// clear plus addAll keeps the same list object the adapter holds;
								// assigning a new list here would leave the adapter bound to the
								// old rows.
								list.clear();
								list.addAll(logResult.getList());
							}

							aRecordAdapter.notifyDataSetChanged();
						}
					} else if ("2".equals(isOk)) {
						// Shows the server message as empty-state text.
						tv_no_record.setText(logResult.getMsg());
						tv_no_record.setVisibility(View.VISIBLE);
					} else if ("5".equals(isOk)) {
						// Offers logout; confirm finishes every activity the app tracks, and
						// cancel leaves this screen as it is.
						LogoutDialog dialog = new LogoutDialog(AtySeckillRecord.this, logResult.getMsg());
						dialog.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								app.finishAllActivities();
							}

							@Override
							public void onCancel() {

							}
						});
						dialog.show();
					}
				}
			}
		}

	}
	
}
