/*
 * Fills a grid with GridViewItemInfo menu entries and lays an optional flag image from the
 * HomeSecondItem at the same position over each one. getView reuses cells through a ViewHolder
 * stored as the cell's tag and hands the binding to bindItem. The two lists are matched by index
 * only, so the second one may be shorter than the first.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeSecondItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class GridServiceMenuAdapter extends BaseAdapter {

    private Context context;

    private List<GridViewItemInfo> gridItems;
    private List<HomeSecondItem> homeSecondItems;

    public GridServiceMenuAdapter(List<GridViewItemInfo> gridListData, List<HomeSecondItem> homeSecondItems, Context context) {
        this.gridItems = gridListData;
        this.homeSecondItems = homeSecondItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes only from gridItems, so homeSecondItems never adds cells.
        return gridItems.size();
    }

    @Override
    public Object getItem(int position) {
        return gridItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent ignores the root layout_* attributes of the cell
            // layout.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_service_view_item, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        GridViewItemInfo iconItem = (GridViewItemInfo) getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        bindItem(iconItem, holder, position);

        return convertView;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void bindItem(GridViewItemInfo iconItem, ViewHolder holder, int position) {
        // Hiding the flag first clears a recycled cell's earlier state. The flag height is then
        // fixed at 41/91 of 45dp: if dpToPx returns 90, it becomes (int) (90 / 91.0 * 41) = 40
        // pixels.
        holder.imgFlag.setVisibility(View.GONE);
        // Positions past the end of homeSecondItems show no flag and start no flag image load.
        if (position < homeSecondItems.size()) {
            holder.imgFlag.setVisibility(View.VISIBLE);
            Glide.with(context).load(homeSecondItems.get(position).getPicUrl()).into(holder.imgFlag).onLoadFailed(context.getDrawable(R.drawable.zwtb));
        }
        //重新设置图片宽高比
        ((FrameLayout.LayoutParams) holder.imgFlag.getLayoutParams())
                .height = (int) ((AppUtil.dpToPx(context, 45.0F) / 91.0) * 41.0);

        // The icon is loaded by name through ImageLoader3, while the flag is loaded from a URL
        // through Glide.
        ImageLoader3.loadIcon(context, iconItem.getIconName(), holder.imgIcon);
        holder.tvTitle.setText(iconItem.getMenuName());
    }

    static class ViewHolder {
        @BindView(R.id.view21)
        View view21;

        @BindView(R.id.img_icon)
        ImageView imgIcon;

        @BindView(R.id.img_flag)
        ImageView imgFlag;

        @BindView(R.id.tv_title)
        TextView tvTitle;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
