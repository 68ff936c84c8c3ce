/*
 * Lets the user write a follow-up review for one goods item, with optional photos, and submit it
 * through two network calls. photosList backs the horizontal photo strip: its first entry is a
 * placeholder tile with id "aaa" and type CAMERA_TYPE, and it is rebuilt from the picker result
 * (request 233) and the big-picture viewer result (request 1001). selectedPhotos holds the chosen
 * local paths and is handed back to the picker so it opens with them ticked. Submitting first
 * posts the local photos as base64 JPEGs, then, from that call's success callback, sends the
 * review text with the merged picture paths. The progress dialog shown before the upload stays up
 * until the second call answers or either call fails.
 */
package com.zentaria.iportal.secondhandmarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.adapter.PostImageAdapter;
import com.zentaria.iportal.secondhandmarket.bean.Imgs;
import com.zentaria.iportal.secondhandmarket.photopicker.PhotoPicker;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.MediaStoreUtils;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class EvalusteSecondActivity extends AtyBase {
	/**
	 * Type value set on the placeholder add-photo ImageInfo that leads the photo strip.
	 */
	public static String CAMERA_TYPE = "CAMERA";
	@BindView(skin.support.R.id.title)
	TextView							title;
	@BindView(R.id.ly_parent)
	LinearLayout						ly_parent;
	@BindView(R.id.iv_attendance_rules)
	ImageView							ivAttendanceRules;
	@BindView(R.id.et_evaluatesecond_content)
	EditText			etEvaluatesecondContent;
	@BindView(R.id.rl_evaluatesecond_add_pic)
	RelativeLayout					rlEvaluatesecondAddPic;
	@BindView(R.id.rv_evaluatesecond_add_pic)
	RecyclerView					rvEvaluatesecondAddPic;
	@BindView(R.id.tv_evaluatesecond_commite)
	TextView						tvEvaluatesecondCommite;
	private PostImageAdapter	addPicAdapter;
	private List<ImageInfo>		photosList;
	/**
	 * Maximum number of photos the picker may return; a full strip is therefore five entries
	 * (placeholder plus four), which is the size at which the placeholder is removed.
	 */
	private int					mAllCount	= 4;
	private String                   goodsId;
	/**
	 * Local file paths currently chosen; replaced wholesale by the picker's returned list and
	 * rebuilt from photosList after a delete or a viewer result.
	 */
	private List<String>    selectedPhotos;
    /**
     * Both are set only when an upload reply is ok: GoodsPic holds the whole semicolon-joined
     * picture string sent as EvaluatePic, and GoodsShowPic holds its first part.
     */
    private  String  GoodsShowPic = "";
    private  String  GoodsPic = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluste_second);
		ButterKnife.bind(this);
		app.addActivity(this);

		ivAttendanceRules.setVisibility(View.VISIBLE);
		ivAttendanceRules.setBackgroundResource(R.drawable.second_hand_button_close);
		title.setText("追评");
		// Null when the starting intent has no "GoodsId" extra; it is passed to the server
		// unchanged.
		goodsId = getIntent().getStringExtra("GoodsId");
		selectedPhotos = new ArrayList<>();

		initRecyclerView();

		etEvaluatesecondContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit toggles the submit button: clickable with the active background while
				// text is present, unclickable with the disabled background once the box is
				// emptied.
				if (!StringUtils.isEmpty(s)) {
					tvEvaluatesecondCommite.setClickable(true);
					tvEvaluatesecondCommite.setBackgroundResource(R.drawable.second_hand_round_rect_10dp);
				} else {
					tvEvaluatesecondCommite.setClickable(false);
					tvEvaluatesecondCommite.setBackgroundResource(R.drawable.second_hand_theme_disabled_solid_rect_round_dp5);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean b;
		// On a touch down outside the focused EditText, focus moves to the parent layout and the
		// keyboard is hidden before the event is dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				// Making the parent focusable in touch mode lets it take focus, so the EditText
				// loses its cursor.
				ly_parent.setFocusable(true);
				ly_parent.setFocusableInTouchMode(true);
				ly_parent.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			b = super.dispatchTouchEvent(ev);
		} else {
			// Other actions go to the window first and fall back to the activity's default
			// dispatch only when the window doesn't consume them.
			if (this.getWindow().superDispatchTouchEvent(ev)) {
				b = true;
			} else {
				b = super.dispatchTouchEvent(ev);
			}
		}
		return b;
	}


	/**
	 * Returns true only when v is an EditText and the touch lies outside its bounds in window
	 * coordinates; the comparisons are strict, so a touch exactly on an edge counts as outside.
	 * Example: an EditText at (0,100) sized 300x50 keeps the keyboard for a touch at (150,120) but
	 * hides it for (150,160).
	 */
	public boolean isShouldHideInput(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right
					&& ev.getY() > top && ev.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@OnClick({R.id.btn_back, R.id.iv_attendance_rules, R.id.rl_evaluatesecond_add_pic, R.id.tv_evaluatesecond_commite})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.iv_attendance_rules:
				// Passes the market package name so the app can finish the market screens
				// together, not just this one.
				app.finishActivitiesByName("com.zentaria.iportal.secondhandmarket");
				break;
			case R.id.rl_evaluatesecond_add_pic:
				// Request code 233 routes the picker's answer to onActivityResult, where both
				// lists are rebuilt.
				PhotoPicker.create()
						.setMaxCount(mAllCount)
						.setShowCamera(true)
						.setPreviewEnabled(true)
						.setShowGif(true)
						.setColumnCount(3)
						.setSelectedPhotos((ArrayList<String>) selectedPhotos)
						.start(this, 233);
				break;
			case R.id.tv_evaluatesecond_commite:
				uploadPhotos();
				break;
		}
	}

	private void initRecyclerView() {
		photosList = new ArrayList<>();
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvEvaluatesecondAddPic.setLayoutManager(layoutManager);
		// Placeholder tile: the id "aaa" is what later code matches to remove it, and the gray
		// drawable is its image.
		photosList.add(new ImageInfo("aaa", "", "", "", MediaStoreUtils.getResourceUri(R.drawable.gray_bg_drawable) , 0, 0l, 0l, CAMERA_TYPE,false));
		addPicAdapter = new PostImageAdapter(mContext, photosList, "evaluate");
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
		dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.transparent_width_5dp));
		rvEvaluatesecondAddPic.addItemDecoration(dividerItemDecoration);
		rvEvaluatesecondAddPic.setAdapter(addPicAdapter);
		addPicAdapter.setOnImageClickListener(new PostImageAdapter.OnImageClickListener() {
			@Override
			public void onImageClick(View view, int position, ImageInfo data) {
				// After removing the tapped entry, selectedPhotos is rebuilt from entries whose id
				// is null; the placeholder, whose id is "aaa", is left out.
				if (view.getId() == R.id.iv_delete) {
					photosList.remove(data);
					selectedPhotos.clear();
					for (int i = 0; i < photosList.size(); i++) {
						if (photosList.get(i).getId() == null) {
							String filePath = photosList.get(i).getFilePath();
							selectedPhotos.add(filePath);
						}
					}
					// Puts the placeholder back at the front when fewer than four entries remain
					// and the first has a null id; e.g. deleting one of four photos leaves three
					// and restores the add tile.
					if (photosList.size() > 0 && photosList.size() < 4) {
						if (photosList.get(0).getId() == null) {
							photosList.add(0, new ImageInfo("aaa", "", "", "", MediaStoreUtils.getResourceUri(R.drawable.gray_bg_drawable) , 0, 0l, 0l, CAMERA_TYPE,false));
						}
					}
					addPicAdapter.notifyDataSetChanged();
				} else if (view.getId() == R.id.iv_head_img) {
					// Opens the viewer at the tapped position with deletion allowed; its answer
					// returns as request 1001 with result code 102.
					Intent intent = new Intent(mContext, BigPicActivity.class);
					intent.putExtra("isDelete", true);
					intent.putExtra("point", position);
					intent.putParcelableArrayListExtra("imageUrlList", (ArrayList<? extends Parcelable>) photosList);
					startActivityForResult(intent, 1001);
				} else {
					// Any other clicked view in an item reopens the picker with the current
					// selection.
					PhotoPicker.create()
							.setMaxCount(mAllCount)
							.setShowCamera(true)
							.setPreviewEnabled(true)
							.setShowGif(true)
							.setColumnCount(3)
							.setSelectedPhotos((ArrayList<String>) selectedPhotos)
							.start(EvalusteSecondActivity.this, 233);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picker answer: selectedPhotos becomes the returned list, and photosList is rebuilt as
		// the placeholder followed by one ImageInfo per returned path.
		if (requestCode == 233 && resultCode == Activity.RESULT_OK) {
			if (resultCode == Activity.RESULT_OK) {
				if (data == null) {
					return;
				}
				List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
				this.selectedPhotos = photos;
				photosList.clear();
				photosList.add(0, new ImageInfo("aaa", "", "", "", MediaStoreUtils.getResourceUri(R.drawable.gray_bg_drawable) , 0, 0l, 0l, CAMERA_TYPE,false));
				if (photos.size() > 0) {
					for (String photo : photos) {
						ImageInfo imageInfo = new ImageInfo();
						imageInfo.setFilePath(photo);
						photosList.add(imageInfo);
					}
				}
				// Five entries means the placeholder plus the four-photo maximum, so the
				// placeholder is dropped and no further adding is offered.
				if (photosList.size() >= 5) {
					for (int i = 0; i < photosList.size(); i++) {
						if(photosList.get(i).getId()!=null) {
							if (photosList.get(i).getId().equals("aaa")) {
								photosList.remove(photosList.get(i));
							}
						}
					}
				}
				addPicAdapter.notifyDataSetChanged();
			}
		}
		// Viewer answer: the returned ImageInfo objects are kept as they are rather than rebuilt
		// from paths, and their file paths become the new selectedPhotos.
		if (requestCode == 1001 && resultCode == 102) {
			if (data == null) {
				return;
			}
			List<ImageInfo> allPhotos = data.getParcelableArrayListExtra("urllist");
			selectedPhotos.clear();
			for (int i = 0; i < allPhotos.size(); i++) {
				String filePath = allPhotos.get(i).getFilePath();
				selectedPhotos.add(filePath);
			}
			photosList.clear();
			photosList.add(0, new ImageInfo("aaa", "", "", "", MediaStoreUtils.getResourceUri(R.drawable.gray_bg_drawable) , 0, 0l, 0l, CAMERA_TYPE,false));
			if (allPhotos.size() > 0) {
				for (ImageInfo photo : allPhotos) {
					photosList.add(photo);
				}
			}
			// Same rule as the picker branch: at five entries the "aaa" placeholder is removed.
			if (photosList.size() >= 5) {
				for (int i = 0; i < photosList.size(); i++) {
					if(photosList.get(i).getId()!=null) {
						if (photosList.get(i).getId().equals("aaa")) {
							photosList.remove(photosList.get(i));
						}
					}
				}
			}
			addPicAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 上传图片
	 */
	private  void uploadPhotos(){
		// Every entry whose path doesn't contain "http" is decoded through loadBitmap with 480 and
		// 800 as size arguments, then encoded as a base64 JPEG; the results are joined with "|"
		// and posted as the request content. When nothing qualifies, an empty content is still
		// posted and the review submission follows from its success.
		ProgressDialogUtil.show(this);
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("UserId", App.getUid());
		UrlConfig urlConfig = new UrlConfig();
		String func = urlConfig.uploadImgsFunc;
		params.put("Func", func);
		int num = 0;
		StringBuilder sb = new StringBuilder("");
		for (ImageInfo imageInfo : photosList) {
			if (!imageInfo.getFilePath().contains("http")) {
				Bitmap bitmap = BitmapUtils.loadBitmap(imageInfo.getFilePath(), 480, 800);
				if (bitmap != null) {
					num++;
					String byte2Hex = AppUtil.bitmapToJpegBase64(bitmap);
					sb.append(byte2Hex).append("|");
				}
			}

		}
		// Drops the trailing separator; e.g. two images give "A|B|", trimmed to "A|B".
		if (num > 0) {
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.toString().length() - 1);
			}
		}
		String s = sb.toString();
		RestClient.builder()
				.setParams(params)
				.setContent(s)
				.setSuccessCallback(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						String jsonStr = AppUtil.getResultField(response);
						Logger2.debug("UploadImgs", jsonStr);
						Imgs imgs = JSON.parseObject(jsonStr, Imgs.class);
						// On an ok reply, paths already containing "http" are joined with ";" and
						// the server's returned image string is appended; with no returned images,
						// the trailing ";" is trimmed instead. E.g. one remote path R plus
						// returned "X" gives "R;X", so GoodsShowPic is R.
						if ("1".equals(imgs.getIsOk())) {
							StringBuilder stringBuilder = new StringBuilder("");
							int num = 0;
							for (ImageInfo imageInfo : photosList) {
								if (imageInfo.getFilePath().contains("http")) {
									num++;
									stringBuilder.append(imageInfo.getFilePath()).append(";");
								}
							}
							if (!TextUtils.isEmpty(imgs.getImgs())) {
								stringBuilder.append(imgs.getImgs());
							} else {
								if (num > 0) {
									if (stringBuilder.length() > 0) {
										stringBuilder.deleteCharAt(stringBuilder.toString().length() - 1);
									}
								}
							}
							String s = stringBuilder.toString();
							Logger2.debug("UploadImgs allPaths", s);
							if (s.contains(";")) {
								GoodsShowPic = s.substring(0, s.indexOf(";"));
							} else {
								GoodsShowPic = s;
							}
							Logger2.debug("UploadImgs GoodsShowPic", GoodsShowPic);
							GoodsPic = s;

							Logger2.debug("UploadImgs GoodsPic", GoodsPic);
						}
						// Runs whether or not the reply was ok, so a non-ok upload still submits
						// the review with the earlier GoodsPic, which is empty unless a previous
						// upload succeeded.
						handleCommodity();
					}
				})
				.setErrorCallback(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						// The dialog opened at the start is closed here because the chain stops
						// and handleCommodity is never reached.
						ProgressDialogUtil.dismiss();
						ToastUtils.show(mContext, msg);
					}
				})
				.setFailureCallback(new FailureCallback() {
					@Override
					public void onFailure() {
						ProgressDialogUtil.dismiss();
						ToastUtils.show(mContext, getResources().getString(R.string.data_error));
					}
				})
				.build().post();

	}

	/**
	 * 追评提交
	 */
	private  void handleCommodity(){
		// Sends the trimmed review text and GoodsPic for goodsId; an ok reply returns result code
		// 30 to the caller and closes this screen, otherwise the server message is shown and the
		// screen stays open for another try.
		UrlConfig urlConfig = new UrlConfig();
		String func = urlConfig.commodityFunc;
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("AccountId", App.getUid());
		params.put("GoodsId", goodsId);
		params.put("EvaluateContent", etEvaluatesecondContent.getText().toString().trim());
		params.put("EvaluatePic", GoodsPic);
		params.put("Func",func);
		RestClient.builder()
				.setParams(params)
				.setSuccessCallback(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						// Closes the progress dialog that uploadPhotos opened, ending the two-step
						// chain.
						ProgressDialogUtil.dismiss();
						String jsonStr = AppUtil.getResultField(response);
						Logger2.info(func,jsonStr);
						BaseBean baseBeanBean = JSON.parseObject(jsonStr,BaseBean.class);
						if("1".equals(baseBeanBean.getIsOK())){
							ToastUtils.show(mContext,baseBeanBean.getMsg());
							setResult(30);
							finish();
						}else {
							ToastUtils.show(mContext,baseBeanBean.getMsg());
						}
					}
				})
				.setErrorCallback(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ProgressDialogUtil.dismiss();
						ToastUtils.show(mContext, msg);

					}
				})
				.setFailureCallback(new FailureCallback() {
					@Override
					public void onFailure() {
						ProgressDialogUtil.dismiss();
						ToastUtils.show(mContext, getResources().getString(R.string.data_error));
					}
				})
				.build().post();
	}
}
