/*
 * Binds task cards in one of two layouts chosen by the title item. When getIsLengthways is "1"
 * each card is an image-only tile sized for getLineMaxNum columns. Otherwise it is a fixed-size
 * card showing title, background, count, icon, date and participant count. Both layouts call the
 * optional OnItemClickListener on a tap and then open the target: link type "M" goes through an
 * offline database menu lookup and AtyGridView.clickStartAty, and other links open a web view with
 * the link as its URL. ItemViewHolder records the layout's original text size, padding and right
 * margin so that each bind can restore values an earlier bind changed.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.TaskList;
import com.zentaria.iportal.bean.WorkPlaceTitleItem;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class WorkPlaceRecyclerAdapter extends RecyclerView.Adapter<WorkPlaceRecyclerAdapter.ItemViewHolder>{

    private Context context;
    /**
     * Held by reference, and setTasks empties and refills this same list, so the list given to the
     * constructor changes too.
     */
    private List<TaskList> tasks;
    private AtyGridView gridView;
    /**
     * Pixel width used only to size cards in the card layout.
     */
    private int screenWidth;
    private WorkPlaceTitleItem titleItem;
    private OnItemClickListener listener;

    public WorkPlaceRecyclerAdapter(Context context, List<TaskList> tasks, int screenWidth, WorkPlaceTitleItem item) {
        this.context = context;
        this.tasks = tasks;
        this.screenWidth = screenWidth;
        this.titleItem = item;

        // Instance with an empty initData, used only to call clickStartAty.
        gridView = new AtyGridView() {
            @Override
            protected void initData() {

            }
        };
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public ItemViewHolder createHolder(ViewGroup viewGroup, int viewType){
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.home_work_place_item, viewGroup, false));
    }

    public void bindHolder(final ItemViewHolder holder, int position){
        final TaskList task = tasks.get(position);
        // The mode is read from the shared title item at each bind, so every card follows the same
        // layout.
        if (titleItem.getIsLengthways().equals("1")) {

            // getLineMaxNum must be a numeric string, or Integer.valueOf throws
            // NumberFormatException.
            int columns = Integer.valueOf(titleItem.getLineMaxNum());
            holder.titleText.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
            Glide.with(context).load(task.getBgPic()).into(holder.bgImage);

            int width = App.getInstance().getIndexList().get(0);
            // For example, with 1080 as the first index-list value, 3 columns and AppUtil.dpToPx
            // returning 150 for 50 dp, a tile is (1080 - 150) / 3 = 310 px wide and 310 / 2.1 =
            // 147 px high.
            int itemWidth = (width - AppUtil.dpToPx(context, columns * 10 + 20)) / columns;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.rootLayout.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = (int) (itemWidth / 2.1);
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick();
                    }
                    if (task.getLinkType().equals("M")) {
                        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
                        GridViewItemInfo gridViewItemInfo = offlineDBHelper.getMenuItemById(task.getLinkTo());
                        // A menu item that is not found is passed on as null; only a found one is
                        // flagged as a work-station entry.
                        if (null!=gridViewItemInfo){
                            gridViewItemInfo.setWorkStation(true);
                        }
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
            // Returns here so that none of the card-layout binding below touches the tile.
            return;
        }

        holder.titleText.setText(task.getTitle());
        // Restores the size captured when the holder was made, because a recycled holder may still
        // carry the 12 set by the post below.
        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.titleTextSize);
        // Posted so that the line count is read after the title has been laid out with its new
        // text.
        holder.titleText.post(new Runnable() {
            @Override
            public void run() {
                //标题超过两行时缩小字号
                if (holder.titleText.getLineCount()>2){
                    // The one-argument setTextSize takes scaled pixels.
                    holder.titleText.setTextSize(12.0F);
                }
            }
        });
        ImageLoader2.getInstance().displayImage(context, task.getBgPic(), holder.bgImage);
        if (!TextUtils.isEmpty(task.getValue())) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(task.getValue());
        } else {
            holder.countText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(task.getIconUrl())) {
            holder.iconImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage(context, task.getIconUrl(), holder.iconImage);
        } else {
            holder.iconImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(task.getSeTime())) {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(task.getSeTime());
        } else {
            holder.dateText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(task.getJoinSum())) {
            holder.personCountText.setVisibility(View.VISIBLE);
            holder.personCountText.setText(task.getJoinSum());
        } else {
            // INVISIBLE keeps the participant count's space, unlike the GONE used for the other
            // optional fields.
            holder.personCountText.setVisibility(View.INVISIBLE);
        }
        // When a date or participant count is shown, the content keeps only a 6 dp bottom padding;
        // otherwise the padding captured at holder creation is put back.
        if (!TextUtils.isEmpty(task.getSeTime()) || !TextUtils.isEmpty(task.getJoinSum())) {
            holder.contentLayout.setPadding(0, 0, 0, AppUtil.dpToPx(context, 6.0F));
        } else {
            holder.contentLayout.setPadding(holder.contentPadding[0], holder.contentPadding[1], holder.contentPadding[2], holder.contentPadding[3]);
        }

        // A card is a bit under half the width left after taking off 35 dp. For example, with
        // screenWidth 1080 and AppUtil.dpToPx returning 105 for 35 dp, the width is (1080 - 105) /
        // 2.1 = 464 px and the height 464 * 0.61 = 283 px.
        int itemWidth = (int) ((screenWidth - AppUtil.dpToPx(context, 35.0F)) / 2.1);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.rootLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = (int) (itemWidth * 0.61);
        RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams) holder.rowView.getLayoutParams();
        // Only the last card gets a 15 dp right margin, and the others get back the margin read
        // from the layout. indexOf matches by equals, so when equal tasks are in the list the
        // first match decides.
        if (tasks.indexOf(task) == tasks.size() - 1) {
            itemLayoutParams.rightMargin = AppUtil.dpToPx(context, 15.0F);
        } else {
            itemLayoutParams.rightMargin = holder.rightMargin;
        }

        // The bound task is kept on the count view's tag and read back in the click handler, so a
        // tap acts on the task this holder shows at that moment.
        holder.countText.setTag(task);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick();
                }
                TaskList taskList = (TaskList) holder.countText.getTag();
                if (taskList.getLinkType().equals("M")) {
                    OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
                    GridViewItemInfo gridViewItemInfo = offlineDBHelper.getMenuItemById(taskList.getLinkTo());
                    if (null!=gridViewItemInfo){
                        gridViewItemInfo.setWorkStation(true);
                    }
                    gridView.clickStartAty(gridViewItemInfo, context, 0, taskList);
                } else {
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    // The card layout opens AtyWebViewTBS, whereas the tile layout opens
                    // AtyWebView02.
                    Intent intent = new Intent(context, AtyWebViewTBS.class);
                    itemInfo.setWebURL(taskList.getLinkTo());
                    intent.putExtra("itemInfo", itemInfo);
                    context.startActivity(intent);
                }

            }
        });
    }


    public void setTasks(List<TaskList> tasks) {
        // Clears before copying so that the list holds only the new tasks, then redraws every
        // item.
        this.tasks.clear();
        this.tasks.addAll(tasks);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;

    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView bgImage;
        TextView dateText;
        TextView countText;
        RelativeLayout rootLayout;
        TextView personCountText;
        ImageView iconImage;
        LinearLayout contentLayout;
        View rowView;
        /**
         * Original values read once from the inflated layout and used to undo changes made by
         * earlier binds.
         */
        float titleTextSize;
        int[] contentPadding;
        int rightMargin;

        public ItemViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            bgImage = (ImageView) itemView.findViewById(R.id.iv_bg);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
            rootLayout = (RelativeLayout) itemView.findViewById(demo.com.fsklibrary.R.id.rl);
            personCountText = (TextView) itemView.findViewById(R.id.tv_person_count);
            iconImage = (ImageView) itemView.findViewById(R.id.img_icon);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ly_content);
            rowView = itemView;
            titleTextSize = titleText.getTextSize();
            contentPadding = new int[]{contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), contentLayout.getPaddingBottom()};
            // Because the item was inflated with the RecyclerView as parent, its params are
            // already RecyclerView.LayoutParams, so this cast and the one in bindHolder succeed.
            rightMargin = ((RecyclerView.LayoutParams) itemView.getLayoutParams()).rightMargin;

        }
    }
}
