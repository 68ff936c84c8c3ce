package com.zentaria.iportal.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads pictures from the server into image views with Glide. A URL without a scheme is taken
 * relative to UrlConfig.BASE_URL; an empty URL clears the view. Loads for an activity that is
 * already finishing are skipped.
 */
public class ImageLoader2 {

    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        String full = url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")
                || url.startsWith("/") && new java.io.File(url).exists() ? url : HttpUtil.resolve(url);
        try {
            Glide.with(context).load(full).into(imageView);
        } catch (IllegalArgumentException e) {
            // the activity was destroyed meanwhile
            Logger2.error("ImageLoader2", e.getMessage());
        }
    }

    public void load(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public void display(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }
}
