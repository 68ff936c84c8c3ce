/*
 * Base keyboard layout that keeps two lists of keys filled by subclasses, one through addKey and
 * one through addCacheKey. shuffleKeys swaps text and value among the keys of each list while the
 * key views stay where they are. The listener given to setOnKeyListener is only stored for
 * subclasses to read.
 */
package com.symetor.keyboard.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.symetor.keyboard.util.ScreenInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

public abstract class KeyboardBase extends LinearLayout {

	protected View.OnKeyListener keyListener;
	private ArrayList<Key> cacheKeys = new ArrayList<Key>();
	private ArrayList<Key> keys = new ArrayList<Key>();
	public KeyboardBase(Context context) {
		super(context);

		// This method exists only from API 11; with splitting off, extra pointers go to the child
		// that got the first touch rather than to a second key.
		if( Build.VERSION.SDK_INT > 10){
			this.setMotionEventSplittingEnabled(false);
		}
		this.setBackgroundColor(Color.parseColor(""));
		// Three times ScreenInfo.density, truncated, so a density of 1.5 gives 4 pixels per side.
		int padding = (int)(ScreenInfo.density * 3);
		this.setPadding(padding,padding,padding,padding);
	}
	/**
	 * Does not call super, so the view itself gets no listener; it lives only in keyListener.
	 */
	@Override()
	public void setOnKeyListener(View.OnKeyListener listener){
		keyListener = listener;
	}
	protected Key addCacheKey(Key key){
		cacheKeys.add(key);
		return key;
	}
	protected Key addKey( Key key){
		keys.add(key);
		return key;
	}
	public ArrayList<Key> getCacheKeys(){
		return cacheKeys;
	}
	public void shuffleKeys(){
		Random rnd = new SecureRandom();
		// Each position trades text and value with a random position in the same list, possibly
		// itself, so keys from addKey never mix with keys from addCacheKey, and keys in neither
		// list never change.
		for(int i=0; i < keys.size(); i++){
			int r = rnd.nextInt(keys.size() );
			Key k = keys.get(i);
			String text = k.getText().toString();
			String value = k.getValue().toString();
			Key rk = keys.get(r);

			k.setTextAndValue( rk.getText().toString(), rk.getValue().toString());
			rk.setTextAndValue( text, value );
		}
		for(int i=0; i < cacheKeys.size(); i++){
			int r = rnd.nextInt(cacheKeys.size() );
			Key k = cacheKeys.get(i);
			String text = k.getText().toString();
			String value = k.getValue().toString();
			Key rk = cacheKeys.get(r);

			k.setTextAndValue( rk.getText().toString(), rk.getValue().toString());
			rk.setTextAndValue( text, value );
		}
	}
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

	}
}
