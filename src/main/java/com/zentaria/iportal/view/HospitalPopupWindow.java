/*
 * Popup that lists hospitals supplied by a HospitalSelectListener, reports the tapped name back
 * and then closes, while dimming the host activity. setListener is the entry point. With a
 * non-null listener it inflates the content, asks the listener for the hospital list, binds a
 * HospitalAdapter and configures the window. With null, no content is built. showAtLocation drops
 * the activity window's alpha to 0.6, and onDismiss sets it back to 1. That restore works because
 * setupWindow registers this popup as its own dismiss listener.
 */
package com.zentaria.iportal.view;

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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.LeaveUploadHospitalBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class HospitalPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private View contentView;
    private Activity activity;
    private HospitalSelectListener listener;
    private List<LeaveUploadHospitalBean> hospitals = new ArrayList<LeaveUploadHospitalBean>();
    private ListView listView;
    private float density;

    public HospitalPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
        density = dm.density;
    }

    @SuppressLint("InflateParams")
    private void initContentView(Activity context) {
        contentView = context.getLayoutInflater().inflate(R.layout.aty_leave_hospital_popup_window, null);
        listView = (ListView) contentView.findViewById(R.id.listview);
        this.setContentView(contentView);
    }

    /**
     * Each non-null call inflates a fresh content view and calls getHospitals again, so calling it
     * again rebuilds the whole list. Call it before showing the popup, because the content view
     * only exists after this call.
     */
    public void setListener(HospitalSelectListener listener){
        this.listener = listener;
        if(this.listener != null){
            initContentView(this.activity);
            hospitals = this.listener.getHospitals();
            HospitalAdapter adapter = new HospitalAdapter(activity, hospitals);
            listView.setAdapter(adapter);
            setupWindow();
        }
    }

    private void setupWindow() {
        // Element 0 of App's index list is used as the screen width. The width is then set to four
        // fifths of it, dividing first in integer arithmetic. For example, 1080 gives 216 * 4 =
        // 864, and 1082 also gives 864 because the remainder is dropped.
        int screen_width = App.getInstance().getIndexList().get(0).intValue();
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(screen_width / 5 * 4);
        // Together with setting outside touch to true, this lets the popup take key and touch
        // focus, and lets touches outside the popup's window reach it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // On finger release, a touch above the top edge of the ll_share view inside the
                // content dismisses the popup. Returning true consumes every touch on the content
                // view itself, including taps below that edge.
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
        this.setAnimationStyle(R.style.take_photo_anim);
        // A transparent ColorDrawable gives the window a background without any visible color.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOnDismissListener(this);
    }

    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The dim is applied before the window appears, and onDismiss reverses it.
        setWindowAlpha(0.6f);
        super.showAtLocation(parent, gravity, x, y);
    }

    public void onDismiss() {
        setWindowAlpha(1f);
    }

    /**
     * Only exactly 1f clears the dim-behind flag; any other value adds it. The attributes object
     * must be passed back to setAttributes for the alpha and flag changes to take effect.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Binds one hospital name per row, reusing recycled rows through a view holder kept in the
     * row's tag.
     */
    class HospitalAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<LeaveUploadHospitalBean> hospitals;

        public HospitalAdapter(Context context, List<LeaveUploadHospitalBean> hospitals) {
            inflater = LayoutInflater.from(context);
            this.hospitals = hospitals;
            this.context = context;
        }

        public int getCount() {
            return hospitals.size();
        }

        public Object getItem(int position) {
            return hospitals.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            HospitalViewHolder holder;
            // A null convertView means there is no recycled row, so one is inflated and its
            // TextView is cached. Otherwise the cached holder is read from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.aty_leave_hospital_item_popup_window, null);
                holder = new HospitalViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (HospitalViewHolder) convertView.getTag();
            }
            LeaveUploadHospitalBean hospital = hospitals.get(position);
            holder.nameView.setText(hospital.getHospitalName());
            // A new click listener is attached on every bind, so a recycled row always carries the
            // hospital it currently shows.
            holder.nameView.setOnClickListener(new HospitalClickListener(hospital));
            return convertView;
        }

        class HospitalViewHolder {
            TextView nameView;
        }

        class HospitalClickListener implements View.OnClickListener {
            private LeaveUploadHospitalBean hospital;

            public HospitalClickListener(LeaveUploadHospitalBean hospital){
                this.hospital = hospital;
            }

            @Override
            public void onClick(View v) {
                // Uses the outer popup's listener field. That field is non-null whenever this
                // adapter exists, because only setListener creates the adapter, and only when the
                // listener is non-null.
                listener.onHospitalSelected(hospital);
                dismiss();
            }
        }
    }

    /**
     * getHospitals is called once per setListener call, and its result feeds the adapter.
     */
    public interface HospitalSelectListener {
        void onHospitalSelected(LeaveUploadHospitalBean hospital);
        List<LeaveUploadHospitalBean> getHospitals();
    }
}
