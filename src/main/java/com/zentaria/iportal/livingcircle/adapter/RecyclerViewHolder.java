/*
 * Wraps a RecyclerView item view and caches its child views by id in a SparseArray after the first
 * lookup. The setters all go through findView and return this, so calls can be chained on one
 * holder. The create overloads either wrap an existing view or inflate a layout into the given
 * parent without attaching it.
 */
package com.zentaria.iportal.livingcircle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * RecyclerView中的ViewHolder
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder
{
    private Context context;
    private View rootView;
    /**
     * Id-to-view cache filled lazily by findView.
     */
    private SparseArray<View> views;

    public RecyclerViewHolder(Context context, View itemView)
    {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        views = new SparseArray<View>();
    }

    public static RecyclerViewHolder create(Context context, View itemView)
    {
        return new RecyclerViewHolder(context,itemView);
    }

    public static RecyclerViewHolder create(Context context, ViewGroup parent, int layoutId)
    {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(context, itemView);
    }

    /**
     * The first lookup for an id searches the tree and stores the result; later calls read the
     * array. The cast is unchecked, so asking for the wrong view type fails with
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T findView(int viewId)
    {
        View view = views.get(viewId);
        if (view == null)
        {
            // An id that is not in the layout stores null, so each later call searches again, and
            // the setters then throw NullPointerException.
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getRootView()
    {
        return rootView;
    }

    public RecyclerViewHolder setText(int viewId, String text)
    {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resId)
    {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public RecyclerViewHolder setImageBitmap(int viewId, Bitmap bitmap)
    {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public RecyclerViewHolder setImageDrawable(int viewId, Drawable drawable)
    {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public RecyclerViewHolder setBackgroundColor(int viewId, int color)
    {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public RecyclerViewHolder setBackgroundResource(int viewId, int resId)
    {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, int textColor)
    {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the context's
     * resources.
     */
    public RecyclerViewHolder setTextColorRes(int viewId, int textColorRes)
    {
        TextView view = findView(viewId);
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

    @SuppressLint("NewApi")
    public RecyclerViewHolder setAlpha(int viewId, float alpha)
    {
        // API 11 and later set alpha on the view directly; older versions hold the same alpha with
        // a zero-length AlphaAnimation kept after it ends.
        if (Build.VERSION.SDK_INT >= 11)
        {
            findView(viewId).setAlpha(alpha);
        } else
        {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            findView(viewId).startAnimation(alphaAnimation);
        }
        return this;
    }

    public RecyclerViewHolder setVisible(int viewId, boolean visible)
    {
        // Hidden views use GONE, so they also give up their layout space.
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecyclerViewHolder linkify(int viewId)
    {
        TextView view = findView(viewId);
        // Turns web addresses, emails, phone numbers and map addresses in the text into links.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * Applies the typeface and subpixel text rendering to each listed TextView; with no ids it
     * does nothing.
     */
    public RecyclerViewHolder setTypeface(Typeface typeface, int... viewIds)
    {
        for (int viewId : viewIds)
        {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public RecyclerViewHolder setProgress(int viewId, int progress)
    {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    public RecyclerViewHolder setProgressWithMax(int viewId, int progress, int max)
    {
        ProgressBar view = findView(viewId);
        // The max is set first, so the new progress is checked against the new max rather than the
        // old one.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public RecyclerViewHolder setMax(int viewId, int max)
    {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    public RecyclerViewHolder setRating(int viewId, float rating)
    {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    public RecyclerViewHolder setRatingWithMax(int viewId, float rating, int max)
    {
        RatingBar view = findView(viewId);
        // The max is set before the rating so the rating is checked against the new max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public RecyclerViewHolder setTag(int viewId, Object tag)
    {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    public RecyclerViewHolder setTagWithKey(int viewId, int key, Object tag)
    {
        View view = findView(viewId);
        view.setTag(key, tag);
        return this;
    }

    public RecyclerViewHolder setChecked(int viewId, boolean checked)
    {
        // The view must implement Checkable, such as a CheckBox, or the cast fails.
        Checkable view = findView(viewId);
        view.setChecked(checked);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener)
    {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public RecyclerViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener)
    {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public RecyclerViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener)
    {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
