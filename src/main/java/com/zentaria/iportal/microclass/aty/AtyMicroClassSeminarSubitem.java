/*
 * Shows the lessons inside one seminar or series. On creation it reads the series id and title
 * from the launching intent, posts a Train-getSeriesInfo request, fills a header picture and intro
 * from the first entry of the response's first list, and binds the second list to a ListView
 * through LessonAdapter. The adapter picks one of four row sections per lesson from its style type
 * and series flag. Each row gets a LessonClickListener that opens detail screens, opens nested
 * series pages of this same activity, starts enrolment through a dialog or a request, or sends a
 * praise request. listItem is shared by reference between the activity and the adapter, so
 * refreshes only replace its contents and notify.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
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
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.microclass.bean.HomeLesson;
import com.zentaria.iportal.microclass.bean.MicroDialogBean;
import com.zentaria.iportal.microclass.bean.SeminarSubitem;
import com.zentaria.iportal.microclass.bean.SeminarSubitemTopItem;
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
 * 专题栏目内课程列表
 */
public class AtyMicroClassSeminarSubitem extends AtyBase implements View.OnClickListener {
	private TextView title;
	private Button btn_back;
	private ListView listview = null;
	private ImageView img_close;
    private ImageView img;
    private TextView tv_content;
	/**
	 * Created on the first response that carries lessons and reused afterwards; the praise
	 * handlers call notifyDataSetChanged on it to redraw the rows.
	 */
	private LessonAdapter adapter=null;
	/**
	 * The same list object the adapter reads; initData replaces its contents in place, so the
	 * adapter never needs a new reference.
	 */
	private List<HomeLesson> listItem=new ArrayList<>();
	/**
	 * Filled from the TITLE and SCH_ID extras in onCreate; schId is sent to the server as SchId.
	 */
	private String str_title="";
	private String schId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_seminar_subitem);
		// Paired with removeActivity in onBackPressed so the app-wide activity list tracks this
		// screen.
		app.addActivity(this);
		// The extras must be read before initView and initData, which use str_title and schId; an
		// absent extra gives null.
		str_title=getIntent().getStringExtra("TITLE");
		schId=getIntent().getStringExtra("SCH_ID");
		// initView must run before initData because the response callback writes into img,
		// tv_content and listview.
		initView();
		initData();
	}
	//初始化控件
	private void initView(){
		// The title view is looked up with an id from skin.support's R class rather than the app's
		// own R.
		title=(TextView)findViewById(skin.support.R.id.title);
		btn_back=(Button)findViewById(R.id.btn_back);
		listview=(ListView)findViewById(R.id.listview);
        img=(ImageView)findViewById(R.id.img);
        tv_content=(TextView)findViewById(R.id.tv_content);
        img_close=(ImageView)findViewById(R.id.img_close);
        title.setText(str_title);
        btn_back.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }
	//初始化数据
	private void initData(){
		// Posts the series request and parses the result field into SeminarSubitem, whose IsOk
		// picks the branch: "1" fills the page, "5" offers a logout dialog, and anything else
		// shows the server message.
		RestClient.builder()
				.params("Func","Train-getSeriesInfo")
				.params("EmpNo",app.getUserId())
				.params("EmpName",app.getUserName())
				.params("AccountId",AppPrefs.uid(this))
				.params("SchId",schId)
				.success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				String data=AppUtil.getResultField(response);
				SeminarSubitem bean=JSON.parseObject(data, SeminarSubitem.class);
				if(TextUtils.equals(bean.getIsOk(),"1")){
                    // getList carries the series header, and only its first entry is used; when it
                    // is null or empty, the header views keep the visibility the layout gives
                    // them.
                    if(bean.getList()!=null&&bean.getList().size()>0){
                        img.setVisibility(View.VISIBLE);
                        // The picture is shown and loaded by Glide only when SeriesPic is
                        // non-empty; otherwise the image view is removed from the layout with
                        // GONE.
                        if(!TextUtils.isEmpty(bean.getList().get(0).getSeriesPic())){
                            Glide.with(AtyMicroClassSeminarSubitem.this)
                                    .load(bean.getList().get(0).getSeriesPic())
                                    .into(img);
                        }else{
                            img.setVisibility(View.GONE);
                        }
                        // The intro is handled the same way: it is shown and set when non-empty,
                        // and set to GONE otherwise.
                        if(!TextUtils.isEmpty(bean.getList().get(0).getSeriesIntro())){
                            tv_content.setVisibility(View.VISIBLE);
                            tv_content.setText(bean.getList().get(0).getSeriesIntro());
                        }else{
                            tv_content.setVisibility(View.GONE);
                        }

                    }
					// getList2 carries the lessons; a null or empty list leaves the current rows
					// untouched rather than clearing them.
					if(bean.getList2()!=null&&bean.getList2().size()>0){
						// Clearing and refilling the shared list keeps the adapter's reference
						// valid; for example, a reply with 5 lessons after one with 8 leaves
						// exactly 5 rows.
						listItem.clear();
						listItem.addAll(bean.getList2());
						// The adapter is built and attached on the first non-empty reply, and
						// later replies only notify it.
						if (adapter==null){
							adapter=new LessonAdapter(AtyMicroClassSeminarSubitem.this, listItem);
							listview.setAdapter(adapter);
						}
						else
							adapter.notifyDataSetChanged();
					}
				}else if(TextUtils.equals(bean.getIsOk(),"5")){
					// IsOk "5" shows LogoutDialog with the server message; confirming finishes
					// every activity through App, and cancelling does nothing.
					LogoutDialog logoutDialog = new LogoutDialog(AtyMicroClassSeminarSubitem.this, bean.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override public void onCancel() {

						}
					});
					logoutDialog.show();

				}
				else{
                    // Any other IsOk value shows the server's message as a long toast.
                    ToastUtils.show(AtyMicroClassSeminarSubitem.this, bean.getMsg(), Toast.LENGTH_LONG);
                }
			}	
		}).error(new ErrorCallback(){	
			@Override	
			public void onError(int code, String msg) {
				// The error and failure callbacks both show the generic server_error string; the
				// code and message passed to onError are not shown.
				ToastUtils.show(AtyMicroClassSeminarSubitem.this, R.string.server_error, Toast.LENGTH_LONG); 	
			}		
		}).failure(new FailureCallback() {	
			@Override	
			public void onFailure() {
				ToastUtils.show(AtyMicroClassSeminarSubitem.this, R.string.server_error, Toast.LENGTH_LONG); 	
			}
		}).builder().post();	
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity, then removeActivity drops it from app's list, matching
		// addActivity in onCreate.
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		// AtyBase's click handling runs first, then the ids below are handled here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				// The back button reuses onBackPressed so that removal from app's list happens on
				// both paths.
				onBackPressed();
				break;
			case R.id.img_close:
				// img_close passes the microclass package name to app.finishActivitiesByName
				// instead of finishing only this screen.
				app.finishActivitiesByName("com.zentaria.iportal.microclass");
				break;
			default:
				break;
		}
	}

	//专题内课程适配器
	protected class LessonAdapter extends BaseAdapter{
		/**
		 * lessons is the activity's listItem, passed by reference, so getCount and getItem see
		 * each in-place refresh after notifyDataSetChanged.
		 */
		private List<HomeLesson>lessons;
		private Context context;
		private LayoutInflater inflater;
		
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
			// Row ids are just positions, so they change whenever the list is refilled.
			return position;
		}

		/**
		 * The inflater is created once from the context and reused for every new row.
		 */
		public LessonAdapter(Context context,List<HomeLesson> lessons){
			super();
			this.context=context;
			this.lessons=lessons;
			inflater=LayoutInflater.from(context);
		}
		/**
		 * Every row inflates one layout that holds four alternative sections (rl_01, ly_02,
		 * rl_01_03, rl_01_04) plus a divider. The lesson's style type and series flag decide which
		 * section is VISIBLE, and only that section's views are filled and given listeners.
		 */
		@Override	
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout rlCourse=null;//课程条目
			ImageView imgCourseType=null;//课程类型图
			TextView tvName=null;//课程名称
			TextView tvTeacher=null;//讲师
			TextView tvObject=null;//适用人范围
			TextView tvCode=null;//课程编号
			TextView tvTime=null;//课程时间
			TextView tvPersonCount=null;//人数
			TextView tvAddress=null;//地址
			Button btnAgree=null;//报名按钮
			LinearLayout lyCourse=null;//无系列课程条目
			ImageView imgType02=null;//无系列课程图
			TextView tvName02=null;//无系列课程名称
			TextView tvContent02=null;//无系列课程简介
			TextView  tvTeacher02=null;//无系列课程讲师
			TextView  tvObject02=null;//无系列课程适用范围
			TextView  tvCode02=null;//无系列课程编码
			TextView  tvTimes02=null;//无系列课程浏览量
			ImageView imgPraise02=null;//无系列课程点赞
			TextView  tvPraiseCount02=null;//无系列课程点赞量
			RelativeLayout rlCourse03=null;
			ImageView imgCover03=null;//课程封面
			TextView tvNum03=null;//课程编码
			ImageView imgBook03=null;//类型(图书、视频)
			TextView tvLong03=null;//课程大小
			TextView tvTitle03=null;//课程标题
			TextView tvCode03=null;//课程编码
			ImageView imgType03=null;//课程类型
			TextView tvContent03=null;//课程简介
			TextView tvTimes03=null;//浏览量
			ImageView imgPraise03=null;//点赞
			TextView tvPraiseCount03=null;//点赞数
			RelativeLayout rlCourse04=null;//专题
			ImageView imgCover04=null;//专题封面
			TextView tvNum04=null;//专题编码
			TextView tvTitle04=null;//专题标题
			TextView tvContent04=null;//专题简介
			View viewDivider = null;
			// A new row is inflated and all its views are looked up once, then cached in a
			// ViewHolder stored as the view's tag; a recycled row reads the same views back from
			// that tag.
			if(convertView==null){
				
				convertView=inflater.inflate(R.layout.frg_micro_class_home_new_lesson,null);
	            rlCourse=(RelativeLayout)convertView.findViewById(R.id.rl_01);
	            imgCourseType=(ImageView)convertView.findViewById(R.id.img_type);
	            tvName=(TextView)convertView.findViewById(R.id.tv_name);
	            tvTeacher=(TextView)convertView.findViewById(R.id.tv_teacher);
	            tvObject=(TextView)convertView.findViewById(R.id.tv_object);
	            tvCode=(TextView)convertView.findViewById(R.id.tv_code);
	            tvTime=(TextView)convertView.findViewById(R.id.tv_time);
	            tvPersonCount=(TextView)convertView.findViewById(R.id.tv_person_count);
	            tvAddress=(TextView)convertView.findViewById(R.id.tv_address);
	            btnAgree=(Button)convertView.findViewById(R.id.btn_agree);
	            lyCourse=(LinearLayout)convertView.findViewById(R.id.ly_02);
	            imgType02 = (ImageView)convertView.findViewById(R.id.img_type_02);
	            tvName02 = (TextView)convertView.findViewById(R.id.tv_name_02);
	            tvContent02 = (TextView)convertView.findViewById(R.id.tv_content_02);
	            tvTeacher02 = (TextView)convertView.findViewById(R.id.tv_teacher_02);
	            tvObject02 = (TextView)convertView.findViewById(R.id.tv_object_02);
	            tvCode02 = (TextView)convertView.findViewById(R.id.tv_code_02);
	            tvTimes02=(TextView)convertView.findViewById(R.id.tv_times_02);
	            imgPraise02 = (ImageView)convertView.findViewById(R.id.img_praise_02);
	            tvPraiseCount02 = (TextView)convertView.findViewById(R.id.tv_praise_count_02);
	            rlCourse03=(RelativeLayout)convertView.findViewById(R.id.rl_01_03);
	            imgCover03=(ImageView)convertView.findViewById(R.id.img_03);
	            tvNum03=(TextView)convertView.findViewById(R.id.tv_num_03);
	            imgBook03=(ImageView)convertView.findViewById(R.id.img_tv_book_03);
	            tvLong03=(TextView)convertView.findViewById(R.id.tv_long_03);
	            tvTitle03=(TextView)convertView.findViewById(R.id.tv_title_03);
	            tvCode03=(TextView)convertView.findViewById(R.id.tv_code_03);
	            imgType03=(ImageView)convertView.findViewById(R.id.img_type_03);
	            tvContent03=(TextView)convertView.findViewById(R.id.tv_content_03);
	            tvTimes03=(TextView)convertView.findViewById(R.id.tv_times_03);
	            imgPraise03=(ImageView)convertView.findViewById(R.id.img_praise_03);
	            tvPraiseCount03=(TextView)convertView.findViewById(R.id.tv_praise_count_03);
	            rlCourse04=(RelativeLayout)convertView.findViewById(R.id.rl_01_04);
	            imgCover04=(ImageView)convertView.findViewById(R.id.img_04);
	            tvNum04=(TextView)convertView.findViewById(R.id.tv_num_04);
	            tvTitle04=(TextView)convertView.findViewById(R.id.tv_title_04);
	            tvContent04=(TextView)convertView.findViewById(R.id.tv_content_04);
	            viewDivider = convertView.findViewById(R.id.view01);
	            
	            // The argument order must match the ViewHolder parameter list exactly, because
	            // many arguments share a type and a swapped pair would still compile.
	            ViewHolder holder = new ViewHolder(rlCourse,imgCourseType,tvName,tvTeacher,tvObject,
	            		tvCode,tvTime,tvPersonCount,tvAddress,btnAgree,
	            		lyCourse,imgType02,tvName02,tvContent02,tvTeacher02,tvObject02,tvCode02,
	            		tvTimes02,imgPraise02,tvPraiseCount02,
	            		rlCourse03, imgCover03, tvNum03, imgBook03, tvLong03, tvTitle03, tvCode03,
						imgType03, tvContent03, tvTimes03, imgPraise03,tvPraiseCount03,
						rlCourse04,imgCover04,tvNum04,tvTitle04,tvContent04,viewDivider);
	            convertView.setTag(holder);
	            
			}else{
				ViewHolder holder = (ViewHolder) convertView.getTag();
				
				rlCourse=holder.rlCourse;
				imgCourseType=holder.imgCourseType;
				tvName=holder.tvName;
				tvTeacher=holder.tvTeacher;
				tvObject=holder.tvObject;
				tvCode=holder.tvCode;
				tvTime=holder.tvTime;
				tvPersonCount=holder.tvPersonCount;
				tvAddress=holder.tvAddress;
				btnAgree=holder.btnAgree;
			    lyCourse=holder.lyCourse;
			    imgType02 = holder.imgType02;
			    tvName02 = holder.tvName02;
			    tvContent02 = holder.tvContent02;
			    tvTeacher02 = holder.tvTeacher02;
			    tvObject02 = holder.tvObject02;
			    tvCode02 = holder.tvCode02;
			    tvTimes02=holder.tvTimes02;
			    imgPraise02 = holder.imgPraise02;
			    tvPraiseCount02 = holder.tvPraiseCount02;
			    rlCourse03=holder.rlCourse03;
			    imgCover03=holder.imgCover03;
			    tvNum03=holder.tvNum03;
			    imgBook03=holder.imgBook03;
			    tvLong03=holder.tvLong03;
			    tvTitle03=holder.tvTitle03;
			    tvCode03=holder.tvCode03;
			    imgType03=holder.imgType03;
			    tvContent03=holder.tvContent03;
			    tvTimes03=holder.tvTimes03;
			    imgPraise03=holder.imgPraise03;
			    tvPraiseCount03=holder.tvPraiseCount03;
			    rlCourse04=holder.rlCourse04;
			    imgCover04=holder.imgCover04;
			    tvNum04=holder.tvNum04;
			    tvTitle04=holder.tvTitle04;
			    tvContent04=holder.tvContent04;
			    viewDivider = holder.viewDivider;
			}
			// Rows are recycled, so each branch below sets the visibility of all four sections and
			// the divider again, fully switching a row that last showed another kind of lesson.
			HomeLesson lesson=lessons.get(position);
			RequestManager glide = Glide.with(context);
			//课程
            if(lesson.getStyleType().equals("1")){
                // Style "1" is a scheduled course shown in rl_01 with time, head count and the
                // enrol button.
                rlCourse.setVisibility(View.VISIBLE);
                lyCourse.setVisibility(View.GONE);
                rlCourse03.setVisibility(View.GONE);
                rlCourse04.setVisibility(View.GONE);
				viewDivider.setVisibility(View.GONE);

                glide.load(lesson.getCourseTypeImg()).into(imgCourseType);
				tvName.setText(lesson.getName());
				tvTeacher.setText(lesson.getTeacherName());
				tvObject.setText(lesson.getApplyObject());
				tvCode.setText(lesson.getCode());
				// Time is the two fields joined with a hyphen, "A-B". The head count is enrolled
				// over limit, so enrollNum "12" and limitNum "30" show "12/30".
				tvTime.setText(lesson.getStartTime()+"-"+lesson.getEndTime());
				tvPersonCount.setText(lesson.getEnrollNum()+"/"+lesson.getLimitNum());
				tvAddress.setText(lesson.getStudyAddress());
				// New listeners are set on every bind, replacing those of the recycled row, so a
				// click always refers to the lesson now at this position.
				rlCourse.setOnClickListener(new LessonClickListener(lesson,rlCourse,lyCourse,
						rlCourse03,rlCourse04,btnAgree, imgPraise02, imgPraise03));
				btnAgree.setOnClickListener(new LessonClickListener(lesson,rlCourse,lyCourse,
						rlCourse03,rlCourse04,btnAgree, imgPraise02, imgPraise03));
            }else if(lesson.getStyleType().equals("3")){
                // Style "3" with IsSeries "1" shows the series card rl_01_04 with the divider; any
                // other IsSeries shows the ly_02 course card with browse and praise counts and no
                // divider.
                if(lesson.getIsSeries().equals("1")){//有系列
                    rlCourse.setVisibility(View.GONE);
                    lyCourse.setVisibility(View.GONE);
                    rlCourse03.setVisibility(View.GONE);
                    rlCourse04.setVisibility(View.VISIBLE);
					viewDivider.setVisibility(View.VISIBLE);
                    glide.load(lesson.getImg()).into(imgCover04);
                    // The code text is prefixed with the literal label "编码:" before the lesson
                    // code.
                    tvNum04.setText("编码:"+lesson.getCode());
                    tvTitle04.setText(lesson.getName());
                    rlCourse04.setOnClickListener(new LessonClickListener(lesson,rlCourse,lyCourse,
                            rlCourse03,rlCourse04,btnAgree, imgPraise02, imgPraise03));
                }else{
                    rlCourse.setVisibility(View.GONE);
                    lyCourse.setVisibility(View.VISIBLE);
                    rlCourse03.setVisibility(View.GONE);
                    rlCourse04.setVisibility(View.GONE);
					viewDivider.setVisibility(View.GONE);
                    glide.load(lesson.getCourseTypeImg()).into(imgType02);
                    tvName02.setText(lesson.getName());
                    tvContent02.setText(lesson.getIntro());
                    tvTeacher02.setText(lesson.getTeacherName());
                    tvObject02.setText(lesson.getApplyObject());
                    tvCode02.setText(lesson.getCode());
                    tvTimes02.setText(lesson.getBrowseNumber());
                    tvPraiseCount02.setText(lesson.getPraiseNumber());
                    // The praise icon is the filled drawable when IsPraise is "1" and the empty
                    // one for any other value; both are resolved through SkinCompatResources so
                    // the active skin applies.
                    if(lesson.getIsPraise().equals("1")){
                        imgPraise02.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_yes));
                    }else{
                        imgPraise02.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_no));
                    }
                    lyCourse.setOnClickListener(new LessonClickListener(lesson,rlCourse,lyCourse,
                            rlCourse03,rlCourse04,btnAgree, imgPraise02, imgPraise03));
                    imgPraise02.setOnClickListener(new LessonClickListener(lesson,rlCourse,lyCourse,
                            rlCourse03,rlCourse04,btnAgree, imgPraise02, imgPraise03));
                }
            }else if(lesson.getStyleType().equals("2")){
                // Style "2" with IsSeries "1" also uses the series card; otherwise it uses
                // rl_01_03, a courseware card with cover, format icon, size, intro and counts.
                if(lesson.getIsSeries().equals("1")){//专题
                    rlCourse.setVisibility(View.GONE);
                    lyCourse.setVisibility(View.GONE);
                    rlCourse03.setVisibility(View.GONE);
                    rlCourse04.setVisibility(View.VISIBLE);
					viewDivider.setVisibility(View.VISIBLE);
                    glide.load(lesson.getImg()).into(imgCover04);
                    tvNum04.setText("编码:"+lesson.getCode());
                    tvTitle04.setText(lesson.getName());
                    rlCourse04.setOnClickListener(new LessonClickListener(lesson,rlCourse,lyCourse,
                            rlCourse03,rlCourse04,btnAgree, imgPraise02, imgPraise03));
                }else{
                    rlCourse.setVisibility(View.GONE);
                    lyCourse.setVisibility(View.GONE);
                    rlCourse03.setVisibility(View.VISIBLE);
                    rlCourse04.setVisibility(View.GONE);
					viewDivider.setVisibility(View.VISIBLE);
                    glide.load(lesson.getImg()).into(imgCover03);
                    tvNum03.setText("编码:"+lesson.getCode());
                    // CoursewareFormat "1" shows the micro_tv icon and any other value shows
                    // micro_book; for example, styleType "2", IsSeries "0" and format "1" give the
                    // rl_01_03 card with micro_tv.
                    if(lesson.getCoursewareFormat().equals("1")){
                        imgBook03.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_tv));
                    }else{
                        imgBook03.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_book));
                    }
                    tvLong03.setText(lesson.getCourseSize());
                    tvTitle03.setText(lesson.getName());
                    glide.load(lesson.getCourseTypeImg()).into(imgType03);
                    tvCode03.setText(lesson.getCode());
                    tvContent03.setText(lesson.getIntro());
                    tvTimes03.setText(lesson.getBrowseNumber());
                    tvPraiseCount03.setText(lesson.getPraiseNumber());
                    if(lesson.getIsPraise().equals("1")){
                        imgPraise03.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_yes));
                    }else{
                        imgPraise03.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_ht_praise_no));
                    }
                    rlCourse03.setOnClickListener(new LessonClickListener(lesson,rlCourse,lyCourse,
                            rlCourse03,rlCourse04,btnAgree, imgPraise02, imgPraise03));
                    imgPraise03.setOnClickListener(new LessonClickListener(lesson,rlCourse,lyCourse,
                            rlCourse03,rlCourse04,btnAgree, imgPraise02, imgPraise03));
                }
            }
            // Style types other than "1", "2" and "3" return the row with no section changed and
            // no listener set.
            return convertView;
		}

		/**
		 * A plain holder of every view in the row layout, so getView can skip findViewById on
		 * recycled rows; it has no behaviour of its own.
		 */
		class ViewHolder {
			RelativeLayout rlCourse;//课程条目
			ImageView imgCourseType;//课程类型图
			TextView tvName;//课程名称
			TextView tvTeacher;//讲师
			TextView tvObject;//适用人范围
			TextView tvCode;//课程编号
			TextView tvTime;//课程时间
			TextView tvPersonCount;//人数
			TextView tvAddress;//地址
			Button btnAgree;//报名按钮
			LinearLayout lyCourse;//无系列课程条目
			ImageView imgType02;//无系列课程图
			TextView tvName02;//无系列课程名称
			TextView tvContent02;//无系列课程简介
			TextView  tvTeacher02;//无系列课程讲师
			TextView  tvObject02;//无系列课程适用范围
			TextView  tvCode02;//无系列课程编码
			TextView  tvTimes02;//无系列课程浏览量
			ImageView imgPraise02;//无系列课程点赞
			TextView  tvPraiseCount02;//无系列课程点赞量
			RelativeLayout rlCourse03;
			ImageView imgCover03;//课程封面
			TextView tvNum03;//课程编码
			ImageView imgBook03;//类型(图书、视频)
			TextView tvLong03;//课程大小
			TextView tvTitle03;//课程标题
			TextView tvCode03;//课程编码
			ImageView imgType03;//课程类型
			TextView tvContent03;//课程简介
			TextView tvTimes03;//浏览量
			ImageView imgPraise03;//点赞
			TextView tvPraiseCount03;//点赞数
			RelativeLayout rlCourse04;//专题
			ImageView imgCover04;//专题封面
			TextView tvNum04;//专题编码
			TextView tvTitle04;//专题标题
			TextView tvContent04;//专题简介
			View viewDivider;
			
			/**
			 * Assigns each argument to the field of the same name; getView passes them in exactly
			 * this order.
			 */
			public ViewHolder(RelativeLayout rlCourse, ImageView imgCourseType,
					TextView tvName, TextView tvTeacher, TextView tvObject,
					TextView tvCode, TextView tvTime, TextView tvPersonCount,
					TextView tvAddress, Button btnAgree,
					LinearLayout lyCourse,ImageView imgType02,TextView tvName02,TextView  tvContent02,
					TextView  tvTeacher02,TextView  tvObject02,TextView  tvCode02,TextView  tvTimes02,
					ImageView imgPraise02,TextView  tvPraiseCount02,
					RelativeLayout rlCourse03,ImageView imgCover03,TextView tvNum03,ImageView imgBook03,
					TextView tvLong03,TextView tvTitle03,TextView tvCode03,
					ImageView imgType03,TextView tvContent03,TextView tvTimes03,ImageView imgPraise03,
					TextView tvPraiseCount03,
					RelativeLayout rlCourse04,ImageView imgCover04,TextView tvNum04,TextView tvTitle04,
					TextView tvContent04,View viewDivider) {
				super();
				this.rlCourse = rlCourse;
				this.imgCourseType = imgCourseType;
				this.tvName = tvName;
				this.tvTeacher = tvTeacher;
				this.tvObject = tvObject;
				this.tvCode = tvCode;
				this.tvTime = tvTime;
				this.tvPersonCount = tvPersonCount;
				this.tvAddress = tvAddress;
				this.btnAgree = btnAgree;
				this.lyCourse = lyCourse;
				this.imgType02=imgType02;
				this.tvName02=tvName02;
				this.tvContent02=tvContent02;
				this.tvTeacher02=tvTeacher02;
				this.tvObject02=tvObject02;
				this.tvCode02=tvCode02;
				this.tvTimes02=tvTimes02;
				this.imgPraise02=imgPraise02;
				this.tvPraiseCount02=tvPraiseCount02;
				this.rlCourse03=rlCourse03;
				this.imgCover03=imgCover03;
				this.tvNum03=tvNum03;
				this.imgBook03=imgBook03;
				this.tvLong03=tvLong03;
				this.tvTitle03=tvTitle03;
				this.tvCode03=tvCode03;
				this.imgType03=imgType03;
				this.tvContent03=tvContent03;
				this.tvTimes03=tvTimes03;
				this.imgPraise03=imgPraise03;
				this.tvPraiseCount03=tvPraiseCount03;
				this.rlCourse04=rlCourse04;
				this.imgCover04=imgCover04;
				this.tvNum04=tvNum04;
				this.tvTitle04=tvTitle04;
				this.tvContent04=tvContent04;
				this.viewDivider = viewDivider;
			}
		}
		/*
		 * Lessons中item点击事件
		 */
		protected class LessonClickListener implements View.OnClickListener{
			/**
			 * Holds the lesson bound when getView created the listener; onClick dispatches on the
			 * clicked view's id, so one class serves the row cards, the enrol button and both
			 * praise icons.
			 */
			private HomeLesson lesson;
			private RelativeLayout rlItem;
			private Button btnAgree;
			private LinearLayout lyCourse;
			private RelativeLayout rlCourse03;
			private RelativeLayout rlCourse04;
			private ImageView imgPraise03;
			private ImageView imgPraise;
			
			/**
			 * The parameter imgPraise is the ly_02 icon, and getView passes imgPraise02 in that
			 * position, before imgPraise03.
			 */
			public LessonClickListener(HomeLesson lesson,RelativeLayout rlItem,LinearLayout lyCourse,
					RelativeLayout rlCourse03,RelativeLayout rlCourse04,Button btnAgree, ImageView imgPraise, ImageView imgPraise03) {
				super();
				this.rlItem = rlItem;
				this.btnAgree = btnAgree;
				this.imgPraise = imgPraise;
				this.lesson=lesson;
				this.lyCourse=lyCourse;
				this.rlCourse03=rlCourse03;
				this.imgPraise03 = imgPraise03;
				this.rlCourse04 = rlCourse04;
			}


			/**
			 * The id switched on is that of the view this listener was set on in getView.
			 */
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_01://课程
					// A course row opens AtyMicroClassDetail only when a detail URL exists; with
					// an empty or null URL the click does nothing.
					if(!TextUtils.isEmpty(lesson.getCourseDetailUrl())){
						Intent mIntent = new Intent(AtyMicroClassSeminarSubitem.this,AtyMicroClassDetail.class);
						mIntent.putExtra("COURSE_DETAIL_URL",lesson.getCourseDetailUrl());
						mIntent.putExtra("ID", lesson.getId());
						mIntent.putExtra("IsSeries", lesson.getIsSeries());
						startActivity(mIntent);
					}
					break;
				case R.id.btn_agree:
					// Enrolment for a series lesson goes through MicroDialog with user id, account
					// id and lesson id, and its result callback is empty; a single lesson is
					// enrolled directly by enrollCourse.
					if(lesson.getIsSeries().equals("1")){
						MicroDialog dialog = new MicroDialog(context,AtyMicroClassSeminarSubitem.this.app.getUserId(),
								AppPrefs.uid(context),lesson.getId());
						dialog.setListener(new MicroDialog.MicroDialogListener() {
							@Override
							public void onResult(boolean isAgree) {

							}
						});
						dialog.show();
					}else{
						enrollCourse(lesson.getId());
					}


					break;
					//点赞
				case R.id.img_praise_02:
					// Praise is allowed only while IsPraise is "0". The count and flag are updated
					// locally at once, without waiting for praiseLesson's reply. The count must
					// parse as a decimal integer, so "7" becomes "8".
					if(lesson.getIsPraise().equals("0")){
						praiseLesson(lesson.getId());
						lesson.setPraiseNumber(Integer.toString(Integer.parseInt(lesson.getPraiseNumber())+1));
						lesson.setIsPraise("1");
						adapter.notifyDataSetChanged();
					}else{
						ToastUtils.show(context, "已经点过赞了", Toast.LENGTH_LONG);
					}
					break;
					//点赞
				case R.id.img_praise_03:
					// Same flow as the ly_02 praise icon, applied to the rl_01_03 card.
					if(lesson.getIsPraise().equals("0")){
						praiseLesson(lesson.getId());
						lesson.setPraiseNumber(Integer.toString(Integer.parseInt(lesson.getPraiseNumber())+1));
						lesson.setIsPraise("1");
						adapter.notifyDataSetChanged();
					}else{
						ToastUtils.show(context, "已经点过赞了", Toast.LENGTH_LONG);
					}
					break;
				case R.id.ly_02://无系列课程
					// IsSeries "1" opens a nested instance of this activity for the sub-series,
					// passing the lesson's id and name as SCH_ID and TITLE.
					if(TextUtils.equals(lesson.getIsSeries(),"1")){//跳转子专题
						Intent intent = new Intent(context,AtyMicroClassSeminarSubitem.class);
						intent.putExtra("SCH_ID", lesson.getId());
						intent.putExtra("TITLE", lesson.getName());
						context.startActivity(intent);
					}else{
						// Otherwise the browse count is raised locally by one before
						// AtyOnlineLessonDetail opens, so "41" becomes "42"; the stored string
						// must parse as an integer.
						lesson.setBrowseNumber(Integer.toString(Integer.parseInt(lesson.getBrowseNumber())+1));
						LessonAdapter.this.notifyDataSetChanged();
						Intent intent = new Intent(AtyMicroClassSeminarSubitem.this, AtyOnlineLessonDetail.class);
						intent.putExtra("TITLE", lesson.getName());
						intent.putExtra("SCH_ID", lesson.getId());
						startActivity(intent);
					}
				break;
				case R.id.rl_01_03:
					// Same branching as the ly_02 card: a sub-series opens this activity again,
					// and a plain lesson bumps its browse count and opens the online lesson
					// detail.
					if(TextUtils.equals(lesson.getIsSeries(),"1")){//跳转子专题
						Intent intent = new Intent(context,AtyMicroClassSeminarSubitem.class);
						intent.putExtra("SCH_ID", lesson.getId());
						intent.putExtra("TITLE", lesson.getName());
						context.startActivity(intent);
					}else{
						lesson.setBrowseNumber(Integer.toString(Integer.parseInt(lesson.getBrowseNumber())+1));
						LessonAdapter.this.notifyDataSetChanged();
						Intent intent = new Intent(AtyMicroClassSeminarSubitem.this, AtyOnlineLessonDetail.class);
						intent.putExtra("TITLE", lesson.getName());
						intent.putExtra("SCH_ID", lesson.getId());
						startActivity(intent);
					}
					break;
				case R.id.rl_01_04://系列
					// A series card always drills into another instance of this activity for that
					// series, with no check of IsSeries.
					Intent intent = new Intent(AtyMicroClassSeminarSubitem.this, AtyMicroClassSeminarSubitem.class);
					intent.putExtra("SCH_ID", lesson.getId());
					intent.putExtra("TITLE", lesson.getName());
					startActivity(intent);
					break;
				default:
					break;
				}
			}

			/**
			 * Posts Train-setCourseApply for one lesson with AppId "1" and empty PhaseNo and
			 * PackageNo. The server message is shown for IsOk "1" and for other non-"5" values
			 * alike, while "5" shows the logout dialog.
			 */
			private void enrollCourse(String id) {
				RestClient.builder()
					.params("Func","Train-setCourseApply")
					.params("EmpNo",app.getUserId())
					.params("AccountId",AppPrefs.uid(AtyMicroClassSeminarSubitem.this))
					.params("AppId","1")
					.params("SchId",id)
					.params("PhaseNo","")
					.params("PackageNo","")
					.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						String data=AppUtil.getResultField(response);
						MicroDialogBean bean=JSON.parseObject(data, MicroDialogBean.class);
						if(TextUtils.equals(bean.getIsOk(),"1")){
							ToastUtils.show(context, bean.getMsg(), Toast.LENGTH_LONG);
						}else if(TextUtils.equals(bean.getIsOk(),"5")){
							LogoutDialog logoutDialog = new LogoutDialog(context, bean.getMsg());
							logoutDialog.setListener(new LogoutDialog.LogoutListener() {
								@Override public void onConfirm() {
									App.getInstance().finishAllActivities();
								}

								@Override public void onCancel() {

								}
							});
							logoutDialog.show();
						}
						else{
							ToastUtils.show(context, bean.getMsg(), Toast.LENGTH_LONG);
						}
					}	
				}).error(new ErrorCallback(){	
					@Override	
					public void onError(int code, String msg) {
						ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG); 	
					}		
				}).failure(new FailureCallback() {	
					@Override	
					public void onFailure() {
						ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG); 	
					}
				}).builder().post();	
			}
			//点赞
			private void praiseLesson(String id) {
				// Posts Train-setPraise with ActionType "1" and the lesson id as NeedCommentId.
				// Success needs no UI work because onClick has already updated the row, and a
				// failing reply does not revert the local count or flag.
				RestClient.builder()
					.params("Func","Train-setPraise")
					.params("EmpNo",app.getUserId())
					.params("EmpName",app.getUserName())
					.params("AccountId",AppPrefs.uid(AtyMicroClassSeminarSubitem.this))
					.params("NeedCommentId",id)
					.params("ActionType","1")
					.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						String data=AppUtil.getResultField(response);
						CommonResult bean=JSON.parseObject(data, CommonResult.class);
						if(TextUtils.equals(bean.getIsOk(),"1")){
						}else if(TextUtils.equals(bean.getIsOk(),"5")){
							LogoutDialog logoutDialog = new LogoutDialog(AtyMicroClassSeminarSubitem.this, bean.getMsg());
							logoutDialog.setListener(new LogoutDialog.LogoutListener() {
								@Override public void onConfirm() {
									App.getInstance().finishAllActivities();
								}

								@Override public void onCancel() {

								}
							});
							logoutDialog.show();

						}
						else{
							ToastUtils.show(AtyMicroClassSeminarSubitem.this, bean.getMsg(), Toast.LENGTH_LONG);
						}
					}	
				}).error(new ErrorCallback(){	
					@Override	
					public void onError(int code, String msg) {
						ToastUtils.show(AtyMicroClassSeminarSubitem.this, R.string.server_error, Toast.LENGTH_LONG); 	
					}		
				}).failure(new FailureCallback() {	
					@Override	
					public void onFailure() {
						ToastUtils.show(AtyMicroClassSeminarSubitem.this, R.string.server_error, Toast.LENGTH_LONG); 	
					}
				}).builder().post();	
			}
		}
	}
}
