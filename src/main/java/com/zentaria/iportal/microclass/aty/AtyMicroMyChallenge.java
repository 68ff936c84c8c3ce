/*
 * Shows the signed-in user's challenge list, fetched page by page and filtered by a search
 * keyword, and opens a tapped course's PDF from a local file or as online page images. getContent
 * builds a request URL from the encrypted device id, the encoded user id, the keyword and
 * pageIndex, then runs LoadChallengeTask. showResult either replaces or appends to the shared data
 * object and advances pageIndex, and ChallengeAdapter reads rows straight from data. A search
 * resets pageIndex to 1, and loadMore lets onLoadMore start only one load-more request until the
 * previous one ends.
 */
package com.zentaria.iportal.microclass.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.artifex.mupdf.mini.DocumentActivity;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.microclass.bean.ChallengeInfos;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.XPListView;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 有更多时，点击查看更多，之前的数据都要加入
 *
 */
public class AtyMicroMyChallenge extends AtyBase implements TextWatcher, View.OnKeyListener, XPListView.XListViewListener {
	/**
	 * 1-based page number sent with the request. At 1 the result replaces the list and uses the
	 * full-screen loading and empty views; higher values append and use the list footer and
	 * toasts. It is advanced only after a page of at least 10 items.
	 */
	private int pageIndex = 1;
	private Context context;

	private EditText et_keyword;
	private Button btn_search;
	private ProgressBar pb_loading;
	private TextView tv_no_info,tv_title;
	private XPListView lv_challenge_list;
	private Button btn_back;
	private LoadChallengeTask mTask;
	private ChallengeAdapter mAdapter;
	/**
	 * Set from a successful first page; later pages' details are appended into its list. The
	 * adapter is created only after this is set, since every adapter method reads it.
	 */
	private ChallengeInfos data;
	private ImageView img_clear;
	/**
	 * Keyword sent with every request, including load-more pages; it changes only on the search
	 * button or the Enter key, so paging keeps the current filter.
	 */
	private String strSearch = "";
	private InputMethodManager imm;
	/**
	 * Cleared by onLoadMore before a request and set again on a full page, an error message, a
	 * null result, a timeout or a cancel, so repeated pulls while a page is loading are ignored.
	 */
	private boolean loadMore = true;
	ApiEndpoints UrlUtil = new ApiEndpoints();
	/**
	 * Item last tapped, set by ItemClickListener before readLocal or readOnline, which both read
	 * it.
	 */
	private ChallengeInfos.ChallengeDetail detail;
	private ImageView img_close;
	private static final String SAVEPATH = AppContants.AppDirs.BOOK_DIR;
	/**
	 * While true a tap opens the course PDF; when false it opens the course detail screen instead.
	 */
	private boolean isRead = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_my_challenge);
		context = this;
		app.addActivity(this);
		initView();
		getContent();
	}

	private void initView() {
		tv_title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		img_clear = (ImageView) findViewById(R.id.img_clear);
		btn_search = (Button) findViewById(R.id.btn_search);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		tv_no_info = (TextView) findViewById(R.id.tv_no_info);
		img_close = (ImageView) findViewById(R.id.img_close);
		lv_challenge_list = (XPListView) findViewById(R.id.lv_challenge_list);
		tv_title.setText("我的挑战");

		btn_back.setOnClickListener(this);
		et_keyword.addTextChangedListener(this);
		et_keyword.setOnClickListener(this);
		et_keyword.setOnKeyListener(this);
		img_clear.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		lv_challenge_list.setXListViewListener(this);
		lv_challenge_list.setPullRefreshEnable(false);
		img_close.setOnClickListener(this);
	}

	/**
	 * With no network only an error dialog is shown and nothing is sent. The format slots of
	 * myChallengeUrl are filled in order: encrypted device id, user id, keyword, page number, each
	 * URL-encoded except the page number.
	 */
	private void getContent() {
		if (getNetworkstate()) {
			try {
				String url = String.format(
				UrlUtil.myChallengeUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
						URLEncoder
						.encode(ParamEncoder.encode(app.getUserId())),
						URLEncoder.encode(ParamEncoder.encode(strSearch)),
						Integer.toString(pageIndex));
				// A pending or running task is cancelled first so an older response cannot land
				// after a new search; its onCancelled still hides the loading UI and resets
				// loadMore.
				if(mTask != null && (mTask.getStatus() == AsyncTask.Status.PENDING || mTask.getStatus() == AsyncTask.Status.RUNNING)){
					mTask.cancel(true);
					mTask = null;
				}
				mTask = new LoadChallengeTask();
				mTask.execute(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			new NetworkErrorDialog(context).show();
		}
	}

	/**
	 * The first successful load creates and attaches the adapter; later loads only notify it, so
	 * appended items appear without rebuilding the list.
	 */
	private void refreshLV() {
		if (mAdapter == null) {
			mAdapter = new ChallengeAdapter(lv_challenge_list);
			lv_challenge_list.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		// Search hides the keyboard, takes the trimmed keyword and restarts at page 1 so the
		// result replaces the current list.
		case R.id.btn_search:
			manageInput(v);
			img_clear.setVisibility(View.GONE);
			strSearch = et_keyword.getText().toString().trim();
			pageIndex = 1;
			getContent();
			break;
		case R.id.et_keyword:
			if(!TextUtils.isEmpty(et_keyword.getText().toString().trim())){
				img_clear.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.img_clear:
			// Clearing the text fires afterTextChanged, which hides the clear icon again.
			et_keyword.setText("");
			break;

		case R.id.img_close:
			app.finishActivities("com.zentaria.iportal.microclass");
			break;
		default:
			break;
		}
	}

	/**
	 * The path SAVEPATH + course name + ".pdf" must match the one checked in ItemClickListener,
	 * which calls this only when that file exists. Course id, name and test flags go to the viewer
	 * as extras.
	 */
	private void readLocal() {
		Intent intent = new Intent(context, DocumentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.fromFile(
				new File(SAVEPATH + detail.getCourseName() + ".pdf")));
		intent.putExtra("MC", true);
		intent.putExtra("course_id", detail.getCourseId());
		intent.putExtra("course_name", detail.getCourseName());
		intent.putExtra("can_test", true);
		intent.putExtra("test_mode", "2");
		startActivity(intent);
	}

	/**
	 * Builds one page-image URL per page from pdfPageUrl with the document id and a 1-based page
	 * number; for example a page count of "3" gives pages 1, 2 and 3. An empty page count shows a
	 * toast instead.
	 */
	private void readOnline() {
		if(TextUtils.isEmpty(detail.getPageCount())){
			ToastUtils.show(context, "暂不支持在线阅读");
		}else{
			List<String> discList = new ArrayList<>();
			for(int i = 1; i <= Integer.valueOf(detail.getPageCount()); i++){
				discList.add(String.format(UrlUtil.pdfPageUrl, detail.getDocumentId(), i + ""));
			}
			Intent intent = new Intent(context, com.zentaria.iportal.aty.AtyReadPDFOnline.class);
			// The cast holds because discList was created as an ArrayList.
			intent.putStringArrayListExtra("URLS", (ArrayList<String>) discList);
			intent.putExtra("course_id", detail.getCourseId());
			intent.putExtra("course_name", detail.getCourseName());
			intent.putExtra("can_test", true);
			intent.putExtra("test_mode", "2");
			startActivity(intent);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (v.getId()) {

		case R.id.et_keyword:
			if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)){
				manageInput(v);
				strSearch = et_keyword.getText().toString().trim();
				pageIndex = 1;
				img_clear.setVisibility(View.GONE);
				getContent();
			}
			break;

		default:
			break;
		}
		return keyCode == KeyEvent.KEYCODE_ENTER;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear icon is shown only while the trimmed text is non-empty.
		if(!TextUtils.isEmpty(et_keyword.getText().toString().trim())){
			img_clear.setVisibility(View.VISIBLE);
		}else{
			img_clear.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Fetches and parses one page off the main thread. A timer cancels it after 5 seconds, and
	 * every UI step branches on pageIndex to choose between the full-screen views and the list
	 * footer.
	 */
	class LoadChallengeTask extends AsyncTask<String, Void, ChallengeInfos> {
		private TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pageIndex == 1) {
				pb_loading.setVisibility(View.VISIBLE);
				lv_challenge_list.setVisibility(View.GONE);
				tv_no_info.setVisibility(View.GONE);
			}
			// 5000 ms total with ignored 1000 ms ticks; if no result arrives by then,
			// TimeoutTimer.onFinish cancels the task and shows the server error.
			timer = new TimeoutTimer(5000, 1000);
			timer.start();
		}

		@Override
		protected ChallengeInfos doInBackground(String... param) {
			// An empty URL yields null, which showResult handles as a server error.
			if (TextUtils.isEmpty(param[0])) {
				return null;
			} else {
				ResultParser rp = new ResultParser();
				return rp.getMyChallenge(param[0]);
			}
		}

		@Override
		protected void onPostExecute(ChallengeInfos result) {
			showResult(result);
		}

		/**
		 * The timer is stopped first so a timeout cannot fire after a result is shown. isOk "0"
		 * shows a message, "1" data, "2" no data, "5" a logout prompt; any other code changes only
		 * the loading indicators.
		 */
		protected void showResult(ChallengeInfos result) {
			super.onPostExecute(result);
			timer.cancel();
			if (pageIndex == 1) {
				pb_loading.setVisibility(View.GONE);
			} else {
				lv_challenge_list.stopLoadMore();
			}

			if (result != null) {
				String isOk = result.getIsOk();
				if ("0".equals(isOk)) {
					if (pageIndex == 1) {
						tv_no_info.setText(result.getMsg());
						tv_no_info.setVisibility(View.VISIBLE);
					} else {
						ToastUtils.show(context, result.getMsg());
						loadMore = true;
					}
				} else if ("1".equals(isOk)) {
					if (pageIndex == 1) {
						data = result;
						lv_challenge_list.setVisibility(View.VISIBLE);
					} else{
						// Later pages are appended to the list held by data, which the adapter
						// reads, so earlier pages stay visible.
						data.getChallengeDetails().addAll(result.getChallengeDetails());
					}
					// A page of 10 or more items means more may follow: pageIndex advances and
					// pull-to-load is enabled. For example 10 items on page 1 set pageIndex to 2,
					// while 7 items keep it at 1 and disable loading more.
					if(result.getChallengeDetails().size() >= 10){
						pageIndex ++;
						loadMore = true;
						lv_challenge_list.setPullLoadEnable(true);
					}else{
						lv_challenge_list.setPullLoadEnable(false);
					}
					refreshLV();
				} else if ("2".equals(isOk)) { // 没有数据
					if (pageIndex == 1) {
						tv_no_info.setVisibility(View.VISIBLE);
						tv_no_info.setText(result.getMsg());
					} else {
						lv_challenge_list.setPullLoadEnable(false);
						ToastUtils.show(context, result.getMsg());
					}
				} else if ("5".equals(isOk)) {
					// Confirming the dialog calls app.logout; cancelling does nothing.
					LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.logout();
						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();
				}
			} else {
				// A null result, from an empty URL or the parser, is shown as a server error.
				if (pageIndex == 1) {
					tv_no_info.setText(getResources().getString(
							R.string.server_error));
					tv_no_info.setVisibility(View.VISIBLE);
				}else{
					ToastUtils.show(context, getResources()
							.getString(R.string.server_error));
					loadMore = true;
				}
			}
		}

		/**
		 * Created in onPreExecute on the main thread, so its onFinish runs there and may update
		 * views.
		 */
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// Cancelling also triggers onCancelled, which hides the loading UI; this method
				// additionally shows the server error text.
				LoadChallengeTask.this.cancel(true);
				if (pageIndex == 1) {
					pb_loading.setVisibility(View.GONE);
					tv_no_info.setText(context.getResources().getString(
							R.string.server_error));
					tv_no_info.setVisibility(View.VISIBLE);
				}else{
					ToastUtils.show(context, context.getResources()
							.getString(R.string.server_error));
					lv_challenge_list.stopLoadMore();
					loadMore = true;
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			timer.cancel();
			if (pageIndex == 1) {
				pb_loading.setVisibility(View.GONE);
			}else{
				lv_challenge_list.stopLoadMore();
				loadMore = true;
			}
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		if(loadMore){
			loadMore = false;
			getContent();
		}
	}

	/**
	 * Presents data's details as one section with an empty header view; each row's position
	 * indexes directly into that list.
	 */
	class ChallengeAdapter extends XPListView.SectionAdapter implements XPListView.PinnedSectionAdapter{
		private DisplayImageOptions displayOptions;
		private ImageLoadingListener imageListener;

		public ChallengeAdapter(XPListView listView) {
			listView.super();
			// Empty or failed URLs show the default banner, images are cached on disk, scaled
			// exactly, decoded as RGB_565 to use half the memory of ARGB_8888, and faded in over
			// 300 ms.
			displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.banner_default)
				.showImageOnFail(R.drawable.banner_default)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
			imageListener = new FadeInImageListener();
		}

		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {
			ChallengeViewHolder holder;
			if (convertView == null) {
				holder = new ChallengeViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.aty_micro_class_my_challenge_item,null);
				holder.courseLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_amcmc_course);
				holder.coverImage = (ImageView) convertView
						.findViewById(R.id.img_amcmc_cover);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_amcmc_name);
				holder.authorText = (TextView) convertView
						.findViewById(R.id.tv_amcac_author);
				holder.creditText = (TextView) convertView
						.findViewById(R.id.tv_amcmc_credit);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.tv_amcmc_time);
				holder.accuracyText = (TextView) convertView
						.findViewById(R.id.tv_amcmc_accuracy);
				convertView.setTag(holder);
			} else {
				holder = (ChallengeViewHolder) convertView.getTag();
			}
			String imgUrl = data.getChallengeDetails().get(position).getCoverUrl();
			// The cover's tag holds the URL already requested for this recycled view; the image is
			// reloaded only when it differs, so rebinding the same row does not flicker.
			if(TextUtils.isEmpty((String) holder.coverImage.getTag())||!((String) holder.coverImage.getTag()).equals(imgUrl)){
				ImageLoader.getInstance().displayImage(imgUrl,
						holder.coverImage, displayOptions, imageListener);
				holder.coverImage.setTag(imgUrl);
			}
			holder.nameText.setText(data.getChallengeDetails().get(position)
					.getCourseName());
			holder.authorText.setText(data.getChallengeDetails().get(position)
					.getAuthor());
			holder.creditText.setText(data.getChallengeDetails().get(position)
					.getCredit());
			holder.timeText.setText(data.getChallengeDetails().get(position)
					.getTime());
			holder.accuracyText.setText(data.getChallengeDetails().get(
					position).getAccuracy());
			// A new listener is set on each bind so a recycled row opens the item at its current
			// position.
			holder.courseLayout
					.setOnClickListener(new ItemClickListener(position));

			return convertView;
		}

		class ChallengeViewHolder {
			public LinearLayout courseLayout;
			public ImageView coverImage;
			public TextView nameText;
			public TextView authorText;
			public TextView creditText;
			public TextView timeText;
			public TextView accuracyText;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView,
				ViewGroup parent) {
			View item = View.inflate(context, R.layout.empty_view, null);
			return item;
		}

		@Override
		public Object getSectionItemData(int section, int position) {
			return data.getChallengeDetails().get(position);
		}

		@Override
		public long getSectionItemId(int section, int position) {
			// The position doubles as the item id.
			return position;
		}

		@Override
		public int getSectionCount() {
			return 1;
		}

		@Override
		public int getSectionItemCount(int section) {
			return data.getChallengeDetails().size();
		}

		class ItemClickListener implements View.OnClickListener{
			private int position;
			public ItemClickListener(int position) {
				this.position = position;
			}
			@Override
			public void onClick(View v) {
				Logger2.debug("SAM", "position = " + position);
				// Stores the tapped item so readLocal or readOnline can read it.
				detail = data.getChallengeDetails().get(position);
					if(isRead){
						File file =new File(SAVEPATH + detail.getCourseName() + ".pdf");
						// The local file is preferred when it exists as a regular file; otherwise
						// pages are loaded online.
						if(file != null && file.exists() && !file.isDirectory()){
							readLocal();
						}else{
							readOnline();
						}
					}else{
						// 去往该课程详情
						Intent intent = new Intent(context, AtyMicroClassCourseDetail.class);
						intent.putExtra("course_id", detail.getCourseId());
						startActivity(intent);
					}
			}
		}
	}

	/**
	 * The static list is shared by all instances and records URIs already faded in, so an image
	 * animates only on its first successful load; it gains one entry per new URI and is not
	 * cleared here.
	 */
	private static class FadeInImageListener extends SimpleImageLoadingListener {

		static final List<String> displayedUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedUris.add(imageUri);
				}
			}
		}
	}

	/**
	 * The input method manager is fetched once and kept until back is pressed.
	 */
	private void manageInput(View v) {
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		}
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Also removes this screen from app's list and cancels any pending or running task so its
	 * result does not arrive after leaving.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
		if(mTask != null && (mTask.getStatus() == AsyncTask.Status.PENDING || mTask.getStatus() == AsyncTask.Status.RUNNING)){
			mTask.cancel(true);
			mTask = null;
		}
		if(imm!=null){
			imm=null;
		}
		finish();
	}
}
