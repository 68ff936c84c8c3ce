/*
 * Shows picked photo file paths as square tiles in a RecyclerView, followed by one add tile while
 * the count is below MAX_ITEMS. The constructor works out the tile size once from the screen
 * width. bindHolder decodes each path at that size, turns it upright by its stored angle, and
 * wires a remove button. That button deletes the path from the list handed to the constructor and
 * sends the matching notifications. getItemCount counts one extra slot for the add tile, so the
 * list must be changed only through these notifications or followed by a refresh.
 */
package com.zentaria.iportal.livingcircle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * 九宫格适配器
 */
public class PhotoGridAdapter extends RecyclerView.Adapter
{
    /**
     * Tile cap: with 2 photos there are 3 items (2 photos plus the add tile), and with 3 photos
     * there are 3 items and no add tile.
     */
    public static final int MAX_ITEMS = 3;

    private Context context;
    private List<String> photos;
    private int imageSize;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because every holder comes from createHolder.
        bindHolder((PhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public PhotoGridAdapter(Context context, List<String> photos)
    {
        this.context = context;
        this.photos = photos;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int px = AppUtil.dpToPx(context, 10);
        // The width is split into 4 tiles with 5 gaps of 10dp; for example 1080px wide at 30px per
        // 10dp gives (1080 - 150) / 4 = 232. This is integer division, so the fraction is dropped
        // before the float multiply.
        this.imageSize = (int) ((screenWidth - 5 * px) / 4 * 1f);
    }

    public PhotoViewHolder createHolder(ViewGroup parent, int viewType)
    {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_image_item,parent,false));
    }

    public void bindHolder(final PhotoViewHolder holder, int position)
    {
        FrameLayout.LayoutParams imgLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        imgLayout.width = imageSize;
        imgLayout.height = imageSize;
        FrameLayout.LayoutParams removeLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

       // Positions below photos.size() are photos, and the one position equal to photos.size() is
       // the add tile.
       if(position < photos.size()){
           imgLayout.rightMargin = AppUtil.dpToPx(context, 8);
           removeLayout.rightMargin = AppUtil.dpToPx(context, 8);
           removeLayout.gravity = Gravity.RIGHT | Gravity.TOP;

           holder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

           final String path = photos.get(position);
           Bitmap bitmap;
           // Both branches decode to at most imageSize on each side; only a positive angle adds a
           // rotation of the decoded bitmap.
           int degree = BitmapUtils.getPhotoDegree(path);//获取照片角度
           if(degree > 0) {
               bitmap = BitmapUtils.decodeBitmap(path,imageSize,imageSize);
               bitmap = BitmapUtils.rotateBitmap(degree, bitmap);
           }else{
               bitmap = BitmapUtils.decodeBitmap(path,imageSize,imageSize);
           }
           holder.photoView.setImageBitmap(bitmap);

           holder.removeView.setVisibility(View.VISIBLE);
           holder.removeView.setTag(path);//用于取位置，删除item
           holder.removeView.setOnClickListener(new View.OnClickListener()
           {
               @Override
               public void onClick(View v)
               {
                   // The index is looked up from the path tag when the click happens, because
                   // earlier removals shift positions. It is read before remove, which drops the
                   // first equal path. A removal from the full grid brings the add tile back at
                   // the end, so that tile is notified as inserted and the count stays the same.
                   int position = photos.indexOf(holder.removeView.getTag());
                   photos.remove(holder.removeView.getTag());
                   notifyItemRemoved(position);
                   if (photos.size() + 1 == MAX_ITEMS) {
                       notifyItemInserted(photos.size());
                   }
               }
           });
       }else{
           // The add tile fits its icon instead of cropping it and hides the remove button, which
           // a recycled photo holder would otherwise still show.
           holder.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
           holder.photoView.setImageResource(R.mipmap.icon_photo_add);
           holder.removeView.setVisibility(View.GONE);
       }
        // Sizes are set after the branch, so photo and add tiles get the same square; only photos
        // get the right margins set above.
        holder.photoView.setLayoutParams(imgLayout);
        holder.removeView.setLayoutParams(removeLayout);
        // Only holders bound after setOnPhotoClickListener is called get the click handler.
        if(clickListener != null)
        holder.photoView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The position is read at click time, so earlier removals are counted, and the add
                // tile reports photos.size().
                int position = holder.getLayoutPosition();
                clickListener.onPhotoClick(holder.photoView,position);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as just the add tile, giving 1. With 3 photos the sum is 4, which is
        // over the cap, so photos.size() (3) is returned and the add tile is dropped.
        int apendItem = photos == null ? 1 : photos.size() + 1;
        Log.i("Tamsin", "count = " + apendItem);
        if(apendItem > MAX_ITEMS){
            return photos.size();
        }else{
            return apendItem;
        }
    }

    private OnPhotoClickListener clickListener;

    public void setOnPhotoClickListener(OnPhotoClickListener listener){
        this.clickListener = listener;
    }

    public interface OnPhotoClickListener{
        void onPhotoClick(View view, int position);
    }

    /**
     * Keeps the photo and remove-button views found in R.layout.rv_image_item so binding does not
     * search again.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder
    {
        ImageView photoView;
        ImageView removeView;

        public PhotoViewHolder(View itemView)
        {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.ivPhotos);
            removeView = (ImageView) itemView.findViewById(R.id.btnRemove);
        }
    }
}
