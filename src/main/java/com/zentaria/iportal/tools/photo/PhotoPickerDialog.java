/*
 * Shows a bottom panel with cancel, take-photo and gallery buttons, then launches the chosen
 * system activity for a result on the hosting activity. Results come back to that activity under
 * RequestCodes.REQUEST_CAMERA or REQUEST_GALLERY. For the camera, the output Uri is stored in the
 * PhotoUriHolder singleton before launch, because with EXTRA_OUTPUT the image is written to that
 * Uri rather than returned in the result. Each button closes the dialog after acting.
 */
package com.zentaria.iportal.tools.photo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zentaria.iportal.aty.AtyPermissionCheck;
import com.zentaria.iportal.utils.FileUtils3;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;

public class PhotoPickerDialog implements View.OnClickListener {

    public static final String FILE_PROVIDER_AUTHORITY = "com.zentaria.dallas.camera.fileprovider";

    private AtyPermissionCheck activity;
    private final AlertDialog dialog;

    public PhotoPickerDialog(AtyPermissionCheck activity) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity).create();
    }

    final void showDialog() {
        // The dialog is shown before its window is customized, because AlertDialog installs its
        // own content while showing, and that would replace the layout set here.
        dialog.show();
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.diglog_camera_panel);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.anim_panel_up_from_bottom);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND alone, and
            // dimAmount 0.5 sets how dark that dimming is.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);

            window.findViewById(R.id.photo_dialog_btn_cancel)
                .setOnClickListener(this);
            window.findViewById(R.id.photo_dialog_btn_take)
                .setOnClickListener(this);
            window.findViewById(R.id.photo_dialog_btn_native)
                .setOnClickListener(this);
        }
    }

    private String newImageFileName() {
        return FileUtils3.buildTimestampName("IMG", "jpg");
    }

    private void takePhoto() {
        String fileName = newImageFileName();

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File captureFile = new File(FileUtils3.CAMERA_DIR, fileName);

        // From API 24 a file Uri inside an intent is rejected, so a MediaStore row pointing at the
        // capture file provides a content Uri for the camera to write to.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.ImageColumns.DATA, captureFile.getPath());

            ContentResolver resolver = activity.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // The Uri is kept before launching because the camera result does not return it.
            PhotoUriHolder.getInstance().setPendingUri(uri);

            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            // Below API 24 the plain file Uri is passed to the camera directly.
            Uri uri = Uri.fromFile(captureFile);

            PhotoUriHolder.getInstance().setPendingUri(uri);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }

        activity.startActivityForResult(captureIntent, RequestCodes.REQUEST_CAMERA);
    }

    private void pickFromGallery() {
        Intent photoPickerIntent=new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);


        // The chooser lists every app able to handle the openable image GET_CONTENT request, and
        // its title asks how to obtain the picture.
        activity.startActivityForResult(Intent.createChooser(photoPickerIntent,"选择获取图片的方式"), RequestCodes.REQUEST_GALLERY);
    }

    @Override
    public void onClick(View v) {

        final int vid = v.getId();
        // Every branch closes the dialog with cancel(); the photo actions start their activity
        // first.
        if (vid == R.id.photo_dialog_btn_cancel) {
            dialog.cancel();
        } else if (vid == R.id.photo_dialog_btn_take) {
            takePhoto();
            dialog.cancel();
        } else if (vid == R.id.photo_dialog_btn_native) {
            pickFromGallery();
            dialog.cancel();
        }

    }

}
