/*
 * Serves a plain list of question strings to a list view: getCount, getItem and getView all read
 * the one list passed in, which is stored as given and not copied, so later changes to it show
 * after notifyDataSetChanged.
 */
package com.zentaria.iportal.customservice.base;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The questions the robot suggests under its reply ("猜你想问"), one numbered line each.
 */
public class TopAskAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> questions;

    public TopAskAdapter(Context context, List<String> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, which keeps the list view from calling getItem on it.
        return questions == null ? 0 : questions.size();
    }

    @Override
    public String getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Only a recycled TextView is reused; anything else gets a new view, styled once here.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            // 6 dp converted to pixels for the screen density, e.g. 12 px at density 2.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(Color.parseColor("#3F7FD8"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        // Numbering starts at 1: position 0 holding "Q" shows "1. Q".
        textView.setText((position + 1) + ". " + getItem(position));
        return textView;
    }
}
