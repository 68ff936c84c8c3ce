/*
 * Fills a fixed block of twelve label/value rows in an activity's layout with a user's basic
 * profile data. The constructor finds each included row and its title and content TextViews, then
 * writes the fixed Chinese labels. fillInfo later copies twelve fields of a UserBaseInfoResult
 * into the content views. Because the lookups go through the activity, its content view must
 * already hold these includes when the panel is constructed.
 */
package com.zentaria.iportal.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.UserBaseInfoResult;
import com.zentaria.iportalandroidspeed.R;

/**
 * @desc: 用户基本信息布局
 */
public class UserBaseInfoPanel {

    /**
     * Used only for the view lookups in bindViews; the panel holds no other state.
     */
    private Activity activity;
    /**
     * Row containers, one per included layout, each holding a tv_info_title and a tv_info_content.
     */
    private LinearLayout cardEndDateLayout, workFactoryLayout, inZentariaDateLayout, inGroupDateLayout, inYearsLayout;
    private LinearLayout employeeTypeLayout, educationLayout, politicalAspectLayout, recruitmentAddressLayout, rprTypeLayout, rprAddressLayout, isMarryLayout;
    /**
     * Label views, set once by setTitles.
     */
    private TextView cardEndDateTitle, workFactoryTitle, inZentariaDateTitle, inGroupDateTitle, inYearsTitle;
    private TextView employeeTypeTitle, educationTitle, politicalAspectTitle, recruitmentAddressTitle;
    private TextView rprTypeTitle, rprAddressTitle, isMarryTitle;
    /**
     * Value views, overwritten by each fillInfo call.
     */
    private TextView cardEndDateContent, workFactoryContent, inZentariaDateContent, inGroupDateContent, inYearsContent;
    private TextView employeeTypeContent, educationContent, politicalAspectContent, recruitmentAddressContent;
    private TextView rprTypeContent, rprAddressContent, isMarryContent;

    public UserBaseInfoPanel(Activity activity){
        this.activity = activity;
        // bindViews has to run first, since setTitles writes into the views it finds.
        bindViews();
        setTitles();
    }

    private void bindViews() {
        // 身份证迄止日
        cardEndDateLayout = activity.findViewById(R.id.card_end_date_include);
        // 厂区
        workFactoryLayout = activity.findViewById(R.id.work_factory_include);
        // 入厂日期
        inZentariaDateLayout = activity.findViewById(R.id.in_zentaria_date_include);
        // 入事业群日期
        inGroupDateLayout = activity.findViewById(R.id.in_group_date_include);
        // 年资
        inYearsLayout = activity.findViewById(R.id.in_years_include);
        // 用工类型
        employeeTypeLayout = activity.findViewById(R.id.employee_type_include);
        // 学历信息
        educationLayout = activity.findViewById(R.id.education_include);
        // 政治面貌
        politicalAspectLayout = activity.findViewById(R.id.political_aspect_include);
        // 籍贯
        recruitmentAddressLayout = activity.findViewById(R.id.recruitment_address_include);
        // 户口类型
        rprTypeLayout = activity.findViewById(R.id.rpr_type_include);
        // 户籍所在地
        rprAddressLayout = activity.findViewById(R.id.rpr_address_include);
        // 婚姻状况
        isMarryLayout = activity.findViewById(R.id.is_marry_include);

        // 标题
        cardEndDateTitle = cardEndDateLayout.findViewById(R.id.tv_info_title);
        // Every row reuses the id tv_info_title, so each lookup goes through its own row layout;
        // searching the whole activity would return the same single match for every row.
        workFactoryTitle = workFactoryLayout.findViewById(R.id.tv_info_title);
        inZentariaDateTitle = inZentariaDateLayout.findViewById(R.id.tv_info_title);
        inGroupDateTitle = inGroupDateLayout.findViewById(R.id.tv_info_title);
        inYearsTitle = inYearsLayout.findViewById(R.id.tv_info_title);
        employeeTypeTitle = employeeTypeLayout.findViewById(R.id.tv_info_title);
        educationTitle = educationLayout.findViewById(R.id.tv_info_title);
        politicalAspectTitle = politicalAspectLayout.findViewById(R.id.tv_info_title);
        recruitmentAddressTitle = recruitmentAddressLayout.findViewById(R.id.tv_info_title);
        rprTypeTitle = rprTypeLayout.findViewById(R.id.tv_info_title);
        rprAddressTitle = rprAddressLayout.findViewById(R.id.tv_info_title);
        isMarryTitle = isMarryLayout.findViewById(R.id.tv_info_title);

        // 内容
        cardEndDateContent = cardEndDateLayout.findViewById(R.id.tv_info_content);
        // The content views are scoped the same way, through each row's layout, because every row
        // shares the id tv_info_content.
        workFactoryContent = workFactoryLayout.findViewById(R.id.tv_info_content);
        inZentariaDateContent = inZentariaDateLayout.findViewById(R.id.tv_info_content);
        inGroupDateContent = inGroupDateLayout.findViewById(R.id.tv_info_content);
        inYearsContent = inYearsLayout.findViewById(R.id.tv_info_content);
        employeeTypeContent = employeeTypeLayout.findViewById(R.id.tv_info_content);
        educationContent = educationLayout.findViewById(R.id.tv_info_content);
        politicalAspectContent = politicalAspectLayout.findViewById(R.id.tv_info_content);
        recruitmentAddressContent = recruitmentAddressLayout.findViewById(R.id.tv_info_content);
        rprTypeContent = rprTypeLayout.findViewById(R.id.tv_info_content);
        rprAddressContent = rprAddressLayout.findViewById(R.id.tv_info_content);
        isMarryContent = isMarryLayout.findViewById(R.id.tv_info_content);
    }

    private void setTitles() {
        // The labels are fixed strings rather than resources, and fillInfo never changes them.
        cardEndDateTitle.setText("身份证迄止日");
        workFactoryTitle.setText("厂区");
        inZentariaDateTitle.setText("入厂日期");
        inGroupDateTitle.setText("入事业群日期");
        inYearsTitle.setText("年资");
        employeeTypeTitle.setText("用工类型");
        educationTitle.setText("学历信息");
        politicalAspectTitle.setText("政治面貌");
        recruitmentAddressTitle.setText("籍贯");
        rprTypeTitle.setText("户口类型");
        rprAddressTitle.setText("户籍所在地");
        isMarryTitle.setText("婚姻状况");
    }

    public void fillInfo(UserBaseInfoResult result) {
        // result must be non-null; each getter's value goes straight into its row, and a null
        // value shows as empty text.
        cardEndDateContent.setText(result.getCardEndDate());
        workFactoryContent.setText(result.getWorkFactory());
        inZentariaDateContent.setText(result.getInZentariaDate());
        inGroupDateContent.setText(result.getInGroupDate());
        inYearsContent.setText(result.getInYears());
        employeeTypeContent.setText(result.getEmployeeType());
        educationContent.setText(result.getEducation());
        politicalAspectContent.setText(result.getPoliticalAspect());
        recruitmentAddressContent.setText(result.getRecruitmentAddress());
        rprTypeContent.setText(result.getRprType());
        rprAddressContent.setText(result.getRprAddress());
        // getMarryState feeds the isMarry row, the one row whose getter name differs from its view
        // names.
        isMarryContent.setText(result.getMarryState());
    }
}
