/*
 * Serializable holder for one comment floor under a post: the author's id, head and nickname,
 * whether the author is the host, the floor number, date and content, plus the nested replies.
 * Every scalar field is a String, so counts and flags such as isHost must be parsed or compared by
 * callers. The bean only stores values and has no checks, and any field may stay null when the
 * source data lacks it.
 */
package com.zentaria.iportal.livingcircle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes responseList, so its ResponseCommentBean elements must be
 * serializable too, or writing the bean throws NotSerializableException.
 */
public class PostCommentBean implements Serializable {
    private String ttlCount; //评论楼盘总数
    private String postId;
    private String floorId; //帖子楼ID
    private String commentId;
    private String postAuthorId;
    private String postAuthorHead;
    private String postAuthorNick;
    private String isHost; //是否是帖子发布者
    private String floorNumber; //楼盘号
    private String createDate;
    private String commentContent;
    private String postTitle;
    private List<ResponseCommentBean> responseList; //楼中楼的回复数据

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getPostAuthorId() {
        return postAuthorId;
    }

    public void setPostAuthorId(String postAuthorId) {
        this.postAuthorId = postAuthorId;
    }

    public String getPostAuthorHead() {
        return postAuthorHead;
    }

    public void setPostAuthorHead(String postAuthorHead) {
        this.postAuthorHead = postAuthorHead;
    }

    public String getPostAuthorNick() {
        return postAuthorNick;
    }

    public void setPostAuthorNick(String postAuthorNick) {
        this.postAuthorNick = postAuthorNick;
    }

    public String getIsHost() {
        return isHost;
    }

    public void setIsHost(String isHost) {
        this.isHost = isHost;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getTtlCount() {
        return ttlCount;
    }

    public void setTtlCount(String ttlCount) {
        this.ttlCount = ttlCount;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean; it is null
     * until set.
     */
    public List<ResponseCommentBean> getResponseList() {
        return responseList;
    }

    public void setResponseList(List<ResponseCommentBean> responseList) {
        this.responseList = responseList;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }
}
