/*
 * Shows the images picked for a post as a grid with a camera tile and photo tiles that can carry a
 * cover badge. Each ImageInfo's mime type, matched against PostAty's CAMERA_TYPE, COVER_TYPE and
 * PHOTO_TYPE, picks the view type, and the cover and photo types share the cover layout. The scene
 * string passed in decides where the cover badge shows. Taps on a tile or on its image go to the
 * listener set by setOnImageClickListener. removeImage drops an entry from the list shared with
 * the caller and redraws the grid.
 */
package com.zentaria.iportal.secondhandmarket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.secondhandmarket.PostAty;
import com.zentaria.iportal.utils.CornerTransform;
import com.zentaria.iportal.utils.MediaStoreUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class PostImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Called without a null check in the click handlers, so it has to be set before tiles can be
     * tapped.
     */
    public OnImageClickListener clickListener;
    private Context context;
    /**
     * The caller's list is kept as given, so removeImage changes that same list.
     */
    private List<ImageInfo> images;
    CornerTransform cornerTransform = new CornerTransform(0, 0, 14, 14);
    RequestOptions cornerOptions = new RequestOptions().transform(cornerTransform);
    RequestOptions centerCropOptions = new RequestOptions()
            .transforms(new CenterCrop(), new RoundedCorners(15));

    /**
     * Compared with equals in onBindViewHolder, so it must not be null.
     */
    private String scene;

    public PostImageAdapter(Context context, List<ImageInfo> images, String scene) {
        this.context = context;
        this.images = images;
        this.scene = scene;
    }

    @Override
    public int getItemViewType(int position) {
        // Camera gives 0, cover gives 1, and photo or any other mime type gives 2.
        return PostAty.CAMERA_TYPE.equals(images.get(position).getMimeType()) ? 0 : PostAty.COVER_TYPE.equals(images.get(position).getMimeType()) ? 1 : PostAty.PHOTO_TYPE.equals(images.get(position).getMimeType()) ? 2 :  2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the camera tile and types 1 and 2 inflate the cover layout. Other types
        // get no holder.
        return 0 == viewType ? new CameraViewHolder(LayoutInflater.from(context).inflate(R.layout.camera_post_item, parent, false)) : (1 == viewType || 2 == viewType) ? new CoverViewHolder(LayoutInflater.from(context).inflate(R.layout.cover_post_item, parent, false)) : null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ImageInfo image = images.get(position);
        if (holder instanceof CameraViewHolder) {
            final CameraViewHolder cameraHolder = (CameraViewHolder) holder;
            // The camera tile always shows the same drawable; image is passed to the listener only
            // to say which entry was tapped.
            Glide.with(context).load(R.drawable.secondhand_album_backgroud).apply(centerCropOptions).into(cameraHolder.ivHeadImg);
            cameraHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onImageClick(cameraHolder.rootView, position, image);
                }
            });
        } else if (holder instanceof CoverViewHolder) {
            final CoverViewHolder coverHolder = (CoverViewHolder) holder;

            // thumbnail(.5f) makes Glide show a half-size version of the file first, while the
            // full image loads.
            Glide.with(context).load(image.getFilePath()).thumbnail(.5f).apply(centerCropOptions).into(coverHolder.ivHeadImg);
            Glide.with(context).load(MediaStoreUtils.getResourceUri(R.drawable.secondhand_album_backgroud_fm)).apply(cornerOptions).into(coverHolder.ivCover);

            // In "push" the badge shows only at position 1, and in "evaluate" it is hidden
            // everywhere. INVISIBLE keeps the badge's space, so the tile layout does not shift.
            // Other scenes leave the visibility from the layout or from the recycled holder.
            if (scene.equals("push")) {
                if (position == 1) {
                    coverHolder.flCover.setVisibility(View.VISIBLE);
                } else {
                    coverHolder.flCover.setVisibility(View.INVISIBLE);
                }
            } else if (scene.equals("evaluate")) {
                coverHolder.flCover.setVisibility(View.INVISIBLE);
            }


            coverHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tile and its image call the same listener, and the view argument tells
                    // them apart.
                    clickListener.onImageClick(coverHolder.rootView, position, image);
                }
            });

            coverHolder.ivHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onImageClick(coverHolder.ivHeadImg, position, image);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    public void removeImage(ImageInfo imageInfo) {
        if (imageInfo == null) {
            // List.remove(Object) removes the first element equal to the argument, so whether a
            // placeholder ImageInfo removes anything depends on ImageInfo.equals.
            imageInfo = new ImageInfo();
        }
        images.remove(imageInfo);
        // The whole grid is redrawn, since the removed position is not tracked.
        notifyDataSetChanged();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        clickListener = listener;
    }

    public class CoverViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView ivHeadImg, ivDelete, ivCover;
        FrameLayout flCover;
        TextView tvCover;

        public CoverViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            ivHeadImg = (ImageView) rootView.findViewById(R.id.iv_head_img);
            ivDelete = (ImageView) rootView.findViewById(R.id.iv_delete);
            ivCover = (ImageView) rootView.findViewById(R.id.iv_cover);
            flCover = (FrameLayout) rootView.findViewById(R.id.fl_cover);
            tvCover = (TextView) rootView.findViewById(R.id.tv_fengmian);
        }
    }

    public class CameraViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView ivHeadImg;

        public CameraViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            ivHeadImg = (ImageView) rootView.findViewById(R.id.iv_head_img);
        }
    }

    public class HeadImageViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView ivHeadImg, ivDelete;

        public HeadImageViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            ivHeadImg = (ImageView) rootView.findViewById(R.id.iv_head_img);
            ivDelete = (ImageView) rootView.findViewById(R.id.iv_delete);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(View view, int position, ImageInfo imageInfo);
    }
}
