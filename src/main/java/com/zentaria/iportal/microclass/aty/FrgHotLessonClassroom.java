/*
 * Shows the user's hot classroom lessons in a list and lets them open, enroll in or like each one.
 * loadLessons posts a Train-getHotCourseList request and copies the returned HomeLesson items into
 * the fragment's lessons list. The first time that list is filled it creates LessonAdapter; after
 * that it only refreshes it. LessonAdapter binds each item into one inflated row that holds four
 * alternative sections and shows one of them, chosen by StyleType and IsSeries. A
 * LessonClickListener made on each bind routes clicks by view id to a detail screen, an enrollment
 * dialog, applyCourse or praiseLesson, which change the HomeLesson in place and refresh the list.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.microclass.bean.FrgHotLessonBean;
import com.zentaria.iportal.microclass.bean.HomeLesson;
import com.zentaria.iportal.microclass.bean.MicroDialogBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MicroDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on FrgBase for getContext and startActivityForResult; every request callback below
 * reports back through the fragment's current context.
 */
public class FrgHotLessonClassroom extends FrgBase {

	/**
	 * Inflated once in onCreateView; initViews looks the list up inside it, so it must be set
	 * before initViews runs.
	 */
	private View rootView;

	private App app;

	private ListView listView;
	/**
	 * Stays null until the first response that carries a non-empty list. loadLessons tests it to
	 * choose between creating the adapter and calling notifyDataSetChanged.
	 */
	private LessonAdapter adapter = null;
	/**
	 * The same list instance is handed to LessonAdapter, so clearing and refilling it here changes
	 * what the adapter shows without building a new adapter.
	 */
	private List<HomeLesson> lessons = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.frg_hot_lesson_classroom, container, false);
		// app and listView are read by loadLessons, so loadLessons depends on onCreateView having
		// run first.
		app = App.getInstance();
		initViews();
		return rootView;
	}

	private void initViews() {
		listView = rootView.findViewById(R.id.listview_classroom);
	}

	/**
	 * 加载课程数据
	 */
	public void loadLessons() {
		// Every reply is handled in three tiers: IsOk "1" replaces the list, "5" offers to log
		// out, and any other value shows the server's message as a long toast. Error and failure
		// callbacks both show the generic server_error toast.
		RestClient.builder()
				.params("Func", "Train-getHotCourseList")
				.params("EmpNo", app.getUserId())
				.params("TeachType", "1")
				.success(new StringCallback() {
					@Override
					public void onSuccess(final String resp) {
						// AppUtil.getResultField pulls the payload out of the raw response before
						// fastjson maps it onto FrgHotLessonBean.
						FrgHotLessonBean bean = JSON.parseObject(AppUtil.getResultField(resp), FrgHotLessonBean.class);
						if (TextUtils.equals(bean.getIsOk(), "1")) {
							// A success with a null or empty list returns before the clear, so the
							// rows from the previous load stay on screen.
							if (bean.getList() != null && bean.getList().size() > 0) {
								lessons.clear();
								lessons.addAll(bean.getList());
								// The adapter is only built after getContext() can supply a
								// context, inside the first non-empty success.
								if (adapter == null) {
									adapter = new LessonAdapter(getContext(), lessons);
									listView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							}
						} else if (TextUtils.equals(bean.getIsOk(), "5")) {   //对话框提示退出重新登录
							// IsOk "5" shows the server's message in a dialog instead of a toast.
							LogoutDialog logoutDialog = new LogoutDialog(getContext(), bean.getMsg());
							logoutDialog.setListener(new LogoutDialog.LogoutListener() {
								@Override
								public void onConfirm() {
									// Confirming closes every activity the App tracks. Cancel does
									// nothing here.
									App.getInstance().finishAllActivities();
								}

								@Override
								public void onCancel() {

								}
							});
							logoutDialog.show();
						} else {
							ToastUtils.show(getContext(), bean.getMsg(), Toast.LENGTH_LONG);
						}
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						// The error code and message are not shown; the user sees the same generic
						// text as on a transport failure.
						ToastUtils.showRes(getContext(), R.string.server_error, Toast.LENGTH_LONG);
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.showRes(getContext(), R.string.server_error, Toast.LENGTH_LONG);
					}
				})
				.build()
				.post();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, not requestCode, so any screen started for a result that
		// returns 11 makes this fragment reload its list.
		if (resultCode == 11) {
			loadLessons();  //刷新该栏目Frag中的课程列表
		}
	}

	/**
	 * 课程列表视图的适配器
	 */
	protected class LessonAdapter extends BaseAdapter {

		/**
		 * Used for Glide, inflating rows, toasts and the dialogs opened from row clicks.
		 */
		private Context context;
		private List<HomeLesson> lessons;

		private LayoutInflater inflater;

		public LessonAdapter(Context context, List<HomeLesson> lessons) {
			this.context = context;
			// Keeps a reference to the caller's list rather than a copy. Edits made through
			// lessons.get(position) in the click listener therefore change the fragment's list.
			this.lessons = lessons;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return lessons.size();
		}

		@Override
		public Object getItem(int position) {
			return lessons.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// These locals mirror the LessonViewHolder fields. Both branches below fill them, so
			// the binding code after them works the same on a new row as on a recycled one.
			LessonViewHolder viewHolder;
			RelativeLayout rlLessonCard = null;
			ImageView imgType = null;
			TextView tvName = null;
			TextView tvTeacher = null;
			TextView tvObject = null;
			TextView tvCode = null;
			TextView tvTime = null;
			TextView tvPersonCount = null;
			TextView tvAddress = null;
			Button btnAgree = null;
			LinearLayout lyBrowse = null;
			ImageView imgType02 = null;
			TextView tvName02 = null;
			TextView tvContent02 = null;
			TextView tvTeacher02 = null;
			TextView tvObject02 = null;
			TextView tvCode02 = null;
			TextView tvTimes02 = null;
			ImageView imgPraise02 = null;
			TextView tvPraiseCount02 = null;

			RelativeLayout rlSeries = null;
			ImageView img03 = null;
			TextView tvNum03 = null;
			ImageView imgBook03 = null;
			TextView tvLong03 = null;
			TextView tvTitle03 = null;
			TextView tvCode03 = null;
			ImageView imgType03 = null;
			TextView tvContent03 = null;
			TextView tvTimes03 = null;
			ImageView imgPraise03 = null;
			TextView tvPraiseCount03 = null;

			RelativeLayout rlSeriesCard = null;
			ImageView img04 = null;
			TextView tvNum04 = null;
			TextView tvTitle04 = null;
			TextView tvContent04 = null;
			View divider = null;

			// A new row inflates the combined layout once, looks up every view in all four
			// sections, and stores them in a holder tagged on the row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.frg_micro_class_home_new_lesson, null);
				rlLessonCard = convertView.findViewById(R.id.rl_01);
				imgType = convertView.findViewById(R.id.img_type);
				tvName = convertView.findViewById(R.id.tv_name);
				tvTeacher = convertView.findViewById(R.id.tv_teacher);
				tvObject = convertView.findViewById(R.id.tv_object);
				tvCode = convertView.findViewById(R.id.tv_code);
				tvTime = convertView.findViewById(R.id.tv_time);
				tvPersonCount = convertView.findViewById(R.id.tv_person_count);
				tvAddress = convertView.findViewById(R.id.tv_address);
				btnAgree = convertView.findViewById(R.id.btn_agree);
				lyBrowse = convertView.findViewById(R.id.ly_02);
				imgType02 = convertView.findViewById(R.id.img_type_02);
				tvName02 = convertView.findViewById(R.id.tv_name_02);
				tvContent02 = convertView.findViewById(R.id.tv_content_02);
				tvTeacher02 = convertView.findViewById(R.id.tv_teacher_02);
				tvObject02 = convertView.findViewById(R.id.tv_object_02);
				tvCode02 = convertView.findViewById(R.id.tv_code_02);
				tvTimes02 = convertView.findViewById(R.id.tv_times_02);
				imgPraise02 = convertView.findViewById(R.id.img_praise_02);
				tvPraiseCount02 = convertView.findViewById(R.id.tv_praise_count_02);

				rlSeries = convertView.findViewById(R.id.rl_01_03);
				img03 = convertView.findViewById(R.id.img_03);
				tvNum03 = convertView.findViewById(R.id.tv_num_03);
				imgBook03 = convertView.findViewById(R.id.img_tv_book_03);
				tvLong03 = convertView.findViewById(R.id.tv_long_03);
				tvTitle03 = convertView.findViewById(R.id.tv_title_03);
				tvCode03 = convertView.findViewById(R.id.tv_code_03);
				imgType03 = convertView.findViewById(R.id.img_type_03);
				tvContent03 = convertView.findViewById(R.id.tv_content_03);
				tvTimes03 = convertView.findViewById(R.id.tv_times_03);
				imgPraise03 = convertView.findViewById(R.id.img_praise_03);
				tvPraiseCount03 = convertView.findViewById(R.id.tv_praise_count_03);

				rlSeriesCard = convertView.findViewById(R.id.rl_01_04);
				img04 = convertView.findViewById(R.id.img_04);
				tvNum04 = convertView.findViewById(R.id.tv_num_04);
				tvTitle04 = convertView.findViewById(R.id.tv_title_04);
				tvContent04 = convertView.findViewById(R.id.tv_content_04);
				divider = convertView.findViewById(R.id.view01);

				viewHolder = new LessonViewHolder(rlLessonCard, imgType, tvName, tvTeacher,
						tvObject, tvCode, tvTime, tvPersonCount, tvAddress, btnAgree,
						lyBrowse, imgType02, tvName02, tvContent02, tvTeacher02, tvObject02,
						tvCode02, tvTimes02, imgPraise02, tvPraiseCount02,
						rlSeries, img03, tvNum03, imgBook03, tvLong03, tvTitle03, tvCode03,
						imgType03, tvContent03, tvTimes03, imgPraise03, tvPraiseCount03,
						rlSeriesCard, img04, tvNum04, tvTitle04, tvContent04, divider);
				convertView.setTag(viewHolder);
			} else {
				// A recycled row gets its views back from the tag instead of searching the
				// hierarchy again.
				viewHolder = (LessonViewHolder) convertView.getTag();
				rlLessonCard = viewHolder.rlLessonCard;
				imgType = viewHolder.imgType;
				tvName = viewHolder.tvName;
				tvTeacher = viewHolder.tvTeacher;
				tvObject = viewHolder.tvObject;
				tvCode = viewHolder.tvCode;
				tvTime = viewHolder.tvTime;
				tvPersonCount = viewHolder.tvPersonCount;
				tvAddress = viewHolder.tvAddress;
				btnAgree = viewHolder.btnAgree;
				lyBrowse = viewHolder.lyBrowse;
				imgType02 = viewHolder.imgType02;
				tvName02 = viewHolder.tvName02;
				tvContent02 = viewHolder.tvContent02;
				tvTeacher02 = viewHolder.tvTeacher02;
				tvObject02 = viewHolder.tvObject02;
				tvCode02 = viewHolder.tvCode02;
				tvTimes02 = viewHolder.tvTimes02;
				imgPraise02 = viewHolder.imgPraise02;
				tvPraiseCount02 = viewHolder.tvPraiseCount02;

				rlSeries = viewHolder.rlSeries;
				img03 = viewHolder.img03;
				tvNum03 = viewHolder.tvNum03;
				imgBook03 = viewHolder.imgBook03;
				tvLong03 = viewHolder.tvLong03;
				tvTitle03 = viewHolder.tvTitle03;
				tvCode03 = viewHolder.tvCode03;
				imgType03 = viewHolder.imgType03;
				tvContent03 = viewHolder.tvContent03;
				tvTimes03 = viewHolder.tvTimes03;
				imgPraise03 = viewHolder.imgPraise03;
				tvPraiseCount03 = viewHolder.tvPraiseCount03;

				rlSeriesCard = viewHolder.rlSeriesCard;
				img04 = viewHolder.img04;
				tvNum04 = viewHolder.tvNum04;
				tvTitle04 = viewHolder.tvTitle04;
				tvContent04 = viewHolder.tvContent04;
				divider = viewHolder.divider;
			}

			// The position indexes the shared list, so it has to be in range of lessons.size(),
			// which getCount reports.
			HomeLesson lesson = lessons.get(position);

			//方便对图片的加载
			RequestManager glide = Glide.with(context);

			// StyleType picks the section. "1" shows the enrollment card. "2" or "3" with IsSeries
			// "1" shows the series card and divider. "3" otherwise shows the browse section
			// without a divider. "2" otherwise shows the single micro-lesson card with a divider.
			if (lesson.getStyleType().equals("1")) {
				rlLessonCard.setVisibility(View.VISIBLE);
				lyBrowse.setVisibility(View.GONE);
				rlSeries.setVisibility(View.GONE);
				rlSeriesCard.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);

				// Glide loads the course-type icon on its own, so the image can appear after the
				// text.
				glide.load(lesson.getCourseTypeImg()).into(imgType);
				tvName.setText(lesson.getName());
				tvTeacher.setText(lesson.getTeacherName());
				tvObject.setText(lesson.getApplyObject());
				tvCode.setText(lesson.getCode());
				// Start and end times are joined with a hyphen; "09:00" and "11:00" give
				// "09:00-11:00".
				tvTime.setText(lesson.getStartTime() + "-" + lesson.getEndTime());
				// Enrolled and limit counts are shown as a fraction; 12 and 30 give "12/30".
				tvPersonCount.setText(lesson.getEnrollNum()+"/"+lesson.getLimitNum());
				tvAddress.setText(lesson.getStudyAddress());

				// mutate() gives this button its own copy of the background state, so recoloring
				// it does not recolor other buttons that share the same drawable. The background
				// must be a GradientDrawable for the cast to succeed.
				GradientDrawable drawable = (GradientDrawable) btnAgree.getBackground().mutate();
				// BtnColor comes without the leading '#'; "3A8EE6" becomes "#3A8EE6".
				// Color.parseColor throws IllegalArgumentException on text it cannot parse.
				drawable.setColor(Color.parseColor("#"+lesson.getBtnColor()));

				// The button label is the enrollment status text sent by the server, not a fixed
				// string.
				btnAgree.setText(lesson.getEnrollStatus());

				//事件监听
				rlLessonCard.setOnClickListener(new LessonClickListener(position, lesson, rlLessonCard, lyBrowse, rlSeries, rlSeriesCard, btnAgree, imgPraise02, imgPraise03));
				// Only ClickStatus "Y" wires the button to a click listener. Any other value
				// clears the listener, so a reused row cannot keep a listener from an earlier
				// lesson.
				if (TextUtils.equals(lesson.getClickStatus(), "Y"))
					btnAgree.setOnClickListener(new LessonClickListener(position, lesson, rlLessonCard, lyBrowse, rlSeries, rlSeriesCard, btnAgree, imgPraise02, imgPraise03));
				else
					btnAgree.setOnClickListener(null);

			} else if (lesson.getStyleType().equals("3")) {
				// This series branch does the same binding as the StyleType "2" series branch, so
				// both kinds of series open the same subitem screen.
				if (lesson.getIsSeries().equals("1")) {     //系列课程
					rlLessonCard.setVisibility(View.GONE);
					lyBrowse.setVisibility(View.GONE);
					rlSeries.setVisibility(View.GONE);
					rlSeriesCard.setVisibility(View.VISIBLE);
					divider.setVisibility(View.VISIBLE);

					glide.load(lesson.getImg()).into(img04);
					tvNum04.setText("编码:"+lesson.getCode());
					tvTitle04.setText(lesson.getName());

					rlSeriesCard.setOnClickListener(new LessonClickListener(position, lesson, rlLessonCard, lyBrowse, rlSeries, rlSeriesCard, btnAgree, imgPraise02, imgPraise03));
				} else {    //单个微课程
					// Shows only the browse section. Its icon, praise count and praise state are
					// rebound every time, because the row may be recycled from a lesson with
					// different values.
					rlLessonCard.setVisibility(View.GONE);
					lyBrowse.setVisibility(View.VISIBLE);
					rlSeries.setVisibility(View.GONE);
					rlSeriesCard.setVisibility(View.GONE);
					divider.setVisibility(View.GONE);

					glide.load(lesson.getCourseTypeImg()).into(imgType02);
					tvName02.setText(lesson.getName());
					tvContent02.setText(lesson.getIntro());
					tvTeacher02.setText(lesson.getTeacherName());
					tvObject02.setText(lesson.getApplyObject());
					tvCode02.setText(lesson.getCode());
					tvTimes02.setText(lesson.getBrowseNumber());
					tvPraiseCount02.setText(lesson.getPraiseNumber());
					// Only IsPraise "1" shows the liked icon; any other value shows the not-liked
					// icon.
					if(lesson.getIsPraise().equals("1")){
						imgPraise02.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_yes));
					}else {
						imgPraise02.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_no));
					}

					//事件监听
					lyBrowse.setOnClickListener(new LessonClickListener(position, lesson, rlLessonCard, lyBrowse, rlSeries, rlSeriesCard, btnAgree, imgPraise02, imgPraise03));
					// The praise icon gets its own listener. onClick tells it apart from the row
					// tap by its view id, img_praise_02.
					imgPraise02.setOnClickListener(new LessonClickListener(position, lesson, rlLessonCard, lyBrowse, rlSeries, rlSeriesCard, btnAgree, imgPraise02, imgPraise03));
				}
			} else if (lesson.getStyleType().equals("2")) {
				// Same series-card binding as the StyleType "3" series branch.
				if (lesson.getIsSeries().equals("1")) { //系列课程
					rlLessonCard.setVisibility(View.GONE);
					lyBrowse.setVisibility(View.GONE);
					rlSeries.setVisibility(View.GONE);
					rlSeriesCard.setVisibility(View.VISIBLE);
					divider.setVisibility(View.VISIBLE);

					glide.load(lesson.getImg()).into(img04);
					tvNum04.setText("编码:"+lesson.getCode());
					tvTitle04.setText(lesson.getName());
					rlSeriesCard.setOnClickListener(new LessonClickListener(position, lesson, rlLessonCard, lyBrowse, rlSeries, rlSeriesCard, btnAgree, imgPraise02, imgPraise03));
				} else {//单个微课程
					// Shows the card with the cover image, format icon and size. Its praise icon
					// and row tap are wired to ids different from the browse section's.
					rlLessonCard.setVisibility(View.GONE);
					lyBrowse.setVisibility(View.GONE);
					rlSeries.setVisibility(View.VISIBLE);
					rlSeriesCard.setVisibility(View.GONE);
					divider.setVisibility(View.VISIBLE);

					glide.load(lesson.getImg()).into(img03);
					tvNum03.setText("编码:"+lesson.getCode());
					if (lesson.getCoursewareFormat().equals("1")) { // 1是视频
						imgBook03.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_tv));
					} else {    //其余是文档
						imgBook03.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_book));
					}
					// CourseSize is shown as the server sends it; this code does no unit
					// conversion.
					tvLong03.setText(lesson.getCourseSize());
					tvTitle03.setText(lesson.getName());
					glide.load(lesson.getCourseTypeImg()).into(imgType03);
					tvCode03.setText(lesson.getCode());
					tvContent03.setText(lesson.getIntro());
					tvTimes03.setText(lesson.getBrowseNumber());
					tvPraiseCount03.setText(lesson.getPraiseNumber());
					if(lesson.getIsPraise().equals("1")){
						imgPraise03.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_yes));
					}else {
						imgPraise03.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_no));
					}

					// Both the card and its praise icon get fresh listeners on every bind,
					// replacing any left from the lesson that used this row before.
					rlSeries.setOnClickListener(new LessonClickListener(position, lesson, rlLessonCard, lyBrowse, rlSeries, rlSeriesCard, btnAgree, imgPraise02, imgPraise03));
					imgPraise03.setOnClickListener(new LessonClickListener(position, lesson, rlLessonCard, lyBrowse, rlSeries, rlSeriesCard, btnAgree, imgPraise02, imgPraise03));
				}
			}
			// For a StyleType other than "1", "2" or "3" no branch runs, so a recycled row keeps
			// the sections and content from its previous binding.
			return convertView;
		}

		/**
		 * 保存课程列表视图
		 */
		class LessonViewHolder {

			/**
			 * Each field caches one view from the combined row layout. The groups follow the same
			 * four sections that getView toggles: enrollment card, browse section, single
			 * micro-lesson card, and series card with divider.
			 */
			RelativeLayout rlLessonCard = null;
			ImageView imgType = null;
			TextView tvName = null;
			TextView tvTeacher = null;
			TextView tvObject = null;
			TextView tvCode = null;
			TextView tvTime = null;
			TextView tvPersonCount = null;
			TextView tvAddress = null;
			Button btnAgree = null;

			LinearLayout lyBrowse = null;
			ImageView imgType02 = null;
			TextView tvName02 = null;
			TextView tvContent02 = null;
			TextView tvTeacher02 = null;
			TextView tvObject02 = null;
			TextView tvCode02 = null;
			TextView tvTimes02 = null;
			ImageView imgPraise02 = null;
			TextView tvPraiseCount02 = null;

			RelativeLayout rlSeries = null;
			ImageView img03 = null;
			TextView tvNum03 = null;
			ImageView imgBook03 = null;
			TextView tvLong03 = null;
			TextView tvTitle03 = null;
			TextView tvCode03 = null;
			ImageView imgType03 = null;
			TextView tvContent03 = null;
			TextView tvTimes03 = null;
			ImageView imgPraise03 = null;
			TextView tvPraiseCount03 = null;

			RelativeLayout rlSeriesCard = null;
			ImageView img04 = null;
			TextView tvNum04 = null;
			TextView tvTitle04 = null;
			TextView tvContent04 = null;
			View divider = null;

			public LessonViewHolder(RelativeLayout rlLessonCard, ImageView imgType,
			                        TextView tvName, TextView tvTeacher, TextView tvObject,
			                        TextView tvCode, TextView tvTime, TextView tvPersonCount,
			                        TextView tvAddress, Button btnAgree,
			                        LinearLayout lyBrowse, ImageView imgType02, TextView tvName02,
			                        TextView tvContent02, TextView tvTeacher02, TextView tvObject02,
			                        TextView tvCode02, TextView tvTimes02, ImageView imgPraise02,
			                        TextView tvPraiseCount02,
			                        RelativeLayout rlSeries, ImageView img03,
			                        TextView tvNum03, ImageView imgBook03, TextView tvLong03,
			                        TextView tvTitle03, TextView tvCode03, ImageView imgType03,
			                        TextView tvContent03, TextView tvTimes03, ImageView imgPraise03,
			                        TextView tvPraiseCount03,
			                        RelativeLayout rlSeriesCard, ImageView img04, TextView tvNum04,
			                        TextView tvTitle04, TextView tvContent04, View divider) {
				// Only stores the references it is given; the lookups themselves happen in
				// getView.
				this.rlLessonCard = rlLessonCard;
				this.imgType = imgType;
				this.tvName = tvName;
				this.tvTeacher = tvTeacher;
				this.tvObject = tvObject;
				this.tvCode = tvCode;
				this.tvTime = tvTime;
				this.tvPersonCount = tvPersonCount;
				this.tvAddress = tvAddress;
				this.btnAgree = btnAgree;
				this.lyBrowse = lyBrowse;
				this.imgType02 = imgType02;
				this.tvName02 = tvName02;
				this.tvContent02 = tvContent02;
				this.tvTeacher02 = tvTeacher02;
				this.tvObject02 = tvObject02;
				this.tvCode02 = tvCode02;
				this.tvTimes02 = tvTimes02;
				this.imgPraise02 = imgPraise02;
				this.tvPraiseCount02 = tvPraiseCount02;
				this.rlSeries = rlSeries;
				this.img03 = img03;
				this.tvNum03 = tvNum03;
				this.imgBook03 = imgBook03;
				this.tvLong03 = tvLong03;
				this.tvTitle03 = tvTitle03;
				this.tvCode03 = tvCode03;
				this.imgType03 = imgType03;
				this.tvContent03 = tvContent03;
				this.tvTimes03 = tvTimes03;
				this.imgPraise03 = imgPraise03;
				this.tvPraiseCount03 = tvPraiseCount03;
				this.rlSeriesCard = rlSeriesCard;
				this.img04 = img04;
				this.tvNum04 = tvNum04;
				this.tvTitle04 = tvTitle04;
				this.tvContent04 = tvContent04;
				this.divider = divider;
			}

		}

		/**
		 * 点击事件的监听
		 */
		protected class LessonClickListener implements View.OnClickListener {

			/**
			 * Section containers and buttons from the row this listener was made for. onClick
			 * chooses its action from the clicked view's id.
			 */
			private RelativeLayout rlLessonCard;
			private LinearLayout lyBrowse;
			private RelativeLayout rlSeries;
			private RelativeLayout rlSeriesCard;
			private Button button;
			private ImageView imgPraise02;
			private ImageView imgPraise03;

			/**
			 * The bound lesson. Clicks edit this object directly, and because it sits in the
			 * shared list, the next bind shows the change.
			 */
			private HomeLesson lesson;
			/**
			 * The index into the shared list at bind time. The series enrollment dialog uses it to
			 * update the entry.
			 */
			private int position;

			/**
			 * @param position 列表项的位置
			 * @param lesson   后台返回的每条课程的数据(用来获取课程的属性)
			 */
			public LessonClickListener(int position, HomeLesson lesson, RelativeLayout rlLessonCard, LinearLayout lyBrowse,
			                           RelativeLayout rlSeries, RelativeLayout rlSeriesCard, Button button,
			                           ImageView imgPraise02, ImageView imgPraise03) {
				// A new instance is made for each clickable view on every bind, so it always holds
				// the lesson the row shows now.
				this.position = position;
				this.rlLessonCard = rlLessonCard;
				this.button = button;
				this.imgPraise02 = imgPraise02;
				this.lesson = lesson;
				this.lyBrowse = lyBrowse;
				this.rlSeries = rlSeries;
				this.imgPraise03 = imgPraise03;
				this.rlSeriesCard = rlSeriesCard;
			}

			@Override
			public void onClick(View v) {
				// One listener class serves every clickable view; the case is chosen by the id of
				// the view that was tapped.
				switch (v.getId()) {
					case R.id.rl_01:
						// Declared in the first case but visible in the later cases, because the
						// whole switch body is one block; each later case assigns it before use.
						Intent intent = null;
						// An empty or null detail URL makes the tap do nothing.
						if (!TextUtils.isEmpty(lesson.getCourseDetailUrl())) {
							intent = new Intent(getContext(), AtyMicroClassDetail.class);
							intent.putExtra("COURSE_DETAIL_URL", lesson.getCourseDetailUrl());
							// Uses request code 10. onActivityResult ignores the request code and
							// reloads only when the result code is 11.
							startActivityForResult(intent, 10);
						}
						break;
					case R.id.btn_agree:
						// Series lessons enroll through MicroDialog. Other lessons call
						// applyCourse directly; it updates the row only after the server answers
						// IsOk "1".
						if(lesson.getIsSeries().equals("1")){
							// The dialog gets the user id, the account uid and the lesson id, and
							// calls onResult when it finishes.
							MicroDialog microDialog = new MicroDialog(context, app.getUserId(), AppPrefs.uid(context),lesson.getId());
							microDialog.setListener(new MicroDialog.MicroDialogListener() {
								@Override
								public void onResult(boolean tag) {
									if (tag) {
										// Unqualified lessons means the adapter's field, which is
										// the fragment's list, so the entry at position is marked
										// enrolled. The next bind then removes the button's
										// listener.
										lessons.get(position).setClickStatus("N");
										lessons.get(position).setEnrollStatus("已报名");
										adapter.notifyDataSetChanged();
									}
								}
							});
							microDialog.show();
						}
						else {
							//调用服务接口报名
							applyCourse(lesson.getId());
						}
						break;
					case R.id.ly_02:
						// The browse count is stored as a string, parsed, incremented and stored
						// back; "12" becomes "13". Integer.parseInt throws NumberFormatException
						// if the text is not a plain integer.
						lesson.setBrowseNumber(Integer.toString(Integer.parseInt(lesson.getBrowseNumber()) + 1));    //本地变量增加浏览次数
						// Unqualified, this calls the enclosing LessonAdapter, the same instance
						// as the fragment's adapter field, so the new count is drawn before the
						// detail screen opens.
						notifyDataSetChanged();
						intent = new Intent(getContext(), AtyOnlineLessonDetail.class);
						intent.putExtra("TITLE", lesson.getName());
						intent.putExtra("SCH_ID", lesson.getId());
						startActivity(intent);
						break;
					case R.id.img_praise_02:
						// Only IsPraise "0" sends a like; any other value shows the "already
						// liked" toast.
						if(lesson.getIsPraise().equals("0")){
							praiseLesson(lesson.getId()); //点赞
							// The count and IsPraise are changed right away, before the request
							// finishes, e.g. "4" becomes "5". A rejected request shows a message
							// but does not undo them.
							lesson.setPraiseNumber(Integer.toString(Integer.parseInt(lesson.getPraiseNumber())+1));//本地变量增加点赞次数
							lesson.setIsPraise("1");
							adapter.notifyDataSetChanged();
						}else{
							ToastUtils.show(context,"已经点过赞了", Toast.LENGTH_LONG);
						}
						break;
					case R.id.rl_01_03:
						// Same browse handling as the browse section, for the single micro-lesson
						// card, which has its own view id.
						lesson.setBrowseNumber(Integer.toString(Integer.parseInt(lesson.getBrowseNumber()) + 1));    //本地变量增加浏览次数
						notifyDataSetChanged();
						intent = new Intent(getContext(), AtyOnlineLessonDetail.class);
						intent.putExtra("TITLE", lesson.getName());
						intent.putExtra("SCH_ID", lesson.getId());
						startActivity(intent);
						break;
					case R.id.img_praise_03:
						if(lesson.getIsPraise().equals("0")){
							praiseLesson(lesson.getId()); //点赞
							lesson.setPraiseNumber(Integer.toString(Integer.parseInt(lesson.getPraiseNumber())+1));//本地变量增加点赞次数
							lesson.setIsPraise("1");
							// Explicitly the fragment's adapter, which is the same object that the
							// unqualified calls above reach.
							FrgHotLessonClassroom.this.adapter.notifyDataSetChanged();
						}else{
							ToastUtils.show(context,"已经点过赞了", Toast.LENGTH_LONG);
						}
						break;
					case R.id.rl_01_04:
						// Opening a series card does not increase any local count; it opens the
						// subitem screen with the lesson id and name.
						intent = new Intent(getContext(), AtyMicroClassSeminarSubitem.class);
						intent.putExtra("SCH_ID", lesson.getId());
						intent.putExtra("TITLE", lesson.getName());
						startActivity(intent);
						break;
				}
			}

			/** 点赞接口
			 * @param id 课程的ID(课程唯一标识)
			 */
			private void praiseLesson(String id) {
				// Sends a like (ActionType "1") for the given lesson id along with the user's
				// number, name and account uid. The screen was already updated by the caller, so a
				// successful reply needs no further action.
				RestClient.builder()
						.params("Func", "Train-setPraise")
						.params("EmpNo", app.getUserId())
						.params("EmpName", app.getUserName())
						.params("AccountId", AppPrefs.uid(getContext()))
						.params("NeedCommentId", id)
						.params("ActionType", "1")
						.success(new StringCallback() {
							@Override
							public void onSuccess(String resp) {
								CommonResult result = JSON.parseObject(AppUtil.getResultField(resp), CommonResult.class);
								// Only a reply other than IsOk "1" is handled: "5" shows the
								// log-out dialog and any other value shows the server's message.
								if(!(TextUtils.equals(result.getIsOk(), "1"))){
									if (TextUtils.equals(result.getIsOk(), "5")) {   //对话框提示退出重新登录
										LogoutDialog logoutDialog = new LogoutDialog(getContext(), result.getMsg());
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
									} else {
										ToastUtils.show(getContext(), result.getMsg(), Toast.LENGTH_LONG);
									}
								}
							}
						})
						.error(new ErrorCallback() {
							@Override
							public void onError(int code, String msg) {
								ToastUtils.showRes(getContext(), R.string.server_error, Toast.LENGTH_LONG);
							}
						})
						.failure(new FailureCallback() {
							@Override
							public void onFailure() {
								ToastUtils.showRes(getContext(), R.string.server_error, Toast.LENGTH_LONG);
							}
						})
						.build()
						.post();
			}

			/**
			 * 课程点击报名接口
			 */
			private void applyCourse(String id) {
				// Enrolls the user in a single lesson. AppId is fixed to "1", and PhaseNo and
				// PackageNo are sent as empty strings.
				RestClient.builder()
						.params("Func", "Train-setCourseApply")
						.params("EmpNo", app.getUserId())
						.params("AccountId", AppPrefs.uid(getContext()))
						.params("AppId", "1")
						.params("SchId", id)
						.params("PhaseNo", "")
						.params("PackageNo", "")
						.success(new StringCallback() {
							@Override
							public void onSuccess(String resp) {
								// The reply is parsed with the same result-field extraction used
								// by the other requests, here onto MicroDialogBean.
								MicroDialogBean bean = JSON.parseObject(AppUtil.getResultField(resp), MicroDialogBean.class);

								if (TextUtils.equals(bean.getIsOk(), "1")) {
									// Marks this listener's lesson enrolled.
									// ClickStatus "N" means the next bind removes the button's
									// click listener.
									lesson.setClickStatus("N");
									lesson.setEnrollStatus("已报名");
									// Refreshes the whole list so the new label appears. On
									// success the server's message is also shown as a toast.
									FrgHotLessonClassroom.this.adapter.notifyDataSetChanged();
									ToastUtils.show(context, bean.getMsg(), Toast.LENGTH_LONG);
								} else if (TextUtils.equals(bean.getIsOk(), "5")) {   //对话框提示退出重新登录
									LogoutDialog logoutDialog = new LogoutDialog(context, bean.getMsg());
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
								} else {
									ToastUtils.show(context, bean.getMsg(), Toast.LENGTH_LONG);
								}
							}
						})
						.error(new ErrorCallback() {
							@Override
							public void onError(int code, String msg) {
								ToastUtils.showRes(context, R.string.server_error, Toast.LENGTH_LONG);
							}
						})
						.failure(new FailureCallback() {
							@Override
							public void onFailure() {
								ToastUtils.showRes(context, R.string.server_error, Toast.LENGTH_LONG);
							}
						})
						.build()
						.post();
			}
		}
	}
}
