/*
 * Lets the user pick one company from a list fetched for a given type, and returns the choice to
 * the calling screen. onCreate reads the TYPEID and COMPANYID extras. LoadCompaniesTask fetches
 * the list, copies it into the list field and marks the company whose ID matches COMPANYID as
 * selected. CompanyAdapter holds that same list object, so clearing and refilling it and then
 * calling notifyDataSetChanged refreshes the rows. Tapping a row returns at once with result 201
 * and a COMPANY extra; the back button returns the selected company with 201, or 202 when none is
 * selected.
 */
package com.zentaria.iportal.aty;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.PerfectBean;
import com.zentaria.iportal.bean.PerfectCompanyBean;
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

public class AtyPerfectCompanyType extends AtyBase implements View.OnClickListener {
	private String typeId;
	private String companyId;
	private Button btn_back;
	private TextView title;
	private ListView listview_company;
	/**
	 * Created on the first load that returns companies; later loads only notify it.
	 */
	private AtyPerfectCompanyType.CompanyAdapter adapter = null;
	/**
	 * Shared with the adapter, which keeps this same reference; a bean whose isSelect is "1" is
	 * the chosen company.
	 */
	private List<PerfectCompanyBean> list = new ArrayList<PerfectCompanyBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_perfect_company_type);
		Intent intent = getIntent();
		typeId = intent.getStringExtra("TYPEID");
		companyId=intent.getStringExtra("COMPANYID");
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		listview_company = (ListView) findViewById(R.id.listview_company);
		title.setText("");
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		try {
			UrlConfig config = new UrlConfig();
			// The user id is ParamEncoder-encoded and URL-encoded, while typeId is inserted
			// exactly as received.
			String url = String.format(config.perfectCompanyUrl,
					URLEncoder.encode(ParamEncoder.encode(AppPrefs.uid(this))),typeId);
			if (getNetworkstate()) {
				new LoadCompaniesTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity; the result set before this call is what the
		// caller receives.
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// Scans every row and keeps the last one marked "1", so if several were marked, the
			// last wins.
			PerfectCompanyBean company=null;
			for(int i=0;i<list.size();i++){
				if(list.get(i).getIsSelect().equals("1"))
					company=list.get(i);
			}
			if(company!=null){
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putSerializable("COMPANY", company);
				intent.putExtras(bundle);
				setResult(201, intent);
			}else{
				// 202 with no data tells the caller that nothing was chosen.
				setResult(202);
			}
			onBackPressed();
			break;
		}

	}

	/**
	 * Binds each company to a row showing its name: the selected one gets a check icon and
	 * theme-coloured text, all others black text.
	 */
	protected class CompanyAdapter extends BaseAdapter {
		private Context context;
		private List<PerfectCompanyBean> companies;
		private LayoutInflater inflater;

		public CompanyAdapter(Context context, List<PerfectCompanyBean> list) {
			this.context = context;
			this.companies = list;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return companies.size();
		}

		@Override
		public Object getItem(int position) {
			return companies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RelativeLayout rl_01;
			ImageView img_select;
			TextView tv_name;

			// Rows are recycled. A new row stores a holder as its tag, and a reused row reads its
			// views back from that holder instead of calling findViewById again.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.aty_perfect_company_type_item, null);

				rl_01 = (RelativeLayout) convertView.findViewById(R.id.rl_01);
				img_select = (ImageView) convertView.findViewById(R.id.img_select);
				tv_name = (TextView) convertView.findViewById(R.id.tv_name);

				CompanyViewHolder holder = new CompanyViewHolder(rl_01,
						img_select, tv_name);
				convertView.setTag(holder);
			} else {
				CompanyViewHolder holder = (CompanyViewHolder) convertView
						.getTag();
				rl_01 = holder.layout;
				img_select = holder.icon;
				tv_name = holder.label;
			}
			
			PerfectCompanyBean company = companies.get(position);
			tv_name.setText(company.getCompanyName());
			
			if (company.getIsSelect().equals("1")) {
				img_select.setVisibility(View.VISIBLE);
				tv_name.setTextColor(getResources().getColor(R.color.theme));
			} else {
				img_select.setVisibility(View.GONE);
				tv_name.setTextColor(getResources().getColor(R.color.black));
			}

			// A fresh listener is attached on every bind, so it carries this row's current
			// position rather than the one it had when first inflated.
			rl_01.setOnClickListener(new AtyPerfectCompanyType.CompanyAdapter.CompanyItemClickListener(position));
			return convertView;
		}

		class CompanyViewHolder {
			RelativeLayout layout = null;
			ImageView icon = null;
			TextView label = null;

			public CompanyViewHolder(RelativeLayout layout, ImageView icon,
									 TextView label) {
				this.layout = layout;
				this.icon = icon;
				this.label = label;
			}
		}

		/**
		 * Selecting a row sets "1" on it and "0" on all others, so exactly one company is marked;
		 * it then finishes with that company as the result.
		 */
		private class CompanyItemClickListener implements View.OnClickListener {
			private int position;

			public CompanyItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				for(int i=0;i<companies.size();i++)
				{
					if(i==position)
						companies.get(i).setIsSelect("1");
					else
						companies.get(i).setIsSelect("0");
				}
				// adapter is the outer field, which points to this instance once showCompanies has
				// set it.
				adapter.notifyDataSetChanged();
				Intent intent =new Intent();
				Bundle bundle=new Bundle();
				bundle.putSerializable("COMPANY", companies.get(position));
				intent.putExtras(bundle);
				// The result must be set before onBackPressed finishes the activity.
				setResult(201, intent);
				onBackPressed();
			}

		}
	}

	/**
	 * Fetches the company list. The user can dismiss the loading dialog, but that does not stop
	 * the task; the ten-minute timer cancels it if it has not finished.
	 */
	class LoadCompaniesTask extends AsyncTask<String, Void, PerfectBean> {
		CompanyLoadTimer timer = null;
		ProgressDialog loading;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new AtyPerfectCompanyType.LoadCompaniesTask.CompanyLoadTimer(600 * 1000, 1000);
			timer.start();
			loading = new ProgressDialog(AtyPerfectCompanyType.this, 3);
			loading.setMessage("");
			loading.setCancelable(true);
			loading.show();

		}

		@Override
		protected PerfectBean doInBackground(String... params) {
			return fetchCompanies(params);
		}

		protected PerfectBean fetchCompanies(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			PerfectBean companyBeans = parser.parseCompanyList(url);
			return companyBeans;
		}

		@Override
		protected void onPostExecute(PerfectBean result) {
			super.onPostExecute(result);
			timer.cancel();

			if (loading.isShowing()) {
				loading.dismiss();
			}

			showCompanies(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(PerfectBean result) {
			dismissLoading(result);
		}

		protected void showCompanies(PerfectBean result) {
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// A missing or empty company list leaves the current list and adapter
					// untouched.
					if (result.getCompanyList() != null&&result.getCompanyList().size()>0) {
						list.clear();
						list.addAll(result.getCompanyList());
						// Without a COMPANYID, the isSelect values keep whatever the parser set.
						if(companyId!=null&&!companyId.equals("")){
							for(int i=0;i<list.size();i++){
								if(companyId.equals(list.get(i).getCompanyID()))
									list.get(i).setIsSelect("1");
								else
									list.get(i).setIsSelect("0");
							}
						}
						if (adapter == null) {
							adapter = new AtyPerfectCompanyType.CompanyAdapter(AtyPerfectCompanyType.this, list);
							listview_company.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyPerfectCompanyType.this,
							result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}
						@Override
						public void onCancel() {}
					});
					dialog.show();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyPerfectCompanyType.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyPerfectCompanyType.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyPerfectCompanyType.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void dismissLoading(PerfectBean result) {
			timer.cancel();
			if (loading.isShowing()) {
				loading.dismiss();
			}
		}

		class CompanyLoadTimer extends CountDownTimer {
			public CompanyLoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) lets the request finish but routes its result to
				// onCancelled(result), which discards it.
				AtyPerfectCompanyType.LoadCompaniesTask.this.cancel(false);
			}

		}
	}
}
