/*
 * Result payload listing members on top of CommonResult, each with an account id, icon URL and
 * nickname. It is shaped for fastjson mapping.
 */
package com.zentaria.iportal.circle.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MemResult extends CommonResult {
    /**
     * Null until set, so readers must allow for a missing list.
     */
    private List<MemItem> list;

    public List<MemItem> getList() {
        return list;
    }

    public void setList(List<MemItem> list) {
        this.list = list;
    }

    public static class MemItem implements Serializable{
        private String accountId;
        private String iconUrl;
        /**
         * fastjson maps the JSON key NickName onto this field, so the name on the wire differs
         * from the Java name usernick. Changing the annotation changes which key fills the
         * nickname.
         */
        @JSONField(name = "NickName")
        private String usernick;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getUsernick() {
            return usernick;
        }

        public void setUsernick(String usernick) {
            this.usernick = usernick;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }
}
