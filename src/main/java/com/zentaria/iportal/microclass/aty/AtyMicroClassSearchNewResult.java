/*
 * Shows the result list of a lesson search and lets the user open, enroll in or like each result.
 * onCreate reads the query text and filter codes from the launching intent, then initView binds
 * the widgets and initData posts one search request. A successful reply fills the shared list and
 * attaches or refreshes LessonListAdapter; an empty reply shows a placeholder image instead. The
 * adapter picks one of four row layouts per lesson from its style type and series flag.
 * LessonItemClickListener handles taps on those rows, changes the lesson objects in the same list,
 * and calls notifyDataSetChanged so the rows redraw from the new values.
 */
package com.zentaria.iportal.microclass.aty;

import android.app.Activity;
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
import android.widget.EditText;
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
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.microclass.bean.HomeLesson;
import com.zentaria.iportal.microclass.bean.MicroDialogBean;
import com.zentaria.iportal.microclass.bean.SearchResultBean;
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
 * The activity is its own click listener, so the cancel text and the clear icon share one handler
 * that switches on the view id.
 */
public class AtyMicroClassSearchNewResult extends AtyBase implements View.OnClickListener{
	
	private TextView tv_cancel;
	private EditText et_key;
	private ImageView img_clear;
	private ListView listview;
	/**
	 * Shown only when a successful search returns no lessons; listview is hidden at the same
	 * moment.
	 */
	private ImageView img_default;
	
	/**
	 * The same list instance is handed to the adapter, so it is refilled in place rather than
	 * replaced, and adapter refreshes pick up the new contents.
	 */
	private List<HomeLesson> list = new ArrayList<HomeLesson>();
	/**
	 * Created lazily on the first non-empty result; stays null while no rows have been shown.
	 */
	private LessonListAdapter adapter = null;
	
	/**
	 * Search text and filter codes copied from the intent in onCreate. getStringExtra returns null
	 * for an absent extra, so these empty-string defaults do not survive a missing key.
	 */
	private String content ="";
	private String  category="";
	private String  courseType="";
	private String  applyType="";
	private String  teachType ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_search_new_result);
		// Registers the activity with the app's activity registry; onBackPressed removes it again.
		app.addActivity(this);
		// Extras are read by these fixed keys, so a caller must use the same names: "text" for the
		// query and "str1" to "str4" for the filters.
		content = getIntent().getStringExtra("text");
		category = getIntent().getStringExtra("str1");
		courseType = getIntent().getStringExtra("str2");
		applyType = getIntent().getStringExtra("str3");
		teachType = getIntent().getStringExtra("str4");
		// initView must run first because the search callbacks touch listview and img_default,
		// which are only bound there.
		initView();
		initData();
	}
	
	private void initView(){

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		et_key = (EditText) findViewById(R.id.et_key);
		img_clear = (ImageView) findViewById(R.id.img_clear);
		listview = (ListView) findViewById(R.id.listview);
		img_default = (ImageView) findViewById(R.id.img_default);

		// Prefills the box with the query that produced these results.
		et_key.setText(content);
		img_clear.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);

	}

	private void initData() {

		// The request sends the user identity from app and AppPrefs together with the query text
		// and three of the filter codes. The reply is handled by exactly one of the three
		// callbacks set below.
		RestClient.builder()
		.addParam("Func", "Train-getSearchList")
		.addParam("EmpNo", app.getUserId())
		.addParam("EmpName", app.getUserName())
		.addParam("AccountId", AppPrefs.uid(this))
		.addParam("CourseName", content)
		.addParam("CourseType", courseType)
		.addParam("ApplyType", applyType)
		.addParam("TeachType", teachType)
		.setCallback(new StringCallback() {
			@Override
			public void onSuccess(String result) {
				// The raw reply is first reduced by AppUtil.getResultField, and that part is
				// parsed as a SearchResultBean.
				SearchResultBean bean = JSON.parseObject(
						AppUtil.getResultField(result), SearchResultBean.class);
				// isOk "1" means success, "5" opens the logout dialog, and any other code shows
				// the server message as a toast.
				if(TextUtils.equals(bean.getIsOk(), "1")){
					if(bean.getList()!=null&&bean.getList().size()>0){

						listview.setVisibility(View.VISIBLE);

						// Clearing and refilling keeps the list object the adapter already holds,
						// so notifyDataSetChanged is enough on later loads.
						list.clear();
						list.addAll(bean.getList());
						// On the first result the adapter is built and attached; after that only a
						// refresh is needed.
						if (adapter == null) {
							adapter = new LessonListAdapter(AtyMicroClassSearchNewResult.this, list);
							listview.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}else {

						// A successful reply with a null or empty list lands here.
						img_default.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);

					}
				}else if(TextUtils.equals(bean.getIsOk(), "5")){
					// Code "5" shows a LogoutDialog carrying the server message. Confirming closes
					// every activity through the App singleton, and cancelling does nothing.
					LogoutDialog dialog=new LogoutDialog(AtyMicroClassSearchNewResult.this,bean.getMsg());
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
				}else{
					ToastUtils.showToast(AtyMicroClassSearchNewResult.this, bean.getMsg(), Toast.LENGTH_LONG);
				}
			}
		}).setErrorHandler(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				// Both onError and onFailure show the same generic server-error toast, so the user
				// cannot tell the two apart.
				ToastUtils.showToast(AtyMicroClassSearchNewResult.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		}).setFailureCallback(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.showToast(AtyMicroClassSearchNewResult.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		}).build().post();
	}

	@Override
	public void onBackPressed() {
		// The base class handles the back action first, then the activity leaves the registry it
		// joined in onCreate. The cancel button reaches this same path.
		super.onBackPressed();
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		// The base class gets the click first; its own handling, if any, runs before the id switch
		// below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_cancel:
			
			onBackPressed();
			
			break;
		case R.id.img_clear:
			// Only empties the text box; the list already shown is left as it is.
			et_key.setText("");
			break;

		default:
			break;
		}
	}
	
	/**
	 * Binds HomeLesson objects to rows of one inflated layout that contains all four row variants.
	 * getView shows one variant and hides the others, and each visible tappable view gets its own
	 * LessonItemClickListener.
	 */
	protected class LessonListAdapter extends BaseAdapter {
		private Context context = null;
		private List<HomeLesson> lessons = null;
		private LayoutInflater inflater = null;

		public LessonListAdapter(Context context, List<HomeLesson> lessons) {
			this.context = context;
			this.lessons = lessons;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the size of the shared list on every call, so refilling that list and
			// notifying is enough to change the row count.
			return lessons.size();
		}

		@Override
		public Object getItem(int position) {
			return lessons.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id, so ids are not stable across refreshes.
			return position;
		}

		/**
		 * Uses the view holder pattern: a new row is inflated only when convertView is null, and
		 * its sub-views are found once and kept in the tag. A recycled row may still show another
		 * lesson's variant, so every branch below sets the visibility of all four sections and the
		 * divider.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LessonViewHolder holder = null;

			// Inflating with a null parent means the layout's root layout parameters are not
			// applied against the list.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.frg_micro_class_home_new_lesson, null);
				RelativeLayout lessonLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_01);
				ImageView typeImg = (ImageView) convertView
						.findViewById(R.id.img_type);
				TextView nameText = (TextView) convertView
						.findViewById(R.id.tv_name);
				TextView teacherText = (TextView) convertView
						.findViewById(R.id.tv_teacher);
				TextView objectText = (TextView) convertView
						.findViewById(R.id.tv_object);
				TextView codeText = (TextView) convertView
						.findViewById(R.id.tv_code);
				TextView timeText = (TextView) convertView
						.findViewById(R.id.tv_time);
				TextView personCountText = (TextView) convertView
						.findViewById(R.id.tv_person_count);
				TextView addressText = (TextView) convertView
						.findViewById(R.id.tv_address);
				Button agreeButton = (Button) convertView
						.findViewById(R.id.btn_agree);
				LinearLayout listLayout = (LinearLayout) convertView
						.findViewById(R.id.ly_02);
				ImageView typeImg02 = (ImageView) convertView
						.findViewById(R.id.img_type_02);
				TextView nameText02 = (TextView) convertView
						.findViewById(R.id.tv_name_02);
				TextView contentText02 = (TextView) convertView
						.findViewById(R.id.tv_content_02);
				TextView teacherText02 = (TextView) convertView
						.findViewById(R.id.tv_teacher_02);
				TextView objectText02 = (TextView) convertView
						.findViewById(R.id.tv_object_02);
				TextView codeText02 = (TextView) convertView
						.findViewById(R.id.tv_code_02);
				TextView timesText02 = (TextView) convertView
						.findViewById(R.id.tv_times_02);
				ImageView praiseImg02 = (ImageView) convertView
						.findViewById(R.id.img_praise_02);
				TextView praiseCountText02 = (TextView) convertView
						.findViewById(R.id.tv_praise_count_02);
				RelativeLayout layout03 = (RelativeLayout) convertView
						.findViewById(R.id.rl_01_03);
				ImageView img03 = (ImageView) convertView
						.findViewById(R.id.img_03);
				TextView numText03 = (TextView) convertView
						.findViewById(R.id.tv_num_03);
				ImageView bookImg03 = (ImageView) convertView
						.findViewById(R.id.img_tv_book_03);
				TextView longText03 = (TextView) convertView
						.findViewById(R.id.tv_long_03);
				TextView titleText03 = (TextView) convertView
						.findViewById(R.id.tv_title_03);
				TextView codeText03 = (TextView) convertView
						.findViewById(R.id.tv_code_03);
				ImageView typeImg03 = (ImageView) convertView
						.findViewById(R.id.img_type_03);
				TextView contentText03 = (TextView) convertView
						.findViewById(R.id.tv_content_03);
				TextView timesText03 = (TextView) convertView
						.findViewById(R.id.tv_times_03);
				ImageView praiseImg03 = (ImageView) convertView
						.findViewById(R.id.img_praise_03);
				TextView praiseCountText03 = (TextView) convertView
						.findViewById(R.id.tv_praise_count_03);
				RelativeLayout layout04 = (RelativeLayout) convertView
						.findViewById(R.id.rl_01_04);
				ImageView img04 = (ImageView) convertView
						.findViewById(R.id.img_04);
				TextView numText04 = (TextView) convertView
						.findViewById(R.id.tv_num_04);
				TextView titleText04 = (TextView) convertView
						.findViewById(R.id.tv_title_04);
				TextView contentText04 = (TextView) convertView
						.findViewById(R.id.tv_content_04);
				View divider = convertView.findViewById(R.id.view01);

				// The last argument is the divider view, which the holder stores as divider.
				holder = new LessonViewHolder(lessonLayout, typeImg, nameText,
						teacherText, objectText, codeText, timeText,
						personCountText, addressText, agreeButton, listLayout,
						typeImg02, nameText02, contentText02, teacherText02,
						objectText02, codeText02, timesText02, praiseImg02,
						praiseCountText02, layout03, img03, numText03,
						bookImg03, longText03, titleText03, codeText03,
						typeImg03, contentText03, timesText03, praiseImg03,
						praiseCountText03, layout04, img04, numText04,
						titleText04, contentText04,divider);

				// 设置TAG
				convertView.setTag(holder);
			} else {
				// A recycled row already carries its holder, so no findViewById calls are
				// repeated.
				holder = (LessonViewHolder) convertView.getTag();
			}
			// position indexes the shared list directly, so getView relies on getCount matching
			// that list.
			HomeLesson lesson = lessons.get(position);

			// One Glide request manager per bind, tied to the adapter's context, loads every image
			// used by this row.
			RequestManager req = Glide.with(context);
			// Layout choice: style "1" uses rl_01. Style "3" uses rl_01_04 for a series and ly_02
			// otherwise. Style "2" uses rl_01_04 for a series and rl_01_03 otherwise.
			if (lesson.getStyleType().equals("1")){
				holder.lessonLayout.setVisibility(View.VISIBLE);
				holder.listLayout.setVisibility(View.GONE);
				holder.layout03.setVisibility(View.GONE);
				holder.layout04.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);

				req.load(lesson.getCourseTypeImg()).into(
						holder.typeImg);
				holder.nameText.setText(lesson.getName());
				holder.teacherText.setText(lesson.getTeacherName());
				holder.objectText.setText(lesson.getApplyObject());
				holder.codeText.setText(lesson.getCode());
				// Start and end are joined with a hyphen, e.g. "09:00" and "11:00" give
				// "09:00-11:00".
				holder.timeText.setText(lesson.getStartTime() + "-"
						+ lesson.getEndTime());
				// Shown as enrolled over limit, e.g. 12 and 30 give "12/30".
				holder.personCountText.setText(lesson.getEnrollNum() + "/"
						+ lesson.getLimitNum());
				holder.addressText.setText(lesson.getStudyAddress());
				
				// mutate() gives this button its own copy of the background, so recoloring one row
				// does not recolor other buttons that share the drawable resource.
				GradientDrawable myGrad=(GradientDrawable) holder.agreeButton.getBackground().mutate();
				// The server color is stored without the hash sign, e.g. "FF6600" becomes
				// "#FF6600" before parsing.
				myGrad.setColor(Color.parseColor("#"+lesson.getBtnColor()));
				holder.agreeButton.setText(lesson.getEnrollStatus());
				
				// The row body opens the lesson detail; the listener tells this tap from a button
				// tap by the view id.
				holder.lessonLayout.setOnClickListener(new LessonItemClickListener(
						position, lesson, holder.lessonLayout,
						holder.listLayout, holder.layout03, holder.layout04,
						holder.agreeButton, holder.praiseImg02,
						holder.praiseImg03));
				// The enroll button is active only while clickStatus is "Y". Enrolling sets it to
				// "N", so the next bind takes the else branch and clears the listener.
				if(TextUtils.equals(lesson.getClickStatus(), "Y")){
					holder.agreeButton
					.setOnClickListener(new LessonItemClickListener(position, lesson,
							holder.lessonLayout, holder.listLayout, holder.layout03,
							holder.layout04, holder.agreeButton, holder.praiseImg02,
							holder.praiseImg03));
				} else {
					// The listener is cleared explicitly because a recycled row may still hold one
					// from a previous lesson.
					holder.agreeButton.setOnClickListener(null);
				}
			} else if (lesson.getStyleType().equals("3")){
				// Series lessons use the compact rl_01_04 card with an image, code and title, and
				// the divider is shown.
				if (lesson.getIsSeries().equals("1")){
					// 系列课程
					holder.lessonLayout.setVisibility(View.GONE);
					holder.listLayout.setVisibility(View.GONE);
					holder.layout03.setVisibility(View.GONE);
					holder.layout04.setVisibility(View.VISIBLE);
					holder.divider.setVisibility(View.VISIBLE);

					req.load(lesson.getImg()).into(
							holder.img04);
					// The code is prefixed with a fixed label; e.g. code "A12" shows as that label
					// followed by "A12".
					holder.numText04.setText("编码:" + lesson.getCode());
					holder.titleText04.setText(lesson.getName());

					holder.layout04
							.setOnClickListener(new LessonItemClickListener(
									position, lesson, holder.lessonLayout,
									holder.listLayout, holder.layout03,
									holder.layout04, holder.agreeButton,
									holder.praiseImg02, holder.praiseImg03));
				} else {
					// Non-series style "3" lessons use ly_02 with intro, view count and like
					// count, and the divider is hidden.
					holder.lessonLayout.setVisibility(View.GONE);
					holder.listLayout.setVisibility(View.VISIBLE);
					holder.layout03.setVisibility(View.GONE);
					holder.layout04.setVisibility(View.GONE);
					holder.divider.setVisibility(View.GONE);

					req.load(lesson.getCourseTypeImg()).into(
							holder.typeImg02);
					holder.nameText02.setText(lesson.getName());
					holder.contentText02.setText(lesson.getIntro());
					holder.teacherText02.setText(lesson.getTeacherName());
					holder.objectText02.setText(lesson.getApplyObject());
					holder.codeText02.setText(lesson.getCode());
					holder.timesText02.setText(lesson.getBrowseNumber());
					holder.praiseCountText02.setText(lesson.getPraiseNumber());

					// Only isPraise "1" shows the liked icon; any other value shows the not-liked
					// icon.
					if (lesson.getIsPraise().equals("1")) {
						holder.praiseImg02
								.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance()
										.getDrawable(R.drawable.micro_ht_praise_yes));
					} else {
						holder.praiseImg02
								.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance()
										.getDrawable(R.drawable.micro_ht_praise_no));
					}

					holder.listLayout
							.setOnClickListener(new LessonItemClickListener(
									position, lesson, holder.lessonLayout,
									holder.listLayout, holder.layout03,
									holder.layout04, holder.agreeButton,
									holder.praiseImg02, holder.praiseImg03));
					
					// The like icon has its own listener so a like does not also open the lesson.
					holder.praiseImg02.setOnClickListener(new LessonItemClickListener(position, lesson, holder.lessonLayout, holder.listLayout, holder.layout03, holder.layout04, holder.agreeButton, holder.praiseImg02, holder.praiseImg03));
				}
			} else if (lesson.getStyleType().equals("2")) {
				// Style "2" splits on the series flag the same way as style "3", but its
				// non-series rows use rl_01_03.
				if (lesson.getIsSeries().equals("1")){
					// 系列课程
					holder.lessonLayout.setVisibility(View.GONE);
					holder.listLayout.setVisibility(View.GONE);
					holder.layout03.setVisibility(View.GONE);
					holder.layout04.setVisibility(View.VISIBLE);
					holder.divider.setVisibility(View.VISIBLE);

					req.load(lesson.getImg()).into(
							holder.img04);
					holder.numText04.setText("编码:" + lesson.getCode());
					holder.titleText04.setText(lesson.getName());

					holder.layout04
							.setOnClickListener(new LessonItemClickListener(
									position, lesson, holder.lessonLayout,
									holder.listLayout, holder.layout03,
									holder.layout04, holder.agreeButton, holder.praiseImg02,
									holder.praiseImg03));
				} else {
					// Non-series style "2" lessons use rl_01_03 with a cover image, a format icon,
					// a size text and like controls, and the divider is shown.
					holder.lessonLayout.setVisibility(View.GONE);
					holder.listLayout.setVisibility(View.GONE);
					holder.layout03.setVisibility(View.VISIBLE);
					holder.layout04.setVisibility(View.GONE);
					holder.divider.setVisibility(View.VISIBLE);

					req.load(lesson.getImg()).into(
							holder.img03);
					holder.numText03.setText("编码:" + lesson.getCode());
					// Courseware format "1" gets the video icon; every other value gets the book
					// icon.
					if (lesson.getCoursewareFormat().equals("1")) {
						holder.bookImg03
								.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_tv));
					} else {
						holder.bookImg03
								.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance()
										.getDrawable(R.drawable.micro_book));
					}

					// The course size text is shown as received, with no unit added here.
					holder.longText03.setText(lesson.getCourseSize());
					holder.titleText03.setText(lesson.getName());

					req.load(lesson.getCourseTypeImg()).into(
							holder.typeImg03);

					holder.codeText03.setText(lesson.getCode());
					holder.contentText03.setText(lesson.getIntro());
					holder.timesText03.setText(lesson.getBrowseNumber());
					holder.praiseCountText03.setText(lesson.getPraiseNumber());

					if (lesson.getIsPraise().equals("1")) {
						holder.praiseImg03
								.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance()
										.getDrawable(R.drawable.micro_ht_praise_yes));
					} else {
						holder.praiseImg03
								.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance()
										.getDrawable(R.drawable.micro_ht_praise_no));
					}

					// Tapping the row body opens the lesson, and the like icon below has its own
					// listener.
					holder.layout03
							.setOnClickListener(new LessonItemClickListener(
									position, lesson, holder.lessonLayout,
									holder.listLayout, holder.layout03,
									holder.layout04, holder.agreeButton, holder.praiseImg02,
									holder.praiseImg03));
					
					holder.praiseImg03
					.setOnClickListener(new LessonItemClickListener(
							position, lesson, holder.lessonLayout,
							holder.listLayout, holder.layout03,
							holder.layout04, holder.agreeButton, holder.praiseImg02,
							holder.praiseImg03));
				}
			}
			// Style types other than "1", "2" and "3" match no branch, so the row's sections keep
			// their earlier visibility and content.
			return convertView;
		}

		/**
		 * Holds every sub-view of all four row variants so getView can bind any variant without
		 * searching the view tree again.
		 */
		class LessonViewHolder {
			RelativeLayout lessonLayout = null;
			ImageView typeImg = null;
			TextView nameText = null;
			TextView teacherText = null;
			TextView objectText = null;
			TextView codeText = null;
			TextView timeText = null;
			TextView personCountText = null;
			TextView addressText = null;
			Button agreeButton = null;
			LinearLayout listLayout = null;
			ImageView typeImg02 = null;
			TextView nameText02 = null;
			TextView contentText02 = null;
			TextView teacherText02 = null;
			TextView objectText02 = null;
			TextView codeText02 = null;
			TextView timesText02 = null;
			ImageView praiseImg02 = null;
			TextView praiseCountText02 = null;
			RelativeLayout layout03 = null;
			ImageView img03 = null;
			TextView numText03 = null;
			ImageView bookImg03 = null;
			TextView longText03 = null;
			TextView titleText03 = null;
			TextView codeText03 = null;
			ImageView typeImg03 = null;
			TextView contentText03 = null;
			TextView timesText03 = null;
			ImageView praiseImg03 = null;
			TextView praiseCountText03 = null;
			RelativeLayout layout04 = null;
			ImageView img04 = null;
			TextView numText04 = null;
			TextView titleText04 = null;
			TextView contentText04 = null;
			View divider = null;

			/**
			 * The final parameter is stored as divider.
			 */
			public LessonViewHolder(RelativeLayout lessonLayout,
					ImageView typeImg, TextView nameText, TextView teacherText,
					TextView objectText, TextView codeText, TextView timeText,
					TextView personCountText, TextView addressText,
					Button agreeButton, LinearLayout listLayout,
					ImageView typeImg02, TextView nameText02,
					TextView contentText02, TextView teacherText02,
					TextView objectText02, TextView codeText02,
					TextView timesText02, ImageView praiseImg02,
					TextView praiseCountText02, RelativeLayout layout03,
					ImageView img03, TextView numText03, ImageView bookImg03,
					TextView longText03, TextView titleText03,
					TextView codeText03, ImageView typeImg03,
					TextView contentText03, TextView timesText03,
					ImageView praiseImg03, TextView praiseCountText03,
					RelativeLayout layout04, ImageView img04,
					TextView numText04, TextView titleText04,
					TextView contentText04,View view) {
				super();
				this.lessonLayout = lessonLayout;
				this.typeImg = typeImg;
				this.nameText = nameText;
				this.teacherText = teacherText;
				this.objectText = objectText;
				this.codeText = codeText;
				this.timeText = timeText;
				this.personCountText = personCountText;
				this.addressText = addressText;
				this.agreeButton = agreeButton;
				this.listLayout = listLayout;
				this.typeImg02 = typeImg02;
				this.nameText02 = nameText02;
				this.contentText02 = contentText02;
				this.teacherText02 = teacherText02;
				this.objectText02 = objectText02;
				this.codeText02 = codeText02;
				this.timesText02 = timesText02;
				this.praiseImg02 = praiseImg02;
				this.praiseCountText02 = praiseCountText02;
				this.layout03 = layout03;
				this.img03 = img03;
				this.numText03 = numText03;
				this.bookImg03 = bookImg03;
				this.longText03 = longText03;
				this.titleText03 = titleText03;
				this.codeText03 = codeText03;
				this.typeImg03 = typeImg03;
				this.contentText03 = contentText03;
				this.timesText03 = timesText03;
				this.praiseImg03 = praiseImg03;
				this.praiseCountText03 = praiseCountText03;
				this.layout04 = layout04;
				this.img04 = img04;
				this.numText04 = numText04;
				this.titleText04 = titleText04;
				this.contentText04 = contentText04;
				this.divider = view;
			}
		}

		/**
		 * One instance is made for each view that needs a click handler. It keeps the lesson and
		 * its position so a click can change that list entry and the row can be redrawn.
		 */
		protected class LessonItemClickListener implements View.OnClickListener {
			private HomeLesson lesson = null;
			private RelativeLayout itemLayout = null;
			private LinearLayout listLayout = null;
			private RelativeLayout layout03 = null;
			private RelativeLayout layout04 = null;
			private Button agreeButton = null;
			private ImageView praiseImg02 = null;
			private ImageView praiseImg03 = null;
			/**
			 * Position captured when the row was bound; the enroll paths use it to update the
			 * matching entry in the shared list.
			 */
			private int position = 0;

			public LessonItemClickListener(int position, HomeLesson lesson,
					RelativeLayout itemLayout, LinearLayout listLayout,
					RelativeLayout layout03, RelativeLayout layout04,
					Button agreeButton, ImageView praiseImg02, ImageView praiseImg03) {
				this.position = position;
				this.itemLayout = itemLayout;
				this.agreeButton = agreeButton;
				this.praiseImg02 = praiseImg02;
				this.lesson = lesson;
				this.listLayout = listLayout;
				this.layout03 = layout03;
				this.praiseImg03 = praiseImg03;
				this.layout04 = layout04;
			}

			/**
			 * The tapped view's id picks the action, so the same class serves row bodies, the
			 * enroll button and both like icons.
			 */
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_01: {
					// The detail screen opens only when the lesson has a detail URL; otherwise the
					// tap does nothing.
					if (!TextUtils.isEmpty(lesson.getCourseDetailUrl())) {
						Intent detailIntent = new Intent(context,
								AtyMicroClassDetail.class);
						detailIntent.putExtra("COURSE_DETAIL_URL",
								lesson.getCourseDetailUrl());
						detailIntent.putExtra("ID", lesson.getId());
						detailIntent.putExtra("IsSeries", lesson.getIsSeries());
						startActivity(detailIntent);
					}
				}
					break;
				case R.id.ly_02: {
					if (TextUtils.equals(lesson.getIsSeries(), "1")) {
						// 跳转到系列讲座的子讲座
						Intent i = new Intent(context,
								AtyMicroClassSeminarSubitem.class);
						i.putExtra("SCH_ID", lesson.getId());
						i.putExtra("TITLE", lesson.getName());
						context.startActivity(i);
					} else {
						// The view count is a numeric string raised by one locally before the
						// detail screen opens, e.g. "41" becomes "42", and the row redraws.
						lesson.setBrowseNumber(Integer.toString(Integer
								.parseInt(lesson.getBrowseNumber()) + 1));
						notifyDataSetChanged();
						Intent intent = new Intent(context,
								AtyOnlineLessonDetail.class);
						intent.putExtra("TITLE", lesson.getName());
						intent.putExtra("SCH_ID", lesson.getId());
						context.startActivity(intent);
					}
				}
					break;
				// The rl_01_03 card follows the same series or online-lesson routing as ly_02.
				case R.id.rl_01_03: {
					if (TextUtils.equals(lesson.getIsSeries(), "1")) {
						// 跳转到系列讲座的子讲座
						Intent i = new Intent(context,
								AtyMicroClassSeminarSubitem.class);
						i.putExtra("SCH_ID", lesson.getId());
						i.putExtra("TITLE", lesson.getName());
						context.startActivity(i);
					} else {
						lesson.setBrowseNumber(Integer.toString(Integer
								.parseInt(lesson.getBrowseNumber()) + 1));
						notifyDataSetChanged();

						Intent intent = new Intent(context,
								AtyOnlineLessonDetail.class);
						intent.putExtra("TITLE", lesson.getName());
						intent.putExtra("SCH_ID", lesson.getId());
						context.startActivity(intent);
					}
				}
					break;
				// The rl_01_04 card is shown only for series lessons, so it always opens the
				// sub-lecture list.
				case R.id.rl_01_04: {
					// 系列课程跳转
					Intent detailIntent = new Intent(context,
							AtyMicroClassSeminarSubitem.class);
					detailIntent.putExtra("SCH_ID", lesson.getId());
					detailIntent.putExtra("TITLE", lesson.getName());
					context.startActivity(detailIntent);
				}
					break;
				case R.id.btn_agree: {
					// 系列课程先弹出报名对话框，否则直接报名
					if(lesson.getIsSeries().equals("1")){
						// For a series lesson the enrollment runs inside MicroDialog, which
						// receives the user id, account id and lesson id and reports back through
						// onResult.
						MicroDialog dialog=new MicroDialog(context, AppPrefs.userId(context) , AppPrefs.uid(context), lesson.getId());
						dialog.setListener(new MicroDialog.MicroDialogListener() {
							
							@Override
							public void onResult(boolean isOk) {
								if(isOk){
									// A successful dialog result marks the entry as enrolled and
									// no longer clickable, and the activity's adapter redraws it.
									lessons.get(position).setClickStatus("N");
									lessons.get(position).setEnrollStatus("已报名");
									AtyMicroClassSearchNewResult.this.adapter.notifyDataSetChanged();
								}
							}
						});
						dialog.show();
					}else{
						// A non-series lesson is enrolled directly with no confirmation dialog.
						enrollCourse(position, lesson.getId());
					}
				}
					break;
				case R.id.img_praise_02: {
					// A like is sent only when isPraise is "0"; any other value shows a toast
					// saying the lesson is already liked.
					if (lesson.getIsPraise().equals("0")) {
						sendPraise(lesson.getId());
						// The count and flag change right after the request is sent, without
						// waiting for the reply; e.g. "7" becomes "8" and isPraise becomes "1".
						lesson.setPraiseNumber(Integer.toString(Integer
								.parseInt(lesson.getPraiseNumber()) + 1));
						lesson.setIsPraise("1");
						notifyDataSetChanged();
					} else {
						ToastUtils.showToast(context, "已经点过赞了", Toast.LENGTH_LONG);
					}
				}
				break;
				case R.id.img_praise_03: {
					if (lesson.getIsPraise().equals("0")) {
						sendPraise(lesson.getId());
						lesson.setPraiseNumber(Integer.toString(Integer
								.parseInt(lesson.getPraiseNumber()) + 1));
						lesson.setIsPraise("1");
						notifyDataSetChanged();
					} else {
						ToastUtils.showToast(context, "已经点过赞了", Toast.LENGTH_LONG);
					}				}
				break;
				default:
					break;
				}
			}

			/**
			 * Posts the enrollment request for one lesson. Only a reply with isOk "1" changes the
			 * list entry at position, so a failed or rejected request leaves the button active.
			 */
			private void enrollCourse(final int position, String schId) {
				// AppId is fixed at "1", and PhaseNo and PackageNo are sent empty for this
				// single-lesson enrollment.
				RestClient.builder().addParam("Func", "Train-setCourseApply")
						.addParam("EmpNo", AppPrefs.userId(context))
						.addParam("AccountId", AppPrefs.uid(context))
						.addParam("AppId", "1").addParam("SchId", schId)
						.addParam("PhaseNo", "").addParam("PackageNo", "")
						.setCallback(new StringCallback() {
							@Override
							public void onSuccess(String result) {
								MicroDialogBean bean = JSON.parseObject(
										AppUtil.getResultField(result),
										MicroDialogBean.class);
								if (TextUtils.equals(bean.getIsOk(), "1")) {
									// Setting clickStatus to "N" makes the next bind clear the
									// button listener, and the status text replaces the button
									// label.
									lessons.get(position).setClickStatus("N");
									lessons.get(position).setEnrollStatus(
											"已报名");
									// This is the activity's adapter field, the same instance as
									// this adapter once it has been attached.
									adapter.notifyDataSetChanged();
									ToastUtils.showToast(context,
											bean.getMsg(), Toast.LENGTH_LONG);
								} else if (TextUtils.equals(bean.getIsOk(), "5")) {
									LogoutDialog dialog = new LogoutDialog(
											context, bean.getMsg());
									dialog.setListener(new LogoutDialog.LogoutListener() {

										@Override
										public void onConfirm() {
											App.getInstance()
													.finishAllActivities();
										}

										@Override
										public void onCancel() {
										}
									});
									dialog.show();
								} else {
									ToastUtils
											.showToast(context,
													bean.getMsg(),
													Toast.LENGTH_LONG);
								}
							}
						})
						.setErrorHandler(new ErrorCallback() {
							@Override
							public void onError(int code, String msg) {
								ToastUtils.showToast(context,
										R.string.server_error, Toast.LENGTH_LONG);
							}
						})
						.setFailureCallback(new FailureCallback() {
							@Override
							public void onFailure() {
								ToastUtils.showToast(context,
										R.string.server_error, Toast.LENGTH_LONG);
							}
						}).build().post();
			}
			
			/**
			 * Posts one like with ActionType "1" for the given lesson id. The caller has already
			 * updated the local count, so this reply only reports problems.
			 */
			private void sendPraise(String commentId) {
				RestClient.builder()
				.addParam("Func", "Train-setPraise")
				.addParam("EmpNo", AppPrefs.userId(context))
				.addParam("EmpName", AppPrefs.userName(context))
				.addParam("AccountId", AppPrefs.uid(context))
				.addParam("NeedCommentId", commentId).addParam("ActionType", "1")
				.setCallback(new StringCallback() {
					@Override
					public void onSuccess(String result) {
						CommonResult praiseResult = JSON.parseObject(
								AppUtil.getResultField(result), CommonResult.class);
						// Success ("1") needs no action; "5" opens the logout dialog, and any
						// other code shows the server message.
						if (!TextUtils.equals(praiseResult.getIsOk(), "1")) {
							if (TextUtils.equals(praiseResult.getIsOk(), "5")) {
								LogoutDialog dialog = new LogoutDialog(context,
										praiseResult.getMsg());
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
							} else {
								ToastUtils.showToast(context, praiseResult.getMsg(),
										Toast.LENGTH_LONG);
							}
						}
					}
				}).setErrorHandler(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.showToast(context, R.string.server_error,
								Toast.LENGTH_LONG);
					}
				}).setFailureCallback(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.showToast(context, R.string.server_error,
								Toast.LENGTH_LONG);
					}
				}).build().post();
			}
		}
	}

}
