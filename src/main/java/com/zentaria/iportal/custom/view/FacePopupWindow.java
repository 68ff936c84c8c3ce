/*
 * Shows a grid of 24 emoticon images in a popup over an activity and reports the one tapped.
 * Setting a non-null FaceSelectListener builds the grid items from generated drawable names paired
 * with faceNames, then sizes and styles the window. Each cell's click hands its CommonResult to
 * the listener and dismisses the popup. Showing through the four-argument showAsDropDown dims the
 * activity window, and onDismiss restores full opacity.
 */
package com.zentaria.iportal.custom.view;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class FacePopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private View contentView;

    private Activity activity;

    private FaceSelectListener listener;

    private GridView faceGrid;

    private FaceAdapter adapter = null;

    private String inputText = "";

    private float density;

    /**
     * Labels in grid order; entry i-1 pairs with the image generated for i, so the array needs at
     * least 24 entries.
     */
    private String[] faceNames = {"[色]", "[微笑]", "[流泪]", "[酷]", "[害羞]", "[发怒]", "[呆]", "[流汗]", "[晕]", "[难过]", "[得意]",
            "[呲牙]", "[委屈]", "[愉快]", "[拥抱]", "[惊讶]", "[闭嘴]", "[疑问]", "[奋斗]", "[右亲亲]", "[左亲亲]", "[开溜]", "[加油]", "[睡觉]"};

    public FacePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        // Kept to turn one density-independent pixel into pixels when the width is set.
        density = activity.getResources().getDisplayMetrics().density;
    }

    /**
     * onFaceSelected receives the tapped item, with its image name in imgs and its label in pro1.
     */
    public interface FaceSelectListener {
        void onFaceSelected(CommonResult result);

        String getTitle();

        int getMaxCount();
    }

    @SuppressLint("InflateParams")
    private void initView(Activity activity) {
        contentView = activity.getLayoutInflater().inflate(R.layout.aty_custom_service_face_popupwindow, null);
        faceGrid = (GridView) contentView.findViewById(R.id.gridview);
        List<CommonResult> imgsList = new ArrayList<>();
        // Names get a three-digit suffix: i=7 gives "ai007" and i=12 gives "ai012".
        for (int i = 1; i <= 24; i++) {
            CommonResult result = new CommonResult();
            if (i < 10) {
                result.setImgs("ai00" + i);
            } else {
                result.setImgs("ai0" + i);
            }
            result.setPro1(faceNames[i - 1]);
            imgsList.add(result);
        }
        faceGrid.setNumColumns(6);
        if (adapter == null) {
            adapter = new FaceAdapter(activity, imgsList);
            faceGrid.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();

        setContentView(contentView);
    }

    /**
     * @param listener the listener to set
     */
    public void setListener(FaceSelectListener listener) {
        this.listener = listener;
        // The grid is built and the window configured only for a non-null listener, so a popup
        // that never gets one has no content view.
        if (this.listener != null) {
            initView(activity);
            configure();
        }
    }

    private void configure() {
        try {
            // Width is the first indexList value minus one dp in pixels, then truncated: 1080 with
            // density 3.0 gives 1077. If this lookup throws, the method returns here and none of
            // the later settings are applied.
            setWidth((int) (App.getInstance().getIndexList().get(0).intValue() - 1 * density));
        } catch (Exception e) {
            return;
        }
        // Integer division runs before the multiply, giving 7/20 of the second indexList value:
        // 1920 / 20 = 96, times 7 = 672 pixels.
        setHeight(App.getInstance().getIndexList().get(1).intValue() / 20 * 7);
        setFocusable(true);
        setOutsideTouchable(true);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release above the top of ll_share dismisses the popup; returning true consumes
                // every touch that reaches the content view itself.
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
        // 设置动画效果
        setAnimationStyle(R.style.take_photo_anim);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Registering this class means onDismiss undoes the dimming however the popup closes.
        setOnDismissListener(this);
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {

        setBackgroundAlpha(0.6f);

        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // The comparison is exact: only 1 clears FLAG_DIM_BEHIND, and any other value, such as the
        // 0.6 used when showing, sets it. Writing lp back is what applies the change.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    protected class FaceAdapter extends BaseAdapter {
        private List<CommonResult> faces;
        private LayoutInflater inflater;
        private Context context;

        public FaceAdapter(Context context, List<CommonResult> faces) {
            this.context = context;
            this.faces = faces;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return faces.size();
        }

        @Override
        public Object getItem(int i) {
            return faces.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ImageView imgView = null;

            // A fresh row stores its ImageView in a ViewHolder tag, and a recycled row reads it
            // back instead of searching again.
            if (view == null) {
                view = inflater.inflate(R.layout.aty_custom_service_face_popupwindow_item, null);
                imgView = (ImageView) view.findViewById(R.id.img);
                view.setTag(new ViewHolder(imgView));
            } else {
                ViewHolder holder = (ViewHolder) view.getTag();
                imgView = holder.icon;
            }
            CommonResult resource = faces.get(i);

            // getIdentifier returns 0 when no drawable has the generated name, and zwtb is shown
            // instead.
            int resId = context.getResources().getIdentifier(resource.getImgs(), "drawable", context.getPackageName());

            imgView.setImageResource((resId != 0 ? resId : R.drawable.zwtb));

            // A new listener is attached on every bind so that a recycled cell reports its current
            // item, not the one it showed before.
            imgView.setOnClickListener(new FaceClickListener(resource));

            return view;
        }

        class ViewHolder {
            ImageView icon = null;

            public ViewHolder(ImageView icon) {
                this.icon = icon;
            }
        }

        private class FaceClickListener implements View.OnClickListener {
            private CommonResult result;

            public FaceClickListener(CommonResult result) {
                this.result = result;
            }

            @Override
            public void onClick(View v) {
                // Dismissing after the callback also fires onDismiss, which restores the activity
                // alpha.
                listener.onFaceSelected(result);
                dismiss();
            }
        }
    }
}
