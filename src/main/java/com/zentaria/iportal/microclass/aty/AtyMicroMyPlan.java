/*
 * Loads the signed-in user's course plan from a server and shows it as a list of months, each of
 * which folds open into a list of courses. initData builds the request URL from the encrypted,
 * URL-encoded user id and device id, then starts PlanLoadTask only when a network is available;
 * otherwise it shows a network error dialog. PlanLoadTask parses the response off the main thread
 * while a ten-minute PlanTimeoutTimer runs, and whichever finishes first cancels the other.
 * showPlan picks what to show from the plan's status code, and PlanMonthAdapter builds one
 * PlanListAdapter per month for the nested course rows.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.MicroMyPlan;
import com.zentaria.iportal.bean.MicroMyPlanList;
import com.zentaria.iportal.bean.MicroMyPlanListItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.List;

/**
 * 微课计划(月度课程)
 */
public class AtyMicroMyPlan extends AtyBase {
	private Button btn_back;
	private TextView title;
	private TextView micro_plan_tx;
	private ImageView img_close;
	private ListView micro_my_plan_listview;
	private ProgressBar micro_plan_progressbar;
	/**
	 * Its planUrl is a format string that initData fills with two arguments.
	 */
	UrlConfig urlConfig=new UrlConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_my_plan);
		// Registering with App lets removeActivity, finishActivitiesByName and
		// finishAllActivities, all called later in this class, reach this screen.
		app = App.getInstance();
		app.addActivity(this);
		initView();
		// initView must run first because initData reads the views it looks up.
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		img_close = (ImageView) findViewById(R.id.img_close);
		micro_plan_tx = (TextView) findViewById(R.id.micro_plan_tx);
		micro_plan_progressbar = (ProgressBar) findViewById(R.id.micro_plan_progressbar);
		// The title view id comes from skin.support's R class, not from the app's own R.
		title = (TextView) findViewById(skin.support.R.id.title);
		micro_my_plan_listview = (ListView) findViewById(R.id.micro_my_plan_listview);
		title.setText("课程计划");
		btn_back.setOnClickListener(this);
		img_close.setOnClickListener(this);
	}
	
	private void initData() {
		// Start state: message and list hidden, spinner showing until the task or the timer
		// replaces it.
		micro_plan_tx.setVisibility(View.GONE);
		micro_my_plan_listview.setVisibility(View.GONE);
		micro_plan_progressbar.setVisibility(View.VISIBLE);
		try {
			// Each value is encrypted first and then URL-encoded before it goes into the format
			// string; any exception here is only printed, and no load starts.
			String planUrl=String.format(urlConfig.planUrl,URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			if (getNetworkstate()) {
				new PlanLoadTask().execute(planUrl);
			} else {
				micro_plan_progressbar.setVisibility(View.GONE);
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Unregisters from App after the default back handling, then calls finish explicitly as
		// well.
		super.onBackPressed();
		app.removeActivity(this);
		finish();
	}
	
	/**
	 * Result is null when the URL is empty; showPlan treats a null result as a server error.
	 */
	class PlanLoadTask extends AsyncTask<String, Void, MicroMyPlan>{
		PlanTimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Deadline of 1000 ms × 60 × 10 = 600000 ms (ten minutes), ticking each second; the
			// ticks do nothing and only onFinish matters.
			timer = new PlanTimeoutTimer(1000*60*10,1000);
			timer.start();
		}

		@Override
		protected MicroMyPlan doInBackground(String... url) {
			// Runs on a worker thread, so nothing reached from here may touch views.
			return fetchPlan(url);
		}

		@Override
		protected void onPostExecute(MicroMyPlan plan) {
			showPlan(plan);
		}

		@Override
		protected void onCancelled() {
			// Reached after the timer's cancel(true); AsyncTask then skips onPostExecute, so
			// showPlan never draws over the timeout error.
			super.onCancelled();
			timer.cancel();
			micro_plan_progressbar.setVisibility(View.GONE);
		}
		
		protected MicroMyPlan fetchPlan(String... url) {
			if (TextUtils.isEmpty(url[0])) {
				return null;
			}
			// Only the first URL is used, and it is passed whole to a new ResultParser.
			return new ResultParser().parseMyPlan(url[0]);
		}

		protected void showPlan(MicroMyPlan plan) {
			super.onPostExecute(plan);
			// The timer is cancelled first so that its onFinish cannot later overwrite a result
			// already shown.
			timer.cancel();
			micro_plan_progressbar.setVisibility(View.GONE);
			// Status codes: "0" and "2" show the server message, "1" shows the month list, and "5"
			// opens a logout dialog. Any other code leaves only a blank screen with the spinner
			// hidden.
			if (plan != null) {
				if ("0".equals(plan.getIsOk())) {
					micro_plan_tx.setText(plan.getMsg());
					micro_plan_tx.setVisibility(View.VISIBLE);
				} else if ("1".equals(plan.getIsOk())) {
					micro_my_plan_listview.setVisibility(View.VISIBLE);
					micro_my_plan_listview.setAdapter(new PlanMonthAdapter(AtyMicroMyPlan.this, plan.getList()));
				} else if ("2".equals(plan.getIsOk())){
					micro_plan_tx.setText(plan.getMsg());
					micro_plan_tx.setVisibility(View.VISIBLE);
				}else if ("5".equals(plan.getIsOk())) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyMicroMyPlan.this, plan.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							// Confirming closes every activity registered with App, this one
							// included; cancelling does nothing here.
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				}
			} else {
				micro_plan_tx.setText(getResources().getString(R.string.server_error));
				micro_plan_tx.setVisibility(View.VISIBLE);
			}
		
		}
		
		/**
		 * Serves only as a deadline for the task and does not track progress.
		 */
		class PlanTimeoutTimer extends CountDownTimer{

			public PlanTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				micro_plan_tx.setText(getResources().getString(R.string.server_error));
				micro_plan_tx.setVisibility(View.VISIBLE);
				micro_plan_progressbar.setVisibility(View.GONE);
				// cancel(true) interrupts the worker and makes AsyncTask call onCancelled instead
				// of onPostExecute.
				PlanLoadTask.this.cancel(true);
			}
		}

	}
	
	/**
	 * Each month's folded or unfolded state lives on its MicroMyPlanList object, so the state
	 * survives row recycling and scrolling.
	 */
	protected class PlanMonthAdapter extends BaseAdapter{
		private List<MicroMyPlanList> months;
		private Context context;
		private LayoutInflater inflater;

		public PlanMonthAdapter(Context c,List<MicroMyPlanList> months){
			context=c;
			this.months = months;
			inflater = LayoutInflater.from(c);
		}
		@Override
		public int getCount() {
			// The list passed in from showPlan is used as given, so it must not be null.
			return months.size();
		}

		@Override
		public Object getItem(int position) {
			return months.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PlanMonthViewHolder holder = null;
			// A new row is inflated once and its child views are cached in the holder; recycled
			// rows get that holder back from the view tag.
			if (convertView==null) {
				holder = new PlanMonthViewHolder();
				convertView = inflater.inflate(R.layout.aty_micro_my_plan_list, null);
				holder.monthText = (TextView) convertView.findViewById(R.id.micro_my_plan_month);
				holder.arrowImage = (ImageView) convertView.findViewById(R.id.micro_my_plan_arrow);
				holder.itemListView = (ListView) convertView.findViewById(R.id.micro_my_plan_item_listview);
				holder.container = (LinearLayout) convertView.findViewById(R.id.micro_my_plan_lout);
				convertView.setTag(holder);
			} else {
				holder = (PlanMonthViewHolder) convertView.getTag();
			}
			MicroMyPlanList myPlan = months.get(position);
			// A null month clears the text, so a recycled row does not keep the previous month's text.
			if (myPlan.getMonth()!=null) {
				holder.monthText.setText(myPlan.getMonth());
			} else {
				holder.monthText.setText("");
			}
			// A null item list clears whatever adapter a recycled row already had.
			if (myPlan.getListItem()!=null) {
				// A fresh PlanListAdapter is built on every bind, recycled rows included.
				holder.itemListView.setAdapter(new PlanListAdapter(context, myPlan.getListItem()));
			} else {
				holder.itemListView.setAdapter(null);
			}
			// Down arrow means unfolded and up arrow means folded; the nested list's visibility
			// follows the same flag.
			holder.arrowImage.setBackgroundResource(myPlan.isUnfold()?R.drawable.ic_arrow_down:R.drawable.ic_arrow_up);
			holder.itemListView.setVisibility(myPlan.isUnfold()?View.VISIBLE:View.GONE);
			// A new listener per bind captures this position and this row's views, so a recycled
			// row's listener always points at the month it now shows.
			holder.container.setOnClickListener(new MonthToggleClickListener(position,holder.arrowImage,holder.itemListView));
			return convertView;
		}
		
		class PlanMonthViewHolder {
			TextView monthText = null;
			ImageView arrowImage = null;
			ListView itemListView = null;
			LinearLayout container = null;
		}
		
		/**
		 * Toggles by reading the nested list's current visibility, then writes the new state back
		 * to the month so later getView calls redraw the same state.
		 */
		private class MonthToggleClickListener implements View.OnClickListener {
			private int position;
			private ImageView arrowImage;
			private ListView itemListView;

			public MonthToggleClickListener(int pos, ImageView img, ListView lv) {
				position = pos;
				arrowImage = img;
				itemListView = lv;
			}
			@Override
			public void onClick(View v) {
				if (itemListView.getVisibility()==View.VISIBLE) {
					arrowImage.setBackgroundResource(R.drawable.ic_arrow_up);
					itemListView.setVisibility(View.GONE);
					months.get(position).setUnfold(false);
				} else {
					arrowImage.setBackgroundResource(R.drawable.ic_arrow_down);
					itemListView.setVisibility(View.VISIBLE);
					months.get(position).setUnfold(true);
				}
			}
		}
	}
	
	
	
	/**
	 * Rows form a vertical timeline with alternating shading.
	 */
	protected class PlanListAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private List<MicroMyPlanListItem> items;

		public PlanListAdapter(Context c,List<MicroMyPlanListItem> items){
			this.items = items;
			inflater = LayoutInflater.from(c);
			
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

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PlanListItemViewHolder holder = null;
			if (convertView==null) {
				holder = new PlanListItemViewHolder();
				convertView = inflater.inflate(R.layout.aty_micro_my_plan_list_item, null);
				holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.micro_my_plan_rl);
				holder.nameText = (TextView) convertView.findViewById(R.id.micro_my_plan_name);
				holder.gradeText = (TextView) convertView.findViewById(R.id.micro_my_plan_grade);
				holder.timelineImage = (ImageView) convertView.findViewById(R.id.plan_img1);
				holder.pointImage = (ImageView) convertView.findViewById(R.id.plan_img2);
				convertView.setTag(holder);
			} else {
				holder = (PlanListItemViewHolder) convertView.getTag();
			}
			
			MicroMyPlanListItem item = items.get(position);
			// The last row gets a different timeline segment; with 3 items, only position 2 does.
			if (position==items.size()-1) {
				holder.timelineImage.setBackgroundResource(R.drawable.my_plan_vertical_other);
			} else {
				holder.timelineImage.setBackgroundResource(R.drawable.my_plan_vertical);
			}
			// Even positions are gray and odd ones white: 0 gray, 1 white, 2 gray.
			if (position%2==0) {
				holder.pointImage.setBackgroundResource(R.drawable.my_plan_point_gray);
				holder.rootLayout.setBackgroundResource(R.drawable.my_plan_bg_gray);
			} else {
				holder.pointImage.setBackgroundResource(R.drawable.my_plan_point_white);
				holder.rootLayout.setBackgroundResource(R.drawable.my_plan_bg_white);
			}
			// Null name or grade clears the text, so recycled rows do not keep old text.
			if (item.getName()!=null) {
				holder.nameText.setText(item.getName());
			} else {
				holder.nameText.setText("");
			}
			if (item.getGrade()!=null) {
				holder.gradeText.setText(item.getGrade());
			} else {
				holder.gradeText.setText("");
			}
			return convertView;
		}
		
		class PlanListItemViewHolder {
			RelativeLayout rootLayout = null;
			TextView nameText = null;
			TextView gradeText = null;
			ImageView timelineImage = null;
			ImageView pointImage = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.img_close:
			// Closes this screen together with the other activities that App matches against the
			// microclass package name.
			app.finishActivitiesByName("com.zentaria.iportal.microclass");
			break;

		default:
			break;
		}
	}
	
}
