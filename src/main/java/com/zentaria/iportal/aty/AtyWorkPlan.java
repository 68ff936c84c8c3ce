/*
 * Shows an employee's work plan: onCreate wires the views and then starts two independent loads, a
 * background task that parses the plan and a POST that fetches the ring colors. A third request
 * fetches the floating menu. initData fills the screen only when both the plan and the colors are
 * present, so whichever response arrives second does the rendering. Three DrawCircleView rings and
 * a three-page ViewPager of FrgWorkPlanDetail pages are linked through onClick. The floating-menu
 * fields (isShow, showType, bean, list) are written by SuspendLoadTask and read by toClass when
 * the menu icon or label is tapped.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.PlanPostLevelList;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.bean.WorkPlanRaingColorItem;
import com.zentaria.iportal.bean.WorkPlanRaingColorResult;
import com.zentaria.iportal.bean.WorkPlanResult;
import com.zentaria.iportal.frg.FrgWorkPlanDetail;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.DrawCircleView;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyViewPager;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 履历计划界面
 *
 */
public class AtyWorkPlan extends AtyBase implements ViewPager.OnPageChangeListener, FrgWorkPlanDetail.OnViewPagerHeightListener {
	private ScrollView scrollView1;
	private ProgressBar refresh_contract_query_progressbar;
	private TextView tv_contract_show_nomessage;//错误提示
	private DrawCircleView img_first,img_second,img_third;
	private TextView tv_post_level_1,tv_post_level_2,tv_post_level_3;
	private  TextView title;
	private Button btn_back;
	private GridViewItemInfo itemInfo;
	/**
	 * 员工姓名
	 */
	private TextView tv_emp_name;
	/**
	 * 岗位等级
	 */
	private TextView tv_post_level;
	/**
	 * 委员会
	 */
	private TextView tv_committee;
	/**
	 * 岗位职级
	 */
	private TextView tv_post_rank;
	/**
	 * 备注信息
	 */
	private TextView tv_remark;
	/**
	 * 点击跳转到履历详细信息
	 */
	private LinearLayout lyMore;

	private MyViewPager viewPager;
	private WorkPlanResult workPlanResult;
	private List<WorkPlanRaingColorItem> raingColorItems;
	private DisplayImageOptions options;
	List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Filled nowhere in this class; setViewPagerHeight ignores the heights it receives.
	 */
	List<Integer> heights = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_work_plan);
		initView();
		loadData();
		loadRingColor();
		// The field is assigned only here, after initView has already read the intent itself, and
		// it must stay before initDataMore, which dereferences itemInfo.getMenuID().
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		// Built before initDataMore starts SuspendLoadTask, whose onPostExecute passes these
		// options to ImageLoader for the menu icon; a missing or failed icon URI shows
		// life_default_bg.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		initDataMore();
	}
	/**
	 * 初始化
	 */
	private void initView(){

		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button)findViewById(R.id.btn_back);

		title = (TextView)findViewById(skin.support.R.id.title);

		// Reads the extra directly because the itemInfo field is not assigned until after initView
		// returns in onCreate.
		GridViewItemInfo itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		title.setText(itemInfo.getMenuName());

		lyMore = (LinearLayout) findViewById(R.id.ly_more);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		tv_emp_name = (TextView)findViewById(R.id.tv_emp_name);
		tv_post_level = (TextView)findViewById(R.id.tv_post_level);
		tv_committee = (TextView)findViewById(R.id.tv_committee);
		tv_post_rank = (TextView)findViewById(R.id.tv_post_rank);
		tv_remark = (TextView)findViewById(R.id.tv_remark);
		tv_contract_show_nomessage = (TextView)findViewById(R.id.tv_contract_show_nomessage);
		refresh_contract_query_progressbar = (ProgressBar) findViewById(R.id.refresh_contract_query_progressbar);
		tv_post_level_1 = (TextView)findViewById(R.id.tv_post_level_1);
		tv_post_level_2 = (TextView)findViewById(R.id.tv_post_level_2);
		tv_post_level_3 = (TextView)findViewById(R.id.tv_post_level_3);
		img_first = (DrawCircleView)findViewById(R.id.img_first);
		img_second = (DrawCircleView)findViewById(R.id.img_second);
		img_third = (DrawCircleView)findViewById(R.id.img_third);
		btn_back.setOnClickListener(this);
		img_first.setOnClickListener(this);
		img_second.setOnClickListener(this);
		img_third.setOnClickListener(this);
		lyMore.setOnClickListener(this);
		viewPager = (MyViewPager)findViewById(R.id.viewPager);
		// The adapter holds three pages, so a limit of 3 keeps every page attached once created.
		viewPager.setOffscreenPageLimit(3);
	}
	/**
	 * Called from both WorkPlanLoadTask.onPostExecute and the ring-color callback; the first
	 * caller finds the other value still null and returns without touching the views.
	 */
	private void initData(){
		// runs only once both the work plan and the ring colors have arrived
		if(workPlanResult!=null & raingColorItems!=null){
			scrollView1.setVisibility(View.VISIBLE);
			tv_emp_name.setText(workPlanResult.getEmpName());
			tv_post_level.setText(workPlanResult.getPostLevel());
			tv_post_rank.setText(workPlanResult.getPostRank());
			tv_committee.setText(workPlanResult.getCommittee());
			tv_remark.setText(workPlanResult.getRemark());
			initViewPager();
			viewPager.setOnPageChangeListener(this);
			List<PlanPostLevelList> planPostLevelList = workPlanResult.getPlanPostLevelList();
			// Only positions 0 to 2 map to a ring and label, and extra levels fall through the
			// switch. Each handled position i also reads raingColorItems.get(i), so the color list
			// must be at least as long as the handled levels.
			for(int i=0 ; i<planPostLevelList.size(); i++){
				PlanPostLevelList item = planPostLevelList.get(i);
				switch (i) {
					case 0:
						// Each ring gets its own fallback color resource (green, purple, orange)
						// as the second argument to AppUtil.parseColor alongside the server color
						// string.
						img_first.setPercentAndColor(item.getCourseRate(), item.getPlanCourse(), item.getActualCourse(), AppUtil.parseColor(raingColorItems.get(i).getColor(),R.color.work_plan_green));
						tv_post_level_1.setText(item.getPostLevel());
						break;
					case 1:
						img_second.setPercentAndColor(item.getCourseRate(), item.getPlanCourse(), item.getActualCourse(), AppUtil.parseColor(raingColorItems.get(i).getColor(),R.color.work_plan_purple));
						tv_post_level_2.setText(item.getPostLevel());
						break;
					case 2:
						img_third.setPercentAndColor(item.getCourseRate(), item.getPlanCourse(), item.getActualCourse(), AppUtil.parseColor(raingColorItems.get(i).getColor(),R.color.work_plan_orange));
						tv_post_level_3.setText(item.getPostLevel());
						break;
				}
			}
		}
	}
	/**
	 * 初始化viewPager
	 */
	private void initViewPager(){
		// i runs 1..3, so the pages carry type 1, 2 and 3 and take colors from items 0, 1 and 2.
		// Page index p therefore holds type p+1 and matches ring p. Fewer than three color items
		// throws here.
		for(int i=1; i<4; i++){
			FrgWorkPlanDetail frg = new FrgWorkPlanDetail(viewPager);
			Bundle bundle = new Bundle();
			bundle.putInt("type", i);
			bundle.putString("color", raingColorItems.get(i-1).getColor());
			frg.setArguments(bundle);
			fragments.add(frg);
			// The activity registers as height listener, but its setViewPagerHeight is empty, so
			// page height reports have no effect.
			frg.setHeightListener(this);
		}
		viewPager.setAdapter(new WorkPlanPagerAdapter(getSupportFragmentManager(), fragments));
		// Passing false jumps to the first page without the scroll animation.
		viewPager.setCurrentItem(0,false);
	}
	private void loadData(){
		// The encrypted IMEI and user id are URL-encoded so they fill the two placeholders of
		// workPlanUrlFormat as query-safe text.
		String url = String.format(new ApiEndpoints().workPlanUrlFormat,URLEncoder.encode(AppUtil.getEncryptedImei(this)),URLEncoder.encode(AppUtil.encrypt(app.getUserId())));
		// The HTTP call and parse run in doInBackground, off the main thread.
		new WorkPlanLoadTask().execute(url);
	}

	/**
	 * 加载圆环颜色
	 */
	private void loadRingColor(){
		RestClient.builder()
				.param("EmpNo", app.getUserId())
				.param("Func", "Job-getRingColor")
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						// The payload is taken from the response with AppUtil.getResultField and
						// parsed by fastjson into WorkPlanRaingColorResult.
						WorkPlanRaingColorResult result = JSONObject.parseObject(AppUtil.getResultField(response), WorkPlanRaingColorResult.class);
						// isOk "1" stores the colors and tries to render; "0" shows the server
						// message; any other code leaves raingColorItems null, so the page never
						// renders.
						if(result.getIsOk().equals("1")){
							raingColorItems = result.getList();
							initData();
						}else if(result.getIsOk().equals("0")){
							ToastUtils.show(AtyWorkPlan.this, result.getMsg());
						}
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						// Transport failure and error codes produce the same server_error toast,
						// and the colors stay unset.
						ToastUtils.show(AtyWorkPlan.this,R.string.server_error);
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(AtyWorkPlan.this,R.string.server_error);
					}
				})
				.build()
				.post();
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int state) {
		// Keeps MyViewPager's own page index in step with the selected page, whether the user
		// swipes or taps a ring.
		viewPager.setCurrentPage(state);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its clicks first; the switch covers this screen's views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.ly_more:
			Intent moreIntent = new Intent(this, AtyWorkPlanDetail.class);
			startActivity(moreIntent);
			break;
		case R.id.img_first:
			// Ring order matches page order: img_first to page 0, img_second to 1, img_third to 2.
			viewPager.setCurrentItem(0);
			break;
		case R.id.img_second:
			viewPager.setCurrentItem(1);
			break;
		case R.id.img_third:
			// For img_third the page index is also forwarded directly, before setCurrentItem
			// triggers the listener.
			onPageSelected(2);
			viewPager.setCurrentItem(2);
			break;
            case R.id.img_suspend:
                // The icon and the text label lead to the same floating-menu action.
                toClass();
                break;
            case R.id.tv_name_suspend:
                toClass();
                break;
		}
	}


	/**
	 * onPreExecute shows the spinner. doInBackground parses the plan with
	 * ResultParser.parseWorkPlan2, and onPostExecute maps isOk to the screen state on the main
	 * thread.
	 */
	private class WorkPlanLoadTask extends AsyncTask<String, Void, WorkPlanResult>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			refresh_contract_query_progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected WorkPlanResult doInBackground(String... params) {
			String url = params[0];
			return new ResultParser().parseWorkPlan2(url);
		}

		@Override
		protected void onPostExecute(WorkPlanResult result) {
			super.onPostExecute(result);

			refresh_contract_query_progressbar.setVisibility(View.GONE);
			// The content stays hidden here and becomes visible only in initData, after the colors
			// have also arrived.
			scrollView1.setVisibility(View.GONE);
			// A null result, meaning no parsed response, is shown as the server_error text in the
			// message view.
			if(result == null){
				tv_contract_show_nomessage.setVisibility(View.VISIBLE);
				tv_contract_show_nomessage.setText(getString(R.string.server_error));
			}else{
				// "0" and "2" both show the server message, and "1" stores the plan and tries to
				// render. Any other code except "5" leaves only the spinner hidden.
				if (result.getIsOk().equals("0")) {
					tv_contract_show_nomessage.setVisibility(View.VISIBLE);
					tv_contract_show_nomessage.setText(result.getMsg());
				} else if (result.getIsOk().equals("1")) {
					tv_contract_show_nomessage.setVisibility(View.GONE);
					workPlanResult = result;
					initData();
				} else if (result.getIsOk().equals("2")) {
					tv_contract_show_nomessage.setVisibility(View.VISIBLE);
					tv_contract_show_nomessage.setText(result.getMsg());
				} else if (result.getIsOk().equals("5")) {
					// Code "5" shows the server message in a LogoutDialog. Confirming closes every
					// activity through App.finishAllActivities, and cancelling does nothing.
					LogoutDialog dialog = new LogoutDialog(AtyWorkPlan.this, result.getMsg());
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
				}
			}
		}
	}
	/**
	 * Returns the fragments built in initViewPager by index, and the page count is that list's
	 * size.
	 */
	protected class WorkPlanPagerAdapter extends FragmentPagerAdapter {
		List<Fragment> fragments;
		public WorkPlanPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public WorkPlanPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
	/**
	 * Pages report their measured heights here, but nothing is stored or applied.
	 */
	@Override
	public void setViewPagerHeight(int type, int height) {
	}

	/**
	 * 悬浮菜单组件
	 */
	private TextView tv_name_suspend;
	/**
	 * 悬浮菜单组件
	 */
	private ImageView img_suspend;
	/**
	 * 是否显示
	 */
	private boolean isShow = false ;
	/**
	 * Stays empty until SuspendLoadTask sets it, so toClass matches neither "TabList" nor "ToInfo"
	 * before then.
	 */
	private String showType = "";
	/**
	 * 类别是跳转的时候
	 */
	private SuspendBean bean = new SuspendBean();
	/**
	 * 类别是悬浮框的时候
	 */
	private List<SuspendMenuBean> list;

    /**
     * Does nothing unless SuspendLoadTask has set isShow. "TabList" opens a popup of the loaded
     * menu entries, and "ToInfo" navigates to the single target described by bean.
     */
    @SuppressLint("NewApi")
    private void toClass(){
        if(isShow){
            if(showType.equals("TabList")){
                // list is set only from a non-empty server list, so a null list means there is no
                // popup.
                if(list != null && list.size()>0){
                    SuspendMenuPopup popup = new SuspendMenuPopup(this);
                    popup.bindProvider(new SuspendMenuPopup.MenuProvider() {
                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }

                        @Override
                        public void onMenuClick(int position) {

                        }
                    });
                    // The popup hangs below whichever menu view is visible, and the icon wins when
                    // both are visible.
                    if(img_suspend.getVisibility()==View.VISIBLE){
                        popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                    }else if(tv_name_suspend.getVisibility()==View.VISIBLE){
                        popup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
                    }
                }
            }else if(showType.equals("ToInfo")){
                // Link type "W" opens AtyWebView with the bean's name and URL, and "N" starts the
                // activity class named by the bean.
                if(bean.getLinkType().equals("W")){
                    Intent intent = new Intent(AtyWorkPlan.this,AtyWebView.class);
                    GridViewItemInfo info = new GridViewItemInfo();
                    info.setFlag(1);
                    info.setMenuName(bean.getName());
                    info.setWebURL(bean.getLinkUrl());
                    intent.putExtra("itemInfo", info);
                    startActivity(intent);
                }else if(bean.getLinkType().equals("N")){
                    // Without a class name the tap does nothing.
                    if (bean.getAndroidClassName()!=null){
                        Intent intent = new Intent(AtyWorkPlan.this,bean.getAndroidClassName());
                        GridViewItemInfo info = new GridViewItemInfo();
                        info.setFlag(1);
                        info.setMenuID(bean.getMenuId());
                        intent.putExtra("itemInfo", info);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 解析数据
     *
     */
    class SuspendLoadTask extends AsyncTask<String, Void, SuspendBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SuspendBean doInBackground(String... params) {
            String url = params[0];
            // An empty URL yields null, which onPostExecute treats the same as a failed response.
            if (TextUtils.isEmpty(url))
                return null;

            SuspendBean info = new ResultParser().parseMoreList3(url);
            return info;
        }

        @Override
        protected void onPostExecute(SuspendBean result) {
            super.onPostExecute(result);
            // Only isOk "1" replaces bean, and the menu is enabled only when getIsShow is "Y";
            // otherwise isShow stays false and taps are ignored.
            if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
                bean = result;
                if(result.getIsShow().equals("Y")){
                    showType = result.getShowType();
                    isShow = true;
                    // A non-empty icon URL wins over the text name, and only one of the two menu
                    // views is made visible.
                    if(!TextUtils.isEmpty(result.getIconName())){
                        img_suspend.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend,options);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
                        // Sets the right margin directly on the view's existing RelativeLayout
                        // params.
                        params.rightMargin = 25;
                    }else if(!TextUtils.isEmpty(result.getName())){
                        tv_name_suspend.setVisibility(View.VISIBLE);
                        tv_name_suspend.setText(result.getName());
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
                        params.rightMargin = 25;
                    }
                    if(result.getList() != null &&result.getList().size()>0){
                        list = result.getList();
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(SuspendBean result) {
        }
    }

    /**
     * 生成连接调用查询
     */
    private void initDataMore() {
        try {
            String serviceUrlFrame = new ApiEndpoints().suspendUrlFormat;

            // The four placeholders of suspendUrlFormat get the encrypted IMEI, the encrypted app
            // version, the encrypted uid and the encoded menu id, each URL-encoded.
            String s = String.format(serviceUrlFrame,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
                    URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
                    URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
            // Offline, no request is sent and a NetworkErrorDialog is shown instead, leaving the
            // floating menu hidden.
            if (getNetworkstate()) {
                new SuspendLoadTask().execute(s);
            } else {
                new NetworkErrorDialog(AtyWorkPlan.this).show();
            }
        } catch (Exception e) {
            // Any exception while building the URL is printed, and the floating menu stays hidden.
            e.printStackTrace();
        }

    }


}
