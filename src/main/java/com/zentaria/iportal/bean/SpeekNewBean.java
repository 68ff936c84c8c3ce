/*
 * Response data that adds four prompt messages, two delay values, warning, finish and info text,
 * an openMenu flag and a list of menu entries to what CommonResult carries. Everything is stored
 * as strings, the delay values and the flag included, so any number parsing or comparison happens
 * in the caller. No field has a default, so each getter returns null until the matching setter
 * runs.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class SpeekNewBean extends CommonResult {

    /**
     * promptMessage1 : 您有5个新任务需要处理 有5个处理时限为2小时 20个时限已超过24小时 其中有25任务发现问题
     * promptMessage2 : 您有111个新任务需要处理
     * promptMessage3 : 有15个处理时限为2小时
     * promptMessage4 : 其中有25任务发现问题
     * finishInfo : 20个时限已超过24小时
     * warningInfo : 其中有25任务发现问题
     * delayTime1 : 1
     * delayTime2 : 2
     * list : [{"logId ":"用户群组表标识","menuId":"页面入口标识","menuName":"待办任务","icon":"页面入口图标"}]
     * info:处理时限为2小时,操作错误，请联系管理员
     * openMenu:1
     * */

    private String promptMessage1;
    private String promptMessage2;
    private String promptMessage3;
    private String promptMessage4;
    private String finishInfo;
    private String warningInfo;
    /**
     * Held as text, so a caller that needs a number must parse it and handle null or non-numeric
     * text itself.
     */
    private String delayTime1;
    private String delayTime2;
    private String info;
    /**
     * A string flag rather than a boolean, so callers compare its text.
     */
    private String openMenu;
    /**
     * Menu entries; null until setList is called, and the given list is kept as it is, empty or
     * not.
     */
    private List<SpeekNewList> list;

    /**
     * Each getter and setter below pairs with one field and does no conversion, so a value read
     * back is exactly the one last set.
     */
    public String getPromptMessage4() {
        return promptMessage4;
    }

    public void setPromptMessage4(String promptMessage4) {
        this.promptMessage4 = promptMessage4;
    }

    public String getDelayTime1() {
        return delayTime1;
    }

    public void setDelayTime1(String delayTime1) {
        this.delayTime1 = delayTime1;
    }

    public String getDelayTime2() {
        return delayTime2;
    }

    public void setDelayTime2(String delayTime2) {
        this.delayTime2 = delayTime2;
    }

    public List<SpeekNewList> getList() {
        return list;
    }

    public void setList(List<SpeekNewList> list) {
        this.list = list;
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

    public String getPromptMessage1() {
        return promptMessage1;
    }

    public void setPromptMessage1(String promptMessage1) {
        this.promptMessage1 = promptMessage1;
    }

    public String getPromptMessage2() {
        return promptMessage2;
    }

    public void setPromptMessage2(String promptMessage2) {
        this.promptMessage2 = promptMessage2;
    }

    public String getPromptMessage3() {
        return promptMessage3;
    }

    public void setPromptMessage3(String promptMessage3) {
        this.promptMessage3 = promptMessage3;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getOpenMenu() {
        return openMenu;
    }

    public void setOpenMenu(String openMenu) {
        this.openMenu = openMenu;
    }

    /**
     * One menu entry: an id, a display name, an icon and a log id, all plain strings with no
     * checks.
     */
    public static class SpeekNewList implements Serializable{

        /**
         * menuId:页面入口标识
         * menuName:页面入口名称
         * icon:页面入口图标
         * logId :用户群组表标识
         **/
        private String menuId;
        private String menuName;
        private String icon;
        private String logId;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public String getLogId() {
            return logId;
        }

        public void setLogId(String logId) {
            this.logId = logId;
        }

    }


}
