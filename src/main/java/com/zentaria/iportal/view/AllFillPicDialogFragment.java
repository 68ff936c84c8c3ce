/*
 * Shows one image, loaded from a URL, in a full-screen dialog with no title. newInstance keeps the
 * URL in the fragment arguments, onCreateView builds an ImageView that stretches the picture with
 * FIT_XY and loads it through Glide, and onStart sizes the window. Tapping the image dismisses the
 * dialog.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * A picture (from a URL) filling the whole screen, for instance a notice over the pocket page.
 * A tap anywhere closes it.
 */
public class AllFillPicDialogFragment extends DialogFragment {
    private static final String ARG_URL = "url";

    /**
     * The URL goes into the arguments rather than a field, so it comes back if the system
     * recreates the fragment.
     */
    public static AllFillPicDialogFragment newInstance(String url) {
        AllFillPicDialogFragment fragment = new AllFillPicDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // With no arguments or no URL, the view stays empty but still closes on a tap.
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        if (url != null) {
            Glide.with(this).load(url).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss avoids the IllegalStateException that a plain dismiss throws
                // once the activity's state has been saved.
                dismissAllowingStateLoss();
            }
        });
        return imageView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The transparent background removes the default dialog frame, and MATCH_PARENT on both
        // sides lets the picture reach every edge of the screen.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
}
