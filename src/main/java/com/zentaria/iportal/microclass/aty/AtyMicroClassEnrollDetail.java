/*
 * Shows a course page from the URL extra in a WebView and lets the user apply for the course. On
 * open it posts a Train-getCourseType request for the current user and reacts only when the status
 * is not 1: status 5 shows a logout dialog and any other status shows a toast. The OK button opens
 * MicroDialog for a series course, or posts a Train-setCourseApply request directly for the ID
 * extra. For both requests, a network error or failure shows the server-error toast.
 */
package com.zentaria.iportal.microclass.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.microclass.bean.EnrollPopupBean;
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

public class AtyMicroClassEnrollDetail extends AtyBase implements View.OnClickListener{

	private WebView webview;
	private Button btn_back,btn_ok;
	private TextView title;
	private String url,id,isSeries;
	private WebSettings setting;
	private ImageView img_close;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_enroll_detail);
		app.addActivity(this);
		// The URL, ID and IsSeries extras are read before initView, which loads url, and before
		// onClick uses id and isSeries.
		url = getIntent().getStringExtra("URL");
		id = getIntent().getStringExtra("ID");
		isSeries = getIntent().getStringExtra("IsSeries");
		initView();
		initData();
	}
	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		webview = (WebView) findViewById(R.id.webview);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		img_close = (ImageView) findViewById(R.id.img_close);
		title.setText(getIntent().getStringExtra("Name"));
		// This fixed course-details label replaces the Name extra set just before, so it is the
		// title that stays on screen.
		title.setText("课程详情");
		btn_back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		img_close.setOnClickListener(this);
		// A plain WebViewClient keeps navigation inside this WebView.
		webview.setWebViewClient(new WebViewClient());
		setting = webview.getSettings();
		
		webview.setWebChromeClient(new EnrollChromeClient());
		setting.setJavaScriptEnabled(true); 
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		setting.setSupportZoom(true);
		// A wide viewport combined with overview mode lays the page out at its own width and zooms
		// it out to fit the screen.
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSupportMultipleWindows(true);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Every load goes to the network rather than the HTTP cache.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.removeJavascriptInterface("searchBoxJavaBridge_");
		webview.removeJavascriptInterface("accessibility");
		webview.removeJavascriptInterface("accessibilityTraversal");
		webview.loadUrl(url);
	}

	private void initData() {
		
		RestClient.builder()
		.param("Func", "Train-getCourseType")
		.param("EmpNo", app.getUserId())
		.success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				// The response's result field is parsed into EnrollPopupBean; status 1 leads to no
				// action at all.
				EnrollPopupBean bean = JSON.parseObject(AppUtil.getResultField(response), EnrollPopupBean.class);
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					
				} else {
					if (TextUtils.equals(bean.getIsOk(), "5")) {
						LogoutDialog logoutDialog = new LogoutDialog(AtyMicroClassEnrollDetail.this, bean.getMsg());
						logoutDialog.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								// Confirming closes every activity tracked by App; cancelling
								// leaves the page open.
								App.getInstance().finishAllActivities();
							}
							
							@Override
							public void onCancel() {
							}
						});
						logoutDialog.show();
					} else {
						ToastUtils.show(AtyMicroClassEnrollDetail.this, bean.getMsg(), Toast.LENGTH_LONG);
					}
				}

			}
		})
		.error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				ToastUtils.show(AtyMicroClassEnrollDetail.this,R.string.server_error,Toast.LENGTH_LONG);
			}
		})
		.failure(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.show(AtyMicroClassEnrollDetail.this,R.string.server_error,Toast.LENGTH_LONG);
			}
		})
		.build()
		.post();
	}
	
	@Override
	public void onBackPressed() {
		// The default handling finishes the activity, and the extra call removes it from app's
		// activity list.
		super.onBackPressed();
		app.removeActivity(this);

	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_ok:
			// Only the exact string 1 counts as a series; null or any other value takes the direct
			// submit path.
			if (TextUtils.equals(isSeries, "1")) {
				MicroDialog dialog = new MicroDialog(this, app.getUserId(), AppPrefs.uid(this),id);
				dialog.setListener(new MicroDialog.MicroDialogListener() {
					@Override
					public void onResult(boolean result) {
					
					}
				});
				dialog.show();
			} else {
				submitData(id);
			}
			break;
		case R.id.img_close:
			app.finishActivitiesByName("com.zentaria.iportal.microclass");
			break;
		}
	}
	/**
	 * Posts an application for the given schedule id with AppId 1 and empty PhaseNo and PackageNo.
	 * Status 1 and any status other than 5 both toast the server message, and status 5 shows the
	 * logout dialog.
	 */
	private void submitData(String id) {
		RestClient.builder()
		.param("Func", "Train-setCourseApply")
		.param("EmpNo", app.getUserId())
		.param("AccountId", AppPrefs.uid(AtyMicroClassEnrollDetail.this))
		.param("AppId", "1")
		.param("SchId", id)
		.param("PhaseNo", "")
		.param("PackageNo", "")
		.success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				MicroDialogBean bean = JSON.parseObject(AppUtil.getResultField(response), MicroDialogBean.class);
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					ToastUtils.show(AtyMicroClassEnrollDetail.this, bean.getMsg(), Toast.LENGTH_LONG);
				} else {
					if (TextUtils.equals(bean.getIsOk(), "5")) {
						LogoutDialog logoutDialog = new LogoutDialog(AtyMicroClassEnrollDetail.this, bean.getMsg());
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
						ToastUtils.show(AtyMicroClassEnrollDetail.this, bean.getMsg(), Toast.LENGTH_LONG);
					}
				}

			}
		})
		.error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				ToastUtils.show(AtyMicroClassEnrollDetail.this,R.string.server_error,Toast.LENGTH_LONG);
			}
		})
		.failure(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.show(AtyMicroClassEnrollDetail.this,R.string.server_error,Toast.LENGTH_LONG);
			}
		})
		.build()
		.post();
	}
	
	/**
	 * Defers to the default progress behaviour only, so this screen shows no loading progress.
	 */
	public class EnrollChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}
}
