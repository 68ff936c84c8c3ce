/*
 * Declares what a pull-down refresh header must supply: its view, the pull distance that triggers
 * a refresh, and setters for its arrow, progress, hint and time widgets. It also fixes four state
 * codes, from idle (0) to refreshing (3).
 */
package com.zentaria.iportal.pz.view;

import android.view.View;
import android.view.animation.Animation;

public interface PullDownHeader {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_REFRESHING = 3;
    
    public View getView();
    
    /**
     * PullDownElasticImp returns this in pixels.
     */
    public int getRefreshHeight();
    
    public void setArrowVisibility(int arrowVisibility);
    
    public void startArrowAnimation(Animation animation);
    
    public void clearArrowAnimation();
    
    public void setProgressVisibility(int progressVisibility);
    
    public void setHintText(String hint);
    
    public void setTimeVisibility(int timeVisibility);
    
    public void setTimeText(String timeText);
    
    /**
     * Implementations may ignore this call, as PullDownElasticImp does.
     */
    public void setScrollState(int scrollState, boolean touchState);
}
