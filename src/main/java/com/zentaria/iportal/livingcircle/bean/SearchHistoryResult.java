/*
 * Plain Serializable holder of one reply carrying two separate lists, the keys and the posts.
 * Either list can be null until set, and the getters return the stored references.
 */
package com.zentaria.iportal.livingcircle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the post search: isOK ("1" on success), msg, the user's recent search keys and the
 * posts found.
 */
public class SearchHistoryResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String isOK;
    private String msg;
    /**
     * Plain strings, not beans; each entry is one key.
     */
    private List<String> searchKeys;
    private List<PostDetailBean> postList;

    public String getIsOK() {
        return isOK;
    }

    public void setIsOK(String isOK) {
        this.isOK = isOK;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getSearchKeys() {
        return searchKeys;
    }

    public void setSearchKeys(List<String> searchKeys) {
        this.searchKeys = searchKeys;
    }

    public List<PostDetailBean> getPostList() {
        return postList;
    }

    public void setPostList(List<PostDetailBean> postList) {
        this.postList = postList;
    }
}
