/*
 * A selection popup that lists NormalItemBean options and reports the one the user picks back to a
 * PopupDataSource. setData reads the items, the preselected index and the mode ("up" or "down")
 * from the source, then builds the view and configures the window. The mode sets the title, the
 * text shown on each row and the hint given when nothing is picked. Tapping a row sets the shared
 * selectedPosition and redraws the rows so the highlight moves. OK passes that index to onSelected
 * and closes; showing the popup dims the host activity and dismissing it restores full opacity.
 */
package com.zentaria.iportal.heart.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.heart.bean.NormalItemBean;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常类型
 */
public class AbnormalCategoryPopup extends PopupWindow implements
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, View.OnClickListener {
    /**
     * Host activity; used to inflate the layout, to show toasts and to change its window's alpha
     * and dim flag.
     */
    private Activity activity;
    private View contentView;

    private PopupDataSource callback;

    /**
     * -1 means nothing is chosen. Row highlighting, row taps and the OK button all read or write
     * this one value.
     */
    private int selectedPosition = -1;

    private List<NormalItemBean> items;

    private float  density;

    /**
     * Created on the first initView call and kept afterwards, so a later setData only swaps in its
     * list and refreshes it.
     */
    private  OptionAdapter adapter = null;
    /**
     * Stays "" until setData; only "up" and "down" change the title, the row text and the
     * empty-choice toast.
     */
    private String type = "";

    @SuppressLint("InflateParams")
    private void initView(Activity activity) {

        contentView = activity.getLayoutInflater().inflate(
                R.layout.aty_heart_popupwindow, null);

        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_popup_title);
        ImageView img_close = (ImageView) contentView.findViewById(R.id.img_popup_close);

        Button mBtnOk = (Button) contentView.findViewById(R.id.btn_ok);
        ListView mListView = (ListView) contentView.findViewById(R.id.listview_popup);

        // For any other mode the title keeps whatever text the layout gives it.
        if(type.equals("up")) {
            tv_title.setText("异常类别");
        }else if(type.equals("down")){
            tv_title.setText("异常原因");
        }

        if (adapter == null) {
            adapter = new OptionAdapter(activity, items);
        } else {
            // Writes the adapter's own list field directly, then notifies it so the rows are
            // rebuilt from the new data.
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
        mListView.setAdapter(adapter);

        // onItemClick is empty; picking a row is handled by the ItemClickListener that getView
        // attaches to each row's text view.
        mListView.setOnItemClickListener(this);
        mBtnOk.setOnClickListener(this);
        img_close.setOnClickListener(this);

        setContentView(contentView);
    }

    public AbnormalCategoryPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        DisplayMetrics metric = activity.getResources().getDisplayMetrics();
        density = metric.density;
    }

    /**
     * getTitle must not return null, because its value is later compared with type.equals. With a
     * null source only items is reset to an empty list, and no view or window setup runs.
     */
    public void setData(PopupDataSource callback) {
        this.callback = callback;
        items = new ArrayList<>();
        // 加载数据
        if (this.callback != null) {
            items = this.callback.getItems();
            // Any index that matches no row just highlights nothing; a negative index makes OK
            // show the "please choose" toast.
            selectedPosition = this.callback.getSelectedIndex();
            type = this.callback.getTitle();

            this.initView(activity);
            this.setupWindow();
        }
    }

    private void setupWindow() {
        // 设置宽度
        try {
            // The 1 * density term is one dp in pixels. With a first index-list value of 1080 and
            // density 2.0 the width is (int)(1080 - 2.0) = 1078. If reading the list throws, the
            // early return skips every setting below.
            this.setWidth((int) (App.getInstance().getIndexList().get(0) - 1 * density));
        } catch (Exception e) {

            return;
        }

        // 设置高度
        this.setHeight(App.getInstance().getIndexList().get(1) / 2);
        // 设置可获取焦点
        this.setFocusable(true);
        // 设置窗口外可触摸
        this
                .setOutsideTouchable(true);
        //选取窗口以外取消选取窗口
        this.contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are measured against the top of the ll_share view; lifting a finger
                // anywhere above it closes the popup.
                int height = contentView.findViewById(R.id.ll_share).getTop();
                float y = event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true even when the popup does not close, so the content view consumes
                // every touch it receives.
                return true;
            }
        });
        // 设置动画
        this.setAnimationStyle(R.style.take_photo_anim);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Whatever the cause of a dismiss, onDismiss runs and restores the activity's opacity.
        this.setOnDismissListener(this);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Only this show method is overridden, so only showAtLocation dims the activity before the
        // popup appears.
        setWindowAlpha(0.6f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }

    /*
     * 设置背景透明度
     */
    public void setWindowAlpha(float f) {
        // Example: 0.6f sets the alpha to 0.6 and adds FLAG_DIM_BEHIND. 1f sets the alpha to 1 and
        // clears the flag. The attributes only take effect once setAttributes is called.
        WindowManager.LayoutParams layoutParams = activity.getWindow()
                .getAttributes();
        layoutParams.alpha = f;
        // Exact float comparison; only a value of exactly 1 clears the dim flag.
        if (f == 1) {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * 選單監聽
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * Keeps its own list reference. It reads the outer type and selectedPosition on every bind, so
     * changing either and then notifying redraws every row.
     */
    protected class OptionAdapter extends BaseAdapter {

        private Context context;
        private List<NormalItemBean> items;
        private LayoutInflater inflater;

        public OptionAdapter(Context context, List<NormalItemBean> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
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

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            TextView tvName = null;
            // A new row is inflated once and its text view is kept in a ViewHolder tag. Recycled
            // rows reuse that view instead of searching for it again.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.aty_heart_popupwindow_item, null);
                tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder = new ViewHolder(tvName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                tvName = holder.nameView;
            }

            NormalItemBean item = items.get(position);

            // In up mode a row shows getCategoryName, in down mode getReasonName. In any other
            // mode a recycled row keeps the text it showed before.
            if(type.equals("up")) {
                tvName.setText(item.getCategoryName());
            }else if(type.equals("down")){
                tvName.setText(item.getReasonName());
            }
            // The row at selectedPosition gets the theme background and white text; every other
            // row is reset to the plain style, which clears any recycled highlight.
            if (selectedPosition == position) {
                tvName.setBackgroundResource(R.drawable.btn_corner_theme);
                tvName.setTextColor(context.getResources().getColor(
                        demo.com.fsklibrary.R.color.white));
            } else {
                tvName.setBackgroundResource(R.drawable.heart_white_bg);
                tvName.setTextColor(context.getResources().getColor(R.color.heart_decree_item_content_tx));
            }
            // A fresh listener is attached on every bind so it captures this row's current
            // position.
            tvName.setOnClickListener(new ItemClickListener(position));
            return convertView;
        }

        class ViewHolder {
            TextView nameView = null;

            public ViewHolder(TextView nameView) {
                this.nameView = nameView;
            }
        }

        public class ItemClickListener implements View.OnClickListener {

            private int position;

            public ItemClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Goes through the outer adapter field, which refers to this same adapter
                // instance, so all rows redraw and the highlight moves.
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Supplies the list, the mode string, the starting index and the callback for the confirmed
     * choice. setData reads the first three once.
     */
    public interface PopupDataSource {
        // 获取数据源
        List<NormalItemBean> getItems();

        String getTitle();

        // 当选择某项时候
        void onSelected(int position);

        // 默认指定项目
        int getSelectedIndex();
    }

    @Override
    public void onClick(View view) {
        // Any other clicked view is ignored.
        switch (view.getId()) {
            case R.id.btn_ok:
                // With no choice the popup stays open. A toast is shown only in up or down mode.
                if (selectedPosition < 0) {
                    if(type.equals("up")) {
                        ToastUtils.showToast(activity, "请选择异常类别", Toast.LENGTH_SHORT);
                    }else if(type.equals("down")){
                        ToastUtils.showToast(activity, "请选择异常原因", Toast.LENGTH_SHORT);
                    }
                } else {
                    // The callback is non-null here, because the listeners are only attached when
                    // setData received a source.
                    callback.onSelected(selectedPosition);
                    dismiss();
                }
                break;
            case R.id.img_popup_close:
                dismiss();
                break;
        }
    }
}
