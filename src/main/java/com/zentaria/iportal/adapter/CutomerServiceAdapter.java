/*
 * Shows the menu items of one CustomModuleBean as rounded tiles in an AdapterView and reacts to
 * taps on them. getView fills each recycled row through a ViewHolder and tags the row's container
 * with its CustomMenuItem. One shared click listener reads that tag, recolors every sibling tile
 * as unselected and the tapped one as selected, then opens either a web page or a menu screen and
 * records the click. The selected and unselected colors are read from the bean once, in the
 * constructor.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.CustomMenuItem;
import com.zentaria.iportal.bean.CustomModuleBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.StatisticsUtil;
import com.zentaria.iportalandroidspeed.R;

public class CutomerServiceAdapter extends BaseAdapter {

    private Context context;
    private CustomModuleBean moduleBean;
    private View.OnClickListener itemClickListener;
    private AtyGridView gridView;
    private int selectColor;
    private int deselectColor;

    public CutomerServiceAdapter(Context ctx, CustomModuleBean moduleBean) {
        this.context = ctx;
        this.moduleBean = moduleBean;
        // The bean holds colors as hex digits without a leading "#", so "FF9900" becomes
        // "#FF9900"; Color.parseColor throws IllegalArgumentException on a malformed value, which
        // aborts construction.
        selectColor = Color.parseColor("#" + moduleBean.getSelectColor());
        deselectColor = Color.parseColor("#" + moduleBean.getDeselectColor());
        // This empty-bodied AtyGridView subclass is used here only so the listener can call
        // clickStartAty for items that are not web links.
        gridView = new AtyGridView() {
            @Override
            protected void initData() {
            }
        };
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view is a tile container, so its parent holds every tile; each child
                // is cast to a ViewGroup whose second child (index 1) must be the label TextView.
                // Resetting all siblings before styling the tapped one leaves exactly one
                // highlighted tile.
                ViewGroup parentView = (ViewGroup) view.getParent();
                int count = parentView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View childView = parentView.getChildAt(i);
                    // The background is replaced before getBackground is read, so the cast applies
                    // to the fresh drawable, which must be a shape drawable for the
                    // GradientDrawable cast to succeed.
                    childView.setBackgroundResource(R.drawable.stroke_round_rect_bg);
                    GradientDrawable myGrad = (GradientDrawable) childView.getBackground();
                    myGrad.setColor(deselectColor);
                    ((TextView) ((ViewGroup) childView).getChildAt(1)).setTextColor(
                            context.getResources().getColor(R.color.text_color));
                }

                view.setBackgroundResource(R.drawable.yellow_round_rect_bg);
                GradientDrawable gd = (GradientDrawable) view.getBackground();
                gd.setColor(selectColor);
                ((TextView) ((ViewGroup) view).getChildAt(1)).setTextColor(Color.WHITE);

                // getView stores the item under the container's own id as the tag key, so this
                // lookup must use the same key.
                CustomMenuItem menuItem = (CustomMenuItem) view.getTag(view.getId());
                // Link type "W" opens the item's web URL in AtyWebView with flag 1; any other
                // value, null included, loads the menu entry by id from the offline database and
                // lets clickStartAty start it, passing the tapped view's id.
                if ("W".equals(menuItem.getLinkType())) {
                    GridViewItemInfo info = new GridViewItemInfo();
                    info.setFlag(1);
                    info.setMenuName(menuItem.getName());
                    info.setWebURL(menuItem.getWebUrl());
                    Intent intent = new Intent(context, AtyWebView.class);
                    intent.putExtra("itemInfo", info);
                    context.startActivity(intent);
                } else {
                    String menuId = menuItem.getMenuId();
                    OfflineDBHelper dbHelper = new OfflineDBHelper(context);
                    GridViewItemInfo itemInfo = dbHelper.getMenuItemById(menuId);
                    gridView.clickStartAty(itemInfo, context, view.getId());
                }

                // Runs after either branch, so web and menu taps are both counted under the item's
                // name.
                StatisticsUtil.recordMenuClick(context, menuItem.getName());
            }
        };
    }

    @Override
    public int getCount() {
        return moduleBean == null ? 0 : moduleBean.getCustomMenuItems().size();
    }

    @Override
    public CustomMenuItem getItem(int i) {
        return moduleBean.getCustomMenuItems().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // The item is fetched before the row is inflated or reused, so an out-of-range position
        // fails here.
        final CustomMenuItem item = getItem(i);
        LayoutInflater li = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = li.inflate(R.layout.customer_service_item, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(context).load(item.getIconPath()).into(holder.icon_menu);
        holder.tv_custom_type.setText(item.getName());

        // Each bind draws position 0 as selected and every other tile as unselected, so any rebind
        // of the rows brings the highlight back to the first tile whichever tile was tapped last.
        if (i == 0) {
            holder.wrap_container.setBackgroundResource(R.drawable.yellow_round_rect_bg);
            GradientDrawable gd = (GradientDrawable) holder.wrap_container.getBackground();
            gd.setColor(selectColor);
            holder.tv_custom_type.setTextColor(Color.WHITE);
        } else {
            holder.wrap_container.setBackgroundResource(R.drawable.stroke_round_rect_bg);
            GradientDrawable gd = (GradientDrawable) holder.wrap_container.getBackground();
            gd.setColor(deselectColor);
            holder.tv_custom_type.setTextColor(context.getResources().getColor(R.color.text_color));
        }

        // A keyed tag is used so the container's untagged slot stays free; convertView's plain tag
        // carries the ViewHolder.
        holder.wrap_container.setTag(holder.wrap_container.getId(), item);
        // Every tile shares the single listener built in the constructor rather than getting one
        // per bind.
        holder.wrap_container.setOnClickListener(itemClickListener);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.icon_menu)
        ImageView icon_menu;

        @BindView(R.id.tv_custom_type)
        TextView tv_custom_type;

        @BindView(R.id.wrap_container)
        LinearLayout wrap_container;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
