/*
 * Shows one step of the multi-step census form (信息普查): a list of family members that the user can
 * add to, delete from and edit before moving on or back. The HrmBean arrives under the HRM extra.
 * When its member list is null, LoadHrmTask fetches the rows; otherwise the given list is shown
 * without a request. Tapping a field in a row records the row index in positionFlag and opens a
 * select screen, a text screen or a date dialog, and onActivityResult writes each screen's answer
 * back into that row. The next button validates every row with checkData and starts AtyHRMFour
 * with request code 1003; the previous button returns the list with result 10021, and a confirmed
 * exit returns 10020.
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
import com.zentaria.iportal.bean.HrmThreeList;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.ConfirmDialog2;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * hrmThreeList is the state all parts share: the adapter draws it, onActivityResult and the date
 * listener write into it, and checkData and the step buttons read it. positionFlag links each edit
 * screen's answer back to its row.
 */
public class AtyHRMThree extends AtyBase implements View.OnClickListener{

	/**
	 * btn_back asks before exiting, btn_up returns the current rows to the previous step
	 * unchecked, and btn_go checks every row before opening the next step.
	 */
	private Button btn_back, btn_up, btn_go;
	// 标题
	private TextView title;
	// 家庭成员列表
	private MyListView mylistview;

	/**
	 * Created lazily by onCreate, addOne or onPostExecute, whichever first has a list to show;
	 * once it exists, the later paths only call notifyDataSetChanged on it.
	 */
	private FamilyMemberAdapter threeAdapter = null;

	// 添加成员
	private LinearLayout ly_add;

	// 信息普查成员详细信息
	private List<HrmThreeList> hrmThreeList = new ArrayList<HrmThreeList>();

	/**
	 * Index of the row whose field was tapped last. RowClickListener sets it just before opening
	 * an edit screen, and onActivityResult writes the returned value into the row at this index.
	 * It starts at 0.
	 */
	private int positionFlag = 0;

	/**
	 * The instance made here is replaced in onCreate by the bean from the HRM extra, and again
	 * whenever the next step answers with result 10031 and an HRMRESULT bean.
	 */
	private HrmBean hrmBean = new HrmBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_hrm_three);
		app = App.getInstance();
		app.addActivity(this);

		// The bean is read before the list check below, which decides between loading the rows and
		// reusing them.
		hrmBean = (HrmBean) getIntent().getSerializableExtra("HRM");

		// initView has to run before either branch below, because both use mylistview and it is
		// only looked up there.
		initView();

		// A null list means this step has no rows yet, so they are requested from the server. A
		// non-null list, even an empty one, is shown as it is and no request is made.
		if (hrmBean.getHrmThreeList() == null) {
			initData();
		} else {
			hrmThreeList = hrmBean.getHrmThreeList();

			threeAdapter = new FamilyMemberAdapter(this, hrmThreeList);
			mylistview.setAdapter(threeAdapter);
		}
	}

	/**
	 * 初始化view
	 */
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
	 * 初始化数据
	 */
	private void initData() {
		String requestUrl = "";

		try {
			// The URL template from UrlConfig gets six URL-encoded values in this order: encrypted
			// IMEI, the encoded platform name, encrypted device model, encrypted OS version,
			// encrypted app version and the encoded user account.
			requestUrl = String.format(new UrlConfig().hrmThreeUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
					URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
					URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)),
					URLEncoder.encode(ParamEncoder.encode(app.getUserAccount())));

			// Without a network connection only the error dialog appears; the list stays empty
			// until the user adds rows with ly_add.
			if (getNetworkstate()) {
				new LoadHrmTask().execute(requestUrl);
			} else {
				new NetworkErrorDialog(this).show();
			}

		} catch (Exception e) {

			// A failure while building the URL is only printed: no request starts and the user
			// sees no message.
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are routed first by request code: 1 for select screens, 2 for text screens, 1003
		// for the next step. Under codes 1 and 2, each value goes into the row at positionFlag,
		// and then notifyDataSetChanged redraws the list.
		switch (requestCode) {
		case 1:

			// The select screen's result code names the field it fills: 11 marriage status, 13
			// education, 15 kinship, 16 nationality. Both the shown text and the stored value are
			// copied from the returned HrmSelectItemBean. Any other code, such as RESULT_CANCELED,
			// changes nothing.
			switch (resultCode) {
			case 11:

				HrmSelectItemBean mhrmsb = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");

				hrmThreeList.get(positionFlag).setMarriageStatusText(
						mhrmsb.getText());
				hrmThreeList.get(positionFlag).setMarriageStatusVal(
						mhrmsb.getValue());

				threeAdapter.notifyDataSetChanged();

				break;
			case 13:
				HrmSelectItemBean xualisb = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");

				hrmThreeList.get(positionFlag).setEducationText(
						xualisb.getText());
				hrmThreeList.get(positionFlag).setEducationVal(
						xualisb.getValue());

				threeAdapter.notifyDataSetChanged();
				break;
			case 15:
				HrmSelectItemBean mhrmktsb = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");

				hrmThreeList.get(positionFlag).setKinshipText(mhrmktsb.getText());
				hrmThreeList.get(positionFlag).setKinshipVal(mhrmktsb.getValue());
				threeAdapter.notifyDataSetChanged();
				break;

			case 16:
				HrmSelectItemBean mhrmnzsb = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");

				hrmThreeList.get(positionFlag).setNationalityText(mhrmnzsb.getText());
				hrmThreeList.get(positionFlag).setNationalityVal(mhrmnzsb.getValue());
				threeAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

			break;
		case 2:

			// A text screen returns the edited string under VALUE, and the result code picks the
			// field: 46 name, 47 work unit, 48 job position, 40 address, 41 telephone. Other codes
			// leave the row unchanged.
			switch (resultCode) {
			case 47:
				String mgs = data.getStringExtra("VALUE");
				hrmThreeList.get(positionFlag).setWorkUnit(mgs);

				threeAdapter.notifyDataSetChanged();
				break;
			case 48:
				String mgsa = data.getStringExtra("VALUE");
				hrmThreeList.get(positionFlag).setJobPosition(mgsa);
				threeAdapter.notifyDataSetChanged();
				break;
			case 40:
				String mgsb = data.getStringExtra("VALUE");
				hrmThreeList.get(positionFlag).setAddress(mgsb);
				threeAdapter.notifyDataSetChanged();
				break;

			case 41:
				String mgsc = data.getStringExtra("VALUE");
				hrmThreeList.get(positionFlag).setTel(mgsc);
				threeAdapter.notifyDataSetChanged();
				break;

			case 46:
				String mgsd = data.getStringExtra("VALUE");
				hrmThreeList.get(positionFlag).setName(mgsd);
				threeAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			break;

		case 1003:

			// On 10030 from the next step, this screen also closes and passes 10020 on to whatever
			// started it. On 10031 only hrmBean is replaced by the bean the next step sends back,
			// so answers given there are kept when the user returns here.
			switch (resultCode) {
			case 10030:
				setResult(10020);
				onBackPressed();
				break;

			case 10031:
				hrmBean = (HrmBean) data.getSerializableExtra("HRMRESULT");

				break;
			}

			break;

		default:
			break;
		}
	}

	// 添加成员的时候检查数据

	private void checkList() {
		// A new row is added only once every existing row passes checkData. With no rows yet, the
		// first one is added directly without a check.
		if (hrmThreeList != null && hrmThreeList.size() > 0) {
			if (checkData()) {
				addOne();
			}
		} else {
			addOne();
		}

	}

	// 新增一条记录以供填写
	private void addOne() {

		HrmThreeList hrmThree = new HrmThreeList();

		// Every field starts as an empty string rather than null, so getView can set each text and
		// checkData's isEmpty tests report the row as unfilled.
		hrmThree.setAddress("");
		hrmThree.setBirthday("");
		hrmThree.setEducationText("");
		hrmThree.setEducationVal("");
		hrmThree.setId("");
		hrmThree.setItemCtrl("1");
		hrmThree.setJobPosition("");
		hrmThree.setKinshipText("");
		hrmThree.setKinshipVal("");
		hrmThree.setMarriageStatusText("");
		hrmThree.setMarriageStatusVal("");
		hrmThree.setName("");
		hrmThree.setNationalityText("");
		hrmThree.setNationalityVal("");
		hrmThree.setTel("");
		hrmThree.setWorkUnit("");

		hrmThreeList.add(hrmThree);

		// The adapter may not exist yet, for example when the load returned no rows or never ran.
		// In that case the first added row creates it and attaches it to the list.
		if (threeAdapter == null) {
			threeAdapter = new FamilyMemberAdapter(this, hrmThreeList);
			mylistview.setAdapter(threeAdapter);
		} else {
			threeAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 数据检查
	 */
	private boolean checkData() {
		boolean result = false;

		// Rows are checked in list order, and within a row the fields in the order below. The
		// first empty field in any row shows its toast and ends the check with false, so the user
		// sees one message at a time. Example: row 1 is complete and row 2 lacks only its name, so
		// the result is 请填写姓名! and false. An empty list returns true.
		for (int i = 0; i < hrmThreeList.size(); i++) {
			if (TextUtils.isEmpty(hrmThreeList.get(i).getKinshipText())) {
				ToastUtils.show(this, "请选择与本人关系!");
				return result;
			} else if (TextUtils.isEmpty(hrmThreeList.get(i).getName())) {
				ToastUtils.show(this, "请填写姓名!");
				return result;
			} else if (TextUtils.isEmpty(hrmThreeList.get(i)
					.getNationalityText())) {
				ToastUtils.show(this, "请选择民族!");
				return result;
			} else if (TextUtils.isEmpty(hrmThreeList.get(i).getEducationText())) {
				ToastUtils.show(this, "请选择学历!");
				return result;
			} else if (TextUtils.isEmpty(hrmThreeList.get(i)
					.getMarriageStatusText())) {
				ToastUtils.show(this, "请选择婚姻状况!");
				return result;
			} else if (TextUtils.isEmpty(hrmThreeList.get(i).getAddress())) {
				ToastUtils.show(this, "请填写现居地址!");
				return result;
			} else if (TextUtils.isEmpty(hrmThreeList.get(i).getWorkUnit())) {
				ToastUtils.show(this, "请填写工作单位!");
				return result;
			} else if (TextUtils.isEmpty(hrmThreeList.get(i).getJobPosition())) {
				ToastUtils.show(this, "请填写工作岗位!");
				return result;
			} else if (TextUtils.isEmpty(hrmThreeList.get(i).getBirthday())) {
				ToastUtils.show(this, "请选择出生日期!");
				return result;
			} else if (TextUtils.isEmpty(hrmThreeList.get(i).getTel())) {
				ToastUtils.show(this, "请填写联系电话!");
				return result;
			}
		}
		result = true;
		return result;
	}

	@Override
	public void onBackPressed() {
		// The default handling finishes the activity, and then it is removed from App's activity
		// list. The confirm dialogs, the previous-step button and the 10030 result all leave
		// through this method, so each of them also removes the activity.
		super.onBackPressed();
		app.removeActivity(this);

	}

	/**
	 * 家庭成员列表适配器
	 */
	protected class FamilyMemberAdapter extends BaseAdapter {

		/**
		 * This is the same list object the activity holds in hrmThreeList. Removals here and edits
		 * there both show up after notifyDataSetChanged.
		 */
		private List<HrmThreeList> items;
		private Context context;
		/**
		 * The context is only used to get this inflater, which inflates a new row layout when no
		 * recycled view is given.
		 */
		private LayoutInflater inflater;

		class ViewHolder {

			/**
			 * Caches a row's views so a recycled row skips the findViewById calls. Each clickable
			 * tile layout is paired with the text view it shows, plus the title and the delete
			 * icon.
			 */
			RelativeLayout titleLayout = null;
			TextView titleView = null;
			ImageView expandIcon = null;
			RelativeLayout kinShipLayout = null;
			TextView kinShipView = null;
			RelativeLayout nameLayout = null;
			TextView nameView = null;
			RelativeLayout nationalityLayout = null;
			TextView nationalityView = null;
			RelativeLayout educationLayout = null;
			TextView educationView = null;
			RelativeLayout marriageLayout = null;
			TextView marriageView = null;
			RelativeLayout addressLayout = null;
			TextView addressView = null;
			RelativeLayout jobLayout = null;
			TextView jobView = null;
			RelativeLayout workLayout = null;
			TextView workView = null;
			RelativeLayout birthdayLayout = null;
			TextView birthdayView = null;
			RelativeLayout telLayout = null;
			TextView telView = null;

			public ViewHolder(RelativeLayout titleLayout, TextView titleView,
					ImageView expandIcon, RelativeLayout kinShipLayout,
					TextView kinShipView, RelativeLayout nameLayout,
					TextView nameView, RelativeLayout nationalityLayout,
					TextView nationalityView, RelativeLayout educationLayout,
					TextView educationView, RelativeLayout marriageLayout,
					TextView marriageView, RelativeLayout addressLayout,
					TextView addressView, RelativeLayout jobLayout,
					TextView jobView, RelativeLayout workLayout,
					TextView workView, RelativeLayout birthdayLayout,
					TextView birthdayView, RelativeLayout telLayout,
					TextView telView) {
				super();
				this.titleLayout = titleLayout;
				this.titleView = titleView;
				this.expandIcon = expandIcon;
				this.kinShipLayout = kinShipLayout;
				this.kinShipView = kinShipView;
				this.nameLayout = nameLayout;
				this.nameView = nameView;
				this.nationalityLayout = nationalityLayout;
				this.nationalityView = nationalityView;
				this.educationLayout = educationLayout;
				this.educationView = educationView;
				this.marriageLayout = marriageLayout;
				this.marriageView = marriageView;
				this.addressLayout = addressLayout;
				this.addressView = addressView;
				this.jobLayout = jobLayout;
				this.jobView = jobView;
				this.workLayout = workLayout;
				this.workView = workView;
				this.birthdayLayout = birthdayLayout;
				this.birthdayView = birthdayView;
				this.telLayout = telLayout;
				this.telView = telView;
			}

		}

		/**
		 * Each instance captures the row position at bind time. onClick tells targets apart by the
		 * clicked view's id, so one class serves the delete icon and all ten field tiles.
		 */
		protected class RowClickListener implements View.OnClickListener {
			private int position;
			private ImageView expandIcon;
			private RelativeLayout kinShipLayout;
			private RelativeLayout nameLayout;
			private RelativeLayout nationalityLayout;
			private RelativeLayout educationLayout;
			private RelativeLayout marriageLayout;
			private RelativeLayout addressLayout;
			private RelativeLayout jobLayout;
			private RelativeLayout workLayout;
			private RelativeLayout birthdayLayout;
			private RelativeLayout telLayout;
			private TextView birthdayView;

			public RowClickListener(int position, ImageView expandIcon,
					RelativeLayout kinShipLayout, RelativeLayout nameLayout,
					RelativeLayout nationalityLayout,
					RelativeLayout educationLayout,
					RelativeLayout marriageLayout, RelativeLayout addressLayout, 
					RelativeLayout jobLayout, RelativeLayout workLayout, 
					RelativeLayout birthdayLayout, RelativeLayout telLayout, TextView birthdayView) {
				this.position = position;
				this.expandIcon = expandIcon;
				this.kinShipLayout = kinShipLayout;
				this.nameLayout = nameLayout;
				this.nationalityLayout = nationalityLayout;
				this.educationLayout = educationLayout;
				this.marriageLayout = marriageLayout;
				this.addressLayout = addressLayout;
				this.jobLayout = jobLayout;
				this.workLayout = workLayout;
				this.birthdayLayout = birthdayLayout;
				this.telLayout = telLayout;
				this.birthdayView = birthdayView;
			}

			@Override
			public void onClick(View v) {

				// Set before any screen opens, so onActivityResult knows which row the returned
				// value belongs to.
				positionFlag = position;

				// 点击详细信息后跳转到相应的编辑页面
				HrmThreeList hrmThreeList=items.get(position);

				switch (v.getId()) {

				case R.id.img_01:
					// Deleting asks for confirmation first. The row is then removed from the
					// shared list, and the rows after it are renumbered on redraw because each
					// title comes from position + 1.
					final ConfirmDialog2 confirmDialog2=new ConfirmDialog2(AtyHRMThree.this, "确认删除!");

					confirmDialog2.setListener(new ConfirmDialog2.ConfirmListener() {

						@Override
						public void onResult(boolean confirm) {

							if(confirm==true){
								items.remove(position);
								threeAdapter.notifyDataSetChanged();				
							}
						}
					});

					confirmDialog2.show();

					break;

				case R.id.rl_kin_ship:
					// 与本人关系
					Intent it = new Intent(AtyHRMThree.this,
							AtyHRMSelect.class);
					// Select screens get a TYPEID that picks their option list, the stored value
					// under Value and a TITLE, and answer under request code 1. Text screens get
					// TITLE and CONTENT and answer under request code 2.
					it.putExtra("TYPEID", "13");
					it.putExtra("Value", hrmThreeList.getKinshipVal());
					it.putExtra("TITLE", "与本人关系");
					startActivityForResult(it, 1);

					break;
				case R.id.rl_name:
					// 姓名

					Intent nit = new Intent(AtyHRMThree.this,
							AtyHRMText.class);
					nit.putExtra("TITLE", "姓名");
					nit.putExtra("CONTENT",hrmThreeList.getName());
					startActivityForResult(nit, 2);

					break;
				case R.id.rl_nationality: {
					// 民族
					Intent mit = new Intent(AtyHRMThree.this,
							AtyHRMSelect.class);
					mit.putExtra("TYPEID", "14");
					mit.putExtra("Value", hrmThreeList.getNationalityVal());
					mit.putExtra("TITLE", "民族");
					startActivityForResult(mit, 1);

				}

					break;
				case R.id.rl_education: {
					// 学历
					Intent eit = new Intent(AtyHRMThree.this,
							AtyHRMSelect.class);
					eit.putExtra("TYPEID", "12");
					eit.putExtra("Value", hrmThreeList.getEducationVal());
					eit.putExtra("TITLE", "学历");
					startActivityForResult(eit, 1);

				}
					break;

				case R.id.rl_marriage: {
					// 婚姻状况
					Intent mit = new Intent(AtyHRMThree.this,
							AtyHRMSelect.class);
					mit.putExtra("TYPEID", "10");
					mit.putExtra("Value", hrmThreeList.getMarriageStatusVal());
					mit.putExtra("TITLE", "婚姻状况");
					startActivityForResult(mit, 1);

				}
					break;
				case R.id.rl_address: {
					// 现居地址
					Intent mit = new Intent(AtyHRMThree.this,
							AtyHRMText.class);
					mit.putExtra("TITLE", "现居地址");
					mit.putExtra("CONTENT", hrmThreeList.getAddress());
					startActivityForResult(mit, 2);

				}
					break;

				case R.id.rl_job: {
					// 工作单位
					Intent mit = new Intent(AtyHRMThree.this,
							AtyHRMText.class);
					mit.putExtra("TITLE", "工作单位");
					mit.putExtra("CONTENT", hrmThreeList.getWorkUnit());

					startActivityForResult(mit, 2);

				}
					break;
				case R.id.rl_work: {
					// 工作岗位
					Intent mit = new Intent(AtyHRMThree.this,
							AtyHRMText.class);
					mit.putExtra("TITLE", "工作岗位");
					mit.putExtra("CONTENT", hrmThreeList.getJobPosition());
					startActivityForResult(mit, 2);

				}
					break;
				case R.id.rl_birthday: {
					// 出生日期
					final DatePickerDialog mDialog = new DatePickerDialog(AtyHRMThree.this);
					mDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {

						@Override
						public void onDateSelected(int year, int month, int day) {
							// The date bypasses onActivityResult: the listener writes it straight
							// into the captured row and its text view. Example: 1990, 5, 3 becomes
							// "1990/5/3", without zero padding, and month is used exactly as the
							// dialog passes it.
							String dateStr=Integer.toString(year)+"/"+Integer.toString(month)+"/"+Integer.toString(day);
							
							birthdayView.setText(dateStr);
							items.get(position).setBirthday(dateStr);
						}
					});
					mDialog.show();
				}
					break;

				case R.id.rl_tel: {
					// 联系电话
					Intent mit = new Intent(AtyHRMThree.this,
							AtyHRMText.class);
					mit.putExtra("TITLE", "联系电话");
					mit.putExtra("CONTENT", hrmThreeList.getTel());
					startActivityForResult(mit, 2);

				}
					break;

				default:
					break;
				}
			

			}
		}

		public FamilyMemberAdapter(Context context, List<HrmThreeList> items) {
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
			// Row ids are just positions, so they shift when a row above is deleted.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout titleLayout = null;
			TextView titleView = null;
			ImageView expandIcon = null;
			RelativeLayout kinShipLayout = null;
			TextView kinShipView = null;
			RelativeLayout nameLayout = null;
			TextView nameView = null;
			RelativeLayout nationalityLayout = null;
			TextView nationalityView = null;
			RelativeLayout educationLayout = null;
			TextView educationView = null;
			RelativeLayout marriageLayout = null;
			TextView marriageView = null;
			RelativeLayout addressLayout = null;
			TextView addressView = null;
			RelativeLayout jobLayout = null;
			TextView jobView = null;
			RelativeLayout workLayout = null;
			TextView workView = null;
			RelativeLayout birthdayLayout = null;
			TextView birthdayView = null;
			RelativeLayout telLayout = null;
			TextView telView = null;

			// A new row inflates the item layout and stores its views in a ViewHolder tag; a
			// recycled row reads them back from that tag. Both paths reach the binding code with
			// every local set.
			ViewHolder holder = null;
			// 如果缓存convertView为空，则需要创建View
			if (convertView == null) {
				// 根据自定义的Item布局加载布局
				convertView = inflater.inflate(R.layout.aty_hrm_three_item,
						null);

				titleLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_title);
				titleView = (TextView) convertView.findViewById(R.id.tv_01);
				expandIcon = (ImageView) convertView
						.findViewById(R.id.img_01);
				kinShipLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_kin_ship);
				kinShipView = (TextView) convertView
						.findViewById(R.id.tv_kin_ship);
				nameLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_name);
				nameView = (TextView) convertView.findViewById(R.id.tv_name);
				nationalityLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_nationality);
				nationalityView = (TextView) convertView
						.findViewById(R.id.tv_nationality);
				educationLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_education);
				educationView = (TextView) convertView
						.findViewById(R.id.tv_education);
				marriageLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_marriage);
				marriageView = (TextView) convertView
						.findViewById(R.id.tv_marriage);
				addressLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_address);
				addressView = (TextView) convertView
						.findViewById(R.id.tv_address);
				jobLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_job);
				jobView = (TextView) convertView.findViewById(R.id.tv_job);
				workLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_work);
				workView = (TextView) convertView.findViewById(R.id.tv_work);
				birthdayLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_birthday);
				birthdayView = (TextView) convertView
						.findViewById(R.id.tv_birthday);
				telLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_tel);
				telView = (TextView) convertView.findViewById(R.id.tv_tel);

				holder = new ViewHolder(titleLayout, titleView, expandIcon,
						kinShipLayout, kinShipView, nameLayout, nameView,
						nationalityLayout, nationalityView, educationLayout,
						educationView, marriageLayout, marriageView,
						addressLayout, addressView, jobLayout, jobView,
						workLayout, workView, birthdayLayout, birthdayView,
						telLayout, telView);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// 得到缓存
				titleLayout = holder.titleLayout;
				titleView = holder.titleView;
				expandIcon = holder.expandIcon;
				kinShipLayout = holder.kinShipLayout;
				kinShipView = holder.kinShipView;
				nameLayout = holder.nameLayout;
				nameView = holder.nameView;
				nationalityLayout = holder.nationalityLayout;
				nationalityView = holder.nationalityView;
				educationLayout = holder.educationLayout;
				educationView = holder.educationView;
				marriageLayout = holder.marriageLayout;
				marriageView = holder.marriageView;
				addressLayout = holder.addressLayout;
				addressView = holder.addressView;
				jobLayout = holder.jobLayout;
				jobView = holder.jobView;
				workLayout = holder.workLayout;
				workView = holder.workView;
				birthdayLayout = holder.birthdayLayout;
				birthdayView = holder.birthdayView;
				telLayout = holder.telLayout;
				telView = holder.telView;
			}

			// 获取当前成员数据
			HrmThreeList hrmThreeL = items.get(position);

			// 将数据绑定到控件（类似与SimpleAdapter中的from和to）
			titleView.setText("成员" + (position + 1));
			// Every text is set on each call, even when empty, so a recycled row never keeps the
			// previous row's values. The title numbers rows from one, so position 0 shows 成员1.
			kinShipView.setText(hrmThreeL.getKinshipText());
			nameView.setText(hrmThreeL.getName());
			nationalityView.setText(hrmThreeL.getNationalityText());
			educationView.setText(hrmThreeL.getEducationText());
			marriageView.setText(hrmThreeL.getMarriageStatusText());
			addressView.setText(hrmThreeL.getAddress());
			jobView.setText(hrmThreeL.getJobPosition());
			workView.setText(hrmThreeL.getWorkUnit());
			birthdayView.setText(hrmThreeL.getBirthday());
			telView.setText(hrmThreeL.getTel());

			// Only "0" marks a row as read-only: the delete icon is hidden and any click listeners
			// left on a recycled view are cleared. addOne sets "1", so rows the user adds can be
			// edited and deleted. A null itemCtrl would throw here.
			if (hrmThreeL.getItemCtrl().equals("0")) {

				expandIcon.setVisibility(View.INVISIBLE);
				expandIcon.setOnClickListener(null);
				kinShipLayout.setOnClickListener(null);
				nameLayout.setOnClickListener(null);
				nationalityLayout.setOnClickListener(null);
				educationLayout.setOnClickListener(null);
				marriageLayout.setOnClickListener(null);
				addressLayout.setOnClickListener(null);
				jobLayout.setOnClickListener(null);
				workLayout.setOnClickListener(null);
				birthdayLayout.setOnClickListener(null);
				telLayout.setOnClickListener(null);

			} else {
				// 可编辑时显示删除图标并设置各项点击事件
				expandIcon.setVisibility(View.VISIBLE);
				// Each view gets a new listener on every bind, carrying this call's position. It
				// replaces whatever listener a recycled view held for its earlier row.
				expandIcon
						.setOnClickListener(new RowClickListener(position,
								expandIcon, kinShipLayout, nameLayout,
								nationalityLayout, educationLayout,
								marriageLayout, addressLayout, jobLayout,
								workLayout, birthdayLayout, telLayout,
								birthdayView));
				kinShipLayout
						.setOnClickListener(new RowClickListener(position,
								expandIcon, kinShipLayout, nameLayout,
								nationalityLayout, educationLayout,
								marriageLayout, addressLayout, jobLayout,
								workLayout, birthdayLayout, telLayout,
								birthdayView));
				nameLayout
						.setOnClickListener(new RowClickListener(position,
								expandIcon, kinShipLayout, nameLayout,
								nationalityLayout, educationLayout,
								marriageLayout, addressLayout, jobLayout,
								workLayout, birthdayLayout, telLayout,
								birthdayView));
				nationalityLayout.setOnClickListener(new RowClickListener(
						position, expandIcon, kinShipLayout, nameLayout,
						nationalityLayout, educationLayout, marriageLayout,
						addressLayout, jobLayout, workLayout, 
						birthdayLayout, telLayout, birthdayView));
				educationLayout
						.setOnClickListener(new RowClickListener(position,
								expandIcon, kinShipLayout, nameLayout,
								nationalityLayout, educationLayout,
								marriageLayout, addressLayout, jobLayout,
								workLayout, birthdayLayout, telLayout,
								birthdayView));
				marriageLayout
						.setOnClickListener(new RowClickListener(position,
								expandIcon, kinShipLayout, nameLayout,
								nationalityLayout, educationLayout,
								marriageLayout, addressLayout, jobLayout,
								workLayout, birthdayLayout, telLayout,
								birthdayView));
				addressLayout.setOnClickListener(new RowClickListener(position,
						expandIcon, kinShipLayout, nameLayout,
						nationalityLayout, educationLayout, marriageLayout,
						addressLayout, jobLayout, workLayout, 
						birthdayLayout, telLayout, birthdayView));
				jobLayout.setOnClickListener(new RowClickListener(position,
						expandIcon, kinShipLayout, nameLayout,
						nationalityLayout, educationLayout, marriageLayout,
						addressLayout, jobLayout, workLayout, 
						birthdayLayout, telLayout, birthdayView));
				workLayout.setOnClickListener(new RowClickListener(position,
						expandIcon, kinShipLayout, nameLayout,
						nationalityLayout, educationLayout, marriageLayout,
						addressLayout, jobLayout, workLayout, 
						birthdayLayout, telLayout, birthdayView));
				birthdayLayout.setOnClickListener(new RowClickListener(
						position, expandIcon, kinShipLayout, nameLayout,
						nationalityLayout, educationLayout, marriageLayout,
						addressLayout, jobLayout, workLayout, 
						birthdayLayout, telLayout, birthdayView));
				telLayout.setOnClickListener(new RowClickListener(position,
						expandIcon, kinShipLayout, nameLayout,
						nationalityLayout, educationLayout, marriageLayout,
						addressLayout, jobLayout, workLayout, 
						birthdayLayout, telLayout, birthdayView));

			}
			// 返回绑定后的View
			return convertView;

		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.btn_back:
			
			// Exiting needs confirmation. Only on confirm is 10020 set for the starting screen and
			// the activity closed; declining keeps the user here.
			final ConfirmDialog2 confirmDialog2=new ConfirmDialog2(AtyHRMThree.this, "确认退出信息普查!");

			confirmDialog2.setListener(new ConfirmDialog2.ConfirmListener() {

				@Override
				public void onResult(boolean confirm) {

					if(confirm==true){
						setResult(10020);
						onBackPressed();
					}
				}
			});

			confirmDialog2.show();
			
			break;
		case R.id.btn_up:
			// 信息普查上一步
			
			hrmBean.setHrmThreeList(hrmThreeList);

			// Going back a step skips validation: the current rows, filled or not, are stored in
			// the bean and returned under HRMRESULT with result 10021.
			Intent it = new Intent().putExtra("HRMRESULT", hrmBean);
			
			setResult(10021, it);
			onBackPressed();

			break;

		case R.id.btn_go:
			// 信息普查下一步
			if (hrmThreeList != null && hrmThreeList.size() > 0) {
				// Moving on needs at least one row and every row complete. The list is stored in
				// the bean before the bean goes to AtyHRMFour under HRM, and that step answers
				// under request code 1003.
				if (checkData()) {
					Intent intent = new Intent(AtyHRMThree.this,
							AtyHRMFour.class);
					hrmBean.setHrmThreeList(hrmThreeList);
					
					intent.putExtra("HRM", hrmBean);
					startActivityForResult(intent, 1003);
				}
			} else {
				ToastUtils.show(this, "请添加家庭成员!");
			}

			break;
		case R.id.ly_add:

			checkList();
			break;

		default:
			break;
		}

	}

	/**
	 * 数据加载线程
	 */
	 class LoadHrmTask extends AsyncTask<String, Void, HrmBean> {

		ProgressDialog progressDialog;
		LoadTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The timer acts as a timeout of 600 * 1000 ms, which is ten minutes, and logs once
			// per second. When it runs out, onFinish cancels the task without interrupting it, so
			// onCancelled(HrmBean) runs instead of onPostExecute.
			timer = new LoadTimer(600 * 1000, 1000);
			timer.start();

			progressDialog = new ProgressDialog(AtyHRMThree.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// The user can dismiss the dialog with back, but that only hides it: no cancel
			// listener is set, so the request keeps running and its result is still handled.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected HrmBean doInBackground(String... params) {
			String url = params[0];
			// A null result, whether from this check or from the parser, ends in the server-error
			// toast in onPostExecute.
			if (TextUtils.isEmpty(url)) {
				return null;
			}

			ResultParser parser = new ResultParser();

			return parser.parseHrmThree(url);
		}

		@Override
		protected void onPostExecute(HrmBean result) {
			super.onPostExecute(result);
			// The timer is stopped first so the timeout cannot fire after the result is handled.
			// The dialog is dismissed only if the user has not already closed it.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				// The isOk field picks the outcome. "1" loads rows, "5" offers to close every
				// activity, "0" shows the message and leaves with 10020 on confirm, and any other
				// value only shows the message as a toast.
				if (TextUtils.equals(result.getIsOk(), "1")) {

					// A success with no rows leaves the list and adapter untouched, so the user
					// starts from an empty list and adds rows with ly_add.
					if (result.getHrmThreeList() != null
							&& result.getHrmThreeList().size() > 0) {
						// Clearing and refilling keeps the same list object that an existing
						// adapter already holds, so notifyDataSetChanged is enough.
						hrmThreeList.clear();
						hrmThreeList.addAll(result.getHrmThreeList());

						if (threeAdapter == null) {
							threeAdapter = new FamilyMemberAdapter(
									AtyHRMThree.this, hrmThreeList);
							mylistview.setAdapter(threeAdapter);
						} else {
							threeAdapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyHRMThree.this,
							result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							App app = App.getInstance();
							app.finishAllActivities();

						}

						// Dismissing the logout dialog does nothing and leaves this screen as it
						// is.
						@Override
						public void onCancel() {

						}
					});
					dialog.show();
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					ConfirmDialog2 confirmDialog = new ConfirmDialog2(
							AtyHRMThree.this, result.getMsg());
					confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {

						@Override
						public void onResult(boolean confirm) {
							if (confirm) {
								setResult(10020);
								onBackPressed();
							}
						}
					});
					confirmDialog.show();
				} else {
					ToastUtils.showWithDuration(AtyHRMThree.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showWithDuration(AtyHRMThree.this, getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		@Override
		protected void onCancelled(HrmBean result) {
			// Called instead of onPostExecute once the timeout cancels the task. Any result is
			// dropped, so the list stays as it was and no message appears.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		}

		class LoadTimer extends CountDownTimer {

			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			/**
			 * 计时过程
			 */
			@Override
			public void onTick(long l) {
				// l is the remaining time in milliseconds; integer division logs whole seconds,
				// for example 599500 ms logs 599.
				Logger2.debug(getClass(),"left time : " + (l / 1000));
			}

			/**
			 * 计时完毕时触发
			 */
			@Override
			public void onFinish() {
				// Runs on the main thread when the full timeout has passed; onPostExecute cancels
				// the timer first, so a completed load never reaches here.
				LoadHrmTask.this.cancel(false);
			}
		}

	}

	// 键盘
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and turned into the same exit confirmation as btn_back, so back
		// never leaves without it. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			final ConfirmDialog2 confirmDialog2=new ConfirmDialog2(AtyHRMThree.this, "确认退出信息普查!");

			confirmDialog2.setListener(new ConfirmDialog2.ConfirmListener() {

				@Override
				public void onResult(boolean confirm) {

					if(confirm==true){
						setResult(10020);
						onBackPressed();
					}
				}
			});

			confirmDialog2.show();
			return true;


		}

		return super.onKeyDown(keyCode, event);

	}
}
