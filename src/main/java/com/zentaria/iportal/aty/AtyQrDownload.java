/*
 * Shows the app version, prefixed with "V", in two text views under a fixed title. Both the
 * on-screen back button and the hardware back key go through onBackPressed, which also removes
 * this screen from the app's activity list.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

public class AtyQrDownload extends AtyBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_qr_download);
		app = App.getInstance();
		app.addActivity(this);
		TextView tv = (TextView) findViewById(skin.support.R.id.title);
		tv.setText("扫码下载");

		TextView code = (TextView) findViewById(R.id.tv_version_code);
		TextView version = (TextView) findViewById(R.id.tv_version);

		code.setText("V" + AppUtil.getAppVersionNumber(this));
		version.setText("V" + AppUtil.getAppVersionNumber(this));
		
		View ivBack = findViewById(R.id.btn_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AtyQrDownload.this.onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removal runs here rather than in the click handler, so both ways of leaving unregister
		// the screen.
		app.removeActivity(this);
	}
}
