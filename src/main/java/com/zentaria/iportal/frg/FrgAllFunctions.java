/*
 * Builds a portal page from two sources: a server "pocket app" call fills the banner and the
 * new-module cards, and the local offline database fills a paged grid of home items plus the menu
 * sections of a sticky layout, whose horizontal title strip follows the scroll position.
 * onViewCreated binds the views and creates the grid helper, then initContent runs header setup,
 * receiver registration, the pocket request and the menu build, in that order. Server callbacks
 * write to the database and preferences and then rebuild from the database. gridAdapters and
 * menuAdapters are kept so a string event can redraw every grid's icons.
 */
package com.zentaria.iportal.frg;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.adapter.GridIconAdapter;
import com.zentaria.iportal.adapter.GridMenuAdapter;
import com.zentaria.iportal.adapter.ViewPagerAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtySearchApply;
import com.zentaria.iportal.bean.AllFunctionsViewItemInfo;
import com.zentaria.iportal.bean.AllHomeMenu;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.MenuGuideList;
import com.zentaria.iportal.bean.PocketApp;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.holder.ViewHolderFactory;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.MZBannerView;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.StickLayout;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class FrgAllFunctions extends FrgBase implements OnClickListener, IntentNavigator {

	/**
	 * Looked up by hand in onCreateView rather than through ButterKnife; initHeader sets its
	 * height and setupBanner fills its pages.
	 */
	private MZBannerView bannerView;

	@BindView(R.id.tv_search)
	TextView tvSearch;

	@BindView(R.id.hsv_title)
	HorizontalScrollView hsvTitle; //头 左右滑动

	@BindView(R.id.hsv_new)
	HorizontalScrollView hsvNew; // 新模块 左右滑动

	@BindView(R.id.ly_new)
	LinearLayout lyNew; // 新模块

	@BindView(R.id.tv_new_module)
	TextView tvNewModule; //新模块

	@BindView(R.id.rl_my)
	RelativeLayout rlMy; //我的口袋 布局

	/**
	 * Holds the generated menu sections after three fixed children, which is why title taps scroll
	 * to child index + 3 and the scroll listener subtracts 3.
	 */
	@BindView(R.id.sl)
	StickLayout sl;

	@BindView(R.id.ll_title)
	LinearLayout llTitle;

	@BindView(R.id.tv_my_pocket)
	TextView tvMyPocket;

	@BindView(R.id.ll_dot)
	LinearLayout llDot;

	@BindView(R.id.viewpager)
	ViewPager viewpager;

	/**
	 * Rebuilt by buildMenuSections, which also collects the adapters made in createSubMenuView;
	 * onRefreshIconEvent notifies each one.
	 */
	private List<GridIconAdapter> gridAdapters;

	/**
	 * One adapter per pager page, recreated by buildPagerMenu.
	 */
	private List<GridMenuAdapter> menuAdapters;

	private Context context;

	/**
	 * Position of the highlighted tab in llTitle; it starts at 0 because buildMenuSections
	 * highlights the first tab.
	 */
	private int currentTitleIndex = 0;

	/**
	 * Selected page dot; setupDots resets it to 0 so the first page change clears dot 0.
	 */
	private int currentDot = 0;

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that built
	 * the fragment.
	 */
	private Handler handler = new Handler();

	/**
	 * Set up in initHeader: moves left from its own position by one full parent width over two
	 * seconds.
	 */
	private TranslateAnimation slideAnimation;

	/**
	 * Set after a successful saveToPocket; clickMyPocket rebuilds the pager only while it is true,
	 * then clears it.
	 */
	private boolean needRefresh = false;

	private View rootView;

	/**
	 * Anonymous AtyGridView with an empty initData; only its inner MenuItemClickListener and its
	 * inig and clickStartAty methods are used, to handle item taps.
	 */
	private AtyGridView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_all_functions_view, container, false);
		bannerView = rootView.findViewById(R.id.banner);
		App.getInstance().setOwnerName("59956");
		// The membership check and the isRegistered check stop duplicate registration when the
		// view is recreated, because both are undone only in onDestroy; EventBus throws if the
		// same subscriber registers twice.
		if (!AtyMain.iMessageReceiveCallbacks.contains(this)) {
			AtyMain.iMessageReceiveCallbacks.add(this);
		}
		if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
			org.greenrobot.eventbus.EventBus.getDefault().register(this);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding has to come before initContent, which reads the bound views; the helper has to
		// exist before any grid listener is built from it.
		ButterKnife.bind(this, view);
		context = getContext();
		gridView = new AtyGridView() {
			@Override
			protected void initData() {

			}
		};
		initContent();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads the banner and new modules every time the fragment becomes visible to the user,
		// not only on the first creation.
		if (isVisibleToUser) {
			App.getInstance().setOwnerName("59956");
			loadPocketApps();
		}
	}

	/**
	 * 初始化
	 */
	public void initContent() {
		initHeader();
		registerHomeReceiver();
		loadPocketApps();
		// When the stored menu flag is true, the server sync rebuilds the sections in its
		// callback; otherwise they are built at once from the cached database. The pager menu
		// reads the database immediately either way, without waiting for the sync.
		if (AppPrefs.getMenuBoolean(AppContants.MenuKey.Menu.toString())) {
			syncMenuFromServer();
		} else {
			buildMenuSections();
		}
		buildPagerMenu();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Undoes each registration from onCreateView and registerHomeReceiver; the receiver check
		// covers a view that was never built.
		AtyMain.iMessageReceiveCallbacks.remove(this);
		Glide.with(this).pauseRequests();
		if (receiver != null) {
			getContext().unregisterReceiver(receiver);
		}
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 头部
	 */
	private void initHeader() {
		sl.setStickEnabled(true);
		sl.setSmoothScrollingEnabled(true);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
		// Banner height is the first index-list value scaled by 480/1000, e.g. 1080 gives
		// (int)(1.08 * 480) = 518. The params object is changed in place.
		int iheight = App.getInstance().getIndexList().get(0);
		int height = (int) (iheight / 1000.0 * 480);
		layoutParams.height = height;
		//我的口袋 默认选中
		tvMyPocket.setSelected(true);
		tvMyPocket.setTextColor(getResources().getColor(R.color.theme));
		slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideAnimation.setDuration(2000);
	}

	private RefreshShowHomeReceiver receiver;

	/**
	 * 注册广播
	 */
	private void registerHomeReceiver() {
		// The saved receiver instance lets onDestroy unregister it and stops a second
		// registration.
		if (receiver != null) {
			return;
		}
		receiver = new RefreshShowHomeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zentaria.iportal.frg.refresh.owner");
		getContext().registerReceiver(receiver, intentFilter);
	}

	//我的口袋
	@OnClick(R.id.tv_my_pocket)
	void clickMyPocket() {
		tvMyPocket.setSelected(true);
		tvNewModule.setSelected(false);
		rlMy.setVisibility(View.VISIBLE);
		tvMyPocket.setTextColor(getResources().getColor(R.color.theme));
		tvNewModule.setTextColor(ContextCompat.getColor(context, R.color.text_gray_light));
		// The grid is rebuilt only after an item was added to the pocket while the new-module tab
		// was shown.
		if (needRefresh) {
			buildPagerMenu();
		}
		hsvNew.setVisibility(View.GONE);
		needRefresh = false;
	}

	//新模块
	@OnClick(R.id.tv_new_module)
	void clickNewModule() {
		tvMyPocket.setSelected(false);
		tvNewModule.setSelected(true);
		rlMy.setVisibility(View.GONE);
		hsvNew.setVisibility(View.VISIBLE);
		tvNewModule.setTextColor(getResources().getColor(R.color.theme));
		tvMyPocket.setTextColor(ContextCompat.getColor(context, R.color.text_gray_light));
	}

	//跳转到搜索
	@OnClick(R.id.tv_search)
	void clickSearch() {
		Intent intent = new Intent(context, AtySearchApply.class);
		startActivity(intent);
	}

	/**
	 * 口袋 定义图 模块
	 */
	private void loadPocketApps() {
		RestClient.builder()
				.url(UrlConfig.FRM_URL)
				.params("AccountId", App.getUid())
				.params("Func", "Frm-PocketApp")
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						// The result field of the response is parsed into a PocketApp. When isOk
						// is "1", list fills the banner and list2 fills the new modules, and each
						// is hidden when empty. When it is "0" the server message is shown. Any
						// other value does nothing, and a failed parse shows the generic server
						// error.
						PocketApp pocketApp = JSONObject.parseObject(AppUtil.getResultField(response), PocketApp.class);
						if (pocketApp != null) {
							if (pocketApp.getIsOk().equals("1")) {
								if (pocketApp.getList().size() > 0) {
									bannerView.setVisibility(View.VISIBLE);
									setupBanner(pocketApp.getList());
								} else {
									bannerView.setVisibility(View.GONE);
								}
								if (pocketApp.getList2().size() > 0) {
									tvMyPocket.setBackgroundResource(R.drawable.my_pocket_select);
									tvNewModule.setVisibility(View.VISIBLE);
									buildNewModules(pocketApp.getList2());
								} else {
									tvMyPocket.setBackgroundColor(Color.WHITE);
									tvNewModule.setVisibility(View.GONE);
								}
							} else if (pocketApp.getIsOk().equals("0")) {
								ToastUtils.showToast(context, pocketApp.getMsg());
							}
						} else {
							ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
						}
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {

					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {

					}
				})
				.build()
				.execute();
	}

	/**
	 * Sends the stored update code and saves the returned one for the next call. A "1" result
	 * clears the sync flag and writes any menus to the database. A "0" result, a failed parse, an
	 * error or a failure sets the flag again so the next initContent retries. Every path ends by
	 * building the sections from whatever the database holds.
	 */
	private void syncMenuFromServer() {
		RestClient.builder()
				.params("AccountId", App.getUid())
				.params("UpdateCodeIn", AppPrefs.getAppString(AppContants.MenuKey.Menu.toString()))
				.params("Func", "Simple-Menu")
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						MenuGuideList menuGuideList = JSONObject.parseObject(AppUtil.getResultField(response), MenuGuideList.class);
						if (menuGuideList != null) {
							AppPrefs.setAppString(AppContants.MenuKey.Menu.toString(), menuGuideList.getUpdateCodeOut());
							if (menuGuideList.getIsOk().equals("1")) {
								AppPrefs.setMenuBoolean(AppContants.MenuKey.Menu.toString(), false);
								if (menuGuideList.getList().size() > 0) {
									OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
									offlineDBHelper.saveMenuGuides(menuGuideList);
								}
								buildMenuSections();
							} else if (menuGuideList.getIsOk().equals("0")) {
								AppPrefs.setMenuBoolean(AppContants.MenuKey.Menu.toString(), true);
								buildMenuSections();
							}
						} else {
							AppPrefs.setMenuBoolean(AppContants.MenuKey.Menu.toString(), true);
							buildMenuSections();
						}
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						AppPrefs.setMenuBoolean(AppContants.MenuKey.Menu.toString(), true);
						buildMenuSections();
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						AppPrefs.setMenuBoolean(AppContants.MenuKey.Menu.toString(), true);
						buildMenuSections();
					}
				})
				.build()
				.execute();
	}

	/**
	 * 创建全部菜单的一般布局 title里面的数据
	 */
	private void buildMenuSections() {
		// Clears the tabs and removes every section after lyNew, so a repeated call does not
		// duplicate sections.
		llTitle.removeAllViews();
		if (sl.getChildCount() > 3) {
			sl.removeViews(sl.indexOfChild(lyNew) + 1, sl.getChildCount() - sl.indexOfChild(lyNew) - 1);
		}
		gridAdapters = new ArrayList<>();

		final List<AllHomeMenu> allHomeMenus = new OfflineDBHelper(context).getAllHomeMenus();

		int headerWidth = 0;

		if (!CollectionUtils.isEmpty(allHomeMenus)) {


			// With more than four menus each tab is screen width / 4.5 wide (1080 gives 240),
			// which leaves part of a tab showing to signal scrolling. Otherwise the width is split
			// evenly, e.g. three menus on 1080 gives 360.
			if (allHomeMenus.size() > 4) {
				int windowWidth = AppUtil.getScreenSize(getActivity()).get(0);
				headerWidth = (int) (windowWidth / 4.5);
			} else {
				List<Integer> wdithHeight = AppUtil.getScreenSize(getActivity());
				headerWidth = wdithHeight.get(0) / allHomeMenus.size();
			}

			for (final AllHomeMenu menu : allHomeMenus) {
				LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.aty_manage_apply_all_item, null);
				ImageView imgManage = ll.findViewById(R.id.img_manage);
				ImageView imgHot = ll.findViewById(R.id.img_is_hot);
				TextView tvTitle = ll.findViewById(R.id.tv_title);
				MyGridView gvItemTwo = ll.findViewById(R.id.gv_all_apply);
				gvItemTwo.setHorizontalSpacing(0);
				gvItemTwo.setVerticalSpacing(0);

				// First-level items get a four-column grid whose adapter joins gridAdapters. Taps
				// go through the helper's listener, which gets the same list.
				if (menu.getGridViewItemInfos() != null && menu.getGridViewItemInfos().size() > 0) {
					GridIconAdapter gridAdapter = new GridIconAdapter(context, R.layout.grid_view_item_aty_manage_apply, menu.getGridViewItemInfos(), false, false);
					gvItemTwo.setAdapter(gridAdapter);
					gvItemTwo.setNumColumns(4);
					AppUtil.padGridItems(4, menu.getGridViewItemInfos());
					gvItemTwo.setOnItemClickListener(gridView.new MenuItemClickListener(context, menu.getGridViewItemInfos(), "59967"));
					gridAdapters.add(gridAdapter);
				}
				// Each second-level entry adds its own titled sub-grid below the section's grid.
				if (menu.getList() != null && menu.getList().size() > 0) {
					for (AllFunctionsViewItemInfo allFunctionsViewItemInfo : menu.getList()) {
						View v = createSubMenuView(allFunctionsViewItemInfo);
						ll.addView(v);
					}
				}
				imgManage.setVisibility(View.GONE);
				// Every menu must carry a GridViewItemInfo, because its name titles both the
				// section and its tab.
				GridViewItemInfo gridViewItemInfo = menu.getGridViewItemInfo();
				tvTitle.setText(gridViewItemInfo.getMenuName());
				// A non-empty mark is loaded as the badge image; an empty one hides the badge.
				if (!TextUtils.isEmpty(gridViewItemInfo.getMark())) {
					imgHot.setVisibility(View.VISIBLE);
					Glide.with(context).load(gridViewItemInfo.getMark())
							.into(imgHot);
				} else {
					imgHot.setVisibility(View.GONE);
				}
				sl.addView(ll);
				View item = LayoutInflater.from(context).inflate(R.layout.title_bar_item, null);
				TextView textView = item.findViewById(R.id.tv_title);
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(headerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				itemParams.gravity = Gravity.CENTER;
				itemParams.weight = 1;
				textView.setText(gridViewItemInfo.getMenuName());
				// The title is measured without limits and 14dp of padding is added. If that is
				// wider than the shared width the tab grows, e.g. 260px text + 42px (14dp at 3x
				// density) = 302 > 240.
				textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
				int titleTextWidth = textView.getMeasuredWidth() + AppUtil.dpToPx(context, 14);
				if (headerWidth < titleTextWidth) {
					itemParams.width = titleTextWidth;
				}
				item.setLayoutParams(itemParams);
				// The tab scrolls the sticky layout to this menu's position plus the three fixed
				// children.
				final int index = allHomeMenus.indexOf(menu);
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sl.scrollToChild(index + 3);
					}
				});
				llTitle.addView(item);
			}
		}
		// Only runs once there are menus, so llTitle has a first child to highlight.
		if (allHomeMenus.size() > 0) {
			highlightTitle((ViewGroup) llTitle.getChildAt(0), true);
			sl.setOnScrollChangeListener(new StickLayout.OnScrollChangeListener() {
				@Override
				public void onScrollChange(StickLayout stickLayout, View v, int scrollY, int l, int t, int ol, int ot) {
					Logger2.debug("TAG", scrollY + ":" + l + " : " + t + " : " + ol + " : " + ot);
					// The first value the listener receives is treated as a child position, so
					// subtracting the three fixed children gives the tab index, clamped at 0.
					int index = 0;
					if (scrollY - 3 >= 0) {
						index = scrollY - 3;
					} else {
						index = 0;
					}
					if (currentTitleIndex != index) {
						// Middle tabs scroll the strip by (int)(width / 4.5 * 1.05) per step past
						// the second tab, e.g. 1080 at index 5 gives 252 * 3 = 756. The first
						// three tabs pin the strip to the left and the last two tabs scroll it
						// fully right.
						if (index > 2 && index < allHomeMenus.size() - 2) {
							hsvTitle.scrollTo((int) ((int) App.getInstance().getIndexList().get(0) / 4.5 * 1.05) * (index - 2), 0);
						} else if (index <= 2) {
							hsvTitle.scrollTo(0, 0);
						} else if (index >= allHomeMenus.size() - 2) {
							hsvTitle.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
						}
						// Bounds checks keep a position past the last tab from touching a missing
						// child; the new tab is highlighted before the old one is cleared.
						if (index < llTitle.getChildCount()) {
							highlightTitle((ViewGroup) llTitle.getChildAt(index), true);
						}
						if (currentTitleIndex < llTitle.getChildCount()) {
							highlightTitle((ViewGroup) llTitle.getChildAt(currentTitleIndex), false);
						}
						currentTitleIndex = index;
					}
				}

			});
		}
	}

	/**
	 * 创建二级菜单
	 */
	private View createSubMenuView(final AllFunctionsViewItemInfo itemInfo) {
		// Builds one second-level block: a tag title, an optional badge from the mark, and a
		// four-column grid. Its adapter joins gridAdapters so icon refreshes reach it too.
		View v = LayoutInflater.from(context).inflate(R.layout.aty_manage_apply_second_item, null);
		TextView tvItemTag = v.findViewById(R.id.tv_functions_item_tag);
		ImageView imgHot = v.findViewById(R.id.img_is_hot);
		MyGridView gvItem = v.findViewById(R.id.gv_functions_item);
		gvItem.setNumColumns(4);
		GridIconAdapter gridAdapter = new GridIconAdapter(context, R.layout.grid_view_item_aty_manage_apply, itemInfo.getList(), false, false);
		gvItem.setAdapter(gridAdapter);
		gvItem.setOnItemClickListener(gridView.new MenuItemClickListener(context, itemInfo.getList(), "59967"));
		tvItemTag.setText(itemInfo.getGridViewItemInfo().getMenuName());
		gridAdapters.add(gridAdapter);
		if (TextUtils.isEmpty(itemInfo.getGridViewItemInfo().getMark())) {
			imgHot.setVisibility(View.GONE);
		} else {
			imgHot.setVisibility(View.VISIBLE);
			Glide.with(context).load(itemInfo.getGridViewItemInfo().getMark())
					.into(imgHot);
		}
		return v;
	}

	/**
	 * 定义图
	 */
	private void setupBanner(final List<PocketApp.Banner> banners) {
		// Looping and autoplay are turned on only for more than one banner; a single banner stays
		// still.
		if (banners.size() > 1) {
			bannerView.setIsCanLoop(true);
			bannerView.start();
		} else {
			bannerView.setIsCanLoop(false);
		}
		bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
			@Override
			public void onPageClick(View view, int position) {
				// A tap looks up the menu item for the banner's menuId in the offline database and
				// passes it with the page position to the helper's inig.
				App.getInstance().setOwnerId("59964");
				OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
				GridViewItemInfo bannerItem = offlineDBHelper.getMenuItemById(banners.get(position).getMenuId());
				gridView.inig(bannerItem, context, position, "");
			}
		});
		bannerView.setPages(banners, new ViewHolderFactory() {
			@Override
			public ItemViewBinder createHolder() {
				return new BannerHolder();
			}
		});
	}

	@Override
	public void navigate(Intent intent) {

	}

	@Override
	public void navigateWithOption(Intent intent, boolean popBackStack) {

	}

	public class RefreshShowHomeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with the refresh action rebuilds the pocket grid from the database.
			if (intent.getAction().equals("com.zentaria.iportal.frg.refresh.owner")) {
				buildPagerMenu();
			}
		}
	}

	@Override
	public void startWithoutHistory(Intent intent) {

	}

	@org.greenrobot.eventbus.Subscribe
	public void onRefreshIconEvent(String str) {
		// Only this exact action string reacts. The worker thread only posts to the handler, so
		// the adapters are notified on the handler's thread. The null checks cover an event that
		// arrives before either grid was built.
		if (str.equals("com.zentaria.iportal.refreshIconAction")) {
			System.out.println("DOWNLOAD ICON=== FrgAllFunctions");
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (gridAdapters != null) {
								for (GridIconAdapter gridAdapter : gridAdapters) {
									gridAdapter.notifyDataSetChanged();
								}
							}
							if (menuAdapters != null) {
								for (GridMenuAdapter menuAdapter : menuAdapters) {
									menuAdapter.notifyDataSetChanged();
								}
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * A tab's first child is its text and its second is the underline: selected shows both in the
	 * theme color, unselected shows black text and a transparent underline.
	 */
	private void highlightTitle(ViewGroup item, boolean isSelected) {
		TextView tv = (TextView) item.getChildAt(0);
		View v = item.getChildAt(1);
		if (isSelected) {
			tv.setTextColor(ContextCompat.getColor(context, R.color.theme));
			v.setBackgroundColor(ContextCompat.getColor(context, R.color.theme));
		} else {
			tv.setTextColor(ContextCompat.getColor(context, R.color.black));
			v.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
		}
	}

	/**
	 * Pages hold 4 columns × 2 rows = 8 items. Each adapter gets the whole list and its page
	 * index, while each click listener gets only that page's slice. For example 19 items give 3
	 * pages: 0–7, 8–15 and 16–18. A null list changes nothing, and an empty one gives zero pages.
	 */
	private void buildPagerMenu() {
		menuAdapters = new ArrayList<>();
		int numColumns = 4;
		int column = 2;
		List<GridViewItemInfo> gridViewItemInfos = new ArrayList<>();
		int number = numColumns * column;
		OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
		List<GridViewItemInfo> homeMenuItems = offlineDBHelper.getHomeMenuItems();
		if (homeMenuItems != null) {
			gridViewItemInfos.addAll(homeMenuItems);

			int pageCount = (int) Math.ceil(gridViewItemInfos.size() * 1.0 / number);

			List<View> views = new ArrayList<>();
			ViewPager vpGridPager = rlMy.findViewById(R.id.viewpager);
			for (int i = 0; i < pageCount; i++) {
				final MyGridView gridView = (MyGridView) LayoutInflater.from(context).inflate(R.layout.gridview, vpGridPager, false);
				gridView.setNumColumns(numColumns);
				gridView.setAdapter(new GridMenuAdapter(context, gridViewItemInfos, i, number));
				views.add(gridView);
				menuAdapters.add((GridMenuAdapter) gridView.getAdapter());
				if (i < pageCount - 1) {
					gridView.setOnItemClickListener(this.gridView.new MenuItemClickListener(context, gridViewItemInfos.subList(i * number, (i + 1) * number), "59966"));
				} else {
					gridView.setOnItemClickListener(this.gridView.new MenuItemClickListener(context, gridViewItemInfos.subList(i * number, gridViewItemInfos.size()), "59966"));
				}
			}
			LinearLayout.LayoutParams layoutPagerParams = (LinearLayout.LayoutParams) rlMy.getLayoutParams();
			// Fewer than five items fit in one row, so the area is 85dp tall; otherwise it is
			// 160dp for two rows.
			if (gridViewItemInfos.size() < 5) {
				layoutPagerParams.height = AppUtil.dpToPx(context, 85);
			} else {
				layoutPagerParams.height = AppUtil.dpToPx(context, 160);
			}
			ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views);
			vpGridPager.setAdapter(pagerAdapter);
			// This is the same params object as above. Its height loses 20px and is rounded down
			// to an even number, e.g. 255 → (127 − 10) * 2 = 234. Multi-page grids then add 10px
			// back for the dots, giving 244.
			LinearLayout.LayoutParams layoutTabParams = (LinearLayout.LayoutParams) rlMy.getLayoutParams();
			layoutTabParams.height = ((layoutTabParams.height / 2) - 10) * 2;
			if (pageCount > 1) {
				// The dot row is looked up inside rlMy and shown only when there is more than one
				// page to indicate.
				LinearLayout llDot = rlMy.findViewById(R.id.ll_dot);
				llDot.setVisibility(View.VISIBLE);
				setupDots(llDot, vpGridPager, pageCount);
				layoutTabParams.height += 10;
			} else {
				LinearLayout llDot = rlMy.findViewById(R.id.ll_dot);
				llDot.setVisibility(View.GONE);
			}
		}
	}

	@SuppressLint("InflateParams")
	public void setupDots(final LinearLayout llDot, ViewPager pager, int pageCount) {
		// Clears the old dots and adds one per page, so pageCount must be at least 1 before child
		// 0 is marked selected. Each page change moves the selected look from currentDot to the
		// new position.
		llDot.removeAllViews();
		currentDot = 0;
		for (int i = 0; i < pageCount; i++) {
			View dot = LayoutInflater.from(context).inflate(R.layout.dot, null);
			llDot.addView(dot);
		}
		llDot.getChildAt(currentDot).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				llDot.getChildAt(currentDot).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
				llDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
				currentDot = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void buildNewModules(List<PocketApp.NewApp> newApps) {
		// Clears the old cards. Apps whose menu id is not in the offline database are skipped
		// without a card.
		lyNew.removeAllViews();
		for (final PocketApp.NewApp newApp : newApps) {
			OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
			final GridViewItemInfo info = offlineDBHelper.getGroupTwoMenuItemById(newApp.getMenuId());
			if (info != null) {
				View v = LayoutInflater.from(context).inflate(R.layout.home_new_module_item, lyNew, false);
				LinearLayout ly = v.findViewById(R.id.ly);
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ly.getLayoutParams();
				// Three cards share the screen width minus 78dp, e.g. (1080 − 234) / 3 = 282px
				// each.
				int iwidth = App.getInstance().getIndexList().get(0) - AppUtil.dpToPx(context, 78);
				int width = (int) (iwidth / 3.0);
				layoutParams.width = width;
				ImageView imgIcon = v.findViewById(R.id.img_icon);
				TextView tvTitle = v.findViewById(R.id.tv_title);
				TextView tvContent = v.findViewById(R.id.tv_content);
				Button btnAdd = v.findViewById(R.id.btn_add);
				ImageLoader3.loadIcon(context,
						info.getIconName(),
						imgIcon);
				tvTitle.setText(info.getMenuName());
				tvContent.setText(newApp.getDescn());
				ly.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						App.getInstance().setOwnerId("59965");
						// The item is read again from the database at tap time, so the launch uses
						// current data rather than the copy from build time.
						OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
						GridViewItemInfo info = offlineDBHelper.getGroupTwoMenuItemById(newApp.getMenuId());
						gridView.clickStartAty(info, context, 0);
					}
				});
				// A user order of -1 marks an item not yet in the pocket, which gets an active
				// button whose label depends on whether the user id is empty. Other items show the
				// added state.
				if (info.getUsrOdr() == -1) {
					btnAdd.setClickable(true);
					btnAdd.setSelected(true);
					btnAdd.setText(App.getInstance().getUserId().isEmpty() ? "立即进入" : "加入口袋");
				} else {
					btnAdd.setSelected(false);
					btnAdd.setClickable(false);
					btnAdd.setText("已添加");
				}
				btnAdd.setOnClickListener(new PocketAddClickListener(info.getMenuID(), btnAdd));
				lyNew.addView(v);
			}
		}
	}

	//添加到 口袋
	private void saveToPocket(final String menuId, final Button button) {
		// Sends the menu id to the pocket-save function. On "1" the button switches to the added
		// state, the database moves the item to the last order, and needRefresh makes the next
		// pocket-tab click rebuild the grid. Errors and failures show the server-error toast.
		RestClient.builder()
				.url(UrlConfig.FRM_URL)
				.params("AccountId", AppPrefs.uid(context))
				.params("Val", menuId)
				.params("Func", "Frm-SaveMyPocket")
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						CommonResult commonResult = JSONObject.parseObject(AppUtil.getResultField(response), CommonResult.class);
						if (commonResult != null && "1".equals(commonResult.getIsOk())) {
							button.setClickable(false);
							button.setSelected(false);
							button.setText("已添加");
							OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
							offlineDBHelper.setMenuLastOrder(menuId);
							needRefresh = true;
						}
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.showToastRes(context, R.string.server_error);
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.showToastRes(context, R.string.server_error);
					}
				})
				.build()
				.execute();
	}

	/**
	 * Creates one view per banner page in createView and keeps its ImageView for bindView, which
	 * loads that banner's image URL with Glide.
	 */
	private static class BannerHolder implements ItemViewBinder<PocketApp.Banner> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
			imageView = view.findViewById(R.id.banner_image);
			return view;
		}

		@Override
		public void bindView(Context context, int position, PocketApp.Banner data) {
			Glide.with(context).load(data.getImgUrl())
					.into(imageView);
		}
	}

	public class PocketAddClickListener implements OnClickListener {
		String menuId;
		Button button;

		public PocketAddClickListener(String menuId, Button button) {
			this.menuId = menuId;
			this.button = button;
		}

		@Override
		public void onClick(View v) {
			// With no user id the item is opened directly instead of saved, which matches the
			// label chosen in buildNewModules.
			if (App.getInstance().getUserId().isEmpty()) {
				OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
				GridViewItemInfo info = offlineDBHelper.getGroupTwoMenuItemById(menuId);
				gridView.clickStartAty(info, context, 0);
			} else {
				saveToPocket(menuId, button);
			}
		}
	}
}
