/*
 * Shows a series of page images, whose URLs come in the launching intent, in a swipeable pager,
 * and records a study session on the server around the reading. onCreate posts a start-log request
 * with the schedule id and then builds the pager; the study log id from that response is kept for
 * the end-log request. The end-log request is posted when the reader selects the last page, or
 * straight after the start succeeds if there is only one page. Both requests treat the server's
 * isOk the same way: "1" is success, "5" shows a LogoutDialog whose confirm finishes all
 * activities, and any other value toasts the server message. Transport errors toast a generic
 * server error.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.microclass.bean.AtyLessonDetail;
import com.zentaria.iportal.microclass.bean.CommentResultBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.ViewPagerFixed;
import com.zentaria.iportal.view.photoview.PhotoView;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AtyReadPDFOnline extends AtyBase {
	public static final int INDEX = 2;

	/**
	 * Replaced in onCreate by the "URLS" extra; getCount and onPageSelected call size() on it with
	 * no null check, so the extra must be present.
	 */
	List<String> list = new ArrayList<String>();

	/**
	 * Set only when the start-log response succeeds; endLog sends whatever it holds at call time,
	 * which is null until that response has arrived.
	 */
	private String studyLogId;
	private String schId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_read_pdf_online);
		list = getIntent().getStringArrayListExtra("URLS");
		// A missing "SchId" extra turns the empty default into null, and that null is then posted
		// as ScheId.
		schId=getIntent().getStringExtra("SchId");
		// The request runs asynchronously, so the pager below is built before the study log id
		// exists.
		startLog();
		final ViewPagerFixed pager = (ViewPagerFixed) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(this));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// With 5 URLs, selecting position 4 posts the end log; swiping away and back to
				// position 4 posts it again.
				if(position==list.size()-1){
					endLog();
				}
				// The pager keeps only nearby pages as children, so at most the first three are
				// checked, to clear any zoom left on neighbouring pages. Past the last child
				// getChildAt gives null, the lookup throws, and the catch ends the loop.
				for(int i=0;i<3;i++) {
					try {
						View view = pager.getChildAt(i);
						PhotoView photoView = (PhotoView) view.findViewById(skin.support.R.id.image);
						photoView.resetMatrix();
					}catch (Exception e){
						// stop at the first child without a resettable image
						break;
					}
				}
			}

		});
	}

	/**
	 * Builds one page view per URL in list, each with its own image, page counter and spinner.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;
		private DisplayImageOptions displayOptions;

		ImagePagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			// Clears the view before each load, caches downloads on disk, scales to the view
			// exactly, decodes as RGB_565 (2 bytes per pixel instead of 4), honours EXIF rotation
			// and fades in over 300 ms.
			displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Not attached here (false), because the page is added by hand further down with
			// addView.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			assert imageLayout != null;
			PhotoView photoView = (PhotoView) imageLayout.findViewById(skin.support.R.id.image);
			final TextView tv_page = (TextView) imageLayout.findViewById(R.id.tv_page);
			final ProgressBar loading = (ProgressBar) imageLayout.findViewById(R.id.loading);
			// The counter is 1-based: position 0 of 3 pages shows "1/3".
			tv_page.setText(position + 1 + "/" + list.size());
			ImageLoader.getInstance().displayImage(list.get(position), photoView, displayOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					loading.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Stays null for any fail type not listed, and the toast is still shown.
					String message = null;
					switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:

							message = "Out Of Memory error";

							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
					}
					Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
					loading.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					loading.setVisibility(View.GONE);
				}
			});

			// Index 0 places each new page first in child order, which is the order onPageSelected
			// walks.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself serves as the key object returned by instantiateItem.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No state is kept; pages are always rebuilt from list.
			return null;
		}

	}

	private void startLog() {
		System.out.println("============"+schId);
		RestClient.builder()
				.param("Func", "Train-setStartStudyLog")
				.param("EmpNo", app.getUserId())
				.param("EmpName", app.getUserName())
				.param("AccountId", AppPrefs.uid(this))
				.param("ScheId",schId)
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						System.out.println("====+="+AppUtil.getResultField(response));
						CommentResultBean bean = JSON.parseObject(
								AppUtil.getResultField(response),
								CommentResultBean.class);
						// Only isOk "1" stores the log id; with "5" or other codes studyLogId
						// stays null for any later endLog.
						if (TextUtils.equals(bean.getIsOk(), "1")) {
							studyLogId=bean.getStudyLogId();
							// a single page is already the last page and never fires onPageSelected
							if(list.size()==1){
								endLog();
							}
						} else if (TextUtils.equals(bean.getIsOk(), "5")) {
							// Shows the server's message; onCancel does nothing, so the user stays
							// on this screen.
							LogoutDialog logoutDialog= new LogoutDialog(AtyReadPDFOnline.this, bean.getMsg());
							logoutDialog.setListener(new LogoutDialog.LogoutListener() {
								@Override
								public void onCancel() {

								}

								@Override
								public void onConfirm() {
									App.getInstance().finishAllActivities();
								}
							});
							logoutDialog.show();
						} else {
							ToastUtils.showToast(AtyReadPDFOnline.this,
									bean.getMsg(), Toast.LENGTH_LONG);
						}
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.showToast(AtyReadPDFOnline.this,
								R.string.server_error, Toast.LENGTH_LONG);
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.showToast(AtyReadPDFOnline.this,
								R.string.server_error, Toast.LENGTH_LONG);
					}
				}).build().post();
	}
	private void endLog() {
		RestClient.builder()
				.param("Func", "Train-setEndStudyLog")
				.param("StudyLogId", studyLogId)
				.param("AccountId", AppPrefs.uid(this))
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						System.out.println("====="+AppUtil.getResultField(response));
						AtyLessonDetail bean = JSON.parseObject(
								AppUtil.getResultField(response),
								AtyLessonDetail.class);
						// The response is parsed only for isOk and msg; success needs no further
						// action.
						if (TextUtils.equals(bean.getIsOk(), "1")) {
							// nothing to do on success
						} else if (TextUtils.equals(bean.getIsOk(), "5")) {
							LogoutDialog logoutDialog= new LogoutDialog(AtyReadPDFOnline.this, bean.getMsg());
							logoutDialog.setListener(new LogoutDialog.LogoutListener() {
								@Override
								public void onCancel() {

								}

								@Override
								public void onConfirm() {
									App.getInstance().finishAllActivities();
								}
							});
							logoutDialog.show();
						} else {
							ToastUtils.showToast(AtyReadPDFOnline.this,
									bean.getMsg(), Toast.LENGTH_LONG);
						}
					}
				}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				ToastUtils.showToast(AtyReadPDFOnline.this,
						R.string.server_error, Toast.LENGTH_LONG);
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.showToast(AtyReadPDFOnline.this,
						R.string.server_error, Toast.LENGTH_LONG);
			}
		}).build().post();
	}
}
