/*
 * Shows one work-plan page inside a pager. onCreateView binds the views, reads the "type" and
 * "color" arguments, builds a request URL and starts FetchPlanTask, which parses the response on a
 * worker thread and hands it back on the UI thread. The returned status either shows a toast,
 * opens a logout dialog, or calls showResult. showResult fills the post level, two completion
 * rates and two course lists from the first post-level entry. Each row expands or collapses when
 * clicked: CourseItemClickListener flips the isShow flag on the bean that CourseAdapter reads,
 * then asks the adapter to redraw.
 */
package com.zentaria.iportal.frg;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CourseDetailList;
import com.zentaria.iportal.bean.CourseInfoList;
import com.zentaria.iportal.bean.WorkPlanResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.MyViewPager;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FrgWorkPlanDetail extends Fragment {

	private View rootView;

	/** URL配置 */
	private UrlConfig urlConfig = new UrlConfig();
	/** 左边课程完成率 */
	private TextView leftCourseText;
	/** 右边课程完成率 */
	private TextView rightCourseText;
	/** 岗位级别 */
	private TextView postLevelText;
	/** 管理类课程 */
	private MyListView manCourseList;
	/** 技术类课程 */
	private MyListView majCourseList;
	/** 线 */
	private View dividerLine;
	/** 颜色 */
	private String color;
	/**
	 * Read from the arguments in loadPlanData. Values 1, 2 and 3 choose the color resource and the
	 * pager slot in showResult; any other value, including the 0 that Bundle.getInt returns for a
	 * missing key, changes neither.
	 */
	private int type;

	/**
	 * Filled once, from the first successful result, and shared by reference with both the adapter
	 * and the click listener so all three see the same beans.
	 */
	private List<CourseDetailList> manCourseDetails;
	private List<CourseDetailList> majCourseDetails;
	private CourseAdapter manAdapter;
	private CourseAdapter majAdapter;

	/** 高度回调 */
	private OnViewPagerHeightListener heightListener;
	/** ViewPager */
	private MyViewPager viewPager;

	/**
	 * Takes the pager directly so showResult can register this page's root view with it; the
	 * annotation silences lint's demand for a public no-argument fragment constructor.
	 */
	@SuppressLint("ValidFragment")
	public FrgWorkPlanDetail(MyViewPager vp) {
		this.viewPager = vp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.aty_work_plan_item, container,
				false);
		// Views must be bound before the task starts, since handleResult writes into them once the
		// response arrives.
		initViews();
		loadPlanData();
		return rootView;
	}

	private void initViews() {
		leftCourseText = (TextView) rootView.findViewById(R.id.tv_course_left);
		rightCourseText = (TextView) rootView.findViewById(R.id.tv_course_right);
		postLevelText = (TextView) rootView.findViewById(R.id.tv_post_level);
		manCourseList = (MyListView) rootView.findViewById(R.id.lv_man_course);
		majCourseList = (MyListView) rootView.findViewById(R.id.lv_maj_course);
		manCourseList.setFocusable(false);
		majCourseList.setFocusable(false);
		dividerLine = rootView.findViewById(R.id.line2);
	}

	/**
	 * 加载学习计划详情
	 */
	private void loadPlanData() {
		type = getArguments().getInt("type");
		color = getArguments().getString("color");

		// The format placeholders are filled in order with the URL-encoded encrypted IMEI, the
		// URL-encoded encrypted user ID and the numeric type; encoding escapes any reserved
		// characters in the encrypted values.
		String url = String.format(urlConfig.workPlanDetailUrl, URLEncoder.encode(AppUtil
				.getEncryptedImei(getActivity())), URLEncoder.encode(AppUtil
				.encrypt(App.getInstance().getUserId())), type);
		new FetchPlanTask().execute(url);
	}

	/**
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread, so parsing stays
	 * off the main thread and all view updates stay on it.
	 */
	private class FetchPlanTask extends
			AsyncTask<String, Void, WorkPlanResult> {
		@Override
		protected WorkPlanResult doInBackground(String... params) {
			return fetchPlan(params);
		}

		@Override
		protected void onPostExecute(WorkPlanResult result) {
			handleResult(result);
		}

		/**
		 * Only the first URL is used; a null return is reported by handleResult as a server error.
		 */
		protected WorkPlanResult fetchPlan(String... urls) {
			ResultParser parser = new ResultParser();
			WorkPlanResult workplanResult = parser.parseWorkPlan(urls[0]);
			return workplanResult;
		}

		/**
		 * A null result gives the server-error toast. Status "0" or "2" shows the server message,
		 * "1" shows the data and "5" opens the logout dialog. Any other status does nothing.
		 */
		protected void handleResult(WorkPlanResult result) {
			super.onPostExecute(result);

			if (result == null) {
				// 访问服务器失败，提示服务器错误
				ToastUtils.showToast(getActivity(),
						getString(R.string.server_error));
			}
			// 状态为 “0”时提示 Msg信息；
			else if (result.getIsOk().equals("0")) {
				ToastUtils.showToast(getActivity(), result.getMsg());
			}
			// 状态为 1 -成功
			else if (result.getIsOk().equals("1")) {
				showResult(result);
			}
			// 状态为 “2” 时提示 Msg信息；
			else if (result.getIsOk().equals("2")) {
				ToastUtils.showToast(getActivity(), result.getMsg());
			}
			// 状态为 “5” 时弹出对话框，确认后关闭所有页面;
			else if (result.getIsOk().equals("5")) {
				LogoutDialog logoutDialog = new LogoutDialog(getActivity(),
						result.getMsg());
				// Confirming finishes every activity through App; cancelling leaves the app open.
				logoutDialog.setListener(new LogoutDialog.LogoutListener() {
					@Override
					public void onConfirm() {
						App.getInstance().finishAllActivities();
					}

					@Override
					public void onCancel() {
					}
				});
				logoutDialog.show();
			}
		}
	}

	/**
	 * Only the first post-level entry is used. Categories "MAS" fill the left rate and the
	 * management list, "SPK" fill the right rate and the technical list, and other categories are
	 * skipped. For example, a rate of "80%" on "MAS" gives the left text "管理类完成80%".
	 */
	private void showResult(WorkPlanResult result) {
		postLevelText.setText(result.getPlanPostLevelList().get(0)
				.getPostLevel());

		for (CourseInfoList courseinfoList : result.getPlanPostLevelList()
				.get(0).getCourseInfoList()) {
			// 管理类
			if (courseinfoList.getClassType().equals("MAS")) {
				leftCourseText.setText("管理类完成"
						+ courseinfoList.getPlanCourseRate());

				// The adapter is built only once, so a later result updates the rate text and
				// listener but keeps the rows from the first call.
				if (manAdapter == null) {
					manCourseDetails = new ArrayList<CourseDetailList>();
					manCourseDetails.addAll(courseinfoList.getCourseDetailList());
					manAdapter = new CourseAdapter(manCourseDetails);
					manCourseList.setAdapter(manAdapter);
				}

				// The listener gets the same list and adapter that back this view, so a click
				// position indexes the bean being displayed.
				manCourseList
						.setOnItemClickListener(new CourseItemClickListener(
								manCourseDetails, manAdapter));
			}
			// 技术类
			else if (courseinfoList.getClassType().equals("SPK")) {
				rightCourseText.setText("技术类完成"
						+ courseinfoList.getPlanCourseRate());

				if (majAdapter == null) {
					majCourseDetails = new ArrayList<CourseDetailList>();
					majCourseDetails.addAll(courseinfoList.getCourseDetailList());
					majAdapter = new CourseAdapter(majCourseDetails);
					majCourseList.setAdapter(majAdapter);
				}

				majCourseList
						.setOnItemClickListener(new CourseItemClickListener(
								majCourseDetails, majAdapter));
			}
		}

		// Types 1, 2 and 3 map to the green, purple and orange resources and to pager positions 0,
		// 1 and 2, so each page registers under index type minus one.
		switch (type) {
		case 1:
			postLevelText.setBackgroundColor(AppUtil.parseColor(color,
					R.color.work_plan_green));
			viewPager.setObjectForPosition(rootView, 0);
			break;
		case 2:
			postLevelText.setBackgroundColor(AppUtil.parseColor(color,
					R.color.work_plan_purple));
			viewPager.setObjectForPosition(rootView, 1);
			break;
		case 3:
			postLevelText.setBackgroundColor(AppUtil.parseColor(color,
					R.color.work_plan_orange));
			viewPager.setObjectForPosition(rootView, 2);
			break;
		}

	}

	/**
	 * Wraps the given list without copying it; item ids are simply positions.
	 */
	private class CourseAdapter extends BaseAdapter {

		private List<CourseDetailList> courseList;
		private boolean enabled = true;

		public CourseAdapter(List<CourseDetailList> courseList) {
			this.courseList = courseList;
		}

		@Override
		public int getCount() {
			return courseList.size();
		}

		@Override
		public Object getItem(int position) {
			return courseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// ViewHolder pattern: the child views are looked up once per inflated row, kept in the
			// row's tag and reused when the list recycles that row.
			ViewHolder holder = null;
			TextView courseNameText;
			TextView courseDateText;
			TextView resourceText;
			LinearLayout backgroundLayout;
			LinearLayout detailLayout;
			TextView courseNameText2;
			TextView teacherNameText;
			TextView hoursText;
			TextView scoreText;
			TextView introText;

			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.course_item, null);
				courseNameText = (TextView) convertView
						.findViewById(R.id.tv_name);
				courseDateText = (TextView) convertView
						.findViewById(R.id.tv_date);
				resourceText = (TextView) convertView
						.findViewById(R.id.tv_resource);
				backgroundLayout = (LinearLayout) convertView
						.findViewById(R.id.ly_bg);
				detailLayout = (LinearLayout) convertView
						.findViewById(R.id.ly_detail);
				courseNameText2 = (TextView) convertView
						.findViewById(R.id.tv_detail_name);
				teacherNameText = (TextView) convertView
						.findViewById(R.id.tv_course_teacher);
				hoursText = (TextView) convertView
						.findViewById(R.id.tv_course_hours);
				scoreText = (TextView) convertView
						.findViewById(R.id.tv_score);
				introText = (TextView) convertView
						.findViewById(R.id.tv_course_info);
				holder = new ViewHolder(courseNameText, courseDateText,
						resourceText, backgroundLayout, detailLayout,
						courseNameText2, teacherNameText, hoursText,
						scoreText, introText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				courseNameText = holder.nameView;
				courseDateText = holder.dateView;
				resourceText = holder.resourceView;
				backgroundLayout = holder.bgLayout;
				detailLayout = holder.detailLayout;
				courseNameText2 = holder.detailNameView;
				teacherNameText = holder.teacherView;
				hoursText = holder.hoursView;
				scoreText = holder.scoreView;
				introText = holder.infoView;
			}

			CourseDetailList course = courseList.get(position);

			courseNameText.setText(course.getCourseName());
			// The date is cleared explicitly when empty so a recycled row does not keep the
			// previous course's date.
			if (!TextUtils.isEmpty(course.getCourseDate())) {
				courseDateText.setText(course.getCourseDate());
			} else {
				courseDateText.setText("");
			}
			resourceText.setText(course.getResource());

			// An expanded row shows the detail panel with an up arrow to the right of the name; a
			// collapsed row hides it and shows a down arrow.
			if (course.isShow()) {
				detailLayout.setVisibility(View.VISIBLE);

				Drawable drawable = getResources().getDrawable(
						R.drawable.up_list);
				// setCompoundDrawables draws using the drawable's bounds, so the bounds must be
				// set to its size first or nothing appears.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				courseNameText
						.setCompoundDrawables(null, null, drawable, null);

				courseNameText2.setText(course.getCourseName());
				teacherNameText.setText(course.getCourseTeacher());
				hoursText.setText(course.getCourseHours());
				scoreText.setText(course.getScore());
				introText.setText(course.getCourseIntro());
			} else {
				detailLayout.setVisibility(View.GONE);
				Drawable drawable = getResources().getDrawable(
						R.drawable.down_list);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				courseNameText
						.setCompoundDrawables(null, null, drawable, null);
			}

			// Flag "0" gets the not-studied background and "1" the studied one; any other value
			// keeps whatever background the recycled row already had.
			if (course.getStudyFlag().equals("0")) {
				// View.setBackground needs API 16, which is why getView carries the NewApi
				// suppression.
				backgroundLayout.setBackground(getResources().getDrawable(
						R.drawable.aty_study_record_post_level_no_study));
			} else if (course.getStudyFlag().equals("1")) {
				backgroundLayout.setBackground(getResources().getDrawable(
						R.drawable.aty_study_record_post_level));
			}
			return convertView;
		}

		class ViewHolder {
			TextView nameView = null;
			TextView dateView = null;
			TextView resourceView = null;
			LinearLayout bgLayout = null;
			LinearLayout detailLayout = null;
			TextView detailNameView = null;
			TextView teacherView = null;
			TextView hoursView = null;
			TextView scoreView = null;
			TextView infoView = null;

			public ViewHolder(TextView nameView, TextView dateView,
					TextView resourceView, LinearLayout bgLayout,
					LinearLayout detailLayout, TextView detailNameView,
					TextView teacherView, TextView hoursView,
					TextView scoreView, TextView infoView) {
				this.nameView = nameView;
				this.dateView = dateView;
				this.resourceView = resourceView;
				this.bgLayout = bgLayout;
				this.detailLayout = detailLayout;
				this.detailNameView = detailNameView;
				this.teacherView = teacherView;
				this.hoursView = hoursView;
				this.scoreView = scoreView;
				this.infoView = infoView;
			}

		}

	}

	/**
	 * Flips isShow on the clicked bean and calls notifyDataSetChanged, so getView redraws that row
	 * expanded or collapsed.
	 */
	private class CourseItemClickListener implements AdapterView.OnItemClickListener {

		private List<CourseDetailList> courseList;
		private CourseAdapter adapter;

		public CourseItemClickListener(List<CourseDetailList> courseList,
				CourseAdapter adapter) {
			this.courseList = courseList;
			this.adapter = adapter;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if (courseList.get(position).isShow()) {
				courseList.get(position).setShow(false);
			} else {
				courseList.get(position).setShow(true);
			}
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 设置ViewPager高度回调
	 * 
	 * @param listener
	 */
	public void setHeightListener(
			OnViewPagerHeightListener listener) {
		this.heightListener = listener;
	}

	/**
	 * viewpager回调接口
	 */
	public interface OnViewPagerHeightListener {
		public void setViewPagerHeight(int width, int height);
	}

}
