/*
 * Answers a WebView file-upload request by showing a picker popup, launching a camera, gallery,
 * document or recorder activity, and passing the returned URI back to the held ValueCallback.
 * openFileChooser stores a single-URI callback and onShowFileChooser stores an array callback.
 * Each then calls startChooser, which reads the accept type and capture mode to pick a popup or a
 * capture intent. Every activity is started for result with ActivityHolder.REQUEST_CODE, and a URI
 * reaches the callback only when onActivityResult is called with that outcome. Dismissing a popup,
 * or the a(ArrayList) body of a permission listener, answers the callback with null through
 * answerNull.
 */
package com.zentaria.iportal.web.assit;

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
 * Handle upload request
 */
public class UploadHandler {
    /**
     * Must be an Activity, because ActivityHolder casts it to one for every popup anchor,
     * broadcast and launch.
     */
    private Context         context;
    /**
     * Absolute path of the photo file a camera launch writes to. The camera branches and
     * createCameraIntent set it, startChooser resets it to null, and onActivityResult reads it
     * when a RESULT_OK result carries no data URI.
     */
    private String cameraFilePath;
    /**
     * Callback for the single-URI form. When it is set, it takes precedence over
     * uploadMessageArray in every delivery.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback for the array form, used only when uploadMessage is null. One of the two must be
     * set before any result or null answer is delivered.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    private ActivityHolder controller;
    /**
     * Set true only when onActivityResult reaches its final delivery path. The cancel return and
     * answerNull leave it unchanged.
     */
    private boolean resultDelivered;
    /**
     * Never set: a capture Intent with no handler returns no result, so no RESULT_CANCELED is
     * swallowed.
     */
    private boolean pendingGalleryFallback;

    /**
     * Builds its own ActivityHolder, which reads this handler's context.
     */
    public UploadHandler(Context context) {
        this.context = context;
        this.controller = new ActivityHolder();
    }

    /**
     * ActivityHolder is an inner class, so a holder created by another UploadHandler reads that
     * handler's context, not this one.
     */
    public UploadHandler(Context context, ActivityHolder mController) {
        this.context = context;
        this.controller = mController;
    }

    /**
     * @return The path of taking camera's pic
     */
    public String getCameraFilePath() {
        return cameraFilePath;
    }

    /**
     * Package-private so callers in this package can tell whether a URI, or null, went through the
     * full delivery path.
     */
    boolean isResultDelivered() {
        return resultDelivered;
    }


    /**
     * Handle activity results
     */
    public void onActivityResult(int resultCode, Intent data) {
        // pendingGalleryFallback is never set (see the field), so no cancel is swallowed here.
        if (resultCode == Activity.RESULT_CANCELED && pendingGalleryFallback) {
            pendingGalleryFallback = false;
            // 不立即调用 onReceiveValue，等待 gallery fallback 的结果
            return;
        }
        Uri result = null;

        // RESULT_OK here is the private constant declared below, with the same value as
        // Activity.RESULT_OK.
        if (data != null && resultCode == RESULT_OK) {
            result = data.getData();
        }
        // A camera started with EXTRA_OUTPUT returns RESULT_OK with no Intent, or with one that
        // has no data URI, so the photo is read from cameraFilePath when it is set. If the
        // file is missing, result stays null and null is delivered below.
        if (result == null && resultCode == RESULT_OK && cameraFilePath != null) {
            File cameraFile = new File(cameraFilePath);
            if (cameraFile.exists())
            {
                result = Uri.fromFile(cameraFile);
                //Broadcast to the media scanner that we have a new photo
                //so it will be added into the gallery for the user.
                controller.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
            }
        } else if (result == null && data == null && resultCode != RESULT_OK) {
            // User canceled the operation
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            } else {
                uploadMessageArray.onReceiveValue(null);
            }
            // Returning here skips resultDelivered, so a cancel with no Intent leaves that flag as
            // it was. A cancel that carries an Intent falls through and delivers null below.
            return;
        }

        // The single-URI callback takes precedence. A null result reaches the array callback as
        // null.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
        } else {
            // For a camera result whose file browser-photos/123.jpg exists, the array callback
            // gets a one-element array holding that file URI.
            uploadMessageArray.onReceiveValue(result == null ? null : new Uri[] {result});
        }
        resultDelivered = true;
        pendingGalleryFallback = false;
    }

    /**
     * Ends a pending request with null on whichever callback is held, preferring the single-URI
     * one. resultDelivered is not touched.
     */
    private void answerNull() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
        } else {
            uploadMessageArray.onReceiveValue(null);
        }
    }

    /**
     * Keeps the first single-URI callback: while one is held, later calls neither replace it nor
     * open another chooser.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (this.uploadMessage == null) {
            this.uploadMessage = uploadMsg;
            startChooser(acceptType, capture);
        }
    }

    /**
     * The guard checks uploadMessage, not uploadMessageArray, so each call replaces the array
     * callback and opens a chooser whenever no single-URI callback is held.
     */
    public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String acceptType, String capture) {
        if (uploadMessage == null) {
            this.uploadMessageArray = filePathCallback;
            startChooser(acceptType, capture);
        }
    }

    private void startChooser(String acceptType, String capture) {
        // Gracefully resolve input string.
        String[] acceptTypes = acceptType.split(";");
        String firstAcceptType = acceptTypes[0];
        // An empty capture string defaults to filesystem, but the scan below tests the original
        // capture value, not finalCapture.
        String finalCapture = (capture.length() > 0) ? capture : "filesystem";
        if (capture.equals("filesystem")) {
            // Locate "capture" option.
            for (String l_acceptType : acceptTypes) {
                String[] keyValue = l_acceptType.split("=");
                if (keyValue.length == 2) {
                    String key = keyValue[0];
                    String val = keyValue[1];
                    if ("capture".equals(key)) {
                        finalCapture = val;
                    }
                }
            }
        }

        // Clearing the path first stops onActivityResult from delivering a photo left by an
        // earlier camera launch when this request ends in RESULT_OK with no data URI.
        cameraFilePath = null;
        // Image requests map gallery to the photos-only popup and camera to the camera-only popup.
        // Every other mode gets the full popup.
        if (firstAcceptType.equals("image/*")) {
            if (finalCapture.equals("gallery")) {
                showPhotoPopup("onlyPhotos");
            } else if (finalCapture.equals("camera")) {
                showPhotoPopup("onlyCamera");
            } else {
                if (acceptType.equals("image/*")) {
                    showPhotoPopup("");
                } else {
                    showPhotoPopup("");
                }
            }
        } else if (firstAcceptType.equals("video/*")) {
            // Only camcorder goes straight to a recorder. Any other mode offers the document popup
            // filtered to video.
            if (finalCapture.equals("camcorder")) { // Videos
                launchWithFallback(createVideoCaptureIntent());
            } else {
                showDocumentPopup("video/*");
            }
        } else if (firstAcceptType.equals("audio/*")) {
            if (finalCapture.equals("microphone")) {
                launchWithFallback(createAudioCaptureIntent());
            } else {
                showDocumentPopup("audio/*");
            }
        } else {
            showDocumentPopup("image/*");
        }
    }

    /**
     * Same value as Activity.RESULT_OK, compared against the result codes passed to
     * onActivityResult.
     */
    private static final int RESULT_OK = -1;

    /**
     * The type string is passed to TakePhotoPopWindow; startChooser passes "onlyPhotos",
     * "onlyCamera" or "". The popup is centered over the activity's content view.
     */
    public void showPhotoPopup(String type) {
        TakePhotoPopWindow menuWindow = new TakePhotoPopWindow(context, type);
        menuWindow.showAtLocation(controller.getActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        menuWindow.setOutsideTouchListener(new TakePhotoPopWindow.OutsideTouchListener() {
            @Override
            public void onOutsideTouch() {
                // Answering null on an outside touch ends the pending request so the page can open a
                // chooser again.
                answerNull();
                pendingGalleryFallback = false;
            }
        });
        menuWindow.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
            @Override
            public void onTakePicture() {
                // The listener below holds the camera launch in its a() body and answers null in
                // its a(ArrayList) body. The permissions listed are CAMERA and
                // WRITE_EXTERNAL_STORAGE.
                new TedPermission(context)
                        .a(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .b(context.getString(R.string.rationale_camera))
                        .e("取消")
                        .c("设置")
                        .a(new PermissionListener() {
                            @Override
                            public void a() {
                                File path = Environment
                                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                // Photos go in a browser-photos folder under the public DCIM
                                // directory, created on first use.
                                File dir = new File(path.getAbsolutePath() + File.separator
                                        + "browser-photos");
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                // The file is named by System.currentTimeMillis() plus .jpg. Any
                                // existing file with that name is replaced by a new empty one
                                // before the camera is launched.
                                cameraFilePath = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                                File fl = new File(cameraFilePath);
                                try {
                                    if(fl.exists()){
                                        fl.delete();
                                    }
                                    fl.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    Uri uri = Uri.fromFile(fl);
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    controller.getActivity().startActivityForResult(intent, ActivityHolder.REQUEST_CODE);
                                }else{
                                    // The authority string must match a FileProvider authority
                                    // that the app declares.
                                    Uri uri = FileProvider.getUriForFile(context, "com.zentaria.iportal.camera.fileprovider", fl);
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    controller.getActivity().startActivityForResult(intent, ActivityHolder.REQUEST_CODE);
                                }

                            }

                            @Override
                            public void a(ArrayList<String> deniedPermissions) {
                                // Ends the pending request with null, as a dismissed popup does.
                                answerNull();
                            }

                        }).a();

            }

            @SuppressLint("InlinedApi")
            @Override
            public void onPickPicture() {
                // The gallery pick goes through ACTION_GET_CONTENT limited to images, and the
                // chosen URI arrives as the returned Intent's data.
                new TedPermission(context)
                        .a(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .b(context.getString(R.string.rationale_camera))
                        .e("取消")
                        .c("设置")
                        .a(new PermissionListener() {
                            @Override
                            public void a() {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                controller.getActivity().startActivityForResult(intent, ActivityHolder.REQUEST_CODE);
                            }

                            @Override
                            public void a(ArrayList<String> deniedPermissions) {
                                answerNull();
                            }

                        }).a();

            }

        });
    }

    /**
     * If no app handles the capture Intent, the document popup is offered instead. The failed
     * launch returns no result, so the fallback flag is cleared and no cancel is ignored.
     */
    private void launchWithFallback(Intent intent) {
        try {
            controller.getActivity().startActivityForResult(intent, ActivityHolder.REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            try {
                // The permission chain sits in its own try, so an ActivityNotFoundException raised
                // while it runs ends in a failure toast rather than propagating.
                new TedPermission(context)
                        .a(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .b(context.getString(R.string.rationale_photo))
                        .e("取消")
                        .c("设置")
                        .a(new PermissionListener() {
                            @Override
                            public void a() {
                                pendingGalleryFallback = false;
                                showDocumentPopup(MediaStore.ACTION_VIDEO_CAPTURE.equals(intent.getAction()) ? "video/*" : "audio/*");
                            }

                            @Override
                            public void a(ArrayList<String> deniedPermissions) {
                                answerNull();
                            }

                        }).a();
            } catch (ActivityNotFoundException error) {
                // Shows a long toast on the activity reporting the upload failure.
                Toast.makeText(controller.getActivity(), "上传失败", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Builds a system chooser that lists image pick, camera, video capture and audio capture, with
     * a filesystem picker of any type as its main intent. Building the camera entry also
     * overwrites cameraFilePath.
     */
    private Intent createFileChooserIntent(){

        // Filesystem.
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");

        // Chooser of image, camera, video and audio options.
        final Intent chooserIntent = createChooser(createPickImageIntent(), createCameraIntent(), createVideoCaptureIntent(), createAudioCaptureIntent());

        // Add the filesystem option.
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);

        return chooserIntent;
    }

    /**
     * The type filters only the gallery choice, through ACTION_GET_CONTENT. The popup itself is
     * always built with an empty type, and the file choice opens any document.
     */
    private void showDocumentPopup(String type) {
        TakePhotoPopWindow2 menuWindow = new TakePhotoPopWindow2(context, "");
        menuWindow.showAtLocation(controller.getActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);


        menuWindow.setDismissListener(new TakePhotoPopWindow2.DismissListener() {
            @Override
            public void onDismissRequested() {
                // Same as the outside touch in showPhotoPopup: the held callback is answered
                // with null.
                answerNull();
                pendingGalleryFallback = false;
            }
        });

        menuWindow.setActionListener(new TakePhotoPopWindow2.PhotoActionListener() {
            @Override
            public void onTakePhotoSelected() {
                // Same camera flow as onTakePicture in showPhotoPopup: a fresh timestamped file
                // under DCIM/browser-photos, a file URI or FileProvider URI depending on API
                // level, then an ACTION_IMAGE_CAPTURE launch.
                new TedPermission(context)
                        .a(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .b(context.getString(R.string.rationale_camera))
                        .e("取消")
                        .c("设置")
                        .a(new PermissionListener() {
                            @Override
                            public void a() {
                                File path = Environment
                                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                File dir = new File(path.getAbsolutePath() + File.separator
                                        + "browser-photos");
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                cameraFilePath = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                                File fl = new File(cameraFilePath);
                                try {
                                    if(fl.exists()){
                                        fl.delete();
                                    }
                                    fl.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    Uri uri = Uri.fromFile(fl);
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    controller.getActivity().startActivityForResult(intent, ActivityHolder.REQUEST_CODE);
                                }else{
                                    Uri uri = FileProvider.getUriForFile(context, "com.zentaria.iportal.camera.fileprovider", fl);
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    controller.getActivity().startActivityForResult(intent, ActivityHolder.REQUEST_CODE);
                                }
                            }

                            @Override
                            public void a(ArrayList<String> deniedPermissions) {
                                answerNull();
                            }

                        }).a();
            }

            @SuppressLint("InlinedApi")
            @Override
            public void onPickPictureSelected() {
                new TedPermission(context)
                        .a(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .b(context.getString(R.string.rationale_camera))
                        .e("取消")
                        .c("设置")
                        .a(new PermissionListener() {
                            @Override
                            public void a() {
                                Intent photo = new Intent(Intent.ACTION_GET_CONTENT);
                                photo.setType(type);

                                controller.getActivity().startActivityForResult(photo, ActivityHolder.REQUEST_CODE);
                            }

                            @Override
                            public void a(ArrayList<String> deniedPermissions) {
                                answerNull();
                            }

                        }).a();
            }

            @Override
            public void onPickFileSelected() {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                controller.getActivity().startActivityForResult(intent, ActivityHolder.REQUEST_CODE);
            }
        });
    }

    /**
     * Only EXTRA_INITIAL_INTENTS and a title are set here. The caller supplies EXTRA_INTENT, as
     * createFileChooserIntent does.
     */
    private Intent createChooser(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "请选择要上传的文件");
        return chooser;
    }

    /**
     * Asks for openable content of the given MIME type.
     */
    private Intent createGetContentIntent(String type) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(type);
        return i;
    }

    private Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        return intent;
    }


    private Intent createCameraIntent(){
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() +  File.separator + "browser-photos");
        if (!cameraDataDir.exists()) {
            cameraDataDir.mkdirs();
        }
        cameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
        return cameraIntent;
    }

    private Intent createVideoCaptureIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createAudioCaptureIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }



    /**
     * getActivity casts the enclosing handler's context, so it throws ClassCastException when that
     * context is not an Activity. REQUEST_CODE tags every startActivityForResult call in this
     * class, so results carrying that code belong to onActivityResult.
     */
    public class ActivityHolder {
        public static final int REQUEST_CODE = 4;

        Activity getActivity(){
            return (Activity) context;
        }

    }

}
