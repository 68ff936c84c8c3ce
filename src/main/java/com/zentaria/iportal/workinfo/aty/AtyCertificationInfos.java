/*
 * Lets the signed-in user view, add, edit and delete up to four certificate rows, each filled in
 * through three linked choice levels. onCreate builds the list with its footer, then getData
 * starts two parallel background loads on a cached thread pool: one fills the choice options and
 * the other fills certificationBeans, which copyData snapshots into backingBeans. Row taps open
 * choice dialogs whose ChoiceListener writes the pick into the row's EnrollInfo and fills defaults
 * into the dependent levels. submit queues one insert per untitled row and one update per titled
 * row that differs from its snapshot, and CertHandler on the main thread closes the progress
 * dialog only after every queued task has replied. A separate load fetches the floating top-right
 * menu that toClass opens.
 */
package com.zentaria.iportal.workinfo.aty;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.ActivityEnrollItemDetail;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.view.ActivityEnrollDialog;
import com.zentaria.iportal.view.CommonDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportal.workinfo.bean.EnrollGroup;
import com.zentaria.iportal.workinfo.bean.EnrollInfo;
import com.zentaria.iportal.workinfo.bean.EnrollItem;
import com.zentaria.iportal.workinfo.bean.WorkInfoSection;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 证照
 * 
 */
public class AtyCertificationInfos extends AtyBase implements OnClickListener {
	private ListView cListView;
	/**
	 * Static, so it outlives a single activity instance; getData cancels it if still pending or
	 * running before replacing it, and CertHandler checks its status before hiding the progress
	 * bar.
	 */
	private static LoadDropDownTask dropDataTask;
	private Context mContext;
	private String userNo;
	private CertificationAdapter adapter;
	private Button btn_back;
	private TextView no_data_label;
	private TextView title;
	/**
	 * Static like dropDataTask and handled the same way; the progress bar is hidden only after
	 * both of these tasks report FINISHED.
	 */
	private static LoadCertTask getCertificationTask;
	private UpdateCertTask updateTask;
	private CertHandler handler;
	/**
	 * Message codes for CertHandler: the first two drive the shared progress bar during loading,
	 * and HIDE_DIALOG_MSG and ERROR_MSG carry insert, update and delete replies.
	 */
	private static final int SHOW_PROGRESSBAR_MSG = 0x110;
	private static final int HIDE_PROGRESSBAR_MSG = 0x111;
	private static final int SHOW_DIALOG_MSG = 0x112;
	private static final int HIDE_DIALOG_MSG = 0x113;
	private static final int ERROR_MSG = 0x114;
	private ProgressBar progressBar;
	private ProgressDialog pdialog;
	/**
	 * Compared with each downloaded EnrollItem's name in addDropDownItems to sort it into the
	 * first, second or third choice level.
	 */
	private static final String CERTIFICATION_ATTR_CODE = "4";
	private static final String CERTIFICATION_TYPE_CODE = "5";
	private static final String CERTIFICATION_NAME_CODE = "6";
    private static final String REQUEST_TYPE_CODE = "2";

	private String get_listinfo_url;
	/**
	 * Built by LoadCertTask from the list response; the help icon (id 10000) opens its web URL.
	 */
	private GridViewItemInfo info;
	private ImageView icon_question;
	/**
	 * Raw option items per level; an item's code links it to its parent, so second-level items
	 * match a row's code and third-level items match a row's company.
	 */
	private List<EnrollItem> certificationAttrs = new ArrayList<EnrollItem>();
	private List<EnrollItem> certificationCates = new ArrayList<EnrollItem>();
	private List<EnrollItem> certificationNames = new ArrayList<EnrollItem>();
	/**
	 * Rows bound by the adapter. Per row, code and category hold the first-level id and name,
	 * company and department the second-level id and name, startDate and endDate the third-level
	 * id and name. A row with no title is inserted on submit; a row with a title is updated.
	 */
	private List<EnrollInfo> certificationBeans = new ArrayList<EnrollInfo>();
	/**
	 * Detail lists handed to the choice dialogs; the first-level list is filled once by
	 * addDropDownItems, the other two are rebuilt on each tap from the parent selection.
	 */
	private List<ActivityEnrollItemDetail> certificationAttrVals = new ArrayList<ActivityEnrollItemDetail>();
	private List<ActivityEnrollItemDetail> certificationCateVals = new ArrayList<ActivityEnrollItemDetail>();
	private List<ActivityEnrollItemDetail> certificationNameVals = new ArrayList<ActivityEnrollItemDetail>();
	/**
	 * Copies of certificationBeans taken by copyData after a load, an update or a delete; submit
	 * compares rows against them by title to find edited rows.
	 */
	private List<EnrollInfo> backingBeans = new ArrayList<EnrollInfo>();
	private ExecutorService executor;
	private InsertCertTask insertTask;
	/**
	 * Tasks built by one submit call; clear() empties both lists at the start of each submit so
	 * earlier tasks are not run again.
	 */
	private List<InsertCertTask> insertTaskList;
	private List<UpdateCertTask> updateTaskList;
	private CommonDialog dialog;
	private SweetAlertDialog resultDialog;
	private DeleteCertTask deleteTask;
	/**
	 * Upper bound on rows: addCertificationItem refuses more, and the add link is hidden whenever
	 * this many rows exist.
	 */
	private static final int MAX_ITEMS_COUNT = 4;
	private TextView add_item;
	private ActivityEnrollDialog choiceDialog;
	private ImageView img_suspend;// 右上角图片悬浮按钮
	private TextView tv_name_suspend;// 右上角文字悬浮按钮
	private List<SuspendMenuBean> list;
	/**
	 * Instance read only by initDataMore for the floating-menu URL.
	 */
	UrlConfig UrlUtil = new UrlConfig();
	/**
	 * Stays false until LoadSuspendTask accepts a menu, so toClass does nothing before that.
	 */
	private boolean isShow = false;
	private String showType = "";
	private GridViewItemInfo itemInfo;
	private DisplayImageOptions options;
	private SuspendBean bean = new SuspendBean();
	/**
	 * insetTarget and updateTarget are the numbers of tasks submit started; insertCount and
	 * updateCount count replies. CertHandler acts on a reply only when both counts equal their
	 * targets. Example: two inserts and one update give targets 2 and 1, so only the third reply
	 * to arrive closes the dialog.
	 */
	int insetTarget = 0;
	int updateTarget = 0;
	int insertCount = 0;
	int updateCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_certification_info);
		// The executor and handler must exist before getData: executeOnExecutor needs the
		// executor, and each load's onPreExecute runs at once and posts to the handler.
		executor = Executors.newCachedThreadPool();
		handler = new CertHandler();
		insertTaskList = new ArrayList<InsertCertTask>();
		updateTaskList = new ArrayList<UpdateCertTask>();
		// initView runs first because it sets mContext and the views that getData passes to the
		// load tasks.
		initView();
		getData();
		// Read before initDataMore, which needs this extra's menu id to build its URL.
		itemInfo=(GridViewItemInfo)this.getIntent().getSerializableExtra(
				"itemInfo");
		// Display options for the floating icon that LoadSuspendTask loads, so they must be built
		// before initDataMore starts that task.
		options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.life_default_bg)
        .showImageOnFail(R.drawable.life_default_bg)
        .resetViewBeforeLoading(true).cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .considerExifParams(true)
        .displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		tv_name_suspend = (TextView) this.findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) this.findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		// Set before addRightTopMenu, which creates its ImageView with this context.
		mContext = this;
		title = (TextView) this.findViewById(skin.support.R.id.title);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		cListView = (ListView) this.findViewById(R.id.cListView);
		no_data_label = (TextView) this.findViewById(R.id.no_data_label);
		progressBar = (ProgressBar) this.findViewById(R.id.loading_bar);
		addRightTopMenu();
		// The footer holds the add link and submit button; addFooterView with false makes the
		// footer not selectable, and it is added before setAdapter, which older Android versions
		// require.
		View footView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_major_footer, null);
		add_item = (TextView) footView.findViewById(R.id.add_item);
		add_item.setVisibility(View.VISIBLE);
		add_item.setText("");
		Button btn_submit = (Button) footView.findViewById(R.id.btn_submit);
		cListView.addFooterView(footView, null, false);
		title.setText("");
		btn_submit.setOnClickListener(this);
		add_item.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		adapter = new CertificationAdapter();
		cListView.setAdapter(adapter);

	}

	/**
	 * Adds a hidden 50x50 pixel help icon at the right of the title bar with the fixed id 10000
	 * that onClick routes on; LoadCertTask makes it visible once a list response arrives.
	 */
	private void addRightTopMenu() {
		RelativeLayout title_bar = (RelativeLayout) this.findViewById(R.id.title_bar);
		icon_question = new ImageView(mContext);
		icon_question.setId(10000);
		icon_question.setBackgroundResource(R.drawable.icon_question);
		icon_question.setPadding(10, 10, 10, 10);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(50, 50);
		lp.rightMargin = 15;
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		icon_question.setLayoutParams(lp);
		icon_question.setClickable(true);
		icon_question.setOnClickListener(this);
		icon_question.setVisibility(View.GONE);
		title_bar.addView(icon_question);
	}

	/**
	 * Builds the drop-down and list URLs from the encrypted device id and encoded user number,
	 * each URL-encoded, then starts both loads in parallel. Any failure while building is only
	 * printed, and without network neither task starts.
	 */
	private void getData() {
		userNo = app.getUserId();
		try {
			String drop_down_url = String.format(
					new UrlConfig().dropDownUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
					URLEncoder.encode(ParamEncoder.encode(userNo)),
					URLEncoder.encode(ParamEncoder.encode("")));
			get_listinfo_url = String.format(
					new UrlConfig().certListUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
					URLEncoder.encode(ParamEncoder.encode(userNo)),
					URLEncoder.encode(ParamEncoder.encode("")));
			// Cancels an earlier load still waiting or running so its result cannot arrive after
			// the new one.
			if(dropDataTask != null && (dropDataTask.getStatus().equals(Status.RUNNING) || dropDataTask.getStatus().equals(Status.PENDING))){
				dropDataTask.cancel(true);
			}
			dropDataTask = new LoadDropDownTask(mContext,progressBar,cListView);
			if(getCertificationTask != null && (getCertificationTask.getStatus().equals(Status.PENDING) || getCertificationTask.getStatus().equals(Status.RUNNING))){
				getCertificationTask.cancel(true);
			}
			getCertificationTask = new LoadCertTask(mContext,icon_question,progressBar,cListView);
			if (getNetworkstate()) {
				dropDataTask.executeOnExecutor(executor,drop_down_url);
				getCertificationTask.executeOnExecutor(executor,get_listinfo_url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.add_item:
			addCertificationItem();
			break;
		case R.id.btn_submit:
			submit();
			break;
		// The help icon created in addRightTopMenu; it opens only when the list load supplied a
		// non-empty web URL.
		case 10000:
			if (info != null && !TextUtils.isEmpty(info.getWebURL())) {
				Intent intent_pro = new Intent(mContext, AtyWebView02.class);
				intent_pro.putExtra("itemInfo", info);
				startActivity(intent_pro);
			}
			break;
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		default:
			break;
		}
	}

	/**
	 * Appends a blank row with status "0", refreshing the list. Example: with three rows a tap
	 * adds the fourth and hides the add link; removeWithAnimation shows it again when a row goes
	 * away. With four rows the tap does nothing.
	 */
	private void addCertificationItem() {
		if (certificationBeans.size() < MAX_ITEMS_COUNT) {
			EnrollInfo newItem = new EnrollInfo();
			newItem.setStatus("0");
			certificationBeans.add(newItem);
			if (certificationBeans.size() == MAX_ITEMS_COUNT) {
				add_item.setVisibility(View.GONE);
			}
			no_data_label.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Resets the reply counters, the update target and both task lists; insetTarget is reassigned
	 * in submit before any task runs.
	 */
	private void clear() {
		insertCount=0;
		updateTarget = 0;
		updateCount = 0;
		insertTaskList.clear();
		updateTaskList.clear();
	}

	/**
	 * Validates every row, then turns each untitled row into an insert and each edited titled row
	 * into an update, shows one progress dialog and runs all tasks at once. If no row needs
	 * sending, no dialog shows and no task runs.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void submit() {
		clear();
		// One incomplete row blocks the whole submit, and checkSelectEmpty shows the reason.
		if (checkSelectEmpty()) {
			for (EnrollInfo newItem : certificationBeans) {
				if (TextUtils.isEmpty(newItem.getTitle())) {
					try {
						// An insert sends the three ids of the row: code, company and startDate.
						String submit_url = String.format(
								new UrlConfig().insertCertUrl,
								URLEncoder.encode(AppUtil
										.getEncryptedImei(mContext)),
								URLEncoder.encode(ParamEncoder.encode(userNo)),
								URLEncoder.encode(ParamEncoder.encode(newItem.getCode())),
								URLEncoder.encode(ParamEncoder.encode(newItem.getCompany())),
								URLEncoder.encode(ParamEncoder.encode(newItem.getStartDate())));
						insertTask = new InsertCertTask(mContext,submit_url,pdialog);
						insertTaskList.add(insertTask);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// For a titled row, every snapshot with the same title for which
					// EnrollInfo.equals returns false queues an update that also carries the
					// title.
					for (EnrollInfo backingItem : backingBeans) {
						if (newItem.getTitle().equals(backingItem.getTitle())
								&& !newItem.equals(backingItem)) {
							try {
								String submit_url = String.format(
										new UrlConfig().updateCertUrl,
										URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
										URLEncoder.encode(ParamEncoder.encode(userNo)),
										URLEncoder.encode(ParamEncoder.encode(newItem.getCode())),
										URLEncoder.encode(ParamEncoder.encode(newItem.getCompany())),
										URLEncoder.encode(ParamEncoder.encode(newItem.getStartDate())),
										URLEncoder.encode(ParamEncoder.encode(newItem.getTitle())));
								updateTask = new UpdateCertTask(mContext,submit_url,pdialog);
								updateTaskList.add(updateTask);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}
			}
			// Without network the tasks stay built but none runs and no dialog shows.
			if (getNetworkstate()) {
				if (insertTaskList.size() != 0 || updateTaskList.size() != 0) {
					// Created lazily and reused; showDeleteDialog may have replaced it with its
					// own dialog, which is then reused here.
					if (pdialog == null) {
						pdialog = new ProgressDialog(mContext,
								AlertDialog.THEME_HOLO_LIGHT);
					}
					pdialog.setMessage("");
					pdialog.show();
				}
				// Targets are set before any task starts, so CertHandler's completion checks
				// compare against the full count.
				insetTarget = insertTaskList.size();
				for(InsertCertTask item : insertTaskList){
					item.executeOnExecutor(executor, item.url);
				}
				updateTarget = updateTaskList.size();
				for(UpdateCertTask item : updateTaskList){
					item.executeOnExecutor(executor, item.url);
				}
			}
		}
	}

	/**
	 * Reuses one SweetAlertDialog, changing its text and alert type on each call; both callers
	 * pass type 1, and confirming only dismisses it.
	 */
	private void showResultDialog(int type,String msg) {
		if(resultDialog == null){
			resultDialog = new SweetAlertDialog(mContext);
		}
		resultDialog.setContentText(msg).setTitleText("").setConfirmText("").changeAlertType(type);
		resultDialog.setConfirmClickListener(new SweetAlertDialog.SweetClickListener(){
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
			}
		});
		resultDialog.show();
	}

	/**
	 * Returns false with a toast at the first row missing its first-, second- or third-level id,
	 * checked in that order; an empty row list passes.
	 */
	private boolean checkSelectEmpty() {
		for (EnrollInfo newItem : certificationBeans) {
			if (newItem.getCode() == null || newItem.getCode().equals("")) {
				ToastUtils.showToast(mContext, "\u8bf7\u5148\u9009\u62e9\u5df2\u6dfb\u52a0\u8bc1\u7167\u4fe1\u606f\u7684\u8bc1\u7167\u5206\u7c7b");
				return false;
			}
			if (newItem.getCompany() == null || newItem.getCompany().equals("")) {
				ToastUtils.showToast(mContext, "\u8bf7\u5148\u9009\u62e9\u5df2\u6dfb\u52a0\u8bc1\u7167\u4fe1\u606f\u7684\u8bc1\u7167\u7c7b\u522b");
				return false;
			}
			if (newItem.getStartDate() == null || newItem.getStartDate().equals("")) {
				ToastUtils.showToast(mContext, "\u8bf7\u5148\u9009\u62e9\u5df2\u6dfb\u52a0\u8bc1\u7167\u4fe1\u606f\u7684\u8bc1\u7167\u540d\u79f0");
				return false;
			}
		}
		return true;
	}
	/**
	 * 里面每标题有且仅仅代表唯一个证照
	 */
	private void copyData() {
		backingBeans.clear();
		for (EnrollInfo info : certificationBeans) {
			EnrollInfo cloneInfo = new EnrollInfo();
			cloneInfo.setTitle(info.getTitle());
			cloneInfo.setCode(info.getCode());
			cloneInfo.setCategory(info.getCategory());
			cloneInfo.setCompany(info.getCompany());
			cloneInfo.setDepartment(info.getDepartment());
			cloneInfo.setStartDate(info.getStartDate());
			cloneInfo.setEndDate(info.getEndDate());
			cloneInfo.setStatus(info.getStatus());
			cloneInfo.setRemark(info.getRemark());
			backingBeans.add(cloneInfo);
		}
	}
	
	/**
	 * The confirm dialog is created once and reused, while its listener is replaced on each call
	 * so it captures the current position and view. An untitled row is removed locally at once; a
	 * titled row is deleted on the server, and DeleteCertTask removes it only on success.
	 */
	private void showDeleteDialog(final int position,final View view) {
		if (dialog == null)
			dialog = new CommonDialog(mContext, 
					"", "");
		dialog.show();
		dialog.setClickListener(new CommonDialog.ButtonClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onConfirm(View v) {
				if (TextUtils.isEmpty(certificationBeans.get(position).getTitle())) {
					removeWithAnimation(position,view);
				} else {
					String title = certificationBeans.get(position).getTitle();
					try {
						String remove_url = String.format(
										new UrlConfig().deleteCertUrl,
										URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
										URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
										URLEncoder.encode(ParamEncoder.encode(title)));
						// A new progress dialog for each deletion, which also becomes the pdialog
						// that submit reuses.
						pdialog = new ProgressDialog(mContext,AlertDialog.THEME_HOLO_LIGHT);
						pdialog.setMessage("");
						// Cancels an earlier delete that is still running before starting another.
						if (deleteTask != null)
							if (deleteTask.getStatus().equals(Status.RUNNING)) {
								deleteTask.cancel(true);
							}
						deleteTask = new DeleteCertTask(mContext,position,view,pdialog);
						if (getNetworkstate()) {
							deleteTask.executeOnExecutor(executor,remove_url);
						}
					} catch (Exception e) {
						// If the delete URL cannot be built, the activity is closed.
						finish();
						e.printStackTrace();
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onCancel(View v) {

			}
		});
	}
	
	@SuppressLint("NewApi")
	private void removeWithAnimation(final int position, View view) {
		final LinearLayout backingView = (LinearLayout) view.getParent().getParent();// 这个view就是被删除的view，animation外层完成后需要恢复到原来状态
		ObjectAnimator flyRightAnimator = ObjectAnimator.ofFloat(backingView, "translationX",
				0, -backingView.getWidth());
		flyRightAnimator.setDuration(800);
		flyRightAnimator.start();
		flyRightAnimator.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				certificationBeans.remove(position);
				if (certificationBeans.size() == 0) {
					no_data_label.setVisibility(View.VISIBLE);
				}
				if(certificationBeans.size()<MAX_ITEMS_COUNT){
					add_item.setVisibility(View.VISIBLE);
				}
				// The row view is recycled by the adapter, so it is moved back to its place to
				// show whichever row is bound to it next.
				ObjectAnimator flyLeftAnimator = ObjectAnimator.ofFloat(backingView, "translationX",
						-backingView.getWidth(), 0);
				flyLeftAnimator.setDuration(800);
				flyLeftAnimator.start();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
	}

	/**
	 * ChoiceListener receives the row position and all three field views, so a pick on one level
	 * can rewrite the text of the levels below it.
	 */
	private void showChoiceDialog(TextView textView,List<ActivityEnrollItemDetail> details,int position,TextView[] views) {
		choiceDialog = new ActivityEnrollDialog(mContext,details);
		ChoiceListener listener = new ChoiceListener(position,textView,views);
		choiceDialog.setSelectListener(listener);
		choiceDialog.show();
	}
	
	class CertificationAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public CertificationAdapter(){
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Guards against a null list, and the adapter always reads certificationBeans
			// directly, so notifyDataSetChanged is enough after any change.
			return certificationBeans == null ? 0: certificationBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return certificationBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.certification_info_item, null);
			}
			final EnrollInfo certificationBean = certificationBeans.get(position);
			ImageView validate_state_img = ViewCache.findViewCached(convertView,R.id.validate_state_img);
			ImageView delete_item = ViewCache.findViewCached(convertView,R.id.delete_item);
			TextView validate_state_text = ViewCache.findViewCached(convertView,R.id.validate_state_text);
			final TextView certification_attribution = ViewCache.findViewCached(convertView, R.id.certification_attribution);
			final TextView certification_category = ViewCache.findViewCached(convertView, R.id.certification_category);
			final TextView certification_name = ViewCache.findViewCached(convertView, R.id.certification_name);
			TextView certification = ViewCache.findViewCached(convertView, R.id.certification_);
			certification.setText(position+1+"");
			certification_attribution.setText(certificationBean.getCategory());
			certification_category.setText(certificationBean.getDepartment());
			certification_name.setText(certificationBean.getEndDate());
			// Only rows with status "1" get the remark text and the success image.
			if (TextUtils.equals("1", certificationBean.getStatus())) {
				validate_state_text.setText(certificationBean.getRemark());
				validate_state_img.setBackgroundResource(R.drawable.success_validate);
			}
			class ItemClickListener implements OnClickListener{
				TextView[] views;
				public ItemClickListener(TextView[] views){
					this.views = views;
				}
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.certification_attribution:
						showChoiceDialog((TextView)v,certificationAttrVals,position,views);
						break;
					case R.id.certification_category:
						// Second-level options are those whose code equals the row's code.
						// Example: a row with code A offers only category items whose code is A.
						certificationCateVals.clear();
						for (EnrollItem item : certificationCates) {
							if (item.getCode().equals(certificationBean.getCode())) {
								certificationCateVals.add(item.getDetail());
							}
						}
						showChoiceDialog((TextView)v,certificationCateVals,position,views);
						break;
					case R.id.certification_name:
						// Third-level options are those whose code equals the row's company, the
						// id chosen on the second level.
						certificationNameVals.clear();
						for (EnrollItem item : certificationNames) {
							if (item.getCode().equals(certificationBean.getCompany())) {
								certificationNameVals.add(item.getDetail());
							}
						}
						showChoiceDialog((TextView)v,certificationNameVals,position,views);
						break;
					case R.id.delete_item:
						showDeleteDialog(position,v);
						break;
					default:
						break;
					}
				}
			}
			ItemClickListener listener = new ItemClickListener(new TextView[]{certification_attribution,certification_category,certification_name});
			certification_attribution.setOnClickListener(listener);
			certification_category.setOnClickListener(listener);
			certification_name.setOnClickListener(listener);
			delete_item.setOnClickListener(listener);
			return convertView;
		}

	}

	class ChoiceListener implements ActivityEnrollDialog.ActivityEnrollSelectListener{
		int position;
		TextView targetView;
		TextView[] views;
		
		public ChoiceListener(int position,TextView targetView,TextView[] views){
			this.position = position;
			this.targetView = targetView;
			this.views = views;
		}
		@Override
		public void onItemSelected(ActivityEnrollItemDetail selectedItem) {
			targetView.setText(selectedItem.getItem_name());
			EnrollInfo newItem = certificationBeans.get(position);
			switch (targetView.getId()) {
			case R.id.certification_attribution:
				newItem.setCategory(selectedItem.getItem_name());
				newItem.setCode(selectedItem.getId());
				certificationCateVals.clear();
				for (EnrollItem item : certificationCates) {
					if (item.getCode().equals(newItem.getCode())) {
						certificationCateVals.add(item.getDetail());
					}
				}
				if(certificationCateVals.size() > 0){
					newItem.setCompany(certificationCateVals.get(0).getId());
					newItem.setDepartment(certificationCateVals.get(0).getItem_name());
					views[1].setText(certificationCateVals.get(0).getItem_name());
				}
				certificationNameVals.clear();
				for (EnrollItem item : certificationNames) {
					if (item.getCode().equals(newItem.getCompany())) {
						certificationNameVals.add(item.getDetail());
					}
				}
				if(certificationNameVals.size() > 0){
					newItem.setStartDate(certificationNameVals.get(0).getId());
					newItem.setEndDate(certificationNameVals.get(0).getItem_name());
					views[2].setText(certificationNameVals.get(0).getItem_name());
				}
				break;
			case R.id.certification_category:
				newItem.setDepartment(selectedItem.getItem_name());
				newItem.setCompany(selectedItem.getId());
				certificationNameVals.clear();
				for (EnrollItem item : certificationNames) {
					if (item.getCode().equals(newItem.getCompany())) {
						certificationNameVals.add(item.getDetail());
					}
				}
				if(certificationNameVals.size() > 0){
					newItem.setStartDate(certificationNameVals.get(0).getId());
					newItem.setEndDate(certificationNameVals.get(0).getItem_name());
					views[2].setText(certificationNameVals.get(0).getItem_name());
				}
				
				break;
			case R.id.certification_name:
				newItem.setEndDate(selectedItem.getItem_name());
				newItem.setStartDate(selectedItem.getId());
				break;
			default:

				break;
			}
		}
		
	}
	/**
	 * Loads the user's certificate rows; views are held through weak references.
	 */
	class LoadCertTask extends AsyncTask<String, Void, EnrollGroup> {
		private final WeakReference<Context> contextRef;
		private final WeakReference<ImageView> imageRef;
		private final WeakReference<ProgressBar> progressRef;
		private final WeakReference<ListView> listRef;
		private Context context;
		private  ImageView imageView;
		private ProgressBar progressBar;
		private ListView listView;

		public LoadCertTask(Context context,ImageView imageView,ProgressBar progressBar,ListView listView){
			contextRef = new WeakReference<Context>(context);
			imageRef = new WeakReference<ImageView>(imageView);
			progressRef = new WeakReference<ProgressBar>(progressBar);
			listRef = new WeakReference<ListView>(listView);
		}

		@Override
		protected EnrollGroup doInBackground(String... urls) {
			return fetchInBackground(urls);
		}

		@Override
		protected void onPostExecute(EnrollGroup result) {
			handleResult(result);
		}
		
		@Override
		protected void onPreExecute(){
			progressBar = progressRef.get();
			listView = listRef.get();
			if (handler != null) {
				handler.setProgressBar(progressBar);
				handler.setListView(listView);
				handler.sendEmptyMessage(SHOW_PROGRESSBAR_MSG);
			}
		}
		protected EnrollGroup fetchInBackground(String... urls) {
			return new ResultParser().parseSpecCertList(urls[0]);
		}

		/**
		 * The hide message is posted rather than handled at once: AsyncTask marks itself FINISHED
		 * only after onPostExecute returns, so when the handler checks, this task already counts
		 * as finished.
		 */
		protected void handleResult(EnrollGroup result) {
			context = contextRef.get();
			imageView = imageRef.get();
			handler.sendEmptyMessage(HIDE_PROGRESSBAR_MSG);
			// Any response shows the help icon and keeps its title as the help page URL, but rows
			// are replaced only when its name equals "1".
			if (result != null) {
				imageView.setVisibility(View.VISIBLE);
				info = new GridViewItemInfo();
				info.setWebURL(result.getTitle());
				info.setMenuName("");
				if (TextUtils.equals("1", result.getName())) {
					certificationBeans.clear();
					certificationBeans.addAll(result.getItems());
					// Snapshot taken straight after loading, so submit sees only later edits as
					// changes.
					copyData();
					adapter.notifyDataSetChanged();
				}
			} else {
				ToastUtils.showToast(context, "");
			}
			// Shows the empty label when no rows arrived and hides the add link when the limit is
			// already reached.
			if (certificationBeans.size() == 0) {
				no_data_label.setVisibility(View.VISIBLE);
			}
			if(certificationBeans.size()>=MAX_ITEMS_COUNT){
				add_item.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Loads the options for all three choice levels into the activity's lists.
	 */
	private class LoadDropDownTask extends AsyncTask<String, Void, WorkInfoSection> {
		private final WeakReference<Context> contextRef;
		private final WeakReference<ProgressBar> progressRef;
		private final WeakReference<ListView> listRef;
		private Context context;
		private ProgressBar progressBar;
		private ListView listView;
		
		public LoadDropDownTask(Context context, ProgressBar progress,ListView listView) {
			contextRef = new WeakReference<Context>(context);
			progressRef = new WeakReference<ProgressBar>(progress);
			listRef = new WeakReference<ListView>(listView);
		}

		@Override
		protected WorkInfoSection doInBackground(String... urls) {
			return fetchInBackground(urls);
		}

		@Override
		protected void onPostExecute(WorkInfoSection result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			progressBar = progressRef.get();
			listView = listRef.get();
			if (handler != null) {
				handler.setProgressBar(progressBar);
				handler.setListView(listView);
				handler.sendEmptyMessage(SHOW_PROGRESSBAR_MSG);
			}
		}

		protected WorkInfoSection fetchInBackground(String... urls) {
			return new ResultParser().parseBaseCode(urls[0]);
		}

		/**
		 * With name "1" the options are added; any other response shows its code as a toast, and a
		 * null response shows a fixed failure toast.
		 */
		protected void handleResult(WorkInfoSection result) {
			context = contextRef.get();
			handler.sendEmptyMessage(HIDE_PROGRESSBAR_MSG);
			if (result != null) {
				if (TextUtils.equals("1", result.getName())) {
					addDropDownItems(result);
				} else {
					ToastUtils.showToast(context,result.getCode());
				}
			} else {
				ToastUtils.showToast(context, "\u83b7\u53d6\u4e0b\u62c9\u6846\u6570\u636e\u5931\u8d25,\u7a0d\u540e\u91cd\u8bd5");
			}
		}

		/**
		 * Items are appended by level; the first null item, or the first with a null name, stops
		 * the loop and the items after it are skipped.
		 */
		private void addDropDownItems(WorkInfoSection section) {
			if (section.getItems() != null && section.getItems().size() > 0) {
				for (EnrollItem item : section.getItems()) {
					if (item != null && item.getName() != null) {
						if(item.getName().equals(CERTIFICATION_ATTR_CODE)){
							certificationAttrs.add(item);
							certificationAttrVals.add(item.getDetail());
						}
						if(item.getName().equals(CERTIFICATION_TYPE_CODE)){
							certificationCates.add(item);
						}
						if(item.getName().equals(CERTIFICATION_NAME_CODE)){
							certificationNames.add(item);
						}
					} else {
						break;
					}
				}
			}
		}
	}
	/**
	 * One insert request; submit passes the url field back in as the execute argument.
	 */
	class InsertCertTask extends AsyncTask<String, Void, CommonResult> {
		private String url;
		private final WeakReference<Context> contextRef;
		private Context context;

		public InsertCertTask(Context context,String url,ProgressDialog dialog) {
			contextRef = new WeakReference<Context>(context);
			this.url = url;
		}
		public InsertCertTask(Context context,ProgressDialog dialog) {
			contextRef = new WeakReference<Context>(context);
		}
		@Override
		protected CommonResult doInBackground(String... urls) {
			return fetchInBackground(urls);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
		}

		protected CommonResult fetchInBackground(String... urls) {
			return new ResultParser().getCommonResult(urls[0],
					"InsertSpecCertResult");
		}

		/**
		 * The counter rises before posting, so when the handler checks, this reply is counted.
		 * Success posts HIDE_DIALOG_MSG tagged INSERT, failure posts ERROR_MSG with the server
		 * message, and a null result posts ERROR_MSG with no object.
		 */
		protected void handleResult(CommonResult result) {
			insertCount++;
			context = contextRef.get();
			if (result != null) {
				Message msg = new Message();
				if (TextUtils.equals("1", result.getIsOk())) {
					msg.obj = "INSERT";
					msg.what = HIDE_DIALOG_MSG;
					handler.sendMessage(msg);
				} else {
					msg.what = ERROR_MSG;
					msg.obj = TextUtils.isEmpty(result.getMsg()) ? "" : result.getMsg();
					handler.sendMessage(msg);
				}
			} else {
				handler.sendEmptyMessage(ERROR_MSG);
			}
		}
	}
	
	/**
	 * One update request, run and counted the same way as an insert.
	 */
	class UpdateCertTask extends AsyncTask<String, Void, CommonResult> {
		private String url;
		private final WeakReference<Context> contextRef;
		private Context context;

		public UpdateCertTask(Context context,String url,ProgressDialog dialog) {
			contextRef = new WeakReference<Context>(context);
			this.url = url;
		}

		@Override
		protected CommonResult doInBackground(String... urls) {
			return fetchInBackground(urls);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
		}

		protected CommonResult fetchInBackground(String... urls) {
			return new ResultParser().getCommonResult(urls[0],
					"UpdSpecCertResult");
		}

		/**
		 * On success the snapshot is also refreshed, so the saved row no longer counts as edited
		 * on the next submit.
		 */
		protected void handleResult(CommonResult result) {
			updateCount++;
			context = contextRef.get();
			if (result != null) {
				Message msg = new Message();
				if (TextUtils.equals("1", result.getIsOk())) {
					msg.obj = "UPDATE";
					msg.what = HIDE_DIALOG_MSG;
					handler.sendMessage(msg);
					copyData();
				} else {
					String res_msg = TextUtils.isEmpty(result.getMsg()) ? ""
							: result.getMsg();
					msg.what = ERROR_MSG;
					msg.obj = res_msg;
					handler.sendMessage(msg);
				}
			} else {
				handler.sendEmptyMessage(ERROR_MSG);
			}
		}
	}
	/**
	 * Deletes one certificate by title and then removes its row with the animation.
	 */
	class DeleteCertTask extends AsyncTask<String, Void, CommonResult> {
		private final WeakReference<Context> contextRef;
		private final WeakReference<View> viewRef;
		private final WeakReference<ProgressDialog> dialogRef;
		private Context context;
		private View view;
		private  ProgressDialog progressDialog;
		int position;

		public DeleteCertTask(Context context,int position,View view,ProgressDialog dialog) {
			contextRef = new WeakReference<Context>(context);
			this.position = position;
			this.viewRef = new WeakReference<View>(view);
			dialogRef = new WeakReference<ProgressDialog>(dialog);
		}

		@Override
		protected CommonResult doInBackground(String... urls) {
			return fetchInBackground(urls);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = dialogRef.get();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		protected CommonResult fetchInBackground(String... urls) {
			return new ResultParser().getCommonResult(urls[0],
					"DelSpecCertResult");
		}

		/**
		 * Success starts the removal animation and refreshes the snapshot; a server refusal shows
		 * its message in the result dialog, and a null result shows a toast.
		 */
		protected void handleResult(CommonResult result) {
			context = contextRef.get();
			progressDialog.dismiss();
			if (result != null) {
				if (TextUtils.equals("1", result.getIsOk())) {
					view = viewRef.get();
					removeWithAnimation(position, view);
					copyData();
				} else {
					String msg = TextUtils.isEmpty(result.getMsg()) ? "" : result.getMsg();
					showResultDialog(1,msg);
				}
			} else {
				ToastUtils.showToast(context, "");
			}
		}
	}
	/**
	 * Created in onCreate on the main thread; it coordinates the shared progress bar during
	 * loading and the submit dialog during inserts and updates.
	 */
	@SuppressLint("HandlerLeak")
	class CertHandler extends Handler {
		ProgressBar progressBar;
		ListView listView;
		ProgressDialog progressDialog;
		public void setProgressBar(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}
		public void setListView(ListView listView) {
			this.listView = listView;
		}
		public void setProgressDialog(ProgressDialog dialog) {
			this.progressDialog = dialog;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESSBAR_MSG:
				// Acts only when the bar is hidden, so the second load's show request changes
				// nothing.
				if (progressBar != null && progressBar.getVisibility() == View.GONE) {
					listView.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
				}
				break;
			case HIDE_PROGRESSBAR_MSG:
				// 两个加载任务都结束后才隐藏进度条
				if(dropDataTask.getStatus().equals(Status.FINISHED) && getCertificationTask.getStatus().equals(Status.FINISHED)){
					if(progressBar != null){
						progressBar.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				}
				break;
			case SHOW_DIALOG_MSG:
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						return;
					} else {
						progressDialog.show();
					}
				}
				break;
			case ERROR_MSG:
				// Acts only when every started insert and update has replied; replies before that
				// change nothing here, so only the message in the final reply is shown, or the
				// server error toast when it has none.
				if(insertCount == insetTarget && updateCount == updateTarget){
					if (pdialog != null && pdialog.isShowing()) {
						pdialog.dismiss();
					}
					
					if(msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())){
						showResultDialog(1,msg.obj.toString());
					}else{
						ToastUtils.showToast(mContext,getResources().getString(R.string.server_error));
					}
				}
				
				break;
			case HIDE_DIALOG_MSG:
				// Same completion check as ERROR_MSG. If any insert ran the activity closes after
				// the toast; with updates only it stays open. Example: one insert and one update
				// succeed, and the later message sees 1 of 1 and 1 of 1 and finishes.
				if(insertCount == insetTarget && updateCount == updateTarget){
					if (pdialog != null && pdialog.isShowing()) {
						pdialog.dismiss();
					}
					if(insertCount != 0){
						ToastUtils.showToast(mContext, "\u65b0\u589e\u6570\u636e\u6210\u529f\uff01");
						finish();
					}else if(updateCount != 0){
						ToastUtils.showToast(mContext, "\u66f4\u65b0\u6570\u636e\u6210\u529f\uff01");
					}else{
						ToastUtils.showToast(mContext, "");
						finish();
					}
				}
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getCertificationTask != null) {
			getCertificationTask.cancel(true);
			getCertificationTask = null;
		}
		if (dropDataTask != null) {
			dropDataTask.cancel(true);
			dropDataTask = null;
		}
		if (updateTask != null) {
			updateTask.cancel(true);
			updateTask = null;
		}
		if (insertTask != null) {
			insertTask.cancel(true);
			insertTask = null;
		}
		if(deleteTask != null){
			deleteTask.cancel(true);
			deleteTask = null;
		}
	}
	//悬浮窗
	@SuppressLint("NewApi")
	private void toClass() {
		if(isShow){
			if(showType.equals("TabList")){
				if(list!=null&&list.size()>0){
					SuspendMenuPopup mPopup = new SuspendMenuPopup(this);
					mPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public void onMenuClick(int position) {
						}

						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					if(img_suspend.getVisibility()==View.VISIBLE){
						mPopup.showAsDropDown(this.findViewById(R.id.img_suspend),0, 0, Gravity.BOTTOM);
					}else if(tv_name_suspend.getVisibility()==View.VISIBLE){
						mPopup.showAsDropDown(this.findViewById(R.id.tv_name_suspend),0, 0, Gravity.BOTTOM);
					}
				}
			}else if(showType.equals("ToInfo")){
				if(bean.getLinkType().equals("")){
					Intent intent=new Intent(this,AtyWebView02.class);
					GridViewItemInfo webNode = new GridViewItemInfo();
					webNode.setFlag(1);
					webNode.setMenuName(bean.getName());
					webNode.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo",webNode);
					this.startActivity(intent);
				}else if(bean.getLinkType().equals("")){
					if(bean.getAndroidClassName()!=null){
						Intent intent=new Intent(this,bean.getAndroidClassName());
						GridViewItemInfo webNode = new GridViewItemInfo();
						webNode.setFlag(1);
						webNode.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo",webNode);
						this.startActivity(intent);
					}
				}
			}
		}
	}
	/**
	 * Builds the floating-menu URL from the encrypted device id, app version and user id and the
	 * encoded menu id of the itemInfo extra. Without that extra the exception is caught and
	 * printed and no menu loads; without network the network error dialog is shown instead.
	 */
	private void initDataMore(){
		try {
			String url=UrlUtil.suspendMenuUrl;
			url=String.format(url,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID()))
					);
			if(getNetworkstate()){
				new LoadSuspendTask().execute(url);
			}else{
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	class LoadSuspendTask extends AsyncTask<String, Void, SuspendBean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			String url = params[0];
			// An empty URL gives a null result, which handleResult ignores.
			if(TextUtils.isEmpty(url)){
				return null;
			}else{
				return new ResultParser().parseMoreList3(url);
			}
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			super.onPostExecute(result);
			handleResult(result);
		}

		/**
		 * Keeps the bean only when the server reports "1". When the menu is to be shown it stores
		 * the type, enables toClass, and shows the icon loaded by ImageLoader, or the text button
		 * if no icon name is given; the visible button gets a 90 pixel right margin. The menu list
		 * is kept only when it is non-empty.
		 */
		protected void handleResult(SuspendBean result) {
			if(result!=null&&TextUtils.equals(result.getIsOk(), "1")){
				bean=result;
				if(result.getIsShow().equals("")){
					showType=result.getShowType();
					isShow=true;
					if(!TextUtils.isEmpty(result.getIconName())){
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend,options);
						LayoutParams layoutParams = (LayoutParams) img_suspend.getLayoutParams();
						layoutParams.rightMargin=90;
					}else if(!TextUtils.isEmpty(result.getName())){
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());
						LayoutParams layoutParams = (LayoutParams) tv_name_suspend.getLayoutParams();
						layoutParams.rightMargin=90;
					}
					if(result.getList()!=null&&result.getList().size()>0){
						list=result.getList();
					}
				}	
			}
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			handleCancelled(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void handleCancelled(SuspendBean result) {
			
		}
		
	}
}
