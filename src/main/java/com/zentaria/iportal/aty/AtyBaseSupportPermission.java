package com.zentaria.iportal.aty;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.zentaria.iportal.utils.ToastUtils;

/**
 * A screen base that asks for the microphone through RecordAudioPermission: call
 * requestRecordAudioPermission(), and onRecordAudioAllowed() runs once the permission is there
 * (at once when it was granted before). A refusal shows a short note; a refusal with "never ask
 * again" says the permission is turned off for good.
 */
public abstract class AtyBaseSupportPermission extends AppCompatActivity {

    /** Asks for RECORD_AUDIO, or goes straight to onRecordAudioAllowed when it is granted. */
    public void requestRecordAudioPermission() {
        RecordAudioPermission.requestPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RecordAudioPermission.handlePermissionResult(this, requestCode, grantResults);
    }

    /** The microphone may be used now. */
    protected abstract void onRecordAudioAllowed();

    /** The user refused the microphone this time. */
    protected void onRecordAudioDenied() {
        ToastUtils.show(this, "不允许获取麦克风权限");
    }

    /** The user refused the microphone and asked not to be asked again. */
    protected void onRecordAudioNeverAskAgain() {
        ToastUtils.show(this, "获取麦克风权限已被永久拒绝");
    }
}
