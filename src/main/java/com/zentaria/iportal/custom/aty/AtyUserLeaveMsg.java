/*
 * A leave-message screen where a logged-in user types a message, optionally tags it with one mood
 * icon and a category, dictates text by voice and attaches up to three photos before sending it.
 * Each photo slot gets a pending file name on tap; the camera or gallery result lands in
 * onActivityResult, which commits the name, shows a preview and has setPicToImageView write a
 * downscaled JPEG into the cache directory under that name on a background thread. On confirm,
 * feedBack checks login and text, then initDataPic and UploadTask upload the filled slots in turn,
 * using the counter flag and collecting returned addresses in urlPic. SubmitTask then sends the
 * message and shows the outcome. The fields flag, urlPic, currentFileSlot and pendingFileName
 * carry state between these steps, so their order of updates matters.
 */
package com.zentaria.iportal.custom.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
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
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.Emoji;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.custom.bean.ServiceInfoBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.SpeechRecognizerHelper;
import com.zentaria.iportal.utils.StatisticsUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyUserLeaveMsg extends AtyBase {

	private Button btn_back, btn_confirm;
	private EditText et_problem_theme, et_problem_detail;
	private TextView title;
	private RadioGroup feed_radio_group;
	private ImageView emoji_radio_one, emoji_radio_two, emoji_radio_three, emoji_radio_four, emoji_radio_five,
			img_add_one, img_add_two, img_add_three, iv_voice_record;
	/**
	 * The five mood icons; each icon's tag holds Integer 0 or 1 for unselected or selected, and
	 * emojiScale keeps at most one at 1.
	 */
	private List<ImageView> Emojis;
	/**
	 * Mood marker such as "[smile]" that initDataPic prefixes to the detail text; empty when no
	 * icon is selected.
	 */
	private String emoji = "";
	/**
	 * Category code "1" to "4" taken from the radio group and sent as the message type.
	 */
	private String flag1 = "1";
	private RelativeLayout rl_02, rl_03;
	private Context mContext;
	/**
	 * Cache file names per slot; uploads decode cache_path plus these names, so a slot's name must
	 * be set before its picture is saved.
	 */
	private String fileName1 = "", fileName2 = "", fileName3 = "";
	/** The name taken for the slot being filled; it becomes that slot's name once a picture arrives. */
	private String pendingFileName = "";
	/**
	 * True once a slot has received a picture; initDataPic uploads a slot only when its flag is
	 * set.
	 */
	private boolean fileFlag1 = false, fileFlag2 = false, fileFlag3 = false;
	/**
	 * Number of the next slot to upload, starting at 1; UploadTask raises it only after a
	 * successful upload.
	 */
	private int flag = 1;
	/**
	 * Directory prefix that is joined to file names by plain string concatenation.
	 */
	private String cache_path = "";
	private String filePathFront = "";
	/**
	 * Encoded device id sent with each image upload; it stays empty if encoding fails in initView.
	 */
	private String diviceId = "";
	/**
	 * Encoded user id sent with each image upload; it stays empty if encoding fails in initView.
	 */
	private String empNo = "";
	/**
	 * Uploaded image addresses, each followed by a comma, for example "u1,u2," after two uploads.
	 */
	private String urlPic = "";
	/**
	 * Slot "1" to "3" chosen by the last add-image tap; read by the gallery result handler and by
	 * the background save thread.
	 */
	private String currentFileSlot="";
	private boolean fromGallery=false;
	private TextView tv_name_suspend;
	SpeechRecognizerHelper speechRecognizerUtil;
	/**
	 * Template with eight %s placeholders that submit fills in this exact order, each value
	 * URL-encoded.
	 */
	private String history_message = AtyCustomServiceAnswer.BASE_SERVER_ADDRESS + "api/chat_robot/leavemsg?sysNum=%s&sourceId=%s&chatUserId=%s"
			+ "&content=%s&imgUrls=%s&messagetype=%s&emp_no=%s&v=%s";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_user_leave_msg);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		// The recognizer callback is registered after initView so that et_problem_detail already
		// exists when results arrive.
		speechRecognizerUtil = SpeechRecognizerHelper.getInstance();
		speechRecognizerUtil.init3(this);
		speechRecognizerUtil.setCallback(new SpeechRecognizerHelper.ResultCallback() {
			
			@Override
			public void onTextResult(String result) {
				// Recognized text is appended, not substituted, so several dictation runs build up
				// one message; moving the cursor to the end lets typing continue after it.
				String content = et_problem_detail.getText().toString() + result;
				et_problem_detail.setText(content);
				et_problem_detail.setSelection(content.length());
				
			}
		});
		

	}

	private void initView() {
		mContext = this;
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		et_problem_theme = (EditText) findViewById(R.id.et_problem_theme);
		et_problem_detail = (EditText) findViewById(R.id.et_problem_detail);
		feed_radio_group = (RadioGroup) findViewById(R.id.feed_radio_group);
		emoji_radio_one = (ImageView) findViewById(R.id.emoji_radio_one);
		emoji_radio_two = (ImageView) findViewById(R.id.emoji_radio_two);
		emoji_radio_three = (ImageView) findViewById(R.id.emoji_radio_three);
		emoji_radio_four = (ImageView) findViewById(R.id.emoji_radio_four);
		emoji_radio_five = (ImageView) findViewById(R.id.emoji_radio_five);
		img_add_one = (ImageView) findViewById(R.id.img_add_one);
		img_add_two = (ImageView) findViewById(R.id.img_add_two);
		img_add_three = (ImageView) findViewById(R.id.img_add_three);
		rl_03 = (RelativeLayout) findViewById(R.id.rl_03);
		rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
		tv_name_suspend = (TextView)findViewById(R.id.tv_name_suspend);
		tv_name_suspend.setText("");
		tv_name_suspend.setVisibility(View.VISIBLE);
		tv_name_suspend.setOnClickListener(this);
		iv_voice_record = (ImageView)findViewById(R.id.iv_voice_record);
		iv_voice_record.setOnClickListener(this);
		// The second and third photo rows start hidden; onActivityResult shows rl_02 after slot 1
		// is filled and rl_03 after slot 2.
		rl_02.setVisibility(View.GONE);
		rl_03.setVisibility(View.GONE);
		cache_path = AppContants.AppDirs.CACHE_DIR;
		// Any exception here is only printed, leaving diviceId and empNo as empty strings for
		// later uploads.
		try {
			diviceId = AppUtil.getEncryptedImei(this);
			empNo = ParamEncoder.encode(App.getInstance().getUserId());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		initEmojiView();
		// Maps the checked radio button to the category code; ids outside the four cases leave
		// flag1 unchanged.
		feed_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.feed_radio_one:
					flag1 = "1";
					break;
				case R.id.feed_radio_two:
					flag1 = "2";
					break;
				case R.id.feed_radio_three:
					flag1 = "3";
					break;
				case R.id.feed_radio_four:
					flag1 = "4";
					break;
				}

			}
		});
		btn_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		emoji_radio_one.setOnClickListener(this);
		emoji_radio_two.setOnClickListener(this);
		emoji_radio_three.setOnClickListener(this);
		emoji_radio_four.setOnClickListener(this);
		emoji_radio_five.setOnClickListener(this);
		img_add_one.setOnClickListener(this);
		img_add_two.setOnClickListener(this);
		img_add_three.setOnClickListener(this);
		title.setText("");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_add_one:
			// The name is built from the current time plus the user id, but it stays pending until
			// a picture arrives, so a cancelled chooser leaves the slot as it was. Request codes
			// 10, 11 and 12 identify slots 1 to 3 for camera results.
			pendingFileName = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "")
					+ App.getInstance().getUserId() + ".jpg";
			currentFileSlot="1";
			fromGallery=false;
			showPopFormBottom(pendingFileName, 10);
			break;
		case R.id.img_add_two:
			pendingFileName = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "")
					+ App.getInstance().getUserId() + ".jpg";
			currentFileSlot="2";
			fromGallery=false;
			showPopFormBottom(pendingFileName, 11);
			break;
		case R.id.img_add_three:
			pendingFileName = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "")
					+ App.getInstance().getUserId() + ".jpg";
			currentFileSlot="3";
			fromGallery=false;
			showPopFormBottom(pendingFileName, 12);
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_confirm:
			feedBack();
			break;
		case R.id.emoji_radio_one:
			// The marker is set before emojiScale, which clears it back to empty when this tap
			// deselects the icon.
			emoji = "[smile]";
			emojiScale(v);
			break;
		case R.id.emoji_radio_two:
			emoji = "[angry]";
			emojiScale(v);
			break;
		case R.id.emoji_radio_three:
			emoji = "[crazy]";
			emojiScale(v);
			break;
		case R.id.emoji_radio_four:
			emoji = "[distrust]";
			emojiScale(v);
			break;
		case R.id.emoji_radio_five:
			emoji = "[crying]";
			emojiScale(v);
			break;
		case R.id.iv_voice_record:
			speechRecognizerUtil.startListening();
			StatisticsUtil.recordEvent(this, "5022","2");
			break;
		case R.id.tv_name_suspend:
			GridViewItemInfo itemInfo = new GridViewItemInfo();
			itemInfo.setFlag(1);
			itemInfo.setMenuName("");
			// The web page address gets the stored uid and the user id appended as two path
			// segments, and is then handed to the web view screen inside a GridViewItemInfo extra.
			StringBuilder urlBuilder = new StringBuilder("https://h5.example/h5page/#/nav/n4/xiaoaiFeedBack");
			urlBuilder.append("/").append(AppPrefs.uid(this));
			urlBuilder.append("/").append(app.getUserId());
			itemInfo.setWebURL(urlBuilder.toString());
			Intent intent = new Intent(this, AtyWebView02.class);
			intent.putExtra("itemInfo", itemInfo);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Every tag starts at Integer 0 so that the equals(1) checks in emojiScale and resetEmoji work
	 * on boxed integers.
	 */
	private void initEmojiView() {
		Emojis = new ArrayList<ImageView>();
		Emojis.add(emoji_radio_one);
		Emojis.add(emoji_radio_two);
		Emojis.add(emoji_radio_three);
		Emojis.add(emoji_radio_four);
		Emojis.add(emoji_radio_five);
		emoji_radio_one.setTag(0);
		emoji_radio_two.setTag(0);
		emoji_radio_three.setTag(0);
		emoji_radio_four.setTag(0);
		emoji_radio_five.setTag(0);
	}

	/**
	 * Toggles the tapped icon between 1.5x (selected) and normal size, resets all other icons, and
	 * clears emoji if none is left selected. Example: tapping smile sets it to 1.5x and "[smile]";
	 * tapping angry next selects angry and resets smile; tapping angry again leaves nothing
	 * selected, so emoji becomes "".
	 */
	@SuppressLint("NewApi")
	private void emojiScale(View v) {

		if (v.getTag().equals(1)) {
			v.setScaleX(1);
			v.setScaleY(1);
			v.setTag(0);
		} else {
			v.setScaleX(1.5f);
			v.setScaleY(1.5f);
			v.setTag(1);
		}
		for (int i = 0; i < Emojis.size(); i++) {
			if (!Emojis.get(i).equals(v)) {
				Emojis.get(i).setTag(0);
				Emojis.get(i).setScaleX(1);
				Emojis.get(i).setScaleY(1);
			}
		}
		Boolean flag = false;
		for (int i = 0; i < Emojis.size(); i++) {
			if (Emojis.get(i).getTag().equals(1)) {
				flag = true;
			}
		}
		if (!flag)
			emoji = "";
	}

	/**
	 * Called after a submit finishes; shrinks any selected icon back to normal size and clears the
	 * marker.
	 */
	@SuppressLint("NewApi")
	private void resetEmoji() {
		for (int i = 0; i < Emojis.size(); i++) {
			if (Emojis.get(i).getTag().equals(1)) {
				Emojis.get(i).setScaleX(1);
				Emojis.get(i).setScaleY(1);
			}
		}
		emoji = "";
	}

	/**
	 * Without a login the user is sent to the login screen and nothing is sent; single quotes are
	 * stripped and the text trimmed before the emptiness check, so a message of only quotes or
	 * spaces counts as empty.
	 */
	private void feedBack() {

		if (!AppPrefs.isLogin(mContext)) {
			Intent intent = new Intent(mContext, AtyLogin.class);
			startActivity(intent);
		} else {
			String themeStr = et_problem_theme.getText().toString().replace("'", "").trim();
			String detailStr = et_problem_detail.getText().toString().replace("'", "").trim();
			if (TextUtils.isEmpty(detailStr))
				Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
			else {
				// Disabled before the upload and submit chain starts so a second tap cannot start
				// a parallel chain; showResult makes it clickable again.
				btn_confirm.setClickable(false);
				if (!getNetworkstate()) {
					NetworkErrorDialog dialog = new NetworkErrorDialog(mContext);
					dialog.show();
				} else {
					initDataPic();
				}
			}
		}
	}

	/**
	 * Each call looks only at the slot numbered by flag. A filled slot is decoded from cache and
	 * uploaded, and UploadTask calls back here. The first slot number whose slot is empty ends the
	 * chain and submits. Example: with slots 1 and 2 filled, the calls go upload 1, upload 2, then
	 * flag is 3 with fileFlag3 false, so the message is submitted with urlPic "u1,u2,".
	 */
	private void initDataPic() {
		// Upload the pending images one by one, then submit the message
		if (flag == 1 && fileFlag1) {
			Bitmap mBitmap = BitmapFactory.decodeFile(cache_path + fileName1);
			new UploadTask().execute(mBitmap);
		} else if (flag == 2&& fileFlag2) {
			Bitmap mBitmap = BitmapFactory.decodeFile(cache_path + fileName2);
			new UploadTask().execute(mBitmap);
		} else if (flag == 3&&fileFlag3) {
			Bitmap mBitmap = BitmapFactory.decodeFile(cache_path + fileName3);
			new UploadTask().execute(mBitmap);
		} else {
			String themeStr = et_problem_theme.getText().toString().replace("'", "").trim();
			String detailStr = et_problem_detail.getText().toString().replace("'", "").trim();
			// The mood marker is put in front of the text, for example "[smile]Screen is broken".
			detailStr = emoji + detailStr;
			Map<String, String> map = new HashMap<String, String>();
			map.put("theme", themeStr);
			map.put("detail", detailStr);
			map.put("flag", flag1);
			new SubmitTask().execute(map);
		}
	}

	/**
	 * Opens the camera or gallery chooser; name is the cache file the camera writes to, and
	 * requestCode tells onActivityResult which slot it was. If a permission is denied, nothing
	 * happens.
	 */
	public void showPopFormBottom(final String name, final int requestCode) {
		TakePhotoPopWindow takePhotoPopWin = new TakePhotoPopWindow(this);
		takePhotoPopWin.showAtLocation(findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
		takePhotoPopWin.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
			@Override
			public void onTakePicture() {
				new TedPermission(mContext).a(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
						.b(getString(R.string.rationale_storage)).e("").c("").a(new PermissionListener() {
					@Override
					public void onPermissionGranted() {
						File file = new File(cache_path, name);
						try {
							// Any old file with this name is removed and a fresh empty one created
							// for the camera to write into; an IOException is only printed.
							if (file.exists()) {
								file.delete();
							}
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
						Uri uri = (Build.VERSION.SDK_INT < 24)? Uri.fromFile(file)
								: FileProvider.getUriForFile(AtyUserLeaveMsg.this, "com.zentaria.iportalandroidspeed.camera.fileprovider", file);
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intent, requestCode);
					}

					@Override
					public void onPermissionDenied(ArrayList<String> arrayList) {

					}
				}).a();

			}

			@SuppressLint("InlinedApi")
			@Override
			public void onPickPicture() {
				new TedPermission(mContext).a(Manifest.permission.READ_EXTERNAL_STORAGE)
						.b(getString(R.string.rationale_photo)).e("").c("").a(new PermissionListener() {
					@Override
					public void onPermissionGranted() {
						fromGallery=true;
						// Below API 19 the plain content picker is used, otherwise the document
						// picker. Gallery results always come back with code 14, so the slot must
						// come from currentFileSlot.
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						if (android.os.Build.VERSION.SDK_INT < 19) {
							intent.setAction(Intent.ACTION_GET_CONTENT);
						} else {
							intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
						}
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("image/*");
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", 80);
						intent.putExtra("outputY", 80);
						intent.putExtra("return-data", true);
						startActivityForResult(intent, 14);
						
					}

					@Override
					public void onPermissionDenied(ArrayList<String> arrayList) {

					}
				}).a();

			}
		});
	}

	/**
	 * Camera results commit pendingFileName to the slot, reveal the next row and preview the cache
	 * file. Exceptions from the preview are swallowed so a failed decode does not crash the
	 * screen. Cancelled results change nothing.
	 */
	@Override
	protected void onActivityResult(int  requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Cursor cursor = null;
		if (requestCode == 10 && resultCode == RESULT_OK) {
			fileFlag1 = true;
			fileName1 = pendingFileName;
			rl_02.setVisibility(View.VISIBLE);
			filePathFront = cache_path + fileName1;
			try {
				setPicToImageView(img_add_one, new File(filePathFront));
			} catch (Exception e) {
			}
		} else if (requestCode == 11 && resultCode == RESULT_OK) {
			fileFlag2 = true;
			fileName2 = pendingFileName;
			rl_03.setVisibility(View.VISIBLE);
			filePathFront = cache_path + fileName2;
			try {
				setPicToImageView(img_add_two, new File(filePathFront));
			} catch (Exception e) {
			}
		} else if (requestCode == 12 && resultCode == RESULT_OK) {
			fileFlag3 = true;
			fileName3 = pendingFileName;
			filePathFront = cache_path + fileName3;
			try {
				setPicToImageView(img_add_three, new File(filePathFront));
			} catch (Exception e) {
			}
		}else if (requestCode == 14 && resultCode == RESULT_OK) {
			
			// The real file path is read from the DATA column, with the helper as a fallback when
			// that column is null. The preview decodes the gallery file itself, while
			// setPicToImageView writes the scaled copy under the slot's cache name, which is what
			// gets uploaded. A null cursor or any other failure lands in the catch and returns
			// silently; the cursor is closed in finally either way.
			try {
				// MediaStore.Images.Media.DATA用来根据URI获取真实路径
				String[] proj = { MediaStore.Images.Media.DATA };
				cursor = getContentResolver().query(data.getData(), proj, null, null, null);
				// 获取与MediaStore.Images.Media.DATA对应的列的索引值
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					String path = cursor.getString(columnIndex);
					if(path == null){
						path = QrCodeEncoder.getPathFromUri(getApplicationContext(), data.getData());
					}
					if(currentFileSlot.equals("1")){
						fileFlag1 = true;
						fileName1 = pendingFileName;
						filePathFront = path;
						rl_02.setVisibility(View.VISIBLE);
						setPicToImageView(img_add_one, new File(filePathFront));
						
					}else if(currentFileSlot.equals("2")){
						fileFlag2 = true;
						fileName2 = pendingFileName;
						filePathFront = path;
						rl_03.setVisibility(View.VISIBLE);
						setPicToImageView(img_add_two, new File(filePathFront));
					}else if(currentFileSlot.equals("3")){
						filePathFront = path;
						fileFlag3 = true;
						fileName3 = pendingFileName;
						setPicToImageView(img_add_three, new File(filePathFront));
					}
				}

			}catch(Exception e){
				return;
			}finally {
				if(cursor != null){
					cursor.close();
				}
				
			}

		}
	}

	/**
	 * Decodes the file twice: once sized for the preview view and once bounded by the size caps
	 * for upload. The caps default to 720x1080 and are replaced by the first two entries of
	 * app.getIndexList() when that list is non-empty.
	 */
	@SuppressLint("NewApi")
	private void setPicToImageView(ImageView iv, final File file) {

		// 保留照片的最大分辨率
		int max_width = 720;
		int max_height = 1080;

		int imageWidth = iv.getWidth();
		int imageHeight = iv.getHeight();

		if (app.getIndexList() != null && app.getIndexList().size() > 0) {
			max_width = app.getIndexList().get(0);
			max_height = app.getIndexList().get(1);
		}

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;

		// Returns null, sizes are in the options variable
		BitmapFactory.decodeFile(file.getPath(), options);

		int trueWidth = options.outWidth;
		int trueHeight = options.outHeight;

		// The shorter side drives the preview sampling. Example: a 3000x4000 photo in a view 200
		// px wide gives 3000/(200*2)+2 = 9, and the decoder may use a smaller power of two. If the
		// view has not been measured, its width or height is 0, the division throws, and the
		// callers catch it.
		if (trueWidth < trueHeight) {
			options.inSampleSize = trueWidth / (imageWidth * 2) + 2;
			options.outWidth = trueWidth / options.inSampleSize;
			options.outHeight = trueHeight / options.inSampleSize;
		} else {
			options.inSampleSize = trueHeight / (imageHeight * 2) + 2;
			options.outWidth = trueWidth / options.inSampleSize;
			options.outHeight = trueHeight / options.inSampleSize;
		}

		options.inPurgeable = true;

		// Now we are going to load the image
		// Set the sample resolution we found previously
		options.inJustDecodeBounds = false;

		// Load the scaled image
		Bitmap bm = BitmapFactory.decodeFile(file.getPath(), options);

		iv.setImageBitmap(bm);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);

		final Bitmap bitmap;

		BitmapFactory.Options options1 = new BitmapFactory.Options();
		options1.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options1);

		int trueWidth1 = options1.outWidth;
		int trueHeight1 = options1.outHeight;

		// Upload sampling, for example 3000x4000 with max_width 720 gives 3000/360+1 = 9, and
		// 4000x3000 with max_height 1080 gives 3000/360+1 = 9.
		if (trueWidth1 < trueHeight1) {
			options1.inSampleSize = trueWidth1 / (max_width / 2) + 1;
			options1.outWidth = trueWidth1 / options1.inSampleSize;
			options1.outHeight = trueHeight1 / options1.inSampleSize;
		} else {
			options1.inSampleSize = trueHeight1 / (max_height / 3) + 1;
			options1.outWidth = trueWidth1 / options1.inSampleSize;
			options1.outHeight = trueHeight1 / options1.inSampleSize;
		}

		options1.inPurgeable = true;
		options1.inJustDecodeBounds = false;

		bitmap = BitmapFactory.decodeFile(file.getPath(), options1);

		// The save runs off the main thread and picks its target from currentFileSlot as read when
		// the thread runs. For camera pictures it replaces the full-size capture in the same cache
		// file with the scaled copy.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if(currentFileSlot.equals("1")){
						AppUtil.saveBitmapAsJpeg(bitmap, cache_path + fileName1);
					}else if(currentFileSlot.equals("2")){
						AppUtil.saveBitmapAsJpeg(bitmap, cache_path + fileName2);
					}else if(currentFileSlot.equals("3")){
						AppUtil.saveBitmapAsJpeg(bitmap, cache_path + fileName3);
					}
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Uploads one bitmap with the encoded user id and device id. On success, when getIsOk() is
	 * "1", it advances flag, appends the returned address and a comma to urlPic, and re-enters
	 * initDataPic; any failure shows a toast and ends the chain.
	 */
	protected class UploadTask extends AsyncTask<Bitmap, Integer, CommonResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CommonResult doInBackground(Bitmap... params) {
			return new ResultParser().uploadImage(params[0], empNo, diviceId);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			super.onPostExecute(result);
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					flag++;
					urlPic += result.getMsg() + ",";
					initDataPic();
				} else {
					ToastUtils.showToast(AtyUserLeaveMsg.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyUserLeaveMsg.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

	}

	/**
	 * Fills UrlConfig.feedbackUrl with the encrypted, URL-encoded account, theme, detail, device
	 * id, the raw flag, the device id again and the image list; the argument order must match that
	 * template's placeholders.
	 */
	private String getFeedBackURL(String account, String theme, String detail, String flag) {
		UrlConfig urlConfig = new UrlConfig();
		String url = String.format(urlConfig.feedbackUrl,
				URLEncoder.encode(AppUtil.encrypt(account)), URLEncoder.encode(AppUtil.encrypt(theme)),
				URLEncoder.encode(AppUtil.encrypt(detail)), URLEncoder.encode(AppUtil.getEncryptedImei(mContext)), flag,
				URLEncoder.encode(AppUtil.getEncryptedImei(mContext)), URLEncoder.encode(AppUtil.encrypt(urlPic)));

		return url;
	}

	/**
	 * Sends the finished message on a background thread and reports the parsed reply on the main
	 * thread.
	 */
	protected class SubmitTask extends AsyncTask<Map<String, String>, Integer, ServiceInfoBean> {

		@Override
		protected ServiceInfoBean doInBackground(Map<String, String>... params) {
			return submit(params);
		}

		@Override
		protected void onPostExecute(ServiceInfoBean result) {
			showResult(result);
		}

		protected ServiceInfoBean submit(Map<String, String>... param) {
			// Only the detail entry of the map is read; the first two placeholders get empty
			// strings, and if building the address throws, an empty address is requested instead.
			String url = "";
			try {
				url = String.format(history_message, URLEncoder.encode(""), URLEncoder.encode(""),
						URLEncoder.encode(AppPrefs.uid(AtyUserLeaveMsg.this)), URLEncoder.encode(param[0].get("detail")),
						URLEncoder.encode(urlPic), URLEncoder.encode(flag1),
						URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
						URLEncoder.encode(AppUtil.getAppVersionName(AtyUserLeaveMsg.this)));
			} catch (Exception e) {
				e.printStackTrace();
				url = "";
			}
			String response = new ResultParser().requestServer(url);
			return parseResponse(response);
		}

		/**
		 * Expects a "result" object with message, data, status and time; any missing key or
		 * unparsable reply is printed and yields null.
		 */
		private ServiceInfoBean parseResponse(String response) {
			ServiceInfoBean itemInfo = null;
			if (response != null) {
				try {
					ServiceInfoBean parsed = new ServiceInfoBean();
					JSONObject jo_all = new JSONObject(response);
					JSONObject jo_result = jo_all.getJSONObject("result");
					parsed.setValue(jo_result.getString("message"));
					parsed.setUnit(jo_result.getString("data"));
					parsed.setName(jo_result.getString("status"));
					parsed.setRemark(jo_result.getString("time"));
					itemInfo = parsed;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return itemInfo;
		}

		/**
		 * Status "0" means accepted: the text fields are cleared, the first image is reset to the
		 * add icon, the extra rows are hidden and the server message is shown briefly. Any other
		 * status shows the message for longer, and a null result shows an empty long toast.
		 */
		protected void showResult(ServiceInfoBean result) {
			super.onPostExecute(result);
			btn_confirm.setClickable(true);
			resetEmoji();
			if (result != null) {
				if (result.getName().equals("0")) {
					et_problem_detail.setText("");
					et_problem_theme.setText("");
					img_add_one.setImageBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.btn_add)).getBitmap());
					rl_02.setVisibility(View.GONE);
					rl_03.setVisibility(View.GONE);
					Toast.makeText(mContext, result.getValue(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, result.getValue(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mContext,
						"", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Shows the drawable as an image over newmark at the start of the detail text. When
	 * AppUtil.getEmojiByText returns an Emoji, every occurrence of its text is removed first, so
	 * the new mark replaces the old one. Example: newmark "[smile]" over "[angry]hi" becomes
	 * "[smile]hi", with the image covering the first 7 characters.
	 */
	public void replaceText(int id, String newmark) {

		Drawable drawable = getResources().getDrawable(id);
		// 带入源文件的大小
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		String nowText = et_problem_detail.getText().toString().trim();
		Emoji emoji = AppUtil.getEmojiByText(nowText);
		if (emoji == null) {
			SpannableString spannable = new SpannableString(newmark + nowText);
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, newmark.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			et_problem_detail.setText(spannable);
		} else {

	
			String temp = nowText.replace(emoji.getText(), "");
			SpannableString spannable = new SpannableString(newmark + temp);
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, newmark.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			et_problem_detail.setText(spannable);
		}
		// 将光标移到文本末尾
		Editable edit = et_problem_detail.getText();
		Selection.setSelection(edit, edit.length());

	}

	/**
	 * Removes this screen from the app's activity list before finishing.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);

		this.finish();
	}
	/**
	 * Pauses the speech helper together with the screen and resumes it in onResume.
	 */
	@Override
	protected void onPause() {
		speechRecognizerUtil.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		speechRecognizerUtil.onResume();
		super.onResume();
	}
	
	/**
	 * Releases the speech helper before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		speechRecognizerUtil.destroy();
		super.onDestroy();
	}
}
