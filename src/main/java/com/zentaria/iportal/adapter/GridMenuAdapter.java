/*
 * Shows one page of a shared GridViewItemInfo list as grid cells, each page covering pageSize
 * items starting at curIndex * pageSize. getCount, getItem, getItemId and getView all convert the
 * grid's local position into that absolute index, so several adapters can page through one list. A
 * menu id of "ADD" marks a special cell that shows only the add image.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class GridMenuAdapter extends BaseAdapter {

    private List<GridViewItemInfo> gridItems;
    private Context context;
    private LayoutInflater inflater;
    private int pageSize;
    private int curIndex;

    public GridMenuAdapter(Context ctx, List<GridViewItemInfo> mDatas, int curIndex, int pageSize) {
        inflater = LayoutInflater.from(ctx);
        context = ctx;
        this.gridItems = mDatas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Full pages report pageSize and the last page reports what is left: with 10 items and
        // pageSize 8, page 0 gives 8 and page 1 gives 10 - 8 = 2.
        return (gridItems.size() > (curIndex + 1) * pageSize) ? pageSize :
                (gridItems.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        return gridItems.get(curIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, so ids stay distinct across pages.
        return curIndex * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_view_item_frg_home, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 设置内容
        position = position + curIndex * pageSize;
        // The position now indexes the whole list: on page 1 with pageSize 8, local position 0
        // becomes item 8.
        viewHolder.tvContent.setText(gridItems.get(position).getMenuName());

        ImageLoader3.loadIcon(context, gridItems.get(position).getIconName(),
                viewHolder.ivIcon);


        // getMenuID must be non-null, since equals is called on it.
        if (gridItems.get(position).getMenuID().equals("ADD")) {
            // INVISIBLE keeps the container's space in the cell while the add image is shown, so
            // the cell keeps its size.
            viewHolder.container.setVisibility(View.INVISIBLE);
            viewHolder.imgAdd.setVisibility(View.VISIBLE);
            viewHolder.imgPlan.setVisibility(View.GONE);
        } else {
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.imgAdd.setVisibility(View.GONE);
            // A non-empty mark is loaded as an image into imgPlan and shown; otherwise imgPlan is
            // hidden.
            if (!TextUtils.isEmpty(gridItems.get(position).getMark())) {
                Glide.with(context).load(gridItems.get(position).getMark()).into(viewHolder.imgPlan);
                viewHolder.imgPlan.setVisibility(View.VISIBLE);
            } else {
                // Visibility is set on every path because recycled cells may still show the
                // previous item's state.
                viewHolder.imgPlan.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.img_icon)
        ImageView ivIcon;

        @BindView(R.id.tv_icon_content)
        TextView tvContent;

        @BindView(R.id.img_plan)
        ImageView imgPlan;

        @BindView(R.id.img_add)
        ImageView imgAdd;

        @BindView(R.id.aa)
        LinearLayout container;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
