/*
 * Runs a camera QR scanner and can also decode a QR image picked from the gallery, then acts on
 * the decoded text. onResume opens the camera once the preview surface exists, either at once or
 * from surfaceCreated. initCrop then maps the on-screen crop box into camera pixels, and a
 * CaptureActivityHandler is built that delivers camera results to handleDecode. Gallery picks come
 * back through onActivityResult and ScanImageQRcode. Both paths end in doResult, which checks the
 * server for "iportal:" codes, joins a group for "circle" codes, opens URLs, or shows or returns
 * the plain text. isHasSurface, handler, cameraManager, mCropRect and width are shared between the
 * lifecycle callbacks and the camera setup.
 */
package com.zentaria.iportal.zxing.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.AppStateManager;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.ScanQrcodeResult;
import com.zentaria.iportal.circle.aty.AtyCircleGroupChat;
import com.zentaria.iportal.circle.aty.AtyCircleMain1;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.zxing.camera.CameraManager;
import com.zentaria.iportal.zxing.tools.BarcodeDecoder;
import com.zentaria.iportal.zxing.tools.BeepManager;
import com.zentaria.iportal.zxing.tools.CaptureActivityHandler;
import com.zentaria.iportal.zxing.tools.InactivityTimer;
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;
import com.google.zxing.Result;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 扫一扫主页面.
 */
@SuppressWarnings("deprecation")
public final class AtyCapture extends AtyBase implements SurfaceHolder.Callback {

	private static final String TAG = AtyCapture.class.getSimpleName();

	private CameraManager cameraManager;
	/**
	 * Created in initCamera only after the camera driver opens, and set back to null in onPause,
	 * so it is null whenever the camera is closed.
	 */
	private CaptureActivityHandler handler;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;
	private RelativeLayout scanContainer;
	private RelativeLayout scanCropView;
	private ImageView scanLine;
	Button caputer_back, btn_photo;
	private SurfaceView scanPreview = null;
	String photo_path = "";
	Bitmap scanBitmap;
	private Rect mCropRect = null;
	/**
	 * Set true in surfaceCreated and false in surfaceDestroyed; onResume uses it to choose between
	 * opening the camera now and waiting for the surface callback.
	 */
	private boolean isHasSurface = false;
	protected TextView capture_mask_top, tv_scan_result, title;
	Button btn_rescan;
	private TranslateAnimation animation;
	UrlConfig UrlUtil = new UrlConfig();
	/**
	 * Holds the HEART intent extra, which is null when absent; when it equals "heart", a valid
	 * user code is returned to the caller instead of opening a page.
	 */
	private String heart = "";
	/**
	 * When this extra equals "Report", plain-text scans go back to the caller with result code 11
	 * instead of to the text result page.
	 */
	private String report = "";
	/**
	 * Chooses where confirm goes after a group is joined: the group chat when true, the circle
	 * main page otherwise.
	 */
	private boolean circleScan = false;

	/**
	 * Tags the gallery pick started in selectQCoder so onActivityResult can recognise it.
	 */
	private static final int REQUEST_CODE = 110;

	public Handler getHandler() {
		return handler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_main);
		AppStateManager.getInstance().setState(2);
		heart = getIntent().getStringExtra("HEART");
		report = getIntent().getStringExtra("Report");
		circleScan = getIntent().getBooleanExtra("CIRCLE_SCAN", false);
		initCaptureView();
	}

	private void initCaptureView() {

		caputer_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_scan_result = (TextView) findViewById(R.id.tv_scan_result);
		capture_mask_top = (TextView) findViewById(R.id.capture_mask_top);
		title.setText("扫一扫");

		caputer_back = (Button) findViewById(R.id.btn_back);
		btn_photo = (Button) findViewById(R.id.btn_photo);

		btn_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Asks for read access to external storage; only a grant opens the picker, and a
				// denial leaves the screen unchanged.
				TedPermission tedPermission = new TedPermission(mContext);

				tedPermission
						.setPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE })
						.b(mContext.getString(R.string.rationale_photo))
						.e("取消")
						.c("设置")
						.setPermissionListener(new PermissionListener() {
							@Override
							public void onPermissionGranted() {
								selectQCoder();
							}

							@Override
							public void onPermissionDenied(ArrayList<String> deniedPermissions) {
							}
						}).check();
			}
		});

		btn_rescan = (Button) findViewById(R.id.btn_rescan);

		caputer_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btn_rescan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reScan(500);
			}
		});

		scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
		scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
		scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
		// Moves the scan line from the top of its parent to 98% of the parent's height over 4.5
		// seconds. A repeat count of -1 makes it repeat without end, starting from the top each
		// time.
		animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.98f);
		animation.setDuration(4500);
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger2.log(TAG, "=========onResume()");

		// The manager is created once and kept across pauses; onPause only closes its driver.
		if (cameraManager == null) {
			cameraManager = new CameraManager(getApplication());
		}

		// If the surface survived the pause, the camera can open now; otherwise surfaceCreated
		// opens it once the callback registered here fires.
		if (isHasSurface) {
			initCamera(scanPreview.getHolder());
		} else {
			scanPreview.getHolder().addCallback(this);
		}
		inactivityTimer.onResume();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPause() {
		// Stops and drops the decode handler before the camera driver closes, so the next
		// initCamera builds a fresh handler for the reopened camera.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.closeDriver();
		// Removes the callback added in onResume while no surface exists; onResume adds it again
		// next time.
		if (!isHasSurface) {
			scanPreview.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (scanPreview != null) {
			scanPreview.getHolder().removeCallback(this);
		}
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if the callback fires again while the surface is
		// still marked as present.
		if (!isHasSurface) {
			isHasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next onResume waits for a new surface instead of using a destroyed one.
		isHasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Receives a camera decode result. A null result shows a toast, restarts the preview and scan
	 * line after 500 ms and resets the prompt texts. A non-null result beeps and vibrates, has its
	 * text passed through BarcodeDecoder.fixEncoding, and is then routed by doResult.
	 */
	@SuppressWarnings("deprecation")
	public void handleDecode(Result rawResult, Bundle bundle) {
		capture_mask_top.setText("扫描完成");
		animation.cancel();
		if (rawResult == null) {
			ToastUtils.show(AtyCapture.this, "未识别到二维码");
			restartPreviewAfterDelay(500);
			capture_mask_top.setText("正在扫描...");
			tv_scan_result.setText(getResources().getString(R.string.scan_tips));
			return;
		}
		inactivityTimer.onActivity();
		beepManager.playBeepSoundAndVibrate();

		String scanResult = BarcodeDecoder.fixEncoding(rawResult.toString());

		doResult(scanResult);
	}

	/**
	 * Throws if no holder is given and returns at once if the camera is already open. initCrop
	 * must run before the handler is built, because the handler receives the crop width that
	 * initCrop stores in width. An IOException or RuntimeException while opening shows the camera
	 * permission dialog.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);

			initCrop();
			if (handler == null) {
				handler = new CaptureActivityHandler(this, cameraManager,
						768, width, scanPreview);
			}

		} catch (IOException ioe) {
			displayFrameworkBugMessageAndExit();
		} catch (RuntimeException e) {
			displayFrameworkBugMessageAndExit();
		}
	}

	/**
	 * Shows a camera-access message; pressing OK or cancelling the dialog both close the activity.
	 */
	@SuppressLint("NewApi")
	private void displayFrameworkBugMessageAndExit() {
		// camera error
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(getString(skin.support.R.string.app_name));
		builder.setMessage("相机权限，请到系统设置开启"
				+ getString(skin.support.R.string.app_name) + "相机访问权限");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();

			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				finish();
			}
		});
		builder.show();
	}

	/**
	 * Posts the restart_preview message only while a handler exists, but restarts the scan line
	 * animation either way.
	 */
	public void restartPreviewAfterDelay(long delayMS) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(demo.com.fsklibrary.R.id.restart_preview, delayMS);
		}
		if (animation != null) {
			scanLine.startAnimation(animation);
		}
	}

	/**
	 * Returns null until initCrop has run during camera setup.
	 */
	public Rect getCropRect() {
		return mCropRect;
	}

	/**
	 * Crop width in camera pixels, written by initCrop and passed to the CaptureActivityHandler.
	 */
	private int width = 0;

	/**
	 * Scales the crop view's position and size from container pixels to camera pixels, using
	 * resolution.y as the width and resolution.x as the height. Example: a camera resolution of
	 * 1920x1080 gives a width of 1080 and a height of 1920. With a 720x1280 container and a
	 * 480x480 crop at (120,300), the result is x=180, y=450, width=720, height=720, so the rect is
	 * (180,450,900,1170). A container of zero width or height makes the integer division throw
	 * ArithmeticException, which initCamera catches.
	 */
	private void initCrop() {
		int cameraWidth = cameraManager.getCameraResolution().y;
		int cameraHeight = cameraManager.getCameraResolution().x;
		int[] location = new int[2];
		scanCropView.getLocationInWindow(location);

		int cropLeft = location[0];
		// The window y includes the status bar, so its height is subtracted to measure the crop
		// top below it.
		int cropTop = location[1] - getStatusBarHeight();

		int cropWidth = scanCropView.getWidth();
		int cropHeight = scanCropView.getHeight();

		int containerWidth = scanContainer.getWidth();
		int containerHeight = scanContainer.getHeight();

		int x = cropLeft * cameraWidth / containerWidth;
		int y = cropTop * cameraHeight / containerHeight;

		width = cropWidth * cameraWidth / containerWidth;
		int height = cropHeight * cameraHeight / containerHeight;

		mCropRect = new Rect(x, y, x + width, y + height);
	}

	/**
	 * Reads the status bar dimension id by reflection on the internal resource class and converts
	 * it to pixels. On any exception it logs the error and returns 0, so the crop top is then not
	 * adjusted.
	 */
	private int getStatusBarHeight() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			return getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return 0;
	}

	/**
	 * Below API 19 a GET_CONTENT chooser is used; from API 19 up, an ACTION_PICK on external
	 * images is used. Both return through onActivityResult with REQUEST_CODE.
	 */
	protected void selectQCoder() {
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择二维码图片"),
					REQUEST_CODE);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, REQUEST_CODE);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns here without scanning anything.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CODE:
			// 获取选中图片的路径
			Cursor cursor = null;
			try {
				String filePath = new String();
				// Looks up the file path through the media DATA column. If that column is null,
				// the path comes from QrCodeEncoder.getPathFromUri instead. An empty cursor scans
				// nothing.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				cursor = getContentResolver().query(data.getData(),
						filePathColumn, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor
								.getColumnIndexOrThrow(filePathColumn[0]);
						filePath = cursor.getString(columnIndex);
						photo_path = filePath;
						if (filePath == null) {
							photo_path = QrCodeEncoder.getPathFromUri(
									getApplicationContext(), data.getData());
						}
						ScanImageQRcode(photo_path);
					}
				} else {
					// When the query gives no cursor at all, the path comes straight from the URI
					// helper.
					photo_path = QrCodeEncoder
							.getPathFromUri(getApplicationContext(), data.getData());
					if (photo_path == null) {
						photo_path = QrCodeEncoder.getPathFromUri(getApplicationContext(),
								data.getData());
					}
					ScanImageQRcode(photo_path);
				}
			} catch (Exception e) {
				// 读取失败时忽略，游标在finally中关闭
			} finally {
				if(cursor != null)
					cursor.close();
			}
			return;
		default:
			break;
		}
	}

	/**
	 * Runs on the executorService so the network lookup stays off the UI thread. The request URL
	 * fills scanQrcodeUrl with the URL-encoded encrypted IMEI, the encrypted user id, the scanned
	 * code and the encrypted platform name. The response is parsed synchronously.
	 */
	private void CheckIsValidQrcode(final String qrcode) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {

				UrlConfig urlc = new UrlConfig();
				String scanqrcodeUrl = String
						.format(urlc.scanQrcodeUrl,
								URLEncoder.encode(AppUtil
										.getEncryptedImei(AtyCapture.this)),
								URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
								URLEncoder.encode(qrcode),
								URLEncoder.encode(AppUtil
										.encrypt("Android")));

				ScanQrcodeResult result = new ResultParser()
						.parseScanQrcode(scanqrcodeUrl);
				Logger2.log("ScanQrcodeResult===", result.toString());
				// Prepares a Looper on this worker thread so the toasts below can be created here;
				// Looper.loop at the end then runs that thread's queue.
				Looper.prepare();
				// isOk "1" branches on the event type and "0" shows the server message; any other
				// value does nothing.
				if (result.getIsOk().equals("1")) {
					try {

						ArrayList<CommonResult> eventArgs = result
								.getEventArgs();
						if (eventArgs != null && eventArgs.size() > 0) {
							// For type W, the first event argument holds the web URL and the
							// second holds the menu title for the web view.
							if ("W".equals(result.getEventType())) {
								Logger2.log("webUrl===", result.getEventType());
								String webUrl = eventArgs.get(0).getNextAction();

								Intent i = new Intent(AtyCapture.this,
										AtyWebViewTBS.class);
								GridViewItemInfo itemInfo = new GridViewItemInfo();
								itemInfo.setFlag(1);
								itemInfo.setMenuName(eventArgs.get(1)
										.getNextAction());
								itemInfo.setWebURL(webUrl);
								i.putExtra("itemInfo", itemInfo);
								startActivity(i);

								finish();

							} else if ("N".equals(result.getEventType())) {
								// 扫二维码
								if (!TextUtils.isEmpty(result.getParam())) {
									// The param is comma-separated with the status first. For
									// example "Valid,a,b,c" gives user id a, name b and dept c.
									// Fewer fields throw ArrayIndexOutOfBoundsException, which the
									// outer catch logs.
									String[] splits = result.getParam().split(
											",");

									if (splits[0].equals("Invalid")) {

										startActivity(new Intent(
												AtyCapture.this,
												AtyScanResultTxt.class).putExtra(
												"FLAG", "Invalid"));
										finish();

									} else if (splits[0].equals("Valid")) {

										if ((heart != null)
												&& (heart.equals("heart"))) {
											// 扫码返回userno
											setResult(
													11,
													new Intent().putExtra(
															"USERNO", splits[1]));
											finish();

										} else {
											// 将用户信息传到下个页面
											Intent i = new Intent();
											// The target activity is loaded from the class name
											// held in the first event argument. Only the
											// detail-info class also receives the split user
											// fields, but every target gets the full param.
											Class<?> targeClass = AppUtil
													.loadClass(eventArgs.get(0)
															.getNextAction());
											i.setClass(AtyCapture.this,
													targeClass);
											if (eventArgs
													.get(0)
													.getNextAction()
													.equals("com.zentaria.iportal.zxing.aty.AtyMyQRCodeDetailInfo")) {
												i.putExtra("USER_ID", splits[1]);
												i.putExtra("USER_NAME",
														splits[2]);
												i.putExtra("DEPT", splits[3]);
											}
											i.putExtra("PUBLIC_PARAM",
													result.getParam());
											startActivity(i);
											finish();
										}
									}
								}
							} else if ("M".equals(result.getEventType())) {
								// 扫微课码 eventArgs: NextAction, CanScanAgain, msg, success
								String NextAction = "";
								String CanScanAgain = "";
								String msg = "";
								String success = "";
								// Reads only the positions that exist, so a shorter list leaves
								// the rest empty. For example, with two arguments success stays
								// "", so an S action plays the error sound.
								for (int i = 0; i < eventArgs.size(); i++) {
									if (i == 0) {
										NextAction = eventArgs.get(0)
												.getNextAction();
									} else if (i == 1) {
										CanScanAgain = eventArgs.get(1)
												.getNextAction();
									} else if (i == 2) {
										msg = eventArgs.get(2).getNextAction();
									} else if (i == 3) {
										success = eventArgs.get(3)
												.getNextAction();
									}
								}
								if ("W".equals(NextAction)) {
									ToastUtils.show(AtyCapture.this, msg);
								} else if ("S".equals(NextAction)) {
									if ("S".equals(success)) {
										startMusic(R.raw.micro_class_ok);
									} else {
										startMusic(R.raw.micro_class_error);
									}
								} else if ("WS".equals(NextAction)) {
									if ("S".equals(success)) {
										startMusic(R.raw.micro_class_ok);
									} else {
										startMusic(R.raw.micro_class_error);
									}
									if (!TextUtils.isEmpty(msg)) {
										ToastUtils.show(AtyCapture.this, msg);
									}
								}
								// Y keeps the page open and restarts scanning after 600 ms; any
								// other value closes it.
								if ("Y".equals(CanScanAgain)) {
									// 可继续扫码
									reScan(600);
								} else {
									// 不再扫码，关闭页面
									finish();
									Looper.loop();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (result.getIsOk().equals("0")) {
					ToastUtils.show(AtyCapture.this, result.getMsg());
				}
				Looper.loop();
			}

		});
	}

	/**
	 * Decodes a bitmap loaded from the picked path. A null result opens the text page with FLAG
	 * ERROR, using its own Looper as the worker branch does. A decoded result is routed through
	 * doResult like a camera scan.
	 */
	private void ScanImageQRcode(String imgPath) {

		Bitmap scanBitmap = BitmapUtils.loadBitmap(imgPath);
		BarcodeDecoder.decodeBitmap(scanBitmap, new BarcodeDecoder.DecodeCallback() {

			@Override
			public void onDecoded(Result qrResult) {

				beepManager.playBeepSoundAndVibrate();
				if (qrResult == null) {
					Looper.prepare();
					startActivity(new Intent(AtyCapture.this,
							AtyScanResultTxt.class).putExtra("FLAG", "ERROR"));
					finish();
					Looper.loop();
				} else {
					// 获取到扫描结果后跳转
					String resultString = BarcodeDecoder.fixEncoding(qrResult.toString());
					doResult(resultString);
				}
			}
		});

	}

	public void doResult(String scanResult) {
		if (!TextUtils.isEmpty(scanResult) && scanResult.length() > "iportal:".length()) {
			String str = scanResult.substring(0, "iportal:".length());
			if (Boolean.valueOf(str.equals("iportal:"))) {
				try {
					// replace removes every "iportal:" occurrence, not only the leading one,
					// before trimming.
					String strvalue = scanResult.replace("iportal:", "").toString().trim();
					if (getNetworkstate()) {
						CheckIsValidQrcode(strvalue);
					} else {
						startActivity(new Intent(AtyCapture.this, AtyScanResultTxt.class).putExtra("FLAG", "ERROR_NETWORK"));
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (scanResult.substring(0, 6).equals("circle")) {
				// The decrypted text is cut at colons into group id, name, size and alter flag, so
				// it needs at least three colons. For example "g1:Team:5:0" gives g1, Team, 5 and
				// 0.
				String circle = AppUtil.decrypt(scanResult.substring(6, scanResult.length()));
				String groupId = circle.substring(0, circle.indexOf(":"));
				String alias = circle.substring(circle.indexOf(":") + 1);
				String groupName = alias.substring(0, alias.indexOf(":"));
				String noalias = alias.substring(alias.indexOf(":") + 1);
				String groupSize = noalias.substring(0, noalias.indexOf(":"));
				String isAlter = noalias.substring(noalias.indexOf(":") + 1);
				confirm(groupId, groupName, groupSize, isAlter);
			} else if (isUrl(scanResult)) {
				Logger2.log("webUrlmyQrcode===", scanResult);

				Intent i = new Intent(AtyCapture.this, AtyWebViewTBS.class);
				GridViewItemInfo itemInfo = new GridViewItemInfo();
				itemInfo.setWebURL(scanResult);
				i.putExtra("itemInfo", itemInfo);
				startActivity(i);
				finish();
			} else if ((report != null) && (report.equals("Report"))) {
				setResult(11, new Intent().putExtra("SCAN_RESULT", scanResult));
				finish();

			} else {

				Intent i = new Intent(AtyCapture.this, AtyScanResultTxt.class);
				i.putExtra("SCAN_RESULT", scanResult);
				i.putExtra("FLAG", "OK");
				startActivity(i);
				finish();
			}

		} else {// 内容为空或过短
			Intent i = new Intent(AtyCapture.this, AtyScanResultTxt.class);
			i.putExtra("SCAN_RESULT", scanResult);
			i.putExtra("FLAG", "OK");
			startActivity(i);
			finish();
		}
	}

	/**
	 * Posts a Circle-DoGroupMember add of the current account to the group. On isOk "1" it opens
	 * the circle page or, when circleScan is set, sends the delegate broadcast and opens the group
	 * chat, then goes back. An isAlter of "0" replaces the group name with the fixed group-chat
	 * label and the size in parentheses, for example size 5 gives "群聊(5)". isOk "0" shows the
	 * server message, and error or failure shows the server-error string.
	 */
	private void confirm(final String groupId, final String groupName, final String groupSize, final String isAlter) {
		RestClient.builder()
				.params("GroupId", groupId)
				.params("AccountIds", AppPrefs.uid(this))
				.params("Do", "add")
				.params("Func", "Circle-DoGroupMember")
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						String str = AppUtil.getResultField(response);
						CommonResult result = JSON.parseObject(str, CommonResult.class);
						if (result.getIsOk().equals("1")) {
							if (!circleScan) {
								Bundle values = new Bundle();
								values.putString("GROUP_ID", groupId);
								values.putString("GROUP_NAME", isAlter.equals("0") ? "群聊(" + groupSize + ")" : groupName);
								startActivity(new Intent(AtyCapture.this, AtyCircleMain1.class).putExtra("VALUE", values));
							} else {
								sendBroadcast(new Intent("com.zentaria.iportal.circle.delegate.MessageDelegate"));
								startActivity(new Intent(AtyCapture.this, AtyCircleGroupChat.class)
										.putExtra("GROUP_ID", groupId)
										.putExtra("GROUP_NAME", isAlter.equals("0") ? "群聊(" + groupSize + ")" : groupName));
							}
							onBackPressed();
						} else if (result.getIsOk().equals("0")) {
							ToastUtils.show(AtyCapture.this, result.getMsg());
						}
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(AtyCapture.this, R.string.server_error);
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.show(AtyCapture.this, R.string.server_error);
					}
				})
				.build().post();
	}

	private boolean isUrl(String url) {
		return url.contains("https://") || url.contains("http://") || url.contains("www.") ? true : false;
	}

	/**
	 * Holds the most recent player only; each startMusic call creates a new one that releases
	 * itself on completion.
	 */
	public MediaPlayer music;

	private void startMusic(int soundId) {
		music = MediaPlayer.create(AtyCapture.this, soundId);
		music.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		music.start();
	}

	/**
	 * Restarts the preview and scan line after the delay, resets the header to the scanning text,
	 * and restarts the animation.
	 */
	private void reScan(long delayMS) {
		restartPreviewAfterDelay(delayMS);
		capture_mask_top.setText("正在扫描...");
		if (animation != null) {
			animation.start();
		}
	}
}
