/*
 * Contract a marquee view uses to learn how many items exist and to build each item's view.
 */
package com.zentaria.iportal.marqueeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MarqueeViewAdapter {
    public int getCount();

    public View getView(int position, Context mContext, ViewGroup mParent);
  
}
