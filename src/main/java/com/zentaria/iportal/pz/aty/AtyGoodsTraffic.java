/*
 * Shows pending forms in a two-level list grouped by each group's code, lets the user tick forms,
 * and sends an agree or reject action for the ticked ones. initData builds a request URL from
 * encoded device and user values and runs FetchTask, whose result fills dataList. dataList is
 * shared by the three adapters: DateAdapter for groups, a FormAdapter per group, and an
 * ItemAdapter per form's detail rows. All row state (ticked, expanded, detail expanded, IT check)
 * is kept as "1"/"0" strings on the beans, so each toggle changes a bean and calls
 * dateAdapter.notifyDataSetChanged to rebind. Agree and reject collect the ticked forms and run
 * SubmitTask, after which most outcomes clear the state and fetch again.
 */
package com.zentaria.iportal.pz.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.pz.api.ResultParser;
import com.zentaria.iportal.pz.bean.Goods;
import com.zentaria.iportal.pz.bean.GoodsItem;
import com.zentaria.iportal.pz.bean.PzOrderInfo;
import com.zentaria.iportal.pz.bean.PzOrderItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyGoodsTraffic extends AtyBase implements View.OnClickListener {

	private ListView listview_parent;

	/**
	 * Created once, on the first fetch that returns rows; while it is null the select-all box
	 * undoes any tick, and the nested listeners rely on it being set.
	 */
	private DateAdapter dateAdapter = null;
	/**
	 * The single list instance handed to DateAdapter; it is cleared and refilled in place so the
	 * adapter keeps pointing at the current data.
	 */
	private List<GoodsItem> dataList = new ArrayList<GoodsItem>();

	private Button btn_back, btn_refuse, btn_agree;
	private TextView title;
	private CheckBox ck_all;
	private TextView tv_num;
	private EditText edit_content;

	/**
	 * Detail rows shown while a form's detail is folded; taken from the fetch result and set back
	 * to 0 after a submit.
	 */
	private int maxRowCnt = 0;
	/**
	 * formIds and itCheckFlag are parallel comma-joined lists rebuilt on each button press, so the
	 * n-th flag belongs to the n-th id.
	 */
	private String formIds = "";
	private String itCheckFlag = "";
	/**
	 * Guard for the select-all listener: "1" means a change of ck_all comes from the user and is
	 * applied to every form. FormCheckListener sets "0" while it syncs ck_all, so that sync does
	 * not overwrite each form's tick.
	 */
	private String flagSelectAllStatus = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_aty_goods_traffic);
		// Registers with the App activity list; onBackPressed removes this activity again.
		app = App.getInstance();
		app.addActivity(this);

		initView();
		initData();
	}

	// 初始化控件
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_refuse = (Button) findViewById(R.id.btn_refuse);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_num = (TextView) findViewById(R.id.tv_num);
		edit_content = (EditText) findViewById(R.id.edit_content);
		ck_all = (CheckBox) findViewById(R.id.ck_all);
		listview_parent = (ListView) findViewById(R.id.listview_parent);

		title.setText("表单签核");
		btn_back.setOnClickListener(this);
		btn_refuse.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		// With the guard at "1", ticking sets every form's FlowId to "1" and unticking sets it to
		// "0", then the list is rebound so every row checkbox follows. Before any data has loaded
		// the box is put back to its previous state.
		ck_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked && flagSelectAllStatus.equals("1")) {
					if (dateAdapter != null) {
						// 全选
						for (int i = 0; i < dataList.size(); i++) {
							for (int j = 0; j < dataList.get(i).getItems()
									.size(); j++) {
								dataList.get(i).getItems().get(j)
										.setFlowId("1");
							}
						}
						dateAdapter.notifyDataSetChanged();
					} else {
						ck_all.setChecked(false);
					}
				} else if (!isChecked && flagSelectAllStatus.equals("1")) {
					if (dateAdapter != null) {
						// 取消全选
						for (int i = 0; i < dataList.size(); i++) {
							for (int j = 0; j < dataList.get(i).getItems()
									.size(); j++) {
								dataList.get(i).getItems().get(j)
										.setFlowId("0");
							}
						}
						dateAdapter.notifyDataSetChanged();
					} else {
						ck_all.setChecked(true);
					}

				}
				// Leaves the guard at "1" after any change, so the next user tick is applied to
				// all forms again.
				flagSelectAllStatus = "1";
			}
		});
		edit_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the current memo length against 400, e.g. "12/400". The count is only
				// displayed here; this listener does not cut the text.
				tv_num.setText(edit_content.getText().toString().length()
						+ "/" + 400);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// 初始化数据
	private void initData() {
		try {
			// The placeholders in trafficListUrl are filled in this order: IMEI, platform name,
			// device model, OS version, app version and user id. Each value is first encoded by
			// AppUtil or ParamEncoder and then URL-encoded.
			String strUrl = String.format(new UrlConfig().trafficListUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
					URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
					URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)),
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())));
			// Without a network the fetch is not started and only the error dialog appears.
			if (getNetworkstate()) {
				FetchTask task = new FetchTask();
				task.execute(strUrl);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			// A failure while building the URL is only printed; no task runs and the user sees
			// nothing.
			e.printStackTrace();
		}
	}

	// 初始化表单签核接口
	private void initSubmit(String formids, String action, String memo,
							String itCheckFlag) {
		try {
			// Uses the same six leading values as the list request, followed by the form ids, the
			// action code, the memo and the IT flags, each encoded the same way.
			String strUrl = String.format(new UrlConfig().trafficSubmitUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
					URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
					URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)),
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
					URLEncoder.encode(ParamEncoder.encode(formids)),
					URLEncoder.encode(ParamEncoder.encode(action)),
					URLEncoder.encode(ParamEncoder.encode(memo)),
					URLEncoder.encode(ParamEncoder.encode(itCheckFlag)));
			if (getNetworkstate()) {
				SubmitTask task = new SubmitTask();
				task.execute(strUrl);
			} else {
				// The buttons were disabled by onClick, and no task will run to enable them again,
				// so they are re-enabled here before the dialog shows.
				btn_agree.setClickable(true);
				btn_refuse.setClickable(true);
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
		// Lets AtyBase handle the click first, then dispatches on the button id.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				// 返回
				onBackPressed();
				break;
			case R.id.btn_refuse:
				// 驳回
				if (edit_content.getText().toString().trim().equals("")) {
					ToastUtils.showToast(this, "请输入签核意见");
				} else {
					formIds = "";
					itCheckFlag = "";
					// Walks every form of every group. Each ticked form adds its ApplyDate value
					// (the same value shown as the form id) to formIds, plus one IT flag. Example:
					// ticked A with the IT row shown and ticked, and B without an IT row, gives
					// formIds "A,B" and itCheckFlag "1,0".
					for (int i = 0; i < dataList.size(); i++) {
						for (int j = 0; j < dataList.get(i).getItems().size(); j++) {
							if (dataList.get(i).getItems().get(j).getFlowId()
									.equals("1")) {
								formIds = formIds + dataList.get(i).getItems().get(j).getApplyDate() + ",";
								// The flag is "1" only when the form shows the IT row (TotalDays
								// "1") and its IT box is ticked (StartTime "1"); otherwise it is
								// "0".
								if (dataList.get(i).getItems().get(j).getTotalDays().equals("1") && dataList.get(i).getItems().get(j).getStartTime().equals("1")) {
									itCheckFlag = itCheckFlag + "1" + ",";
								} else {
									itCheckFlag = itCheckFlag + "0" + ",";
								}
							}
						}
					}
					// Drops the trailing comma, e.g. "A,B," becomes "A,B"; an empty string is left
					// alone so the check below can catch it.
					if (!formIds.equals("")) {
						formIds = formIds.substring(0, formIds.length() - 1);
					}
					if (!itCheckFlag.equals("")) {
						itCheckFlag = itCheckFlag.substring(0, itCheckFlag.length() - 1);
					}
					if (formIds.equals("")) {
						ToastUtils.showToast(this, "请先选择要操作的表单");
					} else {
						// Action "0" rejects and the agree branch sends "1". Both buttons stay
						// unclickable until the submit ends or cannot start.
						btn_agree.setClickable(false);
						btn_refuse.setClickable(false);
						initSubmit(formIds, "0", edit_content.getText().toString().trim(), itCheckFlag);
					}
				}
				break;
			case R.id.btn_agree:
				// 同意
				formIds = "";
				itCheckFlag = "";
				// Same collection as the reject branch: one ApplyDate entry and one IT flag per
				// ticked form, with the trailing commas removed afterwards.
				for (int i = 0; i < dataList.size(); i++) {
					for (int j = 0; j < dataList.get(i).getItems().size(); j++) {
						if (dataList.get(i).getItems().get(j).getFlowId().equals("1")) {
							formIds = formIds + dataList.get(i).getItems().get(j).getApplyDate() + ",";
							if (dataList.get(i).getItems().get(j).getTotalDays().equals("1") && dataList.get(i).getItems().get(j).getStartTime().equals("1")) {
								itCheckFlag = itCheckFlag + "1" + ",";
							} else {
								itCheckFlag = itCheckFlag + "0" + ",";
							}
						}
					}
				}
				if (!formIds.equals("")) {
					formIds = formIds.substring(0, formIds.length() - 1);
				}
				if (!itCheckFlag.equals("")) {
					itCheckFlag = itCheckFlag.substring(0, itCheckFlag.length() - 1);
				}
				if (formIds.equals("")) {
					ToastUtils.showToast(this, "请先选择要操作的表单");
				} else {
					// Disables both buttons until SubmitTask ends, is cancelled, or finds no
					// network.
					btn_agree.setClickable(false);
					btn_refuse.setClickable(false);
					initSubmit(formIds, "1", edit_content.getText().toString().trim(), itCheckFlag);
				}
				break;
		}
	}

	// 时间adapter
	protected class DateAdapter extends BaseAdapter {
		/**
		 * Outer adapter with one row per group. Its list is the activity's dataList itself, so
		 * changes made through either reference show up in both.
		 */
		private LayoutInflater inflater;
		private Context context;
		private List<GoodsItem> groups;

		public DateAdapter(Context context, List<GoodsItem> groups) {
			this.context = context;
			this.groups = groups;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RelativeLayout dateLayout = null;// 日期父布局
			TextView dateText = null;// 日期
			TextView waitNumText = null;// 待签核表单数
			ImageView arrowImage = null;// 展开收起
			MyListView formListView = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pz_aty_goods_traffic_date_item, null);
				dateLayout = (RelativeLayout) convertView.findViewById(R.id.rl_date);
				dateText = (TextView) convertView.findViewById(R.id.tv_date);
				waitNumText = (TextView) convertView.findViewById(R.id.tv_wait_num);
				arrowImage = (ImageView) convertView.findViewById(R.id.img_up_or_down);
				formListView = (MyListView) convertView.findViewById(R.id.mylistview_date);

				convertView.setTag(new DateHolder(dateLayout, dateText, waitNumText, arrowImage, formListView));
			} else {
				DateHolder holderParent = (DateHolder) convertView.getTag();
				dateLayout = holderParent.dateLayout;
				dateText = holderParent.dateText;
				waitNumText = holderParent.waitNumText;
				arrowImage = holderParent.arrowImage;
				formListView = holderParent.formListView;
			}

			GoodsItem parent_model = groups.get(position);

			dateText.setText(parent_model.getCode());
			waitNumText.setText(Integer.toString(parent_model.getItems().size()));
			if (parent_model.getItems() != null) {
				FormAdapter adapter = null;
				// The nested adapter gets this row's position as its group index, which its
				// listeners use to reach the same beans through dataList.
				adapter = new FormAdapter(context, position, parent_model.getItems());
				formListView.setAdapter(adapter);
			}
			// Name "1" means the group is expanded; any other value folds it and shows the down
			// arrow.
			if (parent_model.getName().equals("1")) {
				formListView.setVisibility(View.VISIBLE);
				arrowImage.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_ups_white));
			} else {
				formListView.setVisibility(View.GONE);
				arrowImage.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_downs_white));
			}
			// A new listener is attached on each bind, so a recycled row toggles the group it now
			// shows.
			dateLayout.setOnClickListener(new DateClickListener(position, dateLayout, arrowImage));
			return convertView;
		}

		class DateHolder {
			RelativeLayout dateLayout = null;// 日期父布局
			TextView dateText = null;// 日期
			TextView waitNumText = null;// 待签核表单数
			ImageView arrowImage = null;// 展开收起
			MyListView formListView = null;

			public DateHolder(RelativeLayout dateLayout, TextView dateText, TextView waitNumText, ImageView arrowImage,
							  MyListView formListView) {
				this.dateLayout = dateLayout;
				this.dateText = dateText;
				this.waitNumText = waitNumText;
				this.arrowImage = arrowImage;
				this.formListView = formListView;
			}
		}

		private class DateClickListener implements View.OnClickListener {

			private int position;
			private RelativeLayout layout;
			private ImageView arrowImage;

			public DateClickListener(int position, RelativeLayout layout, ImageView arrowImage) {
				this.position = position;
				this.layout = layout;
				this.arrowImage = arrowImage;
			}

			@Override
			public void onClick(View v) {
				// Flips the group's Name between "1" and "0", with any value other than "1"
				// becoming "1", then rebinds the whole list so the visibility and arrow follow.
				GoodsItem group = groups.get(position);
				switch (v.getId()) {
					case R.id.rl_date:
						if (group.getName().equals("1")) {
							groups.get(position).setName("0");
						} else {
							groups.get(position).setName("1");
						}
						dateAdapter.notifyDataSetChanged();
						break;
					default:
						break;
				}
			}
		}
	}

	// 表单adapter
	protected class FormAdapter extends BaseAdapter {
		/**
		 * Adapter for the forms of one group. groupIndex lets its listeners write through dataList
		 * to the same beans that this list holds.
		 */
		private LayoutInflater inflater;
		private Context context;
		private List<PzOrderInfo> forms;
		private int groupIndex;

		public FormAdapter(Context context, int groupIndex, List<PzOrderInfo> forms) {
			this.context = context;
			this.forms = forms;
			this.groupIndex = groupIndex;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return forms.size();
		}

		@Override
		public Object getItem(int position) {
			return forms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CheckBox checkBox = null;// 勾选框
			TextView idText = null;// 表单编号
			ImageView arrowImage = null;// 展开收起
			TextView empNoText = null;// 员工工号
			TextView empNameText = null;// 员工姓名
			TextView empDeptText = null;// 员工部门
			TextView ioAreaText = null;// 人员进出区域
			TextView infoOriginText = null;// 信息来源
			TextView outGateText = null;// 出去大门
			TextView inGateText = null;// 进入大门
			TextView reasonText = null;// 外出原因
			RelativeLayout itCheckLayout = null;// IT人证识别一致布局
			CheckBox itCheckBox = null;// IT人证识别一致
			MyListView detailList = null;
			RelativeLayout showHideLayout = null;
			TextView showHideText = null;
			ImageView showHideArrow = null;
			LinearLayout detailLayout = null;// 展开收起父布局
			RelativeLayout upDownLayout = null;// 展开收起布局
			TextView typeText = null;// 表单编号 类型

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pz_aty_goods_traffic_form_item, null);
				checkBox = (CheckBox) convertView.findViewById(R.id.ck_form);
				idText = (TextView) convertView.findViewById(R.id.tv_form_id);
				arrowImage = (ImageView) convertView.findViewById(R.id.img_form_up_or_down);
				empNoText = (TextView) convertView.findViewById(R.id.tv_emp_no);
				empNameText = (TextView) convertView.findViewById(R.id.tv_emp_name);
				empDeptText = (TextView) convertView.findViewById(R.id.tv_emp_dept);
				ioAreaText = (TextView) convertView.findViewById(R.id.tv_io_area);
				infoOriginText = (TextView) convertView.findViewById(R.id.tv_info_origin);
				outGateText = (TextView) convertView.findViewById(R.id.tv_out_gate);
				inGateText = (TextView) convertView.findViewById(R.id.tv_in_gate);
				reasonText = (TextView) convertView.findViewById(R.id.tv_reason);
				itCheckLayout = (RelativeLayout) convertView.findViewById(R.id.rl_it_check);
				itCheckBox = (CheckBox) convertView.findViewById(R.id.ck_it_check);
				detailList = (MyListView) convertView.findViewById(R.id.mylistview_item);
				showHideLayout = (RelativeLayout) convertView.findViewById(R.id.rl_show_or_hide);
				showHideText = (TextView) convertView.findViewById(R.id.tv_show_or_hide);
				showHideArrow = (ImageView) convertView.findViewById(R.id.img_show_or_hide);
				detailLayout = (LinearLayout) convertView.findViewById(R.id.ly_show_form);
				upDownLayout = (RelativeLayout) convertView.findViewById(R.id.rl_form_up_or_down);
				typeText = (TextView) convertView.findViewById(R.id.tv_type);

				convertView.setTag(new FormHolder(checkBox, idText, arrowImage, empNoText, empNameText, empDeptText,
						ioAreaText, infoOriginText, outGateText, inGateText, reasonText, itCheckLayout,
						itCheckBox, detailList, showHideLayout, showHideText, showHideArrow, detailLayout,
						upDownLayout, typeText));
			} else {
				FormHolder forms = (FormHolder) convertView.getTag();

				checkBox = forms.checkBox;
				idText = forms.idText;
				arrowImage = forms.arrowImage;
				empNoText = forms.empNoText;
				empNameText = forms.empNameText;
				empDeptText = forms.empDeptText;
				ioAreaText = forms.ioAreaText;
				infoOriginText = forms.infoOriginText;
				outGateText = forms.outGateText;
				inGateText = forms.inGateText;
				reasonText = forms.reasonText;
				itCheckLayout = forms.itCheckLayout;
				itCheckBox = forms.itCheckBox;
				detailList = forms.detailList;
				showHideLayout = forms.showHideLayout;
				showHideText = forms.showHideText;
				showHideArrow = forms.showHideArrow;
				detailLayout = forms.detailLayout;
				upDownLayout = forms.upDownLayout;
				typeText = forms.typeText;
			}

			PzOrderInfo pzOrderInfo = forms.get(position);

			idText.setText(pzOrderInfo.getApplyDate());
			// The parser keeps EmpNo under department and EmpName under applicant.
			empNoText.setText(pzOrderInfo.getDepartment());
			empNameText.setText(pzOrderInfo.getApplicant());
			// The other views also read getters whose names differ from the view labels; keep each
			// view paired with the getter it reads now when changing either side.
			empDeptText.setText(pzOrderInfo.getApplyNo());
			ioAreaText.setText(pzOrderInfo.getStatus());
			infoOriginText.setText(pzOrderInfo.getRemark());
			outGateText.setText(pzOrderInfo.getApprover());
			inGateText.setText(pzOrderInfo.getReason());
			reasonText.setText(pzOrderInfo.getApproveDate());
			typeText.setText(pzOrderInfo.getCreateTime());

			// The listener is replaced before setChecked is called. Otherwise a recycled box would
			// still carry its old listener and write this state onto the form it showed before.
			// The new listener fires on setChecked, writes the same FlowId back and re-syncs
			// ck_all.
			checkBox.setOnCheckedChangeListener(new FormCheckListener(position));

			if (pzOrderInfo.getFlowId().equals("1")) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}

			// TotalDays "1" shows the IT check row. EndTime "1" makes the box editable; any other
			// value shows the disabled drawable, removes the listener and makes it unclickable.
			// StartTime then sets the tick without writing anything back.
			if (pzOrderInfo.getTotalDays().equals("1")) {
				itCheckLayout.setVisibility(View.VISIBLE);
				if (pzOrderInfo.getEndTime().equals("1")) {
					itCheckBox.setButtonDrawable(R.drawable.goods_checkbox_bg);
					// Set before setChecked, so the call below writes the same StartTime back
					// through ItemCheckListener.
					itCheckBox.setOnCheckedChangeListener(new ItemCheckListener(position));
					itCheckBox.setClickable(true);
				} else {
					itCheckBox.setButtonDrawable(R.drawable.goods_checkbox_it_bg);
					itCheckBox.setOnCheckedChangeListener(null);
					itCheckBox.setClickable(false);
				}
				if (pzOrderInfo.getStartTime().equals("1")) {
					itCheckBox.setChecked(true);
				} else {
					itCheckBox.setChecked(false);
				}
			} else {
				itCheckLayout.setVisibility(View.GONE);
			}
			// FormCode "1" means the detail is folded: only the first maxRowCnt rows are listed,
			// with a "更多信息" toggle. Any other value lists all rows and shows a "收起" toggle if
			// there are more than maxRowCnt. Example with maxRowCnt 3: five rows show three rows
			// plus "更多信息" when folded, and all five plus "收起" when open. Two rows show both rows
			// and no toggle either way.
			if (pzOrderInfo.getItems() != null) {
				if (pzOrderInfo.getFormCode().equals("1")) {
					List<PzOrderItem> itemList = new ArrayList<PzOrderItem>();
					if (pzOrderInfo.getItems().size() > maxRowCnt) {
						for (int i = 0; i < maxRowCnt; i++) {
							PzOrderItem pzOrderItem = new PzOrderItem();
							pzOrderItem = pzOrderInfo.getItems().get(i);
							itemList.add(pzOrderItem);
						}
						showHideLayout.setVisibility(View.VISIBLE);
						showHideArrow.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_downs));
						showHideText.setText("更多信息");
						ItemAdapter itemAdapter = new ItemAdapter(context, itemList);
						detailList.setAdapter(itemAdapter);
					} else {
						showHideLayout.setVisibility(View.GONE);
						ItemAdapter itemAdapter = new ItemAdapter(context, pzOrderInfo.getItems());
						detailList.setAdapter(itemAdapter);
					}
				} else {
					if (pzOrderInfo.getItems().size() > maxRowCnt) {
						showHideLayout.setVisibility(View.VISIBLE);
						showHideArrow.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_ups));
						showHideText.setText("收起");
					} else {
						showHideLayout.setVisibility(View.GONE);
					}
					ItemAdapter itemAdapter = new ItemAdapter(context, pzOrderInfo.getItems());
					detailList.setAdapter(itemAdapter);
				}
			}
			// Title "1" opens the form's detail block and shows the up arrow; any other value
			// hides it.
			if (pzOrderInfo.getTitle().equals("1")) {
				detailLayout.setVisibility(View.VISIBLE);
				arrowImage.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_up));
			} else {
				detailLayout.setVisibility(View.GONE);
				arrowImage.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_down));
			}
			// Both toggles share one listener class, which tells them apart by the clicked view's
			// id.
			upDownLayout.setOnClickListener(new FormClickListener(position, upDownLayout, showHideLayout));
			showHideLayout.setOnClickListener(new FormClickListener(position, upDownLayout, showHideLayout));

			return convertView;
		}

		class FormHolder {
			CheckBox checkBox = null;// 勾选框
			TextView idText = null;// 表单编号
			ImageView arrowImage = null;// 展开收起
			TextView empNoText = null;// 员工工号
			TextView empNameText = null;// 员工姓名
			TextView empDeptText = null;// 员工部门
			TextView ioAreaText = null;// 人员进出区域
			TextView infoOriginText = null;// 信息来源
			TextView outGateText = null;// 出去大门
			TextView inGateText = null;// 进入大门
			TextView reasonText = null;// 外出原因
			RelativeLayout itCheckLayout = null;// IT人证识别一致布局
			CheckBox itCheckBox = null;// IT人证识别一致
			MyListView detailList = null;
			RelativeLayout showHideLayout = null;
			TextView showHideText = null;
			ImageView showHideArrow = null;
			LinearLayout detailLayout = null;// 展开收起父布局
			RelativeLayout upDownLayout = null;// 展开收起布局
			TextView typeText = null;// 表单编号 类型

			public FormHolder(CheckBox checkBox, TextView idText, ImageView arrowImage, TextView empNoText,
							  TextView empNameText, TextView empDeptText, TextView ioAreaText, TextView infoOriginText,
							  TextView outGateText, TextView inGateText, TextView reasonText, RelativeLayout itCheckLayout,
							  CheckBox itCheckBox, MyListView detailList, RelativeLayout showHideLayout, TextView showHideText,
							  ImageView showHideArrow, LinearLayout detailLayout, RelativeLayout upDownLayout, TextView typeText) {
				this.checkBox = checkBox;
				this.idText = idText;
				this.arrowImage = arrowImage;
				this.empNoText = empNoText;
				this.empNameText = empNameText;
				this.empDeptText = empDeptText;
				this.ioAreaText = ioAreaText;
				this.infoOriginText = infoOriginText;
				this.outGateText = outGateText;
				this.inGateText = inGateText;
				this.reasonText = reasonText;
				this.itCheckLayout = itCheckLayout;
				this.itCheckBox = itCheckBox;
				this.detailList = detailList;
				this.showHideLayout = showHideLayout;
				this.showHideText = showHideText;
				this.showHideArrow = showHideArrow;
				this.detailLayout = detailLayout;
				this.upDownLayout = upDownLayout;
				this.typeText = typeText;
			}
		}

		private class FormClickListener implements View.OnClickListener {

			private int position;
			private RelativeLayout layout;
			private RelativeLayout detailToggle;

			public FormClickListener(int position, RelativeLayout layout, RelativeLayout detailToggle) {
				this.position = position;
				this.layout = layout;
				this.detailToggle = detailToggle;
			}

			@Override
			public void onClick(View v) {
				// The header toggle flips Title, which opens or closes the detail block. The
				// show/hide toggle flips FormCode, which changes between maxRowCnt rows and all
				// rows. Both rebind from the outer adapter.
				switch (v.getId()) {
					case R.id.rl_form_up_or_down:
						if (dataList.get(groupIndex).getItems().get(position).getTitle().equals("1")) {
							dataList.get(groupIndex).getItems().get(position).setTitle("0");
						} else {
							dataList.get(groupIndex).getItems().get(position).setTitle("1");
						}
						dateAdapter.notifyDataSetChanged();
						break;
					case R.id.rl_show_or_hide:
						if (dataList.get(groupIndex).getItems().get(position).getFormCode().equals("1")) {
							dataList.get(groupIndex).getItems().get(position).setFormCode("0");
						} else {
							dataList.get(groupIndex).getItems().get(position).setFormCode("1");
						}
						dateAdapter.notifyDataSetChanged();
						break;
				}
			}
		}
		private class FormCheckListener implements CompoundButton.OnCheckedChangeListener {

			private int position;

			public FormCheckListener(int position) {
				this.position = position;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stores the tick on the bean, then checks whether any form in any group is still
				// unticked. The break only leaves the inner loop, but flag stays true once set.
				if (isChecked) {
					dataList.get(groupIndex).getItems().get(position).setFlowId("1");
				} else {
					dataList.get(groupIndex).getItems().get(position).setFlowId("0");
				}

				boolean flag = false;
				for (int i = 0; i < dataList.size(); i++) {
					for (int j = 0; j < dataList.get(i).getItems().size(); j++) {
						if (dataList.get(i).getItems().get(j).getFlowId().equals("0")) {
							flag = true;
							break;
						}
					}
				}
				// With the guard at "0", the ck_all listener does nothing, so setting the box here
				// only mirrors the forms. Example: two of three forms ticked turns ck_all off
				// without unticking the other two. The guard goes back to "1" afterwards.
				flagSelectAllStatus = "0";
				if (flag) {
					ck_all.setChecked(false);
				} else {
					ck_all.setChecked(true);
				}
				flagSelectAllStatus = "1";
			}
		}


		private class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {

			private int position;

			public ItemCheckListener(int position) {
				this.position = position;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// StartTime holds the IT box state; onClick reads it when it builds itCheckFlag.
				if (isChecked) {
					dataList.get(groupIndex).getItems().get(position).setStartTime("1");
				} else {
					dataList.get(groupIndex).getItems().get(position).setStartTime("0");
				}
			}
		}
	}

	// 一个表单详情的adapter
	protected class ItemAdapter extends BaseAdapter {
		/**
		 * Lists one form's detail rows; FormAdapter passes either all rows or only the first
		 * maxRowCnt of them.
		 */
		private LayoutInflater inflater;
		private Context context;
		private List<PzOrderItem> items;

		public ItemAdapter(Context context, List<PzOrderItem> items) {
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
			TextView numText = null;// 序号
			TextView typeText = null;// 类型
			TextView nameText = null;// 名称
			TextView countText = null;// 数量
			TextView unitText = null;// 单位

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pz_aty_goods_traffic_item_item, null);
				numText = (TextView) convertView.findViewById(R.id.tv_num_item);
				typeText = (TextView) convertView.findViewById(R.id.tv_type);
				nameText = (TextView) convertView.findViewById(R.id.tv_name);
				countText = (TextView) convertView.findViewById(R.id.tv_count);
				unitText = (TextView) convertView.findViewById(R.id.tv_unit);

				convertView.setTag(new ItemHolder(numText, typeText, nameText, countText, unitText));
			} else {
				ItemHolder items = (ItemHolder) convertView.getTag();

				numText = items.numText;
				typeText = items.typeText;
				nameText = items.nameText;
				countText = items.countText;
				unitText = items.unitText;
			}

			PzOrderItem item = items.get(position);

			numText.setText(Integer.toString(position + 1));
			// These views read getters whose names differ from the view labels; keep each view
			// paired with the getter it reads now.
			typeText.setText(item.getQuantity());
			nameText.setText(item.getItemCode());
			countText.setText(item.getItemName());
			unitText.setText(item.getUnit());

			return convertView;
		}

		class ItemHolder {
			TextView numText = null;// 序号
			TextView typeText = null;// 类型
			TextView nameText = null;// 名称
			TextView countText = null;// 数量
			TextView unitText = null;// 单位

			public ItemHolder(TextView numText, TextView typeText, TextView nameText, TextView countText,
							  TextView unitText) {
				this.numText = numText;
				this.typeText = typeText;
				this.nameText = nameText;
				this.countText = countText;
				this.unitText = unitText;
			}
		}
	}

	// 表单签核控制类
	class FetchTask extends AsyncTask<String, Void, Goods> {

		/**
		 * Timer runs for 10 * 60 * 1000 = 600000 ms (ten minutes) and ticks every second; if it
		 * finishes first it cancels the task.
		 */
		FetchTimeoutTimer timer;
		ProgressDialog progressDialog;

		@Override
		protected Goods doInBackground(String... arg0) {
			// Runs off the UI thread; the parsed result reaches onPostExecute, or onCancelled if
			// the timer cancelled the task.
			return fetchForms(arg0);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new FetchTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyGoodsTraffic.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);
			// The dialog cannot be cancelled by the user, so it stays up until a result arrives,
			// the task is cancelled, or the timer ends.
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Goods result) {
			onFetchResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(Goods result) {
			// After a cancel, AsyncTask calls this once the background work returns, instead of
			// onPostExecute.
			dismissLoading(result);
		}

		protected Goods fetchForms(String... params) {
			String url = params[0];

			// An empty URL skips the request and returns null, which leads to the server error
			// toast.
			return TextUtils.isEmpty(url) ? null : new ResultParser()
					.parseGoodMainList(url);
		}

		protected void onFetchResult(Goods result) {
			super.onPostExecute(result);

			// Stops the timeout first so it cannot cancel a task that has already finished.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// maxRowCnt is updated even when the returned list is empty.
					maxRowCnt = Integer.parseInt(result.getMaxRowCnt());
					// An empty or missing list leaves dataList as it is. After a successful submit
					// the list was already cleared, so the screen then stays empty.
					if (result.getDataList() != null
							&& result.getDataList().size() > 0) {
						dataList.clear();
						dataList.addAll(result.getDataList());
						// The adapter is made only on the first non-empty result; later results
						// reuse it through notifyDataSetChanged.
						if (dateAdapter == null) {
							dateAdapter = new DateAdapter(AtyGoodsTraffic.this,
									dataList);
							listview_parent.setAdapter(dateAdapter);
						} else {
							dateAdapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) { // 退出
					LogoutDialog dialog = new LogoutDialog(
							AtyGoodsTraffic.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();

				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.showToast(AtyGoodsTraffic.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				} else {
					ToastUtils.showToast(AtyGoodsTraffic.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyGoodsTraffic.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Called only on cancel; it stops the timer and closes the dialog without touching the
		 * list.
		 */
		protected void dismissLoading(Goods result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		class FetchTimeoutTimer extends CountDownTimer {

			public FetchTimeoutTimer(long millisInFuture,
									 long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the seconds left, e.g. 599999 ms prints 599.
				Logger2.debug(getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// cancel(false) does not interrupt the running request. When it returns,
				// onCancelled(result) runs and the result is discarded.
				FetchTask.this.cancel(false);
			}
		}
	}

	// 表单签核结果提交控制类
	class SubmitTask extends AsyncTask<String, Void, Goods> {

		/**
		 * Same ten-minute timeout as FetchTask, applied to the submit request.
		 */
		SubmitTimeoutTimer timer;
		ProgressDialog progressDialog;

		@Override
		protected Goods doInBackground(String... arg0) {
			// Runs the submit request off the UI thread and hands the parsed result on to
			// onPostExecute or, after a cancel, to onCancelled.
			return submitForm(arg0);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new SubmitTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyGoodsTraffic.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Goods result) {
			onSubmitResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(Goods result) {
			// A cancelled submit re-enables the buttons, because onSubmitResult will not run.
			btn_agree.setClickable(true);
			btn_refuse.setClickable(true);
			dismissLoading(result);
		}

		protected Goods submitForm(String... params) {
			String url = params[0];

			// An empty URL returns null, which shows the server error toast.
			return TextUtils.isEmpty(url) ? null : new ResultParser()
					.parseSubmitGoodForm(url);
		}

		protected void onSubmitResult(Goods result) {
			super.onPostExecute(result);

			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The buttons are re-enabled for every result, including null.
			btn_agree.setClickable(true);
			btn_refuse.setClickable(true);
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// With the guard at "1" and the adapter set, this unticks every form through
					// the ck_all listener before the list is cleared.
					ck_all.setChecked(false);
					dataList.clear();
					if (dateAdapter != null) {
						dateAdapter.notifyDataSetChanged();
					}
					// Resets all selection state and the memo, then fetches the list again so the
					// screen shows what is still pending.
					maxRowCnt = 0;
					formIds = "";
					itCheckFlag = "";
					flagSelectAllStatus = "1";
					edit_content.setText("");

					ToastUtils.showToast(
							AtyGoodsTraffic.this,
							result.getMsg()
					);

					initData();
				} else if (TextUtils.equals(result.getIsOk(), "5")) { // 退出
					LogoutDialog dialog = new LogoutDialog(
							AtyGoodsTraffic.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();

				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.showToast(AtyGoodsTraffic.this,
							result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					// Any other code resets the screen and fetches again, the same as a success.
					ck_all.setChecked(false);
					dataList.clear();
					if (dateAdapter != null) {
						dateAdapter.notifyDataSetChanged();
					}
					maxRowCnt = 0;
					formIds = "";
					itCheckFlag = "";
					flagSelectAllStatus = "1";
					edit_content.setText("");

					ToastUtils.showToast(AtyGoodsTraffic.this, result.getMsg());

					initData();
				}
			} else {
				ToastUtils.showToast(AtyGoodsTraffic.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void dismissLoading(Goods result) {
			// Stops the timer and closes the dialog; the button state is handled in onCancelled
			// before this runs.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		class SubmitTimeoutTimer extends CountDownTimer {

			public SubmitTimeoutTimer(long millisInFuture,
									  long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// As with the fetch timer, the request keeps running and its result goes to
				// onCancelled, which re-enables the buttons.
				SubmitTask.this.cancel(false);
			}
		}
	}
}
