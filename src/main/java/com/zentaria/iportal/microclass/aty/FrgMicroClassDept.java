/*
 * Shows a department's banner carousel and lesson list from one server response. onCreateView
 * builds the shared image options, finds the views and calls loadDepts, which posts Func, EmpNo
 * and AppId through RestClient. The success callback extracts the result field, parses it into a
 * DeptBean and branches on isOk. For "1", list feeds the banner through DeptBannerHolder and list2
 * feeds the lesson adapter; "5" shows the logout dialog, and any other value shows the server
 * message. Error and failure callbacks both show the same server-error toast.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.holder.ViewHolderFactory;
import com.zentaria.iportal.microclass.bean.DeptBannerBean;
import com.zentaria.iportal.microclass.bean.DeptBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MZBannerView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门微课堂
 */
public class FrgMicroClassDept extends FrgBase {

	private View rootView;

	private Context context;

	/**
	 * Static so that the static DeptBannerHolder can read it. Each onCreateView rebuilds it before
	 * any banner is bound.
	 */
	private static DisplayImageOptions displayOptions;
	private MZBannerView bannerView;
	private ImageView defaultImage;
	private RelativeLayout lessonLayout;
	private MyListView listView;

	private App app;
	/**
	 * A copy of the banner list that the page click listener uses to map a clicked position back
	 * to its banner.
	 */
	private List<DeptBannerBean> banners = new ArrayList<DeptBannerBean>();

	private HomeLessonAdapter deptAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_micro_class_dept, container, false);

		context = getActivity();
		app = App.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(context.getResources().getDrawable(R.drawable.banner_default))
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.banner1)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.banner1)

				// 设置下载的图片是否缓存在SD卡中
				.resetViewBeforeLoading(true).cacheOnDisk(true)

				// 设置图片的缩放方式
				.imageScaleType(ImageScaleType.EXACTLY)

				// 设置图片的解码类型
				.bitmapConfig(Bitmap.Config.ARGB_4444)

				// 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
				.considerExifParams(true)

				.displayer(new FadeInBitmapDisplayer(300)).build();

		// The views must be found before loadDepts, because its callback changes their visibility
		// and content.
		initViews();
		loadDepts();

		return rootView;
	}

	private void initViews() {
		lessonLayout = (RelativeLayout) rootView.findViewById(R.id.rl_lesson);
		listView = (MyListView) rootView.findViewById(R.id.mylistview_dept);
		bannerView = (MZBannerView) rootView.findViewById(R.id.home_banner);
		defaultImage = (ImageView) rootView.findViewById(R.id.img_default);
	}

	private void loadDepts() {
		RestClient.builder().addParam("Func", "Train-getDeptProfectureList").addParam("EmpNo", app.getUserId()).addParam("AppId", "1").setSuccessCallback(new StringCallback() {

			@Override
			public void onSuccess(String result) {
				// The raw response first goes through AppUtil.getResultField, and its output is
				// parsed into a DeptBean with fastjson.
				String resultData = AppUtil.getResultField(result);
				DeptBean bean = JSON.parseObject(resultData, DeptBean.class);

				if (TextUtils.equals(bean.getIsOk(), "1")) {

					// 处理banner数据
					if (bean.getList() != null && bean.getList().size() > 0) {
						bannerView.setVisibility(View.VISIBLE);
						if (bean.getList().size() > 1) {
							bannerView.setIndicatorVisible(true);
						} else {
							bannerView.setIndicatorVisible(false);
						}
						// The list is cleared and refilled so click positions match the pages now
						// being shown.
						banners.clear();
						banners.addAll(bean.getList());
						bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
							@Override
							public void onPageClick(View view, int position) {
								// Banners with an empty link URL ignore clicks; the others open
								// the detail screen with the URL, data id and schedule id.
								if (!TextUtils.isEmpty(banners.get(position).getLinkUrl())) {
									Intent intent = new Intent(context, AtyMicroClassDetail.class);
									intent.putExtra("COURSE_DETAIL_URL", banners.get(position).getLinkUrl());
									intent.putExtra("COURSE_ID", banners.get(position).getDataId());
									intent.putExtra("SCH_ID", banners.get(position).getSchId());
									context.startActivity(intent);
								}
							}
						});

						// 改变banner的高度
						int view_w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
						int view_h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
						bannerView.measure(view_w, view_h);
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
						// The height is the second entry of App's index list divided by 9 and then
						// doubled, with integer division first, so 1080 gives 240 and 1000 gives
						// 222. The cast requires the banner's parent to use LinearLayout params.
						layoutParams.height = App.getInstance().getIndexList().get(1).intValue() / 9 * 2;
						if (bean.getList().size() > 0) {
							// The factory makes a fresh DeptBannerHolder for each page.
							bannerView.setPages(bean.getList(), new ViewHolderFactory() {
								@Override
								public ItemViewBinder createHolder() {
									return new DeptBannerHolder();
								}
							});
						}
						if (bean.getList().size() > 1) {
							bannerView.start();
						}
					} else {
						bannerView.setVisibility(View.GONE);
					}
					// 处理课程数据
					if (bean.getList2() != null && bean.getList2().size() > 0) {
						listView.setVisibility(View.VISIBLE);
						lessonLayout.setVisibility(View.VISIBLE);
						defaultImage.setVisibility(View.GONE);
						// The adapter is built from the first non-empty list2 of each list view (a
						// new one comes with each new fragment view). Later responses only call
						// notifyDataSetChanged, and the adapter keeps the list it was built with.
						if (deptAdapter == null || listView.getAdapter() == null) {
							deptAdapter = new HomeLessonAdapter(context, bean.getList2());
							listView.setAdapter(deptAdapter);
						} else {
							deptAdapter.notifyDataSetChanged();
						}
					} else {
						// An empty or missing list2 shows the default image and hides both the
						// list and its header layout.
						defaultImage.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						lessonLayout.setVisibility(View.GONE);
					}
				} else if (TextUtils.equals(bean.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(getContext(), bean.getMsg());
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
					// Any status other than "1" or "5" shows the server's message in a long toast.
					ToastUtils.showToast(getContext(), bean.getMsg(), Toast.LENGTH_LONG);
				}
			}
		}).setErrorCallback(new ErrorCallback() {

			@Override
			public void onError(int errorCode, String errorMessage) {
				// The error code and message are not used; errors and failures give the same
				// toast.
				ToastUtils.showToast(getContext(), R.string.server_error, Toast.LENGTH_LONG);
			}
		}).setFailureCallback(new FailureCallback() {

			@Override
			public void onFailure() {
				ToastUtils.showToast(getContext(), R.string.server_error, Toast.LENGTH_LONG);
			}
		}).build().execute();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only rl_seminar is handled, opening the seminar screen; other ids do nothing beyond the
		// base handling.
		switch (v.getId()) {
		case R.id.rl_seminar:
			startActivity(new Intent(getContext(), AtyMicroClassSeminar.class));
			break;

		default:
			break;
		}
	}

	/**
	 * createView runs before bindView and fills the fields that bindView then uses.
	 */
	private static class DeptBannerHolder implements ItemViewBinder<DeptBannerBean> {
		private ImageView bannerImage;
		private TextView titleView;

		@Override
		public View createView(Context context) {
			View view = LayoutInflater.from(context).inflate(R.layout.micro_top_banner_item, null);
			bannerImage = (ImageView) view.findViewById(R.id.banner_bottom_image);
			titleView = (TextView) view.findViewById(R.id.tv_title);
			return view;
		}

		@Override
		public void bindView(Context context, int position, DeptBannerBean data) {
			ImageLoader.getInstance().displayImage(data.getPicUrl(), bannerImage, displayOptions);
			// The title is set to an empty string on every bind, so no title text is shown on the
			// banner.
			titleView.setText("");
		}

	}
}
