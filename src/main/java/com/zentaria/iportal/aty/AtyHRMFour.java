/*
 * Shows and edits one step of a multi-screen HR form: a list of close-relative rows, each with an
 * employee number and a kinship choice. onCreate reads an HrmBean from the "HRM" extra. If the
 * bean has no row list, HrmLoadTask fetches one from the server; otherwise the bean's own list is
 * shown. Row fields are edited in AtyHRMSelect and AtyHRMText, opened for result, and positionFlag
 * records which row the result belongs to. Moving forward validates the rows and hands the bean to
 * AtyHRMFive (request 1004). Going up returns the bean with 10031, and exiting returns 10030.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.HrmBean;
import com.zentaria.iportal.bean.HrmFourList;
import com.zentaria.iportal.bean.HrmSelectItemBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.ConfirmDialog2;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 信息普查
 */
public class AtyHRMFour extends AtyBase implements View.OnClickListener {
	
	private Button btn_back;
	private Button btn_up;
	private Button btn_go;
	private TextView title;
	private MyListView mylistview;
	private HrmFourAdapter fourAdapter=null;
	private LinearLayout ly_add;
	/**
	 * The adapter holds this same list object, so changes made through clear/addAll/add/remove
	 * show up after notifyDataSetChanged without rebuilding the adapter.
	 */
	private List<HrmFourList> hrmFourList = new ArrayList<HrmFourList>();
	// item 位置记录，用于回调时更新数据
	private int positionFlag = 0;
	private HrmBean hrmBean = new HrmBean();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_hrm_four);
		app = App.getInstance();
		app.addActivity(this);
		// The "HRM" extra must be present: the next lines call methods on this bean with no null
		// check.
		hrmBean = (HrmBean) getIntent().getSerializableExtra("HRM");
		initView();
		// Rows come from the server only when the bean carries none, so returning to this step
		// reuses rows already edited.
		if(hrmBean.getHrmFourList()==null){
			initData();
		}else{
			// From here on, edits to the rows change the bean's own list directly, because the
			// field now points at it.
			hrmFourList = hrmBean.getHrmFourList();
			fourAdapter = new HrmFourAdapter(this,hrmFourList);
			mylistview.setAdapter(fourAdapter);
		}
		
	}
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_up = (Button) findViewById(R.id.btn_up);
		btn_go = (Button) findViewById(R.id.btn_go);
		title = (TextView) findViewById(skin.support.R.id.title);
		mylistview = (MyListView) findViewById(R.id.mylistview);
		ly_add = (LinearLayout) findViewById(R.id.ly_add);
		title.setText("信息普查");
		btn_back.setOnClickListener(this);
		btn_up.setOnClickListener(this);
		btn_go.setOnClickListener(this);
		ly_add.setOnClickListener(this);
	}
	/**
	 * Each device, app and user parameter is encrypted, URL-encoded and filled into the hrmFourUrl
	 * format in order. Any exception is only printed, which leaves the list empty and no task
	 * started.
	 */
	private void initData() {
		String url = null;
		try {
			url = String.format(new ApiEndpoints().hrmFourUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyHRMFour.this)),
					URLEncoder.encode(ParamEncoder.encode("Android")), URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
					URLEncoder.encode(AppUtil.getEncryptedOsVersion()), URLEncoder.encode(AppUtil.getEncryptedAppVersion(AtyHRMFour.this)),
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())));
			if (getNetworkstate()) {
				HrmLoadTask myTask = new HrmLoadTask();
				myTask.execute(url);
			}else{
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Request codes 1 and 2 come from ItemClickListener (kinship picker and employee-number
	 * editor) and write into the row at positionFlag. Request code 1004 comes from AtyHRMFive.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			// 17 is the picker's result code for a chosen item; both the display text and the
			// stored value are copied into the row.
			case 17:
				HrmSelectItemBean resultBean = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
				hrmFourList.get(positionFlag).setKinshipText(resultBean.getText());
				hrmFourList.get(positionFlag).setKinshipVal(resultBean.getValue());
				fourAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			break;
			case 2:
				switch (resultCode) {
				case 49:
					hrmFourList.get(positionFlag).setEmpNo(data.getStringExtra("VALUE"));
					fourAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				break;
			case 1004:
				switch (resultCode) {
				case 10041:
					// Adopts the bean returned by the next step so its data is kept. The row list
					// field is not replaced here; btn_up and btn_go write it back into this bean
					// before passing it on.
					hrmBean = (HrmBean) data.getSerializableExtra("HRMRESULT");
					break;
				// The next step asked to leave the whole flow, so this screen also returns 10030
				// and closes, passing the exit back up the chain.
				case 10040:
					setResult(10030);
					onBackPressed();
					break;
				default:
					break;
				}
				break;
		default:
			break;
		}
	}
	/**
	 * A new row is appended only when the list is empty or every existing row passes checkData, so
	 * at most one incomplete row can be pending.
	 */
	private void checkList(){
		if(hrmFourList!=null&&hrmFourList.size()>0){
			if(checkData()){
				addOne();
			}
		}else{
			addOne();
		}
	}
	/**
	 * New rows get itemCtrl "1", so getView treats them as editable and deletable, and an empty
	 * id. The adapter is created here if none exists yet, which happens when the load returned no
	 * rows.
	 */
	private void addOne() {
		HrmFourList fourList = new HrmFourList();
		fourList.setEmpNo("");
		fourList.setId("");
		fourList.setItemCtrl("1");
		fourList.setKinshipText("");
		fourList.setKinshipVal("");
		hrmFourList.add(fourList);
		if(fourAdapter==null){
			fourAdapter = new HrmFourAdapter(this,hrmFourList);
			mylistview.setAdapter(fourAdapter);
		}else{
			fourAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Stops at the first incomplete row and shows one toast for it; the employee number is checked
	 * before the kinship. An empty list returns true.
	 */
	private boolean checkData() {
		boolean flag = false;
		for(int i = 0;i<hrmFourList.size();i++){
			if(TextUtils.isEmpty(hrmFourList.get(i).getEmpNo())){
				ToastUtils.showToast(this, "请填写近亲亲属工号!");
				return flag;
			}
			if(TextUtils.isEmpty(hrmFourList.get(i).getKinshipText())){
				ToastUtils.showToast(this, "请选择近亲亲属关系!");
				return flag;
			}
		}
		flag=true;
		return flag;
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
			// Leaving needs confirmation. A confirmed exit returns 10030, the same code that
			// closes the earlier steps.
			ConfirmDialog2 dialog2 = new ConfirmDialog2(this, "确认退出信息普查!");
			dialog2.setListener(new ConfirmDialog2.ConfirmListener() {
				@Override
				public void onResult(boolean confirmed) {
					if (confirmed) {
						setResult(10030);
						onBackPressed();
					}
				}
			});
			dialog2.show();
			break;
		case R.id.btn_up:
			// Going back one step saves the rows into the bean without validating them and returns
			// it with 10031.
			hrmBean.setHrmFourList(hrmFourList);
			setResult(10031,new Intent().putExtra("HRMRESULT",hrmBean));
			onBackPressed();
			break;
		case R.id.btn_go:
			// Rows are validated only when there are some; an empty list goes straight to
			// AtyHRMFive.
			if (hrmFourList!=null&&hrmFourList.size()>0){
				if (checkData()) {
					Intent intent = new Intent(this, AtyHRMFive.class);
					hrmBean.setHrmFourList(hrmFourList);
					intent.putExtra("HRM", hrmBean);
					startActivityForResult(intent, 1004);
				}
			}else{
				Intent intent = new Intent(this, AtyHRMFive.class);
				hrmBean.setHrmFourList(hrmFourList);
				intent.putExtra("HRM", hrmBean);
				startActivityForResult(intent, 1004);
			}
			break;
		case R.id.ly_add:
			checkList();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through the same confirmation as btn_back. Returning true
		// consumes the event, so the default close never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConfirmDialog2 dialog = new ConfirmDialog2(this, "确认退出信息普查!");
			dialog.setListener(new ConfirmDialog2.ConfirmListener() {
				@Override
				public void onResult(boolean confirmed) {
					if (confirmed) {
						setResult(10030);
						onBackPressed();
					}
				}
			});
			dialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Renders each row from the list it shares with the activity and attaches an ItemClickListener
	 * to the editable parts of each row.
	 */
	protected class HrmFourAdapter extends BaseAdapter {
		private List<HrmFourList> items;
		private LayoutInflater inflater;
		private Context context;

		public HrmFourAdapter(Context context, List<HrmFourList> items) {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout titleLayout;
			TextView titleView;
			ImageView arrowView;
			RelativeLayout kinshipLayout;
			TextView kinshipView;
			RelativeLayout empNoLayout;
			TextView empNoView;
			ItemViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_hrm_four_item, null);
				titleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_title);
				titleView = (TextView) convertView.findViewById(R.id.tv_01);
				arrowView = (ImageView) convertView.findViewById(R.id.img_01);
				kinshipLayout = (RelativeLayout) convertView.findViewById(R.id.rl_kin_ship);
				kinshipView = (TextView) convertView.findViewById(R.id.tv_kin_ship);
				empNoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_emp_no);
				empNoView = (TextView) convertView.findViewById(R.id.tv_emp_no);
				holder = new ItemViewHolder(titleLayout, titleView, arrowView, kinshipLayout, kinshipView, empNoLayout, empNoView);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
				titleLayout = holder.titleLayout;
				titleView = holder.titleView;
				arrowView = holder.arrowView;
				kinshipLayout = holder.kinshipLayout;
				kinshipView = holder.kinshipView;
				empNoLayout = holder.empNoLayout;
				empNoView = holder.empNoView;
			}
			HrmFourList itemBean = items.get(position);
			titleView.setText("集团近亲属" + (position + 1));
			empNoView.setText(itemBean.getEmpNo());
			kinshipView.setText(itemBean.getKinshipText());
			// Rows with itemCtrl "0" are read-only. Clearing the layout listeners matters because
			// a recycled view may still carry listeners from an editable row; the hidden arrow
			// gets no clicks while invisible.
			if (itemBean.getItemCtrl().equals("0")) {
				arrowView.setVisibility(View.INVISIBLE);
				kinshipLayout.setOnClickListener(null);
				empNoLayout.setOnClickListener(null);
			} else {
				arrowView.setVisibility(View.VISIBLE);
				// Each listener captures the position at bind time. The arrow image acts as the
				// row's delete button.
				arrowView.setOnClickListener(new ItemClickListener(position, arrowView, kinshipLayout, empNoLayout));
				kinshipLayout.setOnClickListener(new ItemClickListener(position, arrowView, kinshipLayout, empNoLayout));
				empNoLayout.setOnClickListener(new ItemClickListener(position, arrowView, kinshipLayout, empNoLayout));
			}
			return convertView;
		}

		class ItemViewHolder {
			RelativeLayout titleLayout = null;
			TextView titleView = null;
			ImageView arrowView = null;
			RelativeLayout kinshipLayout = null;
			TextView kinshipView = null;
			RelativeLayout empNoLayout = null;
			TextView empNoView = null;

			public ItemViewHolder(RelativeLayout titleLayout, TextView titleView, ImageView arrowView, RelativeLayout kinshipLayout, TextView kinshipView,
					RelativeLayout empNoLayout, TextView empNoView) {
				this.titleLayout = titleLayout;
				this.titleView = titleView;
				this.arrowView = arrowView;
				this.kinshipLayout = kinshipLayout;
				this.kinshipView = kinshipView;
				this.empNoLayout = empNoLayout;
				this.empNoView = empNoView;
			}
		}

		protected class ItemClickListener implements View.OnClickListener {
			private int position;
			private ImageView deleteView;
			private RelativeLayout kinshipLayout;
			private RelativeLayout empNoLayout;

			public ItemClickListener(int position, ImageView deleteView, RelativeLayout kinshipLayout, RelativeLayout empNoLayout) {
				this.position = position;
				this.deleteView = deleteView;
				this.kinshipLayout = kinshipLayout;
				this.empNoLayout = empNoLayout;
			}

			@Override
			public void onClick(View v) {
				// Recording the row before any screen is launched lets onActivityResult write the
				// result into the correct row.
				positionFlag = position;
				final HrmFourList itemBean = items.get(position);
				switch (v.getId()) {
				case R.id.img_01:
					ConfirmDialog2 dialog2 = new ConfirmDialog2(AtyHRMFour.this, "确认删除!");
					dialog2.setListener(new ConfirmDialog2.ConfirmListener() {
						@Override
						public void onResult(boolean confirmed) {
							if (confirmed) {
								// Removes by the position captured at bind time. The rebind that
								// follows renumbers the titles of the later rows.
								items.remove(position);
								fourAdapter.notifyDataSetChanged();
							}
						}
					});
					dialog2.show();
					break;
				case R.id.rl_kin_ship:
					Intent intent = new Intent(AtyHRMFour.this, AtyHRMSelect.class);
					// The current kinship value is sent with "Value" so the picker can show the
					// existing choice; the result comes back under request code 1.
					intent.putExtra("TYPEID", "15");
					intent.putExtra("Value", itemBean.getKinshipVal());
					intent.putExtra("TITLE", "近亲亲属关系");
					startActivityForResult(intent, 1);
					break;
				case R.id.rl_emp_no:
					Intent intent2 = new Intent(AtyHRMFour.this, AtyHRMText.class);
					intent2.putExtra("TITLE", "近亲亲属工号");
					intent2.putExtra("CONTENT", itemBean.getEmpNo());
					startActivityForResult(intent2, 2);
					break;
				}
			}
		}
	}
	/**
	 * Runs ResultParser.parseHrmFour on a background thread while a progress dialog is shown. A
	 * countdown timer cancels the task if it runs too long.
	 */
	class HrmLoadTask extends AsyncTask<String, String, HrmBean> {
		ProgressDialog progressDialog;
		LoadCountDownTimer timer;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms is ten minutes, with a tick each second that only logs the remaining time.
			timer = new LoadCountDownTimer(600000L, 1000L);
			timer.start();
			progressDialog = new ProgressDialog(AtyHRMFour.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// The dialog can be dismissed by the user, but no cancel listener is set, so
			// dismissing it does not stop the task.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
		@Override
		protected HrmBean doInBackground(String... params) {
			return requestHrm(params);
		}
		protected HrmBean requestHrm(String... urls) {
			String url = urls[0];
			if (TextUtils.isEmpty(url)){
				return null;
			}
			ResultParser resultParser = new ResultParser();
			HrmBean bean = resultParser.parseHrmFour(url);
			return bean;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected void onCancelled(HrmBean result) {
			dismissOnCancel(result);
		}
		protected void dismissOnCancel(HrmBean result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		@Override
		protected void onPostExecute(HrmBean result) {
			showResult(result);
		}
		protected void showResult(HrmBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// "IsOk": 1 loads the list, 5 forces a logout, 0 asks to leave the census
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// A success response with no rows leaves the current list unchanged.
					if (result.getHrmFourList() != null&&result.getHrmFourList().size()>0) {
						// clear plus addAll keeps the same list object the adapter already holds.
						hrmFourList.clear();
						hrmFourList.addAll(result.getHrmFourList());
						if (fourAdapter == null) {
							fourAdapter = new HrmFourAdapter(AtyHRMFour.this, hrmFourList);
							mylistview.setAdapter(fourAdapter);
						} else {
							fourAdapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyHRMFour.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							// Confirming the logout finishes every activity registered with App.
							App.getInstance().finishAllActivities();
						}
						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					ConfirmDialog2 dialog = new ConfirmDialog2(AtyHRMFour.this, result.getMsg());
					dialog.setListener(new ConfirmDialog2.ConfirmListener() {
						@Override
						public void onResult(boolean confirmed) {
							if (confirmed) {
								setResult(10030);
								onBackPressed();
							}
						}
					});
					dialog.show();
				} else {
					ToastUtils.showToast(AtyHRMFour.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				// A null result comes from an empty URL or from the parser returning nothing; both
				// show the generic server error.
				ToastUtils.showToast(AtyHRMFour.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		class LoadCountDownTimer extends CountDownTimer {
			public LoadCountDownTimer(long millisInFuture,
					long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left; for example, 599999 ms prints 599.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished/1000L);
			}
			@Override
			public void onFinish() {
				// cancel(false) does not interrupt a request in progress. When it returns, its
				// result goes to onCancelled(HrmBean) instead of onPostExecute.
				HrmLoadTask.this.cancel(false);
			}
		}
	}
}
