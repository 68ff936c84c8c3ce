/*
 * Wraps Android runtime permission checks and requests around a fixed table of twelve permissions
 * addressed by index. requestPermission uses an entry's index as its request code and either calls
 * back at once, shows a rationale dialog, or asks the system. The activity must forward
 * onRequestPermissionsResult here so the system's answer reaches the same callback.
 * requestMultiplePermissions asks for every ungranted entry except the two settings-based ones
 * under REQUEST_CODE_MULTIPLE, and the result for that code calls back only if all were granted.
 * Denials lead to a dialog whose OK button opens the app's system settings page.
 */
package com.zentaria.iportal.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper {

    /**
     * the value of the index in the PERMISSIONS
     */
    public static final int RECORD_AUDIO_INDEX                  = 0;//麦克风权限
    /**
     * Each *_INDEX value must equal that permission's position in PERMISSIONS. Entries 9 to 11
     * (READ_CONTACTS, WRITE_SETTINGS, SYSTEM_ALERT_WINDOW) have no index constant.
     */
    public static final int GET_ACCOUNTS_INDEX                  = 1;//获取账户权限 联系人
    public static final int READ_PHONE_STATE_INDEX              = 2;//获取设置序列号（IMEI）
    public static final int CALL_PHONE_INDEX                    = 3;//读取电话通话
    public static final int CAMERA_INDEX                        = 4;//相机
    public static final int ACCESS_FINE_LOCATION_INDEX          = 5;//位置 GPS
    public static final int ACCESS_COARSE_LOCATION_INDEX        = 6;//粗略位置
    public static final int READ_EXTERNAL_STORAGE_INDEX         = 7;//读取外部存储
    public static final int WRITE_EXTERNAL_STORAGE_INDEX        = 8;//写外部存储
    /**
     * 100 lies outside the table's range 0 to 11, so onRequestPermissionsResult can tell a
     * multiple request apart from a single one.
     */
    public static final int REQUEST_CODE_MULTIPLE               = 100;//同时申请多个权限

    /**
     * the permission for the device to pick up what the user is saying
     */
    public static final String PERMISSION_RECORD_AUDIO               = Manifest.permission.RECORD_AUDIO;
    /**
     * the permission for the device to get list of accounts
     */
    public static final String PERMISSION_GET_ACCOUNTS               = Manifest.permission.GET_ACCOUNTS;
    /**
     * the permission for the device to get the information of Phone
     */
    public static final String PERMISSION_READ_PHONE_STATE           = Manifest.permission.READ_PHONE_STATE;
    /**
     * the permission for the device to get to the Phone func
     */
    public static final String PERMISSION_CALL_PHONE                 = Manifest.permission.CALL_PHONE;
    /**
     * the permission for the device to get to the Camera
     */
    public static final String PERMISSION_CAMERA                     = Manifest.permission.CAMERA;
    /**
     * the permission for the device to get the Location
     */
    public static final String PERMISSION_ACCESS_FINE_LOCATION       = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_ACCESS_COARSE_LOCATION     = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * the permission for the device to access files of the device
     */
    public static final String PERMISSION_READ_EXTERNAL_STORAGE      = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * the permission for the device to write files to the device
     */
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE     = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * the permission for the read device Contacts
     */
    public static final String PERMISSION_READ_CONTACTS              = Manifest.permission.READ_CONTACTS;
    /**
     * the permission for the device to write settings
     */
    public static final String PERMISSION_WRITE_SETTINGS             = Manifest.permission.WRITE_SETTINGS;
    /** the permission for the device allow app draw  */
    public static final String PERMISSION_SYSTEM_ALERT_WINDOW        = Manifest.permission.SYSTEM_ALERT_WINDOW;

    private static final String                 TAG                 = PermissionHelper.class.getSimpleName();

    /**
     * Order matters here. Position i is both the request code for that permission and the index
     * into R.array.permissions used for dialog text, so inserting or reordering entries shifts
     * both.
     */
    public static final String[] PERMISSIONS = {
            PERMISSION_RECORD_AUDIO, PERMISSION_GET_ACCOUNTS, PERMISSION_READ_PHONE_STATE, PERMISSION_CALL_PHONE,
            PERMISSION_CAMERA, PERMISSION_ACCESS_FINE_LOCATION, PERMISSION_ACCESS_COARSE_LOCATION, PERMISSION_READ_EXTERNAL_STORAGE,
            PERMISSION_WRITE_EXTERNAL_STORAGE, PERMISSION_READ_CONTACTS, PERMISSION_WRITE_SETTINGS, PERMISSION_SYSTEM_ALERT_WINDOW};

    /**
     * request one permission
     * @param activity the current Activity
     * @param requestCode
     */
    public static void requestPermission(final Activity         activity,
                                         final int              requestCode,
                                         final PermissionCallback callback) {
        // A null activity makes this method do nothing, including not calling the callback.
        if (activity != null) {
            Logger2.verbose(TAG, "requestPermission requestCode:" + requestCode);
            // A requestCode outside 0 to 11 is only logged as an error, and no callback runs.
            if (requestCode >= 0 && requestCode < PERMISSIONS.length) {
                final String permission = PERMISSIONS[requestCode];
                int checkSelfPermission= 0;
                try {
                     // If the check throws a RuntimeException, the user sees a toast and the
                     // request ends with no callback.
                     checkSelfPermission = ActivityCompat.checkSelfPermission(activity,
                            permission);
                } catch (RuntimeException e) {
                    Toast.makeText(activity,"please open this permission",Toast.LENGTH_SHORT).show();
                    Logger2.info(TAG,"RuntimeException:"+e.getMessage());
                    return;
                }
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    Logger2.verbose(TAG, "ActivityCompat.checkSelfPermission != PackageManager.PERMISSION_GRANTED");
                    // This is true after an earlier denial that was not marked "don't ask again".
                    // In that case the user sees the rationale first, and the system request is
                    // made only after OK is pressed.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            permission)) {
                        Logger2.verbose(TAG, "requestPermission shouldShowRequestPermissionRationale");
                        showRationaleDialog(activity, requestCode, permission);
                    } else {
                        Logger2.debug(TAG, "requestCameraPermission else");
                        // With no rationale pending (first request or permanently denied), the
                        // system dialog is requested directly. Its answer arrives through
                        // onRequestPermissionsResult with this same code.
                        ActivityCompat.requestPermissions(activity,
                                new String[] { permission }, requestCode);
                    }
                } else {
                    Logger2.debug(TAG, "ActivityCompat.checkSelfPermission ==== PackageManager.PERMISSION_GRANTED");
                    // Already granted: the callback runs synchronously with the table index as the
                    // request code.
                    callback.onPermissionGranted(requestCode);
                }
            } else {
                Logger2.error(TAG, "requestPermission illegal requestCode:" + requestCode);
            }
        }
    }

    /**
     * handle the result of the multiple permissions request
     * @param activity
     */
    private static void handleMultiPermissionResult(final Activity  activity,
                                             final String[]         permissions,
                                             final int[]            grantResults,
                                             final PermissionCallback callback) {
        if (activity != null) {
            Logger2.debug(TAG, "onRequestPermissionsResult permissions length:" + permissions.length);
            final  Map<String, Integer> perms = new HashMap<String, Integer>();
            ArrayList<String> notGrantedLists = new ArrayList<String>();
            // permissions and grantResults are read in pairs by position, so grantResults must be
            // at least as long as permissions.
            for (int i = 0; i < permissions.length; i++) {
                Logger2.debug(TAG, "permissions: [i]:" + i  + ", permissions[i]"+ permissions[i] + ",grantResults[i]:" + grantResults[i]);
                perms.put(permissions[i], grantResults[i]);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    notGrantedLists.add(permissions[i]);
                }
            }
            // An empty result, which Android reports when a request is cancelled, counts as
            // failure. The callback therefore needs at least one result and zero denials; for
            // example, [GRANTED, DENIED] goes to the settings dialog.
            if (grantResults.length > 0 && notGrantedLists.size() == 0) {
                Toast.makeText(activity,"all permission success" +  notGrantedLists,Toast.LENGTH_SHORT).show();
                callback.onPermissionGranted(REQUEST_CODE_MULTIPLE);
            } else {
                showSettingsDialog(activity, "those permission need granted!");
            }
        }
    }

    /**
     * Sends one system request for every ungranted permission in the table except the two
     * settings-based ones.
     */
    public static void requestMultiplePermissions(Activity activity) {
        // The two passes split the denied entries. Passing false gives those with no rationale
        // pending (never asked, or "don't ask again"), and passing true gives those denied once
        // before.
        List<String> permissionsList = getNoGrantedPermissions(activity, false);//PERMISSION_NOT_GRANTED
        List<String> shouldRationalePermissionsList = getNoGrantedPermissions(activity, true);//PERMISSION_SHOW_REQUEST_PERMISSION_RATIONALE

        // Either pass returns null when a permission check throws, and then nothing is requested.
        if ((permissionsList != null) && (shouldRationalePermissionsList != null)) {
            // WRITE_SETTINGS and SYSTEM_ALERT_WINDOW are removed because they are granted through
            // system settings screens rather than the runtime request dialog.
            List<String> specialPermissions = Arrays.asList(PERMISSION_WRITE_SETTINGS, PERMISSION_SYSTEM_ALERT_WINDOW);
            permissionsList.removeAll(specialPermissions);
            shouldRationalePermissionsList.removeAll(specialPermissions);
            Logger2.verbose(TAG, "requestMultiPermissions permissionsList:" + permissionsList.size() + " , " + permissionsList.toString() + ",shouldRationalePermissionsList:" + shouldRationalePermissionsList.size() + " , " + shouldRationalePermissionsList.toString());
            // Both branches end up requesting the union of the two lists under
            // REQUEST_CODE_MULTIPLE. For example, lists [CAMERA] and [CALL_PHONE] give one request
            // for both. If both lists are empty, nothing is requested and no callback runs.
            if (permissionsList.size() > 0) {
                permissionsList.addAll(shouldRationalePermissionsList);
                ActivityCompat.requestPermissions(activity,
                        permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_MULTIPLE);
                Logger2.verbose(TAG, "showMessageOKCancel requestPermissions");
            } else if (shouldRationalePermissionsList.size() > 0) {
                ActivityCompat.requestPermissions(activity,
                        shouldRationalePermissionsList.toArray(
                                new String[shouldRationalePermissionsList.size()]),
                        REQUEST_CODE_MULTIPLE);
                Logger2.verbose(TAG, "showMessageOKCancel requestPermissions");
            }
        }
    }

    private static void showRationaleDialog (final Activity activity, final int requestCode, final String permission) {

        // The label comes from R.array.permissions at position requestCode, so that array needs an
        // entry for each index used. OK re-requests the single permission with the same code.
        showMessageDialog(activity,
                "Rationale: " + activity.getResources().getStringArray(R.array.permissions)[requestCode],
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{permission}, requestCode);
                        Logger2.debug(TAG, "showMessageOKCancel requestPermissions:" + permission);
                    }
                });
    }

    private static void showMessageDialog(Activity activity,
                                          String message,
                                          DialogInterface.OnClickListener listener) {
        // Builds a two-button dialog. Cancel has no listener, so it only closes the dialog and
        // nothing else follows.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Forward the activity's own onRequestPermissionsResult arguments here. The result is
     * dispatched by request code, and the callback runs only for grants.
     */
    public static void onRequestPermissionsResult(Activity activity,
                                                  int requestCode,
                                                  @NonNull String permissions[],
                                                  @NonNull int[] grantResults,
                                                  final PermissionCallback callback) {
        if (activity != null) {
            Logger2.debug(TAG, "requestPermissionsResult requestCode:" + requestCode);
            // Code 100 is routed to the all-or-nothing multiple handler before the 0 to 11 range
            // check.
            if (requestCode == REQUEST_CODE_MULTIPLE) {// THE MULTIPLE CASES
                handleMultiPermissionResult(activity, permissions, grantResults, callback);
            } else {
                if (requestCode >= 0 && requestCode < PERMISSIONS.length) {
                    Logger2.verbose(TAG,
                            "onRequestPermissionsResult requestCode:" + requestCode + ",permissions:"
                                    + Arrays.toString(permissions) + ",grantResults:"
                                    + Arrays.toString(grantResults) + ",length:"
                                    + grantResults.length);
                    // A single-permission result succeeds only with exactly one GRANTED entry. An
                    // empty array from a cancelled dialog leads to the settings dialog instead.
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Logger2.verbose(TAG, "onRequestPermissionsResult PERMISSION_GRANTED");// SUCCESS
                        callback.onPermissionGranted(requestCode);
                    } else {
                        Logger2.verbose(TAG, "onRequestPermissionsResult PERMISSION NOT GRANTED");// 发生问题
                        showSettingsDialog(activity,
                                "Result" + activity.getResources().getStringArray(R.array.permissions)[requestCode]);
                    }
                } else {
                    // Any other code, such as the 888 used by the card camera launcher, only
                    // produces a log entry and a toast.
                    Logger2.error(TAG, "requestPermissionsResult illegal requestCode:" + requestCode);
                    Toast.makeText(activity, "illegal requestCode:" + requestCode, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /** show the appDetail Settings Dialog */
    private static void showSettingsDialog(final Activity activity, String info) {
        // OK opens this app's details page in system settings through a package: URI built from
        // the activity's package name, where the user can grant permissions by hand.
        showMessageDialog(activity, info, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Logger2.debug(TAG, "getPackageName(): " + activity.getPackageName());
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     *
     * @param shouldRationale
     *            - true 第一次拒绝 ：PERMISSION_SHOW_REQUEST_PERMISSION_RATIONALE false 不再询问 : PERMISSION_NOT_GRANTED
     * @return this ArrayList does not contain the Permission which has been PERMISSION_GRANTED
     */
    public static ArrayList<String> getNoGrantedPermissions(Activity  activity,
                                                             boolean  shouldRationale) {
        String permission;
        int checkSelfPermission;
        ArrayList<String> returnList = new ArrayList<String>();
        // Scans every entry of PERMISSIONS, including the two settings-based ones, and skips those
        // already granted. Each denied entry belongs to exactly one of the two possible lists,
        // decided by shouldShowRequestPermissionRationale. For example, CAMERA denied once appears
        // only when shouldRationale is true.
        for (int i = 0 ; i < PERMISSIONS.length; i++) {
            permission = PERMISSIONS[i];
            try {
                 checkSelfPermission = ActivityCompat.checkSelfPermission(activity, permission);
            } catch (RuntimeException e) {
                Toast.makeText(activity,"please open those permission",Toast.LENGTH_SHORT).show();
                Logger2.info(TAG,"RuntimeException:"+e.getMessage());
                // A throwing check aborts the whole scan with null rather than a partial list,
                // after showing a toast, so callers must check for null.
                return null;
            }
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                Logger2.verbose(TAG, "getNoGrantedPermission ActivityCompat.checkSelfPermission != PackageManager.PERMISSION_GRANTED:" + permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    Logger2.verbose(TAG,"shouldShowRequestPermissionRationale if");
                    if (shouldRationale) {
                        returnList.add(permission);//RATIONALE PERMISSION_SHOW_REQUEST_PERMISSION_RATIONALE
                    }
                } else {
                    if (!shouldRationale) {
                        returnList.add(permission);
                    }
                    Logger2.verbose(TAG, "shouldShowRequestPermissionRationale else");// 用户选择了不再询问
                }
            }
        }

        return returnList;
    }

    /**
     * Invoked only on a grant: with the table index for a single request, or with
     * REQUEST_CODE_MULTIPLE when everything requested was granted. Denials and errors never reach
     * it.
     */
    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);
    }
}
