/*
 * Runs the upload flow for a web page's file input. openFileChooser or openFileChooserArray stores
 * the page's callback, then handleAcceptTypes opens a photo popup, a file popup or a capture
 * intent. Each choice asks for permissions and starts an activity with
 * ActivityHolder.REQUEST_CODE. The host passes the result to onActivityResult, which finds a Uri,
 * falling back to cameraFilePath after a camera shot, and gives it to the stored callback.
 * Dismissed popups and denied permissions send null instead. The single-Uri callback wins whenever
 * it is set, and the context must be an Activity.
 */
package com.zentaria.iportal.webTBS.assit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportal.view.TakePhotoPopWindow2;
import com.zentaria.iportalandroidspeed.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Decides which kind of chooser to launch for a page's file input
 * and returns the result to the webview
 */
public class UploadHandler {
    /**
     * Callback for a single-Uri chooser; whenever it is non-null it receives every result in place
     * of filesCallback.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Used only while fileCallback is null; one of the two must be set before any result or null
     * is delivered, or delivery throws NullPointerException.
     */
    private ValueCallback<Uri[]> filesCallback;
    /**
     * Supplies the Activity that starts every intent and anchors both popups.
     */
    private ActivityHolder controller;
    private Context context;

    /**
     * True once onActivityResult reaches its final delivery; the early null returns and
     * deliverNull leave it unchanged.
     */
    boolean isResultDelivered() {
        return resultDelivered;
    }

    private boolean resultDelivered;
    /**
     * Never set: a capture intent with no handler returns no result, so no RESULT_CANCELED is
     * swallowed.
     */
    private boolean fallbackPending;
    /**
     * Absolute path of the file a camera shot is written to. It is cleared at the start of each
     * chooser flow and set only after camera permission is granted, so onActivityResult reads it
     * only for a photo from the current flow.
     */
    private String cameraFilePath;

    public String getCameraFilePath() {
        return cameraFilePath;
    }

    /**
     * Requires an Activity context, because ActivityHolder casts it on every use.
     */
    public UploadHandler(Context context) {
        this.context = context;
        controller = new ActivityHolder();
    }

    public UploadHandler(Context context, ActivityHolder controller) {
        this.context = context;
        this.controller = controller;
    }


    /**
     * Routes one activity result to whichever callback is set. The cancel-with-fallback check
     * never holds, because fallbackPending is never set, so every cancel is reported.
     */
    public void onActivityResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_CANCELED && fallbackPending) {
            fallbackPending = false;
            return;
        }

        // A Uri is taken from the intent only on RESULT_OK; a cancel or any other code gives null
        // here.
        Uri result = (intent != null && resultCode == Activity.RESULT_OK) ? intent.getData() : null;
        // The camera with EXTRA_OUTPUT returns RESULT_OK and no intent (or one without data), so the
        // photo is read from cameraFilePath. If that file is missing, result stays null and null is delivered.
        if (result == null && resultCode == Activity.RESULT_OK && cameraFilePath != null) {
            File cameraFile = new File(cameraFilePath);
            if (cameraFile.exists()) {
                result = Uri.fromFile(cameraFile);
                // Broadcast to the media scanner that we have a new photo
                // so it will be added into the gallery for the user.
                controller.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
            }
        } else {
            // Reached on a cancel with no intent, and also on RESULT_OK with no camera path. That
            // second case fails this test and falls through to the delivery below. Here null goes
            // out and the method returns before resultDelivered is set.
            if (result == null && intent == null && resultCode != Activity.RESULT_OK) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    return;
                } else {
                    filesCallback.onReceiveValue(null);
                    return;
                }
            }
        }
        // Every other case, including RESULT_OK with an intent but no data, delivers result even
        // when it is null. The array callback gets null, or a one-element array holding it.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(result);
        } else {
            filesCallback.onReceiveValue(result == null ? null : new Uri[]{result});
        }
        // Only this path marks the result as delivered.
        resultDelivered = true;
        fallbackPending = false;
    }

    /**
     * Sends null to whichever callback is active, with the same precedence as onActivityResult and
     * without touching resultDelivered. Popup dismissals and permission denials use it.
     */
    private void deliverNull() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        } else {
            filesCallback.onReceiveValue(null);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // A second call while a single-Uri callback is stored is ignored, and its uploadMsg never
        // receives a value.
        if (fileCallback != null) {
            return;
        }

        fileCallback = uploadMsg;
        handleAcceptTypes(acceptType, capture);

    }

    public void openFileChooserArray(ValueCallback<Uri[]> uploadMsg, String acceptType, String capture) {
        // Returns early only when a single-Uri callback is already stored; otherwise uploadMsg
        // replaces any earlier array callback.
        if (fileCallback != null) {
            return;
        }

        filesCallback = uploadMsg;
        handleAcceptTypes(acceptType, capture);

    }

    private void handleAcceptTypes(String acceptTypes, String captureType) {
        String mediaSource = "filesystem";
        String[] types = acceptTypes.split(";");
        String iniType = types[0];
        if (captureType.length() > 0) {
            mediaSource = captureType;
        }
        // an explicit "filesystem" capture may be overridden by a capture= parameter in the accept type
        if (captureType.equals("filesystem")) {
            for (String type : types) {
                String[] split = type.split("=");
                if (split.length == 2) {
                    if ("capture".equals(split[0])) {
                        mediaSource = split[1];
                    }
                }
            }
        }
        // Cleared so that a later RESULT_OK with no data is not read as an older camera photo.
        cameraFilePath = null;
        if (iniType.equals("image/*")) {
            if (mediaSource.equals("gallery")) {
                showTakePhotoPopup("onlyPhotos");
            } else if (mediaSource.equals("camera")) {
                showTakePhotoPopup("onlyCamera");
            } else {
                if (acceptTypes.equals("image/*")) {
                    showTakePhotoPopup("");
                } else {
                    showTakePhotoPopup("");
                }
            }
        } else if (iniType.equals("video/*")) {
            if (mediaSource.equals("camcorder")) {
                launchGalleryIntent(createVideoCaptureIntent());
            } else {
                showFileTypePopup("video/*");
            }
        } else if (iniType.equals("audio/*")) {
            // Same pattern for audio: only 'microphone' records directly.
            if (mediaSource.equals("microphone")) {
                launchGalleryIntent(createAudioCaptureIntent());
            } else {
                showFileTypePopup("audio/*");
            }
        } else {
            // No defined 'capture' attribute
            showFileTypePopup("image/*");
        }
    }

    /**
     * 弹出选择照片/拍照框
     * @param acceptType 弹窗模式（"onlyPhotos"、"onlyCamera" 或 ""）
     */
    public void showTakePhotoPopup(String acceptType) {

        // Shows the photo popup in the given mode. Each choice asks for its permissions first and
        // starts an activity only once they are granted. On denial null is sent to the page.
        // REQUEST_CODE routes the result back to onActivityResult.
        TakePhotoPopWindow takePhotoPopWin = new TakePhotoPopWindow(context, acceptType);
        //显示窗口
        takePhotoPopWin.showAtLocation(controller.getActivity().findViewById(android.R.id.content),
                Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
        // An outside touch answers the page with null so its input is not left waiting.
        takePhotoPopWin.setOutsideTouchListener(new TakePhotoPopWindow.OutsideTouchListener() {
            @Override
            public void onOutsideTouch() {
                deliverNull();
                fallbackPending = false;
            }
        });
        takePhotoPopWin.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
            @Override
            public void onTakePicture() {
                // Camera and storage write permissions are both requested because the shot is
                // saved to a public DCIM folder.
                new TedPermission(context)
                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .b(context.getString(R.string.rationale_camera))
                        .e("取消")
                        .c("设置")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
                                if (!cameraDataDir.exists()) {
                                    // create the directory if it is missing
                                    cameraDataDir.mkdirs();
                                }
                                // The file is named by current millis, e.g.
                                // DCIM/browser-photos/<millis>.jpg, and this is the path
                                // onActivityResult reads when the camera returns no data.
                                cameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                                File file = new File(cameraFilePath);
                                try {
                                    // Deleting and then creating leaves an empty file at the path.
                                    // An IOException is only printed, and the camera still
                                    // launches.
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Uri outputFileUri;
                                // From API 24 a file Uri passed in an intent throws
                                // FileUriExposedException, so a FileProvider content Uri is used.
                                // Its authority must match a provider declared for the app.
                                if (Build.VERSION.SDK_INT < 24) {
                                    outputFileUri = Uri.fromFile(file);//设置Uri
                                } else {
                                    outputFileUri = FileProvider.getUriForFile(context, "com.zentaria.iportalandroidspeed.camera.fileprovider", file);
                                }
                                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                //指定照片保存路径，照片存在指定路径
                                intent1.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                                controller.getActivity().startActivityForResult(intent1, ActivityHolder.REQUEST_CODE);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> arrayList) {
                                deliverNull();
                            }
                        })
                        .check();
            }

            @SuppressLint("InlinedApi")
            @Override
            public void onPickPicture() {
                new TedPermission(context)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .b(context.getString(R.string.rationale_camera))
                        .e("取消")
                        .c("设置")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                controller.getActivity().startActivityForResult(intent, ActivityHolder.REQUEST_CODE);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> arrayList) {
                                deliverNull();
                            }
                        })
                        .check();

            }
        });
    }

    /**
     * Asks for storage permission and starts the given intent, falling back to the file type popup
     */
    private void launchGalleryIntent(Intent intent) {
        new TedPermission(context)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .b(context.getString(R.string.rationale_photo))
                .e("取消")
                .c("设置")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        try {
                            controller.getActivity().startActivityForResult(intent, ActivityHolder.REQUEST_CODE);
                        } catch (ActivityNotFoundException e) {
                            try {
                                // The failed launch returns no result, so no cancel is swallowed
                                // while the popup is shown.
                                showFileTypePopup(MediaStore.ACTION_VIDEO_CAPTURE.equals(intent.getAction()) ? "video/*" : "audio/*");
                            } catch (ActivityNotFoundException e2) {
                                Toast.makeText(controller.getActivity(), "上传失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> arrayList) {
                        deliverNull();
                    }
                })
                .check();
    }

    /**
     * Creates a chooser Intent and return the result to WebView
     */
    private Intent createContentChooserIntent() {
        // Builds a system chooser whose main intent opens any openable file and whose extra
        // entries are gallery pick, camera, video and audio capture. Building it runs
        // createCameraIntent's permission check.
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");
        Intent[] extraIntents = {
                createPickImageIntent(),
                createCameraIntent(),
                createVideoCaptureIntent(),
                createAudioCaptureIntent()};
        Intent chooser = createChooserIntent(extraIntents);
        chooser.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        return chooser;
    }
    /**
     * Shows a popup to take a photo, pick content of the given type or pick a file from local storage
     * @param acceptType mime type used when picking content
     */
    private void showFileTypePopup(String acceptType){
        // The popup is always created with an empty mode; acceptType only sets the type for its
        // picture-pick choice.
        TakePhotoPopWindow2 window = new TakePhotoPopWindow2(context,"");
        //显示窗口  layout在PopupWindow中显示的位置
        window.showAtLocation(controller.getActivity().findViewById(android.R.id.content),Gravity.CENTER, 0, 0);
        // Dismissal answers the page with null, as the photo popup does.
        window.setDismissListener(new TakePhotoPopWindow2.DismissListener() {
            @Override
            public void onDismissRequested() {
                deliverNull();
                fallbackPending = false;
            }
        });
        window.setActionListener(new TakePhotoPopWindow2.PhotoActionListener() {
            @Override
            public void onTakePhotoSelected() {
                new TedPermission(context)
                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .b(context.getString(R.string.rationale_camera))
                        .e("取消")
                        .c("设置")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Same camera flow as in showTakePhotoPopup; the path set here is
                                // the one onActivityResult falls back to.
                                File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
                                if (!cameraDataDir.exists()) {
                                    // create the directory if it is missing
                                    cameraDataDir.mkdirs();
                                }
                                cameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                                File file = new File(cameraFilePath);
                                try {
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Uri outputFileUri;
                                if (Build.VERSION.SDK_INT < 24) {
                                    outputFileUri = Uri.fromFile(file);//设置Uri
                                } else {
                                    outputFileUri = FileProvider.getUriForFile(context, "com.zentaria.iportalandroidspeed.camera.fileprovider", file);
                                }
                                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                //指定照片保存路径，照片存在指定路径
                                intent1.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                                controller.getActivity().startActivityForResult(intent1, ActivityHolder.REQUEST_CODE);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> arrayList) {
                                deliverNull();
                            }
                        })
                        .check();
            }
            @SuppressLint("InlinedApi")
            @Override
            public void onPickPictureSelected() {
                new TedPermission(context)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .b(context.getString(R.string.rationale_camera))
                        .e("取消")
                        .c("设置")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType(acceptType);
                                controller.getActivity().startActivityForResult(intent, ActivityHolder.REQUEST_CODE);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> arrayList) {
                                deliverNull();
                            }
                        })
                        .check();
            }

            @Override
            public void onPickFileSelected() {
                // Opens the document picker for any openable file and requests no permission,
                // unlike the other choices.
                Intent intentFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intentFile.setType("*/*");
                intentFile.addCategory(Intent.CATEGORY_OPENABLE);
                controller.getActivity().startActivityForResult(intentFile, ActivityHolder.REQUEST_CODE);
            }
        });
    }

    /**
     * System chooser with a fixed title that offers the given intents as extra entries; the caller
     * adds the main intent under EXTRA_INTENT.
     */
    private Intent createChooserIntent(Intent... extras) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extras);
        chooser.putExtra(Intent.EXTRA_TITLE, "请选择要上传的文件");
        return chooser;
    }

    /**
     * GET_CONTENT intent limited to openable items of the given MIME type.
     */
    private Intent createOpenableIntent(String type) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(type);
        return i;
    }

    private Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        return intent;
    }

    /**
     * The output Uri is added inside the grant callback. The returned intent carries EXTRA_OUTPUT,
     * and cameraFilePath changes, only once camera permission is granted; on denial it stays a
     * bare capture intent. This Uri is a plain file Uri on every API level.
     */
    private Intent createCameraIntent() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        new TedPermission(context)
                .setPermissions(Manifest.permission.CAMERA)
                .b(context.getString(R.string.rationale_camera))
                .e("取消")
                .c("设置")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
                        if (!cameraDataDir.exists()) {
                            // create the directory if it is missing
                            cameraDataDir.mkdirs();
                        }
                        cameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                        File file = new File(cameraFilePath);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));//设置Uri
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> arrayList) {

                    }
                })
                .check();
        return intent;
    }

    private Intent createVideoCaptureIntent() {
        final Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        return intent;
    }

    private Intent createAudioCaptureIntent() {
        final Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        return intent;
    }

    /**
     * getActivity casts the enclosing handler's context, so a non-Activity context throws
     * ClassCastException on first use. Camera, gallery, file and capture launches all use
     * REQUEST_CODE 4, so one result code covers them all.
     */
    public class ActivityHolder {
        public static final int REQUEST_CODE = 4;

        Activity getActivity() {
            return (Activity) context;
        }
    }

}
