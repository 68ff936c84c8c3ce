/*
 * Reply of the living-circle home request. It extends CommonResult with its own status and message
 * fields, a total count, and two PostDetailBean lists: pinned posts and regular posts. fastjson
 * fills it through the setters.
 */
package com.zentaria.iportal.livingcircle.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * @Description : 生活圈首页返回的帖子数据
 */

public class PostHomeResult extends CommonResult {

    /**
     * Spelled isOK with a capital K; it is a separate field from the isOk that CommonResult's
     * getIsOk reads.
     */
    private String isOK;
    private String msg;
    private String totalCount;
    /**
     * The JSON key "List" fills tops; postList is bound under its own field name.
     */
    @JSONField(name = "List")
    private List<PostDetailBean> tops; //置顶帖子列表
    private List<PostDetailBean> postList; //帖子列表

    public String getIsOK() {
        return isOK;
    }

    public void setIsOK(String isOK) {
        this.isOK = isOK;
    }

    /**
     * Reads this class's msg field instead of the superclass's value, and setMsg below writes the
     * same field.
     */
    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public List<PostDetailBean> getTops() {
        return tops;
    }

    public void setTops(List<PostDetailBean> tops) {
        this.tops = tops;
    }

    public List<PostDetailBean> getPostList() {
        return postList;
    }

    public void setPostList(List<PostDetailBean> postList) {
        this.postList = postList;
    }
}
