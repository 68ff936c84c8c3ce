/*
 * Shows the user's internal-recommendation summary: a histogram of recommendation counts, a line
 * chart of cash amounts for a selected year, buttons to step that year, and buttons that open the
 * two recommend screens. Loading is a two-step chain. HistoryTask fetches the counts from url1
 * and, on status 1 or 2, stores them in four int fields and starts RecordsTask with url2.
 * RecordsTask then draws both charts, so the histogram shows the counts from the last successful
 * history load. url2 is rebuilt whenever the year changes, while url1 is built once and reused on
 * restart. Each task arms a countdown that cancels it, and the cancelled and finished paths share
 * one display method.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.InternalRecommendHistoryInfo;
import com.zentaria.iportal.bean.InternalRecommendRecordsLineChart;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.ChartView;
import com.zentaria.iportal.view.HistogramView;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * Acts as its own click listener and dispatches on the view id in onClick.
 */
public class AtyIntenalRecommend extends AtyBase implements View.OnClickListener {
    private GridViewItemInfo gridViewItemInfo;
    private TextView title;
    private TextView tv_internal_recommand_year;

    private Button btn_back;

    private Button bt_recommend_up_year;
    private Button bt_recommend_next_year;
    private LinearLayout ll_i_want_recommend;
    private RelativeLayout rl_internal_recommand_linechart;
    private RelativeLayout rl_internal_recommand_histogram;
    private TextView tv_recommend_rmb01;
    private TextView tv_recommend_rmb02;
    private TextView tv_recommend_rmb03;
    private Button iv_no_recommend_info;
    private Button iv_no_recommend_info2;
    private ProgressBar refresh_internal_recommand_progressbar;
    private LinearLayout ll_show_recommend_info;
    /**
     * Written by loadHistory on the background thread and replaced on every history load.
     */
    private InternalRecommendHistoryInfo commonResult;
    private HistoryTask intenalRecommendHistoryTask;
    private InternalRecommendRecordsLineChart internalRecommendRecordsLineChart;
    private ResultParser jsonAccount;
    @SuppressWarnings("unused")
    private HistogramView view_hisHistogramView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.aty_internal_recommend);
	// The launching intent must carry this extra, because initData reads its menu name without a
	// null check.
	gridViewItemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
		"itemInfo");
	app = App.getInstance();
	app.addActivity(this);
	// initView must run first, since initData writes to the title and year views that initView
	// looks up.
	initView();
	initData();
    }

    @Override
    protected void onRestart() {
	super.onRestart();
	// Reloads the history with the url1 built in initData. The chain then reloads the records for
	// whatever year url2 currently encodes, so returning from a recommend screen refreshes the
	// shown data.
	if (getNetworkstate()) {
	    // A fresh task is needed because an AsyncTask instance can execute only once.
	    new HistoryTask().execute(url1);
	} else {
	    new NetworkErrorDialog(this).show();
	}
    };

    /**
     * Evaluated once, when the activity is constructed. It is the upper bound for stepping the
     * year and the label passed to the histogram.
     */
    private final int NOWYEAR = AppUtil.getCurrentYear();
    private String url1;
    private String url2;

    private void initView() {
	title = (TextView) findViewById(skin.support.R.id.title);
	tv_internal_recommand_year = (TextView) findViewById(R.id.tv_internal_recommand_year);
	tv_recommend_rmb01 = (TextView) findViewById(R.id.tv_recommend_rmb01);
	tv_recommend_rmb02 = (TextView) findViewById(R.id.tv_recommend_rmb02);
	tv_recommend_rmb03 = (TextView) findViewById(R.id.tv_recommend_rmb03);
	btn_back = (Button) findViewById(R.id.btn_back);
	btn_back.setOnClickListener(this);
	bt_recommend_up_year = (Button) findViewById(R.id.bt_recommend_up_year);
	bt_recommend_up_year.setOnClickListener(this);
	bt_recommend_next_year = (Button) findViewById(R.id.bt_recommend_next_year);
	bt_recommend_next_year.setOnClickListener(this);
	rl_internal_recommand_linechart = (RelativeLayout) findViewById(R.id.rl_internal_recommand_linechart);
	rl_internal_recommand_histogram = (RelativeLayout) findViewById(R.id.rl_internal_recommand_histogram);
	iv_no_recommend_info = (Button) findViewById(R.id.iv_no_recommend_info);
	iv_no_recommend_info.setOnClickListener(this);
	iv_no_recommend_info2 = (Button) findViewById(R.id.iv_no_recommend_info2);
	iv_no_recommend_info2.setOnClickListener(this);
	ll_show_recommend_info = (LinearLayout) findViewById(R.id.ll_show_recommend_info);
	ll_i_want_recommend = (LinearLayout) findViewById(R.id.ll_i_want_recommend);
	refresh_internal_recommand_progressbar = (ProgressBar) findViewById(R.id.refresh_internal_recommand_progressbar);
	// Stays hidden until HistoryTask.onPreExecute shows it.
	refresh_internal_recommand_progressbar.setVisibility(View.GONE);

	userType = AppPrefs.userType(this);
	// these user types cannot recommend themselves
	if (("30567").equals(userType) || ("30568").equals(userType)) {
	    iv_no_recommend_info2.setVisibility(View.GONE);
	}
    }

    private String userType;

    private void initData() {
	title.setText(gridViewItemInfo.getMenuName());
	// year is still its initial value here, NOWYEAR.
	tv_internal_recommand_year.setText("" + year);
	// Each encrypted value is URL-encoded before it is placed into the format string. url1 uses
	// getSysUserID, while url2 uses app.getUserId together with the year.
	url1 = String.format(new UrlConfig().historyUrl,
		URLEncoder.encode(AppUtil.encrypt(getSysUserID())),
		URLEncoder.encode(AppUtil.getEncryptedImei(this)));
	url2 = String.format(
		new UrlConfig().recordsUrl,
		URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
		URLEncoder.encode(AppUtil.encrypt(Integer.toString(NOWYEAR))),
		URLEncoder.encode(AppUtil.getEncryptedImei(this)));
	intenalRecommendHistoryTask = new HistoryTask();
	if (getNetworkstate()) {
	    intenalRecommendHistoryTask.execute(url1);
	} else {
	    new NetworkErrorDialog(this).show();
	}
    }

    @Override
    public void onBackPressed() {
	super.onBackPressed();
	app.removeActivity(this);
    }

    /**
     * Changed only by the year buttons; the up button sets no lower bound.
     */
    private int year = NOWYEAR;

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_back:
	    onBackPressed();
	    break;
	case R.id.iv_no_recommend_info:
	    startActivity(new Intent(this, AtyIWantTORecommend.class));
	    break;
	case R.id.iv_no_recommend_info2:
	    startActivity(new Intent(this, AtyIWantTORecommendMyself.class));
	    break;
	case R.id.bt_recommend_up_year:
	    year--;
	    tv_internal_recommand_year.setText("" + year);
	    url2 = String.format(
		    new UrlConfig().recordsUrl,
		    URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
		    URLEncoder.encode(AppUtil.encrypt(Integer.toString(year))),
		    URLEncoder.encode(AppUtil.getEncryptedImei(this)));
	    if (getNetworkstate()) {
		new RecordsTask().execute(url2);
		// The old chart is cleared right after the task starts. Its result arrives later on the
		// main thread, so the container is empty while loading.
		rl_internal_recommand_linechart.removeAllViews();
	    } else {
		new NetworkErrorDialog(this).show();
	    }
	    break;
	case R.id.bt_recommend_next_year:
	    // year and url2 change before the network check, so the offline branch steps them
	    // back.
	    year++;
	    url2 = String.format(
		    new UrlConfig().recordsUrl,
		    URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
		    URLEncoder.encode(AppUtil.encrypt(Integer.toString(year))),
		    URLEncoder.encode(AppUtil.getEncryptedImei(this)));
	    if (getNetworkstate()) {
		// Example: if year already equals NOWYEAR, a press makes it NOWYEAR + 1. That fails this
		// check, so the else branch steps it back and shows a toast instead of loading.
		if (year <= NOWYEAR) {
		    tv_internal_recommand_year.setText("" + year);
		    new RecordsTask().execute(url2);
		    rl_internal_recommand_linechart.removeAllViews();
		} else {
		    year--;
		    tv_internal_recommand_year.setText("" + year);
		    ToastUtils.showToast(this, "还没到时间哦！");
		}
	    } else {
		year--;
		url2 = String.format(
			new UrlConfig().recordsUrl,
			URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
			URLEncoder.encode(AppUtil.encrypt(Integer.toString(year))),
			URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		new NetworkErrorDialog(this).show();
	    }
	    break;

	default:
	    break;
	}

    }

    /**
     * Filled by showHistory and read by showRecords when it builds the histogram.
     */
    private int hisTotal;
    private int hisSuccess;
    private int CurYearTotal;
    private int CurYearSuccess;

    /**
     * Shows the progress bar. Both normal completion and timeout cancellation end in showHistory,
     * which hides the bar again.
     */
    private class HistoryTask extends AsyncTask<String, Void, Object> {
	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	    // cancels the task if it runs longer than ten minutes
	    timer = new HistoryTimer(600000, 1000);
	    timer.start();
	    refresh_internal_recommand_progressbar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Object doInBackground(String... params) {
	    return loadHistory(params);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCancelled(Object result) {
	    // The timer cancels with cancel(false), so doInBackground still finishes and its result
	    // arrives here to be shown.
	    cancelWithResult((InternalRecommendHistoryInfo) result);
	}

	@Override
	protected void onPostExecute(Object result) {
	    showHistory((InternalRecommendHistoryInfo) result);
	}

	protected InternalRecommendHistoryInfo loadHistory(String... params) {
	    jsonAccount = new ResultParser();
	    // Passes the request URL to parseRecommendNum and keeps the result in the shared field as
	    // well as returning it.
	    commonResult = jsonAccount.parseRecommendNum(params[0]);
	    return commonResult;
	}

	protected void showHistory(InternalRecommendHistoryInfo commonResult) {
	    // Stops the countdown so it neither keeps logging ticks nor later calls cancel on this
	    // finished task.
	    timer.cancel();
	    super.onPostExecute(commonResult);
	    refresh_internal_recommand_progressbar.setVisibility(View.GONE);
	    if (commonResult != null) {
		// Status 1 and 2 both go on to load records, 0 shows the server message, 5 opens the
		// logout dialog, and any other number does nothing further.
		int isOk = Integer.parseInt(commonResult.getIsOk());
		switch (isOk) {
		case 1:
		case 2:
		    hisTotal = Integer.parseInt(commonResult.getHisTotal());
		    hisSuccess = Integer.parseInt(commonResult.getHisSuccess());
		    CurYearTotal = Integer.parseInt(commonResult
			    .getCurYearTotal());
		    CurYearSuccess = Integer.parseInt(commonResult
			    .getCurYearSuccess());
		    // Records are requested only after the counts are stored, because showRecords reads
		    // them for the histogram.
		    new RecordsTask().execute(url2);
		    break;
		case 0:
		    ToastUtils.showToast(AtyIntenalRecommend.this,
			    commonResult.getMsg());
		    break;
		case 5:
		    LogoutDialog logoutDialog = new LogoutDialog(
			    AtyIntenalRecommend.this, commonResult.getMsg());
		    logoutDialog
			    .setListener(new LogoutDialog.LogoutListener() {
				@Override
				public void onConfirm() {
				    // Confirming closes every activity registered with App; cancelling leaves this
				    // screen as it is.
				    app.finishAllActivities();
				}

				@Override
				public void onCancel() {
				}
			    });
		    logoutDialog.show();
		    break;
		default:
		    break;
		}
	    } else {
		// A null parse result shows the generic server error instead.
		ToastUtils.showToast(AtyIntenalRecommend.this,
			getResources().getString(R.string.server_error));
	    }
	}

	@SuppressLint("NewApi")
	protected void cancelWithResult(InternalRecommendHistoryInfo result) {
	    super.onCancelled(result);
	    showHistory(result);
	}

	HistoryTimer timer;

	class HistoryTimer extends CountDownTimer {

	    public HistoryTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	    }

	    @Override
	    public void onTick(long millisUntilFinished) {
		// Logs whole seconds left; for example, 59500 ms remaining logs 59.
		Logger2.log(getClass(), "left time : "
			+ millisUntilFinished / 1000);
	    }

	    @Override
	    public void onFinish() {
		// Passing false does not interrupt the running request; it only routes the result to
		// onCancelled instead of onPostExecute.
		HistoryTask.this.cancel(false);
	    }
	}
    }

    /**
     * Loads one year's cash figures and chart nodes from url2, then redraws both the line chart
     * and the histogram.
     */
    private class RecordsTask extends
	    AsyncTask<String, Void, InternalRecommendRecordsLineChart> {

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	    // cancels the task if it runs longer than ten minutes
	    timer = new RecordsTimer(600000, 1000);
	    timer.start();
	}

	@Override
	protected InternalRecommendRecordsLineChart doInBackground(
		String... params) {
	    return loadRecords(params);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCancelled(InternalRecommendRecordsLineChart result) {
	    cancelWithResult(result);
	}

	@SuppressLint("NewApi")
	protected void cancelWithResult(InternalRecommendRecordsLineChart result) {
	    super.onCancelled(result);
	    showRecords(result);
	}

	@Override
	protected void onPostExecute(InternalRecommendRecordsLineChart result) {
	    showRecords(result);
	}

	protected InternalRecommendRecordsLineChart loadRecords(String... params) {
	    jsonAccount = new ResultParser();
	    // The result is kept in the activity field as well as returned.
	    internalRecommendRecordsLineChart = jsonAccount
		    .parseRewardProcess(params[0]);
	    return internalRecommendRecordsLineChart;
	}

	protected void showRecords(
		InternalRecommendRecordsLineChart internalRecommendRecordsLineChart) {
	    timer.cancel();
	    super.onPostExecute(internalRecommendRecordsLineChart);
	    if (internalRecommendRecordsLineChart != null) {
		// Compares status as text. Only "1" draws the charts, "5" opens the logout dialog, and any
		// other status shows the server message.
		if (internalRecommendRecordsLineChart.getIsOk().equals("1")) {
		    tv_recommend_rmb01
			    .setText(internalRecommendRecordsLineChart
				    .getSumCash());
		    tv_recommend_rmb02
			    .setText(internalRecommendRecordsLineChart
				    .getSendCash());
		    tv_recommend_rmb03
			    .setText(internalRecommendRecordsLineChart
				    .getWaitCash());

		    // A new ChartView is built on every load from the send and wait nodes, with the
		    // default display passed to setData.
		    ChartView mChartView = new ChartView(
			    AtyIntenalRecommend.this);
		    mChartView.setData(
			    internalRecommendRecordsLineChart.getSendNode(),
			    internalRecommendRecordsLineChart.getWaitNode(),
			    getWindowManager().getDefaultDisplay());
		    // The line chart container is cleared here too, so each redraw replaces the old
		    // chart.
		    rl_internal_recommand_linechart.removeAllViews();
		    rl_internal_recommand_linechart.addView(mChartView);

		    // Uses the stored history counts and labels them with NOWYEAR, not the selected year,
		    // so stepping the year leaves the histogram's figures unchanged.
		    HistogramView mHistogramView = new HistogramView(
			    AtyIntenalRecommend.this, "1");
		    mHistogramView.setData(hisTotal, hisSuccess, CurYearTotal,
			    CurYearSuccess, String.valueOf(NOWYEAR),
			    getWindowManager().getDefaultDisplay());
		    rl_internal_recommand_histogram.removeAllViews();
		    rl_internal_recommand_histogram.addView(mHistogramView);
		    refresh_internal_recommand_progressbar
			    .setVisibility(View.GONE);
		    // The info block becomes visible after the first successful records load and is not
		    // hidden again here.
		    ll_show_recommend_info.setVisibility(View.VISIBLE);
		} else if (internalRecommendRecordsLineChart.getIsOk().equals(
			"5")) {
		    LogoutDialog logoutDialog = new LogoutDialog(
			    AtyIntenalRecommend.this,
			    internalRecommendRecordsLineChart.getMsg());
		    logoutDialog
			    .setListener(new LogoutDialog.LogoutListener() {
				@Override
				public void onConfirm() {
				    app.finishAllActivities();
				}

				@Override
				public void onCancel() {
				}
			    });
		    logoutDialog.show();
		} else {
		    ToastUtils.showToast(AtyIntenalRecommend.this,
			    internalRecommendRecordsLineChart.getMsg());
		}
	    } else {
		// A null parse result shows the generic server error.
		ToastUtils.showToast(AtyIntenalRecommend.this, getResources()
			.getString(R.string.server_error));
	    }
	}

	RecordsTimer timer;

	class RecordsTimer extends CountDownTimer {

	    public RecordsTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	    }

	    @Override
	    public void onTick(long millisUntilFinished) {
		Logger2.log(getClass(), "left time : "
			+ millisUntilFinished / 1000);
	    }

	    @Override
	    public void onFinish() {
		// Cancels without interrupting, so showRecords still receives whatever loadRecords
		// returns.
		RecordsTask.this.cancel(false);
	    }
	}
    }

    /**
     * Left empty as this screen's implementation of the AtyBase hook.
     */
    @Override
    public void onmygc() {
    }


}
