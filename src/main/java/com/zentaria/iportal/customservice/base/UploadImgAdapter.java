/*
 * Shows picked image paths in an AdapterView followed by one picker cell, capped at maxPickCount
 * cells. Image cells load their path with Glide, reveal a remove button on long press, and take
 * the path out of the shared list when that button is tapped; the picker cell shows the
 * image_selector drawable. A tap on any cell goes to the OnPickItemClickListener with its
 * position, leaving the caller to tell image cells from the picker cell.
 */
package com.zentaria.iportal.customservice.base;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class UploadImgAdapter extends BaseAdapter {

    private Context context;
    private List<String> imageUrls;
    private LayoutInflater inflater;
    private OnPickItemClickListener pickListener;
    private int maxPickCount;

    public UploadImgAdapter(Context context, List<String> imageUrls, int maxPickCount) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.maxPickCount = maxPickCount;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One extra cell for the picker, then capped: with maxPickCount 3, two paths give 3 cells
        // (two images plus the picker), while three paths give 4, cut to 3, so the picker cell
        // drops out. A null list gives one cell.
        int count = imageUrls == null ? 1 : imageUrls.size() + 1;
        return count > maxPickCount ? maxPickCount : count;
    }

    public String getImagePath(int position) {
        return imageUrls.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getImagePath(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_image_pick, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions below the list size are images; the one position past them, when the cap
        // leaves room, is the picker.
        if (imageUrls != null && position < imageUrls.size()) {
            String f = imageUrls.get(position);
            Glide.with(context).load(f).into(holder.imageView);

            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.btn_remove.setVisibility(View.VISIBLE);
                    return false;
                }
            });

            holder.btn_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the path from the caller's own list, then refreshes so getCount and
                    // every cell are computed again.
                    imageUrls.remove(position);
                    notifyDataSetChanged();
                    holder.btn_remove.setVisibility(View.GONE);
                }
            });

        } else {
            // Listeners are cleared because a recycled view may still carry an image cell's
            // long-press and remove handlers.
            Glide.with(context).load(Integer.valueOf(R.drawable.image_selector)).into(holder.imageView);
            holder.imageView.setOnLongClickListener(null);
            holder.btn_remove.setOnClickListener(null);
        }

        // Set on every cell, image or picker, so the listener receives positions of both kinds.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pickListener != null) {
                    pickListener.onItemClick(position, view);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.img_upload)
        AppCompatImageView imageView;
        @BindView(R.id.btn_remove)
        AppCompatButton btn_remove;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnPickItemClickListener {
        void onItemClick(int position, View view);
    }

    public void setOnPickItemClickListener(OnPickItemClickListener pickListener) {
        this.pickListener = pickListener;
    }
}
