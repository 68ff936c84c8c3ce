/*
 * Serializable model of a single post, used for the entries of PostHomeResult's top and regular
 * lists. Besides the author, title, content and pictures it holds per-viewer state (favorite and
 * praise flags, admin status) and the refuse reason and audit position used in the "my posts"
 * view. Flags and counts are kept as Strings, with favoriteFlag using "1" for yes and "0" for no,
 * so callers compare or parse them. Every field is a String or a List of Strings, so the whole
 * object can be written with Java serialization.
 */
package com.zentaria.iportal.livingcircle.bean;

import java.io.Serializable;
import java.util.List;

public class PostDetailBean implements Serializable {

    private String postId;
    private String headUrl;
    private String postNick; //帖子作者的昵称
    private String postAuthorId; //帖子作者Id
    private String state; //帖子状态
    private String isTop; //帖子是否被置顶
    private String createDate;
    private String refreshDate;
    private String postTitle; //帖子标题
    private String postContent; //帖子内容
    /**
     * May be null when the post has no pictures or the source omits them; callers should check
     * before iterating.
     */
    private List<String> contentPics; //帖子文章配图
    private String favoriteFlag; //帖子是否被收藏，1-是，0-否
    /**
     * Kept as text; code that shows it and later does arithmetic must parse it as an integer
     * first.
     */
    private String commentCounts; //帖子评论数
    private String praisesFlag; //帖子是否被点赞
    /**
     * If this value is shown in the praise_count text, praisePost later parses that text with
     * Integer.parseInt, so it must be an integer or empty.
     */
    private String praiseCounts; //帖子点赞数
    private String refuseReason; //“我的帖子”中驳回的帖子原因
    private String auditNumber; //“我的帖子”中待审核帖子的排在前面的总待审核帖子数目
    private String isAdmin; //当前登录用户是否是管理员

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPostNick() {
        return postNick;
    }

    public void setPostNick(String postNick) {
        this.postNick = postNick;
    }

    public String getPostAuthorId() {
        return postAuthorId;
    }

    public void setPostAuthorId(String postAuthorId) {
        this.postAuthorId = postAuthorId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getRefreshDate() {
        return refreshDate;
    }

    public void setRefreshDate(String refreshDate) {
        this.refreshDate = refreshDate;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    /**
     * Returns the stored list, not a copy, so edits through it change this bean.
     */
    public List<String> getContentPics() {
        return contentPics;
    }

    public void setContentPics(List<String> contentPics) {
        this.contentPics = contentPics;
    }

    public String getFavoriteFlag() {
        return favoriteFlag;
    }

    public void setFavoriteFlag(String favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    public String getCommentCounts() {
        return commentCounts;
    }

    public void setCommentCounts(String commentCounts) {
        this.commentCounts = commentCounts;
    }

    public String getPraisesFlag() {
        return praisesFlag;
    }

    public void setPraisesFlag(String praisesFlag) {
        this.praisesFlag = praisesFlag;
    }

    public String getPraiseCounts() {
        return praiseCounts;
    }

    public void setPraiseCounts(String praiseCounts) {
        this.praiseCounts = praiseCounts;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public String getAuditNumber() {
        return auditNumber;
    }

    public void setAuditNumber(String auditNumber) {
        this.auditNumber = auditNumber;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }
}
