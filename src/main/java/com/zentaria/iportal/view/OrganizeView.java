/*
 * Fills the organisation rows of the user info screen. Each row is an included layout that holds a
 * title TextView and a content TextView. The constructor finds the five includes in the activity
 * and fixes their titles once. bind() then writes one user's values into the content views and can
 * be called again to overwrite them.
 */
package com.zentaria.iportal.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.UserBaseInfoResult;
import com.zentaria.iportalandroidspeed.R;

/**
 * @desc: 用户组织信息布局 (部门、职务、职等、职级、委员会), the organisation rows of the user
 * info screen. Like UserBaseInfoPanel, every row includes the same title/content layout.
 */
public class OrganizeView {

    /**
     * Used only to look up the include rows, so it must hold the inflated content view before
     * construction.
     */
    private Activity activity;
    private TextView deptNameTitle, headShipTitle, postLevelTitle, postRankTitle, committeeTitle;
    private TextView deptNameContent, headShipContent, postLevelContent, postRankContent, committeeContent;

    /** The activity must already have its content view set, holding the five include rows. */
    public OrganizeView(Activity activity) {
        this.activity = activity;
        bindViews();
        setTitles();
    }

    /**
     * The rows share the ids tv_info_title and tv_info_content. A lookup through the activity
     * would return only the first match, so each TextView is looked up inside its own include
     * layout. If an include id is missing from the layout, its findViewById returns null and the
     * calls below fail.
     */
    private void bindViews() {
        // 部门
        LinearLayout deptNameLayout = activity.findViewById(R.id.dept_name_include);
        // 职务
        LinearLayout headShipLayout = activity.findViewById(R.id.head_ship_include);
        // 职等
        LinearLayout postLevelLayout = activity.findViewById(R.id.post_level_include);
        // 职级
        LinearLayout postRankLayout = activity.findViewById(R.id.post_rank_include);
        // 委员会
        LinearLayout committeeLayout = activity.findViewById(R.id.committee_include);

        deptNameTitle = deptNameLayout.findViewById(R.id.tv_info_title);
        headShipTitle = headShipLayout.findViewById(R.id.tv_info_title);
        postLevelTitle = postLevelLayout.findViewById(R.id.tv_info_title);
        postRankTitle = postRankLayout.findViewById(R.id.tv_info_title);
        committeeTitle = committeeLayout.findViewById(R.id.tv_info_title);

        deptNameContent = deptNameLayout.findViewById(R.id.tv_info_content);
        headShipContent = headShipLayout.findViewById(R.id.tv_info_content);
        postLevelContent = postLevelLayout.findViewById(R.id.tv_info_content);
        postRankContent = postRankLayout.findViewById(R.id.tv_info_content);
        committeeContent = committeeLayout.findViewById(R.id.tv_info_content);
    }

    /**
     * The titles are fixed text set once here. Only the content views change when bind is called.
     */
    private void setTitles() {
        deptNameTitle.setText("部门");
        headShipTitle.setText("职务");
        postLevelTitle.setText("职等");
        postRankTitle.setText("职级");
        committeeTitle.setText("委员会");
    }

    /** Shows the user's organisation values; result must not be null. */
    public void bind(UserBaseInfoResult result) {
        // Each call overwrites all five content views, so a second bind fully replaces the first
        // user's values.
        deptNameContent.setText(result.getDeptName());
        headShipContent.setText(result.getHeadShip());
        postLevelContent.setText(result.getPostLevel());
        postRankContent.setText(result.getPostRank());
        committeeContent.setText(result.getCommittee());
    }
}
