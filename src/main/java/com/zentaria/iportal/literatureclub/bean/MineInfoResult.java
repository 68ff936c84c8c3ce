/*
 * Response model extending CommonResult that carries the profile strings for one author and two
 * lists. One list holds MineCount entries and the other holds MineArticleInfo entries. No field
 * has a JSON annotation, so default property naming decides how keys are matched.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class MineInfoResult extends CommonResult{


    private String autherId;
    private String nickName;
    private String icon;
    private String pSignature;
    /**
     * Each element is a MineCount, so its link fields and count arrive together per entry.
     */
    private List<MineCount> list;

    /**
     * A separate list of MineArticleInfo entries, read through getList2.
     */
    private List<MineArticleInfo> list2;



    public String getAutherId() {
        return autherId;
    }

    public void setAutherId(String autherId) {
        this.autherId = autherId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The accessor keeps the lower-case p of the field name, giving getpSignature rather than
     * getPSignature.
     */
    public String getpSignature() {
        return pSignature;
    }

    public void setpSignature(String pSignature) {
        this.pSignature = pSignature;
    }

    public List<MineCount> getList() {
        return list;
    }

    public void setList(List<MineCount> list) {
        this.list = list;
    }

    public List<MineArticleInfo> getList2() {
        return list2;
    }

    public void setList2(List<MineArticleInfo> list2) {
        this.list2 = list2;
    }
}
