/*
 * Shows one day's card attendance record for the signed-in user and lets the user move between
 * dates within a fixed window. onCreate wires the views, loads the starting date through initData
 * and AttendanceLoader, and then fetches the floating shortcut configuration through initDataMore
 * and SuspendLoader. Each date change in onClick moves newCalendar and checks it against the
 * bounds newCalendar1 and newCalendar2. If the date is inside the window, initData rebuilds the
 * request URL and reloads. AttendanceLoader fills the result text views and the rows in
 * ly_listView. SuspendLoader fills bean, showType, isShow and list, which toClass reads when the
 * shortcut icon or label is tapped.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.pz.bean.PzApprovalInfo;
import com.zentaria.iportal.pz.bean.PzAttachment;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.pz.view.PZAttendanceListItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

/**
 * Activity that acts as its own click listener for the back button, both day-step buttons, the
 * date label and both shortcut views.
 */
@SuppressLint("ResourceAsColor")
public class AtyPZAttendance extends AtyBase implements View.OnClickListener {

    private Button btn_back;
    private Button attendance_btn_left;
    private Button attendance_btn_right;
    private TextView attendance_now_time, attendance_result, attendance_show_julu, attendance_code, attendance_time;
    private ProgressBar att_listview_progressbar;

    /**
     * Date currently shown and sent to the server; every navigation path replaces this reference
     * rather than relying on a shared instance.
     */
    private Calendar newCalendar = Calendar.getInstance();
    /**
     * Earliest allowed date; onCreate overwrites it with five days subtracted from newCalendar,
     * and the left button and the date picker reject anything earlier.
     */
    private Calendar newCalendar1 = Calendar.getInstance();
    /**
     * Latest allowed date, captured when the activity is constructed and never moved, so the right
     * button and the date picker refuse dates after that day.
     */
    private Calendar newCalendar2 = Calendar.getInstance();
    
    /**
     * Attendance request URL rebuilt on every initData call from the user id and the date shown.
     */
    private String url;
    private LinearLayout ly_listView;
    private TextView title,tv_name_suspend;
    private GridViewItemInfo itemInfo;
    private ImageView img_suspend;
    /**
     * Set only by SuspendLoader when the server says the shortcut should be shown; while false,
     * toClass ignores taps.
     */
    private boolean isShow = false;
    /**
     * Shortcut behaviour chosen by the server: "TabList" opens a popup menu and "ToInfo" opens a
     * single target; any other value makes taps do nothing.
     */
    private String showType = "";
    /**
     * Replaced by SuspendLoader's result when its isOk flag is "1"; toClass reads its link type,
     * name, URL, class and menu id.
     */
    private SuspendBean bean = new SuspendBean();
    /**
     * Popup menu entries; stays null unless the shortcut response carries a non-empty list.
     */
    private List<SuspendMenuBean> list;
    /**
     * Image loader settings for the shortcut icon: a default drawable on empty URI or failure,
     * disk caching, exact scaling, RGB_565 bitmaps and a 300 ms fade-in.
     */
    private DisplayImageOptions options;
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_pz_attendance);
        // Registers the activity with the app's list so that app.finishAllActivities on the logout
        // path can close it.
        app = App.getInstance();
        app.addActivity(this);
        // initView must run before initData because initData writes to the views it looks up.
        initView();
        initData();
        // Runs after initData, so the first request uses the starting date and the lower bound
        // only applies from the first navigation onward.
        newCalendar1 = DateUtils.subtractDays(newCalendar, 5);
        // Must be read before initDataMore, which puts this item's menu id into the shortcut
        // request.
        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.life_default_bg)
        .showImageOnFail(R.drawable.life_default_bg)
        .resetViewBeforeLoading(true).cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
        .displayer(new FadeInBitmapDisplayer(300)).build();
		// The options are built first so the shortcut loader's callback has image settings when it
		// displays the icon.
		initDataMore();
    }
    private void initView() {
    	tv_name_suspend=(TextView) findViewById(R.id.tv_name_suspend);
    	img_suspend=(ImageView) findViewById(R.id.img_suspend);
    	 tv_name_suspend.setOnClickListener(this);
         img_suspend.setOnClickListener(this);
    	btn_back = (Button)findViewById(R.id.btn_back);
        attendance_btn_left = (Button) findViewById(R.id.attendance_btn_left);
        attendance_btn_right = (Button) findViewById(R.id.attendance_btn_right);
        attendance_now_time = (TextView) findViewById(R.id.attendance_now_time);
        attendance_result = (TextView) findViewById(R.id.attendance_result);
        attendance_show_julu = (TextView) findViewById(R.id.attendance_show_julu);
        attendance_code = (TextView) findViewById(R.id.attendance_code);
        attendance_time = (TextView) findViewById(R.id.attendance_time);
        att_listview_progressbar = (ProgressBar) findViewById(R.id.att_listview_progressbar);
        // The title view id comes from the skin support library's resources, not the app's own R
        // class.
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("刷卡考勤");
       
        ly_listView = (LinearLayout) findViewById(R.id.ly_listView);
        btn_back.setOnClickListener(this);
        attendance_btn_left.setOnClickListener(this);
        attendance_btn_right.setOnClickListener(this);
        attendance_now_time.setOnClickListener(this);
    }

    private void initData() {
        // Resets the view to a loading state: the "no records" message hidden and the spinner
        // shown until a response or an error arrives.
        attendance_show_julu.setVisibility(View.GONE);
        att_listview_progressbar.setVisibility(View.VISIBLE);
        // The date label uses the yyyy/MM/dd pattern, and the same string is encrypted and sent as
        // the query date.
        String nowDate = DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy/MM/dd");
        AppUtil.getEncryptedCurrentTime();
        attendance_now_time.setText(nowDate);

        try {
        	String uid=this.getSysUserID();
            // keyUrl is inherited from AtyBase; when it is null, the fixed attendance template
            // gets the encrypted uid, date and IMEI. When it is set, its own URL prefix is
            // combined with the action template, and the uid and date are encrypted with its key.
            if (keyUrl == null) {
                url = String.format(new ServiceUrls().attendanceUrl,
                        URLEncoder.encode(AppUtil.encrypt(uid)),
                        URLEncoder.encode(AppUtil.encrypt(nowDate)),
                        URLEncoder.encode(AppUtil.getEncryptedImei(this)));
            } else {
                String urlStart = keyUrl.getGetUrl() + String.format(new ServiceUrls().attendanceAction,
                        URLEncoder.encode(AppUtil.encryptWithKey(uid, keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(nowDate, keyUrl.getKey())));
                url = urlStart;
            }
            if (getNetworkstate()) {
                new AttendanceLoader().execute(url);
            } else {
                attendance_show_julu.setVisibility(View.GONE);
                attendance_result.setText("");
                attendance_code.setText("");
                attendance_time.setText("");
                ly_listView.removeAllViews();
                att_listview_progressbar.setVisibility(View.GONE);
                new NetworkErrorDialog(AtyPZAttendance.this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches one day's attendance off the main thread. A timeout timer runs alongside it and
     * gives up on the result if the request outlasts the timer.
     */
    @SuppressLint("InlinedApi")
    class AttendanceLoader extends AsyncTask<String, Integer, PzApprovalInfo> {

        TimeoutTimer countdown;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 10 * 60 * 1000 = 600000 ms, so the timeout fires after ten minutes, with a tick
            // logged each second.
            countdown = new TimeoutTimer(10 * 60 * 1000, 1000);
            countdown.start();
        }

        @Override
        protected PzApprovalInfo doInBackground(String... arg0) {
            String url = arg0[0];
            // An empty URL skips the network and yields null, which onPostExecute reports as a
            // server error.
            if (TextUtils.isEmpty(url)) {
                return null;
            } else {
                return new com.zentaria.iportal.pz.api.ResultParser().parseCardAttend(url);
            }
        }

        @Override
        protected void onPostExecute(PzApprovalInfo resultBean) {
            super.onPostExecute(resultBean);
            // Stops the timer so its onFinish cannot show a timeout toast after a result has
            // already arrived.
            countdown.cancel();
            if (resultBean != null) {
                // The approval node field carries a status code: "1" is data, "0" and "2" are a
                // message to toast, and "5" triggers the logout dialog. Any other code leaves the
                // screen unchanged.
                if (TextUtils.equals(resultBean.getApprovalNode(), "1")) {
                    List<PzAttachment> list = resultBean.getAttachments();
                    attendance_result.setText(resultBean.getApproveOpinion());
                    // An approve result of "-1" turns the result text red; any other value resets
                    // it to black so a red colour from an earlier day does not persist.
                    if(resultBean.getApproveResult().equals("-1")){
                    	attendance_result.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                    }else{
                    	attendance_result.setTextColor(getResources().getColor(android.R.color.black));
                    }
                    // The approve time and next approver fields are shown in the code and time
                    // views respectively.
                    attendance_code.setText(resultBean.getApproveTime());
                    attendance_time.setText(resultBean.getNextApprover());

                    // When there are attachments, each one becomes a row. When there are none, the
                    // approver field's text is shown in the message view instead and old rows are
                    // removed.
                    if (list.size() != 0) {
                        attendance_show_julu.setVisibility(View.GONE);
                        addList(list);
                    } else {
                        attendance_show_julu.setVisibility(View.VISIBLE);
                        attendance_show_julu.setText(resultBean.getApprover());
                        ly_listView.removeAllViews();
                    }
                    att_listview_progressbar.setVisibility(View.GONE);
                } else if (TextUtils.equals(resultBean.getApprovalNode(), "0")) {
                    attendance_show_julu.setVisibility(View.GONE);
                    attendance_result.setText("");
                    attendance_code.setText("");
                    attendance_time.setText("");
                    ly_listView.removeAllViews();
                    att_listview_progressbar.setVisibility(View.GONE);
                    AppUtil.showToast(AtyPZAttendance.this,  resultBean.getApprover());
                    
                } else if (TextUtils.equals(resultBean.getApprovalNode(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(AtyPZAttendance.this, resultBean.getApprover());
                    dialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            // Confirming closes every registered activity, including this one;
                            // cancelling only dismisses the dialog.
                            app.finishAllActivities();
                        }
                    });
                    dialog.show();
                } else if (TextUtils.equals(resultBean.getApprovalNode(), "2")) {
                    attendance_show_julu.setVisibility(View.GONE);
                    attendance_result.setText("");
                    attendance_code.setText("");
                    attendance_time.setText("");
                    ly_listView.removeAllViews();
                    att_listview_progressbar.setVisibility(View.GONE);
                    AppUtil.showToast(AtyPZAttendance.this, resultBean.getApprover());
                    
                }
            } else {
                attendance_show_julu.setVisibility(View.GONE);
                attendance_result.setText("");
                attendance_code.setText("");
                attendance_time.setText("");
                ly_listView.removeAllViews();
                att_listview_progressbar.setVisibility(View.GONE);
                AppUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * After cancel(), AsyncTask calls this instead of onPostExecute, so no late result can
         * overwrite the screen; it also stops the timer.
         */
        protected void onCancelled(PzApprovalInfo resultBean) {
            countdown.cancel();
        }

        /**
         * Logs the remaining seconds on each tick and gives up on the request when the countdown
         * ends.
         */
        class TimeoutTimer extends CountDownTimer {
            /**
 *
 * @param millisInFuture
 *            The number of millis in the future from the call to
 *            {@link #start()} until the countdown is done and
 *            {@link #onFinish()} is called.
 * @param countDownInterval
 *            The interval along the way to receive {@link #onTick(long)}
 *            callbacks.
 */
            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                att_listview_progressbar.setVisibility(View.GONE);
                AppUtil.showToast(getApplicationContext(), getString(R.string.internet_error));
                
                // cancel(false) does not interrupt the background thread; it only makes AsyncTask
                // skip onPostExecute and deliver the result to onCancelled instead.
                AttendanceLoader.this.cancel(false);
            }
        }
    }
    /**
     * Clears the container before adding one PZAttendanceListItem per attachment, in list order,
     * so rows from an earlier request never remain.
     */
    private void addList(List<PzAttachment> arr) {
        ly_listView.removeAllViews();
        for (PzAttachment pzAttachment : arr) {
            PZAttendanceListItem item = new PZAttendanceListItem(this, pzAttachment);
            ly_listView.addView(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which finishes the activity; it also drops the activity from the app's
        // tracked list.
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                finish();
                break;
            case R.id.attendance_btn_left:
                // Steps back one day and undoes the step if the new date falls before the lower
                // bound, so newCalendar never leaves the window.
                newCalendar = DateUtils.subtractDays(newCalendar, 1);
                if (calendarToInt(newCalendar) < calendarToInt(newCalendar1)) {
                    newCalendar = DateUtils.addDays(newCalendar, 1);
                    AppUtil.showToast(AtyPZAttendance.this, "只能查詢進6天的資訊！");
                    
                } else {
                    // Old rows are removed before initData starts the request, so the list is
                    // empty while the new day loads.
                    ly_listView.removeAllViews();
                    initData();
                }
                break;
            case R.id.attendance_btn_right:
                // Steps forward one day, and undoes the step with a toast if the new date would
                // pass the upper bound.
                newCalendar = DateUtils.addDays(newCalendar, 1);
                if (calendarToInt(newCalendar) > calendarToInt(newCalendar2)) {
                    newCalendar = DateUtils.subtractDays(newCalendar, 1);
                    AppUtil.showToast(AtyPZAttendance.this, "您還查看不到以後的資訊！");
                    
                } else {
                    ly_listView.removeAllViews();
                    initData();
                }
                break;
            case R.id.attendance_now_time:
                DatePickerDialog mDateTimePicker = new DatePickerDialog(this);
                mDateTimePicker.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                        // Builds a slash-separated date string from the picker's three values and
                        // parses it back into a Calendar with DateUtils.
                        String date = Integer.toString(year) + "/" + Integer.toString(monthOfYear) + "/"
                                + Integer.toString(dayOfMonth);
                        Calendar now = Calendar.getInstance();
                        // Keeps the previous date reference so an out-of-range choice can be
                        // rolled back without changing what is displayed.
                        Calendar choose = newCalendar;
                        newCalendar = DateUtils.parseSlashDate(date);
                        if (calendarToInt(newCalendar) < calendarToInt(newCalendar1)) {
                            newCalendar = choose;
                            AppUtil.showToast(AtyPZAttendance.this, "只能查詢進6天的資訊！");
                            
                        } else if (calendarToInt(newCalendar) > calendarToInt(newCalendar2)) {
                            newCalendar = choose;
                            AppUtil.showToast(AtyPZAttendance.this, "您還查看不到以後的資訊！");
                            
                        } else {
                            ly_listView.removeAllViews();
                            initData();
                        }
                    }
                });
                mDateTimePicker.show();
                break;
            // The icon and the text label open the same shortcut action; only one of them is made
            // visible by SuspendLoader.
            case R.id.img_suspend://悬浮窗
            	toClass();
                break;
            case R.id.tv_name_suspend://悬浮窗
            	toClass();
            	break;
        }
    }

    /*
     * Calendar类转为 yyyyMMdd int型 calendar---待转换的Calendar对象
     * 返回yyyyMMdd型整数例如19900201
     */
    private int calendarToInt(Calendar calendar) {
        String day = Integer.toString(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1 before padding.
        if (calendar.get(Calendar.MONTH) + 1 < 10) {
            day += "0" + Integer.toString(calendar.get(Calendar.MONTH) + 1);
        } else {
            day += Integer.toString(calendar.get(Calendar.MONTH) + 1);
        }
        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
            day += "0" + Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            day += Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        }
        return Integer.parseInt(day);
    }

	@Override
	public void onmygc() {
		
	}
	
	

	@SuppressLint("NewApi")
	private void toClass(){
		// Taps do nothing until SuspendLoader has received a response that enables the shortcut.
		if(isShow){
			if(showType.equals("TabList")){
				// The popup only opens when the shortcut response supplied at least one menu
				// entry; it is anchored below the icon view.
				if(list !=null&&list.size()>0){
					SuspendMenuPopup popup=new SuspendMenuPopup(this);
					popup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						
						@Override
						public void onMenuClick(int arg0) {
							
						}
						
						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
				}
				
			}else  if(showType.equals("ToInfo")){
				// Link type "W" opens the shared web view with the shortcut's name as title and
				// its link URL. Link type "N" starts the shortcut's own activity class with its
				// menu id. Both send a GridViewItemInfo with flag 1 under the "itemInfo" key.
				if(bean.getLinkType().equals("W")){//web
					Intent intent = new Intent(AtyPZAttendance.this, AtyWebView.class);
		            GridViewItemInfo item1 = new GridViewItemInfo();
		            item1.setFlag(1);
		            item1.setMenuName(bean.getName());//Title
		            item1.setWebURL(bean.getLinkUrl());//url
		            intent.putExtra("itemInfo", item1);
		            AtyPZAttendance.this.startActivity(intent);
		            
				}else  if(bean.getLinkType().equals("N")){//native
					// A native link without a class is skipped silently.
					if(bean.getAndroidClassName()!=null){
						Intent intent = new Intent(AtyPZAttendance.this, bean.getAndroidClassName());
				        GridViewItemInfo item1 = new GridViewItemInfo();
				        item1.setFlag(1);
				        item1.setMenuID(bean.getMenuId());
				        intent.putExtra("itemInfo", item1);
				        AtyPZAttendance.this.startActivity(intent);
				        
					}
				}
			}
		}else{
			return;
		}
	}
	private void initDataMore(){
        try {
        	UrlConfig urlConfig = new UrlConfig();
        	// The shortcut request carries four encoded values in order: encrypted IMEI, encrypted
        	// app version, encrypted user id and the encoded menu id of this screen's item.
        	String url = urlConfig.suspendMenuUrl;
        	url = String.format(url,
        			URLEncoder.encode(AppUtil.getEncryptedImei(this)),
        			URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
        			URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
        			URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
        	
        	if(getNetworkstate()){
        		new SuspendLoader().execute(url);
        	}else {
                // Without a network, a dialog is shown and no shortcut is configured, so isShow
                // stays false and taps are ignored.
                new NetworkErrorDialog(AtyPZAttendance.this).show();
                
            }
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    /**
     * Loads the floating shortcut configuration for this menu item and applies it to the icon or
     * label view.
     */
    class SuspendLoader  extends AsyncTask<String, Integer, SuspendBean>{
    	
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    	}
    	@Override
    	protected SuspendBean doInBackground(String... params) {
    		String url=params[0];
    		if(TextUtils.isEmpty(url)){
    			return null;
    		}else{
    			return new ResultParser().parseMoreList3(url);
    		}
    		
    	}
    	@Override
    	protected void onPostExecute(SuspendBean result) {
    		super.onPostExecute(result);
    		
    		
    		if(result !=null){
    			// The response is only stored when its isOk flag is "1"; otherwise the default
    			// bean and flags remain.
    			if(TextUtils.equals(result.getIsOk(), "1")){
    				bean = result;
    				// When the show flag is "Y", the icon takes priority. The text label is used
    				// only if there is no icon name, and neither view is shown if both are empty.
    				// Whichever view is shown gets a right margin of 25 pixels.
    				if(result.getIsShow().equals("Y")){//是否显示
    					showType = result.getShowType();
    					isShow = true;
    					if(!TextUtils.isEmpty(result.getIconName())){
    						img_suspend.setVisibility(View.VISIBLE);
    						 ImageLoader.getInstance()
				                 .displayImage(result.getIconName(), 
				                		 img_suspend,
				                		 options);
    						((RelativeLayout.LayoutParams)img_suspend.getLayoutParams()).rightMargin=25;
    					}else   if(!TextUtils.isEmpty(result.getName())){
    						tv_name_suspend.setVisibility(View.VISIBLE);
    						tv_name_suspend.setText(result.getName());
    						 ((RelativeLayout.LayoutParams)tv_name_suspend.getLayoutParams()).rightMargin=25;
    					}
    					
    					// The menu list is only replaced when non-empty, so a "TabList" shortcut
    					// with no entries never opens a popup.
    					if(result.getList()!=null&&result.getList().size()>0){
	    					list=result.getList();

    					}
    						
    				}
    				
    			}
    		}
    	}
    	@Override
    	protected void onCancelled() {
    		super.onCancelled();
    	}
    	protected void onCancelled(SuspendBean result) {
    		
    	}
    }

}
