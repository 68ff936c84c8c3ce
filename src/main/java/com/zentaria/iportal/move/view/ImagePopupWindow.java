/*
 * Shows an image from a URL in a popup as wide as, and four fifths as tall as, the sizes in the
 * application's index list, and dims the host activity while it is open. Views and popup settings
 * are built only when setUrlProvider receives a non-null provider, so that call must come before
 * showAtLocation. The image loaded is the URL given to the constructor. Showing sets the activity
 * window alpha to 0.6, and dismissal restores it to 1.0 through onDismiss.
 */
package com.zentaria.iportal.move.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.view.ZoomImageView;
import com.zentaria.iportalandroidspeed.R;

public class ImagePopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private String imageUrl;
    private RequestOptions requestOptions = new RequestOptions().error(R.drawable.loading_dialog_progress_bar_anim);
    private LinearLayout rootView;
    private ZoomImageView photoView;
    private View contentView;
    private Activity activity;
    private ImageUrlProvider urlProvider;

    public interface ImageUrlProvider{

        String getUrl();
    }

    public ImagePopupWindow(Activity activity,String imageUrl) {
        super(activity);
        this.activity = activity;
        this.imageUrl = imageUrl;
        float density = activity.getResources().getDisplayMetrics().density;
    }


    @SuppressLint("InflateParams")
    private void initViews(Activity activity) {
        contentView = activity.getLayoutInflater().inflate(R.layout.image_popup_window,null);
        photoView = (ZoomImageView) contentView.findViewById(R.id.iv);
        rootView = (LinearLayout) contentView.findViewById(R.id.root_view);
        Glide.with(activity).load(imageUrl).apply(requestOptions).into(photoView);
        rootView.setOnClickListener(this);
        setContentView(contentView);
    }

    /**
     * Each non-null call inflates the content again and repeats the setup; a null provider leaves
     * the popup unbuilt.
     */
    public void setUrlProvider(ImageUrlProvider provider){
        this.urlProvider = provider;
        if(this.urlProvider != null){
            initViews(activity);
            setupPopup();
        }
    }

    private void setupPopup(){
        setWidth(((int) App.getInstance().getIndexList().get(0)));
        // The cast applies before the integer division. For example, a value of 1922 gives 1922 /
        // 5 = 384, then 384 * 4 = 1536 px.
        setHeight(((int) App.getInstance().getIndexList().get(1) / 5 * 4));
        setFocusable(true);
        setOutsideTouchable(true);
        // Returning true marks each touch the content view receives as handled.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = contentView.findViewById(R.id.ll_share).getTop();
                // Any touch on the content dismisses the popup
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < height) {
                    dismiss();
                } else  {
                    dismiss();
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
        // The dim is applied first, so the activity window is already darkened when the popup
        // appears.
        setBackgroundAlpha(0.6f);
        super.showAtLocation(parent, gravity, x, y);
    }
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1.0f);
    }
    /**
     * Only an exact 1.0 clears FLAG_DIM_BEHIND; any other value sets it, and the alpha is then
     * written back to the activity window.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = bgAlpha;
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
            // Tapping the root container closes the popup, which then runs onDismiss.
            case R.id.root_view:
                dismiss();
                break;
            default:
        }
    }
}
