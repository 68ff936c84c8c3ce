/*
 * Singleton that owns one draggable floating button (a FloatingMagnetView, built as an
 * EnFloatingView by setData) and an expandable ControlView, moves them between activities' content
 * FrameLayouts and drives audio through AudioServiceController. The usual order is attachActivity
 * to store the activity and target layout, then setData to build the view, add it and start the
 * service, then registerListener so this class receives move and click events. A tap hides the
 * button and shows the control panel. Play and pause flip isPlaying, broadcast to the service and
 * redraw the icon; close stops the service and removes both views on the main thread.
 */
package com.zentaria.iportal.view.FloatingView;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zentaria.iportal.app.App;
import com.zentaria.iportalandroidspeed.R;

import java.lang.ref.WeakReference;

/**
 * Description: FloatingViewManager
 */
public class FloatingViewManager implements ControlViewListener, FloatingControl, PlayPauseListener, MagnetViewListener {

    /**
     * volatile together with the double-checked lock in getInstance, so a thread that reads a
     * non-null value sees a fully constructed manager.
     */
    private static volatile FloatingViewManager sInstance;

    @LayoutRes
    private int layoutRes = R.layout.en_floating_view;

    /**
     * setIconRes writes one of these two, chosen by which half of the screen the button is on at
     * that moment.
     */
    @DrawableRes
    private int iconLeftRes = R.drawable.icon_pocket_music_btn_bg_left;

    private int iconRightRes = R.drawable.icon_pocket_music_btn_bg_right;


    /**
     * Held weakly so this singleton's reference does not keep an activity's layout alive.
     */
    private WeakReference<FrameLayout> parentLayout;
    private ViewGroup.LayoutParams layoutParams;
    private EnFloatingView enView;
    /**
     * Starts true, so the first icon and the first control panel show the playing state before any
     * onPlay or onPause.
     */
    private boolean isPlaying = true;
    /**
     * Starts non-null so this.url.equals(url) in showOrUpdate cannot throw.
     */
    private String url = "";
    private String title;
    private FloatingMagnetView magnetView;
    private ControlView controlView;
    /**
     * Set only by attachActivity and used as the Context for every AudioServiceController call;
     * detachActivity does not clear it.
     */
    private Activity activity;
    /**
     * Non-null from the first setData until onClose; while it is null, play, pause and refresh
     * broadcasts are skipped.
     */
    private AudioServiceController audioController;

    private FloatingViewManager() {
        // Default placement: wrap content, pinned to the bottom-start corner of the parent.
        layoutParams = createLayoutParams();
    }

    public static FloatingViewManager getInstance() {
        if (sInstance == null) {
            synchronized (FloatingViewManager.class) {
                if (sInstance == null) {
                    sInstance = new FloatingViewManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public FloatingViewManager setIconRes(@DrawableRes int iconRes) {
        // Needs magnetView, so call this only after setData; before that it throws
        // NullPointerException.
        if (magnetView.isOnLeftHalf()) {
            this.iconLeftRes = iconRes;
        } else {
            this.iconRightRes = iconRes;
        }
        return this;
    }

    /**
     * The first call builds the floating view, adds it to the current parent if one is set, and
     * starts the audio service. activity must already be attached, because the service is started
     * through it. Later calls only store url and title. They broadcast a refresh only when the url
     * differs from the stored one and the audio controller exists; during a close none is sent.
     */
    private void showOrUpdate(String url, String Title) {
        synchronized (this) {
            if (magnetView != null) {
                if (!this.url.equals(url) && audioController != null) {
                    audioController.sendRefreshUrl(activity, url);
                }
                this.url = url;
                this.title = Title;
                return;
            }
            // Built with the application context, not the activity's, so the view can move between
            // activities without holding one.
            enView = new EnFloatingView(App.getAppContext(), layoutRes);
            // Both fields refer to the same object; enView keeps the concrete type that updateIcon
            // is given.
            magnetView = enView;
            magnetView.setLayoutParams(layoutParams);
            // Draw the icon for the current play state before the view is added.
            magnetView.updateIcon(enView, isPlaying);
            // Added only if an earlier attach stored a parent layout; otherwise the view stays
            // detached until the next attachToLayout adds it.
            addToContainer(enView);
            audioController = new AudioServiceController(activity, url);
            this.url = url;
            this.title = Title;
        }
    }

    @Override
    public FloatingViewManager setData(String url, String Title) {
        showOrUpdate(url, Title);
        return this;
    }

    @Override
    public FloatingViewManager attachActivity(Activity activity) {
        // The layout is attached before the activity is stored; that order is harmless because
        // attachToLayout never reads activity.
        attachToLayout(findContentLayout(activity));
        this.activity = activity;
        return this;
    }

    @Override
    public FloatingViewManager attachToLayout(FrameLayout layout) {


        // Before the view exists, or for a null layout, only remember the layout so that setData
        // can add the view into it later.
        if (layout == null || magnetView == null) {
            this.parentLayout = new WeakReference<>(layout);
            return this;
        }

        // Undo the GONE set by showControlView, so the button shows again in the new layout.
        if (magnetView.getVisibility() == View.GONE) {
            magnetView.setVisibility(View.VISIBLE);
        }
        // A view can have only one parent and addView throws IllegalStateException on a view that
        // already has one, so an existing match returns early.
        if (magnetView.getParent() == layout) {
            return this;
        }

        // Remove from the previous parent first, for the same single-parent reason.
        if (getParentLayout() != null && magnetView.getParent() == getParentLayout()) {
            getParentLayout().removeView(magnetView);
        }

        this.parentLayout = new WeakReference<>(layout);

        layout.addView(this.magnetView);


        return this;
    }

    @Override
    public FloatingViewManager detachActivity(Activity activity) {
        detachFromLayout(findContentLayout(activity));
        return this;
    }

    @Override
    public FloatingViewManager detachFromLayout(FrameLayout layout) {

        // Removal is skipped for a view that is not attached to a window. Example: after attaching
        // to activity B, detaching activity A calls removeView on A, which has no such child, and
        // parentLayout stays pointing at B.
        if (magnetView != null && layout != null) {
            if (ViewCompat.isAttachedToWindow(magnetView)) {
                layout.removeView(magnetView);
            }
        }
        if (getParentLayout() == layout) {
            // getParentLayout is null both when unset and when collected, so detaching a null
            // layout in that state also clears the reference.
            parentLayout = null;
        }

        return this;

    }


    @Override
    public FloatingMagnetView getMagnetView() {
        return magnetView;
    }

    @Override
    public FloatingViewManager setMagnetView(FloatingMagnetView magnetView) {
        // Replaces only the reference, adding or removing no view; enView still holds the view
        // setData created, and that is what updateIcon receives.
        this.magnetView = magnetView;
        return this;
    }

    @Override
    public FloatingViewManager setLayoutRes(@LayoutRes int layoutResId) {
        // Read only when setData first builds the view, so it must be set before that.
        this.layoutRes = layoutResId;
        return this;
    }

    @Override
    public FloatingViewManager setLayoutParams(ViewGroup.LayoutParams params) {
        this.layoutParams = params;
        if (magnetView != null) {
            magnetView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingViewManager setMagnetViewListener(MagnetViewListener magnetViewListener) {
        // Has no effect before setData, because the listener is not stored for later use.
        if (magnetView != null) {
            magnetView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    @Override
    public FloatingViewManager setPlayPauseListener(PlayPauseListener listener) {
        // controlView exists only while the panel is shown, and showControlView registers this
        // manager on each new panel, so a listener set here is replaced the next time the panel
        // opens.
        if (controlView != null) {
            controlView.setPlayPause(listener);
        }
        return this;
    }

    /**
     * Routes the button's move and click events to this manager; like setMagnetViewListener it
     * only works after setData.
     */
    public FloatingViewManager registerListener() {
        if (magnetView != null) {
            magnetView.setMagnetViewListener(this);
        }
        return this;
    }

    private void addToContainer(View view) {
        if (getParentLayout() != null) {
            getParentLayout().addView(view);
        }
    }

    private void removeControlView() {
        // Posted to the main looper so the removal runs on the UI thread whichever thread calls
        // close; controlView is read when the runnable runs, not when it is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (controlView != null) {
                    if (controlView != null && ViewCompat.isAttachedToWindow(controlView) && getParentLayout() != null) {
                        getParentLayout().removeView(controlView);
                    }
                    controlView = null;
                }
            }
        });
    }

    private void removeMagnetView() {

        // Clearing magnetView here is what lets a later setData build a fresh view and start the
        // service again.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (magnetView != null) {
                    if (ViewCompat.isAttachedToWindow(magnetView) && getParentLayout() != null) {
                        getParentLayout().removeView(magnetView);
                    }
                    magnetView = null;
                }
            }
        });
    }

    private FrameLayout getParentLayout() {
        // Null when no layout was stored or the stored layout has been garbage-collected.
        return parentLayout == null ? null : parentLayout.get();
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        // The margins are raw pixels (13 left, 500 bottom), not dp, so the on-screen offset
        // changes with screen density.
        layoutParams.setMargins(13, layoutParams.topMargin, layoutParams.rightMargin, 500);
        return layoutParams;
    }

    private FrameLayout findContentLayout(Activity activity) {
        FrameLayout contentView = null;
        try {
            // A ClassCastException or any other failure is printed and null is returned, which
            // attachToLayout then stores as the parent.
            contentView = activity == null ? null : (FrameLayout) (activity.getWindow().getDecorView())
                    .findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentView;
    }

    private void showControlView() {
        // The panel is built with the application context and aligned to the side the button sits
        // on, at the button's current Y; it requires magnetView to exist.
        if (magnetView.isOnLeftHalf()) {
            controlView = new ControlView(App.getAppContext());
            controlView.alignLeft((int) magnetView.getY());
        } else {
            controlView = new ControlView(App.getAppContext());
            controlView.alignRight((int) magnetView.getY());
        }
        controlView.updatePlayState(isPlaying);
        controlView.setTitle(title);
        controlView.setControlViewListener(this);
        controlView.setPlayPause(this);
        addToContainer(controlView);
        // The button is hidden while the panel is open; onRootClick or a later attachToLayout
        // shows it again.
        magnetView.setVisibility(View.GONE);
    }

    @Override
    public void onMoved() {
        // Redraws the icon after a drag, passing the current play state.
        magnetView.updateIcon(enView, isPlaying);
    }

    @Override
    public void onClick() {
        showControlView();
    }

    @Override
    public void onClose() {

        // Stopping the service and clearing the controller first means later onPlay, onPause and
        // url refreshes send nothing until setData builds again.
        if (audioController != null) {
            audioController.stopService(activity);
            audioController = null;
        }
        removeControlView();
        removeMagnetView();

    }

    @Override
    public void onRootClick() {
        removeControlView();
        // Dismissing the panel brings the floating button back.
        magnetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlay() {
        // The flag changes even when no controller exists, so the icon still reflects the tap;
        // magnetView must be non-null here.
        isPlaying = true;

        if (audioController != null) {
            audioController.sendPlay(activity);
        }
        magnetView.updateIcon(enView, isPlaying);
    }

    @Override
    public void onPause() {
        // Mirror of onPlay with the opposite state and a "pause" broadcast.
        isPlaying = false;

        if (audioController != null) {
            audioController.sendPause(activity);
        }
        magnetView.updateIcon(enView, isPlaying);
    }
}
