/*
 * Shows the signed-in user's yearly health-check report as a PDF, starting at the current calendar
 * year and moving back or forward one year per button press. Each year change posts a request
 * through RestClient. On success with a report URL, FileDownloadTask downloads the file and the
 * PDFView renders it; otherwise an empty-state message appears. The buttons' tags act as a shared
 * lock: both are set to 2 while a request runs, and every callback sets them back to 1. Whenever a
 * request does not succeed, showYear is restored from the date label.
 */
package com.zentaria.iportal.aty;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.YearHealthCheckBean;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DialogUtil;
import com.zentaria.iportal.utils.FileDownloadTask;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;

import java.io.File;
import java.util.Calendar;
import java.util.WeakHashMap;

public class YearHealthExaminationActivity extends AtyBase {

	@BindView(R.id.btn_back)
	Button btnBack;
	@BindView(skin.support.R.id.title)
	TextView title;
	@BindView(R.id.bt_up_year_health)
	Button btUpYearHealth;
	@BindView(R.id.bt_next_year_health)
	Button btNextYearHealth;
	@BindView(R.id.tv_show_date)
	TextView tvShowDate;
	@BindView(R.id.tv_empty_message)
	TextView tvEmptyMessage;
	@BindView(R.id.pdfView)
	PDFView pdfView;
	@BindView(R.id.img_ic)
	ImageView imgIc;
	/**
	 * The year when the activity was created; the next button cannot move showYear past it.
	 */
	private int currentYear;
	/**
	 * The year being requested. It can run ahead of tvShowDate, which only changes once a request
	 * for that year succeeds with isOk "1".
	 */
	private int showYear;
	private Dialog mWeiboDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_year_health_examination);
		ButterKnife.bind(this);
		//设置当前年份和显示年份
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		showYear = currentYear;
		tvShowDate.setText(Integer.toString(showYear));
		// Tag 1 means no year request is pending, so clicks are accepted; both buttons switch to 2
		// together while a request runs.
		btUpYearHealth.setTag(1);
		btNextYearHealth.setTag(1);
		_getPdfUrl();
	}

	@OnClick({R.id.bt_up_year_health, R.id.bt_next_year_health})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.bt_up_year_health:
				// There is no lower limit on the year. A press while a request is pending (tag 2)
				// is ignored.
				if (btUpYearHealth.getTag().equals(1)){
					showYear--;
					_getPdfUrl();
					btUpYearHealth.setTag(2);
					btNextYearHealth.setTag(2);
				}
				break;
			case R.id.bt_next_year_health:
				if (btNextYearHealth.getTag().equals(1)) {
					// Stops at currentYear and shows a toast saying that later information is not
					// available.
					if (showYear >= currentYear) {
						ToastUtils.showMessage(YearHealthExaminationActivity.this, "您还查看不到以后的信息!");
					} else {
						showYear++;
						_getPdfUrl();
						btUpYearHealth.setTag(2);
						btNextYearHealth.setTag(2);
					}
				}
				break;
		}
	}

	//获取pdf文件的URL
	private void _getPdfUrl(){
		// Posted with Func from UrlConfig, the requested year and the user's id as EmpNo.
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		final String func = new UrlConfig().yearHealthFunc;
		params.put("Func", func);
		params.put("YearNo", showYear);
		params.put("EmpNo", App.getInstance().getUserId());
		RestClient.builder()
				.params(params)
				.success(new StringCallback(){
					@Override
					public void onSuccess(String response) {
						String result  = AppUtil.getResultField(response);
						com.zentaria.iportal.utils.Logger2.debug("PARAMS", params.toString());
						com.zentaria.iportal.utils.Logger2.debug("URL=" + func, result);
						YearHealthCheckBean yearHealthCheckBean = JSON.parseObject(AppUtil.getResultField(response),YearHealthCheckBean.class);
						// Any isOk other than "1" rolls showYear back to the year in the label, so
						// the view stays on the last year that loaded.
						if (yearHealthCheckBean.getIsOk().equals("1")){
							tvShowDate.setText(Integer.toString(showYear));
							// An empty report URL shows the empty message and icon and hides the
							// PDF view.
							if (StringUtils.isEmpty(yearHealthCheckBean.getReportUrl())) {
								tvEmptyMessage.setVisibility(View.VISIBLE);
								imgIc.setVisibility(View.VISIBLE);
								pdfView.setVisibility(View.GONE);
							} else {
								pdfView.setVisibility(View.VISIBLE);
								tvEmptyMessage.setVisibility(View.GONE);
								imgIc.setVisibility(View.GONE);
								// Downloads under the fixed name Iportal.pdf and renders the file
								// once the download finishes.
								getpdf("Iportal.pdf", yearHealthCheckBean.getReportUrl());
							}
						} else {
							// For example, if the label shows N and pressing up set showYear to
							// N-1, this resets it to N.
							showYear = Integer.parseInt(tvShowDate.getText().toString());
						}
						btUpYearHealth.setTag(1);
						btNextYearHealth.setTag(1);
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						// Failure and error both unlock the buttons and hide the empty-state
						// views, but unlike a success they leave the PDF view as it was.
						showYear = Integer.parseInt(tvShowDate.getText().toString());
						btUpYearHealth.setTag(1);
						btNextYearHealth.setTag(1);
						tvEmptyMessage.setVisibility(View.GONE);
						imgIc.setVisibility(View.GONE);
						ToastUtils.show(mContext,mContext.getResources().getString(R.string.server_error));
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						showYear = Integer.parseInt(tvShowDate.getText().toString());
						ToastUtils.show(mContext,msg);
						tvEmptyMessage.setVisibility(View.GONE);
						imgIc.setVisibility(View.GONE);
						btUpYearHealth.setTag(1);
						btNextYearHealth.setTag(1);
					}
				})
				.build()
				.post();
	}

	//下载pdf
	private void getpdf(String str, String Url) {
		// Only onDownloaded acts; the start and progress callbacks are left empty.
		FileDownloadTask fileDownloadTask = new FileDownloadTask(str, new FileDownloadTask.DownloadListener2() {
			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(Integer t0, Integer t1) {
			}

			@Override
			public void onDownloaded(File filePath) {
				// The loading dialog opened here is closed by either the load-complete listener or
				// the error listener.
				showProgress();
				pdfView.a(filePath)
						.a(true)
						.b(5)
						.a(0)
						.d(false)
						.e(true)
						.b(true)
						.c(true)
						.onLoad(new com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener() {
							@Override
							public void loadComplete(int nbPages) {
								hideProgress();
							}
						})
						.onError(new com.github.barteksc.pdfviewer.listener.OnErrorListener() {
							@Override
							public void onError(Throwable t) {
								hideProgress();
								Toast.makeText(YearHealthExaminationActivity.this, "加载错误", Toast.LENGTH_SHORT).show();
							}
						})
						.onPageChange(new com.github.barteksc.pdfviewer.listener.OnPageChangeListener() {
							@Override
							public void onPageChanged(int page, int pageCount) {

							}
						})
						.onPageScroll(new OnPageScrollListener() {
							@Override
							public void onPageScrolled(int page, float positionOffset) {

							}
						})
						.a();

			}


		});
		fileDownloadTask.execute(Url);
	}

	@OnClick(R.id.btn_back)
	void onBackClick() {
		onBackPressed();
	}

	private void showProgress(){
		// Dismisses an earlier loading dialog first, so only the newest one is kept in
		// mWeiboDialog.
		if (mWeiboDialog != null) {
			DialogUtil.dismissLoading(mWeiboDialog);
		}
		mWeiboDialog = DialogUtil.showLoading(YearHealthExaminationActivity.this,"报告加载中,请等待...");
	}

	private void hideProgress(){
		DialogUtil.dismissLoading(mWeiboDialog);
	}
}
