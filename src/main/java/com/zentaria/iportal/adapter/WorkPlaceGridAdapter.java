/*
 * Lays out work-place tasks as image-only cards in a grid and opens the linked target when a card
 * is tapped. getView reuses a GridItemHolder stored in the view's tag. bindItem hides the title
 * and count, loads the background with Glide and sizes the card from the column count. A tap first
 * records pageName as the owner in App. A link type of "M" then looks up a menu item in the
 * offline database by the task's link and hands it to an AtyGridView instance, while any other
 * type opens AtyWebView02 with the link as its web URL.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.TaskList;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class WorkPlaceGridAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<TaskList> tasks;
    private String pageName;
    private AtyGridView gridView;
    private int columns;


    public WorkPlaceGridAdapter(Context context, List<TaskList> tasks, String pageName, int columns) {
        this.context = context;
        this.tasks = tasks;
        this.pageName = pageName;
        this.columns = columns;


        // Instance with an empty initData, kept so that clickStartAty can be called on it.
        gridView = new AtyGridView() {
            @Override
            protected void initData() {

            }
        };

    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The holder is made only when the view is new; recycled views keep the holder in
            // their tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_work_place_item, null);
            convertView.setTag(new GridItemHolder(convertView));
        }
        bindItem((TaskList) getItem(position), (GridItemHolder) convertView.getTag());
        return convertView;
    }

    private void bindItem(final TaskList task, final GridItemHolder holder) {
        holder.titleText.setVisibility(View.GONE);
        holder.countText.setVisibility(View.GONE);
        Glide.with(context).load(task.getBgPic()).into(holder.bgImage);

        int width = App.getInstance().getIndexList().get(0);
        // Takes off 10 dp per column plus 20 dp before splitting the width. For example, with 1080
        // as the first index-list value, 2 columns and AppUtil.dpToPx returning 120 for 40 dp, the
        // width is (1080 - 120) / 2 = 480 px and the height 480 / 2.1 = 228 px after the int cast.
        int itemWidth = (width - AppUtil.dpToPx(context, columns * 10 + 20)) / columns;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.rootLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = (int) (itemWidth / 2.1);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before either branch, so the owner is recorded whichever screen opens.
                App.getInstance().setOwnerId(pageName);
                if (task.getLinkType().equals("M")) {
                    OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
                    GridViewItemInfo gridViewItemInfo = offlineDBHelper.getMenuItemById(task.getLinkTo());
                    gridView.clickStartAty(gridViewItemInfo, context, 0, task);
                } else {
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    Intent intent = new Intent(context, AtyWebView02.class);
                    itemInfo.setWebURL(task.getLinkTo());
                    intent.putExtra("itemInfo", itemInfo);
                    context.startActivity(intent);
                }

            }
        });
    }

    protected class GridItemHolder {

        private RelativeLayout rootLayout;
        private ImageView bgImage;
        private TextView titleText;
        private TextView countText;

        public GridItemHolder(View view) {
            // The root layout id comes from the library's R class, not from the app's own.
            rootLayout = (RelativeLayout) view.findViewById(demo.com.fsklibrary.R.id.rl);
            bgImage = (ImageView) view.findViewById(R.id.iv_bg);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            countText = (TextView) view.findViewById(R.id.tv_count);


        }
    }
}
