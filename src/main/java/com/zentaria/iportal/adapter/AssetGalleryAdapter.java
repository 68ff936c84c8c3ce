/*
 * Lists the files in one asset directory and shows each as a decoded image in a gallery row,
 * marking a single selected row with an icon. The constructor builds the full asset paths and
 * finds the start selection. getView reads and decodes the asset again on every call. A selection
 * changed through setSelectedIndex shows the next time rows are drawn.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zentaria.iportalandroidspeed.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * 默认的GalleryAdapter实现，显示指定资源目录下的图片
 */
public class AssetGalleryAdapter extends BaseAdapter {


    private int selectedIndex;
    private LayoutInflater inflater;
    private Context context;
    private List<String> assetPaths = new LinkedList<String>();

    public AssetGalleryAdapter(Context context, String path, Gallery gallery, String currentFilePath) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        try {
            // list returns bare names, so each is prefixed with the directory to form the path
            // that open() takes, e.g. directory "bg" and name "a.png" give "bg/a.png"; if listing
            // throws, the list stays empty and getCount returns 0.
            String[] files = this.context.getAssets().list(path);

            for (String fileName : files) {
                assetPaths.add(path + "/" + fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // indexOf needs an exact match on the directory/name form built above; otherwise it yields
        // -1 and no row shows the select icon.
        this.selectedIndex = this.assetPaths.indexOf(currentFilePath);
    }

    @Override
    public int getCount() {
        return assetPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return assetPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //对ViewHolder的声明
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pop_gallery_item, null);
            holder = new ViewHolder();
            /*得到各个控件的对象*/
            holder.coverImage = (ImageView) convertView.findViewById(R.id.bgCover);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.bgSelectIcon);

            convertView.setTag(holder);//绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }

        Drawable drawable = null;

        // The stream is closed by try-with-resources; on IOException drawable stays null, so the
        // recycled cover is cleared rather than showing the previous row's image.
        try (InputStream in = this.context.getAssets().open(assetPaths.get(position))) {
            drawable = Drawable.createFromStream(in, "");
        } catch (IOException e) {
            e.printStackTrace();
        }

        holder.coverImage.setImageDrawable(drawable);

        // Both branches are needed because a recycled view keeps the icon visibility of the row it
        // showed before.
        if (position == this.selectedIndex)
            holder.selectIcon.setVisibility(View.VISIBLE);
        else
            holder.selectIcon.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Only stores the index; rows change when the view next redraws them, e.g. after
     * notifyDataSetChanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final class ViewHolder {
        private ImageView selectIcon = null;
        private ImageView coverImage = null;
    }
}
