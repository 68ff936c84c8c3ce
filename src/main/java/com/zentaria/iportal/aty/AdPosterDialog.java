/*
 * Shows up to three poster ads full-screen in a swipeable ViewFlow inside a separately built,
 * non-cancelable dialog, moving through them on per-ad countdowns. show() inflates the layout,
 * binds PosterAdapter and registers a switch listener. Page positions 0, 1 and 2 each have their
 * own CountDownTimer subclass, and starting one cancels the other two, since all of them write to
 * the same countdown TextView. The first countdown starts once the first image has loaded. The
 * finish of the timer for the last ad, or a tap on the poster layout, calls the OnDismissListener
 * with true and dismisses the dialog.
 */
package com.zentaria.iportal.aty;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.android.widget.CircleFlowIndicator;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.iportal.bean.AdList;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * show() is overridden to display the inner dialog field rather than this Dialog, so callers
 * should use show() and setDismissListener instead of the inherited dismiss callbacks.
 */
public class AdPosterDialog extends Dialog implements
		android.view.View.OnClickListener {

	public static final int FLAG_ON = 1;
	public static final int FLAG_OFF = 0;

	private LinearLayout posterLayout;
	private OnDismissListener dismissListener;

	private Context context;
	/**
	 * Created with R.style.Screendialog in the constructor; it is the window that is actually
	 * shown and dismissed.
	 */
	private Dialog dialog;
	private ViewFlow viewFlow;
	private TextView countdownText;
	/**
	 * Ordered ad list: positions 0–2 map to the three timers, and its size decides which timer's
	 * finish closes the dialog. It must be non-null before show(), which reads its size.
	 */
	private List<AdList> ads = null;

	/**
	 * Each timer is replaced with a new instance, not restarted, whenever its page is shown again.
	 */
	private FirstAdTimer firstAdTimer = null;
	private SecondAdTimer secondAdTimer = null;
	private ThirdAdTimer thirdAdTimer = null;

    public AdPosterDialog(Context context, List<AdList> ads) {
    	
    	super(context);
    	
		this.context = context;
		this.ads = ads;
		
		dialog = new Dialog(context, R.style.Screendialog);
	}

    @Override
    public void show() {
    	
    	View view = LayoutInflater.from(context).inflate(
				R.layout.aty_main_poster_screen, null);

		dialog.setContentView(view);
		
		viewFlow = (ViewFlow) view.findViewById(R.id.screen_viewflow);
		countdownText = (TextView) view.findViewById(R.id.home_poster_tx);
		posterLayout = (LinearLayout) view
				.findViewById(R.id.home_poster_ly);
		posterLayout.setOnClickListener(this);

		viewFlow.setAdapter(new PosterAdapter(context, ads));
		viewFlow.setmSideBuffer(ads.size());
		CircleFlowIndicator indic = (CircleFlowIndicator) view
				.findViewById(R.id.screen_viewflowindic);
		indic.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		viewFlow.setFlowIndicator(indic);

		viewFlow.setSelection(0); // 设置初始位置

		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

			@Override
			public void onSwitched(View view, int position) {

				// Worked example: a duration of "5" gives 5 * 1050 = 5250 ms with ticks each 1000
				// ms, so the text counts 5, 4, 3, 2, 1 before onFinish advances the flow.
				// getDuration() must parse as an integer, or parseInt throws
				// NumberFormatException.
				if (position == 0) {
					if(null != secondAdTimer){
						secondAdTimer.cancel();
					}
					if(null != thirdAdTimer){
						thirdAdTimer.cancel();
					}
					// onLoadingComplete may already have started a first-ad timer, so it is
					// cancelled here; otherwise two timers would both write the countdown and both
					// snap to page 1.
					if(null != firstAdTimer){
						firstAdTimer.cancel();
					}
					firstAdTimer = new FirstAdTimer(
							Integer.parseInt(ads.get(0).getDuration()) * 1050,
							1000);
					firstAdTimer.start();
				} else if (position == 1) {
					if(null != firstAdTimer){
						firstAdTimer.cancel();
					}
					if(null != thirdAdTimer){
						thirdAdTimer.cancel();
					}
					secondAdTimer = new SecondAdTimer(
							Integer.parseInt(ads.get(1).getDuration()) * 1050,
							1000);
					secondAdTimer.start();
				} else if (position == 2) {
					if(null != firstAdTimer){
						firstAdTimer.cancel();
					}
					if(null != secondAdTimer){
						secondAdTimer.cancel();
					}
					thirdAdTimer = new ThirdAdTimer(
							Integer.parseInt(ads.get(2).getDuration()) * 1050,
							1000);
					thirdAdTimer.start();
				}
			}

		});

		dialog.setCancelable(false);		// 设置不可以返回消失
		// The first countdown does not start here; it starts when the first image finishes loading
		// or when page 0 is switched to.
		dialog.show();
    	
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the poster skips the remaining ads. The listener is told first, then every timer
		// is cancelled so none can later snap the flow or dismiss the closed dialog.
		case R.id.home_poster_ly:
			if (dismissListener != null) {
				dismissListener.onDismiss(true);
			}
			if(firstAdTimer != null){
				firstAdTimer.cancel();
			}
			if(secondAdTimer != null){
				secondAdTimer.cancel();
			}
			if(thirdAdTimer != null){
				thirdAdTimer.cancel();
			}
			dialog.dismiss();
			break;
		}
	}

	public OnDismissListener getDismissListener() {
		return dismissListener;
	}

	public void setDismissListener(OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	/**
	 * Receives true whenever the ads end, whether by a tap or by the last countdown; no path in
	 * this class passes false.
	 */
	public interface OnDismissListener {
		public void onDismiss(boolean flag);
	}

	class FirstAdTimer extends CountDownTimer {

		public FirstAdTimer(long collectTime, long interval) {
			super(collectTime, interval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
			// Integer division floors the remaining time: 5250 ms left shows 5, and 999 ms shows
			// 0.
			countdownText.setText(millisUntilFinished / 1000 + "");
		}

		@Override
		public void onFinish() {
			
			// A single ad ends the sequence here. Otherwise, snapping to page 1 fires onSwitched,
			// which starts SecondAdTimer.
			if (ads.size() == 1) {
				if (dismissListener != null) {
					dismissListener.onDismiss(true);
				}
				dialog.dismiss();
			} else {
				viewFlow.snapToScreen(1);
			}
		}

	}
	
	class SecondAdTimer extends CountDownTimer {

		public SecondAdTimer(long collectTime, long interval) {
			super(collectTime, interval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
			countdownText.setText(millisUntilFinished / 1000 + "");
		}

		@Override
		public void onFinish() {
			
			// With exactly two ads this is the last countdown; otherwise, snapping to page 2
			// starts ThirdAdTimer through onSwitched.
			if (ads.size() == 2) {
				if (dismissListener != null) {
					dismissListener.onDismiss(true);
				}
				dialog.dismiss();
			} else {
				viewFlow.snapToScreen(2);
			}
		}

	}
	
	class ThirdAdTimer extends CountDownTimer {

		public ThirdAdTimer(long collectTime, long interval) {
			super(collectTime, interval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
			countdownText.setText(millisUntilFinished / 1000 + "");
		}

		@Override
		public void onFinish() {
			
			// Closes only when there are exactly three ads; with any other count this finish does
			// nothing.
			if (ads.size() == 3) {
				if (dismissListener != null) {
					dismissListener.onDismiss(true);
				}
				dialog.dismiss();
			} 
		}

	}

	/**
	 * Supplies one image page per ad to the ViewFlow, loading each URL through the shared
	 * ImageLoader with the banner placeholder for loading, empty and failed images.
	 */
	protected class PosterAdapter extends BaseAdapter {

		private Context context;
		private List<AdList> ads;
		private LayoutInflater inflater;
		private DisplayImageOptions displayOptions;

		public PosterAdapter(Context context, List<AdList> ads) {
			this.context = context;
			this.ads = ads;
			this.inflater = LayoutInflater.from(context);
			
			// Options are disk caching, EXACTLY scaling and ARGB_4444 (2 bytes per pixel) with a
			// 300 ms fade. resetViewBeforeLoading clears a recycled view so it does not briefly
			// show a previous ad's image.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(
							context.getResources().getDrawable(
									R.drawable.banner_default))
					.showImageForEmptyUri(R.drawable.banner_default)
					.showImageOnFail(R.drawable.banner_default)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_4444)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}

		@Override
		public int getCount() {
			return this.ads.size();
		}

		@Override
		public Object getItem(int position) {
			return this.ads.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Recycled views carry their ViewHolder in the tag, so findViewById runs only when a
			// page is first inflated.
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.aty_main_poster_screen_item, null);
				ImageView vImageView = (ImageView) convertView
						.findViewById(R.id.imgView);
				holder = new ViewHolder(vImageView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Only the first page gets a load listener, so its countdown starts once the image is
			// on screen rather than when the dialog opens.
			if (position == 0) {
				ImageLoader.getInstance().displayImage(
						this.ads.get(position).getUrl(), holder.imageView,
						displayOptions, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								
								// getView can run more than once for page 0, so any earlier timer
								// is cancelled before the new one starts.
								if (firstAdTimer != null) {
									firstAdTimer.cancel();
								}
								firstAdTimer = new FirstAdTimer(
										Integer.parseInt(ads.get(0).getDuration()) * 1050,
										1000);
								firstAdTimer.start();
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								
							}
						});
			} else {
				ImageLoader.getInstance().displayImage(
						this.ads.get(position).getUrl(), holder.imageView,
						displayOptions);
			}

			return convertView;
		}

		class ViewHolder {
			ImageView imageView = null;

			public ViewHolder(ImageView imageView) {
				this.imageView = imageView;
			}
		}
	}

}
