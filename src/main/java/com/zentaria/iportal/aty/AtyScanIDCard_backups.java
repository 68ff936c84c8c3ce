/*
 * Runs a full-screen landscape camera screen that reads an identity card number from live preview
 * frames. Once the surface exists, the surface callback opens and configures the camera, then
 * starts the preview with a frame callback and autofocus. Each frame is encoded as JPEG, cropped
 * by IDCardRecognition to the finder rectangle into a large and a small file, and read from the
 * small file. A number that passes IDcheckClassUtil.validateIdCard18 ends the screen with
 * RESULT_OK. onOver, reached by back, success or the optional timeout, sets the result, releases
 * the camera, stops the timer and deletes the images.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Size;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentaria.iportal.tools.CameraConfigurationManager;
import com.zentaria.iportal.utils.FileUtils3;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.view.FinderView;
import com.zentaria.iportal.view.RotateTextView;
import com.zentaria.iportalandroidspeed.R;
import com.googleorc.idnumberorc.IDcheckClassUtil;
import com.qdym.idcardcode.utils.IDCardRecognition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AtyScanIDCard_backups extends AtyBase implements OnClickListener {

	static final String DEFAULT_LANGUAGE = "normal";
	private Camera camera;
	private SurfaceView surface;
	private SurfaceHolder holder;
	private ImageButton shutter;
	/**
	 * Gates frame processing in previewCallback; it is set false once a number is accepted, so
	 * frames arriving before the camera is released are ignored.
	 */
	private boolean isChoice = true;
	private RotateTextView tv_input_self1, tv_input_self2;
	private LinearLayout ly_input_self;
	private ImageView back, position;
	private FinderView finder_view;

	private RelativeLayout rl_scan;
	int screenWidth = 0;
	int screenHeight = 0;
	private String text = "";
	private String flag = "1";
	View xianView;
	/**
	 * resultCode and intentData are what onOver hands to setResult; a non-null intentData also
	 * stops onOver and onDestroy from deleting the large images it points to.
	 */
	private int resultCode = 0;
	private Intent intentData = null;

	private ScanTimeout connectTimeOut;
	/**
	 * Timeout in whole seconds, taken from the "ScanTimeOut" extra; null or empty means no
	 * timeout.
	 */
	private String scanTimeOut = "";

	/**
	 * Makes init run its model copy and timer start once per activity instance.
	 */
	private boolean bIsInitServiceNet = false;

	/**
	 * Crop input for JpgImgCut: frame width, frame height, crop left, crop top, crop width, crop
	 * height; e.g. a rect (100,50,700,450) gives 600 and 400 for the last two.
	 */
	int[] infoData = new int[6];
	private String minimgpath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		scanTimeOut = getIntent().getStringExtra("ScanTimeOut");

		// Android requires requestWindowFeature before setContentView, so this call has to come
		// before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// onOver sets portrait on the way out.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.aty_scan_id_card_back_up);

		tv_input_self1 = (RotateTextView) findViewById(R.id.tv_input_self1);
		tv_input_self1.setDegrees(270);
		tv_input_self2 = (RotateTextView) findViewById(R.id.tv_input_self2);
		tv_input_self2.setDegrees(270);
		ly_input_self = (LinearLayout) findViewById(R.id.ly_input_self);

		finder_view = (FinderView) findViewById(R.id.finder_view);
		finder_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		surface = (SurfaceView) findViewById(R.id.camera_surface);

		// The camera is opened by the callback this registers, not here, because setPreviewDisplay
		// needs a created surface.
		takePhoto();

	}

	private void takePhoto() {

		// SurfaceView初始化完成，添加回调函数
		holder = surface.getHolder();
		holder.addCallback(new Callback() {

			// The preview callback is cleared before stopPreview and release, so no frame is
			// delivered to a released camera.
			public void surfaceDestroyed(SurfaceHolder holder) {
				if (camera != null) {
					camera.setPreviewCallback(null);
					camera.stopPreview();
					camera.release();
					camera = null;
					surface = null;
				}

			}

			public void surfaceCreated(SurfaceHolder holder) {
				if (camera == null) {
					try {
						// Any failure in this block, including a device with no camera, is caught,
						// and the camera is released and left null, so no preview or frames
						// follow.
						camera = Camera.open();
						// Continuous focus, where supported, is applied by setDesiredCameraParameters below.
						camera.cancelAutoFocus();
						camera.setPreviewDisplay(holder);

						CameraConfigurationManager cameraconfigutration = new CameraConfigurationManager(getApplicationContext());
						cameraconfigutration.initFromCameraParameters(camera);
						cameraconfigutration.setDesiredCameraParameters(camera);

						// startPreview comes first because autoFocus only works while a preview is
						// running.
						camera.startPreview();
						camera.setPreviewCallback(previewCallback);
						camera.autoFocus(focusCallback);

					} catch (Exception e) {
						e.printStackTrace();
						if (camera != null)
							camera.release();
						camera = null;
					}
				}
			}

			// Every surface size change starts a new focus pass, which restarts the focus loop if
			// it had stopped.
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				if (camera != null)
					camera.autoFocus(focusCallback);

			}
		});
		// setType is ignored from API 11 on, where buffers are set up automatically.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		xianView = findViewById(R.id.xian);

		ly_input_self.setOnClickListener(this);

		init();
		finder_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

	}

	private void init() {
		if (!bIsInitServiceNet) {
			InputStream netStream;
			try {
				// The weights file is copied from assets into the private "cascade" directory and
				// Init gets that directory; an IOException is swallowed, and the flag below is
				// still set, so there is no retry.
				netStream = getAssets().open("DpNet4Num29Weights.nn");
				File netFile = getDir("cascade", MODE_PRIVATE);
				String CaseCadeFilename = netFile.getAbsolutePath() + "/DpNet4Num29Weights.nn";
				FileUtils3.saveStreamToFile(netStream, CaseCadeFilename);
				IDCardRecognition.Init(netFile.getAbsolutePath());

			} catch (IOException e) {

			}

			bIsInitServiceNet = true;

			if (scanTimeOut != null && !scanTimeOut.equals("")) {
				// Seconds become milliseconds with one tick per second, e.g. "30" gives 30000 ms
				// and about 30 logged ticks; a non-numeric value throws NumberFormatException out
				// of onCreate.
				connectTimeOut = new ScanTimeout(Integer.parseInt(scanTimeOut) * 1000, 1000);
				connectTimeOut.start();
			}
		}
	}

	/**
	 * Adds 0.5 before truncating to round, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Each size is replaced only when its helper finds a match; a null result keeps the camera's
	 * current size.
	 */
	private void updateCameraParameters() {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			{
				Camera.Size size = parameters.getPreviewSize();
				double targetRatio = (double) size.width / size.height;
				Camera.Size optimalSize = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), targetRatio);
				if (optimalSize != null) {
					parameters.setPreviewSize(optimalSize.width, optimalSize.height);
				}
			}
			{
				Camera.Size size = parameters.getPictureSize();
				double targetRatio = (double) size.width / size.height;
				Camera.Size optimalSize = getOptimalPictureSize(parameters.getSupportedPictureSizes(), targetRatio);
				if (optimalSize != null) {
					parameters.setPictureSize(optimalSize.width, optimalSize.height);
				}
			}
			camera.setParameters(parameters);
		}
	}

	/**
	 * Sorts the list in place by ascending width, then scans from the widest down and returns the
	 * first exact 16:9 size with width or height strictly between 800 and 2000, e.g. 1920x1080
	 * since 1920*9 = 1080*16; returns null if none match.
	 */
	private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, double targetRatio) {
		Camera.Size resultSize = null;

		if (sizes != null) {
			Collections.sort(sizes, new Comparator<Camera.Size>() {
				public int compare(Camera.Size s1, Camera.Size s2) {
					return compareWidths(s1, s2);
				}

				public int compareWidths(Camera.Size s1, Camera.Size s2) {
					return new Double(s1.width).compareTo(new Double(s2.width));
				}
			});
			for (int i = sizes.size() - 1; i >= 0; --i) {
				Camera.Size size = sizes.get(i);
				if ((800 < size.width && size.width < 2000) || (800 < size.height && size.height < 2000)) {
					if (size.width * 9 == size.height * 16) {
						resultSize = size;
						break;
					}
				}
			}

		}

		return resultSize;
	}

	/**
	 * Same scan with the range 1500 to 2000; if nothing matches, it falls back to the size whose
	 * ratio is nearest 16/9, and on a tie keeps the narrower size found first.
	 */
	private Camera.Size getOptimalPictureSize(List<Camera.Size> sizes, double targetRatio) {
		double TARGET_RATIO = 1.7777777777777777;
		Camera.Size resultSize = null;

		if (sizes != null) {
			Collections.sort(sizes, new Comparator<Camera.Size>() {
				public int compare(Camera.Size s1, Camera.Size s2) {
					return compareWidths(s1, s2);
				}

				public int compareWidths(Camera.Size s1, Camera.Size s2) {
					return new Double(s1.width).compareTo(new Double(s2.width));
				}
			});

			for (int i = sizes.size() - 1; i >= 0; --i) {
				Camera.Size size = sizes.get(i);
				if ((1500 < size.width && size.width < 2000) || (1500 < size.height && size.height < 2000)) {
					if (size.width * 9 == size.height * 16) {
						resultSize = size;
						break;
					}
				}
			}

			if (resultSize == null) {
				double minDiff = 100;
				for (Camera.Size size : sizes) {
					// The ratio is computed in float before widening, so the comparison carries
					// float precision; e.g. 1600x1200 gives about 1.333, a difference of about
					// 0.444.
					double ratio = (float) size.width / size.height;

					if (Math.abs(ratio - TARGET_RATIO) < minDiff) {
						resultSize = size;
						minDiff = Math.abs(ratio - TARGET_RATIO);
					}
				}
			}
		}
		return resultSize;
	}

	/**
	 * Writes under the external storage "Iportal" folder with a millisecond timestamp name,
	 * without creating that folder; the bitmap is encoded as PNG, so the quality 100 has no
	 * effect.
	 */
	public static void saveToLocal(Bitmap bm) {

		if (bm != null) {
			String savePath = Environment.getExternalStorageDirectory().getPath() + "/Iportal/" + System.currentTimeMillis() + ".jpg";
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(savePath);
				bm.compress(CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 最大图片的保存
	public String saveJpeg() {

		// Only builds a timestamped path and ensures its folder; nothing is written here, and
		// JpgImgCut writes the file later.
		String path = FileUtils3.getMaxIdCardPath();
		File photoFileRoot = new File(path);
		if (!photoFileRoot.exists()) {
			photoFileRoot.mkdirs();
		}
		String jpegName = path + System.currentTimeMillis() + ".jpg";
		Logger2.log("ContentValues", "saveJpeg:jpegName--" + jpegName);
		return jpegName;

	}

	// 最小图片的保存
	public String saveminJpeg() {

		String path = FileUtils3.getMinIdCardPath();
		File photoFileRoot = new File(path);
		if (!photoFileRoot.exists()) { // 文件夹是否存在
			photoFileRoot.mkdirs();
		}
		String jpegName = path + System.currentTimeMillis() + ".jpg"; // 路径
		Logger2.log("ContentValues", "saveJpeg:jpegName--" + jpegName);

		return jpegName;

	}

	@Override
	public void onBackPressed() {
		// onOver runs before super so the result is set before the activity finishes.
		onOver();
		super.onBackPressed();
	}

	/**
	 * The large images survive only after a successful scan, whose result points at one of them;
	 * the small images are always removed.
	 */
	private void onOver() {
		{
			if (intentData != null)
				setResult(resultCode, intentData);
			else
				setResult(resultCode);

			if (camera != null) {
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;
			}
			if (connectTimeOut != null) {
				connectTimeOut.cancel();
			}

			if (intentData == null)
				deleteJpgPic(FileUtils3.getMaxIdCardPath());
			deleteJpgPic(FileUtils3.getMinIdCardPath());
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onDestroy() {

		// Repeats onOver's cleanup for exits that do not pass through onOver.
		if (intentData == null)
			deleteJpgPic(FileUtils3.getMaxIdCardPath());
		deleteJpgPic(FileUtils3.getMinIdCardPath());
		super.onDestroy();
	}

	// 删除图片照片
	private void deleteJpgPic(final String path) {

		// Runs on a background thread; only .jpg files at the top level are deleted, and
		// subfolders go to getFileName, which deletes only .zip files.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				File fo = new File(path);
				File[] files = fo.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.isDirectory()) {
							File[] files2 = file.listFiles();
							getFileName(files2);// 递归遍历子文件夹
						} else {
							String name = file.getName();
							if (name.endsWith(".jpg")) {
								file.delete();
							}
						}
					}

				}

				return null;
			}

		}.execute();

	}

	/**
	 * Recursively walks the folders and only looks at .zip files. It parses the text between the
	 * last "_" and the last "." as a date and deletes the zip file found. A name that does not
	 * parse is kept.
	 */
	private void getFileName(File[] files) {
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					File[] files2 = file.listFiles();
					getFileName(files2);// 递归遍历子文件夹
				} else {
					String name = file.getName();
					if (name.endsWith(".zip")) {
						try {
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd-HH-mm-ss");
							java.util.Date photoData = dateFormat.parse(name.substring(name.lastIndexOf("_") + 1, name.lastIndexOf(".")).toString().trim());
							Date date = new Date(System.currentTimeMillis());
							java.util.Date date2 = dateFormat.parse(dateFormat.format(date));
							file.delete();

						} catch (ParseException e) {
							e.printStackTrace();
						}

					}
				}
			}

		}
	}

	/**
	 * 预览帧回调：裁剪取景框区域并识别身份证号码
	 */
	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			byte[] jpegByte = null;
			// When false, the frame is dropped with no work done.
			if (isChoice) {

				if (data != null && data.length > 0) {

					Size cameraSize = camera.getParameters().getPreviewSize();

					ByteArrayOutputStream baos = null;
					// The frame bytes are read as NV21, the default preview format, at the current
					// preview size.
					YuvImage image = new YuvImage(data, ImageFormat.NV21, cameraSize.width, cameraSize.height, null);
					if (image != null) {
						baos = new ByteArrayOutputStream();
						// The whole frame is compressed at quality 80; cropping to the finder
						// happens later in JpgImgCut.
						image.compressToJpeg(new Rect(0, 0, cameraSize.width, cameraSize.height), 80, baos);
					}
					if (baos != null) {
						jpegByte = baos.toByteArray();
					}

					if (jpegByte != null && jpegByte.length > 0) {
						// The finder rectangle is scaled to preview coordinates, with the height
						// passed first.
						Rect r = new Rect(finder_view.getScaledRect(cameraSize.height, cameraSize.width));

						infoData[0] = cameraSize.width;
						infoData[1] = cameraSize.height;
						infoData[2] = r.left;
						infoData[3] = r.top;
						infoData[4] = r.right - r.left;
						infoData[5] = r.bottom - r.top;

						// 把JPG编码扔到相关的cpp文件中去处理编码
						String jpegName = saveJpeg();
						minimgpath = saveminJpeg();

						int nFlag = IDCardRecognition.JpgImgCut(jpegByte, infoData, jpegName, minimgpath);
						String num = IDCardRecognition.GetIDCard(minimgpath);

						// Only nFlag 1 with a non-empty, validating number ends the scan; every
						// other value leaves isChoice true and scanning goes on.
						if (nFlag == 1) {
							if (!num.isEmpty() && IDcheckClassUtil.validateIdCard18(num)) {
								isChoice = false;

								Intent intent = new Intent();
								intent.putExtra("maximgPath", jpegName);
								intent.putExtra("IDCARD", num);
								resultCode = Activity.RESULT_OK;
								intentData = intent;
								// The preview callback runs on the thread that opened the camera,
								// here the main thread, so onBackPressed can set the result,
								// release the camera and finish from here.
								onBackPressed();

							} else {
								isChoice = true;
							}
						} else if (nFlag == 0) {
							isChoice = true;
						} else if (nFlag == -1) {
							isChoice = true;
						} else if (nFlag == -5) {
							isChoice = true;

						}

					}

				}

			}

		}
	};

	/**
	 * Message 1 clears the focus indicator and starts another autofocus; because a successful
	 * focus posts it again after 1500 ms, focus repeats while the camera is open.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The null check covers a delayed message delivered after onOver released the
				// camera, since pending messages are not removed.
				if (camera != null) {
					FinderView.isFocused = false;
					finder_view.invalidate();
					camera.autoFocus(focusCallback);
				}
				break;
			}
		}
	};

	/**
	 * 自动对焦回调函数(Camera.AutoFocusCallback)，当自动对焦成功后调用
	 */
	AutoFocusCallback focusCallback = new AutoFocusCallback() {

		public void onAutoFocus(boolean success, Camera camera) {
			// A failed focus posts nothing, so the loop stops until surfaceChanged calls autoFocus
			// again.
			if (success) {
				FinderView.isFocused = true;
				finder_view.invalidate();

				handler.sendEmptyMessageDelayed(1, 1500);
			} else {
				FinderView.isFocused = false;
				finder_view.invalidate();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ly_input_self:
			// Sets code 12 without finishing; onOver later repeats setResult(12) because
			// intentData is still null.
			resultCode = 12;
			setResult(12);
			break;

		}

	}

	/**
	 * On expiry, onOver sets the current resultCode, 0 or 12 unless a scan succeeded, and the
	 * screen finishes.
	 */
	class ScanTimeout extends CountDownTimer {

		public ScanTimeout(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division, so e.g. 29999 ms left logs 29.
			Logger2.logForClass(getClass(), "left time : " + millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
			onOver();
			finish();
		}
	}

}
