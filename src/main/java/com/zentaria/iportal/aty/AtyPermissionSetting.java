/*
 * Screen that shows whether location, camera, storage and microphone permissions are currently
 * granted, and opens the system app-details settings page when any of those rows is tapped.
 * onCreate calls initView once to bind views and register click handling. initData runs in each
 * onResume, so the statuses refresh when the user comes back from system settings.
 */
package com.zentaria.iportal.aty;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

/**
 * 系统权限设置
 */
public class AtyPermissionSetting extends AtyBase {

    /**
     * Bound to the title id from the skin.support resources, not from the app's own R.
     */
    private TextView title;
    private TextView tvLocation;
    private TextView tvCamera;
    private TextView tvPhotos;
    private TextView tvMicrophone;
    private LinearLayout lyLocation;
    private LinearLayout lyCamera;
    private LinearLayout lyPhotos;
    private LinearLayout lymicrophone;
    private Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_permission_setting);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate picks up changes the user made in system
        // settings while this screen was in the background.
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvCamera = (TextView) findViewById(R.id.tv_camera);
        tvPhotos = (TextView) findViewById(R.id.tv_photos);
        tvMicrophone = (TextView) findViewById(R.id.tv_microphone);
        lyLocation = (LinearLayout) findViewById(R.id.ly_location);
        lyCamera = (LinearLayout) findViewById(R.id.ly_camera);
        lyPhotos = (LinearLayout) findViewById(R.id.ly_photos);
        lymicrophone = (LinearLayout) findViewById(R.id.ly_microphone);
        btnBack = (Button) findViewById(R.id.btn_back);

        // The activity itself is passed as the listener, so AtyBase must implement
        // View.OnClickListener, since this class declares no interface of its own.
        lyLocation.setOnClickListener(this);
        lyCamera.setOnClickListener(this);
        lyPhotos.setOnClickListener(this);
        lymicrophone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    private void initData() {
        title.setText("系统权限管理");

        //位置权限
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            tvLocation.setText("未允许访问");
            tvLocation.setTextColor(getResources().getColor(R.color.theme));
        } else {
            tvLocation.setText("允许访问");
            tvLocation.setTextColor(getResources().getColor(R.color.text_gray));
        }

        //相机权限
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            tvCamera.setText("未允许访问");
            tvCamera.setTextColor(getResources().getColor(R.color.theme));
        } else {
            tvCamera.setText("允许访问");
            tvCamera.setTextColor(getResources().getColor(R.color.text_gray));
        }

        //文件读写权限（图库）
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            tvPhotos.setText("未允许访问");
            tvPhotos.setTextColor(getResources().getColor(R.color.theme));
        } else {
            tvPhotos.setText("允许访问");
            tvPhotos.setTextColor(getResources().getColor(R.color.text_gray));
        }

        //麦克风
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            tvMicrophone.setText("未允许访问");
            tvMicrophone.setTextColor(getResources().getColor(R.color.theme));
        } else {
            tvMicrophone.setText("允许访问");
            tvMicrophone.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first for every view, before this screen's own cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ly_location:
            case R.id.ly_camera:
            case R.id.ly_microphone:
            case R.id.ly_photos:
                // All four rows open the same page, this app's details in system settings,
                // addressed by a package URI. No permission is requested here, and the new state
                // appears through onResume when the user returns.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                break;
        }
    }

}
