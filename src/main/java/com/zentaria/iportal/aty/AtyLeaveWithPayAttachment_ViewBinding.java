/*
 * Wires the views of an AtyLeaveWithPayAttachment screen to that activity's fields and click
 * handlers, and later undoes that wiring. The constructor finds each required view under the given
 * root by id, casts it to the field's type and stores it on the target. Six of these views also
 * get a debounced click listener that calls the matching on_ method on the target. Those six
 * clickable views are kept in this object's own fields so that unbind can detach their listeners.
 * unbind must therefore follow construction, and it may run only once.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

/**
 * 有薪假附件
 */

public class AtyLeaveWithPayAttachment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value is how a second unbind call is detected.
     */
    private AtyLeaveWithPayAttachment target;

    /**
     * Clickable views are held here only so unbind can clear their listeners; the target's own
     * fields for the same views are cleared separately.
     */
    private View btnBackView;
    private View tvNameSuspendView;
    private View imgSuspendView;
    private View dateStartView;
    private View dateEndView;
    private View queryView;

    @UiThread
    public AtyLeaveWithPayAttachment_ViewBinding(AtyLeaveWithPayAttachment target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window;
        // the content view must already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtyLeaveWithPayAttachment_ViewBinding(final AtyLeaveWithPayAttachment target, View source) {
        this.target = target;

        View view;

        // The description string names both the field and the method that need this id, and it
        // appears in the error raised when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'on_btn_back'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        btnBackView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap calls on_btn_back once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.on_btn_back();
            }
        });

        // The title id comes from the skin support library's R class rather than the app's, so the
        // layout must use that library's id.
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_name_suspend, "field 'tv_name_suspend' and method 'on_tv_name_suspend'");
        target.tv_name_suspend = Utils.castView(view, R.id.tv_name_suspend, "field 'tv_name_suspend'", TextView.class);
        tvNameSuspendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.on_tv_name_suspend();
            }
        });

        view = Utils.findRequiredView(source, R.id.img_suspend, "field 'img_suspend' and method 'on_img_suspend'");
        target.img_suspend = Utils.castView(view, R.id.img_suspend, "field 'img_suspend'", ImageView.class);
        imgSuspendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.on_img_suspend();
            }
        });

        // EmpNo and userName are only found and typed with no listener, so no view field is kept
        // for them.
        target.EmpNo = Utils.findRequiredViewAsType(source, R.id.EmpNo, "field 'EmpNo'", TextView.class);

        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);

        view = Utils.findRequiredView(source, R.id.dateStart, "field 'dateStart' and method 'on_dateStart'");
        target.dateStart = Utils.castView(view, R.id.dateStart, "field 'dateStart'", TextView.class);
        dateStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.on_dateStart();
            }
        });

        view = Utils.findRequiredView(source, R.id.dateEnd, "field 'dateEnd' and method 'on_dateEnd'");
        target.dateEnd = Utils.castView(view, R.id.dateEnd, "field 'dateEnd'", TextView.class);
        dateEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.on_dateEnd();
            }
        });

        view = Utils.findRequiredView(source, R.id.query, "field 'query' and method 'on_query'");
        target.query = Utils.castView(view, R.id.query, "field 'query'", TextView.class);
        queryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.on_query();
            }
        });

        // The list view is bound last, with no click listener.
        target.lv_leave = Utils.findRequiredViewAsType(source, R.id.lv_leave, "field 'lv_leave'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyLeaveWithPayAttachment target = this.target;
        // A second unbind finds target null and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so this binding no longer refers to the activity, even though the steps
        // below still use the local copy.
        this.target = null;

        // Nulling the activity's fields lets the views be released while the activity object
        // itself may still be referenced.
        target.btn_back = null;
        target.title = null;
        target.tv_name_suspend = null;
        target.img_suspend = null;
        target.EmpNo = null;
        target.userName = null;
        target.dateStart = null;
        target.dateEnd = null;
        target.query = null;
        target.lv_leave = null;

        // Each anonymous listener holds the target activity, so removing the listeners drops those
        // references as well.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        tvNameSuspendView.setOnClickListener(null);
        tvNameSuspendView = null;
        imgSuspendView.setOnClickListener(null);
        imgSuspendView = null;
        dateStartView.setOnClickListener(null);
        dateStartView = null;
        dateEndView.setOnClickListener(null);
        dateEndView = null;
        queryView.setOnClickListener(null);
        queryView = null;
    }
}
