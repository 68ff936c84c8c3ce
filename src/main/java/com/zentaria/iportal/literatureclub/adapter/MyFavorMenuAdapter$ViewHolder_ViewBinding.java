/*
 * Looks up the nine views of a favourite-article row, stores them in the matching
 * MyFavorMenuAdapter.ViewHolder fields, and clears them again on unbind. No click handling is
 * wired here, and the target is kept only so unbind can null its fields. Construct it on the UI
 * thread with the inflated row as source. unbind may be called once.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFavorMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyFavorMenuAdapter.ViewHolder target;

    @UiThread
    public MyFavorMenuAdapter$ViewHolder_ViewBinding(MyFavorMenuAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view has another type, naming the field in
        // the message. The icon must be a CircleImageView.
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvWatch = Utils.findRequiredViewAsType(source, R.id.tv_watch, "field 'tvWatch'", TextView.class);
        target.lyPraise = Utils.findRequiredViewAsType(source, R.id.ly_praise, "field 'lyPraise'", LinearLayout.class);
        target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
        target.lyComment = Utils.findRequiredViewAsType(source, R.id.ly_comment, "field 'lyComment'", LinearLayout.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFavorMenuAdapter.ViewHolder target = this.target;
        // Calling unbind twice throws instead of returning quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the holder's references to the row's views.
        target.imgIcon = null;
        target.tvName = null;
        target.tvDate = null;
        target.tvContent = null;
        target.tvWatch = null;
        target.lyPraise = null;
        target.tvPraise = null;
        target.lyComment = null;
        target.tvComment = null;
    }
}
