/*
 * A RecyclerView ViewHolder that caches child views by id and offers setters that find a view and
 * change its text, color, size, image, background or visibility. Every setter goes through getView
 * and returns this, so calls can be chained. An id whose view is found is searched in the item
 * view only once.
 */
package com.zentaria.iportal.view.groupedadapter.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 文件描述：viewholder
 */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    /**
     * Cache from view id to found view, owned by this holder.
     */
    private SparseArray<View> views;

    public BaseViewHolder2(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    public <T extends View> T getView(int index) {
        View view = views.get(index);
        // A missing id is cached as null and therefore searched again on the next call.
        if (view == null) {
            view = itemView.findViewById(index);
            views.put(index, view);
        }
        // Unchecked cast: a mismatched target type fails at the caller, for example setText5 on an
        // ImageView id throws ClassCastException.
        return (T) view;
    }

    public BaseViewHolder2 setText5(int index, String text) {
        TextView view = getView(index);
        view.setText(text);
        return this;
    }

    /**
     * resource is a string resource id, which TextView.setText(int) resolves to text.
     */
    public BaseViewHolder2 setTextResource(int index, int resource) {
        TextView view = getView(index);
        view.setText(resource);
        return this;
    }

    public BaseViewHolder2 setTextColor5(int index, int color) {
        TextView view = getView(index);
        view.setTextColor(color);
        return this;
    }

    /**
     * TextView.setTextSize(float) takes scaled-pixel units, so 14 means 14sp.
     */
    public BaseViewHolder2 setTextSize2(int index, int size) {
        TextView view = getView(index);
        view.setTextSize(size);
        return this;
    }

    public BaseViewHolder2 setImageResource4(int index, int resource) {
        ImageView view = getView(index);
        view.setImageResource(resource);
        return this;
    }

    public BaseViewHolder2 setImageBitmap5(int index, Bitmap bitmap) {
        ImageView view = getView(index);
        view.setImageBitmap(bitmap);
        return this;
    }

    public BaseViewHolder2 setImageDrawable5(int index, Drawable drawable) {
        ImageView view = getView(index);
        view.setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder2 setBackgroundColor5(int index, int color) {
        View view = getView(index);
        view.setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder2 setBackgroundResource5(int index, int resource) {
        View view = getView(index);
        view.setBackgroundResource(resource);
        return this;
    }

    /**
     * false maps to GONE rather than INVISIBLE, so the view also gives up its space.
     */
    public BaseViewHolder2 setVisible(int index, boolean flag) {
        View view = getView(index);
        view.setVisibility(flag ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * visibility must be a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public BaseViewHolder2 setVisibility2(int index, int visibility) {
        View view = getView(index);
        view.setVisibility(visibility);
        return this;
    }
}
