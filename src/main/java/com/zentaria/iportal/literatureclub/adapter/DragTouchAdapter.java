/*
 * Lists draft folders by name for reordering in a swipe-menu RecyclerView. Each holder keeps the
 * list view that created it. Pressing a row's handle calls startDrag on that list with the holder,
 * so dragging begins as soon as the handle is pressed.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.zentaria.iportal.literatureclub.bean.DraftsBeanResult;
import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class DragTouchAdapter  extends BaseAdapter<DragTouchAdapter.ViewHolder> {

    private List<DraftsBeanResult.DraftsBeanItem> items;
    private SwipeMenuRecyclerView menuRecyclerView;

    public DragTouchAdapter(Context context, SwipeMenuRecyclerView recyclerView) {
        super(context);
        this.menuRecyclerView = recyclerView;
    }

    @Override
    public DragTouchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders receive the list view here, before any touch can reach them; onTouch needs this
        // field set.
        ViewHolder holder = new ViewHolder(getInflater().inflate(R.layout.literature_club_drafts_change_order_item, parent, false));
        holder.menuRecyclerView = menuRecyclerView;
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void setItems(List<?> items) {
        // Unchecked cast: the list is stored by reference and must hold DraftsBeanItem elements.
        this.items = (List<DraftsBeanResult.DraftsBeanItem>) items;
    }

    /**
     * Static, so it reaches the list view through its own menuRecyclerView field instead of
     * through the outer adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        @BindView(R.id.tv_classify_name)
        TextView tvClassifyName;

        SwipeMenuRecyclerView menuRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnTouch(R.id.img_touch)
        boolean onTouch(MotionEvent event) {
            // Only ACTION_DOWN starts the drag; move and up events pass through untouched.
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // receives it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    menuRecyclerView.startDrag(this);
                    break;
            }
            return false;
        }

        public void bindItem(DraftsBeanResult.DraftsBeanItem item) {
            tvClassifyName.setText(item.getFolderName());
        }

        /**
         * Starts the drag the same way as the annotated method, but in the View.OnTouchListener
         * form.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    menuRecyclerView.startDrag(this);
                    break;
            }
            return false;
        }
    }

}
