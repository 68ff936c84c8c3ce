/*
 * Lets the user look up an employee by name or employee number, attach an order value and submit
 * the entry to a workflow service as an added approver for the form named in the intent. Leaving
 * the name or number field starts SearchEmpTask, whose selection dialog fills the form through
 * setDataToEdit. addList then moves the chosen EmpInfo into listAdd, which ChargeListAdapter
 * shows. Each press of the update button sends only the head of listAdd through SubmitChargeTask,
 * or the form fields when the list is empty. Both tasks share the progressDialog field, and the
 * showSelectList flag decides whether losing focus may start a search.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.pz.bean.EmpBaseInfo;
import com.zentaria.iportal.pz.bean.EmpBaseInfo.EmpInfo;
import com.zentaria.iportal.pz.view.EmpSelectDialog;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 增加會簽主管：按姓名或工號查詢員工，加入待提交列表後逐筆提交。
 */
@SuppressLint({ "InlinedApi", "InflateParams" })
public class AtyAddCharge extends AtyBase implements TextWatcher,View.OnFocusChangeListener{
	// et_order holds the approver's sequence number, which addList stores on the EmpInfo through
	// setEmpId and SubmitChargeTask sends as the fourth parameter.
	private EditText et_name, et_empNum, et_email, et_order;
	private ImageView img_del;
	private Button btn_back, btn_update, btn_add_charge;
	private LinearLayout ly_add_charge;
	private MyListView lv_charge;
	private TextView title;
	// Set only by the search dialog's selection callback and cleared once the entry is queued or
	// the form is reset, so addList queues nothing while it is null.
	private EmpInfo empInfoSelected = null;
	private ProgressDialog progressDialog;

	private String approveRoute;
	private String formCode;
	private ChargeListAdapter empInfoAddListAdapter;
	
	private List<EmpInfo> listAdd = new ArrayList<EmpInfo>();
	// Suppresses searches in onFocusChange. Any text change resets it to false through
	// onTextChanged.
	private boolean showSelectList = false;
	private int listCount=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_aty_add_charge_view);
		// Both extras are sent unchanged with every submission in SubmitChargeTask.submit.
		approveRoute = getIntent().getStringExtra("ApproveRoute");
		formCode = getIntent().getStringExtra("FORM_CODE");
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("增加會簽主管");

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_update = (Button) findViewById(R.id.btn_update);
		btn_add_charge = (Button) findViewById(R.id.btn_add_charge);
		lv_charge = (MyListView) findViewById(R.id.lv_charge);
		ly_add_charge = (LinearLayout) findViewById(R.id.ly_add_charge);
		
		et_name = (EditText) findViewById(R.id.et_name);
		et_empNum = (EditText) findViewById(R.id.et_empNo);
		et_email = (EditText) findViewById(R.id.et_email);
		et_order = (EditText) findViewById(R.id.et_order);
		
		img_del=(ImageView) findViewById(R.id.img_del);

		btn_add_charge.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_update.setOnClickListener(this);
		img_del.setOnClickListener(this);
		
		et_name.setOnFocusChangeListener(this);
		et_empNum.setOnFocusChangeListener(this);
		et_name.addTextChangedListener(this);
		et_empNum.addTextChangedListener(this);
	}

	// Focus moves before the fields are set while the flag is true, so the name or number field
	// losing focus starts no new search. The setText calls that follow reset the flag through
	// onTextChanged.
	private void setDataToEdit() {
		showSelectList = true;
		et_order.requestFocus();
		et_name.setText(empInfoSelected.empName);
		et_empNum.setText(empInfoSelected.empNo);
		et_email.setText(empInfoSelected.email);
	}

	// Resetting the flag before clearing keeps a later edit able to search again. Focus returns to
	// the name field for the next entry.
	private void cleanEdit(){
		showSelectList = false;
		et_name.setText("");
		et_empNum.setText("");
		et_email.setText("");
		et_order.setText("");
		empInfoSelected=null;
		et_name.requestFocus();
	}
	
	// Both identity fields and the order are required, but the entry is queued only if it came
	// from the search dialog. Values typed by hand without a selection are silently ignored here.
	private void addList() {
		if (TextUtils.isEmpty(et_name.getText())
				|| TextUtils.isEmpty(et_empNum.getText())) {
			ToastUtils.showToast(this, "請輸入完整主管信息");
			return;
		}
		if(TextUtils.isEmpty(et_order.getText())){
			ToastUtils.showToast(this, "請輸入順序");
			return;
		}
		
		if (empInfoSelected != null) {
			// The empId slot is reused to carry the order value into the list row and into the
			// submission.
			empInfoSelected.setEmpId(et_order.getText().toString());
			listAdd.add(empInfoSelected);
			empInfoSelected = null;
			// The adapter is created and attached the first time the list is shown. Later
			// additions only notify the existing adapter.
			if (lv_charge.getVisibility() == View.GONE) {
				lv_charge.setVisibility(View.VISIBLE);
				empInfoAddListAdapter = new ChargeListAdapter();
				lv_charge.setAdapter(empInfoAddListAdapter);
			} else {
				empInfoAddListAdapter.notifyDataSetChanged();
			}
			cleanEdit();
		}
	}

	// Only listAdd.get(0) is sent. SubmitChargeTask removes it on success, so each press advances
	// the queue by one entry.
	private void updateEmpInfo(){
		if (listAdd.size() > 0) {
			EmpInfo empInfo=listAdd.get(0);
			new SubmitChargeTask().execute(empInfo.empNo,empInfo.empName,empInfo.email,empInfo.getEmpId());
		} else {
			// With an empty queue and both identity fields blank there is nothing to submit.
			if(TextUtils.isEmpty(et_name.getText().toString()) && TextUtils.isEmpty(et_empNum.getText().toString())){
				if(listCount!=0){
					ToastUtils.showMessage(this, "提交成功");
				}
				return;
			}
			// Without queued entries the form is submitted directly, so every field including the
			// email is required here.
			if(TextUtils.isEmpty(et_name.getText().toString())){
				ToastUtils.showToast(this, "請輸入新增主管姓名");
				return;
			}
			if (TextUtils.isEmpty(et_empNum.getText().toString())) {
				ToastUtils.showToast(this, "請輸入新增主管工號");
				return;
			}
			if (TextUtils.isEmpty(et_email.getText().toString())) {
				ToastUtils.showToast(this, "請輸入新增主管郵箱");
				return;
			}
			if(TextUtils.isEmpty(et_order.getText().toString())){
				ToastUtils.showToast(this, "請輸入順序");
				return;
			}
			// Argument order matches what submit expects: number, name, email, order.
			new SubmitChargeTask().execute(et_empNum.getText().toString(), et_name.getText().toString(), et_email.getText().toString(),et_order.getText().toString());
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_add_charge:
			addList();
			break;
		case R.id.btn_update:
			// Records the queue size at the moment of the press, before updateEmpInfo runs.
			listCount=listAdd.size();
			updateEmpInfo();
			break;
		case R.id.img_del:
			cleanEdit();
			break;
		default:
			break;
		}
	}
	
	// Renders listAdd directly, so every change to that list must be followed by
	// notifyDataSetChanged.
	protected class ChargeListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listAdd.size();
		}
		
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@Override
		public Object getItem(int position) {
			return listAdd.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled row reuses the views cached in its ChargeViewHolder tag, so findViewById runs
		 * only when a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView nameView = null;
			TextView empNumView = null;
			TextView emailView = null;
			TextView empOrderView = null;
			ImageView deleteButton = null;
			View friendRow = convertView;
			ChargeViewHolder holder = null;

			if (friendRow == null) {
				friendRow = inflater.inflate(R.layout.pz_aty_add_charge_item,
						null);
				nameView = (TextView) friendRow.findViewById(R.id.tv_name);
				empNumView = (TextView) friendRow
						.findViewById(R.id.tv_empNum);
				emailView = (TextView) friendRow
						.findViewById(R.id.tv_email);
				empOrderView=(TextView) friendRow.findViewById(R.id.tv_order);
				deleteButton = (ImageView) friendRow
						.findViewById(R.id.img_del);

				holder = new ChargeViewHolder(nameView, empNumView, emailView,empOrderView,
						deleteButton);
				friendRow.setTag(holder);
			} else {
				holder = (ChargeViewHolder) friendRow.getTag();
				nameView = holder.nameView;
				empNumView = holder.empNumView;
				emailView = holder.emailView;
				empOrderView=holder.orderView;
				deleteButton = holder.deleteButton;
			}
			EmpInfo empl = listAdd.get(position);

			nameView.setText(empl.empName);
			empNumView.setText(empl.empNo);
			emailView.setText(empl.email);
			empOrderView.setText(empl.getEmpId());

			// A fresh listener is set on each bind, so the captured position matches the current
			// data after every notifyDataSetChanged.
			deleteButton.setOnClickListener(new DeleteClickListener(position));
			return friendRow;
		}

		class ChargeViewHolder {
			TextView nameView = null;
			TextView empNumView = null;
			TextView emailView = null;
			TextView orderView=null;

			ImageView deleteButton = null;

			public ChargeViewHolder(TextView name, TextView empNum,
					TextView email,TextView order, ImageView del) {
				this.nameView = name;
				this.empNumView = empNum;
				this.emailView = email;
				this.orderView=order;
				this.deleteButton = del;
			}
		}

		public class DeleteClickListener implements View.OnClickListener {
			int position;

			public DeleteClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View arg0) {
				// Removing by index shifts later entries up. The refresh that follows rebinds rows
				// so their delete positions stay correct.
				listAdd.remove(position);
				ChargeListAdapter.this.notifyDataSetChanged();
			}

		}
	}
	
	
	// Takes two strings: a search-type flag ("0" for name, "1" for employee number, as sent by
	// onFocusChange) and the search value.
	protected class SearchEmpTask extends AsyncTask<String,Integer,EmpBaseInfo>{
		public SearchEmpTask() {
			// Runs on the UI thread when the task is created and replaces the shared
			// progressDialog field, which handleResult later cancels.
			progressDialog = new ProgressDialog(AtyAddCharge.this);
			progressDialog.setMessage("正在加載...");
			progressDialog.show();
		}
		@Override
		protected EmpBaseInfo doInBackground(String... param) {
			return search(param);
		}

		@Override
		protected void onPostExecute(EmpBaseInfo result) {
			handleResult(result);
		}

		protected EmpBaseInfo search(String[] params){
			String searchEmpl = new ServiceUrls().workflowEmployeeInfoUrl;
			// Each value is encrypted and URL-encoded before being placed into the URL template,
			// in the order flag, value, device id, user id.
			String searchEmplUrl = String.format(searchEmpl, URLEncoder.encode(AppUtil.encrypt(params[0])), URLEncoder.encode(AppUtil.encrypt(params[1])), URLEncoder.encode(AppUtil.getEncryptedImei(AtyAddCharge.this)), URLEncoder.encode(AppUtil.encrypt(app.getUserId())));
			EmpBaseInfo result=new com.zentaria.iportal.pz.api.ResultParser().parseEmpInfo(searchEmplUrl);
			return result;
		}
		
		protected void handleResult(final EmpBaseInfo result){
			super.onPostExecute(result);
			progressDialog.cancel();
			if(result!=null){
				// "0" and "2" show the server message, "1" opens the picker, and any other code,
				// including "5", leaves the screen unchanged apart from closing the progress
				// dialog.
				if(result.getIsOk().equals("0") || result.getIsOk().equals("2")){
					ToastUtils.showMessage(AtyAddCharge.this, result.getMsg());
				}else if(result.getIsOk().equals("1")){
					EmpSelectDialog dialog=new EmpSelectDialog(AtyAddCharge.this, result.getEmpInfos());
					dialog.setListener(new EmpSelectDialog.ItemSelectListener() {
						@Override
						public void onItemSelected(Object selected) {
							// Picking an employee makes it the pending selection and copies its
							// fields into the form for addList.
							empInfoSelected = (EmpInfo)selected;
							setDataToEdit();
						}
					});
					dialog.show();
				}else if(result.getIsOk().equals("5")){
					
				}
			}else{
				ToastUtils.showMessage(AtyAddCharge.this, getResources().getString(R.string.server_error));
			}
		}
	}
	
	// Takes four strings: employee number, name, email and order value.
	protected class SubmitChargeTask extends AsyncTask<String,Integer,CommonResult>{
		public SubmitChargeTask() {
			progressDialog = new ProgressDialog(AtyAddCharge.this,ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在提交");
			progressDialog.show();
		}

		@Override
		protected CommonResult doInBackground(String... arg0) {
			return submit(arg0);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		protected CommonResult submit(String[] params){
			String approvalMatterUrl = new ServiceUrls().workflowAamUrl;
			String approvalMatterApi = null;
			// Template arguments in order: number, name, email, approveRoute, order, formCode,
			// user id and device id. Every value except the device id is encrypted here, and all
			// are URL-encoded.
			approvalMatterApi = String.format(approvalMatterUrl, URLEncoder.encode(AppUtil.encrypt(params[0])), URLEncoder.encode(AppUtil.encrypt(params[1])), URLEncoder.encode(AppUtil.encrypt(params[2])), URLEncoder.encode(AppUtil.encrypt(approveRoute)), URLEncoder.encode(AppUtil.encrypt(params[3])), URLEncoder.encode(AppUtil.encrypt(formCode)), URLEncoder.encode(AppUtil.encrypt(app.getUserId())), URLEncoder.encode(AppUtil.getEncryptedImei(AtyAddCharge.this)));
			return new ResultParser().getCommonResult(approvalMatterApi, "AddApproveManagerResult");
		}
		
		protected void handleResult(CommonResult result){
			super.onPostExecute(result);
			progressDialog.cancel();
			if(result!=null){
				// Failure codes leave the queue untouched, so pressing update again retries the
				// same head entry.
				if(result.getIsOk().equals("0") || result.getIsOk().equals("2")){
					ToastUtils.showMessage(AtyAddCharge.this, result.getMsg());
				}else if(result.getIsOk().equals("1")){
					// A non-empty queue means this request carried its head entry, so that entry
					// is dropped. The success toast appears only once the queue is empty.
					if(listAdd.size()>0){
						listAdd.remove(0);
						empInfoAddListAdapter.notifyDataSetChanged();
						if(listAdd.isEmpty()){
							ToastUtils.showMessage(AtyAddCharge.this, "提交成功");
						}
					}else{
						// An empty queue means the request came from the form fields, so the form
						// is cleared for the next entry.
						cleanEdit();
						listCount=0;
						ToastUtils.showMessage(AtyAddCharge.this, "提交成功");
					}
				}
			}else{
				ToastUtils.showMessage(AtyAddCharge.this, getResources().getString(R.string.server_error));
			}
		}
	}

	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Searches start only when a field loses focus while no selection is being applied. For
		// example, typing "AB" in the name field and moving away sends a name search, while a
		// single character sends nothing.
		if (!hasFocus && !showSelectList) {
			switch (v.getId()) {
			case R.id.et_name:
				if (et_name.getText().length() < 2){
					return;
				}
				if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
					// Flag "0" marks a name search. Flag "1" below marks an employee-number
					// search.
					new SearchEmpTask().execute("0", et_name.getText().toString());
				}
				break;
			case R.id.et_empNo:
				if(!TextUtils.isEmpty(et_empNum.getText().toString().trim())){
					new SearchEmpTask().execute("1", et_empNum.getText().toString());
				}
				break;
			default:
				break;
			}
			
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit to the name or number field clears the flag, so leaving that field afterwards
		// searches again.
		showSelectList = false;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
