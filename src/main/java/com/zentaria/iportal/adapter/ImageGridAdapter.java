/*
 * Shows a grid of picked pictures followed by one trailing "add" cell, and sizes every cell as a
 * square from the first entry of App's index list and the column count. getItemCount reports one
 * more cell than there are pictures, capped at maxCount. bindHolder treats the position equal to
 * images.size() as the add cell. Picture cells load their path through Glide and show a failure
 * overlay for status "2". Taps on a picture, its delete icon or the add cell go to the
 * ImageActionListener set through setListener, together with the bound position.
 */
package com.zentaria.iportal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.pocketManager.AtyIWantToCustomize;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    private Context context;
    /**
     * Picture entries in display order; the size of this list decides which position is the add
     * cell.
     */
    private  List<AtyIWantToCustomize.PicBean2> images;

    private List<File> files;
    /**
     * Upper bound on the number of cells, and the second number of the "n/max" counter.
     */
    private int maxCount;
    private ImageActionListener listener;
    private int columns;//一行显示多少个选项
    private int selected = 0;

    /**
     * The images list is kept by reference, so a caller that changes it must notify the adapter
     * itself.
     */
    public ImageGridAdapter(Context context, int columns, int maxCount, List<File> files,  List<AtyIWantToCustomize.PicBean2> images) {
        this.context = context;
        this.columns = columns;
        this.maxCount = maxCount;
        this.files = files;
        this.images = images;

    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_image, parent, false);

        return new ImageViewHolder(v) ;
    }

    public void bindHolder(ImageViewHolder holder, final int position) {

        ViewGroup.LayoutParams params = holder.allLayout.getLayoutParams();
        // Splits the width into equal squares after taking off 10 dp per column. For example, if
        // the index list's first value is 1080 and AppUtil.dpToPx returns 120 for 40 dp with 4
        // columns, each cell is (1080 - 120) / 4 = 240 px wide and high.
        int itemWidth =  (App.getInstance().getIndexList().get(0) - AppUtil.dpToPx(context, columns * 10)) / columns;
        params.width = itemWidth;
        params.height= params.width;

        holder.allLayout.setLayoutParams(params);

        // The position right after the last picture is the add cell, and it hides the picture,
        // delete icon and failure overlay that a recycled holder may still show.
        if (images.size() == position){
            holder.addPicLayout.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.deleteImage.setVisibility(View.GONE);
            holder.failureLayout.setVisibility(View.GONE);
            // With pictures present the counter reads, for example, "3/9" for 3 of 9; with none it
            // shows the upload prompt.
            if (images.size() != 0) {
                holder.picCountText.setText(images.size() + "/" + maxCount);
            }else {
                holder.picCountText.setText("上传图片");
            }
        }else {
            holder.addPicLayout.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.deleteImage.setVisibility(View.VISIBLE);
            String path = images.get(position).getPath();
            Glide.with(context).load(path).into(holder.imageView);
            // Status "2" shows the failure overlay; any other status hides it, which matters
            // because holders are recycled.
            if (images.get(position).getStatus().equals("2")){
                holder.failureLayout.setVisibility(View.VISIBLE);
            }else {
                holder.failureLayout.setVisibility(View.GONE);
            }

        }

        // Once the picture count reaches maxCount, getItemCount leaves no slot for the add cell,
        // and this also keeps the add layout hidden on every bound holder.
        if (images.size() == maxCount){
            holder.addPicLayout.setVisibility(View.GONE);
        }

        // Each handler keeps the position from bind time, and a tap with no listener set does
        // nothing.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(v, position);
                }
            }
        });

        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(v, position);
                }
            }
        });

        holder.addPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Example with maxCount 9: 3 pictures give 4 cells, the 3 pictures plus the add cell,
        // while 9 pictures give 10, capped to 9, so no add cell is shown. A null list yields a
        // single cell.
        int result = 0;
        if(images==null){
            result = 1;
        }else{
            result = images.size() + 1;
        }
        return result > maxCount ? maxCount : result;
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the item's child views once at creation so that binding does not search the layout
     * again.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView ;
        RelativeLayout allLayout;
        ImageView deleteImage;
        RelativeLayout addPicLayout ;
        TextView picCountText ;
        LinearLayout failureLayout;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.imageItem) ;
            allLayout = (RelativeLayout) itemView.findViewById(R.id.ll_all);
            deleteImage = (ImageView) itemView.findViewById(R.id.iv_delete);
            addPicLayout = (RelativeLayout)itemView.findViewById(R.id.rl_add_pic) ;
            picCountText = (TextView)itemView.findViewById(R.id.tv_pic) ;
            failureLayout = (LinearLayout) itemView.findViewById(R.id.ll_failure);
        }
    }



    public interface ImageActionListener {
        void onImageClick(View view , int position) ;
        void onDeleteClick(View view , int position) ;
        void onAddClick(View view , int position) ;
    }


    @SuppressLint("NewApi")
	private void loadScaledBitmap(ImageView iv , File file , int maxWidth) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);

        int nowWidth = options.outWidth ;
        int nowHeight = options.outHeight ;
        if (nowWidth < nowHeight) {
            options.inSampleSize = nowWidth / (maxWidth * 2) + 2;
            options.outWidth = nowWidth / options.inSampleSize;
            options.outHeight = nowHeight / options.inSampleSize;
        } else {
            options.inSampleSize = nowHeight / (maxWidth * 2) + 2;
            options.outWidth = nowWidth / options.inSampleSize;
            options.outHeight = nowHeight / options.inSampleSize;
        }

        options.inPurgeable = true;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        iv.setImageBitmap(bitmap);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
