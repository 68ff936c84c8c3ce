/*
 * Drives the list on the customer service home screen, with one row per CustomModuleBean and one
 * of three row layouts chosen by the bean's type string. Type "0" gets a row of equal-width repair
 * shortcuts plus a help icon. Types "2" and "3" get a title over a grid filled by a nested
 * adapter. Type "1" or any other type gets a FlowLayout of question labels in which the clicked
 * label is highlighted. Each bind rebuilds the row's children from its bean, and the click
 * listeners lead to AtyWebView, AtyCustomServiceAnswer or an activity loaded by class name,
 * passing along the site given at construction.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.custom.aty.AtyCustomServiceAnswer;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.CustomMenuItem;
import com.zentaria.iportal.bean.CustomModuleBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ClickLogger;
import com.zentaria.iportal.utils.ResourceUtils;
import com.zentaria.iportal.utils.StatisticsUtil;
import com.zentaria.iportal.view.FlowLayout;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * 客服中心首页的Adapter
 *
 */
public class CustomerServiceHomeAdapter extends android.widget.BaseAdapter {

    private Context context;

    private List<CustomModuleBean> beanList;

    private LayoutInflater inflater;


    /**
     * site is forwarded to the answer screen and to class-loaded repair screens; roleContent is
     * the URL and roleTitle the title that the help icon opens.
     */
    private String site;
    private String roleContent;
    private String roleTitle;


    /**
     * Colors for the selected label and the other question labels. addQuestionLabels overwrites
     * both from each module it binds, so they hold the last bound module's values.
     */
    private int selectedColor;
    private int deselectedColor;

    /**
     * Must cover every value getItemViewType returns, which are 0, 1 and 2, because ListView keeps
     * a separate recycle pool for each type.
     */
    private static final int VIEW_TYPE_COUNT = 3;

    public CustomerServiceHomeAdapter(Context context, List<CustomModuleBean> beanList, String site,String roleContent,String roltTitle) {
        this.context = context;
        this.beanList = beanList;
        this.site = site;
        this.roleContent = roleContent;
        this.roleTitle = roltTitle;
        inflater = LayoutInflater.from(context);

        selectedColor = 0xffffff00;
        deselectedColor = 0xff888888;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Maps the type string to a layout: "0" gives 0, "2" and "3" give 2, and "1", null or any
     * other string such as "5" falls back to 1, the question layout.
     */
    @Override
    public int getItemViewType(int position) {
        CustomModuleBean moduleBean = beanList.get(position);
        int viewType = 1;
        if ("0".equals(moduleBean.getType())) {
            viewType = 0;
        } else if ("1".equals(moduleBean.getType())) {
            viewType = 1;
        } else if ("2".equals(moduleBean.getType()) || "3".equals(moduleBean.getType())) {
            viewType = 2;
        } else {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so the beanList.get calls are reached only when the list
        // exists.
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public Object getItem(int i) {
        return getModuleBean(i);
    }

    public CustomModuleBean getModuleBean(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView hands back a convertView only for a position of the same view type, so the
        // holder in its tag matches the branch taken.
        int viewType = getItemViewType(position);
        CustomModuleBean moduleBean = getModuleBean(position);
        if (viewType == 0) {
            ViewHolder1 holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_repair, parent, false);
                holder = new ViewHolder1(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }

            holder.tv_repair_type.setText(moduleBean.getTitle());

            // The help icon opens the role page built from roleContent and roleTitle, and it is
            // the same page for every repair row.
            holder.img_question.setOnClickListener(new HelpImageClickListener());
            // The repair items are cleared and re-added on every bind, since a recycled row still
            // holds the previous bean's items.
            addRepairItems(holder.ll_container, moduleBean);
        } else if (1 == viewType) {
            ViewHolder2 holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_question, parent, false);
                holder = new ViewHolder2(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            holder.tv_common_question.setText(moduleBean.getTitle());

            addQuestionLabels(holder.flowLayout, moduleBean);
        } else if (2 == viewType) {
            ViewHolder3 holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_helpdesk, parent, false);
                holder = new ViewHolder3(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder3) convertView.getTag();
            }
            holder.tv_help_desk.setText(moduleBean.getTitle());
            // Type "2" fills the grid through CutomerServiceAdapter, while type "3" first sets
            // three columns and then uses CShelpdeskAdapter.
            if("2".equals(moduleBean.getType())){
                holder.bottom_menu_container.setAdapter(new CutomerServiceAdapter(context, moduleBean));
            }else if("3".equals(moduleBean.getType())){
                holder.bottom_menu_container.setNumColumns(3);
                holder.bottom_menu_container.setAdapter(new CShelpdeskAdapter(context, moduleBean));
            }

        }

        return convertView;
    }

    /**
     * Opens roleContent as a web page titled roleTitle, with flag 33. When roleContent is null or
     * empty, the click does nothing.
     */
    class HelpImageClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(!TextUtils.isEmpty(roleContent)){
                GridViewItemInfo itemInfo = new GridViewItemInfo();
                itemInfo.setFlag(33);
                itemInfo.setMenuName(roleTitle);
                itemInfo.setWebURL(roleContent);
                Intent intent = new Intent(context, AtyWebView.class);
                intent.putExtra("itemInfo", itemInfo);
                context.startActivity(intent);
            }

        }
    }
    /**
     * 往flowLayout动态添加常见问题的选项
     *
     * @param flowLayout
     */
    private void addQuestionLabels(FlowLayout flowLayout, CustomModuleBean moduleBean) {
        if (moduleBean == null) {
            return;
        }

        // Drops the labels from an earlier bind before this module's items are added.
        flowLayout.removeAllViewsInLayout();
        List<CustomMenuItem> menuItems = moduleBean.getCustomMenuItems();


        // The bean gives hex digits without '#'. Color.parseColor throws IllegalArgumentException
        // on a malformed value. The colors are stored in adapter fields, and each label listener
        // copies the values current when it is created.
        selectedColor = Color.parseColor("#" + moduleBean.getSelectColor());
        deselectedColor = Color.parseColor("#" + moduleBean.getDeselectColor());

        // Labels are added in list order and each listener gets index i, so the listener's
        // position matches the child index it later repaints.
        for (int i = 0; i < menuItems.size(); i++) {
            CustomMenuItem menuItem = menuItems.get(i);
            TextView tv_flowitem = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_flowlayout_label, flowLayout, false);
            tv_flowitem.setText(menuItem.getName());
            tv_flowitem.setTag(menuItem.getTypeId());
            tv_flowitem.setOnClickListener(new QuestionLabelClickListener(i, moduleBean, flowLayout));

            // mutate gives this label its own drawable state, so setting a color here does not
            // recolor other views that share the same shape resource.
            GradientDrawable gradientDrawable = (GradientDrawable) tv_flowitem.getBackground().mutate();//获得背景(shape的Drawable)

            // With three items, for example, label 0 gets the selected color and white text, while
            // labels 1 and 2 get the deselected color and text_color.
            if (i == 0) {
                gradientDrawable.setColor(selectedColor);
                tv_flowitem.setTextColor(Color.WHITE);
            } else {
                gradientDrawable.setColor(deselectedColor);
                tv_flowitem.setTextColor(context.getResources().getColor(R.color.text_color));
            }
            tv_flowitem.setBackgroundDrawable(gradientDrawable);
            flowLayout.addView(tv_flowitem);
        }
    }

    /**
     * 常见问题标签的点击事件
     */
    class QuestionLabelClickListener implements View.OnClickListener {
        /**
         * Index of this label both in the FlowLayout and in the bean's item list; onClick
         * highlights the child at this index.
         */
        int position;
        CustomModuleBean bean;

        final FlowLayout layout;

        CustomMenuItem menuItem;

        /**
         * These are copied at construction because the adapter fields change whenever another
         * question row is bound, while this row must keep its own module's colors.
         */
        final int selectedColor;
        final int deselectedColor;

        public QuestionLabelClickListener(int position, CustomModuleBean bean, FlowLayout layout) {
            this.selectedColor = CustomerServiceHomeAdapter.this.selectedColor;
            this.deselectedColor = CustomerServiceHomeAdapter.this.deselectedColor;
            this.bean = bean;
            this.position = position;
            this.menuItem = bean.getCustomMenuItems().get(position);
            this.layout = layout;
        }

        /**
         * Records the click and repaints every label so that only this one looks selected. It then
         * reports the click with the app owner's name and id and the menu id, and opens
         * AtyCustomServiceAnswer with the item's type id, its name and the adapter's site.
         */
        @Override
        public void onClick(View view) {
            StatisticsUtil.recordEvent(context, menuItem.getName());
            if (layout != null) {
                int childCount = layout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // Every child is a TextView label added by addQuestionLabels, whose background
                    // was already mutated there, so recoloring it here changes that label only.
                    TextView itemView = (TextView) layout.getChildAt(i);
                    GradientDrawable gradientDrawable = (GradientDrawable) itemView.getBackground();
                    if (position == i) {
                        gradientDrawable.setColor(selectedColor);
                        itemView.setTextColor(Color.WHITE);
                    } else {
                        gradientDrawable.setColor(deselectedColor);
                        itemView.setTextColor(context.getResources().getColor(R.color.text_color));
                    }
                    itemView.setBackgroundDrawable(gradientDrawable);
                }
            }

            Intent intent = new Intent();
            intent.setClass(context, AtyCustomServiceAnswer.class);
            intent.putExtra("type_id", menuItem.getTypeId());

            intent.putExtra("content", menuItem.getName());
            intent.putExtra("site", site);
            ClickLogger.reportInsClick(App.getInstance().getOwnerName(), App.getInstance().getOwnerId(), menuItem.getMenuId());
            context.startActivity(intent);
        }
    }

    /**
     * 动态添加常用的模块
     *
     * @param ll_container
     */
    private void addRepairItems(LinearLayout ll_container, CustomModuleBean moduleBean) {
        if (moduleBean == null) {
            return;
        }
        // Clears the items from an earlier bind of this recycled row before the current ones are
        // added.
        ll_container.removeAllViews();
        List<CustomMenuItem> menuItems = moduleBean.getCustomMenuItems();
        // Each item gets a quarter of the screen width after 15 dp is taken off each side. A 1080
        // px screen with dpToPx(15) giving 45 yields (1080 - 90) / 4 = 247 px, so four items fill
        // one screen width.
        final float widthScalePercentage = 1f;
        /**
         * 屏幕宽度
         */
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;

        /**
         * 每个模块的宽度
         */
        int itemWidth = (int) ((displayWidth - ResourceUtils.dpToPx(15.0F) * 2)
                / 4 * widthScalePercentage);

        for (int i = 0; i < menuItems.size(); i++) {
            CustomMenuItem menuItem = menuItems.get(i);
            // The view is inflated without a parent, so it gets no layout params from its XML
            // root, and the computed width is set explicitly on the next line.
            View itemView = LayoutInflater.from(context).inflate(R.layout.repair_list_item, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            itemView.setOnClickListener(new RepairItemClickListener(menuItem));
            // The icon view is found with an id from the skin.support R class rather than the
            // app's R.
            ImageView iv = (ImageView) itemView.findViewById(skin.support.R.id.icon);
            TextView tv = (TextView) itemView.findViewById(R.id.repair_type_name);
            tv.setText(menuItem.getName());
            Glide.with(context).load(menuItem.getIconPath()).into(iv);
            ll_container.addView(itemView, i);
        }
    }

    /**
     * 常用模块的条目点击事件监听器
     */
    class RepairItemClickListener implements View.OnClickListener {
        /**
         * The item this shortcut stands for; onClick records its name and picks the destination
         * from its link type.
         */
        private CustomMenuItem menuItem;

        public RepairItemClickListener(CustomMenuItem menuItem) {
            this.menuItem = menuItem;
        }

        /**
         * A "W" link opens the item's web URL in AtyWebView. Any other link type starts the
         * activity named by the item's class name, passing site under both "site" and "FACTORYID",
         * the web URL as "remark", and the type id and name.
         */
        @Override
        public void onClick(View view) {
            StatisticsUtil.recordEvent(context, menuItem.getName());
            if ("W".equals(menuItem.getLinkType())) {
                GridViewItemInfo itemInfo = new GridViewItemInfo();
                itemInfo.setFlag(1);
                itemInfo.setMenuName(menuItem.getName());
                itemInfo.setWebURL(menuItem.getWebUrl());

                Intent intent = new Intent(context, AtyWebView.class);
                intent.putExtra("itemInfo", itemInfo);

                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("site", site);
                intent.putExtra("remark", menuItem.getWebUrl());
                intent.putExtra("FACTORYID", site);
                intent.putExtra("TYPE", menuItem.getTypeId());
                intent.putExtra("NAME", menuItem.getName());

                intent.setClass(context, AppUtil.loadClass(menuItem.getAndroidClass()));
                context.startActivity(intent);
            }
        }
    }


    /**
     * Holds the repair row's title, help image and item container, which ButterKnife.bind fills
     * from the row view.
     */
    static class ViewHolder1 {
        @BindView(R.id.tv_repair_type)
        TextView tv_repair_type;
        @BindView(R.id.img_question)
        ImageView img_question;
        @BindView(R.id.ll_container)
        LinearLayout ll_container;

        public ViewHolder1(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the question row's title and the FlowLayout that receives the labels.
     */
    static class ViewHolder2 {
        @BindView(R.id.tv_common_question)
        TextView tv_common_question;
        @BindView(R.id.flowLayout)
        FlowLayout flowLayout;

        public ViewHolder2(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the help-desk row's title and the grid that gets a new nested adapter on each bind.
     */
    static class ViewHolder3 {
        @BindView(R.id.tv_help_desk)
        TextView tv_help_desk;
        @BindView(R.id.bottom_menu_container)
        MyGridView bottom_menu_container;

        public ViewHolder3(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

}
