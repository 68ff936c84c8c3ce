// Stand-in for PhotoPicker (me.iwf.photopicker, not served by any registry): only the members this app calls.
// builder() options, by the decompiled callers' names: a(int) photo count, b(int) grid columns, a(boolean) show GIFs,
// b(boolean) show the camera, c(boolean) preview enabled; a(Activity, int) = start(Activity, int).
// start() opens PhotoPickerActivity (declare it in the manifest), which answers with the SELECTED_PHOTOS paths.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";

    private PhotoPicker() {
    }

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int maxCount = 9;
        private int columns = 3;
        private boolean showGif;
        private boolean showCamera = true;
        private boolean previewEnabled = true;
        private ArrayList<String> selected;

        public PhotoPickerBuilder a(int photoCount) {
            maxCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder b(int columnCount) {
            columns = columnCount;
            return this;
        }

        public PhotoPickerBuilder a(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        public PhotoPickerBuilder b(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public PhotoPickerBuilder c(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, maxCount);
            if (selected != null) {
                intent.putStringArrayListExtra(EXTRA_ORIGINAL_PHOTOS, selected);
            }
            activity.startActivityForResult(intent, requestCode);
        }

        public void start(Activity activity) {
            start(activity, REQUEST_CODE);
        }

        public void a(Activity activity, int requestCode) {
            start(activity, requestCode);
        }
    }
}
