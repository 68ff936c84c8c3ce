/*
 * Shows an employee's yearly tax breakdown, one year at a time. The activity starts from a
 * TaxQueryBean passed in the intent under "taxquery" for the current year. The left and right
 * buttons step showYear back or forward, and each step builds a request in initData and runs
 * TaxLoadTask. Results land in three shared lists: tqbList holds every group, userTqblist its
 * first group and taxTqblist the rest. The two TaxGroupAdapters read those lists directly, so a
 * refresh means refilling them and notifying. Each group row nests a MyListView of key/value
 * entries drawn by TaxItemAdapter.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.bean.TaxQueryBean;
import com.zentaria.iportal.bean.TaxQueryBeanList;
import com.zentaria.iportal.bean.TaxQueryBeanSubList;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AtyTaxQuery extends AtyBase implements View.OnClickListener{

	private Button btn_back,tax_btn_left,tax_btn_right;

	private TextView title,tax_now_time,tax_show_tx;

	private MyListView tax_listView;
	
	private MyListView user_listView;

	private ProgressBar tax_listview_progressbar;

	/**
	 * Draws taxTqblist in tax_listView with group titles shown; it is created once and afterwards
	 * refreshed through notifyDataSetChanged.
	 */
	private TaxGroupAdapter adapter = null;

	/**
	 * Every group of the latest response; the two display lists are copied from it, and no adapter
	 * is bound to it.
	 */
	private List<TaxQueryBeanList> tqbList = new ArrayList<>();
	
	/**
	 * Initial result from the intent; when it is null, initView fills nothing and leaves the
	 * layout as inflated.
	 */
	private TaxQueryBean bean;
	
	/**
	 * Draws userTqblist in user_listView without a group title.
	 */
	private TaxGroupAdapter user_adapter = null;

	/**
	 * Holds only the first group of tqbList, shown on its own.
	 */
	private List<TaxQueryBeanList> userTqblist = new ArrayList<>();

	/**
	 * Holds every group after the first.
	 */
	private List<TaxQueryBeanList> taxTqblist = new ArrayList<>();

	/**
	 * Password from the intent, encoded into every later request.
	 */
	private String pwd;
	
	/**
	 * Year being shown; it starts at currentYear, can go lower without a bound, and never goes
	 * above currentYear.
	 */
	private int showYear;
	
	private int currentYear;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_tax_query);
		bean = (TaxQueryBean) getIntent().getSerializableExtra("taxquery");
		pwd = getIntent().getStringExtra("pwd");
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		showYear = currentYear;
		initView();
	}

	private void initView() {
		tax_btn_left =(Button) findViewById(R.id.tax_btn_left);
		tax_btn_right =(Button) findViewById(R.id.tax_btn_right);
		btn_back =(Button) findViewById(R.id.btn_back);
		title =(TextView) findViewById(skin.support.R.id.title);
		tax_now_time =(TextView) findViewById(R.id.tax_now_time);
		tax_show_tx =(TextView) findViewById(R.id.tax_show_tx);
		tax_listview_progressbar =(ProgressBar) findViewById(R.id.tax_listview_progressbar);
		tax_listView =(MyListView) findViewById(R.id.tax_listView);
		user_listView =(MyListView) findViewById(R.id.user_listView);
		title.setText("12W个税查询");
		tax_btn_left.setOnClickListener(this);
		tax_btn_right.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		// With an empty group list, the bean's message replaces both lists; a null bean shows
		// nothing at all.
		if(bean != null){
			if(bean.getList() !=null && bean.getList().size() >0){
				initTax();
			}else{
				user_listView.setVisibility(View.GONE);
				tax_listView.setVisibility(View.GONE);
				tax_show_tx.setVisibility(View.VISIBLE);
				tax_show_tx.setText(bean.getMsg());
				tax_now_time.setText(Integer.toString(showYear));
			}
		}
	}

	/**
	 * Fills the display lists from the initial bean; it is only called when bean.getList() holds
	 * at least one group, which subList(0, 1) needs.
	 */
	private void initTax(){
		tax_now_time.setText(Integer.toString(showYear));
		tqbList.clear();
		tqbList.addAll(bean.getList());
		userTqblist.clear();
		taxTqblist.clear();
		// Example: groups [A, B, C] give userTqblist [A] and taxTqblist [B, C].
		userTqblist.addAll(tqbList.subList(0, 1));
		taxTqblist.addAll(tqbList.subList(1, tqbList.size()));
		// Creates both adapters when either is missing. The adapters hold these list objects
		// themselves, so later refills only need notifyDataSetChanged.
		if(adapter == null || user_adapter == null){
			if(adapter != null && user_adapter != null){
				adapter.notifyDataSetChanged();
				user_adapter.notifyDataSetChanged();
			}else{
				user_adapter = new TaxGroupAdapter(this,userTqblist,false);
				user_listView.setAdapter(user_adapter);
				
				adapter = new TaxGroupAdapter(this, taxTqblist,true);
				tax_listView.setAdapter(adapter);
			}
		}
	}
	
	/**
	 * Starts a load for showYear. The buttons are made unclickable so a further click cannot start
	 * another task while one runs, and the lists stay hidden behind the progress bar until
	 * showResult restores them.
	 */
	private void initData(){
		tax_btn_left.setClickable(false);
		tax_btn_right.setClickable(false);
		user_listView.setVisibility(View.GONE);
		tax_listView.setVisibility(View.GONE);
		tax_show_tx.setVisibility(View.GONE);
		tax_listview_progressbar.setVisibility(View.VISIBLE);
		tax_now_time.setText(Integer.toString(showYear));
		try {
			String jobnum=app.getJobNumber();
			// Job number, password and year go through ParamEncoder and then URL encoding, and the
			// device fields come from AppUtil's getEncrypted methods; the literal "1" and the OS
			// type are inserted unencoded.
			String s = String.format(new ApiEndpoints().taxQueryUrl,
					URLEncoder.encode(ParamEncoder.encode(jobnum)),
					URLEncoder.encode(ParamEncoder.encode(pwd)),
					URLEncoder.encode(ParamEncoder.encode(Integer.toString(showYear))),
					"1",
					AppUtil.getOsType(),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)),
					URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
					URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
					URLEncoder.encode(AppUtil.getEncryptedEmpty(this)));
			
			// Without a network the buttons are released at once, because no task will run to
			// release them.
			if (this.getNetworkstate()) {
				new TaxLoadTask().execute(s);
			}else{
				tax_btn_left.setClickable(true);
				tax_btn_right.setClickable(true);
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Example: with currentYear 2024, the right button on 2024 only shows the toast; the left
		// button moves to 2023 and loads it, after which the right button may return to 2024.
		switch(v.getId()){
		case R.id.tax_btn_left:
			showYear--;
			initData();
			break;
		case R.id.tax_btn_right:
			if(showYear < currentYear){
				showYear++;
				initData();
			}else{
				Toast.makeText(this, "还没有到时间哦~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
	
	/**
	 * Draws one group's entries, each row showing a title from getKey and a value from getValue.
	 */
	private class TaxItemAdapter extends BaseAdapter {

		private Context context;

		private List<TaxQueryBeanSubList> items;

		public TaxItemAdapter(Context context, List<TaxQueryBeanSubList> items) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its inflated layout; only visibility and text are reset.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.tax_query_item_item, null);
			}
			// 数值
			TextView tax_value = (TextView) ViewCache.findViewCached(convertView,R.id.tax_value);
			// 标题
			TextView tax_key = (TextView) ViewCache.findViewCached(convertView,R.id.tax_title);
			tax_value.setVisibility(View.VISIBLE);
			tax_key.setVisibility(View.VISIBLE);
			tax_value.setText(items.get(position).getValue());
			tax_key.setText(items.get(position).getKey());
			return convertView;

		}
	}

	/**
	 * Loads one year's result off the UI thread and renders it in showResult; a TimeoutTimer
	 * cancels the task after ten minutes.
	 */
	class TaxLoadTask extends AsyncTask<String, Void, TaxQueryBean> {
		TimeoutTimer timer;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms is ten minutes, ticking once every 1000 ms.
			timer = new TimeoutTimer(600000,1000);
			timer.start();
		}

		@Override
		protected TaxQueryBean doInBackground(String... params) {
			return fetchTaxQuery(params);
		}

		/**
		 * Hands the formatted request string to ResultParser.parseTaxQuery; an empty string yields
		 * null, which showResult reports as a server error.
		 */
		protected TaxQueryBean fetchTaxQuery(String... params) {
			String result = params[0];
			if (!(TextUtils.isEmpty(result))) {
				ResultParser parser = new ResultParser();
				TaxQueryBean bean = parser.parseTaxQuery(result);
				return bean;
			}
			return null;

		}

		@Override
		protected void onPostExecute(TaxQueryBean result) {
			showResult(result);

		}

		/**
		 * Serves both normal and cancelled completion, so it always stops the timer, hides the
		 * progress bar and releases the buttons before rendering.
		 */
		protected void showResult(TaxQueryBean result) {
			super.onPostExecute(result);
			tax_listview_progressbar.setVisibility(View.GONE);
			timer.cancel();
			tax_btn_left.setClickable(true);
			tax_btn_right.setClickable(true);
			if (result != null) {
				// Code "1" refills the shared lists and shows both lists; "2" shows the message in
				// place of the lists; any other code only toasts the message.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					user_listView.setVisibility(View.VISIBLE);
					tax_listView.setVisibility(View.VISIBLE);
					tqbList.clear();
					tqbList.addAll(result.getList());
					userTqblist.clear();
					taxTqblist.clear();
					// subList(0, 1) needs at least one group in the result.
					userTqblist.addAll(tqbList.subList(0, 1));
					taxTqblist.addAll(tqbList.subList(1, tqbList.size()));
					// Adapters bound by an earlier load just refresh. Otherwise they are created
					// here, as when the activity opened with no groups.
					if(adapter != null && user_adapter != null){
						adapter.notifyDataSetChanged();
						user_adapter.notifyDataSetChanged();
					}else{
						user_adapter = new TaxGroupAdapter(AtyTaxQuery.this,userTqblist,false);
						user_listView.setAdapter(user_adapter);
						
						adapter = new TaxGroupAdapter(AtyTaxQuery.this, taxTqblist,true);
						tax_listView.setAdapter(adapter);
					}
				} else if (TextUtils.equals(result.getIsOk(), "2")){
					tax_show_tx.setVisibility(View.VISIBLE);
					tax_show_tx.setText(result.getMsg());
				} else {
					ToastUtils.showToast(AtyTaxQuery.this, result.getMsg(),Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyTaxQuery.this,getString(R.string.server_error),Toast.LENGTH_SHORT);
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(TaxQueryBean result) {
			showCancelledResult(result);
		}

		/**
		 * Runs instead of onPostExecute once the timer has cancelled the task. AsyncTask still
		 * passes whatever doInBackground returned, so a late result is rendered here, as one on time.
		 */
		protected void showCancelledResult(TaxQueryBean result) {
			showResult(result);
		}
		
		// Cancels the request once the timeout has elapsed
		class TimeoutTimer extends CountDownTimer{
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the remaining whole seconds; for example, 59500 ms logs 59.
				Logger2.log(this.getClass(), "left time : " + millisUntilFinished/1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt doInBackground; the task then ends through
				// onCancelled(result) instead of onPostExecute.
				TaxLoadTask.this.cancel(false);
			}
			
		}
	}

	
	/**
	 * Draws one row per group: an optional title in theme colours above a nested MyListView of the
	 * group's entries.
	 */
	protected class TaxGroupAdapter extends BaseAdapter {

		private Context context;
		private List<TaxQueryBeanList> items;
		private final boolean showTitle;
		private LayoutInflater inflater;

		public TaxGroupAdapter(Context context,List<TaxQueryBeanList> items,boolean showTitle) {
			this.context = context;
			this.items = items;
			this.showTitle = showTitle;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_tax_query_item, null);
			}
			MyListView myListView = (MyListView) ViewCache.findViewCached(convertView,R.id.listView);
			TextView tax_title_TextView = (TextView) ViewCache.findViewCached(convertView,R.id.tax_title);
			TaxQueryBeanList beanList = items.get(position);
			// The user list passes showTitle as false, so its single group shows only its entries.
			if (showTitle) {
				tax_title_TextView.setVisibility(View.VISIBLE);
				tax_title_TextView.setText(beanList.getTitle());
				tax_title_TextView.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.theme));
				tax_title_TextView.setTextColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
			}else{
				tax_title_TextView.setVisibility(View.GONE);
			}
			// A new TaxItemAdapter is set on every call, because a recycled row may have shown
			// another group.
			myListView.setAdapter(new TaxItemAdapter(context, beanList.getList()));
			return convertView;

		}

	}

}
