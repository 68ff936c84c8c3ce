/*
 * Shows a searchable list of safety promotion articles for the factory passed in the intent, plus
 * a picker of article types. onCreate binds the views and then starts two AsyncTasks: one for the
 * article list and one for the type list, each built from a formatted endpoint URL. Picking a type
 * or tapping search rebuilds the list URL from nousType and the search box text and runs the list
 * task again. The list task refills the shared list that PromotionAdapter displays. Tapping an
 * item opens its detail URL in a web view and then sends a read-record request. All three tasks
 * end in the same status handling: "1" is success, "5" offers a logout, any other value shows the
 * server message, and a null result shows a server error.
 */
package com.zentaria.iportal.jieneng.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.jieneng.FirePromotion;
import com.zentaria.iportal.bean.jieneng.FirePromotionBean;
import com.zentaria.iportal.bean.jieneng.FirePromotionItem;
import com.zentaria.iportal.bean.jieneng.FirePromotionItemBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamCodec;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LeaveSimpleDialog;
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

public class AtySafeFirePromotion extends AtyBase implements View.OnClickListener{

	private Button btn_back;
	private TextView title;
	
	private ListView listview_promotion;
	private RelativeLayout rl_type;
	private EditText edt_content;
	private TextView tv_search;
	/*当前类型*/
	private TextView tv_type;
	
	/**
	 * Read from the "FACTORYID" intent extra and sent with both the list request and the type
	 * request.
	 */
	private String factoryId = "";
	private PromotionAdapter adapter = null;
	/**
	 * The same list instance is handed to PromotionAdapter, so the list task changes it in place
	 * and then calls notifyDataSetChanged rather than replacing it.
	 */
	private List<FirePromotionItemBean> list = new ArrayList<FirePromotionItemBean>();
	
	/**
	 * Supplies the format strings firePromotionListUrl, firePromotionTypeUrl and readRecordUrl,
	 * which are filled in with String.format.
	 */
	ApiEndpoints UrlUtil = new ApiEndpoints();
	/**
	 * Id of the selected type, where an empty string means no type filter; set by
	 * dispatcherChoiceItem and sent encoded in the list URL.
	 */
	private String nousType = "";
	/**
	 * Stored in currentTaskId before the picker opens, so dispatcherChoiceItem knows which
	 * selection the dialog returned.
	 */
	public final int req_maintype11 = 11;

	/**
	 * Set in onClick just before showDialog and read by dispatcherChoiceItem once an item is
	 * picked; it is 0 until the type row has been tapped.
	 */
	private int currentTaskId = 0;
	/**
	 * Filled only by PromotionTypeTask; while it is empty, tapping the type row opens no picker.
	 */
	private List<FirePromotion.ListBean> typeList = new ArrayList<FirePromotion.ListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_safe_fire_promotion);
		app.addActivity(this);
		factoryId = getIntent().getStringExtra("FACTORYID");
		// initView must run first, because initData reads edt_content to build the search keyword.
		this.initView();
		this.initData();
		this.initDataBase();
	}
	
	private void initView() {
		this.btn_back = (Button) this.findViewById(R.id.btn_back);
		this.title = (TextView) this.findViewById(skin.support.R.id.title);
		
		this.listview_promotion = (ListView) this.findViewById(R.id.listview_promotion);
		this.rl_type = (RelativeLayout) this.findViewById(R.id.rl_type);
		this.edt_content = (EditText) this.findViewById(R.id.edt_content);
		this.tv_search = (TextView) this.findViewById(R.id.tv_search);
		
		this.tv_type = (TextView) this.findViewById(R.id.tv_type);
		this.title.setText("安全文宣");
		
		this.btn_back.setOnClickListener(this);
		this.tv_search.setOnClickListener(this);
		this.rl_type.setOnClickListener(this);
	}
	/**
	 * 获取文宣列表
	 */
	private void initData() {
		try {
			// Arguments fill the format in this order: encrypted IMEI, platform, user id, user
			// type, factory id, the fixed "1", type id and keyword. The user id, type and keyword
			// go through ParamCodec.encode and then URL encoding. The keyword is trimmed, so "  "
			// is sent as an empty string.
			String url = String.format(this.UrlUtil.firePromotionListUrl, 
					URLEncoder.encode(AppUtil.getEncryptedImei(this)), 
					"Android",
					URLEncoder.encode(ParamCodec.encode(App.getInstance().getUserId())), 
							AppPrefs.userType(this),
							factoryId,
					/*写死为1*/
					"1",
					URLEncoder.encode(ParamCodec.encode(this.nousType)), 
					URLEncoder.encode(ParamCodec.encode(this.edt_content.getText().toString().trim())));
			// With no network, a NetworkErrorDialog is shown and no task starts; any exception
			// while building the URL is printed and swallowed.
			if(this.getNetworkstate()) {
				PromotionListTask task = new PromotionListTask();
				task.execute(new String[] {url});
			} else new NetworkErrorDialog(this).show();
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * 获取文宣类型
	 */
	private void initDataBase(){
		try {
			// Uses the same first five arguments as the list request, but has no type or keyword
			// filter.
			String url = String.format(this.UrlUtil.firePromotionTypeUrl, 
					URLEncoder.encode(AppUtil.getEncryptedImei(this)), 
					"Android",
					URLEncoder.encode(ParamCodec.encode(App.getInstance().getUserId())), 
							AppPrefs.userType(this),
							factoryId);
			if(this.getNetworkstate()) {
				PromotionTypeTask task = new PromotionTypeTask();
				task.execute(new String[] {url});
			} else new NetworkErrorDialog(this).show();
		} catch (Exception e) {e.printStackTrace();}
	}
	/**
	 * Each selection from the dialog goes through dispatcherChoiceItem, which relies on
	 * currentTaskId having been set by the caller.
	 */
	private void showDialog(Object dataList) {
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, (List) dataList);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			public void onItemSelected(Object choiceItem) {
				dispatcherChoiceItem(choiceItem);
			}
		});
		if(!dialog.isShowing()) dialog.show();
	}
	/**
	 * Acts only when currentTaskId is req_maintype11 and the chosen object is a FirePromotionItem;
	 * other choices are ignored. A valid pick stores the type id, shows its name and reloads the
	 * list at once.
	 */
	protected void dispatcherChoiceItem(Object choiceItem) {
		switch (this.currentTaskId) {
			case req_maintype11:
				if(choiceItem instanceof FirePromotionItem) {
					FirePromotionItem temp = (FirePromotionItem)choiceItem;
					this.nousType = temp.getPromotionTypeItem();//类型id
					this.tv_type.setText(temp.getPromotionTypeName());//类型标题
					this.initData();
				}
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
			
		case R.id.rl_type:
			if(this.typeList!= null && this.typeList.size()>0) {
				this.currentTaskId = req_maintype11;//选择类型
				this.showDialog(this.typeList);
			}
			break;
			
		case R.id.tv_search:
			// A search needs at least one condition. For example, with no type chosen and a
			// keyword of "  ", both checks are empty after trimming, so a toast is shown and no
			// request is sent.
			if(!TextUtils.isEmpty(this.nousType) || !TextUtils.isEmpty(this.edt_content.getText().toString().trim())) {
				this.initData();
			}else{
				ToastUtils.showToast(this, "请选择搜索条件", Toast.LENGTH_SHORT);
			}
			
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters the activity from the app after the default back handling has finished it.
		app.removeActivity(this);
	}





	/**
	 * Binds FirePromotionItemBean rows to the item layout, showing an icon, title and bracketed
	 * publish date, and makes each row open its detail page.
	 */
	protected class PromotionAdapter extends BaseAdapter {
		private Context context = null;
		private List<FirePromotionItemBean> items = null;
		private LayoutInflater inflater = null;
		private DisplayImageOptions options = null;
		
		public PromotionAdapter(Context context, List<FirePromotionItemBean> items){
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
			// Empty or failed icon URIs show life_default_bg. Images are cached on disk, decoded
			// as RGB_565 and scaled exactly to the view, then faded in over 300 ms.
			// resetViewBeforeLoading clears a recycled row's old icon.
			options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)
					.showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		}
		public int getCount() {return items.size();}
		public Object getItem(int position) {return items.get(position);}
		public long getItemId(int position) {return position;}

		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout layout = null;
			ImageView icon = null;
			TextView title = null;
			TextView date = null;
			// Holder pattern: the child views are looked up once when a row is inflated, and
			// recycled rows reuse the cached references from the view tag.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.aty_safe_fire_promotion_item, null);
				layout = (RelativeLayout) convertView.findViewById(R.id.rl_promotion);
				icon = (ImageView) convertView.findViewById(R.id.img_icon);
				title = (TextView) convertView.findViewById(R.id.tv_title);
				date = (TextView) convertView.findViewById(R.id.tv_date);
				PromotionItemHolder holder = new PromotionItemHolder(layout, icon, title, date);
				convertView.setTag(holder);
			}else{
				PromotionItemHolder holder = (PromotionItemHolder) convertView.getTag();
				layout = holder.layout; icon = holder.icon; title = holder.title; date = holder.date;
			}
			FirePromotionItemBean promotionItem = items.get(position);
			ImageLoader.getInstance().displayImage(promotionItem.getIconUrl(), icon, options);
			title.setText(promotionItem.getTitle());
			date.setText("[ " + promotionItem.getPublishDate() + " ]");
			// A new listener is set on every bind, because a recycled row may now show a different
			// item.
			layout.setOnClickListener(new PromotionClickListener(promotionItem));
			return convertView;
		}
		
		class PromotionItemHolder {
			RelativeLayout layout = null;
			ImageView icon = null;
			TextView title = null;
			TextView date = null;
			public PromotionItemHolder(RelativeLayout layout, ImageView icon, TextView title, TextView date) {
				this.layout = layout; this.icon = icon; this.title = title; this.date = date;
			}
		}
		
		/**
		 * Sends the read record for an opened article. A 20 second DetailTimer cancels the task if
		 * it has not completed in that time.
		 */
		class PromotionDetailTask extends AsyncTask<String, Void, CommonResult> {
			DetailTimer timer;
			@Override
			protected CommonResult doInBackground(
					String... params) {
				return fetchResult(params);
			}
			
			@Override
			protected void onCancelled(CommonResult result) {
				handleCancel(result);
			}
			
			@Override
			protected void onPostExecute(CommonResult result) {
				// onPostExecute runs only for a task that was not cancelled; after a cancel,
				// AsyncTask calls onCancelled(result), which just stops the timer.
				handleResult(result);
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				timer = new DetailTimer(20 * 1000, 1000);
				timer.start();
			}
			
			protected CommonResult fetchResult(String... params) {
				String url = params[0];
				return TextUtils.isEmpty(url) ? null : new ResultParser().parseNewReadCountResult(url);
			}
			
			protected void handleResult(CommonResult result) {
				super.onPostExecute(result);
				timer.cancel();
				if(result!= null) {
					// Success needs no UI update, because the detail page has already been opened
					// before this request is sent.
					if("1".equals(result.getIsOk())){
					}else if (TextUtils.equals(result.getIsOk() ,"5")){
						LogoutDialog dialog=new LogoutDialog(AtySafeFirePromotion.this, result.getMsg());
						dialog.setListener(new LogoutDialog.LogoutListener() {

							@Override
							public void onCancel() {
							}

							@Override
							public void onConfirm() {
								App.getInstance().finishAllActivities();
							}
						});

						dialog.show();
				    }else{
						ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_SHORT);
					}
				} else ToastUtils.showToast(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}
			
			protected void handleCancel(CommonResult result) {
				timer.cancel();
			}
			
			class DetailTimer extends CountDownTimer {
				public DetailTimer(long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}
				public void onTick(long millisUntilFinished) {
					Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
				}
				/**
				 * cancel(false) does not interrupt the background fetch; it makes AsyncTask
				 * deliver the result to onCancelled instead of onPostExecute.
				 */
				public void onFinish() {PromotionDetailTask.this.cancel(false);}
			}
		}
		
		private class PromotionClickListener implements View.OnClickListener {
			private FirePromotionItemBean item = null;
			public PromotionClickListener(FirePromotionItemBean item){
				this.item = item;
			}
			public void onClick(View v) {
				// Only items with a non-empty detail URL react to a tap. The web view starts
				// first, and the read record is sent afterwards on its own task.
				if(!this.item.getDetailUrl().equals("")){
					Intent intent = new Intent(context, AtyWebView02.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(this.item.getTitle());
					itemInfo.setWebURL(this.item.getDetailUrl());
					// The share fields are copied only when the item has a non-null isShare value;
					// otherwise the GridViewItemInfo keeps its defaults.
					if(this.item.getIsShare()!= null) {
						itemInfo.setShare(this.item.getIsShare());
						itemInfo.setShareDes(this.item.getShareDesc());
						itemInfo.setShareIcon(this.item.getShareIcon());
						itemInfo.setShareTitle(this.item.getShareTitle());
					}
					intent.putExtra("itemInfo", itemInfo);
					context.startActivity(intent);
					try {
						// Read-record URL: encrypted IMEI, platform, encoded user id, user type,
						// the item's id and the fixed "P".
						String url = String.format(UrlUtil.readRecordUrl, 
								URLEncoder.encode(AppUtil.getEncryptedImei(context)), 
								"Android",
								URLEncoder.encode(ParamCodec.encode(App.getInstance().getUserId())), 
								AppPrefs.userType(context),
								this.item.getId(),
								"P");
						if(getNetworkstate()) {
							PromotionDetailTask task = new PromotionDetailTask();
							task.execute(new String[] {url});
						} else new NetworkErrorDialog(context).show();
					} catch (Exception e) {e.printStackTrace();}
				}
			}
		}
	}
	
	/**
	 * Loads the article list behind a progress dialog that cannot be dismissed by the user. The
	 * dialog closes on a result, on a cancel or when the timer runs out.
	 */
	class PromotionListTask extends AsyncTask<String, Void, FirePromotionBean> {
		PromotionListTimer timer;
		ProgressDialog progressDialog;
		@Override
		protected FirePromotionBean doInBackground(String... params) {
			return fetchList(params);
		}
		
		@Override
		protected void onCancelled(FirePromotionBean result) {
			handleCancel(result);
		}
		
		@Override
		protected void onPostExecute(FirePromotionBean result) {
			handleResult(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The limit is 10 * 60 * 1000 = 600000 ms, with a tick every 1000 ms. A tick at 599999
			// ms left logs 599 seconds.
			timer = new PromotionListTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtySafeFirePromotion.this, 3);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		protected FirePromotionBean fetchList(String... params) {
			if (!TextUtils.isEmpty(params[0])) {
				ResultParser parser = new ResultParser();
			}
			FirePromotionBean bean = null;
			return bean;
		}
		
		protected void handleResult(FirePromotionBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if(progressDialog.isShowing())progressDialog.dismiss();
			if(result!= null) {
				// The earlier results are cleared first, so a search with no hits shows none.
				list.clear();
				// Refreshes the view right after the clear, so if the request fails or returns an
				// empty list, no stale rows remain on screen.
				if(adapter != null) adapter.notifyDataSetChanged();
				if("1".equals(result.getIsOk())){
					if(result.getList()!= null && result.getList().size()>0) {
						list.addAll(result.getList());
						// The adapter is created lazily, on the first result that has items, and
						// is reused for every later search.
						if(adapter == null) {
							adapter = new PromotionAdapter(AtySafeFirePromotion.this, list);
							listview_promotion.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
					}
				}else if (TextUtils.equals(result.getIsOk() ,"5")){
					LogoutDialog dialog=new LogoutDialog(AtySafeFirePromotion.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onCancel() {
						}

						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}
					});

					dialog.show();
				}else{
					ToastUtils.showToast(AtySafeFirePromotion.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else ToastUtils.showToast(AtySafeFirePromotion.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		/**
		 * Also closes the progress dialog; otherwise a cancelled task would leave the screen
		 * blocked.
		 */
		protected void handleCancel(FirePromotionBean result) {
			timer.cancel();
			if(progressDialog.isShowing())progressDialog.dismiss();
		}
		
		class PromotionListTimer extends CountDownTimer{
			public PromotionListTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}
			public void onFinish() {
				// The dialog is closed here, and handleCancel checks isShowing again, so closing
				// it twice does no harm.
				if(progressDialog.isShowing())progressDialog.dismiss();
				PromotionListTask.this.cancel(false);
			}
		}
	}
	
	/**
	 * Loads the type choices for the picker. Unlike the list task, it shows no progress dialog,
	 * and its timer has the same 10 minute limit.
	 */
	class PromotionTypeTask extends AsyncTask<String, Void, FirePromotion> {
		PromotionTypeTimer timer;
		@Override
		protected FirePromotion doInBackground(String... params) {
			return fetchTypes(params);
		}
		@Override
		protected void onCancelled(FirePromotion result) {
			handleCancel(result);
		}
		
		@Override
		protected void onPostExecute(FirePromotion result) {
			handleTypes(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new PromotionTypeTimer(10 * 60 * 1000, 1000);
			timer.start();
		}
		
		protected FirePromotion fetchTypes(String... params) {
			if (!TextUtils.isEmpty(params[0])){
				ResultParser parser = new ResultParser();
			}
			FirePromotion bean = null;
			return bean;
		}
		
		protected void handleTypes(FirePromotion result) {
			super.onPostExecute(result);
			timer.cancel();
			if(result!= null) {
				if("1".equals(result.getIsOK())){
					// typeList is replaced only when a non-empty list arrives, so an empty reply
					// keeps any types already loaded.
					if(result.getList()!= null && result.getList().size()>0) {
						typeList.clear();
						result.getList();
						typeList.addAll(result.getList());
					}
				}else if (TextUtils.equals(result.getIsOK() ,"5")){
					LogoutDialog dialog=new LogoutDialog(AtySafeFirePromotion.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onCancel() {
						}

						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}
					});

					dialog.show();
				}else{
					ToastUtils.showToast(AtySafeFirePromotion.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else ToastUtils.showToast(AtySafeFirePromotion.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		protected void handleCancel(FirePromotion result) {
			timer.cancel();
		}
		
		class PromotionTypeTimer extends CountDownTimer{
			public PromotionTypeTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}
			public void onFinish() {
				// As with the other timers, this routes the task's result to handleCancel, which
				// only stops this timer.
				PromotionTypeTask.this.cancel(false);
			}
		}
	}
}
