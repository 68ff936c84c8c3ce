/*
 * Connects EvaluateActivity's layout to its fields and forwards taps on six views to the
 * activity's handlers. Five of them call onViewClicked with the tapped view. The back button has
 * no field and calls the no-argument onViewClicked overload. The constructor finds, casts and
 * assigns each view under the given root and keeps every clickable View so unbind can clear its
 * listener. unbind may run once; it nulls each bound field before removing the listeners.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class EvaluateActivity_ViewBinding implements Unbinder {
    private EvaluateActivity target;

    /**
     * These references are kept only so unbind can remove their listeners.
     */
    private View imgSuspendView;
    private View rlEvaluateAddPicView;
    private View tvEvaluateCommiteView;
    private View lyGoodView;
    private View lyBadView;
    private View btnBackView;

    @UiThread
    public EvaluateActivity_ViewBinding(EvaluateActivity target) {
        // Uses the window's decor view as the root, so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
        this.target = target;

        View view;
        // The field imgSuspend is bound to the id iv_attendance_rules, so the field name and the
        // layout id differ here. The message text names the field.
        view = Utils.findRequiredView(source, R.id.iv_attendance_rules, "field 'imgSuspend' and method 'onViewClicked'");
        target.imgSuspend = Utils.castView(view, R.id.iv_attendance_rules, "field 'imgSuspend'", ImageView.class);
        imgSuspendView = view;
        // Debounced, and the tapped view is handed over so onViewClicked can see which view fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These views, down to imgSecondHandButtonAlbum, are bound as plain fields with no click
        // listener.
        target.ly_parent = Utils.findRequiredViewAsType(source, R.id.ly_parent, "field 'ly_parent'", LinearLayout.class);
        target.tvEvaluateTips1 = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_tips1, "field 'tvEvaluateTips1'", TextView.class);
        target.ivEvaluateHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_evaluate_head_img, "field 'ivEvaluateHeadImg'", ImageView.class);
        target.tvEvaluateName = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_name, "field 'tvEvaluateName'", TextView.class);
        target.tvEvaluateRemark = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_remark, "field 'tvEvaluateRemark'", TextView.class);
        target.tvEvaluateTips2 = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_tips2, "field 'tvEvaluateTips2'", TextView.class);
        target.rgSelect = Utils.findRequiredViewAsType(source, R.id.rg_select, "field 'rgSelect'", RadioGroup.class);
        target.imgSecondHandButtonAlbum = Utils.findRequiredViewAsType(source, R.id.img_second_hand_button_album, "field 'imgSecondHandButtonAlbum'", ImageView.class);
        // The add-picture container is clickable; the list rvEvaluateAddPic below is bound without
        // a listener.
        view = Utils.findRequiredView(source, R.id.rl_evaluate_add_pic, "field 'rlEvaluateAddPic' and method 'onViewClicked'");
        target.rlEvaluateAddPic = Utils.castView(view, R.id.rl_evaluate_add_pic, "field 'rlEvaluateAddPic'", RelativeLayout.class);
        rlEvaluateAddPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvEvaluateAddPic = Utils.findRequiredViewAsType(source, R.id.rv_evaluate_add_pic, "field 'rvEvaluateAddPic'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_evaluate_commite, "field 'tvEvaluateCommite' and method 'onViewClicked'");
        target.tvEvaluateCommite = Utils.castView(view, R.id.tv_evaluate_commite, "field 'tvEvaluateCommite'", TextView.class);
        tvEvaluateCommiteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The content field is plain, and title again resolves its id from the skin.support R
        // class.
        target.etEvaluateContent = Utils.findRequiredViewAsType(source, R.id.et_evaluate_content, "field 'etEvaluateContent'", EditText.class);
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        // ly_good and ly_bad are clickable; img_good, img_bad, tv_good and tv_bad below are plain
        // fields.
        view = Utils.findRequiredView(source, R.id.ly_good, "field 'ly_good' and method 'onViewClicked'");
        target.ly_good = Utils.castView(view, R.id.ly_good, "field 'ly_good'", LinearLayout.class);
        lyGoodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_bad, "field 'ly_bad' and method 'onViewClicked'");
        target.ly_bad = Utils.castView(view, R.id.ly_bad, "field 'ly_bad'", LinearLayout.class);
        lyBadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.img_good = Utils.findRequiredViewAsType(source, R.id.img_good, "field 'img_good'", ImageView.class);
        target.img_bad = Utils.findRequiredViewAsType(source, R.id.img_bad, "field 'img_bad'", ImageView.class);
        target.tv_good = Utils.findRequiredViewAsType(source, R.id.tv_good, "field 'tv_good'", TextView.class);
        target.tv_bad = Utils.findRequiredViewAsType(source, R.id.tv_bad, "field 'tv_bad'", TextView.class);
        // btn_back is looked up only for its click. No field receives it, so unbind has no field
        // of the activity to clear for it.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the overload that takes no View, so this handler is not given the tapped
                // view.
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        EvaluateActivity target = this.target;
        // Throws on a second call, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Fields are nulled before listeners are removed; the kept View references below stay
        // usable for that.
        target.imgSuspend = null;
        target.ly_parent = null;
        target.tvEvaluateTips1 = null;
        target.ivEvaluateHeadImg = null;
        target.tvEvaluateName = null;
        target.tvEvaluateRemark = null;
        target.tvEvaluateTips2 = null;
        target.rgSelect = null;
        target.imgSecondHandButtonAlbum = null;
        target.rlEvaluateAddPic = null;
        target.rvEvaluateAddPic = null;
        target.tvEvaluateCommite = null;
        target.etEvaluateContent = null;
        target.title = null;
        target.ly_good = null;
        target.ly_bad = null;
        target.img_good = null;
        target.img_bad = null;
        target.tv_good = null;
        target.tv_bad = null;

        imgSuspendView.setOnClickListener(null);
        imgSuspendView = null;
        rlEvaluateAddPicView.setOnClickListener(null);
        rlEvaluateAddPicView = null;
        tvEvaluateCommiteView.setOnClickListener(null);
        tvEvaluateCommiteView = null;
        lyGoodView.setOnClickListener(null);
        lyGoodView = null;
        lyBadView.setOnClickListener(null);
        lyBadView = null;
        // btnBackView is cleared like the others even though it has no field, because its listener
        // still refers to the activity.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
