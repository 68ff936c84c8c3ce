package com.zentaria.iportal.circle.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 消息列表项的视图绑定
 */
public class MessageDelegate1$MessageSecAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MessageDelegate1.MessageSecAdapter.ViewHolder target;
    private View lyContentView;
    private View btnDeleteView;

    @UiThread
    public MessageDelegate1$MessageSecAdapter$ViewHolder_ViewBinding(final MessageDelegate1.MessageSecAdapter.ViewHolder target, View source) {
        this.target = target;
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
        target.imgBadge = Utils.findRequiredViewAsType(source, R.id.img_badge, "field 'imgBadge'", ImageView.class);
        target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'tvBadge'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ly_content, "field 'lyContent' and method 'onContentClick'");
        target.lyContent = Utils.castView(view, R.id.ly_content, "field 'lyContent'", LinearLayout.class);
        this.lyContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContentClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onDeleteClick'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
        this.btnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageDelegate1.MessageSecAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.imgIcon = null;
            target.imgBadge = null;
            target.tvBadge = null;
            target.tvName = null;
            target.tvContent = null;
            target.tvDate = null;
            target.lyContent = null;
            target.btnDelete = null;
            this.lyContentView.setOnClickListener(null);
            this.lyContentView = null;
            this.btnDeleteView.setOnClickListener(null);
            this.btnDeleteView = null;
        }
    }
}
