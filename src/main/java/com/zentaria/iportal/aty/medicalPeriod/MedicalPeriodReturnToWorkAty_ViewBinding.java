/*
 * Binds the MedicalPeriodReturnToWorkAty layout's views to the activity and sends clicks on the
 * back and upload buttons to the activity's onClick. Only those two views get listeners and are
 * kept in fields for unbind. The others, including the two recycler views for base and attachment
 * information, are only looked up and cast. unbind releases every bound field and both listeners,
 * and throws if it is called again.
 */
package com.zentaria.iportal.aty.medicalPeriod;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.CompleteRecyclerView;
import com.zentaria.iportalandroidspeed.R;

public class MedicalPeriodReturnToWorkAty_ViewBinding implements Unbinder {
    private MedicalPeriodReturnToWorkAty target;

    private View btnBackView;
    private View btnUpView;

    /**
     * Roots the lookups at the decor view, so the content view must already be set.
     */
    @UiThread
    public MedicalPeriodReturnToWorkAty_ViewBinding(MedicalPeriodReturnToWorkAty target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedicalPeriodReturnToWorkAty_ViewBinding(final MedicalPeriodReturnToWorkAty target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
        btnBackView = view;
        btnBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Taken from the skin support library's R class rather than the app's.
        target.mTitle = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'mTitle'", TextView.class);
        target.mTvNameSuspend = Utils.findRequiredViewAsType(source, R.id.tv_name_suspend, "field 'mTvNameSuspend'", TextView.class);
        target.mImgSuspend = Utils.findRequiredViewAsType(source, R.id.img_suspend, "field 'mImgSuspend'", ImageView.class);
        target.mIvAttendanceRules = Utils.findRequiredViewAsType(source, R.id.iv_attendance_rules, "field 'mIvAttendanceRules'", ImageView.class);
        target.mIvMyClassTable = Utils.findRequiredViewAsType(source, R.id.iv_my_class_table, "field 'mIvMyClassTable'", ImageView.class);
        target.mIvMySite = Utils.findRequiredViewAsType(source, R.id.iv_my_site, "field 'mIvMySite'", ImageView.class);
        target.mLlMoveCard = Utils.findRequiredViewAsType(source, R.id.ll_move_card, "field 'mLlMoveCard'", LinearLayout.class);
        target.mRlBgTitle = Utils.findRequiredViewAsType(source, R.id.rl_bg_title, "field 'mRlBgTitle'", RelativeLayout.class);
        target.mRvBaseInfo = Utils.findRequiredViewAsType(source, R.id.rv_base_info, "field 'mRvBaseInfo'", CompleteRecyclerView.class);
        target.mRvAttachmentInfo = Utils.findRequiredViewAsType(source, R.id.rv_attachment_info, "field 'mRvAttachmentInfo'", CompleteRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_up, "field 'mBtnUp' and method 'onClick'");
        // Here btn_up is cast to TextView, so any TextView subclass in the layout satisfies the
        // check, including a Button.
        target.mBtnUp = Utils.castView(view, R.id.btn_up, "field 'mBtnUp'", TextView.class);
        btnUpView = view;
        btnUpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MedicalPeriodReturnToWorkAty target = this.target;
        // A null target means unbind already ran; this throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mTitle = null;
        target.mTvNameSuspend = null;
        target.mImgSuspend = null;
        target.mIvAttendanceRules = null;
        target.mIvMyClassTable = null;
        target.mIvMySite = null;
        target.mLlMoveCard = null;
        target.mRlBgTitle = null;
        target.mRvBaseInfo = null;
        target.mRvAttachmentInfo = null;
        target.mBtnUp = null;

        // Listeners are detached after the fields are nulled, so the anonymous listeners, which
        // capture the activity, are no longer reachable from the buttons.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnUpView.setOnClickListener(null);
        btnUpView = null;
    }
}
