/*
 * Shows a list of clothing blocks and pictures for the factory id passed in the Intent. onCreate
 * reads the extras and calls initView, then initData, which builds a request URL and starts
 * LoadClothesTask if the network is up. The task parses the response on a background thread while
 * a non-cancelable progress dialog and a ten-minute CountDownTimer run. showResult then rebuilds
 * ly_block from getBlockView and ly_picshow from getPicView. Tapping a block either opens a web
 * page or starts another activity.
 */
package com.zentaria.iportal.life.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.life.bean.BlockInfo;
import com.zentaria.iportal.life.bean.ClothesPicItem;
import com.zentaria.iportal.life.bean.LifeClothesBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.WarpLinearLayout;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 服装列表页
 */
public class AtyAreaLifeClothesList extends AtyBase implements View.OnClickListener {
	private Button btn_back;

	private TextView title;

	private WarpLinearLayout ly_block;
	private WarpLinearLayout ly_picshow;
	private TextView tv_show_name;
	private TextView tv_show_clothes;

	/**
	 * Defaults to an empty string but is overwritten by the Intent extra, so it can be null if the
	 * caller omitted FACTORYID.
	 */
	private String factoryId = "";
	/**
	 * Mirrors the block views in ly_block and is cleared and refilled together with them on each
	 * result.
	 */
	private List<BlockInfo> blockList = new ArrayList<BlockInfo>();
	/**
	 * Mirrors the picture views in ly_picshow and is cleared alongside them.
	 */
	private List<ClothesPicItem> picList = new ArrayList<ClothesPicItem>();

	private String funText = "";

	/**
	 * Built once in onCreate and shared by every block icon and picture load, so it must exist
	 * before initData triggers any view creation.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_clothes_list);
		app.addActivity(this);
		factoryId = getIntent().getStringExtra("FACTORYID");
		// keyUrl is inherited from AtyBase; whether it is null here decides which URL format
		// initData uses.
		keyUrl = (KeyUrl) getIntent().getSerializableExtra("KEY_URL");
		funText = getIntent().getStringExtra("");

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.banner_default)
				.showImageOnFail(R.drawable.banner_default)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// initView must run before initData because showResult writes into the views found here.
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		btn_back = (Button) findViewById(R.id.btn_back);

		title = (TextView) findViewById(skin.support.R.id.title);
		tv_show_name = (TextView) findViewById(R.id.tv_show_name);
		tv_show_clothes = (TextView) findViewById(R.id.tv_show_clothes);

		ly_block = (WarpLinearLayout) findViewById(R.id.ly_block);
		ly_picshow = (WarpLinearLayout) findViewById(R.id.ly_picshow);

		if (TextUtils.isEmpty(funText)) {
			title.setText("");
		} else {
			title.setText(funText);
		}

		btn_back.setOnClickListener(this);
	}

	private void initData() {

		String url = "";

		// Without a KeyUrl the query uses the shared list format: encrypted IMEI, platform name,
		// encrypted user id, user type, factory id and the two fixed arguments "0" and "1".
		if (keyUrl == null) {
			url = String.format(new UrlConfig().listUrlFormat,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(AppUtil.encrypt(App.getInstance()
							.getUserId())), AppPrefs.userType(this), factoryId,
					"0", "1");
		} else {
			// With a KeyUrl the format is appended to its base URL, and each argument is encrypted
			// with that KeyUrl's key before URL-encoding.
			url = keyUrl.getGetUrl()
					+ String.format(
							new UrlConfig().listKeyUrlFormat,
							URLEncoder.encode(AppUtil.encryptWithKey(App
									.getInstance().getUserId(), keyUrl.getKey())),
							URLEncoder.encode(AppUtil.encryptWithKey(factoryId,
									keyUrl.getKey())),
							URLEncoder.encode(AppUtil.encryptWithKey("",
									keyUrl.getKey())),
							URLEncoder.encode(AppUtil.encryptWithKey("",
									keyUrl.getKey())));
		}

		// When offline no task is started, so the lists stay empty and only the error dialog
		// appears.
		if (getNetworkstate()) {
			// 异步加载数据
			new LoadClothesTask().execute(url);
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	/**
	 * 获取模块页面
	 */
	private View getBlockView(BlockInfo item, int position) {
		View view = getLayoutInflater().inflate(
				R.layout.frg_area_life_clothes_block, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		ImageView iconView = (ImageView) view
				.findViewById(R.id.img_icon_block);
		TextView nameView = (TextView) view.findViewById(R.id.tv_name_block);
		LinearLayout clothesLayout = (LinearLayout) view
				.findViewById(R.id.ly_block_chothes);
		ImageView img01View = (ImageView) view.findViewById(R.id.img01);
		ImageView img02View = (ImageView) view.findViewById(R.id.img02);
		ImageView img03View = (ImageView) view.findViewById(R.id.img03);
		ImageView img04View = (ImageView) view.findViewById(R.id.img04);


		// The container width is half of the first value in App's index list; a value of 1080
		// gives 540.
		int linearWidth = App.getInstance().getIndexList().get(0) / 2;
		clothesLayout.setLayoutParams(new LinearLayout.LayoutParams(
				linearWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

		nameView.setText(item.getName());
		ImageLoader.getInstance().displayImage(item.getImageUrl(), iconView,
				options);
		
		// Alternates the layout by position: index 0 gives (0+1)%2 = 1, so img02 and img03 are
		// hidden; index 1 gives 0, so img01 and img04 are hidden.
		if (((position+1)%2)==0) {
			img01View.setVisibility(View.GONE);
			img04View.setVisibility(View.GONE);
		} else {
			img02View.setVisibility(View.GONE);
			img03View.setVisibility(View.GONE);
		}

		view.setOnClickListener(new BlockClickListener(item));

		return view;
	}

	/**
	 * 为底部WarpLinearLayout添加图片
	 */
	private View getPicView(ClothesPicItem item) {

		View view = getLayoutInflater().inflate(
				R.layout.frg_area_life_clothes_pic, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		RelativeLayout picLayout = (RelativeLayout) view
				.findViewById(R.id.rl_pic_clothes);
		ImageView picView = (ImageView) view.findViewById(R.id.img_pic);


		// Width and height are both a third of the same value, so each picture cell is square;
		// 1080 gives 360 by 360.
		int linearWidth = App.getInstance().getIndexList().get(0) / 3;
		int linearHeight = App.getInstance().getIndexList().get(0) / 3;
		picLayout.setLayoutParams(new LinearLayout.LayoutParams(
				linearWidth, linearHeight));
		ImageLoader.getInstance().displayImage(item.getImageUrl(), picView,
				options);
		return view;
	}

	/**
	 * 模块点击事件类
	 */
	private class BlockClickListener implements View.OnClickListener {
		private BlockInfo item;

		public BlockClickListener(BlockInfo item) {
			this.item = item;
		}

		@Override
		public void onClick(View view) {
			// Type "1" opens the block URL in AtyWebViewTBS if it is non-empty; type "2" starts
			// the block's target class with this page's factory id. Any other type makes the tap
			// do nothing.
			if (item.getType().equals("1")) {
				// 如果是webview页面
				if (!item.getUrl().equals("")) {
					Intent intent = new Intent(AtyAreaLifeClothesList.this,
							AtyWebViewTBS.class);
					GridViewItemInfo giItem = new GridViewItemInfo();
					giItem.setFlag(1);
					giItem.setMenuName(item.getName());
					giItem.setWebURL(item.getUrl());
					intent.putExtra("itemInfo", giItem);
					startActivity(intent);
				}
			} else if (item.getType().equals("2")) { // 如果是新的activity页面
				if (item.getTargetClass() != null) {
					Intent intent = new Intent(AtyAreaLifeClothesList.this,
							item.getTargetClass());
					intent.putExtra("FACTORYID", factoryId);
					startActivity(intent);
				}
			}
		}

	}

	/**
	 * 请求Json数据
	 */
	class LoadClothesTask extends AsyncTask<String, Integer, LifeClothesBean> {
		/**
		 * Created in onPreExecute and dismissed by showResult, dismissLoading or the timer,
		 * whichever runs first.
		 */
		ProgressDialog progressDialog;
		LoadTimeoutTimer timer;

		@Override
		protected LifeClothesBean doInBackground(String... params) {
			LifeClothesBean lifeClothesBean = fetchClothes(params);
			return lifeClothesBean;
		}

		/**
		 * An empty URL returns null without a request, which showResult reports as a server error.
		 */
		protected LifeClothesBean fetchClothes(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			LifeClothesBean clothesBean = parser.loadLifeClothes(url);
			return clothesBean;
		};

		/**
		 * Runs instead of onPostExecute after the timer cancels the task, so a late result is
		 * dropped and only the loading UI is closed.
		 */
		@Override
		protected void onCancelled(LifeClothesBean result) {
			dismissLoading(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(LifeClothesBean result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 开定时器
			timer = new LoadTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();

			progressDialog = new ProgressDialog(AtyAreaLifeClothesList.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			// The user cannot dismiss the dialog, so only a result, a cancellation or the timer
			// closes it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		class LoadTimeoutTimer extends CountDownTimer {

			public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {

				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Cancelling with false does not interrupt the running request; it only routes
				// completion to onCancelled(result).
				LoadClothesTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {

				Logger2.debug(getClass(),
						"left time : " + millisUntilFinished / 1000);

			}
		}

		/**
		 * The timer is stopped first so it cannot fire onFinish and cancel an already finished
		 * task.
		 */
		protected void showResult(LifeClothesBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The message text is hidden by default and shown again only in the "2" branch.
			tv_show_clothes.setVisibility(View.GONE);

			if (result != null) {
				// 根据返回状态进行处理
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// 对页面进行处理

					// 标题
					tv_show_name.setText(result.getPicShowTitle());
					// 模块列表
					blockList.clear();
					// Old views are removed before adding new ones so repeated results do not
					// stack duplicates.
					ly_block.removeAllViews();
					if (result.getBlockList() != null
							&& result.getBlockList().size() != 0) {
						blockList.addAll(result.getBlockList());
						for (int i = 0; i < blockList.size(); i++) {
							View view = getBlockView(blockList.get(i),i);
							ly_block.addView(view);
						}

					}

					// 图片列表
					picList.clear();
					ly_picshow.removeAllViews();
					if (result.getPicList() != null
							&& result.getPicList().size() != 0) {
						picList.addAll(result.getPicList());
						for (int i = 0; i < picList.size(); i++) {
							View view = getPicView(picList.get(i));
							ly_picshow.addView(view);
						}

					}

				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					// For status "5" the message is shown in a LogoutDialog; confirming closes
					// every activity App tracks, cancelling leaves the page as is.
					LogoutDialog dialog = new LogoutDialog(
							AtyAreaLifeClothesList.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {

					// Status "2" still rebuilds the blocks but clears the pictures and shows the
					// server message in their place.
					blockList.clear();
					ly_block.removeAllViews();
					if (result.getBlockList() != null
							&& result.getBlockList().size() != 0) {
						blockList.addAll(result.getBlockList());
						for (int i = 0; i < blockList.size(); i++) {
							View view = getBlockView(blockList.get(i),i);
							ly_block.addView(view);

						}

					}

					// 图片列表
					picList.clear();
					ly_picshow.removeAllViews();
					tv_show_clothes.setVisibility(View.VISIBLE);
					tv_show_clothes.setText(result.getMsg());

				} else {
					// Any other status shows the server message as a toast and leaves the current
					// views untouched.
					ToastUtils.showToast(AtyAreaLifeClothesList.this,
							result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				// A null result, from parsing or from an empty URL, gives the generic server error
				// string.
				ToastUtils.showToast(AtyAreaLifeClothesList.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}

		}

		protected void dismissLoading(LifeClothesBean result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Pairs with app.addActivity in onCreate; the back button routes here too, so both exits
		// unregister the activity.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

}
