/*
 * Holds a result payload with a list of user entries. Each entry carries an account id, a nickname
 * and an icon URL, and the class inherits whatever CommonResult carries.
 */
package com.zentaria.iportal.circle.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

public class AtUserList extends CommonResult {
    /**
     * Has no access modifier, so code in the same package can read it directly as well as through
     * the getter. It stays null until setList is called.
     */
    List<AtUserItem> list;

    public List<AtUserItem> getList() {
        return list;
    }

    public void setList(List<AtUserItem> list) {
        this.list = list;
    }

    /**
     * Static nested and Serializable, so items can be built and serialized without an enclosing
     * AtUserList.
     */
    public static class AtUserItem implements Serializable{
        private String accountId;
        private String userNick;
        private String iconUrl;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }
}
