/*
 * Card view that inflates a brand layout into itself and offers setters that write straight into
 * its child views: title, district, photo, name, user id and an overdue marker. Every constructor
 * leads to the three-argument one, so the children are looked up once and the setters can be
 * called at any time after construction.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.iportalandroidspeed.R;

public class TempBrandView extends LinearLayout {

    private TextView titleView;

    private TextView districtView;

    private ImageView photoView;

    private TextView nameView;

    private TextView useridView;

    private View overdueView;

    /**
     * Instances created in code pass through the attribute-set constructor with null attrs and
     * then default style 0.
     */
    public TempBrandView(Context context) {
        this(context, null);
    }

    public TempBrandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TempBrandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.temp_brand_view, this);
        titleView = (TextView) findViewById(R.id.brand_title);
        districtView = (TextView) findViewById(R.id.brand_district);
        photoView = (ImageView) findViewById(R.id.brand_photo);
        nameView = (TextView) findViewById(R.id.brand_name);
        useridView = (TextView) findViewById(R.id.brand_userid);
        overdueView = findViewById(R.id.isOverdue);
    }

    public void setBrandTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setBrandDistrict(CharSequence district) {
        districtView.setText(district);
    }

    /**
     * Glide loads the URL asynchronously and sets the photo once the image is ready; the context
     * passed in, not this view, scopes the request.
     */
    public void setBrandPhoto(String url, Context context) {
        Glide.with(context)
                .load(url)
                .into(photoView);
    }

    /**
     * Sets a local drawable directly, with no loading step.
     */
    public void setBrandPhoto(int resourceId) {
        photoView.setImageResource(resourceId);
    }

    public void setBrandName(CharSequence name) {
        nameView.setText(name);
    }

    public void setBrandUserid(CharSequence userid) {
        useridView.setText(userid);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden overdue marker also gives up its space in the
     * layout.
     */
    public void setIsOverdue(boolean isOverdue) {
        if (isOverdue)
            overdueView.setVisibility(VISIBLE);
        else
            overdueView.setVisibility(GONE);
    }
}
