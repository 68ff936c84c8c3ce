/*
 * Hosts the second-hand market's bottom tab bar and its fragments, and signs the user in to the
 * chat server. onCreate builds the tab entries from MenuFactory, creates one fragment per entry
 * and shows the first tab, then asks the backend for chat server details. On success it stores
 * host, port and name in static fields and logs in through ChatManager2 on an io thread,
 * registering and retrying if login fails. changeTab switches tabs for grid clicks and, through
 * changeToOne, for MineBoughtAty and MineCollectAty. Back press starts a background chat logout
 * and closes the screen.
 */
package com.zentaria.iportal.secondhandmarket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.common.MenuFactory;
import com.zentaria.iportal.secondhandmarket.common.OnChangeToOneListener;
import com.zentaria.iportal.secondhandmarket.bean.ChatServerInfoBean;
import com.zentaria.iportal.secondhandmarket.message.bean.LoginResult;
import com.zentaria.iportal.secondhandmarket.message.bean.User;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatManager2;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatRoomRegistry;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.lidroid.xutils.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import skin.support.content.res.SkinCompatResources;

public class Home extends AtyBase implements AdapterView.OnItemClickListener, OnChangeToOneListener {

	@BindView(R.id.img_bottom_line)
	ImageView img_bottom_line;
	@BindView(R.id.img_bottom_icon)
	ImageView img_bottom_icon;
	@BindView(R.id.gv_tab_bar)
	GridView gv_tab_bar;
	@BindView(R.id.fl_fragment)
	FrameLayout fl_fragment;

	@BindView(R.id.ImageView01)
	ImageView ImageView01;
	/** 显示所有 Fragment */
	private List<Fragment> frgList;
	/**
	 * Holds the tab entries in display order, so index i here matches frgList index i and grid
	 * position i.
	 */
	private List<GridViewItemInfo> list = new ArrayList<GridViewItemInfo>();
	/** 上次显示 */
	private Fragment mCurrentFrgment;
	private Activity activity;
	private GridViewAdapter gridViewAdapter = null;
	List<GridViewItemInfo> gridViewItemInfos;
	/**
	 * Holds the selected tab index, starting at 0. The grid adapter compares each cell against it
	 * to pick the highlighted icon and color.
	 */
	private int clickPosition = 0;

	/**
	 * Taken from the first entry of the server-info response; register passes serviceName on to
	 * ChatManager2.
	 */
	public static String serviceIp;
	public static int servicePort;
	public static String serviceName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		AppUtil.getDeviceUuid(this);
		setContentView(R.layout.aty_second_market_home);
		ButterKnife.bind(this);
		activity = this;
		// These static hooks let those two screens switch this activity's tab through changeToOne;
		// onDestroy clears them.
		MineBoughtAty.homeChangeListener = this;
		MineCollectAty.homeChangeListener = this;
		// initFrgList reads gridViewItemInfos, so the menu has to be built first.
		initGridInfoList();
		initFrgList();
		getServerInfo();
	}

	@Override
	protected void onDestroy() {
		// Clears the hook only if it still points here, so a newer Home that has replaced the
		// listener stays hooked.
		if (MineBoughtAty.homeChangeListener == this) {
			MineBoughtAty.homeChangeListener = null;
		}
		if (MineCollectAty.homeChangeListener == this) {
			MineCollectAty.homeChangeListener = null;
		}
		super.onDestroy();
	}

	private void getServerInfo() {
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		// Func names the backend action, and the response's result field is parsed as a
		// ChatServerInfoBean.
		params.put("Func", "Market-getChatServerInfo");
		RestClient.builder()
				.params(params)
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						String result = AppUtil.getResultField(response);
						Logger2.log("loadData", result);
						ChatServerInfoBean serverInfo = JSON.parseObject(result, ChatServerInfoBean.class);
						// isOk "1" means success. Only the first server in the list is used, and
						// Integer.parseInt throws on a port string that is not numeric.
						if(TextUtils.equals(serverInfo.getIsOk(), "1")) {
							Home.serviceIp = serverInfo.getList().get(0).getHostIp();
							Home.servicePort = Integer.parseInt(serverInfo.getList().get(0).getHostPort());
							Home.serviceName = serverInfo.getList().get(0).getServerName();
							// The uid is passed as both the user name and the password.
							login(AppPrefs.uid(Home.this), AppPrefs.uid(Home.this));
						} else {
							ToastUtils.show(Home.this, serverInfo.getMsg());
						}
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.show(Home.this, "连接不到聊天服务器!");
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(Home.this, "连接不到聊天服务器!");
					}
				})
				.builder()
				.post();

	}
	/**
	 * Calls ChatManager2.login on an io thread and handles the LoginResult on the main thread. On
	 * failure it calls register, whose success calls login again. On success it sets up
	 * ChatRoomRegistry and sets presence 0.
	 */
	private void login(String username, String password) {
		Observable.just(new User(username, password))
				.subscribeOn(Schedulers.io())
				.flatMap(new Func1<Object, Observable<LoginResult>>() {
					@Override
					public Observable<LoginResult> call(Object o) {
						return toLoginResult((User) o);
					}

					public Observable<LoginResult> toLoginResult(User user) {
						// Both the name and the password sent to ChatManager2 are the lowercased
						// username; the password parameter plays no part in this call.
						String smackName = username.toLowerCase();
						String smackPwd = smackName;
						return Observable.just(ChatManager2.getInstance().login(smackName,smackPwd));
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1() {
					@Override
					public void call(Object o) {
						handleLoginResult((LoginResult) o);
					}

					public void handleLoginResult(LoginResult result) {
						if (!result.isSuccess()) {
							register(AppPrefs.uid(Home.this), AppPrefs.userName(Home.this), AppPrefs.uid(Home.this).toLowerCase());
							System.out.println("smack======"+result.getErrorMsg());
							Logger2.log(result.getErrorMsg());
						}else{
							System.out.println("smack++++++登录成功");
							ChatRoomRegistry.initialize();
							ChatRoomRegistry.refresh();
							ChatManager2.getInstance().setPresence(0);
						}
					}
				});
	}
	/**
	 * Registers the account on an io thread, with a name attribute from nickname and an email
	 * attribute from AppPrefs.userId. It passes the serviceName stored by getServerInfo, so that
	 * request must already have succeeded.
	 */
	public void register(String username, String nickname,String password) {
		Map<String, String> attrs = new HashMap<>();
		attrs.put("name",nickname);
		attrs.put("email",AppPrefs.userId(this));
		Observable.just(attrs)
				.subscribeOn(Schedulers.io())
				.map(new Func1<Object, Boolean>() {
					@Override
					public Boolean call(Object attr) {
						return doRegister((Map<String, String>) attr);
					}

					public Boolean doRegister(Map<String, String> attr){
						return ChatManager2.getInstance().register(username, password, attr , serviceName);
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Object>() {
					@Override
					public void call(Object o) {
						handleRegisterResult((Boolean) o);
					}

					public void handleRegisterResult(Boolean result) {
						if (result) {
							// After a successful registration, login is retried with the uid.
							login(AppPrefs.uid(Home.this),AppPrefs.uid(Home.this));
						}else{
							ToastUtils.show(Home.this,"连接不到聊天服务器!");
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		// Logout runs on an io thread while super.onBackPressed below proceeds at once, so the
		// activity may finish before logout completes.
		Observable.create(new Observable.OnSubscribe() {
			@Override
			public void call(Object o) {
				logout((Subscriber) o);
			}
			public void logout(Subscriber<? super Boolean> observer) {
				ChatRoomRegistry.getInstance().clear();
				boolean logoutResult = ChatManager2.getInstance().logout();
				EventBus.getDefault().unregister(this);
				// Emits true when logout succeeds; because of the short-circuit, disconnect is
				// attempted only when logout returned false.
				observer.onNext(logoutResult || ChatManager2.getInstance().disconnect());
				observer.onCompleted();
				System.out.println("smack======out--yes");
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnError(new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						handleError(throwable);
					}

					public void handleError(Throwable throwable){
						LogUtils.e("get chat record failure");
					}
				})
				.subscribe(new Action1<Object>() {
					@Override
					public void call(Object o) {
						handleLogoutResult((Boolean) o);
					}

					public void handleLogoutResult(Boolean success) {
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						LogUtils.e("chat logout failure");
					}
				});

		super.onBackPressed();
	}

	private void initGridInfoList() {
		gridViewItemInfos = MenuFactory.createMenuItems();
	}

	private void initFrgList() {
		list.addAll(gridViewItemInfos);
		frgList = new ArrayList<Fragment>();
		Fragment f;
		// Each entry's getAndroidClass names a fragment class. Any instantiation failure falls
		// back to an empty FrgBase, so frgList still has one fragment per tab.
		for (int i = 0; i < list.size(); i++) {
			try {
				f = Fragment.instantiate(this, list.get(i).getAndroidClass());
			} catch (Exception e) {
				f = new FrgBase();
			}
			frgList.add(f);
		}
		Logger2.debugLog(list.toString());

		// One column per entry puts all tabs in a single row.
		gv_tab_bar.setNumColumns(list.size());
		gridViewAdapter = new GridViewAdapter();
		gv_tab_bar.setAdapter(gridViewAdapter);
		gv_tab_bar.setOnItemClickListener(this);
		// Shows tab 0 at start. This call must come after the adapter is set, because changeTab
		// calls notifyDataSetChanged on gridViewAdapter.
		changeTab(clickPosition);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The entry whose class name contains PostAty is not a fragment tab: its overlay icon
		// starts PostAty, so a click on its grid cell changes nothing.
		if(!list.get(position).getAndroidClass().contains("PostAty")){
			changeTab(position);
		}
	}

	/**
	 * Redraws the grid to move the highlight, hides the fragment shown before, then adds the
	 * target on its first visit (tagged with its class name) or shows it again. Fragments are
	 * hidden rather than removed, so each keeps its state. commitAllowingStateLoss lets the switch
	 * run even after state has been saved.
	 */
	public void changeTab(int position) {
		clickPosition = position;
		gridViewAdapter.notifyDataSetChanged();
		if (frgList != null) {
			// 跳转
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			if (mCurrentFrgment != null) {
				ft.hide(mCurrentFrgment);
			}
			Fragment frg = frgList.get(position);
			mCurrentFrgment = frg;
			if (!frg.isAdded()) {
				ft.add(R.id.fl_fragment, frg, frg.getClass().getName());
			} else {
				ft.show(frg);
				// A fragment shown again gets setUserVisibleHint(true); a newly added one gets no
				// such call here.
				mCurrentFrgment.setUserVisibleHint(true);
			}
			ft.commitAllowingStateLoss();
		}
	}

	private class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A reused convertView carries the previous cell's state, so both branches below set
			// the icon visibility again.
			if (convertView == null) {
				convertView = LayoutInflater.from(Home.this).inflate(
						R.layout.tab_bar_item, null);
			}
			ImageView img_icon = (ImageView) convertView
					.findViewById(R.id.img_icon);
			TextView tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			// Example: with clickPosition 1, cell 1 loads getShareIcon with orange02 text, and
			// every other cell loads getIconName with gray text.
			if (position == clickPosition) {
				Glide.with(activity)
						.load(list.get(position).getShareIcon()).into(img_icon);
				tv_title.setTextColor(SkinCompatResources.getInstance().getColor(R.color.orange02));
			} else {
				Glide.with(activity)
						.load(list.get(position).getIconName()).into(img_icon);
				tv_title.setTextColor(SkinCompatResources.getInstance().getColor(R.color.gray));
			}
			// For the PostAty entry the cell's own icon is hidden, and the img_bottom_icon overlay
			// is shown, wired to start PostAty and loaded with the entry's icon.
			if(list.get(position).getAndroidClass().contains("PostAty")){
				img_icon.setVisibility(View.INVISIBLE);
			    ImageView01.setVisibility(View.GONE);
				img_bottom_line.setVisibility(View.VISIBLE);
				img_bottom_icon.setVisibility(View.VISIBLE);
				img_bottom_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Home.this,PostAty.class);
						startActivity(intent);
					}
				});
				Glide.with(activity)
						.load(list.get(position).getIconName()).into(img_bottom_icon);
			}else{
				img_icon.setVisibility(View.VISIBLE);
			}
			tv_title.setText(list.get(position).getMenuName());
			return convertView;
		}
	}


	/**
	 * Called by MineBoughtAty or MineCollectAty through their static homeChangeListener; inx is an
	 * index into list.
	 */
	@Override
	public void changeToOne(int inx) {
		changeTab(inx);
	}

}
