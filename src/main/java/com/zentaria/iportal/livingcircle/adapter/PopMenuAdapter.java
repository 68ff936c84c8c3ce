/*
 * Supplies SuspendMenuBean rows to a list widget, inflating popmenu_list_item for each position
 * and filling in its name text and, optionally, an icon loaded by Glide.
 */
package com.zentaria.iportal.livingcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * 悬浮列表项单条目的适配
 */
public class PopMenuAdapter extends BaseAdapter {

    private Context context;
    private List<SuspendMenuBean> menus;

    public PopMenuAdapter(Context context,List<SuspendMenuBean> menus) {

        this.context = context;
        this.menus = menus;
    }


    @Override
    public int getCount() {
        return menus==null?0:menus.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself; getItemId uses the position as the id.
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PopMenuViewHolder holder = null;

        //不复用convertView，每次都重新创建条目
        convertView = null;
        // Because convertView was set to null just above, a new holder and view are made on every
        // call.
        if(convertView==null){
            holder = new PopMenuViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.popmenu_list_item,parent,false);

            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            convertView.setTag(holder);
        }else{
            holder = (PopMenuViewHolder) convertView.getTag();
        }

        SuspendMenuBean menu = menus.get(position);
        holder.name.setText(menu.getMenuName());
        // The icon name is handed to Glide as the load source, and a failed load shows zwtb. Rows
        // without an icon name keep whatever image the layout declares, since each row is newly
        // inflated.
        if(!TextUtils.isEmpty(menu.getIconName())){
            Glide.with(context).load(menu.getIconName())
                    .apply(new RequestOptions().error(R.drawable.zwtb))
                    .into(holder.icon);
        }

        return convertView;
    }

    /**
     * Holds a row's two child views.
     */
    class PopMenuViewHolder {

        TextView name;
        ImageView icon;
    }
}
