/*
 * Builds the personal micro-space screen: a header with the user's id, name and head photo, and a
 * list of sub-menus read from the offline database for the MENUID argument. The photo path is
 * fetched on a background thread and handed to the main-thread handler as message 2, where the
 * file is decoded and shown. Rows are grouped by parent menu id, with a wide gap before each new
 * group and a narrow one within a group. A tap passes the item to an AtyGridView instance through
 * clickStartAty.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人微空间
 */
public class FrgMicroClassMine extends FrgBase {

    /**
     * App singleton, captured in onCreateView and used for the header image height.
     */
    private App app;

    /*
     * Layout Views
     */
    private View rootView;
    private TextView accountView, nameView;
    private ImageView headImage, myMicroImage;
    private MyListView listView;

    /**
     * Anonymous AtyGridView with an empty initData, held so that list clicks can call its
     * clickStartAty.
     */
    private AtyGridView gridView;
    private String menuId;
    /**
     * Overwritten by getView for each bound row and compared with the previous item's parent id,
     * so it holds the value of the row bound last.
     */
    private String parentMenuId = "";

    private MineGridAdapter gridAdapter = null;
    private List<GridViewItemInfo> menuItems = new ArrayList<GridViewItemInfo>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (null != msg.obj) {
                        Bitmap headBitmap = BitmapFactory.decodeFile((String) msg.obj);
                        showHeadBitmap(headBitmap);
                    }
                    break;
            }
        }
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frg_micro_class_mine, container, false);

        app = App.getInstance();
        // Requires arguments with a MENUID entry, because loadMenuItems queries the database with
        // it.
        menuId = getArguments().getString("MENUID");

        gridView = new AtyGridView() {
            @Override
            protected void initData() {
            }
        };
        bindViews();
        // 获取并显示头像
        loadUserHead();
        loadMenuItems();// 加载微课程中个人微空间中的item

        return rootView;
    }

    private void bindViews() {
        accountView = (TextView) rootView.findViewById(R.id.tv_account);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        myMicroImage = (ImageView) rootView.findViewById(R.id.img_my_micro);
        headImage = (ImageView) rootView.findViewById(R.id.img_icon_head);
        listView = (MyListView) rootView.findViewById(R.id.mylistview);

        // The header image fills the width, and its height is a quarter of the second value in
        // App's index list; e.g. 1280 gives 320.
        android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                app.getIndexList().get(1) / 4);

        myMicroImage.setLayoutParams(params);

    }

    private void loadUserHead() {
        String staffNo = App.getInstance().getUserId(); // 员工编号
        String staffName = App.getInstance().getUserName();// 名字
        accountView.setText(staffNo);
        nameView.setText(staffName);
        // The photo lookup runs off the main thread, and only a non-empty path to an existing file
        // is posted back, so without one the head view is left unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultParser parser = new ResultParser();
                String headBitmap = parser
                        .downloadPhotoPath(App.getInstance().getUserId(), AppPrefs.userType(getActivity()));
                if (!TextUtils.isEmpty(headBitmap) && new File(headBitmap).exists()) {
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj = headBitmap;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    public void showHeadBitmap(Bitmap bitmap) {
        // The bitmap is compressed twice: once for a fully transparent background and once for the
        // visible image.
        BitmapDrawable headDrawable = new BitmapDrawable(BitmapUtils.compress(bitmap));
        if (null != headDrawable) {
            headImage.setBackgroundDrawable(headDrawable);
            headImage.getBackground().setAlpha(0); // 将图片背景的透明度设置为0
            headImage.setImageBitmap(BitmapUtils.compress(bitmap));
        }
    }

    /**
     * 顯示個人微空間的菜單 加载微课程中个人微空间中的item
     */
    private void loadMenuItems() {
        OfflineDBHelper helper = new OfflineDBHelper(getContext());
        // Replaces the initial empty list with the database result, which the adapter then holds
        // by reference.
        menuItems = helper.getAllSubMenus(menuId);

        gridAdapter = new MineGridAdapter(getContext(), menuItems);

        listView.setAdapter(gridAdapter);
    }

    // 个人微空间适配器
    protected class MineGridAdapter extends BaseAdapter {
        private Context context;
        private List<GridViewItemInfo> items;
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;

        public MineGridAdapter(Context context, List<GridViewItemInfo> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);

            // ARGB_8888 keeps full colour and alpha, and resetViewBeforeLoading clears a recycled
            // view before the new image arrives.
            displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView icon;
            ImageView iconSecond;
            TextView titleView;
            RelativeLayout itemLayout;
            if (convertView == null) {
                // New rows cache their views in a MineItemViewHolder, and recycled rows read them
                // back from the tag.
                convertView = inflater.inflate(R.layout.frg_micro_class_mine_item, null);

                icon = (ImageView) convertView.findViewById(R.id.img_my_01);
                iconSecond = (ImageView) convertView.findViewById(R.id.img_my_02);
                ImageView newIcon = (ImageView) convertView.findViewById(R.id.img_new_icon);
                titleView = (TextView) convertView.findViewById(R.id.tv_my_01);
                itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_my_01);
                TextView flagView = (TextView) convertView.findViewById(R.id.tv_my_flag);

                convertView.setTag(new MineItemViewHolder(icon, iconSecond, newIcon, titleView, itemLayout, flagView));
            } else {
                MineItemViewHolder holder = (MineItemViewHolder) convertView.getTag();
                icon = holder.icon;
                iconSecond = holder.iconSecond;
                ImageView newIcon = holder.newIcon;
                titleView = holder.titleView;
                itemLayout = holder.itemLayout;
                TextView flagView = holder.flagView;
            }

            GridViewItemInfo item = items.get(position);
            // 获取菜单项的parentMenuId
            parentMenuId = item.getParentMenuId();
            // 同一分组内间隔较小，新分组前间隔较大
            if (position == 0) {
                iconSecond.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 16));
            } else if (parentMenuId.equals(items.get(position - 1).getParentMenuId())) {
                LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) iconSecond
                        .getLayoutParams();
                params.height = 2;
            } else {
                LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) iconSecond
                        .getLayoutParams();
                params.height = 16;
            }
            ImageLoader3.loadIcon(context, item.getIconName(), icon);
            titleView.setText(item.getMenuName());
            // A new listener on every bind captures the current position, so recycled rows open
            // the right item.
            itemLayout.setOnClickListener(new MineItemClickListener(position, itemLayout));
            return convertView;
        }

        protected class MineItemClickListener implements View.OnClickListener {
            private int position;
            private RelativeLayout layout;

            public MineItemClickListener(int position, RelativeLayout layout) {
                this.position = position;
                this.layout = layout;
            }

            public void onClick(View v) {
                GridViewItemInfo item = items.get(position);
                // Delegates to AtyGridView.clickStartAty with the tapped item, the adapter's
                // context and the position.
                gridView.clickStartAty(item, context, position);
            }

        }

        /**
         * Caches the six views found when a row is first inflated.
         */
        class MineItemViewHolder {
            public MineItemViewHolder(ImageView icon, ImageView iconSecond, ImageView newIcon, TextView titleView,
                    RelativeLayout itemLayout, TextView flagView) {
                this.icon = icon;
                this.iconSecond = iconSecond;
                this.newIcon = newIcon;
                this.titleView = titleView;
                this.itemLayout = itemLayout;
                this.flagView = flagView;
            }

            ImageView icon = null;
            ImageView iconSecond = null;
            ImageView newIcon;
            TextView titleView = null;
            RelativeLayout itemLayout = null;
            TextView flagView = null;
        }
    }

}
