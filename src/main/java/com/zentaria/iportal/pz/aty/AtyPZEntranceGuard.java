/*
 * Shows a door-access screen whose list row 0 is a header (a nested totals list, page counters, a
 * search box and a filter summary) and whose later rows are one page of detail records. On start,
 * EntranceTotalTask fills the totals. Searching, filtering or pulling the list calls
 * initDataDetail, which builds a URL from the shared filter fields and page number and runs
 * EntranceExceptionTask. Both tasks show a progress dialog that can't be cancelled, guarded by a
 * ten-minute CountDownTimer, and on completion they rebuild listData in place and notify
 * DetailAdapter. Pulling down steps back a page and load-more steps forward; each page replaces
 * the rows rather than appending to them, and the no-data, error-message and null-result branches
 * undo the page change.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.EntranceUpAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.EntranceException;
import com.zentaria.iportal.bean.EntranceExceptionList;
import com.zentaria.iportal.bean.EntranceScreen;
import com.zentaria.iportal.bean.EntranceScreenList;
import com.zentaria.iportal.bean.EntranceTotal;
import com.zentaria.iportal.bean.EntranceTotalUp;
import com.zentaria.iportal.pz.api.ResultParser;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyEntranceListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields app, keyUrl and itemInfo and the method getNetworkstate() are not declared here, so
 * they are inherited from AtyBase; this class also handles the clicks of the back and exception
 * buttons.
 */
@SuppressLint({ "InflateParams", "UseSparseArrays", "InlinedApi" })
public class AtyPZEntranceGuard extends AtyBase implements View.OnClickListener{
	// 标题
	private TextView title;
	private Button btn_back;
	//显示详情查询
	private MyEntranceListView entrance_listview_detail;
    //异常查询页面跳转按钮
	private Button entrance_to_exception;
	// "1" means the header's filter panel is expanded and "2" means it is collapsed; getView reads
	// this flag because it builds the header again on every call.
	private String flag = "1";//切换筛选框的flag
	// These hold the comma-joined ids from the filter dialog, and each is empty when nothing is
	// chosen or when the 全部 entry is among the choices.
	private String areaList = "",statusList = "",buList ="";//查询条件
	private DetailAdapter detailAdapter = null;
	// Page numbers start at 1. The pull listeners change the page before a request, and the
	// failure branches in EntranceExceptionTask undo that change.
	private int page = 1;//当前页数
	// All three are shown as text in the header; totalPage is compared with Integer.toString(page)
	// to detect the last page, and in the success branch it must parse as an int.
	private String pageFlag = "0",totalPage = "0",totalRecord = "0";
	// This is the filter summary shown in the header's entrance_back_content, and it is rebuilt
	// after every filter selection.
	private String flagF = "区域 :全部;状态 :全部;BU:全部";
	private List<EntranceExceptionList> listDetail = new ArrayList<EntranceExceptionList>();
	// Records which indicator started the request, "refresh" or "more" ("" for a new search), so
	// the matching one is stopped.
	private String refreshOrMore = "";
	// This is the adapter's backing list and is held by DetailAdapter by reference, so it is
	// cleared and refilled in place, never reassigned; the row at position p reads key p from its
	// map, and key 0 holds the totals list.
	private List<Map<Integer, Object>> listData = new ArrayList<Map<Integer,Object>>();
	// These totals come from EntranceTotalTask and are put back under key 0 on every detail
	// rebuild, so the header keeps showing them.
	private List<EntranceTotalUp> listUp = new ArrayList<EntranceTotalUp>();
	private String content = "";//查询内容
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 绑定布局文件
		super.onCreate(savedInstanceState);
		// initView must run before initData, because the tasks' onPostExecute uses detailAdapter
		// and the list view.
		setContentView(R.layout.aty_pz_entrance_guard);
		app = App.getInstance();
		// Registering with App lets finishAllActivities, which runs when the logout dialog is
		// confirmed, close this screen; onBackPressed removes it again.
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		entrance_to_exception = (Button) findViewById(R.id.entrance_to_exception);
		entrance_listview_detail = (MyEntranceListView) findViewById(R.id.entrance_listview_detail);

		title.setText("门禁权限");
		// This empty map creates the header row before any data arrives; getView finds no key 0
		// and shows an empty totals list.
		Map<Integer, Object> map = new HashMap<Integer, Object>();
		listData.add(map);
		detailAdapter = new DetailAdapter(AtyPZEntranceGuard.this, listData, R.layout.aty_pz_entrance_detail_item);
		entrance_listview_detail.setAdapter(detailAdapter);
		btn_back.setOnClickListener(this);
		entrance_to_exception.setOnClickListener(this);
		entrance_listview_detail.setEnablePullRefresh(true);
		// Load-more stays off until a detail result reports more than one page.
		entrance_listview_detail.setEnableLoadMore(false);
		//设置加载更多、刷新的监听事件
		entrance_listview_detail.setMyListViewListener(new MyEntranceListView.MyEntranceListener() {
			@Override
			public void onRefresh() {//监听下拉事件
				refreshOrMore = "refresh";
				// Pulling down moves to the previous page, for example from 3 to 2; on page 1
				// there is nothing earlier, so only the indicator is stopped.
				if(page == 1){
					entrance_listview_detail.refreshComplete();
				}else{
					page--;
					initDataDetail();
				}
			}

			@Override
			public void onLoadMore() {//监听加载更多事件
				refreshOrMore = "more";
				// On the last page, for example page 3 of "3", nothing is fetched and the
				// indicator simply stops.
				if (Integer.toString(page).equals(totalPage)) {
					entrance_listview_detail.loadMoreComplete();
				} else {
					page++;
					initDataDetail();
				}
			}
		});
	}
	//获取详情信息
	private void initDataDetail(){
		// Collapses the filter panel, so the header re-renders closed when the results arrive.
		flag = "2";
		String userId = app.getUserId();
		// Without keyUrl, the full guardInfoDetailUrl template takes seven values, each passed
		// through AppUtil.encrypt, with the encrypted IMEI last. With keyUrl, getGetUrl() is
		// prefixed to guardInfoDetailAction, which takes six values encrypted with keyUrl.getKey()
		// and no IMEI. Every value is URL-encoded after it is encrypted, and the page is sent as a
		// decimal string.
		String strUrl = keyUrl == null
				? String.format(new ServiceUrls().guardInfoDetailUrl,
				URLEncoder.encode(AppUtil.encrypt(userId)),
				URLEncoder.encode(AppUtil.encrypt(areaList)),
				URLEncoder.encode(AppUtil.encrypt(statusList)),
				URLEncoder.encode(AppUtil.encrypt(buList)),
				URLEncoder.encode(AppUtil.encrypt(content)),
				URLEncoder.encode(AppUtil.encrypt(Integer.toString(page))),
				URLEncoder.encode(AppUtil.getEncryptedImei(this))
			) 
		: keyUrl.getGetUrl() + String.format(new ServiceUrls().guardInfoDetailAction,
				URLEncoder.encode(AppUtil.encryptWithKey(userId, keyUrl.getKey())),
				URLEncoder.encode(AppUtil.encryptWithKey(areaList, keyUrl.getKey())),
				URLEncoder.encode(AppUtil.encryptWithKey(statusList, keyUrl.getKey())),
				URLEncoder.encode(AppUtil.encryptWithKey(buList, keyUrl.getKey())),
				URLEncoder.encode(AppUtil.encryptWithKey(content, keyUrl.getKey())),
				URLEncoder.encode(AppUtil.encryptWithKey(Integer.toString(page), keyUrl.getKey()))
			);
	  	// When offline, no task starts and only NetworkErrorDialog is shown.
	  	if(getNetworkstate()){
	  		 new EntranceExceptionTask().execute(strUrl);
		}else{
			new NetworkErrorDialog(AtyPZEntranceGuard.this).show();
		}
	}
	//网络获取数据
	private void initData(){
		String userId = app.getUserId();
		// The totals request follows the same two URL forms as initDataDetail but sends only the
		// user id, plus the encrypted IMEI in the keyUrl-null form.
		String strUrl = keyUrl == null 
				? String.format(new ServiceUrls().guardInfoTotalUrl,
						URLEncoder.encode(AppUtil.encrypt(userId)),
						URLEncoder.encode(AppUtil.getEncryptedImei(this))
					)
				: keyUrl.getGetUrl() + String.format(new ServiceUrls().guardInfoTotalAction, 
						URLEncoder.encode(AppUtil.encryptWithKey(userId, keyUrl.getKey())));
		if(getNetworkstate()){
			new EntranceTotalTask().execute(strUrl);
		}else{
			new NetworkErrorDialog(AtyPZEntranceGuard.this).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this screen from App's activity list after the default back handling.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// onBackPressed removes this screen from App before finish closes it.
			onBackPressed();
			finish();
			break;
		case R.id.entrance_to_exception:
			Intent it = new Intent(AtyPZEntranceGuard.this, AtyPZEntranceException.class);
			// Passes the inherited itemInfo on to the exception screen.
			it.putExtra("itemInfo", itemInfo);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	// Fetches one detail page by handing the URL to ResultParser on the background thread, then
	// updates the list, counters and indicators in onPostExecute on the UI thread.
	class EntranceExceptionTask extends AsyncTask<String, Integer, EntranceException> {

		ProgressDialog progressDialog;
		EntranceExceptionTimeout timeout;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AtyPZEntranceGuard.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("加载中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			// 10 * 60 * 1000 ms = 600000 ms, ticking every 1000 ms; if it runs out first, onFinish
			// cancels this task.
			timeout = new EntranceExceptionTimeout(10 * 60 * 1000L, 1000L);
			timeout.start();
		}
		@Override
		protected EntranceException doInBackground(String... url) {
			EntranceException exception = null;
			String u = url[0];
			// An empty URL returns null, which leads to the server_error toast in onPostExecute.
			if (!TextUtils.isEmpty(u)) {
				ResultParser parser = new ResultParser();
				exception = parser.parseGuardInfoDetail(u);
			}
			return exception;
		}

		@Override
		protected void onPostExecute(EntranceException exception) {
			super.onPostExecute(exception);
			// The timer is cancelled first, so its onFinish can't fire after a result has arrived.
			timeout.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (exception != null) {
				if (TextUtils.equals(exception.getIsOk(), "1")) {
					// pageFlag is updated only on success, so the header shows the page that
					// actually loaded.
					pageFlag = Integer.toString(page);
					totalPage = exception.getTotalPages();
					totalRecord = exception.getTotalRecords();
		    		// For example, totalPages "3" on page 2 enables load-more, while page 3, or a
		    		// single page, disables it.
		    		if(Integer.parseInt(totalPage) > 1 && !Integer.toString(page).equals(exception.getTotalPages())){   			
		    			entrance_listview_detail.setEnableLoadMore(true);
					}else{
		    			entrance_listview_detail.setEnableLoadMore(false);
		    		}
					// One map is shared by all rows: key 0 holds listUp and key i+1 holds item i,
					// and the same map is added once per row. With 3 items, listData gets 4
					// entries, and getView's data.get(p).get(p) finds item p-1.
					listData.clear();
					Map<Integer, Object> mapTotal = new HashMap<Integer, Object>();
					mapTotal.put(0, listUp);
					listData.add(mapTotal);
					for(int i = 0; i < exception.getList().size(); i++){
						mapTotal.put(i+1,exception.getList().get(i));
						listData.add(mapTotal);
					}
					detailAdapter.notifyDataSetChanged();
					// Returns to the top, because the rows were replaced by the new page.
					entrance_listview_detail.smoothScrollToPosition(0);
					if(refreshOrMore.equals("refresh")){
						entrance_listview_detail.refreshComplete();//停止刷新
						
					}else if(refreshOrMore.equals("more")){
						entrance_listview_detail.loadMoreComplete();//停止刷新
					}	
					// On the last page, the load-more indicator is stopped whichever gesture
					// started the request.
					if (Integer.toString(page).equals(exception.getTotalPages())) {
						entrance_listview_detail.loadMoreComplete();
					}
				}else if(TextUtils.equals(exception.getIsOk(), "2")){
					// With no data, only the header row remains and the three counters reset to
					// "0".
					listData.clear();
					Map<Integer, Object> mapTotal = new HashMap<Integer, Object>();
					mapTotal.put(0, listUp);
					listData.add(mapTotal);
					pageFlag = "0";
					totalPage = "0";
					totalRecord = "0";
					detailAdapter.notifyDataSetChanged();
					//请求无数据，恢复请求前的页码
					if(refreshOrMore.equals("refresh")){
						// onRefresh decremented the page, so adding 1 restores it; for example,
						// page 2 requested 1 and goes back to 2.
						page = page+1;
						entrance_listview_detail.refreshComplete();//停止刷新	
					}else if(refreshOrMore.equals("more")){
						// onLoadMore incremented the page, so subtracting 1 restores it; the page
						// > 1 check keeps page at 1 or more.
						if(page > 1){
							page = page-1;
						}
						entrance_listview_detail.loadMoreComplete();//停止刷新
					}	
					if (Integer.toString(page).equals(exception.getTotalPages())) {
						entrance_listview_detail.loadMoreComplete();
					}
				}else if (TextUtils.equals(exception.getIsOk(),"5")) {
					// Confirming the dialog calls app.finishAllActivities, and cancelling it does
					// nothing.
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyPZEntranceGuard.this, exception.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {

						}

					});
					logoutDialog.show();
				} else {
					// For any other isOk value, the page is restored as in the no-data branch and
					// the server's message is shown.
					if(refreshOrMore.equals("refresh")){
						page = page+1;
						entrance_listview_detail.refreshComplete();//停止刷新
					}else if(refreshOrMore.equals("more")){
						if(page > 1){
							page = page-1;
						}
						entrance_listview_detail.loadMoreComplete();//停止刷新
					}
					// On the last page, load-more is also switched off.
					if (Integer.toString(page).equals(exception.getTotalPages())) {
						entrance_listview_detail.setEnableLoadMore(false);
						entrance_listview_detail.loadMoreComplete();
					}
					ToastUtils.show(AtyPZEntranceGuard.this, exception.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				// A null result means parsing returned nothing; the page is restored and a generic
				// server_error toast is shown.
				if(refreshOrMore.equals("refresh")){
					page = page+1;
					entrance_listview_detail.refreshComplete();//停止刷新
				}else if(refreshOrMore.equals("more")){
					if(page > 1){
						page = page-1;
					}
					entrance_listview_detail.loadMoreComplete();//停止刷新
				}
				ToastUtils.show(AtyPZEntranceGuard.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		class EntranceExceptionTimeout extends CountDownTimer {

			public EntranceExceptionTimeout(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the whole seconds left, for example 599999 / 1000 = 599.
				Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// Stops the pull-refresh indicator, and for load-more stops its indicator and
				// restores the page.
				entrance_listview_detail.refreshComplete();//停止刷新
				if(refreshOrMore.equals("more")){
					if(page > 1){
						page = page-1;
					}
					entrance_listview_detail.loadMoreComplete();
				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				ToastUtils.show(AtyPZEntranceGuard.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
				// cancel(false) doesn't interrupt doInBackground, but it stops onPostExecute from
				// running; onCancelled(result) runs instead once the background work returns.
				EntranceExceptionTask.this.cancel(false);
			}

		}

		@Override
		protected void onCancelled(EntranceException result) {
			// Runs instead of onPostExecute after cancellation, so the result is dropped and only
			// the dialog and timer are cleaned up.
			dismissLoading(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void dismissLoading(EntranceException result) {
			timeout.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

	}

	// Fetches the totals for the header once, when the screen starts, with the same
	// dialog-and-timer pattern as EntranceExceptionTask.
	class EntranceTotalTask extends AsyncTask<String, Integer, EntranceTotal> {
		ProgressDialog progressDialog;
		EntranceTotalTimeout timeout;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AtyPZEntranceGuard.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("加载中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			timeout = new EntranceTotalTimeout(10 * 60 * 1000L, 1000L);
			timeout.start();
		}

		@Override
		protected EntranceTotal doInBackground(String... url) {
			EntranceTotal total = null;
			String u = url[0];
			if (!TextUtils.isEmpty(u)) {
				ResultParser parser = new ResultParser();
				total = parser.parseGuardInfoTotal(u);
			}
			return total;
		}

		@Override
		protected void onPostExecute(EntranceTotal total) {
			super.onPostExecute(total);
			timeout.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (total != null) {
				if (TextUtils.equals(total.getIsOk(), "1")) {
					// listData is rebuilt with only the header map, so any detail rows already
					// shown are dropped.
					listUp = total.getList();
					listData.clear();
					Map<Integer, Object> mapTotal = new HashMap<Integer, Object>();
					mapTotal.put(0, listUp);
					listData.add(mapTotal);
					detailAdapter.notifyDataSetChanged();
				} else if (TextUtils.equals(total.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyPZEntranceGuard.this, total.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {

						}

					});
					logoutDialog.show();
				} else {
					ToastUtils.show(AtyPZEntranceGuard.this, total.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyPZEntranceGuard.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
			
		}

		class EntranceTotalTimeout extends CountDownTimer {

			public EntranceTotalTimeout(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// This task is not started by a pull gesture, so its timeout stops only the
				// dialog, not the list indicators.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				ToastUtils.show(AtyPZEntranceGuard.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
				EntranceTotalTask.this.cancel(false);
			}

		}

		@Override
		protected void onCancelled(EntranceTotal result) {
			dismissLoading(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Unlike the detail task, this only dismisses the dialog and leaves the timer alone.
		 */
		protected void dismissLoading(EntranceTotal result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

	}
	
	// Row 0 is the header and every other row is one detail record; views are inflated fresh on
	// each call and convertView is never reused.
	protected class DetailAdapter extends BaseAdapter {
		private List<Map<Integer, Object>> data;
		private Context context;
		private int layoutId;
		private LayoutInflater inflater;

		public DetailAdapter(Context context, List<Map<Integer, Object>> data,
				int layoutId) {
			super();
			this.context = context;
			this.data = data;
			this.layoutId = layoutId;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return data.size();
		}
		
		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The header is rebuilt from the activity's fields (flagF, counters, flag) every time,
			// so those fields are its only state.
			if (position == 0) {
				convertView = inflater.inflate(R.layout.aty_pz_entrance_head, null);
				// 实例化头部控件对象
				TextView entrance_page  		= (TextView) convertView.findViewById(R.id.entrance_page);
				TextView entrance_total_page    = (TextView) convertView.findViewById(R.id.entrance_total_page);
				TextView entrance_total_record  = (TextView) convertView.findViewById(R.id.entrance_total_record);
				TextView entrance_back_content  = (TextView) convertView.findViewById(R.id.entrance_back_content);
				Button entrance_btn_search 		= (Button)convertView.findViewById(R.id.entrance_btn_search);
				EditText entrance_edt_content   = (EditText)convertView.findViewById(R.id.entrance_edt_content);
				LinearLayout entrance_show_ly   = (LinearLayout) convertView.findViewById(R.id.entrance_show_ly);
				LinearLayout entrance_ly_screen = (LinearLayout) convertView.findViewById(R.id.entrance_ly_screen);
				RelativeLayout entrance_relativelayout = (RelativeLayout) convertView.findViewById(R.id.entrance_relativelayout);
				ImageView entrance_img          = (ImageView) convertView.findViewById(R.id.entrance_img);
				ListView entrance_listview_total = (ListView)convertView.findViewById(R.id.entrance_listview_total);
				List listTotal = new ArrayList<Object>();
				// Before the totals load, the placeholder map has no key 0, so an empty list is
				// used instead.
				if(data.get(0).get(0) != null){
					listTotal = (List) data.get(0).get(0);
				}                             //判断为第一个并且不为空，为总共的条数集合
				entrance_back_content.setText(flagF);
				// The totals are shown in a nested ListView inside the header, using
				// EntranceUpAdapter.
				entrance_listview_total.setAdapter(new EntranceUpAdapter(AtyPZEntranceGuard.this,listTotal,R.layout.aty_pz_entrance_up));
				entrance_page.setText(pageFlag);
				entrance_total_page.setText(totalPage);
				entrance_total_record.setText(totalRecord);
				//初始化点击事件状态
				if("1".equals(flag)){
					entrance_show_ly.setVisibility(View.VISIBLE);
					entrance_img.setBackground(getResources().getDrawable(R.drawable.upwhite));
				}else{
					entrance_img.setBackground(getResources().getDrawable(R.drawable.downwhite));
					entrance_show_ly.setVisibility(View.GONE);
				}
				//点击事件进行展开收起、筛选和搜索
				entrance_relativelayout.setOnClickListener(new HeadClickListener(entrance_edt_content,entrance_back_content,entrance_img,entrance_show_ly));
				entrance_ly_screen.setOnClickListener(new HeadClickListener(entrance_edt_content,entrance_back_content,entrance_img,entrance_show_ly));
				entrance_btn_search.setOnClickListener(new HeadClickListener(entrance_edt_content,entrance_back_content,entrance_img,entrance_show_ly));
			} else if (position != 0) {
				convertView = inflater.inflate(layoutId, null);
				// 实例化各个控件对象
				TextView exception_detail_effectivetime		= (TextView) convertView.findViewById(R.id.exception_detail_effectivetime);
				TextView exception_detail_gateCentryname  	= (TextView) convertView.findViewById(R.id.exception_detail_gateCentryname);
				TextView exception_detail_floor  			= (TextView) convertView.findViewById(R.id.exception_detail_floor);
				TextView exception_detail_status  	        = (TextView) convertView.findViewById(R.id.exception_detail_status);
				// This relies on the row's map having a key equal to its position, which the
				// detail rebuild guarantees.
				final EntranceExceptionList detailItem= (EntranceExceptionList) data.get(position).get(position);
				// A null field leaves the layout's default text in place.
				if(detailItem.getEffectiveTime() != null){
					exception_detail_effectivetime.setText(detailItem.getEffectiveTime());
				}
				if(detailItem.getGateCentryName() != null){
					exception_detail_gateCentryname.setText(detailItem.getGateCentryName());
				}
				if(detailItem.getFloor() != null){
					exception_detail_floor.setText(detailItem.getFloor());
				}
				if(detailItem.getStatus() != null){
					exception_detail_status.setText(detailItem.getStatus());
				}
			}
			return convertView;
		}
		  //头布局监听按钮函数
		  @SuppressLint("NewApi")
		  private class HeadClickListener implements View.OnClickListener{
			/**
			 * These are the widgets of the header inflated in the same getView call, read and
			 * changed by each click.
			 */
			private EditText edit;
		    private TextView textView;
			private ImageView imageView;
		    private LinearLayout layout;
			public HeadClickListener(EditText edit,TextView textView,ImageView imageView,LinearLayout layout){
				this.edit = edit;
				this.imageView = imageView;
				this.layout = layout;
				this.textView = textView;
			}
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.entrance_btn_search:
					// Hides the keyboard before the search starts.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit.getWindowToken(), 0); 
					content = edit.getText().toString().trim();
					flag = "2";
					imageView.setBackground(getResources().getDrawable(R.drawable.downwhite));
					layout.setVisibility(View.GONE);
					//加载查询后的数据
					page = 1;
					refreshOrMore = "";
					initDataDetail();
					break;
				case R.id.entrance_ly_screen:
					InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm2.hideSoftInputFromWindow(edit.getWindowToken(), 0); 
					// The filter dialog reports the user's choices through onScreenSelected, which
					// rebuilds the filters and then searches.
					AtyPZEntranceScreen mScreen = new AtyPZEntranceScreen(AtyPZEntranceGuard.this);
					mScreen.setScreenListener(new AtyPZEntranceScreen.ScreenListener() {
						@Override
						public void onScreenSelected(EntranceScreen data) {
							// Every filter is reset first; if data is null, the filters stay empty
							// and the header text isn't updated.
							flagF = "";
							areaList = "";statusList = "";buList = "";
							if(data != null){
								List<EntranceScreenList> listArea = data.getAreaList();
								List<EntranceScreenList> listStatus = data.getStatusList();
								List<EntranceScreenList> listBu 	  = data.getBuList();
								String selectedAreas = "";
								// Names and ids are joined with commas, with none after the last
								// item; for example, areas A (id 3) and B (id 7) give "A,B" and
								// "3,7".
								for (int i = 0; i < listArea.size(); i++) {
									if(i == listArea.size()-1){
										selectedAreas += listArea.get(i).getName();
										areaList += listArea.get(i).getId();
									}else{
										selectedAreas += listArea.get(i).getName() + ",";
										areaList += listArea.get(i).getId() + ",";
									}
								}
								String selectedStatus = "";
								for (int i = 0; i < listStatus.size(); i++) {
									if(i == listStatus.size()-1){
										selectedStatus += listStatus.get(i).getName();
										statusList += listStatus.get(i).getId();
									}else{
										selectedStatus += listStatus.get(i).getName() + ",";
										statusList += listStatus.get(i).getId() + ",";
									}
								}
								String selectedBu = "";
								for (int i = 0; i < listBu.size(); i++) {
									if(i == listBu.size()-1){
										selectedBu += listBu.get(i).getName();
										buList += listBu.get(i).getId();
									}else{
										selectedBu += listBu.get(i).getName() + ",";
										buList += listBu.get(i).getId() + ",";
									}
								}
								// If 全部 is among the chosen names, that id list is cleared so no
								// area filter is sent.
								if((selectedAreas.contains("全部"))){
									areaList = "";
								}
								if((selectedStatus.contains("全部"))){
									statusList = "";
								}
								if((selectedBu.contains("全部"))){
									buList = "";
								}
								// An empty selection is displayed as 全部.
								if(listArea.size() == 0){
									selectedAreas = "全部";
								}
								if(listStatus.size() == 0){
									selectedStatus = "全部";
								}
								if(listBu.size() == 0){
									selectedBu = "全部";
								}
								// For example, this produces "区域:A,B;状态:全部;BU:全部;" and shows it at
								// once in the header's summary view.
								flagF =  "区域:" + selectedAreas + ";状态:"+ selectedStatus
										+";BU:" + selectedBu + ";"  ;
								textView.setText(flagF);
							}
							//加载查询后的数据
							content = edit.getText().toString().trim();
							flag = "2";
							imageView.setBackground(getResources().getDrawable(R.drawable.downwhite));
							layout.setVisibility(View.GONE);
							page = 1;
							refreshOrMore = "";
							initDataDetail();
						}
					});
					mScreen.show();
					break;
				case R.id.entrance_relativelayout:
					// Toggles the filter panel and its arrow without making any request.
					if("1".equals(flag)){
						flag = "2";
						imageView.setBackground(getResources().getDrawable(R.drawable.downwhite));
						layout.setVisibility(View.GONE);
					}else{
						flag = "1";
						layout.setVisibility(View.VISIBLE);
						imageView.setBackground(getResources().getDrawable(R.drawable.upwhite));
					}
					break;
				
				}
			}
		}
	}

	// Holds four header text views (page, total pages, total records and content) set through the
	// constructor.
	private class ViewHolder {
		private TextView pageView;
		private TextView totalPageView;
		private TextView totalRecordView;
		private TextView contentView;

		public ViewHolder(TextView pageView, TextView totalPageView,
				TextView totalRecordView, TextView contentView) {
			super();
			this.pageView  	      =  pageView;
			this.totalPageView    =  totalPageView;
			this.totalRecordView  =  totalRecordView;
			this.contentView      =  contentView;
		}
	}

}
