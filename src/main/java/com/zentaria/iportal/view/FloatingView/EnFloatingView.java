/*
 * Draggable floating button based on FloatingMagnetView. It inflates a layout, en_floating_view by
 * default, into itself and loads its icon ImageView with Glide, either as an animated GIF or as a
 * static bitmap.
 */
package com.zentaria.iportal.view.FloatingView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class EnFloatingView extends FloatingMagnetView {
    private final ImageView iconView;

    public EnFloatingView(@NonNull Context context) {
        this(context, com.zentaria.iportalandroidspeed.R.layout.en_floating_view);
    }

    public EnFloatingView(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, null);
        inflate(context, layoutId, this);
        // The icon id comes from skin.support.R, so the inflated layout must contain a view with
        // that id for iconView to be non-null.
        iconView = (ImageView)findViewById(skin.support.R.id.icon);
    }

    public void setIconImage(@DrawableRes int resId) {
        Glide.with(getContext())
                .asGif()
                .load(resId)
                .into(iconView);
    }
    public void setNoGifIconImage(@DrawableRes int resId) {
        loadBitmapIcon(getContext(),resId,iconView);
    }


    public  void loadBitmapIcon(@NonNull Context context, @NonNull int icon, @NonNull final ImageView imageView){
        Glide
                .with(context)
                .asBitmap()
                .load(icon)
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The decoded bitmap is wrapped in a BitmapDrawable and set on the image
                        // view directly, overriding the target's own setResource.
                        BitmapDrawable db = new BitmapDrawable(resource);
                        imageView.setImageDrawable(db);
                    }
                });
    }
}
