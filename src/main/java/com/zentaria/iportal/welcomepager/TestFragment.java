/*
 * Builds one page of the welcome pager: a layout whose background image is chosen by page
 * position, with its icon and texts cleared. A static factory gives the page its position, and
 * onCreateView reads that position back to pick the image.
 */
package com.zentaria.iportal.welcomepager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public final class TestFragment extends Fragment {
	private static final String CONTENT_KEY = "TestFragment:Content";
	private static final String POSITION_KEY = "TestFragment:Position";
	private String content = "";
	private int position;

	/**
	 * Sets only the field, with no arguments bundle, so position stays 0 and onCreateView renders
	 * the first image.
	 */
	public static TestFragment newInstance(String content) {
		TestFragment fragment = new TestFragment();
		fragment.content = content;
		return fragment;
	}

	/**
	 * The position also goes into the arguments bundle, which the framework keeps when it
	 * recreates the fragment, so the page survives recreation instead of relying on the field
	 * alone.
	 */
	public static TestFragment newInstance(int position) {
		TestFragment fragment = new TestFragment();
		fragment.position = position;
		Bundle args = new Bundle();
		args.putInt(POSITION_KEY, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			// The arguments take precedence; the field is only the fallback when the key is
			// missing.
			position = args.getInt(POSITION_KEY, position);
		}
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.welcome_content, null);
		TextView welcome_content_subject_tv = (TextView) view
				.findViewById(R.id.welcome_content_subject_tv);
		TextView welcome_content_subject_detail_tv = (TextView) view
				.findViewById(R.id.welcome_content_subject_detail_tv);
		View iconlay = view
				.findViewById(R.id.welcome_content_iconlay);
		ImageView welcome_content_iconlay_iv = (ImageView) iconlay
				.findViewById(R.id.welcome_content_iconlay_iv);
		// Positions 0 to 2 each pick a background and blank the icon and both texts; any other
		// position keeps the layout as inflated.
		switch (position) {
		case 0:
			view.setBackgroundResource(R.drawable.ad_large_1);

			welcome_content_iconlay_iv.setImageBitmap(null);
			welcome_content_subject_tv.setText("");
			welcome_content_subject_detail_tv.setText("");
			break;
		case 1:
			view.setBackgroundResource(R.drawable.ad_large_2);

			welcome_content_iconlay_iv.setImageBitmap(null);
			welcome_content_subject_tv.setText("");
			welcome_content_subject_detail_tv.setText("");
			break;
		case 2:
			view.setBackgroundResource(R.drawable.ad_large_3);

			welcome_content_iconlay_iv.setImageBitmap(null);
			welcome_content_subject_tv.setText("");
			welcome_content_subject_detail_tv.setText("");
			break;
		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only content is written to the saved state, because position comes back through the
		// arguments.
		outState.putString(CONTENT_KEY, content);
	}
}
