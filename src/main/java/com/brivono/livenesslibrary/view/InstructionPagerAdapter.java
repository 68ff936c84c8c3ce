/*
 * Supplies ViewPager pages for liveness instructions, one per int step code given at construction.
 * Each page is built from scratch in instantiateItem: a large white caption from SdkInfo.strings
 * above an image holding a frame animation made by FrameDrawables from the matching static name
 * array. destroyItem removes the page again, so no page view is reused.
 */
package com.brivono.livenesslibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivono.facelib.support.DisplayUtils;
import com.brivono.facelib.support.FrameDrawables;
import com.brivono.facelib.support.SdkInfo;

import java.util.Arrays;

public class InstructionPagerAdapter extends PagerAdapter {
	
	public InstructionPagerAdapter(
			int[] steps) {
		// Copies the array so that later changes by the caller do not alter the pages; steps must
		// not be null, because its length is read here, and an empty array gives zero pages.
		this.steps = Arrays.copyOf(steps, steps.length);
	}
	
	@Override
	public int getCount() {
		return steps == null ? 0 : steps.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough.
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position){
		context = container.getContext();
		
		// DisplayUtils.dpToPx(context, 10), used as both the caption's padding and its top margin.
		int p = DisplayUtils.dpToPx(context, 10);
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.gravity =  Gravity.CENTER_HORIZONTAL ;
		textParams.topMargin = p;
		textView.setPadding(p, p, p, p);
		textView.setTextColor(Color.parseColor("#ffffff"));
		textView.setTextSize(26);
		layout.addView(textView, textParams);
		
		LinearLayout imageLayout = new LinearLayout(context);
		imageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		imageLayout.setOrientation(LinearLayout.HORIZONTAL);
		imageLayout.setBackgroundDrawable(DisplayUtils.createCircleDrawable(
				Color.parseColor("#a0ffffff"), Color.parseColor("#a0ffffff"), 1));
		layout.addView(imageLayout, 
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		ImageView imageView = new ImageView(context);
		// Starts empty, so an unknown step code or a failed load leaves no drawable and skips the
		// animation start below.
		imageView.setImageDrawable(null);
		imageLayout.addView(imageView, 
				new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 120), DisplayUtils.dpToPx(context, 120)));
		
		// step codes: 0 blink, 1 mouth, 2 shake head, 3 nod
		switch (steps[position]) {
		// In each case an OutOfMemoryError while building frames is printed and swallowed; the
		// caption, already set, stays, and the image stays empty.
		case 1:
			try{
			textView.setText(SdkInfo.strings.getString("note_mouth"));
			imageView.setImageDrawable(FrameDrawables.createAnimationDrawable(MOUTH_IMAGES));
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}
			break;
		case 0:
			try{
			textView.setText(SdkInfo.strings.getString("note_wink"));
			imageView.setImageDrawable(FrameDrawables.createAnimationDrawable(BLINK_IMAGES));
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}
			break;
		case 2:
			try{
			textView.setText(SdkInfo.strings.getString("note_shakehead"));
			imageView.setImageDrawable(FrameDrawables.createAnimationDrawable(YAW_IMAGES));
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}
			break;
		case 3:
			try{
			textView.setText(SdkInfo.strings.getString("note_nod"));
			imageView.setImageDrawable(FrameDrawables.createAnimationDrawable(NOD_IMAGES));
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}
			break;
		// Codes other than 0 to 3 get a page with an empty caption and no image.
		default:
			break;
		}

		// The cast requires FrameDrawables to return an AnimationDrawable; starting it here begins
		// the frame animation as soon as the page is built.
		if(imageView.getDrawable() != null){
			((AnimationDrawable)imageView.getDrawable()).start();
		}

		// The same layout is added and returned, which is what isViewFromObject and destroyItem
		// rely on.
		container.addView(layout);
		return layout;
	}


	
	private Context context;
	private int[] steps;
	
	/**
	 * Frame file names passed to FrameDrawables; mouth and blink have two frames each, shake-head
	 * and nod five each.
	 */
	private static final String[] MOUTH_IMAGES = { 
		"linkface_mouth1.png", "linkface_mouth2.png"};
	
	private static final String[] BLINK_IMAGES = { 
		"linkface_blink1.png", "linkface_blink2.png"};
	
	private static final String[] YAW_IMAGES = { 
		"linkface_yaw1.png", "linkface_yaw2.png", "linkface_yaw3.png", "linkface_yaw4.png","linkface_yaw5.png"};

	private static final String[] NOD_IMAGES = { 
		"linkface_nod1.png", "linkface_nod2.png", "linkface_nod3.png", "linkface_nod4.png","linkface_nod5.png"};

}
