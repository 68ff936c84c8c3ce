/*
 * Wires AtyLiteratureClubSelectFolder's fields and listeners to views in its layout, and removes
 * them again in unbind. The one-argument constructor searches the activity's decor view. The
 * two-argument constructor looks up title, lv_folder and btn_back under source, and Utils fails
 * when a required view is absent. Item clicks pass only the position to target.onItemClick. Clicks
 * on btn_back go through a DebouncingOnClickListener to target.onBtnBackClick.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class AtyLiteratureClubSelectFolder_ViewBinding implements Unbinder {
    private AtyLiteratureClubSelectFolder target;

    private View lvFolderView;
    private View btnBackView;

    @UiThread
    public AtyLiteratureClubSelectFolder_ViewBinding(AtyLiteratureClubSelectFolder target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtyLiteratureClubSelectFolder_ViewBinding(final AtyLiteratureClubSelectFolder target, View source) {
        this.target = target;

        View view;
        // R here is skin.support.R, so title is found by that library's id, while lv_folder and
        // btn_back use the app's own R ids.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.lv_folder, "field 'lvFolder' and method 'onItemClick'");
        target.lvFolder = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.lv_folder, "field 'lvFolder'", ListView.class);
        lvFolderView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p2);
            }
        });
        view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBackClick'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyLiteratureClubSelectFolder target = this.target;
        // unbind may run only once: target is cleared first, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.lvFolder = null;

        ((AdapterView<?>) lvFolderView).setOnItemClickListener(null);
        lvFolderView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
