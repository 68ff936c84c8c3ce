/*
 * Connects one group-member grid cell's views to its holder. The constructor finds img_head and
 * tv_nick in the inflated item view and stores them in the holder's fields. findRequiredViewAsType
 * stops binding if either view is missing. unbind clears both fields and drops the target.
 */
package com.zentaria.iportal.circle.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AtyCircleGroupDetail$GroupMemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AtyCircleGroupDetail.GroupMemAdapter.ViewHolder target;

    @UiThread
    public AtyCircleGroupDetail$GroupMemAdapter$ViewHolder_ViewBinding(AtyCircleGroupDetail.GroupMemAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CircleImageView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyCircleGroupDetail.GroupMemAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgHead = null;
        target.tvNick = null;
    }
}
