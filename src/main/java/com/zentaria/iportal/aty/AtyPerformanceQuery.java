/*
 * Shows a performance assessment history that the calling activity passes in, plus an optional
 * floating shortcut configured by the server. onCreate takes the PerformanceInfoList from the
 * "dResultPerformance" extra, and initData turns it into SimpleAdapter rows, or into a message
 * when the list is empty, failed or missing. initDataMore then starts SuspendLoadTask, whose
 * result decides whether the shortcut appears as an icon or a text label. It also stores the menu
 * data that toClass reads when either one is tapped.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.PerformanceInfo;
import com.zentaria.iportal.bean.PerformanceInfoList;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AtyPerformanceQuery extends AtyBase implements View.OnClickListener {
    private ImageView img_suspend;
    private TextView tv_name_suspend;
    private Button btn_back;
    private TextView title;
    private TextView tv_performance_show_nomessage;

    private ProgressBar refresh_performance_query_progressbar;
    private ListView lv_performance_query;
    /**
     * Supplied by the caller through the intent; nothing in this class requests it.
     */
    private PerformanceInfoList performanceInfoList;
    ArrayList<HashMap<String, Object>> mData;
    
    private GridViewItemInfo itemInfo;
    private DisplayImageOptions options;
	private List<SuspendMenuBean> listSuspend;
	/**
	 * isShow, showType, bean and listSuspend are written only by applySuspendBean and read by
	 * toClass. Until a load succeeds, isShow stays false and taps do nothing.
	 */
	private boolean isShow = false;
	private String showType="";
	private SuspendBean bean = new SuspendBean();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_performance_query);
        performanceInfoList = (PerformanceInfoList) getIntent().getSerializableExtra("dResultPerformance");
        initView();
        initData();
        
        // Read from the intent after initView and initData have run; neither of them uses it.
        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        
        // These options must exist before SuspendLoadTask delivers its result, because
        // applySuspendBean passes them to ImageLoader, so they are built before initDataMore
        // starts the task. Missing or failed images show life_default_bg, decoded as RGB_565 and
        // faded in over 300 ms.
        options = new DisplayImageOptions.Builder() 
        .showImageForEmptyUri(R.drawable.life_default_bg)
		.showImageOnFail(R.drawable.life_default_bg)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true) 
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();
        initDataMore();
    }

    private void initData() {
        tv_performance_show_nomessage.setVisibility(View.GONE);
        // Offline, only the error dialog appears, even though the data came from the intent, and
        // the progress bar's visibility is left unchanged.
        if (getNetworkstate()) {
            if (performanceInfoList != null) {
                // isOk "1" means success; any other value shows the list's own message in place of
                // the rows.
                if (performanceInfoList.getIsOk().equals("1")) {
                    mData = new ArrayList<HashMap<String, Object>>();
                    
                    List<PerformanceInfo>  performanceInfolist=performanceInfoList.getPerformanceInfolist();
                    if(performanceInfolist != null && performanceInfolist.size()>0){
                    	 int size=performanceInfolist.size();
                    	 
                    	 for (int i = 0; i< size; i++) {
                             HashMap<String, Object> map = new HashMap<String, Object>();
                             // Each row map holds the year, assessment level and year period. The
                             // from/to arrays below bind these keys by position to the year,
                             // yearend and yearmiddle text views.
                             map.put("year", performanceInfoList.getPerformanceInfolist().get(i).getYear());
                             map.put("assess_level", performanceInfoList.getPerformanceInfolist().get(i).getAssessLevel());
                             map.put("year_period", performanceInfoList.getPerformanceInfolist().get(i).getYearPeriod());
                             
                             mData.add(map);
                         }
                    	 
                     SimpleAdapter adapter = new SimpleAdapter(this, mData, R.layout.aty_performance_query_item,
                             new String[]{"year", "assess_level", "year_period"},
                             new int[]{R.id.tv_performance_year, R.id.tv_performance_yearend, R.id.tv_performance_yearmiddle});
	
                     lv_performance_query.setAdapter(adapter);
                     
                     refresh_performance_query_progressbar.setVisibility(View.GONE);
                     lv_performance_query.setVisibility(View.VISIBLE);
                     
                    }else {
                    	// A null or empty list shows the no_shoe_query_message string instead of
                    	// rows.
                    	refresh_performance_query_progressbar.setVisibility(View.GONE);
                    	tv_performance_show_nomessage.setVisibility(View.VISIBLE);
                        tv_performance_show_nomessage.setText(getString(R.string.no_shoe_query_message));
                        lv_performance_query.setVisibility(View.GONE);
    				}
 
                } else {
                    refresh_performance_query_progressbar.setVisibility(View.GONE);
                    lv_performance_query.setVisibility(View.GONE);
                    tv_performance_show_nomessage.setText(performanceInfoList.getMsg());
                    tv_performance_show_nomessage.setVisibility(View.VISIBLE);
                }
            } else {
                // A null list from the intent is reported as a server error.
                refresh_performance_query_progressbar.setVisibility(View.GONE);
                tv_performance_show_nomessage.setVisibility(View.VISIBLE);
                tv_performance_show_nomessage.setText(getString(R.string.server_error));
                lv_performance_query.setVisibility(View.GONE);
            }
        } else {
            new NetworkErrorDialog(this).show();
        }
    }

    private void initView() {
    	tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("");
        tv_performance_show_nomessage = (TextView) findViewById(R.id.tv_performance_show_nomessage);
        lv_performance_query = (ListView) findViewById(R.id.lv_performance_query);
        refresh_performance_query_progressbar = (ProgressBar) findViewById(R.id.refresh_performance_query_progressbar);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                finish();
                break;
            case R.id.img_suspend:
			// The icon and the text label open the same shortcut; applySuspendBean makes at most
			// one of them visible.
			case R.id.tv_name_suspend:
				toClass();
			break;
            default:
                break;
        }
    }
    
    // opens the floating menu or the page linked by the suspend button
	@SuppressLint("NewApi")
	private void toClass(){
		if(isShow){
			// showType picks the behavior: "TabList" pops up the stored menu list, "ToInfo" opens
			// a page, and any other value does nothing.
			if(showType.equals("TabList")){
				// With no stored menu entries, the tap is ignored.
				if(listSuspend!=null && listSuspend.size()>0){
					SuspendMenuPopup p = new SuspendMenuPopup(AtyPerformanceQuery.this);
					// The provider only supplies listSuspend; its onMenuClick body is empty, so
					// picking an entry does nothing here.
					p.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public void onMenuClick(int position) {
						}
						@Override
						public List<SuspendMenuBean> getMenus() {
							return listSuspend;
						}
					});
					// Anchored under the suspend icon with zero offsets; 80 is passed as the
					// gravity argument.
					p.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, 80);
				}
			}else if(showType.equals("ToInfo")){
				// When the link type passes this check, the server's name and link URL open in
				// AtyWebView through a GridViewItemInfo with flag 1.
				if(bean.getLinkType().equals("")){
					Intent intWebButn = new Intent(this, AtyWebView.class);
					GridViewItemInfo menuitem = new GridViewItemInfo();
					menuitem.setFlag(1);
					menuitem.setMenuName(bean.getName());
					menuitem.setWebURL(bean.getLinkUrl());
					intWebButn.putExtra("itemInfo", menuitem);
					startActivity(intWebButn);
				}else if(bean.getLinkType().equals("")&&bean.getAndroidClassName()!=null){
					Intent intClassButn = new Intent(this, bean.getAndroidClassName());
					GridViewItemInfo menuitem = new GridViewItemInfo();
					menuitem.setFlag(1);
					menuitem.setMenuID(bean.getMenuId());
					intClassButn.putExtra("itemInfo", menuitem);
					startActivity(intClassButn);
				}
			}
		}
	}
    
    private void initDataMore() {
		try {
			App.getInstance();
			// Four URL-encoded values fill the template in order: the encrypted IMEI, the
			// encrypted app version, the encrypted user ID and a ParamEncoder-encoded value. Any
			// exception here is only logged, and no shortcut appears.
			String strURL = String.format(new UrlConfig().suspendMenuUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)), 
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)), 
					URLEncoder.encode(AppUtil.encrypt(App.getUid())), URLEncoder.encode(ParamEncoder.encode("")));
			if (getNetworkstate()) {
				new SuspendLoadTask().execute(strURL);
			} else {
				new NetworkErrorDialog(AtyPerformanceQuery.this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Loads the floating shortcut configuration and applies it to the header views; it shows no
	 * progress dialog and sets no timeout.
	 */
	class SuspendLoadTask extends AsyncTask<String, Void, SuspendBean> {

		@Override
		protected SuspendBean doInBackground(String... params) {
			return fetchSuspendBean(params);
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			applySuspendBean(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected SuspendBean fetchSuspendBean(String... params) {
			String strJson = params[0];

			// An empty parameter gives null, which applySuspendBean ignores.
			if (TextUtils.isEmpty(strJson)) {
				return null;
			}
			return new ResultParser().parseMoreList3(strJson);
		}

		protected void applySuspendBean(SuspendBean newsFragment) {
			super.onPostExecute(newsFragment);
			// Only a non-null result with isOk "1" is used; anything else leaves the shortcut
			// hidden and taps inert.
			if (newsFragment != null && TextUtils.equals(newsFragment.getIsOk(), "1")) {
				bean = newsFragment;
				// bean is replaced before this check, but the shortcut is enabled only when
				// getIsShow passes it.
				if(newsFragment.getIsShow().equals("")){
					showType = newsFragment.getShowType();
					isShow = true;
					// An icon URL takes precedence over the name. With neither, no view is shown,
					// but isShow is already true.
					if(!TextUtils.isEmpty(newsFragment.getIconName())){
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(newsFragment.getIconName(), img_suspend, options);
						RelativeLayout.LayoutParams tParams = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
						// The right margin is set on the view's existing layout params object, so
						// it takes effect at the view's next layout.
						tParams.rightMargin = 25;
					}else if(!TextUtils.isEmpty(newsFragment.getName())){
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(newsFragment.getName());
						RelativeLayout.LayoutParams tParams = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
						tParams.rightMargin = 25;
					}
					// A null or empty menu list keeps the previous listSuspend, which starts as
					// null.
					if(newsFragment.getList()!=null && newsFragment.getList().size()>0){
						listSuspend = newsFragment.getList();
					}
				}
				
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * There is nothing to undo on cancel, since onPreExecute set up no dialog or timer.
		 */
		protected void handleCancel(SuspendBean newsFragment) {
		}
	}
}
