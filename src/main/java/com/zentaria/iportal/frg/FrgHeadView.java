/*
 * Shows one picture file full screen in a dialog. A caller builds it through getInstance with a
 * Bundle holding the file path, and onCreateView decodes that file into the image view. A tap on
 * the image or on the background closes the dialog. Nothing is kept between openings.
 */
package com.zentaria.iportal.frg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zentaria.iportalandroidspeed.R;

/**
 * Full-screen dialog showing a picture saved on the device, whose path comes under "bitmapPath"
 * (a head photo, a repair photo). Tapping anywhere closes it.
 */
public class FrgHeadView extends DialogFragment implements View.OnClickListener {

    public static FrgHeadView getInstance(Bundle args) {
        FrgHeadView fragment = new FrgHeadView();
        // Arguments travel in the Bundle so that they survive the fragment being recreated.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for the full-screen theme
        // to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fullview_layout, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.head_large);
        View background = view.findViewById(R.id.ll_large_head);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Caps the image at the screen's size in pixels.
        imageView.setMaxHeight(dm.heightPixels);
        imageView.setMaxWidth(dm.widthPixels);

        String path = getArguments() == null ? null : getArguments().getString("bitmapPath");
        // A null or empty path skips decoding. decodeFile returns null when the file cannot be
        // read or decoded, so both cases lead to the toast instead of a crash.
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // The dialog still opens, empty, after the toast.
            Toast.makeText(getActivity(), "图片路径存在错误", Toast.LENGTH_SHORT).show();
        }
        // Both views close the dialog, so a tap outside the picture works as well.
        background.setOnClickListener(this);
        imageView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismisses even after the activity has saved its state, where plain dismiss would throw.
        dismissAllowingStateLoss();
    }
}
