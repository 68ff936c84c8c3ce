/*
 * Builds one row of a leave form's sign-off track. The constructor inflates the row layout into
 * this LinearLayout, caches its four child views and then binds one LeaveSignLog. Binding shows or
 * hides the connector line according to flag and copies the route description and time when
 * present. It also colours the dot, line and texts by the log's RouteFlag.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.LeaveSignLog;
import com.zentaria.iportalandroidspeed.R;

/**
 * Vacate form track's list item.
 */

public class VacateTrackListItem extends LinearLayout {
    private Context context;

    private ImageView circleImg;
    private ImageView lineImg;
    private TextView whoText;
    private TextView signTimeText;

    private LeaveSignLog signLog;
    private String flag; //为"1"时隐藏连接线

    public VacateTrackListItem(Context context, LeaveSignLog signLog, String flag) {
        super(context);
        this.context = context;
        this.signLog = signLog;
        this.flag = flag;
        // initViews must run before bindData, which uses the views it finds.
        initViews();
        bindData();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.aty_vacate_form_track_item, this);
        circleImg = (ImageView) findViewById(R.id.vacate_circle);
        lineImg = (ImageView) findViewById(R.id.vacate_line);
        whoText = (TextView) findViewById(R.id.vacate_who);
        signTimeText = (TextView) findViewById(R.id.vacate_sign_time);
    }

    private void bindData() {
        if (flag.equals("1")) {
            lineImg.setVisibility(GONE);
        } else {
            lineImg.setVisibility(VISIBLE);
        }
        // A null description or time leaves whatever text the layout supplies.
        if (signLog.getRouteDesc() != null) {
            whoText.setText(signLog.getRouteDesc());
        }
        if (signLog.getOptTime() != null) {
            signTimeText.setText(signLog.getOptTime());
        }
        // "-1" and "0" get identical styling: a green dot, with the theme colour for the line and
        // both texts.
        if (signLog.getRouteFlag().equals("-1")) {
            circleImg.setImageDrawable(context.getResources().getDrawable(R.drawable.track_green));
            lineImg.setBackgroundColor(context.getResources().getColor(R.color.theme));
            whoText.setTextColor(context.getResources().getColor(R.color.theme));
            signTimeText.setTextColor(context.getResources().getColor(R.color.theme));
        }
        if (signLog.getRouteFlag().equals("0")) {
            circleImg.setImageDrawable(context.getResources().getDrawable(R.drawable.track_green));
            lineImg.setBackgroundColor(context.getResources().getColor(R.color.theme));
            whoText.setTextColor(context.getResources().getColor(R.color.theme));
            signTimeText.setTextColor(context.getResources().getColor(R.color.theme));
        }
        // "1" gets a red dot and icon_base_3 text colours; "2" and any other value keep the
        // layout's default look.
        if (signLog.getRouteFlag().equals("1")) {
            circleImg.setImageDrawable(context.getResources().getDrawable(R.drawable.track_red));
            lineImg.setBackgroundColor(context.getResources().getColor(R.color.theme));
            whoText.setTextColor(context.getResources().getColor(R.color.icon_base_3));
            signTimeText.setTextColor(context.getResources().getColor(R.color.icon_base_3));
        }
        if (signLog.getRouteFlag().equals("2")) {
        }
    }
}
