package com.zentaria.iportal.secondhandmarket.photopicker;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Picture picker of the market screens. A builder (reached as builder(), create() or
 * getInstance(); the screens use several spellings of the options) collects how many pictures
 * may be chosen, the grid columns and the already chosen paths, and start opens the app's picker
 * (me.iwf.photopicker), which answers the request with the chosen paths under "SELECTED_PHOTOS".
 */
public class PhotoPicker {

    public static final String KEY_SELECTED_PHOTOS = me.iwf.photopicker.PhotoPicker.KEY_SELECTED_PHOTOS;

    private int photoCount = 9;
    private int columnCount = 3;
    private boolean showGif;
    private boolean showCamera = true;
    private boolean previewEnabled = true;
    private ArrayList<String> selected;

    private PhotoPicker() {
    }

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    public static PhotoPicker create() {
        return new PhotoPicker();
    }

    public static PhotoPicker getInstance() {
        return new PhotoPicker();
    }

    /** How many pictures may be chosen in all. */
    public PhotoPicker setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
        return this;
    }

    public PhotoPicker setMaxCount(int maxCount) {
        return setPhotoCount(maxCount);
    }

    public PhotoPicker count(int count) {
        return setPhotoCount(count);
    }

    /** Single choice (false) is a count of one. */
    public PhotoPicker setMultiMode(boolean multiMode) {
        if (!multiMode) {
            photoCount = 1;
        }
        return this;
    }

    public PhotoPicker multiSelect(boolean multiSelect) {
        return setMultiMode(multiSelect);
    }

    public PhotoPicker setGridColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public PhotoPicker setColumnCount(int columnCount) {
        return setGridColumnCount(columnCount);
    }

    public PhotoPicker setColumns(int columns) {
        return setGridColumnCount(columns);
    }

    public PhotoPicker gridColumns(int columns) {
        return setGridColumnCount(columns);
    }

    public PhotoPicker setShowGif(boolean showGif) {
        this.showGif = showGif;
        return this;
    }

    public PhotoPicker setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public PhotoPicker showCamera(boolean showCamera) {
        return setShowCamera(showCamera);
    }

    public PhotoPicker setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
        return this;
    }

    public PhotoPicker setPreview(boolean preview) {
        return setPreviewEnabled(preview);
    }

    public PhotoPicker preview(boolean preview) {
        return setPreviewEnabled(preview);
    }

    /** The paths chosen before; they count against the photo count. */
    public PhotoPicker setSelected(ArrayList<String> selected) {
        this.selected = selected;
        return this;
    }

    public PhotoPicker setSelectedPhotos(ArrayList<String> selected) {
        return setSelected(selected);
    }

    public PhotoPicker selected(ArrayList<String> selected) {
        return setSelected(selected);
    }

    /**
     * Opens the picker; the result reaches activity.onActivityResult under requestCode.
     */
    public void start(Activity activity, int requestCode) {
        me.iwf.photopicker.PhotoPicker.builder()
                .a(photoCount)
                .b(columnCount)
                .a(showGif)
                .b(showCamera)
                .c(previewEnabled)
                .setSelected(selected)
                .start(activity, requestCode);
    }
}
