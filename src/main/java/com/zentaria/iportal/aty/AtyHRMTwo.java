/*
 * Second step of a multi-step HR survey form, where the user edits a list of education rows. Each
 * row is shown by an inner adapter whose shared click listener opens a selection screen, a
 * free-text screen or a date picker for one field. The activity gets the survey bean from the
 * previous step and loads a configuration that maps each education value to a flag deciding which
 * fields are editable and required. The same load also supplies saved rows when the bean has none.
 * Field screens report back through onActivityResult, which writes into the row recorded in
 * positionFlag, so that index must be set before any screen opens. The previous button returns the
 * bean with result 10011, the next button validates every row and forwards the bean to the third
 * step, and a confirmed exit returns 10010.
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
import com.zentaria.iportal.bean.HrmTwoItemCfg;
import com.zentaria.iportal.bean.HrmTwoList;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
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

public class AtyHRMTwo extends AtyBase implements
		android.view.View.OnClickListener {
	private Button btn_back, btn_up, btn_go;// 退出 上一步 下一步
	private TextView title;
	private MyListView mylistview;
	/**
	 * Stays null until rows exist. onCreate, addOne or handleResult creates it, whichever needs it
	 * first, and later changes only call notifyDataSetChanged.
	 */
	private HrmTwoAdapter twoAdapter = null;
	/**
	 * The adapter is given this same list object, so rows changed here show after
	 * notifyDataSetChanged. Pointing this field at another list once the adapter exists would
	 * leave the adapter on the old one.
	 */
	private List<HrmTwoList> hrmTwoList = new ArrayList<HrmTwoList>();
	/**
	 * Pairs an education value (key) with a control flag: "1" requires every field, "2" leaves
	 * major and certificate number optional, and "3" needs only the education. It stays empty
	 * until a load succeeds with a non-empty list.
	 */
	private List<HrmTwoItemCfg> itemCfgList = new ArrayList<HrmTwoItemCfg>();
	private LinearLayout ly_add;// 添加学历
	private Calendar newCalendar = Calendar.getInstance();
	/**
	 * Index of the row whose field screen was opened last. ItemClickListener sets it on each
	 * click, and onActivityResult writes the returned value into that row.
	 */
	private int positionFlag = 0;
	/**
	 * Survey data carried between steps. Its education list is filled from hrmTwoList only when
	 * moving back or forward, not on every edit.
	 */
	private HrmBean hrmBean = new HrmBean(); // 个人数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_hrm_two);
		app = App.getInstance();
		// Registered with App here and removed again in onBackPressed.
		app.addActivity(this);
		// The bean is read at once below, so the caller must always supply it under "HRM".
		hrmBean = (HrmBean) this.getIntent().getSerializableExtra("HRM");
		initView();
		// When the previous step passes back a bean that already holds this page's rows, those
		// rows are reused and only the item configuration is taken from the server.
		if (hrmBean.getHrmTwoList() == null) {
			initData();
		} else {
			hrmTwoList = hrmBean.getHrmTwoList();
			twoAdapter = new HrmTwoAdapter(AtyHRMTwo.this, hrmTwoList);
			mylistview.setAdapter(twoAdapter);
			initData();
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
	 * Fills the hrmTwoUrl format, in order, with the values from the AppUtil and ParamEncoder
	 * helpers and the encoded user id, each URL-encoded. HrmLoadTask starts only when
	 * getNetworkstate reports a connection; otherwise a network error dialog shows and nothing
	 * loads. Exceptions while building the URL are only printed.
	 */
	private void initData() {
		try {
			String url = String.format(new ApiEndpoints().hrmTwoUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyHRMTwo.this)),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
					URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
					URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)),
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())));
			if (getNetworkstate())
				new HrmLoadTask().execute(url);
			else
				new NetworkErrorDialog(AtyHRMTwo.this).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initAgoData() {
	}

	/**
	 * Request code 1 marks the selection screens and 2 the text screens opened from
	 * ItemClickListener, while 1002 marks the third step. The result code then tells which field,
	 * or which outcome, came back. Field results always go to the row at positionFlag.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case 13:// 返回选择学历
				HrmSelectItemBean hrmItem = (HrmSelectItemBean) data
						.getSerializableExtra("ResultValue");
				hrmTwoList.get(positionFlag).setEducationText(
						hrmItem.getText());
				hrmTwoList.get(positionFlag)
						.setEducationVal(hrmItem.getValue());
				// After the education changes, its flag is looked up again in itemCfgList. If no
				// key matches, the row keeps its previous flag.
				for (int i = 0; i < itemCfgList.size(); i++) {
					if (hrmTwoList.get(positionFlag).getEducationVal()
							.equals(itemCfgList.get(i).getKey())) {
						hrmTwoList.get(positionFlag).setEducationFlag(
								itemCfgList.get(i).getValue()); // 控制条目
						// Flag "3" wipes every other field of the row, including its id, and
						// resets the check status text with icon "0". It also sets item control
						// "1" so the row stays editable, and keeps only the chosen education.
						if (itemCfgList.get(i).getValue().equals("3")) {// 清除数据
							hrmTwoList.get(positionFlag).setCertificateNo("");
							hrmTwoList.get(positionFlag).setCheckStatus("待驗證");
							hrmTwoList.get(positionFlag)
									.setCheckStatusIcon("0");
							hrmTwoList.get(positionFlag).setEducationTypeText(
									"");
							hrmTwoList.get(positionFlag).setEducationTypeVal(
									"");
							hrmTwoList.get(positionFlag).setEndDate("");
							hrmTwoList.get(positionFlag).setId("");
							hrmTwoList.get(positionFlag).setItemCtrl("1");
							hrmTwoList.get(positionFlag).setMajorText("");
							hrmTwoList.get(positionFlag).setMajorVal("");
							hrmTwoList.get(positionFlag).setSchool("");
							hrmTwoList.get(positionFlag).setStartDate("");
						}
					}
				}
				// Refreshing rebinds every card, so the row's listeners and required markers
				// follow its new flag.
				twoAdapter.notifyDataSetChanged();
				break;

			case 14:// 返回选择专业
				HrmSelectItemBean hrmItem2 = (HrmSelectItemBean) data
						.getSerializableExtra("ResultValue");
				hrmTwoList.get(positionFlag).setMajorText(hrmItem2.getText());
				hrmTwoList.get(positionFlag).setMajorVal(hrmItem2.getValue());
				twoAdapter.notifyDataSetChanged();
				break;
			case 27:// 返回选择学历类型
				HrmSelectItemBean hrmItem3 = (HrmSelectItemBean) data
						.getSerializableExtra("ResultValue");
				hrmTwoList.get(positionFlag).setEducationTypeText(
						hrmItem3.getText());
				hrmTwoList.get(positionFlag).setEducationTypeVal(
						hrmItem3.getValue());
				twoAdapter.notifyDataSetChanged();
				break;
			}
			break;
		case 2:
			switch (resultCode) {
			case 43:// 返回毕业院校
				hrmTwoList.get(positionFlag).setSchool(
						data.getStringExtra("VALUE"));
				twoAdapter.notifyDataSetChanged();
				break;
			case 44:// 返回修习专业
				// A typed major is stored as both text and value, so the two always match for
				// free-text entries.
				hrmTwoList.get(positionFlag).setMajorText(
						data.getStringExtra("VALUE"));
				hrmTwoList.get(positionFlag).setMajorVal(
						data.getStringExtra("VALUE"));
				twoAdapter.notifyDataSetChanged();
				break;
			case 45:// 返回证书编号
				hrmTwoList.get(positionFlag).setCertificateNo(
						data.getStringExtra("VALUE"));
				twoAdapter.notifyDataSetChanged();
				break;
			}
			break;
		case 1002:
			switch (resultCode) {
			// 10020 means the third step left the survey. This step passes the same exit on as
			// 10010 and closes too.
			case 10020:
				setResult(10010);
				onBackPressed();
				break;
			// 10021 means the third step went back. Its returned bean replaces hrmBean, but
			// hrmTwoList is not re-read from it, so the rows shown here stay as they were.
			case 10021:
				hrmBean = (HrmBean) data.getSerializableExtra("HRMRESULT");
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
	 * A new row is added only when every existing row passes checkData. An empty list gets its
	 * first row without any check.
	 */
	private void checkList() {
		if (hrmTwoList != null && hrmTwoList.size() > 0) {// 检测
			if (checkData()) {
				addOne();
			}
		} else {
			addOne();
		}
	}

	/**
	 * Checks rows in order by their flag and stops at the first missing or inconsistent field,
	 * showing its message and returning false. Flag "1" needs education, type, major, certificate
	 * number and both dates, and "2" needs the same except major and certificate number. Flag "3"
	 * needs only the education, and a row with any other flag, null included, passes.
	 */
	private boolean checkData() {
		for (int i = 0; i < hrmTwoList.size(); i++) {
			if (TextUtils.equals(hrmTwoList.get(i).getEducationFlag(), "1")) {
				if (TextUtils.isEmpty(hrmTwoList.get(i).getEducationText())) {
					ToastUtils.showToast(AtyHRMTwo.this, "请选择学历!");
					return false;
				}
				if (TextUtils.isEmpty(hrmTwoList.get(i).getEducationTypeText())) {
					ToastUtils.showToast(AtyHRMTwo.this, "请选择学历类型!");
					return false;
				}
				if ("1".equals(hrmTwoList.get(i).getEducationFlag())) {
					if (TextUtils.isEmpty(hrmTwoList.get(i).getMajorText())) {
						ToastUtils.showToast(AtyHRMTwo.this, "请选择专业!");
						return false;
					}
					if (TextUtils
							.isEmpty(hrmTwoList.get(i).getCertificateNo())) {
						ToastUtils.showToast(AtyHRMTwo.this, "请填写证书编号!");
						return false;
					}
				}
				if (TextUtils.isEmpty(hrmTwoList.get(i).getStartDate())) {
					ToastUtils.showToast(AtyHRMTwo.this, "请选择入学时间!");
					return false;
				}
				if (TextUtils.isEmpty(hrmTwoList.get(i).getEndDate())) {
					ToastUtils.showToast(AtyHRMTwo.this, "请选择毕业时间!");
					return false;
				}
				// Both dates are compared as yyyymmdd integers from calendarToInt. For example, a
				// start of 1 September 2012 gives 20120901 and an end of 30 June 2016 gives
				// 20160630. Equal dates pass; only a start after the end fails.
				Calendar start = DateUtils.parseSlashDate(hrmTwoList.get(i)
						.getStartDate());
				Calendar end = DateUtils.parseSlashDate(hrmTwoList.get(i)
						.getEndDate());
				if (calendarToInt(start) > calendarToInt(end)) {
					ToastUtils.showToast(AtyHRMTwo.this, "入学时间不能大于毕业时间!");
					return false;
				}
			} else if (TextUtils.equals(hrmTwoList.get(i).getEducationFlag(),
					"2")) {
				if (TextUtils.isEmpty(hrmTwoList.get(i).getEducationText())) {
					ToastUtils.showToast(AtyHRMTwo.this, "请选择学历!");
					return false;
				}
				if (TextUtils.isEmpty(hrmTwoList.get(i).getEducationTypeText())) {
					ToastUtils.showToast(AtyHRMTwo.this, "请选择学历类型!");
					return false;
				}
				if (TextUtils.isEmpty(hrmTwoList.get(i).getStartDate())) {
					ToastUtils.showToast(AtyHRMTwo.this, "请选择入学时间!");
					return false;
				}
				if (TextUtils.isEmpty(hrmTwoList.get(i).getEndDate())) {
					ToastUtils.showToast(AtyHRMTwo.this, "请选择毕业时间!");
					return false;
				}
				Calendar start = DateUtils.parseSlashDate(hrmTwoList.get(i)
						.getStartDate());
				Calendar end = DateUtils.parseSlashDate(hrmTwoList.get(i)
						.getEndDate());
				if (calendarToInt(start) > calendarToInt(end)) {
					ToastUtils.showToast(AtyHRMTwo.this, "入学时间不能大于毕业时间!");
					return false;
				}
			} else if (TextUtils.equals(hrmTwoList.get(i).getEducationFlag(),
					"3")) {
				if (TextUtils.isEmpty(hrmTwoList.get(i).getEducationText())) {
					ToastUtils.showToast(AtyHRMTwo.this, "请选择学历!");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The new row starts blank, editable (item control "1") and with check icon "0". Its flag
	 * comes from the itemCfgList entry whose key equals the row's still-empty education value, and
	 * is not set here when no entry matches.
	 */
	private void addOne() {
		// 添加一行
		HrmTwoList twoNew = new HrmTwoList();
		twoNew.setCertificateNo("");
		twoNew.setCheckStatus("待驗證");
		twoNew.setCheckStatusIcon("0");
		twoNew.setEducationText("");
		twoNew.setEducationVal("");
		twoNew.setEducationTypeText("");
		twoNew.setEducationTypeVal("");
		twoNew.setEndDate("");
		twoNew.setId("");
		twoNew.setItemCtrl("1");
		twoNew.setMajorText("");
		twoNew.setMajorVal("");
		twoNew.setSchool("");
		twoNew.setStartDate("");
		for (int i = 0; i < itemCfgList.size(); i++) {
			if (twoNew.getEducationVal().equals(itemCfgList.get(i).getKey())) {
				twoNew.setEducationFlag(itemCfgList.get(i).getValue()); // 控制条目
			}
		}
		hrmTwoList.add(twoNew);

		// The adapter is created on the first added row when neither onCreate nor the load has
		// made one yet.
		if (twoAdapter == null) {
			twoAdapter = new HrmTwoAdapter(AtyHRMTwo.this, hrmTwoList);
			mylistview.setAdapter(twoAdapter);
		} else {
			twoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows one card per row of the list it was given, which is the activity's hrmTwoList. Each
	 * card's fields are wired to an ItemClickListener according to the row's item control and
	 * flag.
	 */
	protected class HrmTwoAdapter extends BaseAdapter {
		private Context context;
		private List<HrmTwoList> items;
		private LayoutInflater inflater = null;

		public HrmTwoAdapter(Context context, List<HrmTwoList> items) {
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
			return position;
		}

		/**
		 * Views are looked up once per inflated card and kept in a ViewHolder stored as the view's
		 * tag, so recycled cards skip findViewById. Listeners and visibility are assigned again
		 * while binding because a recycled card still carries those of the row it showed before.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			RelativeLayout rlTitle;
			TextView tv01; // 学历1
			ImageView img01; // 删除图标
			RelativeLayout rlEducation; // 学历名称
			TextView tvEducation; // 学历名称
			RelativeLayout rlSchool; // 毕业院校
			TextView tvSchool; // 毕业院校
			RelativeLayout rlMajor; // 学习专业
			TextView tvMajor; // 学习专业
			RelativeLayout rlStartDate; // 入学时间
			TextView tvStartDate; // 入学时间
			RelativeLayout rlEndDate; // 毕业时间
			TextView tvEndDate; // 毕业时间
			RelativeLayout rlCertificateNo; // 证书编号
			TextView tvCertificateNo; // 证书编号
			RelativeLayout rlCheckStatus; // 验证状态
			TextView tvCheckStatus; // 验证状态
			ImageView img08; // 验证状态 图标
			TextView tv09; // 修习专业"*"
			TextView tv10; // 证书编号"*"
			RelativeLayout rlEducationType;// 学历类型
			TextView tvEducationType;// 学历类型
			TextView tv100;
			TextView tv101;
			TextView tv102;
			TextView tv103;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_hrm_two_item, null);
				rlTitle = (RelativeLayout) convertView
						.findViewById(R.id.rl_title);
				tv01 = (TextView) convertView.findViewById(R.id.tv_01);
				img01 = (ImageView) convertView.findViewById(R.id.img_01);
				rlEducation = (RelativeLayout) convertView
						.findViewById(R.id.rl_education);
				tvEducation = (TextView) convertView
						.findViewById(R.id.tv_education);
				rlSchool = (RelativeLayout) convertView
						.findViewById(R.id.rl_school);
				tvSchool = (TextView) convertView
						.findViewById(R.id.tv_school);
				rlMajor = (RelativeLayout) convertView
						.findViewById(R.id.rl_major);
				tvMajor = (TextView) convertView
						.findViewById(R.id.tv_major);
				rlStartDate = (RelativeLayout) convertView
						.findViewById(R.id.rl_start_date);
				tvStartDate = (TextView) convertView
						.findViewById(R.id.tv_start_date);
				rlEndDate = (RelativeLayout) convertView
						.findViewById(R.id.rl_end_date);
				tvEndDate = (TextView) convertView
						.findViewById(R.id.tv_end_date);
				rlCertificateNo = (RelativeLayout) convertView
						.findViewById(R.id.rl_certificate_no);
				tvCertificateNo = (TextView) convertView
						.findViewById(R.id.tv_certificate_no);
				rlCheckStatus = (RelativeLayout) convertView
						.findViewById(R.id.rl_check_status);
				tvCheckStatus = (TextView) convertView
						.findViewById(R.id.tv_check_status);
				img08 = (ImageView) convertView.findViewById(R.id.img_08);
				tv09 = (TextView) convertView
						.findViewById(R.id.tv_major_xing);
				tv10 = (TextView) convertView
						.findViewById(R.id.tv_certificate_xing);
				rlEducationType = (RelativeLayout) convertView
						.findViewById(R.id.rl_education_type);
				tvEducationType = (TextView) convertView
						.findViewById(R.id.tv_education_type);
				tv100 = (TextView) convertView.findViewById(R.id.tv_100);
				tv101 = (TextView) convertView.findViewById(R.id.tv_101);
				tv102 = (TextView) convertView.findViewById(R.id.tv_102);
				tv103 = (TextView) convertView.findViewById(R.id.tv_103);
				convertView.setTag(new ViewHolder(rlTitle, tv01, img01,
						rlEducation, tvEducation, rlSchool, tvSchool, rlMajor,
						tvMajor, rlStartDate, tvStartDate, rlEndDate,
						tvEndDate, rlCertificateNo, tvCertificateNo,
						rlCheckStatus, tvCheckStatus, img08, tv09, tv10,
						rlEducationType, tvEducationType, tv100, tv101, tv102,
						tv103));
			}
			viewHolder = (ViewHolder) convertView.getTag();
			// Holder fields are copied into the locals so the binding below runs the same for new
			// and recycled cards.
			rlTitle = viewHolder.rlTitle;
			tv01 = viewHolder.tvIndex;
			img01 = viewHolder.imgDelete;
			rlEducation = viewHolder.rlEducation;
			tvEducation = viewHolder.tvEducation;
			rlSchool = viewHolder.rlSchool;
			tvSchool = viewHolder.tvSchool;
			rlMajor = viewHolder.rlMajor;
			tvMajor = viewHolder.tvMajor;
			rlStartDate = viewHolder.rlStartDate;
			tvStartDate = viewHolder.tvStartDate;
			rlEndDate = viewHolder.rlEndDate;
			tvEndDate = viewHolder.tvEndDate;
			rlCertificateNo = viewHolder.rlCertificateNo;
			tvCertificateNo = viewHolder.tvCertificateNo;
			rlCheckStatus = viewHolder.rlCheckStatus;
			tvCheckStatus = viewHolder.tvCheckStatus;
			img08 = viewHolder.imgCheckStatus;
			tv09 = viewHolder.tvMajorRequired;
			tv10 = viewHolder.tvCertificateRequired;
			rlEducationType = viewHolder.rlEducationType;
			tvEducationType = viewHolder.tvEducationType;
			tv100 = viewHolder.tvOptional1;
			tv101 = viewHolder.tvOptional2;
			tv102 = viewHolder.tvOptional3;
			tv103 = viewHolder.tvOptional4;

			// 显示数据
			HrmTwoList hrmTwoRows = items.get(position);
			// Cards are numbered from 1 by position, so after a delete the later cards renumber on
			// the next refresh.
			tv01.setText("学历" + Integer.toString(position + 1)); // 第n个学历
			tvEducation.setText(hrmTwoRows.getEducationText()); // 学歷名稱
			tvEducationType.setText(hrmTwoRows.getEducationTypeText());// 学历类型
			tvSchool.setText(hrmTwoRows.getSchool()); // 毕业院校
			tvMajor.setText(hrmTwoRows.getMajorText()); // 学习专业
			tvStartDate.setText(hrmTwoRows.getStartDate()); // 入学时间
			tvEndDate.setText(hrmTwoRows.getEndDate()); // 毕业时间
			tvCertificateNo.setText(hrmTwoRows.getCertificateNo()); // 证书编号
			tvCheckStatus.setText(hrmTwoRows.getCheckStatus()); // 验证状态
			if (TextUtils.equals(hrmTwoRows.getCheckStatusIcon(), "0"))
				img08.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.hrm_00)); // 验证状态图标
			else if (TextUtils.equals(hrmTwoRows.getCheckStatusIcon(), "1"))
				img08.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.hrm_01)); // 验证状态图标
			else if (TextUtils.equals(hrmTwoRows.getCheckStatusIcon(), "2"))
				img08.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.hrm_02)); // 验证状态图标
			// Rows with item control "0" are read-only. The delete icon is hidden and any click
			// listeners left on a recycled view are cleared.
			if (hrmTwoRows.getItemCtrl().equals("0")) {
				img01.setVisibility(View.INVISIBLE); // 不新增，不删除
				img01.setOnClickListener(null);
				rlEducation.setOnClickListener(null);
				rlEducationType.setOnClickListener(null);
				rlSchool.setOnClickListener(null);
				rlMajor.setOnClickListener(null);
				rlStartDate.setOnClickListener(null);
				rlEndDate.setOnClickListener(null);
				rlCertificateNo.setOnClickListener(null);
			} else {
				// Editable rows can be deleted. Which field listeners follow depends on the row's
				// flag.
				img01.setVisibility(View.VISIBLE); // 新增的可删除
				img01.setOnClickListener(new ItemClickListener(position, img01,
						rlEducation, rlSchool, rlMajor, rlStartDate, rlEndDate,
						rlCertificateNo, tvSchool, tvMajor, tvCertificateNo,
						tvStartDate, tvEndDate, rlEducationType));
				// Flag "1": every field opens its editor, and the required markers for major and
				// certificate number show.
				if (TextUtils.equals(hrmTwoRows.getEducationFlag(), "1")) {
					tv09.setVisibility(View.VISIBLE);
					tv10.setVisibility(View.VISIBLE);
					rlEducation.setOnClickListener(new ItemClickListener(
							position, img01, rlEducation, rlSchool, rlMajor,
							rlStartDate, rlEndDate, rlCertificateNo,
							tvSchool, tvMajor, tvCertificateNo, tvStartDate,
							tvEndDate, rlEducationType));
					rlSchool.setOnClickListener(new ItemClickListener(position,
							img01, rlEducation, rlSchool, rlMajor, rlStartDate,
							rlEndDate, rlCertificateNo, tvSchool, tvMajor,
							tvCertificateNo, tvStartDate, tvEndDate,
							rlEducationType));
					rlMajor.setOnClickListener(new ItemClickListener(position,
							img01, rlEducation, rlSchool, rlMajor, rlStartDate,
							rlEndDate, rlCertificateNo, tvSchool, tvMajor,
							tvCertificateNo, tvStartDate, tvEndDate,
							rlEducationType));
					rlStartDate.setOnClickListener(new ItemClickListener(
							position, img01, rlEducation, rlSchool, rlMajor,
							rlStartDate, rlEndDate, rlCertificateNo, tvSchool,
							tvMajor, tvCertificateNo, tvStartDate, tvEndDate,
							rlEducationType));
					rlEndDate.setOnClickListener(new ItemClickListener(
							position, img01, rlEducation, rlSchool, rlMajor,
							rlStartDate, rlEndDate, rlCertificateNo, tvSchool,
							tvMajor, tvCertificateNo, tvStartDate,
							tvEndDate, rlEducationType));
					rlCertificateNo.setOnClickListener(new ItemClickListener(
							position, img01, rlEducation, rlSchool, rlMajor,
							rlStartDate, rlEndDate, rlCertificateNo,
							tvSchool, tvMajor, tvCertificateNo, tvStartDate,
							tvEndDate, rlEducationType));
					rlEducationType.setOnClickListener(new ItemClickListener(position, 
							img01, rlEducation, rlSchool, rlMajor,
							rlStartDate, rlEndDate, rlCertificateNo, tvSchool,
							tvMajor, tvCertificateNo, tvStartDate, tvEndDate,
							rlEducationType));
					tv100.setVisibility(View.VISIBLE);
					tv101.setVisibility(View.VISIBLE);
					tv102.setVisibility(View.VISIBLE);
					tv103.setVisibility(View.VISIBLE);
				} else if (TextUtils.equals(hrmTwoRows.getEducationFlag(), "2")) {
					// Flag "2": every field stays editable, but the major and certificate markers
					// are hidden, matching checkData where both are optional. Here the major opens
					// a free-text screen instead of a list.
					tv09.setVisibility(View.INVISIBLE);
					tv10.setVisibility(View.INVISIBLE);
					rlEducation.setOnClickListener(new ItemClickListener(
							position, img01, rlEducation, rlSchool, rlMajor,
							rlStartDate, rlEndDate, rlCertificateNo,
							tvSchool, tvMajor, tvCertificateNo, tvStartDate,
							tvEndDate, rlEducationType));
					rlSchool.setOnClickListener(new ItemClickListener(position,
							img01, rlEducation, rlSchool, rlMajor, rlStartDate,
							rlEndDate, rlCertificateNo, tvSchool, tvMajor,
							tvCertificateNo, tvStartDate, tvEndDate,
							rlEducationType));
					rlMajor.setOnClickListener(new ItemClickListener(position,
							img01, rlEducation, rlSchool, rlMajor, rlStartDate,
							rlEndDate, rlCertificateNo, tvSchool, tvMajor,
							tvCertificateNo, tvStartDate, tvEndDate,
							rlEducationType));
					rlStartDate.setOnClickListener(new ItemClickListener(
							position, img01, rlEducation, rlSchool, rlMajor,
							rlStartDate, rlEndDate, rlCertificateNo, tvSchool,
							tvMajor, tvCertificateNo, tvStartDate, tvEndDate,
							rlEducationType));
					rlEndDate.setOnClickListener(new ItemClickListener(
							position, img01, rlEducation, rlSchool, rlMajor,
							rlStartDate, rlEndDate, rlCertificateNo, tvSchool,
							tvMajor, tvCertificateNo, tvStartDate, tvEndDate,
							rlEducationType));
					rlCertificateNo.setOnClickListener(new ItemClickListener(
							position, img01, rlEducation, rlSchool, rlMajor,
							rlStartDate, rlEndDate, rlCertificateNo,
							tvSchool, tvMajor, tvCertificateNo, tvStartDate,
							tvEndDate, rlEducationType));
					rlEducationType.setOnClickListener(new ItemClickListener(position, 
							img01, rlEducation, rlSchool, rlMajor, rlStartDate,
							rlEndDate, rlCertificateNo, tvSchool, tvMajor,
							tvCertificateNo, tvStartDate, tvEndDate,
							rlEducationType));
					tv100.setVisibility(View.VISIBLE);
					tv101.setVisibility(View.VISIBLE);
					tv09.setVisibility(View.INVISIBLE); // 专业
					tv102.setVisibility(View.VISIBLE);
					tv103.setVisibility(View.VISIBLE);
					tv10.setVisibility(View.INVISIBLE);// 证书编号
				} else if (TextUtils.equals(hrmTwoRows.getEducationFlag(), "3")) {
					// 免填，只可修改学历
					rlEducation.setOnClickListener(new ItemClickListener(
							position, img01, rlEducation, rlSchool, rlMajor,
							rlStartDate, rlEndDate, rlCertificateNo,
							tvSchool, tvMajor, tvCertificateNo, tvStartDate,
							tvEndDate, rlEducationType));
					// Flag "3": only the education stays clickable. Every other field loses its
					// listener and every marker is hidden, matching checkData, which then needs
					// only the education.
					rlEducationType.setOnClickListener(null);
					rlSchool.setOnClickListener(null);
					rlMajor.setOnClickListener(null);
					rlStartDate.setOnClickListener(null);
					rlEndDate.setOnClickListener(null);
					rlCertificateNo.setOnClickListener(null);
					tv100.setVisibility(View.INVISIBLE);
					tv101.setVisibility(View.INVISIBLE);
					tv09.setVisibility(View.INVISIBLE);
					tv102.setVisibility(View.INVISIBLE);
					tv103.setVisibility(View.INVISIBLE);
					tv10.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}

		/**
		 * Holds one card's views, filled once when the card is inflated.
		 */
		class ViewHolder {
			RelativeLayout rlTitle = null;
			TextView tvIndex = null; // 学历1
			ImageView imgDelete = null; // 删除图标
			RelativeLayout rlEducation = null; // 学历名称
			TextView tvEducation = null; // 学历名称
			RelativeLayout rlSchool = null; // 毕业院校
			TextView tvSchool = null; // 毕业院校
			RelativeLayout rlMajor = null; // 学习专业
			TextView tvMajor = null; // 学习专业
			RelativeLayout rlStartDate = null; // 入学时间
			TextView tvStartDate = null; // 入学时间
			RelativeLayout rlEndDate = null; // 毕业时间
			TextView tvEndDate = null; // 毕业时间
			RelativeLayout rlCertificateNo = null; // 证书编号
			TextView tvCertificateNo = null; // 证书编号
			RelativeLayout rlCheckStatus = null; // 验证状态
			TextView tvCheckStatus = null; // 验证状态
			ImageView imgCheckStatus = null; // 验证状态 图标
			TextView tvMajorRequired = null; // 修习专业"*"
			TextView tvCertificateRequired = null; // 证书编号"*"
			RelativeLayout rlEducationType = null;// 学历类型
			TextView tvEducationType = null;// 学历类型
			TextView tvOptional1 = null;
			TextView tvOptional2 = null;
			TextView tvOptional3 = null;
			TextView tvOptional4 = null;

			public ViewHolder(RelativeLayout rlTitle, TextView tv01,
					ImageView img01, RelativeLayout rlEducation,
					TextView tvEducation, RelativeLayout rlSchool,
					TextView tvSchool, RelativeLayout rlMajor,
					TextView tvMajor, RelativeLayout rlStartDate,
					TextView tvStartDate, RelativeLayout rlEndDate,
					TextView tvEndDate, RelativeLayout rlCertificateNo,
					TextView tvCertificateNo, RelativeLayout rlCheckStatus,
					TextView tvCheckStatus, ImageView img08, TextView tv09,
					TextView tv10, RelativeLayout rlEducationType,
					TextView tvEducationType, TextView tv100, TextView tv101,
					TextView tv102, TextView tv103) {
				super();
				this.rlTitle = rlTitle;
				this.tvIndex = tv01;
				this.imgDelete = img01;
				this.rlEducation = rlEducation;
				this.tvEducation = tvEducation;
				this.rlSchool = rlSchool;
				this.tvSchool = tvSchool;
				this.rlMajor = rlMajor;
				this.tvMajor = tvMajor;
				this.rlStartDate = rlStartDate;
				this.tvStartDate = tvStartDate;
				this.rlEndDate = rlEndDate;
				this.tvEndDate = tvEndDate;
				this.rlCertificateNo = rlCertificateNo;
				this.tvCertificateNo = tvCertificateNo;
				this.rlCheckStatus = rlCheckStatus;
				this.tvCheckStatus = tvCheckStatus;
				this.imgCheckStatus = img08;
				this.tvMajorRequired = tv09;
				this.tvCertificateRequired = tv10;
				this.rlEducationType = rlEducationType;
				this.tvEducationType = tvEducationType;
				this.tvOptional1 = tv100;
				this.tvOptional2 = tv101;
				this.tvOptional3 = tv102;
				this.tvOptional4 = tv103;
			}

		}

		/**
		 * One listener class serves the delete icon and every field of a card, choosing the action
		 * by the clicked view's id. It keeps the row position and the card's views as they were
		 * when the card was bound.
		 */
		protected class ItemClickListener implements View.OnClickListener {
			private int position;
			private ImageView imgDelete; // 删除图标
			private RelativeLayout rlEducation; // 學歷名称
			private RelativeLayout rlSchool; // 毕业院校
			private RelativeLayout rlMajor; // 学习专业
			private RelativeLayout rlStartDate; // 入学时间
			private RelativeLayout rlEndDate; // 毕业时间
			private RelativeLayout rlCertificateNo; // 证书编号
			private RelativeLayout rlEducationType;// 学历类型
			private TextView tvSchool; // 毕业院校
			private TextView tvMajor; // 学习专业
			private TextView tvCertificateNo; // 证书编号
			private TextView tvStartDate; // 入学时间
			private TextView tvEndDate; // 毕业时间

			public ItemClickListener(int pos, ImageView img01,
					RelativeLayout rlEducation, RelativeLayout rlSchool,
					RelativeLayout rlMajor, RelativeLayout rlStartDate,
					RelativeLayout rlEndDate, RelativeLayout rlCertificateNo,
					TextView tvSchool, TextView tvMajor,
					TextView tvCertificateNo, TextView tvStartDate,
					TextView tvEndDate, RelativeLayout rlEducationType) {
				this.position = pos;
				this.imgDelete = img01;
				this.rlEducation = rlEducation;
				this.rlSchool = rlSchool;
				this.rlMajor = rlMajor;
				this.rlStartDate = rlStartDate;
				this.rlEndDate = rlEndDate;
				this.rlCertificateNo = rlCertificateNo;
				this.rlEducationType = rlEducationType;
				this.tvSchool = tvSchool;
				this.tvMajor = tvMajor;
				this.tvCertificateNo = tvCertificateNo;
				this.tvStartDate = tvStartDate;
				this.tvEndDate = tvEndDate;
			}

			@Override
			public void onClick(View v) {
				// Recording the row before any screen opens lets onActivityResult apply the
				// returned value to it.
				positionFlag = position;
				HrmTwoList obj = items.get(position);
				Intent intent = null;
				switch (v.getId()) {
				case R.id.img_01:// 删除
					ConfirmDialog2 deleteDialog = new ConfirmDialog2(
							AtyHRMTwo.this, "确认删除!");
					deleteDialog
							.setListener(new ConfirmDialog2.ConfirmListener() {
								@Override
								public void onResult(boolean confirmed) {
									if (confirmed) {
										// The position captured at bind time is removed.
										// notifyDataSetChanged then rebinds every card, so the
										// remaining listeners get the shifted positions.
										items.remove(position);
										twoAdapter.notifyDataSetChanged();
									}
								}
							});
					deleteDialog.show();
					break;
				case R.id.rl_education:// 进入选择学历
					// Selection screens open with request code 1, a TYPEID per field and the
					// current value. onActivityResult writes the chosen item according to result
					// code 13, 14 or 27.
					intent = new Intent(AtyHRMTwo.this, AtyHRMSelect.class);
					intent.putExtra("TYPEID", "12");
					intent.putExtra("Value", obj.getEducationVal());
					intent.putExtra("TITLE", "学历");
					startActivityForResult(intent, 1);
					break;
				case R.id.rl_school:// 进入毕业院校
					// Text screens open with request code 2 and the field's current text as
					// CONTENT. The typed value returns as VALUE under result code 43, 44 or 45.
					intent = new Intent(AtyHRMTwo.this, AtyHRMText.class);
					intent.putExtra("TITLE", "毕业院校");
					intent.putExtra("CONTENT", tvSchool.getText().toString());
					startActivityForResult(intent, 2);
					break;
				case R.id.rl_major:// 进入修习专业
					// Flag "1" picks the major from a list and flag "2" types it in. Any other
					// flag opens nothing.
					if (obj.getEducationFlag().equals("1")) {
						intent = new Intent(AtyHRMTwo.this, AtyHRMSelect.class);
						intent.putExtra("TYPEID", "11");
						intent.putExtra("Value", obj.getMajorVal());
						intent.putExtra("TITLE", "专业");
						startActivityForResult(intent, 1);
					} else if (obj.getEducationFlag().equals("2")) {
						intent = new Intent(AtyHRMTwo.this, AtyHRMText.class);
						intent.putExtra("TITLE", "专业");
						intent.putExtra("CONTENT", tvMajor.getText().toString());
						startActivityForResult(intent, 2);
					}
					break;
				case R.id.rl_start_date:// 日期-入学时间
					DatePickerDialog dateStartDialog = new DatePickerDialog(
							AtyHRMTwo.this);
					dateStartDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
						@Override
						public void onDateSelected(int year, int month, int day) {
							// The picked numbers are joined unpadded as "year/month/day", for
							// example 2015, 9 and 1 give "2015/9/1". The text goes straight to the
							// card view, without a full refresh, and into the row, where checkData
							// later parses it with DateUtils.parseSlashDate.
							String sMonth = Integer.toString(year) + "/"
									+ Integer.toString(month) + "/"
									+ Integer.toString(day);
							tvStartDate.setText(sMonth);
							items.get(position).setStartDate(sMonth);
						}
					});
					dateStartDialog.show();
					break;
				case R.id.rl_end_date:// 日期-毕业时间
					DatePickerDialog dateEndDialog = new DatePickerDialog(
							AtyHRMTwo.this);
					dateEndDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
						@Override
						public void onDateSelected(int year, int month, int day) {
							String sMonth = Integer.toString(year) + "/"
									+ Integer.toString(month) + "/"
									+ Integer.toString(day);
							tvEndDate.setText(sMonth);
							items.get(position).setEndDate(sMonth);
						}
					});
					dateEndDialog.show();
					break;
				case R.id.rl_certificate_no:// 进入证书编号
					intent = new Intent(AtyHRMTwo.this, AtyHRMText.class);
					intent.putExtra("TITLE", "证书编号");
					intent.putExtra("CONTENT", tvCertificateNo.getText()
							.toString());
					startActivityForResult(intent, 2);
					break;
				case R.id.rl_education_type:// 进入学历类型
					intent = new Intent(AtyHRMTwo.this, AtyHRMSelect.class);
					intent.putExtra("TYPEID", "20");
					intent.putExtra("Value", obj.getEducationTypeVal());
					intent.putExtra("TITLE", "学历类型");
					startActivityForResult(intent, 1);
					break;
				}
			}

		}
	}

	/**
	 * Packs a date into a yyyymmdd integer by padding month and day to two digits, so integer
	 * order matches date order. For example, year 2015, Calendar.MONTH 2 (zero-based, so March)
	 * and day 7 build "20150307", which parses to 20150307.
	 */
	private int calendarToInt(Calendar cal) {
		String year = Integer.toString(cal.get(Calendar.YEAR));
		int month = 0;
		if ((cal.get(Calendar.MONTH) + 1) < 10) {
			month = (cal.get(Calendar.MONTH) + 1);
			year = year + "0" + Integer.toString(month);
		} else {
			month = (cal.get(Calendar.MONTH) + 1);
			year = year + Integer.toString(month);
		}
		int day = 0;
		if ((cal.get(Calendar.DAY_OF_MONTH)) < 10) {
			day = (cal.get(Calendar.DAY_OF_MONTH));
			year = year + "0" + Integer.toString(day);
		} else {
			day = (cal.get(Calendar.DAY_OF_MONTH));
			year = year + Integer.toString(day);
		}
		return Integer.parseInt(year);
	}

	/**
	 * The exits in this class call this, so the App registry drops the activity once the default
	 * back handling has closed it.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:// 退出
			// Result 10010 is the same code this class passes back when the third step reports
			// 10020.
			ConfirmDialog2 exitDialog = new ConfirmDialog2(AtyHRMTwo.this,
					"确认退出信息普查!");
			exitDialog
					.setListener(new ConfirmDialog2.ConfirmListener() {
						@Override
						public void onResult(boolean confirmed) {
							if (confirmed) {
								setResult(10010);
								onBackPressed();
							}
						}
					});
			exitDialog.show();
			break;
		case R.id.btn_up:// 上一步
			// The current rows are saved into the bean, which returns as HRMRESULT with code
			// 10011. onCreate reuses rows found in a passed-in bean, so the edits survive if that
			// bean comes back.
			hrmBean.setHrmTwoList(hrmTwoList);
			setResult(10011,
					new Intent().putExtra("HRMRESULT", hrmBean));
			onBackPressed();
			break;
		case R.id.btn_go:// 下一步
			// Moving on needs at least one row and every row valid. The rows go into the bean
			// before it is passed to AtyHRMThree, whose outcome arrives under request code 1002.
			if (hrmTwoList == null || hrmTwoList.size() <= 0) {
				ToastUtils.showToast(AtyHRMTwo.this, "请添加教育背景!");
			} else {
				if (checkData()) {
					Intent intent = new Intent(AtyHRMTwo.this,
							AtyHRMThree.class);
					hrmBean.setHrmTwoList(hrmTwoList);
					intent.putExtra("HRM", hrmBean);
					startActivityForResult(intent, 1002);
				}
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
		// Returning true consumes the key, so the default back handling runs only through
		// onBackPressed after confirmation. Other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键先确认再退出
			ConfirmDialog2 exitDialog = new ConfirmDialog2(AtyHRMTwo.this,
					"确认退出信息普查!");
			exitDialog
					.setListener(new ConfirmDialog2.ConfirmListener() {
						@Override
						public void onResult(boolean confirmed) {
							if (confirmed) {
								setResult(10010);
								onBackPressed();
							}
						}
					});
			exitDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs parseHrm off the main thread on the string handed to execute, then applies the result
	 * on the main thread in handleResult. If LoadTimer cancels the task after ten minutes, only
	 * dismissLoading runs.
	 */
	class HrmLoadTask extends AsyncTask<String, Object, HrmBean> {
		ProgressDialog progressDialog;
		LoadTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The timer runs 10 * 60 * 1000 = 600000 ms and ticks every 1000 ms. Both handleResult
			// and dismissLoading cancel it, so it fires only on a load still running after ten
			// minutes.
			timer = new LoadTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyHRMTwo.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(true);
			progressDialog.show();

		}

		@Override
		protected HrmBean doInBackground(String... params) {
			String response = params[0];
			return parseHrm(response);
		}

		@Override
		protected void onPostExecute(HrmBean two) {
			handleResult(two);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(HrmBean hrmInfo) {
			// A cancelled task gets this call instead of onPostExecute, so it only hides the
			// progress and applies nothing.
			dismissLoading(hrmInfo);
		}

		/**
		 * Empty input yields null, which handleResult reports as a server error. Anything else
		 * goes to ResultParser.parseHrmTwo.
		 */
		protected HrmBean parseHrm(String response) {
			if (TextUtils.isEmpty(response)) {
				return null;
			} else {
				return new ResultParser().parseHrmTwo(response);
			}
		}

		/**
		 * Stops the timer and hides the progress first, then acts on the isOk code. "1" takes the
		 * configuration and rows, "5" offers a logout, "0" shows the message and exits on confirm,
		 * and any other code only shows the message as a toast.
		 */
		protected void handleResult(HrmBean hrmInfo) {
			super.onPostExecute(hrmInfo);

			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (hrmInfo != null) {
				if (TextUtils.equals(hrmInfo.getIsOk(), "1")) {
					// The current configuration is kept when the response carries none.
					if (hrmInfo.getItemCfgList() != null
							&& hrmInfo.getItemCfgList().size() > 0) {
						itemCfgList = hrmInfo.getItemCfgList();
					}
					// Rows are replaced in place, with clear and addAll, so the list the adapter
					// already holds stays the same object. An empty server list keeps the current
					// rows, and rows passed in by the previous step are kept as well.
					if (hrmBean.getHrmTwoList() == null
							&& hrmInfo.getHrmTwoList() != null
							&& hrmInfo.getHrmTwoList().size() > 0) {
						hrmTwoList.clear();
						hrmTwoList.addAll(hrmInfo.getHrmTwoList());
						// Each loaded row gets its flag from the configuration entry matching its
						// education value. Rows passed in by the previous step skip this pass and
						// keep the flags they came with.
						for (int i = 0; i < hrmTwoList.size(); i++) {
							for (int j = 0; j < itemCfgList.size(); j++) {
								if (hrmTwoList.get(i).getEducationVal()
										.equals(itemCfgList.get(j).getKey())) {
									hrmTwoList.get(i).setEducationFlag(
											itemCfgList.get(j).getValue());
								}
							}
						}
						if (twoAdapter == null) {
							twoAdapter = new HrmTwoAdapter(AtyHRMTwo.this,
									hrmTwoList);
							mylistview.setAdapter(twoAdapter);
						} else {
							twoAdapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(hrmInfo.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyHRMTwo.this, hrmInfo.getMsg());
					logoutDialog
							.setListener(new LogoutDialog.LogoutListener() {
								@Override
								public void onConfirm() {
									// Confirming closes every activity registered with App.
									// Cancelling does nothing and leaves this page open.
									App.getInstance().finishAllActivities();
								}

								@Override
								public void onCancel() {

								}
							});
					logoutDialog.show();
				} else if (TextUtils.equals(hrmInfo.getIsOk(), "0")) {
					ConfirmDialog2 msgDialog = new ConfirmDialog2(
							AtyHRMTwo.this, hrmInfo.getMsg());
					msgDialog
							.setListener(new ConfirmDialog2.ConfirmListener() {
								@Override
								public void onResult(boolean confirmed) {
									if (confirmed) {
										// Declining leaves the page open with nothing loaded.
										// Confirming leaves the survey with 10010.
										setResult(10010);
										onBackPressed();
									}
								}
							});
					msgDialog.show();
				} else {
					ToastUtils
							.showToast(AtyHRMTwo.this, hrmInfo.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				// A null result comes from empty input or from the parser returning null.
				ToastUtils.showToast(AtyHRMTwo.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void dismissLoading(HrmBean hrmInfo) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		// 加载超时后取消任务
		class LoadTimer extends CountDownTimer {

			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt a running doInBackground. AsyncTask then
				// delivers onCancelled(result) instead of onPostExecute, so nothing from this load
				// is applied.
				HrmLoadTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the remaining whole seconds on each tick.
				Logger2.debug(getClass(), "left time : "
								+ millisUntilFinished / 1000);
			}
		}
	}
}
