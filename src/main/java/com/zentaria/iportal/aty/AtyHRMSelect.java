/*
 * Shows a list of options loaded from the server, lets the user pick one, and returns the choice
 * to the calling screen through setResult. onCreate reads the type id, title, current value and
 * parent id from the intent, initView turns the type id into a result code, and initData builds
 * the request URL and starts LoadTask. LoadTask fetches the list on a background thread, filters
 * it into the displayed subset according to the type id, marks the current value and binds
 * SelectAdapter. Tapping a row or the back button ends in ok(), which sends back the marked item
 * and closes the screen.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.HrmSelectBean;
import com.zentaria.iportal.bean.HrmSelectItemBean;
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

public class AtyHRMSelect extends AtyBase implements View.OnClickListener{
	
	private Button btn_back;
	
	private TextView title;
	private ListView listview_select;
	
	/**
	 * These are filled from intent extras in onCreate, so they may become null; the checks below
	 * use TextUtils or isEmpty first, which handle null.
	 */
	private String typeId = "";
	private String titleTx = "";
	private String parentId = "";
	private String value = "";
	
	/**
	 * selectList holds the full server response and selectListItem the rows actually shown; for
	 * types without filtering both fields end up pointing to the same list object.
	 */
	private List<HrmSelectItemBean> selectList = new ArrayList<HrmSelectItemBean>();
	private List<HrmSelectItemBean> selectListItem = new ArrayList<HrmSelectItemBean>();
	
	private SelectAdapter selectAdapter = null;
	
	/**
	 * Stays 0 when the type id matches none of the cases below or is empty.
	 */
	private int resultCode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_hrm_select);
		
		app = App.getInstance();
		app.addActivity(this);
		
		typeId = getIntent().getStringExtra("TYPEID");
		titleTx = getIntent().getStringExtra("TITLE");
		
		value = getIntent().getStringExtra("Value");
		parentId = getIntent().getStringExtra("ParentId");
		
		
		
		initView();
		initData();
	}

	private void initView() {
		
		title = (TextView)findViewById(skin.support.R.id.title);
		btn_back = (Button)findViewById(R.id.btn_back);
		listview_select = (ListView)findViewById(R.id.listview_select);
		
		title.setText(titleTx);
		btn_back.setOnClickListener(this);
		
		
		// result code reported back to the caller for each selection type
		if(!TextUtils.isEmpty(typeId)){
			
			// Each type id maps to its own result code, except that "3" and "002" share 19. The
			// last three tests match by suffix and all give 116.
			if (typeId.equals("9")) {
				resultCode = 10;
			} else if (typeId.equals("10")) {
				resultCode = 11;
			} else if (typeId.equals("11")) {
				resultCode = 14;
			} else if (typeId.equals("12")) {
				resultCode = 13;
			} else if (typeId.equals("13")) {
				resultCode = 15;
			} else if (typeId.equals("14")) {
				resultCode = 16;
			} else if (typeId.equals("15")) {
				resultCode = 17;
			} else if (typeId.equals("1")) {
				resultCode = 18;
			} else if (typeId.equals("3")) {
				resultCode = 19;
			} else if (typeId.equals("00")) {
				resultCode = 20;
			} else if (typeId.equals("002")) {
				resultCode = 19;
			} else if (typeId.equals("4")) {
				resultCode = 21;
			} else if (typeId.equals("001")) {
				resultCode = 22;
			} else if (typeId.equals("16")) {
				resultCode = 23;
			}else if (typeId.equals("17")) {
				resultCode = 26;
			}else if (typeId.equals("18")) {
				resultCode = 24;
			}else if (typeId.equals("19")) {
				resultCode = 25;
			}else if (typeId.equals("20")) {
				resultCode = 27;
			}else if (typeId.equals("21")) {
				resultCode = 111;
			}else if (typeId.equals("22")) {
				resultCode = 112;
			}else if (typeId.equals("23")) {
				resultCode = 113;
			}else if (typeId.equals("24")) {
				resultCode = 114;
			}else if (typeId.equals("25")) {
				resultCode = 115;
			}else if (typeId.endsWith("26")) {
				resultCode = 116;
			}else if (typeId.endsWith("27")) {
				resultCode = 116;
			}else if (typeId.endsWith("28")) {
				resultCode = 116;
			}
		}
		
		
	}
	
	
	private void initData() {
		
		// The server is asked for the parent type, and showResult then filters it, e.g. "00"
		// requests type "1" and keeps only the children of ParentId, and "001" requests type "4".
		String tempTypeValue = typeId;
		if(TextUtils.equals(typeId, "00")){
			tempTypeValue = "1";
		}else if(TextUtils.equals(typeId, "001")){
			tempTypeValue = "4";
		}else if (TextUtils.equals(typeId, "002")) {
			tempTypeValue = "1";
		}
		
		
		String url = "";
		try {
			// Each value is URL-encoded before being placed into the configured URL template, in
			// the order device id, user id, type; the user id and type are first passed through
			// ParamEncoder.
			url = String.format(new UrlConfig().hrmSelectUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
					URLEncoder.encode(ParamEncoder.encode(tempTypeValue)));
			
			// When offline no request is made and the list stays empty, so the back button will
			// return result code 12.
			if(getNetworkstate()){
				new LoadTask().execute(url);
			}else{
				new NetworkErrorDialog(this).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	private void ok(){
		// returns the selected item (if any) to the caller and closes the screen
		
		HrmSelectItemBean selectItem = null;
		
		
		// If more than one row is marked, the last marked row wins.
		for(int i=0; i<selectListItem.size(); i++){
			if (selectListItem.get(i).isSelect()) {
				selectItem = selectListItem.get(i);
			}
		}
		
		if (selectItem != null) {
			
			// For types "1" and "4", the first entry in the full list whose parent value equals
			// the chosen value supplies the chosen item's parent value (that entry's value) and
			// type value (that entry's text).
			if (TextUtils.equals(typeId, "1") || TextUtils.equals(typeId, "4")) {
				
				for (int i = 0; i < selectList.size(); i++) {
					
					if (TextUtils.equals(selectItem.getValue(), selectList.get(i).getParentValue())) {
						selectItem.setParentValue(selectList.get(i).getValue());
						selectItem.setTypeValue(selectList.get(i).getText());
						break;
					}
					
				}
			}

			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The item is returned under the key "ResultValue"; the caller tells types apart by
			// resultCode.
			bundle.putSerializable("ResultValue", selectItem);
			intent.putExtras(bundle);
	        setResult(resultCode, intent);
		} else {
			 // Code 12 with no data means nothing was selected.
			 setResult(12);
		}
		// Goes through onBackPressed so the activity is also removed from the App registry.
		this.onBackPressed();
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
			// Back does not discard the choice: if a row is marked, for example the preselected
			// value, it is returned just like a tap.
			ok();
			break;
		default:
			break;
		}
	}
	
	
	class LoadTask extends AsyncTask<String, Void, HrmSelectBean>{
		
		TimeoutTimer timer;
		ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Ten-minute timeout that ticks once per second; when it expires, the task is
			// cancelled and onCancelled dismisses the dialog instead of showing results.
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyHRMSelect.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
		
		@Override
		protected HrmSelectBean doInBackground(String... params) {
			return fetchData(params);
		}

		@Override
		protected void onPostExecute(HrmSelectBean result) {
			showResult(result);
		}
		
		@Override
		protected void onCancelled(HrmSelectBean result) {
			dismissLoading(result);
		}
		
		protected HrmSelectBean fetchData(String... arg){
		
			String url = arg[0];
			
			// An empty URL yields null, which showResult reports with the server error toast.
			if(TextUtils.isEmpty(url)) return null;
			
			ResultParser parser = new ResultParser();
			return parser.getBaseCodes(url);
		}
	
		protected void showResult(HrmSelectBean result){
			super.onPostExecute(result);
			
			// The timer must be stopped here, or it would later cancel a task that has already
			// finished.
			timer.cancel();
			
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			
			if(result != null){
				// "1" means success, "5" means the session must end (confirming closes all
				// activities), and any other code shows the server message.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					
					// An empty or missing list leaves the screen unchanged with no message.
					if(result.getSelectList() != null && result.getSelectList().size() > 0){
						
						selectList.clear();
						selectList.addAll(result.getSelectList());
						
						if (TextUtils.equals(typeId, "1") || TextUtils.equals(typeId, "4")) {
							for (int i = 0; i < selectList.size(); i++) {
								// Types "1" and "4" show only top-level entries, i.e. those with
								// an empty parent value.
								if (selectList.get(i).getParentValue().equals("")) {
									selectListItem.add(selectList.get(i));
								}
							}
						} else if (TextUtils.equals(typeId, "00") || TextUtils.equals(typeId, "001")){
							for (int i = 0; i < selectList.size(); i++) {
								// Shows only the children of the ParentId passed in the intent.
								if (TextUtils.equals(selectList.get(i).getParentValue(), parentId)) {
									selectListItem.add(selectList.get(i));
								}
							}
						} else if (TextUtils.equals(typeId, "002")) {
							for (int i = 0; i < selectList.size(); i++) {
								// For "002", only entries whose type value is "3" are shown.
								if (TextUtils.equals(selectList.get(i).getTypeValue(), "3")) {
									selectListItem.add(selectList.get(i));
								}
							}
						} else {
							// Shares the list object, so selection flags set on displayed rows are
							// also set in selectList.
							selectListItem = selectList;
						}
						
						// Marks every row whose value equals the value passed by the caller, so
						// the current choice shows as selected.
						if (!TextUtils.isEmpty(value)) {
							for (int i = 0; i < selectListItem.size(); i++) {
								if(value.equals(selectListItem.get(i).getValue())){
									selectListItem.get(i).setSelect(true);
								}
							}
						}
						
						// The adapter keeps a reference to selectListItem, so it is created only
						// after the field may have been reassigned above.
						if (selectAdapter == null) {
							selectAdapter = new SelectAdapter(AtyHRMSelect.this, selectListItem);
							listview_select.setAdapter(selectAdapter);
						} else {
							selectAdapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(),"5")){
					
					LogoutDialog dialog = new LogoutDialog(AtyHRMSelect.this, result.getMsg());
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
					ToastUtils.showToast(AtyHRMSelect.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			}else{
				ToastUtils.showToast(AtyHRMSelect.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		protected void dismissLoading(HrmSelectBean result){
			timer.cancel();
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
		
		/**
		 * Logs the remaining seconds on each tick and cancels the owning task when the time is up.
		 */
		class TimeoutTimer extends CountDownTimer{
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.info(getClass(), "left time : " + millisUntilFinished / 1000);
			}
			@Override
			public void onFinish() {
				// Passing false lets a running request complete, but its result is then delivered
				// to onCancelled rather than onPostExecute.
				LoadTask.this.cancel(false);
			}
		}
	}
	
	/**
	 * Binds the displayed items to reused row views; item ids are just list positions.
	 */
	protected class SelectAdapter extends BaseAdapter{
		
		private Context context;
		private List<HrmSelectItemBean> items;
		private LayoutInflater inflater = null;
		
		public SelectAdapter(Context context, List<HrmSelectItemBean> items){
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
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

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through a ViewHolder stored in the view tag, so the findViewById
			// lookups happen only once per inflated row.
			ViewHolder holder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.aty_perfect_company_type_item, null);
				
				RelativeLayout layout_item = (RelativeLayout)convertView.findViewById(R.id.rl_01);
				ImageView img_select = (ImageView)convertView.findViewById(R.id.img_select);
				TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
				
				holder = new ViewHolder(layout_item, img_select, tv_name);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			HrmSelectItemBean item = this.items.get(position);
			holder.label.setText(item.getText());
			
			// A selected row shows the check icon and the theme text color; every other row hides
			// the icon and uses black text.
			if(item.isSelect()){
				holder.icon.setVisibility(View.VISIBLE);
				holder.label.setTextColor(getResources().getColor(R.color.theme));
			}else{
				holder.icon.setVisibility(View.GONE);
				holder.label.setTextColor(Color.parseColor("#000000"));
			}
			
			// A fresh listener is set on each bind because a recycled view may now display a
			// different position.
			holder.layout.setOnClickListener(new ItemClickListener(position));
			return convertView;
		}
		
		class ViewHolder {
			public ViewHolder(RelativeLayout layout, ImageView icon, TextView tv_label ){
				this.layout = layout;
				this.icon = icon;
				this.label = tv_label;
			}
			RelativeLayout layout = null;
			ImageView icon = null;
			TextView label = null;
		}
		
		private class ItemClickListener implements View.OnClickListener{
			
			private int position = 0;
			
			public ItemClickListener(int pos){
				position = pos;
			}
			
			@Override
			public void onClick(View arg0) {
				
				// Selection is exclusive: the tapped row is marked and all others are cleared.
				for(int i=0; i<items.size(); i++){
					if(i == position){
						items.get(i).setSelect(true);
					}else{
						items.get(i).setSelect(false);
					}
				}
				
				selectAdapter.notifyDataSetChanged();
				
				// A single tap both selects and returns, so the screen closes right away with that
				// item.
				AtyHRMSelect.this.ok();
			}
		}
	}
	
	
}
