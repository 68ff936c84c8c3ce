/*
 * Feeds a GridView with the menu items of one CustomModuleBean, showing each as an icon loaded
 * through Glide with a name label. getView binds an item to its cell and stores the item itself on
 * the container as a keyed tag. One shared click listener reads that tag back to choose a
 * destination. A link type of "W" opens AtyWebView with the item's name and URL; otherwise a
 * non-empty Android class name is loaded and its activity started, and every click is recorded
 * under the item's name.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.CustomMenuItem;
import com.zentaria.iportal.bean.CustomModuleBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.StatisticsUtil;
import com.zentaria.iportalandroidspeed.R;

/**
 * 客服中心HelpDesk的GridView适配器
 *
 */
public class CShelpdeskAdapter extends android.widget.BaseAdapter {

    private Context context;
    private CustomModuleBean moduleBean;

    private View.OnClickListener itemClickListener;

    public CShelpdeskAdapter(Context context, CustomModuleBean moduleBean) {
        this.context = context;
        this.moduleBean = moduleBean;

        // One listener serves every cell and knows the clicked item only through the tag that
        // getView stores under the container's own id.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomMenuItem menuItem = (CustomMenuItem) v.getTag(v.getId());
                if ("W".equals(menuItem.getLinkType())) {
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName(menuItem.getName());
                    itemInfo.setWebURL(menuItem.getWebUrl());

                    Intent intent = new Intent(context, AtyWebView.class);
                    intent.putExtra("itemInfo", itemInfo);

                    context.startActivity(intent);
                } else if (menuItem.getAndroidClass() != null && !menuItem.getAndroidClass().isEmpty()) {
                    Intent intent = new Intent(context, AppUtil.loadClass(menuItem.getAndroidClass()));
                    context.startActivity(intent);
                }
                StatisticsUtil.recordEvent(context, menuItem.getName());

            }
        };
    }

    @Override
    public int getCount() {
        // A null module yields zero cells, so the grid asks getMenuItem for no position.
        return moduleBean == null ? 0 : moduleBean.getCustomMenuItems().size();
    }

    @Override
    public Object getItem(int i) {
        return getMenuItem(i);
    }

    public CustomMenuItem getMenuItem(int position) {
        return moduleBean.getCustomMenuItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomMenuItem menuItem = getMenuItem(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;
        // A recycled convertView already carries its ViewHolder as its plain tag, so only a new
        // view is inflated and bound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.customer_help_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context).load(menuItem.getIconPath()).into(holder.icon_menu);
        holder.tv_custom_type.setText(menuItem.getName());
        // This keyed tag is separate from the plain tag that holds the ViewHolder. It is
        // overwritten on each bind, so a recycled cell always points at its current item.
        holder.wrap_container.setTag(holder.wrap_container.getId(), menuItem);
        holder.wrap_container.setOnClickListener(itemClickListener);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.icon_help)
        AppCompatImageView icon_menu;
        @BindView(R.id.help_label)
        TextView tv_custom_type;
        @BindView(R.id.wrap_container)
        LinearLayout wrap_container;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
