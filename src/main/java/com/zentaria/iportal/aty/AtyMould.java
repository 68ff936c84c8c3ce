/*
 * Shows a yearly list of consent items fetched from a server and opens a detail screen for the
 * item the user taps. onCreate splits keyUrl.getMouldStr() into mouldParts, and initView binds the
 * views. onResume then calls initData, which posts the list request and refills mouldList.
 * MouldItemAdapter renders mouldList; each row holds a nested list backed by DetailAdapter and an
 * optional watermark. mouldParts, mouldType and cows are shared by the request, the rows and the
 * intent sent to AtyMouldBook, so indexes 0 to 4 of mouldParts must exist before any of them run.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.AtyMouldBean;
import com.zentaria.iportal.bean.AtyMouldItemBean;
import com.zentaria.iportal.bean.AtyMouldListBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.MyListViewClickfalse;
import com.zentaria.iportal.view.WatermarkView;
import com.zentaria.iportalandroidspeed.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 同意书
 */
public class AtyMould extends AtyBase implements View.OnClickListener, AdapterView.OnItemClickListener{

	private Button				btn_back;
	private TextView			title;
	private MyListViewClickfalse mould_listView;
	private TextView			mould_show_tx;
	private ProgressBar 		mould_progressbar;
	private RelativeLayout 		rl_no_record;
	/**
	 * Comma-split parts of the mould string; the comment in onCreate gives the meaning of each
	 * index.
	 */
	private String[]			mouldParts;
	private MouldItemAdapter	mouldAdapter	= null;
	/**
	 * The same list instance is handed to MouldItemAdapter, so it is refilled in place rather than
	 * replaced, keeping the adapter's reference valid.
	 */
	private List<AtyMouldItemBean>	mouldList	= new ArrayList<AtyMouldItemBean>();
	/**
	 * Calendar year taken once in onCreate and sent as the Year parameter on every reload.
	 */
	private int 				year;
	/**
	 * Watermark text built as user id, a space, then user name, e.g. "1001 Name".
	 */
	private String  			waterDefault;
	private String 				mouldType 		= "";
	/**
	 * Taken from a successful response even when its list is empty, then forwarded to the detail
	 * screen as "Cows".
	 */
	private String				cows;

	// 创建对象,初次进行加载时执行,用来加载布局
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_mould);
		waterDefault = App.getInstance().getUserId() + " " + App.getInstance().getUserName();
		year = Calendar.getInstance().get(Calendar.YEAR);
		
		// String.split drops trailing empty parts, so "A,B,C,D,1" yields five parts but "A,B,C,D,"
		// yields only four, and reading mouldParts[4] would then throw
		// ArrayIndexOutOfBoundsException.
		mouldParts = keyUrl.getMouldStr().split(",");
		/*各参数的含义:
		  第一个参数:当前同意书类型
		  第二个参数:同意书列表接口的Func
		  第三个参数:同意书详情接口的FunName
		  第四个参数:同意书提交接口的FunName
		  第五个参数:是否显示水印("1"为显示)*/
		mouldType = mouldParts[0];
		
		//3.初始化
		initView();
	}
	
	//3.初始化
	private void initView(){
		btn_back = (Button) findViewById(R.id.btn_back);
		// The title id comes from the skin.support library's R class, not the app's.
		title = (TextView) findViewById(skin.support.R.id.title);
		mould_show_tx = (TextView) findViewById(R.id.mould_show_tx);
		mould_listView = (MyListViewClickfalse) findViewById(R.id.mould_listView);
		mould_progressbar = (ProgressBar) findViewById(R.id.mould_progressbar);
		rl_no_record = (RelativeLayout) findViewById(R.id.rl_no_record);
		
		// Falls back to a fixed title when the menu name is null or empty.
		if(!TextUtils.isEmpty(itemInfo.getMenuName())){
			title.setText(itemInfo.getMenuName());
		}else{
			title.setText("同意书列表");
		}
		
		btn_back.setOnClickListener(this);
		mould_listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen returns to the foreground, e.g. after coming back from
		// AtyMouldBook, so each row's status is re-read from the server.
		initData();
	}
	
	//接口请求数据
	private void initData() {
		// The list and message are hidden while loading, but rl_no_record keeps its previous
		// visibility until a response arrives.
		mould_listView.setVisibility(View.GONE);
		mould_show_tx.setVisibility(View.GONE);
		mould_progressbar.setVisibility(View.VISIBLE);
		RestClient.builder()
		.param("Func", mouldParts[1])
		.param("EmpNo", app.getUserId())
		.param("Year", Integer.toString(year))
		.param("Type", mouldType)
		.url(keyUrl)
		.success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				mould_progressbar.setVisibility(View.GONE);
				// Extracts the result payload from the raw response using keyUrl's key, or 0 when
				// keyUrl is null.
				String result = AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey());
				AtyMouldBean bean =JSON.parseObject(result, AtyMouldBean.class);
				// Only IsOk equal to "1" counts as success; any other value shows the server's
				// message in the no-record state.
				if(TextUtils.equals(bean.getIsOk(), "1")){
					mould_listView.setVisibility(View.VISIBLE);
	    			cows = bean.getCows();
					if(bean.getList() != null && bean.getList().size() > 0){
						mould_listView.setVisibility(View.VISIBLE);
						rl_no_record.setVisibility(View.GONE);
						// Clearing and adding into the shared list lets the single adapter,
						// created on the first non-empty load, show new data through
						// notifyDataSetChanged.
						mouldList.clear();
						mouldList.addAll(bean.getList());
						if(mouldAdapter == null){
							mouldAdapter = new MouldItemAdapter(AtyMould.this, mouldList);
							mould_listView.setAdapter(mouldAdapter);
						}else{
							mouldAdapter.notifyDataSetChanged();
						}
					}else{
						mould_listView.setVisibility(View.GONE);
						rl_no_record.setVisibility(View.VISIBLE);
						mould_show_tx.setVisibility(View.VISIBLE);
						mould_show_tx.setText(bean.getMsg());
					}
					
				}else{
					mould_listView.setVisibility(View.GONE);
					rl_no_record.setVisibility(View.VISIBLE);
					mould_show_tx.setVisibility(View.VISIBLE);
					mould_show_tx.setText(bean.getMsg());
				}
				
			}
		})
		.error(new ErrorCallback() {
			@Override
			public void onError(int errCode, String errMsg) {
				// HTTP errors and transport failures both hide the progress bar and show the same
				// server-error toast, leaving the list hidden.
				mould_progressbar.setVisibility(View.GONE);
				ToastUtils.showToast(AtyMould.this,
						R.string.server_error, Toast.LENGTH_LONG);
			}
		})
		.failure(new FailureCallback() {
			@Override
			public void onFailure() {
				mould_progressbar.setVisibility(View.GONE);
				ToastUtils.showToast(AtyMould.this, R.string.server_error,
						Toast.LENGTH_LONG);
			}
		}).build().post();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//跳转同意书详情
		Intent intent = new Intent(AtyMould.this, AtyMouldBook.class);
		// position indexes mouldList directly, because adapter positions match the shared list one
		// to one.
		intent.putExtra("Mould", mouldList.get(position));
		intent.putExtra("MenuName", itemInfo.getMenuName());
		intent.putExtra("mouldType", mouldType);
		// Index 2 names the detail function and index 3 names the submit function for the next
		// screen.
		intent.putExtra("FunNameDetail", mouldParts[2]);
		intent.putExtra("FunNameSubmit", mouldParts[3]);
		intent.putExtra("Cows", cows);
		intent.putExtra("keyUrl", keyUrl);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling, so the activity is finished first and then removed
		// from the app's activity registry.
		app.removeActivity(this);
	}
	
	//6.监听器
	@Override
	public void onClick(View v) {
		// AtyBase's click handling runs before the back button is checked here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Renders one row per month item from the list it was given, which is mouldList itself.
	 */
	class MouldItemAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private List<AtyMouldItemBean> items;

		public MouldItemAdapter(Context c, List<AtyMouldItemBean> items) {
			inflater = LayoutInflater.from(c);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size(); // 获取数据源items的总条数
		}

		@Override
		public Object getItem(int position) {
			return items.get(position); // 传回数据源中指定位置的数据项
		}

		@Override
		public long getItemId(int position) {
			return position; // 传回指定条目的ID值
		}
		
		// 配置每一个条目
		// 参数convertView 相当于每一条item
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ItemViewHolder holder = null;
			TextView monthView = null;
			TextView statusView = null;
			View lineView = null;
			MyListView listView = null;
			TextView waterMark1View = null;
			TextView waterMark2View = null;
			WatermarkView watermarkView = null; 
			LinearLayout markLayout = null;
			LinearLayout parentLayout  = null;
			
			// A new row is inflated without a parent, and its views and default text colors are
			// cached in a holder stored as the view tag for reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_mould_item, null);
				monthView = (TextView) convertView.findViewById(R.id.tv_month);
				statusView = (TextView) convertView.findViewById(R.id.tv_status);
				lineView = convertView.findViewById(R.id.view_01);
				listView = (MyListView) convertView.findViewById(R.id.mould_listView_item);
				waterMark1View = (TextView) convertView.findViewById(R.id.tv_water_mark1);
				waterMark2View = (TextView) convertView.findViewById(R.id.tv_water_mark2);
				watermarkView = (WatermarkView) convertView.findViewById(R.id.water_view);
				markLayout = (LinearLayout) convertView.findViewById(R.id.ly_mark);
				parentLayout = (LinearLayout) convertView.findViewById(R.id.ly_parent);
				holder = new ItemViewHolder(monthView, statusView, lineView, listView, waterMark1View, waterMark2View, watermarkView, markLayout, parentLayout);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
				monthView = holder.monthView;
				statusView = holder.statusView;
				lineView = holder.lineView;
				listView = holder.listView;
				waterMark1View = holder.waterMark1View;
				waterMark2View = holder.waterMark2View;
				watermarkView = holder.watermarkView;
				markLayout = holder.markLayout;
				parentLayout = holder.parentLayout;
			}
			
			AtyMouldItemBean item = items.get(position);
			monthView.setText(item.getSalaryMonth());
			statusView.setText(item.getConfirmStatus());
			
			// Color.parseColor throws IllegalArgumentException for text it cannot parse; an empty
			// value restores the holder's default colors, so a recycled row does not keep the
			// previous item's color.
			if(!TextUtils.isEmpty(item.getFontColorLeft())){
				monthView.setTextColor(Color.parseColor(item.getFontColorLeft()));
    		}else{
    			monthView.setTextColor(holder.monthColors);
    		}
    		if(!TextUtils.isEmpty(item.getFontColorRight())){
    			statusView.setTextColor(Color.parseColor(item.getFontColorRight()));
    		}else{
    			statusView.setTextColor(holder.statusColors);
    		}
    		// Bold is set in both branches because a recycled row may still carry the previous
    		// item's bold paint.
    		if(TextUtils.equals(item.getIsBold(),"1")){
    			monthView.getPaint().setFakeBoldText(true);
    			statusView.getPaint().setFakeBoldText(true);
    		}else{
    			monthView.getPaint().setFakeBoldText(false);
    			statusView.getPaint().setFakeBoldText(false);
    		}
			
			// The divider's background is cast to GradientDrawable and filled with the item's
			// theme color, which is parsed without an empty check.
			GradientDrawable myGrad = (GradientDrawable) lineView.getBackground();
			myGrad.setColor(Color.parseColor(item.getThemeColor()));
			lineView.setBackgroundDrawable(myGrad);
			
			// The watermark shows only when mouldParts[4] is exactly "1"; otherwise both texts are
			// cleared and the views hidden.
			if(TextUtils.equals(mouldParts[4], "1")){
				watermarkView.setVisibility(View.VISIBLE);
				markLayout.setVisibility(View.VISIBLE);
				waterMark1View.setText(waterDefault);
				waterMark2View.setText(waterDefault);
			}else{
				waterMark1View.setText("");
				waterMark2View.setText("");
				watermarkView.setVisibility(View.GONE);
				markLayout.setVisibility(View.GONE);
			}
			
			// Each bind creates a fresh DetailAdapter, and a null adapter clears nested rows left
			// over from a recycled view.
			if(item.getList() != null && item.getList().size() > 0){
				listView.setAdapter(new DetailAdapter(AtyMould.this, item.getList()));
			}else{
				listView.setAdapter(null);
			}
			
			return convertView;
		}
		
		/**
		 * Caches a row's child views so getView avoids repeated findViewById calls on recycled
		 * rows.
		 */
		class ItemViewHolder{
			TextView monthView = null;
    		TextView statusView = null;
    		View lineView = null;
    		MyListView listView = null;
			TextView waterMark1View = null;
			TextView waterMark2View = null;
			WatermarkView watermarkView = null; 
			LinearLayout markLayout = null;
			LinearLayout parentLayout  = null;
			ColorStateList monthColors = null;
			ColorStateList statusColors = null;
			
			public ItemViewHolder(TextView monthView, TextView statusView, View lineView, MyListView listView, TextView waterMark1View,
					TextView waterMark2View, WatermarkView watermarkView, LinearLayout markLayout,LinearLayout parentLayout){
				this.monthView = monthView;
				this.statusView = statusView;
				this.lineView = lineView;
				this.listView = listView;
				this.waterMark1View = waterMark1View;
				this.waterMark2View = waterMark2View;
				this.watermarkView = watermarkView;
				this.markLayout = markLayout;
				this.parentLayout = parentLayout;
				// Read at construction, before any item color is applied, so these are the
				// layout's default colors used for restoring.
				this.monthColors = monthView.getTextColors();
				this.statusColors = statusView.getTextColors();
			}
		}
		
		/**
		 * Builds the same detail intent as onItemClick, but indexes the adapter's items list with
		 * the position given at construction.
		 */
		class ItemClickListener implements View.OnClickListener{
			private int position;

			public ItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				//跳转同意书详情
				Intent intent = new Intent(AtyMould.this, AtyMouldBook.class);
				intent.putExtra("Mould", items.get(position));
				intent.putExtra("MenuName", itemInfo.getMenuName());
				intent.putExtra("mouldType", mouldType);
				intent.putExtra("FunNameDetail", mouldParts[2]);
				intent.putExtra("FunNameSubmit", mouldParts[3]);
				intent.putExtra("Cows", cows);
				intent.putExtra("keyUrl", keyUrl);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Renders the nested title/value rows of one month item.
	 */
	class DetailAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private List<AtyMouldListBean> items;

		public DetailAdapter(Context c, List<AtyMouldListBean> items) {
			inflater = LayoutInflater.from(c);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size(); // 获取数据源items的总条数
		}

		@Override
		public Object getItem(int position) {
			return items.get(position); // 传回数据源中指定位置的数据项
		}

		@Override
		public long getItemId(int position) {
			return position; // 传回指定条目的ID值
		}
		
		// 配置每一个条目
		// 参数convertView 相当于每一条item
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			DetailViewHolder holder = null;
			TextView titleView = null;
			TextView valueView = null;
			
			if (convertView == null) {
				// Inflated without a parent, with the views and default colors cached in a
				// DetailViewHolder tag.
				convertView = inflater.inflate(R.layout.aty_mould_item_list, null);
				titleView = (TextView) convertView.findViewById(R.id.tv_title);
				valueView = (TextView) convertView.findViewById(R.id.tv_value);
				holder = new DetailViewHolder(titleView, valueView);
				convertView.setTag(holder);
			} else {
				holder = (DetailViewHolder) convertView.getTag();
				titleView = holder.titleView;
				valueView = holder.valueView;
			}
			
			AtyMouldListBean item = items.get(position);
			titleView.setText(item.getTitle());
			valueView.setText(item.getValue());
			// A single font color applies to both title and value; an empty value restores each
			// view's own default from the holder.
			if(!TextUtils.isEmpty(item.getFontColor())){
				titleView.setTextColor(Color.parseColor(item.getFontColor()));
				valueView.setTextColor(Color.parseColor(item.getFontColor()));
				
    		}else{
    			titleView.setTextColor(holder.titleColors);
    			valueView.setTextColor(holder.valueColors);
    		}
			// Reset on every bind, like the outer rows, because recycled views keep their paint's
			// bold flag.
			if(TextUtils.equals(item.getIsBold(),"1")){
				titleView.getPaint().setFakeBoldText(true);
				valueView.getPaint().setFakeBoldText(true);
    		}else{
    			titleView.getPaint().setFakeBoldText(false);
    			valueView.getPaint().setFakeBoldText(false);
    		}
			return convertView;
		}
		
		/**
		 * Holds a detail row's two text views and the default colors read when the row was first
		 * inflated.
		 */
		class DetailViewHolder{
			TextView titleView 	= null;
    		TextView valueView 	= null;
			ColorStateList titleColors = null;
			ColorStateList valueColors = null;
			
			public DetailViewHolder(TextView titleView, TextView valueView){
				this.titleView = titleView;
				this.valueView = valueView;
				this.titleColors = titleView.getTextColors();
				this.valueColors = valueView.getTextColors();
			}
		}
	}
	
	
	
	
}
