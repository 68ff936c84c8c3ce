/*
 * Runs one page of a multi-page online report form, where the user enters up to three skill rows,
 * each with a category, name and description, kept as MajorFieldBean objects in majorBeans.
 * onCreate reads a ReportOnlineBean from the launching intent and binds its list to MajorAdapter,
 * then starts DropListTask on a thread pool to fetch the choice items and sort them into the type,
 * name and description pools. Tapping a row field opens ActivityEnrollDialog with the matching
 * pool, and ChoiceCallback writes the pick into the bean at that row. The next button forwards the
 * received extras plus the bean to the next page with request code 2, while back returns the list
 * with result 1. Result 2 from the next page replaces the rows and relays its extras, and result
 * 102 ends this page with 101.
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
import com.nostra13.universalimageloader.utils.L;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AtyReportOnlineInputSkillExpertise extends AtyBase implements View.OnClickListener {

	/**
	 * addItem hides the add control when the row count reaches this value, and removeWithAnimation
	 * shows it again when the count drops below it.
	 */
	private static final int MAX_ITEMS_COUNT = 3; // max major count
	private ListView lv_skill_expertise;
	private MajorAdapter adapter;

	private ActivityEnrollDialog choiceDialog;

	/**
	 * These three codes are compared with EnrollItem.getName() to sort fetched items into pools;
	 * REQUEST_TYPE_CODE has the same value but is compared with the section name to accept a
	 * response.
	 */
	private static final String MAJOR_TYPE_CODE = "1";
	private static final String MAJOR_NAME_CODE = "2";
	private static final String MAJOR_DESC_CODE = "3";
	private static final String REQUEST_TYPE_CODE = "1";
	
	private Button btn_back;
	private Button bt_next_page02;
	private Button bt_up_page01;
	private TextView title;
	private LinearLayout add_item_skill_expertise;
	private TextView tv_guide;
	private CommonDialog dialog;
	private Context mContext;
	UrlConfig UrlUtil = new UrlConfig();
	Bundle bundle = new Bundle();
	Intent intent;
	/**
	 * MajorAdapter holds this same list reference, so changes made here show after
	 * notifyDataSetChanged; onActivityResult swaps in a new list and builds a new adapter for it.
	 */
	private List<MajorFieldBean> majorBeans = new ArrayList<MajorFieldBean>();
	/**
	 * Whole items are kept, not just details, because their code is needed later to filter names
	 * by the chosen category id.
	 */
	private List<EnrollItem> majorNames = new ArrayList<EnrollItem>();
	private List<ActivityEnrollItemDetail> majorTypeVals = new ArrayList<ActivityEnrollItemDetail>();
	/**
	 * Shared scratch list, cleared and refilled whenever a category is picked or a row's name
	 * field is tapped, so it only reflects the last such row.
	 */
	private List<ActivityEnrollItemDetail> majorNameVals = new ArrayList<ActivityEnrollItemDetail>();
	private List<ActivityEnrollItemDetail> majorDescVals = new ArrayList<ActivityEnrollItemDetail>();
	
	private DropListTask dropListAsync;
	/**
	 * The fetch runs on this cached pool instead of the default serial AsyncTask executor.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	private GridViewItemInfo info; 
	/**
	 * Default instance, replaced in initView by the serialized one when the intent carries a
	 * "majorBeans" extra.
	 */
	ReportOnlineBean reportOnlineBean = new ReportOnlineBean();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aty_report_online_input_skill_expertise);
		// Kept in a field: nextPage later points it at the outgoing intent, whose extras hold
		// copies of these values, so upBack and onActivityResult then write into that intent.
		intent = getIntent();
		// initView must come first because it sets mContext, which initDate uses for the IMEI
		// lookup and the task.
		initView();
		initDate();

	}
	
	
	
	/**
	 * 初始化上一个界面的视图控件值
	 */
	private void initView() {
		/*
		 * 个人技能
		 */
		if(intent.hasExtra("majorBeans")){
			// The rows from an earlier visit or page come back inside this bean, so the list is
			// taken from it rather than started empty.
			reportOnlineBean = (ReportOnlineBean)intent.getSerializableExtra("majorBeans");
			if(reportOnlineBean != null){
				majorBeans = reportOnlineBean.getMajorFieldBeans_list();
			}
		}
		title= (TextView) findViewById(skin.support.R.id.title);
		title.setText("");			
		tv_guide= (TextView) findViewById(R.id.tv_guide);
		tv_guide.setVisibility(View.GONE);
		
		mContext = this;
		btn_back = (Button)findViewById(R.id.btn_back);
		bt_next_page02 = (Button) findViewById(R.id.bt_next_page02);
		bt_up_page01 = (Button) findViewById(R.id.bt_up_page01);
		btn_back.setOnClickListener(this);
		bt_next_page02.setOnClickListener(this);
		bt_up_page01.setOnClickListener(this);
		add_item_skill_expertise = (LinearLayout)findViewById(R.id.add_item_skill_expertise);
		add_item_skill_expertise.setOnClickListener(this);
		
		lv_skill_expertise=(ListView) findViewById(R.id.lv_skill_expertise);
		// The adapter gets the list reference itself, not a copy, so addItem and removal act on
		// what the list view shows.
		adapter = new MajorAdapter(majorBeans);
		lv_skill_expertise.setAdapter(adapter);
	}
	

	/**
	 * 请求所有基础值
	 */
	
	private void initDate(){
		try {
			// Fills UrlUtil.gL with three URL-encoded arguments: the encrypted IMEI, the encoded
			// base_account extra and an encoded empty value.
			String requestUrl = String.format(UrlUtil.gL,
					URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
					URLEncoder.encode(ParamEncoder.encode(intent.getStringExtra("base_account"))),// 工号
					URLEncoder.encode(ParamEncoder.encode("")));
			// An AsyncTask instance can run only once, so the task is created here and executed
			// only on this single onCreate path.
			if (dropListAsync == null) {
				dropListAsync = new DropListTask(mContext);
			}
			// When offline no request is made, so all pools stay empty and every choice dialog
			// opens with no entries.
			boolean netStatus = getNetworkstate();
			if (netStatus) {
				if (!TextUtils.isEmpty(requestUrl)) {
					dropListAsync.executeOnExecutor(executor, requestUrl);
				}
			} else {
				new NetworkErrorDialog(mContext).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 请求基础值的异步类 
	 *
	 */
		public class DropListTask extends AsyncTask<String, Object, WorkInfoSection> {

			/**
			 * A weak reference keeps the pending task from holding the activity alive; the strong
			 * context is taken on the main thread in onPreExecute.
			 */
			private final WeakReference<Context> contextRef;
			private Context context;

			public DropListTask(Context context) {
				contextRef = new WeakReference<Context>(context);
			}

			@Override
			protected void onPreExecute() {
				context = contextRef.get();
			}

			@Override
			protected WorkInfoSection doInBackground(String... params) {
				// Runs on an executor thread; whatever parseBaseCode returns for the URL,
				// including null, goes to onPostExecute on the main thread.
				return requestMajorList(params);
			}


			@Override
			protected void onPostExecute(WorkInfoSection result) {
				handleResult(result);
			}

			protected WorkInfoSection requestMajorList(String... params) {
				ResultParser parser = new ResultParser();
				String requestUrlStr = params[0];
				WorkInfoSection result = parser.parseBaseCode(requestUrlStr);
				return result;
			}

			/**
			 * The section is accepted only when its name equals REQUEST_TYPE_CODE; otherwise its
			 * code text is toasted, and a null result toasts empty text.
			 */
			protected void handleResult(WorkInfoSection result) {
				if (result != null) {
					if (TextUtils.equals(result.getName(), REQUEST_TYPE_CODE)) {
						collectMajorItems(result);
					} else {
						ToastUtils.showToast(context, result.getCode());
					}
				} else {
					ToastUtils.showToast(context, "");

				}
			}

			/**
			 * 页面加载时，获取全部数据
			 * 
			 * @param section
			 */
			private void collectMajorItems(WorkInfoSection section) {
				// Items are sorted by name into pools: names "1", "2" and "3" go to the type, name
				// and description pools, and any other name is ignored.
				if (section.getItems() != null && section.getItems().size() > 0) {
					for (EnrollItem item : section.getItems()) {
						// an invalid item aborts collecting, the log below is skipped too
						if (item == null || item.getName() == null) {
							// Items read before the invalid one stay in their pools.
							return;
						}
						if (item.getName().equals(MAJOR_TYPE_CODE)) { // major
																		// types
							majorTypeVals.add(item.getDetail());
						}
						if (item.getName().equals(MAJOR_NAME_CODE)) { // major
																		// names
							majorNames.add(item);
						}
						if (item.getName().equals(MAJOR_DESC_CODE)) { // major
																		// description
							majorDescVals.add(item.getDetail());

						}

					}
				}
				// Logs the type pool size after collecting, as a check that the fetch filled the
				// first dialog.
				L.i("Marlow", "majorTypeVals size = " + majorTypeVals.size());
			}

	}

	/**
	 * add item function
	 */
	private void addItem() {
		// Example: with two rows, a tap adds a third empty bean and hides the add control; with
		// three rows the tap does nothing.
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
	 * A new dialog is built for every tap, with a callback bound to this row's position and its
	 * three field views.
	 */
	private void showChoiceDialog(TextView tv, List<ActivityEnrollItemDetail> choices, int position,TextView[] tvs) {
		choiceDialog = new ActivityEnrollDialog(mContext, choices);
		ChoiceCallback callback = new ChoiceCallback(position, tv,tvs);
		choiceDialog.setSelectListener(callback);
		if (choiceDialog != null && !choiceDialog.isShowing()) {
			choiceDialog.show();
		}
	}

	/**
	 * Applies a dialog pick to the bean at the captured position, looking it up in majorBeans only
	 * when the pick happens.
	 */
	class ChoiceCallback implements ActivityEnrollDialog.ActivityEnrollSelectListener {
		int position;
		TextView textView;
		TextView[] textViews;

		public ChoiceCallback(int position, TextView textView,TextView[] textViews) {
			this.position = position;
			this.textView = textView;
			this.textViews = textViews;
		}

		@Override
		public void onItemSelected(ActivityEnrollItemDetail choice) {
			// The tapped view shows the pick at once; the switch on that view's id decides which
			// pair of bean fields receives the name and id.
			textView.setText(choice.getItem_name());
			MajorFieldBean bean = majorBeans.get(position);
			switch (textView.getId()) {
			case R.id.tv_skill_type:
				bean.setMajorCategory(choice.getItem_name());
				bean.setMajorCateId(choice.getId());
				
				// Picking a category rebuilds the name pool to the items whose code equals the new
				// category id, so names from another category cannot be offered.
				majorNameVals.clear();
				String cateId = bean.getMajorCateId();
				for (EnrollItem item : majorNames) {
					if (item == null || item.getCode() == null) {
						// A null item or code ends the whole callback, which skips the name
						// preselect below, although the category is already stored.
						return;
					}
					if (item.getCode().equals(cateId)) {
						majorNameVals.add(item .getDetail());
					}
				}
				// preselect the first name of the chosen category
				if(majorNameVals.size() > 0){
					// textViews[1] is the row's name view, because getView passes the views in
					// type, name, description order; when no name matches, the previous name stays
					// in both bean and view.
					bean.setMajorNameId(majorNameVals.get(0).getId());
					bean.setMajorName(majorNameVals.get(0).getItem_name());
					textViews[1].setText(majorNameVals.get(0).getItem_name());
				}
				break;
			case R.id.tv_skill_name:
				// Name and description picks change only their own pair of fields and leave the
				// name pool as it is.
				bean.setMajorName(choice.getItem_name());
				bean.setMajorNameId(choice.getId());
				break;
			case R.id.tv_skill_describe:
				bean.setMajorDesc(choice.getItem_name());
				bean.setMajorDescId(choice.getId());
				break;
			default:
				break;
			}
			
		}
		
	}
	
	@SuppressLint("NewApi")
	private void removeWithAnimation(int position, View v) {
		// The bean is removed at once, but the adapter is notified only when the 500 ms slide
		// ends, so the row animates out before the list redraws.
		majorBeans.remove(position);

		if(majorBeans.size() == 0){
		}
		if (majorBeans.size() < MAX_ITEMS_COUNT) {
			add_item_skill_expertise.setVisibility(View.VISIBLE);
		}
		// The delete icon must sit two levels inside a LinearLayout row, otherwise this cast
		// throws ClassCastException.
		final LinearLayout layout = (LinearLayout) v.getParent()
				.getParent();
					ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "translationX", 0,
							-layout.getWidth());
					animator.setDuration(500);
					animator.start();
			
					animator.addListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator animation) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animator animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animator animation) {
							
							// Redraws the list for the shortened data before the row view is moved
							// back.
							adapter.notifyDataSetChanged();
							
							ObjectAnimator animator = ObjectAnimator.ofFloat(layout,
									"translationX", -layout.getWidth(), 0);
							// A zero-length animation snaps the translation back to 0 so the
							// recycled row view is visible again in its new role.
							animator.setDuration(0);
							animator.start();
						}
						
						@Override
						public void onAnimationCancel(Animator animation) {
							
						}
					});
	}

	private void showDeleteDialog(final int position, final View view) {
		// One dialog is created and reused; its listener is replaced on each call so confirm
		// always acts on the latest position and view.
		if (dialog == null) {
			dialog = new CommonDialog(mContext, "", "");
			
		}
		dialog.show();
		dialog.setClickListener(new CommonDialog.ButtonClickListener() {
			
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onConfirm(View v) {
				MajorFieldBean bean = majorBeans.get(position);
				// Only beans with an empty id are removed; for a bean with an id, confirm just
				// refreshes the list and the row stays.
				if(TextUtils.isEmpty(bean.getId())){
					removeWithAnimation(position, view);
				}
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onCancel(View v) {
			}
		});

	}
	
	/**
	 * Binds each MajorFieldBean to a row with a 1-based number, the three choice fields and a
	 * delete icon.
	 */
	class MajorAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<MajorFieldBean> majors;

		public MajorAdapter(List<MajorFieldBean> majors) {
			this.inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.majors = majors;
		}
		@Override
		public int getCount() {
			
			// A null list yields zero rows instead of an exception.
			return null == majors ? 0 : majors.size();
		}

		public MajorFieldBean getBean(int position) {
			return majors.get(position);
		}
		

		@Override
		public Object getItem(int position) {
			return getBean(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable id, so the position serves as the id.
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final MajorFieldBean bean = getBean(position);
			// Reuses the recycled row when given; ViewCache looks up the child views on that row.
			convertView = null == convertView ? inflater.inflate(R.layout.activity_aty_report_online_input_skill_expertise_item, parent, false) : convertView;
				TextView tv_number = (TextView) ViewCache.findViewCached(convertView, R.id.major);
				TextView tvType = (TextView) ViewCache.findViewCached(convertView, R.id.tv_skill_type);
				TextView tvName = (TextView) ViewCache.findViewCached(convertView,R.id.tv_skill_name);
				TextView tvDesc = (TextView) ViewCache.findViewCached(convertView,R.id.tv_skill_describe);
				ImageView ivDelete = (ImageView) ViewCache.findViewCached(convertView,R.id.lv_skill_expertise_delete_item);
				
				// Rows are numbered from 1, so position 0 shows "1".
				int number = position + 1;

				tv_number.setText(number+"");
				
				tvType.setText(bean.getMajorCategory());
				tvName.setText(bean.getMajorName());
				tvDesc.setText(bean.getMajorDesc());
				
				// The local class captures this bind's final position and bean, so each bind sets
				// a fresh listener on all four views and replaces the one from the row's previous
				// use.
				class ItemClickListener implements View.OnClickListener{
					TextView[] textViews;
					public ItemClickListener(TextView[] textViews){
						this.textViews = textViews;
					}
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.tv_skill_type:
							showChoiceDialog((TextView) v, majorTypeVals, position,textViews);
							break;
						case R.id.tv_skill_name:
							// The name pool is filtered by this row's current category id; a row
							// with no category matches nothing, so its dialog gets an empty list.
							majorNameVals.clear();
							for (EnrollItem item : majorNames) {
								if (item == null || item.getCode() == null) {
									return;
								}
								if (item.getCode().equals(bean.getMajorCateId())) {
									majorNameVals.add(item .getDetail());
								}
							}
							showChoiceDialog((TextView) v, majorNameVals, position,textViews);
							break;
						case R.id.tv_skill_describe:
							showChoiceDialog((TextView) v, majorDescVals, position,textViews);
							break;
						case R.id.lv_skill_expertise_delete_item:
							// The delete icon view is passed so the removal can find and slide its
							// row.
							showDeleteDialog(position, v);
							break;
						default:
							break;

						}
					}
					
				}
				
				ItemClickListener listener = new ItemClickListener(new TextView[]{tvType,tvName,tvDesc});
				tvType.setOnClickListener(listener);
				tvName.setOnClickListener(listener);
				tvDesc.setOnClickListener(listener);
				ivDelete.setOnClickListener(listener);
				
			return convertView;
		}

	
	}

	@Override
	public void onClick(View v) {
		// Both back buttons and the hardware back key go through upBack, so the rows are always
		// returned to the previous page.
		switch (v.getId()) {
		case R.id.bt_up_page01:
			upBack();
			break;
		case R.id.btn_back:
			upBack();
			break;
		case R.id.bt_next_page02:
			nextPage();
			break;
		case R.id.add_item_skill_expertise:
			addItem();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		upBack();
		return;
	}

	/**
	 * 下一个界面
	 */
	private void nextPage() {
		// Every value received from the earlier pages is copied into the shared bundle so the next
		// page can show and return it.
		bundle.putString("base_name",intent.getStringExtra("base_name"));
		bundle.putString("base_account",intent.getStringExtra("base_account"));
		bundle.putString("base_education_background",intent.getStringExtra("base_education_background"));
		bundle.putString("base_education_background_id",intent.getStringExtra("base_education_background_id"));
		
		bundle.putString("base_education_school",intent.getStringExtra("base_education_school"));
		bundle.putString("base_education_time",intent.getStringExtra("base_education_time"));
		bundle.putString("base_education_professional",intent.getStringExtra("base_education_professional"));
		bundle.putString("base_phone_number",intent.getStringExtra("base_phone_number"));
		
		bundle.putString("base_marital_status",intent.getStringExtra("base_marital_status"));
		bundle.putString("base_marital_status_id",intent.getStringExtra("base_marital_status_id"));
		bundle.putString("base_spouse_name",intent.getStringExtra("base_spouse_name"));
		bundle.putString("base_spouse_ID",intent.getStringExtra("base_spouse_ID"));
		
		bundle.putString("base_emergency_name",intent.getStringExtra("base_emergency_name"));
		bundle.putString("base_emergency_ralation",intent.getStringExtra("base_emergency_ralation"));
		bundle.putString("base_emergency_ralation_id",intent.getStringExtra("base_emergency_ralation_id"));
		bundle.putString("base_emergency_phonenumber",intent.getStringExtra("base_emergency_phonenumber"));
		
		bundle.putString("base_qq_number",intent.getStringExtra("base_qq_number"));
		bundle.putString("base_weixin_number",intent.getStringExtra("base_weixin_number"));
		bundle.putString("isTyUser",intent.getStringExtra("isTyUser"));
		bundle.putString("isZzUser",intent.getStringExtra("isZzUser"));
		bundle.putString("tip_url",intent.getStringExtra("tip_url"));
		
		
		bundle.putString("caseType",intent.getStringExtra("caseType"));
		bundle.putString("flag",intent.getStringExtra("flag"));
		bundle.putString("webURL_Card",intent.getStringExtra("webURL_Card"));
		
		
		bundle.putString("onecall",intent.getStringExtra("onecall"));
		bundle.putString("onecall_id",intent.getStringExtra("onecall_id"));
		bundle.putString("onename",intent.getStringExtra("onename"));
		bundle.putString("onephone",intent.getStringExtra("onephone"));
		
		bundle.putString("twocall",intent.getStringExtra("twocall"));
		bundle.putString("twocall_id",intent.getStringExtra("twocall_id"));
		bundle.putString("twoname",intent.getStringExtra("twoname"));
		bundle.putString("twophone",intent.getStringExtra("twophone"));
		
		/*
		 * 亲属
		 */
		bundle.putString("relativesAccount0",intent.getStringExtra("relativesAccount0"));
		bundle.putString("relativesName0",intent.getStringExtra("relativesName0"));
		bundle.putString("relatives0",intent.getStringExtra("relatives0"));
		bundle.putString("relatives_id0",intent.getStringExtra("relatives_id0"));
		
		bundle.putString("relativesAccount1",intent.getStringExtra("relativesAccount1"));
		bundle.putString("relativesName1",intent.getStringExtra("relativesName1"));
		bundle.putString("relatives1",intent.getStringExtra("relatives1"));
		bundle.putString("relatives_id1",intent.getStringExtra("relatives_id1"));
		
		bundle.putString("relativesAccount2",intent.getStringExtra("relativesAccount2"));
		bundle.putString("relativesName2",intent.getStringExtra("relativesName2"));
		bundle.putString("relatives2",intent.getStringExtra("relatives2"));
		bundle.putString("relatives_id2",intent.getStringExtra("relatives_id2"));
		
		// The bean carries the current rows, including any still empty, to the next page.
		reportOnlineBean.setMajorFieldBeans_list(majorBeans);
		bundle.putSerializable("majorBeans",reportOnlineBean);
		
		// Address and type are forwarded only when isTyUser is "1".
		if(intent.getStringExtra("isTyUser").equals("1")){
			bundle.putString("address",intent.getStringExtra("address"));
			bundle.putString("type",intent.getStringExtra("type"));
		}
		
		/*
		 * 个人异动
		 */
		bundle.putString("report_company_name",intent.getStringExtra("report_company_name"));
		bundle.putString("report_position",intent.getStringExtra("report_position"));
		bundle.putString("report_work_address",intent.getStringExtra("report_work_address"));
		bundle.putString("et_start_date",intent.getStringExtra("et_start_date"));
		bundle.putString("et_end_date",intent.getStringExtra("et_end_date"));
		bundle.putString("report_leave_reason",intent.getStringExtra("report_leave_reason"));
		bundle.putString("report_leave_reason_id",intent.getStringExtra("report_leave_reason_id"));
		
		// The field now points at the outgoing intent, which carries all the copied extras for
		// later use by upBack and onActivityResult.
		intent = new Intent(this, AtyReportOnlineInputGroupRelatives.class);
		intent.putExtras(bundle);
		// Request code 2 is the one onActivityResult matches to take back the next page's data.
		startActivityForResult(intent, 2);
	}

	/**
	 * 上一个界面
	 */
	private void upBack() {
		// The current rows go back in the held intent with result code 1 for the previous page.
		reportOnlineBean.setMajorFieldBeans_list(majorBeans);
		intent.putExtra("majorBeans",reportOnlineBean);

		setResult(1, intent);
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
      case 2:
        switch (resultCode) {
        case 2:
        	bundle = data.getExtras();
            // Result 2 brings back an updated bean; its list replaces the rows and a new adapter
            // is set so the list view shows it.
            majorBeans = ((ReportOnlineBean) bundle.getSerializable("majorBeans")).getMajorFieldBeans_list();
            adapter = new MajorAdapter(majorBeans);
			lv_skill_expertise.setAdapter(adapter);
        	
    		// The next page's values are stored in the held intent so a later nextPage or upBack
    		// passes them on again.
    		intent.putExtra("relativesAccount0",bundle.getString("relativesAccount0"));
    		intent.putExtra("relativesName0",bundle.getString("relativesName0"));
    		intent.putExtra("relatives0",bundle.getString("relatives0"));
    		intent.putExtra("relatives_id0",bundle.getString("relatives_id0"));
    		
    		intent.putExtra("relativesAccount1",bundle.getString("relativesAccount1"));
    		intent.putExtra("relativesName1",bundle.getString("relativesName1"));
    		intent.putExtra("relatives1",bundle.getString("relatives1"));
    		intent.putExtra("relatives_id1",bundle.getString("relatives_id1"));
    		
    		intent.putExtra("relativesAccount2",bundle.getString("relativesAccount2"));
    		intent.putExtra("relativesName2",bundle.getString("relativesName2"));
    		intent.putExtra("relatives2",bundle.getString("relatives2"));
    		intent.putExtra("relatives_id2",bundle.getString("relatives_id2"));
    		
    		if(intent.getStringExtra("isTyUser").equals("1")){
    			intent.putExtra("address",bundle.getString("address"));
    			intent.putExtra("type",bundle.getString("type"));
    		}
    		
    		/*
    		 * 个人异动
    		 */
    		intent.putExtra("report_company_name",bundle.getString("report_company_name"));
    		intent.putExtra("report_position",bundle.getString("report_position"));
    		intent.putExtra("report_work_address",bundle.getString("report_work_address"));
    		intent.putExtra("et_start_date",bundle.getString("et_start_date"));
    		intent.putExtra("et_end_date",bundle.getString("et_end_date"));
    		intent.putExtra("report_leave_reason",bundle.getString("report_leave_reason"));
    		intent.putExtra("report_leave_reason_id",bundle.getString("report_leave_reason_id"));
        	
        	break;
        case 102:
        	 // Result 102 from the next page ends this page too and reports 101 to its caller.
        	 setResult(101);
            finish();
        	break;
        default:
          break;
        }
       break;
      default:
        break;
      }
		
	}
}
