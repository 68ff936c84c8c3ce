/*
 * Lists a detail page's photo URLs as rounded images across the screen width, and each one opens
 * BigPicActivity when tapped. Each row is a PhotoViewHolder sized to the screen width less 20 dp,
 * with a height that follows the image up to five times that width. The click handler sends the
 * whole URL list and the tapped position, so the full-size viewer can start on the same picture.
 */
package com.zentaria.iportal.secondhandmarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.secondhandmarket.BigPicActivity;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CornerTransform;
import com.zentaria.iportal.utils.DensityUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class DetailPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private List<String> photoUrls;
    CornerTransform roundedTransform = new CornerTransform(10, 10, 10, 10);
    RequestOptions cornerOptions = new RequestOptions().transform(roundedTransform);
    public DetailPhotoAdapter(Context context, List<String> photoUrls) {
        this.context = context;
        this.photoUrls = photoUrls;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, which onCreateViewHolder maps to PhotoViewHolder.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return 1 == viewType ? new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_photo_item, parent, false)) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final String photoUrl = photoUrls.get(position);
        if (holder instanceof PhotoViewHolder) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;


            ViewGroup.LayoutParams layoutParams = photoHolder.ivPhoto.getLayoutParams();
            // If getScreenWidth gives 1080 and dpToPx(20) gives 60, the width is 1020 and the
            // maximum height set below is 5100.
            layoutParams.width = DensityUtils.getScreenWidth(context) - AppUtil.dpToPx(context, 20);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            photoHolder.ivPhoto.setLayoutParams(layoutParams);

            photoHolder.ivPhoto.setMaxWidth(DensityUtils.getScreenWidth(context) - AppUtil.dpToPx(context, 20));
            // Max width and height only take effect when the ImageView adjusts its bounds. With a
            // WRAP_CONTENT height this caps very tall images at five widths.
            photoHolder.ivPhoto.setMaxHeight((DensityUtils.getScreenWidth(context) - AppUtil.dpToPx(context, 20)) * 5);
            Glide.with(context).load(photoUrl).apply(cornerOptions).into(photoHolder.ivPhoto);

            photoHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        // The URLs are copied into an ArrayList because putStringArrayListExtra
                        // takes that type.
                        final List<String> pauselist = new ArrayList<>();
                        for (int i = 0; i < photoUrls.size(); i++) {
                            pauselist.add(photoUrls.get(i));
                        }

                        Intent intent = new Intent(context, BigPicActivity.class);
                        // The keys "picurl", "point" and "isDelete" must match the names
                        // BigPicActivity reads the list, start index and delete flag under.
                        intent.putStringArrayListExtra("picurl", (ArrayList<String>) pauselist);
                        intent.putExtra("point", position);
                        intent.putExtra("isDelete", false);
                        context.startActivity(intent);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return photoUrls != null ? photoUrls.size() : 0;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView ivPhoto;

        public PhotoViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            ivPhoto = (ImageView) rootView.findViewById(R.id.iv_img);
        }
    }


}
