/*
 * Shows a list of subsidy confirmation records. On every resume the activity builds a request
 * string from the encoded user id, the device IMEI and the platform name, then runs
 * LoadSubsidyTask when the network is available. The task parses the result off the UI thread,
 * then fills the ListView through SubsidyAdapter or shows a message, a logout dialog or a toast.
 * The adapter shares the activity's subsidylist, so refreshes change that list in place. Tapping a
 * row's status opens CheckPwdLoginActivity with that row's month as yyyyMM.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.pz.bean.SubsidyAgreeBean;
import com.zentaria.iportal.pz.bean.SubsidyItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** 
*  中港津贴领取确认单
*/
public class AtySalarySubsidyAgree extends AtyBase implements View.OnClickListener {
	private TextView title;
	private TextView tv_show_message;
	private Button btn_back;
	private ListView listview;
	private SubsidyAdapter subsidyAdapter = null;
	/**
	 * Backing list handed by reference to SubsidyAdapter; showResult clears and refills it rather
	 * than replacing it, so the adapter sees new data after notifyDataSetChanged.
	 */
	private List<SubsidyItem> subsidylist = new ArrayList<SubsidyItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_salary_subsidy_agree);
		app = App.getInstance();
		// Registers with App's activity list so finishAllActivities from the logout dialog can
		// close this screen; onBackPressed removes it again.
		app.addActivity(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list each time the screen comes back,
		// including on return from CheckPwdLoginActivity.
		initData();
	}

	private void initView() {
		title = (TextView)findViewById(skin.support.R.id.title);
		tv_show_message = (TextView)findViewById(R.id.tv_show_message);
		btn_back = (Button)findViewById(R.id.btn_back);
		listview = (ListView)findViewById(R.id.listview);
		title.setText("中港津贴领取确认单");
		btn_back.setOnClickListener(this);
	}

	private void initData(){
		try {
			// The gslUrl template takes three values in order: the URL-encoded ParamEncoder output
			// of the stored uid, the IMEI, and the literal platform name.
			String url = String.format(new ServiceUrls().gslUrl,
					URLEncoder.encode(ParamEncoder.encode(AppPrefs.uid(this))),
					AppUtil.getImei(this),
					"Android");
			// Without a network only the error dialog appears, and the list keeps whatever it last
			// showed.
			if(getNetworkstate()){
				new LoadSubsidyTask().execute(new String[]{url});
			}else{
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Deregisters after super.onBackPressed finishes the activity, matching the addActivity
		// call in onCreate.
		app.removeActivity(this);
	}
	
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

	/**
	 * Raw AsyncTask: the single String argument is cast back to String[] in doInBackground, and
	 * results are cast to SubsidyAgreeBean in the callbacks.
	 */
	class LoadSubsidyTask extends AsyncTask {
		TimeoutTimer timer;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms with 1000 ms ticks gives a 10-minute limit and logs the remaining seconds
			// once a second; if the limit runs out, the task is cancelled.
			timer = new TimeoutTimer(600000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtySalarySubsidyAgree.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// The user can dismiss this dialog, but that does not cancel the task; showResult
			// still runs and checks isShowing before dismissing.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchSubsidy((String[])params);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(Object result) {
			// Reached after the timer's cancel(false); only the timer and the dialog are cleaned
			// up, and the result is discarded.
			handleCancel((SubsidyAgreeBean)result);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			showResult((SubsidyAgreeBean)result);
		}

		/**
		 * Returns null when the argument is empty, which showResult reports as a server error;
		 * otherwise returns the parser's result.
		 */
		protected SubsidyAgreeBean fetchSubsidy(String ... args) {
			SubsidyAgreeBean subsidyAgreeBean = null;
			String jsonString = args[0];
			if (!TextUtils.isEmpty(jsonString)) {
				ResultParser parser = new ResultParser();
				subsidyAgreeBean = parser.parseSubsidyList(jsonString);
			}
			return subsidyAgreeBean;
		}

		protected void showResult(SubsidyAgreeBean subsidyAgreeBean) {
			super.onPostExecute(subsidyAgreeBean);
			
			// Stops the timeout so it cannot cancel a task that has already completed.
			timer.cancel();
			
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (subsidyAgreeBean != null) {
					// isOk "1" means a usable response; a null or empty list then shows the
					// server's msg in place of the list.
					if (TextUtils.equals(subsidyAgreeBean.getIsOk(), "1")) {
						if(subsidyAgreeBean.getList() != null && subsidyAgreeBean.getList().size()>0){
							tv_show_message.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
							subsidylist.clear();
							subsidylist.addAll(subsidyAgreeBean.getList());
							// The adapter is created on the first successful load only; later
							// loads triggered from onResume reuse it.
							if(subsidyAdapter == null){
								subsidyAdapter = new SubsidyAdapter(AtySalarySubsidyAgree.this,subsidylist);
								listview.setAdapter(subsidyAdapter);
							}else{
								subsidyAdapter.notifyDataSetChanged();
							}
						}else{
							tv_show_message.setVisibility(View.VISIBLE);
							tv_show_message.setText(subsidyAgreeBean.getMsg());
							listview.setVisibility(View.GONE);
						}
					}else if(TextUtils.equals(subsidyAgreeBean.getIsOk(), "5")){
						// isOk "5": confirming the logout dialog closes every registered activity,
						// while cancelling leaves the screen as it is.
						LogoutDialog logoutDialog = new LogoutDialog(AtySalarySubsidyAgree.this, subsidyAgreeBean.getMsg());
						logoutDialog.setListener(new LogoutDialog.LogoutListener() {

							@Override
							public void onCancel() {
							}

							@Override
							public void onConfirm() {
								App.getInstance().finishAllActivities();
							}

						});
						logoutDialog.show();
					} else {
						// Any other isOk value just toasts the server message.
						ToastUtils.showToast(AtySalarySubsidyAgree.this, subsidyAgreeBean.getMsg(), Toast.LENGTH_SHORT);
					}
			} else {
				ToastUtils.showToast(
						AtySalarySubsidyAgree.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void handleCancel(SubsidyAgreeBean result) {
			timer.cancel();
			
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		
		class TimeoutTimer extends CountDownTimer {
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left; for example, 599999 ms becomes 599.
				Logger2.log(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

			@Override
			public void onFinish() {
				// Passing false lets doInBackground finish; onCancelled(Object) then runs instead
				// of onPostExecute.
				LoadSubsidyTask.this.cancel(false);
			}
		};
	}
	
	protected class SubsidyAdapter extends BaseAdapter{
        private List<SubsidyItem> items;
        private LayoutInflater inflater;
        private Context context;

        public SubsidyAdapter(Context context, List<SubsidyItem> items) {
            this.context = context;
        	this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id, so ids stay stable only until the list is refilled.
            return i;
        }

		// 优化adapter
        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
        	//view重用
        	ViewHolder viewHolder = null;
			// New rows inflate the layout and cache their four text views in a ViewHolder tag;
			// recycled rows reuse the holder, so every field is reset below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_salary_subsidy_agree_item,	null);
				TextView monthView = (TextView) convertView.findViewById(R.id.tv_month);
				TextView statusView = (TextView) convertView.findViewById(R.id.tv_status);
				TextView getTimeView = (TextView) convertView.findViewById(R.id.tv_get_time);
				TextView issueTimeView = (TextView) convertView.findViewById(R.id.tv_issue_time);
				viewHolder = new ViewHolder(monthView,statusView,getTimeView,issueTimeView);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();
			final SubsidyItem subsidyItem = items.get(position);
			viewHolder.monthView.setText(subsidyItem.getName());
			viewHolder.statusView.setText(subsidyItem.getStatus());
			viewHolder.getTimeView.setText(subsidyItem.getAmount());
			viewHolder.issueTimeView.setText(subsidyItem.getId());
			// The status colour is set in both branches because a recycled row would otherwise
			// keep the previous row's colour.
			if(subsidyItem.getStatus().equals("待确认")){
				viewHolder.statusView.setTextColor(getResources().getColor(R.color.theme_red));
			}else{
				viewHolder.statusView.setTextColor(getResources().getColor(R.color.black));
			}
			// A fresh listener bound to the current position is set on every bind, since a
			// recycled view may have held another row.
			viewHolder.statusView.setOnClickListener(new ItemClickListener(position));

			return convertView;
		}
        
        class ViewHolder {
			TextView monthView = null;
			TextView statusView = null;
			TextView getTimeView = null;
			TextView issueTimeView = null;
			public ViewHolder(TextView monthView,
					TextView statusView, TextView getTimeView,
					TextView issueTimeView) {
				super();
				this.monthView = monthView;
				this.statusView = statusView;
				this.getTimeView = getTimeView;
				this.issueTimeView = issueTimeView;
			}
			
		}
        
		protected class ItemClickListener implements View.OnClickListener {
        	private int position;
        	
        	public ItemClickListener(int position){
        		this.position = position;
        	}
			@Override
			public void onClick(View v) {
				// Converts the item name to a yyyyMM month: chars 0–3 are the year, and chars from
				// index 5 up to the last one are the month, padded to two digits. For example,
				// "2023年7月" gives "2023" and "7", so cardMonth becomes "202307". An empty name
				// leaves cardMonth empty.
				SubsidyItem item = items.get(position);
				String cardMonth = "";
				if(!TextUtils.isEmpty(item.getName())){
					String year = item.getName().substring(0, 4);
					String month = item.getName().substring(5, item.getName().length()-1);
					if(month.length() == 1){
						month = "0"+month;
					}
					cardMonth = year+month;
				}
				// Both branches open CheckPwdLoginActivity with the same AtyName and month; only
				// FLAG differs, marking the month as unconfirmed or confirmed.
				if (item.getStatus().equals("待确认")) {
					Intent intent1 = new Intent(context,CheckPwdLoginActivity.class);
					intent1.putExtra("FLAG", "中港津贴领取确认单未确认");
					intent1.putExtra("AtyName", "AtySalarySubsidyAgree");
					intent1.putExtra("MONTH", cardMonth);
					context.startActivity(intent1);
				} else {
					Intent intent1 = new Intent(context,CheckPwdLoginActivity.class);
					intent1.putExtra("FLAG", "中港津贴领取确认单已确认");
					intent1.putExtra("AtyName", "AtySalarySubsidyAgree");
					intent1.putExtra("MONTH", cardMonth);
					context.startActivity(intent1);
				}
			}
        }
    }
}
