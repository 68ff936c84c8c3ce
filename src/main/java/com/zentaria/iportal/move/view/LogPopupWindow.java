/*
 * Presents a list of log items in a popup four fifths as wide as the application's index-list
 * width, and reports the item the user taps. setCallback builds the views, takes the item list
 * from the callback once and binds it through LogAdapter. setCallback must run before
 * showAtLocation, which dims the host activity to alpha 0.6. Tapping an item title calls the
 * callback's onItemSelected and then dismisses the popup, and onDismiss restores full alpha.
 */
package com.zentaria.iportal.move.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.move.bean.LogItemBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class LogPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Activity activity;
    private View contentView;
    private List<LogItemBean> items;
    private ListView listView;
    private LogSelectionCallback listener;
    public LogPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
    }

    public interface LogSelectionCallback {
        /**
         * Read once in setCallback; the returned list must be non-null because the adapter calls
         * size on it.
         */
        public List<LogItemBean> getItems();

        public void onItemSelected(LogItemBean item);
    }

    @SuppressLint("InflateParams")
    private void initViews(Activity activity) {
        contentView = activity.getLayoutInflater().inflate(R.layout.aty_face_popupwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listview);
        setContentView(contentView);
    }

    public void setCallback(LogSelectionCallback callback) {
        this.listener = callback;
        // A null callback leaves the views uninitialised; each non-null call inflates the content
        // again and binds a freshly fetched list.
        if (this.listener != null) {
            initViews(activity);
            setupPopup();
            items = listener.getItems();
            LogAdapter adapter = new LogAdapter(activity, items);
            listView.setAdapter(adapter);
        }
    }

    private void setupPopup() {
        // Integer division follows the cast; for example, 1080 / 5 = 216, then 216 * 4 = 864 px.
        setWidth((int) App.getInstance().getIndexList().get(0) / 5 * 4);
        setFocusable(true);
        setOutsideTouchable(true);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The top of ll_share is its offset inside its parent and serves as the cut-off. A
                // finger lifted above it dismisses the popup, while lower touches do nothing but
                // are still reported as handled.
                int height = contentView.findViewById(R.id.ll_share).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getY() < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setAnimationStyle(R.style.take_photo_anim);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setOnDismissListener(this);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The dim is applied before the popup is shown and is undone in onDismiss.
        setBackgroundAlpha(0.6f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1.0f);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = bgAlpha;
        // The comparison is exact: only 1.0 clears FLAG_DIM_BEHIND, and any other alpha sets it.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
        }
    }

    /**
     * An adapter built on ViewHolder whose item ids are simply list positions.
     */
    class LogAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<LogItemBean> items;

        public LogAdapter(Context context, List<LogItemBean> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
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
            ViewHolder viewHolder;
            // A recycled row reuses its cached TextView; only a new row inflates the layout and
            // stores the holder as its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_face_item_popupwindow, null);
                viewHolder = new ViewHolder();
                viewHolder.titleView =
                        (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            LogItemBean item = items.get(position);
            viewHolder.titleView.setText(item.getItemName());
            // A new listener is attached on every bind, so a recycled row reports its current
            // position rather than the one it was first built for.
            viewHolder.titleView.setOnClickListener(new ItemClickListener(position));
            return convertView;
        }

        class ItemClickListener implements View.OnClickListener {
            private int position;

            public ItemClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The item is looked up again at click time, so the list must still hold that
                // position; the callback runs before dismiss.
                LogItemBean item = items.get(position);
                listener.onItemSelected(item);
                dismiss();
            }

        }

        class ViewHolder {
            TextView titleView;
        }
    }

}
