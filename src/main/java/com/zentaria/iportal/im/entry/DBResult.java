/*
 * Carries the parameters of a chat-server request in one flat object, and each call fills in only
 * the fields it needs. Because of Jackson's NON_NULL rule, the unset (null) fields are left out of
 * the JSON. With ignoreUnknown, the same class can also read a reply that has extra fields without
 * failing.
 */
package com.zentaria.iportal.im.entry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Request body of a chat-server call, sent as JSON. Only the fields a call sets are written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DBResult {

    /**
     * userId and hostId are independent, so a call may set one, both or neither, and a field left
     * unset is not written.
     */
    private String userId;
    private String hostId;
    private String groupId;
    private String groupName;
    private String groupImage;
    private String friendId;
    private String phoneId;
    private String searchKey;
    private String doing;
    /**
     * isAlert is text rather than a boolean, so it goes into the JSON as a string with whatever
     * value the caller set.
     */
    private String isAlert;
    private String type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getDoing() {
        return doing;
    }

    public void setDoing(String doing) {
        this.doing = doing;
    }

    public String getIsAlert() {
        return isAlert;
    }

    public void setIsAlert(String isAlert) {
        this.isAlert = isAlert;
    }

    public String getType() {
        return type;
    }

    /**
     * NON_NULL drops only null, so an empty string set here is still written into the JSON.
     */
    public void setType(String type) {
        this.type = type;
    }
}
