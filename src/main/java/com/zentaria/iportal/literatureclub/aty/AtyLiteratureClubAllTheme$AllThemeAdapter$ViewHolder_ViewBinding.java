/*
 * Binds the single image view of a theme-grid cell into AllThemeAdapter.ViewHolder and clears it
 * on unbind. The constructor throws if imgView is absent under the cell's root. unbind nulls
 * target before the field, so calling it a second time hits the guard and throws.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyLiteratureClubAllTheme$AllThemeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AtyLiteratureClubAllTheme.AllThemeAdapter.ViewHolder target;

    @UiThread
    public AtyLiteratureClubAllTheme$AllThemeAdapter$ViewHolder_ViewBinding(AtyLiteratureClubAllTheme.AllThemeAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView,
                "field 'imgView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyLiteratureClubAllTheme.AllThemeAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.imgView = null;
    }
}
