/*
 * Runs a landscape, full-screen camera scan that reads an ID card number from live preview frames
 * and returns it to the caller. After camera and storage permissions are granted, the surface
 * callback opens and configures the camera, then starts the preview and an autofocus loop that the
 * handler and the focus callback keep going. Each frame is encoded as JPEG, cropped to the finder
 * rectangle by IDCardRecognition and read. A number that passes validateIdCard18 stops frame
 * handling and leaves through onBackPressed. That method releases the camera, deletes leftover
 * images in both card folders and restores portrait orientation.
 */
package com.zentaria.iportal.aty;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.Toast;

import com.zentaria.iportal.tools.CameraConfigurationManager;
import com.zentaria.iportal.utils.FileUtils3;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.view.FinderView;
import com.zentaria.iportal.view.RotateTextView;
import com.zentaria.iportalandroidspeed.R;
import com.googleorc.idnumberorc.IDcheckClassUtil;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.qdym.idcardcode.utils.IDCardRecognition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AtyScanCertificateAim extends Activity implements  OnClickListener {

	private RotateTextView inputSelfText1;
	private RotateTextView inputSelfText2;
	private LinearLayout inputSelfLayout;
	private  ImageButton imageButton;

	private SurfaceView cameraSurface;
	private SurfaceHolder surfaceHolder;
	private Camera camera;
	/**
	 * Gates onPreviewFrame. It is cleared after a successful read so that frames still delivered
	 * before the camera is released are ignored; every failed read leaves it true.
	 */
	private boolean previewEnabled = true;// true为可以预览

	private ImageView frameImageTop;
	private ImageView frameImageBottom;
	private RelativeLayout relativeLayout;
	private Context context;

	private FinderView finderView;
	int screenWidth = 0, screenHeight = 0;
	private String idCardNumber = "";
	static final String modeNormal = "normal";

	// 识别用到数据
	private String resultType = "1";
	/**
	 * Together with resultType, records a request-code-16 answer in onActivityResult, where
	 * resultType becomes "2" and this field gets RESULT_OK.
	 */
	private int resultCode = 0;
	private String scanTimeOut = "";
	private boolean finished = false;

	View lineView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scanTimeOut = getIntent().getStringExtra("ScanTimeOut");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Landscape is forced only while scanning; onBackPressed switches back to portrait before
		// leaving.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(R.layout.aty_scan_certificate_aim);

		context = this;

		inputSelfText1 = (RotateTextView) findViewById(R.id.tv_input_self1);
		inputSelfText1.setDegrees(270);
		inputSelfText2 = (RotateTextView) findViewById(R.id.tv_input_self2);
		inputSelfText2.setDegrees(270);
		inputSelfLayout = (LinearLayout) findViewById(R.id.ly_input_self);
		inputSelfLayout.setOnClickListener(this);
		finderView = (FinderView) findViewById(R.id.finder_view);

		WindowManager manager = this.getWindowManager();
		screenWidth = manager.getDefaultDisplay().getWidth();
		screenHeight = manager.getDefaultDisplay().getHeight();

		// The camera is set up only in onPermissionGranted. If the user denies camera or storage
		// access, no surface callback is registered and no preview runs.
		new TedPermission(context)
				.a(Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.b(getString(R.string.rationale_camera)).e("取消").c("设置")
				.a(new PermissionListener() {

					@Override
					public void onPermissionGranted() {

						cameraSurface = (SurfaceView) findViewById(R.id.camera_surface);
						surfaceHolder = cameraSurface.getHolder();
						surfaceHolder.addCallback(new Callback() {
							@Override
							public void surfaceDestroyed(
									SurfaceHolder holder) {
								// The preview callback is cleared before stopping and releasing,
								// so no frame arrives for a released camera. Nulling camera lets a
								// later surfaceCreated open it again.
								if (camera != null) {
									camera.setPreviewCallback(null);
									camera.stopPreview();
									camera.release();
									camera = null;
									cameraSurface = null;
								}
							}

							@Override
							public void surfaceCreated(SurfaceHolder holder) {

								// Opens only when no camera is held, so a repeated surfaceCreated
								// does not open a second one. On any exception the camera is
								// released and nulled so the next surface creation can retry.
								if (null == camera) {
									try {
										camera = Camera.open();
										// Continuous focus, where supported, is applied by
										// setDesiredCameraParameters below.
										camera.cancelAutoFocus();
										camera.setPreviewDisplay(holder);
										CameraConfigurationManager cameraConfigurationManager = new CameraConfigurationManager(
												getApplicationContext());
										cameraConfigurationManager
												.initFromCameraParameters(camera);
										cameraConfigurationManager
												.setDesiredCameraParameters(camera);
										camera.startPreview();
										// 增加回调识别图片
										camera.setPreviewCallback(previewCallback);
										// Starts the first focus cycle; autoFocusCallback and the
										// handler then repeat it every 1.5 s for as long as camera
										// is set.
										camera.autoFocus(autoFocusCallback);
									} catch (Exception e) {
										e.printStackTrace();
										if (camera != null) {
											camera.release();
											camera = null;
										}
									}
								}
							}

							@Override
							public void surfaceChanged(
									SurfaceHolder holder,
									int format, int width,
									int height) {
									// A resized surface triggers another focus attempt.
									if (camera != null) {
										camera.autoFocus(autoFocusCallback);
									}
							}

						});
						surfaceHolder.setType(
								SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
						// 顶部线的位置

						lineView = findViewById(R.id.xian);
						initCameraLayer();
						finderView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}

					@Override
					public void onPermissionDenied(
							ArrayList<String> deniedPermissions) {

					}

				}).a();

	}

	/**
	 * Input for JpgImgCut: preview width and height, then the crop rectangle's left, top, width
	 * and height in preview pixels.
	 */
	int[] infoData = new int[6];
	private String cutImagePath = "";
	private String resultImagePath = "";


	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {

			if (!previewEnabled)
				return; // 过滤连拍时的重复回调
			if (null != data && data.length > 0) {

				Size previewSize = camera.getParameters().getPreviewSize();

				// 将预览帧压缩为 JPEG
				ByteArrayOutputStream baOutputStream = null;
				byte[] chackBuff = null;
				// The whole NV21 frame is encoded as JPEG at quality 80, and these bytes, not the
				// raw frame, are what JpgImgCut receives.
				YuvImage image = new YuvImage(data, ImageFormat.NV21, previewSize.width, previewSize.height, null);
				if (image != null) {
					baOutputStream = new ByteArrayOutputStream();
					image.compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height), 80, baOutputStream);
					chackBuff = baOutputStream.toByteArray();
				}

				if (null != chackBuff && chackBuff.length > 0) {
					// The finder rectangle is mapped to preview coordinates, with the preview
					// height passed before the width. Example: a rect of (100, 50, 700, 450) fills
					// infoData[2..5] with 100, 50, 600, 400.
					Rect scaledRect = new Rect(finderView.getScaledRect(previewSize.height, previewSize.width));

					infoData[0] = previewSize.width;
					infoData[1] = previewSize.height;
					infoData[2] = scaledRect.left;
					infoData[3] = scaledRect.top;
					infoData[4] = scaledRect.right - scaledRect.left;
					infoData[5] = scaledRect.bottom - scaledRect.top;

					// The local cutImagePath, in the certificate folder, hides the field of the
					// same name, which gets a path in the ID-card folder. JpgImgCut receives both
					// paths, and GetIDCard reads the image at the field's path.
					String cutImagePath = createCertificateJpegPath();
					AtyScanCertificateAim.this.cutImagePath = createIdCardJpegPath();
					int res = IDCardRecognition.JpgImgCut(chackBuff, infoData, cutImagePath,
							AtyScanCertificateAim.this.cutImagePath);
                    String aa = IDCardRecognition.GetIDCard(AtyScanCertificateAim.this.cutImagePath);

					// The scan ends only when res is 1 and a non-empty number passes
					// validateIdCard18. Every other outcome leaves previewEnabled true, so the
					// next frame is tried.
					if (res == 1) {
						if (!aa.isEmpty()){
							boolean result = IDcheckClassUtil.validateIdCard18(aa);
							if (result){
								Toast.makeText(context, "成功！请核对", Toast.LENGTH_SHORT).show();
								previewEnabled = false;
								Intent intentCertificate = new Intent();
								// The certificate-folder path is kept in resultImagePath so that
								// deleteJpgFiles spares this image. The same path goes back as
								// maximgPath, with the number as IDCARD.
								resultImagePath = cutImagePath;
								intentCertificate.putExtra("maximgPath",cutImagePath);
								intentCertificate.putExtra("IDCARD", aa);
								setResult(RESULT_OK, intentCertificate);
								// Leaving through onBackPressed releases the camera and starts the
								// folder cleanup.
								AtyScanCertificateAim.this.onBackPressed();
							}else {
								previewEnabled = true;
							}
						}else {
							previewEnabled = true;
						}
					}else if (res == 0) {
						previewEnabled = true;
					}else if (res == -1) {
						previewEnabled = true;
					}else if (res == -5) {
						previewEnabled = true;
					}
				}

			}
		}
	};

	private void initCameraLayer() {

	}

	/**
	 * Writes the bitmap to an Iportal folder on external storage, named by the current time in
	 * milliseconds. A null bitmap writes nothing, and I/O errors are printed rather than thrown.
	 */
	public static void saveBitmap(Bitmap b) {
		if (b != null) {
			final String path = Environment.getExternalStorageDirectory()
					.getPath() + "/Iportal/" + System.currentTimeMillis() + ".jpg";
			FileOutputStream fout = null;
			try {
				fout = new FileOutputStream(path);
				b.compress(Bitmap.CompressFormat.PNG, 100, fout);
				fout.flush();
				fout.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Message 1 is the autofocus retry. It clears the focus indicator, redraws the finder and
	 * focuses again, but only while a camera is held, so the loop stops once the camera is
	 * released.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 1:
					if (camera != null) {
						FinderView.isFocused = false;
						finderView.invalidate();
						camera.autoFocus(autoFocusCallback);
					}
					break;
			}
		}

		;
	};

	/**
	 * Both outcomes schedule the next retry 1.5 s later; success only decides whether FinderView
	 * shows as focused. isFocused is static on FinderView, so that state is shared by every
	 * FinderView.
	 */
	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (success) {
				FinderView.isFocused = true;
				finderView.invalidate();
				handler.sendEmptyMessageDelayed(1, 1500);
			} else {
				FinderView.isFocused = false;
				finderView.invalidate();
				handler.sendEmptyMessageDelayed(1, 1500);
			}
		}
	};
	/**
	 * Makes sure the certificate folder exists and returns a new path in it, named by the current
	 * time in milliseconds. The file itself is not created here.
	 */
	public String createCertificateJpegPath() {
		String jpegPath = FileUtils3.getMaxIdCardPath();
		File jpegParent = new File(jpegPath);
		if (!jpegParent.exists()) {
			jpegParent.mkdirs();
		}
		String jpegName = jpegPath + System.currentTimeMillis() + ".jpg";
		Logger2.log("ContentValues", "saveJpeg:jpegName--" + jpegName);
		return jpegName;
	}
	/**
	 * Same as createCertificateJpegPath, but for the ID-card folder, whose image GetIDCard reads.
	 */
	public String createIdCardJpegPath() {
		String jpegPath = FileUtils3.getMinIdCardPath();
		File jpegParent = new File(jpegPath);
		if (!jpegParent.exists()) {
			jpegParent.mkdirs();
		}
		String jpegName = jpegPath + System.currentTimeMillis() + ".jpg";
		Logger2.log("ContentValues", "saveJpeg:jpegName--" + jpegName);
		return jpegName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 16 with RESULT_OK stores the returned IDCARD and sets resultType to
		// "2". In every case the activity then leaves through onBackPressed.
		if (requestCode == 16 && resultCode == RESULT_OK) {
			idCardNumber = data.getStringExtra("IDCARD");
			
			resultType = "2";
			this.resultCode = resultCode;
		}

		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// The camera is already null if surfaceDestroyed ran first, hence the check.
		if (null != camera) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Both folders are cleaned asynchronously, and onDestroy starts the same cleanup again.
		deleteJpgFiles(FileUtils3.getMaxIdCardPath());
		deleteJpgFiles(FileUtils3.getMinIdCardPath());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		deleteJpgFiles(FileUtils3.getMaxIdCardPath());
		deleteJpgFiles(FileUtils3.getMinIdCardPath());
	}
	/**
	 * Runs on an AsyncTask thread. It deletes the top-level .jpg files in filePath, except the one
	 * at resultImagePath, and hands subfolders to deleteExpiredZips, which deletes only .zip
	 * files. A missing folder makes listFiles return null, so nothing is deleted.
	 */
	private void deleteJpgFiles(final String filePath) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				File file = new File(filePath);
				File[] files = file.listFiles();
				if(files != null){
					for (File f : files) {
						if (f.isDirectory()) {
							deleteExpiredZips(f.listFiles());
						} else {
							String name = f.getName();
							if (name.endsWith(".jpg") && !f.equals(new File(resultImagePath))) {
								f.delete();
							}
						}
					}
				}
				return null;
			}
		}.execute();
	}
	private void deleteExpiredZips(final File[] fileArray) {
		// 获取当前系系统时间24小时制
		if (fileArray != null) {
			for (final File f : fileArray) {
				if (f.isDirectory()) {
					deleteExpiredZips(f.listFiles());
				} else {
					String name = f.getName();
					if (name.endsWith(".zip")) {
						try {
							SimpleDateFormat sdFormat = new SimpleDateFormat(
									"yyy-MM-dd-HH-mm-ss");
							// The time stamp is the text between the last underscore and the last
							// dot of the name. The file is deleted only when that text parses,
							// because a ParseException skips the delete.
							String createTime = name.substring(name
									.lastIndexOf("_") + 1, name.lastIndexOf("."))
									.toString().trim();

							Date _date = sdFormat.parse(createTime);
							Date now = sdFormat.parse(sdFormat.format(new Date(System
									.currentTimeMillis())));

							// Deletes the zip file found, in whichever subdirectory it is.
							f.delete();// 需要判断的压缩包
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ly_input_self: {

				// Sets result code 12 for a tap on ly_input_self without finishing. The caller
				// receives it only when the activity later closes, unless another setResult
				// replaces it first.
				setResult(12);
				break;
			}

		}
	}

}
