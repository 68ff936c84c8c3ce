/*
 * Shows the forms awaiting sign-off as a two-level list: each outer row is a form type, and its
 * nested list shows each form's name and pending count. onCreate reads the password and an
 * optional preloaded WaitSignListResult from the intent. onResume then either renders that result
 * through initData or, when it is null, clears the list and runs LoadWaitSignTask. The task builds
 * an encrypted, URL-encoded request, parses the reply off the main thread and sends a successful
 * result back into initData. Tapping a nested row may open a detail screen; when it does, it nulls
 * the shared result so the next onResume fetches fresh counts.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.pz.api.ResultParser;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.pz.bean.FormSignTypeDetail;
import com.zentaria.iportal.pz.bean.FormSignTypeFormDetail;
import com.zentaria.iportal.pz.bean.WaitSignListResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 待签核表单
 */
@SuppressLint("InflateParams")
public class AtyPZMOFormSign extends AtyBase implements View.OnClickListener {
	private TextView title;
	private Button btn_back;
	private String pwd; // 登入密碼
	ListView lv_form_sign_title_list;
	private FormSignAdapter pAdapter = null;
	LinearLayout ll_title_praise;

	/**
	 * 列表數據
	 */
	private List<FormSignTypeDetail> list = new ArrayList<FormSignTypeDetail>();

	/**
	 * 待簽核表單列表結果
	 */
	private WaitSignListResult waitSignListResult = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_aty_form_sign_title_list);

		// Kept both for the server request in LoadWaitSignTask and to forward to the detail
		// screens opened from the nested lists.
		pwd = getIntent().getStringExtra("LOGIN_PWD");
		// May be null, in which case onResume fetches the list from the server instead of
		// rendering this result.
		waitSignListResult = (WaitSignListResult) getIntent()
				.getSerializableExtra("WaitSignListResult");

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (waitSignListResult == null) { // 每點一筆單據后再返回當前界面，重新加載列表數據
			// Emptying the shared list and notifying first clears the screen, so stale counts are
			// not shown while the task runs.
			list.clear();
			if (pAdapter != null) {
				pAdapter.notifyDataSetChanged();
			}
			// The empty String array only satisfies doInBackground's cast; fetchWaitSignList takes
			// every value it needs from fields.
			new LoadWaitSignTask().execute(new String[0]);
		} else {
			initData();
		}
	}

	private void initView() {
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title = (TextView) this.findViewById(skin.support.R.id.title);
		title.setText("待签核表单");
		lv_form_sign_title_list = (ListView) this
				.findViewById(R.id.lv_form_sign_title_list);
	}

	/**
	 * 獲取數據，列表加載數據
	 */
	private void initData() {
		list.clear();
		// A code of "2" shows the server message and "1" fills the list; any other code leaves the
		// list empty after the clear above.
		if (waitSignListResult.getIsOk().equals("2")) {
			ToastUtils.show(this, waitSignListResult.getMsg());
		} else if (waitSignListResult.getIsOk().equals("1")) {
			list.addAll(waitSignListResult.getList());
			// The adapter is created once and holds this same list object, so later refills only
			// need addAll plus notifyDataSetChanged.
			if (pAdapter == null) {
				pAdapter = new FormSignAdapter(this, list);
				lv_form_sign_title_list.setAdapter(pAdapter);
			} else {
				pAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: // 返回
			finish();
			break;
		default:
			break;
		}
	}

	protected class FormSignAdapter extends BaseAdapter {
		private Context context;
		private List<FormSignTypeDetail> items;
		private LayoutInflater inflater;

		public FormSignAdapter(Context context, List<FormSignTypeDetail> items) {
			this.context = context;
			this.items = items;
			// Inflates from the outer activity; the context field is used for building intents and
			// for the nested adapter's inflater.
			inflater = LayoutInflater.from(AtyPZMOFormSign.this);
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
			// 頂層控件
			TextView nameView;
			// 頂層元素的子項
			MyListView detailList;

			GroupHolder holder;
			// Rows are inflated only when none is recycled, and the holder in the tag saves
			// repeated findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.pz_aty_form_sign_list_item, null);
				// 分組名
				nameView = (TextView) convertView
						.findViewById(R.id.tv_form_sign_type_name);
				// 子項
				detailList = (MyListView) convertView
						.findViewById(R.id.lv_type_detail);
				// 保存頂層元素的項
				holder = new GroupHolder(nameView, detailList);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
				nameView = holder.nameView;
				detailList = holder.detailList;
			}
			final FormSignTypeDetail typeDetail = items.get(position);
			nameView.setText(typeDetail.getTyepName());
			// The nested adapter and click listener are replaced on every bind because a recycled
			// row may now show a different form type.
			detailList.setAdapter(new FormDetailAdapter(typeDetail.getList()));
			detailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// arg2 is the position in the nested list, which matches this index because
					// FormDetailAdapter was built from the same typeDetail list.
					FormSignTypeFormDetail formDetail = typeDetail.getList()
							.get(arg2);
					Intent intent = new Intent();
					// Routing: modelId "1" opens AtyFormDetail; otherwise only names containing
					// 聯絡單 open AtyLiaison. Any other form returns here, with no navigation, and
					// the cached result is kept.
					if (formDetail.getModelId().equals("1")) {
						intent.putExtra("LOGIN_PWD", pwd);
						intent.setClass(context, AtyFormDetail.class);
					} else {
						if (formDetail.getFormName().contains("聯絡單")) {
							intent.putExtra("LOGIN_PWD", pwd);
							intent.setClass(context, AtyLiaison.class);
						} else {
							return;
						}
					}
					intent.putExtra("FORM_ID", formDetail.getFormId());
					intent.putExtra("title", formDetail.getFormName());
					startActivity(intent);
					// Cleared only after navigation, so the onResume on return reloads the pending
					// counts from the server.
					waitSignListResult = null;
				}
			});

			return convertView;
		}

		/**
		 * 表單詳情
		 */
		class FormDetailAdapter extends BaseAdapter {
			private List<FormSignTypeFormDetail> formDetails;
			private LayoutInflater inflater;

			public FormDetailAdapter(List<FormSignTypeFormDetail> formDetails) {
				this.formDetails = formDetails;
				// Uses the outer adapter's context, which is the activity passed in by initData.
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public int getCount() {
				return formDetails.size();
			}

			@Override
			public Object getItem(int position) {
				return formDetails.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ItemHolder holder;
				TextView nameView;
				TextView contentView;
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.pz_item_two_tv_horizontal, null);
					nameView = (TextView) convertView
							.findViewById(R.id.tv_name);
					contentView = (TextView) convertView
							.findViewById(R.id.tv_content);
					holder = new ItemHolder(nameView, contentView);
					convertView.setTag(holder);
				} else {
					holder = (ItemHolder) convertView.getTag();
					nameView = holder.nameView;
					contentView = holder.contentView;
				}
				nameView.setText(formDetails.get(position).getFormName());
				contentView.setText(formDetails.get(position).getWaitNum());
				// The colour is set on every bind, so recycled rows always show the highlight.
				contentView.setTextColor(getResources().getColor(
						R.color.light_blue));
				return convertView;
			}

			/**
			 * 表單名和表單待簽單數量
			 */
			class ItemHolder {
				TextView nameView = null;
				TextView contentView = null;

				ItemHolder(TextView nameView, TextView contentView) {
					this.nameView = nameView;
					this.contentView = contentView;
				}
			}
		}

		/**
		 * 頂層元素的類別和子項
		 */
		class GroupHolder {
			TextView nameView = null;
			MyListView detailList = null;

			public GroupHolder(TextView nameView, MyListView detailList) {
				this.nameView = nameView;
				this.detailList = detailList;
			}
		}
	}

	/**
	 * 加載待簽核表单標題名稱和對應數量
	 */
	protected class LoadWaitSignTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			// The cast works because onResume always passes a String array.
			return fetchWaitSignList((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the UI thread, so handleResult can safely touch views and the list.
			handleResult((WaitSignListResult) result);
		}

		/**
		 * 獲取待簽核表單信息列表
		 */
		protected WaitSignListResult fetchWaitSignList(String... params) {
			// Any exception returns null so the caller can report it.
			WaitSignListResult fetchWaitSignList = null;

			try {
				// 1.獲取URL
				ServiceUrls serviceUrl = new ServiceUrls();
				// The URL template is filled with eight values in order: the encrypted login id,
				// password, IMEI, app version, device model, OS version and the getEncryptedEmpty
				// value, each URL-encoded, and then the literal "Android".
				String url = String.format(
						serviceUrl.workflowGwsttUrl,
						URLEncoder.encode(AppUtil.encrypt(app.getLoginId())),
						URLEncoder.encode(AppUtil.encrypt(pwd)),
						URLEncoder.encode(AppUtil
								.getEncryptedImei(AtyPZMOFormSign.this)),
								URLEncoder.encode(AppUtil
								.getEncryptedAppVersion(AtyPZMOFormSign.this)),
								URLEncoder
								.encode(AppUtil.getEncryptedDeviceModel()),
								URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
								URLEncoder.encode(AppUtil
										.getEncryptedEmpty(AtyPZMOFormSign.this)),
										URLEncoder.encode("Android"));

				// 2.調用API，獲取待簽核結果
				ResultParser parser = new ResultParser();
				// The network call and parsing happen here on the background thread; any failure
				// leaves the result null.
				fetchWaitSignList = parser.parseWaitSignTotal(url);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return fetchWaitSignList;
		}

		/**
		 * 處理結果
		 */
		protected void handleResult(WaitSignListResult result) {
			// The "no data" toast below appears when the parser returns null or the request
			// throws.
			if (result != null) {
				// Codes "0" and "2" show the server message, and "1" stores and renders the
				// result. An empty or unknown code does nothing.
				String isOk = result.getIsOk();
				if (!TextUtils.isEmpty(isOk)) {
					if ("0".equals(isOk)) {
						AppUtil.showToast(AtyPZMOFormSign.this, result.getMsg());
					} else if ("1".equals(isOk)) {
						// Storing the result lets later onResume calls render it without
						// refetching until a row tap clears it.
						waitSignListResult = result;
						initData();
					} else if ("2".equals(isOk)) {
						AppUtil.showToast(AtyPZMOFormSign.this, result.getMsg());
					}
				}
			} else {
				ToastUtils.showWithDuration(AtyPZMOFormSign.this, "暫無數據，請稍後重試", Toast.LENGTH_SHORT);
			}
		}
	}

}
