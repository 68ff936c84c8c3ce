/*
 * Wraps Android runtime permission requests for an AtyPermissionCheck activity. Each request
 * method checks its permission with PermissionUtils; if the permission is already held, it calls
 * the matching action on the target at once, and otherwise it asks the system using its own
 * request code. The activity must forward its permission result to handlePermissionResult. That
 * method uses the code to call the action on a grant, or a "Never" or "Denied" callback on a
 * refusal. The two storage requests ask for the same permission but use different codes, so each
 * grant reaches its own action.
 */
package com.zentaria.iportal.aty;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PermissionRequestHelper {
    private PermissionRequestHelper() {
        /**
         * PermissionRequestHelper should not be initialized.
         */
    }

    /**
     * Request codes 1–6 must stay distinct, because the code is the only way
     * handlePermissionResult can tell which request a result belongs to.
     */
    private static final int REQUEST_CODE_STORAGE_NO_CAMERA = 0x0001;
    private static final String[] STORAGE_NO_CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The target is passed both as a Context and to ActivityCompat.requestPermissions, so
     * AtyPermissionCheck must be an Activity. If the permission is held, the callback runs
     * synchronously inside this call; otherwise it runs later from handlePermissionResult.
     */
    static void requestStorageNoCameraPermission(final AtyPermissionCheck _target) {
        if(PermissionUtils.hasSelfPermissions(_target, STORAGE_NO_CAMERA_PERMISSIONS)){
            _target.checkStorgaeNoCameraPermission();
        } else {
            ActivityCompat.requestPermissions(_target, STORAGE_NO_CAMERA_PERMISSIONS , REQUEST_CODE_STORAGE_NO_CAMERA);
        }
    }


    /**
     * Same permission as STORAGE_NO_CAMERA_PERMISSIONS; only the code differs, and that routes the
     * grant to checkStroagePermission instead of checkStorgaeNoCameraPermission.
     */
    private static final int REQUEST_CODE_STORAGE = 0x0002;
    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestStoragePermission(final AtyPermissionCheck _target) {
        if(PermissionUtils.hasSelfPermissions(_target, STORAGE_PERMISSIONS)){
            _target.checkStroagePermission();
        } else {
            ActivityCompat.requestPermissions(_target, STORAGE_PERMISSIONS , REQUEST_CODE_STORAGE);
        }
    }


    private static final int REQUEST_CODE_LOCATION = 0x0003;
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Asks only for fine location; a grant, whether earlier or from the dialog, ends in
     * getLocation on the target.
     */
    static void requestLocationPermission(final AtyPermissionCheck _target) {
        if(PermissionUtils.hasSelfPermissions(_target, LOCATION_PERMISSIONS)){
            _target.getLocation();
        } else {
            ActivityCompat.requestPermissions(_target, LOCATION_PERMISSIONS , REQUEST_CODE_LOCATION);
        }
    }


    private static final int REQUEST_CODE_PHONE_STATE = 0x0004;
    private static final String[] PHONE_STATE_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    static void requestPhoneStatePermission(final AtyPermissionCheck _target) {
        if(PermissionUtils.hasSelfPermissions(_target, PHONE_STATE_PERMISSIONS)){
            _target.getPhoneState();
        } else {
            ActivityCompat.requestPermissions(_target, PHONE_STATE_PERMISSIONS , REQUEST_CODE_PHONE_STATE);
        }
    }

    private static final int REQUEST_CODE_RECORD_AUDIO = 0x0005;
    private static final String[] RECORD_AUDIO_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    static void requestRecordAudioPermission(final AtyPermissionCheck _target) {
        if(PermissionUtils.hasSelfPermissions(_target, RECORD_AUDIO_PERMISSIONS)){
            _target.getRecordAudio();
        } else {
            ActivityCompat.requestPermissions(_target, RECORD_AUDIO_PERMISSIONS , REQUEST_CODE_RECORD_AUDIO);
        }
    }

    private static final int REQUEST_CODE_CAMERA = 0x0006;
    private static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Follows the same pattern as the other request methods; both the already-granted path and a
     * later grant end in startCamera.
     */
    static void requestCamera(AtyPermissionCheck atyPermission) {
        if(PermissionUtils.hasSelfPermissions(atyPermission, CAMERA_PERMISSIONS)){
            atyPermission.startCamera();
        } else {
            ActivityCompat.requestPermissions(atyPermission, CAMERA_PERMISSIONS , REQUEST_CODE_CAMERA);
        }
    }


    /**
     * grantResults must be the array the system delivered for this requestCode. A code that
     * matches no case is ignored without any callback.
     */
    static void handlePermissionResult(AtyPermissionCheck atyPermission, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if(PermissionUtils.verifyPermissions(grantResults)){
                    atyPermission.startCamera();
                } else {
                    //permission deny
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(atyPermission,CAMERA_PERMISSIONS)){
                        atyPermission.onCameraNever();
                    } else {
                        atyPermission.onCameraDenied();
                    }
                }
                break;
            // Both storage codes share onStorageNever and onStorageDenied; they differ only in the
            // action run on a grant.
            case REQUEST_CODE_STORAGE_NO_CAMERA:
                if(PermissionUtils.verifyPermissions(grantResults)){
                    atyPermission.checkStorgaeNoCameraPermission();
                } else {
                    //permission deny
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(atyPermission,STORAGE_NO_CAMERA_PERMISSIONS)){
                        atyPermission.onStorageNever();
                    } else {
                        atyPermission.onStorageDenied();
                    }
                }
                break;
            case REQUEST_CODE_STORAGE:
                if(PermissionUtils.verifyPermissions(grantResults)){
                    atyPermission.checkStroagePermission();
                } else {
                    //permission deny
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(atyPermission,STORAGE_PERMISSIONS)){
                        atyPermission.onStorageNever();
                    } else {
                        atyPermission.onStorageDenied();
                    }
                }
                break;
            case REQUEST_CODE_LOCATION:
                if(PermissionUtils.verifyPermissions(grantResults)){
                    atyPermission.getLocation();
                }  else {
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(atyPermission,LOCATION_PERMISSIONS)){
                        atyPermission.onLocationNever();
                    } else {
                        atyPermission.onLocationDenied();
                    }
                }
                break;
            case REQUEST_CODE_PHONE_STATE:
                if(PermissionUtils.verifyPermissions(grantResults)){
                    atyPermission.getPhoneState();
                } else {
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(atyPermission,PHONE_STATE_PERMISSIONS)){
                        atyPermission.onPhoneStateNever();
                    } else {
                        atyPermission.onPhomeStateDenied();
                    }
                }
                break;
            case REQUEST_CODE_RECORD_AUDIO:
                if(PermissionUtils.verifyPermissions(grantResults)){
                    atyPermission.getRecordAudio();
                } else {
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(atyPermission,RECORD_AUDIO_PERMISSIONS)){
                        atyPermission.onRecordAudioNever();
                    } else {
                        atyPermission.onRecordAudioDenied();
                    }
                }
                break;
        }


    }
}
