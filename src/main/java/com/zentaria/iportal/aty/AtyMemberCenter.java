/*
 * Shows the member card screen. It sizes the card images from a screen width, builds a
 * member-center request URL and loads the member data on a background task. On success it fills
 * the coin, rank and coupon counts, the card background, the card number with its QR code and
 * barcode, and the equity list. showResult applies the result on the main thread: status "1" fills
 * the screen, "5" opens a logout dialog whose confirm calls app.finishAllActivities(), and any
 * other status or a null result shows a toast. Tapping the rank, coin or coupon rows plays a short
 * animation and opens another screen.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.MemberEquityAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.MemberCenterInfo;
import com.zentaria.iportal.bean.MemberEquityInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;
import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

public class AtyMemberCenter extends AtyBase implements View.OnClickListener {

	/**
	 * code_img_two shows the QR code and code_img_one the barcode; CreatCode draws both from the
	 * card number.
	 */
	private ImageView code_img_one, code_img_two;
	private String url = "";
	private ResultParser jsonAccount;
	private MemberCenterInfo memberCenterInfo;
	private TextView title;
	private ImageView tv_bg;
	private TextView tv_member_coin, tv_member_rank, tv_member_favorable;
	private LinearLayout ll_member_weixin, ll_member_zhifubao;
	private LinearLayout ll_member_center_rank, ll_member_coin,
			ll_member_favorable,ll_member_rank;
	/**
	 * Card number from the last successful response, used as the content for CreatCode.
	 */
	private String str = "";
	private ListView member_eqyuity_listView;

	/**
	 * An AsyncTask instance can run only once, so initData creates a new one before calling
	 * execute.
	 */
	private MemberCenterTask asyncTaskgetMemberCenterInfo;
	private TextView tv_num;
	private Button btn_back;
	private ScrollView myscrollView;
	/**
	 * Display options for the card background. They are built only when the network is available,
	 * which is also the only case in which the task runs and reads them.
	 */
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_member_center);

		initView();

		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_bg = (ImageView) findViewById(R.id.tv_bg);
		title = (TextView) findViewById(skin.support.R.id.title);

		tv_member_coin = (TextView) findViewById(R.id.tv_member_coin);
		tv_member_rank = (TextView) findViewById(R.id.tv_member_rank);
		tv_member_favorable = (TextView) findViewById(R.id.tv_member_favorable);

		code_img_two = (ImageView) findViewById(R.id.code_img_two);// 二维码
		code_img_one = (ImageView) findViewById(R.id.code_img_one);// 条形码
		btn_back = (Button) findViewById(R.id.btn_back);
		ll_member_weixin = (LinearLayout) findViewById(R.id.ll_member_weixin);
		ll_member_zhifubao = (LinearLayout) findViewById(R.id.ll_member_zhifubao);
		ll_member_coin = (LinearLayout) findViewById(R.id.ll_member_coin);
		ll_member_rank = (LinearLayout)findViewById(R.id.ll_member_rank);
		ll_member_favorable = (LinearLayout) findViewById(R.id.ll_member_favorable);
		ll_member_center_rank = (LinearLayout) findViewById(R.id.ll_member_center_rank);
		member_eqyuity_listView = (ListView) findViewById(R.id.member_eqyuity_listView);
		myscrollView = (ScrollView) findViewById(R.id.myscrollView);
		myscrollView.smoothScrollTo(0, 20);
		// The ListView sits inside myscrollView; keeping it from taking focus stops the scroll
		// view from jumping to the list when the list is filled.
		member_eqyuity_listView.setFocusable(false);
		title.setText("卡券");

		ll_member_weixin.setOnClickListener(this);
		ll_member_zhifubao.setOnClickListener(this);
		ll_member_coin.setOnClickListener(this);
		ll_member_rank.setOnClickListener(this);
		ll_member_favorable.setOnClickListener(this);
		ll_member_center_rank.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		
		// Width basis in pixels: the first entry of the app's index list, or 720 when the list is
		// null or reading it throws (an empty list throws on get(0)).
		int img_width = 720;
		try {
			if (null != App.getInstance().getIndexList()) {
				
				img_width = App.getInstance().getIndexList().get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With the default width, 720 - 25 = 695. The background is then 695 x 417 (695*3/5), the
		// QR code 177 x 177 (695*32/125 = 177.92, truncated) and the barcode 347 x 69 (695/2 and
		// 695/10).
		img_width = img_width - 25;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				img_width, img_width * 3 / 5);
		tv_bg.setLayoutParams(params);
		
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(img_width * 32 / 125,
					img_width * 32 / 125);// 显示二维码图片的宽度和高度
		code_img_two.setLayoutParams(para);
		
		
		RelativeLayout.LayoutParams paras = new RelativeLayout.LayoutParams(img_width/2,img_width/10);
				code_img_one.setLayoutParams(paras);
		
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		asyncTaskgetMemberCenterInfo = new MemberCenterTask();

		try {
			// Both ids go through ParamEncoder or AppUtil and then URLEncoder. String.format fills
			// memberCenterUrl with the encrypted device id first and the encoded user id second.
			// Exceptions are only logged.
			String userId = getSysUserID();
			String userId1 = ParamEncoder.encode(userId);

			UrlConfig urlConfig = new UrlConfig();
			url = String.format(urlConfig.memberCenterUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(userId1));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no network, no request is made and only the network error dialog appears, so the
		// screen keeps its layout defaults.
		if (getNetworkstate()) {
			
			
			options = new DisplayImageOptions.Builder()
            .showImageOnLoading(getResources().getDrawable(R.drawable.banner_default))
            .showImageForEmptyUri(R.drawable.banner_default)
            .showImageOnFail(R.drawable.banner_default)
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();
			
			
			asyncTaskgetMemberCenterInfo.execute(url);
		} else {
			NetworkErrorDialog dialog = new NetworkErrorDialog(this);
			dialog.show();
		}

	}

	@Override
	public void onClick(View v) {
		

		// Only the back button and the three rows below have cases; a click from any other
		// registered view passes through with no effect.
		switch (v.getId()) {

		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.ll_member_center_rank:
			// findViewById on a view checks the view's own id first, so this returns the tapped
			// row itself, which plays the press animation before the next screen opens.
			LinearLayout ll_member_center_rank = (LinearLayout) v
					.findViewById(R.id.ll_member_center_rank);
			ll_member_center_rank.startAnimation(AnimationUtils
					.loadAnimation(this, R.anim.item_img));
			Intent intentInfo = new Intent(this,
					AtyIntegralSignIcons.class);
			startActivity(intentInfo);
			break;
		case R.id.ll_member_coin:
			LinearLayout ll_member_coin = (LinearLayout) v
					.findViewById(R.id.ll_member_coin);
			ll_member_coin.startAnimation(AnimationUtils.loadAnimation(this, R.anim.item_img));
			Intent intentCoin = new Intent(this,AtyIntegralSignMyMoney.class);
			startActivity(intentCoin);
			break;
		case R.id.ll_member_favorable:
			LinearLayout ll_member_favorable = (LinearLayout) v
					.findViewById(R.id.ll_member_favorable);
			ll_member_favorable.startAnimation(AnimationUtils.loadAnimation(this, R.anim.item_img));

			Intent intent = new Intent(this, AtyMyEquities.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 二维码和条形码
	 * 
	 * @param content
	 */
	private void CreatCode(String content) {

		// The QR code comes first and is built only for non-null, non-empty content. An encoder
		// failure is logged and leaves the previous image in place.
		Bitmap bitmap = null;
		// 这里是生成二维码图片
		try {
			if (content != null && !"".equals(content)) {
				bitmap = QrCodeEncoder.createQrCode(content);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			code_img_two.setImageBitmap(bitmap);
		}

		// 这里是生成条形码
		if (content != null) {
			// Any character from U+4E00 up to, but not including, U+9EAF stops the method with a
			// toast before the barcode is built, and the QR code set above stays. For example,
			// "AB中1" gets a QR code but no barcode.
			int length = content.length();
			for (int i = 0; i < length; i++) {
				char c = content.charAt(i);
				if ('\u4e00' <= c && c < '\u9eaf') {
					Toast.makeText(this, "生成条形码的时刻不能是中文", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		// The barcode follows the same non-empty rule, so null content yields neither image.
		bitmap = null;
		try {
			if (content != null && !"".equals(content)) {
				bitmap = QrCodeEncoder.createBarcode(content);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			code_img_one.setImageBitmap(bitmap);
		}

	}

	@Override
	public void onmygc() {
	}

	/**
	 * 异步获取会员中心信息
	 */
	private class MemberCenterTask extends
			AsyncTask<String, Integer, MemberCenterInfo> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected MemberCenterInfo doInBackground(String... params) {
			// Runs on a worker thread; params[0] is the URL built in initData.
			return fetchMemberCenterInfo(params);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			updateProgress(values);
		}

		/**
		 * Runs on the main thread, so showResult can update views.
		 */
		@Override
		protected void onPostExecute(MemberCenterInfo result) {
			showResult(result);
		}

		@Override
		protected void onCancelled(MemberCenterInfo result) {
			// Cancellation goes to handleCancelled, which does nothing, so a cancelled load leaves
			// the screen unchanged.
			handleCancelled(result);
		}

		protected MemberCenterInfo fetchMemberCenterInfo(String... params) {
			// As a side effect, stores the parser and the parsed result in the activity's
			// jsonAccount and memberCenterInfo fields, and does so off the main thread.
			jsonAccount = new ResultParser();
			memberCenterInfo = jsonAccount.getMemberCenter(params[0]);

			return memberCenterInfo;
		}

		protected void updateProgress(Integer... params) {
			super.onProgressUpdate(params);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void showResult(MemberCenterInfo result) {

			if (result != null) {
				super.onPostExecute(result);

				String json_string = result.getIsOk();

				// "1" is success, "5" triggers the logout dialog, and any other value shows the
				// server's message.
				if (json_string.equals("1")) {

					tv_member_coin.setText(result.getCoin());
					tv_member_favorable.setText(result.getCardCTN());
					tv_member_rank.setText(result.getLevels());
					// Uses the options built in initData: banner_default shows while loading, for
					// an empty URI and on failure.
					ImageLoader.getInstance().displayImage(result.getVipImg(), tv_bg, options);

					str = result.getCardNo();
					// The card number is shown with a "No." prefix, so a card "123" reads
					// "No.123".
					tv_num.setText("No." + result.getCardNo());
					// 设置二维码
					CreatCode(str);

					List<MemberEquityInfo> know_list = null;
					know_list = result.getMemberEquityInfos();
					
					// Each response sets a new adapter, built on the equity list taken straight
					// from the result.
					member_eqyuity_listView.setAdapter(new MemberEquityAdapter(
							getApplicationContext(), know_list,
							R.layout.aty_member_center_equity_item));

				}else if(json_string.equals("5")){
					LogoutDialog dialog = new LogoutDialog(AtyMemberCenter.this,result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						
						@Override
						public void onConfirm() {
							// Only confirming acts; the cancel callback is empty.
							app.finishAllActivities();
						}
						
						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				}
				else {
					AppUtil.showToast(AtyMemberCenter.this, result.getMsg());
				}

			} else {

				// A null result means ResultParser produced nothing, so the generic server_error
				// string is shown.
				AppUtil.showToast(AtyMemberCenter.this, getResources().getString(R.string.server_error));

			}

		}

		protected void handleCancelled(MemberCenterInfo result) {

		}

	}
}
