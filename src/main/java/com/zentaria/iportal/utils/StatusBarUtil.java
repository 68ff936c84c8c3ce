/*
 * Makes an activity's status bar transparent and can paint it with a color or a drawable, pad the
 * content below it and adjust a drawer layout. It is configured fluently (from, then setters that
 * return this) and takes effect through apply(). apply first makes the bar transparent, then draws
 * the color bar, then the drawable bar, then fits the drawer content, then adds padding, and last
 * sets light status-bar icons. The static helpers measure the status bar and action bar, and make
 * both system bars transparent without needing an instance. apply adds new views each time it
 * paints, so calling it twice on one activity stacks them.
 */
package com.zentaria.iportal.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class StatusBarUtil {
    private Activity activity;
    /**
     * -1 marks no color. Opaque white (0xFFFFFFFF) is also -1 as an int, so passing it leaves the
     * bar unpainted.
     */
    private int statusBarColor = -1;
    private Drawable statusBarDrawable;

    private boolean drawerMode;
    private boolean paddingEnabled;
    /**
     * Id of the view that is moved out of the DrawerLayout into the wrapper carrying the painted
     * bar; it is read only in drawer mode.
     */
    private int drawerViewId;

    public StatusBarUtil(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtil from(Activity activity) {
        return new StatusBarUtil(activity);
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public StatusBarUtil setStatusBarColor2(int color) {
        this.statusBarColor = color;
        return this;
    }

    public Drawable getStatusBarDrawable() {
        return statusBarDrawable;
    }

    public StatusBarUtil setStatusBarDrawable(Drawable drawable) {
        this.statusBarDrawable = drawable;
        return this;
    }

    public boolean isDrawerMode() {
        return drawerMode;
    }

    public boolean isPaddingEnabled() {
        return paddingEnabled;
    }

    public StatusBarUtil setPaddingEnabled(boolean paddingEnabled) {
        this.paddingEnabled = paddingEnabled;
        return this;
    }

    public StatusBarUtil setDrawerMode(boolean drawerMode, int drawerViewId) {
        this.drawerMode = drawerMode;
        this.drawerViewId = drawerViewId;
        return this;
    }

    public void apply() {
        setTranslucentStatus(activity);
        // Color and drawable are independent, so setting both paints twice. Their non-drawer paths
        // each set the same top padding, the status bar height, and the padding step below
        // overwrites it when enabled.
        if (statusBarColor != -1) {
            applyColorBar(activity, statusBarColor);
        }
        if (statusBarDrawable != null) {
            applyDrawableBar(activity, statusBarDrawable);
        }
        if (isDrawerMode()) {
            fitDrawerContent(activity);
        }
        // Replaces any earlier top padding with the status bar height plus the action bar height;
        // for example, 72 px + 168 px gives 240 px, so the content starts under both bars.
        if (isPaddingEnabled() && Build.VERSION.SDK_INT >= 19) {
            ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            int top = getStatusBarHeight(activity)+getActionBarHeight(activity);
            content.setPadding(0,top, 0, 0);
        }
        setLightStatusBar();
    }
    public  void setLightStatusBar(){
        int currVersion = Build.VERSION.SDK_INT;
        if( currVersion >= Build.VERSION_CODES.M ){
            // setSystemUiVisibility replaces the whole flag set, so afterwards the decor view
            // keeps only light icons and fullscreen layout, and the LAYOUT_STABLE flag set in
            // setTranslucentStatus is dropped. Below API 23 nothing changes.
            activity.getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
        }
    }
    public StatusBarUtil removeElevation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21+ the activity must be an AppCompatActivity or this cast throws; below that
            // level nothing is touched.
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (null != actionBar) {
                actionBar.setElevation(0);
            }
        }
        return this;
    }

    private void fitDrawerContent(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        if (child != null && Build.VERSION.SDK_INT >= 14) {
            // Makes the first content child inset itself for system windows. A DrawerLayout also
            // stops clipping to that padding, so it can still draw inside the padded area.
            child.setFitsSystemWindows(true);
            if (child instanceof DrawerLayout) {
                ((DrawerLayout) child).setClipToPadding(false);
            }
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        // Reads the platform's own status_bar_height dimension by name. When the resource is not
        // found the id is 0 and the height stays 0.
        int statusBarHeightId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (statusBarHeightId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
        }
        Logger2.info("getStatusBarHeight",""+statusBarHeight);
        return statusBarHeight;
    }

    public static int getActionBarHeight(Context context) {
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TypedValue tv = new TypedValue();
            // Resolves actionBarSize from the context's theme and converts the complex dimension
            // to pixels for the current display.
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            height = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return height;
    }

    private void applyColorBar(Activity activity, int beforeColor) {
        // Nothing is done below API 19, the same level from which setTranslucentStatus acts.
        if (Build.VERSION.SDK_INT >= 19) {
            if (isDrawerMode()) {
                ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                View rootView = contentView.getChildAt(0);
                LinearLayout containerView = new LinearLayout(activity);
                containerView.setOrientation(LinearLayout.VERTICAL);

                View statusBarView = new View(activity);
                ViewGroup.LayoutParams params =
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
                statusBarView.setBackgroundColor(beforeColor);
                containerView.addView(statusBarView, params);
                // Drawer mode needs the first content child to be a DrawerLayout and drawerViewId
                // to name one of its children; otherwise the cast or the view lookup fails.
                DrawerLayout drawerLayout = (DrawerLayout) rootView;
                View leftDrawer = activity.findViewById(drawerViewId);
                drawerLayout.removeView(leftDrawer);
                containerView.addView(leftDrawer, leftDrawer.getLayoutParams());
                // The wrapper, a colored strip of status-bar height above the moved view, is
                // inserted at index 0, so it is drawn beneath the DrawerLayout's other children.
                drawerLayout.addView(containerView, 0);
            } else {
                ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                int statusBarHeight = getStatusBarHeight(activity);
                // The content is pushed down by the bar height because setTranslucentStatus let it
                // extend under the bar.
                contentView.setPadding(0, statusBarHeight, 0, 0);
                if (Build.VERSION.SDK_INT >= 21) {
                    // API 21+ colors the window's bar directly, replacing the transparent color
                    // set earlier; older versions add a colored view of bar height to the decor
                    // view instead.
                    activity.getWindow().setStatusBarColor(beforeColor);
                } else {
                    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                    View statusBarView = new View(activity);
                    ViewGroup.LayoutParams params =
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
                    statusBarView.setBackgroundColor(beforeColor);
                    decorView.addView(statusBarView, params);
                }
            }

        }
    }

    @SuppressWarnings("deprecation")
    private void applyDrawableBar(Activity activity, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 19) {
            View statusBarView = new View(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            // setBackground exists only from API 16; earlier versions use the deprecated
            // setBackgroundDrawable, hence the suppression.
            if (Build.VERSION.SDK_INT >= 16) {
                statusBarView.setBackground(drawable);
            } else {
                statusBarView.setBackgroundDrawable(drawable);
            }
            // Drawer handling mirrors applyColorBar: the same wrapper and re-parenting, with the
            // drawable strip on top.
            if (isDrawerMode()) {
                ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                View rootView = contentView.getChildAt(0);
                LinearLayout containerView = new LinearLayout(activity);
                containerView.setOrientation(LinearLayout.VERTICAL);
                containerView.addView(statusBarView, params);
                DrawerLayout drawerLayout = (DrawerLayout) rootView;
                View leftDrawer = activity.findViewById(drawerViewId);
                drawerLayout.removeView(leftDrawer);
                containerView.addView(leftDrawer, leftDrawer.getLayoutParams());
                drawerLayout.addView(containerView, 0);
            } else {
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                // Unlike the color path, the drawable strip is added to the decor view at every
                // API level from 19, and the content is padded below it.
                decorView.addView(statusBarView, params);
                ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                int statusBarHeight = getStatusBarHeight(activity);
                contentView.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }

    private void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // On API 21+ the translucent flag is cleared in favour of a fullscreen, stable
                // layout, with the window drawing a transparent bar background. API 19–20 only
                // have the translucent flag, which is set on the window attributes.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Same scheme as setTranslucentStatus, but it also covers the navigation bar. On 21+ the
     * content is also laid out behind the navigation bar, and FLAG_TRANSLUCENT_NAVIGATION is set
     * together with a transparent navigation bar color.
     */
    public static void setTransparentBars(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window w = activity.getWindow();
                WindowManager.LayoutParams p = w.getAttributes();
                int flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                p.flags |= flagTranslucentNavigation;
                w.setAttributes(p);
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(Color.TRANSPARENT);
                w.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                Window w = activity.getWindow();
                WindowManager.LayoutParams p = w.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                int flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                p.flags |= (flagTranslucentStatus | flagTranslucentNavigation);
                w.setAttributes(p);
            }
        }
    }

}
