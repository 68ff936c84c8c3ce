/*
 * Shows a popup bubble beside an anchor view. Setters store style and placement values in dp and
 * return the builder for chaining, and nothing is built until show(). show() inflates the layout
 * and hands it to initView. It wraps the result in a padded container whose background is an
 * ArrowDrawable, measures that container, and works out screen x/y from the anchor's location and
 * the tip gravity. It then shows a new PopupWindow there, optionally dimming behind it; the
 * builder keeps only the latest popup, which dismiss() closes and each show() replaces.
 */
package com.zentaria.iportal.view.transformerstip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.zentaria.iportal.view.transformerstip.flags.TipSizeFlags;
import com.zentaria.iportal.view.transformerstip.flags.TipStateFlags;

/**
 * A bubble tip next to an anchor view: the layout is inflated into a popup with an
 * {@link ArrowDrawable} background, and {@link #initView(View)} fills it.
 * <p>
 * The tip gravity places the bubble relative to the anchor: a {@link TipStateFlags} value
 * (LEFT: wholly left of it, ALIGN_LEFT: left edges lined up, CENTER_HORIZONTAL, ALIGN_RIGHT,
 * RIGHT) combined with a {@link TipSizeFlags} value (TOP: wholly above, ALIGN_TOP,
 * CENTER_VERTICAL, ALIGN_BOTTOM, BOTTOM: wholly below). The arrow gravity is described in
 * ArrowDrawable. Sizes and offsets are in dp.
 */
public abstract class TipBuilder {
    private final View anchor;
    private final int layoutRes;
    /**
     * Taken from the anchor, so inflation, display density and system services all use the
     * anchor's context.
     */
    private final Context context;
    /**
     * Null until the first show(); afterwards the most recent popup, kept so dismiss() and
     * setOnDismissListener can reach it.
     */
    private PopupWindow popupWindow;
    private PopupWindow.OnDismissListener onDismissListener;

    /**
     * By default the bubble is centred horizontally on the anchor and sits wholly below it.
     */
    private int tipGravity = TipStateFlags.CENTER_HORIZONTAL | TipSizeFlags.BOTTOM;
    private int arrowGravity = TipStateFlags.CENTER_HORIZONTAL | TipSizeFlags.TOP;
    private int bgColor = Color.WHITE;
    private int shadowColor = 0x33000000;
    /**
     * Sizes stay in dp here and are converted to pixels only inside show(), so each show uses the
     * current display density.
     */
    private float shadowSize = 4;
    private float radius = 6;
    private float arrowWidth = 12;
    private float arrowHeight = 6;
    private float arrowRadius;
    private float arrowOffsetX;
    private float arrowOffsetY;
    private float tipOffsetX;
    private float tipOffsetY;
    private boolean dimEnabled;
    private boolean dismissOnTouchOutside = true;

    public TipBuilder(View anchor, int layoutRes) {
        this.anchor = anchor;
        this.layoutRes = layoutRes;
        this.context = anchor.getContext();
    }

    /** Fills the inflated tip layout. */
    protected abstract void initView(View view);

    public TipBuilder setTipGravity(int tipGravity) {
        this.tipGravity = tipGravity;
        return this;
    }

    public TipBuilder setArrowGravity(int arrowGravity) {
        this.arrowGravity = arrowGravity;
        return this;
    }

    public TipBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public TipBuilder setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public TipBuilder setShadowSize(int shadowSizeDp) {
        this.shadowSize = shadowSizeDp;
        return this;
    }

    public TipBuilder setRadius(int radiusDp) {
        this.radius = radiusDp;
        return this;
    }

    public TipBuilder setArrowWidth(int arrowWidthDp) {
        this.arrowWidth = arrowWidthDp;
        return this;
    }

    public TipBuilder setArrowHeight(int arrowHeightDp) {
        this.arrowHeight = arrowHeightDp;
        return this;
    }

    /** Rounds the arrow's tip; it is kept within the arrow's own size. */
    public TipBuilder setArrowRadius(int arrowRadiusDp) {
        this.arrowRadius = arrowRadiusDp;
        return this;
    }

    public TipBuilder setArrowOffsetX(int offsetDp) {
        this.arrowOffsetX = offsetDp;
        return this;
    }

    public TipBuilder setArrowOffsetY(int offsetDp) {
        this.arrowOffsetY = offsetDp;
        return this;
    }

    public TipBuilder setTipOffsetX(int offsetDp) {
        this.tipOffsetX = offsetDp;
        return this;
    }

    public TipBuilder setTipOffsetY(int offsetDp) {
        this.tipOffsetY = offsetDp;
        return this;
    }

    /** Darkens the screen behind the tip while it is shown. */
    public TipBuilder setBackgroundDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return this;
    }

    public TipBuilder setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        return this;
    }

    /**
     * Stored for later shows and also applied to a popup that already exists, so the listener can
     * be set before or after show().
     */
    public TipBuilder setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(listener);
        }
        return this;
    }

    /**
     * Scales dp by the display density, e.g. 6 dp at density 3.0 gives 18 px; the result stays
     * fractional until a caller casts it.
     */
    private float px(float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public TipBuilder show() {
        // Closes any popup still shown from an earlier call, so one builder never leaves two
        // bubbles on screen.
        dismiss();
        View content = LayoutInflater.from(context).inflate(layoutRes, null, false);
        // initView runs before measuring so the text or views it sets decide the bubble's size.
        initView(content);

        // the arrow's rounding only shortens it a little, so it stays a clean point
        float arrowH = Math.max(0, px(arrowHeight) - px(arrowRadius) / 2);
        ArrowDrawable background = new ArrowDrawable(bgColor, px(radius), shadowColor, px(shadowSize),
                arrowGravity, px(arrowWidth), arrowH, px(arrowOffsetX), px(arrowOffsetY));
        FrameLayout container = new FrameLayout(context);
        container.setBackground(background);
        container.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The drawable's content padding moves the inflated view inside the bubble body, clear of
        // whatever room the drawable reserves around it.
        Rect padding = background.contentPadding();
        container.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        container.addView(content);
        // UNSPECIFIED specs give the bubble's natural size, which the position math below needs
        // before the popup exists, e.g. to shift it left by its full width for LEFT.
        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();

        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with focusable and outside-touchable lets the popup close
        // itself on a touch outside; both follow dismissOnTouchOutside.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(dismissOnTouchOutside);
        popupWindow.setFocusable(dismissOnTouchOutside);
        // With clipping off, the computed x/y are kept even when the bubble runs past a screen
        // edge.
        popupWindow.setClippingEnabled(false);
        // Set again on every show because each show builds a new PopupWindow.
        popupWindow.setOnDismissListener(onDismissListener);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int ax = location[0];
        int ay = location[1];
        int aw = anchor.getWidth();
        int ah = anchor.getHeight();
        int x;
        // Horizontal flags are tested in this order and the first set bit wins; a gravity with
        // none of the four is centred. Example: anchor at x=100, width 200, bubble width 120 gives
        // x = 100 + (200 - 120) / 2 = 140.
        if ((tipGravity & TipStateFlags.LEFT) != 0) {
            x = ax - width;
        } else if ((tipGravity & TipStateFlags.ALIGN_LEFT) != 0) {
            x = ax;
        } else if ((tipGravity & TipStateFlags.ALIGN_RIGHT) != 0) {
            x = ax + aw - width;
        } else if ((tipGravity & TipStateFlags.RIGHT) != 0) {
            x = ax + aw;
        } else {
            x = ax + (aw - width) / 2;
        }
        int y;
        // Vertical flags follow the same first-match rule; with BOTTOM and an anchor at y=500,
        // height 48, the bubble's top edge is at y=548.
        if ((tipGravity & TipSizeFlags.TOP) != 0) {
            y = ay - height;
        } else if ((tipGravity & TipSizeFlags.ALIGN_TOP) != 0) {
            y = ay;
        } else if ((tipGravity & TipSizeFlags.ALIGN_BOTTOM) != 0) {
            y = ay + ah - height;
        } else if ((tipGravity & TipSizeFlags.BOTTOM) != 0) {
            y = ay + ah;
        } else {
            y = ay + (ah - height) / 2;
        }
        // Offsets are added after gravity and truncated toward zero, e.g. 2.5 px becomes 2.
        x += (int) px(tipOffsetX);
        y += (int) px(tipOffsetY);
        // NO_GRAVITY makes x and y the popup's top-left corner in screen coordinates, matching
        // getLocationOnScreen.
        popupWindow.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, x, y);
        if (dimEnabled) {
            // Runs after showAtLocation because only then is the container's root the popup
            // window.
            dimBehind(container);
        }
        return this;
    }

    private void dimBehind(View container) {
        View root = container.getRootView();
        // Returns without dimming when the root does not carry window layout parameters, such as
        // when the popup is not attached.
        if (!(root.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        // Adds the dim flag to the popup window's own parameters and reapplies them, dimming what
        // lies behind the popup by an amount of 0.3.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.3f;
        if (wm != null) {
            wm.updateViewLayout(root, params);
        }
    }

    /**
     * Does nothing before the first show or when the popup is already closed; the popup object is
     * kept, so a later setOnDismissListener still reaches it.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
