/*
 * A WebView that calls a listener's onTap when a touch ends at the same vertical position where it
 * started. Every event still goes on to the WebView's own handling.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {

 public MyWebView(Context context) {
     super(context);
 }

 public MyWebView(Context context, AttributeSet attrs) {
     super(context, attrs);
 }

 public MyWebView(Context context, AttributeSet attrs, int defStyle) {
     super(context, attrs, defStyle);
 }
 private TouchScreenListener touchListener;
 /**
  * Y of the press, compared with lastY on release to tell a tap from a vertical drag.
  */
 private float downY = 0f;
 private float lastY = 0f;
 
 @SuppressLint("ClickableViewAccessibility") 
 @Override
 public boolean onTouchEvent(MotionEvent ev) {
	 switch (ev.getAction()) {
	case MotionEvent.ACTION_DOWN:
		downY = ev.getY();
		lastY = ev.getY();
		break;
	case MotionEvent.ACTION_MOVE:
		lastY = ev.getY();
		break;
	case MotionEvent.ACTION_UP:
		// Only exact float equality counts as a tap, so any vertical movement, even a fraction of
		// a pixel, suppresses it. Horizontal movement is not checked.
		if(lastY == downY){
			lastY = 0f;
			downY = 0f;
			if(touchListener != null){
				touchListener.onTap();
			}
		}
		break;
	default:
		break;
	}
     return super.onTouchEvent(ev);
 }
 
 public interface TouchScreenListener{
	 public void onTap();
	 
	 public void onTouchStart();
 }
 
 public void setOnTouchScreenListener(TouchScreenListener onTouchScreenListener){
	 this.touchListener = onTouchScreenListener;
 }
}
