/*
 * Shows one picture full screen with pinch zoom, as a page that a pager can host. When the view is
 * built, the constructor flag picks the source: the ImageInfo file path when true, otherwise the
 * URL given to setImageUrl. Glide downloads that source to a local file, and the file is then
 * given to SubsamplingScaleImageView with the rotation that BitmapUtils reads from it. Tapping the
 * picture finishes the hosting activity, so the matching setter must be called before onCreateView
 * runs.
 */
package com.zentaria.iportal.frg;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;

@SuppressLint("ValidFragment")
public class BigPicViewPagerFragment extends Fragment {

    /**
     * Local file that Glide delivered for this page; it stays null until a download completes.
     */
    private File imageFile;

    private ImageInfo imageInfo;

    private String imageUrl;

    /**
     * Picks the source in onCreateView: true reads imageInfo's file path and false reads imageUrl.
     */
    private boolean isDelete;

    /**
     * The flag goes only into a field, not into the fragment's arguments.
     */
    @SuppressLint("ValidFragment")
    public BigPicViewPagerFragment(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_pager_page, container, false);
        final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) v.findViewById(R.id.imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击退出当前activity
                getActivity().finish();
            }
        });
        // On this branch imageInfo must already be set, because getFilePath would otherwise throw
        // a NullPointerException.
        if (isDelete) {
            String filePath = imageInfo.getFilePath();
            Glide.with(this).load(filePath).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource,
                                            Transition<? super File> glideAnimation) {
                    imageFile = resource;
                    // The state has scale 0 and centre (0,0), and its orientation is the degree
                    // read from the downloaded file, so the picture appears with the rotation that
                    // file reports.
                    imageView.setImage(ImageSource.uri(Uri.fromFile(resource)),
                            new ImageViewState(0, new PointF(0, 0), BitmapUtils.readPictureDegree(resource.getAbsolutePath())));
                }
            });
        } else {
            // Same handling as the branch above, but the download starts from the URL given to
            // setImageUrl.
            Glide.with(this).load(imageUrl).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource,
                                            Transition<? super File> glideAnimation) {
                    imageFile = resource;
                    imageView.setImage(ImageSource.uri(Uri.fromFile(resource)),
                            new ImageViewState(0, new PointF(0, 0), BitmapUtils.readPictureDegree(resource.getAbsolutePath())));
                }

            });

        }

        return v;
    }
}
