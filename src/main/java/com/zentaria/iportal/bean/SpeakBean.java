/*
 * Response data that adds a permission flag, a title line, three info lines and a list of
 * single-message items to what CommonResult carries. Every field is a string or a list set through
 * a setter with no default, so each stays null until assigned.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class SpeakBean extends CommonResult {

    /**
     * title : 你有111个新任务需要处理
     * warningInfo : 有15个处理时限为2小时
     * finishInfo : 20个时限已超过24小时
     * errorInfo : 其中有25任务发现问题
     * list : [{"promptMessage":"密码已过期，已转为初始密码，请及时修改"},{}]
     */

    private String hasPermission;
    private String title;
    private String warningInfo;
    private String finishInfo;
    private String errorInfo;
    private List<SpeakItem> list;

    public String getHasPermission() {
        return hasPermission;
    }

    public void setHasPermission(String hasPermission) {
        this.hasPermission = hasPermission;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWarningInfo() {
        return warningInfo;
    }

    public void setWarningInfo(String warningInfo) {
        this.warningInfo = warningInfo;
    }

    public String getFinishInfo() {
        return finishInfo;
    }

    public void setFinishInfo(String finishInfo) {
        this.finishInfo = finishInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public List<SpeakItem> getList() {
        return list;
    }

    public void setList(List<SpeakItem> list) {
        this.list = list;
    }

    /**
     * One entry of list, wrapping a single prompt message string; it is Serializable so the
     * entries can go through Java serialization.
     */
    public static class SpeakItem implements Serializable{
        private String promptMessage;

        public String getPromptMessage() {
            return promptMessage;
        }

        public void setPromptMessage(String promptMessage) {
            this.promptMessage = promptMessage;
        }
    }
}
