/*
 * A feedback form screen: the user writes text, may tap one of five emoji images, picks a
 * content-type radio, and may attach up to three pictures, each from the camera or the gallery.
 * Pictures flow from a slot click (which sets pendingFileName and picSlot) through
 * onActivityResult into setPicToImageView, which shows a small decode and writes a compressed copy
 * under cache_path with that slot's file name. On confirm, initDataPic and UploadPicTask upload
 * those copies one at a time in slot order, adding each returned address to urlPic. Then initData
 * sends the text, type codes and picture list in one request through SubmitIdeaTask, which a
 * countdown timer cancels on timeout.
 */
package com.zentaria.iportal.jieneng.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AtyAreaLifeSubmitIdea extends AtyBase implements View.OnClickListener {

	// 返回按钮
	private Button btn_back;
	private TextView title;
	//意见
	private TextView life_idea;

	//吐槽组
	private RadioGroup radio_group_life_idea;

	//吐槽左边选择框
	private ImageView img_radio_one;
	private ImageView img_radio_two;
	private ImageView img_radio_three;
	private ImageView img_radio_four;
	private ImageView img_radio_five;

	// 问题详情
	private EditText et_problem_detail_life_idea;
	private Button btn_confirm_life_idea;

	/**
	 * Default content-type code matches the first radio; the radio group listener replaces it and
	 * initData sends it as the content type.
	 */
	private String contentType = "32854";
	/**
	 * Prefixed to the detail text in initData; every emoji click, resetEmoji and an empty
	 * selection set it back to "".
	 */
	private String faceType = "";
	private String strTitle = "";

	/**
	 * The five emoji views in order; each view's tag holds Integer 0 (not selected) or 1
	 * (selected).
	 */
	private List<ImageView> Emojis;

	/**
	 * Comes from the "MenuId" extra and is sent as the message type; it is null if the extra is
	 * absent.
	 */
	private String messageType;

	private RelativeLayout rl_02, rl_03;
	/**
	 * 添加图片的那三个小图片
	 */

	private ImageView img_add_one, img_add_two, img_add_three;

	/**
	 * Per-slot file names under cache_path; setPicToImageView writes the compressed copy there and
	 * initDataPic reads it back for upload.
	 */
	private String fileName1 = "";
	private String fileName2 = "";
	private String fileName3 = "";
	/** The name taken for the slot being filled; it becomes that slot's name once a picture arrives. */
	private String pendingFileName = "";


	/**
	 * Set true once a slot receives a picture; initDataPic uploads only flagged slots.
	 */
	private boolean fileFlag1 = false;
	private boolean fileFlag2 = false;
	private boolean fileFlag3 = false;
	/*
	 * 默认是1 每成功上传一张图片 flag自加就 调下一张
	 */
	private int flag = 1;
	/**
	 * 图片缓存路径
	 */
	private String cache_path = "";
	/**
	 * Source image of the latest result: cache_path plus the new name for camera shots, or the
	 * resolved file path for gallery picks.
	 */
	private String filePathFront = "";
	/**
	 * Filled in initView and passed with every picture upload; both keep "" if encoding throws
	 * there.
	 */
	private String diviceId = "";
	private String empNo = "";
	/**
	 * Grows by "address," per successful upload, e.g. two uploads give "a,b,"; it is encoded into
	 * the submit URL as is.
	 */
	private String urlPic = "";
	/**
	 * "1", "2" or "3", set by the clicked add view; it selects the slot for gallery results and
	 * the save target in setPicToImageView.
	 */
	private String picSlot = "";
	/**
	 * Set true when the gallery option is chosen and reset to false on every add-picture click.
	 */
	private boolean pickedFromGallery = false;

	//统一引用URL
	UrlConfig UrlUtil = new UrlConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_submit_idea);
		messageType = getIntent().getStringExtra("MenuId");
		strTitle = getIntent().getStringExtra("TEXT");
		initView();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		radio_group_life_idea = (RadioGroup) findViewById(R.id.radio_group_life_idea);
		img_radio_one = (ImageView) findViewById(R.id.img_radio_one);
		img_radio_two = (ImageView) findViewById(R.id.img_radio_two);
		img_radio_three = (ImageView) findViewById(R.id.img_radio_three);
		img_radio_four = (ImageView) findViewById(R.id.img_radio_four);
		img_radio_five = (ImageView) findViewById(R.id.img_radio_five);
		et_problem_detail_life_idea = (EditText) findViewById(R.id.et_problem_detail_life_idea);
		btn_confirm_life_idea = (Button) findViewById(R.id.btn_confirm_life_idea);
		life_idea = (TextView) findViewById(R.id.life_idea);

		img_add_one = (ImageView) findViewById(R.id.img_add_one);
		img_add_two = (ImageView) findViewById(R.id.img_add_two);
		img_add_three = (ImageView) findViewById(R.id.img_add_three);

		rl_03 = (RelativeLayout) findViewById(R.id.rl_03);
		rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
		// The title bar stays blank; the heading text passed in the "TEXT" extra is shown in
		// life_idea instead.
		title.setText("");
		life_idea.setText(strTitle);

		// The second and third picture slots stay hidden until the slot before them receives a
		// picture in onActivityResult.
		rl_02.setVisibility(RelativeLayout.GONE);
		rl_03.setVisibility(RelativeLayout.GONE);

		// Later paths join this directory and a file name by plain concatenation, cache_path +
		// name.
		cache_path = AppContants.AppDirs.CACHE_DIR;
		// Any failure here is only printed, leaving diviceId and empNo as empty strings for
		// uploads.
		try {
			// 加密手机串号
			diviceId = AppUtil.getEncryptedImei(this);
			// 员工账号
			empNo = ParamEncoder.encode(App.getInstance().getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		initEmojiView();

		btn_back.setOnClickListener(this);
		btn_confirm_life_idea.setOnClickListener(this);

		img_radio_one.setOnClickListener(this);
		img_radio_two.setOnClickListener(this);
		img_radio_three.setOnClickListener(this);
		img_radio_four.setOnClickListener(this);
		img_radio_five.setOnClickListener(this);

		img_add_one.setOnClickListener(this);
		img_add_two.setOnClickListener(this);
		img_add_three.setOnClickListener(this);

		radio_group_life_idea
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each of the three radios maps to its own content-type code; any other id
						// leaves the current code unchanged.
						switch (checkedId) {
							case R.id.radio_one_life_idea:{
								contentType = "32854";
								break;}
							case R.id.radio_two_life_idea:{
								contentType = "32855";
								break;}
							case R.id.radio_three_life_idea:{
								contentType = "32856";
								break;}
							default:
								break;
						}
					}
				});
	}

	/**
	 * Last step of a submit: builds the request URL and starts SubmitIdeaTask; initDataPic calls
	 * it once no picture remains to upload.
	 */
	private void initData() {
		// Apostrophes are stripped and the text trimmed, the same cleaning onClick used for its
		// empty check.
		String problemImprovementDetail = et_problem_detail_life_idea.getText()
				.toString().replace("'", "").trim();
		// Confirm stays unclickable until handleSubmitResult turns it back on, so a second tap
		// cannot start a parallel submit.
		btn_confirm_life_idea.setClickable(false);

		String faceProblemImprovementDetail = faceType
				+ problemImprovementDetail;
		try {
			// Arguments fill submitIdeaUrl in order: device id, platform, employee, user type,
			// message type, content, content type, picture list; their order must match the format
			// string's placeholders. Text values go through ParamEncoder first and then URL
			// encoding.
			String strURL = String.format(UrlUtil.submitIdeaUrl,

					// 加密手机串号
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					// 平台
					"Android",
					// 员工账号
					URLEncoder.encode(ParamEncoder.encode(App.getInstance()
							.getUserId())),
					AppPrefs.userType(this),
					// 信息类型
					messageType,
					// 提交内容
					URLEncoder.encode(ParamEncoder
							.encode(faceProblemImprovementDetail)),
					// 内容类型
					contentType,

					// 图片url
					URLEncoder.encode(ParamEncoder.encode(urlPic))
			);
			// With no network a dialog is shown instead and no request is sent.
			if (getNetworkstate()) {
				new SubmitIdeaTask().execute(strURL);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * All tags start at 0, meaning nothing is selected; emojiScale and resetEmoji compare tags
	 * against Integer 1.
	 */
	private void initEmojiView() {

		Emojis = new ArrayList<ImageView>();

		Emojis.add(img_radio_one);
		Emojis.add(img_radio_two);
		Emojis.add(img_radio_three);
		Emojis.add(img_radio_four);
		Emojis.add(img_radio_five);

		img_radio_one.setTag(0);
		img_radio_two.setTag(0);
		img_radio_three.setTag(0);
		img_radio_four.setTag(0);
		img_radio_five.setTag(0);

	}

	// 所有的变成原状态
	@SuppressLint("NewApi")
	private void resetEmoji() {

		// Only views tagged as selected are shrunk back to normal size.
		for (int i = 0; i < Emojis.size(); i++) {
			if (Emojis.get(i).getTag().equals(1)) {
				Emojis.get(i).setScaleX(1.0f);
				Emojis.get(i).setScaleY(1.0f);
			}
		}
		faceType = "";
	}

	/**
	 * Toggles the tapped emoji between 1.5x size (tag 1) and normal size (tag 0) and forces every
	 * other emoji to normal and tag 0, so at most one stays selected. Example: tap the second
	 * emoji, it grows; tap the fourth, the second shrinks; tap the fourth again, none is selected
	 * and faceType becomes "".
	 */
	@SuppressLint("NewApi")
	private void emojiScale(View v) {

		Boolean hasSeleted = false;
		if (v.getTag().equals(1)) {//已经被选中
			v.setScaleX(1.0f);
			v.setScaleY(1.0f);
			v.setTag(0);
		} else {//没被选中
			v.setScaleX(1.5f);
			v.setScaleY(1.5f);
			v.setTag(1);
		}
		for (int i = 0; i < Emojis.size(); i++) {
			if (!Emojis.get(i).equals(v)) {
				Emojis.get(i).setTag(0);
				Emojis.get(i).setScaleX(1.0f);
				Emojis.get(i).setScaleY(1.0f);
			}
		}
		// After the loops above, at most the tapped view can still carry tag 1.
		for (int i = 0; i < Emojis.size(); i++) {
			if (Emojis.get(i).getTag().equals(1)) {
				hasSeleted = true;
			}
		}
		if (!hasSeleted) {
			faceType = "";
		}
	}

	/**
	 * 从拍照或图库中选择图片的弹出窗
	 * @param name 拍照保存的文件名
	 * @param requestCode 拍照的请求码
	 */
	public void showPopFormBottom(final String name, final int requestCode) {
		// Popup shown centred over the main view; the chosen option starts the camera with the
		// caller's request code, or the gallery with code 14.
		TakePhotoPopWindow takePhotoPopWin = new TakePhotoPopWindow(this);
		// 在屏幕中间显示
		takePhotoPopWin.showAtLocation(findViewById(R.id.main_view),
				Gravity.CENTER, 0, 0);
		takePhotoPopWin
				.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
					@Override
					public void onTakePicture() {
						/**
						 * 拍照 button 响应事件
						 */
						File file = new File(cache_path,name);
						// Any old file of that name is replaced by a fresh empty one, so the
						// camera writes the shot into cache_path/name.
						try {
							if (file.exists()) {
								file.delete();
							}
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}

						Uri uri;
						// Below Android N a plain file Uri is passed; from N on the file goes out
						// as a content Uri from FileProvider, whose authority must match a
						// provider declared for the app.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
							uri = Uri.fromFile(file);
						} else {
							uri = FileProvider.getUriForFile(
									AtyAreaLifeSubmitIdea.this,
									"com.zentaria.iportalandroidspeed.camera.fileprovider",
									file);
						}

						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full-size picture to that Uri; the result returns
						// through onActivityResult with codes 10, 11 or 12.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						// 开启一个带有返回值的Activity
						startActivityForResult(intent, requestCode);
					}

					@SuppressLint("InlinedApi")
					@Override
					public void onPickPicture() {
						pickedFromGallery = true;
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						// Below API 19 the content picker is used; from 19 on the document picker
						// opens instead.
						if (Build.VERSION.SDK_INT < 19) {
							intent.setAction(Intent.ACTION_GET_CONTENT);
						} else {
							intent.setAction(Intent.ACTION_OPEN_DOCUMENT);// android 4.4 及以上
						}
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("image/*");

						// Extras ask the picker for a square 80 by 80 crop returned as data.
						intent.putExtra("crop", "true");
						// aspectX , aspectY :宽高的比例
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						// outputX , outputY : 裁剪图片宽高
						intent.putExtra("outputX", 80);
						intent.putExtra("outputY", 80);
						intent.putExtra("return-data", true);

						// Every gallery pick shares code 14, so onActivityResult takes the slot
						// from picSlot rather than from the code.
						startActivityForResult(intent, 14); // 打开系统相册
					}
				});
	}

	/**
	 * 回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 10, 11 and 12 are camera results for slots 1, 2 and 3; the shot sits at cache_path
		// plus pendingFileName. A cancelled result matches no branch and leaves the slot
		// unchanged.
		if (requestCode == 10 && resultCode == RESULT_OK) {// 是第一次添加图片的时候
			fileFlag1 = true;
			fileName1 = pendingFileName;
			// Filling slot 1 reveals slot 2's row.
			rl_02.setVisibility(RelativeLayout.VISIBLE);
			filePathFront = cache_path + fileName1;
			try {
				// Display or save errors are swallowed; the slot is already flagged and named.
				setPicToImageView(img_add_one, new File(filePathFront));
			} catch (Exception e) {
			}

		} else if (requestCode == 11 && resultCode == RESULT_OK) {// 是第二次添加图片的时候
			fileFlag2 = true;
			fileName2 = pendingFileName;
			rl_03.setVisibility(RelativeLayout.VISIBLE);
			filePathFront = cache_path + fileName2;
			try {
				setPicToImageView(img_add_two, new File(filePathFront));
			} catch (Exception e) {

			}

		} else if (requestCode == 12 && resultCode == RESULT_OK) {// 是第三次添加图片的时候
			fileFlag3 = true;
			fileName3 = pendingFileName;
			filePathFront = cache_path + fileName3;
			try {
				setPicToImageView(img_add_three, new File(filePathFront));
			} catch (Exception e) {
			}

		} else if (requestCode == 14) {
			if (resultCode == RESULT_OK) {
				String picPath;
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = null;
				try {
					// A missing Uri or failed query throws here and is ignored by the catch below,
					// leaving every slot unchanged.
					actualimagecursor = getContentResolver().query(
							data.getData(), proj, null, null, null);
					if (actualimagecursor.moveToFirst()) {

						int actual_image_column_index = actualimagecursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						picPath = actualimagecursor
								.getString(actual_image_column_index);
						if (picPath == null) {
							picPath = QrCodeEncoder.getPathFromUri(
									getApplicationContext(), data.getData());
						}

						// The slot gets the new cache name, while its picture is read from the
						// picked path; setPicToImageView then writes the compressed copy under
						// that cache name.
						if (picSlot.equals("1")) {
							fileFlag1 = true;
							fileName1 = pendingFileName;
							filePathFront = picPath;
							rl_02.setVisibility(RelativeLayout.VISIBLE);
							setPicToImageView(img_add_one, new File(
									filePathFront));
						} else if (picSlot.equals("2")) {
							fileFlag2 = true;
							fileName2 = pendingFileName;
							filePathFront = picPath;
							rl_03.setVisibility(RelativeLayout.VISIBLE);
							setPicToImageView(img_add_two,
									new File(filePathFront));
						} else if (picSlot.equals("3")) {
							fileFlag3 = true;
							fileName3 = pendingFileName;
							filePathFront = picPath;
							setPicToImageView(img_add_three, new File(
									filePathFront));
						}
					}
				} catch (Exception ex) {

				} finally {
					// The cursor is closed on every outcome, including the swallowed exceptions.
					if (actualimagecursor != null) {
						actualimagecursor.close();
					}
				}
			}
		}
	}

	/**
	 * 显示图片，并将压缩后的图片保存至缓存路径
	 *
	 * @param imgV 显示图片的控件
	 * @param file 图片文件
	 */
	@SuppressLint("NewApi")
	private void setPicToImageView(ImageView imgV, File file) {

		// Decodes the file twice: a small bitmap for this view, and a larger one that a background
		// thread saves as the slot's JPEG copy.
		final Bitmap bitmap;

		int mWidth = imgV.getWidth();

		int mHeight = imgV.getHeight();

		BitmapFactory.Options opts = new BitmapFactory.Options();

		// Target size for the saved copy is 720x1080 unless app.getIndexList() is non-empty; then
		// its first two entries are used, so such a list must hold at least two.
		int CAMERA_WIDTH = 720;
		int CAMERA_HEIGHT = 1080;

		if (null != app.getIndexList() && app.getIndexList().size() > 0) {
			CAMERA_WIDTH = app.getIndexList().get(0);

			CAMERA_HEIGHT = app.getIndexList().get(1);
		}

		// 先按控件大小解码用于显示
		opts.inJustDecodeBounds = true;
		// Bounds-only decode: it fills outWidth and outHeight with the file's size and returns no
		// bitmap.
		Bitmap zoomBitmap = BitmapFactory.decodeFile(file.getPath(), opts);

		int picWidth = opts.outWidth;

		int picHeight = opts.outHeight;

		// The sample factor follows the shorter side. Example: a 3000x4000 photo in a view 100
		// wide gives 3000 / 200 + 2 = 17, about 176x235.
		if (picWidth < picHeight) {
			opts.inSampleSize = picWidth / (mWidth * 2) + 2;
			opts.outWidth = picWidth / opts.inSampleSize;

			opts.outHeight = picHeight / opts.inSampleSize;
		} else {
			opts.inSampleSize = picHeight / (mHeight * 2) + 2;
			opts.outWidth = picWidth / opts.inSampleSize;

			opts.outHeight = picHeight / opts.inSampleSize;
		}
		opts.inPurgeable = true;
		opts.inJustDecodeBounds = false;
		// The real decode uses the factor just computed; the result is stretched to fill the view.
		zoomBitmap = BitmapFactory.decodeFile(file.getPath(), opts);
		imgV.setImageBitmap(zoomBitmap);
		imgV.setScaleType(ImageView.ScaleType.FIT_XY);

		// 再按屏幕尺寸解码用于保存
		opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		picWidth = opts.outWidth;
		picHeight = opts.outHeight;

		// Example: 3000x4000 with width 720 gives 3000 / 360 + 1 = 9, about 333x444; a 4000x3000
		// shot with height 1080 gives 3000 / 360 + 1 = 9 too.
		if (picWidth < picHeight) {
			opts.inSampleSize = picWidth / (CAMERA_WIDTH / 2) + 1;
			opts.outWidth = picWidth / opts.inSampleSize;

			opts.outHeight = picHeight / opts.inSampleSize;
		} else {
			opts.inSampleSize = picHeight / (CAMERA_HEIGHT / 3) + 1;
			opts.outWidth = picWidth / opts.inSampleSize;

			opts.outHeight = picHeight / opts.inSampleSize;
		}
		opts.inPurgeable = true;
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(file.getPath(), opts);

		// Saving runs off the main thread; the target name is chosen by picSlot, and the caller
		// sets the matching fileName before this call.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 保存图片到缓存路径
				try {
					if(picSlot.equals("1"))
						AppUtil.saveBitmapAsJpeg(bitmap, cache_path + fileName1);
					else if(picSlot.equals("2"))
						AppUtil.saveBitmapAsJpeg(bitmap, cache_path + fileName2);
					else if(picSlot.equals("3"))
						AppUtil.saveBitmapAsJpeg(bitmap, cache_path + fileName3);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * One step of the upload chain: flag 1 to 3 picks a slot; a flagged slot is uploaded and its
	 * success handler bumps flag and calls back here. The first empty slot, or flag beyond 3, ends
	 * the chain by submitting.
	 */
	private void initDataPic() {
		if (flag == 1) {
			if (fileFlag1) {
				// Reads back the compressed copy saved by setPicToImageView.
				Bitmap bitmap1 = BitmapFactory.decodeFile(cache_path
						+ fileName1);
				new UploadPicTask().execute(bitmap1);
			} else {
				initData();
			}
		} else if (flag == 2) {
			if (fileFlag2) {
				Bitmap bitmap1 = BitmapFactory.decodeFile(cache_path
						+ fileName2);
				new UploadPicTask().execute(bitmap1);
			} else {
				initData();
			}
		} else if (flag == 3) {
			if (fileFlag3) {
				Bitmap bitmap1 = BitmapFactory.decodeFile(cache_path
						+ fileName3);
				new UploadPicTask().execute(bitmap1);
			} else {
				initData();
			}
		} else {
			initData();
		}

	}

	/**
	 * Uploads one bitmap in the background and continues the chain on the UI thread.
	 */
	protected class UploadPicTask extends AsyncTask<Bitmap, Integer, CommonResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected CommonResult doInBackground(Bitmap... params) {
			return uploadPic(params);
		}

		@Override
		protected void onPostExecute(CommonResult commonResult) {
			handleUploadResult(commonResult);
		}

		protected CommonResult uploadPic(Bitmap... bitmaps) {
			// Only the first bitmap is sent, with the encoded employee number and device id.
			return new ResultParser().uploadImage(bitmaps[0], empNo, diviceId);
		}

		protected void handleUploadResult(CommonResult result) {
			super.onPostExecute(result);

			if (result != null) {
				// isOk "1" means success; msg holds the uploaded picture's address, appended with
				// a trailing comma before the next slot is tried.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					flag++;
					urlPic += (result.getMsg() + ",");
					initDataPic();
				} else {
					// On failure the chain stops and initData is never reached, so nothing is
					// submitted.
					ToastUtils.show(AtyAreaLifeSubmitIdea.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyAreaLifeSubmitIdea.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the base handling so this screen leaves the app's activity list as well.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_confirm_life_idea:

			// Same cleaning as in initData; an empty result blocks the whole submit, pictures
			// included.
			String problemImprovementDetail = et_problem_detail_life_idea.getText().toString().replace("'", "")
					.trim();
			if (TextUtils.isEmpty(problemImprovementDetail)) {
				Toast.makeText(AtyAreaLifeSubmitIdea.this, "", Toast.LENGTH_SHORT).show();
			} else {
				initDataPic();
			}
			break;

		case R.id.img_add_one:
			// 新的文件名称
			pendingFileName = DateUtils.formatMillisWithPattern(Calendar.getInstance()
					.getTimeInMillis(), "")
					+ App.getInstance().getUserId()
					+ ".jpg";
			// The slot number and request code 10 tie the result back to slot 1 for both camera
			// and gallery.
			picSlot = "1";
			pickedFromGallery = false;
			showPopFormBottom(pendingFileName, 10);

			break;

		case R.id.img_add_two:
			// 新的文件名称
			pendingFileName = DateUtils.formatMillisWithPattern(Calendar.getInstance()
					.getTimeInMillis(), "")
					+ App.getInstance().getUserId()
					+ ".jpg";
			picSlot = "2";
			pickedFromGallery = false;
			showPopFormBottom(pendingFileName, 11);
			break;

		case R.id.img_add_three:
			// 新的文件名称
			pendingFileName = DateUtils.formatMillisWithPattern(Calendar.getInstance()
					.getTimeInMillis(), "")
					+ App.getInstance().getUserId()
					+ ".jpg";
			picSlot = "3";
			pickedFromGallery = false;
			showPopFormBottom(pendingFileName, 12);
			break;

		case R.id.img_radio_one:

			// Cleared before the toggle, so a tap never leaves an old prefix behind.
			faceType = "";
			emojiScale(v);

			break;
		case R.id.img_radio_two:
			faceType = "";
			emojiScale(v);
			break;
		case R.id.img_radio_three:
			faceType = "";
			emojiScale(v);
			break;
		case R.id.img_radio_four:
			faceType = "";
			emojiScale(v);
			break;
		case R.id.img_radio_five:
			faceType = "";
			emojiScale(v);
			break;

		}
	}

	/**
	 * 提交数据到后台
	 */
	class SubmitIdeaTask extends AsyncTask<String, Integer, CommonResult> {

		/**
		 * Created in onPreExecute and cancelled on both the result and the cancel path.
		 */
		TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms is ten minutes with one-second ticks; on expiry the task is cancelled, so
			// onCancelled(result) runs instead of onPostExecute.
			timer = new TimeoutTimer(600000, 1000);
			timer.start();
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			return submitRequest(params);
		}

		@Override
		protected void onCancelled(CommonResult result) {
			cancelSubmit(result);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleSubmitResult(result);
		}

		protected CommonResult submitRequest(String... params) {
			String strURL = params[0];
			// An empty URL yields null, which handleSubmitResult reports as a server error.
			if (TextUtils.isEmpty(strURL)) {
				return null;
			}

			ResultParser parser = new ResultParser();

			return parser.submitMessage(strURL);
		}

		protected void handleSubmitResult(CommonResult result) {
			super.onPostExecute(result);
			// Timer stopped, confirm re-enabled and emoji reset whatever the outcome.
			timer.cancel();
			btn_confirm_life_idea.setClickable(true);
			resetEmoji();
			if (null != result) {
				// "1" clears the text and shows the message; "5" opens a logout dialog whose
				// confirm finishes all activities; any other code only shows the message.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					et_problem_detail_life_idea.setText("");

					ToastUtils.show(AtyAreaLifeSubmitIdea.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					if (TextUtils.equals(result.getIsOk(), "5")) {
						LogoutDialog logoutDialog = new LogoutDialog(AtyAreaLifeSubmitIdea.this, result.getMsg());
						logoutDialog
								.setListener(new LogoutDialog.LogoutListener() {
									@Override
									public void onConfirm() {
										App.getInstance()
												.finishAllActivities();
									}

									@Override
									public void onCancel() {
									}
								});
						logoutDialog.show();
					} else {
						ToastUtils.show(AtyAreaLifeSubmitIdea.this, result.getMsg(), Toast.LENGTH_SHORT);
					}
				}
			} else {
				ToastUtils.show(AtyAreaLifeSubmitIdea.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void cancelSubmit(CommonResult result) {
			// Only stops the timer; no result is shown on this path.
			timer.cancel();
		}

		/**
		 * Logs the seconds left on each tick.
		 */
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(),
						"left time : " + (millisUntilFinished / 1000));
			}

			/**
			 * cancel(false) does not interrupt the running request; it only routes the result to
			 * onCancelled.
			 */
			@Override
			public void onFinish() {
				// 超时后取消提交任务
				SubmitIdeaTask.this.cancel(false);
			}
		}
	}
}
