/*
 * Shows a city-specific home screen of food entries and banners, refreshed when the user's city
 * changes. On view creation it binds views, reads the saved city code, starts a location client
 * and runs HomeDataTask, which fetches and parses home data off the main thread and then fills
 * images, a pager and a horizontal food list. If a location fix reports a city other than the
 * saved one, a dialog offers to switch; on confirm it saves the code and reruns both loadHome and
 * loadInstantMessages, as the city popup's callback does in its onFailure branch. Instant messages
 * rotate through a repeating animation whose repeat callback walks marqueeIndex over marqueeItems.
 * cityCode, cityName and the marquee fields are shared state read by the tasks and the listeners.
 */
package com.zentaria.iportal.food.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.iportal.adapter.FoodBannerAdapter;
import com.zentaria.iportal.adapter.FilterTagAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.food.bean.CResult;
import com.zentaria.iportal.food.bean.FoodItem;
import com.zentaria.iportal.food.bean.FoodSpec;
import com.zentaria.iportal.food.bean.PersonalTailorHome;
import com.zentaria.iportal.food.bean.PersonalTailorSection;
import com.zentaria.iportal.food.bean.TailorMeal;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.ZoomPageTransformer;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.PopupButton;
import com.zentaria.iportal.view.SimpleCallback;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be attached to an AtyPersonalTailor, because initViews casts getActivity() to that type and
 * a different host throws ClassCastException.
 */
public class FrgPersonalTailorHome extends FrgBase implements OnClickListener {

	private View rootView;

	private Context context;
	private LayoutInflater inflater;

	private Button backButton;
	private TextView instantMessageText, applyRunningManText;
	private LinearLayout instantMessageLayout;
	private ImageView helpBuyImage, helpDoImage, helpQueueImage, everywhereAreaImage, everywhereSpots1Image,
			everywhereSpots2Image, everywhereSpots3Image, adImage;
	private LinearLayout everywhereFoodLayout;
	private ViewPager viewPager;
	private PopupButton placeButton;
	private List<FoodItem> cities;

	private AtyPersonalTailor tailorActivity;
	/**
	 * Page index resetPager jumps to; 1 is the second page of the banner pager.
	 */
	private int currentPage = 1;

	private Animation marqueeAnimation;

	/**
	 * cityCode starts from AppPrefs in initViews and is replaced by a confirmed location fix or a
	 * popup pick; it is encrypted into both request URLs.
	 */
	private String cityCode, cityName;
	/**
	 * Code-to-name lookup, replaced by AppContants.getPlaceNames() in initViews and used for the
	 * button text and the switch dialog.
	 */
	private Map<String, String> cityNameMap = new HashMap<String, String>();

	/**
	 * marqueeIndex points at the message on screen and cycles from 0 to marqueeCount - 1 in
	 * onAnimationRepeat.
	 */
	private int marqueeIndex = 0;
	private int marqueeCount = 0;
	private List<FoodSpec> marqueeItems = new ArrayList<FoodSpec>();

	private RelativeLayout type02Layout, type03Layout;

	private ProgressDialog progressDialog;

	/**
	 * Created in startLocation; stopLocation releases the client and nulls it.
	 */
	public AMapLocationClientOption locationOption = null;

	public AMapLocationClient locationClient = null;

	UrlConfig urlConfig = new UrlConfig();

	/**
	 * Stopping location first keeps the listener, which updates placeButton and opens dialogs,
	 * from firing once the views are gone.
	 */
	@Override
	public void onDestroyView() {
		stopLocation();
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_personal_tailor_home, container, false);

		// context has to be set before initViews, which reads the saved place through it.
		context = getActivity();

		// initViews runs before startLocation and loadHome because both rely on the cityCode and
		// cityNameMap it fills.
		initViews();

		startLocation();

		loadHome();

		return rootView;
	}

	/**
	 * Asks for high-accuracy fixes every 2000 ms; the listener stops the client after the first
	 * fix with error code 0, so only one fix is acted on. Any exception while setting up is
	 * printed and swallowed, and the screen then works from the saved city alone.
	 */
	private void startLocation() {
		try {
			locationClient = new AMapLocationClient(getActivity());
			locationOption = new AMapLocationClientOption();
			locationClient.setLocationListener(new AMapLocationListener() {

				@Override
				public void onLocationChanged(final AMapLocation amapLocation) {
					// A null fix or a nonzero error code is ignored and the client keeps running
					// until the next interval.
					if (amapLocation != null) {
						if (amapLocation.getErrorCode() == 0) {
							amapLocation.getLocationType();
							amapLocation.getLatitude();
							amapLocation.getLongitude();
							amapLocation.getAccuracy();
							// The dialog appears only when the fixed city code differs from the
							// current one; its title and text come from the name map.
							if (!cityCode.equals(amapLocation.getCityCode())) {
								SweetAlertDialog dialog = new SweetAlertDialog(context, 3);
								dialog.setTitleText(cityNameMap.get(amapLocation.getCityCode()));
								dialog.setContentText("定位到您现在所在的城市是" + cityNameMap.get(amapLocation.getCityCode()) + "是否切换");
								dialog.setCancelText("  否  ");
								dialog.setConfirmText("切换");
								dialog.setShowCancelButton(true);
								dialog.setActionListener(new SweetAlertDialog.SweetActionListener() {

									@Override
									public void onNegativeAction() {
									}

									@Override
									public void onPositiveAction() {
										// Confirming saves the new code, updates cityName and the
										// button, then reloads home data and instant messages for
										// that city.
										AppPrefs.setPlace(context, amapLocation.getCityCode());
										cityCode = amapLocation.getCityCode();
										cityName = cityNameMap.get(cityCode);
										placeButton.setText(cityName);
										loadHome();
										loadInstantMessages();
									}
								});
								dialog.show();
							}
							// Runs after any successful fix, whether or not a dialog was shown.
							stopLocation();
						}
					}
				}
			});
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			locationOption.setInterval(2000);
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * City state is read first so placeButton can show cityName before the popup is built.
	 */
	private void initViews() {
		cityNameMap = AppContants.getPlaceNames();
		cityCode = AppPrefs.place(context);
		cityName = cityNameMap.get(cityCode);

		inflater = LayoutInflater.from(context);
		backButton = (Button) rootView.findViewById(R.id.btn_back);
		instantMessageText = (TextView) rootView.findViewById(R.id.tv_instant_message);
		instantMessageLayout = (LinearLayout) rootView.findViewById(R.id.ll_instant_message);
		applyRunningManText = (TextView) rootView.findViewById(R.id.tv_apply_runningman);
		helpBuyImage = (ImageView) rootView.findViewById(R.id.iv_help_buy);
		helpDoImage = (ImageView) rootView.findViewById(R.id.iv_help_do);
		helpQueueImage = (ImageView) rootView.findViewById(R.id.iv_help_queue);
		type02Layout = (RelativeLayout) rootView.findViewById(R.id.rl_type02);
		type03Layout = (RelativeLayout) rootView.findViewById(R.id.rl_type03);
		everywhereAreaImage = (ImageView) rootView.findViewById(R.id.iv_everywhere_area);
		everywhereSpots1Image = (ImageView) rootView.findViewById(R.id.iv_everywhere_spots1);
		everywhereSpots2Image = (ImageView) rootView.findViewById(R.id.iv_everywhere_spots2);
		everywhereSpots3Image = (ImageView) rootView.findViewById(R.id.iv_everywhere_spots3);
		adImage = (ImageView) rootView.findViewById(R.id.iv_ad);
		everywhereFoodLayout = (LinearLayout) rootView.findViewById(R.id.ll_everywhere_food);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		placeButton = (PopupButton) rootView.findViewById(R.id.btn_place);

		// helpBuyImage is not registered here; it gets a BannerClickListener once home data
		// arrives.
		backButton.setOnClickListener(this);
		helpDoImage.setOnClickListener(this);
		helpQueueImage.setOnClickListener(this);
		instantMessageLayout.setOnClickListener(this);
		applyRunningManText.setOnClickListener(this);
		adImage.setOnClickListener(this);

		tailorActivity = (AtyPersonalTailor) getActivity();

		placeButton.setText(cityName);

		// The animation must exist before any instant-message result comes in, since
		// onInstantMessagesLoaded starts it.
		initMarqueeAnimation();
		initPlacePopup(placeButton);
	}

	/**
	 * Acts only when type is "W", opening url in a web view titled title; other types do nothing.
	 * Callers pass an item's icon as type, subtitle as URL and price as title.
	 */
	private class BannerClickListener implements OnClickListener {

		private String type, url, title;

		public BannerClickListener(String type, String url, String title) {
			this.type = type;
			this.url = url;
			this.title = title;
		}

		@Override
		public void onClick(View v) {
			if ("W".equals(type)) {
				AppUtil.openWebView(context, 1, title, url, R.color.personal_tailor);
			}
		}

	}

	/**
	 * Each of the three parameters is encrypted, then URL-encoded, before being formatted into the
	 * home URL. Offline, the task still runs with an empty URL, so the progress dialog shows and
	 * the result goes through the same handling.
	 */
	public void loadHome() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			String url = String.format(urlConfig.personalTailorHomeUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(getActivity())),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
					URLEncoder.encode(AppUtil.encrypt(cityCode)));
			new HomeDataTask().execute(url);
		} else {
			new HomeDataTask().execute("");
		}
	}

	/**
	 * onPreExecute starts a 10 * 60 * 1000 = 600000 ms timer ticking each second and shows a
	 * cancellable progress dialog; doInBackground parses, and onPostExecute hands the result to
	 * onHomeDataLoaded. When the timer finishes it calls cancel(false), which does not interrupt
	 * the running request, and a cancelled AsyncTask reports to onCancelled instead of
	 * onPostExecute.
	 */
	class HomeDataTask extends AsyncTask<String, Void, PersonalTailorHome> {

		HomeDataTimer timer;

		protected void onPreExecute() {
			super.onPreExecute();
			timer = new HomeDataTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(context, 3);
			progressDialog.setMessage("加载中...");
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		/**
		 * Runs on the background thread; params[0] is the URL built by loadHome, possibly empty.
		 */
		protected PersonalTailorHome requestHomeData(String... params) {
			PersonalTailorHome tailor = new ResultParser().parsePersonalTailorHome(params[0], getActivity());
			return tailor;
		}

		/**
		 * The timer is stopped and the dialog dismissed before the result is checked. isOk "1"
		 * fills the views, "0" toasts the server message, "5" shows a logout dialog whose confirm
		 * finishes all activities, and a null result toasts server_error; any other code changes
		 * nothing further.
		 */
		protected void onHomeDataLoaded(final PersonalTailorHome tailor) {
			super.onPostExecute(tailor);
			timer.cancel();
			progressDialog.dismiss();
			if (tailor != null) {
				if (TextUtils.equals(tailor.getIsOk(), "1")) {
					// The fragment can be detached while the request runs, and every step below
					// needs the activity.
					if (getActivity() == null) {
						return;
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							List<FoodItem> banners = tailor.getBanners();
							TailorMeal passingly = tailor.getPassingly();
							TailorMeal repast = tailor.getRepast();
							PersonalTailorSection everywhere = tailor.getEveryWhere();

							// The lists are indexed directly: banners needs at least 1 item,
							// passingly dishes at least 3 and everywhere main items at least 4, or
							// an IndexOutOfBoundsException is thrown.
							AppUtil.loadImage(banners.get(0).getName(), adImage, getActivity(), "/food/");

							// Only item 0 gets a banner listener; items 1 and 2 load into
							// helpDoImage and helpQueueImage, which keep the onClick from
							// initViews that opens AtyHelpMeDoThings.
							List<FoodItem> hotList = passingly.getDishes();
							AppUtil.loadImage(hotList.get(0).getName(), helpBuyImage, getActivity(), "/food/");
							helpBuyImage.setScaleType(ScaleType.FIT_XY);
							helpBuyImage
									.setOnClickListener(new BannerClickListener(hotList.get(0).getIcon(),
											hotList.get(0).getSubtitle(), hotList.get(0).getPrice()));

							AppUtil.loadImage(hotList.get(1).getName(), helpDoImage, getActivity(), "/food/");
							helpDoImage.setScaleType(ScaleType.FIT_XY);

							AppUtil.loadImage(hotList.get(2).getName(), helpQueueImage, getActivity(), "/food/");
							helpQueueImage.setScaleType(ScaleType.FIT_XY);

							viewPager.setAdapter(new FoodBannerAdapter(getActivity(), repast.getDishes()));
							// An offscreen limit equal to the dish count keeps every pager page
							// built instead of recreating pages while swiping.
							viewPager.setOffscreenPageLimit(repast.getDishes().size());
							viewPager.setCurrentItem(0);
							viewPager.setPageTransformer(true, new ZoomPageTransformer());
							// For this section the repast title is the link type, its time slot
							// the URL and its image the title.
							type02Layout.setOnClickListener(
									new BannerClickListener(repast.getTitle(), repast.getTimeSlot(), repast.getImage()));

							// Everywhere
							List<FoodItem> dishes = everywhere.getSideItems();
							// Main items 0 to 3 fill the area image and the three spot images; the
							// side items become the scrolling row built by addFoodItems.
							List<FoodItem> everywhereSpotItems = everywhere.getMainItems();

							type03Layout.setOnClickListener(new BannerClickListener(everywhere.getLinkType(),
									everywhere.getLinkUrl(), everywhere.getLinkTitle()));

							AppUtil.loadImage(everywhereSpotItems.get(0).getName(), everywhereAreaImage, getActivity(),
									"/food/");
							everywhereAreaImage.setScaleType(ScaleType.FIT_XY);
							everywhereAreaImage
									.setOnClickListener(new BannerClickListener(everywhereSpotItems.get(0).getIcon(),
											everywhereSpotItems.get(0).getSubtitle(),
											everywhereSpotItems.get(0).getPrice()));

							AppUtil.loadImage(everywhereSpotItems.get(1).getName(), everywhereSpots1Image,
									getActivity(), "/food/");
							everywhereSpots1Image.setScaleType(ScaleType.FIT_XY);
							everywhereSpots1Image
									.setOnClickListener(new BannerClickListener(everywhereSpotItems.get(1).getIcon(),
											everywhereSpotItems.get(1).getSubtitle(),
											everywhereSpotItems.get(1).getPrice()));

							AppUtil.loadImage(everywhereSpotItems.get(2).getName(), everywhereSpots2Image,
									getActivity(), "/food/");
							everywhereSpots2Image
									.setOnClickListener(new BannerClickListener(everywhereSpotItems.get(2).getIcon(),
											everywhereSpotItems.get(2).getSubtitle(),
											everywhereSpotItems.get(2).getPrice()));
							everywhereSpots2Image.setScaleType(ScaleType.FIT_XY);

							AppUtil.loadImage(everywhereSpotItems.get(3).getName(), everywhereSpots3Image,
									getActivity(), "/food/");
							everywhereSpots3Image.setScaleType(ScaleType.FIT_XY);
							everywhereSpots3Image
									.setOnClickListener(new BannerClickListener(everywhereSpotItems.get(3).getIcon(),
											everywhereSpotItems.get(3).getSubtitle(),
											everywhereSpotItems.get(3).getPrice()));
							// The row is rebuilt on every successful load.
							addFoodItems(dishes);
						}
					});
				} else if (TextUtils.equals(tailor.getIsOk(), "0")) {
					ToastUtils.show(context, tailor.getMsg());
				} else if (TextUtils.equals(tailor.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(context, tailor.getMsg());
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
			} else {
				ToastUtils.show(context, context.getString(R.string.server_error));
			}
		}

		/**
		 * Clearing first means a reload replaces the row instead of appending to it; a null or
		 * empty list leaves the row empty.
		 */
		private void addFoodItems(List<FoodItem> dishes) {
			everywhereFoodLayout.removeAllViews();
			if (dishes == null || dishes.size() == 0) {
				return;
			}
			for (int i = 0; i < dishes.size(); i++) {
				everywhereFoodLayout.addView(createFoodItemView(dishes.get(i)));
			}
		}

		@Override
		protected PersonalTailorHome doInBackground(String... params) {
			return requestHomeData(params);
		}

		@Override
		protected void onPostExecute(PersonalTailorHome tailorHome) {
			onHomeDataLoaded(tailorHome);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Logs whole seconds left on each tick, e.g. 59500 ms left logs 59 by integer division.
		 */
		class HomeDataTimer extends CountDownTimer {

			public HomeDataTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// Passing false lets a request already in progress finish instead of interrupting
				// it.
				HomeDataTask.this.cancel(false);
			}

		}
	}

	/**
	 * Unlike loadHome, nothing is requested while offline, so the current marquee stays as it is.
	 */
	public void loadInstantMessages() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			String url = String.format(urlConfig.instantMessageUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(getActivity())),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
					URLEncoder.encode(AppUtil.encrypt(cityCode)));
			new InstantMessageTask().execute(url);
		}
	}

	/**
	 * Same pattern as HomeDataTask with a 20 * 1000 = 20000 ms timer and no progress dialog.
	 */
	class InstantMessageTask extends AsyncTask<String, Void, CResult> {

		InstantMessageTimer timer;

		protected void onPreExecute() {
			super.onPreExecute();
			timer = new InstantMessageTimer(20 * 1000, 1000);
			timer.start();
		}

		protected CResult requestInstantMessages(String... params) {

			return new ResultParser().getPushList2(params[0]);
		}

		/**
		 * With items, the first label is shown at once and the list is stored for the marquee; an
		 * empty list clears the text and cancels the animation. Status codes and the null case are
		 * handled as in the home task.
		 */
		protected void onInstantMessagesLoaded(CResult result) {
			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (result.getItems() != null && result.getItems().size() > 0) {
						instantMessageText.setText(result.getItems().get(0).getLabel());
						// marqueeIndex is not reset here; if it is past the new count,
						// onAnimationRepeat's else branch brings it back to 0.
						marqueeCount = Integer.valueOf(result.getItems().size());
						marqueeItems = result.getItems();
						instantMessageText.startAnimation(marqueeAnimation);
					} else {
						instantMessageText.setText("");
						if (marqueeAnimation != null) {
							marqueeAnimation.cancel();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					ToastUtils.show(context, result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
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
			} else {
				ToastUtils.show(context, context.getString(R.string.server_error));
			}

		}

		@Override
		protected CResult doInBackground(String... params) {
			return requestInstantMessages(params);
		}

		@Override
		protected void onPostExecute(CResult result) {
			onInstantMessagesLoaded(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		class InstantMessageTimer extends CountDownTimer {

			public InstantMessageTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				InstantMessageTask.this.cancel(false);
			}

		}
	}

	/**
	 * Inflated with no parent, so WRAP_CONTENT layout params are set by hand. The image comes from
	 * the item's name, the caption from its price, and a click goes through BannerClickListener.
	 */
	private View createFoodItemView(FoodItem item) {
		View v = getActivity().getLayoutInflater().inflate(R.layout.frg_food_home_list_item_type03, null);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(params);
		ImageView img = (ImageView) v.findViewById(R.id.img_food_home_type03);
		TextView text = (TextView) v.findViewById(R.id.tv_food_home_type03);
		AppUtil.loadImage(item.getName(), img, context, "/food/");
		text.setText(item.getPrice());
		img.setOnClickListener(new BannerClickListener(item.getIcon(), item.getSubtitle(), item.getPrice()));
		return v;
	}

	/**
	 * Handles the views registered in initViews.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			tailorActivity.onBackPressed();
			break;
		case R.id.iv_help_do:
			// The clicked view carries this id itself, so findViewById returns v.
			ImageView animDelImageView = (ImageView) v.findViewById(R.id.iv_help_do);
			Animation animDel = AnimationUtils.loadAnimation(context, R.anim.item_img);
			animDelImageView.startAnimation(animDel);
			// The two help entries open the same activity and differ only in the value passed to
			// setFlags.
			startActivity(new Intent(getActivity(), AtyHelpMeDoThings.class).setFlags(1));
			break;
		case R.id.iv_help_queue:
			startActivity(new Intent(getActivity(), AtyHelpMeDoThings.class).setFlags(2));
			break;
		case R.id.tv_apply_runningman:
			startActivity(new Intent(getActivity(), AtyApplyRunningMan.class));
			break;
		case R.id.iv_ad:
			AppUtil.openWebView(context, 1, "私人定制", urlConfig.personalTailorAdUrl, R.color.personal_tailor);
			break;
		case R.id.ll_instant_message:
			// Integer.valueOf("0") yields 0, so no flags are set.
			startActivity(new Intent(context, AtyAllWaitOrders.class).setFlags(Integer.valueOf("0")));
			break;
		}
	}

	/**
	 * The null check covers calls made before onCreateView has bound the pager.
	 */
	public void resetPager() {
		if (viewPager != null) {
			viewPager.setCurrentItem(currentPage);
		}
	}

	/**
	 * The text slides from its place up by one parent height (0 to -1.0) over 1000 ms after a 2000
	 * ms start offset, and repeats forever in RESTART mode. Each repeat puts the next label in
	 * place, so messages scroll up one after another.
	 */
	@SuppressLint("NewApi")
	private void initMarqueeAnimation() {
		marqueeAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, (float) -1.0);
		marqueeAnimation.setDuration(1000);
		marqueeAnimation.setRepeatCount(Animation.INFINITE);
		marqueeAnimation.setStartOffset(2000);
		marqueeAnimation.setFillAfter(true);
		marqueeAnimation.setRepeatMode(Animation.RESTART);
		marqueeAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				instantMessageText.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// With marqueeCount 3 the label index goes 0, 1, 2, 0, 1 and so on.
				if (marqueeIndex < marqueeCount - 1) {
					marqueeIndex++;
					instantMessageText.setText(marqueeItems.get(marqueeIndex).getLabel());
				} else {
					marqueeIndex = 0;
					instantMessageText.setText(marqueeItems.get(marqueeIndex).getLabel());
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The text is hidden when the animation ends.
				instantMessageText.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Each city item carries its display name in price and its code in subtitle.
	 */
	private void initPlacePopup(final PopupButton popupButton) {
		cities = AppContants.getCityList();
		final View popupView = inflater.inflate(R.layout.food_popupbtn_view01, null);

		ListView list = (ListView) popupView.findViewById(R.id.lv_popup_view);

		final FilterTagAdapter adapter = new FilterTagAdapter(getActivity(), R.layout.food_popupbtn_view_item, cities);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selected row is highlighted, the button shows the name and the code is saved
				// at once; the reload runs only when the PopupButton calls onFailure on the
				// listener registered just before dismissPopup.
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				popupButton.setText(cities.get(position).getPrice());
				cityCode = cities.get(position).getSubtitle();
				AppPrefs.setPlace(context, cityCode);
				popupButton.setListener(new SimpleCallback() {
					@Override
					public void onSuccess() {

					}

					@Override
					public void onFailure() {
						loadHome();
						loadInstantMessages();
					}
				});
				popupButton.dismissPopup();
			}
		});

		popupButton.setPopupView(popupView);
	}

	/**
	 * Nulling the client makes repeat calls harmless; it is called after the first good fix and
	 * again from onDestroyView.
	 */
	public void stopLocation() {
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}
	}

	/**
	 * Shows or hides the apply-runner link; it must not be called before initViews has bound
	 * applyRunningManText.
	 */
	public void setApplyRunningManVisible(boolean visible) {
		if (visible) {
			applyRunningManText.setVisibility(View.VISIBLE);
		} else {
			applyRunningManText.setVisibility(View.GONE);
		}
	}

	/**
	 * Logs the seconds left on each tick and does nothing when finished.
	 */
	class CountdownLogTimer extends CountDownTimer {

		public CountdownLogTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
		}

	}
}
