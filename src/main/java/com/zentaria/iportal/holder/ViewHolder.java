/*
 * Wraps one item view and caches child lookups by id in a SparseArray, so repeated findViewById
 * walks are avoided. Every setX helper looks up a child through findView, applies a single view
 * call and returns this, so calls can be chained. setTextView and setTextViewCharSequence act on a
 * view the caller passes in, bypassing the cache.
 */
package com.zentaria.iportal.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 通用的ViewHolder
 */
public class ViewHolder {
	private SparseArray<View> views;
	private Context context;
	private View itemView;

	public ViewHolder(Context context, View itemView) {
		this.context = context;
		views = new SparseArray<>();
		this.itemView = itemView;
	}

	/**
	 * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
	 * the result is assigned. A missing id stores null, and because SparseArray.get also returns
	 * null for it, that id is searched again on every call.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int ViewId) {
		View view = views.get(ViewId);
		if (view == null) {
			view = itemView.findViewById(ViewId);
			views.put(ViewId, view);
		}

		return (T) view;
	}

	// 暴露给外部使用
	public View getItemView() {
		return itemView;
	}

	public ViewHolder setSelected2(int ViewId, boolean selected) {
		View view = findView(ViewId);
		view.setSelected(selected);
		return this;
	}

	public ViewHolder setText2(int ViewId, String text) {
		TextView view = findView(ViewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setTextView(TextView tview, String text) {
		tview.setText(text);
		return this;
	}

	public ViewHolder setCharSequence(int ViewId, CharSequence text) {
		TextView view = findView(ViewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setTextViewCharSequence(TextView tview, CharSequence text) {
		tview.setText(text);
		return this;
	}

	public ViewHolder setBackgroundResource2(int ViewId, int resId) {
		ImageView view = findView(ViewId);
		view.setBackgroundResource(resId);
		return this;
	}

	public ViewHolder setImageBitmap2(int ViewId, Bitmap bitmap) {
		ImageView view = findView(ViewId);
		view.setImageBitmap(bitmap);
		return this;
	}

	public ViewHolder setImageDrawable2(int ViewId, Drawable drawable) {
		ImageView view = findView(ViewId);
		view.setImageDrawable(drawable);
		return this;
	}

	/**
	 * The child must be an ImageView here, even though background color applies to any View.
	 */
	public ViewHolder setBackgroundColor2(int ViewId, int color) {
		ImageView view = findView(ViewId);
		view.setBackgroundColor(color);
		return this;
	}

	public ViewHolder setBackgroundResourceById(int ViewId, int id) {
		ImageView view = findView(ViewId);
		view.setBackgroundResource(id);
		return this;
	}

	/**
	 * textColorId is a color resource id, resolved through the Context, not a packed color value.
	 */
	public ViewHolder setTextColor2(int ViewId, int textColorId) {
		TextView view = findView(ViewId);
		view.setTextColor(context.getResources().getColor(textColorId));
		return this;
	}

	public ViewHolder setProgress2(int ViewId, int progress) {
		ProgressBar view = findView(ViewId);
		view.setProgress(progress);
		return this;
	}

	/**
	 * Max is set before progress because ProgressBar clamps progress to max. With the old max at
	 * 100, setting 150 first would store 100; setting max to 200 first keeps 150.
	 */
	public ViewHolder setProgressAndMax(int ViewId, int progress, int max) {
		ProgressBar view = findView(ViewId);
		view.setMax(max);
		view.setProgress(progress);
		return this;
	}

	public ViewHolder setTag3(int ViewId, Object obj) {
		View view = findView(ViewId);
		view.setTag(obj);
		return this;
	}

	public ViewHolder setTagWithKey(int ViewId, int key, Object obj) {
		View view = findView(ViewId);
		view.setTag(key, obj);
		return this;
	}

	/**
	 * The child must implement Checkable or the assignment throws.
	 */
	public ViewHolder setChecked2(int ViewId, boolean checked) {
		Checkable view = findView(ViewId);
		view.setChecked(checked);
		return this;
	}

	public ViewHolder setOnClickListener2(int ViewId, View.OnClickListener listener) {
		View view = findView(ViewId);
		view.setOnClickListener(listener);
		return this;
	}

	public ViewHolder setOnTouchListener2(int ViewId, View.OnTouchListener listener) {
		View view = findView(ViewId);
		view.setOnTouchListener(listener);
		return this;
	}

	public ViewHolder setOnLongClickListener2(int ViewId, View.OnLongClickListener listener) {
		View view = findView(ViewId);
		view.setOnLongClickListener(listener);
		return this;
	}

	/**
	 * From API 11, View.setAlpha is used. Earlier versions get a zero-length AlphaAnimation whose
	 * fillAfter keeps the alpha applied.
	 */
	public ViewHolder setAlpha2(int ViewId, float value) {
		if (Build.VERSION.SDK_INT >= 11) {
			findView(ViewId).setAlpha(value);
		} else {
			AlphaAnimation alpha = new AlphaAnimation(value, value);
			alpha.setDuration(0); // Make animation instant
			alpha.setFillAfter(true); // Tell it to persist after the animation
										// ends
			View view = findView(ViewId);
			view.startAnimation(alpha);
		}
		return this;
	}

	/**
	 * Hiding uses GONE, so the view also gives up its layout space, unlike INVISIBLE.
	 */
	public ViewHolder setVisible(int ViewId, boolean visible) {
		View view = findView(ViewId);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public ViewHolder linkify(int ViewId) {
		TextView view = findView(ViewId);
		Linkify.addLinks(view, Linkify.ALL);
		return this;
	}

	/**
	 * ORing in SUBPIXEL_TEXT_FLAG keeps any paint flags already set on each TextView.
	 */
	public ViewHolder setTypefaceAll(Typeface typeface, int... ViewIds) {
		for (int ViewId : ViewIds) {
			TextView view = findView(ViewId);
			view.setTypeface(typeface);
			view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		}
		return this;
	}

}
