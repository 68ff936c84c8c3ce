/*
 * Shows a list of courses open for enrollment, narrowed by course type, target audience and a name
 * search, and lets the user enroll, like or open each entry. onCreate binds the views and then
 * posts three requests: the course list with the current filters, the type options and the
 * audience options. The option lists only fill `listPopup` and `listObject`; a selector opens its
 * popup only once its list is non-empty. Picking a new filter value stores it in `courseType`,
 * `applyType` or `courseName` and calls `initData` again, which refills the shared `list` in
 * place. `HomeLessonAdapter` draws each lesson in one of four layouts, and `LessonClickListener`
 * turns taps into navigation, enrollment or like requests.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.microclass.bean.EnrollBean;
import com.zentaria.iportal.microclass.bean.EnrollPopupBean;
import com.zentaria.iportal.microclass.bean.EnrollPopupItemBean;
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
 * Activity behind the enrollment list; it is also the click listener for the back button, the
 * close icon and the three filter headers, all routed through `onClick` by view id.
 */
public class AtyMicroClassEnroll extends AtyBase implements View.OnClickListener {

	private TextView							title 			 = null;	// 标题
	private TextView							tv_type 		 = null;
	private TextView							tv_object 		 = null;
	private TextView							tv_name 		 = null;
	private LinearLayout						ly_type 		 = null;	// 点击类型选择
	private LinearLayout						ly_name 		 = null;	// 点击名称选择
	private LinearLayout						ly_object 		 = null;	// 点击对象选择
	private ImageView							img_type		 = null;	// 点击图片
	private ImageView							img_object		 = null;	// 点击图片
	private ImageView							img_name		 = null;	// 点击图片
	private Button							  	btn_back		 = null;	// 返回键
	private ListView 							listview_enroll  = null; 	// 在线课堂列表
	private LinearLayout 						ly_01 			 = null;
	private View								view_01 		 = null;
	private ImageView 							img_default 	 = null;    // 无更多课程
	private ImageView							img_close		 = null;	// 关闭报名活动
	
	private HomeLessonAdapter 					adapter 	 	 = null; 	// 在线课堂适配器
	/**
	 * Backing list shared by reference with the adapter; `initData` clears and refills this same
	 * object so the adapter never needs a new list.
	 */
	private List<HomeLesson>					list 	 		 = new ArrayList<HomeLesson>();
	/**
	 * Type filter options. They are replaced only by a non-empty server list and are indexed by
	 * `selectNumType` when a type is picked.
	 */
	private List<EnrollPopupItemBean>			listPopup 	     = new ArrayList<EnrollPopupItemBean>();
	/**
	 * Audience filter options. They are replaced only by a non-empty server list and are indexed
	 * by `selectNumObject` when an audience is picked.
	 */
	private List<EnrollPopupItemBean>			listObject 	     = new ArrayList<EnrollPopupItemBean>();
	
	/**
	 * -1 means no type has been picked yet. Because the popup callback compares the new position
	 * against this value, picking the entry that is already selected does not trigger another
	 * request.
	 */
	private int									selectNumType 	 = -1;		// 选择条目的位置
	/**
	 * Same rule as `selectNumType`, for the audience popup.
	 */
	private int									selectNumObject	   = -1;	// 选择条目的位置
	/**
	 * Sent as `CourseName` by `initData`; starts empty and changes only when the text popup
	 * confirms a different string.
	 */
	private String								courseName    	 = ""; 		// 名称搜索
	/**
	 * Sent as `CourseType` by `initData`; holds the type code of the chosen `listPopup` entry,
	 * empty until one is picked.
	 */
	private String								courseType    	 = ""; 		// 类型筛选
	/**
	 * Sent as `ApplyType` by `initData`; holds the type code of the chosen `listObject` entry,
	 * empty until one is picked.
	 */
	private String								applyType    	 = ""; 		// 对象筛选
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_enroll);
		// Registers this screen in the app's activity registry; `onBackPressed` removes it again.
		app.addActivity(this);
		initView();
		// The first list request goes out with all three filters still empty strings.
		initData();
		initType();
		initObject();
	}

	/**
	 * Looks up every view once and wires the header clicks. All filter arrows start in the "down"
	 * state.
	 */
	private void initView() {
		title 		 	= (TextView)findViewById(skin.support.R.id.title);
		tv_type 	 	= (TextView)findViewById(R.id.tv_type);
		tv_object		= (TextView)findViewById(R.id.tv_object);
		tv_name 	 	= (TextView)findViewById(R.id.tv_name);
		ly_type 		= (LinearLayout)findViewById(R.id.ly_type);
		ly_name 		= (LinearLayout)findViewById(R.id.ly_name);
		ly_object		= (LinearLayout)findViewById(R.id.ly_object);
		img_type 		= (ImageView)findViewById(R.id.img_type);
		img_object		= (ImageView)findViewById(R.id.img_object);
		img_name 		= (ImageView)findViewById(R.id.img_name);
		btn_back 		= (Button)findViewById(R.id.btn_back);
		listview_enroll = (ListView)findViewById(R.id.listview_enroll);
		ly_01 			= (LinearLayout)findViewById(R.id.ly_01);
		view_01 		= findViewById(R.id.view_01);
		img_default 	= (ImageView)findViewById(R.id.img_default);
		img_close 		= (ImageView)findViewById(R.id.img_close);
		
		// The screen title comes from the launching intent's "Name" extra.
		title.setText(getIntent().getStringExtra("Name"));
		
		// The four header controls and the close icon share this activity as their listener;
		// `onClick` tells them apart by id.
		btn_back.setOnClickListener(AtyMicroClassEnroll.this);
		ly_type.setOnClickListener(AtyMicroClassEnroll.this);
		ly_object.setOnClickListener(AtyMicroClassEnroll.this);
		ly_name.setOnClickListener(AtyMicroClassEnroll.this);
		img_close.setOnClickListener(this);
		// The down arrow is the resting state. `onClick` swaps in the up arrow when a popup opens,
		// and each popup callback restores the down arrow.
		img_type.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_down));
		img_object.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_down));
		img_name.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_down));
		
	}
	
	/**
	 * Fetches the course-type options for the current user and stores them in `listPopup` for the
	 * type popup.
	 */
	private void initType() {
		RestClient.builder()
				  .param("Func", "Train-getCourseType")
				  .param("EmpNo", app.getUserId())
				  .success(new StringCallback() {
					  
					@Override
					public void onSuccess(String response) {
						// Only the result field of the response is parsed, via
						// `AppUtil.getResultField`, into an `EnrollPopupBean`.
						EnrollPopupBean bean = JSON.parseObject(AppUtil.getResultField(response), EnrollPopupBean.class);
						if (TextUtils.equals(bean.getIsOk(), "1")) {
							// An empty or missing list on success keeps the previous options. At
							// startup that leaves `listPopup` empty, so tapping the type header
							// does nothing.
							if (bean.getList() != null && bean.getList().size() > 0) {
								listPopup = bean.getList();
							}
						} else if (TextUtils.equals(bean.getIsOk(),"5")){
							LogoutDialog logoutDialog = new LogoutDialog(AtyMicroClassEnroll.this,bean.getMsg());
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
							// Any other status just shows the server's message as a long toast.
							ToastUtils.show(AtyMicroClassEnroll.this, bean.getMsg(), Toast.LENGTH_LONG);
						}
					}
		  })
		  .error(new ErrorCallback() {
			  
			@Override
			public void onError(int code, String msg) {
				// HTTP errors and transport failures both end in the same generic server-error
				// toast, and the options stay as they were.
				ToastUtils.showRes(AtyMicroClassEnroll.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		  })
		  .failure(new FailureCallback() {
			  
			@Override
			public void onFailure() {
				ToastUtils.showRes(AtyMicroClassEnroll.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		  })
		  .builder()
		  .post();
	}
	
	/**
	 * Same flow as `initType`, but asks for the target-audience options and stores them in
	 * `listObject` for the audience popup.
	 */
	private void initObject() {
		RestClient.builder()
				  .param("Func", "Train-getApplyObject")
				  .param("EmpNo", app.getUserId())
				  .success(new StringCallback() {
					  
					@Override
					public void onSuccess(String response) {
						EnrollPopupBean bean = JSON.parseObject(AppUtil.getResultField(response), EnrollPopupBean.class);
						if (TextUtils.equals(bean.getIsOk(), "1")) {
							if (bean.getList() != null && bean.getList().size() > 0) {
								// The list is replaced only when the server sends at least one
								// entry, so the audience header stays inert while this list is
								// empty.
								listObject = bean.getList();
							}
						} else if(TextUtils.equals(bean.getIsOk(),"5")) {
							// Status "5" offers logout through the shared dialog; confirming
							// finishes all registered activities.
							LogoutDialog logoutDialog = new LogoutDialog(AtyMicroClassEnroll.this,bean.getMsg());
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
						}else {
							ToastUtils.show(AtyMicroClassEnroll.this, bean.getMsg(), Toast.LENGTH_LONG);
						}
					}
		  })
		  .error(new ErrorCallback() {
			  
			@Override
			public void onError(int code, String msg) {
				// Error and failure both show the generic server-error toast and leave
				// `listObject` unchanged.
				ToastUtils.showRes(AtyMicroClassEnroll.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		  })
		  .failure(new FailureCallback() {
			  
			@Override
			public void onFailure() {
				ToastUtils.showRes(AtyMicroClassEnroll.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		  })
		  .builder()
		  .post();
	}
	
	/**
	 * @Description: 初始化数据
	 */
	public void initData() {	
		
		RestClient.builder()
				  .param("Func", "Train-getCourseApplyList")
				  .param("EmpNo", app.getUserId())
				  .param("CourseName", courseName)
				  .param("CourseType", courseType)
				  .param("ApplyType", applyType)
				  .success(new StringCallback() {
					  
					@Override
					public void onSuccess(String response) {
						// The result field is parsed as an `EnrollBean`, and its list feeds the
						// adapter.
						EnrollBean bean = JSON.parseObject(AppUtil.getResultField(response), EnrollBean.class);
						if (TextUtils.equals(bean.getIsOk(), "1")) {
							if (bean.getList() != null && bean.getList().size() > 0) {
								// With rows, the placeholder image is hidden and the list shown.
								// The shared list is cleared and refilled so the adapter, which
								// holds the same reference, sees the new rows.
								img_default.setVisibility(View.GONE);
								listview_enroll.setVisibility(View.VISIBLE);
								list.clear();
								list.addAll(bean.getList());	
								// The adapter is created on the first non-empty result and reused
								// afterwards; later loads only notify it.
								if (adapter == null) {
									adapter = new HomeLessonAdapter(AtyMicroClassEnroll.this, list);
									listview_enroll.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							} else {
								// With no rows, for example after choosing a type that has no
								// courses, the placeholder replaces the list. The shared list is
								// still emptied and the adapter notified so no stale rows remain.
								img_default.setVisibility(View.VISIBLE);
								listview_enroll.setVisibility(View.GONE);
								list.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}	
						} else if(TextUtils.equals(bean.getIsOk(),"5")) {
							// Status "5" offers logout; confirming finishes all registered
							// activities. The current list is left as it was.
							LogoutDialog logoutDialog = new LogoutDialog(AtyMicroClassEnroll.this,bean.getMsg());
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
							ToastUtils.show(AtyMicroClassEnroll.this, bean.getMsg(), Toast.LENGTH_LONG);
						}
					}
		  })
		  .error(new ErrorCallback() {
			  
			@Override
			public void onError(int code, String msg) {
				// On error or failure the previous list stays on screen and only a server-error
				// toast appears.
				ToastUtils.showRes(AtyMicroClassEnroll.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		  })
		  .failure(new FailureCallback() {
			  
			@Override
			public void onFailure() {
				ToastUtils.showRes(AtyMicroClassEnroll.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		  })
		  .builder()
		  .post();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 刷新页面
		if(resultCode == 11){
			initData();
		}
	}
	
	/**
	 * @Description: 显示弹框类型选择
	 */
	@SuppressLint("NewApi")
	private void showPopupWindowType() {
		EnrollPopupWindow popup = new EnrollPopupWindow(AtyMicroClassEnroll.this);
		popup.setCallback(new EnrollPopupWindow.OnEnrollSelectListener() {

			@Override
			public void onSelected(int Position) {
				// Header color and arrow go back to their resting look whether or not the choice
				// changed.
				tv_type.setTextColor(Color.parseColor("#000000"));
				img_type.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_down));
				// Example: with `selectNumType` at -1, picking position 2 stores 2, takes
				// `courseType` and the label from `listPopup.get(2)`, and reloads. Picking 2 again
				// afterwards only restores the header look.
				if (selectNumType != Position) {
					selectNumType = Position;
					courseType = listPopup.get(selectNumType).getTypeCode();
					tv_type.setText(listPopup.get(selectNumType).getTypeValue());
					initData();
				}
			}

			@Override
			public List<EnrollPopupItemBean> getItems() {
				return listPopup;
			}

			@Override
			public int getSelectedIndex() {
				return selectNumType;
			}
			
		});
		// Each popup drops down from the `view_01` divider with zero offsets.
		popup.showAsDropDown(findViewById(R.id.view_01), 0, 0 , Gravity.BOTTOM);
	}
	
	/**
	 * @Description: 显示弹框对象选择
	 */
	@SuppressLint("NewApi")
	private void showPopupWindowObject() {
		EnrollPopupWindow popup = new EnrollPopupWindow(AtyMicroClassEnroll.this);
		popup.setCallback(new EnrollPopupWindow.OnEnrollSelectListener() {

			@Override
			public void onSelected(int Position) {
				tv_object.setTextColor(Color.parseColor("#000000"));
				img_object.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_down));
				// Only a position different from the stored one changes `applyType` and reloads;
				// re-picking the current audience just resets the header look.
				if (selectNumObject != Position) {
					selectNumObject = Position;
					applyType = listObject.get(selectNumObject).getTypeCode();
					tv_object.setText(listObject.get(selectNumObject).getTypeValue());
					initData();
				}
			}

			@Override
			public List<EnrollPopupItemBean> getItems() {
				return listObject;
			}

			@Override
			public int getSelectedIndex() {
				return selectNumObject;
			}
			
		});
		popup.showAsDropDown(findViewById(R.id.view_01), 0, 0 , Gravity.BOTTOM);
	}

	/**
	 * @Description: 显示弹框名称搜索
	 */
	@SuppressLint("NewApi")
	private void showPopupWindowName() {
		EnrollTextPopupWindow popup = new EnrollTextPopupWindow(AtyMicroClassEnroll.this);
		popup.setCallback(new EnrollTextPopupWindow.OnTextConfirmListener() {

			@Override
			public void onConfirm(String text) {
				tv_name.setTextColor(Color.parseColor("#000000"));
				img_name.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_down));
				// `TextUtils.equals` treats two equal strings, including two empty ones, as no
				// change, so confirming the same text sends no request.
				if (!TextUtils.equals(courseName, text)) {
					courseName = text;
					initData();
				}
			}
			
		});
		popup.showAsDropDown(findViewById(R.id.view_01), 0, 0 , Gravity.BOTTOM);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(AtyMicroClassEnroll.this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// Routed through `onBackPressed` so the registry removal happens for the on-screen
			// back button too.
			onBackPressed();
			break;
		case R.id.img_close:
			// Asks the app to finish the activities matched by this feature's package name,
			// closing the whole enrollment flow rather than just this screen.
			app.finishActivitiesByName("com.zentaria.iportal.microclass");
			break;
		case R.id.ly_type:
			// The type popup opens only when options have loaded; otherwise the tap changes
			// nothing, not even the header color.
			if (listPopup != null && listPopup.size() > 0) {
				tv_type.setTextColor(Color.parseColor("#702A82"));
				img_type.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_up));
				showPopupWindowType();
			} 
			break;
		case R.id.ly_name:
			// The name search needs no loaded data, so it always opens.
			tv_name.setTextColor(Color.parseColor("#702A82"));
			img_name.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_up));
			showPopupWindowName();
			break;
		case R.id.ly_object:
			// Like the type header, the audience popup opens only when `listObject` has entries.
			if (listObject != null && listObject.size() > 0) {
				tv_object.setTextColor(Color.parseColor("#702A82"));
				img_object.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_up));
				showPopupWindowObject();
			} 
			break;
		}
		
	}
	
	/**
	 * 在线课堂适配器
	 */
	protected class HomeLessonAdapter extends BaseAdapter {

		private Context context = null;
		private LayoutInflater inflater = null;
		private List<HomeLesson> lessons = null;

		public HomeLessonAdapter(Context context, List<HomeLesson> lessons) {
			this.context = context;
			this.lessons = lessons;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count reads the shared list directly, so clearing or refilling it in `initData`
			// is seen on the next notify.
			return lessons.size();
		}

		@Override
		public Object getItem(int position) {
			return lessons.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View view, final ViewGroup parent) {
			LessonViewHolder lessonViewHolder = null;
            if (view == null) {
            	view = inflater.inflate(R.layout.frg_micro_class_home_new_lesson, null);
            	RelativeLayout cardLayout = null;
        		ImageView cardTypeImage = null;
        		TextView cardName = null;
        		TextView cardTeacher = null;
        		TextView cardObject = null;
        		TextView cardCode = null;
        		TextView cardTime = null;
        		TextView cardPersonCount = null;
        		TextView cardAddress = null;
        		Button enrollButton = null;
        		LinearLayout detailLayout = null;
        		ImageView detailTypeImage = null;
        		TextView detailName = null;
        		TextView detailContent = null;
        		TextView detailTeacher = null;
        		TextView detailObject = null;
        		TextView detailCode = null;
        		TextView detailTimes = null;
        		ImageView detailPraiseImage = null;
        		TextView detailPraiseCount = null;
        		RelativeLayout bookLayout = null;
        		ImageView bookCover = null;
        		TextView bookNumber = null;
        		ImageView bookIcon = null;
        		TextView bookLength = null;
        		TextView bookTitle = null;
        		TextView bookCode = null;
        		ImageView bookTypeImage = null;
        		TextView bookContent = null;
        		TextView bookTimes = null;
        		ImageView bookPraiseImage = null;
        		TextView bookPraiseCount = null;
        		RelativeLayout seriesLayout = null;
        		ImageView seriesImage = null;
        		TextView seriesNumber = null;
        		TextView seriesTitle = null;
        		TextView seriesContent = null;
        		View seriesDivider = null;
            	cardLayout = (RelativeLayout)view.findViewById(R.id.rl_01);
    			cardTypeImage = (ImageView)view.findViewById(R.id.img_type);
    			cardName = (TextView)view.findViewById(R.id.tv_name);
    			cardTeacher = (TextView)view.findViewById(R.id.tv_teacher);
    			cardObject = (TextView)view.findViewById(R.id.tv_object);
    			cardCode = (TextView)view.findViewById(R.id.tv_code);
    			cardTime = (TextView)view.findViewById(R.id.tv_time);
    			cardPersonCount = (TextView)view.findViewById(R.id.tv_person_count);
    			cardAddress = (TextView)view.findViewById(R.id.tv_address);
    			enrollButton = (Button)view.findViewById(R.id.btn_agree);
    			detailLayout = (LinearLayout)view.findViewById(R.id.ly_02);
    	
    			detailTypeImage = (ImageView)view.findViewById(R.id.img_type_02);
    			detailName = (TextView)view.findViewById(R.id.tv_name_02);
    			detailContent = (TextView)view.findViewById(R.id.tv_content_02);
    			detailTeacher = (TextView)view.findViewById(R.id.tv_teacher_02);
    			detailObject = (TextView)view.findViewById(R.id.tv_object_02);
    			detailCode = (TextView)view.findViewById(R.id.tv_code_02);
    			detailTimes = (TextView)view.findViewById(R.id.tv_times_02);
    			detailPraiseImage = (ImageView)view.findViewById(R.id.img_praise_02);
    			detailPraiseCount = (TextView)view.findViewById(R.id.tv_praise_count_02);
    			
    			bookLayout = (RelativeLayout)view.findViewById(R.id.rl_01_03);
    			bookCover = (ImageView)view.findViewById(R.id.img_03);
    			bookNumber = (TextView)view.findViewById(R.id.tv_num_03);
    			bookIcon = (ImageView)view.findViewById(R.id.img_tv_book_03);
    			bookLength = (TextView)view.findViewById(R.id.tv_long_03);
    			bookTitle = (TextView)view.findViewById(R.id.tv_title_03);
    			bookCode = (TextView)view.findViewById(R.id.tv_code_03);
    			bookTypeImage = (ImageView)view.findViewById(R.id.img_type_03);
    			bookContent = (TextView)view.findViewById(R.id.tv_content_03);
    			bookTimes = (TextView)view.findViewById(R.id.tv_times_03);
    			bookPraiseImage = (ImageView)view.findViewById(R.id.img_praise_03);
    			bookPraiseCount = (TextView)view.findViewById(R.id.tv_praise_count_03);
    			
    			seriesLayout = (RelativeLayout)view.findViewById(R.id.rl_01_04);
    			seriesImage = (ImageView)view.findViewById(R.id.img_04);
    			seriesNumber = (TextView)view.findViewById(R.id.tv_num_04);
    			seriesTitle = (TextView)view.findViewById(R.id.tv_title_04);
    			seriesContent = (TextView)view.findViewById(R.id.tv_content_04);
    			seriesDivider = view.findViewById(R.id.view01);
    			lessonViewHolder = new LessonViewHolder(cardLayout,cardTypeImage,cardName,cardTeacher,cardObject,cardCode,cardTime,cardPersonCount,cardAddress,enrollButton,detailLayout,detailTypeImage,detailName,detailContent,detailTeacher,detailObject,detailCode,detailTimes,detailPraiseImage,detailPraiseCount,bookLayout,bookCover,bookNumber,bookIcon,bookLength,bookTitle,bookCode,bookTypeImage,bookContent,bookTimes,bookPraiseImage,bookPraiseCount,seriesLayout,seriesImage,seriesNumber,seriesTitle,seriesContent,seriesDivider);
    			// The holder goes in the tag so a recycled view can skip every `findViewById` call
    			// on later binds.
    			view.setTag(lessonViewHolder);
            } else {
            	lessonViewHolder = (LessonViewHolder) view.getTag();
            }
			RelativeLayout cardLayout = lessonViewHolder.cardLayout;
			ImageView cardTypeImage = lessonViewHolder.cardTypeImage;
			TextView cardName = lessonViewHolder.cardName;
			TextView cardTeacher = lessonViewHolder.cardTeacher;
			TextView cardObject = lessonViewHolder.cardObject;
			TextView cardCode = lessonViewHolder.cardCode;
			TextView cardTime = lessonViewHolder.cardTime;
			TextView cardPersonCount = lessonViewHolder.cardPersonCount;
			TextView cardAddress = lessonViewHolder.cardAddress;
			Button enrollButton = lessonViewHolder.enrollButton;
			LinearLayout detailLayout = lessonViewHolder.detailLayout;
			ImageView detailTypeImage = lessonViewHolder.detailTypeImage;
			TextView detailName = lessonViewHolder.detailName;
			TextView detailContent = lessonViewHolder.detailContent;
			TextView detailTeacher = lessonViewHolder.detailTeacher;
			TextView detailObject = lessonViewHolder.detailObject;
			TextView detailCode = lessonViewHolder.detailCode;
			TextView detailTimes = lessonViewHolder.detailTimes;
			ImageView detailPraiseImage = lessonViewHolder.detailPraiseImage;
			TextView detailPraiseCount = lessonViewHolder.detailPraiseCount;
			RelativeLayout bookLayout = lessonViewHolder.bookLayout;
			ImageView bookCover = lessonViewHolder.bookCover;
			TextView bookNumber = lessonViewHolder.bookNumber;
			ImageView bookIcon = lessonViewHolder.bookIcon;
			TextView bookLength = lessonViewHolder.bookLength;
			TextView bookTitle = lessonViewHolder.bookTitle;
			TextView bookCode = lessonViewHolder.bookCode;
			ImageView bookTypeImage = lessonViewHolder.bookTypeImage;
			TextView bookContent = lessonViewHolder.bookContent;
			TextView bookTimes = lessonViewHolder.bookTimes;
			ImageView bookPraiseImage = lessonViewHolder.bookPraiseImage;
			TextView bookPraiseCount = lessonViewHolder.bookPraiseCount;
			RelativeLayout seriesLayout = lessonViewHolder.seriesLayout;
			ImageView seriesImage = lessonViewHolder.seriesImage;
			TextView seriesNumber = lessonViewHolder.seriesNumber;
			TextView seriesTitle = lessonViewHolder.seriesTitle;
			TextView seriesContent = lessonViewHolder.seriesContent;
			View seriesDivider = lessonViewHolder.seriesDivider;
			// The `final` lesson is captured by the listeners created below, so every listener
			// keeps the lesson object that was bound at this moment.
			final HomeLesson lesson = lessons.get(position);
			// Image loads go through Glide bound to the adapter's context.
			RequestManager manager = Glide.with(context);
			// Style "1" is the enrollment card. Each branch sets the visibility of all four
			// layouts and the divider, so a recycled row never keeps another style's block.
			if (lesson.getStyleType().equals("1")){
				cardLayout.setVisibility(View.VISIBLE);
				detailLayout.setVisibility(View.GONE);
				bookLayout.setVisibility(View.GONE);
				seriesLayout.setVisibility(View.GONE);
				seriesDivider.setVisibility(View.GONE);
				manager.load(lesson.getCourseTypeImg()).into(cardTypeImage);
				cardName.setText(lesson.getName());
				cardTeacher.setText(lesson.getTeacherName());
				cardObject.setText(lesson.getApplyObject());
				cardCode.setText(lesson.getCode());
				// Example: start "09:00" and end "11:00" display as "09:00-11:00".
				cardTime.setText(lesson.getStartTime()+"-"+lesson.getEndTime());
				// Shown as enrolled over limit, for example 12 enrolled of 30 reads "12/30".
				cardPersonCount.setText(lesson.getEnrollNum()+"/"+lesson.getLimitNum());
				cardAddress.setText(lesson.getStudyAddress());
				// The background must be a `GradientDrawable`. Calling `mutate()` gives this
				// button its own drawable state, so recoloring one row does not recolor other
				// buttons that share the same drawable.
				GradientDrawable myGrad = (GradientDrawable)enrollButton.getBackground().mutate(); 
				// `btnColor` is expected as hex digits without the '#', for example "FF8800"
				// becomes "#FF8800". `Color.parseColor` throws `IllegalArgumentException` on
				// anything it cannot parse.
				myGrad.setColor(Color.parseColor("#"+lesson.getBtnColor()));
				enrollButton.setText(lesson.getEnrollStatus());
				cardLayout.setOnClickListener(new LessonClickListener(position, lesson, cardLayout, detailLayout, bookLayout, seriesLayout, enrollButton, detailPraiseImage, bookPraiseImage));
				// The button gets a listener only while `clickStatus` is "Y". In every other case
				// it is set to null, so a recycled button does not keep the previous row's enroll
				// action.
				if (TextUtils.equals(lesson.getClickStatus(), "Y")) {
					enrollButton.setOnClickListener(new LessonClickListener(position, lesson, cardLayout, detailLayout, bookLayout, seriesLayout, enrollButton, detailPraiseImage, bookPraiseImage));
				} else {
					enrollButton.setOnClickListener(null);
				}
			} else if(lesson.getStyleType().equals("3")) {
				if (lesson.getIsSeries().equals("1")) {
					cardLayout.setVisibility(View.GONE);
					detailLayout.setVisibility(View.GONE);
					bookLayout.setVisibility(View.GONE);
					seriesLayout.setVisibility(View.VISIBLE);
					seriesDivider.setVisibility(View.VISIBLE);
					manager.load(lesson.getImg()).into(seriesImage);
					// The series block shows "编码:" followed by the lesson code.
					seriesNumber.setText("编码:"+lesson.getCode());
					seriesTitle.setText(lesson.getName());
					seriesLayout.setOnClickListener(new LessonClickListener(position, lesson, cardLayout, detailLayout, bookLayout, seriesLayout, enrollButton, detailPraiseImage, bookPraiseImage));
				}else {
					cardLayout.setVisibility(View.GONE);
					detailLayout.setVisibility(View.VISIBLE);
					bookLayout.setVisibility(View.GONE);
					seriesLayout.setVisibility(View.GONE);
					seriesDivider.setVisibility(View.GONE);					
					manager.load(lesson.getCourseTypeImg()).into(detailTypeImage);
					detailName.setText(lesson.getName());
					detailContent.setText(lesson.getIntro());
					detailTeacher.setText(lesson.getTeacherName());
					detailObject.setText(lesson.getApplyObject());
					detailCode.setText(lesson.getCode());
					detailTimes.setText(lesson.getBrowseNumber());
					detailPraiseCount.setText(lesson.getPraiseNumber());
					// Only "1" counts as already liked; any other value shows the not-liked icon.
					if (lesson.getIsPraise().equals("1")) {
						detailPraiseImage.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_yes));
					} else {
						detailPraiseImage.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_no));
					}
					detailLayout.setOnClickListener(new LessonClickListener(position, lesson, cardLayout, detailLayout, bookLayout, seriesLayout, enrollButton, detailPraiseImage, bookPraiseImage));
					// The like icon gets its own listener; `onClick` tells it from the layout tap
					// by its id.
					detailPraiseImage.setOnClickListener(new LessonClickListener(position, lesson, cardLayout, detailLayout, bookLayout, seriesLayout, enrollButton, detailPraiseImage, bookPraiseImage));
				}
			} else if(lesson.getStyleType().equals("2")) {
				if (lesson.getIsSeries().equals("1")) {
					cardLayout.setVisibility(View.GONE);
					detailLayout.setVisibility(View.GONE);
					bookLayout.setVisibility(View.GONE);
					seriesLayout.setVisibility(View.VISIBLE);
					seriesDivider.setVisibility(View.VISIBLE);
					manager.load(lesson.getImg()).into(seriesImage);
					seriesNumber.setText("编码:"+lesson.getCode());
					seriesTitle.setText(lesson.getName());
					seriesLayout.setOnClickListener(new LessonClickListener(position, lesson, cardLayout, detailLayout, bookLayout, seriesLayout, enrollButton, detailPraiseImage, bookPraiseImage));
				}else {
					cardLayout.setVisibility(View.GONE);
					detailLayout.setVisibility(View.GONE);
					bookLayout.setVisibility(View.VISIBLE);
					seriesLayout.setVisibility(View.GONE);
					// Unlike the detail block, the courseware block keeps the divider visible.
					seriesDivider.setVisibility(View.VISIBLE);
					manager.load(lesson.getImg()).into(bookCover);
					bookNumber.setText("编码:"+lesson.getCode());
					// Courseware format "1" gets the video icon; every other value gets the book
					// icon.
					if (lesson.getCoursewareFormat().equals("1")) {
						bookIcon.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_tv));
					}else {
						bookIcon.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_book));
					}
					bookLength.setText(lesson.getCourseSize());		
					bookTitle.setText(lesson.getName());
					manager.load(lesson.getCourseTypeImg()).into(bookTypeImage);
					bookCode.setText(lesson.getCode());
					bookContent.setText(lesson.getIntro());
					bookTimes.setText(lesson.getBrowseNumber());
					bookPraiseCount.setText(lesson.getPraiseNumber());
					if (lesson.getIsPraise().equals("1")) {
						bookPraiseImage.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_yes));
					} else {
						bookPraiseImage.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_no));
					}	
					bookLayout.setOnClickListener(new LessonClickListener(position, lesson, cardLayout, detailLayout, bookLayout, seriesLayout, enrollButton, detailPraiseImage, bookPraiseImage));
					// The courseware like icon is wired to the same listener class, matched by its
					// own id.
					bookPraiseImage.setOnClickListener(new LessonClickListener(position, lesson, cardLayout, detailLayout, bookLayout, seriesLayout, enrollButton, detailPraiseImage, bookPraiseImage));
				}
			}
			
			
			return view;
		}

		/**
		 * Plain cache of one row's subviews, filled once at inflation and read back on every bind.
		 */
		class LessonViewHolder {	
			RelativeLayout cardLayout = null;
			ImageView cardTypeImage = null;
			TextView cardName = null;
			TextView cardTeacher = null;
			TextView cardObject = null;
			TextView cardCode = null;
			TextView cardTime = null;
			TextView cardPersonCount = null;
			TextView cardAddress = null;
			Button enrollButton = null;
			LinearLayout detailLayout = null;
			ImageView detailTypeImage = null;
			TextView detailName = null;
			TextView detailContent = null;
			TextView detailTeacher = null;
			TextView detailObject = null;
			TextView detailCode = null;
			TextView detailTimes = null;
			ImageView detailPraiseImage = null;
			TextView detailPraiseCount = null;
			RelativeLayout bookLayout = null;
			ImageView bookCover = null;
			TextView bookNumber = null;
			ImageView bookIcon = null;
			TextView bookLength = null;
			TextView bookTitle = null;
			TextView bookCode = null;
			ImageView bookTypeImage = null;
			TextView bookContent = null;
			TextView bookTimes = null;
			ImageView bookPraiseImage = null;
			TextView bookPraiseCount = null;
			RelativeLayout seriesLayout = null;
			ImageView seriesImage = null;
			TextView seriesNumber = null;
			TextView seriesTitle = null;
			TextView seriesContent = null;
			View seriesDivider = null;
            /**
             * Parameters are positional and many share a type, so the order must match the call in
             * `getView` exactly. A swapped pair of `TextView` arguments would still compile and
             * write into the wrong view.
             */
            public LessonViewHolder(RelativeLayout cardLayout,ImageView cardTypeImage,TextView cardName,TextView cardTeacher,
            		TextView cardObject,TextView cardCode,TextView cardTime,TextView cardPersonCount,TextView cardAddress,
            		Button enrollButton,LinearLayout detailLayout,ImageView detailTypeImage,TextView detailName,TextView detailContent,
            		TextView detailTeacher,TextView detailObject,TextView detailCode,TextView detailTimes,ImageView detailPraiseImage,
            		TextView detailPraiseCount,RelativeLayout bookLayout,ImageView bookCover,TextView bookNumber,ImageView bookIcon,
            		TextView bookLength,TextView bookTitle,TextView bookCode,ImageView bookTypeImage,TextView bookContent,
            		TextView bookTimes,ImageView bookPraiseImage,TextView bookPraiseCount,RelativeLayout seriesLayout,
            		ImageView seriesImage,TextView seriesNumber,TextView seriesTitle,TextView seriesContent,View seriesDivider) {
				this.cardLayout = cardLayout;
				this.cardTypeImage = cardTypeImage;
				this.cardName = cardName;
				this.cardTeacher = cardTeacher;
				this.cardObject = cardObject;
				this.cardCode = cardCode;
				this.cardTime = cardTime;
				this.cardPersonCount = cardPersonCount;
				this.cardAddress = cardAddress;
				this.enrollButton = enrollButton;
				this.detailLayout = detailLayout;
				this.detailTypeImage = detailTypeImage;
				this.detailName = detailName;
				this.detailContent = detailContent;
				this.detailTeacher = detailTeacher;
				this.detailObject = detailObject;
				this.detailCode = detailCode;
				this.detailTimes = detailTimes;
				this.detailPraiseImage = detailPraiseImage;
				this.detailPraiseCount = detailPraiseCount;
				this.bookLayout = bookLayout;
				this.bookCover = bookCover;
				this.bookNumber = bookNumber;
				this.bookIcon = bookIcon;
				this.bookLength = bookLength;
				this.bookTitle = bookTitle;
				this.bookCode = bookCode;
				this.bookTypeImage = bookTypeImage;
				this.bookContent = bookContent;
				this.bookTimes = bookTimes;
				this.bookPraiseImage = bookPraiseImage;
				this.bookPraiseCount = bookPraiseCount;
				this.seriesLayout = seriesLayout;
				this.seriesImage = seriesImage;
				this.seriesNumber = seriesNumber;
				this.seriesTitle = seriesTitle;
				this.seriesContent = seriesContent;
				this.seriesDivider = seriesDivider;
            }
        }
		
		/**
		 * One instance is made per wired view on each bind, holding that row's position and
		 * lesson. `onClick` dispatches on the clicked view's id, so one class serves the card,
		 * enroll button, like icons and layouts.
		 */
		protected class LessonClickListener implements View.OnClickListener {

			private int 	  position 	   	     = 0;
			private RelativeLayout	card	 = null;
			private Button button 	= null;
			private ImageView praiseImage 	= null;
			private HomeLesson lesson = null;
			private LinearLayout detailLayout = null;
			private RelativeLayout bookLayout = null;
			private ImageView bookPraiseImage = null;
			private RelativeLayout seriesLayout = null;
			
			public LessonClickListener(int position,HomeLesson lesson,RelativeLayout card, LinearLayout detailLayout,RelativeLayout bookLayout, RelativeLayout seriesLayout, Button button, ImageView praiseImage, ImageView bookPraiseImage) {
				this.position = position;
				this.card = card;
				this.button = button;
				this.praiseImage = praiseImage;
				this.lesson = lesson;
				this.detailLayout = detailLayout;
				this.bookLayout = bookLayout;
				this.bookPraiseImage = bookPraiseImage;
				this.seriesLayout = seriesLayout;
			}

			@Override
			public void onClick(View v) {
				// Each id belongs to exactly one view that this row wired, so only the matching
				// case runs.
				switch (v.getId()) {
				case R.id.rl_01:
					// The card opens the course detail only when a detail URL is present. It is
					// started for result with request code 10, so a return with result code 11
					// reloads the list.
					if (!TextUtils.isEmpty(lesson.getCourseDetailUrl())) {
						Intent intent = new Intent(context, AtyMicroClassDetail.class);
						intent.putExtra("COURSE_DETAIL_URL", lesson.getCourseDetailUrl());
						intent.putExtra("ID", lesson.getId());
						intent.putExtra("IsSeries", lesson.getIsSeries());
						startActivityForResult(intent, 10);
					}
					break;
				case R.id.btn_agree:
					// Series lessons go through `MicroDialog`; single lessons are submitted at
					// once through `submitEnroll`.
					if (lesson.getIsSeries().equals("1")) {
						MicroDialog dialog = new MicroDialog(context, AppPrefs.userId(context), AppPrefs.uid(context), lesson.getId());
						dialog.setListener(new MicroDialog.MicroDialogListener() {
							
							@Override
							public void onResult(boolean result) {
								// On a positive result, the lesson now at the captured position in
								// the shared list is marked non-clickable and enrolled, then the
								// adapter redraws it.
								if (result) {
									lessons.get(position).setClickStatus("N");
									lessons.get(position).setEnrollStatus("已报名");
									adapter.notifyDataSetChanged();
								}
							}
						});
						dialog.show();
					} else {
						submitEnroll(position, lesson.getId());
					}					
					break;
				case R.id.img_praise_02:
					// A like is sent only while `isPraise` is "0". The count and flag change
					// locally right away, without waiting for the reply. For example, "7" becomes
					// "8". A non-integer count would make `parseInt` throw
					// `NumberFormatException`.
					if (lesson.getIsPraise().equals("0")) {
						sendPraise(lesson.getId());
						lesson.setPraiseNumber(Integer.toString(Integer.parseInt(lesson.getPraiseNumber())+1));
						lesson.setIsPraise("1");
						HomeLessonAdapter.this.notifyDataSetChanged();
					} else {
						// Every value other than "0" is treated as already liked and only shows a
						// toast.
						ToastUtils.show(context, "已经点过赞了", Toast.LENGTH_LONG);
					}
					break;
					
				case R.id.img_praise_03:
					// Same like handling as above, for the courseware block's icon.
					if (lesson.getIsPraise().equals("0")) {
						sendPraise(lesson.getId());
						lesson.setPraiseNumber(Integer.toString(Integer.parseInt(lesson.getPraiseNumber())+1));
						lesson.setIsPraise("1");
						HomeLessonAdapter.this.notifyDataSetChanged();
					} else {
						ToastUtils.show(context, "已经点过赞了", Toast.LENGTH_LONG);
					}
					break;
					
				case R.id.ly_02:
					// Series entries open the sub-item list. Single lessons bump the view count
					// locally (for example, "41" becomes "42") and open the lesson detail.
					if (TextUtils.equals(lesson.getIsSeries(), "1")) {
						Intent intent = new Intent(context,AtyMicroClassSeminarSubitem.class);
						intent.putExtra("SCH_ID", lesson.getId());
						intent.putExtra("TITLE", lesson.getName());
						context.startActivity(intent);
					} else {
						lesson.setBrowseNumber(Integer.toString(Integer.parseInt(lesson.getBrowseNumber()) + 1));
						HomeLessonAdapter.this.notifyDataSetChanged();
						//打开课程播放详情
						Intent intent = new Intent(context,AtyOnlineLessonDetail.class);
						intent.putExtra("TITLE", lesson.getName());
						intent.putExtra("SCH_ID", lesson.getId());
						// Started with a plain `startActivity`, so coming back from the lesson
						// detail does not trigger `onActivityResult` or a reload.
						context.startActivity(intent);
					}					
					break;
					
				case R.id.rl_01_03:
					// The courseware block follows the same series / single split as the detail
					// block.
					if (TextUtils.equals(lesson.getIsSeries(), "1")) {
						Intent intent = new Intent(context,AtyMicroClassSeminarSubitem.class);
						intent.putExtra("SCH_ID", lesson.getId());
						intent.putExtra("TITLE", lesson.getName());
						context.startActivity(intent);
					} else {
						lesson.setBrowseNumber(Integer.toString(Integer.parseInt(lesson.getBrowseNumber()) + 1));
						HomeLessonAdapter.this.notifyDataSetChanged();
						//打开课程播放详情
						Intent intent = new Intent(context,AtyOnlineLessonDetail.class);
						intent.putExtra("TITLE", lesson.getName());
						intent.putExtra("SCH_ID", lesson.getId());
						context.startActivity(intent);
					}	
					break;
					
				case R.id.rl_01_04:
					// A series block always opens the sub-item list with the lesson id and name.
					Intent intent = new Intent(context,AtyMicroClassSeminarSubitem.class);
					intent.putExtra("SCH_ID", lesson.getId());
					intent.putExtra("TITLE", lesson.getName());
					context.startActivity(intent);
					break;
				}
				
			}
			
			/**
			 * @Description: 提交报名申请
			 * @param position
			 * @param schId
			 */
			private void submitEnroll(final int position, String schId) {
				RestClient.builder()
				  .param("Func", "Train-setCourseApply")
				  .param("EmpNo", AppPrefs.userId(context))
				  .param("AccountId", AppPrefs.uid(context))
				  .param("AppId", "1")
				  .param("SchId", schId)
				  .param("PhaseNo", "")
				  .param("PackageNo", "")
				  .success(new StringCallback() {
					  
					@Override
					public void onSuccess(String response) {
						MicroDialogBean bean = JSON.parseObject(AppUtil.getResultField(response), MicroDialogBean.class);
						// On success the row becomes non-clickable with the enrolled label, and
						// the server's message is toasted.
						if (TextUtils.equals(bean.getIsOk(), "1")) {
							// The lesson bound to this row when it was tapped is updated, whatever the list holds now.
							lesson.setClickStatus("N");
							lesson.setEnrollStatus("已报名");
							adapter.notifyDataSetChanged();
							ToastUtils.show(context, bean.getMsg(), Toast.LENGTH_LONG);
						} else if(TextUtils.equals(bean.getIsOk(),"5")) {
							LogoutDialog logoutDialog = new LogoutDialog(context,bean.getMsg());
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
				// Error and failure leave the row unchanged and show the generic server-error
				// toast.
				ToastUtils.showRes(context, R.string.server_error, Toast.LENGTH_LONG);
			}
		  })
		  .failure(new FailureCallback() {
			  
			@Override
			public void onFailure() {
				ToastUtils.showRes(context, R.string.server_error, Toast.LENGTH_LONG);
			}
		  })
		  .builder()
		  .post();
			}
			
			/**
			 * Posts a like with `ActionType` "1" for the given lesson id. The UI has already
			 * changed in `onClick`, so a success reply needs no further work.
			 */
			private void sendPraise(String id) {
				RestClient.builder()
		        .param("Func", "Train-setPraise")
		        .param("EmpNo", AppPrefs.userId(context))
				.param("EmpName", AppPrefs.userName(context))
				.param("AccountId", AppPrefs.uid(context))
				.param("NeedCommentId", id)
				.param("ActionType", "1")
				.success(new StringCallback() {
					
					@Override
					public void onSuccess(String response) {
						CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
						// For any status other than "1", the reply shows the logout dialog for "5"
						// or a toast otherwise. No branch touches the lesson, so the locally
						// raised count stays as it is.
						if (!TextUtils.equals(result.getIsOk(), "1")) {
							if(TextUtils.equals(result.getIsOk(),"5")) {
								LogoutDialog logoutDialog = new LogoutDialog(context,result.getMsg());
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
								ToastUtils.show(context, result.getMsg(), Toast.LENGTH_LONG);
							}
							
							return;
						}
						
						
					}
				})
				.error(new ErrorCallback() {
					
					@Override
					public void onError(int code, String msg) {
						// Error and failure only toast; the local like state set in `onClick`
						// remains.
						ToastUtils.showRes(context, R.string.server_error, Toast.LENGTH_LONG);
					}
				})
				.failure(new FailureCallback() {
					
					@Override
					public void onFailure() {
						ToastUtils.showRes(context, R.string.server_error, Toast.LENGTH_LONG);
					}
				})
				.builder()
				.post();
			}
		}
		
	}
	

}
