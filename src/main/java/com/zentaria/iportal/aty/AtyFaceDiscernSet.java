/*
 * Shows and changes the account's face-recognition setting through a chain of server requests. On
 * creation it posts a GetFaceSetting request and sets the switch and mIsOpen from the reply's
 * Enabled field. A tap on the switch posts SetFaceSetting with the opposite value; on success it
 * stores the FaceRecognition menu code in AppPrefs and reloads the menu list through getMenuGuide.
 * Only when that list is saved to the offline database does mIsOpen flip, the switch redraw and a
 * menu-refresh broadcast go out. pbRefresh stays visible from the start of setFaceSetting until
 * the chain ends.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GetFaceSetting;
import com.zentaria.iportal.bean.MenuGuideList;
import com.zentaria.iportal.bean.SetFaceSetting;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.service.IportalMenuIntentService;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.SwitchView;
import com.zentaria.iportalandroidspeed.R;

import java.util.WeakHashMap;

public class AtyFaceDiscernSet extends AtyBase implements View.OnClickListener {
	private SwitchView mSwitchView;
	private TextView title, mTvFaceEnterOrChange;
	private Button btn_back;
	private Context mContext;
	/**
	 * Holds the last state the server confirmed; the switch view follows it, and onClick reads it
	 * to pick the value to send.
	 */
	private boolean mIsOpen = false;
	/**
	 * Visible while a set request or the menu reload after it is in flight; onClick treats it as
	 * the busy flag.
	 */
	private ProgressBar pbRefresh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_face_discern_set);
		initView();
	}

	private void initView() {
		app = App.getInstance();
		app.addActivity(this);
		mContext = this;
		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		mTvFaceEnterOrChange = (TextView) findViewById(R.id.tv_enter_face);
		mSwitchView = (SwitchView) findViewById(R.id.switchview);
		pbRefresh = (ProgressBar) findViewById(R.id.pb_refresh);

		// Disabled before the first fetch; afterwards mSwitchView changes only through setOpened
		// and toggleSwitch, called from the server replies.
		mSwitchView.setEnable(false);
		// The title is the menu name from the inherited itemInfo field.
		title.setText(itemInfo.getMenuName());
		btn_back.setOnClickListener(this);
		mTvFaceEnterOrChange.setOnClickListener(this);
		mSwitchView.setOnClickListener(this);
		// Runs once per creation; until it answers, mIsOpen keeps its default false.
		GetFaceSetting();


	}
	/**
	 * Any Enabled value other than "N", including a missing one, counts as on. Example: Enabled
	 * "Y" or null goes to the else branch, so setOpened(true) runs and mIsOpen becomes true.
	 */
	private void GetFaceSetting() {
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("AccountId", App.getUid());
		params.put("Func", "SvcFacial-GetFaceSetting");

		RestClient.builder()
				.params(params)
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						if (response != null) {
							String data = AppUtil.getResultField(response);
							GetFaceSetting faceSetting = JSON.parseObject(data, GetFaceSetting.class);
							// A reply without IsOk changes nothing and shows nothing. An IsOk
							// other than "1" shows the server's Msg and leaves the switch as it
							// was.
							if (faceSetting.getIsOk() != null) {
								if (faceSetting.getIsOk().equals("1")) {
									if ("N".equals(faceSetting.getEnabled())) {
										mSwitchView.setOpened(false);
										mIsOpen=false;
									} else {
										mSwitchView.setOpened(true);
										mIsOpen=true;
									}
								} else {
									ToastUtils.showToast(mContext, faceSetting.getMsg());
								}
							}
						}
					}
				}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				// The failure and error paths here leave mIsOpen and the switch unchanged.
				ToastUtils.showErrorToast(AtyFaceDiscernSet.this, getResources().getString(R.string.server_error));
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				ToastUtils.showErrorToast(AtyFaceDiscernSet.this, msg);
			}
		}).build()
				.post();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		//切换状态
		case R.id.switchview:
			// The request carries the opposite of mIsOpen. mIsOpen changes only after the whole
			// chain succeeds, so taps are ignored while the progress bar is showing.
			if (pbRefresh.getVisibility() == View.VISIBLE) {
				break;
			}
			// Example: with mIsOpen true the request sends "N", and mIsOpen stays true until
			// getMenuGuide saves the menus.
			if(mIsOpen){
				setFaceSetting("N");
			}else {
				setFaceSetting("Y");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the new Enabled value, "Y" or "N". On IsOk "1" it records the menu code and hands off
	 * to getMenuGuide, leaving pbRefresh visible. Every other outcome hides pbRefresh here, which
	 * lets the user tap again.
	 */
	private void setFaceSetting(final String enable){
		pbRefresh.setVisibility(View.VISIBLE);

		WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("AccountId", App.getUid());
		params.put("Enabled", enable);
		params.put("Func", "SvcFacial-SetFaceSetting");

		RestClient.builder()
				.params(params)
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						if (response != null) {
							String data = AppUtil.getResultField(response);
							SetFaceSetting faceSetting = JSON.parseObject(data, SetFaceSetting.class);

							// Without IsOk the progress bar is hidden and no message is shown.
							if (faceSetting.getIsOk() == null) {
								pbRefresh.setVisibility(View.GONE);
								return;
							}

							if (faceSetting.getIsOk().equals("1")) {
								if(enable.equals("N")){
									// The menu code is "0" for "N" and "1" for "Y". It is written
									// before the menu list is fetched, so it already holds the new
									// value even if that fetch fails.
									AppPrefs.setMenuCode(AppContants.MenuKey.FaceRecognition.toString(), "0");
								}else{
									AppPrefs.setMenuCode(AppContants.MenuKey.FaceRecognition.toString(), "1");
								}
								getMenuGuide();
							} else {
								pbRefresh.setVisibility(View.GONE);
								ToastUtils.showToast(mContext, faceSetting.getMsg());
							}
						}
					}
				}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				pbRefresh.setVisibility(View.GONE);
				ToastUtils.showErrorToast(AtyFaceDiscernSet.this, getResources().getString(R.string.server_error));
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				pbRefresh.setVisibility(View.GONE);
				ToastUtils.showErrorToast(AtyFaceDiscernSet.this, msg);
			}
		}).build()
				.post();
	}
	/*
	 * 从服务器取MenuPanel数据 如果成功 取菜单指引的数据 插入数据库
	 */
	private boolean getMenuGuide() {
		// Reloads the menu list from ApiEndpoints.menuUrl. The method returns false as soon as the
		// request is posted, and the outcome is handled later in the callbacks.
		RestClient.builder()
				.url(ApiEndpoints.menuUrl)
				.params("AccountId", App.getUid())
				.params("Func", "Frm-Menu")
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						// Hidden first, so every reply ends the busy state, including one that
						// cannot be parsed or saved.
						pbRefresh.setVisibility(View.GONE);
						MenuGuideList menuPanel = JSONObject.parseObject(AppUtil.getResultField(response), MenuGuideList.class);
						if (menuPanel != null) {
							if ("1".equals(menuPanel.getIsOk())) {
								OfflineDBHelper dbHelper = new OfflineDBHelper(AtyFaceDiscernSet.this);
								// mIsOpen flips and the switch redraws only if saveMenuGuides
								// returns true. When IsOk is "0" only its Msg is shown, and the
								// switch keeps its old state.
								if(dbHelper.saveMenuGuides(menuPanel)){
									mIsOpen = !mIsOpen;
									mSwitchView.toggleSwitch(mIsOpen);
									// Sent only after the database save succeeds and the switch
									// has been updated.
									IportalMenuIntentService.sendMenuRefreshBroadcast(AtyFaceDiscernSet.this, true);
								}
							} else if ("0".equals(menuPanel.getIsOk())) {
								ToastUtils.showToast(AtyFaceDiscernSet.this, menuPanel.getMsg());
							}
						}
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						pbRefresh.setVisibility(View.GONE);
						ToastUtils.showToast(AtyFaceDiscernSet.this, getResources().getString(R.string.server_error));
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						pbRefresh.setVisibility(View.GONE);
						ToastUtils.showToast(AtyFaceDiscernSet.this, getResources().getString(R.string.server_error));
					}
				})
				.build()
				.post();

		return false;
	}
}
