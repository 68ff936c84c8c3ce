package com.zentaria.iportal.aty;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 录音权限
 */

final class RecordAudioPermission {
	/**
	 * The same code is used to make the request and to match its result in handlePermissionResult.
	 */
	private static final int REQUEST_CODE_RECORD_AUDIO=0;
	private static final String[] RECORD_AUDIO_PERMISSIONS=new String[]{"android.permission.RECORD_AUDIO"};
	
	
	private RecordAudioPermission(){}

	/**
	 * request record audio permission
	 */
	static void requestPermission(final AtyBaseSupportPermission target) {
		// If permission is already granted, the callback runs at once and no system dialog is
		// shown.
		if (PermissionUtils.hasSelfPermissions(
				target,RECORD_AUDIO_PERMISSIONS)) {
			// Audio permission has already been granted.
			target.onRecordAudioAllowed();

		} else {

			// Audio permission has not been granted yet. Request it directly.
			ActivityCompat.requestPermissions(target,RECORD_AUDIO_PERMISSIONS, REQUEST_CODE_RECORD_AUDIO);
		}
	}

	/**
	 * Results
	 */
	static void handlePermissionResult(final AtyBaseSupportPermission target, int requestCode,
			int[] grantResults) {
		// Results for any other request code are ignored.
		switch (requestCode) {

		case REQUEST_CODE_RECORD_AUDIO:
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.onRecordAudioAllowed();
			} else {
				// A denial with no rationale to show is treated as "never ask again". A denial
				// that still has a rationale is treated as a plain denial.
				if (!PermissionUtils.shouldShowRequestPermissionRationale
						(target,
								RECORD_AUDIO_PERMISSIONS)) {
					// User has also checked the "NEVER ASK AGAIN" checkbox.
						target.onRecordAudioNeverAskAgain();
				} else {
					// User has denied permission once.
					target.onRecordAudioDenied();
				}
			}

			break;

		}
	}

}
