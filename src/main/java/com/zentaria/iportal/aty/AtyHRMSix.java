/*
 * Step six of a multi-step form, editing a list of certificate rows held inside the serializable
 * HrmBean that arrives as the "HRM" extra. If the bean already has a list, onCreate shows it as
 * is; otherwise LoadHrmTask fetches one from a URL built from encoded device and user values and
 * copies it into hrmSixList. The activity, HrmSixAdapter and every ItemClickListener share that
 * one list object. Row clicks store the row index in positionFlag, then open a picker (request 1)
 * or text editor (request 2), and onActivityResult writes the returned value into that row. btn_go
 * validates the rows and opens the next step with request 1006, btn_up returns the bean with
 * 10051, and confirmed exits return 10050.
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
import com.zentaria.iportal.bean.HrmSelectItemBean;
import com.zentaria.iportal.bean.HrmSixList;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.ConfirmDialog2;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 证照
 */
public class AtyHRMSix extends AtyBase implements View.OnClickListener{
	
	private Button btn_back,btn_up,btn_go;
	private TextView title;
	private MyListView mylistview;
	/**
	 * Stays null until the first rows are shown; onCreate, addOne and showResult each create it
	 * only when it is still null and otherwise just notify it.
	 */
	private HrmSixAdapter sixAdapter = null;
	/**
	 * The adapter holds this same object, so rows change by mutating this list and calling
	 * notifyDataSetChanged; swapping in a new list object would leave the adapter showing the old
	 * one.
	 */
	private List<HrmSixList> hrmSixList = new ArrayList<HrmSixList>();
	private LinearLayout ly_add;
	private Calendar newCalendar = Calendar.getInstance();
	/**
	 * Index of the row whose child screen was opened last; onActivityResult writes every returned
	 * value into this index.
	 */
	private int positionFlag = 0; //选择对应项取值
	/**
	 * Replaced in onCreate by the "HRM" extra; this default instance only exists until then.
	 */
	private HrmBean hrmBean = new HrmBean();
	
	/**
	 * initView must run before either branch below, because both initData's task and the adapter
	 * setup need mylistview.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_hrm_six);
		app = App.getInstance();
		app.addActivity(this);
		// 获取之前的值
		hrmBean = (HrmBean) this.getIntent().getSerializableExtra("HRM");
		// 初始化界面
		initView();
		// A null list means this step has not been filled in yet, so it is requested from the
		// server; any non-null list, even an empty one, is shown without a network call.
		if(hrmBean.getHrmSixList() == null) {  //请求数据
		   initData();
		} else { //展示数据
			// Adopting the bean's own list object means edits land in the list that btn_up and
			// btn_go later store back with setHrmSixList.
			hrmSixList = hrmBean.getHrmSixList();
			sixAdapter = new HrmSixAdapter(this, hrmSixList);
	        mylistview.setAdapter(sixAdapter);
		}
	}
	
	private void initView() {
		btn_back= (Button) this.findViewById(R.id.btn_back);
		btn_up = (Button) this.findViewById(R.id.btn_up);
		btn_go = (Button) this.findViewById(R.id.btn_go);
		title = (TextView) this.findViewById(skin.support.R.id.title);
		mylistview = (MyListView) this.findViewById(R.id.mylistview);
		ly_add = (LinearLayout) this.findViewById(R.id.ly_add);
		
		title.setText("信息普查");
		btn_back.setOnClickListener(this);
		btn_up.setOnClickListener(this);
		btn_go.setOnClickListener(this);
		ly_add.setOnClickListener(this);
	}

	/**
	 * The six arguments fill the placeholders of hrmSixUrl in this fixed order: encrypted IMEI,
	 * encoded platform name, device model, OS version, app version and encoded user id. Each is
	 * URL-encoded with the one-argument URLEncoder.encode, which uses the platform default
	 * charset.
	 */
	private void initData() {
		try {
			ApiEndpoints endpointsApi = new ApiEndpoints();
			String url = String.format(endpointsApi.hrmSixUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyHRMSix.this)),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
					URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
					URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)),
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())));
			// Without a connection only the error dialog is shown and the list stays empty until
			// the user adds rows.
			if (getNetworkstate()) {
				new LoadHrmTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 处理子页面返回的值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 comes from the AtyHRMSelect picker, request 2 from the AtyHRMText editor and
		// request 1006 from the next step. The inner result code tells which field the value
		// belongs to.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case 21:
				// A type choice (21) fills both the type fields and the name fields: name text
				// comes from getTypeValue and name value from getParentValue of the same
				// selection.
				HrmSelectItemBean mSelectItemBean = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
				hrmSixList.get(positionFlag).setLicenseTypeText(mSelectItemBean.getText());
				hrmSixList.get(positionFlag).setLicenseTypeVal(mSelectItemBean.getValue());
				hrmSixList.get(positionFlag).setLicenseNameText(mSelectItemBean.getTypeValue());
				hrmSixList.get(positionFlag).setLicenseNameVal(mSelectItemBean.getParentValue());
				sixAdapter.notifyDataSetChanged();
				break;
			// A name choice (22) changes only the name fields and leaves the type as it was.
			case 22:
				mSelectItemBean = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
				hrmSixList.get(positionFlag).setLicenseNameText(mSelectItemBean.getText());
				hrmSixList.get(positionFlag).setLicenseNameVal(mSelectItemBean.getValue());
				sixAdapter.notifyDataSetChanged();
				break;
			}
			break;
		case 2:
			switch (resultCode) {
			case 23:
				// Both text fields come back on request 2, so result 23 (issuing agency) and 45
				// (certificate number) are the only way to tell them apart.
				hrmSixList.get(positionFlag).setIssuingAgencyText(data.getStringExtra("VALUE"));
				sixAdapter.notifyDataSetChanged();
				break;
			case 45:
				hrmSixList.get(positionFlag).setLicenseNo(data.getStringExtra("VALUE"));
				sixAdapter.notifyDataSetChanged();
				break;
			}
			break;
		case 1006:
			switch(resultCode) {
			case 10060: //返回页面结束HRM
				// The next step ended the whole form, so 10050 is passed on and this screen closes
				// as well, letting the chain of steps unwind.
				this.setResult(10050);
				this.onBackPressed();
				break;
			case 10061: //返回最新的数据
				// Only the bean is replaced here; hrmSixList keeps its current object, and btn_up
				// and btn_go write hrmSixList back into this bean before sending it on.
				this.hrmBean = (HrmBean) data.getSerializableExtra("HRMRESULT");
				break;
			}
			break;
		}
	}
	
	/**
	 * A new row may be added only when the list is empty or every existing row passes checkData.
	 * For example, with one row missing its certificate number, the user gets a toast and no row
	 * is added.
	 */
	private void checkList() {
		if (hrmSixList != null && hrmSixList.size() > 0) {
			if(checkData()) {
				addOne();
			}
		} else {
			addOne();
		}
	}
	
	/**
	 * Checks rows in order and the fields in the order type, name, agency, number, and stops at
	 * the first empty one with a single toast. The expiry date is never checked, and an empty list
	 * returns true because the loop never runs.
	 */
	private boolean checkData() {
		boolean flag = false;
		for(int i=0;i<hrmSixList.size();i++) {
			if(TextUtils.isEmpty(hrmSixList.get(i).getLicenseTypeText())) {
				ToastUtils.showToast(this, "请选择证照类别!");
				return flag;
			}
			if(TextUtils.isEmpty(hrmSixList.get(i).getLicenseNameText())) {
				ToastUtils.showToast(this, "请选择证照名称!");
				return flag;
			}
			if(TextUtils.isEmpty(hrmSixList.get(i).getIssuingAgencyText())) {
				ToastUtils.showToast(this, "请选择发证机构!");
				return flag;
			}
			if(TextUtils.isEmpty(hrmSixList.get(i).getLicenseNo())) {
				ToastUtils.showToast(this, "请填写证书编号!");
				return flag;
			}
		}
		flag = true;
		return flag;
	}
	
	private void addOne() {
		// New rows get itemCtrl "1", so getView wires their delete icon and field clicks. Status
		// icon "0" selects the hrm_00 drawable, and the empty id and values mark the row as
		// unsaved.
		HrmSixList hrmSix = new HrmSixList();
		hrmSix.setId("");
		hrmSix.setItemCtrl("1");
		hrmSix.setCheckStatus("待驗證");
		hrmSix.setCheckStatusIcon("0");
		hrmSix.setExpiryDate("");
		hrmSix.setIssuingAgencyText("");
		hrmSix.setLicenseNameText("");
		hrmSix.setLicenseNameVal("");
		hrmSix.setLicenseNo("");
		hrmSix.setLicenseTypeText("");
		hrmSix.setLicenseTypeVal("");
		hrmSixList.add(hrmSix);
		// The adapter may still be null here when the list was never loaded, for example after a
		// failed request or an empty server result.
		if(sixAdapter == null) {
			sixAdapter = new HrmSixAdapter(this, hrmSixList);
	        mylistview.setAdapter(sixAdapter);
		} else {
			sixAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Called directly after setResult in several places, so the result is set before the activity
	 * finishes and is removed from the app's activity registry.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			// Exit asks for confirmation; on confirm it returns 10050, the same code this screen
			// treats from request 1006 as "end the form".
			ConfirmDialog2 confirmDialog = new ConfirmDialog2(AtyHRMSix.this,"确认退出信息普查!");
            confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                            @Override
                            public void onResult(boolean isConfirmed) {
                                if (isConfirmed) {
                                	AtyHRMSix.this.setResult(10050);
					    			AtyHRMSix.this.onBackPressed();
                                }
                            }
            });
            confirmDialog.show();
			break;
		case R.id.ly_add: //add
			checkList(); //数据验证
			break;
		case R.id.btn_up: //返回到上一步赋值
			// Saves the current rows into the bean and returns it under "HRMRESULT" with 10051,
			// without validating. This screen itself accepts an updated bean from its next step
			// under 10061.
			hrmBean.setHrmSixList(hrmSixList);
			setResult(10051, new Intent().putExtra("HRMRESULT", hrmBean));
			onBackPressed();
			break;
		case R.id.btn_go: //GO
			// A non-empty list must pass checkData before moving on; an empty list goes forward
			// with no checks. Both branches send the same intent with request 1006.
			if(hrmSixList != null && hrmSixList.size() > 0) {
				if(checkData()) {
					intent = new Intent(this, AtyHRMSeven.class);
					hrmBean.setHrmSixList(hrmSixList);
					intent.putExtra("HRM", hrmBean);
					startActivityForResult(intent, 1006);
				}
			} else {
				intent = new Intent(this, AtyHRMSeven.class);
				hrmBean.setHrmSixList(hrmSixList);
				intent.putExtra("HRM", hrmBean);
				startActivityForResult(intent, 1006);
			} 
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through the same confirmation as btn_back. Returning true
		// consumes the event, so the default back never finishes the screen without a result.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			ConfirmDialog2 confirmDialog = new ConfirmDialog2(AtyHRMSix.this,"确认退出信息普查!");
            confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                            @Override
                            public void onResult(boolean isConfirmed) {
                                if (isConfirmed) {
                                	AtyHRMSix.this.setResult(10050);
					    			AtyHRMSix.this.onBackPressed();
                                }
                            }
            });
            confirmDialog.show();
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Runs the request off the UI thread behind a progress dialog. A countdown timer cancels the
	 * task if it runs too long, and onPostExecute or onCancelled then tear down the timer and the
	 * dialog.
	 */
	class LoadHrmTask extends AsyncTask<String, Integer, HrmBean> {
		ProgressDialog progressDialog;
		LoadTimeoutTimer timer;
		
		@Override
		protected HrmBean doInBackground(String... params) {
			return requestHrm(params);
		}
		@Override
		protected void onCancelled(HrmBean result) {
			// When the task is cancelled, AsyncTask calls this instead of onPostExecute, so a
			// timed-out load only closes the dialog and stops the timer and leaves the list
			// untouched.
			release(result);
		}
		
		@Override
	    protected void onCancelled() {
	        super.onCancelled();
	    }

		@Override
		protected void onPostExecute(HrmBean result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600,000 ms, so the timeout is ten minutes, ticking every 1000 ms.
			timer = new LoadTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyHRMSix.this,ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// The user can dismiss the dialog, but no cancel listener is set, so the task keeps
			// running and its result is still applied.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		protected HrmBean requestHrm(String... params) {
			String url = params[0];
			// An empty URL yields null without any request, which showResult reports as a server
			// error.
			return TextUtils.isEmpty(url) ? null : new ResultParser().parseHrmSix(url);
		}

		protected void showResult(HrmBean result) {
			super.onPostExecute(result);
			// The timer is stopped first so it cannot cancel a task that has already finished.
			timer.cancel();
			if (progressDialog.isShowing())
				progressDialog.dismiss();

			if (result != null) { 
				// isOk "1" is a normal reply, "5" asks to log out, "0" shows a message whose
				// confirmation leaves the form with 10050, and any other value only shows the
				// server's message as a toast.
				if(TextUtils.equals(result.getIsOk(), "1")) { //正常返回
					// An empty or missing list in a successful reply keeps the current rows
					// instead of clearing them.
					if(result.getHrmSixList() != null && result.getHrmSixList().size() > 0) {
						// clear plus addAll keeps the same list object, so an existing adapter
						// stays bound to it.
						hrmSixList.clear();
						hrmSixList.addAll(result.getHrmSixList());
						if(sixAdapter == null) {
							sixAdapter = new HrmSixAdapter(AtyHRMSix.this, hrmSixList);
					        mylistview.setAdapter(sixAdapter);
						} else {
							sixAdapter.notifyDataSetChanged();
						}
					}
				} else if(TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyHRMSix.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
									@Override
									public void onCancel() { 
										
									}
									@Override
									public void onConfirm() {
										// Confirming closes every activity in the app's registry;
										// cancelling leaves this screen open as it is.
										App.getInstance().finishAllActivities();
									}
					});
					logoutDialog.show();
				} else if(TextUtils.equals(result.getIsOk(), "0")) {
					ConfirmDialog2 confirmDialog = new ConfirmDialog2(AtyHRMSix.this,result.getMsg());
		            confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
		                            @Override
		                            public void onResult(boolean isConfirmed) {
		                                if (isConfirmed) {
		                                	AtyHRMSix.this.setResult(10050);
						    				AtyHRMSix.this.onBackPressed();
		                                }
		                            }
		            });
		            confirmDialog.show();
				} else {
					ToastUtils.showToast(AtyHRMSix.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyHRMSix.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void release(HrmBean result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		class LoadTimeoutTimer extends CountDownTimer {
			public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the request in progress. Once doInBackground
				// returns, AsyncTask routes its result to onCancelled instead of onPostExecute, so
				// the result is dropped.
				LoadHrmTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division floors the remaining time; for example, 5,500 ms left is logged
				// as 5.
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}
		}
	}
	
    // 数据展示
    protected class HrmSixAdapter extends BaseAdapter{  
    	
        /**
         * This is the activity's hrmSixList object, so the delete dialog's remove changes the
         * activity's data directly.
         */
        private List<HrmSixList> items; 
        private LayoutInflater inflater; 
        private Context context;
        
        public HrmSixAdapter(Context context, List<HrmSixList> items) {  
        	 this.context = context;
        	 this.items = items;
        	 inflater = LayoutInflater.from(context);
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
           // The id is just the position and shifts whenever a row above it is deleted.
           return position;  
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {  
        	
            final HrmSixList info = items.get(position);   //获取每项
	    	
            final ViewHolder holder;
    	    // Views are looked up only when a row view is first inflated; recycled views reuse the
    	    // ViewHolder stored in their tag.
    	    if(convertView == null) {
    	    	  convertView = inflater.inflate(R.layout.aty_hrm_six_item, null);//创建每一项试图
    	    	  RelativeLayout titleLayout = (RelativeLayout)convertView.findViewById(R.id.rl_title);
    	    	  TextView titleText = (TextView) convertView.findViewById(R.id.tv_01);
    	    	  ImageView deleteIcon = (ImageView)convertView.findViewById(R.id.img_01);
    	    	  RelativeLayout licenseTypeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_license_type);
    	    	  TextView licenseTypeText = (TextView) convertView.findViewById(R.id.tv_license_type);
    	    	  RelativeLayout licenseNameLayout = (RelativeLayout)convertView.findViewById(R.id.rl_license_name);
    	    	  TextView licenseNameText = (TextView) convertView.findViewById(R.id.tv_license_name);
    	    	  RelativeLayout issuingAgencyLayout = (RelativeLayout)convertView.findViewById(R.id.rl_issuing_agency);
    	    	  TextView issuingAgencyText = (TextView) convertView.findViewById(R.id.tv_issuing_agency);
    	    	  RelativeLayout licenseNoLayout = (RelativeLayout)convertView.findViewById(R.id.rl_license_no);
    	    	  TextView licenseNoText = (TextView) convertView.findViewById(R.id.tv_license_no);
    	    	  RelativeLayout expiryDateLayout = (RelativeLayout)convertView.findViewById(R.id.rl_expiry_date);
    	    	  TextView expiryDateText = (TextView) convertView.findViewById(R.id.tv_expiry_date);
    	    	  RelativeLayout checkStatusLayout = (RelativeLayout)convertView.findViewById(R.id.rl_check_status);
    	    	  TextView checkStatusText = (TextView) convertView.findViewById(R.id.tv_check_status);
    	    	  ImageView checkStatusIcon = (ImageView)convertView.findViewById(R.id.img_07);
    	    	  
    	    	  holder = new ViewHolder(titleLayout,titleText,deleteIcon,licenseTypeLayout,licenseTypeText,licenseNameLayout,licenseNameText,
    	    			  issuingAgencyLayout,issuingAgencyText,licenseNoLayout,licenseNoText,expiryDateLayout,expiryDateText,checkStatusLayout,checkStatusText,checkStatusIcon);
    	    	  convertView.setTag(holder);
    	    } else {  
    	    	holder = (ViewHolder) convertView.getTag();
    	    }
    	    
    	    RelativeLayout titleLayout = holder.titleLayout;
    	    TextView titleText = holder.titleText;
    	    ImageView deleteIcon = holder.deleteIcon;
    	    RelativeLayout licenseTypeLayout = holder.licenseTypeLayout;
    	    TextView licenseTypeText = holder.licenseTypeText;
    	    RelativeLayout licenseNameLayout = holder.licenseNameLayout;
    	    TextView licenseNameText = holder.licenseNameText;
    	    RelativeLayout issuingAgencyLayout = holder.issuingAgencyLayout;
    	    TextView issuingAgencyText = holder.issuingAgencyText;
    	    RelativeLayout licenseNoLayout = holder.licenseNoLayout;
    	    TextView licenseNoText = holder.licenseNoText;
    	    RelativeLayout expiryDateLayout = holder.expiryDateLayout;
    	    TextView expiryDateText = holder.expiryDateText;
    	    RelativeLayout checkStatusLayout = holder.checkStatusLayout;
    	    TextView checkStatusText = holder.checkStatusText;
    	    ImageView checkStatusIcon = holder.checkStatusIcon;
    	    
    	    // Titles are numbered from 1 by current position (position 0 shows "证照信息1"), so they
    	    // renumber after a delete.
    	    titleText.setText("证照信息"+ (position + 1));
    	    licenseTypeText.setText(info.getLicenseTypeText());
    	    licenseNameText.setText(info.getLicenseNameText());
    	    issuingAgencyText.setText(info.getIssuingAgencyText());
    	    licenseNoText.setText(info.getLicenseNo());
    	    expiryDateText.setText(info.getExpiryDate());
    	    checkStatusText.setText(info.getCheckStatus());
    	    
    	    // Icon codes "0", "1" and "2" select hrm_00, hrm_01 and hrm_02 through the skin
    	    // library. Any other value leaves the background the view already had.
    	    if(TextUtils.equals(info.getCheckStatusIcon(), "0")) {
    	    	checkStatusIcon.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.hrm_00));
    	    } else if(TextUtils.equals(info.getCheckStatusIcon(), "1")) {
    	    	checkStatusIcon.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.hrm_01));
    	    } else if(TextUtils.equals(info.getCheckStatusIcon(), "2")) {
    	    	checkStatusIcon.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.hrm_02));
    	    }
    	    
    	    // Rows with itemCtrl "0" hide the delete icon but keep its space, and any click
    	    // listeners left on a recycled view are cleared. Rows made by addOne always use "1".
    	    if(info.getItemCtrl().equals("0")) { //不可修改
    	    	deleteIcon.setVisibility(View.INVISIBLE);
    	    	deleteIcon.setOnClickListener(null);
    	    	licenseTypeLayout.setOnClickListener(null);
    	    	licenseNameLayout.setOnClickListener(null);
    	    	issuingAgencyLayout.setOnClickListener(null);
    	    	licenseNoLayout.setOnClickListener(null);
    	    	expiryDateLayout.setOnClickListener(null);
    	    } else {
    	    	deleteIcon.setVisibility(View.VISIBLE);
    	    	// Fresh listeners are created on every bind, capturing this row's position and
    	    	// views, so a recycled view never keeps the previous row's position.
    	    	deleteIcon.setOnClickListener(new ItemClickListener(position,deleteIcon,
        	    		licenseTypeLayout,licenseNameLayout,issuingAgencyLayout,licenseNoLayout,expiryDateLayout,expiryDateText));
    	    	
    	    	licenseTypeLayout.setOnClickListener(new ItemClickListener(position,deleteIcon,
    	    		licenseTypeLayout,licenseNameLayout,issuingAgencyLayout,licenseNoLayout,expiryDateLayout,expiryDateText));
        	    
        	    licenseNameLayout.setOnClickListener(new ItemClickListener(position,deleteIcon,
        	    		licenseTypeLayout,licenseNameLayout,issuingAgencyLayout,licenseNoLayout,expiryDateLayout,expiryDateText));
        	    
        	    issuingAgencyLayout.setOnClickListener(new ItemClickListener(position,deleteIcon,
        	    		licenseTypeLayout,licenseNameLayout,issuingAgencyLayout,licenseNoLayout,expiryDateLayout,expiryDateText));
        	    
        	    licenseNoLayout.setOnClickListener(new ItemClickListener(position,deleteIcon,
        	    		licenseTypeLayout,licenseNameLayout,issuingAgencyLayout,licenseNoLayout,expiryDateLayout,expiryDateText));
        	    
        	    expiryDateLayout.setOnClickListener(new ItemClickListener(position,deleteIcon,
        	    		licenseTypeLayout,licenseNameLayout,issuingAgencyLayout,licenseNoLayout,expiryDateLayout,expiryDateText));
    	    	
    	    }
    	    
            return convertView;  
        }
        
        /**
         * Caches the row's child views so getView avoids repeated findViewById calls on recycled
         * rows.
         */
        class ViewHolder {
    		RelativeLayout titleLayout = null;;
    		TextView titleText = null;
    		ImageView deleteIcon = null;
    		RelativeLayout licenseTypeLayout = null;
    		TextView licenseTypeText = null;
    		RelativeLayout licenseNameLayout = null;
    		TextView licenseNameText = null;
    		RelativeLayout issuingAgencyLayout = null;
    		TextView issuingAgencyText = null;
    		RelativeLayout licenseNoLayout = null;
    		TextView licenseNoText = null;
    		RelativeLayout expiryDateLayout = null;
    		TextView expiryDateText = null;
    		RelativeLayout checkStatusLayout = null;
    		TextView checkStatusText = null;
    		ImageView checkStatusIcon = null;
    		
    		public ViewHolder(RelativeLayout titleLayout,TextView titleText,ImageView deleteIcon,
    				RelativeLayout licenseTypeLayout,TextView licenseTypeText,RelativeLayout licenseNameLayout,TextView licenseNameText,
    				RelativeLayout issuingAgencyLayout,TextView issuingAgencyText,RelativeLayout licenseNoLayout,TextView licenseNoText,
    				RelativeLayout expiryDateLayout,TextView expiryDateText,RelativeLayout checkStatusLayout,TextView checkStatusText,ImageView checkStatusIcon) {
    			this.titleLayout = titleLayout;
    			this.titleText = titleText;
    			this.deleteIcon = deleteIcon;
    			this.licenseTypeLayout = licenseTypeLayout;
    			this.licenseTypeText = licenseTypeText;
    			this.licenseNameLayout = licenseNameLayout;
    			this.licenseNameText = licenseNameText;
                this.issuingAgencyLayout = issuingAgencyLayout;
                this.issuingAgencyText = issuingAgencyText;
                this.licenseNoLayout = licenseNoLayout;
                this.licenseNoText = licenseNoText;
                this.expiryDateLayout = expiryDateLayout;
                this.expiryDateText = expiryDateText;
                this.checkStatusLayout = checkStatusLayout;
                this.checkStatusText = checkStatusText;
                this.checkStatusIcon = checkStatusIcon;
    		}
    	}
        
        /**
         * One instance is attached to each clickable view of an editable row, and onClick chooses
         * the action by the id of the clicked view.
         */
        protected class ItemClickListener implements View.OnClickListener {
			
    		private int position;
    		private ImageView deleteIcon = null;
    		private RelativeLayout licenseTypeLayout = null;
    	  	private RelativeLayout licenseNameLayout = null;
    	  	private RelativeLayout issuingAgencyLayout = null;
    	  	private RelativeLayout licenseNoLayout = null;
    	  	private RelativeLayout expiryDateLayout = null;
    		private TextView expiryDateText = null;
    		
    		public ItemClickListener(int position,ImageView deleteIcon,
    				RelativeLayout licenseTypeLayout,RelativeLayout licenseNameLayout,
    				RelativeLayout issuingAgencyLayout,RelativeLayout licenseNoLayout,
    				RelativeLayout expiryDateLayout,TextView expiryDateText) {
    			this.position = position;
    			this.deleteIcon = deleteIcon;
    			this.licenseTypeLayout = licenseTypeLayout;
    			this.licenseNameLayout = licenseNameLayout;
    			this.issuingAgencyLayout = issuingAgencyLayout;
    			this.licenseNoLayout = licenseNoLayout;
    			this.expiryDateLayout = expiryDateLayout;
    			this.expiryDateText = expiryDateText;
    		}
    		
    		@Override
    		public void onClick(View v) {
    			Intent intent = null;
    			// Set before any branch so that whichever child screen is opened, onActivityResult
    			// writes into this row.
    			positionFlag = position;//取position值
    			final HrmSixList info = items.get(position); 
    			switch (v.getId()) {
    			case R.id.img_01:
    				ConfirmDialog2 confirmDialog = new ConfirmDialog2(AtyHRMSix.this,"确认删除!");
    	            confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
    	                            @Override
    	                            public void onResult(boolean isConfirmed) {
    	                                if (isConfirmed) {
    	                                	 // Removes by the position captured at bind time;
    	                                	 // notifyDataSetChanged then rebinds every row with
    	                                	 // new positions and new listeners.
    	                                	 items.remove(position);
    	                			         sixAdapter.notifyDataSetChanged();
    	                                }
    	                            }
    	            });
    	            confirmDialog.show();
    				break;
    			case R.id.rl_license_type: //证照类别
    				// Opens the picker with type id "4" and the current value; the choice returns
    				// on request 1 with result 21.
    				intent = new Intent(AtyHRMSix.this, AtyHRMSelect.class);
                    intent.putExtra("TYPEID", "4");
                    intent.putExtra("Value", info.getLicenseTypeVal());
                    intent.putExtra("TITLE", "证照类别");
                    startActivityForResult(intent, 1);
					break;
    			case R.id.rl_license_name: //证照名称
    				// A name can only be picked after a type. The picker gets type id "001" and
    				// the chosen type value as ParentId, and the choice returns with result 22.
    				if(TextUtils.isEmpty(info.getLicenseTypeVal())) {
						ToastUtils.showToast(AtyHRMSix.this, "请先选择证照类别!");
					} else {
						intent = new Intent(AtyHRMSix.this, AtyHRMSelect.class);
	                    intent.putExtra("TYPEID", "001");
	                    intent.putExtra("Value", info.getLicenseNameVal());
	                    intent.putExtra("ParentId", info.getLicenseTypeVal());
	                    intent.putExtra("TITLE", "证照名称");
	                    startActivityForResult(intent, 1);
					}
    				break;
    			case R.id.rl_issuing_agency: //发证机构
    				// The same text editor serves the agency and the number, prefilled through
    				// CONTENT; the result code it returns decides which field is set.
    				intent = new Intent(AtyHRMSix.this, AtyHRMText.class);
					intent.putExtra("TITLE", "发证机构");
					intent.putExtra("CONTENT", info.getIssuingAgencyText());
					startActivityForResult(intent, 2);
    				break;
    			case R.id.rl_license_no: //证书编号
    				intent = new Intent(AtyHRMSix.this, AtyHRMText.class);
					intent.putExtra("TITLE", "证书编号");
					intent.putExtra("CONTENT", info.getLicenseNo());
					startActivityForResult(intent, 2);
    				break;
    			case R.id.rl_expiry_date:
    				//到期日
    				DatePickerDialog dateDialog = new DatePickerDialog(AtyHRMSix.this);
    				dateDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
    						
    					@Override
    					public void onDateSelected(int year, int month, int day) {
    						// Parts are joined with "/" exactly as the dialog passes them, with no
    						// zero padding, so one-digit months and days stay one digit.
    						String time = String.valueOf(year)+ "/" +String.valueOf(month)+ "/" +String.valueOf(day) ;
    						// The visible text and the row are both updated, so the view is
    						// correct without notifyDataSetChanged, and later binds show the same
    						// value.
    						expiryDateText.setText(time);
    						items.get(position).setExpiryDate(time);
    					}
    				});
					dateDialog.show();
    				break;
    			}
    		}
    	}
    }
}
