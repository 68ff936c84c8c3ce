/*
 * Searches a phone directory by keyword and shows the results in three tabs, each backed by a
 * fragment declared in the layout. initData (at start and on the refresh text) or resetData
 * (search button or Enter) builds a request url from the user id, the encrypted device id and the
 * search text, then starts GetNumbersTask. The task hides every fragment, shows the progress bar
 * and starts a timeout timer. Its handleResult sorts the returned entries into zzFactory,
 * glFactory and tyFactory by factory name, sets nodataMsg, and sends message 291 so the handler
 * redraws the tab named by cur_frag.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.TelNumberByFactoryResult;
import com.zentaria.iportal.bean.TelNumberFactory;
import com.zentaria.iportal.frg.FrgGLFactoryNumber;
import com.zentaria.iportal.frg.FrgTYFactoryNumber;
import com.zentaria.iportal.frg.FrgZZFactoryNumber;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyBestone extends AtyBase implements OnClickListener, OnKeyListener {

	private Button btn_back;
	private Button btn_number_search; // 号码百事通查询按钮
	private Button btn_zz_numbers; // 郑州电话号码按钮， 公领， 太原一同
	private Button btn_gl_numbers;
	private Button btn_ty_numbers;
	private TextView title;
	private EditText et_search_str; // 输入搜索的地点， 工位，部门，姓名
	private TextView tv_for_focus; // 用于转移标题行获取焦点，对用户隐藏，防止一进来就弹出软键盘
	private ImageView img_clear; // 清空文本

	private ProgressBar load_progressbar; // 查询进度条
	private TextView tv_exception_show; // 异常显示

	/**
	 * Each show method sets this, and resetData and the 291 handler read it to redraw the same
	 * tab. No tab is visible until a result redraws it, because initView and onPreExecute hide all
	 * three fragments.
	 */
	private int cur_frag = 1; // 当前显示的是哪个厂的信息 ， 1. 郑州厂，2.观澜，3.太原
	/**
	 * Null means "no data for this tab". resetData, an empty status "1" result and status "2"
	 * clear it. A status "1" result that lacks this factory leaves the old value in place.
	 */
	private TelNumberFactory zzFactory; // 郑州通讯录信息
	private TelNumberFactory glFactory; // 观澜通讯录信息
	private TelNumberFactory tyFactory; // 太原通讯录信息

	private String url; // 请求地址
	private android.support.v4.app.FragmentManager fragManager; // 碎片管理器
	private android.support.v4.app.Fragment frag_zz_numbers; // 郑州厂碎片
	private android.support.v4.app.Fragment frag_gl_numbers; // 观澜厂碎片
	private android.support.v4.app.Fragment frag_ty_numbers; // 太原厂碎片
	/**
	 * onBackPressed cancels this task and its timer. The field points at the most recently started
	 * task.
	 */
	private GetNumbersTask getNumberAsync; // 查询Task
	/**
	 * Created after the task starts, but onPostExecute runs on the main thread only after initData
	 * returns, so this is set before handleResult sends 291. Each initData call replaces it.
	 */
	private Handler handler; // 更新UI用

	private String search = ""; // 当前搜索的关键宇
	/**
	 * Passed to the fragment with the data on every redraw. handleResult sets it from the server
	 * message or from the search text.
	 */
	private String nodataMsg = ""; // 查询不结果时的描述

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_numberlist_show);
		app = App.getInstance();
		app.addActivity(this); // 把自己加入到application 的全局管理中
		initView();
		initData();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// 初始化布局
	private void initView() {
		frag_zz_numbers = new FrgZZFactoryNumber();
		frag_gl_numbers = new FrgGLFactoryNumber();
		frag_ty_numbers = new FrgTYFactoryNumber();

		title = (TextView) findViewById(skin.support.R.id.title);
		et_search_str = (EditText) findViewById(R.id.et_search_str);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_number_search = (Button) findViewById(R.id.btn_number_search);

		btn_zz_numbers = (Button) findViewById(R.id.btn_zz_numbers);
		btn_gl_numbers = (Button) findViewById(R.id.btn_gl_numbers);
		btn_ty_numbers = (Button) findViewById(R.id.btn_ty_numbers);

		img_clear = (ImageView) findViewById(R.id.img_clear);
		load_progressbar = (ProgressBar) findViewById(R.id.load_progressbar);
		tv_exception_show = (TextView) findViewById(R.id.tv_exception_show);

		tv_for_focus = (TextView) findViewById(R.id.tv_for_focus);

		tv_for_focus.requestFocus(); // 转移标题行焦点，隐去弹出的键盘

		fragManager = getSupportFragmentManager();
		// The fragments used are the ones declared in the layout, found by id. The casts in the
		// show methods require them to be those three fragment classes.
		frag_zz_numbers = fragManager.findFragmentById(R.id.zz_fragment01);
		frag_gl_numbers = fragManager.findFragmentById(R.id.gl_fragment02);
		frag_ty_numbers = fragManager.findFragmentById(R.id.ty_fragment03);

		// Each hide is its own transaction, and commit applies it later rather than at once.
		fragManager.beginTransaction().hide(frag_zz_numbers).commit();
		fragManager.beginTransaction().hide(frag_gl_numbers).commit();
		fragManager.beginTransaction().hide(frag_ty_numbers).commit();
		load_progressbar.setVisibility(View.GONE);

		btn_back.setOnClickListener(this);
		btn_number_search.setOnClickListener(this);
		btn_zz_numbers.setOnClickListener(this);
		btn_gl_numbers.setOnClickListener(this);
		btn_ty_numbers.setOnClickListener(this);
		img_clear.setOnClickListener(this);
		et_search_str.setOnKeyListener(this);
		tv_exception_show.setOnClickListener(this);

		title.setText("号码百事通");

	}

	@SuppressLint("HandlerLeak")
	private void initData() {
		// When initData runs again from the refresh text, this sends whatever is in the box at
		// that moment.
		search = et_search_str.getText().toString().trim();
		String id = app.getUserId();

		// 拼接请求地址
		try {
			// numberSearchUrl is used as a format string filled in order with the user id, the
			// encrypted device id and the keyword. Each value goes through ParamEncoder and then
			// URLEncoder. If anything here throws, the task is not started.
			url = String.format(new ApiEndpoints().numberSearchUrl,
					URLEncoder.encode(ParamEncoder.encode(id)),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode(search)));

			if (getNetworkstate()) {
				getNumberAsync = new GetNumbersTask();
				getNumberAsync.execute(url); // 开始获取数据
			} else {
				new NetworkErrorDialog(this).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 291 is sent only by handleResult after a status 0, 1 or 2 result. It redraws
				// whichever tab is current.
				case 291:
					if (cur_frag == 1) {
						showZZNumber();
					} else if (cur_frag == 2) {
						showGLNumber();
					} else if (cur_frag == 3) {
						showTYNumber();
					}
					break;
				}
			}

		};

	}

	@Override
	public void onClick(View v) {
		// The refresh text calls initData, which repeats the request and also builds a new
		// handler.
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_number_search: // 请求数据
			resetData();
			break;
		case R.id.btn_zz_numbers:
			showZZNumber();
			break;
		case R.id.btn_gl_numbers:
			showGLNumber();
			break;
		case R.id.btn_ty_numbers:
			showTYNumber();
			break;
		case R.id.img_clear: // 清空输入框
			et_search_str.setText("");
			break;
		case R.id.tv_exception_show: // 异常显示里的刷新
			initData();
			break;
		}
	}

	// 根据界面选择的不同工厂
	// 准备好数据
	private void resetData() {
		// Cleared first so the tab redrawn below shows no data while the new request runs.
		zzFactory = null;
		glFactory = null;
		tyFactory = null;

		search = et_search_str.getText().toString().trim();

		// 拼接请求地址
		try {
			url = String.format(new ApiEndpoints().numberSearchUrl,
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode(search)));

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (getNetworkstate()) {
			getNumberAsync = new GetNumbersTask();
			getNumberAsync.execute(url); // 开始获取数据
		} else {
			new NetworkErrorDialog(this).show();
		}

		// execute() runs onPreExecute on this thread before it returns. That hides all fragments,
		// and this switch then shows the current tab again with null data and the previous
		// nodataMsg while the progress bar is visible.
		switch (cur_frag) {
		case 1:
			showZZNumber();
			break;

		case 2:
			showGLNumber();
			break;

		case 3:
			showTYNumber();
			break;
		}

		hideSoftKeyBoard(); // 把软键盘隐藏
	}

	// 隐藏软键盘
	private void hideSoftKeyBoard() {
		// Flag 0 hides the keyboard without conditions, using the window token of the view that
		// has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(AtyBestone.this.getCurrentFocus()
				.getWindowToken(), 0);
	}

	// 显示郑州厂信息
	private void showZZNumber() {
		// Fills the fragment before showing it, shows this fragment and hides the other two, then
		// marks this button as pressed. The other two methods follow the same steps.
		cur_frag = 1;
		((FrgZZFactoryNumber) frag_zz_numbers).showFactoryNumbers(zzFactory,
				nodataMsg);

		fragManager.beginTransaction().show(frag_zz_numbers).commit();

		fragManager.beginTransaction().hide(frag_gl_numbers).commit();

		fragManager.beginTransaction().hide(frag_ty_numbers).commit();

		btn_zz_numbers.setBackgroundColor(getResources().getColor(
				R.color.tab_btn_pressed));
		btn_gl_numbers.setBackgroundColor(getResources().getColor(
				R.color.tab_btn_normal));
		btn_ty_numbers.setBackgroundColor(getResources().getColor(
				R.color.tab_btn_normal));

	}

	private void showGLNumber() {
		cur_frag = 2;
		((FrgGLFactoryNumber) frag_gl_numbers).showFactories(glFactory,
				nodataMsg);

		fragManager.beginTransaction().hide(frag_zz_numbers).commit();
		fragManager.beginTransaction().show(frag_gl_numbers).commit();
		fragManager.beginTransaction().hide(frag_ty_numbers).commit();

		btn_zz_numbers.setBackgroundColor(getResources().getColor(
				R.color.tab_btn_normal));
		btn_gl_numbers.setBackgroundColor(getResources().getColor(
				R.color.tab_btn_pressed));
		btn_ty_numbers.setBackgroundColor(getResources().getColor(
				R.color.tab_btn_normal));
	}

	private void showTYNumber() {
		cur_frag = 3;
		((FrgTYFactoryNumber) frag_ty_numbers).showFactoryNumbers(tyFactory,
				nodataMsg);

		fragManager.beginTransaction().hide(frag_zz_numbers).commit();
		fragManager.beginTransaction().hide(frag_gl_numbers).commit();
		fragManager.beginTransaction().show(frag_ty_numbers).commit();

		btn_zz_numbers.setBackgroundColor(getResources().getColor(
				R.color.tab_btn_normal));
		btn_gl_numbers.setBackgroundColor(getResources().getColor(
				R.color.tab_btn_normal));
		btn_ty_numbers.setBackgroundColor(getResources().getColor(
				R.color.tab_btn_pressed));
	}

	// 搜索框中按下回车键时查询
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the search box is registered. Enter hides the keyboard and runs the same search as
		// the button.
		switch (v.getId()) {
		case R.id.et_search_str:
			// Returning false lets the key event continue to the EditText.
			if (keyCode == KeyEvent.KEYCODE_ENTER) { // 软键盘上的“搜索”被点击
				hideSoftKeyBoard();
				resetData();
			}
			break;

		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// 根据当前Task的状态释放资源
		if (getNumberAsync != null) {
			// timer is never null here, because execute() runs onPreExecute, which creates it,
			// before the task is stored. Cancelling the task means onPostExecute is not called, so
			// handleResult will not touch the finishing activity.
			getNumberAsync.timer.cancel();
			getNumberAsync.cancel(true);
		}
		this.finish();
		app.removeActivity(this); // 退出此Activity， 并从全局控制中移除
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 获取用户通讯信息异步任务
	protected class GetNumbersTask extends
			AsyncTask<String, Integer, TelNumberByFactoryResult> {
		/**
		 * Created in onPreExecute and stopped by handleResult or onBackPressed.
		 */
		TimeoutTimer timer;

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Whole seconds left: 599500 ms logs 599.
				Logger2.debug(getClass(), "left time : "
						+ (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running request, but it stops onPostExecute
				// from running, so a late result is dropped. The shown text is the refresh control
				// wired to initData.
				GetNumbersTask.this.cancel(false);
				tv_exception_show.setText("走丢了,点击刷新再试试吧！");
				load_progressbar.setVisibility(View.GONE);
				tv_exception_show.setVisibility(View.VISIBLE);
			}

		}

		@Override
		protected void onPreExecute() {
			// 10 * 60 * 1000 = 600000 ms, or ten minutes, with a tick every 1000 ms.
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			// 开始显示加载进度
			fragManager.beginTransaction().hide(frag_zz_numbers).commit();
			fragManager.beginTransaction().hide(frag_gl_numbers).commit();
			fragManager.beginTransaction().hide(frag_ty_numbers).commit();
			load_progressbar.setVisibility(View.VISIBLE);
			tv_exception_show.setVisibility(View.GONE);
		}

		@Override
		protected TelNumberByFactoryResult doInBackground(String... param) {
			return requestNumbers(param);
		}

		/**
		 * Only the first parameter, the url, is used. Whatever parseTelNumbers returns, including
		 * null, is passed on to handleResult.
		 */
		protected TelNumberByFactoryResult requestNumbers(String... param) {
			ResultParser parser = new ResultParser();
			String url = param[0];
			TelNumberByFactoryResult results = parser
					.parseTelNumbers(url);
			return results;
		}

		@Override
		protected void onPostExecute(TelNumberByFactoryResult result) {
			handleResult(result);
		}

		/**
		 * The timer is cancelled first so the timeout text cannot appear after a result. getIsOk
		 * is compared as text: "0", "1" and "2" redraw the current tab. "5" shows the logout
		 * dialog. Any other value only hides the progress bar.
		 */
		protected void handleResult(TelNumberByFactoryResult result) {
			timer.cancel();
			load_progressbar.setVisibility(View.GONE);

			if (result != null) {

				if (TextUtils.equals(result.getIsOk(), "0")) {
					// Status "0" keeps the factory fields as they are and only replaces the
					// message.
					nodataMsg = result.getMsg();

					ToastUtils.show(AtyBestone.this, nodataMsg,
							Toast.LENGTH_SHORT);
					handler.sendEmptyMessage(291);

				} else if (TextUtils.equals(result.getIsOk(), "1")) {
					// 查询成功之后发送一条handle消息 准备显示数据
					if (result.getTelFactory() != null
							&& result.getTelFactory().size() > 0) { // 有内容的返回
						// The server's order is not fixed, so each entry is matched by its name
						// string. Entries with other names are skipped, and a later entry with the
						// same name replaces an earlier one.
						for (int i = 0; i < result.getTelFactory().size(); i++) {
							// 由于查询返回的厂的顺序得不定 所以需要找出是郑州、观澜、太原各属于哪一个集合
							if (result.getTelFactory().get(i).getFactory()
									.equals("鄭州")) {
								zzFactory = result.getTelFactory().get(i);
							} else if (result.getTelFactory().get(i)
									.getFactory().equals("觀瀾")) {
								glFactory = result.getTelFactory().get(i);
							} else if (result.getTelFactory().get(i)
									.getFactory().equals("太原")) {
								tyFactory = result.getTelFactory().get(i);
							}
						}
					} else {

						zzFactory = null;
						glFactory = null;
						tyFactory = null;

						// 查询到的结果为空时 自定义提示信息 因为编辑框上的信息可能很长 只取前5个字
						if (et_search_str.getText().toString().trim().length() > 10) {
							nodataMsg = "未查询到有关‘"
									+ et_search_str.getText().toString().trim()
											.substring(0, 5) + "...’的信息";
						} else {
							nodataMsg = "未查询到有关‘"
									+ et_search_str.getText().toString().trim()
									+ "’的信息";
						}

					}

					handler.sendEmptyMessage(291);

				} else if (TextUtils.equals(result.getIsOk(), "2")) {

					// Status "2" clears every tab and shows the server's message in the empty
					// view.
					zzFactory = null;
					glFactory = null;
					tyFactory = null;

					nodataMsg = result.getMsg();
					handler.sendEmptyMessage(291);

				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					// 弹出提示框，确认后关闭所有界面
					LogoutDialog exitDialog = new LogoutDialog(
							AtyBestone.this, result.getMsg());
					// Confirming closes every activity the application tracks. Cancelling only
					// closes the dialog, and no tab is redrawn.
					exitDialog
							.setListener(new LogoutDialog.LogoutListener() {

								@Override
								public void onConfirm() {
									app.finishAllActivities();
								}

								@Override
								public void onCancel() {

								}
							});
					exitDialog.show();

				}

			} else {
				// A null result leaves the fields and the hidden fragments unchanged. Only the
				// toast appears.
				ToastUtils.show(AtyBestone.this,
						getString(R.string.server_error));
			}
		}
	}

}
