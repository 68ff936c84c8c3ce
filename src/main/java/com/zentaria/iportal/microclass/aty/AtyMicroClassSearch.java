/*
 * Runs a keyword search for micro courses and lists the matches, each with an image, counts and a
 * collect toggle. Pressing Enter in the key field stores the text in key and calls initData, which
 * builds the search URL and starts a SearchTask. That task shows a progress bar, arms a
 * five-second TimeoutTimer and, when it completes, fills courseInfos and refreshes
 * CourseListAdapter. The adapter reads courseInfos directly, so the list and the tasks share that
 * one list. Row controls open AtyMicroClassDetail or start a CollectTask or CancelCollectTask,
 * whose results flip the row icon and the course's collectId, and a code of "5" from any of these
 * requests offers a logout.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.microclass.bean.MicroClassHomeResult;
import com.zentaria.iportal.microclass.bean.MicroClassHomeResult.CourseItem;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 微课搜索
 */
public class AtyMicroClassSearch extends AtyBase implements View.OnKeyListener{
	private Context context;
	private EditText et_key;
	private TextView tv_cancel;
	private ImageView img_clear;
	private LinearLayout ly_no_class;
	private ListView lv_class;
	private ProgressBar pb_loading;
	private TextView tv_server_error;
	
	/**
	 * Shared by SearchTask, which replaces its contents, and CourseListAdapter, which reads it on
	 * each getView, so changes only appear on screen after refresh().
	 */
	private List<CourseItem> courseInfos=new ArrayList<CourseItem>();
	private CourseListAdapter courseListAdapter=null;
	private SearchTask searchTask=null;
	/**
	 * Last text submitted with Enter; initData reads it when building the request, so it must be
	 * set before initData is called.
	 */
	private String key="";
    /**
     * Gates shortToast; onRestart and onPause both set it to true.
     */
    private boolean showToast=true;
	
	/**
	 * Supplies the format templates for the search, collect and cancel-collect URLs.
	 */
	UrlConfig UrlUtil = new UrlConfig();

	/**
	 * The layout must be set before initView looks up views, and the views must exist before
	 * setListener attaches handlers to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_serach);
		context=this;
		initView();
		setListener();
	}
	
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// Returning to this screen turns shortToast messages on.
    	showToast=true;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        showToast=true;
    }
	
	private void initView(){
		et_key=(EditText)findViewById(R.id.et_key);
		tv_cancel=(TextView)findViewById(R.id.tv_cancel);
		img_clear=(ImageView)findViewById(R.id.img_clear);
		ly_no_class=(LinearLayout)findViewById(R.id.ly_no_class);
		lv_class=(ListView)findViewById(R.id.lv_class);
		pb_loading=(ProgressBar)findViewById(R.id.pb_loading);
		tv_server_error=(TextView)findViewById(R.id.tv_server_error);
	}
	
	/**
	 * The activity itself serves as click listener, through the click listener type AtyBase
	 * provides, and as key listener for the key field.
	 */
	private void setListener(){
		img_clear.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		et_key.setOnKeyListener(this);
	}
	
	/**
	 * Needs a network: without one only a NetworkErrorDialog is shown and no request starts. With
	 * one, the encrypted user id, the value from AppUtil.getEncryptedImei and the encrypted key
	 * are each URL-encoded and put into the search template together with the fixed values "0" and
	 * "".
	 */
	private void initData(){
		if(getNetworkstate()){
		    String url = String.format(UrlUtil.searchCourseUrl,
		    		URLEncoder.encode( AppUtil.encrypt( app.getUserId())),
		    		URLEncoder.encode(AppUtil.getEncryptedImei(context)),
		    		"0",
		    		URLEncoder.encode(AppUtil.encrypt(key)),
		    		"");
			// A new search first stops the running one and its timer, so an older response or an
			// older timeout cannot overwrite this search's display; timer is already set on any
			// executed task because onPreExecute runs inside execute.
			if(searchTask!=null){
				searchTask.timer.cancel();
				searchTask.cancel(true);
			}
			searchTask=new SearchTask();
			searchTask.execute(url);
		}
		else {
	        NetworkErrorDialog rd = new NetworkErrorDialog(this);
			rd.show();
		}
	}
	
	/**
	 * The adapter is created lazily on the first successful search; after that the same adapter
	 * just re-reads courseInfos.
	 */
	private void refresh(){
		if(courseListAdapter==null){
			courseListAdapter=new CourseListAdapter();
			lv_class.setAdapter(courseListAdapter);
		}
		else {
			courseListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Clicks go to the base class first; the clear icon empties the key field without searching,
	 * and the cancel text closes the screen like the back key.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
		case R.id.img_clear:
			et_key.setText("");
			break;
		case R.id.tv_cancel:
			onBackPressed();
			break;
        default:
            break;
		}
	}

	/**
	 * Only Enter key releases in the key field start a search; Enter presses (ACTION_DOWN) and all
	 * other keys return false so the view handles them normally.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
	    switch (v.getId()) {
	    case R.id.et_key:
	        if (keyCode == KeyEvent.KEYCODE_ENTER
	                && event.getAction() == KeyEvent.ACTION_UP) {// 监听回车键
	            key=et_key.getText().toString();
	            // An empty key is rejected with a toast and the event is consumed, so no request
	            // is sent.
	            if(TextUtils.isEmpty(key)){
	                shortToast("请输入查询关键字");
	                return true;
	            }
	            // The keyboard and the old result list are hidden before the request so the
	            // progress bar is what the user sees.
	            InputMethodManager inputManager = (InputMethodManager) context
	                    .getSystemService(Context.INPUT_METHOD_SERVICE);
	            inputManager.hideSoftInputFromWindow(et_key.getWindowToken(),
	                    InputMethodManager.HIDE_NOT_ALWAYS);
	            lv_class.setVisibility(View.GONE);
	            initData();
	            return true;
	        }
	        break;

	    default:
	        break;
	    }
	    return false;
	}
	
    /**
     * Shows a toast only while showToast is true.
     */
    private void shortToast(String msg) {
        if (showToast) {
            ToastUtils.show(context, msg);
        }
    }
	
	/**
	 * One search request: onPreExecute resets the screen, doInBackground parses the response off
	 * the UI thread, and onPostExecute hands it to handleResult. If the task is cancelled, by
	 * initData or by the timer, AsyncTask skips onPostExecute.
	 */
	private class SearchTask extends AsyncTask<String, Void, MicroClassHomeResult>{
	    /**
	     * Created in onPreExecute and cancelled by handleResult, or by initData when a newer
	     * search replaces this task.
	     */
	    private TimeoutTimer timer;
		@Override
		protected MicroClassHomeResult doInBackground(String... params) {
			return searchCourses(params);
		}
		
		@Override
		protected void onPostExecute(MicroClassHomeResult result) {
			handleResult(result);
		}

		/**
		 * Hides the no-result view, list and error text so only the progress bar remains, then
		 * starts a 5000 ms countdown with 1000 ms ticks.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ly_no_class.setVisibility(View.GONE);
			lv_class.setVisibility(View.GONE);
			tv_server_error.setVisibility(View.GONE);
			pb_loading.setVisibility(View.VISIBLE);
			timer=new TimeoutTimer(5*1000l, 1000l);
			timer.start();
		}

		/**
		 * An empty URL yields null, which handleResult shows as a server error; otherwise
		 * ResultParser turns the URL into a MicroClassHomeResult.
		 */
		protected MicroClassHomeResult searchCourses(String... params){
			MicroClassHomeResult result=null;
			if(!TextUtils.isEmpty(params[0])){
				ResultParser parser=new ResultParser();
				result=parser.parseClassHomeResult(params[0]);
			}
			return result;
		}
		
		/**
		 * Cancels the timeout first so it cannot hide or overwrite this result. isOk "1" replaces
		 * courseInfos with the courses of the first course type and shows the list; "2" empties
		 * courseInfos and shows the no-result view; "0" shows the server's message; null shows the
		 * generic server error; "5" opens a LogoutDialog whose confirm logs the user out. Any
		 * other code only hides the progress bar.
		 */
		protected void handleResult(MicroClassHomeResult result){
			super.onPostExecute(result);
			timer.cancel();
			
			pb_loading.setVisibility(View.GONE);
			if(result==null){
	            tv_server_error.setText(getResources().getString(R.string.server_error));
				tv_server_error.setVisibility(View.VISIBLE);
			}
			else if(result.getIsOk().equals("0")){
				tv_server_error.setText(result.getMsg());
				tv_server_error.setVisibility(View.VISIBLE);
			}
			else if(result.getIsOk().equals("1")){
				lv_class.setVisibility(View.VISIBLE);
				courseInfos.clear();
				courseInfos.addAll(result.getCourseTypes().get(0).courses);
				refresh();
			}
			else if(result.getIsOk().equals("2")){
				courseInfos.clear();
				ly_no_class.setVisibility(View.VISIBLE);
			}
			//应用程序未安装或未登录
			else if(result.getIsOk().equals("5")){
			    LogoutDialog dialog = new LogoutDialog(AtyMicroClassSearch.this, result.getMsg());
			    dialog.setListener(new LogoutDialog.LogoutListener() {

			        @Override
			        public void onConfirm() {
			            app.logout();
			        }

			        @Override
			        public void onCancel() {
			        }
			    });
			    dialog.show();
			}
		}
		
        /**
         * Fires five seconds after onPreExecute unless handleResult or initData cancels it first;
         * its ticks do nothing.
         */
        class TimeoutTimer extends CountDownTimer
        {
            public TimeoutTimer(long millisInFuture,long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            /**
             * Treats the request as failed: hides the progress bar, cancels the task so
             * onPostExecute never runs for it, and shows the generic server error.
             */
            @Override
            public void onFinish() {
                pb_loading.setVisibility(View.GONE);
                SearchTask.this.cancel(true);
                tv_server_error.setText(getResources().getString(R.string.server_error));
                tv_server_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }
	}
	
	/**
	 * Binds courseInfos to list rows; item ids are simply positions.
	 */
	private class CourseListAdapter extends BaseAdapter{
        private DisplayImageOptions displayOptions;
		
		/**
		 * All rows share one image option set: a default picture while loading, for empty URLs and
		 * on failure, disk caching, exact scaling and a 300 ms fade-in.
		 */
		public CourseListAdapter() {
            displayOptions=new DisplayImageOptions.Builder()
            .showImageOnLoading(getResources().getDrawable(R.drawable.micro_class_img_default))
            .showImageForEmptyUri(R.drawable.micro_class_img_default)
            .showImageOnFail(R.drawable.micro_class_img_default)
            .resetViewBeforeLoading(true)          
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY) 
            .bitmapConfig(Bitmap.Config.ARGB_4444)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();
        }
		
		@Override
		public int getCount() {
			return courseInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return courseInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and then recycled; the ViewHolder kept in the tag saves
			// repeated findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.micro_class_list_item, null);
				holder = new ViewHolder();
				holder.imgClass = (ImageView) convertView.findViewById(R.id.img_class);
				holder.imgCollect = (ImageView) convertView.findViewById(R.id.img_collect);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
				holder.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
				holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
				holder.btnDetail = (Button) convertView.findViewById(R.id.btn_detail);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final CourseItem course = courseInfos.get(position);
            // Type "0" rows show enrolled/capacity, for example 12/30人, with size hidden; type "1"
            // rows show size and the enrolled count. Any other type leaves both views as the
            // recycled row last set them.
            if(course.type.equals("0")){
                holder.tvSize.setVisibility(View.GONE);
                holder.tvCount.setText(course.enrolled+"/"+course.capacity+"人");
            }
            else if(course.type.equals("1")){
                holder.tvSize.setVisibility(View.VISIBLE);
                holder.tvSize.setText(course.size);
                holder.tvCount.setText(course.enrolled+"人学习");
            }
            
            // collectId "0" means the course is not collected; any other value is the id sent to
            // cancel the collection.
            if(course.collectId.equals("0")){
                holder.imgCollect.setImageResource(R.drawable.micro_class_collect_icon);
            }
            else {
                holder.imgCollect.setImageResource(R.drawable.micro_class_collected_icon);
            }

    		//调整课程图片大小,高宽比3:5
            ImageLoader.getInstance().displayImage(course.imageUrl, holder.imgClass,displayOptions );
    		// Image width is two fifths of the first screen size value and height three fifths of
    		// that width, with integer division at each step: 1080 gives 1080/5*2 = 432 wide and
    		// 432/5*3 = 258 high.
    		int width=app.getScreenSize().get(0)/5*2;
    		int height=width/5*3;
    		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width, height);
    		holder.imgClass.setLayoutParams(layoutParams);
    		
    		holder.tvName.setText(course.name);
    		holder.tvDate.setText(course.date);
    		// New listeners are set on each bind so a recycled row acts on its current course, not
    		// the one it showed before.
    		holder.btnDetail.setOnClickListener(new DetailClickListener(course));
    		holder.imgCollect.setOnClickListener(new CollectClickListener(position,holder.imgCollect));

			return convertView;
		}
		
		class ViewHolder {
			public ImageView imgClass;//课程图片
			public ImageView imgCollect;//收藏标记
			public TextView tvName;//课程名称
			public TextView tvDate;//日期
			public TextView tvSize;//课程大小
			public TextView tvCount;//人数
			public Button btnDetail;//课程详情
		}
		
		private class DetailClickListener implements View.OnClickListener{
			private CourseItem course;
			public DetailClickListener(CourseItem course){
				this.course=course;
			}
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,AtyMicroClassDetail.class);
				intent.putExtra("SCH_ID", course.schId);
				intent.putExtra("COURSE_ID", course.courseId);
				intent.putExtra("COURSE_DETAIL_URL", course.detailUrl);
				startActivity(intent);
			}
			
		}
		
        /**
         * Stores the position rather than the course and reads courseInfos at click time, so it
         * sees the collectId as last updated by a collect or cancel task.
         */
        private class CollectClickListener implements View.OnClickListener{
            private int position;
            private ImageView icon;
            public CollectClickListener(int position,ImageView icon){
                this.position=position;
                this.icon=icon;
            }
            
            @Override
            public void onClick(View v) {
                // A course that is not collected is collected with its schId and courseId;
                // otherwise its collectId is sent to cancel.
                CourseItem course=courseInfos.get(position);
                if(course.collectId.equals("0")){//收藏
                    CollectTask task=new CollectTask(icon,course);
                    task.execute(course.schId,course.courseId);
                }
                else {//取消收藏
                    CancelCollectTask task=new CancelCollectTask(icon,course);
                    task.execute(course.collectId);
                }
            }
            
        }
	}
	
    /**
     * Adds a course to the user's collection; the icon and course given at construction are
     * updated from the result on the UI thread.
     */
    private class CollectTask extends AsyncTask<String, Void, CommonResult>{
        ImageView collectIcon;
        CourseItem course;
        
        public CollectTask(ImageView collectIcon,CourseItem course) {
            this.collectIcon=collectIcon;
            this.course=course;
        }
        @Override
        protected CommonResult doInBackground(String... params) {
            return collect(params);
        }
        
        @Override
        protected void onPostExecute(CommonResult result) {
            handleResult(result);
        }
        
        /**
         * @param params schId,courseId
         */
        protected CommonResult collect(String... params){
            // schId and courseId go into the URL as given, while the user id and device value are
            // encrypted and encoded; the parser reads the result under the
            // InsertMyCourseCollectResult name.
            String url=String.format(UrlUtil.collectUrl,
                            URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
                            URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                            params[0],
                            params[1]);
            ResultParser parser=new ResultParser();
            CommonResult result=parser.getCommonResult(url, "InsertMyCourseCollectResult");
            return result;
        }
        
        /**
         * On success the server message is stored as the course's collectId, which a later cancel
         * sends back; null, "0" and "5" are handled as in the search, but with toasts instead of
         * the error text.
         */
        protected void handleResult(CommonResult result){
            super.onPostExecute(result);
        	if(result==null){
        		shortToast(getString(R.string.server_error));
        	}
        	else if(result.getIsOk().equals("0")){
        		shortToast(result.getMsg());
        	}
        	else if(result.getIsOk().equals("1")){
        		collectIcon.setImageResource(R.drawable.micro_class_collected_icon);
        		course.setCollectId(result.getMsg());
                shortToast("收藏成功");
        	}
        	else if(result.getIsOk().equals("5")){
    			LogoutDialog dialog=new LogoutDialog(context,result.getMsg());
    			dialog.setListener(new LogoutDialog.LogoutListener() {
    				
    				@Override
    				public void onConfirm() {
    					app.logout();
    				}
    				
    				@Override
    				public void onCancel() {
    				}
    			});
    			dialog.show();
    		}
        }
    }
    
    /**
     * Removes a course from the collection by its collectId, the reverse of CollectTask.
     */
    private class CancelCollectTask extends AsyncTask<String, Void, CommonResult>{
        ImageView collectIcon;
        CourseItem course;
        
        public CancelCollectTask(ImageView collectIcon,CourseItem course) {
            this.collectIcon=collectIcon;
            this.course=course;
        }
        @Override
        protected CommonResult doInBackground(String... params) {
            return cancelCollect(params);
        }
        
        @Override
        protected void onPostExecute(CommonResult result) {
            handleResult(result);
        }
        
        /**
         * @param params collectId
         */
        protected CommonResult cancelCollect(String... params){
            // Unlike the collect request, the collectId is also encrypted and URL-encoded; the
            // parser reads the result under the DeleteMyCourseCollectResult name.
            String url=String.format(UrlUtil.cancelCollectUrl,
                            URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
                            URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                            URLEncoder.encode(AppUtil.encrypt(params[0])));
            ResultParser parser=new ResultParser();
            CommonResult result=parser.getCommonResult(url, "DeleteMyCourseCollectResult");
            return result;
        }
        
        protected void handleResult(CommonResult result){
            super.onPostExecute(result);
        	if(result==null){
        		shortToast(getString(R.string.server_error));
        	}
        	else if(result.getIsOk().equals("0")){
        		shortToast(result.getMsg());
        	}
        	else if(result.getIsOk().equals("1")){
        		collectIcon.setImageResource(R.drawable.micro_class_collect_icon);
        		// Setting collectId back to "0" makes the next click on this row collect again.
        		course.setCollectId("0");
                shortToast("取消成功");
        	}
        	else if(result.getIsOk().equals("5")){
    			LogoutDialog dialog=new LogoutDialog(context,result.getMsg());
    			dialog.setListener(new LogoutDialog.LogoutListener() {
    				
    				@Override
    				public void onConfirm() {
    					app.logout();
    				}
    				
    				@Override
    				public void onCancel() {
    				}
    			});
    			dialog.show();
    		}
        }
	}

	/**
	 * Both the back key and the cancel text end here, closing the search screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	
}
