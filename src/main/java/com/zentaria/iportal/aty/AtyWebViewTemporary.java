package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.web.ExtendedWebView;
import com.zentaria.iportalandroidspeed.R;

/**
 * Plain web page for a one-off guide (the shoe box guide). The intent carries a GridViewItemInfo
 * under "itemInfo": its menuName is the title, its webURL the page shown first (the way to the
 * shoe box) and its mark, when set, a second page (the box map) the title-bar button switches to
 * and back.
 */
public class AtyWebViewTemporary extends AtyBase implements View.OnClickListener {

	private GridViewItemInfo itemInfo;
	private ExtendedWebView webView;
	private TextView tvSwitch;
	/** True while the mark page (the map) is shown. */
	private boolean showingMark = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_web_view_second);
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		if (itemInfo == null) {
			finish();
			return;
		}
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (!TextUtils.isEmpty(itemInfo.getMenuName())) {
			tvTitle.setText(itemInfo.getMenuName());
		}
		tvSwitch = (TextView) findViewById(R.id.tv_name_suspend);
		webView = (ExtendedWebView) findViewById(R.id.fl_nwv);
		boolean hasMark = !TextUtils.isEmpty(itemInfo.getMark())
				&& !itemInfo.getMark().equals(itemInfo.getWebURL());
		if (hasMark) {
			tvSwitch.setVisibility(View.VISIBLE);
			tvSwitch.setText("地图");
			tvSwitch.setOnClickListener(this);
		} else {
			tvSwitch.setVisibility(View.GONE);
		}
		webView.loadUrlWithToken(itemInfo.getWebURL());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.tv_name_suspend:
				showingMark = !showingMark;
				tvSwitch.setText(showingMark ? "路线" : "地图");
				webView.loadUrlWithToken(showingMark ? itemInfo.getMark() : itemInfo.getWebURL());
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.release();
		}
		super.onDestroy();
	}
}
