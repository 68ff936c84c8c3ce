/*
 * Shows a searchable list of safety promotion entries for one factory and opens a chosen entry in
 * a web view. onCreate reads the factory id from the launching intent and starts two background
 * tasks: one fills the list shared with FirePromotionAdapter, the other fills typeList with the
 * categories offered in a selection dialog. Picking a category or tapping search rebuilds the list
 * request from nousType and the search text and runs the list task again. Each task arms a
 * CountDownTimer that cancels it when time runs out, and treats result code "1" as success and "5"
 * as a forced logout. Tapping a row launches AtyWebView02 and runs a read-count task for that
 * entry.
 */
package com.zentaria.iportal.safe.aty;

import android.app.Activity;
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
import android.view.View.OnClickListener;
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
import com.zentaria.iportal.safe.bean.FirePromotion;
import com.zentaria.iportal.safe.bean.FirePromotionBean;
import com.zentaria.iportal.safe.bean.FirePromotionDetail;
import com.zentaria.iportal.safe.bean.FirePromotionItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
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

/**
 * @Description: 安全文宣
 */
public class AtySafeFirePromotion extends AtyBase implements OnClickListener
{
	/**
	 * 返回按钮
	 */
	private Button		btn_back;
	/**
	 * 标题栏
	 */
	private TextView	title;
	/**
	 * 工厂ID
	 */
	private String		factoryId		= "";
	/**
	 * 文宣列表
	 */
	private ListView	listview_promotion;
	/**
	 * 适配器
	 */
	@SuppressWarnings("deprecation")
	private FirePromotionAdapter	adapter			= null;
	/**
	 * 数据列表
	 */
	private List<FirePromotionDetail> list			= new ArrayList<FirePromotionDetail>();

	/**
	 * Supplies the format strings (list, category and read-count requests) that String.format
	 * fills with the request parameters built below.
	 */
	UrlConfig					   UrlUtil			= new UrlConfig();
	private RelativeLayout rl_type;
	/**
	 * Shows the name of the picked category; only dispatcherChoiceItem sets it.
	 */
	private TextView tv_type;
	/**
	 * Category key sent with every list request; empty until a category is picked, and the code
	 * only ever replaces it with another picked key, never resets it to empty.
	 */
	private String nousType = "";
	/**
	 * 当前的任务Id
	 */
	private int					currentTaskId	= 0;
	/**
	 * 分类选择请求码
	 */
	public final int				req_maintype11	= 11;
	/**
	 * 文宣分类数据
	 */
	private List<FirePromotionItem> typeList		= new ArrayList<FirePromotionItem>();
	/**
	 * 搜索框
	 */
	private EditText edt_content;
	/**
	 * 搜索图标
	 */
	private TextView tv_search;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_safe_fire_promotion);
		// Joins the app-wide activity list; onBackPressed removes it again, and the logout dialogs
		// close every activity on that list.
		app.addActivity(this);
		// factoryId goes into both the list and the category requests; it may be null if the
		// launching intent lacks the extra.
		factoryId = this.getIntent().getStringExtra("FACTORYID");
		// initView must run before initData, because initData reads edt_content and would
		// otherwise hit a null field.
		initView();
		// The list and category requests are independent and each checks the network itself, so
		// with no network two error dialogs are shown.
		initData();
		initDataBase();

	}

	/**
	 * 初始化View
	 */
	private void initView()
	{
		btn_back = (Button) findViewById(R.id.btn_back);// 返回
		title = (TextView) findViewById(skin.support.R.id.title);
		listview_promotion = (ListView) findViewById(R.id.listview_promotion);
		rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		edt_content = (EditText) findViewById(R.id.edt_content);// 搜索框
		tv_search = (TextView) findViewById(R.id.tv_search); //搜索按钮
		tv_type = (TextView) findViewById(R.id.tv_type);

		title.setText("安全文宣");

		btn_back.setOnClickListener(this);// 后退键
		tv_search.setOnClickListener(this);//搜索
		rl_type.setOnClickListener(this);// 选择分类
	}

	/**
	 * 初始化数据—文宣列表
	 */
	private void initData()
	{
		try
		{
			// Argument order must match the placeholders in safePromotionListUrl: encrypted IMEI,
			// platform, user id, user type, factory id, a fixed "1", category key and trimmed
			// search text; ParamEncoder output is URL-encoded before insertion. On first load both
			// the category key and the search text are empty.
			String data = String.format(UrlUtil.safePromotionListUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)), "Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(this), factoryId, "1", URLEncoder.encode(ParamEncoder.encode(nousType)),URLEncoder.encode(ParamEncoder.encode(edt_content.getText().toString().trim())));
			if (getNetworkstate())
			{
				new FirePromotionLoadTask().execute(data);
			}
			else
			{
				new NetworkErrorDialog(this).show();
			}
		}
		catch (Exception e)
		{
			// A failure while building the request is only logged; the list keeps its rows and no
			// dialog appears.
			e.printStackTrace();
		}
	}
	/**
	 * 初始化文宣分类
	 */
	private void initDataBase()
	{
		try
		{
			// Same identity prefix as the list request, ending at the factory id, with no category
			// or keyword.
			String data = String.format(UrlUtil.safePromotionTypeUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)), "Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(this), factoryId);
			if (getNetworkstate())
			{
				new FirePromotionTypeTask().execute(data);
			}
			else
			{
				new NetworkErrorDialog(this).show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 弹出选择对话框通用
	 */
	private void showDialog(Object obj)
	{
		// The only caller passes typeList, so the dialog lists FirePromotionItem objects; the raw
		// cast accepts any list.
		List list = null;
		list = (List) obj;

		LeaveSimpleDialog jlm = new LeaveSimpleDialog(this, list);
		jlm.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener()
		{

			@Override
			public void onItemSelected(Object obj)
			{

				// Picks are routed by currentTaskId, which onClick sets just before opening the
				// dialog.
				dispatcherChoiceItem(obj);
			}
		});

		if (!jlm.isShowing())
		{
			jlm.show();
		}

	}
	
	/**
	 * 根据当前任务Id分发选中的选项并处理
	 */
	protected void dispatcherChoiceItem(Object obj)
	{
		// Only req_maintype11 is handled; a pick under any other task id is ignored.
		switch (currentTaskId)
		{
			case req_maintype11:
				// The instanceof check drops picks that are not categories, leaving nousType and
				// the label unchanged.
				if (obj instanceof FirePromotionItem)
				{
					FirePromotionItem item = (FirePromotionItem) obj;
					nousType = item.getPromotionTypeItem();
					// Picking a category reruns the list query at once, combined with whatever
					// text is in the search box.
					tv_type.setText(item.getPromotionTypeName());
					// 初始化数据
					initData();
				}
				break;

			default:
				break;

		}
		
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.btn_back: // 返回
				onBackPressed();
				break;
			case R.id.rl_type://选择分类
				// The dialog opens only after the category task has filled typeList; until then,
				// or if it returned no items, the tap does nothing.
				if(typeList !=null && typeList.size() >0)
				{
					currentTaskId = req_maintype11;
					showDialog(typeList);
				}
				break;
			case R.id.tv_search://搜索
				// Search needs a category or non-blank text; with both empty it only toasts. Once
				// a category is picked, an empty box still searches by category alone.
				if(TextUtils.isEmpty(nousType) && TextUtils.isEmpty(edt_content.getText().toString().trim()))
				{
					ToastUtils.show(this, "请选择搜索条件", Toast.LENGTH_SHORT);
				}else
				{
					initData();
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Removes the activity from the list it joined in onCreate, after super has started
		// finishing it.
		app.removeActivity(this);
	}

	/**
	 * 文宣列表适配器
	 */
	protected class FirePromotionAdapter extends BaseAdapter
	{
		/**
		 * UI上下文
		 */
		private Context					context;
		/**
		 * The same List instance as the activity's list field, so handleBean changes rows by
		 * clearing and filling that list and calling notifyDataSetChanged.
		 */
		private List<FirePromotionDetail>	items;
		private LayoutInflater			inflater;
		private DisplayImageOptions     displayOptions;

		public FirePromotionAdapter(Context context, List<FirePromotionDetail>	items)
		{
			super();
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
			// Empty or failing image URLs show the default background, resetViewBeforeLoading
			// clears a recycled row's old picture, RGB_565 uses two bytes per pixel instead of
			// ARGB_8888's four, and images fade in over 300 ms.
			displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.life_default_bg)
			.showImageOnFail(R.drawable.life_default_bg)
			.resetViewBeforeLoading(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The position doubles as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			RelativeLayout layout = null;
			ImageView icon = null;
			TextView title = null;
			TextView date = null;

			// A new row inflates its views once and caches them in a ViewHolder tag.
			if (null == convertView)
			{
				convertView = inflater.inflate(R.layout.aty_safe_fire_promotion_item, null);
				layout = (RelativeLayout) convertView.findViewById(R.id.rl_promotion);
				icon = (ImageView) convertView.findViewById(R.id.img_icon);
				title = (TextView) convertView.findViewById(R.id.tv_title);
				date = (TextView) convertView.findViewById(R.id.tv_date);

				holder = new ViewHolder(layout, icon, title, date);
				convertView.setTag(holder);
				
			}
			else
			{
				// A recycled row reuses the cached views instead of calling findViewById again.
				holder = (ViewHolder) convertView.getTag();
				layout = holder.layout;
				icon = holder.icon;
				title = holder.title;
				date = holder.date;
			}

			FirePromotionDetail item = items.get(position);

			ImageLoader.getInstance().displayImage(item.getImageUrl(), icon, displayOptions);
			title.setText(item.getTitle());
			// The date is wrapped as "[ value ]".
			date.setText("[ " + item.getDate() + " ]");

			// A fresh listener is set on every bind because a recycled row must open the item it
			// now shows, not the one it showed before.
			layout.setOnClickListener(new ItemClickListener(item));

			return convertView;
		}

		class ViewHolder
		{
			RelativeLayout layout = null;
			ImageView icon = null;
			TextView title = null;
			TextView date = null;

			public ViewHolder(RelativeLayout layout, ImageView icon, TextView title, TextView date)
			{
				super();
				this.layout = layout;
				this.icon = icon;
				this.title = title;
				this.date = date;
			}

		}

		private class ItemClickListener implements OnClickListener
		{

			private FirePromotionDetail item;

			public ItemClickListener(FirePromotionDetail item)
			{
				super();
				this.item = item;
			}

			@Override
			public void onClick(View v)
			{
				// Rows with an empty web URL do nothing on tap: no page opens and no read is
				// reported.
				if(!item.getWebUrl().equals(""))
				{
					Intent intent = new Intent(context, AtyWebView02.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(item.getTitle());
					itemInfo.setWebURL(item.getWebUrl());
					// Share fields are copied only when the item has share data; otherwise
					// GridViewItemInfo keeps its defaults.
					if (item.getShare() != null)
					{
						itemInfo.setShare(item.getShare());
						itemInfo.setShareDes(item.getShareDes());
						itemInfo.setShareIcon(item.getShareIcon());
						itemInfo.setShareTitle(item.getShareTitle());
					}
					intent.putExtra("itemInfo", itemInfo);
					// The web view starts before the read report, so a failure in the report does
					// not stop the page from opening.
					context.startActivity(intent);
					
					try
					{
						// Read report: same identity prefix as the list request, then this entry's
						// id and a fixed "P".
						String data = String.format(UrlUtil.promotionReadUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)), "Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(context), item.getId() , "P");
						if (getNetworkstate())
						{
							new PromotionDetailTask().execute(data);
						}
						else
						{
							new NetworkErrorDialog(context).show();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

		}
		
		class PromotionDetailTask extends AsyncTask<String, Integer, CommonResult>
		{
			TimeoutTimer timer;

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				// Timeout of 1000 × 20 = 20 000 ms, ticking each second; this task shows no
				// progress dialog, so the user is never blocked by it.
				timer = new TimeoutTimer(1000 * 20, 1000);
				timer.start();
			}

			@Override
			protected CommonResult doInBackground(String... params)
			{

				return fetchResult(params);
			}

			protected CommonResult fetchResult(String... params)
			{
				String response = params[0];
				// An empty string yields null, which handleResult reports as a server error;
				// otherwise ResultParser builds the CommonResult from the string.
				CommonResult result = TextUtils.isEmpty(response) ? null : new ResultParser().parseNewReadCountResult(response);
				return result;
			}

			protected void handleResult(CommonResult resultbean)
			{
				super.onPostExecute(resultbean);
				timer.cancel();

				if (resultbean != null)
				{
					// Success shows nothing; only code "5" (logout dialog), other codes (server
					// message toast) and null (server_error toast) give feedback.
					if ("1".equals(resultbean.getIsOk()))
					{
				
					}else if(TextUtils.equals(resultbean.getIsOk(), "5"))
					{
						LogoutDialog dialog = new LogoutDialog(AtySafeFirePromotion.this, resultbean.getMsg());
						dialog.setListener(new LogoutDialog.LogoutListener()
						{
							
							@Override
							public void onConfirm()
							{
								// Confirming closes every activity registered with App, this one
								// included.
								App.getInstance().finishAllActivities();
							}
							
							@Override
							public void onCancel()
							{
								
							}
						});
						dialog.show();
					}
					else
					{
						ToastUtils.show(context, resultbean.getMsg(), Toast.LENGTH_SHORT);
					}

				}
				else
				{
					ToastUtils.show(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
				}

			}

			@Override
			protected void onProgressUpdate(final Integer... values)
			{
				super.onProgressUpdate(values);
			}

			@Override
			protected void onCancelled()
			{
				super.onCancelled();
			}

			@Override
			protected void onCancelled(final CommonResult result)
			{
				// After the timer calls cancel(false), AsyncTask runs this instead of
				// onPostExecute, so the result is dropped and only the timer is stopped.
				handleCancel(result);
			}

			@Override
			protected void onPostExecute(final CommonResult result)
			{
				handleResult(result);
			}

			protected void handleCancel(CommonResult result)
			{
				timer.cancel();
			}

			class TimeoutTimer extends CountDownTimer
			{

				public TimeoutTimer(long millisInFuture, long countDownInterval)
				{
					super(millisInFuture, countDownInterval);
				}

				@Override
				public void onTick(long millisUntilFinished)
				{
					Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
				}

				@Override
				public void onFinish()
				{
					// cancel(false) does not interrupt doInBackground; it only makes onCancelled,
					// not onPostExecute, run when it ends.
					PromotionDetailTask.this.cancel(false);
				}
			}

		};

	}

	/**
	 * 文宣列表获取任务
	 */
	class FirePromotionLoadTask extends AsyncTask<String, Integer, FirePromotionBean>
	{
		TimeoutTimer timer;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Timeout is 1000 × 60 × 10 = 600 000 ms; each tick logs whole seconds left, for
			// example 599 500 ms logs 599.
			timer = new TimeoutTimer(1000 * 60 * 10, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtySafeFirePromotion.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);//点击屏幕与返回键对话框不能取消
			progressDialog.show();
		}

		@Override
		protected FirePromotionBean doInBackground(String... params)
		{

			return fetchBean(params);
		}

		protected FirePromotionBean fetchBean(String... params)
		{
			String response = params[0];
			FirePromotionBean resultbean = TextUtils.isEmpty(response) ? null : new ResultParser().parseSafetyPromotion(response);
			return resultbean;
		}

		protected void handleBean(FirePromotionBean resultbean)
		{
			super.onPostExecute(resultbean);
			timer.cancel();

			// Guarded because the timer's onFinish may already have dismissed the dialog.
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

			// A null result keeps the old rows on screen and only toasts server_error.
			if (resultbean != null)
			{
				// The previous rows are cleared first, so a failed result or one with no items
				// shows none.
				list.clear();
				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
				}
				if ("1".equals(resultbean.getIsOk()))
				{
					
					if (resultbean.getList() != null && resultbean.getList().size() > 0)
					{
						list.addAll(resultbean.getList());
						// The adapter is made lazily on the first non-empty success; until then
						// the ListView has no adapter, so an empty first result shows a blank
						// list.
						if (adapter == null)
						{
							adapter = new FirePromotionAdapter(AtySafeFirePromotion.this,list);
							listview_promotion.setAdapter(adapter);
						}
						else
						{
							adapter.notifyDataSetChanged();
						}
					}

				}
				else if(TextUtils.equals(resultbean.getIsOk(), "5"))
				{
					// The rows were already cleared above, so the list is empty behind the logout
					// dialog.
					LogoutDialog dialog = new LogoutDialog(AtySafeFirePromotion.this, resultbean.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener()
					{
						
						@Override
						public void onConfirm()
						{
							App.getInstance().finishAllActivities();
						}
						
						@Override
						public void onCancel()
						{
							
						}
					});
					dialog.show();
				}
				else
				{
					ToastUtils.show(AtySafeFirePromotion.this, resultbean.getMsg(), Toast.LENGTH_SHORT);
				}

			}
			else
			{
				ToastUtils.show(AtySafeFirePromotion.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}

		}

		@Override
		protected void onProgressUpdate(final Integer... values)
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		@Override
		protected void onCancelled(final FirePromotionBean result)
		{
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(final FirePromotionBean result)
		{
			handleBean(result);
		}

		protected void handleCancel(FirePromotionBean result)
		{
			// Runs after a timeout: rows stay as they were and no message is shown, only the timer
			// and dialog are stopped.
			timer.cancel();
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}

		class TimeoutTimer extends CountDownTimer
		{

			public TimeoutTimer(long millisInFuture, long countDownInterval)
			{
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished)
			{
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish()
			{
				// Dismisses first so the screen is usable again even though doInBackground may
				// still be running.
				if (progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				FirePromotionLoadTask.this.cancel(false);
			}
		}

	};
	
	/**
	 * 文宣分类列表任务
	 */
	class FirePromotionTypeTask extends AsyncTask<String, Integer, FirePromotion>
	{
		TimeoutTimer timer;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Same ten-minute timeout as the list task, but with no progress dialog the category
			// load runs silently.
			timer = new TimeoutTimer(1000 * 60 * 10, 1000);
			timer.start();
		}

		@Override
		protected FirePromotion doInBackground(String... params)
		{

			return fetchTypes(params);
		}

		protected FirePromotion fetchTypes(String... params)
		{
			String response = params[0];
			FirePromotion resultbean = TextUtils.isEmpty(response) ? null : new ResultParser().parseSafetyPromotionType(response);
			return resultbean;
		}

		protected void handleTypes(FirePromotion resultbean)
		{
			super.onPostExecute(resultbean);
			timer.cancel();

			if (resultbean != null)
			{
				if ("1".equals(resultbean.getIsOk()))
				{
					
					if (resultbean.getList() != null && resultbean.getList().size() > 0)
					{
						// typeList is replaced only by a non-empty list; an empty success keeps
						// earlier categories, and on first load leaves the category tap inert.
						typeList.clear();
						typeList.addAll(resultbean.getList());
					}

				}
				else if(TextUtils.equals(resultbean.getIsOk(), "5"))
				{
					LogoutDialog dialog = new LogoutDialog(AtySafeFirePromotion.this, resultbean.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener()
					{
						
						@Override
						public void onConfirm()
						{
							App.getInstance().finishAllActivities();
						}
						
						@Override
						public void onCancel()
						{
							
						}
					});
					dialog.show();
				}
				else
				{
					ToastUtils.show(AtySafeFirePromotion.this, resultbean.getMsg(), Toast.LENGTH_SHORT);
				}

			}
			else
			{
				ToastUtils.show(AtySafeFirePromotion.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}

		}

		@Override
		protected void onProgressUpdate(final Integer... values)
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		@Override
		protected void onCancelled(final FirePromotion result)
		{
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(final FirePromotion result)
		{
			handleTypes(result);
		}

		protected void handleCancel(FirePromotion result)
		{
			timer.cancel();
		}

		class TimeoutTimer extends CountDownTimer
		{

			public TimeoutTimer(long millisInFuture, long countDownInterval)
			{
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished)
			{
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish()
			{
				// A timed-out category load leaves typeList unchanged; handleCancel only stops
				// this timer.
				FirePromotionTypeTask.this.cancel(false);
			}
		}

	};

}
