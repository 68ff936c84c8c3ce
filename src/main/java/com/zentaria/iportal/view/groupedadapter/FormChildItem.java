/*
 * Pairs a form code with one ListBeanX record. TraceFormAdapter renders a child row from the
 * record's key/value list. When FormGroupBuilder creates it, formCode is copied from that same
 * record's getFormCode().
 */
package com.zentaria.iportal.view.groupedadapter;

import com.zentaria.iportal.bean.FormTrackFinishBean;

/**
 * Description：${表单子item}
 */
public class FormChildItem {

    private String formCode;

    private FormTrackFinishBean.ListBeanXX.ListBeanX listBean;

    public  FormChildItem(String formCode,FormTrackFinishBean.ListBeanXX.ListBeanX listBean){

        this.formCode=formCode;
        this.listBean=listBean;

    }

    public FormTrackFinishBean.ListBeanXX.ListBeanX getListBean() {
        return listBean;
    }

    public void setListBean(FormTrackFinishBean.ListBeanXX.ListBeanX listBean) {
        this.listBean = listBean;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }
}
