/*
 * Runs the skill-expertise step of an online report form: it shows up to three editable skill
 * rows, each filled from drop-down lists, and passes the rows forward or back along a chain of
 * form screens. onCreate builds the views and starts a background fetch of code lists, which
 * LoadDropListTask sorts into category, name and description lists. SkillAdapter draws the rows
 * from majorBeans, and its click listener opens ActivityEnrollDialog pickers whose
 * ChoiceItemListener writes each choice back into that row's bean. nextPage copies every incoming
 * extra plus the rows into a bundle for the next screen, onActivityResult takes the rows and
 * later-screen fields back, and upBack returns them to the caller, with the rows always carried
 * inside reportOnlineBean.
 */
package com.zentaria.iportal.aty;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.bean.ActivityEnrollItemDetail;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.ReportOnlineBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.view.ActivityEnrollDialog;
import com.zentaria.iportal.view.CommonDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.workinfo.bean.EnrollItem;
import com.zentaria.iportal.workinfo.bean.MajorFieldBean;
import com.zentaria.iportal.workinfo.bean.WorkInfoSection;
import com.zentaria.iportalandroidspeed.R;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 技能专长
 */

public class AtyReportOnlineInputSkillExpertiseSociety extends AtyBase implements
		View.OnClickListener {
	private static final String TAG = AtyReportOnlineInputSkillExpertiseSociety.class.getSimpleName(); // TAG

	/**
	 * Type codes matched against each EnrollItem in collectDropItems to sort the fetched codes
	 * into the three drop-down lists.
	 */
	private static final String MAJOR_TYPE_CODE = "1"; // 专长类别
	private static final String MAJOR_NAME_CODE = "2"; // 专业名称
	private static final String MAJOR_DESC_CODE = "3"; // 专业描述
	/**
	 * A fetched WorkInfoSection counts as a success only when its name equals this value;
	 * otherwise its code is shown in a toast.
	 */
	private static final String REQUEST_TYPE_CODE = "1";

	/**
	 * Created once in initDate and run there; an AsyncTask instance can be executed only once.
	 */
	private LoadDropListTask dropListAsync; // 获取下拉列表
	private ExecutorService executor;

	private CommonDialog dialog; // 删除对话框

	Intent intent; // 前页面数据

	private Context mContext; // 上下文

	private Button bt_next_page02; // 下一页
	private Button bt_up_page01; // 返回上一页
	private Button btn_back; // 返回上一页
	private LinearLayout add_item_skill_expertise; // 增加技能专长
	private ListView lv_skill_expertise;
	private TextView title; // 页面title
	private TextView tv_guide; // 新增额外指导内容
	private GridViewItemInfo info;
	/**
	 * Rows shown by the list, one bean per skill. initView replaces it with the incoming list and
	 * onActivityResult with the returned one, so SkillAdapter must be rebuilt whenever this
	 * reference changes.
	 */
	private List<MajorFieldBean> majorBeans = new ArrayList<MajorFieldBean>();
	/**
	 * Whole name items are kept, not just their details, because the category id on each is needed
	 * to filter names by the chosen category.
	 */
	private List<EnrollItem> majorNames = new ArrayList<EnrollItem>(); // 专业名称下拉列表数据
	private List<ActivityEnrollItemDetail> majorTypeVals; // 专长类别值列表
	/**
	 * Rebuilt from majorNames each time a name picker opens or a category is chosen, so it holds
	 * the names of one category at a time.
	 */
	private List<ActivityEnrollItemDetail> majorNameVals; // 专业名称值列表
	private List<ActivityEnrollItemDetail> majorDescVals; // 专业描述值列表
	private ActivityEnrollDialog choiceDialog; // 活动报名下拉选择弹出框

	WorkInfoSection baseCodeListResult;
	UrlConfig UrlUtil = new UrlConfig();
	/**
	 * Shared across nextPage calls and replaced by the returned extras in onActivityResult, so a
	 * later nextPage writes over the values the next screen sent back.
	 */
	Bundle bundle = new Bundle();

	private SkillAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aty_report_online_input_skill_expertise_society);
		intent = getIntent();

		// 初始化下拉列表数据容器
		majorTypeVals = new ArrayList<ActivityEnrollItemDetail>();
		majorNameVals = new ArrayList<ActivityEnrollItemDetail>();
		majorDescVals = new ArrayList<ActivityEnrollItemDetail>();

		// 初始化线程池
		executor = Executors.newCachedThreadPool();

		// The lists and the executor must exist before initDate, because the task started there
		// runs on this executor and fills these lists.
		initView(); // 初始化view
		initDate(); // 获取下拉列表数据
	}

	/**
	 * 初始化view
	 */
	private void initView() {

		// 判断是否有上页传值给本页
		if (intent.hasExtra("majorBeans")) {
			// The caller passes the rows inside a ReportOnlineBean; when one is present it
			// replaces the default bean, and its list replaces majorBeans.
			reportOnlineBean = (ReportOnlineBean) intent
					.getSerializableExtra("majorBeans");
			if (reportOnlineBean != null)
				majorBeans = reportOnlineBean.getMajorFieldBeans_list();

		}

		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText(""); // 本页面title

		tv_guide = (TextView) findViewById(R.id.tv_guide);
		tv_guide.setVisibility(View.GONE);

		// mContext must be set before SkillAdapter is built below, because the adapter's inflater
		// field reads it at construction; initDate also uses it.
		mContext = this;

		btn_back = (Button) findViewById(R.id.btn_back);
		bt_next_page02 = (Button) findViewById(R.id.bt_next_page02); // 下一页
		bt_up_page01 = (Button) findViewById(R.id.bt_up_page01); // 返回上一页

		btn_back.setOnClickListener(this);
		bt_next_page02.setOnClickListener(this);
		bt_up_page01.setOnClickListener(this);

		// 增加技能专长
		add_item_skill_expertise = (LinearLayout) findViewById(R.id.add_item_skill_expertise);
		add_item_skill_expertise.setOnClickListener(this);
		// 技能专长列表
		lv_skill_expertise = (ListView) findViewById(R.id.lv_skill_expertise);
		// The adapter holds the same list object as majorBeans, so addItem and removeWithAnimation
		// edit it in place and only need notifyDataSetChanged.
		adapter = new SkillAdapter(majorBeans);
		lv_skill_expertise.setAdapter(adapter);

	}

	/**
	 * 初始化数据源
	 */
	private void initDate() {
		// Builds the code-list URL from the encrypted app version, the encoded account taken from
		// the incoming intent and a third encoded parameter, each URL-encoded for the query.
		try {

			// 获取基础下拉列表
			String url = String.format(
					UrlUtil.baseCodeListUrl,
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(mContext)),
					URLEncoder.encode(ParamEncoder.encode(intent
							.getStringExtra("base_account"))),
					URLEncoder.encode(ParamEncoder.encode("")));

			if (dropListAsync == null) {
				dropListAsync = new LoadDropListTask(mContext);
			}

			// With no network the fetch is skipped and an error dialog is shown, which leaves
			// every drop-down list empty; an exception while building the URL is only printed.
			if (getNetworkstate()) {
				if (!TextUtils.isEmpty(url)) {
					dropListAsync.executeOnExecutor(executor, url);
				}
			} else {
				new NetworkErrorDialog(mContext).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends a blank row while fewer than MAX_ITEMS_COUNT exist and hides the add control once
	 * the cap is reached; with two rows a tap makes three and hides it, and with three rows a tap
	 * does nothing.
	 */
	private void addItem() {
		if (majorBeans.size() < MAX_ITEMS_COUNT) {
			MajorFieldBean bean = new MajorFieldBean();
			majorBeans.add(bean);

			if (majorBeans.size() == MAX_ITEMS_COUNT) {
				add_item_skill_expertise.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 下拉列表选择弹框
	 */
	private void showChoiceDialog(TextView target,
			List<ActivityEnrollItemDetail> datas, int position, TextView... tvs) {
		// A new dialog and listener are made for each opening, binding the row position, the
		// tapped field and the row's three field views.
		choiceDialog = new ActivityEnrollDialog(mContext, datas);
		ChoiceItemListener listener = new ChoiceItemListener(position, target,
				tvs);
		choiceDialog.setSelectListener(listener);

		if (choiceDialog != null && !choiceDialog.isShowing()) {
			choiceDialog.show();
		}

	}

	/**
	 * Row cap; removeWithAnimation compares against the same number, written there as the literal
	 * 3, to show the add control again.
	 */
	private static final int MAX_ITEMS_COUNT = 3;

	/**
	 * Writes a picked drop-down item into the tapped TextView and into the bean at the bound
	 * position, choosing which bean fields to set by the TextView's id.
	 */
	class ChoiceItemListener implements ActivityEnrollDialog.ActivityEnrollSelectListener {
		int position;
		TextView target;
		TextView[] tvs;

		public ChoiceItemListener(int position,
				TextView target, TextView... tvs) {
			this.position = position;
			this.target = target;
			this.tvs = tvs;
		}

		@Override
		public void onItemSelected(ActivityEnrollItemDetail item) {
			target.setText(item.getItem_name());
			MajorFieldBean bean = majorBeans.get(position);
			switch (target.getId()) {
			case R.id.tv_skill_describe:
				bean.setMajorDesc(item.getItem_name());
				bean.setMajorDescId(item.getId());
				break;
			case R.id.tv_skill_name:
				bean.setMajorName(item.getItem_name());
				bean.setMajorNameId(item.getId());
				break;
			case R.id.tv_skill_type:
				bean.setMajorCategory(item.getItem_name());
				bean.setMajorCateId(item.getId());

				// Choosing a category rebuilds the name list for that category id and preselects
				// its first name in both the bean and tvs[1], which is the name view because
				// SkillAdapter passes type, name and describe in that order. For example, category
				// id 7 with names A and B sets name A. If no name matches, the bean keeps its
				// previous name.
				majorNameVals.clear();
				String id = bean.getMajorCateId();
				for (EnrollItem majorName : majorNames) {
					// A null item or null category id returns at once, which skips the
					// preselection below.
					if(majorName == null || majorName.getCategoryId() == null) return;
					if (majorName.getCategoryId().equals(id)) {
						majorNameVals.add(majorName.getItemDetail());
					}
				}
				if (majorNameVals.size() > 0) {
					bean.setMajorNameId(majorNameVals.get(0)
							.getId());
					bean.setMajorName(majorNameVals.get(0)
							.getItem_name());
					tvs[1].setText(majorNameVals.get(0)
							.getItem_name());
				}
			default:
				break;
			}
		}
	}

	/**
	 * One confirm dialog is kept and reused; its listener is replaced on each call, so a confirm
	 * acts on the most recently tapped row.
	 */
	private void showDeleteDialog(final int position, final View v) {
		if (dialog == null) {
			dialog = new CommonDialog(mContext, "", "");
		}
		dialog.show();
		dialog.setClickListener(new CommonDialog.ButtonClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onConfirm(View button) {
				// Only rows whose bean has an empty id are removed; a row with an id stays, and
				// the list is just redrawn.
				if (TextUtils.isEmpty(majorBeans.get(position).getId())) {
					removeWithAnimation(position, v);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onCancel(View v) {
			}
		});
	}

	@SuppressLint("NewApi")
	private void removeWithAnimation(final int position, final View v) {
		// The bean is removed before the slide starts, and the add control is shown again once the
		// count drops below the cap of 3.
		majorBeans.remove(position);
		if (majorBeans.size() == 0) {

		}
		if (majorBeans.size() < 3) {
			add_item_skill_expertise.setVisibility(View.VISIBLE);
		}

		// The delete icon's grandparent is taken as the row layout, which slides left by its own
		// width over half a second.
		final LinearLayout item = (LinearLayout) v.getParent().getParent();
		ObjectAnimator anim = ObjectAnimator
				.ofFloat(item, "translationX", 0, -item.getWidth());
		anim.setDuration(500);
		anim.start();

		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The list is redrawn only after the slide ends, and then the row view is moved
				// back at once, because ListView reuses that view for another row.
				adapter.notifyDataSetChanged();
				ObjectAnimator a = ObjectAnimator.ofFloat(item, "translationX",
						-item.getWidth(), 0);
				a.setDuration(0);
				a.start();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			upBack();
			break;
		case R.id.bt_next_page02:// 下一页
			nextPage();
			break;
		case R.id.bt_up_page01:// 返回上一页
			upBack();
			break;

		case R.id.add_item_skill_expertise:// 增加一项技能专长
			addItem();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// System back goes through upBack, so the edited rows are returned with result code 1,
		// just as with the on-screen back buttons.
		upBack();
	}

	private void nextPage() {
		

		// Copies each incoming extra by key into the shared bundle, so the next screen receives
		// all earlier form data plus this screen's rows.
		bundle.putString("base_name", intent.getStringExtra("base_name"));// 姓名
		bundle.putString("base_account",
				intent.getStringExtra("base_account"));// 工号
		bundle.putString("base_education_background",
				intent.getStringExtra("base_education_background"));// 教育背景
		bundle.putString("base_education_background_id",
				intent.getStringExtra("base_education_background_id"));// 教育背景id
		bundle.putString("base_education_school",
				intent.getStringExtra("base_education_school"));// 毕业学校和时间
		bundle.putString("base_education_time",
				intent.getStringExtra("base_education_time"));// 毕业学校和时间
		bundle.putString("base_education_professional",
				intent.getStringExtra("base_education_professional"));// 专业
		bundle.putString("base_phone_number",
				intent.getStringExtra("base_phone_number"));// 联系电话
		bundle.putString("base_marital_status",
				intent.getStringExtra("base_marital_status"));// 婚姻状况(已婚，未婚，离异)
		bundle.putString("base_marital_status_id",
				intent.getStringExtra("base_marital_status_id"));// 婚姻状况(已婚，未婚，离异)
		bundle.putString("base_spouse_name",
				intent.getStringExtra("base_spouse_name"));// 配偶姓名
		bundle.putString("base_spouse_ID",
				intent.getStringExtra("base_spouse_ID"));// 配偶身份证号码
		bundle.putString("base_emergency_name",
				intent.getStringExtra("base_emergency_name"));// 联系人姓名
		bundle.putString("base_emergency_ralation",
				intent.getStringExtra("base_emergency_ralation"));// 联系人关系
		bundle.putString("base_emergency_ralation_id",
				intent.getStringExtra("base_emergency_ralation_id"));// 联系人关系id
		bundle.putString("base_emergency_phonenumber",
				intent.getStringExtra("base_emergency_phonenumber"));// 联系人电话
		bundle.putString("base_qq_number",
				intent.getStringExtra("base_qq_number"));// QQ号码
		bundle.putString("base_weixin_number",
				intent.getStringExtra("base_weixin_number"));// 微信号
		bundle.putString("isTyUser", intent.getStringExtra("isTyUser"));
		bundle.putString("isZzUser", intent.getStringExtra("isZzUser"));
		bundle.putString("tip_url", intent.getStringExtra("tip_url"));
		bundle.putString("caseType", intent.getStringExtra("caseType")); // 報名case
		
		bundle.putString("flag", intent.getStringExtra("flag"));
		bundle.putString("webURL_Card", intent.getStringExtra("webURL_Card"));  //上傳身分證的路徑
		
		bundle.putString("validation_date", intent.getStringExtra("validation_date")); // 身份证有效日期
		bundle.putString("id_birth_place", intent.getStringExtra("id_birth_place"));
		bundle.putString("id_signed_organization", intent.getStringExtra("id_signed_organization"));
		bundle.putString("minority_group_name", intent.getStringExtra("minority_group_name"));
		
		
		
		bundle.putString("COMPANY_NAME", intent.getStringExtra("COMPANY_NAME")); // 公司名稱
		bundle.putString("JOB", intent.getStringExtra("JOB"));	// 职务
		bundle.putString("JOIN_TIME", intent.getStringExtra("JOIN_TIME")); // 入职时间
		bundle.putString("END_TIME", intent.getStringExtra("END_TIME"));   // 离职时间
		bundle.putString("WORK_ADDR", intent.getStringExtra("WORK_ADDR"));	   // 公司地址
		bundle.putString("WORK_EXPERENCE", intent.getStringExtra("WORK_EXPERENCE"));   // 工作经历
		System.out.println(intent.getStringExtra("COMPANY_NAME")+"");
		
		bundle.putString("onecall", intent.getStringExtra("onecall")); // 第一紧急联系人
		bundle.putString("onecall_id", intent.getStringExtra("onecall_id")); // 第一紧急联系人_id
		bundle.putString("onename", intent.getStringExtra("onename")); // 第一紧急联系人姓名
		bundle.putString("onephone", intent.getStringExtra("onephone")); // 第一紧急联系人电话
		bundle.putString("twocall", intent.getStringExtra("twocall")); // 第二紧急联系人
		bundle.putString("twocall_id", intent.getStringExtra("twocall_id")); // 第二紧急联系人_id
		bundle.putString("twoname", intent.getStringExtra("twoname")); // 第二紧急联系人姓名
		bundle.putString("twophone", intent.getStringExtra("twophone")); // 第二紧急联系人电话
		
		bundle.putString("relativesAccount0", intent.getStringExtra("relativesAccount0")); // 直系亲属工号
		bundle.putString("relativesName0", intent.getStringExtra("relativesName0")); // 直系亲属姓名
		bundle.putString("relatives0", intent.getStringExtra("relatives0")); // 直系亲属代码
		bundle.putString("relatives_id0", intent.getStringExtra("relatives_id0")); // 直系亲属id
		
		bundle.putString("relativesAccount1", intent.getStringExtra("relativesAccount1")); // 直系亲属工号
		bundle.putString("relativesName1", intent.getStringExtra("relativesName1")); // 直系亲属姓名
		bundle.putString("relatives1", intent.getStringExtra("relatives1")); // 直系亲属代码
		bundle.putString("relatives_id1", intent.getStringExtra("relatives_id1")); // 直系亲属id
		
		bundle.putString("relativesAccount2", intent.getStringExtra("relativesAccount2")); // 直系亲属工号
		bundle.putString("relativesName2", intent.getStringExtra("relativesName2")); // 直系亲属姓名
		bundle.putString("relatives2", intent.getStringExtra("relatives2")); // 直系亲属代码
		bundle.putString("relatives_id2", intent.getStringExtra("relatives_id2")); // 直系亲属id
		
		// The current rows travel inside reportOnlineBean under the same key the previous screen
		// used.
		reportOnlineBean.setMajorFieldBeans_list(majorBeans);
		bundle.putSerializable("majorBeans", reportOnlineBean);
		
		
		// address and type are forwarded only when isTyUser is "1"; the same check decides whether
		// they are copied back in onActivityResult.
		if (intent.getStringExtra("isTyUser").equals("1")) {
			bundle.putString("address",	intent.getStringExtra("address")); 			// 身份证地址
			bundle.putString("type", intent.getStringExtra("type")); 			    // 证件类型
		}
		
		bundle.putString("report_company_name", intent.getStringExtra("report_company_name"));	// 公司
		bundle.putString("report_position", intent.getStringExtra("report_position"));			// 职务
		bundle.putString("report_work_address", intent.getStringExtra("report_work_address"));  // 公司地址
		bundle.putString("et_start_date", intent.getStringExtra("et_start_date"));	    // 开始时间
		bundle.putString("et_end_date", intent.getStringExtra("et_end_date"));				// 结束时间
		bundle.putString("report_leave_reason", intent.getStringExtra("report_leave_reason"));	// 离职原因
		bundle.putString("report_leave_reason_id", intent.getStringExtra("report_leave_reason_id")); // 离职原因 id
		bundle.putString("WORK_EXPERENCE", intent.getStringExtra("WORK_EXPERENCE")); // 工作经历
		
		// The intent field is replaced by the forward intent, which now carries every copied
		// extra; later reads in onActivityResult and the result sent by upBack use this intent.
		this.intent = new Intent(AtyReportOnlineInputSkillExpertiseSociety.this, AtyReportOnlineInputGroupRelativesSociety.class);
		this.intent.putExtras(bundle);
		// Request code 2 is the one onActivityResult handles.
		startActivityForResult(this.intent, 2);
	}

	/**
	 * Stores the current rows in reportOnlineBean, returns it on the current intent with result
	 * code 1, then closes the screen.
	 */
	private void upBack() {
		reportOnlineBean.setMajorFieldBeans_list(majorBeans);
		intent.putExtra("majorBeans", reportOnlineBean);
		setResult(1, intent);
		finish();
	}
	/**
	 * Created at construction, so nextPage and upBack always have a bean; initView may swap in the
	 * one from the caller.
	 */
	ReportOnlineBean reportOnlineBean = new ReportOnlineBean();
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			switch (resultCode) {
			case 2:
				// Result code 2 means the next screen went back. Its rows replace majorBeans, so a
				// new adapter is set, because the old one still points at the old list.
				bundle = data.getExtras();
				majorBeans = ((ReportOnlineBean) bundle.getSerializable("majorBeans"))
						.getMajorFieldBeans_list();
				
				// 重新加载列表
				adapter = new SkillAdapter(majorBeans);
				lv_skill_expertise.setAdapter(adapter);
				
				
				// Fields from later screens are stored on intent, so upBack returns them to the
				// caller together with the rows.
				intent.putExtra("relativesAccount0", bundle.getString("relativesAccount0")); // 直系亲属工号
				intent.putExtra("relativesName0", bundle.getString("relativesName0")); // 直系亲属姓名
				intent.putExtra("relatives0", bundle.getString("relatives0")); // 直系亲属代码
				intent.putExtra("relatives_id0", bundle.getString("relatives_id0")); // 直系亲属id
				intent.putExtra("relativesAccount1", bundle.getString("relativesAccount1")); // 直系亲属工号
				intent.putExtra("relativesName1", bundle.getString("relativesName1")); // 直系亲属姓名
				intent.putExtra("relatives1", bundle.getString("relatives1")); // 直系亲属代码
				intent.putExtra("relatives_id1", bundle.getString("relatives_id1")); // 直系亲属id
				intent.putExtra("relativesAccount2", bundle.getString("relativesAccount2")); // 直系亲属工号
				intent.putExtra("relativesName2", bundle.getString("relativesName2")); // 直系亲属姓名
				intent.putExtra("relatives2", bundle.getString("relatives2")); // 直系亲属代码
				intent.putExtra("relatives_id2", bundle.getString("relatives_id2")); // 直系亲属id
				
				
				
				if (intent.getStringExtra("isTyUser").equals("1")) {
					intent.putExtra("address", bundle.getString("address")); 		// 身份证地址
					intent.putExtra("type", bundle.getString("type")); 			    // 证件类型
				}
				
				intent.putExtra("report_company_name", bundle.getString("report_company_name"));	// 公司
				intent.putExtra("report_position",	bundle.getString("report_position"));		// 职务
				intent.putExtra("report_work_address", bundle.getString("report_work_address"));// 公司地址
				intent.putExtra("et_start_date", bundle.getString("et_start_date"));	    	// 开始时间
				intent.putExtra("et_end_date", bundle.getString("et_end_date"));				// 结束时间
				intent.putExtra("report_leave_reason", bundle.getString("report_leave_reason"));		// 离职原因
				intent.putExtra("report_leave_reason_id", bundle.getString("report_leave_reason_id"));	// 离职原因 id
				
				intent.putExtra("WORK_EXPERENCE", bundle.getString("WORK_EXPERENCE"));	// 工作经历
				
				break;
			// Result 102 closes this screen too and reports 101 to its own caller.
			case 102:
				setResult(101);
				finish();
				break;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Fetches and sorts the drop-down codes off the main thread. It holds the activity only weakly
	 * until onPreExecute, which runs on the UI thread, takes a strong reference that handleResult
	 * uses for toasts.
	 */
	public class LoadDropListTask extends AsyncTask<String, Integer, WorkInfoSection> {

		private Context context;

		private final WeakReference<Context> contextRef;

		public LoadDropListTask(Context context) {
			contextRef = new WeakReference<Context>(context);
		}

		@Override
		protected void onPreExecute() {
			context = contextRef.get();
		}

		@Override
		protected WorkInfoSection doInBackground(String... params) {
			return this.fetchDropList(params);
		}

		@Override
		protected void onPostExecute(WorkInfoSection result) {
			this.handleResult(result);
		}

		// 获取信息
		protected WorkInfoSection fetchDropList(String... params)
		{
			// Runs on the worker thread: the URL in params[0] goes to ResultParser.parseBaseCode,
			// and its WorkInfoSection or null reaches handleResult on the UI thread.
			return new ResultParser().parseBaseCode(params[0]);
		}

		// 处理结果
		protected void handleResult(WorkInfoSection result)
		{
			// A null result shows an empty toast, a name other than REQUEST_TYPE_CODE shows the
			// result's code, and only a match fills the lists.
			if (result != null) {
				if (TextUtils.equals(result.getName(), REQUEST_TYPE_CODE)) {
					collectDropItems(result);
				} else {
					ToastUtils.show(context, result.getCode());
				}
			} else {
				ToastUtils.show(context, "");
			}
		}

		/**
		 * Appends to the shared lists without clearing them first, which works because the task
		 * runs once per activity; a null item or type code stops the scan and also skips the debug
		 * log.
		 */
		private void collectDropItems(WorkInfoSection result) {
			List<EnrollItem> enrollItems = result.getItems();
			if (enrollItems != null && enrollItems.size() > 0) {

				for (EnrollItem enrollItem : enrollItems) {
					if(enrollItem == null || enrollItem.getTypeCode() == null) return;
					// Each item goes to the list its type code selects: type and description items
					// keep only their detail, while name items are kept whole for category
					// filtering.
					if (enrollItem.getTypeCode().equals(MAJOR_TYPE_CODE)) { // 专长类别列表
						majorTypeVals.add(enrollItem.getItemDetail());
					}
					if (enrollItem.getTypeCode().equals(MAJOR_NAME_CODE)) { // 专业名称列表
						majorNames.add(enrollItem);
					}
					if (enrollItem.getTypeCode().equals(MAJOR_DESC_CODE)) { // 专业描述列表
						majorDescVals.add(enrollItem.getItemDetail());
					}
				}

			}
			Logger2.debug("DropList", "majorTypeVals size = " + majorTypeVals.size());
		}
	}

	/**
	 * Draws one row per bean from the list it was built with; item ids are the positions.
	 */
	class SkillAdapter extends BaseAdapter {

		private List<MajorFieldBean> beans;
		private LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public Object getItem(int position) {
			return getBean(position);
		}

		public SkillAdapter(List<MajorFieldBean> beans) {
			this.beans = beans;
		}

		@Override
		public int getCount() {
			// A null list shows as empty.
			return beans == null ? 0 : beans.size();
		}

		public MajorFieldBean getBean(int position) {
			return beans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row view is reused when one is given, and ViewCache looks up its child
			// views.
			final MajorFieldBean bean = getBean(position);
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_aty_report_online_input_skill_expertise_item,
						parent, false);
			}
	
			TextView major = (TextView) ViewCache.findViewCached(convertView, R.id.major);
			TextView tv_skill_type = (TextView) ViewCache.findViewCached(convertView, R.id.tv_skill_type);
			TextView tv_skill_name = (TextView) ViewCache.findViewCached(convertView, R.id.tv_skill_name);
			TextView tv_skill_describe = (TextView) ViewCache.findViewCached(convertView, R.id.tv_skill_describe);
			ImageView delete = (ImageView) ViewCache.findViewCached(convertView, R.id.lv_skill_expertise_delete_item); // 删除

			// Rows are numbered from 1, so position 0 shows 1.
			major.setText("" + (position + 1));
			tv_skill_type.setText(bean.getMajorCategory());
			tv_skill_name.setText(bean.getMajorName());
			tv_skill_describe.setText(bean.getMajorDesc());

			// 点击事件
			class ItemClickListener implements View.OnClickListener {
				/**
				 * A new listener is made on each bind and captures this row's position and bean;
				 * it holds the type, name and describe views in that order for ChoiceItemListener.
				 */
				TextView[] views;

				public ItemClickListener(TextView... views) {
					this.views = views;
				}

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.tv_skill_type:
						showChoiceDialog((TextView) v, majorTypeVals,
								position, views);
						break;
					case R.id.tv_skill_name:
						// The name picker shows only names whose category id equals the row's
						// chosen category; a null entry or null category id returns before the
						// picker opens.
						majorNameVals.clear();
						
						for (EnrollItem majorName : majorNames) {
							if(majorName == null || majorName.getCategoryId() == null) return;
							if (majorName.getCategoryId().equals(bean.getMajorCateId())) {
								majorNameVals.add(majorName.getItemDetail());
							}
						}
						showChoiceDialog((TextView) v, majorNameVals,
								position, views);
						break;
					case R.id.tv_skill_describe:
						showChoiceDialog((TextView) v, majorDescVals, position,
								views);
						break;
					// The delete icon passes itself, so removeWithAnimation can find the row
					// through its parents.
					case R.id.lv_skill_expertise_delete_item:
						showDeleteDialog(position, v);
						break;

					default:
						break;
					}
				}
			}
			ItemClickListener l = new ItemClickListener(tv_skill_type,
					tv_skill_name, tv_skill_describe);

			// The same listener serves all four controls and dispatches on the clicked view's id.
			tv_skill_type.setOnClickListener(l);
			tv_skill_name.setOnClickListener(l);
			tv_skill_describe.setOnClickListener(l);
			delete.setOnClickListener(l);
			return convertView;
		}

	}
}
