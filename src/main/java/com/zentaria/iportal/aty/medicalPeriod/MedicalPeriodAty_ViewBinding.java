/*
 * Binds the views of the MedicalPeriodAty layout to the activity's fields. It routes clicks on the
 * back button, the suspended-name text and the upload button to the activity's onClick. The
 * constructor looks up each view by resource id and casts it to the field's widget type. It keeps
 * the three clickable views in its own fields so that unbind can detach their listeners later.
 * unbind nulls every bound field on the activity and clears those listeners, and it can run only
 * once per binding, since a second call finds target already null and throws.
 */
package com.zentaria.iportal.aty.medicalPeriod;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.CompleteRecyclerView;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

public class MedicalPeriodAty_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets this to null, which is how a repeated
     * unbind is detected.
     */
    private MedicalPeriodAty target;

    /**
     * Kept only so unbind can remove the click listener attached to this view; the same holds for
     * the two fields below.
     */
    private View btnBackView;
    private View tvNameSuspendView;
    private View btnUpView;

    /**
     * Uses the window's decor view as the lookup root, so the content view must already be set
     * before this runs, or the required lookups below fail.
     */
    @UiThread
    public MedicalPeriodAty_ViewBinding(MedicalPeriodAty target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: a missing id, or a view of a different type than the field, makes
     * the call throw instead of leaving the field null. The string argument only names the field
     * and method for that error message.
     */
    @UiThread
    public MedicalPeriodAty_ViewBinding(final MedicalPeriodAty target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
        btnBackView = view;
        // DebouncingOnClickListener ignores extra clicks delivered before the main thread gets
        // back to its queue, so a rapid double tap reaches onClick only once.
        btnBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This id comes from the skin support library's R class, not the app's R, so the title
        // view in the layout must carry that id.
        target.mTitle = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_name_suspend, "field 'mTvNameSuspend' and method 'onClick'");
        target.mTvNameSuspend = Utils.castView(view, R.id.tv_name_suspend, "field 'mTvNameSuspend'", TextView.class);
        tvNameSuspendView = view;
        tvNameSuspendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mImgSuspend = Utils.findRequiredViewAsType(source, R.id.img_suspend, "field 'mImgSuspend'", ImageView.class);
        target.mIvAttendanceRules = Utils.findRequiredViewAsType(source, R.id.iv_attendance_rules, "field 'mIvAttendanceRules'", ImageView.class);
        target.mIvMyClassTable = Utils.findRequiredViewAsType(source, R.id.iv_my_class_table, "field 'mIvMyClassTable'", ImageView.class);
        target.mIvMySite = Utils.findRequiredViewAsType(source, R.id.iv_my_site, "field 'mIvMySite'", ImageView.class);
        target.mLlMoveCard = Utils.findRequiredViewAsType(source, R.id.ll_move_card, "field 'mLlMoveCard'", LinearLayout.class);
        target.mRlBgTitle = Utils.findRequiredViewAsType(source, R.id.rl_bg_title, "field 'mRlBgTitle'", RelativeLayout.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mEmpno = Utils.findRequiredViewAsType(source, R.id.empno, "field 'mEmpno'", TextView.class);
        target.mCallNo = Utils.findRequiredViewAsType(source, R.id.call_no, "field 'mCallNo'", TextView.class);
        target.mCall = Utils.findRequiredViewAsType(source, R.id.call, "field 'mCall'", EditText.class);
        target.mEmergencyCallNo = Utils.findRequiredViewAsType(source, R.id.emergency_call_no, "field 'mEmergencyCallNo'", TextView.class);
        target.mEmergencyCall = Utils.findRequiredViewAsType(source, R.id.emergency_call, "field 'mEmergencyCall'", EditText.class);
        target.mMedicalAddressNo = Utils.findRequiredViewAsType(source, R.id.medical_address_no, "field 'mMedicalAddressNo'", TextView.class);
        target.mMedicalAddress = Utils.findRequiredViewAsType(source, R.id.medical_address, "field 'mMedicalAddress'", EditText.class);
        target.myGridView = Utils.findRequiredViewAsType(source, R.id.myGridView, "field 'myGridView'", MyGridView.class);
        target.mMRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mMRecyclerView'", CompleteRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_up, "field 'mBtnUp' and method 'onClick'");
        target.mBtnUp = Utils.castView(view, R.id.btn_up, "field 'mBtnUp'", Button.class);
        btnUpView = view;
        btnUpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLyParent = Utils.findRequiredViewAsType(source, R.id.ly_parent, "field 'mLyParent'", RelativeLayout.class);
    }

    /**
     * The target is read into a local and the field is cleared first, so any second call fails at
     * the check below. The views are then released from the activity and the listeners removed, so
     * no further click reaches an activity whose bindings are gone.
     */
    @CallSuper
    @Override
    public void unbind() {
        MedicalPeriodAty target = this.target;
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
        target.mName = null;
        target.mEmpno = null;
        target.mCallNo = null;
        target.mCall = null;
        target.mEmergencyCallNo = null;
        target.mEmergencyCall = null;
        target.mMedicalAddressNo = null;
        target.mMedicalAddress = null;
        target.myGridView = null;
        target.mMRecyclerView = null;
        target.mBtnUp = null;
        target.mLyParent = null;

        // These fields are set only in the constructor, so this step relies on construction having
        // completed.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        tvNameSuspendView.setOnClickListener(null);
        tvNameSuspendView = null;
        btnUpView.setOnClickListener(null);
        btnUpView = null;
    }
}
