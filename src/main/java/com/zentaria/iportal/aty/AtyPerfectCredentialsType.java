/*
 * Shows a list of ID document types loaded from the server and returns the chosen one to the
 * calling screen. onCreate reads the TYPEID and CARDTYPEID extras and builds the request URL, then
 * CredentialsLoadTask parses the response on a background thread. The task fills the shared list
 * and marks the entry matching CARDTYPEID, and CredentialsAdapter renders that list with a check
 * mark on the selected row. Tapping a row selects it and closes with result 601 and the bean. The
 * back button closes with 601 and the selected bean, or with 602 when no row is selected.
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
import com.zentaria.iportal.bean.PerfectCredentialsBean;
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

/**
 * 切换证件类型
 */
public class AtyPerfectCredentialsType extends AtyBase implements View.OnClickListener{
	private TextView title;
	private Button btn_back;
	private ListView listview_company;
	/**
	 * The adapter holds this same list reference, so clear/addAll in onPostExecute followed by
	 * notifyDataSetChanged refreshes the rows without building a new adapter.
	 */
	private List<PerfectCredentialsBean> list = new ArrayList<PerfectCredentialsBean>();
	/**
	 * Created on the first successful load only; later loads and row clicks just call
	 * notifyDataSetChanged on it.
	 */
	private CredentialsAdapter adapter = null;
	
	/**
	 * Comes from the TYPEID extra and fills the second placeholder of the request URL.
	 */
	private String typeId;
	//证件类型ID
	private String cardTypeID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_perfect_credentials_type);
		typeId = getIntent().getStringExtra("TYPEID");
		cardTypeID = getIntent().getStringExtra("CARDTYPEID");
		initView();
		initData();
	}

	private void initView() {
		title = (TextView)findViewById(skin.support.R.id.title);
		btn_back = (Button)findViewById(R.id.btn_back);
		listview_company = (ListView)findViewById(R.id.listview_company);
		
		title.setText("选择证件类型");
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		try {
			UrlConfig url = new UrlConfig();
			// The uid is encoded with ParamEncoder and then URL-encoded, and it fills the first
			// placeholder; typeId fills the second.
			String requestUrl = String.format(url.credentialsTypeUrl, URLEncoder.encode(ParamEncoder.encode(AppPrefs.uid(this))),typeId);
			// Without a network, only the error dialog appears and the list stays empty, so back
			// would return 602.
			if(getNetworkstate()){
				new CredentialsLoadTask().execute(requestUrl);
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
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			PerfectCredentialsBean credentialsBean = null;
			// Every row is scanned and the last one flagged "1" wins; each bean's isSelect must be
			// non-null here because equals is called on it.
			for(int i=0;i<list.size();i++){
				if(list.get(i).getIsSelect().equals("1")){
					credentialsBean = list.get(i);
				}
			}
			//返回结果码601
			if(credentialsBean != null){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("CREDENTIALS", credentialsBean);
				intent.putExtras(bundle);
				setResult(601, intent);
			}else{
				//返回结果码602
				setResult(602);
			}
			// The result is set before finishing so that the caller receives it.
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Binds each PerfectCredentialsBean to a row showing its type name and a selection mark, and
	 * turns row taps into a single-choice pick.
	 */
	protected class CredentialsAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private List<PerfectCredentialsBean> credentials;

		public CredentialsAdapter(Context context, List<PerfectCredentialsBean> credentials) {
			this.context = context;
			this.credentials = credentials;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return credentials.size();
		}

		@Override
		public Object getItem(int position) {
			return credentials.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = null;
			final RelativeLayout rl_01;
			ImageView img_select;
			TextView tv_name;

			// Inflates and tags a ViewHolder only for new rows; recycled rows reuse the cached
			// views.
			if (convertView == null) {
				view = inflater.inflate(R.layout.aty_perfect_credentials_type_item, null);
				rl_01 = (RelativeLayout) view.findViewById(R.id.rl_01);
				img_select = (ImageView)view.findViewById(R.id.img_select);
				tv_name = (TextView) view.findViewById(R.id.tv_name);
				view.setTag(new ViewHolder(rl_01,img_select,tv_name));
			} else {
				view = convertView;
				ViewHolder holder = (ViewHolder) view.getTag();
				rl_01 = holder.layout;
				img_select = holder.selectIcon;
				tv_name = holder.label;
			}

			PerfectCredentialsBean bean = credentials.get(position);
			tv_name.setText(bean.getTypeName());
			// The selected row shows the icon and theme-colored text, and every other row hides
			// the icon and uses black text.
			if(bean.getIsSelect().equals("1")){
				img_select.setVisibility(View.VISIBLE);
				tv_name.setTextColor(getResources().getColor(R.color.theme));
			}else{
				img_select.setVisibility(View.GONE);
				tv_name.setTextColor(getResources().getColor(R.color.black));
			}
			// A new listener is set on each bind so the captured position matches the row now
			// shown in a recycled view.
			rl_01.setOnClickListener(new ItemClickListener(position));

			return view;
		}

		class ViewHolder{
			RelativeLayout layout = null;
			ImageView selectIcon = null;
			TextView label = null;
			
			public ViewHolder(RelativeLayout layout,ImageView selectIcon,TextView label){
				this.layout = layout;
				this.selectIcon = selectIcon;
				this.label = label;
			}
		}
		
		private class ItemClickListener implements View.OnClickListener {
			private int position;
			public ItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// This keeps exactly one selection: the clicked position gets "1" and all others
				// get "0".
				for(int i=0;i<credentials.size();i++){
					if(i==position){
						credentials.get(i).setIsSelect("1");
					}else{
						credentials.get(i).setIsSelect("0");
					}
				}
				// The outer adapter field is the same object as this adapter, because it is
				// assigned before any row can be clicked.
				adapter.notifyDataSetChanged();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("CREDENTIALS", credentials.get(position));
				intent.putExtras(bundle);
				// A tap both selects the row and closes the screen with result 601.
				setResult(601, intent);
				onBackPressed();
			}
		}
	}

	/**
	 * Loads the type list with a progress dialog and a timeout timer, then applies the parsed
	 * result on the UI thread.
	 */
	class CredentialsLoadTask extends AsyncTask<String, Void, PerfectBean> {
		ProgressDialog progressDialog;
		TimeoutTimer timer;

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the background thread; it makes
				// onCancelled(result) run instead of onPostExecute, so the list is not updated.
				CredentialsLoadTask.this.cancel(false);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms, which is ten minutes, with a tick each second that logs
			// the remaining seconds.
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyPerfectCredentialsType.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected PerfectBean doInBackground(String... params) {

			String url = params[0];
			// An empty URL yields null, which onPostExecute reports as a server error.
			if (TextUtils.isEmpty(url))
				return null;

			ResultParser parser = new ResultParser();
			return parser.parseCardTypeList(url);
		}

		@Override
		protected void onPostExecute(PerfectBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			if(result!=null){
				// An isOk value of "1" means success.
				if(TextUtils.equals(result.getIsOk(), "1")){
					// A null or empty list leaves the earlier rows untouched and shows no message.
					if(result.getCredentialsList()!=null && result.getCredentialsList().size()>0){
						list.clear();
						list.addAll(result.getCredentialsList());
						// For example, with cardTypeID "2" and typeIDs "1","2","3", the flags
						// become "0","1","0".
						if(cardTypeID!=null && !cardTypeID.equals("")){
							for(int i=0;i<list.size();i++){
								if(cardTypeID.equals(list.get(i).getTypeID())){
									list.get(i).setIsSelect("1");
								}else{
									list.get(i).setIsSelect("0");
								}
							}
						}
						if (adapter == null) {
							adapter = new CredentialsAdapter(AtyPerfectCredentialsType.this, list);
							listview_company.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				}else if(TextUtils.equals(result.getIsOk(), "5")){
					// Code "5" shows a logout dialog whose confirm finishes all activities through
					// App, while cancel does nothing.
					LogoutDialog logoutDialog = new LogoutDialog(AtyPerfectCredentialsType.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}
						
						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				}else if(TextUtils.equals(result.getIsOk(), "2")){
					// Code "2" and any other code both show the server's message in a toast.
					ToastUtils.show(AtyPerfectCredentialsType.this, result.getMsg(), Toast.LENGTH_SHORT);
				}else{
					ToastUtils.show(AtyPerfectCredentialsType.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			}else{
				// A null result, from an empty URL or from the parser, shows the generic server
				// error string.
				ToastUtils.show(AtyPerfectCredentialsType.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(PerfectBean result) {
			// This runs in place of onPostExecute after a cancel such as the timeout, and it only
			// stops the timer and closes the dialog.
			timer.cancel();
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}
}
