/*
 * Connects AtyLiteratureClubAllTheme's title, grid and back button to their views and handlers.
 * The one-argument constructor binds against the activity's window decor view. The two-argument
 * constructor fills the title and grid fields, sends grid item clicks to onItemClick and sends
 * debounced back-button clicks to onBtnBack. unbind nulls target first, then the fields, then
 * removes both listeners; a second call throws.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class AtyLiteratureClubAllTheme_ViewBinding implements Unbinder {
    private AtyLiteratureClubAllTheme target;

    /**
     * Both views are kept here because unbind needs them to remove listeners; the back button has
     * no field on the activity at all.
     */
    private View gvThemeView;
    private View backButtonView;

    @UiThread
    public AtyLiteratureClubAllTheme_ViewBinding(AtyLiteratureClubAllTheme target) {
        // The decor view is the window's root, so every view in the content layout can be found
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtyLiteratureClubAllTheme_ViewBinding(final AtyLiteratureClubAllTheme target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title,
                "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.gv_theme,
                "field 'gvTheme' and method 'onItemClick'");
        target.gvTheme = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.gv_theme,
                "field 'gvTheme'", GridView.class);
        gvThemeView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the position reaches the activity; the clicked view, the parent and the row
                // id are dropped.
                target.onItemClick(p2);
            }
        });

        // btn_back is looked up only to attach its click handler; no field receives it.
        view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBack'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyLiteratureClubAllTheme target = this.target;
        if (target == null) {
            // Reached when unbind is called a second time.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.title = null;
        target.gvTheme = null;

        ((AdapterView<?>) gvThemeView).setOnItemClickListener(null);
        gvThemeView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
