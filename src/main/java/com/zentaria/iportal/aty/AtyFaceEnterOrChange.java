/*
 * Runs a camera screen that captures a face inside a circular preview. onCreate checks for the
 * camera permission or requests it. onResume starts the camera when the permission was already
 * held, and onRequestPermissionsResult starts it after a grant or offers to ask again. Each start
 * builds a new CameraPreview2, puts it in circleCameraLayout and begins the preview 200 ms later.
 * Frames return through onPreviewFrame, which runs face detection and compression, and for a frame
 * at least 400 pixels high it releases the camera and cancels the layout's timer.
 */
package com.zentaria.iportal.aty;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.tools.facecapture.CameraPreview;
import com.zentaria.iportal.tools.facecapture.CameraPreview2;
import com.zentaria.iportal.tools.facecapture.CameraUtils;
import com.zentaria.iportal.tools.facecapture.CircleCameraLayout2;
import com.zentaria.iportal.tools.facecapture.FaceHelper;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportalandroidspeed.R;

public class AtyFaceEnterOrChange extends AppCompatActivity implements View.OnClickListener, CameraPreview.PreviewFrameListener {
	private TextView titleView, takePhotoView, retakeView,tipInfoView;
	private Button btnBack;
	private CircleCameraLayout2 circleCameraLayout;
	private CameraPreview2 cameraPreview;
	private boolean initialized;
	private static final int REQUEST_CODE_CAMERA = 10;
	private String[] permissions = {Manifest.permission.CAMERA};
	/**
	 * True only when the permission was held at onCreate. A later grant starts the camera directly
	 * and leaves this false, so onResume after that does not restart the camera.
	 */
	private boolean permissionGranted;
	private ImageView circleImageView;
	/**
	 * Set after each start made from startCameraIfPermitted; together with permissionGranted it
	 * decides whether startCamera starts the layout's timer.
	 */
	private boolean cameraStarted = false;
	/**
	 * True while the take-photo button will capture; false after a capture, when the same button
	 * closes the screen.
	 */
	private boolean readyToTake = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_face_enter_or_change);
		if (CameraUtils.hasPermissions(this, permissions)) {
			permissionGranted = true;
		} else {
			ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_CAMERA);
		}
		initialized = true;
		initView();
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.title);
		circleImageView = (ImageView) findViewById(R.id.iv_circle);
		takePhotoView = (TextView) findViewById(R.id.tv_take_photo);
		btnBack = (Button) findViewById(R.id.btn_back);
		retakeView = (TextView) findViewById(R.id.tv_again_take);
		tipInfoView = (TextView) findViewById(R.id.tv_tip_info);

		btnBack.setOnClickListener(this);
		titleView.setText("录入面容ID");

		circleCameraLayout = (CircleCameraLayout2) findViewById(R.id.activity_camera_layout);
		takePhotoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap captures and switches the UI to the done state; the next tap, with
				// readyToTake false, finishes the activity.
				if(readyToTake) {
					readyToTake=false;
					// 拍照后显示重拍按钮, 右下角显示照相成功，改变进度条显示
					cameraPreview.takePhoto();
					retakeView.setVisibility(View.VISIBLE);
					tipInfoView.setVisibility(View.INVISIBLE);
					takePhotoView.setText("完成");
					circleImageView.setBackgroundResource(R.drawable.shape_circle_green_face_enter_or_change);
				}else{
					readyToTake=true;
					finish();
				}
			}
		});
		retakeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重拍点击后 右下角显示照相，改变进度条显示, 显示拍照提示语，消失重拍按钮
				takePhotoView.setText("拍照");
				tipInfoView.setVisibility(View.VISIBLE);
				retakeView.setVisibility(View.INVISIBLE);
				// Restarts the preview on the same CameraPreview2 instance, unlike startCamera,
				// which builds a new one.
				cameraPreview.stopPreview();
				cameraPreview.startPreview();
				readyToTake=true;
				circleImageView.setBackgroundResource(R.drawable.shape_circle_gray_face_enter_or_change);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		startCameraIfPermitted();
	}

	private void startCamera() {

		// The old preview is released and removeAllViews clears the layout, so only the newest
		// preview is kept there.
		if (cameraPreview != null) cameraPreview.release();
		cameraPreview = new CameraPreview2(this, this);
		circleCameraLayout.removeAllViews();
		circleCameraLayout.setCameraPreview(cameraPreview);
		// Example: with the permission held at creation, the first onResume has permissionGranted
		// true and cameraStarted false, so no timer starts. A later onResume finds cameraStarted
		// true and starts it. A start after a runtime grant always starts it.
		if (!permissionGranted || cameraStarted) circleCameraLayout.startTimer();
		//延迟0.2秒开启预览
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				cameraPreview.startPreview();
			}
		}, 200);

	}

	private void startCameraIfPermitted() {

		if (permissionGranted) {
			// 开启拍照识别和进度条
			startCamera();
			cameraStarted = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.btn_recapture:
				startCameraIfPermitted();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Both onBackPressed and onDestroy release the preview and cancel the timer, so leaving by
		// back or by finish() frees the camera either way.
		if (cameraPreview != null) cameraPreview.release();
		circleCameraLayout.cancelTimer();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		if (cameraPreview != null) cameraPreview.release();
		circleCameraLayout.cancelTimer();
		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_CODE_CAMERA) {
			return;
		}
		// 判断照相权限被打开/关闭
		boolean authorized = grantResults.length > 0;
		// Every requested permission must be granted. An empty grantResults, as when the request
		// is interrupted, leaves authorized false.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				authorized = false;
				break;
			}
		}

		if (authorized) { // authorized
			startCamera();
		} else { // not authorized
			// On denial a dialog offers to request the permission again or, on cancel, closes the
			// screen.
			AlertDialog.Builder builder = new AlertDialog.Builder(AtyFaceEnterOrChange.this);
			builder.setMessage("拍照需要允许权限, 是否再次开启?").setTitle("提示")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A new request comes back into this method with the same request
							// code.
							ActivityCompat.requestPermissions(AtyFaceEnterOrChange.this, AtyFaceEnterOrChange.this.permissions, REQUEST_CODE_CAMERA);
						}

					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}

			});
			Dialog dialog = builder.create();
			dialog.show();

		}
	}
	@Override
	public void onPreviewFrame(Bitmap bitmap) {
		Logger2.debug("onPreviewFrame", "bitmap:" + bitmap);
		// Each non-null frame goes through detectFace and processBitmap. Any exception sets bitmap
		// to null, which skips the stop check below.
		if (bitmap != null) {
			try {
				FaceHelper.detectFace(bitmap);
				if(bitmap!=null){
					processBitmap(bitmap);
				}
				Logger2.debug("FaceHelper", "bitmap1:" + bitmap + ",Width：" + (bitmap == null ? "0" : bitmap.getWidth()));
			} catch (Exception e) {
				bitmap = null;
			}
			//如果是检测到人脸
			if (bitmap != null) {
				// A frame 400 or more pixels high stops the camera and the timer; smaller frames
				// leave the preview running.
				if (bitmap.getHeight() >= 400) {
					//判断能识别就停止识别数据流(停顿时间）
					if (cameraPreview != null) cameraPreview.release();
					//判断能识别就停止进度条旋转
					circleCameraLayout.cancelTimer();
				}
			}
		}
	}
	/**
	 * Called from onPreviewFrame for each non-null frame after detection, with 30 as the
	 * compression argument.
	 */
	public void processBitmap(Bitmap b) {
		BitmapUtils.compressBitmap(b, 30);
	}
}
