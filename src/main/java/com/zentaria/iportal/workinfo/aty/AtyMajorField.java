/*
 * Lets the user view, add, edit and delete up to three specialty records, each made of a category,
 * a name and a description picked from option lists sent by the server. onCreate loads the option
 * lists (DropListTask) and the saved records (MajorListTask) in parallel on a shared thread pool.
 * A MyHandler created by whichever of those tasks starts first hides the loading bar once both
 * have finished. Edits change the beans in majorBeans directly, through the adapter's row
 * listeners and ChoiceListener. On submit, the list is compared with the majorBeansBacking
 * snapshot to queue one InsertTask per unsaved row and one UpdateTask per changed row, and
 * counters shared with MyHandler decide when every request has answered.
 */
package com.zentaria.iportal.workinfo.aty;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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
import android.widget.TextView;

import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.ActivityEnrollItemDetail;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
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
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportal.workinfo.bean.EnrollItem;
import com.zentaria.iportal.workinfo.bean.MajorFieldBean;
import com.zentaria.iportal.workinfo.bean.MajorGroup;
import com.zentaria.iportal.workinfo.bean.WorkInfoSection;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity that is also the click listener for the back button, the footer controls, the floating
 * menu views and the help icon; onClick picks the action by view id.
 */
public class AtyMajorField extends AtyBase implements OnClickListener { // 专长
	private ListView majorListView;
	private Button btn_submit, btn_back;
	private TextView title, add_item;
	private MajorAdapter adapter;
	/**
	 * Rows shown in the list. The adapter holds this same list instance, so changes made here
	 * appear after notifyDataSetChanged.
	 */
	private List<MajorFieldBean> majorBeans = new ArrayList<MajorFieldBean>();
	/**
	 * Snapshot of the saved rows as field-by-field copies, rebuilt by copyData after a load or a
	 * successful write. Submit compares each row against the snapshot row with the same id to
	 * decide whether to send an update.
	 */
	private List<MajorFieldBean> majorBeansBacking = new ArrayList<MajorFieldBean>(); // 用于比较是否更改了内容
	/**
	 * Name entries are kept whole because their code is matched against a chosen category id to
	 * build majorNameVals.
	 */
	private List<EnrollItem> majorNames = new ArrayList<EnrollItem>();// 专长名称需要动态填充
	private List<ActivityEnrollItemDetail> majorTypeVals = new ArrayList<ActivityEnrollItemDetail>();// 专长类别
	/**
	 * Rebuilt from majorNames each time a category is chosen or the name field is tapped, so it
	 * holds names for one category at a time.
	 */
	private List<ActivityEnrollItemDetail> majorNameVals = new ArrayList<ActivityEnrollItemDetail>();// 专长名称
	private List<ActivityEnrollItemDetail> majorDescVals = new ArrayList<ActivityEnrollItemDetail>();// 专长描述
	private MajorListTask majorListAsync;
	private DropListTask dropListAsync;
	private DeleteTask deleteTask;
	private InsertTask insertTask;
	private UpdateTask updateTask;
	private ImageView img_suspend;// 悬浮框
	private TextView tv_name_suspend;
	private ImageView icon_question;
	private TextView no_data_label;
	private ProgressBar loading_bar;
	private ActivityEnrollDialog choiceDialog;
	/**
	 * A cached pool lets the list, option, insert, update and delete tasks run at the same time,
	 * rather than one after another on AsyncTask's default serial executor.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();// 这里集中创建thread pool
	private Context mContext;
	private static final String REQUEST_TYPE_CODE = "1";// 获取数据分类
	private static final String MAJOR_TYPE_CODE = "1";// 专长类别
	private static final String MAJOR_NAME_CODE = "2";// 专长名称
	private static final String MAJOR_DESC_CODE = "3";// 专长描述
	/**
	 * Message codes handled by MyHandler to drive the dialog, the loading bar and error feedback.
	 */
	private static final int SHOW_DIALOG_MSG = 0x0110; // 显示对话框
	private static final int HIDE_DIALOG_MSG = 0x0111; // 隐藏对话框
	private static final int SHOW_PROGRESSBAR_MSG = 0x112;// 显示进度条
	private static final int HIDE_PROGRESSBAR_MSG = 0x113;// 隐藏进度条
	private static final int ERROR_MSG = 0x114;// 数据返回出错
	/**
	 * Upper bound on rows. addItem stops adding and hides the add link when the list reaches it,
	 * and MajorListTask hides the link when loaded data already reaches it.
	 */
	private static final int MAX_ITEMS_COUNT = 3;
	private ProgressDialog pdialog;// 进度条对话框
	private String userNo;// 用户account
	private SweetAlertDialog resultDialog;// 操作结果对话框
	private CommonDialog dialog;// 删除行时的确认对话框
	private List<InsertTask> insertTaskList = new ArrayList<InsertTask>();// 因为要支持多条新增，这里需要一个队列以使新增操作能够异步执行
	private List<UpdateTask> updateTaskList = new ArrayList<UpdateTask>();// 因为要支持多条修改，这里需要一个队列以使修改操作能够异步执行
	UrlConfig UrlUtil = new UrlConfig();
	private DisplayImageOptions options;// ImageLoader
	/**
	 * Help link built from the record list response and opened by the title bar icon with id
	 * 10000.
	 */
	private GridViewItemInfo info;
	/**
	 * Menu info passed in by the caller. initDataMore reads its menu id, so it must be read before
	 * that call.
	 */
	private GridViewItemInfo itemInfo;
	private MyHandler myHandler;
	/**
	 * Set together with showType and bean by SuspendTask. toClass does nothing while this is
	 * false.
	 */
	private boolean isShow = false;
	private String showType = "";
	private List<SuspendMenuBean> list;
	private SuspendBean bean = new SuspendBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_major_field);
		// initView must run first because it sets mContext and creates icon_question, and getData
		// uses both when it builds URLs and the list task.
		initView();// 顺序 1
		getData();// 顺序 2
		// Read after getData but before initDataMore, which needs its menu id. If the extra is
		// missing, the resulting exception is caught inside initDataMore.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");

		// Image options used when SuspendTask loads the floating icon: a default background for an
		// empty URI or a failed load, disk caching, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		initDataMore();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		tv_name_suspend = (TextView) this
				.findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) this.findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);

		mContext = this;

		addRightTopMenu();
		no_data_label = (TextView) findViewById(R.id.no_data_label);
		majorListView = (ListView) findViewById(R.id.majorListView);
		loading_bar = (ProgressBar) findViewById(R.id.loading_bar);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);

		LayoutInflater layout = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footer = layout
				.inflate(R.layout.listview_major_footer, null);
		btn_submit = (Button) footer.findViewById(R.id.btn_submit);
		add_item = (TextView) footer.findViewById(R.id.add_item);

		// Adding the footer with isSelectable false keeps the submit button and the add link below
		// the last row, without making the footer a selectable list item.
		majorListView.addFooterView(footer, null, false);

		btn_submit.setOnClickListener(this);
		add_item.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		title.setText("");

		adapter = new MajorAdapter(majorBeans);
		majorListView.setAdapter(adapter);// 此适配器是构造时传参的
	}

	/**
	 * Builds the help icon in code and gives it id 10000, the value onClick matches. The icon
	 * stays hidden until MajorListTask receives a response.
	 */
	private void addRightTopMenu() {
		RelativeLayout titleBar = (RelativeLayout) this
				.findViewById(R.id.title_bar);
		icon_question = new ImageView(mContext);
		icon_question.setClickable(true);
		icon_question.setId(10000);
		icon_question.setBackgroundResource(R.drawable.icon_question);
		icon_question.setPadding(10, 10, 10, 10);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				50, 50);
		layoutParams.rightMargin = 15;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		icon_question.setLayoutParams(layoutParams);
		titleBar.addView(icon_question);
		icon_question.setVisibility(View.GONE);
		icon_question.setOnClickListener(this);
	}

	private void getData() {
		userNo = app.getUserId();

		try {
			String netUrl = String.format(UrlUtil.majorListUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
					URLEncoder.encode(ParamEncoder.encode(userNo)));

			String codeUrl = String.format(UrlUtil.dropListUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
					URLEncoder.encode(ParamEncoder.encode(userNo)),
					URLEncoder.encode(ParamEncoder.encode("")));

			if (dropListAsync == null) {
				dropListAsync = new DropListTask(mContext);
			}
			if (majorListAsync == null) {
				majorListAsync = new MajorListTask(mContext, icon_question);
			}
			// Both requests go to the same pool and run concurrently. Whichever finishes second
			// lets MyHandler hide the loading bar and reveal the list.
			if (getNetworkstate()) {
				if (!TextUtils.isEmpty(codeUrl)) {
					dropListAsync.executeOnExecutor(executor, codeUrl);
				}

				if (!TextUtils.isEmpty(netUrl)) {
					majorListAsync.executeOnExecutor(executor, netUrl);
				}
			} else {
				new NetworkErrorDialog(mContext).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.add_item:
			addItem();
			break;
		case R.id.btn_submit:
			submitMajorInfo();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		// 10000 is the id given to the help icon in addRightTopMenu. It opens the help page only
		// after MajorListTask has set info with a non-empty URL.
		case 10000:
			if (info != null && !TextUtils.isEmpty(info.getWebURL())) {
				Intent intent = new Intent(mContext, AtyWebView.class);
				intent.putExtra("itemInfo", info);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * add one row to list data set
	 */
	private void addItem() {
		// New rows have no id, which is what later makes submit send them as inserts. Example:
		// with two rows, a third is added, and the add link is hidden because the size now equals
		// MAX_ITEMS_COUNT.
		if (majorBeans.size() < MAX_ITEMS_COUNT) {
			MajorFieldBean majorFields = new MajorFieldBean();
			majorBeans.add(majorFields);
			if (majorBeans.size() == MAX_ITEMS_COUNT) {
				add_item.setVisibility(View.GONE);
			}

			no_data_label.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Copies each field into new beans instead of storing references. ChoiceListener edits the
	 * beans in majorBeans in place, so shared references would make every row compare as
	 * unchanged.
	 */
	private void copyData() {
		majorBeansBacking.clear();

		for (MajorFieldBean fields : majorBeans) {
			MajorFieldBean temp = new MajorFieldBean();
			temp.setId(fields.getId());
			temp.setMajorCateId(fields.getMajorCateId());
			temp.setMajorCategory(fields.getMajorCategory());
			temp.setMajorNameId(fields.getMajorNameId());
			temp.setMajorName(fields.getMajorName());
			temp.setMajorDescId(fields.getMajorDescId());
			temp.setMajorDesc(fields.getMajorDesc());
			majorBeansBacking.add(temp);
		}
	}

	/**
	 * Validates every row, then turns the differences between majorBeans and the snapshot into
	 * queued requests and starts them. A row with no id becomes an insert. A row whose id matches
	 * a snapshot row and differs from it by equals becomes an update. Unchanged rows send nothing;
	 * if nothing changed, no dialog is shown and no request is sent.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void submitMajorInfo() {

		// Resets the counters and queues from the previous submit, so MyHandler only compares this
		// round's results.
		clear();

		boolean canContinue = checkSelectEmpty();

		if (canContinue) {
			for (MajorFieldBean qualification : majorBeans) {
				if (TextUtils.isEmpty(qualification.getId())) {
					try {
						String insertUrl = String.format(
								UrlUtil.insertMajorUrl,
								URLEncoder
										.encode(AppUtil
												.getEncryptedImei(mContext)),
								URLEncoder.encode(ParamEncoder.encode(userNo)),
								URLEncoder.encode(ParamEncoder
										.encode(qualification.getMajorCateId())),
								URLEncoder.encode(ParamEncoder
										.encode(qualification
												.getMajorNameId())),
								URLEncoder.encode(ParamEncoder
										.encode(qualification.getMajorDescId())));

						insertTask = new InsertTask(mContext, insertUrl);
						insertTaskList.add(insertTask);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Linear search for the snapshot row with the same id. A row deleted through
					// DeleteTask is already gone from both lists, because copyData runs after the
					// delete succeeds.
					for (MajorFieldBean backup : majorBeansBacking) {
						if (backup.getId().equals(qualification.getId())) {
							if (!qualification.equals(backup)) {
								try {
									String updateUrl = String
											.format(UrlUtil.updateMajorUrl,
													URLEncoder
															.encode(AppUtil
																	.getEncryptedImei(mContext)),
													URLEncoder
															.encode(ParamEncoder
																	.encode(userNo)),
													URLEncoder
															.encode(ParamEncoder
																	.encode(qualification
																			.getMajorCateId())),
													URLEncoder
															.encode(ParamEncoder
																	.encode(qualification
																			.getMajorNameId())),
													URLEncoder
															.encode(ParamEncoder
																	.encode(qualification
																			.getMajorDescId())),
													URLEncoder
															.encode(ParamEncoder
																	.encode(qualification
																			.getId())));

									updateTask = new UpdateTask(updateUrl);
									updateTaskList.add(updateTask);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}// end for

			// The progress dialog is shown only when at least one request needs to be waited for.
			if (getNetworkstate()) {
				if (insertTaskList.size() > 0 || updateTaskList.size() > 0) {
					if (pdialog == null) {
						pdialog = new ProgressDialog(mContext,
								ProgressDialog.THEME_HOLO_LIGHT);
					}
					pdialog.setMessage("");
					pdialog.show();
				}

				// Targets are set before any task starts. onPostExecute runs on the main thread
				// after this method returns, so no reply is counted against an old target.
				// Example: two new rows and one edited row give targets 2 and 1, and the dialog
				// closes on the third reply.
				insetTarget = insertTaskList.size();

				// insert
				for (InsertTask task : insertTaskList) {
					task.executeOnExecutor(executor, task.url);
				}

				updateTarget = updateTaskList.size();

				// update
				for (UpdateTask task : updateTaskList) {
					task.executeOnExecutor(executor, task.url);
				}
			}
		}

	}

	/**
	 * insetTarget is not reset here, but submitMajorInfo overwrites it before any task runs.
	 */
	private void clear() {
		insertCount = 0;
		updateTarget = 0;
		updateCount = 0;

		insertTaskList.clear();
		updateTaskList.clear();
	}

	/**
	 * Stops at the first row with a missing field, checking category, then name, then description,
	 * and shows a toast for that field. An empty list passes.
	 */
	private boolean checkSelectEmpty() {
		for (MajorFieldBean qualification : majorBeans) {
			if (qualification.getMajorCategory() == null
					|| qualification.getMajorCategory().equals("")) {
				ToastUtils.show(mContext, "请先选择已添加专长的专长类别");
				return false;
			}

			if (qualification.getMajorName() == null
					|| qualification.getMajorName().equals("")) {
				ToastUtils.show(mContext, "请先选择已添加专长的专长名称");
				return false;
			}

			if (qualification.getMajorDesc() == null
					|| qualification.getMajorDesc().equals("")) {
				ToastUtils.show(mContext, "请先选择已添加专长的专长描述");
				return false;
			}
		}
		return true;
	}

	/**
	 * Reuses one dialog, updating its text and alert type on each call. The confirm button only
	 * dismisses it.
	 */
	private void showResultDialog(int RESULT_CODE, String resultMsg) {
		if (resultDialog == null) {
			resultDialog = new SweetAlertDialog(mContext);
		}

		resultDialog.setContentText(resultMsg).setTitleText("").setConfirmText("")
				.changeAlertType(RESULT_CODE);

		resultDialog
				.setConfirmClickListener(new SweetAlertDialog.SweetClickListener() {

					@Override
					public void onClick(
							SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				});

		resultDialog.show();
	}

	/**
	 * The listener is set again on every call so it captures this row's position and view, even
	 * though the dialog instance is reused. Rows never saved are removed locally at once; saved
	 * rows are removed only after DeleteTask gets a success reply.
	 */
	private void showDeleteDialog(int position, final View view) {
		if (dialog == null) {
			dialog = new CommonDialog(mContext, "",
					"");
		}

		dialog.show();

		final int listPosition = position;

		dialog.setClickListener(new CommonDialog.ButtonClickListener() {

			@SuppressWarnings("deprecation")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onConfirm(View confirmView) {
				if (TextUtils.isEmpty(majorBeans.get(listPosition).getId())) {
					removeWithAnimation(listPosition, view);
				} else {
					String majorId = majorBeans.get(listPosition).getId();

					try {
						String deleteUrl = String.format(
								UrlUtil.deleteMajorUrl,
								URLEncoder.encode(AppUtil
										.getEncryptedImei(mContext)),
								URLEncoder.encode(ParamEncoder.encode(app
										.getUserId())),
								URLEncoder.encode(ParamEncoder.encode(majorId)));

						// A fresh progress dialog is created for each delete and handed to
						// DeleteTask, which shows it in onPreExecute.
						pdialog = new ProgressDialog(mContext,
								ProgressDialog.THEME_HOLO_LIGHT);
						pdialog.setMessage("");

						// A delete that is still running is cancelled. A cancelled AsyncTask skips
						// onPostExecute, so it will not remove a row.
						if (deleteTask != null
								&& deleteTask.getStatus().equals(
										AsyncTask.Status.RUNNING)) {
							deleteTask.cancel(true);
						}

						deleteTask = new DeleteTask(listPosition, view, pdialog);
						// Without a network connection the task is never started and the row
						// stays.
						if (getNetworkstate()) {
							deleteTask.executeOnExecutor(executor, deleteUrl);
						}
					} catch (Exception e) {
						finish();
						e.printStackTrace();
					}
				}

				adapter.notifyDataSetChanged();
			}

			@Override
			public void onCancel(View cancel) {

			}
		}); // end listener
	}

	/**
	 * removes a row after its deletion was confirmed, sliding the row out
	 * 
	 * @param position
	 *            pressed of the list
	 * @param v
	 *            clicked view inside the row
	 */
	@SuppressLint("NewApi")
	private void removeWithAnimation(int position, View v) {

		// The data is removed before the animation, so the empty label and the add link update at
		// once while the old row slides left over 500 ms.
		majorBeans.remove(position);
		if (majorBeans.size() == 0) {
			no_data_label.setVisibility(View.VISIBLE);
		}

		if (majorBeans.size() < MAX_ITEMS_COUNT) {
			add_item.setVisibility(View.VISIBLE);
		}

		// Walks up two parents from the clicked view and casts the result to LinearLayout, so the
		// row layout must keep that nesting.
		final LinearLayout row = (LinearLayout) v.getParent()
				.getParent();

		ObjectAnimator translateX = ObjectAnimator.ofFloat(row,
				"translationX", new float[] { 0f, -row.getWidth() });
		translateX.setDuration(500);
		translateX.start();

		translateX.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The adapter rebinds only after the slide ends. The row view is then moved back
				// to x 0 with no duration, because list rows are recycled and would otherwise stay
				// off screen for the next item bound to them.
				adapter.notifyDataSetChanged();

				ObjectAnimator translateX = ObjectAnimator.ofFloat(row,
						"translationX",
						new float[] { -row.getWidth(), 0f }).setDuration(0);
				translateX.start();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
	}

	/**
	 * show dialog of selector
	 */
	private void showChoiceDialog(TextView view,
			List<ActivityEnrollItemDetail> vals, int position, TextView[] tvs) {
		// A new dialog is built on every call with the given option list. The listener remembers
		// which row and which field was tapped.
		choiceDialog = new ActivityEnrollDialog(mContext, vals);
		choiceDialog.setSelectListener(new ChoiceListener(position, view, tvs));

		if (choiceDialog != null && !choiceDialog.isShowing()) {
			choiceDialog.show();
		}
	}

	/**
	 * Writes the chosen option into the tapped field and into the row's bean. Choosing a category
	 * also refills majorNameVals with the names whose code equals the category id and preselects
	 * the first one. Example: picking a category with id 5 when majorNames holds codes 5, 5 and 7
	 * keeps the two code-5 names and sets the row's name to the first. If no name matches, the
	 * previous name stays.
	 */
	class ChoiceListener implements
			ActivityEnrollDialog.ActivityEnrollSelectListener {
		TextView view;
		int position;
		TextView[] tvs;// 存储专长类别、专长名称、专长描述，三个textview，用于select事件时改变专长名称的value

		public ChoiceListener(int position, TextView view, TextView[] tvs) {
			this.position = position;
			this.view = view;
			this.tvs = tvs;// 这里标识一行的三个textview
		}

		@Override
		public void onItemSelected(ActivityEnrollItemDetail detail) {
			view.setText(detail.getItem_name());

			MajorFieldBean qualification = majorBeans.get(position);
			switch (view.getId()) {
			case R.id.major_category:
				qualification.setMajorCategory(detail.getItem_name());
				qualification.setMajorCateId(detail.getId());

				majorNameVals.clear();
				String majorCateId = qualification.getMajorCateId();

				for (EnrollItem item : majorNames) {
					// A null entry or code ends the selection handling here, so the name
					// preselection below is skipped as well.
					if(item == null || item.getCode() == null){
						return;
					}
					if (item.getCode().equals(majorCateId)) {// 联动，获得对应专长类别的专长名称
						majorNameVals.add(item.getDetail());
					}
				}

				if (majorNameVals.size() > 0) {
					qualification.setMajorNameId(majorNameVals.get(0).getId());
					qualification.setMajorName(majorNameVals.get(0)
							.getItem_name());
					// tvs holds the category, name and description views in that order, so index 1
					// is the name field.
					tvs[1].setText(majorNameVals.get(0).getItem_name());
				}

				break;
			case R.id.major_name:
				qualification.setMajorName(detail.getItem_name());
				qualification.setMajorNameId(detail.getId());
				break;
			case R.id.major_desc:
				qualification.setMajorDesc(detail.getItem_name());
				qualification.setMajorDescId(detail.getId());
				break;
			}
		}
	}

	/**
	 * Binds each MajorFieldBean to a recycled row, finding its children through ViewCache. A new
	 * click listener is attached on every bind, so taps always refer to the current position and
	 * bean.
	 */
	class MajorAdapter extends BaseAdapter {
		private List<MajorFieldBean> beans;
		private LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public MajorAdapter(List<MajorFieldBean> beans) {
			this.beans = beans;
		}

		@Override
		public int getCount() {
			return beans == null ? 0 : beans.size();
		}

		public MajorFieldBean getBean(int position) {
			return beans.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getBean(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final MajorFieldBean bean = this.getBean(position);
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.major_field_item, parent,
						false);
			}

			TextView majorField = (TextView) ViewCache
					.findViewCached(convertView, R.id.major_);
			TextView majorCategory = (TextView) ViewCache.findViewCached(
					convertView, R.id.major_category);
			TextView majorName = (TextView) ViewCache.findViewCached(convertView,
					R.id.major_name);
			TextView majorDesc = (TextView) ViewCache.findViewCached(convertView,
					R.id.major_desc);
			ImageView deleteItem = (ImageView) ViewCache.findViewCached(convertView,
					R.id.delete_item);

			// The row number shown to the user starts at 1.
			majorField.setText(position + 1 + "");
			majorCategory.setText(bean.getMajorCategory());
			majorName.setText(bean.getMajorName());
			majorDesc.setText(bean.getMajorDesc());

			class RowClickListener implements OnClickListener {
				TextView[] views;

				public RowClickListener(TextView[] views) {
					this.views = views;
				}

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.major_category:
						showChoiceDialog((TextView) v, majorTypeVals, position,
								views);
						break;
					case R.id.major_name:
						// Name options are rebuilt from the row's current category id on each tap.
						// Tapping the name before choosing a category finds no match and shows an
						// empty list.
						majorNameVals.clear();
						for (EnrollItem item : majorNames) {
							if(item == null || item.getCode() == null){
								return;
							}
							if (item.getCode().equals(bean.getMajorCateId())) {
								majorNameVals.add(item.getDetail());
							}
						}
						showChoiceDialog((TextView) v, majorNameVals, position,
								views);
						break;
					case R.id.major_desc:
						showChoiceDialog((TextView) v, majorDescVals, position,
								views);
						break;
					case R.id.delete_item:
						showDeleteDialog(position, v);
						break;
					}
				}

			}

			RowClickListener rowListener = new RowClickListener(new TextView[] {
					majorCategory, majorName, majorDesc });

			majorCategory.setOnClickListener(rowListener);
			majorName.setOnClickListener(rowListener);
			majorDesc.setOnClickListener(rowListener);
			deleteItem.setOnClickListener(rowListener);

			return convertView;
		}

	}

	/**
	 * Shared by submitMajorInfo, the insert and update tasks, and MyHandler. The targets are the
	 * number of requests started; the counts are the number that have answered, whether
	 * successfully or not.
	 */
	int insetTarget = 0;
	int updateTarget = 0;
	int insertCount = 0;
	int updateCount = 0;

	/**
	 * Runs on the main thread and handles progress and result feedback in one place. The context
	 * and views are held weakly and copied into strong fields on first use.
	 */
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {

		private final WeakReference<Context> contextRef;
		private final WeakReference<ListView> listViewRef;
		private final WeakReference<ProgressBar> barRef;
		private Context context;
		private ListView listView;
		private ProgressBar loadingBar;
		ProgressDialog progressDialog = null;

		public MyHandler(Context context, ListView listView, ProgressBar bar) {
			contextRef = new WeakReference<Context>(context);
			listViewRef = new WeakReference<ListView>(listView);
			barRef = new WeakReference<ProgressBar>(bar);
		}

		@SuppressLint("InlinedApi")
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void handleMessage(Message msg) {

			if (context == null) {
				context = contextRef.get();
			}

			if (listView == null) {
				listView = listViewRef.get();
			}

			if (loadingBar == null) {
				loadingBar = barRef.get();
			}

			switch (msg.what) {
			case SHOW_DIALOG_MSG:
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(context,
							ProgressDialog.THEME_HOLO_LIGHT);
					progressDialog.setMessage("");
				}

				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}

				break;
			case HIDE_DIALOG_MSG:
				// Acts only once every insert and update has answered. If no insert was made, it
				// shows a toast and the activity stays open. If there were inserts, with or
				// without updates, it shows a toast and closes the activity.
				if (insertCount == insetTarget && updateCount == updateTarget) {

					if (pdialog != null && pdialog.isShowing()) {
						pdialog.dismiss();
					}

					if (insertCount == 0) {
						ToastUtils.show(mContext, "数据更新成功");
					} else if (updateCount == 0) {
						ToastUtils.show(mContext, "数据新增成功");
						finish();
					} else {
						ToastUtils.show(mContext, "");
						finish();
					}
				}
				break;
			case SHOW_PROGRESSBAR_MSG:
				if (loadingBar.getVisibility() == View.GONE) {
					listView.setVisibility(View.GONE);
					loadingBar.setVisibility(View.VISIBLE);
				}
				break;

			case HIDE_PROGRESSBAR_MSG:
				// The list appears only when both the option task and the record task report
				// FINISHED. The message is handled after the sender's onPostExecute has returned,
				// when that task already reports FINISHED, so the second task to finish reveals
				// the list.
				if (dropListAsync.getStatus().equals(AsyncTask.Status.FINISHED)
						&& majorListAsync.getStatus().equals(
								AsyncTask.Status.FINISHED)) {
					if (loadingBar.getVisibility() == View.VISIBLE) {
						loadingBar.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				}
				break;
			case ERROR_MSG:
				// Handles the error only when this message comes after the last reply of the
				// round. A failure message handled earlier in the round shows nothing.
				if (insertCount == insetTarget && updateCount == updateTarget) {
					if (pdialog != null && pdialog.isShowing()) {
						pdialog.dismiss();
					}

					if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
						// A server message is shown in a result dialog with alert type 1. A
						// missing or empty message falls back to a generic server error toast.
						showResultDialog(1,
								msg.obj.toString());
					} else {
						ToastUtils.show(mContext,
								getResources().getString(R.string.server_error));
					}
				}
				break;
			default:
				break;

			}

		}

	}

	/**
	 * @ClassName: UpdateTask
	 * @Description: 修改一条记录
	 */
	private class UpdateTask extends AsyncTask<String, Void, CommonResult> {
		/**
		 * Sends one update request built in submitMajorInfo and parses the UpdSpecSkillResult
		 * node. The counter is raised before any message is sent, so MyHandler sees this reply as
		 * counted. On success the snapshot is refreshed, so the edited row is not sent again on
		 * the next submit.
		 */
		private String url;

		public UpdateTask(String url) {
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected CommonResult doInBackground(String... params) {

			ResultParser parser = new ResultParser();
			CommonResult result = parser.getCommonResult(params[0],
					"UpdSpecSkillResult");
			return result;
		}

		@Override
		protected void onPostExecute(CommonResult result) {

			updateCount++;
			if (result != null) {
				Message msg = new Message();
				if (TextUtils.equals("1", result.getIsOk())) {
					myHandler.sendEmptyMessage(HIDE_DIALOG_MSG);
					copyData();
				} else {
					String resultMsg = TextUtils.isEmpty(result.getMsg()) ? ""
							: result.getMsg();
					msg.obj = resultMsg;
					msg.what = ERROR_MSG;
					myHandler.sendMessage(msg);
				}
			} else {
				myHandler.sendEmptyMessage(ERROR_MSG);
			}
		}

	}

	/**
	 * @ClassName: InsertTask
	 * @Description: 新增一条记录
	 */
	private class InsertTask extends AsyncTask<String, Void, CommonResult> {
		/**
		 * Same flow as UpdateTask, but for a new row, reading InsertSpecSkillResult and raising
		 * insertCount instead.
		 */
		private String url;
		private final WeakReference<Context> contextRef;
		private Context context;

		public InsertTask(Context context, String url) {
			contextRef = new WeakReference<Context>(this.context);
			this.context = context;
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected CommonResult doInBackground(String... params) {

			ResultParser parser = new ResultParser();
			CommonResult result = parser.getCommonResult(params[0],
					"InsertSpecSkillResult");
			return result;
		}

		@Override
		protected void onPostExecute(CommonResult result) {

			insertCount++;

			if (result != null) {
				Message msg = new Message();
				if (TextUtils.equals("1", result.getIsOk())) {
					msg.obj = "INSERT";
					msg.what = HIDE_DIALOG_MSG;
					myHandler.sendEmptyMessage(HIDE_DIALOG_MSG);
					copyData();
				} else {
					String resultMsg = TextUtils.isEmpty(result.getMsg()) ? ""
							: result.getMsg();
					msg.obj = resultMsg;
					msg.what = ERROR_MSG;
					myHandler.sendMessage(msg);
				}
			} else {
				myHandler.sendEmptyMessage(ERROR_MSG);
			}
		}

	}

	/**
	 * @ClassName: DeleteTask
	 * @Description: 删除一条记录
	 */
	private class DeleteTask extends AsyncTask<String, Void, CommonResult> {

		/**
		 * The progress dialog and the clicked view are held weakly. They are fetched on the main
		 * thread in onPreExecute and onPostExecute.
		 */
		private ProgressDialog dialog;
		private View view;
		int position;
		private final WeakReference<View> viewRef;
		private final WeakReference<ProgressDialog> dialogRef;

		public DeleteTask(int position, View view, ProgressDialog dialog) {
			this.position = position;
			viewRef = new WeakReference<View>(view);
			dialogRef = new WeakReference<ProgressDialog>(dialog);
		}

		@Override
		protected void onPreExecute() {
			dialog = dialogRef.get();
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			ResultParser parser = new ResultParser();
			CommonResult result = parser.getCommonResult(params[0],
					"DelSpecSkillResult");
			return result;
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			dialog.dismiss();

			if (result != null) {
				if (TextUtils.equals("1", result.getIsOk())) {
					// handle the view
					view = viewRef.get();
					// On success, the row is removed from majorBeans and animated away, then the
					// snapshot is rebuilt without it. On failure, the server message is shown as a
					// toast and the row stays.
					removeWithAnimation(position, view);
					copyData();
				} else {
					ToastUtils.show(mContext, result.getMsg());
				}
			} else {
				ToastUtils.show(mContext,
						getResources().getString(R.string.server_error));
			}

		}
	}

	/**
	 * @ClassName: MajorListTask
	 * @Description: 获取数据
	 */
	private class MajorListTask extends
			AsyncTask<String, Void, MajorGroup> {
		private final WeakReference<Context> contextRef;
		private final WeakReference<ImageView> imageViewRef;
		private Context context;
		private ImageView imageView;

		public MajorListTask(Context context, ImageView imageView) {
			contextRef = new WeakReference<Context>(context);
			imageViewRef = new WeakReference<ImageView>(imageView);

		}

		@Override
		protected void onPreExecute() {
			context = contextRef.get();
			// Whichever of the two loading tasks starts first creates MyHandler. Both post
			// SHOW_PROGRESSBAR_MSG, which only acts while the bar is hidden.
			if (myHandler == null) {
				myHandler = new MyHandler(context, majorListView, loading_bar);
			}
			myHandler.sendEmptyMessage(SHOW_PROGRESSBAR_MSG);
		}

		@Override
		protected MajorGroup doInBackground(String... params) {

			ResultParser parser = new ResultParser();
			MajorGroup results = parser.parseSpecSkillList(params[0]);
			return results;
		}

		@Override
		protected void onPostExecute(MajorGroup results) {
			myHandler.sendEmptyMessage(HIDE_PROGRESSBAR_MSG);
			if (results != null) {
				// Any parsed response, successful or not, shows the help icon and stores its
				// description as the help page URL.
				imageView = imageViewRef.get();
				imageView.setVisibility(View.VISIBLE);
				info = new GridViewItemInfo();
				info.setWebURL(results.getDescription());
				info.setMenuName("");

				// A name equal to 1 marks a successful list. The saved rows are appended and
				// snapshotted so later edits can be compared against them.
				if (TextUtils.equals(results.getName(), "1")) {// success code is
																// 1
					majorBeans.addAll(results.getMajorFields());
					copyData();
					adapter.notifyDataSetChanged();
				} else if (TextUtils.equals(MAJOR_NAME_CODE,
						results.getName())) {
				}
			} else {
				ToastUtils.show(mContext,
						getResources().getString(R.string.server_error));
			}
			// Runs for every outcome: an empty list shows the no-data label, and three or more
			// rows hide the add link.
			if (majorBeans.size() == 0) {
				no_data_label.setVisibility(View.VISIBLE);
			}

			if (majorBeans.size() >= MAX_ITEMS_COUNT) {
				add_item.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Loads the shared option lists. It runs in parallel with MajorListTask, and the lists are
	 * filled only in onPostExecute, so a choice dialog opened before then shows an empty list.
	 */
	public class DropListTask extends AsyncTask<String, Void, WorkInfoSection> {
		private final WeakReference<Context> contextRef;
		private Context context;

		public DropListTask(Context context) {
			contextRef = new WeakReference<Context>(context);

		}

		@Override
		protected void onPreExecute() {
			context = contextRef.get();
			if (myHandler == null) {
				myHandler = new MyHandler(context, majorListView, loading_bar);
			}
			myHandler.sendEmptyMessage(SHOW_PROGRESSBAR_MSG);
		}

		@Override
		protected WorkInfoSection doInBackground(String... params) {

			ResultParser parser = new ResultParser();
			WorkInfoSection results = parser.parseBaseCode(params[0]);
			return results;
		}

		@Override
		protected void onPostExecute(WorkInfoSection results) {
			myHandler.sendEmptyMessage(HIDE_PROGRESSBAR_MSG);
			if (results != null) {
				if (TextUtils.equals(results.getName(), REQUEST_TYPE_CODE)) {// success
																				// code
																				// is
																				// 1
					fillLists(results);
				} else {
					// On a non-success reply, the response code is shown as a toast and the option
					// lists stay empty.
					ToastUtils.show(context, results.getCode());
				}
			} else {
				ToastUtils.show(context, "");
			}

		}

		/**
		 * Sorts entries by their name code. Type and description entries contribute only their
		 * detail, while name entries are kept whole for the category link. A null entry or name
		 * stops the loop, so later entries are not read.
		 */
		private void fillLists(WorkInfoSection results) {
			if (results.getItems() != null && results.getItems().size() > 0) {
				for (EnrollItem item : results.getItems()) {
					if(item == null || item.getName() == null){
						return;
					}
					if (item.getName().equals(MAJOR_TYPE_CODE)) {
						majorTypeVals.add(item.getDetail());
					}

					if (item.getName().equals(MAJOR_NAME_CODE)) {
						majorNames.add(item);
					}

					if (item.getName().equals(MAJOR_DESC_CODE)) {
						majorDescVals.add(item.getDetail());
					}
				}// end for
			}
			Logger2.log("Tanner", "majorTypeVals size = " + majorTypeVals.size());
		}
	}// end task

	/**
	 * Cancels the tasks held in fields and dismisses open dialogs. A cancelled AsyncTask skips
	 * onPostExecute, so these tasks do not touch the destroyed views.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (majorListAsync != null) {
			majorListAsync.cancel(true);
			majorListAsync = null;
		}
		if (dropListAsync != null) {
			dropListAsync.cancel(true);
			dropListAsync = null;
		}

		if (deleteTask != null) {
			deleteTask.cancel(true);
			deleteTask = null;
		}
		if (insertTask != null) {
			insertTask.cancel(true);
			insertTask = null;
		}
		if (updateTask != null) {
			updateTask.cancel(true);
			updateTask = null;
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}

		if (pdialog != null && pdialog.isShowing()) {
			pdialog.dismiss();
			pdialog = null;
		}
	}

	/**
	 * Acts only after SuspendTask has enabled the floating entry. For a tab list, it pops the menu
	 * under the image if that is visible, otherwise under the text. For a direct link, it opens a
	 * web page or a class screen depending on the link type.
	 */
	@SuppressLint("NewApi")
	private void toClass() {
		if (isShow) {
			if (showType.equals("TabList")) {
				if (list != null && list.size() > 0) {
					SuspendMenuPopup menuPopup = new SuspendMenuPopup(this);
					menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}

						@Override
						public void onMenuClick(int position) {

						}
					});
					if (img_suspend.getVisibility() == View.VISIBLE) {
						menuPopup.showAsDropDown((ImageView) this
								.findViewById(R.id.img_suspend), 0, 0,
								Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						menuPopup.showAsDropDown((TextView) this
								.findViewById(R.id.tv_name_suspend), 0, 0,
								Gravity.BOTTOM);
					}
				}
			} else if (showType.equals("ToInfo")) {
				if (bean.getLinkType().equals("")) {
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo item = new GridViewItemInfo();
					item.setFlag(1);
					item.setMenuName(bean.getName());
					item.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", item);
					startActivity(intent);
				} else if (bean.getLinkType().equals("")
						&& bean.getAndroidClassName() != null) {
					Intent intent = new Intent(this, bean.getAndroidClassName());
					GridViewItemInfo item = new GridViewItemInfo();
					item.setFlag(1);
					item.setMenuID(bean.getMenuId());
					intent.putExtra("itemInfo", item);
					startActivity(intent);
				}
			}

		}
	}

	/**
	 * Builds the floating-menu request from the encrypted device id, the app version, the user id
	 * and the caller's menu id. Any failure, including a missing itemInfo, is caught and printed,
	 * and no request is sent.
	 */
	private void initDataMore() {
		try {
			String netUrl = new UrlConfig().suspendUrl;// 取接口地址
			App.getInstance();
			netUrl = String.format(
					netUrl,
					URLEncoder.encode(AppUtil
							.getEncryptedImei(AtyMajorField.this)),
					URLEncoder.encode(AppUtil
							.getEncryptedAppVersionNumber(AtyMajorField.this)),
					URLEncoder.encode(AppUtil.encrypt(App.getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));

			if (getNetworkstate()) {
				// This task runs on AsyncTask's default executor, not on the shared pool.
				new SuspendTask().execute(netUrl);
			} else {
				new NetworkErrorDialog(this).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches and applies the floating menu configuration. Parsing happens off the main thread,
	 * and the view changes happen in onPostExecute.
	 */
	class SuspendTask extends AsyncTask<String, Void, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			return parseSuspend(params);
		}

		private SuspendBean parseSuspend(String... params) {
			SuspendBean bean = null;
			String url = params[0];
			if (!TextUtils.isEmpty(url)) {
				ResultParser rp = new ResultParser();
				bean = rp.parseMoreList3(url);
			}
			return bean;
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			super.onPostExecute(result);
			applySuspend(result);
		}

		/**
		 * Ignores a null or non-success reply. On success it stores the bean and the show type for
		 * toClass. Depending on the reply's show flag, it shows either the icon, loaded through
		 * ImageLoader with the options from onCreate, or the text name, preferring the icon, and
		 * places it 90 px from the right.
		 */
		protected void applySuspend(SuspendBean result) {
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					bean = result;

					if (result.getIsShow().equals("")) {
						showType = result.getShowType();
						isShow = true;
						if (!TextUtils.isEmpty(result.getIconName())) {
							img_suspend.setVisibility(View.VISIBLE);
							com.nostra13.universalimageloader.core.ImageLoader
									.getInstance().displayImage(
											result.getIconName(), img_suspend,
											options);
							((RelativeLayout.LayoutParams) img_suspend
									.getLayoutParams()).rightMargin = 90;
						} else if (!TextUtils.isEmpty(result.getName())) {
							tv_name_suspend.setVisibility(View.VISIBLE);
							tv_name_suspend.setText(result.getName());
							((RelativeLayout.LayoutParams) tv_name_suspend
									.getLayoutParams()).rightMargin = 90;
						}

						// list is replaced only by a non-empty menu, so a reply without menus
						// keeps any earlier list.
						if (result.getList() != null
								&& result.getList().size() > 0) {
							list = result.getList();
						}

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
