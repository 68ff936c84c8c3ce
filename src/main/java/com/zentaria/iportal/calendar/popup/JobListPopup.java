/*
 * Shows a dimmed-background popup listing a host's job items, with each row numbered and any named
 * row showing its name in red and underlined. show(host) reads the items from the callback, then
 * inflates the layout, sizes the window and binds the adapter, in that order. Tapping a row with a
 * non-empty linkTo looks that id up in the offline database and opens the matching menu entry.
 * Tapping any row, or the close button, reports onItemClicked(false) to the host and dismisses the
 * popup. Dimming is added in showAtLocation and removed in onDismiss.
 */
package com.zentaria.iportal.calendar.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.calendar.bean.JobItem;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class JobListPopup extends PopupWindow implements
		PopupWindow.OnDismissListener {
	private Activity activity;
	private View contentView;
	/**
	 * Set by show. The row and close-button listeners call it, so they must only run after a
	 * non-null host was given.
	 */
	private JobListCallback host;
	private List<JobItem> jobItems;
	/**
	 * Pixels per dp, used to take one dp off the popup width.
	 */
	private final float density;
	private ListView listView;
	JobAdapter adapter;
	private ImageView closeButton;
	/**
	 * A throwaway instance whose initData does nothing. Row clicks use it only to call
	 * clickStartAty.
	 */
	private AtyGridView gridView;

	public JobListPopup(Activity activity) {
		super (activity);
		this.activity = activity;

		Resources resources = this.activity.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		density = dm.density;
	}

	/**
	 * A null host leaves the popup untouched: nothing is inflated or sized, so it must not be
	 * shown afterwards.
	 */
	public void show(JobListCallback host) {
		this.host = host;
		if (this.host != null) {
			jobItems = this.host.getJobItems();
			gridView = new AtyGridView() {

				@Override
				protected void initData() {

				}

			};

			// initView must run before setupList, which uses the listView and closeButton it
			// assigns.
			initView(activity);

			initPopup();
			setupList();
		}
	}

	private void initPopup() {
		setFocusable(true);
		try {
			// Width is the first entry of App's index list minus one dp; for example, 1080 at
			// density 3 gives 1077. If reading it throws, the method returns before the height,
			// touch, animation, background and dismiss listener are set.
			setWidth((int) (App.getInstance().getIndexList().get(0).intValue() - 1.0f * density));
		} catch (Exception e) {
			return;
		}
		// Height is the second entry of App's index list, used as given.
		setHeight(App.getInstance().getIndexList().get(1));
		setOutsideTouchable(true);

		// 设置动画
		setAnimationStyle(R.style.take_photo_anim);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);

		// Routes dismissal back to onDismiss, which undims the activity window.
		setOnDismissListener(this);
	}

	private void setupList() {
		adapter = new JobAdapter(activity, jobItems);
		listView.setAdapter(adapter);
		// Closing from the button still notifies the host before dismissing.
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				host.onItemClicked(false);
				dismiss();
			}

		});
	}

	/**
	 * Binds each JobItem to a single TextView row. getCount treats a null list as empty.
	 */
	private class JobAdapter extends BaseAdapter {
		private Context context;
		private List<JobItem> jobs;

		public JobAdapter(Activity context, List<JobItem> jobs) {
			super ();
			this.context = context;
			this.jobs = jobs;
		}

		@Override
		public int getCount() {
			return jobs == null ? 0 : jobs.size();
		}

		@Override
		public Object getItem(int position) {
			return jobs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is simply the row position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A row view is inflated only when no recycled view is passed in. Every later step
			// overwrites the text and listener, so reused rows show no stale data.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.wait_item, parent, false);
			}
			TextView content = (TextView) ViewCache.findViewCached(convertView,
					me.dkzwm.widget.srl.R.id.content);

			final JobItem jobItem = jobs.get(position);

			// The span only restyles the name as red and underlined, with no shadow. Its onClick
			// just makes the tap highlight transparent. The row's navigation is done by the
			// TextView's own click listener below.
			ClickableSpan span = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (widget instanceof TextView) {
						((TextView) widget)
								.setHighlightColor(context.getResources()
										.getColor(
												android.R.color.transparent));
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(context.getResources().getColor(R.color.red));
					ds.setUnderlineText(true);
					ds.clearShadowLayer();
				}
			};

			// An empty name shows only the row number. Numbering starts at
			// 1, e.g. position 0 shows "1.".
			if (!StringUtils.isEmpty(jobItem.getJobName())) {
				SpannableStringBuilder style = new SpannableStringBuilder();
				SpannableString spannableString = new SpannableString(jobItem.getJobName());
				spannableString.setSpan(span, 0, jobItem.getJobName().length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				style.append(position + 1 + ".");
				style.append(spannableString);
				content.setText(style);
            } else {
				content.setText(position + 1 + ".");
			}
			content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The menu item is fetched from a new OfflineDBHelper on every tap. Items with
					// an empty linkTo skip navigation but still notify the host and close.
					if (!TextUtils.isEmpty(jobItem.getLinkTo())) {
						OfflineDBHelper dbHelper = new OfflineDBHelper(context);
                        GridViewItemInfo item = dbHelper.getMenuItemById(jobItem.getLinkTo());
						gridView.clickStartAty(item, context, 0);
					}
					host.onItemClicked(false);
					dismiss();
				}
			});

			return convertView;
		}

	}

	@SuppressLint("InflateParams")
	private void initView(Activity activity) {

		// Inflated with a null parent because a PopupWindow supplies its own container.
		contentView = activity.getLayoutInflater().inflate(
				R.layout.aty_calendar_screen_popupwindow, null);
		listView = (ListView) contentView.findViewById(R.id.lv_wait);
		closeButton = (ImageView) contentView.findViewById(R.id.iv_close);

		setContentView(contentView);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Dims the activity before showing. Only showing through this method applies the dim.
		setWindowAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onDismiss() {
		setWindowAlpha(1.0f);
	}

	/**
	 * Changes the whole activity window's alpha. Exactly 1.0 clears FLAG_DIM_BEHIND, and any other
	 * value adds it.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
		layoutParams.alpha = alpha;
		// 0.0-1.0
		if (alpha == 1.0f) {
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(layoutParams);
	}

	/**
	 * Only false is passed to onItemClicked by this class.
	 */
	public interface JobListCallback {
		List<JobItem> getJobItems();

		void onItemClicked(boolean shouldRefresh);
	}

}
