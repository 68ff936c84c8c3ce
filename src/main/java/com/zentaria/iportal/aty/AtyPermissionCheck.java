/*
 * Base activity that asks for camera, storage, phone-state, microphone and fine-location runtime
 * permissions through PermissionsDispatcher annotations, and reports each outcome to the
 * PermissionCallback registered in CallbackManager under that permission's CallbackType. The
 * public entry methods go through the generated AtyPermissionCheckPermissionsDispatcher. When the
 * permission is held, it calls the @NeedsPermission method; otherwise it asks the system and later
 * calls the grant, @OnPermissionDenied or @OnNeverAskAgain method. Some requests chain: a storage
 * grant leads to the camera request, and any phone-state outcome leads to the storage-only
 * request. Refusals of storage, phone state and location are also saved in AppPrefs.
 */
package com.zentaria.iportal.aty;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.utils.LogUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.utils.callback.PermissionCallback;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * <b>权限收集类</b>
 * 这里收集了app所有请求权限的方法，并回调权限结果
 */
@RuntimePermissions
public abstract class AtyPermissionCheck extends AppCompatActivity {

    //-----------------------------------相机权限
    @NeedsPermission(value = Manifest.permission.CAMERA)
    void startCamera() {
        // The grant is looked up by the CHECK_CAMREA key; if no callback is registered under it,
        // the result is dropped without notice.
        PermissionCallback callback = CallbackManager.getInstance().get(CallbackType.CHECK_CAMREA);
        if (null != callback) {
            callback.onResult(CallbackType.STATE_ALLOW);
        }
    }

    /**
     * Camera entry point: the dispatcher either runs startCamera at once or prompts the user, and
     * the answer returns through onRequestPermissionsResult.
     */
    public void startCameraWithCheck() {
        AtyPermissionCheckPermissionsDispatcher.startCameraWithPermissionCheck(this);
    }

    /**
     * Both camera refusal handlers send STATE_REFUSE to the same key, so the callback cannot tell
     * a one-time denial from a permanent one; only the toast text differs.
     */
    @OnPermissionDenied(value = Manifest.permission.CAMERA)
    void onCameraDenied() {
        ToastUtils.show(this, "不允许拍照");
        PermissionCallback callback = CallbackManager.getInstance().get(CallbackType.CHECK_CAMREA);
        if (null != callback) {
            callback.onResult(CallbackType.STATE_REFUSE);
        }
    }

    @OnNeverAskAgain(value = Manifest.permission.CAMERA)
    void onCameraNever() {
        ToastUtils.show(this, "永久拒绝拍照权限");
        PermissionCallback callback = CallbackManager.getInstance().get(CallbackType.CHECK_CAMREA);
        if (null != callback) {
            callback.onResult(CallbackType.STATE_REFUSE);
        }
    }

    //----------------------------------存储权限
    // 存储权限已获得后继续请求相机权限
    @NeedsPermission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void checkStroagePermission() {
        // After storage is granted this starts the camera check, so the final success arrives on
        // CHECK_CAMREA, while a storage refusal arrives on CHECK_STORAGE; a caller of
        // checkStroagePermissionWithCheck must register both keys to hear every outcome.
        AtyPermissionCheckPermissionsDispatcher.startCameraWithPermissionCheck(this);
    }

    public void checkStroagePermissionWithCheck() {
        AtyPermissionCheckPermissionsDispatcher.checkStroagePermissionWithPermissionCheck(this);
    }

    /**
     * Storage-only variant: a grant is reported straight to CHECK_STORAGE with no camera request.
     */
    @NeedsPermission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void checkStorgaeNoCameraPermission() {
        PermissionCallback callback = CallbackManager.getInstance().get(CallbackType.CHECK_STORAGE);
        if (null != callback) {
            callback.onResult(CallbackType.STATE_ALLOW);
        }
    }

    public void checkStorageNoCamera() {
        AtyPermissionCheckPermissionsDispatcher.checkStorgaeNoCameraPermissionWithPermissionCheck(this);
    }

    /**
     * Shared by both storage flows, so a refusal in the storage-then-camera flow is reported on
     * CHECK_STORAGE, not CHECK_CAMREA.
     */
    @OnPermissionDenied(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageDenied() {
        ToastUtils.show(this, "不允许获取存储权限");
        // Persists the refusal under REFUSE_STORAGE; this class only writes the flag and never
        // reads it.
        AppPrefs.setPermissionBoolean("REFUSE_STORAGE", true);

        PermissionCallback callback = CallbackManager.getInstance().get(CallbackType.CHECK_STORAGE);
        if (null != callback) {
            callback.onResult(CallbackType.STATE_REFUSE);
        }
    }

    @OnNeverAskAgain(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageNever() {
        ToastUtils.show(this, "永久拒绝存储权限");
        AppPrefs.setPermissionBoolean("REFUSE_STORAGE", true);

        PermissionCallback callback = CallbackManager.getInstance().get(CallbackType.CHECK_STORAGE);
        if (null != callback) {
            callback.onResult(CallbackType.STATE_REFUSE);
        }
    }

    //------------------------------------设备信息权限
    @NeedsPermission(value = Manifest.permission.READ_PHONE_STATE)
    void getPhoneState() {
        // A phone-state grant continues to the storage-only request, so the caller hears the
        // result on CHECK_STORAGE rather than on a phone-state key.
        checkStorageNoCamera();
    }

    /**
     * Requests only while phone state is denied; if it is already granted nothing runs, and the
     * storage check that the other paths trigger is skipped as well.
     */
    public void getPhoneStateWithCheck() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_DENIED) {
            AtyPermissionCheckPermissionsDispatcher.getPhoneStateWithPermissionCheck(this);
        }
    }

    @OnPermissionDenied(value = Manifest.permission.READ_PHONE_STATE)
    void onPhomeStateDenied() {
        ToastUtils.show(this, "不允许获取设备信息");
        AppPrefs.setPermissionBoolean("REFUSE_PHONE_STATE", true);
        // A refusal still moves on to the storage request, so the chain continues whether phone
        // state is granted or not.
        checkStorageNoCamera();
    }

    @OnNeverAskAgain(value = Manifest.permission.READ_PHONE_STATE)
    void onPhoneStateNever() {
        ToastUtils.show(this, "获取设备信息权限已被永久拒绝");
        AppPrefs.setPermissionBoolean("REFUSE_PHONE_STATE", true);
        checkStorageNoCamera();
    }

    //---------------------------------麦克风权限
    @NeedsPermission(value = Manifest.permission.RECORD_AUDIO)
    void getRecordAudio() {
        PermissionCallback callback = CallbackManager.getInstance().get(CallbackType.RECORD_AUDIO);
        if (null != callback) {
            callback.onResult(CallbackType.STATE_ALLOW);
        }
    }

    /**
     * Microphone entry point; every outcome is reported on the RECORD_AUDIO key.
     */
    public void getRecordAudioCheck() {
        AtyPermissionCheckPermissionsDispatcher.getRecordAudioWithPermissionCheck(this);
    }

    @OnPermissionDenied(value = Manifest.permission.RECORD_AUDIO)
    void onRecordAudioDenied() {
        ToastUtils.show(this, "不允许获取麦克风权限");
        PermissionCallback callback = CallbackManager.getInstance().get(CallbackType.RECORD_AUDIO);
        if (null != callback) {
            callback.onResult(CallbackType.STATE_REFUSE);
        }
    }

    @OnNeverAskAgain(value = Manifest.permission.RECORD_AUDIO)
    void onRecordAudioNever() {
        ToastUtils.show(this, "获取麦克风权限已被永久拒绝");
        PermissionCallback callback = CallbackManager.getInstance().get(CallbackType.RECORD_AUDIO);
        if (null != callback) {
            callback.onResult(CallbackType.STATE_REFUSE);
        }
    }

    //-------------------------------------------位置
    @NeedsPermission(value = Manifest.permission.ACCESS_FINE_LOCATION)
    void getLocation() {
        PermissionCallback callback = CallbackManager.getInstance().get(CallbackType.ACCESS_FINE_LOCATION);
        if (null != callback) {
            callback.onResult(CallbackType.STATE_ALLOW);
        }
    }

    /**
     * Checks the grant first and reports STATE_ALLOW directly without the dispatcher; only when it
     * is not granted does the dispatcher prompt, routing the answer to getLocation or the refusal
     * handlers.
     */
    public void getLocationCheck() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            PermissionCallback callback = CallbackManager.getInstance().get(CallbackType.ACCESS_FINE_LOCATION);
            if (null != callback) {
                callback.onResult(CallbackType.STATE_ALLOW);
            }
        } else {
            AtyPermissionCheckPermissionsDispatcher.getLocationWithPermissionCheck(this);
        }
    }

    @OnPermissionDenied(value = Manifest.permission.ACCESS_FINE_LOCATION)
    void onLocationDenied() {
        ToastUtils.show(this, "不允许获取位置信息");
        // Location refusals are persisted under REFUSE_LOCATION, just as the storage and
        // phone-state flags are.
        AppPrefs.setPermissionBoolean("REFUSE_LOCATION", true);
        PermissionCallback callback = CallbackManager.getInstance().get(CallbackType.ACCESS_FINE_LOCATION);
        if (null != callback) {
            callback.onResult(CallbackType.STATE_REFUSE);
        }
    }

    @OnNeverAskAgain(value = Manifest.permission.ACCESS_FINE_LOCATION)
    void onLocationNever() {
        ToastUtils.show(this, "获取位置信息已被永久拒绝");
        AppPrefs.setPermissionBoolean("REFUSE_LOCATION", true);
        PermissionCallback callback = CallbackManager.getInstance().get(CallbackType.ACCESS_FINE_LOCATION);
        if (null != callback) {
            callback.onResult(CallbackType.STATE_REFUSE);
        }
    }

    /**
     * Builds a dialog that is not cancellable, so back presses and outside taps cannot dismiss it.
     * One of the two buttons must be chosen: proceed resumes the pending system request, and
     * cancel ends it as a denial.
     */
    private void showRationaleDialog(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton("同意使用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝使用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage("权限管理")
                .show();
    }


    //使用三方框架权限管理需添加
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's grant results to the dispatcher, which routes them to the annotated
        // grant or refusal methods; without this, no callback fires after a system prompt.
        AtyPermissionCheckPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        System.runFinalization();
        LogUtils.log("AtyPermissionCheck onDestory");
    }
}
