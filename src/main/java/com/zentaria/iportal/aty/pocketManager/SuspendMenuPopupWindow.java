/*
 * Shows a popup list of SuspendMenuBean entries over an activity and dims the activity's window
 * while it is open. The caller builds it with the activity and then calls setDataProvider. That
 * call pulls the menu list, inflates and measures the content, and sets size, touch handling,
 * animation and the dismiss listener. showAtLocation depends on it having run, because the content
 * view is only set there. A tap on an entry's title starts a web screen for type "W" or the
 * entry's own activity class for type "N", then dismisses. Every dismissal restores the window
 * alpha through onDismiss.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SuspendMenuPopupWindow extends PopupWindow implements View.OnClickListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    /**
     * Created on the first setDataProvider call; later calls reuse it with the new list instead of
     * building another.
     */
    private MenuAdapter adapter = null;
    private List<SuspendMenuBean> menuList;
    private View contentView;//菜单View
    /**
     * Filled from the measured content in initContentView and read by initWindow to size the
     * popup.
     */
    private int contentWidth = 0;//选项框的宽度
    private int contentHeight = 0;//选项框的高度
    private MenuProvider dataProvider;
    private float density;
    /**
     * The activity's window is the one dimmed and restored; its layout inflater builds the
     * content.
     */
    private Activity activity;
    private DisplayImageOptions imageOptions;

    public SuspendMenuPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        this.density = activity.getResources().getDisplayMetrics().density;

        // Icon loading options: the default image for an empty URI or a failed load, a recycled
        // ImageView cleared before loading, a disk cache, RGB_565 bitmaps with two bytes per pixel
        // instead of four for ARGB_8888, EXIF orientation applied, and a 300 ms fade-in.
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)
                .showImageOnFail(R.drawable.life_default_bg)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

    }

    @SuppressLint("InflateParams")
    private void initContentView(Activity activity) {

        // Inflated with no parent, so the layout root's own layout params are not applied; the
        // popup size comes from measuring instead.
        contentView = activity.getLayoutInflater().inflate(R.layout.dialog_web, null);
        MyListView listView = (MyListView) contentView.findViewById(R.id.listview_popup);
        ImageView img_01 = (ImageView) contentView.findViewById(R.id.img_01);

        // The list view is new on every call, but the adapter is kept; its list is swapped and
        // observers are notified before it is attached again.
        if (null == adapter) {
            adapter = new MenuAdapter(activity, menuList);
        } else {
            adapter.items = menuList;
            adapter.notifyDataSetChanged();
        }
        listView.setAdapter(adapter);

        // A spec of 0 means UNSPECIFIED with size 0, so each dimension measures to the content's
        // natural size.
        contentView.measure(0, 0);
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();

        setContentView(contentView);//设置菜单的View
    }


    /**
     * The list starts empty. With a null provider nothing else runs, so no content view is set and
     * the popup has nothing to show. Each non-null call reads getMenus once and rebuilds the
     * content.
     */
    public void setDataProvider(MenuProvider provider) {

        dataProvider = provider;
        menuList = new ArrayList<>();

        if (null != dataProvider) {
            menuList = dataProvider.getMenus();
            initContentView(activity);
            initWindow();

        }
    }

    private void initWindow() {

        // Adds 40 raw pixels beyond the measured width, not density-scaled; a measured width of
        // 300 px gives a 340 px popup.
        this.setWidth(contentWidth + 40);
        this.setHeight(contentHeight);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // Consumes every touch on the content. An ACTION_UP above the top edge of ll_share
        // dismisses: with that top at 120, lifting at y = 80 closes the popup and lifting at y =
        // 150 keeps it open.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                int height = contentView.findViewById(R.id.ll_share).getTop();
                float y = event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        this.setAnimationStyle(R.style.suspend_anim);// 动画效果
        // Fully transparent, so only the content layout's own background is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // Registered on itself, so the alpha is restored on every dismissal: outside touch, the
        // tap area above ll_share, or a menu entry.
        setOnDismissListener(this);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims before showing; onDismiss restores it, so each show must end in a dismiss to undo
        // the dim.
        setWindowAlpha(0.6f);//让背景透明度降低
        super.showAtLocation(parent, gravity, x, y);

    }


    public void onDismiss() {

        setWindowAlpha(1.0f);//恢复透明度

    }

    /**
     * Adapter over the entry list. initContentView may replace items directly, so every method
     * reads the field at call time.
     */
    protected class MenuAdapter extends BaseAdapter {

        private Context context;
        private List<SuspendMenuBean> items;
        private LayoutInflater inflater;

        public MenuAdapter(Context ctx, List<SuspendMenuBean> menus) {
            context = ctx;
            items = menus;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; entries have no stable id of their own.
            return position;
        }

        class ViewHolder {
            TextView titleView = null;
            ImageView iconView = null;
            RelativeLayout rootLayout = null;

            /**
             * Caches the row's views in the row's tag so a recycled row skips the findViewById
             * calls.
             */
            public ViewHolder(TextView textView, ImageView icon, RelativeLayout layout) {
                titleView = textView;
                rootLayout = layout;
                iconView = icon;
            }
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Assigned only when a new row is inflated, so on a recycled row it stays null and the
            // white background below is applied only at inflation.
            RelativeLayout rl_01 = null;
            ViewHolder holder = null;
            TextView tv = null;
            ImageView img_icon = null;

            // A null convertView means a new row to inflate; otherwise the holder stored in its
            // tag supplies the views.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.popupwindow_for_suspend_item, null);
                tv = (TextView) convertView.findViewById(R.id.tv_name);
                img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                rl_01 = (RelativeLayout) convertView.findViewById(R.id.rl_01);

                holder = new ViewHolder(tv, img_icon, rl_01);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                tv = holder.titleView;
                img_icon = holder.iconView;
            }

            SuspendMenuBean menu = items.get(position);

            tv.setText(menu.getMenuName());
            // A null or empty icon name shows the default image, also on a recycled row.
            if (menu.getIconName() != null && !menu.getIconName().equals(""))
                ImageLoader.getInstance().displayImage(menu.getIconName(), img_icon, imageOptions);
            else {
                // Cancels any load still pending for this recycled ImageView, started for an
                // earlier row, so it cannot later cover the default image.
                ImageLoader.getInstance().cancelDisplayTask(img_icon);
                img_icon.setImageResource(R.drawable.life_default_bg);
            }

            // Only the title text is clickable. A fresh listener on each bind carries this row's
            // current position.
            tv.setOnClickListener(new MenuItemClickListener(position));

            // Only when the popup's activity is an AtyWebView02 are rows given white backgrounds
            // and black text.
            if (context instanceof AtyWebView02) {
                if (rl_01 != null) {
                    rl_01.setBackgroundColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
                }
                tv.setTextColor(context.getResources().getColor(R.color.black));
            }

            return convertView;
        }

        /**
         * Acts on the entry at the captured position, reading items when tapped, so it follows a
         * list swapped in after binding.
         */
        public class MenuItemClickListener implements View.OnClickListener {

            private int position = 0;

            public MenuItemClickListener(int position) {
                this.position = position;
            }

            public void onClick(View v) {

                // A type other than "W" or "N", or an "N" entry with no class, starts nothing but
                // still dismisses below.
                if (items.get(position).getMenuType().equals("W")) {
                    // Opens AtyWebView02 with a GridViewItemInfo under "itemInfo" holding flag 1,
                    // the entry name and its web URL.
                    Intent intent = new Intent(context, AtyWebView02.class);
                    GridViewItemInfo info = new GridViewItemInfo();
                    info.setFlag(1);
                    info.setMenuName(items.get(position).getMenuName());
                    info.setWebURL(items.get(position).getWebURL());
                    intent.putExtra("itemInfo", info);
                    context.startActivity(intent);
                } else if (items.get(position).getMenuType().equals("N")) {
                    if (items.get(position).getAndroidClassName() != null) {
                        // getAndroidClassName supplies the Class to start. The menu id goes both
                        // inside itemInfo and as "TYPE"; the name goes as "NAME".
                        Intent intent = new Intent(context, items.get(position).getAndroidClassName());
                        GridViewItemInfo info = new GridViewItemInfo();
                        info.setFlag(1);
                        info.setMenuID(items.get(position).getMenuId());
                        intent.putExtra("itemInfo", info);
                        intent.putExtra("TYPE", items.get(position).getMenuId());
                        intent.putExtra("NAME", items.get(position).getMenuName());
                        context.startActivity(intent);
                    }

                }

                // Dismissal triggers onDismiss, which restores the window alpha after any entry
                // tap.
                dismiss();
            }
        }

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }


    //设置窗口背景的透明度
    public void setWindowAlpha(float alpha) {
        // The attributes object is changed in place and applied with setAttributes. An alpha of
        // exactly 1.0 clears FLAG_DIM_BEHIND and any other value sets it, so 0.6 from
        // showAtLocation dims and 1.0 from onDismiss undoes it.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        if (alpha == 1.0f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(params);
    }

    /**
     * Supplies the entries. getMenus is read once per setDataProvider call, so later changes to
     * the list need another call to appear.
     */
    public interface MenuProvider {
        public List<SuspendMenuBean> getMenus();

        public void onMenuSelected(int position);
    }
}
