/*
 * Shows the profile of a matched colleague passed in through the "HELP" extra, with the photo
 * downloaded on a worker thread. Below the profile it lists menu entries fetched from the server.
 * initData builds the menu URL from the encoded user id and the encrypted IMEI and runs
 * MenuLoadTask, which uses the same progress-dialog and ten-minute-timeout pattern as the points
 * screen. On success the task refills the shared list and attaches the adapter and the item click
 * listener. Tapping a row opens a native activity when its remark is "N", or a web view otherwise.
 */
package com.zentaria.iportal.heart.aty;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.heart.bean.HeartBean;
import com.zentaria.iportal.heart.bean.HeartHelpBean;
import com.zentaria.iportal.heart.bean.MenuBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.HttpUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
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

public class AtyHeartMenuList extends AtyBase implements android.view.View.OnClickListener, AdapterView.OnItemClickListener{

	private Button btn_back;
	private TextView title,tv_dept,tv_name,tv_sex,tv_tel,tv_native;
	private ImageView img_head;
	private ListView listview_menu;
	private DisplayImageOptions options;

	/**
	 * One list instance is shared by the adapter and onItemClick, so positions in the list view
	 * index straight into it. It is refilled in place, never replaced.
	 */
	private List<MenuBean> list = new ArrayList<MenuBean>();
	/**
	 * Created on the first successful load with a non-empty menu. Later loads only notify it.
	 */
	private MenuAdapter adapter=null;
	/**
	 * Null if the "HELP" extra is missing. The profile views and photo are then left untouched,
	 * but onItemClick still reads it on the native path.
	 */
	private HeartHelpBean bean;
	private String userType="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_heart_menu_list);
		app.addActivity(this);
		
		bean=(HeartHelpBean)getIntent().getSerializableExtra("HELP");
		userType=getIntent().getStringExtra("USERTYPE");
		initView();
		
		// Empty or failing icon URIs fall back to the default background. RGB_565 uses 2 bytes per
		// pixel instead of ARGB_8888's 4, and icons fade in over 300 ms.
		options= new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.life_default_bg)
		.showImageOnFail(R.drawable.life_default_bg)
		.resetViewBeforeLoading(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_dept = (TextView) findViewById(R.id.tv_dept);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_native = (TextView) findViewById(R.id.tv_native);
		btn_back = (Button) findViewById(R.id.btn_back);
		listview_menu  = (ListView) findViewById(R.id.listview_menu);
		img_head = (ImageView) findViewById(R.id.img_head);
		
		
		// Only the exact value "0" selects the first title; null or any other value selects the
		// second.
		if(userType!=null&&userType.equals("0")){
			title.setText("匹配的新员工");
		}else{
			title.setText("匹配的老员工");
		}
		btn_back.setOnClickListener(this);
		img_head.setOnClickListener(this);
		
		if(bean!=null){
			tv_dept.setText(bean.getDeptName());
			tv_name.setText(bean.getUserName());
			tv_sex.setText(bean.getUserSex());
			tv_tel.setText(bean.getUserTel());
			tv_native.setText(bean.getUserNative());
			
			ApiEndpoints apiMenu = new ApiEndpoints();
			// The photo URL carries the colleague's user number, encrypted by AppUtil and then
			// URL-encoded.
			final String url = String.format(apiMenu.userPhotoUrl, URLEncoder.encode(AppUtil.encrypt(bean.getUserNo())));
			

			// The photo is fetched on a worker thread and shown back on the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					// The blocking download runs here, and the ImageView is touched only inside
					// runOnUiThread, since views may only change on the UI thread.
					final Bitmap bitmap = httpUtil.loadBitmap(url);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (bitmap != null) {
								img_head.setImageBitmap(BitmapUtils.transform(bitmap));
							} else {
								// If the download gives no bitmap, a fixed drawable is set as the
								// background instead of an image.
								img_head.setBackgroundResource(R.drawable.a000063);
							}
						}
					});
				}
			}).start();
		
		}
	}



	private void initData(){
		try {
			ApiEndpoints apiMenu = new ApiEndpoints();
			// Both the encoded user id and the encrypted IMEI are URL-encoded before being put
			// into the query. Any exception is printed and no task starts.
			String url = String.format(apiMenu.heartMenuUrl ,URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			if (getNetworkstate()) {
				MenuLoadTask task = new MenuLoadTask();
				task.execute(url);
			}else {
				new NetworkErrorDialog(AtyHeartMenuList.this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_head:
			
			break;
		default:
			break;
		}
	}
	


	// 列表适配器
	protected class MenuAdapter extends BaseAdapter {

		private Context context;
		private List<MenuBean> items;
		private LayoutInflater inflater;

		public MenuAdapter(Context context, List<MenuBean> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}
		

		@Override
		public int getCount() {
			// items is the activity's list, so clear/addAll followed by notifyDataSetChanged is
			// enough to refresh the rows.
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
			MenuItemHolder holder;
			// Each row is inflated only once; its two child views are cached in a holder stored as
			// the tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_heart_menu_list_item, null);
				
				TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);

				ImageView iconView = (ImageView) convertView.findViewById(R.id.img_icon);
				

				holder = new MenuItemHolder(nameView, iconView);
				convertView.setTag(holder);
			} else {
				holder = (MenuItemHolder) convertView.getTag();
			}

			MenuBean item = items.get(position);

			// The row text comes from getRoute and the icon URI from getTitle.
			holder.nameView.setText(item.getRoute());
			
			// ImageLoader loads asynchronously with the shared options, and resetViewBeforeLoading
			// clears the old icon of a recycled row first.
			ImageLoader.getInstance().displayImage(item.getTitle(), holder.iconView, options);

			

			return convertView;
		}

		class MenuItemHolder {
			TextView nameView = null;
			ImageView iconView = null;
			

			public MenuItemHolder(TextView nameView, ImageView iconView) {
				this.nameView = nameView;
				this.iconView = iconView;
				
			}
		}
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The list is filled only on a successful load, and the click listener is
					// attached only after that.
					if (list != null && list.size() > 0) {
						
						// The remark "N" marks a native entry. getRemark must be non-null here, or
						// the equals call throws.
						if(list.get(position).getRemark().equals("N")){//此处为原生应用
							
							// A native entry with no target class does nothing when tapped.
							if(list.get(position).getTargetClass() != null){
								Intent intent2 = new Intent(AtyHeartMenuList.this, list.get(position).getTargetClass());
								
								intent2.putExtra("USERTYPE", userType);
								// The colleague id from the "HELP" bean is passed on together with
								// the user type.
								intent2.putExtra("ID", bean.getId());
								
								startActivity(intent2);
							}
						}else{//此处为H5应用
							
							// For a web entry, AtyWebView gets a GridViewItemInfo with flag 1, the
							// route as its menu name and the remark as its URL. Nothing opens when
							// the icon name is empty.
							if (!TextUtils.isEmpty(list.get(position).getIconName())&& !TextUtils.isEmpty(list.get(position).getIconName())) {
								// webView页面
				        		Intent intent = new Intent(AtyHeartMenuList.this, AtyWebView.class);
				        		GridViewItemInfo item = new GridViewItemInfo();
				        		item.setFlag(1);
				        		item.setMenuName(list.get(position).getRoute());
				        		item.setWebURL(list.get(position).getRemark());
				        		intent.putExtra("itemInfo", item);
				                startActivity(intent);
							}
						}
					}
				
	}
	
	
	
	/**
	 * MenuLoadTask 加载
	 */
	class MenuLoadTask extends AsyncTask<String, Void, HeartBean> {

		ProgressDialog progressDialog = null;
		MenuTimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The same 600000 ms limit applies, ticking once per second.
			timer = new MenuTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyHeartMenuList.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected HeartBean doInBackground(String... params) {
			return loadInBackground(params);
		}
		
		protected HeartBean loadInBackground(String ...params) {
			String url  = params[0];
			// An empty URL returns null without a request, which leads to the server-error toast.
			return TextUtils.isEmpty(url) ? null :new ResultParser().parseMenuList(url);
		}

		@Override
		protected void onPostExecute(HeartBean result) {
			handleResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(HeartBean result) {
			handleCancel(result);
		}

		// 处理结果
		protected void handleResult(HeartBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(),  "1")) {
					
					// A successful reply with a null or empty menu list leaves the previous rows
					// and click state unchanged.
					if(result.getMenuList()!=null && result.getMenuList().size()>0){
						list.clear();
						list.addAll(result.getMenuList());

						if(adapter==null){

							adapter = new MenuAdapter(AtyHeartMenuList.this, list);
							listview_menu.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
						// The listener is set again on every non-empty load; setting it again just
						// replaces the same listener.
						listview_menu.setOnItemClickListener(AtyHeartMenuList.this);
					}
					
					
				} else if(TextUtils.equals(result.getIsOk(), "5")) {
					// Confirming the logout dialog finishes every activity held by App; cancelling
					// just closes it.
					LogoutDialog dialog = new LogoutDialog(AtyHeartMenuList.this, result.getMsg());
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
				}else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyHeartMenuList.this, result.getMsg(),Toast.LENGTH_SHORT);
				}else {
					// Codes other than "1", "5" and "2" also toast the server message.
					ToastUtils.show(AtyHeartMenuList.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHeartMenuList.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Called from onCancelled, whether the cancel came from the timeout or from AsyncTask
		 * itself.
		 */
		protected void handleCancel(HeartBean result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		class MenuTimeoutTimer extends CountDownTimer {

			public MenuTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// Cancelling without interruption lets the parse finish, and the result is then
				// dropped through onCancelled(result).
				MenuLoadTask.this.cancel(false);
			}

		}

	}
	
	
	
	
}
