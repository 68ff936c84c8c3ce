/*
 * Runs a three-step onboarding screen on a single ImageView, where each tap swaps the background
 * image. The third tap opens the main screen if a user id is stored, or the login screen
 * otherwise, and then closes this screen.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportalandroidspeed.R;

/**
 * 新用户引导页面
 */
public class AtyUserGuideView extends Activity {

	private ImageView guideImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_user_guide);
		initGuideView();
	}



	private void initGuideView() {
		guideImage = (ImageView) findViewById(R.id.iv_guide_view);
		// The tag holds the current step. It starts at 2, and clicks move it through 2, 4 and 7,
		// so tag 7 means the last image is showing.
		guideImage.setTag(2);
		guideImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch ((Integer) guideImage.getTag()) {
				case 2:
					guideImage.setBackgroundResource(R.drawable.userguide06);
					guideImage.setTag(4);
					break;

				case 4:
					guideImage.setBackgroundResource(R.drawable.userguide08);
					guideImage.setTag(7);
					break;

				case 7:
					// A non-empty stored user id goes to AtyMain, and an empty or null one goes to
					// AtyLogin. Both intents carry the same "AtyMain" extra with the value "LOAD".
					if(!TextUtils.isEmpty(AppPrefs.userId(AtyUserGuideView.this))){
						startActivity(new Intent(AtyUserGuideView.this, AtyMain.class).putExtra("AtyMain", "LOAD"));
					}else{
						startActivity(new Intent(AtyUserGuideView.this, AtyLogin.class).putExtra("AtyMain", "LOAD"));
					}
					// Finishing removes the guide from the back stack, so pressing Back on the
					// next screen does not return here.
					finish();
					break;
				// The tag is only ever set to 2, 4 or 7, so this branch does not run in practice.
				default:
					break;
				}
			}
		});
	}

}
