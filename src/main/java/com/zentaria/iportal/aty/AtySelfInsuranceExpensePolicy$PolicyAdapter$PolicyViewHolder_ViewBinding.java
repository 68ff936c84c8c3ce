/*
 * Binds the three views of one policy row (title text, picture and the clickable layout) to the
 * fields of a PolicyViewHolder, then clears them again. The constructor finds each view by id
 * under the given source view and casts it to the field's type, so a missing or wrongly typed view
 * fails as soon as the holder is built. unbind nulls the three fields and the stored target.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtySelfInsuranceExpensePolicy$PolicyAdapter$PolicyViewHolder_ViewBinding implements Unbinder {
    private AtySelfInsuranceExpensePolicy.PolicyAdapter.PolicyViewHolder target;

    @UiThread
    public AtySelfInsuranceExpensePolicy$PolicyAdapter$PolicyViewHolder_ViewBinding(AtySelfInsuranceExpensePolicy.PolicyAdapter.PolicyViewHolder target,
            View source) {
        this.target = target;

        target.tv_policy_title = Utils.findRequiredViewAsType(source, R.id.tv_policy_title, "field 'tv_policy_title'",
                TextView.class);
        target.img_pic_url = Utils.findRequiredViewAsType(source, R.id.img_pic_url, "field 'img_pic_url'",
                ImageView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'",
                LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtySelfInsuranceExpensePolicy.PolicyAdapter.PolicyViewHolder target = this.target;
        // A null target means unbind has already run, so a second call fails loudly instead of
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_policy_title = null;
        target.img_pic_url = null;
        target.linearLayout = null;

        this.target = null;
    }
}
