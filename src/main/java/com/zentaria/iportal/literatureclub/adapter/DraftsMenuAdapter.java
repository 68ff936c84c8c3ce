/*
 * Shows draft folders in a swipe-menu RecyclerView. Each row has a name, an article count and an
 * icon, plus a selection button that appears only when the adapter was created as selectable. Rows
 * are filled from the list passed to setItems; while no list is set, the adapter reports zero
 * rows.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.literatureclub.bean.DraftsBeanResult;
import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class DraftsMenuAdapter extends BaseAdapter<DraftsMenuAdapter.ViewHolder> {

    private Context context;
    private List<DraftsBeanResult.DraftsBeanItem> items;
    private SwipeMenuRecyclerView menuRecyclerView;
    private boolean selectable = false;

    public DraftsMenuAdapter(Context context, SwipeMenuRecyclerView recyclerView, boolean selectable) {
        super(context);
        this.context = context;
        this.menuRecyclerView = recyclerView;
        this.selectable = selectable;
    }

    @Override
    public DraftsMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets the swipe-menu list that was passed to the constructor.
        ViewHolder holder = new ViewHolder(getInflater().inflate(R.layout.literature_club_classify_item, parent, false));
        holder.menuRecyclerView = menuRecyclerView;
        return holder;
    }

    @Override
    public void onBindViewHolder(DraftsMenuAdapter.ViewHolder holder, int position) {
        holder.bindItem(items.get(position));
        // The selectable flag, fixed at construction, controls the button: it is either shown and
        // set from the item's selected flag, or hidden.
        if (selectable){
            holder.btnSelected.setVisibility(View.VISIBLE);
            holder.btnSelected.setSelected(items.get(position).isSelected());
        }else {
            holder.btnSelected.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Stores the list by reference through an unchecked cast. Elements of another type fail only
     * when a row is bound. The RecyclerView redraws only after one of the adapter's notify methods
     * is called.
     */
    @Override
    public void setItems(List<?> items) {
        this.items = (List<DraftsBeanResult.DraftsBeanItem>) items;
    }

    /**
     * Non-static, so that bindItem can use the outer context for loading images and for the
     * default drawable.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_classify_name)
        TextView tvClassifyName;
        @BindView(R.id.img_icon)
        ImageView imgIcon;
        @BindView(R.id.tv_classify_content)
        TextView tvClassifyContent;
        @BindView(R.id.btn_selected)
        Button btnSelected;

        SwipeMenuRecyclerView menuRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The lint suppression covers Context.getDrawable, which needs API level 21.
         */
        @SuppressLint("NewApi")
        public void bindItem(DraftsBeanResult.DraftsBeanItem item) {
            tvClassifyName.setText(item.getFolderName());
            tvClassifyContent.setText(item.getArtCnt());
            btnSelected.setSelected(item.isSelected());
            // A non-empty icon string is loaded with Glide, and an empty one falls back to the
            // bundled default icon. The icon must not be null, since isEmpty is called on it.
            if (!item.getIcon().isEmpty()) {
                Glide.with(context).load(item.getIcon()).into(imgIcon);
            } else {
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.literature_club_classify_icon));
            }
        }
    }

}
