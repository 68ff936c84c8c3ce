package com.zentaria.iportal.banner;

import android.content.Context;
import android.view.View;

import com.zentaria.iportal.holder.ItemViewBinder;

/**
 * One page of a banner (MZBannerView): creates the page view and fills it with its item. It is
 * an ItemViewBinder, so a ViewHolderFactory can hand it to the banner; binding goes to onBind.
 */
public interface BannerViewHolder<T> extends ItemViewBinder<T> {

    @Override
    View createView(Context context);

    void onBind(Context context, int position, T data);

    @Override
    default void bindView(Context context, int position, T t) {
        onBind(context, position, t);
    }
}
